/*
 * Registers the radial menu widget type. It returns fixed type, internal name and display-name
 * strings, loads a toolbox icon on first request, passes action-definition generation to
 * ActionDefinitions, and builds RadialMenu instances named after getName.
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
	BufferedImage	icon;
	
	@Override
	public String getType()
	{
		return "Widgets";
	}

	@Override
	public String getName()
	{
		return "RadialMenuWidget";
	}

	@Override
	public String getPrettyName()
	{
		return "Radial Menu";
	}

	@Override
	public BufferedImage getIcon()
	{
		try
		{
			// The icon is read once and cached in the field. On IOException the field stays null,
			// so this call returns null and the next call tries the read again.
			if(icon == null)
			{
				icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/radialmenuwidget/radialmenu_icon.png"));
			}
		} catch (IOException e) {}
		return icon;
	}

	@Override
	public String getHelpIndex()
	{
		return "";
	}

	@Override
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
