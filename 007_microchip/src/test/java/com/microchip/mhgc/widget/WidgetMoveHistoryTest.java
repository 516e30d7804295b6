/*
 * Exercises moving a selected widget and undoing the move through the Edit menu. Before each test
 * one ButtonWidget stands selected at (20, 30), with the history cleared and DIRTY false. drag
 * sends press, drag and release to the screen's widget transformer. edit picks a menu item and
 * reads the widget's location back on the event thread. The last test checks, through a private
 * field, that holding Shift over a panel marks it to be highlighted.
 */
package com.microchip.mhgc.widget;

import static com.microchip.mhgc.TestComposer.*;
import static com.microchip.mhgc.state.StateManager.PropertyID.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.screen.ScreenUtils;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/** A widget moved on the screen, and the Edit menu's undo and redo of the move. */
class WidgetMoveHistoryTest {
    private Widget w;

    @BeforeEach
    void selectPlacedWidget() throws Exception {
        freshDesign();
        edt(() -> {
            w = WidgetCreator.createUniqueWidget("ButtonWidget");
            ScreenManager.getActiveScreen().Widget().addWidget(w);
            w.setLocation(new Point(20, 30));
            SelectionManager.selectObject(w);
            // Clearing the history and DIRTY here makes UNDO_ENABLED and DIRTY reflect only what
            // the test does.
            DesignerManager.getHistory().clear();
            StateManager.setBoolean(DIRTY, false);
        });
    }

    private static DefaultWidgetTransformer transformer() {
        return find(ScreenManager.getActiveScreen(), DefaultWidgetTransformer.class, c -> true);
    }

    /**
     * Drags from the centre of the transformer's rectangle by (dx, dy) design units, scaled by
     * zoom. For example drag(30, 20) at zoom 2 moves 60 by 40 pixels and takes the widget from
     * (20, 30) to (50, 50). It must run on the event thread.
     */
    private Point drag(int dx, int dy) {
        int zoom = StateManager.getInteger(ZOOM_LEVEL);
        DefaultWidgetTransformer t = transformer();
        Rectangle r = t.getRectangle();
        Point from = new Point(r.x + r.width / 2, r.y + r.height / 2);
        Point to = new Point(from.x + dx * zoom, from.y + dy * zoom);
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED }) {
            // Press at the start point; drag and release both at the end point.
            Point p = id == MouseEvent.MOUSE_PRESSED ? from : to;
            t.dispatchEvent(new MouseEvent(t, id, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
        }
        return w.getLocation(false);
    }

    private Point edit(String item) throws Exception {
        menus(item);
        return call(() -> w.getLocation(false));
    }

    @Test
    void draggedWidgetIsMovedBackByUndoAndAgainByRedo() throws Exception {
        assertEquals(new Point(50, 50), call(() -> drag(30, 20)));
        assertEquals(new Point(20, 30), edit("Undo"));
        // One undo empties the history, so Undo is disabled again.
        assertFalse(call(() -> StateManager.getBoolean(UNDO_ENABLED)));
        assertEquals(new Point(50, 50), edit("Redo"));
        assertEquals(new Point(20, 30), edit("Undo"));
    }

    @Test
    void clickWithoutMoveRecordsNothingAndArrowKeyMoveIsUndone() throws Exception {
        edt(() -> {
            // A press and release at the same point leaves the widget, records no undo step and
            // keeps the design clean.
            assertEquals(new Point(20, 30), drag(0, 0));
            assertFalse(StateManager.getBoolean(UNDO_ENABLED));
            assertFalse(StateManager.getBoolean(DIRTY));
            // A right-arrow press with no modifier moves the widget 10 units, from x 20 to x 30.
            transformer().dispatchEvent(new KeyEvent(transformer(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
            assertEquals(new Point(30, 30), w.getLocation(false));
            assertTrue(StateManager.getBoolean(DIRTY));
        });
        assertEquals(new Point(20, 30), edit("Undo"));
    }

    @Test
    void shiftPressedOverAnotherWidgetHighlightsItAsTheNewParent() throws Exception {
        edt(() -> {
            Widget target = WidgetCreator.createUniqueWidget("PanelWidget");
            ScreenManager.getActiveScreen().Widget().addWidget(target);
            target.setLocation(new Point(200, 150));
            int zoom = StateManager.getInteger(ZOOM_LEVEL);
            // Design point (205, 155) is five units inside the panel at (200, 150), scaled by zoom
            // and turned into component coordinates.
            Point p = ScreenUtils.toComponentCoords(ScreenManager.getActiveScreen(), new Point(205 * zoom, 155 * zoom));
            DefaultWidgetTransformer t = transformer();
            // The mouse first moves over the panel, then Shift is pressed with the Shift mask set.
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_MOVED, 0, 0, p.x, p.y, 0, false));
            t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
            Field f = DefaultWidgetTransformer.class.getDeclaredField("drawHighlightRect");
            f.setAccessible(true);
            // drawHighlightRect is private, so reflection reads it.
            assertTrue(f.getBoolean(t));
        });
    }
}
