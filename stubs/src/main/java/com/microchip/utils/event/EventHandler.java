// Stands in for the maker's support library (com.microchip.utils.event): receives the raised events
// that are instances of one of its filter classes.
package com.microchip.utils.event;

public interface EventHandler
{
    String getHandlerName();

    Class<?>[] getEventFilters();

    void handleEvent(Event evt) throws Exception;
}
