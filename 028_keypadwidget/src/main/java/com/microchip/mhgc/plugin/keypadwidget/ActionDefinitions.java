/*
 * Builds the keypad's action definitions and appends them to a list the caller supplies, ten in
 * all. Set Trigger takes a single trigger choice. Each of the other nine targets one key cell and
 * takes a Row and a Column integer, both defaulting to 0, followed by the value to apply. Each
 * definition is built the same way: property objects are created and given help text, they are
 * added as arguments in order, and only then is the finished definition added to the list. The
 * list therefore grows in the order written here.
 */
package com.microchip.mhgc.plugin.keypadwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.property.ImageAssetProperty;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.List;

/**
 * Implements the widget specific action definitions.
 */
public class ActionDefinitions {

    /**
     * Creates the action definitions provided 
     * by this widget and add them to the given list.
     * 
     * @param screen The current screen set.
     * @param defs The list of action definitions to update
     */
    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        
        // Set Trigger
        ActionDefinition setTrigger = new ActionDefinition("Set Trigger", "Configures the trigger for keypad actions and events.");
        // The default choice is passed as an ordinal. KeyRelease is declared first in
        // KeyPad.ActionTrigger, so the default is 0, which matches the default of the widget's own
        // Trigger property.
        EnumProperty setTriggerArg = new EnumProperty("Trigger", "Action Trigger", KeyPad.ActionTrigger.class, KeyPad.ActionTrigger.KeyRelease.ordinal());
        setTriggerArg.setHelpText("The trigger for keypad actions and events.");
        setTrigger.addArgument(setTriggerArg);
        // Nothing is returned, so the caller sees the new definitions only through defs, which
        // must be a list that accepts add.
        defs.add(setTrigger);
        
        // Set Key Enabled
        ActionDefinition setKeyEnabled = new ActionDefinition("Set Key Enabled", "Configures a key cell's enabled flag.");
        // Row and Column come first in every per-key definition. A key is addressed by its
        // zero-based row and column in the KeyPad cell grid, where row 0, column 0 is the top-left
        // key in getCellBounds.
        IntegerProperty rowArg = new IntegerProperty("Row", "Key Row", 0);
        rowArg.setHelpText("The row coordinate of the key to configure.");
        setKeyEnabled.addArgument(rowArg);

        IntegerProperty colArg = new IntegerProperty("Column", "Key Column", 0);
        colArg.setHelpText("The column coordinate of the key to configure.");
        setKeyEnabled.addArgument(colArg);

        // Defaults to true, the same as a new KeyPadCell. A disabled key is left out of
        // KeyPad.getEnabledCellCount, which drives the widget's reported memory usage.
        BooleanProperty enabledArg = new BooleanProperty("Enabled", "Enabled", true);
        enabledArg.setHelpText("Select to configure a key cell as enabled.  Disabled keys are invisible and unselectable.");
        setKeyEnabled.addArgument(enabledArg);
        defs.add(setKeyEnabled);
        
        ActionDefinition setKeyText = new ActionDefinition("Set Key Text", "Configures a key cell's text.");
        // rowArg and colArg are reassigned to new property objects for each definition, so no two
        // definitions share an argument instance.
        rowArg = new IntegerProperty("Row", "Key Row", 0);
        rowArg.setHelpText("The row coordinate of the key to configure.");
        setKeyText.addArgument(rowArg);

        colArg = new IntegerProperty("Column", "Key Column", 0);
        colArg.setHelpText("The column coordinate of the key to configure.");
        setKeyText.addArgument(colArg);
        
        // The argument is a string asset. KeyPadCell.string likewise holds a string name, which
        // the legacy loader fills from LegacyDataLoader.findOrCreateString.
        StringAssetProperty strArg = new StringAssetProperty("String", "String");
        strArg.setHelpText("Sets the string for a key.");
        setKeyText.addArgument(strArg);
        defs.add(setKeyText);        
        
        // Pressed and released images are separate definitions, each with its own image argument,
        // matching the separate pressIcon and releaseIcon fields of KeyPadCell.
        ActionDefinition setKeyPressedImage = new ActionDefinition("Set Key Pressed Image", "Configures a key cell's pressed image.");
        rowArg = new IntegerProperty("Row", "Key Row", 0);
        rowArg.setHelpText("The row coordinate of the key to configure.");
        setKeyPressedImage.addArgument(rowArg);

        colArg = new IntegerProperty("Column", "Key Column", 0);
        colArg.setHelpText("The column coordinate of the key to configure.");
        setKeyPressedImage.addArgument(colArg);
        
        // The pressed image is the third argument, after the Row and Column that select the key.
        ImageAssetProperty pressImgArg = new ImageAssetProperty("PressedImage", "Image",false);
        pressImgArg.setHelpText("Sets the pressed image for this key.");
        setKeyPressedImage.addArgument(pressImgArg);
        defs.add(setKeyPressedImage);
        
        ActionDefinition setKeyReleasedImage = new ActionDefinition("Set Key Released Image", "Configures a key cell's released image.");
        rowArg = new IntegerProperty("Row", "Key Row", 0);
        rowArg.setHelpText("The row coordinate of the key to configure.");
        setKeyReleasedImage.addArgument(rowArg);

        colArg = new IntegerProperty("Column", "Key Column", 0);
        colArg.setHelpText("The column coordinate of the key to configure.");
        setKeyReleasedImage.addArgument(colArg);
        
        // The released image is the third argument here as well, so both image actions share one
        // argument layout.
        ImageAssetProperty releaseImgArg = new ImageAssetProperty("ReleasedImage", "Image", false);
        releaseImgArg.setHelpText("Sets the released image for this key.");
        setKeyReleasedImage.addArgument(releaseImgArg);
        defs.add(setKeyReleasedImage);        
        
        // Set Key Image Position
        ActionDefinition setKeyImagePosition = new ActionDefinition("Set Key Image Position", "Configures a key cell's image position.");
        rowArg = new IntegerProperty("Row", "Key Row", 0);
        rowArg.setHelpText("The row coordinate of the key to configure.");
        setKeyImagePosition.addArgument(rowArg);

        colArg = new IntegerProperty("Column", "Key Column", 0);
        colArg.setHelpText("The column coordinate of the key to configure.");
        setKeyImagePosition.addArgument(colArg);

        // LeftOf is the default choice here, while a new KeyPadCell starts at Behind. Applying the
        // action with its default therefore changes the image position of an untouched key.
        EnumProperty imagePositionArg = new EnumProperty("ImagePosition", "Image Position", Common.RelativePosition.class, Common.RelativePosition.LeftOf.ordinal());
        imagePositionArg.setHelpText("Sets the position of the key image relative to the text.");
        setKeyImagePosition.addArgument(imagePositionArg);
        defs.add(setKeyImagePosition);
        
        ActionDefinition setKeyImageMargin = new ActionDefinition("Set Key Image Margin", "Configures a key cell's image margin value.");
        rowArg = new IntegerProperty("Row", "Key Row", 0);
        rowArg.setHelpText("The row coordinate of the key to configure.");
        setKeyImageMargin.addArgument(rowArg);

        colArg = new IntegerProperty("Column", "Key Column", 0);
        colArg.setHelpText("The column coordinate of the key to configure.");
        setKeyImageMargin.addArgument(colArg);
        
        // Defaults to 0, whereas a new KeyPadCell uses an image margin of 10.
        IntegerProperty imageMarginArg = new IntegerProperty("ImageMargin", "Image Margin", 0);
        imageMarginArg.setHelpText("Sets the margin between the button text and image.");
        setKeyImageMargin.addArgument(imageMarginArg);        
        defs.add(setKeyImageMargin);

        ActionDefinition setKeyBackground = new ActionDefinition("Set Key Background Type", "Configures a key cell's background type.");
        rowArg = new IntegerProperty("Row", "Key Row", 0);
        rowArg.setHelpText("The row coordinate of the key to configure.");
        setKeyBackground.addArgument(rowArg);

        colArg = new IntegerProperty("Column", "Key Column", 0);
        colArg.setHelpText("The column coordinate of the key to configure.");
        setKeyBackground.addArgument(colArg); 

        // The argument offers the Widget.BackgroundType choices, with Fill as the default.
        EnumProperty backgroundType = new EnumProperty("BackgroundType", "Background Type", Widget.BackgroundType.class, Widget.BackgroundType.Fill.ordinal());
        backgroundType.setHelpText("Sets the background type of this key cell.");
        setKeyBackground.addArgument(backgroundType);
        defs.add(setKeyBackground);

        
        ActionDefinition setKeyAction = new ActionDefinition("Set Key Action", "Configures a key action");
        rowArg = new IntegerProperty("Row", "Key Row", 0);
        rowArg.setHelpText("The row coordinate of the key to configure.");
        setKeyAction.addArgument(rowArg);

        colArg = new IntegerProperty("Column", "Key Column", 0);
        colArg.setHelpText("The column coordinate of the key to configure.");
        setKeyAction.addArgument(colArg); 

        // Append is the default choice here, unlike the None action of a new KeyPadCell. The
        // choices are None, Accept, Append, Backspace, Clear and Set.
        EnumProperty actionType = new EnumProperty("ActionType", "Action", KeyPad.KeyPadCell.CellAction.class, KeyPad.KeyPadCell.CellAction.Append.ordinal());
        actionType.setHelpText("Sets the action of this key cell.");
        setKeyAction.addArgument(actionType);
        defs.add(setKeyAction);
        
        // Set Key Value has the same layout as Set Key Text, including an argument named String.
        // It targets the key's value, which KeyPadCell keeps apart from the displayed text.
        ActionDefinition setKeyValue = new ActionDefinition("Set Key Value", "Configures a key cell's value.");
        rowArg = new IntegerProperty("Row", "Key Row", 0);
        rowArg.setHelpText("The row coordinate of the key to configure.");
        setKeyValue.addArgument(rowArg);

        colArg = new IntegerProperty("Column", "Key Column", 0);
        colArg.setHelpText("The column coordinate of the key to configure.");
        setKeyValue.addArgument(colArg);
        
        StringAssetProperty strValueArg = new StringAssetProperty("String", "String");
        strValueArg.setHelpText("Sets the value for a key.");
        setKeyValue.addArgument(strValueArg);
        // Set Key Value is added last, so it is the tenth definition appended by this call.
        defs.add(setKeyValue);
    }
}
