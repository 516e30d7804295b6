package com.microchip.mhgc.manager;

import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.screen.ScreenUtils;

import java.awt.Point;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the pointer position in screen coordinates while it is over a screen, for the coordinate
 * display of the screen design window.
 */
public class CursorManager {

    public interface CoordinateListener {
        void cursorPositionValid(boolean valid);

        void cursorPositionUpdated(Point p);
    }

    private static final List<CoordinateListener> listeners = new CopyOnWriteArrayList<>();
    private static Point position;
    private static boolean valid;

    /**
     * Resets the position and the validity flag but keeps the listeners; destroy() clears the
     * listeners and keeps the position.
     */
    public static void initialize() {
        position = null;
        valid = false;
    }

    public static void destroy() {
        listeners.clear();
    }

    public static void addListener(CoordinateListener l) {
        listeners.add(l);
    }

    public static void removeListener(CoordinateListener l) {
        listeners.remove(l);
    }

    public static Point getCursorPosition() {
        return position;
    }

    /**
     * Listeners are notified on every call, even for an unchanged point, and pt may be null.
     */
    public static void setCursorPosition(Point pt) {
        position = pt;
        for (CoordinateListener l : listeners)
            l.cursorPositionUpdated(pt);
    }

    /**
     * Takes a point in the coordinates of the active screen's component (as an overlay on it gets
     * them).
     */
    public static void updateCursorPosition(Point pt) {
        // The conversion uses whichever screen is active when this is called.
        setCursorPosition(ScreenUtils.toScreenCoords(ScreenManager.getActiveScreen(), pt));
    }

    public static boolean getCursorPositionValid() {
        return valid;
    }

    public static void setCursorPositionValid(boolean b) {
        // Only a change of the flag notifies listeners, so repeated calls with the same value stay
        // silent.
        if (valid == b)
            return;
        valid = b;
        for (CoordinateListener l : listeners)
            l.cursorPositionValid(b);
    }
}
