/*
 * Turns line-graph actions from the UI model into lines of C source that call laLineGraphWidget_*
 * functions, and also supplies the widget's type string and new widget instances.
 * generateActionCode switches on the action name and reads the named arguments from the action.
 * For each case it writes a descriptive comment through Widget.generateActionCommentCode, gets the
 * target variable name from Widget.generateVariableNameCode, and then appends one or two call
 * lines to the entry it returns. Action names it does not recognise go to
 * Widget.generateActionCode, and that method's entry is returned instead. Argument text is pasted
 * into the C lines as given, except for booleans, positions and point types, which are mapped to
 * named constants.
 */
package com.microchip.libaria.plugin.linegraphwidget;

import com.microchip.libaria.model.ActionTemplate;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.libaria.object.ObjectFactory;

import java.util.Set;

/**
 * Extends ObjectFactory for the line graph. It pairs the type string with LineGraphWidget
 * instances and overrides code generation so that the line-graph actions produce their own C
 * calls.
 */
public class Factory extends ObjectFactory {

    /**
     * Returns a fixed type string that matches the LineGraphWidget class name.
     */
    public String getType() {
        return "LineGraphWidget";
    }

    /**
     * Returns a new LineGraphWidget on each call, so no two callers share an instance.
     */
    public Widget createObject() {
        return new LineGraphWidget();
    }

    /**
     * Every handled case follows the same order: comment line, then variable-name code, then the
     * call. generateVariableNameCode receives ret, so any lines it writes end up between the
     * comment and the call that uses the variable. The localVariables and model parameters are
     * used only on the default path. A null actionName makes the string switch throw a
     * NullPointerException.
     */
    @Override
    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history) {
        // Collects the generated lines for every handled action. Nothing is added to it before the
        // switch, so it is still empty if control reaches the default branch.
        CodeDatabase.ActionEntry ret = new CodeDatabase.ActionEntry();
        // Every case overwrites this value with the result of generateVariableNameCode before
        // using it, so the literal "widget" never reaches the output.
        String widgetVarName = "widget";

        // Shared by the single-argument cases. Cases with two or three arguments declare their own
        // locals instead.
        String arg;
        switch (action.actionName) {
            case "Set Tick Length":
                // arguments
                //  [Length]
                Widget.generateActionCommentCode(action, ret.code);
                // Length is inserted into the C line as given, with no numeric check. For example,
                // with variable w and Length "4" the line is
                // laLineGraphWidget_SetTickLength((laLineGraphWidget*)w, 4);
                arg = action.arguments.getFirstChildByName("Length").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                ret.code.add("laLineGraphWidget_SetTickLength((laLineGraphWidget*)" + widgetVarName + ", " + arg + ");");
                break;
            case "Fill Graph Area":
                // arguments
                //  [Fill]
                Widget.generateActionCommentCode(action, ret.code);
                arg = action.arguments.getFirstChildByName("Fill").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // The test is the case-sensitive equals("true"), so "TRUE", "1" or an empty string
                // all produce LA_FALSE. A null Fill value throws a NullPointerException here.
                if (arg.equals("true")) {
                    ret.code.add("laLineGraphWidget_SetFillGraphArea((laLineGraphWidget*)" + widgetVarName + ", LA_TRUE );");
                } else {
                    ret.code.add("laLineGraphWidget_SetFillGraphArea((laLineGraphWidget*)" + widgetVarName + ", LA_FALSE );");
                }
                break;
            case "Fill Series Area":
                // arguments
                //  [FillSeries]
                Widget.generateActionCommentCode(action, ret.code);
                arg = action.arguments.getFirstChildByName("FillSeries").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // Uses the same strict "true" test as Fill Graph Area, so any other text produces
                // LA_FALSE.
                if (arg.equals("true")) {
                    ret.code.add("laLineGraphWidget_SetFillSeriesArea((laLineGraphWidget*)" + widgetVarName + ", LA_TRUE );");
                } else {
                    ret.code.add("laLineGraphWidget_SetFillSeriesArea((laLineGraphWidget*)" + widgetVarName + ", LA_FALSE );");
                }
                break;
            case "Set Stacked Points":
                // arguments
                //  [Stacked]
                Widget.generateActionCommentCode(action, ret.code);
                arg = action.arguments.getFirstChildByName("Stacked").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // Stacked uses the same strict "true" test. Anything else, including "yes", emits
                // LA_FALSE.
                if (arg.equals("true")) {
                    ret.code.add("laLineGraphWidget_SetStacked((laLineGraphWidget*)" + widgetVarName + ", LA_TRUE );");
                } else {
                    ret.code.add("laLineGraphWidget_SetStacked((laLineGraphWidget*)" + widgetVarName + ", LA_FALSE );");
                }
                break;
            case "Set Max Value":
                // arguments
                //  [Value]
                Widget.generateActionCommentCode(action, ret.code);
                // The value is pasted unchanged into the C call, so it must already be a valid C
                // expression such as "100".
                arg = action.arguments.getFirstChildByName("Value").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // The literal 0 is the value-axis index. Only that axis is ever targeted by the
                // value-axis calls.
                ret.code.add("laLineGraphWidget_SetMaxValue((laLineGraphWidget*)" + widgetVarName + ", 0, " + arg + ");");
                break;
            case "Set Min Value":
                // arguments
                //  [Value]
                Widget.generateActionCommentCode(action, ret.code);
                arg = action.arguments.getFirstChildByName("Value").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // Passes axis index 0, the same as Set Max Value, so a min/max pair always adjusts
                // the same axis. For example, Value "-50" gives
                // laLineGraphWidget_SetMinValue((laLineGraphWidget*)w, 0, -50);
                ret.code.add("laLineGraphWidget_SetMinValue((laLineGraphWidget*)" + widgetVarName + ", 0, " + arg + ");");
                break;
            case "Set Tick Interval":
                // arguments
                //  [Interval]
                Widget.generateActionCommentCode(action, ret.code);
                arg = action.arguments.getFirstChildByName("Interval").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // Interval is copied as given and follows the axis index 0, in the argument order
                // the value-axis setters share.
                ret.code.add("laLineGraphWidget_SetValueAxisTickInterval((laLineGraphWidget*)" + widgetVarName + ", 0, " + arg + ");");
                break;
            case "Set Subtick Interval":
                // arguments
                //  [Interval]
                Widget.generateActionCommentCode(action, ret.code);
                arg = action.arguments.getFirstChildByName("Interval").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // Uses the same layout as the tick interval: cast widget, axis 0, then the
                // unchanged Interval text.
                ret.code.add("laLineGraphWidget_SetValueAxisSubtickInterval((laLineGraphWidget*)" + widgetVarName + ", 0, " + arg + ");");
                break;
            case "Show Value Axis Labels":
                // arguments
                //  [Show]
                Widget.generateActionCommentCode(action, ret.code);
                arg = action.arguments.getFirstChildByName("Show").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // Show must be exactly "true" to emit LA_TRUE. The 0 before it is the value-axis
                // index.
                if (arg.equals("true")) {
                    ret.code.add("laLineGraphWidget_SetValueAxisLabelsVisible((laLineGraphWidget*)" + widgetVarName + ", 0, LA_TRUE );");
                } else {
                    ret.code.add("laLineGraphWidget_SetValueAxisLabelsVisible((laLineGraphWidget*)" + widgetVarName + ", 0, LA_FALSE );");
                }
                break;
            case "Show Value Axis Ticks":
                // arguments
                //  [Show]
                Widget.generateActionCommentCode(action, ret.code);
                arg = action.arguments.getFirstChildByName("Show").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // Same boolean mapping as the label visibility case, but it calls the
                // ticks-visible setter.
                if (arg.equals("true")) {
                    ret.code.add("laLineGraphWidget_SetValueAxisTicksVisible((laLineGraphWidget*)" + widgetVarName + ", 0, LA_TRUE );");
                } else {
                    ret.code.add("laLineGraphWidget_SetValueAxisTicksVisible((laLineGraphWidget*)" + widgetVarName + ", 0, LA_FALSE );");
                }
                break;
            case "Show Value Axis Subticks":
                // arguments
                //  [Show]
                Widget.generateActionCommentCode(action, ret.code);
                arg = action.arguments.getFirstChildByName("Show").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // Same boolean mapping, applied to the subticks-visible setter.
                if (arg.equals("true")) {
                    ret.code.add("laLineGraphWidget_SetValueAxisSubticksVisible((laLineGraphWidget*)" + widgetVarName + ", 0, LA_TRUE );");
                } else {
                    ret.code.add("laLineGraphWidget_SetValueAxisSubticksVisible((laLineGraphWidget*)" + widgetVarName + ", 0, LA_FALSE );");
                }
                break;
            case "Show Value Axis Gridlines":
                // arguments
                //  [Show]
                Widget.generateActionCommentCode(action, ret.code);
                arg = action.arguments.getFirstChildByName("Show").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // The gridlines setter also receives the value-axis index 0, even though its name
                // does not include ValueAxis.
                if (arg.equals("true")) {
                    ret.code.add("laLineGraphWidget_SetGridlinesVisible((laLineGraphWidget*)" + widgetVarName + ", 0, LA_TRUE );");
                } else {
                    ret.code.add("laLineGraphWidget_SetGridlinesVisible((laLineGraphWidget*)" + widgetVarName + ", 0, LA_FALSE );");
                }
                break;
            case "Set Value Axis Ticks Position":
                // arguments
                //  [Position]
                Widget.generateActionCommentCode(action, ret.code);
                arg = action.arguments.getFirstChildByName("Position").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // Any unrecognised Position, including an empty one, falls back to CENTER.
                // A null Position throws a NullPointerException in the string switch.
                switch (arg) {
                    case "Inside":
                        ret.code.add("laLineGraphWidget_SetValueAxisTicksPosition((laLineGraphWidget*)" + widgetVarName + ", 0, LINE_GRAPH_TICK_IN);");
                        break;
                    case "Center":
                        ret.code.add("laLineGraphWidget_SetValueAxisTicksPosition((laLineGraphWidget*)" + widgetVarName + ", 0, LINE_GRAPH_TICK_CENTER);");
                        break;
                    case "Outside":
                        ret.code.add("laLineGraphWidget_SetValueAxisTicksPosition((laLineGraphWidget*)" + widgetVarName + ", 0, LINE_GRAPH_TICK_OUT);");
                        break;
                    default:
                        ret.code.add("laLineGraphWidget_SetValueAxisTicksPosition((laLineGraphWidget*)" + widgetVarName + ", 0, LINE_GRAPH_TICK_CENTER);");
                }
                break;
            case "Set Value Axis Subticks Position":
                // arguments
                //  [Position]
                Widget.generateActionCommentCode(action, ret.code);
                arg = action.arguments.getFirstChildByName("Position").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // Maps Position in the same way as the ticks position: Inside to
                // LINE_GRAPH_TICK_IN, Outside to LINE_GRAPH_TICK_OUT, and Center or any other text
                // to LINE_GRAPH_TICK_CENTER. A null Position throws a NullPointerException.
                switch (arg) {
                    case "Inside":
                        ret.code.add("laLineGraphWidget_SetValueAxisSubticksPosition((laLineGraphWidget*)" + widgetVarName + ", 0, LINE_GRAPH_TICK_IN);");
                        break;
                    case "Center":
                        ret.code.add("laLineGraphWidget_SetValueAxisSubticksPosition((laLineGraphWidget*)" + widgetVarName + ", 0, LINE_GRAPH_TICK_CENTER);");
                        break;
                    case "Outside":
                        ret.code.add("laLineGraphWidget_SetValueAxisSubticksPosition((laLineGraphWidget*)" + widgetVarName + ", 0, LINE_GRAPH_TICK_OUT);");
                        break;
                    default:
                        ret.code.add("laLineGraphWidget_SetValueAxisSubticksPosition((laLineGraphWidget*)" + widgetVarName + ", 0, LINE_GRAPH_TICK_CENTER);");
                }
                break;
            case "Show Category Axis Labels":
                // arguments
                //  [Show]
                Widget.generateActionCommentCode(action, ret.code);
                arg = action.arguments.getFirstChildByName("Show").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // The category-axis setters take no axis index, unlike the value-axis ones, so the
                // boolean comes straight after the widget cast.
                if (arg.equals("true")) {
                    ret.code.add("laLineGraphWidget_SetCategoryAxisLabelsVisible((laLineGraphWidget*)" + widgetVarName + ", LA_TRUE );");
                } else {
                    ret.code.add("laLineGraphWidget_SetCategoryAxisLabelsVisible((laLineGraphWidget*)" + widgetVarName + ", LA_FALSE );");
                }
                break;
            case "Show Category Axis Ticks":
                // arguments
                //  [Show]
                Widget.generateActionCommentCode(action, ret.code);
                arg = action.arguments.getFirstChildByName("Show").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // Same strict "true" test as the other boolean cases, with no axis index.
                if (arg.equals("true")) {
                    ret.code.add("laLineGraphWidget_SetCategoryAxisTicksVisible((laLineGraphWidget*)" + widgetVarName + ", LA_TRUE );");
                } else {
                    ret.code.add("laLineGraphWidget_SetCategoryAxisTicksVisible((laLineGraphWidget*)" + widgetVarName + ", LA_FALSE );");
                }
                break;
            case "Set Category Axis Ticks Position":
                // arguments
                //  [Position]
                Widget.generateActionCommentCode(action, ret.code);
                arg = action.arguments.getFirstChildByName("Position").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // Same three-way mapping with a CENTER fallback as the value-axis cases, but
                // without the 0 axis index argument.
                switch (arg) {
                    case "Inside":
                        ret.code.add("laLineGraphWidget_SetCategoryAxisTicksPosition((laLineGraphWidget*)" + widgetVarName + ", LINE_GRAPH_TICK_IN);");
                        break;
                    case "Center":
                        ret.code.add("laLineGraphWidget_SetCategoryAxisTicksPosition((laLineGraphWidget*)" + widgetVarName + ", LINE_GRAPH_TICK_CENTER);");
                        break;
                    case "Outside":
                        ret.code.add("laLineGraphWidget_SetCategoryAxisTicksPosition((laLineGraphWidget*)" + widgetVarName + ", LINE_GRAPH_TICK_OUT);");
                        break;
                    default:
                        ret.code.add("laLineGraphWidget_SetCategoryAxisTicksPosition((laLineGraphWidget*)" + widgetVarName + ", LINE_GRAPH_TICK_CENTER);");
                }
                break;
            case "Set Labels String":
                // arguments
                //  [StringAsset]
                Widget.generateActionCommentCode(action, ret.code);
                arg = action.arguments.getFirstChildByName("StringAsset").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // When StringAsset is null, the entry holds only the comment and any variable
                // code, with no call. Otherwise the asset name gets the prefix string_. For
                // example, "Ticks" becomes string_Ticks.
                if (arg != null) {
                    ret.code.add("laLineGraphWidget_SetTicksLabelsStringID((laLineGraphWidget*)" + widgetVarName + ", string_" + arg + ");");
                }
                break;
            case "Add Category":
                // arguments
                //  [StringAsset]
                Widget.generateActionCommentCode(action, ret.code);
                // Declared in this case, not stored in arg, because it is checked for null before
                // use below.
                String categoryLabelArg = action.arguments.getFirstChildByName("StringAsset").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // The category is added without a label whether or not an asset is given. The text
                // is then set on index -1 in a second line, which must follow the AddCategory
                // line. The ID is wrapped in laString_CreateFromID, unlike Set Labels String,
                // which passes the ID directly.
                ret.code.add("laLineGraphWidget_AddCategory((laLineGraphWidget*)" + widgetVarName + ", NULL);");
                if (categoryLabelArg != null) {
                    ret.code.add("laLineGraphWidget_SetCategoryText((laLineGraphWidget*)" + widgetVarName + ", -1, "
                            + "laString_CreateFromID(string_" + categoryLabelArg + "));");
                }
                break;
            case "Add Series":
                // arguments
                //  [Scheme]
                Widget.generateActionCommentCode(action, ret.code);
                String schemeArg = action.arguments.getFirstChildByName("Scheme").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // As with Add Category, the series is created first with NULL. The scheme is
                // applied afterwards to index -1, and only when a Scheme name is present.
                ret.code.add("laLineGraphWidget_AddSeries((laLineGraphWidget*)" + widgetVarName + ", NULL);");
                if (schemeArg != null) {
                    // The scheme name is used as a C identifier and its address is taken. For
                    // example, "MyScheme" becomes &MyScheme.
                    ret.code.add("laLineGraphWidget_SetSeriesScheme((laLineGraphWidget*)" + widgetVarName + ", -1, &"
                            + schemeArg + ");");
                }
                break;
            case "Add Data":
                // arguments
                //  [SeriesIndex, Value]
                Widget.generateActionCommentCode(action, ret.code);
                String seriesIndexArg = action.arguments.getFirstChildByName("SeriesIndex").getValue();
                String valueArg = action.arguments.getFirstChildByName("Value").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // SeriesIndex and Value are concatenated without checks. Java string concatenation
                // turns a null argument into the text null inside the C line.
                ret.code.add("laLineGraphWidget_AddDataToSeries((laLineGraphWidget*)" + widgetVarName
                        + ", " + seriesIndexArg + ", " + valueArg + ", NULL);");
                break;
            case "Set Data":
                // arguments
                //  [SeriesIndex, CategoryIndex, Value]
                Widget.generateActionCommentCode(action, ret.code);
                // Reuses seriesIndexArg and valueArg, which are declared in the Add Data case.
                // Java keeps case-local declarations in scope for later cases, but they must be
                // assigned again before use.
                seriesIndexArg = action.arguments.getFirstChildByName("SeriesIndex").getValue();
                String categoryIndexArg = action.arguments.getFirstChildByName("CategoryIndex").getValue();
                valueArg = action.arguments.getFirstChildByName("Value").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // Arguments appear in the order series, category, value. For example, series "0",
                // category "2" and value "15" give ..., 0, 2, 15);
                ret.code.add("laLineGraphWidget_SetDataInSeries((laLineGraphWidget*)" + widgetVarName
                        + ", " + seriesIndexArg + ", " + categoryIndexArg + ", " + valueArg + ");");
                break;
            case "Set Series Point Type":
                // arguments
                //  [SeriesIndex, PointType]
                Widget.generateActionCommentCode(action, ret.code);
                seriesIndexArg = action.arguments.getFirstChildByName("SeriesIndex").getValue();
                String pointTypeArg = action.arguments.getFirstChildByName("PointType").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // "None" and any unrecognised text both map to LINE_GRAPH_DATA_POINT_NONE. A null
                // PointType throws a NullPointerException in this switch.
                switch (pointTypeArg) {
                    case "None":
                        ret.code.add("laLineGraphWidget_SetSeriesPointType((laLineGraphWidget*)" + widgetVarName
                                + ", " + seriesIndexArg + ", LINE_GRAPH_DATA_POINT_NONE);");
                        break;
                    case "Circle":
                        ret.code.add("laLineGraphWidget_SetSeriesPointType((laLineGraphWidget*)" + widgetVarName
                                + ", " + seriesIndexArg + ", LINE_GRAPH_DATA_POINT_CIRCLE);");
                        break;
                    case "Square":
                        ret.code.add("laLineGraphWidget_SetSeriesPointType((laLineGraphWidget*)" + widgetVarName
                                + ", " + seriesIndexArg + ", LINE_GRAPH_DATA_POINT_SQUARE);");
                        break;
                    default:
                        ret.code.add("laLineGraphWidget_SetSeriesPointType((laLineGraphWidget*)" + widgetVarName
                                + ", " + seriesIndexArg + ", LINE_GRAPH_DATA_POINT_NONE);");
                }
                break;
            case "Set Series Point Size":
                // arguments
                //  [SeriesIndex, PointSize]
                Widget.generateActionCommentCode(action, ret.code);
                seriesIndexArg = action.arguments.getFirstChildByName("SeriesIndex").getValue();
                String pointSizeArg = action.arguments.getFirstChildByName("PointSize").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // PointSize is pasted unchanged after the series index, with no range check.
                ret.code.add("laLineGraphWidget_SetSeriesPointSize((laLineGraphWidget*)" + widgetVarName
                        + ", " + seriesIndexArg + ", " + pointSizeArg + ");");
                break;
            case "Set Series Fill Points":
                // arguments
                //  [SeriesIndex, FillPoints]
                Widget.generateActionCommentCode(action, ret.code);
                seriesIndexArg = action.arguments.getFirstChildByName("SeriesIndex").getValue();
                String fillPointsArg = action.arguments.getFirstChildByName("FillPoints").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // Only the exact text "true" emits LA_TRUE for this series. A null FillPoints
                // throws a NullPointerException.
                if (fillPointsArg.equals("true")) {
                    ret.code.add("laLineGraphWidget_SetSeriesFillPoints((laLineGraphWidget*)" + widgetVarName
                            + ", " + seriesIndexArg + ", LA_TRUE );");
                } else {
                    ret.code.add("laLineGraphWidget_SetSeriesFillPoints((laLineGraphWidget*)" + widgetVarName
                            + ", " + seriesIndexArg + ", LA_FALSE );");
                }
                break;
            case "Set Series Lines Visible":
                // arguments
                //  [SeriesIndex, DrawLines]
                Widget.generateActionCommentCode(action, ret.code);
                seriesIndexArg = action.arguments.getFirstChildByName("SeriesIndex").getValue();
                String drawLinesArg = action.arguments.getFirstChildByName("DrawLines").getValue();
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // DrawLines uses the same strict comparison. Any other text turns lines off for
                // the given series.
                if (drawLinesArg.equals("true")) {
                    ret.code.add("laLineGraphWidget_SetSeriesLinesVisible((laLineGraphWidget*)" + widgetVarName
                            + ", " + seriesIndexArg + ", LA_TRUE );");
                } else {
                    ret.code.add("laLineGraphWidget_SetSeriesLinesVisible((laLineGraphWidget*)" + widgetVarName
                            + ", " + seriesIndexArg + ", LA_FALSE );");
                }
                break;
            case "Delete Data":
                // arguments
                //  []
                Widget.generateActionCommentCode(action, ret.code);
                // This action reads no arguments, but it still writes the comment and the
                // variable-name code before the call.
                widgetVarName = Widget.generateVariableNameCode(action, ret, history);

                // A single DestroyAll call on the widget, with no series or category index.
                ret.code.add("laLineGraphWidget_DestroyAll((laLineGraphWidget*)" + widgetVarName + ");");
                break;
            default:
                // Returns the base Widget entry and discards ret, which is still empty at this
                // point.
                return Widget.generateActionCode(action, localVariables, model, history);
        }
        // Reached only from handled cases. The entry holds the comment, any variable code and the
        // emitted call lines.
        return ret;
    }
}
