/*
 * Shows the memory locations held by AssetManager.getState() in a five-column JTable, with toolbar
 * buttons to add, delete and inspect a location. MemoryLocationTableModel reads every cell from
 * that shared state on each call and writes edits back through its setters, so the table keeps no
 * copy of the data. rebuildTable installs a fresh model and then attaches MarginRenderer
 * instances, a text editor, a hex editor and an OutputColumn, which draws and edits the output
 * format with a combo box. Row 0 is treated as fixed: it cannot be deleted, only its generated
 * file name is editable, and the renderers paint its locked cells in the control color.
 */
package com.microchip.mhgc.asset;

import com.microchip.utils.gac.MemoryLocation;
import com.microchip.mhgc.log.Log;
import com.microchip.mhgc.ui.UI;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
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
import javax.swing.text.MaskFormatter;

public class MemoryLocationTable extends AssetTable {

    /**
     * Holds the OutputColumn created by rebuildTable; each rebuild replaces it with a new
     * instance.
     */
    private OutputColumn col;
    private javax.swing.JButton addButton;
    private javax.swing.JButton infoButton;
    private javax.swing.JButton removeButton;

    /**
     * Sets the header text, builds three 32x32 icon buttons on the inherited toolbar with their
     * listeners, and only then calls rebuild().
     */
    public MemoryLocationTable(){
        headerLabel.setText("Memory Locations");
        headerLabel.setToolTipText("Memory locations desginate areas of memory in which data can be stored.  Default is \"Internal Memory\"");
        
                addButton = new javax.swing.JButton();
                removeButton = new javax.swing.JButton();
                infoButton = new JButton();

                addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png"))); // NOI18N
                addButton.setToolTipText("Add New Data Location");
                addButton.setFocusable(false);
                addButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
                addButton.setMaximumSize(new java.awt.Dimension(32, 32));
                addButton.setMinimumSize(new java.awt.Dimension(32, 32));
                addButton.setPreferredSize(new java.awt.Dimension(32, 32));
                addButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
                addButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        // Trace when the name is already taken twice: the first call fails, so
                        // location becomes "external_assets_1" and attempt becomes 2. If that also
                        // fails, the loop produces "external_assets_2", then "_3", and so on,
                        // until addMemoryLocation returns true.
                        String location = "external_assets";
                        int attempt = 1;
                        if(AssetManager.getState().addMemoryLocation(location)){
                            return;
                        }else{
                            location = location +"_"+attempt++;
                        }
                        // keep the base name and try the next numeric suffix until one is accepted
                        while(!AssetManager.getState().addMemoryLocation(location)){
                            // The base name "external_assets" has exactly 15 characters, so
                            // substring(0,15) cuts the previous numeric suffix off before the next
                            // one is appended.
                            location = location.substring(0,15);
                            location = location +"_"+attempt++;
                        }
                    }
                });
                toolbar.add(addButton);

                removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png"))); // NOI18N
                removeButton.setToolTipText("Delete Selected Image");
                removeButton.setFocusable(false);
                removeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
                removeButton.setMaximumSize(new java.awt.Dimension(32, 32));
                removeButton.setMinimumSize(new java.awt.Dimension(32, 32));
                removeButton.setPreferredSize(new java.awt.Dimension(32, 32));
                removeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
                // Remove and info start disabled; selectionChanged enables them once a row is
                // selected.
                removeButton.setEnabled(false);
                removeButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        int selectedRow = table.getSelectedRow();
                        // Row 0 can never be deleted. selectionChanged already keeps the button
                        // disabled for it, and this check also covers a click that arrives anyway.
                        if (table.getSelectionModel().isSelectionEmpty()||selectedRow == 0){
                            return;
                        }

                        Object[] options = {"Yes", "No"};

                        // showOptionDialog returns the index of the chosen option, so "Yes" at
                        // index 0 equals YES_OPTION. "No" at index 1 is the default button, and
                        // both it and closing the dialog (CLOSED_OPTION) end the handler without
                        // deleting.
                        int choice = JOptionPane.showOptionDialog(UI.getRootWindow(),
                                "There may be assets associated with this data location.  If this location is deleted all associated assets will be reset to \"Internal Flash\".\nAre you sure you want to delete this location?",
                                "Confirm Data Location Deletion", JOptionPane.YES_NO_OPTION,
                                JOptionPane.WARNING_MESSAGE, null,
                                options, options[1]);
                        if(choice!= JOptionPane.YES_OPTION)return;
                        // The table is told about the deletion before the state drops the
                        // location, while the row index still refers to that location.
                        selectedRowIsDeleting(selectedRow);
                        AssetManager.getState().removeMemoryLocation(selectedRow);
                        return;
                    }
                });
                toolbar.add(removeButton);

                infoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/application-edit.png"))); // NOI18N
                infoButton.setToolTipText("Show Detailed Location Information");
                infoButton.setFocusable(false);
                infoButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
                infoButton.setMaximumSize(new java.awt.Dimension(32, 32));
                infoButton.setMinimumSize(new java.awt.Dimension(32, 32));
                infoButton.setPreferredSize(new java.awt.Dimension(32, 32));
                infoButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
                infoButton.setEnabled(false);
                infoButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        // The info button only writes a log entry under the "Composer" tag.
                        Log.write("Composer", Log.Severity.Info, "Not yet implemented.");
                    }
                });
                toolbar.add(infoButton);
        rebuild();
    }

    @Override
    protected void selectionChanged(ListSelectionEvent evt) {
        // Row 0 can be inspected but not removed, so only the remove button depends on the row
        // index.
        int row = table.getSelectedRow();
        if (table.getSelectionModel().isSelectionEmpty()){
            removeButton.setEnabled(false);
            infoButton.setEnabled(false);
            return;
        }
        removeButton.setEnabled(row > 0);
        infoButton.setEnabled(true);
    }

    /**
     * Creates three new button instances with icons and 32x32 sizes, none of which has a listener
     * or is added to the toolbar. It also gives the panel a black line border, a 118x200 preferred
     * size and a GroupLayout whose gaps start at 452 by 247 and can stretch without limit.
     */
    private void initComponents() {
                addButton = new javax.swing.JButton();
                removeButton = new javax.swing.JButton();
                infoButton = new javax.swing.JButton();

                addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png"))); // NOI18N
                addButton.setToolTipText("Add New Image Asset");
                addButton.setFocusable(false);
                addButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
                addButton.setMaximumSize(new java.awt.Dimension(32, 32));
                addButton.setMinimumSize(new java.awt.Dimension(32, 32));
                addButton.setPreferredSize(new java.awt.Dimension(32, 32));
                addButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

                removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png"))); // NOI18N
                removeButton.setToolTipText("Delete Selected Image");
                removeButton.setFocusable(false);
                removeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
                removeButton.setMaximumSize(new java.awt.Dimension(32, 32));
                removeButton.setMinimumSize(new java.awt.Dimension(32, 32));
                removeButton.setPreferredSize(new java.awt.Dimension(32, 32));
                removeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

                infoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/application-edit.png"))); // NOI18N
                infoButton.setToolTipText("Edit Selected Image");
                infoButton.setFocusable(false);
                infoButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
                infoButton.setMaximumSize(new java.awt.Dimension(32, 32));
                infoButton.setMinimumSize(new java.awt.Dimension(32, 32));
                infoButton.setPreferredSize(new java.awt.Dimension(32, 32));
                infoButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        setPreferredSize(new java.awt.Dimension(118, 200));
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 452, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 247, Short.MAX_VALUE)
        );
    }
    
    /**
     * Adapts the AssetManager state to TableModel. Row indexes are passed to the state unchanged,
     * so model row N is memory location N.
     */
    class MemoryLocationTableModel implements TableModel{

            /**
             * Listeners registered by the JTable; notifyListeners calls them.
             */
            List <TableModelListener> _listeners;

            public MemoryLocationTableModel(){
                _listeners = new ArrayList<>();
            }

            private final String[] columns = {"Name","Size","Address","Output Type","Generated File Name"};

            @Override
            public int getRowCount() {
                // Counted from the state on every call; nothing is cached in the model.
                return AssetManager.getState().getMemoryLocationCount();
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

                switch (columnIndex){
                    case 0: return String.class;
                    // Size is the only numeric column. Address is a String because getValueAt
                    // formats it as hex text.
                    case 1: return Integer.class;
                    case 2: return String.class;
                    case 3: return String.class;
                    case 4: return String.class;
                }
                // Any index outside 0..4 gets null.
                return null;
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // Row 0 allows editing only the file name (column 4). Every other row allows every
                // column except Size (column 1), so Size is never edited through the table. Column
                // 3 passes this check, but its editor is OutputColumn.
                if(rowIndex == 0)
                {
                    return columnIndex == 4;
                }
                return columnIndex != 1;
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                if(columnIndex == 0)
                {
                    return AssetManager.getState().getMemoryLocationName(rowIndex);
                }
                else if(columnIndex == 1)
                {
                    return AssetManager.getState().getMemoryLocationSize(rowIndex);
                }
                else if(columnIndex == 2)
                {
                    // Row 0 shows no address. For other rows, an address of 7936 becomes "1F00"
                    // with no prefix; MarginRenderer adds the "0x" when drawing.
                    if(rowIndex == 0)return "n/a";
                    long address = AssetManager.getState().getMemoryLocationAddress(rowIndex);
                    return Long.toHexString(address).toUpperCase();
                }
                else if(columnIndex == 3)
                {
                    // Maps the state's format to a label that matches the combo box items in
                    // OutputColumn. A format matching none of the three labels falls through to
                    // return null.
                    String type = AssetManager.getState().getMemoryLocationFormat(rowIndex).toString();
                    if(type.equals(MemoryLocation.Format.INTERNAL.toString()))return "n/a";
                    if(type.equals(MemoryLocation.Format.HEX.toString()))return "HEX File (.hex)";
                    if(type.equals(MemoryLocation.Format.BIN.toString()))return "BIN File (.bin)";
                }
                else if(columnIndex == 4)
                {
                    return AssetManager.getState().getMemoryLocationFileName(rowIndex);
                }
                return null;
            }

            @Override
            public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

                // Columns 1 and 3 have no case. Size is never editable, and the output format is
                // written by OutputColumn.actionPerformed, so values arriving for those columns
                // are dropped.
                switch (columnIndex){
                    case 0:
                        AssetManager.getState().setMemoryLocationName(rowIndex, (String)aValue);
                        break;
                    case 2:
                        // Address text comes from the masked hex editor, whose unfilled positions
                        // hold spaces. trim removes them, and the "0x" prefix lets Long.decode
                        // read the digits as hex. For example, "1F00    " becomes "0x1F00", which
                        // is stored as 7936. Text that Long.decode cannot parse throws
                        // NumberFormatException, so neither the state nor the listeners are
                        // reached.
                        String hex = (String)aValue;
                        hex = "0x" + hex.trim();
                        AssetManager.getState().setMemoryLocationAddress(rowIndex, Long.decode(hex));
                        break;
                    case 4:
                        String name = (String)aValue;
                        AssetManager.getState().setMemoryLocationFileName(rowIndex, name);
                }
                // Listeners are notified after every call, including calls for columns whose value
                // was dropped.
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
             * Calls each registered listener directly, in registration order, on the caller's
             * thread.
             */
            public void notifyListeners(int row, int col){
                TableModelEvent evt = new TableModelEvent(this,row,col);
                for(TableModelListener l:_listeners){
                    l.tableChanged(evt);
                }
            }

        }

        /**
         * Draws every cell with one reused JLabel, indented by a left empty border of margin
         * pixels, and sets a tooltip that describes the column.
         */
        class MarginRenderer extends DefaultTableCellRenderer {
            JLabel label = new JLabel();
            /**
             * Replaced by the constructor argument; every use in rebuildTable passes 10.
             */
            int margin = 10;

            public MarginRenderer(int margin) {
                this.margin = margin;
            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                            boolean hasFocus, int row, int column ) {
                label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
                if(value != null){
                    // Non-zero rows of the address column get a "0x" prefix, because getValueAt
                    // returns only the bare hex digits. Row 0 shows its "n/a" as is.
                    if(column == 2 && row != 0)
                        label.setText("0x" + value.toString());
                    else
                        label.setText(value.toString());
                }
                else{
                    // A null value, such as an unmapped output format, shows as an empty cell.
                    label.setText("");
                }
                label.setHorizontalAlignment(SwingConstants.LEFT);
                // Opaque, so the background colors set below are actually painted.
                label.setOpaque(true);
                label.setFont(table.getFont());

                if (column == 0) {
                    label.setToolTipText("The name of this memory location.");
                }
                else if (column == 1) {
                    label.setToolTipText("The total size of this memory location in bytes.");
                }
                else if (column == 2) {
                    label.setToolTipText("The starting address of this memory location.");
                }
                else if (column == 3) {
                    label.setToolTipText("The output type of this memory location.");
                }
                else if (column == 4) {
                    label.setToolTipText("The name of the output file for this memory location.");
                }
                if (isSelected) {
                    label.setBackground(table.getSelectionBackground());
                    label.setForeground(table.getSelectionForeground());
                } else {
                    // read-only cells are drawn with the control color
                    if (row == 0) {
                        // In row 0 only column 4 is editable, so it alone keeps the table's normal
                        // colors.
                        if (column != 4) {
                            label.setBackground(SystemColor.control);
                            label.setForeground(SystemColor.textText);
                        }
                        else {
                            label.setBackground(table.getBackground());
                            label.setForeground(table.getForeground());
                        }
                    }
                    else if (column == 1) {
                        label.setBackground(SystemColor.control);
                        label.setForeground(SystemColor.textText);
                    }
                    else {
                        label.setBackground(table.getBackground());
                        label.setForeground(table.getForeground());
                    }
                }
                return label;
            }
        }

    @Override
    protected TableModel getTableModel(){
        // Hands a new model to the base class. Every instance reads the same shared state, so all
        // of them show the same data.
        return new MemoryLocationTableModel();
    }

    @Override
    public void rebuildTable(){

        // Columns are configured after setModel because a new model can make JTable recreate its
        // columns, which would drop renderers, editors and widths set on the old ones.
        table.setModel(new MemoryLocationTableModel());

        JTextField textField = new JTextField();
        textField.setFont(table.getFont());
        textField.setBorder(new LineBorder(Color.BLACK));
        // One editor instance serves both the name column and the file name column (column 4
        // below).
        DefaultCellEditor textEditor = new DefaultCellEditor(textField);
        table.getColumnModel().getColumn(0).setCellEditor(textEditor);
        table.getColumnModel().getColumn(0).setCellRenderer(new MarginRenderer(10));
        // Minimum and maximum equal the preferred width, so columns 0 to 3 cannot be resized: 264
        // pixels for Name and 120 for each of the others.
        table.getColumnModel().getColumn(0).setWidth(264);
        table.getColumnModel().getColumn(0).setPreferredWidth(264);
        table.getColumnModel().getColumn(0).setMinWidth(264);
        table.getColumnModel().getColumn(0).setMaxWidth(264);
        table.getColumnModel().getColumn(1).setCellRenderer(new MarginRenderer(10));
        table.getColumnModel().getColumn(1).setWidth(120);
        table.getColumnModel().getColumn(1).setPreferredWidth(120);
        table.getColumnModel().getColumn(1).setMinWidth(120);
        table.getColumnModel().getColumn(1).setMaxWidth(120);

        MaskFormatter mask = null;
        try {
            // Eight 'H' positions accept up to eight hexadecimal digits, so addresses up to
            // FFFFFFFF can be typed.
            mask = new MaskFormatter("HHHHHHHH");
        } catch (ParseException ex) {

        }
        JFormattedTextField hexfield = new JFormattedTextField(mask);
        hexfield.setFont(table.getFont());
        hexfield.setBorder(new LineBorder(Color.BLACK));
        DefaultCellEditor hexEditor = new DefaultCellEditor(hexfield);
        table.getColumnModel().getColumn(2).setCellEditor(hexEditor);
        table.getColumnModel().getColumn(2).setCellRenderer(new MarginRenderer(10));
        table.getColumnModel().getColumn(2).setWidth(120);
        table.getColumnModel().getColumn(2).setPreferredWidth(120);
        table.getColumnModel().getColumn(2).setMinWidth(120);
        table.getColumnModel().getColumn(2).setMaxWidth(120);

        table.getColumnModel().getColumn(3).setWidth(120);
        table.getColumnModel().getColumn(3).setPreferredWidth(120);
        table.getColumnModel().getColumn(3).setMinWidth(120);
        table.getColumnModel().getColumn(3).setMaxWidth(120);
        // OutputColumn installs itself as the renderer and editor of column 3 and adds a mouse
        // listener to the table.
        col = new OutputColumn(table,3);

        table.getColumnModel().getColumn(4).setCellEditor(textEditor);
        table.getColumnModel().getColumn(4).setCellRenderer(new MarginRenderer(10));
        table.getColumnModel().getColumn(4).setWidth(120);
        table.getColumnModel().getColumn(4).setPreferredWidth(120);
        // Column 4 has no maximum width, so it takes whatever space is left after the four fixed
        // columns.
        table.getColumnModel().getColumn(4).setMinWidth(120);
    }
    
    /**
     * Serves as both renderer and editor for the output type column. A JLabel draws the cell and a
     * JComboBox holding the two file formats edits it. A choice in the combo box is written
     * straight to the state by actionPerformed rather than through the model's setValueAt. The
     * mouse listener ends editing when a drag that started in this editor is released.
     */
    public class OutputColumn
           extends AbstractCellEditor
           implements TableCellRenderer, TableCellEditor, ActionListener, MouseListener {
        private final JTable table;
        private int mnemonic;
        private final Border originalBorder;
        private Border focusBorder;

        private final JLabel renderBox;
        /**
         * The combo index is the format ordinal minus one; see getTableCellEditorComponent and
         * actionPerformed.
         */
        private final JComboBox editBox;
        /**
         * Returned by getCellEditorValue. The model's setValueAt has no case for column 3, so the
         * value handed back to it is not stored.
         */
        private Object editorValue;
        /**
         * Set when a mouse press lands while this editor is active, and cleared on every release.
         */
        private boolean isButtonColumnEditor;

        public OutputColumn(JTable tableView, int column) {
            super();
            table = tableView;

            renderBox = new JLabel();
            renderBox.setToolTipText("The output type of this memory location.");
            editBox = new JComboBox<>();
            // The listener is added after the items, so adding the first item fires no action
            // event into this editor while no row is being edited.
            editBox.addItem("HEX File (.hex)");
            editBox.addItem("BIN File (.bin)");
            editBox.addActionListener(this);
            originalBorder = editBox.getBorder();

            TableColumnModel columnModel = tableView.getColumnModel();
            // The same instance is installed as both renderer and editor.
            columnModel.getColumn(column).setCellRenderer(this);
            columnModel.getColumn(column).setCellEditor(this);
            tableView.addMouseListener(this);
        }

        public Border getFocusBorder() {
            return focusBorder;
        }

        public void setFocusBorder(Border focusBorder) {
            this.focusBorder = focusBorder;
            // Applied to the combo box at once, not only when it gains focus.
            editBox.setBorder(focusBorder);
        }

        public int getMnemonic() {
            return mnemonic;
        }

        public void setMnemonic(int mnemonic) {
        }

//
//  Implement the cell editor methods
//
        @Override
        public Component getTableCellEditorComponent(
                JTable table, Object value, boolean isSelected, int row, int column) {
            // Row 0 is not editable in the model; if the editor is asked for it anyway, the plain
            // label is returned instead of the combo box.
            if(row == 0) return renderBox;
            //	Configure the component

            // the combo box has no entry for the first format (internal), hence the offset of one
            editBox.removeActionListener(this);
            // The listener is detached while the selection is set, because setSelectedIndex can
            // fire an action event. That event would run actionPerformed, stop editing and write a
            // format back before the user chooses. For example, a HEX location (ordinal 1) selects
            // index 0.
            editBox.setSelectedIndex(AssetManager.getState().getMemoryLocationFormat(row).ordinal()-1);
            editBox.addActionListener(this);

            return editBox;
        }

        public Object getCellEditorValue() {
            return editorValue;
        }

//
//  Implement the abstract methods of the TableCellRenderer interface
//
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            //	Configure the component

            renderBox.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            // For the output column the text is the label from getValueAt, such as "BIN File
            // (.bin)", or "n/a" for row 0.
            if(column == 2&&row !=0) renderBox.setText("0x" +value.toString());
            else renderBox.setText(value.toString());
            renderBox.setHorizontalAlignment(SwingConstants.LEFT);
            // Opaque, so the background colors set below are painted.
            renderBox.setOpaque(true);
            renderBox.setFont(table.getFont());
            if (isSelected) {
                renderBox.setBackground(table.getSelectionBackground());
                renderBox.setForeground(table.getSelectionForeground());
            } else {
                // Row 0's format cannot be edited, so it gets the read-only control color.
                if (row == 0) {
                    renderBox.setBackground(SystemColor.control);
                    renderBox.setForeground(SystemColor.textText);
                }
                else {
                    renderBox.setBackground(table.getBackground());
                    renderBox.setForeground(table.getForeground());
                }
            }

            return renderBox;
        }

//
//  Implement ActionListener interface
//
        /*
         *	Stop editing and store the selected output format for the edited row
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // The row is read before fireEditingStopped because the table stops reporting an
            // editing row once editing ends. convertRowIndexToModel maps a sorted view row to the
            // state's index.
            int row = table.convertRowIndexToModel(table.getEditingRow());
            fireEditingStopped();

            // The combo index plus one gives the enum constant: "BIN File (.bin)" at index 1
            // becomes values()[2]. This depends on the combo items following the enum order after
            // its first constant.
            MemoryLocation.Format format = MemoryLocation.Format.values()[editBox.getSelectedIndex()+1];
            AssetManager.getState().setMemoryLocationFormat(row,format);
        }
//
//  Implement MouseListener interface
//
        /*
         *	When the mouse is pressed the editor is invoked. If you then drag
         *  the mouse to another cell before releasing it, the editor is still
         *  active. Make sure editing is stopped when the mouse is released.
         */
        @Override
        public void mousePressed(MouseEvent e) {
            if (table.isEditing()
                    && table.getCellEditor() == this) {
                isButtonColumnEditor = true;
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (isButtonColumnEditor
                    && table.isEditing()) {
                // stopCellEditing ends the edit through the same listener path as
                // fireEditingStopped. The flag is reset on every release, whether or not editing
                // was still active.
                table.getCellEditor().stopCellEditing();
            }
            isButtonColumnEditor = false;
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
}
