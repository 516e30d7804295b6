/*
 * Registers the line graph code generator: load adds a new Factory to ObjectCreator and reports
 * success, while unload only reports success.
 */
package com.microchip.libaria.plugin.linegraphwidget;

import com.microchip.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.libaria.plugin.Plugin {
	
	private static final String _version = "2.0.6.0";

	@Override
	public String getName() {
		return "LineGraphWidget Code Generator";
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
