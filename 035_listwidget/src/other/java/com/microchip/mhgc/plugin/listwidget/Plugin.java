/*
 * Plugs the List widget into the host. On load it registers a Factory with WidgetCreator and adds
 * the factory's name to the toolbox. It reports that same name and a fixed version string, and
 * unload only reports success.
 */
package com.microchip.mhgc.plugin.listwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

  // ---------------------------------------------------------------------------

  private static final String _version = "2.0.6.0";

  // ---------------------------------------------------------------------------

  public Plugin() {
  }

  // ---------------------------------------------------------------------------

  @Override
  public String getName() {
    // A throwaway Factory keeps the plugin name identical to the widget name.
    return new Factory().getName();
  }

  // ---------------------------------------------------------------------------

  @Override
  public String getVersion() {
    return _version;
  }

  // ---------------------------------------------------------------------------

  @Override
  public boolean load() {
    // The registered factory and the one used for the toolbox name are separate objects, but they
    // share the cached icon.
    WidgetCreator.addFactory(new Factory());
    ToolBox.addWidgetItem(new Factory().getName());
    return true;
  }

  // ---------------------------------------------------------------------------

  @Override
  public boolean unload() {
    return true;
  }

}
