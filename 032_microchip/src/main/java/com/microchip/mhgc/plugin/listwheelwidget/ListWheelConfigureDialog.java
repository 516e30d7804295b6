/*
 * Modal Swing dialog that edits a list of ListWheel.ListItem entries in place through a two-column
 * table, where column 0 picks a string asset name for an item's text and column 1 picks an image
 * asset name for its icon. ListTableModel reads each row straight from the shared items list,
 * while the StringCombo and ImageCombo cell editors write chosen names back into the items and
 * raise the dirty flag. Toolbar buttons add, remove, clear and reorder items, then call
 * ListTableModel.updated to refresh the table. A selection listener drives updateButtons so the
 * buttons always match the current selection.
 */
package com.microchip.mhgc.plugin.listwheelwidget;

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
import javax.swing.event.ChangeEvent;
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
 * Edits the caller's list directly, so there is no apply or cancel step: each change is live in
 * items as soon as it is made.
 */
public class ListWheelConfigureDialog extends JDialog implements TableModelListener {

    /**
     * The caller's list, held by reference; row i of the table is items.get(i), and every edit,
     * add, removal and move here changes it.
     */
    List<ListWheel.ListItem> items;
    /**
     * Model currently installed on listTable; replaced each time rebuildTable runs, and every
     * toolbar action refreshes the view through its updated method.
     */
    ListTableModel listTableModel;

    /**
     * Creates the modal configuration dialog for the given list items.
     */
    public ListWheelConfigureDialog(List<ListWheel.ListItem> items) {
        // Owned by the application root window and modal, so a caller's setVisible(true) blocks
        // until Exit hides the dialog.
        super(UI.getRootWindow(), true);
        initComponents();
        // If reading the icon throws IOException, the dialog keeps its default window icon and
        // still opens.
        try {
            setIconImage(ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/listwheelwidget/harmony_logo_24.png")));
        }
        catch (IOException ex) {
            // Not a big deal
        }

        // Replaces the table made in initComponents with a fresh one and puts it in the scroll
        // pane; the placeholder model and column settings made there do not carry over.
        listTable = new JTable();
        // Filling the viewport height makes clicks in the blank area below the last row land on
        // the table, which the mouse listener below relies on.
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);
        
        // Must be set before rebuildTable, because the model and both cell editors read items for
        // every row they handle.
        this.items = items;

        // Centres using the size that pack gave the dialog in initComponents.
        UI.centerWindow(this);
        // Columns cannot be dragged, so view column 0 always shows the string and view column 1
        // the image, matching the indices the editors are installed on.
        listTable.getTableHeader().setReorderingAllowed(false);
        // Clicking outside of any cell clears the selection
        listTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 1) {
                    JTable target = (JTable) e.getSource();
                    int row = target.rowAtPoint(e.getPoint());
                    int column = target.columnAtPoint(e.getPoint());
                    // rowAtPoint and columnAtPoint return -1 for a point outside every cell, such
                    // as the blank area below the rows; clearing the selection then disables the
                    // row buttons through updateButtons.
                    if (row < 0 || column < 0)
                        target.getSelectionModel().clearSelection();
                }
            }
        });
        listTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                // Skips the intermediate events of a drag-selection and updates the buttons once
                // the selection settles.
                if (!evt.getValueIsAdjusting()){
                    updateButtons();
                }
            }
        });
        // Registers the dialog on the table's current default model; rebuildTable then swaps in a
        // ListTableModel.
        listTable.getModel().addTableModelListener(this);
        // Builds the real model and installs the string and image column editors; needs listTable
        // and items to be set already.
        rebuildTable();

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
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

        setTitle("List Wheel Configuration Dialog");

        exitButton.setText("Exit");
        exitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        // Placeholder five-column model with four empty rows; getColumnClass reports each column's
        // type from the types array below.
        listTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null}
            },
            new String [] {
                "", "Image", "Horz Alignment", "Vert Alignment", "Duration"
            }
        ) {
            Class[] types = new Class [] {
                Object.class, String.class, Integer.class, Object.class, Integer.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);
        // Column 0 gets a fixed 26-pixel width here; the guard skips this when the model has no
        // columns.
        if (listTable.getColumnModel().getColumnCount() > 0) {
            listTable.getColumnModel().getColumn(0).setResizable(false);
            listTable.getColumnModel().getColumn(0).setPreferredWidth(26);
        }

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // Toolbar buttons are added in display order: add, remove, clear, separator, then up, top,
        // down and bottom.
        rowAddButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/listwheelwidget/doc_new.png"))); // NOI18N
        rowAddButton.setToolTipText("Add New List Entry");
        rowAddButton.setPreferredSize(new Dimension(80, 23));
        rowAddButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rowAddButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowAddButton);

        rowRemoveButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/listwheelwidget/delete_icon.png"))); // NOI18N
        rowRemoveButton.setToolTipText("Remove Selected Rows");
        // Remove and the four move buttons start disabled and only updateButtons enables them; Add
        // and Clear are never disabled by this class.
        rowRemoveButton.setEnabled(false);
        rowRemoveButton.setPreferredSize(new Dimension(80, 23));
        rowRemoveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rowRemoveButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowRemoveButton);

        rowClearButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/listwheelwidget/delete_icon2.png"))); // NOI18N
        rowClearButton.setToolTipText("Clear All Entries");
        rowClearButton.setPreferredSize(new Dimension(80, 23));
        rowClearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rowClearButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowClearButton);
        jToolBar1.add(jSeparator1);

        upButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/listwheelwidget/raise.png"))); // NOI18N
        upButton.setToolTipText("Move Selected Rows Up");
        upButton.setEnabled(false);
        // Move buttons are not focusable, so clicking one leaves keyboard focus in the table.
        upButton.setFocusable(false);
        upButton.setHorizontalTextPosition(SwingConstants.CENTER);
        upButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                upButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(upButton);

        topButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/listwheelwidget/top.png"))); // NOI18N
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

        downButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/listwheelwidget/lower.png"))); // NOI18N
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

        bottomButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/listwheelwidget/bottom.png"))); // NOI18N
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
        // Horizontally the toolbar spans the full width, the table is inset 6 pixels and
        // stretches, and a growing gap pushes the 100-pixel Exit button to the right edge.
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
        // Vertically the toolbar is fixed at 25 pixels, the table takes all spare height, and Exit
        // sits 6 pixels above the bottom edge.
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

        // Sizes the dialog from these preferred sizes; the constructor centres it afterwards.
        pack();
    }

    private void exitButtonActionPerformed(ActionEvent evt) {
        // Only hides the dialog; items already holds every edit, so nothing has to be saved here.
        this.setVisible(false);
    }

    private void rowAddButtonActionPerformed(ActionEvent evt) {
        // The new empty item is appended at the end of the list.
        items.add(new ListWheel.ListItem());
        // Calls updated once per row, so with 3 items before the add, the 4 resulting rows give 4
        // refreshes; each call also sets the dirty flag.
        for (int i = 0; i < items.size(); i++) {
            listTableModel.updated(i, 0);
        }
    }

    private void rowRemoveButtonActionPerformed(ActionEvent evt) {
        // getSelectedRows gives indices in ascending order; with no row sorter installed these
        // equal positions in items.
        int[] rows = listTable.getSelectedRows();
        if (rows != null) {
            if (rows.length > 0) {

                // Remove from the end so earlier indices stay valid
                for (int i = rows.length - 1; i >= 0; i--) {

                    // Passing an int picks List.remove(int index), not remove(Object). With rows 1
                    // and 3 selected, index 3 goes first; removing 1 first would shift the old row
                    // 3 to index 2.
                    items.remove(rows[i]);
                    // One refresh per removed row, each also marking the project dirty.
                    listTableModel.updated(rows[i], 0);
                }

            }
        }
    }

    private void rowClearButtonActionPerformed(ActionEvent evt) {
        // choice is the index of the pressed button in options, so 0 is Yes; No gives 1 and
        // closing the prompt gives JOptionPane.CLOSED_OPTION (-1), both leaving items untouched.
        Object[] options = {"Yes", "No"};
        int choice = JOptionPane.showOptionDialog(UI.getRootWindow(),
                "Are you sure you want to remove all defined image sequence entries?",
                "Remove All Entries?",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0]
        );
        if (choice == 0) {
            items.clear();
            // One refresh is enough because the data-changed event makes the table re-read the
            // whole, now empty, model.
            listTableModel.updated(0, 0);
        }
    }

    private void upButtonActionPerformed(ActionEvent evt) {
        // Ends any active cell edit before rows move, so the combo editor is removed instead of
        // staying over a row whose item has shifted.
        listTable.editingStopped(new ChangeEvent(this));

        // Save selected rows... We want those to remain selected
        int[] rows = listTable.getSelectedRows();
        // Keeps references to the selected items so each can be found again after the reorder,
        // when only their positions have changed.
        ListWheel.ListItem[] moved = new ListWheel.ListItem[rows.length];
        for (int i = 0; i < rows.length; i++) {
            moved[i] = items.get(rows[i]);
        }
        
        // Utils.ListRaiseItems reorders items in place. Afterwards, each moved item is reselected
        // at its new index.
        Utils.ListRaiseItems(items, rows);
        
        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }
        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            // indexOf finds the first element equal to the saved item, its new position;
            // addRowSelectionInterval adds to the selection rather than replacing it, so every
            // moved row ends up selected.
            int row = items.indexOf(moved[i]);
            listTable.addRowSelectionInterval(row, row);
        }
    }

    private void topButtonActionPerformed(ActionEvent evt) {
        // Same flow as upButtonActionPerformed: stop editing, reorder through Utils, refresh each
        // saved row, then rebuild the selection.
        listTable.editingStopped(new ChangeEvent(this));

        // Save selected rows... We want those to remain selected
        int[] rows = listTable.getSelectedRows();
        
        // Reselection below uses the saved indices in rows directly, not item lookups as in the Up
        // action.
        Utils.ListRaiseItemsToTop(items, rows);
        
        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }
        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            // Starting from a cleared selection, adding each saved index as a one-row interval
            // rebuilds a multi-row selection, e.g. rows {2, 5} give two separate selected rows.
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
    }

    private void downButtonActionPerformed(ActionEvent evt) {
        // Ends any active edit before the selected rows are lowered, for the same reason as in the
        // Up action.
        listTable.editingStopped(new ChangeEvent(this));

        // Save selected rows... We want those to remain selected
        int[] rows = listTable.getSelectedRows();
        
        // Passes items and the selected indices to Utils.ListLowerItems; the table sees the result
        // only when updated runs below.
        Utils.ListLowerItems(items, rows);
        
        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }
        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
    }

    private void bottomButtonActionPerformed(ActionEvent evt) {
        // Ends any active edit before moving rows to the bottom.
        listTable.editingStopped(new ChangeEvent(this));

        // Save selected rows... We want those to remain selected
        int[] rows = listTable.getSelectedRows();
        
        // Passes items and the selected indices to Utils.ListLowerItemsToBottom; the refresh loop
        // below then redraws the table.
        Utils.ListLowerItemsToBottom(items, rows);
        
        for (int i = 0; i < rows.length; i++) {
            listTableModel.updated(rows[i], 0);
        }
        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
    }

    /**
     * Does nothing; repainting after model changes comes from the listener that rebuildTable adds.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
    }

    /* Table model that controls the list items */
    class ListTableModel extends AbstractTableModel {

        /**
         * Second record of the registered listeners, kept alongside AbstractTableModel's own list
         * so _notifyListeners can call them directly.
         */
        List<TableModelListener> _listeners;

        public ListTableModel() {
            _listeners = new ArrayList<>();
        }

        @Override
        public int getRowCount() {
            // Row count tracks the live list, so adds and removals show once a data-changed event
            // makes the table query it again.
            return items.size();
        }

        @Override
        public int getColumnCount() {
            // Only the string and image columns exist in this model; the placeholder's alignment
            // and duration columns are gone once it is installed.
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
            // Every cell is editable, so a click on any cell opens that column's combo editor.
            return true;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (columnIndex) {
                case 0:
                    // Both columns return the stored names as they are; the renderers look the
                    // names up again and show a blank for any name with no matching asset.
                    return items.get(rowIndex).text;
                case 1:
                    return items.get(rowIndex).icon;
                default:
                    return null;
            }
        }

        /**
         * Ignoring the value goes with getCellEditorValue returning null in both combos; changes
         * reach items only through the combos' actionPerformed.
         */
        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Values are written by the cell editors directly
        }

        @Override
        public void addTableModelListener(TableModelListener l) {
            {
                // Recording the listener here and in the superclass lets _notifyListeners call it
                // directly while fireTableDataChanged reaches it through the superclass list.
                _listeners.add(l);
                super.addTableModelListener(l);
            }
        }

        @Override
        public void removeTableModelListener(TableModelListener l) {
            // A listener that was never recorded here is still passed on to the superclass.
            if (_listeners.contains(l)) {
                _listeners.remove(l);
            }
            super.removeTableModelListener(l);
        }

        /**
         * Calls each recorded listener's tableChanged directly with an event built from row and
         * col, then sends a full data-changed event through the normal AbstractTableModel channel.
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
         * Entry point for every toolbar action: notifies listeners, fires a further data-changed
         * event, then sets StateManager's DIRTY flag, so each call marks the project modified.
         */
        public void updated(int row, int col) {
            _notifyListeners(row, col);
            fireTableDataChanged();
            StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
        }

    }

    /* Combo box cell editor that shows string options */
    public class StringCombo extends AbstractCellEditor
            implements TableCellRenderer, TableCellEditor, ActionListener, MouseListener {

        /**
         * Table this combo is attached to; actionPerformed reads its editing row to know which
         * item to change.
         */
        private final JTable table;

        /**
         * Constructor; sets up component properties and installs this as
         * renderer and editor of the given table column
         *
         * @param table
         * @param column
         */
        public StringCombo(JTable table, int column) {
            super();
            this.table = table;

            // Set up renderer
            label = new JLabel();
            // A single label is reused to draw every cell in the column.
            label.setOpaque(true);
            label.setToolTipText("This cell selects a string asset.");

            // Set up editor
            editBox = new JComboBox();
            editBox.setFont(table.getFont());
            // Selection changes in the combo call actionPerformed below, which writes the chosen
            // name into items.
            editBox.addActionListener(this);
            editBox.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                }

                // Losing focus ends editing, so leaving the combo without picking anything closes
                // the editor and leaves the item's text unchanged.
                public void focusLost(FocusEvent e) {
                    fireEditingStopped();
                }
            });

            //Install the combo in the appropriate column
            TableColumnModel columnModel = table.getColumnModel();
            // One instance serves as both renderer and editor, so the cell looks like a label
            // until it is clicked and then shows the combo.
            columnModel.getColumn(column).setCellRenderer(this);
            columnModel.getColumn(column).setCellEditor(this);
            table.addMouseListener(this);
        }

        public int getMnemonic() {
            return mnemonic;
        }

        public void setMnemonic(int mnemonic) {
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {

            // Options are rebuilt each time editing starts, so string assets added or renamed
            // since the last edit appear; the blank first entry stands for no string.
            editBox.removeAllItems();
            editBox.addItem("");
            List<StringAsset> strings = AssetManager.getState().getStringList();
            for (StringAsset str : strings) {
                editBox.addItem(str.getName());
            }

            // The item may name a string asset that no longer exists, so check first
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
         * Returns null; the selection reaches items through actionPerformed, and the model's
         * setValueAt discards whatever is returned here.
         */
        public Object getCellEditorValue() {
            return null;
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            // Reads the item's stored text directly rather than the value argument, which
            // getValueAt takes from the same field.
            String name = items.get(row).text;
            StringAsset ast = AssetManager.getState().getString(name);

            // Set up renderer
            label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            // A name that matches no current string asset renders as a blank cell, while the item
            // still holds that name.
            if (ast != null) {
                label.setText(ast.getName());
            }
            else {
                label.setText("");
            }
            // No need to set an icon, since there are not likely to be any images
            label.setOpaque(true);
            label.setFont(table.getFont());

            // Uses the table's selection colours so the shared label matches neighbouring cells in
            // the same row.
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
        private int mnemonic;
        private Border focusBorder;

        private final JLabel label;
        private final JComboBox editBox;

        private boolean isButtonColumnEditor;

        public void actionPerformed(ActionEvent e) {
            // getEditingRow gives -1 when no cell is being edited, as when the combo fires during
            // getTableCellEditorComponent before the table records the editing row; with no row
            // sorter the conversion keeps -1.
            int row = table.convertRowIndexToModel(table.getEditingRow());
            // Editing is stopped before the write, so the table removes the combo; the selected
            // item is still read from editBox afterwards.
            fireEditingStopped();

            if (row == -1) {
                return;
            }

            // The blank first entry is stored as the empty string.
            items.get(row).text = (String) editBox.getSelectedItem();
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

    /**
     * Same renderer-and-editor pattern as StringCombo, but for the icon field: options are the
     * names of all IMAGE-type assets and lookups go through getAssetByName.
     */
    public class ImageCombo extends AbstractCellEditor
            implements TableCellRenderer, TableCellEditor, ActionListener, MouseListener {

        /**
         * Table this combo is attached to; actionPerformed uses its editing row to pick the item.
         */
        private final JTable table;

        /**
         * Constructor; sets up component properties and installs this as
         * renderer and editor of the given table column
         *
         * @param table
         * @param column
         */
        public ImageCombo(JTable table, int column) {
            super();
            this.table = table;

            // Set up renderer
            label = new JLabel();
            label.setOpaque(true);
            label.setToolTipText("This cell selects an image asset.");

            // Set up editor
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

            //Install the combo in the appropriate column
            TableColumnModel columnModel = table.getColumnModel();
            // Installed as both renderer and editor of the given column, replacing whatever that
            // column had.
            columnModel.getColumn(column).setCellRenderer(this);
            columnModel.getColumn(column).setCellEditor(this);
            table.addMouseListener(this);
        }

        public int getMnemonic() {
            return mnemonic;
        }

        public void setMnemonic(int mnemonic) {
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {

            // The stored icon name is resolved before the option list is rebuilt; only the
            // resolved asset's name decides which entry is preselected.
            ImageAsset ast = (ImageAsset) AssetManager.getState().getAssetByName(items.get(row).icon);

            // Rebuilt on every edit so the list reflects the current image assets, with a blank
            // first entry for no image.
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
            // When the project has no image assets, the cell is drawn blank with a 10-pixel margin
            // instead of the usual 5, without looking up the item's name.
            if (images != null && !images.isEmpty()) {
                ImageAsset ast = (ImageAsset) AssetManager.getState().getAssetByName(items.get(row).icon);

                // Set up renderer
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
                // No image assets available so just return blank cell.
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
        private int mnemonic;
        private Border focusBorder;

        private final JLabel label;
        private final JComboBox editBox;

        private boolean isButtonColumnEditor;

        public void actionPerformed(ActionEvent e) {
            // Same -1 guard as in StringCombo: events fired while the editor is being prepared
            // carry no editing row.
            int row = table.convertRowIndexToModel(table.getEditingRow());
            fireEditingStopped();

            if (row == -1) {
                return;
            }

            // Stores the chosen image name, or the blank entry, in the item's icon and marks the
            // project dirty.
            items.get(row).icon = (String) editBox.getSelectedItem();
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

    /**
     * Text renderer with a configurable left inset whose tooltip describes a display duration in
     * milliseconds.
     */
    class MarginRenderer extends DefaultTableCellRenderer {

        /**
         * One label is reused for every cell this renderer draws.
         */
        JLabel label = new JLabel();
        int margin = 10;

        public MarginRenderer(int margin) {
            // Left inset in pixels; the default of 10 is overwritten by the constructor argument.
            this.margin = margin;
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // Set up renderer
            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
            label.setToolTipText("The length of time which this image will be shown in milliseconds.");
            if (value != null) {
                // Non-null values are shown via toString, e.g. an Integer 500 shows as 500.
                label.setText(value.toString());
            }
            label.setHorizontalAlignment(JLabel.LEFT);
            // No need to set an icon, since there are not likely to be any images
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
    }

    /**
     * Each call creates a new model, adds a new repaint listener and new combo instances, so the
     * table is rebuilt from items.
     */
    public void rebuildTable() {

        // Create a new table model from the items
        listTableModel = new ListTableModel();
        // setModel recreates the table columns from the new model, so the combos and widths below
        // must be installed after this line, or they would be lost.
        listTable.setModel(listTableModel);
        listTable.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // Invalidating the dialog and scroll pane lets the layout account for a changed
                // row count; repaint redraws the rows.
                ListWheelConfigureDialog.this.invalidate();
                ListWheelConfigureDialog.this.tablePane.invalidate();
                ListWheelConfigureDialog.this.listTable.repaint();
            }
        });

        // Create and install the string column editor
        new StringCombo(listTable, 0);

        // Column 0 is set to 240 pixels; setWidth applies now, while setPreferredWidth is what the
        // table's resize logic works from.
        listTable.getColumnModel().getColumn(0).setWidth(240);
        listTable.getColumnModel().getColumn(0).setPreferredWidth(240);

        // Create and install the image column editor
        new ImageCombo(listTable, 1);

        // Fix column width
        listTable.getColumnModel().getColumn(1).setWidth(240);
        // Column 1 gets the same 240-pixel preferred width as the string column.
        listTable.getColumnModel().getColumn(1).setPreferredWidth(240);

    }

    void updateButtons() {
        int[] rows = listTable.getSelectedRows();
        // Every selection-dependent button is disabled first, so an empty or null selection leaves
        // all five disabled.
        rowRemoveButton.setEnabled(false);
        upButton.setEnabled(false);
        downButton.setEnabled(false);
        topButton.setEnabled(false);
        bottomButton.setEnabled(false);

        if (rows != null) {
            // Example with 5 items: selecting only row 0 disables Up but enables Down, only row 4
            // disables Down, and any multi-row selection enables both even when it includes row 0
            // or 4.
            if (rows.length > 0) {
                rowRemoveButton.setEnabled(true);

                // Disable up arrow if the only selected row is the first one
                upButton.setEnabled((rows.length == 1 && rows[0] > 0) ? true : (rows.length > 1));

                // Disable down arrow if the only selected row is the last one
                downButton.setEnabled((rows.length == 1 && rows[0] < (items.size() - 1)) ? true : (rows.length > 1));

                // Top and Bottom are enabled for any non-empty selection, even when the rows
                // already sit at that end.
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
    /**
     * The table in use is the one created in the constructor, not the one initComponents builds.
     */
    private JTable listTable;
    private JButton rowAddButton;
    private JButton rowClearButton;
    private JButton rowRemoveButton;
    private JScrollPane tablePane;
    private JButton topButton;
    private JButton upButton;
}
