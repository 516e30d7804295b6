/*
 * Describes the arc widget to the host through its toolbox category, names, icon and action
 * definitions, and creates ArcWidget instances named after getName. Plugin and ArcWidget create
 * Factory objects freely, so the only state is a per-instance icon cache.
 */
package com.microchip.mhgc.plugin.arcwidget;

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
        return "ArcWidget";
    }

    @Override
    public String getPrettyName() {
        return "Arc";
    }

    @Override
    public BufferedImage getIcon() {
        try {
            // Loaded once per Factory; if reading fails the exception is dropped and null is
            // returned, so the next call tries again.
            if (icon == null) {
                icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/arcwidget/arc_icon.png"));
            }
        } catch (IOException e) {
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
        return new ArcWidget(getName());
    }

}
