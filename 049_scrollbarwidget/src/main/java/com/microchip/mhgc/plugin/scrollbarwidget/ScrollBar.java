/*
 * Scroll bar widget model. It holds orientation, maximum, extent, value and step size as editable
 * properties, plus one value-changed event, and it derives the rectangles that Paint draws. Each
 * button is a square whose side equals the bar's short side, one at each end. The scroll area is
 * the span between the buttons. The handle's length and offset are extent and value taken as
 * fractions of the maximum and mapped onto that area. Changing orientation swaps width and height,
 * and object data handled here covers only the Events node plus the legacy field mapping.
 */
package com.microchip.mhgc.plugin.scrollbarwidget;

import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.log.Log;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.ComboProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Validator;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class ScrollBar extends Widget {

    ComboProperty orientation;
    IntegerProperty max;
    IntegerProperty extent;
    IntegerProperty value;
    IntegerProperty step;
    EventProperty valueChangedEventProperty;
    /**
     * The single event this widget exposes; getEventList returns it and the Events node persists
     * it.
     */
    Event valueChangedEvent = new Event(this, "ValueChangedEvent", "Value Changed");

    enum Orientation {

        Vertical,
        Horizontal
    };

    /**
     * createPropertyModel must run before anything calls the rectangle methods, because they read
     * the orientation property. The default 20x100 size fits the default vertical orientation,
     * with the short side across the bar.
     */
    public ScrollBar(String name) {
        super(name);
        valueChangedEvent.setDescription("This event is generated when the scroll bar value changes.");
        createPropertyModel();
        setBorderType(Widget.BorderType.Bevel);
        backgroundType.setValue(BackgroundType.Fill.toString());
        setSize(new Dimension(20, 100));
    }

    @Override
    public String getType() {
        // Returns the factory's name, so the type matches the name Plugin registers with the
        // widget creator and the toolbox.
        return (new Factory()).getName();
    }

    @Override
    public WidgetFactory getFactory() {
        return new Factory();
    }

    @Override
    public List<Event> getEventList() {
        List<Event> events = new ArrayList<>();

        events.add(valueChangedEvent);

        return events;
    }

    private void createPropertyModel() {
        CategoryNode category = getPropertyModel().addCategory("ScrollBar", "Scroll Bar");
        List<String> values;

        // Orientation
        values = new ArrayList<>();
        values.add(Orientation.Vertical.toString());
        values.add(Orientation.Horizontal.toString());
        orientation = new ComboProperty("Orientation",
                "Orientation",
                values, Orientation.Vertical.toString()) {
            // Fires after the orientation changes and swaps the size; for example, a 20x100
            // vertical bar becomes 100x20, keeping the short side across the bar.
            @Override
            protected void valueChanged(String oldValue, String newValue) {
                // Swap width and height when the orientation flips
                Dimension sz = ScrollBar.this.getSize();
                ScrollBar.this.setSize(new Dimension(sz.height, sz.width));
            }
        };
        orientation.setHelpText("Sets the orientation of the scroll bar.");
        category.addProperty(orientation);

        // Max
        max = new IntegerProperty("Max", "Maximum", 100);
        max.setHelpText("Sets the maximum scroll value of the bar.");
        max.setValidator(new IntegerProperty.IntegerValidator(1, 9999));
        category.addProperty(max);

        // Extent
        extent = new IntegerProperty("Extent", "Extent", 10);
        extent.setHelpText("Sets the active range of the scroll handle.");
        // Reads max at validation time, so the accepted range is 1 up to the current maximum; a
        // non-Integer argument would fail the cast.
        extent.setValidator(new Validator() {
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return (val >= 1) && (val <= (Integer) max.getValue());
            }
        });
        category.addProperty(extent);

        // Value
        value = new IntegerProperty("Value", "Value", 0);
        value.setHelpText("Sets the value of the scroll handle.");
        // Accepts 0 up to the current maximum, inclusive.
        value.setValidator(new Validator() {
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return (val >= 0) && (val <= (Integer) max.getValue());
            }
        });
        category.addProperty(value);

        // Step
        step = new IntegerProperty("StepSize", "Step Size", 1);
        step.setHelpText("Sets the step size value of the scroll arrow buttons.");
        step.setValidator(new IntegerProperty.IntegerValidator(1, 9999));
        category.addProperty(step);

        // Events
        CategoryNode events = getPropertyModel().addCategory("Events", "Events");
        valueChangedEventProperty = new EventProperty(valueChangedEvent);
        events.addProperty(valueChangedEventProperty);

    }

    @Override
    public void readLegacyObjectData(DataNode objectNode) {

        // Legacy files name the fields Range, pos and PageSize; they map to Max, Value and Extent.
        // the legacy size already fits the orientation, so it is set without the size swap
        orientation.setValue(objectNode.getChildValue("orientation"), false);
        // Max is loaded before value and extent, whose validators compare against max.
        max.setValue(objectNode.getChildIntegerValue("Range"));
        value.setValue(objectNode.getChildIntegerValue("pos"));
        extent.setValue(objectNode.getChildIntegerValue("PageSize"));

        DataNode eventsNode = objectNode.getFirstChildByName("Events");

        if (eventsNode != null) {
            List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");

            // The legacy increment and decrement events no longer exist. An entry that is disabled
            // and has no children is dropped silently, while any other entry is dropped with a
            // warning. Entries with other names are ignored.
            for (DataNode eventNode : eventNodes) {
                boolean enabled = eventNode.getBooleanAttribute("enabled");
                switch (eventNode.getAttribute("name")) {
                    case "GFX_GOL_SCROLLBAR_ACTION_INC":
                        if (!enabled && eventNode.getChildCount() == 0) {
                        } else {
                            Log.write("ScrollBar", Log.Severity.Warning, "Legacy scrollbar event \"Incremented\" is no longer supported.");
                        }
                        break;
                    case "GFX_GOL_SCROLLBAR_ACTION_DEC":
                        if (!enabled && eventNode.getChildCount() == 0) {
                        } else {
                            Log.write("ScrollBar", Log.Severity.Warning, "Legacy scrollbar event \"Decremented\" is no longer supported.");
                        }
                        break;
                    default:
                }
            }
        }

    }

    @Override
    public void readObjectData(DataNode objectNode) {

        // Restores only the value-changed event; if there is no Events child, the event keeps its
        // current state.
        DataNode eventsNode = objectNode.getFirstChildByName("Events");

        if (eventsNode != null) {
            valueChangedEvent.readData(eventsNode);
        }
    }

    @Override
    public void writeObjectData(DataNode objectNode) {

        // Writes the Events child that readObjectData later finds with getFirstChildByName.
        DataNode eventsNode = new DataNode("Events");
        objectNode.addChild(eventsNode);
        valueChangedEvent.writeData(eventsNode);
    }

    @Override
    public BufferedImage paintObject() {
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {
        // This widget contributes no configuration flags, so an empty list is returned.
        List<String> flags = new ArrayList<>();

        return flags;
    }

    /**
     * A square at the origin, sized by the short side; for example, (0,0,20,20) for a vertical
     * 20x100 bar and (0,0,20,20) for a horizontal 100x20 bar.
     */
    public Rectangle getUpLeftButtonRect() {
        Rectangle rect = new Rectangle();

        if (orientation.getValue().equals(Orientation.Vertical.toString())) {
            rect.width = getSize().width;
            rect.height = getSize().width;
        } else {
            rect.width = getSize().height;
            rect.height = getSize().height;
        }

        return rect;
    }

    /**
     * A square flush against the far end; for example, (0,80,20,20) for a vertical 20x100 bar and
     * (80,0,20,20) for a horizontal 100x20 bar.
     */
    public Rectangle getDownRightButtonRect() {
        Rectangle rect = new Rectangle();

        if (orientation.getValue().equals(Orientation.Vertical.toString())) {
            rect.width = getSize().width;
            rect.height = rect.width;
            rect.x = 0;
            rect.y = getSize().height - rect.width;
        } else {
            rect.width = getSize().height;
            rect.height = rect.width;
            rect.y = 0;
            rect.x = getSize().width - rect.height;
        }

        return rect;
    }

    /**
     * The area between the two buttons, whose length is the long side minus twice the short side.
     * A vertical 20x100 bar gives (0,20,20,60); a bar shorter than twice its width gives a
     * negative length.
     */
    public Rectangle getScrollAreaRect() {
        Rectangle scrollRect = new Rectangle();
        
        if (orientation.getValue().equals(Orientation.Vertical.toString())) {
            scrollRect.x = 0;
            scrollRect.y = getSize().width;
            scrollRect.width = getSize().width;
            scrollRect.height = getSize().height - (getSize().width * 2);
        } else {
            scrollRect.x = getSize().height;
            scrollRect.y = 0;
            scrollRect.width = getSize().width - (getSize().height * 2);
            scrollRect.height = getSize().height;
        }
        
        return scrollRect;
    }

    /**
     * Relies on max being at least 1, as its validator requires, for the divisions below. When
     * extent is at least max, it is reduced to max-1, so the handle never fills the whole area.
     * For max 1 this makes the handle length 0.
     */
    public Rectangle getHandleRect() {
        int imax = (Integer) max.getValue();
        int iextent = (Integer) extent.getValue();
        int ivalue = (Integer) value.getValue();
        
        if (iextent >= imax) {
            iextent = imax - 1;
        }
        
        float sizePercent = (float) iextent / (float) imax;
        float locPercent = (float) ivalue / (float) imax;
        
        Rectangle scrollRect = getScrollAreaRect();
        Rectangle rect = new Rectangle();
        
        if (orientation.getValue().equals(Orientation.Vertical.toString())) {
            // With max 100, extent 10 and an area 60 long, the handle is (int)(0.1*60) = 6; the
            // cast truncates any fraction.
            int handleSize = (int) (sizePercent * scrollRect.height);
            // The offset scales the remaining travel, which is the area minus the handle. Value 0
            // gives offset 0, at y=20, while value 100 gives (int)(1.0*54) = 54, at y=74. The
            // handle then ends at y=80, flush with the far button.
            int offs = (int) (locPercent * (scrollRect.height - handleSize));
            rect.x = scrollRect.x;
            rect.y = scrollRect.y + offs;
            rect.width = scrollRect.width;
            rect.height = handleSize;
        } else {
            int handleSize = (int) (sizePercent * scrollRect.width);
            int offs = (int) (locPercent * (scrollRect.width - handleSize));
            rect.x = scrollRect.x + offs;
            rect.y = scrollRect.y;
            rect.width = handleSize;
            rect.height = scrollRect.height;
        }

        return rect;
    }

}
