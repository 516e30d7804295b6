/*
 * Registers the radial menu as a widget type by reporting its category, internal name and display
 * name, loading its icon, supplying its actions through ActionDefinitions, and building new
 * RadialMenu instances named after the factory.
 */
package com.microchip.mhgc.plugin.radialmenuwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory 
{
  BufferedImage icon;

public String getType()
  {
    return "Widgets";
  }
  
public String getName()
  {
    return "RadialMenuWidget";
  }
  
  public String getPrettyName()
  {
    return "Radial Menu";
  }
  
  public BufferedImage getIcon()
  {
    try
    {
      // The icon is read once and kept in the field; if reading throws, the field stays null, null
      // is returned and the next call tries again.
      if (icon == null)
        icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/radialmenuwidget/radialmenu_icon.png"));
    }
    catch (IOException e)
    {
      /* ignore */
    }
    return icon;
  }
  
  public String getHelpIndex()
  {
    return "";
  }
  
  
  public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs)
  {
    ActionDefinitions.generateActionDefinitions(screen, defs);
  }
  
  
  @Override
  public Widget createWidget()
  {
    return new RadialMenu(getName());
  }
}
