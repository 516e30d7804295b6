/*
 * Supplies the panel widget's fixed type, name and display-name strings, an icon that is loaded
 * lazily, and no action definitions, and builds a new Panel on each request.
 */
package com.microchip.mhgc.plugin.panelwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

    @Override
    public String getType() {
        return "Widgets";
    }

    @Override
    public String getName() {
        return "PanelWidget";
    }

    @Override
    public String getPrettyName() {
        return "Panel";
    }

    BufferedImage icon;

    @Override
    public BufferedImage getIcon() {
        try {
            // The icon is read only while the field is null; if the read throws, the exception is
            // swallowed and the field stays null, so null is returned and the read is tried again
            // on the next call.
            if (icon == null) {
                icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/panelwidget/panel_icon.png"));
            }
        } catch (Exception ex) {
        }
        return icon;
    }

    @Override
    public String getHelpIndex() {
        return "";
    }

    @Override
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> list) {
    }

    @Override
    public Widget createWidget() {
        // The widget is given the factory name, "PanelWidget".
        Widget w = new Panel(getName());
        return w;
    }
}
