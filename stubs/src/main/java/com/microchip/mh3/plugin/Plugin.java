// Stands in for the host configurator program: the base of a host plug-in.
package com.microchip.mh3.plugin;

public abstract class Plugin {
    public abstract String getName();

    public abstract String getVersion();

    /** Called once after loading, with the absolute path of the plug-in's jar. */
    public abstract boolean load(String path);

    public abstract boolean unload();
}
