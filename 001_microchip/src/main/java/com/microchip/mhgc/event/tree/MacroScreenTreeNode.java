package com.microchip.mhgc.event.tree;

import com.microchip.mhgc.macro.Macro;
import com.microchip.mhgc.screen.Screen;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Screen node whose children are one macro node per macro of the screen, in list order.
 */
public class MacroScreenTreeNode extends DefaultMutableTreeNode {

	public Screen screen;
	MacroTree tree;
	public MacroScreenTreeNode(Screen scr, MacroTree tree) {
		super();
		this.tree = tree;
		
		screen = scr;
		
		for(Macro mac : screen.getMacroList())
			addMacro(mac);
	}
	
	public void addMacro(Macro mac) {
		// Nodes are appended at the end, so adding in the screen's list order keeps the children
		// in that order.
		add(new MacroNode(mac, tree));
	}
	
	public void removeMacro(Macro mac) {
		// Nodes are matched by identity and only the first match is removed. A macro with no node
		// changes nothing.
		for(int i = 0; i < getChildCount(); i++) {
			MacroNode node = (MacroNode)getChildAt(i);
			if(node.mac == mac) {
				node.destroy();
				remove(i);
				return;
			}
		}
	}
	
	/**
	 * Each child is destroyed before removal so it unregisters from its macro.
	 */
	public void destroy() {
		while(getChildCount() > 0) {
			MacroNode node = (MacroNode)getChildAt(0);
			node.destroy();
			remove(0);
		}
	}
	
	@Override
	public void setUserObject(Object obj) { /*Do not allow user to change name*/ }
	
	@Override
	public boolean getAllowsChildren() { return true; }
	/**
	 * Always reported as a branch, even when the screen has no macros.
	 */
	@Override
	public boolean isLeaf() { return false; }

}
