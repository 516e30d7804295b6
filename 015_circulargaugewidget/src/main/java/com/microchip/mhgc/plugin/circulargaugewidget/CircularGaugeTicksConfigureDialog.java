/*
 * Shows a modal dialog that edits the tick definitions of a circular gauge as table rows, with
 * columns for start value, end value, interval, radius, length and scheme. The dialog works on the
 * very list passed to its constructor, so adds, removals, clears, reorders and cell edits change
 * that list at once, and there is no cancel step. ListTableModel reads rows straight from the
 * shared ticks list, and SchemeCombo renders and edits the scheme column from SchemeManager's
 * names. Toolbar handlers change the list, then call ListTableModel.updated so the table redraws
 * and StateManager's DIRTY flag is set. Selection changes re-run updateButtons to enable only the
 * row actions that apply.
 */
package com.microchip.mhgc.plugin.circulargaugewidget;

import com.microchip.mhgc.Utils;
import com.microchip.mhgc.scheme.SchemeManager;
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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class CircularGaugeTicksConfigureDialog extends javax.swing.JDialog implements TableModelListener {

    /**
     * The caller's list, held by reference and not copied: the table's rows are its items in
     * order, and every edit is written into it directly.
     */
    List<CircularGaugeWidget.TicksListItem> ticks;
    /**
     * Built by rebuildTable, which the constructor calls before the dialog can be shown; the
     * button handlers call its updated method after each change to ticks.
     */
    ListTableModel listTableModel;
    
    public CircularGaugeTicksConfigureDialog(List<CircularGaugeWidget.TicksListItem> ticks) {
        // The owner is the application's root window, and the second argument makes the dialog
        // modal, so a caller's setVisible(true) blocks until Exit hides it.
        super(UI.getRootWindow(), true);
        initComponents();
        // If the icon cannot be read, the exception is dropped and the dialog keeps its default
        // icon.
        try {
            this.setIconImage(ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/circulargaugewidget/harmony_logo_24.png")));
        } catch (IOException e1) {

        }
        // Replaces the table made in initComponents with a fresh one, so the placeholder model and
        // column types set there never reach the live table.
        listTable = new JTable();
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);
        // Must be set before rebuildTable runs, because ListTableModel reads ticks for its row
        // count and cell values as soon as it becomes the table's model.
        this.ticks = ticks;
        UI.centerWindow(this);
        listTable.getTableHeader().setReorderingAllowed(false);
        listTable.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {

                // Because the table fills the viewport height, clicks on empty space below the
                // last row reach this listener; there rowAtPoint gives -1, the selection is
                // cleared, and the selection listener then disables the row buttons.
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

                // Waits for the final event of a drag or shift-click so the buttons are recomputed
                // once per selection, not for each intermediate step.
                if (evt.getValueIsAdjusting() == false) {
                    updateButtons();
                }
            }
        });

        // Registers on the model the new table holds at this moment; rebuildTable then installs a
        // ListTableModel in its place.
        listTable.getModel().addTableModelListener(this);

        // Builds the real model, the scheme column editor and the column widths; it has to follow
        // the assignment of ticks.
        rebuildTable();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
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

        setTitle("Ticks List Configuration Dialog");

        exitButton.setText("Exit");
        exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        // Design-time placeholder with four empty rows; its Integer column types and editable
        // flags are dropped once the constructor replaces the table and rebuildTable sets
        // ListTableModel.
        listTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null}
            },
            new String [] {
                "Index", "Start Value", "End Value", "Interval", "Radius", "Length", "Scheme"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Object.class
            };
            boolean[] canEdit = new boolean [] {
                false, true, true, true, true, true, true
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
        if (listTable.getColumnModel().getColumnCount() > 0) {
            listTable.getColumnModel().getColumn(0).setResizable(false);
            listTable.getColumnModel().getColumn(0).setPreferredWidth(26);
        }

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        rowAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/circulargaugewidget/doc_new.png"))); // NOI18N
        rowAddButton.setToolTipText("Add New List Entry");
        rowAddButton.setPreferredSize(new java.awt.Dimension(80, 23));
        rowAddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rowAddButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowAddButton);

        rowRemoveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/circulargaugewidget/delete_icon.png"))); // NOI18N
        rowRemoveButton.setToolTipText("Remove Selected Rows");
        rowRemoveButton.setEnabled(false);
        rowRemoveButton.setPreferredSize(new java.awt.Dimension(80, 23));
        rowRemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rowRemoveButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowRemoveButton);

        rowClearButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/circulargaugewidget/delete_icon2.png"))); // NOI18N
        rowClearButton.setToolTipText("Clear All Entries");
        rowClearButton.setPreferredSize(new java.awt.Dimension(80, 23));
        rowClearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rowClearButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowClearButton);
        jToolBar1.add(jSeparator1);

        upButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/circulargaugewidget/raise.png"))); // NOI18N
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

        topButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/circulargaugewidget/top.png"))); // NOI18N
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

        downButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/circulargaugewidget/lower.png"))); // NOI18N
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

        bottomButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/circulargaugewidget/bottom.png"))); // NOI18N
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

    private void exitButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitButtonActionPerformed
        // Only hides the dialog; since every edit already lives in ticks, closing keeps them all.
        setVisible(false);
    }//GEN-LAST:event_exitButtonActionPerformed

    private void rowAddButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rowAddButtonActionPerformed
        // The new entry has TicksListItem's default field values and goes to the end, so its Index
        // column shows the old list size; with three ticks it appears as row 3.
        ticks.add(new CircularGaugeWidget.TicksListItem());
        // Calls updated once per row after the add, so a list that now has four items sends four
        // rounds of events and sets the DIRTY flag four times.
        for (int i = 0; i < ticks.size(); i++) {
            listTableModel.updated(i, 0);
        }

    }//GEN-LAST:event_rowAddButtonActionPerformed

    private void rowRemoveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rowRemoveButtonActionPerformed
        int[] rows = listTable.getSelectedRows();
        // With nothing selected there is nothing to remove, so no event is sent and DIRTY stays as
        // it was.
        if (rows == null || rows.length <= 0) {
            return;
        }

        // remove from the end so the remaining selected indices stay valid
        for (int i = rows.length - 1; i >= 0; i--) {
            // rows holds int values, so List.remove(int) drops by position, not by object. JTable
            // returns selected rows in ascending order; with rows {1, 3}, item 3 goes first and
            // then item 1, leaving the items at 0 and 2 in place.
            ticks.remove(rows[i]);
            // After removing the last row, the reported index equals the new list size; the full
            // data-changed events that updated also fires make the table reread every row.
            listTableModel.updated(rows[i], 0);
        }
    }//GEN-LAST:event_rowRemoveButtonActionPerformed

    private void rowClearButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rowClearButtonActionPerformed
        Object[] options = { "Yes", "No" };

        // The first option, "Yes", returns 0; "No" returns 1 and closing the message box returns
        // JOptionPane.CLOSED_OPTION, and both of those reach the default branch and leave the list
        // untouched.
        int result = JOptionPane.showOptionDialog(UI.getRootWindow(), "Are you sure you want to remove all defined arc entries?", "Remove All Entries?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

        switch (result) {
            case 0:

                break;
            default:
                return;
        }

        ticks.clear();
        // A single call is enough after clearing, because updated also fires a full data change
        // and the table then reads a row count of zero.
        listTableModel.updated(0, 0);
    }//GEN-LAST:event_rowClearButtonActionPerformed

    private void upButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_upButtonActionPerformed
        int[] rows = listTable.getSelectedRows();
        // Commits an open cell edit before items move, or drops it when the editor rejects the
        // value, so a pending edit is not written into a row whose item has moved away.
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        // Keeps the selected items themselves so they can be found again after
        // Utils.ListRaiseItems changes their positions.
        CircularGaugeWidget.TicksListItem[] moved = new CircularGaugeWidget.TicksListItem[rows.length];
        for (int i = 0; i < rows.length; i++) {
            moved[i] = ticks.get(rows[i]);
        }
        // The selected view indices are passed to Utils directly as positions in ticks.
        Utils.ListRaiseItems(ticks, rows);
        for (int i = 0; i < rows.length; i++) {
            // Notifies at the old positions; each updated call also fires a full data change, so
            // rows that shifted elsewhere redraw too.
            listTableModel.updated(rows[i], 0);
        }

        // The selection follows each moved row to its new index.
        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            // indexOf finds each saved item by equals and returns the first match; if the items
            // move up one place, rows {2, 3} are reselected as {1, 2}.
            int row = ticks.indexOf(moved[i]);
            // Each added interval fires the selection listener with a settled selection, so
            // updateButtons reflects the new positions.
            listTable.addRowSelectionInterval(row, row);
        }
    }//GEN-LAST:event_upButtonActionPerformed

    private void topButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_topButtonActionPerformed
        int[] rows = listTable.getSelectedRows();
        // Same edit commit as in upButtonActionPerformed, done before the list is reordered.
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        // Passes ticks and the selected indices to Utils.ListRaiseItemsToTop, which does the
        // actual reordering.
        Utils.ListRaiseItemsToTop(ticks, rows);

        // Updates are announced at the pre-move indices; the full data changes inside updated
        // redraw every row anyway.
        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }

        // Reselects the same indices that were selected before the move, instead of looking the
        // moved items up as upButtonActionPerformed does.
        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
    }//GEN-LAST:event_topButtonActionPerformed

    private void downButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_downButtonActionPerformed
        int[] rows = listTable.getSelectedRows();
        // Commits or cancels any open edit before the list is reordered.
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        // Passes ticks and the selected indices to Utils.ListLowerItems, which does the actual
        // reordering.
        Utils.ListLowerItems(ticks, rows);
        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }

        // The indices chosen here are the ones selected before the move; the selection events they
        // fire make updateButtons run again.
        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
    }//GEN-LAST:event_downButtonActionPerformed

    private void bottomButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bottomButtonActionPerformed
        int[] rows = listTable.getSelectedRows();
        // Commits or cancels any open edit before the list is reordered.
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        // Passes ticks and the selected indices to Utils.ListLowerItemsToBottom, which does the
        // actual reordering.
        Utils.ListLowerItemsToBottom(ticks, rows);

        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }

        // Reselects the pre-move indices, which also refreshes the toolbar through the selection
        // listener.
        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
    }//GEN-LAST:event_bottomButtonActionPerformed

    /**
     * Does nothing when called; redrawing after model changes is handled by the listener that
     * rebuildTable adds.
     */
    public void tableChanged(TableModelEvent e) {

    }

    /**
     * Maps the shared ticks list onto the table: one row per item and seven columns, with column 0
     * computed from the row position and columns 1 to 5 parsed back into int fields on edit.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    class ListTableModel extends AbstractTableModel {

        // Listeners registered through the overridden addTableModelListener, including the
        // JTable's own, are kept here and also in AbstractTableModel's list, so they receive both
        // the cell events from _notifyListeners and the full data change events.
        List<TableModelListener> _listeners = new ArrayList<TableModelListener>();

        public ListTableModel() {
        }

        public int getRowCount() {
            // Reads the list size on each call, so the row count follows ticks as soon as a change
            // event is fired.
            return ticks.size();
        }

        public int getColumnCount() {
            // Must agree with the seven cases in getColumnName and getValueAt; rebuildTable's
            // column 6 setup also relies on this count.
            return 7;
        }

        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return "Index";
                case 1:
                    return "Start Value";
                case 2:
                    return "End Value";
                case 3:
                    return "Interval";
                case 4:
                    return "Radius";
                case 5:
                    return "Length";
                case 6:
                    return "Scheme";
            }

            return null;
        }

        // Each column reports Object, so JTable uses its generic text renderer and editor, and an
        // edited cell reaches setValueAt as a String; this is why setValueAt parses text.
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
                case 5:
                    return Object.class;
                case 6:
                    return Object.class;
            }

            return null;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Every cell accepts editing, including Index, but setValueAt has no case for columns
            // 0 and 6, so a typed index is dropped and the scheme is stored by SchemeCombo
            // instead.
            return true;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (columnIndex) {
                case 0:
                    // The index is the item's position in ticks, not a stored field, so a reorder
                    // renumbers rows.
                    return rowIndex;
                case 1:
                    return ticks.get(rowIndex).startValue;
                case 2:
                    return ticks.get(rowIndex).endValue;
                case 3:
                    return ticks.get(rowIndex).interval;
                case 4:
                    return ticks.get(rowIndex).radius;
                case 5:
                    return ticks.get(rowIndex).length;
                case 6:
                    return ticks.get(rowIndex).scheme;
            }

            return null;
        }

        // A parsed value is written into the item and announced through updated, which also sets
        // DIRTY; a value that fails to parse leaves the item, events and flag unchanged. For
        // example, "-5" stores -5, while "12.5" or "0x10" is rejected.
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            try {
            switch (columnIndex) {
                case 1:
                    // Decimal parse of the edited text. Non-numeric or out-of-range text is
                    // ignored and the field keeps its old value.
                    ticks.get(rowIndex).startValue = Integer.parseInt(aValue.toString(), 10);
                    updated(rowIndex, columnIndex);
                    break;

                case 2:
                    ticks.get(rowIndex).endValue = Integer.parseInt(aValue.toString(), 10);
                    updated(rowIndex, columnIndex);
                    break;

                case 3:
                    ticks.get(rowIndex).interval = Integer.parseInt(aValue.toString(), 10);
                    updated(rowIndex, columnIndex);
                    break;

                case 4:
                    ticks.get(rowIndex).radius = Integer.parseInt(aValue.toString(), 10);
                    updated(rowIndex, columnIndex);
                    break;

                case 5:
                    ticks.get(rowIndex).length = Integer.parseInt(aValue.toString(), 10);
                    updated(rowIndex, columnIndex);
                    break;
            }
            } catch (NumberFormatException e) {
            }

        }

        public void addTableModelListener(TableModelListener l) {
            _listeners.add(l);
            super.addTableModelListener(l);
        }

        // Removes from both lists so a listener dropped here gets neither kind of event.
        public void removeTableModelListener(TableModelListener l) {
            _listeners.remove(l);
            super.removeTableModelListener(l);
        }

        private void _notifyListeners(int row, int col) {
            // The three-argument TableModelEvent marks an update of the single cell at (row, col);
            // the button handlers always pass column 0.
            TableModelEvent evt = new TableModelEvent(this, row, col);
            Iterator<TableModelListener> lItr = _listeners.iterator();

            while (lItr.hasNext()) {
                lItr.next().tableChanged(evt);
            }

            // Each listener gets the cell event and then a full data change here, and updated adds
            // a second full change, so one updated call gives each listener one cell event and two
            // data changes.
            fireTableDataChanged();
        }

        // Called by setValueAt and by every toolbar handler after it changes ticks.
        public void updated(int row, int col) {
            _notifyListeners(row, col);
            fireTableDataChanged();
            // Marks the project as modified through the shared StateManager flag; nothing in this
            // dialog resets it.
            StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
        }
    }

    /**
     * Serves one column both as renderer, showing the row's scheme name on a label, and as editor,
     * offering the current scheme names in a combo box; the chosen name is written into ticks by
     * actionPerformed rather than through the table model.
     */
    @SuppressWarnings({"unchecked", "rawtypes", "serial"})
    public class SchemeCombo extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener, MouseListener {

        private final JTable table;
        private int mnemonic;
        private Border focusBorder;
        private final javax.swing.JLabel label;
        private final javax.swing.JComboBox editBox;
        private boolean isButtonColumnEditor;

        public SchemeCombo(JTable table, int column) {
            super();
            this.table = table;
            label = new javax.swing.JLabel();
            label.setOpaque(true);
            label.setToolTipText("This cell selects a scheme.");
            editBox = new javax.swing.JComboBox();
            editBox.setFont(table.getFont());
            editBox.addActionListener(this);
            // Losing focus, for example when the user clicks elsewhere, ends the edit so the combo
            // box does not stay in the cell.
            editBox.addFocusListener(new FocusListener() {

                public void focusGained(FocusEvent e) {
                }

                public void focusLost(FocusEvent e) {
                    fireEditingStopped();
                }
            });
            // Creating an instance is enough to take over the column, so callers need not keep a
            // reference.
            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(column).setCellRenderer(this);
            columnModel.getColumn(column).setCellEditor(this);
            // The mouse listener methods below are all empty, so this registration has no effect
            // on clicks.
            table.addMouseListener(this);
        }

        public int getMnemonic() {
            return mnemonic;
        }

        public void setMnemonic(int mnemonic) {
        }

        /**
         * Returns the combo box used to edit the scheme of a row.
         *
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // Reloads the scheme names each time editing starts, so schemes added or removed since
            // the last edit appear; the leading empty entry stands for no scheme.
            List<String> schemes = SchemeManager.getSchemeNameList();

            editBox.removeAllItems();
            editBox.addItem("");
            for (String scheme : schemes) {
                editBox.addItem(scheme);
            }

            // A null scheme selects the empty entry, otherwise the row's stored name is selected.
            if (ticks.get(row).scheme != null) {
                editBox.setSelectedItem(ticks.get(row).scheme);
            } else {
                editBox.setSelectedItem("");
            }

            return editBox;
        }

        @Override
        public Object getCellEditorValue() {
            // JTable passes this null to the model's setValueAt, which has no case for the scheme
            // column, so nothing is overwritten.
            return null;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            List<String> schemes = SchemeManager.getSchemeNameList();

            // The label is shared by every cell of the column, so its border and text are reset on
            // each call before the row's own values are applied.
            label.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            label.setText("");
            // A name is shown only when it is in the current scheme list, with a 5-pixel indent; a
            // null name, or one missing from the list, renders as a blank cell with a 10-pixel
            // indent.
            if (!schemes.isEmpty()) {
                if (schemes.contains(ticks.get(row).scheme)) {
                    label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
                    label.setText(ticks.get(row).scheme);
                }
            }

            // Copies the table's selection colours so the label matches the rest of a selected
            // row.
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

        /**
         * Stores the scheme chosen in the combo box on the row being edited.
         */
        public void actionPerformed(ActionEvent e) {
            // The editing row is read before fireEditingStopped, because ending the edit makes the
            // table drop its editing row.
            final int row = table.convertRowIndexToModel(table.getEditingRow());
            fireEditingStopped();
            // getEditingRow is -1 whenever no cell is being edited, and such events return without
            // storing anything.
            if (row == -1) {
                return;
            }
            // Choosing the empty entry stores an empty string, not null; the cast holds because
            // getTableCellEditorComponent fills the box only with Strings.
            ticks.get(row).scheme = (String) editBox.getSelectedItem();
            // Only the DIRTY flag is set here; no table model event is fired for a scheme change.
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
     * Text renderer with a configurable left indent that shows each value's toString on one
     * shared, opaque label.
     */
    class MarginRenderer extends DefaultTableCellRenderer {

        JLabel label = new JLabel();
        /**
         * Left indent in pixels; the constructor's argument replaces the 10 given here.
         */
        int margin = 10;

        public MarginRenderer(int margin) {
            super();
            this.margin = margin;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Border and tooltip are set on every call, since the one label is reused for all
            // cells.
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
     * Creates a fresh model over ticks and reinstalls the scheme column; it must run after ticks
     * is assigned.
     */
    public void rebuildTable() {
        listTableModel = new ListTableModel();
        // setModel makes the table rebuild its columns from the new model, so the scheme renderer
        // and widths below are applied after it, or they would stay on the discarded columns.
        listTable.setModel(listTableModel);

        // Each model event, including the several fired by each updated call, invalidates the
        // dialog and the scroll pane and repaints the table.
        listTable.getModel().addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                CircularGaugeTicksConfigureDialog.this.invalidate();
                tablePane.invalidate();
                listTable.repaint();
            }
        });

        // The constructor registers the new object as column 6's renderer and editor, so no
        // reference is kept.
        new SchemeCombo(listTable, 6);

        // Width and preferred width are both set to 240 pixels for the scheme column.
        listTable.getColumnModel().getColumn(6).setWidth(240);
        listTable.getColumnModel().getColumn(6).setPreferredWidth(240);
    }

    /**
     * Enables the row buttons from the current selection; the selection listener calls it once a
     * selection settles.
     */
    void updateButtons() {
        int[] rows = listTable.getSelectedRows();

        // Starts from all disabled, so an empty selection leaves every row button off; Add and
        // Clear are never changed here.
        rowRemoveButton.setEnabled(false);
        upButton.setEnabled(false);
        downButton.setEnabled(false);
        topButton.setEnabled(false);
        bottomButton.setEnabled(false);

        if (rows == null || rows.length <= 0) {
            return;

        }
        rowRemoveButton.setEnabled(true);
        // Raise is blocked only when the single selected row is already row 0; a multi-row
        // selection enables it even if it includes row 0.
        upButton.setEnabled((rows.length == 1 && rows[0] > 0) || rows.length > 1);
        // With four ticks and only row 3 selected, 3 < 3 is false, so Lower is off while Raise
        // stays on.
        downButton.setEnabled((rows.length == 1 && rows[0] < (ticks.size() - 1)) || rows.length > 1);
        // Top and Bottom are enabled for any non-empty selection, even one already at that end.
        topButton.setEnabled(true);
        bottomButton.setEnabled(true);
        rowRemoveButton.setEnabled(true);
    }
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:variables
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
    // End of variables declaration//GEN-END:variables
}
