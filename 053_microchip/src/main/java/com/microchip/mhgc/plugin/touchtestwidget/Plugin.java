/*
 * Registers the touch test widget when the designer loads this plugin: load adds a Factory to the
 * widget creator and puts its name in the toolbox, the same name the plugin reports.
 */
package com.microchip.mhgc.plugin.touchtestwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin
{

    private static final String _version = "2.0.5.0";
    
    @Override
    public String getName()
    {
        return new Factory().getName();
    }

    @Override
    public String getVersion()
    {
        return _version;
    }

    @Override
    public boolean load()
    {
        WidgetCreator.addFactory(new Factory());
        ToolBox.addWidgetItem(new Factory().getName());
        return true;
    }

    @Override
    public boolean unload()
    {
        return true;
    }

    
}
