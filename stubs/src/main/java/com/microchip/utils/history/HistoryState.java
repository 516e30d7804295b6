// Stands in for the maker's support library (com.microchip.utils.history): one undo/redo history of
// recorded events, with a lock that keeps events from being recorded.
package com.microchip.utils.history;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class HistoryState
{
    public static abstract class Event
    {
        public enum EventState { UNDONE, DONE }

        protected EventState state = EventState.DONE;

        public abstract void destroy();
        public abstract boolean undo();
        public abstract boolean redo();
        public abstract String getType();

        /** Whether recording this event makes the design dirty. */
        public boolean setDirty()
        {
            return true;
        }
    }

    public interface Listener
    {
        void historyStateChanged(int numUndoEvents, int numRedoEvents, boolean setDirty);
    }

    public interface LogInterface
    {
        void writeMessage(String message);
    }

    /** What the property model and the program record into. */
    public interface HistoryInterface
    {
        boolean lock();
        boolean isLocked();
        void unlock();
        void undo();
        void redo();
        void addListener(Listener l);
        void removeListener(Listener l);
        void addEvent(Event evt);
    }

    private final Deque<Event> undoStack = new ArrayDeque<>();
    private final Deque<Event> redoStack = new ArrayDeque<>();
    private final List<Listener> listeners = new ArrayList<>();
    private LogInterface log;
    private boolean locked;

    public void setLogInterface(LogInterface log)
    {
        this.log = log;
    }

    /** Returns true only if this call took the lock. */
    public boolean lock()
    {
        if (locked)
            return false;
        locked = true;
        return true;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void unlock()
    {
        locked = false;
    }

    /** Ignored while locked; a new event drops the redo stack. */
    public void addEvent(Event evt)
    {
        if (locked)
            return;
        write("Adding " + evt.getType());
        undoStack.push(evt);
        for (Event e : redoStack)
            e.destroy();
        redoStack.clear();
        notifyListeners(evt);
    }

    public void undo()
    {
        replay(undoStack, redoStack, true);
    }

    public void redo()
    {
        replay(redoStack, undoStack, false);
    }

    /** A failed undo/redo leaves the event where it was; events added during replay are dropped. */
    private void replay(Deque<Event> from, Deque<Event> to, boolean undo)
    {
        if (locked || from.isEmpty())
            return;
        locked = true;
        Event evt = from.peek();
        boolean done;
        try
        {
            done = undo ? evt.undo() : evt.redo();
        }
        finally
        {
            locked = false;
        }
        if (!done)
            return;
        write((undo ? "Undoing " : "Redoing ") + evt.getType());
        to.push(from.pop());
        notifyListeners(evt);
    }

    public void clear()
    {
        for (Event e : undoStack)
            e.destroy();
        for (Event e : redoStack)
            e.destroy();
        undoStack.clear();
        redoStack.clear();
        notifyListeners(null);
    }

    public void destroy()
    {
        clear();
        listeners.clear();
        log = null;
    }

    public void addListener(Listener l)
    {
        if (!listeners.contains(l))
            listeners.add(l);
    }

    public void removeListener(Listener l)
    {
        listeners.remove(l);
    }

    private void write(String msg)
    {
        if (log != null)
            log.writeMessage(msg);
    }

    private void notifyListeners(Event evt)
    {
        boolean dirty = evt != null && evt.setDirty();
        for (Listener l : new ArrayList<>(listeners))
            l.historyStateChanged(undoStack.size(), redoStack.size(), dirty);
    }
}
