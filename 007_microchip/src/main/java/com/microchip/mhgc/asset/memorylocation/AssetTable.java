/*
 * Shows the assets stored in one memory location as a table with icon, name, size, references and
 * description columns, backed by an AssetTableModel it creates for itself. rebuild records the
 * location index, filters and sort mode, asks the model to refill, then fixes column widths and
 * installs renderers. Clicking the Name, Size or References header picks that sort key, or flips
 * the direction if it is already active, and refills the model with the settings saved by the last
 * rebuild. Hovering over an image row's icon shows a tooltip that draws the image itself, handed
 * over through the previewImg field.
 */
package com.microchip.mhgc.asset.memorylocation;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.ImageAsset;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.plaf.ToolTipUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("serial")
public class AssetTable extends JTable {
	public static enum SortMode { NAME, SIZE, REFERENCES };
	public static enum SortDirection { DESCENDING, ASCENDING };
	/**
	 * Set by createCustomTooltip just before the tooltip is made, and read by ImageToolTipUI when
	 * it paints and sizes that tooltip.
	 */
	BufferedImage previewImg;

	AssetTableModel model;
	
	SortMode mode;
	SortDirection direction;
	
	/**
	 * Location and filter settings from the last rebuild, kept so header clicks can refill the
	 * model the same way; they hold default values until rebuild runs.
	 */
	int selectedIndex;
	boolean showImages;
	boolean showFonts;
	boolean showBinaries;

	private void swapDirection() {
		if(direction == SortDirection.DESCENDING)
			direction = SortDirection.ASCENDING;
		else
			direction = SortDirection.DESCENDING;		
	}
		
	public AssetTable ( ) {
		this.setFillsViewportHeight(true);

		// Starts sorted by size, largest first, matching how AssetTableModel treats DESCENDING for
		// sizes.
		mode = SortMode.SIZE;		
		direction = SortDirection.DESCENDING;

		model = new AssetTableModel(this);
		this.setModel(model);
		this.setFont(new Font("Tahoma", Font.PLAIN, 14));
		getTableHeader().setReorderingAllowed(false);
		
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {
			}
		});
	
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Header columns map to sort keys: 1 is NAME, 2 SIZE, 3 REFERENCES; clicks on the
				// icon or description header do nothing. Switching to a new key keeps the current
				// direction, and a second click on the same key flips it, e.g. SIZE DESCENDING
				// becomes SIZE ASCENDING after another click on Size.
				int col = columnAtPoint(e.getPoint());
				if(col == 1) {
					if(mode != SortMode.NAME)
						mode = SortMode.NAME;
					else
						swapDirection();
					model.rebuild(selectedIndex, mode, showImages, showFonts, showBinaries, direction);
				}
				else if(col == 2) {
					if(mode != SortMode.SIZE)
						mode = SortMode.SIZE;
					else
						swapDirection();
					model.rebuild(selectedIndex, mode, showImages, showFonts, showBinaries, direction);
				}
				else if(col == 3) {
					if(mode != SortMode.REFERENCES)
						mode = SortMode.REFERENCES;
					else
						swapDirection();
					model.rebuild(selectedIndex, mode, showImages, showFonts, showBinaries, direction);
				}
			}
			;
		});
	}
	
	/**
	 * The mouse position is null when the pointer is not over the table, and then the standard
	 * tooltip is used.
	 */
	public JToolTip createToolTip() {
		Point p = this.getMousePosition();
		if(p == null) {
			return super.createToolTip();
		}
		
		int hitColumnIndex = this.columnAtPoint(p);
		int hitRowIndex = this.rowAtPoint(p);
		JToolTip tip = this.createCustomTooltip(this, hitRowIndex, hitColumnIndex,this.editorComp);
		if(tip != null)
			return tip;
		return super.createToolTip();
	}
	
	/**
	 * Only the icon column gets a custom tooltip, and only when the name in column 1 resolves to
	 * an ImageAsset; every other case returns null so the caller falls back to the standard
	 * tooltip. The tooltip comes from the label the renderer gives for that cell, which for image
	 * rows is IconRenderer's label that builds an ImageToolTip.
	 */
	JToolTip createCustomTooltip(JTable table, int row, int col, Component c) {
		// image icon
		if(col == 0) {
			// retrieve name
			String name = (String)table.getModel().getValueAt(row, 1);
			
			Object found = AssetManager.getState().getAssetByName(name);
			if(!(found instanceof ImageAsset))
				return null;
			ImageAsset ast = (ImageAsset)found;
			
			// Has to be set before the tooltip is returned, because ImageToolTipUI reads it when
			// painting.
			previewImg = ast.getImage().toImage();
			
			TableCellRenderer renderer = table.getCellRenderer(row, col);
		    Component component = table.prepareRenderer(renderer, row, col);
		    JLabel label = (JLabel)component;
		    return label.createToolTip();		
		}
		return null;
	}
	
	class ImageToolTip extends JToolTip {
		public ImageToolTip() {
			super();
			this.setUI(new ImageToolTipUI());
		}
	}
	
	/**
	 * Paints the stored preview image inside a one-pixel dark gray frame and sizes the tooltip to
	 * exactly the image's width and height.
	 */
	class ImageToolTipUI extends ToolTipUI {
	    public void paint (Graphics g, JComponent c) {
	    	g.drawImage(previewImg, 0, 0, null);
	    	g.setColor(Color.darkGray);
	    	g.drawRect(0,0, previewImg.getWidth()-1, previewImg.getHeight()-1);
	    }
	    public Dimension getPreferredSize(JComponent c) {
	    	return new Dimension(previewImg.getWidth(), previewImg.getHeight());
	    }
	}
	
	/**
	 * Renders the icon column. The same two labels are returned for every cell, so colors, icon
	 * and tooltip are set again on each call to keep one row's state from carrying over to the
	 * next.
	 */
	class IconRenderer extends DefaultTableCellRenderer {
		JLabel imagelabel = null;
		JLabel otherlabel = null;
		
		ImageIcon stringTableIcon;
		ImageIcon fontIcon;
		ImageIcon binaryIcon;
		
		public IconRenderer() {
			if(imagelabel == null) {
				imagelabel = new JLabel() {
					public JToolTip createToolTip() {
				        return new ImageToolTip();
				    }
				};
				imagelabel.setToolTipText("asdf");
				imagelabel.setHorizontalAlignment(JLabel.CENTER);
				imagelabel.setVerticalAlignment(JLabel.CENTER);
				imagelabel.setOpaque(true);
				imagelabel.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/image_icon.png")));
			}
			if(otherlabel == null) {
				otherlabel = new JLabel();
				otherlabel.setHorizontalAlignment(JLabel.CENTER);
				otherlabel.setVerticalAlignment(JLabel.CENTER);
				otherlabel.setOpaque(true);
			}
			if(stringTableIcon == null)
				stringTableIcon = new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/textentry_icon.png"));
			if(fontIcon == null)
				fontIcon = new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/font_icon.png"));
			if(binaryIcon == null)
				binaryIcon = new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/binary_data_icon.png"));
		}		

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// The row type is read from the model by row index rather than taken from value.
			Asset.Type type = model.getRowType(row);
			
			if(type == Asset.Type.IMAGE) {
				imagelabel.setToolTipText(row+", "+column);
				if(isSelected) {
					imagelabel.setBackground(table.getSelectionBackground()); 
					imagelabel.setForeground(table.getSelectionForeground());
				}
				else {
					imagelabel.setBackground(SystemColor.control);
					imagelabel.setForeground(SystemColor.textText);
				}
				
				return imagelabel;
			}
			else {
				if(isSelected) {
					otherlabel.setBackground(table.getSelectionBackground());
					otherlabel.setForeground(table.getSelectionForeground());
				}
				else {
					otherlabel.setBackground(SystemColor.control);
					otherlabel.setForeground(SystemColor.textText);				
				}
				
				if(type == Asset.Type.STRINGTABLE) {
					otherlabel.setToolTipText("String Table");
					otherlabel.setIcon(stringTableIcon);
				}
				else if(type == Asset.Type.FONT) {
					otherlabel.setToolTipText("Font");
					otherlabel.setIcon(fontIcon);					
				}
				else if(type == Asset.Type.BINARY) {
					otherlabel.setToolTipText("Binary");
					otherlabel.setIcon(binaryIcon);				
				}
				
				return otherlabel;
			}
		}
    }
	
	/**
	 * Renders text cells with an empty left border of margin pixels; one label is shared by every
	 * cell it draws, so all its properties are set on each call.
	 */
	class MarginRenderer extends DefaultTableCellRenderer {
		JLabel label = new JLabel();
		int margin = 10;
		
		public MarginRenderer(int margin) {
			this.margin = margin;
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
			label.setText(value.toString());
			label.setHorizontalAlignment(JLabel.LEFT);
			label.setOpaque(true);	
			label.setFont(table.getFont());
			
			if(column == 1) {
				label.setToolTipText("The name of this image asset.");
			}
			else if(column == 2) {
				label.setToolTipText("The size of this image asset in bytes.");
			}
			else if(column == 3) {
				label.setToolTipText("A summary of this image asset's settings.  Use the configure button to change an image asset's options.");
			}
			else if(column == 5) {
				label.setToolTipText("The number of entities that are referencing this image asset.");
			}
			
			if(isSelected) {
				label.setBackground(table.getSelectionBackground());
				label.setForeground(table.getSelectionForeground());
			}
			else {
				// Unselected cells in columns 0, 2 and 3 use the control color, while the Name and
				// Description columns keep the table background.
				if(column == 0 || column == 2 || column == 3 || column == 5) {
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
	
	/**
	 * A null sortMode keeps the current sort key; the direction is never changed here, only by
	 * header clicks.
	 */
	public final void rebuild(int locationIndex, SortMode sortMode, boolean showImages, boolean showFonts, boolean showBinaries) {
		if(sortMode != null)
			mode = sortMode;
		selectedIndex = locationIndex;
		this.showImages = showImages;
		this.showFonts = showFonts;
		this.showBinaries = showBinaries;
		model.rebuild(locationIndex, mode, showImages, showFonts, showBinaries, direction);

		// Columns 0 to 3 get equal minimum and maximum widths, so they stay at 24, 380, 120 and
		// 120 pixels; column 4 has a minimum of 0 and no maximum, which leaves it free to take up
		// the rest of the width.
		getColumnModel().getColumn(0).setWidth(24);
		getColumnModel().getColumn(0).setPreferredWidth(24);
		getColumnModel().getColumn(0).setMinWidth(24);
		getColumnModel().getColumn(0).setMaxWidth(24);
		// New renderer instances, and with them their icons, are created on every rebuild.
		getColumnModel().getColumn(0).setCellRenderer(new IconRenderer());

		getColumnModel().getColumn(1).setCellRenderer(new MarginRenderer(10));
		getColumnModel().getColumn(1).setWidth(380);
		getColumnModel().getColumn(1).setPreferredWidth(380);

		getColumnModel().getColumn(1).setMinWidth(380);
		getColumnModel().getColumn(1).setMaxWidth(380);

		getColumnModel().getColumn(2).setCellRenderer(new MarginRenderer(10));
		getColumnModel().getColumn(2).setWidth(120);
		getColumnModel().getColumn(2).setPreferredWidth(120);
		getColumnModel().getColumn(2).setMinWidth(120);
		getColumnModel().getColumn(2).setMaxWidth(120);

		getColumnModel().getColumn(3).setCellRenderer(new MarginRenderer(10));
		getColumnModel().getColumn(3).setWidth(120);
		getColumnModel().getColumn(3).setPreferredWidth(120);
		getColumnModel().getColumn(3).setMinWidth(120);
		getColumnModel().getColumn(3).setMaxWidth(120);

		getColumnModel().getColumn(4).setCellRenderer(new MarginRenderer(5));
		getColumnModel().getColumn(4).setWidth(0);
		getColumnModel().getColumn(4).setPreferredWidth(0);
		getColumnModel().getColumn(4).setMinWidth(0);
		
	}
}
