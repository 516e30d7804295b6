/*
 * Entry point the host uses to install the radial menu widget: its name comes from a Factory so
 * the two report the same name, load registers a factory with the widget creator and adds that
 * name to the toolbox, and unload only reports success.
 */
package com.microchip.mhgc.plugin.radialmenuwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin
{
  private static final String _version = "2.0.6.0";

public Plugin()
  {
    super();
  }

  /**
   * @see com.microchip.mhgc.plugin.Plugin#getName()
   */
  @Override
  public String getName()
  {
    return new Factory().getName();
  }
  
  /**
   * @see com.microchip.mhgc.plugin.Plugin#getVersion()
   */
  @Override
  public String getVersion()
  {
    return _version;
  }

  /**
   * @see com.microchip.mhgc.plugin.Plugin#load()
   */
  @Override
  public boolean load()
  {
    WidgetCreator.addFactory(new Factory());
    ToolBox.addWidgetItem(new Factory().getName());
    return true;
  }

  /**
   * @see com.microchip.mhgc.plugin.Plugin#unload()
   */
  @Override
  public boolean unload()
  {
    return true;
  }
}
