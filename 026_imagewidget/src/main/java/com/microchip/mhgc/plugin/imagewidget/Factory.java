/*
 * Describes the image widget type to the designer: its toolbox group, internal name, display name,
 * icon and help index. It also builds new Image widgets and hands action definitions off to
 * ActionDefinitions. Plugin and Image each create a fresh Factory just to read getName, so that
 * value has to stay constant across instances.
 */
package com.microchip.mhgc.plugin.imagewidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends com.microchip.mhgc.widget.WidgetFactory
{
    /**
     * Cached toolbox icon, null until a read succeeds.
     */
    BufferedImage icon;

    @Override
    public String getType()
    {
        return "Widgets";
    }

    @Override
    public String getName()
    {
        return "ImageWidget";
    }

    @Override
    public String getPrettyName()
    {
        return "Image";
    }

    @Override
    public BufferedImage getIcon()
    {
        try
        {
            // The icon is read from the classpath only once per instance. If the read throws
            // IOException, the field stays null, null is returned, and the next call tries again.
            if (icon == null) {
                icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/imagewidget/image_icon.png"));
            }
        }
        catch (IOException e)
        {
            // no action required
        }
        return icon;
    }
    
    @Override
    public String getHelpIndex()
    {
        return "IDH_HTML_GFXLIB_Picture_Control_Functions__Object_";
    }

        @Override
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs)
    {
        com.microchip.mhgc.plugin.imagewidget.ActionDefinitions.generateActionDefinitions(screen, defs);
    }

    @Override
    public Widget createWidget()
    {
        // Each new widget is named after the factory name, "ImageWidget", which Image.getType also
        // reports.
        return new Image(getName());
    }
}
