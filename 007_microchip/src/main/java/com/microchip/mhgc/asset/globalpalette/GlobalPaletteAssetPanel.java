/*
 * Shows and edits a 256-entry color palette held in the asset manager's state, laid out as a
 * 32-row table in which each row carries eight pairs of a hex value column and a color swatch
 * column. Cells never store data: the table model and both renderers read palette entries on
 * demand, each kept as a 32-bit RGBA_8888 int, and display them in the project's current color
 * mode. Double-clicking a cell opens a color picker for that mode and writes the result back as
 * RGBA_8888. Toolbar actions import an image, auto-calculate, reset or toggle the palette; import
 * and auto-calculate call SchemeManager.storePaletteColors before changing the palette and
 * matchPaletteColors after it. An asset-state listener and a state-manager event handler redraw
 * the table and keep the checkbox and the palette mode in step with project state.
 */
package com.microchip.mhgc.asset.globalpalette;

import com.microchip.mh3.environment.Environment;
import com.microchip.mh3.options.Options;
import com.microchip.mhgc.Designer;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_ARGB8888;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_GS8;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGB332;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGB565;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGB888;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGBA5551;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGBA8888;
import com.microchip.mhgc.manager.Events;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.window.DockWindow;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.GACListener;
import com.microchip.utils.gac.GACState;
import com.microchip.utils.gac.StringAsset;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class GlobalPaletteAssetPanel extends DockWindow implements EventHandler
{
	/**
	 * Replaced by rebuildTable and read by refreshTable, so it has to be set before any listener
	 * can call refreshTable.
	 */
	GlobalPaletteModel model; 

	@Override
	public String getDockID()
	{
		return "PaletteWindow";
	}

	@Override
	public String getWindowName()
	{
		return "Global Palette";
	}

	@Override
	public String getOptionKey()
	{
		return "PALETTE_WINDOW";
	}
	
	/**
	 * Routes every asset-state callback, including the string and memory-location ones unrelated
	 * to colors, to a full table refresh of the owning panel rather than updating single cells.
	 */
	class AssetListener extends GACListener
	{
		GlobalPaletteAssetPanel panel;
		
		public AssetListener(GlobalPaletteAssetPanel panel)
		{
			this.panel = panel;
		}

		public void dataModelRead()
		{
			panel.refreshTable();
		}
				
		public void assetListChanged(List<ChangeEvent> evts)
		{
			panel.refreshTable();
		}
		
		public void assetModified(Asset asset)
		{
			panel.refreshTable();
		}

		public void memoryLocationAdded(String name)
		{
			panel.refreshTable();
		}

		public void memoryLocationRemoved(String name, int index)
		{
			panel.refreshTable();
		}
		
		public void memoryLocationRenamed(String oldName, String newName, int index)
		{
			panel.refreshTable();
		}

		public void memoryLocationReordered(int oldIndex, int newIndex)
		{
			panel.refreshTable();
		}
		
		public void memoryLocationModified(int index)
		{
			panel.refreshTable();
		}

		public void stringLanguageAdded(String name)
		{
			panel.refreshTable();
		}

		public void stringLanguageRemoved(String name)
		{
			panel.refreshTable();
		}

		public void stringLanguageRenamed(int index,String oldName, String newName)
		{
			panel.refreshTable();
		}

		public void stringLanguageEnabled(int index, boolean enabled)
		{
			panel.refreshTable();
		}

		public void stringAdded(String name)
		{
			panel.refreshTable();
		}

		public void stringRemoved(StringAsset ast)
		{
			panel.refreshTable();
		}

		public void stringRenamed(String oldName, String newName)
		{
			panel.refreshTable();
		}
		
		public void stringModified(StringAsset ast)
		{
			panel.refreshTable();
		}
	}

	/**
	 * Kept so the same listener instance is the one registered with the asset state in the
	 * constructor.
	 */
	AssetListener astListener;

	public GlobalPaletteAssetPanel()
	{
		initComponents();

		// Replaces the table built by initComponents and puts it back into the scroll pane, so the
		// designer's placeholder table is never shown.
		table = new JTable();
		// A null header hides the repeated Index and Color column titles, leaving only the grid.
		table.setTableHeader(null);
		tableScroll.setViewportView(table);
		table.setCellSelectionEnabled(true);
		table.setFont(new Font("Tahoma", Font.PLAIN, 14));
		
		table.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				// Only double clicks open the picker; single clicks just move the cell selection.
				if (e.getClickCount() == 2) {
					JTable target = (JTable)e.getSource();
					int row = target.rowAtPoint( e.getPoint() );
					int column = target.columnAtPoint( e.getPoint() );
					e.consume();
					// rowAtPoint and columnAtPoint return -1 when the click lands below the last
					// row or past the last column.
					if (row < 0 || column < 0)
					{
						e.consume();
						return;
					}
					// Both cells of a pair map to the same entry, so clicking the hex text or the
					// swatch edits the same color.
					editCellColor(getIndex(row, column));
				}
			}
		});
		
		table.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent evt) {
			}
		});
		
		table.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				// Clearing the selection on focus loss keeps a highlighted cell from staying up
				// while another window is in use.
				table.getSelectionModel().clearSelection();
			}
		});
		
		// Runs before the asset listener and event handler are registered, so the model field is
		// set before either can call refreshTable.
		rebuildTable();

		astListener = new AssetListener(this);
		AssetManager.getState().addListener(astListener);
		
		Events.addHandler(this);
	}
	
	/**
	 * Unregisters only from the event dispatcher.
	 */
	public void destroy()
	{
		Events.removeHandler(this);
	}
	
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		addButton = new JButton();
		removeButton = new JButton();
		infoButton = new JButton();
		jToolBar1 = new JToolBar();
		importButton = new JButton();
		autoCalculateButton = new JButton();
		resetButton = new JButton();
		// A fixed 10-pixel gap between the reset button and the checkbox.
		filler1 = new Box.Filler(new Dimension(10, 0), new Dimension(10, 0), new Dimension(10, 0));
		enableBox = new JCheckBox();
		// Minimum zero and maximum 32767 width lets this filler absorb the spare toolbar width.
		filler2 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
		filler3 = new Box.Filler(new Dimension(10, 0), new Dimension(10, 0), new Dimension(10, 0));
		tableScroll = new JScrollPane();
		table = new JTable();

		addButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png"))); // NOI18N
		addButton.setToolTipText("Add New Image Asset");
		addButton.setFocusable(false);
		addButton.setHorizontalTextPosition(SwingConstants.CENTER);
		addButton.setMaximumSize(new Dimension(32, 32));
		addButton.setMinimumSize(new Dimension(32, 32));
		addButton.setPreferredSize(new Dimension(32, 32));
		addButton.setVerticalTextPosition(SwingConstants.BOTTOM);

		removeButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png"))); // NOI18N
		removeButton.setToolTipText("Delete Selected Image");
		removeButton.setFocusable(false);
		removeButton.setHorizontalTextPosition(SwingConstants.CENTER);
		removeButton.setMaximumSize(new Dimension(32, 32));
		removeButton.setMinimumSize(new Dimension(32, 32));
		removeButton.setPreferredSize(new Dimension(32, 32));
		removeButton.setVerticalTextPosition(SwingConstants.BOTTOM);

		infoButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/application-edit.png"))); // NOI18N
		infoButton.setToolTipText("Edit Selected Image");
		infoButton.setFocusable(false);
		infoButton.setHorizontalTextPosition(SwingConstants.CENTER);
		infoButton.setMaximumSize(new Dimension(32, 32));
		infoButton.setMinimumSize(new Dimension(32, 32));
		infoButton.setPreferredSize(new Dimension(32, 32));
		infoButton.setVerticalTextPosition(SwingConstants.BOTTOM);

		setPreferredSize(new Dimension(800, 550));

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);
		jToolBar1.setMaximumSize(new Dimension(72, 28));
		jToolBar1.setMinimumSize(new Dimension(72, 28));
		jToolBar1.setPreferredSize(new Dimension(100, 28));

		importButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/export.png"))); // NOI18N
		importButton.setToolTipText("Import From Image File");
		importButton.setFocusable(false);
		importButton.setHorizontalTextPosition(SwingConstants.CENTER);
		importButton.setMaximumSize(new Dimension(28, 28));
		importButton.setMinimumSize(new Dimension(28, 28));
		importButton.setPreferredSize(new Dimension(28, 28));
		importButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		importButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				importButtonActionPerformed(evt);
			}
		});
		jToolBar1.add(importButton);

		autoCalculateButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/setting.png"))); // NOI18N
		autoCalculateButton.setToolTipText("Auto-Calculate Palette");
		autoCalculateButton.setFocusable(false);
		autoCalculateButton.setHorizontalTextPosition(SwingConstants.CENTER);
		autoCalculateButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		autoCalculateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				autoCalculateButtonActionPerformed(evt);
			}
		});
		jToolBar1.add(autoCalculateButton);

		resetButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/edit-undo-7.png"))); // NOI18N
		resetButton.setToolTipText("Reset To Default");
		resetButton.setFocusable(false);
		resetButton.setHorizontalTextPosition(SwingConstants.CENTER);
		resetButton.setMaximumSize(new Dimension(28, 28));
		resetButton.setMinimumSize(new Dimension(28, 28));
		resetButton.setPreferredSize(new Dimension(28, 28));
		resetButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				resetButtonActionPerformed(evt);
			}
		});
		jToolBar1.add(resetButton);
		jToolBar1.add(filler1);

		enableBox.setText("Enable Global Palette");
		enableBox.setFocusable(false);
		enableBox.setHorizontalAlignment(SwingConstants.CENTER);
		enableBox.setHorizontalTextPosition(SwingConstants.RIGHT);
		enableBox.setIconTextGap(10);
		enableBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				enableBoxActionPerformed(evt);
			}
		});
		jToolBar1.add(enableBox);
		jToolBar1.add(filler2);
		jToolBar1.add(filler3);

		tableScroll.setBorder(null);

		// Placeholder 4x4 model; the constructor discards this table and rebuildTable installs the
		// real model.
		table.setModel(new DefaultTableModel(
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
		tableScroll.setViewportView(table);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, 771, Short.MAX_VALUE)
			.addComponent(tableScroll, GroupLayout.DEFAULT_SIZE, 771, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(0, 0, 0)
				.addComponent(tableScroll, GroupLayout.DEFAULT_SIZE, 458, Short.MAX_VALUE))
		);
	}// </editor-fold>//GEN-END:initComponents

	private void importButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_importButtonActionPerformed
		importImage();
	}//GEN-LAST:event_importButtonActionPerformed

	private void resetButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetButtonActionPerformed
		Object[] options =
		{
			"Yes", "No",
		};

		// showOptionDialog returns 0 for Yes, 1 for No and -1 when the dialog is closed, so the
		// check below treats closing as No.
		int choice = JOptionPane.showOptionDialog(this, "Are you sure you want to reset the global palette to its default values?",
			"Reset Global Palette?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
			null, options, options[0]);
		if (choice != 0)
		{
			return;
		}

		AssetManager.getState().globalPaletteReset();
	}//GEN-LAST:event_resetButtonActionPerformed

	private void autoCalculateButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_autoCalculateButtonActionPerformed
		Object[] options =
		{
			"Yes", "No",
		};

		int choice = JOptionPane.showOptionDialog(UI.getRootWindow(), 
			"<HTML>The global palette auto-calculation algorithm analyzes the current design and calculates a palette based<br>"+
			"on an aggregate of the colors present.  If more than 256 colors exist then the most similar colors are averaged<br>" +
			"until the color count is reduced to an acceptable level.  Color posterization may occur for designs with a high<br>" +
			"color count.  For low color count designs this algorithm may help provide a better color match than the default palette.<br><br>"+
			"Warning:  Depending on the number of unique colors in the project this algorithm can take a long time to execute.<br><br>" +
			"Are you sure you want to discard the current palette values and run the auto-calculation algorithm?</HTML>",
			"Auto-Calculate Global Palette?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
			null, options, options[0]);

		if (choice != 0)
		{
			return;
		}

		// Unboxed into a plain int array before the worker starts; the local class below reads the
		// array from its enclosing scope.
		List<Integer> colors = SchemeManager.getUniqueColorList();
		int[] colorList = new int[colors.size()];
		for (int i=0; i<colors.size(); i++)
		{
			colorList[i] = colors.get(i);
		}
		
		// Saves the scheme colors before the palette changes so matchPaletteColors can map them
		// onto the new entries afterwards.
		SchemeManager.storePaletteColors();
		final AutoCalculateDialog dlg = new AutoCalculateDialog();
		dlg.setLocationRelativeTo(this);
					
		// Runs the calculation off the event thread; SwingWorker calls done on the event thread,
		// which closes the progress dialog whether or not doInBackground threw.
		class AutoCalculateWorker extends SwingWorker 
		{
			@Override
			protected Object doInBackground() throws Exception
			{
				AssetManager.getState().globalPaletteAutocalculate(colorList);
				return true;
			}
			
			@Override
			protected void done()
			{
				dlg.dispose();
				dlg.setVisible(false);
			}
		}
		
		AutoCalculateWorker worker = new AutoCalculateWorker();
		// The worker is started before the dialog is shown, so done may run before setVisible is
		// called.
		worker.execute();
		dlg.setVisible(true);

		// Runs after setVisible returns, pairing with storePaletteColors above.
		SchemeManager.matchPaletteColors();
	}//GEN-LAST:event_autoCalculateButtonActionPerformed

	private void enableBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_enableBoxActionPerformed
		// Only turning the mode on asks for confirmation; turning it off writes false straight to
		// the project state.
		if (enableBox.isSelected())
		{
			Object[] options =
			{
				 "Yes", "Cancel",
			};

			int choice = JOptionPane.showOptionDialog(this, 
				"<HTML>You are about to enable \"Global Palette\" mode.  This mode converts all images and scheme colors into an 8-bit format<br>"+
				"and generates a global lookup table for use by a display driver.  This allows frame buffers to be stored using less memory.<br>"+
				"Some graphics features are incompatible with this mode and will be automatically disabled:<br>"+
				"<ol><li>Compressed Image Decoding (JPEG, PNG, etc)</li>"+
				"<li>Alpha Blending</li>"+
				"<li>Anti-aliased Fonts</li></ol>"+
				"In order for this mode to work properly you must assign a scheme to all layers and widgets.  Aria's internal scheme will not<br>"+
				"work properly in palette mode.<br><br>"+
				"Are you sure you want to enable global palette mode?</HTML>",
				"Enable Global Palette Mode?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, options, options[0]);

			// Choice 0 is Yes; Cancel (1) or closing the dialog (-1) both revert the checkbox so
			// it matches the unchanged state.
			if (choice == 0)
			{
				StateManager.setBoolean(StateManager.PropertyID.GENERATE_GLOBAL_PALETTE, enableBox.isSelected());
			}
			else
			{
				enableBox.setSelected(false);
			}
		}
		else
		{
			StateManager.setBoolean(StateManager.PropertyID.GENERATE_GLOBAL_PALETTE, enableBox.isSelected());
		}
	}//GEN-LAST:event_enableBoxActionPerformed

	/**
	 * Maps a table cell to a palette slot: eight entries per row and two columns per entry; for
	 * example row 3, column 5 gives 3*8 + 5/2 = 24 + 2 = 26, and column 4 gives the same slot.
	 */
	private static int getIndex(int row, int col)
	{
		return (row * 8) + (col / 2);
	}

	/**
	 * Table model with no storage of its own: every value is fetched from the asset state on
	 * request.
	 */
	class GlobalPaletteModel extends AbstractTableModel 
	{
		/**
		 * Listeners are held in this list instead of the base class list, because both
		 * registration methods are overridden below.
		 */
		List<TableModelListener> _listeners;;
		
		public GlobalPaletteModel()
		{
			super();
			_listeners = new ArrayList<TableModelListener>();
		}

		/**
		 * Sixteen columns, alternating index text and swatch, giving eight entries per row.
		 */
		private final String[] columns = new String[]
		{
			"Index", "Color", "Index", "Color", "Index", "Color", "Index", "Color",
			"Index", "Color", "Index", "Color", "Index", "Color", "Index", "Color"
		};

		public int getRowCount()
		{
			// 32 rows of eight entries cover palette slots 0 through 255.
			return 32;
		}
		
		public int getColumnCount()
		{
			return columns.length;
		}
		
		public String getColumnName(int columnIndex) 
		{
			return columns[columnIndex];
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) 
		{
			// Even columns are the hex value columns, odd columns the swatches.
			if ((columnIndex % 2) == 0)
			{
				return String.class;
			}
		
			return Object.class;
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) 
		{
			return false;
		}
		
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) 
		{
			// Moves a swatch column onto its paired value column, so for example column 7 reads as
			// column 6 and both return slot row*8 + 3.
			if ((columnIndex % 2) > 0)
			{
				columnIndex--;
			}
			
			// Returns the raw RGBA_8888 int; the column renderers convert it for display.
			return AssetManager.getState().getGlobalPaletteColor(getIndex(rowIndex, columnIndex));
		}

	    @Override
	    public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
	    {
			// Swatch columns ignore writes; only value columns accept hex text.
			if ((columnIndex % 2) > 0)
			{
				return;
			}
		
			String val = (String)aValue;	
			// The text is parsed as hex, so "FF" stores 255; Integer.parseInt throws
			// NumberFormatException for non-hex text or values above 7FFFFFFF.
			AssetManager.getState().setGlobalPaletteColor(getIndex(rowIndex, columnIndex), Integer.parseInt(val, 16));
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
		 * Sends a single-cell event to every listener in the model's own list.
		 */
		public void notifyListeners(int row, int col)
		{
			TableModelEvent evt = new TableModelEvent(this, row, col);
			for (TableModelListener l : _listeners)
			{
				l.tableChanged(evt);
			}
		}
		
		public void rebuild()
		{
			// The event spans rows 0 through 999 of column 0, well past the 32 rows; refreshTable
			// repaints afterwards, which makes the table read every cell again.
			model.fireTableChanged(new TableModelEvent(model, 0, 999, 0, 0));
		}
	}
	
	/**
	 * Draws a value column cell as right-aligned hex text in a monospaced font, reusing one label
	 * for every cell of its column.
	 */
	class ColorValueRenderer extends DefaultTableCellRenderer
	{
		JLabel label = new JLabel();
		/**
		 * Right-hand padding in pixels between the hex text and the swatch beside it.
		 */
		int margin = 10;
		
		public ColorValueRenderer(int margin)
		{
			this.margin = margin;
			label.setFont(new Font("Courier New", Font.PLAIN, 14));
			label.setOpaque(true);
			// Starts with the table's unselected colors; each render call then switches between
			// normal and selection colors.
			label.setBackground(table.getBackground());
			label.setForeground(table.getForeground());
			label.setHorizontalAlignment(SwingConstants.RIGHT);
			label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, margin));
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) 
		{
			// The value is the palette int from getValueAt; a null value would fail this unboxing
			// with a NullPointerException.
			int val = (Integer)value;
			com.microchip.mhgc.color.Color clr= new com.microchip.mhgc.color.Color();
			// Widens the signed int to an unsigned 32-bit value, so -1 becomes 0xFFFFFFFFL
			// (4294967295) instead of a negative long.
			long l = ((long)val & 0xFFFFFFFFL);
			clr.fromLong(l, Designer.ColorMode.RGBA_8888);
			// The stored RGBA_8888 value is shown in the project's color mode, so the text changes
			// when that mode changes even though the stored int does not.
			String text = clr.toHexString(getGlobalColorMode());			
			label.setText(text);
			// The tooltip shows the palette slot number for the hovered cell.
			label.setToolTipText(String.valueOf(getIndex(row, column)));
			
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

	/**
	 * Reads the project color mode by name; Enum.valueOf throws IllegalArgumentException for a
	 * name that is not a constant and NullPointerException for null.
	 */
	static Designer.ColorMode getGlobalColorMode()
	{
		String mode = StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE);
		return Designer.ColorMode.valueOf(mode);	
	}
	
	/**
	 * Draws a swatch cell as a centered, opaque label filled with the entry's color.
	 */
	static class ColorCellRenderer extends DefaultTableCellRenderer
	{
		/**
		 * Static, so every instance across all swatch columns reuses one label; the constructor
		 * builds it only once.
		 */
		static JLabel label = null;
		
		public ColorCellRenderer()
		{
			if (label != null)
			{
				return;
			}
			
			label = new JLabel();
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setVerticalAlignment(SwingConstants.CENTER);
			label.setOpaque(true);
		}
				
		public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) 
		{
			label.setToolTipText(String.valueOf(getIndex(row, column)));
			
			// The same unsigned conversion as in the value renderer; RGBA_8888 input, painted in
			// the project mode.
			int val = (Integer)value;
			com.microchip.mhgc.color.Color clr= new com.microchip.mhgc.color.Color();
			Long l = (long)val & 0xFFFFFFFFL; 
			clr.fromLong(l, Designer.ColorMode.RGBA_8888);
			label.setBackground(clr.toPaintColor(getGlobalColorMode()));
			// Foreground and background share one color, so any text drawn in the label blends
			// into the swatch.
			label.setForeground(clr.toPaintColor(getGlobalColorMode()));
			return label;
		}	
	}

	public final void rebuildTable()
	{
		// JTable rebuilds its columns from a new model, so the editors, renderers and widths below
		// have to be applied after setModel each time.
		model = new GlobalPaletteModel();
		table.setModel(model);
	
		JTextField tf = new JTextField();
		tf.setFont(table.getFont());
		tf.setBorder(new LineBorder(Color.BLACK));
		// One editor built on a black-bordered text field in the table's font, shared by all eight
		// value columns.
		DefaultCellEditor dce = new DefaultCellEditor(tf);

		// Column i*2 is the value column and i*2+1 the swatch of pair i, for i from 0 to 7.
		for (int i=0; i<8; i++)
		{
			table.getColumnModel().getColumn(i*2).setCellEditor(dce);
			table.getColumnModel().getColumn(i*2).setPreferredWidth(60);
			table.getColumnModel().getColumn(i*2).setCellRenderer(new ColorValueRenderer(10));
			table.getColumnModel().getColumn(i*2+1).setCellRenderer(new ColorCellRenderer());
			table.getColumnModel().getColumn(i*2+1).setPreferredWidth(40);
			table.getColumnModel().getColumn(i*2+1).setMinWidth(40);
			// Equal minimum and maximum pin each swatch at 40 pixels, so resizing only widens the
			// value columns.
			table.getColumnModel().getColumn(i*2+1).setMaxWidth(40);
		}
	}
	
	void importImage()
	{
		Object[] options =
		{
			 "Ok"
		};

		JOptionPane.showOptionDialog(this, 
			"<HTML>Please select an image to import to configure the global palette.  Any supported image format may be used.<br>"+
			"The first 256 unique colors of the source image will be used to configure the palette values.  If the image contains fewer<br>"+
			"than 256 unique colors then the available colors will be used and the remaining palette values will be filled with zeros.</HTML>",
			"Import Image", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
			null, options, options[0]);

		// The starting folder here is overridden by setCurrentDirectory below.
		JFileChooser fc = new JFileChooser(Environment.projectConfigurationPath());
		fc.setDialogTitle("Select Image File");

		String path = Options.get("LastUsedAssetPath");
		// Falls back to the project configuration folder when no last path is saved or the saved
		// folder is gone.
		if ((path == null) || !new File(path).exists())
		{
			path = Environment.projectConfigurationPath();
		}
		File file = new File(path);
		fc.setCurrentDirectory(file);

		fc.setFileFilter(new javax.swing.filechooser.FileFilter() 
		{
			public boolean accept(File path)
			{
				// Directories and all other files are accepted, so any file can be picked and its
				// format is left to ImageIO.
				if (path.isDirectory())
				{
					return true;
				}

				return true;
			}
			public String getDescription()
			{
				return "*.*";
			}
		});

		int rVal = fc.showOpenDialog(UI.getRootWindow());
		if (rVal == JFileChooser.APPROVE_OPTION)
		{
			File imgFile = fc.getSelectedFile();

			if ((imgFile == null) || !imgFile.exists())
			{
				return;
			}

			// Keeps the chosen file's folder for next time by removing the file name from its
			// absolute path.
			Options.set("LastUsedAssetPath", Environment.sanitizeLogicalPath(imgFile.getAbsolutePath().replace(imgFile.getName(), "")));
			BufferedImage bimg = null;
			
			try 
			{
				byte[] data = Utils.readFileToArray(imgFile);
				ByteArrayInputStream stream = new ByteArrayInputStream(data);
				// ImageIO.read returns null rather than throwing when no installed reader accepts
				// the data.
				bimg = ImageIO.read(stream);
			} 
			catch (IOException ex) 
			{
				// A read failure ends the import silently, leaving the palette and scheme colors
				// untouched.
				return;
			}
			
			// Same store, change and match order as the auto-calculate action.
			SchemeManager.storePaletteColors();
			AssetManager.getState().setGlobalPaletteFromImage(bimg);
			SchemeManager.matchPaletteColors();
		}
	}
	
	/**
	 * Fires the model's change event and then revalidates and repaints, which makes the table ask
	 * the model for every visible value again.
	 */
	public void refreshTable()
	{
		model.rebuild();
		table.revalidate();
		table.repaint();
	}	

	/**
	 * Opens the picker matching the project color mode, seeded with the entry's channels in that
	 * mode; the chosen color is always saved back in RGBA_8888 form.
	 */
	private void editCellColor(int idx)
	{
		int rgba = AssetManager.getState().getGlobalPaletteColor(idx);
		com.microchip.mhgc.color.Color clr = new com.microchip.mhgc.color.Color();
		// Stored entries are read as unsigned RGBA_8888 before the channels are taken out in the
		// project mode.
		clr.fromLong(((long)rgba) & 0xFFFFFFFFL, Designer.ColorMode.RGBA_8888);
		Designer.ColorMode mode = getGlobalColorMode();

		switch (mode)
		{
			case GS_8:
			{
				ColorPickerDialog_GS8 cpd = new ColorPickerDialog_GS8(clr.getGray());
				cpd.setLocationRelativeTo(this);
				cpd.setVisible(true);

				// getResult is checked after setVisible returns; when it is false the palette
				// entry is left as it was.
				if (cpd.getResult())
				{
					// Grayscale updates the existing color object in place rather than taking a
					// new color from the dialog.
					clr.setGray(cpd.getIntensity());
					// Masking to 32 bits and casting to int packs the unsigned value back into the
					// signed int the palette stores.
					AssetManager.getState().setGlobalPaletteColor(idx, (int)(clr.toLong(Designer.ColorMode.RGBA_8888) & 0xFFFFFFFFL));
				}
				break;
			}

			case RGB_332:
			{
				ColorPickerDialog_RGB332 cpd = new ColorPickerDialog_RGB332(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode));
				cpd.setLocationRelativeTo(this);
				cpd.setVisible(true);

				if (cpd.getResult())
				{
					com.microchip.mhgc.color.Color res = cpd.getColor();
					long l = res.toLong(Designer.ColorMode.RGBA_8888);
					AssetManager.getState().setGlobalPaletteColor(idx, (int)(l & 0xFFFFFFFFL));
				}
				break;
			}

			case RGB_565:
			{
				ColorPickerDialog_RGB565 cpd = new ColorPickerDialog_RGB565(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode));
				cpd.setLocationRelativeTo(this);
				cpd.setVisible(true);

				if (cpd.getResult())
				{
					com.microchip.mhgc.color.Color res = cpd.getColor();
					long l = res.toLong(Designer.ColorMode.RGBA_8888);
					AssetManager.getState().setGlobalPaletteColor(idx, (int)(l & 0xFFFFFFFFL));
				}
				break;
			}

			case RGBA_5551:
			{
				ColorPickerDialog_RGBA5551 cpd = new ColorPickerDialog_RGBA5551(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode), clr.getAlpha(mode));
				cpd.setLocationRelativeTo(this);
				cpd.setVisible(true);

				if (cpd.getResult())
				{
					com.microchip.mhgc.color.Color res = cpd.getColor();
					long l = res.toLong(Designer.ColorMode.RGBA_8888);
					AssetManager.getState().setGlobalPaletteColor(idx, (int)(l & 0xFFFFFFFFL));
				}
				break;
			}

			case RGB_888:
			{
				ColorPickerDialog_RGB888 cpd = new ColorPickerDialog_RGB888(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode));
				cpd.setLocationRelativeTo(this);
				cpd.setVisible(true);

				if (cpd.getResult())
				{
					com.microchip.mhgc.color.Color res = cpd.getColor();
					long l = res.toLong(Designer.ColorMode.RGBA_8888);
					AssetManager.getState().setGlobalPaletteColor(idx, (int)(l & 0xFFFFFFFFL));
				}
				break;
			}

			case RGBA_8888:
			{
				ColorPickerDialog_RGBA8888 cpd = new ColorPickerDialog_RGBA8888(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode), clr.getAlpha(mode));
				cpd.setLocationRelativeTo(this);
				cpd.setVisible(true);

				if (cpd.getResult())
				{
					com.microchip.mhgc.color.Color res = cpd.getColor();
					long l = res.toLong(Designer.ColorMode.RGBA_8888);
					AssetManager.getState().setGlobalPaletteColor(idx, (int)(l & 0xFFFFFFFFL));
				}
				break;
			}

			case ARGB_8888:
			{
				ColorPickerDialog_ARGB8888 cpd = new ColorPickerDialog_ARGB8888(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode), clr.getAlpha(mode));
				cpd.setLocationRelativeTo(this);
				cpd.setVisible(true);

				if (cpd.getResult())
				{
					com.microchip.mhgc.color.Color res = cpd.getColor();
					long l = res.toLong(Designer.ColorMode.RGBA_8888);
					AssetManager.getState().setGlobalPaletteColor(idx, (int)(l & 0xFFFFFFFFL));
				}
				break;
			}
		}
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private JButton addButton;
	private JButton autoCalculateButton;
	private JCheckBox enableBox;
	private Box.Filler filler1;
	private Box.Filler filler2;
	private Box.Filler filler3;
	private JButton importButton;
	private JButton infoButton;
	private JToolBar jToolBar1;
	private JButton removeButton;
	private JButton resetButton;
	/**
	 * Reassigned in the constructor after initComponents, so the generated table is discarded.
	 */
	private JTable table;
	private JScrollPane tableScroll;
	// End of variables declaration//GEN-END:variables
	// </editor-fold>
	
	public String getHandlerName()
	{
		// Returns "GlobalPaletteAssetPanel", the simple class name.
		return getClass().getSimpleName();
	}

	/**
	 * The two event types this handler asks to receive through getEventFilters.
	 */
	Class<?>[] FILTER =
	{
		StateManager.StateChangedEvent.class,
		StateManager.StateLoadedEvent.class,
	};
	
	public Class<?>[] getEventFilters()
	{
		return FILTER;
	}

	public void handleEvent(Event evt) throws Exception
	{		
		// A change event updates only the property it names; other properties are ignored.
		if (evt instanceof StateManager.StateChangedEvent)
		{
			StateManager.StateChangedEvent stateEvt = (StateManager.StateChangedEvent)evt;	

			if (stateEvt.propertyID == StateManager.PropertyID.GENERATE_GLOBAL_PALETTE)
			{
				// Syncs the checkbox from project state and copies the flag into the asset state,
				// covering changes made here and elsewhere.
				enableBox.setSelected(StateManager.getBoolean(StateManager.PropertyID.GENERATE_GLOBAL_PALETTE));
				AssetManager.getState().setGenerateGlobalPalette(enableBox.isSelected());
			}
			else if (stateEvt.propertyID == StateManager.PropertyID.PROJECT_COLOR_MODE)
			{
				String val = StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE);
				// The mode name from project state must also be a constant of GACState.ColorMode,
				// or valueOf throws IllegalArgumentException.
				AssetManager.getState().setGlobalPaletteMode(GACState.ColorMode.valueOf(val));
				refreshTable();
			}
		}
		else if (evt instanceof StateManager.StateLoadedEvent)
		{
			// On load the flag moves the other way: the asset state sets the checkbox, which then
			// writes it into project state.
			enableBox.setSelected(AssetManager.getState().getGenerateGlobalPalette());
			StateManager.setBoolean(StateManager.PropertyID.GENERATE_GLOBAL_PALETTE, enableBox.isSelected());
			
			String val = StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE);
			AssetManager.getState().setGlobalPaletteMode(GACState.ColorMode.valueOf(val));
			refreshTable();
		}
	}

}
