// Stands in for the host configurator program: a framework (driver, library) component of its configuration database.
package com.microchip.h3.database.component;

public abstract class FrameworkComponent extends Component {
    /** Sets the value as if the user had set it. */
    public abstract void setSymbolUserValue(String symbolId, String value);
}
