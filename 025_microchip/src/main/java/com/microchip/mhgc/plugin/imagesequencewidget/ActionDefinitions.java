/*
 * Builds the list of runtime actions the designer offers for an image sequence widget, each an
 * ActionDefinition with zero or more typed argument properties appended to the caller's list.
 * Argument order within an action follows the order of addArgument calls, and actions land in the
 * list in the order they are added here. Actions that target one entry take an EntryIndex integer
 * first, followed by the value to apply to that entry.
 */
package com.microchip.mhgc.plugin.imagesequencewidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.property.ImageAssetProperty;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Common;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.List;

public class ActionDefinitions {

	/**
	 * Appends twelve definitions to defs without clearing it, so defs must be a mutable list and a
	 * second call on the same list adds a second set of identical entries.
	 */
	public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {

		// Set Image Count
		ActionDefinition action_imgcount = new ActionDefinition("Set Image Count", "Sets the total image count for the sequence.");
		IntegerProperty imgcount = new IntegerProperty("ImageCount", "Image Count");
		imgcount.setHelpText("Sets the displayed image for this widget.");
		action_imgcount.addArgument(imgcount);
		defs.add(action_imgcount);

		// Set Image
		ActionDefinition action_setimg = new ActionDefinition("Set Entry Image", "Sets the image to be displayed.");
		// Each entry-targeting action gets its own EntryIndex property instance, so no argument
		// object is shared between definitions even though the names match.
		IntegerProperty entryindex = new IntegerProperty("EntryIndex", "Entry Index");
		entryindex.setHelpText("The sequence entry index to adjust.");
		action_setimg.addArgument(entryindex);
		ImageAssetProperty image = new ImageAssetProperty("Image", "Image", false);
		image.setHelpText("The image asset to assign to the sequence entry.");
		action_setimg.addArgument(image);
		defs.add(action_setimg);

		// Set entry duration
		ActionDefinition action_setentrydeby = new ActionDefinition("Set Entry Duration", "Sets the time duration for an image sequence entry.");
		IntegerProperty entryindex_duration = new IntegerProperty("EntryIndex", "Entry Index");
		entryindex_duration.setHelpText("The sequence entry index to adjust.");
		action_setentrydeby.addArgument(entryindex_duration);
		// The Duration argument is an unconstrained integer, and no range check is attached here.
		IntegerProperty imagedelay = new IntegerProperty("ImageDelay", "Duration");
		imagedelay.setHelpText("Sets the duration for the corresponding entry.");
		action_setentrydeby.addArgument(imagedelay);
		defs.add(action_setentrydeby);

		// Set Horizontal Alignment
		ActionDefinition action_hal = new ActionDefinition("Set Entry Horizontal Alignment", "Set the horiziontal alignment for an image sequence entry.");
		IntegerProperty entryindex_hal = new IntegerProperty("EntryIndex", "Entry Index");
		entryindex_hal.setHelpText("The sequence entry index to adjust.");
		action_hal.addArgument(entryindex_hal);
		// EnumProperty takes its default as an ordinal index into Common.HAlignment; Center
		// matches the default alignment given to a new ImageSequenceEntry.
		EnumProperty hal = new EnumProperty("HAlignment", "Horizontal Alignment", Common.HAlignment.class, Common.HAlignment.Center.ordinal());
		hal.setHelpText("Sets the horizontal alignment for the corresponding entry.");
		action_hal.addArgument(hal);
		defs.add(action_hal);

		// Set Vertical Alignment
		ActionDefinition action_val = new ActionDefinition("Set Entry Vertical Alignment", "Set the vertical alignment for an image sequence entry.");
		IntegerProperty entryindex_val = new IntegerProperty("EntryIndex", "Entry Index");
		entryindex_val.setHelpText("The sequence entry index to adjust.");
		action_val.addArgument(entryindex_val);
		// Middle is passed by ordinal as the default, matching the vertical default of a new
		// ImageSequenceEntry.
		EnumProperty val = new EnumProperty("VAlignment", "Vertical Alignment", Common.VAlignment.class, Common.VAlignment.Middle.ordinal());
		val.setHelpText("Sets the vertical alignment for the corresponding entry.");
		action_val.addArgument(val);
		defs.add(action_val);

		// Stop Playing
		ActionDefinition action_stop = new ActionDefinition("Stop Playing", "Stops the image sequence from automatically cycling images.");
		defs.add(action_stop);

		// Play
		ActionDefinition action_play = new ActionDefinition("Start Playing", "Starts the image sequence automatic image cycle.");
		defs.add(action_play);

		// Rewind
		ActionDefinition action_rewind = new ActionDefinition("Rewind", "Rewinds the image cycle to the first entry.");
		defs.add(action_rewind);

		// Set Repeat
		ActionDefinition action_repeat = new ActionDefinition("Set Repeat", "Sets whether the sequence should automatically rewind when finished.");
		// Unlike the widget's own Repeat property, which is built with an explicit false, this
		// argument uses the two-argument constructor.
		BooleanProperty repeat = new BooleanProperty("Repeat", "Repeat");
		repeat.setHelpText("Indicates that the sequence should automatically rewind when finished.");
		action_repeat.addArgument(repeat);
		defs.add(action_repeat);

		// Set Image Index
		ActionDefinition action_idx = new ActionDefinition("Set Active Image", "Sets the currently active sequence image.");
		// The active index is a plain integer property with no validator, unlike the widget's
		// Starting Image property, which is limited to existing entries.
		IntegerProperty idx = new IntegerProperty("ActiveIndex", "Index");
		idx.setHelpText("The number of the desired active image index.");
		action_idx.addArgument(idx);
		defs.add(action_idx);

		// Show Next image
		ActionDefinition action_next = new ActionDefinition("Show Next", "Shows the next image in the sequence.  Restarts if repeat is enabled.");
		defs.add(action_next);

		// Show previous image
		ActionDefinition action_prev = new ActionDefinition("Show Previous", "Shows the previous image in the sequence.  Wraps to the end of the sequence if repeat is enabled.");
		defs.add(action_prev);
	}

}
