package com.microchip.mhgc.select;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** This class is responsible for tracking selected objects in all designers and providing central notification of
 * selection changes. **/
public class SelectionManager
{
	/** Singleton instance. **/
	private static SelectionManager _instance;
	/** Currently selected widgets. **/
	private static List<Widget> _selectedWidgets;
	/** Object selection listeners. **/
	private static Set<SelectionListener> _selectionListeners;

	//==================================================================================================================
	/** Construct class as singleton. This shouldn't be called more than once. **/
	public SelectionManager()
	{
		// All state is static. A second construction resets the selection and drops every
		// registered listener.
		_instance = this;
		_selectedWidgets = new ArrayList<Widget>();
		_selectionListeners = new HashSet<SelectionListener>();
	}

	//==================================================================================================================
	/** Destroy class. **/
	public static void destroy()
	{
		// Only the instance is cleared, which makes every static method a no-op. The selection and
		// listener lists are kept until the next construction.
		_instance = null;
	}
	//==================================================================================================================
	/** Add an object listener. **/
	public static void addListener(SelectionListener l)
	{
		// Sanity checking
		if (_instance == null)
			return;
		// Listeners are held in a HashSet, so adding the same listener twice has no effect and
		// notification order is not defined.
		_selectionListeners.add(l);
	}
	//==================================================================================================================
	/** Remove an object listener. **/
	public static void removeListener(SelectionListener l)
	{
		// Sanity checking
		if (_instance == null)
			return;
		_selectionListeners.remove(l);
	}
	//==================================================================================================================
	/** Returns the list of currently selected widgets. **/
	public static List<Widget> getSelectedWidgets()
	{
		// Sanity checking
		if (_instance == null)
			return null;
		
		// This returns the live internal list, not a copy, and null once the manager is destroyed.
		return _selectedWidgets;
	}
	//==================================================================================================================
	/** Signal some designer objects selected to all _selectionListeners. **/
	private static void signalObjectsSelected(List<Widget> selectedObjects)
	{
		// Sanity checking
		if (_instance == null)
			return;
		// Listeners are called on the manager's own set. A listener that adds or removes listeners
		// during this loop can cause a ConcurrentModificationException.
		for (SelectionListener l : _selectionListeners)
			l.widgetsSelected(selectedObjects);
	}
	//==================================================================================================================
	/** Signal some widgets deselected to all _selectionListeners. **/
	private static void signalObjectsDeselected(List<Widget> deselectedObjects)
	{
		// Sanity checking
		if (_instance == null)
			return;
		for (SelectionListener l : _selectionListeners)
			l.widgetsDeselected(deselectedObjects);
	}
	//==================================================================================================================
	/** Clear current selection, select object and signal all listeners. **/
	public static void selectObject(Widget obj)
	{
		// Sanity checking
		if (_instance == null)
			return;
		
		// Null is ignored. A widget that is already selected is also left alone, even when other
		// widgets are selected with it, so the selection is not narrowed.
		if ((obj != null) && (!_selectedWidgets.contains(obj)))
		{
			// Deselect all fires a deselect event so we don't have to
			deselectAllWidgets();
			// This runs after deselectAllWidgets, which records its own deselect event, so the
			// history now holds two events for this one select.
			_selectedWidgets.add(obj);
			List<Widget> objectList = new ArrayList<Widget>();
			objectList.add(obj);
			signalObjectsSelected(objectList);
			DesignerManager.getHistory().addEvent(new SelectionHistory.WidgetSelectEvent(obj));
		}
	}
	//==================================================================================================================
	/** Select all widgets. **/
	public static void selectAllWidgets()
	{
		// Sanity checking
		if (_instance == null)
			return;
		
		List<Widget> objects = new ArrayList<Widget>();
		// Gathers every descendant of every layer on the active screen. The result can contain the
		// same widget twice if layers share one.
		for (Layer layer : ScreenManager.getActiveScreen().getLayerList())
			objects.addAll(layer.getDescendants());
		selectWidgets(objects);
	}
	//==================================================================================================================
	/** Clear current selection, select objects and signal all listeners. **/
	public static void selectWidgets(List<Widget> objs)
	{
		// Sanity checking
		if (_instance == null)
			return;
		
		// objs must not be null. An empty list means "clear the selection".
		if (objs.isEmpty())
			deselectAllWidgets();
		else if (_selectedWidgets.isEmpty())
		{
			_selectedWidgets.addAll(objs);
			
			List<Widget> objectList = new ArrayList<Widget>();
			objectList.addAll(objs);
			signalObjectsSelected(objectList);
			
			DesignerManager.getHistory().addEvent(new SelectionHistory.WidgetSelectEvent(objs));
		}
		else
		{
			// List equality depends on order, so the same widgets in a different order count as a
			// change and produce a transition event.
			if (_selectedWidgets.equals(objs))
				SelectionManager.refresh();
			else
			{
				// The event must be built before the clear below, because its constructor copies
				// the live _selectedWidgets.
				SelectionHistory.WidgetSelectTransitionEvent evt = new SelectionHistory.WidgetSelectTransitionEvent(
						_selectedWidgets, objs);
				// Listeners receive the live list here, and it is cleared right after they return,
				// so they must copy it if they keep it.
				signalObjectsDeselected(_selectedWidgets);

				_selectedWidgets.clear();
				_selectedWidgets.addAll(objs);

				signalObjectsSelected(_selectedWidgets);
				
				DesignerManager.getHistory().addEvent(evt);
			}
		}
	}
	//==================================================================================================================
	/** Add object to current selection and signal _selectionListeners. **/
	public static void additiveSelectObject(Widget obj)
	{
		// Sanity checking
		if (_instance == null)
			return;
		
		// A null widget only triggers a refresh.
		if (obj == null)
			SelectionManager.refresh();
		else
		{
			List<Widget> objectsToAdd = new ArrayList<Widget>();
			objectsToAdd.add(obj);
			additiveSelectObjects(objectsToAdd);
		}
	}
	//==================================================================================================================
	/** Add objects to current selection and signal _selectionListeners. **/
	public static void additiveSelectObjects(List<Widget> objs)
	{
		// Sanity checking
		if (_instance == null)
			return;

		if (objs.isEmpty())
			refresh();
		else
		{
			List<Widget> oldSelection = new ArrayList<Widget>(_selectedWidgets);
			// Widgets that are already selected are skipped, so no duplicates form.
			for (Widget obj : objs)
				if (!_selectedWidgets.contains(obj))
					_selectedWidgets.add(obj);
			// With nothing new added, listeners only refresh and no event is recorded.
			if (oldSelection.equals(_selectedWidgets))
				SelectionManager.refresh();
			else
			{
				
				SelectionHistory.WidgetSelectTransitionEvent evt = new SelectionHistory.WidgetSelectTransitionEvent(
						oldSelection, _selectedWidgets);
				signalObjectsDeselected(oldSelection);
				signalObjectsSelected(_selectedWidgets);
				DesignerManager.getHistory().addEvent(evt);
			}
		}
	}
	//==================================================================================================================
	/** Toggle selection status of the given object and signal _selectionListeners. **/
	public static void toggleObject(Widget obj)
	{
		// Sanity checking
		if (_instance == null)
			return;
		
		List<Widget> adds = new ArrayList<Widget>();
		List<Widget> removes = new ArrayList<Widget>();				
		
		// A null obj is not rejected; toggling it adds null to the selection.
		if (!(_selectedWidgets.contains(obj)))
		{
			_selectedWidgets.add(obj);
			adds.add(obj);
			signalObjectsSelected(adds);
		}
		else
		{
			_selectedWidgets.remove(obj);
			removes.add(obj);
			signalObjectsDeselected(removes);
		}
		// Exactly one of adds or removes holds the widget, so undo reverses just this one toggle.
		DesignerManager.getHistory().addEvent(new SelectionHistory.WidgetSelectToggleEvent(adds, removes));
	}
	//==================================================================================================================
	/** Toggle selection status of the given set of objects and signal _selectionListeners. **/
	public static void toggleObjects(List<Widget> objs)
	{
		// Sanity checking
		if (_instance == null)
			return;

		if ((objs == null) || (objs.isEmpty()))
			return;
		
		List<Widget> adds = new ArrayList<Widget>();
		List<Widget> removes = new ArrayList<Widget>();				
		
		for (Iterator<Widget> objItr = objs.iterator(); objItr.hasNext(); )
		{
			Widget obj = objItr.next();
			
			if (!(_selectedWidgets.contains(obj)))
			{
				adds.add(obj);
			}
			else
				removes.add(obj);
		}
		
		// Listeners are told about the removals here, and deselectWidgets below tells them again.
		signalObjectsDeselected(removes);
		DesignerManager.getHistory().addEvent(new SelectionHistory.WidgetSelectToggleEvent(adds, removes));
		// History is locked so the calls below add no events of their own; the single toggle event
		// added above stands for them all. It is unlocked only if this call took the lock, so an
		// outer lock is left in place.
		boolean l = DesignerManager.getHistory().lock();
		// The additive select signals the whole old selection as deselected, then the whole new
		// one as selected.
		additiveSelectObjects(adds);
		deselectWidgets(removes);
		if (l)
			DesignerManager.getHistory().unlock();
	}
	//==================================================================================================================
	/** Ensure the given object is not selected in any designer. Signal _selectionListeners. **/
	public static void deselectObject(Widget obj)
	{
		// Sanity checking
		if (_instance == null)
			return;
		
		List<Widget> objectList = new ArrayList<Widget>();
		if (_selectedWidgets.contains(obj))
		{
			_selectedWidgets.remove(obj);
			objectList.add(obj);
			signalObjectsDeselected(objectList);
			
			DesignerManager.getHistory().addEvent(new SelectionHistory.WidgetDeselectEvent(objectList));
		}
	}
	//==================================================================================================================
	/** Ensure that all specified objects are not selected in any designer. Signal _selectionListeners. **/
	public static void deselectWidgets(List<Widget> objs)
	{
		// Sanity checking
		if (_instance == null)
			return;
		
		List<Widget> objectList = new ArrayList<Widget>();
		for (Iterator<Widget> objItr = objs.iterator(); objItr.hasNext(); )
		{
			Widget obj = objItr.next();
			// If the list holds the same widget twice, the second copy finds it already removed
			// and skips it.
			if (_selectedWidgets.contains(obj))
			{
				_selectedWidgets.remove(obj);
				objectList.add(obj);
			}
		}
		if (objectList.isEmpty())
			SelectionManager.refresh();
		else
		{
			// Here the history event is recorded before listeners are told, the reverse of the
			// order in deselectObject.
			DesignerManager.getHistory().addEvent(new SelectionHistory.WidgetDeselectEvent(objectList));
			signalObjectsDeselected(objectList);
		}
	}
	//==================================================================================================================
	/** Clear selected object list and signal _selectionListeners. **/
	public static void deselectAllWidgets()
	{
		// Sanity checking
		if (_instance == null)
			return;
		
		List<Widget> objectList = new ArrayList<Widget>();
		if (_selectedWidgets.isEmpty())
			return;
		// A copy is taken because the live list is cleared on the next line.
		objectList.addAll(_selectedWidgets);
		_selectedWidgets.clear();
		DesignerManager.getHistory().addEvent(new SelectionHistory.WidgetDeselectEvent(objectList));
		signalObjectsDeselected(objectList);
	}
	//==================================================================================================================
	/** Force refresh. **/
	public static void refresh()
	{
		// Sanity checking
		if (_instance == null)
			return;
		
		for (SelectionListener l : _selectionListeners)
			l.widgetSelectionRefresh();
	}
	//==================================================================================================================
	/** Object event listeners. **/
	public interface SelectionListener
	{
		/** Designer Objects have been selected. **/
		public void widgetsSelected(List<Widget> selectedWidgets);
	
		/** Designer Objects have been deselected. **/
		public void widgetsDeselected(List<Widget> deselectedWidgets);
		
		/** Refresh the selection. **/
		public void widgetSelectionRefresh();
	}
}
