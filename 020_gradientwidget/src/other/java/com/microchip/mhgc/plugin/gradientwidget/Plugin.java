package com.microchip.mhgc.plugin.gradientwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    /**
     * Returned by getVersion as the plugin's reported version.
     */
    private static final String _version = "2.0.2.0";

    public Plugin() {
    }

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
        // Add widget factory to list of available widgets
        WidgetCreator.addFactory(new Factory());

        // Add a Widget Item to the Tool Box
        ToolBox.addWidgetItem((new Factory()).getName());

        return true;
    }

    @Override
    public boolean unload() {
        return true;
    }
}
