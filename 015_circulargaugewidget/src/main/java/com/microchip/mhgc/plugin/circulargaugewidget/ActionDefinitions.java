/*
 * Fills a caller-supplied list with the actions the circular gauge widget offers, one per
 * adjustable setting. Each definition gets exactly one argument with help text and is then
 * appended. The list grows by sixteen entries in a fixed order: geometry and value range, then
 * ticks, tick labels, hand and center circle. Twelve arguments are integers starting at 0 and four
 * are booleans starting at true; the result exists only in the passed list.
 */
package com.microchip.mhgc.plugin.circulargaugewidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.List;

/**
 * Action definitions for circular gauge widget
 */
public class ActionDefinitions {

    /**
     * Appends to whatever the list already holds, so calling this twice on the same list produces
     * duplicate entries; the list must be non-null and modifiable.
     */
    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> actionDefinitions) {
        // The first string is the action's name and the second its description; every later action
        // follows this same name-then-description pattern.
        ActionDefinition actDef = new ActionDefinition("Set Radius", "Sets the radius of the gauge.");
        // The property receives the same text twice and an initial value of 0; the help text set
        // next describes the argument.
        IntegerProperty actArg0 = new IntegerProperty("Radius", "Radius", 0);
        actArg0.setHelpText("Sets the radius of the arc.");
        actDef.addArgument(actArg0);
        // The definition must be appended before actDef is reassigned below, or this action would
        // be lost because nothing else refers to it.
        actionDefinitions.add(actDef);

        actDef = new ActionDefinition("Set Start Angle", "Sets the starting angle of the gauge.");
        actArg0 = new IntegerProperty("StartAngle", "StartAngle", 0);
        actArg0.setHelpText("Sets the starting angle of the arc.");
        actDef.addArgument(actArg0);
        actionDefinitions.add(actDef);

        actDef = new ActionDefinition("Set Center Angle", "Sets the center angle of the gauge.");
        actArg0 = new IntegerProperty("CenterAngle", "CenterAngle", 0);
        actArg0.setHelpText("Sets the center angle of the circular gauge.");
        actDef.addArgument(actArg0);
        actionDefinitions.add(actDef);

        // Value, start value and end value are independent integer actions; nothing here checks
        // that the value lies between the start and end values.
        actDef = new ActionDefinition("Set Value", "Sets the value of the gauge.");
        actArg0 = new IntegerProperty("Value", "Value", 0);
        actArg0.setHelpText("Sets the value of the circular arc.");
        actDef.addArgument(actArg0);
        actionDefinitions.add(actDef);

        actDef = new ActionDefinition("Set Start Value", "Sets the starting value of the gauge.");
        actArg0 = new IntegerProperty("StartValue", "StartValue", 0);
        actArg0.setHelpText("Sets the starting value of the circular gauge.");
        actDef.addArgument(actArg0);
        actionDefinitions.add(actDef);

        actDef = new ActionDefinition("Set End Value", "Sets the end value of the gauge.");
        actArg0 = new IntegerProperty("EndValue", "EndValue", 0);
        actArg0.setHelpText("Sets the end value of the circular gauge.");
        actDef.addArgument(actArg0);
        actionDefinitions.add(actDef);

        actDef = new ActionDefinition("Show/Hide Ticks", "Shows/Hides the ticks in the gauge.");
        // Visibility actions take a BooleanProperty instead of an integer, with true as the
        // initial argument value.
        BooleanProperty actArgBool0 = new BooleanProperty("TicksVisible", "TicksVisible", true);
        actArgBool0.setHelpText("Shows/Hides the ticks in the gauge.");
        actDef.addArgument(actArgBool0);
        actionDefinitions.add(actDef);

        actDef = new ActionDefinition("Set Tick Length", "Sets the length of the ticks.");
        actArg0 = new IntegerProperty("TickLength", "TickLength", 0);
        actArg0.setHelpText("Sets the length of the ticks.");
        actDef.addArgument(actArg0);
        actionDefinitions.add(actDef);

        actDef = new ActionDefinition("Set Tick Value", "Sets the value of the ticks.");
        actArg0 = new IntegerProperty("TickValue", "TickValue", 0);
        actArg0.setHelpText("Sets the value of the ticks.");
        actDef.addArgument(actArg0);
        actionDefinitions.add(actDef);

        actDef = new ActionDefinition("Show/Hide Tick Labels", "Shows/Hides the tick labels.");
        actArgBool0 = new BooleanProperty("TickLabelsVisible", "TickLabelsVisible", true);
        actArgBool0.setHelpText("Shows/Hides the ticks labels.");
        actDef.addArgument(actArgBool0);
        actionDefinitions.add(actDef);

        // The string ID is a plain integer starting at 0; it is not looked up or range-checked
        // here.
        actDef = new ActionDefinition("Set Tick Label String ID", "Sets the ID of the tick label string.");
        actArg0 = new IntegerProperty("TickLabelsStringID", "TickLabelsStringID", 0);
        actArg0.setHelpText("Sets the label string source.");
        actDef.addArgument(actArg0);
        actionDefinitions.add(actDef);

        actDef = new ActionDefinition("Show/Hide Hand", "Shows/Hides the gauge hand.");
        actArgBool0 = new BooleanProperty("HandVisible", "HandVisible", true);
        actArgBool0.setHelpText("Shows/Hides the ticks labels.");
        actDef.addArgument(actArgBool0);
        actionDefinitions.add(actDef);

        actDef = new ActionDefinition("Set Hand Radius/Length", "Sets the length of the gauge hand.");
        actArg0 = new IntegerProperty("HandRadius", "HandRadius", 0);
        actArg0.setHelpText("Sets the length of the gauge hand.");
        actDef.addArgument(actArg0);
        actionDefinitions.add(actDef);

        actDef = new ActionDefinition("Show/Hide Center Circle", "Shows/Hides the center circle.");
        actArgBool0 = new BooleanProperty("CenterCircleVisible", "CenterCircleVisible", true);
        actArgBool0.setHelpText("Shows/Hides the center circle.");
        actDef.addArgument(actArgBool0);
        actionDefinitions.add(actDef);

        actDef = new ActionDefinition("Set Center Circle Radius", "Sets the center circle radius.");
        actArg0 = new IntegerProperty("CenterCircleRadius", "CenterCircleRadius", 0);
        actArg0.setHelpText("Sets the radius of the center circle.");
        actDef.addArgument(actArg0);
        actionDefinitions.add(actDef);

        // Last of the sixteen actions; a new action needs the same create, add-argument and append
        // steps placed before the method ends.
        actDef = new ActionDefinition("Set Center Circle Thickness", "Sets the center circle thickness.");
        actArg0 = new IntegerProperty("CenterCircleThickness", "CenterCircleThickness", 0);
        actArg0.setHelpText("Sets the thickness of the center circle.");
        actDef.addArgument(actArg0);
        actionDefinitions.add(actDef);

    }

}
