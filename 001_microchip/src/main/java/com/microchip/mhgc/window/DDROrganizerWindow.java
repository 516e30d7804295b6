/*
 * Builds a dockable Swing panel for laying out an external memory region, and keeps it in step
 * with the shared memory manager from AssetManager.getState(). Start address and size come from
 * the spinners or from a named profile in memoryprofiles.xml. The reserved blocks the user adds
 * and the frame-buffer blocks derived from display symbols are all stored in that manager, and the
 * table, the usage labels and the warnings read back from it on every refresh. Two listeners feed
 * changes back into the window: a GACListener for memory-manager updates and an EventHandler for
 * project-state and symbol-value events. The eventsEnabled flag keeps spinner edits and manager
 * updates from re-entering each other.
 */
package com.microchip.mhgc.window;

import com.microchip.utils.gac.GACListener;
import com.microchip.utils.gac.GACState;
import com.microchip.utils.gac.MemoryBlock;
import com.microchip.utils.gac.MemoryBlockFactory;
import com.microchip.mhgc.Designer;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.log.Log;
import com.microchip.mhgc.manager.Events;
import com.microchip.mhgc.state.StateManager;
import com.microchip.h3.database.DatabaseEvents;
import com.microchip.h3.database.component.FrameworkComponent;
import com.microchip.mh3.database.Database;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractSpinnerModel;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Window registered under the dock ID "DDROrganizerWindow". It owns no block data: every view and
 * handler reads or writes AssetManager.getState().getMemoryManager(), so the window and any other
 * observer of that manager see one shared list.
 */
@SuppressWarnings({"serial", "unchecked"})
public final class DDROrganizerWindow extends DockWindow
{
    ImageIcon image;

    MemoryTableModel memoryModel;
    StringCellRenderer renderer;
    DDRGACListener gacListener;
    // Re-entrancy guard shared by the two spinner listeners and DDRGACListener. It stays false for
    // the whole constructor until just before the default profile is loaded, so spinner model
    // setup does not push zeros into the memory manager.
    boolean eventsEnabled;

    @Override public String getDockID() { return "DDROrganizerWindow"; }
    @Override public String getWindowName() { return "DDR Organizer"; }
    @Override public String getOptionKey() { return "DDR_ORGANIZER"; }

    /**
     * we are listening to memory manager events in order to synchronize view
     */
    class DDRGACListener extends GACListener
    {
        /**
         * Called by the shared state when the memory manager changes. It copies the manager's
         * start and size into the spinners, then signals the table and refreshes the metrics.
         * While a spinner handler holds eventsEnabled at false, this returns at once, so a manager
         * update raised by that handler's own write is not echoed back.
         */
        public void memoryManagerUpdated()
        {
            if (!eventsEnabled) return;

            // refresh the window layout
            startSpinner.setValue(AssetManager.getState().getMemoryManager().getStartAddress());
            // The spinners are set before rebuild and recalculate because recalculate reads the
            // size from sizeSpinner, not from the manager.
            sizeSpinner.setValue(AssetManager.getState().getMemoryManager().getSize());
            memoryModel.rebuild();
            recalculate();
        }
    }
    
    // maxLayers, screenSize and bufferCount keep the last values read from the gfx_hal component.
    // If that component is later inactive, calculateFrameBuffers reuses them. At first they are
    // zero, so no frame buffers are made until gfx_hal has been found once.
    int maxLayers = 0;
    Dimension screenSize;
    int bufferCount = 0;
    // Sets up the window in a fixed order. Widgets are created first, then the table model and
    // renderers, then listeners and block factories on the shared state, then the profile list and
    // hex spinners. Only after that are events enabled and the default profile, frame buffers and
    // metrics computed.
    public DDROrganizerWindow()
    {
        screenSize = new Dimension(0,0);
        // Every widget field is null until initComponents runs, so nothing below may touch a
        // widget before this call.
        initComponents();

        image = new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/image_icon.png"));
        gacListener = new DDRGACListener();
        symbolListener = new DDRSymbolListener();

        // init memory block table
        memoryModel = new MemoryTableModel();
        // Replaces the placeholder model from initComponents with the live model, whose row index
        // equals the index in the memory manager's block list.
        blockTable.setModel(memoryModel);
        blockTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Single selection is assumed by the delete and move handlers, which act on getSelectedRow
        // only.
        blockTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e)
			{
				reenableButtons();			
			}});
		// Column widths: 0 is Type, 2 is Size and 3 is Offset. They are narrow and capped, so the
		// Name column (1) takes the remaining width.
		blockTable.getColumnModel().getColumn(0).setPreferredWidth(100);
		blockTable.getColumnModel().getColumn(0).setMaxWidth(120);
		blockTable.getColumnModel().getColumn(2).setPreferredWidth(100);
		blockTable.getColumnModel().getColumn(2).setMaxWidth(100);
		blockTable.getColumnModel().getColumn(3).setPreferredWidth(100);
		blockTable.getColumnModel().getColumn(3).setMaxWidth(100);

		// One renderer instance serves all four columns. It colours each cell from the block's
		// validity and editability.
		renderer = new StringCellRenderer();
        blockTable.getColumnModel().getColumn(0).setCellRenderer(renderer);
        blockTable.getColumnModel().getColumn(1).setCellRenderer(renderer);
        blockTable.getColumnModel().getColumn(2).setCellRenderer(renderer);
        blockTable.getColumnModel().getColumn(3).setCellRenderer(renderer);

        // The move buttons stay hidden until reenableButtons first sees a selected row.
        upButton.setVisible(false);
        downButton.setVisible(false);

        // The window registers itself with the shared state and the global event bus here. Nothing
        // in this class removes these listeners.
        AssetManager.getState().addListener(gacListener);
        Events.addHandler(symbolListener);
        // The factories let the memory manager create blocks of these two types by their type
        // strings, such as when rebuilding from stored data.
        AssetManager.getState().getMemoryManager().addFactory(new ReservedBlockFactory());
        AssetManager.getState().getMemoryManager().addFactory(new FrameBufferBlockFactory());

        // hook up prebuilt profiles
        OrderedDataModel model = new OrderedDataModel("model",
                DesignerManager.getJarPath().replace("mhgc.jar", "") 
                        + "memoryprofiles.xml");
        // The profile file sits beside the jar: the jar path with "mhgc.jar" removed, plus
        // "memoryprofiles.xml". Each Profile node adds one combo entry after a leading
        // placeholder.
        try
        {
            model.load();
            // Index 0 is always this placeholder after a successful load.
            // loadButtonActionPerformed and profileComboActionPerformed depend on that to ignore
            // it.
            profileCombo.addItem("(Select a profile)");
            List<DataNode> profilesList = model
                    .getRootNode()
                    .getChildrenByName("Profile");
            for (DataNode profileNode : profilesList)
            {
                profileCombo.addItem(profileNode.getAttribute("name"));
            }

        } catch (Exception ex)
        {
            // Any failure in load or parsing leaves this message as a combo item. Entries added
            // before the failure stay in the combo.
            profileCombo.addItem("(Failed to load memoryprofiles.xml)");
        }

        // LongModel keeps values between 0 and Long.MAX_VALUE. The hex formatter shows and parses
        // the text in base 16, so typing "1000" gives 4096.
        startSpinner.setModel(new LongModel());
        JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) startSpinner.getEditor();
        JFormattedTextField tf = editor.getTextField();
        tf.setEditable(true);
        // Each text field gets its own HexFormatterFactory, which creates a fresh HexFormatter.
        tf.setFormatterFactory(new HexFormatterFactory());
        tf.setHorizontalAlignment(SwingConstants.RIGHT);
        // Writes the start address to the memory manager with events turned off. Turning them off
        // makes a memoryManagerUpdated call raised by this write return early instead of resetting
        // the spinners, and the flag is restored afterwards.
        startSpinner.addChangeListener(new ChangeListener(){
            @Override
            public void stateChanged(ChangeEvent e)
            {
                if (!eventsEnabled) return;
                // If setStartAddress or recalculate throws, eventsEnabled stays false and every
                // later spinner and manager update is ignored.
                eventsEnabled = false;
                AssetManager.getState().getMemoryManager().setStartAddress((Long)startSpinner.getValue());
                recalculate();
                eventsEnabled = true;
            }});

        sizeSpinner.setModel(new LongModel());
        editor = (JSpinner.DefaultEditor) sizeSpinner.getEditor();
        tf=editor.getTextField();
        tf.setEditable(true);
        tf.setFormatterFactory(new HexFormatterFactory());
        tf.setHorizontalAlignment(SwingConstants.RIGHT);
        // Same guarded write-back as the start spinner, but for the region size. recalculate then
        // reads the new size straight from this spinner.
        sizeSpinner.addChangeListener(new ChangeListener(){
            @Override
            public void stateChanged(ChangeEvent e)
            {
                if (!eventsEnabled) return;
                eventsEnabled = false;
                AssetManager.getState().getMemoryManager().setSize((Long)sizeSpinner.getValue());
                recalculate();
                eventsEnabled = true;
            }});
        
        // Events are enabled before the default profile loads, so manager updates during
        // loadProfile reach memoryManagerUpdated and refresh the spinners.
        eventsEnabled = true;
        warningLabel.setVisible(false);
        warningIcon.setVisible(false);

        // auto-load default profile
		if (profileCombo.getItemCount() > 0)
		{
			// Loads the last combo item. When profiles loaded, that is the last Profile in the
			// file; otherwise it is the placeholder or the failure text. Neither matches a profile
			// name, so no blocks are loaded in that case.
			loadProfile((String)profileCombo.getItemAt(profileCombo.getItemCount()-1));
		}
		
		// Frame buffers are computed after the profile so removeAllOfType("Reserved") in
		// loadProfile cannot touch them, and recalculate runs last so it sees both sets of blocks.
		calculateFrameBuffers();
		recalculate();

        reenableButtons();
    }

    // Removes every "FrameBuffer" block and, if the checkbox is ticked, adds one block per layer
    // and buffer, sized from the display geometry and project colour mode. Removing first means
    // repeated calls never duplicate buffers. With the box unticked, the method only removes.
    private void calculateFrameBuffers()
    {

        // flush all frame buffers
        AssetManager.getState().getMemoryManager().removeAllOfType("FrameBuffer");
        
        // The checkbox is initialised as selected, and it is updated from the driver's
        // FrameBufferMemoryMode symbol by DDRSymbolListener.
        if (jCheckBox_DDRFrameBuffer.isSelected())
        {
			// get the screen size and buffer count from the HAL
			FrameworkComponent hal = (FrameworkComponent) (Object) Database.get().getComponentManager().getActiveComponent("gfx_hal");
			// When gfx_hal is not active, the previous screenSize, bufferCount and maxLayers are
			// reused unchanged.
			if (hal != null)
			{
				// DisplayOrientation is read as a String and parsed, so a non-numeric value throws
				// NumberFormatException out of this method.
				int orientation = Integer.valueOf((String)hal.getSymbolValue("DisplayOrientation"));
				// At 0 or 180 degrees the display width and height are used as they are. Other
				// angles fall to the swapped branch below.
				if (orientation == 0 || orientation == 180)
				{
					screenSize.width =  (Integer)Database.get().getComponentManager().getSymbolValue(null, "gfx_hal", "DisplayWidth");
					screenSize.height = (Integer)Database.get().getComponentManager().getSymbolValue(null, "gfx_hal", "DisplayHeight");
					// Non-positive symbol values fall back to 480 by 272 here, or 272 by 480 in
					// the rotated branch, so the fallback follows orientation too.
					if (screenSize.width <= 0) screenSize.width = 480;
					if (screenSize.height <= 0) screenSize.height = 272;
				}
				else
				{
					// For rotated displays the width and height symbols are swapped, so a 480 by
					// 272 panel at 90 degrees yields screenSize 272 wide and 480 high. The byte
					// count is the same, since only the product is used.
					screenSize.width =  (Integer)Database.get().getComponentManager().getSymbolValue(null, "gfx_hal", "DisplayHeight");
					screenSize.height = (Integer)Database.get().getComponentManager().getSymbolValue(null, "gfx_hal", "DisplayWidth");
					if (screenSize.width <= 0) screenSize.width = 272;
					if (screenSize.height <= 0) screenSize.height = 480;					
				}
								
				// A true DoubleBufferHint gives two buffers per layer; false gives one.
				bufferCount  = ((Boolean)hal.getSymbolValue("DoubleBufferHint")).booleanValue() ? 2 : 1;
				// HardwareLayerCountHint sets how many layers get buffers. With 2 layers and
				// double buffering, four blocks are added, named "Frame Layer 0 Buffer 0" through
				// "Frame Layer 1 Buffer 1".
				maxLayers = (Integer)hal.getSymbolValue("HardwareLayerCountHint");
			}        	

	        // interrogate the designer for the color mode    
	        Designer.ColorMode colorMode = Designer.ColorMode.valueOf(StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE));
	
	        // add a backing buffer for each layer (4 bytes per pixel for 24/32-bit modes, otherwise 2)
	        for (int layer = 0; layer < maxLayers; layer++)
	        {
	            for (int buffer = 0; buffer < bufferCount; buffer++)
	            {
	    			// The layer and buffer indices are kept on the block and written out by
	    			// writeData.
	    			FrameBufferBlock frameBuffBlock = new FrameBufferBlock("Frame Layer "+String.valueOf(layer)+" Buffer "+String.valueOf(buffer), layer, buffer);
	                int bytePerPixel = 0;
	                // RGBA_8888, RGB_888 and ARGB_8888 take 4 bytes per pixel. Every other colour
	                // mode takes 2.
	                if ((colorMode == Designer.ColorMode.RGBA_8888) || (colorMode == Designer.ColorMode.RGB_888)  || (colorMode == Designer.ColorMode.ARGB_8888))
	                	bytePerPixel = 4;
	                else
	                	bytePerPixel = 2;
	                    	
	                // Example: 480 by 272 at 4 bytes gives 522240 bytes (0x7F800) per buffer. The
	                // product is computed in int and then widened to long.
	                long size = screenSize.height * screenSize.width * bytePerPixel;
	                frameBuffBlock.setSize(size);
	                AssetManager.getState().getMemoryManager().addBlock(frameBuffBlock);
				}	
			}
        }
    }

	// Re-reads memoryprofiles.xml and applies each Profile whose name equals item. It replaces all
	// "Reserved" blocks with the profile's Block entries and sets the region start and size. An
	// item with no matching profile changes nothing. Any exception is logged, and blocks added
	// before it stay in the manager.
	private void loadProfile(String item)
    {
        try
        {
            // The file is loaded again rather than kept from the constructor, so edits to it are
            // picked up on each Load.
            OrderedDataModel model = new OrderedDataModel("model",
                    DesignerManager.getJarPath().replace("mhgc.jar", "") + "memoryprofiles.xml");
            model.load();
            List<DataNode> profilesList = model
                    .getRootNode()
                    .getChildrenByName("Profile");
            for (DataNode profileNode : profilesList)
            {
                // If the file has two profiles with the same name, both are applied in turn. The
                // second one's removeAllOfType clears the first's blocks, so the later profile
                // wins.
                if (profileNode.getAttribute("name").equals(item))
                {
                    // Clear the AssetManager's reserved list
                    AssetManager.getState().getMemoryManager().removeAllOfType("Reserved");

                    // load into the AssetManager/MemoryManager
                    AssetManager.getState().getMemoryManager().setStartAddress(Long.valueOf(profileNode.getAttribute("start"), 16));
                    // The profile's start, size and block attributes are hexadecimal strings, so
                    // size="100000" means 0x100000 bytes.
                    AssetManager.getState().getMemoryManager().setSize(Long.valueOf(profileNode.getAttribute("size"), 16));
                    // The profile must have a Blocks child. Without one, this call result is
                    // dereferenced and the exception lands in the catch below.
                    List<DataNode> blockList = profileNode.getFirstChildByName("Blocks").getChildrenByName("Block");
                    for (DataNode blockNode : blockList)
                    {
                        ReservedBlock userBlock = new ReservedBlock(blockNode.getAttribute("name"));
                        String startAddress = blockNode.getAttribute("start");
                        String size = blockNode.getAttribute("size");
                        userBlock.setStartAddress(Long.valueOf(startAddress, 16));
                        userBlock.setSize(Long.valueOf(size, 16));
                        // The profile file uses the attribute spelling "resizeable", while
                        // ReservedBlock.readData and writeData use "resizable". The two formats
                        // are not interchangeable.
                        userBlock.setMovable(blockNode.getBooleanAttribute("movable"));
                        userBlock.setResizeable(blockNode.getBooleanAttribute("resizeable"));
                        // renameable is set directly because ReservedBlock has no setter for it,
                        // so profile blocks show a read-only Name cell.
                        userBlock.renameable = false;
                        AssetManager.getState().getMemoryManager().addBlock(userBlock);
                    }
                }
            }
        } catch (Exception ex)
        {
            // The message is fixed for every failure. The specific cause goes to the log only
            // through printException.
            Log.write("Memory Profile Loader", Log.Severity.Error, Log.Level.ALL, "Failed to read memory profile definition file.");
            Log.printException(ex);
        }
    }

    // Receives bus events matching FILTER. It mirrors the driver's frame-buffer memory mode into
    // the checkbox, rebuilds frame buffers when the display geometry changes, and repaints all
    // windows on colour-mode or project-load changes.
    private class DDRSymbolListener implements EventHandler
    {
        public String getHandlerName() { return this.getClass().getSimpleName(); }

        /**
         * These three classes are the only event types this handler asks the bus to deliver.
         */
        @SuppressWarnings("rawtypes")
		private Class[] FILTER = new Class[] {
        		StateManager.StateChangedEvent.class,
        		StateManager.StateLoadedEvent.class,
                DatabaseEvents.SymbolValueChangedEvent.class,
        };
        
        public Class<?>[] getEventFilters()
        {
            return FILTER;
        }

        public void handleEvent(Event evt) throws Exception
        {
            // The cast through Object lets the instanceof check and cast compile whatever the
            // declared relation between Event and this event class.
            if ((Object) evt instanceof DatabaseEvents.SymbolValueChangedEvent)
            {            	
            	DatabaseEvents.SymbolValueChangedEvent dbEvt = (DatabaseEvents.SymbolValueChangedEvent) (Object) evt;
				// Only the FrameBufferMemoryMode symbol updates the checkbox. Any value containing
				// "DDR" selects it.
				if (dbEvt.sym.getID().equals("FrameBufferMemoryMode"))
				{
					FrameworkComponent glcd = (FrameworkComponent) (Object) Database.get().getComponentManager().getActiveComponent("gfx_driver_glcd");
					if (glcd != null)
					{
						String value = (String)glcd.getSymbolValue("FrameBufferMemoryMode");
						// setSelected does not fire ActionListeners in Swing, so this updates the
						// box without running jCheckBox_DDRFrameBufferActionPerformed and without
						// recomputing frame buffers.
						jCheckBox_DDRFrameBuffer.setSelected(value.contains("DDR"));
					}
				}

				// recalculate frame buffers when the display geometry changes
				if (dbEvt.sym.getID().equals("DisplayWidth") ||
					dbEvt.sym.getID().equals("DisplayHeight") ||
					dbEvt.sym.getID().equals("DisplayOrientation"))
				{
					// Width, height and orientation are the inputs to the buffer size, so a change
					// to any of them rebuilds all frame-buffer blocks.
					calculateFrameBuffers();
					blockTable.repaint();
				}
            }
            else if (evt instanceof StateManager.StateChangedEvent)
            {
                StateManager.StateChangedEvent stateEvt = (StateManager.StateChangedEvent)evt;
                // A colour-mode change only triggers a repaint here. Buffer sizes follow the new
                // mode the next time calculateFrameBuffers runs.
                if (stateEvt.propertyID == StateManager.PropertyID.PROJECT_COLOR_MODE)
                {
                    DesignerManager.repaintWindows();
                }
            }
            else if (evt instanceof StateManager.StateLoadedEvent)
            {
                DesignerManager.repaintWindows();
            }
        }
    }
    // Created in the constructor before Events.addHandler registers it.
    DDRSymbolListener symbolListener;

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings({ "rawtypes" })
    private void initComponents()
    {
        // All widgets are created before any property or layout call below refers to them.
        jLabel5 = new JLabel();
        profileCombo = new JComboBox();
        loadButton = new JButton();
        jPanel1 = new JPanel();
        sizeSpinner = new JSpinner();
        startSpinner = new JSpinner();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jPanel2 = new JPanel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        availableLabel = new JLabel();
        usedLabel = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jPanel3 = new JPanel();
        jToolBar1 = new JToolBar();
        addButton = new JButton();
        deleteButton = new JButton();
        upButton = new JButton();
        downButton = new JButton();
        jScrollPane2 = new JScrollPane();
        blockTable = new JTable();
        warningIcon = new JLabel();
        warningLabel = new JLabel();
        jRadioButton_Unsorted = new JRadioButton();
        jRadioButton_Ascending = new JRadioButton();
        jRadioButton_Descending = new JRadioButton();
        jLabel11 = new JLabel();
        jPanel4 = new JPanel();
        jLabel10 = new JLabel();
        jCheckBox_DDRFrameBuffer = new JCheckBox();

        // Font and text setup for the profile row. The combo and Load button get their listeners
        // just below.
        jLabel5.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel5.setText("Load Memory Profile:");

        profileCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                profileComboActionPerformed(evt);
            }
        });

        loadButton.setText("Load");
        // Load starts disabled and is enabled only when a real profile, not the index-0
        // placeholder, is selected.
        loadButton.setEnabled(false);
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                loadButtonActionPerformed(evt);
            }
        });

        // Start/size panel: each spinner sits behind a fixed "0x" label, since the hex formatter
        // shows digits without a prefix.
        jPanel1.setBorder(BorderFactory.createTitledBorder("Memory Size"));

        sizeSpinner.setFont(new Font("Tahoma", 0, 12)); // NOI18N

        startSpinner.setFont(new Font("Tahoma", 0, 12)); // NOI18N

        jLabel2.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel2.setText("Size (bytes):");

        jLabel1.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel1.setText("Start Address:");

        jLabel6.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel6.setText("0x");

        jLabel7.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel7.setText("0x");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sizeSpinner))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(startSpinner, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(startSpinner, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sizeSpinner, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2))
        );

        jPanel2.setBorder(BorderFactory.createTitledBorder("Usage Metrics (bytes)"));

        jLabel3.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel3.setText("Available:");

        jLabel4.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel4.setText("Used:");

        availableLabel.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        availableLabel.setHorizontalAlignment(SwingConstants.LEFT);
        // Placeholder text. recalculate overwrites both usage labels before the window is shown.
        availableLabel.setText("jLabel6");

        usedLabel.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        usedLabel.setHorizontalAlignment(SwingConstants.LEFT);
        usedLabel.setText("jLabel6");
        usedLabel.setFocusable(false);
        usedLabel.setHorizontalTextPosition(SwingConstants.LEFT);

        jLabel8.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel8.setText("0x");

        jLabel9.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel9.setText("0x");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel8)
                    .addComponent(jLabel9))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(usedLabel, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                    .addComponent(availableLabel, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                .addGap(255, 255, 255))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(usedLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(availableLabel, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addGap(3, 3, 3))
        );

        jPanel3.setBorder(BorderFactory.createTitledBorder("Known Memory Consumers"));

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        addButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png"))); // NOI18N
        addButton.setToolTipText("Create Reserved Block");
        addButton.setFocusable(false);
        addButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                addButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(addButton);

        deleteButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_delete.png"))); // NOI18N
        deleteButton.setToolTipText("Delete Reserved Block");
        // Delete starts disabled; reenableButtons turns it on for a selected block that is
        // removable and not a frame buffer.
        deleteButton.setEnabled(false);
        deleteButton.setFocusable(false);
        deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                deleteButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteButton);

        upButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/raise.png"))); // NOI18N
        upButton.setEnabled(false);
        upButton.setFocusable(false);
        upButton.setHorizontalTextPosition(SwingConstants.CENTER);
        upButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                upButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(upButton);

        downButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/lower.png"))); // NOI18N
        downButton.setEnabled(false);
        downButton.setFocusable(false);
        downButton.setHorizontalTextPosition(SwingConstants.CENTER);
        downButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                downButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(downButton);

        jScrollPane2.setBorder(null);

        // Four-column dummy model. The constructor replaces it with MemoryTableModel right after
        // initComponents returns.
        blockTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        blockTable.setFillsViewportHeight(true);
        jScrollPane2.setViewportView(blockTable);

        warningIcon.setHorizontalAlignment(SwingConstants.CENTER);
        warningIcon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/warning_icon_sm.png"))); // NOI18N

        warningLabel.setForeground(Color.red);
        warningLabel.setText("jLabel11");

        // The three sort radio buttons are not put in a ButtonGroup, so each handler clears the
        // other two itself.
        jRadioButton_Unsorted.setSelected(true);
        jRadioButton_Unsorted.setText("Unsorted");
        jRadioButton_Unsorted.setFocusable(false);
        jRadioButton_Unsorted.setVerticalTextPosition(SwingConstants.BOTTOM);
        jRadioButton_Unsorted.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                jRadioButton_UnsortedActionPerformed(evt);
            }
        });

        jRadioButton_Ascending.setText("Ascending");
        jRadioButton_Ascending.setFocusable(false);
        jRadioButton_Ascending.setVerticalTextPosition(SwingConstants.BOTTOM);
        jRadioButton_Ascending.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                jRadioButton_AscendingActionPerformed(evt);
            }
        });

        jRadioButton_Descending.setText("Descending");
        jRadioButton_Descending.setFocusable(false);
        jRadioButton_Descending.setVerticalTextPosition(SwingConstants.BOTTOM);
        jRadioButton_Descending.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                jRadioButton_DescendingActionPerformed(evt);
            }
        });

        jLabel11.setText("Sort");
        jLabel11.setPreferredSize(new Dimension(30, 23));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 544, Short.MAX_VALUE)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButton_Descending)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButton_Ascending)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButton_Unsorted)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(warningIcon, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
            .addComponent(warningLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jRadioButton_Descending, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jRadioButton_Ascending, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jRadioButton_Unsorted))
                            .addComponent(warningIcon, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 18, Short.MAX_VALUE)))
                .addGap(3, 3, 3)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 226, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(warningLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
        );

        jPanel4.setBorder(BorderFactory.createTitledBorder("Frame Buffers"));

        jLabel10.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel10.setText("Use DDR for Frame Buffers");

        // Ticked by default, so the first calculateFrameBuffers call in the constructor creates
        // frame-buffer blocks.
        jCheckBox_DDRFrameBuffer.setSelected(true);
        jCheckBox_DDRFrameBuffer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                jCheckBox_DDRFrameBufferActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(46, 46, 46)
                .addComponent(jCheckBox_DDRFrameBuffer)
                .addGap(316, 316, 316))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
            .addComponent(jCheckBox_DDRFrameBuffer)
        );

        // Top-level vertical order: profile row, memory size panel, usage metrics, frame buffer
        // panel, then the block table panel.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(profileCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(loadButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(profileCombo, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addComponent(loadButton))
                .addGap(18, 18, 18)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            )
        );

    }

    // Applies the selected profile, then rebuilds frame buffers, metrics and button states in the
    // same order the constructor uses.
    private void loadButtonActionPerformed(ActionEvent evt)
    {
        // Index 0 is the placeholder or the failure text, so it is ignored, and so is an empty
        // combo.
        if (profileCombo.getItemCount() == 0 || profileCombo.getSelectedIndex() == 0)
        {
            return;
        }
        loadProfile((String) profileCombo.getSelectedItem());
        calculateFrameBuffers();
        recalculate();
        reenableButtons();
    }

    private void profileComboActionPerformed(ActionEvent evt)
    {
        // Any index above 0 is a profile entry; 0 or -1 disables Load.
        loadButton.setEnabled(profileCombo.getSelectedIndex() > 0);
    }

    // Adds a movable, resizable, renameable reserved block. Its start and size stay at the field
    // defaults of 0 until edited in the table.
    private void addButtonActionPerformed(ActionEvent evt)
    {
        ReservedBlock resBlock = new ReservedBlock("Reserved Block");
        resBlock.setMovable(true);
        resBlock.setResizeable(true);
        AssetManager.getState().getMemoryManager().addBlock(resBlock);
        reenableButtons();
    }

    // The button is only enabled with a row selected, and the table row index is used directly as
    // the block list index.
    private void deleteButtonActionPerformed(ActionEvent evt)
    {
        // The lookup runs before removeBlock, so the index still refers to the block shown in the
        // selected row.
        MemoryBlock blk = 
            AssetManager.getState().getMemoryManager().getBlockList().get(blockTable.getSelectedRow());
        AssetManager.getState().getMemoryManager().removeBlock(blk);
        blockTable.clearSelection();
        reenableButtons();
        blockTable.repaint();
    }

    // Moves the selected block one place earlier in the list. Sorting is switched to unsorted
    // first so that a manual order is not replaced by a sorted one.
    private void upButtonActionPerformed(ActionEvent evt)
    {
        jRadioButton_Unsorted.setSelected(true);
        jRadioButton_Descending.setSelected(false);
        jRadioButton_Ascending.setSelected(false);

        // The radio buttons above are changed directly to match, because setSelected does not run
        // their action handlers.
        AssetManager.getState().getMemoryManager().setSortTactic(SortOrder.UNSORTED);
        MemoryBlock blk = 
            AssetManager.getState().getMemoryManager().getBlockList().get(blockTable.getSelectedRow());
        AssetManager.getState().getMemoryManager().moveBlockUp(blk);
        reenableButtons();
        blockTable.repaint();
        // The lead selection is set from the row selected after the move and repaint, shifted by
        // one toward the moved block.
        blockTable.getSelectionModel().setLeadSelectionIndex(blockTable.getSelectedRow() - 1);
    }

    private void downButtonActionPerformed(ActionEvent evt)
    {
        jRadioButton_Unsorted.setSelected(true);
        jRadioButton_Descending.setSelected(false);
        jRadioButton_Ascending.setSelected(false);

        AssetManager.getState().getMemoryManager().setSortTactic(SortOrder.UNSORTED);
        MemoryBlock blk = 
            AssetManager.getState().getMemoryManager().getBlockList().get(blockTable.getSelectedRow());
        AssetManager.getState().getMemoryManager().moveBlockDown(blk);
        reenableButtons();
        blockTable.repaint();
        // Mirror of the up handler: the lead selection follows the block one row down.
        blockTable.getSelectionModel().setLeadSelectionIndex(blockTable.getSelectedRow() + 1);
    }

    // Pushes the checkbox state to the driver symbol as "DDR" or "INT_SRAM", then rebuilds frame
    // buffers. Unticking removes all frame-buffer blocks and adds none.
    private void jCheckBox_DDRFrameBufferActionPerformed(ActionEvent evt)
    {
    	// If the gfx_driver_glcd component is not active, glcd is null and the driver setting is
    	// skipped; the frame buffers are still recalculated.
    	FrameworkComponent glcd = (FrameworkComponent) (Object) Database.get().getComponentManager().getActiveComponent("gfx_driver_glcd");
    	if (glcd != null && jCheckBox_DDRFrameBuffer.isSelected())
    	{
    		// Setting the symbol may raise a SymbolValueChangedEvent that DDRSymbolListener turns
    		// back into a setSelected with the same value.
    		glcd.setSymbolUserValue("FrameBufferMemoryMode", "DDR");
    	}
    	else if (glcd != null)
    	{    		
    		glcd.setSymbolUserValue("FrameBufferMemoryMode", "INT_SRAM");
    	}
    	
		// create the frame buffer model
        calculateFrameBuffers();
        
        // update the memory model
        blockTable.repaint();
        reenableButtons();
    }

    // Applies ascending order to the block list through the memory manager and repaints.
    private void jRadioButton_AscendingActionPerformed(ActionEvent evt)
    {
        // When the click leaves this button unselected, the other buttons are not cleared, but the
        // ascending tactic is still applied and reconfigured.
        if (jRadioButton_Ascending.isSelected())
        {
            jRadioButton_Descending.setSelected(false);
            jRadioButton_Unsorted.setSelected(false);
        }
        // setSortTactic records the order and reconfigure applies it. The table reads the list
        // live, so repaint is enough to show the new order.
        AssetManager.getState().getMemoryManager().setSortTactic(SortOrder.ASCENDING);
        AssetManager.getState().getMemoryManager().reconfigure();
        blockTable.repaint();
        reenableButtons();
    }

    // Restores the unsorted tactic; the other two buttons are cleared only if this one ends up
    // selected.
    private void jRadioButton_UnsortedActionPerformed(ActionEvent evt)
    {
        if (jRadioButton_Unsorted.isSelected())
        {
            jRadioButton_Descending.setSelected(false);
            jRadioButton_Ascending.setSelected(false);
        }
        AssetManager.getState().getMemoryManager().setSortTactic(SortOrder.UNSORTED);
        AssetManager.getState().getMemoryManager().reconfigure();
        blockTable.repaint();
        reenableButtons();
    }

    // Descending counterpart of the ascending handler, with the same button clearing and
    // reconfigure step.
    private void jRadioButton_DescendingActionPerformed(ActionEvent evt)
    {
        if (jRadioButton_Descending.isSelected())
        {
            jRadioButton_Ascending.setSelected(false);
            jRadioButton_Unsorted.setSelected(false);
        }
        AssetManager.getState().getMemoryManager().setSortTactic(SortOrder.DESCENDING);
        AssetManager.getState().getMemoryManager().reconfigure();
        blockTable.repaint();
        reenableButtons();
    }

    // Table model with no stored rows: each call reads the memory manager's current block list.
    // Row i is always block i, so sorting or removal in the manager shows up on the next repaint.
    // Size and offset are shown and edited as upper-case hex strings.
    class MemoryTableModel implements TableModel
    {
        /**
         * Listeners added by JTable. They are notified only through notifyListeners, which rebuild
         * calls; the edit and button handlers use repaint instead.
         */
        List<TableModelListener> _listeners = new ArrayList<TableModelListener>();

        public MemoryTableModel()
        {
        }

        /**
         * The row count follows the live block list, so a block added elsewhere appears at the
         * next layout or repaint.
         */
        public int getRowCount()
        {
            return AssetManager.getState().getMemoryManager().getBlockList().size();
        }

        public int getColumnCount()
        {
            return 4;
        }

        public String getColumnName(int columnIndex)
        {
            switch (columnIndex)
            {
                case 0:
                    return "Type";
                case 1:
                    return "Name";
                case 2:
                    return "Size (Bytes)";
                case 3:
                    return "Offset";
            }
            return null;
        }

        public Class<?> getColumnClass(int columnIndex)
        {
            switch (columnIndex)
            {
                case 0:
                    return String.class;
                case 1:
                    return String.class;
                case 2:
                    return String.class;
                case 3:
                    return String.class;
            }
            return null;
        }

        /**
         * Name is editable only for renameable blocks and Size only for resizable ones. Offset is
         * editable only for a block that is unmanaged and movable, so frame buffers (managed)
         * never have an editable offset. Type is never editable.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            MemoryBlock blk = AssetManager.getState().getMemoryManager().getBlockList().get(rowIndex);
            switch (columnIndex)
            {
                case 1:
                    return blk.canRename();
                case 2:
                    return blk.isResizable();
                case 3:
                    return !blk.isManaged() && blk.isMovable();
            }
            return false;
        }

        /**
         * Size and offset are returned as upper-case hex without a prefix, so a size of 522240
         * shows as "7F800".
         */
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            List<MemoryBlock> list = AssetManager.getState().getMemoryManager().getBlockList();
            switch (columnIndex)
            {
                case 0:
                    return list.get(rowIndex).getType();
                case 1:
                    return list.get(rowIndex).getName();
                case 2:
                    return Long.toHexString(list.get(rowIndex).getSize()).toUpperCase();
                case 3:
                    return Long.toHexString(list.get(rowIndex).getStartAddress()).toUpperCase();
            }
            return null;
        }

        /**
         * Edits to Size and Offset are parsed as base-16 text. A non-hex entry throws
         * NumberFormatException from Long.valueOf, and the block is left unchanged. Column 0 edits
         * are ignored.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
            List<MemoryBlock> list = AssetManager.getState().getMemoryManager().getBlockList();
            switch (columnIndex)
            {
                case 1:
                    list.get(rowIndex).setName((String) aValue);
                    break;
                case 2:
                    list.get(rowIndex).setSize(Long.valueOf((String)aValue, 16));
                    break;
                case 3:
                    list.get(rowIndex).setStartAddress(Long.valueOf((String)aValue, 16));
                    break;
            }
        }

        public void addTableModelListener(TableModelListener l)
        {
            _listeners.add(l);
        }

        public void removeTableModelListener(TableModelListener l)
        {
            _listeners.remove(l);
        }

        /**
         * notify all of the listeners registered to this model
         */
        public void notifyListeners(int row, int col)
        {
            // TableModelEvent's two-int constructor takes a row and a column, so row and col are
            // passed through in that sense.
            TableModelEvent evt = new TableModelEvent(this, row, col);
            Iterator<TableModelListener> lItr = _listeners.iterator();
            while (lItr.hasNext())
            {
                lItr.next().tableChanged(evt);
            }
            // Metrics are recomputed after every notification so the usage labels match the table.
            recalculate();
        }

        /**
         * Notify listeners that something major (new list?) 
         * has changed in this model.
         */
        public void rebuild() 
        { 
            // With an empty block list, size minus 1 is -1.
            List<MemoryBlock> list = AssetManager.getState().getMemoryManager().getBlockList();
            notifyListeners(0, list.size() - 1);
    		// Column 0 is pinned at exactly 120 pixels, and columns 2 and 3 at exactly 100 by
    		// equal min and max widths. All four columns get the shared renderer again.
    		blockTable.getColumnModel().getColumn(0).setPreferredWidth(100);
    		blockTable.getColumnModel().getColumn(0).setMinWidth(120);
    		blockTable.getColumnModel().getColumn(0).setMaxWidth(120);
    		blockTable.getColumnModel().getColumn(2).setPreferredWidth(100);
    		blockTable.getColumnModel().getColumn(2).setMinWidth(100);
    		blockTable.getColumnModel().getColumn(2).setMaxWidth(100);
    		blockTable.getColumnModel().getColumn(3).setMinWidth(100);
    		blockTable.getColumnModel().getColumn(3).setPreferredWidth(100);
    		blockTable.getColumnModel().getColumn(3).setMaxWidth(100);
            blockTable.getColumnModel().getColumn(0).setCellRenderer(renderer);
            blockTable.getColumnModel().getColumn(1).setCellRenderer(renderer);
            blockTable.getColumnModel().getColumn(2).setCellRenderer(renderer);
            blockTable.getColumnModel().getColumn(3).setCellRenderer(renderer);           
            // recalculate also ran inside notifyListeners above, so it runs twice per rebuild.
            recalculate();
        }
    }

    // Converts spinner text to and from Long in base 16. "1A" parses to 26, and 26 prints back as
    // "1A".
    private static class HexFormatter extends DefaultFormatter
    {
        @Override
        public Object stringToValue(String text) throws ParseException
        {
            try
            {
                return Long.valueOf(text, 16);
            } catch (NumberFormatException nfe)
            {
                // Turning NumberFormatException into ParseException lets JFormattedTextField treat
                // the text as an invalid edit instead of failing with an unchecked exception.
                throw new ParseException(text, 0);
            }
        }

        @Override
        public String valueToString(Object value) throws ParseException
        {            
            // Upper case matches the table's hex columns, so the spinners and table show addresses
            // the same way.
            return Long.toString((Long)value, 16).toUpperCase();
        }
    }

    // Gives each formatted field a new HexFormatter for every formatter request.
    private static class HexFormatterFactory
            extends DefaultFormatterFactory
    {
        @Override
        public JFormattedTextField.AbstractFormatter getDefaultFormatter()
        {
            return new HexFormatter();
        }
    }

    // Spinner model for non-negative longs with step 1. Values from setValue are clamped to
    // 0..Long.MAX_VALUE, and a change event fires only when the stored value actually changes. The
    // arrow step methods stop at the bounds instead of wrapping.
    private class LongModel
            extends AbstractSpinnerModel
    {
        private Long value;
        private final Long stepSize;
        private final Long minimum;
        private final Long maximum;

        public LongModel()
        {
        	value = 0L;
        	minimum = 0L;
        	maximum = Long.MAX_VALUE;
            stepSize = 1L;
        }

        public Object getValue()
        {
            return value;
        }

        /**
         * The early return on an equal value stops memoryManagerUpdated's setValue calls from
         * firing the spinner listeners when nothing changed.
         */
        public void setValue(Object value)
        {
            // only fire event when actually changing the value.
            if (this.value.equals(value))
            {
                return;
            }

            // assert bounds
            if ((Long)value < minimum)
            {
                value = minimum;
            }
            if ((Long)value > maximum)
            {
                value = maximum;
            }
            // Example: setValue(-5L) stores 0 and fires, and setValue(0L) afterwards returns with
            // no event.
            this.value = (Long)value;
            fireStateChanged();
        }

        /**
         * Returns Long.MAX_VALUE unchanged at the top. Below it, value plus 1 cannot exceed the
         * maximum, so the sum cannot overflow.
         */
        public Object getNextValue()
        {
            if (value.equals(maximum))
            {
                return value;
            }

            // With stepSize 1 this test only matters for a larger step; for the current step it is
            // never true once the equality test has passed.
            if (value + stepSize > maximum)
            {
                return maximum;
            }

            return value + stepSize;

        }

        /**
         * At 0 the down arrow returns 0, so the spinner cannot go negative.
         */
        public Object getPreviousValue()
        {
            if (value.equals(minimum))
            {
                return value;
            }

            if (value - stepSize < minimum)
            {
                return minimum;
            } else
            {
                return value - stepSize;
            }
        }
    }

    /**
     * update the usage metrics and warnings from the current block list
     */
    private void recalculate()
    {
        // Only the size spinner feeds the checks below. The start value is read but is not used in
        // any computation.
        long start = (Long)startSpinner.getValue();
        long size = (Long)sizeSpinner.getValue();

        warningLabel.setVisible(false);
        warningIcon.setVisible(false);

        // A zero size is reported before any summing, and both labels show ERROR.
        if (size == (long)0)
        {
            usedLabel.setText("ERROR");
            availableLabel.setText("ERROR");
            warningLabel.setVisible(true);
            warningLabel.setText("DDR memory size is configured as zero.");
            warningIcon.setVisible(true);
            return;
        }

        // make sure we arent exceeding the available size
        long used = 0L;
        // Used space is summed by parsing each row's hex Size text back to a number. Example:
        // blocks of 0x4000 and 0x8000 give used = 0xC000.
        for (int i = 0; i < memoryModel.getRowCount(); i++)
        {
            Long sz = Long.valueOf((String)memoryModel.getValueAt(i, 2), 16);
            used += sz;
        }

        // With size 0x10000 and used 0xC000 the check passes and Available shows 4000. If used
        // were 0x11000, both labels would show ERROR and the later checks would be skipped.
        if (used > size)
        {
            usedLabel.setText("ERROR");
            availableLabel.setText("ERROR");
            warningLabel.setVisible(true);
            warningLabel.setText("Used memory exceeds available space.");
            warningIcon.setVisible(true);
            return;
        }

        // Both labels show hex without a prefix, following the "0x" labels in the panel.
        usedLabel.setText(Long.toHexString(used).toUpperCase());
        availableLabel.setText(Long.toHexString(size - used).toUpperCase());			
        // Only one warning is shown: overlapping unmanaged blocks take priority over the size
        // check, which runs only when locations are valid.
        if (!AssetManager.getState().getMemoryManager().areLocationsValid())
        {
            warningLabel.setVisible(true);
            warningLabel.setText("Unmanaged blocks are overlapping.");
            warningIcon.setVisible(true);
        } else if (!AssetManager.getState().getMemoryManager().areSizesValid())
        {
            warningLabel.setVisible(true);
            warningLabel.setText("Blocks exceeding space constraints.");
            warningIcon.setVisible(true);
        }
    }

    // Lets the memory manager create a reserved block by the type string "ReservedUserBlock",
    // which is the node name ReservedBlock.createDataNode writes.
    private static class ReservedBlockFactory
            implements MemoryBlockFactory
    {
        public String getType()
        {
            return "ReservedUserBlock";
        }

        public MemoryBlock create()
        {
            return new ReservedBlock("Reserved Block");
        }
    }

    // User-defined or profile-defined block with its own name, address, size and flags. Each
    // setter compares with the current value and calls notifyStateChanged only on a real change.
    // getType returns "Reserved", the type loadProfile clears before applying a profile.
    private static class ReservedBlock
            extends MemoryBlock
    {
        private String name;
        private boolean renameable;
        private long startAddress;
        private long size;
        private boolean movable;
        private boolean resizable;

        /**
         * New blocks are renameable with address and size 0 and both flags false. Callers set
         * movable and resizable explicitly.
         */
        public ReservedBlock(String name)
        {
            this.name = name;
            renameable = true;
        }

        public GACState getState()
        {
            return AssetManager.getState();
        }

        public String getType()
        {
            return "Reserved";
        }

        public String getName()
        {
            return name;
        }

        /**
         * Equal names are skipped with equals, so a null name passed here does not throw, but a
         * null stored name would.
         */
        public void setName(String name)
        {
            if (this.name.equals(name))
                return;

            this.name = name;
            notifyStateChanged();
        }

        public boolean canRename()
        {
            return renameable;
        }

        public long getStartAddress()
        {
            return startAddress;
        }

        public void setStartAddress(long addr)
        {
            if (startAddress == addr)
                return;

            startAddress = addr;
            notifyStateChanged();
        }

        public long getSize()
        {
            return size;
        }

        public void setSize(long sz)
        {
            if (size == sz)
                return;

            size = sz;
            notifyStateChanged();
        }

        public boolean isMovable()
        {
            return movable;
        }

        public void setMovable(boolean b)
        {
            if (movable == b)
                return;

            movable = b;
            notifyStateChanged();
        }

        public boolean isResizable()
        {
            return resizable;
        }

        public void setResizeable(boolean b)
        {
            if (resizable == b)
                return;

            resizable = b;
            notifyStateChanged();
        }

        /**
         * Enabled is fixed at true and setEnabled ignores its argument, so this block cannot be
         * disabled.
         */
        public boolean getEnabled()
        {
            return true;
        }

        public void setEnabled(boolean b)
        {
        }

        public boolean isRemovable()
        {
            return true;
        }

        /**
         * Unmanaged, so MemoryTableModel makes the Offset cell editable whenever the block is
         * movable.
         */
        public boolean isManaged()
        {
            return false;
        }

        public void setManagable(boolean b)
        {
        }

        protected DataNode createDataNode()
        {
            return new DataNode("ReservedUserBlock");
        }

        /**
         * Sets fields directly without notifyStateChanged. The attribute names match writeData, so
         * a block written and read back keeps all six values.
         */
        public void readData(DataNode blockNode)
        {
            name = blockNode.getAttribute("name");
            renameable = blockNode.getBooleanAttribute("renameable");
            startAddress = blockNode.getLongAttribute("address");
            size = blockNode.getLongAttribute("size");
            movable = blockNode.getBooleanAttribute("movable");
            resizable = blockNode.getBooleanAttribute("resizable");
        }

        /**
         * Appends one "ReservedUserBlock" child under blocksNode holding the six persisted
         * properties.
         */
        public void writeData(DataNode blocksNode)
        {
            DataNode node = createDataNode();
            blocksNode.addChild(node);
            node.setAttribute("name", getName());
            node.setBooleanAttribute("renameable", canRename());
            node.setLongAttribute("address", getStartAddress());
            node.setLongAttribute("size", getSize());
            node.setBooleanAttribute("movable", isMovable());
            node.setBooleanAttribute("resizable", isResizable());
        }
    }

    // Lets the memory manager create frame-buffer blocks by the type string "FrameBufferBlock",
    // matching FrameBufferBlock.createDataNode. A new block starts at layer 0, buffer 0.
    private static class FrameBufferBlockFactory
            implements MemoryBlockFactory
    {
        public String getType()
        {
            return "FrameBufferBlock";
        }

        public MemoryBlock create()
        {
            return new FrameBufferBlock("Frame Buffer Block",0,0);
        }
    }

    // Block for one frame buffer of one display layer, created by calculateFrameBuffers. It is
    // movable but not renameable or resizable, and it is managed, so the table never lets the user
    // edit its name, size or offset. Its type "FrameBuffer" is what removeAllOfType and
    // reenableButtons match on.
    public static class FrameBufferBlock
            extends MemoryBlock
    {
        private String name;
        private boolean renameable;
        private long startAddress;
        private long size;
        private boolean movable;
        private boolean resizable;
        private int layer;
        private int buffer;

        /**
         * Only name, layer and buffer come from the caller. The flags are fixed here, and the size
         * is set by calculateFrameBuffers after construction.
         */
        public FrameBufferBlock(String name, int layer, int buffer)
        {
            this.name = name;
            renameable = false;
            movable = true;
            resizable = false;
            this.layer = layer;
            this.buffer = buffer;
        }

        public int getLayer() { return layer; }
        public int getBuffer() { return buffer; }
        
        public GACState getState()
        {
            return AssetManager.getState();
        }

        public String getType()
        {
            return "FrameBuffer";
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            if (this.name.equals(name))
                return;

            this.name = name;
            notifyStateChanged();
        }

        public boolean canRename()
        {
            return renameable;
        }

        public long getStartAddress()
        {
            return startAddress;
        }

        public void setStartAddress(long addr)
        {
            if (startAddress == addr)
                return;

            startAddress = addr;
            notifyStateChanged();
        }

        public long getSize()
        {
            return size;
        }

        public void setSize(long sz)
        {
            if (size == sz)
                return;

            size = sz;
            notifyStateChanged();
        }

        public boolean isMovable()
        {
            return movable;
        }

        public boolean isResizable()
        {
            return resizable;
        }

        public boolean getEnabled()
        {
            return true;
        }

        public void setEnabled(boolean b)
        {
        }

        public boolean isRemovable()
        {
            return true;
        }

        /**
         * Managed blocks are rendered with the non-editable background in the Offset column even
         * when valid.
         */
        public boolean isManaged()
        {
            return true;
        }

        public void setManagable(boolean b)
        {
        }

        protected DataNode createDataNode()
        {
            return new DataNode("FrameBufferBlock");
        }

        /**
         * Also restores layer and buffer, which ReservedBlock does not store.
         */
        public void readData(DataNode blockNode)
        {
            name = blockNode.getAttribute("name");
            renameable = blockNode.getBooleanAttribute("renameable");
            startAddress = blockNode.getLongAttribute("address");
            size = blockNode.getLongAttribute("size");
            movable = blockNode.getBooleanAttribute("movable");
            resizable = blockNode.getBooleanAttribute("resizable");
            layer = blockNode.getIntegerAttribute("layer");
            buffer = blockNode.getIntegerAttribute("buffer");
        }

        /**
         * Same six attributes as ReservedBlock plus layer and buffer, under a "FrameBufferBlock"
         * node.
         */
        public void writeData(DataNode blocksNode)
        {
            DataNode node = createDataNode();
            blocksNode.addChild(node);
            node.setAttribute("name", getName());
            node.setBooleanAttribute("renameable", canRename());
            node.setLongAttribute("address", getStartAddress());
            node.setLongAttribute("size", getSize());
            node.setBooleanAttribute("movable", isMovable());
            node.setBooleanAttribute("resizable", isResizable());
            node.setIntegerAttribute("layer", layer);
            node.setIntegerAttribute("buffer", buffer);
        }
    }

    // Colours each cell by three rules: selected cells use the table's selection colours; invalid
    // blocks get a fixed tint; among valid blocks, editable cells get the table background and the
    // rest the system control colour. It returns one shared JLabel rather than the renderer
    // itself.
    class StringCellRenderer
            extends DefaultTableCellRenderer
    {
        /**
         * Reused for every cell. This works because JTable only paints the returned component and
         * does not keep it.
         */
        JLabel label = new JLabel();

        @Override
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column)
        {
            // The row is used directly as the block list index, matching MemoryTableModel.
            MemoryBlock blk = AssetManager.getState().getMemoryManager().getBlockList().get(row);
            label.setText((String)value);
            label.setOpaque(true);
            label.setFont(table.getFont());
            // Validity comes from the memory manager's per-block check, the same manager
            // recalculate asks about overlaps and sizes.
            boolean valid = AssetManager.getState().getMemoryManager().isBlockValid(blk);
            switch (column)
            {
                case 0:
                    label.setHorizontalAlignment(SwingConstants.CENTER);
                    break;
                case 1:
                    label.setHorizontalAlignment(SwingConstants.LEFT);
                    break;
                case 2:
                    label.setHorizontalAlignment(SwingConstants.CENTER);
                    break;
                case 3:
                    label.setHorizontalAlignment(SwingConstants.CENTER);
                    break;
            }
            // Non-editable cells such as Type keep the control colour, so they look greyed next to
            // editable ones.
            Color background = SystemColor.control;
            Color foreground = SystemColor.textText;
            // The tint is set before the selection test, so a selected invalid row shows the
            // selection colour instead.
            if (!valid)
            {
                background = new Color(255, 200, 200);
            }
            if (isSelected)
            {
                background = table.getSelectionBackground();
                foreground = table.getSelectionForeground();
            } else
            {
                // The background switches to the table background only where the same rules as
                // isCellEditable hold for a valid block. Example: a movable reserved block's
                // Offset cell is white-backed, while a frame buffer's is not, because it is
                // managed.
                switch (column)
                {
                    case 1:
                        if (valid && blk.canRename())
                            background = table.getBackground();
                        break;
                    case 2:
                        if (valid && blk.isResizable())
                            background = table.getBackground();
                        break;
                    case 3:
                        if (valid && !blk.isManaged() && blk.isMovable())
                            background = table.getBackground();
                        break;
                }
            }
            label.setForeground(foreground);
            label.setBackground(background);
            return label;
        }
    }

    // Recomputes the toolbar state from the current selection. All three buttons are disabled
    // first, so any early return leaves them off.
    void reenableButtons()
    {
        int rowIndex = blockTable.getSelectedRow();
        deleteButton.setEnabled(false);
        upButton.setEnabled(false);
        downButton.setEnabled(false);

        // A selection can exist only with a non-empty list, but both cases leave the buttons
        // disabled.
        if (rowIndex == -1 || AssetManager.getState().getMemoryManager().getBlockList().isEmpty())
        {
            return;
        }

        List<MemoryBlock> list = AssetManager.getState().getMemoryManager().getBlockList();
        MemoryBlock blk = list.get(rowIndex);
        // The first row has no block above and the last row none below, so the move in that
        // direction stays disabled.
        MemoryBlock blkUp = (rowIndex > 0) ? list.get(rowIndex - 1) : null;
        MemoryBlock blkDown = (rowIndex != list.size() - 1) ? list.get(rowIndex + 1) : null;
        // Frame buffers report isRemovable true, but the type check keeps Delete off for them;
        // they are only removed by unticking the checkbox.
        deleteButton.setEnabled(blk.isRemovable() && !blk.getType().equals("FrameBuffer"));
        // A swap needs both blocks movable. Example: a movable reserved block under a non-movable
        // profile block cannot move up.
        upButton.setEnabled(blkUp != null && blkUp.isMovable() && blk.isMovable());
        downButton.setEnabled(blkDown != null && blkDown.isMovable() && blk.isMovable());
        // The move buttons appear once a row is selected and remain visible afterwards, even when
        // disabled.
        upButton.setVisible(true);
        downButton.setVisible(true);
    }
    // Widgets created in initComponents. All are null before that call and set only once there.
    private JButton addButton;
    private JLabel availableLabel;
    private JTable blockTable;
    private JButton deleteButton;
    private JButton downButton;
    private JCheckBox jCheckBox_DDRFrameBuffer;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JRadioButton jRadioButton_Ascending;
    private JRadioButton jRadioButton_Descending;
    private JRadioButton jRadioButton_Unsorted;
    private JScrollPane jScrollPane2;
    private JToolBar jToolBar1;
    private JButton loadButton;
    private JComboBox profileCombo;
    private JSpinner sizeSpinner;
    private JSpinner startSpinner;
    private JButton upButton;
    private JLabel usedLabel;
    private JLabel warningIcon;
    private JLabel warningLabel;
    // End of variables declaration
}
