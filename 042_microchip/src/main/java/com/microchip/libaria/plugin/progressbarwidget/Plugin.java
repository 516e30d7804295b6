/*
 * Registers the progress bar Factory with ObjectCreator on load and reports a fixed version
 * string. Unload releases nothing and reports success.
 */
package com.microchip.libaria.plugin.progressbarwidget;

import com.microchip.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.libaria.plugin.Plugin
{
	private static final String _version="2.0.6.0";

	@Override
	public String getName()
	{
		return "ProgressBarWidget Code Generator";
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
