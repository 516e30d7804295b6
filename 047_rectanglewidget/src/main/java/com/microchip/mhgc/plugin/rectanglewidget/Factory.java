/*
 * Registers the rectangle widget type with the designer. It supplies a fixed category, internal
 * name and display name, and caches a bundled icon after the first load. Action definitions are
 * delegated to ActionDefinitions, and each new RectangleWidget is named after getName().
 */
package com.microchip.mhgc.plugin.rectanglewidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends com.microchip.mhgc.widget.WidgetFactory {

    /**
     * Cached icon image; it is null until getIcon first reads it successfully.
     */
    BufferedImage icon;

    @Override
    public String getType() {
        return "Widgets";
    }

    @Override
    public String getName() {
        return "RectangleWidget";
    }

    @Override
    public String getPrettyName() {
        return "Rectangle";
    }

    @Override
    public BufferedImage getIcon() {
        try {
            // The PNG resource is read only while icon is null. If reading throws IOException,
            // icon stays null, null is returned, and the next call tries again.
            if (icon == null)
                icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/rectanglewidget/rectangle_icon.png"));
        }
        catch (IOException ex) {
            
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
        // New widgets take the factory's name, "RectangleWidget", as their initial name.
        return new RectangleWidget(getName());
    }
}
