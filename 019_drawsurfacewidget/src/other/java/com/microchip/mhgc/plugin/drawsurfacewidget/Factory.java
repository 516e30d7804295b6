/*
 * Registers the draw surface with the editor by giving its category, identifier and display name
 * and by loading its toolbox icon. It also creates new instances, each with the next free name.
 * Action definitions are passed through to ActionDefinitions.
 */
package com.microchip.mhgc.plugin.drawsurfacewidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

    // Members
    BufferedImage icon;

    // Constructor
    public Factory() {
    }

    // Implementation
    @Override
    public String getType() {
        return "Widgets";
    }

    @Override
    public String getName() {
        // This name is used as the type of each DrawSurface and as the plugin and toolbox name.
        return "DrawSurfaceWidget";
    }

    @Override
    public String getPrettyName() {
        return "Draw Surface";
    }

    @Override
    public BufferedImage getIcon() {
        try {
            if (icon == null) {
                // The icon is read from the classpath on the first call and reused after that.
                icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/drawsurfacewidget/surface_icon.png"));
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
    public void generateActionDefinitions(com.microchip.mhgc.screen.Screen scn,
                                                    List<ActionDefinition> ads) {
        ActionDefinitions.generateActionDefinitions(scn, ads);
    }

    // Factory
    @Override
    public Widget createWidget() {
        return new DrawSurface(getNextAvailableName());
    }

}
