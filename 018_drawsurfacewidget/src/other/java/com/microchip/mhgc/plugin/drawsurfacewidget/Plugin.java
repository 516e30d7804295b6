package com.microchip.mhgc.plugin.drawsurfacewidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/**
 * The plugin entry point for DrawSurfaceWidget
 */
public class Plugin extends com.microchip.mhgc.plugin.Plugin {
	// //////////////////////////////////////////////////////////////////////
	// Private data
	// //////////////////////////////////////////////////////////////////////
	private static final String _version = "2.0.6.0";

	// //////////////////////////////////////////////////////////////////////
	// Overridden methods
	// //////////////////////////////////////////////////////////////////////

	/**
	 * Gets the name of the plugin, which is the same name as the widget being
	 * enabled.
	 */
	public String getName() {
		// Taken from the factory, so the plugin name always matches the widget name.
		return new Factory().getName();
	}

	/**
	 * Gets the version string of the plugin.
	 */
	public String getVersion() {
		return _version;
	}

	/**
	 * Returns true if the plugin was loaded okay. Registers the factory of this
	 * widget with the WidgetCreator. Also adds the widget to the toolbox UI
	 */
	public boolean load() {
		// The factory is registered before the toolbox item, so the widget can be created by the
		// time the item shows.
		WidgetCreator.addFactory(new Factory());
		ToolBox.addWidgetItem(new Factory().getName());
		return true;
	}

	/**
	 * Returns true if the plugin was unloaded okay.
	 */
	public boolean unload() {
		// Nothing is removed here, since load registers the factory and toolbox item and this only
		// reports success.
		return true;
	}
}
