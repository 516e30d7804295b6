package com.microchip.mhgc.plugin.touchtestwidget;

import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.model.CategoryNode;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class TouchTest extends Widget {

    private static final int defaultWidth = 100;
    private static final int defaultHeight = 100;

    // Property events
    EventProperty pointAddedEventProperty;

    // Event raised when a point is added
    Event pointAddedEvent = new Event(this, "PointAddedEvent", "Point Added");

    /**
     * Constructor
     *
     * @param name
     */
    public TouchTest(String name) {
        // The base widget must exist before the property model is built, since createPropertyModel
        // adds a category to it.
        super(name);

        // Event tool tip
        pointAddedEvent.setDescription("This event is generated when a point "
                + "is added to the touch test widget.");
        // The event text is set before createPropertyModel so the EventProperty wraps a fully
        // described event.
        pointAddedEvent.setHelpText("Enables point added event.");

        // Create the widget property model
        createPropertyModel();

        // Default size
        setSize(new Dimension(defaultWidth, defaultHeight));

        // Default border
        setBorderType(BorderType.None);
    }

    /**
     * Permit the connected components to be removed. Must be called prior to
     * removing the object from the GUI to prevent dangling references.
     */
    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public WidgetFactory getFactory() {
        return new Factory();
    }

    @Override
    public String getType() {
        return new Factory().getName();
    }

    @Override
    public List<Event> getEventList() {
        List<Event> events = new ArrayList<Event>();
        events.add(pointAddedEvent);
        return events;
    }

    /**
     * pointAddedEventProperty is bound to the current pointAddedEvent; if that event object is
     * replaced, update must be called.
     */
    private void createPropertyModel() {
        // Touch test category
        CategoryNode category = getPropertyModel().addCategory("TouchTest", "Touch Test");

        pointAddedEventProperty = new EventProperty(pointAddedEvent);
        category.addProperty(pointAddedEventProperty);
    }

    /**
     * Events from a property change
     */
    @Override
    public void modelPropertyModified() {
        super.modelPropertyModified();
    }

    /**
     * Return a copy of the object. Used to implement the copy operation.
     *
     * @return TouchTest clone.
     */
    @Override
    public Widget clone() {
        // Create a new TouchTest
        TouchTest tch = (TouchTest) new Factory().createWidget();

        // Update the new TouchTest
        copyTo(tch);

        return tch;
    }

    /**
     * Update the new object with updates common to all objects.
     *
     * @param tch is the object to be updated.
     */
    public void copyTo(TouchTest tch) {
        super.copyTo(tch);
        // The clone keeps its own event, taking the source's settings, so the copy and the source
        // do not share event settings.
        DataNode eventsNode = new DataNode("Events");
        pointAddedEvent.writeData(eventsNode);
        tch.pointAddedEvent.readData(eventsNode);
        // Refreshes the property, which is bound to the clone's event.
        tch.pointAddedEventProperty.update();
    }

    /**
     * Read the TouchTest events from the stored object data.
     *
     * @param objectNode holder of the TouchTest properties.
     */
    @Override
    public void readObjectData(DataNode objectNode) {

        // Events
        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        // Stored data without an Events node leaves the event at its constructor defaults.
        if (eventsNode == null) {
            return;
        }
        pointAddedEvent.readData(eventsNode);
    }

    @Override
    public void writeObjectData(DataNode objectNode) {

        // Always writes an Events node, which readObjectData looks up by the same name.
        DataNode eventsNode = new DataNode("Events");
        objectNode.addChild(eventsNode);
        pointAddedEvent.writeData(eventsNode);
    }

    /**
     * Construct an image of the widget that can be inserted into the screen
     * image.
     *
     * @return the image of the widget.
     */
    @Override
    public BufferedImage paintObject() {

        // Size, scheme, layer and border are taken from this widget at the time of the call.
        return Paint.paint(this);
    }

    /**
     * Return a list of any configurator defines that are required for this
     * widget
     *
     * @return the list of defines
     */
    @Override
    public List<String> getConfigurationFlags() {

        // Returned empty on every call; callers get a fresh list each time.
        List<String> flags = new ArrayList<String>();
        
        // None are currently required.

        return flags;
    }

}
