/*
 * Edits the items of a list widget, each a string asset name and an image asset name, in a
 * two-column table. ListTableModel reads the items list live; StringCombo and ImageCombo register
 * themselves as renderer and editor of their columns and write a chosen name into the item as soon
 * as the combo fires. Toolbar buttons change the list directly and then call
 * listTableModel.updated, which refreshes the table and marks the project dirty. Selection changes
 * run updateButtons. rebuildTable must run after items is set and after initComponents, since the
 * model, columns and editors depend on both.
 */
package com.microchip.mhgc.plugin.listwidget;

import com.microchip.mhgc.Utils;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.ImageAsset;
import com.microchip.utils.gac.StringAsset;

import java.awt.Component;
import java.awt.Dimension;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Modal editor for the list items: a string asset and an image asset per item. Edits go straight
 * into the list passed to the constructor.
 */
public class ListConfigureDialog extends JDialog {

    /**
     * The caller's list itself; adds, removals, moves and combo choices all change it directly.
     */
    List<ListWidget.ListItem> items;
    /**
     * Replaced by rebuildTable; every toolbar action refreshes the table through it.
     */
    ListTableModel listTableModel;

    public ListConfigureDialog(List<ListWidget.ListItem> items) {
        // Modal over the root window, so it blocks the tool until Exit hides it.
        super(UI.getRootWindow(), true);
        // Builds all components first, since the listeners and rebuildTable below use listTable
        // and the buttons.
        initComponents();
        try {
            // If the icon cannot be read, the exception is swallowed and the dialog keeps its
            // default icon.
            setIconImage(ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/listwidget/harmony_logo_24.png")));
        }
        catch (IOException ex) {
        }

        // Set before rebuildTable, the first point at which the table model reads the list.
        this.items = items;

        UI.centerWindow(this);
        // Column moves are turned off so column 0 stays the string column and column 1 the image
        // column, as the editors were installed by index.
        listTable.getTableHeader().setReorderingAllowed(false);
        listTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A single click outside any row or column, such as in the empty area below the
                // last row, clears the selection, which in turn disables the row buttons.
                if (e.getClickCount() == 1) {
                    JTable target = (JTable) e.getSource();
                    int row = target.rowAtPoint(e.getPoint());
                    int column = target.columnAtPoint(e.getPoint());
                    if (row < 0 || column < 0)
                        target.getSelectionModel().clearSelection();
                }
            }
        });
        listTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                // Waits for the last event of a drag selection before updating the buttons.
                if (!evt.getValueIsAdjusting()){
                    updateButtons();
                }
            }
        });
        // Without this call the table has no model and no combo editors.
        rebuildTable();

    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        exitButton = new JButton();
        tablePane = new JScrollPane();
        listTable = new JTable();
        jToolBar1 = new JToolBar();
        rowAddButton = new JButton();
        rowRemoveButton = new JButton();
        rowClearButton = new JButton();
        jSeparator1 = new JToolBar.Separator();
        upButton = new JButton();
        topButton = new JButton();
        downButton = new JButton();
        bottomButton = new JButton();

        setTitle("List Configuration Dialog");

        exitButton.setText("Exit");
        exitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        // Filling the viewport makes clicks below the rows land on the table, so the
        // clear-selection listener sees them.
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        rowAddButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/listwidget/doc_new.png"))); // NOI18N
        rowAddButton.setToolTipText("Add New List Entry");
        rowAddButton.setPreferredSize(new Dimension(80, 23));
        rowAddButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rowAddButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowAddButton);

        rowRemoveButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/listwidget/delete_icon.png"))); // NOI18N
        rowRemoveButton.setToolTipText("Remove Selected Rows");
        // Remove and the four move buttons start disabled; updateButtons enables them once rows
        // are selected.
        rowRemoveButton.setEnabled(false);
        rowRemoveButton.setPreferredSize(new Dimension(80, 23));
        rowRemoveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rowRemoveButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowRemoveButton);

        rowClearButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/listwidget/delete_icon2.png"))); // NOI18N
        rowClearButton.setToolTipText("Clear All Entries");
        rowClearButton.setPreferredSize(new Dimension(80, 23));
        rowClearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rowClearButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowClearButton);
        jToolBar1.add(jSeparator1);

        upButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/listwidget/raise.png"))); // NOI18N
        upButton.setToolTipText("Move Selected Rows Up");
        upButton.setEnabled(false);
        // Not focusable, so a click on a move button does not take focus away from the table.
        upButton.setFocusable(false);
        upButton.setHorizontalTextPosition(SwingConstants.CENTER);
        upButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                upButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(upButton);

        topButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/listwidget/top.png"))); // NOI18N
        topButton.setToolTipText("Move Selected Rows To Top");
        topButton.setEnabled(false);
        topButton.setFocusable(false);
        topButton.setHorizontalTextPosition(SwingConstants.CENTER);
        topButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        topButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                topButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(topButton);

        downButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/listwidget/lower.png"))); // NOI18N
        downButton.setToolTipText("Lower Selected Rows");
        downButton.setEnabled(false);
        downButton.setFocusable(false);
        downButton.setHorizontalTextPosition(SwingConstants.CENTER);
        downButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                downButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(downButton);

        bottomButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/listwidget/bottom.png"))); // NOI18N
        bottomButton.setToolTipText("Move Selected Rows To Bottom");
        bottomButton.setEnabled(false);
        bottomButton.setFocusable(false);
        bottomButton.setHorizontalTextPosition(SwingConstants.CENTER);
        bottomButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        bottomButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bottomButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(bottomButton);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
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
    }

    /**
     * Only hides the dialog; the items list already holds every change.
     */
    private void exitButtonActionPerformed(ActionEvent evt) {
        this.setVisible(false);
    }

    /**
     * Appends an empty item at the end, then refreshes once for every row; with 3 items after the
     * add, updated runs 3 times.
     */
    private void rowAddButtonActionPerformed(ActionEvent evt) {
        items.add(new ListWidget.ListItem());
        for (int i = 0; i < items.size(); i++) {
            listTableModel.updated(i, 0);
        }
    }

    /**
     * JTable returns the selected rows in ascending order.
     */
    private void rowRemoveButtonActionPerformed(ActionEvent evt) {
        int[] rows = listTable.getSelectedRows();
        if (rows != null) {
            if (rows.length > 0) {

                // Removes from the highest selected index down so earlier removals do not shift
                // the rows still to go; for rows [1,3], removing 1 first would move item 3 to
                // index 2.
                for (int i = rows.length - 1; i >= 0; i--) {

                    // rows[i] is an int, so this removes by index, not by object.
                    items.remove(rows[i]);
                    listTableModel.updated(rows[i], 0);
                }
                // Clearing the selection also disables the row buttons through the selection
                // listener.
                listTable.clearSelection();

            }
        }
    }

    private void rowClearButtonActionPerformed(ActionEvent evt) {
        Object[] options = {"Yes", "No"};
        int choice = JOptionPane.showOptionDialog(UI.getRootWindow(),
                "Are you sure you want to remove all defined list entries?",
                "Remove All Entries?",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0]
        );
        // 0 is the "Yes" option; "No" or closing the prompt leaves the list as it is.
        if (choice == 0) {
            items.clear();
            listTableModel.updated(0, 0);
            listTable.clearSelection();
        }
    }

    private void upButtonActionPerformed(ActionEvent evt) {
        // Ends any cell edit before rows move; setValueAt ignores values, so this only removes the
        // editor.
        listTable.editingStopped(new ChangeEvent(this));

        int[] rows = listTable.getSelectedRows();
        // Keeps the selected items themselves so the selection can follow them to their new
        // indices after the move.
        ListWidget.ListItem[] moved = new ListWidget.ListItem[rows.length];
        for (int i = 0; i < rows.length; i++) {
            moved[i] = items.get(rows[i]);
        }
        
        // Reorders items in place, using the selected row indices.
        Utils.ListRaiseItems(items, rows);
        
        // Refreshes by the old indices; each call redraws the whole table and marks the project
        // dirty.
        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }
        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            // Each moved item is looked up again so it stays selected at its new position.
            int row = items.indexOf(moved[i]);
            listTable.addRowSelectionInterval(row, row);
        }
    }

    private void topButtonActionPerformed(ActionEvent evt) {
        listTable.editingStopped(new ChangeEvent(this));

        int[] rows = listTable.getSelectedRows();
        
        // Reorders items in place, using the selected row indices.
        Utils.ListRaiseItemsToTop(items, rows);
        
        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }
        // Selection is restored from the indices captured before the move.
        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
    }

    private void downButtonActionPerformed(ActionEvent evt) {
        listTable.editingStopped(new ChangeEvent(this));

        int[] rows = listTable.getSelectedRows();
        
        // Reorders items in place, using the selected row indices.
        Utils.ListLowerItems(items, rows);
        
        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }
        // Selection is restored from the indices captured before the move.
        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
    }

    private void bottomButtonActionPerformed(ActionEvent evt) {
        listTable.editingStopped(new ChangeEvent(this));

        int[] rows = listTable.getSelectedRows();
        
        // Reorders items in place, using the selected row indices.
        Utils.ListLowerItemsToBottom(items, rows);
        
        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }
        // Selection is restored from the indices captured before the move.
        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
    }

    /**
     * A live view of items: the row count and cell values are read from the list on each call, so
     * the table follows any change once it repaints.
     */
    class ListTableModel extends AbstractTableModel {

        /**
         * Listeners registered through the overridden addTableModelListener, including JTable's
         * own, are kept here rather than in the base class's list.
         */
        List<TableModelListener> _listeners;

        public ListTableModel() {
            _listeners = new ArrayList<>();
        }

        @Override
        public int getRowCount() {
            return items.size();
        }

        @Override
        public int getColumnCount() {
            // Column 0 holds the string asset name and column 1 the image asset name.
            return 2;
        }

        @Override
        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return "String";
                case 1:
                    return "Image";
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
                default:
                    return null;
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Every cell is editable so a click opens the combo editor of its column.
            return true;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (columnIndex) {
                case 0:
                    // Values are plain asset names; the renderers look the names up themselves and
                    // do not use this value.
                    return items.get(rowIndex).text;
                case 1:
                    return items.get(rowIndex).icon;
                default:
                    return null;
            }
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        }

        @Override
        public void addTableModelListener(TableModelListener l) {
            {
                _listeners.add(l);
            }
        }

        @Override
        public void removeTableModelListener(TableModelListener l) {
            // Removes the first matching entry only, if present.
            if (_listeners.contains(l)) {
                _listeners.remove(l);
            }
        }

        /**
         * Sends one event naming the row and column to the listeners stored here, then fires a
         * whole-table change through the base class too.
         */
        private void _notifyListeners(int row, int col) {
            TableModelEvent evt = new TableModelEvent(this, row, col);
            Iterator<TableModelListener> lItr = _listeners.iterator();
            while (lItr.hasNext()) {
                lItr.next().tableChanged(evt);
            }
            fireTableDataChanged();
        }

        /**
         * The single refresh call used after every change to items; it also marks the project as
         * changed.
         */
        public void updated(int row, int col) {
            _notifyListeners(row, col);
            fireTableDataChanged();
            StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
        }

    }

    /**
     * One object serves as both renderer and editor of a string column; it installs itself on the
     * column in its constructor, so rebuildTable can drop the reference.
     */
    public class StringCombo extends AbstractCellEditor
            implements TableCellRenderer, TableCellEditor, ActionListener {

        private final JTable table;

        public StringCombo(JTable table, int column) {
            super();
            this.table = table;

            label = new JLabel();
            label.setOpaque(true);
            label.setToolTipText("This cell selects a string asset.");

            editBox = new JComboBox();
            editBox.setFont(table.getFont());
            editBox.addActionListener(this);
            // Losing focus ends the edit, so clicking elsewhere closes the combo.
            editBox.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                }

                public void focusLost(FocusEvent e) {
                    fireEditingStopped();
                }
            });

            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(column).setCellRenderer(this);
            columnModel.getColumn(column).setCellEditor(this);
        }

        /**
         * The choices are rebuilt from the asset manager each time editing starts, so newly added
         * strings appear, with an empty first entry for "no string".
         */
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {

            editBox.removeAllItems();
            editBox.addItem("");
            List<StringAsset> strings = AssetManager.getState().getStringList();
            for (StringAsset str : strings) {
                editBox.addItem(str.getName());
            }

            // The stored name is matched against existing assets; an unknown or empty name selects
            // the empty entry.
            StringAsset ast = AssetManager.getState().getString(items.get(row).text);
            if (ast != null) {
                editBox.setSelectedItem(ast.getName());
            }
            else {
                editBox.setSelectedItem("");
            }

            return editBox;
        }

        /**
         * Returns null because the chosen name has already been written to the item in
         * actionPerformed.
         */
        public Object getCellEditorValue() {
            return null;
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            // Reads the item by view row directly; the table has no sorter, so view and model rows
            // are the same.
            String name = items.get(row).text;
            StringAsset ast = AssetManager.getState().getString(name);

            label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            if (ast != null) {
                // Shows only names that still resolve to an asset; a name that resolves to none
                // shows as blank.
                label.setText(ast.getName());
            }
            else {
                label.setText("");
            }
            label.setOpaque(true);
            label.setFont(table.getFont());

            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            }
            else {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }
            return label;
        }
        private final JLabel label;
        private final JComboBox editBox;

        public void actionPerformed(ActionEvent e) {
            // The row is read before fireEditingStopped, because stopping the edit removes the
            // editor and resets the editing row to -1.
            int row = table.convertRowIndexToModel(table.getEditingRow());
            fireEditingStopped();

            // With no sorter, convertRowIndexToModel returns the view index unchanged, so a combo
            // event while no row is being edited yields -1 and nothing is written.
            if (row == -1) {
                return;
            }

            // Choosing the empty entry stores an empty name, meaning the item has no string.
            items.get(row).text = (String) editBox.getSelectedItem();
            StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
        }

    }

    /**
     * Image counterpart of StringCombo: same install-on-construct, rebuild-on-edit and
     * write-on-action pattern, working on the item's icon name and image assets.
     */
    public class ImageCombo extends AbstractCellEditor
            implements TableCellRenderer, TableCellEditor, ActionListener {

        private final JTable table;

        public ImageCombo(JTable table, int column) {
            super();
            this.table = table;

            label = new JLabel();
            label.setOpaque(true);
            label.setToolTipText("This cell selects an image asset.");

            editBox = new JComboBox();
            editBox.setFont(table.getFont());
            editBox.addActionListener(this);
            editBox.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                }

                public void focusLost(FocusEvent e) {
                    fireEditingStopped();
                }
            });

            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(column).setCellRenderer(this);
            columnModel.getColumn(column).setCellEditor(this);
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {

            // The current name is looked up among all assets and cast to ImageAsset before the
            // choices are filled.
            ImageAsset ast = (ImageAsset) AssetManager.getState().getAssetByName(items.get(row).icon);

            editBox.removeAllItems();
            editBox.addItem("");
            List<Asset> images = AssetManager.getState().getAssetListByType(Asset.Type.IMAGE);
            for (Asset img : images) {
                editBox.addItem(img.getName());
            }

            if (ast != null) {
                editBox.setSelectedItem(ast.getName());
            }
            else {
                editBox.setSelectedItem("");
            }

            return editBox;
        }

        public Object getCellEditorValue() {
            return null;
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            List<Asset> images = AssetManager.getState().getAssetListByType(Asset.Type.IMAGE);
            // When image assets exist the cell shows the item's image name if it still resolves;
            // with none it shows blank with a wider indent of 10 instead of 5.
            if (images != null && !images.isEmpty()) {
                ImageAsset ast = (ImageAsset) AssetManager.getState().getAssetByName(items.get(row).icon);

                label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
                if (ast != null) {
                    label.setText(ast.getName());
                }
                else {
                    label.setText("");
                }
                label.setOpaque(true);
                label.setFont(table.getFont());

                if (isSelected) {
                    label.setBackground(table.getSelectionBackground());
                    label.setForeground(table.getSelectionForeground());
                }
                else {
                    label.setBackground(table.getBackground());
                    label.setForeground(table.getForeground());
                }

                return label;
            }
            else {
                if (isSelected) {
                    label.setBackground(table.getSelectionBackground());
                    label.setForeground(table.getSelectionForeground());
                }
                else {
                    label.setBackground(table.getBackground());
                    label.setForeground(table.getForeground());
                }
                label.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
                label.setText("");

                return label;
            }
        }
        private final JLabel label;
        private final JComboBox editBox;

        public void actionPerformed(ActionEvent e) {
            // Read before fireEditingStopped for the same reason as in StringCombo.
            int row = table.convertRowIndexToModel(table.getEditingRow());
            fireEditingStopped();

            if (row == -1) {
                return;
            }

            // Choosing the empty entry stores an empty name, meaning the item has no image.
            items.get(row).icon = (String) editBox.getSelectedItem();
            StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
        }

    }

    /**
     * Installs a new model, then the combos; setModel rebuilds the table's columns, so renderers,
     * editors and widths are set after it.
     */
    public void rebuildTable() {

        listTableModel = new ListTableModel();
        listTable.setModel(listTableModel);
        // Goes through the overridden addTableModelListener, so each updated call reaches it and
        // lays out and repaints the table after list changes.
        listTable.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                ListConfigureDialog.this.invalidate();
                ListConfigureDialog.this.tablePane.invalidate();
                ListConfigureDialog.this.listTable.repaint();
            }
        });

        new StringCombo(listTable, 0);

        // Both columns start at 240 pixels.
        listTable.getColumnModel().getColumn(0).setWidth(240);
        listTable.getColumnModel().getColumn(0).setPreferredWidth(240);

        new ImageCombo(listTable, 1);

        listTable.getColumnModel().getColumn(1).setWidth(240);
        listTable.getColumnModel().getColumn(1).setPreferredWidth(240);

    }

    /**
     * Starts from all row buttons disabled and enables them from the current selection.
     */
    void updateButtons() {
        int[] rows = listTable.getSelectedRows();
        rowRemoveButton.setEnabled(false);
        upButton.setEnabled(false);
        downButton.setEnabled(false);
        topButton.setEnabled(false);
        bottomButton.setEnabled(false);

        if (rows != null) {
            if (rows.length > 0) {
                rowRemoveButton.setEnabled(true);

                // Up is on for a single row not at the top, or for any multi-row selection; row 0
                // alone gives off, rows [0,1] give on.
                upButton.setEnabled((rows.length == 1 && rows[0] > 0) ? true : (rows.length > 1));

                // Down is on for a single row not at the bottom, or for any multi-row selection;
                // with 4 items, row 3 alone gives off.
                downButton.setEnabled((rows.length == 1 && rows[0] < (items.size() - 1)) ? true : (rows.length > 1));

                // Top and bottom stay enabled for any selection, even one already at that edge.
                topButton.setEnabled(true);

                bottomButton.setEnabled(true);

                rowRemoveButton.setEnabled(true);
            }
        }

    }
    
    private JButton bottomButton;
    private JButton downButton;
    private JButton exitButton;
    private JToolBar.Separator jSeparator1;
    private JToolBar jToolBar1;
    private JTable listTable;
    private JButton rowAddButton;
    private JButton rowClearButton;
    private JButton rowRemoveButton;
    private JScrollPane tablePane;
    private JButton topButton;
    private JButton upButton;
}
