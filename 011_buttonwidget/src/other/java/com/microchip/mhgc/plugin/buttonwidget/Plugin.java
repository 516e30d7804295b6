package com.microchip.mhgc.plugin.buttonwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/**
 * Registers the button factory with the widget creator and the toolbox.
 */
public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    private static final String _version = "2.0.2.0";
    
    /**
     * @return the name of the plugin.
     */
    @Override
    public String getName() {
        return ((new Factory()).getName());
    }

    /**
     * The get version method returns a string representing the
     * version number of the plugin.
     * 
     * @return the version of the plugin
     */
    @Override
    public String getVersion() {
        return (_version);
    }

    /**
     * Load the plugin and return whether the load was successful.
     * @return true if the load was successful, false otherwise
     */
    @Override
    public boolean load() {
        // Each call creates a separate Factory instance. They share only the static icon.
        WidgetCreator.addFactory(new Factory());
        ToolBox.addWidgetItem((new Factory()).getName());
        return (true);
    }

    /**
     * Unload the plugin and return whether the unload was successful.
     * @return true if the unload was successful, false otherwise
     */
    @Override
    public boolean unload() {
        // Do nothing by default. 
        return (true);
    }

}
