/*
 * Plugin entry point that reports the widget's name and a fixed version; load registers a Factory
 * with the widget creator and adds the panel to the toolbox, and unload does nothing.
 */
package com.microchip.mhgc.plugin.panelwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/**
 * Entry point of the plugin
 */
public class Plugin extends com.microchip.mhgc.plugin.Plugin {
	
	private static final String _version = "2.0.2.0";
	
	public String getName() {
		return new Factory().getName();
	}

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
