package com.microchip.mhgc.plugin.drawsurfacewidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Contains everything necessary to create Draw Surfaces
 */
public class Factory extends WidgetFactory {

  /**
   * Loaded on the first getIcon call and kept for later calls.
   */
  BufferedImage icon;

  /**
   * Gets the type of the widget factory. This is used to group different widget
   * factories together.
   *
   * @return
   */
  public String getType() {
    // Acts as the palette group for this widget.
    return "Widgets"; // this is the top level of our palette hierarchy
  }

  /**
   * Gets the name of the widget.
   *
   * @return
   */
  public String getName() {
    // Also used as the widget name, the plugin name and the tool box key, so changing it changes
    // all of them.
    return "DrawSurfaceWidget"; // no spaces (use for code_name)
  }

  /**
   * Gets the pretty name of the widget.
   *
   * @return
   */
  public String getPrettyName() {
    return "Draw Surface"; // this is the friendo name
  }

  /**
   * Gets the widget's icon
   *
   * @return buffered image icon
   */
  public BufferedImage getIcon() {
    // If reading the image fails, the IOException is ignored, so this method can return null.
    try {
      if (icon == null) {
        icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/drawsurfacewidget/surface_icon.png"));
      }
    } catch (IOException iOException) {
    }
    return icon;
  }

  /**
   * Gets the help ID corresponding to the widget.
   *
   * @return String ID string
   */
  public String getHelpIndex() {
    // this is the pointer index in the help for your new widget type
    return "";
  }

  /**
   * Add in the standard action type for Draw Surface
   *
   * @param screen
   * @param defs
   */
  public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
    ActionDefinitions.generateActionDefinitions(screen, defs);
  }

  /**
   * Creates a new DrawSurface class and initializes the object's properties to
   * default values.
   *
   * @return DrawSurface object
   */
  public Widget createWidget() {
    // Every widget is created with the factory name as its name.
    return new DrawSurface(this.getName()); // create your DrawSurface object
  }
}
