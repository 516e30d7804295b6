/*
 * Builds the editor actions an arc widget exposes: six action definitions, each with typed
 * arguments and help text, appended in a fixed order to the caller's list.
 * Factory.generateActionDefinitions forwards here, so this order is the order the actions appear
 * in the list. The argument names Radius, StartAngle, CenterAngle, Thickness and RoundEdge match
 * the property names ArcWidget registers.
 */
package com.microchip.mhgc.plugin.arcwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.List;

public class ActionDefinitions {

    /**
     * Appends to defs without clearing it, so any definitions already in the list stay ahead of
     * these six; defs must be non-null and mutable.
     */
    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {

        // The origin action is the only one with two arguments, X then Y, both defaulting to 0.
        ActionDefinition origin = new ActionDefinition("Set Origin", "Sets the origin of the arc.");

        IntegerProperty originXArg = new IntegerProperty("OriginX", "X", 0);
        originXArg.setHelpText("Sets the origin X position of the arc.");
        origin.addArgument(originXArg);

        IntegerProperty originYArg = new IntegerProperty("OriginY", "Y", 0);
        originYArg.setHelpText("Sets the origin Y position of the arc.");
        origin.addArgument(originYArg);

        defs.add(origin);

        ActionDefinition radius = new ActionDefinition("Set Radius", "Sets the radius of the arc.");

        IntegerProperty radiusArg = new IntegerProperty("Radius", "Radius", 0);
        radiusArg.setHelpText("Sets the radius of the arc.");
        radius.addArgument(radiusArg);

        defs.add(radius);

        ActionDefinition startAngle = new ActionDefinition("Set Start Angle", "Sets the starting angle of the arc.");

        IntegerProperty startAngleArg = new IntegerProperty("StartAngle", "StartAngle", 0);
        startAngleArg.setHelpText("Sets the starting angle of the arc.");
        startAngle.addArgument(startAngleArg);

        defs.add(startAngle);

        // Paint uses the center angle as the sweep added to the start angle; here it defaults to
        // 0, unlike the widget property's default of 135.
        ActionDefinition centerAngle = new ActionDefinition("Set Center Angle", "Sets the center angle of the arc.");

        IntegerProperty centerAngleArg = new IntegerProperty("CenterAngle", "CenterAngle", 0);
        centerAngleArg.setHelpText("Sets the center angle of the arc.");
        centerAngle.addArgument(centerAngleArg);

        defs.add(centerAngle);
        
        ActionDefinition thickness = new ActionDefinition("Set Thickness", "Sets the thickness of the arc.");

        IntegerProperty thicknessArg = new IntegerProperty("Thickness", "Thickness", 0);
        thicknessArg.setHelpText("Sets the thickness of the arc.");
        thickness.addArgument(thicknessArg);

        defs.add(thickness);
        
        // Round edge is the only boolean argument and defaults to false, as the widget property
        // does.
        ActionDefinition roundEdge = new ActionDefinition("Set Round Edge", "Draws arc with round edges.");

        BooleanProperty roundEdgeArg = new BooleanProperty("RoundEdge", "Round Edge", false);
        roundEdgeArg.setHelpText("Draws arc with round edges.");
        roundEdge.addArgument(roundEdgeArg);

        defs.add(roundEdge);
    }
}
