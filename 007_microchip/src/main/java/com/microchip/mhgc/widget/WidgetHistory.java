/*
 * Undo records for changes to a widget's child list: add, remove, reparent and reorder. Each
 * stores before and after copies of the child list and swaps them wholesale into parent.children,
 * then calls updateParentModel and, for some events, changes the selection. Add, remove and
 * reparent events restore lists through relink so each child's parent field matches the list it
 * now sits in. The add and remove events' destroy also destroys the widgets that exist only in the
 * discarded state, and destroy clears the stored lists.
 */
package com.microchip.mhgc.widget;

import com.microchip.mhgc.select.SelectionManager;
import com.microchip.utils.history.HistoryState;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Contains history events relating to Widgets
 */
public class WidgetHistory {
    /**
     * Points each child of a restored list back to its parent; the lists alone do not carry that
     * link.
     */
    private static void relink(Widget parent) {
        for (Widget child : parent.children) {
            child.parent = parent;
        }
    }

    /**
     * Records adding children to parent; both lists are copied at construction so later edits to
     * the caller's lists do not reach the event.
     */
    static class WidgetAddEvent extends HistoryState.Event {
            Widget parent;
            private final List<Widget> oldList;
            private final List<Widget> newList;

            public WidgetAddEvent(Widget parent, List<Widget> oldList, List<Widget> newList) {
                this.parent = parent;
                this.oldList = new ArrayList<Widget>(oldList);
                this.newList = new ArrayList<Widget>(newList);
            }

            @Override
            public void destroy() {
                // Added widgets are destroyed only if the add is undone, since they are then no
                // longer in parent's children; e.g. old [a,b] and new [a,b,c] destroys c.
                if (state == HistoryState.Event.EventState.UNDONE) {
                    List<Widget> addedObjects = new ArrayList<Widget>(newList);
                    addedObjects.removeAll(oldList);
                    for (Widget obj : addedObjects) {
                        obj.destroy();
                    }
                }
                oldList.clear();
                newList.clear();
            }

            @Override
            public String getType() {
                return "WidgetAdd";
            }

            @Override
            public boolean undo() {
                // Restores the pre-add list, marks UNDONE so destroy knows the added widgets are
                // detached, and clears the selection.
                parent.children.clear();
                parent.children.addAll(oldList);
                relink(parent);
                state = HistoryState.Event.EventState.UNDONE;
                parent.updateParentModel();
                SelectionManager.deselectAllWidgets();
                return true;
            }

            @Override
            public boolean redo() {
                parent.children.clear();
                parent.children.addAll(newList);
                relink(parent);
                // Redo selects just the added widgets, newList minus oldList.
                List<Widget> delta = new ArrayList<Widget>(newList);
                delta.removeAll(oldList);
                parent.updateParentModel();
                SelectionManager.selectWidgets(delta);
                state = HistoryState.Event.EventState.DONE;
                return true;
            }
        }
    
    /**
     * Records moving widgets into newRecord.parent from one or more old parents, each Record
     * holding one parent's child list before and after.
     */
    static class WidgetReparentEvent extends HistoryState.Event {
            /**
             * Stores the given lists without copying, so the caller must not change them
             * afterwards.
             */
            static class Record {
                public Widget parent;
                public List<Widget> oldList;
                public List<Widget> newList;
                public Record(Widget parent, List<Widget> oldList, List<Widget> newList) {
                    this.parent = parent;
                    this.oldList = oldList;
                    this.newList = newList;
                }
            }

            List<Record> oldRecords;
            Record newRecord;

            public WidgetReparentEvent(List<Record> oldRecords, Record newRecord) {
                this.oldRecords = new ArrayList<Record>(oldRecords);
                this.newRecord = newRecord;
            }

            @Override
            public void destroy() {
                // Clears the parent and lists of each record in oldRecords.
                for (Record record : oldRecords) {
                    record.parent = null;
                    record.oldList.clear();
                    record.newList.clear();
                }
            }

            @Override
            public String getType() {
                return "WidgetReparent";
            }

            @Override
            public boolean undo() {
                // counting on that the order of siblings to be completely preserved                
                for (Record record : oldRecords) {
                    record.parent.children.clear();
                    record.parent.children.addAll(record.oldList);
                    relink(record.parent);
		    record.parent.updateParentModel();
                }
                // The new parent is restored after every old parent, so if it also appears among
                // oldRecords its newRecord list is the one that remains.
                newRecord.parent.children.clear();
                newRecord.parent.children.addAll(newRecord.oldList);
                relink(newRecord.parent);
                newRecord.parent.updateParentModel();
                state = HistoryState.Event.EventState.UNDONE;
                return true;
            }

            @Override
            public boolean redo() {
                // counting on that the order of siblings to be completely preserved                
                for (Record record : oldRecords) {
                    record.parent.children.clear();
                    record.parent.children.addAll(record.newList);
                    relink(record.parent);
                    record.parent.updateParentModel();
                }
                newRecord.parent.children.clear();
                newRecord.parent.children.addAll(newRecord.newList);
                relink(newRecord.parent);
                newRecord.parent.updateParentModel();
                state = HistoryState.Event.EventState.DONE;
                // Redo clears the selection; undo leaves it as it is.
                SelectionManager.deselectAllWidgets();
                return true;
            }
        }

    /**
     * Mirror of WidgetAddEvent for removal: redo applies the shorter list and clears the
     * selection, undo restores the old list and reselects the removed widgets.
     */
    static class WidgetRemoveEvent extends HistoryState.Event {
            Widget parent;
            private final List<Widget> oldList;
            private final List<Widget> newList;

            public WidgetRemoveEvent(Widget parent, List<Widget> oldList, List<Widget> newList) {
                this.parent = parent;
                this.oldList = new ArrayList<Widget>(oldList);
                this.newList = new ArrayList<Widget>(newList);
            }

            @Override
            public void destroy() {
                // Removed widgets are destroyed only while the removal is in effect (DONE); e.g.
                // old [a,b,c] and new [a,c] destroys b.
                if (state == HistoryState.Event.EventState.DONE) {
                    List<Widget> removedObjects = new ArrayList<Widget>(oldList);
                    removedObjects.removeAll(newList);
                    for (Widget obj : removedObjects) {
                        obj.destroy();
                    }
                }
                oldList.clear();
                newList.clear();
            }

            @Override
            public String getType() {
                return "WidgetRemove";
            }

            @Override
            public boolean undo() {
                parent.children.clear();
                parent.children.addAll(oldList);
                relink(parent);
                state = HistoryState.Event.EventState.UNDONE;
                List<Widget> delta = new ArrayList<Widget>(oldList);
                delta.removeAll(newList);
                parent.updateParentModel();
                SelectionManager.selectWidgets(delta);
                return true;
            }

            @Override
            public boolean redo() {
                parent.children.clear();
                parent.children.addAll(newList);
                relink(parent);
                parent.updateParentModel();
                state = HistoryState.Event.EventState.DONE;
                SelectionManager.deselectAllWidgets();
                return true;
            }
        }

    
    /**
     * Swaps whole child lists like the other events but does not relink, set the state or change
     * the selection.
     */
    static class WidgetChildrenReorderEvent extends HistoryState.Event {
            Widget parent;
            private final List<Widget> oldList;
            private final List<Widget> newList;

            public WidgetChildrenReorderEvent(Widget parent, List<Widget> oldList, List<Widget> newList) {
                this.parent = parent;
                this.oldList = new ArrayList<Widget>(oldList);
                this.newList = new ArrayList<Widget>(newList);
            }

            @Override
            public void destroy() {
                oldList.clear();
                newList.clear();
            }

            @Override
            public String getType() {
                return "ObjectListReorder";
            }

            @Override
            public boolean undo() {
                parent.children.clear();
                parent.children.addAll(oldList);
		parent.updateParentModel();
                return true;
            }

            @Override
            public boolean redo() {
                parent.children.clear();
                parent.children.addAll(newList);		
		parent.updateParentModel();
                return true;
            }
        }

}
