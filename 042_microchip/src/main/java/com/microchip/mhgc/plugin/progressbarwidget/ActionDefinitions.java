/*
 * Defines the two actions a progress bar offers, each an ActionDefinition with one typed argument,
 * and appends them to the caller's list. Factory forwards its own generateActionDefinitions call
 * here.
 */
package com.microchip.mhgc.plugin.progressbarwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.List;

public class ActionDefinitions {
  public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {

    ActionDefinition setDirection = new ActionDefinition("Set Direction", "Sets the flow direction of the progress bar.");
    // The direction argument defaults to Left, while a new ProgressBar's own Direction property
    // defaults to Right.
    EnumProperty dirARg = new EnumProperty("Direction", "Direction", ProgressBar.Direction.class, ProgressBar.Direction.Left.ordinal());
    dirARg.setHelpText("The desired direction of the progress bar.");
    setDirection.addArgument(dirARg);
    defs.add(setDirection);
    
    ActionDefinition setValue = new ActionDefinition("Set Value", "Sets the progress value of this progress bar.");
    IntegerProperty valueArg = new IntegerProperty("Value", "Value", 0);
    valueArg.setHelpText("The desired progress value.");
    // This is the same 0 to 100 range as the widget's Value property, because Paint reads the
    // value as a percentage.
    valueArg.setValidator(new IntegerProperty.IntegerValidator(0,100));
    setValue.addArgument(valueArg);
    defs.add(setValue);
    
  }
}
