/*
 * Registers the circular slider widget with the designer: load adds its factory to the widget
 * creator and the factory's name to the toolbox, and getName reports that same factory name.
 */
package com.microchip.mhgc.plugin.circularsliderwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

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
