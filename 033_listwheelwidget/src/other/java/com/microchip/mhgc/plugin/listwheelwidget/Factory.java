/*
 * Supplies the ListWheel widget to the designer by reporting its category, internal and display
 * names and icon, passing action definition building on to ActionDefinitions, and creating each
 * new ListWheel under the name from getName.
 */
package com.microchip.mhgc.plugin.listwheelwidget;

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
	/**
	 * Static cache: once a read succeeds, every Factory reuses the image; a failed read leaves it
	 * null, so the next call retries.
	 */
	static BufferedImage icon;
	
	@Override
	public String getType() {
		return "Widgets";
	}

	@Override
	public String getName() {
		return "ListWheel";
	}

	@Override
	public String getPrettyName() {
		return "List Wheel";
	}

	@Override
	public BufferedImage getIcon() {
		try {
			if(icon == null){
				icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/listwheelwidget/listwheel_icon.png"));
			}
		} catch (IOException e) {
			// icon stays null when the resource can't be read
		}
		return icon;
	}

	@Override
	public String getHelpIndex() {
		return "";
	}

	@Override
	public void generateActionDefinitions(final Screen screen,final List<ActionDefinition> In_list) 
	{
		ActionDefinitions.generateActionDefinitions(screen, In_list);
	}

	@Override
	public Widget createWidget() {
		return new ListWheel(this.getName());
	}
}
