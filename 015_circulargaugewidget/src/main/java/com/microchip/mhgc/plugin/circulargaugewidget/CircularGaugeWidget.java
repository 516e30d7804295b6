/*
 * Defines a circular gauge widget for the designer. It builds a property model for gauge geometry,
 * value range, major ticks, hand and center circle, with validators that check each value against
 * the current values of related properties. It also keeps three editable lists (arcs, minor ticks
 * and minor tick labels), which are changed through dialogs opened from property buttons.
 * readObjectData and writeObjectData move those same lists and the value-changed event to and from
 * DataNode children named ArcList, TickList, LabelList and Events. The constructor must create the
 * event before building the property model, and painting is handed to Paint.
 */
package com.microchip.mhgc.plugin.circulargaugewidget;

import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.basetypes.TextProperty;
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

public class CircularGaugeWidget extends Widget
{
    /**
     * Base memory estimate, to which getMemoryUsage adds listItemSize for each arc.
     */
    private static int memoryUsage = 256;
    /**
     * Cost per arc is 16 + 48 = 64, so with three arcs getMemoryUsage returns 256 + 3 * 64 = 448.
     */
    private static int listItemSize = 16 + 48;
    
    IntegerProperty     radius;
    IntegerProperty     startAngle;
    IntegerProperty     centerAngle;
    IntegerProperty     value;
    IntegerProperty     startValue;
    IntegerProperty     endValue;
    /**
     * Arc entries edited through the arcs dialog and saved under ArcList; their count is what
     * getMemoryUsage scales with.
     */
    List<ArcListItem>   advancedArcs = new ArrayList<>();
    /**
     * Built here but not added to any category in this code; the ticks and arcs buttons set it to
     * -1 when their list is empty after the dialog.
     */
    IntegerProperty     selectedIndex = new IntegerProperty("SelectedIndex", "Selected Index", 0);
    BooleanProperty     ticksVisible;
    IntegerProperty     tickLength;
    IntegerProperty     tickValue;
    BooleanProperty     tickLabelsVisible;
    StringAssetProperty tickLabelsStringID;
    BooleanProperty     handVisible;
    IntegerProperty     handRadius;
    BooleanProperty     centerCircleVisible;
    IntegerProperty     centerCircleRadius;
    IntegerProperty     centerCircleThickness;
    
    /**
     * Non-persistent, locked text properties whose text stays empty; each exists to carry a button
     * that opens a list dialog.
     */
    TextProperty        advancedArcsListConfigure;
    TextProperty        advancedTicksListConfigure;
    TextProperty        advancedLabelsListConfigure;
    TextProperty        advancedHandsListConfigure;
    
    /**
     * Minor tick entries saved under TickList, each holding its own value range, interval, radius
     * and length.
     */
    List<TicksListItem> minorTicks = new ArrayList<>();
    List<LabelsListItem> minorTickLabels = new ArrayList<>();
    
    EventProperty        valueChangedEventProperty;
    Event                valueChangedEvent;

    /**
     * The open scheme helper window, or null when none is showing; the Scheme button sets it and
     * the window listener clears it on close.
     */
    SchemeHelper schm;

    /**
     * Constant names are written as text by writeObjectData and parsed back with valueOf, so
     * renaming a constant breaks reading saved LabelItem nodes.
     */
    public enum LabelPosition
    {
        Inside,
        Outside,
    }
    
    /**
     * Plain mutable record for one arc; type starts as VALUE and the numbers start at 0 until
     * assigned.
     */
    static class ArcListItem
    {
        public String type = "VALUE";
        public int start = 0;
        public int end = 0;
        public int radius;
        public int thickness = 0;
        public String scheme;

        public ArcListItem()
        {
            radius = 0;
            scheme = "";
        }
    }

    static class TicksListItem
    {
        public int radius = 0;
        public int length = 0;
        public int startValue = 0;
        public int endValue = 0;
        public int interval = 0;
        public String scheme = "";

        public TicksListItem()
        {
        }
    }

    static class LabelsListItem
    {
        public int radius = 0;
        public int startValue = 0;
        public int endValue = 0;
        public int interval = 0;
        /**
         * writeObjectData calls toString on this field, so it must not be null when saving; it
         * starts as Outside.
         */
        LabelPosition position = LabelPosition.Outside;
        public String scheme = "";

        public LabelsListItem()
        {
        }
    }

    public CircularGaugeWidget(String name)
    {
        super(name);

        // The gauge starts with no border and no background fill, both set through the base
        // Widget's settings.
        setBorderType(BorderType.None);
        backgroundType.setValue(BackgroundType.None.toString());
        
        // Created before createPropertyModel runs, because that method wraps this event in
        // valueChangedEventProperty; if it were built later, the property would wrap null.
        valueChangedEvent = new Event(this, "ValueChangedEvent", "Value Changed");
        valueChangedEvent.setDescription("This event is generated when the value of the gauge changes.");
        valueChangedEvent.setHelpText("Enables gauge value changed event.");
        
        createPropertyModel();
        setSize(new Dimension(101, 101));
    }

    public int getMemoryUsage()
    {
        // Only the arc list adds to the estimate, so with no arcs the result is the base 256.
        return memoryUsage + (advancedArcs.size() * listItemSize);
    }

    public String getType()
    {
        // Uses the factory's name, giving the type string CircularGaugeWidget; a new Factory is
        // built on every call.
        return new Factory().getName();
    }

    public WidgetFactory getFactory()
    {
        return new Factory();
    }

    public List<Event> getEventList()
    {
        // Returns a new list on each call, holding only the value-changed event, so callers can
        // change it without touching the widget.
        List<Event> events = new ArrayList<>();
        
        events.add(valueChangedEvent);

        return events;
    }
    
    private void createPropertyModel()
    {
        // Scheme is a property the base widget already has; this code only attaches a help-style
        // button to it.
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction()
        {
            @Override
            public PropertyModel.ButtonAction.Type getType()
            {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction()
            {
                // Open the scheme helper once; later presses just focus it
                if(schm == null)
                {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    // The listener clears schm when the window closes, so the next press builds a
                    // new helper instead of focusing the closed one.
                    schm.addWindowListener( new WindowAdapter()
                    {
                        @Override
                        public void windowClosed(WindowEvent evt)
                        {
                            schm = null;
                        }
                    });
                }
                else
                {
                    schm.requestFocus();
                }                
            }
        });
        // Properties added below belong to this category or to one of its groups.
        CategoryNode category = getPropertyModel().addCategory("Circular Gauge", "Circular Gauge");
        
        radius = new IntegerProperty("Radius", "Radius", 50);
        radius.setHelpText("The circular gauge radius.");
        category.addProperty(radius);

        startAngle = new IntegerProperty("StartAngle", "Start Angle", 225);
        startAngle.setHelpText("The circular gauge start angle.");
        // Accepts -360 to 360 inclusive: 225 passes and 361 fails.
        startAngle.setValidator(new Validator()
        {
            public boolean validate(Object obj)
            {
                Integer val = (Integer)obj;
                return (val <= 360 && val >= -360);
            }
        });
        category.addProperty(startAngle);

        centerAngle = new IntegerProperty("CenterAngle", "Center Angle", -270);
        centerAngle.setHelpText("The circular gauge center angle.");
        // Uses the same inclusive -360 to 360 range; the default -270 lies inside it.
        centerAngle.setValidator(new Validator()
        {
            public boolean validate(Object obj)
            {
                Integer val = (Integer)obj;
                return (val <= 360 && val >= -360);
            }
        });
        
        category.addProperty(centerAngle);

        startValue = new IntegerProperty("StartValue", "Start Value", 0);
        startValue.setHelpText("The circular gauge start value.");
        category.addProperty(startValue);

        endValue = new IntegerProperty("EndValue", "End Value", 100);
        endValue.setHelpText("The circular gauge end value.");
        category.addProperty(endValue);

        value = new IntegerProperty("Value", "Value", 50);
        value.setHelpText("The circular gauge hand value.");
        // Compared against the StartValue and EndValue in effect when validation runs; with the
        // defaults 0 and 100, 50 passes and 101 fails.
        value.setValidator(new Validator()
        {
            public boolean validate(Object obj)
            {
                Integer val = (Integer)obj;
                return (val <= (Integer)endValue.getValue() && val >= (Integer)startValue.getValue());
            }
        });
        category.addProperty(value);
        
        tickLabelsStringID = new StringAssetProperty("StringID", "String Set");
        tickLabelsStringID.setHelpText("The circular gauge tick label string set.");
        
        category.addProperty(tickLabelsStringID);
        
        GroupNode ticksGroup = category.addPropertyGroup("TicksGroup", "Major Ticks Configuration");
        ticksVisible = new BooleanProperty("TicksVisible", "Ticks Visible", true);
        ticksVisible.setHelpText("Show/hide ticks.");
        ticksGroup.addProperty(ticksVisible);
        
        tickLength = new IntegerProperty("TickLength", "Tick Length", 5);
        tickLength.setHelpText("The circular gauge tick length.");
        // Must be strictly below the current Radius: with a radius of 50, 49 passes and 50 fails.
        tickLength.setValidator(new Validator()
        {
            public boolean validate(Object obj)
            {
                Integer val = (Integer)obj;
                return (val < (Integer)radius.getValue());
            }
        });
        ticksGroup.addProperty(tickLength);
        
        tickValue = new IntegerProperty("TickValue", "Tick Value", 5);
        tickValue.setHelpText("The circular gauge tick value.");
        tickValue.setValidator(new Validator()
        {
            public boolean validate(Object obj)
            {
                Integer val = (Integer)obj;
                // One tick step is positive and at most the full value range; with the defaults 0
                // to 100, any step from 1 to 100 passes.
                return (val > 0 && val <= (Integer)endValue.getValue() -
                       (Integer)startValue.getValue());
            }
        });
        ticksGroup.addProperty(tickValue);

        tickLabelsVisible = new BooleanProperty("TickLabelsVisible", "Tick Labels Visible", true);
        tickLabelsVisible.setHelpText("Show/hide tick labels.");
        ticksGroup.addProperty(tickLabelsVisible);
        
        GroupNode handGroup = category.addPropertyGroup("HandGroup", "Hand Configuration");
        handVisible = new BooleanProperty("HandVisible", "Hand Visible", true);
        handVisible.setHelpText("Show/hide gauge hand.");
        handGroup.addProperty(handVisible);

        handRadius = new IntegerProperty("HandRadius", "Hand Radius", 40);
        handRadius.setHelpText("The circular gauge hand radius/length.");
        // Must be shorter than the gauge radius; the default 40 against a radius of 50 passes.
        handRadius.setValidator(new Validator()
        {
            public boolean validate(Object obj)
            {
                Integer val = (Integer)obj;
                return (val < (Integer)radius.getValue());
            }
        });
        handGroup.addProperty(handRadius);

        centerCircleVisible = new BooleanProperty("CenterCircleVisible", "Center Circle Visible", true);
        centerCircleVisible.setHelpText("Show/hide gauge hand center circle.");
        handGroup.addProperty(centerCircleVisible);
        
        centerCircleRadius = new IntegerProperty("CenterCircleRadius", "Center Circle Radius", 5);
        centerCircleRadius.setHelpText("The circular gauge hand center circle radius.");
        // The limits form a chain: the center circle radius is at most the hand radius, and the
        // thickness below is at most the center circle radius; the defaults give 5 ≤ 40 and 2 ≤ 5.
        centerCircleRadius.setValidator(new Validator()
        {
            public boolean validate(Object obj)
            {
                Integer val = (Integer)obj;
                return (val <= (Integer)handRadius.getValue());
            }
        });
        handGroup.addProperty(centerCircleRadius);
        
        centerCircleThickness = new IntegerProperty("CenterCircleThickness", "Center Circle Thickness", 2);
        centerCircleThickness.setHelpText("The circular gauge hand center circle thickness.");
        centerCircleThickness.setValidator(new Validator()
        {
            public boolean validate(Object obj)
            {
                Integer val = (Integer)obj;
                return (val <= (Integer)centerCircleRadius.getValue());
            }
        });
        handGroup.addProperty(centerCircleThickness);
        
        GroupNode advancedSettingsGroup = category.addPropertyGroup("AdvancedSettings", "Advanced Configuration");

        advancedTicksListConfigure =
            new TextProperty("AdvancedTicksConfigure", "Minor Ticks Configuration Dialog", "");
        advancedTicksListConfigure.setHelpText("Press button to launch Advanced Ticks Configuration Dialog.");
        // Not saved with the project and not typed into; the ticks list itself is stored by
        // writeObjectData.
        advancedTicksListConfigure.setPersistent(false);
        advancedTicksListConfigure.setLocked(true);
        advancedTicksListConfigure.setButtonAction(new PropertyModel.ButtonAction()
        {
            public void handleButtonAction()
            {
                // The dialog receives the widget's own minorTicks list; after setVisible returns,
                // an empty list resets selectedIndex to -1.
                CircularGaugeTicksConfigureDialog lcd = new CircularGaugeTicksConfigureDialog(minorTicks);
                lcd.setVisible(true);
                if(minorTicks.isEmpty())
                {
                    selectedIndex.setValue(-1);
                }
            }
        });
        advancedSettingsGroup.addProperty(advancedTicksListConfigure);
        
        advancedLabelsListConfigure =
            new TextProperty("AdvancedLabelsConfigure", "Minor Tick Labels Configuration Dialog", "");
        advancedLabelsListConfigure.setHelpText("Press button to launch Advanced Labels List Configuration Dialog.");
        advancedLabelsListConfigure.setPersistent(false);
        advancedLabelsListConfigure.setLocked(true);
        advancedLabelsListConfigure.setButtonAction(new PropertyModel.ButtonAction()
        {
            public void handleButtonAction()
            {
                // Receives minorTickLabels, which is the list writeObjectData saves under
                // LabelList.
                CircularGaugeLabelsConfigureDialog lcd = new CircularGaugeLabelsConfigureDialog(minorTickLabels);
                lcd.setVisible(true);
                if(advancedArcs.isEmpty())
                {
                    selectedIndex.setValue(-1);
                }
            }
        });
        advancedSettingsGroup.addProperty(advancedLabelsListConfigure);
        
        advancedArcsListConfigure =
            new TextProperty("AdvancedArcsConfigure", "Arcs Configuration Dialog", "");
        advancedArcsListConfigure.setHelpText("Press button to launch Arcs List Configuration Dialog.");
        advancedArcsListConfigure.setPersistent(false);
        advancedArcsListConfigure.setLocked(true);
        advancedArcsListConfigure.setButtonAction(new PropertyModel.ButtonAction()
        {
            public void handleButtonAction()
            {
                // Receives advancedArcs; if the list is empty afterwards, selectedIndex is set to
                // -1, and the list's size feeds getMemoryUsage.
                CircularGaugeArcsConfigureDialog lcd = new CircularGaugeArcsConfigureDialog(advancedArcs);
                lcd.setVisible(true);
                if(advancedArcs.isEmpty())
                {
                    selectedIndex.setValue(-1);
                }
            }
        });
        advancedSettingsGroup.addProperty(advancedArcsListConfigure);
        
        //Events Category
        CategoryNode events = getPropertyModel().addCategory("Events", "Events");
        
        // Wraps the event created in the constructor so that it appears under the Events category.
        valueChangedEventProperty = new EventProperty(valueChangedEvent);
        events.addProperty(valueChangedEventProperty);
    }

    public void readObjectData(DataNode objectNode)
    {
        // Each list is cleared before it is read, so a second read replaces entries rather than
        // appending them; a missing list node leaves that list empty.
        DataNode arcListNode = objectNode.getFirstChildByName("ArcList");
        advancedArcs.clear();
        
        if(arcListNode != null)
        {
            List<DataNode> itemNodes = arcListNode.getChildrenByName("ArcItem");
            for(DataNode entry : itemNodes)
            {
                ArcListItem arc = new ArcListItem();
                arc.type = entry.getAttribute("type");
                // Attributes are parsed as base-10 integers. A non-numeric value makes parseInt
                // throw NumberFormatException, which stops the read part way, with earlier items
                // and lists already filled.
                arc.start = Integer.parseInt(entry.getAttribute("start"), 10);
                arc.end = Integer.parseInt(entry.getAttribute("end"), 10);
                arc.radius = Integer.parseInt(entry.getAttribute("radius"), 10);
                arc.thickness = Integer.parseInt(entry.getAttribute("thickness"), 10);
                arc.scheme = entry.getAttribute("scheme");

                advancedArcs.add(arc);
            }
        }
        
        DataNode tickListNode = objectNode.getFirstChildByName("TickList");
        minorTicks.clear();
        
        if(tickListNode != null)
        {
            List<DataNode> itemNodes = tickListNode.getChildrenByName("TickItem");
            for(DataNode entry : itemNodes)
            {
                TicksListItem tick = new TicksListItem();
                // The attribute names start and end map to startValue and endValue, matching what
                // writeObjectData writes.
                tick.startValue = Integer.parseInt(entry.getAttribute("start"), 10);
                tick.endValue = Integer.parseInt(entry.getAttribute("end"), 10);
                tick.radius = Integer.parseInt(entry.getAttribute("radius"), 10);
                tick.length = Integer.parseInt(entry.getAttribute("length"), 10);
                tick.interval = Integer.parseInt(entry.getAttribute("interval"), 10);
                tick.scheme = entry.getAttribute("scheme");

                minorTicks.add(tick);
            }
        }
        
        DataNode labelListNode = objectNode.getFirstChildByName("LabelList");
        minorTickLabels.clear();
        
        if(labelListNode != null)
        {
            List<DataNode> itemNodes = labelListNode.getChildrenByName("LabelItem");
            for(DataNode entry : itemNodes)
            {
                LabelsListItem label = new LabelsListItem();
                label.startValue = Integer.parseInt(entry.getAttribute("start"), 10);
                label.endValue = Integer.parseInt(entry.getAttribute("end"), 10);
                label.radius = Integer.parseInt(entry.getAttribute("radius"), 10);
                label.interval = Integer.parseInt(entry.getAttribute("interval"), 10);
                // valueOf needs the exact constant name, Inside or Outside, as written by
                // writeObjectData; any other text throws IllegalArgumentException.
                label.position = LabelPosition.valueOf(entry.getAttribute("position"));
                label.scheme = entry.getAttribute("scheme");

                minorTickLabels.add(label);
            }
        }
        
        // read events
        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        // The Events node is optional in the input; without it, this method leaves the event
        // untouched.
        if (eventsNode != null)
        {
            valueChangedEvent.readData(eventsNode);
        }
    }

    public void writeObjectData(DataNode objectNode)
    {
        // All three list nodes are written even when empty, and readObjectData finds each one by
        // name.
        DataNode arclistNode = new DataNode("ArcList");
        objectNode.addChild(arclistNode);
        
        for(ArcListItem arc : advancedArcs)
        {
            DataNode arcNode = new DataNode("ArcItem");
            // The attributes here mirror the ones readObjectData parses, so a new item field has
            // to be added in both methods under the same attribute name.
            arcNode.setAttribute("type", arc.type);
            arcNode.setAttribute("start", Integer.toString(arc.start));
            arcNode.setAttribute("end", Integer.toString(arc.end));
            arcNode.setAttribute("radius", Integer.toString(arc.radius));
            arcNode.setAttribute("thickness", Integer.toString(arc.thickness));
            arcNode.setAttribute("scheme", arc.scheme);
            arclistNode.addChild(arcNode);
        }
        
        DataNode tickListNode = new DataNode("TickList");
        objectNode.addChild(tickListNode);
        
        for(TicksListItem tick : minorTicks)
        {
            DataNode tickNode = new DataNode("TickItem");
            tickNode.setAttribute("start", Integer.toString(tick.startValue));
            tickNode.setAttribute("end", Integer.toString(tick.endValue));
            tickNode.setAttribute("radius", Integer.toString(tick.radius));
            tickNode.setAttribute("length", Integer.toString(tick.length));
            tickNode.setAttribute("interval", Integer.toString(tick.interval));
            tickNode.setAttribute("scheme", tick.scheme);
            tickListNode.addChild(tickNode);
        }
        
        DataNode labelListNode = new DataNode("LabelList");
        objectNode.addChild(labelListNode);
        
        for(LabelsListItem label : minorTickLabels)
        {
            DataNode labelNode = new DataNode("LabelItem");
            labelNode.setAttribute("start", Integer.toString(label.startValue));
            labelNode.setAttribute("end", Integer.toString(label.endValue));
            labelNode.setAttribute("radius", Integer.toString(label.radius));
            labelNode.setAttribute("interval", Integer.toString(label.interval));
            // Saved as the constant name so that LabelPosition.valueOf can read it back.
            labelNode.setAttribute("position", label.position.toString());
            labelNode.setAttribute("scheme", label.scheme);
            labelListNode.addChild(labelNode);
        }
        
        // write events
        DataNode eventsNode = new DataNode("Events");
        objectNode.addChild(eventsNode);
        // Event settings go in their own Events child, which readObjectData reads back only when
        // it is present.
        valueChangedEvent.writeData(eventsNode);
    }

    public BufferedImage paintObject()
    {
        // Rendering is delegated to Paint, which is passed the whole widget.
        return Paint.paint(this);
    }
    
    public List<String> getConfigurationFlags()
    {
        // No configuration flags are set; each call returns a fresh empty list.
        List<String> flags = new ArrayList<>();

        return flags;
    }
}
