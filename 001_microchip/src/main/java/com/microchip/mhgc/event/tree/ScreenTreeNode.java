/*
 * Tree node for one screen, with one EventNode child per event of that screen, built once at
 * construction. destroy tears down each child before removing it. The overrides keep the node from
 * being renamed and always show it as expandable, even when the screen has no events.
 */
package com.microchip.mhgc.event.tree;

import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.screen.Screen;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class ScreenTreeNode extends DefaultMutableTreeNode{

	Screen screen;
	EventTree tree;
	public ScreenTreeNode(Screen scr, EventTree tree) {
		super();
		this.tree = tree;
		
		screen = scr;
		
		// Add children
		List<Event> events = screen.getEventList();
		for(Event evt : events) {
			EventNode evtNode = new EventNode(evt, tree);
			add(evtNode);
		}
	}
	
	public void destroy() {
		while(getChildCount() > 0) {
			EventNode node = (EventNode)getChildAt(0);
			node.destroy();
			remove(0);
		}
	}
	
	@Override
	public void setUserObject(Object obj) { /*Do not allow user to change name*/ }
	
	@Override
	public boolean getAllowsChildren() { return true; }
	@Override
	public boolean isLeaf() { return false; }

}
