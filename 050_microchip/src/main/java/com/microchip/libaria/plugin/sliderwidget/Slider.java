/*
 * Reads a slider's settings and value-changed event actions from its data node, then writes the C
 * code that builds it inside a screen create function. generateCode relies on the fields that
 * parseProperties fills. It creates the widget and lets the base class add common setup. It then
 * emits setters only for values that differ from assumed defaults, wires an optional callback, and
 * adds the slider to its parent.
 */
package com.microchip.libaria.plugin.sliderwidget;

import com.microchip.libaria.model.Action;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.Event;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

/**
 *	Defines a Slider Widget aria object.
 */
public class Slider extends Widget
{
	String orientation ;
	int min ;
	int max ;
	int value ;
	int grip ;

	boolean valueChangedEventEnable ;
	List<Action> valueChangedEventActions = new ArrayList<Action>() ;

	@Override
	protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception
	{
		super.parseProperties( objectNode, uiModel ) ;
		DataNode properties = objectNode.getFirstChildByName( "Properties" ) ;

		orientation = properties.getFirstChildByName( "Orientation" ).getValue() ;
		min = Integer.valueOf( properties.getFirstChildByName( "Min" ).getValue() ) ;
		max = Integer.valueOf( properties.getFirstChildByName( "Max" ).getValue() ) ;
		value = Integer.valueOf( properties.getFirstChildByName( "Value" ).getValue() ) ;
		grip = Integer.valueOf( properties.getFirstChildByName( "GripSize" ).getValue() ) ;

		// Boolean.valueOf is true only for the text true in any letter case; anything else
		// disables the event.
		valueChangedEventEnable = Boolean.valueOf( properties.getFirstChildByName( "ValueChangedEvent" ).getValue() ) ;

		DataNode eventsNode = objectNode.getFirstChildByName( "Events" ) ;
		if( eventsNode == null )
			return ;

		List<DataNode> eventNodes = eventsNode.getChildrenByName( "Event" ) ;

		for( DataNode evtNode : eventNodes )
		{
			// Actions are kept only when the event is enabled; if several matching Event nodes
			// carry Actions, the last one replaces earlier lists.
			if( ( evtNode.getAttribute( "name" ).equals( "ValueChangedEvent" ) ) && ( valueChangedEventEnable ) )
			{
				DataNode actionsNode = evtNode.getFirstChildByName( "Actions" ) ;
				if( actionsNode == null )
					continue ;
				valueChangedEventActions = Action.generateActionList( actionsNode, name ) ;
			}
		}
	}

	@Override
	protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception
	{
		CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction( screenName ) ;

		model.codeDatabase.addGlobalVariable( "laSliderWidget*", name ) ;

		scf.code.add( "    " + name + " = laSliderWidget_New();" ) ;
		super.generateCode( model, screenName, parent, idx ) ;

		// Vertical is treated as the default and writes nothing; Horizontal becomes
		// LA_SLIDER_ORIENT_HORIZONTAL.
		if( ! orientation.equals( "Vertical" ) )
		{
			scf.code.add( "    laSliderWidget_SetOrientation(" + name + ", LA_SLIDER_ORIENT_"+orientation.toUpperCase()+", LA_FALSE);" ) ;
		}
		// The assumed defaults are min 0, max 100, value 0 and grip 10; a max of 200 emits
		// SetMaximumValue(name, 200), while 100 emits nothing.
		if( min != 0 )
			scf.code.add( "    laSliderWidget_SetMinimumValue(" + name + ", "+min+");" ) ;
		if( max != 100 )
			scf.code.add( "    laSliderWidget_SetMaximumValue(" + name + ", "+max+");" ) ;
		if( value != 0 )
			scf.code.add( "    laSliderWidget_SetSliderValue(" + name + ", "+value+");" ) ;
		if( grip != 10 )
			scf.code.add( "    laSliderWidget_SetGripSize(" + name + ", "+grip+");" ) ;

		if( valueChangedEventEnable )
		{
			// Each action adds its code to one macro, which the Event turns into a handler taking
			// laSliderWidget* sld; that handler is registered with the widget and stored in
			// codeDatabase.events.
			CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition() ;
			for(Action act : valueChangedEventActions)
			{
				act.generateCode( model, mc ) ;
			}
			Event evt = new Event() ;
			evt.generateCode( name, "ValueChangedEvent", "void", "(laSliderWidget* sld)", mc ) ;
			scf.code.add( "    laSliderWidget_SetValueChangedEventCallback(" + name + ", &" + evt.name + ");" ) ;
			scf.code.add( " " ) ;
			model.codeDatabase.events.add( evt ) ;
		}

		// Adding to the parent comes after every setter and the callback; parent must not be null,
		// since its name is read.
		scf.code.add( "    laWidget_AddChild((laWidget*)"+parent.name+", (laWidget*)"+name+");" ) ;
		scf.code.add( " " ) ;
	}
}
