/*
 * A Swing JTree that lists a screen's widgets, with its own UI, cell renderer and selection model,
 * plus keyboard, mouse and expansion listeners. Backspace or Delete deselects the selected widgets
 * and then removes them from the active screen, while Escape only deselects them. Expanding or
 * collapsing a row writes the state into that Widget's expanded flag, and updateTreeExpansion
 * reads those flags back into the tree. Drag and drop is handled by WidgetTreeDragDrop, which sets
 * and clears the highlighted widget through the package-private setter. Autoscroll moves the view
 * one row toward the pointer while it is near the edges.
 */
package com.microchip.mhgc.widget.tree;

import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.widget.Widget;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

/**
 * The GUI for the Widget tree view.
 */
public class WidgetTree extends JTree implements Autoscroll
{
    /**
     * Holds the drag-and-drop handler built at the end of the constructor, which registers this
     * tree as both drag source and drop target.
     */
    WidgetTreeDragDrop dnd;
    
    /**
     * Pixels added to each autoscroll inset, and also the distance from the visible top edge
     * within which autoscroll moves up instead of down.
     */
    private int margin = 12;
        
    /**
     * Drop target currently under the pointer during a drag, or null when there is none.
     */
    private Widget _highlightedObject;
    
    public WidgetTree()
    {
        this.setUI(new WidgetTreeUI());
        this.setCellRenderer(new WidgetTreeRenderer());
        this.setSelectionModel(new WidgetTreeSelectionModel());
           
        this.addKeyListener(new KeyListener() 
        {
            @Override
            public void keyTyped(KeyEvent e) {}

            @Override
            public void keyPressed(KeyEvent e)
            {
                // Backspace is matched by key code, and Delete by comparing the typed character
                // with VK_DELETE's value.
                if((e.getKeyCode() == KeyEvent.VK_BACK_SPACE) || (e.getKeyChar() == KeyEvent.VK_DELETE))
                {
                    // Works on a copy, so the list passed to deselectWidgets and removeWidgets
                    // stays the same whatever those calls do to the selection manager's own list.
                    List<Widget> selectedObjs = new ArrayList<>(SelectionManager.getSelectedWidgets());
                    if(!selectedObjs.isEmpty())
                    {
                        // Deselects first, so the selection no longer holds widgets that are about
                        // to be removed.
                        SelectionManager.deselectWidgets(selectedObjs);
                        ScreenManager.getActiveScreen().Widget().removeWidgets(selectedObjs);
                        e.consume();
                    }
                }
                else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                {
                    List<Widget> selectedObjs = new ArrayList<>(SelectionManager.getSelectedWidgets());
                    if(!selectedObjs.isEmpty())
                    {
                        SelectionManager.deselectWidgets(selectedObjs);
                        e.consume();
                    }
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {}    
        });
        
        this.addMouseListener(new MouseListener() 
        {
            @Override
            public void mouseClicked(MouseEvent e) 
            {
                //determine the row that's closest to e
                int row = getClosestRowForLocation(e.getX(),e.getY());
                // With no rows the closest row is -1 and getRowBounds returns null, so a click on
                // an empty tree does nothing.
                Rectangle rect = getRowBounds( row );

                // a click outside the bounds of the closest row clears the selection
                if ( rect != null && !rect.contains(e.getPoint()) ) 
                {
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
        
        this.addTreeExpansionListener(new TreeExpansionListener() 
        {

            @Override
            public void treeExpanded(TreeExpansionEvent event) 
            {               
                Object obj = event.getPath().getLastPathComponent();
                if(obj instanceof Widget)
                {
                    Widget baseobj = (Widget)obj;
                    baseobj.setExpanded(true);
                }
            }

            @Override
            public void treeCollapsed(TreeExpansionEvent event) 
            {
                Object obj = event.getPath().getLastPathComponent();
                if(obj instanceof Widget)
                {
                    Widget baseobj = (Widget)obj;
                    baseobj.setExpanded(false);
                }
            }
        });
        
        dnd = new WidgetTreeDragDrop(this);
        this._highlightedObject = null;
    }
    
    @Override
    public Insets getAutoscrollInsets()
    {
        Rectangle outer = getBounds();
        Rectangle inner = getParent().getBounds();
        // Each inset is the gap between the tree's bounds and its parent's visible area, plus
        // margin. For example, with the tree scrolled to outer.y = -100 and inner.y = 0, the top
        // inset is 0 + 100 + 12 = 112, which is 12 pixels below the visible top in tree
        // coordinates.
        return new Insets(inner.y - outer.y + margin, inner.x - outer.x + margin, 
                outer.height - inner.height - inner.y + outer.y + margin,
                outer.width - inner.width - inner.x + outer.x + margin);
    }

    @Override
    public void autoscroll(Point p)
    {
        // Returns -1 when p is not on a row. Scrolling up then clamps to row 0, and scrolling down
        // turns -1 into 0.
        int realrow = getRowForLocation(p.x, p.y);
        Rectangle outer = getBounds(); 
        // Is scrolling necessary?
        if (p.y + outer.y <= margin)
        { 
            // Scroll up
            if (realrow < 1) 
                realrow = 0;
            else 
                realrow--;
        } 
        else 
        { // Scroll down
            if (realrow < (getRowCount() - 1))
                realrow++;
        }

        scrollRowToVisible(realrow);
    }
       
    @Override
    public void paintComponent(Graphics g) 
    {
      super.paintComponent(g);
    }
    
    public void updateTreeExpansion()
    {
        // bail if we don't have a model, we can't do anything
        if ( getModel() == null )
            return;
        
        // The root is the screen name String, and its direct children are taken to be Widgets.
        String root = (String)getModel().getRoot();
        TreePath rootPath = new TreePath(root);
        
        
        for (int i = 0; i < getModel().getChildCount(root); i++)
        {
            Widget obj = (Widget)getModel().getChild(root, i);
            TreePath childPath = rootPath.pathByAddingChild(obj);
            expandAll( childPath );
        }
    }
    
    /**
     * Walks the subtree post-order and applies each node's stored flag. Swing's expandPath also
     * opens a path's ancestors, so the parents are handled after their children and a collapsed
     * parent's own flag wins.
     */
    private void expandAll( TreePath path )
    {
        Widget node = (Widget)path.getLastPathComponent();
        
        for ( Widget child : node.getChildren() )
        {
            TreePath childPath = path.pathByAddingChild(child);
            expandAll(childPath);
        }
        
        if ( node.getExpanded() == true )
            expandPath(path);
        else
            collapsePath(path);
    }

    /**
     * Returns early when the value is unchanged, so the repeated calls from dragOver do not
     * repaint on every event.
     */
    void setHighlightedObject(Widget obj) 
    { 
        if (_highlightedObject == obj)
            return;
        
        _highlightedObject = obj;
        repaint();
    }
    
    Widget getHighlightedObject() { return _highlightedObject; }
}
