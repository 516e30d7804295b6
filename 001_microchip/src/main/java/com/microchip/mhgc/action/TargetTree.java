package com.microchip.mhgc.action;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The tree of action targets (a TargetTreeModel): shows each node's icon and name.
 */
public class TargetTree extends JTree {

	/**
	 * The selection model is installed before the renderer, and the cell renderer is replaced once
	 * here for the life of the tree.
	 */
	public TargetTree() {
		setSelectionModel(new TargetTreeSelectionModel());
		setCellRenderer(new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				// JTree's own sample model is shown until the dialog sets a TargetTreeModel.
				if(value instanceof TargetTreeModel.TargetTreeNode) {
					TargetTreeModel.TargetTreeNode node = (TargetTreeModel.TargetTreeNode)value;
					setText(node.name);
					// A node without an icon keeps the default leaf or folder icon that the
					// superclass call already set.
					if(node.icon != null)
						setIcon(node.icon);
				}
				// The renderer is itself the label, and it is reused for every row.
				return this;
			}
		});
	}

	/**
	 * Returns null when nothing is selected. This assumes every selected path ends in a
	 * TargetTreeNode.
	 */
	public TargetTreeModel.TargetTreeNode getSelectedNode() {
		TreePath path = getSelectionPath();
		return path == null ? null : (TargetTreeModel.TargetTreeNode)path.getLastPathComponent();
	}

	/**
	 * Expands every shown node whose model node is marked expanded.
	 */
	public void updateTreeExpansion() {
		// getRowCount is read on each pass, and expanding row i inserts its children after it.
		// Nested nodes marked expanded are reached in the same loop.
		for(int i = 0; i < getRowCount(); i++) {
			if(((TargetTreeModel.TargetTreeNode)getPathForRow(i).getLastPathComponent()).expanded)
				expandRow(i);
		}
	}

	/**
	 * Row of the screen (isScreen) or widget named name, made visible first; -1 if there is none.
	 */
	public int getRowIndexForObject(String name, boolean isScreen) {
		TreePath path = findPath(new TreePath(getModel().getRoot()), name, isScreen);
		if(path == null)
			return -1;
		makeVisible(path);
		return getRowForPath(path);
	}

	/**
	 * Depth-first search in child order, with the start node itself skipped. The first match wins,
	 * so a duplicate name resolves to the earliest node in tree order.
	 */
	private TreePath findPath(TreePath parent, String name, boolean isScreen) {
		Object obj = parent.getLastPathComponent();
		for(int i = 0; i < getModel().getChildCount(obj); i++) {
			TreePath path = parent.pathByAddingChild(getModel().getChild(obj, i));
			TargetTreeModel.TargetTreeNode node = (TargetTreeModel.TargetTreeNode)path.getLastPathComponent();
			if(node.isScreen == isScreen && name.equals(node.name))
				return path;
			// Only non-leaf nodes are searched further.
			if(!getModel().isLeaf(node) && (path = findPath(path, name, isScreen)) != null)
				return path;
		}
		return null;
	}
}
