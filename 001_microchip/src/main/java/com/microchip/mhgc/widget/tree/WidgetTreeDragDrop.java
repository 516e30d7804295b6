/*
 * Makes a WidgetTree both a drag source and a drop target, and only move actions are accepted. The
 * source packs the selected widgets, leaving out layers, into a WidgetTreeTransferable after
 * passing them through Widget.trimToAncestors. The target reads that list back on every dragOver
 * and on drop, and accepts only when the pointer is over a Widget that is not a descendant of the
 * dragged widgets. An accepted drop moves the list under the target with addChildren. Both sides
 * share the tree's highlighted object: the target's dragOver and drop set it to the candidate, and
 * the source clears it on exit, on non-move actions and when the drag ends.
 */
package com.microchip.mhgc.widget.tree;

import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.widget.Widget;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Handles DnD on the tree
 */
public class WidgetTreeDragDrop 
{
    TreeDragSource ds;
    TreeDropTarget dt;
        
    WidgetTree tree;
    
    public WidgetTreeDragDrop(WidgetTree tree)
    {
        this.tree = tree;
        
        // Building both helpers is enough to register them, because the recognizer and the
        // DropTarget attach themselves to the tree when they are created.
        ds = new TreeDragSource(tree, DnDConstants.ACTION_MOVE);
        dt = new TreeDropTarget(tree);
    }

    class TreeDragSource implements DragSourceListener, DragGestureListener 
    {
        DragSource source;
        DragGestureRecognizer recognizer;
        WidgetTreeTransferable transferable;
        DefaultMutableTreeNode oldNode;
        WidgetTree sourceTree;

        public TreeDragSource(WidgetTree tree, int actions) 
        {
            sourceTree = tree;
            source = new DragSource();
            // The default recognizer calls dragGestureRecognized when the user starts a move-type
            // drag on the tree.
            recognizer = source.createDefaultDragGestureRecognizer(sourceTree, actions, this); 
        }

        @Override
        public void dragGestureRecognized(DragGestureEvent dge) 
        {
            
            TreePath[] paths = sourceTree.getSelectionPaths();
            List<Widget> objs = new ArrayList<>();
            // With no selection no drag is started.
            if(paths == null)
                return;
            for(TreePath path : paths)
            {
                Object node = path.getLastPathComponent();
                if(!(node instanceof Widget))
                    continue;
                Widget obj = (Widget)node;
                // Layers are never dragged, so they can only act as drop targets.
                if(!(obj instanceof Layer))
                {
                    objs.add(obj);
                }
            }
            
            Widget.trimToAncestors(objs);
            
            // If only layers were selected the list is empty and the drag still starts, but the
            // target's empty-list check rejects every drop.
            transferable = new WidgetTreeTransferable(objs);
                   
            source.startDrag(dge, Cursor.getDefaultCursor(), transferable, this);
        }

        @Override
        public void dragEnter(DragSourceDragEvent dsde) 
        {
            // The bit test fails for any action without the move bit; for example, ACTION_COPY (1)
            // & ACTION_MOVE (2) is 0, which shows the no-drop cursor and clears the highlight.
            if ((dsde.getDropAction() & DnDConstants.ACTION_MOVE) != 0) 
            {
                dsde.getDragSourceContext().setCursor(Cursor.getDefaultCursor());
            } 
            else 
            {
                dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
                tree.setHighlightedObject(null);
            }        
        }

        @Override
        public void dragExit(DragSourceEvent dse) 
        {
            dse.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
            tree.setHighlightedObject(null);
        }

        @Override
        public void dragOver(DragSourceDragEvent dsde) 
        {
            if ((dsde.getDropAction() & DnDConstants.ACTION_MOVE) != 0) 
            {
                dsde.getDragSourceContext().setCursor(Cursor.getDefaultCursor());
            } 
            else 
            {
                dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
                tree.setHighlightedObject(null);
            }
        }

        @Override
        public void dropActionChanged(DragSourceDragEvent dsde) {}

        @Override
        public void dragDropEnd(DragSourceDropEvent dsde) 
        {
            // Clears the highlight whether the drop succeeded or not.
            tree.setHighlightedObject(null);
            tree.repaint();
        }
    }
    
    class TreeDropTarget implements DropTargetListener 
    {
        DropTarget target;
        WidgetTree targetTree;
        
        public TreeDropTarget(WidgetTree tree) 
        {
            targetTree = tree;
            // Creating the DropTarget registers this listener on the tree component.
            target = new DropTarget(targetTree, this);
        }
        
        private Widget getNodeForEvent(DropTargetDragEvent dtde) 
        {
            Point p = dtde.getLocation();
            DropTargetContext dtc = dtde.getDropTargetContext();
            JTree tree = (JTree) dtc.getComponent();
            TreePath path = tree.getPathForLocation(p.x, p.y);
            
            // no row under the pointer
            if (path == null)
                return null;
            
            Object node = path.getLastPathComponent();
            return node instanceof Widget ? (Widget)node : null;
        }

        @Override
        public void dragEnter(DropTargetDragEvent dtde) 
        {            
            // Entry is always rejected, and acceptance is decided on the following dragOver
            // events.
            dtde.rejectDrag();
        }
        
        /**
         * Gets a list of Widget object from a Transferable, determined by 
         * the TreeTransferable's data flavor.
         * @param trans
         * @return 
         */
        private List<Widget> getObjectListFromTransferable(Transferable trans)
        {
            Object data = null;
            List<Widget> list = null;
            
            try
            {
                // A drag that carries some other flavor, such as one from outside this tree,
                // throws here and yields null, which the callers reject.
                data = trans.getTransferData(WidgetTreeTransferable.OBJECT_TREE_DATA_FLAVOR);
            }
            catch (UnsupportedFlavorException | IOException ex)
            {
                return null;
            }
            
            if(data != null)
            {
                // The cast relies on the custom flavor carrying a List<Widget>.
                list = (List<Widget>)data;
            }
            else
            {
                return null;
            }
            
            return list;
        }
        
        /**
         * Determines if the object list is a valid drop target.
         * @param target
         * @param objs
         * @return 
         */
        private boolean isValidDropTarget(Widget target, List<Widget> objs)
        {
            if(Widget.isDescendantOf(target, objs))
            {
                // dropping onto a descendant of the dragged widgets would create a cycle
                return false;
            }    
            
            return true;
        }

        @Override
        public void dragOver(DropTargetDragEvent dtde) 
        {          
            Widget obj = getNodeForEvent(dtde);
            // Rejects empty space and the root row, whose node is the screen-name String rather
            // than a Widget.
            if (obj == null) 
            {
                dtde.rejectDrag();
                return;
            }
            
            // The list is read again and the target re-checked on every dragOver, because the
            // pointer may have moved onto a different row.
            List<Widget> list = getObjectListFromTransferable(dtde.getTransferable());

            if(list == null || list.isEmpty())
            {
                dtde.rejectDrag();
                return;
            }
            
            if(isValidDropTarget(obj, list)) 
            {
                dtde.acceptDrag(DnDConstants.ACTION_MOVE);
                dtde.acceptDrag(dtde.getDropAction());
                // Highlights the candidate target; the setter repaints only when the target
                // changes.
                tree.setHighlightedObject(obj);
            } 
            else 
            {
                dtde.rejectDrag();
            }
        }
      
        @Override
        public void dragExit(DropTargetEvent dte) {}

        @Override
        public void dropActionChanged(DropTargetDragEvent dtde) {}    
        
        private Widget getDropNodeForEvent(DropTargetDropEvent dtde) 
        {
            Point p = dtde.getLocation();
            DropTargetContext dtc = dtde.getDropTargetContext();
            JTree tree = (JTree) dtc.getComponent();
            TreePath path = tree.getPathForLocation(p.x, p.y);
            
            // no row under the pointer
            if (path == null)
                return null;
            
            Object node = path.getLastPathComponent();
            return node instanceof Widget ? (Widget)node : null;
        }

        @Override
        public void drop(DropTargetDropEvent dtde) 
        {        
            // Same lookup as getNodeForEvent, but for the drop event type.
            Widget obj = getDropNodeForEvent(dtde);
            if (obj == null) 
            {
                dtde.rejectDrop();
                return;
            }
            
            List<Widget> list = getObjectListFromTransferable(dtde.getTransferable());

            if(list == null || list.isEmpty())
            {
                dtde.rejectDrop();
                return;
            }
            
            // Repeats the dragOver check at drop time, so a drop onto a descendant of a dragged
            // widget is refused even if an earlier dragOver accepted some other row.
            if(isValidDropTarget(obj, list)) 
            {
                dtde.acceptDrop(DnDConstants.ACTION_MOVE);
                dtde.acceptDrop(dtde.getDropAction());
                tree.setHighlightedObject(obj);
            } 
            else 
            {
                dtde.rejectDrop();
                return;
            }
            
            // make the change
            obj.addChildren(list, true);
            
            dtde.acceptDrop(dtde.getDropAction());
            // Reports success, so the source's dragDropEnd gets a successful completion.
            dtde.dropComplete(true);
            
            // Clears the highlight once the dragged widgets have been moved under their new
            // parent.
            tree.setHighlightedObject(null);         
            tree.repaint();
        }
    }
}
