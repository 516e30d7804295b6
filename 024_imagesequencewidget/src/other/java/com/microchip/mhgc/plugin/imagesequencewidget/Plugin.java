/*
 * Plugin entry point whose name comes from Factory; load passes a new Factory to WidgetCreator and
 * its name to ToolBox, returning true, while unload does nothing and also returns true.
 */
package com.microchip.mhgc.plugin.imagesequencewidget;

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
