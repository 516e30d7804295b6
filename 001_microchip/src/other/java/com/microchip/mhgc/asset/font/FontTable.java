/*
 * Shows the font assets of the shared asset state in a Swing table panel, with toolbar buttons to
 * import font files, open a system-font import dialog, remove fonts and configure one font.
 * FontTableModel keeps no copy of the fonts: every row count and cell value is read live from
 * AssetManager.getState(), and edits to a name or location are passed to that state before
 * listeners are told. rebuildTable installs a fresh model and then sets each column's renderer,
 * editor and width by fixed index. refreshButtonState runs at construction and again on every
 * selection change, which keeps remove and configure in step with how many rows are selected.
 */
package com.microchip.mhgc.asset.font;

import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.FontAsset;
import com.microchip.utils.gac.GACState;
import com.microchip.utils.gac.NameValidator;
import com.microchip.mhc.environment.Environment;
import com.microchip.mhc.log.Log;
import com.microchip.mhc.options.Options;
import com.microchip.mhc.ui.UIIntf;
import com.microchip.mhgc.asset.AssetLocationCombo;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.AssetTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Uses headerLabel, toolbar and table from AssetTable; the constructor fills that toolbar with the
 * four buttons declared below.
 */
public class FontTable extends AssetTable
{
    /**
     * Kept as fields so refreshButtonState can enable or disable them after each selection change.
     */
    private JButton addButton;
    private JButton addSysFontButton;
    private JButton editButton;
    private JButton removeButton;

    /**
     * All four buttons are created and added before rebuild() and refreshButtonState() run,
     * because refreshButtonState calls methods on every button and would throw a
     * NullPointerException if any were still null.
     */
    public FontTable()
    {
        //customize table
        headerLabel.setText("Fonts");
        headerLabel.setToolTipText("The font table manages font assets.");
        
        addButton = new JButton();
        // The icon is loaded from the classpath; if the resource is absent, getResource returns
        // null and the ImageIcon constructor throws, so the panel cannot be built.
        addButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png")));
        addButton.setToolTipText("Add Font Asset");
        addButton.setFocusable(false);
        addButton.setHorizontalTextPosition(SwingConstants.CENTER);
        // Maximum, minimum and preferred sizes are all 32, so the toolbar holds the button at a
        // fixed 32x32 square.
        addButton.setMaximumSize(new Dimension(32, 32));
        addButton.setMinimumSize(new Dimension(32, 32));
        addButton.setPreferredSize(new Dimension(32, 32));
        addButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                addFontPressed();
            }
        });
        toolbar.add(addButton);
        
        // Uses the same icon as addButton, so only the tooltip and the handler tell the two add
        // buttons apart.
        addSysFontButton = new JButton();
        addSysFontButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png")));
        addSysFontButton.setToolTipText("Add System Font Asset");
        addSysFontButton.setFocusable(false);
        addSysFontButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addSysFontButton.setMaximumSize(new Dimension(32, 32));
        addSysFontButton.setMinimumSize(new Dimension(32, 32));
        addSysFontButton.setPreferredSize(new Dimension(32, 32));
        addSysFontButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addSysFontButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                addSystemFontPressed();
            }
        			    
        });
        toolbar.add(addSysFontButton);
        
        removeButton = new JButton();
        removeButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png")));
        removeButton.setToolTipText("Remove Font Asset");
        removeButton.setFocusable(false);
        removeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        removeButton.setMaximumSize(new Dimension(32, 32));
        removeButton.setMinimumSize(new Dimension(32, 32));
        removeButton.setPreferredSize(new Dimension(32, 32));
        removeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                removeFontPressed();
            }
        });
        toolbar.add(removeButton);
        
        editButton = new JButton();
        editButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_edit.png")));
        editButton.setToolTipText("Configure Font Asset");
        editButton.setFocusable(false);
        editButton.setHorizontalTextPosition(SwingConstants.CENTER);
        editButton.setMaximumSize(new Dimension(32, 32));
        editButton.setMinimumSize(new Dimension(32, 32));
        editButton.setPreferredSize(new Dimension(32, 32));
        editButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        editButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                editFontPressed();
            }
        });
        toolbar.add(editButton);
        
        // Button state is set last, so remove and configure start out matching whatever selection
        // the table has after the rebuild.
        rebuild();
        refreshButtonState();
    }

    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        addButton = new JButton();
        removeButton = new JButton();
        editButton = new JButton();
        addSysFontButton = new JButton();

        addButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png")));
        addButton.setToolTipText("Add New Image Asset");
        addButton.setFocusable(false);
        addButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addButton.setMaximumSize(new Dimension(32, 32));
        addButton.setMinimumSize(new Dimension(32, 32));
        addButton.setPreferredSize(new Dimension(32, 32));
        addButton.setVerticalTextPosition(SwingConstants.BOTTOM);


        removeButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png")));
        removeButton.setToolTipText("Delete Selected Image");
        removeButton.setFocusable(false);
        removeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        removeButton.setMaximumSize(new Dimension(32, 32));
        removeButton.setMinimumSize(new Dimension(32, 32));
        removeButton.setPreferredSize(new Dimension(32, 32));
        removeButton.setVerticalTextPosition(SwingConstants.BOTTOM);


        editButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_edit.png")));
        editButton.setToolTipText("Edit Selected Image");
        editButton.setFocusable(false);
        editButton.setHorizontalTextPosition(SwingConstants.CENTER);
        editButton.setMaximumSize(new Dimension(32, 32));
        editButton.setMinimumSize(new Dimension(32, 32));
        editButton.setPreferredSize(new Dimension(32, 32));
        editButton.setVerticalTextPosition(SwingConstants.BOTTOM);

        
        addSysFontButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png")));
        addSysFontButton.setToolTipText("Add New Image Asset");
        addSysFontButton.setFocusable(false);
        addSysFontButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addSysFontButton.setMaximumSize(new Dimension(32, 32));
        addSysFontButton.setMinimumSize(new Dimension(32, 32));
        addSysFontButton.setPreferredSize(new Dimension(32, 32));
        addSysFontButton.setVerticalTextPosition(SwingConstants.BOTTOM);

        setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        setPreferredSize(new Dimension(118, 200));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 452, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 247, Short.MAX_VALUE)
        );
    }

	/**
	 * Only button enablement depends on the selection in this table.
	 */
	@Override
	protected void selectionChanged(ListSelectionEvent evt) 
	{	
		refreshButtonState();
	}

	/**
	 * Returns a new model on each call; because the model holds no font data, separate instances
	 * show the same rows, but each keeps its own listener list.
	 */
	@Override
	protected TableModel getTableModel()
	{
		return new FontTableModel();
	}
	
	/**
	 * Implements TableModel directly, so listener bookkeeping is done by hand in _listeners and
	 * notifyListeners. Row i is the i-th FONT entry of the state's asset list, so row order
	 * follows that list.
	 */
	class FontTableModel implements TableModel
	{
		/**
		 * Listeners registered by the JTable; within this model only setValueAt calls
		 * notifyListeners, while values changed elsewhere show up when the table repaints, since
		 * every cell is read on demand.
		 */
		List<TableModelListener> _listeners = new ArrayList<TableModelListener>();
		/**
		 * This order fixes the indices used throughout: 0 name, 1 glyphs, 2 size, 3 format, 4
		 * location, 5 reference count. getColumnClass, getValueAt, isCellEditable, MarginRenderer
		 * and rebuildTable all hard-code these positions.
		 */
		private final String[] columns = { "Name", "Glyphs", "Size", "Format", "Location", "Ref"};
		
		@Override
		public int getRowCount() 
		{
			// Queried on every call, so the count follows the live state without caching.
			return AssetManager.getState().getAssetListByType(Asset.Type.FONT).size();
		}

		@Override
		public int getColumnCount() 
		{
			return columns.length;
		}

		@Override
		public String getColumnName(int columnIndex) 
		{
			return columns[columnIndex];
		}

		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			// Integer for glyph count, size and reference count, String for the rest; any index
			// outside 0 to 5 yields null.
			switch(columnIndex)
			{
				case 0: return String.class;
				case 1: return Integer.class;
				case 2: return Integer.class;
				case 3: return String.class;
				case 4: return String.class;
				case 5: return Integer.class;
			}
			
			return null;
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) 
		{
			//name and location can be edited...
			return columnIndex == 0 || columnIndex == 4;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) 
		{
			// The list is fetched fresh for each cell, so rowIndex must be below its current size
			// or get throws IndexOutOfBoundsException; the cast requires every FONT-typed asset to
			// be a FontAsset.
			List<Asset> fonts = AssetManager.getState().getAssetListByType(Asset.Type.FONT);

			FontAsset fnt = (FontAsset)fonts.get(rowIndex);
			// Column 1 calls generateFontData on each request, so painting that column regenerates
			// font data for every visible row; column 4 turns the stored location into its display
			// name through the state.
			if (columnIndex == 0)
				return fnt.getName();
			else if (columnIndex == 1)
				return fnt.generateFontData().glyphCount;
			else if (columnIndex == 2)
				return fnt.getDataSize();
			else if (columnIndex == 3)
				return fnt.getDescription();
			else if (columnIndex == 4)
				return AssetManager.getState().getMemoryLocationName(fnt.getLocation());
			else if (columnIndex == 5)
				return fnt.getReferenceCount();
			
			// Reached only for a column index outside 0 to 5.
			return null;
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
		{
			// The current name is read from column 0 before anything is applied, so at this point
			// it is still the old name that renameAsset and setAssetLocation look up.
			String name = (String)getValueAt(rowIndex, 0);

			// When renameAsset reports result false, its msg is embedded in the HTML dialog text;
			// nothing else is done to recover here.
			if (columnIndex == 0)
			{			
				NameValidator.NameValidationResult res = AssetManager.getState().renameAsset(name, (String)aValue);
						
				if (res.result == false)
				{
					// Because explicit options are passed, the single OK button is what appears
					// and the YES_NO_OPTION type does not add buttons.
					Object[] options = { "OK" };
					JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(), 
												 "<html>Please provide a valid asset name.<br><br>" + res.msg + "</html>", 
												 "Font Rename Failed", 
												 JOptionPane.YES_NO_OPTION, 
												 JOptionPane.ERROR_MESSAGE,  
												 null, 
												 options, 
												 options[0]);
				}
			}
			else if (columnIndex == 4)
			{
				// The chosen display string is passed unchanged to setAssetLocation together with
				// the pre-edit name.
				String loc = (String)aValue;
				AssetManager.getState().setAssetLocation(name, loc);
			}

			// Listeners are notified whether or not the rename or location change succeeded, so
			// the table re-reads the cell either way.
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
		 * Sends the same event object to each registered listener in registration order.
		 */
		public void notifyListeners(int row, int col)
		{
			TableModelEvent evt = new TableModelEvent(this, row, col);

			for (TableModelListener l : _listeners)
			{
				l.tableChanged(evt);
			}
		}		
	}
	
	/**
	 * Renders through one shared JLabel rather than the inherited renderer component; each call
	 * resets its border, tooltip, alignment, font and colours before returning it.
	 */
	class MarginRenderer extends DefaultTableCellRenderer
	{
	    JLabel label = new JLabel();
	    /**
	     * Left inset in pixels; the only constructor always overwrites the default of 10.
	     */
	    int margin = 10;
	    public MarginRenderer (int margin)
	    {
	    	this.margin = margin;
	    }
	    
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, 
													   boolean isSelected, boolean hasFocus, 
													   int row, int column) 
		{	
			// A left-only empty border of margin pixels shifts the text right; for example,
			// MarginRenderer(5) on the format column indents by 5 pixels against 10 on the other
			// columns.
			label.setBorder( BorderFactory.createEmptyBorder(0, margin, 0, 0 ) );
			
			// Tooltips are chosen by column index, and column 4 has no branch.
			if (column == 0)
				label.setToolTipText("The name of this font asset.");
			else if (column == 1)
				label.setToolTipText("The number of unique glyphs assigned to this font.");
			else if (column == 2)
				label.setToolTipText("The size of this font asset in bytes.");
			else if (column == 3)
				label.setToolTipText("A summary of this font asset's settings.  Use the configure button to change a font asset's options.");
			else if (column == 5)
				label.setToolTipText("The number of entities that are referencing this font asset.");
			
			if(value != null)
        		label.setText(value.toString()); 	
        	
        	label.setHorizontalAlignment(SwingConstants.LEFT);
        	
			// A JLabel paints its background only when opaque, so without this the colours set
			// below would not show.
			label.setOpaque(true);
			label.setFont(table.getFont());

			// Selection colours take priority; otherwise the read-only columns 1, 2, 3 and 5 get
			// the system control colour, setting them apart from columns 0 and 4, the ones
			// isCellEditable allows.
			if (isSelected)
			{
		        label.setBackground(table.getSelectionBackground());
		        label.setForeground(table.getSelectionForeground());			
			}
			else if ((column >= 1 && column <= 3) || (column == 5))
			{
				label.setBackground(SystemColor.control);
				label.setForeground(SystemColor.textText);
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
	 * Column setup must follow setModel: with autoCreateColumnsFromModel on, as it is by default,
	 * a new model makes JTable rebuild its columns and drop any earlier renderers and widths.
	 */
	@Override
	public void rebuildTable()
	{
		table.setModel(new FontTableModel());
		
        // Column 0 is edited in a plain text field with the table font and a black line border, so
        // the value reaching setValueAt for a name is a String.
        JTextField textField = new JTextField();
        textField.setFont(table.getFont());
        textField.setBorder(new LineBorder(Color.BLACK));

        DefaultCellEditor dce = new DefaultCellEditor(textField);
        table.getColumnModel().getColumn(0).setCellEditor(dce);
        table.getColumnModel().getColumn(0).setCellRenderer(new MarginRenderer(10));
        // Width, preferred, minimum and maximum are all the same, pinning the column at 264 pixels
        // so it cannot be resized; columns 1, 2, 4 and 5 are pinned the same way at 120, 120, 160
        // and 40.
        table.getColumnModel().getColumn(0).setWidth(264);
		table.getColumnModel().getColumn(0).setPreferredWidth(264);
		table.getColumnModel().getColumn(0).setMinWidth(264);
		table.getColumnModel().getColumn(0).setMaxWidth(264);
		
		table.getColumnModel().getColumn(1).setCellRenderer(new MarginRenderer(10));
		table.getColumnModel().getColumn(1).setWidth(120);
		table.getColumnModel().getColumn(1).setPreferredWidth(120);
		table.getColumnModel().getColumn(1).setMinWidth(120);
		table.getColumnModel().getColumn(1).setMaxWidth(120);
        
		table.getColumnModel().getColumn(2).setCellRenderer(new MarginRenderer(10));
		table.getColumnModel().getColumn(2).setWidth(120);
		table.getColumnModel().getColumn(2).setPreferredWidth(120);
		table.getColumnModel().getColumn(2).setMinWidth(120);
		table.getColumnModel().getColumn(2).setMaxWidth(120);
		
		// Column 3 gets only a width and a preferred width, with no minimum or maximum, so it is
		// the one column that can still be resized or take up leftover space.
		table.getColumnModel().getColumn(3).setCellRenderer(new MarginRenderer(5));
		table.getColumnModel().getColumn(3).setWidth(208);
		table.getColumnModel().getColumn(3).setPreferredWidth(208);

		// installs the location combo box on column 4
		new AssetLocationCombo(table, 4, 0);
		table.getColumnModel().getColumn(4).setWidth(160);
		table.getColumnModel().getColumn(4).setPreferredWidth(160);
		table.getColumnModel().getColumn(4).setMinWidth(160);
		table.getColumnModel().getColumn(4).setMaxWidth(160);
		
		table.getColumnModel().getColumn(5).setCellRenderer(new MarginRenderer(10));
		table.getColumnModel().getColumn(5).setWidth(40);
		table.getColumnModel().getColumn(5).setPreferredWidth(40);
		table.getColumnModel().getColumn(5).setMinWidth(40);
		table.getColumnModel().getColumn(5).setMaxWidth(40);
	}
	
    /**
     * Lets the user pick one or more files, saves the folder of the first under LastUsedAssetPath,
     * imports them all in one importFonts call and logs one outcome per file.
     */
    void addFontPressed()
    {
        JFileChooser fc = new JFileChooser(Environment.projectConfigurationPath());
        fc.setDialogTitle("Import Font File");
        fc.setMultiSelectionEnabled(true);

		// Falls back to the project configuration path when no path was saved or the saved folder
		// no longer exists, for example one deleted since the last import.
		String path = Options.get("LastUsedAssetPath");
		if(path == null || new File(path).exists() == false)
		{
			path = Environment.projectConfigurationPath();
		}
		

		File f = new File(path);

        fc.setCurrentDirectory(f);
        fc.setFileFilter(new FileFilter()
        {
            public boolean accept(File path)
            {
                if (path.isDirectory())
                    return true;

                return true;
            }

            public String getDescription()
            {
                return "*.*";
            }
        });

        int result = fc.showOpenDialog(UIIntf.getInstance().getRootWindow());

        if(result == JFileChooser.APPROVE_OPTION)
        {
			File[] files = fc.getSelectedFiles();
			
			if(files == null || files.length == 0) return;

			// The folder comes from removing the file name text from the absolute path, e.g.
			// /fonts/arial.ttf becomes /fonts/, which is then passed through sanitizeLogicalPath
			// before saving.
			Options.set("LastUsedAssetPath", Environment.sanitizeLogicalPath(files[0].getAbsolutePath().replace(files[0].getName(), "")));

			GACState.LoadResult[] status = AssetManager.getState().importFonts(files);

			if(status == null || status.length == 0) return;

			// Results are matched to files by index, status[i] to files[i]; a failure logs the
			// path, the message and, when present, the exception.
			for(int i = 0; i<status.length; ++i)
			{
				if(status[i].result == true)
					Log.write("Composer", Log.Severity.Info, "Successfully imported font: " + files[i].getAbsolutePath());
				else
				{
					Log.write("Composer", Log.Severity.Error, "Failed to import font: " + files[i].getAbsolutePath());
					Log.write("Composer", Log.Severity.Error, status[i].msg);
					if(status[i].ex != null)
                        Log.printException(status[i].ex);
				}
			}
        }
    }
    
    /**
     * Shows SysFontImportDialog and returns without reading anything back from it.
     */
    void addSystemFontPressed()
    {
    	SysFontImportDialog sfid = new SysFontImportDialog();
    	sfid.setVisible(true);
    }
 
    
    /**
     * Asks for confirmation, with singular or plural wording chosen by selection count, then
     * deletes every selected font by name in one deleteAssets call.
     */
    void removeFontPressed()
    {
		int rows[] = table.getSelectedRows();
		if(rows == null || rows.length == 0) return;

		// No (options[1]) is the default button and Yes returns 0, so pressing No or closing the
		// dialog, which returns CLOSED_OPTION (-1), leaves choice non-zero and cancels.
		int choice = 0;
        Object[] options = { "Yes", "No" };
		
		if(rows.length == 1)
			choice = JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(), 
												  "There may be objects referencing the selected font.  If this font is deleted all associations will be removed.  This can not be undone.\nAre you sure you want to delete this font?", 
												  "Confirm Font Asset Deletion", 
												  JOptionPane.YES_NO_OPTION, 
												  JOptionPane.WARNING_MESSAGE,  
												  null, 
												  options, 
												  options[1]);
		else
			choice = JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(), 
		 				  				  		  "There may be objects referencing the selected fonts.  If these fonts are deleted all associations will be removed.  This can not be undone.\nAre you sure you want to delete these fonts?", 
		 				  				  		  "Confirm Font Asset Deletion", 
		 				  				  		  JOptionPane.YES_NO_OPTION, 
		 				  				  		  JOptionPane.WARNING_MESSAGE,  
		 				  				  		  null, 
		 				  				  		  options, 
		 				  				  		  options[1]);

		if(choice != 0) return;
		
		List<String> assets = new ArrayList<String>();

		// Names are collected first, because once deletion starts the rows shift and the selected
		// indices would no longer match the same fonts.
		for(Integer row : rows)
		{
			String name = (String) table.getModel().getValueAt(row, 0);
			assets.add(name);
		}
		
		AssetManager.getState().deleteAssets(assets);
	}
    
    /**
     * Only the first selected row is used, and refreshButtonState enables this button for exactly
     * one selected row. The asset is looked up again by name, and repaint afterwards makes the
     * table re-read glyph count, size and format that the dialog may have changed.
     */
    void editFontPressed()
    {
		int rows[] = table.getSelectedRows();
		if(rows == null || rows.length == 0) return;

		String name = (String) table.getModel().getValueAt(rows[0], 0);
		FontAsset ast = (FontAsset) AssetManager.getState().getAssetByName(name);

		FontConfigureDialog fcd = new FontConfigureDialog(ast);
		
		fcd.setVisible(true);
		table.repaint();
    }
    
	/**
	 * Both add buttons stay enabled at all times; remove needs at least one selected row and
	 * configure exactly one, so three selected rows enable remove but not configure.
	 */
	void refreshButtonState()
	{
		addButton.setEnabled(true);
		addSysFontButton.setEnabled(true);

		int selectedRows = table.getSelectedRowCount();

		removeButton.setEnabled((selectedRows > 0));
		editButton.setEnabled(selectedRows == 1);
	}
}
