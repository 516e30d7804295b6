/*
 * Shows a modal dialog that edits a line graph's data series in a table, with one row per series,
 * six fixed property columns and then one integer column per category. The dialog keeps the two
 * lists it is given and changes them in place, so every edit shows up at once for whoever else
 * holds them. Toolbar buttons add, remove, clear and reorder entries of dataSeries and then call
 * ListTableModel.updated, which repaints the table and sets the DIRTY state flag. The scheme and
 * point type cells use combo editors that write straight into the series, and every selection
 * change reruns updateButtons.
 */
package com.microchip.mhgc.plugin.linegraphwidget;

import com.microchip.mhgc.Utils;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.ui.UI;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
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
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * The dialog is modal on the root window. Its table reads and writes the categories and dataSeries
 * lists directly, and no copy of either list is kept.
 */
public class LineGraphDataConfigureDialog extends JDialog implements TableModelListener {
    /**
     * These are the caller's category entries. Their count sets how many value columns each row
     * has, and how many values a new series gets.
     */
    List<LineGraphWidget.CategoryListItem> categories;
    /**
     * These are the caller's series. The row index in the table is the index in this list, because
     * no row sorter is installed.
     */
    List<LineGraphWidget.SeriesListItem> dataSeries;
    /**
     * This field is replaced on every rebuildTable call. The button handlers use it to announce
     * changes after they edit dataSeries.
     */
    ListTableModel listTableModel;

    public LineGraphDataConfigureDialog(List<LineGraphWidget.CategoryListItem> categories, List<LineGraphWidget.SeriesListItem> dataSeries) {
        // The dialog is modal, so setVisible(true) blocks the caller until the Exit button hides
        // it.
        super(UI.getRootWindow(), true);
        initComponents();
        try {
            // If the icon cannot be read, the IOException is swallowed and the dialog keeps its
            // default icon.
            setIconImage(ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/linegraphwidget/harmony_logo_24.png")));
        } catch (IOException e1) {
        }
        // This replaces the JTable that initComponents made with a fresh one, so the placeholder
        // model and its six column classes no longer apply. The rows and columns shown come from
        // rebuildTable below.
        listTable = new JTable();
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);
        this.dataSeries = dataSeries;
        this.categories = categories;
        UI.centerWindow(this);
        // Column reordering is off because every cell lookup in ListTableModel and the combo
        // editors assumes columns 0 to 5 stay at their fixed positions.
        listTable.getTableHeader().setReorderingAllowed(false);
        listTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A click that lands on no row or no column, such as empty space below the last
                // row, clears the selection. That in turn disables the row buttons through the
                // selection listener.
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
                // Only the final event of a drag-selection is acted on, so updateButtons runs once
                // for each settled selection.
                if (!evt.getValueIsAdjusting()) {
                    updateButtons();
                }
            }
        });
        // This listener attaches to the default model of the new JTable. rebuildTable then swaps
        // in ListTableModel, so this listener stays on the model being replaced.
        listTable.getModel().addTableModelListener(this);
        // This installs the real model and the combo editors. The selection listener above keeps
        // working after the swap because JTable.setModel keeps the same selection model.
        rebuildTable();
    }

/*
 This method is called from within the constructor to
 initialize the form.
*/
// <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // This builds every control and listener for the form. The constructor then replaces
        // listTable and the model set below.
        exitButton = new JButton();
        tablePane = new JScrollPane();
        listTable = new JTable();
        jToolBar1 = new JToolBar();
        seriesAddButton = new JButton();
        seriesRemoveButton = new JButton();
        dataClearButton = new JButton();
        jSeparator3 = new JToolBar.Separator();
        seriesUpButton = new JButton();
        seriesTopButton = new JButton();
        seriesDownButton = new JButton();
        seriesBottomButton = new JButton();

        setTitle("Data Configuration Dialog");

        exitButton.setText("Exit");
        exitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        // This placeholder model has one empty row with the six fixed column classes. It is shown
        // only until the constructor installs a new table and calls rebuildTable.
        listTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null}
            },
            new String [] {
                "Series Index", "Scheme", "Point Type", "Point Size", "Fill Points", "Draw Lines"
            }
        ) {
            Class[] types = new Class [] {
                Integer.class, Object.class, String.class, Integer.class, Boolean.class, Boolean.class
            };
            boolean[] canEdit = new boolean [] {
                false, true, true, true, true, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        listTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        seriesAddButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/linegraphwidget/doc_new.png"))); // NOI18N
        seriesAddButton.setToolTipText("Add New List Entry");
        seriesAddButton.setPreferredSize(new Dimension(80, 23));
        seriesAddButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                seriesAddButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(seriesAddButton);

        seriesRemoveButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/linegraphwidget/delete_icon.png"))); // NOI18N
        seriesRemoveButton.setToolTipText("Remove Selected Rows");
        // The remove and move buttons start disabled because nothing is selected yet.
        // updateButtons turns them on once rows are chosen.
        seriesRemoveButton.setEnabled(false);
        seriesRemoveButton.setPreferredSize(new Dimension(80, 23));
        seriesRemoveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                seriesRemoveButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(seriesRemoveButton);

        dataClearButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/linegraphwidget/delete_icon2.png"))); // NOI18N
        dataClearButton.setToolTipText("Clear All Entries");
        dataClearButton.setPreferredSize(new Dimension(80, 23));
        dataClearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dataClearButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(dataClearButton);
        jToolBar1.add(jSeparator3);

        seriesUpButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/linegraphwidget/raise.png"))); // NOI18N
        seriesUpButton.setToolTipText("Move Selected Rows Up");
        seriesUpButton.setEnabled(false);
        seriesUpButton.setFocusable(false);
        seriesUpButton.setHorizontalTextPosition(SwingConstants.CENTER);
        seriesUpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        seriesUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                seriesUpButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(seriesUpButton);

        seriesTopButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/linegraphwidget/top.png"))); // NOI18N
        seriesTopButton.setToolTipText("Move Selected Rows To Top");
        seriesTopButton.setEnabled(false);
        seriesTopButton.setFocusable(false);
        seriesTopButton.setHorizontalTextPosition(SwingConstants.CENTER);
        seriesTopButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        seriesTopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                seriesTopButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(seriesTopButton);

        seriesDownButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/linegraphwidget/lower.png"))); // NOI18N
        seriesDownButton.setToolTipText("Lower Selected Rows");
        seriesDownButton.setEnabled(false);
        seriesDownButton.setFocusable(false);
        seriesDownButton.setHorizontalTextPosition(SwingConstants.CENTER);
        seriesDownButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        seriesDownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                seriesDownButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(seriesDownButton);

        seriesBottomButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/linegraphwidget/bottom.png"))); // NOI18N
        seriesBottomButton.setToolTipText("Move Selected Rows To Bottom");
        seriesBottomButton.setEnabled(false);
        seriesBottomButton.setFocusable(false);
        seriesBottomButton.setHorizontalTextPosition(SwingConstants.CENTER);
        seriesBottomButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        seriesBottomButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                seriesBottomButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(seriesBottomButton);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The table pane and the toolbar stretch with the dialog width. The Exit button stays 100
        // pixels wide and right-aligned.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(tablePane, GroupLayout.DEFAULT_SIZE, 613, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(exitButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                .addGap(6, 6, 6))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(tablePane)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(exitButton)
                .addGap(6, 6, 6))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void exitButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_exitButtonActionPerformed
        // This only hides the dialog. Every edit has already been written into the lists, so there
        // is nothing to apply and no way to undo.
        setVisible(false);
    }//GEN-LAST:event_exitButtonActionPerformed

    private void seriesAddButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_seriesAddButtonActionPerformed
        // The new series goes at the end of the list, so the table shows it as the last row.
        dataSeries.add(new LineGraphWidget.SeriesListItem());
        // One default value of 50 is added per category, so the new series' data has as many
        // entries as there are category columns. For example, with 3 categories the series gets
        // [50, 50, 50] and columns 6 to 8 read those values.
        for(LineGraphWidget.CategoryListItem category : categories) {
            dataSeries.get(dataSeries.size()-1).data.add(50);
        }
        // Each call repaints the whole table and marks the state dirty. The row argument only
        // labels the cell event sent to the model's own listeners.
        for(int i=0; i<dataSeries.size(); i++) {
            listTableModel.updated(i, 0);
        }
    }//GEN-LAST:event_seriesAddButtonActionPerformed

    private void seriesRemoveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_seriesRemoveButtonActionPerformed
        // JTable returns selected rows in ascending order, and the reverse loop below depends on
        // that.
        int[] rows = listTable.getSelectedRows();
        if (rows == null || rows.length <= 0) {
            return;
        }
        // Remove from the highest index down so earlier removals don't shift the remaining indices
        for(int i=rows.length-1; i>=0; i--) {
            // The series' data list is emptied before the entry is dropped from dataSeries. For
            // example, with rows {1, 3} selected, index 3 goes first, then index 1.
            dataSeries.get(rows[i]).data.clear();
            dataSeries.remove(rows[i]);
            listTableModel.updated(rows[i], 0);
        }
    }//GEN-LAST:event_seriesRemoveButtonActionPerformed

    private void dataClearButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_dataClearButtonActionPerformed
        Object[] options = {"Yes", "No"};
        // A confirmation prompt is shown, parented to the root window rather than to this dialog.
        int choice = JOptionPane.showOptionDialog(
                UI.getRootWindow(),
                "Are you sure you want to remove all defined data entries?",
                "Remove All Entries?",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null,
                options, options[0]);
        // Choice 0 is "Yes". A "No" gives 1, and closing the prompt gives
        // JOptionPane.CLOSED_OPTION, which is -1, so both of those leave the data untouched.
        if (choice != 0) return;
        // Each series' values are emptied before the list itself is cleared.
        for(LineGraphWidget.SeriesListItem series : dataSeries) {
            series.data.clear();
        }
        dataSeries.clear();
        listTableModel.updated(0, 0);
    }//GEN-LAST:event_dataClearButtonActionPerformed

    private void seriesUpButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_seriesUpButtonActionPerformed
        // The indices are read before any reordering. An empty selection gives an empty array, and
        // the loops below then do nothing.
        int[] rows = listTable.getSelectedRows();
        // A cell edit that is still open is committed, or cancelled if its value cannot be
        // accepted. This happens before rows shift, so the editor cannot write into a series that
        // has moved to a different index.
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        // The selected series objects are kept so they can be found again after the move, wherever
        // they end up.
        LineGraphWidget.SeriesListItem[] moved = new LineGraphWidget.SeriesListItem[rows.length];
        for(int i=0; i<rows.length; i++) {
            moved[i] = dataSeries.get(rows[i]);
        }
        // Utils.ListRaiseItems reorders dataSeries in place using the selected indices.
        Utils.ListRaiseItems(dataSeries, rows);
        // This notifies the table about the old indices. Each call repaints the whole table
        // anyway.
        for(int i=0; i<rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }
        // Clearing the selection and adding rows back fires selection events, so updateButtons
        // reruns for the new positions.
        listTable.clearSelection();
        // The selection follows each moved row to its new index.
        for(int i=0; i<rows.length; i++) {
            int row = dataSeries.indexOf(moved[i]);
            listTable.addRowSelectionInterval(row, row);
        }
    }//GEN-LAST:event_seriesUpButtonActionPerformed

    private void seriesTopButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_seriesTopButtonActionPerformed
        // Top, down and bottom follow the same steps as the up handler. The difference is that
        // they reselect the same index positions they read before the move, not the moved series.
        int[] rows = listTable.getSelectedRows();
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        // Utils.ListRaiseItemsToTop reorders dataSeries in place using the captured indices.
        Utils.ListRaiseItemsToTop(dataSeries, rows);
        for(int i=0; i<rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }
        // The selection is rebuilt at the original indices.
        listTable.clearSelection();
        for(int i=0; i<rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
    }//GEN-LAST:event_seriesTopButtonActionPerformed

    private void seriesDownButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_seriesDownButtonActionPerformed
        int[] rows = listTable.getSelectedRows();
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        // Utils.ListLowerItems reorders dataSeries in place using the captured indices.
        Utils.ListLowerItems(dataSeries, rows);
        for(int i=0; i<rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }
        // The selection is rebuilt at the original indices, which reruns updateButtons through the
        // selection listener.
        listTable.clearSelection();
        for(int i=0; i<rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
    }//GEN-LAST:event_seriesDownButtonActionPerformed

    private void seriesBottomButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_seriesBottomButtonActionPerformed
        int[] rows = listTable.getSelectedRows();
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        // Utils.ListLowerItemsToBottom reorders dataSeries in place using the captured indices.
        Utils.ListLowerItemsToBottom(dataSeries, rows);
        for(int i=0; i<rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }
        // The selection is rebuilt at the original indices, which reruns updateButtons through the
        // selection listener.
        listTable.clearSelection();
        for(int i=0; i<rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
    }//GEN-LAST:event_seriesBottomButtonActionPerformed

    /**
     * This is the dialog's own model listener, registered in the constructor, and it takes no
     * action.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
    }

    /**
     * Table view over dataSeries. Columns 0-5 are fixed series properties, and every later column
     * maps to one category value. For example, with 3 categories there are 9 columns, and column 7
     * reads data.get(1) of that row's series. Listeners are kept in its own list and the inherited one, and the JTable
     * registers itself there when the model is set.
     */
    class ListTableModel extends AbstractTableModel {
        /**
         * Each listener is recorded here and also passed to the inherited listener list, so
         * _notifyListeners and fireTableDataChanged reach the same listeners.
         */
        List<TableModelListener> _listeners = new ArrayList<TableModelListener>();

        public ListTableModel() {
        }

        @Override
        public int getRowCount() {
            return dataSeries.size();
        }

        @Override
        public int getColumnCount() {
            // Six fixed columns come first. With no categories the table has exactly 6 columns,
            // and with 4 categories it has 10.
            return 6 + categories.size();
        }

        @Override
        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
            case 0:
                return "Series Index";
            case 1:
                return "Scheme";
            case 2:
                return "Point Type";
            case 3:
                return "Point Size";
            case 4:
                return "Fill Points";
            case 5:
                return "Draw Lines";
            default:
                if (columnIndex < 6+categories.size()) {
                    // A category column is headed by that category's stringID.
                    return categories.get(columnIndex-6).stringID;
                }
                return null;
            }
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return Integer.class;
                case 1:
                    return Object.class;
                case 2:
                    return String.class;
                case 3:
                    return Integer.class;
                case 4:
                    return Boolean.class;
                case 5:
                    return Boolean.class;
                default:
                    if (columnIndex < 6+categories.size()) {
                        return Integer.class;
                    }
                    return null;
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Every cell reports as editable. Even so, edits to columns 0, 1 and 2 never reach the
            // data through setValueAt, as its first three cases show.
            return true;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (columnIndex) {
                case 0:
                    // The index column is computed from the row position rather than stored, so it
                    // renumbers itself after any add, remove or move.
                    return rowIndex;
                case 1:
                    return dataSeries.get(rowIndex).scheme;
                case 2:
                    return dataSeries.get(rowIndex).pointType;
                case 3:
                    return dataSeries.get(rowIndex).pointSize;
                case 4:
                    return dataSeries.get(rowIndex).fillPoints;
                case 5:
                    return dataSeries.get(rowIndex).drawLines;
                default:
                    if (columnIndex < 6+categories.size()) {
                        // This expects each series' data to have at least as many entries as there
                        // are categories. A shorter list throws IndexOutOfBoundsException when
                        // that column is painted.
                        return dataSeries.get(rowIndex).data.get(columnIndex-6);
                    }
                    return null;
            }
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // The scheme and point type columns are written by their combo editors in
            // actionPerformed. Those editors return null from getCellEditorValue, so the breaks
            // here keep that null from being stored.
            switch (columnIndex) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    // The editor's value is turned into text and parsed in base 10, so Integer 12
                    // and "12" both store 12. Text that is not numeric throws
                    // NumberFormatException.
                    dataSeries.get(rowIndex).pointSize = Integer.parseInt(aValue.toString(), 10);
                    updated(rowIndex, columnIndex);
                    break;
                case 4:
                    // parseBoolean gives true only for the text "true" in any letter case. Every
                    // other value, including null, stores false.
                    dataSeries.get(rowIndex).fillPoints = Boolean.parseBoolean(aValue.toString());
                    updated(rowIndex, columnIndex);
                    break;
                case 5:
                    dataSeries.get(rowIndex).drawLines = Boolean.parseBoolean(aValue.toString());
                    updated(rowIndex, columnIndex);
                    break;
                default:
                    if (columnIndex < 6+categories.size()) {
                        // Column 6 + k sets data entry k. For example, with categories [A, B],
                        // column 7 replaces the value for B.
                        dataSeries.get(rowIndex).data.set(columnIndex-6, Integer.parseInt(aValue.toString(), 10));
                        updated(rowIndex, columnIndex);
                    }
                    break;
            }
        }

        @Override
        public void addTableModelListener(TableModelListener l) {
            // JTable.setModel calls this to register the table itself, so the table is in both
            // lists.
            _listeners.add(l);
            super.addTableModelListener(l);
        }

        @Override
        public void removeTableModelListener(TableModelListener l) {
            _listeners.remove(l);
            super.removeTableModelListener(l);
        }

        private void _notifyListeners(int row, int col) {
            // The event built by TableModelEvent(source, row, column) is an UPDATE covering only
            // that one row and column.
            TableModelEvent evt = new TableModelEvent(this, row, col);
            for (Iterator<TableModelListener> lItr = _listeners.iterator(); lItr.hasNext();) {
                (lItr.next()).tableChanged(evt);
            }
            // After the single-cell event, a full data-changed event goes through the inherited
            // listener list.
            fireTableDataChanged();
        }

        /**
         * This is the single change notice that every edit path uses. A listener receives the cell
         * event once and a data-changed event twice, and then the global DIRTY flag is set.
         */
        public void updated(int row, int col) {
            _notifyListeners(row, col);
            fireTableDataChanged();
            StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
        }
    }

    /**
     * This object is both the renderer and the editor for the scheme column. Its editor is a combo
     * box of scheme names, and choosing one writes the name straight into the edited row's series.
     */
    public class SchemeCombo
            extends AbstractCellEditor
            implements TableCellRenderer, TableCellEditor, ActionListener, MouseListener {

        private final JTable table;
        private int mnemonic;
        private Border focusBorder;
        private final JLabel label;
        private final JComboBox editBox;
        private boolean isButtonColumnEditor;

        /**
         * The constructor attaches itself to the given column of the table's current column model.
         * A later setModel that rebuilds the columns drops it, so it has to be created after the
         * model is set.
         */
        public SchemeCombo(JTable table, int column) {
            this.table = table;
            label = new JLabel();
            label.setOpaque(true);
            label.setToolTipText("This cell selects a scheme.");
            editBox = new JComboBox();
            editBox.setFont(table.getFont());
            // Every selection in the combo, including ones made while it is being filled, calls
            // actionPerformed below.
            editBox.addActionListener(this);
            // When focus leaves the combo, editing is ended, so the table does not keep an
            // orphaned editor open.
            editBox.addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                }

                @Override
                public void focusLost(FocusEvent e) {
                    fireEditingStopped();
                }
            });
            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(column).setCellRenderer(this);
            columnModel.getColumn(column).setCellEditor(this);
            // Each new instance adds another mouse listener to the table, and the listener's
            // methods are empty.
            table.addMouseListener(this);
        }

        public int getMnemonic() {
            return mnemonic;
        }

        public void setMnemonic(int mnemonic) {
        }

        @Override
        public Component getTableCellEditorComponent(
                JTable table, Object value, boolean isSelected, int row, int column) {

            // The list is rebuilt from SchemeManager on every edit, so schemes added since the
            // last edit appear.
            List<String> schemes = SchemeManager.getSchemeNameList();
            editBox.removeAllItems();
            // A blank first entry lets a row be set back to no scheme, which the renderer shows as
            // an empty cell.
            editBox.addItem("");
            for (String scheme : schemes) {
                editBox.addItem(scheme);
            }
            // A stored scheme that is not in the current list leaves the combo's selection where
            // the filling left it.
            if (dataSeries.get(row).scheme != null) {
                editBox.setSelectedItem(dataSeries.get(row).scheme);
            } else {
                editBox.setSelectedItem("");
            }

            return editBox;
        }

        @Override
        public Object getCellEditorValue() {
            // Null is returned because the chosen name has already been stored by actionPerformed.
            // setValueAt ignores column 1 either way.
            return null;
        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            List<String> schemes = SchemeManager.getSchemeNameList();
            // The default is a 10-pixel left pad with empty text, used when the stored scheme is
            // not a known scheme name.
            label.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

            label.setText("");
            // A name is shown only if SchemeManager still lists it. For example, a series holding
            // a scheme that has since been deleted renders blank with the 10-pixel pad, while a
            // known name gets a 5-pixel pad.
            if (!schemes.isEmpty() && schemes.contains(dataSeries.get(row).scheme)) {
                label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
                label.setText(dataSeries.get(row).scheme);
            }

            // Selection colours are copied from the table so this custom label matches the default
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

        @Override
        public void actionPerformed(ActionEvent e) {
            // When no row is being edited, getEditingRow returns -1, and with no row sorter
            // convertRowIndexToModel returns it unchanged.
            int row = table.convertRowIndexToModel(table.getEditingRow());
            fireEditingStopped();
            // Filling and preselecting the combo also fire action events. This check drops any
            // that arrive while the table reports no editing row.
            if (row == -1) return;
            // The chosen item is written directly into the series. The blank entry stores an empty
            // string here, not null.
            dataSeries.get(row).scheme = (String)editBox.getSelectedItem();
            StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
        }

        // Implementation of the MouseListener Interface
        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseClicked(MouseEvent e) {
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }
    }

    /**
     * This works the same way as SchemeCombo for the point type column, except that the choices
     * are the names of LineGraphWidget.DataPointType and no blank item is offered.
     */
    public class PointTypeCombo
            extends AbstractCellEditor
            implements TableCellRenderer, TableCellEditor, ActionListener, MouseListener {

        private final JTable table;
        private int mnemonic;
        private Border focusBorder;
        private final JLabel label;
        private final JComboBox editBox;
        private boolean isButtonColumnEditor;

        public PointTypeCombo(JTable table, int column) {
            this.table = table;
            label = new JLabel();
            label.setOpaque(true);
            label.setToolTipText("This cell selects a scheme.");
            editBox = new JComboBox();
            editBox.setFont(table.getFont());
            editBox.addActionListener(this);
            editBox.addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                }

                @Override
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
        public Component getTableCellEditorComponent(
                JTable table, Object value, boolean isSelected, int row, int column) {

            // One item is added per DataPointType constant, using its toString text, which is the
            // same text stored in pointType.
            editBox.removeAllItems();
            for (LineGraphWidget.DataPointType type : LineGraphWidget.DataPointType.values()) {
                editBox.addItem(type.toString());
            }
            // The stored pointType is matched against the item texts. A null value asks for an
            // empty item, which this list does not contain.
            if (dataSeries.get(row).pointType != null) {
                editBox.setSelectedItem(dataSeries.get(row).pointType);
            } else {
                editBox.setSelectedItem("");
            }
            return editBox;
        }

        @Override
        public Object getCellEditorValue() {
            return null;
        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            // The stored text is shown as-is, without checking it against DataPointType, and
            // always with a 10-pixel left pad.
            label.setText(dataSeries.get(row).pointType);
            label.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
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

        @Override
        public void actionPerformed(ActionEvent e) {
            // A row of -1 means the table is not editing, and the stored value is then left alone.
            int row = table.convertRowIndexToModel(table.getEditingRow());
            fireEditingStopped();
            if (row == -1) return;
            dataSeries.get(row).pointType = (String)editBox.getSelectedItem();
            StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
        }

        // Implementation of the MouseListener Interface
        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseClicked(MouseEvent e) {
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }
    }

    /**
     * This renders a cell's text left-aligned with a configurable left pad in pixels, using its
     * own label instead of the inherited one.
     */
    class MarginRenderer extends DefaultTableCellRenderer {
        JLabel label = new JLabel();
        int margin = 10;

        public MarginRenderer(int margin) {
            super();
            this.margin = margin;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The margin is applied as an empty left border. For example, new MarginRenderer(5)
            // indents the text by 5 pixels.
            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
            label.setToolTipText("The length of time which this image will be shown in milliseconds.");
            if (value != null)
                label.setText(value.toString());
            label.setHorizontalAlignment(SwingConstants.LEFT);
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
     * This replaces the model and re-attaches the column editors. Any listeners registered on the
     * previous model are not carried over.
     */
    public void rebuildTable() {
        // A new model reads the current dataSeries and categories sizes, so the column count
        // follows any change in the number of categories.
        listTableModel = new ListTableModel();
        listTable.setModel(listTableModel);
        // This listener re-lays out the dialog and repaints the table after each change notice. It
        // is registered through the overridden addTableModelListener, so it is also in _listeners.
        listTable.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                invalidate();
                tablePane.invalidate();
                listTable.repaint();
            }
        });
        // The combos must be installed after setModel. With the JTable default
        // autoCreateColumnsFromModel setting, setModel rebuilds the column model and discards
        // renderers and editors set on earlier columns.
        new SchemeCombo(listTable, 1);
        // setWidth alone is replaced at the next layout pass, so setting the preferred width is
        // what keeps column 1 at 240 pixels.
        listTable.getColumnModel().getColumn(1).setWidth(240);
        listTable.getColumnModel().getColumn(1).setPreferredWidth(240);
        new PointTypeCombo(listTable, 2);
        listTable.getColumnModel().getColumn(2).setWidth(200);
        listTable.getColumnModel().getColumn(2).setPreferredWidth(200);
    }

    void updateButtons() {
        int rows[] = listTable.getSelectedRows();
        // Every button starts disabled, so an empty selection leaves them all off.
        seriesRemoveButton.setEnabled(false);
        seriesUpButton.setEnabled(false);
        seriesDownButton.setEnabled(false);
        seriesTopButton.setEnabled(false);
        seriesBottomButton.setEnabled(false);
        if (rows == null || rows.length <= 0) {
            return;
        }
        seriesRemoveButton.setEnabled(true);
        // For a single row, Up is enabled only if it is not already first. For example, selecting
        // only row 0 disables Up. With more than one row selected, it is always enabled.
        seriesUpButton.setEnabled((rows.length == 1 && rows[0] > 0) || rows.length > 1);
        // For a single row, Down is enabled only if it is not already last. For example, with 4
        // series, selecting only row 3 disables Down. With more than one row selected, it is
        // always enabled.
        seriesDownButton.setEnabled((rows.length == 1 && rows[0] < dataSeries.size()-1) || rows.length > 1);
        // Top and Bottom stay enabled for any selection, even when the rows are already at that
        // end.
        seriesTopButton.setEnabled(true);
        seriesBottomButton.setEnabled(true);
        seriesRemoveButton.setEnabled(true);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton dataClearButton;
    private JButton exitButton;
    private JToolBar.Separator jSeparator3;
    private JToolBar jToolBar1;
    /**
     * This field is assigned twice, first in initComponents and then in the constructor, and the
     * second table is the one shown.
     */
    private JTable listTable;
    private JButton seriesAddButton;
    private JButton seriesBottomButton;
    private JButton seriesDownButton;
    private JButton seriesRemoveButton;
    private JButton seriesTopButton;
    private JButton seriesUpButton;
    private JScrollPane tablePane;
    // End of variables declaration//GEN-END:variables
}
