/*
 * Describes the window widget to the host editor. It gives a fixed category, an internal name and
 * a display name, and loads a toolbox icon lazily. Action definitions are handed to
 * ActionDefinitions, and new Window widgets are built with the internal name.
 */
package com.microchip.mhgc.plugin.windowwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

    /**
     * Static, so every Factory instance shares one icon, which is read at most once after a
     * successful load.
     */
    static BufferedImage icon = null;

    @Override
    public String getType() {
        return "Widgets";
    }

    @Override
    public String getName() {
        return "WindowWidget";
    }

    @Override
    public String getPrettyName() {
        return "Window";
    }

    @Override
    public BufferedImage getIcon() {
        try {
            // Any exception leaves icon null, so null is returned and the next call tries the load
            // again.
            if (icon == null) {
                icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/windowwidget/window_icon.png"));
            }
        } catch (Exception e) {
            // we'll return null
        }
        return icon;
    }

    @Override
    public String getHelpIndex() {
        return "";
    }

    @Override
    public void generateActionDefinitions(Screen parentScreen,
            List<ActionDefinition> actions) {

        ActionDefinitions.generateActionDefinitions(parentScreen,
                actions);
    }

    @Override
    public Widget createWidget() {
        return new Window(getName());
    }
}
