/*
 * Designer-side model of the touch test widget. It starts at 100x100 with a fill background and no
 * border, and exposes one event, PointAddedEvent, whose settings appear in a Touch Test property
 * category. Painting goes to Paint, and the event is saved to and restored from an Events child
 * node. The Scheme property gets a help button that opens a SchemeHelper dialog, or focuses the
 * one already open.
 */
package com.microchip.mhgc.plugin.touchtestwidget;

import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class TouchTest extends Widget
{

    /**
     * Fixed figure returned by getMemoryUsage, whatever the widget's size or settings.
     */
    private static int memoryUsage = 336;
    private static final int defaultWidth = 100;
    private static final int defaultHeight = 100;

    EventProperty pointAddedEventProperty;

    /**
     * Created at field initialization, before the constructor body runs, so the description, help
     * text and property model can refer to it.
     */
    Event pointAddedEvent = new Event(this, "PointAddedEvent", "Point Added");

    /**
     * The open scheme help dialog, or null when none is showing.
     */
    SchemeHelper schm;


    public TouchTest(String name)
    {
        super(name);

        pointAddedEvent.setDescription("This event is generated when a point is added to the touch test widget.");
        pointAddedEvent.setHelpText("Enables point added event.");
        createPropertyModel();
        setSize(new Dimension(defaultWidth, defaultHeight));
        setBorderType(Widget.BorderType.None);
        backgroundType.setValue(BackgroundType.Fill.toString());
    }

    @Override
    public void destroy()
    {
        super.destroy();
    }

    public int getMemoryUsage()
    {
        return memoryUsage;
    }

    public String getMemoryDesc()
    {
        return "";
    }


    @Override
    public WidgetFactory getFactory()
    {
        return new Factory();
    }


    @Override
    public String getType()
    {
        return new Factory().getName();
    }


    public List<Event> getEventList()
    {
        // A new list is built on each call, so callers can change it without touching the widget.
        List<Event> events = new ArrayList<Event>();

        events.add(pointAddedEvent);

        return events;
    }

    private void createPropertyModel()
    {
        Property schemeProp = getPropertyModel().getProperty("Scheme");

        schemeProp.setButtonAction(new PropertyModel.ButtonAction()
        {

            public PropertyModel.ButtonAction.Type getType()
            {
                return Type.Help;
            }

            public void handleButtonAction()
            {
                if(schm==null)
                {
                    // Non-modal, so the designer stays usable while the picture is shown.
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);

                    schm.addWindowListener(new WindowAdapter()
                    {

                        @Override
                        public void windowClosed(WindowEvent evt)
                        {
                            // Clearing the field lets the next help press open a fresh dialog
                            // instead of focusing a disposed one.
                            schm =null;
                        }

                      });
                }
                else
                {
                    schm.requestFocus();
                }
            }
        });

        
        CategoryNode category = getPropertyModel().addCategory("TouchTest", "Touch Test");
        pointAddedEventProperty = new EventProperty(pointAddedEvent);
        category.addProperty(pointAddedEventProperty);
    }

    @Override
    public void modelPropertyModified()
    {
        super.modelPropertyModified();
    }


    @Override
    public void readObjectData(DataNode objectNode)
    {
        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        
        // With no Events node, the event keeps its constructor settings.
        if(eventsNode==null)
            return;

        pointAddedEvent.readData(eventsNode);
    
    }

    @Override
    public void writeObjectData(DataNode objectNode)
    {
        // The Events node is always written, under the name readObjectData looks up.
        DataNode eventsNode = new DataNode("Events");
        objectNode.addChild(eventsNode);
        pointAddedEvent.writeData(eventsNode);
    }


    @Override
    public BufferedImage paintObject()
    {
        return Paint.paint(this);
    }


    @Override
    public List<String> getConfigurationFlags()
    {
        List<String> flags = new ArrayList<String>();
        // A new empty list is returned on every call.
        return flags;
    }


}
