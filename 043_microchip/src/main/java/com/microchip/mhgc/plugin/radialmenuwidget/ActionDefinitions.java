/*
 * Builds the actions a radial menu widget offers, appending three definitions to the caller's list
 * in a fixed order: set the prominent item by index, show or hide the elliptical track, and show
 * or hide the prominent highlight. Each definition carries exactly one named argument property,
 * whose default and help text are set before it is attached.
 */
package com.microchip.mhgc.plugin.radialmenuwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.List;

public class ActionDefinitions
{
  public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs)
  {
    // this action allows you to command which item is prominent
    ActionDefinition prominent = new ActionDefinition("Set Prominent Item", "Sets the index of which item becomes prominent.");
        // The argument is an item index with a default of 0, so the first item is named when the
        // caller supplies nothing else.
        IntegerProperty prominentProp = new IntegerProperty("SetProminent", "SetProminent", 0);
        prominentProp.setHelpText(
    		"Tells the radial menu the index of the item to become prominent.  The radial menu would rotate to show the item at the prominent position.");
    prominent.addArgument(prominentProp);
    // The definition is added only after its argument is attached, so the list never holds it
    // without that argument.
    defs.add(prominent);
    
    //this action hides or shows the elliptical track
    ActionDefinition ellipseVisible = new ActionDefinition("Show Ellipse Track", "Shows/Hides the elliptical track of the radial menu.");
        // Defaults to true, so the track is shown unless the argument says otherwise.
        BooleanProperty ellipseVisibleArg = new BooleanProperty("EllipseVisible", "EllipseVisible", true);
        ellipseVisibleArg.setHelpText("Shows/Hides the elliptical track of the radial menu.");
    ellipseVisible.addArgument(ellipseVisibleArg);
    defs.add(ellipseVisible);
    
    //this action hides/shows the prominent highlight
    ActionDefinition highlightProminent = new ActionDefinition("Highlight Prominent", "Highlight the prominent item.");
        // Defaults to true, showing the highlight.
        BooleanProperty highlightProminentArg = new BooleanProperty("HighlightProminent", "HighlightProminent", true);
        highlightProminentArg.setHelpText("Shows/Hides the prominent highlight.");
    highlightProminent.addArgument(highlightProminentArg);
    defs.add(highlightProminent);
  }
}
