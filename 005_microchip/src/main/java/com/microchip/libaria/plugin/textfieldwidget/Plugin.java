/*
 * Registers one Factory with ObjectCreator when loaded, so TextFieldWidget objects and actions go
 * through this package. unload has nothing to release and always reports success.
 */
package com.microchip.libaria.plugin.textfieldwidget;

import com.microchip.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.libaria.plugin.Plugin
{
    private static final String _version = "3.1.0.0";
    
    @Override
    public String getName()
    {
        return "TextFieldWidget Code Generator";
    }
    
    @Override
    public String getVersion()
    {
        return _version;
    }
    
    @Override
    public boolean load()
    {
        ObjectCreator.addFactory(new Factory());
        return true;
    }

    @Override
    public boolean unload()
    {
        return true;
    }
    
}
