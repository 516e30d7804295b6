package com.microchip.mhgc.plugin.listwheelwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * A WidgetFactory is an object that creates Widgets of a particular type.
 * This factory creates "ListWheel" objects.
*/
public class Factory extends WidgetFactory {
    
    /**
     * Shared by every factory instance, so the image resource is loaded at most once per class
     * load.
     */
    static BufferedImage icon = null;

    @Override
    /**
     * Provides the group/family name used to organize the widget type
     * within a palette.
     */
    public String getType() {
        // Palette group name; "ListWheel" below is the internal name that getType of the widget
        // also returns.
        return "Widgets";
    }

    @Override
    /**
     * Gets the internal name of the widget associated with this factory
     */
    public String getName() {
        return "ListWheel";
    }

    @Override
    /**
     * Gets the pretty printed name of the widget associated with this Factory.
     */
    public String getPrettyName() {
        return "List Wheel";
    }

    public BufferedImage getIcon() {
        try {
            // If reading fails, icon stays null, so the load is tried again on the next call.
            if (icon == null) {
            // The path is absolute on the class path, so the image must be packaged under this
            // package folder.
            icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/listwheelwidget/listwheel_icon.png"));
            }
        } catch (IOException e) {
            // Nothing to handle
        }
        return icon;
    }

    @Override
    /**
     * Gets the helpfile index for this object.
     */
    public String getHelpIndex() {
        // An empty string means no help index is given.
        return "";
    }

    @Override
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        ActionDefinitions.generateActionDefinitions(screen, defs);
    }

    @Override
    public Widget createWidget() {
        // The factory name is passed as the widget name, so widgets and factory share "ListWheel".
        return new ListWheel(this.getName());
    }


}
