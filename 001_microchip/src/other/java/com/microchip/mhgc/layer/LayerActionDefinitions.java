/*
 * Layers use the general widget action definitions: the screen and target list are forwarded
 * unchanged to Widget.generateActionDefinitions.
 */
package com.microchip.mhgc.layer;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;

import java.util.List;

public class LayerActionDefinitions {

    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> targets) {
        Widget.generateActionDefinitions(screen, targets);
    }
}
