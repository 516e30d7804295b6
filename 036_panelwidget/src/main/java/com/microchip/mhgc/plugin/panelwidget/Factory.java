/*
 * Describes the panel widget to the designer: fixed type, name and display-name strings, a lazily
 * loaded toolbox icon, an empty help index and no action definitions. createWidget builds a new
 * Panel named "PanelWidget".
 */
package com.microchip.mhgc.plugin.panelwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

    /**
     * Cached icon, which stays null until a read in getIcon succeeds.
     */
    BufferedImage icon = null;
        
    @Override
    public String getType() {
        return "Widgets";
    }
    
    @Override
    public String getName() {
        return "PanelWidget";
    }
    
    @Override
    public String getPrettyName() {
        return "Panel";
    }
    
    @Override
    public BufferedImage getIcon() {
        try {
            // The image is read only once. If the read throws, the exception is dropped, null is
            // returned, and the next call tries again.
            if(icon==null) 
                icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/panelwidget/panel_icon.png"));    
        } catch(Exception e) {}
        
        return icon;
    }
    
    @Override
    public String getHelpIndex() {
        return  "";
    }
    
    @Override
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
    }
       
    @Override
    public Widget createWidget() {
        return new Panel(getName());
    }   
}
