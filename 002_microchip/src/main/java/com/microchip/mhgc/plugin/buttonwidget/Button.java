/*
 * Implements the button widget: its property model, its two events, the legacy and current file
 * formats, and the build flags it reports. The constructor creates the pressed and released events
 * first, then builds the property model that wraps them, then sizes the widget and paints it once
 * through Paint. Every property change triggers a repaint into the cache before the inherited
 * change handling runs. Paint reads the package-private property fields directly, so these fields
 * and the paint code have to change together. A single static help dialog, opened from the Scheme
 * property's button, is shared by all buttons.
 */
package com.microchip.mhgc.plugin.buttonwidget;

import com.microchip.mhgc.data.LegacyDataLoader;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.log.Log;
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
import com.microchip.utils.property.model.BaseNode;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.SingleNode;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Button extends Widget {

    /**
     * This fixed value is returned by getMemoryUsage for every button, whatever its size, text or
     * images.
     */
    private static int memoryUsage = 224;

    private BufferedImage _cachedPaint; // cache of paint image
    BooleanProperty toggleable;
    BooleanProperty pressed;
    StringAssetProperty string;
    EnumProperty hAlignment;
    EnumProperty vAlignment;

    BooleanProperty customLineSpaceEnable;
    IntegerProperty customLineSpacePixels;

    ImageAssetProperty pressImage;
    ImageAssetProperty releaseImage;
    EnumProperty imagePosition;
    IntegerProperty imageMargin;
    IntegerProperty pressedOffset;

    Event pressedEvent; // event when button pressed
    EventProperty pressedEventProperty;
    Event releasedEvent; // event when button released
    EventProperty releasedEventProperty;

    /**
     * Because the field is static, at most one scheme help dialog is open across all Button
     * instances. It is null whenever no dialog is showing.
     */
    static SchemeHelper schm = null;

    public Button(String name) {
        super(name);

        // The events must exist before createPropertyModel runs, because that method wraps them in
        // EventProperty objects.
        pressedEvent = new Event(this, "PressedEvent", "Pressed");
        pressedEvent.setDescription("This event is generated when the corresponding button widget is pressed.");
        pressedEvent.setHelpText("Enables button pressed event.");
        releasedEvent = new Event(this, "ReleasedEvent", "Released");
        releasedEvent.setDescription("This event is generated when the corresponding button widget is released.");
        releasedEvent.setHelpText("Enables button released event.");

        // The property model has to be built before setSize and _rebuildCache, because Paint reads
        // these property fields. The default size is 100 by 25.
        createPropertyModel();
        setSize(new Dimension(100, 25));
        _rebuildCache();
    }

    @Override
    public int getMemoryUsage() {
        return memoryUsage;
    }

    @Override
    public WidgetFactory getFactory() {
        return new Factory();
    }

    @Override
    public String getType() {
        // Returns the factory name "ButtonWidget". createWidget also uses this string as the
        // initial widget name.
        return new Factory().getName();
    }

    @Override
    public List<Event> getEventList() {
        // A new list is built on each call, with the pressed event first and the released event
        // second.
        List<Event> events = new ArrayList<>();
        events.add(pressedEvent);
        events.add(releasedEvent);
        return events;
    }

    private void createPropertyModel() {

        // This relies on the Scheme property already being present in the inherited model, since
        // it is fetched by name and not created here.
        Property schemeProp = this.getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction() {
                // The first click creates and shows the dialog, and later clicks only refocus it
                // while it stays open.
                if (schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent evt) {
                            // Resetting the shared field on close lets the next Help click build a
                            // fresh dialog, instead of focusing one that has already been
                            // disposed.
                            schm = null;
                        }
                    });
                } else {
                    schm.requestFocus();
                }
            }
        });

        CategoryNode category = this.getPropertyModel().addCategory("Button", "Button");

        toggleable = new BooleanProperty("Toggleable", "Toggleable", false);
        toggleable.setHelpText("Enable button toggleable behavior.");
        category.addProperty(toggleable);

        pressed = new BooleanProperty("Pressed", "Pressed", false);
        pressed.setHelpText("Sets this button to a pressed stated.");
        SingleNode node = category.addProperty(pressed);
        // The Pressed row is shown only while Toggleable is true. Hiding it does not reset its
        // value, and Paint still reads pressed whatever its visibility.
        node.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                return (boolean) toggleable.getValue();
            }
        });

        string = new StringAssetProperty("StringID", "Text String");
        category.addProperty(string);

        GroupNode alignmentGroup = category.addPropertyGroup("Alignment", "Alignment");

        hAlignment = new EnumProperty("HAlignment", "Horizontal", Common.HAlignment.class, Common.HAlignment.Center.ordinal());
        hAlignment.setHelpText("Sets the horizontal text alignment");
        alignmentGroup.addProperty(hAlignment);

        vAlignment = new EnumProperty("VAlignment", "Vertical", Common.VAlignment.class, Common.VAlignment.Middle.ordinal());
        vAlignment.setHelpText("Sets the vertical text alignment.");
        alignmentGroup.addProperty(vAlignment);

        customLineSpaceEnable = new BooleanProperty("CustLineSpace", "Custom Line Spacing", false);
        customLineSpaceEnable.setHelpText("Enables user-specified line space for multi-line text.");
        category.addProperty(customLineSpaceEnable);

        customLineSpacePixels = new IntegerProperty("LineSpace", "Line Spacing (pixels)", -1);
        customLineSpacePixels.setHelpText("Sets the line space for multi-line text.");
        // The default of -1 lies inside the validator's range of -1 to 4096. Paint uses this value
        // only when CustLineSpace is enabled, and otherwise passes -1.
        customLineSpacePixels.setValidator(new IntegerProperty.IntegerValidator(-1, 4096));
        SingleNode linespaceNode = category.addProperty(customLineSpacePixels);
        linespaceNode.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                return (boolean) customLineSpaceEnable.getValue();
            }
        });

        pressImage = new ImageAssetProperty("PressedImage", "Pressed Image", true);
        pressImage.setHelpText("Sets image for pressed state.");
        // The deprecated ids let data saved under the old names "Press_Image" and "Release_Image"
        // load into these properties. Those are the same child names that readLegacyObjectData
        // reads.
        pressImage.setDeprecatedIDs(new String[]{"Press_Image"});
        category.addProperty(pressImage);

        releaseImage = new ImageAssetProperty("ReleasedImage", "Released Image", true);
        releaseImage.setHelpText("Sets image for released state.");
        releaseImage.setDeprecatedIDs(new String[]{"Release_Image"});
        category.addProperty(releaseImage);

        imagePosition = new EnumProperty("ImagePosition", "Image Position", Common.RelativePosition.class, Common.RelativePosition.LeftOf.ordinal());
        imagePosition.setHelpText("Sets the position of the button images relative to the text.");
        category.addProperty(imagePosition);

        imageMargin = new IntegerProperty("ImageMargin", "Image Margin", 10);
        imageMargin.setHelpText("Sets the space between the image and the text.");
        category.addProperty(imageMargin);

        pressedOffset = new IntegerProperty("PressedOffset", "Pressed Offset", 1);
        pressedOffset.setHelpText("Adjusts the offset of the button contents when pressed.");
        category.addProperty(pressedOffset);

        CategoryNode events = this.getPropertyModel().addCategory("Events", "Events");
        // Each event is wrapped in an EventProperty for the Events category. After an event's
        // state changes, the wrapper's update must be called, as the legacy loader does.
        pressedEventProperty = new EventProperty(this.pressedEvent);
        events.addProperty(pressedEventProperty);
        releasedEventProperty = new EventProperty(this.releasedEvent);
        events.addProperty(releasedEventProperty);
    }

    @Override
    public void modelPropertyModified() {
        // The cached image is refreshed before the inherited handling runs, so it already reflects
        // the new property values.
        _rebuildCache();
        super.modelPropertyModified();
    }

    @Override
    public void readLegacyObjectData(DataNode objectNode) {

        // All legacy child values are read up front. The string comparisons below assume these
        // lookups return non-null strings.
        String buttonType = objectNode.getChildValue("Button_Type");
        String halign = objectNode.getChildValue("HAlignment");
        String valign = objectNode.getChildValue("VAlignment");
        boolean pressedVal = objectNode.getChildBooleanValue("Pressed");
        int radiusVal = objectNode.getChildIntegerValue("Radius");
        boolean toggleVal = objectNode.getChildBooleanValue("Toggle");
        String text = objectNode.getChildValue("Text");
        String pressedImageName = objectNode.getChildValue("Press_Image");
        String releaseImageName = objectNode.getChildValue("Release_Image");


        // log warning if two-tone button is found
        if (buttonType.equals("Twotone")) {
            Log.write("ButtonWidget", Log.Severity.Warning,
                    "Legacy button attribute \"Two-Tone\" no longer supported.");
        }

        // A "Nopanel" button becomes one with no background. Other button types keep the inherited
        // background setting.
        if (buttonType.equals("Nopanel")) {
            backgroundType.setValue(BackgroundType.None.toString());
        }

        // hAlignment
        if (halign.equals("Left")) {
            hAlignment.setValue(Common.HAlignment.Left.toString());
        } else if (halign.equals("Center")) {
            hAlignment.setValue(Common.HAlignment.Center.toString());
        } else {
            hAlignment.setValue(Common.HAlignment.Right.toString());
        }

        // vAlignment
        if (valign.equals("Top")) {
            vAlignment.setValue(Common.VAlignment.Top.toString());
        } else if (valign.equals("Center")) {
            vAlignment.setValue(Common.VAlignment.Middle.toString());
        } else {
            vAlignment.setValue(Common.VAlignment.Bottom.toString());
        }

        // toggle button
        if (toggleVal) {
            // The pressed state is applied only when the legacy button was toggleable. A pressed
            // flag without toggle is dropped, which matches the visibility rule on the Pressed
            // property.
            toggleable.setValue(true);

            // only support pressed when toggleable is true
            if (pressedVal) {
                pressed.setValue(pressedVal);
            }
        }

        // radius unsupported
        if (radiusVal > 0) {
            Log.write("ButtonWidget", Log.Severity.Warning,
                    "Legacy button attribute \"Radius\" no longer supported.");
        }

        // the string
        if (text != null && !text.isEmpty()) {
            String stringName;
            stringName = LegacyDataLoader.findOrCreateString(text, scheme.getScheme());
            this.string.setValue(stringName);
        }

        // The image names are copied as read, with no check that they are non-null or non-empty.
        pressImage.setValue(pressedImageName);
        releaseImage.setValue(releaseImageName);

        // Events
        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        if (eventsNode != null) {
            List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
            for (DataNode eventNode : eventNodes) {
                boolean enabled = eventNode.getBooleanAttribute("enabled");
                // Event names outside these four cases match no branch and are skipped silently.
                switch (eventNode.getAttribute("name")) {
                    case "GFX_GOL_BUTTON_ACTION_PRESSED": {

                        this.pressedEvent.setEnabled(enabled);
                        // The wrapper is refreshed right after the enabled flag changes, so the
                        // property view shows the loaded state.
                        this.pressedEventProperty.update();

                        if (eventNode.getChildCount() == 0) {
                            // Inside the loop, continue moves on to the next Event node. Actions
                            // are read only when the node has child nodes.
                            continue;
                        }

                        DataNode actionsNode = eventNode.getFirstChildByName("Actions");
                        List<DataNode> actionNodes = actionsNode.getChildrenByName("Action");

                        // Actions are converted only when the count attribute is above zero. The
                        // widget's current name is passed as the owner of the converted actions.
                        if (actionsNode.getIntegerAttribute("count") > 0) {
                            this.pressedEvent.addActions(LegacyDataLoader.convertLegacyActions(actionNodes, (String) this.name.getValue()));
                        }
                        break;
                    }
                    case "GFX_GOL_BUTTON_ACTION_RELEASED": {
                        this.releasedEvent.setEnabled(enabled);
                        this.releasedEventProperty.update();

                        if (eventNode.getChildCount() == 0) {
                            continue;
                        }

                        DataNode actionsNode = eventNode.getFirstChildByName("Actions");
                        List<DataNode> actionNodes = actionsNode.getChildrenByName("Action");

                        if (actionsNode.getIntegerAttribute("count") > 0) {
                            this.releasedEvent.addActions(LegacyDataLoader.convertLegacyActions(actionNodes, (String) this.name.getValue()));
                        }
                        break;
                    }
                    case "GFX_GOL_BUTTON_ACTION_STILLPRESSED":
                        // An unsupported event that is disabled and has no children is skipped
                        // quietly. Otherwise, for example when it is enabled or holds actions, a
                        // warning is logged and its contents are not imported.
                        if (!enabled && eventNode.getChildCount() == 0) {
                            continue; // don't log warning for unenabled event
                        }
                        Log.write("ButtonWidget", Log.Severity.Warning, "Legacy button event \"Still Pressed\" is no longer supported.");
                        break;
                    case "GFX_GOL_BUTTON_ACTION_CANCELPRESSED":
                        if (!enabled && eventNode.getChildCount() == 0) {
                            continue; // don't log warning for unenabled event
                        }
                        Log.write("ButtonWidget", Log.Severity.Warning, "Legacy button event \"Cancel Press\" is no longer supported.");
                        break;
                }
            }
        }
    }

    @Override
    public void readObjectData(DataNode objectNode) {

        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        // With no Events node, both events keep the state they were given at construction.
        if (eventsNode == null) {
            return;
        }

        this.pressedEvent.readData(eventsNode);
        this.releasedEvent.readData(eventsNode);
    }

    @Override
    public void writeObjectData(DataNode objectNode) {

        // An Events node is always written, even if both events are disabled. The pressed event is
        // written before the released one, the same order readObjectData uses.
        DataNode eventsNode = new DataNode("Events");
        objectNode.addChild(eventsNode);
        this.pressedEvent.writeData(eventsNode);
        this.releasedEvent.writeData(eventsNode);
    }

    @Override
    public BufferedImage paintObject() {
        // Each call paints a new image from the current properties rather than returning the
        // cached one.
        return Paint.paint(this);
    }

    private void _rebuildCache() {
        _cachedPaint = Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {
        List<String> flags = new ArrayList<>();
        // "widget_button" is always present. "event_action" is added once when either event has an
        // enabled action, so the list holds one or two entries.
        flags.add("widget_button");

        // add flag if event has enabled action
        if (this.pressedEvent.hasEnabledAction() || this.releasedEvent.hasEnabledAction()) {
            flags.add("event_action");
        }

        return flags;
    }
}
