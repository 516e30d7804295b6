package com.microchip.mhgc.plugin.panelwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/**
 * The Plugin class for the PanelWidget.
 *
 */
public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    /** Current version of the PanelWidget. */
    private static final String _version = "2.0.6.0";

    /**
     * @return Name of the PanelWidget
     */
    @Override
    public String getName() {
        // The plugin name comes from the factory, so both always report "PanelWidget".
        return new Factory().getName();
    }

    /**
     * @return Current version of the PanelWidget
     */
    @Override
    public String getVersion() {
        return _version;
    }

    /**
     * Carries out all the additional loading tasks accociated with this plugin.
     *
     * @return Whether the Plugin successfully loaded
     */
    @Override
    public boolean load() {
        // The factory must be registered before the toolbox entry, which refers to it by the same
        // name.
        WidgetCreator.addFactory(new Factory());
        ToolBox.addWidgetItem(new Factory().getName());
        return true;
    }

    /**
     * Carries out all tasks accociated with unloading this Plugin.
     *
     * @return Whether the Plugin successfully unloaded
     */
    @Override
    public boolean unload() {
        // Nothing is removed here; the factory and toolbox entry added by load remain registered.
        return true;
    }
}
