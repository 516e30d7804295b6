/*
 * Models a circular slider widget for the designer. Its settings are editable properties grouped
 * under a CircularSlider category, and it exposes value-changed, pressed and released events. It
 * saves only the event settings itself and hands drawing to Paint. The constructor creates the
 * three Event objects before createPropertyModel runs, because that method wraps each one in an
 * EventProperty. Properties that constrain each other, such as start and end value or the nested
 * ring thicknesses, use validators that read the other property's current value when validation
 * runs. The schm field tracks the single open scheme helper window.
 */
package com.microchip.mhgc.plugin.circularsliderwidget;

import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.property.SchemeProperty;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.Validator;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class CircularSliderWidget extends Widget {

    /**
     * CounterClockwise has ordinal 0 and is the default for both the Direction property and the
     * Direction action argument, which receive that default as an ordinal.
     */
    public enum Direction {
        CounterClockwise, Clockwise;
    };
    /**
     * Static, so every slider reports the same figure from getMemoryUsage whatever its size or
     * settings.
     */
    private static int memoryUsage = 256; // Default value : TBD

    /**
     * Groups the properties of one drawn ring. createPropertyModel assigns only the fields each
     * ring uses, so startAngle and centerAngle stay null on every instance, and radius and scheme
     * are set only on the button ring.
     */
    static class Arc {
        BooleanProperty visible;
        IntegerProperty startAngle;
        IntegerProperty centerAngle;
        IntegerProperty radius;
        IntegerProperty thickness;

        SchemeProperty scheme;
    }
    // Widget Properties
    IntegerProperty radius;
    IntegerProperty startAngle;
    IntegerProperty value;
    IntegerProperty startValue;
    IntegerProperty endValue;
    BooleanProperty roundEdges;
    BooleanProperty snapToMinMaxValue;
    BooleanProperty touchButtonOnly;
    EnumProperty direction;

    /**
     * The five Arc holders are created by field initializers, before the constructor body runs, so
     * createPropertyModel can assign their fields directly.
     */
    Arc activeArc = new Arc();
    Arc inActiveArc = new Arc();

    Arc outsideBorderArc = new Arc();
    Arc insideBorderArc = new Arc();
    Arc circularButtonArc = new Arc();

    // Events
    EventProperty valueChangedEventProperty;
    EventProperty pressedEventProperty;
    EventProperty releasedEventProperty;

    /**
     * Created in the field initializer, unlike the other two events, but all three exist before
     * the constructor calls createPropertyModel.
     */
    Event valueChangedEvent = new Event(this, "ValueChangedEvent", "Value Changed");
    Event pressedEvent;
    Event releasedEvent;
    
    /**
     * Holds the scheme helper window while it is open and is reset to null when that window
     * closes, so a help click either creates a new window or focuses the existing one.
     */
    SchemeHelper schm;

    public CircularSliderWidget(String name) {
        super(name);
        valueChangedEvent.setDescription("This event is generated slider value is changed.");
        valueChangedEvent.setHelpText("Enables slider value changed event.");

        pressedEvent = new Event(this, "PressedEvent", "Button Pressed");
        pressedEvent.setDescription("This event is generated when the slider button is pressed.");
        pressedEvent.setHelpText("Enables slider button pressed event.");

        releasedEvent = new Event(this, "ReleasedEvent", "Button Released");
        releasedEvent.setDescription("This event is generated when the slider button is released.");
        releasedEvent.setHelpText("Enables slider button released event.");

        // Must follow the event creation above, since the Events category wraps each event in an
        // EventProperty; the border, background and size are set only after the model exists.
        createPropertyModel();
        setBorderType(BorderType.None);
        backgroundType.setValue(Widget.BackgroundType.None.toString());
        setSize(new Dimension(101, 101));
    }

    @Override
    public int getMemoryUsage() {
        return memoryUsage;
    }

    @Override
    public String getType() {
        // Returns the factory's registered name, CircularSliderWidget, so the widget type and the
        // factory name come from one place; a new Factory is built on each call.
        return new Factory().getName();
    }

    @Override
    public List<Event> getEventList() {
        // A fresh list each call, always in the order value changed, pressed, released, so callers
        // may change it without touching the widget.
        List<Event> events = new ArrayList<Event>();
        events.add(valueChangedEvent);
        events.add(pressedEvent);
        events.add(releasedEvent);

        return events;
    }

    @Override
    public WidgetFactory getFactory() {
        // Each call returns a new Factory, so the icon cached inside one factory instance is not
        // shared with the next.
        return new Factory();
    }

    private void createPropertyModel() {
        // Display custom scheme helper
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

            @Override
            public Type getType() {
                return Type.Help;
            }

            @Override
            public void handleButtonAction() {

                // At most one helper per widget: the first click creates and shows it, and later
                // clicks while it is open only bring it to focus.
                if (schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent evt) {
                            // Clearing the reference on close lets the next help click build a new
                            // helper instead of focusing the closed one.
                            schm = null;
                        }

                    });
                } else {
                    schm.requestFocus();
                }

            }
        });

        // Custom component properties
        CategoryNode category = getPropertyModel().addCategory("CircularSlider", "CircularSlider");

        // Default radius 50 is the base the nested thickness and button bounds below are checked
        // against; the validator rejects 0 and negative radii.
        radius = new IntegerProperty("Radius", "Radius", 50);
        radius.setHelpText("The slider radius. The radius must be a positive integer.");
        radius.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                return val > 0;
            }
        });

        category.addProperty(radius);

        direction = new EnumProperty("Direction", "Direction", Direction.class, Direction.CounterClockwise.ordinal());
        direction.setHelpText("The slider direction.");
        category.addProperty(direction);
        
        startAngle = new IntegerProperty("StartAngle", "Start Angle", 0);
        startAngle.setHelpText("The slider start angle. The angle must be a positive integer less than or equal to 360.");
        startAngle.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                // Accepts 0 through 360 inclusive, so both 0 and 360 pass and 361 fails.
                return val >= 0 && val <= 360;
            }
        });

        category.addProperty(startAngle);

        startValue = new IntegerProperty("StartValue", "Start Value", 0);
        startValue.setHelpText("The slider start value. The start value must be a positive integer less than or equal to the end value.");
        startValue.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                // Reads endValue when validation runs, after createPropertyModel has assigned it,
                // even though endValue is created further down; with the default end value 100,
                // start values 0 to 100 pass.
                return val >= 0 && val <= (Integer)endValue.getValue();
            }
        });

        category.addProperty(startValue);
        
        endValue = new IntegerProperty("EndValue", "End Value", 100);
        endValue.setHelpText("The slider end value. The end value must be a positive integer greater than or equal to the start value.");
        endValue.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                // Bounded only by the current start value, so equal start and end values are
                // accepted: with start 0, an end of 0 passes.
                return val >= (Integer)startValue.getValue();
            }
        });

        category.addProperty(endValue);

        value = new IntegerProperty("Value", "Value", 50);
        value.setHelpText("The slider value. The value must be a positive integer between the start and end values.");
        value.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                // Inclusive range check against the current start and end: with defaults 0 and
                // 100, the default 50 passes and 101 fails.
                return val >= (Integer)startValue.getValue() && val <= (Integer)endValue.getValue();
            }
        });

        category.addProperty(value);

        GroupNode borderArcGroup = category.addPropertyGroup("BorderArcGroup", "Border Circle Configuration");

        outsideBorderArc.visible = new BooleanProperty("OutsideBorderArcVisible", "Show Outside Circle", true);
        outsideBorderArc.visible.setHelpText("Show outside circle.");
        borderArcGroup.addProperty(outsideBorderArc.visible);

        outsideBorderArc.thickness = new IntegerProperty("OutsideBorderArcThickness", "Outside Circle Thickness", 5);
        outsideBorderArc.thickness.setHelpText("Thickness of outside circle. The thickness must be a positive integer less than or equal to the outside circle radius.");
        outsideBorderArc.thickness.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                // The outside ring may use the whole radius: with radius 50, thicknesses 0 through
                // 50 pass.
                return val >= 0 && val <= (Integer)radius.getValue();
            }
        });
        
        borderArcGroup.addProperty(outsideBorderArc.thickness);

        insideBorderArc.visible = new BooleanProperty("InsideBorderArcVisible", "Show Inside Circle", true);
        insideBorderArc.visible.setHelpText("Show inside circle.");
        borderArcGroup.addProperty(insideBorderArc.visible);

        insideBorderArc.thickness = new IntegerProperty("InsideBorderArcThickness", "Inner Circle Thickness", 5);
        insideBorderArc.thickness.setHelpText("Thickness of inside circle.");
        insideBorderArc.thickness.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                // The inside ring must fit in what remains after the outside ring and the active
                // area. With defaults that is 50 - 5 - 30 = 15, so the default 5 passes and 16
                // fails. activeArc.thickness is created later in this method and is read only when
                // validation runs.
                return val >= 0 && val <= (Integer)radius.getValue() - (Integer)outsideBorderArc.thickness.getValue() - (Integer)activeArc.thickness.getValue();
            }
        });
        borderArcGroup.addProperty(insideBorderArc.thickness);

        GroupNode activeArcGroup = category.addPropertyGroup("ActiveArcGroup", "Active Area Configuration");

        activeArc.visible = new BooleanProperty("ActiveArcVisible", "Fill Active Slider Area", true);
        activeArc.visible.setHelpText("Fill the Active Area. The active area is a the arc that is drawn between the outside and inside circle. The center angle of the arc is relative to the value of the slider widget.");
        activeArcGroup.addProperty(activeArc.visible);

        roundEdges = new BooleanProperty("RoundEdges", "Round Edges", true);
        roundEdges.setHelpText("Set to true if the slider active area will be drawn with rounded edges.");
        activeArcGroup.addProperty(roundEdges);

        activeArc.thickness = new IntegerProperty("ActiveArcThickness", "Active Slider Area Thickness", 30);
        activeArc.thickness.setHelpText("Thickness of Active Area. The thickness must be a positive integer that is less than the difference of the outer circle's radius and thickness.");
        activeArc.thickness.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                // The active area must fit inside the outside ring: 50 - 5 = 45 with defaults, so
                // the default 30 passes and 46 fails.
                return val >= 0 && val <= (Integer)radius.getValue() - (Integer)outsideBorderArc.thickness.getValue();
            }
        });
        activeArcGroup.addProperty(activeArc.thickness);

        inActiveArc.visible = new BooleanProperty("InactiveArcVisible", "Fill Remaining Slider Area", true);
        inActiveArc.visible.setHelpText("Fill the inactive Area.");
        activeArcGroup.addProperty(inActiveArc.visible);

        GroupNode circleButtonArcGroup = category.addPropertyGroup("CircleButtonArcGroup", "Button Configuration");

        circularButtonArc.visible = new BooleanProperty("CircularButtonVisible", "Show Circular Button", true);
        circularButtonArc.visible.setHelpText("Show Circular Button. The circular button is the area in the slider widget that responds to user input.");
        circleButtonArcGroup.addProperty(circularButtonArc.visible);

        snapToMinMaxValue = new BooleanProperty("SnapToStartEndValues", "Sticky Button", true);
        snapToMinMaxValue.setHelpText("Button sticks to start/end values. Enabling sticky buttons prevents the slider from immediately wrapping around if the start or end value is reached.");
        circleButtonArcGroup.addProperty(snapToMinMaxValue);

        touchButtonOnly = new BooleanProperty("TouchButtonOnly", "Touch on Button Only", true);
        touchButtonOnly.setHelpText("Slider will respond only to touch inside the button area.");
        circleButtonArcGroup.addProperty(touchButtonOnly);

        circularButtonArc.radius = new IntegerProperty("CircularButtonRadius", "Circular Button Radius", 15);
        circularButtonArc.radius.setHelpText("Circular Button Radius. Must be a positive integer less than or equal to the widget radius.");
        circularButtonArc.radius.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                // Bounded by the widget radius, so with the default radius 50 button radii 0
                // through 50 pass.
                return val >= 0 && val <= (Integer)radius.getValue();
            }
        });
        circleButtonArcGroup.addProperty(circularButtonArc.radius);

        circularButtonArc.thickness = new IntegerProperty("CircularButtonThickness", "Circular Button Thickness", 3);
        circularButtonArc.thickness.setHelpText("Circular Button Thickness. The thickness must be a positive integer less than or equal to the button radius.");
        circularButtonArc.thickness.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                // Bounded by the button radius, not the widget radius: with the default button
                // radius 15, thicknesses 0 to 15 pass, so the default 3 is valid.
                return val >= 0 && val <= (Integer)circularButtonArc.radius.getValue();
            }
        });
        circleButtonArcGroup.addProperty(circularButtonArc.thickness);
        
        circularButtonArc.scheme = new SchemeProperty("CircularButtonScheme", "Scheme", true);
        circularButtonArc.scheme.setHelpText("The scheme assigned to the circular button.  If blank, a default will be used.");
        circleButtonArcGroup.addProperty(circularButtonArc.scheme);
        
        
        //Events
        CategoryNode events = getPropertyModel().addCategory("Events", "Events");
        // Each EventProperty wraps one of the same Event objects that readObjectData and
        // writeObjectData persist.
        valueChangedEventProperty = new EventProperty(valueChangedEvent);
        events.addProperty(valueChangedEventProperty);

        pressedEventProperty = new EventProperty(pressedEvent);
        events.addProperty(pressedEventProperty);

        releasedEventProperty = new EventProperty(releasedEvent);
        events.addProperty(releasedEventProperty);
    }

    /**
     * Read widget node specific data
     *
     */
    @Override
    public void readObjectData(DataNode objectNode) {
        // A node without an Events child returns early, leaving all three events as the
        // constructor set them; otherwise the events read in the same order writeObjectData writes
        // them.
        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        if (eventsNode == null) {
            return;
        }
        valueChangedEvent.readData(eventsNode);
        pressedEvent.readData(eventsNode);
        releasedEvent.readData(eventsNode);

    }

    /**
     * Write widget node specific data
     *
     */
    @Override
    public void writeObjectData(DataNode objectNode) {
        // Always adds a new Events child, even when no event is enabled, so readObjectData finds
        // it on reload.
        DataNode eventsNode = new DataNode("Events");
        objectNode.addChild(eventsNode);
        valueChangedEvent.writeData(eventsNode);
        pressedEvent.writeData(eventsNode);
        releasedEvent.writeData(eventsNode);
    }

    /**
     * @return returns the painted object as buffered image
     */
    @Override
    public BufferedImage paintObject() {
        // Drawing is delegated entirely to Paint, which receives this widget.
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {
        // The slider needs no configuration flags; a new empty list is returned on each call.
        List<String> flags = new ArrayList<String>();
        return flags;
    }
}
