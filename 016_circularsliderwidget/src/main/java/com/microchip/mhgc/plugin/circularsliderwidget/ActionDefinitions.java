/*
 * Builds the actions a screen can apply to a circular slider and appends them, in a fixed order,
 * to the list the caller passes in. Each of the eighteen definitions has a title, a description
 * and exactly one typed argument. Sizes, angles and values take an integer, each show/hide or
 * behaviour switch takes a boolean, and the direction takes an enum. The widget factory forwards
 * its own action request straight to the single static method here, so this method alone decides
 * which actions exist and in what order they appear.
 */
package com.microchip.mhgc.plugin.circularsliderwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.List;

/**
 * <p>
 * Call registration method to register all actions for this widget type
 * </p>
 */
public class ActionDefinitions {

    /**
     * Appends rather than replaces, so entries already in defs stay ahead of these, and calling it
     * twice on the same list adds every action twice.
     */
    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {

        // Integer arguments here default to 0 for radius, angle and value settings. These defaults
        // are written apart from the widget's own property defaults (radius 50, end value 100), so
        // changing one place does not change the other.
        ActionDefinition radius = new ActionDefinition("Set Radius", "Sets the radius of the slider.");
        // No Validator is set on any argument in this method, unlike several of the matching
        // widget properties.
        IntegerProperty radiusArg = new IntegerProperty("Radius", "Radius", 0);
        radiusArg.setHelpText("Sets the radius of the slider.");
        radius.addArgument(radiusArg);
        defs.add(radius);

        ActionDefinition startAngle = new ActionDefinition("Set Start Angle", "Sets the starting angle of the slider.");
        IntegerProperty startAngleArg = new IntegerProperty("StartAngle", "StartAngle", 0);
        startAngleArg.setHelpText("Sets the starting angle of the slider.");
        startAngle.addArgument(startAngleArg);
        defs.add(startAngle);

        ActionDefinition value = new ActionDefinition("Set Value", "Sets the value of the slider.");
        IntegerProperty valueArg = new IntegerProperty("Value", "Value", 0);
        valueArg.setHelpText("Sets the value of the slider.");
        value.addArgument(valueArg);
        defs.add(value);

        ActionDefinition startValue = new ActionDefinition("Set Start Value", "Sets the start value of the slider.");
        IntegerProperty startValueArg = new IntegerProperty("StartValue", "StartValue", 0);
        startValueArg.setHelpText("Sets the value of the slider.");
        startValue.addArgument(startValueArg);
        defs.add(startValue);
        
        ActionDefinition endValue = new ActionDefinition("Set End Value", "Sets the end value of the slider.");
        IntegerProperty endValueArg = new IntegerProperty("EndValue", "EndValue", 0);
        endValueArg.setHelpText("Sets the end value of the slider.");
        endValue.addArgument(endValueArg);
        defs.add(endValue);

        // Every boolean argument in this method defaults to true, the same default the widget
        // gives its matching show, round-edge and sticky-button properties.
        ActionDefinition roundEdges = new ActionDefinition("Set Round Edges", "Sets use of rounded edges for the slider active area.");
        BooleanProperty roundEdgesArg = new BooleanProperty("RoundEdges", "RoundEdges", true);
        roundEdgesArg.setHelpText("Sets use of rounded edges for the slider active area.");
        roundEdges.addArgument(roundEdgesArg);
       
        defs.add(roundEdges);

        // The boolean argument controls whether the button stops at the start and end values
        // instead of wrapping past them.
        ActionDefinition snapToMinMaxValue = new ActionDefinition("Set Sticky Button", "Button sticks to start/end value");
        BooleanProperty snapToMinMaxValueArg = new BooleanProperty("SnapToMinMaxValueArg", "SnapToMinMaxValueArg", true);
        snapToMinMaxValueArg.setHelpText("Button sticks to start/end value.");
        snapToMinMaxValue.addArgument(snapToMinMaxValueArg);
       
        defs.add(snapToMinMaxValue);

        
        ActionDefinition direction = new ActionDefinition("Set Direction", "Sets slider direction");
        // The default is passed as an ordinal: CounterClockwise is 0, so reordering the Direction
        // constants changes which direction each index means.
        EnumProperty directionArg = new EnumProperty("Direction", "Direction", CircularSliderWidget.Direction.class, CircularSliderWidget.Direction.CounterClockwise.ordinal());
        directionArg.setHelpText("Sets the direction of the slider.");
        direction.addArgument(directionArg);
        defs.add(direction);
        
        ActionDefinition outsideBorderArcVisible = new ActionDefinition("Show/Hide Outside Border", "Shows/Hides the outside border");
        BooleanProperty outsideBorderArcVisibleArg = new BooleanProperty("OutsideBorderArcVisible", "OutsideBorderArcVisible", true);
        outsideBorderArcVisibleArg.setHelpText("Shows/Hides the outside border.");
        outsideBorderArcVisible.addArgument(outsideBorderArcVisibleArg);
       
        defs.add(outsideBorderArcVisible);

        // Thickness defaults here mirror the widget property defaults: outside and inside border
        // 5, active area 30, button radius 15, button thickness 3. Those defaults satisfy the
        // widget validators. For radius 50, the active area may be at most 50 - 5 = 45 and the
        // inside border at most 50 - 5 - 30 = 15.
        ActionDefinition outsideBorderArcThickness = new ActionDefinition("Set Outside Border Thickness", "Sets the Outside Border Thickness");
        IntegerProperty outsideBorderArcThicknessArg = new IntegerProperty("OutsideBorderArcThickness", "OutsideBorderArcThickness", 5);
        outsideBorderArcThicknessArg.setHelpText("Set the Outside Border Radius.");
        outsideBorderArcThickness.addArgument(outsideBorderArcThicknessArg);
        defs.add(outsideBorderArcThickness);

        ActionDefinition insideBorderArcVisible = new ActionDefinition("Show/Hide Inside Border", "Shows/Hides the inside border");
        BooleanProperty insideBorderArcVisibleArg = new BooleanProperty("InsideBorderArcVisible", "InsideBorderArcVisible", true);
        insideBorderArcVisibleArg.setHelpText("Shows/Hides the inside border.");
        insideBorderArcVisible.addArgument(insideBorderArcVisibleArg);

        defs.add(insideBorderArcVisible);

        ActionDefinition insideBorderArcThickness = new ActionDefinition("Set Inside Border Thickness", "Sets the Inside Border Thickness");
        IntegerProperty insideBorderArcThicknessArg = new IntegerProperty("InsideBorderArcThickness", "InsideBorderArcThickness", 5);
        insideBorderArcThicknessArg.setHelpText("Set the Inside Border Radius.");
        insideBorderArcThickness.addArgument(insideBorderArcThicknessArg);
        
        defs.add(insideBorderArcThickness);

        // Active and inactive areas are toggled by separate actions, but only the active area has
        // a thickness action; no action here sets the inactive area's size.
        ActionDefinition activeArcVisible = new ActionDefinition("Show/Hide Active Arc Area", "Shows/Hides the active arc area");
        BooleanProperty activeArcVisibleArg = new BooleanProperty("ActiveArcVisible", "ActiveArcVisible", true);
        activeArcVisibleArg.setHelpText("Shows/Hides the active arc area.");
        activeArcVisible.addArgument(activeArcVisibleArg);
        defs.add(activeArcVisible);

        ActionDefinition activeArcThickness = new ActionDefinition("Set Active Arc Area Thickness", "Sets the Active Arc Area Thickness");
        IntegerProperty activeArcThicknessArg = new IntegerProperty("ActiveArcThickness", "ActiveArcThickness", 30);
        activeArcThicknessArg.setHelpText("Set Active Arc Area Thickness.");
        activeArcThickness.addArgument(activeArcThicknessArg);
        defs.add(activeArcThickness);

        ActionDefinition inActiveArcVisible = new ActionDefinition("Show/Hide Inactive Arc Area", "Shows/Hides the inactive arc area");
        BooleanProperty inActiveArcVisibleArg = new BooleanProperty("InactiveArcVisible", "InactiveArcVisible", true);
        inActiveArcVisibleArg.setHelpText("Shows/Hides the inactive arc area.");
        inActiveArcVisible.addArgument(inActiveArcVisibleArg);
        defs.add(inActiveArcVisible);

        // The three button actions come last and cover visibility, radius and thickness; the
        // button's scheme and the touch-on-button-only switch have no action in this list.
        ActionDefinition circularButtonVisible = new ActionDefinition("Show/Hide Circular Button", "Shows/Hides the circular button");
        BooleanProperty circularButtonVisibleArg = new BooleanProperty("CircularButtonVisible", "CircularButtonVisible", true);
        circularButtonVisibleArg.setHelpText("Shows/Hides the circular button.");
        circularButtonVisible.addArgument(circularButtonVisibleArg);
        defs.add(circularButtonVisible);

        ActionDefinition circularButtonRadius = new ActionDefinition("Set Circular Button Radius", "Sets the Outside Border Radius");
        IntegerProperty circularButtonRadiusArg = new IntegerProperty("CircularButtonRadius", "CircularButtonRadius", 15);
        circularButtonRadiusArg.setHelpText("Set the Circular Button Radius.");
        circularButtonRadius.addArgument(circularButtonRadiusArg);
        defs.add(circularButtonRadius);

        ActionDefinition circularButtonThickness = new ActionDefinition("Set Circular Button Thickness", "Sets the Circular Button Thickness");
        IntegerProperty circularButtonThicknessArg = new IntegerProperty("CircularButtonThickness", "CircularButtonThickness", 3);
        circularButtonThicknessArg.setHelpText("Set the Outside Border Radius.");
        circularButtonThickness.addArgument(circularButtonThicknessArg);
        defs.add(circularButtonThickness);
    }
}
