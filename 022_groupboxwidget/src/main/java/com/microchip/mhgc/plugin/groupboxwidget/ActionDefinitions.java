/*
 * Builds the two runtime actions a group box offers, Set Text and Set Alignment, and appends them
 * to the caller's list in that order. Each action carries one typed argument with its own help
 * text.
 */
package com.microchip.mhgc.plugin.groupboxwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Common;
import com.microchip.utils.property.basetypes.EnumProperty;

import java.util.List;

public class ActionDefinitions {
    /**
     * Appends to defs without clearing it, so entries already in the list are kept; screen is not
     * read here.
     */
    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        ActionDefinition setString = new ActionDefinition("Set Text", "Sets the text for this box.");
        StringAssetProperty strArg = new StringAssetProperty("String", "String");
        strArg.setHelpText("Sets the string for this box.");
        setString.addArgument(strArg);
        defs.add(setString);

        ActionDefinition setHAlignment = new ActionDefinition("Set Alignment", "Sets the border text horizontal alignment.");
        // The argument starts at the Center constant of Common.HAlignment, stored by its ordinal.
        EnumProperty hAlignment = new EnumProperty("HAlignment", "Alignment", Common.HAlignment.class, Common.HAlignment.Center.ordinal());
        hAlignment.setHelpText("Sets the border text horizontal alignment.");
        setHAlignment.addArgument(hAlignment);
        defs.add(setHAlignment);
    }
}
