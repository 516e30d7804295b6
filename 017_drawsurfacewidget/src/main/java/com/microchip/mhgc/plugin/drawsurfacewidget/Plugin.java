package com.microchip.mhgc.plugin.drawsurfacewidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/**
 * Controls the loading/unloading of the plugin. Here the
 * {@link com.microchip.mhgc.widget.WidgetFactory WidgetFactory} is added to the
 * {@link com.microchip.mhgc.widget.manager.WidgetCreator WidgetCreator} so a new widget
 * will show up in the widget list.
 */
public class Plugin extends com.microchip.mhgc.plugin.Plugin {

  /**
   * Returned as is by getVersion.
   */
  private static final String _version = "2.0.5.0";

  /**
   * Gets the name of the plugin.
   *
   * @return
   */
  public String getName() {
    // Uses the factory name so it matches the name the tool box item is registered under.
    return new Factory().getName();
  }

  /**
   * Gets the version of the plugin.
   *
   * @return
   */
  public String getVersion() {
    return _version;
  }

  /**
   * Loads the plugin. The Widget Factory is added to the widget creator and
   * the widget to the tool box.
   *
   * @return true or false based on the success of the loading
   */
  public boolean load() {
    // add a new drawsurface widget to the list of loaded factories
    WidgetCreator.addFactory(new Factory());
    // add a new drawsurface widget to the list of tool box items
    ToolBox.addWidgetItem(new Factory().getName());
    // return true on success and false on fail
    return true;
  }

  /**
   * Unloads the plugin. This can be as simple as only returning true.
   *
   * @return success indicator (true or false)
   */
  public boolean unload() {
    // This is optional (not really needed) but good if you want to clean up
    return true;
  }
}
