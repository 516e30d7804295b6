/*
 * Describes the check box widget to the designer: its toolbox group, internal and display names,
 * icon, help index, and how to create instances. It also hands action definitions to
 * ActionDefinitions. Plugin registers one instance at load time.
 */
package com.microchip.mhgc.plugin.checkboxwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

  /**
   * A per-instance cache, filled on the first getIcon call that succeeds.
   */
  BufferedImage icon;
  
  @Override
  public String getType() { return "Widgets"; }

  @Override
  public String getName() { return "CheckBoxWidget"; }

  @Override
  public String getPrettyName() { return "Check Box"; }

  @Override
  public BufferedImage getIcon() {
    // Any failure, such as a missing resource, is swallowed and leaves icon null. The next call
    // then tries the read again.
    try {
      if (icon == null) {
        icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/checkboxwidget/checkbox_icon.png"));
      }
    } catch (Exception ex) {
      // Ignore errors
    }
    return icon;
  }

  @Override
  public String getHelpIndex() { return "IDH_HTML_GFXLIB_Check_Box_Functions__Object_"; }
  
  @Override
  public Widget createWidget() {
    // Each new widget is named after the factory, "CheckBoxWidget".
    return new CheckBox(getName());
  }
    
  @Override
  public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
    ActionDefinitions.generateActionDefinitions(screen, defs);
  }
}
