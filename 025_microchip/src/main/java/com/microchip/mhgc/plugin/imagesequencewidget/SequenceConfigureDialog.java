/*
 * Modal Swing dialog that edits a caller-supplied list of image sequence entries in place, through
 * a five-column table: a preview-icon cell, an image asset chooser, horizontal and vertical
 * alignment choosers, and a duration. SequenceTableModel answers every query straight from the
 * shared entries list. The combo editors write image and alignment choices directly into entries,
 * while duration edits arrive through setValueAt. Toolbar handlers add, remove, clear and reorder
 * entries, then call the model's updated method so the table refreshes, and rebuild the selection;
 * edits and toolbar actions set the DIRTY state flag.
 */
package com.microchip.mhgc.plugin.imagesequencewidget;

import com.microchip.mhgc.Utils;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Common;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.FontAsset;
import com.microchip.utils.gac.ImageAsset;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.ToolTipUI;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class SequenceConfigureDialog extends javax.swing.JDialog implements TableModelListener
{
	FontAsset _font;
	FontAsset.FontData fontData;
	Font _preview;
	Icon minimized = null;
	Icon maximized = null;
	/**
	 * The caller's list itself, not a copy, so every add, remove, move and cell edit changes it
	 * directly and the model reads rows from it on each query.
	 */
	List<ImageSequence.ImageSequenceEntry> entries;
	
	/**
	 * Null until rebuildTable runs at the end of the constructor; the toolbar handlers call its
	 * updated method to refresh the table.
	 */
	SequenceTableModel sequenceTableModel;
	
    public SequenceConfigureDialog(List<ImageSequence.ImageSequenceEntry> entries)
    {
        // Modal and owned by the application's root window, so a caller's setVisible(true) blocks
        // until the dialog is hidden again.
        super(UI.getRootWindow(), true);

        // Builds the generated layout, including a placeholder table that the following statements
        // replace.
        initComponents();

        // Replace the generated table with one that supplies custom tooltips
		sequenceTable = new JTable() {
			//Implement table cell tool tips on the image cell
			public JToolTip createToolTip() {
				// getMousePosition is null when the pointer is not over the table, and then the
				// standard tooltip is used.
				Point p = getMousePosition();
				if (p == null) {
					return super.createToolTip();
				}

				// Either index is -1 when the point lies past the last row or column.
				int hitColumnIndex = columnAtPoint(p);
				int hitRowIndex = rowAtPoint(p);
				// createCustomTooltip gives an image-preview tooltip only for column 0 cells whose
				// image asset exists; for anything else it returns null and the standard tooltip
				// follows.
				JToolTip tip = createCustomTooltip(this, hitRowIndex, hitColumnIndex, editorComp);
				if (tip != null) {
					return tip;
				}

				return super.createToolTip();
			}
		};
		// The new table has to be put into the scroll pane again, since the pane still shows the
		// table built by initComponents.
		sequenceTable.setFillsViewportHeight(true);
        tablePane.setViewportView(sequenceTable);

        // Must be assigned before rebuildTable below, because the model answers getRowCount and
        // getValueAt from this list.
        this.entries = entries;
        UI.centerWindow(this);
        
        // Keeps view column order equal to model order, which createCustomTooltip and rebuildTable
        // rely on when they treat view column indices as model columns.
        sequenceTable.getTableHeader().setReorderingAllowed(false);
        
        // Clear the selection when a click lands outside any cell
        sequenceTable.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e) {
		        // rowAtPoint and columnAtPoint return -1 for a point outside every row or column,
		        // such as the empty area below the rows that setFillsViewportHeight exposes.
		        if (e.getClickCount() == 1) {
		            JTable target = (JTable)e.getSource();
		            int row = target.rowAtPoint(e.getPoint());
		            int column = target.columnAtPoint(e.getPoint());
		            if ((row < 0) || (column < 0)){
		            	target.getSelectionModel().clearSelection();
		            }
		        }
		    }
		});

        
        // React when selection changes
        sequenceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged( ListSelectionEvent evt )
            {
                // Button states are recomputed once the selection settles, not for each
                // intermediate event while a drag-select is in progress.
                if( !evt.getValueIsAdjusting() )
                    updateButtons();
            }
        });
        
        sequenceTable.getModel().addTableModelListener(this);
       
        // Installs the SequenceTableModel and attaches the renderers, editors and column widths;
        // it needs entries already set.
        rebuildTable();
    }

	/** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        exitButton = new javax.swing.JButton();
        tablePane = new javax.swing.JScrollPane();
        sequenceTable = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        rowAddButton = new javax.swing.JButton();
        rowRemoveButton = new javax.swing.JButton();
        rowClearButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        upButton = new javax.swing.JButton();
        topButton = new javax.swing.JButton();
        downButton = new javax.swing.JButton();
        bottomButton = new javax.swing.JButton();

        setTitle("Image Sequence Configuration Dialog");
        setPreferredSize(new java.awt.Dimension(625, 600));

        exitButton.setText("Exit");
        exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        // Placeholder model with four empty rows; rebuildTable replaces it, after which column
        // names and classes come from SequenceTableModel.
        sequenceTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null}
            },
            new String [] {
                "", "Image", "Horz Alignment", "Vert Alignment", "Duration"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Object.class, java.lang.String.class, java.lang.Integer.class, java.lang.Object.class, java.lang.Integer.class
            };
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        sequenceTable.setFillsViewportHeight(true);
        tablePane.setViewportView(sequenceTable);
        // Only sizes the placeholder's first column; rebuildTable sizes column 0 again once the
        // real model has produced new columns.
        if (sequenceTable.getColumnModel().getColumnCount() > 0) {
            sequenceTable.getColumnModel().getColumn(0).setResizable(false);
            sequenceTable.getColumnModel().getColumn(0).setPreferredWidth(26);
        }

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        rowAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/imagesequencewidget/doc_new.png"))); // NOI18N
        rowAddButton.setToolTipText("Add New Image Entry");
        rowAddButton.setPreferredSize(new java.awt.Dimension(80, 23));
        rowAddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rowAddButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowAddButton);

        rowRemoveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/imagesequencewidget/delete_icon.png"))); // NOI18N
        rowRemoveButton.setToolTipText("Remove Selected Rows");
        rowRemoveButton.setEnabled(false);
        rowRemoveButton.setPreferredSize(new java.awt.Dimension(80, 23));
        rowRemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rowRemoveButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowRemoveButton);

        rowClearButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/imagesequencewidget/delete_icon2.png"))); // NOI18N
        rowClearButton.setToolTipText("Clear All Entries");
        rowClearButton.setPreferredSize(new java.awt.Dimension(80, 23));
        rowClearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rowClearButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowClearButton);
        jToolBar1.add(jSeparator1);

        upButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/imagesequencewidget/raise.png"))); // NOI18N
        upButton.setToolTipText("Move Selected Rows Up");
        upButton.setEnabled(false);
        upButton.setFocusable(false);
        upButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        upButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        upButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                upButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(upButton);

        topButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/imagesequencewidget/top.png"))); // NOI18N
        topButton.setToolTipText("Move Selected Rows To Top");
        topButton.setEnabled(false);
        topButton.setFocusable(false);
        topButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        topButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        topButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                topButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(topButton);

        downButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/imagesequencewidget/lower.png"))); // NOI18N
        downButton.setToolTipText("Lower Selected Rows");
        downButton.setEnabled(false);
        downButton.setFocusable(false);
        downButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        downButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        downButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                downButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(downButton);

        bottomButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/imagesequencewidget/bottom.png"))); // NOI18N
        bottomButton.setToolTipText("Move Selected Rows To Bottom");
        bottomButton.setEnabled(false);
        bottomButton.setFocusable(false);
        bottomButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bottomButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        bottomButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bottomButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(bottomButton);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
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

        pack();
    }// </editor-fold>

    /** Exit button clicked **/
    private void exitButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Only hides the dialog: entries already holds every change, so there is no separate apply
        // step, and a caller blocked in setVisible(true) resumes here.
        setVisible(false);
    }

    /** Add an image sequence entry **/
    private void rowAddButtonActionPerformed(ActionEvent evt) {
		// The appended entry becomes the last row, at index size - 1; for example, with 3 entries
		// the new row is index 3.
		entries.add(new ImageSequence.ImageSequenceEntry());
		sequenceTableModel.updated(entries.size() - 1, 0);
        StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}

    /** Remove an image sequence entry **/
	private void rowRemoveButtonActionPerformed(ActionEvent evt) {
        // View row indices in ascending order; with no row sorter on this table they are also
        // indices into entries.
        int rows[] = sequenceTable.getSelectedRows();
        if (rows == null || rows.length <= 0) return;     
        
        // Remove from the highest index down so earlier removals don't shift later ones
        for (int i = rows.length - 1; i >= 0; i--)
        {
        	// remove(int) removes by position. Example: selection [1, 3] removes index 3 first,
        	// then 1, so index 1 still names the entry the user selected.
        	entries.remove(rows[i]);
			sequenceTableModel.updated(rows[i], 0);
        }
        // The old indices no longer point at the same entries, so the selection is dropped; the
        // selection listener then disables the row buttons.
        sequenceTable.clearSelection();
        
        StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}
	
    /** Removes all sequence entries **/
	private void rowClearButtonActionPerformed(ActionEvent evt) {
		Object[] options = {"Yes", "No"};
		// showOptionDialog returns the index of the pressed button in options, so 0 means Yes, 1
		// means No, and closing the window gives CLOSED_OPTION (-1).
		int choice = JOptionPane.showOptionDialog(
							UI.getRootWindow(), 
							"Are you sure you want to remove all defined image sequence entries?", 
							"Remove All Entries?", 
							JOptionPane.YES_NO_OPTION, 
							JOptionPane.QUESTION_MESSAGE, 
							null, 
							options, 
							options[0]);
		
		if (choice == 0)
		{
			entries.clear();
			// Refresh for the now-empty list; updated ends with a whole-table event, so the table
			// re-reads a row count of 0.
			sequenceTableModel.updated(0, 0);
		} 

        StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}	

    /** Moves the selected rows up in the list **/
	private void upButtonActionPerformed(ActionEvent evt) {
		int rows[] = sequenceTable.getSelectedRows();
		
		// Ends any open edit before rows move: stopCellEditing commits the value to the row being
		// edited, and if the editor refuses, for instance an unparsable duration, the edit is
		// cancelled, so no editor stays open over a row that will hold another entry.
		if (sequenceTable.isEditing() && !sequenceTable.getCellEditor().stopCellEditing()) sequenceTable.getCellEditor().cancelCellEditing();
		// References to the selected entries, kept so they can be found again after ListRaiseItems
		// changes their positions.
		ImageSequence.ImageSequenceEntry moved[] = new ImageSequence.ImageSequenceEntry[rows.length];
		for (int i = 0; i < rows.length; i++)
			moved[i] = entries.get(rows[i]);
		// Entries are reordered in the list itself. The old row indices are then reported, and each
		// moved entry is reselected at its new index.
		Utils.ListRaiseItems(entries, rows);
		
        // Refresh reported with the pre-move indices; since each updated call ends with a
        // whole-table event, every row is refreshed anyway.
        for (int i = 0; i < rows.length; i++)
        	sequenceTableModel.updated(rows[i], 0);

		sequenceTable.clearSelection();
        // indexOf finds where each moved entry now sits. Example: rows [2, 3] that each moved up
        // one place are reselected at 1 and 2.
        for (int i = 0; i < rows.length; i++)
        	sequenceTable.addRowSelectionInterval(entries.indexOf(moved[i]), entries.indexOf(moved[i]));
        
        StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}

    /** Moves the selected rows to the top **/
	private void topButtonActionPerformed(ActionEvent evt) {
		int rows[] = sequenceTable.getSelectedRows();

		// Same commit-or-cancel step as in upButtonActionPerformed, taken before the list is
		// reordered.
		if (sequenceTable.isEditing() && !sequenceTable.getCellEditor().stopCellEditing()) sequenceTable.getCellEditor().cancelCellEditing();
		Utils.ListRaiseItemsToTop(entries, rows);

        for (int i = 0; i < rows.length; i++)
        	sequenceTableModel.updated(rows[i], 0);

		sequenceTable.clearSelection();
		// Reselects the row indices captured before the move rather than looking the moved entries
		// up.
		for (int i = 0; i < rows.length; i++)
			sequenceTable.addRowSelectionInterval(rows[i], rows[i]);
		
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}

    /** Moves the selected rows down in the list **/
	private void downButtonActionPerformed(ActionEvent evt) {
		int rows[] = sequenceTable.getSelectedRows();
		
		// An open edit is finished or cancelled before ListLowerItems reorders entries.
		if (sequenceTable.isEditing() && !sequenceTable.getCellEditor().stopCellEditing()) sequenceTable.getCellEditor().cancelCellEditing();
		Utils.ListLowerItems(entries, rows);
		
        // Refresh sent for the rows' old positions; the whole-table event that closes each updated
        // call covers the rest.
        for (int i = 0; i < rows.length; i++)
        	sequenceTableModel.updated(rows[i], 0);

		sequenceTable.clearSelection();
        // The pre-move indices are selected again, not the entries' new positions.
        for (int i = 0; i < rows.length; i++)
        	sequenceTable.addRowSelectionInterval(rows[i], rows[i]);
        
        StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}

    /** Moves the selected rows to the bottom of the list **/
	private void bottomButtonActionPerformed(ActionEvent evt) {
		int rows[] = sequenceTable.getSelectedRows();

		// Commit-or-cancel before reordering, as in the other move handlers.
		if (sequenceTable.isEditing() && !sequenceTable.getCellEditor().stopCellEditing()) sequenceTable.getCellEditor().cancelCellEditing();
		Utils.ListLowerItemsToBottom(entries, rows);

        for (int i = 0; i < rows.length; i++)
        	sequenceTableModel.updated(rows[i], 0);

		sequenceTable.clearSelection();
		// Selection is rebuilt from the indices read at the start of this method.
		for (int i = 0; i < rows.length; i++)
			sequenceTable.addRowSelectionInterval(rows[i], rows[i]);
		
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}
	
    /**
     * Required by TableModelListener and left empty; table refresh is done by the listener that
     * rebuildTable adds to the model.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
    	//	We are the listener. Nothing to do here
	}

	// <editor-fold defaultstate="collapsed" desc=" TABLE CODE BELOW "> 
	// **************************************************************************************************
	//	Sequence Table Model (sub-class)
	// **************************************************************************************************
	class SequenceTableModel extends AbstractTableModel 
	{
		/**
		 * Listeners are kept here instead of in AbstractTableModel's own list because
		 * addTableModelListener is overridden; the JTable registers through that method when
		 * setModel installs this model, so it is reached through this list.
		 */
		List<TableModelListener> _listeners;
		
		public SequenceTableModel()
		{
			_listeners = new ArrayList<TableModelListener>();
		}
		
		@Override
		public int getRowCount()
		{
			// Reads the shared list live, so the row count follows adds and removes as soon as a
			// listener is told to refresh.
			return entries.size();
		}

		@Override
		public int getColumnCount() 
		{
			// Fixed at 5 to match the cases in getColumnName, getColumnClass and getValueAt and
			// the five columns rebuildTable configures.
			return 5;
		}

		@Override
		public String getColumnName(int columnIndex)
		{
			switch (columnIndex)
			{
				case 0:
					return "";
				case 1:
					return "Image";
				case 2:
					return "Horizontal Alignment";
				case 3:
					return "Vertical Alignment";
				case 4:
					// These names replace the generated headers once rebuildTable installs this
					// model.
					return "Duration (dt)";
			}
			
			return null;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			switch (columnIndex)
			{
				case 0:
					return Object.class;
				case 1: 
					return Object.class;
				case 2: 
					return Object.class;
				case 3: 
					return Object.class;
				case 4: 
					// Integer makes JTable pick its default number editor for duration cells, so
					// setValueAt receives an Integer for column 4.
					return Integer.class;
			}
				
			return null;
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			// Every cell reports editable; columns 1 to 3 are edited by the combo editors and
			// column 4 by JTable's default editor.
			return true;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			switch (columnIndex)
			{
				case 0:
					// Column 0 carries no value; ImageThumbnailRenderer draws a fixed icon there
					// and the image preview comes from its tooltip.
					return null;
				case 1:
					// The image name; createCustomTooltip reads this column to find the asset for
					// the preview.
					return entries.get(rowIndex).img.toString();
				case 2:
					return entries.get(rowIndex).halign.toString();
				case 3:
					return entries.get(rowIndex).valign.toString();
				case 4:
					return entries.get(rowIndex).delay;
			}					
			
			return null;
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			// Only the duration is stored here. The combo editors for columns 1 to 3 write into
			// entries themselves and return null from getCellEditorValue, so JTable's setValueAt
			// calls for those columns are ignored.
			if (columnIndex == 4)
			{
				// The cast holds for values produced by the number editor that getColumnClass
				// selects for this column.
				entries.get(rowIndex).delay = (Integer)aValue;
				_notifyListeners(rowIndex, columnIndex);
			}
		}
		
		// Listen to table model events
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
		
		private void _notifyListeners(int row, int col)
		{
			TableModelEvent evt = new TableModelEvent(this, row, col);
			
			// Each registered listener, the JTable first and then the repaint listener from
			// rebuildTable, receives the event in registration order.
			Iterator<TableModelListener> lItr = _listeners.iterator();
			while (lItr.hasNext())
			{
				lItr.next().tableChanged(evt);
			}
			
			this.fireTableDataChanged();
	        // Every notification marks the project dirty, including the one setValueAt sends after
	        // a duration edit.
	        StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
		}
		
		public void updated(int row, int col)
		{
			// Sends the per-cell event, then an event covering all rows to each listener, which is
			// what lets the table pick up rows that were added or removed.
			_notifyListeners(row, col);
			for (TableModelListener l : _listeners)
				l.tableChanged(new TableModelEvent(this));
		}
	}
	// </editor-fold>
		
	// <editor-fold defaultstate="collapsed" desc=" Image Preview Tooltip ">
	/** Image tooltip code */
	
	static BufferedImage previewImg;
	
	// Use the following component for preview via tooltip.
	protected JToolTip createCustomTooltip(JTable table, int row, int col, Component c) {
		// Only column 0 gets a preview; other columns return null and the caller falls back to the
		// standard tooltip.
		if (col == 0) {
			// Reads the image name from model column 1 of the hovered row; the view-column test
			// above depends on columns not being reorderable.
			String name = (String) table.getModel().getValueAt(row, 1);

			// With no asset of that name the result is null, and the standard tooltip is shown.
			ImageAsset ast = (ImageAsset) AssetManager.getState().getAssetByName(name);
			if (ast == null)
				return null;

			// Stored in the shared static field because ImageToolTipUI reads it when sizing and
			// painting; it must be set before the tooltip below is created and shown.
			previewImg = ast.getImage().toImage();

			TableCellRenderer renderer = table.getCellRenderer(row, col);
			// prepareRenderer yields the column 0 renderer's label, whose createToolTip is
			// overridden to return an ImageToolTip; the cast holds while column 0 uses
			// ImageThumbnailRenderer.
			Component component = table.prepareRenderer(renderer, row, col);
			JLabel label = (JLabel) component;
			
			return label.createToolTip();
		} 
		else
			return null;
	}
	

	
	/**
	 * Tooltip whose UI draws the current previewImg instead of text.
	 */
	static class ImageToolTip extends JToolTip {
		public ImageToolTip() {
			setUI(new ImageToolTipUI());
		}
	}
	
	static class ImageToolTipUI extends ToolTipUI {
		public void paint(Graphics g, JComponent c) {
			// Draws the preview at full size from the top-left corner.
			g.drawImage(previewImg, 0, 0, null);
			g.setColor(Color.darkGray);
			// Border drawn one pixel inside the image edges: for a 32×32 image, drawRect(0, 0, 31,
			// 31) outlines pixels 0 to 31, the outermost visible column and row.
			g.drawRect(0, 0, previewImg.getWidth() - 1, previewImg.getHeight() - 1);
		}
		
		public Dimension getPreferredSize(JComponent c) {
			// Tooltip size equals the preview image size, so the image appears unscaled and the
			// border fits exactly.
			return new Dimension(previewImg.getWidth(), previewImg.getHeight());
		}
	}
	
	/**
	 * Renderer for column 0 that shows a fixed icon; the label it returns carries the
	 * image-preview tooltip.
	 */
	static class ImageThumbnailRenderer extends DefaultTableCellRenderer
	{
		/**
		 * Shared by all instances; rebuildTable creates a new renderer each time it runs, and the
		 * constructor's check keeps the first label.
		 */
		static JLabel label;
		
		public ImageThumbnailRenderer()
		{
			// The label is built once; later instances reuse it unchanged.
			if (label != null)
				return;
			
			label = new JLabel()
			{
				@Override
				public JToolTip createToolTip() {
					return new ImageToolTip();
				}
			};
			
			// The label needs non-null tooltip text for a tooltip to appear over it; the text is
			// replaced on every render.
			label.setToolTipText("asdf");
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setVerticalAlignment(SwingConstants.CENTER);
			label.setOpaque(true);
			
			// The cell shows this fixed icon rather than the entry's image; the entry's image
			// appears only in the tooltip.
			label.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/image_icon.png")));
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
		        										boolean hasFocus, int row, int column)
		{
			// Gives each cell distinct non-null text so the table reports a tooltip for it; the
			// text is never drawn, since ImageToolTipUI paints only the image.
			label.setToolTipText(row + ", " + column);
			
			if (isSelected)
			{
		    	label.setBackground(table.getSelectionBackground());
		    	label.setForeground(table.getSelectionForeground());
		    }
		    else
		    {
		    	// Unselected cells use the system control colour rather than the table background.
		    	label.setBackground(SystemColor.control);
		    	label.setForeground(SystemColor.textText);
		    }
        	
        	return label;
		}
	}
	
    // </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc=" Image Combo Editor ">
	public class ImageCombo extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener, MouseListener 
	{
		/**
		 * The table whose editing row actionPerformed reads to decide which entry to change.
		 */
		private final JTable table;
		private int mnemonic;
		private javax.swing.border.Border focusBorder;
		private final JLabel label; 
		/**
		 * Refilled with the current image asset names each time editing starts.
		 */
		private final JComboBox editBox;
		private boolean isButtonColumnEditor;
	
		public ImageCombo(JTable table, int column) 
		{
			super();
			this.table = table;
	
			label = new JLabel();
			label.setOpaque(true);
			label.setToolTipText("This cell selects an image asset.");
			
			editBox = new JComboBox();
			editBox.setFont(table.getFont());
			// Picking an item commits the choice through actionPerformed.
			editBox.addActionListener(this);
			
			editBox.addFocusListener(new FocusListener()
			{
				public void focusGained(FocusEvent e) {}
				// Losing focus ends the edit, so the combo does not stay open in the cell.
				public void focusLost(FocusEvent e) {
					ImageCombo.this.fireEditingStopped();
				}
			});
	
			TableColumnModel columnModel = table.getColumnModel();
			// Registers this object as both renderer and editor of the column, so constructing it
			// is all rebuildTable has to do.
			columnModel.getColumn(column).setCellRenderer(this);
			columnModel.getColumn(column).setCellEditor(this);
			table.addMouseListener(this);
		}
	
		public int getMnemonic() {
			return mnemonic;
		}
	
		public void setMnemonic(int mnemonic) 
		{
		}
		
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
		{
			// Looks the entry's stored name up among the assets; a name with no matching asset
			// leaves the blank item selected.
			ImageAsset ast = (ImageAsset) AssetManager.getState().getAssetByName(entries.get(row).img);
			
			editBox.removeAllItems();
			// A blank first item lets the user clear the image.
			editBox.addItem("");

			List<Asset> images = AssetManager.getState().getAssetListByType(Asset.Type.IMAGE);
	    	for (Asset img : images)
	    	{
	    		editBox.addItem(img.getName());
	    	}
	    	
			if (ast != null)
				editBox.setSelectedItem(ast.getName());
			else
				editBox.setSelectedItem("");
				
	    	return editBox;
		}
	
		/**
		 * Returns null; the chosen name is written into entries by actionPerformed, and setValueAt
		 * ignores column 1.
		 */
		public Object getCellEditorValue() {
			return null;
		}
	
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
		{
			// With no image assets at all, the cell is drawn blank with a 10-pixel left inset.
			List<Asset> images = AssetManager.getState().getAssetListByType(Asset.Type.IMAGE);
			
	        if (images == null || images.isEmpty())
	        {
	        	if (isSelected)
	    		{
	        		label.setBackground(table.getSelectionBackground());
	        		label.setForeground(table.getSelectionForeground());
	    		}
			    else
			    {
			    	label.setBackground(table.getBackground());
			    	label.setForeground(table.getForeground());
			    }
	    		
	        	label.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
	        	label.setText(""); 
	    		    		
	    		return label;
	        }
	
	    	// The name is shown only when an asset by that name exists; otherwise the cell is
	    	// blank even if the entry holds a name.
	    	ImageAsset ast = (ImageAsset) AssetManager.getState().getAssetByName(entries.get(row).img);
	        
	        label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
	        
			if (ast != null)
				label.setText(ast.getName());
			else
				label.setText("");
	        
	        label.setOpaque(true);
	        
	        label.setFont(table.getFont());
	        
	        if (isSelected)
	    	{
	    		label.setBackground(table.getSelectionBackground());
	    		label.setForeground(table.getSelectionForeground());
	    	}
		    else
		    {
		    	label.setBackground(table.getBackground());
		    	label.setForeground(table.getForeground());
		    }
	        
	    	return label;
		}
	
		public void actionPerformed(ActionEvent e) 
		{
			// Read before fireEditingStopped, because stopping the edit makes JTable remove the
			// editor and reset its editing row to -1.
			int row = table.convertRowIndexToModel(table.getEditingRow());
			
			fireEditingStopped();
	
			// -1 means no cell was being edited when the combo fired, so no entry is changed.
			if (row == -1) return;
			
			// Choosing the blank item stores the empty string as the image name.
			entries.get(row).img = (String) editBox.getSelectedItem();
			
			StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
		}
	
		public void mousePressed(MouseEvent e) 
		{
		}
	
	    public void mouseReleased(MouseEvent e) 
	    {
	    }
	 
	    public void mouseClicked(MouseEvent e) 
	    {
	    }
	 
	    public void mouseEntered(MouseEvent e) 
	    {
	    }
	 
	    public void mouseExited(MouseEvent e) 
	    {
	    }
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc=" Align Combo Editor ">
	public class AlignCombo extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener, MouseListener 
	{
		private final JTable table;
		private final JLabel label; 
		private final JComboBox editBox;	
		/**
		 * Selects between the horizontal items with HAlignment and the vertical items with
		 * VAlignment.
		 */
		boolean vertical;
		
		public AlignCombo(JTable table, int column, boolean vertical) 
		{
			super();
			this.table = table;
	
			label = new JLabel();
			label.setOpaque(true);
			
			editBox = new JComboBox();
			editBox.setFont(table.getFont());
			editBox.addActionListener(this);
			
			this.vertical = vertical;
			
			// Item texts are passed to valueOf in actionPerformed and matched against toString in
			// getTableCellEditorComponent, so they must equal the alignment names.
			if (!vertical)
			{
				label.setToolTipText("Selects the desired horizontal alignment for this image.");
				editBox.addItem("Left");
				editBox.addItem("Center");
				editBox.addItem("Right");
			}
			else
			{
				label.setToolTipText("Selects the desired vertical alignment for this image.");
				editBox.addItem("Top");
				editBox.addItem("Middle");
				editBox.addItem("Bottom");
			}
	
			TableColumnModel columnModel = table.getColumnModel();
			columnModel.getColumn(column).setCellRenderer(this);
			columnModel.getColumn(column).setCellEditor(this);
			table.addMouseListener(this);
		}
		
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
		{
			// Preselects the entry's current alignment; for an uneditable JComboBox, a text not
			// among the three items leaves the selection as it was.
			if (!vertical)
				editBox.setSelectedItem(entries.get(row).halign.toString());
			else
				editBox.setSelectedItem(entries.get(row).valign.toString());
				
	    	return editBox;
		}
	
		/**
		 * Returns null; actionPerformed writes the alignment directly into the entry.
		 */
		public Object getCellEditorValue() {
			return null;
		}
	
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
		{
	        label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
	        
			if (!vertical)
				label.setText(entries.get(row).halign.toString());
			else
				label.setText(entries.get(row).valign.toString());
	        
	        label.setOpaque(true);
	        
	        label.setFont(table.getFont());
	        
	        if (isSelected)
	    	{
	    		label.setBackground(table.getSelectionBackground());
	    		label.setForeground(table.getSelectionForeground());
	    	}
		    else
		    {
		    	label.setBackground(table.getBackground());
		    	label.setForeground(table.getForeground());
		    }
	        
	    	return label;
		}
	
		public void actionPerformed(ActionEvent e) 
		{
			// Read before fireEditingStopped, which resets the table's editing row and column.
			int row = table.getEditingRow();
			int col = table.getEditingColumn();
			
			fireEditingStopped();
	
			if (row == -1) return;
			
			String val = (String) editBox.getSelectedItem();
			
			// valueOf must accept the item text exactly; the constructor's items are the only
			// values that reach this line.
			if (!vertical)
				entries.get(row).halign = Common.HAlignment.valueOf(val);
			else
				entries.get(row).valign = Common.VAlignment.valueOf(val);
			
			StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
		}
	
		public void mousePressed(MouseEvent e) 
		{
		}
	
	    public void mouseReleased(MouseEvent e) 
	    {
	    }
	 
	    public void mouseClicked(MouseEvent e) 
	    {
	    }
	 
	    public void mouseEntered(MouseEvent e) 
	    {
	    }
	 
	    public void mouseExited(MouseEvent e) 
	    {
	    }
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc=" Integer Table Renderer ">
	class MarginRenderer extends DefaultTableCellRenderer 
	{
	  /**
	   * One label per renderer instance, returned for every cell of the column.
	   */
	  JLabel label = new JLabel();
	  int margin = 10;
	  
	  public MarginRenderer(int margin)
	  {
		  this.margin = margin;
	  }
	  
	  public Component getTableCellRendererComponent(
	      JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
	  {
	  
	    // Left inset in pixels set by the constructor; rebuildTable uses 10 for the duration
	    // column.
	    label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
	    label.setToolTipText("The length of time which this image will be shown in milliseconds.");
	    
	    if( value != null )
	      label.setText(value.toString());
	    
	    label.setHorizontalAlignment(SwingConstants.LEFT);
	    label.setOpaque(true);
	    label.setFont(table.getFont());
	    
	    if (isSelected)
    	{
    		label.setBackground(table.getSelectionBackground());
    		label.setForeground(table.getSelectionForeground());
    	}
	    else
	    {
	    	label.setBackground(table.getBackground());
	    	label.setForeground(table.getForeground());
	    }
	    
	    return label;
	  }
	}
	// </editor-fold>
	
	// ******************************************** TABLE CELL UPDATER ********************************************
	//
	//	Table cell construction and rendering code
	//
	//	Cell editors register themselves as renderer and editor of their column in their constructor.
	//
    // **********************************************************************************************************
    public void rebuildTable()
    {
		// A fresh model each call; setModel makes the table create new columns from it, so every
		// renderer, editor and width below must be applied after this line.
		sequenceTableModel = new SequenceTableModel();
		sequenceTable.setModel(sequenceTableModel);
		// Invalidates the layout and repaints on every model notification, so added and removed
		// rows appear.
		sequenceTable.getModel().addTableModelListener(new TableModelListener(){
	        public void tableChanged(TableModelEvent e)
	        {
	        	SequenceConfigureDialog.this.invalidate();
	        	SequenceConfigureDialog.this.tablePane.invalidate();
	        	SequenceConfigureDialog.this.sequenceTable.repaint();
	        }
	    });
		
		// set column widths and apply relevant cell renderers and editors
		
		// image icon
		sequenceTable.getColumnModel().getColumn(0).setWidth(24);
		// Equal minimum and maximum widths fix column 0 at 24 pixels.
		sequenceTable.getColumnModel().getColumn(0).setPreferredWidth(24);
		sequenceTable.getColumnModel().getColumn(0).setMinWidth(24);
		sequenceTable.getColumnModel().getColumn(0).setMaxWidth(24);
		sequenceTable.getColumnModel().getColumn(0).setCellRenderer(new ImageThumbnailRenderer());
		
		// image combo
		new ImageCombo(this.sequenceTable, 1);
		// Image column fixed at 240 pixels; the ImageCombo created just before has already
		// attached itself to this column.
		sequenceTable.getColumnModel().getColumn(1).setWidth(240);
		sequenceTable.getColumnModel().getColumn(1).setPreferredWidth(240);
		sequenceTable.getColumnModel().getColumn(1).setMinWidth(240);
		sequenceTable.getColumnModel().getColumn(1).setMaxWidth(240);
		
		// horizontal align combo
		new AlignCombo(this.sequenceTable, 2, false);
		// Alignment columns have a minimum but no maximum width, so they absorb spare width when
		// the dialog grows.
		sequenceTable.getColumnModel().getColumn(2).setWidth(80);
		sequenceTable.getColumnModel().getColumn(2).setPreferredWidth(80);
		sequenceTable.getColumnModel().getColumn(2).setMinWidth(80);
		
		// vertical align combo
		new AlignCombo(this.sequenceTable, 3, true);
		sequenceTable.getColumnModel().getColumn(3).setWidth(80);
		sequenceTable.getColumnModel().getColumn(3).setPreferredWidth(80);
		sequenceTable.getColumnModel().getColumn(3).setMinWidth(80);
		
		// duration
		sequenceTable.getColumnModel().getColumn(4).setCellRenderer(new MarginRenderer(10));
		// Duration column fixed at 80 pixels; editing falls to JTable's default number editor.
		sequenceTable.getColumnModel().getColumn(4).setWidth(80);
		sequenceTable.getColumnModel().getColumn(4).setPreferredWidth(80);
		sequenceTable.getColumnModel().getColumn(4).setMinWidth(80);
		sequenceTable.getColumnModel().getColumn(4).setMaxWidth(80);
    }
	/** ********************************** END TABLE MODEL / TABLE CODE *************************************** */
	// </editor-fold>    	
    
    void updateButtons()
    {
    	// Called from the selection listener; every button is disabled first, then enabled from
    	// the current selection.
    	int rows[] = sequenceTable.getSelectedRows();

    	rowRemoveButton.setEnabled(false);
    	
    	upButton.setEnabled(false);
    	downButton.setEnabled(false);
    	topButton.setEnabled(false);
    	bottomButton.setEnabled(false);
    	
    	if (rows == null || rows.length <= 0) return;
    	
    	rowRemoveButton.setEnabled(true);
    	
    	// Up is disabled only for a single selection on the first row. Example: with 5 entries,
    	// selection [0] disables it and [0, 2] enables it.
    	upButton.setEnabled((rows.length == 1 && rows[0] > 0) || rows.length > 1);
    	// Down mirrors Up: with 5 entries, selection [4] disables it, since 4 equals
    	// entries.size() - 1.
    	downButton.setEnabled((rows.length == 1 && rows[0] < entries.size() - 1) || rows.length > 1);
    	// Top and Bottom are enabled for any selection, even one already at that end.
    	topButton.setEnabled(true);
    	bottomButton.setEnabled(true);

    	rowRemoveButton.setEnabled(true);
    	
    }

    // <editor-fold defaultstate="collapsed" desc=" Variable Declaration - Do Not Modify ">
    private javax.swing.JButton bottomButton;
    private javax.swing.JButton downButton;
    private javax.swing.JButton exitButton;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JButton rowAddButton;
    private javax.swing.JButton rowClearButton;
    private javax.swing.JButton rowRemoveButton;
    /**
     * Replaced in the constructor by the tooltip-aware table; every later method works on that
     * replacement.
     */
    private javax.swing.JTable sequenceTable;
    private javax.swing.JScrollPane tablePane;
    private javax.swing.JButton topButton;
    private javax.swing.JButton upButton;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>

}
