/*
 * Turns a radio button action from the design model into lines of C source, and pairs the
 * RadioButtonWidget type with new RadioButton objects. generateActionCode switches on the action
 * name. Each known case adds the action's comment lines, reads one named argument, maps word
 * values to C constants where a fixed set of words applies, resolves the target variable and
 * appends one laRadioButtonWidget call to entry.code. Names it does not match go to the shared
 * Widget handling, and that result is returned in place of the local entry.
 */
package com.microchip.libaria.plugin.radiobuttonwidget;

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
        return "RadioButtonWidget";
    }

    @Override
    public Widget createObject()
    {
        return new RadioButton();
    }

    @Override
    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history)
    {
        // Filled by whichever case matches; it goes unused when the default case returns Widget's
        // entry instead.
        CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();

        switch (action.actionName)
        {

            case "Set Selected":
            {
                // Each case first hands entry.code to the shared comment helper, before any call
                // line is added.
                Widget.generateActionCommentCode(action, entry.code);
                String b = action.arguments.getFirstChildByName("Selected").getValue();
                // Only the exact text true maps to LA_TRUE; any other value, True included,
                // becomes LA_FALSE.
                if (b.equals("true"))
                {
                    b = "LA_TRUE";
                }
                else
                {
                    b = "LA_FALSE";
                }

                // Resolved after the comment lines and before the call line; its return value
                // becomes the call's first argument.
                String variableName = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laRadioButtonWidget_SetSelected(" + variableName + ", " + b + ");");

                break;
            }
            case "Set Horizontal Alignment":
            {
                Widget.generateActionCommentCode(action, entry.code);
                String str = action.arguments.getFirstChildByName("HAlignment").getValue();
                // Maps the three designer words to C constants; text other than Left, Center or
                // Right falls through every test and is written into the call unchanged.
                if (str.equals("Left"))
                {
                    str = "LA_HALIGN_LEFT";
                }
                else if (str.equals("Center"))
                {
                    str = "LA_HALIGN_CENTER";
                }
                else if (str.equals("Right"))
                {
                    str = "LA_HALIGN_RIGHT";
                }

                String variableName = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laRadioButtonWidget_SetHAlignment(" + variableName + ", " + str + ");");

                break;
            }
            case "Set Vertical Alignment":
            {
                Widget.generateActionCommentCode(action, entry.code);
                String str = action.arguments.getFirstChildByName("VAlignment").getValue();
                // Top, Middle and Bottom map to constants; any other text passes through as
                // written.
                if (str.equals("Top"))
                {
                    str = "LA_VALIGN_TOP";
                }
                else if (str.equals("Middle"))
                {
                    str = "LA_VALIGN_MIDDLE";
                }
                else if (str.equals("Bottom"))
                {
                    str = "LA_VALIGN_BOTTOM";
                }

                String variableName = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laRadioButtonWidget_SetVAlignment(" + variableName + ", " + str + ");");

                break;
            }
           case "Set Selected Image":
       {
           Widget.generateActionCommentCode(action, entry.code);
           String str = action.arguments.getFirstChildByName("SelectedImage").getValue();

           String variableName = Widget.generateVariableNameCode(action, entry, history);

           // The argument is the address of a C image symbol named by the argument text, so
           // SelectedImage logo gives &logo.
           entry.code.add("laRadioButtonWidget_SetSelectedImage(" + variableName + ", &" + str + ");");

           break;
       }
           case "Set Unselected Image":
       {
           Widget.generateActionCommentCode(action, entry.code);
           String str = action.arguments.getFirstChildByName("UnselectedImage").getValue();

           String variableName = Widget.generateVariableNameCode(action, entry, history);

           entry.code.add("laRadioButtonWidget_SetUnselectedImage(" + variableName + ", &" + str + ");");

           break;
       }
           case "Set Image Position":
       {
           Widget.generateActionCommentCode(action, entry.code);
           String str = action.arguments.getFirstChildByName("ImagePosition").getValue();
           // Five positions are mapped; as with alignment, any other text is emitted as it stands.
           if (str.equals("LeftOf"))
           {
               str = "LA_RELATIVE_POSITION_LEFTOF";
           }
           else if (str.equals("Above"))
           {
               str = "LA_RELATIVE_POSITION_ABOVE";
           }
           else if (str.equals("RightOf"))
           {
               str = "LA_RELATIVE_POSITION_RIGHTOF";
           }
           else if (str.equals("Below"))
           {
               str = "LA_RELATIVE_POSITION_BELOW";
           }
           else if (str.equals("Behind"))
           {
               str = "LA_RELATIVE_POSITION_BEHIND";
           }

           String variableName = Widget.generateVariableNameCode(action, entry, history);

           entry.code.add("laRadioButtonWidget_SetImagePosition(" + variableName + ", " + str + ");");

           break;
       }
           case "Set Image Margin":
       {
           Widget.generateActionCommentCode(action, entry.code);
           String str = action.arguments.getFirstChildByName("ImageMargin").getValue();

           String variableName = Widget.generateVariableNameCode(action, entry, history);

           // The margin text is pasted into the call as it stands, with no number parsing here.
           entry.code.add("laRadioButtonWidget_SetImageMargin(" + variableName + ", " + str + ");");

           break;
       }
       case "Set Text":
       {
           Widget.generateActionCommentCode(action, entry.code);
          String str = action.arguments.getFirstChildByName("String").getValue();

           String variableName = Widget.generateVariableNameCode(action, entry, history);

           // The argument is a string ID, not literal text: ID Title yields
           // laString_CreateFromID(string_Title).
           entry.code.add("laRadioButtonWidget_SetText(" + variableName + ", laString_CreateFromID(string_" + str + "));");

           break;
       }
       case "Set Circle Button Size":
        {
           Widget.generateActionCommentCode(action, entry.code);
          String size = action.arguments.getFirstChildByName("Size").getValue();

           String variableName = Widget.generateVariableNameCode(action, entry, history);

           // The size text goes into the call unparsed, as in the margin case.
           entry.code.add("laRadioButtonWidget_SetCircleButtonSize(" + variableName + ", " + size + ");");

           break;
       }

            default:
                // Actions this widget does not handle are built by Widget, and that entry is
                // returned directly.
                return Widget.generateActionCode(action, localVariables, model, history);
        }

        // Reached only after a matched case breaks out of the switch.
        return entry;
    }
}
