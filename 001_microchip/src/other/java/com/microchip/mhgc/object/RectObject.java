package com.microchip.mhgc.object;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.property.IntegerProperty;
import com.microchip.mhgc.property.PropertyModel;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.snap.SnapModel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class RectObject extends BaseObject {
  
  private Point _location = new Point(0, 0);
  private Point _storedLocation;
  
  private Dimension _size = new Dimension(100, 100);
  private Dimension _storedSize;
  
  private static class DesignerRectObjectTransformEvent extends HistoryManager.Event {

    private final RectObject _object;
    private final Point _posOld;
    private final Point _posNew;
    private final Dimension _sizeOld;
    private final Dimension _sizeNew;

    public DesignerRectObjectTransformEvent(RectObject obj, Point posOld, Point posNew, Dimension sizeOld, Dimension sizeNew) {
      this._object = obj;
      // Keeps copies, because the location and size objects passed in are mutated in place later.
      this._posOld = posOld.getLocation();
      this._posNew = posNew.getLocation();
      this._sizeOld = sizeOld.getSize();
      this._sizeNew = sizeNew.getSize();
    }

    @Override
    public void destroy() {
    }

    public String getType() {
      return "DesignerRectObjectTransformEvent";
    }

    /**
     * The old values are applied one property at a time, so the object passes through intermediate
     * states, such as the old x with the new y.
     */
    public boolean undo() {
      // Setting the properties with notification triggers the relocate and resize.
      IntegerProperty pos_x = (IntegerProperty)_object.getPropertyModel().getProperty("x");
      pos_x.setValue(_posOld.x, true);
      IntegerProperty pos_y = (IntegerProperty)_object.getPropertyModel().getProperty("y");
      pos_y.setValue(_posOld.y, true);
      IntegerProperty width = (IntegerProperty)_object.getPropertyModel().getProperty("width");
      width.setValue(_sizeOld.width, true);
      IntegerProperty height = (IntegerProperty)_object.getPropertyModel().getProperty("height");
      height.setValue(_sizeOld.height, true);
      return true;
    }

    public boolean redo() {
      IntegerProperty pos_x = (IntegerProperty)_object.getPropertyModel().getProperty("x");
      pos_x.setValue(_posNew.x, true);
      IntegerProperty pos_y = (IntegerProperty)_object.getPropertyModel().getProperty("y");
      pos_y.setValue(_posNew.y, true);
      IntegerProperty width = (IntegerProperty)_object.getPropertyModel().getProperty("width");
      width.setValue(_sizeNew.width, true);
      IntegerProperty height = (IntegerProperty)_object.getPropertyModel().getProperty("height");
      height.setValue(_sizeNew.height, true);
      return true;
    }

  }

  /**
   * Class constructor.
   *
   * @param scr The screen the object is on.
   * @param name The name of the object.
   */
  public RectObject(Screen scr, String name) {

    super(scr, name);

  }

  /**
   * Removes the object from it's parent layer.
   */
  @Override
  public void destroy() {

    // Call base class...
    super.destroy();

  }

  /**
   * @returns The snap lines for the object in screen coordinates.
   */
  @Override
  public final SnapModel.LineList getSnapLines() {

    SnapModel.LineList lines = new SnapModel.LineList();
    lines.xLines.add(_location.x);
    // The right and bottom lines are the last pixel inside the object. For example, x=10 with
    // width 100 gives 109.
    lines.xLines.add(_location.x + _size.width - 1);
    lines.yLines.add(_location.y);
    lines.yLines.add(_location.y + _size.height - 1);
    return lines;

  }

  /**
   * @return The location of the object.
   */
  public final Point getLocation() {

    return _location;

  }

  /**
   * Sets the location of the object and fires an update event on the parent
   * layer.
   *
   * @param p The new location of the object.
   */
  public final void setLocation(Point p) {

    // If there is no change skip...
    if (_location.equals(p)) return;

    // Set the location...
    _location.x = p.x;
    _location.y = p.y;

    // Fire the location changed event...
    if (this.getObjectSpace() == Space.Screen) {

      locationChanged();

    }

    // Inform the parent of the update...
    this.updateParent();

  }

  /**
   * @return The stored location of the object.
   */
  public final Point getStoredLocation() {

    return _storedLocation;

  }

  /**
   * Checks to see if the object is at the given coordinate and returns true if
   * so. Note that the coordinate is in the coordinate system of the parent
   * layer (the screen).
   *
   * @param pt The point to check.
   * @return True if the point is on the object, false otherwise.
   */
  @Override
  public final boolean pick(Point pt) {

    Rectangle rect = this.getBoundingBox();
    return rect.contains(pt);

  }

  /**
   * Indicates the start of a transform on the object (I.e. a rotate, scale,
   * transformlate, etc. This call indicates to the object that the current
   * location, size, etc of the object should be stored for use by the UI
   * routines.
   */
  @Override
  public final void startTransform() {

    // Keeps copies, because _location and _size are changed in place by setLocation/setSize.
    _storedLocation = _location.getLocation();
    _storedSize = _size.getSize();

  }

  /**
   * Indicates a rejection of the current transform. This should result in the
   * object returning to the state it was when startTransform() was called.
   */
  @Override
  public final void rejectTransform() {

    // Stored values are cleared before setLocation/setSize, so getTransformDelta reports no
    // transform while the object is restored. Calling this without a prior startTransform throws,
    // because the stored values are null.
    Point pt = _storedLocation;
    _storedLocation = null;
    setLocation(pt);

    Dimension sz = _storedSize;
    _storedSize = null;
    setSize(sz);

    // Unlocks the history unconditionally, unlike acceptTransform, which only unlocks a lock it
    // took itself.
    HistoryManager.unlock();

  }

  /**
   * Accept the current transform and clear out the stored transform and set the
   * location/size of the object to the recently specified values. This should
   * be called at the end of a mouse drag.
   */
  @Override
  public final void acceptTransform() {

    // Records one undo event for the whole drag, and only if something moved or resized. Calling
    // this without a prior startTransform throws, because the stored values are null.
    if (!_storedLocation.equals(_location) || !_storedSize.equals(_size)) {
      
      HistoryManager.addEvent(new DesignerRectObjectTransformEvent(this, _storedLocation, _location, _storedSize, _size));
      // The lock keeps the property updates below from being recorded as further history events.
      // Unlock only if this call took the lock.
      boolean l = HistoryManager.lock();

      _storedLocation = null;
      _storedSize = null;

      // These calls push the final values into the properties without notification. During the
      // drag, setLocation only updated the properties when the object was in screen space.
      locationChanged();
      sizeChanged();

      // Inform the parent of the update...
      this.updateParent();

      if (l) HistoryManager.unlock();

    }

  }

  /**
   * Returns the difference between the stored and current location of the
   * object. A null return value signifies that the object is not in a
   * transformation state.
   *
   * @return The delta value, a dimension.
   */
  @Override
  public Dimension getTransformDelta() {

    // A null stored location means no transform is in progress.
    if (_storedLocation == null) {

      return null;

    }

    return new Dimension(_location.x - _storedLocation.x, _location.y - _storedLocation.y);

  }

  /**
   * Writes the values without notification, so valueChanged is not called back into setLocation.
   */
  protected final void locationChanged() {

    IntegerProperty pos_x = (IntegerProperty)this.getPropertyModel().getProperty("x");
    pos_x.setValue(this.getLocation().x, false);
    IntegerProperty pos_y = (IntegerProperty)this.getPropertyModel().getProperty("y");
    pos_y.setValue(this.getLocation().y, false);

  }

  /**
   * @return The size of the object.
   */
  public final Dimension getSize() {

    return _size;

  }

  /**
   * Sets the size of the object and fires an update event on the parent layer.
   *
   * @param d The new size of the object.
   */
  public final void setSize(Dimension d) {

    // If there is no change, just skip..
    if (_size.equals(d)) return;

    // Set the size of the object...
    _size.width = d.width;
    _size.height = d.height;

    // Apply the min width/height...
    if (_size.width < 1) _size.width = 1;
    if (_size.height < 1) _size.height = 1;

    sizeChanged();

    // Inform the parent of the update...
    this.updateParent();

  }

  /**
   * @return The stored size of the object.
   */
  public final Dimension getStoredSize() {

    return _storedSize;

  }

  /**
   * Writes the values without notification, so valueChanged is not called back into setSize.
   */
  protected final void sizeChanged() {

    IntegerProperty width = (IntegerProperty)this.getPropertyModel().getProperty("width");
    width.setValue(this.getSize().width, false);
    IntegerProperty height = (IntegerProperty)this.getPropertyModel().getProperty("height");
    height.setValue(this.getSize().height, false);

  }

  /**
   * Event handler called when the screen size changes.
   *
   * @param o The old size of the screen.
   * @param n The new size of the screen.
   * @param orientation The orientation of the screen.
   */
  @Override
  public void screenSizeChanged(Dimension o, Dimension n, int orientation) {

    // Get the old coordinates...
    double x = Utils.toRelative(_location.x, o.width);
    double y = Utils.toRelative(_location.y, o.height);
    double width = Utils.toRelative(_size.width, o.width);
    double height = Utils.toRelative(_size.height, o.height);

    // Set the new coordinates...
    setLocation(new Point (Utils.toAbsolute(x, n.width), Utils.toAbsolute(y, n.height)));
    setSize(new Dimension(Utils.toAbsolute(width, n.width), Utils.toAbsolute(height, n.height)));

  }

  /**
   * @return The smallest Rectangle that the object occupies, in the coordinate
   * system of it's parent layer.
   */
  @Override
  public final Rectangle getBoundingBox() {

    return new Rectangle(_location, _size);

  }

  /**
   * Translates the object by the given delta.
   *
   * @param x The amount to translate in the x direction.
   * @param y The amount to translate in the y directions.
   * @param relative If true the delta is applied to the current location, if
   * not it is applied to the stored location.
   */
  @Override
  public final void translate(int x, int y, boolean relative) {

    Point pos;

    // A non-relative move is measured from the drag start, and does nothing when no transform is
    // active.
    if (!relative) {

      if (getStoredLocation() == null) {

        return;

      }

      // Works on a copy, so the stored location is left unchanged.
      pos = getStoredLocation().getLocation();

    } else {

      pos = getLocation().getLocation();

    }

    pos.x += x;
    pos.y += y;

    setLocation(pos);

  }

  /**
   * Scales the object from its stored location and size by the given deltas,
   * moving the dragged point of the rectangle.
   *
   * @param anchor The anchor point of the scale.
   * @param dragPoint The point of the rectangle being dragged.
   * @param x The amount to scale the object in the x direction.
   * @param y The amount to scale the object in the y direction.
   */
  @Override
  public final void scale(Point anchor, Designer.RectanglePoint dragPoint, int x, int y) {

    // Runs only between startTransform and accept or reject. A zero delta returns early, which
    // leaves the current location and size unchanged.
    if (getStoredSize() == null || (x == 0 && y == 0)) {

      return;

    }

    // Each call starts from the stored rectangle, not the current one, so the deltas are totals
    // from the drag start rather than steps.
    Point pos = getStoredLocation().getLocation();
    Dimension sz = getStoredSize().getSize();

    switch(dragPoint) {

      case TopLeft:

        // Dragging a top or left edge moves the origin and shrinks the size, so the far edge stays
        // put. If the drag passes the opposite edge, width clamps to 1 and the origin stops on the
        // far edge. For example, width 10 with x=15 gives pos.x += 9, width 1.
        if ((sz.width - x) < 1) {

          pos.x += sz.width - 1;
          sz.width = 1;

        } else {

          pos.x += x;
          sz.width -= x;

        }

        if ((sz.height - y) < 1) {

          pos.y += sz.height - 1;
          sz.height = 1;

        } else {

          pos.y += y;
          sz.height -= y;

        }

        break;

      case TopMiddle:

        if ((sz.height - y) < 1) {

          pos.y += sz.height - 1;
          sz.height = 1;

        } else {

          pos.y += y;
          sz.height -= y;

        }

        break;

      case TopRight:

        // Right and bottom edges only change the size, and the origin stays where it was. A drag
        // past the near edge clamps to 1 instead of going negative. For example, width 10 with
        // x=-12 gives width 1.
        if (x < 0 && (sz.width + x) < 1) {

          sz.width = 1;

        } else {

          sz.width += x;

        }

        if ((sz.height - y) < 1) {

          pos.y += sz.height - 1;
          sz.height = 1;

        } else {

          pos.y += y;
          sz.height -= y;

        }

        break;

      case MiddleLeft:

        if ((sz.width - x) < 1) {

          pos.x += sz.width - 1;
          sz.width = 1;

        } else {

          pos.x += x;
          sz.width -= x;

        }

        break;

      case MiddleRight:

        if (x < 0 && (sz.width + x) < 1) {

          sz.width = 1;

        } else {

          sz.width += x;

        }

        break;

      case BottomLeft:

        if ((sz.width - x) < 1) {

          pos.x += sz.width - 1;
          sz.width = 1;

        } else {

          pos.x += x;
          sz.width -= x;

        }

        if (y < 0 && (sz.height + y) < 1) {

          sz.height = 1;

        } else {

          sz.height += y;

        }

        break;

      case BottomMiddle:

        if (y < 0 && (sz.height + y) < 1) {

          sz.height = 1;

        } else {

          sz.height += y;

        }

        break;

      case BottomRight:

        if (x < 0 && (sz.width + x) < 1) {

          sz.width = 1;

        } else {

          sz.width += x;

        }

        if (y < 0 && (sz.height + y) < 1) {

          sz.height = 1;

        } else {

          sz.height += y;

        }

        break;

    }

    setLocation(pos);
    setSize(sz);

  }

  /**
   * Exports the object to XML.
   *
   * @param el The hooking XML element.
   */
  @Override
  public void getXML(Element el) {

    // Call the base class....
    super.getXML(el);

    // Add the location...
    Element position = el.getOwnerDocument().createElement("Position");
    int x = this.getLocation().x;
    int y = this.getLocation().y;
    // Written as "x,y", which is the format fromXML parses.
    position.setTextContent(String.valueOf(x) + "," + String.valueOf(y));
    el.appendChild(position);

    // Add the size...
    int width = _size.width;
    int height = _size.height;
    Element size = el.getOwnerDocument().createElement("Size");
    size.setTextContent(String.valueOf(width) + "," + String.valueOf(height));
    el.appendChild(size);

  }

  /**
   * Writes the object to XML.
   *
   * @param el The hooking XML element.
   */
  @Override
  public abstract void toXML(Element el);

  /**
   * Imports the object from XML.
   *
   * @param el The hooking XML element.
   */
  @Override
  public void fromXML(Element el) {
    
    // Call the base class...
    super.fromXML(el);

    NodeList nodes = el.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {

      Node n = nodes.item(i);

      if (n.getNodeName().equals("Position")) {

        // Expects the text "x,y". Entries that are malformed or not numeric are skipped silently,
        // which keeps the current value.
        String[] vals = n.getTextContent().split(",");
        if (vals.length == 2) {

          try {

            int x = Integer.valueOf(vals[0]);
            int y = Integer.valueOf(vals[1]);
            setLocation(new Point(x, y));

          } catch(Exception ex) {

          }

        }

      } else if (n.getNodeName().equals("Size")) {

        // Expects the text "width,height". Bad entries are skipped, and values below 1 are clamped
        // by setSize.
        String[] vals = n.getTextContent().split(",");
        if (vals.length == 2) {

          try {

            int width = Integer.valueOf(vals[0]);
            int height = Integer.valueOf(vals[1]);
            setSize(new Dimension(width, height));

          } catch(Exception ex) {

          }

        }

      }

    }

  }

  @Override
  protected void createPropertyModel() {

    // Call base class...
    super.createPropertyModel();

    // Create the position...
    PropertyModel.Category category = this.getPropertyModel().addCategory("Rectangle Object");
    PropertyModel.PropertyGroup positionGroup = category.addPropertyGroup("Position");

    IntegerProperty x = new IntegerProperty("x", "X", this.getLocation().x) {

      @Override
      public void valueChanged(Object value) {

        RectObject.this.setLocation(new Point((int)value, RectObject.this.getLocation().y));
        RectObject.this.getParent().update();

      }

    };
    x.setHelpText("The \"x\" position of this object in pixels.");
    positionGroup.addProperty(x);

    IntegerProperty y = new IntegerProperty("y", "Y", this.getLocation().y) {

      @Override
      public void valueChanged(Object value) {

        RectObject.this.setLocation(new Point(RectObject.this.getLocation().x, (int)value));
        RectObject.this.getParent().update();

      }

    };
    y.setHelpText("The \"y\" position of this object in pixels.");
    positionGroup.addProperty(y);

    // Create the size...
    PropertyModel.PropertyGroup sizeGroup = category.addPropertyGroup("Size");

    IntegerProperty width = new IntegerProperty("width", "Width", this.getSize().width) {

      @Override
      public void valueChanged(Object value) {

        RectObject.this.setSize(new Dimension((int)value, RectObject.this.getSize().height));
        RectObject.this.getParent().update();

      }

    };
    // Keeps edits made in the property editor at or above the minimum of 1 that setSize enforces.
    width.setValidator(new IntegerProperty.IntegerValidator(1, Integer.MAX_VALUE));
    width.setHelpText("The width of this object in pixels.");
    sizeGroup.addProperty(width);

    IntegerProperty height = new IntegerProperty("height", "Height", this.getSize().height) {

      @Override
      public void valueChanged(Object value) {

        RectObject.this.setSize(new Dimension(RectObject.this.getSize().width, (int)value));
        RectObject.this.getParent().update();

      }

    };
    height.setValidator(new IntegerProperty.IntegerValidator(1, Integer.MAX_VALUE));
    height.setHelpText("The height of this object in pixels.");
    sizeGroup.addProperty(height);

  }

  public void copyTo(RectObject object) {

    super.copyTo(object);

    // The target copies the values into its own fields, so the two objects do not share Point or
    // Dimension instances.
    object.setLocation(_location);
    object.setSize(_size);

  }

}
