/*
 * Builds the set of actions a line graph widget offers, by appending a fixed sequence of action
 * definitions to a list the caller supplies. Each definition gets zero or more typed arguments,
 * such as integer, boolean, enum, string asset or scheme. Each argument has a key, a label,
 * usually a starting value, and help text. The list is changed in place and nothing is returned,
 * so new entries land after anything the caller already put there. Some argument objects are
 * created once and handed to several definitions instead of being rebuilt.
 */
package com.microchip.mhgc.plugin.linegraphwidget;

import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.property.SchemeProperty;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.screen.Screen;

import java.util.List;

/**
 * Has no fields or state; it only groups the static generator that the widget factory calls.
 */
public class ActionDefinitions {

  /**
   * Appends 27 definitions in the order written here, from Set Tick Length through Delete Data,
   * and adds each definition's arguments in the order they are listed. defs must not be null,
   * since add is called on it directly.
   */
  public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs){

    ActionDefinition tickLength = new ActionDefinition("Set Tick Length", "Sets the length of the ticks.");
    // The trailing constructor value is the argument's starting value, here a length of 5.
    IntegerProperty tickLengthArg = new IntegerProperty("Length", "Length", 5);
    tickLengthArg.setHelpText("Sets the length of the ticks.");
    tickLength.addArgument(tickLengthArg);
    defs.add(tickLength);

    ActionDefinition fillGraphArea = new ActionDefinition("Fill Graph Area", "Fills the graph area.");
    BooleanProperty fillGraphAreaArg = new BooleanProperty("Fill", "Fill", true);
    fillGraphAreaArg.setHelpText("Fills the graph area.");
    fillGraphArea.addArgument(fillGraphAreaArg);
    defs.add(fillGraphArea);

    ActionDefinition fillSeriesArea = new ActionDefinition("Fill Series Area", "Fills the series data area.");
    // Its key, FillSeries, differs from its label, Fill, whereas the Fill Graph Area argument uses
    // Fill for both.
    BooleanProperty fillSeriesAreaArg = new BooleanProperty("FillSeries", "Fill", true);
    fillSeriesAreaArg.setHelpText("Fills the series data area.");
    fillSeriesArea.addArgument(fillSeriesAreaArg);
    defs.add(fillSeriesArea);

    ActionDefinition stacked = new ActionDefinition("Set Stacked Points", "Draws the points stacked.");
    BooleanProperty stackedArg = new BooleanProperty("Stacked", "Stacked", true);
    stackedArg.setHelpText("Draws the points stacked.");
    stacked.addArgument(stackedArg);
    defs.add(stacked);

    ActionDefinition maxValue = new ActionDefinition("Set Max Value", "Sets the axis maximum value.");
    // Together with the Set Min Value default of 0, the starting values give an axis range of 0 to
    // 100.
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
    // The default tick interval of 10 is twice the default subtick interval of 5 set below.
    IntegerProperty tickIntervalArg = new IntegerProperty("Interval", "Interval", 10);
    tickIntervalArg.setHelpText("Sets the distance between ticks.");
    tickInterval.addArgument(tickIntervalArg);
    defs.add(tickInterval);

    ActionDefinition subtickInterval = new ActionDefinition("Set Subtick Interval", "Sets the distance between minor ticks.");
    IntegerProperty subtickIntervalArg = new IntegerProperty("Interval", "Interval", 5);
    subtickIntervalArg.setHelpText("Sets the distance between minor ticks.");
    subtickInterval.addArgument(subtickIntervalArg);
    defs.add(subtickInterval);

    ActionDefinition valueAxisLabelsVisible = new ActionDefinition("Show Value Axis Labels", "Shows/Hides the Value Axis Labels.");
    BooleanProperty valueAxisLabelsVisibleArg = new BooleanProperty("Show","Show", true);
    valueAxisLabelsVisibleArg.setHelpText("Shows/Hides the Value Axis Labels.");
    valueAxisLabelsVisible.addArgument(valueAxisLabelsVisibleArg);
    defs.add(valueAxisLabelsVisible);

    ActionDefinition valueAxisTicksVisible = new ActionDefinition("Show Value Axis Ticks", "Shows/Hides the Value Axis Ticks.");
    BooleanProperty valueAxisTicksVisibleArg = new BooleanProperty("Show","Show", true);
    valueAxisTicksVisibleArg.setHelpText("Shows/Hides the Value Axis Ticks.");
    valueAxisTicksVisible.addArgument(valueAxisTicksVisibleArg);
    defs.add(valueAxisTicksVisible);

    ActionDefinition valueAxisSubticksVisible = new ActionDefinition("Show Value Axis Subticks", "Shows/Hides the Value Axis Minor Ticks.");
    BooleanProperty valueAxisSubticksVisibleArg = new BooleanProperty("Show","Show", true);
    valueAxisSubticksVisibleArg.setHelpText("Shows/Hides the Value Axis Minor Ticks.");
    valueAxisSubticksVisible.addArgument(valueAxisSubticksVisibleArg);
    defs.add(valueAxisSubticksVisible);

    ActionDefinition valueGridlinesVisible = new ActionDefinition("Show Value Axis Gridlines", "Shows/Hides the Value Axis Gridlines.");
    BooleanProperty valueGridlinesVisibleArg = new BooleanProperty("Show","Show", true);
    valueGridlinesVisibleArg.setHelpText("Shows/Hides the Value Axis Gridlines.");
    valueGridlinesVisible.addArgument(valueGridlinesVisibleArg);
    defs.add(valueGridlinesVisible);

    ActionDefinition valueAxisTicksPosition = new ActionDefinition("Set Value Axis Ticks Position", "Sets the position of the value axis ticks.");
    // The default is given as Center's ordinal, an int position within TickPosition's constants,
    // together with the enum class, rather than as the constant itself.
    EnumProperty valueAxisTicksPositionArg = new EnumProperty("Position", "Position", LineGraphWidget.TickPosition.class, LineGraphWidget.TickPosition.Center.ordinal());
    valueAxisTicksPositionArg.setHelpText("Sets the position of the value axis ticks.");
    valueAxisTicksPosition.addArgument(valueAxisTicksPositionArg);
    defs.add(valueAxisTicksPosition);

    ActionDefinition valueAxisSubticksPosition = new ActionDefinition("Set Value Axis Subticks Position", "Sets the position of the value axis minor ticks.");
    // This is a separate EnumProperty from the ticks-position one above, although it has the same
    // key, label, enum class and default.
    EnumProperty valueAxisSubticksPositionArg = new EnumProperty("Position", "Position", LineGraphWidget.TickPosition.class, LineGraphWidget.TickPosition.Center.ordinal());
    valueAxisSubticksPositionArg.setHelpText("Sets the position of the value axis subticks.");
    valueAxisSubticksPosition.addArgument(valueAxisSubticksPositionArg);
    defs.add(valueAxisSubticksPosition);

    ActionDefinition categAxisLabelsVisible = new ActionDefinition("Show Category Axis Labels", "Shows/Hides the Category Axis Labels.");
    BooleanProperty categAxisLabelsVisibleArg = new BooleanProperty("Show","Show", true);
    categAxisLabelsVisibleArg.setHelpText("Shows/Hides the Category Axis Labels.");
    categAxisLabelsVisible.addArgument(categAxisLabelsVisibleArg);
    defs.add(categAxisLabelsVisible);

    ActionDefinition categAxisTicksVisible = new ActionDefinition("Show Category Axis Ticks", "Shows/Hides the Category Axis Ticks.");
    BooleanProperty categAxisTicksVisibleArg = new BooleanProperty("Show","Show", true);
    categAxisTicksVisibleArg.setHelpText("Shows/Hides the Category Axis Ticks.");
    categAxisTicksVisible.addArgument(categAxisTicksVisibleArg);
    defs.add(categAxisTicksVisible);

    ActionDefinition categAxisTicksPosition = new ActionDefinition("Set Category Axis Ticks Position", "Sets the position of the category axis ticks.");
    // The category axis gets only a ticks position action, with no subticks counterpart like the
    // value axis has.
    EnumProperty categAxisTicksPositionArg = new EnumProperty("Position", "Position", LineGraphWidget.TickPosition.class, LineGraphWidget.TickPosition.Center.ordinal());
    categAxisTicksPositionArg.setHelpText("Sets the position of the category axis ticks.");
    categAxisTicksPosition.addArgument(categAxisTicksPositionArg);
    defs.add(categAxisTicksPosition);

    ActionDefinition labelsStringID = new ActionDefinition("Set Labels String", "Sets the labels string.");
    // StringAssetProperty is built with a key and label only, with no starting value passed,
    // unlike the integer and boolean arguments.
    StringAssetProperty stringArg = new StringAssetProperty("StringAsset", "String");
    stringArg.setHelpText("The string to use for labels.");
    labelsStringID.addArgument(stringArg);
    defs.add(labelsStringID);

    ActionDefinition addCategory = new ActionDefinition("Add Category", "Adds a new category.");
    // Uses the same key and label as the Set Labels String argument but is a distinct object.
    StringAssetProperty categoryLabelArg = new StringAssetProperty("StringAsset", "String");
    categoryLabelArg.setHelpText("The string to label this category.");
    addCategory.addArgument(categoryLabelArg);
    defs.add(addCategory);

    ActionDefinition addSeries = new ActionDefinition("Add Series", "Adds a new series.");
    // Add Series takes only a scheme argument. Its data is supplied afterwards through Add Data,
    // which picks the series by index.
    SchemeProperty schemeArg = new SchemeProperty("Scheme", "Scheme", true);
    schemeArg.setHelpText("The scheme for the category.");
    addSeries.addArgument(schemeArg);
    defs.add(addSeries);

    ActionDefinition addData = new ActionDefinition("Add Data", "Adds data to series.");
    // This object, and valueArg below, is created once and then passed again to Set Data and to
    // the four Set Series actions, so those definitions all receive this same instance.
    IntegerProperty seriesIndexArg = new IntegerProperty("SeriesIndex", "Series Index", 0);
    seriesIndexArg.setHelpText("Sets the series index of the data.");
    addData.addArgument(seriesIndexArg);
    // Starts at 0, and is the same object Set Data later receives as its third argument.
    IntegerProperty valueArg = new IntegerProperty("Value", "Value", 0);
    valueArg.setHelpText("Sets the value of the data.");
    addData.addArgument(valueArg);
    defs.add(addData);

    ActionDefinition setData = new ActionDefinition("Set Data", "Set data in series.");
    IntegerProperty categoryIndexArg = new IntegerProperty("CategoryIndex", "Category Index", 0);
    categoryIndexArg.setHelpText("Sets the index of the data in the series.");
    // Set Data's arguments end up ordered series index, category index, value. The first and last
    // are the Add Data objects, so they keep the help text and 0 defaults set above.
    setData.addArgument(seriesIndexArg);
    setData.addArgument(categoryIndexArg);
    setData.addArgument(valueArg);
    defs.add(setData);

    ActionDefinition setSeriesPointType = new ActionDefinition("Set Series Point Type", "Sets the series point type.");
    // The point type defaults to Circle, again passed as its ordinal within DataPointType.
    EnumProperty typeArg = new EnumProperty("PointType", "Type", LineGraphWidget.DataPointType.class, LineGraphWidget.DataPointType.Circle.ordinal());
    typeArg.setHelpText("Sets the value of the data.");
    setSeriesPointType.addArgument(seriesIndexArg);
    setSeriesPointType.addArgument(typeArg);
    defs.add(setSeriesPointType);

    ActionDefinition setSeriesPointSize = new ActionDefinition("Set Series Point Size", "Sets the series point Size.");
    // The point size starts at 0, unlike the other integer arguments, which mostly have nonzero
    // defaults.
    IntegerProperty pointSizeArg = new IntegerProperty("PointSize", "Size", 0);
    pointSizeArg.setHelpText("Sets the series point size.");
    setSeriesPointSize.addArgument(seriesIndexArg);
    setSeriesPointSize.addArgument(pointSizeArg);
    defs.add(setSeriesPointSize);

    ActionDefinition setSeriesFillPoints = new ActionDefinition("Set Series Fill Points", "Fills the series points.");
    BooleanProperty fillPointsArg = new BooleanProperty("FillPoints", "Fill", true);
    fillPointsArg.setHelpText("Fills the series points.");
    // Each Set Series action receives seriesIndexArg first and its own setting second.
    setSeriesFillPoints.addArgument(seriesIndexArg);
    setSeriesFillPoints.addArgument(fillPointsArg);
    defs.add(setSeriesFillPoints);

    ActionDefinition setSeriesDrawLines = new ActionDefinition("Set Series Lines Visible", "Draws lines between points.");
    BooleanProperty drawLinesArg = new BooleanProperty("DrawLines", "Draw", true);
    drawLinesArg.setHelpText("Draws lines between points.");
    setSeriesDrawLines.addArgument(seriesIndexArg);
    setSeriesDrawLines.addArgument(drawLinesArg);
    defs.add(setSeriesDrawLines);

    // Delete Data is the only definition added with no arguments.
    ActionDefinition deleteAllData = new ActionDefinition("Delete Data", "Deletes the graph data.");
    defs.add(deleteAllData);
  }
}
