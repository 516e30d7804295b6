/*
 * Widget model for a progress bar. It adds a Direction property, a 0..100 Value property and a
 * value-changed event to the base widget's property model, and hands painting to Paint. Only the
 * event settings are stored through DataNode trees. Legacy data is converted by mapping
 * orientation to a direction and scaling position against range into a percentage. The Scheme
 * property gets a help button that keeps at most one SchemeHelper open.
 */
package com.microchip.mhgc.plugin.progressbarwidget;

import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.log.Log;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class ProgressBar extends Widget {

  /**
   * A fixed figure, 24 * 6 + 24 = 168, whatever the size or settings.
   */
  private static int memoryUsage = (24 * 6) + 24;

  /**
   * Constants are stored by name in the direction property and looked up again with valueOf in
   * Paint, so renaming one breaks saved values.
   */
  public enum Direction {
    Right, Down, Left, Up
  };
  EnumProperty direction;
  IntegerProperty value;
  EventProperty valueChangedEventProperty;
  Event valueChangedEvent;
  /**
   * Holds the open help dialog, or null when none is shown; the button action and the close
   * listener keep it current.
   */
  SchemeHelper schm;

  public ProgressBar(String name) {
    super(name);

    // Set defaults for properties defined in template
    setBorderType(BorderType.Bevel);
    backgroundType.setValue(BackgroundType.Fill.toString());
    
    // The event must exist before createPropertyModel, which wraps it in an EventProperty.
    valueChangedEvent = new Event(this, "ValueChangedEvent", "Value Changed");
    valueChangedEvent.setDescription("This event is generated when the progress bar value is changed.");
    valueChangedEvent.setHelpText("Enables value changed event.");
    

    createPropertyModel();
    setSize(new Dimension(100, 25));
  }

  @Override
  public void destroy() {
    super.destroy();
  }

  public int getMemoryUsage() {
    return memoryUsage;
  }

  public String getMemoryDesc() {
    String formula = "";

    return formula;
  }

  public WidgetFactory getFactory() {
    return new Factory();
  }

  public String getType() {
    return new Factory().getName();
  }

  public java.util.List<Event> getEventList() {
    java.util.List<Event> events = new ArrayList<Event>();
    events.add(valueChangedEvent);
    return events;
  }

  private void createPropertyModel() {
    Property schemeProp = getPropertyModel().getProperty("Scheme");
    schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

      public PropertyModel.ButtonAction.Type getType() {
        return PropertyModel.ButtonAction.Type.Help;
      }

      // The first press opens the dialog; while it is open, further presses only focus it instead
      // of stacking more dialogs.
      public void handleButtonAction() {
        if (schm == null) {
          schm = new SchemeHelper(UI.getRootWindow(), false);
          schm.setLocationRelativeTo(UI.getRootWindow());
          schm.setVisible(true);
          // Because the dialog is non-modal, setVisible returns at once. Clearing schm when the
          // dialog closes lets a later press open a new one.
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

    CategoryNode category = getPropertyModel().addCategory("ProgressBar", "Progress Bar");
    direction = new EnumProperty("Direction", "Direction", Direction.class, Direction.Right.ordinal());
    direction.setHelpText("Sets the progress bar fill direction.");
    category.addProperty(direction);
    value = new IntegerProperty("Value", "Value", 0);
    value.setHelpText("Sets the value of the progress bar");
    value.setValidator(new IntegerProperty.IntegerValidator(0, 100));
    category.addProperty(value);
    
    CategoryNode events = getPropertyModel().addCategory("Events", "Events");
    valueChangedEventProperty = new EventProperty(valueChangedEvent);
    events.addProperty(valueChangedEventProperty);
    
  }

  public BufferedImage paintObject() {
    return Paint.paint(this);
  }

  public void readLegacyObjectData(DataNode objectNode) {
    String orientation = objectNode.getChildValue("Orientation");
    // Any value other than exactly Horizontal maps to Up.
    if (orientation.equals("Horizontal")) {
      direction.setValue(Direction.Right.toString());
    } else {
      direction.setValue(Direction.Up.toString());
    }
    int max = objectNode.getChildIntegerValue("Range");
    int val = objectNode.getChildIntegerValue("Pos");
    // Converts position to a share of range: a Range of 200 and a Pos of 50 give 25, truncated
    // toward zero.
    val = (int)((float)val / (float)max * 100.f);
    value.setValue(val);
    
    // Read in events.
    DataNode eventsNode = objectNode.getFirstChildByName("Events");
    if (eventsNode != null) {
      List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
      for (DataNode eventNode : eventNodes) {
        boolean enabled = eventNode.getBooleanAttribute("enabled");        
        // Only the old Selected action is recognised; it is dropped, with a warning if it was
        // enabled or had children. Other names are ignored.
        switch (eventNode.getAttribute("name")) {
          case "GFX_GOL_PROGRESSBAR_ACTION_SELECTED":
            if (enabled || (eventNode.getChildCount()>0)) {
              Log.write("ProgressBar", Log.Severity.Warning,
                        "Legacy progressbar event \"Selected\" is no longer supported.");
            }
            break;
        }
      }
    }

  }
  @Override
  public void readObjectData(DataNode objectNode) {
    
    // Read in events...
    DataNode eventsNode = objectNode.getFirstChildByName("Events");
    // Data without an Events node leaves the event's current settings untouched.
    if (eventsNode == null) {
      return;
    }
    valueChangedEvent.readData(eventsNode);

  }

  @Override
  public void writeObjectData(DataNode objectNode) {
    
    // Create events node.
    DataNode eventsNode = new DataNode("Events");
    objectNode.addChild(eventsNode);

    // Add events to the events node.
    valueChangedEvent.writeData(eventsNode);
  }
  
  @Override
  public List<String> getConfigurationFlags() {
    List<String> flags = new ArrayList<String>();
    return flags;
  }
  
  
}
