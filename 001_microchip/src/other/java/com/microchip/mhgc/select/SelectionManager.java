package com.microchip.mhgc.select;

import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.screen.ScreenManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This is responsible for managing the selection of objects and notifying listeners of selection changes.
 * @see SelectionManager.SelectionListener
 */
public class SelectionManager {
	/**
	 * All state is static; only the constructor creates it, so every method returns early
	 * (getSelectedObjects returns null) until one instance is built and after destroy().
	 */
	private static SelectionManager _instance;
	
	private static List<BaseObject> _selectedObjects;
	private static Set<SelectionListener> _selectionListeners;
		
	/**
	 * Instantiates a new selection manager.
	 */
	public SelectionManager() {
		_instance = this;
		_selectedObjects = new ArrayList<BaseObject>();
		_selectionListeners = new HashSet<SelectionListener>();
	}
	
	public static void destroy() {
		_instance = null;
	}
	
	/**
	 * Adds a selection listener.
	 *
	 * @param l the selection listener to add.
	 */
	public static void addListener(SelectionListener l) {
		if(_instance == null)
			return;
		
		_selectionListeners.add(l);
	}
	
	/**
	 * Removes a selection listener.
	 *
	 * @param l the selection listener to remove.
	 */
	public static void removeListener(SelectionListener l) {
		if(_instance == null)
			return;
		
		_selectionListeners.remove(l);
	}
	
	/**
	 * Gets the currently selected objects.
	 *
	 * @return The objects.
	 */
	public static List<BaseObject> getSelectedObjects() {
		if(_instance == null)
			return null;
		
		// Returns the live internal list, not a copy.
		return _selectedObjects;
	}
	
	// Pass to SelectionListeners
	private static void signalObjectsSelected(List<BaseObject> selectedObjects) {
		if(_instance == null)
			return;
		
		for(SelectionListener l : _selectionListeners)
			l.objectsSelected(selectedObjects);
	}
	
	// Pass to SelectionListeners
	private static void signalObjectsDeselected(List<BaseObject> deselectedObjects) {
		if(_instance == null)
			return;
		
		for(SelectionListener l : _selectionListeners)
			l.objectsDeselected(deselectedObjects);
	}
	
	/**
	 * Selects an object. If the object is currently selected, nothing happens.
	 *
	 * @param obj The object.
	 */
	public static void selectObject(BaseObject obj) {
		if(_instance == null)
			return;
		
		/*
		 * Adding the given object to the _selectedObjects list will produce a record in its history.
		 */
		// We can only perform this change if the object is not currently selected.
		if(obj != null && !_selectedObjects.contains(obj)) {
			// Deselect all objects.
			deselectAllObjects();
			
			// Perform selection of new object.
			_selectedObjects.add(obj);
			List<BaseObject> objectList = new ArrayList<BaseObject>();
			objectList.add(obj);
			signalObjectsSelected(objectList);
			
			// Perform history record.
			HistoryManager.addEvent(new SelectionHistory.ObjectSelectEvent(obj));
		}
	}
	
	/**
	 * Selects all objects.
	 */
	public static void selectAllObjects() {
		if(_instance == null)
			return;
		
		// Collect objects for selection.
		List<BaseObject> allObjects = new ArrayList<BaseObject>(ScreenManager.getActiveScreen().getObjects());
		
		// Select objects.
		selectObjects(allObjects);
	}

	/**
	 * Selects a list of objects. Will deselect all other objects not in this list.
	 *
	 * @param objs The objs to be selected.
	 */
	public static void selectObjects(List<BaseObject> objs) {
		if(_instance == null)
			return;
		
		// An empty list means clear the selection, not keep it.
		if(objs.isEmpty()) {
			// Deselect all objects.
			deselectAllObjects();
			return;
		}

		// If empty, simply run select routine.
		if(_selectedObjects.isEmpty()) {
			_selectedObjects.addAll(objs);
			List<BaseObject> objectList = new ArrayList<BaseObject>();
			objectList.addAll(objs);
			signalObjectsSelected(objectList);
			
			// Perform history record.
			HistoryManager.addEvent(new SelectionHistory.ObjectSelectEvent(objs));
		} else {
			/*
			 * If the given list is already the current selection, only refresh; this avoids an unnecessary
			 * history recording.
			 */
			if(_selectedObjects.equals(objs)) {
				refresh();
				return;
			}
			
			// Deselect old objects and select new ones in one operation.
			SelectionHistory.ObjectSelectTransitionEvent evt = new SelectionHistory.ObjectSelectTransitionEvent(_selectedObjects, objs);
			
			// Deselect the current objects.
			signalObjectsDeselected(_selectedObjects);
			// Select the new objects.
			_selectedObjects.clear();
			_selectedObjects.addAll(objs);
			signalObjectsSelected(_selectedObjects);
			
			// Add this as one event so undo/redo only applies to these actions.
			HistoryManager.addEvent(evt);
		}
	}
	
	/**
	 * Adds an object to the selection. If the object is currently selected, nothing happens.
	 *
	 * @param obj The object to add to the selection.
	 */
	public static void additiveSelectObject(BaseObject obj) {
		if(_instance == null)
			return;
		
		// Ignore null objects.
		if(obj == null) {
			refresh();
			return;
		}
		
		// Run operation.
		List<BaseObject> objectsToAdd = new ArrayList<BaseObject>();
		objectsToAdd.add(obj);
		
		additiveSelectObjects(objectsToAdd);
	}
	
	/**
	 * Adds multiple objects to the selection.
	 *
	 * @param objs Objects to add to the selection.
	 */
	public static void additiveSelectObjects(List<BaseObject> objs) {
		if(_instance == null)
			return;
		
		// Ignore empty list.
		if(objs.isEmpty()) {
			refresh();
			return;
		}

		// Select new objects.
		List<BaseObject> oldSelection = new ArrayList<BaseObject>(_selectedObjects);
		
		// Skip objects that are already selected so no duplicates form.
		for(BaseObject obj : objs) {
			if(!_selectedObjects.contains(obj))
				_selectedObjects.add(obj);
		}
		
		// If nothing happened, then leave.
		if(oldSelection.equals(_selectedObjects)) {
			refresh();
			return;
		}
		
		// Create an event for the transition.
		SelectionHistory.ObjectSelectTransitionEvent evt = new SelectionHistory.ObjectSelectTransitionEvent(oldSelection, _selectedObjects);
		
		// Notify SelectionListeners.
		signalObjectsDeselected(oldSelection);
		signalObjectsSelected(_selectedObjects);
		
		// Commit event to history.
		HistoryManager.addEvent(evt);
	}
	
	/**
	 * Toggle selection of an object. If the object is selected, it will deselect, and if it is deselected it will select.
	 *
	 * @param obj The obj
	 */
	public static void toggleObject(BaseObject obj) {
		if(_instance == null)
			return;
		
		// Depending on what's happening, we'll either add this object or remove it.
		List<BaseObject> removes = new ArrayList<BaseObject>();
		List<BaseObject> adds = new ArrayList<BaseObject>();
		
		// Do selection of objects.
		if(!_selectedObjects.contains(obj)) {
			// Select object.
			_selectedObjects.add(obj);
			adds.add(obj);
			
			// Signal listeners.
			signalObjectsSelected(adds);
		} else {
			// Deselect object.
			_selectedObjects.remove(obj);
			removes.add(obj);
			
			// Signal listeners.
			signalObjectsDeselected(removes);
		}
				
		// Record to history.
		HistoryManager.addEvent(new SelectionHistory.ObjectSelectToggleEvent(adds, removes));
	}
	
	/**
	 * Toggles multiple objects. If any of these objects are already selected, they will be deselected.
	 *
	 * @param objs the objs
	 */
	public static void toggleObjects(List<BaseObject> objs) {
		if(_instance == null)
			return;
		
		// Ignore null/empty lists.
		if(objs == null || objs.isEmpty())
			return;
		
		// Sort the list between objects for deselection and objects for selection.
		List<BaseObject> adds = new ArrayList<BaseObject>();
		List<BaseObject> removes = new ArrayList<BaseObject>();
		
		Iterator<BaseObject> objItr = objs.iterator();
		while(objItr.hasNext()) {
			BaseObject obj = objItr.next();
			
			if(!_selectedObjects.contains(obj)) {
				adds.add(obj);
			} else {
				removes.add(obj);
			}
		}
		
		// Notify listeners of the deselection.
		signalObjectsDeselected(removes);
		
		// Record the toggle as one event, then apply it with the history locked.
		HistoryManager.addEvent(new SelectionHistory.ObjectSelectToggleEvent(adds, removes));
		
		// Unlock only if this call took the lock, so a lock held by an outer caller stays in
		// force.
		boolean l = HistoryManager.lock();
		additiveSelectObjects(adds);
		deselectObjects(removes);
		if(l)
			HistoryManager.unlock();
	}
	
	/**
	 * Deselects an object.
	 *
	 * @param obj The obj
	 */
	public static void deselectObject(BaseObject obj) {
		if(_instance == null)
			return;
		
		/*
		 * Removing the given object from the _selectedObjects will produce a record in its history.
		 */
		List<BaseObject> objectList = new ArrayList<BaseObject>();
		
		if(_selectedObjects.contains(obj)) {
			_selectedObjects.remove(obj);
			objectList.add(obj);
			
			// Notify SelectionListeners.
			signalObjectsDeselected(objectList);
			
			HistoryManager.addEvent(new SelectionHistory.ObjectDeselectEvent(objectList));
		}

	}
	
	/**
	 * Deselects an array of objects.
	 *
	 * @param objs The objs
	 */
	public static void deselectObjects(List<BaseObject> objs) {
		if(_instance == null)
			return;
		
		/*
		 * Removing the given objects from the _selectedObjects will produce a record in its history.
		 */
		List<BaseObject> objectList = new ArrayList<BaseObject>();
		Iterator<BaseObject> objItr = objs.iterator();
		while(objItr.hasNext()) {
			BaseObject obj = objItr.next();
			if(_selectedObjects.contains(obj)) {
				_selectedObjects.remove(obj);
				objectList.add(obj);
			}
		}
		
		// Nothing in the list was selected: no history event, only a refresh.
		if(objectList.isEmpty()) {
			refresh();
			return;
		}
		
		HistoryManager.addEvent(new SelectionHistory.ObjectDeselectEvent(objectList));
		
		// Notify SelectionListeners.
		signalObjectsDeselected(objectList);
	}
	
	/**
	 * Deselects all objects.
	 */
	public static void deselectAllObjects() {
		if(_instance == null)
			return;
		
		/*
		 * Removing the given objects from the _selectedObjects will produce a record in its history.
		 */
		List<BaseObject> objectList = new ArrayList<BaseObject>();
		
		// If there is nothing selected, we can easily return.
		if(_selectedObjects.isEmpty())
			return;
		
		// Copy all objects to the transfer list and clear the current list.
		objectList.addAll(_selectedObjects);
		_selectedObjects.clear();
		// The list is already empty when the event is recorded; the copy in objectList keeps what
		// was removed so undo can restore it.
		HistoryManager.addEvent(new SelectionHistory.ObjectDeselectEvent(objectList));
		
		// Notify SelectionListeners.
		signalObjectsDeselected(objectList);
	}
	
	/**
	 * Refresh the selection layout on-screen.
	 */
	public static void refresh() {
		if(_instance != null) {
			for(SelectionListener l : _selectionListeners)
				l.objectSelectionRefresh();
		}
	}

	/**
	 * Event system to pass selection notifications to.
	 */
	public interface SelectionListener {
		public void objectsSelected(List<BaseObject> selectedObjects);
		public void objectsDeselected(List<BaseObject> deselectedObjects);
		public void objectSelectionRefresh();
	}
}
