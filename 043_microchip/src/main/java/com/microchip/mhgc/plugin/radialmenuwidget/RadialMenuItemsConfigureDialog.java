/*
 * Provides a modal dialog for editing a list of radial menu widget items in a table, with one row
 * per item showing its image name, default width, default height and default alpha. The table
 * model reads and writes the caller's list directly, so there is no separate copy to save back.
 * The toolbar buttons add, remove, clear and reorder entries in that list, then call the model's
 * updated method, which refreshes the table and sets the project's dirty flag through
 * StateManager. Selection changes decide which buttons are enabled. The image column uses a combo
 * box editor filled with the image asset names that AssetManager reports.
 */
package com.microchip.mhgc.plugin.radialmenuwidget;

import com.microchip.mhgc.Utils;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.ImageAsset;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class RadialMenuItemsConfigureDialog extends javax.swing.JDialog
        implements TableModelListener {
    /**
     * Supplies the name passed to each new item created by the add button.
     */
    RadialMenu menu;
    /**
     * The caller's list, shared with this dialog; rows of the table are its elements in list
     * order.
     */
    List<RadialMenu.WidgetItem> itemList;
    /**
     * Created in rebuildTable; every button handler refreshes the view through its updated method.
     */
    ListTableModel listTableModel;
    
    /** Creates new form RadialMenuItemsConfigureDialog */
    public RadialMenuItemsConfigureDialog(RadialMenu mn, List<RadialMenu.WidgetItem> widgetList) {
        // The true flag makes the dialog modal, so a caller's setVisible(true) blocks until the
        // Exit button hides it.
        super(UI.getRootWindow(), true);
        initComponents();
        // If reading the logo fails with an IOException, the dialog keeps its default icon.
        try {
            this.setIconImage(ImageIO
                    .read(getClass()
                            .getResource(
                                    "/com/microchip/mhgc/plugin/radialmenuwidget/harmony_logo_24.png")));
        }
        catch (IOException ex) {}
        
        menu = mn;
        // Replaces the table built by initComponents with a fresh JTable in the same scroll pane;
        // rebuildTable below gives it its real model and columns.
        listTable = new JTable();
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);
        // Stored by reference, so every add, remove, move and cell edit made here changes the
        // caller's list itself.
        this.itemList = widgetList;
        
        UI.centerWindow(this);
        listTable.getTableHeader().setReorderingAllowed(false);
        
        // A single click that lands on no row or no column, such as the empty area below the last
        // row, clears the selection, which in turn disables the row buttons through the selection
        // listener.
        listTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 1) {
                    JTable target = (JTable) e.getSource();
                    int row = target.rowAtPoint(e.getPoint());
                    int column = target.columnAtPoint(e.getPoint());
                    if ((row < 0) || (column < 0)) {
                        target.getSelectionModel().clearSelection();
                    }
                }
            }
        });
        
        listTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent evt) {
                        // Waits until a drag or shift-selection has settled, so the buttons are
                        // updated once per finished selection.
                        if (!evt.getValueIsAdjusting()) {
                            updateButtons();
                        }
                    }
                });
        
        // Registers this dialog on the table's current model, before rebuildTable installs the
        // ListTableModel.
        listTable.getModel().addTableModelListener(this);
        // Must run after listTable exists and itemList is set, because the new model reads its
        // rows straight from itemList.
        rebuildTable();
        
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {                               
        exitButton = new javax.swing.JButton();
        tablePane = new javax.swing.JScrollPane();
        listTable = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        rowAddButton = new javax.swing.JButton();
        rowRemoveButton = new javax.swing.JButton();
        rowClearButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        upButton = new javax.swing.JButton();
        topButton = new javax.swing.JButton();
        downButton = new javax.swing.JButton();
        bottomButton = new javax.swing.JButton();

        setTitle("Image Item Configuration Dialog");

        exitButton.setText("Exit");
        exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        // Designer model with four placeholder rows and the five column headers; it belongs to the
        // table that the constructor later replaces.
        listTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null}
            },
            new String [] {
                "#", "Image", "Default Width", "Default Height", "Default Alpha"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Object.class, java.lang.Object.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class
            };
            boolean[] canEdit = new boolean [] {
                false, true, true, false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);
        // Keeps the narrow row-number column at a fixed 26 pixels.
        if (listTable.getColumnModel().getColumnCount() > 0) {
            listTable.getColumnModel().getColumn(0).setResizable(false);
            listTable.getColumnModel().getColumn(0).setPreferredWidth(26);
        }

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        rowAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/radialmenuwidget/doc_new.png"))); // NOI18N
        rowAddButton.setToolTipText("Add New List Entry");
        rowAddButton.setPreferredSize(new java.awt.Dimension(80, 23));
        rowAddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rowAddButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowAddButton);

        rowRemoveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/radialmenuwidget/delete_icon.png"))); // NOI18N
        rowRemoveButton.setToolTipText("Remove Selected Rows");
        rowRemoveButton.setEnabled(false);
        rowRemoveButton.setPreferredSize(new java.awt.Dimension(80, 23));
        rowRemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rowRemoveButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowRemoveButton);

        rowClearButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/radialmenuwidget/delete_icon2.png"))); // NOI18N
        rowClearButton.setToolTipText("Clear All Entries");
        rowClearButton.setPreferredSize(new java.awt.Dimension(80, 23));
        rowClearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rowClearButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowClearButton);
        jToolBar1.add(jSeparator1);

        upButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/radialmenuwidget/raise.png"))); // NOI18N
        upButton.setToolTipText("Move Selected Rows Up");
        upButton.setEnabled(false);
        upButton.setFocusable(false);
        upButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        upButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        upButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                upButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(upButton);

        topButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/radialmenuwidget/top.png"))); // NOI18N
        topButton.setToolTipText("Move Selected Rows To Top");
        topButton.setEnabled(false);
        topButton.setFocusable(false);
        topButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        topButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        topButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                topButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(topButton);

        downButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/radialmenuwidget/lower.png"))); // NOI18N
        downButton.setToolTipText("Lower Selected Rows");
        downButton.setEnabled(false);
        downButton.setFocusable(false);
        downButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        downButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        downButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                downButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(downButton);

        bottomButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/radialmenuwidget/bottom.png"))); // NOI18N
        bottomButton.setToolTipText("Move Selected Rows To Bottom");
        bottomButton.setEnabled(false);
        bottomButton.setFocusable(false);
        bottomButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bottomButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        bottomButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bottomButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(bottomButton);

        // Stacks the toolbar at a fixed 25 pixel height on top, the table pane stretching in the
        // middle, and the 100 pixel Exit button aligned to the right at the bottom.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(tablePane, javax.swing.GroupLayout.DEFAULT_SIZE, 613, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(exitButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(6, 6, 6))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(tablePane)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(exitButton)
                .addGap(6, 6, 6))
        );

        pack();
    }

    /**
     * Only hides the dialog; edits were already written into itemList as they were made, so there
     * is nothing to save or discard here.
     */
    private void exitButtonActionPerformed(java.awt.event.ActionEvent evt) {
        this.setVisible(false);
        
    }
    
    private void rowAddButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The second argument is the current size, which is the index the new item takes at the
        // end of the list; with three items, the new one is created with 3.
        itemList.add(new RadialMenu.WidgetItem(menu.getName(), itemList.size()));
        
        // Each call to updated rebuilds the whole table and sets the dirty flag, so one add
        // produces as many refreshes as there are rows.
        for( int i=0; i<itemList.size(); i++ ) {
            listTableModel.updated(i,0);
        }
    }
    
    private void rowRemoveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        
        // JTable returns the selected indices in increasing order, which the reverse loop below
        // relies on; for a selection of 1 and 3, it removes row 3 and then row 1.
        int rows[] = listTable.getSelectedRows();
        
        if ((rows == null) || (rows.length <= 0)) {
            return;
        } else {
            // Remove from the highest index down so earlier removals don't shift later ones.
            for (int i = rows.length - 1; i >= 0; i--) {
                itemList.remove(rows[i]);
                listTableModel.updated(rows[i], 0);
            }
        }
    }
    
    private void rowClearButtonActionPerformed(java.awt.event.ActionEvent evt) {
        
        Object[] options = {
            "Yes",
            "No"
        };
        
        // The result is the index of the chosen option, so 0 means Yes; closing the dialog with
        // the window control returns -1 and leaves the list unchanged.
        int choice = JOptionPane.showOptionDialog(
                UI.getRootWindow(),
                "Are you sure you want to remove all defined arc entries?",
                "Remove All Entries?",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0]);
        
        if( choice == 0 ) {
            itemList.clear();
            // One update suffices after the clear, since the row and column arguments do not
            // narrow the event and the whole table is refreshed.
            listTableModel.updated(0,0);
        }
    }
    
    /**
     * Raises each selected row by one place and keeps the same items selected afterwards.
     */
    private void upButtonActionPerformed(java.awt.event.ActionEvent evt) {
        
        int rows[] = listTable.getSelectedRows();
        
        // Make sure any table editors are committed.
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        // Captures the selected items before the reorder, because their indices change once they
        // have been moved.
        RadialMenu.WidgetItem[] moved = new RadialMenu.WidgetItem[rows.length];
        for (int i = 0; i < rows.length; i++) {
            moved[i] = itemList.get(rows[i]);
        }
        // Reorders itemList for the selected indices; the table only reflects the change after
        // updated is called below.
        Utils.ListRaiseItems(itemList, rows);
        
        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }
        
        // This reselects each moved item at its new index.
        listTable.clearSelection();
        
        for (int i = 0; i < rows.length; i++) {
            // indexOf finds the item's new position by equals, and that single row is then added
            // to the selection.
            int row = itemList.indexOf(moved[i]);
            listTable.addRowSelectionInterval(row, row);
        }
    }
    
    /**
     * Moves the selected rows to the top of the list and then reselects the same row indices that
     * were selected before the move.
     */
    private void topButtonActionPerformed(java.awt.event.ActionEvent evt) {
        
        int rows[] = listTable.getSelectedRows();
        
        // Make sure any table editors are committed.
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        // Reorders itemList using the selected indices.
        Utils.ListRaiseItemsToTop(itemList, rows);
        
        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }
        
        listTable.clearSelection();
        
        for (int i = 0; i < rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
    }
    
    /**
     * Lowers the selected rows and then reselects the same row indices that were selected before
     * the move.
     */
    private void downButtonActionPerformed(java.awt.event.ActionEvent evt) {
        
        int rows[] = listTable.getSelectedRows();
        
        // Make sure any table editors are committed.
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        Utils.ListLowerItems(itemList, rows);
        
        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }
        
        listTable.clearSelection();
        
        for (int i = 0; i < rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
    }
    
    /**
     * Moves the selected rows to the bottom and then reselects the same row indices that were
     * selected before the move.
     */
    private void bottomButtonActionPerformed(java.awt.event.ActionEvent evt) {
        
        int rows[] = listTable.getSelectedRows();
        
        // Make sure any table editors are committed.
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        Utils.ListLowerItemsToBottom(itemList, rows);
        
        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }
        
        listTable.clearSelection();
        
        for (int i = 0; i < rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
    }
    
    /**
     * Required by TableModelListener; the dialog takes no action on model events here.
     */
    public void tableChanged(TableModelEvent e) {
        
    }
    
    
// BEGIN: Internal classes
    class ListTableModel extends AbstractTableModel {
        
        /**
         * Holds the listeners registered through the overridden add and remove methods, including
         * the JTable itself, which setModel registers.
         */
        List<TableModelListener> _listeners = new ArrayList<TableModelListener>();
        
        public ListTableModel() {
        }
        
        public int getRowCount() {
            return itemList.size();
        }
        
        public int getColumnCount() {
            return 5;
        }
        
        public String getColumnName(int column) {
            switch (column) {
            case 0:
                return "#";
            case 1:
                return "Image";
            case 2:
                return "Default Width";
            case 3:
                return "Default Height";
            case 4:
                return "Default Alpha";
            default:
                return null;
            }
        }
        
        /**
         * Every column reports Object, so the table uses its generic text editor for the number
         * columns and hands setValueAt the typed text, which is why the setters parse
         * aValue.toString().
         */
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
            case 0:
                return Object.class;
            case 1:
                return Object.class;
            case 2:
                return Object.class;
            case 3:
                return Object.class;
            case 4:
                return Object.class;
            default:
                return null;
            }
        }
        
        /**
         * Width and height can be edited only while the item has no image name; once an image is
         * chosen, its size comes from the asset instead. The row number column is read-only, and
         * alpha and image are always editable.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            switch (columnIndex) {
            case 0:
                return false;
            case 1:
                return true;
            case 2:
                if(itemList.get(rowIndex).image.isEmpty()) {
                    return true;
                } else {
                    return false;
                }
            case 3:
                if(itemList.get(rowIndex).image.isEmpty()) {
                    return true;
                } else {
                    return false;
                }
            case 4:
                return true;
            default:
                return true;
            }
        }
        
        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (columnIndex) {
            case 0:
                // The row number is the 0-based list index, so it renumbers itself after any move
                // or removal.
                return rowIndex;
            case 1:
                return itemList.get(rowIndex).image;
            case 2:
                return itemList.get(rowIndex).originalSize.width;
            case 3:
                return itemList.get(rowIndex).originalSize.height;
            case 4:
                return itemList.get(rowIndex).originalAlphaAmount;
            default:
                return null;
            }
        }
        
        /**
         * Every case writes straight into the item in itemList and then calls updated. A
         * NumberFormatException from any case is caught below, so invalid text leaves the item as
         * it was.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            try {
            switch (columnIndex) {
            case 1:
            {
                // Looks the chosen name up among all assets; the empty choice from the combo, or a
                // name with no asset, gives null.
                ImageAsset imageAsset =
                        (ImageAsset)AssetManager.getState().getAssetByName(aValue.toString());
                
                itemList.get(rowIndex).image = aValue.toString();
                // Only a found asset replaces the stored size with the image's real width and
                // height; otherwise the name is stored and the old size is kept.
                if (imageAsset != null) {
                    itemList.get(rowIndex).originalSize.setSize(imageAsset.getWidth(),
                            imageAsset.getHeight());
                }
                updated(rowIndex, columnIndex);
                break;
            }
            case 2:
            {
                // Sizes below 1 are raised to 1, so 0 or -5 becomes 1. Text that isn't an integer
                // is ignored and the cell keeps its value.
                int val = Integer.parseInt(aValue.toString());
                if( val <= 0) {
                    val = 1;
                }
                itemList.get(rowIndex).originalSize.width = val;
                updated(rowIndex, columnIndex);
                break;
            }
            case 3:
            {
                // Applies the same rule as width: values of 0 or less are stored as 1.
                int val = Integer.parseInt(aValue.toString());
                if( val <= 0) {
                    val = 1;
                }
                itemList.get(rowIndex).originalSize.height = val;
                updated(rowIndex, columnIndex);
                break;
            }
            case 4:
                // Any integer that parses is stored as it is; no range is applied to alpha here.
                itemList.get(rowIndex).originalAlphaAmount = Integer.parseInt(aValue.toString());
                updated(rowIndex, columnIndex);
                break;
            default:
                break;
            }
            } catch (NumberFormatException e) {
            }
        }
        
        /**
         * Overridden so that registrations go into _listeners, which _notifyListeners then walks.
         */
        public void addTableModelListener(TableModelListener l) {
            _listeners.add(l);
        }
        
        public void removeTableModelListener(TableModelListener l) {
            _listeners.remove(l);
        }
        
        /**
         * Each listener gets an event covering the whole table, because a change may have
         * affected the whole list.
         */
        private void _notifyListeners(int row, int col) {
            TableModelEvent evt = new TableModelEvent(this);
            Iterator<TableModelListener> lItr = _listeners.iterator();
            
            while (lItr.hasNext()) {
                ((TableModelListener)lItr.next()).tableChanged(evt);
            }
            fireTableDataChanged();
        }
        
        /**
         * Refreshes all listeners and the view, then marks the project dirty, since every caller
         * has just changed itemList.
         */
        public void updated(int row, int col) {
            // Notify listeners of an update.
            _notifyListeners(row, col);
            fireTableDataChanged();
            StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
            
        }
    }
    
    /**
     * Serves as both renderer and editor for one table column; the constructor installs it on that
     * column and on the table, so callers need not keep a reference to it.
     */
    public class ImageCombo
            extends AbstractCellEditor
            implements TableCellRenderer, TableCellEditor, ActionListener,
            MouseListener {
        
        private final JTable table;
        
        private int mnemonic;
        
        private final JLabel label;
        /**
         * Reused for every edit and refilled with the current image names each time editing
         * starts.
         */
        private final JComboBox editBox;
        private boolean isButtonColumnEditor;
        
        public ImageCombo(JTable table, int column) {
            super();
            this.table = table;
            
            label = new JLabel();
            label.setOpaque(true);
            label.setToolTipText("This cell selects an image asset.");
            editBox = new JComboBox();
            // Matches the table font so the open editor looks like the rendered cell.
            editBox.setFont(table.getFont());
            
            editBox.addActionListener(this);
            // Losing focus ends the edit, so the combo's current choice is committed when the user
            // clicks elsewhere.
            editBox.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {}
                
                public void focusLost(FocusEvent e) {
                    fireEditingStopped();
                }
            });
            
            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(column).setCellRenderer(this);
            columnModel.getColumn(column).setCellEditor(this);
            table.addMouseListener(this);
        }
        
        public int getMnemonic() {
            return mnemonic;
        }
        
        public void setMnemonic(int mnemonic) {
        }
        
        @Override
        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {
            
            // Copies the asset manager's list of image names, so the loop below iterates its own
            // list.
            List<String> imageNames = new ArrayList<String>(AssetManager.getState()
                    .getAssetNameListByType(Asset.Type.IMAGE));
            
            editBox.removeAllItems();
            
            // The blank first entry lets the user clear an item's image, which also re-enables its
            // width and height cells.
            editBox.addItem("");

            for (String imageName : imageNames) {
                editBox.addItem(imageName);
            }
            
            // Preselects the item's current image, or the blank entry when it has none.
            if (!(itemList.get(row).image.isEmpty())) {
                editBox.setSelectedItem(itemList.get(row).image);
            } else {
                editBox.setSelectedItem("");
            }
            return editBox;
        }
        
        @Override
        public Object getCellEditorValue() {
            // JTable passes this text to the model's setValueAt for column 1 when editing stops.
            return String.valueOf(editBox.getSelectedItem());
        }
        
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // A name is shown only when it matches a current image asset; an empty or unknown name
            // renders as a blank cell.
            List<String> imageNames = new ArrayList<String>(AssetManager.getState()
                    .getAssetNameListByType(Asset.Type.IMAGE));
            
            // The blank cell gets a 10 pixel left inset, and a shown name gets 5 pixels.
            label.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            label.setText("");
            if (!(imageNames.isEmpty())
                    && imageNames.contains(itemList.get(row).image)) {
                
                label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
                label.setText(itemList.get(row).image);
                
            }
            // Copies the table's selection colors so this cell matches the rest of its row.
            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }
            label.setOpaque(true);
            label.setFont(table.getFont());
            return label;
        }
        
        // Handle combo box selection
        public void actionPerformed(ActionEvent e) {
            // Reads the editing row before fireEditingStopped ends the edit. When no row was being
            // edited, it is -1 and the dirty flag is left alone.
            int row = table.convertRowIndexToModel(table.getEditingRow());
            fireEditingStopped();
            if (row == -1) {
                return;
            }
            
            StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
        }
        
        public void mousePressed(MouseEvent e) {}
        
        public void mouseReleased(MouseEvent e) {}
        
        public void mouseClicked(MouseEvent e) {}
        
        public void mouseEntered(MouseEvent e) {}
        
        public void mouseExited(MouseEvent e) {}
    }
    
    /**
     * Text renderer that indents its cell by a given left margin and follows the table's font and
     * selection colors.
     */
    class MarginRenderer extends DefaultTableCellRenderer {
        
        /**
         * One label is reused for every cell this renderer draws.
         */
        JLabel label = new JLabel();
        int margin = 10;
        
        public MarginRenderer(int margin) {
            // Overrides the default margin of 10 pixels.
            this.margin = margin;
        }
        
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // The margin becomes the left inset in pixels; the other sides are 0.
            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
            label.setToolTipText("The length of time which this image will be shown in milliseconds.");
            if (value != null) {
                label.setText(value.toString());
            }
            label.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
            label.setOpaque(true);
            label.setFont(table.getFont());
            
            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }
            return label;
        }
    }
    
    
    /**
     * Installs a new model backed by itemList and sets up the image column again. Because setModel
     * rebuilds the table's columns from the model, the column editor and width must be applied
     * after it, not before.
     */
    public void rebuildTable() {
        listTableModel = new ListTableModel();
        listTable.setModel(listTableModel);
        
        // This listener goes into _listeners, so each updated call invalidates the layout and
        // repaints the table.
        listTable.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                invalidate();
                tablePane.invalidate();
                listTable.repaint();
            }
        });
        
        // Installs itself as the renderer and editor of column 1, the image column.
        new ImageCombo(listTable, 1);
                
        // Sets the image column to 280 pixels, both now and as its preferred width.
        listTable.getColumnModel().getColumn(1).setWidth(280);
        listTable.getColumnModel().getColumn(1).setPreferredWidth(280);
    }
    
    /**
     * Called after each settled selection change. It starts with every row button disabled, then
     * enables them according to the selection, and leaves Add and Clear untouched.
     */
    void updateButtons() {
        int rows[] = listTable.getSelectedRows();
        
        rowRemoveButton.setEnabled(false);
        upButton.setEnabled(false);
        downButton.setEnabled(false);
        topButton.setEnabled(false);
        bottomButton.setEnabled(false);
        
        if( (rows != null) && (rows.length > 0)) {
            rowRemoveButton.setEnabled(true);
            // Up is enabled for a single row that is not first, or for any multi-row selection;
            // Down is enabled for a single row that is not last. With four items and only row 3
            // selected, Up is on and Down is off.
            upButton.setEnabled(((rows.length == 1) && (rows[0] > 0))
                        || (rows.length > 1));
            downButton.setEnabled(((rows.length == 1) && (rows[0] < itemList.size() - 1))
                        || (rows.length > 1));
            // Top and Bottom stay enabled for any non-empty selection, even when the rows are
            // already at that end.
            topButton.setEnabled(true);
            bottomButton.setEnabled(true);
            rowRemoveButton.setEnabled(true);
        }
    }
    
                                         
    /**
     * Components created by initComponents; listTable is replaced again in the constructor.
     */
    private javax.swing.JButton bottomButton;
    private javax.swing.JButton downButton;
    private javax.swing.JButton exitButton;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTable listTable;
    private javax.swing.JButton rowAddButton;
    private javax.swing.JButton rowClearButton;
    private javax.swing.JButton rowRemoveButton;
    private javax.swing.JScrollPane tablePane;
    private javax.swing.JButton topButton;
    private javax.swing.JButton upButton;
    // End of variables declaration                   
    
}
