/*
 * Builds the seven script actions a slider offers and appends them to the caller's list in a fixed
 * order. The screen argument is not read. Each action carries one typed argument whose name, label
 * and default mirror the matching Slider property, so an action's argument lines up with the
 * widget setting it changes.
 */
package com.microchip.mhgc.plugin.sliderwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.utils.property.basetypes.ComboProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.ArrayList;
import java.util.List;

public class ActionDefinitions {
    /**
     * Appends rather than replaces, so calling it twice on the same list adds every action a
     * second time.
     */
    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        ActionDefinition setOrientation = new ActionDefinition("Set Orientation", "Configures the bar's orientation.");
        List<String> values = new ArrayList<String>();
        values.add(Slider.Orientation.Vertical.toString());
        values.add(Slider.Orientation.Horizontal.toString());
        // The combo offers exactly the two Orientation names, Vertical first, and defaults to
        // Vertical, as a new Slider does.
        ComboProperty orientationArg = new ComboProperty("Orientation", "Orientation", values, Slider.Orientation.Vertical.toString());
        orientationArg.setHelpText("Sets the orientation of the slider.");
        setOrientation.addArgument(orientationArg);
        defs.add(setOrientation);

        ActionDefinition setMin = new ActionDefinition("Set Minimum Value", "Configures the slider's minimum value.");
        IntegerProperty minArg = new IntegerProperty("Min", "Minimum", 0);
        minArg.setHelpText("Sets the minimum value of the slider.");
        setMin.addArgument(minArg);
        defs.add(setMin);

        ActionDefinition setMax = new ActionDefinition("Set Maximum Value", "Configures the slider's maximum value.");
        IntegerProperty maxArg = new IntegerProperty("Max", "Maximum", 100);
        maxArg.setHelpText("Sets the maximum value of the slider.");
        setMax.addArgument(maxArg);
        defs.add(setMax);

        ActionDefinition setValue = new ActionDefinition("Set Value", "Sets the value of the slider.");
        IntegerProperty valueArg = new IntegerProperty("Value", "Value", 0);
        valueArg.setHelpText("Sets the value of the slider.");
        setValue.addArgument(valueArg);
        defs.add(setValue);

        ActionDefinition setValuePerc = new ActionDefinition("Set Value Percentage", "Sets the value of the slider using a percentage.");
        IntegerProperty percArg = new IntegerProperty("Percent", "Percent", 0);
        percArg.setHelpText("Sets the value of the slider based on a percentage.");
        // Bounds the percentage to 0 through 100 inclusive, so for example 150 fails validation;
        // the plain Set Value argument has no validator.
        percArg.setValidator(new IntegerProperty.IntegerValidator(0, 100));
        setValuePerc.addArgument(percArg);
        defs.add(setValuePerc);

        ActionDefinition setStep = new ActionDefinition("Set Grip Size", "Sets the size of the slider handle.");
        IntegerProperty stepArg = new IntegerProperty("GripSize", "Grip Size", 0);
        stepArg.setHelpText("The side of the slider handle.");
        // Accepts grip sizes from 1 to 9999 inclusive.
        stepArg.setValidator(new IntegerProperty.IntegerValidator(1, 9999));
        setStep.addArgument(stepArg);
        defs.add(setStep);

        ActionDefinition step = new ActionDefinition("Step", "Steps the slider by a value.");
        // The step amount has no validator, so a negative step is accepted as well.
        IntegerProperty valArg = new IntegerProperty("Step", "Step", 0);
        valArg.setHelpText("The value to step by.");
        step.addArgument(valArg);
        defs.add(step);
    }
}
