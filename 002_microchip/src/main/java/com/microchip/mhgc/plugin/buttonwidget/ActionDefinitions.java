/*
 * Declares the runtime actions that a button exposes to the designer's action editor. One call
 * appends ten ActionDefinition objects to the caller's list, each holding exactly one argument
 * property that carries the value the action applies. Nothing in the list is cleared first, so
 * calling twice with the same list gives duplicate entries. Factory.generateActionDefinitions
 * forwards its call here unchanged.
 */
package com.microchip.mhgc.plugin.buttonwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.property.ImageAssetProperty;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Common;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.List;

public class ActionDefinitions {

    /**
     * Definitions are appended in this fixed order: toggle mode, press state, text, pressed image,
     * released image, horizontal alignment, vertical alignment, image margin, pressed offset,
     * image position. The list must be non-null and modifiable, because add is called on it
     * directly.
     */
    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {

        ActionDefinition setToggleable = new ActionDefinition("Set Toggleable", "Configures the button's toggle mode.");
        // The argument id here is "Toggle", while the widget's own property uses the id
        // "Toggleable". The default is false.
        BooleanProperty toggleableArg = new BooleanProperty("Toggle", "Toggleable", false);
        toggleableArg.setHelpText("Select to enable toggle mode.");
        setToggleable.addArgument(toggleableArg);
        defs.add(setToggleable);

        ActionDefinition setPressed = new ActionDefinition("Set Press State", "Configures the button's press state.");
        // The pressed argument also defaults to false, so a newly added action unpresses the
        // button unless the user ticks it.
        BooleanProperty pressedArg = new BooleanProperty("Press", "Pressed", false);
        pressedArg.setHelpText("Select to set the button's pressed state to true.");
        setPressed.addArgument(pressedArg);
        defs.add(setPressed);

        ActionDefinition setString = new ActionDefinition("Set Text", "Sets the text for this button.");
        // The text action takes a string asset reference under the id "String", whereas Button
        // stores its text under "StringID".
        StringAssetProperty strArg = new StringAssetProperty("String", "String");
        strArg.setHelpText("Sets the string for this button.");
        setString.addArgument(strArg);
        defs.add(setString);

        ActionDefinition setPressImage = new ActionDefinition("Set Pressed Image", "Sets this button's pressed image.");
        // The third constructor argument is false here, while Button passes true for its
        // pressPressedImage and releaseImage properties. The released-image action below uses the
        // same setting.
        ImageAssetProperty pressImgArg = new ImageAssetProperty("PressedImage", "Pressed Image", false);
        pressImgArg.setHelpText("Sets the pressed image for this button.");
        setPressImage.addArgument(pressImgArg);
        defs.add(setPressImage);

        ActionDefinition setReleaseImage = new ActionDefinition("Set Released Image", "Sets this button's released image.");
        ImageAssetProperty releaseImgArg = new ImageAssetProperty("ReleasedImage", "Released Image", false);
        releaseImgArg.setHelpText("Sets the released image for this button.");
        setReleaseImage.addArgument(releaseImgArg);
        defs.add(setReleaseImage);

        ActionDefinition setHAlignment = new ActionDefinition("Set Horizontal Alignment", "Sets this button's horizontal alignment.");
        // The default comes from the ordinal of Center, so the enum argument starts at center,
        // which matches the widget property's default.
        EnumProperty hAlignment = new EnumProperty("HAlignment", "Horizontal Alignment", Common.HAlignment.class, Common.HAlignment.Center.ordinal());
        hAlignment.setHelpText("Sets the horizontal alignment.");
        setHAlignment.addArgument(hAlignment);
        defs.add(setHAlignment);

        ActionDefinition setVAlignment = new ActionDefinition("Set Vertical Alignment", "Sets this button's vertical alignment.");
        EnumProperty vAlignment = new EnumProperty("VAlignment", "Vertical Alignment", Common.VAlignment.class, Common.VAlignment.Middle.ordinal());
        vAlignment.setHelpText("Sets the vertical text alignment.");
        setVAlignment.addArgument(vAlignment);
        defs.add(setVAlignment);

        ActionDefinition imageMargin = new ActionDefinition("Set Image Margin", "Sets the margin between the button text and image.");
        // This argument defaults to 0, while the widget's Image Margin property defaults to 10.
        // Action argument defaults are independent of widget defaults.
        IntegerProperty imageMarginArg = new IntegerProperty("ImageMargin", "Image Margin", 0);
        imageMarginArg.setHelpText("Sets the margin between the button text and image.");
        imageMargin.addArgument(imageMarginArg);
        defs.add(imageMargin);

        ActionDefinition pressedOffset = new ActionDefinition("Set Pressed Offset", "Sets the offset amount of the text and image when the button is pressed.");
        // This argument defaults to 0, while Button's PressedOffset property defaults to 1.
        IntegerProperty pressedOffsetArg = new IntegerProperty("PressedOffset", "Offset", 0);
        pressedOffsetArg.setHelpText("Sets the offset amount of the text and image when the button is pressed.");
        pressedOffset.addArgument(pressedOffsetArg);
        defs.add(pressedOffset);

        ActionDefinition imagePosition = new ActionDefinition("Set Image Position", "Sets the position of the button image relative to the text.");
        // LeftOf is the default here, which matches the widget's Image Position property.
        EnumProperty imagePositionArg = new EnumProperty("ImagePosition", "Image Position", Common.RelativePosition.class, Common.RelativePosition.LeftOf.ordinal());
        imagePositionArg.setHelpText("Sets the position of the button images relative to the text.");
        imagePosition.addArgument(imagePositionArg);
        defs.add(imagePosition);
    }
}
