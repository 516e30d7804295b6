/*
 * Records selection changes as undoable history events, one nested class per kind of change, for
 * widgets and for screen objects. Undo applies the opposite change through SelectionManager's
 * static select and deselect methods, and redo applies the original change again; both return
 * true. Plain select and deselect events keep a list they are given. Toggle and transition events
 * copy both lists when they are built.
 */
package com.microchip.mhgc.select;

import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Collection of {@link HistoryManager.Event}s to, as a whole, represent all the selection options and sequences of events.
 */
public class SelectionHistory {
	/**
	 * The widget select event.
	 */
	public static class WidgetSelectEvent extends HistoryManager.Event {
		/**
		 * These are the widgets that were selected; undo deselects them and redo selects them
		 * again.
		 */
		private java.util.List<Widget> _widgets;
		
		/**
		 * Wraps the single widget in a new one-element list, so undo and redo use the same
		 * list-based SelectionManager calls.
		 */
		public WidgetSelectEvent(Widget widget) {
			_widgets = new ArrayList<Widget>();
			_widgets.add(widget);
		}
		
		/**
		 * Keeps the given list itself, so later changes the caller makes to that list show up in
		 * undo and redo.
		 */
		public WidgetSelectEvent(java.util.List<Widget> widgets) {
			_widgets = widgets;
		}

		/**
		 * The event holds only lists, so there is nothing to release.
		 */
		public void destroy() {
			
		}
		
		public String getType() {
			return "WidgetSelect";
		}
		
		public boolean undo() {
			SelectionManager.deselectWidgets(_widgets);
			return true;
		}
		
		public boolean redo() {
			SelectionManager.selectWidgets(_widgets);
			return true;
		}
		
	}
	
	/**
	 * The object select event.
	 *
	 * @see SelectionManager#selectObject(BaseObject)
	 */
	public static class ObjectSelectEvent extends HistoryManager.Event {
		/**
		 * Object form of the widget select event. SelectionManager.selectObject and selectObjects
		 * build it after the selection has changed.
		 */
		private java.util.List<BaseObject> _objects;
		
		public ObjectSelectEvent(BaseObject object) {
			_objects = new ArrayList<BaseObject>();
			_objects.add(object);
		}
		
		public ObjectSelectEvent(java.util.List<BaseObject> objects) {
			_objects = objects;
		}

		public void destroy() {
			
		}
		
		public String getType() {
			return "ObjectSelect";
		}
		
		public boolean undo() {
			SelectionManager.deselectObjects(_objects);
			return true;
		}
		
		public boolean redo() {
			SelectionManager.selectObjects(_objects);
			return true;
		}
		
	}
	
	/**
	 * The widget deselect event.
	 */
	public static class WidgetDeselectEvent extends HistoryManager.Event {
		/**
		 * Mirror of the select event: undo reselects these widgets and redo deselects them.
		 */
		private final java.util.List<Widget> _widgets;
		
		public WidgetDeselectEvent(Widget widget) {
			_widgets = new ArrayList<Widget>();
			_widgets.add(widget);
		}
		
		public WidgetDeselectEvent(java.util.List<Widget> widgets) {
			_widgets = widgets;
		}

		public void destroy() {
			
		}
		
		public String getType() {
			return "WidgetDeselect";
		}
		
		public boolean undo() {
			SelectionManager.selectWidgets(_widgets);
			return true;
		}
		
		public boolean redo() {
			SelectionManager.deselectWidgets(_widgets);
			return true;
		}
		
	}
	
	/**
	 * The object deselect event.
	 *
	 * @see SelectionManager#deselectObject(BaseObject)
	 */
	public static class ObjectDeselectEvent extends HistoryManager.Event {
		/**
		 * SelectionManager's deselect methods build this from a new list of only the objects
		 * actually removed, so undo restores exactly those.
		 */
		private final java.util.List<BaseObject> _objects;
		
		public ObjectDeselectEvent(BaseObject object) {
			_objects = new ArrayList<BaseObject>();
			_objects.add(object);
		}
		
		public ObjectDeselectEvent(java.util.List<BaseObject> objects) {
			_objects = objects;
		}

		public void destroy() {
			
		}
		
		public String getType() {
			return "ObjectDeselect";
		}
		
		public boolean undo() {
			SelectionManager.selectObjects(_objects);
			return true;
		}
		
		public boolean redo() {
			SelectionManager.deselectObjects(_objects);
			return true;
		}
		
	}
	
	/**
	 * The widget select toggle event.
	 */
	public static class WidgetSelectToggleEvent extends HistoryManager.Event {
		/**
		 * Widgets the toggle added and widgets it removed; either list may be empty.
		 */
		private final java.util.List<Widget> _selected, _deselected;
		
		public WidgetSelectToggleEvent(java.util.List<Widget> selected,
				java.util.List<Widget> deselected) {
			// Copies the lists so later edits to the caller's lists leave this record unchanged.
			_selected = new ArrayList<Widget>(selected);
			_deselected = new ArrayList<Widget>(deselected);
		}

		public void destroy() {
			
		}
		
		public String getType() {
			return "WidgetSelectToggle";
		}
		
		/**
		 * For example, selected [A] and deselected [B]: undo deselects A, then selects B.
		 */
		public boolean undo() {
			SelectionManager.deselectWidgets(_selected);
			SelectionManager.selectWidgets(_deselected);
			return true;
		}
		
		public boolean redo() {
			SelectionManager.deselectWidgets(_deselected);
			SelectionManager.selectWidgets(_selected);
			return true;
		}
		
	}
	
	/**
	 * The object select toggle event, used in conjunction with {@link SelectionManager#toggleObject(BaseObject)}.
	 */
	public static class ObjectSelectToggleEvent extends HistoryManager.Event {
		/**
		 * SelectionManager.toggleObject builds this with the toggled object in one list and the
		 * other list empty. toggleObjects sorts each object by whether it was already selected.
		 */
		private final java.util.List<BaseObject> _selected, _deselected;
		
		public ObjectSelectToggleEvent(java.util.List<BaseObject> selected,
				java.util.List<BaseObject> deselected) {
			_selected = new ArrayList<BaseObject>(selected);
			_deselected = new ArrayList<BaseObject>(deselected);
		}

		public void destroy() {
			
		}
		
		public String getType() {
			return "ObjectSelectToggle";
		}
		
		public boolean undo() {
			SelectionManager.deselectObjects(_selected);
			SelectionManager.selectObjects(_deselected);
			return true;
		}
		
		public boolean redo() {
			SelectionManager.deselectObjects(_deselected);
			SelectionManager.selectObjects(_selected);
			return true;
		}
		
	}
	
	/**
	 * Records a change of the whole object selection from one set to another as a single step, so
	 * one undo returns to the old set.
	 */
	public static class ObjectSelectTransitionEvent extends HistoryManager.Event {
		private final java.util.List<BaseObject> _oldSelection, _newSelection;
		
		public ObjectSelectTransitionEvent(java.util.List<BaseObject> oldSelection,
				java.util.List<BaseObject> newSelection) {
			// The copies matter because SelectionManager.selectObjects passes its live selection
			// as the old set and then clears and refills it. additiveSelectObjects passes the live
			// list as the new set.
			_oldSelection = new ArrayList<BaseObject>(oldSelection);
			_newSelection = new ArrayList<BaseObject>(newSelection);
		}

		public void destroy() {
			
		}
		
		public String getType() {
			return "ObjectSelectTransition";
		}
		
		/**
		 * For example, old [A,B] and new [B,C]: undo deselects B and C, then selects A and B.
		 */
		public boolean undo() {
			SelectionManager.deselectObjects(_newSelection);
			SelectionManager.selectObjects(_oldSelection);
			return true;
		}
		
		public boolean redo() {
			SelectionManager.deselectObjects(_oldSelection);
			SelectionManager.selectObjects(_newSelection);
			return true;
		}
		
	}
	
	/**
	 * Widget counterpart of the object transition event, with the same copying and the same undo
	 * and redo order.
	 */
	public static class WidgetSelectTransitionEvent extends HistoryManager.Event {
		private final java.util.List<Widget> _oldSelection, _newSelection;
		
		public WidgetSelectTransitionEvent(java.util.List<Widget> oldSelection,
				java.util.List<Widget> newSelection) {
			_oldSelection = new ArrayList<Widget>(oldSelection);
			_newSelection = new ArrayList<Widget>(newSelection);
		}

		public void destroy() {
			
		}
		
		public String getType() {
			return "WidgetSelectTransition";
		}
		
		public boolean undo() {
			SelectionManager.deselectWidgets(_newSelection);
			SelectionManager.selectWidgets(_oldSelection);
			return true;
		}
		
		public boolean redo() {
			SelectionManager.deselectWidgets(_oldSelection);
			SelectionManager.selectWidgets(_newSelection);
			return true;
		}
		
	}

}
