package com.microchip.mhgc.plugin.windowwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/**
 * The Plugin for adding a Window widget to the designer.
 */
public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    /* The version of the plugin */
    private static final String _version = "2.0.5.0";

    /**
      * Gets the name of the plugin.
      * @return The name of the plugin.
      */
    public String getName() {
        return new Factory().getName();
    }

    /**
     * Gets the version of the plugin.
     * @return The version of the plugin.
     */
    public String getVersion() {
        return _version;
    }

    /**
     * When the plugin is loaded, the WindowWidgetFactory is added to the Widget Creator, so that
     * it can fill a tool-box item for the Widget.  The factory's name is also added to the ToolBox.
     *
     * @return Returns true always, because the plugin will always load correctly.
     */
    public boolean load() {

        // Add a new WidgetFactory
        WidgetCreator.addFactory(new Factory());

        // This is a second factory instance, used only to read the name for the tool-box entry.
        Factory factory = new Factory();
        ToolBox.addWidgetItem(factory.getName());
        
        return true;
    }

    /**
     *
     * @return Always true because the Plug-in always unloads properly.
     */
    public boolean unload() {
        return true;
    }
}
