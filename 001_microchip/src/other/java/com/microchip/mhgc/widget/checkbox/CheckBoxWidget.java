/*
 * Models a check box for the screen designer: it holds the label text, horizontal and vertical
 * text alignment, the checked state and two events (checked and unchecked), mirrors each value
 * into editor property rows, paints a preview, and saves and loads itself as XML. Editor edits
 * reach the widget through each property's valueChanged, which calls the matching setter; the
 * setter stores the field, writes the value back into the property with false as the second
 * argument, and calls updateParent. Construction order matters: both events must exist before the
 * property model is built, and the model must exist before any setter runs.
 */
package com.microchip.mhgc.widget.checkbox;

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
import com.microchip.mhgc.property.Property;
import com.microchip.mhgc.property.PropertyModel;
import com.microchip.mhgc.property.StringProperty;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;

import java.awt.BasicStroke;
import java.awt.Color;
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

public class CheckBoxWidget extends Widget {
    
    //============ Members ===============

    private String _text;
    /**
     * Null until the constructor's setter runs, which is why the alignment getters check for null.
     */
    private Designer.HAlignment _hTextAlignment;
    private Designer.VAlignment _vTextAlignment;
    private boolean _checked;
    
    /**
     * Built during field initialization, so it exists before the constructor body runs; the
     * unchecked event is only assigned in the constructor, ahead of createPropertyModel, which
     * reads both.
     */
    WidgetEvent _checkedEvent = new WidgetEvent(this, "GFX_GOL_CHECKBOX_ACTION_CHECKED", "Checked");
    WidgetEvent _uncheckedEvent;
    /**
     * Kept as fields so the setters, the event-editor buttons and XML loading can push an event's
     * enabled flag into its editor row.
     */
    Property _checkedEventProperty;
    Property _uncheckedEventProperty;
    
    //=========== Constructors ===========

    public static class Factory extends ObjectFactory {
        @Override public String getType()
        {
            return "CheckBoxWidget";
        }

        @Override public String getVariableName()
        {
            return "CheckBox";
        }

        @Override public String getPrettyName()
        {
            return "Check Box";
        }

        @Override public String getIcon()
        {
            return "checkbox_icon.png";
        }

        @Override public String getHelpIndex()
        {
            return "IDH_HTML_GFXLIB_Check_Box_Functions__Object_";
        }

        @Override public BaseObject createObject(Screen scr)
        {
            // Each new widget is named by getNextAvailableName, so a clone gets a fresh name
            // before copyTo runs.
            return new CheckBoxWidget(scr, getNextAvailableName());
        }


    }
    
    public CheckBoxWidget(Screen scr, String name)
    {
        super(scr, name);
        
        // initialize events
        _checkedEvent.setDescription("This event is generated when the corresponding check box widget is checked.");
        _checkedEvent.setHelpText("Enables check box checked event.");
        
        // Must be assigned before createPropertyModel below, which reads its pretty name and
        // enabled flag.
        _uncheckedEvent = new WidgetEvent(this, "GFX_GOL_CHECKBOX_ACTION_UNCHECKED", "Unchecked");
        _uncheckedEvent.setDescription("This event is generated when the corresponding check box widget is unchecked.");
        _uncheckedEvent.setHelpText("Enables check box checked event.");
        
        // Has to run before the default setters, because each setter looks up its property by key
        // and casts it, and those properties only exist after this call.
        createPropertyModel();
        
        // intialize default values
        setSize(new Dimension(150, 35));
        setText("Check Box");
        setCheck(true);
        setTextHAlignment(Designer.HAlignment.Left.name());
        setTextVAlignemt(Designer.VAlignment.Center.name());
        
        // Messages from the event controller's parse of this widget type are gathered here and
        // each is logged as an error; nothing is parsed when no controller is registered.
        List<String> errors = new ArrayList<String>();
        if (DesignerManager.getEventController() != null)
        {
            DesignerManager.getEventController().parse(new Factory().getType(), errors);
        }
        // report errors
        for(String err : errors)
        {
            Log.write(Log.Subsystem.Plugin, Log.Severity.Error, err);
        }
    }
    
    //============= Properties ==============

    @Override final protected void createPropertyModel()
    {
        // The base widget categories are added before the CheckBox and Events categories built
        // below.
        super.createPropertyModel();
        
        PropertyModel.Category category = getPropertyModel().addCategory("CheckBox");
        
        // text
        StringProperty text = new StringProperty("text", "Text", getText())
        {
            @Override public void valueChanged(Object value)
            {
                // setText writes the value back into this same property and then notifies the
                // parent, and updateParent is called once more here.
                setText((String)value);
                updateParent();
            }
        };
        text.setHelpText("The text of this check box.");
        category.addProperty(text);
        
        // alignment
        PropertyModel.PropertyGroup alignmentGroup = category.addPropertyGroup("Alignment");

        // The initial value is null while the constructor runs, since alignment is set only after
        // the model is built.
        ComboProperty hAlignment = new ComboProperty("halignment", "Horizontal", getHAlignmentList(), getTextHAlignment())
        {
            @Override public void valueChanged(Object value)
            {
                setTextHAlignment((String)value);
                updateParent();
            }
        };
        hAlignment.setHelpText("Horizontal text alignment");
        alignmentGroup.addProperty(hAlignment);
        
        ComboProperty vAlignment = new ComboProperty("valignment", "Vertical", getVAlignmentList(), getTextVAlignment())
        {
            @Override public void valueChanged(Object value)
            {
                setTextVAlignemt((String)value);
                updateParent();
            }
        };
        vAlignment.setHelpText("Horizontal text alignment");
        alignmentGroup.addProperty(vAlignment);
        
        // checked/unchecked
        BooleanProperty check = new BooleanProperty("check", "Check", getCheck())
        {
            @Override public void valueChanged(Object value)
            {
                setCheck((boolean)value);
                updateParent();
            }
        };
        check.setHelpText("Check/Uncheck Checkbox");
        category.addProperty(check);
        
        // events
        PropertyModel.Category events = getPropertyModel().addCategory("Events");
        
        // The callback reads the _checkedEvent field each time it runs, so after setEvents swaps
        // in a cloned event, toggling the row changes the clone.
        _checkedEventProperty = new BooleanProperty("checkedevent", _checkedEvent.getPrettyName(), _checkedEvent.getEnabled())
        {
            @Override public void valueChanged(Object value)
            {
                _checkedEvent.setEnabled((boolean)value);
            }
        };
        _checkedEventProperty.setButtonAction(new PropertyModel.ButtonAction() {

            @Override public void handleButtonAction()
            {
                // The row's button opens the event editor on the current checked event; once
                // setVisible returns, the row is set from the event's enabled flag, using true as
                // the second argument, unlike the setters.
                EventEditorDialog eed = new EventEditorDialog(_checkedEvent);
                eed.setVisible(true);
                _checkedEventProperty.setValue(_checkedEvent.getEnabled(), true);
            }
        });
        _checkedEventProperty.setHelpText(_checkedEvent.getHelpText());
        events.addProperty(_checkedEventProperty);
        
        _uncheckedEventProperty = new BooleanProperty("uncheckedevent", _uncheckedEvent.getPrettyName(), _uncheckedEvent.getEnabled())
        {
            @Override public void valueChanged(Object value)
            {
                _uncheckedEvent.setEnabled((boolean)value);
            }
        };
        _uncheckedEventProperty.setButtonAction(new PropertyModel.ButtonAction() {

            @Override public void handleButtonAction()
            {
                EventEditorDialog eed = new EventEditorDialog(_uncheckedEvent);
                eed.setVisible(true);
                _uncheckedEventProperty.setValue(_uncheckedEvent.getEnabled(), true);
            }
        });
        _uncheckedEventProperty.setHelpText(_uncheckedEvent.getHelpText());
        events.addProperty(_uncheckedEventProperty);
    }
    
    public WidgetEvent getCheckedEvent()
    {
        return _checkedEvent;
    }
    
    /**
     * Delegates code generation for the checked event to the event object itself.
     */
    public String getCheckedEventCode()
    {
        return _checkedEvent.generateCode();
    }

    public boolean getUseCheckedEvent()
    {
        return _checkedEvent.getEnabled();
    }
    
    /**
     * Changes both the event and its editor row, so it may only be called after
     * createPropertyModel has built that row.
     */
    public void setUseCheckedEvent(boolean b)
    {
        _checkedEvent.setEnabled(b);
        _checkedEventProperty.setValue(b, true);
    }
    
    public WidgetEvent getUncheckedEvent()
    {
        return _uncheckedEvent;
    }
    
    public String getUncheckedEventCode()
    {
        return _uncheckedEvent.generateCode();
    }

    public boolean getUseUncheckedEvent()
    {
        return _uncheckedEvent.getEnabled();
    }
    
    public void setUseUncheckedEvent(boolean b)
    {
        _uncheckedEvent.setEnabled(b);
        _uncheckedEventProperty.setValue(b, true);
    }
    
    /**
     * Returns the enum constant's name, or null before the constructor has set an alignment.
     */
    public String getTextHAlignment()
    {
        if(_hTextAlignment == null)
            return null;
        return _hTextAlignment.name();
    }

    public final void setTextHAlignment(String value)
    {
        // Enum valueOf needs an exact constant name: an unknown string throws
        // IllegalArgumentException and null throws NullPointerException, so bad XML text or combo
        // values fail here.
        this._hTextAlignment = Designer.HAlignment.valueOf(value);
        ComboProperty hAlign = (ComboProperty)getPropertyModel().getProperty("halignment");
        hAlign.setValue(this._hTextAlignment.name(), false);
        updateParent();
    }

    public String getTextVAlignment()
    {
        if(_vTextAlignment == null)
            return null;
        return _vTextAlignment.name();
    }

    public final void setTextVAlignemt(String value)
    {
        // Same rules as the horizontal setter: the string must name a VAlignment constant exactly.
        this._vTextAlignment = Designer.VAlignment.valueOf(value);
        ComboProperty vAlign = (ComboProperty)getPropertyModel().getProperty("valignment");
        vAlign.setValue(this._vTextAlignment.name(), false);
        updateParent();
    }

    public boolean getCheck()
    {
        return _checked;
    }

    public final void setCheck(boolean value)
    {
        // The stored flag drives both the painted check square and the Check element written by
        // toXML.
        this._checked = value;
        BooleanProperty checkProp = (BooleanProperty)getPropertyModel().getProperty("check");
        checkProp.setValue(this._checked, false);
        updateParent();
    }

    public String getText()
    {
        return _text;
    }

    /**
     * Null and empty text are stored as given; paintObject then draws no label.
     */
    public final void setText(String text)
    {
        this._text = text;
        StringProperty textProp = (StringProperty)getPropertyModel().getProperty("text");
        textProp.setValue(this._text, false);
        updateParent();
    }
    
    //============ Methods ===============
    
    public void setEvents(WidgetEvent checkedEvent, WidgetEvent uncheckedEvent)
    {
        // The widget keeps clones of the given events, so later edits here do not reach the source
        // widget's events; the rows only receive the enabled flags.
        _checkedEvent = checkedEvent.clone();
        _uncheckedEvent = uncheckedEvent.clone();
        _checkedEventProperty.setValue(checkedEvent.getEnabled(), false);
        _uncheckedEventProperty.setValue(uncheckedEvent.getEnabled(), false);
    }
    
    @Override
    public void paintObject(Screen screen, Graphics2D g)
    {
        // With no scheme registered under the widget's scheme name, nothing is painted and
        // updateParent is not called.
        Scheme scheme = SchemeManager.getScheme(_scheme);
        if(scheme == null)
            return;
        
        Point pos = getLocation();
        // Location is converted into component coordinates only when the object lives in screen
        // space.
        if(getObjectSpace() == Space.Screen)
            pos = screen.toComponentCoords(pos);
        Dimension sz = getSize();
        
        // paint bounding rect
        Rectangle rect = new Rectangle(pos, sz);
        Designer.FillStyle style = scheme.getFillStyle();
        
        // Alpha starts opaque, takes the override when it is below 0xFF, and for Alpha_Color fill
        // is replaced by the scheme's percent: 50 gives (int)(255 * 0.5) = 127.
        int alpha = 0xFF;
        if(getAlphaOverride() < 0xFF)
            alpha = getAlphaOverride();
        if(style == Designer.FillStyle.Alpha_Color)
            alpha = (int)(255 * (scheme.getAlpha() / 100f));
        
        // The background is filled even when the widget is not visible; the block below paints
        // over it again only for visible widgets.
        Utils.fillRectangle(g, rect, 0, style, Utils.blendColor(scheme.getColorBackground(), alpha));
        
        if(getVisible())
        {
            Color background = Utils.blendColor(scheme.getColorBackground(), alpha);
            // Solid and alpha fills use the background color; every other style gets a gradient
            // between the scheme's start and end colors.
            if(style == Designer.FillStyle.Color || style == Designer.FillStyle.Alpha_Color)
                Utils.fillRectangle(g, rect, 0, style, background);
            else
                Utils.fillRectangleGradient(g, rect, 0, style, Utils.blendColor(scheme.getColorGradientStart(), alpha), Utils.blendColor(scheme.getColorGradientEnd(), alpha));

            // fill in check box outer border
            int r1 = (int)((sz.width < sz.height)? (0.5 * sz.width) : (0.5 * sz.height));
            g.setStroke(new BasicStroke(1));
            if(getEnabled())
                g.setColor(Utils.blendColor(scheme.getColorPrimary(), getAlphaOverride()));
            else
                g.setColor(Utils.blendColor(scheme.getColorDisabled(), getAlphaOverride()));
            // The box is inset by the emboss size and spans the widget's height minus the emboss
            // and 3 pixels; disabled widgets use the scheme's disabled color.
            g.fillRect(pos.x + scheme.getEmbossSize(), pos.y + scheme.getEmbossSize(), 2 * r1, sz.height - scheme.getEmbossSize() - 3);
            
            // draw border
            g.setColor(Utils.blendColor(scheme.getColorEmbossDark(), getAlphaOverride()));
            g.setStroke(new BasicStroke(scheme.getEmbossSize()));
            g.drawLine(pos.x + scheme.getEmbossSize(), pos.y + scheme.getEmbossSize(), pos.x + scheme.getEmbossSize() + 2* r1 - 1, pos.y + scheme.getEmbossSize());
            g.drawLine(pos.x + scheme.getEmbossSize(), pos.y + scheme.getEmbossSize(), pos.x + scheme.getEmbossSize(), pos.y + sz.height - scheme.getEmbossSize() - 2);

            g.setColor(Utils.blendColor(scheme.getColorEmbossLight(), getAlphaOverride()));
            g.setStroke(new BasicStroke(scheme.getEmbossSize()));
            g.drawLine(pos.x + 2 * scheme.getEmbossSize(), pos.y + sz.height - scheme.getEmbossSize() - 2, pos.x + scheme.getEmbossSize() + 2 * r1 - 1, pos.y + sz.height - scheme.getEmbossSize() - 2);
            g.drawLine(pos.x + scheme.getEmbossSize() + 2 * r1 - 1, pos.y + scheme.getEmbossSize(), pos.x + scheme.getEmbossSize() + 2 * r1 - 1, pos.y + sz.height - scheme.getEmbossSize() - 2);


            // draw fill if checked
            int r2 = (int)((sz.width < sz.height)? (0.2 * sz.width) : (0.2 * sz.height));
            if(_checked)
            {
                if(getEnabled())
                    g.setColor(Utils.blendColor(scheme.getColorTextPrimary(), alpha));
                else
                    g.setColor(Utils.blendColor(scheme.getColorSecondary(), alpha));
                g.setStroke(new BasicStroke(1));
                // With r1 = 17 and r2 = 7 the square starts at pos.x + 12, pos.y + 10, roughly
                // centred in the box's left part.
                g.fillRect(pos.x + r1 + 2 - r2, pos.y + r1 - r2, 2 * r2, 2 * r2);
            }
            
            // load the font asset
            String fontName = scheme.getFont();
            // The asset found by the scheme's font name is cast to FontAsset; the check below
            // skips the label when no asset or font is found.
            FontAsset fontAsset = (FontAsset)AssetManager.getAssetByName(fontName);

            // find the drawing points
            if(_text != null && !_text.isEmpty() && fontAsset != null && fontAsset.font != null)
            {
                Font font = fontAsset.font;
                
                Font oldFont = g.getFont();
                FontRenderContext cntxt = g.getFontRenderContext();

                // Visual bounds of the glyphs give the label's pixel width and height, which the
                // alignment math below uses.
                Rectangle bounds = font.createGlyphVector(cntxt, getText()).getVisualBounds().getBounds();

                g.setFont(font);

                if(getEnabled())
                {
                    g.setColor(Utils.blendColor(scheme.getColorTextPrimary(), alpha));
                }
                else
                {
                    g.setColor(Utils.blendColor(scheme.getColorTextDisabled(), alpha));
                }
                
                Point drawPoint = new Point(0,0);

                // place relative to assigned alignment
                if(_hTextAlignment == Designer.HAlignment.Left)
                {
                    drawPoint.x = pos.x + 2 + scheme.getEmbossSize() + r1 * 2 + 1;
                }
                else if(_hTextAlignment == Designer.HAlignment.Right)
                {
                    drawPoint.x = pos.x + sz.width - bounds.width - 1;
                }
                else
                {
                    drawPoint.x = pos.x + r1 *2 + (sz.width / 2) - bounds.width/2;
                }
                // drawString takes a baseline y, so Top adds the label height and Center uses half
                // the widget height plus half the label height, e.g. pos.y + 17 + bounds.height /
                // 2 for height 35.
                if(_vTextAlignment == Designer.VAlignment.Top)
                {
                    drawPoint.y = pos.y + bounds.height + scheme.getEmbossSize();
                }
                else if(_vTextAlignment == Designer.VAlignment.Bottom)
                {
                    drawPoint.y = pos.y + sz.height - scheme.getEmbossSize();
                }
                else
                {
                    drawPoint.y = pos.y + sz.height / 2 + bounds.height / 2;
                }
                // draw the text

                g.drawString(getText(), drawPoint.x, drawPoint.y);

                // Restoring the previous font keeps the label font from leaking into whatever the
                // caller paints next.
                g.setFont(oldFont);
            }
        }
        // Reached for every painted widget, visible or not, once a scheme was found.
        updateParent();
    }

    @Override public ObjectFactory getFactory()
    {
        return new Factory();
    }

    @Override public BaseObject clone()
    {
        // The clone is created on the same parent through the factory, so its constructor defaults
        // and property model exist before copyTo overwrites them.
        CheckBoxWidget l = (CheckBoxWidget)new Factory().createObject(getParent());
        copyTo(l);
        return l;
    }

    /**
     * Both alignments must be set, because their names are read here; setEvents runs before
     * setCheck, and size is copied last.
     */
    public void copyTo(CheckBoxWidget checkbox)
    {
        super.copyTo(checkbox);
        checkbox.setText(_text);
        checkbox.setTextHAlignment(_hTextAlignment.name());
        checkbox.setTextVAlignemt(_vTextAlignment.name());
        checkbox.setEvents(_checkedEvent, _uncheckedEvent);
        checkbox.setCheck(_checked);
        checkbox.setSize(this.getSize());
    }
    
    @Override public void toXML(Element el)
    {
        // Base widget data is written into the new widget element first, followed by the check box
        // children.
        Element widget = createWidgetElement(el);
        el.appendChild(widget);
        super.getXML(widget);
        
        Element text = widget.getOwnerDocument().createElement("Text");
        text.setTextContent(getText()); 
        widget.appendChild(text);
        
        Element check = widget.getOwnerDocument().createElement("Check");
        // The checked state is stored as the literal text true or false, which fromXML compares
        // against.
        if(getCheck())
            check.setTextContent("true"); 
        else
            check.setTextContent("false"); 
        widget.appendChild(check);
        
        Element halign = widget.getOwnerDocument().createElement("HAlignment");
        halign.setTextContent(_hTextAlignment.name()); 
        widget.appendChild(halign);
        
        Element valign = widget.getOwnerDocument().createElement("VAlignment");
        valign.setTextContent(_vTextAlignment.name()); 
        widget.appendChild(valign);
        
        // Both events serialize themselves into a single Events element.
        Element events = widget.getOwnerDocument().createElement("Events");
        widget.appendChild(events);
        
        _checkedEvent.toXml(events);
        _uncheckedEvent.toXml(events);
    }
    
    /**
     * Base fields load first; the loop then applies each known child through the setters, so
     * editor rows stay in step.
     */
    @Override public void fromXML(Element el)
    {
        super.fromXML(el);
        
        // load check box settings and events
        NodeList nodes = el.getChildNodes();
        // Only direct children are examined; unknown names, including whitespace text nodes, fall
        // through every branch.
        for(int i=0; i<nodes.getLength(); i++)
        {
            Node n = nodes.item(i);
            if(n.getNodeName().equals("Text"))
            {
                setText(n.getTextContent());
            }
            else if(n.getNodeName().equals("HAlignment"))
            {
                setTextHAlignment(n.getTextContent());
            }
            else if(n.getNodeName().equals("VAlignment"))
            {
                setTextVAlignemt(n.getTextContent());
            }
            else if(n.getNodeName().equals("Check"))
            {
                // Anything other than the exact text true, including True or surrounding spaces,
                // loads as unchecked.
                if(n.getTextContent().equals("true"))
                    setCheck(true);
                else
                    setCheck(false);
            }
            else if(n.getNodeName().equals("Events") && n.getNodeType() == Node.ELEMENT_NODE)
            {
                List<Element> events = Utils.findElementsByName(n, "Event");
                for(Element event : events)
                {
                    // Event entries missing either attribute are skipped, and those matching
                    // neither event by both name and pretty name are ignored.
                    if(!event.hasAttribute("name") || !event.hasAttribute("pretty_name"))
                        continue;

                    String name = event.getAttribute("name");
                    String prettyName = event.getAttribute("pretty_name");
                    
                    if(_checkedEvent.getName().equals(name) && _checkedEvent.getPrettyName().equals(prettyName))
                    {
                        _checkedEvent.fromXml(event);
                        _checkedEventProperty.setValue(_checkedEvent.getEnabled(), false);
                    }
                    else if(_uncheckedEvent.getName().equals(name) && _uncheckedEvent.getPrettyName().equals(prettyName))
                    {
                        _uncheckedEvent.fromXml(event);
                        _uncheckedEventProperty.setValue(_uncheckedEvent.getEnabled(), false);
                    }
                }
            }
            else if(n.getNodeName().equals("Event") && n.getNodeType() == Node.ELEMENT_NODE)
            {
                // we have an event
                Element event = (Element)n;
                if(!event.hasAttribute("name"))
                    continue;
                
                String name = event.getAttribute("name");
                
                if(name.equals("GFX_GOL_CHECKBOX_ACTION_CHECKED"))
                {
                    _checkedEvent.setEnabled(true);
                    _checkedEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
                    _checkedEventProperty.setValue(_checkedEvent.getEnabled(), false);
                }
                else if(name.equals("GFX_GOL_CHECKBOX_ACTION_UNCHECKED"))
                {
                    _uncheckedEvent.setEnabled(true);
                    _uncheckedEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
                    _uncheckedEventProperty.setValue(_uncheckedEvent.getEnabled(), false);
                }
            }
        }
    }
    
    /**
     * The checkbox flag is always returned; event_action is added when either event has an enabled
     * action.
     */
    @Override public List<String> getConfigurationFlags()
    {
        List<String> flags = new ArrayList<String>();
        flags.add("widget_checkbox");
        if(_checkedEvent.hasEnabledAction() || _uncheckedEvent.hasEnabledAction())
            flags.add("event_action");
        return flags;
    }
}
