/*
 * Lazy Swing TreeModel listing the targets an action can address. Under a hidden root it shows an
 * optional origin widget, the current screen with its layers and their nested widgets, and an
 * "Other Screens" group with every other screen as a leaf. The fixed nodes are made in the
 * constructor. Screen, layer and widget nodes are made on the first getChild call and cached by
 * name in the screens and objs maps, so later calls return the same instance. getChildCount,
 * getChild and getIndexOfChild must agree on the same child order, which they derive from the type
 * strings "tree_root", "tree_otherscreens" and "Screen" and from the node flags. update() tells
 * listeners to reload the structure from the root.
 */
package com.microchip.mhgc.action;

import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TargetTreeModel implements TreeModel {

	/**
	 * The screen whose layers form the expandable branch.
	 */
	private final Screen _screen;
	private final List<TreeModelListener> _listeners = new ArrayList<TreeModelListener>();
	/**
	 * Snapshot of all screens except _screen. Its order fixes the child indices under "Other
	 * Screens".
	 */
	List<Screen> otherScreens;
	/**
	 * Origin widget shown first under the root. May be null, in which case no origin node exists.
	 */
	Widget obj;
	
	TargetTreeNode root;
	TargetTreeNode origin;
	TargetTreeNode screenRoot;
	TargetTreeNode activeScreen;
	
	Map<String, TargetTreeNode> screens;
	/**
	 * Cache of layer and widget nodes keyed by name, so a node is reused whenever the name
	 * matches.
	 */
	Map<String, TargetTreeNode> objs;
	
	ImageIcon screenIcon;

	/**
	 * Plain holder for one tree row: a type string used for routing, a display name, flags, an
	 * icon and an optional widget.
	 */
	public static class TargetTreeNode {
		String type;
		String name;
		boolean isScreen;
		boolean activeScreen;
		ImageIcon icon = null;
		boolean active = false;
		Widget obj = null;
		boolean expanded;
		
		boolean origin;
		
		public TargetTreeNode() {
			
		}
		
		public TargetTreeNode(String type, String name, boolean isScreen, boolean activeScreen, ImageIcon icon, Widget obj, boolean expanded) {
			super();
			this.type = type;
			this.name = name;
			this.isScreen = isScreen;
			this.activeScreen = activeScreen;
			this.icon = icon;
			this.obj = obj;
			this.expanded = expanded;
		}
	}
	
	public TargetTreeModel(Screen scr, Widget obj) {
		_screen = scr;
		this.obj = obj;
		
		// Create icons
		BufferedImage img;
		try {
			img = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/resources/screen.png"));
			screenIcon = new ImageIcon(img);
		} catch (IOException ex) {
			screenIcon = null;
		}
		
		// Copied into a new list so that removing _screen leaves ScreenManager's own list
		// unchanged.
		otherScreens = new ArrayList<>(ScreenManager.getScreenList());
		otherScreens.remove(_screen);
		
		root = new TargetTreeNode("tree_root", "root", false, false, null, null, true);
		if(obj != null) {
			// The origin flag lets isLeaf and getIndexOfChild recognize this node regardless of
			// its widget's type.
			origin = new TargetTreeNode(obj.getType(), obj.getName(), false, false, new ImageIcon(obj.getFactory().getIcon()), obj, false);
			origin.origin = true;
		}
		// This is the only node built with both isScreen and activeScreen true. getChild uses that
		// pair to route to the screen's layers.
		activeScreen = new TargetTreeNode("Screen", _screen.getScreenName(), true, true, screenIcon, null, true);
		screenRoot = new TargetTreeNode("tree_otherscreens", "Other Screens", false, false, screenIcon, null, false);
		
		screens = new HashMap<>();
		objs = new HashMap<>();
	}
	
	public Screen getScreen() { return _screen; }

	@Override
	public Object getRoot() {
		return root;
	}

	@Override
	public Object getChild(Object parent, int index) {
		TargetTreeNode tgtNode = (TargetTreeNode)parent;
		// Root children are [origin, activeScreen, screenRoot] with an origin, or [activeScreen,
		// screenRoot] without one. screenRoot is present only when other screens exist. Example:
		// with an origin and no other screens, index 2 matches nothing and the method falls
		// through to return null.
		if(tgtNode.type.equals("tree_root")) {
			if(origin != null) {
				if(index == 0) return origin;
				else if(index == 1) return activeScreen;
				else if(index == 2 && !otherScreens.isEmpty()) return screenRoot;
			}
			
			else {
				if(index == 0) return activeScreen;
				else if(index == 1 && !otherScreens.isEmpty()) return screenRoot;
			}
		}
		
		else if(tgtNode.type.equals("tree_otherscreens")) {
			// Other-screen nodes are made once per name and then served from the screens map.
			Screen scr = otherScreens.get(index);
			
			if(!screens.containsKey(scr.getScreenName())) {
				TargetTreeNode scrNode = new TargetTreeNode("Screen", scr.getScreenName(), true, false, screenIcon, null, false);
				screens.put(scrNode.name, scrNode);
			}
			
			return screens.get(scr.getScreenName());
		}
		
		else if(tgtNode.isScreen && tgtNode.activeScreen) {
			// Each layer is wrapped in a node whose obj is the layer cast to Widget, so its own
			// children are resolved by the widget branch below.
			List<Layer> layers = _screen.Layer().getList();
			
			if(!objs.containsKey(layers.get(index).getName())) {
				TargetTreeNode layerNode = new TargetTreeNode(layers.get(index).getType(), layers.get(index).getName(), false, false, new ImageIcon(layers.get(index).getFactory().getIcon()), (Widget)layers.get(index), true);
				objs.put(layerNode.name, layerNode);
			}
			
			return objs.get(layers.get(index).getName());
		}
		
		else if(tgtNode.obj != null) {

			// Child of a widget node. A node is created only if no cached node with that child's
			// name exists.
			if(!objs.containsKey(((Widget)tgtNode.obj.getChildren().get(index)).getName())) {
				TargetTreeNode objNode = new TargetTreeNode(((Widget)tgtNode.obj.getChildren().get(index)).getType(),
						((Widget)tgtNode.obj.getChildren().get(index)).getName(),
						false, false, new ImageIcon(((Widget)tgtNode.obj.getChildren().get(index)).getFactory().getIcon()),
						(Widget)tgtNode.obj.getChildren().get(index), true);
				objs.put(objNode.name, objNode);
			}
			
			return objs.get(((Widget)tgtNode.obj.getChildren().get(index)).getName());
		}
		
		return null;
	}

	@Override
	public int getChildCount(Object parent) {
		TargetTreeNode tgtNode = (TargetTreeNode)parent;
		if(tgtNode.type.equals("tree_root")) {
			if(origin != null) {
				// The counts mirror getChild. Example: with an origin and at least one other
				// screen the root has 3 children, and with neither it has 1.
				if(otherScreens.isEmpty()) return 2;
				else return 3;
			} else {
				if(otherScreens.isEmpty()) return 1;
				else return 2;
			}
		}
		
		else if(tgtNode.type.equals("tree_otherscreens")) {
			// All screens minus the active one.
			return ScreenManager.getScreenCount() - 1;
		}
		
		else if(tgtNode.activeScreen) {
			return _screen.Layer().getList().size();
		}
		
		else if(tgtNode.obj != null) {
			return tgtNode.obj.getNumChildren();
		}
		
		return 0;
	}

	@Override
	public boolean isLeaf(Object node) {
		TargetTreeNode tgtNode = (TargetTreeNode)node;
		
		// The origin is always a leaf, so its widget's children are never listed.
		if(tgtNode.origin) return true;
		
		// Screens other than the active one, matched by name, are leaves and never expand.
		if(tgtNode.type.equals("Screen") && !tgtNode.name.equals(_screen.getScreenName())) return true;
		
		if(tgtNode.obj != null && tgtNode.obj.getChildren().isEmpty()) {
			return true;
		}
		
		return false;
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		TargetTreeNode parentNode = (TargetTreeNode)parent;
		TargetTreeNode childNode = (TargetTreeNode)child;
		
		// Returns the same indices that getChild hands out for the root's children.
		if(parentNode.type.equals("tree_root")) {
			if(origin != null) {
				if(childNode.origin) return 0;
				else if(childNode.activeScreen) return 1;
				else if(childNode.type.equals("tree_otherscreens")) return 2;
			}
			
			else {
				if(childNode.activeScreen) return 0;
				else if(childNode.type.equals("tree_otherscreens")) return 1;
			}
		}
		
		else if(parentNode.type.equals("tree_otherscreens")) {
			// Linear search of the snapshot by screen name. Its position matches the index used by
			// getChild.
			for(int i = 0; i < otherScreens.size(); i++) {
				Screen scr = otherScreens.get(i);
				
				if(scr.getScreenName().equals(childNode.name)) return i;
			}
		}
		
		else if(childNode.obj != null) {

			// Layer position is found by identity in the active screen's layer list.
			if(parentNode.isScreen && parentNode.activeScreen) return _screen.Layer().getList().indexOf(childNode.obj);
			if(parentNode.obj != null) return parentNode.obj.getChildIndex(childNode.obj);
		}
		
		// Any parent and child pair not matched above yields 0.
		return 0;
	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		_listeners.add(l);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		_listeners.remove(l);
	}

	/**
	 * Fires treeStructureChanged with the root as the path, so listeners reload the whole tree.
	 * Nodes already in the caches are reused afterwards.
	 */
	public void update() {
		TreeModelEvent e = new TreeModelEvent(this, new Object[] {getRoot()});
		Iterator<TreeModelListener> lstnrItr = _listeners.iterator();
		while(lstnrItr.hasNext()) {
			TreeModelListener l = lstnrItr.next();
			l.treeStructureChanged(e);
		}
	}
}
