/*
 * Describes the image sequence widget to the host tool with fixed type, name and display-name
 * strings and a lazily loaded icon; it delegates action definitions to ActionDefinitions and
 * builds new ImageSequence widgets from its own name.
 */
package com.microchip.mhgc.plugin.imagesequencewidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {
	
	/**
	 * Static, so one cached icon serves every Factory instance.
	 */
	static BufferedImage icon;

	@Override
	public String getType() {
		return "Widgets";
	}

	@Override
	public String getName() {
		return "ImageSequenceWidget";
	}

	@Override
	public String getPrettyName() {
		return "Image Sequence";
	}

	@Override
	public BufferedImage getIcon() {
		try {
			// An IOException is swallowed and leaves icon null, so the next call tries the read
			// again.
			if (icon == null)
				icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/imagesequencewidget/image_icon.png"));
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
		// The widget gets the same name string that Plugin uses for its own name and toolbox item.
		return new ImageSequence(getName());
	}
}
