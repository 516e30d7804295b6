/*
 * Plugs the circular gauge into the designer: loading registers a widget factory and a toolbox
 * entry under the factory's name, which is also the plugin name, while unloading does nothing and
 * reports success.
 */
package com.microchip.mhgc.plugin.circulargaugewidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/**
 * Plugin receptacle
 */
public class Plugin extends com.microchip.mhgc.plugin.Plugin {

	private static final String _version = "2.0.5.0";
	
	@Override
	public String getName() {
		return new Factory().getName();
	}

	@Override
	public String getVersion() {
		return _version;
	}

	@Override
	public boolean load() {
		// Add widget factory 
		WidgetCreator.addFactory(new Factory());
		// Add Widget ToolBox menu items
		ToolBox.addWidgetItem(new Factory().getName());
		return true;
	}

	@Override
	public boolean unload() {
		return true;
	}

}
