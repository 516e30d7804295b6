/*
 * Presents a modal dialog that edits a list of line-graph categories, one table row each, showing
 * the row index and a string asset label, and applies each index change to every data series'
 * value list as well. The constructor builds the widgets and then calls rebuildTable, which
 * installs a ListTableModel that reads the categories list directly and a StringCombo that renders
 * and edits the label column. Toolbar handlers add, remove, clear or reorder categories, make the
 * same index change in each series' data list, and then call ListTableModel.updated, which
 * refreshes the table and sets the DIRTY state. Selection changes call updateButtons, which
 * enables or disables the remove and move buttons.
 */
package com.microchip.mhgc.plugin.linegraphwidget;

import com.microchip.utils.gac.StringAsset;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.ui.UI;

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
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Works on the caller's lists in place. The constructor stores references to categories and
 * dataSeries, so each edit changes those lists immediately, and Exit only hides the dialog.
 */
public class LineGraphCategoryConfigureDialog extends javax.swing.JDialog implements TableModelListener {

	/**
	 * Table rows are read from this list by index, and each series' data list is edited at the
	 * same indexes.
	 */
	List<LineGraphWidget.CategoryListItem> categories;
	List<LineGraphWidget.SeriesListItem> dataSeries;
	/**
	 * Assigned in rebuildTable. Every handler that calls updated depends on the constructor having
	 * reached that call.
	 */
	ListTableModel listTableModel;
	
    public LineGraphCategoryConfigureDialog(List<LineGraphWidget.CategoryListItem> categories, List<LineGraphWidget.SeriesListItem> dataSeries) {
    	// Passing true makes the dialog modal over the root window, so a caller's setVisible(true)
    	// blocks until Exit hides it.
    	super(UI.getRootWindow(), true);
        initComponents();
        try {
			// Loads the window icon from the classpath. An IOException leaves the platform's
			// default icon in place.
			this.setIconImage(ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/linegraphwidget/harmony_logo_24.png")));
		} catch (IOException e1) {
			// do nothing if icon load fails
		}    	
    	// Replaces the table built in initComponents with a new JTable, so its placeholder model
    	// and columns no longer apply; the model used from here on comes from rebuildTable.
    	listTable = new JTable();
    	listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);
		this.categories = categories;
		this.dataSeries = dataSeries;
		// Centering runs after pack in initComponents has set the dialog's size.
		UI.centerWindow(this);

		// Keeping columns in place means view column 1 always stays the label column that
		// StringCombo is bound to.
		listTable.getTableHeader().setReorderingAllowed(false);
		listTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Because the table fills the viewport height, clicks on the empty space below the
				// last row reach the table. There rowAtPoint and columnAtPoint return -1, and
				// clearing the selection also disables the row buttons through the selection
				// listener.
				if (e.getClickCount() == 1) {
					JTable target = (JTable) e.getSource();
					int row = target.rowAtPoint(e.getPoint());
					int column = target.columnAtPoint(e.getPoint());
					if ((row < 0) || (column < 0)) {
						target.getSelectionModel().clearSelection();
					}
				}
			}
		});

		listTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
			    // Adjusting events arrive during a drag or shift-click, so the buttons are updated
			    // only once the selection has settled.
			    if (!evt.getValueIsAdjusting()) {
			    	updateButtons();
			    }
			}
		});		
		
		// Registers with the model present at this point. rebuildTable below installs a
		// ListTableModel and adds its own repaint listener.
		listTable.getModel().addTableModelListener(this);
		
		// Must run after categories is assigned, because ListTableModel.getRowCount reads that
		// list as soon as the model is set on the table.
		rebuildTable();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        exitButton = new javax.swing.JButton();
        tablePane = new javax.swing.JScrollPane();
        listTable = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        categoryAddButton = new javax.swing.JButton();
        categoryRemoveButton = new javax.swing.JButton();
        categoryClearButton = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JToolBar.Separator();
        categoryTopButton = new javax.swing.JButton();
        categoryUpButton = new javax.swing.JButton();
        categoryDownButton = new javax.swing.JButton();
        categoryBottomButton = new javax.swing.JButton();

        setTitle("Category Configuration Dialog");

        exitButton.setText("Exit");
        exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        // Placeholder one-row model with a read-only index column and an editable label column.
        listTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null}
            },
            new String [] {
                "Category Index", "Label"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Integer.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        listTable.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);

        // A toolbar that cannot be dragged off. The vertical layout below fixes its height at 25
        // pixels.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        categoryAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/linegraphwidget/doc_new.png"))); // NOI18N
        categoryAddButton.setToolTipText("Add New List Entry");
        categoryAddButton.setPreferredSize(new Dimension(80,23));
        categoryAddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                categoryAddButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryAddButton);

        categoryRemoveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/linegraphwidget/delete_icon.png"))); // NOI18N
        categoryRemoveButton.setToolTipText("Remove Selected Rows");
        // Remove and the four move buttons start disabled and are enabled only by updateButtons
        // once rows are selected. Add and Clear stay enabled at all times.
        categoryRemoveButton.setEnabled(false);
        categoryRemoveButton.setPreferredSize(new Dimension(80,23));
        categoryRemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                categoryRemoveButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryRemoveButton);

        categoryClearButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/linegraphwidget/delete_icon2.png"))); // NOI18N
        categoryClearButton.setToolTipText("Clear All Entries");
        categoryClearButton.setPreferredSize(new Dimension(80,23));
        categoryClearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                categoryClearButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryClearButton);
        jToolBar1.add(jSeparator3);

        categoryTopButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/linegraphwidget/top.png"))); // NOI18N
        categoryTopButton.setToolTipText("Move Selected Rows To Top");
        categoryTopButton.setEnabled(false);
        categoryTopButton.setFocusable(false);
        categoryTopButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        categoryTopButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        categoryTopButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                categoryTopButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryTopButton);

        categoryUpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/linegraphwidget/raise.png"))); // NOI18N
        categoryUpButton.setToolTipText("Move Selected Rows Up");
        categoryUpButton.setEnabled(false);
        categoryUpButton.setFocusable(false);
        categoryUpButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        categoryUpButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        categoryUpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                categoryUpButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryUpButton);

        categoryDownButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/linegraphwidget/lower.png"))); // NOI18N
        categoryDownButton.setToolTipText("Lower Selected Rows");
        categoryDownButton.setEnabled(false);
        categoryDownButton.setFocusable(false);
        categoryDownButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        categoryDownButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        categoryDownButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                categoryDownButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryDownButton);

        categoryBottomButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/linegraphwidget/bottom.png"))); // NOI18N
        categoryBottomButton.setToolTipText("Move Selected Rows To Bottom");
        categoryBottomButton.setEnabled(false);
        categoryBottomButton.setFocusable(false);
        categoryBottomButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        categoryBottomButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        categoryBottomButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                categoryBottomButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryBottomButton);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Toolbar across the top, the table filling the middle inside 6-pixel gaps, and Exit at
        // 100 pixels aligned to the right at the bottom. Only the table pane stretches when the
        // dialog is resized.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(tablePane, javax.swing.GroupLayout.DEFAULT_SIZE, 613, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(exitButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(6, 6, 6))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(tablePane)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(exitButton)
                .addGap(6, 6, 6))
        );

        // Sizes the dialog from the preferred sizes, including the table pane's preferred width of
        // 613.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void exitButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitButtonActionPerformed
        // Hides the dialog without disposing it. Every edit has already been written into the
        // shared lists, so there is nothing to commit.
        setVisible(false);
    }//GEN-LAST:event_exitButtonActionPerformed

    private void categoryAddButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_categoryAddButtonActionPerformed
        // Appends a category with default fields, then gives each series a value of 50 at the new
        // last index, so each data list grows by one along with the category list. Example: 3
        // categories and series of length 3 become 4 and 4, and each series holds 50 at index 3.
        categories.add(new LineGraphWidget.CategoryListItem());
		// Each updated call refreshes the whole table and sets the DIRTY flag, so the row argument
		// does not limit what is redrawn.
		for (int i = 0; i < categories.size(); i++) {
			listTableModel.updated(i, 0);
		}    
		for (LineGraphWidget.SeriesListItem series : dataSeries) {
			series.data.add(50);
		}
    }//GEN-LAST:event_categoryAddButtonActionPerformed

    private void categoryRemoveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_categoryRemoveButtonActionPerformed
		// getSelectedRows returns view indexes in ascending order. They equal model indexes here
		// because no row sorter is set.
		int[] rows = listTable.getSelectedRows();
		if ((rows == null) || (rows.length <= 0)) return;
		// remove from the highest index down so earlier removals don't shift later ones
		for (int i = rows.length - 1; i >= 0; i--) {
			categories.remove(rows[i]);
			for (LineGraphWidget.SeriesListItem series : dataSeries) {
				// rows[i] is a primitive int, so List.remove(int) removes by position rather than
				// by value, and the same index is dropped from every series. Example: with rows 1
				// and 3 selected, index 3 and then index 1 are removed from categories and from
				// each series.
				series.data.remove(rows[i]);
			}
			listTableModel.updated(rows[i], 0);
		}    
				
    }//GEN-LAST:event_categoryRemoveButtonActionPerformed

    private void categoryClearButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_categoryClearButtonActionPerformed
		Object[] options = { "Yes", "No" };
		// With an options array, the result is the index of the chosen option: 0 for Yes, 1 for
		// No, or -1 when the prompt is closed. Only 0 clears.
		int choice = JOptionPane.showOptionDialog(UI.getRootWindow(), 
				"Are you sure you want to remove all defined data entries?",
				"Remove All Entries?", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options,
				options[0]);
		if (choice == 0) {
			// Empties categories and every series' data list together, so both lengths stay equal
			// at zero.
			categories.clear();
			for (LineGraphWidget.SeriesListItem series : dataSeries) {
				series.data.clear();
			}
			// Row 0 is passed even though no rows remain. updated still refreshes the whole table.
			listTableModel.updated(0, 0);
		}
    }//GEN-LAST:event_categoryClearButtonActionPerformed

    private void categoryUpButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_categoryUpButtonActionPerformed
		// Ends any in-progress cell edit and removes the editor before the rows under it change.
		listTable.editingStopped(new ChangeEvent(this));
		int[] rows = listTable.getSelectedRows();
		// Keeps the category objects, so their new positions can be found with indexOf after Utils
		// has reordered the list.
		LineGraphWidget.CategoryListItem[] moved = new LineGraphWidget.CategoryListItem[rows.length];
		for (int i = 0; i < rows.length; i++) {
			moved[i] = categories.get(rows[i]);
		}
		// rows is not changed here. It still holds the pre-move indexes, and the series move below
		// uses them.
		Utils.ListRaiseItems(categories, rows);
		for (int i = 0; i < rows.length; i++) {
			listTableModel.updated(rows[i], 0);
		}
		// The selection follows each moved row to its new index, and the series data is then
		// moved using the indices the rows had before the move.
		listTable.clearSelection();
		for (int i = 0; i < rows.length; i++) {
			int row = categories.indexOf(moved[i]);
			listTable.addRowSelectionInterval(row, row);
		}
		for (LineGraphWidget.SeriesListItem series : dataSeries) {
			// A single row goes to ListRaiseItem and several rows go to ListRaiseItems. Either way
			// each series receives the same pre-move indexes that categories was given.
			if (rows.length == 1) {
				Utils.ListRaiseItem(series.data, rows[0]);
			} else {
				Utils.ListRaiseItems(series.data, rows);
			}
		}
    }//GEN-LAST:event_categoryUpButtonActionPerformed

    /**
     * Unlike the Up handler, the selection is restored to the original row indexes rather than
     * following the moved categories.
     */
    private void categoryTopButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_categoryTopButtonActionPerformed
		listTable.editingStopped(new ChangeEvent(this));
		int[] rows = listTable.getSelectedRows();
		Utils.ListRaiseItemsToTop(categories, rows);
		for (int i = 0; i < rows.length; i++) {
			listTableModel.updated(rows[i], 0);
		}
		listTable.clearSelection();
		for (int i = 0; i < rows.length; i++) {
			listTable.addRowSelectionInterval(rows[i], rows[i]);
		}
		// Re-reading the selection set just above yields the same indexes in ascending order, so
		// each series is moved with the indexes categories was moved with.
		rows = listTable.getSelectedRows();
		for (LineGraphWidget.SeriesListItem series : dataSeries) {
			Utils.ListRaiseItemsToTop(series.data, rows);
		}    
    }//GEN-LAST:event_categoryTopButtonActionPerformed

    /**
     * Same steps as the top move. Utils.ListLowerItems is applied to categories first and then to
     * each series using the pre-move indexes, and the selection stays on those indexes.
     */
    private void categoryDownButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_categoryDownButtonActionPerformed
		listTable.editingStopped(new ChangeEvent(this));
		int[] rows = listTable.getSelectedRows();
		Utils.ListLowerItems(categories, rows);
		for (int i = 0; i < rows.length; i++) {
			listTableModel.updated(rows[i], 0);
		}
		listTable.clearSelection();
		for (int i = 0; i < rows.length; i++) {
			listTable.addRowSelectionInterval(rows[i], rows[i]);
		}
		rows = listTable.getSelectedRows();
		for (LineGraphWidget.SeriesListItem series : dataSeries) {
			Utils.ListLowerItems(series.data, rows);
		}
    }//GEN-LAST:event_categoryDownButtonActionPerformed

    /**
     * Same steps as the top move, using Utils.ListLowerItemsToBottom for categories and for each
     * series' data list.
     */
    private void categoryBottomButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_categoryBottomButtonActionPerformed
		listTable.editingStopped(new ChangeEvent(this));
		int[] rows = listTable.getSelectedRows();
		Utils.ListLowerItemsToBottom(categories, rows);
		for (int i = 0; i < rows.length; i++) {
			listTableModel.updated(rows[i], 0);
		}
		listTable.clearSelection();
		for (int i = 0; i < rows.length; i++) {
			listTable.addRowSelectionInterval(rows[i], rows[i]);
		}
		rows = listTable.getSelectedRows();
		for (LineGraphWidget.SeriesListItem series : dataSeries) {
			Utils.ListLowerItemsToBottom(series.data, rows);
		}
    }//GEN-LAST:event_categoryBottomButtonActionPerformed

	/**
	 * Empty. The table is repainted by the listener that rebuildTable adds to the model.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
	}
    private javax.swing.JButton categoryAddButton;
    private javax.swing.JButton categoryBottomButton;
    private javax.swing.JButton categoryClearButton;
    private javax.swing.JButton categoryDownButton;
    private javax.swing.JButton categoryRemoveButton;
    private javax.swing.JButton categoryTopButton;
    private javax.swing.JButton categoryUpButton;
    private javax.swing.JButton exitButton;
    private javax.swing.JToolBar.Separator jSeparator3;
    private javax.swing.JToolBar jToolBar1;
    /**
     * Assigned in initComponents and again in the constructor. The handlers and rebuildTable all
     * work on the constructor's table.
     */
    private javax.swing.JTable listTable;
    private javax.swing.JScrollPane tablePane;
	
	
	/**
	 * Reads rows directly from categories and keeps no copy of its own, so after any list change
	 * updated must be called before the table shows it. Column 0 shows the row index and column 1
	 * the category's stringID.
	 */
	class ListTableModel extends AbstractTableModel {
		/**
		 * A separate list of listeners kept alongside AbstractTableModel's own.
		 * addTableModelListener and removeTableModelListener update both.
		 */
		List<TableModelListener> _listeners;
		
		public ListTableModel() {
			_listeners = new ArrayList<TableModelListener>();
		}

		@Override
		public int getRowCount() {
			return categories.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int columnIndex) {
			switch (columnIndex) {
			case 0:
				return "Category Index";
			case 1:
				return "Label";
			}
			return null;
		}



		@Override
		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case 0:
				// Both columns report Object. Column 1 is still drawn and edited by StringCombo,
				// because that is installed on the column itself, which takes precedence over
				// class-based defaults.
				return Object.class;
			case 1:
				return Object.class;
			}
			return null;
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Every cell reports editable. A label choice reaches the categories list through
			// StringCombo.actionPerformed, not through setValueAt.
			return true;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			switch (columnIndex) {
			case 0:
				// The index is computed from the row position, so it renumbers after any move or
				// removal.
				return rowIndex;
			case 1:
				return categories.get(rowIndex).stringID;
			}
			return null;
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		}
		
		@Override
		public void addTableModelListener(TableModelListener l) {
			_listeners.add(l);
			super.addTableModelListener(l);
		}
		
		@Override
		public void removeTableModelListener(TableModelListener l) {
			_listeners.remove(l);
			super.removeTableModelListener(l);
		}

		private void _notifyListeners(int row, int col) {
			// The three-argument TableModelEvent constructor takes firstRow and lastRow, so col is
			// delivered as the last row of an update covering all columns.
			TableModelEvent evt = new TableModelEvent(this, row, col);
			Iterator<TableModelListener> lItr = _listeners.iterator();
			while (lItr.hasNext()) {
				TableModelListener l = lItr.next();
				// Each listener in _listeners is also registered with the superclass, so
				// fireTableDataChanged below reaches it again.
				l.tableChanged(evt);
			}
			this.fireTableDataChanged();
		}
		
		/**
		 * Every list edit in the dialog goes through this method. It notifies listeners, refreshes
		 * the table, and sets the DIRTY property through StateManager.
		 */
		public void updated(int row, int col) {
			_notifyListeners(row, col);
			this.fireTableDataChanged();
			StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
		}
		
	}
	
	/**
	 * Acts as both renderer and editor for one column. Rendering shows the row's stringID when
	 * AssetManager has a string of that name. Editing offers a combo box with an empty entry
	 * followed by every string asset name. A choice is written directly into the category in
	 * actionPerformed rather than through the table model.
	 */
	public class StringCombo extends javax.swing.AbstractCellEditor implements TableCellRenderer, javax.swing.table.TableCellEditor, ActionListener, MouseListener {
		private final JTable table;
		private int mnemonic;
		private Border focusBorder;

		private final JLabel label;
		private final JComboBox editBox;
		private boolean isButtonColumnEditor;

		public StringCombo(JTable table, int column) {
			super();
			this.table = table;

			label = new JLabel();
			label.setOpaque(true);
			label.setToolTipText("This cell selects a string asset.");
			editBox = new JComboBox();
			editBox.setFont(table.getFont());
			editBox.addActionListener(this);
			editBox.addFocusListener(new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
				}
				@Override
				public void focusLost(FocusEvent e) {
					// Losing focus ends the edit. This handler writes nothing; only
					// actionPerformed stores a choice.
					fireEditingStopped();
				}				
			});

			// Install the renderer and editor in the table column.
			TableColumnModel columnModel = table.getColumnModel();
			columnModel.getColumn(column).setCellRenderer(this);
			columnModel.getColumn(column).setCellEditor(this);
			// The table also gets this object as a mouse listener, and every mouse callback below
			// is empty.
			table.addMouseListener(this);
		}
		  
	  public int getMnemonic() {
		  return mnemonic;
	  }

	  public void setMnemonic(int mnemonic) {

	  }

	  public Component getTableCellEditorComponent(JTable table, Object value,
			  boolean isSelected, int row, int column) {
			// The items are rebuilt each time an edit starts, so the list follows the string
			// assets present at that moment. Index 0 is the empty entry that stands for no string.
			editBox.removeAllItems();
			editBox.addItem("");
			List<StringAsset> strings = AssetManager.getState().getStringList();
			for (StringAsset str : strings) {
				editBox.addItem(str.getName());
			}
			// A null stringID selects the empty entry. Otherwise the stored name is selected if it
			// is among the items.
			if (LineGraphCategoryConfigureDialog.this.categories.get(row).stringID != null) {
				editBox.setSelectedItem(LineGraphCategoryConfigureDialog.this.categories.get(row).stringID);
			} else {
				editBox.setSelectedItem("");
			}
			return editBox;
	  }

	  public Object getCellEditorValue() {
		  // JTable passes this null to setValueAt when editing stops, and
		  // ListTableModel.setValueAt has an empty body, so the stored value comes only from
		  // actionPerformed.
		  return null;
	  }

	  public Component getTableCellRendererComponent(JTable table, Object value,
			  boolean isSelected, boolean hasFocus, int row, int column) {
  			String name = LineGraphCategoryConfigureDialog.this.categories.get(row).stringID;
			// The name is looked up in AssetManager, so a category whose stringID matches no asset
			// shows blank.
			StringAsset ast = AssetManager.getState().getString(name);
			label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

			if (ast != null) {
				label.setText(ast.getName());
			} else {
				label.setText("");			}
			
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

@Override
public void actionPerformed(ActionEvent e) {
	// With no row sorter, convertRowIndexToModel returns its argument unchanged, so -1 from
	// getEditingRow when no edit is active reaches the check below before categories is indexed.
	int row = table.convertRowIndexToModel(table.getEditingRow());
	// The edit is stopped first; the choice is then read from editBox, which still holds it.
	fireEditingStopped();	    
	if (row == -1) {
		return;
	}
	// Stores the chosen name, or the empty string when the first entry is picked.
	LineGraphCategoryConfigureDialog.this.categories.get(row).stringID = (String) editBox.getSelectedItem();
	StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
}

@Override
public void mousePressed(MouseEvent e) {}

@Override
public void mouseReleased(MouseEvent e) {}@Override
public void mouseClicked(MouseEvent e) {}

@Override
public void mouseEntered(MouseEvent e) {}

@Override
public void mouseExited(MouseEvent e) {
}
	}

	/**
	 * Draws a value as left-aligned text inset by margin pixels, using the table's font and
	 * selection colors. A null value leaves the label's previous text in place.
	 */
	class MarginRenderer extends DefaultTableCellRenderer {
		JLabel label;
		int margin;

		public MarginRenderer(int margin) {
			label = new JLabel();
			this.margin = margin;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
			label.setToolTipText("");
			if (value != null) {
				label.setText(value.toString());
			} 

			label.setHorizontalAlignment(JLabel.LEFT);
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
	
	/**
	 * Creates a new model over the current categories list and installs it with a repaint listener
	 * and a StringCombo on column 1. The StringCombo constructor attaches itself to the column, so
	 * no reference to it is kept here.
	 */
	public void rebuildTable() {	
	    listTableModel = new ListTableModel();
	    listTable.setModel(listTableModel);
	    listTable.getModel().addTableModelListener(new TableModelListener(){
			@Override
			public void tableChanged(TableModelEvent e) {
		        invalidate();
		        tablePane.invalidate();
		        listTable.repaint();
			}
		});
	    
	    new StringCombo(listTable,1);
	    
	    // The width is set after setModel because a new model makes the table rebuild its columns
	    // with default widths.
	    listTable.getColumnModel().getColumn(1).setWidth(240);
	    listTable.getColumnModel().getColumn(1).setPreferredWidth(240);	    
	}


	/**
	 * Disables remove and all four move buttons, then enables them according to the selection. Top
	 * and Bottom need any selection. Example: with 4 categories and only row 3 selected, Down
	 * stays disabled; with rows 2 and 3 selected, it is enabled.
	 */
	void updateButtons() {
		int[] rows = listTable.getSelectedRows();
		categoryRemoveButton.setEnabled(false);
		categoryUpButton.setEnabled(false);
		categoryDownButton.setEnabled(false);
		categoryTopButton.setEnabled(false);
		categoryBottomButton.setEnabled(false);
		if ((rows == null) || (rows.length <= 0)) return;
		categoryRemoveButton.setEnabled(true);
		// && binds tighter than ||, so this reads as (one row and not the first) or (several
		// rows). The Down line below uses the same form with the last row.
		categoryUpButton.setEnabled((rows.length == 1) && (rows[0] > 0) || (rows.length > 1));
		categoryDownButton.setEnabled((rows.length == 1) && (rows[0] < categories.size()-1) || (rows.length > 1));
		categoryTopButton.setEnabled(true);
		categoryBottomButton.setEnabled(true);
		categoryRemoveButton.setEnabled(true);
	}
	
}
