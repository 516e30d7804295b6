/*
 * Builds the two actions this line widget offers, one moving the start point and one moving the
 * end point, and appends them to the caller's list. Each action carries an X and a Y integer
 * argument that defaults to 0, and its keys are the same strings as the widget's own point
 * property keys.
 */
package com.microchip.mhgc.plugin.linewidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.List;

public class ActionDefinitions
{
	public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs)
	{
		ActionDefinition point1 = new ActionDefinition("Set Start Point Position", "Sets the position of the start point.");
		IntegerProperty p1x = new IntegerProperty("P1X", "X", 0);
		p1x.setHelpText("Sets the X position of the point.");
		point1.addArgument(p1x);
		IntegerProperty p1y = new IntegerProperty("P1Y", "Y", 0);
		p1y.setHelpText("Sets the Y position of the point.");
		point1.addArgument(p1y);
		// The list is only appended to, so the start point action lands after whatever entries the
		// caller already put in it.
		defs.add(point1);
		
		ActionDefinition point2 = new ActionDefinition("Set End Point Position", "Sets the position of the end point.");
		IntegerProperty p2x = new IntegerProperty("P2X", "X", 0);
		p2x.setHelpText("Sets the X position of the point.");
		point2.addArgument(p2x);
		IntegerProperty p2y = new IntegerProperty("P2Y", "Y", 0);
		p2y.setHelpText("Sets the Y position of the point.");
		point2.addArgument(p2y);
		defs.add(point2);
	}
}
