/*
 * Supplies the panel widget's category, internal name, display label and cached icon to the
 * designer, and builds each new Panel under the next available name; it defines no actions.
 */
package com.microchip.mhgc.plugin.panelwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * This class creates the data definition of the PanelWidget
 */
public class Factory extends WidgetFactory {

	@Override
	public String getType() {
		return "Widgets";
	}

	@Override
	public String getName() {
		return "PanelWidget";
	}

	@Override
	public String getPrettyName() {
		return "Panel";
	}
	
	BufferedImage icon;
	@Override
	public BufferedImage getIcon() {
		try {
			// The icon is read once and cached; if loading throws, icon stays null, null is
			// returned and the read is retried on the next call.
			if (icon==null)
				icon = ImageIO.read( getClass().getResource("/com/microchip/mhgc/plugin/panelwidget/panel_icon.png") );
		} catch (Exception e) {
			// Missing Icon 
		}
		return icon;
	}

	@Override
	public String getHelpIndex() {
		return "";
	}
	
	@Override
	public void generateActionDefinitions(Screen screen, List<ActionDefinition> actions) {
	}

	@Override
	public Widget createWidget() {
		return new Panel(getNextAvailableName());
	}
}
