/*
 * Describes the gradient widget to the host's widget system: its category, names and toolbox icon.
 * It builds new GradientWidget instances named after getName, and GradientWidget and Plugin reuse
 * that same name as the type string.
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

/**
 * GradientWidget factory
 */
public class Factory extends WidgetFactory {

    BufferedImage icon;

    public String getType(){
        return "Widgets";
    }

    public String getName(){
        return "GradientWidget";
    }

    public String getPrettyName(){
        return "Gradient";
    }

    public BufferedImage getIcon(){
        try {
            // The icon is read once and kept in the field. If the read throws IOException, the
            // field stays null, null is returned and the next call tries again.
            if (icon == null){
                icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/gradientwidget/gradient_icon.png"));
            }
        } catch (IOException ignored) {
        }
        return icon;
    }

    public String getHelpIndex(){
        return "";
    }

    public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        ActionDefinitions.generateActionDefinitions(screen, defs);
    }

    public Widget createWidget() {
        return new GradientWidget(getName());
    }
}
