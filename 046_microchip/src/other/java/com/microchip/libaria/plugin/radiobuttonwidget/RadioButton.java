/*
 * Holds one radio button's design settings and writes the C code that builds it when its screen is
 * created. parseProperties must run first: it fills the fields from the Properties node and, for
 * enabled events, the action lists from the Events node. generateCode then appends to the screen's
 * create function. It writes a global pointer, a per-group variable, the New call and the base
 * widget lines. Then come setters for non-default values, group membership, selection, event
 * callbacks and, last, AddChild to the parent.
 */
package com.microchip.libaria.plugin.radiobuttonwidget;

import com.microchip.libaria.model.Action;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.Event;
import com.microchip.libaria.model.Global;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public class RadioButton extends Widget
{
	boolean selected;
	/**
	 * A negative value means no group; 0 and above name a group shared by every button with that
	 * number on the same screen.
	 */
	int groupID;
	String stringID;
	Global.HAlignment halignment;
	Global.VAlignment valignment;
	String selectedImageName;
	String unselectedImageName;
	Global.RelativePosition imagePosition;
	int imageMargin;
	boolean selectedEventEnable;
	boolean deselectedEventEnable;
	List<Action> selectedEventActions;
	/**
	 * Replaced only when the matching event is enabled and its node has Actions.
	 */
	List<Action> deselectedEventActions;
	
	final static int defaultImageMargin = 10;
	
	public RadioButton()
	{
		defaultHeight = 25;
		
		// Created here so generateCode can loop over the lists even when parseProperties replaces
		// neither.
		selectedEventActions = new ArrayList<>();
		deselectedEventActions = new ArrayList<>();
	}
	
	@Override
	protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception
	{
		super.parseProperties(objectNode, uiModel);
		
		DataNode properties = objectNode.getFirstChildByName("Properties");

		// Boolean.valueOf gives true only for the text true in any letter case; Integer.valueOf
		// and the enum valueOf calls throw on text they cannot parse.
		selected = Boolean.valueOf(properties.getFirstChildByName("Selected").getValue());
		groupID = Integer.valueOf(properties.getFirstChildByName("Group").getValue());
		stringID = properties.getFirstChildByName("StringID").getValue();
		halignment = Global.HAlignment.valueOf(properties.getFirstChildByName("HAlignment").getValue());
		valignment = Global.VAlignment.valueOf(properties.getFirstChildByName("VAlignment").getValue());
		selectedImageName = properties.getFirstChildByName("SelectedImage").getValue();
		unselectedImageName = properties.getFirstChildByName("UnselectedImage").getValue();
		imagePosition = Global.RelativePosition.valueOf(properties.getFirstChildByName("ImagePosition").getValue());
		imageMargin = Integer.valueOf(properties.getFirstChildByName("ImageMargin").getValue());
		selectedEventEnable = Boolean.valueOf(properties.getFirstChildByName("SelectedEvent").getValue());
		deselectedEventEnable = Boolean.valueOf(properties.getFirstChildByName("DeselectedEvent").getValue());
		
		DataNode eventsNode = objectNode.getFirstChildByName("Events");
		// With no Events node, both action lists stay empty.
		if (eventsNode == null)
			return;
		
		List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
		for (DataNode evtNode : eventNodes)
		{
			// A node counts only while its event's flag is on; if two nodes share a name, the
			// later one's list wins.
			if (evtNode.getAttribute("name").equals("SelectedEvent") &&
				selectedEventEnable)
			{
				DataNode actionsNode = evtNode.getFirstChildByName("Actions");
				// Without Actions, the list keeps its earlier value.
				if (actionsNode == null)
					continue;
				
				selectedEventActions = Action.generateActionList(actionsNode, name);
			}
			else if (
				evtNode.getAttribute("name").equals("DeselectedEvent") &&
				deselectedEventEnable)
			{
				DataNode actionsNode = evtNode.getFirstChildByName("Actions");
				if (actionsNode == null)
					continue;
				
				deselectedEventActions = Action.generateActionList(actionsNode, name);
			}
		}
	}
	
	@Override
	protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception
	{
		// True only for the first button on this screen with its group ID, so the group is created
		// once.
		boolean createGroup = false;
		
		model.codeDatabase.addGlobalVariable("laRadioButtonWidget*", name);
		
		CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);
		// The declaration text is the marker. With two buttons in group 2, the first adds
		// radioButtonGroup_2 and emits Create then AddButton; the second emits only AddButton.
		if (groupID >= 0 && !scf.vars.contains("    laRadioButtonGroup* radioButtonGroup_" + groupID + ";"))
		{
			scf.vars.add("    laRadioButtonGroup* radioButtonGroup_" + groupID + ";");
			createGroup = true;
		}
		
		// The New call comes before the base widget lines so the variable is assigned first.
		scf.code.add("    " + name + " = laRadioButtonWidget_New();");
		super.generateCode(model, screenName, parent, idx);
		
		if (stringID != null && !stringID.isEmpty())
			scf.code.add("    laRadioButtonWidget_SetText(" + name + ", laString_CreateFromID(string_" + stringID + "));");
		// Setters are emitted only for values that differ from Center, Middle, LeftOf and the
		// default margin; enum text is upper-cased onto the C prefix.
		if (halignment != Global.HAlignment.Center)
			scf.code.add("    laRadioButtonWidget_SetHAlignment(" + name + ", LA_HALIGN_" + halignment.toString().toUpperCase() + ");");
		if (valignment != Global.VAlignment.Middle)
			scf.code.add("    laRadioButtonWidget_SetVAlignment(" + name + ", LA_VALIGN_" + valignment.toString().toUpperCase() + ");");
		if (selectedImageName != null && !selectedImageName.isEmpty())
			scf.code.add("    laRadioButtonWidget_SetSelectedImage(" + name + ", &" + selectedImageName + ");");
		if (unselectedImageName != null && !unselectedImageName.isEmpty())
			scf.code.add("    laRadioButtonWidget_SetUnselectedImage(" + name + ", &" + unselectedImageName + ");");
		if (imagePosition != Global.RelativePosition.LeftOf)
			scf.code.add("    laRadioButtonWidget_SetImagePosition(" + name + ", LA_RELATIVE_POSITION_" + imagePosition.toString().toUpperCase()	 + ");");
		if (imageMargin != defaultImageMargin)
			scf.code.add("    laRadioButtonWidget_SetImageMargin(" + name + ", " + imageMargin + ");");
		
		// Group lines follow all setters, with Create before AddButton so the group exists before
		// the button joins it.
		if (groupID >= 0)
		{
			if (createGroup)
				scf.code.add("    laRadioButtonGroup_Create(&radioButtonGroup_" + groupID + ");");
			scf.code.add("    laRadioButtonGroup_AddButton(radioButtonGroup_" + groupID + ", " + name + ");");
		}
		
		// Selection follows group membership, so the button is already in its group when selected.
		if (selected)
			scf.code.add("    laRadioButtonWidget_SetSelected(" + name + ");");
		
		// Each action appends to one macro definition that becomes the body of a generated event
		// function, whose name is set as the callback before the event is stored for output.
		if (selectedEventEnable)
		{
			CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
			for (Action act : selectedEventActions)
				act.generateCode(model, mc);
			
			Event evt = new Event();
			evt.generateCode(name, "CheckedEvent", "void", "(laRadioButtonWidget* cbox)", mc);
		
			scf.code.add("    laRadioButtonWidget_SetSelectedEventCallback(" + name + ", &" + evt.name + ");");
			model.codeDatabase.events.add(evt);
		}
		
		if (deselectedEventEnable)
		{
			CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
			for (Action act : deselectedEventActions)
				act.generateCode(model, mc);
			
			Event evt = new Event();
			evt.generateCode(name, "UnselectedEvent", "void", "(laRadioButtonWidget* cbox)", mc);
		
			scf.code.add("    laRadioButtonWidget_SetDeselectedEventCallback(" + name + ", &" + evt.name + ");");
			model.codeDatabase.events.add(evt);
		}
		
		// One blank line is written only when at least one callback was emitted.
		if (selectedEventEnable || deselectedEventEnable)
			scf.code.add(" ");
		
		// Always this widget's last line; parent must be non-null because its name is read.
		scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
		scf.code.add(" ");
	}
}
