/*
 * Shows every string asset of the shared AssetManager state as rows of a six-column table. Each
 * string has one header row, followed by one row per language when the string is expanded in the
 * string table view. Row numbers are mapped back to a string index and a language index by walking
 * the string list on every call (isHeaderRow, getStringRow, getLanguageRow), so the table stores
 * no row data and each lookup reflects the current state. StringTableModel reads and writes
 * through AssetManager, the renderers and FontCombo style and edit single columns, and
 * AssetListener calls refreshTable on every state change. rebuildTable must run after
 * initComponents, because it replaces the placeholder model and installs the column renderers and
 * editors.
 */
package com.microchip.mhgc.asset.stringtable;

import com.microchip.mhc.ui.UIIntf;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.MemoryLocationPanel;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.FontAsset;
import com.microchip.utils.gac.GACListener;
import com.microchip.utils.gac.NameValidator;
import com.microchip.utils.gac.StringAsset;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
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
 * Central Panel for working with Strings
 *
 */
public class StringTablePanel extends javax.swing.JPanel {

    MemoryLocationPanel.OutputColumn col;
    /**
     * Current table model. rebuildTable replaces it with a new instance, and refreshTable notifies
     * through whichever instance is current at the time.
     */
    StringTableModel model;
    /**
     * Icon for a collapsed string's header row in column 0, loaded in the constructor from
     * plusbutton.png.
     */
    Icon minimized = null;
    /**
     * Icon for an expanded string's header row in column 0, loaded from minusbutton.png.
     */
    Icon maximized = null;
    /**
     * Holds the listener that the constructor registers with the AssetManager state, so the panel
     * keeps a reference to that same instance.
     */
    AssetListener astListener;

    /**
     * Turns every change notification from the AssetManager state into a refreshTable call on the
     * owning panel and ignores the event arguments. No per-event bookkeeping is needed, because
     * the row layout is recomputed from the state on each lookup.
     */
    static class AssetListener extends GACListener {

        StringTablePanel panel;

        public AssetListener(
                StringTablePanel panel) {
            this.panel = panel;
        }

        @Override
        public void dataModelRead() {
            panel.refreshTable();
        }

        @Override
        public void assetListChanged(List<ChangeEvent> evts) {
            panel.refreshTable();
        }

        @Override
        public void assetModified(Asset asset) {
            panel.refreshTable();
        }

        @Override
        public void memoryLocationAdded(String name) {
            panel.refreshTable();
        }

        @Override
        public void memoryLocationRemoved(String name, int index) {
            panel.refreshTable();
        }

        @Override
        public void memoryLocationRenamed(String oldName, String newName, int index) {
            panel.refreshTable();
        }

        @Override
        public void memoryLocationReordered(int oldIndex, int newIndex) {
            panel.refreshTable();
        }

        @Override
        public void memoryLocationModified(int index) {
            panel.refreshTable();
        }

        @Override
        public void stringEncodingChanged() {
            panel.refreshTable();
        }

        @Override
        public void stringLanguageAdded(String name) {
            panel.refreshTable();
        }

        @Override
        public void stringLanguageRemoved(String name) {
            panel.refreshTable();
        }

        @Override
        public void stringLanguageRenamed(int index, String oldName, String newName) {
            panel.refreshTable();
        }

        @Override
        public void stringLanguageEnabled(int index, boolean enabled) {
            panel.refreshTable();
        }

        @Override
        public void stringAdded(String name) {
            panel.refreshTable();
        }

        @Override
        public void stringRemoved(StringAsset ast) {
            panel.refreshTable();
        }

        @Override
        public void stringRenamed(String oldName, String newName) {
            panel.refreshTable();
        }

        @Override
        public void stringModified(StringAsset ast) {
            panel.refreshTable();
        }

    };

    /**
     * Create the panel based on the Asset Manager state.
     */
    public StringTablePanel() {
        // Must run first, because it creates the table and the buttons that the rest of the
        // constructor configures.
        initComponents();

        minimized = new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/plusbutton.png"));
        maximized = new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/minusbutton.png"));

        table.setFont(new Font("Tahoma", Font.PLAIN, 14));
        // Column order must stay fixed, because the model and the renderers address columns by
        // index: 0 expand, 1 name, 2 value, 3 font, 4 size, 5 references.
        table.getTableHeader().setReorderingAllowed(false);

        // The edit button stays hidden, but the selection listener below still switches its
        // enabled state.
        editButton.setVisible(false);

        // A single click outside any cell makes rowAtPoint or columnAtPoint return -1. In that
        // case the selection is cleared and the event is consumed.
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 1) {
                    JTable target = (JTable) e.getSource();
                    int row = target.rowAtPoint(e.getPoint());
                    int column = target.columnAtPoint(e.getPoint());
                    if( row < 0 || column < 0 ) {
                        target.getSelectionModel().clearSelection();
                        e.consume();
                    }
                }
            }
        });

        // Button states cleared of selected rows.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                addButton.setEnabled(true);

                int selectedCount = table.getSelectedRowCount();
                // Edit and remove start disabled on every selection change and are re-enabled only
                // in the cases below. A single language row enables edit. One or more rows that
                // are all headers enable remove. Any mix of header and language rows enables
                // neither.
                editButton.setEnabled(false);
                removeButton.setEnabled(false);
                if (selectedCount == 0) {
                    return;
                }

                // There is a selected object (probably).
                int rows[] = table.getSelectedRows();
                if( selectedCount != 1) {
                    boolean areAllHeaders = true;
                    // There are multiple selected rows.  Are they only headers?
                    for( int i = 0; i < rows.length; ++i) {
                        if( !isHeaderRow(rows[i])) {
                            areAllHeaders = false;
                            break;
                        }
                    }
                    removeButton.setEnabled(areAllHeaders);
                    return;
                }
                // There is only one item selected.  Can it be edited?
                if (isHeaderRow(rows[0])) {
                    // This is a header, only enable remove.
                    removeButton.setEnabled(true);
                } else {
                    // This is a language entry row.
                    editButton.setEnabled(true);
                }
            }
        });

        // Losing focus drops the selection, which also runs the selection listener above and
        // disables edit and remove.
        table.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
            }

            @Override
            public void focusLost(FocusEvent e) {
                table.getSelectionModel().clearSelection();
            }
        });

        table.getTableHeader().setReorderingAllowed(false);       
         // Second mouse listener. On a left-button release over column 0 of a header row, it flips
         // that string's expanded flag.
         table.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int debug = 0;
            }

            @Override
            public void mousePressed(MouseEvent e) {
                int debug = 0;
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                boolean click = e.getButton() == MouseEvent.BUTTON1;
                // Releases of the right or middle button are ignored.
                if( !click) {
                    return;
                }
                
                // Mouse is pressed, find clicked asset.
                int row = table.rowAtPoint(e.getPoint());
                int col = table.columnAtPoint(e.getPoint());

                // Below the last row, rowAtPoint returns -1. isHeaderRow(-1) is false because its
                // counter starts at 0, so such releases do nothing.
                if( isHeaderRow(row)) {
                    /* They clicked on a header row. */
                    if( col == 0) {
                        // They clicked on the +/- column; toggle visibility.
                        int strIdx = getStringRow(row);
                        // The flag is flipped in the shared state, not through the model, because
                        // isCellEditable never allows column 0. refreshTable then repaints with
                        // the new row count. Example: with two languages, collapsing a string
                        // removes its two language rows from getRowCount.
                        boolean expanded = AssetManager.getState().getStringExpanded(strIdx, 0);
                        AssetManager.getState().setStringExpanded(strIdx, 0, !expanded);
                        refreshTable();
                        e.consume();
                        return;
                    }
                }                
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }        
      });

        // Installs the real model and the column renderers and editors before the listener is
        // registered, so the first refresh triggered by a state change has a model to notify.
        rebuildTable();
        astListener = new AssetListener(this);
        AssetManager.getState().addListener(astListener);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        infoButton = new javax.swing.JButton();
        jToolBar1 = new javax.swing.JToolBar();
        newButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        languageButton = new javax.swing.JButton();
        encodingButton = new javax.swing.JButton();
        tableScroll = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();

        addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png"))); // NOI18N
        addButton.setToolTipText("Add New Image Asset");
        addButton.setFocusable(false);
        addButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addButton.setMaximumSize(new java.awt.Dimension(32, 32));
        addButton.setMinimumSize(new java.awt.Dimension(32, 32));
        addButton.setPreferredSize(new java.awt.Dimension(32, 32));
        addButton.setVerticalTextPosition(SwingConstants.BOTTOM);

        removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png"))); // NOI18N
        removeButton.setToolTipText("Delete Selected Image");
        removeButton.setFocusable(false);
        removeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        removeButton.setMaximumSize(new java.awt.Dimension(32, 32));
        removeButton.setMinimumSize(new java.awt.Dimension(32, 32));
        removeButton.setPreferredSize(new java.awt.Dimension(32, 32));
        removeButton.setVerticalTextPosition(SwingConstants.BOTTOM);

        infoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/application-edit.png"))); // NOI18N
        infoButton.setToolTipText("Edit Selected Image");
        infoButton.setFocusable(false);
        infoButton.setHorizontalTextPosition(SwingConstants.CENTER);
        infoButton.setMaximumSize(new java.awt.Dimension(32, 32));
        infoButton.setMinimumSize(new java.awt.Dimension(32, 32));
        infoButton.setPreferredSize(new java.awt.Dimension(32, 32));
        infoButton.setVerticalTextPosition(SwingConstants.BOTTOM);

        setPreferredSize(new java.awt.Dimension(118, 200));

        // Fixed, non-floating toolbar that holds the string actions.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setMaximumSize(new java.awt.Dimension(72, 28));
        jToolBar1.setMinimumSize(new java.awt.Dimension(72, 28));
        jToolBar1.setPreferredSize(new java.awt.Dimension(100, 28));

        // The toolbar holds new, edit and delete, then a separator, then the language and encoding
        // buttons. Each button forwards to a handler method further down.
        newButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png"))); // NOI18N
        newButton.setToolTipText("Create New String");
        newButton.setFocusable(false);
        newButton.setHorizontalTextPosition(SwingConstants.CENTER);
        newButton.setMaximumSize(new java.awt.Dimension(28, 28));
        newButton.setMinimumSize(new java.awt.Dimension(28, 28));
        newButton.setPreferredSize(new java.awt.Dimension(28, 28));
        newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(newButton);

        editButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_edit.png"))); // NOI18N
        editButton.setToolTipText("Edit Selected String");
        editButton.setFocusable(false);
        editButton.setHorizontalTextPosition(SwingConstants.CENTER);
        editButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(editButton);

        deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png"))); // NOI18N
        deleteButton.setToolTipText("Delete Selected Strings");
        deleteButton.setFocusable(false);
        deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteButton.setMaximumSize(new java.awt.Dimension(28, 28));
        deleteButton.setMinimumSize(new java.awt.Dimension(28, 28));
        deleteButton.setPreferredSize(new java.awt.Dimension(28, 28));
        deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteButton);
        jToolBar1.add(jSeparator1);

        languageButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/language.png"))); // NOI18N
        languageButton.setToolTipText("Language Configuration Dialog");
        languageButton.setFocusable(false);
        languageButton.setHorizontalTextPosition(SwingConstants.CENTER);
        languageButton.setMaximumSize(new java.awt.Dimension(28, 28));
        languageButton.setMinimumSize(new java.awt.Dimension(28, 28));
        languageButton.setPreferredSize(new java.awt.Dimension(28, 28));
        languageButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        languageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                languageButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(languageButton);

        encodingButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/text_icon.png"))); // NOI18N
        encodingButton.setToolTipText("Character Encoding Format Selection Dialog");
        encodingButton.setFocusable(false);
        encodingButton.setHorizontalTextPosition(SwingConstants.CENTER);
        encodingButton.setMaximumSize(new java.awt.Dimension(28, 28));
        encodingButton.setMinimumSize(new java.awt.Dimension(28, 28));
        encodingButton.setPreferredSize(new java.awt.Dimension(28, 28));
        encodingButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        encodingButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                encodingButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(encodingButton);

        tableScroll.setBorder(null);

        // Placeholder 4x4 model. rebuildTable replaces it with a StringTableModel right after
        // initComponents returns.
        table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        tableScroll.setViewportView(table);

        // The toolbar sits on top at its preferred height. The scroll pane sits below it with no
        // gap and fills the remaining width and height.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE)
            .addComponent(tableScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(tableScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Delegates to addStringPressed, which runs the create dialog and rebuilds the table.
     */
    private void newButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_newButtonActionPerformed
        addStringPressed();
    }//GEN-LAST:event_newButtonActionPerformed

    /**
     * Delegates to removeStringPressed, which asks for confirmation before removing anything.
     */
    private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed
        removeStringPressed();
    }//GEN-LAST:event_deleteButtonActionPerformed

    private void languageButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_languageButtonActionPerformed
        // A new dialog is created on each click. This handler does not refresh the table itself.
        LanguageEditDialog led = new LanguageEditDialog();
        led.setVisible(true);
    }//GEN-LAST:event_languageButtonActionPerformed

    private void encodingButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_encodingButtonActionPerformed
        EncodingDialog edlg = new EncodingDialog();
        edlg.setVisible(true);
    }//GEN-LAST:event_encodingButtonActionPerformed

    private void editButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editButtonActionPerformed
    }//GEN-LAST:event_editButtonActionPerformed

    /**
     * Walks the string list, counting one header row per string plus langCount rows for each
     * string expanded in the string table view, and reports whether row lands on a header. Example
     * with two languages, A expanded, B collapsed, C expanded: headers are rows 0, 3 and 4, and
     * language rows are 1, 2, 5 and 6. Negative rows and rows past the end return false. Every
     * call is a full pass over the list, and the renderers call it for each cell they paint.
     */
    public static boolean isHeaderRow(int row) {
        int count = 0;
        int langCount = AssetManager.getState().getStringLanguageCount();
        for (StringAsset ast : AssetManager.getState().getStringList()) {
            if (row == count) {
                return true;
            }
            count++;
            if (ast.getExpanded(StringAsset.ViewName.StringTable.ordinal())) {
                count += langCount;
            }
        }
        return false;
    }

    /**
     * Return a string index, based on row.
     */
    public static int getStringRow(int row) {
        // Each string owns the inclusive row range min..max: only its header when collapsed, or
        // its header plus langCount language rows when expanded. In the example at isHeaderRow,
        // row 5 falls in C's range 4..6 and gives index 2. A row outside every range also returns
        // 0, the same result as the first string.
        int index = 0;
        int min = 0;
        int max = 0;

        int langCount = AssetManager.getState().getStringLanguageCount();
        for (StringAsset ast : AssetManager.getState().getStringList()) {
            if (ast.getExpanded(StringAsset.ViewName.StringTable.ordinal())) {
                max = min + langCount;
            } else {
                max = min;
            }

            if ((row >= min) && (row <= max)) {
                return index;
            }
            min = max + 1;
            index++;
        }

        return 0;
    }

    /**
     * Returns the zero-based language index of a language row, which is its offset past its
     * string's header. Example with two languages, A expanded (rows 0..2), B collapsed (row 3), C
     * expanded (rows 4..6): row 6 gives 6 - (4 + 1) = 1. With no languages, and for rows outside
     * every expanded range, it returns 0.
     */
    public static int getLanguageRow(int row) {
        int min = 0;
        int max = 0;

        int langCount = AssetManager.getState().getStringLanguageCount();
        if (langCount == 0) {
            return 0;
        }
        for (StringAsset ast : AssetManager.getState().getStringList()) {
            if (ast.getExpanded(StringAsset.ViewName.StringTable.ordinal())) {                
                max = min + langCount;
                if ((row >= min) && (row <= max)) {
                    row = row - (min + 1);
                    return row % langCount;
                }
                min = max + 1;
            }
            else {
                // A collapsed string occupies only its header row, which this walk never matches,
                // so it just steps past it.
                min++;
            }
        }

        return 0;
    }

    /**
     * Maps a row to the index of its owning string, using the same ranges as getStringRow.
     * removeStringPressed uses the result as an index into getStringList. Rows outside every range
     * map to 0.
     */
    private int getStringAssetRow(int row) {
        int count = 0;
        int min = 0;
        int max = 0;

        int langCount = AssetManager.getState().getStringLanguageCount();
        for (StringAsset ast : AssetManager.getState().getStringList()) {
            if (ast.getExpanded(StringAsset.ViewName.StringTable.ordinal())) {
                max = min + langCount;
            } else {
                max = min;
            }

            if ((row >= min) && (row <= max)) {
                return count;
            }
            min = max + 1;
            count++;
        }

        return 0;
    }

    /**
     * Table model with no stored data: the row count and every cell are computed from the
     * AssetManager state on demand through the row-mapping helpers. Listeners are kept in its own
     * _listeners list instead of the base class list. As a result, only notifyListeners and
     * rebuild reach the table, and the inherited fire methods reach no one.
     */
    class StringTableModel extends AbstractTableModel {

        /**
         * Filled by JTable.setModel when the model is installed.
         */
        List<TableModelListener> _listeners;

        public StringTableModel() {
            _listeners = new ArrayList<>();
        }

        /**
         * Column indices used throughout the panel: 0 expand toggle, 1 name or language, 2
         * description or text, 3 font, 4 size, 5 reference count.
         */
        private final String[] columns = new String[]{
            "", "Name", "Value", "Fonts", "Size", "Ref"
        };

        @Override
        public int getRowCount() {
            // Each string takes up one line, and will be depicted with at least one additional
            // line IF it is expanded.
            int count = 0;

            // In the event of no languages the Name and value are on a single line.
            int langCount = AssetManager.getState().getStringLanguageCount();
            // Example: three strings and two languages, with only the first string expanded, give
            // 1 + 2 + 1 + 1 = 5 rows.
            for (StringAsset ast : AssetManager.getState().getStringList()) {
                count++;
                if (ast.getExpanded(StringAsset.ViewName.StringTable.ordinal())) {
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

            // Column 0 reports Boolean, but rebuildTable installs MinimizeRenderer on it, so an
            // icon is drawn instead of a checkbox.
            switch (columnIndex) {
                case 0:
                    return Boolean.class;
                case 1:
                    return String.class;
                case 2:
                    return String.class;
                case 3:
                    return String.class;
                case 4:
                    return Integer.class;
                case 5:
                    return Integer.class;
                default:
                    return null;
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Header rows allow editing only the name (column 1). Language rows allow the text
            // (column 2) and the font (column 3). Column 0 is never editable, so expanding goes
            // through the constructor's mouse listener.
            if (isHeaderRow(rowIndex)) {
                return (columnIndex == 1);
            }

            return (columnIndex == 2 || columnIndex == 3);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {

            if (columnIndex == 0) {
                // Returns the expanded flag of the owning string for every row, but
                // MinimizeRenderer only draws it on header rows.
                return AssetManager.getState().getStringExpanded(getStringRow(rowIndex), 0);
            } else if (columnIndex == 1) {
                if (isHeaderRow(rowIndex)) {
                    return AssetManager.getState().getStringName(getStringRow(rowIndex));
                }
                // On language rows, the name column shows the language name.
                int idx = getLanguageRow(rowIndex);
                return AssetManager.getState().getStringLanguage(idx);
            } else if (columnIndex == 2) {
                if (isHeaderRow(rowIndex)) {
                    // The name is read back through table.getValueAt for column 1, so this depends
                    // on view and model indices matching. Column reordering is disabled in the
                    // constructor.
                    String str = (String) table.getValueAt(rowIndex, 1);
                    StringAsset ast = AssetManager.getState().getString(str);
                    // An empty or unknown name gives an empty cell instead of a description.
                    if (str == null || str.isEmpty() || ast == null) {
                        return "";
                    } else {
                        return ast.getDescription();
                    }
                } else {
                    int idx = getLanguageRow(rowIndex);
                    String name = AssetManager.getState().getStringName(getStringRow(rowIndex));
                    String language = AssetManager.getState().getStringLanguage(idx);
                    // Text of the owning string in this row's language, looked up by string name
                    // and language name rather than by index.
                    return AssetManager.getState().getStringText(name, language);
                }
            } else if (columnIndex == 4) {
                // Size column. Header rows show the string's getDataSize(), and language rows show
                // the size for that row's language index.
                int idx = getStringRow(rowIndex);
                String name = AssetManager.getState().getStringName(idx);
                StringAsset ast = AssetManager.getState().getString(name);
                if (isHeaderRow(rowIndex)) {
                    return ast.getDataSize();
                } else {
                    return ast.getDataSize(getLanguageRow(rowIndex));
                }
            } else if (columnIndex == 3) {
                // Font bound to the string for this row's language index. A language with no bound
                // font shows as an empty cell.
                int strIdx = getStringRow(rowIndex);
                int lanIdx = getLanguageRow(rowIndex);
                String name = AssetManager.getState().getStringName(strIdx);
                FontAsset ast = AssetManager.getState().getStringFont(name, lanIdx);
                if (ast == null) {
                    return "";
                }
                return ast.getName();
            } else if (columnIndex == 5) {
                // Reference count of the owning string. Column 5 has zero width, and
                // MarginRenderer blanks it on language rows.
                int idx = getStringRow(rowIndex);
                String name = AssetManager.getState().getStringName(idx);
                StringAsset ast = AssetManager.getState().getString(name);
                return ast.getReferenceCount();
            }
            return null;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // On a header row, column 0 sets the expanded flag and column 1 renames through
            // setStringName, which validates the name. On a language row, column 2 stores the text
            // for that language. Font edits in column 3 arrive here with the null value from
            // FontCombo.getCellEditorValue and change nothing, because FontCombo writes the font
            // itself.
            if (isHeaderRow(rowIndex)) {
                if (columnIndex == 0) {
                    int row = getStringRow(rowIndex);
                    AssetManager.getState().setStringExpanded(row, 0, (Boolean) aValue);
                } else if (columnIndex == 1) {
                    int stringRow = getStringRow(rowIndex);
                    NameValidator.NameValidationResult res = AssetManager.getState().setStringName(stringRow, (String) aValue);
                    // When the name is rejected, the validator's message is shown in a modal error
                    // dialog with a single OK option.
                    if (!res.result) {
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
            } else {
                if (columnIndex == 2) {
                    int idx = getLanguageRow(rowIndex);
                    String name = AssetManager.getState().getStringName(getStringRow(rowIndex));
                    String language = AssetManager.getState().getStringLanguage(idx);
                    AssetManager.getState().setStringText(name, language, (String) aValue);
                }
            }

            // Fired after every edit, including a rejected rename, so the cell repaints with
            // whatever name the state now holds.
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
         * Sends a single-cell UPDATE event to each listener in _listeners.
         */
        public void notifyListeners(int row, int col) {
            TableModelEvent evt = new TableModelEvent(this, row, col);
            for (TableModelListener l : _listeners) {
                l.tableChanged(evt);
            }
        }

        /**
         * Fires an UPDATE for rows 0 through 999 of column 0 through the _listeners list used by
         * notifyListeners.
         */
        public void rebuild() {
            // The event source is the panel's current model field, which is this instance once
            // rebuildTable has installed it. The 999 bound is a fixed constant that does not
            // depend on getRowCount. refreshTable follows this call with invalidate and repaint.
            TableModelEvent evt = new TableModelEvent(StringTablePanel.this.model, 0, 999, 0, TableModelEvent.UPDATE);
            for (TableModelListener l : _listeners) {
                l.tableChanged(evt);
            }
        }

    }

    /**
     * Draws column 0. Header rows get the minus icon when the string is expanded and the plus icon
     * when it is collapsed, and language rows get no icon. One JLabel is reused for every cell, so
     * each call resets the icon. Background and foreground both use the table's grid colour, so
     * the column is a solid strip whether or not the row is selected.
     */
    class MinimizeRenderer extends DefaultTableCellRenderer {

        JLabel label = new JLabel();

        public MinimizeRenderer() {

        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // Only the header row has the button/icon showing per string.
            if (isHeaderRow(row)) {
                // The value is the Boolean from getValueAt column 0, and it is unboxed only on
                // header rows.
                if ((boolean) value) {
                    label.setIcon(maximized);
                } else {
                    label.setIcon(minimized);
                }
            }
            else {
                label.setIcon(null);
            }
            label.setOpaque(true);
            label.setHorizontalAlignment(JLabel.CENTER);

            label.setBackground(table.getGridColor());
            label.setForeground(table.getGridColor());

            return label;
        }
    }

    /**
     * Renders column 1 with a 10-pixel indent for string names and a 20-pixel indent for language
     * names, so language rows read as children of their header. Unselected language rows get a
     * grey background, with light-grey text when that language is disabled in the state. Header
     * rows use the table's own colours. The shared label is reconfigured on every call because it
     * is reused for every cell.
     */
    class NameRenderer extends DefaultTableCellRenderer {

        JLabel label = new JLabel();
        int nameMargin = 10;
        int languageMargin = 20;

        public NameRenderer() {
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            if (isHeaderRow(row)) {
                label.setBorder(BorderFactory.createEmptyBorder(0, nameMargin, 0, 0));
                label.setToolTipText("The name of this string.");
            } else {
                label.setBorder(BorderFactory.createEmptyBorder(0, languageMargin, 0, 0));
                int idx = getLanguageRow(row);
                String name = AssetManager.getState().getStringLanguage(idx);

                // The tooltip names the language this row belongs to, looked up from its language
                // index.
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
                label.setBackground(new Color(225, 225, 225));
                // Disabled languages are greyed out, while enabled ones use the system text
                // colour.
                if (!AssetManager.getState().getStringLanguageEnabled(getLanguageRow(row))) {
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

    /**
     * Renders column 2 in the same font as the column 2 text editor set up in rebuildTable, so
     * text looks the same while editing. rebuildTable passes a margin of 10. Unselected header
     * rows are shaded grey, which marks the description as separate from the language texts;
     * isCellEditable does not allow editing it.
     */
    class ValueRenderer extends DefaultTableCellRenderer {

        JLabel label = new JLabel();
        int margin = 10;

        public ValueRenderer(int margin) {
            this.margin = margin;

        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // Border and tooltip are set on every call, because the same label is reused for all
            // cells of the column.
            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
            if (isHeaderRow(row)) {
                if (column == 2) {
                    label.setToolTipText("A summary of this string's contents.");
                } else if (column == 3) {
                    label.setToolTipText("The sum total size of all the language entries for this string.");
                }
            } else if (column == 2) {
                label.setToolTipText("A language entry for this string.");
            } else if (column == 3) {
                label.setToolTipText("The size of this language entry.");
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
            } else if ((isHeaderRow(row) && (column == 2 || column == 3)) || column == 4) {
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
     * Renders the size column (4) and the reference column (5) with a left margin set per
     * instance; rebuildTable passes 5 and 0. Unselected cells in both columns are always shaded
     * grey. Column 5 text appears only on header rows.
     */
    class MarginRenderer extends DefaultTableCellRenderer {

        JLabel label = new JLabel();
        int margin = 10;

        public MarginRenderer(int margin) {
            this.margin = margin;

        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
            // The tooltip is cleared first because the label is shared and only some rows and
            // columns set one.
            label.setToolTipText(null);
            if (isHeaderRow(row)) {
                if (column == 2) {
                    label.setToolTipText("A summary of this string's contents.");
                } else if (column == 4) {
                    label.setToolTipText("The sum total size of all the language entries for this string.");
                } else if( column == 5) {
                    label.setToolTipText("Indicates the number of entities that are referencing this string.");
                }
            } else if (column == 2) {
                label.setToolTipText("A language entry for this string.");
            } else if (column == 4) {
                label.setToolTipText("The size of this language entry.");
            }

            if (value != null) {
                // Reference counts are shown on header rows only; language rows get empty text in
                // column 5.
                if( column != 5) {
                    label.setText(value.toString());
                }
                else if( isHeaderRow(row)) {
                    label.setText(value.toString());
                }
                else {
                    label.setText(null);
                }
            }

            label.setHorizontalAlignment(JLabel.LEFT);
            label.setOpaque(true);
            label.setFont(table.getFont());

            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else if ((isHeaderRow(row) && (column == 2 || column == 3)) || column == 4 || column == 5) {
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
     * Acts as both renderer and editor of the column given to its constructor (column 3 in
     * rebuildTable). Rendering shows the font bound to each language row. Editing shows a combo
     * box of all font assets plus an empty entry. The constructor installs the instance on the
     * column and also registers it as a mouse listener of the table, so each rebuildTable call
     * adds one more such listener. A chosen font is written to the state in actionPerformed, not
     * returned through getCellEditorValue.
     */
    public class FontCombo extends AbstractCellEditor
            implements TableCellRenderer, TableCellEditor, ActionListener, MouseListener {

        private final JTable table;
        private int mnemonic;
        private Border focusBorder;
        private final JLabel label;
        /**
         * Reused for every edit and refilled in getTableCellEditorComponent.
         */
        private final JComboBox editBox;
        private boolean isButtonColumnEditor;

        public FontCombo(JTable table, int column) {
            super();
            this.table = table;
            this.label = new JLabel();
            label.setOpaque(true);

            label.setToolTipText("This cell can be used to bind a string asset to a font asset.");

            editBox = new JComboBox();
            editBox.setFont(table.getFont());
            editBox.addActionListener(this);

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
        public Object getCellEditorValue() {
            return null;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // Header rows have no font and render as an empty cell, shaded grey unless the row is
            // selected.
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

            // When the state has no font assets, language rows show n/a instead of a font name.
            List<Asset> fonts = AssetManager.getState().getAssetListByType(Asset.Type.FONT);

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
            } else {
                // Looks up the font bound to this row's string and language, the same lookup
                // getValueAt uses for column 3.
                int strIdx = getStringRow(row);
                int lanIdx = getLanguageRow(row);
                String name = AssetManager.getState().getStringName(strIdx);
                FontAsset ast = AssetManager.getState().getStringFont(name, lanIdx);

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

        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            int strIdx = getStringRow(row);
            int lanIdx = getLanguageRow(row);
            String name = AssetManager.getState().getStringName(strIdx);
            FontAsset ast = AssetManager.getState().getStringFont(name, lanIdx);
            // The item list is rebuilt on every edit, so font assets added or removed since the
            // last edit appear correctly. The leading empty item is selected when no font is
            // bound.
            editBox.removeAllItems();
            editBox.addItem("");
            List<Asset> fonts = AssetManager.getState().getAssetListByType(Asset.Type.FONT);
            for (Asset fnt : fonts) {
                editBox.addItem(fnt.getName());
            }
            if (ast != null) {
                editBox.setSelectedItem(ast.getName());
            } else {
                editBox.setSelectedItem("");
            }
            return editBox;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The editing row is read before fireEditingStopped, because stopping the edit makes
            // JTable clear it. A -1 row means no edit is in progress, for example when the combo
            // fires while being filled and selected before JTable records the editing row; such
            // events change nothing.
            int row = table.convertRowIndexToModel(table.getEditingRow());
            fireEditingStopped();
            if (row == -1) {
                return;
            }
            int strIdx = getStringRow(row);
            int lanIdx = getLanguageRow(row);
            String name = AssetManager.getState().getStringName(strIdx);
            // The selected item is either a font name or the empty string.
            AssetManager.getState().setStringFont(name, lanIdx, (String) editBox.getSelectedItem());
        }

        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            int row = table.rowAtPoint(e.getPoint());
            int col = table.columnAtPoint(e.getPoint());

            if (isHeaderRow(row) || col != 4) {
                /* Only language rows in column 4 are of interest. */
                return;
            }

            int strIdx = getStringRow(row);
            AssetManager.getState().getStringName(strIdx);

            List<Asset> fonts = AssetManager.getState().getAssetListByType(Asset.Type.FONT);
            if (fonts == null || fonts.isEmpty()) {
                return;
            }
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }

    }

    /**
     * Ensure the table matches the asset manager desires out.
     */
    public final void rebuildTable() {

        // A new model is created, which starts with an empty listener list. setModel then makes
        // JTable rebuild its columns from the six model columns, so every renderer, editor and
        // width below must be applied again on each call.
        model = new StringTableModel();
        table.setModel(model);

        // Editor for names (column 1), using the table font and a black line border.
        JTextField textField = new JTextField();
        textField.setFont(table.getFont());
        Border border = new LineBorder(Color.BLACK);
        textField.setBorder(border);
        DefaultCellEditor textNameEditor = new DefaultCellEditor(textField);

        // Editor for language text (column 2), using the same font as ValueRenderer.
        JTextField textEditor = new JTextField();
        textEditor.setFont(new Font("Arial Unicode MS", Font.PLAIN, 14));
        border = new LineBorder(Color.BLACK);
        textEditor.setBorder(border);
        DefaultCellEditor textCellEditor = new DefaultCellEditor(textEditor);

        // Equal minimum, maximum and preferred widths fix column 0 at 24 pixels. Columns 1, 3 and
        // 4 are fixed the same way.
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
        // Column 2 gets only a minimum width, so it is the column that absorbs any extra table
        // width.
        table.getColumnModel().getColumn(2).setWidth(120);
        table.getColumnModel().getColumn(2).setPreferredWidth(120);
        table.getColumnModel().getColumn(2).setMinWidth(120);

        // Installs itself as renderer and editor of column 3.
        new FontCombo(table, 3);
        table.getColumnModel().getColumn(3).setWidth(160);
        table.getColumnModel().getColumn(3).setPreferredWidth(160);
        table.getColumnModel().getColumn(3).setMinWidth(160);
        table.getColumnModel().getColumn(3).setMaxWidth(160);        
        
        table.getColumnModel().getColumn(4).setCellRenderer(new MarginRenderer(5));
        table.getColumnModel().getColumn(4).setWidth(80);
        table.getColumnModel().getColumn(4).setPreferredWidth(80);
        table.getColumnModel().getColumn(4).setMinWidth(80);
        table.getColumnModel().getColumn(4).setMaxWidth(80);

        table.getColumnModel().getColumn(5).setCellRenderer(new MarginRenderer(0));
        // Zero width hides the reference-count column, while its values stay in the model.
        table.getColumnModel().getColumn(5).setWidth(0);
        table.getColumnModel().getColumn(5).setPreferredWidth(0);
        table.getColumnModel().getColumn(5).setMinWidth(0);
        table.getColumnModel().getColumn(5).setMaxWidth(0);

    }

    /**
     * Shows CreateStringDialog and reads its result after setVisible returns; a null result adds
     * nothing. The new string is marked expanded in the string table view so its language rows
     * show at once, and then the table is rebuilt with a new model.
     */
    void addStringPressed() {
        CreateStringDialog csd = new CreateStringDialog();
        csd.setVisible(true);
        if (csd.getResult() != null) {
            AssetManager.getState().addString(csd.getResult());
            StringAsset ast = AssetManager.getState().getString(csd.getResult());
            ast.setExpanded(StringAsset.ViewName.StringTable.ordinal(), true );
            rebuildTable();
        }
    }

    /**
     * Collects the owning string name for each selected row. Selecting a header together with one
     * of its language rows puts that name in the list twice, and the list is passed to
     * removeStrings unchanged. With nothing selected, it returns before showing any dialog.
     */
    void removeStringPressed() {

        // Find out what is selected.
        List<String> stringsToRemove = new ArrayList<>();
        int[] selectedRows = table.getSelectedRows();
        for( int i =0; i < selectedRows.length; ++i) {
            int idx = getStringAssetRow(selectedRows[i]);
            String name = AssetManager.getState().getStringList().get(idx).getName();
            stringsToRemove.add(name);
        }

        if (stringsToRemove.isEmpty()) {
            return;
        }

        // Check with user.
        int choice = 0;
        Object[] options = {"Yes", "No"};
        // The message wording depends on how many names were collected, and No is the default
        // button.
        if( stringsToRemove.size() == 1) {
            choice = JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(),
                    "There may be objects referencing the selected string.  If this string is deleted all associations will be removed.  This can not be undone.\nAre you sure you want to delete this string?",
                    "Confirm String Asset Deletion",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null, options, options[1]);
        }
        else {
            choice = JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(),
                    "There may be objects referencing the selected strings.  If these strings are deleted all associations will be removed.  This can not be undone.\nAre you sure you want to delete these strings?",
                    "Confirm String Asset Deletion",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null, options, options[1]);
        }
        // Only choice 0, Yes, removes anything. Closing the dialog returns -1, so nothing is
        // removed.
        if (choice == 0) {
            AssetManager.getState().removeStrings(stringsToRemove);
        }
    }

    /**
     * Enables add, and enables remove whenever at least one row is selected. It does not apply the
     * header-only rule that the selection listener uses.
     */
    void refreshButtonState() {
        addButton.setEnabled(true);
        int selectedRows = table.getSelectedRowCount();

        removeButton.setEnabled(selectedRows > 0);
    }

    // Selects the given row later on the event dispatch thread.
    private class SelectRunnable implements Runnable {

        int idx;

        public SelectRunnable(int idx) {
            this.idx = idx;
        }

        @Override
        public void run() {
            // idx is a view row and must still exist in the table when this runs.
            table.setRowSelectionInterval(idx, idx);
        }
    }

    /**
     * Picks the row to select after row idx is deleted, and selects it later through invokeLater
     * so the change runs after the current event finishes. Example: with 5 rows, deleting row 4
     * selects row 3, while deleting row 2 selects row 2, the row that moves up into its place.
     * With 2 or fewer rows, nothing is selected.
     */
    protected void selectedRowIsDeleting(int idx) {
        int count = table.getRowCount();
        int select = 0;

        if( count <= 2) {
            // Too few rows left; don't select a new one.
            return;
        }

        // This will force the next row to be selected ONLY if there is at least 1 additional item.
        if (idx == count - 1) {
            select = idx - 1;
        } else {
            select = idx;
        }
        SwingUtilities.invokeLater(new SelectRunnable(select));
    }

    /**
     * Called by every AssetListener callback and by the header toggle. Unlike rebuildTable, it
     * keeps the current model and its renderers, then asks the table to lay out and repaint so the
     * recomputed rows appear.
     */
    public void refreshTable() {
        model.rebuild();
        table.invalidate();
        table.repaint();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton editButton;
    private javax.swing.JButton encodingButton;
    private javax.swing.JButton infoButton;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JButton languageButton;
    private javax.swing.JButton newButton;
    private javax.swing.JButton removeButton;
    /**
     * Shared by the model, the renderers and FontCombo. The row-mapping helpers treat its view
     * rows as model rows.
     */
    private javax.swing.JTable table;
    private javax.swing.JScrollPane tableScroll;
    // End of variables declaration//GEN-END:variables

}
