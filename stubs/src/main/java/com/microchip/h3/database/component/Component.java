// Stands in for the host configurator program: a component of its configuration database.
package com.microchip.h3.database.component;

public abstract class Component {
    public abstract String getID();

    public abstract Object getSymbolValue(String symbolId);
}
