/*
 * Models a line graph widget for the designer: the constructor seeds one category and one series
 * holding the value 50, then builds property groups for the graph area, value axis and category
 * axis. The categories and dataSeries lists are shared by reference with the two configuration
 * dialogs, which edit them in place from button actions. readObjectData and writeObjectData use
 * the same CategoryList/CategoryItem and SeriesList/SeriesItem/DataItem node layout, so a written
 * widget reads back with the same series fields and values. getMemoryUsage estimates bytes from
 * the two list sizes, and painting is handed to Paint.
 */
package com.microchip.mhgc.plugin.linegraphwidget;

import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.basetypes.TextProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.Validator;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * LineGraphWidget is a widget that draws a line graph chart.
 * 
 */
public class LineGraphWidget extends Widget {

    /**
     * Stored by the EnumProperty fields through the class and a default ordinal, so reordering the
     * constants changes which position Center's ordinal selects.
     */
    public enum TickPosition {Inside, Center, Outside }
    /**
     * Series keep the chosen constant as its toString text in pointType, and that text is what
     * gets persisted as the pointtype attribute.
     */
    public enum DataPointType {None, Circle, Square }

    /**
     * Base byte cost that getMemoryUsage adds to the per-category, per-series and per-pair terms.
     */
    private static int memoryUsage = 128; // RAM usage of one widget with no
                                          // data
                                          // and no categories
    private static int categoryItemSize = 8; // RAM usage of one category
    private static int seriesItemSize = 36; // RAM usage of one series
    
    IntegerProperty tickLength;
    BooleanProperty fillGraphArea;
    BooleanProperty fillValueArea;
    BooleanProperty stacked;

    IntegerProperty maxValue;
    IntegerProperty minValue;
    IntegerProperty tickInterval;
    IntegerProperty subtickInterval;
    BooleanProperty valueAxisLabelsVisible;
    BooleanProperty valueAxisTicksVisible;
    BooleanProperty valueAxisSubticksVisible;
    BooleanProperty valueGridlinesVisible;
    EnumProperty valueAxisTicksPosition;
    EnumProperty valueAxisSubticksPosition;
    StringAssetProperty labelsStringID;
    
    /**
     * Created in the constructor and handed as a live list to both configuration dialogs, so
     * changes made there show up here without copying back.
     */
    List<SeriesListItem> dataSeries;
    /**
     * Set to -1 when the data dialog closes with no series left, marking that there is no series
     * to select.
     */
    IntegerProperty selectedDataSeriesIndex = new IntegerProperty("SelectedDataSeriesIndex", "Selected Data Series Index", 0);
    TextProperty dataSeriesListConfigure;
    
    BooleanProperty categAxisLabelsVisible;
    BooleanProperty categAxisTicksVisible;
    EnumProperty categAxisTicksPosition;
    /**
     * Initialised at declaration so the constructor can add the first category right after super
     * returns.
     */
    List<CategoryListItem> categories = new ArrayList<CategoryListItem>();
    IntegerProperty selectedCategoryIndex = new IntegerProperty("SelectedCategoryIndex", "Selected Category Index", 0);
    TextProperty categoryListConfigure;
    
    /**
     * Holds the open scheme helper dialog; null means none is open, and the close listener resets
     * it so the next button press opens a fresh one.
     */
    SchemeHelper schm;

    /**
     * Helper classs that expresses a data series in LineGraphWidgets'
     * DataSeries
     *
     */
    static class SeriesListItem {
        /**
         * Defaults for a new series: filled circular points of size 10, lines drawn, axisIndex 0
         * and an empty data list; scheme stays null until a caller sets it.
         */
        public SeriesListItem() {
            fillPoints = true;
            pointSize = 10;
            data = new ArrayList<Integer>();
            pointType = DataPointType.Circle.toString();
        }

        /**
         * Persisted as the "index" attribute and parsed back as a base-10 integer.
         */
        public int axisIndex = 0; 
        public String scheme;
        /**
         * getMemoryUsage charges 8 bytes for each series and category pair, independent of how
         * many values this list holds.
         */
        public List<Integer> data;
        public String pointType;
        public int pointSize;
        public boolean fillPoints;
        public boolean drawLines = true;
    }
    
    /**
     * Helper class that expresses a category in LineGraphWidgets Categories
     *
     */
    static class CategoryListItem {
        public CategoryListItem() {
        }

        public String stringID = "";
        public int stackValue;
    }
    
    /**
     * Creates a LineGraphWidget object.
     * 
     * @param name
     *            widget name
     */
    public LineGraphWidget(String name) {
        // The widget starts with one category and one series (default scheme, single value 50) so
        // it has something to draw before any data is loaded.
        super(name);
        categories.add(new CategoryListItem());
        
        dataSeries = new ArrayList<SeriesListItem>();
        dataSeries.add(new SeriesListItem());
        dataSeries.get(0).axisIndex = 0;
        dataSeries.get(0).scheme = SchemeManager.getDefaultScheme().getName();
        dataSeries.get(0).data.add(50);
        // Must run after super(name) because it looks up the base model's "Scheme" property and
        // adds categories to that model.
        createPropertyModel();
        // No border, no background and a 101 by 101 size are the starting look; loaded or edited
        // properties can replace them later.
        setBorderType(BorderType.None);
        this.backgroundType.setValue(BackgroundType.None.toString());
        setSize(new Dimension(101, 101));
    }

    /**
     * Gets the memory usage.
     * 
     * @return
     *     Returns in the size of memory used in bytes
     */
    @Override
    public int getMemoryUsage(){
    	// Sum of the base cost, 8 bytes per category, 36 per series and 8 per series-category
    	// pair; with 3 categories and 2 series that is 128 + 24 + 72 + 48 = 272 bytes, and the
    	// constructor's 1 by 1 state gives 180.
    	return memoryUsage + categories.size() * categoryItemSize + dataSeries.size() * seriesItemSize 
    			+ dataSeries.size() * categories.size() * 8;
    }
    
    /**
     * Returns the type of an object.
     * 
     * @return object type
     */
    @Override
    public String getType() {
        // Uses the Factory's name, the same string Plugin registers in the toolbox, so type
        // lookups and the toolbox entry match.
        return (new Factory()).getName();
    }

    /**
     * Returns the factory.
     * 
     * @return factory
     */
    @Override
    public WidgetFactory getFactory() {
        return new Factory();
    }
    /**
     * Creates the property model
     */
    private void createPropertyModel() {
        // Turns the inherited Scheme property's button into a help button that opens the scheme
        // helper image.
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

            @Override
            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction() {
                // Only one helper dialog exists at a time; a second press just brings the open one
                // forward.
                if (schm == null) {
                    // Passing false makes the helper non-modal, so setVisible returns at once and
                    // the listener below is attached while the dialog stays open.
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    schm.addWindowListener(new WindowAdapter() {

                        @Override
                        public void windowClosed(WindowEvent evt) {
                            // SchemeHelper disposes on close, which fires windowClosed and clears
                            // the reference here.
                            schm = null;
                        }
                    });
                } else {
                    schm.requestFocus();
                }
            }
        });     
       
        // graph area properties
        CategoryNode category = getPropertyModel().addCategory("LineGraph", 
                "Line Graph");
        
        //Stacked
        stacked = new BooleanProperty("Stacked",
                "Stacked", false);
        stacked.setHelpText("Stacks the line graphs.");
        category.addProperty(stacked);
        
        // Tick Length
        tickLength = new IntegerProperty("TickLength", "Tick Length", 5);
        tickLength.setHelpText("The length of the axis ticks in pixels.");
        // Rejects zero and negative lengths, so 0 or -3 is refused while 1 is accepted; the cast
        // assumes the property always passes an Integer.
        tickLength.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return val > 0;
            }
        });
        category.addProperty(tickLength);
        
        // Fill Graph Area
        fillGraphArea = new BooleanProperty("FillGraphArea", 
                "Fill Graph Area", true);
        fillGraphArea.setHelpText("Fills the graph area.");
        category.addProperty(fillGraphArea);
        
        // Fill Series Area
        fillValueArea = new BooleanProperty("FillValueArea", 
                "Fill Series Area", true);
        fillValueArea.setHelpText("Fills the series area.");
        category.addProperty(fillValueArea);
        
        //  Value axis category
        CategoryNode valueAxis = getPropertyModel().addCategory("ValueAxis", 
                "Value Axis");
        // Maximum Value
        maxValue = new IntegerProperty("MaxValue", "Maximum Value", 100);
        maxValue.setHelpText("The maximum value of the axis.");
        valueAxis.addProperty(maxValue);
        
        // Minimum Value
        minValue = new IntegerProperty("MinValue", "Minimum Value", 0);
        minValue.setHelpText("The minimum value of the axis.");
        valueAxis.addProperty(minValue);

        // Tick Interval
        tickInterval = new IntegerProperty("TickInterval",
                "Tick Interval", 10);
        tickInterval.setHelpText("The invervals between major ticks.");
        // Same positive-only rule as the tick length, so an interval of 0 cannot be entered.
        tickInterval.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return val > 0;
            }
        });
        valueAxis.addProperty(tickInterval);        
        
        // SubTick Interval
        subtickInterval = new IntegerProperty("SubtickInterval",
                "Subtick Interval", 5);
        subtickInterval.setHelpText("The invervals between minor ticks.");
        // Subtick intervals follow the same positive-only rule; nothing here relates them to the
        // major tick interval.
        subtickInterval.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return val > 0;
            }
        });
        valueAxis.addProperty(subtickInterval);      

        // Show Ticks
        valueAxisTicksVisible = new BooleanProperty("ValueAxisTicksVisible",
                "Show Ticks", true);
        valueAxisTicksVisible.setHelpText("Show/Hide the major ticks.");
        valueAxis.addProperty(valueAxisTicksVisible);

        // Tick Position
        valueAxisTicksPosition = new EnumProperty("ValueAxisTicksPosition",
                "Tick Position", TickPosition.class, 
                TickPosition.Center.ordinal());
        valueAxisTicksPosition.setHelpText("The tick position.");
        valueAxis.addProperty(valueAxisTicksPosition);  
        
        // Show Tick Labels
        valueAxisLabelsVisible = new BooleanProperty("ValueAxisLabelsVisible",
                "Show Tick Labels", true);
        valueAxisLabelsVisible.setHelpText("Shows/Hides the tick labels.");
        valueAxis.addProperty(valueAxisLabelsVisible);
        
        // Show Subticks
        valueAxisSubticksVisible = new BooleanProperty(
                "ValueAxisSubticksVisible", "Show Subticks", true);
        valueAxisSubticksVisible.setHelpText("Show/Hide the minor ticks.");
        valueAxis.addProperty(valueAxisSubticksVisible);
        
        // Subtick Position
        valueAxisSubticksPosition = new EnumProperty(
                "ValueAxisSubticksPosition", "Subtick Position", 
                TickPosition.class, TickPosition.Center.ordinal());
        valueAxisSubticksPosition.setHelpText("The subtick position.");
        valueAxis.addProperty(valueAxisSubticksPosition);  

        // Value gridlines visible
        valueGridlinesVisible = new BooleanProperty("ValueGridlinesVisible",
                "Show Gridlines", true);
        valueGridlinesVisible.setHelpText("Show/Hide the gridlines.");
        valueAxis.addProperty(valueGridlinesVisible);
        
        // Label String ID
        labelsStringID = new StringAssetProperty("LabelsStringID", 
                "String Set");
        labelsStringID.setHelpText("The tick label string set.");
        valueAxis.addProperty(labelsStringID);

        //  Category axis category
        CategoryNode categoryAxis = getPropertyModel().addCategory(
                "CategoryAxis", "Category Axis");
        // Show Ticks
        categAxisTicksVisible = new BooleanProperty("CategAxisTicksVisible",
                "Show Tick ", true);
        categAxisTicksVisible.setHelpText("Show/Hide the ticks.");
        categoryAxis.addProperty(categAxisTicksVisible);

        // Show Tick Labels
        categAxisLabelsVisible = new BooleanProperty("CategAxisLabelsVisible",
                "Show Tick Labels", true);
        categAxisLabelsVisible.setHelpText("Show/Hide the tick labels.");
        categoryAxis.addProperty(categAxisLabelsVisible);
        
        
        // Tick Position
        categAxisTicksPosition = new EnumProperty("CategAxisTicksPosition",
                "Tick Position", TickPosition.class, 
                TickPosition.Center.ordinal());
        categAxisTicksPosition.setHelpText("The tick position.");
        categoryAxis.addProperty(categAxisTicksPosition);  
   
        // Category Configuration Dialog
        categoryListConfigure = new TextProperty("Configure", 
                "Category Configuration Dialog", "");
        categoryListConfigure.setHelpText(
                "Press button to launch Category Configuration Dialog.");
        // Not persisted and locked, so the property only serves as a launcher; its text is never
        // saved or typed in.
        categoryListConfigure.setPersistent(false);
        categoryListConfigure.setLocked(true);
        categoryListConfigure.setButtonAction(
                new PropertyModel.ButtonAction() {

            @Override
            public void handleButtonAction() {
                // The dialog receives the live categories and dataSeries lists, because editing
                // categories can affect the series that refer to them.
                LineGraphCategoryConfigureDialog lcd 
                        = new LineGraphCategoryConfigureDialog(categories,
                        dataSeries);
                lcd.setVisible(true);
                // This check runs once setVisible returns; an emptied list leaves the selection at
                // -1 instead of an index past the end.
                if (categories.isEmpty()) {
                    selectedCategoryIndex.setValue(-1);
                }
            }
        });
        // Added to the Line Graph group rather than the Category Axis group, so the launcher
        // appears beside the graph area settings.
        category.addProperty(categoryListConfigure);   
        
        // Data Configuration Dialog
        dataSeriesListConfigure = new TextProperty("Configure", 
                "Data Configuration Dialog", "");
        dataSeriesListConfigure.setHelpText(
                "Press button to launch Data Configuration Dialog.");
        dataSeriesListConfigure.setPersistent(false);
        dataSeriesListConfigure.setLocked(true);
        dataSeriesListConfigure.setButtonAction(
                new PropertyModel.ButtonAction() {

            @Override
            public void handleButtonAction() {
                // Gets the same live lists as the category dialog, so either dialog sees the
                // other's edits.
                LineGraphDataConfigureDialog lcd 
                        = new LineGraphDataConfigureDialog(categories,
                        dataSeries);
                lcd.setVisible(true);
                if (dataSeries.isEmpty()) {
                    selectedDataSeriesIndex.setValue(-1);
                }
            }
        });
        category.addProperty(dataSeriesListConfigure);  
    }
    
    /**
     * Reads the object data.
     * 
     * @param objectNode
     *            data node
     */
    @Override
    public void readObjectData(DataNode objectNode) {
        // Both lists are cleared before reading, so the constructor's default category and series
        // are replaced; a missing list node leaves that list empty.
        DataNode categoryListNode = objectNode
                .getFirstChildByName("CategoryList");
        categories.clear();
        if (categoryListNode != null) {
            List<DataNode> seriesNodes = categoryListNode
                    .getChildrenByName("CategoryItem");
            // Only stringid is read per category, and each CategoryItem adds one entry in document
            // order.
            for (DataNode series : seriesNodes) {
            	CategoryListItem categoryItem = new CategoryListItem();
                categoryItem.stringID = series.getAttribute("stringid");
                categories.add(categoryItem);
            }
        }  

        DataNode seriesListNode = objectNode.getFirstChildByName("SeriesList");
        dataSeries.clear();
        if (seriesListNode != null) {
            List<DataNode> seriesNodes = seriesListNode
                    .getChildrenByName("SeriesItem");
            for (DataNode seriesNode : seriesNodes) {
            	SeriesListItem seriesItem = new SeriesListItem();
                // Integer.parseInt throws NumberFormatException on a non-numeric index or
                // pointsize, which aborts the load with both lists partly filled.
                seriesItem.axisIndex = Integer.parseInt(
                        seriesNode.getAttribute("index"), 10);
                seriesItem.scheme = seriesNode.getAttribute("scheme");
                seriesItem.pointType = seriesNode.getAttribute("pointtype"); 
                seriesItem.pointSize = Integer.parseInt(
                        seriesNode.getAttribute("pointsize")); 
                // Boolean.parseBoolean yields true only for "true" in any letter case, so a
                // missing or misspelled fillpoints or drawlines attribute reads as false.
                seriesItem.fillPoints = Boolean.parseBoolean(
                        seriesNode.getAttribute("fillpoints")); 
                seriesItem.drawLines = Boolean.parseBoolean(
                        seriesNode.getAttribute("drawlines"));
                
                List<DataNode> dataNodes = seriesNode
                        .getChildrenByName("DataItem");
                // A series is kept only when its DataItem list is non-null; an empty list still
                // adds the series with no values.
                if (dataNodes != null) {
                    // Replaces the list created by the SeriesListItem constructor, so values come
                    // only from this node's DataItem children.
                    seriesItem.data = new ArrayList<Integer>();
                    seriesItem.data.clear();
                    for (DataNode data : dataNodes) {
                        int value = Integer.parseInt(
                                data.getAttribute("value"), 10);
                        seriesItem.data.add(value);
                    }
                    dataSeries.add(seriesItem);
                }
            }
        }
    }
    
    /**
     * Writes the object data.
     * 
     * @param objectNode
     *            data node
     */
    @Override
    public void writeObjectData(DataNode objectNode) {
        //Categories
        DataNode categoryListNode = new DataNode("CategoryList");
        // The child is attached before it is filled; its name and the attribute names must match
        // what readObjectData looks up.
        objectNode.addChild(categoryListNode);
        for (CategoryListItem categoryItem : categories) {
        	DataNode categoryNode = new DataNode("CategoryItem");
            categoryNode.setAttribute("stringid", 
                    categoryItem.stringID);
            categoryListNode.addChild(categoryNode);
        }
        
        //DataSeries
        DataNode seriesListNode = new DataNode("SeriesList");
        objectNode.addChild(seriesListNode);
        // Every series writes the same six attributes that readObjectData parses, so a round trip
        // restores them.
        for (SeriesListItem seriesItem : dataSeries) {
        	DataNode seriesNode = new DataNode("SeriesItem");
            seriesNode.setAttribute("index",
                    Integer.toString(seriesItem.axisIndex));
            seriesNode.setAttribute("scheme", seriesItem.scheme);
            seriesNode.setAttribute("pointtype", seriesItem.pointType);
            seriesNode.setAttribute("pointsize", 
                    Integer.toString(seriesItem.pointSize));
            seriesNode.setAttribute("fillpoints", 
                    Boolean.toString(seriesItem.fillPoints));
            seriesNode.setAttribute("drawlines", 
                    Boolean.toString(seriesItem.drawLines));
            
            // One DataItem per value, kept in list order so readObjectData rebuilds the values in
            // the same sequence.
            for (Integer value : seriesItem.data) {
                DataNode dataNode = new DataNode("DataItem");
                dataNode.setAttribute("value", 
                        Integer.toString(value));
                seriesNode.addChild(dataNode);
            }    
            seriesListNode.addChild(seriesNode);
        }
    }
    
    /**
     * Paints itself.
     * 
     * @return painted BufferedImage
     */
    @Override
    public BufferedImage paintObject() {
        // Rendering is done by Paint from this widget's fields and lists.
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {
        // A new empty list on each call: this widget sets no configuration flags.
        List<String> flags = new ArrayList<String>();
        return flags;
    }
}
