/*
 * An abstract designer object that sits on a Screen and keeps its name, enabled and visible state
 * in sync with a PropertyModel. The public setters do not write those fields directly. They pass
 * the value to the matching property, and that property's valueChanged override assigns the field
 * and then refreshes the parent. A subclass must therefore build the model with
 * createPropertyModel or createPrimitivePropertyModel before any setter runs. The nested history
 * events restore integer properties that they look up by name, which lets undo and redo travel the
 * same property path.
 */
package com.microchip.mhgc.object;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.property.BooleanProperty;
import com.microchip.mhgc.property.IntegerProperty;
import com.microchip.mhgc.property.PropertyModel;
import com.microchip.mhgc.property.PropertyValidator;
import com.microchip.mhgc.property.StringProperty;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.snap.SnapModel;
import com.microchip.mhgc.transform.ObjectTransformer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class BaseObject implements Cloneable, PropertyModel.Owner
{
    /**
     * Owning screen. updateParent tolerates null, but getZOrder and every property callback
     * dereference it without a check.
     */
    private Screen _parent;
    /**
     * Stays null until one of the create methods runs; the constructor does not build it.
     */
    private PropertyModel _propertyModel;
    /**
     * Besides the constructor, only the enable property callback assigns this; setEnabled itself
     * never writes it.
     */
    private boolean _enabled;
    private boolean _locked;
    
    private String _name;
    /**
     * Besides the constructor, only the visible property callback assigns this.
     */
    private boolean _visible;
    /**
     * Starts at -1; setAlphaOverride accepts any int and repaints only when the value differs.
     */
    private int _alphaOverride;
    
    public enum Space
    {
        Component,
        Screen
    }
        
    
    /**
     * Defaults to Space.Screen in the constructor.
     */
    private Space _objectSpace;
    
    /**
     * One recorded move: the old and new location, plus the names of the two integer properties
     * that hold the x and y coordinates.
     */
    public static class DesignerObjectPointArrayItem
    {
        private final Point _old;
        private final Point _new;
        private final String _x;
        private final String _y;
        
        public DesignerObjectPointArrayItem(Point oldPoint, Point newPoint, String x, String y)
        {
            // Point.getLocation returns a new Point, so later changes to the caller's points do
            // not alter the recorded values.
            _old = oldPoint.getLocation();
            _new = newPoint.getLocation();
            _x = x;
            _y = y;
        }
    }
    
    /**
     * Undo/redo record for one or more point moves on a single object, applied through its integer
     * properties.
     */
    public static class DesignerObjectPointArrayTransformEvent extends HistoryManager.Event
    {
        private final BaseObject _object;
        private final List<DesignerObjectPointArrayItem> _points;
        
        public DesignerObjectPointArrayTransformEvent(BaseObject object, Point oldPoint, Point newPoint)
        {
            _object = object;
            // This constructor targets the properties named "x" and "y".
            DesignerObjectPointArrayItem point = new DesignerObjectPointArrayItem(oldPoint.getLocation(), newPoint.getLocation(), "x", "y");
            _points = new ArrayList<>();
            _points.add(point);
        }
        
        public DesignerObjectPointArrayTransformEvent(BaseObject object, Point oldPoint, Point newPoint, String x, String y)
        {
            _object = object;
            DesignerObjectPointArrayItem point = new DesignerObjectPointArrayItem(oldPoint.getLocation(), newPoint.getLocation(), x, y);
            _points = new ArrayList<>();
            _points.add(point);
        }
        
        public DesignerObjectPointArrayTransformEvent(BaseObject object, List<DesignerObjectPointArrayItem> points)
        {
            _object = object;
            // Copies the list so that later edits by the caller do not change the history entry.
            _points = new ArrayList<>(points);
        }
        
        @Override
        public void destroy()
        {
            
        }

        @Override
        public String getType()
        {
            return "DesignerObjectPointArrayTransformEvent";
        }

        @Override
        public boolean undo()
        {
            // Each item's property names must resolve to IntegerProperty instances in the object's
            // model, or the cast or the setValue call fails. Items are restored in list order, x
            // before y.
            for (DesignerObjectPointArrayItem item : _points)
            {
                IntegerProperty x = (IntegerProperty)_object.getPropertyModel().getProperty(item._x);
                x.setValue(item._old.x, true);
                IntegerProperty y = (IntegerProperty)_object.getPropertyModel().getProperty(item._y);
                y.setValue(item._old.y, true);
            }
            
            return true;
        }

        @Override
        public boolean redo()
        {
            for (DesignerObjectPointArrayItem item : _points)
            {
                IntegerProperty x = (IntegerProperty)_object.getPropertyModel().getProperty(item._x);
                x.setValue(item._new.x, true);
                IntegerProperty y = (IntegerProperty)_object.getPropertyModel().getProperty(item._y);
                y.setValue(item._new.y, true);
            }
                    
            return true;
        }
    }
    
    /**
     * Undo/redo record for an RGB change. Alpha is not stored, so only the three named integer
     * properties change. For example, undoing (10,20,30) to (200,0,0) sets red to 10, green to 20
     * and blue to 30. Because this is an inner class, creating it needs an enclosing BaseObject
     * instance as well as the target obj.
     */
    public class DesignerObjectColorEvent extends HistoryManager.Event
    {
        private final BaseObject _object;
        private final String _red;
        private final String _green;
        private final String _blue;
        private final Color _old;
        private final Color _new;
        
        public DesignerObjectColorEvent(BaseObject obj, Color oldColor, Color newColor)
        {
            _object = obj;
            // The three-color constructor targets the properties named "red", "green" and "blue".
            _red = "red";
            _green = "green";
            _blue = "blue";
            _old = oldColor;
            _new = newColor;
        }
        
        public DesignerObjectColorEvent(BaseObject obj, String red, String green, String blue, Color oldColor, Color newColor)
        {
            _object = obj;
            _red = red;
            _green = green;
            _blue = blue;
            _old = oldColor;
            _new = newColor;
        }

        @Override
        public void destroy()
        {
            
        }

        @Override
        public String getType()
        {
            return "DesignerObjectColorEvent";
        }

        @Override
        public boolean undo()
        {
            IntegerProperty red = (IntegerProperty)_object.getPropertyModel().getProperty(_red);
            red.setValue(_old.getRed(), true);
            IntegerProperty green = (IntegerProperty)_object.getPropertyModel().getProperty(_green);
            green.setValue(_old.getGreen(), true);
            IntegerProperty blue = (IntegerProperty)_object.getPropertyModel().getProperty(_blue);
            blue.setValue(_old.getBlue(), true);
            return true;
        }

        @Override
        public boolean redo()
        {
            IntegerProperty red = (IntegerProperty)_object.getPropertyModel().getProperty(_red);
            red.setValue(_new.getRed(), true);
            IntegerProperty green = (IntegerProperty)_object.getPropertyModel().getProperty(_green);
            green.setValue(_new.getGreen(), true);
            IntegerProperty blue = (IntegerProperty)_object.getPropertyModel().getProperty(_blue);
            blue.setValue(_new.getBlue(), true);
            return true;
        }
    }
    
    public abstract ObjectTransformer<?> getTransformer();
    
    /**
     * Sets only the defaults (enabled, visible, unlocked, Screen space, alpha override -1); no
     * property model exists yet.
     */
    public BaseObject(Screen scr, String name)
    {
        _parent = scr;
        _name = name;
        _enabled = true;
        _visible = true;
        _locked = false;
        _objectSpace = Space.Screen;
        _alphaOverride = -1;
    }
    
    public abstract void paintObject(Screen scr, Graphics2D g);
    
    public void destroy()
    {
    }
    
    public abstract ObjectFactory getFactory();
    
    public final Screen getParent()
    {
        return _parent;
    }
    
    public final void setParent(Screen scr) 
    {
        _parent = scr;
    }
    
    public final boolean getEnabled()
    {
        return _enabled;
    }
    
    /**
     * Requires a property model with an "Object" category. If the model lacks an "enable"
     * property, as the primitive model does, the field stays unchanged but the parent still
     * repaints.
     */
    public final void setEnabled(boolean enabled)
    {
        // The early return avoids a property write and a repaint when nothing changes.
        if (_enabled == enabled)
            return;
        
        BooleanProperty enable = (BooleanProperty)_propertyModel.findCategory("Object").findProperty("enable");
        if (enable != null)
            enable.setValue(enabled, true);
        
        updateParent();
    }
    
    public final boolean getLocked()
    {
        return _locked;
    }
    
    public final void setLocked(boolean locked)
    {
        updateParent();
    }
    
    protected final void lockedChanged()
    {
        
    }
    
    public final String getName()
    {
        return _name;
    }
    
    /**
     * There is no equality check, so the value always goes through the name property, and the
     * parent repaints even if the property does not take it.
     */
    public final void setName(String name)
    {
        StringProperty prop = (StringProperty)getPropertyModel().getProperty("name");
        if (prop != null)
            prop.setValue(name, true);
        updateParent();
    }
    
    public final boolean getVisible()
    {
        return _visible;
    }
    
    /**
     * Same flow as setEnabled, except the "visible" property is looked up at the top level of the
     * model.
     */
    public final void setVisible(boolean visible)
    {
        if (_visible == visible)
            return;
        
        BooleanProperty visibleProp = (BooleanProperty)_propertyModel.getProperty("visible");
        if (visibleProp != null)
            visibleProp.setValue(visible, true);
        
        updateParent();
    }
    
    public abstract boolean pick(Point pt);
    
    public abstract void startTransform();
    public abstract void rejectTransform();
    public abstract void acceptTransform();
    public abstract Dimension getTransformDelta();
    public abstract void translate(int dx, int dy, boolean canSnap);
    public abstract void scale(Point anchor, Designer.RectanglePoint handle, int dx, int dy);
    
    public abstract Rectangle getBoundingBox();
    public abstract SnapModel.LineList getSnapLines();
    
    /**
     * The screen owns the ordering, so this throws if the object has no parent.
     */
    public final int getZOrder()
    {
        return _parent.getObjectZOrder(this);
    }
    
    public final int getAlphaOverride()
    {
        return _alphaOverride;
    }
    
    public final void setAlphaOverride(int alpha)
    {
        if (_alphaOverride == alpha)
            return;
        _alphaOverride = alpha;
        updateParent();
    }
    
    /**
     * Central null-safe repaint used by the setters after a change.
     */
    protected final void updateParent()
    {
        if (_parent != null)
            _parent.repaint();
    }
    
    @Override
    public abstract BaseObject clone();
    /**
     * Copies only enabled and visible, through the target's setters, so the target needs its
     * property model already. The name is not copied.
     */
    public void copyTo(BaseObject obj)
    {
        obj.setEnabled(_enabled);
        obj.setVisible(_visible);
    }
    
    /**
     * Appends Name, Enabled, Visible and ZOrder children. ZOrder comes from the parent, so a
     * parentless object fails here.
     */
    public void getXML(org.w3c.dom.Element el)
    {
        Element name = el.getOwnerDocument().createElement("Name");
        name.setTextContent(getName());
        el.appendChild(name);
        
        Element enabled = el.getOwnerDocument().createElement("Enabled");
        enabled.setTextContent(String.valueOf(_enabled));
        el.appendChild(enabled);
        
        Element visible = el.getOwnerDocument().createElement("Visible");
        visible.setTextContent(String.valueOf(_visible));
        el.appendChild(visible);
        
        Element zorder = el.getOwnerDocument().createElement("ZOrder");
        zorder.setTextContent(String.valueOf(getZOrder()));
        el.appendChild(zorder);
    }
    
    public abstract void toXML(org.w3c.dom.Element el);
    
    /**
     * Reads only the direct children, in document order, and applies each through its setter.
     * Unknown elements, including ZOrder, are ignored, and if a tag repeats, the last one wins.
     */
    public void fromXML(Element el)
    {
        NodeList nodes = el.getChildNodes();
        for (int i = 0; i < nodes.getLength(); ++i)
        {
            Node n = nodes.item(i);
            if (n.getNodeName().equals("Name"))
                setName(n.getTextContent());
            else if (n.getNodeName().equals("Enabled"))
                setEnabled(Boolean.parseBoolean(n.getTextContent()));
            else if (n.getNodeName().equals("Visible"))
                setVisible(Boolean.parseBoolean(n.getTextContent()));
        }
    }
    
    @Override
    public final PropertyModel getPropertyModel()
    {
        return _propertyModel;
    }
    
    /**
     * Builds a replacement model holding just the name property, so setEnabled finds no "enable"
     * and the "visible" lookup returns nothing.
     */
    protected void createPrimitivePropertyModel()
    {
        _propertyModel = new PropertyModel(this);

        PropertyModel.Category category = _propertyModel.addCategory("Object");
        
        StringProperty name = new StringProperty("name", "Name", getName())
        {
            @Override
            public void valueChanged(Object value)
            {
                // Assigns the field first, then refreshes the screen and its tree view, which
                // requires a non-null parent.
                BaseObject.this._name = (String)value;
                BaseObject.this._parent.update();
                BaseObject.this._parent.getTreeModel().update();
            }
        };
        name.setValidator(new PropertyValidator()
        {
            @Override
            public boolean validate(Object obj)
            {
                if (!(obj instanceof String))
                    return false;
                
                String name = (String)obj;
                // The lookup is global across screens, so a name already held by any object is
                // refused.
                if (ScreenManager.getObjectByName(name) != null)
                    return false; // name already used
                // The whole string must be an identifier: "button1" and "_x2" pass, while
                // "1button", "my-btn" and the empty string fail.
                return name.matches("[a-zA-Z_][a-zA-Z0-9_]*");
            }
        });
        name.setHelpText("The name of this object");
        category.addProperty(name);
    }
    
    /**
     * Full model: name, enable and visible in the "Object" category. Each callback writes its
     * backing field and then updates the parent.
     */
    protected void createPropertyModel()
    {
        _propertyModel = new PropertyModel(this);

        PropertyModel.Category category = _propertyModel.addCategory("Object");

        StringProperty name = new StringProperty("name", "Name", getName())
        {
            @Override
            public void valueChanged(Object value)
            {
                BaseObject.this._name = (String)value;
                BaseObject.this._parent.update();
                BaseObject.this._parent.getTreeModel().update();
            }
        };
        name.setValidator(new PropertyValidator()
        {
            @Override
            public boolean validate(Object obj)
            {
                if (!(obj instanceof String))
                    return false;
                
                String name = (String)obj;
                if (ScreenManager.getObjectByName(name) != null)
                    return false; // name already used
                return name.matches("[a-zA-Z_][a-zA-Z0-9_]*");
            }
        });
        name.setHelpText("The name of this object");
        category.addProperty(name);
        
        BooleanProperty enable = new BooleanProperty("enable", "Enable", getEnabled())
        {
            @Override
            public void valueChanged(Object value)
            {
                // Unboxing means a null value would throw here.
                BaseObject.this._enabled = (Boolean)value;
                BaseObject.this._parent.update();
            }
        };
        enable.setHelpText("Enables or disables this object.");
        category.addProperty(enable);
        
        BooleanProperty visibility = new BooleanProperty("visible", "Visible", getVisible())
        {
            @Override
            public void valueChanged(Object value)
            {
                BaseObject.this._visible = (Boolean)value;
                BaseObject.this._parent.update();
            }
        };
        visibility.setHelpText("Sets whether this object's visibility state");
        category.addProperty(visibility);
    }
    
    public final Space getObjectSpace()
    {
        return _objectSpace;
    }
    
    /**
     * Unlike the other setters, this always repaints, even if the space is unchanged.
     */
    public final void setObjectSpace(Space space)
    {
        _objectSpace = space;
        updateParent();
    }
    
    /**
     * No-op hook; subclasses override it to react to screen resizing.
     */
    public void screenSizeChanged(Dimension oldScreenSize, Dimension screenSize, int orientation)
    {
        
    }
    
    /**
     * Returns a new, empty, mutable list on each call; subclasses supply real flags.
     */
    public List<String> getConfigurationFlags()
    {
        return new ArrayList<>();
    }
}
