/*
 * Keeps a JTree's selection as an ordered list of paths and reports each change to registered
 * listeners as one TreeSelectionEvent. The set, add and remove methods edit the list, record the
 * old and new lead (the last entry) and pass the added and removed paths to
 * generateSelectionEvent. Only paths ending in a TargetTreeModel.TargetTreeNode are accepted, and
 * the add methods keep Layer nodes from being mixed with other widgets. Row queries go through the
 * RowMapper, so setRowMapper must be called before them.
 */
package com.microchip.mhgc.action;

import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.widget.Widget;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.RowMapper;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TargetTreeSelectionModel implements TreeSelectionModel {
	List<PropertyChangeListener> propertyListeners = new ArrayList<PropertyChangeListener>();
	List<TreeSelectionListener>  selectionListeners = new ArrayList<TreeSelectionListener>();
	/**
	 * Insertion order matters: index 0 is what getSelectionPath returns, and the last entry is the
	 * lead.
	 */
	List<TreePath>               selectedPaths = new ArrayList<TreePath>();
	RowMapper                    mapper;

	/**
	 * The most recently added path is the lead; this returns null when nothing is selected.
	 */
	private TreePath getLead() {
		if (selectedPaths == null || selectedPaths.isEmpty())
			return null;
		return selectedPaths.get(selectedPaths.size() - 1);
	}

	@Override
	public void setSelectionMode(int mode) {
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#getSelectionMode()
	 */
	@Override
	public int getSelectionMode() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#setSelectionPath(javax.swing.tree.TreePath)
	 */
	@Override
	public void setSelectionPath(TreePath path) {
		// A null path or one not ending in a TargetTreeNode leaves the selection unchanged and
		// fires nothing; unlike the add methods, a Layer node is accepted here and replaces
		// everything.
		if (path == null)
			return;
		if (!(path.getLastPathComponent() instanceof TargetTreeModel.TargetTreeNode))
				return;
		TreePath oldLead = getLead();
		// The old entries are copied before clearing so the event can report them as removed;
		// replacing [A, B] with C gives paths [C, A, B] flagged [true, false, false].
		List<TreePath> removes = new ArrayList<TreePath>(selectedPaths);
		selectedPaths.clear();
		selectedPaths.add(path);
		List<TreePath> adds = new ArrayList<TreePath>();
		adds.add(path);
		generateSelectionEvent(adds, removes, oldLead, path);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#setSelectionPaths(javax.swing.tree.TreePath[])
	 */
	@Override
	public void setSelectionPaths(TreePath[] paths) {
		// Null or empty input keeps the current selection rather than clearing it.
		if (paths == null || paths.length == 0)
			return;

		TreePath oldLead = getLead();
		List<TreePath> removes = new ArrayList<TreePath>(selectedPaths);
        selectedPaths.clear();

		// Only non-Layer TargetTreeNode paths are kept, so if every given path is a Layer the
		// selection ends up empty and only removals are reported.
		for (TreePath path: paths) {
			Object obj = path.getLastPathComponent();
			if (obj instanceof TargetTreeModel.TargetTreeNode) {
				Widget bobj = ((TargetTreeModel.TargetTreeNode)obj).obj;
				if (paths.length > 0 && bobj instanceof Layer)
					continue;
				else
					selectedPaths.add(path);
			}
		}

		TreePath newLead = getLead();
		// The live list can serve as the added list because generateSelectionEvent copies it into
		// an array before any listener runs.
		generateSelectionEvent(selectedPaths, removes, oldLead, newLead);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#addSelectionPath(javax.swing.tree.TreePath)
	 */
	@Override
	public void addSelectionPath(TreePath path) {
		if (path == null)
			return;

		// Like setSelectionPath, this accepts only TargetTreeNode components.
		if (!(path.getLastPathComponent() instanceof TargetTreeModel.TargetTreeNode))
			return;

		TreePath oldLead = getLead();
		// With something already selected, the path is refused if either the first selected node
		// or the new node holds a Layer, so a Layer is only ever selected alone.
		if (!selectedPaths.isEmpty() &&
			(((TargetTreeModel.TargetTreeNode)selectedPaths.get(0).getLastPathComponent()).obj instanceof Layer ||
			 ((TargetTreeModel.TargetTreeNode)path.getLastPathComponent()).obj instanceof Layer))
			return;
		selectedPaths.add(path);
		TreePath newLead = getLead();
		List<TreePath> adds = new ArrayList<TreePath>();
		adds.add(path);
		generateSelectionEvent(adds, null, oldLead, newLead);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#addSelectionPaths(javax.swing.tree.TreePath[])
	 */
	@Override
	public void addSelectionPaths(TreePath[] paths) {
		//also a little strange because we can add layers but not mix layers with widgets
		TreePath oldLead = getLead();
		// Every path must end in a TargetTreeNode, because the casts below throw
		// ClassCastException otherwise.
		List<TreePath> adds = new ArrayList<TreePath>();

		if (selectedPaths.isEmpty()) {
			for (TreePath path: paths) {
				Widget obj = ((TargetTreeModel.TargetTreeNode)path.getLastPathComponent()).obj;
				// Into an empty selection, a Layer is taken only when it is the sole path, so [L]
				// selects layer L while [L, W1, W2] selects just W1 and W2.
				if ((paths.length == 1 && obj instanceof Layer) || (!(obj instanceof Layer))) {
					selectedPaths.add(path);
					adds.add(path);
				}
			}
		}
		else {
			// oldLead is non-null here because the selection is not empty; if it is a Layer,
			// nothing may join it and no event is sent.
			Widget oldobj = ((TargetTreeModel.TargetTreeNode)oldLead.getLastPathComponent()).obj;
			if (oldobj instanceof Layer) { //should not happen
				return;
			}
			for (TreePath path: paths) {
				Widget obj = ((TargetTreeModel.TargetTreeNode)path.getLastPathComponent()).obj;
				if (obj instanceof Layer || selectedPaths.contains(path))
					continue;
				selectedPaths.add(path);
				adds.add(path);
			}
		}
		TreePath newLead = getLead();
		generateSelectionEvent(adds, null, oldLead, newLead);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#removeSelectionPath(javax.swing.tree.TreePath)
	 */
	@Override
	public void removeSelectionPath(TreePath path) {
		// Membership uses TreePath.equals, unlike isPathSelected, so a path that is not selected
		// returns without an event.
		if (!selectedPaths.contains(path))
			return;
		TreePath oldLead = getLead();
		selectedPaths.remove(path);
		TreePath newLead = getLead();
		List<TreePath> removes = new ArrayList<TreePath>();
		removes.add(path);
		generateSelectionEvent(null, removes, oldLead, newLead);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#removeSelectionPaths(javax.swing.tree.TreePath[])
	 */
	@Override
	public void removeSelectionPaths(TreePath[] paths) {
		List<TreePath> removes = new ArrayList<TreePath>();
		TreePath oldLead = getLead();
		// Paths not in the selection are ignored; if none match, removes stays empty and no event
		// is sent.
		for (TreePath path: paths) {
			if (selectedPaths.contains(path)) {
				removes.add(path);
				selectedPaths.remove(path);
			}
		}
		TreePath newLead = getLead();
		generateSelectionEvent(null, removes, oldLead, newLead);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#getSelectionPath()
	 */
	@Override
	public TreePath getSelectionPath() {
		// This returns the first path, not the lead: with [A, B] it gives A, while
		// getLeadSelectionPath gives B.
		if (selectedPaths.isEmpty())
			return null;
		return selectedPaths.get(0);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#getSelectionPaths()
	 */
	@Override
	public TreePath[] getSelectionPaths() {
		return getPathArray(selectedPaths);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#getSelectionCount()
	 */
	@Override
	public int getSelectionCount() {
		return selectedPaths.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#isPathSelected(javax.swing.tree.TreePath)
	 */
	@Override
	public boolean isPathSelected(TreePath path) {

		//match on the identity of the last path component rather than on path equality

		Iterator<TreePath> it = selectedPaths.iterator();
		while (it.hasNext()) {
			TreePath tpath = it.next();
			if (tpath.getLastPathComponent() == path.getLastPathComponent())
				return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#isSelectionEmpty()
	 */
	@Override
	public boolean isSelectionEmpty() {
		return selectedPaths.isEmpty();
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#clearSelection()
	 */
	@Override
	public void clearSelection() {
		if (selectedPaths.isEmpty())
			return;
		TreePath oldLead = getLead();
		// Copied before clearing so listeners see every former path as removed, with a null new
		// lead.
		List<TreePath> removes = new ArrayList<TreePath>(selectedPaths);
		selectedPaths.clear();
		generateSelectionEvent(null, removes, oldLead, null);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#setRowMapper(javax.swing.tree.RowMapper)
	 */
	@Override
	public void setRowMapper(RowMapper newMapper) {
		mapper = newMapper;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#getRowMapper()
	 */
	@Override
	public RowMapper getRowMapper() {
		return mapper;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#getSelectionRows()
	 */
	@Override
	public int[] getSelectionRows() {
		TreePath[] paths = getPathArray(selectedPaths);
		return mapper.getRowsForPaths(paths);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#getMinSelectionRow()
	 */
	@Override
	public int getMinSelectionRow() {
		// Starts high and keeps the smallest row the mapper returns; rows {5, 2, 7} give 2.
		int min = 999999;
		if (selectedPaths.isEmpty())
			return -1;
		TreePath[] paths = getPathArray(selectedPaths);
		int[] rows = mapper.getRowsForPaths(paths);
		for (int row: rows) {
			if (row < min)
				min = row;
		}
		return min;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#getMaxSelectionRow()
	 */
	@Override
	public int getMaxSelectionRow() {
		// Starts at -1 and keeps the largest row, so rows {5, 2, 7} give 7.
		int max = -1;
		if (selectedPaths.isEmpty())
			return -1;
		TreePath[] paths = getPathArray(selectedPaths);
		int[] rows = mapper.getRowsForPaths(paths);
		for (int row: rows) {
			if (row > max)
				max = row;
		}
		return max;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#isRowSelected(int)
	 */
	@Override
	public boolean isRowSelected(int row) {

		// Row -1 or an empty selection answers false without asking the mapper.
		if (row != -1 && !selectedPaths.isEmpty()) {
			TreePath [] paths = new TreePath[selectedPaths.size()];
			int i = 0;
			for(TreePath path : selectedPaths)
				paths[i++] = path;
			if(paths.length == 0)
				return false;
			int[] rows = mapper.getRowsForPaths(paths);
			for (int r : rows)
				if (r == row)
					return true;
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#resetRowSelection()
	 */
	@Override
	public void resetRowSelection() {

	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#getLeadSelectionRow()
	 */
	@Override
	public int getLeadSelectionRow() {
		// Only the lead is mapped, so the result is the row of the most recently added path.
		if (selectedPaths.isEmpty())
			return -1;
		TreePath[] paths = new TreePath[1];
		paths[0] = getLead();
		return mapper.getRowsForPaths(paths)[0];
	}

	@Override
	public TreePath getLeadSelectionPath() {
		return getLead();
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#addPropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		//no properties for this class, but we keep the listeners just in case somebody puts them here
		propertyListeners.add(listener);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#removePropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyListeners.remove(listener);
	}

	private void notifyPropertyChangeListeners() {

	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#addTreeSelectionListener(javax.swing.event.TreeSelectionListener)
	 */
	@Override
	public void addTreeSelectionListener(TreeSelectionListener x) {
		selectionListeners.add(x);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeSelectionModel#removeTreeSelectionListener(javax.swing.event.TreeSelectionListener)
	 */
	@Override
	public void removeTreeSelectionListener(TreeSelectionListener x) {
		selectionListeners.remove(x);
	}

	/**
	 * Added paths come first, flagged true, then removed paths, flagged false, as the parallel
	 * arrays TreeSelectionEvent expects; either list may be null, and if both are empty no event
	 * is built.
	 */
	private void generateSelectionEvent(List<TreePath> adds, List<TreePath> removes, TreePath oldLead, TreePath newLead) {
		int pathSize = 0;
		if (adds != null)
			pathSize += adds.size();
		if (removes != null)
			pathSize += removes.size();
		TreePath[] pathArray = new TreePath[pathSize];
		boolean[] boolArray = new boolean[pathSize];
		int i = 0;
		if (adds != null) {
			for (TreePath path: adds) {
				pathArray[i] = path;
				boolArray[i] = true;
				i++;
			}
		}
		if (removes != null) {
			for (TreePath path: removes) {
				pathArray[i] = path;
				boolArray[i] = false;
				i++;
			}
		}
		if (pathArray.length == 0)
			return;

		TreeSelectionEvent evt = new TreeSelectionEvent(this, pathArray, boolArray, oldLead, newLead);
		notifySelectionListeners(evt);
	}

	private void notifySelectionListeners(TreeSelectionEvent evt) {
		// Listeners run in registration order on the caller's thread; adding or removing a
		// listener from inside valueChanged would break this iteration.
		Iterator<TreeSelectionListener> it = selectionListeners.iterator();
		while (it.hasNext()) {
			TreeSelectionListener l = it.next();
			l.valueChanged(evt);
		}
	}

	private TreePath[] getPathArray(List<TreePath> list) {
		// An empty list gives null rather than an empty array, which getSelectionPaths passes on
		// to its callers.
		if (list.isEmpty())
			return null;
		TreePath[] paths = new TreePath[list.size()];
		int i = 0;
		for (TreePath path: list) {
			paths[i++] = path;
		}
		return paths;
	}
}
