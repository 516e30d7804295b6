/*
 * Tree node for one widget, with one EventNode child per event of that widget, created once at
 * construction. destroy tears down each child before removing it. The overrides block renaming and
 * keep the node expandable.
 */
package com.microchip.mhgc.event.tree;

import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.widget.Widget;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class WidgetTreeNode extends DefaultMutableTreeNode{

	Widget wgt;
	EventTree tree;
	public WidgetTreeNode(Widget wgt, EventTree tree) {
		super();
		this.wgt = wgt;
		this.tree = tree;
		
		// Add children
		List<Event> events = wgt.getEventList();
		// The event list must not be null; WidgetScreenTreeNode builds this node only for widgets
		// whose list is non-empty.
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
