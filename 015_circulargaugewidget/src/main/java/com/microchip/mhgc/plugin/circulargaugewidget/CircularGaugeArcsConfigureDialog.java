/*
 * Modal Swing dialog that shows a circular gauge's arc entries in a seven-column table and lets
 * the user add, remove, clear and reorder them. ListTableModel reads and writes the shared arcs
 * list directly; through updated, it redraws the whole table and flags the design as dirty.
 * SchemeCombo renders and edits the scheme column on its own and stores the choice on the arc
 * itself. The constructor must assign arcs before rebuildTable, because the model reads that field
 * on every call. Selection changes drive updateButtons, and each move handler first ends any cell
 * edit, then lets Utils reorder the list.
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Modal editor for a gauge's arc list. Edits are written straight into the list passed to the
 * constructor, so closing the dialog needs no save step. A VALUE arc spans gauge values, an ANGLE
 * arc spans degrees.
 */
public class CircularGaugeArcsConfigureDialog extends javax.swing.JDialog {

    /**
     * Shared with the caller. Every handler and both cell editors change this list in place, and
     * table rows map one to one onto its indices.
     */
    List<CircularGaugeWidget.ArcListItem> arcs;
    /**
     * Replaced each time rebuildTable runs; handlers call its updated method after changing arcs.
     */
    ListTableModel listTableModel;
    
    public CircularGaugeArcsConfigureDialog(List<CircularGaugeWidget.ArcListItem> arcs) {
        // Modal child of the designer's root window: showing it blocks the caller until Exit hides
        // the dialog.
        super(UI.getRootWindow(), true);
        initComponents();
        // An IOException while reading the icon is ignored, leaving the default window icon.
        try {
            this.setIconImage(ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/circulargaugewidget/harmony_logo_24.png")));
        } catch (IOException e1) {

        }
        this.arcs = arcs;
        UI.centerWindow(this);
        listTable.getTableHeader().setReorderingAllowed(false);
        // A single click outside any cell clears the selection, which the selection listener turns
        // into disabled row buttons. The table receives such clicks because it fills the viewport.
        listTable.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {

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
                // once per selection change.
                if (evt.getValueIsAdjusting() == false) {
                    updateButtons();
                }
            }
        });


        // Must run after arcs is set, because the new model reads it for the row count.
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

        setTitle("Arcs List Configuration Dialog");

        exitButton.setText("Exit");
        exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        // Lets the table cover the empty viewport below the last row, so clicks there reach the
        // mouse listener with row -1.
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);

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
        // Remove and the four move buttons start disabled and are enabled only by updateButtons
        // once rows are selected. Add and Clear are never disabled.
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
        // Hides rather than disposes, which ends the modal wait of whoever showed the dialog.
        setVisible(false);
    }//GEN-LAST:event_exitButtonActionPerformed

    private void rowAddButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rowAddButtonActionPerformed
        // A new ArcListItem with its default field values is appended at the end. Each updated
        // call refreshes the whole table and marks the design dirty.
        arcs.add(new CircularGaugeWidget.ArcListItem());
        for (int i = 0; i < arcs.size(); i++) {
            listTableModel.updated(i, 0);
        }

    }//GEN-LAST:event_rowAddButtonActionPerformed

    private void rowRemoveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rowRemoveButtonActionPerformed
        int[] rows = listTable.getSelectedRows();
        if (rows == null || rows.length <= 0) {
            return;
        }

        // Removes from the highest selected index down, since getSelectedRows is ascending. With
        // rows {1, 3}, index 3 goes first and index 1 still names the same arc. Going upward would
        // shift the old row 3 to 2 and remove the wrong entry.
        for (int i = rows.length - 1; i >= 0; i--) {
            arcs.remove(rows[i]);
            listTableModel.updated(rows[i], 0);
        }
    }//GEN-LAST:event_rowRemoveButtonActionPerformed

    private void rowClearButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rowClearButtonActionPerformed
        Object[] options = { "Yes", "No" };

        // Option 0 is Yes. No, and closing the prompt (which returns -1), both fall to default and
        // leave the list untouched.
        int result = JOptionPane.showOptionDialog(UI.getRootWindow(), "Are you sure you want to remove all defined arc entries?", "Remove All Entries?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

        switch (result) {
            case 0:

                break;
            default:
                return;
        }

        arcs.clear();
        // One update is enough because the fired event covers every row, including when the list
        // was already empty.
        listTableModel.updated(0, 0);
    }//GEN-LAST:event_rowClearButtonActionPerformed

    private void upButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_upButtonActionPerformed
        // Selection is read before editing ends. An open edit is committed first, or cancelled if
        // the editor refuses, so its value lands on the row it was typed in rather than on
        // whichever row moves into that slot.
        int[] rows = listTable.getSelectedRows();
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        // The selected items are kept so that, after Utils reorders the list, indexOf finds their
        // new positions and the selection follows them.
        CircularGaugeWidget.ArcListItem[] moved = new CircularGaugeWidget.ArcListItem[rows.length];
        for (int i = 0; i < rows.length; i++) {
            moved[i] = arcs.get(rows[i]);
        }
        Utils.ListRaiseItems(arcs, rows);
        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }

        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            int row = arcs.indexOf(moved[i]);
            listTable.addRowSelectionInterval(row, row);
        }
    }//GEN-LAST:event_upButtonActionPerformed

    private void topButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_topButtonActionPerformed
        int[] rows = listTable.getSelectedRows();
        // Same commit-or-cancel step as the up handler, done before Utils moves the selected arcs
        // toward the top.
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        Utils.ListRaiseItemsToTop(arcs, rows);

        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }

        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
    }//GEN-LAST:event_topButtonActionPerformed

    private void downButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_downButtonActionPerformed
        int[] rows = listTable.getSelectedRows();
        // Ends or cancels any open edit before Utils lowers the selected arcs, for the same reason
        // as in the up handler.
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        Utils.ListLowerItems(arcs, rows);
        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }

        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
    }//GEN-LAST:event_downButtonActionPerformed

    private void bottomButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bottomButtonActionPerformed
        int[] rows = listTable.getSelectedRows();
        // Ends or cancels any open edit before Utils moves the selected arcs toward the bottom.
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        Utils.ListLowerItemsToBottom(arcs, rows);

        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }

        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
    }//GEN-LAST:event_bottomButtonActionPerformed

    /**
     * Table model over arcs that keeps no copy of its own. Row count and every cell are read from
     * the list on each call, so changes made by the button handlers show up once an update event
     * fires.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    class ListTableModel extends AbstractTableModel {

        // addTableModelListener is overridden to store listeners here. Both the JTable and the
        // listener added in rebuildTable therefore end up in this list, and the loop in
        // _notifyListeners is how they hear of changes.
        List<TableModelListener> _listeners = new ArrayList<TableModelListener>();

        public ListTableModel() {
        }

        public int getRowCount() {
            return arcs.size();
        }

        public int getColumnCount() {
            // Seven columns, matching indices 0 to 6 in getColumnName and getValueAt.
            return 7;
        }

        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return "Index";
                case 1:
                    return "Type";
                case 2:
                    return "Start";
                case 3:
                    return "End";
                case 4:
                    return "Radius";
                case 5:
                    return "Thickness";
                case 6:
                    return "Scheme";
            }

            return null;
        }

        public Class<?> getColumnClass(int columnIndex) {
            // With Object as the column class, JTable's default text editor returns a String,
            // which setValueAt parses for the numeric columns.
            return Object.class;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Every cell reports editable, but setValueAt has no case for columns 0 and 6. Edits
            // to the index are dropped, and the scheme column is written by SchemeCombo instead.
            return true;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (columnIndex) {
                case 0:
                    // The Index column is the row's position, not a stored field, so it renumbers
                    // after moves and removals.
                    return rowIndex;
                case 1:
                    return arcs.get(rowIndex).type;
                case 2:
                    return arcs.get(rowIndex).start;
                case 3:
                    return arcs.get(rowIndex).end;
                case 4:
                    return arcs.get(rowIndex).radius;
                case 5:
                    return arcs.get(rowIndex).thickness;
                case 6:
                    return arcs.get(rowIndex).scheme;
            }

            return null;
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Columns 2 to 5 parse the text as a base-10 int. A value such as 12x, or one beyond
            // the int range, throws NumberFormatException, which is caught here; the arc keeps its
            // old value and no update fires.
            try {
            switch (columnIndex) {
                case 1:
                    // Type comes from the VALUE or ANGLE combo set up in rebuildTable.
                    arcs.get(rowIndex).type = aValue.toString();
                    updated(rowIndex, columnIndex);
                    break;

                case 2:
                    arcs.get(rowIndex).start = Integer.parseInt(aValue.toString(), 10);
                    updated(rowIndex, columnIndex);
                    break;

                case 3:
                    arcs.get(rowIndex).end = Integer.parseInt(aValue.toString(), 10);
                    updated(rowIndex, columnIndex);
                    break;

                case 4:
                    arcs.get(rowIndex).radius = Integer.parseInt(aValue.toString(), 10);
                    updated(rowIndex, columnIndex);
                    break;

                case 5:
                    arcs.get(rowIndex).thickness = Integer.parseInt(aValue.toString(), 10);
                    updated(rowIndex, columnIndex);
                    break;
            }
            } catch (NumberFormatException e) {
            }

        }

        public void addTableModelListener(TableModelListener l) {
            _listeners.add(l);
        }

        public void removeTableModelListener(TableModelListener l) {
            _listeners.remove(l);
        }

        private void _notifyListeners(int row, int col) {
            // An event built from the source alone means all rows and columns changed, so row and
            // col do not narrow what listeners redraw.
            TableModelEvent evt = new TableModelEvent(this);
            Iterator<TableModelListener> lItr = _listeners.iterator();

            while (lItr.hasNext()) {
                lItr.next().tableChanged(evt);
            }

            fireTableDataChanged();
        }

        public void updated(int row, int col) {
            _notifyListeners(row, col);
            fireTableDataChanged();
            // Every change routed through here also flags the open design as modified.
            StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
        }
    }

    /**
     * One object serves as both renderer and editor for a column and installs itself on that
     * column in the constructor, so the caller need not keep the reference. The chosen scheme is
     * written to the arc in actionPerformed rather than returned through getCellEditorValue.
     */
    @SuppressWarnings({"unchecked", "rawtypes", "serial"})
    public class SchemeCombo extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener {

        private final JTable table;
        private final javax.swing.JLabel label;
        private final javax.swing.JComboBox editBox;

        public SchemeCombo(JTable table, int column) {
            super();
            this.table = table;
            label = new javax.swing.JLabel();
            label.setOpaque(true);
            label.setToolTipText("This cell selects a scheme.");
            editBox = new javax.swing.JComboBox();
            editBox.setFont(table.getFont());
            editBox.addActionListener(this);
            editBox.addFocusListener(new FocusListener() {

                public void focusGained(FocusEvent e) {
                }

                public void focusLost(FocusEvent e) {
                    // Leaving the combo ends the edit, so the editor does not stay open after
                    // focus moves away.
                    fireEditingStopped();
                }
            });
            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(column).setCellRenderer(this);
            columnModel.getColumn(column).setCellEditor(this);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The list is rebuilt on every edit so schemes created since the dialog opened appear.
            // The blank first entry stands for no scheme and is also selected when the arc's
            // scheme is null.
            List<String> schemes = SchemeManager.getSchemeNameList();

            editBox.removeAllItems();
            editBox.addItem("");
            for (String scheme : schemes) {
                editBox.addItem(scheme);
            }

            if (arcs.get(row).scheme != null) {
                editBox.setSelectedItem(arcs.get(row).scheme);
            } else {
                editBox.setSelectedItem("");
            }

            return editBox;
        }

        @Override
        public Object getCellEditorValue() {
            // The null returned here reaches setValueAt, which has no case for this column; the
            // scheme is already stored by actionPerformed.
            return null;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            List<String> schemes = SchemeManager.getSchemeNameList();

            label.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            label.setText("");
            // A name is shown only if it is one of the current schemes. An arc whose scheme is
            // unset or not in the list shows an empty cell with a 10-pixel inset instead of 5.
            if (!schemes.isEmpty()) {
                if (schemes.contains(arcs.get(row).scheme)) {
                    label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
                    label.setText(arcs.get(row).scheme);
                }
            }

            // Colours follow the table's selection so the single reused label matches neighbouring
            // cells.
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

        public void actionPerformed(ActionEvent e) {
            // The row must be read before fireEditingStopped, because stopping the edit resets the
            // table's editing row to -1. When no edit is active the row is -1 and nothing is
            // written.
            final int row = table.convertRowIndexToModel(table.getEditingRow());
            fireEditingStopped();
            if (row == -1) {
                return;
            }
            // Stores the selected name, the blank entry included, and marks the design dirty
            // without going through the table model.
            arcs.get(row).scheme = (String) editBox.getSelectedItem();
            StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
        }
    }

    public void rebuildTable() {
        // A fresh model is installed on each call. The repaint listener and column editors are
        // added after setModel, because setting a model recreates the table's columns and would
        // drop editors installed earlier.
        listTableModel = new ListTableModel();
        listTable.setModel(listTableModel);

        listTable.getModel().addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                // Invalidating the dialog and scroll pane lets the layout account for a changed
                // row count before the table repaints.
                CircularGaugeArcsConfigureDialog.this.invalidate();
                tablePane.invalidate();
                listTable.repaint();
            }
        });

        // Limits Type to the two arc kinds, VALUE and ANGLE.
        listTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox<>(new String[] {"VALUE", "ANGLE"})));

        new SchemeCombo(listTable, 6);

        // Starts the scheme column 240 pixels wide, both now and as its preferred width.
        listTable.getColumnModel().getColumn(6).setWidth(240);
        listTable.getColumnModel().getColumn(6).setPreferredWidth(240);
    }

    void updateButtons() {
        // Every row button is disabled first, so an empty selection leaves them all off.
        int[] rows = listTable.getSelectedRows();

        rowRemoveButton.setEnabled(false);
        upButton.setEnabled(false);
        downButton.setEnabled(false);
        topButton.setEnabled(false);
        bottomButton.setEnabled(false);

        if (rows == null || rows.length <= 0) {
            return;

        }
        rowRemoveButton.setEnabled(true);
        // Up is off only for a single selected first row, and Down only for a single selected last
        // row; any multi-row selection enables both. With three arcs and row 2 alone selected,
        // Down is off and Up is on.
        upButton.setEnabled((rows.length == 1 && rows[0] > 0) || rows.length > 1);
        downButton.setEnabled((rows.length == 1 && rows[0] < (arcs.size() - 1)) || rows.length > 1);
        // Top and Bottom stay on for any non-empty selection, even when the rows already sit at
        // that end.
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
    /**
     * Its rows mirror arcs one to one. The selection listener and move handlers use its selected
     * rows directly as list indices, since no row sorter is installed.
     */
    private javax.swing.JTable listTable;
    private javax.swing.JButton rowAddButton;
    private javax.swing.JButton rowClearButton;
    private javax.swing.JButton rowRemoveButton;
    private javax.swing.JScrollPane tablePane;
    private javax.swing.JButton topButton;
    private javax.swing.JButton upButton;
    // End of variables declaration//GEN-END:variables
}
