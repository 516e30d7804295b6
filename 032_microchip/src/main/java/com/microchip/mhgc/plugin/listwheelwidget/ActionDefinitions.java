/*
 * Builds the set of actions that a ListWheel widget offers to the rest of the program.
 * Factory.generateActionDefinitions passes its screen and list straight to the static method here.
 * That method appends fifteen ActionDefinition objects in a fixed order. Each one carries a name,
 * a description and zero to three typed argument properties with help text. The method only
 * appends to the caller's list, so the caller owns that list and any entries already in it stay
 * ahead of these.
 */
package com.microchip.mhgc.plugin.listwheelwidget;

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

/**
 * Holds no state and only one static method, so it needs no instance; Factory calls it each time
 * definitions are requested.
 */
public class ActionDefinitions {

    /**
     * Generates the complete set of action definitions available to Widgets
     * of this type
     *
     * @param screen the screen the definitions are generated for
     * @param defs the list the definitions are added to
     */
    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {

        // One variable is reused for every block. Each definition is added to defs before the
        // variable is reassigned, so reassigning it does not lose the earlier definition.
        ActionDefinition def;

        // -----------------------------------------------------------------------------------
        // Set Selected Index
        // -----------------------------------------------------------------------------------
        def = new ActionDefinition("Set Selected Index", "Sets the selected item index for the wheel.");
        // The argument is built without a default value. The widget's own SelectedIndex property
        // starts at 0, and its validator accepts only 0 to items.size()-1, or -1 when the list is
        // empty.
        IntegerProperty selectedIndexArg = new IntegerProperty("SelectedIndex", "Selected Index");
        selectedIndexArg.setHelpText("Sets the selected index for the wheel.");
        def.addArgument(selectedIndexArg);
        defs.add(def);

        // -----------------------------------------------------------------------------------
        // Set Alignment
        // -----------------------------------------------------------------------------------
        def = new ActionDefinition("Set Alignment", "Sets the horizontal alignment for the list.");
        // EnumProperty takes the enum class and the default as an ordinal, so the default here is
        // whatever position Left holds in Common.HAlignment.
        EnumProperty alignmentArg = new EnumProperty("Alignment", "Alignment", Common.HAlignment.class, Common.HAlignment.Left.ordinal());
        alignmentArg.setHelpText("Sets the horizontal alignment for the list.");
        def.addArgument(alignmentArg);
        defs.add(def);

        // -----------------------------------------------------------------------------------
        // Set Icon Position
        // -----------------------------------------------------------------------------------
        def = new ActionDefinition("Set Icon Position", "Sets the icon position for the list.");
        // A new list is built on every call and holds exactly two choices in this order, LeftOf
        // then RightOf. This is the same pair the widget's IconPosition property offers.
        List<String> values = new ArrayList<String>();
        values.add(Common.RelativePosition.LeftOf.toString());
        values.add(Common.RelativePosition.RightOf.toString());
        // The default is passed as the enum's string form, so it must equal one of the strings in
        // values, here the first one.
        ComboProperty iconPositionArg = new ComboProperty("IconPosition", "Icon Position", values, Common.RelativePosition.LeftOf.toString());
        iconPositionArg.setHelpText("Sets the position of the list icons relative to the text.");
        def.addArgument(iconPositionArg);
        defs.add(def);

        // -----------------------------------------------------------------------------------
        // Set Icon Margin
        // -----------------------------------------------------------------------------------
        def = new ActionDefinition("Set Icon Margin", "Sets the space between the icon and the text.");
        // No default is passed, unlike the widget's IconMargin property, which starts at 10.
        IntegerProperty iconMarginArg = new IntegerProperty("IconMargin", "Margin");
        iconMarginArg.setHelpText("Sets the space between the icon and the text.");
        def.addArgument(iconMarginArg);
        defs.add(def);

        // -----------------------------------------------------------------------------------
        // Append Item
        // -----------------------------------------------------------------------------------
        def = new ActionDefinition("Append Item", "Appends an item to the list.");
        // Appending takes a string asset and an icon asset but no index; the internal names
        // StringAsset and IconAsset are reused by Insert Item, Set Item Text and Set Item Icon.
        StringAssetProperty stringArg = new StringAssetProperty("StringAsset", "String");
        stringArg.setHelpText("The string associated with the list item.");
        def.addArgument(stringArg);
        ImageAssetProperty imageArg = new ImageAssetProperty("IconAsset", "Icon", false);
        imageArg.setHelpText("The icon associated with the list item.");
        def.addArgument(imageArg);
        defs.add(def);

        // -----------------------------------------------------------------------------------
        // Insert Item
        // -----------------------------------------------------------------------------------
        def = new ActionDefinition("Insert Item", "Inserts an item to the list.");
        // Arguments are added in the order index, string, icon, which is the same as Append Item
        // with an index placed in front.
        IntegerProperty insertIndexArg = new IntegerProperty("InsertIndex", "Insertion Index");
        insertIndexArg.setHelpText("The location at which to insert the new item.");
        def.addArgument(insertIndexArg);
        StringAssetProperty stringInsertArg = new StringAssetProperty("StringAsset", "String");
        stringInsertArg.setHelpText("The string associated with the list item.");
        def.addArgument(stringInsertArg);
        ImageAssetProperty imageInsertArg = new ImageAssetProperty("IconAsset", "Icon", false);
        imageInsertArg.setHelpText("The icon associated with the list item.");
        def.addArgument(imageInsertArg);
        defs.add(def);

        // -----------------------------------------------------------------------------------
        // Remove Item
        // -----------------------------------------------------------------------------------
        def = new ActionDefinition("Remove Item", "Removes an item from the list.");
        // Only an index identifies the item to remove; no argument carries a string or an icon.
        IntegerProperty removeIndexArg = new IntegerProperty("RemoveIndex", "Removal Index");
        removeIndexArg.setHelpText("The location at which to remove the item.");
        def.addArgument(removeIndexArg);
        defs.add(def);

        // -----------------------------------------------------------------------------------
        // Remove All Items
        // -----------------------------------------------------------------------------------
        def = new ActionDefinition("Remove All Items", "Removes all items from the list.");
        defs.add(def);

        // -----------------------------------------------------------------------------------
        // Select Previous Item
        // -----------------------------------------------------------------------------------
        def = new ActionDefinition("Select Previous Item", "Selects the item previous to the selected item.");
        defs.add(def);

        // -----------------------------------------------------------------------------------
        // Select Next Item
        // -----------------------------------------------------------------------------------
        def = new ActionDefinition("Select Next Item", "Selects the item ahead of the selected item.");
        defs.add(def);

        // -----------------------------------------------------------------------------------
        // Set Item String
        // -----------------------------------------------------------------------------------
        def = new ActionDefinition("Set Item Text", "Sets a list item's text.");
        // Takes an item index and a string asset, in that order, and no icon.
        IntegerProperty stringSetIndexArg = new IntegerProperty("ItemIndex", "Item Index");
        stringSetIndexArg.setHelpText("The index of the item.");
        def.addArgument(stringSetIndexArg);
        StringAssetProperty stringSetArg = new StringAssetProperty("StringAsset", "String");
        stringSetArg.setHelpText("The string to set to the item.");
        def.addArgument(stringSetArg);
        defs.add(def);

        // -----------------------------------------------------------------------------------
        // Set Item Icon
        // -----------------------------------------------------------------------------------
        def = new ActionDefinition("Set Item Icon", "Sets a list item's icon.");
        // Mirrors Set Item Text with an icon in place of the string and the same ItemIndex
        // argument name.
        IntegerProperty imageSetIndexArg = new IntegerProperty("ItemIndex", "Item Index");
        imageSetIndexArg.setHelpText("The index of the item.");
        def.addArgument(imageSetIndexArg);
        // Keeps the internal name IconAsset used by Append Item and Insert Item, but its display
        // label is Image Asset instead of Icon.
        ImageAssetProperty iconSetArg = new ImageAssetProperty("IconAsset", "Image Asset", false);
        iconSetArg.setHelpText("The icon to set to the item.");
        def.addArgument(iconSetArg);
        defs.add(def);

        // -----------------------------------------------------------------------------------
        // Set Indicator Fill
        // -----------------------------------------------------------------------------------
        def = new ActionDefinition("Set Indicator Fill", "Sets the fill type for the indicator area.");
        // The default is an ordinal of ListWheel.IndicatorFill, which is declared as {None, Solid,
        // Gradient}. Solid.ordinal() is therefore 1, matching the widget's own Indicator Fill
        // default.
        EnumProperty setIndicatorFillArg = new EnumProperty("IndicatorFill", "IndicatorFill", ListWheel.IndicatorFill.class, ListWheel.IndicatorFill.Solid.ordinal());
        setIndicatorFillArg.setHelpText("The indicator area fill type.");
        def.addArgument(setIndicatorFillArg);
        defs.add(def);

        // -----------------------------------------------------------------------------------
        // Set Zoom Effects
        // -----------------------------------------------------------------------------------
        def = new ActionDefinition("Set Zoom Effect", "Sets zoom effect on the list wheel items.");
        // In ListWheel.ZoomEffects {None, Fixed, Vertical, Full}, None.ordinal() is 0, so the
        // argument defaults to no zoom, the same as the widget property.
        EnumProperty setZoomEffectsArg = new EnumProperty("ZoomEffects", "ZoomEffects", ListWheel.ZoomEffects.class, ListWheel.ZoomEffects.None.ordinal());
        setZoomEffectsArg.setHelpText("The zoom effect of list wheel items.");
        def.addArgument(setZoomEffectsArg);
        defs.add(def);

        // -----------------------------------------------------------------------------------
        // Set Auto Hide
        // -----------------------------------------------------------------------------------
        def = new ActionDefinition("Set Auto Hide Wheel", "Sets auto hide of the unselected list wheel items");
        // The last argument in the method. It defaults to false, as the widget's Auto Hide Wheel
        // property does.
        BooleanProperty setAutoHideWheelArg = new BooleanProperty("AutoHideWheel", "AutoHideWheel", false);
        setAutoHideWheelArg.setHelpText("Auto Hides the unselected list wheel items.");
        def.addArgument(setAutoHideWheelArg);
        defs.add(def);
    }
}
