/*
 * Plugin entry point. load registers a new Factory with WidgetCreator, adds that factory's name to
 * the ToolBox and always returns true. unload does nothing except return true.
 */
package com.microchip.mhgc.plugin.radialmenuwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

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
		WidgetCreator.addFactory(new Factory());
		ToolBox.addWidgetItem(new Factory().getName());
		return true;
	}

	@Override
	public boolean unload() {
		return true;
	}

}
