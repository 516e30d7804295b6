/*
 * Draws a dashed outline around a selection of widgets on a Screen and moves the selection by
 * mouse drag or arrow keys, deletes it on Backspace or Delete, and clears the selection on Escape.
 * A plain left press inside the outline calls _startTransform, which tells each top-level widget a
 * transform is starting and locks history. Each drag event then translates those widgets by the
 * offset from the start point, snapped through the screen's SnapModel when snapping is on. The
 * release calls _endTransform, which records one GroupTranslationEvent and accepts the transform.
 * _rebuild recomputes _p1 and _p2 from the selection's bounding box after every move, undo and
 * redo, then repaints.
 */
package com.microchip.mhgc.widget;

import com.microchip.mhgc.Utils;
import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.snap.SnapModel;
import com.microchip.mhgc.state.StateManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * The transformer which deals with moving widget groups.
 */
public class WidgetGroupTranslator extends BaseTransformer {
    private final int arrowTranslation = 10;        //  How large a movement on arrows
    private final int ctrlArrowTranslation = 1;     //  How large a movement on ctrl + arrows
    private final Point _p1;                        //  The first point (TL) of the transformer rectangle
    private final Point _p2;                        //  The second point (BR) of the transformer rectangle
    private final int _dashLength = 1;              //  The length of a dash in the BasicStroke dash pattern
    private boolean _transforming;                  //  Tracks if currently transforming or not
    /**
     * Component-coordinate top-left of the outline (_p1) captured at press; snapping adds the drag
     * offset to it to find where the outline would now sit.
     */
    private Point _transformDragStartLocation;
    /**
     * Set from the result of HistoryManager.lock() in _startTransform, so _endTransform unlocks
     * only a lock that the drag itself took.
     */
    boolean _historyLocked;                         //  Tracks if history resource was locked or not
    /**
     * Copy of the constructor list reduced by Widget.trimToAncestors; moves, deletions and history
     * events all use this list, while _rebuild measures the full _objects list.
     */
    private final List<Widget> topMostObjects;

    /**
     * Event for moving group selection.
     */
    public class GroupTranslationEvent extends HistoryManager.Event {
        int x;                                      //  The x displacement
        int y;                                      //  The y displacement
        List<Widget> objects;                       //  The objects to displace

        /**
         * Constructor, saving the given displacement
         */
        public GroupTranslationEvent(List<Widget> objs, int x, int y) {
            this.x = x;
            this.y = y;
            // The list is copied so later changes to the caller's list don't change which widgets
            // undo and redo move.
            this.objects = new ArrayList<>(objs);
        }

        /**
         * Constructor, taking the displacement from the transform delta
         * of the first object
         */
        public GroupTranslationEvent(List<Widget> objs) {
            if (objs == null)
                return;
            // The displacement is read from the first widget alone, so the list must be non-empty;
            // during a drag every top-level widget gets the same offset, and _endTransform builds
            // this event before calling acceptTransform.
            Dimension vec = objs.iterator().next().getTransformDelta();
            this.x = vec.width;
            this.y = vec.height;
            this.objects = new ArrayList<>(objs);
        }

        @Override
        public void destroy() {
            this.objects.clear();
        }

        @Override
        public String getType() {
            return "GroupTranslationEvent";
        }

        @Override
        public boolean undo() {
            for (Widget obj : this.objects) {
                // Example: an event made by the right arrow holds x=10, y=0, so undo moves each
                // widget by (-10, 0) and redo by (10, 0).
                obj.translate(-this.x, -this.y, true);
            }
            _rebuild();
            return true;
        }

        @Override
        public boolean redo() {
            for (Widget obj : this.objects) {
                obj.translate(this.x, this.y, true);
            }
            _rebuild();
            return true;
        }
    }

    /**
     * Constructor, taking a list of widgets
     */
    public WidgetGroupTranslator(List<Widget> objs) {
        super(objs);
        this.setOpaque(false);
        _p1 = new Point();
        _p2 = new Point();
        _transforming = false;
        _historyLocked = false;
        topMostObjects = new ArrayList<>(objs);
        Widget.trimToAncestors(topMostObjects);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Plain arrows move by 10 pixels and Ctrl+arrow by 1, for fine placement.
        int amount = arrowTranslation;
        if (e.isControlDown()) {
            amount = ctrlArrowTranslation;
        }
        if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
            // The history event is added before moving, and the moves run while history is locked;
            // unlock happens only if this call's lock() returned true, so a lock held elsewhere
            // stays in place.
            HistoryManager.addEvent(new GroupTranslationEvent(topMostObjects, amount, 0));
            boolean locked = HistoryManager.lock();
            for (Widget obj : topMostObjects) {
                obj.translate(amount, 0, true);
            }
            if (locked)
                HistoryManager.unlock();
            _rebuild();
            // Consuming stops other key listeners from acting on the arrow; keys other than the
            // four arrows are left unconsumed.
            e.consume();
        } else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
            HistoryManager.addEvent(new GroupTranslationEvent(topMostObjects, -amount, 0));
            boolean locked = HistoryManager.lock();
            for (Widget obj : topMostObjects) {
                obj.translate(-amount, 0, true);
            }
            if (locked)
                HistoryManager.unlock();
            _rebuild();
            e.consume();
        } else if (e.getKeyCode() == KeyEvent.VK_UP) {
            // Up subtracts from y because Swing's y axis grows downward.
            HistoryManager.addEvent(new GroupTranslationEvent(topMostObjects, 0, -amount));
            boolean locked = HistoryManager.lock();
            for (Widget obj : topMostObjects) {
                obj.translate(0, -amount, true);
            }
            if (locked)
                HistoryManager.unlock();
            _rebuild();
            e.consume();
        } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            HistoryManager.addEvent(new GroupTranslationEvent(topMostObjects, 0, +amount));
            boolean locked = HistoryManager.lock();
            for (Widget obj : topMostObjects)
                obj.translate(0, +amount, true);
            if (locked)
                HistoryManager.unlock();
            _rebuild();
            e.consume();
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // The key char is compared against the key-code constants. Backspace and Delete map to
        // '\b' (8) and DEL (127), so both tests work. Every top-most widget is passed to
        // removeWidget.
        if (e.getKeyChar() == KeyEvent.VK_BACK_SPACE || e.getKeyChar() == KeyEvent.VK_DELETE) {
            Screen parent = (Screen) this.getParent();
            // Iterates over a copy so the loop is not disturbed if removing a widget alters
            // topMostObjects.
            for (Widget obj : new ArrayList<>(topMostObjects)) {
                parent.removeWidget(obj);
            }
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            SelectionManager.deselectAllWidgets();
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
            // Only an unmodified left press inside the outline starts a drag; presses with Shift
            // or Ctrl, and presses outside, are left unconsumed for other listeners.
            if ((!e.isShiftDown()) && (!e.isControlDown())) {
                if (_rectangleContainsPoint(e.getPoint())) {
                    _startTransform(e.getPoint());
                    e.consume();
                }
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // A release only ends a drag this translator started, so releases after other presses pass
        // through.
        if (_transforming) {
            _endTransform();
            e.consume();
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        updateCursor(e.getPoint());
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (_transforming == false) {
            return;
        }

        Screen parent = (Screen) this.getParent();
        // deltaX and deltaY are the total offset from the drag's start point to the current
        // pointer, not the step since the previous drag event.
        Point start = getMouseStartPointRelative();
        Point curr = getMouseCurrentPointRelative();
        int deltaX = curr.x - start.x;
        int deltaY = curr.y - start.y;

        //  Snap the moved rectangle to the snap model, if snapping is enabled
        if (StateManager.getBoolean(StateManager.PropertyID.SNAP_TOGGLED) && parent.getSnapModel() != null) {
            parent.getSnapModel().setEnabled(true);
            int trnsfmPosX = deltaX + _transformDragStartLocation.x;
            int trnsfmPosY = deltaY + _transformDragStartLocation.y;
            SnapModel.Result result = parent.getSnapModel().snapRect(new Point(trnsfmPosX, trnsfmPosY), getRectangle().getSize());
            if (result.point.x - trnsfmPosX != 0) {
                deltaX = result.point.x - _transformDragStartLocation.x;
            }
            if (result.point.y - trnsfmPosY != 0) {
                deltaY = result.point.y - _transformDragStartLocation.y;
            }
        }

        for (Widget obj : topMostObjects) {
            obj.translate(deltaX, deltaY, false);
        }
        _rebuild();

        e.consume();
    }

    /**
     * Returns the rectangle defining the transformer, in component coordinates
     * @return java.awt.Rectangle
     */
    public java.awt.Rectangle getRectangle() {
        // _p2 lies one past the last pixel: with _p1 (10, 10) and _p2 (30, 20) this gives a 20 by
        // 10 rectangle at (10, 10).
        java.awt.Rectangle rect = new java.awt.Rectangle();
        rect.x = _p1.x;
        rect.y = _p1.y;
        rect.width = _p2.x - _p1.x;
        rect.height = _p2.y - _p1.y;
        return rect;
    }

    private void _rebuild() {
        // Returns early until the translator is added to a Screen, since the bounding box of every
        // widget in _objects is converted to that Screen's component coordinates.
        Component parent = this.getParent();
        if (parent == null)
            return;
        Screen screen = (Screen) parent;
        Rectangle bounds = Utils.getObjectListBoundingBox((List) _objects);
        Point loc = screen.toComponentCoords(bounds.getLocation());
        bounds.setLocation(loc);
        _p1.x = bounds.x;
        _p1.y = bounds.y;
        _p2.x = bounds.x + bounds.width;
        _p2.y = bounds.y + bounds.height;
        this.repaint();
    }

    private boolean _rectangleContainsPoint(java.awt.Point pt) {
        // The hit area is one pixel narrower and shorter than getRectangle, matching the drawn
        // outline: with _p1 (10, 10) and _p2 (30, 20), points with x from 10 to 28 and y from 10
        // to 18 count as inside.
        java.awt.Rectangle rect = new java.awt.Rectangle(_p1.x, _p1.y, _p2.x - _p1.x - 1, _p2.y - _p1.y - 1);
        return rect.contains(pt);
    }

    private void _updateCursor() {
        // Converts the global pointer position into this component's coordinates so the cursor is
        // updated without a mouse event; getLocationOnScreen throws when the component is not
        // showing, and that exception is swallowed.
        java.awt.Point pt = MouseInfo.getPointerInfo().getLocation();
        if (pt != null) {
            if (this.isVisible()) {
                try {
                    java.awt.Point loc = getLocationOnScreen();
                    pt.x -= loc.x;
                    pt.y -= loc.y;
                    updateCursor(pt);
                } catch (Exception ignored) {
                    //NOP
                }
            }
        }
    }

    @Override
    public void updateCursor(java.awt.Point pt) {
        // Shows the move cursor over exactly the area that accepts a drag press.
        if (_rectangleContainsPoint(pt)) {
            setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        } else {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    private void _startTransform(java.awt.Point pt) {
        _transforming = true;
        _transformDragStartLocation = _p1.getLocation();

        for (Widget obj : topMostObjects) {
            obj.startTransform();
        }

        if (StateManager.getBoolean(StateManager.PropertyID.SNAP_TOGGLED)) {
        }

        // The lock taken here is held across every drag event until _endTransform releases it.
        _historyLocked = HistoryManager.lock();
    }

    private void _endTransform() {
        _transforming = false;
        if (_historyLocked) {
            HistoryManager.unlock();
        }

        // The drag's lock is released first, and the event is created before acceptTransform
        // because its constructor reads the first widget's transform delta.
        HistoryManager.addEvent(new GroupTranslationEvent(topMostObjects));
        boolean locked = HistoryManager.lock();
        for (Widget obj : topMostObjects) {
            obj.acceptTransform();
        }
        if (locked) {
            HistoryManager.unlock();
        }
        Screen parent = (Screen) this.getParent();
        // The snap model is cleared after every drag, whether or not snapping was on.
        parent.clearSnapModel();
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;

        // A solid white outline is drawn first, then a black outline with a one-on, one-off pixel
        // dash over the same path, so the outline alternates black and white pixels and shows on
        // light and dark backgrounds.
        g2.setColor(Color.WHITE);
        g2.setStroke(new BasicStroke(1));
        // Width and height are reduced by one because drawRect covers width plus one pixels, which
        // keeps the outline within _p1 to _p2.
        g2.drawRect(_p1.x, _p1.y, (_p2.x - _p1.x) - 1, (_p2.y - _p1.y) - 1);

        float[] dash = {_dashLength};

        BasicStroke dashStroke = new BasicStroke(
            1,                                    //  Width
            BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER,
            10.0f,
            dash,                                   //  Dash pattern
            0.0f);

        g2.setStroke(dashStroke);
        g2.setColor(Color.BLACK);
        g2.drawRect(_p1.x, _p1.y, (_p2.x - _p1.x) - 1, (_p2.y - _p1.y) - 1);
    }

    @Override
    public void updateTransformer() {
        // Does nothing until the translator has a parent; otherwise it refreshes the outline and
        // cursor from the current widgets and pointer, then shows the translator.
        Component parent = this.getParent();
        if (parent != null) {
            _rebuild();
            _updateCursor();
            this.setVisible(true);
        }
    }
}
