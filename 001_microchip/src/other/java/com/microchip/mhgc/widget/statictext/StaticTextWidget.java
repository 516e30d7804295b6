/*
 * A designer widget that shows a fixed block of text, can draw a frame and a background fill, and
 * holds one touch event. The constructor builds a property model whose edit callbacks call the
 * setters. Each setter stores its field, writes the value back into the matching property with the
 * flag false, then calls updateParent. paintObject draws the background, then the frame, then
 * multi-line text, using the current scheme's colors and font. copyTo, toXML and fromXML carry the
 * same state (size, frame, background, alignments, text and the select event) between widgets and
 * XML.
 */
package com.microchip.mhgc.widget.statictext;

import com.microchip.mhc.dialog.TextAreaDialog;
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

public class StaticTextWidget extends Widget {

	/**
	 * Supplies the type key, variable base name, display name, icon and help key for this widget,
	 * and creates new instances on a given screen.
	 */
	public static class Factory extends ObjectFactory {

		@Override
		public String getType() {
			return "StaticTextWidget";
		}

		@Override
		public String getVariableName() {
			return "StaticText";
		}

		@Override
		public String getPrettyName() {
			return "Static Text";
		}

		@Override
		public String getIcon() {
			return "text_icon.png";
		}

		@Override
		public String getHelpIndex() {
			return "IDH_HTML_GFXLIB_Static_Text_Functions__Object_";
		}

		@Override
		public BaseObject createObject(Screen scr) {

			// Each widget gets the next free name from the factory; clone builds its copy here and
			// then fills it through copyTo.
			return new StaticTextWidget(scr, getNextAvailableName());
		}
	}

	/*
	 * Data Members
	 */
	private String _text; // text displayed
	private Designer.HAlignment _hTextAlignment; // horizontal text alignment
	private Designer.VAlignment _vTextAlignment; // vertical text alignment
	private boolean _frame; // Specifies if the edges of the text control will
							// be outlined or not
	private boolean _background; // Specifies if the background is drawn

	/*
	 * Events
	 */
	WidgetEvent _selectEvent = new WidgetEvent(this,
			"GFX_GOL_STATICTEXT_ACTION_SELECTED",
			"Selected");
	/**
	 * Checkbox in the Events category that mirrors _selectEvent's enabled flag. It is assigned in
	 * createPropertyModel, so setUseSelectEvent, setEvents and fromXML rely on the model having
	 * been built first.
	 */
	Property _selectEventProperty;

	/*
	 * Construction
	 */
	public StaticTextWidget(Screen scr, String name) {
		super(scr, name);

		_selectEvent.setDescription("This event is generated when the corresponding static text widget is touched.");
		_selectEvent.setHelpText("Enables static text checked event.");

		// defaults
		_hTextAlignment = Designer.HAlignment.Left;
		// The alignments and background are assigned directly because the setters need the
		// property model, which is built next. createPropertyModel reads these fields as the
		// starting values of its combos and checkbox.
		_vTextAlignment = Designer.VAlignment.Top;
		_background = true;

		// Must run before setSize, setText and setFrame, because those setters look up the "text"
		// and "frame" properties, and they exist only after this call.
		createPropertyModel();

		setSize(new Dimension(100, 50));
		setText("Static Text");
		setFrame(false);

		// Event definitions for this widget type are parsed through the event controller when one
		// is registered. Each collected error is logged, not thrown, so construction still
		// completes.
		List<String> errors = new ArrayList<>();
		if (DesignerManager.getEventController() != null) {
			DesignerManager.getEventController().parse(new Factory().getType(), errors);
		}

		for (String err : errors) {
			Log.write(Log.Subsystem.Plugin, Log.Severity.Error, err);
		}
	}

	/*
	 * Properties
	 */
	@Override
	protected final void createPropertyModel() {
		super.createPropertyModel();

		PropertyModel.Category category = getPropertyModel().addCategory("Static Text");

		// A property-sheet edit goes through setText, which writes the value back into this
		// property with flag false. The extra updateParent then refreshes again.
		StringProperty text = new StringProperty("text", "Text", getText()) {

			@Override
			public void valueChanged(Object value) {
				StaticTextWidget.this.setText((String) value);
				StaticTextWidget.this.updateParent();
			}
		};
		// getResult is read after setVisible. A null result leaves the text as it is, while any
		// other string, even an empty one, goes through setText.
		text.setButtonAction(new PropertyModel.ButtonAction() {

			@Override
			public void handleButtonAction() {
				TextAreaDialog tad = new TextAreaDialog("Enter Text", StaticTextWidget.this.getText());
				tad.setVisible(true);

				String result = tad.getResult();
				if (result != null) {
					StaticTextWidget.this.setText(result);
				}
			}
		});
		text.setHelpText("The text of this static text widget.");
		category.addProperty(text);

		PropertyModel.PropertyGroup alignmentGroup = category.addPropertyGroup("Alignment");

		// Combo values are enum constant names. setTextHAlignment turns them back into constants
		// with valueOf, so every entry must name a Designer.HAlignment constant or valueOf throws
		// IllegalArgumentException.
		ComboProperty hAlignment = new ComboProperty("halignment", "Horizontal",
				getHAlignmentList(),
				getTextHAlignment()) {

					@Override
					public void valueChanged(Object value) {
						StaticTextWidget.this.setTextHAlignment((String) value);
						StaticTextWidget.this.updateParent();
					}
				};
		hAlignment.setHelpText("Sets the horizontal text alignment");
		alignmentGroup.addProperty(hAlignment);

		ComboProperty vAlignment = new ComboProperty("valignment", "Vertical",
				getVAlignmentList(),
				getTextVAlignment()) {

					@Override
					public void valueChanged(Object value) {
						StaticTextWidget.this.setTextVAlignment((String) value);
						StaticTextWidget.this.updateParent();
					}
				};
		vAlignment.setHelpText("Sets the vertical text alignment.");
		alignmentGroup.addProperty(vAlignment);

		BooleanProperty frame = new BooleanProperty("frame", "Frame",
				getFrame()) {

					@Override
					public void valueChanged(Object value) {
						StaticTextWidget.this.setFrame((Boolean) value);
						StaticTextWidget.this.updateParent();
					}
				};
		frame.setHelpText("Enable/Disable frame");
		category.addProperty(frame);

		BooleanProperty background = new BooleanProperty("background", "Background",
				getBackground()) {

			@Override
			public void valueChanged(Object value) {
				StaticTextWidget.this.setBackground((Boolean) value);
				StaticTextWidget.this.updateParent();
			}
		};
		background.setHelpText("Enable/Disable the background fill.");
		category.addProperty(background);

		PropertyModel.Category events = getPropertyModel().addCategory("Events");

		// Toggling this checkbox changes only the event's enabled flag; unlike the other
		// properties it does not call updateParent.
		_selectEventProperty = new BooleanProperty("selectevent", _selectEvent.getPrettyName(), _selectEvent.getEnabled()) {

			@Override
			public void valueChanged(Object value) {
				_selectEvent.setEnabled((Boolean) value);
			}
		};
		// After the event editor dialog is shown, the checkbox is set from the event's enabled
		// flag, so it matches whatever state the event holds afterwards.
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

	/*
	 * Events
	 */
	public WidgetEvent getSelectEvent() {
		return _selectEvent;
	}

	public String getSelectEventCode() {
		return _selectEvent.generateCode();
	}

	public boolean getUseSelectEvent() {
		return _selectEvent.getEnabled();
	}

	public void setUseSelectEvent(boolean b) {
		_selectEvent.setEnabled(b);
		// Here the property is written with flag true, while the setters and setEvents pass false.
		_selectEventProperty.setValue(b, true);
	}

	/*
	 * Properties
	 */
	public boolean getFrame() {
		return _frame;
	}

	public final void setFrame(boolean flag) {
		_frame = flag;
		// The property is fetched by its key "frame" and cast, so the key must match the one given
		// in createPropertyModel.
		BooleanProperty framProp = (BooleanProperty) getPropertyModel().getProperty("frame");
		framProp.setValue(_frame, false);
		updateParent();
	}

	public boolean getBackground() {
		return _background;
	}

	public final void setBackground(boolean b) {
		_background = b;
		BooleanProperty bgProp = (BooleanProperty) getPropertyModel().getProperty("background");
		bgProp.setValue(_background, false);
		updateParent();

	}

	public String getText() {
		return _text;
	}

	public final void setText(String text) {
		_text = text;
		StringProperty textProp = (StringProperty) getPropertyModel().getProperty("text");
		textProp.setValue(_text, false);
		updateParent();
	}

	public String getTextHAlignment() {
		if (_hTextAlignment == null) {
			return null;
		}
		return _hTextAlignment.name();
	}

	public final void setTextHAlignment(String value) {
		// Enum.valueOf throws IllegalArgumentException for a name that is not a constant and
		// NullPointerException for null. An unknown HAlignment text read in fromXML therefore
		// fails here.
		_hTextAlignment = Designer.HAlignment.valueOf(value);
		ComboProperty hAlign = (ComboProperty) getPropertyModel().getProperty("halignment");
		hAlign.setValue(_hTextAlignment.name(), false);
		updateParent();
	}

	public String getTextVAlignment() {
		if (_vTextAlignment == null) {
			return null;
		}
		return _vTextAlignment.name();
	}

	public final void setTextVAlignment(String value) {
		_vTextAlignment = Designer.VAlignment.valueOf(value);
		ComboProperty vAlign = (ComboProperty) getPropertyModel().getProperty("valignment");
		vAlign.setValue(_vTextAlignment.name(), false);
		updateParent();
	}

	/*
	 * Copy
	 */
	public void setEvents(WidgetEvent selectedEvent) {
		// Stores a clone of the given event rather than the object itself, then sets the checkbox
		// from the source event's enabled flag.
		_selectEvent = selectedEvent.clone();
		_selectEventProperty.setValue(selectedEvent.getEnabled(), false);
	}

	/*
	 * Painting
	 */
	@Override
	public void paintObject(Screen screen, Graphics2D g) {
		// If the widget's scheme name does not resolve, nothing is drawn at all.
		Scheme scheme = SchemeManager.getScheme(_scheme);
		if (scheme == null) {
			return;
		}

		Point pos = getLocation();
		// Screen-space locations are converted to component coordinates; locations in any other
		// space are drawn as getLocation returns them.
		if (getObjectSpace() == BaseObject.Space.Screen) {
			pos = screen.toComponentCoords(pos);
		}
		Dimension sz = getSize();

		// background
		g.setColor(Utils.blendColor(scheme.getColorBackground(), getAlphaOverride()));
		// The disabled color replaces the background color. It only shows when _background is set,
		// because the fill is the only draw before the next setColor.
		if (!getEnabled()) {
			g.setColor(Utils.blendColor(scheme.getColorDisabled(), getAlphaOverride()));
		}
		if (_background) {
			g.fillRect(pos.x, pos.y, sz.width, sz.height);
		}

		// frame
		if (_frame) {
			g.setStroke(new BasicStroke(1));

			// top
			g.setColor(Utils.blendColor(scheme.getColorSecondary(), getAlphaOverride()));
			// The far edge is x + width - 1, so a 100-wide widget at x=10 spans pixels 10 through
			// 109, inside its bounds.
			g.drawLine(pos.x, pos.y, pos.x + sz.width - 1, pos.y);

			// left
			g.drawLine(pos.x, pos.y, pos.x, pos.y + sz.height - 1);

			// bottom
			g.setColor(Utils.blendColor(scheme.getColorSecondary(), getAlphaOverride()));
			// The bottom line starts at x + 1 because the left line already covers that corner
			// pixel.
			g.drawLine(pos.x + 1, pos.y + sz.height - 1, pos.x + sz.width - 1, pos.y + sz.height - 1);

			// right
			g.drawLine(pos.x + sz.width - 1, pos.y, pos.x + sz.width - 1, pos.y + sz.height - 1);
		}

		// text
		if (!getVisible()) {
			// An invisible widget keeps its background and frame but skips its text. updateParent
			// is still called on this early return, as on the others.
			updateParent();
			return;
		}

		String fontName = scheme.getFont();
		FontAsset fontAsset = (FontAsset) AssetManager.getAssetByName(fontName);
		// Null or empty text, a missing font asset, or an asset with no font ends painting before
		// any text is drawn.
		if (_text == null || _text.isEmpty() || fontAsset == null || fontAsset.font == null) {
			updateParent();
			return;
		}
		Font font = fontAsset.font;
		Font oldFont = g.getFont();
		FontRenderContext cntxt = g.getFontRenderContext();

		GlyphVector glyphVector = font.createGlyphVector(cntxt, getText());
		// These bounds come from the whole text in one glyph vector. Their height sets the first
		// baseline for Top and Center alignment.
		Rectangle bounds = glyphVector.getVisualBounds().getBounds();

		g.setFont(font);

		if (getEnabled()) {
			g.setColor(Utils.blendColor(scheme.getColorTextPrimary(), getAlphaOverride()));
		} else {
			g.setColor(Utils.blendColor(scheme.getColorTextDisabled(), getAlphaOverride()));
		}

		Point drawPoint = new Point(0, 0);

		// Lines split on \n. A trailing newline adds no empty line, since String.split drops
		// trailing empty strings.
		String[] outputs = getText().split("\n");
		int firstHeight = bounds.height;
		int lineHeight = g.getFontMetrics().getHeight();
		int line = 0;
		for (String output : outputs) {
			int lineWidth = font.createGlyphVector(cntxt, output).getVisualBounds().getBounds().width;
			// Example with pos.x=10, width 100 and a 40-wide line: Left gives 11, Right gives
			// 10+100-40-1=69, and Center gives 10+50-20=40. Any value other than Left or Right,
			// null included, is centered.
			if (_hTextAlignment == Designer.HAlignment.Left) {
				drawPoint.x = pos.x + 1;
			} else if (_hTextAlignment == Designer.HAlignment.Right) {
				drawPoint.x = pos.x + sz.width - lineWidth - 1;
			} else {
				drawPoint.x = pos.x + (sz.width / 2) - (lineWidth / 2);
			}

			if (_vTextAlignment == Designer.VAlignment.Top) {
				// Top
				drawPoint.y = pos.y + bounds.height + scheme.getEmbossSize() + 3;
			} else if (_vTextAlignment == Designer.VAlignment.Bottom) {
				// Bottom
				drawPoint.y = pos.y + sz.height - scheme.getEmbossSize() - 3 - (outputs.length - 1 - line) * lineHeight;
			} else {
				// Center
				drawPoint.y = pos.y + (sz.height / 2) + (firstHeight / 2) + line * lineHeight
						- ((outputs.length - 1) * lineHeight) / 2;
			}

			g.drawString(output, drawPoint.x, drawPoint.y);
			// Each later line drops by one font-metrics line height; Top reads the growing
			// bounds.height, while Center and Bottom offset by the line index.
			bounds.height += g.getFontMetrics().getHeight();
			line++;
		}

		// Restores the caller's font so painting after this widget is unaffected.
		g.setFont(oldFont);

		updateParent();
	}

	/*
	 * Cloning
	 */
	@Override
	public ObjectFactory getFactory() {
		return new Factory();
	}

	@Override
	public BaseObject clone() {
		// The copy is made on this widget's parent screen under a fresh factory name, then copyTo
		// overwrites its state.
		StaticTextWidget l = (StaticTextWidget) new Factory().createObject(getParent());
		copyTo(l);
		return l;
	}

	/**
	 * Size, frame, background, alignment, text and events are copied here.
	 */
	public void copyTo(StaticTextWidget s) {
		super.copyTo(s);
		s.setSize(this.getSize());
		s.setFrame(_frame);
		s.setBackground(_background);
		s.setTextHAlignment(getTextHAlignment());
		s.setTextVAlignment(getTextVAlignment());
		s.setText(_text);
		// The event goes last, through setEvents, which gives the target a clone of this widget's
		// event.
		s.setEvents(_selectEvent);
	}

	/*
	 * XML Parsing
	 */
	@Override
	public void toXML(Element el) {
		Element widget = createWidgetElement(el);
		el.appendChild(widget);

		// Base widget state is written into the new widget element before the text, frame,
		// background, alignment and event children.
		super.getXML(widget);

		// Text
		Element text = widget.getOwnerDocument().createElement("Text");
		text.setTextContent(this.getText());
		widget.appendChild(text);

		// Frame
		Element frame = widget.getOwnerDocument().createElement("Frame");
		// Frame is written as "true" or "false". fromXML treats any other Frame text as false.
		if (this.getFrame()) {
			frame.setTextContent("true");
		} else {
			frame.setTextContent("false");
		}
		widget.appendChild(frame);

		// Background
		Element background = widget.getOwnerDocument().createElement("Background");
		background.setTextContent(String.valueOf(_background));
		widget.appendChild(background);

		// HAlignment
		Element halign = widget.getOwnerDocument().createElement("HAlignment");
		// Alignments are stored as enum constant names and read back through valueOf in the
		// setters.
		halign.setTextContent(_hTextAlignment.name());
		widget.appendChild(halign);

		// VAlignment
		Element valign = widget.getOwnerDocument().createElement("VAlignment");
		valign.setTextContent(_vTextAlignment.name());
		widget.appendChild(valign);

		// Events
		Element events = widget.getOwnerDocument().createElement("Events");
		widget.appendChild(events);

		// The event is written inside Events; on reading, it is matched by its name and
		// pretty_name attributes.
		_selectEvent.toXml(events);
	}

	@Override
	public void fromXML(Element el) {
		// Children are handled in document order after the base state. A repeated element
		// overrides an earlier one, and elements with unknown names are ignored.
		super.fromXML(el);
		NodeList nodes = el.getChildNodes();
		for (int i = 0; i < nodes.getLength(); ++i) {
			Node n = nodes.item(i);

			if (n.getNodeName().equals("Text")) {
				this.setText(n.getTextContent());
			} else if (n.getNodeName().equals("HAlignment")) {
				this.setTextHAlignment(n.getTextContent());
			} else if (n.getNodeName().equals("VAlignment")) {
				this.setTextVAlignment(n.getTextContent());
			} else if (n.getNodeName().equals("Frame")) {
				if (n.getTextContent().equals("true")) {
					this.setFrame(true);
				} else {
					this.setFrame(false);
				}
			} else if (n.getNodeName().equals("Background")) {
				try {
					// Boolean.valueOf gives true only for "true" in any letter case; all other
					// text gives false.
					this.setBackground(Boolean.valueOf(n.getTextContent()));
				} catch (Exception ex) {
					// fail silent
				}
			} else if (n.getNodeName().equals("Events") && n.getNodeType() == Node.ELEMENT_NODE) {
				List<Element> events = Utils.findElementsByName(n, "Event");
				for (Element event : events) {
					if (event.hasAttribute("name") && event.hasAttribute("pretty_name")) {
						String name = event.getAttribute("name");
						String prettyName = event.getAttribute("pretty_name");

						// Only an event whose name and pretty name both match the select event is
						// loaded into it; any other event is skipped.
						if (_selectEvent.getName().equals(name)
								&& _selectEvent.getPrettyName().equals(prettyName)) {
							_selectEvent.fromXml(event);
							_selectEventProperty.setValue(_selectEvent.getEnabled(), false);
						}
					}
				}
			} // single event element outside an Events block
			else if (n.getNodeName().equals("Event") && n.getNodeType() == Node.ELEMENT_NODE) {
				// A bare Event child needs only a name attribute. Each matching one enables the
				// select event and appends another custom action holding its trimmed text.
				Element event = (Element) n;
				if (event.hasAttribute("name")) {
					String name = event.getAttribute("name");
					if (name.equals("GFX_GOL_STATICTEXT_ACTION_SELECTED")) // select event
					{
						_selectEvent.setEnabled(true);
						_selectEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
						_selectEventProperty.setValue(_selectEvent.getEnabled(), false);
					}
				}
			}
		}
	}

	@Override
	public List<String> getConfigurationFlags() {
		List<String> flags = new ArrayList<>();
		flags.add("widget_statictext");
		// "event_action" is added only when the select event has an enabled action, not merely
		// when the event itself is enabled.
		if (_selectEvent.hasEnabledAction()) {
			flags.add("event_action");
		}
		return flags;
	}
}
