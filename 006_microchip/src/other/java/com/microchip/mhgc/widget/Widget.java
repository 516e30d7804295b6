/*
 * Abstract base for the nodes of a designer widget tree: each instance owns a property model
 * holding its editable settings, and keeps a parent link plus an ordered child list. Structural
 * edits (add, reparent, remove, reorder) update both ends of the link and snapshot the affected
 * child lists. Only when the widget can reach a Screen through its ancestors do they also record a
 * WidgetHistory event and notify that screen. Interactive moves and resizes run in order:
 * startTransform saves the starting geometry, translate or scale apply drag offsets to that saved
 * state, and acceptTransform records one undoable DesignerRectObjectTransformEvent while
 * rejectTransform restores the saved values. Property and geometry changes call updateParent,
 * which climbs the parent chain, and readData and writeData serialise the subtree recursively as
 * DataNode trees keyed by getType().
 */
package com.microchip.mhgc.widget;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.DesignerManager;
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
 * Comparable orders siblings by their index in the shared parent, and PropertyModel.Owner lets the
 * property model call back through modelPropertyModified.
 */
public abstract class Widget implements Cloneable, Comparable<Widget>, PropertyModel.Owner {

    //Hierarchy Attributes
    Widget parent;
    /**
     * Ordered child list whose order the raise and lower methods rearrange and which pick scans
     * from the end, so later entries are tested first. The parent field and this list are kept in
     * step by setParent, childRemoving and the add and remove methods; getChildren hands out this
     * live list, not a copy.
     */
    List<Widget> children = new ArrayList<Widget>();

    /**
     * Marker type with no members; any object implementing it can be registered in references, and
     * only the count of registrations is exposed.
     */
    public static interface WidgetReference {
    }

    //Data Model / Property Interface
    private PropertyModel propertyModel;
    /**
     * The public property fields are created in createPropertyModel, which the constructor calls,
     * so they are non-null on every constructed widget and are read directly by callers and
     * subclasses.
     */
    public BooleanProperty locked;
    public BooleanProperty hidden;
    public TextProperty name;
    public PositionProperty position;
    public SizeProperty size;
    public BooleanProperty enabled;
    public BooleanProperty visible;
    public EnumProperty borderType;
    public BooleanProperty drawBackground;
    public BooleanProperty alphaEnable;
    public IntegerProperty alphaLevel;
    public IntegerProperty marginLeft;
    public IntegerProperty marginTop;
    public IntegerProperty marginRight;
    public IntegerProperty marginBottom;
    public BooleanProperty localRedraw;
    public SchemeProperty scheme;
    //Temporary save poistions for undo
    Point storedPosition;
    /**
     * storedSize and storedPosition hold the geometry captured by startTransform and are null
     * outside a transform, which makes getTransformDelta return null and turns scale and absolute
     * translate into no-ops.
     */
    Dimension storedSize;
    /**
     * Tree expansion flag kept only in this field, not in the property model, so writeData does
     * not persist it.
     */
    boolean expanded = true;
    /**
     * A HashSet, so registering the same reference twice counts once in getReferenceCount.
     */
    Set<WidgetReference> references = new HashSet<WidgetReference>();

    public static enum BorderType {

        None,
        Line,
        Bevel
    }

    /**
     * Wraps this single widget in a one-element list so the DefaultWidgetTransformer that takes a
     * list of widgets can operate on it alone.
     */
    public BaseTransformer getTransformer() {
        List<Widget> objs = new ArrayList<Widget>();
        objs.add(this);
        return new DefaultWidgetTransformer(objs);
    }

    public abstract BufferedImage paintObject();

    /**
     * Undo record for one transform: keeps old and new position and size and replays either pair
     * onto the widget's x, y, width and height properties.
     */
    private static class DesignerRectObjectTransformEvent extends HistoryState.Event {

        private final Widget _object;
        private final Point _posOld;
        private final Point _posNew;
        private final Dimension _sizeOld;
        private final Dimension _sizeNew;

        /**
         * getLocation and getSize return fresh copies, so later changes to the caller's Point or
         * Dimension (such as the clamp in setSize) cannot alter the recorded states.
         */
        public DesignerRectObjectTransformEvent(Widget obj, Point posOld, Point posNew, Dimension sizeOld, Dimension sizeNew) {
            super();
            _object = obj;
            _posOld = posOld.getLocation();
            _posNew = posNew.getLocation();
            _sizeOld = sizeOld.getSize();
            _sizeNew = sizeNew.getSize();
        }

        /**
         * The event holds no resources, so there is nothing to release.
         */
        @Override
        public void destroy() {
        }

        @Override
        public String getType() {
            return "DesignerRectObjectTransformEvent";
        }

        /**
         * Restores the pre-transform geometry by looking up the four properties by name and
         * writing the old point and dimension into them; returning true reports the step as
         * applied.
         */
        @Override
        public boolean undo() {
            IntegerProperty pos_x = (IntegerProperty) _object.getPropertyModel().getProperty("x");
            pos_x.setValue(_posOld.x, true);
            IntegerProperty pos_y = (IntegerProperty) _object.getPropertyModel().getProperty("y");
            pos_y.setValue(_posOld.y, true);
            IntegerProperty width = (IntegerProperty) _object.getPropertyModel().getProperty("width");
            width.setValue(_sizeOld.width, true);
            IntegerProperty height = (IntegerProperty) _object.getPropertyModel().getProperty("height");
            height.setValue(_sizeOld.height, true);
            return true;
        }

        /**
         * Mirror of undo using the post-transform values: with old (10,10) 50x20 and new (30,10)
         * 50x20, redo sets x back to 30 and rewrites the unchanged y, width and height.
         */
        @Override
        public boolean redo() {
            IntegerProperty pos_x = (IntegerProperty) _object.getPropertyModel().getProperty("x");
            pos_x.setValue(_posNew.x, true);
            IntegerProperty pos_y = (IntegerProperty) _object.getPropertyModel().getProperty("y");
            pos_y.setValue(_posNew.y, true);
            IntegerProperty width = (IntegerProperty) _object.getPropertyModel().getProperty("width");
            width.setValue(_sizeNew.width, true);
            IntegerProperty height = (IntegerProperty) _object.getPropertyModel().getProperty("height");
            height.setValue(_sizeNew.height, true);
            return true;
        }
    }

    /**
     * Builds the whole property model before any subclass constructor body runs, so subclasses can
     * rely on the inherited property fields.
     */
    public Widget(String name) {
        createPropertyModel(name);
    }

    /**
     * Depth-first teardown: each child destroys its own subtree before this list is emptied and
     * the parent link dropped.
     */
    public void destroy() {
        for (Widget child : children) {
            child.destroy();
        }
        children.clear();
        parent = null;
    }

    @Override
    public int compareTo(Widget obj) {
        //If we're not in the same parent, we can't sort them
        if (getParent() == null || obj.getParent() == null || getParent() != obj.getParent()) {
            // Widgets with a missing or different parent compare equal; siblings compare by their
            // index in the shared list, e.g. indices 1 and 3 give a negative result. The
            // multi-child raise and lower methods sort with this to process selections in list
            // order.
            return 0;
        }
        Integer l = getParent().getChildIndex(this);
        Integer r = obj.getParent().getChildIndex(obj);
        return l.compareTo(r);
    }

    public abstract WidgetFactory getFactory();

    public abstract String getType();

    /**
     * Climbs parents until some widget answers with a screen; a chain that ends without one yields
     * null, and the mutating methods then skip history events and screen notifications.
     */
    public Screen getScreen() {

        if (parent != null) {
            return parent.getScreen();
        }
        return null;
    }

    /**
     * Moves this widget under obj, or detaches it when obj is null, without touching obj's child
     * list, which addChild handles. With adjustSpace the position is first made global while the
     * old parent is still linked, then made relative to the new parent, so the widget stays put on
     * screen: local (10,10) under a parent at global (100,50) becomes global (110,60), and under a
     * new parent at global (30,20) becomes local (80,40).
     */
    protected boolean setParent(Widget obj, boolean adjustSpace) {
        if (parent != null) {
            if (adjustSpace) {
                setPositionRelativeTo(null);
            }
            // Drops this widget from the old parent's list before clearing the link, so the old
            // parent never keeps a child whose parent points elsewhere.
            parent.childRemoving(this);
            parent = null;
        }
        if (obj != null) {
            // Refuses a new parent that lies inside this widget's own subtree, since linking to it
            // would form a cycle.
            if (isAncestorOf(this, obj)) {
                return false;
            }
            if (adjustSpace) {
                setPositionRelativeTo(obj);
            }
            parent = obj;
        }

        // getScreen runs after the link has changed, so the refresh and the notification reach the
        // screen of the new position, or none when there is no screen.
        if (getScreen() != null) {
            getScreen().refreshTree();
        }

        List<Widget> widgetsRemoved = new ArrayList<Widget>();
        widgetsRemoved.add(this);

        ScreenManager.notifyWidgetsRemoved(getScreen(), widgetsRemoved);
        return true;
    }

    public Widget getParent() {
        return parent;
    }

    /**
     * Returns a new empty list on every call.
     */
    public List<Event> getEventList() {
        List<Event> events = new ArrayList<Event>();
        return events;
    }

    public boolean isLayer() {
        return false;
    }

    /**
     * Delegates to the parent until the chain ends; a root base widget yields null.
     */
    public Layer getLayer() {
        if (parent == null) {
            return null;
        }
        return parent.getLayer();
    }

    /**
     * Returns the live list; changing it directly bypasses parent links, history and screen
     * notifications.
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
     * Appends obj as the last child. Returns false for null, for a widget already parented here,
     * for an ancestor of this widget (which would form a cycle) and for an entry already in the
     * list. Both parents' child lists are copied before and after the move so the history event
     * can restore either order.
     */
    public boolean addChild(Widget obj, boolean adjustSpace) {
        if (obj == null || obj.getParent() == this) {
            return false;
        }

        //Check if the object we're trying to add is actually one of our ancestors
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
            oldParentOldList = new ArrayList<Widget>(oldParent.children);
        }
        newParentOldList = new ArrayList<Widget>(children);

        // lock() reports whether this call took the lock; unlocking only in that case leaves a
        // lock held by an outer caller in place while setParent moves the widget.
        boolean histLocked = DesignerManager.getHistory().lock();
        obj.setParent(this, adjustSpace);
        children.add(obj);
        if (histLocked) {
            DesignerManager.getHistory().unlock();
        }

        if (oldParent != null) {
            oldParentNewList = new ArrayList<Widget>(oldParent.children);
        }
        newParentNewList = new ArrayList<Widget>(children);

        // A widget that had no parent gives a WidgetAddEvent for this list alone; one taken from
        // another parent gives a WidgetReparentEvent carrying a record for the old parent and one
        // for this parent, so undo can restore both lists.
        if (getScreen() != null) {

            List<Widget> addedWidgets = new ArrayList<Widget>();
            addedWidgets.add(obj);

            if (oldParent == null) {
                WidgetHistory.WidgetAddEvent evt = new WidgetHistory.WidgetAddEvent(this, newParentOldList, newParentNewList);
                DesignerManager.getHistory().addEvent(evt);
            } else {

                WidgetHistory.WidgetReparentEvent.Record rec = new WidgetHistory.WidgetReparentEvent.Record(oldParent, oldParentOldList, oldParentNewList);
                List<WidgetHistory.WidgetReparentEvent.Record> recs = new ArrayList<WidgetHistory.WidgetReparentEvent.Record>();
                recs.add(rec);

                WidgetHistory.WidgetReparentEvent.Record prec = new WidgetHistory.WidgetReparentEvent.Record(this, newParentOldList, newParentNewList);
                WidgetHistory.WidgetReparentEvent evt = new WidgetHistory.WidgetReparentEvent(recs, prec);
                DesignerManager.getHistory().addEvent(evt);
            }
            getScreen().notifyWidgetsAdded(addedWidgets);
            getScreen().refreshTree();
        }

        return true;
    }

    /**
     * Same steps as the appending addChild, except obj is inserted at index, which must lie in
     * 0..size for the ArrayList insert; children from that index on shift one place right.
     */
    public boolean addChild(Widget obj, int index, boolean adjustSpace) {
        if (obj == null || obj.getParent() == this) {
            return false;
        }

        //Check if the object we're trying to add is actually one of our ancestors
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
            oldParentOldList = new ArrayList<Widget>(oldParent.children);
        }
        newParentOldList = new ArrayList<Widget>(children);

        boolean histLocked = DesignerManager.getHistory().lock();
        obj.setParent(this, adjustSpace);
        children.add(index, obj);
        if (histLocked) {
            DesignerManager.getHistory().unlock();
        }

        if (oldParent != null) {
            oldParentNewList = new ArrayList<Widget>(oldParent.children);
        }
        newParentNewList = new ArrayList<Widget>(children);

        if (getScreen() != null) {

            List<Widget> addedWidgets = new ArrayList<Widget>();
            addedWidgets.add(obj);

            if (oldParent == null) {
                WidgetHistory.WidgetAddEvent evt = new WidgetHistory.WidgetAddEvent(this, newParentOldList, newParentNewList);
                DesignerManager.getHistory().addEvent(evt);
            } else {

                WidgetHistory.WidgetReparentEvent.Record rec = new WidgetHistory.WidgetReparentEvent.Record(oldParent, oldParentOldList, oldParentNewList);
                List<WidgetHistory.WidgetReparentEvent.Record> recs = new ArrayList<WidgetHistory.WidgetReparentEvent.Record>();
                recs.add(rec);

                WidgetHistory.WidgetReparentEvent.Record prec = new WidgetHistory.WidgetReparentEvent.Record(this, newParentOldList, newParentNewList);
                WidgetHistory.WidgetReparentEvent evt = new WidgetHistory.WidgetReparentEvent(recs, prec);
                DesignerManager.getHistory().addEvent(evt);
            }
            getScreen().notifyWidgetsAdded(addedWidgets);
            getScreen().refreshTree();
        }

        return true;
    }

    /**
     * Adds a batch under a single history event. Entries equal to this widget, ancestors of it or
     * already present are skipped silently, and the rest are appended in the list's order. A
     * reparent record is built for each widget that had a previous parent, capturing that parent's
     * list before and after the move.
     */
    public void addChildren(List<Widget> objs, boolean adjustSpace) {
        List<Widget> addedWidgets = new ArrayList<Widget>();

        if (objs == null || objs.isEmpty()) {
            return;
        }

        List<WidgetHistory.WidgetReparentEvent.Record> recs = new ArrayList<WidgetHistory.WidgetReparentEvent.Record>();
        List<Widget> oldList = new ArrayList<Widget>(children);
        List<Widget> newParentOldList = new ArrayList<Widget>(children);

        boolean histLocked = DesignerManager.getHistory().lock();
        for (Widget obj : objs) {

            //Check if the object we're trying to add is actually one of our ancestors
            if (obj == this || isAncestorOf(obj, this) || children.contains(obj)) {
                continue;
            }

            WidgetHistory.WidgetReparentEvent.Record rec = null;
            if (obj.parent != null) {
                rec = new WidgetHistory.WidgetReparentEvent.Record(obj.parent, new ArrayList<Widget>(obj.parent.children), null);
            }

            obj.setParent(this, adjustSpace);
            if (rec != null) {
                rec.newList = new ArrayList<Widget>(rec.parent.children);
                recs.add(rec);
            }
            children.add(obj);
            addedWidgets.add(obj);
        }

        if (histLocked) {
            DesignerManager.getHistory().unlock();
        }

        List<Widget> newParentNewList = new ArrayList<Widget>(children);

        // Nothing is recorded when every entry was skipped. If no added widget had a former parent
        // the batch is one WidgetAddEvent; if any had, the whole batch becomes one
        // WidgetReparentEvent whose record for this widget spans all the additions.
        if (getScreen() != null && !addedWidgets.isEmpty()) {

            if (recs.isEmpty()) {
                WidgetHistory.WidgetAddEvent evt = new WidgetHistory.WidgetAddEvent(this, newParentOldList, newParentNewList);
                DesignerManager.getHistory().addEvent(evt);
            } else {

                WidgetHistory.WidgetReparentEvent.Record prec = new WidgetHistory.WidgetReparentEvent.Record(this, oldList, new ArrayList<Widget>(children));
                WidgetHistory.WidgetReparentEvent evt = new WidgetHistory.WidgetReparentEvent(recs, prec);
                DesignerManager.getHistory().addEvent(evt);
            }
            getScreen().notifyWidgetsAdded(addedWidgets);
            getScreen().refreshTree();
        }
        return;
    }

    /**
     * Detaches a direct child and records a WidgetRemoveEvent with a copy of the list taken before
     * the removal. With adjustSpace the child is converted to global coordinates while still
     * linked, so it keeps its on-screen position once it has no parent.
     */
    public boolean removeChild(Widget obj, boolean adjustSpace) {
        if (obj == null || obj.getParent() != this) {
            return false;
        }
        if (!children.contains(obj)) {
            return false;
        }

        List<Widget> oldList = new ArrayList<Widget>(children);
        obj.setParent(null, adjustSpace);
        children.remove(obj);

        if (getScreen() != null) {
            List<Widget> lst = new ArrayList<Widget>();
            lst.add(obj);

            // Record Removal
            WidgetHistory.WidgetRemoveEvent evt = new WidgetHistory.WidgetRemoveEvent(this, oldList, children);
            DesignerManager.getHistory().addEvent(evt);

            getScreen().notifyWidgetsRemoved(lst);
            getScreen().refreshTree();
        }
        return true;
    }

    /**
     * Batch form of removeChild: entries that are not direct children are skipped, and a single
     * event covers all removals, with none recorded when nothing was removed.
     */
    public void removeChildren(List<Widget> objs, boolean adjustSpace) {
        if (objs == null || objs.isEmpty()) {
            return;
        }

        List<Widget> removedWidgets = new ArrayList<Widget>();
        List<Widget> oldList = new ArrayList<Widget>(children);

        for (Widget obj : objs) {
            if (!children.contains(obj)) {
                continue;
            }

            obj.setParent(null, adjustSpace);
            children.remove(obj);
            removedWidgets.add(obj);
        }

        if (getScreen() != null && !removedWidgets.isEmpty()) {
            // Record Removal
            WidgetHistory.WidgetRemoveEvent evt = new WidgetHistory.WidgetRemoveEvent(this, oldList, children);
            DesignerManager.getHistory().addEvent(evt);

            getScreen().notifyWidgetsRemoved(removedWidgets);
            getScreen().refreshTree();
        }
    }

    /**
     * Called only from setParent of the departing child, to drop it from this list without history
     * or notifications.
     */
    private void childRemoving(Widget obj) {
        children.remove(obj);
    }

    public int getNumChildren() {
        return children.size();
    }

    /**
     * Counts the whole subtree without this widget: two children, one of which has three children
     * of its own, gives 2 + 3 = 5.
     */
    public int getNumDescendents() {
        int count = children.size();
        for (Widget obj : children) {
            count += obj.getNumDescendents();
        }
        return count;
    }

    /**
     * Searches direct children only, comparing names exactly; a null or empty name matches
     * nothing.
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
     * Appends to the caller's list in pre-order, each child before its own descendants, without
     * this widget's name and without clearing the list first.
     */
    public void getChildrenNames(List<String> names) {
        for (Widget obj : children) {
            names.add(obj.getName());
            obj.getChildrenNames(names);
        }
    }

    /**
     * Pre-order list of the whole subtree: for A with children B (which has child C) and D, it
     * returns B, C, D.
     */
    public List<Widget> getDescendants() {
        List<Widget> descendants = new ArrayList<Widget>();
        for (Widget obj : children) {
            descendants.add(obj);
            descendants.addAll(obj.getDescendants());
        }
        return descendants;
    }

    /**
     * Depth-first pre-order search, so a match inside the first child's subtree wins over a later
     * sibling with the same name.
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
     * Appends direct children whose getType string equals type to the caller's list.
     */
    public void getChildrenByType(String type, List<Widget> objects) {
        for (Widget child : children) {
            if (child.getType().equals(type)) {
                objects.add(child);
            }
        }
    }

    /**
     * Same type match across the whole subtree, appended in pre-order.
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
     * Returns -1 when obj is not a child, otherwise its index in the list.
     */
    public int getChildIndex(Widget obj) {
        if (!children.contains(obj))
            return -1;
        return children.indexOf(obj);
    }

    private List<Widget> _sortObjectList(List<Widget> objects) {
        List<Widget> sortedObjects = new ArrayList<Widget>();
        return sortedObjects;
    }

    /**
     * Swaps the child with the one before it, one step toward index 0; a child already at index 0,
     * or an object not in the list, leaves everything unchanged and records nothing.
     */
    public void raiseChild(Widget obj) {
        if (!children.contains(obj)) {
            return;
        }

        int idx = children.indexOf(obj);
        if (idx == 0) //Already the top obj
        {
            return;
        }
        List<Widget> oldList = new ArrayList<Widget>(children);
        Collections.swap(children, idx - 1, idx);
        if (getScreen() != null) {
            WidgetHistory.WidgetChildrenReorderEvent evt = new WidgetHistory.WidgetChildrenReorderEvent(this, oldList, children);
            DesignerManager.getHistory().addEvent(evt);
            getScreen().notifyWidgetChildrenReordered(this);
            getScreen().refreshTreeNonDestructive();
        }
        updateParent();
    }

    /**
     * Sorting the chosen children by index and moving the lowest first keeps adjacent selections
     * together: for [A,B,C,D], raising C and D swaps C with B to give [A,C,B,D], then D with B to
     * give [A,C,D,B]. Children already at index 0 are left out.
     */
    public void raiseChildren(List<Widget> objs) {
        List<Widget> childObjects = new ArrayList<Widget>();
        List<Widget> oldList = new ArrayList<Widget>(children);
        for (Widget obj : objs) {
            if (!children.contains(obj)) {
                continue;
            }
            if (children.indexOf(obj) == 0) //Already top
            {
                continue;
            }
            childObjects.add(obj);
        }
        Collections.sort(childObjects);
        for (Widget obj : childObjects) {
            int idx = children.indexOf(obj);
            Collections.swap(children, idx, idx - 1);
        }
        if (getScreen() != null) {
            WidgetHistory.WidgetChildrenReorderEvent evt = new WidgetHistory.WidgetChildrenReorderEvent(this, oldList, children);
            DesignerManager.getHistory().addEvent(evt);
            getScreen().notifyWidgetChildrenReordered(this);
            getScreen().refreshTreeNonDestructive();
        }
        updateParent();
    }

    /**
     * Removes the child and reinserts it at index 0; the others keep their relative order.
     */
    public void raiseChildToTop(Widget obj) {
        if (!children.contains(obj)) {
            return;
        }

        int idx = children.indexOf(obj);
        if (idx == 0) //Already top obj
        {
            return;
        }
        List<Widget> oldList = new ArrayList<Widget>(children);
        children.remove(obj);
        children.add(0, obj);
        if (getScreen() != null) {
            WidgetHistory.WidgetChildrenReorderEvent evt = new WidgetHistory.WidgetChildrenReorderEvent(this, oldList, children);
            DesignerManager.getHistory().addEvent(evt);
            getScreen().notifyWidgetChildrenReordered(this);
            getScreen().refreshTreeNonDestructive();
        }
        updateParent();
    }

    /**
     * Moves every chosen child to the front as a block in its existing relative order: for
     * [A,B,C,D] with D and B chosen, the sorted block [B,D] goes first, giving [B,D,A,C].
     */
    public void raiseChildrenToTop(List<Widget> objs) {
        List<Widget> childObjects = new ArrayList<Widget>();
        List<Widget> oldList = new ArrayList<Widget>(children);
        for (Widget obj : objs) {
            if (!children.contains(obj)) {
                continue;
            }
            childObjects.add(obj);
        }
        Collections.sort(childObjects);
        children.removeAll(childObjects);
        children.addAll(0, childObjects);

        if (getScreen() != null) {
            WidgetHistory.WidgetChildrenReorderEvent evt = new WidgetHistory.WidgetChildrenReorderEvent(this, oldList, children);
            DesignerManager.getHistory().addEvent(evt);
            getScreen().notifyWidgetChildrenReordered(this);
            getScreen().refreshTreeNonDestructive();
        }
        updateParent();
    }

    /**
     * Swaps the child with the next one, one step toward the end; the last child, or an object not
     * in the list, is left alone.
     */
    public void lowerChild(Widget obj) {
        if (!children.contains(obj)) {
            return;
        }

        int idx = children.indexOf(obj);
        if (idx == children.size() - 1) //Already bottom
        {
            return;
        }
        List<Widget> oldList = new ArrayList<Widget>(children);

        Collections.swap(children, idx, idx + 1);
        if (getScreen() != null) {
            WidgetHistory.WidgetChildrenReorderEvent evt = new WidgetHistory.WidgetChildrenReorderEvent(this, oldList, children);
            DesignerManager.getHistory().addEvent(evt);
            getScreen().notifyWidgetChildrenReordered(this);
            getScreen().refreshTreeNonDestructive();
        }
        updateParent();
    }

    /**
     * Mirror of raiseChildren: chosen children are sorted by index and moved starting from the
     * highest, so for [A,B,C,D] lowering A and B swaps B with C to give [A,C,B,D], then A with C
     * to give [C,A,B,D]. The last child is left out.
     */
    public void lowerChildren(List<Widget> objs) {

        List<Widget> childObjects = new ArrayList<Widget>();
        List<Widget> oldList = new ArrayList<Widget>(children);
        for (Widget obj : objs) {
            if (!children.contains(obj)) {
                continue;
            }
            if (children.indexOf(obj) == children.size() - 1) //Already bottom
            {
                continue;
            }
            childObjects.add(obj);
        }
        Collections.sort(childObjects);
        for (int i = childObjects.size() - 1; i >= 0; --i) {
            Widget obj = childObjects.get(i);
            int idx = children.indexOf(obj);
            Collections.swap(children, idx, idx + 1);
        }
        if (getScreen() != null) {
            WidgetHistory.WidgetChildrenReorderEvent evt = new WidgetHistory.WidgetChildrenReorderEvent(this, oldList, children);
            DesignerManager.getHistory().addEvent(evt);
            getScreen().notifyWidgetChildrenReordered(this);
            getScreen().refreshTreeNonDestructive();
        }
        updateParent();
    }

    /**
     * Removes the child and appends it after all the others.
     */
    public void lowerChildToBottom(Widget obj) {
        if (!children.contains(obj)) {
            return;
        }

        int idx = children.indexOf(obj);
        if (idx == children.size() - 1) //Already bottom obj
        {
            return;
        }
        List<Widget> oldList = new ArrayList<Widget>(children);
        children.remove(obj);
        children.add(obj);
        if (getScreen() != null) {
            WidgetHistory.WidgetChildrenReorderEvent evt = new WidgetHistory.WidgetChildrenReorderEvent(this, oldList, children);
            DesignerManager.getHistory().addEvent(evt);
            getScreen().notifyWidgetChildrenReordered(this);
            getScreen().refreshTreeNonDestructive();
        }
        updateParent();
    }

    /**
     * Moves the chosen children as a block to the end of the list in their existing relative
     * order.
     */
    public void lowerChildrenToBottom(List<Widget> objs) {
        List<Widget> childObjects = new ArrayList<Widget>();
        List<Widget> oldList = new ArrayList<Widget>(children);
        for (Widget obj : objs) {
            if (!children.contains(obj)) {
                continue;
            }
            childObjects.add(obj);
        }
        Collections.sort(childObjects);
        children.removeAll(childObjects);
        children.addAll(childObjects);
        if (getScreen() != null) {
            WidgetHistory.WidgetChildrenReorderEvent evt = new WidgetHistory.WidgetChildrenReorderEvent(this, oldList, children);
            DesignerManager.getHistory().addEvent(evt);
            getScreen().notifyWidgetChildrenReordered(this);
            getScreen().refreshTreeNonDestructive();
        }
        updateParent();
    }

    public boolean getLocked() {
        return locked.getValue();
    }

    public void setLocked(boolean b) {
        locked.setValue(b, true);
        updateParent();
    }

    /**
     * Effective lock: true when this widget or any ancestor has its own Locked flag set; the pick
     * methods test this on children to skip them together with their subtrees.
     */
    public boolean isLocked() {
        boolean lck = locked.getValue();
        if (lck) {
            return true;
        }
        for (Widget parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent.getLocked()) {
                return true;
            }
        }
        return false;
    }

    public boolean getHidden() {
        return hidden.getValue();
    }

    public void setHidden(boolean b) {
        hidden.setValue(b, true);
        updateParent();
    }

    /**
     * Effective hidden state, inherited from any ancestor in the same way as isLocked.
     */
    public boolean isHidden() {
        boolean hdn = hidden.getValue();
        if (hdn) {
            return true;
        }
        for (Widget parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent.getHidden()) {
                return true;
            }
        }
        return false;
    }

    public final String getName() {
        return name.getValue();
    }

    public final void setName(String name) {
        this.name.setValue(name);
        updateParent();
    }

    public final boolean getAlphaEnable() {
        return alphaEnable.getValue();
    }

    public final int getAlphaLevel() {
        return alphaLevel.getValue();
    }

    /**
     * Returns the deepest unlocked, not-ignored widget under pt, testing children from last to
     * first so later children win. A point outside this widget's global box returns null before
     * any child is checked, which clips children to their parents; if no child claims a point
     * inside, this widget itself is returned. Only the children's lock and ignore status are
     * tested here, not this widget's.
     */
    public Widget pick(Point pt, List<Widget> ignoreList) {
        Rectangle rect = getBoundingBox(true);
        if (!rect.contains(pt)) {
            return null;
        }

        for (int i = children.size() - 1; i >= 0; --i) {
            if (children.get(i).isLocked() || ignoreList.contains(children.get(i)))
                continue;
            Widget pick = children.get(i).pick(pt, ignoreList);
            if (pick != null) {
                return pick;
            }
        }
        return this;
    }

    /**
     * Unlike pick, children are searched even when pt lies outside this widget, so a child
     * reaching beyond its parent can still be hit; this widget is returned only when it contains
     * pt and no child claimed it, otherwise null.
     */
    public Widget pickNoClip(Point pt, List<Widget> ignoreList) {

        Rectangle rect = getBoundingBox(true);

        boolean contains = rect.contains(pt);
        for (int i = children.size() - 1; i >= 0; --i) {
            if (children.get(i).isLocked() || ignoreList.contains(children.get(i)))
                continue;
            Widget pick = children.get(i).pickNoClip(pt, ignoreList);
            if (pick != null) {
                return pick;
            }
        }

        if (contains) {
            return this;
        }

        return null;
    }

    /**
     * Collects in pre-order every unlocked descendant whose clipped global rectangle intersects
     * rect; a locked child is skipped together with its subtree. This widget itself is never
     * included, and an empty list comes back at once when rect misses its clip rectangle.
     */
    public List<Widget> pick(Rectangle rect) {

        List<Widget> pickedObjs = new ArrayList<Widget>();

        Rectangle bounds = getTreeClipRect();
        if (!rect.intersects(bounds)) {
            return pickedObjs;
        }

        for (Widget child : children) {
            if (child.isLocked()) {
                continue;
            }
            if (rect.intersects(child.getTreeClipRect())) {
                pickedObjs.add(child);
            }
            pickedObjs.addAll(child.pick(rect));
        }

        return pickedObjs;
    }

    public List<Widget> pickNoClip(Rectangle rect) {
        List<Widget> pickedObjs = new ArrayList<Widget>();
        Rectangle bounds = getBoundingBox(true);
        return pickedObjs;
    }

    /**
     * Call before translate with relative false or scale, and before acceptTransform or
     * rejectTransform; it captures the current position and size as the reference for the drag.
     */
    public final void startTransform() {
        storedPosition = position.get();
        storedSize = size.get();
    }

    public final void acceptTransform() {
        if (storedPosition.equals(position) && storedSize.equals(size)) {
            return;
        }

        // The event copies both the stored and the current geometry, so clearing the stored fields
        // afterwards does not affect undo or redo.
        DesignerManager.getHistory().addEvent(new DesignerRectObjectTransformEvent(this,
                storedPosition, position.get(), storedSize, size.get()));

        // History stays locked while updateParent runs and is unlocked again only if this call
        // acquired the lock.
        boolean l = DesignerManager.getHistory().lock();

        //Remove any pointers to the old position/size
        storedPosition = null;
        storedSize = null;

        updateParent();

        if (l) {
            DesignerManager.getHistory().unlock();
        }
    }

    /**
     * Clears the stored fields, then restores the geometry captured by startTransform through
     * setLocation and setSize.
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
     * This returns how far the object has been moved since the start of the transform
     */
    public Dimension getTransformDelta() {
        // With stored (10,10) and current (25,5) the delta is (15,-5); outside a transform the
        // result is null.
        if (storedPosition == null) {
            return null;
        }
        return new Dimension(position.get().x - storedPosition.x, position.get().y - storedPosition.y);
    }

    /**
     * With relative false the offset applies to the stored start position, so cumulative drag
     * offsets do not compound: stored (10,10) with offset (5,0) gives (15,10) on every call. With
     * relative true the offset is added to the current local position. The getLocation() call
     * works on a copy, so the property's point is not changed in place before set.
     */
    public final void translate(int x, int y, boolean relative) {
        Point pos;
        if (!relative) {
            if (getStoredLocation() == null) {
                return;
            }
            pos = getStoredLocation().getLocation();
        } else {
            pos = getLocation(false).getLocation();
        }
        pos.x += x;
        pos.y += y;

        position.set(pos, false);
        updateParent();
    }

    /**
     * Resizes from the stored start geometry by the drag offset x, y for the handle being dragged.
     * Left and top handles move that edge: the position shifts by the offset and the size shrinks
     * by the same amount. If that would leave less than 1 pixel, the size becomes 1 and the
     * position is pinned to the opposite edge: stored x 10 and width 20 dragged by x 25 gives x
     * 29, width 1, keeping the right edge at 29. Right and bottom handles change only the size,
     * with a floor of 1.
     */
    final void scale(Point anchor, Designer.RectanglePoint dragPoint, int x, int y) {
        if (getStoredSize() == null) {
            return;
        }
        // A zero offset leaves the geometry untouched and skips the parent update.
        if (x == 0 && y == 0) {
            return;
        }

        Point pos = getStoredLocation().getLocation();
        Dimension sz = getStoredSize().getSize();

        switch (dragPoint) {
        case TopLeft:
            if (sz.width - x < 1) {
                pos.x += sz.width - 1;
                sz.width = 1;
            } else {
                pos.x += x;
                sz.width -= x;
            }
            if (sz.height - y < 1) {
                pos.y += sz.height - 1;
                sz.height = 1;
            } else {
                pos.y += y;
                sz.height -= y;
            }
            break;
        case TopMiddle:
            if (sz.height - y < 1) {
                pos.y += sz.height - 1;
                sz.height = 1;
            } else {
                pos.y += y;
                sz.height -= y;
            }
            break;
        case TopRight:
            if (x < 0 && sz.width + x < 1) {
                sz.width = 1;
            } else {
                sz.width += x;
            }
            if (sz.height - y < 1) {
                pos.y += sz.height - 1;
                sz.height = 1;
            } else {
                pos.y += y;
                sz.height -= y;
            }
            break;
        case MiddleLeft:
            if (sz.width - x < 1) {
                pos.x += sz.width - 1;
                sz.width = 1;
            } else {
                pos.x += x;
                sz.width -= x;
            }
            break;
        case MiddleRight:
            if (x < 0 && sz.width + x < 1) {
                sz.width = 1;
            } else {
                sz.width += x;
            }

            break;
        case BottomLeft:
            if (sz.width - x < 1) {
                pos.x += sz.width - 1;
                sz.width = 1;
            } else {
                pos.x += x;
                sz.width -= x;
            }
            if (y < 0 && sz.height + y < 1) {
                sz.height = 1;
            } else {
                sz.height += y;
            }
            break;
        case BottomMiddle:
            if (y < 0 && sz.height + y < 1) {
                sz.height = 1;
            } else {
                sz.height += y;
            }
            break;
        case BottomRight:
            if (x < 0 && sz.width + x < 1) {
                sz.width = 1;
            } else {
                sz.width += x;
            }
            if (y < 0 && sz.height + y < 1) {
                sz.height = 1;
            } else {
                sz.height += y;
            }
            break;
        default:
            break;
        }
        // The final clamp guarantees at least 1x1 whichever handle was dragged.
        position.set(pos, false);
        if (sz.width < 1) {
            sz.width = 1;
        }
        if (sz.height < 1) {
            sz.height = 1;
        }
        size.set(sz, false);
        updateParent();
    }

    /**
     * Combines the current size with either the local or the global location; the pick methods and
     * getTreeClipRect use the global form.
     */
    public final Rectangle getBoundingBox(boolean global) {
        return new Rectangle(getLocation(global).getLocation(), size.get());
    }

    public final SnapModel.LineList getSnapLines() {
        SnapModel.LineList lines = new SnapModel.LineList();
        Point pt = getLocation(true);
        lines.xLines.add(pt.x);
        lines.xLines.add(pt.x + size.get().width - 1);
        lines.yLines.add(pt.y);
        lines.yLines.add(pt.y + size.get().height - 1);
        return lines;
    }

    /**
     * The global location sums the positions of this widget and every ancestor: a child at (5,5)
     * inside a parent at (20,30) inside a root at (100,0) is at (125,35).
     */
    public final Point getLocation(boolean global) {
        if (global && parent != null) {
            // getLocation() copies the parent's point, so the additions below cannot write into
            // the parent's position.
            Point p = parent.getLocation(true).getLocation();
            p.x += position.get().x;
            p.y += position.get().y;
            return p;
        }
        return position.get();
    }

    /**
     * An equal point returns early, so no property write and no parent update happen.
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

    public final Dimension getSize() {
        return size.get();
    }

    /**
     * sz aliases d, so the clamp to at least 1x1 writes into the caller's Dimension. The equality
     * check runs before the clamp, so a request matching the current size returns without an
     * update.
     */
    public final void setSize(Dimension d) {
        if (size.get().equals(d)) {
            return;
        }
        Dimension sz = d;
        if (sz.width < 1) {
            sz.width = 1;
        }
        if (sz.height < 1) {
            sz.height = 1;
        }
        size.set(sz, true);
        updateParent();
    }

    public final Dimension getStoredSize() {
        return storedSize;
    }

    /**
     * Stores the enum constant's name as the EnumProperty value; BorderType.Line, for example, is
     * stored as Line.
     */
    public void setBorderType(BorderType type) {
        borderType.setValue(type.toString());
    }

    /**
     * Forwards the change notification up the parent chain; the base version stops at a root with
     * no further effect.
     */
    protected void updateParent() {
        if (parent != null) {
            parent.updateParent();
        }
    }

    /**
     * Same upward forwarding for model changes, ending at the root.
     */
    protected void updateParentModel() {
        if (parent != null) {
            parent.updateParentModel();
        }
    }

    @Override
    public abstract Widget clone();

    /**
     * Looks for an unused name by appending _copy repeatedly until ScreenManager finds no widget
     * with the candidate. It then renames the target and copies only position and size.
     */
    public void copyTo(Widget obj) {

        String copyName = obj.name + "_copy";
        while (ScreenManager.getWidgetByName(copyName) != null) {
            copyName += "_copy";
        }
        obj.setName(copyName);

        position.copyTo(obj.position);
        size.copyTo(obj.size);
    }

    public Widget cloneTree() {
        return null;
    }

    /**
     * Imports the older format, where the Position and Size children hold comma-separated pairs
     * such as 12,34 and 80,20. A value that does not split into exactly two parts, or fails
     * integer parsing, is ignored and the current value kept. The scheme name default is mapped to
     * _default, and all four margins are set to 0 instead of their property default of 4. The
     * method returns true whenever it finishes.
     */
    public final boolean readLegacyData(DataNode node, String screenName) {

        String pos = node.getFirstChildByName("Position").getValue();
        String[] vals = pos.split(",");
        if (vals.length == 2) {
            try {
                int x = Integer.valueOf(vals[0]), y = Integer.valueOf(vals[1]);
                setLocation(new Point(x, y));
            } catch (Exception ex) {
            }
        }

        String sz = node.getFirstChildByName("Size").getValue();
        String[] szs = sz.split(",");
        if (szs.length == 2) {
            try {
                int width = Integer.valueOf(szs[0]), height = Integer.valueOf(szs[1]);
                setSize(new Dimension(width, height));
            } catch (Exception ex) {
            }
        }

        String schm = node.getFirstChildByName("Scheme").getValue();

        if (schm.equals("default")) {
            schm = "_default";
        }

        scheme.setValue(schm);

        marginLeft.setValue(0);
        marginTop.setValue(0);
        marginRight.setValue(0);
        marginBottom.setValue(0);

        return true;
    }

    public void readLegacyObjectData(DataNode node) {
    }

    /**
     * Loads this widget and its subtree. Properties are read first, and a failure stops there;
     * then the readObjectData hook runs. Each child node is then built through WidgetCreator from
     * its node name, read recursively and appended with addChild(false), so its stored position
     * stays relative to this widget. The first child failure is returned, and children added
     * before it stay attached.
     */
    public final OrderedDataModel.LoadResult readData(DataNode node) {
        OrderedDataModel.LoadResult res = propertyModel.readData(node);
        if (!res.result) {
            return res;
        }

        readObjectData(node);

        DataNode childrenNode = node.getFirstChildByName("Children");
        if (childrenNode == null) {
            return res;
        }
        List<DataNode> childNodes = childrenNode.getChildren();
        for (DataNode childNode : childNodes) {
            // Node names are the type strings that writeData writes, so an unknown type yields
            // null and a DoesNotExist result naming that type.
            Widget obj = WidgetCreator.createObject(childNode.getName());
            if (obj == null) {
                res.result = false;
                res.reason = OrderedDataModel.LoadResult.Reason.DoesNotExist;
                res.msg = "Widget type: " + childNode.getName() + " could not be instantiated.";
                return res;
            }

            OrderedDataModel.LoadResult childRes = obj.readData(childNode);
            if (!childRes.result) {
                return childRes;
            }
            addChild(obj, false);
        }
        return res;
    }

    public void readObjectData(DataNode objectNode) {
    }

    /**
     * Writes a node named after getType() under the given node, which is the name readData passes
     * to WidgetCreator. The Children node is written only when there is at least one child,
     * matching readData's null check.
     */
    public final void writeData(DataNode node) {
        DataNode objNode = new DataNode(getType());
        node.addChild(objNode);
        propertyModel.writeData(objNode);
        writeObjectData(objNode);

        if (children.isEmpty())
            return;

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
     * Builds the Editor category, whose Locked and Hidden flags only refresh the designer tree,
     * and the Widget category with the rendered settings. Defaults are size 100x100, enabled and
     * visible on, Bevel border, margins 4, background drawn, and alpha blending off with amount
     * 255.
     */
    private void createPropertyModel(String nm) {
        propertyModel = new PropertyModel(this, DesignerManager.getHistory());

        CategoryNode editor = propertyModel.addCategory("Editor", "Editor");
        locked = new BooleanProperty("Locked", "Locked", false) {

            // The tree refresh reaches a screen only while the widget is attached to one.
            @Override
            protected void valueChanged(Boolean oldValue, Boolean value) {
                // The tree is refreshed only while the widget is on a screen.
                Screen scr = Widget.this.getScreen();
                if (scr != null) {
                    scr.refreshTreeNonDestructive();
                }
            }
        };
        locked.setHelpText("<HTML>Sets this object as locked.  Prevents interaction in the designer.  <b>This only affects the widget in the editor.</b></HTML>");
        editor.addProperty(locked);
        hidden = new BooleanProperty("Hidden", "Hidden", false) {

            @Override
            protected void valueChanged(Boolean oldValue, Boolean value) {
                Screen scr = Widget.this.getScreen();
                if (scr != null) {
                    scr.refreshTreeNonDestructive();
                }
            }
        };
        hidden.setHelpText("<HTML>Hides this widget and its descendants in the designer window.  <b>This only affects the widgets apperance in the editor.</b></HTML");
        editor.addProperty(hidden);

        CategoryNode category = propertyModel.addCategory("Widget", "Widget");
        name = new TextProperty("Name", "Name", nm) {

            // Passes the old and new names to the screen when the widget is attached to one.
            @Override
            public void valueChanged(String oldValue, String value) {
                Screen scr = Widget.this.getScreen();
                if (scr != null) {
                    scr.notifyWidgetRenamed(oldValue, value);
                }
            }
        };
        name.setValidator(new Validator() {

            // Accepts only a String not already used by any widget ScreenManager knows, shaped
            // like an identifier: a letter or underscore, then letters, digits or underscores. So
            // btn_1 passes, while 1btn and my-btn fail.
            @Override
            public boolean validate(Object obj) {
                if (!(obj instanceof String)) {
                    return false;
                }

                String name = (String) obj;
                if (ScreenManager.getWidgetByName(name) != null) {
                    return false;
                }

                return name.matches("[a-zA-Z_][a-zA-Z0-9_]*");
            }
        });
        name.setHelpText("The name of this object");
        category.addProperty(name);

        // The position and size listeners ask the layer's screen to update, so a widget with no
        // layer, or a layer without a screen, changes without a redraw request.
        position = new PositionProperty(propertyModel, "Position", "Position") {

            @Override
            public void positionChanged(Point pt) {
                Layer layer = Widget.this.getLayer();
                if (layer != null && layer.getScreen() != null) {
                    layer.getScreen().update();
                }
            }
        };
        category.addPropertyGroup(position);

        size = new SizeProperty(propertyModel, "Size", "Size", 100, 100) {

            @Override
            public void sizeChanged(Dimension sz) {
                Layer layer = Widget.this.getLayer();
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

        scheme = new SchemeProperty("Scheme", "Scheme");
        scheme.setHelpText("The scheme assigned to this widget.  If blank, a default will be used.");
        category.addProperty(scheme);

        drawBackground = new BooleanProperty("DrawBackground", "Draw Background", true);
        drawBackground.setHelpText("Sets whether the background for this widget will be drawn.");
        category.addProperty(drawBackground);

        alphaEnable = new BooleanProperty("AlphaEnable", "Alpha Blending", false);
        alphaEnable.setHelpText("Enables alpha blending for this widget and all child widgets.");
        category.addProperty(alphaEnable);

        alphaLevel = new IntegerProperty("AlphaAmount", "Alpha Amount", 255);
        alphaLevel.setHelpText("Sets the alpha blend amount for this widget.");
        // Restricts the amount to 0..255; the node is shown only while alphaEnable is true,
        // through the visibility dependency below.
        alphaLevel.setValidator(new IntegerProperty.IntegerValidator(0, 255));
        SingleNode alphaLevelNode = category.addProperty(alphaLevel);
        alphaLevelNode.addVisibilityDependency(new BaseNode.Dependency() {

            @Override
            public boolean validate() {
                return Widget.this.alphaEnable.getValue();
            }
        });

        GroupNode advancedGroup = category.addPropertyGroup("AdvancedGroup", "Advanced");
        localRedraw = new BooleanProperty("LocalRedraw", "Local Redraw", false);
        localRedraw.setHelpText("Provides a hint to the renderer that the widget is responsible for removing old pixel data.  This can avoid unnecessary redrawing of parent widgets.  Only use this if you know what you're doing.");
        advancedGroup.addProperty(localRedraw);
    }

    /**
     * Owner callback from the property model: any property edit is forwarded up the tree through
     * updateParent.
     */
    @Override
    public void modelPropertyModified() {
        updateParent();
    }

    public List<String> getConfigurationFlags() {
        return new ArrayList<String>();
    }

    /**
     * Appends to defs the argument templates for the base widget actions; the Parent argument is
     * an ObjectProperty bound to the given screen. Number arguments default to 0 and flags to
     * true.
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
        SchemeProperty schemeArg = new SchemeProperty("Scheme", "Scheme");
        schemeArg.setHelpText("Sets the associated scheme for this widget.");
        setScheme.addArgument(schemeArg);
        defs.add(setScheme);

        // Set Border Type is appended after Set Scheme, so it follows it in defs even though it is
        // built earlier.
        defs.add(setBorder);

        ActionDefinition setBackground = new ActionDefinition("Set Draw Background", "Set whether the background for this widget will be drawn.");
        BooleanProperty drawBackground = new BooleanProperty("DrawBackground", "Draw Background", true);
        drawBackground.setHelpText("Sets whether the background for this widget will be drawn.");
        setBackground.addArgument(drawBackground);
        defs.add(setBackground);
    }

    //Tests if sub is already a parent of the object, in which case, we do not want to subsequently add it as a child
    public static boolean isAncestorOf(Widget sub, Widget obj) {
        // True only when sub is a proper ancestor of obj, found by climbing obj's parents; a
        // widget is not its own ancestor, and null on either side gives false.
        if (sub == null || obj == null) {
            return false;
        }

        if (obj.parent == null) {
            return false;
        }

        if (sub == obj.parent) {
            return true;
        }

        return isAncestorOf(sub, obj.parent);
    }

    /**
     * True only when sub is a proper ancestor of every widget in objs; a null or empty list, a
     * null sub, or sub itself appearing in the list gives false.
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
     * Searches obj's subtree depth-first for sub; sub equal to obj does not count as a descendant.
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
     * True only when sub lies inside the subtree of every widget in objs, with the same null,
     * empty and identity rules as the list form of isAncestorOf.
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

    public boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(boolean b) {
        expanded = b;
    }

    //Trim out any descendants of other objects
    public static void trimToAncestors(List<Widget> objs) {
        // Removes each entry that lies inside another entry's subtree, so an operation on the
        // result touches each branch once: [Panel, Button inside Panel, Label] becomes [Panel,
        // Label]. After each removal the outer scan restarts from the beginning with a fresh
        // iterator, and the break drops the inner iterator before it can be used again.
        Iterator<Widget> subItr = objs.iterator();
        while (subItr.hasNext()) {
            Widget sub = subItr.next();
            Iterator<Widget> objItr = objs.iterator();
            while (objItr.hasNext()) {
                Widget obj = objItr.next();
                if (isDescendantOf(sub, obj)) {
                    subItr.remove();
                    subItr = objs.iterator();
                    break;
                }
            }
        }
    }

    /**
     * With null, the position becomes global through the current parent chain; otherwise the
     * offset from nw's global location becomes the new local position. setParent calls this before
     * and after changing the link.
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

    /**
     * Intersects this widget's global box with each ancestor's clip rectangle. A child at global
     * (90,0) of size 30x10 inside a root at (0,0) of size 100x100 clips to (90,0) 10x10. A widget
     * lying entirely outside its ancestors gets an empty rectangle, which pick(Rectangle) can
     * never intersect.
     */
    public Rectangle getTreeClipRect() {

        Rectangle mine = getBoundingBox(true);

        Rectangle result = new Rectangle();
        if (parent != null) {
            Rectangle parentClip = parent.getTreeClipRect();
            Rectangle.intersect(mine, parentClip, result);
            return result;
        }

        return mine;
    }

    public void addReference(WidgetReference ref) {
        references.add(ref);
    }

    public void removeReference(WidgetReference ref) {
        references.remove(ref);
    }

    /**
     * Number of distinct references registered through addReference and not yet removed.
     */
    public int getReferenceCount() {
        return references.size();
    }
}
