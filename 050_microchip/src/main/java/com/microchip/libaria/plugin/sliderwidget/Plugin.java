/*
 * Registers a slider Factory with ObjectCreator when loaded, so slider objects and actions can be
 * generated; unloading releases nothing and reports success.
 */
package com.microchip.libaria.plugin.sliderwidget;

import com.microchip.libaria.object.ObjectCreator;

/**
 *	Defines a Slider Widget aria object creator plugin.
 */
public class Plugin extends com.microchip.libaria.plugin.Plugin
{
	private static final String _version = "3.1.0.0" ;

	@Override
	public String getName()
	{
		return "SliderWidget Code Generator" ;
	}

	@Override
	public String getVersion()
	{
		return _version ;
	}

	@Override
	public boolean load()
	{
		ObjectCreator.addFactory( new Factory() ) ;
		return true ;
	}

	@Override
	public boolean unload()
	{
		return true ;
	}
}
