/*
 * Models a list widget in the designer: an ordered list of items, each a text and an icon name,
 * plus list-specific properties and one selection-changed event. The constructor creates the event
 * and applies a bevel border, a fill background and a 100x100 size. It then builds the property
 * model, which needs that event to exist. Items are loaded from either the legacy project format
 * or the current List/Item format and written back in the current format. They are edited through
 * a configuration dialog that receives the live items list. Paint reads the items and properties
 * to render a preview, and getMemoryUsage estimates memory from the item count.
 */
package com.microchip.mhgc.plugin.listwidget;

import com.microchip.mhgc.data.LegacyDataLoader;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.log.Log;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.ComboProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.basetypes.TextProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class ListWidget    extends Widget {
    /**
     * Base cost in the memory estimate; getMemoryUsage adds listItemSize per item and
     * scrollBarSize once.
     */
    private static int memoryUsage = 232;
    private static int listItemSize = 28;
    private static int scrollBarSize = 192;
    /**
     * One list entry: text is looked up as a string asset and icon as an image asset name when
     * painting; both start empty rather than null.
     */
    static class ListItem {
        public String text;
        public String icon;
        
        public ListItem() {
            text = "";
            icon = "";
        }
    }
    
    /**
     * Choices of the SelectionMode property, which defaults to Single by ordinal.
     */
    enum SelectionMode {
        Single,
        Multiple,
        Contiguous
    }    
        
    List<ListItem> items = new ArrayList<ListItem>();
    EnumProperty selectionMode;
    BooleanProperty allowEmpty;
    EnumProperty hAlignment;
    ComboProperty iconPosition;
    IntegerProperty iconMargin;
    TextProperty configure;  
    EventProperty selectionChangedEventProperty;
    Event selectionChangedEvent;
    /**
     * The open scheme-help dialog, or null when none is showing; the Scheme button uses it to
     * avoid opening a second one.
     */
    SchemeHelper    schm;  
    
    public ListWidget(String newName) {
        super(newName);
        // Starts with one empty item so a freshly placed list shows a row; both read methods clear
        // it.
        items.add(new ListItem());
        // Must be created before createPropertyModel, which wraps this event in the EventProperty
        // of the Events category.
        selectionChangedEvent = new Event(this, "SelectionChangedEvent", "Selection Changed");
        selectionChangedEvent.setDescription("This event is generated when the list selection state changes.");
        selectionChangedEvent.setHelpText("Enables list selection changed event.");
        this.setBorderType(Widget.BorderType.Bevel);
        backgroundType.setValue(BackgroundType.Fill.toString());
        setSize(new Dimension(100,100));
        createPropertyModel();
    }
    
    public int getMemoryUsage() {
        // Example: the constructor's single item gives 232 + 1*28 + 192 = 452, and an empty list
        // still counts the base and the scroll bar, giving 424.
        return memoryUsage + items.size() * listItemSize + scrollBarSize;
    }
    
    public String getMemoryDesc() {
        if( items.isEmpty() ) {
            return "Internal scroll bar,";
        }
        return "Allocates " + items.size() + " list items,Internal scroll bar";
    }
    
    public String getType() {
        // Builds a throwaway Factory only to reuse its name, so the type string always equals the
        // factory's name.
        return new Factory().getName();
    }
    
    public WidgetFactory getFactory() {
        return new Factory();
    }

    public List<Event> getEventList() {
        List<Event> events = new ArrayList<Event>();
        events.add(selectionChangedEvent);
        return events;
    }   
    
    private void createPropertyModel() {
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        // The Scheme property's button becomes a Help action that opens SchemeHelper over the root
        // window.
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {
            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            public void handleButtonAction() {
                // Only one helper exists at a time: a second press focuses it, and the
                // windowClosed listener clears schm so the next press creates a new one.
                if(schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    schm.addWindowListener(new WindowAdapter() {
                        public void windowClosed(WindowEvent evt) {
                            schm = null;
                        }
                    });
                } else {
                    schm.requestFocus();
                }
            }
        });
        CategoryNode category = getPropertyModel().addCategory("ListWidget", "List");
        selectionMode = new EnumProperty("SelectionMode", "Selection Mode",
                SelectionMode.class, SelectionMode.Single.ordinal());
        selectionMode.setHelpText("Configures the list selection mode.");
        category.addProperty(selectionMode);
        
        // An empty selection is allowed by default; the icon margin below defaults to 10.
        allowEmpty = new BooleanProperty("AllowEmpty", "Allow Empty Selection", true);
        allowEmpty.setHelpText("Indicates whether the list selection is allowed to be empty.");
        category.addProperty(allowEmpty);
        
        hAlignment = new EnumProperty("Alignment", 
                "Alignment", Common.HAlignment.class, Common.HAlignment.Left.ordinal());
        hAlignment.setHelpText("Sets the horizontal text alignment");
        category.addProperty(hAlignment);
        
        // Create list of icon position options
        List<String> options = new ArrayList<String>();
        options.add(Common.RelativePosition.LeftOf.toString());
        options.add(Common.RelativePosition.RightOf.toString());
        
        iconPosition = new ComboProperty("IconPosition", "Icon Position", 
                options, Common.RelativePosition.LeftOf.toString());
        iconPosition.setHelpText("Sets the position of the list icons relative to the text.");
        category.addProperty(iconPosition);
        
        iconMargin = new IntegerProperty("IconMargin", "Icon Margin", 10);
        iconMargin.setHelpText("Sets the space between the icon and the text.");
        category.addProperty(iconMargin);
        
        // Marked non-persistent and locked, and given the button that opens the configuration
        // dialog.
        configure = new TextProperty("Configure", "List Configuration Dialog", "");
        configure.setHelpText("Press button to launch List Configuration Dialog.");
        configure.setPersistent(false);
        configure.setLocked(true);
        
        configure.setButtonAction(new PropertyModel.ButtonAction() {
            public void handleButtonAction() {
                // The dialog receives the widget's own items list object, so any change it makes
                // to that list is what Paint and writeObjectData later see.
                ListConfigureDialog lcd = new ListConfigureDialog(items);
                lcd.setVisible(true);
            }
        });
        
        category.addProperty(configure);
                
        CategoryNode events = getPropertyModel().addCategory("Events", "Events");
        selectionChangedEventProperty = new EventProperty(selectionChangedEvent);
        events.addProperty(selectionChangedEventProperty);
        
    }    
        
    /**
     * Reads the older project format. Alignment values other than Left and Center, including an
     * unknown or missing one, map to Right.
     */
    public void readLegacyObjectData(DataNode objectNode) {
        String halign = objectNode.getChildValue("Alignment");
        if("Left".equals(halign)) {
            hAlignment.setValue(Common.HAlignment.Left.toString());
        } else if("Center".equals(halign)) {
            hAlignment.setValue(Common.HAlignment.Center.toString());
        } else {
            hAlignment.setValue(Common.HAlignment.Right.toString());
        }
        
        DataNode itemsNode = objectNode.getFirstChildByName("Items");
        
        // Temporary holder for legacy entries; id is the position the entry takes in the rebuilt
        // list.
        class ListBoxItem {
            int id;
            String image;
            String text;
        };
        
        List<ListBoxItem> boxItems = new ArrayList<ListBoxItem>();
        
        if(itemsNode != null) {
            List<DataNode> itemNodes = itemsNode.getChildrenByName("Item");
            for(DataNode itemNode : itemNodes) {
                ListBoxItem item = new ListBoxItem();
                // Integer.valueOf throws NumberFormatException if the id attribute is missing or
                // not a number.
                item.id = Integer.valueOf(itemNode.getAttribute("id"));
                DataNode image = itemNode.getFirstChildByName("Image");
                if(image != null) {
                    item.image = image.getValue();
                }
                DataNode text = itemNode.getFirstChildByName("Text");
                if(text != null) {
                    item.text = text.getValue();
                }
                // Inserts at index id, so each id must be at most the count read so far, or
                // ArrayList.add throws IndexOutOfBoundsException. Example: ids 0, 1, 0 produce the
                // order third, first, second.
                boxItems.add(item.id, item);
            }
        }
        
        // Existing items, including the constructor's default one, are dropped; with no Items node
        // the list ends up empty.
        items.clear();
        for(ListBoxItem item : boxItems) {
            ListItem listItem = new ListItem();
            if(item.image != null) {
                listItem.icon = item.image;
            }
            if(item.text != null) {
                // The stored text is whatever findOrCreateString returns for the legacy text and
                // this widget's scheme, not the legacy text itself.
                listItem.text = LegacyDataLoader.findOrCreateString(item.text, scheme.getScheme());
            }
            items.add(listItem);
        }
        
        // Read events
        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        if(eventsNode != null) {
            List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
            for(DataNode eventNode : eventNodes) {
                boolean enabled = eventNode.getBooleanAttribute("enabled");
                // Only the touchscreen event is carried over, onto the selection-changed event;
                // names not listed here fall through the switch and are ignored.
                switch(eventNode.getAttribute("name")) {
                    case "GFX_GOL_LISTBOX_ACTION_TOUCHSCREEN":
                        selectionChangedEvent.setEnabled(enabled);
                        selectionChangedEventProperty.update();
                        // continue moves on to the next event node; without child nodes there are
                        // no actions to convert.
                        if(eventNode.getChildCount() == 0) { continue; }
                        DataNode actionsNode = eventNode.getFirstChildByName("Actions");
                        List<DataNode> actionNodes = actionsNode.getChildrenByName("Action");
                        // Actions are converted only when the count attribute is positive, and
                        // they are tied to this widget's current name.
                        if(actionsNode.getIntegerAttribute("count") > 0) {
                            selectionChangedEvent.addActions(LegacyDataLoader.convertLegacyActions(actionNodes, (String)name.getValue()));
                        }
                        break;
                    case "GFX_GOL_LISTBOX_ACTION_MOVE":
                        // A disabled event with no children is dropped silently; any other use of
                        // it logs a warning and is not converted.
                        if(!enabled && eventNode.getChildCount() == 0) { continue; }
                        Log.write("ListWidget", Log.Severity.Warning, "Legacy listbox event \"Moved\" is no longer supported.");
                        break;
                    case "GFX_GOL_LISTBOX_ACTION_SELECTED":
                        if(!enabled && eventNode.getChildCount() == 0) { continue; }
                        Log.write("ListWidget", Log.Severity.Warning, "Legacy listbox event \"Selected\" is no longer supported.");
                        break;
                }
            }
        }
        
    }

    public void readObjectData(DataNode objectNode) {
        DataNode listNode = objectNode.getFirstChildByName("List");
        // Clears first, so a missing List node leaves the widget with no items, not with the
        // constructor's default one.
        items.clear();
        if(listNode != null) {
            List<DataNode> itemNodes = listNode.getChildrenByName("Item");
            for(DataNode entry : itemNodes) {
                ListItem item = new ListItem();
                // Attributes are copied as stored; Paint treats a null or empty value as no text
                // or no icon.
                item.text = entry.getAttribute("text");
                item.icon = entry.getAttribute("icon");
                items.add(item);
            }
        }
        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        if(eventsNode != null) {
            // Events are read only when the node is present, so a file without them keeps the
            // event's current settings.
            selectionChangedEvent.readData(eventsNode);
        }
    }
    
    public void writeObjectData(DataNode objectNode) {
        // Writes the layout readObjectData expects: a List node of Item children, in list order,
        // with text and icon attributes, followed by an Events node.
        DataNode listNode = new DataNode("List");
        objectNode.addChild(listNode);
        for(ListItem entry : items) {
            DataNode itemNode = new DataNode("Item");
            itemNode.setAttribute("text", entry.text);
            itemNode.setAttribute("icon", entry.icon);
            listNode.addChild(itemNode);
        }
        DataNode eventsNode = new DataNode("Events");
        objectNode.addChild(eventsNode);
        selectionChangedEvent.writeData(eventsNode);        
    }  
    
    public BufferedImage paintObject() {
        return Paint.paint(this);
    }

        
    /**
     * Returns a new empty list on each call, so the widget contributes no configuration flags.
     */
    public List<String> getConfigurationFlags() {
        List<String> flags = new ArrayList<String>();
        return flags;
    }
    
}
