/*
 * Plugin entry point that, on load, registers a panel Factory with the widget creator and adds its
 * name, "PanelWidget", to the toolbox. Both load and unload report success, and unload undoes
 * nothing.
 */
package com.microchip.mhgc.plugin.panelwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {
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
        WidgetCreator.addFactory(new Factory());
        ToolBox.addWidgetItem((new Factory()).getName());
        return true;
    }

    @Override
    public boolean unload() {
        return true;
    }
}
