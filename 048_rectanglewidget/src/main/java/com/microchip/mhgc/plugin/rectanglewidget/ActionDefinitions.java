/*
 * Describes the one action offered for this widget, a thickness setter with one integer argument,
 * and appends it to the caller's list.
 */
package com.microchip.mhgc.plugin.rectanglewidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.List;

public class ActionDefinitions {

	public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
		ActionDefinition thickness = new ActionDefinition("Set Thickness", "Sets the thickness of the rectangle.");
		// The argument defaults to 0, while the widget's own thickness property starts at 2.
		IntegerProperty thicknessArg = new IntegerProperty("Thickness", "Thickness", 0);
		thicknessArg.setHelpText("Sets the thickness of the rectangle.");
		thickness.addArgument(thicknessArg);
		defs.add(thickness);
	}

}
