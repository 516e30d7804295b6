/*
 * Edits tree cells in place: a macro row becomes a checkbox that writes the macro's enabled flag,
 * and a screen row becomes a label showing the name, icon and validity. getTreeCellEditorComponent
 * records which kind is open in macNode and screen. Later calls (getCellEditorValue, revalidate,
 * update, stop and cancel) act on that record. While a macro is edited, its node holds the
 * checkbox through setEditor; stopping or cancelling sets that back to null.
 */
package com.microchip.mhgc.event.tree;

import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.window.EventManagerWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.TreeCellEditor;

public class MacroTreeEditor extends AbstractCellEditor implements TreeCellEditor {

	/**
	 * One checkbox is reused for every macro row; its valueChanged hook acts only while a macro
	 * node is being edited.
	 */
	CheckBoxEditor box;
	JLabel label;
	/**
	 * Filled by the overridden add and remove methods.
	 */
	Set<CellEditorListener> listeners;
	MacroNode macNode = null;
	/**
	 * True when the last component handed out was the screen label.
	 */
	boolean screen;
	
	public MacroTreeEditor() {
		listeners = new HashSet<>();
		
		box = new CheckBoxEditor() {
			@Override
			public void valueChanged() {
				if(MacroTreeEditor.this.macNode != null) {
					// Copies the checkbox state into the macro, then fires editing-stopped.
					MacroTreeEditor.this.macNode.mac.setEnabled(box.isSelected());
					MacroTreeEditor.this.fireEditingStopped();
				}
			}
		};
		
		label = new JLabel();
		label.setOpaque(true);
		label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
	}
	
	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row) {
		// Reset first so that a value of another type leaves no stale macro or screen flag behind.
		macNode = null;
		screen = false;
		
		if(value instanceof MacroNode) {
			macNode = (MacroNode)value;
			macNode.setEditor(box);
			box.setMacro(macNode);
			
			boolean valid = true;
			// A validate call that throws counts as invalid.
			try{
				valid = macNode.mac.validate();
			}catch(Exception ex){ valid = false; }
			
			box.setForeground(SystemColor.textHighlightText);
			if(valid) {
				box.setBackground(SystemColor.textHighlight);
			}else{
				box.setBackground(new Color(EventManagerWindow.invalidBackgroundActive));
			}
			
			return box;
		}else if(value instanceof MacroScreenTreeNode) {
			
			MacroScreenTreeNode scrNode = (MacroScreenTreeNode)value;
			Screen scr = scrNode.screen;
			
			label.setText(scr.getScreenName());
			label.setIcon(null);
			label.setOpaque(true);
			ImageIcon icon = ScreenManager.getScreenIcon();
			if(icon != null)
				label.setIcon(icon);
			
			boolean valid = true;
			try{
				valid = scr.validateMacros();
			}catch(Exception ex){ valid = false; }
			
			label.setForeground(SystemColor.textHighlightText);
			if(valid) {
				label.setBackground(SystemColor.textHighlight);
			}else{
				label.setBackground(new Color(EventManagerWindow.invalidBackgroundActive));
			}
			
			screen = true;
			return label;
			
		}else{
			// Any other node type has no editor component.
			return null;
		}
	}
	
	@Override
	public Object getCellEditorValue() {
		// Screen labels carry no value; macro rows yield the checkbox's Boolean state.
		if(screen) return "";
		else return box.box.isSelected();
	}
	
	@Override
	public boolean isCellEditable(EventObject anEvent) {
		// Every cell counts as editable for any event.
		return true;
	}
	
	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}
	
	@Override
	public boolean stopCellEditing() {
		// Screen nodes are edited without a macro node
		if(macNode != null) {
			macNode.setEditor(null);
			macNode = null;
		}
		return true;
	}
	
	@Override
	public void cancelCellEditing() {
		// There is nothing to detach when a screen label or nothing is open.
		if(macNode == null) return;
		macNode.setEditor(null);
		macNode = null;
	}
	
	@Override
	public void addCellEditorListener(CellEditorListener l) {
		if(listeners != null) listeners.add(l);
	}
	
	@Override
	public void removeCellEditorListener(CellEditorListener l) {
		if(listeners != null) listeners.remove(l);
	}
	
	public void revalidate() {
		if(screen) return;
		// Does nothing for screen labels or when no macro is open.
		if(macNode == null || macNode.mac == null || box == null) return;
		
		// Re-reads the name so a rename shows without reopening the editor.
		box.label.setText(macNode.mac.getName());

		boolean valid = true;
		try{
			valid = macNode.mac.validate();
		}catch(Exception ex){ valid = false; }
		
		box.setForeground(SystemColor.textHighlightText);
		if(valid) {
			box.setBackground(SystemColor.textHighlight);
		}else{
			box.setBackground(new Color(12255487));
		}
		
		box.repaint();
	}
	
	public void update() {
		// Repaints whichever component was handed out last.
		if(!screen) {
			box.repaint();
		}else {
			label.repaint();
		}
	}

}
