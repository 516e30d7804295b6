/*
 * Registers the actions a bar graph widget offers: tick styling, fill and stacking switches,
 * value-axis range and intervals, show/hide toggles, tick positions, the label string, new
 * categories and series, and data edits. A single static method appends one ActionDefinition per
 * action to the caller's list. Each action carries zero or more typed argument properties, and
 * each property gets a default value and help text. The order in which definitions are added is
 * the order they end up in the list.
 */
package com.microchip.mhgc.plugin.bargraphwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.property.SchemeProperty;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.screen.Screen;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.List;

public class ActionDefinitions {
    /**
     * Appends to defs and never clears it, so calling this twice on the same list gives every
     * action twice. A null defs fails with a NullPointerException at the first add, after only the
     * tick-length definition has been built.
     */
    static public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        ActionDefinition tickLength = new ActionDefinition("Set Tick Length", "Sets the length of the ticks.");
        // The tick length argument is an integer that starts at 5. Each block follows the same
        // steps: create the action, create its argument, set the argument's help text, attach it,
        // then add the action to defs.
        IntegerProperty tickLengthArg = new IntegerProperty("Length", "Length", 5);
        tickLengthArg.setHelpText("Sets the length of the ticks.");
        tickLength.addArgument(tickLengthArg);
        defs.add(tickLength);

        ActionDefinition fillGraphArea = new ActionDefinition("Fill Graph Area", "Fills the graph area.");
        // The fill switch defaults to true, so the action's default is to turn filling on rather
        // than off.
        BooleanProperty fillGraphAreaArg = new BooleanProperty("Fill", "Fill", true);
        fillGraphAreaArg.setHelpText("Fills the graph area.");
        fillGraphArea.addArgument(fillGraphAreaArg);
        defs.add(fillGraphArea);

        ActionDefinition stacked = new ActionDefinition("Set Stacked Bars", "Draws the bars stacked.");
        // Stacking also defaults to true. The same argument shape is used for the six Show toggles
        // below, each of which starts at true.
        BooleanProperty stackedArg = new BooleanProperty("Stacked", "Stacked", true);
        stackedArg.setHelpText("Draws the bars stacked.");
        stacked.addArgument(stackedArg);
        defs.add(stacked);

        // Value Axis
        ActionDefinition maxValue = new ActionDefinition("Set Max Value", "Sets the axis maximum value.");
        // Together with the minimum's default of 0 below, the value axis defaults span 0 to 100.
        // With the tick interval default of 10, that span holds ten intervals.
        IntegerProperty maxValueArg = new IntegerProperty("Value", "Value", 100);
        maxValueArg.setHelpText("Sets the maximum value of the axis.");
        maxValue.addArgument(maxValueArg);
        defs.add(maxValue);

        ActionDefinition minValue = new ActionDefinition("Set Min Value", "Sets the axis minimum value.");
        IntegerProperty minValueArg = new IntegerProperty("Value", "Value", 0);
        minValueArg.setHelpText("Sets the minimum value of the axis.");
        minValue.addArgument(minValueArg);
        defs.add(minValue);

        ActionDefinition tickInterval = new ActionDefinition("Set Tick Interval", "Sets the distance between ticks.");
        IntegerProperty tickIntervalArg = new IntegerProperty("Interval", "Interval", 10);
        tickIntervalArg.setHelpText("Sets the distance between ticks.");
        tickInterval.addArgument(tickIntervalArg);
        defs.add(tickInterval);

        ActionDefinition subtickInterval = new ActionDefinition("Set Subtick Interval",
                "Sets the distance between minor ticks.");
        // The subtick default of 5 is half the tick default of 10, which gives two minor steps in
        // each major one.
        IntegerProperty subtickIntervalArg = new IntegerProperty("Interval", "Interval", 5);
        subtickIntervalArg.setHelpText("Sets the distance between minor ticks.");
        subtickInterval.addArgument(subtickIntervalArg);
        defs.add(subtickInterval);

        ActionDefinition valueAxisLabelsVisible = new ActionDefinition("Show Value Axis Labels",
                "Shows/Hides the Value Axis Labels.");
        // Every Show argument in this file has the key and label "Show". They stay separate
        // because each belongs to a different action.
        BooleanProperty valueAxisLabelsVisibleArg = new BooleanProperty("Show", "Show", true);
        valueAxisLabelsVisibleArg.setHelpText("Shows/Hides the Value Axis Labels.");
        valueAxisLabelsVisible.addArgument(valueAxisLabelsVisibleArg);
        defs.add(valueAxisLabelsVisible);

        ActionDefinition valueAxisTicksVisible = new ActionDefinition("Show Value Axis Ticks",
                "Shows/Hides the Value Axis Ticks.");
        BooleanProperty valueAxisTicksVisibleArg = new BooleanProperty("Show", "Show", true);
        valueAxisTicksVisibleArg.setHelpText("Shows/Hides the Value Axis Ticks.");
        valueAxisTicksVisible.addArgument(valueAxisTicksVisibleArg);
        defs.add(valueAxisTicksVisible);

        ActionDefinition valueAxisSubticksVisible = new ActionDefinition("Show Value Axis Subticks",
                "Shows/Hides the Value Axis Minor Ticks.");
        BooleanProperty valueAxisSubticksVisibleArg = new BooleanProperty("Show", "Show", true);
        valueAxisSubticksVisibleArg.setHelpText("Shows/Hides the Value Axis Minor Ticks.");
        valueAxisSubticksVisible.addArgument(valueAxisSubticksVisibleArg);
        defs.add(valueAxisSubticksVisible);

        ActionDefinition valueGridlinesVisible = new ActionDefinition("Show Value Axis Gridlines",
                "Shows/Hides the Value Axis Gridlines.");
        BooleanProperty valueGridlinesVisibleArg = new BooleanProperty("Show", "Show", true);
        valueGridlinesVisibleArg.setHelpText("Shows/Hides the Value Axis Gridlines.");
        valueGridlinesVisible.addArgument(valueGridlinesVisibleArg);
        defs.add(valueGridlinesVisible);

        ActionDefinition valueAxisTicksPosition = new ActionDefinition("Set Value Axis Ticks Position",
                "Sets the position of the value axis ticks.");
        // The default is given as the ordinal index of Center, not the constant itself. Because
        // the index is read from the enum at run time, the default stays Center even if
        // TickPosition's constants are reordered.
        EnumProperty valueAxisTicksPositionArg = new EnumProperty("Position", "Position", BarGraphWidget.TickPosition.class,
                BarGraphWidget.TickPosition.Center.ordinal());
        valueAxisTicksPositionArg.setHelpText("Sets the position of the value axis ticks.");
        valueAxisTicksPosition.addArgument(valueAxisTicksPositionArg);
        defs.add(valueAxisTicksPosition);

        ActionDefinition valueAxisSubticksPosition = new ActionDefinition("Set Value Axis Subticks Position",
                "Sets the position of the value axis minor ticks.");
        // Built the same way as the tick position argument above, also defaulting to Center.
        EnumProperty valueAxisSubticksPositionArg = new EnumProperty("Position", "Position",
                BarGraphWidget.TickPosition.class, BarGraphWidget.TickPosition.Center.ordinal());
        valueAxisSubticksPositionArg.setHelpText("Sets the position of the value axis subticks.");
        valueAxisSubticksPosition.addArgument(valueAxisSubticksPositionArg);
        defs.add(valueAxisSubticksPosition);

        // Category Axis
        ActionDefinition categAxisLabelsVisible = new ActionDefinition("Show Category Axis Labels",
                "Shows/Hides the Category Axis Labels.");
        BooleanProperty categAxisLabelsVisibleArg = new BooleanProperty("Show", "Show", true);
        categAxisLabelsVisibleArg.setHelpText("Shows/Hides the Category Axis Labels.");
        categAxisLabelsVisible.addArgument(categAxisLabelsVisibleArg);
        defs.add(categAxisLabelsVisible);

        ActionDefinition categAxisTicksVisible = new ActionDefinition("Show Category Axis Ticks",
                "Shows/Hides the Category Axis Ticks.");
        BooleanProperty categAxisTicksVisibleArg = new BooleanProperty("Show", "Show", true);
        categAxisTicksVisibleArg.setHelpText("Shows/Hides the Category Axis Ticks.");
        categAxisTicksVisible.addArgument(categAxisTicksVisibleArg);
        defs.add(categAxisTicksVisible);

        ActionDefinition categAxisTicksPosition = new ActionDefinition("Set Category Axis Ticks Position",
                "Sets the position of the category axis ticks.");
        // The category axis has a position action only for its ticks. Unlike the value axis, it
        // has no subtick or gridline actions here.
        EnumProperty categAxisTicksPositionArg = new EnumProperty("Position", "Position", BarGraphWidget.TickPosition.class,
                BarGraphWidget.TickPosition.Center.ordinal());
        categAxisTicksPositionArg.setHelpText("Sets the position of the category axis ticks.");
        categAxisTicksPosition.addArgument(categAxisTicksPositionArg);
        defs.add(categAxisTicksPosition);

        // Labels
        ActionDefinition labelsStringID = new ActionDefinition("Set Labels String", "Sets the labels string.");
        // The string asset argument is given no default value. It has only a key, a label and help
        // text.
        StringAssetProperty stringArg = new StringAssetProperty("StringAsset", "String");
        stringArg.setHelpText("The string to use for labels.");
        labelsStringID.addArgument(stringArg);
        defs.add(labelsStringID);

        // Categories and Series
        ActionDefinition addCategory = new ActionDefinition("Add Category", "Adds a new category.");
        // This argument reuses the key "StringAsset" from the labels action. It is still a
        // separate object attached to a different action.
        StringAssetProperty categoryLabelArg = new StringAssetProperty("StringAsset", "String");
        categoryLabelArg.setHelpText("The string to label this category.");
        addCategory.addArgument(categoryLabelArg);
        defs.add(addCategory);

        ActionDefinition addSeries = new ActionDefinition("Add Series", "Adds a new series.");
        // The series action's only argument is a scheme property, and its third constructor
        // argument is true.
        SchemeProperty schemeArg = new SchemeProperty("Scheme", "Scheme", true);
        schemeArg.setHelpText("The scheme for the category.");
        addSeries.addArgument(schemeArg);
        defs.add(addSeries);

        // Data
        ActionDefinition addData = new ActionDefinition("Add Data", "Adds data to series.");
        // This object and valueArg are not rebuilt for Set Data below. The same instances become
        // its first and third arguments, so their keys, defaults and help text must suit both
        // actions.
        IntegerProperty seriesIndexArg = new IntegerProperty("SeriesIndex", "Series Index", 0);
        seriesIndexArg.setHelpText("Sets the series index of the data.");
        addData.addArgument(seriesIndexArg);
        // Both the value and the series index default to 0.
        IntegerProperty valueArg = new IntegerProperty("Value", "Value", 0);
        valueArg.setHelpText("Sets the value of the data.");
        addData.addArgument(valueArg);
        defs.add(addData);

        ActionDefinition setData = new ActionDefinition("Set Data", "Set data in series.");
        IntegerProperty categoryIndexArg = new IntegerProperty("CategoryIndex", "Category Index", 0);
        categoryIndexArg.setHelpText("Sets the index of the data in the series.");
        // Arguments keep the order of the addArgument calls: series index, then category index,
        // then value. Set Data therefore places the category index between the two shared objects.
        setData.addArgument(seriesIndexArg);
        setData.addArgument(categoryIndexArg);
        setData.addArgument(valueArg);
        defs.add(setData);

        // Delete Data is the only action here with no arguments.
        ActionDefinition deleteAllData = new ActionDefinition("Delete Data", "Deletes the graph data.");
        defs.add(deleteAllData);
    }
}
