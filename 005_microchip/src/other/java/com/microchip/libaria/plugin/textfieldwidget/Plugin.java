/*
 * Registers a Factory with ObjectCreator on load so text-field objects and actions are handled
 * here. Both load and unload return true, and unload releases nothing.
 */
package com.microchip.libaria.plugin.textfieldwidget;

import com.microchip.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.libaria.plugin.Plugin
{
    private static final String _version = "2.0.2.0";

    @Override
    public String getName() {
        return "TextFieldWidget Code Generator";
    }

    @Override
    public String getVersion() {
        return _version;
    }

    @Override
    public boolean load() {
        ObjectCreator.addFactory(new Factory());
        return true;
    }

    @Override
    public boolean unload() {
        return true;
    }
    
}
