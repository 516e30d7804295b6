package com.microchip.mhgc.widget.tree;

import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.widget.Widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The Widget data model view.
 */
public class WidgetTreeModel implements TreeModel
{
    private final Screen _screen;
    private final List<TreeModelListener> _listeners;
    
    /**
     * Stays false only while updateNonDestructive fires its events, so selection changes caused by
     * the rebuild can be told apart.
     */
    boolean selectionUpdatesEnabled = true;
    
    /**
     * Constructor for the TreeModel.
     * @param scr - The screen to show widgets for.
     */
    public WidgetTreeModel(Screen scr)
    {
        _listeners = new ArrayList<>();
        _screen = scr;
        selectionUpdatesEnabled = true;
    }
    
    /**
     * Gets the root node for the tree.
     * @return the screen name, used as the root node
     */
    @Override
    public Object getRoot() 
    {
        // The root is the screen name string; every other node is a Widget, which is why the
        // methods below test for String.
        return _screen.getScreenName();
    }

    /**
     * Gets the child of the parent widget at a specific index.
     * @param parent
     * @param index
     * @return 
     */
    @Override
    public Object getChild(Object parent, int index) 
    {
        // if we select the screen, we want the layers
        if (parent instanceof String)
        {
            // The screen root's children are its layers, in layer-list order.
            return _screen.Layer().getList().get(index);
        }
        
        Widget obj = (Widget)parent;
        return obj.getChildren().get(index);
    }

    /**
     * Returns the number of children the parent widget has.
     * @param parent
     * @return 
     */
    @Override
    public int getChildCount(Object parent)
    {
        if (parent instanceof String)
        {
            return _screen.Layer().getList().size();
        }
        
        Widget obj = (Widget)parent;
        return obj.getChildren().size();
    }

    /**
     * Returns true if the node has no children.
     * @param node
     * @return 
     */
    @Override
    public boolean isLeaf(Object node) 
    {
        // screen is never leaf
        if (node instanceof String)
            return false;
        
        Widget obj = (Widget)node;
        return obj.getChildren().isEmpty();
    }

    /**
     * Editing values through the tree is not supported.
     * @param path
     * @param newValue 
     */
    @Override
    public void valueForPathChanged(TreePath path, Object newValue) 
    {

    }

    /**
     * Returns the index of the child in parent.
     * @param parent
     * @param child
     * @return 
     */
    @Override
    public int getIndexOfChild(Object parent, Object child)
    {
        if (parent instanceof String)
        {
            // Under the root this returns the layer's index in the layer list.
            return _screen.Layer().getList().indexOf(child);
        }
        
        Widget obj = (Widget)parent;
        // Returns -1 when the child is not under this parent, as TreeModel requires.
        return obj.getChildren().indexOf(child);
    }

    /**
     * Adds the specified listener.
     * @param l 
     */
    @Override
    public void addTreeModelListener(TreeModelListener l)
    {
        _listeners.add(l);
    }

    /**
     * Removes a tree model listener.
     * @param l 
     */
    @Override
    public void removeTreeModelListener(TreeModelListener l) 
    {
        _listeners.remove(l);
    }
    
    /**
     * Updates the tree data model.
     */
    public void update()
    {        
        // fire a structure change event to the tree if we update
        TreeModelEvent e = new TreeModelEvent(this, new Object[]{this.getRoot()});
        
        Iterator<TreeModelListener> lstnrItr = _listeners.iterator();
        while (lstnrItr.hasNext())
        {
            TreeModelListener l = lstnrItr.next();
            l.treeStructureChanged(e);
        }
        
        SelectionManager.refresh();
    }
    
    /**
     * Same as update, but with selectionUpdatesEnabled cleared while listeners run; the flag is
     * set again before the selection is refreshed.
     */
    public void updateNonDestructive()
    {        
        // fire a structure change event to the tree if we update
        TreeModelEvent e = new TreeModelEvent(this, new Object[]{this.getRoot()});
        
        selectionUpdatesEnabled = false;
        
        Iterator<TreeModelListener> lstnrItr = _listeners.iterator();
        while (lstnrItr.hasNext())
        {
            TreeModelListener l = lstnrItr.next();
            l.treeStructureChanged(e);
        }
        
        selectionUpdatesEnabled = true;
        SelectionManager.refresh();
    }
}
