/*
 * Registers the radio button Factory with ObjectCreator when the plugin loads and reports a fixed
 * name and version; unloading does nothing and, like loading, returns true.
 */
package com.microchip.libaria.plugin.radiobuttonwidget;

import com.microchip.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.libaria.plugin.Plugin
{
    private static final String _version = "3.1.0.0";

    @Override
    public String getName()
    {
        return "RadioButtonWidget Code Generator";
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
