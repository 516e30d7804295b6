/*
 * Static action-definition hook for the touch test widget; Factory forwards each screen and the
 * caller's definition list here.
 */
package com.microchip.mhgc.plugin.touchtestwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;

import java.util.List;

public class ActionDefinitions
{
    
    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> actions)
    {
                                                                                  
    }
    
}
