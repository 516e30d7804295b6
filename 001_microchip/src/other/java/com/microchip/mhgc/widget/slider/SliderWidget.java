/*
 * Defines a designer widget that draws a slider or scrollbar, either horizontal or vertical, and
 * exposes its settings as editable properties. The setters clamp range, page size and position,
 * and write each clamped value back into the property model so the editor shows what was stored.
 * Position is held as a logical value from 0 to the range, and also as a pixel offset of the thumb
 * that the painter reads. The increment and decrement events are edited through boolean properties
 * and dialogs, and they are saved to and loaded from XML together with the numeric settings. A
 * clone builds a fresh widget through the factory and copies the state across, in an order that
 * respects the clamping.
 */
package com.microchip.mhgc.widget.slider;

import com.microchip.mhc.log.Log;
import com.microchip.mhgc.Designer;
import com.microchip.mhgc.Utils;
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
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A slider or scrollbar widget with horizontal or vertical orientation.
 */

public class  SliderWidget extends Widget {



/**
 * Type names double as the combo-box entries and as the text saved in XML, so renaming a constant
 * changes both.
 */
public enum SliderType {
    slider, scrollbar
}
    /**
     * Assigned only in the constructor, setOrientation and fromXML; isScrollbarVerticalState
     * treats any value other than Vertical as horizontal.
     */
    private Designer.Orientation _orientation;
    /**
     * Logical position, always clamped by setScrollbarPosition to the range 0.._range inclusive.
     */
    private int _position = 0;
    /**
     * Pixel offset of the thumb along the track, derived from _position by setScrollbarPosition;
     * it goes stale if the size changes without that setter being called again.
     */
    private int thumbPosition;
    /**
     * Kept between 1 and _range/2 by setScrollBarPage, so _range / _pageSize is at least 2 and
     * getscrollBarThumbSize never divides by zero.
     */
    private int _pageSize = 1;
    private int _range = 100;
    private SliderType _sliderType = SliderType.slider;
    /**
     * Thumb dimensions cached at the start of each paintObject call, so the rectangle math in that
     * method uses one consistent pair.
     */
    private int _thWidth;
    private int _thHeight;
    WidgetEvent _incrementEvent;
    WidgetEvent _decrementEvent;
    Property _incrementEventProperty;
    Property _decrementEventProperty;

    public SliderWidget(Screen scr, String name) {
        super(scr, name);

        // Both events must exist before createPropertyModel runs, because that method reads their
        // pretty names, help text and enabled flags.
        _incrementEvent = new WidgetEvent(
                this,
                "GFX_GOL_SCROLLBAR_ACTION_INC",
                "Incremented");
        _incrementEvent.setDescription("This event is generated when the corresponding " +
                "slider widget is incremented.");
        _incrementEvent.setHelpText("Enables slider incremented event.");
        _decrementEvent = new WidgetEvent(
                this,
                "GFX_GOL_SCROLLBAR_ACTION_DEC",
                "Decremented");
        _decrementEvent.setDescription("This event is generated when the corresponding " +
                "slider widget is decremented.");
        _decrementEvent.setHelpText("Enables slider decremented event.");
        createPropertyModel();

        // set defaults
        setSize(new Dimension(100, 25));
        _orientation = Designer.Orientation.Horizontal;
        _range = 100;
        // The range and position properties were built from the field initialisers, so they are
        // refreshed here with the flag false, the same flag used wherever the backing field is
        // already set.
        IntegerProperty rangeProperty = (IntegerProperty)getPropertyModel().getProperty("range");
        rangeProperty.setValue(_range, false);
        _position = 0;
        IntegerProperty positionProperty = (IntegerProperty)getPropertyModel().getProperty("position");
        positionProperty.setValue(_position, false);
        List<String> errors = new ArrayList<>();
        // Parsing is skipped when no event controller is registered; any errors it reports are
        // only logged and do not stop construction.
        if (DesignerManager.getEventController() != null) {
            DesignerManager.getEventController().parse(new Factory().getType(), errors);
        }
        for (String err : errors) {
            Log.write(Log.Subsystem.Plugin, Log.Severity.Error, err);
        }
    }

    /**
     * Supplies the type key, display names, icon and help index for this widget, and builds new
     * instances with the next free name.
     */
    public static class Factory extends ObjectFactory {

        public String getType() {
            return "SliderWidget";
        }

        public String getVariableName() {
            return "Slider";
        }

        public String getPrettyName() {
            return "Slider";
        }

        public String getIcon() {
            return "slider_icon.png";
        }

        public String getHelpIndex() {
            return "IDH_HTML_GFXLIB_Scrollbar_Functions__Object_";
        }

        @Override
        public BaseObject createObject(Screen scr) {
            return new SliderWidget(scr, getNextAvailableName());
        }


    }

    public ObjectFactory getFactory() {
        return new Factory();
    }

    /**
     * Properties are added in display order within the Slider category, followed by an Events
     * category holding one boolean per event.
     */
    protected final void createPropertyModel() {
        super.createPropertyModel();

        PropertyModel.Category category = getPropertyModel().addCategory("Slider");
        addPropertyRange(category);
        addPropertyPageSize(category);
        addPropertyPosition(category);
        addPropertySliderType(category);
        addPropertyOrientation(category);

        PropertyModel.Category events = getPropertyModel().addCategory("Events");
        // Toggling the checkbox enables or disables the increment event directly; the button opens
        // the event editor and then syncs the checkbox with whatever the dialog left enabled.
        _incrementEventProperty = new BooleanProperty("incrementevent", _incrementEvent.getPrettyName(),
                _incrementEvent.getEnabled()) {
            @Override
            public void valueChanged(Object value) {
                _incrementEvent.setEnabled((Boolean) value);
            }
        };
        _incrementEventProperty.setButtonAction(new PropertyModel.ButtonAction() {
            public void handleButtonAction() {
                EventEditorDialog eed = new EventEditorDialog(_incrementEvent);
                eed.setVisible(true);
                // Re-reads the enabled state after the dialog closes, since the dialog can change
                // it.
                _incrementEventProperty.setValue(_incrementEvent.getEnabled(), true);
            }
        });
        _incrementEventProperty.setHelpText(_incrementEvent.getHelpText());
        events.addProperty(_incrementEventProperty);

        // Mirrors the increment property for the decrement event.
        _decrementEventProperty = new BooleanProperty("decrementevent", _decrementEvent.getPrettyName(),
                _decrementEvent.getEnabled()) {
            @Override
            public void valueChanged(Object value) {
                _decrementEvent.setEnabled((Boolean) value);
            }
        };
        _decrementEventProperty.setButtonAction(new PropertyModel.ButtonAction() {
            public void handleButtonAction() {
                EventEditorDialog eed = new EventEditorDialog(_decrementEvent);
                eed.setVisible(true);
                _decrementEventProperty.setValue(_decrementEvent.getEnabled(), true);
            }
        });
        _decrementEventProperty.setHelpText(_decrementEvent.getHelpText());
        events.addProperty(_decrementEventProperty);
    }

    /**
     * Edits go through setScrollBarRange, which may clamp the value and write it back into this
     * property; for example, typing 1 stores 2.
     */
    private void addPropertyRange(PropertyModel.Category category) {
        IntegerProperty range = new IntegerProperty(
                "range",
                "Range",
                _range) {


            @Override
            public void valueChanged(Object value) {
                setScrollBarRange((int) value);
                updateParent();
            }
        };
        range.setHelpText("Set the range for the slider.");
        category.addProperty(range);
    }

    /**
     * Edits go through setScrollBarPage; with a range of 100, typing 70 stores 50 and typing 0
     * stores 1.
     */
    private void addPropertyPageSize(PropertyModel.Category category) {
        IntegerProperty range = new IntegerProperty(
                "pagesize",
                "Page Size",
                _pageSize) {
            @Override
            public void valueChanged(Object value) {
                setScrollBarPage((int) value);
                updateParent();
            }
        };
        range.setHelpText("Set the page size for the slider.");
        category.addProperty(range);
    }

    /**
     * Edits go through setScrollbarPosition, which clamps to 0.._range and recomputes the thumb's
     * pixel offset.
     */
    private void addPropertyPosition(PropertyModel.Category category) {
        IntegerProperty position = new IntegerProperty(
                "position",
                "Position",
                _position) {
            @Override
            public void valueChanged(Object value) {
                setScrollbarPosition((int) value);
                updateParent();
            }
        };
        position.setHelpText("Set the position for the slider.");
        category.addProperty(position);
    }

    /**
     * Values are enum constant names, which setSliderType turns back into a SliderType through
     * valueOf.
     */
    private void addPropertySliderType(PropertyModel.Category category) {
        ComboProperty sliderType = new ComboProperty(
                "type",
                "Type",
                getSliderTypeList(),
                SliderType.slider.name()) {
        @Override
        public void valueChanged(Object value) {
            setSliderType((String) value);
            updateParent();
        }
        };
        sliderType.setHelpText("Sets type to Slider or Scrollbar.");
        category.addProperty(sliderType);
    }

    /**
     * Choosing a new orientation swaps width and height, and may move or shrink the widget so it
     * stays on screen.
     */
    private void addPropertyOrientation(PropertyModel.Category category) {
        ComboProperty orientation = new ComboProperty(
                "orientation",
                "Orientation",
                getOrientationList(),
                Designer.Orientation.Horizontal.name()) {
            @Override
            public void valueChanged(Object value) {
                setOrientation((String) value);
                updateParent();
            }
        };
        orientation.setHelpText("Changes the orientation of this widget.");
        category.addProperty(orientation);
    }
    /**
     * Looks up the current scheme each time, so emboss-dependent geometry follows scheme changes.
     */
    private int getEmbossSize() {
        Scheme scheme = SchemeManager.getScheme(_scheme);
        return scheme.getEmbossSize();
    }

    private boolean isScrollbarVerticalState(){
        return _orientation.equals(Designer.Orientation.Vertical);
    }

    private int getRightBound() {
        Point loc = getLocation();
        Dimension d = getSize();
        return loc.x + d.width;
    }

    private int getLeftBound() {
        return getLocation().x;
    }

    private boolean isSliderMode() {
        return _sliderType.equals(SliderType.slider);
    }

    /**
     * Lists constant names in declaration order; these are the exact strings setOrientation
     * accepts through valueOf.
     */
    private List<String> getOrientationList() {
        List<String> list = new ArrayList<>();
        for (Designer.Orientation o : Designer.Orientation.values())
            list.add(o.name());
        return list;
    }

    private List<String> getSliderTypeList() {
        List<String> list = new ArrayList<>();
        for (SliderType type : SliderType.values())
            list.add(type.name());
        return list;
    }
    /**
     * Selecting the current orientation, in any letter case, returns early so the size is not
     * swapped twice.
     */
    public void setOrientation(String value) {
        if (_orientation.name().equalsIgnoreCase(value)) {
            // no change
            return;
        }
        // Enum valueOf is case-sensitive and throws IllegalArgumentException for a name that
        // matches no constant.
        _orientation = Designer.Orientation.valueOf(value);

        // size must change to match orientation
        Dimension size = getSize();
        Dimension scrSize = ScreenManager.getScreenSize();
        Point pos = getLocation();

        // The old width becomes the new height, so it is checked against the screen height; for
        // example, on a 320x240 screen a 100x25 widget at y=200 overflows by 60 and moves up to
        // y=140, ending as 25x100.
        if (_orientation.equals(Designer.Orientation.Vertical)) {
            if (pos.y + size.width > scrSize.height) {
                // size too big on vertical
                int extra = (pos.y + size.width) - scrSize.height;
                // When the widget cannot move far enough, it is pinned at 0 and its length is cut
                // to the screen's extent; for example, at y=40 with width 300 on a 240-high screen
                // it becomes y=0, width 240.
                if (pos.y > extra) {
                    // move up
                    pos.y -= extra;
                } else {
                    // no room to move, must shrink
                    pos.y = 0;
                    size.width = scrSize.height; // cheat a little
                }
            }
        } else {
            // Same check for the horizontal case: the old height becomes the new width, and it is
            // checked against the screen width.
            if (pos.x + size.height > scrSize.width) {
                // size too big on horizontal
                int extra = (pos.x + size.height) - scrSize.width;
                if (pos.x > extra) {
                    // move left
                    pos.x -= extra;
                } else {
                    // no room to move, must shrink
                    pos.x = 0;
                    size.height = scrSize.width; // cheat a little
                }
            }
        }
        setLocation(pos);
        // Width and height are swapped here, after any shrinking, so the clipped length ends up on
        // the new long axis.
        setSize(new Dimension(size.height, size.width)); // swap dims
        // update property
        ComboProperty orientationProperty = (ComboProperty)getPropertyModel().getProperty("orientation");
        orientationProperty.setValue(_orientation.name(), false);

        getParent().update();
        updateParent();

    }

    /**
     * Changing the type changes how both thumb dimensions are computed, but the thumb pixel offset
     * is not recomputed here.
     */
    public void setSliderType(String value) {
        _sliderType = SliderType.valueOf(value);
        ComboProperty sliderType = (ComboProperty)getPropertyModel().getProperty("type");
        sliderType.setValue(_sliderType.name(), false);
        updateParent();
    }

    /**
     * Stores clones, so this widget does not share event objects with the source; the checkboxes
     * are set from the source events' enabled flags.
     */
    public void setEvents(WidgetEvent incrementEvent, WidgetEvent decrementEvent) {
        _incrementEvent = incrementEvent.clone();
        _decrementEvent = decrementEvent.clone();
        _incrementEventProperty.setValue(incrementEvent.getEnabled(), false);
        _decrementEventProperty.setValue(decrementEvent.getEnabled(), false);
    }

    public WidgetEvent getIncrementEvent() {
        return _incrementEvent;
    }

    public String getIncrementEventCode() {
        return _incrementEvent.generateCode();
    }

    public boolean getUseIncrementEvent() {
        return _incrementEvent.getEnabled();
    }

    /**
     * Unlike setEvents, this passes true when updating the checkbox, after already enabling or
     * disabling the event itself.
     */
    public void setUseIncrementEvent(boolean b) {
        _incrementEvent.setEnabled(b);
        _incrementEventProperty.setValue(b, true);
    }

    public WidgetEvent getDecrementEvent() {
        return _decrementEvent;
    }

    public String getDecrementEventCode() {
        return _decrementEvent.generateCode();
    }

    public boolean getUseDecrementEvent() {
        return _decrementEvent.getEnabled();
    }

    public void setUseDecrementEvent(boolean b) {
        _decrementEvent.setEnabled(b);
        _decrementEventProperty.setValue(b, true);
    }

    /**
     * Creates a new widget on the same parent screen with its own next free name, then copies this
     * widget's state into it.
     */
    @Override
    public BaseObject clone() {
        SliderWidget l = (SliderWidget)new SliderWidget.Factory().createObject(getParent());
        this.copyTo(l);
        return l;
    }

    /**
     * setOrientation may swap, move or resize the copy, so the source size is re-applied
     * immediately afterwards.
     */
    public void copyTo(SliderWidget slider) {
        super.copyTo(slider);
        Dimension size = getSize();

        slider.setOrientation(_orientation.name());
        slider.setSize(size);
        // The range is set before the position, because the position is clamped to the range.
        slider.setScrollBarRange(_range);
        slider.setScrollbarPosition(_position);
        // The page size is re-applied after the range, and setScrollBarRange has already clamped
        // the copy's default page size against the new range.
        slider.setScrollBarPage(_pageSize);
        slider.setSliderType(_sliderType.name());
        slider.setEvents(_incrementEvent, _decrementEvent);
    }

    /**
     * Child elements are written in the order Range, PageSize, orientation, pos, sliderType and
     * Events; fromXML applies them in document order, so this order lets the range and orientation
     * be set before the position is clamped.
     */
    public void toXML(Element el) {
        Element widget = createWidgetElement(el);
        el.appendChild(widget);
        super.getXML(widget);

        Element range = widget.getOwnerDocument().createElement("Range");
        range.setTextContent(Integer.toString(_range));
        widget.appendChild(range);

        Element pageSize = widget.getOwnerDocument().createElement("PageSize");
        pageSize.setTextContent(Integer.toString(_pageSize));
        widget.appendChild(pageSize);

        Element orientation = widget.getOwnerDocument().createElement("orientation");
        orientation.setTextContent(_orientation.toString());
        widget.appendChild(orientation);

        Element position = widget.getOwnerDocument().createElement("pos");
        position.setTextContent(Integer.toString(_position));
        widget.appendChild(position);

        Element sliderType = widget.getOwnerDocument().createElement("sliderType");
        sliderType.setTextContent(_sliderType.toString());
        widget.appendChild(sliderType);

        Element events = widget.getOwnerDocument().createElement("Events");
        widget.appendChild(events);

        // Each event writes its own element under Events; fromXML pairs them back by name and
        // pretty name.
        _incrementEvent.toXml(events);
        _decrementEvent.toXml(events);
    }

    /**
     * Children are handled in document order, each through the same clamping setters the property
     * editor uses, so a pos element that comes before Range would be clamped against the range in
     * effect at that moment.
     */
    @Override
    public void fromXML(Element el) {
        int i;
        super.fromXML(el);
        NodeList nodes = el.getChildNodes();
        for (i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n.getNodeName().equals("Range")) {
                setScrollBarRange(Integer.parseInt(n.getTextContent()));
            } else if (n.getNodeName().equals("PageSize")) {
                setScrollBarPage(Integer.parseInt(n.getTextContent()));
            } else if (n.getNodeName().equals("pos")) {
                setScrollbarPosition(Integer.parseInt(n.getTextContent()));
             } else if (n.getNodeName().equals("sliderType")) {
                setSliderType(n.getTextContent());
            } else if (n.getNodeName().equals("orientation")) {
                // Sets the field directly instead of calling setOrientation, so the stored size is
                // not swapped or moved on load.
                _orientation = Designer.Orientation.valueOf(n.getTextContent());
                ComboProperty orientationProperty = (ComboProperty)getPropertyModel().getProperty("orientation");
                orientationProperty.setValue(_orientation.name(), false);
            } else if (n.getNodeName().equals("Events") && n.getNodeType() == Node.ELEMENT_NODE) {
                List<Element> events = Utils.findElementsByName(n, "Event");
                for (Element event : events) {
                    if (event.hasAttribute("name") && event.hasAttribute("pretty_name")) {
                        String name = event.getAttribute("name");
                        String prettyName = event.getAttribute("pretty_name");
                        if (_incrementEvent.getName().equals(name) &&
                                _incrementEvent.getPrettyName().equals(prettyName)) {
                            _incrementEvent.fromXml(event);
                            _incrementEventProperty.setValue(_incrementEvent.getEnabled(), false);
                        } else if (_decrementEvent.getName().equals(name) &&
                                _decrementEvent.getPrettyName().equals(prettyName)) {
                            _decrementEvent.fromXml(event);
                            _decrementEventProperty.setValue(_decrementEvent.getEnabled(), false);
                        }
                    }
                }
            }
            // events stored directly on the widget element, imported as custom code
            else if (n.getNodeName().equals("Event") && n.getNodeType() == Node.ELEMENT_NODE) {
                Element event = (Element)n;
                if (event.hasAttribute("name")) {
                    String name = event.getAttribute("name");
                    if (name.equals("GFX_GOL_SCROLLBAR_ACTION_INC")) {
                        _incrementEvent.setEnabled(true);
                        _incrementEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
                        _incrementEventProperty.setValue(_incrementEvent.getEnabled(), false);
                    } else if (name.equals("GFX_GOL_SCROLLBAR_ACTION_DEC")) {
                        _decrementEvent.setEnabled(true);
                        _decrementEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
                        _decrementEventProperty.setValue(_decrementEvent.getEnabled(), false);
                    }
                }
            }
        }

    }

    /**
     * Clamps the range to 2..32767, then re-clamps the page size (at most half the range) and the
     * position against the new range. The page must be re-clamped first, because it divides the
     * range.
     */
    public final void setScrollBarRange(int range) {
        if (range < 2) {
            range = 2;
        }
        else if (range > 32767) {
            range = 32767;
        }
        _range = range;
        setScrollBarPage(_pageSize);
        IntegerProperty rangeProperty = (IntegerProperty)getPropertyModel().getProperty("range");
        rangeProperty.setValue(_range, false);
        setScrollbarPosition(_position);
        updateParent();
    }


    /**
     * Clamps the page size to 1.._range/2; for example, a range of 101 gives 101>>1 = 50, so 60
     * becomes 50. The zero branch applies only when _range is below 2.
     */
    public void setScrollBarPage(int page) {
        if (page < 1) {
            page = 1;
        }
        else if (page > (_range>>1)) {
            if ((_range / 2) == 0) {
                page = 1;
            } else {
                page = _range >> 1;
            }
        }
        _pageSize = page;
        IntegerProperty pageSize = (IntegerProperty)getPropertyModel().getProperty("pagesize");
        pageSize.setValue(_pageSize, false);
        updateParent();
    }

    public int getScrollBarPage() {
        return _pageSize;
    }


    /**
     * The track length is the widget size on the long axis minus emboss on both sides; the clamped
     * position is scaled to pixels by track/_range, and then the thumb is kept inside the track.
     */
    public void setScrollbarPosition(int position) {
        int width = getSize().width - (getEmbossSize() * 2);
        int height = getSize().height - (getEmbossSize() * 2);
        if (position <= 0) {
            thumbPosition = 0;
            _position = 0;
        }
        else if (position >= _range) {
            thumbPosition = _range;
            _position = _range;
        }
        else
        {
            thumbPosition = position;
            _position = position;
        }
        // With a 100x25 horizontal slider, emboss 1 and range 100, the track is 98 pixels and each
        // unit is 0.98 pixels, so position 50 gives an offset of 49.
        double unit = 1.0*(isScrollbarVerticalState() ? height : width) / _range;
        thumbPosition = (int) (thumbPosition * unit);
        // Vertically, an overflowing thumb is set to sit flush at the far end of the track.
        if (isScrollbarVerticalState()) {
            if (thumbPosition +  getScrollBarThumbHeight()  >= height)
                thumbPosition = height - getScrollBarThumbHeight();
        } else {
            // Horizontally, an overflowing offset is pulled back by one thumb width and floored at
            // 0; for example, position 100 gives 98, which with a 7-pixel thumb becomes 91.
            if (thumbPosition  +  getScrollBarThumbWidth()  >= width) {
                thumbPosition -= getScrollBarThumbWidth();
                thumbPosition = (thumbPosition<0) ? 0 : thumbPosition;
            }
        }
        IntegerProperty positionProperty = (IntegerProperty)getPropertyModel().getProperty("position");
        positionProperty.setValue(_position, false);
        updateParent();

    }

    int getScrollBarPosition()
    {
        return _position;
    }


    /**
     * Steps up by one page and stops at the range; setScrollbarPosition recomputes the thumb
     * offset.
     */
    public void scrollBarPositionIncrement()
    {
        int value = _position + _pageSize;
        if (value > _range)
            value = _range;
        setScrollbarPosition(value);
    }

    /**
     * Steps down by one page and stops at zero.
     */
    public void scrollBarPositionDecrement()
    {
        int value = _position - _pageSize;
        if (value < 0)
            value = 0;
        setScrollbarPosition(value);
    }

    /**
     * Emboss sizes below 3 count as 2. Across the track, the thumb fills the inner width (a slider
     * leaves 2 extra pixels). Along a horizontal track, a slider thumb is 3/8 of the inner height,
     * for example (25-4-2)*3/8 = 7, while a scrollbar thumb scales with the page size.
     */
    int getScrollBarThumbWidth() {
        int temp;
        int emboss = getEmbossSize();
        if (emboss < 3) emboss = 2;
        if (isScrollbarVerticalState()) {
            temp = getSize().width;
            if (isSliderMode()) {
                temp = temp - (emboss * 2) - 2;
            } else {
                temp -=  (emboss * 2);
            }
        } else {
            if (isSliderMode()) {
                temp = (((int)getSize().getHeight() - (emboss * 2) - 2) * 3)/8;
            } else {
                temp = getscrollBarThumbSize(getSize().width);
            }
        }
        return temp;
    }

    /**
     * The thumb length is the track dimension divided by the number of pages, with a floor of
     * twice the emboss; for example, range 100, page 10 and dimension 100 give 100/(100/10) = 10.
     */
    int getscrollBarThumbSize(int dimesion)
    {
        int temp = _range / _pageSize;
        temp = dimesion / temp;
        int emboss = getEmbossSize();
        if (temp < emboss * 2)
            temp = emboss * 2;
        return temp;
    }

    /**
     * Mirror of getScrollBarThumbWidth with the axes swapped: across the track it fills the inner
     * size, and along a vertical track it is 3/8 for a slider or page-proportional for a
     * scrollbar.
     */
    int getScrollBarThumbHeight() {
        int temp;
        int emboss = getEmbossSize();
        if(emboss  < 3) emboss  = 2;
        if (isScrollbarVerticalState()) {
            if (isSliderMode()) {
                temp = (((int) getSize().getWidth() - (emboss * 2) - 2) * 3)/8;
            } else {
                temp = getscrollBarThumbSize(getSize().height);
            }
        } else {
            temp = getSize().height;
            if (isSliderMode()) {
                temp = temp - (emboss << 1) - 2;
            } else {
                temp -= emboss << 1;
            }
        }
        return temp;
    }


    /**
     * Nothing is drawn when the scheme lookup returns null; the position is mapped into component
     * coordinates only for screen-space objects.
     */
    @Override
    public void paintObject(Screen screen, Graphics2D g) {
        Scheme scheme = SchemeManager.getScheme(_scheme);
        if (scheme == null) {
            return;
        }

        Point pos = getLocation();

        if (getObjectSpace() == Space.Screen) {
            pos = screen.toComponentCoords(pos);
        }
        Dimension sz = getSize();

        _thWidth = getScrollBarThumbWidth();
        _thHeight = getScrollBarThumbHeight();

        // background
        Color _color = getVisible() ?
                (getEnabled() ? scheme.getColorPrimary() : scheme.getColorDisabled()) :
                scheme.getColorBackground();
        g.setColor(Utils.blendColor(_color, getAlphaOverride()));
        g.setStroke(new BasicStroke(1));
        g.fillRect(pos.x, pos.y, sz.width, sz.height);

        // draw border when visible
        if (getVisible()) {

            //Draws slider box emboss
            g.setColor(Utils.blendColor(scheme.getColorEmbossLight(), getAlphaOverride()));
            g.setStroke(new BasicStroke(scheme.getEmbossSize()));
            g.drawLine(pos.x, pos.y, pos.x + sz.width -1, pos.y);
            g.drawLine(pos.x, pos.y, pos.x, pos.y + sz.height - 1);

            g.setColor(Utils.blendColor(scheme.getColorEmbossDark(), getAlphaOverride()));
            g.setStroke(new BasicStroke(scheme.getEmbossSize()));
            g.drawLine(pos.x + 1, pos.y + sz.height - 1, pos.x + sz.width - 1, pos.y + sz.height - 1);
            g.drawLine(pos.x + sz.width - 1, pos.y, pos.x + sz.width - 1, pos.y + sz.height - 1);


            if (_orientation.equals(Designer.Orientation.Horizontal)) {


                // Only the slider type draws a two-tone groove through the middle; a scrollbar
                // shows just the thumb.
                if (_sliderType.equals(SliderType.slider)) {
                    g.setColor(Utils.blendColor(scheme.getColorEmbossDark(), getAlphaOverride()));
                    g.setStroke(new BasicStroke(1));
                    g.drawLine(pos.x+ getEmbossSize(),
                            pos.y+ sz.height / 2,
                            pos.x+ sz.width - getEmbossSize()*2,
                            pos.y + sz.height / 2);

                    g.setColor(Utils.blendColor(scheme.getColorEmbossLight(), getAlphaOverride()));
                    g.setStroke(new BasicStroke(1));
                    g.drawLine(pos.x+ getEmbossSize(),
                            pos.y+ sz.height / 2+1,
                            pos.x+ sz.width - getEmbossSize()*2,
                            pos.y + sz.height / 2+1);
                }


                //slider box
                g.setColor(Utils.blendColor(scheme.getColorEmbossDark(), getAlphaOverride()));
                g.setStroke(new BasicStroke(1));
                // The horizontal thumb is offset from the left emboss by thumbPosition and centred
                // vertically.
                Rectangle rect = new Rectangle(pos.x + getEmbossSize()+thumbPosition,
                        pos.y+ sz.height / 2 - _thHeight / 2,
                        _thWidth, _thHeight);

                g.draw(rect);

                g.setColor(Utils.blendColor(getEnabled() ? scheme.getColorPrimary() : scheme.getColorDisabled(), getAlphaOverride()));
                g.setStroke(new BasicStroke(1));
                // Fills inside the outline, leaving a 1-pixel border in the emboss-dark colour.
                g.fillRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
            } else {

                if (_sliderType.equals(SliderType.slider)) {
                    g.setColor(Utils.blendColor(scheme.getColorEmbossDark(), getAlphaOverride()));
                    g.setStroke(new BasicStroke(1));
                    g.drawLine(pos.x + sz.width / 2,
                            pos.y + getEmbossSize(),
                            pos.x + sz.width / 2,
                            pos.y + sz.height - getEmbossSize()*2);

                    g.setColor(Utils.blendColor(scheme.getColorEmbossLight(), getAlphaOverride()));
                    g.setStroke(new BasicStroke(1));
                    g.drawLine(pos.x + sz.width / 2+1,
                            pos.y + getEmbossSize(),
                            pos.x + sz.width / 2+1,
                            pos.y + sz.height - getEmbossSize()*2);
                }

                //slider box
                g.setColor(Utils.blendColor(scheme.getColorEmbossDark(), getAlphaOverride()));
                g.setStroke(new BasicStroke(1));
                // The vertical thumb is measured up from the bottom, so a higher position draws
                // the thumb higher; it is centred horizontally.
                Rectangle rect = new Rectangle(pos.x + sz.width / 2 - _thWidth / 2,
                        pos.y + sz.height - getEmbossSize() - thumbPosition - _thHeight,
                        _thWidth, _thHeight);
                g.draw(rect);

                g.setColor(Utils.blendColor(getEnabled() ? scheme.getColorPrimary() : scheme.getColorDisabled(), getAlphaOverride()));
                g.setStroke(new BasicStroke(1));
                g.fillRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
            }
        }
        updateParent();
    }

    /**
     * Always reports the scrollbar flag, and adds the event flag when either event has an enabled
     * action.
     */
    public List<String> getConfigurationFlags() {
        List<String> flags = new ArrayList<>();
        flags.add("widget_scrollbar");
        if(_decrementEvent.hasEnabledAction() || _incrementEvent.hasEnabledAction())
            flags.add("event_action");

        return flags;
    }

}
