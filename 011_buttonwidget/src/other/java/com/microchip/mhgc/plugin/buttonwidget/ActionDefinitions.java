/*
 * Builds the list of runtime actions a designer can attach to a button. It appends ten definitions
 * to the caller's list in a fixed order: toggle mode, press state, text, pressed and released
 * images, horizontal and vertical alignment, image margin, pressed offset and image position. Each
 * definition carries exactly one typed argument property, and each argument has its own help text.
 * The Screen parameter is never read, so every screen gets the same definitions.
 */
package com.microchip.mhgc.plugin.buttonwidget;

import com.microchip.mhgc.WidgetCommon;
import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.property.ImageAssetProperty;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.screen.Screen;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.List;

public class ActionDefinitions {

    /**
     * Appends rather than replaces, so entries already in defs stay ahead of these. Calling it
     * twice on the same list adds a second copy of every definition.
     */
    static public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        ActionDefinition setToggleable = new ActionDefinition("Set Toggleable", "Configures the button's toggle mode.");
        // The boolean argument starts as false, so an action left unedited turns toggle mode off.
        BooleanProperty toggleableArg = new BooleanProperty("Toggle", "Toggleable", false);
        toggleableArg.setHelpText("Select to enable toggle mode.");
        setToggleable.addArgument(toggleableArg);
        defs.add(setToggleable);
        
        ActionDefinition setPressed = new ActionDefinition("Set Press State", "Configures the button's press state.");
        // Also starts as false, so an unedited action puts the button in the released state.
        BooleanProperty pressedArg = new BooleanProperty("Press", "Pressed", false);
        pressedArg.setHelpText("Select to set the button's pressed state to true.");
        setPressed.addArgument(pressedArg);
        defs.add(setPressed);
        
        ActionDefinition setString = new ActionDefinition("Set Text", "Sets the text for this button.");
        // The argument selects a string asset, the same kind of value the widget's StringID
        // property holds.
        StringAssetProperty strArg = new StringAssetProperty("String", "String");
        strArg.setHelpText("Sets the string for this button.");
        setString.addArgument(strArg);
        defs.add(setString);
        
        ActionDefinition setPressImage = new ActionDefinition("Set Pressed Image", "Sets this button's pressed image.");
        // The two image actions use separate IDs, PressedImage and ReleasedImage, which match the
        // IDs of the widget's own image properties.
        ImageAssetProperty pressImgArg = new ImageAssetProperty("PressedImage", "Pressed Image");
        pressImgArg.setHelpText("Sets the pressed image for this button.");
        setPressImage.addArgument(pressImgArg);
        defs.add(setPressImage);
        
        ActionDefinition setReleaseImage = new ActionDefinition("Set Released Image", "Sets this button's released image.");
        ImageAssetProperty releaseImgArg = new ImageAssetProperty("ReleasedImage", "Released Image");
        releaseImgArg.setHelpText("Sets the released image for this button.");
        setReleaseImage.addArgument(releaseImgArg);
        defs.add(setReleaseImage);
        
        ActionDefinition setHAlignment = new ActionDefinition("Set Horizontal Alignment", "Sets this button's horizontal alignment.");
        // The default is stored as the ordinal of Center, so reordering the constants of
        // WidgetCommon.HAlignment would change which alignment is the default.
        EnumProperty hAlignment = new EnumProperty("HAlignment", "Horizontal Alignment", WidgetCommon.HAlignment.class, WidgetCommon.HAlignment.Center.ordinal());
        hAlignment.setHelpText("Sets the horizontal alignment.");
        setHAlignment.addArgument(hAlignment);
        defs.add(setHAlignment);
        
        ActionDefinition setVAlignment = new ActionDefinition("Set Vertical Alignment", "Sets this button's vertical alignment.");
        // Middle, given by ordinal, is the default, the same as the widget's own VAlignment
        // property.
        EnumProperty vAlignment = new EnumProperty("VAlignment", "Vertical Alignment", WidgetCommon.VAlignment.class, WidgetCommon.VAlignment.Middle.ordinal());
        vAlignment.setHelpText("Sets the vertical text alignment.");
        setVAlignment.addArgument(vAlignment);
        defs.add(setVAlignment);
        
        ActionDefinition imageMargin = new ActionDefinition("Set Image Margin", "Sets the margin between the button text and image.");
        // Defaults to 0 here, independent of the widget's ImageMargin property, which starts at
        // 10.
        IntegerProperty imageMarginArg = new IntegerProperty("ImageMargin", "Image Margin", 0);
        imageMarginArg.setHelpText("Sets the margin between the button text and image.");
        imageMargin.addArgument(imageMarginArg);
        defs.add(imageMargin);

        ActionDefinition pressedOffset = new ActionDefinition("Set Pressed Offset", "Sets the offset amount of the text and image when the button is pressed.");
        // Defaults to 0 here, while the widget's PressedOffset property starts at 1.
        IntegerProperty pressedOffsetArg = new IntegerProperty("PressedOffset", "Offset", 0);
        pressedOffsetArg.setHelpText("Sets the offset amount of the text and image when the button is pressed.");
        pressedOffset.addArgument(pressedOffsetArg);
        defs.add(pressedOffset);

        ActionDefinition imagePosition = new ActionDefinition("Set Image Position", "Sets the position of the button image relative to the text.");
        // LeftOf, given by ordinal, is the default, the same as the widget's ImagePosition
        // property.
        EnumProperty imagePositionArg = new EnumProperty("ImagePosition", "Image Position", WidgetCommon.RelativePosition.class, WidgetCommon.RelativePosition.LeftOf.ordinal());
        imagePositionArg.setHelpText("Sets the position of the button images relative to the text.");
        imagePosition.addArgument(imagePositionArg);
        defs.add(imagePosition);
    }
    
}
