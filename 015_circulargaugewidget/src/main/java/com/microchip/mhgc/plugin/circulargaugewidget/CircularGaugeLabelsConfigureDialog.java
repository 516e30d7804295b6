/*
 * Modal Swing dialog that edits a caller-supplied list of circular gauge label entries in place,
 * with one table row per list element showing its index, four integer fields, a position and a
 * scheme. ListTableModel reads and writes the list directly, and the toolbar handlers add, remove,
 * clear and reorder list elements before calling ListTableModel.updated, which refreshes the whole
 * table and sets the shared DIRTY flag. The position and scheme columns use the LabelPositionCombo
 * and SchemeCombo editors, which store the chosen value straight into the entry rather than
 * through setValueAt. rebuildTable must run before any toolbar handler, because it creates the
 * model those handlers call; the constructor runs it last. Exit only hides the dialog, so every
 * edit is already in the caller's list when a modal setVisible(true) returns.
 */
package com.microchip.mhgc.plugin.circulargaugewidget;

import com.microchip.mhgc.Utils;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.ui.UI;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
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
 * Also acts as a TableModelListener; the constructor registers it, and its tableChanged does
 * nothing.
 */
public class CircularGaugeLabelsConfigureDialog extends JDialog implements TableModelListener {

	/**
	 * The same list object the caller passed in; the handlers, the table model and both combo
	 * editors all read and change it directly, with no copy kept.
	 */
	List<CircularGaugeWidget.LabelsListItem> labels; // list of labels being edited
	/**
	 * Created by rebuildTable; the add, remove, clear and move handlers call its updated method,
	 * so it must exist before any button can be pressed.
	 */
	ListTableModel listTableModel;
	/**
	 * Creates the dialog for editing a list of circular gauge labels.
	 * 
	 * @param labels the list of labels to edit
	 */
	public CircularGaugeLabelsConfigureDialog(List<CircularGaugeWidget.LabelsListItem> labels) {
		// Modal over the application's root window, so a caller's setVisible(true) blocks until
		// Exit hides the dialog.
		super(UI.getRootWindow(), true);
		// Must run first: it creates tablePane and the buttons that the lines below and
		// updateButtons use.
		initComponents();
		try {
			// If reading the icon fails with an IOException, the dialog keeps its default icon.
			this.setIconImage(ImageIO.read(this.getClass().getResource(
					"/com/microchip/mhgc/plugin/circulargaugewidget/harmony_logo_24.png")));
		} catch (IOException e1) {
		}

		// A new table becomes the scroll pane's view in place of the one made in initComponents;
		// the listeners below and rebuildTable's model and editors are all attached to this
		// instance.
		listTable = new javax.swing.JTable();
		listTable.setFillsViewportHeight(true);
	    tablePane.setViewportView(listTable);

		// Assigned before rebuildTable, whose model takes its row count from this list.
		this.labels = labels;
		// center it!
		UI.centerWindow(this);

		this.listTable.getTableHeader().setReorderingAllowed(false);

		// With fillsViewportHeight set, the empty area below the last row belongs to the table, so
		// clicks there reach this listener; rowAtPoint or columnAtPoint then returns -1 and the
		// selection is cleared, which through the selection listener also disables the row
		// buttons.
		listTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// single-click event (deselect empty cell)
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

		// Acts only on the final event of a drag selection, when getValueIsAdjusting is false, so
		// button states are recomputed once per selection change.
		listTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent evt) {
						if (!evt.getValueIsAdjusting()) {
							updateButtons();
						}
					}
				});
		// Attaches this dialog's empty tableChanged to the table's current default model, which
		// rebuildTable then replaces.
		listTable.getModel().addTableModelListener(this);
		
		// Installs ListTableModel and the position and scheme editors on the table that is shown.
		rebuildTable();

	}
	private JButton bottomButton;
	private JButton downButton;
	private JButton exitButton;
	private JToolBar.Separator jSeparator1;
	private JToolBar jToolBar1;
	/**
	 * Reassigned in the constructor after initComponents; the reassigned table is the one
	 * displayed and edited.
	 */
	private JTable listTable;
	private JButton rowAddButton;
	private JButton rowClearButton;
	private JButton rowRemoveButton;
	private JScrollPane tablePane;
	private JButton topButton;
	private JButton upButton;

	/**
	 * Creates the buttons, toolbar and layout and wires each button to its handler method; Remove
	 * and the four move buttons start disabled until updateButtons runs.
	 */
	private void initComponents() {

		this.exitButton = new JButton();
		tablePane = new JScrollPane();
		listTable = new javax.swing.JTable();
		jToolBar1 = new JToolBar();
		rowAddButton = new JButton();
		rowRemoveButton = new JButton();
		rowClearButton = new JButton();
		jSeparator1 = new JToolBar.Separator();
		upButton = new JButton();
		topButton = new JButton();
		downButton = new JButton();
		bottomButton = new JButton();

		this.setTitle("Labels List Configuration Dialog");

		// #
		// # Exit button
		// #
		this.exitButton.setText("Exit");
		this.exitButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						exitButtonActionPerformed(evt);
					}
				});


		// This model has four empty rows, Integer classes for the first five columns and a
		// read-only Index column; it belongs to the table created here, which the constructor
		// swaps out for a table driven by ListTableModel.
		listTable.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {
				{null, null, null, null, null, null, null},
				{null, null, null, null, null, null, null},
				{null, null, null, null, null, null, null},
				{null, null, null, null, null, null, null}
			},
			new String [] {
				"Index", "Start Value", "End Value", "Interval", "Radius", "Position", "Scheme"
			}
		) {
			Class[] types = new Class [] {
				java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Object.class, java.lang.Object.class
			};
			boolean[] canEdit = new boolean [] {
				false, true, true, true, true, true, true
			};

			public Class getColumnClass(int columnIndex) {
				return types [columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});
	    listTable.setFillsViewportHeight(true);
	    tablePane.setViewportView(listTable);

		if (listTable.getColumnModel().getColumnCount() > 0) {
			listTable.getColumnModel().getColumn(0).setResizable(false);
			listTable.getColumnModel().getColumn(0).setPreferredWidth(26);
		}

		// ##################################################3
		// ###
		// ### TOOLBAR
		// ##
		// ##################################################3

		this.jToolBar1.setFloatable(false);
		this.jToolBar1.setRollover(true);

		this.rowAddButton.setIcon(new ImageIcon(this.getClass().getResource(
				"/com/microchip/mhgc/plugin/circulargaugewidget/doc_new.png"))); // NOI18N
		this.rowAddButton.setToolTipText("Add New List Entry");
		this.rowAddButton.setPreferredSize(new java.awt.Dimension(80, 23));
		this.rowAddButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						rowAddButtonActionPerformed(evt);
					}
				});
		this.jToolBar1.add(this.rowAddButton);

		this.rowRemoveButton
				.setIcon(new javax.swing.ImageIcon(
						this.getClass().getResource(
								"/com/microchip/mhgc/plugin/circulargaugewidget/delete_icon.png"))); // NOI18N
		this.rowRemoveButton.setToolTipText("Remove Selected Rows");
		// Needs a selection, so it starts disabled; updateButtons turns it on once rows are
		// selected.
		this.rowRemoveButton.setEnabled(false);
		this.rowRemoveButton.setPreferredSize(new java.awt.Dimension(80, 23));
		this.rowRemoveButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						rowRemoveButtonActionPerformed(evt);
					}
				});
		this.jToolBar1.add(this.rowRemoveButton);

		this.rowClearButton
				.setIcon(new javax.swing.ImageIcon(
						this.getClass().getResource(
								"/com/microchip/mhgc/plugin/circulargaugewidget/delete_icon2.png"))); // NOI18N
		this.rowClearButton.setToolTipText("Clear All Entries");
		this.rowClearButton.setPreferredSize(new java.awt.Dimension(80, 23));
		this.rowClearButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						rowClearButtonActionPerformed(evt);
					}
				});
		this.jToolBar1.add(this.rowClearButton);
		this.jToolBar1.add(this.jSeparator1);

		this.upButton
				.setIcon(new javax.swing.ImageIcon(
						this.getClass().getResource(
								"/com/microchip/mhgc/plugin/circulargaugewidget/raise.png"))); // NOI18N
		this.upButton.setToolTipText("Move Selected Rows Up");
		this.upButton.setEnabled(false);
		// Not focusable, so clicking a move button leaves keyboard focus where it was.
		this.upButton.setFocusable(false);
		this.upButton.setHorizontalTextPosition(SwingConstants.CENTER);
		this.upButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.upButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				upButtonActionPerformed(evt);
			}
		});
		this.jToolBar1.add(this.upButton);

		this.topButton
				.setIcon(new javax.swing.ImageIcon(
						this.getClass().getResource(
								"/com/microchip/mhgc/plugin/circulargaugewidget/top.png"))); // NOI18N
		this.topButton.setToolTipText("Move Selected Rows To Top");
		this.topButton.setEnabled(false);
		this.topButton.setFocusable(false);
		this.topButton.setHorizontalTextPosition(SwingConstants.CENTER);
		this.topButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.topButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				topButtonActionPerformed(evt);
			}
		});
		this.jToolBar1.add(this.topButton);

		this.downButton
				.setIcon(new javax.swing.ImageIcon(
						this.getClass().getResource(
								"/com/microchip/mhgc/plugin/circulargaugewidget/lower.png"))); // NOI18N
		this.downButton.setToolTipText("Lower Selected Rows");
		this.downButton.setEnabled(false);
		this.downButton.setFocusable(false);
		this.downButton.setHorizontalTextPosition(SwingConstants.CENTER);
		this.downButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.downButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						downButtonActionPerformed(evt);
					}
				});
		this.jToolBar1.add(this.downButton);

		this.bottomButton
				.setIcon(new javax.swing.ImageIcon(
						this.getClass().getResource(
								"/com/microchip/mhgc/plugin/circulargaugewidget/bottom.png"))); // NOI18N
		this.bottomButton.setToolTipText("Move Selected Rows To Bottom");
		this.bottomButton.setEnabled(false);
		this.bottomButton.setFocusable(false);
		this.bottomButton.setHorizontalTextPosition(SwingConstants.CENTER);
		this.bottomButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.bottomButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						bottomButtonActionPerformed(evt);
					}
				});
		this.jToolBar1.add(this.bottomButton);

		// ##################################################3
		// ###
		// ### DIALOG LAYOUT
		// ##
		// ##################################################3

		javax.swing.GroupLayout layout = new GroupLayout(this.getContentPane());
		// Horizontally the toolbar spans the full width, the table pane sits 6 pixels in from the
		// left with a preferred width of 613 and grows, and Exit is pushed to the right at a fixed
		// 100 pixels; a 6-pixel gap closes the right side.
		this.getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup()
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.TRAILING)
										.addComponent(this.jToolBar1,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addGroup(
												GroupLayout.Alignment.LEADING,
												layout.createSequentialGroup()
														.addGap(6, 6, 6)
														.addComponent(tablePane,
																GroupLayout.DEFAULT_SIZE,
																613,
																Short.MAX_VALUE))
										.addGroup(
												layout.createSequentialGroup()
														.addContainerGap(
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(
																this.exitButton,
																GroupLayout.PREFERRED_SIZE,
																100,
																GroupLayout.PREFERRED_SIZE)))
						.addGap(6, 6, 6)));
		// Vertically: a 3-pixel gap, the toolbar fixed at 25 pixels high, another 3-pixel gap, the
		// table pane taking all remaining height, a related gap, Exit, and 6 pixels at the bottom.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addGap(3, 3, 3)
								.addComponent(this.jToolBar1,
										GroupLayout.PREFERRED_SIZE, 25,
										GroupLayout.PREFERRED_SIZE)
								.addGap(3, 3, 3)
								.addComponent(tablePane)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(this.exitButton).addGap(6, 6, 6)));
		// Sizes the dialog to these preferred sizes; the constructor centers it afterwards using
		// that size.
		this.pack();
	}

	/**
	 * Only hides the dialog; nothing is rolled back, since every edit already went into labels.
	 */
	private void exitButtonActionPerformed(java.awt.event.ActionEvent evt) {
		this.setVisible(false);
	}

	/**
	 * Appends an entry built by the no-argument LabelsListItem constructor at the end of the list,
	 * then calls updated once per row; each call fires a full-table refresh and sets DIRTY.
	 */
	private void rowAddButtonActionPerformed(java.awt.event.ActionEvent evt) {
		CircularGaugeWidget.LabelsListItem item = new CircularGaugeWidget.LabelsListItem();
		labels.add( item);
        for (int i = 0; i < labels.size(); i++ ) {
            this.listTableModel.updated(i, 0);
        }
	}

	/**
	 * Removes every selected entry and does nothing when no row is selected. getSelectedRows
	 * returns view indices in ascending order, which equal list indices because no row sorter is
	 * installed.
	 */
	private void rowRemoveButtonActionPerformed(java.awt.event.ActionEvent evt) {
		int rows[] = listTable.getSelectedRows();

		if (rows != null && rows.length > 0) {
			
            // remove from the end so the remaining selected indices stay valid
            for (int i = rows.length - 1; i >= 0; i-- ) {
				// remove(int) drops by index, so working from the end keeps the rest valid: with
				// rows {1, 3} entry 3 goes first, then entry 1. Removing entry 1 first would shift
				// the old entry 3 to index 2.
				labels.remove( rows[i]);
	            // The row argument only reaches the private listener list; the table always
	            // receives a full data-changed event, so an index that no longer exists still
	            // produces a correct redraw.
	            this.listTableModel.updated(rows[i], 0);
            }
           
		}
	}

	/**
	 * Asks first; showOptionDialog returns the index of the chosen option, so Yes (index 0) equals
	 * YES_OPTION, while No gives 1 and closing the box gives CLOSED_OPTION (-1), both leaving the
	 * list untouched.
	 */
	private void rowClearButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// confirm before clearing out all
        Object[] options = {"Yes", "No"};
        int choice = JOptionPane.showOptionDialog(UI.getRootWindow(),
                "Are you sure you want to remove all defined arc entries?",
                "Remove All Entries?", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

        if (choice == JOptionPane.YES_OPTION) {
        	labels.clear();
            // Row 0 is passed even though the list is now empty; updated still sends a full
            // refresh, so the table shows zero rows.
            this.listTableModel.updated(0, 0);        }

	}

	/**
	 * Moves the selected rows with Utils.ListRaiseItems, refreshes the table, then reselects the
	 * same entries wherever they now sit.
	 */
	private void upButtonActionPerformed(java.awt.event.ActionEvent evt) {
		int rows[] = this.listTable.getSelectedRows();
        // Ends any active cell edit before the list changes: a valid edit is committed, otherwise
        // it is cancelled, so the editor cannot write into a row that now holds a different entry.
        if (this.listTable.isEditing() && !this.listTable.getCellEditor().stopCellEditing()) this.listTable.getCellEditor().cancelCellEditing();
        // Keeps references to the selected entries so they can be found again after the move,
        // whatever new indices they receive.
        CircularGaugeWidget.LabelsListItem moved[] = new CircularGaugeWidget.LabelsListItem[rows.length];
        for (int i = 0; i < rows.length; i++ ) {
            moved[i] = labels.get(rows[i]);
        }
		Utils.ListRaiseItems(labels, rows);
        for (int i = 0; i < rows.length; i++ ) {
            this.listTableModel.updated(rows[i], 0);
        }
        // After the move each moved entry is selected again at its new index.
        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++ ) {
            // indexOf locates each saved entry at its new position; rows are added one interval at
            // a time because the moved rows need not be contiguous.
            int row = labels.indexOf(moved[i]);
            listTable.addRowSelectionInterval(row, row);
        }
	}

	/**
	 * Moves the selected rows with Utils.ListRaiseItemsToTop, refreshes the table and then selects
	 * the same row indices that were selected before the move.
	 */
	private void topButtonActionPerformed(java.awt.event.ActionEvent evt) {
        int rows[] = this.listTable.getSelectedRows();
        // Commits or cancels a pending cell edit before the list is reordered, as in
        // upButtonActionPerformed.
        if (this.listTable.isEditing() && !this.listTable.getCellEditor().stopCellEditing()) this.listTable.getCellEditor().cancelCellEditing();
		Utils.ListRaiseItemsToTop(labels, rows);
        for (int i = 0; i < rows.length; i++ ) {
            this.listTableModel.updated(rows[i], 0);
        }
        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++ ) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
	}

	/**
	 * Moves the selected rows with Utils.ListLowerItems, refreshes, and reselects the row indices
	 * captured before the move.
	 */
	private void downButtonActionPerformed(java.awt.event.ActionEvent evt) {
        int rows[] = this.listTable.getSelectedRows();
        if (this.listTable.isEditing() && !this.listTable.getCellEditor().stopCellEditing()) this.listTable.getCellEditor().cancelCellEditing();

		Utils.ListLowerItems(labels, rows);
        for (int i = 0; i < rows.length; i++ ) {
            this.listTableModel.updated(rows[i], 0);
        }
        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++ ) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }

	}

	/**
	 * Moves the selected rows with Utils.ListLowerItemsToBottom, refreshes, and reselects the row
	 * indices captured before the move.
	 */
	private void bottomButtonActionPerformed(java.awt.event.ActionEvent evt) {

        int rows[] = this.listTable.getSelectedRows();
        if (this.listTable.isEditing() && !this.listTable.getCellEditor().stopCellEditing()) this.listTable.getCellEditor().cancelCellEditing();
		Utils.ListLowerItemsToBottom(labels, rows);
        for (int i = 0; i < rows.length; i++ ) {
            this.listTableModel.updated(rows[i], 0);
        }
        listTable.clearSelection();
        for (int i = 0; i < rows.length; i++ ) {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
	}

	/**
	 * Registered in the constructor on the table's default model; it takes no action.
	 */
	public void tableChanged(TableModelEvent e) {

    }

    /**
     * Presents labels as rows: column 0 shows the row number, columns 1 to 4 the integer fields,
     * and columns 5 and 6 the position and scheme. It holds no data of its own, so every read
     * reflects the list's current contents.
     */
    class ListTableModel extends AbstractTableModel {

        /**
         * Listeners added through addTableModelListener go to AbstractTableModel's own list, so
         * fireTableDataChanged reaches the JTable; this list only holds listeners put here directly.
         */
        List<TableModelListener> _listeners =
                new ArrayList<>();

        public ListTableModel() {
        }

        /**
         * Read on each refresh, so entries added to or removed from the list show up after any
         * fireTableDataChanged.
         */
        public int getRowCount() {
            return CircularGaugeLabelsConfigureDialog.this.labels.size();
        }

        /**
         * Must match the cases in getColumnName and getValueAt, which cover indices 0 to 6.
         */
        public int getColumnCount() {
            return 7;
        }

        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
            case 0:
                return "Index";
            case 1:
                return "Start Value";
            case 2:
                return "End Value";
            case 3:
                return "Interval";
            case 4:
                return "Radius";
            case 5:
                return "Position";
            case 6:
                return "Scheme";
            }
            return null;
        }

        /**
         * Every column reports Object, so the table uses its Object renderer and text editor for
         * columns 0 to 4; edited values arrive as text and setValueAt does the integer parsing.
         */
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return Object.class;

            }
            return null;
        }

        /**
         * Every cell accepts editing, but setValueAt stores only columns 1 to 4; an edit in column
         * 0 is discarded, and columns 5 and 6 are written by their combo editors.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
        }

        /**
         * Column 0 returns the row number itself, so indices renumber on their own after a move or
         * removal. An unknown column index returns null.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {

            switch (columnIndex) {
            case 0:
                return rowIndex;
            case 1:
                return CircularGaugeLabelsConfigureDialog.this.labels.get(
                        rowIndex).startValue;
            case 2:
                return CircularGaugeLabelsConfigureDialog.this.labels.get(
                        rowIndex).endValue;
            case 3:
                return CircularGaugeLabelsConfigureDialog.this.labels
                        .get(rowIndex).interval;
            case 4:
                return CircularGaugeLabelsConfigureDialog.this.labels.get(
                        rowIndex).radius;
            case 5:
                return CircularGaugeLabelsConfigureDialog.this.labels.get(
                        rowIndex).position;
            case 6:
                return CircularGaugeLabelsConfigureDialog.this.labels.get(
                        rowIndex).scheme;
            }

            return null;
        }

        /**
         * Parses the edited text as a base-10 integer, stores it in the matching field, then calls
         * updated to refresh and set DIRTY. Text such as "12" stores 12; "12.5" or "abc" throws
         * NumberFormatException, which is swallowed, so the field keeps its old value and DIRTY is
         * not set. Columns 0, 5 and 6 fall through the switch untouched, which is what happens
         * when the table passes back a combo editor's null value.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

            try {
            switch (columnIndex) {
            case 1:
                CircularGaugeLabelsConfigureDialog.this.labels.get(rowIndex).startValue = Integer
                        .parseInt(aValue.toString(), 10);
                updated(rowIndex, columnIndex);
                break;
            case 2:
            	CircularGaugeLabelsConfigureDialog.this.labels.get(rowIndex).endValue = Integer
                        .parseInt(aValue.toString(), 10);
                updated(rowIndex, columnIndex);
                break;
            case 3:
            	CircularGaugeLabelsConfigureDialog.this.labels.get(rowIndex).interval = Integer
                        .parseInt(aValue.toString(), 10);
                updated(rowIndex, columnIndex);
                break;
            case 4:
            	CircularGaugeLabelsConfigureDialog.this.labels.get(rowIndex).radius = Integer
                        .parseInt(aValue.toString(), 10);
                updated(rowIndex, columnIndex);
                break;
            }
            } catch (NumberFormatException e) {
            }

        }

        public void addTableModelListener(TableModelListener l) {
            super.addTableModelListener(l);
        }

        public void removeTableModelListener(TableModelListener l) {
            super.removeTableModelListener(l);
        }

        /**
         * Sends an event naming only this row and column to _listeners, then fires a full
         * data-changed event to every listener in AbstractTableModel's list.
         */
        private void _notifyListeners(int row, int col) {
            TableModelEvent evt = new TableModelEvent(this, row, col);

            Iterator<TableModelListener> lItr =
                    _listeners.iterator();
            while (lItr.hasNext()) {
                lItr.next().tableChanged(evt);
            }
            this.fireTableDataChanged();

        }

        /**
         * Refresh used after every list change: the JTable receives fireTableDataChanged twice,
         * once inside _notifyListeners and once here, and the shared DIRTY flag is set. Because
         * the events reaching the table cover all rows, the row and column arguments only shape
         * the _listeners event.
         */
        public void updated(int row, int col) {
            _notifyListeners(row, col);
            // A data-changed event, unlike a structure-changed one, leaves the table's column
            // objects in place, so the combo renderers and editors installed by rebuildTable stay
            // attached.
            this.fireTableDataChanged();
            StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
        }

    }

    /**
     * Renderer and editor for the Scheme column: it shows the entry's scheme as a label and edits
     * it with a combo box of scheme names from SchemeManager. A choice is written straight into
     * the entry in actionPerformed, not through the table model.
     */
    public class SchemeCombo extends AbstractCellEditor implements
            TableCellRenderer, TableCellEditor, ActionListener, MouseListener {

        private final JTable table;
        private int mnemonic;
        private Border focusBorder;
        private final JLabel label;
        private final JComboBox editBox;
        private boolean isButtonColumnEditor;

        /**
         * Create the renderer/editor that shows and selects the scheme
         * of a label entry in the given table column.
         *
         * @param table
         * @param column
         */
        public SchemeCombo(JTable table, int column) {
            super();
            this.table = table;
            this.label = new JLabel();
            this.label.setOpaque(true);
            this.label
                    .setToolTipText("This cell selects a scheme.");

            this.editBox = new JComboBox<String>();
            this.editBox.setFont(table.getFont());
            // Every combo-box action, including those raised while the box is being filled,
            // reaches actionPerformed below.
            this.editBox.addActionListener(this);
            this.editBox.addFocusListener(new java.awt.event.FocusListener() {

                @Override
                public void focusGained(FocusEvent e) {

                }

                @Override
                public void focusLost(FocusEvent e) {
                    // Ends the edit when the box loses focus, so clicking elsewhere removes the
                    // combo box even if no new item was chosen; the entry keeps its current
                    // scheme.
                    fireEditingStopped();

                }

            });

            TableColumnModel columnModel = table.getColumnModel();
            // One instance serves as both renderer and editor for this column of the table.
            columnModel.getColumn(column).setCellRenderer(this);
            columnModel.getColumn(column).setCellEditor(this);

            table.addMouseListener(this);

        }

        public int getMnemonic() {
            return mnemonic;
        }

        public void setMnemonic(int mnemonic) {
        }

        /**
         * Refills the combo box each time editing starts, so schemes added since the last edit
         * appear: an empty item first, then each name from SchemeManager. The entry's current
         * scheme is preselected, or the empty item when the scheme is null. Filling and selecting
         * raise action events before the table records an editing row, and actionPerformed ignores
         * those.
         */
        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {

            // scan project for available schemes
            List<String> schemes = SchemeManager.getSchemeNameList();

            this.editBox.removeAllItems();
            this.editBox.addItem("");
            for ( String scheme : schemes)
            	editBox.addItem(scheme);
            
            if (labels.get(row).scheme != null) {
                this.editBox.setSelectedItem(labels.get(row).scheme);
            }
            else {
                this.editBox.setSelectedItem("");
                                
            }
            return editBox;
        }

        /**
         * The table passes this null to setValueAt once editing stops, and setValueAt ignores
         * column 6; actionPerformed has already stored the choice.
         */
        public Object getCellEditorValue() {
            // the selection is written to the label entry directly
            return null;
        }

        /**
         * Re-reads the scheme list on every paint. A name is shown, inset 5 pixels, only when the
         * list contains the entry's scheme; a null, empty or unknown scheme leaves a blank cell
         * inset 10 pixels. For example, with schemes [A, B], an entry holding "C" renders blank.
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {

            // scan project for available schemes
            List<String> schemes = SchemeManager.getSchemeNameList();
            
            label.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            label.setText("");

            if (!schemes.isEmpty()) {
                if (schemes.contains(labels.get(row).scheme)) {
                    label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
                    label.setText(labels.get(row).scheme);
                    
                }
            }          

            if (isSelected) {
                this.label.setBackground(table.getSelectionBackground());
                this.label.setForeground(table.getSelectionForeground());
            } else {
                this.label.setBackground(table.getBackground());
                this.label.setForeground(table.getForeground());
            }

            this.label.setOpaque(true);
            this.label.setFont(table.getFont());

            return this.label;
        }

        // ActionListener when a combo-box selection is performed -- needed
        // since we are a CellEditor and not AWT button control..
        public void actionPerformed(java.awt.event.ActionEvent e) {
            // The editing row is read before fireEditingStopped, which ends the edit and resets
            // the table's editing row. With no row sorter, convertRowIndexToModel passes -1
            // through unchanged when nothing is being edited.
            int row = table.convertRowIndexToModel(table.getEditingRow());
            fireEditingStopped(); // Make the renderer reappear.

            // -1 means the event arrived with no active edit, for example while
            // getTableCellEditorComponent fills the box, so nothing is stored.
            if (row == -1) {
                return;
            }

            // Choosing the empty first item stores "" rather than null.
            labels.get(row).scheme = (String) this.editBox.getSelectedItem();

            // Set here because this path never goes through ListTableModel.updated.
            StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);

        }

        public void mousePressed(MouseEvent e) {

        }

        public void mouseReleased(MouseEvent e) {

        }

        public void mouseClicked(MouseEvent e) {

        }

        public void mouseEntered(MouseEvent e) {

        }

        public void mouseExited(MouseEvent e) {

        }

    }

    /**
     * Renderer and editor for the Position column, built like SchemeCombo but filled from the
     * LabelPosition enum constants instead of a scheme list.
     */
    public class LabelPositionCombo extends AbstractCellEditor implements
            TableCellRenderer, TableCellEditor, ActionListener, MouseListener {

        private final JTable table;
        private int mnemonic;
        private Border focusBorder;
        private final JLabel label;
        private final JComboBox editBox;
        private boolean isButtonColumnEditor;

        /**
         * Create the renderer/editor that shows and selects the position
         * of a label entry in the given table column.
         *
         * @param table
         * @param column
         */
        public LabelPositionCombo(JTable table, int column) {
            super();
            this.table = table;
            this.label = new JLabel();
            this.label.setOpaque(true);
            this.label
                    .setToolTipText("This cell selects a label position.");

            this.editBox = new JComboBox<String>();
            this.editBox.setFont(table.getFont());
            this.editBox.addActionListener(this);
            this.editBox.addFocusListener(new java.awt.event.FocusListener() {

                @Override
                public void focusGained(FocusEvent e) {

                }

                @Override
                public void focusLost(FocusEvent e) {
                    fireEditingStopped();

                }

            });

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

        /**
         * Lists every LabelPosition constant by its toString text and preselects the entry's
         * current position. A null position asks for "", which is not one of the items, so the
         * non-editable box keeps the first constant that addItem selected.
         */
        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {

            // put the enum combo box elements into the combo box
            this.editBox.removeAllItems();
            for ( CircularGaugeWidget.LabelPosition type : CircularGaugeWidget.LabelPosition.values()) {
                this.editBox.addItem( type.toString());
            }
            if (labels.get(row).position != null) {
                this.editBox.setSelectedItem(labels.get(row).position.toString());
            }
            else {
                this.editBox.setSelectedItem("" );
                                
            }
            return editBox;
        }

        /**
         * The table passes this null to setValueAt, which ignores column 5; actionPerformed has
         * already stored the position.
         */
        public Object getCellEditorValue() {
            // the selection is written to the label entry directly
            return null;
        }

        /**
         * Shows the entry's position through toString, inset 10 pixels, using the table's
         * selection colours when the row is selected.
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {

            this.label.setText(labels.get(row).position.toString());
            label.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

            this.label.setOpaque(true);
            this.label.setFont(table.getFont());

            if (isSelected) {
                this.label.setBackground(table.getSelectionBackground());
                this.label.setForeground(table.getSelectionForeground());
            } else {
                this.label.setBackground(table.getBackground());
                this.label.setForeground(table.getForeground());
            }

            return this.label;
        }

        // ActionListener when a combo-box selection is performed -- needed
        // since we are a CellEditor and not AWT button control..
        public void actionPerformed(java.awt.event.ActionEvent e) {
            // Read before fireEditingStopped clears the editing row; -1 signals an event raised
            // while the box was being filled.
            int row = table.convertRowIndexToModel(table.getEditingRow());
            fireEditingStopped(); // Make the renderer reappear.

            if (row == -1) {
                return;
            }

            // valueOf matches constant names, so the item strings, taken from toString in
            // getTableCellEditorComponent, must equal those names for a choice to be accepted.
            labels.get(row).position = CircularGaugeWidget.LabelPosition.valueOf((String) this.editBox.getSelectedItem());

            StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);

        }

        public void mousePressed(MouseEvent e) {

        }

        public void mouseReleased(MouseEvent e) {

        }

        public void mouseClicked(MouseEvent e) {

        }

        public void mouseEntered(MouseEvent e) {

        }

        public void mouseExited(MouseEvent e) {

        }

    }

    /**
     * Left-aligned text renderer with a configurable left inset; it returns its own reused JLabel
     * rather than the DefaultTableCellRenderer component.
     */
    class MarginRenderer extends DefaultTableCellRenderer {
        JLabel label = new JLabel();
        /**
         * Left inset in pixels; the constructor replaces this default with its argument.
         */
        int margin = 10;

        public MarginRenderer( int margin) {
            super();
            this.margin = margin;
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {

            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
            label
                    .setToolTipText("The length of time which this image will be shown in milliseconds.");

            if (value != null) {
                label.setText(value.toString());
            }
            label.setHorizontalAlignment(SwingConstants.LEFT);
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
     * Builds a new ListTableModel over labels, adds a relayout and repaint listener, and attaches
     * the two combo editors; each call creates a fresh model and fresh editors.
     */
    public void rebuildTable() {
        
        listTableModel =
        		CircularGaugeLabelsConfigureDialog.this.new ListTableModel();
        listTable.setModel(listTableModel);

        // This listener is stored in the base-class listener list, so it runs on the
        // fireTableDataChanged of every updated() call and forces a relayout and repaint after each
        // change.
        listTable.getModel().addTableModelListener(
                new javax.swing.event.TableModelListener() {

                    public void tableChanged(
                            javax.swing.event.TableModelEvent e) {
                    	CircularGaugeLabelsConfigureDialog.this.invalidate();
                    	CircularGaugeLabelsConfigureDialog.this.tablePane
                                .invalidate();
                    	CircularGaugeLabelsConfigureDialog.this.listTable
                                .repaint();
                    }
                });

        // Must come after setModel, because setModel builds new column objects from the model,
        // dropping any renderer or editor set before it. The constructor attaches the combo to
        // column 5 itself, so no other reference is kept.
        new LabelPositionCombo(listTable, 5);
        // Both the current and the preferred width are set to 240 pixels, so the wider Position
        // column holds its size when the table lays out.
        listTable.getColumnModel().getColumn(5).setWidth(240);
        listTable.getColumnModel().getColumn(5).setPreferredWidth(240);

        new SchemeCombo(listTable, 6);
        listTable.getColumnModel().getColumn(6).setWidth(240);
        listTable.getColumnModel().getColumn(6).setPreferredWidth(240);
 
    }
    /**
     * Sets button states from the selection: Remove, Top and Bottom are on for any selection, Up
     * unless the single selected row is the first, and Down unless the single selected row is the
     * last; with several rows selected, Up and Down are always on. For example, with three entries
     * and only row 2 selected, Up is on and Down off, since 2 < 2 fails.
     */
    void updateButtons() {

        int rows[] = this.listTable.getSelectedRows();

        // disable all buttons
        this.rowRemoveButton.setEnabled(false);
        this.upButton.setEnabled(false);
        this.downButton.setEnabled(false);
        this.topButton.setEnabled(false);
        this.bottomButton.setEnabled(false);

        // getSelectedRows returns an empty array when nothing is selected, leaving all five
        // buttons disabled.
        if (rows == null || rows.length <= 0) {
            return;
        } else {
            this.rowRemoveButton.setEnabled(true);
            this.upButton.setEnabled((rows.length == 1 && rows[0] > 0)
                    || rows.length > 1);
            this.downButton.setEnabled((rows.length == 1
                    && rows[0] < labels.size() - 1) || rows.length > 1);
            this.topButton.setEnabled(true);
            this.bottomButton.setEnabled(true);
        }
        this.rowRemoveButton.setEnabled(true);

    }
}
