/*
 * Registers the image widget factory with WidgetCreator on load and adds a toolbox item under the
 * factory's name; unload only reports success.
 */
package com.microchip.mhgc.plugin.imagewidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin{

	@Override
	public String getName() {
		return new Factory().getName();
	}
	

	@Override
	public String getVersion() {
		return _version;
	}

	private static final String _version="2.0.5.0";
	@Override
	public boolean load() {	
		WidgetCreator.addFactory(new Factory());
		// This separate Factory instance is used only for its name.
		ToolBox.addWidgetItem(new Factory().getName());
		return true;
	}

	@Override
	public boolean unload() {
		return true;
	}
	
	

}
