/*
 * Undoable history events for selection changes, each replaying itself through SelectionManager's
 * static methods. None of them marks the document dirty, and destroy does nothing. The select and
 * deselect events keep the list they are given, or wrap a single widget in a new list. The toggle
 * and transition events copy both lists at construction, so later changes to the live selection do
 * not alter them.
 */
package com.microchip.mhgc.select;

import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.history.HistoryState;

import java.util.ArrayList;
import java.util.List;

public class SelectionHistory {

	/**
	 * Redo goes through selectWidgets, which replaces the whole current selection with _widgets
	 * rather than adding to it; undo removes just these widgets.
	 */
	public static class WidgetSelectEvent extends HistoryState.Event {
		private List<Widget> _widgets;

		public WidgetSelectEvent(Widget widget) {
			_widgets = new ArrayList<Widget>();
			_widgets.add(widget);
		}
		
		public WidgetSelectEvent(List<Widget> widgets) {
			_widgets = widgets;
		}

		@Override
		public void destroy() {}
		
		@Override
		public String getType() {
			return "WidgetSelect";
		}
		@Override
		public boolean undo() {
			SelectionManager.deselectWidgets(_widgets);
			return true;
		}
		@Override
		public boolean redo() {
			SelectionManager.selectWidgets(_widgets);
			return true;
		}
		@Override
		public boolean setDirty() {
			return false;
		}
	}
	
	/**
	 * Undo adds the widgets back on top of the current selection; redo removes them again.
	 */
	public static class WidgetDeselectEvent extends HistoryState.Event {
		private final List<Widget> _widgets;
		
		public WidgetDeselectEvent(Widget widget) {
			_widgets = new ArrayList<Widget>();
			_widgets.add(widget);
		}
		
		public WidgetDeselectEvent(List<Widget> widgets) {
			_widgets = widgets;
		}
		
		@Override
		public void destroy() {}
		
		@Override
		public String getType() {
			return "WidgetDeselect";
		}
		@Override
		public boolean undo() {
			SelectionManager.additiveSelectObjects(_widgets);
			return true;
		}
		@Override
		public boolean redo() {
			SelectionManager.deselectWidgets(_widgets);
			return true;
		}
		@Override
		public boolean setDirty() {
			return false;
		}
	}
	
	/**
	 * _selected holds widgets the toggle added and _deselected those it removed; undo and redo
	 * swap which list is removed and which is added back.
	 */
	public static class WidgetSelectToggleEvent extends HistoryState.Event {
		private final List<Widget> _selected;
		private final List<Widget> _deselected;
		
		public WidgetSelectToggleEvent(List<Widget> selected, List<Widget> deselected) {
			_selected = new ArrayList<Widget>(selected);
			_deselected = new ArrayList<Widget>(deselected);
		}
		
		@Override
		public void destroy() {}
		
		@Override
		public String getType() {
			return "WidgetSelectToggle";
		}
		
		@Override
		public boolean undo() {
			SelectionManager.deselectWidgets(_selected);
			SelectionManager.additiveSelectObjects(_deselected);
			return true;
		}
		
		@Override
		public boolean redo() {
			SelectionManager.deselectWidgets(_deselected);
			SelectionManager.additiveSelectObjects(_selected);
			return true;
		}
		
		@Override
		public boolean setDirty() {
			return false;
		}
	}
	
	/**
	 * Each direction first deselects the selection being left, then selects the target with
	 * selectWidgets, which replaces what remains.
	 */
	public static class WidgetSelectTransitionEvent extends HistoryState.Event {
		private final List<Widget> _oldSelection;
		private final List<Widget> _newSelection;
		
		public WidgetSelectTransitionEvent(List<Widget> oldSelection, List<Widget> newSelection) {
			_oldSelection = new ArrayList<Widget>(oldSelection);
			_newSelection = new ArrayList<Widget>(newSelection);
		}
		
		@Override
		public void destroy() {}
		
		@Override
		public String getType() {
			return "WidgetSelectTransition";
		}
		
		@Override
		public boolean undo() {
			SelectionManager.deselectWidgets(_newSelection);
			SelectionManager.selectWidgets(_oldSelection);
			return true;
		}
		
		@Override
		public boolean redo() {
			SelectionManager.deselectWidgets(_oldSelection);
			SelectionManager.selectWidgets(_newSelection);
			return true;
		}
		
		@Override
		public boolean setDirty() {
			return false;
		}
	}
}
