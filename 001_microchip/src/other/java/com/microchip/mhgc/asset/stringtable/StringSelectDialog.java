/*
 * Shows a modal dialog for picking one entry from the string table held in AssetManager state, and
 * also lets the user create, duplicate, delete, rename and edit entries in place. The table is a
 * two-level list: each string in filteredStrings gets one header row, and if its expanded flag
 * (slot 1) is set, one row per language follows it. rebuildStringTable reloads filteredStrings
 * from the filter text and installs a fresh StringTableModel, renderers and column sizes. The
 * helpers isHeaderRow, getStringRow and getLanguageRow turn a table row back into a string index
 * or language index by walking that same list, so the model, renderers and mouse handlers all
 * depend on it matching what is shown. Select or Cancel stores result and hides the dialog, and
 * the caller reads getResult once the modal setVisible call returns.
 */
package com.microchip.mhgc.asset.stringtable;

import com.microchip.gac.Asset;
import com.microchip.gac.FontAsset;
import com.microchip.gac.NameValidator;
import com.microchip.gac.StringAsset;
import com.microchip.mhc.ui.UIIntf;
import com.microchip.mhgc.asset.AssetManager;

import java.awt.Color;
import java.awt.Component;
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
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Listens to its own table model so that every cell edit ends in a full rebuild of the table.
 */
public class StringSelectDialog extends JDialog implements TableModelListener
{

    /**
     * Icon drawn on collapsed header rows; it is loaded from the plus-button image in the
     * constructor.
     */
    Icon minimized = null;
    /**
     * Icon drawn on expanded header rows; it is loaded from the minus-button image in the
     * constructor.
     */
    Icon maximized = null;
    /**
     * Outcome read by the caller: null after Cancel, an empty string after Select with no row
     * chosen, otherwise the chosen string's name.
     */
    String result = null;
    /**
     * Strings that pass the current filter, in display order; rebuildStringTable replaces the
     * list, and every row-mapping helper walks it to lay out header and language rows.
     */
    List<StringAsset> filteredStrings;

    /**
     * The name given is preselected and is the only string left expanded; a null or empty name
     * opens the dialog with nothing selected.
     */
    public StringSelectDialog(String name)
    {
        // The second argument makes the dialog modal, so setVisible(true) blocks the caller until
        // Select or Cancel hides it.
        super(UIIntf.getInstance().getRootWindow(), true);
        initComponents();
        filteredStrings = new ArrayList<>();
        minimized = new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/plusbutton.png")); //NOI18N
        maximized = new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/minusbutton.png")); //NOI18N
        UIIntf.getInstance().centerWindow(this);
        this.setIconImage(UIIntf.getInstance().getMHCIcon());

        // Expands only the string whose name matches and collapses every other one, so the dialog
        // opens with just that entry's language rows showing; a null name matches nothing and
        // leaves all strings collapsed.
        for (StringAsset ast : AssetManager.getState().getStringList())
        {
            ast.setExpanded(1, ast.getName().equals(name));
        }

        // Expansion is toggled here on mouse release rather than through cell editing, because
        // isCellEditable never allows column 0.
        stringTable.addMouseListener(new MouseListener()
        {

            @Override
            public void mouseClicked(MouseEvent e)
            {
            }

            @Override
            public void mousePressed(MouseEvent e)
            {
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                // Only the left button is handled; any other button leaves selection and expansion
                // unchanged.
                boolean lcl = (e.getButton() == MouseEvent.BUTTON1);
                if (!lcl)
                {
                    return;
                }

                // A click below the last row gives row -1, which clears the selection and disables
                // the duplicate and delete buttons.
                int row = stringTable.rowAtPoint(e.getPoint());
                int col = stringTable.columnAtPoint(e.getPoint());
                if (row == -1)
                {
                    stringTable.clearSelection();
                    refreshButtons();
                    return;
                }
                // A click on the toggle cell of a header row flips that string's expanded flag in
                // AssetManager state and rebuilds the table, which adds or removes its language
                // rows. For example, with two languages, expanding a collapsed string adds two
                // rows right after its header.
                if (isHeaderRow(row) && col == 0)
                {
                    int strIdx = getStringRow(row);
                    boolean expanded = AssetManager.getState().getStringExpanded(strIdx, 1);
                    AssetManager.getState().setStringExpanded(strIdx, 1, !expanded);
                    rebuildStringTable();
                    e.consume();
                    return;
                }

                // Any other left click only updates the buttons to match the row the table has
                // just selected.
                refreshButtons();
            }

            @Override
            public void mouseEntered(MouseEvent e)
            {
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
            }
        });

        // Every insert or removal in the filter field rebuilds the table at once, so the rows
        // always reflect the current filter text.
        filterTextField.getDocument().addDocumentListener(new DocumentListener()
        {

            @Override
            public void insertUpdate(DocumentEvent e)
            {
                rebuildStringTable();
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                rebuildStringTable();
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                rebuildStringTable();
            }
        });

        // The table must be built before preselection, because getStringRow reads filteredStrings,
        // which this call fills.
        rebuildStringTable();

        if ((name != null) && (!name.isEmpty()))
        {
            // getStringRow returns the header row of the named asset, or -1 when no element of
            // filteredStrings matches it, and in that case no selection is made.
            int row = getStringRow(AssetManager.getState().getString(name));
            if (row >= 0)
            {
                stringTable.setRowSelectionInterval(row, row);
            }
            refreshButtons();
        }
    }

    /**
     * Returns null after Cancel, an empty string after Select with no selection, or the chosen
     * string's name.
     */
    public String getResult()
    {
        return result;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        // Builds the fixed layout: a toolbar with new, duplicate and delete buttons, the filter
        // field, the table inside a scroll pane, and the Select and Cancel buttons.
        cancelButton = new JButton();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        stringTable = new JTable();
        jToolBar1 = new JToolBar();
        newButton = new JButton();
        duplicateButton = new JButton();
        deleteButton = new JButton();
        jLabel1 = new JLabel();
        filterTextField = new JTextField();
        selectButton = new JButton();

        setTitle("String Select Dialog");
        setResizable(false);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cancelButtonActionPerformed(evt);
            }
        });

        jLabel2.setText("Select a string table entry:");

        // This four-column placeholder model is replaced by a StringTableModel when the
        // constructor calls rebuildStringTable.
        stringTable.setModel(new DefaultTableModel(
            new Object[][]
            {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String[]
            {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        stringTable.setFillsViewportHeight(true);
        // Single selection keeps getSelectedRow meaningful for the select, duplicate and delete
        // handlers.
        stringTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(stringTable);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 725, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 436, Short.MAX_VALUE))
        );

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        newButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png"))); // NOI18N
        newButton.setToolTipText("New String");
        newButton.setFocusable(false);
        newButton.setHorizontalTextPosition(SwingConstants.CENTER);
        newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        newButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                newButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(newButton);

        duplicateButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/edit-copy-3.png"))); // NOI18N
        duplicateButton.setToolTipText("Duplicate Screen");
        duplicateButton.setFocusable(false);
        duplicateButton.setHorizontalTextPosition(SwingConstants.CENTER);
        duplicateButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        duplicateButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                duplicateButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(duplicateButton);

        deleteButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png"))); // NOI18N
        deleteButton.setToolTipText("Delete String");
        deleteButton.setFocusable(false);
        deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                deleteButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteButton);

        jLabel1.setText("Filter:");

        filterTextField.setFont(new Font("Arial Unicode MS", 0, 11)); // NOI18N

        selectButton.setText("Select");
        selectButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                selectButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(selectButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterTextField)))
                .addContainerGap())
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(filterTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(selectButton))
                .addGap(6, 6, 6))
        );

        // Sizes the dialog from the preferred sizes of the layout; it is not resizable afterwards.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Clearing result to null is how the caller tells a cancel apart from a Select with nothing
     * chosen, which gives an empty string.
     */
    private void cancelButtonActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_cancelButtonActionPerformed
        result = null;
        this.setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * Any row inside a string's block selects that string. For example, with two languages and the
     * first string expanded, rows 0 to 2 all resolve to index 0 of filteredStrings.
     */
    private void selectButtonActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_selectButtonActionPerformed
        // With no row selected the result is an empty string rather than null, and the dialog
        // still closes.
        int row = stringTable.getSelectedRow();
        if (row == -1)
        {
            result = "";
        } else
        {
            // Turns the table row into an index into filteredStrings, which is then used to read
            // the name.
            row = getStringRow(row);
            result = filteredStrings.get(row).getName();
        }
        this.setVisible(false);
    }//GEN-LAST:event_selectButtonActionPerformed

    /**
     * Opens CreateStringDialog and, if it returns a name, adds the string, expands it and selects
     * its header row.
     */
    private void newButtonActionPerformed(ActionEvent evt)
    {
        CreateStringDialog csd = new CreateStringDialog();
        csd.setVisible(true);
        // A null result from the create dialog means nothing was created, and the table is left
        // untouched.
        if (csd.getResult() != null)
        {
            AssetManager.getState().addString(csd.getResult());

            // The new asset is fetched again by name so that its expanded flag can be set before
            // the rebuild lays out the rows.
            StringAsset ast = AssetManager.getState().getString(csd.getResult());
            ast.setExpanded(1, true);

            rebuildStringTable();
            // The lookup is done after the rebuild because row positions depend on the new
            // filteredStrings; if the new string does not pass the filter it gets -1 and nothing
            // is selected.
            int row = getStringRow(AssetManager.getState().getString(ast.getName()));
            if (row >= 0)
            {
                stringTable.setRowSelectionInterval(row, row);
            }
        }
    }

    /**
     * Asks for confirmation and then removes the selected string from AssetManager state by name.
     */
    private void deleteButtonActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_deleteButtonActionPerformed
        int row = stringTable.getSelectedRow();
        // With no selection this only sets result to an empty string; the dialog stays open
        // because setVisible is not called here.
        if (row == -1)
        {
            result = "";
        } else
        {
            row = getStringRow(row);
            String name = filteredStrings.get(row).getName();
            // The message reports the reference count so the user can see how many places use the
            // string; a count of exactly 1 gets the singular "time".
            String msg = "<html>Are you sure you want to delete the selected string from the string table?  This can not be undone.<br><br>This string is referenced " + filteredStrings.get(row).getReferenceCount();
            if (filteredStrings.get(row).getReferenceCount() == 1)
            {
                msg += " time.<html>";
            } else
            {
                msg += " times.<html>";
            }
            Object[] options =
            {
                "Yes",
                "No"
            };
            // The last argument makes "No" the default button, and only a YES_OPTION reply deletes
            // anything; closing the prompt also counts as no.
            int choice = JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(), msg, "Delete String Table Entry", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[1]);
            if (choice == JOptionPane.YES_OPTION)
            {
                AssetManager.getState().removeString(name);
                rebuildStringTable();
            }
        }
    }//GEN-LAST:event_deleteButtonActionPerformed

    /**
     * Copies the selected string through AssetManager, expands the copy and selects its header
     * row.
     */
    private void duplicateButtonActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_duplicateButtonActionPerformed
        int row = stringTable.getSelectedRow();
        if (row == -1)
        {
            result = "";
        } else
        {
            row = getStringRow(row);
            String name = filteredStrings.get(row).getName();

            // The copy returned is expanded before the rebuild, so its language rows appear right
            // away.
            StringAsset newStr = AssetManager.getState().duplicateString(name);
            newStr.setExpanded(1, true);
            rebuildStringTable();
            // Reference equality in getStringRow finds the copy itself in the rebuilt list; the
            // result is -1 if the filter hides the copy.
            row = getStringRow(newStr);
            if (row >= 0)
            {
                stringTable.setRowSelectionInterval(row, row);
            }
        }
    }//GEN-LAST:event_duplicateButtonActionPerformed
    /**
     * Called after every setValueAt on the model; the rebuild rereads all rows, so renamed strings
     * move or vanish according to the filter.
     */
    @Override
    public void tableChanged(TableModelEvent e)
    {
        rebuildStringTable();
    }

    /**
     * Walks filteredStrings, counting one header row per string plus langCount rows for each
     * expanded one, and reports whether the given row lands on a header. For example, with two
     * languages and strings A (expanded), B and C, the headers are rows 0, 3 and 4, and row 5
     * gives false.
     */
    private boolean isHeaderRow(int row)
    {
        int count = 0;
        int langCount = AssetManager.getState().getStringLanguageCount();
        for (StringAsset ast : filteredStrings)
        {
            if (row == count)
            {
                return true;
            }
            count++;
            if (ast.getExpanded(1))
            {
                count += langCount;
            }
        }
        return false;
    }

    /**
     * Returns the index in filteredStrings of the string whose block holds the row. Each block
     * spans min to max, where max is min plus langCount when expanded and min otherwise. For
     * example, with two languages, A expanded, B collapsed and C expanded: A covers 0 to 2, B
     * covers 3 and C covers 4 to 6, so row 5 gives 2. A row past the end gives 0, not an error
     * value.
     */
    private int getStringRow(int row)
    {
        int count = 0;
        int min = 0;
        int max;
        int langCount = AssetManager.getState().getStringLanguageCount();
        for (StringAsset ast : filteredStrings)
        {
            if (ast.getExpanded(1))
            {
                max = min + langCount;
            } else
            {
                max = min;
            }
            if ((row >= min) && (row <= max))
            {
                return count;
            }
            min = max + 1;
            count++;
        }
        return 0;
    }

    /**
     * Returns the language index for a language row by subtracting the block start plus one. In
     * the example above, C starts at 4, so row 5 gives 0 and row 6 gives 1. A header row would
     * give -1 before the modulo, so callers check isHeaderRow first.
     */
    private int getLanguageRow(int row)
    {
        int min = 0;
        int max;
        int langCount = AssetManager.getState().getStringLanguageCount();
        for (StringAsset ast : filteredStrings)
        {
            if (ast.getExpanded(1))
            {
                max = min + langCount;
                if ((row >= min) && (row <= max))
                {
                    row = row - (min + 1);
                    return row % langCount;
                }
                min = max + 1;
            } else
            {
                // A collapsed string occupies only its header row, so the block start moves by
                // one.
                min++;
            }
        }
        return 0;
    }

    /**
     * Returns the header row of the given asset, found by reference equality, or -1 if it is not
     * in filteredStrings. In the example above, C gives row 4.
     */
    private int getStringRow(StringAsset strAst)
    {
        int min = 0;
        int max;
        int langCount = AssetManager.getState().getStringLanguageCount();
        for (StringAsset ast : filteredStrings)
        {
            if (ast == strAst)
            {
                return min;
            }
            if (ast.getExpanded(1))
            {
                max = min + langCount;
            } else
            {
                max = min;
            }          
            min = max + 1;
        }
        return -1;
    }

    /**
     * Computes every cell directly from AssetManager state and filteredStrings on each call, with
     * no cached data, using the same row layout as the helper methods. The columns are expand
     * toggle, name, value, size and fonts.
     */
    class StringTableModel implements TableModel
    {

        public StringTableModel()
        {
            _listeners = new ArrayList<>();
        }

        private final String[] columns =
        {
            "", "Name", "Value", "Size", "Fonts"
        };

        /**
         * Returns one row per filtered string plus langCount rows for each expanded one; with two
         * languages and strings A (expanded), B and C (expanded), that is 1 + 2 + 1 + 1 + 2 = 7.
         */
        @Override
        public int getRowCount()
        {
            int count = 0;

            int langCount = AssetManager.getState().getStringLanguageCount();

            for (StringAsset ast : filteredStrings)
            {
                count++;
                if (ast.getExpanded(1))
                {
                    count += langCount;
                }
            }
            return count;
        }

        @Override
        public int getColumnCount()
        {
            return columns.length;
        }

        @Override
        public String getColumnName(int columnIndex)
        {
            return columns[columnIndex];
        }

        /**
         * The Boolean class is reported for column 0, but its cells are drawn by MinimizeRenderer,
         * which rebuildStringTable installs.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            switch (columnIndex)
            {
                case 0:
                    return java.lang.Boolean.class;
                case 1:
                    return java.lang.String.class;
                case 2:
                    return java.lang.String.class;
                case 3:
                    return java.lang.Integer.class;
                case 4:
                    return java.lang.String.class;
            }
            return null;
        }

        /**
         * On header rows only the name can be edited. On language rows the value and fonts cells
         * can be edited, while the size and toggle cells never can.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            if (isHeaderRow(rowIndex))
            {
                return ((columnIndex == 1));
            }
            return (columnIndex == 2) || (columnIndex == 4);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // Header and language rows both return the owning string's expanded flag, but
            // MinimizeRenderer shows an icon only on header rows.
            if (columnIndex == 0)
            {
                return AssetManager.getState().getStringExpanded(getStringRow(rowIndex), 1);
            }
            if (columnIndex == 1)
            {
                // The name column shows the string name on header rows and the language name on
                // language rows.
                if (isHeaderRow(rowIndex))
                {
                    return AssetManager.getState().getStringName(getStringRow(rowIndex));
                } else
                {
                    int idx = getLanguageRow(rowIndex);
                    return AssetManager.getState().getStringLanguage(idx);
                }
            }
            if (columnIndex == 2)
            {
                if (isHeaderRow(rowIndex))
                {
                    // The header value is looked up by reading the name cell back through the
                    // table, which gives the same row because this code installs no row sorter. An
                    // empty or unknown name gives an empty string instead of a description.
                    String str = (String) stringTable.getValueAt(rowIndex, 1);
                    StringAsset ast = AssetManager.getState().getString(str);
                    if ((str == null) || (str.isEmpty()) || (ast == null))
                    {
                        return "";
                    }
                    return ast.getDescription();
                } else
                {
                    int idx = getLanguageRow(rowIndex);
                    String name = AssetManager.getState().getStringName(getStringRow(rowIndex));
                    String language = AssetManager.getState().getStringLanguage(idx);
                    return AssetManager.getState().getStringText(name, language);
                }
            }
            if (columnIndex == 3)
            {
                // The size column gives the total data size on header rows and one language's data
                // size on language rows.
                int idx = getStringRow(rowIndex);
                String name = AssetManager.getState().getStringName(idx);
                StringAsset ast = AssetManager.getState().getString(name);
                if (isHeaderRow(rowIndex))
                {
                    return ast.getDataSize();
                } else
                {
                    return ast.getDataSize(getLanguageRow(rowIndex));
                }
            }
            // The fonts column carries no data of its own, because FontCombo draws it from the
            // string's font bindings.
            if (columnIndex == 4)
            {
                return "";
            }
            return null;
        }

        /**
         * Writes edits back to AssetManager state and then notifies listeners, which makes the
         * dialog rebuild the whole table.
         */
        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
            if (isHeaderRow(rowIndex))
            {
                if (columnIndex == 0)
                {
                    int row = getStringRow(rowIndex);
                    AssetManager.getState().setStringExpanded(row, 1, (boolean) (Boolean) aValue);
                } else if (columnIndex == 1)
                {
                    int stringRow = getStringRow(rowIndex);
                    // The rename is checked by setStringName; when the validation result is false,
                    // its message is shown in an error dialog and the table keeps the old name
                    // after the rebuild.
                    NameValidator.NameValidationResult res = AssetManager.getState().setStringName(stringRow, (String) aValue);

                    if (!res.result)
                    {
                        Object[] options =
                        {
                            "OK"
                        };
                        JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(), "<html>Please provide a valid asset name.<br><br>" + res.msg + "</html>", "Font Rename Failed", JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
                    }
                }
            } else
            {
                if (columnIndex == 2)
                {
                    int idx = getLanguageRow(rowIndex);
                    String name = AssetManager.getState().getStringName(getStringRow(rowIndex));
                    String language = AssetManager.getState().getStringLanguage(idx);
                    AssetManager.getState().setStringText(name, language, (String) aValue);
                }
            }
            // Listeners are notified even after a failed rename, so the rebuild redraws the cell
            // from the unchanged state.
            notifyListeners(rowIndex, columnIndex);
        }

        @Override
        public void addTableModelListener(TableModelListener l)
        {
            _listeners.add(l);
        }

        @Override
        public void removeTableModelListener(TableModelListener l)
        {
            _listeners.remove(l);
        }

        /**
         * Sends a new event to each registered listener, which includes the dialog that was added
         * in rebuildStringTable.
         */
        public void notifyListeners(int row, int col)
        {
            TableModelEvent evt = new TableModelEvent(this, row, col);
            for (TableModelListener l : _listeners)
            {
                l.tableChanged(evt);
            }
        }

        List<TableModelListener> _listeners;
    }

    /**
     * Draws the expand toggle on header rows: the minus icon when expanded and the plus icon when
     * collapsed. Language rows get a blank cell.
     */
    class MinimizeRenderer extends DefaultTableCellRenderer
    {

        JLabel label = new JLabel();

        public MinimizeRenderer()
        {
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {
            // The Boolean value is the expanded flag that getValueAt returns for column 0.
            if (isHeaderRow(row))
            {
                if ((boolean) ((Boolean) value))
                {
                    label.setIcon(maximized);
                } else
                {
                    label.setIcon(minimized);
                }
            } else
            {
                label.setIcon(null);
            }
            label.setOpaque(true);
            label.setHorizontalAlignment(JLabel.CENTER);
            // Painting both background and foreground in the grid color gives the toggle column a
            // solid strip with no visible text.
            label.setBackground(table.getGridColor());
            label.setForeground(table.getGridColor());
            return label;
        }
    }

    /**
     * Draws the name column. Language rows are indented further than headers, shaded grey, and
     * greyed out when their language is disabled.
     */
    class NameRenderer extends DefaultTableCellRenderer
    {

        JLabel label = new JLabel();
        /**
         * Left padding in pixels: 10 for string names on header rows, 20 for language names so
         * that they sit nested under their string.
         */
        int nameMargin = 10;
        int languageMargin = 20;

        public NameRenderer()
        {
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {
            if (isHeaderRow(row))
            {
                label.setBorder(BorderFactory.createEmptyBorder(0, nameMargin, 0, 0));

                label.setToolTipText("The name of this string.");

            } else
            {
                label.setBorder(BorderFactory.createEmptyBorder(0, languageMargin, 0, 0));

                int idx = getLanguageRow(row);
                String name = AssetManager.getState().getStringLanguage(idx);
                // The tooltip names the language of this row, which is found from its position in
                // the string's block.
                label.setToolTipText("The string definition for the language \"" + name + "\".");
            }
            if (value != null)
            {
                label.setText(value.toString());
            }
            label.setHorizontalAlignment(SwingConstants.LEFT);
            label.setOpaque(true);

            label.setFont(table.getFont());

            // Selection colors take priority; otherwise language rows are shaded, and header rows
            // use the table's own colors.
            if (isSelected)
            {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else if (!isHeaderRow(row))
            {
                label.setBackground(new Color(225, 225, 225));

                if (!AssetManager.getState().getStringLanguageEnabled(getLanguageRow(row)))
                {
                    label.setForeground(SystemColor.LIGHT_GRAY);
                } else
                {
                    label.setForeground(SystemColor.textText);
                }
            } else
            {
                label.setForeground(table.getForeground());
                label.setBackground(table.getBackground());
            }

            return label;
        }
    }

    /**
     * Draws the value column with a left margin set by the caller and a fixed 14-point font, the
     * same font rebuildStringTable gives the value cell editor.
     */
    class ValueRenderer extends DefaultTableCellRenderer
    {

        JLabel label = new JLabel();

        int margin = 10;

        public ValueRenderer(int margin)
        {
            this.margin = margin;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {

            // One JLabel is reused for every cell, so the border, tooltip, text and colors are all
            // reset on each call.
            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));

            // The tooltip depends on the row kind and on whether the cell is in the value column
            // or the size column.
            if (isHeaderRow(row))
            {
                if (column == 2)
                {
                    label.setToolTipText("A summary of this string's contents.");
                } else if (column == 3)
                {
                    label.setToolTipText("The sum total size of all the language entries for this string.");
                }
            } else
            {
                if (column == 2)
                {
                    label.setToolTipText("A language entry for this string.");
                } else if (column == 3)
                {
                    label.setToolTipText("The size of this language entry.");
                }
            }

            if (value != null)
            {
                label.setText(value.toString());
            }
            label.setHorizontalAlignment(SwingConstants.LEFT);
            label.setOpaque(true);

            label.setFont(new Font("Arial Unicode MS", 0, 14));

            // Selection colors take priority; otherwise grey shading marks cells that
            // isCellEditable rejects: header value and fonts cells, and the size cell on every
            // row.
            if (isSelected)
            {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else if ((isHeaderRow(row) && ((column == 2) || (column == 4))) || (column == 3))
            {
                label.setBackground(new Color(225, 225, 225));
                label.setForeground(SystemColor.textText);
            } else
            {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }

            return label;
        }
    }

    /**
     * Works the same way as ValueRenderer but uses the table's font; it is installed on the size
     * column with a 5-pixel margin.
     */
    class MarginRenderer extends DefaultTableCellRenderer
    {

        JLabel label = new JLabel();

        int margin = 10;

        public MarginRenderer(int margin)
        {
            this.margin = margin;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {

            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));

            if (isHeaderRow(row))
            {
                if (column == 2)
                {
                    label.setToolTipText("A summary of this string's contents.");
                } else if (column == 3)
                {
                    label.setToolTipText("The sum total size of all the language entries for this string.");
                }
            } else
            {
                if (column == 2)
                {
                    label.setToolTipText("A language entry for this string.");
                } else if (column == 3)
                {
                    label.setToolTipText("The size of this language entry.");
                }
            }

            if (value != null)
            {
                label.setText(value.toString());
            }
            label.setHorizontalAlignment(SwingConstants.LEFT);
            label.setOpaque(true);

            label.setFont(table.getFont());

            // The shading rule matches ValueRenderer, so the read-only size column stays grey on
            // every unselected row.
            if (isSelected)
            {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else if ((isHeaderRow(row) && ((column == 2) || (column == 4))) || (column == 3))
            {
                label.setBackground(new Color(225, 225, 225));
                label.setForeground(SystemColor.textText);
            } else
            {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }

            return label;
        }
    }

    /**
     * Serves as both renderer and mouse listener for the fonts column. Each language row shows how
     * many fonts it is bound to, and a click opens a popup of checkboxes for binding that entry to
     * font assets.
     */
    public class FontCombo extends AbstractCellEditor
            implements TableCellRenderer, TableCellEditor,
            ActionListener, MouseListener
    {

        private final JTable table;

        private int mnemonic;

        private Border focusBorder;
        private final JLabel label;
        private final JComboBox renderBox;
        private boolean isButtonColumnEditor;

        public FontCombo(JTable table, int column)
        {
            super();
            this.table = table;
            label = new JLabel();
            label.setOpaque(true);

            label.setToolTipText("This cell can be used to bind a string asset to a font asset.");

            renderBox = new JComboBox();
            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(column).setCellRenderer(this);
            columnModel.getColumn(column).setCellEditor(this);

            // rebuildStringTable creates a new instance on every rebuild, so any older FontCombo
            // listener is removed first; this keeps one popup per click instead of one per
            // rebuild.
            for (MouseListener l : table.getMouseListeners())
            {
                if (l instanceof FontCombo)
                {
                    table.removeMouseListener(l);
                }
            }
            table.addMouseListener(this);
        }

        public int getMnemonic()
        {
            return mnemonic;
        }

        public void setMnemonic(int mnemonic)
        {
        }

        @Override
        public Component getTableCellEditorComponent(
                JTable table, Object value, boolean isSelected, int row, int column)
        {
            return null;
        }

        @Override
        public Object getCellEditorValue()
        {
            return null;
        }

        /**
         * Header rows get an empty shaded label. Language rows get "n/a" when no font assets
         * exist; otherwise they get a combo box whose only item is the number of fonts bound to
         * that string and language.
         */
        @Override
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {

            if (isHeaderRow(row))
            {
                if (isSelected)
                {
                    label.setBackground(table.getSelectionBackground());
                    label.setForeground(table.getSelectionForeground());
                } else
                {
                    label.setBackground(new Color(225, 225, 225));
                    label.setForeground(SystemColor.textText);
                }
                label.setText("");
                return label;
            }

            // Font assets are read fresh on every paint, so fonts added elsewhere show up at the
            // next repaint.
            List<Asset> fonts = AssetManager.getState().getAssetListByType(Asset.Type.FONT);
            if ((fonts == null) || fonts.isEmpty())
            {
                if (isSelected)
                {
                    label.setBackground(table.getSelectionBackground());
                    label.setForeground(table.getSelectionForeground());
                } else
                {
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

            // The count is the size of the font list that AssetManager returns for this string
            // name and language index.
            int count = AssetManager.getState().getStringFonts(name, lanIdx).size();
            renderBox.setModel(new DefaultComboBoxModel<>(
                    new String[]
                    {
                        String.valueOf(count)
                    }
            ));

            renderBox.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            renderBox.setOpaque(true);
            renderBox.setFont(table.getFont());

            if (isSelected)
            {
                renderBox.setBackground(table.getSelectionBackground());
                renderBox.setForeground(table.getSelectionForeground());
            } else
            {
                renderBox.setBackground(table.getBackground());
                renderBox.setForeground(table.getForeground());
            }
            return renderBox;
        }

        /**
         * Ends any edit on this column by firing editing stopped.
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            int row = table.convertRowIndexToModel(table.getEditingRow());
            fireEditingStopped();

            if (row == -1)
            {
                return;
            }

        }

        @Override
        public void mousePressed(MouseEvent e)
        {
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
        }

        /**
         * Reacts only to language rows in column 4; clicks on headers, other columns or empty
         * space are ignored.
         */
        @Override
        public void mouseClicked(MouseEvent e)
        {
            int row = table.rowAtPoint(e.getPoint());
            int col = table.columnAtPoint(e.getPoint());

            if ((row < 0) || isHeaderRow(row))
            {
                return;
            }

            if (col != 4)
            {
                return;
            }

            int strIdx = getStringRow(row);
            String name = AssetManager.getState().getStringName(strIdx);

            // No popup is shown when there are no font assets to bind to.
            List<Asset> fonts = AssetManager.getState().getAssetListByType(Asset.Type.FONT);
            if ((fonts == null) || fonts.isEmpty())
            {
                return;
            }

            // Builds a new popup on each click with one checkbox per font, each tied to this row's
            // string and language, and shows it at the mouse position.
            JPopupMenu menu = new JPopupMenu();

            for (Asset ast : fonts)
            {
                FontAsset fast = (FontAsset) ast;
                FontCheckBox box = new FontCheckBox(fast, name, getLanguageRow(row));
                menu.add(box);
            }
            menu.show(e.getComponent(), e.getX(), e.getY());
        }

        @Override
        public void mouseEntered(MouseEvent e)
        {
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
        }
    }

    /**
     * A popup checkbox for one font and one string language entry; toggling it immediately adds or
     * removes that binding in AssetManager state.
     */
    class FontCheckBox extends JCheckBox
    {

        FontAsset ast;
        String name;

        public FontCheckBox(FontAsset font, String name, int language)
        {

            ast = font;
            this.name = name;
            this.setText(font.getName());

            // The initial tick mirrors whether the font already holds this string for the given
            // language.
            this.setSelected(ast.containsString(name, language));

            // The action runs after Swing has changed the checkbox state, so isSelected gives the
            // new state that should be stored.
            this.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    if (isSelected())
                    {
                        AssetManager.getState().addStringToFont(ast.getName(), name, language);
                    } else
                    {
                        AssetManager.getState().removeStringFromFont(ast.getName(), name, language);
                    }
                }
            });
        }
    }

    /**
     * Duplicate and delete need a selected row, so they are enabled only while one exists.
     */
    private void refreshButtons()
    {
        int row = stringTable.getSelectedRow();
        duplicateButton.setEnabled(row >= 0);
        deleteButton.setEnabled(row >= 0);
    }

    /**
     * Fully rebuilds the table from the current filter. A new model is made each time because row
     * layout depends on filteredStrings and on each string's expanded flag, and all renderers,
     * editors and widths are installed again afterwards. Callers that want a row selected set it
     * after this returns.
     */
    private void rebuildStringTable()
    {
        // The filter text goes to AssetManager, and the list it returns defines the row order that
        // every helper walks.
        filteredStrings = AssetManager.getState().getFilteredStringList(filterTextField.getText(), false);

        // Setting a model makes JTable recreate its columns from it, which is why every renderer,
        // editor and width below has to be applied again.
        stringTable.setModel(new StringTableModel());
        // Registering the dialog makes each setValueAt end in tableChanged and, through it,
        // another rebuild.
        stringTable.getModel().addTableModelListener(this);

        // Cell editor for the value column: a text field with a black line border and the same
        // 14-point font that ValueRenderer uses for display.
        JTextField textField = new JTextField();
        textField.setFont(stringTable.getFont());
        textField.setBorder(new LineBorder(Color.BLACK));
        DefaultCellEditor dce = new DefaultCellEditor(textField);
        dce.getComponent().setFont(new Font("Arial Unicode MS", 0, 14));
        // The toggle column is held at exactly 24 pixels by setting equal minimum, preferred and
        // maximum widths.
        stringTable.getColumnModel().getColumn(0).setCellRenderer(new MinimizeRenderer());
        stringTable.getColumnModel().getColumn(0).setWidth(24);
        stringTable.getColumnModel().getColumn(0).setPreferredWidth(24);
        stringTable.getColumnModel().getColumn(0).setMinWidth(24);
        stringTable.getColumnModel().getColumn(0).setMaxWidth(24);

        stringTable.getColumnModel().getColumn(1).setCellRenderer(new NameRenderer());
        stringTable.getColumnModel().getColumn(1).setWidth(240);
        stringTable.getColumnModel().getColumn(1).setPreferredWidth(240);
        stringTable.getColumnModel().getColumn(1).setMinWidth(240);
        stringTable.getColumnModel().getColumn(1).setMaxWidth(240);

        // Only the value column gets a maximum width left unset, so it takes up whatever width
        // remains in the dialog.
        stringTable.getColumnModel().getColumn(2).setCellEditor(dce);
        stringTable.getColumnModel().getColumn(2).setCellRenderer(new ValueRenderer(10));
        stringTable.getColumnModel().getColumn(2).setWidth(120);
        stringTable.getColumnModel().getColumn(2).setPreferredWidth(120);
        stringTable.getColumnModel().getColumn(2).setMinWidth(120);

        stringTable.getColumnModel().getColumn(3).setCellRenderer(new MarginRenderer(5));
        stringTable.getColumnModel().getColumn(3).setWidth(120);
        stringTable.getColumnModel().getColumn(3).setPreferredWidth(120);
        stringTable.getColumnModel().getColumn(3).setMinWidth(120);
        stringTable.getColumnModel().getColumn(3).setMaxWidth(120);

        // The fonts column is fixed at 80 pixels; FontCombo then supplies its renderer and editor.
        stringTable.getColumnModel().getColumn(4).setWidth(80);
        stringTable.getColumnModel().getColumn(4).setPreferredWidth(80);
        stringTable.getColumnModel().getColumn(4).setMinWidth(80);
        stringTable.getColumnModel().getColumn(4).setMaxWidth(80);

        // Installs itself as renderer, editor and mouse listener for the fonts column
        new FontCombo(stringTable, 4);

        refreshButtons();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton duplicateButton;
    private JTextField filterTextField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JButton newButton;
    private JButton selectButton;
    /**
     * The table whose model, renderers and column settings rebuildStringTable replaces on every
     * rebuild.
     */
    private JTable stringTable;
    // End of variables declaration//GEN-END:variables
}
