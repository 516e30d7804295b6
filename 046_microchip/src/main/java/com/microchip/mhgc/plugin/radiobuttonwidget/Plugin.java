/*
 * Plugin entry point that reports the radio button's name and version, and on load registers a
 * `Factory` and a toolbox item under the same name.
 */
package com.microchip.mhgc.plugin.radiobuttonwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {
	private static final String _version = "2.0.5.0";
	
	@Override
    public String getName() {
	   return (new Factory()).getName();
	}
	
	@Override
	public String getVersion() {
		return _version;
	}
	
	@Override
	public boolean load() {
		WidgetCreator.addFactory(new Factory());
		ToolBox.addWidgetItem((new Factory()).getName());
		return true;
	}
	
	@Override
	public boolean unload() {
		// Unloading performs no cleanup and always reports success.
		return true;
	}
}
