/*
 * Produces the C lines for text-field actions and creates TextField objects for the
 * "TextFieldWidget" type. Each case of generateActionCode first adds an action comment and reads
 * any argument. It then gets the target variable name from Widget through the History and ends
 * with one laTextFieldWidget call cast to that widget type. Names it does not handle are passed to
 * Widget.generateActionCode.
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
    public String getType() {
        return "TextFieldWidget";
    }

    @Override
    public Widget createObject() {
        return new TextField();
    }
    
    @Override
    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> extraLocals, UIModel model, CodeDatabase.History history)
    {
        CodeDatabase.ActionEntry ret = new CodeDatabase.ActionEntry();
        // Declared once outside the switch because unbraced cases share one scope; each case
        // assigns it before use.
        String fieldName;
        
        switch(action.actionName)
        {
            case "Set Value":
                Widget.generateActionCommentCode(action, ret.code);
                // String names a resource, so ID Title becomes
                // laString_CreateFromID(string_Title).
                String stringName = action.arguments.getFirstChildByName("String").getValue();
                // Called after the comment line, so anything it adds to ret sits between that
                // comment and the call.
                fieldName = Widget.generateVariableNameCode(action, ret, history);
                ret.code.add("laTextFieldWidget_SetText((laTextFieldWidget*)" + fieldName + ", laString_CreateFromID(string_" + stringName + "));");
                break;
            case "Set Alignment":
                Widget.generateActionCommentCode(action, ret.code);
                String alignment = action.arguments.getFirstChildByName("Alignment").getValue();
                
                // Left, Center and Right become laHAlign constants, and any other text is written
                // as given.
                if(alignment.equals("Left"))
                    alignment = "LA_HALIGN_LEFT";
                else if(alignment.equals("Center"))
                    alignment = "LA_HALIGN_CENTER";
                else if(alignment.equals("Right"))
                    alignment = "LA_HALIGN_RIGHT";
                
                fieldName = Widget.generateVariableNameCode(action, ret, history);
                ret.code.add("laTextFieldWidget_SetAlignment((laTextFieldWidget*)" + fieldName + ", " + alignment + ");");    
                break;
            case "Set Cursor Enabled":
                Widget.generateActionCommentCode(action, ret.code);
                String enabled = action.arguments.getFirstChildByName("CursorEnabled").getValue();
                
                // Starts at LA_TRUE and changes only for the exact text false.
                String value = "LA_TRUE";
                
                if(enabled.equals("false"))
                    value = "LA_FALSE";
                
                fieldName = Widget.generateVariableNameCode(action, ret, history);
                ret.code.add("laTextFieldWidget_SetCursorEnabled((laTextFieldWidget*)" + fieldName + ", " + value + ");");     
                break;
            case "Set Cursor Delay":
                Widget.generateActionCommentCode(action, ret.code);
                // The delay is copied verbatim, so it must already be valid C, such as 250.
                String delay = action.arguments.getFirstChildByName("CursorDelay").getValue();
                
                fieldName = Widget.generateVariableNameCode(action, ret, history);
                ret.code.add("laTextFieldWidget_SetCursorDelay((laTextFieldWidget*)" + fieldName + ", " + delay + ");");     
                break;
            // The next four cases take no argument; only the target name varies.
            case "Start Editing":
                Widget.generateActionCommentCode(action, ret.code);
                fieldName = Widget.generateVariableNameCode(action, ret, history);
                ret.code.add("laTextFieldWidget_StartEdit((laTextFieldWidget*)" + fieldName + ");");    
                break;
            case "Clear Text":
                Widget.generateActionCommentCode(action, ret.code);
                fieldName = Widget.generateVariableNameCode(action, ret, history);
                ret.code.add("laTextFieldWidget_Clear((laTextFieldWidget*)" + fieldName + ");");    
                break;
            case "Accept Text":
                Widget.generateActionCommentCode(action, ret.code);
                fieldName = Widget.generateVariableNameCode(action, ret, history);
                ret.code.add("laTextFieldWidget_Accept((laTextFieldWidget*)" + fieldName + ");");  
                break;
            case "Append Text":
                Widget.generateActionCommentCode(action, ret.code);
                // Uses the same resource lookup as Set Value, read from AppendString.
                String appendName = action.arguments.getFirstChildByName("AppendString").getValue();
                fieldName = Widget.generateVariableNameCode(action, ret, history);
                ret.code.add("laTextFieldWidget_Append((laTextFieldWidget*)" + fieldName + ", laString_CreateFromID(string_" + appendName + "));"); 
                break;
            case "Backspace":
                Widget.generateActionCommentCode(action, ret.code);
                fieldName = Widget.generateVariableNameCode(action, ret, history);
                ret.code.add("laTextFieldWidget_Backspace((laTextFieldWidget*)" + fieldName + ");"); 
                break;
            default:
                // The empty ret is replaced by the base result.
                ret = Widget.generateActionCode(action, extraLocals, model, history);
                break;
        }
        return ret;
    }
    
}
