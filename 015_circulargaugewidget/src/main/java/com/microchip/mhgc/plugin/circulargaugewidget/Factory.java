package com.microchip.mhgc.plugin.circulargaugewidget;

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

    //**************************************************************************
    // Method:  getType()
    // Returns: String         - Widget type
    // Description: Gets the widget type/category.
    //**************************************************************************
    public String getType()
    {
        return "Widgets";
    }
    
    //**************************************************************************
    // Method:  getName()
    // Returns: String         - Widget name
    // Description: Gets the widget name.
    //**************************************************************************
    public String getName()
    {
        // This name is also returned by the widget's getType and is passed to each new widget as
        // its name, so changing it changes both.
        return "CircularGaugeWidget";
    }
    
    //**************************************************************************
    // Method:  getPrettyName()
    // Returns: String         - Widget pretty name
    // Description: Gets the widget pretty name.
    //**************************************************************************
    public String getPrettyName()
    {
        return "Circular Gauge";
    }

    //**************************************************************************
    // Method:  getIcon()
    // Returns: BufferedImage  - Widget icon image
    // Description: Gets the widget icon image.
    //**************************************************************************
    public BufferedImage getIcon()
    {
        try
        {
            if (icon == null)
            {
                // Loaded from the classpath on the first call and then cached in icon. An
                // IOException is swallowed and the field stays null, so the load is tried again on
                // the next call.
                icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/circulargaugewidget/circulargauge_icon.png"));
            }
        }
        catch (IOException e)
        {
        }

        // This may return null if the image could not be read.
        return icon;
    }

    //**************************************************************************
    // Method:  getHelpIndex()
    // Returns: String         - Help index string
    // Description: Gets a string that provides the direction in the help system
    //              to use as the starting point for help information about this
    //              widget.
    //**************************************************************************
    public String getHelpIndex()
    {
        // An empty string means this widget type has no help entry point.
        return "";
    }
    
    //**************************************************************************
    // Method:  generateActionDefinitions()
    // Parameters: Screen                   - Parent screen
    //             List<ActionDefinition>   - List of action definitions to populate
    // Description: Generate the ActionDefinitions that describe this Widget
    //              type (event-action mappings that are this Widget type).
    //**************************************************************************
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs)
    {
        // All definitions are produced by ActionDefinitions for the given screen, and the results
        // are added to defs.
        ActionDefinitions.generateActionDefinitions(screen, defs);
    }

    //**************************************************************************
    // Method:  createWidget()
    // Returns: Widget         - Widget instance
    // Description: Creates an instance of this Widget.
    //**************************************************************************
    public Widget createWidget()
    {
        return new CircularGaugeWidget(getName());
    }
}
