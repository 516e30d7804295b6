/*
 * Describes the touch test widget kind to the editor: its category, internal and display names, a
 * cached toolbox icon, an empty help index, and action definitions that are delegated to
 * ActionDefinitions. Calls to createWidget produce TouchTest instances carrying this factory's
 * name.
 */
package com.microchip.mhgc.plugin.touchtestwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

    BufferedImage icon;

    public String getType() {
        return "Widgets";
    }

    public String getName() {
        return "TouchTestWidget";
    }

    public String getPrettyName() {
        return "Touch Test";
    }

    public BufferedImage getIcon() {
        try {
            if (icon == null) {
                // The icon is read once and cached, so later calls skip the resource lookup. If
                // reading throws, the exception is swallowed and icon stays null, so that call
                // returns null and the next call tries again.
                icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/touchtestwidget/touchtest_icon.png"));
            }
        } catch (Exception ex) {
        }
        return icon;
    }

    public String getHelpIndex() {
        return "";
    }

    @Override
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        ActionDefinitions.generateActionDefinitions(screen, defs);
    }

    @Override
    public Widget createWidget() {
        return new TouchTest(getName());
    }
}
