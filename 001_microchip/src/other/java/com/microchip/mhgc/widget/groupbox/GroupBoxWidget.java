/*
 * Defines a designer widget that draws a frame with an optional caption set into its top edge, and
 * exposes the caption text, caption alignment and one select event as editable properties. The
 * text and alignment setters pass their value to the property model, and the fields are assigned
 * only in its valueChanged callbacks, which also redraw the parent. The same state is written to
 * and read back from XML, carried into clones, and used by paintObject to lay out the caption and
 * frame.
 */
package com.microchip.mhgc.widget.groupbox;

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
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GroupBoxWidget extends Widget 
{
	private String _text;
	private Designer.HAlignment _alignment;
	/**
	 * The single event this widget supports, matched by name in both the current and the older XML
	 * formats.
	 */
	WidgetEvent _selectEvent = new WidgetEvent(this, "GFX_GOL_GROUPBOX_ACTION_SELECTED", "Selected");
	Property _selectEventProperty;
	
	private static final int _headerPadding = 3;
	
	public static class Factory extends ObjectFactory
	{
		@Override
		public String getType() 
		{
			return "GroupBoxWidget";
		}

		@Override
		public String getVariableName() 
		{
			return "GroupBox";
		}

		@Override
		public String getPrettyName() 
		{
			return "Group Box";
		}
		
		@Override
		public String getIcon()
		{
			return "groupbox_icon.png";
		}
		
		@Override
		public String getHelpIndex()
		{
			return "IDH_HTML_GFXLIB_Group_Box_Functions__Object_";
		}

		@Override
		public BaseObject createObject(Screen scr) 
		{
			// Each new box gets the factory's next free name, which also becomes its first caption
			// text.
			return new GroupBoxWidget(scr, getNextAvailableName());
		}
	}
	
	public GroupBoxWidget(Screen scr, String name) 
	{
		super(scr, name);
        _selectEvent.setDescription("This event is generated when the corresponding group box widget is checked.");
        _selectEvent.setHelpText("Enables static text selected event.");
		_text = name;
		// This must be non-null before createPropertyModel, which builds the alignment combo from
		// _alignment.toString(). The Center alignment set below then replaces it through that
		// combo.
		_alignment = Designer.HAlignment.Left;
		createPropertyModel();
		setSize(new Dimension(100,100));
		setAlignment(Designer.HAlignment.Center);
		
    	// Parse errors for this widget type's events go to the plugin log and do not stop
    	// construction. With no event controller, nothing is parsed.
    	List<String> errors = new ArrayList<String>();
    	if (DesignerManager.getEventController() != null)
    		DesignerManager.getEventController().parse(new Factory().getType(),errors);
    	
    	for (String err : errors)
    	{
    		Log.write(Log.Subsystem.Plugin, Log.Severity.Error, err);
    	}
	}

	@Override
	public void destroy() 
	{
		super.destroy();
	}

	@Override
	public ObjectFactory getFactory() 
	{
		return new Factory();
	}

	@Override
	protected final void createPropertyModel()
	{
		// The base properties come first, then a Group Box category and an Events category whose
		// callbacks write back into this widget's fields.
		super.createPropertyModel();
		
		PropertyModel.Category category = getPropertyModel().addCategory("Group Box");
		StringProperty text = new StringProperty("text","Text",getText())
		{
			@Override
			public void valueChanged(Object value)
			{
				_text = (String)value;
				updateParent();
			}
		};
		text.setHelpText("The text of this button.");
		category.addProperty(text);
		
		List<String> alignments = new ArrayList<String>();
		for (Designer.HAlignment value : Designer.HAlignment.values())
		{
			alignments.add(value.toString());
		}
		ComboProperty alignmentProp = new ComboProperty("alignment", "Alignment", alignments, _alignment.toString())
		{
			@Override
			public void valueChanged(Object value)
			{
				// Values that are not strings are ignored. A string that names no HAlignment
				// constant makes valueOf throw.
				if (value instanceof String == false) 
					return;
			
				String str = (String)value;
				_alignment = Designer.HAlignment.valueOf(str);
				getParent().repaint();
			}			
		};
		alignmentProp.setHelpText("Sets header text alignment.");
		category.addProperty(alignmentProp);

		PropertyModel.Category events = getPropertyModel().addCategory("Events");

        _selectEventProperty = new BooleanProperty("selectevent", _selectEvent.getPrettyName(),
        		_selectEvent.getEnabled()) 
		{
			@Override
			public void valueChanged(Object value) 
			{
				_selectEvent.setEnabled((Boolean)value);
			}
		};

        _selectEventProperty.setButtonAction(new PropertyModel.ButtonAction() 
    	{
			@Override
			public void handleButtonAction() 
			{
				EventEditorDialog eed = new EventEditorDialog(_selectEvent);
				eed.setVisible(true);
				// Once setVisible returns, the checkbox is reloaded from the event's enabled flag,
				// so changes made in the dialog show in the property.
				_selectEventProperty.setValue(_selectEvent.getEnabled(),true);
			}
		});

        _selectEventProperty.setHelpText(_selectEvent.getHelpText());
        events.addProperty(_selectEventProperty);
}

	public String getText()
	{
		return _text;
	}
	
	public void setText(String text)
	{
		// _text is assigned only in the text property's valueChanged, so the new text goes through
		// the property rather than being stored here.
		StringProperty textProp = (StringProperty)getPropertyModel().getProperty("text");
		textProp.setValue(text, true);
	}

    public void setEvents(WidgetEvent selectEvent)
    {
        _selectEvent = selectEvent.clone();
		_selectEventProperty.setValue(selectEvent.getEnabled(),false);
    }

	public Designer.HAlignment getAlignment()
	{
		return _alignment;
	}

    public WidgetEvent getSelectEvent()
    {
        return _selectEvent;
    }

    public String getSelectEventCode()
    {
        return _selectEvent.generateCode();
    }

    public boolean getUseSelectEvent()
    {
        return _selectEvent.getEnabled();
    }

    public void setUseSelectEvent(boolean enabled)
    {
        _selectEvent.setEnabled(enabled);
		_selectEventProperty.setValue(enabled,true);
    }

	public void setAlignment(Designer.HAlignment alignment)
	{
		ComboProperty alignProp = (ComboProperty)getPropertyModel().getProperty("alignment");
		alignProp.setValue(alignment.toString(), true);
	}

	@Override
	public BaseObject clone()
	{
		// The copy is built by the factory on the same screen, so it gets a fresh name before
		// copyTo brings over size, caption, alignment and event.
		GroupBoxWidget copy = (GroupBoxWidget)new Factory().createObject(getParent());
		copyTo(copy);
		return copy;
	}
	
	public void copyTo(GroupBoxWidget box)
	{
		super.copyTo(box);
		
		box.setSize(getSize());
		box.setText(_text);
		box.setAlignment(_alignment);
        box.setEvents(_selectEvent);
	}
	
	@Override
	public void toXML(Element el)
	{
		Element widget = createWidgetElement(el);
		el.appendChild(widget);
		
		super.getXML(widget);
		
		// Null text writes no Text element, so on load the text keeps whatever name the
		// widget was created with.
		if (_text != null)
		{		
			Element text = widget.getOwnerDocument().createElement("Text");
			text.setTextContent(_text);
			widget.appendChild(text);
		}
		
		Element align = widget.getOwnerDocument().createElement("Alignment");
		align.setTextContent(_alignment.name());
		widget.appendChild(align);
		
		Element events = widget.getOwnerDocument().createElement("Events");
		widget.appendChild(events);
		_selectEvent.toXml(events);
	}
	
	@Override
	public void fromXML(Element el)
	{
		// After the base properties, each recognized child is applied in document order, so a
		// later Text or Alignment element overrides an earlier one.
		super.fromXML(el);
		NodeList nodes = el.getChildNodes();
		
		for (int i=0;i<nodes.getLength();i++)
		{
			Node n = nodes.item(i);
		
			if (n.getNodeName().equals("Text"))
			{
				setText(n.getTextContent());
			}
            else if (n.getNodeName().equals("Alignment"))
            {
                setAlignment(Designer.HAlignment.valueOf(n.getTextContent()));
            }
            else if (n.getNodeName().equals("Events") && n.getNodeType() == Node.ELEMENT_NODE)
			{
				List<Element> events = Utils.findElementsByName(n, "Event");
				
				for (Element event : events)
				{
					if (event.hasAttribute("name") && event.hasAttribute("pretty_name"))
					{
						String name = event.getAttribute("name");
						String prettyName = event.getAttribute("pretty_name");
			
						// Only an Event whose name and pretty name both match the select event is
						// loaded. Other Event entries are skipped.
						if (_selectEvent.getName().equals(name) && _selectEvent.getPrettyName().equals(prettyName))
						{	
	                        _selectEvent.fromXml(event);
							_selectEventProperty.setValue(_selectEvent.getEnabled(), false);
						}
					}
				}
			}
			else if (n.getNodeName().equals("Event") && n.getNodeType() == Node.ELEMENT_NODE)
			{
				//Older format: the event code is stored directly in an Event element
				Element event = (Element)n;
				
				if (event.hasAttribute("name"))
				{
					String name = event.getAttribute("name");
					
                    if (name.equals("GFX_GOL_GROUPBOX_ACTION_SELECTED"))
						{
                        _selectEvent.setEnabled(true);
                        // The element's trimmed text becomes one custom action appended to the
                        // event, and the event is switched on.
                        _selectEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
                        _selectEventProperty.setValue(_selectEvent.getEnabled(), false);
					}
				}
			}
		}
		// The property model is rebuilt here so its initial values come from the loaded text and
		// alignment.
		createPropertyModel();
		getParent().repaint();
	}
	
	/**
	 * Draws a light outline and a dark one offset by one pixel to give an embossed edge. Because
	 * drawRect covers width+1 pixels, a 100-wide rect at x=0 gets light columns 0 to 98 and dark
	 * columns 1 to 99, so both stay inside the box.
	 */
	private void _drawFrame(Graphics2D g, Rectangle rect, Scheme scheme)
	{
		g.setColor(scheme.getColorEmbossLight());
		g.drawRect(rect.x, rect.y, rect.width-2, rect.height-2);
		g.setColor(scheme.getColorEmbossDark());
		g.drawRect(rect.x+1, rect.y+1, rect.width-2, rect.height-2);		
	}
	
	@Override
	public void paintObject(Screen screen, Graphics2D g)
	{
		Scheme scheme = SchemeManager.getScheme(_scheme);
		
		if (scheme == null)
			return;
		
		Rectangle rect = getBoundingBox();
		
		if (getObjectSpace() == Space.Screen)
			rect.setLocation(screen.toComponentCoords(rect.getLocation()));
		
		g.setStroke(new BasicStroke(1.0f));
		
		// A hidden box is drawn as a background-colored fill blended with the alpha override, with
		// no frame or text.
		if (!getVisible())
		{
			g.setColor(Utils.blendColor(scheme.getColorBackground(), getAlphaOverride()));
			g.fillRect(rect.x,rect.y,rect.width,rect.height);
			return;
		}
		
		//draw header text
		FontAsset font = (FontAsset)AssetManager.getAssetByName(scheme.getFont());
		// With no caption text or no usable font, a plain frame covers the whole bounding box.
		if (_text == null || _text.isEmpty() || (font == null) || (font.font == null))
		{
			_drawFrame(g, rect, scheme);
			return;
		}
		
		Dimension sz = Utils.getStringBounds(_text, font.font);
		
		Rectangle headerRect = rect.getBounds();
		// The header strip is as tall as Utils.getMaxFontHeight reports for the font, and it is
		// cleared to the background color across the full width.
		headerRect.height = Utils.getMaxFontHeight(font.font);
		
        g.setColor(scheme.getColorBackground());
        g.fillRect(headerRect.x,headerRect.y,headerRect.width,headerRect.height);
        		
		Rectangle textRect = headerRect.getBounds();
		textRect.width = sz.width;
		textRect.height = sz.height;
		
		// The caption box is limited to 8 pixels less than the box width. For example, a 120-wide
		// caption in a 100-wide box becomes 92 wide.
		if (textRect.width > rect.width - 8)
			textRect.width = rect.width - 8;
		
		// With that 92-wide caption, Left places it at rect.x+3, Center at rect.x+50-46 =
		// rect.x+4, and Right at rect.x+100-3-92 = rect.x+5.
		if (_alignment == Designer.HAlignment.Left)
			textRect.x = rect.x + _headerPadding; 
		else if (_alignment == Designer.HAlignment.Center)
			textRect.x = rect.x+rect.width/2 - textRect.width/2;
		else
			textRect.x = rect.x+rect.width - _headerPadding - textRect.width;
                      
        //draw frame
        Rectangle frame = rect.getBounds(); 
        
        // The frame's top is lowered by half the text height so its top line runs through the
        // caption. A 14-pixel caption starts the frame 7 pixels lower and makes it 7 pixels
        // shorter.
        frame.y = textRect.y+sz.height/2;
        frame.height -= sz.height/2;

        _drawFrame(g, frame, scheme);
        
		// The clip is set after the frame is drawn, so it only limits the caption box and the text
		// to the visible screen area.
		Rectangle clipRect = Utils.clipRect(rect, screen.getVisibleRect());
		g.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
		
		//draw header
        g.setColor(scheme.getColorBackground());
        // Filling the caption box with the background erases the frame's top line behind the text.
        g.fillRect(textRect.x,textRect.y,textRect.width,textRect.height);
        
		g.setFont(font.font);
		g.setColor(scheme.getColorTextPrimary());
        
        // The baseline sits at the caption box's top plus the text height. Text wider than the
        // clamped box overhangs both sides equally when centered, and only to the left when right
        // aligned.
        if (_alignment == Designer.HAlignment.Left)
	        g.drawString(_text, textRect.x, textRect.y+sz.height);
        else if (_alignment == Designer.HAlignment.Center)
        	g.drawString(_text, textRect.x+textRect.width/2 - sz.width/2, textRect.y+sz.height);
        else
        	g.drawString(_text, textRect.x+textRect.width - sz.width, textRect.y+sz.height);
	}

	@Override
	public List<String> getConfigurationFlags()
	{
		List<String> flags = new ArrayList<String>();
		flags.add("widget_groupbox");
		
        // widget_groupbox is always reported. event_action is added only when the select event has
        // an enabled action.
        if (_selectEvent.hasEnabledAction())
			flags.add("event_action");
		
		return flags;
	}
}
