/*
 * Registers the touch test widget with the designer. load adds a Factory to WidgetCreator and a
 * toolbox entry under the factory's name, and getName reports that same name. The version is a
 * fixed string, and unload does nothing but report success.
 */
package com.microchip.mhgc.plugin.touchtestwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    private static final String _version = "2.0.2.0";

    @Override
    public String getName() {
        return new Factory().getName();
    }

    @Override
    public String getVersion() {
        return _version;
    }

    /**
     *
     * @return true on success
     */
    @Override
    public boolean load() {
        WidgetCreator.addFactory(new Factory());
        ToolBox.addWidgetItem(new Factory().getName());
        return true;
    }

    /**
     *
     * @return true on success
     */
    @Override
    public boolean unload() {
        return true;
    }
}
