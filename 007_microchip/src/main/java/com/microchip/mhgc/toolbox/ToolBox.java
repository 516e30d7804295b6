/*
 * Static registry for the toolbox: it holds the category panels, the listeners and the single
 * selected item. initialize must run first, because every method that touches the lists returns
 * silently while they are null, and again after destroy. Selection is a handshake with
 * ToolBoxItem. setSelectedTool unselects the previous item and calls select on the new one. Each
 * item's unselect then calls notifyToolUnselected, which clears the stored pointer. Listeners hear
 * only of category additions and removals, not of item additions or selection changes.
 */
package com.microchip.mhgc.toolbox;

import com.microchip.mhgc.widget.WidgetCreatorTool;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.mhgc.widget.manager.WidgetCreator;

import java.util.ArrayList;
import java.util.List;

public class ToolBox {

	public interface ToolBoxListener {
		public void toolboxContentsChanged();
		public void toolboxToolSelected(ToolBoxItem c);
		public void toolboxToolUnselected(ToolBoxItem c);
	}

	private static List<ToolBoxCategory> _categories;

	private static List<ToolBoxListener> _listeners;

	private static ToolBoxItem _selectedTool;

	/**
	 * Calling this again discards every registered category and listener.
	 */
	public static void initialize() {

		_selectedTool = null;

		_categories = new ArrayList<ToolBoxCategory>();
		_listeners = new ArrayList<ToolBox.ToolBoxListener> ();

	}

	/**
	 * After this, getCategories returns null and the add and remove methods do nothing until
	 * initialize runs again.
	 */
	public static void destroy() {
		_selectedTool = null;
		_categories = null;
		_listeners = null;
	}

	/**
	 * Null and already-registered listeners are ignored, so each listener is notified at most once
	 * per change, in registration order.
	 */
	public static void addListener(ToolBoxListener l) {
		if (_listeners == null) {
			return;
		}
		if (l == null || _listeners.contains(l)) {
			return;
		}
		_listeners.add(l);
	}

	public static void removeListener(ToolBoxListener l) {
		if (_listeners == null) {
			return;
		}
		if (l == null || ! _listeners.contains(l)) {
			return;
		}
		_listeners.remove(l);
	}

	private static void _toolboxContentsChanged() {
		if (_listeners == null) {
			return;
		}
		for (ToolBoxListener l : _listeners) {
			l.toolboxContentsChanged();
		}
	}

	/**
	 * Names are compared with equals, so a second call with the same name leaves the list
	 * unchanged and sends no notification.
	 */
	public static void addToolBoxCategory(String categoryName) {
		if (_categories == null) {
			return;
		}
		for (ToolBoxCategory cat : _categories) {
			if (cat.getName().equals(categoryName)) {
				// Already have this category
				return;
			}
		}
		ToolBoxCategory cat = new ToolBoxCategory(categoryName);
		// A new category has no items, so showSection collapses it to its header height even
		// though expand is true.
		cat.showSection(true);

		_categories.add(cat);

		// update the toplevel
		_toolboxContentsChanged();

	}

	public static void removeToolBoxCategory(String categoryName) {
		if (_categories == null) {
			return;
		}
		// Only the first match is removed, and the immediate return stops the for-each from
		// continuing over a list it has just modified.
		for (ToolBoxCategory cat : _categories) {
			if (cat.getName().equals(categoryName)) {
				// remove this category
				_categories.remove(cat);
				// update the toplevel
				_toolboxContentsChanged();
				return;
			}
		}
	}

	public static ToolBoxItem getSelectedTool() {
		return _selectedTool;
	}

	/**
	 *
	 * @param c The item to select
	 * @param dragStart True if we're currently trying to select due to a drag start
	 */
	public static void setSelectedTool(ToolBoxItem c, boolean dragStart) {

		if (c == null) {
			return;
		}

		// The previous item's unselect deactivates its tool and, through notifyToolUnselected,
		// sets _selectedTool to null. So if c then refuses activation, nothing stays selected.
		if (_selectedTool != null) {
			_selectedTool.unselect(false, true);
		}

		if (c.select(dragStart)) {
			_selectedTool = c;
		} else {
			// The item's click handler sets its flag before calling here, so this unselect clears
			// that flag and border when the tool refuses to activate.
			c.unselect(false, true);
		}

	}

	/**
	 * The argument is passed as unselect's deactivate flag, with accept fixed at false. The
	 * callback from unselect then clears _selectedTool.
	 */
	public static void clearSelectedTool(boolean accepted) {
		if (_selectedTool != null) {
			_selectedTool.unselect(false, accepted);
		}
	}

	public static void notifyToolUnselected(ToolBoxItem c) {

		// An unselect from an item that is not the current one leaves the current selection alone.
		if (_selectedTool != c) {
			return;
		}

		_selectedTool = null;

	}

	/**
	 * Unlike addWidgetItem, this creates no category; the item is added only if a category named
	 * after the factory's type already exists.
	 */
	public static void addToolItem(String factoryName, BaseTool tool) {

		if (_categories == null) {
			return;
		}

		WidgetFactory fac = WidgetCreator.getFactory(factoryName);
		if (fac == null) {
			return;
		}

		for (ToolBoxCategory cat : _categories) {
			if (cat.getName().equals(fac.getType())) {
				// we have the type
				ToolBoxItem item = new ToolBoxItem(fac.getName(), fac.getPrettyName(), fac.getIcon(), tool);
				cat.addItem(item);
			}
		}

	}

	public static void addWidgetItem(String factoryName) {

		if (_categories == null) {
			return;
		}

		WidgetFactory fac = WidgetCreator.getFactory(factoryName);
		if (fac == null) {
			return;
		}

		// Ensures the category exists so the loop below finds exactly one match, because category
		// names are kept unique.
		addToolBoxCategory(fac.getType());

		for (ToolBoxCategory cat : _categories) {
			if (cat.getName().equals(fac.getType())) {
				// we have the type
				ToolBoxItem item = new ToolBoxItem(fac.getName(), fac.getPrettyName(), fac.getIcon(), new WidgetCreatorTool(factoryName));
				cat.addItem(item);
			}
		}

	}

	/**
	 * The live list, not a copy; it is null before initialize and after destroy.
	 */
	public static List<ToolBoxCategory> getCategories() {
		return _categories;
	}

}
