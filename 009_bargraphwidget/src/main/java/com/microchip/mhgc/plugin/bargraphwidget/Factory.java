/*
 * Describes the bar graph widget to the host: its palette group, internal name, display name and
 * icon, and builds new BarGraphWidget instances. The internal name doubles as the widget type used
 * by BarGraphWidget and Plugin.
 */
package com.microchip.mhgc.plugin.bargraphwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Create WidgetFactory by extending the WidgetFactory class.
 */
public class Factory extends WidgetFactory {

    BufferedImage icon;

    @Override
    public String getType() {
        return "Widgets";
    }

    @Override
    public String getName() {
        return "BarGraphWidget";
    }

    @Override
    public String getPrettyName() {
        return "Bar Graph";
    }

    @Override
    public BufferedImage getIcon() {
        try {
            if (icon == null) {
                // The icon is read once and cached. If the read fails, the IOException is ignored,
                // null is returned, and the next call tries again.
                icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/bargraphwidget/bargraph_icon.png"));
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
        // Action definition building is delegated to ActionDefinitions with the same screen and
        // output list.
        ActionDefinitions.generateActionDefinitions(screen, defs);
    }

    @Override
    public Widget createWidget() {
        // Each new widget is named after the factory, which also gives its type string.
        return new BarGraphWidget(getName());
    }
}
