/*
 * Registers the pie chart with the editor's widget catalog. It reports the category, internal and
 * display names, a help index and an icon, hands action definitions to ActionDefinitions, and
 * creates PieChartWidget instances named with getName.
 */
package com.microchip.mhgc.plugin.piechartwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {
  @Override
  public String getType() {
    return "Widgets";
  }

  @Override
  public String getName() {
    return "PieChartWidget";
  }

  @Override
  public String getPrettyName() {
    return "Pie Chart";
  }

  /**
   * Cached after the first successful load; stays null if reading fails, so each later call
   * retries the read.
   */
  BufferedImage icon;

  @Override
  public BufferedImage getIcon() {
    try {
      if (icon == null) {
        icon = ImageIO.read(getClass().getResource(
            "/com/microchip/mhgc/plugin/piechartwidget/piechart_icon.png"));
      }
    } catch (IOException ex) {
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
    // Each new widget is built from the factory's internal name rather than the pretty name.
    return new PieChartWidget(getName());
  }
}
