/*
 * Designer-side model of a check box widget. The constructor builds the property model: text,
 * alignment, checked state, two state images, image position and margin, and two event entries.
 * Paint reads these properties to render the preview, and the load and save methods fill or
 * persist them. The events are created by a field initializer and an instance initializer, which
 * run after super(name) and before createPropertyModel, so the EventProperty wrappers always see
 * non-null events. Current saves store only the Events node, while legacy data is translated field
 * by field into properties and events.
 */
package com.microchip.mhgc.plugin.checkboxwidget;

import com.microchip.mhgc.data.LegacyDataLoader;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.property.ImageAssetProperty;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class CheckBox extends Widget {

  /**
   * A fixed figure returned for every instance, whatever its property values.
   */
  static private int memoryUsage = 216;
  
  /**
   * These fields are package-private so Paint can read their values directly.
   */
  StringAssetProperty string;
  EnumProperty hAlignment;
  EnumProperty vAlignment;
  BooleanProperty checked;
  ImageAssetProperty uncheckedImage;
  ImageAssetProperty checkedImage;
  EnumProperty imagePosition;
  IntegerProperty imageMargin;
  
  /**
   * createPropertyModel runs after super(name), so the inherited model and its Scheme property
   * already exist. The border is then forced to None, overriding whatever default the base class
   * sets.
   */
  public CheckBox(final String name) {
    super(name);
    createPropertyModel();
    setSize(new Dimension(100, 25));
    borderType.setValue(Widget.BorderType.None.toString());
  }

  @Override
  public int getMemoryUsage() {
    return memoryUsage;
  }

  @Override
  public WidgetFactory getFactory() {
    // Returns a fresh Factory on each call, with no shared instance.
    return new Factory();
  }

  @Override
  public String getType() {
    // Yields "CheckBoxWidget", the same name the factory gives new widgets and the plugin reports.
    return new Factory().getName();
  }
  
  @Override
  public BufferedImage paintObject() {
    return Paint.paint(this);
  }

  /**
   * Static, so all check boxes share one helper dialog. It is null whenever no dialog is open.
   */
  static SchemeHelper schm = null;
  private void createPropertyModel() {
    // Replaces the button action of the inherited Scheme property with a help-type button.
    Property schemeProp = getPropertyModel().getProperty("Scheme");
    schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

      @Override
      public Type getType() { return Type.Help; }

      @Override
      public void handleButtonAction() {
        // The first click creates a non-modal dialog, and later clicks while it is open only focus
        // it. Because SchemeHelper disposes on close, windowClosed fires and clears schm, so the
        // next click builds a new dialog.
        if (schm == null) {
          schm = new SchemeHelper(UI.getRootWindow(), false);
          schm.setLocationRelativeTo(UI.getRootWindow());
          schm.setVisible(true);
          schm.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
              schm = null;
            }
          });
        } else schm.requestFocus();
      }
    });
    
    
    /*
     * CheckBox Properties
     */
    CategoryNode category = 
        getPropertyModel().addCategory("CheckBox", "CheckBox");
    // Text String Property
    string = new StringAssetProperty("StringID", "Text String");
    string.setHelpText("The text of this check box.");
    category.addProperty(string);
  
    // Horizontal and Vertical Alignment
    GroupNode alignmentGroup = category.addPropertyGroup("Alignment", "Alignment");
    // The horizontal text alignment starts at Left, and the vertical alignment below starts at
    // Middle.
    hAlignment = new EnumProperty("HAlignment", 
        "Horizontal", Common.HAlignment.class, Common.HAlignment.Left.ordinal());
    hAlignment.setHelpText("Sets the horizontal text alignment");
    alignmentGroup.addProperty(hAlignment);
    vAlignment = new EnumProperty("VAlignment", 
        "Vertical", Common.VAlignment.class, Common.VAlignment.Middle.ordinal());
    vAlignment.setHelpText("Sets the vertical text alignment.");
    alignmentGroup.addProperty(vAlignment);

    // Checked Property
    checked = new BooleanProperty("Checked","Checked",false);
    checked.setHelpText("Set check selected state.");
    // Also registers the older ID "check" for this property.
    checked.setDeprecatedIDs(new String[] { "check" });
    category.addProperty(checked);
    
    // Unchecked Image
    uncheckedImage = new ImageAssetProperty("UncheckedImage", "Unchecked Image", true);
    uncheckedImage.setHelpText("Sets image for the unchecked state.");
    category.addProperty(uncheckedImage);
    
    // Checked Image
    checkedImage = new ImageAssetProperty("CheckedImage", "Checked Image", true);
    checkedImage.setHelpText("Sets image for the checked state.");
    category.addProperty(checkedImage);
    
    // Image Position Relative to Text
    imagePosition = new EnumProperty("ImagePosition", 
        "Image Position", Common.RelativePosition.class, Common.RelativePosition.LeftOf.ordinal());
    imagePosition.setHelpText("Sets the position of the checkbox images relative to the text.");
    category.addProperty(imagePosition);
    
    // Image Margin Property
    imageMargin= new IntegerProperty("ImageMargin", 
        "Image Margin", 10);
    imageMargin.setHelpText("Sets the space between the image and the text.");
    category.addProperty(imageMargin);
    
    // This runs after the events were built, because initializers run before the constructor body.
    CategoryNode events = getPropertyModel().addCategory("Events","Events");
    checkedEventProperty = new EventProperty(checkedEvent);
    events.addProperty(checkedEventProperty);
    uncheckedEventProperty = new EventProperty(uncheckedEvent);
    events.addProperty(uncheckedEventProperty);
  }

  /*
   *  Events
   */
  Event checkedEvent = new Event(this, "CheckedEvent", "Checked");
  Event uncheckedEvent;
  EventProperty checkedEventProperty;
  EventProperty uncheckedEventProperty;
  {
    checkedEvent.setDescription("This event is generated when the corresponding check " +
        "box widget is checked.");
    checkedEvent.setHelpText("Enables check box checked event.");
    
    uncheckedEvent = new Event(this, "UncheckedEvent", "Unchecked");
    uncheckedEvent.setDescription("This event is generated when the corresponding check " +
        "box widget is unchecked.");
    uncheckedEvent.setHelpText("Enables check box checked event.");   
  }
  
  @Override
  public List<Event> getEventList() {
    List<Event> events = new ArrayList<Event>();
    events.add(checkedEvent);
    events.add(uncheckedEvent);
    return events;
  }
  
  @Override
  public void readObjectData(DataNode objectNode) {
    DataNode eventsNode = objectNode.getFirstChildByName("Events");
    if (eventsNode == null) return;
    checkedEvent.readData(eventsNode);
    uncheckedEvent.readData(eventsNode);
  }
  
  @Override
  public void readLegacyObjectData(DataNode objectNode) {
    // Alignment
    String halign = objectNode.getChildValue("HAlignment");
    String valign = objectNode.getChildValue("VAlignment");
    
    String text = objectNode.getChildValue("Text");
    
    boolean checkedVal = objectNode.getChildBooleanValue("Check");
    
    // Any value other than "Left" or "Center" becomes Right, including unexpected strings.
    if (halign.equals("Left")) {
      hAlignment.setValue(Common.HAlignment.Left.toString());
    } else if (halign.equals("Center")) {
      hAlignment.setValue(Common.HAlignment.Center.toString());
    } else { // must be Right
      hAlignment.setValue(Common.HAlignment.Right.toString());
    }

    // The legacy vertical value "Center" maps to Middle. Anything other than "Top" or "Center"
    // becomes Bottom.
    if (valign.equals("Top")) {
      vAlignment.setValue(Common.VAlignment.Top.toString());
    } else if (valign.equals("Center")) {
      vAlignment.setValue(Common.VAlignment.Middle.toString());
    } else { // must be Bottom
      vAlignment.setValue(Common.VAlignment.Bottom.toString());
    }
    
    // Only a true value is applied. A false one leaves the property at its default of false.
    if (checkedVal) checked.setValue(checkedVal);
    
    // Missing or empty text leaves the string property unset. Otherwise a string asset tied to
    // this widget's scheme is found or created, and its name is stored.
    if (text != null && !text.isEmpty()) {
      String stringName = LegacyDataLoader.findOrCreateString(text, scheme.getScheme());
      string.setValue(stringName);
    }

    DataNode eventsNode = objectNode.getFirstChildByName("Events");
    if (eventsNode != null) {
      List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
      for (DataNode eventNode : eventNodes) {
        boolean enabled = eventNode.getBooleanAttribute("enabled");
        DataNode actionsNode;
        List<DataNode> actionNodes;
        // The switch selects on the event's name attribute. Unrecognised names fall to default and
        // are ignored.
        switch (eventNode.getAttribute("name")) {
        case "GFX_GOL_CHECKBOX_ACTION_CHECKED":
          checkedEvent.setEnabled(enabled);
          // Refreshes the property after setEnabled so the Events category reflects the loaded
          // state.
          checkedEventProperty.update();
          // An event with no children only sets its enabled flag. Otherwise its Action children
          // are converted, using this widget's name, but only when the Actions count attribute is
          // above zero.
          if (eventNode.getChildCount() == 0) break;
          actionsNode = eventNode.getFirstChildByName("Actions");
          actionNodes = actionsNode.getChildrenByName("Action");
          if (actionsNode.getIntegerAttribute("count") > 0) {
            checkedEvent.addActions(
                LegacyDataLoader.convertLegacyActions(actionNodes, (String)name.getValue()));
          }
          break;
          
        case "GFX_GOL_CHECKBOX_ACTION_UNCHECKED":
          uncheckedEvent.setEnabled(enabled);
          // Refreshes the unchecked-event property the same way as the checked branch.
          uncheckedEventProperty.update();
          // Follows the same steps as the checked branch, feeding uncheckedEvent instead.
          if (eventNode.getChildCount() == 0) break;
          actionsNode = eventNode.getFirstChildByName("Actions");
          actionNodes = actionsNode.getChildrenByName("Action");
          if (actionsNode.getIntegerAttribute("count") > 0) {
            uncheckedEvent.addActions(
                LegacyDataLoader.convertLegacyActions(actionNodes, (String)name.getValue()));
          }
          break;
        
        default:
          break;
        }
      }
    }
  }

  @Override
  public void writeObjectData(DataNode objectNode) {
    // Writes the Events node that readObjectData looks up by the same name.
    DataNode eventsNode = new DataNode("Events");
    objectNode.addChild(eventsNode);
    checkedEvent.writeData(eventsNode);
    uncheckedEvent.writeData(eventsNode);
 }
  
  @Override
  public List<String> getConfigurationFlags() {
    // Returns a new empty list, since this widget sets no configuration flags.
    List<String> flags = new ArrayList<String>();
    // No flags
    return flags;
  }
}
