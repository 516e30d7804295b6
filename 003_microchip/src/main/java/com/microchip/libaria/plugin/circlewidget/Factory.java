/*
 * Registers the CircleWidget type for object creation and turns circle-specific UI actions into C
 * statement lines. generateActionCode picks a case by action name. Each known case writes the
 * action's comment, reads its argument text, resolves the target variable name through the
 * history, and then appends one setter call cast to laCircleWidget*.
 */
package com.microchip.libaria.plugin.circlewidget;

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
		return "CircleWidget";
	}
	
	@Override
	public Widget createObject() {
		return new CircleWidget();
	}
	
	@Override
	public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history) {
		CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
		String variableName = "widget";
		switch(action.actionName) {
			case "Set Origin": {
				Widget.generateActionCommentCode(action, entry.code);
				// Argument values are pasted into the C text unchanged, with no numeric check. For
				// example, OriginX 10 and OriginY 20 yield
				// laCircleWidget_SetOrigin((laCircleWidget*)v, 10, 20); where v is the resolved
				// name.
				String x = action.arguments.getFirstChildByName("OriginX").getValue();
				String y = action.arguments.getFirstChildByName("OriginY").getValue();
				// The variable name is resolved after the comment line is written, and the entry
				// and history are passed in so any lines that call adds land in this entry.
				variableName = Widget.generateVariableNameCode(action, entry, history);
				entry.code.add("laCircleWidget_SetOrigin((laCircleWidget*)" + variableName + ", " + x + ", " + y + ");");
				break;
			}
			case "Set Radius": {
				Widget.generateActionCommentCode(action, entry.code);
				String rad = action.arguments.getFirstChildByName("Radius").getValue();
				variableName = Widget.generateVariableNameCode(action, entry, history);
				entry.code.add("laCircleWidget_SetRadius((laCircleWidget*)" + variableName + ", " + rad + ");");
				break;
			}
			case "Set Thickness": {
				Widget.generateActionCommentCode(action, entry.code);
				String thickness = action.arguments.getFirstChildByName("Thickness").getValue();
				variableName = Widget.generateVariableNameCode(action, entry, history);
				entry.code.add("laCircleWidget_SetThickness((laCircleWidget*)" + variableName + ", " + thickness + ");");
				break;
			}
			case "Set Filled": {
				Widget.generateActionCommentCode(action, entry.code);
				String filled = action.arguments.getFirstChildByName("Filled").getValue();
				variableName = Widget.generateVariableNameCode(action, entry, history);
				// The Filled text is copied as is, so an argument of true emits true as the C
				// argument.
				entry.code.add("laCircleWidget_SetFilled((laCircleWidget*)" + variableName + ", " + filled + ");");
				break;
			}
			// Action names not matched above go to Widget's generic handler, whose entry is
			// returned in place of the local one.
			default: return Widget.generateActionCode(action, localVariables, model, history);
		}
		return entry;
	}
}
