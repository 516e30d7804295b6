/*
 * Describes the progress bar widget to the designer: its group, internal and display names, a
 * toolbox icon loaded on demand, its action definitions, and a way to build a fresh ProgressBar.
 * Plugin registers an instance, and ProgressBar creates new instances to report its type.
 */
package com.microchip.mhgc.plugin.progressbarwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

  BufferedImage icon = null;

  @Override
  public String getType() {
    return "Widgets";
  }

  public String getName() {
    return "ProgressBarWidget";
  }

  public String getPrettyName() {
    return "Progress Bar";
  }

  public BufferedImage getIcon() {
    try {
      // The icon is read once and cached. An IOException is swallowed, which leaves icon null, so
      // the next call tries the read again.
      if (icon == null) {
        icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/progressbarwidget/progressbar_icon.png"));
      }
    } catch (IOException ex) {
    }
    return icon;
  }

  public String getHelpIndex() {
    return "";
  }
  
  public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
    ActionDefinitions.generateActionDefinitions(screen, defs);
  }

  @Override
  public Widget createWidget() {
    return new ProgressBar(getName());
  }
}
