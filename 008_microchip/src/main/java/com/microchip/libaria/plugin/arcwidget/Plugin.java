package com.microchip.libaria.plugin.arcwidget;

import com.microchip.libaria.object.ObjectCreator;

/**
 * A plugin to create arc Widgets
 * 
 */
public class Plugin extends com.microchip.libaria.plugin.Plugin
{
    /**
     * Reported by getVersion; it is a fixed string.
     */
    private static final String _version = "3.1.0.0";

    /**
     * The plugin name. 
     * @return The name of this plugin
     */
    public String getName()
    {
        return "ArcWidget Code Generator";
    }
    
    @Override
    public String getVersion()
    {
        return _version;
    }
    
    @Override
    public boolean load()
    {
        // Registering the factory is the plugin's only effect; unload does not remove it.
        ObjectCreator.addFactory(new Factory());
        return true;
    }
    
    @Override
    public boolean unload()
    {
        return true;
    }  

}
