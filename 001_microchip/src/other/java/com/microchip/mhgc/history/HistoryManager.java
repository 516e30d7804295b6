/*
 * Keeps a static undo/redo history. addEvent pushes an event onto the undo stack and discards the
 * redo stack. undo and redo move the top event between the stacks only when its own undo or redo
 * returns true. A lock flag blocks recording and navigation, and undo and redo hold it while the
 * event runs. The stacks and listener set are created by the constructor, which leaves the history
 * locked, and dropped by destroy. Listeners receive both stack sizes after each recorded event,
 * successful undo or successful redo.
 */
package com.microchip.mhgc.history;

import com.microchip.mhc.log.Log;
import com.microchip.mhgc.manager.DesignerManager;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

public class HistoryManager {

    /**
     * Static fields, so every caller shares one history; constructing a new HistoryManager
     * replaces them.
     */
    private static Stack<Event> _undoStack;
    private static Stack<Event> _redoStack;
    private static Set<Listener> _listeners;
    private static boolean _locked;

    /**
     * Constructor for the HistoryManager class. The default state is locked.
     */
    public HistoryManager() {
        _undoStack = new Stack<Event>();
        _redoStack = new Stack<Event>();
        _listeners = new HashSet<Listener>();
        _locked = true;
    }

    /**
     * Unlocks the history and nulls the stacks and listener set.
     */
    public static void destroy() {
        _locked = false;
        if(_listeners != null) {
            _listeners.clear();
            _listeners = null;
        }
        if(_undoStack != null) {
            _undoStack.clear();
            _undoStack = null;
        }
        if(_redoStack != null) {
            _redoStack.clear();
            _redoStack = null;
        }
    }

    public static void clear() {
        // clear does nothing while the history is locked.
        if(_locked)
            return;
        _locked = false;
        _undoStack.clear();
        _redoStack.clear();
    }

    public static boolean isLocked() {
        return _locked;
    }

    public static boolean lock() {
        if(_locked)
            return false;
        _locked = true;
        return true;
    }

    public static void unlock() {
        _locked = false;
    }

    public static void addEvent(Event evt) {
        if(_locked)
            return;

        Log.write(Log.Subsystem.History, Log.Severity.Info, "Adding " + evt.getType(), Log.Level.DEBUG);
        
        // Only the first event recorded on an empty undo stack marks the design dirty; later
        // events leave the flag as it is.
        if(_undoStack.isEmpty())
            DesignerManager.setDirty(true);

        _undoStack.add(evt);

        // A new event makes the redo history unreachable, so each redo event is destroyed before
        // the stack is emptied.
        for(Event e : _redoStack) {
            Log.write(Log.Subsystem.History, Log.Severity.Info, "Destroying " + e.getType(), Log.Level.DEBUG);
            e.destroy();
        }
        _redoStack.clear();
        _notifyListeners();
    }

    public static void undo() {
        if(_locked || _undoStack.empty())
            return;

        // Locking while evt.undo runs means any events raised during the undo are ignored by
        // addEvent.
        _locked = true;
        Event evt = _undoStack.peek();
        // peek rather than pop, so an undo that returns false leaves both stacks exactly as they
        // were.
        if(!evt.undo()) {
            _locked = false;
            return;
        }
        _undoStack.pop();

        Log.write(Log.Subsystem.History, Log.Severity.Info, "Undoing " + evt.getType(), Log.Level.DEBUG);
        
        // For example, stacks of 3 undo and 0 redo become 2 and 1, and listeners are called with
        // (2, 1).
        _redoStack.add(evt);
        _locked = false;
        _notifyListeners();
    }

    public static void redo() {
        if(_locked || _redoStack.empty())
            return;

        _locked = true;
        Event evt = _redoStack.peek();
        // A redo that returns false leaves the event on top of the redo stack.
        if(!evt.redo()) {
            _locked = false;
            return;
        }
        _redoStack.pop();

        Log.write(Log.Subsystem.History, Log.Severity.Info, "Redoing " + evt.getType(), Log.Level.DEBUG);
        
        _undoStack.add(evt);
        _locked = false;
        _notifyListeners();
    }

    public static void addListener(Listener listener) {
        if(_listeners == null)
            return;

        _listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        if(_listeners == null)
            return;

        _listeners.remove(listener);
    }


    private static void _notifyListeners() {
        if(_listeners == null)
            return;

        // Listeners are iterated from a HashSet, so the order they are called in is not fixed.
        for(Listener l : _listeners)
            l.historyStateChanged(_undoStack.size(), _redoStack.size());
    }

    public interface Listener {
        public void historyStateChanged(int undoSize, int redoSize);
    }

    /**
     * Subclasses return false from undo or redo to keep the event where it is; destroy is called
     * when a redo event is discarded.
     */
    public static abstract class Event {

        public enum EventState { UNDONE, DONE };
        
        protected EventState _state;

        public Event() {
            // Events start in the DONE state; nothing here changes it afterwards.
            _state = EventState.DONE;
        }

        public abstract void destroy();
        public abstract boolean undo();
        public abstract boolean redo();
        public abstract String getType();
    }
}
