/*
 * Parent node for the per-screen widget nodes; it is rebuilt from ScreenManager's screen list.
 */
package com.microchip.mhgc.event.tree;

import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;

import javax.swing.tree.DefaultMutableTreeNode;

public class WidgetRootTreeNode extends DefaultMutableTreeNode {
	
	public WidgetRootTreeNode() {
		super();
	}
	
	public void rebuild(EventTree tree) {
		
		while(getChildCount() > 0) {
			WidgetScreenTreeNode node = (WidgetScreenTreeNode)getChildAt(0);
			node.destroy();
			remove(0);
		}
		
		for(Screen scr : ScreenManager.getScreenList()) {
			WidgetScreenTreeNode node = new WidgetScreenTreeNode(scr, tree);
			// A screen with no widget that has events is left out, so only screens with something
			// to show appear.
			if(node.getChildCount() > 0)
				add(node);
		}
		
	}
	
}
