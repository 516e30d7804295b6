/*
 * Describes the List widget to the host through fixed type, name and display strings, an icon,
 * action definitions and new widget instances. The icon is held in a static field, so every
 * Factory object shares one loaded image. Action definitions are handed off to ActionDefinitions.
 * Each new ListWidget is built with this factory's name.
 */
package com.microchip.mhgc.plugin.listwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

// =============================================================================

/**
 * <code>Factory</code>
 *
 * This is the factory class for the List widget
 */
public class Factory extends WidgetFactory {

  // ---------------------------------------------------------------------------

  static BufferedImage icon;

  // ---------------------------------------------------------------------------

  public Factory() {
    // Do nothing...
  }

  // ---------------------------------------------------------------------------

  public String getType() {
    return "Widgets";
  }

  // ---------------------------------------------------------------------------

  public String getName() {
    // This name is used in several places: it is passed to each new ListWidget, and Plugin uses it
    // both as its own name and as the toolbox entry.
    return "ListWidget";
  }

  // ---------------------------------------------------------------------------

  public String getPrettyName() {
    return "List";
  }

  // ---------------------------------------------------------------------------

  public BufferedImage getIcon() {
    try {
      // The image is loaded only on the first call and then reused. If reading throws IOException,
      // icon stays null, null is returned, and the next call tries again.
      if (icon == null) icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/listwidget/listbox_icon.png"));
    }
    catch (IOException ex) {
      // Do nothing...
    }
    return icon;
  }

  // ---------------------------------------------------------------------------

  public String getHelpIndex() {
    return "";
  }

  // ---------------------------------------------------------------------------

  public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
    // ActionDefinitions adds entries for the given screen to the caller's list.
    ActionDefinitions.generateActionDefinitions(screen, defs);
  }

  // ---------------------------------------------------------------------------

  public Widget createWidget() {
    // Every widget built here gets the name "ListWidget" from getName.
    return new ListWidget(getName());
  }

}
