/*
 * Plugin entry that reports the circle widget generator's name and version, and registers a new
 * Factory with ObjectCreator when loaded; unload only returns true.
 */
package com.microchip.libaria.plugin.circlewidget;

import com.microchip.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.libaria.plugin.Plugin {
    private static final String _version = "2.0.6.0";
    
    @Override
    public String getName() {
        return "CircleWidget Code Generator";
    }

    @Override
    public String getVersion() {
        return _version;
    }
    
    @Override
    public boolean load() {
        ObjectCreator.addFactory(new Factory());
        return true;
    }
    
    @Override
    public boolean unload() {
        return true;
    }
}
