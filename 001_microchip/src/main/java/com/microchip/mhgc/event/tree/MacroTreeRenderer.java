/*
 * Draws each tree row, reusing one label for screen rows and one checkbox renderer for macro rows.
 * Because of that reuse, every call first resets text, icon, border and colours. Row colour shows
 * validity: a screen row takes the inactive invalid colour when its macros fail validation. A
 * macro row picks one of four colours from whether it is selected and valid, and any other node is
 * drawn as an empty label.
 */
package com.microchip.mhgc.event.tree;

import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.window.EventManagerWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class MacroTreeRenderer implements TreeCellRenderer {

	private final JLabel label;
	private final CheckBoxRenderer box;
	private final Font font;
	
	/**
	 * Shared by all renderers and loaded by the first one; if reading fails it stays null, and the
	 * next renderer tries again.
	 */
	private static ImageIcon eventIcon;
	
	MacroTreeRenderer() {
		label = new JLabel();
		box = new CheckBoxRenderer();
		font = label.getFont();
		
		if(eventIcon == null) {
			BufferedImage img = null;
			try{
				img = ImageIO.read(getClass().getResource("/com/microchip/mhgc/resources/event_icon.png"));
			}catch(IOException e){}
			if(img != null)
				eventIcon = new ImageIcon(img);
		}
		
	}
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		// Every value must be a DefaultMutableTreeNode or this cast throws.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		node.getUserObject();
		
		label.setOpaque(true);
		label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		int style = Font.PLAIN;
		label.setText("");
		label.setIcon(null);
		
		label.setBackground(SystemColor.window);
		label.setForeground(SystemColor.textText);
		label.setOpaque(true);
		
		if(value instanceof MacroScreenTreeNode) {
			
			MacroScreenTreeNode scrNode = (MacroScreenTreeNode)value;
			
			label.setText(scrNode.screen.getScreenName());
			
			ImageIcon icon = ScreenManager.getScreenIcon();
			if(icon != null)
				label.setIcon(icon);
			
			// An exception from validation counts as invalid.
			boolean valid = true;
			try{
				valid = scrNode.screen.validateMacros();
			}catch(Exception ex){ valid = false; }
			
			// Screen rows ignore selection and focus when choosing colours.
			if(!valid) {
				label.setBackground(new Color(EventManagerWindow.invalidBackgroundInactive));
			}else {
				label.setBackground(SystemColor.window);
			}
			
			return label;
		}else if(value instanceof MacroNode) {
			MacroNode mac = (MacroNode)value;
			// Reset before loading this macro, since the same component draws every macro row.
			box.reset();
			box.setMacro(mac);
			
			boolean valid = true;
			try{
				valid = mac.mac.validate();
			}catch(Exception ex){ valid = false; }
	
			// Selected rows use the highlight colour when valid and the active invalid colour
			// otherwise; unselected rows use the window colour or the inactive invalid colour.
			if(selected) {
				box.label.setForeground(SystemColor.textHighlightText);
				if(valid) {
					box.setBackground(SystemColor.textHighlight);
				}else{
					box.setBackground(new Color(EventManagerWindow.invalidBackgroundActive));
				}
			}else {
				box.label.setForeground(SystemColor.controlText);
				if(valid) {
					box.setBackground(SystemColor.window);
				}else{
					box.setBackground(new Color(EventManagerWindow.invalidBackgroundInactive));
				}
			}
			return box;
		}
	
		return label;
	}
	
}
