/*
 * Shows the screens held by the static ScreenManager in a four-column table, with a toolbar to
 * create, delete, copy, reorder and mark screens primary. Table row indices go straight to
 * ScreenManager.getScreenAtIndex, so table order and manager order must match. Button clicks and
 * cell edits are forwarded to ScreenManager. The panel registers itself as a ScreenManager
 * listener, and most change callbacks rebuild the table model so the table re-reads everything
 * from the manager. A selection listener enables each toolbar button only when the selection
 * allows its action, and a single click in the View column pops up a thumbnail dialog.
 */
package com.microchip.mhgc.screen;

import com.microchip.mhgc.manager.DesignerManager;
import com.microchip.mhgc.window.ManagementWindow;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Management-window tab that also listens to ScreenManager; it keeps no copy of the screen list,
 * and its table model, name renderer and button handlers each look screens up by row index at the
 * moment they need them.
 */
public class ScreenManagerPanel extends ManagementWindow.ManagementWindowTab implements ScreenManager.Listener {

    /**
     * Creates new form ScreenManagerPanel
     */
    public ScreenManagerPanel() {
        // initComponents must run before the listeners below are attached, because it creates
        // screenTable and every button they touch.
        this.tabName = "Screens";
        initComponents();
        // Loaded before _resetScreenTableSettings installs the model, whose View column returns
        // this one icon for every row.
        image = new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/image_icon.png"));
        screenTable.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent e){
                // A double click first fires with a count of 1, so it also opens the thumbnail;
                // the second event, with a count of 2, is ignored.
                if(e.getClickCount()==1)
                {
                    JTable target = (JTable)e.getSource();
                    final int row = target.rowAtPoint(e.getPoint());
                    int column = target.columnAtPoint(e.getPoint());
                    // rowAtPoint and columnAtPoint return -1 for a point outside the cells, such
                    // as the empty area below the last row (the table fills the viewport), and
                    // that case falls to the else branch, which clears the selection.
                    if(row>=0&&column>=0)
                    {
                        // The column is found by its header text rather than its position, so the
                        // check holds even if the View column is dragged elsewhere; the row index
                        // is used directly as a ScreenManager index.
                        if(target.getColumnName(column).equals("View"))
                        {
                            ScreenThumbnailDialog thDialog = ScreenThumbnailDialog.getInstance();
                            // The dialog is one shared instance; when setScreen reports false,
                            // nothing is shown.
                            if(thDialog.setScreen(ScreenManager.getScreenAtIndex(row)) == false)
                                return;
                            // Positioning and showing are deferred to a later turn of the event
                            // queue, after the current click has been handled.
                            EventQueue.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    Point loc = e.getLocationOnScreen();
                                    loc.x += 10;
                                    // Places the dialog 10 pixels right of the pointer with its
                                    // bottom edge at the pointer: a click at screen point (300,
                                    // 500) with a 200-pixel-high dialog puts its top-left corner
                                    // at (310, 300).
                                    loc.y -= thDialog.getHeight();
                                    thDialog.setLocation(loc);
                                    thDialog.setVisible(true);
                                }
                            });
                        }
                    }
                    else
                    {
                        target.getSelectionModel().clearSelection();
                    }
                }
            }
        });
        screenTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {            
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                // Skips the intermediate events fired while a drag is still extending the
                // selection, so the buttons are recomputed once per finished change.
                if (!evt.getValueIsAdjusting()) {
                    boolean b = !screenTable.getSelectionModel().isSelectionEmpty();
                    screenDuplicateButton.setEnabled(b);
                    if(b)
                    { 
                        // getSelectedRow gives the lowest selected index; scr is only used in the
                        // single-row branch below.
                        Screen scr = ScreenManager.getScreenAtIndex(screenTable.getSelectedRow());
                        int[] selectedRows = screenTable.getSelectedRows();
                        // With several rows selected, only Delete stays on, since copy, primary
                        // and move each act on one screen.
                        if (selectedRows.length > 1) {
                            screenDuplicateButton.setEnabled(false);
                            screenPrimaryButton.setEnabled(false);
                            screenUpButton.setEnabled(false);
                            screenDownButton.setEnabled(false);
                        } else {
                            // Primary is offered only for a screen marked for export that is not
                            // already the primary screen.
                            if (scr.getExport())
                                screenPrimaryButton.setEnabled(!scr.getPrimary());
                            else
                                screenPrimaryButton.setEnabled(false);
                            // Up is on unless the first row is selected, and Down is on unless the
                            // last is: with 5 rows and row 4 selected, 4 < 4 is false so Down is
                            // off, while 4 > 0 turns Up on. These two are recomputed only when the
                            // table has more than one row.
                            if (screenTable.getRowCount() > 1) {
                                screenDownButton.setEnabled(screenTable.getSelectedRow() < (screenTable.getRowCount() - 1));
                                screenUpButton.setEnabled(screenTable.getSelectedRow() > 0);
                            }
                        }
                    }
                    else
                    {
                        // With nothing selected, every action that needs a screen is turned off.
                        screenPrimaryButton.setEnabled(false);
                        screenUpButton.setEnabled(false);
                        screenDownButton.setEnabled(false);
                    }
                    // Delete depends on the selection alone, so it stays enabled for multi-row
                    // selections.
                    screenDeleteButton.setEnabled(b);
                }
            }
        });
        // Replaces the placeholder model from initComponents with the live ScreenTableModel, then
        // applies the column widths and the name renderer.
        _resetScreenTableSettings();
        // Add ourselves as a listener to changes
        ScreenManager.addScreenListener(this);
        
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        screenToolBar = new javax.swing.JToolBar();
        screenNewButton = new javax.swing.JButton();
        screenDeleteButton = new javax.swing.JButton();
        screenDuplicateButton = new javax.swing.JButton();
        screenPrimaryButton = new javax.swing.JButton();
        screenUpButton = new javax.swing.JButton();
        screenDownButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        screenTable = new javax.swing.JTable();

        // A non-floatable toolbar cannot be dragged out of the tab.
        screenToolBar.setFloatable(false);
        screenToolBar.setRollover(true);
        screenToolBar.setToolTipText("Set Primary Screen");
        screenToolBar.setMaximumSize(new java.awt.Dimension(75, 47));
        screenToolBar.setMinimumSize(new java.awt.Dimension(75, 47));
        screenToolBar.setPreferredSize(new java.awt.Dimension(75, 47));

        screenNewButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/screen_new.png"))); // NOI18N
        screenNewButton.setText("New");
        screenNewButton.setToolTipText("Create New Screen");
        screenNewButton.setFocusable(false);
        screenNewButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        screenNewButton.setMaximumSize(new java.awt.Dimension(49, 45));
        screenNewButton.setMinimumSize(new java.awt.Dimension(49, 45));
        screenNewButton.setPreferredSize(new java.awt.Dimension(49, 45));
        screenNewButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        screenNewButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                screenNewButtonActionPerformed(evt);
            }
        });
        screenToolBar.add(screenNewButton);

        screenDeleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/screen_delete.png"))); // NOI18N
        screenDeleteButton.setText("Delete");
        screenDeleteButton.setToolTipText("Delete Screen");
        screenDeleteButton.setFocusable(false);
        screenDeleteButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        screenDeleteButton.setMaximumSize(new java.awt.Dimension(49, 45));
        screenDeleteButton.setMinimumSize(new java.awt.Dimension(49, 45));
        screenDeleteButton.setPreferredSize(new java.awt.Dimension(49, 45));
        screenDeleteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        screenDeleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                screenDeleteButtonActionPerformed(evt);
            }
        });
        screenToolBar.add(screenDeleteButton);

        screenDuplicateButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/screen_select.png"))); // NOI18N
        screenDuplicateButton.setText("Copy");
        screenDuplicateButton.setToolTipText("Duplicate Screen");
        // Copy, Primary, Up and Down start disabled and are turned on only by the selection
        // listener; New and Delete start enabled.
        screenDuplicateButton.setEnabled(false);
        screenDuplicateButton.setFocusable(false);
        screenDuplicateButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        screenDuplicateButton.setMaximumSize(new java.awt.Dimension(49, 45));
        screenDuplicateButton.setMinimumSize(new java.awt.Dimension(49, 45));
        screenDuplicateButton.setPreferredSize(new java.awt.Dimension(49, 45));
        screenDuplicateButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        screenDuplicateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                screenDuplicateButtonActionPerformed(evt);
            }
        });
        screenToolBar.add(screenDuplicateButton);

        screenPrimaryButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/screen_select.png"))); // NOI18N
        screenPrimaryButton.setText("Primary");
        screenPrimaryButton.setToolTipText("Set the selected screen as the primary screen.");
        screenPrimaryButton.setEnabled(false);
        screenPrimaryButton.setFocusable(false);
        screenPrimaryButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        screenPrimaryButton.setMinimumSize(new java.awt.Dimension(43, 45));
        screenPrimaryButton.setPreferredSize(new java.awt.Dimension(43, 45));
        screenPrimaryButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        screenPrimaryButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                screenPrimaryButtonActionPerformed(evt);
            }
        });
        screenToolBar.add(screenPrimaryButton);

        screenUpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/raise.png"))); // NOI18N
        screenUpButton.setText("Up");
        screenUpButton.setToolTipText("Changes Screen Order");
        screenUpButton.setEnabled(false);
        screenUpButton.setFocusable(false);
        screenUpButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        screenUpButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        screenUpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                screenUpButtonActionPerformed(evt);
            }
        });
        screenToolBar.add(screenUpButton);

        screenDownButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/lower.png"))); // NOI18N
        screenDownButton.setText("Down");
        screenDownButton.setToolTipText("Changes screen Order");
        screenDownButton.setEnabled(false);
        screenDownButton.setFocusable(false);
        screenDownButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        screenDownButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        screenDownButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                screenDownButtonActionPerformed(evt);
            }
        });
        screenToolBar.add(screenDownButton);

        // Placeholder four-by-four model; the constructor replaces it through
        // _resetScreenTableSettings.
        screenTable.setModel(new javax.swing.table.DefaultTableModel(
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
        screenTable.setFillsViewportHeight(true);
        jScrollPane1.setViewportView(screenTable);

        // Toolbar on top at a fixed 41-pixel height with no gap, and the table's scroll pane below
        // taking the remaining height; both span the full width.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(screenToolBar, javax.swing.GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)
            .addComponent(jScrollPane1)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(screenToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, 41, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void screenNewButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_screenNewButtonActionPerformed
        // The table is not touched here; it changes only through the listener callbacks below.
        ScreenManager.createNewScreen();
    }//GEN-LAST:event_screenNewButtonActionPerformed

    private void screenDeleteButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_screenDeleteButtonActionPerformed
        // Row indices are turned into names before anything is removed, so every lookup sees the
        // list as it stands; the manager then removes the screens by name.
        int [] screens = screenTable.getSelectedRows();
        ArrayList <String> screenNames = new ArrayList<String>();
        for(int index = 0; index < screens.length; index++)
        {
            Screen scr = ScreenManager.getScreenAtIndex(screens[index]);
            screenNames.add(scr.getScreenName());
        }
        ScreenManager.removeSelectedScreens(screenNames);
    }//GEN-LAST:event_screenDeleteButtonActionPerformed

    private void screenDuplicateButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_screenDuplicateButtonActionPerformed
        // Uses getSelectedRow, which the selection listener ensures is the only selected row
        // whenever this button is enabled.
        ScreenManager.duplicateScreen(ScreenManager.getScreenAtIndex(screenTable.getSelectedRow()));
    }//GEN-LAST:event_screenDuplicateButtonActionPerformed

    private void screenPrimaryButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_screenPrimaryButtonActionPerformed
        ScreenManager.setPrimaryScreen(ScreenManager.getScreenAtIndex(screenTable.getSelectedRow()));
    }//GEN-LAST:event_screenPrimaryButtonActionPerformed

    private void screenUpButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_screenUpButtonActionPerformed
        int selectedIndex = screenTable.getSelectedRow();
        // Moves the screen one slot toward the top, then selects the row it moved to so repeated
        // clicks keep moving the same screen. Up is enabled only when selectedIndex > 0, so the
        // new index is at least 0.
        ScreenManager.changeScreenOrder(screenTable.getSelectedRow(), -1);
        screenTable.getSelectionModel().setSelectionInterval(selectedIndex - 1,selectedIndex - 1);
    }//GEN-LAST:event_screenUpButtonActionPerformed

    private void screenDownButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_screenDownButtonActionPerformed
        int selectedIndex = screenTable.getSelectedRow();
        // Mirror of Up: Down is enabled only above the last row, so selectedIndex + 1 stays within
        // the table.
        ScreenManager.changeScreenOrder(screenTable.getSelectedRow(), 1);
        screenTable.getSelectionModel().setSelectionInterval(selectedIndex + 1,selectedIndex + 1);
    }//GEN-LAST:event_screenDownButtonActionPerformed

    /**
     * Callbacks rebuild the whole model instead of firing a row event, which also redraws the
     * underline and bold styling of the Name column.
     */
    @Override
    public void screenPrimaryChanged() {
        _resetScreenTableSettings();
    }

    /**
     * Resolution appears in none of the four columns, so nothing is refreshed.
     */
    @Override
    public void screenResolutionChanged(Screen screen) {
    }

    @Override
    public void screenAdded(Screen screen) {
        _resetScreenTableSettings();
    }
    
    @Override
    public void screenRemoved(Screen screen) {
        _resetScreenTableSettings();
    }

    @Override
    public void screenRenamed(Screen screen) {
        _resetScreenTableSettings();
    }

    @Override
    public void screenVisibilityChanged(Screen screen) {
        _resetScreenTableSettings();
    }

    @Override
    public void screenListReordered() {
    }

    @Override
    public void activeScreenChanged(Screen screen) {
        _resetScreenTableSettings();
    }

    /**
     * Registers again when the tab is shown; the constructor has already registered once.
     */
    @Override
    public void onShow() {
        ScreenManager.addScreenListener(this);
    }

    @Override
    public void onHide() {
        // The listener is detached only while DesignerManager reports a screen window; otherwise
        // the panel stays registered while hidden.
        if(DesignerManager.getScreenWindow() != null)
        {
            ScreenManager.removeScreenListener(this);
        }
    }
    
    @Override
    public void updateTab() {
    }

    @Override
    public void screenListChanged() {
        _resetScreenTableSettings();
    }

    /**
     * Reads every cell straight from ScreenManager on demand and holds no row data; its only state
     * is its own listener list.
     */
    class ScreenTableModel implements javax.swing.table.TableModel {

        /**
         * JTable adds itself here when the model is installed, and notifyListeners reports edits
         * to everything in this list.
         */
        List <TableModelListener> _listeners = new ArrayList<TableModelListener>();
        
        public ScreenTableModel() {
        }
        
        @Override
        public int getRowCount() {
            return ScreenManager.getScreenCount();
        }

        @Override
        public int getColumnCount() {
            // Fixed order of 0 Export, 1 Visible, 2 Name, 3 View; the switches below and the
            // constructor's View click check rely on it.
            return 4;
        }

        @Override
        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case 0: {
                    return "Export";
                }
                case 1: {
                    return "Visible";
                }
                case 2: {
                    return "Name";
                }
                case 3: {
                    return "View";
                }
            }
            return null;
        }

        /**
         * Boolean makes JTable draw and edit columns 0 and 1 as checkboxes, and Icon makes column
         * 3 draw the image.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case 0: {
                    return Boolean.class;
                }
                case 1: {
                    return Boolean.class;
                }
                case 2: {
                    return String.class;
                }
                case 3: {
                    return Icon.class;
                }
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Export, Visible and Name can be edited in place; View cannot, so clicking it only
            // triggers the thumbnail handler. Any other column index stays false.
            boolean isEditable = false;
            switch (columnIndex) {
                case 0: {
                    isEditable = true;
                    break;
                }
                case 1: {
                    isEditable = true;
                    break;
                }
                case 2: {
                    isEditable = true;
                    break;
                }
                case 3: {
                    isEditable = false;
                    break;
                }
            }
            return isEditable;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            
            if (columnIndex == 0) {
                return ScreenManager.getScreenAtIndex(rowIndex).getExport();
            }
            if (columnIndex == 1) {
                return ScreenManager.getScreenAtIndex(rowIndex).getScreenVisible();
            }
            if (columnIndex == 2) {
                return ScreenManager.getScreenAtIndex(rowIndex).getScreenName();
            }
            if (columnIndex == 3) {
                // The same shared icon fills every row of the View column.
                return ScreenManagerPanel.this.image;
            }
            return null;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            Screen screen = ScreenManager.getScreenAtIndex(rowIndex);
            if (columnIndex == 0) {
                // Export ignores aValue and asks the manager to toggle the current state, so each
                // committed edit flips it once.
                ScreenManager.toggleScreenExport(screen);
            } else if (columnIndex == 1) {
                ScreenManager.setScreenVisible(screen,(Boolean)aValue);
            } else if (columnIndex == 2) {
               // The rename identifies the screen by its current name, read before the change is
               // made.
               ScreenManager.renameScreen(screen.getScreenName(),(String) aValue);
            }
            // Reports a single-cell update after the manager has applied the edit.
            notifyListeners(rowIndex,columnIndex);
        }

        @Override
        public void addTableModelListener(TableModelListener l) {
            this._listeners.add(l);
        }

        @Override
        public void removeTableModelListener(TableModelListener l) {
            this._listeners.remove(l);
        }

        public void notifyListeners(int row, int col) {
           // A (row, column) event marks one cell as updated.
           TableModelEvent evt = new TableModelEvent(this, row, col);
           Iterator <TableModelListener> lItr = _listeners.iterator();
           while(lItr.hasNext())
           {
               (lItr.next()).tableChanged(evt);
           }
        }
    }
    
    /**
     * JTable rebuilds its columns from each new model, so widths and the Name renderer must be
     * reapplied after every setModel. Setting width, preferred, min and max to one value pins
     * Export and Visible at 60 pixels and View at 40, leaving Name to take the rest. Installing a
     * fresh model also drops the current selection.
     */
    private void _resetScreenTableSettings(){
        //resize the screen table columns
        screenTable.setModel(new ScreenTableModel());
        screenTable.getColumnModel().getColumn(0).setWidth(60);
        screenTable.getColumnModel().getColumn(0).setPreferredWidth(60);
        screenTable.getColumnModel().getColumn(0).setMinWidth(60);
        screenTable.getColumnModel().getColumn(0).setMaxWidth(60);
        screenTable.getColumnModel().getColumn(1).setWidth(60);
        screenTable.getColumnModel().getColumn(1).setPreferredWidth(60);
        screenTable.getColumnModel().getColumn(1).setMinWidth(60);
        screenTable.getColumnModel().getColumn(1).setMaxWidth(60);
        screenTable.getColumnModel().getColumn(2).setCellRenderer(new ScreenNameRenderer());
        screenTable.getColumnModel().getColumn(3).setWidth(40);
        screenTable.getColumnModel().getColumn(3).setPreferredWidth(40);
        screenTable.getColumnModel().getColumn(3).setMinWidth(40);
        screenTable.getColumnModel().getColumn(3).setMaxWidth(40);
    }
    
    /**
     * One JLabel is reused for every Name cell, so each call must reset every property it changes.
     */
    class ScreenNameRenderer extends DefaultTableCellRenderer
    {
        JLabel label = new JLabel();   
        /**
         * Base font, taken from the label on first use; styles are derived from it each time, so
         * underline and bold never pile up across calls.
         */
        Font original = null;
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
             boolean hasFocus, int row, int column) {
            // Looks up the screen by row index, as the model does, to read its primary and active
            // flags.
            Screen screen = ScreenManager.getScreenAtIndex(row);
            
            if(original == null)
                original = label.getFont();
            
            Font fnt = null;
            String tooltip = "";
            if(screen.getPrimary())
            {
                // Underline screen name for primary
                Map <TextAttribute,Object> attributes = (Map<TextAttribute,Object>)original.getAttributes();
                // Underline is set through the font's attribute map, since Font has no style
                // constant for it.
                attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
                fnt = original.deriveFont(attributes);
                tooltip += "primary";
            }
            // Bold is derived on top of the underlined font when the screen is both primary and
            // active.
            if(screen.getActive())
            {
                // Bold screen name for active
                if(fnt == null)
                    fnt = original.deriveFont(Font.BOLD);
                else
                    fnt = fnt.deriveFont(Font.BOLD);
                // The tooltip reads "primary", "active", or "primary, active" when both flags are
                // set.
                if(!tooltip.isEmpty())
                    tooltip += ", ";
                tooltip += "active";
            }
            // With neither flag, the tooltip is cleared, since the shared label may still hold one
            // from an earlier row.
            if(tooltip.isEmpty()){
                tooltip = null;
                label.setToolTipText(tooltip);
            }
            
            // Opaque so the background colours set below are actually painted.
            label.setOpaque(true);
            label.setFont(fnt);
            // Adds a 5-pixel left inset before the name text.
            label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            label.setText((String)value);
            if(tooltip != null)
            {
                label.setToolTipText(tooltip);
            }
            // Colours come from the system palette, not from the table's own selection colours.
            if (isSelected)
            {
                label.setBackground(SystemColor.textHighlight);
                label.setForeground(SystemColor.textHighlightText);
            }
            else
            {
                label.setBackground(SystemColor.window);
                label.setForeground(SystemColor.controlText);
            }   
            return label;
        }       
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton screenDeleteButton;
    private javax.swing.JButton screenDownButton;
    private javax.swing.JButton screenDuplicateButton;
    private javax.swing.JButton screenNewButton;
    private javax.swing.JButton screenPrimaryButton;
    private javax.swing.JTable screenTable;
    private javax.swing.JToolBar screenToolBar;
    private javax.swing.JButton screenUpButton;
    // End of variables declaration//GEN-END:variables
    
    ImageIcon image;
}
