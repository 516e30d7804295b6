/*
 * Supplies the designer with touch test widgets. Fixed strings give the widget's group, internal
 * name and display name, and getIcon loads the icon resource once and caches it. Action
 * definitions are built by ActionDefinitions, and createWidget returns a new TouchTest named by
 * getNextAvailableName.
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


    /**
     * Cached icon, which stays null until a read succeeds.
     */
    BufferedImage icon;


    /**
     * @inheritDoc
     */
    @Override
    public String getType() {
        return "Widgets";
    }

    /**
     * @inheritDoc
     */
    @Override
    public String getName() {
        return "TouchTestWidget";
    }

    /**
     * @inheritDoc
     */
    @Override
    public String getPrettyName() {
        return "Touch Test";
    }

    /**
     * @inheritDoc
     */
    @Override
    public BufferedImage getIcon() {
        try {
            // The resource is read only while icon is null, and any failure is swallowed, so the
            // method returns null and tries again on the next call.
            if (icon == null) {
                icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/touchtestwidget/touchtest_icon.png"));
            }
        } catch (Exception ioe) {
        }
        return icon;
    }

    /**
     * @inheritDoc
     */
    @Override
    public String getHelpIndex() {
        return "";
    }
    
    @Override
    public void generateActionDefinitions(
            Screen screen, 
            List<ActionDefinition> defs) {
        ActionDefinitions.generateActionDefinitions(screen, defs);
    }    

    /**
     * @inheritDoc
     */
    @Override
    public Widget createWidget() {
        return new TouchTest(getNextAvailableName());
    }
}
