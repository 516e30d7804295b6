/*
 * Registers the list wheel Factory with ObjectCreator on load and reports a fixed name and version
 * string; unload only returns true.
 */
package com.microchip.libaria.plugin.listwheelwidget;

import com.microchip.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.libaria.plugin.Plugin
{
    @Override
    public String getName() 
    {
        return "ListWheelWidget Code Generator";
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


    private static final String _version = "3.1.0.0";
}
