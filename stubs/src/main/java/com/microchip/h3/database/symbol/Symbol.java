// Stands in for the host configurator program: a symbol (a setting) of a component of its configuration database.
package com.microchip.h3.database.symbol;

import com.microchip.h3.database.component.Component;

public abstract class Symbol {
    public abstract String getID();

    public abstract Component getComponent();
}
