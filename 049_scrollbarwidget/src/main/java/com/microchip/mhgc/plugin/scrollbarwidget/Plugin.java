package com.microchip.mhgc.plugin.scrollbarwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {
    
    /**
     * Version string reported to the plugin manager.
     */
    private static final String _version = "2.0.2.0";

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
        // Registers the factory for creation and adds the widget to the toolbox by the same name,
        // so both refer to one type.
        WidgetCreator.addFactory(new Factory());
        ToolBox.addWidgetItem((new Factory()).getName());  // Add to toolbox.
        return true;
    }

    @Override
    public boolean unload() {
        // Nothing to release; reports success.
        return true;
    }
}
