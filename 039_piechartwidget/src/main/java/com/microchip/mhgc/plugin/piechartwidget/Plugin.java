/*
 * Registers the pie chart widget with the designer: on load it adds its factory to WidgetCreator
 * and its name to the ToolBox; unload does nothing.
 */
package com.microchip.mhgc.plugin.piechartwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    private static final String _version = "2.0.6.0";

    @Override
    public String getName() {

        return new Factory().getName();

    }

    @Override
    public String getVersion() {

        return _version;

    }

    @Override
    public boolean load() {

        // The factory and the toolbox entry both use the same factory name.
        WidgetCreator.addFactory(new Factory());

        ToolBox.addWidgetItem(new Factory().getName());

        return true;

    }

    @Override
    public boolean unload() {

        return true;

    }

}
