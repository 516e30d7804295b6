/*
 * Registers the line graph widget with the editor by reporting its group, internal name and
 * display name, and by supplying its icon. Action listing is delegated to ActionDefinitions. New
 * widgets are built as LineGraphWidget instances named with getName().
 */
package com.microchip.mhgc.plugin.linegraphwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Line graph widget factory.
 **/
public class Factory extends WidgetFactory {

  /**
   * Stays null until the first read of the icon resource succeeds, and after that is reused.
   */
  BufferedImage icon;

  public String getType() {
    return "Widgets";
  }

  public String getName() {
    return "LineGraphWidget";
  }

  public String getPrettyName() {
    return "Line Graph";
  }

  @Override
  public BufferedImage getIcon() {
    // An IOException is swallowed, leaving icon null. The method then returns null, and the next
    // call tries to read the resource again.
    try {
      if (icon == null) {
        icon = ImageIO.read(
          getClass().getResource("/com/microchip/mhgc/plugin/linegraphwidget/linegraph_icon.png"));
      }
    } catch (IOException e) {
    }
    return icon;
  }

  @Override
  public String getHelpIndex() {
    return "";
  }

  @Override
  public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
    ActionDefinitions.generateActionDefinitions(screen, defs);
  }

  @Override
  public Widget createWidget() {
    return new LineGraphWidget(getName());
  }
}
