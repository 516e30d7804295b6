/*
 * Plugin entry point that registers the image sequence factory with the widget creator and adds a
 * toolbox item under the factory's name; unload does no work and reports success.
 */
package com.microchip.mhgc.plugin.imagesequencewidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

	private static final String _version = "2.0.6.0";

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
