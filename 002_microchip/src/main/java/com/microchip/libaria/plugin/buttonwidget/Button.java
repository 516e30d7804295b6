/*
 * Models a button widget read from a project data tree and writes the C statements that build it
 * on a screen. parseProperties must run before generateCode, because generateCode only reads the
 * fields and action lists that parsing fills in. generateCode adds its lines to the screen's
 * create function in a fixed order: it creates the button, lets the base class set up the common
 * widget parts, emits setters only for values that differ from the defaults, adds any event
 * callbacks, and finally attaches the button to its parent.
 */
package com.microchip.libaria.plugin.buttonwidget;

import com.microchip.libaria.model.Action;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.Event;
import com.microchip.libaria.model.Global;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

// ButtonWidget plugin
public class Button extends Widget {
    
  boolean  toggleable;
  /**
   * Read from the data only when toggleable is true; otherwise it keeps its default of false, so
   * generateCode never emits SetPressed for a non-toggleable button.
   */
  boolean  pressed;
  String   stringID;
  Global.HAlignment  halignment;
  Global.VAlignment  valignment;
  String   pressedImageName;
  String   releasedImageName;
  Global.RelativePosition imagePosition;
  int      imageMargin;
  int      pressedOffset;

  boolean pressedEventEnable;
  boolean releasedEventEnable;
  List<Action> pressedEventActions;
  List<Action> releasedEventActions;
  
  /**
   * generateCode compares against these to skip redundant setter calls: a parsed margin of 10
   * emits nothing, while 12 emits a SetImageMargin line.
   */
  static final int defaultImageMargin = 10;
  static final int defaultPressedOffset = 1;
  
  boolean customLineSpaceEnable;
  /**
   * Set to -1 when the optional CustLineSpace node is absent; it is only emitted when
   * customLineSpaceEnable is true.
   */
  int     customLineSpacePixels;
  
  /**
   * The action lists start empty so generateCode can loop over them even when no Actions node was
   * parsed.
   */
  public Button(){
    defaultHeight = 25;
    pressedEventActions = new ArrayList<Action>();
    releasedEventActions = new ArrayList<Action>();
  }

   /**
   * Parses and sets object properties based on an object's DataNode
   * 
   * @param ds The DataNode where the properties will be parsed from
   * @param uiModel The access point to the overall UIModel
   */
  @Override
  protected void parseProperties(DataNode ds, UIModel uiModel) throws Exception {
    // The base class parses its own part of the node before the button-specific Properties child
    // is read.
    super.parseProperties(ds, uiModel);
    DataNode propNode = ds.getFirstChildByName("Properties");
    // Boolean.valueOf gives true only for "true" in any letter case; every other value, including
    // null, gives false.
    toggleable = Boolean.valueOf(propNode.getFirstChildByName("Toggleable").getValue());
    if (toggleable) {
      pressed = Boolean.valueOf(propNode.getFirstChildByName("Pressed").getValue());
    }
    stringID = propNode.getFirstChildByName("StringID").getValue();
    

    // Enum valueOf needs the stored text to match a constant name exactly, otherwise it throws
    // IllegalArgumentException and parsing stops.
    halignment = Global.HAlignment.valueOf(propNode.getFirstChildByName("HAlignment").getValue());
    valignment = Global.VAlignment.valueOf(propNode.getFirstChildByName("VAlignment").getValue());
    pressedImageName = propNode.getFirstChildByName("PressedImage").getValue();
    releasedImageName = propNode.getFirstChildByName("ReleasedImage").getValue();
    
    imagePosition = Global.RelativePosition.valueOf(propNode.getFirstChildByName("ImagePosition").getValue());
    
    // Integer.valueOf throws NumberFormatException for non-numeric text, for example an empty
    // value.
    imageMargin = Integer.valueOf(propNode.getFirstChildByName("ImageMargin").getValue());
    
    pressedOffset = Integer.valueOf(propNode.getFirstChildByName("PressedOffset").getValue());
    
    pressedEventEnable = Boolean.valueOf(propNode.getFirstChildByName("PressedEvent").getValue());
    releasedEventEnable = Boolean.valueOf(propNode.getFirstChildByName("ReleasedEvent").getValue());

    // Line spacing properties are optional
    if(propNode.getFirstChildByName("CustLineSpace") != null){
        // Only CustLineSpace is checked for presence; once it exists, LineSpace is read without a
        // check.
        customLineSpaceEnable = Boolean.valueOf(propNode.getFirstChildByName("CustLineSpace").getValue());
        customLineSpacePixels = Integer.valueOf(propNode.getFirstChildByName("LineSpace").getValue());
    }
    else{
        customLineSpaceEnable = false;
        customLineSpacePixels = -1;
    }
    
    // Parse events
    DataNode eventsNode = ds.getFirstChildByName ("Events");
    // Without an Events node, both action lists stay as the empty lists made in the constructor.
    if (eventsNode == null) return;
    
    List<DataNode> events = eventsNode.getChildrenByName("Event");
    for (DataNode event : events) {
      // An event is parsed only if its matching enable flag from Properties is set. A second
      // matching Event node replaces the earlier list instead of adding to it.
      if (event.getAttribute("name").equals("PressedEvent") && pressedEventEnable){
        DataNode actionsNode = event.getFirstChildByName ("Actions");        
        if (actionsNode == null)
          continue;
        pressedEventActions = Action.generateActionList(actionsNode, name);
        
      }else if (event.getAttribute("name").equals("ReleasedEvent") && releasedEventEnable){        
        DataNode actionsNode = event.getFirstChildByName ("Actions");        
        if (actionsNode == null)
          continue;
        releasedEventActions = Action.generateActionList(actionsNode, name);        
      }
    }    
  }  
  
  @Override
  protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception {  
    CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);
    
    // creation    
    model.codeDatabase.addGlobalVariable("laButtonWidget*", name);   
    // Declares a global pointer named after the widget and assigns it a new button, so every later
    // line can refer to that name.
    scf.code.add("    " + name + " = laButtonWidget_New();" );

    // The base-class lines come after the creation line, so they act on the variable that was just
    // assigned.
    super.generateCode(model, screenName, parent, idx);
 
    if (toggleable) {
      // The value is built from the boolean, but this line runs only when it is true, so the
      // output is always LA_TRUE.
      scf.code.add("    laButtonWidget_SetToggleable(" + name + ", LA_" + Boolean.toString(toggleable).toUpperCase() + ");");
    }    
    if (pressed) {
      scf.code.add("    laButtonWidget_SetPressed(" + name + ", LA_" + Boolean.toString(pressed).toUpperCase() + ");");
    }
    
    if (stringID!= null && !stringID.isEmpty()) {
      // The text is set from the generated string table constant string_<stringID>.
      scf.code.add("    laButtonWidget_SetText(" + name + ", laString_CreateFromID(string_" + stringID + "));");
    }
        
    // Center, Middle and LeftOf, like the numeric defaults below, count as library defaults and
    // produce no setter call.
    if (halignment != Global.HAlignment.Center) {
      scf.code.add("    laButtonWidget_SetHAlignment(" + name + ", LA_HALIGN_" + halignment.toString().toUpperCase() + ");");
    }
    
    if (valignment != Global.VAlignment.Middle) {
      scf.code.add("    laButtonWidget_SetVAlignment(" + name + ", LA_VALIGN_" + valignment.toString().toUpperCase() + ");");
    }
    
    if (pressedImageName!= null && !pressedImageName.isEmpty()) {
      // The image name is emitted as the address of the image symbol with that name.
      scf.code.add("    laButtonWidget_SetPressedImage(" + name + ", &" + pressedImageName + ");");
    }
    
    if (releasedImageName != null && !releasedImageName.isEmpty()) {
      scf.code.add("    laButtonWidget_SetReleasedImage(" + name + ", &" + releasedImageName + ");");
    }
    
    if (imagePosition != Global.RelativePosition.LeftOf) {
      scf.code.add("    laButtonWidget_SetImagePosition(" + name + ", LA_RELATIVE_POSITION_" + imagePosition.toString().toUpperCase() + ");");
    }
    
    if (imageMargin != defaultImageMargin) {
      scf.code.add("    laButtonWidget_SetImageMargin(" + name + ", " + imageMargin + ");");
    }
    
    if (pressedOffset != defaultPressedOffset) {
      scf.code.add("    laButtonWidget_SetPressedOffset(" + name + ", " + pressedOffset + ");");
    }
    
    if(customLineSpaceEnable)
    {
        scf.code.add("    laButtonWidget_SetTextLineSpace(" + name + ", " + customLineSpacePixels + ");");
    }
    
    // Add event
    if (pressedEventEnable) {
      // Each action writes its code into this macro definition. The Event wraps it in a callback
      // whose name comes from the widget and event names; the callback is then registered on the
      // button and added to the code database's event list.
      CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
      for(Action act: pressedEventActions)
        act.generateCode(model, mc);

      Event evt = new Event();
      evt.generateCode(name, "PressedEvent", "void", "(laButtonWidget* btn)", mc);
      scf.code.add("    laButtonWidget_SetPressedEventCallback(" + name + ", &" + evt.name + ");");
      model.codeDatabase.events.add(evt);      
    }
       
    if (releasedEventEnable) {
      CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
      for(Action act: releasedEventActions)
        act.generateCode(model, mc);

      Event evt = new Event();
      evt.generateCode(name, "ReleasedEvent", "void", "(laButtonWidget* btn)", mc);
      scf.code.add("    laButtonWidget_SetReleasedEventCallback(" + name + ", &" + evt.name + ");");
      model.codeDatabase.events.add(evt);
    }    
    
    // A blank line separates the callback setup from the parenting line, but only when at least
    // one callback was emitted.
    if (pressedEventEnable || releasedEventEnable) {
      scf.code.add(" ");
    }
    // parent must not be null, because its name is read to attach this button as a child.
    scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");    
    scf.code.add(" ");    
  }
 
  
}
