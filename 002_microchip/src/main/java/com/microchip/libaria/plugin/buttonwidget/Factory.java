/*
 * Registers the ButtonWidget type with the object system and turns button-specific actions into C
 * statements. createObject supplies new Button instances. Every case in generateActionCode follows
 * the same steps: it writes the action's comment lines, reads one argument, maps it to a library
 * constant where needed, resolves the target variable name through the history, and appends a
 * setter call that casts the target to laButtonWidget*. Action names it does not handle go to the
 * generic widget handler.
 */
package com.microchip.libaria.plugin.buttonwidget;

import com.microchip.libaria.model.ActionTemplate;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.libaria.object.ObjectFactory;

import java.util.Set;

public class Factory extends ObjectFactory {

  @Override
  public String getType() {
    return "ButtonWidget";
  }
  
  @Override
  public Widget createObject() {
    return new Button();
  }
   
  @Override
  public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history) {
    CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();   
    // Every case replaces this default before it is used, so it never appears in the output.
    String variableName = "widget";
    
    switch(action.actionName) {
      case "Set Toggleable": { 
        Widget.generateActionCommentCode(action, entry.code);
        String b = action.arguments.getFirstChildByName("Toggle").getValue();
        // Only the exact, case-sensitive text "true" maps to LA_TRUE; "True" or an empty value
        // gives LA_FALSE.
        if (b.equals("true"))
          b = "LA_TRUE";
        else
          b = "LA_FALSE";
        variableName = Widget.generateVariableNameCode(action, entry, history);
        entry.code.add("laButtonWidget_SetToggleable((laButtonWidget*)" + variableName + ", " + b + ");");
        break;
      }
      
      case "Set Press State": { 
        Widget.generateActionCommentCode(action, entry.code);
        String b = action.arguments.getFirstChildByName("Press").getValue();
        if (b.equals("true"))
          b = "LA_TRUE";
        else
          b = "LA_FALSE";
        // The variable name is resolved after the comment code is written, so any lines it adds to
        // entry follow the comment.
        variableName = Widget.generateVariableNameCode(action, entry, history);
        entry.code.add("laButtonWidget_SetPressed((laButtonWidget*)" + variableName + ", " + b + ");");
        break;
      }
      
      case "Set Text": { 
        Widget.generateActionCommentCode(action, entry.code);
        String str = action.arguments.getFirstChildByName("String").getValue();        
        variableName = Widget.generateVariableNameCode(action, entry, history);
        // The string ID is inserted as given, in the same string_<ID> form that
        // Button.generateCode uses.
        entry.code.add("laButtonWidget_SetText((laButtonWidget*)" + variableName + ", laString_CreateFromID(string_" + str + "));");
        break;           
      }

      case "Set Pressed Image": { 
        Widget.generateActionCommentCode(action, entry.code);
        String str = action.arguments.getFirstChildByName("PressedImage").getValue();        
        variableName = Widget.generateVariableNameCode(action, entry, history);
        entry.code.add("laButtonWidget_SetPressedImage((laButtonWidget*)" + variableName + ", &" + str + ");");
        break;           
      }

      case "Set Released Image": { 
        Widget.generateActionCommentCode(action, entry.code);
        String str = action.arguments.getFirstChildByName("ReleasedImage").getValue();        
        variableName = Widget.generateVariableNameCode(action, entry, history);
        entry.code.add("laButtonWidget_SetReleasedImage((laButtonWidget*)" + variableName + ", &" + str + ");");
        break;           
      }

      case "Set Horizontal Alignment": { 
        Widget.generateActionCommentCode(action, entry.code);
        String str = action.arguments.getFirstChildByName("HAlignment").getValue();      
        // A value matching none of the three names is left as is and goes into the generated call
        // unchanged.
        if (str.equals("Left"))
          str = "LA_HALIGN_LEFT";
        else if (str.equals("Center"))
          str = "LA_HALIGN_CENTER";
        else if (str.equals("Right"))
          str = "LA_HALIGN_RIGHT";        
        variableName = Widget.generateVariableNameCode(action, entry, history);
        entry.code.add("laButtonWidget_SetHAlignment((laButtonWidget*)" + variableName + ", " + str + ");");
        break;           
      }

      case "Set Vertical Alignment": { 
        Widget.generateActionCommentCode(action, entry.code);
        String str = action.arguments.getFirstChildByName("VAlignment").getValue();      
        if (str.equals("Top"))
          str = "LA_VALIGN_TOP";
        else if (str.equals("Middle"))
          str = "LA_VALIGN_MIDDLE";
        else if (str.equals("Bottom"))
          str = "LA_VALIGN_BOTTOM";        
        variableName = Widget.generateVariableNameCode(action, entry, history);
        entry.code.add("laButtonWidget_SetVAlignment((laButtonWidget*)" + variableName + ", " + str + ");");
        break;           
      }

      case "Set Image Margin": { 
        Widget.generateActionCommentCode(action, entry.code);
        String str = action.arguments.getFirstChildByName("ImageMargin").getValue();        
        variableName = Widget.generateVariableNameCode(action, entry, history);
        // The margin text is copied directly into the C call, with no numeric check.
        entry.code.add("laButtonWidget_SetImageMargin((laButtonWidget*)" + variableName + ", " + str + ");");
        break;           
      }

      case "Set Pressed Offset": { 
        Widget.generateActionCommentCode(action, entry.code);
        String str = action.arguments.getFirstChildByName("PressedOffset").getValue();        
        variableName = Widget.generateVariableNameCode(action, entry, history);
        entry.code.add("laButtonWidget_SetPressedOffset((laButtonWidget*)" + variableName + ", " + str + ");");
        break;           
      }

      case "Set Image Position": { 
        Widget.generateActionCommentCode(action, entry.code);
        String str = action.arguments.getFirstChildByName("ImagePosition").getValue();      
        // These are the same constants that Button.generateCode builds by uppercasing the enum
        // name, for example LeftOf becomes LA_RELATIVE_POSITION_LEFTOF.
        if (str.equals("LeftOf"))
          str = "LA_RELATIVE_POSITION_LEFTOF";
        else if (str.equals("Above"))
          str = "LA_RELATIVE_POSITION_ABOVE";
        else if (str.equals("RightOf"))
          str = "LA_RELATIVE_POSITION_RIGHTOF";
        else if (str.equals("Below"))
          str = "LA_RELATIVE_POSITION_BELOW";
        else if (str.equals("Behind"))
          str = "LA_RELATIVE_POSITION_BEHIND";        
        variableName = Widget.generateVariableNameCode(action, entry, history);
        entry.code.add("laButtonWidget_SetImagePosition((laButtonWidget*)" + variableName + ", " + str + ");");
        break;           
      }

      default:
        // The generic handler builds and returns its own entry, so the empty entry made above is
        // discarded. localVariables is used only on this path.
        return Widget.generateActionCode(action, localVariables, model, history);
    }
    
    return entry;
  } 
}
