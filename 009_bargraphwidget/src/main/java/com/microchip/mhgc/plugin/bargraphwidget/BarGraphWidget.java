/*
 * Defines a designer bar graph widget that keeps an editable list of category labels and a list of
 * data series, and exposes its drawing options through the property model. The constructor seeds
 * one category and one series, then builds the property categories and fixes the border,
 * background and size. Two configure buttons open dialogs that receive references to both lists,
 * and a help button on the Scheme property opens one shared SchemeHelper window. readObjectData
 * and writeObjectData store the two lists as a DataNode tree, and getMemoryUsage estimates size
 * from the list lengths. Painting is delegated to Paint.paint.
 */
package com.microchip.mhgc.plugin.bargraphwidget;

import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.basetypes.TextProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.Validator;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Bar graph widget.
 */
public class BarGraphWidget extends Widget {
    /**
     * Base byte count in the getMemoryUsage estimate; the next two fields are per-item costs. All
     * three are static and not final, so a change affects every instance.
     */
    private static int memoryUsage = 128;
    private static int categoryItemSize = 32;
    private static int seriesItemSize = 32;

	/** Enum class with available types for tick positions. */
	public enum TickPosition {
		/** Ticks will be drawn  towards the inside of the graph. */
		Inside,
		/** Ticks will be drawn centered on the axis. */
		Center,
		/** Ticks will be drawn towards the outside of the graph. */
		Outside
	}
    
    /** Property for tick length for both value and category axies. */
    IntegerProperty tickLength;
    /** Property for filling graph area. */
    BooleanProperty fillGraphArea;
    /** Property for stacking the bar graphs. */
    BooleanProperty stacked;

    /** Property for maximum value for value axis. */
    IntegerProperty maxValue;
    /** Property for minimum value for value axis. */
    IntegerProperty minValue;
    /** Property for major tick interval for value axis. */
    IntegerProperty tickInterval;
    /** Property for subtick interval for value axis. */
    IntegerProperty subtickInterval;
    /** Property for showing value axis labels. */
    BooleanProperty valueAxisLabelsVisible;    
    /** Property for showing ticks on value axis. */
    BooleanProperty valueAxisTicksVisible;
    /** Property for showing subticks on value axis. */
    BooleanProperty valueAxisSubticksVisible;
    /** Property for showing gridlines in graph area. */
    BooleanProperty valueGridlinesVisible;
    /** Property for position of ticks on value axis. */
    EnumProperty valueAxisTicksPosition;
    /** Property for position of subticks on value axis. */
    EnumProperty valueAxisSubticksPosition;
	/** Property for string assets for value axis labels. */
	StringAssetProperty labelsStringID;
    /** List of data series. */       
    List<SeriesListItem> dataSeries;       
	/** Property for selected series in the list. */
    IntegerProperty selectedDataSeriesIndex = new IntegerProperty("SelectedDataSeriesIndex", "Selected Data Series Index", 0);
    /** Property for launching the Data Configuration Dialog. */
    TextProperty dataSeriesListConfigure;
    
    /** Property for showing category axis labels. */
    BooleanProperty categAxisLabelsVisible;    
    /** Property for showing ticks on category axis. */
    BooleanProperty categAxisTicksVisible;
    /** Property for position of ticks on category axis. */
    EnumProperty categAxisTicksPosition;
    
    /** Property containing list categories. */
    List<CategoryListItem> categories = new ArrayList<>();
    /** Property for selected category in the list. */
    IntegerProperty selectedCategoryIndex = new IntegerProperty("SelectedCategoryIndex", "Selected Category Index", 0);
    /** Property for launching the Category Configuration Dialog. */
    TextProperty categoryListConfigure;

    /**
     * Holds the scheme helper dialog while it is open, so a second Help press focuses that dialog
     * instead of opening another; the window listener sets it back to null when the dialog closes.
     */
    SchemeHelper schm;
    
    /**
	 * Class containing the string ID which describes a chart category.
	 */
    static class CategoryListItem {
    	/** String ID of the category label. */
    	public String stringID;
    	/**
    	 * A new category starts with an empty label string ID, which is what the constructor's
    	 * seed category holds.
    	 */
    	public CategoryListItem() {
    		stringID = "";
    	}
    }

    /**
	 * Class containing a list of integers (linear array) which describes a data
	 * set.
	 */
    static class SeriesListItem {
    	/** Data list for series. */
    	public List<Integer> data;
    	/** Scheme name. */
    	public String scheme;
    	/** Axis index. */			
    	public int axisIndex;
    	/**
    	 * Only axisIndex is set; data and scheme stay null until the caller fills them, and
    	 * writeObjectData iterates data, so both must be set before saving.
    	 */
    	public SeriesListItem() {
    		axisIndex = 0;
    	}
	}
   
    /**
     * The seed category and the single series holding the value 50 under the default scheme give a
     * new widget one bar to show.
     */
    public BarGraphWidget(String name) {
        super(name);
        categories.add(new CategoryListItem());
        dataSeries = new ArrayList<>();
        dataSeries.add(new SeriesListItem());

        dataSeries.get(0).axisIndex=0;
    	dataSeries.get(0).scheme = SchemeManager.getDefaultScheme().getName(); 
        dataSeries.get(0).data = new ArrayList<>();
        dataSeries.get(0).data.add(50);    	

        // Must come after super(name) because it looks up the Scheme property from the base class
        // model and attaches a button action to it.
        createPropertyModel();
        setBorderType(Widget.BorderType.None);
        backgroundType.setValue(Widget.BackgroundType.None.toString());
		setSize(new Dimension(101, 101));
	}

    @Override
    public int getMemoryUsage() {
    	// Adds the base cost, a per-item cost for each category and series, and 8 bytes per data
    	// cell. For 1 category and 1 series this gives 128 + 32 + 32 + 8 = 200; for 3 categories
    	// and 2 series it gives 128 + 96 + 64 + 48 = 336.
    	return (memoryUsage + (categories.size() * categoryItemSize) + (dataSeries.size() * seriesItemSize) +
    			(dataSeries.size() * categories.size() * 8));
    }

    /**
     * @see Widget#getType()
     */
    @Override
    public String getType() {
        // The type string comes from a new Factory, so it always matches the name the factory and
        // plugin register.
        return (new Factory()).getName();
    }

    @Override
    public WidgetFactory getFactory() {
        return new Factory();
    }

    /**
     * Adds three property categories (Bar Graph, Value Axis, Category Axis) and adds each property
     * to one of them as it is created. The configure buttons go into the Bar Graph category after
     * the axis categories are built.
     */
    private void createPropertyModel() {
    	Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {        	
        	
			@Override
			public Type getType() {
				// Marks the Scheme property's button as a Help button rather than an edit action.
				return PropertyModel.ButtonAction.Type.Help;
			}
			
			@Override
			public void handleButtonAction() {
				// A dialog is created only when none is open, which keeps a single helper window
				// per widget.
				if (schm == null) {
					// The dialog is built non-modal, so setVisible returns at once and the window
					// listener below gets attached while the dialog is showing.
					schm = new SchemeHelper(UI.getRootWindow(), false);
					schm.setLocationRelativeTo(UI.getRootWindow());
					schm.setVisible(true);
					schm.addWindowListener(new WindowAdapter() {
						@Override
						public void windowClosed(WindowEvent evt) {
							// SchemeHelper disposes on close, which fires windowClosed; clearing
							// the field here lets the next Help press create a new dialog.
							schm = null;
						}
					});
				} else {
					schm.requestFocus();
				}
			}
		});
    	
    	CategoryNode category = getPropertyModel().addCategory("BarGraph", "Bar Graph");

    	stacked = new BooleanProperty("Stacked", "Stacked", false);
    	stacked.setHelpText("Stacks the bar graphs.");
        category.addProperty(stacked);
    	    	
    	tickLength = new IntegerProperty("TickLength", "Tick Length", 5);
    	tickLength.setHelpText("The length of the axis ticks in pixels.");
    	// The cast assumes the model passes an Integer; zero and negative lengths are rejected.
    	tickLength.setValidator(new Validator() {

			@Override
			public boolean validate(Object obj) {
				Integer val = (Integer) obj;
				return val > 0;
			}
		});
        category.addProperty(tickLength);

        fillGraphArea = new BooleanProperty("FillGraphArea", "Fill Graph Area", true);
        fillGraphArea.setHelpText("Fills the graph area.");               
        category.addProperty(fillGraphArea);        
               
        CategoryNode valueAxis = getPropertyModel().addCategory("ValueAxis", "Value Axis");

        maxValue = new IntegerProperty("MaxValue", "Maximum Value", 100);
        maxValue.setHelpText("The maximum value of the axis.");
        valueAxis.addProperty(maxValue);        
        
        minValue = new IntegerProperty("MinValue", "Minimum Value", 0);
        minValue.setHelpText("The minimum value of the axis.");
        valueAxis.addProperty(minValue);

        tickInterval = new IntegerProperty("TickInterval", "Tick Interval", 10);
        tickInterval.setHelpText("The invervals between major ticks.");
        // Major tick spacing must be at least 1; zero is refused along with negatives.
        tickInterval.setValidator(new Validator() {

			@Override
			public boolean validate(Object obj) {
				Integer val = (Integer) obj;
				return val > 0;
			}
		});        
        valueAxis.addProperty(tickInterval);

        subtickInterval = new IntegerProperty("SubtickInterval", "Subtick Interval", 5);
        subtickInterval.setHelpText("The invervals between minor ticks.");
        // Minor tick spacing has the same rule: only values above zero pass.
        subtickInterval.setValidator(new Validator() {

			@Override
			public boolean validate(Object obj) {
				Integer val = (Integer) obj;
				return val > 0;
			}
		});
        valueAxis.addProperty(subtickInterval);
    	
        valueAxisTicksVisible = new BooleanProperty("ValueAxisTicksVisible", "Show Ticks", true);
        valueAxisTicksVisible.setHelpText("Show/Hide the major ticks.");
        valueAxis.addProperty(valueAxisTicksVisible);        

        // The default is stored as an ordinal, so Center becomes 1 and reordering TickPosition
        // would change which position that number means.
        valueAxisTicksPosition = new EnumProperty("ValueAxisTicksPosition", "Tick Position", TickPosition.class,
				TickPosition.Center.ordinal());
        valueAxisTicksPosition.setHelpText("The tick position.");
        valueAxis.addProperty(valueAxisTicksPosition);
        
        valueAxisLabelsVisible = new BooleanProperty("ValueAxisLabelsVisible", "Show Tick Labels", true);
        valueAxisLabelsVisible.setHelpText("Shows/Hides the tick labels.");
        valueAxis.addProperty(valueAxisLabelsVisible);
        
        valueAxisSubticksVisible = new BooleanProperty("ValueAxisSubticksVisible", "Show Subticks", true);
        valueAxisSubticksVisible.setHelpText("Show/Hide the minor ticks.");
        valueAxis.addProperty(valueAxisSubticksVisible);        

        valueAxisSubticksPosition = new EnumProperty("ValueAxisSubticksPosition", "Subtick Position", TickPosition.class,
				TickPosition.Center.ordinal());
        valueAxisSubticksPosition.setHelpText("The subtick position.");
        valueAxis.addProperty(valueAxisSubticksPosition);        

        valueGridlinesVisible = new BooleanProperty("ValueGridlinesVisible", "Show Gridlines", true);
        valueGridlinesVisible.setHelpText("Show/Hide the gridlines.");
        valueAxis.addProperty(valueGridlinesVisible);

		// Selects the string set used for value axis tick labels.
		labelsStringID = new StringAssetProperty("LabelsStringID", "String Set");
		labelsStringID.setHelpText("The tick label string set.");
		valueAxis.addProperty(labelsStringID);        
              
        CategoryNode categoryAxis = getPropertyModel().addCategory("CategoryAxis", "Category Axis");        
        categAxisTicksVisible = new BooleanProperty("CategAxisTicksVisible", "Show Tick ", true);
        categAxisTicksVisible.setHelpText("Show/Hide the ticks.");
        categoryAxis.addProperty(categAxisTicksVisible);

        categAxisLabelsVisible = new BooleanProperty("CategAxisLabelsVisible", "Show Category Labels", true);
        categAxisLabelsVisible.setHelpText("Show/Hide the tick labels.");
        categoryAxis.addProperty(categAxisLabelsVisible);
        
        // Category axis ticks use the same TickPosition enum and the same Center default as the
        // value axis.
        categAxisTicksPosition = new EnumProperty("CategAxisTicksPosition", "Tick Position", TickPosition.class,
				TickPosition.Center.ordinal());
        categAxisTicksPosition.setHelpText("The tick position.");
        categoryAxis.addProperty(categAxisTicksPosition);
    	
        // Category configuration dialog
        categoryListConfigure = new TextProperty("Configure", "Category Configuration Dialog", "");
        categoryListConfigure.setHelpText("Press button to launch Category Configuration Dialog.");
        // Not persistent, so this text property is left out of saved data and only carries the
        // dialog button.
        categoryListConfigure.setPersistent(false);
        categoryListConfigure.setLocked(true);
        categoryListConfigure.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public void handleButtonAction() {
				// The dialog receives references to the widget's own category and series lists
				// rather than separate data.
				BarGraphCategoryConfigureDialog lcd = new BarGraphCategoryConfigureDialog(
						categories, dataSeries);
				lcd.setVisible(true);
                // If the category list is empty after the dialog call, the selection index is set
                // to -1, meaning nothing is selected.
                if (categories.isEmpty()) {
                	selectedCategoryIndex.setValue(-1);
                }
            }
        });
        category.addProperty(categoryListConfigure);

        // Data series configuration dialog
        dataSeriesListConfigure = new TextProperty("Configure", "Data Configuration Dialog", "");
        dataSeriesListConfigure.setHelpText("Press button to launch Data Configuration Dialog.");
        dataSeriesListConfigure.setPersistent(false);
        dataSeriesListConfigure.setLocked(true);
        dataSeriesListConfigure.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public void handleButtonAction() {
            	BarGraphDataConfigureDialog lcd = new BarGraphDataConfigureDialog(
						categories, dataSeries);
				lcd.setVisible(true);
                // Same rule for series: an empty series list sets the selected series index to -1.
                if (dataSeries.isEmpty()) {
                	selectedDataSeriesIndex.setValue(-1);
                }
            }
        });
        category.addProperty(dataSeriesListConfigure);
    }

   	/** Read saved object data. */
	@Override
	public void readObjectData(DataNode objectNode) {
		// Both lists are cleared before reading, so a missing CategoryList or SeriesList node
		// leaves that list empty rather than keeping the constructor's seed items.
		DataNode categoryListNode = objectNode.getFirstChildByName("CategoryList");
		categories.clear();
		if (categoryListNode != null) {
			List<DataNode> seriesNodes = categoryListNode.getChildrenByName("CategoryItem");
			for (DataNode series : seriesNodes) {
				CategoryListItem categoryItem = new CategoryListItem();
				categoryItem.stringID = series.getAttribute("stringid");
				categories.add(categoryItem);
			}
		}

		DataNode seriesListNode = objectNode.getFirstChildByName("SeriesList");
		dataSeries.clear();
		if (seriesListNode != null) {
			List<DataNode> seriesNodes = seriesListNode.getChildrenByName("SeriesItem");
			for (DataNode seriesNode : seriesNodes) {
				SeriesListItem seriesItem = new SeriesListItem();
				// The series attribute named index holds axisIndex, parsed in base 10. A
				// non-numeric value throws NumberFormatException partway through, after both lists
				// were cleared.
				seriesItem.axisIndex = Integer.parseInt(seriesNode.getAttribute("index"), 10);
				seriesItem.scheme = seriesNode.getAttribute("scheme");
				List<DataNode> dataNodes = seriesNode.getChildrenByName("DataItem");
				// A series is added only when its DataItem list is non-null, so every series
				// loaded here has a non-null data list.
				if (dataNodes != null) {
					seriesItem.data = new ArrayList<>();
					seriesItem.data.clear();
					for (DataNode data : dataNodes) {
						// Each DataItem value becomes one entry in the series, in document order.
						// For example, DataItem values 10, 20 and 30 give data [10, 20, 30].
						int value = Integer.parseInt(data.getAttribute("value"), 10);
						seriesItem.data.add(value);
					}
					dataSeries.add(seriesItem);
				}
			}
		}
	}

   	/** Save object data. */
	@Override
	public void writeObjectData(DataNode objectNode) {
		// Writes the layout readObjectData expects: CategoryList with one CategoryItem (stringid)
		// per category, then SeriesList with one SeriesItem (index, scheme) per series, each
		// holding one DataItem (value) per entry.
		DataNode categoryListNode = new DataNode("CategoryList");
		objectNode.addChild(categoryListNode);
		for (CategoryListItem categoryItem : categories) {
			DataNode categoryNode = new DataNode("CategoryItem");
			categoryNode.setAttribute("stringid", categoryItem.stringID);
			categoryListNode.addChild(categoryNode);
		}

		DataNode seriesListNode = new DataNode("SeriesList");
		objectNode.addChild(seriesListNode);
		for (SeriesListItem seriesItem : dataSeries) {
			DataNode seriesNode = new DataNode("SeriesItem");
			// axisIndex is saved under the attribute name index, the same name readObjectData
			// reads it back from.
			seriesNode.setAttribute("index", Integer.toString(seriesItem.axisIndex));
			seriesNode.setAttribute("scheme", seriesItem.scheme);
			for (Integer value : seriesItem.data) {
				DataNode dataNode = new DataNode("DataItem");
				dataNode.setAttribute("value", Integer.toString(value));
				seriesNode.addChild(dataNode);
			}
			seriesListNode.addChild(seriesNode);
		}
	}

    @Override
	public BufferedImage paintObject() {
		// All drawing is delegated, with this widget passed in as the source of its settings and
		// data.
		return Paint.paint(this);
	}

    /** Adds configuration flags to this object.
     * @return List containing flags.
     */
    @Override
    public List<String> getConfigurationFlags() {
        // A new empty list is returned on every call; the widget adds no configuration flags.
        List<String> flags = new ArrayList<>();
        return flags;
    }

}
