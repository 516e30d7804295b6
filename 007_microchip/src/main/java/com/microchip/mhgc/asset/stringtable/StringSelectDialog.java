/*
 * Shows a modal picker over the string table, where each entry is a header row that can be
 * expanded into one sub-row per language, and hands the chosen entry's name back through
 * getResult. rebuildStringTable fetches the entries that match the filter text into
 * filteredStrings, installs a fresh StringTableModel and sets up the column renderers and editors
 * again. The model, the renderers and FontCombo keep no cell data; they compute each cell on
 * demand from that list and from AssetManager state. The helpers isHeaderRow, getStringRow and
 * getLanguageRow turn a flat table row into an entry index and a language index by walking
 * filteredStrings and each entry's expanded flag for this dialog's view. Edits in the table notify
 * the dialog, which then rebuilds the whole table, so the list and the model stay in step.
 */
package com.microchip.mhgc.asset.stringtable;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.FontAsset;
import com.microchip.utils.gac.NameValidator;
import com.microchip.utils.gac.StringAsset;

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
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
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
 * The dialog also listens to its own table model, and any model change leads to a full rebuild
 * through tableChanged.
 */
public class StringSelectDialog extends JDialog implements TableModelListener  {    

    /**
     * Icon for a collapsed header row (the plus image), shown when the entry's expanded flag is
     * false.
     */
    Icon minimized = null;
    /**
     * Icon for an expanded header row (the minus image), shown when the entry's expanded flag is
     * true.
     */
    Icon maximized = null;
    /**
     * Outcome read by getResult. It is null after Cancel, an empty string when Select is pressed
     * with no row selected, and otherwise the selected entry's name. Delete and duplicate also set
     * it to empty when they run with nothing selected.
     */
    String result = null;
    /**
     * Entries currently shown, in table order. The model and every row-mapping helper walk this
     * list, so it is replaced only together with the model, as rebuildStringTable does.
     */
    List<StringAsset> filteredStrings;
    
    /**
     * Creates new form StringSelectDialog
     */
    public StringSelectDialog(String name) {
        // Modal child of the root window, so a caller's setVisible(true) blocks until Cancel or
        // Select hides the dialog.
        super(UI.getRootWindow(), true);
        initComponents();
        // The duplicate action stays wired to its handler, but its toolbar button is hidden here.
        duplicateButton.setVisible(false);
        // Stays empty until the first rebuildStringTable call below fills it from the filter.
        filteredStrings = new ArrayList<>();         
        // Toggle images for header rows, loaded from the class path and drawn by MinimizeRenderer.
        minimized = new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/plusbutton.png"));
        maximized = new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/minusbutton.png"));
        UI.centerWindow(this);        
        setIconImage(UI.getMHCIcon());
        // Resets this dialog's expanded flag on every string so that only the entry whose name
        // equals the requested one starts open. With a null or unmatched name, equals is false for
        // all entries, so every entry starts collapsed.
        for (StringAsset ast : AssetManager.getState().getStringList()) {
            ast.setExpanded(StringAsset.ViewName.StringSelectDialog.ordinal(),ast.getName().equals(name));            
        }
        // Expansion and selection are handled on release rather than on click. Column 0 is not
        // editable in the model, so this listener is the only way to open or close an entry.
        stringTable.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) { }
            @Override
            public void mousePressed(MouseEvent e) { }
            @Override
            public void mouseReleased(MouseEvent e) {
                // Only the primary button acts; right and middle presses leave the table as it is.
                boolean left = (e.getButton() == MouseEvent.BUTTON1);
                if (!left) return;
                int row = stringTable.rowAtPoint(e.getPoint());
                int col = stringTable.columnAtPoint(e.getPoint());
                // The table fills the viewport height, so a press below the last row lands on
                // empty space, where rowAtPoint gives -1; the buttons are then disabled.
                if(row == -1) { //The user clicked on an area of the table with no row.
                    //Clear the selection
                    stringTable.clearSelection();
                    refreshButtons();
                    return;
                }                
                // A press on the toggle column of a header row flips the entry's expansion. Any
                // other cell keeps the table's own selection and only updates the buttons.
                if (isHeaderRow(row) && col == 0) {
                    //Add or remove the subrows for the language values.
                    int strIdx = getStringRow(row);
                    // Reads the current flag with view argument 1, then writes its inverse under
                    // this dialog's view ordinal.
                    boolean expanded = AssetManager.getState().getStringExpanded(strIdx, 1);
                    AssetManager.getState().setStringExpanded(strIdx, StringAsset.ViewName.StringSelectDialog.ordinal(), !expanded);
                    // The row count changes, so the model is rebuilt rather than just repainted.
                    rebuildStringTable();     
                    e.consume(); //Otherwise it will toggle back closed.
                }                
                else {//just select the row under the mouse
                    // Enables or disables the toolbar actions to match the row the table now has
                    // selected.
                    refreshButtons();
                }
            }
            @Override
            public void mouseEntered(MouseEvent e) { }
            @Override
            public void mouseExited(MouseEvent e) { }
        });
        // Every insert or removal in the filter text fetches the matching entries again and
        // rebuilds the table. The expanded flags are stored on the assets, so they survive each
        // rebuild.
        filterTextField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                rebuildStringTable();
            }
            @Override
            public void removeUpdate(DocumentEvent e) {
                rebuildStringTable();
            }
            @Override
            public void changedUpdate(DocumentEvent e) {
                rebuildStringTable();
            }
        });
        // First fill of the table, which replaces the placeholder model set in initComponents.
        rebuildStringTable();
        // Preselects the requested entry. The StringAsset overload of getStringRow gives its
        // header row, or -1 when the entry is not in the filtered list, in which case nothing is
        // selected.
        if(name != null && !name.isEmpty()){
            int row = getStringRow(AssetManager.getState().getString(name));
            if(row >= 0) stringTable.setRowSelectionInterval(row,row);
            refreshButtons();
        }        
    }
    
    /**
     * Read after the modal dialog closes; the result field lists the three possible outcomes.
     */
    public String getResult(){
        return result;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLabel1 = new JLabel();
        filterTextField = new JTextField();
        cancelButton = new JButton();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        stringTable = new JTable();
        jToolBar1 = new JToolBar();
        newButton = new JButton();
        duplicateButton = new JButton();
        deleteButton = new JButton();
        selectButton = new JButton();

        jLabel1.setText("Filter:");

        // The filter field uses a Unicode-capable font, so that text typed in any language is
        // shown.
        filterTextField.setFont(new Font("Arial Unicode MS", 0, 11)); // NOI18N

        setTitle("String Select Dialog");
        // The dialog never shrinks below this size, and pack at the end cannot make it smaller.
        setMinimumSize(new Dimension(749, 547));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jLabel2.setText("Select a string table entry:");

        // Four-column placeholder; rebuildStringTable replaces it with a StringTableModel before
        // the dialog is shown.
        stringTable.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String[] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        stringTable.setFillsViewportHeight(true);
        // Single selection, so getSelectedRow identifies the one row that Select, Delete and
        // Duplicate act on.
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

        // The toolbar is fixed in place and highlights buttons on hover.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        newButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png")));
        newButton.setToolTipText("New String");
        newButton.setFocusable(false);
        newButton.setHorizontalTextPosition(SwingConstants.CENTER);
        newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(newButton);

        duplicateButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/edit-copy-3.png")));
        duplicateButton.setToolTipText("Duplicate Screen");
        duplicateButton.setFocusable(false);
        duplicateButton.setHorizontalTextPosition(SwingConstants.CENTER);
        duplicateButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        duplicateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                duplicateButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(duplicateButton);

        deleteButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png")));
        deleteButton.setToolTipText("Delete String");
        deleteButton.setFocusable(false);
        deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteButton);

        selectButton.setText("Select");
        selectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(selectButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(selectButton))
                .addGap(6, 6, 6))
        );

        // Sizes the dialog to the preferred sizes of the layout, no smaller than the minimum set
        // above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Clears any result so getResult gives null, then hides the dialog, which releases a caller
     * waiting in setVisible.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        result = null;
        this.setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * getSelectedRow may point at a language sub-row, so it is first reduced to the owning entry's
     * index. Example: with A expanded over two languages, selecting row 2 (A's second language)
     * still returns A's name.
     */
    private void selectButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectButtonActionPerformed
        int row = stringTable.getSelectedRow();
        if (row == -1) {
            // An empty string rather than null lets the caller tell a Select with nothing chosen
            // apart from Cancel.
            result = "";
        }
        else {
            row = getStringRow(row);
            result = filteredStrings.get(row).getName();
        }
        this.setVisible(false);
    }//GEN-LAST:event_selectButtonActionPerformed

    /**
     * Opens the create dialog and reads its result once setVisible returns. A null result means
     * nothing was created. Otherwise it adds an entry under that name, opens it and selects its
     * header row.
     */
    private void newButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_newButtonActionPerformed
        CreateStringDialog csd = new CreateStringDialog();
        csd.setVisible(true);
        if(csd.getResult() != null){
            AssetManager.getState().addString(csd.getResult());
            StringAsset ast = AssetManager.getState().getString(csd.getResult());
            // Expanding the entry before the rebuild makes its language rows appear at once.
            ast.setExpanded(StringAsset.ViewName.StringSelectDialog.ordinal(), true);            
            rebuildStringTable();
            // Looks the asset up again by name and maps it to its header row. A result of -1 means
            // the new entry does not match the current filter, so no row is selected.
            int row = getStringRow(AssetManager.getState().getString(ast.getName()));
            if(row >= 0) stringTable.setRowSelectionInterval(row,row);
        }
    }//GEN-LAST:event_newButtonActionPerformed

    /**
     * Asks for confirmation, quoting how many times the entry is referenced, before it removes the
     * entry from the state.
     */
    private void deleteButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed        
        int row = stringTable.getSelectedRow();
        if(row == -1){
            result = "";
        }
        else{
            row = getStringRow(row);
            String name = filteredStrings.get(row).getName();
            // The reference count is appended to the message, which ends in "1 time." for one
            // reference and in "times." for zero or several.
            String msg = "<html>Are you sure you want to delete the selected string from the string table?  This can not be undone.<br><br>"
                    + "This string is referenced "+filteredStrings.get(row).getReferenceCount();
            if(filteredStrings.get(row).getReferenceCount() == 1){
                msg += " time.<html>";
            }
            else{
                msg += " times.<html>";
            }
            // "No" is the default option, so pressing Enter keeps the string.
            Object[] options = {"Yes", "No"};
            int choice = JOptionPane.showOptionDialog(UI.getRootWindow(), msg,
                    "Delete String Table Entry",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.ERROR_MESSAGE,
                    null,
                    options,
                    options[1]);
            // showOptionDialog returns the index of the chosen option, so 0 means "Yes". Closing
            // the window returns -1 and deletes nothing.
            if (choice == 0) { //0 for yes.
                AssetManager.getState().removeString(name);
                rebuildStringTable();
                // The history is cleared as a whole, so after a delete no earlier step can be
                // undone either.
                DesignerManager.getHistory().clear();   //Can't undo this operation.
            }
        }
    }//GEN-LAST:event_deleteButtonActionPerformed

    /**
     * Copies the selected entry through the state, opens the copy and selects its header row.
     */
    private void duplicateButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_duplicateButtonActionPerformed
        int row = stringTable.getSelectedRow();
        if(row == -1){
            result = "";
        }
        else{
            row = getStringRow(row);
            String name = filteredStrings.get(row).getName();
            StringAsset newStr = AssetManager.getState().duplicateString(name);
            newStr.setExpanded(StringAsset.ViewName.StringSelectDialog.ordinal(), true);
            rebuildStringTable();            
            // The StringAsset overload finds the copy by identity and gives -1 when the copy is
            // filtered out.
            row = getStringRow(newStr);
            if(row >= 0) stringTable.setRowSelectionInterval(row,row);
        }
    }//GEN-LAST:event_duplicateButtonActionPerformed

    /**
     * Fired by StringTableModel.setValueAt after an edit. The whole table is rebuilt so that row
     * counts, summaries and sizes reflect the new state.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        rebuildStringTable();
    }

    /**
     * Table model that stores no cells; each query is recomputed from filteredStrings and
     * AssetManager state. The columns are the toggle, name, value, size and font. Because it
     * implements TableModel directly, it keeps its own listener list.
     */
    class StringTableModel implements TableModel{

        public StringTableModel(){
            _listeners = new ArrayList<>();
        }

        /**
         * The column order is fixed; renderers, editors, isCellEditable and getValueAt all rely on
         * these indexes 0 to 4.
         */
        private final String[] columns = new String[]
        {
            "", "Name", "Value","Size","Fonts"
        };

        /**
         * Example: three entries with only the first one expanded, and three languages, give 1 + 3
         * + 1 + 1 = 6 rows.
         */
        @Override
        public int getRowCount() {
            //One row per string + languages extra rows for the total number
            //of languages.
            int count = 0;
            int langCount = AssetManager.getState().getStringLanguageCount();
            for (StringAsset ast : filteredStrings) {
                count++;
                if(ast.getExpanded(StringAsset.ViewName.StringSelectDialog.ordinal())){
                    count += langCount; //A row for each language.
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
            // Size is the only Integer column. Any index other than 0 to 4 yields null.
            switch(columnIndex){
                case 0:
                    return Boolean.class;
                case 1:
                    return String.class;
                case 2:
                    return String.class;
                case 3:
                    return Integer.class;
                case 4:
                    return String.class;
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Header rows allow only a rename in column 1. Language rows allow editing the text in
            // column 2 and choosing a font in column 4. Column 0 never opens an editor.
            if(isHeaderRow(rowIndex)){
                return columnIndex == 1;
            }
            else{
                return columnIndex == 2 || columnIndex == 4;
            }
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex){            
            if(columnIndex == 0){ //Expand/Collapse sub string elements for languages.                
                // Returns the entry's expanded flag for this view as a Boolean, which
                // MinimizeRenderer turns into the plus or minus icon.
                return AssetManager.getState().getStringExpanded(getStringRow(rowIndex),
                        StringAsset.ViewName.StringSelectDialog.ordinal());
            }
            else if(columnIndex == 1){ //String name or language name.
                if(isHeaderRow(rowIndex)){
                    return AssetManager.getState().getStringName(getStringRow(rowIndex));
                }
                else{
                    // Position of the language within the entry, from 0 to the language count
                    // minus one.
                    int idx = getLanguageRow(rowIndex);
                    return AssetManager.getState().getStringLanguage(idx);
                }                
            }
            else if(columnIndex == 2){ //String value or language value.
                // Header rows show the asset's summary. An empty or unknown name gives an empty
                // cell.
                if(isHeaderRow(rowIndex)){
                    // The summary looks up the name through the model's column 1 value. This is
                    // the same string as getStringName for this row.
                    String str = (String)getValueAt(rowIndex, 1);
                    StringAsset ast = AssetManager.getState().getString(str);
                    if(str != null && !str.isEmpty() && ast != null){
                        return ast.getSummary();
                    }
                    return "";
                }
                else{
                    // Language rows show the entry's text for that language, looked up by entry
                    // name and language name.
                    int idx = getLanguageRow(rowIndex);
                    String name = AssetManager.getState().getStringName(getStringRow(rowIndex));
                    String language = AssetManager.getState().getStringLanguage(idx);
                    return AssetManager.getState().getStringText(name, language);
                }
            }
            else if(columnIndex == 3){ //Value sizes
                int idx = getStringRow(rowIndex);
                String name = AssetManager.getState().getStringName(idx);
                StringAsset ast = AssetManager.getState().getString(name);
                // Header rows show the entry's total data size; language rows show the size of
                // that one language.
                if(isHeaderRow(rowIndex)){
                    return ast.getDataSize();
                }
                else{
                    int langIdx = getLanguageRow(rowIndex);
                    return ast.getDataSize(langIdx);
                }
            }
            // Column 4 and any other index give null. The font cell is drawn by FontCombo straight
            // from the state.
            return null;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // On header rows, column 0 stores the expanded flag and column 1 renames the entry
            // through the state, which validates the new name.
            if(isHeaderRow(rowIndex)){
                if(columnIndex == 0){   //Expanded
                    int row = getStringRow(rowIndex);
                    AssetManager.getState().setStringExpanded(row, 1, (Boolean)aValue);
                }
                else if(columnIndex == 1){
                    int stringRow = getStringRow(rowIndex);
                    NameValidator.NameValidationResult res = AssetManager.getState().setStringName(stringRow, (String)aValue);
                    // A rejected name shows the validator's message. Listeners are still notified
                    // below, so the table is rebuilt in either case.
                    if(!res.result){
                        Object[] options = {"OK"};
                        JOptionPane.showOptionDialog(UI.getRootWindow(),
                        "<html>Please provide a valid asset name.<br><br>"+res.msg+"</html>",
                        "Font Rename Failed",
                        JOptionPane.YES_NO_OPTION, 
                        JOptionPane.ERROR_MESSAGE,
                        null,
                        options,
                        options[0]);
                    }
                }
            }
            else{
                // Font choices are stored by FontCombo.actionPerformed, and its getCellEditorValue
                // gives null. The value that arrives here is therefore ignored, and no rebuild
                // follows.
                if(columnIndex == 4){
                    return; //For this column, only the custom editor should change anything.
                }
                else if(columnIndex == 2){   //Value.
                    // Resolves the entry name and the language name for the row, then stores the
                    // edited text for that pair.
                    int idx = getLanguageRow(rowIndex);
                    String name = AssetManager.getState().getStringName(getStringRow(rowIndex));
                    String language = AssetManager.getState().getStringLanguage(idx);
                    AssetManager.getState().setStringText(name, language, (String)aValue);
                }
            }
            // The dialog is one of the listeners, so this call rebuilds the table and drops this
            // model.
            notifyListeners(rowIndex,columnIndex);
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
         * Sends one event naming the changed cell to each registered listener, in the order they
         * registered.
         */
        public void notifyListeners(int row, int col){
            TableModelEvent evt = new TableModelEvent(this,row,col);
            for(TableModelListener l : _listeners){
                l.tableChanged(evt);
            }
        }

        /**
         * Filled by addTableModelListener; the JTable registers here when the model is set, and
         * the dialog registers in rebuildStringTable.
         */
        List<TableModelListener> _listeners;
    }

    /**
     * Draws column 0. Header rows show the plus or minus icon, and language rows an empty cell. A
     * single label is reused for every cell.
     */
    class MinimizeRenderer extends DefaultTableCellRenderer{

        JLabel label = new JLabel();

        public MinimizeRenderer(){
            super();

        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                            Object value,
                                            boolean isSelected,
                                            boolean hasFocus,
                                            int row,
                                            int column) {
            if(isHeaderRow(row)){
                // The value is the Boolean from getValueAt column 0; true, meaning expanded, shows
                // the minus image.
                if((Boolean)value){
                    label.setIcon(maximized);
                }
                else{
                    label.setIcon(minimized);
                }
            }
            else{
                label.setIcon(null);
            }
            label.setOpaque(true);
            label.setHorizontalAlignment(SwingConstants.CENTER);
            // Background and text both take the grid color, so the column reads as one solid strip
            // whatever the selection.
            label.setBackground(table.getGridColor());
            label.setForeground(table.getGridColor());
            return label;
        }
    }

    /**
     * Draws column 1. Language rows are indented further than header rows, and languages disabled
     * in the state are greyed out.
     */
    class NameRenderer extends DefaultTableCellRenderer{

        JLabel label = new JLabel();
        /**
         * Left indent in pixels: 10 for entry names and 20 for language names, so the languages
         * read as children of the entry.
         */
        int nameMargin = 10;
        int languageMargin = 20;

        public NameRenderer(){
            super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                            Object value,
                                            boolean isSelected,
                                            boolean hasFocus,
                                            int row,
                                            int column) {
            if(isHeaderRow(row)){
                label.setBorder(BorderFactory.createEmptyBorder(0, nameMargin, 0, 0));
                label.setToolTipText("The name of this string.");
            }
            else{
                label.setBorder(BorderFactory.createEmptyBorder(0, languageMargin, 0, 0));
                int idx = getLanguageRow(row);
                String name = AssetManager.getState().getStringLanguage(idx);
                label.setToolTipText("The string definition for the language \""+name+"\".");
            }
            if(value != null) label.setText(value.toString());
            label.setHorizontalAlignment(SwingConstants.LEFT);
            label.setOpaque(true);
            label.setFont(table.getFont());
            // Selection colors take precedence over the row shading.
            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            }
            else {
                // Language rows get a grey background. Their text is drawn normally for an enabled
                // language and in light grey for a disabled one.
                if(!isHeaderRow(row)){
                    label.setBackground(new Color(225, 225, 225));
                    if(AssetManager.getState().getStringLanguageEnabled(getLanguageRow(row))){
                        label.setForeground(SystemColor.textText);
                    }
                    else{
                        label.setForeground(SystemColor.LIGHT_GRAY);
                    }
                }
                else{
                    label.setForeground(table.getForeground());
                    label.setBackground(table.getBackground());
                }
            }
            return label;
        }
    }

    /**
     * Draws column 2 in a fixed 14-point Unicode-capable font, with a tooltip that tells a
     * header's summary apart from a language entry.
     */
    class ValueRenderer extends DefaultTableCellRenderer{

        JLabel label = new JLabel();
        
        int margin = 10;

        public ValueRenderer(int margin){
            super();
            this.margin = margin;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                            Object value,
                                            boolean isSelected,
                                            boolean hasFocus,
                                            int row,
                                            int column) {

            // The indent comes from the constructor; rebuildStringTable passes 10.
            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
            if(isHeaderRow(row)){
                if(column == 2){ //Value summary
                    label.setToolTipText("A summary of this string's contents.");
                }
                else if(column == 3){   // (Total size)
                    label.setToolTipText("The sum total size of all the language entries for this string.");
                }
            }
            else{
                if(column == 2){    //Value
                    label.setToolTipText("A language entry for this string.");
                }
                else if(column == 3){ //Language entry size.
                    label.setToolTipText("The size of this language entry.");
                }
            }
            if(value != null) label.setText(value.toString());
            label.setHorizontalAlignment(SwingConstants.LEFT);
            label.setOpaque(true);
            label.setFont(new Font("Arial Unicode MS", Font.PLAIN, 14));
            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            }
            else {
                // When not selected, the header value and font cells and every size cell are
                // shaded grey, which marks cells that cannot be typed into. Language value cells
                // keep the table's colors.
                if(isHeaderRow(row) && (column == 2 || column == 4)
                    || column == 3){
                    label.setBackground(new Color(225, 225, 225));
                    label.setForeground(SystemColor.textText);
                }
                else{
                    label.setBackground(table.getBackground());
                    label.setForeground(table.getForeground());
                }
            }
            return label;
        }
    }

    /**
     * Same tooltip and shading logic as ValueRenderer, but with the table's own font. It is
     * installed on the size column with an indent of 5, so every unselected size cell is grey.
     */
    class MarginRenderer extends DefaultTableCellRenderer{

        JLabel label = new JLabel();
        int margin = 10;

        public MarginRenderer(int margin){
            super();
            this.margin = margin;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                            Object value,
                                            boolean isSelected,
                                            boolean hasFocus,
                                            int row,
                                            int column) {

            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
            if(isHeaderRow(row)){
                if(column == 2){ //Value summary
                    label.setToolTipText("A summary of this string's contents.");
                }
                else if(column == 3){   // (Total size)
                    label.setToolTipText("The sum total size of all the language entries for this string.");
                }
            }
            else{
                if(column == 2){    //Value
                    label.setToolTipText("A language entry for this string.");
                }
                else if(column == 3){ //Language entry size.
                    label.setToolTipText("The size of this language entry.");
                }
            }
            if(value != null) label.setText(value.toString());
            label.setHorizontalAlignment(SwingConstants.LEFT);
            label.setOpaque(true);
            label.setFont(table.getFont());
            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            }
            else {
                if(isHeaderRow(row) && (column == 2 || column == 4)
                    || column == 3){
                    label.setBackground(new Color(225, 225, 225));
                    label.setForeground(SystemColor.textText);
                }
                else{
                    label.setBackground(table.getBackground());
                    label.setForeground(table.getForeground());
                }
            }
            return label;
        }
    }

    /**
     * Serves as both the renderer and the editor of the font column, and its constructor installs
     * it on that column and on the table's mouse events. The editor is a combo box that lists
     * every font asset's name after an empty entry.
     */
    public class FontCombo extends AbstractCellEditor
        implements TableCellRenderer, TableCellEditor, ActionListener, MouseListener{

        /**
         * The table whose editing row actionPerformed reads.
         */
        private final JTable table;
        private int mnemonic;
        private Border focusBorder;

        private final JLabel label;
        private final JComboBox editBox;
        private boolean isButtonColumnEditor;

        public FontCombo(JTable table, int column) {
            super();
            this.table = table;
            label = new JLabel();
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
        public Component getTableCellEditorComponent(JTable table,
                Object value,
                boolean isSelected,
                int row, int column) {
            // Resolves the entry and the language for the row and fills the combo again on each
            // edit, so it always lists the current fonts.
            int strIdx = getStringRow(row);
            int lanIdx = getLanguageRow(row);
            String name = AssetManager.getState().getStringName(strIdx);
            FontAsset ast = AssetManager.getState().getStringFont(name,lanIdx);
            editBox.removeAllItems();
            // The empty first item stands for no font bound to this language.
            editBox.addItem("");
            List<Asset> fonts = AssetManager.getState().getAssetListByType(Asset.Type.FONT);
            for(Asset fnt : fonts){
                editBox.addItem(fnt.getName());
            }
            // Preselects the bound font, or the empty item when none is bound.
            if(ast != null){
                editBox.setSelectedItem(ast.getName());
            }
            else{
                editBox.setSelectedItem("");
            }
            return editBox;
        }

        /**
         * Gives null; the chosen font is already stored in actionPerformed, and setValueAt ignores
         * column 4.
         */
        @Override
        public Object getCellEditorValue() {
            return null;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // Header rows show an empty shaded cell, like the other header columns that cannot be
            // edited.
            if(isHeaderRow(row)){
                if (isSelected) {
                    label.setBackground(table.getSelectionBackground());
                    label.setForeground(table.getSelectionForeground());
                }
                else {
                    label.setBackground(new Color(225, 225, 225));
                    label.setForeground(SystemColor.textText);
                }
                label.setText("");
                return label;
            }

            List<Asset> fonts = AssetManager.getState().getAssetListByType(Asset.Type.FONT);
            // With no font assets, the cell reads "n/a" with a 10-pixel indent.
            if(fonts == null || fonts.isEmpty()){
                if (isSelected) {
                    label.setBackground(table.getSelectionBackground());
                    label.setForeground(table.getSelectionForeground());
                }
                else {
                    label.setBackground(table.getBackground());
                    label.setForeground(table.getForeground());
                }
                label.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
                label.setText("n/a");
            }
            else{
                // Otherwise the cell shows the name of the font bound to this entry and language,
                // or stays blank when none is bound.
                int strIdx = getStringRow(row);
                int lanIdx = getLanguageRow(row);                
                String name = AssetManager.getState().getStringName(strIdx);
                FontAsset ast = AssetManager.getState().getStringFont(name,lanIdx);
                label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
                if(ast != null){
                    label.setText(ast.getName());
                }
                else{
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
            }
            return label;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Runs when the combo selection changes. Editing is stopped first, then the selected
            // name is stored as this language's font for the entry.
            int row = table.convertRowIndexToModel(table.getEditingRow());
            fireEditingStopped();
            // When no row is being edited the index is -1, and nothing is stored.
            if(row == -1) return;
            int strIdx = getStringRow(row);
            int lanIdx = getLanguageRow(row);
            String name = AssetManager.getState().getStringName(strIdx);
            AssetManager.getState().setStringFont(name,lanIdx,(String)editBox.getSelectedItem());
        }

        @Override
        public void mousePressed(MouseEvent e) {

        }

        @Override
        public void mouseReleased(MouseEvent e) {

        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // Resolves the pressed cell and the font list, returning early on header rows, on
            // other columns or when there are no fonts; it stores nothing itself.
            int row = table.rowAtPoint(e.getPoint());
            int col = table.columnAtPoint(e.getPoint());
            if(isHeaderRow(row) || col != 4) return;
            int strIdx = getStringRow(row);
            AssetManager.getState().getStringName(strIdx);
            List<Asset> fonts = AssetManager.getState().getAssetListByType(Asset.Type.FONT);
            if(fonts == null || fonts.isEmpty()) return;
        }

        @Override
        public void mouseEntered(MouseEvent e) {

        }

        @Override
        public void mouseExited(MouseEvent e) {

        }
    }

    /**
     * Duplicate and delete are enabled only while a row, either a header or a language row, is
     * selected.
     */
    private void refreshButtons(){        
        int row = stringTable.getSelectedRow();
        duplicateButton.setEnabled(row >= 0);
        deleteButton.setEnabled(row >= 0);        
    }
    
    /**
     * A new model is set each time. By default JTable then builds a fresh column model from it,
     * which discards renderers, editors and widths, so all five columns are configured again
     * below.
     */
    private void rebuildStringTable(){
        // Fetched again from the filter text; the returned list fixes the row order until the next
        // rebuild.
        filteredStrings = AssetManager.getState().getFilteredStringList(filterTextField.getText(), false);
        stringTable.setModel(new StringTableModel());
        // Registers the dialog again so that edits made in the new model lead to another rebuild.
        stringTable.getModel().addTableModelListener(this);
        // Text editor for column 2, drawn with a black line border. Its font is then set to the
        // same 14-point face the value renderer uses.
        JTextField textField = new JTextField();
        textField.setFont(stringTable.getFont());
        textField.setBorder(new LineBorder(Color.BLACK));
        DefaultCellEditor dce = new DefaultCellEditor(textField);        
        dce.getComponent().setFont(new Font("Arial Unicode MS",Font.PLAIN,14));
        
        // Column 0 is fixed at 24 pixels, enough for the toggle icon.
        stringTable.getColumnModel().getColumn(0).setCellRenderer(new MinimizeRenderer());
        stringTable.getColumnModel().getColumn(0).setWidth(24);
        stringTable.getColumnModel().getColumn(0).setPreferredWidth(24);
        stringTable.getColumnModel().getColumn(0).setMinWidth(24);
        stringTable.getColumnModel().getColumn(0).setMaxWidth(24);
        
        // The name column is at least 240 pixels wide and can grow.
        stringTable.getColumnModel().getColumn(1).setCellRenderer(new NameRenderer());
        stringTable.getColumnModel().getColumn(1).setWidth(240);
        stringTable.getColumnModel().getColumn(1).setPreferredWidth(240);
        stringTable.getColumnModel().getColumn(1).setMinWidth(240);
         
        // The value column uses the text editor and ValueRenderer, and is at least 120 pixels
        // wide.
        stringTable.getColumnModel().getColumn(2).setCellEditor(dce);
        stringTable.getColumnModel().getColumn(2).setCellRenderer(new ValueRenderer(10));        
        stringTable.getColumnModel().getColumn(2).setWidth(120);
        stringTable.getColumnModel().getColumn(2).setPreferredWidth(120);
        stringTable.getColumnModel().getColumn(2).setMinWidth(120);
         
        // The size column is fixed at 120 pixels.
        stringTable.getColumnModel().getColumn(3).setCellRenderer(new MarginRenderer(5));        
        stringTable.getColumnModel().getColumn(3).setWidth(120);
        stringTable.getColumnModel().getColumn(3).setPreferredWidth(120);
        stringTable.getColumnModel().getColumn(3).setMinWidth(120);
        stringTable.getColumnModel().getColumn(3).setMaxWidth(120);
         
        // The constructor attaches the object to column 4 and to the table, so no reference is
        // kept here.
        new FontCombo(stringTable,4);
        stringTable.getColumnModel().getColumn(4).setWidth(80);
        stringTable.getColumnModel().getColumn(4).setPreferredWidth(80);
        stringTable.getColumnModel().getColumn(4).setMinWidth(80);

        // Brings the toolbar buttons in line with whatever selection the new model leaves.
        refreshButtons();
    }
        
    /**
     * True when the row is the first row of an entry. Example: with A expanded over two languages
     * and B collapsed, rows 0 and 3 are headers, and rows 1 and 2 are A's languages. Rows past the
     * end, and -1, give false.
     */
    private boolean isHeaderRow(int row){
        int count = 0;
        int langCount = AssetManager.getState().getStringLanguageCount();
        for (StringAsset ast : filteredStrings) {
            if(row == count){
                return true;
            }
            count++;
            if(ast.getExpanded(StringAsset.ViewName.StringSelectDialog.ordinal())){
                count += langCount; //A row for each language.
            }
        }
        return false;
    }
    
    /**
     * Gives the index in filteredStrings of the entry that owns the row, whether it is a header or
     * a language row. Each entry spans min to max, where max is min plus the language count when
     * the entry is expanded and min otherwise. A row that matches no entry gives 0.
     */
    private int getStringRow(int row){
        int count = 0;
        int min = 0;
        int max;
        int langCount = AssetManager.getState().getStringLanguageCount();
        for (StringAsset ast : filteredStrings) {
            if(ast.getExpanded(StringAsset.ViewName.StringSelectDialog.ordinal())){
                max = min + langCount;
            }
            else{
                max = min;
            }
            // Trace with A expanded, B collapsed and two languages: A spans 0 to 2 and B spans 3
            // to 3, so row 2 gives 0 and row 3 gives 1.
            if(row >= min && row <= max) {
                return count;
            }
            min = max+1; //'+1'  because there is one row for this first string. Then start
                         //the languages past the end of the expected languages.
            count++;
        }
        return 0;
    }

    /**
     * Gives the language index of a row inside an expanded entry. Collapsed entries only move min
     * on by one, and rows outside any expanded entry give 0.
     */
    private int getLanguageRow(int row){
        int min = 0;
        int max;
        int langCount = AssetManager.getState().getStringLanguageCount();
        for (StringAsset ast : filteredStrings) {
            if(ast.getExpanded(StringAsset.ViewName.StringSelectDialog.ordinal())){
                max = min + langCount;
                // Example with A expanded over two languages from row 0: row 2 becomes 2 - 1 = 1,
                // which is language 1. A's header row 0 becomes -1, and Java's remainder keeps it
                // at -1.
                if(row >= min && row <= max) {
                    row -= min + 1; //'+1'  because there is one row for this first string. Then start
                    // the languages past the end of the expected languages.
                    return row % langCount; //The max will roll languages onto the next string.
                                            // Rolling it back because there is a row per language.
                }
                min = max + 1;
            }
            else{
                min += 1;   //Just skip the header.
            }
        }
        return 0;
    }
    
    /**
     * Reverse mapping that gives the header row of an asset matched by identity. Example: with A
     * expanded over two languages, B's header is row 3.
     */
    private int getStringRow(StringAsset strAst){
        int min = 0;
        int max;
        int langCount = AssetManager.getState().getStringLanguageCount();
        for (StringAsset ast : filteredStrings) {
            if(ast == strAst) {
                return min; //This is the correct row already.
            }
            if(ast.getExpanded(StringAsset.ViewName.StringSelectDialog.ordinal())){
                max = min + langCount;
            }
            else{
                max = min;  //1 row for the header.
            }
            min = max + 1;
        }
        return -1; //Not in the filtered list.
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
     * The table whose model is replaced on every rebuild; all the row helpers interpret its rows.
     */
    private JTable stringTable;
    // End of variables declaration//GEN-END:variables
 }
