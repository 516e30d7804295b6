/*
 * Registers the button widget with the designer: it supplies the widget's category, internal name,
 * display name and palette icon, and it creates new Button instances. Action definitions are
 * delegated to ActionDefinitions. The icon is loaded lazily and cached in a static field shared by
 * all factory instances.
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

    static BufferedImage icon;

    @Override
    public String getType() {
        return "Widgets";
    }

    @Override
    public String getName() {
        return "ButtonWidget";
    }

    @Override
    public String getPrettyName() {
        return "Button";
    }

    @Override
    public BufferedImage getIcon() {
        try {
            // The icon is read once and reused. If the read throws, the exception is swallowed and
            // icon stays null, so null is returned and the next call tries again.
            if (icon == null) {
                icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/buttonwidget/button_icon.png"));
            }
        } catch (Exception e) {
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
        // New buttons start named after the factory name, "ButtonWidget".
        return new Button(getName());
    }
}
