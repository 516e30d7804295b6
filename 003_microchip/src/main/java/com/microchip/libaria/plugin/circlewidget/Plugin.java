/*
 * Plugin entry that names the circle widget code generator and, on load, registers a Factory with
 * ObjectCreator so the CircleWidget type can be built; unloading does nothing.
 */
package com.microchip.libaria.plugin.circlewidget;

import com.microchip.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.libaria.plugin.Plugin
{
    private static final String _version = "3.1.0.0";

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
