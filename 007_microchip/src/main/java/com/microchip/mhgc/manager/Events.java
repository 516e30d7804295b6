package com.microchip.mhgc.manager;

import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventBus;
import com.microchip.utils.event.EventHandler;

/**
 * The composer's handlers on the support library's event bus, which the host shares: a raised event is
 * delivered to every handler whose filter list holds a class the event is an instance of.
 */
public class Events {

    public static void initialize() {
        EventBus.clear();
    }

    public static void destroy() {
        EventBus.clear();
    }

    public static void addHandler(EventHandler handler) {
        EventBus.addHandler(handler);
    }

    public static void removeHandler(EventHandler handler) {
        EventBus.removeHandler(handler);
    }

    public static void raiseEvent(Event evt) {
        EventBus.raiseEvent(evt);
    }
}
