/*
 * Shows a modal dialog for editing a list of font character ranges in a table. The constructor
 * keeps the list returned by FontAsset.cloneRangeList for the caller's list, and RangeTableModel
 * reads and writes that list directly. Add appends the result of a FontRangeAddDialog, Remove
 * deletes the selected row, and each change goes through _rebuildTable, which installs a fresh
 * model and centred renderers. Ok only hides the dialog, while Cancel first sets the list to null.
 * Because the dialog is modal, setVisible(true) returns once the dialog is hidden, and getResult
 * then yields either the edited list or null.
 */
package com.microchip.mhgc.asset;

import com.microchip.mhc.ui.UIIntf;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class FontRangeEditDialog extends javax.swing.JDialog {
    private boolean _eventsEnabled;
    private int _minFontRange = 0;
    private int _maxFontRange = 0;
    private static final String testText = "<html><center>The quick brown fox<br>jumped over the lazy dog."
            + "</center></html>";
    /**
     * Working list that the table model and the Add and Remove buttons edit in place; Cancel
     * replaces it with null.
     */
    List<FontAsset.Range> ranges;

    /**
     * Holds no rows of its own and reads the outer ranges field on every call, so the row count
     * and cell values always follow the list as it stands. It keeps its own listener list and
     * fires a single-cell event after each accepted setValueAt.
     */
    class RangeTableModel implements TableModel {

        List<TableModelListener> _listeners;

        public RangeTableModel() {
            _listeners = new ArrayList<>();
        }

        @Override
        public int getRowCount() {
            return ranges.size();
        }

        @Override
        public int getColumnCount() {
            // Six fixed columns, whose index order matches getColumnName, getColumnClass and the
            // branches in getValueAt and setValueAt.
            return 6;
        }

        @Override
        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return "Name";
                case 1:
                    return "Start Index";
                case 2:
                    return "Start Character";
                case 3:
                    return "End Index";
                case 4:
                    return "End Character";
                case 5:
                    return "Count";
                default:
                    return null;
            }
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // JTable picks its default renderer and editor for each column from this class, so
            // columns 1, 3 and 5 are handled as numbers and columns 2 and 4 as characters.
            switch (columnIndex) {
                case 0:
                    return String.class;
                case 1:
                    return Integer.class;
                case 2:
                    return Character.class;
                case 3:
                    return Integer.class;
                case 4:
                    return Character.class;
                case 5:
                    return Integer.class;
                default:
                    return null;
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only Count is read-only, because it is derived from start and end.
            return columnIndex != 5;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == 0) {
                return ranges.get(rowIndex).name;
            } else if (columnIndex == 1) {
                return ranges.get(rowIndex).start;
            } else if (columnIndex == 2) {
                // Character.toChars turns the start code point into UTF-16 units and only the
                // first unit is returned, so a code point above U+FFFF shows as its high
                // surrogate. For example, start 65 gives 'A'.
                char[] chr = Character.toChars(ranges.get(rowIndex).start);
                return chr[0];
            } else if (columnIndex == 3) {
                return ranges.get(rowIndex).end;
            } else if (columnIndex == 4) {
                char[] chr = Character.toChars(ranges.get(rowIndex).end);
                return chr[0];
            } else if (columnIndex == 5) {
                // Count includes both ends: start 32 and end 126 give 126 - 32 + 1 = 95.
                return ranges.get(rowIndex).end - ranges.get(rowIndex).start + 1;
            }
            return null;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Columns 1 and 2 both write the start code point and columns 3 and 4 both write the
            // end, casting the value to int. Count and any other column are ignored, and no event
            // fires for them.
            if (columnIndex == 0) {
                ranges.get(rowIndex).name = (String) aValue;
                _notifyListeners(rowIndex, columnIndex);
            } else if (columnIndex == 1 || columnIndex == 2) {
                ranges.get(rowIndex).start = (int) aValue;
                _notifyListeners(rowIndex, columnIndex);
            } else if (columnIndex == 3 || columnIndex == 4) {
                ranges.get(rowIndex).end = (int) aValue;
                _notifyListeners(rowIndex, columnIndex);
            }
        }

        @Override
        public void addTableModelListener(TableModelListener l) {
            _listeners.add(l);
        }

        @Override
        public void removeTableModelListener(TableModelListener l) {
            _listeners.remove(l);
        }

        /**
         * Sends one event naming the single changed row and column to each registered listener,
         * which is how the JTable learns to repaint that cell.
         */
        private void _notifyListeners(int row, int col) {
            TableModelEvent evt = new TableModelEvent(this, row, col);
            Iterator<TableModelListener> lItr = _listeners.iterator();
            while (lItr.hasNext()) {
                lItr.next().tableChanged(evt);
            }
        }
    }

    public FontRangeEditDialog(List<FontAsset.Range> ranges) {
        // The true argument makes the dialog modal on the application's root window, so
        // setVisible(true) blocks its caller until the dialog is hidden.
        super(UIIntf.getInstance().getRootWindow(), true);
        initComponents();
        UIIntf.getInstance().centerWindow(this);
        setIconImage(UIIntf.getInstance().getMHCIcon());

        _eventsEnabled = true;

        // ranges must be set before _rebuildTable, because the new model reads this field for its
        // row count and cell values.
        this.ranges = FontAsset.cloneRangeList(ranges);
        // A single click outside any row or column, such as on the blank area that
        // setFillsViewportHeight makes part of the table, clears the selection. The selection
        // listener below then disables Remove.
        rangeTable.addMouseListener(new MouseAdapter() {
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
        rangeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                // Acts only on the final event of a selection gesture, so Remove is enabled
                // exactly while some row is selected.
                if (!evt.getValueIsAdjusting()) {
                    boolean b = !rangeTable.getSelectionModel().isSelectionEmpty();
                    removeButton.setEnabled(b);
                }
            }
        });
        // Replaces the four-row placeholder model from initComponents with the real
        // RangeTableModel.
        _rebuildTable();

    }

    /**
     * Builds the widgets and the layout. The DefaultTableModel, the column classes and the header
     * values set here are placeholders that _rebuildTable replaces.
     */
    private void initComponents() {
        cancelButton = new JButton();
        okButton = new JButton();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        rangeTable = new JTable();
        addButton = new JButton();
        removeButton = new JButton();

        setTitle("null");
        cancelButton.setText("Cancel");
        cancelButton.setPreferredSize(new Dimension(80, 23));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        okButton.setText("Ok");
        okButton.setPreferredSize(new Dimension(80, 23));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Font Character Import Ranges:");

        rangeTable.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null, null, null},
                    {null, null, null, null, null, null},
                    {null, null, null, null, null, null},
                    {null, null, null, null, null, null}
                },
                new String[]{
                    "Name", "Start Index", "Start Character", "End Index", "End Character", "Count"
                }
        ) {
            Class[] types = new Class[]{
                String.class, Integer.class, Object.class, Integer.class, String.class, Integer.class
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
        });
        rangeTable.setFillsViewportHeight(true);
        jScrollPane1.setViewportView(rangeTable);
        if (rangeTable.getColumnModel().getColumnCount() > 0) {
            rangeTable.getColumnModel().getColumn(0).setHeaderValue("Name");
            rangeTable.getColumnModel().getColumn(1).setHeaderValue("Start Index");
            rangeTable.getColumnModel().getColumn(2).setHeaderValue("Start Character");
            rangeTable.getColumnModel().getColumn(3).setHeaderValue("End Index");
            rangeTable.getColumnModel().getColumn(4).setHeaderValue("End Character");
            rangeTable.getColumnModel().getColumn(5).setHeaderValue("Count");
        }

        addButton.setText("Add");
        addButton.setPreferredSize(new Dimension(80, 23));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        removeButton.setText("Remove");
        removeButton.setPreferredSize(new Dimension(80, 23));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the label sits above a table with a preferred width of 688 pixels that
        // grows with the dialog. The button row keeps Add and Remove on the left and Ok and Cancel
        // on the right, with a stretchable gap between the two pairs.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jLabel1)
                                                .addGap(0, 0, Short.MAX_VALUE))
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 688, Short.MAX_VALUE)
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(addButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(removeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        // Vertically, the table has a preferred height of 445 pixels and takes any extra height,
        // while all four buttons share one baseline-aligned row below it.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(addButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(removeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        // pack sizes the dialog from the preferred sizes above.
        pack();
    }

    /**
     * Edits already live in ranges, so hiding the dialog is enough for getResult to return them.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        setVisible(false);
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        // Clearing the list makes getResult return null after Cancel.
        ranges = null;
        setVisible(false);
    }

    /**
     * The chosen range is appended only when FontAddDialog's getResult, read right after
     * setVisible(true), is non-null. The table is then rebuilt so the new row appears.
     */
    private void addButtonActionPerformed(ActionEvent evt) {
        FontRangeAddDialog fad = new FontRangeAddDialog();
        fad.setVisible(true);
        if (fad.getResult() != null) {
            ranges.add(fad.getResult());
            rangeTable.setModel(new RangeTableModel());
            _rebuildTable();
        }
    }

    private void removeButtonActionPerformed(ActionEvent evt) {
        // No row sorter is installed here, so the selected view row equals the model row, which is
        // also the list index.
        int selectedRow = rangeTable.getSelectedRow();
        // Nothing to remove when no row is selected
        if (selectedRow < 0) {
            return;
        }
        ranges.remove(selectedRow);
        // Rebuilding replaces the model, which clears the table selection, and the selection
        // listener then disables Remove.
        _rebuildTable();
    }

    /**
     * Returns the edited list, or null after Cancel.
     */
    public List<FontAsset.Range> getResult() {
        return ranges;
    }

    /**
     * A new model makes the JTable recreate its columns, so the centred renderer has to be
     * attached again after every rebuild. One renderer instance serves columns 1 to 5, and column
     * 0 (Name) keeps its default alignment.
     */
    private void _rebuildTable() {
        rangeTable.setModel(new RangeTableModel());
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        rangeTable.getColumnModel().getColumn(1).setCellRenderer(renderer);
        rangeTable.getColumnModel().getColumn(2).setCellRenderer(renderer);
        rangeTable.getColumnModel().getColumn(3).setCellRenderer(renderer);
        rangeTable.getColumnModel().getColumn(4).setCellRenderer(renderer);
        rangeTable.getColumnModel().getColumn(5).setCellRenderer(renderer);
    }

    private javax.swing.JButton addButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton okButton;
    private javax.swing.JTable rangeTable;
    private javax.swing.JButton removeButton;
}
