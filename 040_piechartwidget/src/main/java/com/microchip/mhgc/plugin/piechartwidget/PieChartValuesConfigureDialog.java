/*
 * Shows a modal table editor for a list of pie chart data items, one row per item with value,
 * radius, offset and scheme columns. Edits go straight into the list passed to the constructor:
 * ListTableModel reads and writes item fields by row index, and SchemeCombo renders and edits the
 * scheme column with a combo of scheme names. The toolbar handlers add, remove, clear and reorder
 * items and then call ListTableModel.updated, which fires change events and sets the dirty flag
 * through StateManager. Selection changes drive updateButtons, which enables the remove and move
 * buttons only while rows are selected. rebuildTable must run after listTable exists, since it
 * installs the model, a repaint listener and the scheme column editor.
 */
package com.microchip.mhgc.plugin.piechartwidget;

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

@SuppressWarnings("serial")
public class PieChartValuesConfigureDialog extends javax.swing.JDialog
        implements TableModelListener {

    /**
     * The caller's list itself, not a copy, so every add, remove, reorder or cell edit is visible
     * to the caller as soon as it happens.
     */
    List<PieChartWidget.DataListItem> data;    
    /**
     * Replaced by each rebuildTable call; the toolbar handlers send their change notifications
     * through whichever instance is current.
     */
    ListTableModel                     listTableModel;


    /**
     * Creates new form PieChartValuesConfigureDialog
     */
    public PieChartValuesConfigureDialog(List<PieChartWidget.DataListItem> data) {
        // The second argument makes the dialog modal, so a caller's setVisible(true) blocks until
        // the Exit button hides it again.
        super(UI.getRootWindow(), true);
        initComponents();

        try {
            // If the image cannot be read the dialog simply keeps its default icon.
            setIconImage(ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/piechartwidget/harmony_logo_24.png")));
        } catch (IOException ignored) {
        }

        // The table built in initComponents, with its placeholder model of four empty rows, is
        // discarded and a fresh JTable takes its place in the scroll pane.
        listTable = new JTable();
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);
        
        this.data = data;
        
        // Runs after initComponents has called pack(), so the dialog already has its packed size
        // here.
        UI.centerWindow(this);
        
        // Keeps column positions fixed, so view column 3 stays the scheme column that rebuildTable
        // hands to SchemeCombo.
        listTable.getTableHeader().setReorderingAllowed(false);
        
        
        listTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Because the table fills the viewport height, a click below the last row still
                // lands on the table; rowAtPoint then returns -1 and the selection is cleared,
                // which in turn disables the selection buttons.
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
        
        listTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()  {
          public void valueChanged(ListSelectionEvent evt) {
              // Waits for the final event of a drag or shift-click so updateButtons runs once per
              // finished selection change.
              if (!evt.getValueIsAdjusting()) {
                  updateButtons();
              }
          }
        });

        listTable.getModel().addTableModelListener(this);

        rebuildTable();
        
        
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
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

        setTitle("Data Configuration Dialog");

        exitButton.setText("Exit");
        exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        // Placeholder model and column types only; rebuildTable later installs ListTableModel on
        // the replacement table.
        listTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Value", "Radius", "Offset", "Scheme"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Object.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        listTable.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        rowAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/piechartwidget/doc_new.png"))); // NOI18N
        rowAddButton.setToolTipText("Add New List Entry");
        rowAddButton.setPreferredSize(new java.awt.Dimension(80, 23));
        rowAddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rowAddButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowAddButton);

        rowRemoveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/piechartwidget/delete_icon.png"))); // NOI18N
        rowRemoveButton.setToolTipText("Remove Selected Rows");
        // The remove and move buttons start disabled and are enabled by updateButtons once rows
        // are selected.
        rowRemoveButton.setEnabled(false);
        rowRemoveButton.setPreferredSize(new java.awt.Dimension(80, 23));
        rowRemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rowRemoveButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowRemoveButton);

        rowClearButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/piechartwidget/delete_icon2.png"))); // NOI18N
        rowClearButton.setToolTipText("Clear All Entries");
        rowClearButton.setPreferredSize(new java.awt.Dimension(80, 23));
        rowClearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rowClearButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowClearButton);
        jToolBar1.add(jSeparator1);

        upButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/piechartwidget/raise.png"))); // NOI18N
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

        topButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/piechartwidget/top.png"))); // NOI18N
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

        downButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/piechartwidget/lower.png"))); // NOI18N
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

        bottomButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/piechartwidget/bottom.png"))); // NOI18N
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

        // Sizes the dialog from the preferred sizes, including the 613-pixel preferred width of
        // the table pane.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void exitButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitButtonActionPerformed
        // Only hides the dialog; all edits were already written into data, so nothing is saved or
        // discarded here.
        setVisible(false);
    }//GEN-LAST:event_exitButtonActionPerformed

    private void rowAddButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rowAddButtonActionPerformed
        // The new item is appended, so it becomes the last row.
        data.add(new PieChartWidget.DataListItem());
        // Calls updated once per row, so with three existing items the new size is 4 and four
        // notifications fire, each also setting the dirty flag.
        for (int i = 0; i < data.size(); ++i)
            listTableModel.updated(i, 0);
    }//GEN-LAST:event_rowAddButtonActionPerformed

    private void rowRemoveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rowRemoveButtonActionPerformed
        int[] rows = listTable.getSelectedRows();

        if ((rows == null) || (rows.length <= 0)) {
            return;
        }

        // Remove from the last selected row so earlier indices stay valid
        for (int i = rows.length - 1; i >= 0; --i) {
            data.remove(rows[i]);
            // Each removal fires a full data-changed event, so the table re-reads its row count
            // from data.size() before the next pass.
            listTableModel.updated(rows[i], 0);
        }
    }//GEN-LAST:event_rowRemoveButtonActionPerformed

    private void rowClearButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rowClearButtonActionPerformed
        
        Object[] options = {"Yes", "No"};

        int choice = JOptionPane.showOptionDialog(UI.getRootWindow(), 
            "Are you sure you want to remove all defined data entries?", "Remove All Entries?",
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null,
            options,
            options[0]);
        
        // showOptionDialog returns the index of the chosen option, so "Yes" is 0, equal to
        // YES_OPTION; "No" gives 1 and closing the window gives CLOSED_OPTION (-1), and both leave
        // the list alone.
        if (choice == JOptionPane.YES_OPTION) { 
           data.clear(); 
           // With the list empty, the data-changed event makes the table re-read a row count of 0.
           listTableModel.updated(0, 0);
        }
        
    }//GEN-LAST:event_rowClearButtonActionPerformed

    private void upButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_upButtonActionPerformed
        int[] rows = listTable.getSelectedRows();
        // Any open cell edit is committed, or dropped if its value will not stop, before the items
        // move, so the edit is applied to the row it was started on.
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        // Rows are read before the move, and each moved item is reselected at its new index.
        PieChartWidget.DataListItem[] moved = new PieChartWidget.DataListItem[rows.length];
        for (int i = 0; i < rows.length; ++i) {
            moved[i] = data.get(rows[i]);
        }
        Utils.ListRaiseItems(data, rows);
        
        for (int i = 0; i < rows.length; ++i) {
            listTableModel.updated(rows[i], 0);
        }
        
        // Keep selection on the moved rows
        listTable.clearSelection();
        for (int i = 0; i < rows.length; ++i) {
            // indexOf compares with equals and returns the first match, giving each moved item's
            // position after the reorder.
            int row = data.indexOf(moved[i]);
            // addRowSelectionInterval adds to the current selection, so after the loop every moved
            // item is selected.
            listTable.addRowSelectionInterval(row, row);
        }

      }//GEN-LAST:event_upButtonActionPerformed

    private void topButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_topButtonActionPerformed
        int[] rows = listTable.getSelectedRows();
        // Same edit handling as in upButtonActionPerformed, done before the list is reordered.
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        Utils.ListRaiseItemsToTop(data, rows);
        
        for (int i = 0; i < rows.length; ++i) {
            listTableModel.updated(rows[i], 0);
        }

        // Keep selection on same rows
        listTable.clearSelection();
        for (int i = 0; i < rows.length; ++i) {
            // Re-selects the indices held before the call; with rows {2, 3} selected, rows 2 and 3
            // are selected afterwards whatever items now sit there.
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
      }//GEN-LAST:event_topButtonActionPerformed

    private void downButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_downButtonActionPerformed
        int[] rows = listTable.getSelectedRows();
        // Same edit handling as in upButtonActionPerformed, done before the list is reordered.
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        Utils.ListLowerItems(data, rows);
        
        for (int i = 0; i < rows.length; ++i) {
            listTableModel.updated(rows[i], 0);
        }

        // Keep selection on same rows
        listTable.clearSelection();
        for (int i = 0; i < rows.length; ++i) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
      }//GEN-LAST:event_downButtonActionPerformed

    private void bottomButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bottomButtonActionPerformed
        int[] rows = listTable.getSelectedRows();
        // Same edit handling as in upButtonActionPerformed, done before the list is reordered.
        if (listTable.isEditing() && !listTable.getCellEditor().stopCellEditing()) listTable.getCellEditor().cancelCellEditing();
        Utils.ListLowerItemsToBottom(data, rows);
        
        for (int i = 0; i < rows.length; ++i) {
            listTableModel.updated(rows[i], 0);
        }

        // Keep selection on same rows
        listTable.clearSelection();
        for (int i = 0; i < rows.length; ++i) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
    }//GEN-LAST:event_bottomButtonActionPerformed
    @Override
    public void tableChanged(TableModelEvent e) {
    }


    /**
     * Table model that reads data live by row index; it holds no copy, so any change to the list
     * must be followed by updated or a fire call before the table sees the new row count.
     */
    class ListTableModel extends AbstractTableModel {

        /**
         * Keeps its own listener list alongside the base class list. Listeners added here get
         * events from _notifyListeners and from the base class fire methods.
         */
        List<TableModelListener>     _listeners = new ArrayList<TableModelListener>();

        public ListTableModel() {
            
        }

        @Override
        public int getRowCount() {
            // Row count always follows the shared list, so an empty list gives an empty table.
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return 4;
        }

        @Override
        public String getColumnName(int columnIndex) {
            switch (columnIndex) {

                case 0:
                    return "Value";
                case 1:
                    return "Radius";
                case 2:
                    return "Offset";
                case 3:
                    return "Scheme";
                default:
                    return null;
            }
        }

        @Override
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
                default:
                    return null;
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Every cell is editable; the scheme column's edits go through SchemeCombo instead of
            // setValueAt.
            return true;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (columnIndex) {

                case 0:
                    return data.get(rowIndex).value;
                case 1:
                    return data.get(rowIndex).radius;
                case 2:
                    return data.get(rowIndex).offset;
                case 3:
                    return data.get(rowIndex).scheme;
                default:
                    return null;
            }
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            try {
            switch (columnIndex) {

                case 0:
                    // Parses base-10 text, so "42" stores 42 and calls updated; text such as "4.5"
                    // or "abc" throws NumberFormatException, updated is skipped and the item is
                    // left unchanged.
                    data.get(rowIndex).value = Integer.parseInt(aValue.toString(), 10);
                    updated(rowIndex, columnIndex);
                    break;
                case 1:
                    data.get(rowIndex).radius = Integer.parseInt(aValue.toString(), 10);
                    updated(rowIndex, columnIndex);
                    break;
                case 2:
                    data.get(rowIndex).offset = Integer.parseInt(aValue.toString(), 10);
                    updated(rowIndex, columnIndex);
                    // Column 3 has no case, so a value the table sends for the scheme column is
                    // ignored here; the scheme is written by SchemeCombo.actionPerformed.
                    break;

            }
            } catch (NumberFormatException ex) {
                // Non-numeric text is rejected and the cell keeps its previous value.
            }
        }

        @Override
        public void addTableModelListener(TableModelListener l) {
            // JTable.setModel registers the table through this override, so the table also lands
            // in _listeners.
            _listeners.add(l);
            super.addTableModelListener(l);
        }

        @Override
        public void removeTableModelListener(TableModelListener l) {
            _listeners.remove(l);
            super.removeTableModelListener(l);
        }

        private void _notifyListeners(int row, int col) {
            // The event names a single cell at (row, col), unlike the whole-table events from
            // fireTableDataChanged.
            TableModelEvent evt = new TableModelEvent(this, row, col);

            for (Iterator<TableModelListener> lItr = _listeners.iterator(); lItr.hasNext();) {
                TableModelListener listener = lItr.next();
                listener.tableChanged(evt);
            }

            // fireTableDataChanged goes through the base class list, which holds the same
            // listeners as _listeners.
            fireTableDataChanged();
        }

        /**
         * Entry point for every change notification in this dialog; per call, a listener added
         * through addTableModelListener receives the single-cell event and then two whole-table
         * data-changed events.
         */
        public void updated(int row, int col) {
            _notifyListeners(row, col);
            fireTableDataChanged();
            // Sets the dirty flag on every call, even when the caller changed nothing in data.
            StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
        }
    }

    /**
     * Both renderer and editor for the scheme column: it draws the stored scheme name as a label
     * and edits it with a combo box, writing the chosen name directly into data instead of
     * returning it from getCellEditorValue.
     */
    public class SchemeCombo extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener, MouseListener {

        private final JTable table;
        private int mnemonic;
        private Border focusBorder;
        private final JLabel label;
        private final JComboBox   editBox;
        private boolean isButtonColumnEditor;

        /**
         * Installs this object on the given column and on the table, so callers need not keep the
         * returned instance.
         */
        public SchemeCombo(JTable table, int column) {
            super();
            this.table = table;
            label = new JLabel();
            
            label.setOpaque(true);
            label.setToolTipText("This cell selects a scheme.");

            editBox = new JComboBox();
            editBox.setFont(table.getFont());
            // Choosing an entry in the combo calls actionPerformed below, which stores the choice
            // and ends the edit.
            editBox.addActionListener(this);
            
            editBox.addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                    
                }

                @Override
                public void focusLost(FocusEvent e) {
                    // Ends the edit when focus leaves the combo, so the editor does not stay open
                    // over the cell.
                    fireEditingStopped();
                }
            });

            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(column).setCellRenderer(this);
            // Must be installed after the model is set, because setting a model recreates the
            // table's columns and drops renderers and editors set on the old ones.
            columnModel.getColumn(column).setCellEditor(this);
            
            table.addMouseListener(this);

        }

        public int getMnemonic() {
            return mnemonic;
        }

        public void setMnemonic(int mnemonic) {
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            
                // The scheme names are read again on every edit, so schemes added since the last
                // edit appear in the combo.
                List<String> schemes = SchemeManager.getSchemeNameList();
            
                editBox.removeAllItems();
                // The blank first entry stands for no scheme; choosing it stores an empty string.
                editBox.addItem("");
                
                for (String scheme : schemes) {
                    editBox.addItem(scheme);
                }

                // A null scheme preselects the blank entry; a name not among the items leaves the
                // combo's selection as it was.
                if (data.get(row).scheme != null) {
                     editBox.setSelectedItem(data.get(row).scheme);
                } else {
                     editBox.setSelectedItem("");
                }

                return editBox;    
        }

        @Override
        public Object getCellEditorValue() {
            // Returns null, which the table passes to setValueAt for column 3, where
            // ListTableModel has no case; the real value is stored in actionPerformed.
            return null;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            
            // The list is fetched on every paint so a cell shows a name only while that scheme
            // still exists.
            List<String> schemes = SchemeManager.getSchemeNameList();
            
            label.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            label.setText("");

            // A scheme not in the current list, such as null or one no longer defined, draws empty
            // text with a 10-pixel left inset; a listed name draws with a 5-pixel inset.
            if ((!schemes.isEmpty()) && (schemes.contains(data.get(row).scheme))) {
                label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
                label.setText(data.get(row).scheme);
            }
            
            // Matches the table's own selection colors so the label blends in with the rest of the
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

        @Override
        public void actionPerformed(ActionEvent e) {

            // Read before fireEditingStopped, because stopping the edit removes the editor and the
            // table's editing row resets to -1.
            int row = table.convertRowIndexToModel(table.getEditingRow());
            
            // Tells the table the edit is over; the table then calls setValueAt with null for this
            // cell, which changes nothing.
            fireEditingStopped();
                    
            // When the table reports no editing row the converted index is -1 and nothing is
            // stored.
            if (row == -1)
                return;
            
            // The combo holds only strings, so the selected item is either "" or a scheme name.
            data.get(row).scheme = (String) editBox.getSelectedItem();
           // Marks the project dirty directly, since this path does not go through
           // ListTableModel.updated.
           StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
            
        }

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
  
     class MarginRenderer   extends DefaultTableCellRenderer {
    
        JLabel label = new JLabel();
    
        int    margin = 10;
    
        public MarginRenderer(int margin) {
         this.margin = margin;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
          boolean isSelected, boolean hasFocus, int row, int column) {

            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
            label.setToolTipText("The length of time which this image will be shown in milliseconds.");
            
            if (value != null) {
             label.setText(value.toString());
            }
            
            label.setHorizontalAlignment(JLabel.LEFT);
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
     * Installs a fresh ListTableModel on listTable, then the repaint listener and the scheme
     * column editor; it must run after listTable has been created, as the constructor does.
     */
    public void rebuildTable() {

        listTableModel = new ListTableModel();
        // setModel makes the table register itself with the new model and rebuild its columns from
        // getColumnCount and getColumnName.
        listTable.setModel(listTableModel);

        // On any model change the dialog and scroll pane are invalidated and the table repainted,
        // so row additions and removals show at once.
        listTable.getModel().addTableModelListener(new TableModelListener () {
            @Override
            public void tableChanged(TableModelEvent e) {
                PieChartValuesConfigureDialog.this.invalidate();
                PieChartValuesConfigureDialog.this.tablePane.invalidate();
                PieChartValuesConfigureDialog.this.listTable.repaint();
            }
        });

        // Created after setModel, because the column objects it configures are replaced whenever a
        // model is set.
        new SchemeCombo(listTable, 3);
        
        // Both the current and the preferred width are set so the scheme column starts at 240
        // pixels wide.
        listTable.getColumnModel().getColumn(3).setWidth(240);
        listTable.getColumnModel().getColumn(3).setPreferredWidth(240);
        
    }
  
    /**
     * Recomputes every selection-dependent button from the current selection, starting with all of
     * them disabled so an empty selection leaves them off.
     */
    void updateButtons() {
        int rows[] = listTable.getSelectedRows();

        rowRemoveButton.setEnabled(false);
        upButton.setEnabled(false);
        downButton.setEnabled(false);
        topButton.setEnabled(false);
        bottomButton.setEnabled(false);
        
        if ((rows == null) || (rows.length <= 0))
            return;
        
        rowRemoveButton.setEnabled(true);
        // Up is enabled for a single row that is not the first, or for any multi-row selection;
        // row 0 alone keeps it disabled while rows {0, 1} enable it.
        upButton.setEnabled((rows.length == 1 && rows[0] > 0) || (rows.length > 1));
        // Down follows the same rule at the other end: with five items, row 4 alone keeps it
        // disabled.
        downButton.setEnabled((rows.length == 1 && rows[0] < data.size() - 1) || (rows.length > 1));
        topButton.setEnabled(true);
        bottomButton.setEnabled(true);
        rowRemoveButton.setEnabled(true);
  }

    /**
     * Components created in initComponents; listTable is replaced in the constructor right after
     * initComponents returns.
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
    // End of variables declaration//GEN-END:variables
  
}
