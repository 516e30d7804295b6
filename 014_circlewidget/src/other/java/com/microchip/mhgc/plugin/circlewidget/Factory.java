/*
 * Describes the circle widget to the designer under the "Widgets" type with the internal name
 * "CircleWidget" and the display name "Circle". It hands action definitions to ActionDefinitions
 * and creates new CircleWidget instances.
 */
package com.microchip.mhgc.plugin.circlewidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Widget factory
 */
public class Factory extends WidgetFactory
{

  BufferedImage icon;

  @Override
  public String getType()
  {
    return "Widgets";
  }

  @Override
  public String getName()
  {
    return "CircleWidget";
  }

  @Override
  public String getPrettyName()
  {
    return "Circle";
  }

  @Override
  public BufferedImage getIcon()
  {
    try
    {
      // The icon is cached per factory instance; if reading it fails or yields null, it stays null
      // and a later call tries again.
      if (icon == null)
      {
        icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/circlewidget/circle_icon.png"));
      }
    }
    catch (IOException ex)
    {
    }
    return icon;
  }

  @Override
  public String getHelpIndex() {
    return "";
  }

  @Override
  public void generateActionDefinitions(Screen screen, List<ActionDefinition> actionDefs) {
    ActionDefinitions.generateActionDefinitions(screen, actionDefs);
  }

  @Override
  public Widget createWidget() {
    // Each new widget takes the next unused name that the base factory hands out.
    return new CircleWidget(getNextAvailableName());
  }

}
