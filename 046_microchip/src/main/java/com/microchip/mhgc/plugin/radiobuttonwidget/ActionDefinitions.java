/*
 * Builds the list of runtime actions that a radio button offers, one action per settable property,
 * each carrying a single typed argument with a default value and help text. The caller supplies
 * the list, and nine definitions are appended to it in a fixed order without clearing it first.
 * The `screen` parameter is accepted but not read here.
 */
package com.microchip.mhgc.plugin.radiobuttonwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.property.ImageAssetProperty;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Common;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.List;

public class ActionDefinitions {
	/**
	 * Each block follows the same pattern: create the definition, build and describe its one
	 * argument, attach it, then append. Reusing `actionDefinition` across blocks is possible
	 * because each instance is added to `defs` before the variable is reassigned.
	 */
	public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
		ActionDefinition actionDefinition = null;
		ActionDefinition setSelected = new ActionDefinition("Set Selected", "Sets the radio button to selected.");
		// The boolean argument defaults to true, so a newly added action selects the button unless
		// the user changes it.
		setSelected.addArgument(new BooleanProperty("Selected", "Selected", true));
		defs.add(setSelected);

		actionDefinition = new ActionDefinition("Set Text", "Sets the text for this radio button.");
		StringAssetProperty strArg = new StringAssetProperty("String", "String");
		strArg.setHelpText("Sets the string for this check box.");
		actionDefinition.addArgument(strArg);
		defs.add(actionDefinition);
		
		actionDefinition = new ActionDefinition("Set Selected Image", "Sets this radio button's selected image.");
		// The trailing false is passed to both image arguments alike, so the selected and
		// unselected actions are configured the same way apart from their names.
		ImageAssetProperty pressImgArg = new ImageAssetProperty("SelectedImage", "Selected Image", false);
		pressImgArg.setHelpText("Sets the selected image for this radio button.");
		actionDefinition.addArgument(pressImgArg);
		defs.add(actionDefinition);
		
		actionDefinition = new ActionDefinition("Set Unselected Image", "Sets this radio button's released image.");
		ImageAssetProperty releaseImgArg = new ImageAssetProperty("UnselectedImage", "Unselected Image", false);
		releaseImgArg.setHelpText("Sets the unselected image for this radio button.");
		actionDefinition.addArgument(releaseImgArg);
		defs.add(actionDefinition);
		
		actionDefinition = new ActionDefinition("Set Horizontal Alignment", "Sets this radio button's horizontal alignment.");
		// Enum defaults are given as the ordinal of a constant rather than the constant itself, so
		// here the default is Center's position within `Common.HAlignment`.
		EnumProperty hAlignment = new EnumProperty("HAlignment", "Horizontal Alignment", Common.HAlignment.class, Common.HAlignment.Center.ordinal());	
		hAlignment.setHelpText("Sets the horizontal alignment.");
		actionDefinition.addArgument(hAlignment);
		defs.add(actionDefinition);	
		
		actionDefinition = new ActionDefinition("Set Vertical Alignment", "Sets this radio button's vertical alignment.");
		EnumProperty vAlignment = new EnumProperty("VAlignment", "Vertical Alignment", Common.VAlignment.class, Common.VAlignment.Middle.ordinal());	
		vAlignment.setHelpText("Sets the vertical text alignment.");
		actionDefinition.addArgument(vAlignment);
		defs.add(actionDefinition);	
		
		actionDefinition = new ActionDefinition("Set Image Margin", "Sets the margin between the radio button text and image.");
		// A zero default means the image and text sit with no gap unless a margin is supplied.
		IntegerProperty imageMarginArg = new IntegerProperty("ImageMargin", "Image Margin", 0);
		imageMarginArg.setHelpText("Sets the margin between the radio button text and image.");
		actionDefinition.addArgument(imageMarginArg);
		defs.add(actionDefinition);

		actionDefinition = new ActionDefinition("Set Image Position", "Sets the position of the radio button image relative to the text.");
		// LeftOf is the default, matching the usual layout of an indicator placed before its
		// label.
		EnumProperty imagePositionArg = new EnumProperty("ImagePosition", "Image Position", Common.RelativePosition.class, Common.RelativePosition.LeftOf.ordinal());	
		imagePositionArg.setHelpText("Sets the position of the radio button image relative to the text.");
		actionDefinition.addArgument(imagePositionArg);
		defs.add(actionDefinition);	
		
		actionDefinition = new ActionDefinition("Set Circle Button Size", "Sets the diameter of the circle button, in pixels.");
		// The default of 12 equals `Paint.circleSize`, so with this default the button is drawn by
		// the fixed pixel icon rather than the scalable arc version.
		IntegerProperty circleButtonSizeArg = new IntegerProperty("Size", "Size", 12);
		circleButtonSizeArg.setHelpText("Sets the diameter of the circle button, in pixels.");
		actionDefinition.addArgument(circleButtonSizeArg);
		defs.add(actionDefinition);
	}
}
