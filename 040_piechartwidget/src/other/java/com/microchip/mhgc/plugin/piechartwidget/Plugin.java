/*
 * Plugin entry point: getName reuses the Factory name, load registers a new Factory with
 * WidgetCreator and adds a toolbox item under that name, and both load and unload report success.
 */
package com.microchip.mhgc.plugin.piechartwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    private static final String _version = "2.0.5.0";

    @Override
    public String getName() {
    return (new Factory()).getName();
    }

    @Override
    public String getVersion() {
    return _version;
    }

    @Override
    public boolean load() { 
        WidgetCreator.addFactory(new Factory());
        ToolBox.addWidgetItem((new Factory()).getName());
        return true;
    }

    @Override
    public boolean unload() {
        return true;
    }

}
