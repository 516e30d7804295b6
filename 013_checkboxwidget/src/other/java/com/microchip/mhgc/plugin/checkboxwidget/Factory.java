/*
 * Describes the check box widget for tool lists and builds new instances of it. It reports a
 * category, an internal name and a display name, and loads and caches an icon. Action definitions
 * are handed to a helper.
 */
package com.microchip.mhgc.plugin.checkboxwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Factory for check box widget, defines values to be used when displaying the
 * item in tool lists.
 */
public class Factory extends WidgetFactory
{
    // factory icon for the check box widget
    BufferedImage icon;

    @Override
    public String getType()
    {
        return "Widgets";
    }

    @Override
    public String getName()
    {
        return "CheckBoxWidget";
    }

    @Override
    public String getPrettyName()
    {
        return "Check Box";
    }

    @Override
    public BufferedImage getIcon()
    {
        try
        {
            // The icon is read on the first call and kept afterwards. If reading throws, the error
            // is swallowed, null is returned and the next call tries again.
            if (icon == null)
            {
                icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/checkboxwidget/checkbox_icon.png"));
            }
        }
        catch (Exception ex)
        {
            // do nothing
        }
        return icon;
    }

    @Override
    public String getHelpIndex()
    {
        return "IDH_HTML_GFXLIB_Check_Box_Functions__Object_";
    }

    @Override
    public Widget createWidget()
    {
        // Each new widget takes the factory's internal name as its name.
        return new CheckBox(getName());
    }

    @Override
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs)
    {
        ActionDefinitions.generateActionDefinitions(screen, defs);
    }
}
