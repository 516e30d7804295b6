package com.microchip.mhgc.plugin.listwheelwidget;

import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.ComboProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.basetypes.TextProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.GroupNode;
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
 * A list wheel widget: a rotating list of text/icon items with a selected
 * item in the center.
 * 
 * @see Widget
 */
public class ListWheel extends Widget {

    /**
     * Base estimate in bytes; getMemoryUsage adds itemSize for each list item.
     */
    private static int memoryUsage = 276;
    private static int itemSize = 24;

    static class ListItem {
        public String text = "";
        public String icon = "";
        public ListItem() { }
    };

    /**
     * The declaration order sets the ordinals used as property defaults, so reordering changes
     * saved and default values.
     */
    enum IndicatorFill {None, Solid, Gradient};
    enum ZoomEffects {None, Fixed, Vertical, Full};

    /**
     * Starts with one empty item from the constructor; the configure dialog edits this same list
     * in place.
     */
    List<ListItem> items = new ArrayList<ListItem>();

    IntegerProperty visibleItems;
    IntegerProperty selectedIndex;
    EnumProperty hAlignment;
    ComboProperty iconPosition;
    IntegerProperty iconMargin;
    
    BooleanProperty showIndicators;
    IntegerProperty indicatorArea;

    BooleanProperty shaded;
    IntegerProperty flickInitSpeed;
    IntegerProperty maxMomentum;
    IntegerProperty momentumFalloff;
    IntegerProperty rotationUpdateRate;

    EnumProperty effects;
    EnumProperty indicatorFill;
    BooleanProperty autoHideWheel;

    TextProperty configure;

    EventProperty selectionChangedEventProperty;
    Event selectionChangedEvent;

    /**
     * The scheme help dialog; null while it is not open.
     */
    SchemeHelper schm;

    /**
     * The constructor.  This should define basic object properties such as
     * an edit width and height.
     *
     * @param name The name of this widget as determined by its factory.
     */
    public ListWheel(String name) {
        super(name);

        // Default with one item in the list.
        items.add(new ListItem());

        // The event must exist before createPropertyModel, which wraps it in an EventProperty.
        selectionChangedEvent = new Event(this, "SelectedItemChangedEvent", "Selected Item Changed");
        selectionChangedEvent.setDescription("This event is generated when the list selection state changes.");
        selectionChangedEvent.setHelpText("Enables list selection changed event.");

        
        // Assign a border type
        setBorderType(BorderType.Bevel);

         // Assign background type Fill
        backgroundType.setValue(BackgroundType.Fill.toString());

        // Set some default width and height for the widget instance.
        setSize(new Dimension(100, 100));

        // Runs last, after the base widget has created the Scheme property that it looks up.
        createPropertyModel();
    }

    @Override
    /**
     * Return the amount of memory this widget is likely to consume.
     * For static allocated sizes this can return a fixed value, but must be
     * overriden for anything that dynamically allocates memory based on
     * widget properties.
     * 
     * @return an estimate of the number of bytes of data memory this instance
     *         of the widget uses.
     */
    public int getMemoryUsage() {
        // For example, 5 items give 276 + 24 * 5 = 396 bytes.
        return memoryUsage + itemSize * items.size();
    }

    @Override
    /**
     * This method should return a human readable string which indicates any
     * dynamic allocations that occur based on class properties over a fixed,
     * default value.  If there are no descriptions, the string should be empty.
     *
     * @return an optional string describing the dynamic allocations.
     */
    public String getMemoryDesc() {
        if (items.isEmpty())
            return "";
        // For example, 3 items give "Allocates 3 list items,".
        return "Allocates " + items.size() + " list items,";
    }

    @Override
    /**
     * Return the widget type for this widget.
     * 
     * @return the type of the widget. This should be a requested name for this
     *         Widget.
     */
    public String getType() {
        // A new Factory is created on every call; only its fixed name is used.
        Factory factory = new Factory();
        return factory.getName();
    }

    @Override
    public WidgetFactory getFactory() {
        return new Factory();
    }

    @Override
    /**
     * If this widget is to implement events, then this method should return
     * a list of all supported events.
     */
    public List<Event> getEventList() {
        List<Event> events = new ArrayList<Event>();
        events.add(selectionChangedEvent);
        return events;
    }

    /**
     * Adds the list wheel properties to the widget's property model.  The
     * model is used by the property editor.
     */
    private void createPropertyModel() {
        // Add a help button to the Scheme property which launches the scheme
        // help dialog.
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {
            public PropertyModel.ButtonAction.Type getType() { return PropertyModel.ButtonAction.Type.Help; }
            public void handleButtonAction() {
                // Only one helper dialog is kept open; a second click brings the open one to the
                // front.
                if (schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent evt) {
                            // Clearing the field on close lets the next click open a new dialog.
                            schm = null;
                        }
                    });
                } else {
                    schm.requestFocus();
                }
            }
        });

        // Create a Widget category for all properties unique to the list
        CategoryNode category = getPropertyModel().addCategory("ListWheelWidget", "List Wheel");

        // Create an 'enum' property for the horizontal text alignment, centered by default
        hAlignment = new EnumProperty("Alignment", "Alignment", Common.HAlignment.class, Common.HAlignment.Center.ordinal());
        hAlignment.setHelpText("Sets the horizontal text alignment");
        category.addProperty(hAlignment);

        // Create a list of valid icon position values.
        List<String> values = new ArrayList<String>();
        values.add(Common.RelativePosition.LeftOf.toString());
        values.add(Common.RelativePosition.RightOf.toString());
        iconPosition = new ComboProperty("IconPosition", "Icon Position", values, Common.RelativePosition.LeftOf.toString());
        iconPosition.setHelpText("Sets the position of the list icons relative to the text.");
        category.addProperty(iconPosition);

        // Create an 'integer' property named 'Icon Margin' with a default value of 10
        iconMargin = new IntegerProperty("IconMargin", "Icon Margin", 10);
        iconMargin.setHelpText("Sets the space between the icon and the text.");
        category.addProperty(iconMargin);


        // Create an 'integer' property named 'Visible Item Count' with a default value of 5
        visibleItems = new IntegerProperty("VisibleItemCount", "Visible Item Count", 5);
        visibleItems.setHelpText("Sets the number of visible items in the list.  Must be an odd number. (Min = 3)");
        visibleItems.setValidator(new Validator() {
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                // The value must be odd and at least 3: 3, 5 and 7 pass, while 4 and 1 fail.
                return ((val % 2 == 1) && (val >= 3));
            }
        });
        category.addProperty(visibleItems);

        // The selected index must be a valid item index, or -1 for an empty list.
        selectedIndex = new IntegerProperty("SelectedIndex", "Selected Index", 0);
        selectedIndex.setHelpText("Indicates the currently selected wheel item index.");
        selectedIndex.setValidator(new Validator() {
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                // An empty list accepts only -1, and a list of n items accepts 0 through n - 1.
                if (items.isEmpty()) {
                    return val == -1;
                }
                else {
                    return (val >= 0) && (val < items.size());
                }
            }
        });
        category.addProperty(selectedIndex);

        // Background properties

        shaded = new BooleanProperty("ShadedBackground", "Gradient Shading", true);
        shaded.setHelpText("Enables gradient shading from the center of the wheel to the vertical extents.  Helps to illustrate depth.");
        category.addProperty(shaded);

        effects = new EnumProperty("ZoomEffects", "Zoom Effects", ZoomEffects.class, ZoomEffects.None.ordinal());
        effects.setHelpText("Adds scaling effects to the list wheel items.");
        category.addProperty(effects);

        autoHideWheel = new BooleanProperty("AutoHideWheel", "Auto Hide Wheel", false);
        autoHideWheel.setHelpText("Auto hides the unselected items when wheel is inactive.");
        category.addProperty(autoHideWheel);

        // Indicator properties

        GroupNode indicatorGroup = category.addPropertyGroup("IndicatorGroup", "Selection Indicator");

        showIndicators = new BooleanProperty("ShowIndicators", "Show Line Indicators", true);
        showIndicators.setHelpText("Configures the visibility of the selected item horizontal bar indicators.");
        indicatorGroup.addProperty(showIndicators);

        indicatorArea = new IntegerProperty("IndicatorArea", "Selection Indicator Area Size", 20);
        indicatorArea.setHelpText("Configures the visibility of the selected item horizontal area.  Measured in pixels from the center of the list wheel.");
        indicatorArea.setValidator(new Validator() {
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                return (val >= 0);
            }
        });
        indicatorGroup.addProperty(indicatorArea);

        indicatorFill = new EnumProperty("IndicatorFill", "Indicator Fill", IndicatorFill.class, IndicatorFill.Solid.ordinal());
        indicatorFill.setHelpText("Configures the fill type of the indicator area.");
        indicatorGroup.addProperty(indicatorFill);

        // Momentum properties

        GroupNode momentumGroup = category.addPropertyGroup("MomentumGroup", "Momentum Configuration");

        flickInitSpeed = new IntegerProperty("FlickInitSpeed", "Flick Start Speed", 20);
        flickInitSpeed.setHelpText("Defines the amount of distance an input must travel in one frame to indicate a flick gesture.  Any movement delta value over this amount is added to the wheel's momentum value. (Min = 5)");
        flickInitSpeed.setValidator(new Validator() {
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                return (val >= 5);
            }
        });
        momentumGroup.addProperty(flickInitSpeed);

        maxMomentum = new IntegerProperty("MaxMomentum", "Maximum Momentum", 100);
        maxMomentum.setHelpText("Defines the maximum amount of momentum a list wheel is allowed to have at any one time.  Lists with lots of values will want to have a higher max value to allow for faster scrolling.  Momentum converted to pixel rotation during each rotation update. (Min = 30)");
        maxMomentum.setValidator(new Validator() {
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                return (val >= 30);
            }
        });
        momentumGroup.addProperty(maxMomentum);

        rotationUpdateRate = new IntegerProperty("RotationUpdate", "Rotation Update Rate", 40);
        rotationUpdateRate.setHelpText("Defines how often the wheel is allowed to update and repaint itself.  During an update the momentum value is converted to pixel rotation and the wheel is repainted.  A higher update value will cause the wheel to spin longer and repaint less often depending on how often the library update function is called.  Typically defined in milliseconds.  (Min = 17)");
        rotationUpdateRate.setValidator(new Validator() {
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                return (val >= 17);
            }
        });
        momentumGroup.addProperty(rotationUpdateRate);

        momentumFalloff = new IntegerProperty("MomentumFalloff", "Momentum Falloff Rate", 1);
        momentumFalloff.setHelpText("Defines how much the wheel's momentum value is reduced during each rotation update (measured in percent).  A lower value means the wheel will take longer to stop spinning. (Min = 1)");
        momentumFalloff.setValidator(new Validator() {
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                return (val >= 1);
            }
        });
        momentumGroup.addProperty(momentumFalloff);

        // Create a button to launch the list configuration dialog
        configure = new TextProperty("Configure", "List Configuration Dialog", "");
        configure.setHelpText("Press button to launch List Configuration Dialog.");
        // Not persistent and locked: the property only holds the button and stores no value.
        configure.setPersistent(false);
        configure.setLocked(true);
        configure.setButtonAction(new PropertyModel.ButtonAction() {
            public void handleButtonAction() {
                // The dialog changes items directly, so the item count can change under
                // selectedIndex.
                ListWheelConfigureDialog lcd = new ListWheelConfigureDialog(items);
                lcd.setVisible(true);

                // An emptied list has no selection.
                if (items.isEmpty()) {
                    // An empty list can only hold -1.
                    selectedIndex.setValue(-1);
                } else {
                    // Keep the index within the current item range.
                    int sel = (Integer) selectedIndex.getValue();
                    if (sel < 0) {
                        selectedIndex.setValue(0);
                    } else if (sel >= items.size()) {
                        selectedIndex.setValue(items.size() - 1);
                    }
                }
            }
        });
        category.addProperty(configure);

        CategoryNode events = getPropertyModel().addCategory("Events", "Events");
        selectionChangedEventProperty = new EventProperty(selectionChangedEvent);
        events.addProperty(selectionChangedEventProperty);
    }

    @Override
    /**
     * This will be called when the Widget needs to be serialized in a save
     * process.  The list items and the event settings are written as child
     * nodes of the given node.
     *
     * @param objectNode The node to serialize object information into.
     */
    public void writeObjectData(DataNode objectNode) {
        DataNode listNode = new DataNode("List");
        // The "List" child with its "Item" children and the "Events" child must match the names
        // readObjectData looks up.
        objectNode.addChild(listNode);

        for (ListItem entry : items) {
            DataNode itemNode = new DataNode("Item");
            itemNode.setAttribute("text", entry.text);
            itemNode.setAttribute("icon", entry.icon);
            listNode.addChild(itemNode);
        }

        DataNode eventsNode = new DataNode("Events");
        objectNode.addChild(eventsNode);
        selectionChangedEvent.writeData(eventsNode);

    }

    @Override
    /**
     * This will be called when the Widget has been loaded from a save/parse
     * process.  Here the widget will restore its properties from the current
     * node.
     *
     * @param objectNode The node containing any cached data from previous
     * serialization.
     */
    public void readObjectData(DataNode objectNode) {
        DataNode listNode = objectNode.getFirstChildByName("List");
        // Cleared before reading, so the default item from the constructor is gone even when there
        // is no List node, which leaves the list empty.
        items.clear();

        if (listNode != null) {
            List<DataNode> itemNodes = listNode.getChildrenByName("Item");
            for (DataNode entry : itemNodes) {
                ListItem item = new ListItem();
                item.text = entry.getAttribute("text");
                item.icon = entry.getAttribute("icon");
                items.add(item);
            }
        }

        // An Events node that is absent leaves the event settings unchanged.
        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        if (eventsNode != null) {
            selectionChangedEvent.readData(eventsNode);
        }
    }

    @Override
    /**
     * Renders the widget into an image.
     *
     * @return the rendered widget image.
     */
    public BufferedImage paintObject() {
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {
        List<String> flags = new ArrayList<String>();
        // No configuration flags are set; an empty list is returned on every call.
        return flags;
    }
}
