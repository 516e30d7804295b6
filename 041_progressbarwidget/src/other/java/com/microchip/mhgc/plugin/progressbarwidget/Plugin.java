/*
 * On load, adds a Factory to WidgetCreator and puts the factory's name in the tool box; unload
 * only reports success.
 */
package com.microchip.mhgc.plugin.progressbarwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/**
 * Main entry point of plug-in
 *
 */
public class Plugin extends com.microchip.mhgc.plugin.Plugin {

	private final static String _version = "2.0.5.0";
	public String getName() {
		return (new Factory()).getName();
	}

	public String getVersion() {
		return _version;
	}

	public boolean load() {
		WidgetCreator.addFactory(new Factory());
		// Only the name is used here, taken from a second Factory instance.
		ToolBox.addWidgetItem((new Factory()).getName());
		return true;
	}

	public boolean unload() {
		return true;
	}

	
}
