/*
 * Shows the memory locations held by AssetManager's state in a five-column table and lets the user
 * add, rename, readdress, retype and delete them. The table model stores no rows: each getter asks
 * AssetManager.getState() at call time, and cell edits go back through the state's setters. The
 * AssetListener registered in the constructor calls refreshTable on each of its callbacks, so
 * changes made anywhere are redrawn here. Row 0 is handled apart from the others: it cannot be
 * deleted, its address shows "n/a", and only its file-name column can be edited. rebuildTable must
 * run before refreshTable, because refreshTable uses the model it creates.
 */
package com.microchip.mhgc.asset;

import com.microchip.mhc.ui.UIIntf;
import com.microchip.mhgc.state.StateManager;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.GACListener;
import com.microchip.utils.gac.MemoryLocation;
import com.microchip.utils.gac.StringAsset;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.MaskFormatter;

/**
 * A panel containing a table view of the memory locations.
 * 
 */
public class MemoryLocationPanel extends javax.swing.JPanel {

	/**
	 * Turns asset-state notifications into table refreshes. Each overridden callback ignores its
	 * arguments and calls refreshTable, so any of these events leads to a full redraw rather than
	 * a targeted row update.
	 */
	static class AssetListener extends GACListener
	{
		/**
		 * The panel to refresh; set once by the constructor.
		 */
		MemoryLocationPanel panel;
		
		public AssetListener(MemoryLocationPanel panel)
		{
			this.panel = panel;
		}
		
		@Override
		public void dataModelRead() {
			panel.refreshTable();
		}

		@Override
		public void assetListChanged(List<ChangeEvent> evts) {
			panel.refreshTable();
		}

		@Override
		public void assetModified(Asset astid) {
			panel.refreshTable();
		}

		@Override
		public void memoryLocationAdded(String name) {
			panel.refreshTable();
		}

		@Override
		public void memoryLocationRemoved(String name, int index) {
			panel.refreshTable();
		}

		@Override
		public void memoryLocationRenamed(String oldName, String newName, int index) {
			panel.refreshTable();
		}

		@Override
		public void memoryLocationReordered(int oldIndex, int newIndex) {
			panel.refreshTable();
		}

		@Override
		public void memoryLocationModified(int location) {
			panel.refreshTable();
		}

		@Override
		public void stringEncodingChanged() {
			panel.refreshTable();
		}

		@Override
		public void stringLanguageAdded(String lang) {
			panel.refreshTable();
		}

		@Override
		public void stringLanguageRemoved(String lang) {
			panel.refreshTable();
		}

		@Override
		public void stringLanguageRenamed(int idx, String oldName, String newName) {
			panel.refreshTable();
		}

		@Override
		public void stringLanguageEnabled(int lang, boolean enabled) {
			panel.refreshTable();
		}

		@Override
		public void stringAdded(String name) {
			panel.refreshTable();
		}

		@Override
		public void stringRemoved(StringAsset ast) {
			panel.refreshTable();
		}

		@Override
		public void stringRenamed(String oldName, String newName) {
			panel.refreshTable();
		}

		@Override
		public void stringModified(StringAsset ast) {
			panel.refreshTable();
		}
	}
	
	/**
	 * Editor and renderer for the output-type column; rebuildTable replaces it each time it
	 * installs a new model.
	 */
	OutputColumn col;
	/**
	 * Current table model; replaced by rebuildTable and used by refreshTable, so it must be set
	 * before any state notification arrives.
	 */
	MemoryLocationTableModel model;
	/**
	 * The listener the constructor registers with the asset state.
	 */
	AssetListener astListener;
	
    /** Creates new form MemoryLocationPanel */
    public MemoryLocationPanel() {
        // Must come first: every later line uses locTable or the buttons that initComponents
        // creates.
        initComponents();

        locTable.setFont(new java.awt.Font("Tahoma", 0, 14));
        locTable.getTableHeader().setReorderingAllowed(false);
        
        // JTable.rowAtPoint and columnAtPoint return -1 for a point that lies on no cell, so a
        // single click there clears the selection instead of leaving the old row selected.
        locTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 1) {
                    JTable target = (JTable)e.getSource();
                    int row = target.rowAtPoint(e.getPoint());
                    int column = target.columnAtPoint(e.getPoint());
                    if(row < 0 || column < 0)
                    {
                        target.getSelectionModel().clearSelection();
                        e.consume();
                    }
                }
            }
        });
        
        
        // Keeps the remove and info buttons in step with the selection. Intermediate events sent
        // while a selection is being dragged are skipped. With no selection both buttons are
        // disabled. Otherwise info is always enabled, and remove only for rows after row 0:
        // selecting row 0 enables info but not remove, and selecting row 2 enables both.
        locTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent evt) {
                if(!evt.getValueIsAdjusting())
                {
                    int row = locTable.getSelectedRow();

                    if(locTable.getSelectionModel().isSelectionEmpty() == true)
                    {
                        removeButton.setEnabled(false);
                        infoButton.setEnabled(false);
                        return;
                    }

                    removeButton.setEnabled(row > 0);
                    infoButton.setEnabled(true);
                }
            }
        });
        
        locTable.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent evt) {
             
            }
        });
        
        // Losing focus clears the selection, which also fires the selection listener above and so
        // disables the remove and info buttons.
        locTable.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
               
            }

            @Override
            public void focusLost(FocusEvent e) {
                locTable.getSelectionModel().clearSelection();
            }
        });
        
        locTable.getTableHeader().setReorderingAllowed(false);
        
        // Swaps in the real model and column setup in place of the placeholder model from
        // initComponents. It runs before the listener is registered so that model is non-null by
        // the time any notification can call refreshTable.
        rebuildTable();
        
        astListener = new AssetListener(this);
        // From here on, each state change reported to astListener redraws the table.
        AssetManager.getState().addListener(astListener);
        
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        infoButton = new javax.swing.JButton();
        jToolBar1 = new javax.swing.JToolBar();
        newButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        externalConfigButton = new javax.swing.JButton();
        tableScroll = new javax.swing.JScrollPane();
        locTable = new javax.swing.JTable();

        addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png"))); // NOI18N
        addButton.setToolTipText("Add New Image Asset");
        addButton.setFocusable(false);
        addButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        addButton.setMaximumSize(new java.awt.Dimension(32, 32));
        addButton.setMinimumSize(new java.awt.Dimension(32, 32));
        addButton.setPreferredSize(new java.awt.Dimension(32, 32));
        addButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png"))); // NOI18N
        removeButton.setToolTipText("Delete Selected Image");
        removeButton.setFocusable(false);
        removeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        removeButton.setMaximumSize(new java.awt.Dimension(32, 32));
        removeButton.setMinimumSize(new java.awt.Dimension(32, 32));
        removeButton.setPreferredSize(new java.awt.Dimension(32, 32));
        removeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        infoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/application-edit.png"))); // NOI18N
        infoButton.setToolTipText("Edit Selected Image");
        infoButton.setFocusable(false);
        infoButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        infoButton.setMaximumSize(new java.awt.Dimension(32, 32));
        infoButton.setMinimumSize(new java.awt.Dimension(32, 32));
        infoButton.setPreferredSize(new java.awt.Dimension(32, 32));
        infoButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        setPreferredSize(new java.awt.Dimension(118, 200));

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setMaximumSize(new java.awt.Dimension(72, 28));
        jToolBar1.setMinimumSize(new java.awt.Dimension(72, 28));
        jToolBar1.setPreferredSize(new java.awt.Dimension(100, 28));

        newButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png"))); // NOI18N
        newButton.setToolTipText("Create New Memory Location");
        newButton.setFocusable(false);
        newButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        newButton.setMaximumSize(new java.awt.Dimension(28, 28));
        newButton.setMinimumSize(new java.awt.Dimension(28, 28));
        newButton.setPreferredSize(new java.awt.Dimension(28, 28));
        newButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(newButton);

        deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png"))); // NOI18N
        deleteButton.setToolTipText("Delete Selected Locations");
        deleteButton.setFocusable(false);
        deleteButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        deleteButton.setMaximumSize(new java.awt.Dimension(28, 28));
        deleteButton.setMinimumSize(new java.awt.Dimension(28, 28));
        deleteButton.setPreferredSize(new java.awt.Dimension(28, 28));
        deleteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteButton);
        jToolBar1.add(jSeparator1);

        externalConfigButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/chip.png"))); // NOI18N
        externalConfigButton.setToolTipText("External Interface Configuration");
        // Starts disabled; refreshTable enables it once more than one memory location exists.
        externalConfigButton.setEnabled(false);
        externalConfigButton.setFocusable(false);
        externalConfigButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        externalConfigButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        externalConfigButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                externalConfigButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(externalConfigButton);

        tableScroll.setBorder(null);

        // Placeholder four-column model; the constructor's rebuildTable call replaces it with
        // MemoryLocationTableModel.
        locTable.setModel(new javax.swing.table.DefaultTableModel(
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
        tableScroll.setViewportView(locTable);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Only the toolbar and the scrolling table are placed: the toolbar sits above the table,
        // both stretch horizontally, and the table takes any extra height.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, 548, Short.MAX_VALUE)
            .addComponent(tableScroll)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(tableScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 407, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Adds a location under the first name the state accepts, treating a false return from
     * addMemoryLocation as rejection. The base name "external_assets" is tried first, then a
     * numbered suffix is added and increased on each retry.
     */
    private void newButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_newButtonActionPerformed
        String location = "external_assets";
        int attempt = 1;
        if(AssetManager.getState().addMemoryLocation(location) == true)
            return;
        
        // Post-increment uses 1 and leaves attempt at 2, so the first retry is
        // "external_assets_1".
        location += "_" + attempt++;
        
        while(AssetManager.getState().addMemoryLocation(location) == false)
        {
            // Cuts the name back to its first 15 characters, which is exactly "external_assets",
            // so the suffix is replaced instead of piling up: "external_assets_1" becomes
            // "external_assets_2", not "external_assets_1_2".
            location = location.substring(0, 15);
            location += "_" + attempt++;
        }
    }//GEN-LAST:event_newButtonActionPerformed

    /**
     * Deletes the selected location after a Yes/No warning. Nothing happens with no selection or
     * with row 0 selected, matching the disabled remove button for row 0.
     */
    private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed
        int selectedRow = locTable.getSelectedRow();

        if(locTable.getSelectionModel().isSelectionEmpty() == true)
            return;
        
        if(selectedRow == 0)
            return;
        
        Object[] options = {"Yes", "No"};
        int choice = JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(),
                "There may be assets associated with this data location.  If this location is deleted all associated"
                + " assets will be reset to \"Internal Flash\".\n"
                + "Are you sure you want to delete this location?",  "Confirm Data Location Deletion",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);

        // Index 0 is "Yes". "No" (1) and closing the dialog (JOptionPane.CLOSED_OPTION, -1) both
        // abort; "No" is also the default button.
        if(choice != 0)
            return;
        
        // Called before the removal so it reads the row count as it was before deletion. The
        // selection it schedules with invokeLater runs only after this handler, including
        // removeMemoryLocation, has returned.
        selectedRowIsDeleting(selectedRow);
        AssetManager.getState().removeMemoryLocation(selectedRow);
        
    }//GEN-LAST:event_deleteButtonActionPerformed

    /**
     * Opens the external-interface dialog and reads its result once setVisible returns. A non-null
     * result is stored under EXTERNAL_ASSET_INTERFACE; a null result leaves that property
     * unchanged.
     */
    private void externalConfigButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_externalConfigButtonActionPerformed
        ExternalInterfaceConfigurationDialog dlg = new ExternalInterfaceConfigurationDialog();
        dlg.setVisible(true);
        
        String result = dlg.getResult();
        if(result != null)
        {
            StateManager.setString(StateManager.PropertyID.EXTERNAL_ASSET_INTERFACE, result);
        }
        
    }//GEN-LAST:event_externalConfigButtonActionPerformed

    /**
     * Table model with no row storage of its own. Row count and every cell are read from
     * AssetManager's state on each call, and edits are written straight back to it. Listeners go
     * into its own _listeners list through the overridden add and remove methods rather than
     * AbstractTableModel's built-in list.
     */
    class MemoryLocationTableModel extends AbstractTableModel
    {
        /**
         * Listeners added through addTableModelListener; notifyListeners delivers events to these.
         */
        List<TableModelListener> _listeners;
        
        public MemoryLocationTableModel()
        {
            _listeners = new ArrayList<TableModelListener>();
        }
        
        /**
         * Header order fixes the column indices used by getValueAt, setValueAt, isCellEditable and
         * the renderers: 0 name, 1 size, 2 address, 3 output type, 4 file name.
         */
        private final String columns[] = {
            "Name", "Size", "Address", "Output Type", "Generated File Name"
        };
        
        @Override public int getRowCount() {
            return AssetManager.getState().getMemoryLocationCount();
        }

        @Override public int getColumnCount() {
            return columns.length;
        }

        @Override public String getColumnName(int columnIndex) {
            return columns[columnIndex];
        }

        /**
         * Only the size column reports Integer. An index outside 0–4 gets null.
         */
        @Override public Class<?> getColumnClass(int columnIndex) {
            switch(columnIndex)
            {
                case 0:
                    return String.class;
                case 1:
                    return Integer.class;
                case 2:
                    return String.class;
                case 3:
                    return String.class;
                case 4:
                    return String.class;
            }
            return null;
        }

        /**
         * Row 0 allows editing only of its file name (column 4). Other rows allow every column
         * except the size (column 1). For example, row 0 column 0 gives false, and row 2 column 2
         * gives true.
         */
        @Override public boolean isCellEditable(int rowIndex, int columnIndex) {
            
            if(rowIndex == 0) {
                return columnIndex == 4;
            }
                
            return columnIndex != 1;
        }

        /**
         * Column 2 returns the address as uppercase hex with no prefix; the renderers add "0x".
         * For example, address 128000 becomes "1F400". Row 0 returns "n/a" instead. In column 3, a
         * format matching none of the three names checked falls through and the method returns
         * null.
         */
        @Override public Object getValueAt(int rowIndex, int columnIndex) {
            
            if(columnIndex == 0)
            {
                return AssetManager.getState().getMemoryLocationName(rowIndex);
            }
            
            if(columnIndex == 1)
            {
                return AssetManager.getState().getMemoryLocationSize(rowIndex);
            }
            
            if(columnIndex == 2)
            {
                if(rowIndex == 0)
                    return "n/a";
                
                long address = AssetManager.getState().getMemoryLocationAddress(rowIndex);
                return Long.toHexString(address).toUpperCase();
            }
            
            if(columnIndex == 3)
            {
                String type = AssetManager.getState().getMemoryLocationFormat(rowIndex).toString();
                if(type.equals(MemoryLocation.Format.INTERNAL.toString()) == true)
                    return "n/a";
                
                if(type.equals(MemoryLocation.Format.HEX.toString()) == true)
                    return "HEX File (.hex)";
                if(type.equals(MemoryLocation.Format.BIN.toString()) == true)
                    return "BIN File (.bin)";
            }
            
            if(columnIndex == 4)
            {
                return AssetManager.getState().getMemoryLocationFileName(rowIndex);
            }
            
            return null;
        }
        
        /**
         * Column 2 arrives as bare hex text from the mask editor. It is trimmed, given a "0x"
         * prefix and parsed by Long.decode, so "0001F400" is stored as 128000. Empty or non-hex
         * text makes Long.decode throw NumberFormatException. Columns 1 and 3 fall through the
         * switch: the output type is written by OutputColumn.actionPerformed instead.
         * notifyListeners still runs for them.
         */
        @Override public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            
            switch(columnIndex)
            {
                case 0:
                    AssetManager.getState().setMemoryLocationName(rowIndex, (String)aValue);
                    break;
                
                case 2:
                {
                    String hex = (String) aValue;
                    hex = "0x" + hex.trim();
                    AssetManager.getState().setMemoryLocationAddress(rowIndex, Long.decode(hex));
                }
                break;
                
                case 4: 
                {
                    String name = (String) aValue;
                    AssetManager.getState().setMemoryLocationFileName(rowIndex, name);
                }
                break;

            }
            
            notifyListeners(rowIndex, columnIndex);
        }
        
        @Override public void addTableModelListener(TableModelListener l) {
            _listeners.add(l);
        }
        
        @Override public void removeTableModelListener(TableModelListener l) {
            _listeners.remove(l);
        }
        
        
        /**
         * Builds one TableModelEvent from row and col and passes it to each listener in
         * _listeners, in the order they were added.
         */
        public void notifyListeners(int row, int col)
        {
            TableModelEvent evt = new TableModelEvent(this, row, col);
            for(TableModelListener l : _listeners)
            {
                l.tableChanged(evt);
            }
        }
        
        public void rebuild()
        {
            // Event spans rows 0 to 999 of column 0 with type 0, which is TableModelEvent.UPDATE.
            // It is fired through the panel's model field rather than this, so it targets
            // whichever model the panel currently holds.
            model.fireTableChanged(new TableModelEvent(model, 0, 999, 0, 0));
        }
    }

    /**
     * Renders plain text cells with a left inset. A single JLabel is reused for every cell it
     * paints, so each call resets its text, tooltip and colors; otherwise values from the previous
     * cell would carry over.
     */
    class MarginRenderer extends DefaultTableCellRenderer {
        
        JLabel label = new JLabel();
        int margin = 10;
        
        public MarginRenderer(int margin)
        {
            // Overrides the default inset of 10 pixels; every use in rebuildTable passes 10.
            this.margin = margin;
        }
        
         @Override
         public Component getTableCellRendererComponent(
                 JTable table, Object value, boolean isSelected,
                 boolean hasFocus, int row, int column)
         {
             label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
             
             // Null values render as empty text. Only address cells after row 0 get the "0x"
             // prefix, because row 0's address is the literal "n/a".
             if (value != null) {
                 
                 if(column == 2 && row != 0)
                 {
                     label.setText("0x" + value.toString());
                 } else {
                    label.setText(value.toString());
                 }
             } else {
                 label.setText("");
             }
                     
                 label.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
                 label.setOpaque(true);
                 label.setFont(table.getFont());
                 
                 if (column == 0)
                 {
                     label.setToolTipText("The name of this memory location.");
                 } else if (column == 1) {
                     label.setToolTipText("The total size of this memory location in bytes.");
                 } else if (column == 2) {
                     label.setToolTipText("The starting address of this memory location.");
                 } else if (column == 3) {
                     label.setToolTipText("The output type of this memory location.");
                 } else if (column == 4) {
                     label.setToolTipText("The name of the output file for this memory location.");
                 }
                 
             // Cells the model will not edit are shaded with SystemColor.control: row 0 everywhere
             // except column 4, and column 1 in other rows. This mirrors isCellEditable. Selected
             // cells use the table's selection colors instead.
             if (isSelected) {
                 label.setBackground(table.getSelectionBackground());
                 label.setForeground(table.getSelectionForeground());
             } else {
                 if(row == 0)
                 {
                     if(column != 4)
                     {
                        label.setBackground(SystemColor.control);
                        label.setForeground(SystemColor.textText);
                     } else {
                        label.setBackground(table.getBackground());
                        label.setForeground(table.getForeground());
                     }
                 } else {
                     if(column == 1)
                     {
                        label.setBackground(SystemColor.control);
                        label.setForeground(SystemColor.textText);
                     } else {
                        label.setBackground(table.getBackground());
                        label.setForeground(table.getForeground());
                     }
                 }
         }
         return label;  
       }
   }    

    
    /**
     * Installs a new model and then configures every column. Setting a model makes JTable rebuild
     * its columns from it by default, which discards earlier renderers, editors and widths, so
     * they have to be set again after each model swap. Equal minimum and maximum widths fix
     * columns 0–3; column 4 gets no maximum, so it takes up any remaining width.
     */
    public final void rebuildTable()
    {
        model = new MemoryLocationTableModel();
        locTable.setModel(model);
        
        JTextField textField = new JTextField();
        textField.setFont(locTable.getFont());
        textField.setBorder(new LineBorder(Color.BLACK));
        // One text-field editor, shared by the name column here and the file-name column further
        // down.
        DefaultCellEditor dce = new DefaultCellEditor(textField);
        locTable.getColumnModel().getColumn(0).setCellEditor(dce);
        locTable.getColumnModel().getColumn(0).setCellRenderer(new MarginRenderer(10));
        locTable.getColumnModel().getColumn(0).setWidth(264);
        locTable.getColumnModel().getColumn(0).setPreferredWidth(264);
        locTable.getColumnModel().getColumn(0).setMinWidth(264);
        locTable.getColumnModel().getColumn(0).setMaxWidth(264);
        
        locTable.getColumnModel().getColumn(1).setCellRenderer(new MarginRenderer(10));
        locTable.getColumnModel().getColumn(1).setWidth(120);
        locTable.getColumnModel().getColumn(1).setPreferredWidth(120);
        locTable.getColumnModel().getColumn(1).setMinWidth(120);
        locTable.getColumnModel().getColumn(1).setMaxWidth(120);
        
        MaskFormatter mask = null;

        try {
            // Each H accepts one hexadecimal character, so address edits allow at most eight hex
            // digits, up to FFFFFFFF. If the constructor threw, mask would stay null and the field
            // would be built without a formatter.
            mask = new MaskFormatter("HHHHHHHH");
        } catch (ParseException ex) {
            
        }
        
        JFormattedTextField hexfield = new JFormattedTextField(mask);
        hexfield.setFont(locTable.getFont());
        hexfield.setBorder(new LineBorder(Color.BLACK));
        DefaultCellEditor hexEditor = new DefaultCellEditor(hexfield);
        locTable.getColumnModel().getColumn(2).setCellEditor(hexEditor);
        locTable.getColumnModel().getColumn(2).setCellRenderer(new MarginRenderer(10));
        locTable.getColumnModel().getColumn(2).setWidth(120);
        locTable.getColumnModel().getColumn(2).setPreferredWidth(120);
        locTable.getColumnModel().getColumn(2).setMinWidth(120);
        locTable.getColumnModel().getColumn(2).setMaxWidth(120);
        
        locTable.getColumnModel().getColumn(3).setWidth(120);
        locTable.getColumnModel().getColumn(3).setPreferredWidth(120);
        locTable.getColumnModel().getColumn(3).setMinWidth(120);
        locTable.getColumnModel().getColumn(3).setMaxWidth(120);
        
        // Registers itself as both renderer and editor of column 3, so that column needs no
        // separate setup here.
        col = new OutputColumn(locTable, 3);
        locTable.getColumnModel().getColumn(4).setCellEditor(dce);
        locTable.getColumnModel().getColumn(4).setCellRenderer(new MarginRenderer(10));
        locTable.getColumnModel().getColumn(4).setWidth(120);
        locTable.getColumnModel().getColumn(4).setPreferredWidth(120);
        locTable.getColumnModel().getColumn(4).setMinWidth(120);
    }
    
    /**
     * Fires the model's change event, then revalidates and repaints. Repainting makes the table
     * call getValueAt again, which reads current values from the state. The external-interface
     * button needs at least one location besides row 0.
     */
    public void refreshTable()
    {
        model.rebuild();
        locTable.revalidate();
        locTable.repaint();
        
        externalConfigButton.setEnabled(model.getRowCount() > 1);
    }
    
    
    /**
     * Renderer and combo-box editor for the output-type column. The combo offers only the two file
     * formats. Its index is the format enum's ordinal minus one when editing starts, and the
     * selected index plus one when the choice is written back. Choosing an entry ends the edit and
     * stores the format directly in the state, without going through setValueAt.
     */
    public class OutputColumn extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener, MouseListener 
    {
        private final JTable table;
        private int mnemonic;
        private final Border originalBorder;
        private Border focusBorder;
        private final JLabel renderBox;
        private final JComboBox editBox;
        private Object editorValue;
        private boolean isButtonColumnEditor;
        
        public OutputColumn(JTable table, int column) {
            this.table = table;
            
            renderBox = new JLabel();
            renderBox.setToolTipText("The output type of this memory location.");
            
            editBox = new JComboBox();
            // Registered before the items are added. The first addItem selects that item and fires
            // an action event, which actionPerformed ignores because the table is not editing with
            // this editor.
            editBox.addActionListener(this);
            editBox.addItem("HEX File (.hex)");
            editBox.addItem("BIN File (.bin)");
            originalBorder = editBox.getBorder();
            TableColumnModel columnModel = table.getColumnModel();
            // The same object both paints and edits the column; the constructor also listens to
            // the whole table's mouse events.
            columnModel.getColumn(column).setCellRenderer(this);
            columnModel.getColumn(column).setCellEditor(this);
            table.addMouseListener(this);
        }

        public Border getFocusBorder() {
            return focusBorder;
        }

        public void setFocusBorder(Border focusBorder) {
            this.focusBorder = focusBorder;
            editBox.setBorder(focusBorder);
        }

        public int getMnemonic() {
            return mnemonic;
        }

        public void setMnemonic(int mnemonic) {
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
        {
            // Row 0 gets the read-only label instead of the combo.
            if(row == 0)
            {
                return renderBox;
            }
            
            // combo box entries start at HEX, one past INTERNAL in the format enum
            editBox.setSelectedIndex(AssetManager.getState().getMemoryLocationFormat(row).ordinal() - 1);
                
            return editBox;
        }

        @Override
        public Object getCellEditorValue() {
            return editorValue;
        }

        /**
         * Paints the stored value as a label with a 10-pixel inset. Row 0 is shaded with
         * SystemColor.control unless selected, matching the other renderer.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
        {
            renderBox.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
             
            if(column == 2 && row != 0)
            {
                renderBox.setText("0x" + value.toString());
            } else {
                renderBox.setText(value.toString());
            }
                    
             renderBox.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
             renderBox.setOpaque(true);
             renderBox.setFont(table.getFont());
                
            if (isSelected) {
                renderBox.setBackground(table.getSelectionBackground());
                renderBox.setForeground(table.getSelectionForeground());
            } else {
                if(row == 0)
                {
                    renderBox.setBackground(SystemColor.control);
                    renderBox.setForeground(SystemColor.textText);
                } else {
                    renderBox.setBackground(table.getBackground());
                    renderBox.setForeground(table.getForeground());
                }
            }
            
            return renderBox;
        }
        
        /**
         * Acts only when the table is editing with this editor, so selections made while filling
         * or presetting the combo are ignored. The editing row is read before fireEditingStopped
         * because stopping the edit clears the table's editing row. convertRowIndexToModel maps
         * the view row to the model row that the state is indexed by.
         */
        @Override public void actionPerformed(ActionEvent e) {
            if (!table.isEditing() || table.getCellEditor() != this) {
                return;
            }
            int row = table.convertRowIndexToModel(table.getEditingRow());
            fireEditingStopped();
            
            // Adds back the offset the editor subtracted: selected index 0 reads
            // Format.values()[1].
            MemoryLocation.Format format = MemoryLocation.Format.values()[editBox.getSelectedIndex() + 1];
            AssetManager.getState().setMemoryLocationFormat(row, format);

        }

        /**
         * Records whether a press on the table happened while this editor was active.
         */
        @Override public void mousePressed(MouseEvent e) {
                if (table.isEditing() && table.getCellEditor() == OutputColumn.this) {
                        isButtonColumnEditor = true;
                }
        }

        /**
         * Finishing such a press stops the edit. The flag is reset on every release, so it never
         * carries over to the next press.
         */
        @Override public void mouseReleased(MouseEvent e) {
                if (isButtonColumnEditor && table.isEditing()) {
                        table.getCellEditor().stopCellEditing();
                }
                isButtonColumnEditor = false;
        }

        @Override public void mouseClicked(MouseEvent e) { }
        @Override public void mouseEntered(MouseEvent e) { }
        @Override public void mouseExited(MouseEvent e) { }
    }

    /**
     * Selects the single row idx when run; selectedRowIsDeleting posts it with invokeLater.
     */
    private class SelectRunnable implements Runnable
    {
        int idx;

        public SelectRunnable(int idx)
        {
            this.idx = idx;
        }

        @Override public void run() {
            locTable.setRowSelectionInterval(idx, idx);
        }

    }

    /**
     * Chooses which row to select after the row at idx is deleted, based on the row count before
     * deletion. With two rows or fewer nothing is scheduled. Deleting the last row selects the one
     * above it; otherwise the same index is selected, which after removal holds the next location.
     * Example: with 5 rows, deleting row 4 selects 3, and deleting row 2 selects 2.
     */
    protected void selectedRowIsDeleting(int idx) {
        int count = locTable.getRowCount();
        int select = 0;
        if (count <= 2)
        {
            return;
        }
        if (idx == count - 1) {
            select = idx - 1;
        } else {
            select = idx;
        }
        SwingUtilities.invokeLater(new SelectRunnable(select));
    }
    

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton externalConfigButton;
    private javax.swing.JButton infoButton;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTable locTable;
    private javax.swing.JButton newButton;
    private javax.swing.JButton removeButton;
    private javax.swing.JScrollPane tableScroll;
    // End of variables declaration//GEN-END:variables
}
