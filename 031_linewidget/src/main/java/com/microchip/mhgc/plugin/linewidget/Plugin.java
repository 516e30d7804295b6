/*
 * Plugin entry point: loading registers a new line widget factory with the widget creator and adds
 * the factory's name to the toolbox. The plugin reports that same factory name as its own.
 */
package com.microchip.mhgc.plugin.linewidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin
{
	private static final String _version = "2.0.5.0";
	
	@Override
	public String getName()
	{
		return (new Factory()).getName();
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
		ToolBox.addWidgetItem((new Factory().getName()));
		return true;
	}

	/**
	 * Unloading does nothing and always reports success.
	 */
	@Override
	public boolean unload()
	{
		return true;
	}
}
