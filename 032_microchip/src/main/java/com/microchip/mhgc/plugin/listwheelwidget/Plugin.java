/*
 * Registers the list wheel widget with the application. load adds a new Factory to the widget
 * creator and puts the factory's name in the toolbox; that same name serves as the plugin's name.
 * unload does nothing but report success.
 */
package com.microchip.mhgc.plugin.listwheelwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    public Plugin() {
        super();
    }
    private static final String _version = "2.0.6.0";

    public String getName() {
        return (new Factory()).getName();
    }

    public String getVersion() {
        return _version;
    }

    public boolean load() {
        WidgetCreator.addFactory(new Factory());
        ToolBox.addWidgetItem((new Factory()).getName());
        return true;
    }

    public boolean unload() {
        return true;
    }
}
