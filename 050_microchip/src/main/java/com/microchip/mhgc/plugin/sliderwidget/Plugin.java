/*
 * Plugin entry point that, on load, registers a slider Factory with the widget creator and adds
 * its name to the toolbox; unload does nothing.
 */
package com.microchip.mhgc.plugin.sliderwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {
    private static final String _version = "2.0.5.0";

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
        // Separate Factory instances serve registration and the toolbox entry; both report the
        // same name.
        WidgetCreator.addFactory(new Factory());
        ToolBox.addWidgetItem(new Factory().getName());
        return true;
    }

    @Override
    public boolean unload() {
        return true;
    }

}
