// Stands in for the maker's support library (com.microchip.utils.event): the event bus that the host and its
// plug-ins share. A raised event reaches every handler whose filter list holds a class the event is an instance
// of; a handler that throws is reported on standard error and the others still get the event.
package com.microchip.utils.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus
{
    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    public static void clear()
    {
        handlers.clear();
    }

    public static void addHandler(EventHandler handler)
    {
        if (!handlers.contains(handler))
            handlers.add(handler);
    }

    public static void removeHandler(EventHandler handler)
    {
        handlers.remove(handler);
    }

    public static void raiseEvent(Event evt)
    {
        for (EventHandler handler : handlers)
        {
            for (Class<?> filter : handler.getEventFilters())
            {
                if (!filter.isInstance(evt))
                    continue;
                try
                {
                    handler.handleEvent(evt);
                } catch (Exception ex)
                {
                    System.err.println("Handler " + handler.getHandlerName() + " failed on " + evt.getClass().getSimpleName());
                    ex.printStackTrace();
                }
                break;
            }
        }
    }
}
