/*
 * Serves as the plugin entry point: load registers a bar graph factory with the widget creator and
 * adds the widget to the toolbox under that factory's name; unload only reports success.
 */
package com.microchip.mhgc.plugin.bargraphwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/** Bar graph widget plug in class. */
public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    /** Plugin version info. */
    private static final String _version = "2.0.5.0";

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
        // Separate Factory instances are used, and since each returns the same name, the
        // registered factory and the toolbox entry match.
        WidgetCreator.addFactory(new Factory());
        ToolBox.addWidgetItem((new Factory()).getName());        
        return true;
    }

    @Override
    public boolean unload() {
        return true;
    }
}
