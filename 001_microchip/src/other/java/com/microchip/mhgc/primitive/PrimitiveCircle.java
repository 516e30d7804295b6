package com.microchip.mhgc.primitive;

import com.microchip.mhgc.Designer.FillStyle;
import com.microchip.mhgc.Designer.RectanglePoint;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.manager.DesignerManager;
import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.object.ObjectFactory;
import com.microchip.mhgc.property.BooleanProperty;
import com.microchip.mhgc.property.ComboProperty;
import com.microchip.mhgc.property.IntegerProperty;
import com.microchip.mhgc.property.IntegerProperty.IntegerValidator;
import com.microchip.mhgc.property.Property.DesignerPropertyHistoryEvent;
import com.microchip.mhgc.property.PropertyModel.ButtonAction;
import com.microchip.mhgc.property.PropertyModel.Category;
import com.microchip.mhgc.property.PropertyModel.PropertyEntry;
import com.microchip.mhgc.property.PropertyModel.PropertyGroup;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.snap.SnapModel;
import com.microchip.mhgc.transform.ObjectTransformer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PrimitiveCircle extends Primitive {
  public static class Factory extends ObjectFactory {
    /**
     * Gets the type string identifier
     *
     * @return Type string identifier
     */
    @Override
    public String getType() {
      return _type;
    }

    /**
     * Gets the variable name string identifier
     *
     * @return Variable name string identifier
     */
    @Override
    public String getVariableName() {
      return _categoryName;
    }

    /**
     * Gets the pretty object name string identifier
     *
     * @return Pretty object name string identifier
     */
    @Override
    public String getPrettyName() {
      return _categoryName;
    }

    /**
     * Gets the icon image file name
     *
     * @return Icon image file name
     */
    @Override
    public String getIcon() {
      return "circle_icon.png";
    }

    /**
     * Get the index of the help html page
     *
     * @return the string name of the index
     */
    @Override
    public String getHelpIndex() {
      return "IDH_HTML_GFX_CircleDraw_SYS_MODULE_INDEX_uint16_t_uint16_t_uint16_t";
    }

    /**
     * Creates a new instance of this object
     *
     * @param scr Screen instance
     * @return New instance
     */
    @Override
    public BaseObject createObject(Screen scr) {
      return new PrimitiveCircle(scr, getNextAvailableName());
    }
  }

  public static class Tool extends com.microchip.mhgc.toolbox.BaseTool {
    /**
     * Overlay component for this tool to render on
     */
    private Overlay _overlay;

    /**
     * Instance of the circle used during tool operation
     */
    private PrimitiveCircle _circle;

    /**
     * Stores the center point while setting the radius
     */
    private Point _origin;

    /**
     * Stores the radius while setting the radius
     */
    private int _radius;

    /**
     * Whether or not the tool is currently being dragged
     */
    private boolean _dragging;

    /**
     * Called when a tool is activated. If the user chose to drag-and-drop this
     * tool, then create a new instance of the circle. If the user is just
     * selecting from the menu, then just create an overlay to render the status
     * text.
     *
     * @param dragged Whether or not this tool was activated via drag-and-drop
     * @return True to allow the tool to activate, false to prevent tool
     * activation
     */
    @Override
    public boolean activate(boolean dragged) {
      // Get the current screen
      _screen = ScreenManager.getActiveScreen();

      // Drag-and-drop creates a preview circle at once; menu activation waits for clicks to set
      // origin and radius.
      if (dragged == true) {
        // Create circle
        _circle = (PrimitiveCircle) (new Factory()).createObject(null);
        if (_circle == null) {
          return false;
        }

        // Initialize the circle
        _circle._origin = new java.awt.Point(0, 0);
        _circle._radius = 50;

        // Init the tool overlay
        _overlay = new Overlay();
        _overlay.setSize(_screen.getSize());
        _screen.setToolOverlay(_overlay);

        // Place the circle in component space while dragging
        _circle.setObjectSpace(BaseObject.Space.Component);

        // Set the current alpha override
        _circle.setAlphaOverride(0xD7);

        // Init tool variables
        _origin = null;
        _radius = 50;
      } else {
        // Init the overlay
        _overlay = new Overlay();
        _overlay.setSize(_screen.getSize());
        _screen.setToolOverlay(_overlay);

        // If old circle still exists, destroy it
        if (_circle != null) {
          _circle.destroy();
          _circle = null;
        }
      }

      return true;
    }

    /**
     * Called when the tool is deactivated. Either finalize the circle creation,
     * or destroy the circle instance and deactivate the tool.
     *
     * @param accept True deactivates the tool including finalizing the circle
     */
    @Override
    public void deactivate(boolean accept) {
      if (_circle != null) {
        // Drag and drop was used to create tool
        if (accept) {
          // Adding the object is done while history is unlocked so the addition is recorded;
          // property changes made next are locked so they are not recorded as separate steps.
          HistoryManager.unlock();

          _screen.addObject(_circle);

          HistoryManager.lock();

          // Set new circle properties
          _circle.setObjectSpace(BaseObject.Space.Screen);
          // The origin was set in component space while dragging, so it is converted to screen
          // coordinates when the circle becomes a Screen-space object.
          _circle.setOrigin(_screen.toScreenCoords(
              _circle.getOrigin().getLocation()));
          // _radius is still 50 from activate, so a dropped circle always gets that radius.
          _circle.setRadius(_radius);
          _circle.setAlphaOverride(-1);

          SelectionManager.selectObject(_circle);

          HistoryManager.unlock();

          _screen.requestFocus();

          // Clear the circle variable so we don't destroy it
          _circle = null;
        } else {
          _circle.destroy();
          _circle = null;
        }

        DesignerManager.getToolBoxWindow().clearSelectedTool(false);
      } else if (_origin != null) { // Menu was used to create tool
        if (accept) {
          HistoryManager.lock();

          // Construct the new circle
          PrimitiveCircle circle
              = (PrimitiveCircle) (new Factory()).createObject(_screen);

          HistoryManager.unlock();

          _screen.addObject(circle);

          HistoryManager.lock();

          // Set its properties and select it
          circle.setOrigin(_screen.toScreenCoords(_origin));
          circle.setRadius(_radius);
          _origin = null;

          SelectionManager.selectObject(circle);
          HistoryManager.unlock();

          _screen.requestFocus();
        }

        DesignerManager.getToolBoxWindow().clearSelectedTool(false);
      }

      // Clear overlay
      if (_overlay != null) {
        // The overlay reference is nulled before setToolOverlay so the screen receives null and
        // removes the overlay.
        _overlay = null;
        _screen.setToolOverlay(_overlay);

        DesignerManager.getToolBoxWindow().clearSelectedTool(false);
      }
    }

    /**
     * The overlay class used during tool operation
     */
    private class Overlay extends com.microchip.mhgc.screen.ScreenOverlay {
      public Overlay() {
        setOpaque(false);
      }

      /**
       * Called when keyboard keys are pressed while the tool is active
       *
       * @param evt Event generated
       */
      @Override
      public void keyPressed(KeyEvent evt) {
        // While a drag-and-drop circle exists, the overlay does not handle input; it only draws
        // the preview.
        if (_circle != null) {
          return;
        }

        if ((evt.getKeyChar() == KeyEvent.VK_BACK_SPACE) || (evt.getKeyChar()
            == KeyEvent.VK_DELETE)) {

          if (_origin != null) {
            _origin = null;
            evt.consume();
          }
        } else if (evt.getKeyChar() == KeyEvent.VK_ESCAPE) {

          if (_origin != null) {
            deactivate(false);
            evt.consume();
          }
        }
      }

      /**
       * Called when mouse events are generated while the mouse is in the
       * component
       *
       * @param evt Event generated
       */
      @Override
      public void mousePressed(MouseEvent evt) {
        if (_circle != null) {
          return;
        }

        // A right click first clears a chosen origin; a second right click with no origin cancels
        // the tool.
        if (evt.getButton() == MouseEvent.BUTTON3) {
          if (_origin != null) {
            _origin = null;
            evt.consume();

            repaint();
          } else {
            deactivate(false);
          }
        }
      }

      /**
       * Called when mouse events are generated while the mouse is in the
       * component
       *
       * @param evt Event generated
       */
      @Override
      public void mouseEntered(MouseEvent evt) {
        if (_circle != null) {
          return;
        }

        _overlay.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
      }

      /**
       * Called when mouse events are generated while the mouse is in the
       * component
       *
       * @param evt Event generated
       */
      @Override
      public void mouseExited(MouseEvent evt) {
        if (_circle != null) {
          return;
        }

        _overlay.setCursor(Cursor.getDefaultCursor());
      }

      /**
       * Called when mouse events are generated while the mouse is in the
       * component
       *
       * @param evt Event generated
       */
      @Override
      public void mouseReleased(MouseEvent evt) {
        if (_circle != null) {
          return;
        }

        if (evt.getButton() != MouseEvent.BUTTON1) {
          return;
        }

        // _dragging is only read here and is never set to true in the shown code, so the
        // finalize-on-release path and the drag text in paintComponent only run if it is.
        if (_dragging == true) {
          if (_origin != null) {
            deactivate(true);

            _origin = null;
            evt.consume();
          }
        }

        _dragging = false;

        repaint();
      }

      /**
       * Called when mouse events are generated while the mouse is in the
       * component
       *
       * @param evt Event generated
       */
      @Override
      public void mouseClicked(MouseEvent evt) {
        if (_circle != null) {
          return;
        }

        if (evt.getButton() != MouseEvent.BUTTON1) {
          return;
        }

        // Get mouse position
        if (_origin == null) {
          _origin = evt.getPoint();
        } else {
          // Make the circle!
          deactivate(true);
        }

        evt.consume();

        repaint();
      }

      /**
       * Called when mouse events are generated while the mouse is in the
       * component
       *
       * @param evt Event generated
       */
      @Override
      public void mouseMoved(MouseEvent evt) {
        if (_circle != null) {
          return;
        }

        if ((_dragging == false) && (_origin != null)) {
          // Set the radius of the circle
          _radius = (int) Utils.distBetweenPoints(_origin, evt.getPoint());
        }

        evt.consume();

        repaint();
      }

      /**
       * Called when mouse events are generated while the mouse is in the
       * component
       *
       * @param evt Event generated
       */
      @Override
      public void mouseDragged(MouseEvent evt) {
        if (_circle != null) {
          return;
        }

        if (_origin != null) {
          // Set the radius of the circle
          _radius = (int) Utils.distBetweenPoints(_origin, evt.getPoint());
        }

        evt.consume();

        repaint();
      }

      /**
       * Called when the screen is resized to update the tool overlay's size
       *
       * @param dim New screen dimension
       */
      @Override
      public void screenSizeUpdated(Dimension dim) {
        setSize(dim);
      }

      /**
       * Draws the overlay graphics
       *
       * @param g The graphics context
       */
      @Override
      protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        Point pt = getMousePosition();

        if (_circle != null) {
          g.drawString(
              "Circle Create Tool:  Drag into screen window and release to create circle.",
              5, 16);

          // getMousePosition is null when the cursor is outside the overlay, so no preview is
          // drawn.
          if (pt == null) {
            return;
          }

          Point drawPoint = pt.getLocation();

          // The preview follows the mouse by moving the circle's origin to the cursor on each
          // repaint.
          _circle._origin = drawPoint;
          _circle._radius = 50;

          _circle.paintObject(_screen, g2);
        } else {
          if (_origin == null) {
            g2.drawString(
                "Circle Create Tool:  Left-click to select circle origin point.",
                5, 16);
          } else if ((_dragging == false) && (_origin != null)) {
            // Draw text
            g2.drawString(
                "Circle Create Tool:  Move cursor to size radius.  Left-click when finished.",
                5, 16);

            // Draw circle preview
            Point topLeft = _origin.getLocation();
            topLeft.x -= _radius;
            topLeft.y -= _radius;

            Point bottomRight = _origin.getLocation();
            bottomRight.x += _radius;
            bottomRight.y += _radius;

            g2.setStroke(new java.awt.BasicStroke(1));

            g2.drawOval(topLeft.x, topLeft.y, _radius * 2, _radius * 2);
          } else {
            g2.drawString(
                "Circle Create Tool:  Drag to size circle.  Release to finalize.",
                5, 16);

            if (_origin != null) {
              // During a drag the preview is centered on the cursor, not on _origin, while its
              // radius is the distance between them.
              int radius = (int) Utils.distBetweenPoints(pt, _origin);

              Point topLeft = pt.getLocation();
              topLeft.x -= radius;
              topLeft.y -= radius;

              Point bottomRight = pt.getLocation();
              bottomRight.x += radius;
              bottomRight.y += radius;

              g2.setStroke(new java.awt.BasicStroke(1));

              g2.drawOval(topLeft.x, topLeft.y, radius * 2, radius * 2);
            }
          }
        }
      }
    }
  }

  private static class CircleTransformer extends
      ObjectTransformer<PrimitiveCircle> {
    private PrimitiveCircle _circle;

    private Point _vertexDragStartPoint;

    private int _transformingVertex;

    public CircleTransformer(PrimitiveCircle circle) {
      super(circle);

      // Set opaque to false
      setOpaque(false);

      _circle = circle;
    }

    @Override
    public void destroy() {
      if (_circle != null) {
        _circle = null;
      }
    }

    @Override
    public void shown() {
      _updateCursor();
    }

    @Override
    public void keyPressed(KeyEvent evt) {
      // Arrow keys move by 10 pixels, or by 1 with Ctrl held.
      int amount = 10;
      if (evt.isControlDown()) {
        amount = 1;
      }

      if ((evt.getKeyChar() == KeyEvent.VK_BACK_SPACE) || (evt.getKeyChar()
          == KeyEvent.VK_DELETE)) {

        // Delete or Backspace removes the circle from the parent screen; getParent is assumed to
        // be a Screen.
        Screen parent = (Screen) getParent();

        parent.removeObject(_circle);

        evt.consume();
      } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
        SelectionManager.deselectAllObjects();
        evt.consume();
      } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
        for (BaseObject obj : _objects) {
          obj.translate(amount, 0, true);
        }
        this.updateTransformer();
        evt.consume();
      } else if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
        for (BaseObject obj : _objects) {
          obj.translate(-amount, 0, true);
        }
        this.updateTransformer();
        evt.consume();
      } else if (evt.getKeyCode() == KeyEvent.VK_UP) {
        for (BaseObject obj : _objects) {
          obj.translate(0, -amount, true);
        }
        this.updateTransformer();
        evt.consume();
      } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
        for (BaseObject obj : _objects) {
          obj.translate(0, amount, true);
        }
        this.updateTransformer();
        evt.consume();
      }
    }

    @Override
    public void mouseEntered(MouseEvent evt) {
      _updateCursor(evt.getPoint());
    }

    @Override
    public void mouseExited(MouseEvent evt) {
      _updateCursor(evt.getPoint());
    }

    @Override
    public void mousePressed(MouseEvent evt) {
      Screen scr = (Screen) getParent();
      if (scr == null) {
        return;
      }

      if (evt.getButton() == MouseEvent.BUTTON1) {
        PickResult result = _pick(scr.toScreenCoords(evt.getPoint()));

        if (result == PickResult.CIRCLE) {
          // For a move drag the start point is the circle's top-left in screen coordinates;
          // mouseDragged converts it to component space before snapping.
          _vertexDragStartPoint = _circle._origin.getLocation();
          _vertexDragStartPoint.x -= _circle._radius;
          _vertexDragStartPoint.y -= _circle._radius;

          _transformingVertex = 1;

          // startTransform stores origin and radius and locks history so the drag is recorded
          // once, by acceptTransform on release.
          _circle.startTransform();

          // The snap model is built only from this circle so the circle does not snap to its own
          // lines.
          if (DesignerManager.getScreenWindow().getTools()
              .getSnappingEnabled()) {

            Screen parent = (Screen) getParent();

            List<BaseObject> objects = new ArrayList<BaseObject>();
            objects.add(_circle);

            parent.createSnapModel(objects);
          }

          evt.consume();
        } else if (result == PickResult.MANIPULATOR) {
          // For a radius drag the start point is the manipulator on the right edge, already in
          // component coordinates, matching where it is drawn.
          _vertexDragStartPoint = scr.toComponentCoords(_circle._origin);
          _vertexDragStartPoint.x += _circle._radius;

          _transformingVertex = 2;

          _circle.startTransform();

          if (DesignerManager.getScreenWindow().getTools()
              .getSnappingEnabled()) {

            Screen parent = (Screen) getParent();

            List<BaseObject> objects = new ArrayList<BaseObject>();
            objects.add(_circle);

            parent.createSnapModel(objects);
          }

          evt.consume();
        } else {
          _vertexDragStartPoint = null;

          _transformingVertex = 0;

          // A press outside the circle clears the hover state so the manipulator is no longer
          // drawn highlighted.
          _hoveringVertex = 0;
        }
      }
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
      Screen parent = (Screen) getParent();
      if (parent == null) {
        return;
      }

      // Any release ends an active drag, whatever the button, and always clears the snap model
      // built in mousePressed.
      if (_transformingVertex > 0) {
        _transformingVertex = 0;

        _circle.acceptTransform();

        parent.clearSnapModel();

        evt.consume();
      } else if (evt.getButton() == MouseEvent.BUTTON1) {

      }
    }

    @Override
    public void mouseMoved(MouseEvent evt) {
      _updateCursor(evt.getPoint());
    }

    @Override
    public void mouseDragged(MouseEvent evt) {
      Screen parent = (Screen) getParent();

      // Current point
      Point curr = evt.getPoint().getLocation();

      // Calculate point relative to start point
      Point startPoint = getMouseStartPointRelative();

      // Mouse deltas
      int deltaX = curr.x - startPoint.x;
      int deltaY = curr.y - startPoint.y;

      // _transformingVertex is 1 for moving the whole circle and 2 for dragging the radius
      // manipulator; 0 means no drag is in progress.
      if (_transformingVertex == 1) {
        // Perform snapping if it's enabled
        if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled()) {
          if (parent.getSnapModel() != null) {
            parent.getSnapModel().setEnabled(true);

            // Add the current delta to the starting point to get the current
            // position of the object
            Point coordPt = parent.toComponentCoords(_vertexDragStartPoint);

            int trnsfmPosX = deltaX + coordPt.x;
            int trnsfmPosY = deltaY + coordPt.y;

            // Perform snapping
            SnapModel.Result result = parent.getSnapModel().snapRect(
                new Point(trnsfmPosX, trnsfmPosY), new Dimension(
                    _circle._radius * 2, _circle._radius * 2));

            // Set the delta if snapping changed the X/Y position
            if ((result.point.x - trnsfmPosX) != 0) {

              deltaX = result.point.x - coordPt.x;
            }

            if ((result.point.y - trnsfmPosY) != 0) {

              deltaY = result.point.y - coordPt.y;
            }
          }
        }

        // relative=false moves from the origin stored at startTransform, which is why the drag
        // delta is the total since the press, not since the last event.
        _circle.translate(deltaX, deltaY, false);

        evt.consume();
      } else if (_transformingVertex == 2) {
        // Perform snapping if it's enabled
        if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled()) {
          if (parent.getSnapModel() != null) {
            parent.getSnapModel().setEnabled(true);

            // Create the new dimension
            int transformX = _vertexDragStartPoint.x + deltaX;

            // Snap the delta to the nearest point
            int result;

            Point transformPoint = new java.awt.Point(
                _vertexDragStartPoint.x + deltaX,
                _vertexDragStartPoint.y + deltaY);
            result = parent.getSnapModel().snapX(transformX);

            // Subtract the result from the current width
            if ((result - transformPoint.x) != 0) {
              deltaX = result - (_vertexDragStartPoint.x);
            }
          }
        }

        // The new radius is computed from the radius stored at startTransform plus the total drag
        // delta, not added step by step, so repeated drag events do not accumulate.
        _circle.setRadius(_circle._storedRadius + deltaX);

        evt.consume();
      }

      parent.repaint();
    }

    // <editor-fold defaultstate="collapsed" desc="Selection">
    private boolean _manipulatorContainsPoint(Point pt, Point manipulator) {
      // The manipulator hit area is a 5-pixel radius around its center point.
      return Utils.distBetweenPoints(pt, manipulator) < 5.0F;
    }

    private enum PickResult {
      NONE,
      CIRCLE,
      MANIPULATOR
    }

    private PickResult _pick(Point pt) {
      Screen scr = (Screen) getParent();
      if (scr == null) {
        return PickResult.NONE;
      }

      // Check manipulator
      java.awt.Point man = _circle._origin.getLocation();
      man.x += _circle._radius;

      if (_manipulatorContainsPoint(pt, man)) {
        return PickResult.MANIPULATOR;
      }

      // Check circle
      if (Utils.distBetweenPoints(_circle._origin, pt) < _circle._radius) {
        return PickResult.CIRCLE;
      }

      return PickResult.NONE;
    }

    private void _updateCursor() {
      Component p = getParent();

      if (p != null) {
        // The pointer location from MouseInfo is in screen-wide coordinates, not component
        // coordinates, when passed on to the point overload.
        _updateCursor(MouseInfo.getPointerInfo().getLocation());
      }
    }

    private void _updateCursor(Point pt) {
      Screen scr = (Screen) getParent();
      if (scr == null) {
        setCursor(Cursor.getDefaultCursor());
        return;
      }

      PickResult res = _pick(scr.toScreenCoords(pt));

      switch (res) {
        case NONE:
          setCursor(Cursor.getDefaultCursor());

          if (_hoveringVertex != 0) {
            repaint();
          }

          _hoveringVertex = 0;
          break;

        case CIRCLE:
          setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));

          // Hover codes are swapped relative to _transformingVertex: here 2 means over the body
          // and 1 means over the manipulator, which paintComponent highlights.
          _hoveringVertex = 2;
          repaint();
          break;

        case MANIPULATOR:
          setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));

          _hoveringVertex = 1;
          repaint();
          break;
      }
    }

    private int _hoveringVertex;
    // </editor-fold>

    @Override
    public void updateTransformer() {
      setVisible(true);

      requestFocus();

      _updateCursor();
    }

    @Override
    public void paintComponent(Graphics g) {
      super.paintComponent(g);

      Screen screen = ScreenManager.getActiveScreen();
      if (screen == null) {
        return;
      }

      // Apply screen scaling
      java.awt.Rectangle rect = _circle.getBoundingBox();
      rect.setLocation(screen.toComponentCoords(rect.getLocation()));

      // Calculate the middle point of the right edge
      Point p = rect.getLocation();
      p.x += rect.width;
      p.y += (rect.height / 2);

      Graphics2D g2 = (Graphics2D) g;

      float[] dash1 = {3.0F};
      java.awt.BasicStroke strk = new java.awt.BasicStroke(1.0F,
          java.awt.BasicStroke.CAP_BUTT, java.awt.BasicStroke.JOIN_MITER,
          10.0F, dash1, 0.0F);
      g2.setStroke(strk);

      // Draw rectangle
      g.drawRect(rect.x, rect.y, rect.width, rect.height);

      g2.setStroke(new java.awt.BasicStroke(1.0F));

      // Draw right-edge radius manipulator
      if (_hoveringVertex == 1) {
        Utils.drawPrimitiveManipulator(g2, p, true);
      } else {
        Utils.drawPrimitiveManipulator(g2, p, false);
      }
    }
  }

  // <editor-fold defaultstate="collapsed" desc="Private Member Variables">
  /**
   * Origin of the circle
   */
  private Point _origin = new Point(0, 0);

  // <editor-fold defaultstate="collapsed" desc="Radius">
  /**
   * Stores the radius
   */
  private int _radius = 0;

  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="Outline Variables">
  /**
   * Stores whether the outline is drawn
   */
  private boolean _showOutline = true;

  /**
   * Stores the line color
   */
  private Color _lineColor;

  /**
   * Stores the line thickness
   */
  private LineThickness _lineThickness;

  /**
   * Stores the line style
   */
  private LineStyle _lineStyle = LineStyle.Solid;
  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="Color Variables">
  /**
   * Stores the fill style
   */
  private FillStyle _fillStyle;

  /**
   * Stores the fill color
   */
  private Color _fillColor;

  /**
   * Stores the alpha value
   */
  private AlphaValue _alpha;

  /**
   * Stores the start gradient color
   */
  private Color _startColor;

  /**
   * Stores the end gradient color
   */
  private Color _endColor;
  // </editor-fold>

  private Point _storedOrigin;

  private int _storedRadius;

  private static final int _createRadius = 50;
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Private Static Constants">
  /**
   * Basic circle primitive type name
   */
  private static final String _type = "CirclePrimitive";

  /**
   * Object category name
   */
  private static final String _categoryName = "Circle";

  // <editor-fold defaultstate="collapsed" desc="Group Names">
  private static final String _originGroupName = "Origin";

  private static final String _outlineColorGroupName = "Outline Color";

  private static final String _gradientStartColorGroupName = "Gradient Start Color";

  private static final String _gradientEndColorGroupName = "Gradient End Color";
  // </editor-fold>
  // </editor-fold>

  private boolean _historyLocked;

  public PrimitiveCircle(Screen scr, String name) {
    super(scr, name);

    // <editor-fold defaultstate="collapsed" desc="Initialize member variables">
    _lineColor = Color.BLACK;
    _lineThickness = Primitive.LineThickness.Thin;
    _fillStyle = FillStyle.None;
    _fillColor = Color.BLACK;
    _alpha = AlphaValue.Alpha_100;
    _startColor = Color.BLACK;
    _endColor = Color.BLACK;
    // </editor-fold>

    createPropertyModel();
  }

  @Override
  protected void createPropertyModel() {
    super.createPropertyModel();

    Category category = getPropertyModel().addCategory(_categoryName);

    // <editor-fold defaultstate="collapsed" desc="Define category">
    // <editor-fold defaultstate="collapsed" desc="Define the origin group">
    // Create a group box to hold the origin x and y properties
    PropertyGroup originGroup = category.addPropertyGroup(_originGroupName);

    // x position integer
    IntegerProperty x = new IntegerProperty("x", "X", _origin.x) {
      @Override
      public void valueChanged(Object value) {
        _origin.x = (Integer) value;
        getParent().repaint();
      }
    };
    x.setHelpText("The \"x\" position of the origin point in pixels.");
    originGroup.addProperty(x);

    // y position integer
    IntegerProperty y = new IntegerProperty("y", "Y", _origin.y) {
      @Override
      public void valueChanged(Object value) {
        _origin.y = (Integer) value;
        getParent().repaint();
      }
    };
    y.setHelpText("The \"y\" position of the origin point in pixels.");
    originGroup.addProperty(y);
    // </editor-fold>

    // radius integer
    IntegerProperty radius = new IntegerProperty("radius", "Radius", _radius) {
      @Override
      public void valueChanged(Object value) {
        _radius = (Integer) value;
        getParent().repaint();
      }
    };
    // The radius validator only allows values of 1 or more.
    radius.setValidator(new IntegerValidator(1, Integer.MAX_VALUE));
    radius.setHelpText("The \"radius\" of the corners.");
    category.addProperty(radius);

    // <editor-fold defaultstate="collapsed" desc="Define the line group">
    BooleanProperty outline = new BooleanProperty("outline", "Outline",
        _showOutline) {
      @Override
      public void valueChanged(Object value) {
        _showOutline = (Boolean) value;
        getParent().repaint();
      }
    };
    outline.setHelpText("Determines if the rectangle outline should be drawn.");
    category.addProperty(outline);

    // <editor-fold defaultstate="collapsed" desc="Define outline color group">
    // Create the outline color group with a button
    PropertyGroup colorGroup = category.addPropertyGroup(
        _outlineColorGroupName);
    colorGroup.addDependency(outline, true, true);

    colorGroup.setButtonAction(new ButtonAction() {
      @Override
      public void handleButtonAction() {
        // Show the dialog
        com.microchip.mhgc.dialog.ColorPickerDialog dcd
            = new com.microchip.mhgc.dialog.ColorPickerDialog(_lineColor);
        dcd.setVisible(true);

        // Update property values
        if (dcd.getResult() == true) {
          // Set the new color
          setLineColor(dcd.getColor());
          // setLineColor already stores the chosen color; this line then overwrites it with the
          // dialog's current color.
          _lineColor = dcd.getCurrentColor();
        }
      }
    });

    // red property integer
    IntegerProperty red = new IntegerProperty("outlinered", "Red",
        _lineColor.getRed()) {
      @Override
      public void valueChanged(Object value) {
        _lineColor = new Color((Integer) value, _lineColor.getGreen(),
            _lineColor.getBlue());
        getParent().repaint();
      }
    };
    red.setValidator(new IntegerValidator(0, 255));
    red.setDefault(0);
    red.setHelpText("The red component of the line color.");
    colorGroup.addProperty(red);

    // green property integer
    IntegerProperty green = new IntegerProperty("outlinegreen", "Green",
        _lineColor.getGreen()) {
      @Override
      public void valueChanged(Object value) {
        _lineColor = new Color(_lineColor.getRed(), (Integer) value,
            _lineColor.getBlue());
        getParent().repaint();
      }
    };
    green.setValidator(new IntegerValidator(0, 255));
    green.setDefault(0);
    green.setHelpText("The green component of the line color.");
    colorGroup.addProperty(green);

    // blue property integer
    IntegerProperty blue = new IntegerProperty("outlineblue", "Blue",
        _lineColor.getBlue()) {
      @Override
      public void valueChanged(Object value) {
        _lineColor = new Color(_lineColor.getRed(), _lineColor.getGreen(),
            (Integer) value);
        getParent().repaint();
      }
    };
    blue.setValidator(new IntegerValidator(0, 255));
    blue.setDefault(0);
    blue.setHelpText("The blue component of the line color.");
    colorGroup.addProperty(blue);
    //</editor-fold>

    // List of line thickness possibilities
    List<String> thicknessList = new ArrayList<String>();
    for (LineThickness value : LineThickness.values()) {
      thicknessList.add(value.toString());
    }

    // Line thickness property
    ComboProperty thickness = new ComboProperty("thickness", "Thickness",
        thicknessList, _lineThickness.toString()) {
      @Override
      public void valueChanged(Object value) {
        if (!(value instanceof String)) {
          return;
        }

        _lineThickness = LineThickness.valueOf((String) value);
        getParent().repaint();
      }
    };
    thickness.setHelpText("The thickness of the outline.");
    category.addProperty(thickness).addDependency(outline, true, true);

    // List of line style possibilities
    List<String> lineStyleList = new ArrayList<String>();
    for (LineStyle value : LineStyle.values()) {
      lineStyleList.add(value.toString());
    }

    // Line style property
    ComboProperty lineStyle = new ComboProperty("linestyle", "Line Style",
        lineStyleList, _lineStyle.toString()) {
      @Override
      public void valueChanged(Object value) {
        if (!(value instanceof String)) {
          return;
        }

        _lineStyle = LineStyle.valueOf((String) value);
        getParent().repaint();
      }
    };
    lineStyle.setHelpText("The style of the outline.");
    category.addProperty(lineStyle).addDependency(outline, true, true);
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Define the color group">
    // List of fill style possibilities
    List<String> fillStyleList = new ArrayList<String>();
    for (FillStyle value : FillStyle.values()) {
      fillStyleList.add(value.toString());
    }

    // Fill style property
    ComboProperty fillStyle = new ComboProperty("fillstyle", "Fill Style",
        fillStyleList, _fillStyle.toString()) {
      @Override
      public void valueChanged(Object value) {
        if (!(value instanceof String)) {
          return;
        }

        _fillStyle = FillStyle.valueOf((String) value);
        getParent().repaint();
      }
    };
    fillStyle.setHelpText("The fill style of the circle.");
    category.addProperty(fillStyle);

    // <editor-fold defaultstate="collapsed" desc="Define fill color group">
    // Create the fill color group with a button
    PropertyGroup fillColorGroup = category.addPropertyGroup(
        "Fill Color");
    // Dependencies on one group are added for each fill style, so the group shows for any of the
    // listed values.
    fillColorGroup.addDependency(fillStyle, FillStyle.Color.toString(), true);
    fillColorGroup.addDependency(fillStyle, FillStyle.Alpha_Color.toString(),
        true);

    fillColorGroup.setButtonAction(new ButtonAction() {
      @Override
      public void handleButtonAction() {
        // Show the dialog
        com.microchip.mhgc.dialog.ColorPickerDialog dcd
            = new com.microchip.mhgc.dialog.ColorPickerDialog(_fillColor);
        dcd.setVisible(true);

        // Update property values
        if (dcd.getResult() == true) {
          // Set the new color
          setFillColor(dcd.getColor());
          _fillColor = dcd.getCurrentColor();
        }
      }
    });

    // fill red property integer
    IntegerProperty fillRed = new IntegerProperty("fillred", "Red",
        _fillColor.getRed()) {
      @Override
      public void valueChanged(Object value) {
        _fillColor = new Color((Integer) value, _fillColor.getGreen(),
            _fillColor.getBlue());
        getParent().repaint();
      }
    };
    fillRed.setValidator(new IntegerValidator(0, 255));
    fillRed.setDefault(0);
    fillRed.setHelpText("The red fill component of the circle.");
    fillColorGroup.addProperty(fillRed);

    // fill green property integer
    IntegerProperty fillGreen = new IntegerProperty("fillgreen", "Green",
        _fillColor.getGreen()) {
      @Override
      public void valueChanged(Object value) {
        _fillColor = new Color(_fillColor.getRed(), (Integer) value,
            _fillColor.getBlue());
        getParent().repaint();
      }
    };
    fillGreen.setValidator(new IntegerValidator(0, 255));
    fillGreen.setDefault(0);
    fillGreen.setHelpText("The green fill component of the circle.");
    fillColorGroup.addProperty(fillGreen);

    // fill blue property integer
    IntegerProperty fillBlue = new IntegerProperty("fillblue", "Blue",
        _fillColor.getBlue()) {
      @Override
      public void valueChanged(Object value) {
        _fillColor = new Color(_fillColor.getRed(), _fillColor.getGreen(),
            (Integer) value);
        getParent().repaint();
      }
    };
    fillBlue.setValidator(new IntegerValidator(0, 255));
    fillBlue.setDefault(0);
    fillBlue.setHelpText("The blue fill component of the circle.");
    fillColorGroup.addProperty(fillBlue);
    // </editor-fold>

    // List of alpha value possibilities
    List<String> alphaList = new ArrayList<String>();
    for (AlphaValue value : AlphaValue.values()) {
      alphaList.add(value.toString());
    }

    // Alpha property
    ComboProperty alpha = new ComboProperty("alpha", "Alpha",
        alphaList, _alpha.toString()) {
      @Override
      public void valueChanged(Object value) {
        // Unlike the other combo handlers, there is no String check here, so a non-String value
        // would throw ClassCastException.
        _alpha = AlphaValue.valueOf((String) value);
        getParent().repaint();
      }
    };
    alpha.setHelpText("The alpha value of the circle.");

    PropertyEntry alphaEnt = category.addProperty(alpha);
    alphaEnt.addDependency(fillStyle, FillStyle.Alpha_Color.toString(), true);

    // <editor-fold defaultstate="collapsed" desc="Define gradient start color group">
    // Create the gradient start color group with a button
    PropertyGroup gradientStartColorGroup = category.addPropertyGroup(
        _gradientStartColorGroupName);
    gradientStartColorGroup.addDependency(fillStyle,
        FillStyle.Gradient_Down.toString(), true);
    gradientStartColorGroup.addDependency(fillStyle,
        FillStyle.Gradient_Up.toString(), true);
    gradientStartColorGroup.addDependency(fillStyle,
        FillStyle.Gradient_Left.toString(), true);
    gradientStartColorGroup.addDependency(fillStyle,
        FillStyle.Gradient_Right.toString(), true);
    gradientStartColorGroup.addDependency(fillStyle,
        FillStyle.Gradient_Double_Hor.toString(), true);
    gradientStartColorGroup.addDependency(fillStyle,
        FillStyle.Gradient_Double_Ver.toString(), true);

    gradientStartColorGroup.setButtonAction(new ButtonAction() {
      @Override
      public void handleButtonAction() {
        // Show the dialog
        com.microchip.mhgc.dialog.ColorPickerDialog dcd
            = new com.microchip.mhgc.dialog.ColorPickerDialog(_startColor);
        dcd.setVisible(true);

        // Update property values
        if (dcd.getResult() == true) {
          // Set the new color
          setStartColor(dcd.getColor());
          _startColor = dcd.getCurrentColor();
        }
      }
    });

    // red property integer
    IntegerProperty startRed = new IntegerProperty("startred", "Red",
        _startColor.getRed()) {
      @Override
      public void valueChanged(Object value) {
        _startColor = new Color((Integer) value, _startColor.getGreen(),
            _startColor.getBlue());
        getParent().repaint();
      }
    };
    startRed.setValidator(new IntegerValidator(0, 255));
    startRed.setDefault(0);
    startRed.setHelpText("The red component of the gradient starting color.");
    gradientStartColorGroup.addProperty(startRed);

    // green property integer
    IntegerProperty startGreen = new IntegerProperty("startgreen", "Green",
        _startColor.getGreen()) {
      @Override
      public void valueChanged(Object value) {
        _startColor = new Color(_startColor.getRed(), (Integer) value,
            _startColor.getBlue());
        getParent().repaint();
      }
    };
    startGreen.setValidator(new IntegerValidator(0, 255));
    startGreen.setDefault(0);
    startGreen.setHelpText("The green component of the gradient starting color");
    gradientStartColorGroup.addProperty(startGreen);

    // blue property integer
    IntegerProperty startBlue = new IntegerProperty("startblue", "Blue",
        _startColor.getBlue()) {
      @Override
      public void valueChanged(Object value) {
        _startColor = new Color(_startColor.getRed(), _startColor.getGreen(),
            (Integer) value);
        getParent().repaint();
      }
    };
    startBlue.setValidator(new IntegerValidator(0, 255));
    startBlue.setDefault(0);
    startBlue.setHelpText("The blue component of the gradient starting color.");
    gradientStartColorGroup.addProperty(startBlue);
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Define gradient end color group">
    // Create the gradient end color group with a button
    PropertyGroup gradientEndColorGroup = category.addPropertyGroup(
        _gradientEndColorGroupName);
    gradientEndColorGroup.addDependency(fillStyle,
        FillStyle.Gradient_Down.toString(), true);
    gradientEndColorGroup.addDependency(fillStyle,
        FillStyle.Gradient_Up.toString(), true);
    gradientEndColorGroup.addDependency(fillStyle,
        FillStyle.Gradient_Left.toString(), true);
    gradientEndColorGroup.addDependency(fillStyle,
        FillStyle.Gradient_Right.toString(), true);
    gradientEndColorGroup.addDependency(fillStyle,
        FillStyle.Gradient_Double_Hor.toString(), true);
    gradientEndColorGroup.addDependency(fillStyle,
        FillStyle.Gradient_Double_Ver.toString(), true);

    gradientEndColorGroup.setButtonAction(new ButtonAction() {
      @Override
      public void handleButtonAction() {
        // Show the dialog
        com.microchip.mhgc.dialog.ColorPickerDialog dcd
            = new com.microchip.mhgc.dialog.ColorPickerDialog(_endColor);
        dcd.setVisible(true);

        // Update property values
        if (dcd.getResult() == true) {
          // Set the new color
          setEndColor(dcd.getColor());
          _endColor = dcd.getCurrentColor();
        }
      }
    });

    // red property integer
    IntegerProperty endRed = new IntegerProperty("endred", "Red",
        _endColor.getRed()) {
      @Override
      public void valueChanged(Object value) {
        _endColor = new Color((Integer) value, _endColor.getGreen(),
            _endColor.getBlue());
        getParent().repaint();
      }
    };
    endRed.setValidator(new IntegerValidator(0, 255));
    endRed.setDefault(0);
    endRed.setHelpText("The red component of the gradient end color.");
    gradientEndColorGroup.addProperty(endRed);

    // green property integer
    IntegerProperty endGreen = new IntegerProperty("endgreen", "Green",
        _endColor.getGreen()) {
      @Override
      public void valueChanged(Object value) {
        _endColor = new Color(_endColor.getRed(), (Integer) value,
            _endColor.getBlue());
        getParent().repaint();
      }
    };
    endGreen.setValidator(new IntegerValidator(0, 255));
    endGreen.setDefault(0);
    endGreen.setHelpText("The green component of the gradient end color");
    gradientEndColorGroup.addProperty(endGreen);

    // blue property integer
    IntegerProperty endBlue = new IntegerProperty("endblue", "Blue",
        _endColor.getBlue()) {
      @Override
      public void valueChanged(Object value) {
        _endColor = new Color(_endColor.getRed(), _endColor.getGreen(),
            (Integer) value);
        getParent().repaint();
      }
    };
    endBlue.setValidator(new IntegerValidator(0, 255));
    endBlue.setDefault(0);
    endBlue.setHelpText("The blue component of the gradient end color.");
    gradientEndColorGroup.addProperty(endBlue);
    // </editor-fold>
    // </editor-fold>
    // </editor-fold>
  }

  // <editor-fold defaultstate="collapsed" desc="Property Variable Setters/Getters">
  /**
   * Gets the circle origin
   *
   * @return The point representing the circle's origin
   */
  public Point getOrigin() {
    return _origin.getLocation();
  }

  /**
   * Sets the circle origin
   *
   * @param p Point representing the circle's origin
   */
  public void setOrigin(Point p) {
    // Going through the properties, rather than setting _origin directly, records the change and
    // updates the property display.
    IntegerProperty x = (IntegerProperty) getPropertyModel().getProperty("x");
    x.setValue(p.x, true);

    IntegerProperty y = (IntegerProperty) getPropertyModel().getProperty("y");
    y.setValue(p.y, true);
  }

  /**
   * Gets the circle radius
   *
   * @return Integer representing the circle's radius
   */
  public int getRadius() {
    return _radius;
  }

  /**
   * Sets the circle radius
   *
   * @param radius Integer representing the circle's radius
   */
  public void setRadius(int radius) {
    IntegerProperty prop
        = (IntegerProperty) getPropertyModel().getProperty("radius");
    prop.setValue(radius, true);
  }

  /**
   * Called when the screen's dimensions are changed
   *
   * @param o Old dimensions
   * @param n New dimensions
   * @param orientation MHC orientation setting
   */
  @Override
  public void screenSizeChanged(Dimension o, Dimension n, int orientation) {
    // Origin and radius are converted to fractions of the old size first, then mapped onto the new
    // size so the circle keeps its relative place.
    double x = Utils.toRelative(_origin.x, o.width);
    double y = Utils.toRelative(_origin.y, o.height);

    double radx = Utils.toRelative(_radius, o.width);
    // Both values are relative to the old width, so radx always equals rady and the else branch
    // always runs, scaling the radius by width alone.
    double rady = Utils.toRelative(_radius, o.width);

    setOrigin(new Point(Utils.toAbsolute(x, n.width),
        Utils.toAbsolute(y, n.height)));

    // Example: radius 50 on an old width of 480 going to a new width of 240 gives a radius of 25,
    // whatever the height change.
    if (radx < rady) {
      setRadius(Utils.toAbsolute(rady, n.height));
    } else {
      setRadius(Utils.toAbsolute(radx, n.width));
    }
  }

  /**
   * Gets the line thickness
   *
   * @return The line thickness setting
   */
  public LineThickness getLineThickness() {
    return _lineThickness;
  }

  /**
   * Sets the line thickness
   *
   * @param t The thickness to set
   */
  public void setLineThickness(LineThickness t) {
    _lineThickness = t;

    ComboProperty thickness = (ComboProperty) getPropertyModel().getProperty(
        "thickness");
    thickness.setValue(_lineThickness.toString(), false);

    if (getParent() != null) {
      getParent().repaint();
    }
  }

  /**
   * Gets the line style
   *
   * @return The line style setting
   */
  public LineStyle getLineStyle() {
    return _lineStyle;
  }

  /**
   * Sets the line style
   *
   * @param s The style to set
   */
  public void setLineStyle(LineStyle s) {
    _lineStyle = s;

    ComboProperty style = (ComboProperty) getPropertyModel().getProperty(
        "linestyle");
    style.setValue(_lineStyle.toString(), false);

    if (getParent() != null) {
      getParent().repaint();
    }
  }

  /**
   * Gets the show outline setting
   *
   * @return True if the outline should be drawn
   */
  public boolean getShowOutline() {
    return _showOutline;
  }

  /**
   * Sets the show outline setting
   *
   * @param b True to show outline
   */
  public void setShowOutline(boolean b) {
    _showOutline = b;

    BooleanProperty outline = (BooleanProperty) getPropertyModel().getProperty(
        "outline");
    outline.setValue(_showOutline, false);

    if (getParent() != null) {
      getParent().repaint();
    }
  }

  /**
   * Gets the line color
   *
   * @return Color representing the line color
   */
  public Color getLineColor() {
    return _lineColor;
  }

  /**
   * Sets the line color
   *
   * @param c Color object representing line color
   */
  public void setLineColor(Color c) {
    // Don't do anything if the colors match
    if (_lineColor.equals(c)) {
      return;
    }

    // Add history events for color change
    boolean l = com.microchip.mhgc.history.HistoryManager.lock();

    IntegerProperty red = (IntegerProperty) getPropertyModel().getProperty(
        "outlinered");
    red.setValue(c.getRed(), false);

    IntegerProperty green = (IntegerProperty) getPropertyModel().getProperty(
        "outlinegreen");
    green.setValue(c.getGreen(), false);

    IntegerProperty blue = (IntegerProperty) getPropertyModel().getProperty(
        "outlineblue");
    blue.setValue(c.getBlue(), false);

    // Unlock only if this call took the lock, so a lock held by a caller survives.
    if (l == true) {
      com.microchip.mhgc.history.HistoryManager.unlock();
    }

    // Add a history event for the color change
    DesignerObjectColorEvent evt = new DesignerObjectColorEvent(this,
        "outlinered", "outlinegreen", "outlineblue", _lineColor, c);
    com.microchip.mhgc.history.HistoryManager.addEvent(evt);

    // The field is assigned after the event is built so the event keeps the old color as its
    // previous value.
    _lineColor = c;

    if (getParent() != null) {
      getParent().repaint();
    }
  }

  /**
   * Gets the fill style
   *
   * @return The fill style setting
   */
  public FillStyle getFillStyle() {
    return _fillStyle;
  }

  /**
   * Sets the fill style
   *
   * @param s The style to set
   */
  public void setFillStyle(FillStyle s) {
    _fillStyle = s;

    ComboProperty style = (ComboProperty) getPropertyModel().getProperty(
        "fillstyle");
    style.setValue(_fillStyle.toString(), false);

    if (getParent() != null) {
      getParent().repaint();
    }
  }

  /**
   * Gets the fill color
   *
   * @return Color representing the fill color
   */
  public Color getFillColor() {
    return _fillColor;
  }

  /**
   * Sets the fill color
   *
   * @param c Color object representing fill color
   */
  public void setFillColor(Color c) {
    // Don't do anything if the colors match
    if (_fillColor.equals(c)) {
      return;
    }

    // Add history events for color change
    boolean l = com.microchip.mhgc.history.HistoryManager.lock();

    IntegerProperty red = (IntegerProperty) getPropertyModel().getProperty(
        "fillred");
    red.setValue(c.getRed(), false);

    IntegerProperty green = (IntegerProperty) getPropertyModel().getProperty(
        "fillgreen");
    green.setValue(c.getGreen(), false);

    IntegerProperty blue = (IntegerProperty) getPropertyModel().getProperty(
        "fillblue");
    blue.setValue(c.getBlue(), false);

    if (l == true) {
      com.microchip.mhgc.history.HistoryManager.unlock();
    }

    // Add a history event for the color change
    DesignerObjectColorEvent evt = new DesignerObjectColorEvent(this,
        "fillred", "fillgreen", "fillblue", _fillColor, c);
    com.microchip.mhgc.history.HistoryManager.addEvent(evt);

    _fillColor = c;

    if (getParent() != null) {
      getParent().repaint();
    }
  }

  /**
   * Gets the alpha setting
   *
   * @return The alpha setting
   */
  public AlphaValue getAlpha() {
    return _alpha;
  }

  /**
   * Sets the alpha setting
   *
   * @param a The alpha setting to set
   */
  public void setAlpha(AlphaValue a) {
    _alpha = a;

    ComboProperty alpha = (ComboProperty) getPropertyModel().getProperty(
        "alpha");
    alpha.setValue(_alpha.toString(), false);

    if (getParent() != null) {
      getParent().repaint();
    }
  }

  /**
   * Gets the start color
   *
   * @return The start color setting
   */
  public Color getStartColor() {
    return _startColor;
  }

  /**
   * Sets the start color
   *
   * @param c The Color object setting the start color
   */
  public void setStartColor(Color c) {
    // Don't do anything if the colors match
    if (_startColor.equals(c)) {
      return;
    }

    // Add history events for color change
    boolean l = com.microchip.mhgc.history.HistoryManager.lock();

    IntegerProperty red = (IntegerProperty) getPropertyModel().getProperty(
        "startred");
    red.setValue(c.getRed(), false);

    IntegerProperty green = (IntegerProperty) getPropertyModel().getProperty(
        "startgreen");
    green.setValue(c.getGreen(), false);

    IntegerProperty blue = (IntegerProperty) getPropertyModel().getProperty(
        "startblue");
    blue.setValue(c.getBlue(), false);

    if (l == true) {
      com.microchip.mhgc.history.HistoryManager.unlock();
    }

    // Add a history event for the color change
    DesignerObjectColorEvent evt = new DesignerObjectColorEvent(this,
        "startred", "startgreen", "startblue", _startColor, c);
    com.microchip.mhgc.history.HistoryManager.addEvent(evt);

    _startColor = c;

    if (getParent() != null) {
      getParent().repaint();
    }
  }

  /**
   * Gets the end color
   *
   * @return The end color setting
   */
  public Color getEndColor() {
    return _endColor;
  }

  /**
   * Sets the end color
   *
   * @param c The Color object setting the end color
   */
  public void setEndColor(Color c) {
    // Don't do anything if the colors match
    if (_endColor.equals(c)) {
      return;
    }

    // Add history events for color change
    boolean l = com.microchip.mhgc.history.HistoryManager.lock();

    IntegerProperty red = (IntegerProperty) getPropertyModel().getProperty(
        "endred");
    red.setValue(c.getRed(), false);

    IntegerProperty green = (IntegerProperty) getPropertyModel().getProperty(
        "endgreen");
    green.setValue(c.getGreen(), false);

    IntegerProperty blue = (IntegerProperty) getPropertyModel().getProperty(
        "endblue");
    blue.setValue(c.getBlue(), false);

    if (l == true) {
      com.microchip.mhgc.history.HistoryManager.unlock();
    }

    // Add a history event for the color change
    DesignerObjectColorEvent evt = new DesignerObjectColorEvent(this,
        "endred", "endgreen", "endblue", _endColor, c);
    com.microchip.mhgc.history.HistoryManager.addEvent(evt);

    _endColor = c;

    if (getParent() != null) {
      getParent().repaint();
    }
  }
  // </editor-fold>

  /**
   * Clones this object
   *
   * @return Clone of the object
   */
  @Override
  public BaseObject clone() {
    // Use the factory to create a new instance of this object
    PrimitiveCircle l = (PrimitiveCircle) (new Factory()).createObject(
        getParent());
    copyTo(l);

    return l;
  }

  /**
   * Copies this object's properties to another instance
   *
   * @param l Circle instance to copy this object's properties to
   */
  public void copyTo(PrimitiveCircle l) {
    super.copyTo(l);

    // Copy all properties except pointers
    l.setOrigin(_origin.getLocation());

    l.setRadius(_radius);

    l.setShowOutline(_showOutline);

    l.setLineColor(_lineColor);

    l.setLineThickness(_lineThickness);

    l.setLineStyle(_lineStyle);

    l.setFillStyle(_fillStyle);

    l.setFillColor(_fillColor);

    l.setAlpha(_alpha);

    l.setStartColor(_startColor);

    l.setEndColor(_endColor);
  }

  /**
   * Write the XML elements to the document.
   *
   * @param el Element to create the elements under.
   */
  @Override
  public void toXML(Element el) {
    // Write common variables
    Element primitive = createPrimitiveElement(el);
    el.appendChild(primitive);

    super.getXML(primitive);

    // <editor-fold defaultstate="collapsed" desc="Create XML nodes">
    int x = _origin.x;
    int y = _origin.y;
    // Create origin node
    Element point1El = el.getOwnerDocument().createElement("Origin");
    point1El.setTextContent(String.valueOf(x) + "," + String.valueOf(y));
    primitive.appendChild(point1El);

    // Create radius node
    Element radius = el.getOwnerDocument().createElement("Radius");
    radius.setTextContent(String.valueOf(_radius));
    primitive.appendChild(radius);

    // Create outline style node
    Element outline = el.getOwnerDocument().createElement("Outline");
    outline.setTextContent(String.valueOf(_showOutline));
    primitive.appendChild(outline);

    // Outline color, thickness and style are only written when the outline is shown, so loading
    // such a file leaves those fields at their constructor defaults.
    if (_showOutline == true) {
      // Create line color node
      Element lineColor = el.getOwnerDocument().createElement(
          "LineColor");
      lineColor.setTextContent(Utils.RGBtoHex(_lineColor.getRGB()));
      primitive.appendChild(lineColor);

      // Create line thickness node
      Element thicknessEl = el.getOwnerDocument().createElement(
          "LineThickness");
      thicknessEl.setTextContent(String.valueOf(_lineThickness));
      primitive.appendChild(thicknessEl);

      // Create line style node
      Element styleEl = el.getOwnerDocument().createElement(
          "LineStyle");
      styleEl.setTextContent(String.valueOf(_lineStyle));
      primitive.appendChild(styleEl);
    }

    // Only the colors relevant to the current fill style are saved; with FillStyle.None no fill
    // node is written and loading keeps the default None.
    if (_fillStyle != FillStyle.None) {
      // Create fill style node
      Element fillStyle = el.getOwnerDocument().createElement(
          "FillStyle");
      fillStyle.setTextContent(String.valueOf(_fillStyle));
      primitive.appendChild(fillStyle);

      if ((_fillStyle == FillStyle.Color) || (_fillStyle
          == FillStyle.Alpha_Color)) {
        // Create fill color node
        Element fillColor = el.getOwnerDocument().createElement(
            "FillColor");
        fillColor.setTextContent(Utils.RGBtoHex(
            _fillColor.getRGB()));
        primitive.appendChild(fillColor);

        // Create color alpha node
        if (_fillStyle == FillStyle.Alpha_Color) {
          // substring(6) drops the six-character "Alpha_" enum prefix so only the number is
          // written; fromXML re-adds "Alpha_" before valueOf, so the two must change together.
          Element alpha = el.getOwnerDocument().createElement(
              "Alpha");
          alpha.setTextContent(
              String.valueOf(_alpha.toString().substring(6)));
          primitive.appendChild(alpha);
        }
      } else {
        // Create gradient start color node
        Element startColor = el.getOwnerDocument().createElement(
            "StartColor");
        startColor.setTextContent(Utils.RGBtoHex(_startColor.getRGB()));
        primitive.appendChild(startColor);

        // Create gradient end color node
        Element endColor = el.getOwnerDocument().createElement(
            "EndColor");
        endColor.setTextContent(Utils.RGBtoHex(_endColor.getRGB()));
        primitive.appendChild(endColor);
      }
    }
    // </editor-fold>
  }

  /**
   * Read the XML elements from the document.
   *
   * @param el Element to read values from
   */
  @Override
  public void fromXML(Element el) {
    super.fromXML(el);

    NodeList nodes = el.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node n = nodes.item(i);

      if (n.getNodeName().equals("Origin")) {
        // The origin is written as "x,y"; any other count of parts is skipped, but a non-numeric
        // part throws out of fromXML because this branch has no try/catch.
        String[] vals = n.getTextContent().trim().split(",");
        if (vals.length == 2) {
          int x = Integer.parseInt(vals[0]);
          int y = Integer.parseInt(vals[1]);
          setOrigin(new Point(x, y));
        }
      } else if (n.getNodeName().equals("Radius")) {
        try {
          setRadius(Integer.parseInt(n.getTextContent()));
        } catch (Exception ex) {
        }
      } else if (n.getNodeName().equals("Outline")) {
        try {
          setShowOutline(Boolean.parseBoolean(n.getTextContent()));
        } catch (Exception ex) {
        }
      } else if (n.getNodeName().equals("LineColor")) {
        // Unlike most branches this one is not wrapped in try/catch, so whatever HextoColor throws
        // on bad text propagates out of fromXML.
        setLineColor(Utils.HextoColor(n.getTextContent()));
      } else if (n.getNodeName().equals("LineThickness")) {
        try {
          String value = n.getTextContent();
          setLineThickness(LineThickness.valueOf(value));
        } catch (Exception ex) {
        }
      } else if (n.getNodeName().equals("LineStyle")) {
        try {
          String value = n.getTextContent();
          setLineStyle(LineStyle.valueOf(value));
        } catch (Exception ex) {
        }
      } else if (n.getNodeName().equals("FillStyle")) {
        try {
          String value = n.getTextContent();
          setFillStyle(FillStyle.valueOf(value));
        } catch (Exception ex) {
        }
      } else if (n.getNodeName().equals("FillColor")) {
        setFillColor(Utils.HextoColor(n.getTextContent()));
      } else if (n.getNodeName().equals("Alpha")) {
        try {
          // Integer.parseInt rejects surrounding whitespace, so a padded value throws and is
          // silently ignored, leaving the alpha unchanged.
          String alpha = "Alpha_" + Integer.parseInt(n.getTextContent());
          setAlpha(AlphaValue.valueOf(alpha));
        } catch (Exception ex) {
        }
      } else if (n.getNodeName().equals("StartColor")) {
        setStartColor(Utils.HextoColor(n.getTextContent()));
      } else if (n.getNodeName().equals("EndColor")) {
        setEndColor(Utils.HextoColor(n.getTextContent()));
      }
    }
  }

  @Override
  public com.microchip.mhgc.transform.ObjectTransformer<?> getTransformer() {
    return new CircleTransformer(this);
  }

  /**
   * Paints the circle
   *
   * @param screen Screen drawing this circle
   * @param g The graphics context to draw on
   */
  @Override
  public void paintObject(Screen screen, Graphics2D g) {
    int thickness = 1;

    // Translate origin if in screen space
    Point p;
    // In Screen space the origin is converted to component coordinates; during tool drag the
    // circle is in Component space and is drawn as is.
    if (getObjectSpace() == Space.Screen) {
      p = screen.toComponentCoords(_origin);
    } else {
      p = _origin.getLocation();
    }

    // Fill the circle
    _fillCircle(g, p);

    // Draw the outline if it's enabled
    if (_showOutline == true) {
      // Only Thick gives a 3-pixel stroke; every other thickness draws at 1 pixel.
      if (_lineThickness == LineThickness.Thick) {
        thickness = 3;
      }

      _drawCircle(g, p, thickness);
    }
  }

  /**
   * Draws the fill of the circle
   *
   * @param g The graphics context
   * @param origin The point representing the circle's origin
   */
  private void _fillCircle(Graphics2D g, Point origin) {
    switch (_fillStyle) {
      case None:
        break;
      case Color:
        // Just fill with color
        g.setColor(_fillColor);
        g.fillOval(origin.x - _radius, origin.y - _radius, _radius * 2,
            _radius * 2);
        break;
      case Alpha_Color:
        // Get the Color object with alpha
        Color c = new Color(_fillColor.getRed(),
            _fillColor.getGreen(), _fillColor.getBlue(),
            Utils.alphaValueToInt(_alpha));

        // Set the color
        g.setColor(c);
        g.fillOval(origin.x - _radius, origin.y - _radius, _radius * 2,
            _radius * 2);
        break;
      case Gradient_Down: {
        Point2D start = new Point2D.Float(origin.x, origin.y - _radius);
        Point2D end = new Point2D.Float(origin.x, origin.y + _radius);
        float[] dist = {0.0f, 1.0f};
        Color[] colors = {_startColor, _endColor};
        LinearGradientPaint p = new LinearGradientPaint(start, end, dist,
            colors);

        g.setPaint(p);
        g.fillOval(origin.x - _radius, origin.y - _radius, _radius * 2,
                    _radius * 2);
        break;
      }
      case Gradient_Up: {
        Point2D start = new Point2D.Float(origin.x, origin.y + _radius);
        Point2D end = new Point2D.Float(origin.x, origin.y - _radius);
        float[] dist = {0.0f, 1.0f};
        Color[] colors = {_startColor, _endColor};
        LinearGradientPaint p = new LinearGradientPaint(start, end, dist,
            colors);

        g.setPaint(p);
        g.fillOval(origin.x - _radius, origin.y - _radius, _radius * 2,
                    _radius * 2);
        break;
      }
      case Gradient_Right: {
        Point2D start = new Point2D.Float(origin.x - _radius, origin.y);
        Point2D end = new Point2D.Float(origin.x + _radius, origin.y);
        float[] dist = {0.0f, 1.0f};
        Color[] colors = {_startColor, _endColor};
        LinearGradientPaint p = new LinearGradientPaint(start, end, dist,
            colors);

        g.setPaint(p);
        g.fillOval(origin.x - _radius, origin.y - _radius, _radius * 2,
                    _radius * 2);
        break;
      }
      case Gradient_Left: {
        Point2D start = new Point2D.Float(origin.x + _radius, origin.y);
        Point2D end = new Point2D.Float(origin.x - _radius, origin.y);
        float[] dist = {0.0f, 1.0f};
        Color[] colors = {_startColor, _endColor};
        LinearGradientPaint p = new LinearGradientPaint(start, end, dist,
            colors);

        g.setPaint(p);
        g.fillOval(origin.x - _radius, origin.y - _radius, _radius * 2,
                    _radius * 2);
        break;
      }
      case Gradient_Double_Ver: {
        Point2D start = new Point2D.Float(origin.x, origin.y - _radius);
        Point2D end = new Point2D.Float(origin.x, origin.y + _radius);
        float[] dist = {0.0f, 0.5f, 1.0f};
        Color[] colors = {_startColor, _endColor, _startColor};
        LinearGradientPaint p = new LinearGradientPaint(start, end, dist,
            colors);

        g.setPaint(p);
        g.fillOval(origin.x - _radius, origin.y - _radius, _radius * 2,
                    _radius * 2);
        break;
      }
      case Gradient_Double_Hor: {
        Point2D start = new Point2D.Float(origin.x - _radius, origin.y);
        Point2D end = new Point2D.Float(origin.x + _radius, origin.y);
        float[] dist = {0.0f, 0.5f, 1.0f};
        Color[] colors = {_startColor, _endColor, _startColor};
        LinearGradientPaint p = new LinearGradientPaint(start, end, dist,
            colors);

        g.setPaint(p);
        g.fillOval(origin.x - _radius, origin.y - _radius, _radius * 2,
                    _radius * 2);
        break;
      }
    }
  }

  /**
   * Draws the outline of the circle
   *
   * @param g The graphics context
   * @param origin The point representing the circle's origin
   * @param thickness The thickness of the outline
   */
  private void _drawCircle(Graphics2D g, Point origin, int thickness) {
    // Set the line color
    g.setColor(_lineColor);

    // Initialize generic stroke
    java.awt.BasicStroke strk;

    // Set the line style
    if (_lineStyle == LineStyle.Solid) {
      strk = new java.awt.BasicStroke(thickness);
    } else if (_lineStyle == LineStyle.Dash) {
      float[] dash = {5.0f};
      strk = new java.awt.BasicStroke(thickness, java.awt.BasicStroke.CAP_BUTT,
          java.awt.BasicStroke.JOIN_MITER, 10, dash, 0.0f);
    } else {
      float[] dot = {2.0f};
      strk = new java.awt.BasicStroke(thickness, java.awt.BasicStroke.CAP_BUTT,
          java.awt.BasicStroke.JOIN_MITER, 10, dot, 0.0f);
    }

    // Set the stroke
    g.setStroke(strk);

    // Draw the circle
    g.drawOval(origin.x - _radius, origin.y - _radius, _radius * 2,
                _radius * 2);
  }

  /**
   * Gets the factory object for this object
   *
   * @return The factory instance
   */
  @Override
  public ObjectFactory getFactory() {
    return new Factory();
  }

  // <editor-fold defaultstate="collapsed" desc="Implementations">
  /**
   * Picks the circle
   *
   * @param pt Point to check against
   * @return True if the circle was picked
   */
  @Override
  public boolean pick(Point pt) {
    // A point exactly on the edge counts as a hit.
    return Utils.distBetweenPoints(pt, _origin) <= _radius;
  }

  /**
   * Called when a transformation is started/initiated.
   */
  @Override
  public void startTransform() {
    _storedOrigin = _origin.getLocation();
    _storedRadius = _radius;

    // The lock result is kept so unlock is called only if this call took the lock, leaving an
    // outer lock untouched.
    _historyLocked = HistoryManager.lock();
  }

  /**
   * Called when a transformation is cancelled/rejected.
   */
  @Override
  public void rejectTransform() {
    // The stored origin is copied back so later edits to _origin do not change the saved value.
    _origin = _storedOrigin.getLocation();
    _radius = _storedRadius;

    if (_historyLocked == true) {
      HistoryManager.unlock();
    }
  }

  /**
   * Called when a transformation is accepted/finalized.
   */
  @Override
  public void acceptTransform() {
    // Create a history event if the origin has changed
    if (_storedOrigin.equals(_origin) == false) {
      DesignerObjectPointArrayTransformEvent evt
          = new DesignerObjectPointArrayTransformEvent(this, _storedOrigin,
              _origin);
      com.microchip.mhgc.history.HistoryManager.addEvent(evt);
    }

    // Create a history event if the radius has changed
    if (_storedRadius != _radius) {
      DesignerPropertyHistoryEvent evt = new DesignerPropertyHistoryEvent(
          getPropertyModel(), "radius", _storedRadius, _radius);
      HistoryManager.addEvent(evt);
    }

    // Clearing the stored origin makes getTransformDelta return null until the next
    // startTransform.
    _storedOrigin = null;
    _storedRadius = 0;

    if (_historyLocked == true) {
      HistoryManager.unlock();
    }
  }

  /**
   * Called to get transformation delta dimension.
   *
   * @return delta dimension
   */
  @Override
  public java.awt.Dimension getTransformDelta() {
    if (_storedOrigin == null) {
      return null;
    }

    return new Dimension(_origin.x - _storedOrigin.x, _origin.y - _storedOrigin.y);
  }

  /**
   * Called to move the selected object/objects.
   *
   * @param x Horizontal change
   * @param y Vertical Change
   * @param relative Whether or not the dimension is relative
   */
  @Override
  public void translate(int x, int y, boolean relative) {
    if (relative == true) {
      setOrigin(new Point(_origin.x + x, _origin.y + y));
    } else {
      // Absolute translation needs _storedOrigin, so it is valid only between startTransform and
      // acceptTransform.
      setOrigin(new Point(_storedOrigin.x + x, _storedOrigin.y + y));
    }
  }

  /**
   * Called to scale the selected object/objects.
   *
   * @param anchor Anchor point of the transform
   * @param dragPoint Vertex of the rectangle being dragged
   * @param x Horizontal change
   * @param y Vertical change
   */
  @Override
  public void scale(java.awt.Point anchor, RectanglePoint dragPoint, int x,
      int y) {
    // Not implemented
  }

  /**
   * Gets the bounding rectangle of the object
   *
   * @return The bounding rectangle
   */
  @Override
  public java.awt.Rectangle getBoundingBox() {
    // A thick outline is 3 pixels wide, so the box grows by 2 on each side to cover it; a thin box
    // is one pixel larger because drawOval covers width+1 pixels.
    Rectangle r;
    if (_lineThickness == Primitive.LineThickness.Thick) {
      // Example: origin (100,100), radius 50, thick gives (48,48,104,104); thin gives
      // (50,50,101,101).
      r = new Rectangle(_origin.x - _radius - 2,
          _origin.y - _radius - 2,
          (_radius * 2) + 4,
          (_radius * 2) + 4);
    } else {
      r = new Rectangle(_origin.x - _radius, _origin.y - _radius, (_radius * 2)
          + 1, (_radius * 2) + 1);
    }

    return r;
  }

  /**
   * Gets the snapping lines for this object only
   *
   * @return New instance containing the lines
   */
  @Override
  public SnapModel.LineList getSnapLines() {
    SnapModel.LineList lines = new SnapModel.LineList();

    // Get the bounding box
    Rectangle r = getBoundingBox();

    // Lines!
    lines.xLines.add(r.x);
    lines.xLines.add(r.x + r.width);
    lines.yLines.add(r.y);
    lines.yLines.add(r.y + r.height);

    return lines;
  }

  /**
   * Gets the configuration flags required by this object for the target project
   *
   * @return List of configuration flags
   */
  @Override
  public List<String> getConfigurationFlags() {
    List<String> flags = new ArrayList<String>();

    if (_fillStyle == FillStyle.Alpha_Color) {
      flags.add("effect_alpha");
    } else if ((_fillStyle == FillStyle.Gradient_Double_Hor)
        || (_fillStyle == FillStyle.Gradient_Double_Ver)
        || (_fillStyle == FillStyle.Gradient_Down)
        || (_fillStyle == FillStyle.Gradient_Left)
        || (_fillStyle == FillStyle.Gradient_Right)
        || (_fillStyle == FillStyle.Gradient_Up)) {
      flags.add("effect_gradient");
    }

    return flags;
  }
  // </editor-fold>
}
