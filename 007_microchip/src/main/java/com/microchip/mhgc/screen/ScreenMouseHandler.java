/*
 * Turns mouse input on a Screen into selection changes and cursor tracking, with SelectionManager
 * making every selection change. A left press records the press point and sets dragDown.
 * mouseDragged turns that into a visible selection box once the pointer has moved far enough.
 * mouseReleased then selects by the box or, if no box was drawn, by the single widget under the
 * pointer. mouseClicked adds plain left-click and right-click handling, and mouseMoved reports the
 * pointer position to CursorManager while the pointer is inside the screen.
 */
package com.microchip.mhgc.screen;

import com.microchip.mhgc.manager.CursorManager;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.widget.Widget;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns left-button presses, box drags, releases and clicks on the screen into selection changes.
 * Shift and Ctrl pick the selection mode.
 */
public class ScreenMouseHandler extends MouseAdapter {

    Screen scr;
    /**
     * Set by a left press and cleared by any release; mouseDragged starts a box only while it is
     * set.
     */
    boolean dragDown;
    /**
     * True once a drag passes the start threshold, or while a proxied drag moves; mouseReleased
     * uses it to tell a box drag from a click.
     */
    boolean dragging;
    /**
     * Press location in component coordinates; the box origin is taken from here, not from the
     * first drag position.
     */
    Point dragPoint;
    boolean proxyDragging;

    public ScreenMouseHandler(Screen scr) {
        this.scr = scr;
        proxyDragging = false;
    }

    @Override
    public void mouseEntered(MouseEvent evt) {
        // Entering and leaving toggle the flag that gates mouseMoved, so the cursor position stops
        // updating while the pointer is outside the screen.
        CursorManager.setCursorPositionValid(true);
    }

    @Override
    public void mouseExited(MouseEvent evt) {
        CursorManager.setCursorPositionValid(false);
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1) {
            scr.requestFocus();
            dragDown = true;
            dragPoint = evt.getPoint();

            List<Widget> lyrs = new ArrayList<>();
            // pick receives a separate list holding the current layer's widgets, not the layer's
            // own list object.
            lyrs.addAll(scr.Layer().getList());

            Widget obj = ScreenUtils.pick(scr, evt.getPoint(), lyrs);
            if (obj != null) {
                if (evt.isShiftDown() && (!evt.isControlDown() && scr._transformer == null)) {
                    SelectionManager.selectObject(obj);
                    (scr._transformer.getMouseListeners()[0]).mousePressed(evt);
                    proxyDragging = true;
                }
            }
        } else {
            // A press with any other button clears the proxied-drag state.
            proxyDragging = false;
        }
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
        // Cleared on the release of any button, not only the left one.
        dragDown = false;
        if (proxyDragging) {
            if (scr._transformer != null) {
                (scr._transformer.getMouseListeners()[0]).mouseReleased(evt);
            }
            proxyDragging = false;
        } else if (!dragging) {
            if (evt.getButton() == MouseEvent.BUTTON1) {

                List<Widget> lyrs = new ArrayList<>();
                lyrs.addAll(scr.Layer().getList());

                Widget obj = ScreenUtils.pick(scr, evt.getPoint(), lyrs);
                // No box was drawn, so the release acts as a click on the widget under the
                // pointer: Shift adds, Ctrl removes, both toggle and none replaces the selection.
                // Empty space clears the selection only when no modifier is held.
                if (obj != null) {
                    if (evt.isShiftDown() && (!evt.isControlDown())) {
                        SelectionManager.additiveSelectObject(obj);
                    } else if ((!evt.isShiftDown()) && evt.isControlDown()) {
                        SelectionManager.deselectObject(obj);
                    } else if (evt.isShiftDown() && evt.isControlDown()) {
                        SelectionManager.toggleObject(obj);
                    } else {
                        SelectionManager.selectObject(obj);
                    }
                } else if ((!evt.isShiftDown()) && (!evt.isControlDown())) {
                    SelectionManager.deselectAllWidgets();
                }
            }
        } else {
            // A finished box drag hides the box and selects what it meets, with the modifiers
            // meaning what they mean for a click; a box meeting nothing with none held deselects.
            scr.selBox.setVisible(false);
            scr.repaint();
            List<Widget> objs = ScreenUtils.pick(scr, scr.selBox.getRectangle());
            if (evt.isShiftDown() && (!evt.isControlDown())) {
                SelectionManager.additiveSelectObjects(objs);
            } else if ((!evt.isShiftDown()) && evt.isControlDown()) {
                SelectionManager.deselectWidgets(objs);
            } else if (evt.isShiftDown() && evt.isControlDown()) {
                SelectionManager.toggleObjects(objs);
            } else {
                SelectionManager.selectWidgets(objs);
            }
        }
        // All flags are reset on every release path, so the next press starts from a clean click
        // state.
        dragging = false;
        proxyDragging = false;
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1) {

            List<Widget> lyrs = new ArrayList<>();
            lyrs.addAll(scr.Layer().getList());

            Widget obj = ScreenUtils.pick(scr, evt.getPoint().getLocation(), lyrs);
            // With no modifier this selects the same widget the release already selected; with
            // Shift or Ctrl held nothing changes here, so the release's additive, deselect or
            // toggle result stands.
            if (obj != null && !evt.isShiftDown() && !evt.isControlDown()) {
                SelectionManager.selectObject(obj);
            }
        } else if (evt.getButton() == MouseEvent.BUTTON3) {
            List<Widget> lyrs = new ArrayList<>();
            lyrs.addAll(scr.Layer().getList());

            Widget obj = ScreenUtils.pick(scr, evt.getPoint().getLocation(), lyrs);
            if (obj != null) {
                // Right-click selects the widget under the pointer, then re-targets the same event
                // to the transformer and dispatches it there. Its coordinates are left as they
                // were on the screen.
                SelectionManager.selectObject(obj);

                if (scr._transformer != null) {
                    evt.setSource(scr._transformer);
                    scr._transformer.dispatchEvent(evt);
                }
            }
        }
    }

    @Override
    public void mouseMoved(MouseEvent evt) {
        if (CursorManager.getCursorPositionValid()) {
            Point pt = evt.getPoint();
            Dimension sz = scr.getSize();
            // convert from component coordinates to centered screen coordinates
            pt.x -= (sz.width / 2 - (ScreenManager.getScreenSize()).width / 2);
            // Example: a 1000x700 component showing an 800x600 screen gives offsets of 100 and 50,
            // so a pointer at (150, 80) becomes (50, 30). Integer division drops half a pixel for
            // odd sizes.
            pt.y -= (sz.height / 2 - (ScreenManager.getScreenSize()).height / 2);
            CursorManager.setCursorPosition(pt);
        }
    }

    @Override
    public void mouseDragged(MouseEvent evt) {
        if (proxyDragging) {
            dragging = true;
            (scr._transformer.getMouseMotionListeners()[0]).mouseDragged(evt);
        } else if (dragDown) {
            // The box shows once the pointer has moved a little from the press point, so a
            // click is not taken for a box drag.
            if (!dragging && dragPoint.distance(evt.getPoint()) > 3) {
                // distance is Euclidean: from a press at (10, 10), a drag to (13, 10) gives
                // exactly 3 and draws no box, while (14, 10) gives 4 and starts one. After that,
                // dragging stays true until release, so the test is not repeated.
                dragging = true;
                // The box is anchored at the press point, so the first few pixels of movement are
                // already inside it.
                scr.selBox.setOrigin(dragPoint);
                scr.selBox.setVisible(true);
            }
            if (dragging) {
                // Each later drag moves only the far corner and repaints so the box is drawn at
                // its new size.
                scr.selBox.setDestination(evt.getPoint());
                scr.repaint();
            }
        }
    }
}
