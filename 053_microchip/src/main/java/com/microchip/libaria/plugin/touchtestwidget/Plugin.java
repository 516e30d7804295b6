/*
 * Registers a touch test widget factory with the object creator whenever the plugin loads.
 */
package com.microchip.libaria.plugin.touchtestwidget;

import com.microchip.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.libaria.plugin.Plugin {
    private static final String _version="3.1.0.0";
    @Override
    public String getName() {
           return "TouchTestWidget Code Generator";
    }

    @Override
    public String getVersion(){
           return _version;
    }

    @Override
    public boolean load() {
           ObjectCreator.addFactory(new Factory());
           return true;
    }

    @Override
    public boolean unload() {
        // Unloading leaves the registered factory in place.
        return true;
    }
}
