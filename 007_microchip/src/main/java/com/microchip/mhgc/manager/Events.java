package com.microchip.mhgc.manager;

import com.microchip.mhgc.log.Log;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers raised events to every handler whose filter list holds a class the event is an
 * instance of. A handler that throws is logged and the others still get the event.
 */
public class Events {

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    public static void initialize() {
        handlers.clear();
    }

    public static void destroy() {
        handlers.clear();
    }

    public static void addHandler(EventHandler handler) {
        if (!handlers.contains(handler))
            handlers.add(handler);
    }

    public static void removeHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void raiseEvent(Event evt) {
        for (EventHandler handler : handlers) {
            for (Class<?> filter : handler.getEventFilters()) {
                if (!filter.isInstance(evt))
                    continue;
                try {
                    handler.handleEvent(evt);
                } catch (Exception ex) {
                    Log.write("Events", Log.Severity.Error, Log.Level.DEBUG,
                            "Handler " + handler.getHandlerName() + " failed on " + evt.getClass().getSimpleName());
                    Log.printException(ex);
                }
                break;
            }
        }
    }
}
