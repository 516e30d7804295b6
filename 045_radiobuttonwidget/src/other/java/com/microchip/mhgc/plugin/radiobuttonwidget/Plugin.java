/*
 * Registers the radio button widget: load adds a Factory to WidgetCreator and puts its name in the
 * toolbox, while unload does nothing and reports success.
 */
package com.microchip.mhgc.plugin.radiobuttonwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

@SuppressWarnings("PMD.ClassNamingConventions")
public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    private static final String _version = "2.0.6.0";

    @Override
    public String getName() {
        // A short-lived Factory supplies the name, so the plugin name matches the widget name.
        final Factory factory = new Factory();
        return factory.getName();
    }

    @Override
    public String getVersion() {
        return Plugin._version;
    }

    @Override
    public boolean load() {
        WidgetCreator.addFactory(new Factory());
        ToolBox.addWidgetItem(new Factory().getName());
        return true;
    }

    @Override
    public boolean unload() {
        return true;
    }
}
