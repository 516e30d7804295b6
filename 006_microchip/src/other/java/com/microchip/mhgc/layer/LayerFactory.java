/*
 * Factory that describes the layer type to the designer and creates new layers under the next free
 * name. It loads the icon on first use and caches it, and it hands action definitions to Layer.
 */
package com.microchip.mhgc.layer;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.imageio.ImageIO;

public class LayerFactory 
	extends WidgetFactory
{
	BufferedImage icon;
	
	@Override
	public String getType() 
	{
		return "Layer";
	}

	@Override
	public String getName() 
	{
		return "Layer";
	}

	@Override
	public String getPrettyName() 
	{
		return "Layer";
	}

	/**
	 * Any failure while loading is swallowed and null is returned. Because the cache stays null in
	 * that case, the next call tries to load again.
	 */
	@Override
	public BufferedImage getIcon() 
	{
		try
		{
			if (icon == null)
				icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/resources/layer_icon.png"));
		}
		catch (Exception ex) {}

		return icon;
	}

	@Override
	public String getHelpIndex() 
	{
		return null;
	}

	@Override
	public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
		Layer.generateActionDefinitions(screen, defs);
	}

	/**
	 * getNextAvailableName supplies the name, so each new layer goes through the Layer(String)
	 * constructor.
	 */
	@Override
	public Widget createWidget() {
		return new Layer(getNextAvailableName());
	}

}
