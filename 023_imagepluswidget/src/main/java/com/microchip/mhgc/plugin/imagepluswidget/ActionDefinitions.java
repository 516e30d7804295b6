package com.microchip.mhgc.plugin.imagepluswidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.property.ImageAssetProperty;
import com.microchip.mhgc.screen.Screen;

import java.util.List;

/**
 * An action definition model class for the image plus widget.
 *
 */
public class ActionDefinitions {
    /**
     * Adds the action definitions associated with a image plus widget
     * instance.
     *
     * @param screen
     *      The screen this action definition is created for.
     * @param defs
     *      The list of all currently defined action definitions.  This
     *      method will append the new action definitions to the given
     *      list.
     */
    public static void generateActionDefinitions(Screen screen,
            List<ActionDefinition> defs) {
        // Only one action is defined for this widget; the screen argument is not used, so every
        // image plus instance gets the same "Set Image" action.
        ActionDefinition setImage = new ActionDefinition("Set Image",
                "Sets the image to be displayed.");
        ImageAssetProperty pressImgArg = new ImageAssetProperty("Image",
                "Image", false);
        pressImgArg.setHelpText("Sets the displayed image for this widget.");
        // The argument must be attached before the definition is appended, since the list holds
        // the same object and callers may read its arguments at once.
        setImage.addArgument(pressImgArg);
        defs.add(setImage);
    }
}
