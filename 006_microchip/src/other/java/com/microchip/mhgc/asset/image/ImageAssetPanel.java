/*
 * Shows the image assets held by the shared asset state in an editable table, and turns toolbar
 * actions into calls on that state. ImageTableModel keeps no rows of its own. It reads each count
 * and cell from AssetManager.getState() when the table asks, and it sends edits to the name and
 * location columns straight back to the state. An AssetListener registered on the state answers
 * every event it receives with refreshTable, and memory location events also rebuild the location
 * combo. Hovering over the first column builds a tooltip that paints that row's image through a
 * static preview picture set just before the tip is made. The constructor must run rebuildTable
 * before it registers the listener, because the listener uses the model and combo that
 * rebuildTable creates.
 */
package com.microchip.mhgc.asset.image;

import com.microchip.mhc.environment.Environment;
import com.microchip.mhc.log.Log;
import com.microchip.mhc.options.Options;
import com.microchip.mhc.ui.UIIntf;
import com.microchip.mhgc.asset.AssetLocationCombo;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.MemoryLocationPanel;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.GACListener;
import com.microchip.utils.gac.GACState;
import com.microchip.utils.gac.ImageAsset;
import com.microchip.utils.gac.NameValidator;
import com.microchip.utils.gac.StringAsset;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.ToolTipUI;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class ImageAssetPanel extends javax.swing.JPanel {


	MemoryLocationPanel.OutputColumn col;

	/**
	 * Model installed by rebuildTable. refreshTable calls its rebuild, so it must exist before any
	 * state event arrives.
	 */
	ImageTableModel model;
	/**
	 * Location helper for column 4. It is recreated by each rebuildTable and rebuilt by the
	 * listener whenever memory locations change.
	 */
	AssetLocationCombo combo;
	/**
	 * Listener that the constructor registers on the asset state; this panel holds the reference.
	 */
	AssetListener astListener;

	/**
	 * Maps every asset-state event to a full table refresh. The five memory location events also
	 * call combo.rebuild, so the location choices follow the state's current list.
	 */
	class AssetListener extends GACListener
	{
		ImageAssetPanel panel;
		
		public AssetListener(ImageAssetPanel panel) {
			this.panel = panel;
		}
		
		@Override
		public void dataModelRead() {
			panel.refreshTable();							
		}

		@Override
		public void assetListChanged(List<ChangeEvent> evts) {
			panel.refreshTable();			
		}

		@Override
		public void assetModified(Asset asset) {
			panel.refreshTable();
		}

		@Override
		public void memoryLocationAdded(String name) {
			panel.refreshTable();
			combo.rebuild();
		}

		@Override
		public void memoryLocationRemoved(String name, int index) {
			panel.refreshTable();
			combo.rebuild();
		}

		@Override
		public void memoryLocationRenamed(String oldName, String newName, int index) {
			panel.refreshTable();
			combo.rebuild();
		}

		@Override
		public void memoryLocationReordered(int oldIndex, int newIndex) {
			panel.refreshTable();
			combo.rebuild();
		}

		@Override
		public void memoryLocationModified(int index) {
			panel.refreshTable();
			combo.rebuild();
		}

		@Override
		public void stringLanguageAdded(String name) {
			panel.refreshTable();
		}

		@Override
		public void stringLanguageRemoved(String name) {
			panel.refreshTable();
		}

		@Override
		public void stringLanguageRenamed(int index, String oldName, String newName) {
			panel.refreshTable();			
		}

		@Override
		public void stringLanguageEnabled(int index, boolean enabled) {
			panel.refreshTable();
		}

		@Override
		public void stringAdded(String name) {
			panel.refreshTable();
		}

		@Override
		public void stringRemoved(StringAsset ast) {
			panel.refreshTable();
		}

		@Override
		public void stringRenamed(String oldName, String newName) {
			panel.refreshTable();
		}

		@Override
		public void stringModified(StringAsset ast) {
			panel.refreshTable();			
		}
		
	}
	
    /**
     * Builds the generated layout, then swaps in a table subclass whose createToolTip can return
     * the image preview. The new table replaces the one from initComponents in the scroll pane, so
     * every listener below attaches to the replacement.
     */
    public ImageAssetPanel() {
        initComponents();       
        
       table = new JTable() {
    	  	public JToolTip  	 createToolTip()
    	    {
				// getMousePosition is null when the pointer is no longer over the table; with no
				// cell to preview, the plain tip is used.
				Point p = getMousePosition();	
				if ( p == null )
					return super.createToolTip();
				
				int hitColumnIndex = columnAtPoint(p);
				int hitRowIndex = rowAtPoint(p);

				// createCustomTooltip returns null for every column except 0 and for a name with
				// no asset, so those cases fall back to the default tooltip.
				JToolTip tip = createCustomTooltip(this, hitRowIndex, hitColumnIndex, editorComp);
	    	   if ( tip != null )
	    		   return tip;
	    	      	   
				return super.createToolTip();
    	    }
        };
       
	      tableScroll.setViewportView(table);
	      table.setFont(new Font("Tahoma", 0, 14)); // NOI18N
	      table.getTableHeader().setReorderingAllowed(false);

	        // A single click on empty space below the rows, where rowAtPoint or columnAtPoint
	        // gives -1, clears the selection, and the selection listener then turns the edit and
	        // remove buttons off.
	        table.addMouseListener(new MouseAdapter() {

	          @Override
	          public void mouseClicked(MouseEvent e) {
	              if (e.getClickCount() == 1) {
	                  final JTable target = (JTable)e.getSource();
	                  final int row = target.rowAtPoint(e.getPoint());
	                  final int column = target.columnAtPoint(e.getPoint());
	                  
	                  if (row < 0 || column < 0) {
	                      target.getSelectionModel().clearSelection();
	                      e.consume();
	                  }
	              }
	          
	          }
	        	  
	        });
	      
	      // Only the final event of a selection change updates the buttons; the intermediate
	      // adjusting events of a drag are skipped.
	      table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
	            public void valueChanged(ListSelectionEvent evt) {                                         
	                if (!evt.getValueIsAdjusting()) {
	                   refreshButtonState();
	                }
	            }
	        });
	      
	      
	      table.addComponentListener(new ComponentAdapter() {
              @Override
              public void componentResized(ComponentEvent ce) {
             
              }
          });

	        table.addFocusListener(new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
					
				}

				@Override
				public void focusLost(FocusEvent e) {
					// Leaving the table drops the selection. Because the toolbar buttons are not
					// focusable, pressing them does not take focus away, so the selection they act
					// on survives the click.
					table.getSelectionModel().clearSelection();
				}
	        	
	        });
	      
	        table.getTableHeader().setReorderingAllowed(false);
	        // rebuildTable must run before the listener is added, since refreshTable and
	        // combo.rebuild inside the listener use the model and combo it creates.
	        rebuildTable();

	        astListener = new AssetListener(this);
	    	AssetManager.getState().addListener(astListener);
	    	
    }
    
    /**
     * Creates the buttons, toolbar, scroll pane and table and lays them out. The table made here
     * holds a placeholder model and is replaced by the constructor.
     */
    private void initComponents() {

    	addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        infoButton = new javax.swing.JButton();                
        jToolBar1 = new javax.swing.JToolBar();
        newButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();        
        tableScroll = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();

        addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png"))); // NOI18N
        addButton.setToolTipText("Add New Image Asset");
        addButton.setFocusable(false);
        addButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addButton.setMaximumSize(new Dimension(32, 32));
        addButton.setMinimumSize(new Dimension(32, 32));
        addButton.setPreferredSize(new Dimension(32, 32));
        addButton.setVerticalTextPosition(SwingConstants.BOTTOM);

        removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png"))); // NOI18N
        removeButton.setToolTipText("Delete Selected Image");
        removeButton.setFocusable(false);
        removeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        removeButton.setMaximumSize(new Dimension(32, 32));
        removeButton.setMinimumSize(new Dimension(32, 32));
        removeButton.setPreferredSize(new Dimension(32, 32));
        removeButton.setVerticalTextPosition(SwingConstants.BOTTOM);

        infoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/application-edit.png"))); // NOI18N
        infoButton.setToolTipText("Edit Selected Image");
        infoButton.setFocusable(false);
        infoButton.setHorizontalTextPosition(SwingConstants.CENTER);
        infoButton.setMaximumSize(new Dimension(32, 32));
        infoButton.setMinimumSize(new Dimension(32, 32));
        infoButton.setPreferredSize(new Dimension(32, 32));
        infoButton.setVerticalTextPosition(SwingConstants.BOTTOM);

        setPreferredSize(new java.awt.Dimension(118, 200));

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setMaximumSize(new java.awt.Dimension(72, 28));
        jToolBar1.setMinimumSize(new java.awt.Dimension(72, 28));
        jToolBar1.setPreferredSize(new java.awt.Dimension(100, 28));

        newButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png"))); // NOI18N
        newButton.setToolTipText("Add Image Asset");
        newButton.setFocusable(false);
        newButton.setHorizontalTextPosition(SwingConstants.CENTER);
        newButton.setMaximumSize(new Dimension(28, 28));
        newButton.setMinimumSize(new Dimension(28, 28));
        newButton.setPreferredSize(new Dimension(28, 28));
        newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });
        
        jToolBar1.add(newButton);

        editButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_edit.png"))); // NOI18N
        editButton.setToolTipText("Edit Selected Image");
        editButton.setFocusable(false);
        editButton.setHorizontalTextPosition(SwingConstants.CENTER);
        editButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });
        
        jToolBar1.add(editButton);

        deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png"))); // NOI18N
        deleteButton.setToolTipText("Delete Selected Images");
        deleteButton.setFocusable(false);
        deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteButton.setMaximumSize(new Dimension(28, 28));
        deleteButton.setMinimumSize(new Dimension(28, 28));
        deleteButton.setPreferredSize(new Dimension(28, 28));
        deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        
        jToolBar1.add(deleteButton);

        tableScroll.setBorder(null);

        table.setModel(new javax.swing.table.DefaultTableModel(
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

        // The toolbar keeps its preferred height at the top with no gap, and the scroll pane below
        // takes all remaining height and width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, 461, Short.MAX_VALUE)
            .addComponent(tableScroll, GroupLayout.DEFAULT_SIZE, 461, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(tableScroll, GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE))
        );
    }
    
    private void newButtonActionPerformed(java.awt.event.ActionEvent evt) {                                          
        addImagePressed();
    }                                         

    private void deleteButtonActionPerformed(ActionEvent evt) {                                             
        removeImagePressed();
    }                                            

    private void editButtonActionPerformed(ActionEvent evt) {                                           
       editImagePressed();
    }
    
    /**
     * Table model that stores nothing but its listeners. Row count and cell values come from the
     * state's image list on each call, so row i is whatever entry is at index i of that list at
     * that moment.
     */
    class ImageTableModel extends AbstractTableModel
	{	
       /**
        * Because add and remove are overridden to use this list, AbstractTableModel's own listener
        * list stays empty, and events reach the table only through notifyListeners and rebuild.
        */
       List<TableModelListener> _listeners;
		
		public ImageTableModel() {
			_listeners = new ArrayList<TableModelListener>();
		}
		
		/**
		 * Six columns: an unlabeled thumbnail, name, data size, description under the Format
		 * heading, location, and reference count. These indexes must match getColumnClass,
		 * getValueAt, isCellEditable and the renderers.
		 */
		private final String columns[] = {"", "Name", "Size", "Format", "Location", "Ref"};
		
		
		@Override
		public int getRowCount() {
			return AssetManager.getState().getAssetListByType(Asset.Type.IMAGE).size();
		}

		@Override
		public int getColumnCount() {
			return columns.length;
		}


	    public String getColumnName(int columnIndex) {
	        return columns[columnIndex];
	    }
			
		@Override
	    public Class<?> getColumnClass(int columnIndex) {
	        switch (columnIndex) {
	            case 0:
	                return Object.class;
	            case 1:
	            	return String.class;
	            case 2:
	            	return Integer.class;
	            case 3:
	            	return String.class;
	            case 4:
	            	return String.class;
	            case 5:
	            	return Integer.class;
	        }
	        return null;
	    }
		
		@Override
	    public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Thumbnail, name and location report editable. Size, format and reference count are
			// read-only.
			if ( ( columnIndex == 0 ) || ( columnIndex == 1 ) || ( columnIndex == 4 ) )
				return true;
			return false;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// The image list is fetched anew for every cell and indexed directly by rowIndex. The
			// cast expects the IMAGE list to hold ImageAsset objects.
			List<Asset> images = AssetManager.getState().getAssetListByType(Asset.Type.IMAGE);
			ImageAsset img = (ImageAsset) images.get(rowIndex);
			
			// Column 0 has no value; ImageThumbnailRenderer draws the same icon there for every
			// row.
			if ( columnIndex == 0 )
				return null;
			else if ( columnIndex == 1 )
				return img.getName();
			else if ( columnIndex == 2 )
				return img.getDataSize();
			else if ( columnIndex == 3 )
				return img.getDescription();
			else if ( columnIndex == 4 ) {
				// The state turns the asset's location into its display name. setValueAt sends a
				// name in that same form back through setAssetLocation.
				return AssetManager.getState().getMemoryLocationName(img.getLocation());
			}
			else if ( columnIndex == 5 )
				return img.getReferenceCount();
				
			return null;
		}
		
		 @Override
		 public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			 
			 // This reads the name column through the table before anything changes. It is
			 // therefore the current name, which renameAsset needs as its key.
			 String name = (String) table.getValueAt(rowIndex, 1);
			 
			 // renameAsset validates the new name and reports success plus a message in its
			 // result. On failure the message is shown beneath a fixed prompt in an error dialog
			 // with a single OK choice.
			 if ( columnIndex == 1 ) {
				NameValidator.NameValidationResult res =  AssetManager.getState().renameAsset(name, (String) aValue);				
				if ( res.result == false ) {
					Object[] options = {"OK"}; 
					JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(), 
							"<html>Please provide a valid asset name.<br><br>"+res.msg+"</html>",
							"Image Rename Failed", 
							JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
							null, options, options[0]);		
				}
			} else if ( columnIndex == 4 ) {
				String loc = (String) aValue;
				AssetManager.getState().setAssetLocation(name, loc);
			}
			 
			// Fired after both kinds of edit, even a failed rename, so the cell is redrawn from
			// the state and shows the name actually stored.
			notifyListeners(rowIndex, columnIndex);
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
		 * Announces one changed cell, which JTable handles as an update of that row and column.
		 */
		public void notifyListeners(int row, int col) {
			TableModelEvent evt = new TableModelEvent(this, row, col);
			for(TableModelListener l : _listeners) {
				l.tableChanged(evt);
			}
		}
		
		/**
		 * This event keeps the table's columns, unlike a structure change, so the widths,
		 * renderers and editors set in rebuildTable survive each refresh. Because it covers rows 0
		 * to Integer.MAX_VALUE, JTable also clears the selection and rechecks the row count, so
		 * added and deleted assets show up.
		 */
		public void rebuild() {
			// Signals that all rows may have changed, delivered to the listeners in _listeners.
			TableModelEvent evt = new TableModelEvent(this);
			for(TableModelListener l : _listeners) {
				l.tableChanged(evt);
			}
		}
	}
    



	/**
	 * Tooltip whose whole look comes from ImageToolTipUI, so it shows the preview picture rather
	 * than text.
	 */
	static class ImageToolTip extends JToolTip {

		public ImageToolTip() {
			this.setUI(new ImageToolTipUI());
		}
	}

	/**
	 * Paints and sizes from the static previewImg, which createCustomTooltip sets just before the
	 * tip is created. For a 64 by 32 image, the tip is 64 by 32 and the frame is drawn with width
	 * 63 and height 31, so it lands on the last pixel column and row.
	 */
	static class ImageToolTipUI extends ToolTipUI
	{
		@Override
		public void paint(Graphics g, JComponent c) {
			g.drawImage(previewImg, 0, 0, null);
			g.setColor(Color.darkGray);
			g.drawRect(0, 0, previewImg.getWidth()-1, previewImg.getHeight()-1);
		}
		
		public Dimension getPreferredSize(JComponent c) {

			return new Dimension(previewImg.getWidth(), previewImg.getHeight());
		}
		
	}

    /**
     * Single preview shared by all image tooltips. Each hover over column 0 overwrites it with
     * that row's image, so it always holds the most recently requested picture.
     */
    static BufferedImage previewImg;

   /**
    * One static JLabel serves every instance. The first constructor builds it and later
    * constructors return early, so each call to rebuildTable reuses the same label and icon.
    */
   static class ImageThumbnailRenderer extends DefaultTableCellRenderer {

		static JLabel label = null;
    	
		public ImageThumbnailRenderer() {
			if ( label != null )
				return;
			
			label = new JLabel(){
	            public JToolTip  	 createToolTip() {
	  	    	   return new ImageToolTip();
	  	       }
	            };
	            
	            label.setToolTipText("asdf");
	            label.setHorizontalAlignment(SwingConstants.CENTER);
	            label.setVerticalAlignment(SwingConstants.CENTER);
	            label.setOpaque(true);
	            // Every row shows this same icon; the asset's real image appears only in the
	            // tooltip.
	            label.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/image_icon.png"))); 			
		}
		

		 public Component getTableCellRendererComponent(final JTable table, Object value,
				 boolean isSelected, boolean hasFocus, int row, int column) {
			
			 // JTable takes its tooltip text from the prepared renderer, so non-empty text here is
			 // what makes the table offer a tip for column 0. The text differs per cell (row 3
			 // gives "3, 0") but is never painted, because ImageToolTipUI draws only the image.
			 label.setToolTipText(""+row+", "+column);
			 
	        if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else {
                // Unselected thumbnails use the control color, matching the read-only columns
                // drawn by MarginRenderer.
                label.setBackground(SystemColor.control);
                label.setForeground(SystemColor.textText);
            }
	        
		    return label;
		}
		
	}
   
   /**
    * Left-padded text renderer with one JLabel per instance. Tooltip text and background depend on
    * the column index passed in, so one class serves several columns.
    */
   class MarginRenderer extends DefaultTableCellRenderer {

	   JLabel label = new JLabel();
	   int margin = 10;
	   
	   public MarginRenderer(int margin) {
		   this.margin = margin;
	   }
	   
	   @Override
	   public Component getTableCellRendererComponent(final JTable table, Object value,
		 boolean isSelected, boolean hasFocus, int row, int column) {
		
		   // The empty left border is the margin: 10 indents the text by 10 pixels, and 0 adds no
		   // indent.
		   label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
		   // The cell value must not be null here, or toString throws.
		   label.setText(value.toString());
		   label.setHorizontalAlignment(SwingConstants.LEFT);
		   label.setOpaque(true);
		   label.setFont(table.getFont());
		   
		   if ( column == 1)
		    	label.setToolTipText("The name of this image asset.");
		   else if ( column == 2)
		    	label.setToolTipText("The size of this image asset in bytes.");
		   else if ( column == 3)
		    	label.setToolTipText("A summary of this image asset's settings.  Use the configure button to change an image asset's options.");
		   else if ( column == 5)
		    	label.setToolTipText("The number of entities that are referencing this image asset.");		    
  
		   // Selection colors take priority. Otherwise columns 0, 2, 3 and 5 get the control color
		   // while the name column keeps the table's own colors, which sets the editable name
		   // apart.
		   if ( isSelected ) {
	        label.setBackground(table.getSelectionBackground());
	        label.setForeground(table.getSelectionForeground());
	       } else if ( ( column == 0 ) || ( column == 2 ) || ( column == 3 ) || ( column == 5 ) ) {
	           label.setBackground(SystemColor.control);
	           label.setForeground(SystemColor.textText);
	       } else {
	           label.setBackground(table.getBackground());
	           label.setForeground(table.getForeground());
	       }
	       
	       return label;
	   }
	   
   }
   
   /**
    * Installs a fresh model and then configures the columns. setModel builds new default columns
    * from the model, so every width, renderer and editor must be applied after it.
    */
   public final void rebuildTable() {
	   model = new ImageTableModel();
	   table.setModel(model);
	   
	   
       // Name edits use a plain text field in the table's font with a black line border.
       JTextField textField = new JTextField();
       textField.setFont(table.getFont());
       textField.setBorder(new LineBorder(Color.BLACK));
       DefaultCellEditor dce = new DefaultCellEditor(textField);       
       
	   // Equal width, preferred, minimum and maximum values pin the icon column at 24 pixels;
	   // columns 1, 2 and 4 are pinned the same way.
	   table.getColumnModel().getColumn(0).setWidth(24);
	   table.getColumnModel().getColumn(0).setPreferredWidth(24);
	   table.getColumnModel().getColumn(0).setMinWidth(24);
	   table.getColumnModel().getColumn(0).setMaxWidth(24);
	   table.getColumnModel().getColumn(0).setCellRenderer(new ImageThumbnailRenderer());
	   
	   table.getColumnModel().getColumn(1).setCellEditor(dce);
	   table.getColumnModel().getColumn(1).setCellRenderer(new MarginRenderer(10));
	   table.getColumnModel().getColumn(1).setWidth(240);
	   table.getColumnModel().getColumn(1).setPreferredWidth(240);
	   table.getColumnModel().getColumn(1).setMinWidth(240);
	   table.getColumnModel().getColumn(1).setMaxWidth(240);
	   
	   table.getColumnModel().getColumn(2).setCellRenderer(new MarginRenderer(10));
	   table.getColumnModel().getColumn(2).setWidth(120);
	   table.getColumnModel().getColumn(2).setPreferredWidth(120);
	   table.getColumnModel().getColumn(2).setMinWidth(120);
	   table.getColumnModel().getColumn(2).setMaxWidth(120);
	   
	   // Format is the only column without a minimum or maximum, so it absorbs width changes when
	   // the panel is resized.
	   table.getColumnModel().getColumn(3).setCellRenderer(new MarginRenderer(5));
	   table.getColumnModel().getColumn(3).setWidth(160);
	   table.getColumnModel().getColumn(3).setPreferredWidth(160);
	   
	   // The combo is created after setModel and receives this table. It is kept in a field so the
	   // listener can rebuild it.
	   combo = new AssetLocationCombo(table, 4, 1);

	   table.getColumnModel().getColumn(4).setWidth(160);
	   table.getColumnModel().getColumn(4).setPreferredWidth(160);
	   table.getColumnModel().getColumn(4).setMinWidth(160);
	   table.getColumnModel().getColumn(4).setMaxWidth(160);
	   
	   // Width 0 with a minimum and maximum of 0 hides the reference count column while the model
	   // still serves it.
	   table.getColumnModel().getColumn(5).setCellRenderer(new MarginRenderer(0));
	   table.getColumnModel().getColumn(5).setWidth(0);
	   table.getColumnModel().getColumn(5).setPreferredWidth(0);
	   table.getColumnModel().getColumn(5).setMinWidth(0);
	   table.getColumnModel().getColumn(5).setMaxWidth(0);
   }
    
   /**
    * Lets the user pick several files, hands them to the state for import, and logs the outcome
    * for each file.
    */
   void addImagePressed(){

		// need to get files from file selector
		JFileChooser fc = new JFileChooser(Environment.projectConfigurationPath());
		fc.setDialogTitle("Import Image File");
		fc.setMultiSelectionEnabled(true);
		
		// The last import folder is reused only while it still exists. If it is unset or gone, the
		// chooser falls back to the project configuration path.
		String path = Options.get("LastUsedAssetPath");
		if ( ( path == null ) || ( new File(path).exists() == false ) )
			path = Environment.projectConfigurationPath();
			
		File file = new File(path);
		fc.setCurrentDirectory(file);

		// Both branches accept, so every file and folder is listed; the filter only supplies the
		// *.* label.
		fc.setFileFilter(new FileFilter(){
			
			public boolean accept(File p) {
				if ( p.isDirectory() )
					return true;
	            
				return true;
	        }
	 
		 public String getDescription() {
	             return "*.*";
		 }
		});
		 
		// Cancel or closing the chooser skips everything below, including saving the folder.
		int result = fc.showOpenDialog(UIIntf.getInstance().getRootWindow());
		 
		// just return on cancel
		if ( result == JFileChooser.APPROVE_OPTION ){
			File [] files = fc.getSelectedFiles();
			if ( ( files == null ) || ( files.length == 0 ) )
				return;

			// remember the folder of the first file, keeping the trailing separator
			String firstPath = files[0].getAbsolutePath();
			// Cutting the file name's length off the absolute path leaves the folder with its
			// separator: /work/img/logo.png minus the 8 characters of logo.png gives /work/img/.
			Options.set("LastUsedAssetPath", 
					Environment.sanitizeLogicalPath(firstPath.substring(0, firstPath.length() - files[0].getName().length())));

            // importImages receives the whole selection in one call. The loop below pairs
            // status[i] with files[i], so it relies on results coming back in file order.
            GACState.LoadResult[] status = AssetManager.getState().importImages(files);
            if ( ( status == null ) || ( status.length == 0 ) )
            	return;
            
            for( int i = 0; i < status.length; i++ ) {
	            if ( status[i].result ) {
	            	Log.write("Composer", Log.Severity.Info, "Successfully imported image: "+files[i].getAbsolutePath());
	            }else {
	            	Log.write("Composer", Log.Severity.Info, "Failed to import image: "+files[i].getAbsolutePath());
	            	Log.write("Composer", Log.Severity.Error, status[i].msg);
	            	
	            	// For a failure the message line is always written; the exception is printed
	            	// only when one is attached.
	            	if ( status[i].ex != null )
	            		Log.printException(status[i].ex);
	            }
            }            
		 }
    }
    
    /**
     * Asks for confirmation, then deletes every selected image in one deleteAssets call.
     */
    void removeImagePressed(){
				
		final int[] rows = table.getSelectedRows();
		if ( ( rows == null ) || ( rows.length == 0 ) )
			return;

		int choice = 0;
		Object [] options = {"Yes", "No"};
		// The wording depends on whether one or several rows are selected; both dialogs preselect
		// No.
		if ( rows.length == 1 )  {		
			choice = JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(), 
				"There may be objects referencing the selected image.  If this image is deleted all associations will "+
				"be removed.  This can not be undone.\n"+
				"Are you sure you want to delete this image?", 
						   "Confirm Image Asset Deletion", JOptionPane.YES_NO_OPTION, 
						   JOptionPane.ERROR_MESSAGE,
						   null, options, options[1]);
		}  else {
			choice = JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(), 
					"There may be objects referencing the selected images.  If these images are deleted all associations will "+
					"be removed.  This can not be undone.\n"+										
					"Are you sure you want to delete these images?", 
							   "Confirm Image Asset Deletion", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
								null, options, options[1]);
		}
			

		// Only Yes, at index 0, continues. No returns 1, and closing the dialog returns -1.
		if ( choice != 0 )
			return;
		
	    // All names are collected before anything is deleted, so removing one asset cannot shift
	    // the rows of the others partway through.
	    List<String> assets = new ArrayList<String>();
	    for(Integer row : rows) {
			String name = (String) table.getModel().getValueAt(row, 1);
			assets.add(name);
		}
		AssetManager.getState().deleteAssets(assets);
	}
	
	/**
	 * Opens the configuration dialog for the first selected row only, then repaints the table once
	 * setVisible returns.
	 */
	void editImagePressed(){
		
		final int[] rows = table.getSelectedRows();
		if ( ( rows == null ) || ( rows.length == 0 ) )
			return;
		
		String name = (String) table.getModel().getValueAt(rows[0], 1);
		// The asset is looked up again by the name in the row, so the dialog edits the state's own
		// object.
		ImageAsset ast = (ImageAsset) AssetManager.getState().getAssetByName(name);

		ImageConfigureDialog icd = new ImageConfigureDialog(ast);
		icd.setVisible(true);
		table.repaint();
    }
    
    void refreshButtonState() {
        // Button enable/disables are done in one spot here, called whenever the selection changes.
    	
    	addButton.setEnabled(true);
    	
    	// removeButton needs one or more selected rows, and editButton needs exactly one.
    	final int selectedRows = table.getSelectedRowCount();
    	removeButton.setEnabled(selectedRows > 0);
    	editButton.setEnabled(selectedRows == 1);    	
    }
    
    /**
     * Selects a single row when run; it is queued so the selection is applied after the current
     * event has finished.
     */
    private class SelectRunnable implements Runnable {
		int idx;
		public SelectRunnable(int idx) {
			this.idx = idx;
		}
		
		@Override
		public void run() {
			table.setRowSelectionInterval(idx, idx);
		}
    }
    
    /**
     * Chooses which row to select when the row at idx is about to be deleted, then queues that
     * selection. With 5 rows, deleting idx 4 selects 3, the new last row; deleting idx 1 selects
     * 1, the row that moves up into its place.
     */
    protected void selectedRowIsDeleting(int idx){
    	int count = table.getRowCount();
    	int select = 0;
    	
    	// for two or fewer rows, leave the selection alone
    	if ( count <= 2 ) {
    		return;
    	} 
    	
    	// for > 1, but its the last one, move to the previous one
    	if ( idx == (count - 1) ) {
    		select = idx - 1;
    	} else {
    		select = idx; // its not the last one, keep the same index selected
    	}
    	
		// Deferred with invokeLater, so the selection is applied after the current event handling
		// rather than against the row count seen now.
		SwingUtilities.invokeLater(
				new SelectRunnable(select));
    }
    
    /**
     * Tells the table that all rows changed, then revalidates for a possibly new row count and
     * repaints. Every listener callback ends up here.
     */
    public void refreshTable() {
    	model.rebuild();
		table.revalidate();
		table.repaint();   	
    }


    /**
     * Returns the image preview tooltip for column 0, or null for any other column so the caller
     * uses its default tip.
     */
    JToolTip 	 createCustomTooltip(javax.swing.JTable table, int row, int col, Component c)
    {   
    	if ( col == 0 ) {
            // The name is read from the model at this row and the asset looked up by it; a missing
            // asset yields null and the default tip.
            String name = (String) table.getModel().getValueAt(row, 1);
            ImageAsset ast = (ImageAsset) AssetManager.getState().getAssetByName(name);

            if ( ast == null )
            	return null;
            
            // previewImg must be set before createToolTip below, because the tip's UI sizes and
            // paints from it.
            previewImg = ast.getImage().toImage();

            // Preparing the column-0 renderer yields the shared ImageThumbnailRenderer label,
            // whose createToolTip returns an ImageToolTip. The cast expects that renderer to be a
            // JLabel.
            TableCellRenderer renderer = table.getCellRenderer(row, col);
            Component component = table.prepareRenderer(renderer, row, col);
            
            JLabel label = (JLabel) component;
            return label.createToolTip();
    	}
       
       return null; 
    }

    // Variables declaration - do not modify
    private javax.swing.JButton addButton;
    private javax.swing.JButton removeButton;
    private javax.swing.JButton infoButton;        
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton editButton;
    private javax.swing.JButton newButton;    
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JScrollPane tableScroll;
    /**
     * Created in initComponents and then replaced in the constructor by the tooltip-aware
     * subclass.
     */
    private javax.swing.JTable table;

    // End of variables declaration
}
