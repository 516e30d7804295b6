/*
 * Four undoable selection events each hold lists of widgets and replay a selection change through
 * SelectionManager's static selectWidgets and deselectWidgets. The select and deselect events
 * mirror each other. The toggle and transition events hold two lists. Their undo and redo each
 * make two manager calls: first a deselect, then a select. None of the events hold state beyond
 * their lists, so destroy has nothing to release.
 */
package com.microchip.mhgc.select;

import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.history.HistoryState;

import java.util.ArrayList;
import java.util.List;

/** Selection action history events **/
public class SelectionHistory {

//======================================================================================================================
/** Select widget history event. **/
public static class WidgetSelectEvent extends HistoryState.Event
{
	/**
	 * Widgets this event selects again on redo and deselects on undo; when built from a list this
	 * is the caller's own list.
	 */
	private List<Widget> _widgets;
	
	//==================================================================================================================
	/** Construct select widget history event for single widget. **/
	public WidgetSelectEvent(Widget widget)
	{
		// Wraps the single widget in a fresh one-element list so that undo and redo use the same
		// list-based manager calls as the list constructor.
		_widgets = new ArrayList<Widget>();
		_widgets.add(widget);
	}
	//==================================================================================================================
	/** Construct select widget history event for widget list. **/
	public WidgetSelectEvent(List<Widget> widgets)
	{
		// Keeps the caller's list by reference instead of copying it, so any later change to that
		// list also changes what undo and redo act on.
		_widgets = widgets;
	}

	//==================================================================================================================
	/** Delete. **/
	public void destroy()
	{
	}
	//==================================================================================================================
	/** Get the identifying key for the event. **/
	public String getType()
	{
		// Constant key naming this kind of event, distinct from the keys of the other three events
		// here.
		return "WidgetSelect";
	}
	//==================================================================================================================
	/** Undo action. **/
	public boolean undo()
	{
		SelectionManager.deselectWidgets(_widgets);
		// Reports success unconditionally; the result never depends on what the manager call did.
		return true;
	}
	//==================================================================================================================
	/** Redo action. **/
	public boolean redo()
	{
		// When the current selection is non-empty and differs, selectWidgets replaces it with this
		// list, so redo restores exactly these widgets rather than adding to what is selected.
		SelectionManager.selectWidgets(_widgets);
		return true;
	}
}

//======================================================================================================================
/** Deselect widget history event. **/
public static class WidgetDeselectEvent extends HistoryState.Event
{
	/**
	 * Mirror of the select event: undo selects these widgets again and redo deselects them.
	 */
	private final List<Widget> _widgets;
	
	//==================================================================================================================
	/** Construct deselect widget history event for single widget. **/
	public WidgetDeselectEvent(Widget widget)
	{
		_widgets = new ArrayList<Widget>();
		_widgets.add(widget);
	}
	//==================================================================================================================
	/** Construct deselect widget history event for widget list. **/
	public WidgetDeselectEvent(List<Widget> widgets)
	{
		// Same by-reference rule as the select event's list constructor.
		_widgets = widgets;
	}

	//==================================================================================================================
	/** Delete. **/
	@Override
	public void destroy()
	{}
	//==================================================================================================================
	/** Get the identifying key for the event. **/
	public String getType()
	{
		return "WidgetDeselect";
	}
	//==================================================================================================================
	/** Undo action. **/
	public boolean undo()
	{
		SelectionManager.selectWidgets(_widgets);
		return true;
	}
	//==================================================================================================================
	/** Redo action. **/
	public boolean redo()
	{
		SelectionManager.deselectWidgets(_widgets);
		return true;
	}
}

//======================================================================================================================
/** Toggle selection of widget history event. **/
public static class WidgetSelectToggleEvent extends HistoryState.Event
{
	/**
	 * Widgets the toggle turned on; toggleObject fills only one of the two lists, so either may be
	 * empty.
	 */
	private final List<Widget> _selected;
	/**
	 * Widgets the toggle turned off.
	 */
	private final List<Widget> _deselected;
	
	//==================================================================================================================
	/** Construct toggle select widget history event for widget list. **/
	public WidgetSelectToggleEvent(List<Widget> selected, List<Widget> deselected)
	{
		// Both lists are copied, so later changes the caller makes to its own lists do not alter
		// what undo and redo replay.
		_selected = new ArrayList<Widget>(selected);
		_deselected = new ArrayList<Widget>(deselected);
	}

	//==================================================================================================================
	/** Delete. **/
	@Override
	public void destroy()
	{}
	//==================================================================================================================
	/** Get the identifying key for the event. **/
	public String getType()
	{
		return "WidgetSelectToggle";
	}
	//==================================================================================================================
	/** Undo action. **/
	public boolean undo()
	{
		// Undo first removes what the toggle added, then restores what it removed.
		SelectionManager.deselectWidgets(_selected);
		SelectionManager.selectWidgets(_deselected);
		return true;
	}
	//==================================================================================================================
	/** Redo action. **/
	public boolean redo()
	{
		// Redo runs the opposite pair: it drops the widgets the toggle turned off, then selects
		// the ones it turned on.
		SelectionManager.deselectWidgets(_deselected);
		SelectionManager.selectWidgets(_selected);
		return true;
	}
}

//======================================================================================================================
/** Selection transition event. **/
public static class WidgetSelectTransitionEvent extends HistoryState.Event
{
	private final List<Widget> _oldSelection;
	private final List<Widget> _newSelection;

	//==================================================================================================================
	/** Construct transition event for widget lists. **/
	public WidgetSelectTransitionEvent(List<Widget> oldSelection, List<Widget> newSelection)
	{
		// The copy matters because SelectionManager.selectWidgets passes its live _selectedWidgets
		// here and clears that list right afterwards; without the copy, the old selection would be
		// gone before undo.
		_oldSelection = new ArrayList<Widget>(oldSelection);
		_newSelection = new ArrayList<Widget>(newSelection);
	}

	//==================================================================================================================
	/** Delete. **/
	@Override
	public void destroy()
	{}
	//==================================================================================================================
	/** Get the identifying key for the event. **/
	public String getType()
	{
		return "WidgetSelectTransition";
	}
	//==================================================================================================================
	/** Undo action. **/
	public boolean undo()
	{
		// Example: old is [A] and new is [B]. Undo deselects B, which leaves the selection empty,
		// so selectWidgets([A]) simply adds A. Redo then deselects A and selects B in the same
		// way.
		SelectionManager.deselectWidgets(_newSelection);
		SelectionManager.selectWidgets(_oldSelection);
		return true;
	}
	//==================================================================================================================
	/** Redo operation. **/
	public boolean redo()
	{
		SelectionManager.deselectWidgets(_oldSelection);
		SelectionManager.selectWidgets(_newSelection);
		return true;
	}
}
}
