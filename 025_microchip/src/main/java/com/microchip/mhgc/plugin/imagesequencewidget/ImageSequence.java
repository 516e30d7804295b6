/*
 * Design-time model of an image sequence widget: an ordered list of entries, each holding an image
 * asset name, alignments and a delay, plus starting-image, play-by-default and repeat properties
 * and one image changed event. The entries list is shared by reference with the configuration
 * dialog and read by Paint and the starting-image validator, so edits made in the dialog show up
 * in both. readObjectData and writeObjectData save and restore the entries and the event through a
 * DataNode tree, and painting goes to Paint.
 */
package com.microchip.mhgc.plugin.imagesequencewidget;

import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.basetypes.TextProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.Validator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class ImageSequence extends Widget {

	/**
	 * Base figure for getMemoryUsage, which adds 4 per entry; with three entries it returns 0xBC +
	 * 12 = 200.
	 */
	private static int memoryUsage = 0xBC;

	/**
	 * A new entry has an empty image name, Center and Middle alignment and a delay of 1000.
	 */
	static class ImageSequenceEntry {
		public ImageSequenceEntry() {
			img = "";
			halign = Common.HAlignment.Center;
			valign = Common.VAlignment.Middle;
			delay = 1000;
		}

		public String img;
		public Common.HAlignment halign;
		public Common.VAlignment valign;
		public int delay;
	}
	/**
	 * The constructor seeds one default entry; readObjectData replaces the contents, and
	 * SequenceConfigureDialog receives this same list object.
	 */
	List<ImageSequenceEntry> entries = new ArrayList<ImageSequenceEntry>();

	TextProperty configuration;
	IntegerProperty startingImage;
	BooleanProperty playingByDefault;
	BooleanProperty repeat;

	EventProperty imageChangedEventProperty;
	Event imageChangedEvent;

	/**
	 * Holds the open helper dialog, or null when none is open, so the help button never opens a
	 * second one.
	 */
	SchemeHelper schm;


	public ImageSequence(String name) {
		super(name);

		// A new widget starts with one entry, so a Starting Image of 0 passes the validator, which
		// requires an index below the entry count.
		entries.add(new ImageSequenceEntry());

		imageChangedEvent = new Event(this, "ImageChangedEvent", "Image Changed");
		imageChangedEvent.setDescription("This event is generated when the image changes.");
		imageChangedEvent.setHelpText("Enables image changed event.");

		setBorderType(BorderType.None);
		backgroundType.setValue(BackgroundType.Fill.toString());

		// Must run after imageChangedEvent is created, because the Events category wraps that
		// event in an EventProperty.
		createPropertyModel();
	}

	@Override
	public int getMemoryUsage() {
		return memoryUsage + entries.size() * 4;
	}

	@Override
	public String getMemoryDesc() {
		// An empty list gives an empty description rather than "Allocates 0 image containers,".
		if (entries.isEmpty()) {
			return "";
		} else {
			return "Allocates " + entries.size() + " image containers,";
		}
	}

	@Override
	public String getType() {
		return new Factory().getName();
	}

	@Override
	public WidgetFactory getFactory() {
		return new Factory();
	}

	@Override
	public List<Event> getEventList() {
		// A fresh list on every call, always holding just the one image changed event.
		List<Event> events = new ArrayList<Event>();
		events.add(imageChangedEvent);
		return events;
	}

	private void createPropertyModel() {
		// The Scheme property comes from the base widget's model; its button is turned into a help
		// button that opens SchemeHelper.
		Property schemeProp = getPropertyModel().getProperty("Scheme");
		schemeProp.setButtonAction(new PropertyModel.ButtonAction() {
			@Override
			public PropertyModel.ButtonAction.Type getType() {
				return PropertyModel.ButtonAction.Type.Help;
			}

			@Override
			public void handleButtonAction() {
				if (schm == null) {
					schm = new SchemeHelper(UI.getRootWindow(), false);
					schm.setLocationRelativeTo(UI.getRootWindow());
					schm.setVisible(true);
					// SchemeHelper disposes itself on close, which fires windowClosed and clears
					// schm so the next press opens a new dialog.
					schm.addWindowListener(new WindowAdapter() {
						@Override
						public void windowClosed(WindowEvent evt) {
							schm = null;
						}
					});
				} else {
					schm.requestFocus();
				}
			}
		});

		CategoryNode category = getPropertyModel().addCategory("ImageSequence", "Image Sequence");

		configuration = new TextProperty("Configuration", "Sequence Configuration Dialog", "");
		configuration.setHelpText("Press button to open Image Sequence Configuration dialog.");
		configuration.setButtonAction(new PropertyModel.ButtonAction() {
			@Override
			public void handleButtonAction() {
				SequenceConfigureDialog dlg = new SequenceConfigureDialog(entries);
				dlg.setVisible(true);
			}
		});
		// Not persistent and locked: the property stores no value and exists only to show the
		// button that opens the dialog.
		configuration.setPersistent(false);
		configuration.setLocked(true);
		category.addProperty(configuration);

		startingImage = new IntegerProperty("ImageStart", "Starting Image");
		startingImage.setHelpText("The first image to be shown.");
		startingImage.setValidator(new Validator() {
			@Override
			public boolean validate(Object obj) {
				Integer i = (Integer) obj;
				// Accepts 0 up to size-1; with three entries 3 is rejected, and with no entries
				// every index is rejected, so the check depends on the current list.
				if ((i >= 0)&&(i < entries.size())) {
					return true;
				} else {
					return false;
				}
			}
		});
		category.addProperty(startingImage);

		playingByDefault = new BooleanProperty("PlayDefault", "Play By Default", false);
		playingByDefault.setHelpText("Indicates if the image sequence should play automatically.");
		category.addProperty(playingByDefault);

		repeat = new BooleanProperty("Repeat", "Repeat", false);
		repeat.setHelpText("Indicates if the image sequence should repeat.");
		category.addProperty(repeat);

		CategoryNode events = getPropertyModel().addCategory("Events", "Events");
		imageChangedEventProperty = new EventProperty(imageChangedEvent);
		events.addProperty(imageChangedEventProperty);
	}

	@Override
	public void readObjectData(DataNode objectNode) {
		DataNode sequenceNode = objectNode.getFirstChildByName("Sequence");
		// Cleared before reading, so a node without a Sequence child leaves the widget with no
		// entries, unlike a newly created widget.
		entries.clear();
		if (sequenceNode != null) {
			List<DataNode> entryNodes = sequenceNode.getChildrenByName("Entry");
			for (DataNode entry : entryNodes) {
				ImageSequenceEntry seqEntry = new ImageSequenceEntry();
				seqEntry.img = entry.getAttribute("image");
				// Alignments are written with toString and read back with valueOf, so they
				// round-trip only while the stored text matches a constant name; otherwise valueOf
				// throws IllegalArgumentException.
				seqEntry.halign = Common.HAlignment.valueOf(entry.getAttribute("halign"));
				seqEntry.valign = Common.VAlignment.valueOf(entry.getAttribute("valign"));
				seqEntry.delay = entry.getIntegerAttribute("delay");
				entries.add(seqEntry);
			}
		}

		DataNode eventsNode = objectNode.getFirstChildByName("Events");
		if (eventsNode != null) {
			// Without an Events child, the event keeps whatever state it already had.
			imageChangedEvent.readData(eventsNode);
		}
	}

	@Override
	public void writeObjectData(DataNode objectNode) {
		// A Sequence node is written even when there are no entries; Entry nodes follow list
		// order, which readObjectData restores.
		DataNode sequenceNode = new DataNode("Sequence");
		objectNode.addChild(sequenceNode);
		for (ImageSequenceEntry entry : entries) {
			DataNode entryNode = new DataNode("Entry");
			entryNode.setAttribute("image", entry.img);
			entryNode.setAttribute("halign", entry.halign.toString());
			entryNode.setAttribute("valign", entry.valign.toString());
			entryNode.setIntegerAttribute("delay", entry.delay);
			sequenceNode.addChild(entryNode);
		}

		DataNode eventsNode = new DataNode("Events");
		objectNode.addChild(eventsNode);
		imageChangedEvent.writeData(eventsNode);
	}

	@Override
	public BufferedImage paintObject() {
		return Paint.paint(this);
	}

	@Override
	public List<String> getConfigurationFlags() {
		// This widget adds no configuration flags, so the list is always empty.
		List<String> flags = new ArrayList<String>();

		return flags;
	}

}
