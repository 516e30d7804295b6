/*
 * Defines a widget that is a blank paintable canvas with one draw-notification event, which is
 * enabled by default. The constructor builds the event, then a property category that edits it,
 * then sets no border and a drawn background. Saving writes the event under an "Events" child
 * node, and loading reads it back from the first such child. Cloning passes the event through a
 * temporary node in the same way. Rendering for the editor is handed to Paint.
 */
package com.microchip.mhgc.plugin.drawsurfacewidget;

import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.model.CategoryNode;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class DrawSurface extends Widget {

    // Members
    Event drawNotificationEvent;
    EventProperty drawNotificationEventProperty;

    // Constructor
    public DrawSurface(String name) {
        super(name);
        // Set member values
        drawNotificationEvent = new Event(this,"DrawNotificationEvent", "Draw Notification");
        drawNotificationEvent.setDescription("This event is generated when the draw surface needs to paint.");
        drawNotificationEvent.setHelpText("Enables draw notification event.  This should stay enabled for most all use cases.");
        drawNotificationEvent.setEnabled(true);
        // Create property model
        createPropertyModel();
        setBorderType(BorderType.None);
        drawBackground.setValue(true);
    }

    @Override
    public String getType() {
        // Returns "DrawSurfaceWidget", which keeps the widget type equal to the factory name.
        return new Factory().getName();
    }

    @Override
    public WidgetFactory getFactory() {
        return new Factory();
    }

    // Implementation

    @Override
    public List<Event> getEventList() {
        // A fresh list holding the single event is built on each call.
        List<Event> elst = new ArrayList<Event>();
        elst.add(drawNotificationEvent);
        return elst;
    }

    private void createPropertyModel() {
        CategoryNode cn = getPropertyModel().addCategory("DrawSurface", "Draw Surface");
        drawNotificationEventProperty = new EventProperty(drawNotificationEvent);
        cn.addProperty(drawNotificationEventProperty);
    }


    // Clone widget
    @Override
    public Widget clone(){
        DrawSurface wdg = (DrawSurface) new Factory().createWidget();
        copyTo(wdg);
        return wdg;
    }

    public void copyTo(DrawSurface wdg){
        super.copyTo(wdg);
        // The event state is copied into the clone's own event, not shared, so clones can be edited
        // apart; the existing property is then refreshed to show the copied state.
        DataNode events = new DataNode("Events");
        drawNotificationEvent.writeData(events);
        wdg.drawNotificationEvent.readData(events);
        wdg.drawNotificationEventProperty.update();
    }

    // Load/Save

    public void readObjectData(DataNode cd) {
        // Without an "Events" child, the event keeps its constructor state, which is enabled.
        DataNode events = cd.getFirstChildByName("Events");
        if (events!=null) {
            drawNotificationEvent.readData(events);
        }
    }

    public void writeObjectData(DataNode cd) {
        // write out events
        DataNode events = new DataNode("Events");
        // The child node is named "Events" so readObjectData can find it again.
        cd.addChild(events);
        drawNotificationEvent.writeData(events);
    }

    // Paint

    @Override
    public BufferedImage paintObject() {
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {
        // There are no configuration flags, so callers get a new empty list.
        List<String> flags = new ArrayList<String>();
        return flags;
    }

}
