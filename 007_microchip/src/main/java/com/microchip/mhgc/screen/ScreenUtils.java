/*
 * Static helpers that reorder widgets on a screen, convert points between component and screen
 * coordinates, and hit-test the screen's layers. The single-widget reorders send a widget that is
 * a layer in the screen's layer list to the layer manager returned by scr.Layer(). Any other
 * widget goes to its parent. The list versions keep only widgets on the given screen that have a
 * parent, and ask each distinct parent to move the whole batch. Picking walks layers from the
 * highest index down, and reads the global clip toggle from StateManager to choose clipped or
 * unclipped hit-testing.
 */
package com.microchip.mhgc.screen;

import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.widget.Widget;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScreenUtils {

	/**
	 * A widget counts as a layer here only if isLayer() is true and scr.layers contains it. moveUp
	 * is called only for an index above 0. A widget with no parent and not in the layer list is
	 * left where it is.
	 */
	public static void raise(final Screen scr, Widget object) {
		if (object == null)
			return;
		if (object.isLayer() && scr.layers.getList().contains((Layer)object)) {
			int idx = scr.Layer().getIndex((Layer)object);
			if (idx > 0)
				scr.Layer().moveUp(idx);
		} else { 			
			if( object.getParent() != null )
				object.getParent().raiseChild( object );
		}
		
		// In raise the tree model is refreshed on every path past the null check, even when
		// nothing moved.
		if (scr.treeModel != null)
			scr.treeModel.updateNonDestructive();
	}

	/**
	 * Each element must be non-null, since getScreen() is called on it directly. The set gives
	 * each parent one call, but every parent receives the full childObjs list, including children
	 * of other parents.
	 */
	public static void raise(final Screen scr, List<Widget> objects) {
		List<Widget> childObjs = new ArrayList<Widget>();
		Set<Widget> parents = new HashSet<Widget>();
		for ( Widget obj : objects ) {
			if (obj.getScreen() != scr)
				continue;
			if( obj.getParent() != null ) {
				childObjs.add( obj );
				parents.add( obj.getParent() );
			}
		}
		for( Widget parent : parents ) {
			parent.raiseChildren(childObjs);
		}
		if (scr.treeModel != null)
			scr.treeModel.updateNonDestructive();
	}
	
	/**
	 * Move the specified object to the front (top) of its parent.
	 * @param object
	 */
	public static void toTop( final Screen scr, Widget object ) {
		if( object == null )
			return;
		// On this layer path the tree model is not refreshed; only the parent path below refreshes
		// it.
		if(object.isLayer() && scr.Layer().getList().contains((Layer)object)) {
			scr.Layer().toTop(scr.Layer().getIndex((Layer)object));
		} else {
			if( object.getParent() != null ) {
				object.getParent().raiseChildToTop( object );
				if (scr.treeModel != null)
					scr.treeModel.updateNonDestructive();
			}
		}
	}

	/**
	 * Move the list of specified objects to the front (top) of their parents.
	 * @param objects
	 */
	public static void toTop( final Screen scr, List<Widget> objects ) {
		List<Widget> childObjs = new ArrayList<Widget>();
		Set<Widget> parents = new HashSet<Widget>();
		for ( Widget obj : objects ) {
			if (obj.getScreen() != scr)
				continue;
			if( obj.getParent() != null ) {
				childObjs.add( obj );
				parents.add( obj.getParent() );
			}
		}
		for( Widget parent : parents ) {
			parent.raiseChildrenToTop(childObjs);
		}
		if (scr.treeModel != null)
			scr.treeModel.updateNonDestructive();
	}
	
	/**
	 * Mirrors toTop: a layer in the screen's list is moved by index through scr.Layer(), and only
	 * the parent path refreshes the tree model.
	 */
	public static void lower(final Screen scr, Widget object) {
		if (object == null)
			return;
		if (object.isLayer() && scr.Layer().getList().contains((Layer)object)) {
			scr.Layer().moveDown(scr.Layer().getIndex((Layer)object));
		} else {
			if( object.getParent() != null ) {
				object.getParent().lowerChild( object );
				if (scr.treeModel != null)
					scr.treeModel.updateNonDestructive();
			}
		}
	}

	/**
	 * Same filtering as the list raise: widgets from other screens and parentless widgets are
	 * dropped, and each distinct parent gets the whole batch once.
	 */
	public static void lower(final Screen scr, List<Widget> objects) {
		List<Widget> childObjs = new ArrayList<Widget>();
		Set<Widget> parents = new HashSet<Widget>();
		for ( Widget obj : objects ) {
			if (obj.getScreen() != scr)
				continue;
			if( obj.getParent() != null ) {
				childObjs.add( obj );
				parents.add( obj.getParent() );
			}
		}
		for( Widget parent : parents ) {
			parent.lowerChildren(childObjs);
		}
		if (scr.treeModel != null)
			scr.treeModel.updateNonDestructive();
	}
	
	public static void toBottom(final Screen scr, Widget object) {
		if( object == null )
			return;
		if(object.isLayer() && scr.Layer().getList().contains((Layer)object)) {
			scr.Layer().toBottom(scr.Layer().getIndex((Layer)object));
		} else {
			if( object.getParent() != null ) {
				object.getParent().lowerChildToBottom( object );
				if (scr.treeModel != null)
					scr.treeModel.updateNonDestructive();				
			}
		}
	}
	
	/**
	 * The tree model is refreshed even when no widget passed the filter and no parent was called.
	 */
	public static void toBottom( final Screen scr, List<Widget> objects ) {
		List<Widget> childObjs = new ArrayList<Widget>();
		Set<Widget> parents = new HashSet<Widget>();
		for ( Widget obj : objects ) {
			if (obj.getScreen() != scr)
				continue;
			if( obj.getParent() != null ) {
				childObjs.add( obj );
				parents.add( obj.getParent() );
			}
		}
		for( Widget parent : parents ) {
			parent.lowerChildrenToBottom(childObjs);
		}
		if (scr.treeModel != null)
			scr.treeModel.updateNonDestructive();
	}

	/**
	 * Subtracts the screen's position; with position (100,50) the point (130,70) becomes (30,20).
	 * toComponentCoords adds it back, so the two are inverses.
	 */
	public static Point toScreenCoords( final Screen scr, Point pt ) {
		return new Point(pt.x - scr.position.x, pt.y - scr.position.y);
	}
	
	public static Point toComponentCoords( final Screen scr, Point pt ) {
		return new Point(pt.x + scr.position.x, pt.y + scr.position.y);
	}

	public static Widget pick(final Screen scr, Point pt, List<Widget> ignoreList) {
		Point screenCoord = toScreenCoords(scr, pt);
		Widget pickedObj;
		
		// The last layer is tried first, so the highest-index layer with a hit wins.
		for( int i=scr.layers.size()-1; i>=0; i-- ) {
			Layer layer = scr.layers.get( i );

			if(StateManager.getBoolean( StateManager.PropertyID.CLIP_TOGGLED )) {
				pickedObj = layer.pick( screenCoord, ignoreList );
			} else {
				pickedObj = layer.pickNoClip( screenCoord, ignoreList );
			}
			// The result is checked against ignoreList again, so an ignored widget returned by a
			// layer falls through to the next layer; null means no layer had a hit.
			if( pickedObj != null && !ignoreList.contains(pickedObj)) {
				return pickedObj;
			}
		}
		return null;
	}
	
	public static List<Widget> pick(final Screen scr, Rectangle r) {
		List<Widget> pickedObjs = new ArrayList<Widget>();
		// getBounds returns a new Rectangle, so moving it into screen coordinates leaves the
		// caller's rectangle unchanged; only the location is translated, the size stays.
		Rectangle screenRect = r.getBounds();
		screenRect.setLocation(toScreenCoords(scr, screenRect.getLocation()));

		for( int i=scr.layers.size()-1; i>=0; i-- ) {
			Layer layer = scr.layers.get( i );
			// Every layer adds what it picks.
			if(StateManager.getBoolean( StateManager.PropertyID.CLIP_TOGGLED )) {
				pickedObjs.addAll( layer.pick( screenRect ) );
			} else {
				pickedObjs.addAll( layer.pickNoClip( screenRect ) );
			}
		}
		// Results from all layers are concatenated, highest-index layer first, with no duplicate
		// removal.
		return pickedObjs;
	}
}
