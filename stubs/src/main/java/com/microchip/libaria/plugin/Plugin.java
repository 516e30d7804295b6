// Stands in for the host configurator's code generator: the base of a generator plug-in.
package com.microchip.libaria.plugin;

public abstract class Plugin {
    public abstract String getName();

    public abstract String getVersion();

    public abstract boolean load();

    public abstract boolean unload();
}
