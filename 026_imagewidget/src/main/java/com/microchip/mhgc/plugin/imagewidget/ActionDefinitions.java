/*
 * Builds the three actions an image widget offers (set image, set horizontal alignment, set
 * vertical alignment) and appends them to the caller's list in that order. Each definition carries
 * one typed argument property with help text. Factory forwards its own generateActionDefinitions
 * call straight here, so the screen argument is passed through but not read.
 */
package com.microchip.mhgc.plugin.imagewidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.property.ImageAssetProperty;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Common;
import com.microchip.utils.property.basetypes.EnumProperty;

import java.util.List;

public class ActionDefinitions
{
    // Generate action definitions for a widget

    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs)
    {
        // Set Image

        ActionDefinition ad = new ActionDefinition("Set Image", "Sets the image to be displayed.");
        ImageAssetProperty imgArg = new ImageAssetProperty("Image", "Image", false);
        imgArg.setHelpText("Sets the displayed image for this widget.");
        ad.addArgument(imgArg);
        // The single variable ad is reassigned for each action, but each object is added to defs
        // before reassignment, so the list receives three distinct definitions.
        defs.add(ad);

        // Set Horizontal Alignment

        ad = new ActionDefinition("Set Horizontal Alignment", "Sets the image horizontal alignment.");
        // The default argument is the Center ordinal, the same default the widget's own HAlignment
        // property uses, so it depends on the declaration order of Common.HAlignment.
        EnumProperty hAlignment = new EnumProperty(
                    "HAlignment", "Horizontal Alignment", Common.HAlignment.class, Common.HAlignment.Center.ordinal());
        hAlignment.setHelpText("Sets the horizontal alignment.");
        ad.addArgument(hAlignment);
        defs.add(ad);

        // Set Vertical Alignment

        ad = new ActionDefinition("Set Vertical Alignment", "Sets the image vertical alignment.");
        // Defaults to the Middle ordinal, matching the widget's own VAlignment property.
        EnumProperty vAlignment = new EnumProperty(
                    "VAlignment", "Vertical Alignment", Common.VAlignment.class, Common.VAlignment.Middle.ordinal());
        vAlignment.setHelpText("Sets the vertical text alignment.");
        ad.addArgument(vAlignment);
        defs.add(ad);
    }
}
