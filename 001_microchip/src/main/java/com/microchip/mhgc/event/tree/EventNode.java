package com.microchip.mhgc.event.tree;

import com.microchip.mhgc.action.ActionContainer;
import com.microchip.mhgc.event.Event;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Leaf node for one event; it repaints its tree when the event's state or actions change.
 */
public class EventNode extends DefaultMutableTreeNode implements ActionContainer.Listener {

	public Event evt;
	EventTree tree;
	public EventNode(Event evt, EventTree tree) {
		super();
		this.evt = evt;
		this.tree = tree;
		// Removed only in destroy, so a discarded node must be destroyed.
		evt.addListener(this);
	}
	
	/**
	 * EventTree.rebuild calls this for each global event node it removes.
	 */
	public void destroy() {
		evt.removeListener(this);
	}
	
	@Override
	public void actionContainerStateChanged() {
		// A repaint is enough because an event node never has child nodes to add or remove.
		tree.repaint();
	}
	
	@Override
	public void setUserObject(Object obj) { /*Do not allow user to change name*/ }
	
	@Override
	public boolean isLeaf() { return true; }

}
