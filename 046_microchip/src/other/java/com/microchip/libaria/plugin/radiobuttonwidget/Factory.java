/*
 * Converts a radio button action from the design model into C call lines, and pairs the
 * RadioButtonWidget type with new RadioButton objects. generateActionCode switches on the action
 * name. Each known case adds the action's comment lines, reads one argument, maps word values to C
 * constants, resolves the target variable and appends one laRadioButtonWidget call. Any other name
 * goes to Widget, whose entry is returned as it is.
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
	public String getType()
	{
		return "RadioButtonWidget";
	}
	
	public Widget createObject()
	{
		return new RadioButton();
	}
	
	public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history)
	{
		// Goes unused when the default case returns Widget's entry.
		CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
		
		switch (action.actionName)
		{
			case "Set Selected":
				{
					Widget.generateActionCommentCode(action, entry.code);
					String selected = action.arguments.getFirstChildByName("Selected").getValue();
					// Exact text true gives LA_TRUE; every other value, True included, gives
					// LA_FALSE.
					if (selected.equals("true"))
						selected = "LA_TRUE";
					else
						selected = "LA_FALSE";
					// Resolved after the comment lines; its return value becomes the call's first
					// argument.
					String variable = Widget.generateVariableNameCode(action, entry, history);
					entry.code.add("laRadioButtonWidget_SetSelected(" + variable + ", " + selected + ");");
					break;
				}
			case "Set Horizontal Alignment":
				{
					Widget.generateActionCommentCode(action, entry.code);
					String str = action.arguments.getFirstChildByName("HAlignment").getValue();
					// Text other than Left, Center or Right falls through all tests and is written
					// into the call unchanged.
					if (str.equals("Left"))
						str = "LA_HALIGN_LEFT";
					else if (str.equals("Center"))
						str = "LA_HALIGN_CENTER";
					else if (str.equals("Right"))
						str = "LA_HALIGN_RIGHT";
					String variable = Widget.generateVariableNameCode(action, entry, history);
					entry.code.add("laRadioButtonWidget_SetHAlignment(" + variable + ", " + str + ");");
					break;
				}
			case "Set Vertical Alignment":
				{
					Widget.generateActionCommentCode(action, entry.code);
					String str = action.arguments.getFirstChildByName("VAlignment").getValue();
					// Top, Middle and Bottom map to constants; other text passes through as
					// written.
					if (str.equals("Top"))
						str = "LA_VALIGN_TOP";
					else if (str.equals("Middle"))
						str = "LA_VALIGN_MIDDLE";
					else if (str.equals("Bottom"))
						str = "LA_VALIGN_BOTTOM";
					String variable = Widget.generateVariableNameCode(action, entry, history);
					entry.code.add("laRadioButtonWidget_SetVAlignment(" + variable + ", " + str + ");");
					break;
				}
			case "Set Selected Image":
				{
					Widget.generateActionCommentCode(action, entry.code);
					String image = action.arguments.getFirstChildByName("SelectedImage").getValue();
					String variable = Widget.generateVariableNameCode(action, entry, history);
					// The argument names a C image symbol whose address is passed, so image logo
					// gives &logo.
					entry.code.add("laRadioButtonWidget_SetSelectedImage(" + variable + ", &" + image + ");");
					break;
				}
			case "Set Unselected Image":
				{
					Widget.generateActionCommentCode(action, entry.code);
					String image = action.arguments.getFirstChildByName("UnselectedImage").getValue();
					String variable = Widget.generateVariableNameCode(action, entry, history);
					entry.code.add("laRadioButtonWidget_SetUnselectedImage(" + variable + ", &" + image + ");");
					break;
				}
			case "Set Image Position":
				{
					Widget.generateActionCommentCode(action, entry.code);
					String str = action.arguments.getFirstChildByName("ImagePosition").getValue();
					// Five positions map to constants; other text is written as it stands.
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
					String variable = Widget.generateVariableNameCode(action, entry, history);
					entry.code.add("laRadioButtonWidget_SetImagePosition(" + variable + ", " + str + ");");
					break;
				}
			case "Set Image Margin":
				{
					Widget.generateActionCommentCode(action, entry.code);
					String margin = action.arguments.getFirstChildByName("ImageMargin").getValue();
					String variable = Widget.generateVariableNameCode(action, entry, history);
					// The margin text is used as it stands, with no number parsing.
					entry.code.add("laRadioButtonWidget_SetImageMargin(" + variable + ", " + margin + ");");
					break;
				}
			case "Set Text":
				{
					Widget.generateActionCommentCode(action, entry.code);
					String string = action.arguments.getFirstChildByName("String").getValue();
					String variable = Widget.generateVariableNameCode(action, entry, history);
					// The string is an ID, prefixed with string_ and wrapped in
					// laString_CreateFromID, so ID Title gives string_Title.
					entry.code.add("laRadioButtonWidget_SetText(" + variable + ", laString_CreateFromID(string_" + string + "));");
					break;
				}
			default:
				// actions common to all widgets
				return Widget.generateActionCode(action, localVariables, model, history);
		}
		
		// Reached only through a matched case.
		return entry;
	}
}
