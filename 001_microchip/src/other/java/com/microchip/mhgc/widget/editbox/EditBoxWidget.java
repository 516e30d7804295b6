/*
 * Defines an edit-box widget for a graphics designer: it holds the box's text, a character limit
 * and the text alignment, and draws a preview of the box on a screen. Each value lives in a field
 * and is also mirrored in a property-model entry, so edits from the property sheet and calls to
 * the setters stay in step. Three widget events (add character, delete character, touched) are
 * each paired with a checkbox property. The widget saves to and loads from XML, including an older
 * single-Event layout, and reports configuration flags for code generation.
 */
package com.microchip.mhgc.widget.editbox;

import com.microchip.mhc.log.Log;
import com.microchip.mhgc.Designer;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.FontAsset;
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
import com.microchip.mhgc.property.PropertyValidator;
import com.microchip.mhgc.property.StringProperty;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Widget with a text field, two alignments, a character limit and three events. The setters expect
 * the property model to exist, so the constructor builds it before setting any value.
 */
public class EditBoxWidget extends Widget  
{
    private String _text;
    private Designer.HAlignment _hTextAlignment;
    private Designer.VAlignment _vTextAlignment;
    /**
     * Maximum character count. Stored text is not cut when this value changes; paintObject only
     * clips what it displays.
     */
    private int _noOfChar;
            
    /**
     * These event fields are read through the outer instance by the property callbacks below, so
     * replacing them (as setEvents does) also redirects those callbacks.
     */
    WidgetEvent _addCharEvent, _delCharEvent, _touchScreenEvent;
    /**
     * Checkbox properties that show each event's enabled flag; they are assigned in
     * createPropertyModel and written back whenever the event changes.
     */
    Property _addCharEventProperty, _delCharEventProperty, _touchScreenEventProperty;
    
    /**
     * Supplies the type name, display strings, icon and help key for edit boxes; the constructor
     * also uses getType() to choose which event definitions to parse.
     */
    public static class Factory extends ObjectFactory
    {
        @Override
        public String getType() {return "EditBoxWidget";}
        @Override
        public String getVariableName() {return "EditBox";}
        @Override
        public String getPrettyName() {return "Edit Box";}
        @Override
        public String getIcon() {return "textbox_icon.png";}
        @Override
        public String getHelpIndex() {return "IDH_HTML_GFXLIB_Edit_Box_Functions__Object_";}
        /**
         * New widgets get the next free name from the factory, so each new box starts from the
         * constructor defaults below.
         */
        @Override
        public BaseObject createObject(Screen scr) {return new EditBoxWidget(scr, getNextAvailableName());}
    }
    
    /**
     * Builds the three events, then the property model, then applies the defaults (100x25, "Edit
     * Box", 15 characters, centred both ways).
     */
    public EditBoxWidget(Screen scr, String name)
    {
        super(scr, name);
        
        // The events must exist before createPropertyModel runs, because that method reads their
        // pretty names and enabled flags to build the checkboxes.
        _addCharEvent = new WidgetEvent(this, "GFX_GOL_EDITBOX_ACTION_ADD_CHAR", "Add Character");
        _addCharEvent.setDescription("This event is generated when the corresponding edit box widget adds a character.");
        _addCharEvent.setHelpText("Enables edit box add character event.");
            
        _delCharEvent = new WidgetEvent(this, "GFX_GOL_EDITBOX_ACTION_DEL_CHAR", "Delete Character");
        _delCharEvent.setDescription("This event is generated when the corresponding edit box widget deletes a character.");
        _delCharEvent.setHelpText("Enables edit box remove character event.");
        
        _touchScreenEvent = new WidgetEvent(this, "GFX_GOL_EDITBOX_ACTION_TOUCHSCREEN", "Touched");
        _touchScreenEvent.setDescription("This event is generated when the corresponding edit box widget is touched.");
        _touchScreenEvent.setHelpText("Enables edit box touch event.");
            
        // Must come before the setters below: each setter looks up its property by key ("text",
        // "maxchars", "halignment", "valignment") and casts it.
        createPropertyModel();
        setSize(new Dimension(100,25));
        setText("Edit Box");
        setNoOfChars(15);
        setTextHAlignment(Designer.HAlignment.Center.name());
        setTextVAlignemt(Designer.VAlignment.Center.name());
        
        // Parse the event definitions for this widget type
        List<String> errors = new ArrayList<>();
        // When no event controller is registered, parsing is skipped and the errors list stays
        // empty, so nothing is logged.
        if (DesignerManager.getEventController() != null)
        {
            String objectTypeName = new Factory().getType();
            DesignerManager.getEventController().parse(objectTypeName, errors);
        }
        
        // Any parse problems are logged at Error severity rather than thrown, so the widget is
        // still created.
        for (String err : errors)
        {
            Log.write(Log.Subsystem.Plugin, Log.Severity.Error, err);
        }
    }

    /**
     * Adds an "EditBox" category (text, alignment group, character limit) and an "Events" category
     * with one checkbox per event. The property keys used here are the ones the setters look up.
     */
    @Override
    protected final void createPropertyModel()
    {
        super.createPropertyModel();

        PropertyModel.Category category = getPropertyModel().addCategory("EditBox");
        
        StringProperty text = new StringProperty("text", "Text", getText()) 
        {
            // The sheet value is cut to the current limit before it is stored. For example, with a
            // limit of 15, "Hello, wonderful world" (22 characters) becomes "Hello, wonderfu".
            @Override public void valueChanged(Object value)
            {
                String str = (String)value;
                int count = getNoOfChars();
                
                if ( count < str.length())
                    setText(str.substring(0, count));
                else
                    setText(str);
                updateParent();
            }
        };
        text.setHelpText("The text of this Edit box.");
        category.addProperty(text);
        
        PropertyModel.PropertyGroup alignmentGroup = category.addPropertyGroup("Alignment");
        // The combo lists come from the Designer alignment enums, and the values are enum constant
        // names, which setTextHAlignment turns back into constants.
        ComboProperty hAlignment = new ComboProperty("halignment", "Horizontal", getHAlignmentList(), getTextHAlignment())
        {
            @Override public void valueChanged(Object value)
            {
                setTextHAlignment((String)value);
                updateParent();
            }
        };
        hAlignment.setHelpText("Set horizontal text alignment.");
        alignmentGroup.addProperty(hAlignment);
        
        ComboProperty vAlignment = new ComboProperty("valignment", "Vertical", getVAlignmentList(), getTextVAlignment()) 
        {
            @Override public void valueChanged(Object value)
            {
                setTextVAlignemt((String)value);
                updateParent();
            }
        };
        
        vAlignment.setHelpText("Set vertical text alignment.");
        alignmentGroup.addProperty(vAlignment);
        
        // Changes to the limit are not applied to text that is already stored; only paintObject
        // clips it.
        IntegerProperty noOfChar = new IntegerProperty("maxchars", "Max Character Count", getNoOfChars()) 
        {
            @Override public void valueChanged(Object value)
            {
                Integer val = (Integer)value;
                setNoOfChars(val);            
                updateParent();
            }
        };
        noOfChar.setHelpText("Maximum number of characters allowed. Value should be greater than zero.");
        
        // Accepts only values greater than zero, so 0 or a negative limit entered in the sheet is
        // rejected.
        noOfChar.setValidator(new PropertyValidator()
        {
            @Override
            public boolean validate(Object obj)
            {
                Integer val = (Integer)obj;
                if (val > 0) 
                    return true;
                return false;
            }
        });        

        category.addProperty(noOfChar);
        

        ///////////////////////////////////////
        // MESSAGE EVENTS
        ///////////////////////////////////////
        PropertyModel.Category Events = getPropertyModel().addCategory("Events");
        
        // The checkbox writes straight to the event's enabled flag.
        _addCharEventProperty = new BooleanProperty("addcharevent", _addCharEvent.getPrettyName(), _addCharEvent.getEnabled()) 
        {
            @Override public void valueChanged(Object value)
            {
                _addCharEvent.setEnabled((Boolean)value);
            }
        };
        // Opens the event editor for this event. Afterwards the checkbox is set from the event's
        // current enabled state, so it matches whatever the event holds once setVisible returns.
        _addCharEventProperty.setButtonAction(new PropertyModel.ButtonAction() 
        {
            @Override public void handleButtonAction()
            {
                EventEditorDialog eed = new EventEditorDialog(_addCharEvent);
                eed.setVisible(true);
                _addCharEventProperty.setValue(_addCharEvent.getEnabled(), true);
            }
        });
        _addCharEventProperty.setHelpText(_addCharEvent.getHelpText());
        Events.addProperty(_addCharEventProperty);
        
        _delCharEventProperty = new BooleanProperty("delcharevent", _delCharEvent.getPrettyName(), _delCharEvent.getEnabled()) 
        {
            @Override public void valueChanged(Object value)
            {
                _delCharEvent.setEnabled((Boolean)value);
            }
        };
        _delCharEventProperty.setButtonAction(new PropertyModel.ButtonAction() 
        {
            @Override public void handleButtonAction()
            {
                EventEditorDialog eed = new EventEditorDialog(_delCharEvent);
                eed.setVisible(true);
                _delCharEventProperty.setValue(_delCharEvent.getEnabled(), true);
            }
        });
        _delCharEventProperty.setHelpText(_delCharEvent.getHelpText());
        Events.addProperty(_delCharEventProperty);
            
        _touchScreenEventProperty = new BooleanProperty("touchscreenevent", _touchScreenEvent.getPrettyName(), _touchScreenEvent.getEnabled()) 
        {
            @Override public void valueChanged(Object value)
            {
                _touchScreenEvent.setEnabled((Boolean)value);
            }
        };
        _touchScreenEventProperty.setButtonAction(new PropertyModel.ButtonAction() 
        {
            @Override public void handleButtonAction()
            {
                EventEditorDialog eed = new EventEditorDialog(_touchScreenEvent);
                eed.setVisible(true);
                _touchScreenEventProperty.setValue(_touchScreenEvent.getEnabled(), true);
            }
        });
        _touchScreenEventProperty.setHelpText(_touchScreenEvent.getHelpText());
        Events.addProperty(_touchScreenEventProperty);
    }

    /**
     * Accessors for the add-character event. The setter updates both the event and its checkbox,
     * so the two cannot drift apart.
     */
    public WidgetEvent getAddCharEvent() { return _addCharEvent; }
    public String getAddCharEventCode() { return _addCharEvent.generateCode(); }
    public boolean getUseAddCharEvent() { return _addCharEvent.getEnabled(); }
    public void setUseAddCharEvent(boolean b)
    {
        _addCharEvent.setEnabled(b);
        _addCharEventProperty.setValue(b, true);
    }
    
    /**
     * Same pattern for the delete-character event.
     */
    public WidgetEvent getDelCharEvent() { return _delCharEvent; }
    public String getDelCharEventCode() { return _delCharEvent.generateCode(); }
    public boolean getUseDelCharEvent() { return _delCharEvent.getEnabled(); }
    public void setUseDelCharEvent(boolean b)
    {
        _delCharEvent.setEnabled(b);
        _delCharEventProperty.setValue(b, true);
    }
    
    /**
     * Same pattern for the touched event.
     */
    public WidgetEvent getTouchScreenEvent() { return _touchScreenEvent; }
    public String getTouchScreenEventCode() { return _touchScreenEvent.generateCode(); }
    public boolean getUseTouchScreenEvent() { return _touchScreenEvent.getEnabled(); }
    public void setUseTouchScreenEvent(boolean b)
    {
        _touchScreenEvent.setEnabled(b);
        _touchScreenEventProperty.setValue(b, true);
    }
    
    
    public String getText()  {  return _text;  }

    /**
     * Stores the text unchanged, with no truncation; only the property-sheet path and paintObject
     * apply the limit. The "text" property is then updated to mirror it.
     */
    public final void setText(String text)
    {
        _text = text;
        StringProperty textProp = (StringProperty)getPropertyModel().getProperty("text");
        textProp.setValue(_text, false);
        updateParent();
    }
    
    /**
     * Replaces the add and delete events with clones, so the receiving widget does not share event
     * objects with the source. The checkboxes are set from the source events' flags.
     */
    public void setEvents(WidgetEvent addCharEvent, WidgetEvent delCharEvent)
    {
        this._addCharEvent    = addCharEvent.clone();
        this._delCharEvent    = delCharEvent.clone();
        this._addCharEventProperty.setValue(addCharEvent.getEnabled(), false); 
        this._delCharEventProperty.setValue(delCharEvent.getEnabled(), false);
        
    }   
    
    public int getNoOfChars() {return _noOfChar;}

    /**
     * Stores the limit without validation; only the property-sheet validator rejects values of
     * zero or less.
     */
    public final void setNoOfChars(int value)
    {
        _noOfChar = value;
        IntegerProperty noOfCharProp = (IntegerProperty) getPropertyModel().getProperty("maxchars");
        noOfCharProp.setValue(value, false);
        updateParent();
    }

    /**
     * Returns null only before an alignment has been set; after construction both alignments hold
     * a constant.
     */
    public String getTextHAlignment()
    {
        if (_hTextAlignment == null)
            return null;
        return _hTextAlignment.name();
    }

    /**
     * Enum valueOf throws on a name that is not a constant of HAlignment, so a bad value from XML
     * or the sheet raises an exception instead of being ignored.
     */
    public final void setTextHAlignment(String value)
    {
        _hTextAlignment = Designer.HAlignment.valueOf(value);
        ComboProperty hAlign = (ComboProperty)getPropertyModel().getProperty("halignment");
        hAlign.setValue(_hTextAlignment.name(), false);
        updateParent();
    }
    public String getTextVAlignment()
    {
        if (_vTextAlignment == null)
            return null;
        return _vTextAlignment.name();
    }

    /**
     * Vertical counterpart of setTextHAlignment, with the same valueOf behaviour for unknown
     * names.
     */
    public final void setTextVAlignemt(String value)
    {
        _vTextAlignment = Designer.VAlignment.valueOf(value);
        ComboProperty vAlign = (ComboProperty)getPropertyModel().getProperty("valignment");
        vAlign.setValue(_vTextAlignment.name(), false);
        updateParent();
    }
    
    /**
     * Draws the preview: a filled rectangle, then an embossed border and the clipped, aligned
     * text. When the widget is not visible, only the background colour is filled. Nothing is drawn
     * if the scheme cannot be found.
     */
    @Override
    public void paintObject(Screen screen, Graphics2D g)
    {
        Scheme scheme = SchemeManager.getScheme(_scheme);
        if (scheme == null)
            return;
        
        Point pos = getLocation();

        // Screen-space positions are converted to component coordinates before any drawing.
        if (getObjectSpace() == Space.Screen)
            pos = screen.toComponentCoords(pos);
        Dimension sz = getSize();


        Designer.FillStyle style = scheme.getFillStyle();
        // Fill alpha starts opaque and is lowered by an override below 255. An Alpha_Color scheme
        // replaces it with its percentage; for example, 40 gives (int)(255 * 0.4) = 102.
        int alpha = 255;
        if (getAlphaOverride() < 255)
            alpha = getAlphaOverride();
        if (style == Designer.FillStyle.Alpha_Color)
            alpha = (int) (255 * (scheme.getAlpha() / 100.0f));

        // The fill colour is the disabled colour or the primary colour when the widget is visible,
        // and the background colour when it is hidden.
        if (getVisible())
        {
            if (!getEnabled())
                g.setColor(Utils.blendColor( scheme.getColorDisabled(), alpha ));
            else
                g.setColor(Utils.blendColor( scheme.getColorPrimary(), alpha ));
        }
        else
            g.setColor(Utils.blendColor( scheme.getColorBackground(), alpha ));

        g.setStroke(new BasicStroke(1.0f));
        g.fillRect(pos.x, pos.y, sz.width, sz.height);

        // Outline
        if (getVisible())
        {
            // Emboss
            g.setColor(Utils.blendColor( scheme.getColorEmbossDark(), alpha));
            g.setStroke(new BasicStroke(scheme.getEmbossSize()));
            g.drawLine(pos.x, pos.y, pos.x+sz.width-1, pos.y);
            g.drawLine(pos.x, pos.y, pos.x, pos.y+sz.height-1);
            g.setColor(Utils.blendColor( scheme.getColorEmbossLight(), alpha));
            g.setStroke(new BasicStroke(scheme.getEmbossSize()));
            g.drawLine(pos.x+1, pos.y+sz.height-1, pos.x+sz.width-1, pos.y+sz.height-1);
            g.drawLine(pos.x + sz.width-1, pos.y, pos.x+sz.width-1, pos.y+sz.height-1);
                        
            String fontName = scheme.getFont();
            FontAsset fontAsset = (FontAsset)AssetManager.getAssetByName(fontName);
            String textToDisplay = getText();
            // Display clipping: with a limit of 5, the text "Edit Box" is drawn as "Edit ".
            if (textToDisplay != null && getNoOfChars() < textToDisplay.length())
                textToDisplay = textToDisplay.substring(0, getNoOfChars());
            
            // Text is drawn only when there is non-empty text and the scheme's font asset resolves
            // to a loaded font; otherwise only the box is drawn.
            if (textToDisplay != null && !textToDisplay.isEmpty() && fontAsset != null && fontAsset.font != null)
            {
                Font font = fontAsset.font;
                Font oldFont = g.getFont();
                FontRenderContext cntxt = g.getFontRenderContext();
                // Visual bounds of the laid-out glyphs give the width and height used for
                // alignment below.
                Rectangle bounds = font.createGlyphVector(cntxt, textToDisplay).getVisualBounds().getBounds();
                g.setFont(font);
                // The text colour is blended with the alpha override alone, not with the scheme
                // alpha used for the fill.
                if (getEnabled())
                    g.setColor(Utils.blendColor(scheme.getColorTextPrimary(), getAlphaOverride()));
                else
                    g.setColor(Utils.blendColor(scheme.getColorTextDisabled(), getAlphaOverride()));

                Point drawPoint = new Point(0, 0);

                // Horizontal placement, with a 1-pixel inset at the edges. Example: x = 10, width
                // = 100, text width = 40 gives Left = 11, Right = 10 + 100 - 40 - 1 = 69, and
                // Center = 10 + 50 - 20 = 40. Any value that is not Left or Right is centred.
                if (_hTextAlignment == Designer.HAlignment.Left)
                    drawPoint.x = pos.x + 1;
                else if (_hTextAlignment == Designer.HAlignment.Right)
                    drawPoint.x = pos.x + sz.width - bounds.width - 1;
                else
                    drawPoint.x = pos.x + (sz.width / 2) - (bounds.width / 2);

                // drawString uses y as the baseline, so the text height is added to reach the top.
                // Example: y = 5, height = 25, text height = 10 gives Top = 16, Bottom = 29, and
                // Center = 5 + 12 + 5 = 22, using integer division.
                if (_vTextAlignment == Designer.VAlignment.Top)
                    drawPoint.y = pos.y + bounds.height + 1;
                else if (_vTextAlignment == Designer.VAlignment.Bottom)
                    drawPoint.y = pos.y + sz.height - 1;
                else
                    drawPoint.y = pos.y + (sz.height / 2) + (bounds.height / 2);
                
                g.drawString(textToDisplay, drawPoint.x, drawPoint.y);                    
                // Restores the caller's font so later painting on the same Graphics2D is not
                // affected.
                g.setFont(oldFont);
            }
        }
        
        updateParent();
    }
    
    @Override
    public ObjectFactory getFactory() {
        return new Factory();
    }

    @Override
    public BaseObject clone()
    {
        // Builds a fresh box through the factory on the same parent screen, then copies this
        // widget's state into it.
        EditBoxWidget copy = (EditBoxWidget)(new EditBoxWidget.Factory()).createObject(getParent());
        copyTo(copy);
        return copy;
    }

    /**
     * Copies through the public setters, so the copy's property sheet reflects every value. The
     * text is set last, after the limit.
     */
    public void copyTo(EditBoxWidget box)
    {
        super.copyTo(box);
        box.setTextHAlignment(_hTextAlignment.name());
        box.setTextVAlignemt(_vTextAlignment.name());
        box.setSize(getSize());
        box.setEvents(_addCharEvent, _delCharEvent);
        box.setNoOfChars(_noOfChar);
        box.setText(_text);
    }
    // save to xml format
    @Override 
    public void toXML(Element el)
    {
        // Writes base properties, then Text, No_of_characters, HAlignment, VAlignment, and an
        // Events element that holds all three events.
        Element widget = createWidgetElement(el);
        el.appendChild(widget);          
                
        super.getXML(widget);          // add the properties
        
        Element text = widget.getOwnerDocument().createElement("Text");
        text.setTextContent(getText());
        widget.appendChild(text);

        Element noOfChar = widget.getOwnerDocument().createElement("No_of_characters");
        noOfChar.setTextContent(Integer.toString(getNoOfChars()));
        widget.appendChild(noOfChar);
        
        Element halign = widget.getOwnerDocument().createElement("HAlignment");
        // Calls name() on both alignments, so they must be set, as the constructor ensures.
        halign.setTextContent(_hTextAlignment.name());
        widget.appendChild(halign);
        
        Element valign = widget.getOwnerDocument().createElement("VAlignment");
        valign.setTextContent(_vTextAlignment.name());
        widget.appendChild(valign);
        
        Element events = widget.getOwnerDocument().createElement("Events");
        widget.appendChild(events);
        
        _addCharEvent.toXml(events);
        _delCharEvent.toXml(events);
        _touchScreenEvent.toXml(events);
    }
       
    @Override
    public void fromXML(Element el)
    {
        // Base properties are read first. Child elements are then handled in document order, and
        // unknown names are skipped.
        super.fromXML(el);      
        NodeList nodes = el.getChildNodes();
        for (int i=0;i<nodes.getLength();i++)
        {
            Node n = nodes.item(i);
            // Loaded text goes through setText, so it is not cut to the limit.
            if (n.getNodeName().equals("Text"))
                setText(n.getTextContent());
            else if (n.getNodeName().equals("HAlignment"))
                setTextHAlignment(n.getTextContent());
            else if (n.getNodeName().equals("VAlignment"))
                setTextVAlignemt(n.getTextContent());
            else if (n.getNodeName().equals("No_of_characters"))
                setNoOfChars(Integer.valueOf(n.getTextContent()));
            else if (n.getNodeName().equals("Events") && n.getNodeType() == Node.ELEMENT_NODE)
            {
                // Each Event must carry both name and pretty_name matching one of this widget's
                // events; an Event whose pretty name differs is ignored.
                List<Element> events = Utils.findElementsByName(n, "Event");
                for (Element event : events)
                {
                    if (event.hasAttribute("name") && event.hasAttribute("pretty_name"))
                    {
                        String name = event.getAttribute("name");
                        String prettyName = event.getAttribute("pretty_name");
                        if (_addCharEvent.getName().equals(name) && _addCharEvent.getPrettyName().equals(prettyName))
                        {
                            _addCharEvent.fromXml(event);
                            // The checkbox is refreshed from the loaded enabled flag.
                            _addCharEventProperty.setValue(_addCharEvent.getEnabled(), false);
                        }
                        else if (_delCharEvent.getName().equals(name) && _delCharEvent.getPrettyName().equals(prettyName))
                        {
                            _delCharEvent.fromXml(event);
                            _delCharEventProperty.setValue(_delCharEvent.getEnabled(), false);
                        }
                        else if (_touchScreenEvent.getName().equals(name) && _touchScreenEvent.getPrettyName().equals(prettyName))
                        {
                            _touchScreenEvent.fromXml(event);
                            _touchScreenEventProperty.setValue(_touchScreenEvent.getEnabled(), false);
                        }
                    }
                }
            }
            
            // backwards compatibility section
            else if (n.getNodeName().equals("Event") && n.getNodeType() == Node.ELEMENT_NODE)
            {
                // Older layout: an Event element directly under the widget, whose trimmed text is
                // imported as a custom action and which enables the event. Each such element adds
                // another action.
                Element event = (Element)n;
                if (event.hasAttribute("name"))
                {
                    String name = event.getAttribute("name");
                    if (name.equals("GFX_GOL_EDITBOX_ACTION_ADD_CHAR"))
                    {
                        _addCharEvent.setEnabled(true);
                        _addCharEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
                        _addCharEventProperty.setValue(_addCharEvent.getEnabled(), false);
                    }
                    else if (name.equals("GFX_GOL_EDITBOX_ACTION_DEL_CHAR"))
                    {
                        _delCharEvent.setEnabled(true);
                        _delCharEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
                        _delCharEventProperty.setValue(_delCharEvent.getEnabled(), false);
                    }
                    else if (name.equals("GFX_GOL_EDITBOX_ACTION_TOUCHSCREEN"))
                    {
                        _touchScreenEvent.setEnabled(true);
                        _touchScreenEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
                        _touchScreenEventProperty.setValue(_touchScreenEvent.getEnabled(), false);
                    }
                }
            }
            // end backwards compatibility section
        }
    }
    
    @Override
    public List<String> getConfigurationFlags()
    {
        // "widget_editbox" is always reported. "event_action" is added when at least one of the
        // three events has an enabled action.
        List<String> flags = new ArrayList<>();
        flags.add("widget_editbox");
        if (_addCharEvent.hasEnabledAction() || _delCharEvent.hasEnabledAction() || _touchScreenEvent.hasEnabledAction())
            flags.add("event_action");
        return flags;
    }
}
