/*
 * Supplies the "WindowWidget" object type: createObject builds a Window, and generateActionCode
 * turns an action template into C lines that call laWindowWidget functions. Each handled action
 * writes its comment line, reads one named argument, gets a variable name from the history, then
 * emits the call. Any other action name goes to Widget.generateActionCode.
 */
package com.microchip.libaria.plugin.windowwidget;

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
		return "WindowWidget";
	}

	@Override
	public Widget createObject()
	{
		return new Window();
	}

	@Override
	public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action,Set<String> events,UIModel m,CodeDatabase.History history)
	{
		CodeDatabase.ActionEntry rv = new CodeDatabase.ActionEntry();
		
		// Placeholder name that each handled case replaces through generateVariableNameCode before
		// using it.
		String varname = "widget";
		
		switch (action.actionName) {
	

		case "Set Title":
			Widget.generateActionCommentCode(action, rv.code);
			String newTitle = action.arguments.getFirstChildByName("Title").getValue();
			varname = Widget.generateVariableNameCode(action, rv, history);
			// The title argument is joined to a string_ prefix, so a title of Main becomes
			// string_Main.
			rv.code.add("laWindowWidget_SetTitle((laWindowWidget*)" + varname + ", laString_CreateFromID(string_" + newTitle + "));");
			break;
		case "Set Icon":
			Widget.generateActionCommentCode(action, rv.code);
			String newIcon = action.arguments.getFirstChildByName("IconImage").getValue();
			varname = Widget.generateVariableNameCode(action, rv, history);
			rv.code.add("laWindowWidget_SetIcon((laWindowWidget*)" + varname + ", &" + newIcon + ");");
			break;
		case "Set Icon Margin":
			Widget.generateActionCommentCode(action, rv.code);
			String newIconMargin = action.arguments.getFirstChildByName("IconMargin").getValue();
			varname = Widget.generateVariableNameCode(action, rv, history);
			rv.code.add("laWindowWidget_SetIconMargin((laWindowWidget*)" + varname + ", " + newIconMargin + ");");
			break;
		default:
			rv = Widget.generateActionCode(action, events, m, history);
		}
		
		return rv;
	}
	
}
