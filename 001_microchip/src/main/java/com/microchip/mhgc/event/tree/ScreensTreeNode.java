/*
 * Parent of the per-screen event nodes: rebuildScreensNode destroys and removes each existing
 * ScreenTreeNode, then adds a fresh one for each screen in ScreenManager's list, in that order.
 */
package com.microchip.mhgc.event.tree;

import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;

import javax.swing.tree.DefaultMutableTreeNode;

public class ScreensTreeNode extends DefaultMutableTreeNode {

	public ScreensTreeNode() {
		super();
	}
	
	public void rebuildScreensNode(EventTree tree) {
		
		while(getChildCount() > 0) {
			ScreenTreeNode node = (ScreenTreeNode)getChildAt(0);
			node.destroy();
			remove(0);
		}
		
		for(Screen scr : ScreenManager.getScreenList()) {
			ScreenTreeNode node = new ScreenTreeNode(scr, tree);
			add(node);
		}
		
	}
	
}
