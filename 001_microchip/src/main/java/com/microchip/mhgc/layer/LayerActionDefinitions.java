/*
 * Supplies the action definitions for layers, but the method leaves the target list unchanged, so
 * layers add no actions.
 */
package com.microchip.mhgc.layer;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;

import java.util.List;

public class LayerActionDefinitions {    
    
   public static void generateActionDefinitions(Screen screen, List<ActionDefinition> targets) {
    }
}
