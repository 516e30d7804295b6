/*
 * Turns slider actions from the UI model into lines of C that call the laSliderWidget functions,
 * and supplies the slider type name and its Slider object. Each slider action writes the action
 * comment, reads one named argument, obtains the widget's variable expression, and appends one
 * call that casts it to laSliderWidget*. Argument text is pasted into the C line unchanged. Action
 * names it does not know go to the generic widget action code.
 */
package com.microchip.libaria.plugin.sliderwidget;

import com.microchip.libaria.model.ActionTemplate;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.libaria.object.ObjectFactory;

import java.util.Set;

/**
 *	Defines a factory that creates a Slider Widget aria object.
 */
public class Factory extends ObjectFactory
{
	@Override
	public String getType()
	{
		return "SliderWidget" ;
	}

	@Override
	public Widget createObject()
	{
		return new Slider() ;
	}

	@Override
	public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history)
	{
		CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry() ;

		// A placeholder that each slider case replaces before use; the default path never reads
		// it.
		String name = "widget" ;
		switch(action.actionName)
		{
		case "Set Orientation":
		{
			// The comment is written before the variable name is obtained and the call appended,
			// so entry.code keeps that order.
			Widget.generateActionCommentCode( action, entry.code ) ;
			String orientation = action.arguments.getFirstChildByName( "Orientation" ).getValue() ;
			name = Widget.generateVariableNameCode( action, entry, history ) ;
			// The orientation text is upper-cased into an enum suffix, so "Horizontal" becomes
			// LA_SLIDER_ORIENT_HORIZONTAL; other spellings give a name the C code may not define.
			// The last flag is LA_FALSE, as in the screen code.
			entry.code.add( "laSliderWidget_SetOrientation((laSliderWidget*)"+name+", LA_SLIDER_ORIENT_"+orientation.toUpperCase()+", LA_FALSE);" ) ;
			break ;
		}
		case "Set Minimum Value":
		{
			Widget.generateActionCommentCode( action, entry.code ) ;
			String min = action.arguments.getFirstChildByName( "Min" ).getValue() ;
			name = Widget.generateVariableNameCode( action, entry, history ) ;
			// For a Min argument of 5 this adds
			// laSliderWidget_SetMinimumValue((laSliderWidget*)<name>, 5); to the entry.
			entry.code.add( "laSliderWidget_SetMinimumValue((laSliderWidget*)"+name+", "+min+");" ) ;
			break ;
		}
		case "Set Maximum Value":
		{
			Widget.generateActionCommentCode( action, entry.code ) ;
			String max = action.arguments.getFirstChildByName( "Max" ).getValue() ;
			name = Widget.generateVariableNameCode( action, entry, history ) ;
			entry.code.add( "laSliderWidget_SetMaximumValue((laSliderWidget*)"+name+", "+max+");" ) ;
			break ;
		}
		case "Set Value":
		{
			Widget.generateActionCommentCode( action, entry.code ) ;
			String value = action.arguments.getFirstChildByName( "Value" ).getValue() ;
			name = Widget.generateVariableNameCode( action, entry, history ) ;
			entry.code.add( "laSliderWidget_SetSliderValue((laSliderWidget*)"+name+", "+value+");" ) ;
			break ;
		}
		case "Set Value Percentage":
		{
			Widget.generateActionCommentCode( action, entry.code ) ;
			String value = action.arguments.getFirstChildByName( "Percent" ).getValue() ;
			name = Widget.generateVariableNameCode( action, entry, history ) ;
			// The Percent text is passed as given to SetScrollPercentage and is not converted to a
			// slider value here.
			entry.code.add( "laSliderWidget_SetScrollPercentage((laSliderWidget*)"+name+", "+value+");" ) ;
			break ;
		}
		case "Set Grip Size":
		{
			Widget.generateActionCommentCode( action, entry.code ) ;
			String gripSize = action.arguments.getFirstChildByName( "GripSize" ).getValue() ;
			name = Widget.generateVariableNameCode( action, entry, history ) ;
			entry.code.add( "laSliderWidget_SetGripSize((laSliderWidget*)"+name+", "+gripSize+");" ) ;
			break ;
		}
		case "Step":
		{
			Widget.generateActionCommentCode( action, entry.code ) ;
			String step = action.arguments.getFirstChildByName( "Step" ).getValue() ;
			name = Widget.generateVariableNameCode( action, entry, history ) ;
			// The Step argument is passed straight to laSliderWidget_Step, and no check of its
			// sign or size is made here.
			entry.code.add( "laSliderWidget_Step((laSliderWidget*)"+name+", "+step+");" ) ;
			break ;
		}
		default:
			// Unknown action names return the generic widget entry, and the entry built above is
			// dropped.
			return Widget.generateActionCode( action, localVariables, model, history ) ;
		}

		return entry ;
	}
}
