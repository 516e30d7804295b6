/*
 * On load, registers the arc widget factory with the widget creator and adds a toolbox entry under
 * the factory's name; unload does nothing and reports success.
 */
package com.microchip.mhgc.plugin.arcwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    private static final String _version = "3.0.0.0";

    public String getName() {
        return new Factory().getName();
    }

    public String getVersion() {
        return _version;
    }

    public boolean load() {
        WidgetCreator.addFactory(new Factory());
        ToolBox.addWidgetItem(new Factory().getName());
        return true;
    }

    public boolean unload() {
        return true;
    }

}
