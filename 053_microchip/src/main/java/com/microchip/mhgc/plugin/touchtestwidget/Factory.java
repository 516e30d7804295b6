/*
 * Tells the designer how to list and build the touch test widget: its category, internal name,
 * display name, help index and icon. createWidget returns a new TouchTest named after getName.
 * Action-definition requests are passed straight to ActionDefinitions.
 */
package com.microchip.mhgc.plugin.touchtestwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory
{
    
    @Override
    public String getType()
    {
        return "Widgets";
    }
    
    @Override
    public String getName()
    {
        return "TouchTestWidget";
    }

    @Override
    public String getPrettyName() 
    {
        return "Touch Test";
    }

    /**
     * Cached icon. It stays null until a read succeeds, so a failed read is retried on the next
     * getIcon call.
     */
    BufferedImage icon;
    
    @Override
    public BufferedImage getIcon() 
    {
        try
        {
            if(icon==null)
                icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/touchtestwidget/touchtest_icon.png"));
        }
        catch(Exception e)
        {
            
        }
        return icon;
    }

    @Override
    public String getHelpIndex()
    {
        return "";
    }

    
    @Override
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> definitions) 
    {
            ActionDefinitions.generateActionDefinitions(screen, definitions);
    }

    @Override
    public Widget createWidget()
    {
        return new TouchTest(getName());
    }
    
}
