package com.microchip.mhgc.screen;

import com.microchip.mhgc.object.BaseObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree model of screen objects.
 * 
 * @see Screen
 */
public class ScreenTreeModel implements TreeModel {
	
	/**
	 * A tree node wrapping a single screen object.
	 */
	public static class ScreenTreeNode {
		
		/** The object. */
		public BaseObject object;
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			// Throws if object is still null; update() always sets it before adding the node.
			return object.getName();
		}
		
	}
	
	/** The screen. */
	private Screen _screen;
	
	/** The list of {@link TreeModelListener}s. */
	private List<TreeModelListener> _listeners = new ArrayList<TreeModelListener>();

	/** The list of {@link ScreenTreeNode}s in this model. */
	private List<ScreenTreeNode> _nodes = new ArrayList<ScreenTreeNode>();
	
	/**
	 * Instantiates a new screen tree model.
	 *
	 * @param screen The screen to use.
	 */
	ScreenTreeModel(Screen screen) {
		_screen = screen;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#getRoot()
	 */
	public Object getRoot() {
		// The root is the screen name string itself, so getChildCount treats any String parent as
		// the root.
		return _screen.getScreenName();
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#getChild(java.lang.Object, int)
	 */
	public Object getChild(Object parent, int index) {
		// The parent is ignored because the tree is one level deep: every node is a direct child
		// of the root.
		return _nodes.get(index);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#getChildCount(java.lang.Object)
	 */
	public int getChildCount(Object parent) {
		// Only the root (a String) has children; ScreenTreeNode entries always report zero.
		if(parent instanceof String) {
			return _nodes.size();
		} else
			return 0;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#isLeaf(java.lang.Object)
	 */
	public boolean isLeaf(Object node) {
		// Anything that is one of the wrapped nodes is a leaf; the root never appears in the list,
		// so it is never a leaf.
		return _nodes.contains(node);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#valueForPathChanged(javax.swing.tree.TreePath, java.lang.Object)
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#getIndexOfChild(java.lang.Object, java.lang.Object)
	 */
	public int getIndexOfChild(Object parent, Object child) {
		// Nodes are compared by identity, since ScreenTreeNode does not override equals; only
		// instances from the latest update() are found, and any other child yields -1.
		return _nodes.indexOf(child);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#addTreeModelListener(javax.swing.event.TreeModelListener)
	 */
	public void addTreeModelListener(TreeModelListener listener) {
		_listeners.add(listener);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#removeTreeModelListener(javax.swing.event.TreeModelListener)
	 */
	public void removeTreeModelListener(TreeModelListener listener) {
		_listeners.remove(listener);
	}

	/**
	 * Update the model. Regenerates the list of objects in the model and outputs a "change" event to all listeners.
	 */
	public void update() {
		// Every update() replaces all nodes with new wrappers, so node references held from an
		// earlier update no longer match.
		_nodes.clear();
		
		// Iterate over the screen's objects and collect them into the node list.
		Iterator<BaseObject> objItr = _screen.getObjects().iterator();
		while(objItr.hasNext()) {
			BaseObject obj = objItr.next();
			ScreenTreeNode nd = new ScreenTreeNode();
			nd.object = obj;
			_nodes.add(nd);
		}
		
		// Fire events...
		TreeModelEvent e = new TreeModelEvent(this, new Object[] {getRoot()});
		Iterator<TreeModelListener> lstnrItr = _listeners.iterator();
		while(lstnrItr.hasNext()) {
			TreeModelListener l = lstnrItr.next();	
			l.treeStructureChanged(e);
		}
	}

}
