/*
 * Adds a scheme choice to a rectangular designer object and keeps it in step with the scheme
 * registry. Each instance registers as a scheme listener when constructed and unregisters in
 * destroy, so adding, renaming or removing a scheme rebuilds the combo list and, when needed,
 * moves the widget to a new or default scheme. setScheme is the one path that changes the scheme:
 * it checks the name, writes the combo property and asks the parent to redraw. The property
 * editor, XML loading, copying and the listener callbacks all go through it. The scheme is saved
 * as a Scheme child element after the inherited XML.
 */
package com.microchip.mhgc.widget;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.object.RectObject;
import com.microchip.mhgc.property.ComboProperty;
import com.microchip.mhgc.property.IntegerProperty;
import com.microchip.mhgc.property.PropertyModel;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.transform.ObjectTransformer;
import com.microchip.mhgc.transform.RectObjectTransformer;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Widget Object. This is a high-level object that is not expected to be used
 * raw. Rather this is just the container for a specific object type.
 * <p>
 * This Object adds the Scheme Property.
 *
 */
public abstract class Widget extends RectObject implements SchemeManager.SchemeListener
{
    public static enum BorderType
    {
        None,
        Line,
        Bevel
    }



    /**
     * History entry that holds a widget's bounds before and after a move or resize. Undo and redo
     * write one of the two sets back through the x, y, width and height integer properties.
     */
    private static class DesignerRectObjectTransformEvent extends HistoryManager.Event
    {
        private final Widget _object;
        private final Point _posOld;
        private final Point _posNew;
        private final Dimension _sizeOld;
        private final Dimension _sizeNew;

        public DesignerRectObjectTransformEvent(Widget obj, Point posOld,
                                                Point posNew,
                                                Dimension sizeOld,
                                                Dimension sizeNew)
        {
            _object = obj;
            // Copies of the points and sizes are stored, so later changes to the caller's Point or
            // Dimension objects do not alter what undo and redo restore.
            _posOld = posOld.getLocation();
            _posNew = posNew.getLocation();
            _sizeOld = sizeOld.getSize();
            _sizeNew = sizeNew.getSize();
        }

        @Override
        public void destroy()
        {
        }

        @Override
        public String getType()
        {
            return "DesignerRectObjectTransformEvent";
        }

        @Override
        public boolean undo()
        {
            // Point Property
            IntegerProperty pos_x = (IntegerProperty) (Object) _object.getPropertyModel().getProperty("x");
            // Position is restored before size, and each setValue call passes true.
            pos_x.setValue(_posOld.x, true);
            IntegerProperty pos_y = (IntegerProperty) (Object) _object.getPropertyModel().getProperty("y");
            pos_y.setValue(_posOld.y, true);

            // Size Property (Send out signals if need be.)
            IntegerProperty width = (IntegerProperty) (Object) _object.getPropertyModel().getProperty("width");
            width.setValue(_sizeOld.width, true);
            IntegerProperty height = (IntegerProperty) (Object) _object.getPropertyModel().getProperty("height");
            height.setValue(_sizeOld.height, true);


            // Always reports success.
            return true;
        }

        @Override
        public boolean redo()
        {
            // Point Property
            IntegerProperty pos_x = (IntegerProperty) (Object) _object.getPropertyModel().getProperty("x");
            // Mirrors undo, applying the stored new position and size in the same order.
            pos_x.setValue(_posNew.x, true);
            IntegerProperty pos_y = (IntegerProperty) (Object) _object.getPropertyModel().getProperty("y");
            pos_y.setValue(_posNew.y, true);

            // Size Property (Send out signals if need be.)
            IntegerProperty width = (IntegerProperty) (Object) _object.getPropertyModel().getProperty("width");
            width.setValue(_sizeNew.width, true);
            IntegerProperty height = (IntegerProperty) (Object) _object.getPropertyModel().getProperty("height");
            height.setValue(_sizeNew.height, true);

            return true;
        }
    }

    public static interface WidgetReference
    {

    }
    // Scheme name define to be used for this object
    protected String _scheme = SchemeManager.getDefaultSchemeName();

    /**
     * Each list is refilled by its matching getter, which returns this same instance, so a caller
     * holding the list sees it rebuilt by the next call.
     */
    List<String> vAlignList = new ArrayList<>(); // List to store the vertical alignment values
    List<String> hAlignList = new ArrayList<>(); // List to store the horizontal alignment values

    public Widget(Screen scr, String name)
    {
        // The scheme listener is registered after the superclass constructor runs and stays
        // registered until destroy removes it.
        super(scr, name);
        // Listen for scheme changes and adjust our local scheme list for changes
        SchemeManager.addSchemeListener(this);

    }

    /**
     * Destroy the widget and its resources.
     */
    @Override
    public void destroy()
    {
        super.destroy();
        // Without this, later scheme changes would still call this widget's listener callbacks
        // after it is destroyed.
        SchemeManager.removeSchemeListener(this);
    }

    @Override
    protected void createPropertyModel()
    {
        super.createPropertyModel();

        // Create the Widget Categories for common properties
        final PropertyModel.Category widgetCat = getPropertyModel().addCategory("Widget");

        // Scheme
        final ComboProperty scheme = new ComboProperty("scheme", "Scheme", new ArrayList<>(SchemeManager.getSchemeSet()), _scheme)
        {
            // Edits from the property sheet go through setScheme, so an unknown name falls back to
            // the default scheme, and then the parent is redrawn.
            @Override
            public void valueChanged(Object value)
            {
                Widget.this.setScheme((String) value);
                Widget.this.getParent().update();
            }

        };
        scheme.setHelpText("The scheme assigned to this widget.");
        widgetCat.addProperty(scheme);
    }

    public String getScheme()
    {
        return _scheme;
    }

    public void setScheme(String scheme)
    {
        // Check if it exists in the manager
        final Scheme sch = SchemeManager.getScheme(scheme);
        // A name the manager cannot resolve is replaced by the default scheme name. For example,
        // setScheme("Missing") leaves _scheme equal to the default name.
        if (sch != null)
        {
            _scheme = scheme;
        }
        else
        {
            _scheme = SchemeManager.getDefaultSchemeName();
        }
        // The combo is set to the stored name, not the requested one, so the property sheet shows
        // the fallback whenever one was applied. The parent then redraws.
        final ComboProperty schemeProp = (ComboProperty) getPropertyModel().getProperty("scheme");
        schemeProp.setValue(_scheme, false);
        getParent().update();
    }

    /**
     * Creates a Widget element tagged with the factory's type, appends it to parent and returns it
     * so the caller can fill it.
     */
    public Element createWidgetElement(Element parent)
    {
        final Element widget = parent.getOwnerDocument().createElement("Widget");
        widget.setAttribute("type", getFactory().getType());
        parent.appendChild(widget);
        return widget;
    }

    @Override
    public void getXML(Element el)
    {
        // Inherited content is written first, then the scheme as a text-only Scheme child.
        super.getXML(el);

        final Element scheme = el.getOwnerDocument().createElement("Scheme");
        scheme.setTextContent(_scheme);
        el.appendChild(scheme);
    }

    @Override
    public void fromXML(Element el)
    {
        super.fromXML(el);
        final NodeList nodes = el.getChildNodes();
        // Only the first Scheme child is used. If there is none, the current scheme is kept, which
        // is the default for a new widget. A saved name that no longer exists loads as the
        // default, because it goes through setScheme.
        for (int i = 0; i < nodes.getLength(); i++)
        {
            final Node n = nodes.item(i);
            if (n.getNodeName().equals("Scheme"))
            {
                setScheme(n.getTextContent());
                break;
            }
        }
    }

    /**
     * Update the scheme property in the property list
     */
    private void updateSchemePropertyList()
    {
        // The combo's choices are rebuilt from the manager's current scheme set each time.
        final List<String> list = new ArrayList<>(SchemeManager.getSchemeSet());
        final ComboProperty schemeProp = (ComboProperty) getPropertyModel().getProperty("scheme");
        schemeProp.setListValues(list);
    }

    @Override
    public final ObjectTransformer<?> getTransformer()
    {
        // Each call builds a new transformer over a one-element list that holds only this widget.
        final List<RectObject> objs = new ArrayList<>();
        objs.add(this);
        return new RectObjectTransformer(objs);
    }

    @Override
    public void schemeAdded()
    {
        updateSchemePropertyList();
    }

    @Override
    public void schemeRenamed(String oldName, String newName)
    {
        updateSchemePropertyList();
        // Only a widget that uses the renamed scheme follows it. Renaming A to B moves widgets on
        // A to B and leaves the others as they are.
        if (_scheme.equals(oldName))
        {
            setScheme(newName);
        }
    }

    @Override
    public void schemeRemoved(String name)
    {
        updateSchemePropertyList();
        // Setting the current name again lets setScheme find that it no longer exists and switch
        // to the default. Widgets on other schemes keep theirs.
        setScheme(_scheme);
    }

    /**
     * List the vertical alignment values for the text
     *
     * @return vAlignList - the names of the vertical alignments
     */
    public List<String> getVAlignmentList()
    {
        // Names come from Designer.VAlignment in declaration order. Clearing first stops repeated
        // calls from adding duplicates.
        vAlignList.clear();
        for (Designer.VAlignment types : Designer.VAlignment.values())
            vAlignList.add(types.name());
        return vAlignList;
    }

    /**
     * List the Horizontal alignment values for the text
     *
     * @return hAlignList - the names of the horizontal alignments
     */
    public List<String> getHAlignmentList()
    {
        // Same rebuild as the vertical list, using Designer.HAlignment.
        hAlignList.clear();
        for (Designer.HAlignment types : Designer.HAlignment.values())
            hAlignList.add(types.name());
        return hAlignList;
    }

    public void copyTo(Widget widget) {
        // Inherited state is copied first. The scheme then goes through the target's setScheme, so
        // it is checked and the target's combo and parent are updated.
        super.copyTo(widget);

        widget.setScheme(_scheme);
    }
}
