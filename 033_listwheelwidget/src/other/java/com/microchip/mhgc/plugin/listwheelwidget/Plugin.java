/*
 * Registers the ListWheel widget on load by handing a Factory to WidgetCreator and its name to the
 * ToolBox; the plugin name reuses that Factory name.
 */
package com.microchip.mhgc.plugin.listwheelwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin
{
	private static final String _version = "2.0.5.0"; // Plugin version
	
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
		// Nothing registered in load is removed here.
		return true;
	}
}
