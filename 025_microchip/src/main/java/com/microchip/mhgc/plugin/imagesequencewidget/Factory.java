/*
 * Describes the Image Sequence widget to the designer: its category, internal and display names, a
 * toolbar icon, its action list and new widget instances. The action list and the widget both come
 * from other classes in this package, and getName supplies the identifier used for the widget type
 * and by the plugin's registration.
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
	 * Shared by every Factory instance; stays null until an icon is read successfully.
	 */
	static BufferedImage icon = null;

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
			// The resource is read once and then reused; if reading throws IOException, icon stays
			// null, null is returned, and the next call tries again.
			if (icon == null) {
				icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/imagesequencewidget/image_icon.png"));
			}
		} catch (IOException ex) {
			// do nothing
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
		// Each widget is named after the factory name, so every new instance starts as
		// "ImageSequenceWidget".
		return new ImageSequence(getName());
	}
}
