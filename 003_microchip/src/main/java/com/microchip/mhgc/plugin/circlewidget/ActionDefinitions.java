/*
 * Builds the four runtime actions a circle widget offers, each an ActionDefinition carrying typed
 * arguments, and appends them to the caller's list in a fixed order: origin, radius, thickness,
 * filled.
 */
package com.microchip.mhgc.plugin.circlewidget;

import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;

import java.util.List;

public class ActionDefinitions {
    
    /**
     * The screen argument is not read; only defs changes, so it must be a list that accepts
     * additions, and calling twice appends a second set of the same four actions.
     */
    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs){

        ActionDefinition origin = new ActionDefinition("Set Origin", "Sets the origin of the circle.");
        // Origin is the only action with two arguments, added X then Y; all argument ids match the
        // ids of the widget's own Circle properties.
        IntegerProperty originXArg = new IntegerProperty("OriginX", "X", 0);
        originXArg.setHelpText("Sets the origin X position of the circle.");
        origin.addArgument(originXArg);
        IntegerProperty originYArg = new IntegerProperty("OriginY", "Y", 0);
        originYArg.setHelpText("Sets the origin Y position of the circle.");
        origin.addArgument(originYArg);
        defs.add(origin);
        
        ActionDefinition radius = new ActionDefinition("Set Radius", "Sets the radius of the circle.");
        IntegerProperty radiusArg = new IntegerProperty("Radius", "Radius", 0);
        radiusArg.setHelpText("Sets the radius of the circle.");
        radius.addArgument(radiusArg);
        defs.add(radius);
        
        ActionDefinition thickness = new ActionDefinition("Set Thickness", "Sets the thickness of the circle outline.");
        IntegerProperty thicknessArg = new IntegerProperty("Thickness", "Thickness", 0);
        thicknessArg.setHelpText("Sets the thickness of the circle.");
        thickness.addArgument(thicknessArg);
        defs.add(thickness); 
        
        ActionDefinition filled = new ActionDefinition("Set Filled", "Fills the circle.");
        BooleanProperty filledArg = new BooleanProperty("Filled", "Filled", false);
        filledArg.setHelpText("Fills the circle.");
        filled.addArgument(filledArg);
        defs.add(filled);
    }
}
