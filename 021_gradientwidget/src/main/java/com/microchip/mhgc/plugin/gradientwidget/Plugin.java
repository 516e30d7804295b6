/*
 * Plugin entry point that, on load, registers a gradient widget Factory with the widget creator
 * and adds its name to the toolbox; unload does nothing and reports success.
 */
package com.microchip.mhgc.plugin.gradientwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/**
 * GradientWidget Plugin
 */
public class Plugin extends com.microchip.mhgc.plugin.Plugin{

    private static final String _version = "2.0.5.0";

    public String getName(){
        return new Factory().getName();
    }

    public String getVersion(){
        return _version;
    }

    public boolean load(){
        WidgetCreator.addFactory(new Factory());
        com.microchip.mhgc.toolbox.ToolBox.addWidgetItem(new Factory().getName());
        return true;
    }

    public boolean unload(){
        return true;
    }

}
