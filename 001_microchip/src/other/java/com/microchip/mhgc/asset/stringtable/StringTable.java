/*
 * Shows the string assets held in the shared AssetManager state as one flat Swing table, with a
 * header row for each string and, when that string is expanded, one row for each language. The
 * static helpers isHeaderRow, getStringRow and getLanguageRow turn a flat row number into a string
 * index and a language index by walking the string list. The table model, renderers, font-binding
 * cell and toolbar logic all depend on these helpers. Cell edits write straight to AssetManager
 * state and then fire a single-cell event, which comes back to tableChanged and rebuildLayout. The
 * toolbar also sets the table's character encoding and memory location through two combo boxes,
 * each guarded by a static flag that stops nested item events from running the handler again.
 */
package com.microchip.mhgc.asset.stringtable;

import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.FontAsset;
import com.microchip.utils.gac.MemoryLocation;
import com.microchip.utils.gac.NameValidator;
import com.microchip.utils.gac.StringAsset;
import com.microchip.utils.gac.StringTableAsset;
import com.microchip.mhc.ui.UIIntf;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.AssetTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Implements TableModelListener so that every StringTableModel installed by rebuildTable reports
 * its cell edits back to this panel.
 */
public class StringTable extends AssetTable implements TableModelListener {

    /**
     * Icons for column 0 of header rows: MinimizeRenderer shows maximized (the minus image) when
     * the string is expanded and minimized (the plus image) when it is collapsed.
     */
    Icon minimized = null;
    Icon maximized = null;

    /**
     * Builds the toolbar from left to right, loads the table once, and only then attaches the
     * table mouse listener and the combo item listeners. As a result, the selections made during
     * construction do not reach the item handlers.
     */
    public StringTable() {

        super();

        headerLabel.setToolTipText("The string table manages string assets and language settings.");

        minimized = new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/plusbutton.png"));
        maximized = new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/minusbutton.png"));

        headerLabel.setText("String Table");

        addButton = new javax.swing.JButton();
        addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png")));
        addButton.setToolTipText("Add String");
        addButton.setFocusable(false);
        addButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addButton.setMaximumSize(new Dimension(32, 32));
        addButton.setMinimumSize(new Dimension(32, 32));
        addButton.setPreferredSize(new Dimension(32, 32));
        addButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The dialog's result is read as soon as setVisible returns. A null result means
                // no string is created and the table is left unchanged.
                CreateStringDialog csd = new CreateStringDialog();
                csd.setVisible(true);
                if (csd.getResult() != null) {
                    // The asset is added by name and then looked up again by that same name, so
                    // the StringAsset that gets flagged below is the one held in state.
                    AssetManager.getState().addString(csd.getResult());
                    StringAsset ast = AssetManager.getState().getString(csd.getResult());
                    // Expands language slot 0 so the new string's language rows are visible at
                    // once. For example, with 3 languages the new string takes 4 rows: its header
                    // plus 3 language rows.
                    ast.setExpanded(0, true);
                    // Rebuilds the whole model because adding a string changes the row count and
                    // shifts the row mapping of every string after it.
                    rebuildTable();
                }
            }
        });
        toolbar.add(addButton);

        removeButton = new javax.swing.JButton();
        removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png")));
        removeButton.setToolTipText("Remove String");
        removeButton.setFocusable(false);
        removeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        removeButton.setMaximumSize(new Dimension(32, 32));
        removeButton.setMinimumSize(new Dimension(32, 32));
        removeButton.setPreferredSize(new Dimension(32, 32));
        removeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {

                List<String> stringsToRemove = new ArrayList<>();

                // Each selected view row is mapped to the index of the string that owns it. A
                // language row counts as its parent string, so selecting a header and two of its
                // language rows adds the same name three times.
                int[] selectedRows = table.getSelectedRows();
                for (int i = 0; i < selectedRows.length; i++) {
                    int idx = getStringAssetRow(selectedRows[i]);
                    String name = AssetManager.getState().getStringList().get(idx).getName();
                    stringsToRemove.add(name);
                }

                // Nothing is selected, so no dialog is shown.
                if (stringsToRemove.isEmpty()) {
                    return;
                }

                int choice = 0;
                // The last argument makes "No" the default button, so pressing Enter in the dialog
                // does not delete anything.
                Object[] options = {"Yes", "No"};
                if (stringsToRemove.size() == 1) {
                    choice = JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(),
                            "There may be objects referencing the selected string."
                            + "  If this string is deleted all associations will be removed."
                            + "  This can not be undone."
                            + "\nAre you sure you want to delete this string?",
                            "Confirm String Asset Deletion",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE,
                            null,
                            options,
                            options[1]);

                } else {
                    choice = JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(),
                            "There may be objects referencing the selected strings."
                            + "  If these strings are deleted all associations will be removed."
                            + "  This can not be undone."
                            + "\nAre you sure you want to delete these strings?",
                            "Confirm String Asset Deletion",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE,
                            null,
                            options,
                            options[1]);
                }

                // showOptionDialog returns the index of the chosen option. "Yes" is at index 0,
                // which equals YES_OPTION, so only that choice removes the strings.
                if (choice == JOptionPane.YES_OPTION) {
                    AssetManager.getState().removeStrings(stringsToRemove);
                }

            }
        });
        toolbar.add(removeButton);

        editButton = new javax.swing.JButton();
        editButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_edit.png")));
        editButton.setToolTipText("Edit String");
        editButton.setFocusable(false);
        editButton.setHorizontalTextPosition(SwingConstants.CENTER);
        editButton.setMaximumSize(new Dimension(32, 32));
        editButton.setMinimumSize(new Dimension(32, 32));
        editButton.setPreferredSize(new Dimension(32, 32));
        editButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            }
        });
        toolbar.add(editButton);

        languagesButton = new javax.swing.JButton();
        languagesButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/language.png")));
        languagesButton.setToolTipText("Configure Languages");
        languagesButton.setFocusable(false);
        languagesButton.setHorizontalTextPosition(SwingConstants.CENTER);
        languagesButton.setMaximumSize(new Dimension(32, 32));
        languagesButton.setMinimumSize(new Dimension(32, 32));
        languagesButton.setPreferredSize(new Dimension(32, 32));
        languagesButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        languagesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Opens the language configuration dialog. Nothing is refreshed here after it
                // returns.
                LanguageEditDialog led = new LanguageEditDialog();
                led.setVisible(true);
            }
        });
        toolbar.add(languagesButton);

        // Fixed 20-pixel gaps separate the button group from the two label/combo pairs, and the
        // 10-pixel gaps sit between each label and its combo.
        toolbar.add(new Box.Filler(new Dimension(20, 0), new Dimension(20, 0), new Dimension(20, 0)));

        unicodeLabel = new javax.swing.JLabel();
        unicodeLabel.setText("Character Format:");
        toolbar.add(unicodeLabel);

        toolbar.add(new Box.Filler(new Dimension(10, 0), new Dimension(10, 0), new Dimension(10, 0)));

        unicodeCombo = new javax.swing.JComboBox<>();
        // The entry order must match the ordinals of StringTableAsset.Encoding.
        // unicodeComboItemStateChanged turns the selected index into an enum value, and
        // rebuildTable turns the ordinal back into an index.
        unicodeCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"ASCII", "UTF-8", "UTF-16"}));
        unicodeCombo.setSelectedIndex(0);
        unicodeCombo.setMinimumSize(new Dimension(80, 24));
        unicodeCombo.setPreferredSize(new Dimension(80, 24));
        unicodeCombo.setMaximumSize(new Dimension(80, 24));
        toolbar.add(unicodeCombo);

        toolbar.add(new Box.Filler(new Dimension(20, 0), new Dimension(20, 0), new Dimension(20, 0)));

        locationLabel = new javax.swing.JLabel();
        locationLabel.setText("Memory Location:");
        toolbar.add(locationLabel);

        toolbar.add(new Box.Filler(new Dimension(10, 0), new Dimension(10, 0), new Dimension(10, 0)));

        locationCombo = new javax.swing.JComboBox<>();
        locationCombo.setMinimumSize(new Dimension(120, 24));
        locationCombo.setPreferredSize(new Dimension(120, 24));
        locationCombo.setMaximumSize(new Dimension(120, 24));
        toolbar.add(locationCombo);

        // The only filler with an unbounded maximum width, so it takes up the spare space and
        // keeps every control packed to the left.
        toolbar.add(new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(Short.MAX_VALUE, 0)));

        // Runs before the location item listener is attached further down, so its setSelectedIndex
        // call does not write a location back to state.
        updateLocationCombo();

        rebuild();
        // Sets the initial enabled state of the buttons from whatever the table selection is right
        // after the first load.
        refreshToolbar();

        table.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int i = 0;
            }

            @Override
            public void mousePressed(MouseEvent e) {
                int i = 0;
            }

            @Override
            public void mouseReleased(MouseEvent e) {

                // Only left-button releases can toggle expansion; any other button returns right
                // away.
                boolean isLeftClick = (e.getButton() == MouseEvent.BUTTON1);
                if (!isLeftClick) {
                    return;
                }

                int row = table.rowAtPoint(e.getPoint());
                int col = table.columnAtPoint(e.getPoint());

                // Column 0 is not editable in the model, so this listener is the only way a click
                // expands or collapses a string. Clicks on language rows or on other columns fall
                // through and do nothing here.
                if (isHeaderRow(row) && col == 0) {
                    int strIdx = getStringRow(row);
                    boolean expanded = AssetManager.getState().getStringExpanded(strIdx, 0);
                    // Flips expansion slot 0, the same slot that every row-mapping helper reads,
                    // so the row layout changes immediately.
                    AssetManager.getState().setStringExpanded(strIdx, 0, !expanded);
                    // The row count has changed, so the layout is recomputed before anything else
                    // uses the old row numbers.
                    rebuildLayout();
                    e.consume();
                    return;
                }

            }

            @Override
            public void mouseEntered(MouseEvent e) {

            }

            @Override
            public void mouseExited(MouseEvent e) {

            }

        });

        // Attached after the constructor's own selectIndex calls, so those initial selections
        // never reach the handlers.
        unicodeCombo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                unicodeComboItemStateChanged(evt);
            }
        });

        locationCombo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                locationComboItemStateChanged(evt);
            }
        });

    }

    /**
     * Static, so one flag is shared by every StringTable instance. When it is false,
     * locationComboItemStateChanged ignores the event.
     */
    static boolean locationEventsEnabled = true;

    /**
     * Refills the location combo with the names from the memory location list, in list order, and
     * then selects the string table's stored location by index. The selected index is therefore
     * assumed to be a position in that same list.
     */
    public void updateLocationCombo() {

        // Starts from an empty model so that old names are not kept alongside the new ones.
        locationCombo.setModel(new javax.swing.DefaultComboBoxModel<>());

        // Saves the current flag so the method can be called safely from inside
        // locationComboItemStateChanged, which has already set it to false.
        boolean previousEnabled = locationEventsEnabled;
        locationEventsEnabled = false;

        List<MemoryLocation> locs = AssetManager.getState().getMemoryLocationList();
        for (MemoryLocation loc : locs) {
            // Adding the first item to an empty DefaultComboBoxModel selects that item and fires
            // an item event. With the flag false here, that event is ignored.
            locationCombo.addItem(loc.getName());
        }

        // The flag is turned back on only if it was on when the method started. Inside the item
        // handler it stays false, so the setSelectedIndex call below cannot call the handler
        // again.
        if (previousEnabled) {
            locationEventsEnabled = true;
        }

        // If the flag is on, a change of selection here runs locationComboItemStateChanged, which
        // writes the same index back to state.
        locationCombo.setSelectedIndex(AssetManager.getState().getStringLocation());

    }

    private void initComponents() {

        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        languagesButton = new javax.swing.JButton();
        unicodeLabel = new javax.swing.JLabel();
        unicodeCombo = new javax.swing.JComboBox<>();
        locationLabel = new javax.swing.JLabel();
        locationCombo = new javax.swing.JComboBox<>();

        addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png"))); // NOI18N
        addButton.setToolTipText("Add New Image Asset");
        addButton.setFocusable(false);
        addButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addButton.setMaximumSize(new Dimension(32, 32));
        addButton.setMinimumSize(new Dimension(32, 32));
        addButton.setPreferredSize(new Dimension(32, 32));
        addButton.setVerticalTextPosition(SwingConstants.BOTTOM);

        removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png"))); // NOI18N
        removeButton.setToolTipText("Delete Selected Image");
        removeButton.setFocusable(false);
        removeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        removeButton.setMaximumSize(new Dimension(32, 32));
        removeButton.setMinimumSize(new Dimension(32, 32));
        removeButton.setPreferredSize(new Dimension(32, 32));
        removeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        editButton.setText("jButton1");

        languagesButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_edit.png")));
        languagesButton.setToolTipText("Edit Selected Image");
        languagesButton.setFocusable(false);
        languagesButton.setHorizontalTextPosition(SwingConstants.CENTER);
        languagesButton.setMaximumSize(new Dimension(32, 32));
        languagesButton.setMinimumSize(new Dimension(32, 32));
        languagesButton.setPreferredSize(new Dimension(32, 32));
        languagesButton.setVerticalTextPosition(SwingConstants.BOTTOM);

        unicodeLabel.setText("Character Format:");

        unicodeCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"ASCII", "UTF-8", "UTF-16"}));
        unicodeCombo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                unicodeComboItemStateChanged(evt);
            }
        });

        locationLabel.setText("jLabel1");

        locationCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        locationCombo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                locationComboItemStateChanged(evt);
            }
        });

        setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        setPreferredSize(new Dimension(118, 200));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 452, Short.MAX_VALUE)

        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 247, Short.MAX_VALUE)
        );
    }

    /**
     * Static re-entry guard for the encoding combo, shared by all instances in the same way as
     * locationEventsEnabled.
     */
    static boolean comboEventsEnabled = true;

    /**
     * A single selection change fires both a DESELECTED and a SELECTED event. Each one writes the
     * currently selected index, so the state ends up with the new encoding either way.
     */
    private void unicodeComboItemStateChanged(java.awt.event.ItemEvent evt) {

        if (!comboEventsEnabled) {
            return;
        }
        comboEventsEnabled = false;

        // Index to enum by position. For example, selecting "UTF-8" (index 1) stores
        // Encoding.values()[1].
        AssetManager.getState().setStringEncoding(StringTableAsset.Encoding.values()[unicodeCombo.getSelectedIndex()]);

        comboEventsEnabled = true;

    }

    /**
     * Stores the chosen index as the location of the asset named by getStringTableName, then
     * rebuilds the combo from the memory location list. The flag stays false throughout, so the
     * rebuild's own selection events are ignored.
     */
    private void locationComboItemStateChanged(java.awt.event.ItemEvent evt) {

        if (!locationEventsEnabled) {
            return;
        }
        locationEventsEnabled = false;

        AssetManager.getState().setAssetLocation(AssetManager.getState().getStringTableName(), locationCombo.getSelectedIndex());
        updateLocationCombo();

        locationEventsEnabled = true;
    }

    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {
    }

    // Variables declaration - do not modify
    private javax.swing.JButton addButton;
    /**
     * Toolbar controls. The constructor creates each of them and attaches its listeners.
     */
    private javax.swing.JButton editButton;
    private javax.swing.JButton languagesButton;
    private javax.swing.JComboBox locationCombo;
    private javax.swing.JLabel locationLabel;
    private javax.swing.JButton removeButton;
    private javax.swing.JComboBox unicodeCombo;
    private javax.swing.JLabel unicodeLabel;
    // End of variables declaration

    @Override
    protected void selectionChanged(ListSelectionEvent evt) {
        // Each change of row selection re-evaluates which toolbar buttons are allowed.
        refreshToolbar();
    }

    @Override
    protected TableModel getTableModel() {
        // Supplies a fresh StringTableModel that reads live AssetManager state, so it has no
        // cached rows to keep in sync.
        return new StringTableModel();
    }

    /**
     * Walks the strings, adding 1 for each header and langCount more for each expanded string, and
     * returns true as soon as the running count equals row. Example: strings A (expanded) and B,
     * with 3 languages, give header rows 0 and 4, and language rows 1 to 3.
     */
    public static boolean isHeaderRow(int row) {
        int count = 0;
        int langCount = AssetManager.getState().getStringLanguageCount();
        for (StringAsset ast : AssetManager.getState().getStringList()) {

            if (row == count) {
                return true;
            }
            count++;

            // Collapsed strings take up only their header row, so their language rows are skipped
            // in the count.
            if (ast.getExpanded(0)) {
                count += langCount;
            }

        }
        // Rows past the last string, including a negative row such as -1, are not header rows.
        return false;
    }

    /**
     * Returns the index in the string list of the string that owns row, header or language row.
     * Each string spans min to max inclusive, where max = min + langCount when expanded and max =
     * min otherwise. Example: A expanded with 3 languages spans 0 to 3, and B collapsed spans 4,
     * so row 2 gives 0 and row 4 gives 1.
     */
    public static int getStringRow(int row) {
        int count = 0;
        int min = 0;
        int max;
        int langCount = AssetManager.getState().getStringLanguageCount();
        for (StringAsset ast : AssetManager.getState().getStringList()) {

            if (ast.getExpanded(0)) {
                max = min + langCount;
            } else {
                max = min;
            }

            // Inclusive bounds, because a string's span includes its header row.
            if (row >= min && row <= max) {
                return count;
            }

            min = max + 1;
            count++;
        }
        // A row that no string covers is reported as string 0.
        return 0;
    }

    /**
     * Returns the language index of a language row by subtracting the owning string's header
     * position plus 1. Example: A expanded with 3 languages spans 0 to 3, so row 2 gives (2 - 1) %
     * 3 = 1. For a header row the result is -1 % langCount, which is -1 in Java, so callers use it
     * only on language rows.
     */
    public static int getLanguageRow(int row) {
        int min = 0;
        int max;
        int langCount = AssetManager.getState().getStringLanguageCount();
        for (StringAsset ast : AssetManager.getState().getStringList()) {

            if (ast.getExpanded(0)) {
                max = min + langCount;
                if (row >= min && row <= max) {
                    // min is the header row, so the first language row is at min + 1 and gets
                    // language 0.
                    row -= min + 1; // min needs to account for the header row
                    // After the subtraction row is already in the range 0 to langCount - 1 for
                    // language rows, so the modulo leaves it unchanged.
                    return row % langCount;
                }
                min = max + 1;
            } else {
                // A collapsed string uses exactly one row, so the next string starts one row
                // later.
                min += 1;
            }
        }
        return 0;
    }

    /**
     * Uses the same span walk as getStringRow. The remove button uses it to turn selected view
     * rows into string list indexes.
     */
    private int getStringAssetRow(int row) {

        int count = 0;
        int min = 0;
        int max;

        int langCount = AssetManager.getState().getStringLanguageCount();
        for (StringAsset ast : AssetManager.getState().getStringList()) {

            if (ast.getExpanded(0)) {
                max = min + langCount;
            } else {
                max = min;
            }

            if (row >= min && row <= max) {
                return count;
            }

            min = max + 1;
            count++;
        }

        return 0;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // Every model notification, including the one sent after each setValueAt, recomputes the
        // layout so that changes in row count and row content show up.
        rebuildLayout();
    }

    /**
     * Read-through model: it stores no data of its own, and each call goes back to AssetManager
     * state through the row-mapping helpers. Each StringTable rebuild installs a new instance.
     */
    class StringTableModel implements TableModel {

        List<TableModelListener> _listeners;

        public StringTableModel() {
            _listeners = new ArrayList<>();
        }
        /**
         * Column order: expand toggle, name or language, value, size, fonts, reference count. The
         * indexes used throughout this file follow this order.
         */
        private final String[] columns = new String[]{"", "Name", "Value", "Size", "Fonts", "Ref"};

        @Override
        public int getRowCount() {

            // One header row per string plus langCount rows per expanded string. Example: 2
            // strings, one of them expanded, with 3 languages gives 1 + 3 + 1 = 5 rows.
            int count = 0;
            int langCount = AssetManager.getState().getStringLanguageCount();
            for (StringAsset ast : AssetManager.getState().getStringList()) {

                count++;
                if (ast.getExpanded(0)) {
                    count += langCount;
                }

            }
            return count;
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return columns[columnIndex];
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {

            switch (columnIndex) {
                case 0:
                    // Declared as Boolean, but rebuildTable replaces the renderer for column 0
                    // with MinimizeRenderer, so the cell shows a plus or minus icon rather than a
                    // check box.
                    return Boolean.class;
                case 1:
                    return String.class;
                case 2:
                    return String.class;
                case 3:
                    return Integer.class;
                case 4:
                    return String.class;
                case 5:
                    return Integer.class;
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {

            // On a header row only the name can be typed into; the expansion toggle is handled by
            // the mouse listener.
            if (isHeaderRow(rowIndex)) {
                return columnIndex == 1;
            }

            // On a language row the value text and the fonts cell can be edited, while name, size
            // and references are read-only.
            return (columnIndex == 2 || columnIndex == 4);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {

            if (columnIndex == 0) {
                // Language rows also report their parent's expansion flag, but MinimizeRenderer
                // draws no icon on them.
                return AssetManager.getState().getStringExpanded(getStringRow(rowIndex), 0);
            }

            if (columnIndex == 1) {
                // A header row shows the string's name, and a language row shows the name of its
                // language.
                if (isHeaderRow(rowIndex)) {
                    return AssetManager.getState().getStringName(getStringRow(rowIndex));
                }
                int idx = getLanguageRow(rowIndex);
                return AssetManager.getState().getStringLanguage(idx);
            }

            if (columnIndex == 2) {

                if (isHeaderRow(rowIndex)) {

                    // Reads the name through the table's column 1 and then looks the asset up by
                    // that name.
                    String str = (String) table.getValueAt(rowIndex, 1);
                    StringAsset ast = AssetManager.getState().getString(str);

                    // An empty or missing name, or an unknown asset, shows an empty summary rather
                    // than failing.
                    if (str == null || str.isEmpty() || ast == null) {
                        return "";
                    } else {
                        return ast.getDescription();
                    }

                }

                int idx = getLanguageRow(rowIndex);
                // The text is stored by string name and language name, so the row is turned into
                // those two names first.
                String name = AssetManager.getState().getStringName(getStringRow(rowIndex));
                String language = AssetManager.getState().getStringLanguage(idx);
                return AssetManager.getState().getStringText(name, language);

            }

            if (columnIndex == 3) {

                int idx = getStringRow(rowIndex);
                String name = AssetManager.getState().getStringName(idx);
                StringAsset ast = AssetManager.getState().getString(name);
                // A header row shows the total data size of the string, and a language row shows
                // the size of that language's entry alone.
                if (isHeaderRow(rowIndex)) {
                    return ast.getDataSize();
                }
                return ast.getDataSize(getLanguageRow(rowIndex));
            }

            if (columnIndex == 4) {
                // The fonts cell has no model value; FontCombo draws it from the font bindings.
                return "";
            }

            if (columnIndex == 5) {
                int idx = getStringRow(rowIndex);
                String name = AssetManager.getState().getStringName(idx);
                StringAsset ast = AssetManager.getState().getString(name);
                // Returned for every row, but MarginRenderer shows the text only on header rows.
                return ast.getReferenceCount();
            }

            return null;

        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

            // Header rows take only the expansion flag (column 0) and the name (column 1);
            // language rows take only the value text (column 2). Any other cell writes nothing,
            // but listeners are still notified.
            if (isHeaderRow(rowIndex)) {
                if (columnIndex == 0) {
                    int row = getStringRow(rowIndex);
                    AssetManager.getState().setStringExpanded(row, 0, (Boolean) aValue);
                } else if (columnIndex == 1) {

                    int stringRow = getStringRow(rowIndex);
                    // The rename goes through the state, which validates the name and returns a
                    // result rather than throwing.
                    NameValidator.NameValidationResult res = AssetManager.getState().setStringName(stringRow, (String) aValue);

                    // When validation fails, the reason is shown in an HTML error dialog, and the
                    // table then redraws whatever name the state kept.
                    if (res.result == false) {

                        Object[] options = {"OK"};
                        JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(),
                                "<html>Please provide a valid asset name.<br><br>" + res.msg + "</html>",
                                "Font Rename Failed",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.ERROR_MESSAGE,
                                null,
                                options,
                                options[0]);

                    }

                }

            } else if (columnIndex == 2) {

                int idx = getLanguageRow(rowIndex);
                String name = AssetManager.getState().getStringName(getStringRow(rowIndex));
                String language = AssetManager.getState().getStringLanguage(idx);
                // Writes the text for this string and language. The header summary and sizes are
                // read again on the next layout pass.
                AssetManager.getState().setStringText(name, language, (String) aValue);

            }

            // Runs after every setValueAt, including a rejected rename, so
            // StringTable.tableChanged always rebuilds the layout.
            notifyListeners(rowIndex, columnIndex);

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
         * Sends a single-cell TableModelEvent (firstRow and lastRow both equal to row) to each
         * listener, in the order they were added.
         */
        public void notifyListeners(int row, int col) {

            TableModelEvent evt = new TableModelEvent(this, row, col);

            for (TableModelListener l : _listeners) {
                l.tableChanged(evt);
            }

        }

    }

    class MinimizeRenderer extends DefaultTableCellRenderer {

        /**
         * One label is reused for every cell the renderer draws, so each call sets the icon again.
         */
        JLabel label = new JLabel();

        public MinimizeRenderer() {
        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {

            if (isHeaderRow(row)) {
                // For header rows the value is the model's Boolean expansion flag: true shows the
                // minus icon, false shows the plus icon.
                if ((boolean) value) {
                    label.setIcon(maximized);
                } else {
                    label.setIcon(minimized);
                }
            } else {
                label.setIcon(null);
            }

            label.setOpaque(true);
            label.setHorizontalAlignment(JLabel.CENTER);
            // Background and foreground are both set to the grid color, so the column looks like a
            // solid gutter behind the icon.
            label.setBackground(table.getGridColor());
            label.setForeground(table.getGridColor());

            return label;
        }
    }

    class NameRenderer extends DefaultTableCellRenderer {

        JLabel label = new JLabel();
        /**
         * Left insets in pixels. Language rows are indented 10 pixels more than header rows, so
         * they read as children of their string.
         */
        int nameMargin = 10;
        int languageMargin = 20;

        public NameRenderer() {
        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {

            // Header rows get the shallower indent and a name tooltip. Language rows get the
            // deeper indent and a tooltip that names their language.
            if (isHeaderRow(row)) {
                label.setBorder(BorderFactory.createEmptyBorder(0, nameMargin, 0, 0));
                label.setToolTipText("The name of this string.");
            } else {
                label.setBorder(BorderFactory.createEmptyBorder(0, languageMargin, 0, 0));
                int idx = getLanguageRow(row);
                String name = AssetManager.getState().getStringLanguage(idx);
                label.setToolTipText("The string definition for the language \"" + name + "\".");
            }

            if (value != null) {
                label.setText(value.toString());
            }
            label.setHorizontalAlignment(JLabel.LEFT);
            label.setOpaque(true);
            label.setFont(table.getFont());

            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else if (!isHeaderRow(row)) {
                // Language rows that are not selected get a grey background.
                label.setBackground(new Color(225, 225, 225));
                // Languages that are turned off in the state are drawn in light grey, so you can
                // tell which entries are disabled.
                if (!AssetManager.getState().getStringLanguageEnabled(StringTable.getLanguageRow(row))) {
                    label.setForeground(SystemColor.LIGHT_GRAY);
                } else {
                    label.setForeground(SystemColor.textText);
                }
            } else {
                label.setForeground(table.getForeground());
                label.setBackground(table.getBackground());
            }

            return label;
        }

    }

    class ValueRenderer extends DefaultTableCellRenderer {

        /**
         * Renderer for column 2, which draws text in a fixed Unicode-capable font at size 14 so
         * that non-ASCII string values can be displayed.
         */
        JLabel label = new JLabel();
        int margin = 10;

        public ValueRenderer(int margin) {

            this.margin = margin;

        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {

            // The inset comes from the constructor; rebuildTable passes 10 for column 2.
            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));

            if (isHeaderRow(row)) {
                if (column == 2) {
                    label.setToolTipText("A summary of this string's contents.");
                } else if (column == 3) {
                    label.setToolTipText("The sum total size of all the language entries for this string.");
                }
            } else {
                if (column == 2) {
                    label.setToolTipText("A language entry for this string.");
                } else if (column == 3) {
                    label.setToolTipText("The size of this language entry.");
                }
            }

            if (value != null) {
                label.setText(value.toString());
            }
            label.setHorizontalAlignment(JLabel.LEFT);
            label.setOpaque(true);
            label.setFont(new Font("Arial Unicode MS", Font.PLAIN, 14));

            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else if ((isHeaderRow(row) && (column == 2 || column == 4)) || column == 3) {
                label.setBackground(new Color(225, 225, 225));
                label.setForeground(SystemColor.textText);
            } else {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }

            return label;
        }

    }

    /**
     * Shared renderer for the size column (inset 5) and the reference column (inset 10), as
     * configured by rebuildTable.
     */
    class MarginRenderer extends DefaultTableCellRenderer {

        JLabel label = new JLabel();
        int margin = 10;

        public MarginRenderer(int margin) {

            this.margin = margin;

        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {

            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
            // The label is reused across cells, so the tooltip is cleared before it is set again
            // for this cell.
            label.setToolTipText(null);

            if (isHeaderRow(row)) {
                if (column == 2) {
                    label.setToolTipText("A summary of this string's contents.");
                } else if (column == 3) {
                    label.setToolTipText("The sum total size of all the language entries for this string.");
                } else if (column == 5) {
                    label.setToolTipText("Indicates the number of entities that are referencing this string.");
                }
            } else {
                if (column == 2) {
                    label.setToolTipText("A language entry for this string.");
                } else if (column == 3) {
                    label.setToolTipText("The size of this language entry.");
                }
            }

            if (value != null) {
                // Columns other than 5 always show their value. Column 5 shows the reference count
                // on header rows only, and language rows show nothing.
                if (column != 5) {
                    label.setText(value.toString());
                } else if (isHeaderRow(row)) {
                    label.setText(value.toString());
                } else {
                    label.setText(null);
                }
            }
            label.setHorizontalAlignment(JLabel.LEFT);
            label.setOpaque(true);
            label.setFont(table.getFont());

            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else if ((isHeaderRow(row) && (column == 2 || column == 4)) || column == 3 || column == 5) {
                label.setBackground(new Color(225, 225, 225));
                label.setForeground(SystemColor.textText);
            } else {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }

            return label;
        }

    }

    /**
     * Acts as the renderer for the fonts column and listens for mouse clicks on the whole table.
     * Font bindings are changed through the popup opened in mouseClicked, not through the cell
     * editor methods.
     */
    public class FontCombo extends AbstractCellEditor
            implements TableCellRenderer, TableCellEditor,
            ActionListener, MouseListener {

        private final JTable table;

        private int mnemonic;
        private Border focusBorder;
        private final JLabel label;
        private final JComboBox renderBox;

        private boolean isButtonColumnEditor;

        public FontCombo(final JTable tableView, int column) {
            table = tableView;
            label = new JLabel();
            label.setOpaque(true);
            label.setToolTipText("This cell can be used to bind a string asset to a font asset.");

            renderBox = new javax.swing.JComboBox<>();

            TableColumnModel columnModel = tableView.getColumnModel();
            // Installs itself as both renderer and editor for the given column, replacing whatever
            // was set there before.
            columnModel.getColumn(column).setCellRenderer(this);
            columnModel.getColumn(column).setCellEditor(this);

            // Adds a listener to the whole table, which is why rebuildTable removes the previous
            // FontCombo listener before creating a new one.
            tableView.addMouseListener(this);
        }

        public int getMnemonic() {
            return mnemonic;
        }

        public void setMnemonic(int mnemonic) {
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            return null;
        }

        @Override
        public Object getCellEditorValue() {
            return null;
        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {

            // Header rows have no font binding, so they show a blank grey cell.
            if (isHeaderRow(row)) {
                if (isSelected) {
                    label.setBackground(table.getSelectionBackground());
                    label.setForeground(table.getSelectionForeground());
                } else {
                    label.setBackground(new Color(225, 225, 225));
                    label.setForeground(SystemColor.textText);
                }
                label.setText("");
                return label;
            }

            List<Asset> fonts = AssetManager.getState().getAssetListByType(Asset.Type.FONT);

            // With no font assets in the project, language rows show "n/a" instead of a count.
            if (fonts == null || fonts.isEmpty()) {

                if (isSelected) {
                    label.setBackground(table.getSelectionBackground());
                    label.setForeground(table.getSelectionForeground());
                } else {
                    label.setBackground(table.getBackground());
                    label.setForeground(table.getForeground());
                }

                label.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
                label.setText("n/a");
                return label;
            }

            int strIdx = getStringRow(row);
            int lanIdx = getLanguageRow(row);
            String name = AssetManager.getState().getStringName(strIdx);
            // The combo's only entry is the number of fonts bound to this string and language. For
            // example, two bound fonts display "2".
            int count = AssetManager.getState().getStringFonts(name, lanIdx).size();

            // A new single-item model is set on each render, because the same combo is shared by
            // every row.
            renderBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{String.valueOf(count)}));
            renderBox.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            renderBox.setOpaque(true);
            renderBox.setFont(table.getFont());

            if (isSelected) {
                renderBox.setBackground(table.getSelectionBackground());
                renderBox.setForeground(table.getSelectionForeground());
            } else {
                renderBox.setBackground(table.getBackground());
                renderBox.setForeground(table.getForeground());
            }

            return renderBox;

        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Ends any edit in progress before the row is checked.
            int row = table.convertRowIndexToModel(table.getEditingRow());

            fireEditingStopped();

            if (row == -1) {
                return;
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseClicked(MouseEvent e) {

            // Listens on the whole table, so it filters clicks by position: header rows and
            // columns other than 4 are ignored.
            int row = table.rowAtPoint(e.getPoint());
            int col = table.columnAtPoint(e.getPoint());

            if (isHeaderRow(row)) {
                return;
            }

            if (col != 4) {
                return;
            }

            int strIdx = getStringRow(row);
            String name = AssetManager.getState().getStringName(strIdx);

            List<Asset> fonts = AssetManager.getState().getAssetListByType(Asset.Type.FONT);
            // With no fonts there is nothing to offer, so no popup is shown, matching the "n/a"
            // the renderer displays.
            if (fonts == null || fonts.isEmpty()) {
                return;
            }

            // Popup with one check box per font for binding this language entry
            JPopupMenu menu = new JPopupMenu();
            for (Asset ast : fonts) {
                FontAsset fast = (FontAsset) ast;
                // Each check box is created for this string's name and this row's language index.
                FontCheckBox box = new FontCheckBox(fast, name, getLanguageRow(row));
                menu.add(box);
            }

            // The popup opens at the click point, in the coordinates of the table that received
            // the click.
            menu.show(e.getComponent(), e.getX(), e.getY());

        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }
    }

    /**
     * Check box for one font. Its initial state comes from the font, and toggling it adds or
     * removes that font's binding for the given string and language.
     */
    class FontCheckBox extends JCheckBox {

        FontAsset ast;
        String name;

        public FontCheckBox(FontAsset font, String name, int language) {
            ast = font;
            this.name = name;

            setText(font.getName());
            // Starts checked when the font already contains this string for this language.
            setSelected(ast.containsString(name, language));

            addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Reads the state after the toggle: checked binds the string and language to
                    // the font, unchecked removes that binding.
                    if (isSelected()) {
                        AssetManager.getState().addStringToFont(ast.getName(), name, language);
                    } else {
                        AssetManager.getState().removeStringFromFont(ast.getName(), name, language);
                    }
                }
            });
        }
    }

    /**
     * Syncs both combos with state, installs a new model with this panel as its listener, and then
     * sets the renderer, editor and fixed width for each column. Renderers and editors are
     * installed after setModel because replacing the model rebuilds the column model.
     */
    @Override
    public void rebuildTable() {

        // Once the listeners are attached, a change of index here fires the item handlers, which
        // write the state's own values back.
        unicodeCombo.setSelectedIndex(AssetManager.getState().getStringEncoding().ordinal());
        locationCombo.setSelectedIndex(AssetManager.getState().getStringLocation());

        // A new model instance means the listener is added exactly once to each model.
        table.setModel(new StringTableModel());
        table.getModel().addTableModelListener(this);

        JTextField textField = new JTextField();
        textField.setFont(table.getFont());
        textField.setBorder(new LineBorder(Color.BLACK));

        // The name editor uses the table's normal font.
        DefaultCellEditor textNameEditor = new DefaultCellEditor(textField);

        JTextField textEditor = new JTextField();
        // Uses the same Unicode-capable font as ValueRenderer, so text looks the same while
        // editing and while displayed.
        textEditor.setFont(new Font("Arial Unicode MS", Font.PLAIN, 14));
        textEditor.setBorder(new LineBorder(Color.BLACK));
        DefaultCellEditor textCellEditor = new DefaultCellEditor(textEditor);

        // set up renderers, editors and widths for each column
        table.getColumnModel().getColumn(0).setCellRenderer(new MinimizeRenderer());
        table.getColumnModel().getColumn(0).setWidth(24);
        table.getColumnModel().getColumn(0).setPreferredWidth(24);
        table.getColumnModel().getColumn(0).setMinWidth(24);
        table.getColumnModel().getColumn(0).setMaxWidth(24);

        table.getColumnModel().getColumn(1).setCellEditor(textNameEditor);
        table.getColumnModel().getColumn(1).setCellRenderer(new NameRenderer());
        table.getColumnModel().getColumn(1).setWidth(240);
        table.getColumnModel().getColumn(1).setPreferredWidth(240);
        table.getColumnModel().getColumn(1).setMinWidth(240);
        table.getColumnModel().getColumn(1).setMaxWidth(240);

        table.getColumnModel().getColumn(2).setCellEditor(textCellEditor);
        table.getColumnModel().getColumn(2).setCellRenderer(new ValueRenderer(10));
        table.getColumnModel().getColumn(2).setWidth(120);
        table.getColumnModel().getColumn(2).setPreferredWidth(120);
        // Column 2 is the only column without a maximum width, so any extra table width goes to
        // the value text.
        table.getColumnModel().getColumn(2).setMinWidth(120);

        table.getColumnModel().getColumn(3).setCellRenderer(new MarginRenderer(5));
        table.getColumnModel().getColumn(3).setWidth(80);
        table.getColumnModel().getColumn(3).setPreferredWidth(80);
        table.getColumnModel().getColumn(3).setMinWidth(80);
        table.getColumnModel().getColumn(3).setMaxWidth(80);

        // FontCombo installs itself as renderer and editor of column 4. It also adds a mouse
        // listener to the table, so the one left by the previous rebuild is removed first.
        for (MouseListener ml : table.getMouseListeners()) {
            if (ml instanceof FontCombo) {
                table.removeMouseListener(ml);
            }
        }
        // Creating the object is enough: its constructor installs it as renderer and editor for
        // column 4 and registers its mouse listener.
        new FontCombo(table, 4);

        table.getColumnModel().getColumn(4).setWidth(80);
        table.getColumnModel().getColumn(4).setPreferredWidth(80);
        table.getColumnModel().getColumn(4).setMinWidth(80);
        table.getColumnModel().getColumn(4).setMaxWidth(80);

        table.getColumnModel().getColumn(5).setCellRenderer(new MarginRenderer(10));
        table.getColumnModel().getColumn(5).setWidth(40);
        table.getColumnModel().getColumn(5).setPreferredWidth(40);
        table.getColumnModel().getColumn(5).setMinWidth(40);
        table.getColumnModel().getColumn(5).setMaxWidth(40);

    }

    /**
     * Add is always enabled. Remove is allowed only when every selected row is a header row. Edit
     * is allowed only when exactly one language row is selected.
     */
    void refreshToolbar() {

        addButton.setEnabled(true);
        int selectedRowCount = table.getSelectedRowCount();

        // Both buttons start disabled, so an empty selection leaves only Add enabled.
        editButton.setEnabled(false);
        removeButton.setEnabled(false);
        if (selectedRowCount == 0) {
            return;
        }

        int[] selectedRows = table.getSelectedRows();

        // With several rows selected, a single language row in the selection disables Remove, and
        // Edit stays off.
        if (selectedRowCount != 1) {
            boolean valid = true;
            for (int i = 0; i < selectedRows.length; i++) {
                if (isHeaderRow(selectedRows[i]) == false) {
                    valid = false;
                    break;
                }
            }
            removeButton.setEnabled(valid);
            return;
        }

        // With one row selected, a header row enables Remove and a language row enables Edit.
        if (isHeaderRow(selectedRows[0])) {
            removeButton.setEnabled(true);
        } else {
            editButton.setEnabled(true);
        }

    }

}
