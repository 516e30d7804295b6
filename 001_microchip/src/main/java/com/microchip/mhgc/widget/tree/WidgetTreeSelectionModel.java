/*
 * Keeps the list of selected tree paths for a widget tree. Only nodes whose last component is a
 * Widget can be selected, and a Layer can only be selected on its own. Each method that changes
 * the selection first records the lead (the last path in selectedPaths), then updates the list. It
 * then passes the added paths, removed paths, old lead and new lead to generateSelectionEvent,
 * which builds one TreeSelectionEvent and calls each registered listener. Row queries translate
 * stored paths through the RowMapper given to setRowMapper, so a mapper must be set before they
 * are used.
 */
package com.microchip.mhgc.widget.tree;

import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.widget.Widget;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.RowMapper;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class WidgetTreeSelectionModel implements TreeSelectionModel {

	List<PropertyChangeListener> propertyListeners = new ArrayList<PropertyChangeListener>();
	List<TreeSelectionListener> selectionListeners = new ArrayList<TreeSelectionListener>();

	/**
	 * The order of this list matters: the first entry is what getSelectionPath returns, and the
	 * last entry is the lead.
	 */
	List<TreePath> selectedPaths = new ArrayList<TreePath>();

	/**
	 * Set by setRowMapper and used by every row query; getSelectionRows passes null to it when the
	 * selection is empty.
	 */
	RowMapper mapper;

	public WidgetTreeSelectionModel() {

	}

	/**
	 * The lead is the most recently added path, e.g. after adding A and then B the lead is B;
	 * returns null when nothing is selected.
	 */
	private TreePath getLead() {

		if (selectedPaths == null || selectedPaths.isEmpty()) {
			return null;
		}

		return selectedPaths.get(selectedPaths.size()-1);
	}

	@Override
	public void setSelectionMode(int mode) {

	}

	@Override
	public int getSelectionMode() {
		return 0;
	}

	@Override
	public void setSelectionPath(TreePath path) {

		if (path == null) {
			return;
		}

		// A non-widget node is ignored, so the existing selection stays and no event fires.
		if (!(path.getLastPathComponent() instanceof Widget)) {
			return;
		}

		TreePath oldLead = getLead();

		// The copy is taken before the clear so the event reports every previously selected path
		// as removed.
		List<TreePath> removes = new ArrayList<TreePath>(selectedPaths);

		selectedPaths.clear();
		selectedPaths.add(path);

		List<TreePath> adds = new ArrayList<TreePath>();
		adds.add(path);

		generateSelectionEvent(adds, removes, oldLead, path);
	}

	@Override
	public void setSelectionPaths(TreePath[] paths) {

		if (paths == null || paths.length == 0) {
			return;
		}

		TreePath oldLead = getLead();

		List<TreePath> removes = new ArrayList<TreePath>(selectedPaths);

		selectedPaths.clear();

		for (TreePath path : paths) {

			Object obj = path.getLastPathComponent();

			if (obj instanceof Widget) {

				Widget bobj = (Widget)obj;

				// a layer can only be selected on its own
				if (paths.length > 1 && bobj instanceof Layer) {
					continue;
				}

				selectedPaths.add(path);
			}

		}

		// The lead becomes the last path kept; e.g. for [W1, Layer, W2] the layer is skipped, the
		// selection becomes [W1, W2] and the lead is W2.
		TreePath newLead = getLead();
		// The live selection list is passed as the added paths, so every path kept is reported as
		// added.
		generateSelectionEvent(selectedPaths, removes, oldLead, newLead);
	}

	@Override
	public void addSelectionPath(TreePath path) {

		if (path == null) {
			return;
		}

		if (!(path.getLastPathComponent() instanceof Widget)) {
			return;
		}

		TreePath oldLead = getLead();

		// a layer can only be selected on its own
		if (!selectedPaths.isEmpty() &&
				(selectedPaths.get(0).getLastPathComponent() instanceof Layer ||
				 path.getLastPathComponent() instanceof Layer)) {
			return;
		}

		// Reached only when the selection is empty or when neither its first path nor the new path
		// is a Layer, so a selected layer blocks any addition.
		selectedPaths.add(path);

		TreePath newLead = getLead();

		List<TreePath> adds = new ArrayList<TreePath>();
		adds.add(path);

		generateSelectionEvent(adds, null, oldLead, newLead);
	}

	@Override
	public void addSelectionPaths(TreePath[] paths) {

		TreePath oldLead = getLead();

		List<TreePath> adds = new ArrayList<TreePath>();

		// With an empty selection, a Layer is accepted only when it is the only path in the array;
		// otherwise layers are dropped and other widgets are kept.
		if (selectedPaths.isEmpty()) {

			for (TreePath path : paths) {

				Widget obj = (Widget)path.getLastPathComponent();
	
				if (paths.length == 1 && obj instanceof Layer || !(obj instanceof Layer)) {
					selectedPaths.add(path);
					adds.add(path);
				}

			}

		} else {

			// The selection is non-empty here, so the lead exists; if it is a Layer nothing may
			// join it, and the method returns without an event.
			Widget oldobj = (Widget)oldLead.getLastPathComponent();

			if (oldobj instanceof Layer) {
				return;
			}

			for (TreePath path : paths) {

				Widget obj = (Widget)path.getLastPathComponent();
	
				// Paths already selected are skipped, so they are not duplicated or reported
				// again.
				if (!(obj instanceof Layer) && !selectedPaths.contains(path)) {
					selectedPaths.add(path);
					adds.add(path);
				}

			}

		}

		TreePath newLead = getLead();
		// When nothing was accepted, adds is empty and generateSelectionEvent returns without
		// notifying anyone.
		generateSelectionEvent(adds, null, oldLead, newLead);

	}

	@Override
	public void removeSelectionPath(TreePath path) {

		// Matching uses TreePath.equals, and an absent path produces no event.
		if (!selectedPaths.contains(path)) {
			return;
		}

		TreePath oldLead = getLead();

		selectedPaths.remove(path);

		TreePath newLead = getLead();

		List<TreePath> removes = new ArrayList<TreePath>();
		removes.add(path);

		generateSelectionEvent(null, removes, oldLead, newLead);
	}

	@Override
	public void removeSelectionPaths(TreePath[] paths) {

		List<TreePath> removes = new ArrayList<TreePath>();

		TreePath oldLead = getLead();

		for (TreePath path : paths) {

			// Each path is checked against the current list, so a path repeated in the array is
			// removed and reported once.
			if (selectedPaths.contains(path)) {
				removes.add(path);
				selectedPaths.remove(path);
			}

		}

		TreePath newLead = getLead();
		generateSelectionEvent(null, removes, oldLead, newLead);
	}

	@Override
	public TreePath getSelectionPath() {

		if (selectedPaths.isEmpty()) {
			return null;
		}

		// Returns the first and oldest path, while the lead is the last.
		return selectedPaths.get(0);
	}

	@Override
	public TreePath[] getSelectionPaths() {

		return getPathArray(selectedPaths);
	}

	@Override
	public int getSelectionCount() {
		return selectedPaths.size();
	}

	@Override
	public boolean isPathSelected(TreePath path) {

		for (TreePath tpath : selectedPaths) {

			// Only the final nodes are compared, by identity, so a path that reaches the same
			// widget through a different parent counts as selected.
			if (tpath.getLastPathComponent() == path.getLastPathComponent()) {
				return true;
			}

		}

		return false;
	}

	@Override
	public boolean isSelectionEmpty() {

		return selectedPaths.isEmpty();
	}

	@Override
	public void clearSelection() {

		if (selectedPaths.isEmpty()) {
			return;
		}

		TreePath oldLead = getLead();

		List<TreePath> removes = new ArrayList<TreePath>(selectedPaths);
		selectedPaths.clear();

		generateSelectionEvent(null, removes, oldLead, null);
	}

	@Override
	public void setRowMapper(RowMapper newMapper) {
		mapper = newMapper;
	}

	@Override
	public RowMapper getRowMapper() {

		return mapper;
	}

	@Override
	public int[] getSelectionRows() {

		TreePath[] paths = getPathArray(selectedPaths);
		return mapper.getRowsForPaths(paths);
	}

	@Override
	public int getMinSelectionRow() {

		// Start value that any mapped row below it replaces; a -1 from the mapper for a path it
		// cannot place would become the minimum.
		int min = 999999;

		if (selectedPaths.isEmpty()) {
			return -1;
		}

		TreePath[] paths = getPathArray(selectedPaths);
		int[] rows = mapper.getRowsForPaths(paths);

		for (int row : rows) {

			if (row < min) {
				min = row;
			}

		}

		return min;
	}

	@Override
	public int getMaxSelectionRow() {

		// Starting at -1 also gives the result for an empty selection.
		int max = -1;

		if (selectedPaths.isEmpty()) {
			return max;
		}

		TreePath[] paths = getPathArray(selectedPaths);
		int[] rows = mapper.getRowsForPaths(paths);

		for (int row : rows) {

			if (row > max) {
				max = row;
			}

		}

		return max;
	}

	@Override
	public boolean isRowSelected(int row) {

		if (row == -1 || selectedPaths.isEmpty()) {
			return false;
		}

		// Copies the selection into an array for the mapper.
		TreePath[] paths = new TreePath[selectedPaths.size()];
		int i = 0;
		for (TreePath path : selectedPaths) {
			paths[i++] = path;
		}

		if (paths.length == 0) {
			return false;
		}

		int[] rows = mapper.getRowsForPaths(paths);

		for (int r : rows) {

			if (r == row) {
				return true;
			}

		}

		return false;
	}

	@Override
	public void resetRowSelection() {


	}

	@Override
	public int getLeadSelectionRow() {

		if (selectedPaths.isEmpty()) {
			return -1;
		}

		TreePath[] paths = new TreePath[1];
		paths[0] = getLead();

		// Only the lead is mapped, so the first and only entry is its row.
		return mapper.getRowsForPaths(paths)[0];
	}

	@Override
	public TreePath getLeadSelectionPath() {

		return getLead();
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {

		propertyListeners.add(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {

		propertyListeners.remove(listener);
	}

	private void notifyPropertyChangeListeners( ) {

	}

	@Override
	public void addTreeSelectionListener(TreeSelectionListener x) {

		selectionListeners.add(x);
	}

	@Override
	public void removeTreeSelectionListener(TreeSelectionListener x) {

		selectionListeners.remove(x);
	}

	/**
	 * Packs added paths first, flagged true, then removed paths, flagged false, into the parallel
	 * arrays TreeSelectionEvent takes; e.g. one add and two removes give three entries flagged
	 * true, false, false. Either list may be null.
	 */
	private void generateSelectionEvent(List<TreePath> adds, List<TreePath> removes, TreePath oldLead, TreePath newLead) {

		int pathSize = 0;

		if (adds != null) {
			pathSize += adds.size();
		}

		if (removes != null) {
			pathSize += removes.size();
		}

		TreePath[] pathArray = new TreePath[pathSize];
		boolean[] boolArray = new boolean[pathSize];

		int i=0;

		if (adds != null) {

			for (TreePath path : adds) {
				pathArray[i] = path;
				boolArray[i] = true;
				i++;
			}

		}

		if (removes != null) {

			for (TreePath path : removes) {
				pathArray[i] = path;
				boolArray[i] = false;
				i++;
			}

		}

		// An empty change sends no event.
		if (pathArray.length == 0)
			return;

		TreeSelectionEvent evt = new TreeSelectionEvent(this, pathArray, boolArray, oldLead, newLead);
		notifySelectionListeners(evt);
	}

	private void notifySelectionListeners(TreeSelectionEvent evt) {

		// Listeners are called one after another in registration order, on the caller's thread.
		for (TreeSelectionListener l : selectionListeners) {
			l.valueChanged(evt);
		}

	}

	private TreePath[] getPathArray(List<TreePath> list) {

		// Returns null rather than an empty array, so getSelectionPaths returns null when nothing
		// is selected.
		if (list.isEmpty())
			return null;

		TreePath[] paths = new TreePath[list.size()];
		int i = 0;
		for (TreePath path : list) {
			paths[i++] = path;
		}

		return paths;
	}

}
