/*
 * Builds the editor's action list for the gradient widget by appending one "Set Direction" action.
 * Its single argument is a combo of four direction names defaulting to "Right", the same choices
 * the widget's own Direction property offers.
 */
package com.microchip.mhgc.plugin.gradientwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.utils.property.basetypes.ComboProperty;

import java.util.ArrayList;
import java.util.List;

public class ActionDefinitions {

    /**
     * The parent screen is not read. Each call appends one new action to the caller's list, so
     * calling it twice adds two.
     */
    static public void generateActionDefinitions(Screen parent, List<ActionDefinition> definitions) {
        ActionDefinition actionDef_SetDirection = new ActionDefinition("Set Direction", "Sets the direction of the gradient.");
            List<String> values = new ArrayList<>();
            values.add("Right");
            values.add("Down");
            values.add("Left");
            values.add("Up");
            ComboProperty argDef_Direction = new ComboProperty("Direction", "Direction", values, "Right");
            argDef_Direction.setHelpText("The direction to draw the gradient.");
            actionDef_SetDirection.addArgument(argDef_Direction);
        definitions.add(actionDef_SetDirection);
    }
}
