package com.microchip.mhgc.asset.assettree;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.utils.gac.Folder;
import com.microchip.utils.gac.FolderTreeItem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree over one asset folder tree of the asset library (images or strings): folders first, then
 * the items of each folder. A folder's expanded flag follows the tree, and the item under the
 * mouse is the highlighted object.
 */
@SuppressWarnings("serial")
public class AssetTree extends JTree {

    /**
     * Reads the folder tree live from the asset state; update() tells the tree it changed.
     */
    public static class AssetTreeModel implements TreeModel {

        private final Folder.ItemType type;
        private final List<TreeModelListener> listeners = new ArrayList<>();
        /**
         * The AssetTree constructor sets this right after creating the model. update() needs it.
         */
        AssetTree tree;

        AssetTreeModel(Folder.ItemType type) {
            this.type = type;
        }

        @Override
        public Object getRoot() {
            // The root is fetched on every call, so the tree always shows the state's current
            // folder tree.
            return AssetManager.getState().getTreeRoot(type);
        }

        @Override
        public Object getChild(Object parent, int index) {
            // Child indices list the folders first, then the assets. With 2 folders and 3 assets,
            // index 2 is asset 0.
            Folder fld = (Folder) parent;
            int folders = fld.getFolders().size();
            return index < folders ? fld.getFolders().get(index) : fld.getAssets().get(index - folders);
        }

        @Override
        public int getChildCount(Object parent) {
            // Assets have no children. getIndexOfChild and find call this on them too.
            if (!(parent instanceof Folder))
                return 0;
            return ((Folder) parent).getFolders().size() + ((Folder) parent).getAssets().size();
        }

        @Override
        public boolean isLeaf(Object node) {
            // Any folder, even an empty one, is a non-leaf, so it can be expanded.
            return !(node instanceof Folder);
        }

        @Override
        public void valueForPathChanged(TreePath path, Object newValue) {
        }

        @Override
        public int getIndexOfChild(Object parent, Object child) {
            // Children are matched by identity, not equals.
            for (int i = 0; i < getChildCount(parent); i++)
                if (getChild(parent, i) == child)
                    return i;
            return -1;
        }

        @Override
        public void addTreeModelListener(TreeModelListener l) {
            listeners.add(l);
        }

        @Override
        public void removeTreeModelListener(TreeModelListener l) {
            listeners.remove(l);
        }

        /**
         * Reloads the whole tree and reapplies the folders' expanded flags; the selection is lost.
         */
        public void update() {
            // A structure change at the root reloads the whole tree. The JTree resets its
            // expansion, so the flags are reapplied after it.
            TreeModelEvent evt = new TreeModelEvent(this, new Object[] {getRoot()});
            // The listeners are iterated over a copy, so one may unregister while being notified.
            for (TreeModelListener l : new ArrayList<>(listeners))
                l.treeStructureChanged(evt);
            tree.updateTreeExpansion();
        }

        /**
         * Reloads the tree and selects again the items that were selected.
         */
        public void updateNonDestructive() {
            // The selection is taken before update() loses it. It is restored by identity, and
            // objects that are gone are skipped.
            List<Object> selected = tree.getSelectedObjects();
            update();
            for (Object obj : selected) {
                TreePath path = tree.findObject(obj);
                if (path != null)
                    tree.addSelectionPath(path);
            }
        }
    }

    private Object highlighted;

    public AssetTree(Folder.ItemType type) {
        super(new AssetTreeModel(type));
        // This must be set before the model's update() is ever called.
        getModel().tree = this;
        getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        // The folders' expanded flags follow the user, so update() can restore the same view.
        addTreeExpansionListener(new TreeExpansionListener() {
            @Override
            public void treeExpanded(TreeExpansionEvent e) {
                ((Folder) e.getPath().getLastPathComponent()).expanded = true;
            }

            @Override
            public void treeCollapsed(TreeExpansionEvent e) {
                ((Folder) e.getPath().getLastPathComponent()).expanded = false;
            }
        });
        MouseAdapter hover = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                TreePath path = getPathForLocation(e.getX(), e.getY());
                // Off any row, the path is null and the highlight is cleared.
                setHighlightedObject(path == null ? null : path.getLastPathComponent());
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setHighlightedObject(null);
            }
        };
        addMouseListener(hover);
        addMouseMotionListener(hover);
    }

    @Override
    public AssetTreeModel getModel() {
        return (AssetTreeModel) super.getModel();
    }

    private void setHighlightedObject(Object obj) {
        // The tree repaints only when the hovered object changes, not on every mouse move.
        if (obj != highlighted) {
            highlighted = obj;
            repaint();
        }
    }

    public Object getHighlightedObject() {
        return highlighted;
    }

    /**
     * The selected folders and items, in selection order.
     */
    public List<Object> getSelectedObjects() {
        List<Object> objs = new ArrayList<>();
        TreePath[] paths = getSelectionPaths();
        if (paths != null)
            for (TreePath path : paths)
                objs.add(path.getLastPathComponent());
        return objs;
    }

    /**
     * The one selected folder or item, or null when none or several are selected.
     */
    public FolderTreeItem getSelectedItem() {
        List<Object> objs = getSelectedObjects();
        return objs.size() == 1 ? (FolderTreeItem) objs.get(0) : null;
    }

    /**
     * The path from the root to a folder or item, or null if the tree does not hold it.
     */
    public TreePath findObject(Object obj) {
        return find(new TreePath(getModel().getRoot()), obj);
    }

    /**
     * This is a depth-first search by identity that returns the first match.
     */
    private TreePath find(TreePath path, Object obj) {
        Object node = path.getLastPathComponent();
        if (node == obj)
            return path;
        for (int i = 0; i < getModel().getChildCount(node); i++) {
            TreePath found = find(path.pathByAddingChild(getModel().getChild(node, i)), obj);
            if (found != null)
                return found;
        }
        return null;
    }

    public void selectObject(Object obj) {
        TreePath path = findObject(obj);
        if (path != null) {
            setSelectionPath(path);
            scrollPathToVisible(path);
        }
    }

    /**
     * Expands the root and every folder whose expanded flag is set (below expanded folders),
     * and collapses the others.
     */
    public void updateTreeExpansion() {
        expandFolders(new TreePath(getModel().getRoot()));
    }

    private void expandFolders(TreePath path) {
        Folder fld = (Folder) path.getLastPathComponent();
        // The root is always expanded. A collapsed folder is not descended into, so its subfolders
        // are left as they are.
        if (fld.getParent() != null && !fld.expanded) {
            collapsePath(path);
            return;
        }
        expandPath(path);
        for (Folder child : fld.getFolders())
            expandFolders(path.pathByAddingChild(child));
    }
}
