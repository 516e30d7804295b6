/*
 * Designer model of a text field widget. A property model holds its initial string, alignment,
 * cursor settings and clear-on-first-edit flag, plus two events: text changed and focus changed.
 * The constructor builds the events first, then the property model that wraps them, and then sets
 * the defaults of a bevel border, a filled background and a 100 by 25 size. Paint reads these
 * fields to draw the preview. readObjectData and writeObjectData save and restore only the events,
 * while readLegacyObjectData maps an older format's alignment and text onto the properties.
 */
package com.microchip.mhgc.plugin.textfieldwidget;

import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.BaseNode;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.SingleNode;
import com.microchip.mhgc.data.LegacyDataLoader;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.log.Log;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class TextField extends Widget {

    /**
     * Fixed estimate returned by getMemoryUsage, the same for every text field whatever its
     * string.
     */
    private static int memoryUsage = 240;
    StringAssetProperty string;
    EnumProperty hAlignment;
    IntegerProperty cursorDelay;
    BooleanProperty cursorEnabled;
    BooleanProperty clearOnFirstEdit;
    EventProperty textChangedEventProperty;
    EventProperty focusChangedEventProperty;
    /**
     * Built during field initialization, before the constructor body runs, so the constructor can
     * set its description at once.
     */
    Event textChangedEvent = new Event(this, "TextChangedEvent", "Text Changed");
    Event focusChangedEvent;
    /**
     * The open scheme help dialog, or null; this keeps at most one open per widget.
     */
    SchemeHelper schm;

    public enum HAlignment {

        Left, Center, Right
    }

    public TextField(String name) {
        super(name);
        textChangedEvent.setDescription("This event is generated when the corresponding text field value changes.");
        textChangedEvent.setHelpText("Enables text changed event.");
        // focusChangedEvent must exist before createPropertyModel runs, because that method wraps
        // both events in EventProperty objects.
        focusChangedEvent = new Event(this, "FocusChangedEvent", "Focus Changed");
        focusChangedEvent.setDescription("This event is generated when the corresponding text field gains or loses focus.");
        focusChangedEvent.setHelpText("Enables focus changed event.");
        // Runs after super(name) and looks up the "Scheme" property already present in the
        // inherited property model.
        createPropertyModel();
        setBorderType(BorderType.Bevel);
        backgroundType.setValue(BackgroundType.Fill.toString());
        setSize(new Dimension(100, 25));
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
    public void destroy() {
        super.destroy();
    }

    @Override
    public WidgetFactory getFactory() {
        return new Factory();
    }

    @Override
    public String getType() {
        return new Factory().getName();
    }

    @Override
    public List<Event> getEventList() {
        List<Event> events = new ArrayList<>();
        events.add(textChangedEvent);
        events.add(focusChangedEvent);
        return events;
    }

    private void createPropertyModel() {
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        // Turns the Scheme property's button into a help button that opens SchemeHelper. The first
        // click creates and shows the dialog; later clicks while it is open only give it focus.
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction() {
                if (schm == null) {
                    // The dialog is opened non-modal, so setVisible returns at once and the close
                    // listener below is attached while the dialog is showing.
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent evt) {
                            // Clearing the reference on close lets the next click build a fresh
                            // dialog.
                            schm = null;
                        }
                    });
                } else {
                    schm.requestFocus();
                }
            }
        });

        CategoryNode category = getPropertyModel().addCategory("TextField", "Text Field");
        string = new StringAssetProperty("StringID", "Initial Value");
        category.addProperty(string);
        // New widgets default to Left alignment, stored as the ordinal of Common.HAlignment.
        hAlignment = new EnumProperty("Alignment", "Alignment", Common.HAlignment.class, Common.HAlignment.Left.ordinal());
        hAlignment.setHelpText("Sets the horizontal text alignment");
        category.addProperty(hAlignment);
        cursorEnabled = new BooleanProperty("CursorEnable", "Cursor Enabled", true);
        cursorEnabled.setHelpText("Indicates whether the blinking cursor should be shown while editing.");
        category.addProperty(cursorEnabled);
        cursorDelay = new IntegerProperty("CursorDelay", "Cursor Delay", 500);
        cursorDelay.setHelpText("Sets the delay for the cursor in milliseconds.");
        // The delay range is 0 to 999999 inclusive, in milliseconds according to the help text.
        cursorDelay.setValidator(new IntegerProperty.IntegerValidator(0, 999999));
        final SingleNode cursorDelayNode = category.addProperty(cursorDelay);
        clearOnFirstEdit = new BooleanProperty("ClearOnFirstEdit", "Clear On First Edit", true);
        clearOnFirstEdit.setHelpText("Indicates whether the text field will be cleared on first edit.");
        category.addProperty(clearOnFirstEdit);

        // The Cursor Delay row is visible only while Cursor Enabled is true.
        cursorDelayNode.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                return (Boolean) cursorEnabled.getValue();
            }
        });

        CategoryNode events = getPropertyModel().addCategory("Events", "Events");

        textChangedEventProperty = new EventProperty(textChangedEvent);
        events.addProperty(textChangedEventProperty);
        focusChangedEventProperty = new EventProperty(focusChangedEvent);
        events.addProperty(focusChangedEventProperty);
    }

    @Override
    public BufferedImage paintObject() {
        return Paint.paint(this);
    }

    @Override
    public void readObjectData(DataNode objectNode) {
        // A file without an Events child leaves both events at their defaults.
        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        if (eventsNode == null) {
            return;
        }
        // Both events read from the same node, matching the layout that writeObjectData produces.
        textChangedEvent.readData(eventsNode);
        focusChangedEvent.readData(eventsNode);
    }

    @Override
    public void readLegacyObjectData(DataNode objectNode) {
        String buttonType = objectNode.getChildValue("Button_Type");
        String halign = objectNode.getChildValue("HAlignment");
        objectNode.getChildValue("VAlignment");
        objectNode.getChildBooleanValue("Pressed");
        objectNode.getChildIntegerValue("Radius");
        objectNode.getChildBooleanValue("Toggle");
        String text = objectNode.getChildValue("Text");
        objectNode.getChildValue("Press_Image");
        objectNode.getChildValue("Release_Image");

        // A "Twotone" type only logs a warning and "Nopanel" turns the background off; any other
        // type leaves the background unchanged.
        if ("Twotone".equals(buttonType)) {
            Log.write("TextField", Log.Severity.Warning, "Legacy button attribute \"Two-Tone\" no longer supported.");
        }
        if ("Nopanel".equals(buttonType)) {
            backgroundType.setValue(BackgroundType.None.toString());
        }
        // Any value other than Left or Center, including null, selects Right; for example, a null
        // halign fails both equals checks and Right is set.
        if ("Left".equals(halign)) {
            hAlignment.setValue(Common.HAlignment.Left.toString());
        } else if ("Center".equals(halign)) {
            hAlignment.setValue(Common.HAlignment.Center.toString());
        } else {
            hAlignment.setValue(Common.HAlignment.Right.toString());
        }
        // The legacy text is turned into a string asset in the widget's scheme, found or created
        // from its content, and the widget stores that asset's name. Null or empty text leaves the
        // string property untouched.
        if (text != null && !text.isEmpty()) {
            String stringName = LegacyDataLoader.findOrCreateString(text, scheme.getScheme());
            string.setValue(stringName);
        }
    }

    @Override
    public void writeObjectData(DataNode objectNode) {
        // Events are written under a new Events child, which is the node readObjectData looks for.
        DataNode eventsNode = new DataNode("Events");
        objectNode.addChild(eventsNode);
        textChangedEvent.writeData(eventsNode);
        focusChangedEvent.writeData(eventsNode);
    }

    @Override
    public List<String> getConfigurationFlags() {
        // This widget contributes no configuration flags.
        List<String> flags = new ArrayList<String>();
        return flags;
    }
}
