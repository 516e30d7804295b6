/*
 * Keeps one shared clipboard of widget copies in static fields and turns them into new widgets on
 * the active screen. copy() clones each selected widget tree, restores its name and remembers the
 * first widget's screen. Each paste clones those stored trees again, adds "_copy" suffixes to
 * every node until no screen widget or pending copy shares the name, and adds the result to the
 * active screen. initialize() must run first; without an instance most methods return early, false
 * or null.
 */
package com.microchip.mhgc.clipboard;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.widget.Widget;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Each construction replaces the listener set and both lists, so calling initialize() again drops
 * the registered listeners and the clipboard contents.
 */
public class Clipboard {
    /**
     * Receives the clipboard's own internal list after each copy().
     */
    public interface Listener {
        public void widgetListChanged(List<Widget> objects);
    }

    private static Clipboard _instance = null;
    private static List<Widget> _objects = null;
    /**
     * Holds the copies of the paste in progress; hasObjectToPasteWithName() checks them so two
     * pasted widgets don't get the same name.
     */
    private static List<Widget> _objectsToPaste = null;
    private static Set<Listener> _listeners = null;
    private static Screen _sourceScreen = null;

    public Clipboard() {
        _instance = this;
        _listeners = new HashSet<>();
        _objects = new ArrayList<>();
        _objectsToPaste = new ArrayList<>();
    }

    public static void initialize() {
        new Clipboard();
    }

    public static void destroy() {
        _instance = null;
    }

    public static void copy(List<Widget> objs) {
        if (_instance == null) {
            return;
        }
        _objects.clear();
        _objectsToPaste.clear();

        // History is unlocked below only when lock() returned true, so a lock already held
        // elsewhere is left in place.
        boolean l = DesignerManager.getHistory().lock();

        // The copies have no screen, so the screen they were copied from is kept for paste.
        _sourceScreen = objs.isEmpty() ? null : objs.get(0).getScreen();
        for (Widget obj : objs) {
            String originalName = obj.getName();
            Widget copy = obj.cloneTree();
            // The name is set back after cloneTree(), so the stored copy carries the source name
            // and the "_copy" suffixes are added only when pasting.
            copy.setName(originalName);
            _objects.add(copy);
        }
        if (l) {
            DesignerManager.getHistory().unlock();
        }
        _notifyObjectListChanged();
    }

    public static boolean hasObjects() {
        if (_instance == null) {
            return false;
        }
        return !_objects.isEmpty();
    }

    public static boolean hasObjectToPasteWithName(String name) {
        if (_instance == null) {
            return false;
        }
        for (Widget obj : _objectsToPaste) {
            if (obj != null) {
                if (obj.getName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static List<Widget> cloneClipboardItems() {
        if (_instance == null) {
            return null;
        }
        // Filled while cloning so hasObjectToPasteWithName() can see the pending copies while
        // their names are made unique.
        _objectsToPaste = new ArrayList<>();

        List<Widget> toPaste = new ArrayList<>();

        boolean l = DesignerManager.getHistory().lock();

        for (Iterator<Widget> objItr = _objects.iterator(); objItr.hasNext(); ) {
            Widget obj = objItr.next();
            //If we're on same screen, offset the image so you can see the cloned widget
            if (_sourceScreen == ScreenManager.getActiveScreen()) {
                // The translate is applied to the stored clipboard widget, not the clone, so it
                // carries into this copy and into every later paste onto the source screen.
                obj.translate(10, 10, true);
            }
            Widget copy = obj.cloneTree();
            // Example: pasting "btn" while getWidgetByName() finds "btn_copy" gives
            // "btn_copy_copy".
            _uniqueNames(copy);

            _objectsToPaste.add(copy);
            toPaste.add(copy);
        }

        // Emptied once all copies are named, so hasObjectToPasteWithName() returns false until the
        // next paste or setObjectsToPaste().
        _objectsToPaste = new ArrayList<>();

        if (l) {
            DesignerManager.getHistory().unlock();
        }

        return toPaste;
    }

    /**
     * Adds "_copy" to the name of each widget of a pasted tree until no widget has the name.
     */
    private static void _uniqueNames(Widget obj) {
        String copyName = obj.getName() + "_copy";
        while (ScreenManager.getWidgetByName(copyName) != null || hasObjectToPasteWithName(copyName)) {
            copyName += "_copy";
        }
        obj.setName(copyName);
        // Children are renamed too, each checked on its own, so "panel" holding "label" becomes
        // "panel_copy" holding "label_copy" when neither name is taken.
        for (Widget child : obj.getChildren()) {
            _uniqueNames(child);
        }
    }

    /**
     * Replaces the pending list with just obj, so name checks match only its name; the next
     * cloneClipboardItems() call discards it.
     */
    public static void setObjectsToPaste(Widget obj) {
        _objectsToPaste.clear();
        _objectsToPaste.add(obj);
    }


    private static List<Widget> _sortObjectList(List<Widget> objs) {
        if (_instance == null) {
            return null;
        }
        List<Widget> sortedObjs = new ArrayList<>();
        // Each widget is inserted at the index of its first occurrence in objs, so distinct
        // widgets keep their order; [A, B, A] comes out as [A, A, B].
        for (Widget obj : objs) {
            sortedObjs.add(objs.indexOf(obj), obj);
        }
        return sortedObjs;
    }

    public static void copySelectedItems() {
        if (_instance == null) {
            return;
        }

        List<Widget> selectedObjects = SelectionManager.getSelectedWidgets();
        if (selectedObjects != null && selectedObjects.isEmpty()) {
            return;
        }


        copy(_sortObjectList(selectedObjects));
    }

    public static void cutSelectedItems() {
        if (_instance == null) {
            return;
        }

        List<Widget> selectedObjects = SelectionManager.getSelectedWidgets();
        if (selectedObjects != null && selectedObjects.isEmpty()) {
            return;
        }


        copy(_sortObjectList(selectedObjects));

        // Removal comes after copy(), so the clones are taken while the widgets are still on the
        // screen; they are removed from the active screen.
        ScreenManager.getActiveScreen().Widget().removeWidgets(selectedObjects);
    }

    public static void pasteWidgets() {
        if (_instance == null) {
            return;
        }

        if (!hasObjects()) {
            return;
        }

        SelectionManager.deselectAllWidgets();

        // Paste into active editor
        List<Widget> pasteObjects = cloneClipboardItems();
        ScreenManager.getActiveScreen().Widget().addWidgets(pasteObjects);

        // Only a single pasted widget becomes selected; a paste of several widgets leaves the
        // selection empty after the deselect above.
        if (pasteObjects.size() == 1) {
            SelectionManager.selectObject(pasteObjects.get(0));
        }
    }

    public static void addListener(Listener l) {
        if (_instance == null) {
            return;
        }

        if (!_listeners.contains(l)) {
            _listeners.add(l);
        }
    }

    public static void removeListener(Listener l) {
        if (_instance == null) {
            return;
        }

        if (_listeners.contains(l)) {
            _listeners.remove(l);
        }
    }

    private static void _notifyObjectListChanged() {
        if (_instance == null) {
            return;
        }

        for (Listener l : _listeners) {
            l.widgetListChanged(_objects);
        }
    }
}
