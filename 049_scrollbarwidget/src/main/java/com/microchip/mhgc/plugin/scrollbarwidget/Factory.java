/*
 * Describes the scroll bar widget to the host. It reports the widget's type, internal and display
 * names, loads its icon once, hands action definitions over to ActionDefinitions, and creates new
 * ScrollBar instances under the next free name.
 */
package com.microchip.mhgc.plugin.scrollbarwidget;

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
     * Cached after the first successful read, so the resource is loaded only once.
     */
    BufferedImage icon;

    @Override
    public String getType() {
        return "Widgets";
    }

    @Override
    public String getName() {
        return "ScrollBarWidget";
    }

    @Override
    public String getPrettyName() {
        return "Scroll Bar";
    }

    @Override
    public BufferedImage getIcon() {
        // If reading throws IOException, icon stays null, null is returned, and the next call
        // tries the read again.
        try {
            if (icon == null) {
                icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/scrollbarwidget/scrollbar_icon.png"));
            }
        } catch (IOException ex) {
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
        // The name comes from WidgetFactory.getNextAvailableName, so each new bar gets a distinct
        // default name.
        return new ScrollBar(getNextAvailableName());
    }
}
