package com.microchip.mhgc.plugin.windowwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.property.ImageAssetProperty;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.screen.Screen;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.List;

/**
 * The listing of supported Window action definitions.
 */
public class ActionDefinitions {
    
    /**
     * Generates the action definitions for screen.   The screen
     * is used to look up the resources when evaluating default
     * values for the actions.
     *
     * @param screen the screen to generate the action definitions for
     * @param defs   the list to place the definition in.
     */
    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {

        {
            ActionDefinition definition = new ActionDefinition("Set Title", "Sets the window title text."); 
            // The property id "Title" is the argument key; the second string is the label shown to
            // the user.
            StringAssetProperty prop = new StringAssetProperty("Title", "Title");
            prop.setHelpText("Sets the title text for this window.");
            definition.addArgument(prop);

            // Definitions are appended in this order, so callers see Set Title, Set Icon, then Set
            // Icon Margin.
            defs.add(definition);        
        }
        
        {
            ActionDefinition definition = new ActionDefinition("Set Icon", "Sets this windows's icon image."); 
            // The third argument is passed as true here and for the widget's own Icon property, so
            // both are configured alike.
            ImageAssetProperty prop = new ImageAssetProperty("IconImage", "Icon Image", true); 
            prop.setHelpText("Sets the icon image for this windows.");
            definition.addArgument(prop);

            defs.add(definition);        
        }

        {
            ActionDefinition definition = new ActionDefinition("Set Icon Margin", "Sets the space between the Window icon and the title."); 
            // Defaults to 0, unlike the widget's own Margin property, which starts at 10.
            IntegerProperty prop = new IntegerProperty("IconMargin", "Icon Margin", 0);
            prop.setHelpText("Sets the space between the Window icon and the title.");
            definition.addArgument(prop);
            defs.add(definition);        
        }
        
     }
}
