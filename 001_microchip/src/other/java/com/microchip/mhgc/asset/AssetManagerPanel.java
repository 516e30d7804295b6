/*
 * Shows the assets held by AssetManager in a four-column Swing table, under a toolbar that
 * imports, edits, deletes and configures them. The table model stores nothing itself: the row
 * count and every cell are read from AssetManager by index, so view row i is the asset at index i.
 * Edits to the name and memory location are written back to that asset. When the asset list
 * changes or the tab is updated, _resetAssetTableSettings installs a fresh model and then
 * reapplies the column renderers, widths and the combo box editor. The selection enables the Edit
 * and Delete buttons, and the AssetManager callbacks repaint or rebuild the table.
 */
package com.microchip.mhgc.asset;

import com.microchip.mhc.ui.UIIntf;
import com.microchip.mhgc.window.ManagementWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Management window tab that lists assets and reacts to AssetManager asset-list and color-depth
 * notifications.
 */
public class AssetManagerPanel extends ManagementWindow.ManagementWindowTab implements AssetManager.AssetListener, AssetManager.AssetColorDepthListener {
    /**
     * Icons for the Format column, chosen by ImageRenderer from the asset type string; loaded once
     * in the constructor.
     */
    ImageIcon image;
    ImageIcon font;
    ImageIcon binary;

    private JButton assetDeleteButton;
    private JButton assetImportButton;
    private JButton assetPreviewButton;
    private JScrollPane assetScrollPane;
    private JButton assetSettingsButton;
    private JTable assetTable;
    private JToolBar assetToolBar;

    public AssetManagerPanel() {
        tabName = "Assets";
        // Must run first, because the listeners and the model set below all act on the assetTable
        // created there.
        initComponents();

        image = new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/image_icon.png"));
        font = new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/font_icon.png"));
        binary = new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/binary_data_icon.png"));

        //
        // Add a listener to deselect any selected assets when the user clicks
        // on the table away from the asset rows.
        //
        assetTable.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                // Only single clicks count; rowAtPoint and columnAtPoint return -1 off the rows
                // and columns, and since the table fills the viewport height, clicks on the blank
                // area below the last row reach this listener and clear the selection.
                if (e.getClickCount()==1) {
                    JTable target = (JTable)e.getSource();
                    int row = target.rowAtPoint(e.getPoint());
                    int column = target.columnAtPoint(e.getPoint());

                    if ((row < 0) || (column < 0)) {
                        target.getSelectionModel().clearSelection();
                    }
                }
            }
        });

        // Enable the edit and delete buttons only while a row is selected.
    	assetTable.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
		        // Intermediate events while the selection is still changing are skipped, so the
		        // buttons update once per final selection; Import and Settings are not affected.
		        if(evt.getValueIsAdjusting() == false){
		            boolean b = assetTable.getSelectionModel().isSelectionEmpty() ? false
		                : true;
		            assetPreviewButton.setEnabled(b);
		            assetDeleteButton.setEnabled(b);
		        }
			}
    	});
    	
        assetTable.setModel(new AssetTableModel());

        // Replaces the model again and installs the per-column renderers and editor, which the
        // plain model set above does not have.
        _resetAssetTableSettings();
    }

    /**
     * Builds the toolbar buttons, the table and the layout; the DefaultTableModel with four empty
     * rows only fills the table until the constructor installs an AssetTableModel.
     */
    private void initComponents() {
        assetToolBar = new JToolBar();
        assetImportButton = new JButton();
        assetPreviewButton = new JButton();
        assetDeleteButton = new JButton();
        assetSettingsButton = new JButton();
        assetScrollPane = new JScrollPane();
        assetTable = new JTable();

        assetToolBar.setFloatable(false);
        assetToolBar.setRollover(true);
        // Min, preferred and max are all 75x47, so the toolbar keeps one fixed size.
        assetToolBar.setMaximumSize(new Dimension(75, 47));
        assetToolBar.setMinimumSize(new Dimension(75, 47));
        assetToolBar.setPreferredSize(new Dimension(75, 47));

        assetImportButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/asset_import.png"))); // NOI18N
        assetImportButton.setText("Import");
        assetImportButton.setFocusable(false);
        assetImportButton.setHorizontalTextPosition(SwingConstants.CENTER);
        assetImportButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        assetImportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                assetImportButtonActionPerformed(evt);
            }
        });
        assetToolBar.add(assetImportButton);

        assetPreviewButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/preview_icon.png"))); // NOI18N
        assetPreviewButton.setText("Edit");
        assetPreviewButton.setToolTipText("View Asset"); // NOI18N
        assetPreviewButton.setEnabled(false);
        assetPreviewButton.setFocusable(false);
        assetPreviewButton.setHorizontalTextPosition(SwingConstants.CENTER);
        assetPreviewButton.setMaximumSize(new Dimension(50, 50));
        assetPreviewButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        assetPreviewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                assetPreviewButtonActionPerformed(evt);
            }
        });
        assetToolBar.add(assetPreviewButton);

        assetDeleteButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon.png"))); // NOI18N
        assetDeleteButton.setText("Delete");
        assetDeleteButton.setToolTipText("Delete Asset"); // NOI18N
        assetDeleteButton.setEnabled(false);
        assetDeleteButton.setFocusable(false);
        assetDeleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        assetDeleteButton.setMaximumSize(new Dimension(50, 50));
        assetDeleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        assetDeleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                assetDeleteButtonActionPerformed(evt);
            }
        });
        assetToolBar.add(assetDeleteButton);

        assetSettingsButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/setting.png"))); // NOI18N
        assetSettingsButton.setText("Settings");
        assetSettingsButton.setToolTipText("Asset Settings"); // NOI18N
        assetSettingsButton.setFocusable(false);
        assetSettingsButton.setHorizontalTextPosition(SwingConstants.CENTER);
        assetSettingsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        assetSettingsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                assetSettingsButtonActionPerformed(evt);
            }
        });
        assetToolBar.add(assetSettingsButton);

        assetScrollPane.setBackground(UIManager.getDefaults().getColor("Table.background"));

        assetTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Format", "Name", "Size", "Memory Location"
            }
        ) {
            Class[] types = new Class [] {
                Object.class, String.class, Integer.class, Object.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        assetTable.setFillsViewportHeight(true);
        // With single selection, the delete handler gets at most one row and the preview handler
        // can rely on getSelectedRow.
        assetTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        assetScrollPane.setViewportView(assetTable);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Toolbar and scroll pane both stretch to the full width; vertically the toolbar stays at
        // 41 pixels and the scroll pane sits directly below it (gap 0) and takes the remaining
        // height.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(assetToolBar, GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE)
                .addComponent(assetScrollPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                    layout.createSequentialGroup()
                        .addComponent(assetToolBar, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(assetScrollPane, GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE)
            )
        );
    }

    private void assetImportButtonActionPerformed(ActionEvent evt) {
        ImportDialog dlg = new ImportDialog();
        dlg.setVisible(true);
    }

    /**
     * Opens the viewer or editor that matches the asset's type string ("image", "font" or
     * "binary"); other types, no selection (-1) or a null asset do nothing. The selected view row
     * is used directly as the AssetManager index.
     */
    private void assetPreviewButtonActionPerformed(ActionEvent evt) {
        int index = assetTable.getSelectedRow();

        if (index >= 0) {
            Asset asset = AssetManager.getAssetAtIndex(index);
            if (asset != null) {
                if (asset.getType().equals("image")) {
                    ImageViewDialog ivd = new ImageViewDialog((ImageAsset)asset);
                    ivd.setVisible(true);
                } else if (asset.getType().equals("font")) {
                    AssetManager.editFontAsset((FontAsset)asset);
                }
                else if (asset.getType().equals("binary")){
	                BinaryViewDialog bvd = new BinaryViewDialog((BinaryAsset)asset);
	        		bvd.setVisible(true);
                }
            }
        }
    }

    private void assetDeleteButtonActionPerformed(ActionEvent evt) {
        // Collects the names of the selected assets before asking, because deletion is by name
        // rather than by row.
        int[] index = assetTable.getSelectedRows();
        ArrayList<String> assetNames=new ArrayList<String>();
        for(int count=0; count<index.length; count++){
        	Asset asset = AssetManager.getAssetAtIndex(index[count]);
        	assetNames.add(asset.name);
        }
        Object[] options = {"Yes", "No"};

        // Arrays.asList wraps the whole list as one element, so one name "logo" prints as
        // "[[logo]]" and the regex strips every bracket to give "logo"; two names would read "a,
        // b". "No" (options[1]) is the default button.
        int choice = JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(), "Are you sure you want to delete the asset \"" + Arrays.asList(assetNames).toString().replaceAll("\\[|\\]", "") + "\"?",
                        "Confirm Asset Deletion", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[1]);
        // "Yes" is options[0], which returns 0 and so equals YES_OPTION; "No" or closing the
        // dialog (-1) deletes nothing.
        if (choice == JOptionPane.YES_OPTION) {
			AssetManager.deleteSelectedAssets(assetNames);
        }
    }

    /**
     * Repaints once setVisible returns, so cells are redrawn from the current asset data after the
     * settings dialog.
     */
    private void assetSettingsButtonActionPerformed(ActionEvent evt) {
    	SettingsDialog dlg = new SettingsDialog();
    	dlg.setVisible(true);
    	assetTable.repaint();
    }

    public void onShow() {

    }

    public void onHide() {

    }

    @Override
    public void updateTab() {
        // Rebuilds the model and column settings, so the table re-reads everything from
        // AssetManager.
        _resetAssetTableSettings();
    }

    /**
     * Adapter that implements TableModel directly over AssetManager's indexed list, so it keeps
     * its own listener list and raises its own change events.
     */
    class AssetTableModel implements TableModel {
        List<TableModelListener> _listeners = new ArrayList<TableModelListener>();

        public AssetTableModel() {

        }

        public int getRowCount() {
            // Read live on every call; the model caches no count.
            return AssetManager.getAssetCount();
        }

        public int getColumnCount() {
            return 4;
        }

        public String getColumnName(int columnIndex) {
            switch(columnIndex) {
                case 0:
                    // The Format column has an empty header because its cells show only an icon.
                    return "";
                case 1:
                    return "Name";
                case 2:
                    return "Size";
                case 3:
                    return "Memory Location";
                default:
                    return null;
            }
        }

        public Class<?> getColumnClass(int columnIndex) {
            switch(columnIndex) {
                case 0:
                    // Columns 0 and 2 get explicit renderers in _resetAssetTableSettings, which
                    // take precedence over class-based defaults for these declared types.
                    return JLabel.class;
                case 1:
                    return String.class;
                case 2:
                    return String.class;
                case 3:
                    return String.class;
                default:
                    return null;
            }
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only Name (1) and Memory Location (3) can be edited; Name uses the table's default
            // text editor and Memory Location uses the combo box editor installed on column 3.
            if (columnIndex == 1) {
                return true;
            } else if (columnIndex == 3) {
                return true;
            }

            return false;
        }

        /**
         * Every call fetches the asset again by index, so rowIndex must lie in
         * 0..getAssetCount()-1.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == 0) {
                return AssetManager.getAssetAtIndex(rowIndex).getType();
            } else if (columnIndex == 1) {
                return AssetManager.getAssetAtIndex(rowIndex).name;
            } else if (columnIndex == 2) {
                return AssetManager.getAssetAtIndex(rowIndex).getSize();
            } else if (columnIndex == 3) {
                return AssetManager.getAssetAtIndex(rowIndex).location;
            }

            return null;
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Fetched before the column check, so rowIndex must be a valid asset index even for
            // columns that change nothing.
            Asset asset = AssetManager.getAssetAtIndex(rowIndex);
            if (columnIndex == 1) {
                String newName = (String)aValue;
                //
                // Make sure the name isn't the same as the current name.
                //
                if (!asset.name.equals(newName.trim())) {
                    //
                    // Verify the name the user specified is valid.
                    //
                    NameValidator validator = new NameValidator();
                    NameValidator.Result result = validator.validate(newName.trim());
                    if (result.isValid()) {
                        // Renames through AssetManager by old and new name rather than setting the
                        // field on this asset directly.
                        AssetManager.renameAsset(asset.name, newName.trim());
                    }
                    else {
                        Object[] options = {"OK"};
                        // On an invalid name the asset stays unchanged, and the message shows the
                        // validator's reason and title.
                        JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(), "Please provide a valid asset name. " + result.getReason(), result.getTitle(),
                            JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
                            null, options, options[0]);
                    }
                }
            } else if (columnIndex == 3) {
                String str=(String)aValue;
                // The combo strings must equal Asset.MemoryLocation constant names exactly,
                // because valueOf throws IllegalArgumentException for any other string.
                asset.location = Asset.MemoryLocation.valueOf(str);
            }

            // Fires for every call, including unchanged names and rejected renames, so the table
            // redraws that cell from AssetManager.
            notifyListeners(rowIndex, columnIndex);
        }

        public void addTableModelListener(TableModelListener l) {
            _listeners.add(l);
        }

        public void removeTableModelListener(TableModelListener l) {
            _listeners.remove(l);
        }

        /**
         * Sends a single-cell TableModelEvent to every registered listener, normally the JTable,
         * which redraws that cell.
         */
        public void notifyListeners(int row, int col) {
            TableModelEvent evt = new TableModelEvent(this, row, col);
            Iterator<TableModelListener> lItr = _listeners.iterator();
            while (lItr.hasNext()) {
                lItr.next().tableChanged(evt);
            }
        }
    }

    public void assetColorDepthUpdated() {
        // The model reads values on demand, so a repaint is enough to show values that depend on
        // the color depth.
        assetTable.repaint();
    }

    public void assetListChanged(AssetManager.ChangeEvent evt) {
        // Replaces the whole model instead of firing row events, which re-reads the count and
        // reapplies column settings.
        _resetAssetTableSettings();
    }

    public List<AssetManager.AssetInterestItem> getAssetInterests() {
        // Returns null rather than a list, since this panel asks for no assets.
        return null;
    }

    public void setAsset(AssetManager.AssetInterestItem item, String newAssetName) {
        //
        // We aren't interested in any assets.
        //
    }

    /**
     * Draws the type string from column 0 as an icon with a tooltip, reusing a single JLabel for
     * every cell.
     */
    class ImageRenderer extends DefaultTableCellRenderer {
        JLabel label = new JLabel();

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // The value is the String returned by getAsset...getType() for column 0; any other
            // object here would fail the cast.
            String type = (String)value;
            if (type.equals("image")) {
                label.setIcon(image);
                label.setToolTipText("Image");
            } else if (type.equals("font")) {
                label.setIcon(font);
                label.setToolTipText("Font");
            } else if (type.equals("binary")) {
                label.setIcon(binary);
                label.setToolTipText("Binary");
            }

            return label;
        }
    }

    /**
     * Draws the Size value centered in a shared opaque label, so the background colors set below
     * are painted.
     */
    class SizeRenderer extends DefaultTableCellRenderer {
        JLabel label = new JLabel();

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            int size = (Integer)value;
            label.setText(String.valueOf(size));
            label.setHorizontalAlignment(JLabel.CENTER);
            label.setOpaque(true);

            // A size of 0 is flagged with a pale yellow background and a tooltip about missing
            // font ranges; when such a row is selected, the yellow moves to the text over the
            // selection color.
            if (size == 0) {
                label.setToolTipText("Warning: No font ranges have been specified.  Edit the font asset and add at least one range.");

                if (isSelected) {
                    label.setBackground(SystemColor.activeCaption);
                    label.setForeground(new Color(0xff, 0xe9, 0x7f));
                }
                else {
                    label.setBackground(new Color(0xff, 0xe9, 0x7f));
                    label.setForeground(SystemColor.textText);
                }
            }
            else {
                // Clears a tooltip left on the shared label by an earlier zero-size cell.
                label.setToolTipText(null);

                if (isSelected) {
                    label.setBackground(SystemColor.activeCaption);
                    label.setForeground(SystemColor.textHighlightText);
                }
                else {
                    label.setBackground(SystemColor.window);
                    label.setForeground(SystemColor.textText);
                }
            }

            return label;
        }
    }

    /**
     * Installing a new model makes JTable rebuild its columns, so the renderers, widths and editor
     * must be set again after every setModel call here.
     */
    private void _resetAssetTableSettings() {
        assetTable.setModel(new AssetTableModel());

        assetTable.getColumnModel().getColumn(0).setCellRenderer(new ImageRenderer());
        // Min and max are both 18, so the icon column cannot be resized.
        assetTable.getColumnModel().getColumn(0).setWidth(18);
        assetTable.getColumnModel().getColumn(0).setPreferredWidth(18);
        assetTable.getColumnModel().getColumn(0).setMinWidth(18);
        assetTable.getColumnModel().getColumn(0).setMaxWidth(18);

        DefaultTableCellRenderer nameRenderer = new DefaultTableCellRenderer();
        nameRenderer.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        assetTable.getColumnModel().getColumn(2).setCellRenderer(nameRenderer);

        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(JLabel.CENTER);
        assetTable.getColumnModel().getColumn(2).setCellRenderer(centerRenderer);
        // Only the last renderer set on column 2 stays in effect, so SizeRenderer draws the Size
        // cells.
        assetTable.getColumnModel().getColumn(2).setCellRenderer(new SizeRenderer());
        // Fixed at 60 pixels in the same way as the icon column.
        assetTable.getColumnModel().getColumn(2).setWidth(60);
        assetTable.getColumnModel().getColumn(2).setPreferredWidth(60);
        assetTable.getColumnModel().getColumn(2).setMinWidth(60);
        assetTable.getColumnModel().getColumn(2).setMaxWidth(60);

        //
        // The memory location is chosen from a combo box.
        //
        String[] values = {"Internal", "External"};
        JComboBox editor = new JComboBox<>(values);
        assetTable.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(editor));
    }

    /**
     * Action whose only effect is repainting the panel; getValue returns "" for any key and
     * isEnabled always returns true.
     */
    class MemoryAction implements Action
    {
        public Object getValue(String key) {
            return "";
       }
       public void putValue(String key, Object value) {
        }
       public void setEnabled(boolean b) {
        }
       public boolean isEnabled() {
           return true;
       }
       public void addPropertyChangeListener(PropertyChangeListener listener) {
        }
       public void removePropertyChangeListener(PropertyChangeListener listener){
        }
       public void actionPerformed(ActionEvent e) {
    	   
    	   AssetManagerPanel.this.repaint();

       }

    }
   
    /**
     * Combo-box cell renderer and editor that installs itself on one column and listens for mouse
     * events on the whole table; a selection in the edit box ends editing and passes the row to
     * the supplied Action.
     */
    public class MemoryColumn extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener, MouseListener{
    
        
        private final JTable table;
        private final Action action;
        private int mnemonic;
        private final Border originalBorder;
        private Border focusBorder;
        private final JComboBox renderBox;
        private final JComboBox editBox;
        private Object editorValue;
        private boolean isButtonColumnEditor;
        
        /**
         * Registers this object as renderer and editor for the given column and as a mouse
         * listener on the table, so constructing it is enough to activate it.
         */
        public MemoryColumn(JTable table, Action action, int column)
        {
            this.table = table;
            this.action = action;
            

            renderBox = new JComboBox();
            editBox = new JComboBox();
            editBox.addActionListener(this);
            // Keeps the edit box's default border before any focus border replaces it.
            originalBorder = editBox.getBorder();

            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(column).setCellRenderer( this );
            columnModel.getColumn(column).setCellEditor(this);
            table.addMouseListener( this );
        }
        
        /*
         *  Get the border of the edit box when the cell has focus
         */
        public Border getFocusBorder()
        {
            return focusBorder;
        }

        /**
         *  The border of the edit box when the cell has focus
         *
         *  @param focusBorder the focus border
         */
        public void setFocusBorder(Border focusBorder)
        {
            this.focusBorder = focusBorder;
            // Applied to editBox at once, so the new border shows the next time the editor is
            // displayed.
            editBox.setBorder( focusBorder );
        }

        public int getMnemonic()
        {
            return mnemonic;
        }

        public void setMnemonic(int mnemonic)
        {
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            return editBox;
        }

        @Override
        public Object getCellEditorValue() {
            return editorValue;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            return renderBox;
        }
/*
 * When the edit box fires an action, stop editing and perform the Action
 */
        public void actionPerformed(ActionEvent e)
        {
            // The editing row is read and converted to a model index before fireEditingStopped,
            // because stopping editing resets the table's editing row to -1.
            int row = table.convertRowIndexToModel( table.getEditingRow() );
            fireEditingStopped();

            //  Invoke the Action
            ActionEvent event = new ActionEvent(
                table,
                ActionEvent.ACTION_PERFORMED,
                "" + row);
            // The action command carries the model row as text, for example "3" for the fourth
            // model row.
            action.actionPerformed(event);

        }
         // Methods related to the MouseListener
        @Override
        public void mousePressed(MouseEvent e)
        {
            // Notes that the press happened while this object was the active editor.
            if (table.isEditing()
            &&  table.getCellEditor() == this)
                isButtonColumnEditor = true;
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            // Ends editing on release only if the press started during this editor's edit, then
            // clears the flag for the next press.
            if (isButtonColumnEditor
            &&  table.isEditing())
                table.getCellEditor().stopCellEditing();

            isButtonColumnEditor = false;
        }

        @Override
        public void mouseClicked(MouseEvent e) { }
        @Override
        public void mouseEntered(MouseEvent e) { }
        @Override
        public void mouseExited(MouseEvent e) { }
    }
    
}
