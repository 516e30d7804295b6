package com.microchip.mhgc.plugin.imagewidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/**
 * Entry point that registers the Image widget with the designer.
 */
public class Plugin extends com.microchip.mhgc.plugin.Plugin
{
    // The [MAJOR.MINOR.PATCH (alpha|beta|rc|R).REVISION] Version of your Plugin

    private static final String _version = "2.0.6.0";

    /**
     * Gets short plugin identification name
     * @return the plugin name
     */
    @Override
    public String getName()
    {
        // Uses the factory name so plugin, factory and toolbox entry share one identifier.
        return (new Factory()).getName();
    }

    /**
     * Gets plugin version number
     * @return the plugin version
     */
    @Override
    public String getVersion()
    {
        return _version;
    }
    
    /**
     * Loads this plugin
     * @return true if successful, false otherwise
     */
    @Override
    public boolean load()
    {        
        //Add this Plugin's Widget Factory into the system
        WidgetCreator.addFactory(new Factory());  
        
        //Add it to the Toolbox
        ToolBox.addWidgetItem((new Factory()).getName());
              
        // indicate success
        return true;
    }

    /**
     * Unloads this plugin
     * @return true if successful, false otherwise
     */
    @Override
    public boolean unload()
    {
        // indicate success
        return true;
    }
    
}
