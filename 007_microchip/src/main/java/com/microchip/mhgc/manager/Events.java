package com.microchip.mhgc.manager;

import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventBus;
import com.microchip.utils.event.EventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The composer's handlers on the support library's event bus, which the host shares: a raised event is
 * delivered to every handler whose filter list holds a class the event is an instance of.
 */
public class Events {

    /**
     * Only the handlers registered through this class, so a reset takes them off the shared bus
     * and leaves the host's handlers in place.
     */
    private static final List<EventHandler> handlers = new ArrayList<>();

    /**
     * Clearing here too means a second start does not leave handlers from an earlier run on the
     * bus.
     */
    public static void initialize() {
        removeOwnHandlers();
    }

    public static void destroy() {
        removeOwnHandlers();
    }

    private static void removeOwnHandlers() {
        for (EventHandler handler : handlers) {
            EventBus.removeHandler(handler);
        }
        handlers.clear();
    }

    public static void addHandler(EventHandler handler) {
        EventBus.addHandler(handler);
        handlers.add(handler);
    }

    public static void removeHandler(EventHandler handler) {
        EventBus.removeHandler(handler);
        handlers.remove(handler);
    }

    public static void raiseEvent(Event evt) {
        EventBus.raiseEvent(evt);
    }
}
