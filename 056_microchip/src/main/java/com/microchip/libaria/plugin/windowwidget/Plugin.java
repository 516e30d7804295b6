/*
 * Registers a WindowWidget Factory with ObjectCreator when loaded, so that type can be built;
 * unload does nothing and returns true.
 */
package com.microchip.libaria.plugin.windowwidget;

import com.microchip.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.libaria.plugin.Plugin
{
	private final static String _version = "3.1.0.0";
	
	@Override
	public String getName()
	{
        return "WindowWidget Code Generator";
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
