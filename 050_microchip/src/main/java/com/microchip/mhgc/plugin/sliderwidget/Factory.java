/*
 * Registers the slider with the editor's widget system. It names the widget type, lazily loads its
 * toolbox icon, hands action definitions to ActionDefinitions and creates each new Slider under
 * the name from getName.
 */
package com.microchip.mhgc.plugin.sliderwidget;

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
     * Cached after the first successful load; stays null while the resource cannot be read.
     */
    BufferedImage icon;
    @Override
    public String getType() {
        return "Widgets";
    }

    @Override
    public String getName() {
        return "SliderWidget";
    }

    @Override
    public String getPrettyName() {
        return "Slider";
    }

    @Override
    public BufferedImage getIcon() {
        try {
            // A failed read is swallowed, so getIcon returns null and tries again on the next
            // call.
            if (icon == null)
                icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/sliderwidget/slider_icon.png"));
        } catch (IOException ioe) {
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
        return new Slider(getName());
    }

}
