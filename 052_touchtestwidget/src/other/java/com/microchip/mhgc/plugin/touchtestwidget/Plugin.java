/*
 * Registers the touch test widget when the plugin loads by adding a Factory to WidgetCreator and
 * listing its name in the ToolBox, so both use the same name.
 */
package com.microchip.mhgc.plugin.touchtestwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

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
        // This second Factory only supplies the name; it is not the instance given to
        // WidgetCreator.
        ToolBox.addWidgetItem(new Factory().getName());
        return true;
    }

    @Override
    public boolean unload() {
        // Nothing registered in load is removed here; the method only reports success.
        return true;
    }
}
