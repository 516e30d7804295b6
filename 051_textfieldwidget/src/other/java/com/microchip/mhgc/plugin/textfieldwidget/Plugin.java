package com.microchip.mhgc.plugin.textfieldwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin
{

	private static final String _version = "2.0.5.0";

	/**
	 * Returns the name of this plugin.
	 * 
	 * @return the name of this plugin
	 */
	public String getName()
	{
		// A throwaway Factory is built so the plugin name always matches the factory name.
		Factory factory = new Factory();
		return factory.getName();
	}

	/**
	 * Returns the plugin version.
	 * 
	 * @return plugin version
	 */
	public String getVersion()
	{
		return _version;
	}

	/**
	 * Adds this widget factory to the WidgetCreator class.
	 * 
	 * @return true
	 */
	public boolean load()
	{

		// Each call makes a new Factory; this is possible because a Factory holds no state beyond
		// its cached icon.
		WidgetCreator.addFactory(new Factory());
		// The toolbox entry is keyed by the same name that getName reports for the plugin.
		ToolBox.addWidgetItem((new Factory()).getName());
		return true;
	}

	/**
	 * It does nothing.
	 * 
	 * @return true
	 */
	public boolean unload()
	{
		return true;
	}
}
