/*
 * Plugin entry point that reports its name and version and, on load, registers a new Factory with
 * ObjectCreator. unload does nothing and reports success.
 */
package com.microchip.libaria.plugin.imagesequencewidget;

import com.microchip.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.libaria.plugin.Plugin {

    private static final String _version = "3.1.0.0";

    @Override
    public String getName() {
        return "ImageSequenceWidget Code Generator";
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
