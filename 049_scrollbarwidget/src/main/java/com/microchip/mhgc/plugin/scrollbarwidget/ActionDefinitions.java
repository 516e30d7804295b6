/*
 * Builds the scroll bar's action definitions and appends them to the caller's list in a fixed
 * order: orientation, maximum, extent, value, percentage, step size, then step backward and step
 * forward. Each action carries at most one typed argument property with a default and a validator.
 * The option strings and the maximum and step ranges match the properties ScrollBar creates.
 * Extent and value are bounded here by a fixed 9999, whereas ScrollBar bounds them by the widget's
 * current maximum.
 */
package com.microchip.mhgc.plugin.scrollbarwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.utils.property.basetypes.ComboProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.ArrayList;
import java.util.List;

public class ActionDefinitions {

    /**
     * Adds exactly eight ActionDefinition objects to defs, which must be non-null; nothing already
     * in the list is touched or removed.
     */
    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        ActionDefinition actionDef;
        ComboProperty combo;
        IntegerProperty iprop;

        // Set Orientation
        actionDef = new ActionDefinition("Set Orientation", "Configures the bar's orientation.");
        // The options are the Orientation constant names, so the chosen string compares directly
        // against Orientation.X.toString(), as ScrollBar and Paint do.
        List<String> orientationOptions = new ArrayList<>();
        orientationOptions.add(ScrollBar.Orientation.Vertical.toString());
        orientationOptions.add(ScrollBar.Orientation.Horizontal.toString());
        combo = new ComboProperty("Orientation", "Orientation", orientationOptions, ScrollBar.Orientation.Vertical.toString());
        combo.setHelpText("Sets the orientation of the scroll bar.");
        actionDef.addArgument(combo);
        defs.add(actionDef);

        // Set Max
        actionDef = new ActionDefinition("Set Maximum Value", "Configures the bar's maximum scroll value.");
        iprop = new IntegerProperty("Max", "Maximum", 100);
        iprop.setHelpText("Sets the maximum scroll value of the bar.");
        // A lower bound of 1 keeps the maximum non-zero, which ScrollBar.getHandleRect relies on
        // when it divides extent and value by it.
        iprop.setValidator(new IntegerProperty.IntegerValidator(1, 9999));
        actionDef.addArgument(iprop);
        defs.add(actionDef);

        // Set Extent
        actionDef = new ActionDefinition("Set Extent", "Sets the active range of the scroll handle.");
        iprop = new IntegerProperty("Extent", "Extent", 10);
        iprop.setHelpText("Sets the active range of the scroll handle.");
        // This is a fixed upper bound, unlike the widget's own extent property, whose validator
        // compares against the live maximum.
        iprop.setValidator(new IntegerProperty.IntegerValidator(1, 9999));
        actionDef.addArgument(iprop);
        defs.add(actionDef);

        // Set Value
        actionDef = new ActionDefinition("Set Value", "Sets the value of the scroll handle.");
        iprop = new IntegerProperty("Value", "Value", 0);
        iprop.setHelpText("Sets the value of the scroll handle.");
        iprop.setValidator(new IntegerProperty.IntegerValidator(0, 9999));
        actionDef.addArgument(iprop);
        defs.add(actionDef);

        // Set Value %
        actionDef = new ActionDefinition("Set Value Percentage", "Sets the value of the scroll handle using a percentage.");
        iprop = new IntegerProperty("Percent", "Percent", 0);
        iprop.setHelpText("Sets the value of the scroll handle.");
        // Bounded to 0..100 regardless of the bar's maximum, so the argument is a percentage
        // rather than a raw value.
        iprop.setValidator(new IntegerProperty.IntegerValidator(0, 100));
        actionDef.addArgument(iprop);
        defs.add(actionDef);

        // Set Step Size
        actionDef = new ActionDefinition("Set Step Size", "Sets the step size value of the scroll arrow buttons.");
        iprop = new IntegerProperty("Step", "Step", 0);
        iprop.setHelpText("Sets the step size value of the scroll arrow buttons.");
        iprop.setValidator(new IntegerProperty.IntegerValidator(1, 9999));
        actionDef.addArgument(iprop);
        defs.add(actionDef);

        // Step Backward / Step Forward
        actionDef = new ActionDefinition("Step Backward", "Steps the scroll bar backwards one step length.");
        defs.add(actionDef);
        actionDef = new ActionDefinition("Step Forward", "Steps the scroll bar forwards one step length.");
        defs.add(actionDef);

    }

}
