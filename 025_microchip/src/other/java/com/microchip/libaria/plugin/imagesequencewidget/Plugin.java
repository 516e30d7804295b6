/*
 * Plugin entry point that reports its name and version string and, when loaded, registers a new
 * Factory with ObjectCreator. Unloading does nothing and always returns true.
 */
package com.microchip.libaria.plugin.imagesequencewidget;

import com.microchip.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.libaria.plugin.Plugin
{
    private final static String _version = "2.0.6.0";
    
    @Override
    public String getName()
    {
        return "ImageSequenceWidget Code Generator";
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
