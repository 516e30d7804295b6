/*
 * Entry point of the check box plugin. load registers a Factory with WidgetCreator and adds a
 * toolbox item under the factory's name, and unload does nothing.
 */
package com.microchip.mhgc.plugin.checkboxwidget;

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
    // Separate Factory instances are used, but both report the same name.
    WidgetCreator.addFactory(new Factory());
    ToolBox.addWidgetItem(new Factory().getName());
    return true;
  }

  @Override
  public boolean unload() {
    return true;
  }
}
