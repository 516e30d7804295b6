package com.microchip.libaria.plugin.windowwidget;

import com.microchip.libaria.object.ObjectCreator;

/**
 * A <code>Plugin</code> object adds all ui framework specific elements to the model when
 * the specified ui framework is loaded.
 */
public class Plugin extends com.microchip.libaria.plugin.Plugin
{
    private final static String _version = "2.0.6.0";

    public String getName() 
    {
        return "WindowWidget Code Generator";
    }

    public String getVersion() 
    {
        return _version;
    }

    /**
     * Registering the factory is what makes the "WindowWidget" type creatable, so this must happen
     * before any window widget is parsed.
     */
    public boolean load() 
    {
        // add all model object factories
        ObjectCreator.addFactory(new Factory());

        return true;
    }

    /**
     * Nothing is undone on unload; the registered factory stays in place.
     */
    public boolean unload() 
    {
        return true;
    }
}
