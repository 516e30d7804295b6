/*
 * Shows every screen known to ScreenManager as one row of a four-column table (export flag,
 * visibility flag, name, preview icon), under a toolbar that creates, deletes, duplicates,
 * promotes and reorders screens. The table model keeps no copy of the data: each cell is read from
 * and written back to ScreenManager by row index. As a ScreenManager listener, the window answers
 * most change notifications by firing a whole-table event through rebuild. Because that event
 * makes JTable recreate its columns and drop the selection, rebuild saves the selected screens by
 * name, restores them afterwards and reapplies column widths and renderers. Button enablement
 * follows the selection, and hovering the preview column shows a half-size picture of the screen,
 * drawn by ScreenPainter, in a custom tooltip.
 */
package com.microchip.mhgc.window;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.macro.Macro;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.screen.ScreenPainter;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This class is the GUI code for the Screen Management tab
 * 
 */
public class ScreenManagerWindow extends ManagementWindow.ManagementWindowTab implements ScreenManager.Listener
{

    /**
     * Icon returned as the value of every cell in column 3; the thumbnail renderer does not draw
     * this value and loads its own copy of the same resource instead.
     */
    ImageIcon image;
    /**
     * Model installed on screenTable; the listener callbacks and updateTab refresh the table
     * through its rebuild method.
     */
    ScreenTableModel model;
    /**
     * The live table; the constructor makes it the scroll pane's view in place of tablePH.
     */
    JTable screenTable;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar.Separator jSeparator2;
    private javax.swing.JButton screenActiveButton;
    private javax.swing.JButton screenDeleteButton;
    private javax.swing.JButton screenDownButton;
    private javax.swing.JButton screenDuplicateButton;
    private javax.swing.JButton screenNewButton;
    private javax.swing.JButton screenPrimaryButton;
    private javax.swing.JToolBar screenToolBar;
    private javax.swing.JButton screenUpButton;
    /**
     * Empty four-row table that fills the scroll pane only until the constructor swaps in
     * screenTable.
     */
    private javax.swing.JTable tablePH;

    public ScreenManagerWindow()
    {
        tabName = "Screens";

        // Must run first: it creates jScrollPane1 and the buttons that the rest of the constructor
        // and updateButtonStates use.
        initComponents();

        image = new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/image_icon.png"));

        // Overrides createToolTip so that hovering over column 3 yields an image tooltip; other
        // cells fall back to the default text tooltip.
        screenTable = new JTable()
        {
            public JToolTip createToolTip()
            {
                Point p = getMousePosition();

                // getMousePosition is null when the pointer is no longer over the table, so there
                // is no cell to preview.
                if (p == null)
                {
                    return super.createToolTip();
                }

                int hitColumnIndex = columnAtPoint(p);
                int hitRowIndex = rowAtPoint(p);

                JToolTip tip = createCustomTooltip(this, hitRowIndex, hitColumnIndex, editorComp);

                if (tip != null)
                {
                    return tip;
                }
                else
                {
                    return super.createToolTip();
                }
            }
        };

        model = new ScreenTableModel();
        // Setting the model makes JTable create its four columns from it; reapplyColumnSettings
        // below relies on those columns existing.
        screenTable.setModel(model);
        // Stretching the table over the whole viewport lets clicks below the last row reach the
        // mouse listener that clears the selection.
        screenTable.setFillsViewportHeight(true);
        screenTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        screenTable.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Column order is fixed because the model, the renderers and the getValueAt(row, 2) calls
        // all address columns by position.
        screenTable.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(screenTable);

        // Column 2 is the only String column, so this renderer draws only screen names.
        screenTable.setDefaultRenderer(String.class, new ScreenNameRenderer());

        reapplyColumnSettings();

        // A click that lands on no row (rowAtPoint returns -1) deselects everything, which also
        // disables the selection-dependent buttons through the selection listener below.
        screenTable.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                int row = screenTable.rowAtPoint(e.getPoint());
                if (row == -1)
                {
                    screenTable.clearSelection();
                }
            }
        });

        screenTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent evt)
            {
                //Ignore extra messages.
                if (evt.getValueIsAdjusting())
                {
                    return;
                }

                // Runs once per settled selection change, so the button states match the final
                // selection rather than each step of a drag.
                updateButtonStates();
            }
        });

        // Registers for screen notifications so the table tracks changes made elsewhere; onShow
        // registers again and onHide may unregister.
        ScreenManager.addListener(this);
    }

    /**
     * Builds the toolbar and the tablePH table, then lays them out with the toolbar on top at a
     * fixed 30-pixel height, a 2-pixel gap, and the scroll pane taking the remaining height. Only
     * screenNewButton starts enabled; updateButtonStates enables the rest according to the
     * selection.
     */
    private void initComponents()
    {

        screenToolBar = new javax.swing.JToolBar();
        screenNewButton = new javax.swing.JButton();
        screenDeleteButton = new javax.swing.JButton();
        screenDuplicateButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        screenPrimaryButton = new javax.swing.JButton();
        screenActiveButton = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        screenUpButton = new javax.swing.JButton();
        screenDownButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        tablePH = new javax.swing.JTable();

        screenToolBar.setFloatable(false);
        screenToolBar.setRollover(true);
        screenToolBar.setToolTipText("Set Primary Screen");
        screenToolBar.setMaximumSize(new java.awt.Dimension(75, 47));
        screenToolBar.setMinimumSize(new java.awt.Dimension(75, 47));
        screenToolBar.setPreferredSize(new java.awt.Dimension(75, 47));

        screenNewButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png"))); // NOI18N
        screenNewButton.setToolTipText("Create New Screen");
        screenNewButton.setFocusable(false);
        screenNewButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        screenNewButton.setMaximumSize(new java.awt.Dimension(29, 27));
        screenNewButton.setMinimumSize(new java.awt.Dimension(29, 27));
        screenNewButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        screenNewButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                screenNewButtonActionPerformed(evt);
            }
        });
        screenToolBar.add(screenNewButton);

        screenDeleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_delete.png"))); // NOI18N
        screenDeleteButton.setToolTipText("Delete Screen");
        screenDeleteButton.setEnabled(false);
        screenDeleteButton.setFocusable(false);
        screenDeleteButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        screenDeleteButton.setMaximumSize(new java.awt.Dimension(29, 27));
        screenDeleteButton.setMinimumSize(new java.awt.Dimension(29, 27));
        screenDeleteButton.setPreferredSize(new java.awt.Dimension(49, 45));
        screenDeleteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        screenDeleteButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                screenDeleteButtonActionPerformed(evt);
            }
        });
        screenToolBar.add(screenDeleteButton);

        screenDuplicateButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/edit-copy-3.png"))); // NOI18N
        screenDuplicateButton.setToolTipText("Duplicate Screen");
        screenDuplicateButton.setEnabled(false);
        screenDuplicateButton.setFocusable(false);
        screenDuplicateButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        screenDuplicateButton.setMaximumSize(new java.awt.Dimension(29, 27));
        screenDuplicateButton.setMinimumSize(new java.awt.Dimension(29, 27));
        screenDuplicateButton.setPreferredSize(new java.awt.Dimension(49, 45));
        screenDuplicateButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        screenDuplicateButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                screenDuplicateButtonActionPerformed(evt);
            }
        });

        screenToolBar.add(screenDuplicateButton);
        screenToolBar.add(jSeparator1);

        screenPrimaryButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/screen_select.png"))); // NOI18N
        screenPrimaryButton.setToolTipText("Set the selected screen as the primary screen.");
        screenPrimaryButton.setEnabled(false);
        screenPrimaryButton.setFocusable(false);
        screenPrimaryButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        screenPrimaryButton.setMinimumSize(new java.awt.Dimension(29, 27));
        screenPrimaryButton.setPreferredSize(new java.awt.Dimension(43, 45));
        screenPrimaryButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        screenPrimaryButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                screenPrimaryButtonActionPerformed(evt);
            }
        });
        screenToolBar.add(screenPrimaryButton);

        screenActiveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/application-edit.png"))); // NOI18N
        screenActiveButton.setToolTipText("Set Screen Active");
        screenActiveButton.setEnabled(false);
        screenActiveButton.setFocusable(false);
        screenActiveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        screenActiveButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        screenActiveButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                screenActiveButtonActionPerformed(evt);
            }
        });
        screenToolBar.add(screenActiveButton);
        screenToolBar.add(jSeparator2);

        screenUpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/raise.png"))); // NOI18N
        screenUpButton.setToolTipText("Changes Screen Order");
        screenUpButton.setEnabled(false);
        screenUpButton.setFocusable(false);
        screenUpButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        screenUpButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        screenUpButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                screenUpButtonActionPerformed(evt);
            }
        });
        screenToolBar.add(screenUpButton);

        screenDownButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/lower.png"))); // NOI18N
        screenDownButton.setToolTipText("Changes screen Order");
        screenDownButton.setEnabled(false);
        screenDownButton.setFocusable(false);
        screenDownButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        screenDownButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        screenDownButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                screenDownButtonActionPerformed(evt);
            }
        });
        screenToolBar.add(screenDownButton);

        tablePH.setModel(new javax.swing.table.DefaultTableModel(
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
        tablePH.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tablePH.setFillsViewportHeight(true);
        tablePH.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jScrollPane1.setViewportView(tablePH);
        if (tablePH.getColumnModel().getColumnCount() > 0)
        {
            tablePH.getColumnModel().getColumn(0).setResizable(false);
            tablePH.getColumnModel().getColumn(1).setResizable(false);
            tablePH.getColumnModel().getColumn(2).setResizable(false);
            tablePH.getColumnModel().getColumn(3).setResizable(false);
        }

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
                .addComponent(screenToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE))
        );
    }

    private void screenNewButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        ScreenManager.createNewScreen();
    }

    /**
     * Deletes every selected row after a yes/no confirmation; any answer other than Yes, including
     * closing the dialog, cancels without changes.
     */
    private void screenDeleteButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        int screens[] = screenTable.getSelectedRows();

        //build a list of the names we need to delete
        ArrayList<String> screenNames = new ArrayList<>();
        // Row indices are turned into screen names before the dialog, so removal is requested by
        // name rather than by row position. Example: rows 0 and 2 selected in a list A, B, C give
        // the names [A, C].
        for (int index = 0; index < screens.length; index++)
        {
            Screen scr = ScreenManager.getScreenAtIndex(screens[index]);
            screenNames.add(scr.getScreenName());
        }

        //!!WARNING! !!DANGER!!
        String title = "Remove Selected Screens?";
        String message = "Are you sure you want to delete the selected screens?  This action can not be undone.";
        if (JOptionPane.showConfirmDialog(UI.getRootWindow(), message, title, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
        {
            return;
        }

        ScreenManager.removeSelectedScreens(screenNames);
    }

    /**
     * getSelectedRow returns the lowest selected index; this button is enabled only when exactly
     * one row is selected.
     */
    private void screenDuplicateButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        //copy old screen
        ScreenManager.duplicateScreen(ScreenManager.getScreenAtIndex(screenTable.getSelectedRow()));
    }

    /**
     * Enabled only for a single selected row that is not already the primary screen.
     */
    private void screenPrimaryButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        ScreenManager.setPrimaryScreen(ScreenManager.getScreenAtIndex(screenTable.getSelectedRow()));
    }

    /**
     * Moves the first selected screen one place up and keeps it selected at its new row: row 3
     * moves to 2 and row 2 is then selected. With one row selected the button is disabled on row
     * 0; with several selected, only the lowest moves and the selection collapses to its new
     * position.
     */
    private void screenUpButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        int selectedIndex = screenTable.getSelectedRow();
        ScreenManager.changeScreenOrder(screenTable.getSelectedRow(), -1);
        screenTable.getSelectionModel().setSelectionInterval(selectedIndex - 1, selectedIndex - 1);
    }

    /**
     * Mirror of the up action: row 1 moves to 2 and row 2 is then selected; with one row selected
     * the button is disabled on the last row.
     */
    private void screenDownButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        int selectedIndex = screenTable.getSelectedRow();
        ScreenManager.changeScreenOrder(screenTable.getSelectedRow(), +1);
        screenTable.getSelectionModel().setSelectionInterval(selectedIndex + 1, selectedIndex + 1);
    }

    /**
     * Enabled only for a single selected row that is not already the active screen.
     */
    private void screenActiveButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        int selectedIndex = screenTable.getSelectedRow();
        ScreenManager.setActiveScreen(ScreenManager.getScreenAtIndex(selectedIndex));
    }

    /*
     ==========
     Screen Manager Listener Implementation
     Screen Resolution Screen Added Screen Removed Screen Order
     Screen Export Screen Visability Screen Primary Screen Name
     active screen changed
     screen layer state changed
     screen list changed
     ==========
     */
    @Override
    public void screenPrimaryChanged()
    {
        // A primary change alters the underline and tooltip of the name cells, so the whole table
        // is refreshed.
        model.rebuild();

    }
    /**
     * The export flag is column 0; rebuilding refreshes it along with the rest of the table.
     */
    public void screenExportChanged()
    {
        model.rebuild();
    }
    /**
     * Resolution, reorder, layer, widget, event and macro notifications leave the table untouched;
     * only the callbacks that call model.rebuild refresh it.
     */
    @Override
    public void screenResolutionChanged(Screen screen)
    {
    }

    @Override
    public void screenAdded(Screen screen)
    {
        model.rebuild();
    }

    @Override
    public void screenRemoved(Screen screen)
    {
        model.rebuild();
    }

    @Override
    public void screenRenamed(Screen screen, String oldName, String newName)
    {
        model.rebuild();
    }

    @Override
    public void screenVisibilityChanged(Screen screen)
    {
        model.rebuild();
    }

    @Override
    public void screenListReordered()
    {

    }

    @Override
    public void activeScreenChanged(Screen screen)
    {
        // An active-screen change alters which name cell is bold and which carries the "active"
        // tooltip.
        model.rebuild();
    }

    public void screenLayerStateChanged()
    {
    }

    /**
     * Registers each time the tab is shown; onHide is its counterpart.
     */
    @Override
    public void onShow()
    {
        ScreenManager.addListener(this);
    }

    /**
     * Unregisters only while DesignerManager has a screen window; otherwise the listener stays
     * registered.
     */
    @Override
    public void onHide()
    {
        if (DesignerManager.getScreenWindow() != null)
        {
            ScreenManager.removeScreenListener(this);
        }
    }

    @Override
    public void screenListChanged()
    {
        model.rebuild();
    }

    @Override
    public void widgetsAdded(Screen screen, List<Widget> widgets)
    {
    }

    @Override
    public void widgetsRemoved(Screen screen, List<Widget> widgets)
    {
    }

    @Override
    public void widgetRenamed(Screen screen, String oldName, String newName)
    {
    }

    @Override
    public void widgetChildrenReordered(Screen screen, Widget parent)
    {
    }

    @Override
    public void eventModified(Screen screen, Event event)
    {
    }

    @Override
    public void macroModified(Screen screen, Macro macro)
    {
    }

    /**
     * TableModel backed directly by ScreenManager: row i is the screen at index i, and nothing is
     * cached, so every change must be announced through notifyListeners for the table to redraw.
     */
    class ScreenTableModel implements TableModel
    {

        /**
         * Listeners the JTable registers when the model is set; notifyListeners sends each event
         * to all of them in list order.
         */
        List<TableModelListener> _listeners = new ArrayList<TableModelListener>();

        public ScreenTableModel()
        {
        }

        @Override
        public int getRowCount()
        {
           // Zero screens gives an empty table; every row index the table asks for is below this
           // count.
           return ScreenManager.getScreenCount();
        }

        @Override
        public int getColumnCount()
        {
            return 4;
        }

        @Override
        public String getColumnName(int columnIndex)
        {
            switch(columnIndex)
            {
                case 0:
                    return "Export";
                case 1:
                    return "Visible";
                case 2:
                    return "Name";
                case 3:
                    return "View";
            }
            // Indices outside 0 to 3 get null; the table never asks for them because
            // getColumnCount is 4.
            return null;
        }

        /**
         * Boolean columns get JTable's default check-box renderer and editor, String goes to
         * ScreenNameRenderer, and Object is covered by the ImageThumbnailRenderer set on column 3
         * in reapplyColumnSettings.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            switch(columnIndex)
            {
                case 0:
                    return Boolean.class;
                case 1:
                    return Boolean.class;
                case 2:
                    return String.class;
                case 3:
                    return Object.class;
            }
            return null;
        }

        /**
         * Export, visibility and name are edited in place in the table; the preview column is not
         * editable.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            boolean isEditable = false;

            switch(columnIndex)
            {
                case 0:
                    isEditable = true;
                    break;
                case 1:
                    isEditable = true;
                    break;
                case 2:
                    isEditable = true;
                    break;
                case 3:
                    isEditable = false;
                    break;
            }

            return isEditable;
        }

        /**
         * Values come straight from the screen at this row, so they are always current; column 3
         * returns the same shared icon for every row.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            if(columnIndex == 0)
            {
                return ScreenManager.getScreenAtIndex(rowIndex).getExport();
            }
            if(columnIndex == 1)
            {
                return ScreenManager.getScreenAtIndex(rowIndex).getScreenVisible();
            }
            if(columnIndex == 2)
            {
                return ScreenManager.getScreenAtIndex(rowIndex).getScreenName();
            }
            if(columnIndex == 3)
            {
                return image;
            }
            return null;
        }

        /**
         * Writes an edit back into ScreenManager, then fires an update event for the edited cell.
         */
        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
            // Fetched before the branches so the rename in column 2 can still pass the screen's
            // old name.
            Screen screen = ScreenManager.getScreenAtIndex(rowIndex);
            if(columnIndex == 0)
            {
                // A check-box edit flips the displayed value, so toggling here gives the state the
                // user clicked to; aValue is not read for this column.
                ScreenManager.toggleScreenExport(screen);
            }
            else if(columnIndex == 1)
            {
                ScreenManager.setScreenVisible(screen, (Boolean)aValue);
            }
            else if(columnIndex == 2)
            {
                // Renames by looking the screen up under its current name; the new name is the
                // text the cell editor returned.
                ScreenManager.renameScreen(screen.getScreenName(), (String)aValue);
            }

            // Fires an update for this one cell, with the selection saved and restored around it.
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
         * Saves the selected screen names, sends the event, then reselects rows whose names are in
         * the saved list. Row -1 is TableModelEvent.HEADER_ROW: JTable then clears the selection
         * and recreates its columns, which is why both this reselect and the column reapply in
         * rebuild are needed.
         */
        public void notifyListeners(int row, int col)
        {
            List<String> names = getSelectedScreens();

            TableModelEvent evt = new TableModelEvent(this, row, col);
            Iterator<TableModelListener> lItr = _listeners.iterator();
            while(lItr.hasNext())
            {
                (lItr.next()).tableChanged(evt);
            }

            setSelectedScreens(names);
        }

        /**
         * Whole-table refresh: a header-row event makes the table re-read the row count, cells and
         * columns, then the widths, resizability and thumbnail renderer that the recreated columns
         * lack are restored.
         */
        public void rebuild()
        {
            notifyListeners(-1, -1);
            reapplyColumnSettings();
        }
    }//end class ScreenTableModel

    /**
     * Returns the names shown in column 2 for the selected rows, in ascending row order; the list
     * is empty when nothing is selected.
     */
    List<String> getSelectedScreens()
    {
        List<String> screenNames = new ArrayList<String>();

        //we need to preserve the selected indices. the best way to do that
        //is to store the selected *screen*, then reselect in the model later.
        int[] rows = screenTable.getSelectedRows();
        if(rows == null)
        {
            return screenNames;
        }
        for(int i = 0; i < rows.length; i++)
        {
            // A row selected before its screen was removed is past the end of the list now.
            if(rows[i] < model.getRowCount())
            {
                screenNames.add((String) screenTable.getValueAt(rows[i], 2));
            }
        }

        return screenNames;
    }

    /**
     * Adds each row whose name is in the list to the current selection without clearing it first.
     * After a header-row event the selection is already empty. Example: saved [B] over rows A, B,
     * C selects row 1; names no longer present simply match nothing.
     */
    void setSelectedScreens(List<String> screenNames)
    {
        for(int i = 0; i < model.getRowCount(); i++)
        {
            if(screenNames.contains((String) screenTable.getValueAt(i, 2)))
            {
                screenTable.addRowSelectionInterval(i, i);
            }
        }
    }

    /**
     * Tooltip whose look comes from ImageToolTipUI, so it shows the preview image instead of text.
     */
    static class ImageToolTip extends JToolTip
    {

        public ImageToolTip()
        {
            setUI(new ImageToolTipUI());
        }
    }

    /**
     * Half-size preview of the most recently hovered screen, shared by every tooltip.
     * createCustomTooltip sets it and ImageToolTipUI reads it, so it must be non-null by the time
     * the tooltip is sized or painted.
     */
    static BufferedImage previewImg;

    static class ImageToolTipUI extends javax.swing.plaf.ToolTipUI
    {

        /**
         * Draws the image at the origin with a one-pixel dark gray frame; width - 1 and height - 1
         * keep the frame inside the image bounds.
         */
        @Override
        public void paint(Graphics g, JComponent c)
        {
            g.drawImage(previewImg, 0, 0, null);
            g.setColor(Color.darkGray);
            g.drawRect(0, 0, previewImg.getWidth() - 1, previewImg.getHeight() - 1);
        }

        @Override
        public Dimension getPreferredSize(JComponent c)
        {
            // The tooltip is exactly the size of the preview, for example 400 by 240 for an 800 by
            // 480 screen.
            return new Dimension(previewImg.getWidth(), previewImg.getHeight());
        }
    }

    /**
     * For column 3, builds the preview and then returns the tooltip created by that cell's
     * renderer component; other columns return null, so the table falls back to its default
     * tooltip.
     */
    JToolTip createCustomTooltip(JTable table, int row, int col, Component c)
    {
        if (col == 3)
        {
            // Renders the screen at this row to an image each time a tooltip is created, so the
            // preview reflects the screen's current contents.
            Screen screen = ScreenManager.getScreenAtIndex(row);
            BufferedImage img = ScreenPainter.screenToImage(screen);
            int w = img.getWidth();
            int h = img.getHeight();

            // Integer halving: an 800 by 480 screen gives a 400 by 240 target, and an odd width of
            // 801 gives 400.
            previewImg = new BufferedImage(w / 2, h / 2, BufferedImage.TYPE_INT_ARGB);

            java.awt.geom.AffineTransform at = new java.awt.geom.AffineTransform();
            at.scale(0.5, 0.5);
            // Bilinear filtering at scale 0.5 fills the target; filter returns the destination
            // image it was given.
            AffineTransformOp scaleOp = new AffineTransformOp(at, AffineTransformOp.TYPE_BILINEAR);
            previewImg = scaleOp.filter(img, previewImg);

            //silly way to construct a custom tooltip. TODO: improve on this scaling
            
            TableCellRenderer renderer = table.getCellRenderer(row, col);
            // prepareRenderer sets up the column 3 renderer for this cell, and its label creates
            // an ImageToolTip; the cast to JLabel holds only while that column uses a JLabel-based
            // renderer.
            Component component = table.prepareRenderer(renderer, row, col);
            JLabel label = (JLabel) component;
            return label.createToolTip();
        }
        return null;
    }
    
    /**
     * Renderer for column 3: draws a fixed icon centred in the cell and gives the cell tooltip
     * text, so JTable shows a tooltip there whose content comes from createCustomTooltip.
     */
    static class ImageThumbnailRenderer extends DefaultTableCellRenderer
    {
        /**
         * One label shared by every instance; reapplyColumnSettings creates a new renderer on each
         * call, and the constructor's early return keeps the existing label.
         */
        static JLabel label;
        public ImageThumbnailRenderer()
        {
            if(label != null)
            {
                return;
            }
            //the label's tooltip shows the scaled screen preview
            label = new JLabel()
            {
                public JToolTip createToolTip()
                {
                    return new ImageToolTip();
                }
            };
            label.setToolTipText("asdf");
            label.setHorizontalAlignment(JLabel.CENTER);
            label.setVerticalAlignment(JLabel.CENTER);
            label.setOpaque(true);
            label.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/image_icon.png")));        
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
        {
            // A per-cell, non-null text lets JTable's tooltip lookup find a tip for this cell; the
            // text is never drawn, because ImageToolTipUI paints only the image.
            label.setToolTipText(row + ", " + column);
            
            if(isSelected)
            {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            }
            else
            {
                label.setBackground(java.awt.SystemColor.control);
                label.setForeground(java.awt.SystemColor.textText);
            }
            return label;
        }
    }
    
    /**
     * Renderer for the name column: the primary screen is underlined, the active one bold, and a
     * screen that is both gets both, with a tooltip naming those roles.
     */
    static class ScreenNameRenderer extends DefaultTableCellRenderer
    {
        /**
         * Shared across instances, like the thumbnail label; the constructor of the window
         * installs one renderer for String columns.
         */
        static JLabel label;
        
        /**
         * Label font captured on the first render, before any derived font is set, so each derived
         * font starts from the plain one instead of building on the previous cell's font.
         */
        Font original = null;
        
        public ScreenNameRenderer()
        {
            if(label != null)
            {
                return;
            }
            
            label = new JLabel();
        }
        
        @Override
        public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
        {
            // Looks the screen up by row index, which matches the model index because the table
            // installs no row sorter.
            Screen screen = ScreenManager.getScreenAtIndex(row);
            
            if(original == null)
            {
                original = label.getFont();
            }
            
            //build tooltip for primary/active
            Font fnt = null;
            String tooltip = "";
            // Example: a primary-only screen gets the tooltip "primary" and an underlined font;
            // primary and active give "primary, active" in bold underline; neither leaves fnt null
            // and clears the tooltip.
            if(screen.getPrimary())
            {
                Map attributes = original.getAttributes();
                attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
                fnt = original.deriveFont(attributes);
                tooltip += "primary";
            }
            if(screen.getActive())
            {
                if(fnt == null)
                {
                    fnt = original.deriveFont(Font.BOLD);
                }
                else
                {
                    fnt = fnt.deriveFont(Font.BOLD);
                }
                if(!tooltip.isEmpty()) tooltip += ", ";
                tooltip += "active";
            }
            // With neither role, the tooltip is cleared here so a previous cell's text does not
            // carry over to this one.
            if(tooltip.isEmpty())
            {
                tooltip = null;
                label.setToolTipText(tooltip);
            }
                
            label.setOpaque(true);
            label.setFont(fnt);
            // A 5-pixel left inset keeps the name off the cell edge.
            label.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
            label.setText((String)value);
                
            if(tooltip != null)
            {
                label.setToolTipText(tooltip);
            }
            
            if(isSelected)
            {
                label.setBackground(java.awt.SystemColor.textHighlight);
                label.setForeground(java.awt.SystemColor.textHighlightText);
            }
            else
            {
                label.setBackground(java.awt.SystemColor.window);
                label.setForeground(java.awt.SystemColor.controlText);
            }
            return label;
        }
    }

    /**
     * Refreshes the table when the tab is updated; rebuild already reapplies the column settings,
     * and the repaint redraws cells whose fonts or previews changed.
     */
    @Override
    public void updateTab()
    {
        model.rebuild();
        reapplyColumnSettings();
        screenTable.repaint();
    }

    /**
     * Fixes columns 0 and 1 at 50 pixels and column 3 at 40 by setting equal min, max and
     * preferred widths, which leaves the rest of the width to the name column under
     * AUTO_RESIZE_SUBSEQUENT_COLUMNS. It also reinstalls the thumbnail renderer; it is needed
     * after every column recreation, since new columns come back with default widths and
     * renderers.
     */
    void reapplyColumnSettings()
    {
        TableColumnModel tcm = screenTable.getColumnModel();
        tcm.getColumn(0).setWidth(50);
        tcm.getColumn(0).setPreferredWidth(50);
        tcm.getColumn(0).setResizable(false);
        tcm.getColumn(0).setMinWidth(50);
        tcm.getColumn(0).setMaxWidth(50);

        tcm.getColumn(1).setWidth(50);
        tcm.getColumn(1).setPreferredWidth(50);
        tcm.getColumn(1).setResizable(false);
        tcm.getColumn(1).setMinWidth(50);
        tcm.getColumn(1).setMaxWidth(50);

        tcm.getColumn(2).setResizable(false);


        tcm.getColumn(3).setCellRenderer(new ImageThumbnailRenderer());
        tcm.getColumn(3).setResizable(false);

        tcm.getColumn(3).setWidth(40);
        tcm.getColumn(3).setPreferredWidth(40);
        tcm.getColumn(3).setMinWidth(40);
        tcm.getColumn(3).setMaxWidth(40);
    }

    /**
     * Disables every selection-dependent button, then re-enables by selection: delete for any
     * selection; duplicate, active and primary only for a single row; up and down by position for
     * a single row and unconditionally for several.
     */
    void updateButtonStates()
    {
        screenDeleteButton.setEnabled(false);
        screenDuplicateButton.setEnabled(false);

        screenPrimaryButton.setEnabled(false);
        screenActiveButton.setEnabled(false);
        screenUpButton.setEnabled(false);
        screenDownButton.setEnabled(false);

        int[] selectedRows = screenTable.getSelectedRows();

        if (selectedRows == null || selectedRows.length == 0)
        {
            return;
        }

        //copy button
        if (selectedRows.length == 1)
        {
            screenDuplicateButton.setEnabled(true);
            Screen scr = ScreenManager.getScreenAtIndex(selectedRows[0]);
            // Active and primary are offered only when the selected screen is not already that
            // screen, compared by reference.
            screenActiveButton.setEnabled(scr != ScreenManager.getActiveScreen());
            screenPrimaryButton.setEnabled(scr != ScreenManager.getPrimaryScreen());
        }

        //delete buttons
        screenDeleteButton.setEnabled(true);


        //up/down buttons
        int screenCount = ScreenManager.getScreenCount();
        if (selectedRows.length == 1)
        {
            // Example with three screens: row 0 enables only down, row 2 only up, and row 1 both.
            screenUpButton.setEnabled(selectedRows[0] > 0);
            screenDownButton.setEnabled(selectedRows[0] < screenCount - 1);
        }
        else
        {
            screenUpButton.setEnabled(true);
            screenDownButton.setEnabled(true);
        }
    }
}
