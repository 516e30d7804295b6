// Stands in for the maker's support library (com.microchip.utils.event): base type of the events the
// program raises and delivers to EventHandlers.
package com.microchip.utils.event;

public class Event
{
}
