/*
 * Registers the list widget with the designer: load adds a Factory to WidgetCreator and that
 * factory's name to ToolBox, and both the name and the version are reported here.
 */
package com.microchip.mhgc.plugin.listwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    private static final String _version = "2.0.5.0";

    @Override
    public String getName() {
        Factory factory = new Factory();
        return factory.getName();
    }

    @Override
    public String getVersion() {
        return _version;
    }

    @Override
    public boolean load() {
        WidgetCreator.addFactory(new Factory());
        // A second Factory instance is built only to read its name for the tool box entry.
        ToolBox.addWidgetItem((new Factory()).getName());
        return true;
    }

    @Override
    public boolean unload() {
        return true;
    }
}
