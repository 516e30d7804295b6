/*
 * Supplies the "ImageWidget" entry for the "Widgets" type: it reports its names and help index,
 * creates Image widgets, passes action-definition generation to ActionDefinitions, and lazily
 * loads and caches its icon from a classpath resource.
 */
package com.microchip.mhgc.plugin.imagewidget;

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
	 * Stays null until getIcon reads the resource successfully.
	 */
	BufferedImage icon;
	@Override
	public String getType() {
		return "Widgets";
	}

	@Override
	public String getName() {
		return "ImageWidget";
	}

	
	
	/**
	 * Get the icon of the widget, loaded once and cached
	 * 
	 */
	public BufferedImage getIcon() {

		try {
			// A failed read leaves icon null, so a later call tries the resource again.
			if(icon==null)
				icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/imagewidget/image_icon.png"));
		} catch (IOException e) {

		}
		
		return icon;
		
	}

	@Override
	public String getHelpIndex() {
		return "IDH_HTML_GFXLIB_Picture_Control_Functions__Object_";
	}

	@Override
	public void generateActionDefinitions(Screen screen,List<ActionDefinition> actions) {	
		ActionDefinitions.generateActionDefinitions(screen, actions);	
	}

	
	
	@Override
	public Widget createWidget() {
		// The widget gets the factory name, the same name the plugin uses for its toolbox item.
		return new Image(getName());
	}

	@Override
	public String getPrettyName() {
		return "Image";
	}

	
	
	

}
