/*
 * Describes the gradient widget to the editor: its category, internal name, display name and
 * toolbox icon. It also creates new GradientWidget instances under names supplied by the base
 * factory. Action definitions are delegated to ActionDefinitions, and the icon image is read once
 * and cached in a field.
 */
package com.microchip.mhgc.plugin.gradientwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

    public Factory() {
    }
    
    /**
     * Cached icon; it stays null until getIcon first reads the resource successfully.
     */
    BufferedImage icon = null;

    @Override
    public String getType() {
        return "Widgets";
    }

    // The returned string is also used as the name of the ToolBox widget item.
    @Override
    public String getName() {
        return "GradientWidget";
    }

    @Override
    public String getPrettyName() {
        return "Gradient";
    }

    // Loads the icon from the bundled resource on first use.
    @Override
    public BufferedImage getIcon() {
        // An IOException is swallowed and null is returned, leaving the cache empty so a later
        // call tries the read again.
        try {
            if (icon == null) {
                icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/gradientwidget/gradient_icon.png"));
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
    public void generateActionDefinitions(Screen parent, List<ActionDefinition> definitions) {
        ActionDefinitions.generateActionDefinitions(parent, definitions);
    }

    @Override
    public Widget createWidget() {
        return new GradientWidget(getNextAvailableName());
    }

}
