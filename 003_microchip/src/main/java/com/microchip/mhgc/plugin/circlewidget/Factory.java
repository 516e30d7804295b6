/*
 * Describes the circle widget to the designer through its type group, name, display name and icon,
 * creates new CircleWidget instances, and hands action generation to ActionDefinitions.
 */
package com.microchip.mhgc.plugin.circlewidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory{
    
    BufferedImage icon;
    
    @Override
    public String getType() { return "Widgets"; }
    
    @Override
    public String getName() { return "CircleWidget"; }
    
    @Override
    public String getPrettyName() { return "Circle"; }  
    
    @Override
    public BufferedImage getIcon() {
        try {
            // Loaded on first call and cached; if reading fails the IOException is swallowed, icon
            // stays null and a later call tries again.
            if (icon == null){
                icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/circlewidget/circle_icon.png"));
            }
        } catch (IOException e) {
        }
        return icon;
    }
    
    @Override
    public String getHelpIndex() { return ""; };
    
    @Override
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs){
        ActionDefinitions.generateActionDefinitions(screen, defs);
    }
    
    @Override
    public Widget createWidget() {
        // Each new widget takes the factory name as its name.
        return new CircleWidget(getName());
    }
    
}
