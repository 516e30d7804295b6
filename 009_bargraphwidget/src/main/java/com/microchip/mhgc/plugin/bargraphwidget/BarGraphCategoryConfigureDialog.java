package com.microchip.mhgc.plugin.bargraphwidget;

import com.microchip.mhgc.Utils;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.ui.UI;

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
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * The dialog for configuring the categories of the bar graph widget.
 */
public class BarGraphCategoryConfigureDialog extends javax.swing.JDialog implements TableModelListener {

    /** Reference to the category used by the widget */
    List<BarGraphWidget.CategoryListItem> categories;

    /** Reference to the data for each series in the widget. */
    List<BarGraphWidget.SeriesListItem> dataSeries;

    /** Table model for the list editing. */
    ListTableModel listTableModel;

    /**
     * Constructor.
     *
     * @param categories the categories of the widget
     * @param dataSeries the data series of the widget
     */
    public BarGraphCategoryConfigureDialog(List<BarGraphWidget.CategoryListItem> categories, List<BarGraphWidget.SeriesListItem> dataSeries) {
        // The dialog is modal, so the caller's setVisible(true) blocks until Exit hides it.
        super(UI.getRootWindow(), true);
        initComponents();

        try {
            setIconImage(ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/bargraphwidget/harmony_logo_24.png")));
        } catch (IOException e) {
            // The dialog keeps its default icon
        }        
        // This replaces the table built in initComponents, along with its two-column placeholder
        // model, so none of the generated table settings carry over. rebuildTable installs the
        // real model afterwards.
        listTable = new JTable();        
        // The table fills the whole viewport, so clicks on the empty area below the last row still
        // reach the table's mouse listener.
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);

        // The lists are kept by reference. Every add, remove, move and label change goes straight
        // into the widget's own lists, and there is no cancel.
        this.categories = categories;
        this.dataSeries = dataSeries;

        // pack() has already run in initComponents, so centring uses the dialog's final size.
        UI.centerWindow(this);
        
        listTable.getTableHeader().setReorderingAllowed(false);
        listTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // rowAtPoint and columnAtPoint return -1 for a point outside every cell, such as
                // the empty area below the rows. A single click there drops the selection, which
                // in turn disables the row buttons.
                if (e.getClickCount() == 1) {
                    JTable target = (JTable) e.getSource();
                    int row = target.rowAtPoint(e.getPoint());
                    int column = target.columnAtPoint(e.getPoint());
                    if (row < 0 || column < 0) {
                        target.getSelectionModel().clearSelection();
                    }
                }
            }
        });

        listTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                // Button states are only recomputed once a selection gesture has settled, not on
                // every step of a drag.
                if (!evt.getValueIsAdjusting()) {
                    updateButtons();
                }
            }
        });

        listTable.getModel().addTableModelListener(this);
        // The remove and move buttons start disabled in initComponents, which matches the empty
        // selection the table starts with.
        rebuildTable();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        exitButton = new javax.swing.JButton();
        tablePane = new javax.swing.JScrollPane();
        listTable = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        categoryAddButton = new javax.swing.JButton();
        categoryRemoveButton = new javax.swing.JButton();
        categoryClearButton = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JToolBar.Separator();
        categoryTopButton = new javax.swing.JButton();
        categoryUpButton = new javax.swing.JButton();
        categoryDownButton = new javax.swing.JButton();
        categoryBottomButton = new javax.swing.JButton();

        setTitle("Category Configuration Dialog");

        exitButton.setText("Exit");
        exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        listTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null}
            },
            new String [] {
                "Category Index", "Label"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Integer.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        listTable.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        categoryAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/bargraphwidget/doc_new.png"))); // NOI18N
        categoryAddButton.setToolTipText("Add New List Entry");
        categoryAddButton.setPreferredSize(new java.awt.Dimension(80, 23));
        categoryAddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                categoryAddButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryAddButton);

        categoryRemoveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/bargraphwidget/delete_icon.png"))); // NOI18N
        categoryRemoveButton.setToolTipText("Remove Selected Rows");
        categoryRemoveButton.setEnabled(false);
        categoryRemoveButton.setPreferredSize(new java.awt.Dimension(80, 23));
        categoryRemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                categoryRemoveButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryRemoveButton);

        categoryClearButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/bargraphwidget/delete_icon2.png"))); // NOI18N
        categoryClearButton.setToolTipText("Clear All Entries");
        categoryClearButton.setPreferredSize(new java.awt.Dimension(80, 23));
        categoryClearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                categoryClearButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryClearButton);
        jToolBar1.add(jSeparator3);

        categoryTopButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/bargraphwidget/top.png"))); // NOI18N
        categoryTopButton.setToolTipText("Move Selected Rows To Top");
        categoryTopButton.setEnabled(false);
        categoryTopButton.setFocusable(false);
        categoryTopButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        categoryTopButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        categoryTopButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                categoryTopButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryTopButton);

        categoryUpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/bargraphwidget/raise.png"))); // NOI18N
        categoryUpButton.setToolTipText("Move Selected Rows Up");
        categoryUpButton.setEnabled(false);
        categoryUpButton.setFocusable(false);
        categoryUpButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        categoryUpButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        categoryUpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                categoryUpButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryUpButton);

        categoryDownButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/bargraphwidget/lower.png"))); // NOI18N
        categoryDownButton.setToolTipText("Lower Selected Rows");
        categoryDownButton.setEnabled(false);
        categoryDownButton.setFocusable(false);
        categoryDownButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        categoryDownButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        categoryDownButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                categoryDownButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryDownButton);

        categoryBottomButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/bargraphwidget/bottom.png"))); // NOI18N
        categoryBottomButton.setToolTipText("Move Selected Rows To Bottom");
        categoryBottomButton.setEnabled(false);
        categoryBottomButton.setFocusable(false);
        categoryBottomButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        categoryBottomButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        categoryBottomButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                categoryBottomButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryBottomButton);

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
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Invoked when the exit button has been pressed.
     *
     * @param evt the event as given by swing
     */
    private void exitButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitButtonActionPerformed
        // Edits are already applied to the widget's lists, so hiding the dialog is all Exit does.
        // Hiding also releases the caller blocked on the modal dialog.
        setVisible(false);
    }//GEN-LAST:event_exitButtonActionPerformed

    /**
     * Invoked when an element is to be added.
     *
     * @param evt the event as given by swing
     */
    private void categoryAddButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_categoryAddButtonActionPerformed

        // The category and series lists must stay the same length and in the same order. Entry i
        // of every series.data belongs to category i.
        categories.add(new BarGraphWidget.CategoryListItem());

        for (int i = 0; i < categories.size(); i++) {
            // Each updated call fires a full data change and sets the dirty flag. The loop covers
            // every row, including the new last one.
            listTableModel.updated(i, 0);
        }

        /* Also add to each series of data */
        for (BarGraphWidget.SeriesListItem series : dataSeries) {
            // With a single argument this resolves to add(E), so it appends a 0 value for the new
            // category to every series.
            series.data.add(0);
        }
    }//GEN-LAST:event_categoryAddButtonActionPerformed

    /**
     * Invoked when an element is to be removed.
     *
     * @param evt the event as given by swing
     */
    private void categoryRemoveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_categoryRemoveButtonActionPerformed

        // Selected view rows are used directly as list indices. This holds while the table has no
        // row sorter.
        int[] rows = listTable.getSelectedRows();
        if (rows != null && rows.length > 0) {
            /* remove from the last row so the earlier indices stay valid */
            for (int i = rows.length - 1; i >= 0; i--) {
                categories.remove(rows[i]);

                /* also remove this from each series */
                for (BarGraphWidget.SeriesListItem series : dataSeries) {
                    // An int argument resolves to remove(int index), so this drops the entry at
                    // the category's position, not an element equal to that number.
                    series.data.remove(rows[i]);
                }
                listTableModel.updated(rows[i], 0);
            }
        }
    }//GEN-LAST:event_categoryRemoveButtonActionPerformed

    /**
     * Invoked when the clear all button is clicked.
     *
     * @param evt the event as given by swing
     */
    private void categoryClearButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_categoryClearButtonActionPerformed

        Object[] options = {"Yes", "No"};
        // showOptionDialog returns the index of the chosen option. "Yes" sits at index 0, which
        // equals YES_OPTION. Choosing "No" returns 1, and closing the window returns CLOSED_OPTION
        // (-1), so both leave the lists untouched.
        int choice = JOptionPane.showOptionDialog(UI.getRootWindow(), "Are you sure you want to remove all defined data entries?", "Remove All Entries?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        if (choice == JOptionPane.YES_OPTION) {
            categories.clear();
            for (BarGraphWidget.SeriesListItem series : dataSeries) {
                series.data.clear();
            }
            // This call runs even when the list is now empty, so the table is refreshed and the
            // dirty flag is still set.
            listTableModel.updated(0, 0);
        }


    }//GEN-LAST:event_categoryClearButtonActionPerformed

    /**
     * Invoked to move the selected rows up in the table.
     *
     * @param evt the event as given by swing
     */
    private void categoryUpButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_categoryUpButtonActionPerformed

        // This ends any open label edit before rows shift, so the combo editor does not stay
        // attached to a row whose contents have moved.
        listTable.editingStopped(new ChangeEvent(this));

        int[] rows = listTable.getSelectedRows();
        BarGraphWidget.CategoryListItem[] moved = new BarGraphWidget.CategoryListItem[rows.length];
        for (int i = 0; i < rows.length; i++) {
            moved[i] = categories.get(rows[i]);
        }

        // Categories move first. Every series must then get the same move with the same indices,
        // or its values stop lining up with their categories.
        Utils.ListRaiseItems(categories, rows);

        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }

        // Reselect the rows
        listTable.clearSelection();
        // The selection follows each moved row to its new index.
        for (int i = 0; i < rows.length; i++) {
            int row = 0;
            while (categories.get(row) != moved[i]) {
                row++;
            }
            listTable.addRowSelectionInterval(row, row);
        }

        // Also move the each series of data, using the indices the rows had before the move
        for (BarGraphWidget.SeriesListItem series : dataSeries) {
            if (rows.length == 1) {
                Utils.ListRaiseItem(series.data, rows[0]);
            } else {
                Utils.ListRaiseItems(series.data, rows);
            }
        }
    }//GEN-LAST:event_categoryUpButtonActionPerformed

    /**
     * Invoked to move the selected rows up to top of the table.
     *
     * @param evt the event as given by swing
     */
    private void categoryTopButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_categoryTopButtonActionPerformed

        // This ends any open edit before rows shift, as in the up handler.
        listTable.editingStopped(new ChangeEvent(this));

        int[] rows = listTable.getSelectedRows();

        Utils.ListRaiseItemsToTop(categories, rows);

        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }

        // Reselect the rows
        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }

        // Also move the each series of data
        rows = listTable.getSelectedRows();
        for (BarGraphWidget.SeriesListItem series : dataSeries) {
            Utils.ListRaiseItemsToTop(series.data, rows);
        }
    }//GEN-LAST:event_categoryTopButtonActionPerformed

    /**
     * Invoked to move the selected rows down in the table.
     *
     * @param evt the event as given by swing
     */
    private void categoryDownButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_categoryDownButtonActionPerformed

        // This ends any open edit before rows shift, as in the up handler.
        listTable.editingStopped(new ChangeEvent(this));

        int[] rows = listTable.getSelectedRows();

        Utils.ListLowerItems(categories, rows);

        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }

        // Reselect the rows
        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }

        // Also move the each series of data
        rows = listTable.getSelectedRows();
        for (BarGraphWidget.SeriesListItem series : dataSeries) {
            Utils.ListLowerItems(series.data, rows);
        }
    }//GEN-LAST:event_categoryDownButtonActionPerformed

    /**
     * Invoked to move the selected rows down to the bottom of the table.
     *
     * @param evt the event as given by swing
     */
    private void categoryBottomButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_categoryBottomButtonActionPerformed

        // This ends any open edit before rows shift, as in the up handler.
        listTable.editingStopped(new ChangeEvent(this));

        int[] rows = listTable.getSelectedRows();

        Utils.ListLowerItemsToBottom(categories, rows);

        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }

        // Reselect the rows
        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }

        // Also move the each series of data
        rows = listTable.getSelectedRows();
        for (BarGraphWidget.SeriesListItem series : dataSeries) {
            Utils.ListLowerItemsToBottom(series.data, rows);
        }
    }//GEN-LAST:event_categoryBottomButtonActionPerformed

    /**
     * The dialog registers itself as a model listener in the constructor. Model changes need no
     * handling here, because every editing path writes to the lists directly.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
    }
// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton categoryAddButton;
    private javax.swing.JButton categoryBottomButton;
    private javax.swing.JButton categoryClearButton;
    private javax.swing.JButton categoryDownButton;
    private javax.swing.JButton categoryRemoveButton;
    private javax.swing.JButton categoryTopButton;
    private javax.swing.JButton categoryUpButton;
    private javax.swing.JButton exitButton;
    private javax.swing.JToolBar.Separator jSeparator3;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTable listTable;
    private javax.swing.JScrollPane tablePane;
    // End of variables declaration//GEN-END:variables

    /**
     * This class extends the default table model to provide support to the item list
     * component.
     */
    class ListTableModel extends AbstractTableModel {

        /**
         * The constructor.
         */
        public ListTableModel() {

        }

        /**
         * Returns the number of rows.
         *
         * @return the number of rows
         */
        public int getRowCount() {
            return categories.size();
        }

        /**
         * Returns the number of columns.
         *
         * @return the number of columns
         */
        public int getColumnCount() {
            return 2;
        }

        /**
         * Returns the column name.
         *
         * @param columnIndex the column index
         * @return the requested column name
         */
        public String getColumnName(int columnIndex) {
            String retVal;

            switch (columnIndex) {
                case 0:
                    retVal = "Category Index";
                    break;
                case 1:
                    retVal = "Label";
                    break;
                default:
                    retVal = null;
                    break;
            }

            return retVal;
        }

        /**
         * Returns the class of the column data.
         *
         * @param columnIndex the column index
         *
         * @return the class of the column
         */
        public Class<?> getColumnClass(int columnIndex) {
            Class retVal;

            switch (columnIndex) {
                case 0:
                    retVal = Object.class;
                    break;
                case 1:
                    retVal = Object.class;
                    break;
                default:
                    retVal = null;
                    break;
            }

            return retVal;
        }

        /**
         * Returns true if the cell is editable.
         *
         * @param rowIndex the row index
         * @param columnIndex the column index
         *
         * @return true, every cell is editable
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Every cell reports as editable. Column 0 edits are dropped by setValueAt, and column
            // 1 is written by StringCombo.actionPerformed.
            return true;
        }

        /**
         * Returns the value at a given location.
         *
         * @param rowIndex the row index
         * @param columnIndex the column index
         *
         * @return the value at the requested location
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object retVal;

            switch (columnIndex) {
                case 0:
                    // The index is the row position, not a stored value. Moving or removing a row
                    // renumbers every row below it.
                    retVal = rowIndex;
                    break;
                case 1:
                    retVal = categories.get(rowIndex).stringID;
                    break;
                default:
                    retVal = null;
                    break;
            }

            return retVal;
        }

        /**
         * Ignores the value; the label is set by the string cell editor.
         *
         * @param aValue the value to set
         * @param rowIndex the row index
         * @param columnIndex the column index
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            switch (columnIndex) {
                case 0:
                    break;
                case 1:
                    break;
            }
        }

        /** The listeners associated with this model. */
        List<TableModelListener> _listeners = new ArrayList<TableModelListener>();

        /**
         * Adds a listener to the model.
         *
         * @param l is the listener to add
         */
        public void addTableModelListener(TableModelListener l) {
            // Listeners are kept in _listeners, not in AbstractTableModel's own list, so
            // setModel's registration of the JTable lands here. Only the explicit loop in
            // _notifyListeners reaches them. fireTableDataChanged only reaches listeners held in
            // the superclass list.
            _listeners.add(l);
        }

        /**
         * Removes a listener.
         *
         * @param l is the listener to remove
         */
        public void removeTableModelListener(TableModelListener l) {
            _listeners.remove(l);
        }

        private void _notifyListeners(int row, int col) {
            TableModelEvent evt = new TableModelEvent(this, row, col);
            Iterator<TableModelListener> lItr = _listeners.iterator();

            while (lItr.hasNext()) {
                lItr.next().tableChanged(evt);
            }

            fireTableDataChanged();
        }

        /**
         * Notifies of a change in the model.
         *
         * @param row the row that has changed
         * @param col the column that has changed
         */
        public void updated(int row, int col) {
            _notifyListeners(row, col);
            fireTableDataChanged();
            // Every change made through the dialog marks the project state as modified.
            StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
        }
    }

    /**
     * Table cell editor and renderer for the string editing combo box. This class extends the default implementation of the table cell
     * editor, so getTableCellEditorComponent must be implemented.
     */
    public class StringCombo extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener, MouseListener {

        private final JTable table;
        /**
         * The mnemonic is never assigned, so getMnemonic always returns 0.
         */
        private int mnemonic;
        private Border focusBorder;
        private final JLabel label;
        private final JComboBox editBox;
        private boolean isButtonColumnEditor;

        /**
        * Create a new table renderer as a string combo box.
        *
        * @param table the table
        * @param column the column
        */
        public StringCombo(JTable table, int column) {
            super();
            this.table = table;

            label = new JLabel();
            label.setOpaque(true);
            label.setToolTipText("This cell selects a string asset.");

            editBox = new JComboBox();
            editBox.setFont(table.getFont());
            editBox.addActionListener(this);

            editBox.addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                }

                @Override
                public void focusLost(FocusEvent e) {
                    // Leaving the combo ends the edit, so the table drops the editor when focus
                    // moves elsewhere.
                    fireEditingStopped();
                }
            });

            TableColumnModel columnModel = table.getColumnModel();
            // Renderer and editor are attached to the column object itself. Any later setModel
            // that rebuilds the columns discards them, which is why rebuildTable creates this
            // after setting the model.
            columnModel.getColumn(column).setCellRenderer(this);
            columnModel.getColumn(column).setCellEditor(this);

            table.addMouseListener(this);
        }

        /**
         * @return the mnemonic
         */
        public int getMnemonic() {
            return mnemonic;
        }

        /**
         * Ignored; the mnemonic is not stored.
         *
         * @param mnemonic the mnemonic
         */
        public void setMnemonic(int mnemonic) {
        }

        /**
         * Implements the table cell editor for combo entries
         *
         * @param table the table
         * @param value the cell value
         * @param isSelected is true if the cell is selected
         * @param row the row being edited
         * @param column the column being edited
         * @return the combo box listing the string assets
         */
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            // The list is rebuilt every time editing starts, so string assets added since the last
            // edit appear. The leading "" entry stands for no string selected.
            editBox.removeAllItems();
            editBox.addItem("");
            List<com.microchip.utils.gac.StringAsset> strings = com.microchip.mhgc.asset.AssetManager.getState().getStringList();
            for (com.microchip.utils.gac.StringAsset asset : strings) {
                editBox.addItem(asset.getName());
            }
            // A null stringID is shown as the blank entry.
            if (categories.get(row).stringID != null) {
                editBox.setSelectedItem(categories.get(row).stringID);
            } else {
                editBox.setSelectedItem("");
            }

            /* Return the editor component */
            return editBox;
        }

        /**
         * Get the object that the cell editor has
         *
         * @return always null; the value is stored on selection
         */
        public Object getCellEditorValue() {
            return null;
        }

        /**
         * Get the component for the label cell.
         *
         * @param table the table
         * @param value the cell value
         * @param isSelected is true if the cell is selected
         * @param hasFocus is true if the cell has focus
         * @param row the row of the cell
         * @param column the column of the cell
         *
         * @return the label cell
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            String name = categories.get(row).stringID;
            // Only a stringID that resolves to a string asset is shown. An id naming no asset
            // renders as an empty cell.
            com.microchip.utils.gac.StringAsset ast = com.microchip.mhgc.asset.AssetManager.getState().getString(name);
            label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            if (ast != null) {
                label.setText(ast.getName());
            } else {
                label.setText("");
            }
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

        public void actionPerformed(ActionEvent e) {
            // The editing row is -1 while no row is being edited. That includes the refill in
            // getTableCellEditorComponent, which the table calls before it records the editing
            // row, so selection changes fired then are ignored.
            int row = table.convertRowIndexToModel(table.getEditingRow());
            fireEditingStopped();
            if (row == -1) {
                return;
            }
            // Choosing the blank entry stores "" rather than null.
            categories.get(row).stringID = (String) (editBox.getSelectedItem());
            StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }
    }

    /**
     * Margin cell renderer for the table.
     */
    class MarginRenderer extends DefaultTableCellRenderer {

        /**
         * One label serves every cell. Border, alignment, font and colours are therefore set on
         * each call.
         */
        JLabel label = new JLabel();
        int margin = 10;

        /**
         * Creates the renderer for cells with a margin.
         *
         * @param margin the margin to add to the cells
         */
        public MarginRenderer(int margin) {
            this.margin = margin;
        }

        /**
         * Returns the table cell renderer.
         *
         * @param table the table to find the cell in
         * @param value the value to put in the cell
         * @param isSelected is true if the cell is using a selection
         * @param hasFocus is true if the cell has focus
         * @param row the row to place the cell in
         * @param column the column to place the cell in
         * @return the cell (a JLabel)
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
            label.setToolTipText("");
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
     * Updates the entire table.
     *
     */
    public void rebuildTable() {
        // This creates a new model each time. The JTable registers with it through setModel, and
        // setModel also recreates the columns.
        listTableModel = new ListTableModel();
        listTable.setModel(listTableModel);

        // The table is only invalidated and repainted here. The model holds no copy of the data,
        // so a repaint reflects the lists as they are.
        listTable.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                BarGraphCategoryConfigureDialog.this.invalidate();
                tablePane.invalidate();
                listTable.repaint();
            }
        });

        // The instance is kept alive by the column model it registers itself with, so the result
        // need not be stored.
        new StringCombo(listTable, 1);

        // Column 1 holds the label combo, and 240 pixels is its preferred width.
        listTable.getColumnModel().getColumn(1).setWidth(240);
        listTable.getColumnModel().getColumn(1).setPreferredWidth(240);
    }

    /**
     * Updates the enabled state of the toolbar buttons.
     *
     */
    void updateButtons() {
        int[] rows = listTable.getSelectedRows();

        // All row buttons are cleared first, so an empty selection leaves them disabled. Clear is
        // never disabled here.
        categoryRemoveButton.setEnabled(false);
        categoryUpButton.setEnabled(false);
        categoryDownButton.setEnabled(false);
        categoryTopButton.setEnabled(false);
        categoryBottomButton.setEnabled(false);

        if (rows != null && rows.length > 0) {
            categoryRemoveButton.setEnabled(true);
            // Up stays enabled for any multi-row selection. A single row enables Up only below row
            // 0. For example, with four categories, a lone row 0 disables Up and a lone row 3
            // disables Down.
            categoryUpButton.setEnabled((rows.length == 1 && rows[0] > 0) || rows.length > 1);
            // Down for a single row requires it to be above the last index, categories.size() - 1.
            categoryDownButton.setEnabled((rows.length == 1 && rows[0] < categories.size() - 1) || rows.length > 1);
            // Top and Bottom stay enabled for any non-empty selection, even when the rows are
            // already in place.
            categoryTopButton.setEnabled(true);
            categoryBottomButton.setEnabled(true);
            categoryRemoveButton.setEnabled(true);
        }
    }
}
