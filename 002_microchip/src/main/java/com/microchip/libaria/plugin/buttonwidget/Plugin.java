/*
 * Plugin entry point: load registers the button Factory with ObjectCreator so the ButtonWidget
 * type can be created, and unload does nothing.
 */
package com.microchip.libaria.plugin.buttonwidget;

import com.microchip.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.libaria.plugin.Plugin {
  private static final String _version = "3.0.0.0";

  @Override
  public String getName() {
    return "ButtonWidget Code Generator";
  }
  
  @Override
  public String getVersion() {
    return _version;
  }
  
  @Override
  public boolean load() {
    ObjectCreator.addFactory(new Factory());  
    return true;
  }
  
  @Override
  public boolean unload() {
    return true;
  }
}
