/*
 * Provides a collapsible panel that stacks a header row with a toggle button, a toolbar and a
 * JTable, which subclasses fill with asset data. The constructor builds every component once.
 * rebuildLayout then clears the panel and re-adds either the full stack or only the header and a
 * separator, depending on the hidden flag that the toggle button flips. Subclasses supply rows
 * through rebuildTable and receive settled selection changes through selectionChanged; rebuild
 * runs rebuildTable before rebuildLayout. The two toggle icons are static: the first instance
 * constructed loads them, and all later instances reuse them.
 */
package com.microchip.mhgc.asset;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public abstract class AssetTable extends JPanel {

    protected final JPanel headerPanel;
    protected final JLabel headerLabel;
    protected final JButton headerToggle;
    protected final JToolBar toolbar;
    protected final JTable table;
    /**
     * Shown on the toggle while the table is expanded, so clicking it collapses the panel.
     */
    static Icon minimize;
    /**
     * Shown on the toggle while collapsed, so clicking it expands the panel again.
     */
    static Icon maximize;
    /**
     * Placed in the layout only while collapsed, directly under the header.
     */
    protected final JSeparator separator;
    
    
    /**
     * When true, rebuildLayout shows only the header and separator; it starts false, so the first
     * layout shows the toolbar and table.
     */
    protected boolean hidden = false;

    public AssetTable() {
        
        // Each icon is loaded only while its static field is still null, so the image resource is
        // read once rather than once per table.
        if (minimize == null) {
            minimize = new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/minimize_big.png"));
        }
        
        if (maximize == null) {
            maximize = new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/maximize_big.png"));
        }
        
        headerPanel = new JPanel();
        // Minimum and preferred height of 24 keep the header a single fixed-height row in both
        // layouts.
        headerPanel.setMinimumSize(new Dimension(100, 24));
        headerPanel.setPreferredSize(new Dimension(100, 24));
        headerLabel = new JLabel();
        headerLabel.setFont(new Font("Verdana", 0, 18));
        headerLabel.setText("Header Text");

        headerToggle = new JButton();
        headerToggle.setIcon(minimize);
        headerToggle.setBorder(null);
        headerToggle.setMaximumSize(new Dimension(25, 25));
        headerToggle.setMinimumSize(new Dimension(25, 25));
        headerToggle.setPreferredSize(new Dimension(25, 25));
        headerToggle.addActionListener(new ActionListener() {
            // Flips the state and relays out at once; the icon swap happens inside rebuildLayout,
            // not here.
            public void actionPerformed(ActionEvent evt) {hidden = !hidden; rebuildLayout();};
        });

        // Horizontally the 24-pixel toggle comes first, then an unrelated-component gap, then the
        // label stretching over the remaining width; vertically both sit at the top with a
        // flexible gap below them.
        javax.swing.GroupLayout headerPanelLayout = new javax.swing.GroupLayout(headerPanel);
        headerPanel.setLayout(headerPanelLayout);
        headerPanelLayout.setHorizontalGroup(
            headerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(headerPanelLayout.createSequentialGroup()
                .addComponent(headerToggle, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(headerLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        headerPanelLayout.setVerticalGroup(
            headerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(headerPanelLayout.createSequentialGroup()
                .addGroup(headerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(headerLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(headerToggle, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.setRollover(true);
        toolbar.setMaximumSize(new Dimension(68, 32));
        toolbar.setMinimumSize(new Dimension(68, 32));
        toolbar.setPreferredSize(new Dimension(100, 32));
        
        table = new JTable() {
            @Override
            public JToolTip createToolTip() {
                // getMousePosition returns null when the pointer is not over the table; there is
                // then no cell to ask about, so the default tooltip is used.
                Point p = getMousePosition();
                if(p == null) {    return super.createToolTip();	}     
                int hitColumnIndex = columnAtPoint(p);
                int hitRowIndex = rowAtPoint(p);
                JToolTip tip;
                // Passes the hovered row as x and the column as y, each -1 over no cell;
                // editorComp is the table's current editor component, which is null when no cell
                // is being edited.
                tip = createCustomTooltip(this, hitRowIndex, hitColumnIndex, editorComp);
                // A null from the hook, which the base implementation always returns, falls back
                // to the standard tooltip.
                if (tip != null) {
                    return tip;
                }
                return super.createToolTip();
            }
        };
        table.setFont(new java.awt.Font("Tahoma", 0, 14));
        table.getTableHeader().setReorderingAllowed(false);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only single clicks are examined; double clicks pass through untouched.
                if (e.getClickCount() == 1) {
                    JTable target = (JTable)e.getSource();
                    // rowAtPoint and columnAtPoint return -1 for a point outside every cell, for
                    // example the empty area below the last row, which is what the check below
                    // catches.
                    int row = target.rowAtPoint(e.getPoint());
                    int column = target.columnAtPoint(e.getPoint());
                    // any clicks in the table that aren't handled by a cell renderer
                    // should deselect the current selection. (just like pressing escape)
                    if (row < 0 || column < 0) {
                        target.getSelectionModel().clearSelection();
                        // Consuming the event marks it handled for any listener that checks
                        // isConsumed.
                        e.consume();
                    }
                } 
            }
        });
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            // Events fired while a drag-selection is still adjusting are dropped, so subclasses
            // see each settled selection once.
            public void valueChanged(ListSelectionEvent evt) {if (!evt.getValueIsAdjusting()) selectionChanged(evt);}
        });
      
        table.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent evt) {
                }  
        });
        table.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }

            public void focusLost(FocusEvent e) {
                // Losing focus drops the selection, so a row does not stay highlighted after focus
                // moves elsewhere.
                table.getSelectionModel().clearSelection();
            }
        });
        
        table.getTableHeader().setReorderingAllowed(false); // disable reordering
        
        separator = new JSeparator();
        separator.setMinimumSize(new java.awt.Dimension(50, 10));
        separator.setPreferredSize(new java.awt.Dimension(50, 10));
    }

    /**
     * 
     * @param table
     * @param x
     * @param y
     * @param c the component that is responsible for editing the cell at x, y.
     * @return 
     */
    protected JToolTip createCustomTooltip(JTable table, int x, int y, Component c) {
        return null;
    }

    /**
     * Receives only non-adjusting selection events, forwarded by the listener installed in the
     * constructor.
     */
    protected abstract void selectionChanged(ListSelectionEvent evt);
    
    protected abstract TableModel getTableModel();

    /**
     * Subclasses refresh the table rows here; AssetManagerWindow also calls it directly when asset
     * data changes.
     */
    public abstract void rebuildTable();

    /**
     * Rows are refreshed before the layout pass, so the revalidate at the end of rebuildLayout
     * measures the table with its new contents.
     */
    protected final void rebuild() {
        rebuildTable();
        rebuildLayout();
    }

    /**
     * Called whenever the hidden or header changes so that it can be rebuilt
     * to accommodate the changes.
     */
    protected void rebuildLayout() {
        // Starting from an empty panel means repeated calls never add duplicate children, and
        // components from the other mode disappear.
        this.removeAll();
        this.setLayout(new java.awt.GridBagLayout());

        if (!hidden) {
            headerToggle.setIcon(minimize);
            
            // add the header
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridwidth = GridBagConstraints.RELATIVE;
            c.gridx = 0;
            c.gridy = 0;
            c.weightx = 1;
            c.weighty = 0;
            this.add(headerPanel, c);
            
            // add the toolbar
            c = new GridBagConstraints();
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridwidth = GridBagConstraints.RELATIVE;
            c.gridx = 0;
            c.gridy = 1;
            c.weightx = 1;
            c.weighty = 0;
            this.add(toolbar, c);
            
            // add the table
            JPanel tablePanel = new JPanel(new BorderLayout());
            tablePanel.add(table, BorderLayout.CENTER);
            tablePanel.add(table.getTableHeader(), BorderLayout.NORTH);
            
            c = new GridBagConstraints();
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridwidth = GridBagConstraints.RELATIVE;
            c.gridx = 0;
            // Row 2 is left empty, and GridBagLayout gives an empty row no height, so the table
            // sits directly under the toolbar.
            c.gridy = 3;
            c.weightx = 1;
            c.weighty = 1;
            this.add(tablePanel, c);
            
            // a filler to keep the header, toolbar, and table close to each other.
            JPanel filler = new JPanel();
            // minimum and maximum sizes set to do nothing, while preferred size will keep the table small
            filler.setPreferredSize(new java.awt.Dimension(100, 10));
            filler.setMaximumSize(new java.awt.Dimension(10000, 10));
            filler.setMinimumSize(new java.awt.Dimension(1, 10));
            // Reuses c after the table was added; GridBagLayout keeps its own copy on add, so
            // changing gridy and weighty here does not affect the table, and the filler keeps the
            // HORIZONTAL fill.
            c.gridx = 0;
            // Row 99 places the filler below every row used above.
            c.gridy = 99;
            c.weighty = 0;
            c.weightx = 1;
            this.add(filler, c);

        } else {
            headerToggle.setIcon(maximize);
            // if we're hidden, only add the header.
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridwidth = GridBagConstraints.RELATIVE;
            c.gridx = 0;
            c.gridy = 0;
            c.weightx = 1;
            c.weighty = 0;
            // ipady adds 10 pixels of internal padding, so in collapsed mode the 24-pixel header
            // is laid out 34 pixels tall.
            c.ipady = 10;
            this.add(headerPanel, c);
            
            // add the separator
            c = new GridBagConstraints();
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridwidth = GridBagConstraints.RELATIVE;
            c.gridx = 0;
            c.gridy = 1;
            c.weightx = 1;
            c.weighty = 0;
            this.add(separator, c);            

        }

        // removeAll and add do not lay out or repaint by themselves; revalidate positions the new
        // children, and repaint clears the old ones from the screen.
        this.revalidate();
        this.repaint();

    }
    
    /**
     * Carries a row index into invokeLater; run selects exactly that one row.
     */
    private class SelectRunnable implements Runnable {
        int idx;
        public SelectRunnable(int idx) {
            this.idx = idx;
        }
        
        public void run() {
            // JTable throws IllegalArgumentException here if idx is outside the row range when the
            // runnable finally runs.
            table.setRowSelectionInterval(idx, idx);
        }
    }
    
    /**
     * Schedules the selection of a row to replace the one at idx.
     * @param idx the index of the selected row is about to be deleted.
     */
    protected void selectedRowIsDeleting(int idx) {
        // Worked cases with count 5: deleting the last row, idx 4, selects row 3; deleting idx 1
        // selects index 1, which after removal holds the row that followed. With a count of two or
        // fewer, nothing is scheduled.
        int count = table.getRowCount();
        int select = 0;
        if (count <= 2) return; // no row to select
        
        if (idx == (count - 1)) {
            // the goal of this is to select the row before the selected row
            // (as long as it's not 0, in which case it's fine anyway)
            select = (idx - 1);
        } else {
            // the goal of this is to select the next row up to replace the 
            // one currently selected.
            select = idx;
        }
       // Deferred to a later turn of the event queue, so the selection applies to the table as it
       // stands after the current event handling returns.
       SwingUtilities.invokeLater(new SelectRunnable(select));
    }
}
