package com.microchip.mhgc.plugin.circlewidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/**
 * The widget plugin
 */
public class Plugin extends com.microchip.mhgc.plugin.Plugin
{
  /**
   * This version string is what getVersion reports for the plugin.
   */
  private static final String _version = "2.0.2.0";

  @Override
  public String getName()
  {
    return new Factory().getName();
  }

  @Override
  public String getVersion()
  {
    return _version;
  }

  /**
   * The factory must be registered before the tool box entry is added, since the entry refers to
   * the widget by the factory's name.
   */
  @Override
  public boolean load()
  {
    // register the widget factory
    WidgetCreator.addFactory(new Factory());

    // add the widget to the tool box
    ToolBox.addWidgetItem(new Factory().getName());
    return true;
  }

  @Override
  public boolean unload()
  {
    // Unloading does nothing, so the factory and tool box entry added in load stay registered.
    return true;
  }
}
