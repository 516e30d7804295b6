/*
 * Per-screen widget operations over the layers of one Screen: adding to the active layer, removing
 * widgets, counting and searching across every layer, and forwarding change notifications.
 * Notifications go first to ScreenManager, then to the static Screen.listeners collection, which
 * all screens share. Removals refresh the screen's tree model when present and then repaint. The
 * object holds only the screen reference; all widget state lives on the Screen and its layers.
 */
package com.microchip.mhgc.screen;

import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.log.Log;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public class ScreenWidget {

	private Screen scr;

	public ScreenWidget( final Screen scr ) {
		this.scr = scr;
	}

	/**
	 * The two checks only log; the widget is added only when an active layer exists, otherwise it
	 * is dropped after the second log entry.
	 */
	public void addWidget( Widget widget ) {
		if (scr.Layer().isEmpty())
			Log.write("MHGC", Log.Severity.Error, Log.Level.DEBUG, "No layers exist.  This shouldn't ever happen.");

		if (scr.Layer().getActive() == null)
			Log.write("MHGC", Log.Severity.Error, Log.Level.USER, "No layer is set as active.  Unable to add object to screen.");

		if (scr.Layer().getActive() != null)
			scr.Layer().getActive().addChild(widget, true);
	}
	
	/**
	 * Expects an active layer; the widgets are added with the flag false, whereas addWidget passes
	 * true.
	 */
	public void addWidgets( List<Widget> widgets) {

		scr.Layer().getActive().addChildren(widgets, false);
	}
	
	public void removeWidget( Widget obj ) {
		if (obj == null)
			return;
	
		// if not associated with this screen, get out
		if (obj.getScreen() != this.scr)
			return;
		
		// The whole selection is cleared before destroy, so the selection cannot still hold the
		// destroyed widget.
		SelectionManager.deselectAllWidgets();
		obj.destroy();
		
		if (scr.treeModel != null)
			scr.treeModel.update();
		
		scr.repaint();
	}
	
	/**
	 * Filters first, keeping only this screen's non-layer widgets, then removes each through its
	 * parent with the flag true. Each kept widget is expected to have a parent. Unlike
	 * removeWidget, the selection is not cleared.
	 */
	public void removeWidgets( List<Widget> objs ) {
		List<Widget> objectsToRemove = new ArrayList<Widget>();


		for( Widget obj : objs ) {

			if (obj.getScreen() != this.scr)
				continue;

			// skip over layer objects
			if (obj.isLayer())
				continue;	
			
			objectsToRemove.add(obj);
		}
		
		// Nothing to remove means no tree update and no repaint.
		if (objectsToRemove.isEmpty())
			return;


		for( Widget obj : objectsToRemove ) {
			Widget parent = obj.getParent();

			 parent.removeChild( obj, true );
		}

		if (scr.treeModel != null)
			scr.treeModel.update();
		
		scr.repaint();
	}
	
	/**
	 * Clears the selection before destroying all layers, then repaints.
	 */
	void destroyAllWidgets() {
 
		SelectionManager.deselectAllWidgets();
		scr.layers.destroyAll();

		scr.repaint();
	}
	
	/**
	 * Counts layers plus their descendants; two layers with 3 and 4 descendants give 2 + 3 + 4 =
	 * 9.
	 */
	public int getWidgetCount() {
		int count = scr.layers.getList().size();
		for( Layer lyr : scr.layers.getList() ) {
			count += lyr.getNumDescendents();
		}
		return count;
	}

	/**
	 * Searches in layer order, checking a layer's own name before its descendants; the first match
	 * wins and null means no match.
	 */
	public Widget getWidgetByName( String name ) {
		Widget obj = null;

		for( Layer lyr : scr.layers.getList() ) {
			if( lyr.getName().equals( name ) )	
				return lyr;
			
			obj = lyr.findDescendantByName(name);
			if( obj != null )
				return obj;
		}

		return obj;
	}
	
	/**
	 * Each layer's name is followed by whatever getChildrenNames appends for it, so names come
	 * grouped by layer.
	 */
	public List<String> getWidgetNameList() {
		List<String> names = new ArrayList<String>();
		for( Layer lyr : scr.layers.getList() ) {
			names.add( lyr.getName() );
			lyr.getChildrenNames(names);
		}

		return names;
	}

	public List<Widget> getWidgetsByType( String type ) {
		List<Widget> objects = new ArrayList<Widget>();
		for( Layer lyr : scr.layers.getList() ) {
			lyr.getDescendentsByType( type, objects );
		}

		return objects;
	}
	
	/**
	 * Screen.listeners is static; when it is null, adding and removing listeners does nothing.
	 */
	public void addWidgetListener( Screen.Listener l ) {
		if (Screen.listeners == null)
			return;
		Screen.listeners.add(l);
	}

	public void removeWidgetListener( Screen.Listener l ) {
		if (Screen.listeners == null)
			return;
		Screen.listeners.remove(l);
	}
	
	/**
	 * ScreenManager is always notified, even when Screen.listeners is null.
	 */
	public void notifyWidgetsAdded( List<Widget> objs )
	{
		ScreenManager.notifyWidgetsAdded(scr, objs);

		if (Screen.listeners == null)
			return;

		for( Screen.Listener l : Screen.listeners ){
			l.widgetsAdded( objs );
		}
	}
	
	public void notifyWidgetsRemoved( List<Widget> objs ) {
		
		ScreenManager.notifyWidgetsRemoved(scr, objs);

		if (Screen.listeners == null)
			return;

		for( Screen.Listener l : Screen.listeners ) {
			l.widgetsRemoved( objs );
		}
	}
	
	public void notifyWidgetRenamed( String oldName, String newName ) {

		ScreenManager.notifyWidgetRenamed(scr, oldName, newName);

		if (Screen.listeners == null)
			return;

		for( Screen.Listener l : Screen.listeners ) {
			l.widgetRenamed( oldName, newName );
		}

		// Reached only when Screen.listeners is non-null, because the early return above skips it.
		scr.refreshTreeNonDestructive();
	}
	
	public void notifyWidgetChildrenReordered( Widget parent ) {
		
		ScreenManager.notifyWidgetChildrenReordered(scr, parent);

		if (Screen.listeners == null)
			return;

		for( Screen.Listener l : Screen.listeners ) {
			l.widgetChildrenReordered( parent );
		}
	}	
}
