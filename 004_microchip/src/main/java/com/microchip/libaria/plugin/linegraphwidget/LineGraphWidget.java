/*
 * Turns a stored line graph description into C setup code for the widget. parseProperties reads a
 * DataNode tree into the category list, the series list and the scalar fields. generateCode, which
 * relies on those fields and so must run after parsing, appends statements to the screen's create
 * function in a fixed order: allocate the widget, let the base class add its part, emit setters
 * mostly where a value differs from a fixed constant, then categories, then series with their
 * data, and finally attach the widget to its parent.
 */
package com.microchip.libaria.plugin.linegraphwidget;

import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public class LineGraphWidget extends Widget {

    /**
     * The constant names are the texts that the tick-position switches in generateCode compare
     * against; Center has no case there, so it produces no call.
     */
    public enum TickPosition {
        Inside,
        Center,
        Outside,
    }
    
    /**
     * Circle's name is the default point type in SeriesListItem; generateCode maps these names to
     * point constants, and None reaches the default branch.
     */
    public enum DataPointType {
        None,
        Circle,
        Square,
    }
    
    /**
     * One series as read from a SeriesItem node; parseProperties assigns every field of an item it
     * adds, so these constructor values have no effect on parsed series.
     */
    static class SeriesListItem {
        public int axisIndex = 0;
        public String scheme;
        /**
         * Values keep document order; each becomes one AddDataToSeries call.
         */
        public List<Integer> data;
        public String pointType;
        public int pointSize;
        public boolean fillPoints;
        public boolean drawLines;
        
        public SeriesListItem() {
            drawLines = true;
            fillPoints = true;
            pointSize = 10;
            data = new ArrayList<Integer>();
            pointType = DataPointType.Circle.toString();
        }
    }
    
    /**
     * An empty stringID makes generateCode add the category without setting its text.
     */
    static class CategoryListItem {
        public String stringID = "";
        
        public CategoryListItem() {
        }
    }
    
    // Widget properties
    int tickLength;
    boolean fillGraphArea;
    boolean fillValueArea;
    boolean stacked;
    int maxValue;
    int minValue;
    int tickInterval;
    int subtickInterval;
    boolean valueAxisLabelsVisible;
    boolean valueAxisTicksVisible;
    boolean valueAxisSubticksVisible;
    boolean valueGridlinesVisible;
    /**
     * Holds the text of a tick position; only Outside and Inside lead to a setter call.
     */
    String valueAxisTicksPosition;
    String valueAxisSubticksPosition;
    String labelsStringID;
    List<SeriesListItem> dataSeries;
    boolean categAxisLabelsVisible;
    boolean categAxisTicksVisible;
    String categAxisTicksPosition;
    /**
     * Both lists are cleared at the start of each parse, so parsing again replaces their contents
     * rather than appending.
     */
    List<CategoryListItem> categories = new ArrayList<>();
    
        
    public LineGraphWidget() {
        super();
        
        //set the data
        dataSeries = new ArrayList<SeriesListItem>();
    }
    
    @Override
    protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception {
        
        super.parseProperties(objectNode, uiModel);
        DataNode categoryListNode = objectNode.getFirstChildByName("CategoryList");
        // Cleared before the null check, so a missing CategoryList leaves no categories from an
        // earlier parse.
        categories.clear();
        if (categoryListNode != null){
            List<DataNode> seriesNodes = categoryListNode.getChildrenByName("CategoryItem");
            
            for (DataNode series : seriesNodes) {
                
                CategoryListItem categoryItem = new CategoryListItem();
                categoryItem.stringID = series.getAttribute("stringid");
                categories.add(categoryItem);
            }
        }
        
        DataNode seriesListNode = objectNode.getFirstChildByName("SeriesList");
        dataSeries.clear();
        if (seriesListNode != null){
            List<DataNode> seriesNodes = seriesListNode.getChildrenByName("SeriesItem");
            for (DataNode seriesNode : seriesNodes) {
                SeriesListItem seriesItem = new SeriesListItem();
                
                // Integer.parseInt throws NumberFormatException on a missing or non-numeric
                // attribute, which leaves parseProperties through its declared exception.
                seriesItem.axisIndex = Integer.parseInt(seriesNode.getAttribute("index"), 10);
                seriesItem.scheme = seriesNode.getAttribute("scheme");
                seriesItem.pointType = seriesNode.getAttribute("pointtype");
                seriesItem.pointSize = Integer.parseInt(seriesNode.getAttribute("pointsize"), 10);
                // Boolean.parseBoolean yields true only for the text true in any letter case; a
                // missing attribute gives false, and generateCode then emits a LA_FALSE setter.
                seriesItem.fillPoints = Boolean.parseBoolean(seriesNode.getAttribute("fillpoints"));
                seriesItem.drawLines = Boolean.parseBoolean(seriesNode.getAttribute("drawlines"));
                
                List<DataNode> dataNodes = seriesNode.getChildrenByName("DataItem");
                
                // A series is added only inside this branch, so an item whose DataItem lookup
                // returns null is dropped and does not take a series index in generateCode.
                if(dataNodes != null) {
                    
                    seriesItem.data = new ArrayList<Integer>();
                    seriesItem.data.clear();

                    for (DataNode data : dataNodes) {
                        int value = Integer.parseInt(data.getAttribute("value"), 10);
                        seriesItem.data.add(value);
                    }

                    this.dataSeries.add(seriesItem);
                }
            }
        }
        
        // Each named child below is dereferenced directly, so parsing needs all of them to be
        // present.
        DataNode properties = objectNode.getFirstChildByName("Properties");
        
        // Boolean.valueOf is true only for the text true, ignoring case; Integer.valueOf throws on
        // non-numeric text.
        tickLength = Integer.valueOf(properties.getFirstChildByName("TickLength").getValue());
        fillGraphArea = Boolean.valueOf(properties.getFirstChildByName("FillGraphArea").getValue());
        fillValueArea = Boolean.valueOf(properties.getFirstChildByName("FillValueArea").getValue());
        stacked = Boolean.valueOf(properties.getFirstChildByName("Stacked").getValue());
        maxValue = Integer.valueOf(properties.getFirstChildByName("MaxValue").getValue());
        minValue = Integer.valueOf(properties.getFirstChildByName("MinValue").getValue());
        tickInterval = Integer.valueOf(properties.getFirstChildByName("TickInterval").getValue());
        subtickInterval = Integer.valueOf(properties.getFirstChildByName("SubtickInterval").getValue());
        valueAxisLabelsVisible = Boolean.valueOf(properties.getFirstChildByName("ValueAxisLabelsVisible").getValue());
        valueAxisTicksVisible = Boolean.valueOf(properties.getFirstChildByName("ValueAxisTicksVisible").getValue());
        // Kept as raw text so the switches in generateCode can match it against Outside and
        // Inside.
        valueAxisTicksPosition = String.valueOf(properties.getFirstChildByName("ValueAxisTicksPosition").getValue());
        valueAxisSubticksVisible = Boolean.valueOf(properties.getFirstChildByName("ValueAxisSubticksVisible").getValue());
        valueAxisSubticksPosition = String.valueOf(properties.getFirstChildByName("ValueAxisSubticksPosition").getValue());
        valueGridlinesVisible = Boolean.valueOf(properties.getFirstChildByName("ValueGridlinesVisible").getValue());
        labelsStringID = String.valueOf(properties.getFirstChildByName("LabelsStringID").getValue());
        categAxisTicksVisible = Boolean.valueOf(properties.getFirstChildByName("CategAxisTicksVisible").getValue());
        categAxisLabelsVisible = Boolean.valueOf(properties.getFirstChildByName("CategAxisLabelsVisible").getValue());
        categAxisTicksPosition = String.valueOf(properties.getFirstChildByName("CategAxisTicksPosition").getValue());

    }
    
    @Override
    protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception {                
        // All output goes into this function's code list, in the order it is added.
        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);
        // Declares the widget pointer as a global under the widget's name, which the generated
        // assignment below writes to.
        model.codeDatabase.addGlobalVariable("laLineGraphWidget*", name);        
        
        // The allocation is emitted before super.generateCode so that every line the base class
        // appends follows it.
        scf.code.add("    " + name + " = laLineGraphWidget_New();");
        
        super.generateCode(model, screenName, parent, idx);
        
        // A setter is emitted only when the value differs from the constant in its test; for
        // example tickLength 8 adds SetTickLength(name, 8), while 5 adds nothing.
        if(tickLength != 5) {
            scf.code.add("    laLineGraphWidget_SetTickLength(" +  name + ", " + String.valueOf(tickLength) + ");");
        }
        
        if (!fillGraphArea) {
            scf.code.add("    laLineGraphWidget_SetFillGraphArea(" +  name + ", LA_FALSE);");
        }
        
        if (!fillValueArea) {
            scf.code.add("    laLineGraphWidget_SetFillSeriesArea(" +  name + ", LA_FALSE);");
        }
        
        if (stacked) {
            scf.code.add("    laLineGraphWidget_SetStacked(" +  name + ", LA_TRUE);");
        }
        
        if (maxValue != 100) {
            // Every value-axis call passes 0 as its second argument.
            scf.code.add("    laLineGraphWidget_SetMaxValue(" +  name + ", 0, " + String.valueOf(maxValue) + ");");
        }
        
        if (minValue != 0) {
            scf.code.add("    laLineGraphWidget_SetMinValue(" +  name + ", 0, " + String.valueOf(minValue) + ");");
        }
        
        if (tickInterval != 10) {
            scf.code.add("    laLineGraphWidget_SetValueAxisTickInterval(" +  name + ", 0, " + String.valueOf(tickInterval) + ");");
        }
        
        if (subtickInterval != 5) {
            scf.code.add("    laLineGraphWidget_SetValueAxisSubtickInterval(" +  name + ", 0, " + String.valueOf(subtickInterval) + ");");
        }
        
        if (!valueAxisLabelsVisible) {
            scf.code.add("    laLineGraphWidget_SetValueAxisLabelsVisible(" +  name + ", 0, LA_FALSE);");
        }
        
        if (!valueAxisTicksVisible) {
            scf.code.add("    laLineGraphWidget_SetValueAxisTicksVisible(" +  name + ", 0, LA_FALSE);");
        }
        
        if (!valueAxisSubticksVisible) {
            scf.code.add("    laLineGraphWidget_SetValueAxisSubticksVisible(" +  name + ", 0, LA_FALSE);");
        }
        
        if (!valueGridlinesVisible) {
            scf.code.add("    laLineGraphWidget_SetGridlinesVisible(" +  name + ", 0, LA_FALSE);");
        }
        
        // Center, or any other text, emits no position call.
        switch (valueAxisTicksPosition) {
            case "Outside":
                scf.code.add("    laLineGraphWidget_SetValueAxisTicksPosition(" +  name + ", 0, LINE_GRAPH_TICK_OUT);");
                break;
            case "Inside":
                scf.code.add("    laLineGraphWidget_SetValueAxisTicksPosition(" +  name + ", 0, LINE_GRAPH_TICK_IN);");
                break;
            default:
                break;
        }
        
        switch (valueAxisSubticksPosition) {
            case "Outside":
                scf.code.add("    laLineGraphWidget_SetValueAxisSubticksPosition(" +  name + ", 0, LINE_GRAPH_TICK_OUT);");
                break;
            case "Inside":
                scf.code.add("    laLineGraphWidget_SetValueAxisSubticksPosition(" +  name + ", 0, LINE_GRAPH_TICK_IN);");
                break;
            default:
                break;
        }
        
        // The id becomes the suffix of a string_ symbol, and the string table pointer is set
        // alongside it.
        if (!labelsStringID.isEmpty())
        {
            scf.code.add("    laLineGraphWidget_SetTicksLabelsStringID(" +  name + ", string_" + String.valueOf(labelsStringID) + ");");
            scf.code.add("    laLineGraphWidget_SetStringTable(" +  name + ", &stringTable);");
        }
        
        if (!categAxisLabelsVisible) {
            scf.code.add("    laLineGraphWidget_SetCategoryAxisLabelsVisible(" +  name + ", LA_FALSE);");
        }
        
        if (!categAxisTicksVisible) {
            scf.code.add("    laLineGraphWidget_SetCategoryAxisTicksVisible(" +  name + ", LA_FALSE);");
        }
        
         switch (categAxisTicksPosition) {
            case "Outside":
                scf.code.add("    laLineGraphWidget_SetCategoryAxisTicksPosition(" +  name + ", LINE_GRAPH_TICK_OUT);");
                break;
            case "Inside":
                scf.code.add("    laLineGraphWidget_SetCategoryAxisTicksPosition(" +  name + ", LINE_GRAPH_TICK_IN);");
                break;
            default:
                break;
        }
        
        // The index counts every category, including those without text, so it matches the order
        // of AddCategory calls; ids Title, empty, Unit give SetCategoryText for 0 and 2 only.
        int categoryIndex = 0;       
        for (CategoryListItem category : categories) {
            scf.code.add("    laLineGraphWidget_AddCategory(" + name + ", NULL);");
        
            if (!category.stringID.isEmpty()) {
                scf.code.add("    laLineGraphWidget_SetCategoryText(" +  name + ", " + Integer.toString(categoryIndex) + ", laString_CreateFromID(string_" + String.valueOf(category.stringID) + "));");
            }
            
            categoryIndex ++;
        }
        
        // Counts only series kept by parseProperties, matching the order of AddSeries calls.
        int seriesIndex = 0;
        for (SeriesListItem series : this.dataSeries) {
            
            scf.code.add("    laLineGraphWidget_AddSeries(" + name + ", NULL);");
        
            // A null scheme emits no call; otherwise the scheme text is used as a symbol whose
            // address is passed.
            if (series.scheme != null) {
                scf.code.add("    laLineGraphWidget_SetSeriesScheme(" + name + ", " + Integer.toString(seriesIndex) + ", &" + String.valueOf(series.scheme) + ");");
            }
            
            // A point type call is always emitted; None and any unmatched text fall into the
            // default case.
            switch (series.pointType) {
                case "Circle":
                    scf.code.add("    laLineGraphWidget_SetSeriesPointType(" + name + ", " + Integer.toString(seriesIndex) + ", LINE_GRAPH_DATA_POINT_CIRCLE);");
                    break;
                case "Square":
                    scf.code.add("    laLineGraphWidget_SetSeriesPointType(" + name + ", " + Integer.toString(seriesIndex) + ", LINE_GRAPH_DATA_POINT_SQUARE);");
                    break;
                default:
                    scf.code.add("    laLineGraphWidget_SetSeriesPointType(" + name + ", " + Integer.toString(seriesIndex) + ", LINE_GRAPH_DATA_POINT_NONE);");
                    break;
            }
            
            if (series.pointSize != 10) {
                scf.code.add("    laLineGraphWidget_SetSeriesPointSize(" + name + ", " + Integer.toString(seriesIndex) + ", " + Integer.toString(series.pointSize) + ");");
            }
            
            if (!series.fillPoints) {
                scf.code.add("    laLineGraphWidget_SetSeriesFillPoints(" + name + ", " + Integer.toString(seriesIndex) + ", LA_FALSE);");
            }
            
            if (!series.drawLines) {
                scf.code.add("    laLineGraphWidget_SetSeriesDrawLines(" + name + ", " + Integer.toString(seriesIndex) + ", LA_FALSE);");
            }
            
            // For series 1 with data 3 and 7 this emits AddDataToSeries(name, 1, 3, NULL), then
            // the same with 7.
            for (Integer value : series.data) {
            scf.code.add("    laLineGraphWidget_AddDataToSeries(" + name + ", " + Integer.toString(seriesIndex) + ", " + Integer.toString(value) + ", NULL);");
            }
            seriesIndex ++;
        }
        // The widget is attached last, after all of its setup lines; parent must be non-null
        // because its name is read here.
        scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
        // Appends a line holding a single space after this widget's block.
        scf.code.add(" ");
    } 
}
