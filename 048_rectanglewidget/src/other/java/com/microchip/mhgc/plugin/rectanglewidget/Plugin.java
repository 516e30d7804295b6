/*
 * Registers a widget factory with the widget creator when loaded and adds the widget to the
 * toolbox under the factory's name, which getName also reports.
 */
package com.microchip.mhgc.plugin.rectanglewidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

	private static final String _version = "2.0.2.0";
	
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
