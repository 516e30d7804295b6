/*
 * Declares, as ActionDefinition objects, the actions a label offers, each carrying one property
 * that describes its single argument. The definitions are appended to the caller's list in a fixed
 * order: text, then horizontal, then vertical alignment.
 */
package com.microchip.mhgc.plugin.labelwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Common;
import com.microchip.utils.property.basetypes.EnumProperty;

import java.util.List;

public class ActionDefinitions {

    /**
     * Appends the label's actions to defs: set the text, and set each text alignment.
     */
    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        // Its one argument is a string asset property.
        ActionDefinition setString = new ActionDefinition("Set Text", "Sets the text for this label.");
        StringAssetProperty strArg = new StringAssetProperty("String", "String");
        strArg.setHelpText("Sets the string for this label.");
        setString.addArgument(strArg);
        defs.add(setString);

        ActionDefinition setHAlignment = new ActionDefinition("Set Horizontal Alignment", "Sets this label's horizontal alignment.");
        // The argument defaults to Left, the same default the Label widget gives its own
        // horizontal alignment.
        EnumProperty hAlignment = new EnumProperty("HAlignment", "Horizontal Alignment", Common.HAlignment.class, Common.HAlignment.Left.ordinal());
        hAlignment.setHelpText("Sets the horizontal alignment.");
        setHAlignment.addArgument(hAlignment);
        defs.add(setHAlignment);

        ActionDefinition setVAlignment = new ActionDefinition("Set Vertical Alignment", "Sets this label's vertical alignment.");
        // The argument defaults to Middle, matching the Label widget's vertical default.
        EnumProperty vAlignment = new EnumProperty("VAlignment", "Vertical Alignment", Common.VAlignment.class, Common.VAlignment.Middle.ordinal());
        vAlignment.setHelpText("Sets the vertical text alignment.");
        setVAlignment.addArgument(vAlignment);
        defs.add(setVAlignment);
    }
}
