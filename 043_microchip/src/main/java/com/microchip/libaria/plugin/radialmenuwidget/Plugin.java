/*
 * Registers a radial menu widget Factory with ObjectCreator on load; unloading does nothing, and
 * both calls report success.
 */
package com.microchip.libaria.plugin.radialmenuwidget;

import com.microchip.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.libaria.plugin.Plugin
{
    private static final String _version = "3.1.0.0";

    @Override
    public String getName()
    {
        return "Radial Menu Widget Code Generator";
    }

    @Override
    public String getVersion()
    {
        return _version;
    }

    @Override
    public boolean load()
    {
        ObjectCreator.addFactory(new Factory());
        return true;
    }

    @Override
    public boolean unload()
    {
        return true;
    }
}
