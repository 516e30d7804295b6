/*
 * Supplies the hook through which the factory asks for screen actions; the draw surface adds
 * nothing to the list it is given.
 */
package com.microchip.mhgc.plugin.drawsurfacewidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;

import java.util.List;

public class ActionDefinitions {

    // The draw surface contributes no action definitions
    public static void generateActionDefinitions(  com.microchip.mhgc.screen.Screen scn,
                                                    List<ActionDefinition> ads) {
    }

}
