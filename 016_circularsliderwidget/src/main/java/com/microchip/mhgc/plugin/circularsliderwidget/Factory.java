/*
 * Registers the circular slider with the widget framework. It reports the Widgets category, the
 * internal and display names and an icon, forwards action requests to ActionDefinitions, and
 * builds new widgets.
 */
package com.microchip.mhgc.plugin.circularsliderwidget;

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
        return "CircularSliderWidget";
    }

    @Override
    public String getPrettyName() {
        return "Circular Slider";
    }

    @Override
    public BufferedImage getIcon() {
        try {

            // Loads the icon once per factory instance and caches it; a read failure is swallowed,
            // leaving icon null, so the load is retried on the next call.
            if (icon == null) {
                icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/circularsliderwidget/circularslider_icon.png"));
            }
        } catch (IOException ex) {
        }
        return icon;
    }
    
    public String getHelpIndex() {
        return "";
    } 

    @Override
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        ActionDefinitions.generateActionDefinitions(screen, defs);
    }

    @Override
    public Widget createWidget() {
        // New widgets are named with getName(), so each starts as CircularSliderWidget.
        return new CircularSliderWidget(getName());
    }
}
