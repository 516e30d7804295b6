/*
 * Models a list box widget in the screen designer: an ordered list of rows (image asset name,
 * text, user data), the index of the focused row, a horizontal text alignment and three widget
 * events (touched, moved, selected). Most public setters do not write fields directly. They push
 * the value into the matching entry of the property model, and that entry's valueChanged override
 * updates the field and repaints the parent. The property model holds one group of per-row entries
 * named "image_i", "text_i" and "userdata_i", so it must be rebuilt whenever the row count
 * changes. The same state is written to and read from XML, drawn into a Graphics2D using the
 * active scheme, and kept in step with the image assets through the AssetManager listener
 * callbacks.
 */
package com.microchip.mhgc.widget.listbox;

import com.microchip.mhc.log.Log;
import com.microchip.mhgc.Designer;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.FontAsset;
import com.microchip.mhgc.asset.ImageAsset;
import com.microchip.mhgc.event.ActionCustom;
import com.microchip.mhgc.event.EventEditorDialog;
import com.microchip.mhgc.event.WidgetEvent;
import com.microchip.mhgc.manager.DesignerManager;
import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.object.ObjectFactory;
import com.microchip.mhgc.property.BooleanProperty;
import com.microchip.mhgc.property.ComboProperty;
import com.microchip.mhgc.property.IntegerProperty;
import com.microchip.mhgc.property.Property;
import com.microchip.mhgc.property.PropertyModel;
import com.microchip.mhgc.property.StringProperty;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ListBoxWidget extends Widget implements AssetManager.AssetListener {
    /**
     * One row of the list. clone() uses Object.clone, which copies the two String references and
     * the int; because Java strings are immutable, a cloned row can be edited without affecting
     * the original.
     */
    private class ListItem implements Cloneable {
        String image;
        String text;
        int userData;

        public ListItem() {
            image = "";
            text = "";
            userData = 0;
        }
        @Override
        public Object clone() throws CloneNotSupportedException
        {
            return super.clone();
        }
    };

    private Designer.HAlignment _alignment;
    /**
     * Index into _items of the highlighted row. paintObject highlights only the row whose index
     * equals it, so a value outside 0..size-1 highlights nothing.
     */
    private int _focus;
    /**
     * Built in the field initializer, which runs before the constructor body, so the constructor
     * can set its description right away; the move and selected events are built in the
     * constructor itself.
     */
    WidgetEvent _touchEvent = new WidgetEvent(this,
        "GFX_GOL_LISTBOX_ACTION_TOUCHSCREEN",
        "Touched");
    WidgetEvent _moveEvent;
    WidgetEvent _selectedEvent;
    Property _touchEventProperty;
    Property _moveEventProperty;
    Property _selectedEventProperty;
    /**
     * Live list that backs the rows and the per-row property groups. setItemsList can replace it
     * as a whole.
     */
    private List<ListItem> _items;
    
    /**
     * The type string returned here also keys the event configuration parsed in the constructor,
     * and createObject names each new widget with the next free name.
     */
    public static class Factory extends ObjectFactory {
        @Override
        public String getType() {
            return "ListBoxWidget";
        }
        @Override
        public String getVariableName() {
            return "ListBox";
        }
        @Override
        public String getPrettyName() {
            return "List Box";
        }
        @Override
        public String getIcon() {
            return "listbox_icon.png";
        }
        @Override
        public String getHelpIndex() {
            return "IDH_HTML_GFXLIB_List_Box_Functions__Object_";
        }
        @Override
        public BaseObject createObject(Screen scr) {
            return new ListBoxWidget(scr, getNextAvailableName());
        }
    }

    /**
     * The fields must hold valid values before createPropertyModel runs, because it reads
     * _items.size() and _alignment.toString(). After that, size, alignment and focus are applied
     * through the new properties.
     */
    public ListBoxWidget(Screen scr, String name) {
        super(scr, name);
        _touchEvent.setDescription("This event is generated when the corresponding list box widget is touched.");
        _touchEvent.setHelpText("Enables list box touched event.");
        _moveEvent = new WidgetEvent(this, "GFX_GOL_LISTBOX_ACTION_MOVE", "Moved");
        _moveEvent.setDescription("This event is generated when the corresponding list box widget selection is changed.");
        _moveEvent.setHelpText("Enables list box moved event.");
        _selectedEvent = new WidgetEvent(this, "GFX_GOL_LISTBOX_ACTION_SELECTED", "Selected");
        _selectedEvent.setDescription("This event is generated when the corresponding list box widget selection is set to the currently focused item.");
        _selectedEvent.setHelpText("Enables list box selected event.");
        _items = new ArrayList<>();
        _alignment = Designer.HAlignment.Left;
        _focus=0;
        createPropertyModel();
        setSize(new Dimension(100, 100));
        // Replaces the Left value assigned above with Center, this time through the alignment
        // property, so the model and the field agree.
        setAlignment(Designer.HAlignment.Center);
        setFocusedItem(0);

        // Parse the event configuration for this widget type
        List<String> errors = new ArrayList<>();
        // With no event controller, parsing is skipped. Any parse errors are logged at Error
        // level, and construction still completes.
        if (DesignerManager.getEventController() != null)
            DesignerManager.getEventController().parse(new Factory().getType(), errors);
        for (String err : errors)
            Log.write(Log.Subsystem.Plugin, Log.Severity.Error, err);
        
        // Registers for asset changes. Only destroy() removes the registration, so a widget that
        // is discarded without destroy() stays registered.
        AssetManager.addAssetListener(this);
    }
    @Override
    public void destroy() {
        AssetManager.removeAssetListener(this);
        super.destroy();
    }
    

    @Override
    public ObjectFactory getFactory() {
        return new Factory();
    }
    
    /**
     * Builds the model from the current state: one group per row in _items and a focus range sized
     * to the list at that moment. It is final because the constructor calls it, and it runs again
     * after every row-count change and after XML loading. Each run also reassigns the three event
     * property fields.
     */
    @Override
    protected final void createPropertyModel() {
        super.createPropertyModel();
        PropertyModel.Category listBoxCategory = getPropertyModel().addCategory("List Box");

        // **************
        // Horizontal Alignment
        // **************
        List<String> alignments = new ArrayList<>();
        for (Designer.HAlignment value : Designer.HAlignment.values())
            alignments.add(value.toString());
        // The choices are the enum's toString() values, and valueChanged maps the selected string
        // back with valueOf. A value that is not a String is ignored.
        ComboProperty alignmentProp = new ComboProperty("alignment", "Alignment", alignments, _alignment.toString()) {
            @Override
            public void valueChanged(Object value) {
                if (!(value instanceof String))
                    return;
                String str = (String) value;
                _alignment = Designer.HAlignment.valueOf(str);
                ListBoxWidget.this.getParent().repaint();
            }
        };
        alignmentProp.setHelpText("Horizontal text alignment.");
        listBoxCategory.addProperty(alignmentProp);
        
        // **************
        // Item Count
        // **************
        IntegerProperty itemCount = new IntegerProperty("itemcount", "Item Count", _items.size()) {
            @Override
            public void valueChanged(Object value) {
                _rebuildItemList((Integer) value);
            }
        };
        // A count of zero or more is accepted, and the property's valueChanged passes it on to
        // _rebuildItemList.
        itemCount.setValidator(new IntegerProperty.IntegerValidator(0, Integer.MAX_VALUE));
        itemCount.setHelpText("The number of items in the list box.");
        listBoxCategory.addProperty(itemCount);

        // **************
        // Focused Item
        // **************
        IntegerProperty focus = new IntegerProperty("focuseditem", "Focused Item", _focus) {
            @Override
            public void valueChanged(Object value) {
                _focus = (Integer) value;
                ListBoxWidget.this.getParent().repaint();
            }
        };
        // The upper bound is fixed when the property is built. With 4 rows the range is 0..3; with
        // no rows it is 0..-1. The bound only follows later count changes because the model is
        // recreated each time.
        focus.setValidator(new IntegerProperty.IntegerValidator(0, _items.size()-1));
        focus.setHelpText("Selects the focused list item.");
        listBoxCategory.addProperty(focus).addDependency(itemCount, 0, false);

        // **************
        // Item Categories
        // **************
        for (int i = 0; i < _items.size(); i++) {
            PropertyModel.PropertyGroup itemGroup = listBoxCategory.addPropertyGroup("Item " + String.valueOf(i));

            // Image asset control
            List<String> images = AssetManager.getAssetNameListByType("image");
            // A fresh list is fetched for each row, and the empty entry at index 0 lets a row have
            // no image. toXML writes no Image element for such a row.
            images.add(0, "");  // allow empty image assets
            ComboProperty imageProp = new ComboProperty("image_" + String.valueOf(i), "Image", images, _items.get(i).image) {
                @Override
                public void valueChanged(Object value) {
                    if (!(value instanceof String))
                        return;
                    // The row index comes from the property's own user data, set to i below. The
                    // property must therefore belong to a row that still exists in _items.
                    _items.get((Integer) getUserData()).image = (String) value;
                    ListBoxWidget.this.getParent().repaint();
                }
            };
            imageProp.setUserData(i);
            imageProp.setHelpText("Image asset assigned to this list item.");
            itemGroup.addProperty(imageProp);

            // Text control
            StringProperty text = new StringProperty("text_" + String.valueOf(i), "Text", _items.get(i).text) {
                @Override
                public void valueChanged(Object value) {
                    _items.get((Integer) getUserData()).text = (String) value;
                    ListBoxWidget.this.getParent().repaint();
                }
            };
            text.setUserData(i);
            text.setHelpText("The text of this list item.");
            itemGroup.addProperty(text);

            // User Data
            IntegerProperty userData = new IntegerProperty("userdata_" + String.valueOf(i), "User Data", _items.get(i).userData) {
                @Override
                public void valueChanged(Object value) {
                    _items.get((Integer) getUserData()).userData = (Integer) value;
                    ListBoxWidget.this.getParent().repaint();
                }
            };
            // The range is 0..32767, the span of a non-negative short.
            userData.setValidator(new IntegerProperty.IntegerValidator(0, Short.MAX_VALUE));
            userData.setHelpText("Sets the user data value associated with this item (short int).");
            userData.setUserData(i);
            itemGroup.addProperty(userData);
        }

        // **************
        // Events
        // **************
        PropertyModel.Category events = getPropertyModel().addCategory("Events");

        // Touched
        _touchEventProperty = new BooleanProperty("touchevent", _touchEvent.getPrettyName(), _touchEvent.getEnabled()) {
            @Override
            public void valueChanged(Object value) {
                _touchEvent.setEnabled((Boolean) value);
            }
        };
        // The button opens the event editor on the current event object. The field is read when
        // the button is pressed, so after setEvents the button uses the replacement event.
        _touchEventProperty.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public void handleButtonAction() {
                EventEditorDialog eed = new EventEditorDialog(_touchEvent);
                eed.setVisible(true);
                // Copies the event's enabled flag, which may have changed in the editor, back into
                // the checkbox.
                _touchEventProperty.setValue(_touchEvent.getEnabled(), true);
            }
        });
        _touchEventProperty.setHelpText(_touchEvent.getHelpText());
        events.addProperty(_touchEventProperty);

        // Move
        _moveEventProperty = new BooleanProperty("moveevent", _moveEvent.getPrettyName(), _moveEvent.getEnabled()) {
            @Override
            public void valueChanged(Object value) {
                _moveEvent.setEnabled((Boolean) value);
            }
        };
        _moveEventProperty.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public void handleButtonAction() {
                EventEditorDialog eed = new EventEditorDialog(_moveEvent);
                eed.setVisible(true);
                _moveEventProperty.setValue(_moveEvent.getEnabled(), true);
            }
        });
        _moveEventProperty.setHelpText(_moveEvent.getHelpText());
        events.addProperty(_moveEventProperty);

        // Selected
        _selectedEventProperty = new BooleanProperty("selectedevent", _selectedEvent.getPrettyName(), _selectedEvent.getEnabled()) {
            @Override
            public void valueChanged(Object value) {
                _selectedEvent.setEnabled((Boolean) value);
            }
        };
        _selectedEventProperty.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public void handleButtonAction() {
                EventEditorDialog eed = new EventEditorDialog(_selectedEvent);
                eed.setVisible(true);
                _selectedEventProperty.setValue(_selectedEvent.getEnabled(), true);
            }
        });
        _selectedEventProperty.setHelpText(_selectedEvent.getHelpText());
        events.addProperty(_selectedEventProperty);
    }

    /**
     * Get the WidgetEvent object that describes the on-touch event of this widget.
     *
     * @return touch WidgetEvent
     */
    public WidgetEvent getTouchEvent() {
        return _touchEvent;
    }

    public String getTouchEventCode() {
        return _touchEvent.generateCode();
    }

    public boolean getUseTouchEvent() {
        return _touchEvent.getEnabled();
    }

    /**
     * Sets the flag on the event and mirrors it into the checkbox property. The three setUse*
     * methods follow the same pattern.
     */
    public void setUseTouchEvent(boolean enabled) {
        _touchEvent.setEnabled(enabled);
        _touchEventProperty.setValue(enabled, true);
    }

    /**
     * Get the WidgetEvent object that describes the on-move event of this widget.
     *
     * @return move WidgetEvent
     */
    public WidgetEvent getMoveEvent() {
        return _moveEvent;
    }

    public String getMoveEventCode() {
        return _moveEvent.generateCode();
    }

    public boolean getUseMoveEvent() {
        return _moveEvent.getEnabled();
    }

    public void setUseMoveEvent(boolean enabled) {
        _moveEvent.setEnabled(enabled);
        _moveEventProperty.setValue(enabled, true);
    }

    /**
     * Get the WidgetEvent object that describes the on-selected event of this widget.
     *
     * @return selected WidgetEvent
     */
    public WidgetEvent getSelectedEvent() {
        return _selectedEvent;
    }

    public String getSelectedEventCode() {
        return _selectedEvent.generateCode();
    }

    public boolean getUseSelectedEvent() {
        return _selectedEvent.getEnabled();
    }

    public void setUseSelectedEvent(boolean enabled) {
        _selectedEvent.setEnabled(enabled);
        _selectedEventProperty.setValue(enabled, true);
    }

    public Designer.HAlignment getAlignment() {
        return _alignment;
    }

    /**
     * Writes through the property, so _alignment only changes if the property's valueChanged runs.
     */
    public void setAlignment(Designer.HAlignment alignment) {
        ComboProperty alignProp = ((ComboProperty) getPropertyModel().getProperty("alignment"));
        alignProp.setValue(alignment.toString(), true);
    }

    public int getFocusedItem() {
        return _focus;
    }

    /**
     * Like setAlignment, this goes through the property, whose validator bounds reflect the row
     * count when the model was last built.
     */
    public void setFocusedItem(int i) {
        IntegerProperty focusProp = ((IntegerProperty) getPropertyModel().getProperty("focuseditem"));
        focusProp.setValue(i, true);
    }
    
    public int getItemCount() {
        return _items.size();
    }

    /**
     * Returns the internal list itself, so callers that change it bypass the property model.
     */
    public List<ListItem> getItemsList()
    {
        return _items;
    }
    /**
     * Swaps in the given list and ignores null. The property groups are not rebuilt here, so a
     * call to setItemCount or recreatePropertyModel must follow, as copyTo does.
     */
    public void setItemsList(List<ListItem> itemsList)
    {
        if(itemsList != null){
            _items = itemsList;
        }
    }
    
    /**
     * Goes through the count property, whose valueChanged resizes _items and recreates the model
     * when the count differs.
     */
    public void setItemCount(int count) {
        IntegerProperty itemCount = ((IntegerProperty) getPropertyModel().getProperty("itemcount"));
        itemCount.setValue(count, true);
    }
    
    /**
     * An index at or beyond the row count returns null. Only the upper bound is checked, so the
     * index must not be negative.
     */
    public String getItemImage(int idx) {
        if (idx >= _items.size())
            return null;
        return _items.get(idx).image;
    }

    /**
     * Writes through the row's "image_"+idx property. That property exists only if the model was
     * built after the row was added.
     */
    public void setItemImage(int idx, String image) {
        if (idx >= _items.size())
            return;
        ComboProperty imageProp = (ComboProperty) getPropertyModel().getProperty("image_" + idx);
        imageProp.setValue(image, true);
    }
    
    public String getItemText(int idx) {
        if (idx >= _items.size())
            return null;
        return _items.get(idx).text;
    }

    public void setItemText(int idx, String text) {
        if (idx >= _items.size())
            return;
        StringProperty textProp = (StringProperty) getPropertyModel().getProperty("text_" + idx);
        textProp.setValue(text, true);
    }

    /**
     * Stores the result of clone() on each passed event and sets the checkboxes from the passed
     * events' flags. Labels and help text on the existing properties come from the previous events
     * until the model is rebuilt.
     */
    public void setEvents(WidgetEvent moveEvent, WidgetEvent selectEvent, WidgetEvent touchEvent) {
        _moveEvent = (WidgetEvent)moveEvent.clone();
        _selectedEvent = (WidgetEvent)selectEvent.clone();
        _touchEvent = (WidgetEvent)touchEvent.clone();
        _moveEventProperty.setValue(moveEvent.getEnabled(), false);
        _selectedEventProperty.setValue(selectEvent.getEnabled(), false);
        _touchEventProperty.setValue(touchEvent.getEnabled(), false);
    }
    
    /**
     * An out-of-range index returns 0, which is also a new row's default, so the two cases cannot
     * be told apart.
     */
    public int getItemUserData(int idx) {
        if (idx >= _items.size())
            return 0;
        return _items.get(idx).userData;
    }

    public void setItemUserData(int idx, int data) {
        if (idx >= _items.size())
            return;
        IntegerProperty userData = (IntegerProperty) getPropertyModel().getProperty("userdata_" + idx);
        userData.setValue(data, true);
    }

    /**
     * The copy is made by the factory on the same parent, so it gets its own next available name,
     * and then receives this widget's state.
     */
    @Override
    public BaseObject clone() {
        ListBoxWidget copy = (ListBoxWidget) new Factory().createObject(getParent());
        copyTo(copy);
        return copy;
    }

    /**
     * The order matters. The item list is replaced first, and then the count is set. Because the
     * copy starts empty, setItemCount rebuilds the model so that it holds the new items. The final
     * recreate covers the case where the count is zero. The focus is set last, once the rebuilt
     * model's focus range covers the copied items.
     */
    public void copyTo(ListBoxWidget box) {
        super.copyTo(box);
        box.setSize(getSize());
        box.setAlignment(_alignment);
        box.setEvents(_moveEvent, _selectedEvent, _touchEvent);
        box.setItemsList(copyItems());
        // Example with 3 rows: setItemsList has already given the box 3 rows, so when the count
        // property changes from 0 to 3, _rebuildItemList(3) finds a delta of zero and returns. The
        // recreatePropertyModel call on the next line is what builds groups Item 0..Item 2.
        box.setItemCount(_items.size());
        box.recreatePropertyModel();
        box.setFocusedItem(_focus);
    }
    
    /**
     * Keeps the source order. ListItem implements Cloneable, so Object.clone does not throw here.
     * A row that failed to clone would only be logged and left out.
     */
    private List<ListItem> copyItems() {
        List<ListItem> list = new ArrayList<>(_items.size());
        for (Iterator<ListItem> itr = _items.iterator(); itr.hasNext();) {
            ListItem lItem = itr.next();
            try
            {
                list.add((ListItem)lItem.clone());
            }
            catch ( CloneNotSupportedException cnse )
            {
                Log.write("Composer", Log.Severity.Info, cnse.getMessage() + " got CloneNotSupportedException ", Log.Level.DEBUG );
            }
        }
        return list;
    }

    /**
     * The output is the widget element with the base attributes, then <Alignment> with the enum
     * name, then <Items focus count> only when there are rows, then <Events> with the touch, move
     * and selected events in that order.
     */
    @Override
    public void toXML(Element el) {
        Element widget = createWidgetElement(el);
        el.appendChild(widget);
        super.getXML(widget);

        // <Alignment>
        Element align = widget.getOwnerDocument().createElement("Alignment");
        align.setTextContent(_alignment.name());
        widget.appendChild(align);

        // <Items>
        if(!_items.isEmpty()){
            // Example: two rows with focus 1 give <Items focus="1" count="2"> with children <Item
            // id="0"> and <Item id="1">. An empty list writes no Items element at all.
            Element items = widget.getOwnerDocument().createElement("Items");
            widget.appendChild(items);
            items.setAttribute("focus", String.valueOf(_focus));
            items.setAttribute("count", String.valueOf(_items.size()));
            for(int i=0;i<_items.size();i++){
                Element itemEl = items.getOwnerDocument().createElement("Item");
                itemEl.setAttribute("id", String.valueOf(i));
                items.appendChild(itemEl);

                // <Image> - optional
                if(_items.get(i).image != null && !_items.get(i).image.isEmpty()){
                    // Image is written only for a non-empty name, while Text and UserData are
                    // always written.
                    Element imageEl = items.getOwnerDocument().createElement("Image");
                    imageEl.setTextContent(_items.get(i)!= null? _items.get(i).image: "");
                    itemEl.appendChild(imageEl);
                }

                // <Text>
                Element textEl = items.getOwnerDocument().createElement("Text");
                textEl.setTextContent(_items.get(i).text);
                itemEl.appendChild(textEl);

                // <UserData>
                Element userDataEl = items.getOwnerDocument().createElement("UserData");
                userDataEl.setTextContent(String.valueOf(_items.get(i).userData));
                itemEl.appendChild(userDataEl);
            }
        }

        // <Events>
        Element events = widget.getOwnerDocument().createElement("Events");
        widget.appendChild(events);

        // fromXML matches these events back by both name and pretty name, so their order here does
        // not matter when reading.
        _touchEvent.toXml(events);
        _moveEvent.toXml(events);
        _selectedEvent.toXml(events);
    }

    /**
     * Reads only the direct children of the element. Alignment goes through its property. Rows,
     * focus and events are written straight into fields, and the property model is rebuilt once at
     * the end so it matches the loaded rows.
     */
    @Override
    public void fromXML(Element el) {
        super.fromXML(el);

        NodeList nodes = el.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeName().equals("Alignment"))
                setAlignment(Designer.HAlignment.valueOf(node.getTextContent()));
            else if (node.getNodeName().equals("Items")) {
                Element itemsEl = (Element) node;
                // A missing count or focus attribute yields the DOM's empty string, and parseInt
                // then throws NumberFormatException.
                int count = Integer.parseInt(itemsEl.getAttribute("count"));
                // Set on the field directly. The rebuilt model picks it up as the focus property's
                // start value.
                _focus = Integer.parseInt(itemsEl.getAttribute("focus"));
                _items.clear();
                for(int j=0;j<count;j++)
                    _items.add(new ListItem());

                // getElementsByTagName searches all descendants, not just direct children, and
                // collects every Item under Items.
                NodeList itemList = itemsEl.getElementsByTagName("Item");
                for (int j = 0; j < itemList.getLength(); j++) {
                    Node itemNode = itemList.item(j);
                    if (itemNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element itemEl = (Element) itemNode;
                        // Each id must lie within 0..count-1 of the rows created above. Otherwise
                        // _items.get throws. An id that repeats overwrites the earlier values for
                        // that row.
                        int id = Integer.valueOf(itemEl.getAttribute("id"));
                        NodeList childNodes = itemEl.getChildNodes();
                        for(int k=0;k<childNodes.getLength();k++){
                            Node child = childNodes.item(k);
                            if(child.getNodeName().equals("Image"))
                                _items.get(id).image = child.getTextContent();
                            else if(child.getNodeName().equals("Text"))
                                _items.get(id).text = child.getTextContent();
                            else if(child.getNodeName().equals("UserData"))
                                try{
                                    // UserData text that does not parse as an int is ignored, and
                                    // the row keeps its default of 0.
                                    _items.get(id).userData = Integer.parseInt(child.getTextContent());
                                }catch(Exception ex){}
                        }
                    }
                }
            } else if (node.getNodeName().equals("Events")
                    && node.getNodeType() == Node.ELEMENT_NODE) {
                // This branch handles the Events container that toXML writes.
                List<Element> events = Utils.findElementsByName(node, "Event");
                for (Element event : events) {
                    // An event missing either attribute cannot be matched, so it is skipped.
                    if (!(event.hasAttribute("name") && event.hasAttribute("pretty_name")))
                        continue;
                    String name = event.getAttribute("name");
                    String prettyName = event.getAttribute("pretty_name");
                    // The three cases are checked in order, and only the first event with a
                    // matching name and pretty name is updated. An unmatched entry is dropped.
                    if (_touchEvent.getName().equals(name) && _touchEvent.getPrettyName().equals(prettyName)) {
                        _touchEvent.fromXml(event);
                        _touchEventProperty.setValue(_touchEvent.getEnabled(), false);
                    } else if (_moveEvent.getName().equals(name) && _moveEvent.getPrettyName().equals(prettyName)) {
                        _moveEvent.fromXml(event);
                        _moveEventProperty.setValue(_moveEvent.getEnabled(), false);
                    } else if (_selectedEvent.getName().equals(name) && _selectedEvent.getPrettyName().equals(prettyName)) {
                        _selectedEvent.fromXml(event);
                        _selectedEventProperty.setValue(_selectedEvent.getEnabled(), false);
                    }
                }
            } else if (node.getNodeName().equals("Event")
                    && node.getNodeType() == Node.ELEMENT_NODE) {
                // A lone Event child names the event only by its constant. Its text body is
                // treated as code.
                Element event = (Element) node;
                if (event.hasAttribute("name")) {
                    String name = event.getAttribute("name");
                    if (name.equals("GFX_GOL_LISTBOX_ACTION_TOUCHSCREEN")) {
                        _touchEvent.setEnabled(true);
                        // Enables the event and appends the trimmed element text as a custom
                        // action. Each such element adds one more action.
                        _touchEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
                        _touchEventProperty.setValue(_touchEvent.getEnabled(), false);
                    } else if (name.equals("GFX_GOL_LISTBOX_ACTION_MOVE")) {
                        _moveEvent.setEnabled(true);
                        _moveEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
                        _moveEventProperty.setValue(_moveEvent.getEnabled(), false);
                    } else if (name.equals("GFX_GOL_LISTBOX_ACTION_SELECTED")) {
                        _selectedEvent.setEnabled(true);
                        _selectedEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
                        _selectedEventProperty.setValue(_selectedEvent.getEnabled(), false);
                    }
                }
            }
        }

        // createPropertyModel is used here instead of recreatePropertyModel, so the properties
        // window is not handed the new model by this call.
        createPropertyModel();
        getParent().repaint();
    }

    /**
     * Fills the body with the primary color, or the disabled color when the widget is off. Dark
     * top and left edges with light right and bottom edges give a sunken frame.
     */
    private void _drawPanel(Graphics2D g, Scheme scheme, Rectangle rect) {
        g.setColor(this.getEnabled() ? scheme.getColorPrimary() : scheme.getColorDisabled());
        g.fillRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
        Utils.drawTopEmbossFrame(g, rect, scheme.getEmbossSize(), scheme.getColorEmbossDark());
        Utils.drawLeftEmbossFrame(g, rect, scheme.getEmbossSize(), scheme.getColorEmbossDark());
        Utils.drawRightEmbossFrame(g, rect, scheme.getEmbossSize(), scheme.getColorEmbossLight());
        Utils.drawBottomEmbossFrame(g, rect, scheme.getEmbossSize(), scheme.getColorEmbossLight());
    }

    /**
     * When drawText is false, both bimg and textRect stay null, so only the selection fill is
     * drawn. When the image asset lookup finds nothing, the text uses the full row.
     */
    private void _drawItem(Graphics2D g, Rectangle r, ListItem item, boolean drawText, Dimension textSize, Scheme scheme, boolean selected) {  
        BufferedImage bimg = null;
        Rectangle textRect = null;
        if (drawText) {
            ImageAsset image = (ImageAsset) AssetManager.getAssetByName(item.image);
            if (image != null) {
                bimg = ((ImageAsset) image).image;
                // Text starts after the image. Example: r.x=10 with a 16-pixel image puts the text
                // origin at x=26.
                textRect = new Rectangle(r.x + bimg.getWidth(), r.y, r.width, r.height);
            } else
                textRect = r.getBounds();
        }
        if (selected) {
            g.setColor(this.getEnabled() ? scheme.getColorSecondary() : scheme.getColorDisabled());
            g.fillRect(r.x, r.y, r.width, r.height);
        }

        // The image sits at the left edge of the row, centred vertically: a 12-pixel image in a
        // 16-pixel row starting at y=40 is drawn at y=42.
        if (bimg != null)
            g.drawImage(bimg, r.x, r.y + r.height/2 - bimg.getHeight()/2, null);
        if (textRect != null) {
            if (selected)
                g.setColor(this.getEnabled() ? scheme.getColorTextSecondary() : scheme.getColorTextDisabled());
            else
                g.setColor(this.getEnabled() ? scheme.getColorTextPrimary() : scheme.getColorTextDisabled());
            // The baseline sits one pixel above the row's bottom. Center example: textRect.x=26,
            // width 80, text width 30 gives x = 26 + 40 - 15 = 51.
            if (_alignment == Designer.HAlignment.Left)
                g.drawString(item.text, textRect.x + 2, textRect.y + r.height -1);
            else if (_alignment == Designer.HAlignment.Center)
                g.drawString(item.text, textRect.x + textRect.width/2 - textSize.width/2, textRect.y + r.height -1);
            else
                g.drawString(item.text, textRect.x + textRect.width - textSize.width -1, textRect.y + r.height -1);
        }
    }

    /**
     * Rows are stacked top to bottom inside the emboss border, each as tall as its text. The first
     * row that overflows the bottom is trimmed and drawn without text or image, and so is every
     * row after it.
     */
    @Override
    public void paintObject(Screen screen, Graphics2D g) {
        Scheme scheme = SchemeManager.getScheme(_scheme);

        // Without a resolved scheme, nothing is drawn, not even the panel.
        if (scheme == null)
            return;

        Rectangle rect = this.getBoundingBox();

        if (this.getObjectSpace() == BaseObject.Space.Screen)
            rect.setLocation(screen.toComponentCoords(rect.getLocation()));

        g.setStroke(new BasicStroke(1));

        if (this.getVisible()) {
            _drawPanel(g, scheme, rect);

            // The first row starts inside the emboss on all sides. Its height is a placeholder
            // that the loop replaces with each row's text height.
            Rectangle r = new Rectangle(rect.x + scheme.getEmbossSize(), rect.y + scheme.getEmbossSize(), rect.width - (scheme.getEmbossSize() * 2), 1);

            FontAsset fontAsset = (FontAsset) AssetManager.getAssetByName(scheme.getFont());
            Font font = null;
            if (fontAsset != null)
                font = fontAsset.font;
            // Without a font asset, only the panel is drawn and the rows are skipped.
            if (font != null){
                boolean drawText = true;
                for (int i = 0; i < _items.size(); i++) {
                    ListItem item = _items.get(i);
                    Dimension sz = Utils.getStringBounds(item.text, font);
                    r.height = sz.height;
                    // Example: box at y=0, height 100, emboss 2, rows 15 high. The rows start at
                    // 2, 17, ..., 77. The next row at 92 would end at 106 past the inner bottom of
                    // 97, so its height becomes 100 - 2 - 92 - 1 = 5. drawText is never reset, so
                    // it stays false for every later row.
                    if (r.y + r.height - 1 > (rect.y + rect.height - 1 - scheme.getEmbossSize())) {
                        r.height = (rect.y + rect.height) - (scheme.getEmbossSize()) - r.y - 1;
                        drawText = false;
                    }
                    g.setFont(font);
                    
                    Shape clip = g.getClip();
                    // Each row is clipped using its rectangle and the screen's visible area, and
                    // the earlier clip is restored after the row is drawn.
                    Rectangle clipRect = Utils.clipRect(r, screen.getVisibleRect());
                    g.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
                    _drawItem(g, r, item, drawText, sz, scheme, i == _focus);
                    g.setClip(clip);

                    // The row advances by the untrimmed text height, not by the possibly trimmed
                    // r.height.
                    r.y += sz.height;
                }
            }
        }
        else {
            // A hidden widget is shown as a block of the background color blended with the alpha
            // override.
            g.setColor(Utils.blendColor(scheme.getColorBackground(), getAlphaOverride()));
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
        }
    }

    /**
     * Requires an "image_i" property for every current row, so the model must match _items.size().
     */
    private void updateImageLists() {
        List<String> list = AssetManager.getAssetNameListByType("image");
        list.add(0, "");  // allow empty image assets
        for (int i = 0; i < _items.size(); i++) {
            ComboProperty imgProp = (ComboProperty) getPropertyModel().getProperty("image_" + i);
            imgProp.setListValues(list);
        }
    }

    /**
     * Ignores asset types other than image. The image choices are refreshed first, and then the
     * current values are checked against them.
     */
    @Override
    public void assetListChanged(AssetManager.ChangeEvent evt) {
        if (!evt.type.equals("image"))
            return;

        updateImageLists();
        switch (evt.reason) {
            // Example: renaming "logo" to "logo2" moves every row that shows "logo" over to
            // "logo2".
            case Rename:
                for (int i = 0; i < _items.size(); i++) {
                    ComboProperty imgProp = (ComboProperty) getPropertyModel().getProperty("image_" + i);
                    String value = (String) imgProp.getValue();
                    if (evt.name.equals(value))
                        imgProp.setValue(evt.newName, true);
                }
                break;
            // For any other change reason, a row whose image name is no longer in the current
            // image list is set back to the empty choice.
            default:
                    List<String> list = AssetManager.getAssetNameListByType("image");
                    for (int i = 0; i < _items.size(); i++) {
                        ComboProperty imgProp = (ComboProperty) getPropertyModel().getProperty("image_" + i);
                        String value = (String) imgProp.getValue();
                        if (!list.contains(value))
                            imgProp.setValue("", true);
                    }
                break;
        }
    }

    /**
     * Reads the property values rather than _items and returns one entry per row that names an
     * image. Rows with no image are omitted.
     */
    @Override
    public List<AssetManager.AssetInterestItem> getAssetInterests() {
        List<AssetManager.AssetInterestItem> interests = new ArrayList<>();
        for (int i = 0; i < _items.size(); i++) {
            ComboProperty imgProp = (ComboProperty) getPropertyModel().getProperty("image_" + i);
            String image = (String) imgProp.getValue();
            if (image != null && !image.isEmpty()) {
                AssetManager.AssetInterestItem item = new AssetManager.AssetInterestItem();
                item.type = "image";
                item.name = image;
                // The property name is stored so that setAsset can find the same row's property
                // again.
                item.customData = "image_" + i;
                interests.add(item);
            }
        }
        return interests;
    }

    /**
     * Does nothing for non-image items, or when the stored property name no longer resolves, for
     * example because the row was removed.
     */
    @Override
    public void setAsset(AssetManager.AssetInterestItem item, String newAssetName) {
        if (!item.type.equals("image"))
            return;
        ComboProperty imgProp = (ComboProperty) getPropertyModel().getProperty((String) item.customData);
        if (imgProp == null)
            return;
        imgProp.setValue(newAssetName, true);
    }

    /**
     * Existing rows keep their content. Shrinking drops rows from the end (5 to 3 removes indexes
     * 4 and 3) and growing appends blank rows. _focus is not adjusted.
     */
    private void _rebuildItemList(int count) {
        int delta = count - _items.size();
        if (delta < 0) {
            while (_items.size() > count)
                _items.remove(_items.size() -1);
        }
        else if (delta > 0) {
            while (_items.size() < count)
                _items.add(new ListItem());
        }
        else {
            // An unchanged count returns without touching the property model.
            return;
        }
        recreatePropertyModel();
    }

    /**
     * Needs a properties window from DesignerManager and a parent, because the rebuilt model is
     * installed in that window and the parent is repainted.
     */
    private void recreatePropertyModel() {
        createPropertyModel();
        DesignerManager.getPropertiesWindow().setModel(getPropertyModel());
        getParent().repaint();
    }

    /**
     * "widget_listbox" is always returned. "event_action" is added when at least one of the three
     * events has an enabled action.
     */
    @Override
    public List<String> getConfigurationFlags() {
        List<String> flags = new ArrayList<>();
        flags.add("widget_listbox");
        if (_moveEvent.hasEnabledAction()
                    || _selectedEvent.hasEnabledAction()
                    || _touchEvent.hasEnabledAction())
            flags.add("event_action");
        return flags;
    }

}
