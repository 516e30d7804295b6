/*
 * Registers the radio button with the designer's widget system by supplying its category, internal
 * name, display name, toolbox icon and help key. It also hands out the action list through
 * `ActionDefinitions` and creates new `RadioButton` instances named after `getName()`.
 */
package com.microchip.mhgc.plugin.radiobuttonwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {
	BufferedImage icon;

	@Override
	public String getType() {
		return "Widgets";
	}

	@Override
	public String getName() {
		return "RadioButtonWidget";
	}

	@Override
	public String getPrettyName() {
		return "Radio Button";
	}

	@Override
	public BufferedImage getIcon() {
		// The icon is loaded lazily and cached in `icon`. If reading fails with an IOException,
		// the field stays null, null is returned, and the next call tries again.
		try {
			if(icon == null)
				icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/radiobuttonwidget/radiobutton_icon.png"));
		}
		catch(IOException ex) {		
		}
		return icon;
	}
	
	@Override
	public String getHelpIndex() {
		return "IDH_HTML_GFXLIB_Radio_Button_Functions__Object_";
	}
	
	@Override
	public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
		ActionDefinitions.generateActionDefinitions(screen, defs);
	}

	@Override
	public Widget createWidget() {
		return new RadioButton(getName());
	}
}
