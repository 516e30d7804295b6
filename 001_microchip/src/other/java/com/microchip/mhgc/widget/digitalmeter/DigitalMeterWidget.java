/*
 * Models a designer widget that draws a fixed-width string of digits with an optional decimal
 * point, and keeps its state in sync with a property sheet. Each private field has a matching
 * property whose valueChanged override writes the field and redraws. Most public setters only call
 * the property's setValue and rely on that override to update the field. So createPropertyModel
 * must run before any setter, because the setters look properties up by key. Painting pads or cuts
 * the stored digits to the digit count and inserts the point. The XML methods save and reload
 * every field and the select event, and fromXML applies the value last so it is checked against
 * the loaded digit count.
 */
package com.microchip.mhgc.widget.digitalmeter;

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

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Widget whose value is a digit string shown with _digitCount digits, _dotPosition of them after
 * the decimal point.
 */
public class DigitalMeterWidget extends Widget {

    /**
     * Holds only digits when set through the value property, whose validator also caps its length
     * at _digitCount; a digit-count change pads or cuts it.
     */
    private String _value;
    private Designer.HAlignment _hTextAlignment;
    private Designer.VAlignment _vTextAlignment;
    /**
     * Defaults to 5; the digit-count validator allows any value from 0 up.
     */
    private int _digitCount;
    /**
     * Number of digits drawn right of the point, where 0 draws no point; the digit-count callback
     * lowers it when it would exceed the new count.
     */
    private int _dotPosition;
    private boolean _frame;
    
    /**
     * Select event matched by its name string; setEvents replaces it with a clone, and fromXML
     * matches it by name and pretty name.
     */
    WidgetEvent _selectEvent = new WidgetEvent(
            this,
            "GFX_GOL_DIGITALMETER_ACTION_SELECTED",
            "Selected");    
    
    /**
     * Checkbox mirroring whether the select event is enabled; it is assigned in
     * createPropertyModel and is null before that runs.
     */
    Property _selectEventProperty;
    
    /**
     * Registers the widget under its simple class name, and createObject gives each new widget the
     * next free name.
     */
    public static class Factory extends ObjectFactory {

        @Override
        public String getType() {
            return DigitalMeterWidget.class.getSimpleName();
        }

        @Override
        public String getVariableName() {
            return "DigitalMeter";
        }

        @Override
        public String getPrettyName() {
            return "Digital Meter";
        }

        @Override
        public String getIcon() {
            return "digitalmeter_icon.png";
        }

        @Override
        public String getHelpIndex() {
            return "IDH_HTML_GFXLIB_Digital_Meter_Functions__Object_";
        }

        @Override
        public BaseObject createObject(Screen scr) {
            return new DigitalMeterWidget(scr, getNextAvailableName());
        }

    }

    /**
     * Defaults are set before createPropertyModel because the properties take their first values
     * from the getters. Size, alignment and frame come after because their setters look up
     * properties the model must already hold.
     */
    public DigitalMeterWidget(Screen scr, String name) {
        super(scr, name);
        _selectEvent.setDescription("This event is generated when the corresponding digital meter widget is selected.");
        _selectEvent.setHelpText("Enables digital meter selected event.");                
        _digitCount = 5;
        _dotPosition = 2;
        _value = "12345";
        createPropertyModel();        
        setSize(new Dimension(100, 25));
        setTextHAlignment(Designer.HAlignment.Center.name());
        setTextVAlignemt(Designer.VAlignment.Center.name());
        setFrameFlag(false);
        List<String> errors = new ArrayList<>();
        // Asks the event controller to parse event definitions for this widget type; when no
        // controller exists this is skipped, and any parse errors are only logged.
        if(DesignerManager.getEventController() != null){
            DesignerManager.getEventController().parse(new DigitalMeterWidget.Factory().getType(), errors );
        }
        
        for(String err : errors){
            Log.write(Log.Subsystem.Plugin, Log.Severity.Error, err);
        }
    }

    @Override
    protected final void createPropertyModel() {
        // The base properties are created first, so these categories follow them in the sheet.
        super.createPropertyModel();
        PropertyModel.Category category = getPropertyModel().addCategory("Digital Meter");
        // Changing the digit count rewrites the stored value to exactly that many digits, pushes
        // it to the value property, and clamps the dot position.
        IntegerProperty digitCount = new IntegerProperty("digitcount", "Digit Count", getDigitCount()) {
            @Override
            public void valueChanged(Object value) {
                Integer count = (Integer) value;
                _digitCount = count;
                // Padding adds leading zeros, e.g. "12345" with count 7 becomes "0012345". Cutting
                // keeps the leftmost digits, e.g. count 3 gives substring(0, 3) = "123".
                int diff = _digitCount - _value.length();
                if(diff > 0){
                    for(int i = 0; i < diff; i++)
                        _value = "0" + _value;
                }
                else if(diff<0){
                    _value = _value.substring(0, _value.length() + diff);
                }                
                StringProperty valProp = (StringProperty)getPropertyModel().getProperty("value");
                valProp.setValue(_value, true);
                // A dot position above the digit count would give a negative index in
                // _getFormattedText's substring, so it is lowered to the count.
                if(_dotPosition > _digitCount){
                    IntegerProperty dotProp = (IntegerProperty)getPropertyModel().getProperty("dotposition");
                    dotProp.setValue(_digitCount, true);
                }
                updateParent();
            }

        };        
        digitCount.setHelpText("Sets the number of digits displayed.");        
        digitCount.setValidator(new IntegerProperty.IntegerValidator(0, Integer.MAX_VALUE));       
        category.addProperty(digitCount);
        IntegerProperty dotPos = new IntegerProperty("dotposition", "Decimal Places", getDotPosition()) {
            @Override
            public void valueChanged(Object value) {
                _dotPosition = (Integer) value;
                updateParent();
            }
        };
        dotPos.setHelpText("Sets the number of displayed decimal places.");                
        dotPos.setValidator(new PropertyValidator() {
            @Override
            public boolean validate(Object obj) {
                int val = (Integer)obj;
                // Accepts 0 up to the current value's length, e.g. 0 to 5 for "12345", so the
                // point never lands before the first digit.
                return val >= 0 && val <=_value.length();
            }
        });        
        category.addProperty(dotPos);        
        StringProperty value = new StringProperty("value", "Value", getText()) {
            @Override
            public void valueChanged(Object value) {
                // Stored unpadded; zero padding up to the digit count happens only when the text
                // is formatted for drawing.
                _value = (String) value;
                updateParent();
            }
        };
        value.setValidator(new PropertyValidator() {
            @Override
            public boolean validate(Object obj) {
                String value = (String)obj;
                // Longer than the digit count is rejected, so a count must be raised before a
                // longer value is set.
                if(value.length() > _digitCount)
                    return false;
                // String.matches needs the whole string to match, so only digits pass ("12a"
                // fails) and the empty string is accepted.
                return value.matches("^[0-9]*");
            }
        });
        value.setHelpText("The text of this Digital Meter.");                
        category.addProperty(value);
        PropertyModel.PropertyGroup alignmentGroup = category.addPropertyGroup("Alignment");        
        ComboProperty hAlignment = new ComboProperty("halignment", "Horizontal", getHAlignmentList(), getTextHAlignment()) {
            @Override
            public void valueChanged(Object value) {
                setTextHAlignment((String)value);
                updateParent();
            }
        };
        hAlignment.setHelpText("Horizontal text alignment");                
        alignmentGroup.addProperty(hAlignment);
        ComboProperty vAlignment = new ComboProperty("valignment", "Vertical", getVAlignmentList(), getTextVAlignment()) {
            @Override
            public void valueChanged(Object value) {
                setTextVAlignemt((String)value);
                updateParent();
            }
        };
        vAlignment.setHelpText("Horizontal text alignment");                
        alignmentGroup.addProperty(vAlignment);
        BooleanProperty frame = new BooleanProperty("frame", "Frame", getFrameFlag()) {
            @Override
            public void valueChanged(Object value) {
                _frame = (Boolean) value;
                updateParent();
            }
        };            
        frame.setHelpText("Enable/Disable frame");                
        category.addProperty(frame); 
        
        PropertyModel.Category events = getPropertyModel().addCategory("Events");                    
        // Toggling the checkbox only enables or disables the event; the actions themselves are
        // edited through the button.
        _selectEventProperty = new BooleanProperty("selectevent", _selectEvent.getPrettyName(), _selectEvent.getEnabled()) {
            @Override
            public void valueChanged(Object value) {
                _selectEvent.setEnabled((boolean)value);
            }
        };
        // After the editor dialog's setVisible returns, the checkbox is re-read from the event so
        // it shows the enabled state the dialog left.
        _selectEventProperty.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public void handleButtonAction() {
                EventEditorDialog eed = new EventEditorDialog(_selectEvent);
                eed.setVisible(true);
                _selectEventProperty.setValue(_selectEvent.getEnabled(), true);
            }
        });        
        _selectEventProperty.setHelpText(_selectEvent.getHelpText());
        events.addProperty(_selectEventProperty);        
    }

    public WidgetEvent getSelectEvent(){
        return _selectEvent;
    }
    public String getSelectEventCode(){
        return _selectEvent.generateCode();
    }
    public boolean getUseSelectEvent(){
        return _selectEvent.getEnabled();
    }
    /**
     * Updates both the event and its checkbox so they stay in agreement.
     */
    public void setUseSelectEvent(boolean b){
        _selectEvent.setEnabled(b);
        _selectEventProperty.setValue(b, true);
    }     
    
    /**
     * Returns null only before the first alignment is set; the constructor sets Center.
     */
    public String getTextHAlignment() {
        if (_hTextAlignment == null) {
            return null;
        }
        return _hTextAlignment.name();
    }

    /**
     * Enum valueOf throws IllegalArgumentException for a name that isn't an HAlignment constant.
     * This setter writes the field itself and passes false to the combo, unlike the setters that
     * pass true and leave the field to the property.
     */
    public final void setTextHAlignment(String value) {
        _hTextAlignment = Designer.HAlignment.valueOf(value);
        ComboProperty hAlign = (ComboProperty)getPropertyModel().getProperty("halignment");
        hAlign.setValue(_hTextAlignment.name(), false);
        updateParent();
    }

    public String getTextVAlignment() {
        if (_vTextAlignment == null) {
            return null;
        }
        return _vTextAlignment.name();
    }

    /**
     * Same pattern as the horizontal setter, for the vertical alignment.
     */
    public final void setTextVAlignemt(String value) {
        _vTextAlignment = Designer.VAlignment.valueOf(value);
        ComboProperty vAlign = (ComboProperty)getPropertyModel().getProperty("valignment");
        vAlign.setValue(_vTextAlignment.name(), false);
        updateParent();
    }

    public String getText() {
        return _value;
    }

    /**
     * Goes through the value property, so the digits-only and length rules of its validator apply.
     */
    public final void setText(String text) {
        StringProperty textProp = (StringProperty)getPropertyModel().getProperty("value");
        textProp.setValue(text, true);    }    

    /**
     * Clones the given event so two widgets never share one event object, then mirrors its enabled
     * flag in the checkbox.
     */
    public void setEvents(WidgetEvent selecEvent){
        _selectEvent = selecEvent.clone();
        _selectEventProperty.setValue(selecEvent.getEnabled(), false);
    }    
    
    public int getDigitCount() {
        return _digitCount;
    }

    /**
     * Leaves _digitCount to the digit-count property, whose callback also pads the value and
     * clamps the dot position.
     */
    public final void setDigitCount(int count) {
        IntegerProperty prop = (IntegerProperty)getPropertyModel().getProperty("digitcount");
        prop.setValue(count, true);
    }

    public int getDotPosition() {
        return _dotPosition;
    }

    public final void setDotPosition(int pos) {
        IntegerProperty noOfDigitProp = (IntegerProperty)getPropertyModel().getProperty("dotposition");
        noOfDigitProp.setValue(pos, true);
    }

    public boolean getFrameFlag() {
        return _frame;
    }

    /**
     * Writes the field directly and also updates the checkbox with false passed.
     */
    public final void setFrameFlag(boolean flag) {
        _frame = flag;
        BooleanProperty framProp = (BooleanProperty)getPropertyModel().getProperty("frame");
        framProp.setValue(_frame, false);
        updateParent();
    }    
    
    /**
     * Draws the fill, an optional frame and the formatted text; if the widget's scheme name finds
     * no scheme, nothing is drawn.
     */
    @Override
    public void paintObject(Screen screen, Graphics2D g) {
        Scheme scheme = SchemeManager.getScheme(_scheme);
        if (scheme == null) {
            return;
        }
        Point pos = getLocation();
        // Screen-space locations are converted to the component's coordinates before drawing.
        if (getObjectSpace() == BaseObject.Space.Screen) {
            pos = screen.toComponentCoords(pos);
        }

        Dimension sz = getSize();

        Rectangle rect = new Rectangle(pos, sz);
        // Inner part
        Designer.FillStyle style = scheme.getFillStyle();
        // Full opacity unless the widget's alpha override is below 255. The Alpha_Color style
        // replaces both with the scheme's percentage, e.g. 50 gives (int)(255 * 0.5) = 127.
        int alpha = 255;
        if (getAlphaOverride() < 255) {
            alpha = getAlphaOverride();
        }
        if (style == Designer.FillStyle.Alpha_Color) {
            alpha = (int) (255 * (scheme.getAlpha() / 100.0f));
        }

        // FillStyle.None leaves the background unpainted; solid styles fill with one color and the
        // rest use a gradient between the scheme's start and end colors.
        if (scheme.getFillStyle() != Designer.FillStyle.None) {
            Color background;
            if (getEnabled()) {
                background = Utils.blendColor(scheme.getColorBackground(), alpha);
            } else {
                background = Utils.blendColor(scheme.getColorDisabled(), alpha);
            }

            if (style == Designer.FillStyle.Color || style == Designer.FillStyle.Alpha_Color) {
                Utils.fillRectangle(g, rect, 0, style, background);
            } else {

                Utils.fillRectangleGradient(g, rect, 0, style,
                        Utils.blendColor(scheme.getColorGradientStart(), alpha),
                        Utils.blendColor(scheme.getColorGradientEnd(), alpha));
            }
        }
        
        if(_frame){
            g.setColor(Utils.blendColor(scheme.getColorSecondary(), alpha));
            // Width and height minus 1 keep the outline inside the bounds, e.g. a 100-pixel-wide
            // widget draws from x to x+99.
            g.drawRect(pos.x, pos.y, sz.width-1, sz.height-1);
        }
        
        String fontName = scheme.getFont();
        FontAsset fontAsset = (FontAsset) AssetManager.getAssetByName(fontName);

        // Text is skipped when the widget is hidden, the value is empty, or the scheme's font
        // asset or its font is not loaded.
        if (getVisible() && getText() != null && !getText().isEmpty() && fontAsset != null && fontAsset.font != null) {
            Font font = fontAsset.font;

            Font oldFont = g.getFont();

            FontRenderContext cntxt = g.getFontRenderContext();
            // Measures the formatted text, including the point and zero padding, so alignment uses
            // the width actually drawn.
            GlyphVector vec = font.createGlyphVector(cntxt, _getFormattedText());
            // calculate visual bounds of the text
            Rectangle bounds = vec.getVisualBounds().getBounds();
            g.setFont(font);
            if (getEnabled()) {
                g.setColor(Utils.blendColor(scheme.getColorTextPrimary(), alpha));
            } else {
                g.setColor(Utils.blendColor(scheme.getColorTextDisabled(), alpha));
            }

            // horizontal alignment
            Point drawPoint = new Point(0, 0);

            // Worked case with pos.x 10, width 100 and text bounds 40: Left gives 11, Right gives
            // 10+100-40-1 = 69, and Center gives 10+50-20 = 40.
            if (_hTextAlignment == Designer.HAlignment.Left) {                
                drawPoint.x = pos.x + 1; 
            } else if (_hTextAlignment == Designer.HAlignment.Right) {                
                drawPoint.x = pos.x + sz.width - bounds.width - 1;
            } else {
                // center is default
                drawPoint.x = pos.x + sz.width / 2 - bounds.width / 2;
            }

            // vertical alignment
                        
            if (_vTextAlignment == Designer.VAlignment.Top) {
                // drawString takes the baseline as y, so Top adds the text height. With pos.y 0,
                // height 25 and bounds 10, Center gives 12+5 = 17 and Bottom gives 24.
                drawPoint.y = pos.y + bounds.height + 1;
            } else if (_vTextAlignment == Designer.VAlignment.Bottom) {
                drawPoint.y = pos.y + sz.height - 1;
            } else {
                // center is default
                drawPoint.y = pos.y + sz.height / 2 + bounds.height / 2;
            }

            g.drawString(_getFormattedText(), drawPoint.x, drawPoint.y);
            // Restores the caller's font so later painting on the same Graphics2D is unaffected.
            g.setFont(oldFont);
        }
        updateParent();
    }

    @Override
    public ObjectFactory getFactory() {
        return new DigitalMeterWidget.Factory();
    }

    @Override
    public BaseObject clone() {
        // Builds a fresh widget on the same parent through the factory, then copies every field
        // onto it.
        DigitalMeterWidget l = (DigitalMeterWidget) (new DigitalMeterWidget.Factory()).createObject(getParent());
        copyTo(l);
        return l;
    }
    /**
     * Order matters. The digit count is set before the text so the value validator checks its
     * length against the copied count. The text is set before the dot position so the dot
     * validator checks against the copied value's length.
     */
    public void copyTo(DigitalMeterWidget meter) {
        super.copyTo(meter);        
        meter.setTextHAlignment(_hTextAlignment.name());
        meter.setTextVAlignemt(_vTextAlignment.name());
        meter.setSize(getSize());
        meter.setDigitCount(_digitCount);
        meter.setText(_value);
        meter.setDotPosition(_dotPosition); 
        meter.setEvents(_selectEvent);
        meter.setFrameFlag(_frame);
    }

    @Override
    public void toXML(Element el) {
        // Writes one child element per field under the widget element, then the select event under
        // Events.
        Element widget = createWidgetElement(el);
        el.appendChild(widget);
        super.getXML(widget);
        Element text = widget.getOwnerDocument().createElement("Value");
        text.setTextContent(getText());
        widget.appendChild(text);
        Element noOfDigits = widget.getOwnerDocument().createElement("DigitCount");
        noOfDigits.setTextContent(String.valueOf(_digitCount));
        widget.appendChild(noOfDigits);         
        Element dotPos = widget.getOwnerDocument().createElement("DotPosition");
        dotPos.setTextContent(String.valueOf(_dotPosition));
        widget.appendChild(dotPos);
        Element halign = widget.getOwnerDocument().createElement("HAlignment");
        halign.setTextContent(_hTextAlignment.name());
        widget.appendChild(halign);
        Element valign = widget.getOwnerDocument().createElement("VAlignment");
        valign.setTextContent(_vTextAlignment.name());
        widget.appendChild(valign);
        Element frame = widget.getOwnerDocument().createElement("Frame");
        // Written as the literal strings "true" and "false", which fromXML compares exactly.
        if (getFrameFlag())
        frame.setTextContent("true");
        else
            frame.setTextContent("false");
        widget.appendChild(frame);
        Element events = widget.getOwnerDocument().createElement("Events");
        widget.appendChild(events);
        _selectEvent.toXml(events);
    }

    @Override
    public void fromXML(Element el) {
        // Accepts both the current element names and the alternative names DigitCount/No_of_digits
        // and DotPosition/Dot_Position.
        super.fromXML(el);
        NodeList nodes = el.getChildNodes();
        String savedValue = null;
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n.getNodeName().equals("Value")) {
                // toXML writes Value before DigitCount, so the value is applied after the loop,
                // once the saved digit count is in effect.
                savedValue = n.getTextContent();
            } else if (n.getNodeName().equals("HAlignment")) {
                setTextHAlignment(n.getTextContent());
            } else if (n.getNodeName().equals("VAlignment")) {
                setTextVAlignemt(n.getTextContent());
            } else if (n.getNodeName().equals("DigitCount") || n.getNodeName().equals("No_of_digits")){
                // A non-numeric digit count is silently ignored, leaving the current count in
                // place.
                try{
                setDigitCount(Integer.parseInt(n.getTextContent()));
                }catch(Exception ex){};
            } else if (n.getNodeName().equals("DotPosition") || n.getNodeName().equals("Dot_Position")){
                setDotPosition(Integer.valueOf(n.getTextContent()));   
            } else if (n.getNodeName().equals("Frame")){
                if(n.getTextContent().equals("true"))
                    setFrameFlag(true);
                else
                    setFrameFlag(false);
            } else if(n.getNodeName().equals("Events") && n.getNodeType() == Node.ELEMENT_NODE){
                // Only an Event element whose name and pretty name both match this widget's select
                // event is loaded; others are skipped.
                List<Element> events = Utils.findElementsByName(n, "Event");
                for(Element event : events ){
                    if(event.hasAttribute("name") && event.hasAttribute("pretty_name")){                    
                        String name = event.getAttribute("name");
                        String prettyName = event.getAttribute("pretty_name");
                        if(_selectEvent.getName().equals(name) && _selectEvent.getPrettyName().equals(prettyName)){
                            _selectEvent.fromXml(event);
                            _selectEventProperty.setValue(_selectEvent.getEnabled(), false);
                        }
                    }
                }
            }else if(n.getNodeName().equals("Event") && n.getNodeType() == Node.ELEMENT_NODE){ // older single-event format
                // A matching single Event element enables the select event and adds its trimmed
                // text as one custom action.
                Element event = (Element)n;
                if(event.hasAttribute("name")){
                    String name = event.getAttribute("name");
                    if(name.equals("GFX_GOL_DIGITALMETER_ACTION_SELECTED")){
                        _selectEvent.setEnabled(true);
                        _selectEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
                        _selectEventProperty.setValue(_selectEvent.getEnabled(), false);
                    }
                }
            }
        }
        // Applied after the loop so the length check uses the loaded digit count. For example,
        // "0012345" saved with count 7 would fail against the default 5 if applied when its
        // element is read.
        if (savedValue != null) {
            setText(savedValue);
        }
    }

    @Override
    public List<String> getConfigurationFlags() {
        // Always reports the widget flag; event_action is added only when the select event has an
        // enabled action.
        List<String> flags = new ArrayList<>();
        flags.add("widget_digitalmeter");
        if (_selectEvent.hasEnabledAction()) {
            flags.add("event_action");
        }
        return flags;
    }
    
    /**
     * Pads or cuts the value the same way the digit-count callback does, then inserts the point.
     * For example, "123" with count 5 and dot 2 becomes "00123", then "001.23"; dot 0 leaves
     * "00123" with no point.
     */
    private String _getFormattedText(){
        String value = _value;
        int diff = _digitCount - value.length();
        if(diff > 0){
            for(int i = 0; i < diff; i++)
                        value = "0" + value;
        }
        else if(diff<0){
            value = value.substring(0, value.length() + diff);
        }                            
        if(_dotPosition > 0)
            value = value.substring(0, value.length()-_dotPosition) + "." + value.substring(value.length()-_dotPosition);
        return value;
    }
}
