// Stands in for the host configurator program: the events its configuration database raises.
package com.microchip.h3.database;

import com.microchip.h3.database.symbol.Symbol;
import com.microchip.utils.event.Event;

public class DatabaseEvents {
    /** The event raised when the value of sym changes. */
    public static class SymbolValueChangedEvent extends Event {
        public Symbol sym;
    }
}
