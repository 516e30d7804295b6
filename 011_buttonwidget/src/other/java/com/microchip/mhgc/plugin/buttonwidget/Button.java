/*
 * Defines the button widget for the designer. It builds the button's editable property model, owns
 * its pressed and released events, renders a preview through Paint, and moves event settings in
 * and out of saved data. The constructor creates both events before createPropertyModel so the
 * event properties can wrap them, then sets a 100 by 25 size and paints once. Property edits
 * arrive through modelPropertyModified, which repaints before passing the change on. Legacy
 * project data is converted field by field into the new properties, and unsupported legacy
 * features produce warnings.
 */
package com.microchip.mhgc.plugin.buttonwidget;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.LegacyDataLoader;
import com.microchip.mhgc.WidgetCommon;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.property.ImageAssetProperty;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.BaseNode;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.SingleNode;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Button extends Widget {
    
    /**
     * Refreshed by _rebuildCache on construction and on every property change.
     */
    private BufferedImage _cachedPaint;
    
    // Button-specific properties
    BooleanProperty toggleable;
    /**
     * Paint reads this flag to choose the pressed image, the background color, the content offset
     * and the bevel style.
     */
    BooleanProperty pressed;
    StringAssetProperty string;
    EnumProperty hAlignment;
    EnumProperty vAlignment;
    
    ImageAssetProperty pressImage;
    ImageAssetProperty releaseImage;
    EnumProperty imagePosition;
    IntegerProperty imageMargin;
    IntegerProperty pressedOffset;
    EventProperty pressedEventProperty;
    EventProperty releasedEventProperty;

    Event pressedEvent = new Event(this, "PressedEvent", "Pressed");
    Event releasedEvent;
    
    public Button(String name) {
        super(name);
        pressedEvent.setDescription("This event is generated when the corresponding button widget is pressed.");
        pressedEvent.setHelpText("Enables button pressed event.");
        // Both events must exist before createPropertyModel runs, because it wraps each one in an
        // EventProperty.
        releasedEvent = new Event(this, "ReleasedEvent", "Released");
        releasedEvent.setDescription("This event is generated when the corresponding button widget is released.");
        releasedEvent.setHelpText("Enables button released event.");
        createPropertyModel();
        // The size is set before painting because Paint sizes its image from getSize.
        setSize(new Dimension(100, 25));
        // Paint reads nearly every property, so it can only run after createPropertyModel has
        // assigned them.
        _rebuildCache();
    }

    @Override
    public void destroy() {
        super.destroy();
    }
    
    public WidgetFactory getFactory() {
        return new Factory();
    }
    
    public String getType() {
        // The type name is the factory's name, "ButtonWidget", which is also the identifier the
        // plugin registers in the toolbox.
        return (new Factory()).getName();
    }

    @Override
    public List<Event> getEventList() {
        // A new list is built on each call, always in the order pressed, then released.
        List<Event> events = new ArrayList<>();
        events.add(pressedEvent);
        events.add(releasedEvent);
        return events;
    }
    
    private void createPropertyModel() {
        
        CategoryNode category = getPropertyModel().addCategory("Button", "Button");

        toggleable = new BooleanProperty("Toggleable","Toggleable", false);
        toggleable.setHelpText("Enable button toggleable behavior.");
        category.addProperty(toggleable);
        
        pressed = new BooleanProperty("Pressed","Pressed", false);
        pressed.setHelpText("Sets this button to a pressed stated.");
        // The returned node is kept so that a visibility rule can be attached to it.
        SingleNode pressedNode = category.addProperty(pressed);
        // The pressed state is only shown for toggleable buttons
        pressedNode.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                return (Boolean)toggleable.getValue();
            }
        });

        // Holds the name of a string asset, not literal text. Legacy loading stores the name
        // returned by LegacyDataLoader.findOrCreateString.
        string = new StringAssetProperty("StringID", "Text String");
        category.addProperty(string);

        GroupNode alignmentGroup = category.addPropertyGroup("Alignment", "Alignment");
        hAlignment = new EnumProperty("HAlignment", "Horizontal", WidgetCommon.HAlignment.class, WidgetCommon.HAlignment.Center.ordinal());
        hAlignment.setHelpText("Sets the horizontal text alignment");
        alignmentGroup.addProperty(hAlignment);

        vAlignment = new EnumProperty("VAlignment", "Vertical", WidgetCommon.VAlignment.class, WidgetCommon.VAlignment.Middle.ordinal());
        vAlignment.setHelpText("Sets the vertical text alignment.");
        alignmentGroup.addProperty(vAlignment);

        // Image management
        pressImage = new ImageAssetProperty("PressedImage", "Pressed Image");
        pressImage.setHelpText("Sets image for pressed state.");
        // Press_Image is the older ID for this property and the same key that readLegacyObjectData
        // reads.
        pressImage.setDeprecatedIDs(new String[] { "Press_Image" });
        category.addProperty(pressImage);

        releaseImage = new ImageAssetProperty("ReleasedImage", "Released Image");
        releaseImage.setHelpText("Sets image for released state.");
        releaseImage.setDeprecatedIDs(new String[] { "Release_Image" });
        category.addProperty(releaseImage);

        imagePosition = new EnumProperty("ImagePosition", "Image Position", WidgetCommon.RelativePosition.class, WidgetCommon.RelativePosition.LeftOf.ordinal());
        imagePosition.setHelpText("Sets the position of the button images relative to the text.");
        category.addProperty(imagePosition);

        // The default gap between image and text is 10, which Paint passes to both layout calls.
        imageMargin = new IntegerProperty("ImageMargin", "Image Margin", 10);
        imageMargin.setHelpText("Sets the space between the image and the text.");
        category.addProperty(imageMargin);

        // The default of 1 makes Paint shift the image and text one unit right and one unit down
        // while pressed.
        pressedOffset = new IntegerProperty("PressedOffset", "Pressed Offset", 1);
        pressedOffset.setHelpText("Adjusts the offset of the button contents when pressed.");
        category.addProperty(pressedOffset);

        // Event management
		CategoryNode events = getPropertyModel().addCategory("Events", "Events");

        // Wraps the event objects created in the constructor. copyTo and legacy loading call
        // update() on these properties after changing the events.
        pressedEventProperty = new EventProperty(pressedEvent);
		events.addProperty(pressedEventProperty);
        
        releasedEventProperty = new EventProperty(releasedEvent);
		events.addProperty(releasedEventProperty);
    }
    
    @Override
    public void modelPropertyModified() {
        // The cached image is rebuilt before the base class handles the change.
        _rebuildCache();
        super.modelPropertyModified();
    }
    
    @Override
    public Widget clone() {
        // Creating the copy through the factory gives it a fresh name and its own property model
        // and events. copyTo then overwrites that state with this button's state.
        Button copy = (Button)(new Factory()).createWidget();
        copyTo(copy);
        return copy;
    }
    
    public void copyTo(Button button) {
        super.copyTo(button);
        // The event state is copied into the copy's own Event objects, which its properties
        // already wrap, so the copy never shares Event objects with the original. update() is
        // called to refresh the properties after each copy.
        DataNode eventsNode = new DataNode("Events");
        pressedEvent.writeData(eventsNode);
        releasedEvent.writeData(eventsNode);
        button.pressedEvent.readData(eventsNode);
        button.pressedEventProperty.update();
        button.releasedEvent.readData(eventsNode);
        button.releasedEventProperty.update();
    }
    
    @Override
    public void readLegacyObjectData(DataNode objectNode) {

        // All legacy fields are read up front. buttonType, halign and valign are compared with
        // equals, so the legacy node must contain Button_Type, HAlignment and VAlignment.
        String buttonType = objectNode.getChildValue("Button_Type");
        String halign = objectNode.getChildValue("HAlignment");
        String valign = objectNode.getChildValue("VAlignment");
        boolean pressedVal = objectNode.getChildBooleanValue("Pressed");
        int radiusVal = objectNode.getChildIntegerValue("Radius");
        boolean toggleVal = objectNode.getChildBooleanValue("Toggle");
        String text = objectNode.getChildValue("Text");
        String pressedImageName = objectNode.getChildValue("Press_Image");
        String releaseImageName = objectNode.getChildValue("Release_Image");

        if (buttonType.equals("Twotone")) {
            DesignerManager.writeMessage(DesignerManager.Severity.Warning, false, "Legacy button attribute \"Two-Tone\" no longer supported.");
        }
        // Only Nopanel changes the background flag. Every other button type keeps the current
        // drawBackground setting.
        if (buttonType.equals("Nopanel")) {
            drawBackground.setValue(false);
        }

        // Any value other than Left or Center, including an unrecognized one, becomes Right.
        if (halign.equals("Left")) {
            hAlignment.setValue(WidgetCommon.HAlignment.Left.toString());
        } else if (halign.equals("Center")) {
            hAlignment.setValue(WidgetCommon.HAlignment.Center.toString());
        } else {
            hAlignment.setValue(WidgetCommon.HAlignment.Right.toString());
        }

        // The legacy value "Center" maps to Middle. Anything other than Top or Center becomes
        // Bottom.
        if (valign.equals("Top")) {
            vAlignment.setValue(WidgetCommon.VAlignment.Top.toString());
        } else if (valign.equals("Center")) {
            vAlignment.setValue(WidgetCommon.VAlignment.Middle.toString());
        } else {
            vAlignment.setValue(WidgetCommon.VAlignment.Bottom.toString());
        }

        // The pressed state is imported only when Toggle is set, so a legacy button that is
        // pressed but not toggleable loads as released.
        if (toggleVal) {
            toggleable.setValue(true);
            if (pressedVal) { pressed.setValue(pressedVal); }
        }

        if (radiusVal > 0) {
            DesignerManager.writeMessage(DesignerManager.Severity.Warning, false, "Legacy button attribute \"Radius\" no longer supported.");
        }

        // Missing or empty text leaves StringID unchanged. Otherwise the text is matched to a
        // string asset, or added as one, in the widget's scheme, and the asset's name is stored.
        if ((text != null) && !text.isEmpty()) {
            String stringName = LegacyDataLoader.findOrCreateString(text, scheme.getScheme());
            string.setValue(stringName);
        }

        pressImage.setValue(pressedImageName);
        releaseImage.setValue(releaseImageName);

        // Without an Events node, both events keep the state they were constructed with.
        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        if (eventsNode == null) {
            return;
        }
                
        List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
        for (DataNode eventNode : eventNodes) {
            boolean enabled = eventNode.getBooleanAttribute("enabled");
            // Names are legacy action IDs. Pressed and released map onto the two events.
            // Still-pressed and cancel-press produce only a warning, and only when enabled or
            // carrying children. Any other name is ignored.
            switch (eventNode.getAttribute("name")) {
                case "GFX_GOL_BUTTON_ACTION_PRESSED":
                    pressedEvent.setEnabled(enabled);
					pressedEventProperty.update();
           			// The enabled flag is applied and the property refreshed even when the event
           			// has no children. Actions are imported only when the Actions node's count
           			// attribute is above zero, and this widget's name is passed to the conversion.
           			if (eventNode.getChildCount() == 0) { break; }
 					DataNode actionsNode = eventNode.getFirstChildByName("Actions");
                    List<DataNode> actionNodes = actionsNode.getChildrenByName("Action");
                    if (actionsNode.getIntegerAttribute("count") > 0) {
						pressedEvent.addActions(LegacyDataLoader.convertLegacyActions(actionNodes, (String)name.getValue()));
                    }
               break;
                case "GFX_GOL_BUTTON_ACTION_RELEASED":
                    releasedEvent.setEnabled(enabled);
                    releasedEventProperty.update();
           			if (eventNode.getChildCount() == 0) { break; }
 					actionsNode = eventNode.getFirstChildByName("Actions");
                    actionNodes = actionsNode.getChildrenByName("Action");
                    if (actionsNode.getIntegerAttribute("count") > 0) {
						releasedEvent.addActions(LegacyDataLoader.convertLegacyActions(actionNodes, (String)name.getValue()));
                    }
               break;
                case "GFX_GOL_BUTTON_ACTION_STILLPRESSED":
           			if (enabled || (eventNode.getChildCount() > 0)) {
    			        DesignerManager.writeMessage(DesignerManager.Severity.Warning, false, "Legacy button event \"Still Pressed\" is no longer supported.");
                  	}
                    break;
                case "GFX_GOL_BUTTON_ACTION_CANCELPRESSED":
                    	if (enabled || (eventNode.getChildCount() > 0)) {
                            DesignerManager.writeMessage(DesignerManager.Severity.Warning, false, "Legacy button event \"Cancel Press\" is no longer supported.");
                        }
                 break;
            }
        }
    }
    
	@Override
    public void readObjectData(DataNode objectNode) {

        // If no Events node is present, both events keep their current state.
        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        if (eventsNode == null) {
            return;
        }
		// The events are read in the same order that writeObjectData writes them.
		pressedEvent.readData(eventsNode);
		releasedEvent.readData(eventsNode);
    }
    
	@Override
    public void writeObjectData(DataNode objectNode) {

		// The Events child is attached first and then filled by each event. This is the layout
		// that readObjectData and copyTo read back.
		DataNode eventsNode = new DataNode("Events");
		objectNode.addChild(eventsNode);
		pressedEvent.writeData(eventsNode);
		releasedEvent.writeData(eventsNode);
		}
    
    @Override
    public BufferedImage paintObject() {
        // A fresh image is painted on every call.
        return (Paint.paint(this));
    }
    
    private void _rebuildCache() {
        _cachedPaint = Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {
        List<String> flags = new ArrayList<>();
        flags.add("widget_button");
        // widget_button is always reported. event_action is added only when at least one of the
        // two events reports an enabled action.
        if (pressedEvent.hasEnabledAction() || releasedEvent.hasEnabledAction()) {
            flags.add("event_action");
        }
        return flags;
    }


}
