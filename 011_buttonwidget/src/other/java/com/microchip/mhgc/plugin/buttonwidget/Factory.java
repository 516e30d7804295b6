/*
 * Gives the designer the button widget's identity, toolbox icon and action list, and creates new
 * Button instances named by getNextAvailableName.
 */
package com.microchip.mhgc.plugin.buttonwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

    /**
     * Shared by all Factory instances and loaded on first request. If loading fails, it stays
     * null, getIcon returns null, and the next call tries again.
     */
    static BufferedImage icon;

    public String getType() { return ("Widgets"); }

    public String getName() { return ("ButtonWidget"); }

    public String getPrettyName() { return ("Button"); }

    public BufferedImage getIcon() {
        try {
            if (icon == null)
                icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/buttonwidget/button_icon.png"));
        } catch (Exception e) {
        }
        return (icon);
    }

    public String getHelpIndex() {
        return("");
    }

	@Override
	public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
		ActionDefinitions.generateActionDefinitions(screen, defs);
	}

	@Override
	public Widget createWidget() {
        // Button's constructor builds the full property model and first paint, so the returned
        // widget is ready to edit.
        Widget newWidget = new Button(getNextAvailableName());
        return newWidget;
	}
}
