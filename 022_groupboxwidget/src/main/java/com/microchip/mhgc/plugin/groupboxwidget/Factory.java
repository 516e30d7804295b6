/*
 * Registers the group box with the designer by reporting the widget's category, internal name,
 * display name and icon. It hands action building to ActionDefinitions and makes new GroupBox
 * widgets named after getName.
 */
package com.microchip.mhgc.plugin.groupboxwidget;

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
        return "GroupBoxWidget";
    }

    @Override
    public String getPrettyName() {
        return "Group Box";
    }

    @Override
    public BufferedImage getIcon() {
        try {
            // The icon is read from the classpath once and cached; if reading throws an
            // IOException the field stays null, null is returned, and the next call tries again.
            if (icon == null) {
                icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/groupboxwidget/groupbox_icon.png"));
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
        return new GroupBox(getName());
    }
}
