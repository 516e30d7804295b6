package com.microchip.mhgc.plugin.radiobuttonwidget;

import com.microchip.mhgc.data.LegacyDataLoader;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.property.ImageAssetProperty;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.screen.Screen;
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
import com.microchip.utils.property.model.Validator;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * The RadioButton Widget class.
 */
public class RadioButton extends Widget
{
    /**
     * Base byte count reported by getMemoryUsage; a selected button adds buttonGroupSize, so the
     * total is 224 when unselected and 244 when selected.
     */
    private static int memoryUsage = 224;
    private static int buttonGroupSize = 20;

    // Widget properties
    StringAssetProperty string;
    EnumProperty hAlignment;
    EnumProperty vAlignment;
    BooleanProperty selected;
    IntegerProperty group; 
    ImageAssetProperty selectedImage;
    ImageAssetProperty unselectedImage;
    EnumProperty imagePosition;
    IntegerProperty imageMargin;

    // Events
    Event selectedEvent = new Event(this, "SelectedEvent", "Selected");
    EventProperty selectedEventProperty;
    Event deselectedEvent;
    EventProperty deselectedEventProperty;

    // Properties for use with the default circle button.
    IntegerProperty circleButtonSize;

    /** SchemeHelper dialog. */
    SchemeHelper schm;
    
    /**
     * Constructor for the RadioButton class
     * 
     * @param name new object Id String.
     */
    public RadioButton(String name)
    {
        super(name);
        
        selectedEvent.setDescription("This event is generated when the corresponding radio button widget is selected.");
        selectedEvent.setHelpText("Enables radio button selected event.");
    
        // Built here rather than at the field, unlike selectedEvent; both events must exist before
        // createPropertyModel, which wraps them in EventProperty objects.
        deselectedEvent = new Event(this, "DeselectedEvent", "Deselected");
        deselectedEvent.setDescription("This event is generated when the corresponding radio button widget is deselected.");
        deselectedEvent.setHelpText("Enables radio button deselected event.");
        
        // Must run before setSize, since the circleButtonSize validator reads size and the radio
        // button properties must already exist.
        createPropertyModel();      
        setSize(new Dimension(100, 25));

        // Overrides the Widget defaults so a new radio button has no border and a filled
        // background.
        this.borderType.setValue(BorderType.None.toString());        
        this.backgroundType.setValue(BackgroundType.Fill.toString());
    }
    
    /** Called when a Radio Button is deleted. */
    @Override
    public void destroy()
    {
        super.destroy();
        // The two image properties are released after the base widget so that no asset reference
        // outlives a deleted button.
        selectedImage.destroy();
        unselectedImage.destroy();
    }
    
    /** Gets the memory usage for this radio button. */
    @Override
    public int getMemoryUsage()
    {
        int usage = memoryUsage;
        
        // A selected button also accounts for the radio button group
        if ((Boolean)selected.getValue() == true)
        {
            usage += buttonGroupSize;
        }
        
        return usage;
    }
    
    /** Gets the memory usage description. */
    @Override
    public String getMemoryDesc()
    {
        // Returns an empty description for an unselected button, matching getMemoryUsage, which
        // only adds the group cost when selected.
        if ((Boolean)selected.getValue() == false)
            return "";
        
        return "Includes radio button group,";
    }
    
    /** Gets the widget type. */
    @Override
    public String getType()
    {
        // The type name comes from the factory, so getWidgetsByType(getType()) in the group
        // methods finds exactly the widgets this factory makes.
        return new Factory().getName();
    }

    /** Gets the widget factory. */
    @Override
    public WidgetFactory getFactory()
    {
        return new Factory();
    }

    /** Gets the events associated with this widget. */
    @Override
    public List<Event> getEventList()
    {
        List<Event> events = new ArrayList<>();
        events.add(selectedEvent);
        events.add(deselectedEvent);
        return events;
    }
    
    /**
     * Sets up the properties of the button. 
     */
    protected final void createPropertyModel()
    {
        // Attaches a help button to the inherited Scheme property; this relies on the base model
        // already holding a property named "Scheme".
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction()
        {
            @Override
            public PropertyModel.ButtonAction.Type getType() 
            {
                return PropertyModel.ButtonAction.Type.Help;
            }
            
            @Override
            public void handleButtonAction()
            {
                // Only one helper dialog is kept open; a second click focuses the existing one
                // instead of opening another.
                if (schm == null)
                {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);

                    // The dialog disposes itself on close, so clearing schm here lets the next
                    // click open a fresh dialog.
                    schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent evt) {
                            schm = null;
                        }
                    });
                }
                else
                {
                    schm.requestFocus();
                }  
            }
        });
       
        CategoryNode category = getPropertyModel().addCategory("Radio Button", "Radio Button");
         
        // Text string id
        string = new StringAssetProperty("StringID", "Text String");
        string.setHelpText("The text of this radio button.");
        category.addProperty(string);
        
        GroupNode alignmentGroup = category.addPropertyGroup("Alignment", "Alignment");                      

        // Text alignment.
        hAlignment = new EnumProperty("HAlignment", "Horizontal", Common.HAlignment.class, Common.HAlignment.Left.ordinal());
        hAlignment.setHelpText("Sets the horizontal text alignment");
        alignmentGroup.addProperty(hAlignment);
 
        vAlignment = new EnumProperty("VAlignment", "Vertical", Common.VAlignment.class, Common.VAlignment.Middle.ordinal());
        vAlignment.setHelpText("Sets the vertical text alignment.");
        alignmentGroup.addProperty(vAlignment);
         
        // Radio button group
        group = new IntegerProperty("Group", "Group", -1) {            
            @Override
            protected void valueChanged(Integer oldValue, Integer value)
            {
                // No screen yet (e.g. while loading); nothing to update.
                if (getScreen() == null)
                    return;
              
                // Recomputes the selected state from the new group; -1 forces selected, and
                // joining a group that has other members deselects this button.
                addToGroup();
            }
        };
        
        // Allowed range is -1 (no group) through 999.
        group.setValidator(new IntegerProperty.IntegerValidator(-1, 999));
        group.setHelpText("The group the radio button belongs to.  -1 means no group.");
        category.addProperty(group);
              
        // Radio button selected
        selected = new BooleanProperty("Selected", "Selected", true) {
            @Override
            protected void valueChanged(Boolean oldValue, Boolean value)
            {
                // No screen yet (e.g. while loading); nothing to update.
                if (getScreen() == null)
                    return;
                
                // Setting this button's selected value deselects every other button in its group.
                // It runs on any change, including a change to false.
                selectButton();
            }
        };
          
        selected.setValidator(new Validator<Boolean>() {
            @Override
            public boolean validate(Boolean b) {
                
                // No screen yet (e.g. while loading); accept any value.
                if (getScreen() == null)
                    return true;        
                    
                // Deselecting is refused when it would leave the group with no selected button: an
                // ungrouped or lone button, or one whose group has no other selected member.
                // Selecting is always accepted.
                if (b == false)
                {
                    // When there is no group, getGroupButtons also resets selected to true and
                    // group to -1 without notification.
                    List<RadioButton> groupButtons = getGroupButtons();
                                    
                    // If there are no other buttons in the group, we always need to be
                    // selected
                    if ((groupButtons == null) || (groupButtons.isEmpty()))
                        return false;
                    
                    // Get the selected button in this group
                    RadioButton selectedBtn = getGroupSelectedButton();

                    // If the group has other radio buttons but none of them is
                    // selected, this one has to stay selected.
                    if ((groupButtons != null) && (!groupButtons.isEmpty()) && (selectedBtn == null))
                            return false;                   
                }
                
                return true;
            }
        });
        selected.setHelpText("Set radio button as selected.");
        // Lets data saved under the old "check" id load into this property.
        selected.setDeprecatedIDs(new String[]{"check"});
        category.addProperty(selected);
        
        // Image filename.
        selectedImage = new ImageAssetProperty("SelectedImage", "Selected Image", true);
        selectedImage.setHelpText("Sets image for the selected state.");
        category.addProperty(selectedImage);
        
        unselectedImage = new ImageAssetProperty("UnselectedImage", "Unselected Image", true);
        unselectedImage.setHelpText("Sets image for the unselected state.");
        category.addProperty(unselectedImage);
        
        // Image Position
        imagePosition = new EnumProperty("ImagePosition", "Image Position", Common.RelativePosition.class, Common.RelativePosition.LeftOf.ordinal());
        imagePosition.setHelpText("Sets the position of the radio button images relative to the text.");
        category.addProperty(imagePosition);
        
        // Image Margin
        imageMargin = new IntegerProperty("ImageMargin", "Image Margin", 10);
        imageMargin.setHelpText("Sets the space between the image and the text.");
        category.addProperty(imageMargin);
        
        // Circle Button Size
        circleButtonSize = new IntegerProperty("CircleButtonSize", "Circle Button Size", 12);
        circleButtonSize.setHelpText("The diameter of the default circle button, in pixels.");
        circleButtonSize.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) 
            {
                // The default circle button must fit within the bounds of the
                // widget and be a minimum of 12 pixels.
                Integer val = (Integer)obj;
                // Example: on a 100 x 25 widget, accepted diameters are 12 through 25.
                return (val <= (Integer)size.getWidth().getValue()) &&
                       (val <= (Integer)size.getHeight().getValue()) &&
                       (val >= 12);
            }
        });
        category.addProperty(circleButtonSize);
        
        CategoryNode events = getPropertyModel().addCategory("Events", "Events");  
        selectedEventProperty = new EventProperty(selectedEvent);
        events.addProperty(selectedEventProperty);
        deselectedEventProperty = new EventProperty(deselectedEvent);
        events.addProperty(deselectedEventProperty);
    }
    
    /** Paints the Button as a BufferedImage. */
    @Override
    public BufferedImage paintObject()
    {
        // Rendering is delegated to Paint, which receives the whole widget.
        return Paint.paint(this);
    }
  
    /** Reads the widget data from the java binary format. */
    @Override
    public void readObjectData(DataNode objectNode)
    {
        DataNode eventsNode;
        
        eventsNode = objectNode.getFirstChildByName("Events");
        // Data without an Events node leaves both events as they were.
        if (eventsNode == null)
        {
            return;
        }
        
        // Read the widget's events.
        selectedEvent.readData(eventsNode);
        deselectedEvent.readData(eventsNode);  
    }
    
    /** Reads the widget data from the legacy java binary format. */
    @Override
    public void readLegacyObjectData(DataNode objectNode)
    {       
        DataNode eventNode, eventsNode, actionsNode;
        List<DataNode> actionNodes, eventNodes;
 
        String text = objectNode.getChildValue("Text");
        String halign = objectNode.getChildValue("HAlignment");
        String valign = objectNode.getChildValue("VAlignment");
        // Legacy files store the selected state under "Check".
        boolean selectedval = objectNode.getChildBooleanValue("Check");
        int groupval = objectNode.getChildIntegerValue("Group");
        
        // Any HAlignment other than "Left" or "Center" becomes Right; the legacy value must not be
        // null, or equals throws.
        if (halign.equals("Left"))
        {
            hAlignment.setValue(Common.HAlignment.Left.toString());
        }
        else if (halign.equals("Center"))
        {
            hAlignment.setValue(Common.HAlignment.Center.toString());
        }
        else
        {
            hAlignment.setValue(Common.HAlignment.Right.toString());
        }
        
        if (valign.equals("Top"))
        {
            vAlignment.setValue(Common.VAlignment.Top.toString());
        }
        else if (valign.equals("Center"))
        {
            vAlignment.setValue(Common.VAlignment.Middle.toString());
        }
        else
        {
            vAlignment.setValue(Common.VAlignment.Bottom.toString());
        }
        
        // An empty or missing legacy text leaves the string property unset instead of creating an
        // empty string asset.
        if (text != null && !text.isEmpty())
        {
            String stringName = LegacyDataLoader.findOrCreateString(text, scheme.getScheme());
            string.setValue(stringName);
        }
        
        // Group is set before selected, so the selection handlers see the loaded group. When no
        // screen is attached both handlers return early.
        group.setValue(groupval);      
        selected.setValue(selectedval);   
        
        eventsNode = objectNode.getFirstChildByName("Events");
        if (eventsNode != null)
        {
            eventNodes = eventsNode.getChildrenByName("Event");
            for (DataNode ev : eventNodes )
            {
                boolean enabled = ev.getBooleanAttribute("enabled");

                // Only the legacy checked event is imported; the deselected event keeps its
                // defaults.
                switch (ev.getAttribute("name"))
                {      
                    case "GFX_GOL_RADIOBUTTON_ACTION_CHECKED":
                        selectedEvent.setEnabled(enabled);
                        // Refreshes the event property so it reflects the newly loaded enabled
                        // flag.
                        selectedEventProperty.update();

                        if (ev.getChildCount() == 0)
                            break;

                        // Event has an action list. Grab the list and the actions
                        eventNode = ev;
                        // Assumes that an event with children has an Actions node carrying a count
                        // attribute.
                        actionsNode = eventNode.getFirstChildByName("Actions");
                        actionNodes = actionsNode.getChildrenByName("Action");

                        // Convert the legacy actions and add them to the event
                        if (actionsNode.getIntegerAttribute("count") > 0)
                        {
                           // The widget's name is passed so the converted actions are tied to this
                           // button.
                           selectedEvent.addActions(LegacyDataLoader.convertLegacyActions(actionNodes, (String)this.name.getValue()));
                        }
                        break;
                        
                    default:
                        break;
                }
            }
        }
    }
    
    /** Writes the widget data to the java binary format. */
    @Override
    public void writeObjectData(DataNode objectNode)
    {
        DataNode eventsNode;

        // Write events.
        eventsNode = new DataNode("Events");
        objectNode.addChild(eventsNode);
        selectedEvent.writeData(eventsNode);
        deselectedEvent.writeData(eventsNode);
    }
       
    /** Gets the code generator metadata flags. */
    @Override
    public List<String> getConfigurationFlags()
    {
        // This widget adds no code generator flags; the result is always a new empty list.
        List<String> flags = new ArrayList<>();
        return flags;
    }
    
    /** Updates the selected state of this radio button after its group changed.
      * The button is selected if it has no group or is the only button in its group.
      */
    void addToGroup()
    {
        Screen scr = getScreen();
       
        // If the group is -1, this button has no group and stays selected
        if ((Integer)group.getValue() == -1)
        {
            // Both writes pass false, presumably to skip the change handlers, so this method does
            // not re-enter valueChanged.
            selected.setValue(true, false);
            
            // Make sure the group property stays at -1;
            group.setValue(-1, false);
            
            return;
        }
        
        // Scans every radio button on the screen and matches by group number. This is linear in
        // the number of buttons on the screen.
        List<Widget> radioButtons = scr.Widget().getWidgetsByType(this.getType());
        List<RadioButton> groupButtons = new ArrayList<>();
        
        for (Widget btn : radioButtons)
        {  
            RadioButton rad = (RadioButton)btn;
            // The comparison is by identity, so this button is never counted as one of its own
            // group members.
            if (rad != this)
            {
                if (rad.group.getValue().equals(group.getValue()))
                {
                    groupButtons.add(rad);
                }
            }
        }
        
        // This button is selected only if it is the only button in its group.
        selected.setValue(groupButtons.isEmpty(), false);
    }
    
    /** Gets a list of the other radio buttons in this group, or null if there is no group. */
    List<RadioButton> getGroupButtons()
    {
        Screen scr = getScreen();
        
        // A missing screen is handled here, unlike in addToGroup and selectButton, which expect a
        // screen.
        if ((scr == null) || ((Integer)group.getValue() == -1))
        {
            selected.setValue(true, false);
            
            // Make sure the group property stays at -1;
            group.setValue(-1, false);
            
            return null;
        }
        
        List<Widget> radioButtons = scr.Widget().getWidgetsByType(this.getType());
        List<RadioButton> groupButtons = new ArrayList<>();
        
        for (Widget btn : radioButtons)
        {  
            RadioButton rad = (RadioButton)btn;
            if (rad != this)
            {
                if (rad.group.getValue().equals(group.getValue()))
                {
                    groupButtons.add(rad);
                }
            }
        }
        
        return groupButtons;
    }

    /// Gets the selected button for this group, if there is one.
    RadioButton getGroupSelectedButton()
    {        
        List<RadioButton>  groupButtons = getGroupButtons();
        // This expects a non-null list; with no screen or a group of -1, getGroupButtons returns
        // null. The validator only calls it after it has checked for that case.
        for (RadioButton btn : groupButtons)
        {
            // Return the first other selected radio button in the group.
            if ((Boolean)btn.selected.getValue() == true)
            {
                return btn;
            }
        }
        
        return null;
    }
    
    /**
     * Makes this button the group's single selection. When the group is -1 the button is forced
     * back to selected.
     */
    void selectButton()
    {
        Screen scr = getScreen();
       
        // If the group is -1, this button has no group and stays selected
        if ((Integer)group.getValue() == -1)
        {
            selected.setValue(true, false);
            
            // Make sure the group property stays at -1;
            group.setValue(-1, false);
            
            return;
        }
        
        List<Widget> radioButtons = scr.Widget().getWidgetsByType(this.getType());
        
        // Deselect all other buttons in this group
        for (Widget btn : radioButtons)
        {  
            RadioButton rad = (RadioButton)btn;
            if (rad != this)
            {
                if (rad.group.getValue().equals(group.getValue()))
                {
                    // This call uses notification, so each deselected button runs its own
                    // validator and handler; the handler then deselects the rest of that button's
                    // group, which includes this button.
                    rad.selected.setValue(false);
                }
            }
        }
    }
}
