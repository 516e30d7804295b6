/*
 * Supplies the ProgressBarWidget type to the object system by building ProgressBar instances and
 * turning progress-bar actions into lines of C code. Each of the two actions it knows adds a
 * comment, resolves the target variable through Widget, and appends one call. Every other action
 * name goes to the generic Widget generator.
 */
package com.microchip.libaria.plugin.progressbarwidget;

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
		return "ProgressBarWidget";
	}

	@Override
	public Widget createObject()
	{
		return new ProgressBar();
	}

	@Override
	public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history) 
	{
		CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
		String variableName = "widget";
		
		switch(action.actionName)
		{
		case "Set Direction":
			Widget.generateActionCommentCode(action, entry.code);
			
			// The Direction text is upper-cased into the enum name, so "Left" becomes
			// LA_PROGRESSBAR_DIRECTION_LEFT.
			String dir = action.arguments.getFirstChildByName("Direction").getValue();
			variableName = Widget.generateVariableNameCode(action, entry, history);
			entry.code.add("laProgressBarWidget_SetDirection((laProgressBarWidget*)" + variableName + ", LA_PROGRESSBAR_DIRECTION_" + dir.toUpperCase() + ");");
			break;
		case "Set Value":
			Widget.generateActionCommentCode(action, entry.code);
			
			String val = action.arguments.getFirstChildByName("Value").getValue();
			variableName = Widget.generateVariableNameCode(action, entry, history);
			// The Value argument is inserted into the call unchanged.
			entry.code.add("laProgressBarWidget_SetValue((laProgressBarWidget*)" + variableName + ", " + val + ");");
			break;
		default:
			// This returns the generic entry rather than the local one built above.
			return Widget.generateActionCode(action, localVariables, model, history);
		}

		return entry;
	}

}
