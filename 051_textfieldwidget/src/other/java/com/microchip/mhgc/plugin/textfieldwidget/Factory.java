package com.microchip.mhgc.plugin.textfieldwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Widget Factory class that is meant to create a Text Field Widget.
 * 
 */
public class Factory extends WidgetFactory {

	/**
	 * Stays null until getIcon first reads the resource successfully.
	 */
	BufferedImage icon;

	/**
	 * Returns the type of the widget which is "Widgets".
	 */
	public String getType() {
		return "Widgets";
	}

	/**
	 * Returns the name of the widget, which is "TextFieldWidget"
	 */
	public String getName() {
		return "TextFieldWidget";
	}

	/**
	 * Returns the pretty name of the widget, which is "Text Field".
	 */
	public String getPrettyName() {
		return "Text Field";
	}

	/**
	 * Returns the icon which is meant to become the representation of the
	 * widget in the toolbar.
	 */
	public BufferedImage getIcon() {
		try {
			// The image is loaded on the first call only and cached in the field; if reading
			// fails, null is returned and the next call tries again.
			if (icon == null)
				icon = ImageIO.read(getClass().getResource(
						"/com/microchip/mhgc/plugin/textfieldwidget/textfield_icon.png"));

		} catch (IOException ex) {

		}

		return icon;

	}

	/**
	 * Returns the index of the help section.
	 */
	public String getHelpIndex() {
		return "";
	}

	/**
	 * Adds all the action definitions the widget supports to the given list.
	 */
	public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
		ActionDefinitions.generateActionDefinitions(screen, defs);
	}

	/**
	 * Creates a new Text Field widget instance.
	 * 
	 * @return new Text Field widget
	 */
	public Widget createWidget() {
		// The widget takes the factory name, so it carries the same "TextFieldWidget" name that
		// the plugin registers.
		return new TextField(getName());
	}
}
