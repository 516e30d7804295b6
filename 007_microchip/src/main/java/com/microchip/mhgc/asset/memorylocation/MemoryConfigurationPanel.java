/*
 * Dockable window for managing memory locations and for showing how the assets in the shared asset
 * state fill each one. The list on the left uses LocationListModel, which reads the names straight
 * from AssetManager.getState(). Selecting an entry runs refreshPanels, which redraws the usage
 * bar, the summary labels, the configuration controls, the chart and the asset table for that
 * index. The configuration and toolbar handlers write user edits back into the shared state. The
 * AssetListener registered in the constructor reacts to state events by rebuilding the list,
 * calling refreshPanels, or both. Index 0 is treated as the built-in location: it cannot be
 * renamed or deleted from here, and it shows no output type or address controls.
 */
package com.microchip.mhgc.asset.memorylocation;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.window.DockWindow;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.BinaryAsset;
import com.microchip.utils.gac.FontAsset;
import com.microchip.utils.gac.GACListener;
import com.microchip.utils.gac.ImageAsset;
import com.microchip.utils.gac.MemoryLocation;
import com.microchip.utils.gac.StringAsset;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MemoryConfigurationPanel extends DockWindow
{

	/**
	 * Constant identifier returned to the DockWindow base. The window name and option key below
	 * are constants too, so every instance of this panel reports the same three values.
	 */
	@Override public String getDockID()
	{
		return "MemoryWindow";
	}

	@Override public String getWindowName()
	{
		return "Memory Configuration";
	}

	@Override public String getOptionKey()
	{
		return "MEMORY_WINDOW";
	}
	/**
	 * Installed on locationList in the constructor. It holds no copy of the names, so rebuilding
	 * it only means telling the list that the shared state has changed.
	 */
	LocationListModel model;
	/**
	 * Panel inside barContainer whose painting is done by paintBarGradient. refreshPanels only
	 * asks it to repaint, and the sizes are read again at paint time.
	 */
	JPanel barFill;
	/**
	 * Assigned once in the constructor. It receives a fresh DataSet at the end of every
	 * refreshPanels call.
	 */
	private final AssetChartPanel chartPanel;
	/**
	 * Kept in a field after it is registered with the shared asset state in the constructor.
	 */
	AssetListener astListener;
	/**
	 * Lists the assets of the selected location. Its row selection decides which of the edit,
	 * delete and move buttons are enabled.
	 */
	AssetTable assetTable;

	/**
	 * Maps each change notification from the shared asset state onto two actions. model.rebuild
	 * makes the location list reread its count and names. refreshPanels redraws everything tied to
	 * the selected location. Events that only touch location names or their order rebuild the list
	 * alone. Events that change assets or strings only refresh the panels, because the set of
	 * locations is unchanged.
	 */
	class AssetListener extends GACListener
	{
		@Override
		public void dataModelRead()
		{
			// A full model read can change both the locations and their contents, so the list is
			// rebuilt first and the panels are redrawn after it.
			model.rebuild();
			refreshPanels();
		}	
		
		@Override
		public void assetListChanged(List<ChangeEvent> evts)
		{
			refreshPanels();
		}

		@Override
		public void assetModified(Asset asset)
		{
			// An edited asset can change the byte totals, the counts and the table rows, so the
			// whole selected location view is recomputed.
			refreshPanels();
		}

		@Override
		public void memoryLocationAdded(String name)
		{
			// A new location only adds a list entry. The selected index and what it points to stay
			// the same, so the panels are not redrawn here.
			model.rebuild();
		}

		@Override
		public void memoryLocationRemoved(String name, int index)
		{
			// The rebuild comes first so the list already has its smaller size before the
			// selection is moved.
			model.rebuild();
		
			// If the removed location was the selected one, the selection moves up by one:
			// removing index 2 while it is selected selects index 1. The toolbar cannot remove
			// index 0, because the delete button is disabled for that index.
			if(locationList.getSelectedIndex() == index)
			{
				locationList.setSelectedIndex(index-1);
			}
			// Runs even when the selection did not move. The contentsChanged event does not shift
			// the JList selection, so selecting index 3 and then removing index 1 leaves index 3
			// pointing at the location that used to be at index 4.
			refreshPanels();
		}

		@Override
		public void memoryLocationRenamed(String oldName, String newName, int index)
		{
			// Only the shown name changes, and the list picks it up from getElementAt after the
			// rebuild. The panels are left as they are.
			model.rebuild();
			
		}

		@Override
		public void memoryLocationReordered(int oldIndex, int newIndex)
		{
			// Only the list is told to reread its entries. refreshPanels is not called for a
			// reorder.
			model.rebuild();
		}

		@Override
		public void memoryLocationModified(int index)
		{
			// A modified location can change both its list entry and every figure in the panels,
			// so both steps run.
			model.rebuild();
			
			refreshPanels();
		}

		@Override
		public void stringEncodingChanged()
		{
			
			// The string encoding, language and string events below do not touch the location
			// list, so each of them only refreshes the panels for the selected location.
			refreshPanels();
		}

		@Override
		public void stringLanguageAdded(String name)
		{
			refreshPanels();
		}

		@Override
		public void stringLanguageRemoved(String name)
		{
			refreshPanels();
		}

		@Override
		public void stringLanguageRenamed(int index, String oldName, String newName)
		{
			refreshPanels();
		}

		@Override
		public void stringLanguageEnabled(int index, boolean enabled)
		{
			refreshPanels();
		}

		@Override
		public void stringAdded(String name)
		{
			refreshPanels();
		}

		@Override
		public void stringRemoved(StringAsset ast)
		{
			refreshPanels();
		}

		@Override
		public void stringRenamed(String oldName, String newName)
		{
			refreshPanels();
		}

		@Override
		public void stringModified(StringAsset ast)
		{
			refreshPanels();
		}		
	}
	
	/**
	 * Builds the layout, replaces the initial list model, and adds the parts the layout does not
	 * create (usage bar, chart, asset table) before any location is selected.
	 */
	public MemoryConfigurationPanel()
	{
		// Must run first, because every component used below, such as locationList, barContainer,
		// piePanel and assetTableScroll, is created inside it.
		initComponents();		
		
		model = new LocationListModel();
		
		// Replaces the two fixed entries set inside initComponents, so the list shows the names
		// held in the shared state.
		locationList.setModel(model);
		
		// Anonymous panel that paints its normal background first and then the usage gradient. It
		// sits in the CENTER of barContainer's BorderLayout, so it stretches with the bevelled
		// box.
		barFill = new JPanel()
		{
			@Override
			public void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				paintBarGradient((Graphics2D) g);
			}
		};
		
		barContainer.add(barFill,BorderLayout.CENTER);
		
		// Created before the first selection below, because setSelectedIndex(0) triggers
		// refreshPanels, which calls chartPanel.setDataset.
		chartPanel = new AssetChartPanel();
		
		piePanel.add(chartPanel,BorderLayout.CENTER);
		
		// Also needed before the first selection, since refreshPanels ends by clearing and
		// rebuilding this table.
		assetTable = new AssetTable();
		
		// Every change in table selection re-evaluates the asset buttons. This includes the
		// clearSelection calls made by refreshPanels and by the filter handlers.
		assetTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override public void valueChanged(ListSelectionEvent e)
			{
				refreshAssetTableButtons();
			}
		});
		
		assetTableScroll.setViewportView(assetTable);
		// Selecting a location enables rename and delete for any index other than 0, then redraws
		// all panels for the new index.
		locationList.addListSelectionListener(new ListSelectionListener()
		{
			@Override public void valueChanged(ListSelectionEvent e)
			{
				deleteLocationButton.setEnabled(locationList.getSelectedIndex() != 0);
				changeLocationNameButton.setEnabled(locationList.getSelectedIndex() != 0);	
				refreshPanels();				
			}
		});
		// Nothing is selected before this call, so selecting index 0 fires the listener just
		// added. The window therefore opens already filled for the first location, with rename and
		// delete disabled.
		locationList.setSelectedIndex(0);
		astListener = new AssetListener();
		// Registered last, once every component exists, so a state event cannot reach
		// refreshPanels while the chart or table is still missing.
		AssetManager.getState().addListener(astListener);
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Groups the three output type radio buttons so that selecting one clears the others.
        fileTypeButtonGroup = new ButtonGroup();
        jSplitPane2 = new JSplitPane();
        listPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        locationList = new JList<>();
        jToolBar1 = new JToolBar();
        newLocationButton = new JButton();
        deleteLocationButton = new JButton();
        changeLocationNameButton = new JButton();
        externalCallbackButton = new JButton();
        // Two fillers end the location toolbar. The first can grow up to 32767 pixels wide and
        // absorbs spare room. The second is a fixed 5 pixel gap.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        filler2 = new Box.Filler(new Dimension(5, 0), new Dimension(5, 0), new Dimension(5, 0));
        jPanel3 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jSplitPane1 = new JSplitPane();
        summaryLeftPanel = new JPanel();
        jLabel14 = new JLabel();
        summaryFileNameLabel = new JLabel();
        jLabel15 = new JLabel();
        summaryFileFormatLabel = new JLabel();
        jLabel16 = new JLabel();
        summaryImageCountLabel = new JLabel();
        jLabel17 = new JLabel();
        summaryStringTableCountLabel = new JLabel();
        jLabel18 = new JLabel();
        summaryFontGlyphCountLabel = new JLabel();
        jLabel19 = new JLabel();
        summaryBinaryCountLabel = new JLabel();
        jLabel20 = new JLabel();
        summaryMemoryLocationLabel = new JLabel();
        summaryHexAddressLabel = new JLabel();
        summaryHexAddressValue = new JLabel();
        piePanel = new JPanel();
        configurationPanel = new JPanel();
        jPanel6 = new JPanel();
        outputFileNameField = new JTextField();
        jLabel6 = new JLabel();
        jPanel7 = new JPanel();
        jLabel2 = new JLabel();
        capacitySpinner = new JSpinner();
        jLabel5 = new JLabel();
        calculatorButton = new JButton();
        outputTypePanel = new JPanel();
        rawDataRadioButton = new JRadioButton();
        jLabel3 = new JLabel();
        hexFileRadioButton = new JRadioButton();
        noneRadioButton = new JRadioButton();
        hexAddressPanel = new JPanel();
        jLabel4 = new JLabel();
        hexAddressLabel = new JLabel();
        hexAddressField = new JTextField();
        optimizationPanel = new JPanel();
        jToolBar2 = new JToolBar();
        editAssetButton = new JButton();
        deleteAssetButton = new JButton();
        moveAssetButton = new JButton();
        jSeparator1 = new JToolBar.Separator();
        showImagesButton = new JToggleButton();
        showFontsButton = new JToggleButton();
        showBinariesButton = new JToggleButton();
        assetTableScroll = new JScrollPane();
        jPanel2 = new JPanel();
        barContainer = new JPanel();
        jPanel4 = new JPanel();
        availableMemoryLabel = new JLabel();
        jLabel8 = new JLabel();
        jLabel10 = new JLabel();
        totalMemoryLabel = new JLabel();
        usedMemoryLabel = new JLabel();
        totalLabel = new JLabel();
        zeroPercentLabel = new JLabel();
        onehundredPercentLabel = new JLabel();
        percentToggleButton = new JToggleButton();

        // Starting width in pixels of the location list side of the outer split pane.
        jSplitPane2.setDividerLocation(300);

        listPanel.setBorder(BorderFactory.createEtchedBorder());

        jScrollPane1.setPreferredSize(new Dimension(250, 132));

        locationList.setFont(new Font("Tahoma", 0, 22)); // NOI18N
        // Initial two entries shown only until the constructor installs LocationListModel, right
        // after this method returns.
        locationList.setModel(new AbstractListModel() {
            String[] strings = { "Flash", "RAM" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        // Single selection keeps getSelectedIndex meaning exactly one location, which every
        // handler and refreshPanels pass to the state calls.
        locationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        locationList.setMaximumSize(new Dimension(120, 80));
        locationList.setMinimumSize(new Dimension(120, 80));
        locationList.setPreferredSize(new Dimension(120, 80));
        jScrollPane1.setViewportView(locationList);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        newLocationButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/new_icon.png"))); // NOI18N
        newLocationButton.setToolTipText("Add New Memory Location");
        newLocationButton.setFocusable(false);
        newLocationButton.setHorizontalTextPosition(SwingConstants.CENTER);
        newLocationButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        newLocationButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newLocationButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(newLocationButton);

        deleteLocationButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png"))); // NOI18N
        deleteLocationButton.setToolTipText("Delete Selected Memory Location");
        // Starts disabled. The list selection listener enables it for any index other than 0.
        deleteLocationButton.setEnabled(false);
        deleteLocationButton.setFocusable(false);
        deleteLocationButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteLocationButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteLocationButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteLocationButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteLocationButton);

        changeLocationNameButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/document_edit.png"))); // NOI18N
        changeLocationNameButton.setToolTipText("Rename Selected Memory Location");
        changeLocationNameButton.setEnabled(false);
        changeLocationNameButton.setFocusable(false);
        changeLocationNameButton.setHorizontalTextPosition(SwingConstants.CENTER);
        changeLocationNameButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        changeLocationNameButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                changeLocationNameButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(changeLocationNameButton);

        externalCallbackButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/event_icon.png"))); // NOI18N
        externalCallbackButton.setToolTipText("Configure External Media Application Callback");
        externalCallbackButton.setFocusable(false);
        externalCallbackButton.setHorizontalTextPosition(SwingConstants.CENTER);
        externalCallbackButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        externalCallbackButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                externalCallbackButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(externalCallbackButton);
        jToolBar1.add(filler1);
        jToolBar1.add(filler2);

        GroupLayout listPanelLayout = new GroupLayout(listPanel);
        listPanel.setLayout(listPanelLayout);
        listPanelLayout.setHorizontalGroup(
            listPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(listPanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(listPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE))
                )
        );
        // The toolbar sits on top at its preferred height, with a 2 pixel gap. The list's scroll
        // pane below takes all the remaining height.
        listPanelLayout.setVerticalGroup(
            listPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(listPanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 539, Short.MAX_VALUE))
        );

        jSplitPane2.setLeftComponent(listPanel);

        jTabbedPane1.setFont(new Font("Tahoma", 0, 14)); // NOI18N

        jSplitPane1.setDividerLocation(275);

        summaryLeftPanel.setPreferredSize(new Dimension(200, 519));

        jLabel14.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel14.setText("File Name:");

        summaryFileNameLabel.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        // The initial texts of the summary values are replaced by refreshPanels on every refresh,
        // starting with the first selection in the constructor.
        summaryFileNameLabel.setText("gfx_assets");

        jLabel15.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel15.setText("File Format:");

        summaryFileFormatLabel.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        summaryFileFormatLabel.setText("C");

        jLabel16.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel16.setText("Image Count:");

        summaryImageCountLabel.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        summaryImageCountLabel.setText("0");

        jLabel17.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel17.setText("String Table Count:");

        summaryStringTableCountLabel.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        summaryStringTableCountLabel.setText("0");

        jLabel18.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel18.setText("Font Glyph Count:");

        summaryFontGlyphCountLabel.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        summaryFontGlyphCountLabel.setText("0");

        jLabel19.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel19.setText("Binary Count:");

        summaryBinaryCountLabel.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        summaryBinaryCountLabel.setText("0");

        jLabel20.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel20.setText("Memory Location:");

        summaryMemoryLocationLabel.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        summaryMemoryLocationLabel.setText("Internal");

        summaryHexAddressLabel.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        summaryHexAddressLabel.setText("HEX Address:");

        summaryHexAddressValue.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        // The row holding this value and its label is hidden by refreshPanels unless the selected
        // location uses the HEX format.
        summaryHexAddressValue.setText("0x0");

        GroupLayout summaryLeftPanelLayout = new GroupLayout(summaryLeftPanel);
        summaryLeftPanel.setLayout(summaryLeftPanelLayout);
        summaryLeftPanelLayout.setHorizontalGroup(
            summaryLeftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(summaryLeftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(summaryLeftPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jLabel18, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel17, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                    .addComponent(jLabel16, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel14, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel20, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel15, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(summaryHexAddressLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel19, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(summaryLeftPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(summaryFontGlyphCountLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(summaryStringTableCountLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(summaryImageCountLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(summaryHexAddressValue, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(summaryFileFormatLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(summaryBinaryCountLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(summaryMemoryLocationLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(summaryFileNameLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        summaryLeftPanelLayout.setVerticalGroup(
            summaryLeftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(summaryLeftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(summaryLeftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(summaryFileNameLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(summaryLeftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel20)
                    .addComponent(summaryMemoryLocationLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(summaryLeftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(summaryFileFormatLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(summaryLeftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(summaryHexAddressLabel)
                    .addComponent(summaryHexAddressValue))
                .addGap(28, 28, 28)
                .addGroup(summaryLeftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel16)
                    .addComponent(summaryImageCountLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(summaryLeftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(summaryStringTableCountLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(summaryLeftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel18)
                    .addComponent(summaryFontGlyphCountLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(summaryLeftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel19)
                    .addComponent(summaryBinaryCountLabel))
                .addContainerGap(268, Short.MAX_VALUE))
        );

        jSplitPane1.setLeftComponent(summaryLeftPanel);

        // BorderLayout lets the chart added in the constructor fill the right side of the summary
        // split.
        piePanel.setLayout(new BorderLayout());
        jSplitPane1.setRightComponent(piePanel);

        jTabbedPane1.addTab("Summary", jSplitPane1);

        outputFileNameField.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        outputFileNameField.setText("jTextField2");
        // A text field's action fires when the user presses Enter, so the file name is stored on
        // Enter and not on every keystroke. It also does not fire when refreshPanels calls
        // setText.
        outputFileNameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                outputFileNameFieldActionPerformed(evt);
            }
        });

        jLabel6.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel6.setText("Output File Name:");

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE)
                .addGap(26, 26, 26)
                .addComponent(outputFileNameField, GroupLayout.PREFERRED_SIZE, 262, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(204, Short.MAX_VALUE))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(outputFileNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );

        jLabel2.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel2.setText("Capacity:");

        capacitySpinner.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        // Starts at 512000, with a minimum of 1 and no maximum. The arrows step by 1024 bytes, for
        // example from 512000 to 513024.
        capacitySpinner.setModel(new SpinnerNumberModel(Integer.valueOf(512000), Integer.valueOf(1), null, Integer.valueOf(1024)));
        // Fires whenever the value changes: by typing, by stepping, by the calculator, or by
        // refreshPanels. Each time, the value is stored as the selected location's capacity.
        capacitySpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                capacitySpinnerStateChanged(evt);
            }
        });

        jLabel5.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel5.setText("Bytes");

        calculatorButton.setText("Calculator");
        calculatorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                calculatorButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE)
                .addGap(26, 26, 26)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addComponent(calculatorButton, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addComponent(capacitySpinner, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(214, 214, 214))))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(capacitySpinner, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(calculatorButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The radio buttons use action listeners, which run on user clicks but not when
        // refreshPanels calls setSelected. Showing a location's format therefore does not write
        // that format back.
        fileTypeButtonGroup.add(rawDataRadioButton);
        rawDataRadioButton.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        rawDataRadioButton.setText("Raw Data File (.bin)");
        rawDataRadioButton.setToolTipText("This memory location will generate a binary blob file containing all of the assets assigned to it.");
        rawDataRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rawDataRadioButtonActionPerformed(evt);
            }
        });

        jLabel3.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel3.setText("Output File Type:");

        fileTypeButtonGroup.add(hexFileRadioButton);
        hexFileRadioButton.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        hexFileRadioButton.setText("HEX File (.hex)");
        hexFileRadioButton.setToolTipText("This memory location will generate a .hex file containing all of the assets assigned to it.  This can then be flashed to a peripheral such as an SPI/SQI memory chip.");
        hexFileRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                hexFileRadioButtonActionPerformed(evt);
            }
        });

        fileTypeButtonGroup.add(noneRadioButton);
        noneRadioButton.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        noneRadioButton.setText("None (files already exist)");
        noneRadioButton.setToolTipText("This memory location will not generate a data output file.  It is assumed that the data will be contained in files that already exist and can be referenced through a medium such as a file system.");
        noneRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                noneRadioButtonActionPerformed(evt);
            }
        });

        GroupLayout outputTypePanelLayout = new GroupLayout(outputTypePanel);
        outputTypePanel.setLayout(outputTypePanelLayout);
        outputTypePanelLayout.setHorizontalGroup(
            outputTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(outputTypePanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE)
                .addGap(28, 28, 28)
                .addGroup(outputTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(noneRadioButton)
                    .addComponent(hexFileRadioButton)
                    .addComponent(rawDataRadioButton))
                .addGap(0, 0, Short.MAX_VALUE))
        );
        outputTypePanelLayout.setVerticalGroup(
            outputTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(outputTypePanelLayout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(outputTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(outputTypePanelLayout.createSequentialGroup()
                        .addComponent(hexFileRadioButton)
                        .addGap(11, 11, 11)
                        .addComponent(rawDataRadioButton))
                    .addComponent(jLabel3))
                .addGap(11, 11, 11)
                .addComponent(noneRadioButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel4.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        // Fixed prefix shown before the address field. The field itself holds only hex digits,
        // which hexAddressFieldActionPerformed parses as base 16.
        jLabel4.setText("0x");

        hexAddressLabel.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        hexAddressLabel.setText("Starting HEX Offset Address:");

        hexAddressField.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        hexAddressField.setText("0");
        // Like the file name field, the address is stored only when Enter is pressed in the field.
        hexAddressField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                hexAddressFieldActionPerformed(evt);
            }
        });

        GroupLayout hexAddressPanelLayout = new GroupLayout(hexAddressPanel);
        hexAddressPanel.setLayout(hexAddressPanelLayout);
        hexAddressPanelLayout.setHorizontalGroup(
            hexAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(hexAddressPanelLayout.createSequentialGroup()
                .addComponent(hexAddressLabel, GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(hexAddressField, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        hexAddressPanelLayout.setVerticalGroup(
            hexAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(hexAddressPanelLayout.createSequentialGroup()
                .addGroup(hexAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(hexAddressLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addGroup(hexAddressPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(hexAddressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
                .addGap(0, 0, 0))
        );

        GroupLayout configurationPanelLayout = new GroupLayout(configurationPanel);
        configurationPanel.setLayout(configurationPanelLayout);
        configurationPanelLayout.setHorizontalGroup(
            configurationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, configurationPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(configurationPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(hexAddressPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(outputTypePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel7, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        configurationPanelLayout.setVerticalGroup(
            configurationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(configurationPanelLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(outputTypePanel, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(hexAddressPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(112, 112, 112))
        );

        jTabbedPane1.addTab("Configuration", configurationPanel);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        editAssetButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_edit.png"))); // NOI18N
        editAssetButton.setToolTipText("Edit Selected Asset");
        // Edit, delete and move start disabled. refreshAssetTableButtons turns them on from the
        // table selection.
        editAssetButton.setEnabled(false);
        editAssetButton.setFocusable(false);
        editAssetButton.setHorizontalTextPosition(SwingConstants.CENTER);
        editAssetButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        editAssetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editAssetButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(editAssetButton);

        deleteAssetButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png"))); // NOI18N
        deleteAssetButton.setToolTipText("Delete Selected Assets");
        deleteAssetButton.setEnabled(false);
        deleteAssetButton.setFocusable(false);
        deleteAssetButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteAssetButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteAssetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteAssetButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(deleteAssetButton);

        moveAssetButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/export.png"))); // NOI18N
        moveAssetButton.setToolTipText("Move Selected Assets");
        moveAssetButton.setEnabled(false);
        moveAssetButton.setFocusable(false);
        moveAssetButton.setHorizontalTextPosition(SwingConstants.CENTER);
        moveAssetButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        moveAssetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveAssetButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(moveAssetButton);
        jToolBar2.add(jSeparator1);

        showImagesButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/image_icon.png"))); // NOI18N
        // The three filter toggles start selected, so images, fonts and binaries are all listed
        // until the user clears one.
        showImagesButton.setSelected(true);
        showImagesButton.setToolTipText("Filter Images");
        showImagesButton.setFocusable(false);
        showImagesButton.setHorizontalTextPosition(SwingConstants.CENTER);
        showImagesButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        showImagesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showImagesButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(showImagesButton);

        showFontsButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/font_icon.png"))); // NOI18N
        showFontsButton.setSelected(true);
        showFontsButton.setToolTipText("Filter Fonts");
        showFontsButton.setFocusable(false);
        showFontsButton.setHorizontalTextPosition(SwingConstants.CENTER);
        showFontsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        showFontsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showFontsButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(showFontsButton);

        showBinariesButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/binary_data_icon.png"))); // NOI18N
        showBinariesButton.setSelected(true);
        showBinariesButton.setToolTipText("Filter Binaries");
        showBinariesButton.setFocusable(false);
        showBinariesButton.setHorizontalTextPosition(SwingConstants.CENTER);
        showBinariesButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        showBinariesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showBinariesButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(showBinariesButton);

        GroupLayout optimizationPanelLayout = new GroupLayout(optimizationPanel);
        optimizationPanel.setLayout(optimizationPanelLayout);
        optimizationPanelLayout.setHorizontalGroup(
            optimizationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, optimizationPanelLayout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(optimizationPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(assetTableScroll)
                    .addComponent(jToolBar2, GroupLayout.DEFAULT_SIZE, 734, Short.MAX_VALUE))
                .addGap(4, 4, 4))
        );
        optimizationPanelLayout.setVerticalGroup(
            optimizationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(optimizationPanelLayout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(assetTableScroll, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
                .addGap(4, 4, 4))
        );

        jTabbedPane1.addTab("Optimization", optimizationPanel);

        jPanel2.setBorder(BorderFactory.createEtchedBorder());

        barContainer.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        // BorderLayout so the bar panel added in the constructor fills the lowered bevel area.
        barContainer.setLayout(new BorderLayout());

        availableMemoryLabel.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        // The texts of the used, available and total labels are rewritten by refreshPanels in
        // either bytes or percent form.
        availableMemoryLabel.setText("512000");

        jLabel8.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel8.setText("Available:");

        jLabel10.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel10.setText("Used:");

        totalMemoryLabel.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        totalMemoryLabel.setText("512000000");

        usedMemoryLabel.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        usedMemoryLabel.setText("0");

        totalLabel.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        totalLabel.setText("Total (Bytes):");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(totalLabel, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
                    .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(10, 10, 10)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(usedMemoryLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(totalMemoryLabel, GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE)
                    .addComponent(availableMemoryLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(totalLabel)
                            .addComponent(totalMemoryLabel))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel10)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel8))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(usedMemoryLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(availableMemoryLabel)))
                .addGap(0, 0, 0))
        );

        zeroPercentLabel.setText("0%");

        onehundredPercentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        onehundredPercentLabel.setText("100%");

        percentToggleButton.setFont(new Font("Times New Roman", 1, 14)); // NOI18N
        // Starts selected, so values show as percentages by default. Every refresh reads
        // isSelected to choose between percent mode and byte mode.
        percentToggleButton.setSelected(true);
        percentToggleButton.setText("%");
        percentToggleButton.setToolTipText("Show Values As Percents");
        percentToggleButton.setFocusable(false);
        percentToggleButton.setHorizontalTextPosition(SwingConstants.CENTER);
        percentToggleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                percentToggleButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(percentToggleButton)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(zeroPercentLabel, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(onehundredPercentLabel, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE))
                    .addComponent(barContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(barContainer, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(zeroPercentLabel)
                            .addComponent(onehundredPercentLabel)))
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(percentToggleButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTabbedPane1)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 493, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jSplitPane2.setRightComponent(jPanel3);

        // The window itself holds only the outer split pane, which fills it in both directions.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane2)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane2)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void hexFileRadioButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_hexFileRadioButtonActionPerformed
    {//GEN-HEADEREND:event_hexFileRadioButtonActionPerformed
        // The format applies to whichever location is selected at click time. refreshPanels hides
        // these radio buttons for index 0, so they act only on other indices.
        int idx = locationList.getSelectedIndex();
		 
		AssetManager.getState().setMemoryLocationFormat(idx, MemoryLocation.Format.HEX);
    }//GEN-LAST:event_hexFileRadioButtonActionPerformed

    private void newLocationButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_newLocationButtonActionPerformed
    {//GEN-HEADEREND:event_newLocationButtonActionPerformed
        // Null means the name dialog opens with no preset name. getResult is read right after
        // setVisible returns, and a null result ends the handler without adding anything.
        LocationNameDialog dlg = new LocationNameDialog(null);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		
		String result = dlg.getResult();
		if(result == null)
			return;
		
		// Only the addition is requested here. The list reflects it because LocationListModel
		// reads the count from the state on each call.
		AssetManager.getState().addMemoryLocation(result);

		// Checked again because the move button depends on how many locations exist, and that
		// number has just grown.
		refreshAssetTableButtons();
	
		// Selects the last entry. Its size comes straight from the shared state, so it already
		// counts the location just added, and the selection listener then redraws the panels.
		locationList.setSelectedIndex(locationList.getModel().getSize()-1);
    }//GEN-LAST:event_newLocationButtonActionPerformed

    private void deleteLocationButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_deleteLocationButtonActionPerformed
    {//GEN-HEADEREND:event_deleteLocationButtonActionPerformed
		int selectedRow = locationList.getSelectedIndex();
        // -1 means no selection, so there is nothing to delete.
        if(selectedRow == -1)
            return;
        
        Object[] options = {"Yes","No"};
        
		// Custom Yes/No labels with No as the default button. showOptionDialog returns the index
		// of the chosen option, so Yes gives 0, which equals YES_OPTION, and closing the dialog
		// returns -1, which leaves the location in place.
		int choice = JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(this), "There may be assets associated with this memory location.  If this location is deleted all associated assets will be reset to \"Internal Flash\".\n"+
			"Are you sure you want to delete this location?", "Confirm Memory Location Deletion", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
	
		if(choice != JOptionPane.YES_OPTION)
			return;
		
		// Only the removal is requested here. The list, the selection and the panels are updated
		// in AssetListener.memoryLocationRemoved when the state reports the removal.
		AssetManager.getState().removeMemoryLocation(selectedRow);
    }//GEN-LAST:event_deleteLocationButtonActionPerformed

    private void changeLocationNameButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_changeLocationNameButtonActionPerformed
    {//GEN-HEADEREND:event_changeLocationNameButtonActionPerformed
		// Enabled only for indices other than 0. The current name is looked up by index and used
		// both as the dialog's preset text and as the key for the rename.
		int selectedRow = locationList.getSelectedIndex();
		
		String name = AssetManager.getState().getMemoryLocationList().get(selectedRow).getName();
	
		LocationNameDialog dlg = new LocationNameDialog(name);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		
		String result = dlg.getResult();
		if(result == null)
			return;
		
		// The rename is addressed by the old name, not by the list index. A cancelled dialog
		// returned earlier with nothing changed.
		AssetManager.getState().renameMemoryLocation(name, result);
		
		refreshAssetTableButtons();
    }//GEN-LAST:event_changeLocationNameButtonActionPerformed

    private void capacitySpinnerStateChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_capacitySpinnerStateChanged
    {//GEN-HEADEREND:event_capacitySpinnerStateChanged
        // The spinner's SpinnerNumberModel holds Integers, so the value unboxes directly. When
        // refreshPanels sets a different capacity while switching locations, this handler writes
        // that same value back to the location just selected.
        int value = (Integer)capacitySpinner.getValue();
		 AssetManager.getState().setMemoryLocationMaxSize(locationList.getSelectedIndex(), value);
    }//GEN-LAST:event_capacitySpinnerStateChanged

    private void rawDataRadioButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_rawDataRadioButtonActionPerformed
    {//GEN-HEADEREND:event_rawDataRadioButtonActionPerformed
		int idx = locationList.getSelectedIndex();
		
		AssetManager.getState().setMemoryLocationFormat(idx, MemoryLocation.Format.BIN);
    }//GEN-LAST:event_rawDataRadioButtonActionPerformed

    private void percentToggleButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_percentToggleButtonActionPerformed
    {//GEN-HEADEREND:event_percentToggleButtonActionPerformed
        // Only the display changes. refreshPanels rereads the toggle and rewrites every label, the
        // bar ends and the chart in the chosen mode.
        refreshPanels();
    }//GEN-LAST:event_percentToggleButtonActionPerformed

    private void showImagesButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_showImagesButtonActionPerformed
    {//GEN-HEADEREND:event_showImagesButtonActionPerformed
        // Rebuilds only the table for the selected location, passing the current state of all
        // three toggles, so any mix of types can be shown. Clearing the selection first drops row
        // indices that would refer to the old rows and disables the asset buttons through the
        // selection listener.
        int index = locationList.getSelectedIndex();
		 
		assetTable.getSelectionModel().clearSelection();
		
		assetTable.rebuild(index, null, showImagesButton.isSelected(), showFontsButton.isSelected(), showBinariesButton.isSelected());
    }//GEN-LAST:event_showImagesButtonActionPerformed

    private void showFontsButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_showFontsButtonActionPerformed
    {//GEN-HEADEREND:event_showFontsButtonActionPerformed
		// Same rebuild as the image filter, so each of the three toggles always applies all three
		// filters together.
		int index = locationList.getSelectedIndex();
		 
		assetTable.getSelectionModel().clearSelection();
		
		assetTable.rebuild(index, null, showImagesButton.isSelected(), showFontsButton.isSelected(), showBinariesButton.isSelected());
    }//GEN-LAST:event_showFontsButtonActionPerformed

    private void showBinariesButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_showBinariesButtonActionPerformed
    {//GEN-HEADEREND:event_showBinariesButtonActionPerformed
		// Same rebuild again, driven here by the binary toggle.
		int index = locationList.getSelectedIndex();
		 
		assetTable.getSelectionModel().clearSelection();
		
		assetTable.rebuild(index, null, showImagesButton.isSelected(), showFontsButton.isSelected(), showBinariesButton.isSelected());
    }//GEN-LAST:event_showBinariesButtonActionPerformed

    private void editAssetButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_editAssetButtonActionPerformed
    {//GEN-HEADEREND:event_editAssetButtonActionPerformed
		// The edit button is enabled only when exactly one row is selected. That row is mapped to
		// its asset through the table's model.
		int index = assetTable.getSelectedRow();
	
		Asset ast = assetTable.model.getAssetAtIndex(index);
		
		// Opens the matching asset window and then selects the asset in it: the window is shown
		// first, then the selection is made. Asset types without a case here do nothing.
		switch(ast.getType())
		{
			case IMAGE:
				DesignerManager.getMainWindow().getImageAssetPanel().showWindow();
				DesignerManager.getMainWindow().getImageAssetPanel().selectImageAsset((ImageAsset)ast);
				break;
			case FONT:
				DesignerManager.getMainWindow().getFontAssetPanel().showWindow();
				DesignerManager.getMainWindow().getFontAssetPanel().selectFontAsset((FontAsset)ast);
				break;
			case BINARY:
				DesignerManager.getMainWindow().getBinaryAssetPanel().showWindow();
				DesignerManager.getMainWindow().getBinaryAssetPanel().selectBinaryAsset((BinaryAsset) ast);
				break;
		}
		
    }//GEN-LAST:event_editAssetButtonActionPerformed

    private void deleteAssetButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_deleteAssetButtonActionPerformed
    {//GEN-HEADEREND:event_deleteAssetButtonActionPerformed
		// rows is only used to check that something is selected. The assets to delete come from
		// the table model's getSelectedAssets.
		int[] rows = assetTable.getSelectedRows();
		
		if(rows == null || rows.length == 0)
			return;
		
		int choice = 0;
		
		Object[] options = {"Yes","No"};
		
		List<Asset> assets = assetTable.model.getSelectedAssets();
		String message = "<HTML>You have indicated that you want to delete one or more assets from this memory location.  Keep in mind that there may be graphics objects or events that are referencing these assets.<br>Any existing references will be removed.<br><br>Are you sure you want to delete these assets?  <b>This action can not be undone</b>.</HTML>";
		// Same option scheme as the location delete: No is the default, and only the Yes button,
		// index 0, continues.
		choice = JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(this), message, "Confirm Asset Deletion", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
		if(choice != JOptionPane.YES_OPTION)
			return;
			
		
		// Deletion works by name, so the selected assets are first reduced to a list of their
		// names.
		List<String> names = new ArrayList<String>();
		
		for(Asset ast:assets)
		{
			String name = ast.getName();
			names.add(name);
		}
		
		AssetManager.getState().deleteAssets(names);
		
		// The undo history is cleared after the deletion, which matches the dialog's warning that
		// this step cannot be undone.
		DesignerManager.getHistory().clear();
    }//GEN-LAST:event_deleteAssetButtonActionPerformed

    private void externalCallbackButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_externalCallbackButtonActionPerformed
    {//GEN-HEADEREND:event_externalCallbackButtonActionPerformed
        // Opens the callback dialog. Nothing is read back from it here, so any settings are
        // handled inside the dialog.
        ExternalCallbackDialog dlg = new ExternalCallbackDialog();
		
		dlg.setVisible(true);
		
		
    }//GEN-LAST:event_externalCallbackButtonActionPerformed

    private void moveAssetButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_moveAssetButtonActionPerformed
    {//GEN-HEADEREND:event_moveAssetButtonActionPerformed
         // The dialog's result is used as the target location index, and -1 means the move was
         // cancelled.
         MoveAssetDialog dlg = new MoveAssetDialog();
		 dlg.setVisible(true);
		 
		 if(dlg.getResult()==-1)
			 return;
		 
			// Checked only after the dialog closes. With no rows selected, the chosen location is
			// ignored.
			int[] rows = assetTable.getSelectedRows();
		
		if(rows == null || rows.length == 0)
			return;
		
		
		List<Asset> assets = assetTable.model.getSelectedAssets();
		
		
		
		// Each selected asset is reassigned by name, one call per asset, to the chosen location
		// index. Any resulting refresh comes through the state listener.
		for(Asset ast:assets)
		{
			AssetManager.getState().setAssetLocation(ast.getName(), dlg.getResult());
		}

		
    }//GEN-LAST:event_moveAssetButtonActionPerformed

    private void outputFileNameFieldActionPerformed(ActionEvent evt)//GEN-FIRST:event_outputFileNameFieldActionPerformed
    {//GEN-HEADEREND:event_outputFileNameFieldActionPerformed
         String name = outputFileNameField.getText();
        // An empty field falls back to the location's own name, which is also put back into the
        // field, so clearing the field and pressing Enter resets it to that name.
        if(name == null || name.isEmpty())
        {
            name = AssetManager.getState().getMemoryLocationName(locationList.getSelectedIndex());
            outputFileNameField.setText(name);
        }
        AssetManager.getState().setMemoryLocationFileName(locationList.getSelectedIndex(), name);
    }//GEN-LAST:event_outputFileNameFieldActionPerformed

    private void noneRadioButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_noneRadioButtonActionPerformed
    {//GEN-HEADEREND:event_noneRadioButtonActionPerformed
        int idx = locationList.getSelectedIndex();
		 
		 AssetManager.getState().setMemoryLocationFormat(idx, MemoryLocation.Format.NONE);
    }//GEN-LAST:event_noneRadioButtonActionPerformed

    private void calculatorButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_calculatorButtonActionPerformed
    {//GEN-HEADEREND:event_calculatorButtonActionPerformed
        // The calculator opens over this window's top-level ancestor and starts from the current
        // capacity.
        CapacityCalculator cap = new CapacityCalculator(SwingUtilities.getWindowAncestor(this), (Integer)capacitySpinner.getValue());
        cap.setVisible(true);
        
        int res = cap.getResult();
        
        // -1 means no result. Any other value goes into the spinner, whose change listener then
        // stores it as the capacity.
        if(res != -1)
            capacitySpinner.setValue(res);
    }//GEN-LAST:event_calculatorButtonActionPerformed

    private void hexAddressFieldActionPerformed(ActionEvent evt)//GEN-FIRST:event_hexAddressFieldActionPerformed
    {//GEN-HEADEREND:event_hexAddressFieldActionPerformed
        String val = hexAddressField.getText();
        // The text is read as base 16, without the 0x shown in the label beside it. For example,
        // "1F00" becomes 7936, which is stored as the selected location's start address.
        AssetManager.getState().setMemoryLocationAddress(locationList.getSelectedIndex(), Long.parseLong(val, 16));
    }//GEN-LAST:event_hexAddressFieldActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JScrollPane assetTableScroll;
    private JLabel availableMemoryLabel;
    private JPanel barContainer;
    private JButton calculatorButton;
    private JSpinner capacitySpinner;
    private JButton changeLocationNameButton;
    private JPanel configurationPanel;
    private JButton deleteAssetButton;
    private JButton deleteLocationButton;
    private JButton editAssetButton;
    private JButton externalCallbackButton;
    private ButtonGroup fileTypeButtonGroup;
    private Box.Filler filler1;
    private Box.Filler filler2;
    private JTextField hexAddressField;
    private JLabel hexAddressLabel;
    private JPanel hexAddressPanel;
    private JRadioButton hexFileRadioButton;
    private JLabel jLabel10;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JScrollPane jScrollPane1;
    private JToolBar.Separator jSeparator1;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    private JTabbedPane jTabbedPane1;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JPanel listPanel;
    /**
     * Declared as a raw JList. After construction its model is LocationListModel, and its selected
     * index is the location index passed to every state call in this class.
     */
    private JList locationList;
    private JButton moveAssetButton;
    private JButton newLocationButton;
    private JRadioButton noneRadioButton;
    private JLabel onehundredPercentLabel;
    private JPanel optimizationPanel;
    private JTextField outputFileNameField;
    private JPanel outputTypePanel;
    private JToggleButton percentToggleButton;
    private JPanel piePanel;
    private JRadioButton rawDataRadioButton;
    private JToggleButton showBinariesButton;
    private JToggleButton showFontsButton;
    private JToggleButton showImagesButton;
    private JLabel summaryBinaryCountLabel;
    private JLabel summaryFileFormatLabel;
    private JLabel summaryFileNameLabel;
    private JLabel summaryFontGlyphCountLabel;
    private JLabel summaryHexAddressLabel;
    private JLabel summaryHexAddressValue;
    private JLabel summaryImageCountLabel;
    private JPanel summaryLeftPanel;
    private JLabel summaryMemoryLocationLabel;
    private JLabel summaryStringTableCountLabel;
    private JLabel totalLabel;
    private JLabel totalMemoryLabel;
    private JLabel usedMemoryLabel;
    private JLabel zeroPercentLabel;
    // End of variables declaration//GEN-END:variables
	
	private final class LocationListModel implements ListModel
	{
		/**
		 * Registered listeners, normally just the JList that owns the model. rebuild notifies each
		 * of them.
		 */
		private final List<ListDataListener> _listeners = new ArrayList<ListDataListener>();
		
		public LocationListModel()
		{
			
		}
		
		/**
		 * Holds no data of its own, so rebuilding only tells every listener that entries 0 through
		 * count-1 may have changed. For example, 3 locations give an event covering 0 to 2. The
		 * JList then rereads getSize and getElementAt.
		 */
		public void rebuild()
		{
			int size = AssetManager.getState().getMemoryLocationCount();
			
			ListDataEvent evt = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, size - 1);
			
			for(ListDataListener l:_listeners)
				l.contentsChanged(evt);
		}
		
		@Override
		public int getSize()
		{
			// The count is read from the shared state on every call, so callers such as
			// newLocationButtonActionPerformed see a new location as soon as the state holds it.
			return AssetManager.getState().getMemoryLocationCount();
		}

		@Override
		public Object getElementAt(int index)
		{
			// Names are read by index from the state's location list, so the list order is the
			// state's order.
			return AssetManager.getState().getMemoryLocationList().get(index).getName();
		}

		@Override
		public void addListDataListener(ListDataListener l)
		{
			_listeners.add(l);
		}

		@Override
		public void removeListDataListener(ListDataListener l)
		{
			_listeners.remove(l);
		}
		
	}
	/**
	 * Recomputes every view tied to the selected location from the shared state: usage labels,
	 * bar, summary tab, configuration controls, chart and asset table. It runs on selection
	 * changes, on state events and on the percent toggle, and reads the state again each time
	 * without caching anything.
	 */
	private void refreshPanels()
	{
	
		int idx = locationList.getSelectedIndex();
		
		// -1 means nothing is selected. Every view is then left as it was.
		if(idx == -1)
			return;
		
		MemoryLocation loc = AssetManager.getState().getMemoryLocationList().get(idx);
		
		if(loc == null)
			return;
		
		String locationName = loc.getName();
				
		int maxSize = AssetManager.getState().getMemoryLocationMaxSize(idx);
		
		// Byte mode shows the capacity itself. Percent mode shows the capacity as 100%.
		if(!percentToggleButton.isSelected())
		{
			totalLabel.setText("Total (Bytes):");
			totalMemoryLabel.setText(String.valueOf(maxSize));
		}
		else
		{
			totalLabel.setText("Total:");
			totalMemoryLabel.setText("100%");
		}
		
		int usedSize = AssetManager.getState().getMemoryLocationSize(idx);		
		
		if(!percentToggleButton.isSelected())
			usedMemoryLabel.setText(String.valueOf(usedSize));
		else
		{
			// A zero capacity would make the share undefined, so the used value is shown as n/a.
			if(maxSize == 0)
				usedMemoryLabel.setText("n/a");
			else
			{
				// Float division, then truncation to int: 128000 used of 512000 gives 0.25, which
				// becomes 25%. 1 used of 3 gives 33.33, which becomes 33%.
				int val = (int)(((float) usedSize/(float) maxSize)*100);
				usedMemoryLabel.setText(String.valueOf(val)+"%");
			}
		}
		if(!percentToggleButton.isSelected())
		{
			// In byte mode this goes negative when the assets exceed the capacity: 600000 used of
			// 512000 shows -88000.
			availableMemoryLabel.setText(String.valueOf(maxSize - usedSize));
		}
		else
		{
			// Percent mode shows an overrun as 0%. Otherwise, for example, 384000 free of 512000
			// shows 75%.
			if(maxSize - usedSize < 0)
				availableMemoryLabel.setText("0%");
			else
			{
				int available = maxSize - usedSize;
				int val = (int)(((float) available/(float) maxSize)*100);
				availableMemoryLabel.setText(String.valueOf(val)+"%");
			}
		}
		
		// Red marks an overrun in both modes, so a 0% reading can be told apart from a location
		// that is exactly full.
		if((maxSize - usedSize) <0)
			availableMemoryLabel.setForeground(Color.red);
		else
			availableMemoryLabel.setForeground(Color.black);
		
		// The labels at the two ends of the bar follow the same mode: 0 and the capacity in bytes,
		// or 0% and 100%.
		if(!percentToggleButton.isSelected())
		{
			zeroPercentLabel.setText("0");
			onehundredPercentLabel.setText(String.valueOf(maxSize));
		}
		else
		{
			zeroPercentLabel.setText("0%");
			onehundredPercentLabel.setText("100%");
		}
		
		// Only schedules a repaint. paintBarGradient reads the capacity and the used size again
		// when it runs.
		barFill.repaint();
		
		
		summaryFileNameLabel.setText(AssetManager.getState().getMemoryLocationFileName(idx));
		
		// The summary calls index 0 internal and every other index external.
		if(idx == 0)
			summaryMemoryLocationLabel.setText("Internal");
		else
			summaryMemoryLocationLabel.setText("External");
	
		// Turns the format into the file extension shown in the summary.
		switch(AssetManager.getState().getMemoryLocationFormat(idx))
		{
			case INTERNAL:
				summaryFileFormatLabel.setText(".c");
				break;
			case HEX:
				summaryFileFormatLabel.setText(".hex");
				break;
			case BIN:
				summaryFileFormatLabel.setText(".bin");
				break;
		}
		
		// The address row appears only for HEX. For example, an address of 4096 is shown as
		// 0x1000.
		if(AssetManager.getState().getMemoryLocationFormat(idx)== MemoryLocation.Format.HEX)
		{
			summaryHexAddressValue.setVisible(true);
			summaryHexAddressLabel.setVisible(true);
			
			long address = AssetManager.getState().getMemoryLocationAddress(idx);
			
			summaryHexAddressValue.setText("0x" + Long.toHexString(address).toUpperCase());
		}
		else
		{
			summaryHexAddressValue.setVisible(false);
			summaryHexAddressLabel.setVisible(false);
		}
		
		// The counts cover the assets assigned to this location, looked up by its name.
		List<Asset> assets = AssetManager.getState().getAssetsUsingLocation(locationName);

		int imageCount = 0;
		int fontCount = 0;
		int stringCount = 0;
		int binaryCount = 0;
		
		for(Asset ast:assets)
		{
			switch(ast.getType())
			{
				case IMAGE:						
					imageCount++;
					break;
				// Fonts are counted by glyphs, not by font: each font's generated data adds its
				// glyphCount, and a font whose data is null adds nothing.
				case FONT:
					FontAsset font = (FontAsset)ast;
					FontAsset.FontData data = font.generateFontData();

					if(data != null)
						fontCount += data.glyphCount;
					break;
				case BINARY:
					binaryCount++;
					break;
				case STRINGTABLE:
					stringCount++;
					break;
			}
		}
		
		summaryImageCountLabel.setText(String.valueOf(imageCount));
		summaryStringTableCountLabel.setText(String.valueOf(stringCount));
		summaryFontGlyphCountLabel.setText(String.valueOf(fontCount));
		summaryBinaryCountLabel.setText(String.valueOf(binaryCount));
		
		// Setting the spinner can fire its change listener, which stores this same capacity back
		// into the state for this index.
		capacitySpinner.setValue(maxSize);
		// setText does not fire the field's action, so showing the name does not store it again.
		outputFileNameField.setText(AssetManager.getState().getMemoryLocationFileName(idx));
		
		// setSelected on a grouped button clears the others but fires no action event, so the
		// format is shown without being written back.
		switch (AssetManager.getState().getMemoryLocationFormat(idx))
		{
			case HEX:
				hexFileRadioButton.setSelected(true);
				break;
			case BIN:
				rawDataRadioButton.setSelected(true);
				break;
			case NONE:
				noneRadioButton.setSelected(true);
				break;
		}
		
		// Index 0 hides both the output type panel and the address panel. Other indices always
		// show the output type panel, and show the address panel only for HEX.
		if(idx == 0)
		{
			outputTypePanel.setVisible(false);
			hexAddressPanel.setVisible(false);
		}
		else
		{
			outputTypePanel.setVisible(true);
			hexAddressPanel.setVisible(AssetManager.getState().getMemoryLocationFormat(idx)== MemoryLocation.Format.HEX);
			
			
			if(AssetManager.getState().getMemoryLocationFormat(idx) == MemoryLocation.Format.HEX)
			{
				long address = AssetManager.getState().getMemoryLocationAddress(idx);
				// The field shows bare upper-case hex without 0x, which is the form
				// hexAddressFieldActionPerformed parses back.
				hexAddressField.setText(Long.toHexString(address).toUpperCase());
			}
		}
		
		AssetChartPanel.DataSet dataset = new AssetChartPanel.DataSet();
		
		// The same capacity as maxSize above, read again for the chart.
		int totalSize = AssetManager.getState().getMemoryLocationMaxSize(idx);
		dataset.imageSize = AssetManager.getState().getMemoryLocationSizeForType(idx, Asset.Type.IMAGE);
		dataset.stringTableSize = AssetManager.getState().getMemoryLocationSizeForType(idx, Asset.Type.STRINGTABLE);
		dataset.fontGlyphSize = AssetManager.getState().getMemoryLocationSizeForType(idx, Asset.Type.FONT);
		dataset.binarySize = AssetManager.getState().getMemoryLocationSizeForType(idx, Asset.Type.BINARY);
		// Unused is the capacity minus the four per-type sizes. For example, 512000 - 100000
		// images - 20000 strings - 50000 glyphs - 0 binaries = 342000. It is negative when the
		// location is over capacity.
		dataset.unusedSize = totalSize - dataset.imageSize - dataset.stringTableSize - dataset.fontGlyphSize - dataset.binarySize;
		
		// The percent flag is passed so the chart uses the same display mode as the labels.
		chartPanel.setDataset(dataset, percentToggleButton.isSelected());
				
		// Cleared before the rebuild so old row indices do not carry over to the new rows. The
		// selection listener then disables the asset buttons.
		assetTable.getSelectionModel().clearSelection();
		assetTable.rebuild(idx, null, showImagesButton.isSelected(), showFontsButton.isSelected(), showBinariesButton.isSelected());
	}
	
	/**
	 * Paints the used share of the capacity as a gradient bar on barFill, or fills the whole bar
	 * red when the location is over capacity.
	 */
	private void paintBarGradient(Graphics2D g)
	{
		int idx = locationList.getSelectedIndex();
		
		Dimension sz = barFill.getSize();
		
		// The sizes are read fresh from the state for the selected index on every paint,
		// independent of refreshPanels.
		int maxSize = AssetManager.getState().getMemoryLocationMaxSize(idx);
		int usedSize = AssetManager.getState().getMemoryLocationSize(idx);
		
		// An overrun fills the whole bar with solid red and returns before any gradient is drawn.
		if((maxSize - usedSize) <0)
		{
			g.setColor(Color.red);
			g.fillRect(0,0, sz.width, sz.height);
			return;
		}
		
		// The used fraction is scaled to the panel width: 256000 of 512000 on a 200 pixel bar
		// gives 100 pixels.
		float fwidth =(float)usedSize/(float)maxSize;
		fwidth *= sz.width;

		// The clip ends the fill at the used width, while the gradient below spans the full width.
		// A half-full bar therefore shows only green fading to yellow, and red appears only near
		// full.
		g.setClip(0,0,(int)fwidth, sz.height);
		
		Point2D start = new Point2D.Float(0,0);
		Point2D end = new Point2D.Float(sz.width, 0);
		
		// Gradient stops at the start, middle and end of the full bar width, paired with the three
		// colors below.
		float[] dist = {0.0f,0.5f,1.0f};
		
		Color[] colors = {Color.GREEN, Color.YELLOW, Color.RED};
		
		LinearGradientPaint pnt = new LinearGradientPaint(start, end, dist, colors);
		
		g.setPaint(pnt);
		g.fillRect(0,0,sz.width, sz.height);
	}
	/**
	 * Sets the edit, delete and move buttons from the current table selection. All three are
	 * disabled first, so an empty selection leaves them all off.
	 */
	void refreshAssetTableButtons()
	{
		int[] rows = assetTable.getSelectedRows();
		
		editAssetButton.setEnabled(false);
		deleteAssetButton.setEnabled(false);
		moveAssetButton.setEnabled(false);
		
		if(rows == null || rows.length == 0)
			return;
	
		
		// Edit needs exactly one row, and delete needs any selection. Move also needs at least two
		// locations so there is somewhere to move to; with only one location it stays disabled.
		editAssetButton.setEnabled(rows.length==1);
		deleteAssetButton.setEnabled(rows.length>0);
		moveAssetButton.setEnabled((rows.length>0) && (locationList.getModel().getSize()>1));
		
		
	}

}
