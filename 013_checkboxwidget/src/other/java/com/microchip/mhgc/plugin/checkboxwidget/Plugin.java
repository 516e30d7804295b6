package com.microchip.mhgc.plugin.checkboxwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/**
 * This class is a Plugin interface implementation to expose the
 * checkbox widget to the runtime database.
 */
public class Plugin extends com.microchip.mhgc.plugin.Plugin
{
    // version property for the checkbox widget
    private static final String _version = "2.0.5.0";

    /**
     * Function to retrieve the plugin name.
     * <p>
     * @return Name of the plugin.
     */
    @Override
    public String getName()
    {
        return new Factory().getName();
    }

    /**
     * Function to retrieve the version of the plugin as a string.
     * @return Version.
     */
    @Override
    public String getVersion()
    {
        // Fixed version string for this plugin.
        return _version;
    }

    /**
     * Loads the CheckBox widget.
     * <p>
     * @return 'true' if the load is successful.
     */
    @Override
    public boolean load()
    {
        // The factory must be registered before its name is added to the toolbox so the toolbox
        // item can resolve it.
        WidgetCreator.addFactory(new Factory());
        ToolBox.addWidgetItem(new Factory().getName());
        return true;
    }
    
    /**
     * Unloads the CheckBox widget
     * <p>
     * @return 'true' if the unload is successful.
     */
    @Override
    public boolean unload()
    {
        // Nothing is removed on unload; the factory and the toolbox entry stay registered.
        return true;
    }
}
