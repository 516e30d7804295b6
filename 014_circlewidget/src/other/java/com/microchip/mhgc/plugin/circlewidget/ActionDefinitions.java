package com.microchip.mhgc.plugin.circlewidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.List;

/**
 * Class to generate the action definitions for the widget
 */
public class ActionDefinitions
{

  /**
   * Static method to generate the action definitions
   *
   * @param screen    The parent screen
   * @param actionDefs The action definitions list
   */
  public static void generateActionDefinitions(Screen screen, List<ActionDefinition> actionDefs) {

    // add the origin changed definition
    ActionDefinition originDefinition = new ActionDefinition("Set Origin", "Sets the origin of the circle.");
    // The argument names OriginX, OriginY and Radius match the widget's property names, so an
    // action argument lines up with the property it sets.
    IntegerProperty xProperty = new IntegerProperty("OriginX", "X", 0);
    xProperty.setHelpText("Sets the origin X position of the circle.");
    originDefinition.addArgument(xProperty);
    IntegerProperty yProperty = new IntegerProperty("OriginY", "Y", 0);
    yProperty.setHelpText("Sets the origin Y position of the circle.");
    originDefinition.addArgument(yProperty);
    actionDefs.add(originDefinition);

    // add the radius action definition
    ActionDefinition radiusDefinition = new ActionDefinition("Set Radius", "Sets the radius of the circle.");
    // The default of 0 here is only the action's starting value; the widget's own radius defaults
    // to 50.
    IntegerProperty radiusProperty = new IntegerProperty("Radius", "Radius", 0);
    radiusProperty.setHelpText("Sets the radius of the circle.");
    radiusDefinition.addArgument(radiusProperty);
    actionDefs.add(radiusDefinition);
  }

}
