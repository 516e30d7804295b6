/*
 * Keeps a hidden-root tree of event nodes and two group nodes in step with the design through
 * ScreenManager callbacks. rebuild is the one path that fills the tree: it destroys and removes
 * the top-level children, adds one EventNode per global event, has the two reused group nodes
 * rebuild themselves, re-adds them and reloads the model. Callbacks that change which screens
 * exist or their order call rebuild. Rename callbacks only repaint, because the renderer reads
 * screen and widget names at paint time.
 */
package com.microchip.mhgc.event.tree;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.macro.Macro;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;

import java.awt.Component;
import java.awt.SystemColor;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of all events: the global events, then "Screens" (each screen's events) and "Widgets"
 * (screens, their widgets that have events, and those events). It rebuilds itself whenever the
 * screen manager reports that the screen list changed.
 */
public class EventTree extends JTree implements ScreenManager.Listener {
	
	DefaultTreeModel model;
	DefaultMutableTreeNode root;
	ScreensTreeNode screensNode;
	WidgetRootTreeNode widgetsNode;
	
	public EventTree() {
		setRootVisible(false);
		setShowsRootHandles(true);
		
		// The two group nodes are created once and reused by every rebuild, which detaches and
		// re-adds them.
		root = new DefaultMutableTreeNode();
		screensNode = new ScreensTreeNode();
		widgetsNode = new WidgetRootTreeNode();
		model = new DefaultTreeModel(root);
		setModel(model);
		setCellRenderer(new EventTreeRenderer());
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// The first build runs here; after this, only the listener callbacks trigger rebuild.
		rebuild();
		
		ScreenManager.addListener(this);
	}
	
	/**
	 * Destroys the old nodes, so they stop listening, and builds them again from the design.
	 */
	public void rebuild() {
		// Only EventNode children are destroyed, which removes them as event listeners; the group
		// nodes are just detached and then refilled below.
		while(root.getChildCount() > 0) {
			if(root.getChildAt(0) instanceof EventNode)
				((EventNode)root.getChildAt(0)).destroy();
			root.remove(0);
		}
		for(Event evt : DesignerManager.getGlobalEvents())
			root.add(new EventNode(evt, this));
		
		// The group nodes are refilled before they are re-added. Without model.reload, which
		// reports a structure change to the JTree, the view would keep showing the old rows.
		screensNode.rebuildScreensNode(this);
		widgetsNode.rebuild(this);
		root.add(screensNode);
		root.add(widgetsNode);
		model.reload();
	}
	
	/**
	 * Repaint only, so the renderer reads names and validity again without rebuilding any nodes.
	 */
	public void refresh() {
		repaint();
	}
	
	// From ScreenManager.Listener
	@Override
	public void screenAdded(Screen screen) { rebuild(); }
	@Override
	public void screenRemoved(Screen screen) { rebuild(); }
	@Override
	public void screenRenamed(Screen scr, String oldName, String newName) { repaint(); }
	@Override
	public void activeScreenChanged(Screen screen) {}
	@Override
	public void screenVisibilityChanged(Screen screen) {}
	@Override
	public void screenResolutionChanged(Screen screen) {}
	@Override
	public void screenListReordered() { rebuild(); }
	@Override
	public void screenPrimaryChanged() {}
	@Override
	public void screenExportChanged() {}
	@Override
	public void screenListChanged() { rebuild(); }
	@Override
	public void screenLayerStateChanged() {}
	@Override
	public void widgetsAdded(Screen scr, List<Widget> wgts) {}
	@Override
	public void widgetsRemoved(Screen scr, List<Widget> wgts) {}
	@Override
	public void widgetRenamed(Screen scr, String oldName, String newName) { repaint(); }
	@Override
	public void widgetChildrenReordered(Screen scr, Widget wgt) {}
	@Override
	public void eventModified(Screen scr, Event evt) {}
	@Override
	public void macroModified(Screen scr, Macro mac) {}
	
	/**
	 * Names each node; an event with an action that fails to validate is drawn in red.
	 */
	private class EventTreeRenderer extends DefaultTreeCellRenderer {
		private final ImageIcon eventIcon = new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/event_icon.png"));
		
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			if(value instanceof EventNode) {
				Event evt = ((EventNode)value).evt;
				setText(evt.getPrettyName());
				setIcon(eventIcon);
				boolean valid = true;
				// validate runs on every paint of the row; an exception counts as invalid, so a
				// failing action cannot break painting of the whole tree.
				try{
					valid = evt.validate();
				}catch(Exception ex){ valid = false; }
				// Red is applied only to unselected rows; a selected row keeps the selection
				// foreground that super set.
				if(!valid && !sel)
					setForeground(SystemColor.RED);
			}else if(value instanceof ScreensTreeNode) {
				setText("Screens");
			}else if(value instanceof WidgetRootTreeNode) {
				setText("Widgets");
			}else if(value instanceof ScreenTreeNode) {
				setText(((ScreenTreeNode)value).screen.getScreenName());
				setIcon(ScreenManager.getScreenIcon());
			}else if(value instanceof WidgetScreenTreeNode) {
				setText(((WidgetScreenTreeNode)value).scr.getScreenName());
				setIcon(ScreenManager.getScreenIcon());
			}else if(value instanceof WidgetTreeNode) {
				// Widget rows keep the default leaf or folder icon chosen by super.
				setText(((WidgetTreeNode)value).wgt.getName());
			}
			return this;
		}
	}
}
