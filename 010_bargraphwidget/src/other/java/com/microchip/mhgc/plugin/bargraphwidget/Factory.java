package com.microchip.mhgc.plugin.bargraphwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory
{
    BufferedImage icon;

    /**
     * Get the type of the widget
     * @return String
     */
    @Override
    public String getType()
    {
        return "Widgets";
    }

    /**
     * Gets the internal name of the widget.
     * @return String
     */
    @Override
    public String getName()
    {
        // This name is the key shared by the widget, the toolbox entry and Plugin.getName, so
        // changing it here changes all three together.
        return "BarGraphWidget";
    }

    /**
     * Gets the pretty name of the widget suitable for displays and whatnot.
     * @return String
     */
    @Override
    public String getPrettyName()
    {
        return "Bar Graph";
    }

    /**
     * Grab the Icon to use in showing the user, loading it on first use.
     * @return BufferedImage
     */
    @Override
    public BufferedImage getIcon()
    {
        try {
            // The icon is cached after the first successful read; a failed read leaves it null, so
            // every later call tries again.
            if (icon == null)
                icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/bargraphwidget/bargraph_icon.png"));
        } catch (IOException ex) {
        }

        // Null when the resource is missing or unreadable, because the IOException is swallowed
        // above.
        return icon;
    }

    /**
     * Gets the help index for this item.
     * @return String
     */
    @Override
    public String getHelpIndex()
    {
        return "";
    }

    /**
     * Adds the ActionDefinitions for this widget type on the given screen to the list passed in.
     * @param screen Screen
     * @param actions List
     */
    @Override
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> actions)
    {
        // Delegates to ActionDefinitions so the action list for this widget type is defined in one
        // place.
        ActionDefinitions.generateActionDefinitions(screen, actions);
    }

    /**
     * Create an instance of the widget.
     * @return Widget
     */
    @Override
    public Widget createWidget()
    {
        // The widget is built with the factory name so it matches the type registered with
        // WidgetCreator.
        return new BarGraphWidget(this.getName());
    }
}
