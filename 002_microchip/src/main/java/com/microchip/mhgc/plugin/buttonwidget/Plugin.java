/*
 * Registers the button widget with the host when loaded: a Factory goes to the widget creator and
 * its name to the toolbox, while unloading does nothing.
 */
package com.microchip.mhgc.plugin.buttonwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    private final static String _version = "3.1.0.0";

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
        // A second Factory instance is built here only for its name.
        ToolBox.addWidgetItem(new Factory().getName());
        return true;
    }

    @Override
    public boolean unload() {
        return true;
    }
}
