/*
 * Moves a group of selected objects on a screen, by arrow keys or by dragging inside their
 * bounding outline, and records each move as a GroupTranslationEvent for undo and redo. _rebuild
 * recomputes the corners _p1 and _p2 from the objects' bounding box in component coordinates.
 * Those corners drive the painted outline, the hit test and the cursor. A drag runs
 * _startTransform on press, uncommitted translations on each drag event with optional snapping,
 * and _endTransform on release. _endTransform records the move and commits it.
 */
package com.microchip.mhgc.transform;

import com.microchip.mhgc.Utils;
import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.manager.DesignerManager;
import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.snap.SnapModel;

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

public class ObjectGroupTranslator extends ObjectTransformer<BaseObject>
{
    /**
     * Pixels moved per arrow press; with Ctrl held, ctrlArrowTranslation (1) is used instead.
     */
    private final int arrowTranslation     = 10;
    private final int ctrlArrowTranslation = 1; 
    /**
     * Top-left and bottom-right corners of the group's bounding box in this component's
     * coordinates, written only by _rebuild.
     */
    private final Point _p1; 
    private final Point _p2;
    private final int _dashLength = 1;

    private boolean _transforming;
    private Point _transformDragStartLocation;
    /**
     * True when _startTransform's lock() call returned true; _endTransform then unlocks.
     */
    boolean _historyLocked;

    /**
     * One history entry holding a single offset for a copied list of objects; undo moves every
     * object by (-x,-y), redo by (x,y), each followed by _rebuild to refresh the outline.
     */
    public class GroupTranslationEvent extends HistoryManager.Event
    {
        int           x, y;
        List<BaseObject>  objects;

        public GroupTranslationEvent(List<BaseObject> objects,int x, int y) {
            this.x = x;
            this.y = y;
            this.objects = new ArrayList<BaseObject>(objects);
        }

        /**
         * Takes the offset from the first object's getTransformDelta, so every object must have
         * moved by the same delta and the list must not be empty, as next() would throw.
         */
        public GroupTranslationEvent(List<BaseObject> objects) {
            if(objects == null) {
                return;
            }

            Dimension vec = objects.iterator().next().getTransformDelta();
            x = vec.width;
            y = vec.height;
            this.objects = new ArrayList<BaseObject>(objects);
        }

        @Override public void destroy() {
            objects.clear();
        }

        @Override public String getType() {
            return "GroupTranslationEvent";
        }

        @Override public boolean undo() {

            for (BaseObject obj : objects) {
                obj.translate(-x,-y, true);
            }
            _rebuild();
            return true;
        }

        @Override public boolean redo() {

            for (BaseObject obj : objects) {
                obj.translate(x,y, true);
            }
            _rebuild();
            return true;
        }
    }

    public ObjectGroupTranslator(List<BaseObject> objects)
    {
        super(objects);
        setOpaque(false);
        _p1 = new Point();
        _p2 = new Point();
        
        _transforming = false;
        _historyLocked = false;
    }

    /**
     * For each arrow key the event is recorded first, then the move is applied under the history
     * lock, e.g. Right moves +10 on x and Ctrl+Right +1. The lock is released only if lock()
     * returned true.
     */
    @Override public void keyPressed(KeyEvent e) 
    {
        int amount = arrowTranslation;
        if(e.isControlDown()) {
            amount = ctrlArrowTranslation;
        }
        if(e.getKeyCode() == KeyEvent.VK_RIGHT) {
            HistoryManager.addEvent(new GroupTranslationEvent(_objects, amount,0));
            boolean locked = HistoryManager.lock();
            for (BaseObject obj : _objects) {
                obj.translate(amount, 0, true);
            }
            if(locked) {
                HistoryManager.unlock();
            }
            _rebuild();
            e.consume();
        }
        else if(e.getKeyCode() == KeyEvent.VK_LEFT) {
            HistoryManager.addEvent(new GroupTranslationEvent(_objects, -amount, 0));
            boolean locked = HistoryManager.lock();
            for (BaseObject obj : _objects) {
                obj.translate(-amount, 0, true);
            }
            if(locked) {
                HistoryManager.unlock();
            }
            _rebuild();
            e.consume();
        }
        else if(e.getKeyCode() == KeyEvent.VK_UP) {
            HistoryManager.addEvent(new GroupTranslationEvent(_objects, 0,-amount));
            boolean locked = HistoryManager.lock();
            for (BaseObject obj : _objects) {
                obj.translate(0, -amount, true);
            }
            if(locked) {
                HistoryManager.unlock();
            }
            _rebuild();
            e.consume();
        }
        else if(e.getKeyCode() == KeyEvent.VK_DOWN) {
            HistoryManager.addEvent(new GroupTranslationEvent(_objects, 0, amount));
            boolean locked = HistoryManager.lock();
            for (BaseObject obj : _objects) {
                obj.translate(0, amount, true);
            }
            if(locked) {
                HistoryManager.unlock();
            }
            _rebuild();
            e.consume();
        }
    }
    /**
     * Backspace/Delete removes each object, iterating a copy in case removal changes _objects;
     * unlike the base class, neither branch consumes the event.
     */
    @Override public void keyReleased(KeyEvent e) 
    {
        // Characters 8 and 127 are Backspace and Delete; every object of the group is removed.
        if(e.getKeyChar() == 8 || e.getKeyChar() == 127) {
            //For Backspace
            // | DEL
            Screen parent = (Screen) getParent();
            for (BaseObject obj : new ArrayList<BaseObject>(_objects)) {
                parent.removeObject(obj);
            }
        }
        else if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            SelectionManager.deselectAllObjects();
            
        }
    }
    @Override public void mousePressed(MouseEvent evt) {

        // Only a plain left press inside the outline starts a drag; Shift or Ctrl presses pass
        // through unconsumed.
        if(evt.getButton() == MouseEvent.BUTTON1 && !evt.isShiftDown() && !evt.isControlDown()) {
            if(_rectangleContainsPoint(evt.getPoint())) {
                _startTransform(evt.getPoint());
                evt.consume();
            }
        }
    }
    @Override public void mouseReleased(MouseEvent evt) {

        if(_transforming) {
            
            _endTransform();
            evt.consume();
        }
    }
    @Override public void mouseMoved(MouseEvent evt) 
    {
        updateCursor(evt.getPoint());
    }
    @Override public void mouseDragged(MouseEvent evt) 
    {
        if (!_transforming) {
            return;
        }

        Screen parent = (Screen) getParent();
        // The delta is measured from the press point on every drag event, not from the previous
        // event.
        Point start = getMouseStartPointRelative();
        Point curr = getMouseCurrentPointRelative();
        int deltaX = curr.x - start.x;
        int deltaY = curr.y - start.y;

        if(DesignerManager.getScreenWindow().getTools().getSnappingEnabled() && parent.getSnapModel() != null)
        {
            parent.getSnapModel().setEnabled(true);
            // Snapping example: start location (50,40) and delta (7,3) give (57,43); if the snap
            // model returns (60,43), deltaX becomes 10 and deltaY stays 3.
            int trnsfmPosX = deltaX + _transformDragStartLocation.x;
            int trnsfmPosY = deltaY + _transformDragStartLocation.y;
            SnapModel.Result result = parent.getSnapModel().snapRect(new Point(trnsfmPosX, trnsfmPosY), getRectangle().getSize());
            if(result.point.x - trnsfmPosX != 0)
            {
                deltaX = result.point.x - _transformDragStartLocation.x;
            }
            if(result.point.y - trnsfmPosY != 0)
            {
                deltaY = result.point.y - _transformDragStartLocation.y;
            }
        }

        for (BaseObject obj : _objects) {
           // false keeps the move uncommitted; _endTransform commits it with acceptTransform.
           obj.translate(deltaX, deltaY, false);
        }
        _rebuild();
        evt.consume();
    }
    /**
     * Returns the outline as a Rectangle built from _p1 and _p2.
     */
    public Rectangle getRectangle()
    {
        Rectangle rect = new Rectangle();
        rect.x = _p1.x;
        rect.y = _p1.y;
        rect.width  = _p2.x - _p1.x;
        rect.height = _p2.y - _p1.y;
        return rect;

    }
    private void _rebuild() {

        // Without a parent screen there is no coordinate conversion, so the corners are left
        // unchanged.
        Component parent = getParent();
        if (parent == null) {
            return;
        }
        Screen screen = (Screen) parent;
        Rectangle bounds = Utils.getObjectListBoundingBox(_objects);
        // The bounding box comes in screen coordinates and only its origin is converted; the
        // corners are then origin and origin plus size.
        bounds.setLocation(screen.toComponentCoords(bounds.getLocation()));
        _p1.x = bounds.x;
        _p1.y = bounds.y;
        _p2.x = bounds.x + bounds.width;
        _p2.y = bounds.y + bounds.height;
        repaint();
    }
    private boolean _rectangleContainsPoint(Point pt)
    {
        // Matches the drawn outline's size minus one, e.g. _p1 (10,10) and _p2 (20,20) give
        // Rectangle(10,10,9,9), which accepts x and y from 10 to 18.
        Rectangle rect = new Rectangle(_p1.x, _p1.y, _p2.x - _p1.x - 1, _p2.y - _p1.y - 1);
        return rect.contains(pt);
    }
    private void _updateCursor() {

        // Converts the global pointer position into this component's coordinates; if
        // getLocationOnScreen throws, the exception is swallowed and the cursor stays as it is.
        Point pt = MouseInfo.getPointerInfo().getLocation();
        if (pt != null && isVisible()) {
            try {
                Point loc = getLocationOnScreen();
                pt.x -= loc.x;
                pt.y -= loc.y;
                updateCursor(pt);
            } catch (Exception ex) {
            }

        }
    }
    @Override public void updateCursor(Point pt) {

        if (_rectangleContainsPoint(pt)) {
            setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        } else {
            setCursor(Cursor.getDefaultCursor());
        }
    }
    private void _startTransform(Point pt) {
        
        _transforming = true;
        // The outline's top-left at press time is the base for snapped positions in mouseDragged.
        _transformDragStartLocation = _p1.getLocation();

        for (BaseObject obj : _objects) {
            obj.startTransform();
        }

        if(DesignerManager.getScreenWindow().getTools().getSnappingEnabled()) {
            Screen parent = (Screen) getParent();
            // The snap model is created only when snapping is enabled; mouseDragged also checks
            // that it exists.
            parent.createSnapModel(_objects);
        }

        _historyLocked = HistoryManager.lock();
    }
    /**
     * Releases the drag's lock first, then records the event. The event reads the first object's
     * transform delta, so it is built before acceptTransform. The commit runs under its own lock.
     */
    private void _endTransform() 
    {
        _transforming = false;
        if(_historyLocked) {
            HistoryManager.unlock();
        }
        HistoryManager.addEvent(new GroupTranslationEvent(_objects));
        boolean locked = HistoryManager.lock();
        for (BaseObject obj : _objects) {
            obj.acceptTransform();
        }
        if(locked) {
            HistoryManager.unlock();
        }
        Screen parent = (Screen) getParent();
        // Cleared even if no snap model was created.
        parent.clearSnapModel();
    }
    
    @Override public void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;

        // Solid white rectangle underneath the dashed outline
        g2.setColor(Color.WHITE);
        g2.setStroke(new BasicStroke(1.0f));
        g2.drawRect(_p1.x, _p1.y, _p2.x - _p1.x - 1, _p2.y - _p1.y - 1);

        float[] dash = { (float)_dashLength } ;

        // Dash array {1} alternates one-pixel on and off segments; cap 0 is BasicStroke.CAP_BUTT.
        BasicStroke stroke = 
                new BasicStroke(1.0f, 0, 
                    BasicStroke.JOIN_MITER, 
                    10.0f, 
                    dash, 
                    0.0f);
        g2.setStroke(stroke);
        g2.setColor(Color.BLACK);
        g2.drawRect(_p1.x, _p1.y, _p2.x - _p1.x - 1, _p2.y - _p1.y - 1);
    }

    /**
     * Does nothing until the overlay has a parent; then it refreshes the outline, sets the cursor
     * for the current pointer and shows itself.
     */
    @Override public void updateTransformer() 
    {
        
        Component p = getParent();
        if(p != null) {
            _rebuild();
            _updateCursor();
            setVisible(true);
        }
    }
}
