/*
 * Builds the editor actions a text field offers and appends them to the caller's list in a fixed
 * order: set value, set alignment, cursor enabled, cursor delay, start editing, clear, accept,
 * append and backspace. Each action is an ActionDefinition. Any inputs are attached as typed
 * property arguments that carry their own default and help text. Actions with no input are added
 * bare. The screen parameter is accepted but not read.
 */
package com.microchip.mhgc.plugin.textfieldwidget;

import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Common;

import java.util.List;

public class ActionDefinitions {

    /**
     * Appends to defs rather than replacing its contents, so any entries already in the list stay
     * ahead of these nine.
     */
    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        ActionDefinition setString = new ActionDefinition("Set Value", "Sets the string value of the text field.");
        StringAssetProperty strArg = new StringAssetProperty("String", "String");
        strArg.setHelpText("Sets the string for this text field.");
        setString.addArgument(strArg);
        defs.add(setString);

        ActionDefinition setHAlignment = new ActionDefinition("Set Alignment", "Sets the field's horizontal alignment.");
        // The argument defaults to Center, passed as the ordinal of Common.HAlignment.
        EnumProperty hAlignment = new EnumProperty("Alignment", "Alignment", Common.HAlignment.class, Common.HAlignment.Center.ordinal());
        hAlignment.setHelpText("Sets the horizontal alignment.");
        setHAlignment.addArgument(hAlignment);
        defs.add(setHAlignment);

        ActionDefinition cursorEnabled = new ActionDefinition("Set Cursor Enabled", "Configures the cursor visibility of the text field.");
        BooleanProperty enabled = new BooleanProperty("CursorEnabled", "Cursor Enabled", true);
        enabled.setHelpText("Configures the cursor visibility of the text field.");
        cursorEnabled.addArgument(enabled);
        defs.add(cursorEnabled);

        ActionDefinition cursorDelay = new ActionDefinition("Set Cursor Delay", "Configures the cursor blink delay of the text field.");
        IntegerProperty delay = new IntegerProperty("CursorDelay", "Cursor Delay", 500);
        delay.setHelpText("Configures the cursor blink delay of the text field.");
        // The accepted delay range is 1 to 999999 inclusive, so this action cannot set a zero
        // delay, while the widget's own Cursor Delay property allows 0.
        delay.setValidator(new IntegerProperty.IntegerValidator(1, 999999));
        cursorDelay.addArgument(delay);
        defs.add(cursorDelay);

        // These three actions take no arguments; the action alone says what to do.
        ActionDefinition startEdit = new ActionDefinition("Start Editing", "Puts the text field into edit mode.");
        defs.add(startEdit);
        ActionDefinition clear = new ActionDefinition("Clear Text", "Erases the text field text.");
        defs.add(clear);
        ActionDefinition accept = new ActionDefinition("Accept Text", "Instructs the text field to leave edit mode.");
        defs.add(accept);
        ActionDefinition append = new ActionDefinition("Append Text", "Appends a string to the text field value.");
        StringAssetProperty appendArg = new StringAssetProperty("AppendString", "String");
        appendArg.setHelpText("String to append to the text field.");
        append.addArgument(appendArg);
        defs.add(append);
        ActionDefinition backspace = new ActionDefinition("Backspace", "Deletes the last character of the text field string value.");
        defs.add(backspace);
    }
}
