/*
 * Registers the window widget with the host. load adds a Factory to the widget creator and its
 * name to the toolbox, then reports success. unload only reports success.
 */
package com.microchip.mhgc.plugin.windowwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    private static final String _version = "2.0.6.0";

    @Override
    public String getName() {
        // Taking the name from Factory keeps the plugin name equal to the registered widget name.
        return new Factory().getName();
    }

    @Override
    public String getVersion() {
        return _version;
    }

    @Override
    public boolean load() {
        WidgetCreator.addFactory(new Factory());
        ToolBox.addWidgetItem(new Factory().getName());
        return true;
    }

    @Override
    public boolean unload() {
        return true;
    }
}
