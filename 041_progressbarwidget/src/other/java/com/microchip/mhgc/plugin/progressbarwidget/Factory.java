/*
 * Supplies the progress bar entry for the widget catalog: fixed type, name and display labels, an
 * icon loaded on first request, action definitions handed to ActionDefinitions, and new
 * ProgressBar widgets named after this factory.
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

/**
 * Widget factory
 *
 */
public class Factory extends WidgetFactory {

	BufferedImage icon;
	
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
			// The icon is read once and cached; if reading throws an IOException it stays null, so
			// a later call tries again and may still return null.
			if (icon == null) 
				icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/progressbarwidget/progressbar_icon.png"));
		} catch (IOException e) {
		}
		return icon;
	}
	
	public String getHelpIndex() {
		return "";
	}
	
	public void generateActionDefinitions(Screen screen,
			List<ActionDefinition> defs) {
		ActionDefinitions.generateActionDefinitions(screen, defs);
	}

	public Widget createWidget() {
		return new ProgressBar(getName());
	}

}
