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
 * WidgetFactory for the surface widget
 */
public class Factory extends WidgetFactory {
	/**
	 * Stays null until getIcon first loads it successfully.
	 */
	BufferedImage icon;

	/**
	 * Returns the type of this widget, which is "Widgets"
	 */
	public String getType() {
		return "Widgets";
	}

	/**
	 * Returns the actual name of this widget, which is "DrawSurfaceWidget"
	 */
	public String getName() {
		return "DrawSurfaceWidget";
	}

	/**
	 * Returns the pretty name of this widget, which is "Draw Surface"
	 */
	public String getPrettyName() {
		return "Draw Surface";
	}

	/**
	 * Returns the icon for this widget, loading it on first use.
	 */
	public BufferedImage getIcon() {
		try {
			// The icon is read at most once and then cached; a failed read leaves it null, so the
			// next call tries again and may return null.
			if (icon == null)
				icon = ImageIO.read(getClass().getResource(
						"/com/microchip/mhgc/plugin/drawsurfacewidget/surface_icon.png"));
		} catch (IOException ex) {
		}

		return icon;
	}

	/**
	 * Returns the help index for this widget, which is empty
	 */
	public String getHelpIndex() {
		return "";
	}

	/**
	 * Passes straight to ActionDefinitions, which fills defs for the given screen.
	 */
	public void generateActionDefinitions(Screen screen,
			List<ActionDefinition> defs) {
		ActionDefinitions.generateActionDefinitions(screen, defs);
	}

	/**
	 * Creates the actual drawSurface widget object, by returning a DrawSurface as
	 * a generic widget.
	 */
	public Widget createWidget() {
		// Each call gives a new DrawSurface named by getName, so factory and widget names stay in
		// step.
		return new DrawSurface(getName());
	}
}
