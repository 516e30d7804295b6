/*
 * Exposes the line graph widget to the host tool by supplying its category, internal and display
 * names, a cached icon and its action definitions. It also creates new LineGraphWidget instances
 * that carry the factory's internal name.
 */
package com.microchip.mhgc.plugin.linegraphwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * This class is the factory that exposes the LineGraph Widget
 */

public class Factory extends WidgetFactory {
    
    public String getType() {
        return "Widgets";
    }

    public String getName() {
        return "LineGraphWidget";
    }

    public String getPrettyName() {
        return "Line Graph";
    }
    
    /**
     * Holds the icon after the first successful read and stays null until then.
     */
    BufferedImage icon;
    
    public BufferedImage getIcon() {
        try {
            // If the read throws, icon stays null, null is returned, and the next call tries
            // again.
            if (icon == null)
                icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/linegraphwidget/linegraph_icon.png"));
        } catch (IOException ex) {
            // do nothing
        }
        return icon;
    }
    
    public String getHelpIndex () {
        return "";
    }

    @Override
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        ActionDefinitions.generateActionDefinitions(screen, defs);
    }

    public Widget createWidget()
    {
        // Passing getName() gives each widget the same "LineGraphWidget" name the factory reports.
        return new LineGraphWidget(getName());
    }
}
