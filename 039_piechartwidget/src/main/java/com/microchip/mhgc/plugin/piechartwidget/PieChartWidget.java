/*
 * Defines a pie chart widget for the designer: it keeps a list of slices (value, radius, offset
 * and scheme name), exposes angle, label, string set and event settings through the property
 * model, and saves and restores the slices and the pressed event under DataList and Events nodes.
 * The constructor creates the pressed event before createPropertyModel, which wraps it in an
 * EventProperty, then overrides border, background and size. A Help button on the Scheme property
 * keeps at most one SchemeHelper open, and a Configure button passes the slice list to a dialog.
 * Drawing is handed to Paint.paint.
 */
package com.microchip.mhgc.plugin.piechartwidget;

import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.BooleanProperty;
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

public class PieChartWidget extends Widget {

    /**
     * Fixed byte cost of the widget, added to a per-slice cost by getMemoryUsage.
     */
    private static int memoryUsage = 168;
    private static int listItemSize = 64;

    IntegerProperty startAngle;
    IntegerProperty centerAngle;

    /**
     * Slice list, edited by the Configure dialog and replaced wholesale by readObjectData.
     */
    List<DataListItem> data;
    /**
     * Starts at 0; the Configure button sets it to -1 when the dialog leaves the slice list empty.
     */
    IntegerProperty selectedIndex = new IntegerProperty("SelectedIndex", "Selected Index", 0);
    BooleanProperty labelsVisible;
    IntegerProperty labelsOffset;

    StringAssetProperty labelsStringID;

    TextProperty dataListConfigure;

    EventProperty pressedEventProperty;
    Event pressedEvent;

    /**
     * Open scheme helper dialog, or null; the Help button uses it to avoid opening a second one.
     */
    SchemeHelper schm;

    /**
     * One slice; a new item has all numbers 0 and a null scheme until filled in.
     */
    static class DataListItem {
    
        public int value;
        public int radius;
        public int offset;
        public String scheme;
        
        public DataListItem() {
        
            this.value = 0;
            this.radius = 0;
            this.offset = 0;
            this.scheme = null;
        
        }
    
    }

    /** 
     * Create a new PieChartWidget object 
     *
     * @param name String representing the widget name
     */
    public PieChartWidget(String name) {

        super(name);
        
        // Seeds one slice (value 100, radius 50, default scheme name) so a new widget has
        // something to draw.
        data = new ArrayList();
        
        // insert one default item:
        data.add(new DataListItem());
        data.get(0).value = 100;
        data.get(0).radius = 50;
        data.get(0).scheme = SchemeManager.getDefaultScheme().getName();
        
        // create pressed event:
        pressedEvent = new Event(this, "PressedEvent", "Pressed");
        pressedEvent.setDescription("This event is generated when the chart is pressed.");
        pressedEvent.setHelpText("Enables chart pressed event.");

        // Must follow the creation of pressedEvent, since the Events category wraps that object in
        // an EventProperty.
        createPropertyModel();

        // override some default property values:
        setBorderType(BorderType.None);
        backgroundType.setValue(BackgroundType.None.toString());
        setSize(new Dimension(101,101));

    }

    @Override
    public int getMemoryUsage() {
        // Grows with the slice count: the default single slice gives 168 + 1*64 = 232, and three
        // slices give 168 + 3*64 = 360.
        return memoryUsage + data.size() * listItemSize;
    }

    @Override
    public String getType() {

        // A new Factory is built on each call just to read its name.
        return new Factory().getName();

    }

    @Override
    public WidgetFactory getFactory() {

        return new Factory();

    }

    @Override
    public List<Event> getEventList() {
        // Returns a fresh list on each call, holding only the pressed event.
        List<Event> events = new ArrayList();
        events.add(pressedEvent);
        return events;
    }

    /**
     * Creates the widget property model
     */
    private void createPropertyModel() {
    
        // Override "Scheme" button action to launch applicable help dialog:
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        // Replaces the action of the inherited Scheme property with a Help button.
        schemeProp.setButtonAction(new PropertyModel.ButtonAction()  {
        
            public PropertyModel.ButtonAction.Type getType() {
            
                return PropertyModel.ButtonAction.Type.Help;
            
            }
                
            public void handleButtonAction() {

                // launch scheme colour mapping helper if not already:
                if (schm == null) {
                
                    // The dialog is non-modal (false), so setVisible returns at once and the close
                    // listener below is attached straight after.
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    
                    schm.addWindowListener(new WindowAdapter() {

                        @Override
                        public void windowClosed(WindowEvent evt) {

                            // The helper disposes itself on close, which fires windowClosed;
                            // clearing the field lets the next press open a new one.
                            schm = null;

                        }

                    });
                
                } else {
                
                    // Brings the already open helper forward instead of creating a second one.
                    schm.requestFocus();
                
                }
                
            }
            
        });

        CategoryNode category = getPropertyModel().addCategory("PieChart", "Pie Chart");

        startAngle = new IntegerProperty("StartAngle", "StartAngle", 0);
        startAngle.setHelpText("The pie chart start angle.");
        startAngle.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {

                // Accepts from -360 to 360 inclusive; the cast assumes the property only ever
                // passes Integer values.
                Integer val = (Integer)obj;

                return val >= -360 && val <= 360;

            }

        });
        category.addProperty(startAngle);

        centerAngle = new IntegerProperty("CenterAngle", "CenterAngle", 180);
        centerAngle.setHelpText("The pie chart center angle. The chart is drawn counter-clockwise from the start angle if the center angle is positive, clockwise if negative.");
        centerAngle.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {

                Integer val = (Integer)obj;

                return val >= -360 && val <= 360;

            }

        });
        category.addProperty(centerAngle);


        // Not persistent and locked, with an empty value, so it serves only as the button that
        // opens the dialog.
        dataListConfigure = new TextProperty("Configure", "Data Configuration Dialog", "");  
        dataListConfigure.setHelpText("Press button to launch Data Configuration Dialog.");
        dataListConfigure.setPersistent(false);
        dataListConfigure.setLocked(true);
        dataListConfigure.setButtonAction(new PropertyModel.ButtonAction() {

            @Override
            public void handleButtonAction() {
            
                // The dialog receives the same list object the widget saves and paints.
                PieChartValuesConfigureDialog lcd = new PieChartValuesConfigureDialog(data);
                
                lcd.setVisible(true);
                
                if (data.isEmpty()) { selectedIndex.setValue(-1); }

            }

        });
        category.addProperty(dataListConfigure);
        
        labelsVisible = new BooleanProperty("LabelsVisible", "Labels Visible", true);
        labelsVisible.setHelpText("Show/hide labels.");
        category.addProperty(labelsVisible);
        
        labelsOffset = new IntegerProperty("LabelsOffset", "Labels Offset", 40);
        labelsOffset.setHelpText("The labels offset from center.");
        labelsOffset.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {

                Integer val = (Integer)obj;

                // Allows any offset of 0 or more; negative offsets are rejected.
                return val >= 0;

            }

        });
        category.addProperty(labelsOffset);
        
        labelsStringID = new StringAssetProperty("StringID", "String Set");
        labelsStringID.setHelpText("The data labels string set.");
        category.addProperty(labelsStringID);
   
        CategoryNode events = getPropertyModel().addCategory("Events", "Events");

        pressedEventProperty = new EventProperty(pressedEvent);
        events.addProperty(pressedEventProperty);

    }

    @Override
    public void readObjectData(DataNode objectNode) {
    
        // read data list:
        DataNode listNode = objectNode.getFirstChildByName("DataList");
        // Clearing first means a file without a DataList node loads with no slices at all, not
        // with the constructor's default slice.
        data.clear();

        if (listNode != null) 
        {
            List<DataNode> itemNodes = listNode.getChildrenByName("DataItem");

            for (DataNode entry : itemNodes) {

                DataListItem item = new DataListItem();

                // Each attribute is parsed as base 10; a non-numeric value makes parseInt throw,
                // and because the list was already cleared, it then holds only the items read
                // before that entry.
                item.value = Integer.parseInt(entry.getAttribute("value"), 10);
                item.radius = Integer.parseInt(entry.getAttribute("radius"), 10);
                item.offset = Integer.parseInt(entry.getAttribute("offset"), 10);
                item.scheme = entry.getAttribute("scheme");

                data.add(item);

            }
        
        }   // if 

        // read events:
        DataNode eventsNode = objectNode.getFirstChildByName("Events");

        // Without an Events node the pressed event keeps its current settings.
        if (eventsNode == null) { return; }

        pressedEvent.readData(eventsNode);

    }

    @Override
    public void writeObjectData(DataNode objectNode) {
    
        // save data items:
        DataNode listNode = new DataNode("DataList");
        // DataList and Events nodes are always written, even for an empty list, so readObjectData
        // restores an empty list rather than the default slice.
        objectNode.addChild(listNode);
        for (DataListItem dataItem : data) {
        
            DataNode dataNode = new DataNode("DataItem");
            
            dataNode.setAttribute("value", Integer.toString(dataItem.value));
            dataNode.setAttribute("radius", Integer.toString(dataItem.radius));
            dataNode.setAttribute("offset", Integer.toString(dataItem.offset));
            dataNode.setAttribute("scheme", dataItem.scheme);
            
            listNode.addChild(dataNode);
            
        }   // for
        
        // save events:
        DataNode eventsNode = new DataNode("Events");
        objectNode.addChild(eventsNode);

        pressedEvent.writeData(eventsNode);

    }

    @Override
    public BufferedImage paintObject() {
    
        return Paint.paint(this);
    
    }

    @Override
    public List<String> getConfigurationFlags() {
        // No configuration flags; a new empty list is returned on each call.
        List<String> flags = new ArrayList();
        return flags;
    }

}
