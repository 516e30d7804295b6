/*
 * A Swing tree that shows one MacroScreenTreeNode per screen under a hidden root. Macro rows are
 * edited through MacroTreeEditor's checkbox and drawn by MacroTreeRenderer. The tree subscribes to
 * ScreenManager, and any change to the screen set, names, order or list rebuilds every screen node
 * and reloads the whole model; widget, event and macro notifications are ignored here. Callers
 * that change a single node report it through nodeUpdated or nodeStructureUpdated instead. Editing
 * is cancelled before a full rebuild so the editor stops referring to nodes that are about to be
 * destroyed.
 */
package com.microchip.mhgc.event.tree;

import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.macro.Macro;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class MacroTree extends JTree implements ScreenManager.Listener, Autoscroll {
	/**
	 * Width in pixels of the band at each edge of the visible area where a drag scrolls the tree;
	 * both autoscroll methods use it.
	 */
	private int margin = 12;
	/**
	 * Widget drawn as highlighted; it is changed only through setHighlightedObject, which repaints
	 * on change.
	 */
	private Widget _highlightedObject;
	
	DefaultTreeModel model;
	MacroTreeEditor editor;
	DefaultMutableTreeNode root;
	public MacroTree() {
		setRootVisible(false);
		setShowsRootHandles(true);
		setEditable(true);
		
		root = new DefaultMutableTreeNode();
		// The root is filled before the model wraps it, so this first build needs no reload.
		rebuildScreenNodes();
		
		model = new DefaultTreeModel(root);
		setModel(model);
		editor = new MacroTreeEditor();
		setCellEditor(editor);
		
		setUI(new EventTreeUI());
		setCellRenderer(new MacroTreeRenderer());
		// Only one row can be selected at a time.
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		addMouseListener(new MouseListener() {
			// Clear selection if clicking in empty area
			@Override
			public void mouseClicked(MouseEvent e) {
				// getClosestRowForLocation returns -1 when there are no rows, getRowBounds then
				// gives null, and the click is ignored.
				int row = getClosestRowForLocation(e.getX(), e.getY());
				Rectangle rect = getRowBounds(row);
				if(rect == null) return;
				// A click beside or below the closest row lands outside its bounds and clears the
				// selection.
				if(!rect.contains(e.getPoint())) {
					clearSelection();
				}
			}
			@Override
			public void mousePressed(MouseEvent e) {}
			@Override
			public void mouseReleased(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
		});
		
		// Tell when nodes expand or collapse
		addTreeExpansionListener(new TreeExpansionListener() {

			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				Object obj = event.getPath().getLastPathComponent();
				if(obj instanceof Widget) {
					Widget baseobj = (Widget)obj;
					baseobj.setExpanded(true);
				}
			}

			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				Object obj = event.getPath().getLastPathComponent();
				if(obj instanceof Widget) {
					Widget baseobj = (Widget)obj;
					baseobj.setExpanded(false);
				}
			}
		});
		_highlightedObject = null;
		
		ScreenManager.addListener(this);
	}
	
	/**
	 * Returns the field so callers get a DefaultTreeModel without a cast.
	 */
	@Override
	public DefaultTreeModel getModel(){
		return model;
	}
	
	// Auto scroll with dragging
	@Override
	public Insets getAutoscrollInsets() {
		// Each inset is the distance from the tree's edge to the visible parent's edge plus
		// margin, so the scroll band follows what is shown rather than the whole tree. Example:
		// tree y -300 and parent y 0 give a top inset of 0 - (-300) + 12 = 312.
		Rectangle outer = getBounds();
		Rectangle inner = getParent().getBounds();
		return new Insets(inner.y - outer.y + margin, inner.x - outer.x + margin,
				outer.height -inner.height - inner.y + outer.y + margin,
				outer.width - inner.width - inner.x + outer.x + margin);
	}
	
	@Override
	public void autoscroll(Point p) {
		// Gives -1 when the point is not on a row.
		int realrow = getRowForLocation(p.x, p.y);
		Rectangle outer = getBounds();
		// p.y + outer.y is the point's distance from the visible top while the tree is scrolled
		// inside its parent. Within margin, the previous row (never below 0) is revealed;
		// otherwise the next row (never past the last). Example: outer.y -200 and p.y 205 give 5,
		// so at row 7 row 6 is scrolled to.
		realrow = (p.y + outer.y <= margin ?
				realrow < 1 ? 0 : realrow - 1 : (realrow < (getRowCount() - 1) ? realrow + 1 : realrow));
		scrollRowToVisible(realrow);
	}
	
	@Override
	public void paintComponent(Graphics g){
		super.paintComponent(g);
	}
	
	void setHighlightedObject(Widget obj){
		// The identity check skips the repaint when the same widget is set again.
		if(_highlightedObject == obj) return;
		_highlightedObject = obj;
		repaint();
	}
	
	Widget getHighlightedObject(){
		return _highlightedObject;
	}
	
	public void rebuild() {
		// Cancel first so the editor drops its macro node before the nodes are destroyed and
		// replaced.
		editor.cancelCellEditing();
		rebuildScreenNodes();
		model.reload();
	}
	
	/**
	 * Used for changes under one screen node that were made outside the tree model.
	 */
	public void nodeStructureUpdated(MacroScreenTreeNode node) {
		model.nodeStructureChanged(node);
	}
	
	public void nodeUpdated(MacroNode node) {
		model.nodeChanged(node);
	}
	
	// From ScreenManager.Listener
	@Override
	public void screenAdded(Screen screen) {
		// Nodes are rebuilt from the full screen list rather than patched, and reload makes the
		// tree re-read its whole structure, which also collapses the screen nodes.
		rebuildScreenNodes();
		model.reload();
	}

	@Override
	public void screenRemoved(Screen screen) {
		rebuildScreenNodes();
		model.reload();
	}

	@Override
	public void screenRenamed(Screen scr, String oldName, String newName) {
		rebuildScreenNodes();
		model.reload();
	}
	
	@Override
	public void activeScreenChanged(Screen screen) {}

	@Override
	public void screenVisibilityChanged(Screen screen) {}

	@Override
	public void screenResolutionChanged(Screen screen) {}

	@Override
	public void screenListReordered() {
		rebuildScreenNodes();
		model.reload();
	}

	@Override
	public void screenPrimaryChanged() {}
	
	@Override
	public void screenExportChanged() {}

	@Override
	public void screenListChanged() {
		rebuildScreenNodes();
		model.reload();
	}

	/**
	 * Widget, event and macro changes do not alter this tree's screen-level structure.
	 */
	@Override
	public void widgetsAdded(Screen scr, List<Widget> wgts) {};
	@Override
	public void widgetsRemoved(Screen scr, List<Widget> wgts) {};
	@Override
	public void widgetRenamed(Screen scr, String oldName, String newName) {};
	@Override
	public void widgetChildrenReordered(Screen scr, Widget wgt) {};
	@Override
	public void eventModified(Screen scr, Event evt) {};
	@Override
	public void macroModified(Screen scr, Macro mac) {};
	@Override
	public void screenLayerStateChanged() {};
	
	public void refresh() {
		// Besides repainting, this refreshes the open editor's macro name and colour.
		repaint();
		if(editor.box != null)
			editor.revalidate();
	}
	
	/**
	 * Declared final so the call from the constructor cannot reach a subclass override.
	 */
	public final void rebuildScreenNodes() {
		// Each old screen node is destroyed before it is removed; taking index 0 each time empties
		// the root whatever its size.
		while(root.getChildCount() > 0) {
			MacroScreenTreeNode node = (MacroScreenTreeNode)root.getChildAt(0);
			node.destroy();
			root.remove(0);
		}
		
		// The order of the screen list becomes the row order.
		for(Screen scr : ScreenManager.getScreenList()) {
			MacroScreenTreeNode node = new MacroScreenTreeNode(scr, this);
			root.add(node);
		}
	}
}
