/*
 * Reads a progress bar's direction, value and value-changed event from its data node, then emits C
 * into the screen's create function. parseProperties must run before generateCode, which reads the
 * fields it fills. Generation creates the global pointer, lets the base Widget add its lines, sets
 * non-default direction and value, builds the event callback and attaches the widget to its parent
 * last.
 */
package com.microchip.libaria.plugin.progressbarwidget;

import com.microchip.libaria.model.Action;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.Event;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public class ProgressBar extends Widget
{
	String direction;
	int value;

	boolean valueChangedEventEnable;
	List<Action>  valueChangedEventActions = new ArrayList<Action>();

	@Override
	protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception
	{
		super.parseProperties(objectNode, uiModel);

		DataNode properties = objectNode.getFirstChildByName("Properties");
		direction = properties.getFirstChildByName("Direction").getValue();
		// Integer.valueOf throws NumberFormatException on a non-numeric Value, and the exception
		// leaves through the declared throws.
		value = Integer.valueOf(properties.getFirstChildByName("Value").getValue());
		valueChangedEventEnable = Boolean.valueOf(properties.getFirstChildByName("ValueChangedEvent").getValue());

		DataNode eventsNode = objectNode.getFirstChildByName("Events");
		if(eventsNode == null)
			return;

		// Actions are kept only for ValueChangedEvent nodes while the event is enabled. If several
		// of those nodes have Actions, the last one replaces the list.
		List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");				
		for(DataNode evtNode : eventNodes)
		{
			if(evtNode.getAttribute("name").equals("ValueChangedEvent"))
			{
				if(valueChangedEventEnable)
				{
					DataNode actionsNode = evtNode.getFirstChildByName("Actions");
					if(actionsNode == null)
						continue;

					valueChangedEventActions = Action.generateActionList(actionsNode, name);
				}
			}
		}
	}

	@Override
	protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception
	{
		CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);

		model.codeDatabase.addGlobalVariable("laProgressBarWidget*", name);
		scf.code.add("    " + name + " = laProgressBarWidget_New();");

		super.generateCode(model, screenName, parent, idx);

		// "Right" and 0 produce no call. "Left" adds SetDirection with
		// LA_PROGRESSBAR_DIRECTION_LEFT, and 40 adds SetValue(name, 40).
		if(!direction.equals("Right"))
			scf.code.add("    laProgressBarWidget_SetDirection("  + name + ", LA_PROGRESSBAR_DIRECTION_" + direction.toUpperCase() + ");");
		if(value != 0)
			scf.code.add("    laProgressBarWidget_SetValue("  + name + ", " + String.valueOf(value) + ");");

		if(valueChangedEventEnable)
		{
			// All actions write into one macro definition, which Event wraps as the callback body
			// with the given C signature.
			CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
			for(Action act : valueChangedEventActions)
				act.generateCode(model, mc);

			Event evt = new Event();
			evt.generateCode(name, "ValueChangedEvent", "void", "(laProgressBarWidget* bar, uint32_t val)", mc);
			scf.code.add("    laProgressBarWidget_SetValueChangedCallback(" + name + ", &" + evt.name + ");");
			scf.code.add(" ");

			model.codeDatabase.events.add(evt);
		}


		// Runs after every setter and callback line, and parent must not be null.
		scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
		scf.code.add(" ");
	}
}
