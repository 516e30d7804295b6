/*
 * Provides the designer-side Radio Button widget: it keeps text, group number, check state and
 * text alignment, and draws the button with the current colour scheme. Each attribute is held both
 * in a field and in a property of the property model, and the setters look properties up by id, so
 * the constructor builds the model before any setter runs. setCheck goes through ScreenManager to
 * uncheck the other buttons with the same group number on the same screen. toXML and fromXML save
 * and restore the same attributes plus the checked event, and clone and copyTo rebuild a widget
 * through those setters.
 */
package com.microchip.mhgc.widget.radiobutton;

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
import com.microchip.mhgc.property.StringProperty;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements a Radio Button widget.
 * 
 */
@SuppressWarnings("serial")
public class RadioButtonWidget extends Widget {
    // Properties 
    private Designer.HAlignment _hTextAlignment;
    /**
     * Null until setTextVAlignemt first runs; getTextVAlignment reports that as null rather than
     * throwing.
     */
    private Designer.VAlignment _vTextAlignment;
    /**
     * Read by paintObject to draw the inner dot, and written both by setCheck and by
     * setCheckFromOtherRadioButtons.
     */
    private boolean _checked;
    /**
     * Assigned only inside the "text" property's valueChanged callback; setText goes through that
     * property and never writes this field directly.
     */
    private String _text;
    /**
     * Buttons on one screen that share this number form one exclusive group; zero is the value
     * before any setter runs.
     */
    private int _groupNumber;
    
    
    // Events
    WidgetEvent _checkedEvent = new WidgetEvent (this, "GFX_GOL_RADIOBUTTON_ACTION_CHECKED", "Checked");
    
    /**
     * Assigned in createPropertyModel, so it is null until then; setUseCheckedEvent, setEvents and
     * fromXML all push the event's enabled state into it.
     */
    Property _checkedEventProperty;
    
    // Factory
    /**
     * Factory to create Radio Button widgets.
     */
    public static class Factory extends ObjectFactory {
        /**
         * This string is also the key for DesignerManager's event-controller parse and for
         * ScreenManager.getObjectsByType when collecting group members.
         */
        @Override
        public String getType() { return "RadioButtonWidget"; }

        @Override
        public String getVariableName() { return "RadioButton"; }

        @Override
        public String getPrettyName() { return "Radio Button"; }
        
        @Override
        public String getIcon() { return "radiobutton_icon.png"; }
        
        @Override
        public String getHelpIndex() { return "IDH_HTML_GFXLIB_Radio_Button_Functions__Object_";}
            
        @Override
        public BaseObject createObject(Screen scr) {
            // Each call asks the factory for a fresh name, so clone gets a uniquely named widget
            // and then copies attributes onto it.
            return new RadioButtonWidget(scr, getNextAvailableName());
        }
    }   
    
    /**
     * Constructor 
     * @param scr
     * @param name
     */
    public RadioButtonWidget(Screen scr, String name) {
        super(scr,name);
        
        // Description and help text are set before createPropertyModel because the events property
        // copies the help text when it is built.
        _checkedEvent.setDescription("This event is generated when the corresponding radio button widget is checked."); 
        _checkedEvent.setHelpText("Enables radio button checked event.");
        // Must come before the setters below, since each one looks up its property by id and casts
        // it; a missing property would throw a NullPointerException.
        createPropertyModel();
        
        setSize(new Dimension(150, 35));
        setText("Radio Button");
        // A new button starts checked; siblings are unchecked only if ScreenManager already maps
        // this name to a screen.
        setCheck(true);
        setTextHAlignment(Designer.HAlignment.Left.name());
        setTextVAlignemt(Designer.VAlignment.Center.name());
        
        // Parse problems for this widget type are gathered into the list and each one is logged as
        // a plugin error instead of aborting construction.
        List<String> errors = new ArrayList<>();
        if (DesignerManager.getEventController() != null) {
            DesignerManager.getEventController().parse(new Factory().getType(), errors);
        }
        for (String err : errors)
            Log.write(Log.Subsystem.Plugin, Log.Severity.Error, err);
    }
    
    @Override
    protected final void createPropertyModel() {
        super.createPropertyModel();
        // Properties added here are found again by id ("text", "groupNumber", "halignment",
        // "valignment", "check", "checkedevent"), so renaming an id breaks the matching
        // getProperty call.
        final PropertyModel.Category category = getPropertyModel().addCategory("RadioButton");
        
        // The initial value comes from getText, which is still null when the model is first built;
        // the constructor fills it in afterwards.
        StringProperty text = new StringProperty ("text", "Text", getText()) {
            @Override
            public void valueChanged(Object value) {
                _text = (String)value;
                updateParent();
            }
        };
        text.setHelpText("The text of this Radio button.");
        category.addProperty(text);
        
        // Changing the group here does not re-run the exclusivity check, so two checked buttons
        // can end up in one group until setCheck is called again.
        IntegerProperty groupNumber = new IntegerProperty("groupNumber", "Group", getGroupNumber()) {
            @Override
            public void valueChanged(Object value) {
                _groupNumber = (int)value;
                updateParent();
            }
        };
        groupNumber.setHelpText("The group the radio button belongs to.");
        category.addProperty(groupNumber);
        
        final PropertyModel.PropertyGroup alignmentGroup = category.addPropertyGroup("Alignment");
        // getTextHAlignment returns null at build time because the alignment field is not yet set,
        // which is why that getter guards against null.
        final ComboProperty hAlignment = new ComboProperty ("halignment", "Horizontal", getHAlignmentList(), getTextHAlignment()) {

            @Override
            public void valueChanged(Object value) {
                setTextHAlignment((String)value);
                updateParent();
            }
        };
        hAlignment.setHelpText("Sets horizontal text alignment.");
        alignmentGroup.addProperty(hAlignment);
        
        final ComboProperty vAlignment = new ComboProperty ("valignment", "Vertical", getVAlignmentList(), getTextVAlignment()) {

            @Override
            public void valueChanged(Object value) {
                setTextVAlignemt((String)value);
                updateParent();
            }
        };
        vAlignment.setHelpText("Sets vertical text alignment.");
        alignmentGroup.addProperty(vAlignment);
        
        // Routing to setCheck means a tick in the property sheet also unchecks every other
        // same-group button on the screen.
        final BooleanProperty checked = new BooleanProperty("check", "Check", getCheck()) {
            @Override
            public void valueChanged(Object value) {
                setCheck((boolean)value);
            }
        };
        checked.setHelpText("Check/Uncheck Radio button");
        category.addProperty(checked);
        
        PropertyModel.Category events = getPropertyModel().addCategory("Events");
        // Initial value mirrors whether the checked event is currently enabled.
        _checkedEventProperty = new BooleanProperty("checkedevent", _checkedEvent.getPrettyName(), _checkedEvent.getEnabled()) {
            @Override
            public void valueChanged(Object value) {
                _checkedEvent.setEnabled((boolean)value);
            }
        };
        // The button opens the event editor; after setVisible returns, the property is refreshed
        // from the event so edits made in the dialog show up in the sheet.
        _checkedEventProperty.setButtonAction(new PropertyModel.ButtonAction() { 
            @Override
            public void handleButtonAction() { 
                EventEditorDialog eed = new EventEditorDialog(_checkedEvent); 
                eed.setVisible(true); 
                _checkedEventProperty.setValue(_checkedEvent.getEnabled(), true); 
            }
        });
        _checkedEventProperty.setHelpText(_checkedEvent.getHelpText());
        events.addProperty(_checkedEventProperty);
 
    }
    
    /**
     * Get this object's checked event.
     * @return The event.
     */
    public WidgetEvent getCheckedEvent() { return _checkedEvent; }
    /**
     * Get this object's checked event crafted code.
     * @return The code.
     */
    public String getCheckedEventCode() { return _checkedEvent.generateCode(); }
    
    /**
     * Check if this object's checked event is enabled.
     * @return True if enabled, false otherwise.
     */
    public boolean getUseCheckedEvent() { return _checkedEvent.getEnabled(); }
    /**
     * @param b  Set the checked event enabled?
     */
    public void setUseCheckedEvent(boolean b) { _checkedEvent.setEnabled(b); _checkedEventProperty.setValue(b, true); }  
    
    /**
     * Get the horizontal alignment of the text.
     * @return The alignment.
     */
    public String getTextHAlignment() {
        if (_hTextAlignment == null)
            return null;
        else
            return _hTextAlignment.name();
    }
    /**
     * Set the text horizontal alignment.
     * @param value  Alignment.
     */
    public final void setTextHAlignment(String value) {
        // valueOf throws IllegalArgumentException for a name that is not an HAlignment constant,
        // so the field and combo stay unchanged in that case.
        _hTextAlignment = Designer.HAlignment.valueOf(value);
        
        ComboProperty hAlign = (ComboProperty)getPropertyModel().getProperty("halignment");
        // Passing false here mirrors the new value into the combo; the field has already been set
        // on the line above.
        hAlign.setValue((String)_hTextAlignment.name(), false);
        
        updateParent();
    }
    /**
     * Get the vertical alignment of the text.
     * @return The alignment.
     */
    public String getTextVAlignment() {
        if (_vTextAlignment == null)
            return null;
        else
            return _vTextAlignment.name();
    }
    /**
     * Set the text vertical alignment.
     * @param value  Alignment.
     */
    public final void setTextVAlignemt(String value) {
        // Same contract as setTextHAlignment: the string must be an exact VAlignment constant
        // name.
        _vTextAlignment = Designer.VAlignment.valueOf(value);
        
        ComboProperty vAlign = (ComboProperty)getPropertyModel().getProperty("valignment");
        vAlign.setValue((String)_vTextAlignment.name(), false);
        
        updateParent();
    }
    
    /**
     * Get the Radio button check state.
     * @return The check state.
     */
    public boolean getCheck() { return _checked; }
    /**
     * @param value  Checked?
     */    
    public void setCheckFromOtherRadioButtons(boolean value) { 
        // Sets state without looking at the group, which keeps one setCheck call from triggering a
        // chain of further group updates.
        _checked = value;
        BooleanProperty checkProp = (BooleanProperty)getPropertyModel().getProperty("check");
        checkProp.setValue(value, false);
    }
    
    /**
     * Check the current radio button and uncheck all other radio buttons in this radio button group.
     * @param value  Checked?
     */
    public void setCheck(boolean value) { 
        // Setting false changes only this button; siblings are touched only when checking.
        _checked = value; 
        BooleanProperty checkProp = (BooleanProperty)getPropertyModel().getProperty("check");
        checkProp.setValue(value, false);
        
        Screen myScreen = ScreenManager.getScreenObjectBelongsTo(getName());
        if (myScreen != null && value == true) {
            // Example: buttons A, B, C in group 1 and D in group 2 on one screen; checking B sets
            // A and C to unchecked and leaves D alone.
            List<BaseObject> radioButtons = ScreenManager.getObjectsByType(getFactory().getType(), myScreen.getScreenName());
            if ((radioButtons != null) && !radioButtons.isEmpty()) {
                for (int i = 0; i < radioButtons.size(); i++) {
                    RadioButtonWidget radioButton = (RadioButtonWidget)radioButtons.get(i);
                    // Compared by name, not identity, so the button being checked is skipped even
                    // if the list holds a different instance with the same name.
                    if (radioButton.getGroupNumber() == getGroupNumber() && !radioButton.getName().equals(getName())) {
                        radioButton.setCheckFromOtherRadioButtons(!value);
                    }
                }
            }
        }
        // Parent refresh comes last so a repaint sees this button and all its siblings already
        // updated.
        updateParent();
    }
    
    /**
     * Get the button text.
     * @return The text.
     */
    public String getText() { return _text; }
    /**
     * Set the button text.
     * @param text
     */
    public void setText(String text) {
        // Passing true lets the property's valueChanged callback store the text in _text and
        // refresh the parent.
        StringProperty textProp = (StringProperty)getPropertyModel().getProperty("text");
        textProp.setValue(text, true);
     }
    
    /**
     * Get the button's group number.
     * @return The group number.
     */
    public int getGroupNumber() { return _groupNumber; }
    /**
     * Set the button's group number.
     * @param groupNumber The group number.
     */
    public void setGroupNumber(int groupNumber) {
        // As with setText, _groupNumber is assigned by the property callback, not here.
        IntegerProperty groupNumberProp = (IntegerProperty)getPropertyModel().getProperty("groupNumber");
        groupNumberProp.setValue(groupNumber, true);
     }
    
    /**
     * Set the object's events.  Used to update property model and other components.
     * @param checkedEvent 
     */
    public void setEvents(WidgetEvent checkedEvent) {
        // Stores the result of the given event's clone() instead of the argument itself, then
        // reflects its enabled state in the events property.
        _checkedEvent = checkedEvent.clone(); 
        _checkedEventProperty.setValue(checkedEvent.getEnabled(), false);
    }
    
    @Override  
    public void paintObject(Screen screen, Graphics2D g) {
        // Without a matching scheme nothing is drawn, not even the background.
        Scheme scheme = SchemeManager.getScheme(_scheme);
        if (scheme == null) return;
        
        Point pos = getLocation();
        // Screen-space objects are converted to component coordinates; other spaces use the
        // location as is.
        if (getObjectSpace() == BaseObject.Space.Screen) pos = screen.toComponentCoords(pos);
        Dimension sz = getSize();
        
        // Full size rectangle background
        if (getVisible())
        	g.setColor(Utils.blendColor(scheme.getColorBackground(), getAlphaOverride()));
        else
        	g.setColor(Utils.blendColor(scheme.getColorBackground(), getAlphaOverride()));
        
        // Background fills the whole widget bounds in both visibility states; only the circle and
        // text below depend on visibility.
        g.setStroke(new BasicStroke(1.0F));
        g.fillRect(pos.x, pos.y, sz.width, sz.height);
        
        if (getVisible()) {
        	// Circle
        	if (getEnabled())
        		g.setColor(Utils.blendColor(scheme.getColorPrimary(), getAlphaOverride()));
        	else
        		g.setColor(Utils.blendColor(scheme.getColorDisabled(), getAlphaOverride()));
        	g.setStroke(new BasicStroke(1.0F));
        	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
            // Uses the smaller side so the circle fits; for the default 150x35 size r1 = (int)17.5
            // = 17, giving an oval 34 wide.
            int r1 = (int)(sz.width < sz.height ? 0.5 * sz.width : 0.5 * sz.height);	// Radius of outer circle
            // Offset by the scheme's emboss size so the emboss arcs drawn next sit on the circle's
            // edge; height is the widget height minus emboss minus 2.
            g.fillOval(pos.x + scheme.getEmbossSize(), 
            		   pos.y + scheme.getEmbossSize(),
            		   2 * r1,sz.height - scheme.getEmbossSize() - 2);

            // Dark emboss arc
            g.setColor(Utils.blendColor(scheme.getColorEmbossDark(), getAlphaOverride()));
            // Stroke width equals the emboss size. Java arc angles run counter-clockwise from
            // three o'clock, so 45 with extent 180 covers the upper-left half.
            g.setStroke(new BasicStroke(scheme.getEmbossSize()));
            g.drawArc(pos.x + scheme.getEmbossSize(), 
            		  pos.y + scheme.getEmbossSize(),
            		  2 * r1,sz.height - scheme.getEmbossSize() - 2,
            		  45,180);
            
            // Light emboss arc
            g.setColor(Utils.blendColor(scheme.getColorEmbossLight(), getAlphaOverride()));
            // Extent -180 from 45 degrees runs clockwise, covering the lower-right half opposite
            // the dark arc.
            g.setStroke(new BasicStroke(scheme.getEmbossSize()));
            g.drawArc(pos.x + scheme.getEmbossSize(), 
            		  pos.y + scheme.getEmbossSize(),
            		  2 * r1,sz.height - scheme.getEmbossSize() - 2,
            		  45,-180);            

            // Circle center
            int r2 = (int)(sz.width < sz.height ? 0.2 * sz.width : 0.2 * sz.height);	// Radius of inner circle
            // Inner dot radius is a fifth of the smaller side; at 150x35 r2 = 7, so a 14-pixel dot
            // is placed at (pos.x+12, pos.y+10).
            if (_checked) {
                if (getEnabled())
                    g.setColor(Utils.blendColor(scheme.getColorTextPrimary(), getAlphaOverride()));
                else
                    g.setColor(Utils.blendColor(scheme.getColorSecondary(), getAlphaOverride()));
                g.setStroke(new BasicStroke(1.0F));
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
                g.fillOval(pos.x + r1 + 2 - r2, 
                           pos.y + r1 - r2, 
                           2 * r2, 2 * r2);
            }
            
            // Draw the string	   
            String fontName = scheme.getFont();
            // Text is drawn only when it is non-empty and the scheme's font name resolves to a
            // loaded FontAsset.
            FontAsset fontAsset = (FontAsset)AssetManager.getAssetByName(fontName);
            if ((_text != null) && (!_text.isEmpty()) && (fontAsset != null) && (fontAsset.font != null)) {
            	Font font = fontAsset.font;
                Font oldFont = g.getFont();
                FontRenderContext cntxt = g.getFontRenderContext();
                // Visual bounds are measured with the current render context before the font is
                // switched; their width and height drive the alignment maths below.
                Rectangle bounds = font.createGlyphVector(cntxt,getText()).getVisualBounds().getBounds();
                g.setFont(font);

                if (getEnabled())
                    g.setColor(Utils.blendColor(scheme.getColorTextPrimary(), getAlphaOverride()));
                else
                    g.setColor(Utils.blendColor(scheme.getColorTextDisabled(), getAlphaOverride()));

                // drawString takes the baseline, so the y values below place the bottom of the
                // text.
                Point drawPoint = new Point(0, 0);
                // Horizontal Alignment
                if (_hTextAlignment == Designer.HAlignment.Left) {
                    // Left alignment starts text just right of the circle: at 150x35 with emboss 2
                    // that is pos.x + 2 + 2 + 34 + 1 = pos.x + 39.
                    drawPoint.x = pos.x + 2 + scheme.getEmbossSize() + 2 * r1+1;
                } else if (_hTextAlignment == Designer.HAlignment.Right) {
                    // Right alignment leaves one pixel between the text end and the widget's right
                    // edge.
                    drawPoint.x = pos.x + sz.width - bounds.width-1;
                } else {
                    // Any other horizontal value centres text on the widget width, shifted right
                    // by the circle diameter: pos.x + 34 + 75 - width/2 at the default size.
                    drawPoint.x = pos.x + 2 * r1 + sz.width / 2 - bounds.width / 2;
                }
                // Vertical Alignment
                if (_vTextAlignment == Designer.VAlignment.Top) {
                    // Top puts the baseline one text height plus emboss below the top edge; Bottom
                    // keeps it emboss above the bottom edge.
                    drawPoint.y = pos.y + bounds.height + scheme.getEmbossSize();
                } else if (_vTextAlignment == Designer.VAlignment.Bottom) {
                    drawPoint.y = pos.y + sz.height - scheme.getEmbossSize();
                } else {
                    // Centre uses integer halves: at height 35 and text height 10 the baseline is
                    // pos.y + 17 + 5.
                    drawPoint.y = pos.y + sz.height / 2 + bounds.height / 2;
                }
                // Draw the string
                g.drawString(getText(), drawPoint.x, drawPoint.y);
                // Graphics is shared with other painters, so the previous font is restored after
                // the label.
                g.setFont(oldFont);
            }
        }  
        
        // Runs on every paint, even when the widget is hidden.
        updateParent();
    }
    
    @Override
    public ObjectFactory getFactory() { return new Factory(); }
    
    @Override
    public BaseObject clone() {
        // The copy lands on the same parent screen under a new name from the factory.
        RadioButtonWidget l = (RadioButtonWidget)new Factory().createObject(getParent());
        copyTo(l);
        return l;
    }
    
    /**
     * Copy all of this objects attributes to the provided radio button.
     * @param button The button to copy to.
     */
    public void copyTo(RadioButtonWidget button) {
        super.copyTo(button);
        button.setSize(getSize());
        // Applied on the target, so when the target is already registered on a screen this can
        // uncheck its group siblings.
        button.setCheck(_checked);
        button.setTextHAlignment(_hTextAlignment.name());
        button.setTextVAlignemt(_vTextAlignment.name());
        button.setText(_text);
        button.setGroupNumber(_groupNumber);
        // Events are copied last; setEvents replaces the target's event with a clone of this one
        // and syncs its property.
        button.setEvents(_checkedEvent);
    }
    
    @Override
    public void toXML(Element el) {
        Element widget = createWidgetElement(el);
        el.appendChild(widget);
        
        // Base attributes are written first, followed by the radio-button-specific child elements.
        super.getXML(widget);
        
        // Mark this button if it has the highest z-order of the radio buttons in its group on its screen
        Screen myScreen = ScreenManager.getScreenObjectBelongsTo(getName());
        // Uses this button's own screen; the list holds every radio button on that screen across
        // all groups.
        List<BaseObject> radioButtons = ScreenManager.getObjectsByType(getFactory().getType(), myScreen.getScreenName());

        Element firstInGroup = widget.getOwnerDocument().createElement("firstInGroup");
        // The search starts at zero with a strict comparison, so a button with z-order 0 is never
        // selected and among equal z-orders the first in the list wins, e.g. z-orders 2, 5, 5 pick
        // the first 5.
        int zOrder = 0;
        RadioButtonWidget radioButton = null;
        for (int i=0; i<radioButtons.size();i++) {
            if (zOrder < radioButtons.get(i).getZOrder() && ((RadioButtonWidget)radioButtons.get(i)).getGroupNumber() == this.getGroupNumber()) {
                zOrder = radioButtons.get(i).getZOrder();
                radioButton = (RadioButtonWidget)radioButtons.get(i);
            }
        }
        // Defaults to false, so "true" is written only when this button is the one selected by the
        // loop.
        firstInGroup.setTextContent("false");
        if (radioButton != null && radioButton.getGroupNumber() == this.getGroupNumber()) {
            if (radioButton.getName().equals(this.getName())) {
                firstInGroup.setTextContent("true");
            }
        }
        widget.appendChild(firstInGroup);
        
        Element text = widget.getOwnerDocument().createElement("Text");
        text.setTextContent(this.getText());
        widget.appendChild(text);
        
        Element groupNumber = widget.getOwnerDocument().createElement("Group");
        groupNumber.setTextContent(String.valueOf(this.getGroupNumber()));
        widget.appendChild(groupNumber);
        
        Element numberOfGroupsInScreen = widget.getOwnerDocument().createElement("NumGroupsInScreen");
        // The group count comes from the parent screen and is the same for every radio button on
        // that screen.
        numberOfGroupsInScreen.setTextContent(String.valueOf(this.getParent().getNumberOfRadioButtonGroups()));
        widget.appendChild(numberOfGroupsInScreen);
        
        Element check = widget.getOwnerDocument().createElement("Check");
        if (this.getCheck())
            check.setTextContent("true");
        else
            check.setTextContent("false");
        widget.appendChild(check);

        Element halign = widget.getOwnerDocument().createElement("HAlignment");
        // Assumes both alignments are set, which the constructor guarantees.
        halign.setTextContent(_hTextAlignment.name());
        widget.appendChild(halign);
        
        Element valign = widget.getOwnerDocument().createElement("VAlignment");
        valign.setTextContent(_vTextAlignment.name());
        widget.appendChild(valign);
        
        // Events 
        Element events = widget.getOwnerDocument().createElement("Events");
        widget.appendChild(events);
        // The event serialises itself under the Events element; fromXML reads it back by name and
        // pretty name.
        _checkedEvent.toXml(events);
    }
    @Override
    public void fromXML(Element el) {
        // Children are handled in document order; toXML writes Group before Check, so setCheck on
        // load compares against the restored group number.
        super.fromXML(el); 
        
        NodeList nodes = el.getChildNodes();
        for (int i = 0; i < nodes.getLength(); ++i) {
            Node n = (Node) nodes.item(i);
            if (n.getNodeName().equals("Text")) {
                setText(n.getTextContent());
            } else if (n.getNodeName().equals("Group")) {
                // Integer.valueOf throws NumberFormatException on non-numeric text.
                setGroupNumber(Integer.valueOf(n.getTextContent()));
            } else if (n.getNodeName().equals("HAlignment")) {
                setTextHAlignment(n.getTextContent());
            } else if (n.getNodeName().equals("VAlignment")) {
                setTextVAlignemt(n.getTextContent());
            } else if (n.getNodeName().equals("Check")) {
                // Any text other than "true" counts as unchecked, and each call runs the full
                // setCheck group update.
                if(n.getTextContent().equals("true"))
                    setCheck(true);
                else
                    setCheck(false);
            } else if (n.getNodeName().equals("Events") && n.getNodeType() == Node.ELEMENT_NODE) {
                List<Element> events = Utils.findElementsByName(n, "Event");
                for (Element event : events) {
                    if (event.hasAttribute("name") && event.hasAttribute("pretty_name")) {
                        String name = event.getAttribute("name");
                        String prettyName = event.getAttribute("pretty_name");
                        // Only an Event whose name and pretty name both match this widget's
                        // checked event is applied; others are ignored.
                        if (_checkedEvent.getName().equals(name) && _checkedEvent.getPrettyName().equals(prettyName)) {
                            _checkedEvent.fromXml(event);
                            _checkedEventProperty.setValue(_checkedEvent.getEnabled(), false);
                        }
                    }
                }
            } else if (n.getNodeName().equals("Event") && n.getNodeType() == Node.ELEMENT_NODE) {
                // A lone Event element named as below enables the checked event and adds its
                // trimmed text as a custom action called ImportedEventCode.
                Element event = (Element)n;
                if (event.hasAttribute("name")) {
                    String name = event.getAttribute("name");
                    if (name.equals("GFX_GOL_CHECKBOX_ACTION_CHECKED")) {
                        _checkedEvent.setEnabled(true);
                        _checkedEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
                        _checkedEventProperty.setValue(_checkedEvent.getEnabled(), false);
                    }
                }
            }
        }
    }
    
    @Override
    public List<String> getConfigurationFlags() {
        // A new list on each call: the widget flag is always present and "event_action" is added
        // only when the checked event has an enabled action.
        List<String> flags = new ArrayList<String>();
        flags.add("widget_radiobutton");
        if (_checkedEvent.hasEnabledAction()) flags.add("event_action");
        return flags;
    }
}
