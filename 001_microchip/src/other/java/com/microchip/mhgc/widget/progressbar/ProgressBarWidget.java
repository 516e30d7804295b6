/*
 * A designer-side progress bar widget that holds a position, a range, a fill direction and one
 * "selected" event, and mirrors each into a property-model entry so that editor edits and
 * programmatic setters stay in step. The constructor builds the property model before calling
 * setPosition and setRange, because those setters fetch the "position" and "range" properties by
 * key and cast them. Saving and loading go through toXML and fromXML using Pos, Range, Orientation
 * and Events child elements, and fromXML also accepts a bare Event element. paintObject draws a
 * preview from the scheme colours and a percentage label, and clone builds a fresh widget through
 * the Factory and then copies state with copyTo.
 */
package com.microchip.mhgc.widget.progressbar;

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
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProgressBarWidget extends Widget {

	/**
	 * Created during field initialization, before the constructor body runs, so
	 * createPropertyModel can read its pretty name and enabled flag; setEvents later replaces it
	 * with a clone.
	 */
	WidgetEvent _selectedEvent = new WidgetEvent(this, 
            "GFX_GOL_PROGRESSBAR_ACTION_SELECTED", 
            "Selected");
    /**
     * Checkbox property for the selected event; the setters write to it so the editor shows the
     * event's enabled state.
     */
    Property _selectedEventProperty;
	
    /**
     * Fill amount, read against _range when painting: position 30 of range 120 on a 100-pixel bar
     * fills 25 pixels and shows "25%".
     */
    private int 					_position;
    private int						_range;
    /**
     * Recomputed on every paint from position and range; no other method reads it.
     */
    private String 					_text;
    /**
     * Fill direction; when it changes through setOrientation, width and height are swapped.
     */
    private Designer.Orientation 	_orientation;
    
	/**
	 * Names the widget type and builds new instances with the next available name for a screen;
	 * clone also creates its copy through it.
	 */
	public static class Factory extends ObjectFactory {

		@Override
		public String getType() {
			return "ProgressBarWidget";
		}

		@Override
		public String getVariableName() {
			return "ProgressBar";
		}
		
		@Override
		public String getPrettyName() {
			return "Progress Bar";
		}		

		@Override
		public String getIcon() {
			return "progressbar_icon.png";
		}

		@Override
		public String getHelpIndex() {
			return "IDH_HTML_GFXLIB_Progress_Bar_Functions__Object_";
		}
		
		@Override
		public BaseObject createObject(Screen scr) {
			return new ProgressBarWidget(scr,getNextAvailableName());
		}			
	}
	
	/**
	 * Order matters: _orientation must be set before createPropertyModel reads its name for the
	 * combo default, and the model must exist before setPosition and setRange look up their
	 * properties. The result is a 100 by 25 horizontal bar at 10 of 100.
	 */
	public ProgressBarWidget(Screen scr, String name) {
		super(scr,name);
		_selectedEvent.setDescription("This event is generated when the corresponding progress bar widget is selected.");
		_selectedEvent.setHelpText("Enables progress bar selected event.");
		_orientation = Designer.Orientation.Horizontal;
		createPropertyModel();
		setSize(new Dimension(100,25));
		setPosition(10);
		setRange(100);	
		// Errors reported while the event controller parses this widget type are only logged, and
		// construction carries on; with no controller, parsing is skipped.
		List<String> errors = new ArrayList<String>(); 
		if (DesignerManager.getEventController() != null) {
			DesignerManager.getEventController().parse(new Factory().getType(), errors);
		}
		for (String err: errors) {
			Log.write(Log.Subsystem.Plugin,Log.Severity.Error,err);
		}
	}
	
	@Override
	public ObjectFactory getFactory() {
		return new Factory();
	}
	
	@Override
	protected final void createPropertyModel() {
		super.createPropertyModel();
		PropertyModel.Category category = getPropertyModel().addCategory("Progress Bar");
		// Each editor property forwards a new value to the matching setter, and values of the
		// wrong type are ignored without any message.
		IntegerProperty position = new IntegerProperty("position","Position",getPosition()) {
			@Override
			public void valueChanged(Object value) {
				if (!(value instanceof Integer)) {
					return;
				}
				Integer i = (Integer)value;
				setPosition(i);
				updateParent();
			}
		};
		position.setHelpText("Set position of the progress bar");
		category.addProperty(position);
		IntegerProperty range = new IntegerProperty("range","Range",getRange()) {
			@Override
			public void valueChanged(Object value) {
				if (!(value instanceof Integer)) {
					return;
				}
				Integer i = (Integer)value;
				setRange(i);
				updateParent();
			}
		};
		range.setHelpText("Set range of the progress bar");
		category.addProperty(range);		
		// The choices are the Orientation enum names, so a value picked from this list is one that
		// valueOf in setOrientation accepts.
		ComboProperty orientation = new ComboProperty("filldirection","Fill Direction",getOrientationList(),_orientation.name()) {
			@Override
			public void valueChanged(Object value) {
				if (!(value instanceof String)) {
					return;
				}
				String str = (String)value;
				setOrientation(str);
				updateParent();
			}
		};
		orientation.setHelpText("Changes the progress fill direction.");
		category.addProperty(orientation);
		
        PropertyModel.Category events = getPropertyModel().addCategory("Events");
        // Toggling the checkbox only sets the event's enabled flag; the cast expects a Boolean
        // value.
        _selectedEventProperty = new BooleanProperty("selectedevent", _selectedEvent.getPrettyName(), _selectedEvent.getEnabled()) {

            @Override
            public void valueChanged(Object value) {
                _selectedEvent.setEnabled((Boolean) value);
            }
        };
        // The button opens the event editor for the selected event, then sets the checkbox from
        // whatever enabled state the event has afterwards.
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
	
	public int getPosition() {
		return _position;
	}
	
	/**
	 * Stores the value as given, with no clamping against the range, pushes it into the property
	 * with false as the second argument, and updates the parent.
	 */
	public final void setPosition(int value) {
		_position = value;
		IntegerProperty posProp = (IntegerProperty) getPropertyModel().getProperty("position");
		posProp.setValue(_position, false);
		updateParent();
	}
	
	
    public int getRange() {
		return _range;
	}

	public final void setRange(int value) {
		_range = value;
		IntegerProperty rangeProp = (IntegerProperty) getPropertyModel().getProperty("range");
		rangeProp.setValue(_range, false);
		updateParent();
	}
	
    /**
     * Stores a clone, so the source widget and this one do not share one event object; the
     * checkbox takes the source's enabled state.
     */
    public void setEvents(WidgetEvent selectedEvent) {
        _selectedEvent = selectedEvent.clone();
        _selectedEventProperty.setValue(selectedEvent.getEnabled(), false);
    }

    public WidgetEvent getSelectedEvent() {
        return _selectedEvent;
    }

    public String getSelectedEventCode() {
        return _selectedEvent.generateCode();
    }

    public boolean getUseSelectedEvent() {
        return _selectedEvent.getEnabled();
    }

    /**
     * Unlike setEvents, this passes true as the second argument to setValue.
     */
    public void setUseSelectedEvent(boolean enabled) {
        _selectedEvent.setEnabled(enabled);
        _selectedEventProperty.setValue(enabled, true);
    }

	private List<String> getOrientationList() {
		List<String> list = new ArrayList<String>();
		for (Designer.Orientation orientation : Designer.Orientation.values()) {
			list.add(orientation.name());
		}
		return list;
	}
	
	private String getOrientation() {
		return _orientation.name();
	}
	
	/**
	 * Returns early when the name already matches, ignoring case; otherwise valueOf needs an exact
	 * enum constant name and throws IllegalArgumentException for any other string.
	 */
	private void setOrientation(String value) {
		if (_orientation.name().equalsIgnoreCase(value)) {
			return;
		}
		_orientation = Designer.Orientation.valueOf(value);		
		Dimension size = getSize();		
		Dimension scrSize = ScreenManager.getScreenSize();
		Point pos = getLocation();
		// Keep the rotated bar inside the screen before swapping width and height
		if (_orientation.equals(Designer.Orientation.Vertical)) {
			if (pos.y + size.width > scrSize.height) {
				int extra = pos.y + size.width - scrSize.height;
				if (pos.y > extra) {
					pos.y -= extra;
				}
				else {
					pos.y = 0;
					size.width = scrSize.height;
				}
			}
		}
		else {
			if (pos.x + size.height > scrSize.width) {
				int extra = pos.x + size.height - scrSize.width;
				if (pos.x > extra) {
					pos.x -= extra;
				}
				else {
					pos.x = 0;
					size.height = scrSize.width;
				}
			}
		}
		setLocation(pos);
		// Width and height are swapped, so a 100 by 25 horizontal bar becomes 25 by 100.
		setSize(new Dimension(size.height, size.width));
		ComboProperty orientationProperty = (ComboProperty) getPropertyModel().getProperty("filldirection");
		orientationProperty.setValue(_orientation.name(), false);
		getParent().update();
		updateParent();
	}
	
	@Override
	public BaseObject clone() {
		ProgressBarWidget bar = (ProgressBarWidget)new ProgressBarWidget.Factory().createObject(getParent());
		copyTo(bar);
		return bar;
	}

	/**
	 * setOrientation swaps the copy's default size and may shift its location to keep it on
	 * screen; the setSize that follows then gives the copy this bar's exact size.
	 */
	public void copyTo(ProgressBarWidget bar) {
		super.copyTo(bar);
		Dimension size = getSize();
		bar.setOrientation(_orientation.name());
		bar.setSize(size);
		bar.setPosition(_position);
		bar.setRange(_range);
        bar.setEvents(_selectedEvent);
	}
	
	@Override
	public void toXML(Element el) {
		Element widget = createWidgetElement(el);		
		el.appendChild(widget);								
		super.getXML(widget);
		
		Element position = widget.getOwnerDocument().createElement("Pos");
		position.setTextContent(Integer.toString(_position));
		widget.appendChild(position);

		Element range = widget.getOwnerDocument().createElement("Range");
		range.setTextContent(Integer.toString(_range));
		widget.appendChild(range);
		
		Element orientation = widget.getOwnerDocument().createElement("Orientation");
		orientation.setTextContent(_orientation.toString());
		widget.appendChild(orientation);		
		
		Element events = widget.getOwnerDocument().createElement("Events");
		widget.appendChild(events);
		_selectedEvent.toXml(events);		
	}
	
	@Override
	public void fromXML(Element el) {
        // Children are handled in document order, each setter firing as it is reached, and unknown
        // names are skipped. Integer.parseInt throws NumberFormatException on non-numeric Pos or
        // Range text.
        super.fromXML(el);
        NodeList nodes = el.getChildNodes();
        for (int i = 0; i < nodes.getLength(); ++i) {
            Node node = nodes.item(i);
            if (node.getNodeName().equals("Range")) {
                setRange(Integer.parseInt(node.getTextContent()));
            } else if (node.getNodeName().equals("Pos")) {
                setPosition(Integer.parseInt(node.getTextContent()));
            } else if (node.getNodeName().equals("Orientation")) {
                // Orientation is set straight on the field and does not go through setOrientation,
                // so the saved size is kept without a swap; the combo property is updated to
                // match.
                _orientation = Designer.Orientation.valueOf(node.getTextContent());
                ((ComboProperty) getPropertyModel().getProperty("filldirection")).setValue(_orientation.name(), false);
            } else if (node.getNodeName().equals("Events") && node.getNodeType() == Node.ELEMENT_NODE) {
                // Only an Event whose name and pretty_name both match the selected event is loaded
                // into it; any other Event is ignored.
                List<Element> events = Utils.findElementsByName(node, "Event");
                for (Element event : events) {
                    if (event.hasAttribute("name") && event.hasAttribute("pretty_name")) {
                        String name = event.getAttribute("name");
                        String prettyName = event.getAttribute("pretty_name");
                        if (_selectedEvent.getName().equals(name) && _selectedEvent.getPrettyName().equals(prettyName)) {
                            _selectedEvent.fromXml(event);
                            _selectedEventProperty.setValue(_selectedEvent.getEnabled(), false);
                        }
                    }
                }
            } else if (node.getNodeName().equals("Event") && node.getNodeType() == Node.ELEMENT_NODE) {
                // Each matching bare Event element enables the selected event and appends its
                // trimmed text as another custom action, so two such elements give two actions.
                Element event = (Element) node;
                if (event.hasAttribute("name")) {
                    String name = event.getAttribute("name");
                    if (name.equals("GFX_GOL_PROGRESSBAR_ACTION_SELECTED")) {
                        _selectedEvent.setEnabled(true);
                        _selectedEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
                        _selectedEventProperty.setValue(_selectedEvent.getEnabled(), false);
                    }
                }
            }
        }		
	}	
		
	@Override
	public void paintObject(Screen screen, Graphics2D g) {
		// With no scheme nothing is drawn at all, not even the frame.
		Scheme scheme = SchemeManager.getScheme(_scheme);
		if (scheme == null) {
			return;
		}
		
		java.awt.Color colPrimary = scheme.getColorPrimary();
		java.awt.Color colDefault = scheme.getColorBackground();
		java.awt.Color colSecondary = scheme.getColorSecondary();
		java.awt.Color colCRCDisabled = scheme.getColorDisabled();
		java.awt.Color colCRCHigh = scheme.getColorEmbossLight();
		java.awt.Color colCRCLow = scheme.getColorEmbossDark();

		Point pos = getLocation();
		if (this.getObjectSpace() == BaseObject.Space.Screen) {
			pos = screen.toComponentCoords(pos);
		}
		Dimension sz = getSize();		
		// Hidden bars use the background colour, and disabled ones use the disabled colour.
		java.awt.Color colOutterPrim = getVisible() ? (getEnabled() ? colPrimary : colCRCDisabled) : colDefault;

		g.setColor(Utils.blendColor(colOutterPrim, getAlphaOverride()));
		g.setStroke(new BasicStroke(1));
		g.fillRect(pos.x, pos.y, sz.width, sz.height);

		java.awt.Color colInnerFill = getVisible() ? (getEnabled() ? colSecondary : colCRCDisabled) : colDefault;

		g.setColor(Utils.blendColor(colInnerFill, getAlphaOverride()));
		g.setStroke(new BasicStroke(1));
		if (getOrientation().equals("Horizontal")) {
			// Fills from the left; position 40, range 100 and width 100 give 40 pixels. The
			// product is computed in int before the division.
			int filledWidth = getRange() == 0 ? 0 : (getPosition()*sz.width)/getRange();
			g.fillRect(pos.x, pos.y, filledWidth, sz.height);
		}
		else {
			// Fills upward from the bottom edge: with height 100 and 40 of 100, the fill starts 60
			// pixels below the top.
			int filledHeight = getRange() == 0 ? 0 : (getPosition()*sz.height)/getRange();
			g.fillRect(pos.x, pos.y+sz.height-filledHeight, sz.width, filledHeight);
		}

		// Dark emboss lines along the top and left edges, then light ones along the bottom and
		// right.
		g.setColor(Utils.blendColor(colCRCLow,getAlphaOverride()));
		g.setStroke(new BasicStroke(scheme.getEmbossSize()));		
		g.drawLine(pos.x,pos.y,pos.x+sz.width-1,pos.y); 
		g.drawLine(pos.x, pos.y, pos.x, pos.y+sz.height-1); 

		g.setColor(Utils.blendColor(colCRCHigh,getAlphaOverride()));
		g.setStroke(new BasicStroke(scheme.getEmbossSize()));
		g.drawLine(pos.x+1, pos.y+sz.height-1, pos.x+sz.width-1, pos.y+sz.height-1); 
		g.drawLine(pos.x+sz.width-1, pos.y, pos.x+sz.width-1, pos.y+sz.height-1); 
		
		
		String fontName = scheme.getFont();
		FontAsset fontAsset = (FontAsset)AssetManager.getAssetByName(fontName);
		double position = getPosition();
		double range = getRange();
		// Done in double, so range 0 gives no exception: 0/0 is NaN, which casts to 0, and a
		// positive position over 0 is Infinity, which casts to Integer.MAX_VALUE.
		int percentText = (int) ((position/range)*100);
		_text = (Integer.toString(percentText))+"%";

		// The label is drawn only when the widget is visible and the scheme's font resolves to a
		// font asset whose font field is set.
		if ((getVisible()) && 
				(_text != null) && 
				!_text.isEmpty() && 
				(fontAsset != null) && 
				(fontAsset.font != null)) {							

			Font font = fontAsset.font;
			Font oldFont = g.getFont();
			
			FontRenderContext cntxt = g.getFontRenderContext();
			Rectangle bounds = font.createGlyphVector(cntxt, _text).getVisualBounds().getBounds();

			g.setFont(font);
			g.setColor(Utils.blendColor(scheme.getColorTextPrimary(), getAlphaOverride()));
			Point drawPoint = new Point(0,0);
			// Centred on the glyph visual bounds: x moves left by half the text width, and the
			// baseline sits half the text height below the middle.
			drawPoint.x = pos.x+(sz.width/2)-(bounds.width/2);
			drawPoint.y = pos.y+(sz.height/2)+(bounds.height/2);
			g.drawString(_text, drawPoint.x, drawPoint.y);
			// Restores the caller's font so later drawing on the same Graphics2D is unaffected.
			g.setFont(oldFont);
		}	
		updateParent();
	}

    @Override
    public List<String> getConfigurationFlags() {
        List<String> flags = new ArrayList<String>();
        flags.add("widget_progressbar");
        if (_selectedEvent.hasEnabledAction()) {
            flags.add("event_action");
        }
        return flags;
    }    	
}
