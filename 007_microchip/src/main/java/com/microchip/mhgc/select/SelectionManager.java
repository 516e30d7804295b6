/*
 * Global selection state: a static ordered list of selected widgets and a static set of listeners,
 * both created by initialize(), which must run before any other call. Changes update the list,
 * signal listeners, and record a SelectionHistory event in DesignerManager's history. Calls that
 * change nothing mostly send listeners a refresh instead. toggleObjects locks the history so that
 * only its own toggle event is recorded.
 */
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

public class SelectionManager {
	/**
	 * Keeps insertion order; getSelectedWidgets hands out this live list, not a copy.
	 */
	private static List<Widget> selectedWidgets;
	private static Set<SelectionListener> listeners;
	
	public static void initialize() {
		selectedWidgets = new ArrayList<Widget>();
		listeners = new HashSet<SelectionListener>();
	}
	
	public static void destroy() {
	}
	
	public static void addListener( SelectionListener l ) {
		listeners.add( l );
	}
	
	public static void removeListener( SelectionListener l ) {
		listeners.remove( l );
	}
	
	public static List<Widget> getSelectedWidgets() {
		return selectedWidgets;
	}
	
	public static boolean layerIsSelected() {
		for( Widget obj : selectedWidgets )
		{
			if( obj.isLayer() )
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * True only when exactly one widget is selected and that widget is a layer.
	 */
	public static boolean onlyLayerIsSelected() {
		return (getSelectedWidgets().size() == 1 && layerIsSelected());
	}
	
	private static void signalObjectsSelected( List<Widget> selectedObjects ) {
		for( SelectionListener l : listeners ) {
			l.widgetsSelected( selectedObjects );
		}
	}
	
	private static void signalObjectsDeselected( List<Widget> deselectedObjects ) {
		for( SelectionListener l : listeners ) {
			l.widgetsDeselected( deselectedObjects );
		}
	}
	
	public static void selectObject( Widget obj ) {
		// Returns unchanged when obj is already selected, even within a larger selection, so the
		// selection is not narrowed to obj.
		if( obj == null || selectedWidgets.contains(obj) ) {
			return;
		}
		
		// This records its own deselect event, so one selectObject call can add two history
		// events.
		deselectAllWidgets();
		selectedWidgets.add( obj );
		
		List<Widget> objectList = new ArrayList<Widget>();
		objectList.add(obj);
		signalObjectsSelected( objectList );

		DesignerManager.getHistory().addEvent(new SelectionHistory.WidgetSelectEvent(obj));
	}
	
	/**
	 * Collects the descendants of every layer on the active screen, but not the layers themselves;
	 * with no descendants this ends up deselecting all.
	 */
	public static void selectAllWidgets() {
		List<Widget> objects = new ArrayList<Widget>();
		for( Layer layer : ScreenManager.getActiveScreen().Layer().getList() ) {
			objects.addAll(layer.getDescendants());
		}
		selectWidgets( objects );
	}
	
	/**
	 * Four cases: an empty list deselects all; an empty current selection just appends; a list
	 * equal to the current one (same widgets in the same order) only refreshes; anything else
	 * swaps the selection as a transition.
	 */
	public static void selectWidgets( List<Widget> objs ) {
		if( objs.isEmpty() ) {
			deselectAllWidgets();
			return;
		}
		if( selectedWidgets.isEmpty() ) {	// Empty selection, so all objects in objs will be new
			selectedWidgets.addAll( objs );
			List<Widget> objectList = new ArrayList<Widget>();
			objectList.addAll( objs );
			signalObjectsSelected( objectList );

			DesignerManager.getHistory().addEvent(new SelectionHistory.WidgetSelectEvent(objs));
			return;
		}
		
		if( selectedWidgets.equals(objs) ) {
			refresh();
			return;
		}
		
		// Built before the clear below, because its constructor copies selectedWidgets as the old
		// selection.
		SelectionHistory.WidgetSelectTransitionEvent evt = 
			new SelectionHistory.WidgetSelectTransitionEvent(selectedWidgets, objs);
		
		// Listeners receive the live list itself, which is cleared and refilled right after.
		signalObjectsDeselected( selectedWidgets );
		// Add all objects to selectedWidgets 
		selectedWidgets.clear();
		selectedWidgets.addAll( objs );
		signalObjectsSelected( selectedWidgets );
		DesignerManager.getHistory().addEvent(evt);
	}
	
	public static void additiveSelectObject( Widget obj ){
		if( obj == null )
		{
			refresh();
			return;
		}
		
		List<Widget> objectsToAdd = new ArrayList<Widget>();
		objectsToAdd.add(obj);
		additiveSelectObjects(objectsToAdd);
	}
	
	public static void additiveSelectObjects( List<Widget> objs ){
		if( objs.isEmpty() )
		{
			refresh();
			return;
		}
		
		// The copy taken before adding lets the method detect no change and record the true old
		// selection. Selected [A] plus objs [A,B] gives [A,B] and a transition from [A] to [A,B].
		List<Widget> oldSelection = new ArrayList<Widget>(selectedWidgets);
		// Only add widgets that are not already selected
		for( Widget obj : objs ) {
			if( !selectedWidgets.contains( obj ) )
				selectedWidgets.add( obj );
		}
		
		if( oldSelection.equals(selectedWidgets) ) {
			refresh();
			return;
		}

		SelectionHistory.WidgetSelectTransitionEvent evt = 
			new SelectionHistory.WidgetSelectTransitionEvent(oldSelection, selectedWidgets);
		
		// Listeners get a deselect of the whole old selection and a select of the whole new one,
		// not just the added widgets.
		signalObjectsDeselected( oldSelection );
		signalObjectsSelected( selectedWidgets );

		DesignerManager.getHistory().addEvent(evt);		
	}
	
	/**
	 * Flips one widget and records a toggle event in which one of the two lists is always empty.
	 */
	public static void toggleObject( Widget obj ) {
		List<Widget> adds = new ArrayList<Widget>();
		List<Widget> removes = new ArrayList<Widget>();
		
		if( !selectedWidgets.contains( obj ) ) {
			selectedWidgets.add( obj );
			adds.add(obj);
			signalObjectsSelected( adds );
		} else {
			selectedWidgets.remove( obj );
			removes.add(obj);
			signalObjectsDeselected( removes );
		}
		DesignerManager.getHistory().addEvent(new SelectionHistory.WidgetSelectToggleEvent(adds, removes));
	}
	
	/*
	 * Records a single toggle event, then applies the additions and removals
	 * with the history locked so they add no events of their own.
	 */
	public static void toggleObjects( List<Widget> objs ) {
		if( objs == null || objs.isEmpty() )
			return;
		
		List<Widget> adds = new ArrayList<Widget>();
		List<Widget> removes = new ArrayList<Widget>();
		
		Widget obj;
		
		Iterator<Widget> objItr = objs.iterator();
		// Partitions by current state; with [A] selected, objs [A,B] gives adds [B] and removes
		// [A].
		while( objItr.hasNext() ) {
			obj = objItr.next();
			if( !selectedWidgets.contains( obj ) ) {
				adds.add( obj );
			} else {
				removes.add( obj );
			}
		}
		signalObjectsDeselected( removes );
		DesignerManager.getHistory().addEvent(new SelectionHistory.WidgetSelectToggleEvent(adds, removes));
		// Unlock runs only when lock() returned true, so each unlock pairs with a lock that
		// reported success.
		boolean l = DesignerManager.getHistory().lock();
		additiveSelectObjects( adds );
		deselectWidgets( removes );
		if (l)
			DesignerManager.getHistory().unlock();
	}
	
	/**
	 * A widget that is not selected causes no signal, no refresh and no history event.
	 */
	public static void deselectObject( Widget obj ) {
		List<Widget> objectList = new ArrayList<Widget>();
		if( selectedWidgets.contains( obj ) ) {
			selectedWidgets.remove( obj );
			objectList.add( obj );
			
			signalObjectsDeselected( objectList );
			DesignerManager.getHistory().addEvent(new SelectionHistory.WidgetDeselectEvent(objectList));
		}
	}
	
	public static void deselectWidgets( List<Widget> objs ) {
		List<Widget> objectList = new ArrayList<Widget>();
		
		Widget obj;
		Iterator<Widget> objItr = objs.iterator();
		while( objItr.hasNext() ) {
			obj = objItr.next();
			// Widgets in objs that are not selected are skipped; if none were selected, listeners
			// get a refresh instead.
			if( selectedWidgets.contains( obj ) ) {
				selectedWidgets.remove( obj );
				objectList.add( obj );
			}
		}
		
		if( objectList.isEmpty() )
		{
			refresh();
			return;
		}

		DesignerManager.getHistory().addEvent(new SelectionHistory.WidgetDeselectEvent(objectList));
		signalObjectsDeselected( objectList );
	}
	
	public static void deselectAllWidgets() {
		List<Widget> objectList = new ArrayList<Widget>();

		if( selectedWidgets.isEmpty() ) {
			return;
		}
		// The copy is taken before clear so the history event and listeners receive the widgets
		// that were removed.
		objectList.addAll( selectedWidgets );
		selectedWidgets.clear();

		DesignerManager.getHistory().addEvent(new SelectionHistory.WidgetDeselectEvent(objectList));
		signalObjectsDeselected( objectList );
	}

	/**
	 * Tells listeners to redraw the current selection without any change to it.
	 */
	public static void refresh() {
		for( SelectionListener l : listeners )
		{
			l.widgetSelectionRefresh();
		}
	}
	
	/**
	 * The lists passed to these callbacks can be the live selectedWidgets list, which changes
	 * after the call returns.
	 */
	public interface SelectionListener {
		public void widgetsSelected( List<Widget> widgets );
		public void widgetsDeselected( List<Widget> widgets );
		public void widgetSelectionRefresh();
	}
}
