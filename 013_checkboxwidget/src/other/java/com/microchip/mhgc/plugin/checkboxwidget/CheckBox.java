package com.microchip.mhgc.plugin.checkboxwidget;

import com.microchip.mhgc.data.LegacyDataLoader;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.property.ImageAssetProperty;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Common;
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

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the CheckBox widget, a CheckBox is a widget where you have text
 * with an image box showing its current(checked or unchecked) state. Image
 * boxes can be configured specifically for checked or unchecked states. When
 * the widget state, it will change to reflect what is currently active, for the
 * checked state a checked image box will be rendered, for the unchecked state
 * an unchecked image box will be rendered. This gives the checkbox a visual
 * effect of changing state when it is in fact an image change but when the
 * widget is rendered the change is visible to the user.
 */
public class CheckBox extends Widget
{
    /**
     * Fixed estimate returned by getMemoryUsage, written as three blocks of 72; it never changes
     * with the text or image properties.
     */
    private static int memoryUsage = 72 * 3;

    // the text string of the check box widget.
    StringAssetProperty string;

    // text horizontal alignment inside the widget rectangle.
    EnumProperty hAlignment;

    // text vertical alignment inside the widget rectangle.
    EnumProperty vAlignment;

    // check box checked state property
    BooleanProperty checked;

    // unchecked image assigned to the check box, this image is thrown
    // to screen when the checked property is false.
    ImageAssetProperty uncheckedImage;

    // checked image assigned to the check box, this image is thrown
    // to screen when the checked property is true.
    ImageAssetProperty checkedImage;

    // the position of the check box image relative to the text
    EnumProperty imagePosition;

    // the distance between the image and the text when drawn
    IntegerProperty imageMargin;

    // this event is generated when the corresponding check box widget is
    // checked.
    Event checkedEvent = new Event(this, "CheckedEvent", "Checked");

    // this event is generated when the corresponding check box widget is
    // unchecked.
    Event uncheckedEvent;

    /**
     * Kept as fields so readLegacyObjectData can call update() on them after changing an event's
     * enabled state.
     */
    EventProperty checkedEventProperty;
    EventProperty uncheckedEventProperty;

    // we only allow one help dialog open at a time
    static SchemeHelper schm;

    /**
     * Constructor that instantiates the properties list and sets up the default
     * properties.
     *
     * @param name String the name of the widget.
     */
    public CheckBox(String name)
    {
        // The base constructor must run first so that getPropertyModel() already contains the
        // "Scheme" property that createPropertyModel looks up.
        super(name);
        checkedEvent.setDescription("This event is generated when the corresponding check box widget is checked.");
        checkedEvent.setHelpText("Enables check box checked event.");
        // Built here instead of at the field so the help text lines can follow it in order; both
        // events must exist before createPropertyModel wraps them in EventProperty objects.
        uncheckedEvent = new Event(this, "UncheckedEvent", "Unchecked");
        uncheckedEvent.setDescription("This event is generated when the corresponding check box widget is unchecked.");
        uncheckedEvent.setHelpText("Enables check box checked event.");
        // Must run before setSize and borderType.setValue so that every property field is assigned
        // before any later code reads it.
        createPropertyModel();
        setSize(new Dimension(100, 25));
        borderType.setValue(BorderType.None.toString());
    }

    /**
     * Returns the memory usage of the element.
     * <p>
     * @return Memory usage of the element
     */
    @Override
    public int getMemoryUsage()
    {
        return memoryUsage;
    }

    @Override
    public WidgetFactory getFactory()
    {
        return new Factory();
    }

    @Override
    public String getType()
    {
        return new Factory().getName();
    }

    /**
     * Returns the list of event definitions for the widget.
     * <p>
     * @return Array list of events.
     */
    @Override
    public List<Event> getEventList()
    {
        List<Event> events = new ArrayList<Event>();
        events.add(checkedEvent);
        events.add(uncheckedEvent);
        return events;
    }

    /**
     * Adds the help button on the inherited Scheme property, then the CheckBox and Events
     * categories. The order of the addProperty calls sets the order shown in the property sheet.
     */
    private void createPropertyModel()
    {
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
                // Only one helper dialog exists at a time because schm is static and shared by all
                // check boxes. A second click only refocuses the open dialog.
                if (schm == null)
                {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    // The listener is added after setVisible. Closing the dialog clears schm so
                    // the next click builds a new one.
                    schm.addWindowListener(new WindowAdapter()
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
        CategoryNode category = getPropertyModel().addCategory("CheckBox", "CheckBox");
        string = new StringAssetProperty("StringID", "Text String");
        string.setHelpText("The text of this check box.");
        category.addProperty(string);
        GroupNode alignmentGroup = category.addPropertyGroup("Alignment", "Alignment");
        hAlignment = new EnumProperty("HAlignment", "Horizontal", Common.HAlignment.class, Common.HAlignment.Left.ordinal());
        hAlignment.setHelpText("Sets the horizontal text alignment");
        alignmentGroup.addProperty(hAlignment);
        vAlignment = new EnumProperty("VAlignment", "Vertical", Common.VAlignment.class, Common.VAlignment.Middle.ordinal());
        vAlignment.setHelpText("Sets the vertical text alignment.");
        alignmentGroup.addProperty(vAlignment);
        checked = new BooleanProperty("Checked", "Checked", false);
        checked.setHelpText("Set check selected state.");
        String deprecated[] =
        {
            "check"
        };
        // Older saved data used the ID "check"; listing it here lets that value still load into
        // Checked.
        checked.setDeprecatedIDs(deprecated);
        category.addProperty(checked);
        uncheckedImage = new ImageAssetProperty("UncheckedImage", "Unchecked Image", true);
        uncheckedImage.setHelpText("Sets image for the unchecked state.");
        category.addProperty(uncheckedImage);
        checkedImage = new ImageAssetProperty("CheckedImage", "Checked Image", true);
        checkedImage.setHelpText("Sets image for the checked state.");
        category.addProperty(checkedImage);
        imagePosition = new EnumProperty("ImagePosition", "Image Position", Common.RelativePosition.class, Common.RelativePosition.LeftOf.ordinal());
        imagePosition.setHelpText("Sets the position of the checkbox images relative to the text.");
        category.addProperty(imagePosition);
        imageMargin = new IntegerProperty("ImageMargin", "Image Margin", 10);
        imageMargin.setHelpText("Sets the space between the image and the text.");
        category.addProperty(imageMargin);

        CategoryNode events = getPropertyModel().addCategory("Events", "Events");
        checkedEventProperty = new EventProperty(checkedEvent);
        events.addProperty(checkedEventProperty);
        uncheckedEventProperty = new EventProperty(uncheckedEvent);
        events.addProperty(uncheckedEventProperty);
    }

    /**
     * Function to paint the CheckBox.
     * <p>
     * @return <code>BufferedImage</code>
     */
    @Override
    public BufferedImage paintObject()
    {
        return Paint.paint(this);
    }

    /**
     * Only the events are read here; with no "Events" child both events keep their current state.
     */
    @Override
    public void readObjectData(DataNode objectNode)
    {
        DataNode eventsNode;
        if ((eventsNode = objectNode.getFirstChildByName("Events")) == null)
        {
            return;
        }
        checkedEvent.readData(eventsNode);
        uncheckedEvent.readData(eventsNode);
    }

    @Override
    public void readLegacyObjectData(DataNode objectNode)
    {
        String halign = objectNode.getChildValue("HAlignment");
        String valign = objectNode.getChildValue("VAlignment");
        boolean checkedVal = objectNode.getChildBooleanValue("Check");
        String text = objectNode.getChildValue("Text");
        
        // Any value other than "Left" or "Center" maps to Right. A missing HAlignment child makes
        // halign null, and equals then throws.
        if (halign.equals("Left"))
        {
            hAlignment.setValue(Common.HAlignment.Left.toString());
        }
        else if (halign.equals("Center"))
        {
            hAlignment.setValue(Common.HAlignment.Center.toString());
        }
        else
        {
            hAlignment.setValue(Common.HAlignment.Right.toString());
        }
        
        // "Center" in legacy data maps to Middle; any value other than "Top" or "Center" maps to
        // Bottom.
        if (valign.equals("Top"))
        {
            vAlignment.setValue(Common.VAlignment.Top.toString());
        }
        else if (valign.equals("Center"))
        {
            vAlignment.setValue(Common.VAlignment.Middle.toString());
        }
        else
        {
            vAlignment.setValue(Common.VAlignment.Bottom.toString());
        }
        
        // Only a true value is copied over, so a false legacy value leaves the default (false) in
        // place.
        if (checkedVal)
        {
            checked.setValue(checkedVal);
        }

        if (text != null && !text.isEmpty())
        {
            // Legacy data holds literal text, so it is turned into a string asset name in the
            // current scheme before being stored.
            String stringName = LegacyDataLoader.findOrCreateString(text, scheme.getScheme());
            string.setValue(stringName);
        }
        
        // check if we have events
        DataNode eventsNode;
        if ((eventsNode = objectNode.getFirstChildByName("Events")) == null)
        {
            return;
        }
        List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
        for (DataNode eventNode : eventNodes)
        {
            boolean enabled = eventNode.getBooleanAttribute("enabled");
            // Unknown event names are skipped silently.
            switch(eventNode.getAttribute("name"))
            {
                case "GFX_GOL_CHECKBOX_ACTION_CHECKED":
                    checkedEvent.setEnabled(enabled);
                    checkedEventProperty.update();
                    // continue moves on to the next event node. The enabled flag has already been
                    // applied, so an event with no children keeps it but gets no actions.
                    if (eventNode.getChildCount() == 0)
                    {
                        continue;
                    }
                    DataNode actionsNode = eventNode.getFirstChildByName("Actions");
                    List<DataNode> actionNodes = actionsNode.getChildrenByName("Action");
                    // Actions are added only when the count attribute is positive, even if Action
                    // children are present.
                    if (actionsNode.getIntegerAttribute("count") > 0)
                    {
                        // The widget's own name is passed so the converted actions can refer to
                        // this widget.
                        checkedEvent.addActions(LegacyDataLoader.convertLegacyActions(actionNodes, (String)name.getValue()));
                    }
                    break;
                case "GFX_GOL_CHECKBOX_ACTION_UNCHECKED":
                    uncheckedEvent.setEnabled(enabled);
                    uncheckedEventProperty.update();
                    if (eventNode.getChildCount() == 0)
                    {
                        continue;
                    }
                    actionsNode = eventNode.getFirstChildByName("Actions");
                    actionNodes = actionsNode.getChildrenByName("Action");
                    if (actionsNode.getIntegerAttribute("count") > 0)
                    {
                        uncheckedEvent.addActions(LegacyDataLoader.convertLegacyActions(actionNodes, (String)name.getValue()));
                    }
                    break;
            }
        }
    }

    @Override
    public void writeObjectData(DataNode objectNode)
    {
        // Writes one "Events" child holding both events, in the shape readObjectData expects.
        DataNode eventsNode = new DataNode("Events");
        objectNode.addChild(eventsNode);
        checkedEvent.writeData(eventsNode);
        uncheckedEvent.writeData(eventsNode);
    }

    @Override
    public List<String> getConfigurationFlags()
    {
        // The check box adds no configuration flags; a new empty list is returned on each call.
        List<String> flags = new ArrayList<String>();
        return flags;
    }
}
