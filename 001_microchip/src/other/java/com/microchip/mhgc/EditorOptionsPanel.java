/*
 * Builds the Options tab of the management window: a property table with a help panel beneath it,
 * holding one property for the project color mode. The property and StateManager are kept in step
 * both ways: an edit in the table writes the mode string to StateManager, and StateManager
 * notifications or a state load push the stored string back into the property. The constructor
 * lays out the containers, builds and attaches the model, and only then registers as a listener,
 * since the listener callbacks use the color mode property.
 */
package com.microchip.mhgc;

import com.microchip.mhgc.property.ColorModeProperty;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.window.ManagementWindow;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.table.PropertyTableHelpWidget;
import com.microchip.utils.property.table.PropertyTableWidget;

import java.awt.BorderLayout;

public class EditorOptionsPanel extends ManagementWindow.ManagementWindowTab implements PropertyModel.Owner, StateManager.StateListener {

	PropertyModel model;
	PropertyTableWidget propertyTable;
	PropertyTableHelpWidget propertyTableHelp;
	
	ColorModeProperty colorMode;
	
	/**
	 * Creates new form EditorOptionsPanel
	 */
	public EditorOptionsPanel() {
		tabName = "Options";
		// Creates the container panels that the widgets below are added to, so it has to run
		// first.
		initComponents();
		
		propertyTable = new PropertyTableWidget();
		// The help callbacks read propertyTableHelp when they are called, so they reach the widget
		// assigned a few lines below.
		propertyTable.setHelpInterface(new PropertyTableWidget.HelpInterface() {

			@Override
			public void setHelpText(String name, String type, String attrs, String description) {
				propertyTableHelp.setHelpText(name, type, attrs, description);
			}

			@Override
			public void clearHelpText() {
				propertyTableHelp.clearHelpText();
			}
		});
		propertyTableWidgetContainer.add(propertyTable, BorderLayout.CENTER);
		
		propertyTableHelp = new PropertyTableHelpWidget();
		propertyTableHelpWidgetContainer.add(propertyTableHelp, BorderLayout.CENTER);
		
		createPropertyModel();
		propertyTable.setModel(model);
		// Registered last, after colorMode exists, because stateChanged and stateLoaded
		// dereference it.
		StateManager.addListener(this);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		propertyTableWidgetScroll = new javax.swing.JScrollPane();
		propertyTableWidgetContainer = new javax.swing.JPanel();
		propertyTableHelpWidgetContainer = new javax.swing.JPanel();

		propertyTableWidgetContainer.setPreferredSize(new java.awt.Dimension(100, 100));
		propertyTableWidgetContainer.setLayout(new java.awt.BorderLayout());
		propertyTableWidgetScroll.setViewportView(propertyTableWidgetContainer);

		propertyTableHelpWidgetContainer.setPreferredSize(new java.awt.Dimension(100, 100));
		propertyTableHelpWidgetContainer.setLayout(new java.awt.BorderLayout());

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(propertyTableWidgetScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE)
				.addComponent(propertyTableHelpWidgetContainer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		// The table scroll pane takes the spare height while the help container stays at its
		// preferred height, with a 4 pixel gap between them.
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
				.addComponent(propertyTableWidgetScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
				.addGap(4, 4, 4)
				.addComponent(propertyTableHelpWidgetContainer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
		);
	}

	void createPropertyModel() {
		final EditorOptionsPanel optionsPanel = this;
		model = new PropertyModel(optionsPanel, null);
		
		CategoryNode category = model.addCategory("EditorOptions", "Editor Options");
		// The initial mode comes from the stored string through Enum.valueOf, which throws
		// IllegalArgumentException if the string is not a ColorMode constant name.
		colorMode = new ColorModeProperty("ProjectColorMode", "Project Color Mode", Designer.ColorMode.valueOf(StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE))) {
			@Override
			public void valueChanged(String oldValue, String value) {
				// Table edits are written straight to StateManager as the new mode string.
				StateManager.setString(StateManager.PropertyID.PROJECT_COLOR_MODE, value);
			}
		};
		colorMode.setHelpText("Sets the global color mode for layers and color schemes.");
		category.addProperty(colorMode);
	}
	
	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void updateTab() {
	}

	@Override
	public PropertyModel getPropertyModel() {
		return model;
	}

	@Override
	public void modelPropertyModified() {
		// Repaints the tab so the table reflects a modified property.
		this.repaint();
	}

	@Override
	public void stateChanged(StateManager.PropertyID id) {
		// Other state changes are ignored; only the project color mode is mirrored into the table.
		if(id == StateManager.PropertyID.PROJECT_COLOR_MODE) {
			colorMode.setValue(StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE));
		}
	}

	@Override
	public void stateLoaded() {
		// After a whole state load no single id is reported, so the property is refreshed
		// unconditionally.
		colorMode.setValue(StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE));
	}
	

	private javax.swing.JPanel propertyTableHelpWidgetContainer;
	private javax.swing.JPanel propertyTableWidgetContainer;
	private javax.swing.JScrollPane propertyTableWidgetScroll;
}
