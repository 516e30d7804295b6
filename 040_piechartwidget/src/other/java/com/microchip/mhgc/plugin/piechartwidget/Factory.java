/*
 * Describes the pie chart widget to the host: it reports the "Widgets" type, the internal name
 * "PieChartWidget", the display name "Pie Chart" and an icon, builds new PieChartWidget instances
 * named after getName, and hands action definition generation to ActionDefinitions.
 */
package com.microchip.mhgc.plugin.piechartwidget;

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
		return "PieChartWidget";
	}

	@Override
	public String getPrettyName() {
		return "Pie Chart";
	}

	@Override
	public BufferedImage getIcon() {
        
        try {
            if (icon == null) {
                // The image is loaded once and cached; if reading throws IOException the field
                // stays null and the next call tries again.
                icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/piechartwidget/piechart_icon.png"));
            }
        } catch (IOException ignored) {
            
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
        return new PieChartWidget(getName());
	}
}
