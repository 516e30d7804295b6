/*
 * Plugin entry point that, when loaded, registers a text field Factory with the widget creator and
 * adds its name, "TextFieldWidget", to the toolbox. Unloading does nothing and reports success.
 */
package com.microchip.mhgc.plugin.textfieldwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    private final static String _version = "3.1.0.0";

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
        // Each of these two lines creates its own Factory; only the name is taken from the second
        // one.
        WidgetCreator.addFactory(new com.microchip.mhgc.plugin.textfieldwidget.Factory());
        ToolBox.addWidgetItem(new com.microchip.mhgc.plugin.textfieldwidget.Factory().getName());
        return true;
    }

    @Override
    public boolean unload() {
        return true;
    }
}
