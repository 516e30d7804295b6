/*
 * Builds the editor actions a pie chart widget offers by appending nine ActionDefinition entries,
 * in a fixed order, to a list the caller supplies. Each action carries typed property arguments
 * that default to 0, or to true for the label switch. The five chart-wide actions take one
 * argument each. The four per-entry actions also take the single EntryIndex property object
 * created for Set Entry Value.
 */
package com.microchip.mhgc.plugin.piechartwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.List;

public class ActionDefinitions {
  /**
   * Only appends to defs, so defs must not be null and is never cleared; calling this twice adds a
   * second copy of every action.
   */
  public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {

    // The actDef and prop variables are reassigned for each action; reassigning a local after
    // addArgument or defs.add leaves the earlier definitions holding their own objects.
    ActionDefinition actDef = new ActionDefinition("Set Start Angle", "Sets the starting angle of the pie chart.");
    IntegerProperty prop = new IntegerProperty("StartAngle", "StartAngle", 0);
    prop.setHelpText("Sets the starting angle of the pie chart.");
    actDef.addArgument(prop);
    defs.add(actDef);

    actDef = new ActionDefinition("Set Center Angle", "Sets the center angle of the pie chart.");
    prop = new IntegerProperty("CenterAngle", "CenterAngle", 0);
    prop.setHelpText("Sets the center angle of the pie chart.");
    actDef.addArgument(prop);
    defs.add(actDef);

    actDef = new ActionDefinition("Show/Hide Labels", "Shows/Hides the labels of the chart entries.");
    BooleanProperty labelsVisible = new BooleanProperty("LabelsVisible", "LabelsVisible", true);
    labelsVisible.setHelpText("Shows/Hides the arcs in the gauge.");
    actDef.addArgument(labelsVisible);
    defs.add(actDef);

    actDef = new ActionDefinition("Set Label Offset", "Sets the offset of the labes from center.");
    prop = new IntegerProperty("LabelsOffset", "LabelsOffset", 0);
    prop.setHelpText("Sets the center angle of the pie chart.");
    actDef.addArgument(prop);
    defs.add(actDef);

    actDef = new ActionDefinition("Set Label String ID", "Sets the ID of the label string.");
    prop = new IntegerProperty("LabelsStringID", "LabelsStringID", 0);
    prop.setHelpText("Sets the label string source.");
    actDef.addArgument(prop);
    defs.add(actDef);

    actDef = new ActionDefinition("Set Entry Value", "Sets the value of a data entry.");
    // shared by all per-entry actions below
    IntegerProperty entryIndex = new IntegerProperty("EntryIndex", "EntryIndex", 0);
    entryIndex.setHelpText("Sets the index of the data entry..");
    actDef.addArgument(entryIndex);
    // In Set Entry Value the index argument comes first and the value second; the three per-entry
    // actions below list their own property first and the index second.
    prop = new IntegerProperty("EntryValue", "EntryValue", 0);
    prop.setHelpText("Sets the value of a data entry..");
    actDef.addArgument(prop);
    defs.add(actDef);

    actDef = new ActionDefinition("Set Entry Radius", "Sets the radius of a data entry.");
    // Code that reads these arguments by position must follow each action's own order, which is
    // property then index here.
    prop = new IntegerProperty("EntryRadius", "EntryRadius", 0);
    prop.setHelpText("Sets the radius of a data entry..");
    actDef.addArgument(prop);
    actDef.addArgument(entryIndex);
    defs.add(actDef);

    actDef = new ActionDefinition("Set Entry Offset", "Sets the offset of a data entry.");
    prop = new IntegerProperty("EntryOffset", "EntryOffset", 0);
    prop.setHelpText("Sets the offset of a data entry..");
    actDef.addArgument(prop);
    actDef.addArgument(entryIndex);
    defs.add(actDef);

    actDef = new ActionDefinition("Set Entry Scheme", "Sets the scheme of a data entry.");
    prop = new IntegerProperty("EntryScheme", "EntryScheme", 0);
    prop.setHelpText("Sets the scheme of a data entry..");
    actDef.addArgument(prop);
    actDef.addArgument(entryIndex);
    defs.add(actDef);
  }
}
