/*
 * Builds the list of runtime actions that a check box offers in the designer, and
 * Factory.generateActionDefinitions delegates straight here. It creates eight action definitions,
 * each with exactly one typed argument carrying help text, and appends them to the caller's list
 * in a fixed order. The screen parameter is never read, so the result is the same for every
 * screen.
 */
package com.microchip.mhgc.plugin.checkboxwidget;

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
   * Appends to defs without clearing it, so passing the same list twice yields each of the eight
   * actions twice. Entries land in the order they are created below.
   */
  public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
    /*
     * Set Check State
     */
    ActionDefinition setChecked = new ActionDefinition(
        "Set Check State", "Sets the box's checked state." );
    // The argument defaults to false, so unless the user ticks it, this action sets the box to
    // unchecked.
    BooleanProperty pressedArg = new BooleanProperty(
        "Checked", "Checked", false);
    pressedArg.setHelpText("Select to set the box's checked state to true.");
    setChecked.addArgument(pressedArg);
    defs.add(setChecked);
    
    /*
     * Set Text
     */
    ActionDefinition setString = new ActionDefinition(
        "Set Text", "Sets the text for this check box." );
    // Unlike the other arguments this one passes no default value, so it starts unset.
    StringAssetProperty strArg = new StringAssetProperty(
        "String", "String");
    strArg.setHelpText("Sets the string for this check box.");
    setString.addArgument(strArg);
    defs.add(setString);
    
    /*
     *  Set Checked Image
     */
    ActionDefinition setPressImage = new ActionDefinition(
        "Set Checked Image", "Sets this check box's pressed image." );
    // The third constructor flag is false here, whereas CheckBox passes true for its own image
    // properties.
    ImageAssetProperty pressImgArg = new ImageAssetProperty(
        "CheckedImage", "Checked Image", false);
    pressImgArg.setHelpText("Sets the checked image for this check box.");
    setPressImage.addArgument(pressImgArg);
    defs.add(setPressImage);
    
    /*
     *  Set Unchecked Image
     */
    ActionDefinition setReleaseImage = new ActionDefinition(
        "Set Unchecked Image", "Sets this check box's released image." );
    // Mirrors the checked-image argument, with the same false flag.
    ImageAssetProperty releaseImgArg = new ImageAssetProperty(
        "UncheckedImage", "Unchecked Image", false);
    releaseImgArg.setHelpText("Sets the unchecked image for this check box.");
    setReleaseImage.addArgument(releaseImgArg);
    defs.add(setReleaseImage);
    
    /*
     *  Set Horizontal Alignment
     */
    ActionDefinition setHAlignment = new ActionDefinition(
        "Set Horizontal Alignment", "Sets this check box's horizontal alignment." );
    // The default is the ordinal of Center, its position in the enum. The widget's own horizontal
    // alignment property defaults to Left instead.
    EnumProperty hAlignment = 
      new EnumProperty("HAlignment", "Horizontal Alignment", 
                       Common.HAlignment.class, Common.HAlignment.Center.ordinal() );
    hAlignment.setHelpText("Sets the horizontal alignment.");
    setHAlignment.addArgument(hAlignment);
    defs.add(setHAlignment);
    
    /*
     *  Set Vertical Alignment
     */
    ActionDefinition setVAlignment = new ActionDefinition(
        "Set Vertical Alignment", "Sets this check box's vertical alignment." );
    // The default is the ordinal of Middle, the same default the widget property uses.
    EnumProperty vAlignment = 
      new EnumProperty("VAlignment", "Vertical Alignment", 
                       Common.VAlignment.class, Common.VAlignment.Middle.ordinal());
    vAlignment.setHelpText("Sets the vertical text alignment.");
    setVAlignment.addArgument(vAlignment);
    defs.add(setVAlignment);
    
    /*
     *  Set Image Margin
     */
    ActionDefinition imageMargin = new ActionDefinition( 
        "Set Image Margin", "Sets the margin between the check box text and image." );
    // The margin argument defaults to 0, while the widget's Image Margin property starts at 10.
    IntegerProperty imageMarginArg = new IntegerProperty(
        "ImageMargin", "Image Margin", 0);  
    imageMarginArg.setHelpText("Sets the margin between the check box text and image.");
    imageMargin.addArgument(imageMarginArg);
    defs.add(imageMargin);
    
    /*
     *  Set Image Position
     */
    ActionDefinition imagePosition = new ActionDefinition( 
        "Set Image Position", 
        "Sets the position of the check box image relative to the text." );
    // The default is the ordinal of LeftOf, matching the widget's Image Position property.
    EnumProperty imagePositionArg = new EnumProperty(
        "ImagePosition", "Image Position", Common.RelativePosition.class,
        Common.RelativePosition.LeftOf.ordinal());
    imagePositionArg.setHelpText("Sets the position of the check box image relative to the text.");
    imagePosition.addArgument(imagePositionArg);
    defs.add(imagePosition);
  }
}
