/*
 * Declares the runtime actions a list widget supports by appending fifteen ActionDefinition
 * entries to the caller's list. Each entry pairs a name and description with zero or more typed
 * argument properties, added in the order the action takes its arguments. Each argument carries
 * its own help text. Factory forwards its generateActionDefinitions call here. The first five
 * actions set list-wide options, and the rest add, remove, select or edit individual items by
 * index.
 */
package com.microchip.mhgc.plugin.listwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.property.ImageAssetProperty;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Common;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.ComboProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.ArrayList;
import java.util.List;

public class ActionDefinitions {
    
    /**
     * Appends to actionDefs without clearing it or checking for duplicates, so calling it twice on
     * one list yields every action twice.
     */
    public static void generateActionDefinitions(
            Screen screen, List<ActionDefinition> actionDefs) {
        
        // The first five actions mirror widget properties: their argument names (SelectionMode,
        // AllowEmpty, Alignment, IconPosition, IconMargin) match the property names ListWidget
        // registers in its List category.
        ActionDefinition actionDefSetSelectMode = new ActionDefinition("Set Selection Mode", "Sets the selection mode for the list.");
        IntegerProperty argProperty = new IntegerProperty("SelectionMode", "Selection Mode");
        argProperty.setHelpText("Sets the selection mode for the list.");
        actionDefSetSelectMode.addArgument(argProperty);
        actionDefs.add(actionDefSetSelectMode);
        
        ActionDefinition actionDefAllowEmptySelect = new ActionDefinition("Set Allow Empty Selection", "Sets whether the list sequence should allow an empty selection set.");
        BooleanProperty arg2Property = new BooleanProperty("AllowEmpty", "Allow Empty Selection");
        arg2Property.setHelpText( "Indicates that the list should allow for an empty selection set.");
        actionDefAllowEmptySelect.addArgument(arg2Property);
        actionDefs.add(actionDefAllowEmptySelect);
        
        ActionDefinition actionDef = new ActionDefinition("Set Alignment", "Sets the horizontal alignment for the list.");
        // The default is Left, passed as its enum ordinal, the same default ListWidget gives its
        // own Alignment property.
        EnumProperty argProperty1 = new EnumProperty("Alignment", 
                "Alignment", Common.HAlignment.class, Common.HAlignment.Left.ordinal());
        argProperty1.setHelpText("Sets the horizontal alignment for the list.");
        actionDef.addArgument(argProperty1);
        actionDefs.add(actionDef);
        
        actionDef = new ActionDefinition("Set Icon Position", "Sets the icon position for the list.");

        // Only LeftOf and RightOf are offered, with LeftOf as the default; ListWidget builds its
        // IconPosition combo from the same two entries.
        List<String> options = new ArrayList<>();
        options.add(Common.RelativePosition.LeftOf.toString());
        options.add(Common.RelativePosition.RightOf.toString());
        ComboProperty prop = new ComboProperty("IconPosition", "Icon Position", 
                options, Common.RelativePosition.LeftOf.toString());
        prop.setHelpText("Sets the position of the list icons relative to the text.");
        actionDef.addArgument(prop);
        actionDefs.add(actionDef);
        
        actionDef = new ActionDefinition("Set Icon Margin", "Sets the space between the icon and the text.");
        IntegerProperty im = new IntegerProperty("IconMargin", "Margin");
        im.setHelpText("Sets the space between the icon and the text.");
        actionDef.addArgument(im);
        actionDefs.add(actionDef);
        
        // The string argument is added before the icon, so the argument list of this action is
        // string then icon.
        actionDef = new ActionDefinition("Append Item", "Appends an item to the list.");
        StringAssetProperty sprop = new StringAssetProperty("StringAsset", "String");
        sprop.setHelpText("The string associated with the list item.");
        actionDef.addArgument(sprop);
        ImageAssetProperty iprop = new ImageAssetProperty("IconAsset", "Icon", false);
        iprop.setHelpText("The icon associated with the list item.");
        actionDef.addArgument(iprop);
        actionDefs.add(actionDef);
        
        // Insertion takes the index first, then the same string and icon arguments as Append Item,
        // each as a fresh property object rather than reusing the ones built above.
        actionDef = new ActionDefinition("Insert Item", "Inserts an item to the list.");
        IntegerProperty insprop = new IntegerProperty("InsertIndex", "Insertion Index");
        insprop.setHelpText("The location at which to insert the new item.");
        actionDef.addArgument(insprop);
        StringAssetProperty stringprop = new StringAssetProperty("StringAsset", "String");
        stringprop.setHelpText("The string associated with the list item.");
        actionDef.addArgument(stringprop);
        ImageAssetProperty imageProp = new ImageAssetProperty("IconAsset", "Icon", false);
        imageProp.setHelpText("The icon associated with the list item.");
        actionDef.addArgument(imageProp);
        actionDefs.add(actionDef);
        
        actionDef = new ActionDefinition("Remove Item", "Removes an item from the list.");
        IntegerProperty removeProp = new IntegerProperty("RemoveIndex", "Removal Index");
        removeProp.setHelpText("The location at which to remove the item.");
        actionDef.addArgument(removeProp);
        actionDefs.add(actionDef);
        
        // Defined with no arguments, like Select All Items and Deselect All Items below, since it
        // acts on the whole list.
        actionDef = new ActionDefinition("Remove All Items", "Removes all items from the list.");        
        actionDefs.add(actionDef);
        
        // Set the selection state of a list item
        actionDef = new ActionDefinition("Set Item Selected", "Modifies an items selection state."); 
        IntegerProperty selectedProp = new IntegerProperty("SelectIndex", "Selection Index");
        selectedProp.setHelpText("The index of the item to select.");
        actionDef.addArgument(selectedProp);
        BooleanProperty selectedState = new BooleanProperty("Selected", "Selected");
        selectedState.setHelpText("The desired selection state of the item.");
        actionDef.addArgument(selectedState);
        actionDefs.add(actionDef);
        
        // Toggle the selection state of a list item
        actionDef = new ActionDefinition("Toggle Item Select", "Toggles an item in the list.");
        // The variable is reused, but a new property named ToggleIndex is created, so Set Item
        // Selected keeps its own SelectIndex argument object.
        selectedProp = new IntegerProperty("ToggleIndex", "Toggle Index");
        selectedProp.setHelpText("The index of the item to toggle.");
        actionDef.addArgument(selectedProp);
        actionDefs.add(actionDef);
        
        actionDef = new ActionDefinition("Select All Items", "Selects all items in the list.");  
        actionDefs.add(actionDef);
        
        actionDef = new ActionDefinition("Deselect All Items", "Deselects all items in the list.");
        actionDefs.add(actionDef);
        
        actionDef = new ActionDefinition("Set Item Text", "Sets a list item's text."); 
        // Set Item Text and Set Item Icon both take an index argument named ItemIndex, each as its
        // own instance, followed by the value to assign.
        IntegerProperty index = new IntegerProperty("ItemIndex", "Item Index");
        index.setHelpText("The index of the item.");
        actionDef.addArgument(index);
        StringAssetProperty nameProp = new StringAssetProperty("StringAsset", "String"); 
        nameProp.setHelpText("The string to set to the item.");
        actionDef.addArgument(nameProp);
        actionDefs.add(actionDef);
        
        actionDef = new ActionDefinition("Set Item Icon", "Sets a list item's icon."); 
        index = new IntegerProperty("ItemIndex", "Item Index");
        index.setHelpText("The index of the item.");
        actionDef.addArgument(index);
        ImageAssetProperty image = new ImageAssetProperty("IconAsset", "Image Asset", false); 
        image.setHelpText("The icon to set to the item.");
        actionDef.addArgument(image);
        actionDefs.add(actionDef);
        
    }
}
