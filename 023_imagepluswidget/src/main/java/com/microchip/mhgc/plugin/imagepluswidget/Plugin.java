package com.microchip.mhgc.plugin.imagepluswidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/**
 * The image plus plugin.
 *
 */
public class Plugin extends com.microchip.mhgc.plugin.Plugin {
    /**
     * Reported through getVersion.
     */
    private static final String _version = "2.0.5.0";

    /**
     * Returns the plugin name.
     *
     * @return
     *      The plugin name.
     */
    public String getName() {
        return new Factory().getName();
    }

    /**
     * Returns the version of this plugin.
     *
     * @return
     *      The version of this plugin.
     */
    public String getVersion() {
        return _version;
    }

    /**
     * Called when the plugin is loaded into the system.
     *
     * @return
     *      Should return true if the load successfully completes.
     */
    public boolean load() {
        // The factory must be registered before the toolbox entry that refers to it by name.
        WidgetCreator.addFactory(new Factory());
        ToolBox.addWidgetItem(new Factory().getName());
        return true;
    }

    /**
     * Called when the plugin is un-loaded from the system.  This is currently
     * not supported.
     *
     * @return
     *      Should return true if the unload successfully completes.
     */
    public boolean unload() {
        // Reports success without undoing the registrations made in load.
        return true;
    }
}
