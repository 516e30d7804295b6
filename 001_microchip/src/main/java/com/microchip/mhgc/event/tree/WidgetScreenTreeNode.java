/*
 * Tree node that lists, for one screen, each widget that has events, sorted by name. It listens to
 * the screen's widget collection from construction until destroy. It rebuilds its children
 * whenever widgets are added or removed. Renames, reorders and event or macro changes leave the
 * children as they are.
 */
package com.microchip.mhgc.event.tree;

import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.macro.Macro;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class WidgetScreenTreeNode extends DefaultMutableTreeNode implements Screen.Listener {

	Screen scr;
	EventTree tree;
	public WidgetScreenTreeNode(Screen scr, EventTree tree) {
		super();
		this.scr = scr;
		this.tree = tree;
		scr.Widget().addWidgetListener(this);
		rebuild();
	}
	
	public void destroy() {
		if(scr != null)
			scr.Widget().removeWidgetListener(this);
		while(getChildCount() > 0) {
			WidgetTreeNode node = (WidgetTreeNode)getChildAt(0);
			node.destroy();
			remove(0);
		}
	}
	
	public void rebuild() {
		
		while(getChildCount() > 0) {
			WidgetTreeNode node = (WidgetTreeNode)getChildAt(0);
			node.destroy();
			remove(0);
		}
		
		// Get all descendants of the widget layers
		List<Layer> layerList = scr.Layer().getList();
		List<Widget> widgets = new ArrayList<>();
		for(Layer layer : layerList) {
			widgets.addAll(layer.getDescendants());
		}
		
		// Sort widgets by name
		Collections.sort(widgets, new Comparator() {
			@Override
			// Compare two widgets
			public int compare(Object o1, Object o2) {
				Widget w1 = (Widget)o1;
				Widget w2 = (Widget)o2;
				return w1.getName().compareTo(w2.getName());
			}
		});
		
		for(Widget wgt : widgets) {
			List<Event> events = wgt.getEventList();
			// A widget with a null or empty event list gets no node.
			if(events == null || events.isEmpty()) continue;
			WidgetTreeNode wgtNode = new WidgetTreeNode(wgt, tree);
			add(wgtNode);
		}
		
	}
	
	// Listener methods
	@Override
	public void widgetsAdded(List<Widget> objs) {
		rebuild();
	}

	@Override
	public void widgetsRemoved(List<Widget> objs) {
		rebuild();
	}

	@Override
	public void widgetRenamed(String oldName, String newName) {}

	@Override
	public void widgetChildrenReordered(Widget parent) {}

	@Override
	public void eventModified(Event evt) {}

	@Override
	public void macroModified(Macro mac) {}
	
}
