/*
 * Registers the circle widget with the designer on load, adding its factory to WidgetCreator and
 * its name to the toolbox; unloading does nothing and reports success.
 */
package com.microchip.mhgc.plugin.circlewidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    private static final String _version = "3.1.0.0";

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
