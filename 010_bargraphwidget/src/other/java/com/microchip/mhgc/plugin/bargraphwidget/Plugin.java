package com.microchip.mhgc.plugin.bargraphwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin
{
    private final static String _version = "2.0.6.0";

    public Plugin()
    {
        super();
    }

    @Override
    public String getName()
    {
        // A new factory is built only to read its name, keeping the plugin name equal to the
        // widget name.
        return (new Factory()).getName();
    }

    /**
     * Gets the version information.
     *
     * @return String
     */
    @Override
    public String getVersion() {
        return _version;
    }

    /**
     * Loads the plugin: registers a widget factory of its type and adds the widget to the tool box.
     *
     * @return boolean
     */
    @Override
    public boolean load() {
        WidgetCreator.addFactory(new Factory());
        // The toolbox entry is keyed by the same name as the factory added just above, so both
        // must use the same name.
        ToolBox.addWidgetItem((new Factory()).getName());
        return true;
    }

    /**
     * Unloads the plugin; nothing needs cleaning up.
     * @return boolean
     */
    @Override
    public boolean unload() {
        return true;
    }
}
