/*
 * Shows a sort toolbar above a PropertyTableCombo that edits whichever PropertyModel
 * PropertyManager last announced. The constructor builds the Swing components and places the combo
 * in the center of propertyTableContainer. Only then does it register with PropertyManager, whose
 * propertyModelUpdated callback hands each new model to the combo through setModel. Both toggle
 * buttons route into toggleOrdering, which keeps exactly one of them selected and switches the
 * table between category and alphabetical order. Help-text calls go straight to the combo and are
 * followed by a repaint of this panel.
 */
package com.microchip.mhgc.window;

import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.table.PropertyTableCombo;
import com.microchip.utils.property.table.PropertyTableWidget;
import com.microchip.mhgc.manager.PropertyManager;

import java.awt.BorderLayout;

/**
 * The Properties Window is an adapter for the PropertyTableCombo 
 * which provides property editing controls and descriptive help text.
 */
public class PropertiesWindow extends javax.swing.JPanel 
implements PropertyManager.PropertyListener {
    /**
     * Re-entry guard for toggleOrdering: false while that method is updating the buttons and the
     * table, true otherwise. It holds Java's default false until the constructor sets it.
     */
    private boolean                   _toggleEventsEnabled;
    /**
     * Editor and help display to which every model and help-text call is delegated. It is final,
     * so it is assigned once in the constructor, after initComponents has run.
     */
    private final PropertyTableCombo propertyCombo;

    /**
     * Creates new form PropertiesWindow
     */
    public PropertiesWindow() {
        // Must run first, because it creates propertyTableContainer and gives it the BorderLayout
        // that the add two lines below relies on.
        initComponents();
        propertyCombo = new PropertyTableCombo();
        // At CENTER of the BorderLayout the combo takes all of the container's space, and the
        // GroupLayout stretches that container below the toolbar.
        propertyTableContainer.add(propertyCombo, BorderLayout.CENTER);
        _toggleEventsEnabled = true;
        // Registered last because an update arriving through propertyModelUpdated calls setModel,
        // which dereferences propertyCombo.
        PropertyManager.addListener(this);
    }
	
    /**
     * Builds the components and lays out this panel: the toolbar on top at its preferred height
     * and propertyTableContainer filling the rest. Both toggles get action listeners that lead
     * into toggleOrdering.
     */
    private void initComponents() {
        jSplitPane1 = new javax.swing.JSplitPane();
        scrollPane = new javax.swing.JScrollPane();
        helpPanel = new javax.swing.JPanel();
        helpNameLabel = new javax.swing.JLabel();
        helpTypeLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        helpTextArea = new javax.swing.JTextArea();
        helpAttrsLabel = new javax.swing.JLabel();
        sortToolBar = new javax.swing.JToolBar();
        categorizeToggle = new javax.swing.JToggleButton();
        alphabeticalToggle = new javax.swing.JToggleButton();
        propertyTableContainer = new javax.swing.JPanel();

        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setResizeWeight(1.0);
        jSplitPane1.setPreferredSize(new java.awt.Dimension(26, 31));

        scrollPane.setBackground(new java.awt.Color(255, 255, 255));
        scrollPane.setAutoscrolls(true);
        jSplitPane1.setTopComponent(scrollPane);
        scrollPane.getAccessibleContext().setAccessibleName("");
        scrollPane.getAccessibleContext().setAccessibleDescription("");

        helpPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        helpPanel.setPreferredSize(new java.awt.Dimension(300, 200));

        helpNameLabel.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        helpNameLabel.setText("helpName");
        helpNameLabel.setMaximumSize(new java.awt.Dimension(1000, 14));

        helpTypeLabel.setFont(new java.awt.Font("Tahoma", 2, 11)); // NOI18N
        helpTypeLabel.setText("helpType");
        helpTypeLabel.setMaximumSize(new java.awt.Dimension(1000, 14));

        jScrollPane1.setBorder(null);

        helpTextArea.setEditable(false);
        helpTextArea.setBackground(javax.swing.UIManager.getDefaults().getColor( "control" ));
        helpTextArea.setColumns(20);
        helpTextArea.setLineWrap(true);
        helpTextArea.setRows(1);
        helpTextArea.setWrapStyleWord(true);
        helpTextArea.setBorder(null);
        helpTextArea.setFocusable(false);
        jScrollPane1.setViewportView(helpTextArea);

        helpAttrsLabel.setText("attributes");
        helpAttrsLabel.setMaximumSize(new java.awt.Dimension(1000, 14));

        javax.swing.GroupLayout helpPanelLayout = new javax.swing.GroupLayout(helpPanel);
        helpPanel.setLayout(helpPanelLayout);
        helpPanelLayout.setHorizontalGroup(
            helpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(helpPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(helpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(helpPanelLayout.createSequentialGroup()
                        .addComponent(helpNameLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(helpTypeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(helpAttrsLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        helpPanelLayout.setVerticalGroup(
            helpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(helpPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(helpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(helpNameLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(helpTypeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(helpAttrsLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setBottomComponent(helpPanel);

        setToolTipText("Harmony Graphics Composer Properties Window");
        setMaximumSize(new java.awt.Dimension(32768, 32768));
        setMinimumSize(new java.awt.Dimension(1, 1));
        setPreferredSize(new java.awt.Dimension(800, 600));

        sortToolBar.setFloatable(false);
        sortToolBar.setRollover(true);

        categorizeToggle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/categorysort_icon.png"))); // NOI18N
        // Category is the starting mode and alphabeticalToggle is left unselected, so the pair
        // begins with exactly one button selected.
        categorizeToggle.setSelected(true);
        categorizeToggle.setToolTipText("Sort By Category");
        categorizeToggle.setFocusable(false);
        categorizeToggle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        categorizeToggle.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // User clicks reach toggleOrdering through this listener. By the time it runs, Swing has
        // already flipped the button's selected state, and toggleOrdering then overwrites that
        // state.
        categorizeToggle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                categorizeToggleActionPerformed(evt);
            }
        });
        sortToolBar.add(categorizeToggle);

        alphabeticalToggle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/alphasort_icon.png"))); // NOI18N
        alphabeticalToggle.setToolTipText("Sort By Name");
        alphabeticalToggle.setFocusable(false);
        alphabeticalToggle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        alphabeticalToggle.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        alphabeticalToggle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                alphabeticalToggleActionPerformed(evt);
            }
        });
        sortToolBar.add(alphabeticalToggle);

        // BorderLayout, so the combo added at CENTER in the constructor fills the container.
        propertyTableContainer.setLayout(new java.awt.BorderLayout());

        // Horizontally the toolbar and the container both span the full width. Vertically the
        // toolbar keeps its preferred height and the container takes all extra height, up to
        // Short.MAX_VALUE.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(sortToolBar, javax.swing.GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)
            .addComponent(propertyTableContainer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(sortToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(propertyTableContainer, javax.swing.GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE))
        );
    }

	/**
	 * Clicking this button while it is already selected would unselect it. toggleOrdering selects
	 * it again, so the two buttons behave like a radio group.
	 */
	private void categorizeToggleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_categorizeToggleActionPerformed
		toggleOrdering(PropertyTableWidget.PropertyOrder.Category);
	}

	/**
	 * Same as the categorize handler, but requests alphabetical order.
	 */
	private void alphabeticalToggleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_alphabeticalToggleActionPerformed
		toggleOrdering(PropertyTableWidget.PropertyOrder.Alphabetical);
	}

	/**
	 * Replaces the model that the combo edits. propertyModelUpdated calls this for every
	 * PropertyManager update.
	 */
	public final void setModel( PropertyModel model) {
		propertyCombo.setModel(model);
	}

	// activation of help pane
	public final void setHelpText(String name, String type, String attrs, String description) {
		// The combo owns the help display, so all four strings are passed to it unchanged.
		propertyCombo.setHelpText(name, type, attrs, description);
		// Repaints this panel so the new help text appears right away.
		repaint();
	}
	/**
	 * Turns the combo's help display on or off, then repaints in the same way as setHelpText.
	 */
	public final void showHelpText(boolean show) {
		propertyCombo.showHelpText(show);
		repaint();
	}

	// group mode categorize vs A-Z
	public void toggleOrdering(PropertyTableWidget.PropertyOrder mode) {
		// A call made while an earlier call is still running is dropped. Nothing triggered by the
		// updates below can therefore re-enter and flip the buttons again.
		if(!_toggleEventsEnabled)
			return;
		_toggleEventsEnabled = false;
		// Exactly one button ends up selected. Category selects categorizeToggle; any other mode,
		// Alphabetical included, selects alphabeticalToggle.
		if(mode == PropertyTableWidget.PropertyOrder.Category) {
			categorizeToggle.setSelected(true);
			alphabeticalToggle.setSelected(false);
		} else {
			categorizeToggle.setSelected(false);
			alphabeticalToggle.setSelected(true);
		}
		// The table is reordered even when the mode has not changed. For example, clicking the
		// already selected categorize button still calls setOrderMode(Category).
		propertyCombo.getTable().setOrderMode(mode);
		// Set back only after the table has been updated, which closes the window in which nested
		// calls are ignored.
		_toggleEventsEnabled = true;
	}
	
	/**
	 * PropertyManager callback that forwards every model to setModel without inspecting it.
	 */
	@Override
	public void propertyModelUpdated(PropertyModel model) {
		setModel(model);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JToggleButton alphabeticalToggle;
	private javax.swing.JToggleButton categorizeToggle;
	private javax.swing.JLabel helpAttrsLabel;
	private javax.swing.JLabel helpNameLabel;
	private javax.swing.JPanel helpPanel;
	private javax.swing.JTextArea helpTextArea;
	private javax.swing.JLabel helpTypeLabel;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSplitPane jSplitPane1;
	/**
	 * Holds propertyCombo at the CENTER of its BorderLayout.
	 */
	private javax.swing.JPanel propertyTableContainer;
	private javax.swing.JScrollPane scrollPane;
	private javax.swing.JToolBar sortToolBar;
	// End of variables declaration//GEN-END:variables
}
