/*
 * Editor model of a slider widget. It holds orientation, range, value and grip size as properties,
 * and keeps value inside min..max as those properties change. It also derives the track and handle
 * rectangles that Paint draws. It exposes one Value Changed event, saved under an Events child,
 * and can import legacy data in which the range is a single maximum and two old events are only
 * reported in the log. The Scheme property's help button keeps at most one SchemeHelper dialog
 * open at a time.
 */
package com.microchip.mhgc.plugin.sliderwidget;

import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.log.Log;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.ComboProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.Validator;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Slider extends Widget {
    enum Orientation {
        Vertical,
        Horizontal
    }

    /**
     * Fixed memory estimate reported for every slider, independent of its properties.
     */
    private static int memoryUsage = 12 + 180;
    ComboProperty orientation;
    IntegerProperty min;
    IntegerProperty max;
    IntegerProperty value;
    IntegerProperty grip;

    EventProperty valueChangedEventProperty;
    Event valueChangedEvent = new Event(this, "ValueChangedEvent", "Value Changed");

    /**
     * The open scheme help dialog, or null when none is open; cleared by the dialog's windowClosed
     * listener.
     */
    SchemeHelper schm;

    public Slider(String name) {
        super(name);
        valueChangedEvent.setDescription("This event is generated when the slider value changes.");
        createPropertyModel();
        // Defaults are applied after the property model exists: bevel border, filled background,
        // and a 20 by 100 size that suits the default Vertical orientation.
        setBorderType(BorderType.Bevel);
        this.backgroundType.setValue(BackgroundType.Fill.toString());
        setSize(new Dimension(20, 100));
    }

    @Override
    public int getMemoryUsage() {
        return memoryUsage;
    }

    @Override
    public String getMemoryDesc() {
        return "";
    }

    @Override
    public String getType() {
        return (new Factory()).getName();
    }

    @Override
    public WidgetFactory getFactory() {
        return new Factory();
    }

    /**
     * Builds a fresh list on each call, holding only the value changed event.
     */
    @Override
    public java.util.List<Event> getEventList() {
        List<Event> events = new ArrayList<Event>();
        events.add(valueChangedEvent);
        return events;
    }

    private void createPropertyModel() {
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {
            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            public void handleButtonAction() {
                // An open dialog is focused instead of opening a second one; the listener clears
                // the field when the dialog is disposed, so the next click creates a new dialog.
                if (schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    schm.addWindowListener(new WindowAdapter() {

                        @Override
                        public void windowClosed(WindowEvent evt) {
                            schm = null;
                        }
                    });
                } else
                    schm.requestFocus();
            }
        });

        CategoryNode category = getPropertyModel().addCategory("Slider", "Slider");

        List<String> values = new ArrayList<String>();
        values.add(Orientation.Vertical.toString());
        values.add(Orientation.Horizontal.toString());
        orientation = new ComboProperty("Orientation", "Orientation", values, Orientation.Vertical.toString()) {

            @Override
            protected void valueChanged(String oldValue, String newValue) {
                // Swaps width and height on every orientation change, so a 20x100 vertical slider
                // becomes 100x20.
                Dimension sz = Slider.this.getSize();
                Slider.this.setSize(new Dimension(sz.height, sz.width));
            }
        };
        orientation.setHelpText("Sets the orientation of the slider.");
        category.addProperty(orientation);

        min = new IntegerProperty("Min", "Minimum", 0) {
            @Override
            protected void valueChanged(Integer oldValue, Integer newValue) {
                // Pulls Value up with the minimum; for example, raising Min to 30 while Value is
                // 10 moves Value to 30.
                if (Slider.this.value.getValue() < newValue)
                    Slider.this.value.setValue(newValue);
            }
        };
        min.setHelpText("Sets the minimum value of the slider.");
        min.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                // Rejects a minimum above the current maximum; together with the max validator
                // this keeps min <= max.
                return val <= max.getValue();
            }
        });
        category.addProperty(min);

        max = new IntegerProperty("Max", "Maximum", 100) {
            @Override
            protected void valueChanged(Integer oldValue, Integer newValue) {
                // Pulls Value down with the maximum; for example, lowering Max to 50 while Value
                // is 80 moves Value to 50.
                if (Slider.this.value.getValue() > newValue)
                    Slider.this.value.setValue(newValue);
            }
        };
        max.setHelpText("Sets the maximum value of the slider.");
        max.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return val >= min.getValue();
            }
        });
        category.addProperty(max);

        value = new IntegerProperty("Value", "Value", 0);
        value.setHelpText("Sets the value of the slider handle.");
        value.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                // A value outside the range is rejected rather than clamped.
                return val >= min.getValue() && val <= max.getValue();
            }
        });
        category.addProperty(value);

        grip = new IntegerProperty("GripSize", "Grip Size", 10);
        grip.setHelpText("Sets the slider grip size.");
        // The lower bound of 10 matches the default grip size.
        grip.setValidator(new IntegerProperty.IntegerValidator(10, 9999));
        category.addProperty(grip);

        // Event Category
        CategoryNode events = getPropertyModel().addCategory("Events", "Events");
        valueChangedEventProperty = new EventProperty(valueChangedEvent);
        events.addProperty(valueChangedEventProperty);
    }

    @Override
    public void readLegacyObjectData(DataNode objectNode) {
        // Legacy data has no minimum, so min is reset to 0 and max is taken from the legacy
        // "Range".
        // the legacy size already fits the orientation, so it is set without the size swap
        orientation.setValue(objectNode.getChildValue("orientation"), false);
        min.setValue(0);
        max.setValue(objectNode.getChildIntegerValue("Range"));
        // Value is restored after the range, so the min and max change handlers, which may move
        // Value, run first and cannot overwrite the legacy position.
        value.setValue(objectNode.getChildIntegerValue("pos"));

        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        if (eventsNode != null) {
            List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
            String eventName;
            boolean enabled;
            for (DataNode eventNode : eventNodes) {
                enabled = eventNode.getBooleanAttribute("enabled");
                eventName = eventNode.getAttribute("name");

                // Only the two legacy scrollbar action names are recognized; other names are
                // skipped. A warning is logged only when the old event was enabled or had child
                // entries, since only then was something configured that is now dropped.
                switch (eventName) {
                    case "GFX_GOL_SCROLLBAR_ACTION_INC":
                        if (enabled || eventNode.getChildCount() > 0)
                            Log.write("Slider", Log.Severity.Warning, "Legacy slider event \"Incremented\" is no longer supported.");
                        break;
                    case "GFX_GOL_SCROLLBAR_ACTION_DEC":
                        if (enabled || eventNode.getChildCount() > 0)
                            Log.write("Slider", Log.Severity.Warning, "Legacy slider event \"Decremented\" is no longer supported.");
                        break;
                }
            }
        }
    }

    @Override
    public void readObjectData(DataNode objectNode) {
        // A missing Events child leaves the event at its current settings.
        DataNode eventsNode = objectNode.getFirstChildByName("Events");

        if (eventsNode != null)
            valueChangedEvent.readData(eventsNode);
    }

    @Override
    public void writeObjectData(DataNode objectNode) {
        // Writes a new Events child, which is the node readObjectData looks for.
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
        // No configuration flags are produced, so the list is always empty.
        List<String> flags = new ArrayList<String>();

        return flags;
    }

    /**
     * The track is a quarter of the cross dimension, centered, and inset by half the grip at each
     * end so the handle can sit over either end. For example, a vertical 20x100 slider with grip
     * 10 gives x = 10 - 2 = 8, y = 5, width 5, height 90.
     */
    public Rectangle getSlideAreaRect() {
        Rectangle scrollRect = new Rectangle();

        if (orientation.getValue().equals(Orientation.Vertical.toString())) {
            scrollRect.x = getSize().width / 2 - getSize().width / 8;
            scrollRect.y = grip.getValue() / 2;
            scrollRect.width = getSize().width / 4;
            scrollRect.height = getSize().height - grip.getValue();
        } else {
            scrollRect.x = grip.getValue() / 2;
            scrollRect.y = getSize().height / 2 - getSize().height / 8;
            scrollRect.width = getSize().width - grip.getValue();
            scrollRect.height = getSize().height / 4;
        }
        return scrollRect;
    }

    /**
     * Places the handle along the track by the fraction of the range that Value covers. For
     * example, range 0..100 with Value 25 on the 90-tall track at y 5 gives percent 0.25, val 22
     * and y = 5 + 90 - 22 - 5 = 68, for a 20-wide, 10-tall handle.
     */
    public Rectangle getHandleRect() {
        Rectangle rect = getSlideAreaRect();
        int imax = max.getValue() - min.getValue();
        int ival = value.getValue() - min.getValue();
        // When Value, Min and Max are equal, ival and imax are both 0, so the quotient is NaN and
        // the cast below gives 0, which places the handle at the track's start.
        float percent = (float) ival / imax;

        if (orientation.getValue().equals(Orientation.Vertical.toString())) {
            int val = (int) (rect.height * percent);

            rect.x = 0;
            // Vertical sliders grow upward: at Min the handle is centered on the track's bottom
            // edge, and at Max on its top edge.
            rect.y = rect.y + rect.height - val - grip.getValue() / 2;
            rect.width = getSize().width;
            rect.height = grip.getValue();
        } else {
            int val = (int) (rect.width * percent);

            // Horizontal sliders grow rightward, with the handle centered on rect.x + val.
            rect.x = rect.x + val - grip.getValue() / 2;
            rect.y = 0;
            rect.width = grip.getValue();
            rect.height = getSize().height;

        }
        return rect;
    }

}
