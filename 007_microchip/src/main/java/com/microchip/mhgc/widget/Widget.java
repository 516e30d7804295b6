/*
 * Keeps one node of an editable widget tree for a screen designer: a parent link, an ordered child
 * list whose order is the drawing order, and a property model built in the constructor. Tree edits
 * and reorders copy the affected child lists before and after the change and add a matching
 * history event. While the widget is reachable from a screen they also notify that screen's widget
 * manager and refresh its tree. Mouse moves and resizes run as startTransform, then translate or
 * scale calls measured from the stored start geometry, then acceptTransform or rejectTransform.
 * Changes travel upward through updateParent, and writeData and readData save and rebuild whole
 * subtrees.
 */
package com.microchip.mhgc.widget;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.property.ObjectProperty;
import com.microchip.mhgc.property.PositionProperty;
import com.microchip.mhgc.property.SchemeProperty;
import com.microchip.mhgc.property.SizeProperty;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.snap.SnapModel;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.widget.manager.WidgetCreator;
import com.microchip.utils.history.HistoryState;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.basetypes.TextProperty;
import com.microchip.utils.property.model.BaseNode;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.SingleNode;
import com.microchip.utils.property.model.Validator;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Abstract base for every widget type; subclasses supply paintObject, getFactory and getType and
 * may add their own data through the read and write hooks. compareTo ranks only siblings, which is
 * what the multi-child reorder methods need when they sort a selection.
 */
public abstract class Widget implements Cloneable, Comparable<Widget>, PropertyModel.Owner {

    /**
     * Border styles held by the borderType property under their enum names; Bevel is the default
     * both on widgets and in the Set Border Type action.
     */
    public static enum BorderType {
        None,
        Line,
        Bevel;
    }

    /**
     * Background styles held by the backgroundType property under their enum names; Fill is the
     * default, and readData maps an older DrawBackground flag onto Fill or None.
     */
    public static enum BackgroundType {
        None,
        Fill,
        Cache;
    }
    
    
    /**
     * Builds a new DefaultWidgetTransformer over a one-element list holding only this widget on
     * every call; nothing is cached.
     */
    public BaseTransformer getTransformer() {
        List<Widget> objs = new ArrayList<>();
        objs.add(this);
        return new DefaultWidgetTransformer(objs);
    }
    
    
    /**
     * Renders this widget alone into an image; each concrete widget type decides the content.
     */
    public abstract BufferedImage paintObject();
    
    
    /**
     * Undo step for one finished move or resize, created by acceptTransform from the geometry
     * saved by startTransform and the geometry at acceptance.
     */
    @SuppressWarnings("PackageVisibleInnerClass")
    private static class DesignerRectObjectTransformEvent extends HistoryState.Event {

        private final Widget _object;
        private final Point _posOld;
        private final Point _posNew;
        private final Dimension _sizeOld;
        private final Dimension _sizeNew;
        
        public DesignerRectObjectTransformEvent(Widget obj, Point posOld, Point posNew, Dimension sizeOld,
                                                Dimension sizeNew) {
            
            // The widget is kept by reference, so undo and redo act on the live object, while the
            // four geometry values below are fresh Point and Dimension copies, so later edits to
            // the caller's objects cannot change what is restored.
            _object = obj;
            _posOld = posOld.getLocation();
            _posNew = posNew.getLocation();
            _sizeOld = sizeOld.getSize();
            _sizeNew = sizeNew.getSize();
        }
        
        /**
         * Nothing to release, as the event owns only copies and a widget reference.
         */
        @Override
        public void destroy() {
        }

        @Override
        public String getType() {
            return "DesignerRectObjectTransformEvent";
        }

        @Override
        public boolean undo() {
            // Position and size are both restored, with the same true flag that setLocation and
            // setSize pass, so one undo reverses a combined move and resize.
            _object.position.set(_posOld, true);
            _object.size.set(_sizeOld, true);
            return true;
        }

        @Override
        public boolean redo() {
            _object.position.set(_posNew, true);
            _object.size.set(_sizeNew, true);
            return true;
        }
    };

    
    /**
     * Null for a root or a detached widget; set and cleared through setParent, and each widget in
     * a parent's children list is expected to point back at that parent here.
     */
    Widget parent;
    
    /**
     * Drawing order: index 0 is painted first and the last entry lies on top, which is why pick
     * walks the list backwards.
     */
    List<Widget> children = new ArrayList<>();
    
    /**
     * Built by createPropertyModel in the constructor and destroyed with the widget; every public
     * property field below is registered in it.
     */
    private PropertyModel propertyModel;
    
    public BooleanProperty locked;
    public BooleanProperty hidden;
    public TextProperty name;
    
    public PositionProperty position;
    public SizeProperty size;
    
    public BooleanProperty enabled;
    public BooleanProperty visible;
    
    public EnumProperty borderType;
    public EnumProperty backgroundType;
    
    public BooleanProperty alphaEnable;
    public IntegerProperty alphaLevel;
    
    public IntegerProperty marginLeft;
    public IntegerProperty marginTop;
    public IntegerProperty marginRight;
    public IntegerProperty marginBottom;
    
    public BooleanProperty localRedraw;
    public BooleanProperty drawOnce;
    public BooleanProperty forceOpaque;
    
    public SchemeProperty scheme;
    
    
    // estimated size in bytes of a widget instance on the target
    private static int memoryUsage = 156;
    
    
    /**
     * The figure comes from the static field shared by all widgets; subclasses can override this
     * to report a different size.
     */
    public int getMemoryUsage() {
        return memoryUsage;
    }
    
    /**
     * Returns an empty description; subclasses can override it to explain their memory figure.
     */
    public String getMemoryDesc() {
        return "";
    }
    
    
    /**
     * Tears down the subtree depth first: each child is destroyed before the list is cleared, then
     * the property model goes. Only this widget's own parent link is cleared; the entry in the
     * parent's children list is left to removeChild or removeChildren.
     */
    public void destroy() {
        
        for (Widget child : children) {
            child.destroy();
        }
        children.clear();
        propertyModel.destroy();
        parent = null;
    }
    
    
    /**
     * Used by Collections.sort in the multi-child reorder methods, where every item shares this
     * parent; e.g. siblings at indices 2 and 5 compare as negative, so sorting puts a selection
     * into its current list order.
     */
    @Override
    public int compareTo(Widget obj) {
        
        // only siblings are ordered, by their index in the parent
        if (getParent() == null || obj.getParent() == null
            || getParent() != obj.getParent()) {
            
            // Widgets under different parents, or without one, rank as equal, so a mixed list
            // sorts in no useful order.
            return 0;
        }

        Integer leftIndex = getParent().getChildIndex(this);
        Integer rightIndex = obj.getParent().getChildIndex(obj);

        return (leftIndex.compareTo(rightIndex));

    }
    
    
    public abstract WidgetFactory getFactory();
    
    
    public abstract String getType();
    
    
    /**
     * Walks up the parent chain; at a widget with no parent the base version gives null, so a
     * screen is found only where a subclass in the chain overrides this.
     */
    public Screen getScreen() {
        
        if (parent != null) {
            return (parent.getScreen());
        }
        else {
            return null;
        }
    }
    
    
    /**
     * Moves only the parent link; the caller adds this widget to the new parent's children list
     * afterwards. With adjustSpace the widget keeps its place on screen: e.g. local (10, 10) under
     * a parent at global (50, 50) becomes (60, 60) on detach, then (40, 30) under a new parent at
     * global (20, 30).
     */
    protected boolean setParent(Widget obj, boolean adjustSpace) {
        
        if (parent != null) {
            if (adjustSpace) {
                // Must run while the old parent is still set, since the global position is
                // computed by adding the old parent's global location.
                setPositionRelativeTo(null);
            }
            // Drops this widget from the old parent's children without history or notifications.
            parent.childRemoving(this);
            parent = null;
        }
        
        if (obj != null) {
            // Refuses a move under one of this widget's own descendants, which would form a loop;
            // the old link is already gone at this point, so a refused call leaves the widget
            // without a parent.
            if (isAncestorOf(this, obj)) {
                return false;
            }
            if (adjustSpace) {
                // Runs before parent is assigned, so getLocation(true) returns the position as it
                // stands (the global one from the detach step, or a parentless widget's own
                // position) and the result becomes relative to the new parent.
                setPositionRelativeTo(obj);
            }
            parent = obj;
        }
        
        // Refreshes the tree of whichever screen the widget now belongs to; a detached widget has
        // none.
        if (getScreen() != null) {
            getScreen().refreshTree();
        }
        
        // The list holds this widget, the one that moved.
        List<Widget> widgetsRemoved = new ArrayList<>();
        widgetsRemoved.add(this);
        
        // The screen passed is the one reached through the new parent, and is null after a detach.
        ScreenManager.notifyWidgetsRemoved(getScreen(), widgetsRemoved);
        
        return true;
    }
    
    
    public Widget getParent() {
        return parent;
    }
        
    
    /**
     * Returns a new empty list on each call; widget types with events override it.
     */
    public List<Event> getEventList() {
        List<Event> events = new ArrayList<>();
        return events;
    }
        
    
    /**
     * Layer subclasses can override this; plain widgets answer false.
     */
    public boolean isLayer() {
        return false;
    }
    
    
    /**
     * Asks each ancestor in turn; gives null when the chain ends without an override returning a
     * layer.
     */
    public Layer getLayer() {
        if (parent == null) {
            return null;
        }
        return (parent.getLayer());
    }
    
    
    /**
     * Returns the live list, not a copy, so edits made through it bypass history, notifications
     * and parent links.
     */
    public List<Widget> getChildren() {
        return children;
    }
    
    
    public boolean hasChild(Widget obj) {
        if (obj == null) {
            return false;
        }
        return children.contains(obj);
    }
    
    
    /**
     * Appends obj as the last, topmost child. Returns false for null, an existing child, or an
     * ancestor of this widget, since that would form a loop. Before and after copies of both
     * parents' child lists feed a WidgetAddEvent when obj had no parent, and a WidgetReparentEvent
     * otherwise.
     */
    public boolean addChild(Widget obj, boolean adjustSpace) {
        
        if (obj == null || obj.getParent() == this) {
            return false;
        }
        
        if (isAncestorOf(obj, this)) {
            return false;
        }
        
        if (children.contains(obj)) {
            return false;
        }
        
        // Read before setParent clears it, so the old parent's list can still be copied after the
        // move.
        Widget oldParent = obj.parent;
        
        List<Widget> oldParentOldList = null;
        List<Widget> oldParentNewList = null;
        List<Widget> newParentOldList = null;
        List<Widget> newParentNewList = null;
        
        if (oldParent != null) {
            oldParentOldList = new ArrayList<>(oldParent.children);
        }
        
        newParentOldList = new ArrayList<>(children);
        
        // unlock is called only if this call obtained the lock, so a lock already held by a caller
        // stays in place.
        boolean histLocked = DesignerManager.getHistory().lock();
        
        // The loop check inside setParent cannot fail here, because the ancestor test above has
        // already ruled that case out.
        obj.setParent(this, adjustSpace);
        children.add(obj);

        if (histLocked) {
            DesignerManager.getHistory().unlock();
        }
        
        if (oldParent != null) {
            oldParentNewList = new ArrayList<>(oldParent.children);
        }
        
        newParentNewList = new ArrayList<>(children);
        
        // A tree assembled off-screen, as during readData or cloneTree, records no history and
        // sends no notifications.
        if (getScreen() != null) {
            
            List<Widget> addedWidgets = new ArrayList<>();
            addedWidgets.add(obj);
            
            if (oldParent == null) {
                WidgetHistory.WidgetAddEvent evt = new WidgetHistory.WidgetAddEvent(this,
                    newParentOldList, newParentNewList);
                DesignerManager.getHistory().addEvent(evt);
            }
            else {
                // One record holds the old parent's lists and a separate one holds this widget's,
                // the same shape addChildren builds for many moved items.
                WidgetHistory.WidgetReparentEvent.Record rec = new WidgetHistory.WidgetReparentEvent.Record(
                    oldParent, oldParentOldList, oldParentNewList);
                List<WidgetHistory.WidgetReparentEvent.Record> recs = new ArrayList<>();
                recs.add(rec);
                WidgetHistory.WidgetReparentEvent.Record prec = new WidgetHistory.WidgetReparentEvent.Record(
                    this, newParentOldList, newParentNewList);
                WidgetHistory.WidgetReparentEvent evt = new WidgetHistory.WidgetReparentEvent(recs, prec);
                DesignerManager.getHistory().addEvent(evt);
            }
            
            getScreen().Widget().notifyWidgetsAdded(addedWidgets);
            getScreen().refreshTree();
        }
        
        return true;
    }

    
    /**
     * Same as the appending version except obj is inserted at index, which List.add requires to
     * lie in 0..getNumChildren(); 0 places obj at the bottom of the drawing order.
     */
    public boolean addChild(Widget obj, int index, boolean adjustSpace) {
        
        if (obj == null || obj.getParent() == this) {
            return false;
        }
        
        if (isAncestorOf(obj, this)) {
            return false;
        }
        
        if (children.contains(obj)) {
            return false;
        }
        
        Widget oldParent = obj.parent;
        
        List<Widget> oldParentOldList = null;
        List<Widget> oldParentNewList = null;
        List<Widget> newParentOldList = null;
        List<Widget> newParentNewList = null;
        
        if (oldParent != null) {
            oldParentOldList = new ArrayList<>(oldParent.children);
        }
        
        newParentOldList = new ArrayList<>(children);
        
        boolean histLocked = DesignerManager.getHistory().lock();
        
        obj.setParent(this, adjustSpace);
        // Insertion shifts the later children, so each index after it grows by one.
        children.add(index, obj);

        if (histLocked) {
            DesignerManager.getHistory().unlock();
        }
        
        if (oldParent != null) {
            oldParentNewList = new ArrayList<>(oldParent.children);
        }
        
        newParentNewList = new ArrayList<>(children);

        if (getScreen() != null) {
            
            List<Widget> addedWidgets = new ArrayList<>();
            addedWidgets.add(obj);
            
            if (oldParent == null) {
                WidgetHistory.WidgetAddEvent evt = new WidgetHistory.WidgetAddEvent(this,
                    newParentOldList, newParentNewList);
                DesignerManager.getHistory().addEvent(evt);
            }
            else {
                WidgetHistory.WidgetReparentEvent.Record rec = new WidgetHistory.WidgetReparentEvent.Record(
                    oldParent, oldParentOldList, oldParentNewList);
                List<WidgetHistory.WidgetReparentEvent.Record> recs = new ArrayList<>();
                recs.add(rec);
                WidgetHistory.WidgetReparentEvent.Record prec = new WidgetHistory.WidgetReparentEvent.Record(
                    this, newParentOldList, newParentNewList);
                WidgetHistory.WidgetReparentEvent evt = new WidgetHistory.WidgetReparentEvent(recs, prec);
                DesignerManager.getHistory().addEvent(evt);
            }
            
            getScreen().Widget().notifyWidgetsAdded(addedWidgets);
            getScreen().refreshTree();
        }
        
        return true;
    }
    
    
    /**
     * Moves a batch under this widget as one undo step. Items that are this widget, one of its
     * ancestors or already its children are skipped without notice. When no added item had a
     * previous parent a single WidgetAddEvent is recorded; otherwise one WidgetReparentEvent
     * carries a record for each moved item that had a parent plus one for this widget.
     */
    public void addChildren(List<Widget> objs, boolean adjustSpace) {
        
        List<Widget> addedWidgets = new ArrayList<>();
        
        // Null or empty input returns before the history is touched.
        if (objs == null || objs.isEmpty()) {
            return;
        }
        
        List<WidgetHistory.WidgetReparentEvent.Record> recs = new ArrayList<>();
        List<Widget> oldList = new ArrayList<>(children);
        List<Widget> newParentOldList = new ArrayList<>(children);
        
        boolean histLocked = DesignerManager.getHistory().lock();

        for (Widget obj : objs) {
            if (obj == this || isAncestorOf(obj, this) || children.contains(obj)) {
                continue;
            }
            
            WidgetHistory.WidgetReparentEvent.Record rec = null;
            // The old parent's list is copied before setParent removes the item and its after copy
            // is taken right after, so each record brackets exactly one removal.
            if (obj.parent != null) {
                rec = new WidgetHistory.WidgetReparentEvent.Record(
                    obj.parent, new ArrayList<>(obj.parent.children), null);
            }
            
            obj.setParent(this, adjustSpace);
            
            if (rec != null) {
                rec.newList = new ArrayList<>(rec.parent.children);
                recs.add(rec);
            }

            // Appended in input order, so the batch ends up on top in the order given.
            children.add(obj);
            addedWidgets.add(obj);
        }
        
        if (histLocked) {
            DesignerManager.getHistory().unlock();
        }
        
        List<Widget> newParentNewList = new ArrayList<>(children);
        
        // Nothing is recorded or announced when every item was skipped.
        if (getScreen() != null && !addedWidgets.isEmpty()) {

            if (recs.isEmpty()) {
                WidgetHistory.WidgetAddEvent evt = new WidgetHistory.WidgetAddEvent(this,
                    newParentOldList, newParentNewList);
                DesignerManager.getHistory().addEvent(evt);
            }
            else {
                WidgetHistory.WidgetReparentEvent.Record prec = new WidgetHistory.WidgetReparentEvent.Record(
                    this, oldList, new ArrayList<>(children));
                
                WidgetHistory.WidgetReparentEvent evt = new WidgetHistory.WidgetReparentEvent(recs, prec);
                DesignerManager.getHistory().addEvent(evt);
            }
            
            getScreen().Widget().notifyWidgetsAdded(addedWidgets);
            getScreen().refreshTree();
        }
    }
 
    
    /**
     * Detaches obj, which must both point at this widget and be in its list; returns false
     * otherwise. On a screen, the before copy and the children list itself are handed to a
     * WidgetRemoveEvent.
     */
    public boolean removeChild(Widget obj, boolean adjustSpace) {
    
        if (obj == null || obj.getParent() != this) {
            return false;
        }
        
        if (!children.contains(obj)) {
            return false;
        }
        
        List<Widget> oldList = new ArrayList<>(children);
        
        // With adjustSpace the position is made global, so the widget keeps its place on screen
        // once parentless.
        obj.setParent(null, adjustSpace);
        children.remove(obj);
        
        // This is the screen of this widget, the former parent, since obj is already detached.
        if (getScreen() != null) {
            
            List<Widget> lst = new ArrayList<>();
            lst.add(obj);
            
            WidgetHistory.WidgetRemoveEvent evt = new WidgetHistory.WidgetRemoveEvent(this, 
                oldList, children);
            DesignerManager.getHistory().addEvent(evt);
            
            getScreen().Widget().notifyWidgetsRemoved(lst);
            getScreen().refreshTree();
        }
        
        return true;
    }
    

    /**
     * Batch removal with one history event and one notification; items not in the list are
     * skipped, and a null or empty list does nothing.
     */
    public void removeChildren(List<Widget> objs, boolean adjustSpace) {
        
        if (objs == null || objs.isEmpty()) {
            return;
        }
        
        List<Widget> removedWidgets = new ArrayList<>();
        List<Widget> oldList = new ArrayList<>(children);
        
        for (Widget obj : objs) {
            if (!children.contains(obj)) {
                continue;
            }
            obj.setParent(null, adjustSpace);
            children.remove(obj);
            removedWidgets.add(obj);
        }
        
        if (getScreen() != null && !removedWidgets.isEmpty()) {
            
            WidgetHistory.WidgetRemoveEvent evt = new WidgetHistory.WidgetRemoveEvent(
                this, oldList, children);
            DesignerManager.getHistory().addEvent(evt);
            
            getScreen().Widget().notifyWidgetsRemoved(removedWidgets);
            getScreen().refreshTree();
        }
    }
    
    
    /**
     * Called from a child's setParent; it touches only the list, leaving history and notifications
     * to the public methods.
     */
    private void childRemoving(Widget obj) {
        children.remove(obj);
    }
    

    public int getNumChildren() {
        return children.size();
    }
    
    
    /**
     * Counts every level below this widget but not the widget itself: two children with three
     * children each give 2 + 6 = 8.
     */
    public int getNumDescendents() {
        
        int count = children.size();
        for (Widget obj : children) {
            count += obj.getNumDescendents();
        }
        return count;
    }
    
    
    /**
     * Checks direct children only and returns the first match in list order; a null or empty name
     * gives null without searching.
     */
    public Widget findChildByName(String name) {
        
        if (name == null || name.isEmpty()) {
            return null;
        }
        
        for (Widget obj : children) {
            if (obj.getName().equals(name)) {
                return obj;
            }
        }
        
        return null;
    }
    
    
    /**
     * Appends names depth first, each child before its own subtree, without this widget's name;
     * the caller owns the list and may have filled it already.
     */
    public void getChildrenNames(List<String> names) {
        
        for (Widget obj : children) {
            names.add(obj.getName());
            obj.getChildrenNames(names);
        }
    }
    
    
    /**
     * Builds a pre-order list: for children A (with child A1) and B the result is [A, A1, B].
     */
    public List<Widget> getDescendants() {
        
        List<Widget> descendants = new ArrayList<>();
        
        for (Widget obj : children) {
            descendants.add(obj);
            descendants.addAll(obj.getDescendants());
        }
        
        return descendants;
    }
    
    
    /**
     * Pre-order search, so a match inside an earlier child's subtree wins over a later sibling
     * with the same name.
     */
    public Widget findDescendantByName(String name) {
        
        if (name == null || name.isEmpty()) {
            return null;
        }
        
        for (Widget obj : children) {
            if (obj.getName().equals(name)) {
                return obj;
            }
            Widget child = obj.findDescendantByName(name);
            if (child != null) {
                return child;
            }
        }
        
        return null;
    }

    
    /**
     * Exact match on getType, direct children only, appended to the caller's list.
     */
    public void getChildrenByType(String type, List<Widget> objects) {
        
        for (Widget child : children) {
            if (child.getType().equals(type)) {
                objects.add(child);
            }
        }
    }
    
    
    /**
     * Same test as getChildrenByType but over the whole subtree in pre-order.
     */
    public void getDescendentsByType(String type, List<Widget> objects) {
        
        for (Widget child : children) {
            if (child.getType().equals(type)) {
                objects.add(child);
            }
            child.getDescendentsByType(type, objects);
        }
    }
    
    
    /**
     * Gives -1 when obj is not a child.
     */
    public int getChildIndex(Widget obj) {
        if (!children.contains(obj)) {
            return -1;
        }
        return children.indexOf(obj);
    }
    
    
    private List<Widget> _sortObjectList(List<Widget> objects) {
        
        List<Widget> sortedObjects = new ArrayList<>();
        
        return sortedObjects;
    }
    
    
    /**
     * Index 0 is drawn first and the end of the list last. Raising swaps the child toward the start
     * of the list, which is up in the screen tree, as ScreenLayer.moveUp does for layers.
     */
    public void raiseChild(Widget obj) {
        
        if (!children.contains(obj)) {
            return;
        }
        
        int idx = children.indexOf(obj);
        if (idx == 0) {
            return;
        }

        // Copied before the swap so the reorder event holds the prior order.
        List<Widget> oldList = new ArrayList<>(children);
        
        // e.g. [A, B, C] with C raised becomes [A, C, B].
        Collections.swap(children, idx - 1, idx);
        
        if (getScreen() != null) {
            
            WidgetHistory.WidgetChildrenReorderEvent evt = new WidgetHistory.WidgetChildrenReorderEvent(
                this, oldList, children);
            DesignerManager.getHistory().addEvent(evt);
            
            getScreen().Widget().notifyWidgetChildrenReordered(this);
            // Only the order changed, so the tree is refreshed without rebuilding it.
            getScreen().refreshTreeNonDestructive();
        }
        
        // Runs even off-screen, so ancestors still hear of the change.
        updateParent();
    }
    
    
    /**
     * Moves each selected child one step toward index 0. Non-members and a member at index 0 are
     * dropped, the rest are sorted by current index and swapped in ascending order: [A, B, C, D]
     * raising B and C gives [B, A, C, D] and then [B, C, A, D], keeping B before C.
     */
    public void raiseChildren(List<Widget> objs) {
        
        List<Widget> childObjects = new ArrayList<>();
        List<Widget> oldList = new ArrayList<>(children);
        
        for (Widget obj : objs) {
            if (children.contains(obj)) {
                if (children.indexOf(obj) != 0) {
                    childObjects.add(obj);
                }
            }
        }
        
        Collections.sort(childObjects);
        
        for (Widget obj : childObjects) {
            int idx = children.indexOf(obj);
            Collections.swap(children, idx, idx - 1);
        }
        
        if (getScreen() != null) {
            
            WidgetHistory.WidgetChildrenReorderEvent evt = new WidgetHistory.WidgetChildrenReorderEvent(
                this, oldList, children);
            DesignerManager.getHistory().addEvent(evt);
            
            getScreen().Widget().notifyWidgetChildrenReordered(this);
            getScreen().refreshTreeNonDestructive();
        }
        
        updateParent();
    }

    
    /**
     * Moves obj to index 0 and keeps the others' order: [A, B, C] with C gives [C, A, B].
     */
    public void raiseChildToTop(Widget obj) {
        
        if (!children.contains(obj)) {
            return;
        }
        
        int idx = children.indexOf(obj);
        if (idx == 0) {
            return;
        }

        List<Widget> oldList = new ArrayList<>(children);
        
        children.remove(obj);
        children.add(0, obj);
        
        if (getScreen() != null) {
            
            WidgetHistory.WidgetChildrenReorderEvent evt = new WidgetHistory.WidgetChildrenReorderEvent(
                this, oldList, children);
            DesignerManager.getHistory().addEvent(evt);
            
            getScreen().Widget().notifyWidgetChildrenReordered(this);
            getScreen().refreshTreeNonDestructive();
        }
        
        updateParent();
    }

    
    /**
     * Moves the selected children as a block to index 0 in their current relative order, whatever
     * order objs lists them in: [A, B, C, D] with D and B gives [B, D, A, C].
     */
    public void raiseChildrenToTop(List<Widget> objs) {
        
        List<Widget> childObjects = new ArrayList<>();
        List<Widget> oldList = new ArrayList<>(children);
        
        for (Widget obj : objs) {
            if (children.contains(obj)) {
                childObjects.add(obj);
            }
        }
        
        Collections.sort(childObjects);
        children.removeAll(childObjects);
        children.addAll(0, childObjects);
        
        if (getScreen() != null) {
            
            WidgetHistory.WidgetChildrenReorderEvent evt = new WidgetHistory.WidgetChildrenReorderEvent(
                this, oldList, children);
            DesignerManager.getHistory().addEvent(evt);
            
            getScreen().Widget().notifyWidgetChildrenReordered(this);
            getScreen().refreshTreeNonDestructive();
        }
        
        updateParent();
    }


    /**
     * Swaps obj with its next sibling; the last child stays where it is.
     */
    public void lowerChild(Widget obj) {
        
        if (!children.contains(obj)) {
            return;
        }
        
        int idx = children.indexOf(obj);
        if (idx == children.size() - 1) {
            return;
        }

        List<Widget> oldList = new ArrayList<>(children);
        Collections.swap(children, idx, idx + 1);
        
        if (getScreen() != null) {
            
            WidgetHistory.WidgetChildrenReorderEvent evt = new WidgetHistory.WidgetChildrenReorderEvent(
                this, oldList, children);
            DesignerManager.getHistory().addEvent(evt);
            
            getScreen().Widget().notifyWidgetChildrenReordered(this);
            getScreen().refreshTreeNonDestructive();
        }
        
        updateParent();
    }

    
    /**
     * Mirror of raiseChildren: swaps run from the highest index down, so the selected child
     * nearest the end moves first; [A, B, C, D] lowering B and C gives [A, B, D, C] and then [A,
     * D, B, C].
     */
    public void lowerChildren(List<Widget> objs) {
        
        List<Widget> childObjects = new ArrayList<>();
        List<Widget> oldList = new ArrayList<>(children);
        
        for (Widget obj : objs) {
            if (children.contains(obj)) {
                if (children.indexOf(obj) != children.size() - 1) {
                    childObjects.add(obj);
                }
            }
        }
        
        Collections.sort(childObjects);
        
        for (int i = childObjects.size() - 1; i >= 0; i--) {
            Widget obj = childObjects.get(i);
            int idx = children.indexOf(obj);
            Collections.swap(children, idx, idx + 1);
        }
        
        if (getScreen() != null) {
            
            WidgetHistory.WidgetChildrenReorderEvent evt = new WidgetHistory.WidgetChildrenReorderEvent(
                this, oldList, children);
            DesignerManager.getHistory().addEvent(evt);
            
            getScreen().Widget().notifyWidgetChildrenReordered(this);
            getScreen().refreshTreeNonDestructive();
        }
        
        updateParent();
    }

    
    /**
     * Moves obj to the end of the list, on top of the drawing order, keeping the others' order.
     */
    public void lowerChildToBottom(Widget obj) {
        
        if (!children.contains(obj)) {
            return;
        }
        
        int idx = children.indexOf(obj);
        if (idx == children.size() - 1) {
            return;
        }

        List<Widget> oldList = new ArrayList<>(children);
        
        children.remove(obj);
        children.add(obj);
        
        if (getScreen() != null) {
            
            WidgetHistory.WidgetChildrenReorderEvent evt = new WidgetHistory.WidgetChildrenReorderEvent(
                this, oldList, children);
            DesignerManager.getHistory().addEvent(evt);
            
            getScreen().Widget().notifyWidgetChildrenReordered(this);
            getScreen().refreshTreeNonDestructive();
        }
        
        updateParent();
    }

    
    /**
     * Moves the selected children as a block to the end in their current relative order: [A, B, C,
     * D] with A and C gives [B, D, A, C].
     */
    public void lowerChildrenToBottom(List<Widget> objs) {
        
        List<Widget> childObjects = new ArrayList<>();
        List<Widget> oldList = new ArrayList<>(children);
        
        for (Widget obj : objs) {
            if (children.contains(obj)) {
                childObjects.add(obj);
            }
        }
        
        Collections.sort(childObjects);
        children.removeAll(childObjects);
        children.addAll(childObjects);
        
        if (getScreen() != null) {
            
            WidgetHistory.WidgetChildrenReorderEvent evt = new WidgetHistory.WidgetChildrenReorderEvent(
                this, oldList, children);
            DesignerManager.getHistory().addEvent(evt);
            
            getScreen().Widget().notifyWidgetChildrenReordered(this);
            getScreen().refreshTreeNonDestructive();
        }
        
        updateParent();
    }
    
    
    /**
     * Own flag only; isLocked also takes ancestors into account.
     */
    public boolean getLocked() {
        return (boolean)locked.getValue();
    }
    
    
    public void setLocked(boolean b) {
        locked.setValue(b, true);
        updateParent();
    }
    
    
    /**
     * A widget counts as locked when its own flag or any ancestor's flag is set, so locking a
     * container takes its whole subtree out of picking.
     */
    public boolean isLocked() {

        boolean lockedValue = (boolean)locked.getValue();
        if (lockedValue == true) {
            return true;
        }
        
        // This local shadows the parent field, so walking up the chain leaves the field untouched.
        Widget parent = getParent();
        while (parent != null) {
            if (parent.getLocked()) {
                return true;
            }
            parent = parent.getParent();
        }
        
        return false;
    }
    
    
    public boolean getHidden() {
        return (boolean)hidden.getValue();
    }
    
    
    public void setHidden(boolean b) {
        hidden.setValue(b, true);
        updateParent();
    }
    
    
    /**
     * Same inheritance rule as isLocked, applied to the hidden flag.
     */
    public boolean isHidden() {
        
        boolean hiddenValue = (boolean)hidden.getValue();
        if (hiddenValue == true) {
            return true;
        }
        
        Widget parent = getParent();
        while (parent != null) {
            if (parent.getHidden()) {
                return true;
            }
            parent = parent.getParent();
        }
        
        return false;
    }
    
    
    public final String getName() {
        return (String)name.getValue();
    }
    
    
    public final void setName(String str) {
        name.setValue(str);
        updateParent();
    }
    
    
    public final boolean getAlphaEnable() {
        return (boolean)alphaEnable.getValue();
    }
     
    
    public final int getAlphaLevel() {
        return (int)alphaLevel.getValue();
    }
    
    
    /**
     * Any edit in the property model is passed up the tree.
     */
    public void modelPropertyModified() {
        updateParent();
    }

    
    /**
     * Returns the deepest unlocked child not in ignoreList that contains pt, else this widget, or
     * null when pt lies outside this widget; pt is in zoomed screen units. A child sticking out of
     * its parent is never found outside the parent's bounds. Only the children's lock flags are
     * tested, not this widget's. ignoreList must not be null.
     */
    public Widget pick(Point pt, List<Widget> ignoreList) {
        
        Rectangle rect = Utils.zoomScaleRectangle(getBoundingBox(true));
        if (!rect.contains(pt)) {
            return null;
        }
        
        // topmost children are at the end of the list
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).isLocked()
                || ignoreList.contains(children.get(i))) {
                continue;
            }
            Widget pick = children.get(i).pick(pt, ignoreList);
            if (pick != null) {
                return pick;
            }
        }
        return this;
    }
    
    
    /**
     * Unlike pick, children are searched even when pt lies outside this widget, and this widget is
     * returned only if it contains pt itself.
     */
    public Widget pickNoClip(Point pt, List<Widget> ignoreList) {
        
        Rectangle rect = Utils.zoomScaleRectangle(getBoundingBox(true));
        boolean contains = rect.contains(pt);
        
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).isLocked()
                || ignoreList.contains(children.get(i))) {
                continue;
            }
            Widget pick = children.get(i).pickNoClip(pt, ignoreList);
            if (pick != null) {
                return pick;
            }
        }
        
        if (contains == true) {
            return this;
        }
        return null;
    }
    
    
    /**
     * Collects this widget and each unlocked descendant whose visible part meets rect, parents
     * before their children. getTreeClipRect limits each test to the area left after clipping by
     * every ancestor, and a widget whose clip misses rect hides its whole subtree from the search.
     */
    public List<Widget> pick(Rectangle rect) {
        
        List<Widget> pickedObjs = new ArrayList<>();
        Rectangle bounds = getTreeClipRect();
        if (rect.intersects(bounds)) {
            pickedObjs.add(this);
            for (Widget child : children) {
                if (child.isLocked()) {
                    continue;
                }
                pickedObjs.addAll(child.pick(rect));
            }
        }

        return pickedObjs;
    }
    
    
    /**
     * Like pick, but descends into children even when the rectangle misses this widget, so
     * children drawn outside their parent can still be picked.
     */
    public List<Widget> pickNoClip(Rectangle rect) {
    
        // Tests the unclipped zoomed bounds, not the clipped rectangle that pick uses.
        List<Widget> pickedObjs = new ArrayList<>();
        if (rect.intersects(Utils.zoomScaleRectangle(getBoundingBox(true)))) {
            pickedObjs.add(this);
        }
        for (Widget child : children) {
            if (child.isLocked()) {
                continue;
            }
            pickedObjs.addAll(child.pickNoClip(rect));
        }

        return pickedObjs;
    }
    
    
    /**
     * Begins a move or resize; non-relative translate, scale, getTransformDelta, acceptTransform
     * and rejectTransform all read the geometry stored here.
     */
    public final void startTransform() {
        storedPosition = position.get();
        storedSize = size.get();
    }

    
    /**
     * Needs startTransform first. With no net change it returns at once and leaves the stored
     * geometry set; otherwise it adds one DesignerRectObjectTransformEvent from the start to the
     * current geometry, clears the stored values and notifies ancestors.
     */
    public final void acceptTransform() {

        if (storedPosition.equals(position.get()) && storedSize.equals(size.get())) {
            return;
        }
        
        DesignerManager.getHistory().addEvent(new DesignerRectObjectTransformEvent(
            this, storedPosition, position.get(), storedSize, size.get()));
        
        // As in addChild, unlock is called only if this call took the lock.
        boolean histLocked = DesignerManager.getHistory().lock();
        
        storedPosition = null;
        storedSize = null;
        
        updateParent();

        if (histLocked) {
            DesignerManager.getHistory().unlock();
        }
    }
    
    
    /**
     * Restores the geometry saved by startTransform through setLocation and setSize, clears it,
     * and ends with a history unlock. Needs startTransform first, since both stored values are
     * read.
     */
    public final void rejectTransform() {

        Point pt = storedPosition;
        storedPosition = null;
        setLocation(pt);
        
        Dimension sz = storedSize;
        storedSize = null;
        setSize(sz);
        
        DesignerManager.getHistory().unlock();
    }
    
    
    /**
     * Offset from the stored start: stored (10, 20) and current (15, 12) give Dimension(5, -8);
     * null outside a transform.
     */
    public Dimension getTransformDelta() {
        if (storedPosition == null) {
            return null;
        }
        return new Dimension(position.get().x - storedPosition.x, position.get().y - storedPosition.y);
    }

    
    /**
     * With relative false the offset is measured from the stored start, so drag code can pass the
     * running total: from a start x of 10, translate(5, 0, false) then translate(8, 0, false) ends
     * at 18, not 23. With relative true it is added to the current local position. Non-relative
     * calls do nothing outside a transform.
     */
    public final void translate(int x, int y, boolean relative) {
        
        Point pos;
        if (!relative) {
            if (getStoredLocation() == null) {
                return;
            }
            // Copied so the additions below leave the stored start intact.
            pos = getStoredLocation().getLocation();
        }
        else {
            // Copied so the additions below do not write into the point the property returned.
            pos = getLocation(false).getLocation();
        }
        
        pos.x += x;
        pos.y += y;
        
        // Set with the false flag, unlike the true used by setLocation and the undo event.
        position.set(pos, false);
        updateParent();
    }

    
    /**
     * Resizes from the stored start geometry by a handle drag of (x, y), so repeated calls with
     * the running offset do not compound. Top and left handles move the origin by the offset and
     * shrink the size by it; right and bottom handles only change the size. Each axis is clamped
     * to at least 1 pixel with the opposite edge held fixed.
     */
    public final void scale(Point anchor, Designer.RectanglePoint dragPoint, int x, int y) {
        
        if (getStoredSize() == null || (x == 0 && y == 0)) {
            return;
        }

        Point pos = getStoredLocation().getLocation();
        Dimension sz = getStoredSize().getSize();
        
        // dragging a handle never shrinks the widget below 1x1
        switch (dragPoint) {
            case TopLeft:
                // e.g. start x 10, width 50, x offset 60: 50 - 60 is below 1, so x becomes 10 + 49
                // = 59 and width 1, leaving the right edge at 60 as before.
                if (sz.width - x < 1) {
                    pos.x += sz.width - 1;
                    sz.width = 1;
                }
                else {
                    pos.x += x;
                    sz.width -= x;
                }
                
                if (sz.height - y < 1) {
                    pos.y += sz.height - 1;
                    sz.height = 1;
                }
                else {
                    pos.y += y;
                    sz.height -= y;
                }
                break;

            case TopMiddle:
                if (sz.height - y < 1) {
                    pos.y += sz.height - 1;
                    sz.height = 1;
                }
                else {
                    pos.y += y;
                    sz.height -= y;
                }
                break;

            case TopRight:
                // A right edge dragged left past the left edge stops at width 1 without moving the
                // origin: width 50 with x of -70 gives width 1.
                if (x < 0 && sz.width + x < 1) {
                    sz.width = 1;
                }
                else {
                    sz.width += x;
                }
            
                if (sz.height - y < 1) {
                    pos.y += sz.height - 1;
                    sz.height = 1;
                }
                else {
                    pos.y += y;
                    sz.height -= y;
                }
                break;
                
            case MiddleLeft:
                if (sz.width - x < 1) {
                    pos.x += sz.width - 1;
                    sz.width = 1;
                }
                else {
                    pos.x += x;
                    sz.width -= x;
                }
                break;
                
            case MiddleRight:
                if (x < 0 && sz.width + x < 1) {
                    sz.width = 1;
                }
                else {
                    sz.width += x;
                }
                break;
                
            case BottomLeft:
                if (sz.width - x < 1) {
                    pos.x += sz.width - 1;
                    sz.width = 1;
                }
                else {
                    pos.x += x;
                    sz.width -= x;
                }
                if (y < 0 && sz.height + y < 1) {
                    sz.height = 1;
                }
                else {
                    sz.height += y;
                }
                break;
                
            case BottomMiddle:
                if (y < 0 && sz.height + y < 1) {
                    sz.height = 1;
                }
                else {
                    sz.height += y;
                }
                break;
                
            case BottomRight:
                if (x < 0 && sz.width + x < 1) {
                    sz.width = 1;
                }
                else {
                    sz.width += x;
                }
                if (y < 0 && sz.height + y < 1) {
                    sz.height = 1;
                }
                else {
                    sz.height += y;
                }
                break;
                
            default:
                break;
        }
        
        position.set(pos, false);
        // Also covers a stored size already below 1 on an axis the handle did not touch.
        if (sz.width < 1) sz.width = 1;
        if (sz.height < 1) sz.height = 1;
        size.set(sz, false);
        updateParent();
    }

    
    /**
     * Position plus size in unzoomed units; global adds every ancestor offset, local is relative
     * to the parent.
     */
    public final Rectangle getBoundingBox(boolean global) {
        return (new Rectangle(getLocation(global).getLocation(), size.get()));
    }
    
    
    /**
     * Edge lines for snapping in zoomed screen units; e.g. at zoom 2 a widget 100 wide at x 30
     * gives lines at 60 and 260.
     */
    public final SnapModel.LineList getSnapLines() {
        
        int zoomLevel = StateManager.getInteger(StateManager.PropertyID.ZOOM_LEVEL);
        SnapModel.LineList lines = new SnapModel.LineList();
        
        // Global location in unzoomed units, multiplied below by the integer zoom level.
        Point pt = getLocation(true);
        lines.xLines.add(pt.x * zoomLevel);
        lines.xLines.add((pt.x + size.get().width) * zoomLevel);
        lines.yLines.add(pt.y * zoomLevel);
        lines.yLines.add((pt.y + size.get().height) * zoomLevel);
        
        return (lines);
    }
    
    
    /**
     * Global mode sums positions up the chain into a fresh Point: local (10, 5) under a parent at
     * (50, 50) whose own parent sits at the origin gives (60, 55). Local mode returns the position
     * property's value as it is.
     */
    public final Point getLocation(boolean global) {
        
        if (global == true && parent != null) {
            Point p = parent.getLocation(true).getLocation();
            p.x += position.get().x;
            p.y += position.get().y;
            return (p);
        }
        return (position.get());
    }
    
    
    /**
     * Returns early when the point is unchanged, so no property write or update happens.
     */
    public final void setLocation(Point p) {
        
        if (position.get().equals(p)) {
            return;
        }
        
        position.set(p, true);
        updateParent();
    }

    
    public final Point getStoredLocation() {
        return storedPosition;
    }
    
    /**
     * Start position of the current transform; null before startTransform and after an accept or
     * reject that clears it.
     */
    Point storedPosition;
    
    
    public final Dimension getSize() {
        return size.get();
    }
    
    
    /**
     * Widths and heights below 1 become 1, written into d itself, so the caller's Dimension is
     * changed as well.
     */
    public final void setSize(Dimension d) {
        
        Dimension sz = d;
        if (sz.width < 1) sz.width = 1;
        if (sz.height < 1) sz.height = 1;
        size.set(sz, true);
        updateParent();
    }
    
    
    public final Dimension getStoredSize() {
        return storedSize;
    }
    
    /**
     * Start size, with the same lifetime as storedPosition.
     */
    Dimension storedSize;

    
    /**
     * Stored under the enum name.
     */
    public void setBorderType(BorderType type) {
        borderType.setValue(type.toString());
    }

    
    /**
     * The base version only forwards to the parent; the call stops at the root or at the first
     * ancestor whose override does not pass it on.
     */
    protected void updateParent() {
        if (parent != null) {
            parent.updateParent();
        }
    }
    
    
    /**
     * Same upward forwarding as updateParent, on a separate method.
     */
    protected void updateParentModel() {
        if (parent != null) {
            parent.updateParentModel();
        }
    }
    
    
    /**
     * Copies this widget's properties and object data by writing them out and reading them into
     * a new instance from the same factory; children are not copied.
     */
    public final Widget cloneWidget() {
        DataNode node = new DataNode("Widget");
        getPropertyModel().writeData(node);
        writeObjectData(node);
        Widget wgt = getFactory().createWidget();
        // The node holds no Children element, so readData builds no subtree for the copy.
        wgt.readData(node);
        
        return wgt;
    }

    
    /**
     * Deep copy: each child subtree is cloned and attached with adjustSpace false, so local
     * positions stay as they were. The copy has no parent, so the base getScreen gives null and
     * attaching records no history.
     */
    public final Widget cloneTree() {

        Widget wgt = cloneWidget();
        
        for (Widget child : children) {
            Widget childClone = child.cloneTree();
            wgt.addChild(childClone, false);
        }
        
        return wgt;
    }
    
    
    /**
     * Reads an older format with "x,y" Position and "w,h" Size text, e.g. "12,34". Values without
     * exactly one comma are skipped, and a part that is not a number drops that pair through the
     * caught exception. A scheme named "default" becomes "_default", the margins are set to 0
     * instead of the default 4, and the result is always true.
     */
    public final boolean readLegacyData(DataNode node, String screenName) {
        
        DataNode node2 = node.getFirstChildByName("Position");
        String pos = node2.getValue();
        String [] vals = pos.split(",");
        if (vals.length == 2) {
            try {
                int x = Integer.valueOf(vals[0]);
                int y = Integer.valueOf(vals[1]);
                setLocation(new Point(x, y));
            }
            catch (Exception ex) {
            }
        }
        
        node2 = node.getFirstChildByName("Size");
        String sz = node2.getValue();
        String [] szs = sz.split(",");
        if (szs.length == 2) {
            try {
                int width = Integer.valueOf(szs[0]);
                int height = Integer.valueOf(szs[1]);
                setSize(new Dimension(width, height));
            }
            catch (Exception ex) {
            }
        }
        
        node2 = node.getFirstChildByName("Scheme");
        String schemeName = node2.getValue();
        if (schemeName.equals("default")) {
            schemeName = "_default";
        }
        
        scheme.setValue(schemeName);
        
        marginLeft.setValue(0);
        marginTop.setValue(0);
        marginRight.setValue(0);
        marginBottom.setValue(0);
        
        return (true);
    }
    
    public void readLegacyObjectData(DataNode objectNode) {
    }

    
    /**
     * Loads properties first and returns their result unchanged on failure, before object data or
     * children are read. After that come object data, the older background flag, and then the
     * child subtrees.
     */
    public final OrderedDataModel.LoadResult readData(DataNode node) {
        
        OrderedDataModel.LoadResult res = propertyModel.readData(node);
        DataNode propertiesNode = node.getFirstChildByName("Properties");
        if (res.result == false) {
            return res;
        }
        
        readObjectData(node);
        
        // older files store a DrawBackground flag instead of a background type
        if (propertiesNode.getFirstChildByName("DrawBackground") != null) {
            if (propertiesNode.getChildBooleanValue("DrawBackground")) {
                backgroundType.setValue(BackgroundType.Fill.toString());
            }
            else {
                backgroundType.setValue(BackgroundType.None.toString());
            }
        }

        DataNode childrenNode = node.getFirstChildByName("Children");
        if (childrenNode == null) {
            return res;
        }
        
        List<DataNode> childNodes = childrenNode.getChildren();
        
        for (DataNode childNode : childNodes) {
            // The element name is the child's type as writeData writes it, so WidgetCreator can
            // build the matching class.
            Widget obj = WidgetCreator.createWidget(childNode.getName());
            
            // Stops at the first type that cannot be built; children added before it stay
            // attached.
            if (obj == null) {
                res.result = false;
                res.reason = OrderedDataModel.LoadResult.Reason.DoesNotExist;
                res.msg = "Widget type: " + childNode.getName() + " could not be instantiated.";
                return res;
            }
            
            // A child's own load result is checked, so a failure deeper in the tree fails this
            // load too; the part of the child that loaded is kept.
            OrderedDataModel.LoadResult childRes = obj.readData(childNode);
            if (childRes.result == false) {
                // When several children fail, the last failure is the one returned.
                res = childRes;
            }
            // Attached even after a failed load, with adjustSpace false so stored local positions
            // are kept; off-screen this adds no history.
            addChild(obj, false);
        }

        return res;
    }
    
    
    public void readObjectData(DataNode objectNode) {
    }
    
    
    /**
     * Writes one element named by getType under node, holding the properties, the object data and,
     * when there are children, a Children element with their elements in list order, so readData
     * restores the same drawing order.
     */
    public final void writeData(DataNode node) {
        
        DataNode objNode = new DataNode(getType());
        node.addChild(objNode);
        
        propertyModel.writeData(objNode);
        writeObjectData(objNode);

        if (children.isEmpty()) {
            return;
        }
        
        DataNode childrenNode = new DataNode("Children");
        objNode.addChild(childrenNode);
        
        for (Widget child : children) {
            child.writeData(childrenNode);
        }
    }
    
    
    public void writeObjectData(DataNode objectNode) {
    }
    
    
    public final PropertyModel getPropertyModel() {
        return propertyModel;
    }
    
    
    /**
     * Creates the model bound to the designer's history and registers every property under two
     * categories, Editor and Widget, with nested groups for border, margin and optimization flags.
     * Defaults are 100 by 100, Bevel border, Fill background, margins of 4, alpha off at 255.
     */
    private void createPropertyModel(String widgetName) {
        
        propertyModel = new PropertyModel(this, DesignerManager.getHistory());
        
        CategoryNode editor = propertyModel.addCategory("Editor", "Editor");
        // Editor-only flag; a change refreshes the screen tree without rebuilding it.
        locked = new BooleanProperty("Locked", "Locked", false) {
            @Override
            protected void valueChanged(Boolean oldValue, Boolean value) {
                getScreen().refreshTreeNonDestructive();
            }
        };
        locked.setHelpText("Sets this object as locked.  Prevents interaction in the designer.  THIS ONLY AFFECTS THE WIDGET IN THE EDITOR.");
        editor.addProperty(locked);
        
        hidden = new BooleanProperty("Hidden", "Hidden", false) {
            @Override
            protected void valueChanged(Boolean oldValue, Boolean value) {
                getScreen().refreshTreeNonDestructive();
            }
        };
        hidden.setHelpText("Hides this widget and its descendants in the designer window.  THIS ONLY AFFECTS THE WIDGET'S APPEARANCE IN THE EDITOR.");
        editor.addProperty(hidden);
        
        CategoryNode category = propertyModel.addCategory("Widget", "Widget");

        // Starts as the constructor's name; renames on a screen are reported to its widget manager
        // with the old and new values.
        name = new TextProperty("Name", "Name", widgetName) {
            
            @Override
            public void valueChanged(String oldValue, String value) {
                Screen scr = getScreen();
                if (scr != null) {
                    scr.Widget().notifyWidgetRenamed(oldValue, value);
                }
            }
        };

        // names must be unique among widgets and layers and be valid identifiers
        name.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                
                // Non-strings are refused. The layer check covers only this widget's screen and is
                // skipped off-screen. For the identifier pattern, "btn_1" passes while "1btn" and
                // "my-btn" fail.
                if (!(obj instanceof String)) {
                    return false;
                }
                String name = (String)obj;
                
                Widget searchRes = ScreenManager.getWidgetByName(name);
                if (searchRes != null) {
                    return false;
                }
                
                Screen scr = getScreen();
                if (scr != null && getScreen().Layer().get(name) != null) {
                    return false;
                }
                
                return name.matches("[a-zA-Z_][a-zA-Z0-9_]*");
            }
        });
        
        name.setHelpText("The name of this object");
        category.addProperty(name);
        
        position = new PositionProperty(propertyModel, "Position", "Position") {
            @Override
            public void positionChanged(Point pt) {
                // When the position changes, the screen of this widget's layer is asked to update;
                // a widget not under a layer triggers nothing.
                Layer layer = getLayer();
                if (layer != null && layer.getScreen() != null) {
                    layer.getScreen().update();
                }
            }
        };
        category.addPropertyGroup(position);

        // Starts at 100 by 100 and reports changes to the layer's screen the same way as position.
        size = new SizeProperty(propertyModel, "Size", "Size", 100, 100) {
            
            @Override
            public void sizeChanged(Dimension sz) {
                Layer layer = getLayer();
                if (layer != null && layer.getScreen() != null) {
                    layer.getScreen().update();
                }
            }
        };
        category.addPropertyGroup(size);
        
        enabled = new BooleanProperty("Enabled", "Enabled", true);
        enabled.setHelpText("Enables or disables this object.");
        category.addProperty(enabled);

        visible = new BooleanProperty("Visible", "Visible", true);
        visible.setHelpText("Sets this object's visibility state.");
        category.addProperty(visible);

        GroupNode borderGroup = category.addPropertyGroup("Border", "Border");

        borderType = new EnumProperty("BorderType", "Type", BorderType.class, BorderType.Bevel.ordinal());
        borderType.setHelpText("Sets the border type of this widget.");
        borderGroup.addProperty(borderType);

        GroupNode marginGroup = category.addPropertyGroup("MarginGroup", "Margin");
        
        marginLeft = new IntegerProperty("MarginLeft", "Left", 4);
        marginLeft.setHelpText("Sets the left margin for this widget.");
        marginGroup.addProperty(marginLeft);
        
        marginTop = new IntegerProperty("MarginTop", "Top", 4);
        marginTop.setHelpText("Sets the top margin for this widget.");
        marginGroup.addProperty(marginTop);
        
        marginRight = new IntegerProperty("MarginRight", "Right", 4);
        marginRight.setHelpText("Sets the right margin for this widget.");
        marginGroup.addProperty(marginRight);
        
        marginBottom = new IntegerProperty("MarginBottom", "Bottom", 4);
        marginBottom.setHelpText("Sets the bottom margin for this widget.");
        marginGroup.addProperty(marginBottom);
        
        scheme = new SchemeProperty("Scheme", "Scheme", true);
        scheme.setHelpText("The scheme assigned to this widget.  If blank, a default will be used.");
        category.addProperty(scheme);

        backgroundType = new EnumProperty("BackgroundType", "Background Type", BackgroundType.class, BackgroundType.Fill.ordinal());
        backgroundType.setHelpText("Sets the background type of this widget.");
        category.addProperty(backgroundType);

        alphaEnable = new BooleanProperty("AlphaEnable", "Alpha Blending", false);
        alphaEnable.setHelpText("Enables alpha blending for this widget and all child widgets.");
        category.addProperty(alphaEnable);
        
        alphaLevel = new IntegerProperty("AlphaAmount", "Alpha Amount", 255);
        alphaLevel.setHelpText("Sets the alpha blend amount for this widget.");
        // Values outside 0..255 are refused.
        alphaLevel.setValidator(new IntegerProperty.IntegerValidator(0, 255));
        SingleNode node13 = category.addProperty(alphaLevel);
        // the alpha amount is only shown while alpha blending is enabled
        node13.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                return (boolean)alphaEnable.getValue();
            }
        });
        
        GroupNode optGroup = category.addPropertyGroup("Optimization", "Optimization Flags");
        localRedraw = new BooleanProperty("LocalRedraw", "Local Redraw", false);
        localRedraw.setHelpText("Provides a hint to the renderer that the widget is responsible for removing old pixel data.  This can avoid unnecessary redrawing of parent widgets.");
        optGroup.addProperty(localRedraw);
        
        drawOnce = new BooleanProperty("DrawOnce", "Draw Once", false);
        drawOnce.setHelpText("Provides a hint to the renderer that the widget will only draw enough times to paint once on each layer buffer.  This can avoid unnecessary redrawing of a widget that doesn't change.");
        optGroup.addProperty(drawOnce);
        
        forceOpaque = new BooleanProperty("ForceOpaque", "Force Opaque", false);
        forceOpaque.setHelpText("Provides a hint to the renderer that the entire area for this widget is opaque.  Useful for widgets that may use something like an opaque image to fill the entire widget rectangle despite having fill mode set to None.  This can help reduce unnecessary drawing.");
        optGroup.addProperty(forceOpaque);
    }
    
    
    /**
     * Returns a new empty list on each call; subclasses can add flags.
     */
    public List<String> getConfigurationFlags() {
        List<String> flags = new ArrayList<>();
        return flags;
    }
    
    
    /**
     * Appends the script actions every widget supports, each with freshly built argument
     * properties; screen is used only to scope the Set Parent object argument. Set Border Type is
     * built before Set Scheme but appended after it, so the list ends with Set Scheme, Set Border
     * Type, Set Background Type.
     */
    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        
        ActionDefinition setPosition = new ActionDefinition("Set Position", "Sets the position of this widget to the values provided.");
        IntegerProperty xPos = new IntegerProperty("X", "X", 0);
        xPos.setHelpText("The X position of this coordinate.");
        setPosition.addArgument(xPos);
        IntegerProperty yPos = new IntegerProperty("Y", "Y", 0);
        yPos.setHelpText("The Y position of this coordinate.");
        setPosition.addArgument(yPos);
        defs.add(setPosition);
        
        ActionDefinition setX = new ActionDefinition("Set X Position", "Sets the X position of this widget to the value provided.");
        IntegerProperty xPosition = new IntegerProperty("X", "X", 0);
        xPosition.setHelpText("The X position.");
        setX.addArgument(xPosition);
        defs.add(setX);
        
        ActionDefinition setY = new ActionDefinition("Set Y Position", "Sets the Y position of this widget to the value provided.");
        IntegerProperty yPosition = new IntegerProperty("Y", "Y", 0);
        yPosition.setHelpText("The Y position.");
        setY.addArgument(yPosition);
        defs.add(setY);

        ActionDefinition setWidth = new ActionDefinition("Set Width", "Sets the width of this widget to the value provided.");
        IntegerProperty widthProp = new IntegerProperty("Width", "Width", 0);
        widthProp.setHelpText("The width value.");
        setWidth.addArgument(widthProp);
        defs.add(setWidth);
        
        ActionDefinition setHeight = new ActionDefinition("Set Height", "Sets the height of this widget to the value provided.");
        IntegerProperty heightProp = new IntegerProperty("Height", "Height", 0);
        heightProp.setHelpText("The height value.");
        setHeight.addArgument(heightProp);
        defs.add(setHeight);
        
        ActionDefinition translate = new ActionDefinition("Adjust Position", "Adjusts the position of the widget by the amounts provided.");
        IntegerProperty xtrans = new IntegerProperty("X", "X", 0);
        xtrans.setHelpText("The amount to move this object in X.");
        translate.addArgument(xtrans);
        IntegerProperty ytrans = new IntegerProperty("Y", "Y", 0);
        ytrans.setHelpText("The amount to move this object in Y.");
        translate.addArgument(ytrans);
        defs.add(translate);
        
        ActionDefinition setSize = new ActionDefinition("Set Size", "Sets the size of this widget to the values provided.");
        IntegerProperty width = new IntegerProperty("Width", "Width", 0);
        width.setHelpText("The new width of this object.");
        setSize.addArgument(width);
        IntegerProperty height = new IntegerProperty("Height", "Height", 0);
        height.setHelpText("The new height of this object.");
        setSize.addArgument(height);
        defs.add(setSize);

        ActionDefinition resize = new ActionDefinition("Adjust Size", "Adjusts the size of the widget by the amounts provided.");
        IntegerProperty widthres = new IntegerProperty("Width", "Width", 0);
        widthres.setHelpText("The amount to adjust this object's width.");
        resize.addArgument(widthres);
        IntegerProperty heightres = new IntegerProperty("Height", "Height", 0);
        heightres.setHelpText("The amount to adjust this object's height.");
        resize.addArgument(heightres);
        defs.add(resize);
        
        ActionDefinition setParent = new ActionDefinition("Set Parent", "Sets the target object's parent to another object.");
        ObjectProperty objectArg = new ObjectProperty("Parent", "Parent", screen);
        objectArg.setHelpText("The object that the target object should be parented to.");
        setParent.addArgument(objectArg);
        defs.add(setParent);
        
        ActionDefinition setEnabled = new ActionDefinition("Set Enabled", "Sets the enabled flag for this widget.  Disabled widgets are often represented as being \"grayed out\".");
        BooleanProperty enabled = new BooleanProperty("Enabled", "Enabled", true);
        enabled.setHelpText("Enables or disables this object.");
        setEnabled.addArgument(enabled);
        defs.add(setEnabled);
        
        ActionDefinition setVisible = new ActionDefinition("Set Visible", "Determines if the widget is visible or not.  Invisible widgets and their children will not be drawn.");
        BooleanProperty visible = new BooleanProperty("Visible", "Visible", true);
        visible.setHelpText("Determines if the widget is visible or not.  Invisible widgets and their children will not be drawn.");
        setVisible.addArgument(visible);
        defs.add(setVisible);

        ActionDefinition setMargins = new ActionDefinition("Set Margins", "Sets the border margins for this widget.");
        IntegerProperty leftMargin = new IntegerProperty("LeftMargin", "Left", 0);
        leftMargin.setHelpText("Sets the length of the left border margin.");
        setMargins.addArgument(leftMargin);
        IntegerProperty topMargin = new IntegerProperty("TopMargin", "Top", 0);
        topMargin.setHelpText("Sets the length of the top border margin.");
        setMargins.addArgument(topMargin);
        IntegerProperty rightMargin = new IntegerProperty("RightMargin", "Right", 0);
        rightMargin.setHelpText("Sets the length of the right border margin.");
        setMargins.addArgument(rightMargin);
        IntegerProperty bottomMargin = new IntegerProperty("BottomMargin", "Bottom", 0);
        bottomMargin.setHelpText("Sets the length of the bottom border margin.");
        setMargins.addArgument(bottomMargin);
        defs.add(setMargins);
        
        ActionDefinition setBorder = new ActionDefinition("Set Border Type", "Sets the associated border type for this widget.");
        EnumProperty borderType = new EnumProperty("BorderType", "Type", BorderType.class, BorderType.Bevel.ordinal());
        borderType.setHelpText("Sets the associated border type for this widget.");
        setBorder.addArgument(borderType);
        
        ActionDefinition setScheme = new ActionDefinition("Set Scheme", "Sets the associated scheme for this widget.");
        SchemeProperty schemeArg = new SchemeProperty("Scheme", "Scheme", false);
        schemeArg.setHelpText("Sets the associated scheme for this widget.");
        setScheme.addArgument(schemeArg);
        defs.add(setScheme);
        
        defs.add(setBorder);
        
        ActionDefinition setBackground = new ActionDefinition("Set Background Type", "Set the background type for this widget.");
        EnumProperty backgroundType = new EnumProperty("BackgroundType", "Background Type", BackgroundType.class, BackgroundType.Fill.ordinal());
        backgroundType.setHelpText("Sets the background type of this widget.");
        setBackground.addArgument(backgroundType);
        defs.add(setBackground);
    }
    
    
    /**
     * True when sub lies on obj's parent chain, walking upward: with root R, child C and
     * grandchild G, isAncestorOf(R, G) is true and isAncestorOf(G, R) is false. In a loop-free
     * tree a widget is not its own ancestor.
     */
    public static boolean isAncestorOf(Widget sub, Widget obj) {
        
        if (sub == null || obj == null) {
            return false;
        }
        
        if (obj.parent == null) {
            return false;
        }
        
        if (sub == obj.parent) {
            return true;
        }
        else {
            return isAncestorOf(sub, obj.parent);
        }
    }

    
    /**
     * True only if sub is an ancestor of every widget in objs; a null or empty list, or sub
     * appearing in it, gives false.
     */
    public static boolean isAncestorOf(Widget sub, List<Widget> objs) {
        
        if (objs == null || objs.isEmpty() || sub == null) {
            return false;
        }
        
        for (Widget obj : objs) {
            if (obj == sub) {
                return false;
            }
            if (!isAncestorOf(sub, obj)) {
                return false;
            }
        }
        
        return true;
    }
    

    /**
     * Searches obj's subtree downward, the reverse direction of isAncestorOf, so the cost grows
     * with the subtree's size; sub equal to obj gives false.
     */
    public static boolean isDescendantOf(Widget sub, Widget obj) {
        
        if (sub == null || obj == null) {
            return false;
        }
        
        if (sub == obj) {
            return false;
        }
        
        for (Widget child : obj.children) {
            if (sub == child) {
                return true;
            }
            if (isDescendantOf(sub, child)) {
                return true;
            }
        }
        
        return false;
    }

    
    /**
     * True only if sub lies below every widget in objs; a null or empty list, or one containing
     * sub, gives false.
     */
    public static boolean isDescendantOf(Widget sub, List<Widget> objs) {
        
        if (objs == null || objs.isEmpty() || sub == null) {
            return false;
        }
        
        for (Widget obj : objs) {
            if (obj == sub) {
                return false;
            }
            if (!isDescendantOf(sub, obj)) {
                return false;
            }
        }
        
        return true;
    }
    
    
    /**
     * Tree-view expansion state; a plain field outside the property model, so writeData does not
     * save it.
     */
    public boolean getExpanded() {
        return expanded;
    }
    
    
    public void setExpanded(boolean b) {
        expanded = b;
    }
    
    
    /**
     * Removes each widget that has an ancestor also in the list, leaving only the topmost ones,
     * and edits the list in place: [P, C, D] with C a child of P becomes [P, D].
     */
    public static void trimToAncestors(List<Widget> objs) {
        
        Iterator<Widget> subItr = objs.iterator();
        while (subItr.hasNext()) {
            
            Widget sub = subItr.next();
            
            boolean del = false;
            // The inner loop has finished before subItr.remove runs, so neither iterator is in use
            // across a modification.
            Iterator<Widget> objItr = objs.iterator();
            while (objItr.hasNext()) {
                Widget obj = objItr.next();
                if (isDescendantOf(sub, obj)) {
                    del = true;
                    break;
                }
            }
            
            if (del) {
                // restart the scan after removing a descendant
                subItr.remove();
                subItr = objs.iterator();
            }
        }
    }

    
    /**
     * Rewrites the local position so the widget keeps its global spot, now expressed relative to
     * nw; null makes local equal to global. E.g. global (60, 60) with nw at global (20, 30) gives
     * (40, 30). The global value is computed through the current parent.
     */
    public void setPositionRelativeTo(Widget nw) {

        if (nw == null) {
            setLocation(getLocation(true).getLocation());
            return;
        }
        
        Point gPos = getLocation(true);
        Point nwPos = nw.getLocation(true);

        setLocation(new Point(gPos.x - nwPos.x, gPos.y - nwPos.y));
    }
    
    
    public void alignLeft() {
        align(0, -1);
    }
    
    
    public void alignCenter() {
        align(1, -1);
    }
    
    
    public void alignRight() {
        align(2, -1);
    }
    
    
    public void alignTop() {
        align(-1, 0);
    }

    
    public void alignMiddle() {
        align(-1, 1);
    }

    
    public void alignBottom() {
        align(-1, 2);
    }
    
    
    /**
     * Places the widget in its parent: 0 at the start, 1 in the middle, 2 at the end of an axis,
     * -1 keeps that axis. The move is one undo step; a widget without a parent stays.
     */
    private void align(int h, int v) {
        if (parent == null) {
            return;
        }
        Point p = getLocation(false);
        // e.g. parent width 200, widget width 50: h of 1 gives 150 * 1 / 2 = 75 and h of 2 gives
        // 150; integer division drops halves, so a parent width of 201 still gives 75 for h of 1.
        if (h >= 0) p.x = (parent.getSize().width - getSize().width) * h / 2;
        if (v >= 0) p.y = (parent.getSize().height - getSize().height) * v / 2;
        // The start geometry is stored so acceptTransform records the move as one
        // DesignerRectObjectTransformEvent; setLocation runs under the lock, released only if
        // taken here.
        startTransform();
        boolean l = DesignerManager.getHistory().lock();
        setLocation(p);
        if (l) {
            DesignerManager.getHistory().unlock();
        }
        acceptTransform();
    }

    
    /**
     * Zoomed bounds clipped by each ancestor's clip in turn. For a widget lying fully outside an
     * ancestor the intersection has no area, and Rectangle.intersects reports false for it, so
     * pick(Rectangle) skips it.
     */
    public Rectangle getTreeClipRect() {
    
        Rectangle mine = Utils.zoomScaleRectangle(getBoundingBox(true));
        Rectangle result = new Rectangle();
        
        if (parent != null) {
            Rectangle parentClip = parent.getTreeClipRect();
            Rectangle.intersect(mine, parentClip, result);
            return (result);
        }
        
        return mine;
    }
    
    
    /**
     * Marker with no methods; any holder can register itself to be counted.
     */
    public interface WidgetReference {
    }
    
    /**
     * A HashSet, so one reference added twice counts once; destroy leaves the set untouched.
     */
    Set<WidgetReference> references = new HashSet<>();

    
    public void addReference(WidgetReference ref) {
        references.add(ref);
    }
    
    
    public void removeReference(WidgetReference ref) {
        references.remove(ref);
    }
    
    
    public int getReferenceCount() {
        return (references.size());
    }
    
    
    /**
     * Field initializers for children, references and expanded run before this body; once the
     * super call returns, the property model and every property field exist, so subclass
     * constructors can use them.
     */
    public Widget(String name) {
        createPropertyModel(name);
    }
    
    
    boolean expanded = true;
}
