/*
 * Describes the line widget to the widget framework: its category, internal name, display name and
 * toolbox icon. It also creates new widgets and their action definitions by handing off to
 * LineWidget and ActionDefinitions.
 */
package com.microchip.mhgc.plugin.linewidget;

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
	@Override
	public String getType()
	{
		return "Widgets";
	}

	@Override
	public String getName()
	{
		return "LineWidget";
	}

	@Override
	public String getPrettyName()
	{
		return "Line";
	}

	/**
	 * Cached icon image; it stays null until a getIcon call reads it.
	 */
	BufferedImage icon;

	@Override
	public BufferedImage getIcon()
	{
		try
		{
			// The image is read only once; if reading throws an IOException, the field stays null,
			// null is returned and the next call tries again.
			if (icon == null)
				icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/linewidget/line_icon.png"));
		}
		catch (IOException ex)
		{
		}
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
		// Each widget is named after the factory name, "LineWidget".
		return new LineWidget(getName());
	}
}
