/*
 * Plugin entry point for the rectangle widget. load registers a Factory with WidgetCreator and
 * adds a toolbox item under the factory's name, which is also the plugin name. unload only returns
 * true.
 */
package com.microchip.mhgc.plugin.rectanglewidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/**
 * The Plugin class used to register the Factory subclass.
 */
public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    private static final String _version = "2.0.6.0";

    @Override
    public String getName() {
        return new Factory().getName();
    }

    @Override
    public String getVersion() {
        return _version;
    }

    @Override
    public boolean load() {
        WidgetCreator.addFactory(new Factory());
        // The toolbox item is keyed by the name string "RectangleWidget", the same name the
        // registered factory reports.
        ToolBox.addWidgetItem(new Factory().getName());
        return true;
    }

    @Override
    public boolean unload() {
        return true;
    }
}
