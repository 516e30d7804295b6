package com.microchip.mhgc.plugin;

/**
 * The base class from which plug-ins should extend.
 */

public abstract class Plugin 
{
    /**
     * Returns the name of the plug-in.
     * @return Plug-in name.
     */
    public abstract String getName();

    /**
     * Returns the version of the plug-in.
     * @return Version string.
     */
    public abstract String getVersion();

    /**
     * Called to load the plug-in.
     */
    public abstract boolean load();

    /**
     * Called to unload the plug-in.
     */
    public abstract boolean unload();
}
