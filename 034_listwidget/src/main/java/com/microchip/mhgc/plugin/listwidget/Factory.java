/*
 * Plugin entry point that describes the list widget to the designer: its category, internal name
 * and display name, a toolbox icon, its runtime actions, and a method that builds a ListWidget
 * named by getName. Action definitions are delegated to ActionDefinitions, and ListWidget reuses
 * getName for its own type string.
 */
package com.microchip.mhgc.plugin.listwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

		/**
		 * Shared by all Factory instances and loaded on the first getIcon call; after an
		 * IOException it stays null, so the next call tries again.
		 */
		static BufferedImage icon = null;
	    public String getType() {
	        return "Widgets";
	    }
	    
	    public String getName() {
	        return "ListWidget";
	    }

	    public String getPrettyName() {
	        return "List";
	    }

	    public BufferedImage getIcon() {
	        try {
                if(icon == null) {
                    icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/listwidget/listbox_icon.png"));
                }
	        }
	        catch(IOException ioexception) {
            }
	        return icon;
	    }
	    
	    public String getHelpIndex() {
	        return "";
	    }
	    
	    public void generateActionDefinitions(Screen screen, 
	            List<ActionDefinition> actionDefs) {
	        ActionDefinitions.generateActionDefinitions(screen, actionDefs);
	    }
	    
	    public Widget createWidget() {
	        return new ListWidget(getName());
	    }
}
