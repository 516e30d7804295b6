/*
 * Gives the designer this widget's catalogue data (group, internal name, display name and icon)
 * and creates new rectangle widgets. Action definitions are handed to ActionDefinitions.
 */
package com.microchip.mhgc.plugin.rectanglewidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {
	BufferedImage icon;

	@Override
	public String getType() {
		return "Widgets";
	}

	@Override
	public String getName() {
		return "RectangleWidget";
	}

	@Override
	public String getPrettyName() {
		return "Rectangle";
	}

	@Override
	public BufferedImage getIcon() {
		try {
			// The icon is loaded once and cached. If reading throws IOException, the field stays
			// null, so null is returned and the next call tries again.
			if (icon == null) {
				icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/rectanglewidget/rectangle_icon.png"));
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
		// The base class supplies the next unused name.
		return new RectangleWidget(getNextAvailableName());
	}

}
