/*
 * Registers the line graph widget with the designer: load adds a Factory to WidgetCreator and the
 * factory's name to the toolbox, getName reports that same name, and unload only returns true.
 */
package com.microchip.mhgc.plugin.linegraphwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/**
 * The MHGC Plugin for the LineGraphWidget.
 *
 */
public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    private static final String _version = "3.1.0.0";
    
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
        WidgetCreator.addFactory(new Factory());
        ToolBox.addWidgetItem((new Factory()).getName());      
        return true;
    }

    @Override
    public boolean unload() {
        return true;
    }
}
