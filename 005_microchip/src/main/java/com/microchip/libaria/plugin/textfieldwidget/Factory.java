/*
 * Turns text-field actions from a UI model into C lines for the laTextFieldWidget API, and builds
 * TextField widgets for the "TextFieldWidget" type. generateActionCode picks a case by action
 * name. Each case writes an action comment line, gets a variable name from Widget through the
 * shared History, and then appends one call that casts that name to laTextFieldWidget*. Action
 * names it does not know go to Widget.generateActionCode, and that entry is returned instead.
 */
package com.microchip.libaria.plugin.textfieldwidget;

import com.microchip.libaria.model.ActionTemplate;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.libaria.object.ObjectFactory;

import java.util.Set;

public class Factory extends ObjectFactory 
{
    @Override
    public String getType()
    {
        // This is the key this factory answers to, and createObject returns a new TextField for it
        // on each call.
        return "TextFieldWidget";
    }
    
    @Override
    public Widget createObject()
    {
        return new TextField();
    }
    
    @Override
    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history)
    {
        // The matching case fills this fresh entry; the default case throws it away and returns
        // the base class's entry.
        CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
        
        switch(action.actionName)
        {
            case "Set Value": {
                // Generate the action comment line
                Widget.generateActionCommentCode(action, entry.code);
            
                // The String argument names a string resource that is pasted after "string_", so
                // ID Title gives laString_CreateFromID(string_Title). The argument node must
                // exist, because getValue is called on it directly.
                String stringID = action.arguments.getFirstChildByName("String").getValue();
            
                // Generate variable name
                String variableName = Widget.generateVariableNameCode(action, entry, history);

                // generateVariableNameCode receives entry and may add lines to it, so this call
                // always comes after any code that helper emits.
                entry.code.add("laTextFieldWidget_SetText((laTextFieldWidget*)" + variableName + ", laString_CreateFromID(string_" + stringID + "));");
            }
            break;
            
            case "Set Alignment": {
                // Generate the action comment line
                Widget.generateActionCommentCode(action, entry.code);
            
                String alignment = action.arguments.getFirstChildByName("Alignment").getValue();
                // Maps the three UI names to laHAlign constants. Any other text, for example an
                // already mapped LA_HALIGN_LEFT, is written unchanged into the C call.
                if(alignment.equals("Left"))
                    alignment = "LA_HALIGN_LEFT";
                else if(alignment.equals("Center"))
                    alignment = "LA_HALIGN_CENTER";
                else if(alignment.equals("Right"))
                    alignment = "LA_HALIGN_RIGHT";
            
                // Generate variable name
                String variableName = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laTextFieldWidget_SetAlignment((laTextFieldWidget*)" + variableName + ", " + alignment+ ");");
            }
            break;
                    
            case "Set Cursor Enabled": {	
                // Generate the action comment line
                Widget.generateActionCommentCode(action, entry.code);
            
                String cursor = action.arguments.getFirstChildByName("CursorEnabled").getValue();
                // Only the exact text false gives LA_FALSE. "False", an empty string or anything
                // else gives LA_TRUE.
                if(cursor.equals("false"))
                    cursor = "LA_FALSE";
                else
                    cursor = "LA_TRUE";
            
                // Generate variable name
                String variableName = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laTextFieldWidget_SetCursorEnabled((laTextFieldWidget*)" + variableName + ", " + cursor + ");");
            }
            break;
            
            case "Set Cursor Delay": {	
                // Generate the action comment line
                Widget.generateActionCommentCode(action, entry.code);
            
                // The delay is copied verbatim, so "250" gives
                // laTextFieldWidget_SetCursorDelay(..., 250). No numeric check is made.
                String cursor = action.arguments.getFirstChildByName("CursorDelay").getValue();
            
                // Generate variable name
                String variableName = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laTextFieldWidget_SetCursorDelay((laTextFieldWidget*)" + variableName + ", " + cursor + ");");
            }
            break;
                    
            case "Start Editing": {	
                // Generate the action comment line
                Widget.generateActionCommentCode(action, entry.code);
            
                // Generate variable name
                String variableName = Widget.generateVariableNameCode(action, entry, history);

                // Actions without arguments need only the target name, and their single call takes
                // the widget pointer alone.
                entry.code.add("laTextFieldWidget_StartEdit((laTextFieldWidget*)" + variableName + ");");
            }
            break;
                    
            case "Clear Text": {	
                // Generate the action comment line
                Widget.generateActionCommentCode(action, entry.code);
            
                // Generate variable name
                String variableName = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laTextFieldWidget_Clear((laTextFieldWidget*)" + variableName + ");");
            }
            break;
                    
            case "Accept Text": {	
                // Generate the action comment line
                Widget.generateActionCommentCode(action, entry.code);
            
                // Generate variable name
                String variableName = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laTextFieldWidget_Accept((laTextFieldWidget*)" + variableName + ");");
            }
            break;
            
            case "Append Text": {
                // Generate the action comment line
                Widget.generateActionCommentCode(action, entry.code);
            
                // Uses the same string-resource lookup as Set Value, but reads the AppendString
                // argument and passes it to Append.
                String stringID = action.arguments.getFirstChildByName("AppendString").getValue();
            
                // Generate variable name
                String variableName = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laTextFieldWidget_Append((laTextFieldWidget*)" + variableName + ", laString_CreateFromID(string_" + stringID + "));");
            }
            break;
                                
            case "Backspace": {	
                // Generate the action comment line
                Widget.generateActionCommentCode(action, entry.code);
            
                // Generate variable name
                String variableName = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laTextFieldWidget_Backspace((laTextFieldWidget*)" + variableName + ");");
            }
            break;	
            
            // Unknown names fall through to the base Widget actions, and the entry built above is
            // replaced rather than merged.
            default:
                // It's not a TextFieldWidget action, let the parent class deal with it
                entry = Widget.generateActionCode(action, localVariables, model, history);
        }
        
        return entry;
    }
}
