/*
 * Plugs the draw surface into the editor. Loading registers a factory with the widget creator and
 * adds its name to the toolbox, and unloading does nothing.
 */
package com.microchip.mhgc.plugin.drawsurfacewidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    private static final String _version = "2.0.2.0";

    // Constructor
    public Plugin() {
    }

    // Public methods
    @Override
    public String getName() {
        // The plugin shares the factory's name, "DrawSurfaceWidget".
        return (new Factory()).getName();
    }

    @Override
    public String getVersion() {
        return _version;
    }

    @Override
    public boolean load() {
        // Add to widget creator
        WidgetCreator.addFactory(new Factory());
        ToolBox.addWidgetItem((new Factory()).getName());
        return true;
    }

    @Override
    public boolean unload() {
        return true;
    }

}
