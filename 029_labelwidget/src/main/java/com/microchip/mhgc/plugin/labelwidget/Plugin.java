/*
 * When the plugin loads, it registers a label Factory with WidgetCreator and adds that factory's
 * name to the toolbox.
 */
package com.microchip.mhgc.plugin.labelwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    private static final String _version = "2.0.6.0";

    @Override
    public String getName() {
        // The name comes from Factory, so the plugin name and the widget name stay the same.
        return new Factory().getName();
    }

    @Override
    public String getVersion() {
        return _version;
    }

    @Override
    public boolean load() {
        WidgetCreator.addFactory(new Factory());
        // A second Factory is made here just to read its name.
        ToolBox.addWidgetItem(new Factory().getName());
        return true;
    }

    @Override
    public boolean unload() {
        return true;
    }
}
