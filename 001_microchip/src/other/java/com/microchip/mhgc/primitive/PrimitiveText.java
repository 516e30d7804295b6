/*
 * Defines the designer's text primitive: a string drawn in a named font asset and a color inside a
 * box whose top-left is point1 and bottom-right is point2. It also holds the tool that places a
 * new text and the transformer that moves or resizes a selected one. Setters write through
 * properties in the property model, whose valueChanged handlers update the fields and, for
 * geometry, text, font and clipping, call _recalculateClipRect, which fits the box to the measured
 * text unless the clipping override is on. The creation tool keeps a preview in component space
 * under a history lock, and on accept adds it to the screen in screen space and selects it. The
 * transformer brackets each drag between startTransform and acceptTransform, which record one
 * history event, while the asset listener keeps the font list and chosen font in step with font
 * assets.
 */
package com.microchip.mhgc.primitive;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.FontAsset;
import com.microchip.mhgc.dialog.ColorPickerDialog;
import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.manager.DesignerManager;
import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.object.ObjectFactory;
import com.microchip.mhgc.property.BooleanProperty;
import com.microchip.mhgc.property.ComboProperty;
import com.microchip.mhgc.property.IntegerProperty;
import com.microchip.mhgc.property.PropertyModel;
import com.microchip.mhgc.property.PropertyValidator;
import com.microchip.mhgc.property.StringProperty;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.screen.ScreenOverlay;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.snap.SnapModel;
import com.microchip.mhgc.toolbox.BaseTool;
import com.microchip.mhgc.transform.ObjectTransformer;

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

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * _rect stores the box in the object's current space, with point1 at its location and point2 at
 * its far corner, so width and height are always point2 minus point1.
 */
public class PrimitiveText extends Primitive implements AssetManager.AssetListener
{
    /**
     * Supplies the type key, display names, icon and help index for text primitives, and builds
     * new instances named by getNextAvailableName.
     */
    public static class Factory extends ObjectFactory
    {
        @Override
        public String getType()
        {
            return _type;
        }

        @Override
        public String getVariableName()
        {
            return "Text";
        }

        @Override
        public String getPrettyName()
        {
            return "Text";
        }

        @Override
        public String getIcon()
        {
            return "text_icon.png";
        }

        @Override
        public String getHelpIndex()
        {
            return "IDH_HTML_GFX_TextStringBoxDraw_SYS_MODULE_INDEX_uint16_t_uint16_t_uint16_t_uint16_"
                    + "t_GFX_XCHAR___ui";
        }
        @Override
        public BaseObject createObject(Screen screen)
        {
            // The screen may be null, as it is when the creation tool builds a preview that is not
            // yet on any screen.
            return new PrimitiveText(screen, getNextAvailableName());
        }
    }

    /**
     * Creation tool: a preview text follows the mouse on an overlay; a left click places it, while
     * Backspace, Delete or Escape cancels it.
     */
    public static class Tool extends BaseTool
    {
        @Override
        public boolean activate(boolean dragged)
        {
            // This lock is held while the preview exists, and each path through deactivate
            // releases it.
            HistoryManager.lock();
            _screen = ScreenManager.getActiveScreen();
            // Built with no screen; it is only added to a screen when the tool is accepted.
            _text = (PrimitiveText) new Factory().createObject(null);

            if (_text == null)
            {
                return false;
            }
            _text.setPoint1(new Point(0, 0));
            _overlay = new Overlay();
            _overlay.setSize(_screen.getSize());
            _screen.setToolOverlay(_overlay);
            // Component space makes paintObject use _rect as overlay pixels without conversion,
            // which lets the overlay place the preview directly under the mouse.
            _text.setObjectSpace(Space.Component);
            // Preview alpha; deactivate sets it back to -1 on accept.
            _text.setAlphaOverride(215);
            // _origin stays null until the overlay paints with the mouse inside it, or until a
            // click sets it.
            _origin = null;
            return true;
        }

        /**
         * Accept keeps the preview as a real object, otherwise it is destroyed. Both paths release
         * the history lock taken in activate, clear the toolbox selection and remove the overlay.
         */
        @Override
        public void deactivate(boolean accept)
        {
            if (_text != null)
            {
                if (accept)
                {
                    // The lock is dropped only around addObject, so the add runs outside the
                    // history lock while the conversion and selection that follow run inside it
                    // again.
                    HistoryManager.unlock();
                    _screen.addObject(_text);
                    HistoryManager.lock();
                    // Space must switch to Screen before point1 is rewritten, because the
                    // component-space location is converted with toScreenCoords and later paints
                    // will convert it back.
                    _text.setObjectSpace(Space.Screen);
                    _text.setPoint1(_screen.toScreenCoords(_text._rect.getLocation()));
                    _text.setAlphaOverride(-1);
                    SelectionManager.selectObject(_text);
                    HistoryManager.unlock();
                    _screen.requestFocus();
                    // Clearing _text makes every overlay handler return early, which marks the
                    // tool as inactive.
                    _text = null;
                }
                else
                {
                    _text.destroy();
                    _text = null;
                    HistoryManager.unlock();
                }
                DesignerManager.getToolBoxWindow().clearSelectedTool(false);
            }
            // Nulling the field first and then passing it removes the tool overlay from the
            // screen.
            if (_overlay != null)
            {
                _overlay = null;
                _screen.setToolOverlay(_overlay);
            }
        }

        /**
         * Transparent overlay on the active screen that receives input while the tool is active
         * and draws the preview.
         */
        private class Overlay extends ScreenOverlay
        {
            public Overlay()
            {
                super();
                setOpaque(false);
            }

            @Override
            public void keyPressed(KeyEvent evt)
            {
                if (_text == null)
                {
                    return;
                }
                // Backspace, Delete and Escape cancel only once _origin is set; before that the
                // key is left unconsumed and the tool stays active.
                if (evt.getKeyChar() == KeyEvent.VK_BACK_SPACE
                        || evt.getKeyChar() == KeyEvent.VK_DELETE)
                {
                    if (_origin != null)
                    {
                        deactivate(false);
                        evt.consume();
                    }
                }
                else if (evt.getKeyChar() == KeyEvent.VK_ESCAPE)
                {
                    if (_origin != null)
                    {
                        deactivate(false);
                        evt.consume();
                    }
                }
            }

            @Override
            public void mousePressed(MouseEvent evt)
            {
                if (_text == null)
                {
                    return;
                }
                // A right-button press clears _origin without leaving the tool; the next paint
                // with the mouse inside sets it again.
                if (evt.getButton() == MouseEvent.BUTTON3)
                {
                    if (_origin != null)
                    {
                        _origin = null;
                        evt.consume();
                        repaint();
                    }
                }
            }

            @Override
            public void mouseEntered(MouseEvent evt)
            {
                if (_text == null)
                {
                    return;
                }
                // Crosshair while the pointer is over the overlay; mouseExited restores the
                // default cursor.
                _overlay.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent evt)
            {
                if (_text == null)
                {
                    return;
                }
                _overlay.setCursor(Cursor.getDefaultCursor());
            }

            @Override
            public void mouseReleased(MouseEvent evt)
            {
                if (_text == null)
                {
                    return;
                }
                // Only left-button releases can finish a placement.
                if (evt.getButton() != MouseEvent.BUTTON1)
                {
                    return;
                }

                // Accepts only when a drag was in progress and an origin exists; _dragging is
                // cleared on every left release either way.
                if (_dragging && _origin != null)
                {
                    deactivate(true);
                    _origin = null;
                    evt.consume();
                }
                _dragging = false;
                repaint();
            }

            @Override
            public void mouseClicked(MouseEvent evt)
            {
                if (_text == null)
                {
                    return; // This tool is not active.
                }
                if (evt.getButton() != MouseEvent.BUTTON1)
                {
                    return;
                }
                // A left click records the point only when no origin exists yet, and any later
                // click accepts the preview. Because paintComponent sets _origin whenever the
                // mouse is over the overlay, a click after the preview has been drawn under the
                // mouse accepts it at once.
                if (_origin == null)
                {
                    _origin = evt.getPoint();
                }
                else
                {
                    deactivate(true);
                }
                evt.consume();
                repaint();
            }

            @Override
            public void mouseMoved(MouseEvent evt)
            {
                if (_text == null)
                {
                    return; // Another tool is active.
                }
                evt.consume();
                // Repainting on each move makes paintComponent re-center the preview on the new
                // mouse position.
                repaint();
            }

            @Override
            public void mouseDragged(MouseEvent evt)
            {
                if (_text == null)
                {
                    return; // Another tool is active.
                }
                evt.consume();
                repaint();
            }

            @Override
            public void screenSizeUpdated(Dimension sz)
            {
                // Keeps the overlay covering the whole screen after a resize.
                setSize(sz);
            }

            @Override
            protected void paintComponent(Graphics g)
            {
                Graphics2D g2 = (Graphics2D) g;

                // getMousePosition is null when the pointer is outside the overlay, so in that
                // case only the hint text is drawn.
                Point pt = getMousePosition();
                g.drawString(
                        "Text Create Tool:  Drag into screen window and release to create text box.",
                        5,
                        16);
                if (pt == null)
                {
                    return;
                }

                // Centers the preview on the pointer: for a 100 by 20 box with the mouse at
                // (200,150), _origin becomes (150,140). This also overwrites any origin set by a
                // click.
                _origin = pt.getLocation();
                _origin.x -= _text._rect.width / 2;
                _origin.y -= _text._rect.height / 2;

                // setPoint1 goes through the property model and may resize _rect via
                // _recalculateClipRect before the dashed box below reads its size.
                _text.setPoint1(_origin);
                _text.paintObject(_screen, g2);
                Utils.drawDashedBox(g2, _origin.x, _origin.y, _text._rect.width, _text._rect.height);
            }
        }

        /**
         * Null whenever the tool is not showing its overlay.
         */
        private Overlay _overlay;
        private PrimitiveText _text;
        /**
         * Top-left of the preview in overlay coordinates; null means nothing has been placed yet.
         */
        private Point _origin;
        /**
         * Gates accepting on mouse release; cleared on each left release.
         */
        private boolean _dragging;
    }

    /**
     * Outcome of a hit test: nothing, the bottom-right resize handle, or the body of the box.
     */
    private enum PickResult
    {
        NONE, POINT, BOX;
    }

    /**
     * Editing overlay for a selected text: dragging the body moves it, dragging the bottom-right
     * handle resizes the clipping box when clipping is on, and keys delete, deselect or nudge.
     * Vertex code 4 means the bottom-right corner, 5 the whole box and 0 none.
     */
    private static class TextTransformer extends ObjectTransformer<PrimitiveText>
    {
        public TextTransformer(PrimitiveText line)
        {
            super(line);
            setOpaque(false);

            _text = line;
        }

        @Override
        public void destroy()
        {
            // Only drops the reference to the text; the text object itself is left alive.
            if (_text != null)
            {
                _text = null;
            }
        }

        @Override
        public void shown()
        {
            // Refreshes the hover state as soon as the transformer appears, before any mouse event
            // arrives.
            _updateCursor();
        }

        @Override
        public void keyPressed(KeyEvent evt)
        {
            // Plain arrow keys step 10 pixels; with Ctrl held the step is 1 pixel for fine
            // placement.
            int amount = arrowTranslation;
            if (evt.isControlDown())
            {
                amount = ctrlArrowTranslation;
            }

            // Backspace and Delete are matched by key character and remove this text from its
            // screen; the other keys are matched by key code.
            if (evt.getKeyChar() == KeyEvent.VK_BACK_SPACE
                    || evt.getKeyChar() == KeyEvent.VK_DELETE)
            {
                Screen parent = (Screen) getParent();
                parent.removeObject(_text);
                evt.consume();
            }
            else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                SelectionManager.deselectAllObjects();
                evt.consume();
            }
            else if (evt.getKeyCode() == KeyEvent.VK_RIGHT)
            {
                // Arrow keys move every object in the transformer's selection, not only this text,
                // each with a relative translate; updateTransformer then refocuses and refreshes
                // the cursor.
                for (BaseObject obj : _objects)
                {
                    obj.translate(amount, 0, true);
                }
                updateTransformer();
                evt.consume();
            }
            else if (evt.getKeyCode() == KeyEvent.VK_LEFT)
            {
                for (BaseObject obj : _objects)
                {
                    obj.translate(-amount, 0, true);
                }
                updateTransformer();
                evt.consume();
            }
            else if (evt.getKeyCode() == KeyEvent.VK_UP)
            {
                for (BaseObject obj : _objects)
                {
                    obj.translate(0, -amount, true);
                }
                updateTransformer();
                evt.consume();
            }
            else if (evt.getKeyCode() == KeyEvent.VK_DOWN)
            {
                for (BaseObject obj : _objects)
                {
                    obj.translate(0, amount, true);
                }
                updateTransformer();
                evt.consume();
            }
        }

        @Override
        public void mouseEntered(MouseEvent evt)
        {
            _updateCursor(evt.getPoint());
        }

        @Override
        public void mouseExited(MouseEvent evt)
        {
            _updateCursor(evt.getPoint());
        }

        @Override
        public void mousePressed(MouseEvent evt)
        {
            // Nothing happens until the transformer is attached to a screen.
            Screen scr = (Screen) getParent();
            if (scr == null)
            {
                return;
            }
            if (evt.getButton() == MouseEvent.BUTTON1)
            {
                PickResult result = _pick(evt.getPoint().getLocation());

                // The corner handle only resizes when clipping is on, since otherwise the size
                // comes from the text. With clipping off, a press within 5 pixels of the corner
                // falls to the last branch and starts no transform.
                if (result == PickResult.POINT && _text._rectEnable)
                {
                    if (_vertexDragStartPoint == null)
                    {
                        _vertexDragStartPoint = new Point();
                    }
                    // The start point is the current bottom-right corner in screen coordinates,
                    // the same space as _rect; mouseDragged converts it only for snapping.
                    _vertexDragStartPoint.x = _text._rect.x + _text._rect.width;
                    _vertexDragStartPoint.y = _text._rect.y + _text._rect.height;
                    _transformingVertex = 4;
                    // startTransform saves _rect and takes the history lock; mouseReleased ends
                    // the transform with acceptTransform.
                    _text.startTransform();
                    if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled())
                    {
                        Screen parent = (Screen) getParent();
                        List<BaseObject> objects = new ArrayList<BaseObject>();
                        objects.add(_text);
                        // The snap model is built from a list holding just this text;
                        // mouseReleased clears it.
                        parent.createSnapModel(objects);
                    }
                    evt.consume();
                }
                else if (result == PickResult.BOX)
                {
                    // For a move, the start point is the top-left corner in component coordinates,
                    // the same space as the mouse delta.
                    _vertexDragStartPoint = scr.toComponentCoords(_text._rect.getLocation());
                    _transformingVertex = 5;
                    _text.startTransform();
                    if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled())
                    {
                        Screen parent = (Screen) getParent();
                        List<BaseObject> objects = new ArrayList<BaseObject>();
                        objects.add(_text);
                        parent.createSnapModel(objects);
                    }
                    evt.consume();
                }
                else
                {
                    // A press outside the box, or on the corner with clipping off, resets all
                    // transform and hover state.
                    _vertexDragStartPoint = null;
                    _transformingVertex = 0;
                    _hoveringVertex = 0;
                }
            }
        }

        @Override
        public void mouseReleased(MouseEvent evt)
        {
            Screen parent = (Screen) getParent();
            if (parent == null)
            {
                return;
            }

            // Only a press that started a transform is finished here; the history event itself
            // comes from acceptTransform.
            if (_transformingVertex > 0)
            {
                _transformingVertex = 0;
                _text.acceptTransform();
                parent.clearSnapModel();
                evt.consume();
            }
        }

        @Override
        public void mouseMoved(MouseEvent evt)
        {
            _updateCursor(evt.getPoint());
        }

        @Override
        public void mouseDragged(MouseEvent evt)
        {
            Screen parent = (Screen) getParent();
            Point curr = evt.getPoint().getLocation();
            // Deltas are measured from where the mouse went down, not from the previous event, so
            // each drag event sets an absolute position rather than adding to the last one.
            Point startPoint = getMouseStartPointRelative();
            int deltaX = curr.x - startPoint.x;
            int deltaY = curr.y - startPoint.y;

            if (_transformingVertex == 4)
            {
                // Snapping adjusts each axis separately: when the snapped point differs on an
                // axis, the delta is recomputed so the corner lands exactly on it. Example: corner
                // at component (100,50) with delta (13,7) gives (113,57); a snap result of
                // (110,57) changes deltaX to 10 and leaves deltaY at 7.
                if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled()
                        && parent.getSnapModel() != null)
                {
                    parent.getSnapModel().setEnabled(true);
                    Point coordPt = parent.toComponentCoords(_vertexDragStartPoint);
                    int trnsfmPosX = deltaX + coordPt.x;
                    int trnsfmPosY = deltaY + coordPt.y;
                    SnapModel.Result result = parent.getSnapModel().snapPoint(
                            new Point(trnsfmPosX, trnsfmPosY));
                    if (result.point.x - trnsfmPosX != 0)
                    {
                        deltaX = result.point.x - coordPt.x;
                    }
                    if (result.point.y - trnsfmPosY != 0)
                    {
                        deltaY = result.point.y - coordPt.y;
                    }
                }

                if (_transformingVertex == 4)
                {
                    // The new corner is the screen-space start corner plus the delta. setPoint2
                    // writes it through the x2 and y2 properties, whose validators require it to
                    // lie right of and below point1.
                    _text.setPoint2(new Point(deltaX + _vertexDragStartPoint.x, deltaY
                            + _vertexDragStartPoint.y));
                }
                evt.consume();
            }
            else if (_transformingVertex == 5)
            {
                if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled()
                        && parent.getSnapModel() != null)
                {
                    parent.getSnapModel().setEnabled(true);
                    // snapRect considers the whole box: its current size placed at the proposed
                    // top-left.
                    Rectangle r = _text._rect.getBounds();
                    Point transformPoint = new Point(_vertexDragStartPoint.x + deltaX,
                            _vertexDragStartPoint.y + deltaY);
                    SnapModel.Result result = parent.getSnapModel().snapRect(transformPoint,
                            r.getSize());
                    if (result.point.x - transformPoint.x != 0)
                    {
                        deltaX = result.point.x - _vertexDragStartPoint.x;
                    }
                    if (result.point.y - transformPoint.y != 0)
                    {
                        deltaY = result.point.y - _vertexDragStartPoint.y;
                    }
                }
                // relative=false makes translate add the delta to the rectangle saved at
                // startTransform, so repeated drag events do not accumulate.
                _text.translate(deltaX, deltaY, false);
                evt.consume();
            }
            parent.repaint();
        }

        /**
         * Handle hit radius: the point counts only when it is strictly less than 5 pixels from the
         * handle's center.
         */
        private boolean _manipulatorContainsPoint(Point pt, Point manipulator)
        {
            return Utils.distBetweenPoints(pt, manipulator) < 5.0F;
        }

        /**
         * _rect is in screen space, so its location is converted to component coordinates before
         * it is compared with mouse points. The corner test runs first, so a point that is both
         * near the corner and inside the box counts as POINT.
         */
        private PickResult _pick(Point pt)
        {
            Screen scr = (Screen) getParent();
            if (scr == null)
            {
                return PickResult.NONE;
            }

            Rectangle rect = _text._rect.getBounds();
            rect.setLocation(scr.toComponentCoords(_text._rect.getLocation()));

            Point man = rect.getLocation();
            man.x += rect.width;
            man.y += rect.height;

            if (_manipulatorContainsPoint(pt, man))
            {
                return PickResult.POINT;
            }

            if (rect.contains(pt))
            {
                return PickResult.BOX;
            }

            return PickResult.NONE;
        }

        /**
         * Used when no mouse event is at hand; it passes MouseInfo's pointer location to the other
         * overload.
         */
        private void _updateCursor()
        {
            Component p = getParent();
            if (p != null)
            {
                _updateCursor(MouseInfo.getPointerInfo().getLocation());
            }
        }

        /**
         * Maps the pick result to a cursor and to _hoveringVertex. It repaints on entering the box
         * or the corner, but on leaving only if something was highlighted, which avoids repaints
         * while the mouse moves outside.
         */
        private void _updateCursor(Point pt)
        {
            Screen scr = (Screen) getParent();
            if (scr == null)
            {
                setCursor(Cursor.getDefaultCursor());
                return;
            }

            PickResult res = _pick(pt);

            switch (res)
            {
            case BOX:
                setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                _hoveringVertex = 5;
                repaint();
                break;
            case POINT:
                setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                _hoveringVertex = 4;
                repaint();
                break;
            case NONE:
            default:
                setCursor(Cursor.getDefaultCursor());
                if (_hoveringVertex != 0)
                {
                    repaint();
                }
                _hoveringVertex = 0;
                break;
            }
        }

        @Override
        public void updateTransformer()
        {
            // Used after keyboard moves: it shows the transformer, takes focus so arrow keys keep
            // arriving, and refreshes the hover state.
            setVisible(true);
            requestFocus();
            _updateCursor();
        }

        @Override
        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);

            // Coordinates are converted with the active screen, not with the parent.
            Screen screen = ScreenManager.getActiveScreen();
            if (screen == null)
            {
                return;
            }

            Rectangle rect = _text._rect.getBounds();
            rect.setLocation(screen.toComponentCoords(rect.getLocation()));
            Graphics2D g2 = (Graphics2D) g;
            Utils.drawDashedBox(g2, rect.x, rect.y, rect.width, rect.height);

            // The corner handle is drawn only with clipping on, and highlighted only while the
            // corner itself is hovered; hovering the body draws it unhighlighted.
            if (_text._rectEnable)
            {
                Point p4 = rect.getLocation();
                p4.x += rect.width;
                p4.y += rect.height;

                if (_hoveringVertex == 0)
                {
                    Utils.drawPrimitiveManipulator(g2, p4, false);
                }
                else if (_hoveringVertex == 4)
                {
                    Utils.drawPrimitiveManipulator(g2, p4, true);
                }
                else if (_hoveringVertex == 5)
                {
                    Utils.drawPrimitiveManipulator(g2, p4, false);
                }
            }
        }

        private PrimitiveText _text;

        /**
         * 4 while dragging the corner, 5 while moving the box, 0 otherwise.
         */
        private int _transformingVertex;
        /**
         * Uses the same codes for the region under the mouse, and drives handle highlighting.
         */
        private int _hoveringVertex;
        /**
         * Screen coordinates for a corner drag, component coordinates for a move.
         */
        private Point _vertexDragStartPoint;
    }

    /**
     * The initial text is the object's name and the color is white. The font is the first font
     * asset when any exist, else null, which makes paintObject draw only an outline.
     */
    public PrimitiveText(Screen scr, String name)
    {
        super(scr, name);

        _text = name;
        _font = null;
        _color = Color.WHITE;
        _rectEnable = false;
        _alignment = Designer.HAlignment.Left;

        List<String> fonts = AssetManager.getAssetNameListByType("font");
        if (fonts.size() > 0)
        {
            _font = fonts.get(0);
        }

        // The property model must exist before _recalculateClipRect runs, because that method
        // writes point2 through the x2 and y2 properties.
        createPropertyModel();
        _recalculateClipRect();
        // Registered here and removed in destroy, so an instance keeps receiving asset events
        // until it is destroyed.
        AssetManager.addAssetListener(this);
        _historyLocked = false;
    }

    @Override
    public void destroy()
    {
        AssetManager.removeAssetListener(this);
        super.destroy();
    }

    /**
     * Builds the properties that hold this object's state. Setters and XML loading write through
     * them, and each valueChanged handler copies the value into a field and repaints the parent.
     */
    @Override
    protected void createPropertyModel()
    {
        super.createPropertyModel();

        PropertyModel.Category category = getPropertyModel().addCategory(_categoryName);

        PropertyModel.PropertyGroup point1Group = category.addPropertyGroup(_point1GroupName);
        IntegerProperty x1 = new IntegerProperty("x1", "X", _rect.x)
        {
            @Override
            public void valueChanged(Object value)
            {
                // Width is kept, so moving x1 shifts the right edge along with it.
                _rect.x = (Integer) value;
                _recalculateClipRect();
                getParent().repaint();
            }
        };
        x1.setValidator(new PropertyValidator()
        {

            @Override
            public boolean validate(Object obj)
            {
                if (!(obj instanceof Integer))
                {
                    return false;
                }
                // With clipping off, any integer is accepted because the width will be recomputed
                // from the text. With clipping on, x1 must stay left of the current right edge: a
                // box at x 10 with width 50 accepts x1 up to 59.
                if (!_rectEnable)
                {
                    return true;
                }
                int x = (Integer) obj;
                return x < _rect.x + _rect.width;
            }
        });
        x1.setHelpText("The \"x\" position of the top left point " + "in pixels.");
        point1Group.addProperty(x1);

        IntegerProperty y1 = new IntegerProperty("y1", "Y", _rect.y)
        {
            @Override
            public void valueChanged(Object value)
            {
                _rect.y = (Integer) value;
                _recalculateClipRect();
                getParent().repaint();
            }
        };
        y1.setValidator(new PropertyValidator()
        {
            @Override
            public boolean validate(Object obj)
            {
                if (!(obj instanceof Integer))
                {
                    return false;
                }
                if (!_rectEnable)
                {
                    return true;
                }
                int y = (Integer) obj;
                return y < _rect.y + _rect.height;
            }
        });
        y1.setHelpText("The \"y\" position of the top left point " + "in pixels.");
        point1Group.addProperty(y1);

        StringProperty text = new StringProperty("text", "Text", _text)
        {
            @Override
            public void valueChanged(Object value)
            {
                // A text change re-measures the box when clipping is off.
                _text = (String) value;
                _recalculateClipRect();
                getParent().repaint();
            }
        };
        text.setHelpText("The text to display.");
        category.addProperty(text);

        List<String> fonts = AssetManager.getAssetNameListByType("font");
        // The blank first entry is the no-font choice; selecting it makes paintObject draw only an
        // outline.
        fonts.add(0, "");

        ComboProperty fontProp = new ComboProperty("font", "Font", fonts, _font)
        {
            @Override
            public void valueChanged(Object value)
            {
                if (!(value instanceof String))
                {
                    return;
                }

                String str = (String) value;
                _font = str;
                _recalculateClipRect();
                getParent().repaint();
            }
        };
        fontProp.setHelpText("Font assigned to this primitive.");
        category.addProperty(fontProp);

        PropertyModel.PropertyGroup colorGroup = category.addPropertyGroup(_colorGroupName);

        colorGroup.setButtonAction(new PropertyModel.ButtonAction()
        {
            @Override
            public void handleButtonAction()
            {
                // Opens a color dialog; only an accepted result changes the color, via setColor,
                // so it is recorded as one color event.
                ColorPickerDialog dcd = new ColorPickerDialog(_color);
                dcd.setVisible(true);

                if (dcd.getResult())
                {
                    setColor(dcd.getColor());
                    _color = dcd.getCurrentColor();
                }
            }
        });
        IntegerProperty red = new IntegerProperty("red", "Red", _color.getRed())
        {
            @Override
            public void valueChanged(Object value)
            {
                // Each channel handler keeps the other two channels of the current color; the
                // validators limit every channel to 0 to 255.
                _color = new Color((Integer) value, _color.getGreen(), _color.getBlue());
                getParent().repaint();
            }
        };
        red.setValidator(new IntegerProperty.IntegerValidator(0, 255));
        red.setDefault(0);
        red.setHelpText("The red component of the text " + "color.");
        colorGroup.addProperty(red);

        IntegerProperty green = new IntegerProperty("green", "Green", _color.getGreen())
        {
            @Override
            public void valueChanged(Object value)
            {
                _color = new Color(_color.getRed(), (Integer) value, _color.getBlue());
                getParent().repaint();
            }
        };
        green.setValidator(new IntegerProperty.IntegerValidator(0, 255));
        green.setDefault(0);
        green.setHelpText("The green component of the " + "text color.");
        colorGroup.addProperty(green);

        IntegerProperty blue = new IntegerProperty("blue", "Blue", _color.getBlue())
        {
            @Override
            public void valueChanged(Object value)
            {
                _color = new Color(_color.getRed(), _color.getGreen(), (Integer) value);
                getParent().repaint();
            }
        };
        blue.setValidator(new IntegerProperty.IntegerValidator(0, 255));
        blue.setDefault(0);
        blue.setHelpText("The blue component of the text " + "color.");
        colorGroup.addProperty(blue);

        BooleanProperty rect = new BooleanProperty("clipping", "Use Clipping Area", _rectEnable)
        {
            @Override
            public void valueChanged(Object value)
            {
                // Turning clipping on keeps the current box; turning it off resizes the box to the
                // text.
                _rectEnable = (Boolean) value;
                _recalculateClipRect();
                getParent().repaint();
            }
        };
        rect.setHelpText("Enables override of the clipping area.");
        category.addProperty(rect);

        PropertyModel.PropertyGroup point2Group = category.addPropertyGroup(_point2GroupName);
        // The clipping corner group, and the alignment choice below, are tied to the clipping
        // property.
        point2Group.addDependency(rect, true, true);

        IntegerProperty x2 = new IntegerProperty("x2", "X", _rect.x + _rect.width)
        {
            @Override
            public void valueChanged(Object value)
            {
                // x2 is stored as a width relative to x1: with x1 at 20, an x2 of 70 gives a width
                // of 50.
                _rect.width = (Integer) value - _rect.x;
                _recalculateClipRect();
                getParent().repaint();
            }
        };
        x2.setValidator(new PropertyValidator()
        {
            @Override
            public boolean validate(Object obj)
            {
                if (!(obj instanceof Integer))
                {
                    return false;
                }
                int x = (Integer) obj;
                // The right edge must stay strictly right of x1, so the width is at least 1.
                return x > _rect.x;
            }
        });
        x2.setHelpText("The \"x\" position of the bottom right point " + "of the clipping rectangle.");
        point2Group.addProperty(x2);

        IntegerProperty y2 = new IntegerProperty("y2", "Y", _rect.y + _rect.height)
        {
            @Override
            public void valueChanged(Object value)
            {
                _rect.height = (Integer) value - _rect.y;
                _recalculateClipRect();
                getParent().repaint();
            }
        };
        y2.setValidator(new PropertyValidator()
        {
            @Override
            public boolean validate(Object obj)
            {
                if (!(obj instanceof Integer))
                {
                    return false;
                }
                int y = (Integer) obj;
                return y > _rect.y;
            }
        });
        y2.setHelpText("The \"x\" position of the bottom right point " + "of the clipping rectangle.");
        point2Group.addProperty(y2);

        List<String> alignments = new ArrayList<String>();
        // The choices are the enum constant names, so valueOf in valueChanged maps them back.
        for (int i = 0; i < Designer.HAlignment.values().length; i++)
        {
            alignments.add(Designer.HAlignment.values()[i].toString());
        }
        ComboProperty alignmentProp = new ComboProperty("alignment",
                "Horizontal Alignment",
                alignments,
                _alignment.toString())
        {
            @Override
            public void valueChanged(Object value)
            {
                if (!(value instanceof String))
                {
                    return;
                }

                String str = (String) value;
                _alignment = Designer.HAlignment.valueOf(str);
                getParent().repaint();
            }
        };
        alignmentProp.setHelpText("Horizontal text alignment.");
        category.addProperty(alignmentProp).addDependency(rect, true, true);
    }

    /**
     * Scales both corners from the old screen size to the new one. The final _recalculateClipRect
     * call refits point2 to the text when clipping is off, or resets it when the font or text is
     * empty, so the scaled point2 survives only for a clipping box with a font and text.
     */
    @Override
    public void screenSizeChanged(Dimension o, Dimension n, int orientation)
    {
        double x1 = Utils.toRelative(_rect.x, o.width);
        double y1 = Utils.toRelative(_rect.y, o.height);
        setPoint1(new Point(Utils.toAbsolute(x1, n.width), Utils.toAbsolute(y1, n.height)));

        double x2 = Utils.toRelative(_rect.x + _rect.width, o.width);
        double y2 = Utils.toRelative(_rect.y + _rect.height, o.height);
        setPoint2(new Point(Utils.toAbsolute(x2, n.width), Utils.toAbsolute(y2, n.height)));

        _recalculateClipRect();
    }

    public Point getPoint1()
    {
        // Rectangle.getLocation returns a new Point, so callers can change it without touching
        // _rect.
        return _rect.getLocation();
    }

    /**
     * Writes through x1 and y1 so that the property view and the validators see the change.
     */
    public void setPoint1(Point p)
    {
        IntegerProperty x = (IntegerProperty) getPropertyModel().getProperty("x1");
        x.setValue(p.x, true);
        IntegerProperty y = (IntegerProperty) getPropertyModel().getProperty("y1");
        y.setValue(p.y, true);
        _recalculateClipRect();
    }

    /**
     * Bottom-right corner as x plus width and y plus height; a box at (10,20) sized 30 by 15 gives
     * (40,35).
     */
    public Point getPoint2()
    {
        return new Point(_rect.x + _rect.width, _rect.y + _rect.height);
    }

    /**
     * Unlike setPoint1 it does not recalculate, so _recalculateClipRect can call it without
     * recursing.
     */
    public void setPoint2(Point p)
    {
        IntegerProperty x = (IntegerProperty) getPropertyModel().getProperty("x2");
        x.setValue(p.x, true);
        IntegerProperty y = (IntegerProperty) getPropertyModel().getProperty("y2");
        y.setValue(p.y, true);
    }

    public String getText()
    {
        return _text;
    }

    public void setText(String text)
    {
        StringProperty s = (StringProperty) getPropertyModel().getProperty("text");
        s.setValue(text, true);
    }

    public String getFont()
    {
        return _font;
    }

    public void setFont(String font)
    {
        ComboProperty c = (ComboProperty) getPropertyModel().getProperty("font");
        c.setValue(font, true);
    }

    public Color getColor()
    {
        return _color;
    }

    /**
     * Returns early when the color is unchanged. The three channel properties are set inside a
     * history lock, which is released only if this call took it, so the change is recorded as the
     * single color event added afterwards.
     */
    public void setColor(Color c)
    {
        if (_color.equals(c))
        {
            return;
        }
        final boolean l = HistoryManager.lock();

        IntegerProperty red = (IntegerProperty) getPropertyModel().getProperty("red");
        red.setValue(c.getRed(), false);
        IntegerProperty green = (IntegerProperty) getPropertyModel().getProperty("green");
        green.setValue(c.getGreen(), false);
        IntegerProperty blue = (IntegerProperty) getPropertyModel().getProperty("blue");
        blue.setValue(c.getBlue(), false);

        if (l)
        {
            HistoryManager.unlock();
        }

        HistoryManager.addEvent(new DesignerObjectColorEvent(this, _color, c));
        // _color is assigned last so the event above receives the old value.
        _color = c;

        if (getParent() != null)
        {
            getParent().repaint();
        }
    }

    public boolean getRectOverride()
    {
        return _rectEnable;
    }

    public void setRectOverride(boolean b)
    {
        BooleanProperty bp = (BooleanProperty) getPropertyModel().getProperty("clipping");
        bp.setValue(b, true);
    }

    public Designer.HAlignment getAlignment()
    {
        return _alignment;
    }

    /**
     * Stores the enum name in the combo; valueChanged turns it back with valueOf.
     */
    public void setAlignment(Designer.HAlignment a)
    {
        ComboProperty c = (ComboProperty) getPropertyModel().getProperty("alignment");
        c.setValue(a.toString(), true);
    }

    @Override
    public BaseObject clone()
    {
        // The clone is built by the factory on the same parent with a new name from
        // getNextAvailableName, and then receives this object's state.
        PrimitiveText l = (PrimitiveText) new Factory().createObject(getParent());
        copyTo(l);
        return l;
    }

    public void copyTo(PrimitiveText l)
    {
        super.copyTo(l);
        l.setPoint1(_rect.getLocation());
        l.setText(_text);
        l.setFont(_font);
        l.setColor(_color);
        // Clipping is copied before point2, so the copy keeps the user-set corner.
        l.setRectOverride(_rectEnable);
        l.setPoint2(getPoint2());
        l.setAlignment(_alignment);
    }

    /**
     * Writes one primitive element with Origin as "x,y", Text, Font only when set, and Color as
     * hex. RectOverride, holding the bottom-right corner, and Alignment are written only when
     * clipping is on, so a text without clipping saves no alignment.
     */
    @Override
    public void toXML(Element el)
    {
        Element primitive = createPrimitiveElement(el);
        el.appendChild(primitive);

        // Base-class fields go into the same primitive element, ahead of the text's own children.
        super.getXML(primitive);

        int x = _rect.x;
        int y = _rect.y;

        // The point1 group name doubles as the tag, which fromXML matches by the same constant.
        Element point1El = el.getOwnerDocument().createElement(_point1GroupName);
        point1El.setTextContent(String.valueOf(x) + "," + String.valueOf(y));
        primitive.appendChild(point1El);

        Element text = el.getOwnerDocument().createElement("Text");
        text.setTextContent(_text);
        primitive.appendChild(text);

        if (_font != null && !_font.isEmpty())
        {
            Element font = el.getOwnerDocument().createElement("Font");
            font.setTextContent(_font);
            primitive.appendChild(font);
        }

        Element color = el.getOwnerDocument().createElement("Color");
        // Written with Utils.RGBtoHex and read back with Utils.HextoColor.
        color.setTextContent(Utils.RGBtoHex(_color.getRGB()));
        primitive.appendChild(color);

        // Clipping is saved implicitly: the presence of the RectOverride element turns it back on
        // when loading.
        if (_rectEnable)
        {
            Element rectOverride = el.getOwnerDocument().createElement("RectOverride");
            rectOverride.setTextContent(String.valueOf(getPoint2().x) + ","
                    + String.valueOf(getPoint2().y));
            primitive.appendChild(rectOverride);

            Element alignment = el.getOwnerDocument().createElement("Alignment");
            alignment.setTextContent(_alignment.toString());
            primitive.appendChild(alignment);
        }
    }

    /**
     * Child elements are applied in document order through the setters. In the order toXML writes
     * them, RectOverride enables clipping before its corner is set, and the earlier text and font
     * changes can no longer refit that corner.
     */
    @Override
    public void fromXML(Element el)
    {
        super.fromXML(el);
        NodeList nodes = el.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node n = nodes.item(i);
            if (n.getNodeName().equals(_point1GroupName))
            {
                // Origin needs exactly two comma-separated parts. A number that fails to parse
                // throws out of this method, unlike in the guarded RectOverride and Alignment
                // branches.
                String vals[] = n.getTextContent().trim().split(",");
                if (vals.length == 2)
                {
                    int x = Integer.parseInt(vals[0]);
                    int y = Integer.parseInt(vals[1]);
                    setPoint1(new Point(x, y));
                }
            }
            else if (n.getNodeName().equals("Text"))
            {
                setText(n.getTextContent());
            }
            else if (n.getNodeName().equals("Font"))
            {
                setFont(n.getTextContent());
            }
            else if (n.getNodeName().equals("Color"))
            {
                setColor(Utils.HextoColor(n.getTextContent()));
            }
            else if (n.getNodeName().equals("RectOverride"))
            {
                try
                {
                    String vals[] = n.getTextContent().trim().split(",");
                    if (vals.length == 2)
                    {
                        setRectOverride(true);
                        int x = Integer.parseInt(vals[0]);
                        int y = Integer.parseInt(vals[1]);
                        setPoint2(new Point(x, y));
                    }
                }
                catch (Exception ex)
                {
                    // do nothing
                }
            }
            else if (n.getNodeName().equals("Alignment"))
            {
                try
                {
                    // An unknown alignment name makes valueOf throw; the exception is ignored and
                    // the current alignment stays.
                    setAlignment(Designer.HAlignment.valueOf(n.getTextContent()));
                }
                catch (Exception ex)
                {
                    // do nothing
                }
            }
        }
    }

    @Override
    public ObjectTransformer<?> getTransformer()
    {
        // A new transformer is created on each call.
        return new TextTransformer(this);
    }

    @Override
    public void paintObject(Screen screen, Graphics2D g)
    {
        // Works on a copy of _rect, converted to component coordinates only when the object is in
        // screen space.
        Rectangle rect = _rect.getBounds();
        if (getObjectSpace() == Space.Screen)
        {
            rect.setLocation(screen.toComponentCoords(rect.getLocation()));
        }

        // Without a font or text, only an outline is drawn.
        if (_font == null || _font.isEmpty() || _text == null || _text.isEmpty())
        {
            g.setStroke(new BasicStroke(1.0F));
            g.setColor(Color.BLACK);
            // drawRect covers width plus 1 pixels, so subtracting 1 keeps the outline inside the
            // box.
            g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
            return;
        }

        // The named asset is looked up and its font field used directly, so _font must name a font
        // asset at this point.
        FontAsset font = (FontAsset) AssetManager.getAssetByName(_font);

        g.setFont(font.font);
        g.setColor(_color);

        // Measured on the whole string; its height is used as the line height for centering.
        Dimension textBounds = Utils.getStringBounds(_text, font.font);

        // The regex splits on the two typed characters backslash and n, not on newline characters,
        // so lines are entered as \n in the text property.
        String[] segments = _text.split("\\\\n");

        int x = rect.x;
        int y = rect.y;

        // Vertical centering starts at the middle of the box, goes up half a line for an odd
        // count, then a full line per pair. Example: box y 0, height 60, line height 20 and three
        // segments give 30, then 20, then 0; each line then adds its height minus 5, so baselines
        // fall at 15, 30 and 45. Blank segments still count here.
        y = rect.y + rect.height / 2;

        // Is it odd or even, in terms of centering odd or even number of
        // lines of text?
        if (segments.length % 2 != 0)
        {
            // Odd. It will shift up by one half the height of one line.
            y -= textBounds.height / 2;
        }

        // Next we shift up by the number of lines above the center line.
        y -= (segments.length / 2) * textBounds.height;

        // Without clipping, each segment starts 1 pixel past where the previous one ended and one
        // line lower, which is why _recalculateClipRect sizes the box as the sum of segment
        // widths.
        if (_rectEnable == false)
        {
            for (String str : segments)
            {
                // There are some edge conditions where this is possible.
                if (!str.trim().isEmpty())
                {
                    Dimension wordBounds = Utils.getStringBounds(str, font.font);
                    y += wordBounds.height - 5;
                    g.drawString(str, x, y);
                    x += wordBounds.width + 1; // next word is shifted over
                }
            }
        }
        else
        {
            for (String str : segments)
            {
                // There are some edge conditions where this is possible.
                // (EXAMPLE:  Using a "\n" at the end of the text.)
                if (!str.trim().isEmpty())
                {
                    Dimension wordBounds = Utils.getStringBounds(str, font.font);
                    y += wordBounds.height - 5;

                    // Alignment is applied per line within the clipping width. With rect x 10,
                    // width 100 and a 40-pixel line: Left gives 10, Center 40, Right 70.
                    if (_alignment == Designer.HAlignment.Left)
                    {
                        x = rect.x;
                    }
                    else if (_alignment == Designer.HAlignment.Center)
                    {
                        x = (rect.x + rect.width / 2) - (wordBounds.width / 2);
                    }
                    else if (_alignment == Designer.HAlignment.Right)
                    {
                        x = (rect.x + rect.width) - wordBounds.width;
                    }
                    g.drawString(str, x, y);
                }
            }
        }
    }

    @Override
    public ObjectFactory getFactory()
    {
        return new Factory();
    }

    @Override
    public boolean pick(Point pt)
    {
        // Hit test against _rect as stored, which is in screen space outside the creation tool.
        return _rect.contains(pt);
    }

    @Override
    public void startTransform()
    {
        // Store the state of the beginning of a transformation.
        _storedRect = _rect.getBounds();
        // Records whether this call actually took the lock, so that reject or accept unlock only
        // in that case.
        _historyLocked = HistoryManager.lock();
    }

    @Override
    public void rejectTransform()
    {
        // Restores the saved box directly, bypassing the properties; _storedRect stays set.
        _rect = _storedRect.getBounds();
        if (_historyLocked)
        {
            HistoryManager.unlock();
        }
    }

    @Override
    public void acceptTransform()
    {
        if (_historyLocked)
        {
            HistoryManager.unlock();
        }

        // An unchanged box adds no history event.
        if (_storedRect.equals(_rect))
        {
            return;
        }

        // queue history event
        Point p1Old = _storedRect.getLocation();
        Point p2Old = _storedRect.getLocation();
        p2Old.x += _storedRect.width;
        p2Old.y += _storedRect.height;

        Point p1New = _rect.getLocation();
        Point p2New = _rect.getLocation();
        p2New.x += _rect.width;
        p2New.y += _rect.height;

        // A single event carries both corners, old and new, keyed by the property names x1,y1 and
        // x2,y2.
        List<DesignerObjectPointArrayItem> points = new ArrayList<DesignerObjectPointArrayItem>();
        points.add(new DesignerObjectPointArrayItem(p1Old, p1New, "x1", "y1"));
        points.add(new DesignerObjectPointArrayItem(p2Old, p2New, "x2", "y2"));

        HistoryManager.addEvent(new DesignerObjectPointArrayTransformEvent(this, points));
        // Cleared only after an event is added, after which getTransformDelta returns null.
        _storedRect = null;
    }

    @Override
    public Dimension getTransformDelta()
    {
        if (_storedRect == null)
        {
            return null;
        }
        // Offset of the top-left since startTransform: stored at (10,10) and now at (15,12) gives
        // 5 by 2.
        return new Dimension(_rect.x - _storedRect.x, _rect.y - _storedRect.y);
    }

    @Override
    public void translate(int x, int y, boolean relative)
    {
        // Relative mode adds to the current location and is used by the arrow keys. Otherwise the
        // offset is taken from _storedRect, so startTransform must have run first, as it does for
        // a mouse drag.
        if (relative)
        {
            setPoint1(new Point(_rect.x + x, _rect.y + y));
        }
        else
        {
            setPoint1(new Point(_storedRect.x + x, _storedRect.y + y));
        }
    }

    @Override
    public void scale(Point anchor, Designer.RectanglePoint dragPoint, int x, int y)
    {
        // Text can not be scaled. It will simply not be supported.
    }

    @Override
    public Rectangle getBoundingBox()
    {
        // getBounds returns a copy, so callers cannot alter _rect through it.
        return _rect.getBounds();
    }

    @Override
    public SnapModel.LineList getSnapLines()
    {
        // Offers the left, right, top and bottom edges of the box as snap lines for other objects.
        SnapModel.LineList lines = new SnapModel.LineList();
        lines.xLines.add(_rect.x);
        lines.xLines.add(_rect.x + _rect.width);
        lines.yLines.add(_rect.y);
        lines.yLines.add(_rect.y + _rect.height);
        return lines;
    }

    /**
     * Sets point2 from the content: 100 by 20 when the font or text is empty, the measured text
     * size when clipping is off, and the user's corner left untouched when clipping is on with
     * both a font and text. Runs under the history lock and releases it only if this call took it.
     */
    private void _recalculateClipRect()
    {
        boolean l = HistoryManager.lock();

        if (_font == null || _font.isEmpty() || _text == null || _text.isEmpty())
        {
            setPoint2(new Point(_rect.x + 100, _rect.y + 20));
        }
        else
        {
            if (_rectEnable == false)
            {
                FontAsset fnt = (FontAsset) AssetManager.getAssetByName(_font);
                Dimension bounds = Utils.getStringBounds(_text, fnt.font);

                String[] segments = _text.split("\\\\n");

                int lineCount = 0;
                int width = 0;

                // Blank segments add neither width nor a line. Example: segments of width 12,
                // blank and 18 give width 30 and two lines, so the height is twice the
                // whole-string height.
                for (String str : segments)
                {
                    // Stops empty lines from screwing up centering
                    // and disallows empty last lines.
                    // (EXAMPLE:  "\n" at the end.)
                    if (!str.trim().isEmpty())
                    {
                        lineCount++;
                        Dimension wordBounds = Utils.getStringBounds(str, fnt.font);
                        width += wordBounds.width;
                    }
                }
                setPoint2(new Point(_rect.x + width, _rect.y + bounds.height * lineCount));
            }
        }

        if (l)
        {
            HistoryManager.unlock();
        }
    }

    private void updateFontList()
    {
        // Rebuilds the font choices with the blank no-font entry first.
        List<String> list = AssetManager.getAssetNameListByType("font");
        list.add(0, "");
        ComboProperty fontProp = (ComboProperty) getPropertyModel().getProperty("font");
        fontProp.setListValues(list);
    }

    @Override
    public void assetListChanged(AssetManager.ChangeEvent evt)
    {
        // Only font asset changes matter to this object.
        if (!evt.type.equals("font"))
        {
            return;
        }

        List<String> list = AssetManager.getAssetNameListByType("font");
        ComboProperty fontProp = (ComboProperty) getPropertyModel().getProperty("font");
        List<String> existingList = fontProp.getListValues();

        switch (evt.reason)
        {
        case Rename:
            // The list is refreshed and the new name applied only when the renamed font is the one
            // in use.
            if (evt.name.equals(_font))
            {
                fontProp.setListValues(list);
                setFont(evt.newName);
            }
            break;
        default:
            String autoFont = null;
            // A font combo with a single entry held only the blank choice, so no font existed
            // before; the first font now available is selected automatically.
            if (existingList.size() == 1 && list.size() > 0)
            {
                autoFont = list.get(0);
            }

            list.add(0, "");
            fontProp.setListValues(list);

            if (autoFont != null)
            {
                setFont(autoFont);
            }
            else if (!list.contains(_font))
            {
                setFont("");
            }
            else
            {
                // An existing non-empty font is set again on the new list; an empty one is left as
                // it is.
                if (!_font.isEmpty())
                {
                    setFont(_font);
                }
            }
        }
    }

    @Override
    public List<AssetManager.AssetInterestItem> getAssetInterests()
    {
        // Reports the current font as the only asset this object depends on, and nothing when no
        // font is set.
        List<AssetManager.AssetInterestItem> interests = new ArrayList<AssetManager.AssetInterestItem>();
        if (_font != null && !_font.isEmpty())
        {
            AssetManager.AssetInterestItem item = new AssetManager.AssetInterestItem();
            item.type = "font";
            item.name = _font;
            interests.add(item);
        }

        return interests;
    }

    @Override
    public void setAsset(AssetManager.AssetInterestItem item, String newAssetName)
    {
        // Any replacement is taken as the new font, whatever the item names.
        setFont(newAssetName);
    }

    /**
     * Initially the object's name; lines are separated by the typed characters backslash and n.
     */
    private String _text;
    /**
     * Font asset name; null or empty means no font, drawn as an outline.
     */
    private String _font;
    private Color _color;
    /**
     * Clipping override: when true, point2 is set by the user and alignment applies; when false,
     * the box follows the text.
     */
    private boolean _rectEnable;
    private Designer.HAlignment _alignment;

    /**
     * Box with point1 at its location and point2 at its far corner. It is in screen space
     * normally, and in overlay space while the creation tool previews it.
     */
    private Rectangle _rect = new Rectangle(0, 0);

    private final static String _type = "TextPrimitive";

    private static final String _categoryName = "Text";
    private static final String _point1GroupName = "Origin";
    private static final String _colorGroupName = "Color";
    private static final String _point2GroupName = "Clipping Area";

    /**
     * Arrow-key step in pixels; Ctrl uses the smaller step below.
     */
    private static final int arrowTranslation = 10;
    private static final int ctrlArrowTranslation = 1;

    /**
     * Box saved at startTransform; it is the base for absolute translate and the old value in the
     * history event.
     */
    private Rectangle _storedRect;
    /**
     * True when startTransform acquired the history lock.
     */
    private boolean _historyLocked;
}
