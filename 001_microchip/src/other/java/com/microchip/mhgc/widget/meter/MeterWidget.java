/*
 * Models a meter (gauge) widget for the designer. Its range, value, title, fonts, six colors and
 * dial type are held as editor properties, and each public setter writes through its property so
 * that the property's valueChanged handler clamps the value, stores it and calls updateParent. The
 * constructor builds the property model before any setter runs, because setters fetch their
 * property by key. Before each paint, calculateDimensions turns the widget size, scheme font and
 * dial type into shared fields (arc box, center, needle tip, mark and label points), which
 * paintObject then draws. State is copied through copyTo and saved and loaded as XML child
 * elements, and the font names follow asset deletions and renames through the AssetListener
 * callbacks.
 */
package com.microchip.mhgc.widget.meter;

import com.microchip.mhc.log.Log;
import com.microchip.mhgc.Designer;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.FontAsset;
import com.microchip.mhgc.dialog.ColorPickerDialog;
import com.microchip.mhgc.event.ActionCustom;
import com.microchip.mhgc.event.EventEditorDialog;
import com.microchip.mhgc.event.WidgetEvent;
import com.microchip.mhgc.history.HistoryManager;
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
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Registers with AssetManager as a listener in the constructor and unregisters in destroy;
 * assetListChanged, getAssetInterests and setAsset keep the title and value font names pointing at
 * existing font assets.
 */
public class MeterWidget extends Widget implements AssetManager.AssetListener {
	
	private String _titleText;
	private int _value;
	/**
	 * Display text for the value: _value divided by ten with one decimal, rebuilt on each
	 * calculateDimensions call, so 150 gives "15.0".
	 */
	private String _valueString;
	private int _minValue;
	private int _maxValue;
	/**
	 * Arc start and sweep in degrees for Graphics2D.drawArc, measured counterclockwise from three
	 * o'clock; set per meter type in calculateDimensions.
	 */
	private int _startAngle;
	private int _arcAngle;
	/**
	 * Asset names rather than Font objects, resolved through AssetManager at every paint; they are
	 * null before a font is chosen and become empty strings when all fonts are deleted.
	 */
	private String _titleFont;
	private String _valueFont;
	private boolean _useCustomColors;
	/**
	 * Six meter colors at indices 0 to 5; the property groups "Color 1" to "Color 6" and the XML
	 * elements Color1 to Color6 refer to index plus one. Because Color is immutable, channel edits
	 * replace the whole entry.
	 */
	private Color _meterColors[] = new Color[]{Color.BLUE, Color.GREEN, Color.YELLOW, Color.ORANGE, Color.RED, Color.BLACK};
	
	/**
	 * Baseline point where paintObject draws _valueString; the title goes one title-font height
	 * below it.
	 */
	private int _meterValueX;
	private int _meterValueY;
	/**
	 * Screen positions of the numeric scale labels, one per large mark; these and the mark arrays
	 * below are reallocated by calculateDimensions with lengths fixed by the meter type.
	 */
	private int _meterNumValueX[];
	private int _meterNumValueY[];
	private int _meterSmallMarkStartX[];
	private int _meterSmallMarkStartY[];
	private int _meterSmallMarkEndX[];
	private int _meterSmallMarkEndY[];
	private int _meterLargeMarkStartX[];
	private int _meterLargeMarkStartY[];
	private int _meterLargeMarkEndX[];
	private int _meterLargeMarkEndY[];
	private int _meterNumSections;
	private int _meterNumSmall;
	private int _meterNumLarge;
	/**
	 * Pivot of the needle and center of all marks and labels, derived from _startArcPoint plus
	 * half of _meterRadius.
	 */
	private int _meterCenterX;
	private int _meterCenterY;
	/**
	 * Needle tip, recomputed from the current value whenever the geometry is recalculated.
	 */
	private int _meterNeedleX;
	private int _meterNeedleY;
	/**
	 * Digit count derived from the value span by refreshScaleCount.
	 */
	private int _meterScaleCount;
	/**
	 * Used as the width and height of the square box passed to drawArc, so every distance from the
	 * center uses half of this value as the actual radius.
	 */
	private int _meterRadius;
	/**
	 * Stroke width of the arc; large marks reach half of it inside and half outside the arc line.
	 */
	private int _meterThickness;
	/**
	 * Top-left corner of the arc's bounding box, written by calculateDimensions and read by
	 * paintObject.
	 */
	private Point _startArcPoint = new Point();
	
	/**
	 * Sets the sweep of the dial: whole spans 270 degrees, half 180 and quarter 90. Each type also
	 * fixes how many marks and labels are produced.
	 */
	public static enum MeterType{whole, half, quarter};
	
	private MeterType _meterType = MeterType.whole;
	
	/**
	 * The one event this widget exposes; its enabled flag is mirrored by _actionSetEventProperty,
	 * and the methods here that change one also set the other.
	 */
	WidgetEvent _actionSetEvent = new WidgetEvent(this, "GFX_GOL_METER_ACTION_SET", "Action Set");
	/**
	 * Checkbox for the event, kept as a field so setUseActionSetEvent, setEvents and fromXML can
	 * sync it with the event.
	 */
	Property _actionSetEventProperty;
	
	/**
	 * Factory registered under the "MeterWidget" type key; clone also goes through createObject to
	 * get a fresh widget before copying state into it.
	 */
	public static class Factory extends ObjectFactory{
		@Override
		public String getType() {
			return "MeterWidget";
		}

		@Override
		public String getVariableName() {
			return "Meter";
		}
		
		@Override
		public String getPrettyName() {
			return "Meter";
		}

		@Override
		public String getIcon() {
			return "Meter_new.png";
		}

		/**
		 * The new widget's name comes from getNextAvailableName on the factory, not from any
		 * existing widget.
		 */
		@Override
		public BaseObject createObject(Screen scr) {
			return new MeterWidget(scr, getNextAvailableName());
		}
		
		public String getHelpIndex() {
			return "IDH_HTML_GFXLIB_Meter_Functions__Object_";
		}
	}
	
	/**
	 * createPropertyModel must run first because every setter below fetches its property by key
	 * from the model it builds. The range is set before the value: once min 0 and max 300 are in
	 * place, 150 passes the clamp unchanged, whereas setting the value first would clamp it
	 * against a maximum of 0.
	 */
	public MeterWidget(Screen scr, String name){
		super(scr, name);
		
		_actionSetEvent.setDescription("This event is generated when the corresponding meter widget action is set.");
		_actionSetEvent.setHelpText("Enables meter action set event.");
		
		createPropertyModel();
		setSize(new Dimension(80, 80));
		setText("Meter");
		setMinValue(0);
		setMaxValue(300);
		setMeterValue(150);
		
		setColor(0, Color.BLUE);
		setColor(1, Color.GREEN);
		setColor(2, Color.YELLOW);
		setColor(3, Color.ORANGE);
		setColor(4, Color.RED);
		setColor(5, Color.BLACK);
		
		// Called directly here as well as from the range handlers, so the count matches the
		// initial 0 to 300 span, which gives 3.
		refreshScaleCount();
		// Goes through the "metertype" combo so the property and _meterType agree from the start.
		setMeterType(MeterType.whole);
		
		// With no font asset both font names stay null, and paintObject then draws only the
		// background and fill.
		List<String> fonts = AssetManager.getAssetNameListByType("font");
		if (!fonts.isEmpty()){
			setTitleFont(fonts.get(0));
			setValueFont(fonts.get(0));
		}
		
		// Paired with the removal in destroy; until then, font deletions and renames reach
		// assetListChanged.
		AssetManager.addAssetListener(this);
		
		// The event controller parses the event definitions for this widget type. Problems are
		// collected into the list and written to the plugin log rather than thrown, and the step
		// is skipped when no controller exists.
		List<String> errors = new ArrayList<String>();
		if (DesignerManager.getEventController() != null) {
			DesignerManager.getEventController().parse(new Factory().getType(), errors);
		}
		for(String err : errors) {
			Log.write(Log.Subsystem.Plugin, Log.Severity.Error, err);
		}
	}

	/**
	 * Unregisters before the base class tears the widget down, so later font changes are no longer
	 * delivered to this widget.
	 */
	@Override
	public void destroy() {
		AssetManager.removeAssetListener(this);
		super.destroy();
	}
	
	public ObjectFactory getFactory() {
		return new Factory();
	}
	
	/**
	 * Builds a "Meter" category (text, range, type, fonts, custom-color switch, six color groups)
	 * and an "Events" category. The anonymous valueChanged handlers are the main path by which
	 * these fields change; the public setters only push values into the properties.
	 */
	@Override
	protected void createPropertyModel() {
		super.createPropertyModel();

		PropertyModel.Category category = getPropertyModel().addCategory("Meter");
		
		StringProperty text = new StringProperty("text", "Text", getText()){
			// Stores the title that paintObject centers below the value.
			@Override
			public void valueChanged(Object value) {
				_titleText = String.valueOf(value);
				updateParent();
			}
		};
		text.setHelpText("The text of this button.");
		category.addProperty(text);
		
		// Clamps into the current range before storing: with min 100 and max 300, entering 50
		// stores 100 and entering 400 stores 300.
		IntegerProperty valueProp = new IntegerProperty("value", "Value", getMeterValue()){
			@Override
			public void valueChanged(Object value) {
				int valueInt = (Integer)(value);
				
				if( valueInt > _maxValue)
					valueInt = _maxValue;
				
				if( valueInt < _minValue)
					valueInt = _minValue;
					
				_value = valueInt;
				updateParent();
			}
		};
		// The validator admits 0 to Integer.MAX_VALUE, so the editor does not accept negative
		// values.
		valueProp.setValidator(new IntegerProperty.IntegerValidator(0,Integer.MAX_VALUE));
		valueProp.setHelpText("The starting value.");
		category.addProperty(valueProp);
		
		// A minimum above the maximum becomes max − 1, while a minimum equal to the maximum is
		// kept; the value is raised first if it would fall below the new minimum. Example: range 0
		// to 300 with value 150, entering 350 gives 299. setMeterValue(299) then runs while
		// _minValue is still 0, so the clamp leaves 299, and only after that is _minValue stored.
		IntegerProperty minvalueProp = new IntegerProperty("minvalue", "Min Value", getMinValue()){
			@Override
			public void valueChanged(Object value) {
				int valueInt = (Integer)(value);
				
				if( valueInt > _maxValue)
					valueInt = _maxValue - 1;
				
				if( valueInt > getMeterValue() )
					setMeterValue(valueInt);
				
				_minValue = valueInt;
				
				// The digit count depends on the span, so it is refreshed after each range change.
				refreshScaleCount();
					
				updateParent();
			}
		};
		minvalueProp.setValidator(new IntegerProperty.IntegerValidator(0,Integer.MAX_VALUE));
		minvalueProp.setHelpText("The minimum value.");
		category.addProperty(minvalueProp);
		
		// A maximum below the minimum becomes min + 1, and a value above the new maximum is pulled
		// down to it first. Example: with value 150, entering 120 calls setMeterValue(120), which
		// passes the clamp against the old maximum of 300, and then _maxValue becomes 120.
		IntegerProperty maxValueProp = new IntegerProperty("maxvalue", "Max Value", getMaxValue()){
			@Override
			public void valueChanged(Object value) {
				int valueInt = (Integer)(value);
				
				if( valueInt < _minValue)
					valueInt = _minValue + 1;
					
				if( valueInt < getMeterValue() )
					setMeterValue(valueInt);
				
				_maxValue = valueInt;
				
				refreshScaleCount();
				
				updateParent();
			}
		};
		maxValueProp.setValidator(new IntegerProperty.IntegerValidator(0,Integer.MAX_VALUE));
		maxValueProp.setHelpText("The maximum value.");
		category.addProperty(maxValueProp);
		
		ArrayList<String> typeList = new ArrayList<String>();
		typeList.add("whole");
		typeList.add("half");
		typeList.add("quarter");
		
		// The combo entries are exactly the enum constant names, so MeterType.valueOf can map the
		// selection back; any other string would make valueOf throw IllegalArgumentException.
		ComboProperty meterType = new ComboProperty("metertype", "Meter Type", typeList, _meterType.name()) {
			@Override
			public void valueChanged(Object value) {
				_meterType = MeterType.valueOf((String)value);
				updateParent();
			}
		};
		category.addProperty(meterType);

		// Font names are read once here; assetListChanged later replaces both combo lists when
		// fonts are deleted or renamed.
		List<String> fontNames = AssetManager.getAssetNameListByType("font");

		ComboProperty titleFontSelect = new ComboProperty("titlefont", "Title Font", fontNames, _titleFont) {
			@Override
			public void valueChanged(Object value) {
				_titleFont = String.valueOf(value);
				updateParent();
			}
		};
		category.addProperty(titleFontSelect);
		
		ComboProperty valueFontSelect = new ComboProperty("valuefont", "Value Font", fontNames, _valueFont) {
			@Override
			public void valueChanged(Object value) {
				_valueFont = String.valueOf(value);
				updateParent();
			}
		};
		category.addProperty(valueFontSelect);
		
		// When off, paintObject draws one black arc; when on, it splits the arc into two, four or
		// six colored segments depending on the meter type.
		BooleanProperty useCustomColors = new BooleanProperty("useCustom", "Use Custom Colors", _useCustomColors) {
			@Override
			public void valueChanged(Object value) {
				_useCustomColors = (Boolean)value;
				updateParent();
			}
		};
		category.addProperty(useCustomColors);
		
		// Index 0 is painted only by whole meters, as the segment at the minimum end of the scale.
		// Each group pairs a picker button with red, green and blue properties keyed "color N red"
		// and so on; setColor builds these keys from index + 1, so the keys here and there must
		// match.
		PropertyModel.PropertyGroup color1Group = category.addPropertyGroup("Color 1");
		// The picked color is first written into the three channel properties through setColor,
		// and then the array entry is set to the dialog's getCurrentColor.
		color1Group.setButtonAction(new PropertyModel.ButtonAction() {
			@Override
			public void handleButtonAction() {
				ColorPickerDialog dcd = new ColorPickerDialog(_meterColors[0]);
				dcd.setVisible(true);
				if( dcd.getResult() ){
					setColor(0, dcd.getColor());
					_meterColors[0] = dcd.getCurrentColor();
					updateParent();
				}
			}
		});	
		// Rebuilds the whole entry from the new red channel plus the current green and blue; the 0
		// to 255 validator keeps the value inside the range the Color constructor accepts.
		IntegerProperty c1red = new IntegerProperty("color 1 red", "Red", _meterColors[0].getRed()){
			@Override
			public void valueChanged(Object value) {
				_meterColors[0] = new Color((Integer)value, _meterColors[0].getGreen(), _meterColors[0].getBlue());
				updateParent();
			}
		};
		c1red.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		c1red.setDefault(0);
		c1red.setHelpText("The red component of Color 1.");
		color1Group.addProperty(c1red);
		
		IntegerProperty c1green = new IntegerProperty("color 1 green", "Green", _meterColors[0].getGreen()){
			@Override
			public void valueChanged(Object value) {
				_meterColors[0] = new Color(_meterColors[0].getRed(), (Integer)value, _meterColors[0].getBlue() );
				updateParent();
			}
		};
		c1green.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		c1green.setDefault(0);
		c1green.setHelpText("The green component of Color 1.");
		color1Group.addProperty(c1green);
		
		IntegerProperty c1blue = new IntegerProperty("color 1 blue", "Blue", _meterColors[0].getBlue()){
			@Override
			public void valueChanged(Object value) {
				_meterColors[0] = new Color(_meterColors[0].getRed(),_meterColors[0].getGreen(), (Integer)value );
				updateParent();
			}
		};
		c1blue.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		c1blue.setDefault(0);
		c1blue.setHelpText("The blue component of Color 1.");
		color1Group.addProperty(c1blue);
		

		// Index 1 is the segment nearest the minimum on half meters and second from the minimum on
		// whole meters; this group follows the same pattern as Color 1.
		PropertyModel.PropertyGroup color2Group = category.addPropertyGroup("Color 2");
		color2Group.setButtonAction(new PropertyModel.ButtonAction() {
			@Override
			public void handleButtonAction() {
				ColorPickerDialog dcd = new ColorPickerDialog(_meterColors[1]);
				dcd.setVisible(true);
				if( dcd.getResult() ){
					MeterWidget.this.setColor(1, dcd.getColor());
					_meterColors[1] = dcd.getCurrentColor();
					updateParent();
				}
			}
		});	
		IntegerProperty c2red = new IntegerProperty("color 2 red", "Red", _meterColors[1].getRed()){
			@Override
			public void valueChanged(Object value) {
				_meterColors[1] = new Color((Integer)value, _meterColors[1].getGreen(), _meterColors[1].getBlue());
				updateParent();
			}
		};
		c2red.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		c2red.setDefault(0);
		c2red.setHelpText("The red component of Color 2.");
		color2Group.addProperty(c2red);
		
		IntegerProperty c2green = new IntegerProperty("color 2 green", "Green", _meterColors[1].getGreen()){
			@Override
			public void valueChanged(Object value) {
				_meterColors[1] = new Color( _meterColors[1].getRed(), (Integer)value, _meterColors[1].getBlue() );
				updateParent();
			}
		};
		c2green.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		c2green.setDefault(0);
		c2green.setHelpText("The green component of Color 2.");
		color2Group.addProperty(c2green);
		
		IntegerProperty c2blue = new IntegerProperty("color 2 blue", "Blue", _meterColors[1].getBlue()){
			@Override
			public void valueChanged(Object value) {
				_meterColors[1] = new Color( _meterColors[1].getRed(),_meterColors[1].getGreen(), (Integer)value );
				updateParent();
			}
		};
		c2blue.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		c2blue.setDefault(0);
		c2blue.setHelpText("The blue component of Color 2.");
		color2Group.addProperty(c2blue);
		
		
		// Index 2 is the second segment from the minimum on half meters and the third on whole
		// meters, and it is also the value text color for whole meters.
		PropertyModel.PropertyGroup color3Group = category.addPropertyGroup("Color 3");
		color3Group.setButtonAction(new PropertyModel.ButtonAction() {
			@Override
			public void handleButtonAction() {
				ColorPickerDialog dcd = new ColorPickerDialog(_meterColors[2]);
				dcd.setVisible(true);
				if( dcd.getResult() ){
					MeterWidget.this.setColor(2, dcd.getColor());
					_meterColors[2] = dcd.getCurrentColor();
					updateParent();
				}
			}
		});	
		IntegerProperty c3red = new IntegerProperty("color 3 red", "Red", _meterColors[2].getRed()){
			@Override
			public void valueChanged(Object value) {
				_meterColors[2] = new Color((Integer)value, _meterColors[2].getGreen(), _meterColors[2].getBlue());
				updateParent();
			}
		};
		c3red.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		c3red.setDefault(0);
		c3red.setHelpText("The red component of Color 3.");
		color3Group.addProperty(c3red);
		
		IntegerProperty c3green = new IntegerProperty("color 3 green", "Green", _meterColors[2].getGreen()){
			@Override
			public void valueChanged(Object value) {
				_meterColors[2] = new Color( _meterColors[2].getRed(), (Integer)value, _meterColors[2].getBlue() );
				updateParent();
			}
		};
		c3green.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		c3green.setDefault(0);
		c3green.setHelpText("The green component of Color 3.");
		color3Group.addProperty(c3green);
		
		IntegerProperty c3blue = new IntegerProperty("color 3 blue", "Blue", _meterColors[2].getBlue()){
			@Override
			public void valueChanged(Object value) {
				_meterColors[2] = new Color( _meterColors[2].getRed(),_meterColors[2].getGreen(), (Integer)value );
				updateParent();
			}
		};
		c3blue.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		c3blue.setDefault(0);
		c3blue.setHelpText("The blue component of Color 3.");
		color3Group.addProperty(c3blue);
		

		// Index 3 is used by every type: the minimum-end segment on quarter meters, third from the
		// minimum on half and fourth on whole; it is also the value text color for half and
		// quarter meters.
		PropertyModel.PropertyGroup color4Group = category.addPropertyGroup("Color 4");
		color4Group.setButtonAction(new PropertyModel.ButtonAction() {
			@Override
			public void handleButtonAction() {
				ColorPickerDialog dcd = new ColorPickerDialog(_meterColors[3]);
				dcd.setVisible(true);
				if( dcd.getResult() ){
					MeterWidget.this.setColor(3, dcd.getColor());
					_meterColors[3] = dcd.getCurrentColor();
					updateParent();
				}
			}
		});	
		IntegerProperty c4red = new IntegerProperty("color 4 red", "Red", _meterColors[3].getRed()){
			@Override
			public void valueChanged(Object value) {
				_meterColors[3] = new Color((Integer)value, _meterColors[3].getGreen(), _meterColors[3].getBlue());
				updateParent();
			}
		};
		c4red.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		c4red.setDefault(0);
		c4red.setHelpText("The red component of Color 4.");
		color4Group.addProperty(c4red);
		
		IntegerProperty c4green = new IntegerProperty("color 4 green", "Green", _meterColors[3].getGreen()){
			@Override
			public void valueChanged(Object value) {
				_meterColors[3] = new Color( _meterColors[3].getRed(), (Integer)value, _meterColors[3].getBlue() );
				updateParent();
			}
		};
		c4green.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		c4green.setDefault(0);
		c4green.setHelpText("The green component of Color 4.");
		color4Group.addProperty(c4green);
		
		IntegerProperty c4blue = new IntegerProperty("color 4 blue", "Blue", _meterColors[3].getBlue()){
			@Override
			public void valueChanged(Object value) {
				_meterColors[3] = new Color( _meterColors[3].getRed(),_meterColors[3].getGreen(), (Integer)value );
				updateParent();
			}
		};
		c4blue.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		c4blue.setDefault(0);
		c4blue.setHelpText("The blue component of Color 4.");
		color4Group.addProperty(c4blue);
		

		// Index 4 is the maximum-end segment on quarter and half meters and the second from the
		// maximum on whole meters.
		PropertyModel.PropertyGroup color5Group = category.addPropertyGroup("Color 5");
		color5Group.setButtonAction(new PropertyModel.ButtonAction() {
			@Override
			public void handleButtonAction() {
				ColorPickerDialog dcd = new ColorPickerDialog(_meterColors[4]);
				dcd.setVisible(true);
				if( dcd.getResult() ){
					MeterWidget.this.setColor(4, dcd.getColor());
					_meterColors[4] = dcd.getCurrentColor();
					updateParent();
				}
			}
		});	
		IntegerProperty c5red = new IntegerProperty("color 5 red", "Red", _meterColors[4].getRed()){
			@Override
			public void valueChanged(Object value) {
				_meterColors[4] = new Color((Integer)value, _meterColors[4].getGreen(), _meterColors[4].getBlue());
				updateParent();
			}
		};
		c5red.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		c5red.setDefault(0);
		c5red.setHelpText("The red component of Color 5.");
		color5Group.addProperty(c5red);
		
		IntegerProperty c5green = new IntegerProperty("color 5 green", "Green", _meterColors[4].getGreen()){
			@Override
			public void valueChanged(Object value) {
				_meterColors[4] = new Color( _meterColors[4].getRed(), (Integer)value, _meterColors[4].getBlue() );
				updateParent();
			}
		};
		c5green.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		c5green.setDefault(0);
		c5green.setHelpText("The green component of Color 5.");
		color5Group.addProperty(c5green);
		
		IntegerProperty c5blue = new IntegerProperty("color 5 blue", "Blue", _meterColors[4].getBlue()){
			@Override
			public void valueChanged(Object value) {
				_meterColors[4] = new Color( _meterColors[4].getRed(),_meterColors[4].getGreen(), (Integer)value );
				updateParent();
			}
		};
		c5blue.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		c5blue.setDefault(0);
		c5blue.setHelpText("The blue component of Color 5.");
		color5Group.addProperty(c5blue);
		

		// Index 5 is used only by whole meters, as the segment at the maximum end of the scale.
		PropertyModel.PropertyGroup color6Group = category.addPropertyGroup("Color 6");
		color6Group.setButtonAction(new PropertyModel.ButtonAction() {
			@Override
			public void handleButtonAction() {
				ColorPickerDialog dcd = new ColorPickerDialog(_meterColors[5]);
				dcd.setVisible(true);
				if( dcd.getResult() ){
					MeterWidget.this.setColor(5, dcd.getColor());
					_meterColors[5] = dcd.getCurrentColor();
					updateParent();
				}
			}
		});	
		IntegerProperty c6red = new IntegerProperty("color 6 red", "Red", _meterColors[5].getRed()){
			@Override
			public void valueChanged(Object value) {
				_meterColors[5] = new Color((Integer)value, _meterColors[5].getGreen(), _meterColors[5].getBlue());
				updateParent();
			}
		};
		c6red.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		c6red.setDefault(0);
		c6red.setHelpText("The red component of Color 6.");
		color6Group.addProperty(c6red);
		
		IntegerProperty c6green = new IntegerProperty("color 6 green", "Green", _meterColors[5].getGreen()){
			@Override
			public void valueChanged(Object value) {
				_meterColors[5] = new Color( _meterColors[5].getRed(), (Integer)value, _meterColors[5].getBlue() );
				updateParent();
			}
		};
		c6green.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		c6green.setDefault(0);
		c6green.setHelpText("The green component of Color 6.");
		color6Group.addProperty(c6green);
		
		IntegerProperty c6blue = new IntegerProperty("color 6 blue", "Blue", _meterColors[5].getBlue()){
			@Override
			public void valueChanged(Object value) {
				_meterColors[5] = new Color( _meterColors[5].getRed(),_meterColors[5].getGreen(), (Integer)value );
				updateParent();
			}
		};
		c6blue.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		c6blue.setDefault(0);
		c6blue.setHelpText("The blue component of Color 6.");
		color6Group.addProperty(c6blue);
		
		// The checkbox writes straight to the event's enabled flag. The button opens the event
		// editor and afterwards pushes the event's enabled state back into the checkbox, so the
		// checkbox shows whatever state the event has once the dialog closes.
		PropertyModel.Category events = getPropertyModel().addCategory("Events");
		_actionSetEventProperty = new BooleanProperty("actionsetevent", _actionSetEvent.getPrettyName(), _actionSetEvent.getEnabled()) {
			@Override
			public void valueChanged(Object value) {
				_actionSetEvent.setEnabled((Boolean)value);
			}
		};
		_actionSetEventProperty.setButtonAction(new PropertyModel.ButtonAction() {
			@Override
			public void handleButtonAction() {
				EventEditorDialog eed = new EventEditorDialog(_actionSetEvent);
				eed.setVisible(true);
				_actionSetEventProperty.setValue(_actionSetEvent.getEnabled(), true);
			}
		});
		_actionSetEventProperty.setHelpText(_actionSetEvent.getHelpText());
		events.addProperty(_actionSetEventProperty);
	}

	public WidgetEvent getActionSetEvent() {
		return _actionSetEvent;
	}
	
	/**
	 * The code text comes entirely from the event's own generateCode.
	 */
	public String getActionSetEventCode() {
		return _actionSetEvent.generateCode();
	}
	
	public boolean getUseActionSetEvent() {
		return _actionSetEvent.getEnabled();
	}
	
	/**
	 * Updates both the event and its checkbox so the two do not drift apart.
	 */
	public void setUseActionSetEvent(boolean b) {
		_actionSetEvent.setEnabled(b);
		_actionSetEventProperty.setValue(b, true);
	}
	
	private Dimension getMeterValueToCoordinatePosition(int angle, int radius){
		double x = 0;
		double y = 0;
		
		x = (Math.cos(angle) * radius);
		x = (int)x >> 8;
		y = (Math.sin(angle) * radius);
		y = ((int)y >> 8) * -1;
		
		return new Dimension( (int)x, (int)y );
	}
	
	/**
	 * A span of up to 500 gives 3, so 0 to 300 yields 3; a span above 500, such as 0 to 1000,
	 * yields 4.
	 */
	private void refreshScaleCount(){
		if( (_maxValue - _minValue) <= 500 )
			_meterScaleCount = 3;
		else if( (_maxValue - _minValue) <= 90)
			_meterScaleCount = 2;
		else
			_meterScaleCount = 4;
		
		return;
	}
	
	/**
	 * Recomputes all paint geometry from the widget size at pos, the scheme font and the meter
	 * type; paintObject calls it before every paint. It returns early, leaving the previous
	 * geometry in place, when the scheme or any of the scheme, title or value font assets cannot
	 * be found. Any exception is logged at debug level instead of propagating.
	 */
	private void calculateDimensions(Point pos){
		int schemeWidthOffset;
		int schemeFontHeight;
		int valueFontHeight;
		int schemeFontWidgth;
		int tempWidth;
		int tempHeight;
		double angle = 0;
		double angleOffset = 0;
		double needleLength = 0;
		
		try
		{
			Scheme scheme = SchemeManager.getScheme(_scheme);
			if (scheme == null)
				return;
		
			String fontName = scheme.getFont();

			FontAsset schemeFontAsset = (FontAsset)AssetManager.getAssetByName(fontName);
			if (schemeFontAsset == null)
				return;
			Font schemeFont = schemeFontAsset.font;
			schemeFontHeight = Utils.getFontHeight(schemeFont);
			// The width of the digit 8 serves as the margin subtracted from the widget size in
			// every meter type.
			schemeFontWidgth = Utils.getFontCharWidth(schemeFont, '8');
			tempHeight = scheme.getEmbossSize()*2 + schemeFontHeight;
			tempWidth = scheme.getEmbossSize()*2 + schemeFontWidgth*_meterScaleCount;
			
			FontAsset titleFontAsset = (FontAsset)AssetManager.getAssetByName(_titleFont);
			if (titleFontAsset == null)
				return;
			Font titleFont = titleFontAsset.font;
			Utils.getFontHeight(titleFont);
			Utils.getFontCharWidth(titleFont, '8');
			
			FontAsset valueFontAsset = (FontAsset)AssetManager.getAssetByName(_valueFont);
			if (valueFontAsset == null)
				return;
			Font valueFont = valueFontAsset.font;
			valueFontHeight = Utils.getFontHeight(valueFont);
			Utils.getFontCharWidth(valueFont, '8');

			Dimension sz = getSize();
			int left = pos.x;
			int right = pos.x + sz.width;
			int top = pos.y;
			int bottom = pos.y + sz.height;
			
			// Dial values are shown in tenths: a value of 150 is shown as 15.0, and the scale
			// labels are likewise divided by ten.
			DecimalFormat singleDigitFormat = new DecimalFormat("0.0");
			_valueString = singleDigitFormat.format(_value/10.0);

			switch( _meterType)
			{
				// The box side starts from the shorter widget side minus one digit width and is
				// scaled by √2 × 0.9. For 80 by 80 with an 8-pixel digit that gives 72, then
				// √(2·72²) × 0.9 ≈ 91, with thickness 9. The box starts a quarter side left of the
				// widget, so the center sits about 22 pixels inside the left edge.
				case quarter:
					if( sz.width > sz.height ){
						tempHeight = sz.height - schemeFontWidgth;
					}
					else {
						tempHeight =sz.width - schemeFontWidgth;
					}
					_meterRadius = ((int)((Math.sqrt(tempHeight*tempHeight*2) * .9f) ));
					
					_meterThickness = _meterRadius / 10;
					
					
					double x = (left) - (_meterRadius/4.0);
					double y = top + _meterThickness + valueFontHeight;
					
					_startArcPoint.setLocation(x, y);
					
					_meterCenterX = left + ((int)(_meterRadius/4.0));
					_meterCenterY = (int)(y + (_meterRadius/2.0));
					_meterValueX = _meterCenterX;
					_meterValueY = _meterCenterY;
					
					// The needle angle runs from 90 (straight up) to 180 (pointing right) as
					// _value goes from 0 to _maxValue; 150 of 300 gives 135, pointing up and
					// right.
					angle = ((double)_value/(double)_maxValue)*90.0 + 90.0;
					// Mark and label index 0 sits at angleOffset, in the same angle convention as
					// the needle, where 90 means straight up.
					angleOffset = 90;
					
					// In drawArc terms, 0 to 90 is the quarter from three o'clock up to twelve,
					// the same span the needle sweeps.
					_startAngle = 0;
					_arcAngle = 90;
					
					// Three large marks and labels at 45-degree steps (90, 135, 180) and eleven
					// small marks at 9-degree steps cover the quarter exactly.
					_meterLargeMarkStartX = new int[3];
					_meterLargeMarkStartY = new int[3];
					_meterLargeMarkEndX = new int[_meterLargeMarkStartX.length];
					_meterLargeMarkEndY = new int[_meterLargeMarkStartX.length];
					
					_meterNumValueX = new int[_meterLargeMarkStartX.length];
					_meterNumValueY = new int[_meterLargeMarkStartX.length];
					
					_meterSmallMarkStartX = new int[11];
					_meterSmallMarkStartY = new int[_meterSmallMarkStartX.length];
					_meterSmallMarkEndX = new int[_meterSmallMarkStartX.length];
					_meterSmallMarkEndY = new int[_meterSmallMarkStartX.length];
					
					// The needle stops at the inner edge of the arc stroke.
					needleLength = ((_meterRadius)/2.0)  - (_meterThickness/2.0);
					
					break;
				// The box side is twice the shorter half-side minus one digit width: 80 by 80 with
				// an 8-pixel digit gives 2 × 32 = 64, with thickness 8 and the box centered
				// horizontally at left + 8.
				case half:
					
					if( sz.width > sz.height ){
						tempHeight = sz.height/2 - schemeFontWidgth;
					}
					else {
						tempHeight = sz.width/2 - schemeFontWidgth;
					}
					_meterRadius = ((int)(Math.sqrt(tempHeight*tempHeight*4)));
					
					x = (left + sz.width/2.0) - (_meterRadius/2.0);
					y = top + (_meterRadius/4.0) + valueFontHeight;
					
					_meterThickness = _meterRadius / 8;
					
					_startArcPoint.setLocation(x, y);
					
					// The +1 places the center one pixel right of the box midpoint; the value text
					// is centered on it using the scheme font's width of _valueString.
					_meterCenterX = ((int)(x + (_meterRadius/2.0))) + 1;
					_meterCenterY = ((int)(y + (_meterRadius/2.0)));
					_meterValueX = _meterCenterX - Utils.getFontStringWidth(schemeFont, _valueString)/2;
					_meterValueY = _meterCenterY;
					
					// The needle angle is 0 (pointing left) at zero and 180 (pointing right) at
					// _maxValue; 150 of 300 gives 90, straight up.
					angle = ((double)_value/(double)_maxValue)*180.0;
					angleOffset = 0;
					
					_startAngle = 0;
					_arcAngle = 180;
					
					// Five large marks at 0, 45, 90, 135 and 180 degrees, and twenty small ones
					// from 0 to 171 degrees.
					_meterLargeMarkStartX = new int[5];
					_meterLargeMarkStartY = new int[_meterLargeMarkStartX.length];
					_meterLargeMarkEndX = new int[_meterLargeMarkStartX.length];
					_meterLargeMarkEndY = new int[_meterLargeMarkStartX.length];
					
					_meterNumValueX = new int[_meterLargeMarkStartX.length];
					_meterNumValueY = new int[_meterLargeMarkStartX.length];
					
					_meterSmallMarkStartX = new int[20];
					_meterSmallMarkStartY = new int[_meterSmallMarkStartX.length];
					_meterSmallMarkEndX = new int[_meterSmallMarkStartX.length];
					_meterSmallMarkEndY = new int[_meterSmallMarkStartX.length];
					
					needleLength = ((_meterRadius)/2.0) - (_meterThickness/2.0);
					
					break;
				// For a square or tall widget the margin is two digit widths, otherwise one. For
				// 80 by 80 with an 8-pixel digit that gives 64, then √(2·64²) ≈ 90, halved to 45,
				// with thickness 4.
				default:
					
					if( sz.width > sz.height ){
						tempHeight = sz.height - schemeFontWidgth;
					}
					else{
						tempHeight = sz.width - schemeFontWidgth*2;
					}
					_meterRadius = ((int)(Math.sqrt(tempHeight*tempHeight*2)))/2;
					
					x = (left + sz.width/2.0) - (_meterRadius/2.0);
					y = top + (sz.height/2.0) - (_meterRadius*5.0/8.0) + schemeFontHeight;
					
					_meterThickness = _meterRadius / 10;
					
					_startArcPoint.setLocation(x, y);
					
					_meterCenterX = ((int)(x + (_meterRadius/2.0)));
					_meterCenterY = ((int)(y + (_meterRadius/2.0)));
					_meterValueX = _meterCenterX - Utils.getFontStringWidth(schemeFont, _valueString)/2;
					// The value text sits half a box side below the center, in the open gap at the
					// bottom of the dial.
					_meterValueY = _meterCenterY + (int)(_meterRadius/2.0);
					
					// 315 plus the value's fraction of 270: zero points to the lower left and
					// _maxValue to the lower right, while 150 of 300 gives 450, which is 90 modulo
					// 360, straight up.
					angle = ((double)_value/(double)_maxValue)*270.0 + 315.0;
					angleOffset = 315;
					
					// drawArc's 315 with a sweep of 270 runs counterclockwise from the lower right
					// round to the lower left, matching the needle's range.
					_startAngle = 315;
					_arcAngle = 270;
					
					// Seven large marks, one every 45 degrees from 315 to 585, and 31 small marks
					// every 9 degrees across the same 270.
					_meterLargeMarkStartX = new int[7];
					_meterLargeMarkStartY = new int[_meterLargeMarkStartX.length];
					_meterLargeMarkEndX = new int[_meterLargeMarkStartX.length];
					_meterLargeMarkEndY = new int[_meterLargeMarkStartX.length];
					
					_meterNumValueX = new int[_meterLargeMarkStartX.length];
					_meterNumValueY = new int[_meterLargeMarkStartX.length];
					
					_meterSmallMarkStartX = new int[31];
					_meterSmallMarkStartY = new int[_meterSmallMarkStartX.length];
					_meterSmallMarkEndX = new int[_meterSmallMarkStartX.length];
					_meterSmallMarkEndY = new int[_meterSmallMarkStartX.length];
					
					// Unlike the other types, the whole meter's needle reaches the outer edge of
					// the arc stroke.
					needleLength = ((_meterRadius)/2.0) + (_meterThickness/2.0);
					
					break;
			}

			
			// Both coordinates are subtracted from the center, so a needle angle a lands at
			// drawArc angle 180 − a. This mirroring is why each type's drawArc start angle falls
			// at the maximum end of the scale.
			_meterNeedleX = _meterCenterX - (int)(needleLength*Math.cos(Math.toRadians(angle)));
			_meterNeedleY = _meterCenterY - (int)(needleLength*Math.sin(Math.toRadians(angle)));

			// Large marks span the stroke from half a thickness inside the arc line to half
			// outside. The counter is a double so i*45.0 needs no cast, and it is cast back to int
			// for array access.
			for(double i = 0; i < _meterLargeMarkStartX.length; i++){
				_meterLargeMarkStartX[(int)i] = _meterCenterX - (int)((_meterRadius/2.0f - _meterThickness/2.0f)*Math.cos(Math.toRadians(i*45.0 + angleOffset)));
				_meterLargeMarkStartY[(int)i] = _meterCenterY - (int)((_meterRadius/2.0f - _meterThickness/2.0f)*Math.sin(Math.toRadians(i*45.0 + angleOffset)));
				
				_meterLargeMarkEndX[(int)i] = _meterCenterX - (int)((_meterRadius/2.0f + (_meterThickness/2.0f))*Math.cos(Math.toRadians(i*45.0 + angleOffset)));
				_meterLargeMarkEndY[(int)i] = _meterCenterY - (int)((_meterRadius/2.0f + (_meterThickness/2.0f))*Math.sin(Math.toRadians(i*45.0 + angleOffset)));
			}
			
			// Small marks run from the inner edge only to the arc line, so they are half as long
			// as large marks.
			for(double i = 0; i < _meterSmallMarkStartX.length; i++){
				_meterSmallMarkStartX[(int)i] = _meterCenterX - (int)((_meterRadius/2.0f - _meterThickness/2.0f)*Math.cos(Math.toRadians(i*9.0 + angleOffset)));
				_meterSmallMarkStartY[(int)i] = _meterCenterY - (int)((_meterRadius/2.0f - _meterThickness/2.0f)*Math.sin(Math.toRadians(i*9.0 + angleOffset)));
				
				_meterSmallMarkEndX[(int)i] = _meterCenterX - (int)(( _meterRadius/2.0f )*Math.cos(Math.toRadians(i*9.0 + angleOffset)));
				_meterSmallMarkEndY[(int)i] = _meterCenterY - (int)(( _meterRadius/2.0f )*Math.sin(Math.toRadians(i*9.0 + angleOffset)));
			}
			
			// Labels sit outside the stroke by the width of "00" plus three quarters of the
			// thickness, one per large mark, so labels and large marks share the 45-degree angles.
			for(double i = 0; i < _meterNumValueX.length; i++){
				double numValue = ((double)_maxValue/((double)_meterNumValueX.length - 1)*i);	
				String numValueString = String.valueOf((int)Math.ceil(numValue/10.0f));
				
				schemeFontHeight = Utils.getFontHeight(schemeFont)/2;
				schemeWidthOffset = Utils.getFontStringWidth(schemeFont, "00");
	
				_meterNumValueX[(int)i] = _meterCenterX - (int)((_meterRadius/2.0f + (schemeWidthOffset) + _meterThickness*0.75f)*Math.cos(Math.toRadians(i*45.0 + angleOffset)));
				_meterNumValueY[(int)i] = _meterCenterY - (int)((_meterRadius/2.0f + (schemeWidthOffset) + _meterThickness*0.75f)*Math.sin(Math.toRadians(i*45.0 + angleOffset)));
				
			}
			
			// A negative box side, possible when the widget is smaller than the font margin, is
			// raised to 1 before paintObject passes it to drawArc.
			if( _meterRadius<0 )
				_meterRadius = 1;
		}
		catch(Exception ex) {
			Log.write("Composer", Log.Severity.Error, "Exception: " + ex.toString(), Log.Level.DEBUG);
		}

	}
	
	public MeterType getMeterType() {
		return _meterType;
	}
	
	/**
	 * This setter, like the others below, writes through its property, so the handler's clamping
	 * and refresh logic also applies to calls from code.
	 */
	public void setMeterType(MeterType meterType) {
		ComboProperty meterTypeProp = (ComboProperty) getPropertyModel().getProperty("metertype");
		meterTypeProp.setValue(meterType.name(), true);
	}
	
	public String getTitleFont() {
		return _titleFont;
	}

	public void setTitleFont(String font) {
		ComboProperty fontProp = (ComboProperty) getPropertyModel().getProperty("titlefont");
		fontProp.setValue(font, true);
	}
	
	public String getValueFont() {
		return _valueFont;
	}

	public void setValueFont(String font) {
		ComboProperty fontProp = (ComboProperty) getPropertyModel().getProperty("valuefont");
		fontProp.setValue(font, true);
	}
	
	public int getMeterValue() {
		return _value;
	}

	/**
	 * Goes through the "value" property, so the handler clamps the argument into the current
	 * range; when setting all three, call it after the range setters.
	 */
	public void setMeterValue(int value) {
		IntegerProperty valueProp = (IntegerProperty) getPropertyModel().getProperty("value");
		valueProp.setValue(value, true);
	}
	
	public int getMinValue() {
		return _minValue;
	}

	/**
	 * The handler may also move the value, and it caps the minimum at max − 1.
	 */
	public void setMinValue(int value) {
		IntegerProperty minvalueProp = (IntegerProperty) getPropertyModel().getProperty("minvalue");
		minvalueProp.setValue(value, true);
	}
	
	public int getMaxValue() {
		return _maxValue;
	}

	public void setMaxValue(int value) {
		IntegerProperty maxvalueProp = (IntegerProperty) getPropertyModel().getProperty("maxvalue");
		maxvalueProp.setValue(value, true);
	}
	
	public String getText() {
		return _titleText;
	}

	public void setText(String text) {
		StringProperty textProp = (StringProperty) getPropertyModel().getProperty("text");
		textProp.setValue(text, true);
	}
	
	public boolean getUseCustomColors() {
		return _useCustomColors;
	}

	public void setUseCustomColors(boolean use) {
		BooleanProperty useProp = (BooleanProperty) getPropertyModel().getProperty("useCustom");
		useProp.setValue(use, true);
	}
	
	/**
	 * Indices outside 0 to 5 yield black instead of throwing.
	 */
	public Color getColor(int index) {
		if( index >= 0 && index < 6)
			return _meterColors[index];
		else return Color.BLACK;
	}
	
	/**
	 * Out-of-range indices are ignored, and an equal color returns at once. The three channel
	 * properties are updated inside a history lock; lock reports whether this call took it, and
	 * the lock is released only in that case, so a lock held by a caller stays held.
	 */
	public void setColor(int index, Color color) {
		if( index >= 0 && index < 6){
			if( _meterColors[index].equals(color) )
				return;
			
			boolean locked = HistoryManager.lock();
			IntegerProperty red = (IntegerProperty) getPropertyModel().getProperty("color "+(index+1)+" red");
			red.setValue(color.getRed(), false);
			IntegerProperty green = (IntegerProperty) getPropertyModel().getProperty("color "+(index+1)+" green");
			green.setValue(color.getGreen(), false);
			IntegerProperty blue = (IntegerProperty) getPropertyModel().getProperty("color "+(index+1)+" blue");
			blue.setValue(color.getBlue(), false);
			if (locked)
				HistoryManager.unlock();
			
			// Assigned after the channel writes so the entry ends up exactly equal to color,
			// whatever the channel handlers stored along the way.
			_meterColors[index] = color;
			updateParent();
			
		}
	}
	
	/**
	 * Stores the result of clone() rather than the argument. The handlers built in
	 * createPropertyModel read the field, so from now on they act on this stored event.
	 */
	public void setEvents(WidgetEvent actionSetEvent){
		_actionSetEvent = actionSetEvent.clone();
		_actionSetEventProperty.setValue(actionSetEvent.getEnabled(), false);
	}
	
	/**
	 * The copy is created on the same parent screen through the factory, which gives it its own
	 * name and a full property model before copyTo fills it in.
	 */
	public BaseObject clone() {
		MeterWidget copy = (MeterWidget)new Factory().createObject(getParent());
		copyTo(copy);
		return copy;
	}
	
	/**
	 * The maximum is set before the minimum and the value so that the copy's default 0 to 300
	 * range cannot clip them. Example, copying 500 to 1000 with value 700: max 1000 is accepted,
	 * min 500 raises the default value 150 to 500, and then 700 passes the clamp. Setting the
	 * minimum first would cap it at 299.
	 */
	public void copyTo(MeterWidget meter){
		super.copyTo(meter);
		
		meter.setText(_titleText);
		meter.setMaxValue(_maxValue);
		meter.setMinValue(_minValue);
		meter.setMeterValue(_value);
		meter.setTitleFont(_titleFont);
		meter.setValueFont(_valueFont);
		
		for(int i = 0; i < _meterColors.length; i++){
			meter.setColor(i, _meterColors[i]);
		}
		
		meter.setMeterType(_meterType);
		meter.setUseCustomColors(_useCustomColors);
		meter.setEvents(_actionSetEvent);
		
		return;
	}
	
	/**
	 * Writes the widget element with the base-class data, then one child per setting. The element
	 * names must match those fromXML looks for; colors are stored as hex strings of getRGB, and
	 * the event writes itself under Events.
	 */
	@Override
	public void toXML(Element el) {
		Element widget = createWidgetElement(el);
		el.appendChild(widget);
		
		super.getXML(widget);
		
		Element titleFont = widget.getOwnerDocument().createElement("TitleFont");
		titleFont.setTextContent(_titleFont);
		widget.appendChild(titleFont);
		
		Element valueFont = widget.getOwnerDocument().createElement("ValueFont");
		valueFont.setTextContent(_valueFont);
		widget.appendChild(valueFont);
		
		Element meterType = widget.getOwnerDocument().createElement("MeterType"); 
		meterType.setTextContent(_meterType.name());
		widget.appendChild(meterType);
		
		Element text =  widget.getOwnerDocument().createElement("Text"); 
		text.setTextContent(getText());
		widget.appendChild(text);
		
		Element value = widget.getOwnerDocument().createElement("Value"); 
		value.setTextContent(String.valueOf(_value));
		widget.appendChild(value);
		
		Element minvalue = widget.getOwnerDocument().createElement("MinValue"); 
		minvalue.setTextContent(String.valueOf(_minValue));
		widget.appendChild(minvalue);
		
		Element maxvalue = widget.getOwnerDocument().createElement("MaxValue"); 
		maxvalue.setTextContent(String.valueOf(_maxValue));
		widget.appendChild(maxvalue);

		Element useCustomColors = widget.getOwnerDocument().createElement("UseCustomColors"); 
		useCustomColors.setTextContent(String.valueOf(_useCustomColors));
		widget.appendChild(useCustomColors);
		
		/*Color 1*/
		Element color1 = widget.getOwnerDocument().createElement("Color1"); 
		color1.setTextContent(Utils.RGBtoHex(_meterColors[0].getRGB()));
		widget.appendChild(color1);
		
		/*Color 2*/
		Element color2 = widget.getOwnerDocument().createElement("Color2"); 
		color2.setTextContent(Utils.RGBtoHex(_meterColors[1].getRGB()));
		widget.appendChild(color2);
		
		/*Color 3*/
		Element color3 = widget.getOwnerDocument().createElement("Color3"); 
		color3.setTextContent(Utils.RGBtoHex(_meterColors[2].getRGB()));
		widget.appendChild(color3);
		
		/*Color 4*/
		Element color4 = widget.getOwnerDocument().createElement("Color4"); 
		color4.setTextContent(Utils.RGBtoHex(_meterColors[3].getRGB()));
		widget.appendChild(color4);
		
		/*Color 5*/
		Element color5 = widget.getOwnerDocument().createElement("Color5"); 
		color5.setTextContent(Utils.RGBtoHex(_meterColors[4].getRGB()));
		widget.appendChild(color5);
		
		/*Color 6*/
		Element color6 = widget.getOwnerDocument().createElement("Color6"); 
		color6.setTextContent(Utils.RGBtoHex(_meterColors[5].getRGB()));
		widget.appendChild(color6);
		
		Element events = widget.getOwnerDocument().createElement("Events");
		widget.appendChild(events);
		_actionSetEvent.toXml(events);
	}

	@Override
	public void fromXML(Element el) {
		super.fromXML(el);
		
		NodeList nodes = el.getChildNodes();
		// Children are applied in document order through the property setters, except the range
		// and value, which are applied after the loop (max, then min, then value) so the value is
		// clamped against the loaded range.
		Integer loadedValue = null;
		Integer loadedMin = null;
		Integer loadedMax = null;
		for(int i = 0; i < nodes.getLength(); i++){
			Node n = nodes.item(i);
			
			if( n.getNodeName().equals("Text") ){
				setText(n.getTextContent());
			}
			else if( n.getNodeName().equals("MeterType") ){
				// An unknown type name makes MeterType.valueOf throw IllegalArgumentException,
				// which is not caught here.
				setMeterType(MeterType.valueOf(n.getTextContent()));
			}
			else if( n.getNodeName().equals("Value") ){
				// Integer.valueOf throws NumberFormatException on non-numeric text.
				loadedValue = Integer.valueOf(n.getTextContent());
			}
			else if( n.getNodeName().equals("MinValue") ){
				loadedMin = Integer.valueOf(n.getTextContent());
			}
			else if( n.getNodeName().equals("MaxValue") ){
				loadedMax = Integer.valueOf(n.getTextContent());
			}
			else if (n.getNodeName().equals("TitleFont")) {
				setTitleFont(n.getTextContent());
			}
			else if (n.getNodeName().equals("ValueFont")) {
				setValueFont(n.getTextContent());
			}
			else if( n.getNodeName().equals("UseCustomColors") ){
				setUseCustomColors(Boolean.parseBoolean(n.getTextContent()));
			}
			else if( n.getNodeName().contains("Color") ){
				// Strips "Color" from the name and uses the rest as a one-based index, so "Color3"
				// sets index 2. Leftover text that is not a number throws NumberFormatException,
				// and indices outside 0 to 5 are ignored by setColor.
				String colorName = n.getNodeName().replace("Color", "");
				int index = Integer.parseInt(colorName) - 1;
				
				setColor(index, Utils.HextoColor(n.getTextContent()));
			}
			else if (n.getNodeName().equals("Events") && n.getNodeType() == Node.ELEMENT_NODE) {
				List<Element> events = Utils.findElementsByName(n, "Event");
				for(Element event : events) {
					if(event.hasAttribute("name") && event.hasAttribute("pretty_name")) {
						String name = event.getAttribute("name");
						String prettyName = event.getAttribute("pretty_name");
						
						if(_actionSetEvent.getName().equals(name) && _actionSetEvent.getPrettyName().equals(prettyName)) {
							_actionSetEvent.fromXml(event);
							_actionSetEventProperty.setValue(_actionSetEvent.getEnabled(), false);
						}
					}
				}
			}
			else if( n.getNodeName().equals("Event") && n.getNodeType() == Node.ELEMENT_NODE ) {
				Element event = (Element) n;
				if(event.hasAttribute("name")) {
					String name = event.getAttribute("name");
					
					if(name.equals("GFX_GOL_METER_ACTION_SET")) {
						_actionSetEvent.setEnabled(true);
						_actionSetEvent.addAction(new ActionCustom("ImportedEventCode", event.getTextContent().trim()));
						_actionSetEventProperty.setValue(_actionSetEvent.getEnabled(), false);
					}
				}
			}
			
		}
		if (loadedMax != null)
			setMaxValue(loadedMax);
		if (loadedMin != null)
			setMinValue(loadedMin);
		if (loadedValue != null)
			setMeterValue(loadedValue);
	}
	
	/**
	 * Paints the scheme background, then the fill and emboss frame, and then, only if both the
	 * title and value fonts resolve, the arc, needle, marks, labels, value and title. The geometry
	 * comes from calculateDimensions, called with the on-screen position. Exceptions are logged at
	 * debug level instead of propagating to the caller.
	 */
	@Override
	public void paintObject(Screen screen, Graphics2D g) {
		Scheme scheme = null;
		FontAsset schemeFontAsset = null;
		FontAsset titleFontAsset = null;
		Font titleFont = null;
		FontAsset valueFontAsset = null;
		Font valueFont = null;
		
		try
		{
			scheme = SchemeManager.getScheme(_scheme);
			if (scheme == null)
				return;
			
			String fontName = scheme.getFont();
			Color background = null;
			
			// An empty scheme font name leaves the scheme font unset; only the scale labels depend
			// on it.
			if (!fontName.isEmpty()) {
				schemeFontAsset = (FontAsset)AssetManager.getAssetByName(fontName);
			}
			
			if( _titleFont != null)
				titleFontAsset = (FontAsset)AssetManager.getAssetByName(_titleFont);
			if(titleFontAsset != null)
				titleFont = titleFontAsset.font;
			
			if( _valueFont != null)
				valueFontAsset = (FontAsset)AssetManager.getAssetByName(_valueFont);
			if(valueFontAsset != null)
				valueFont = valueFontAsset.font;
			
			Point pos = getLocation();
			// Widgets in screen space are converted to component coordinates before the geometry
			// is computed, so all stored positions are in the coordinates of g.
			if (getObjectSpace() == BaseObject.Space.Screen)
				pos = screen.toComponentCoords(pos);
			calculateDimensions(pos);
			Dimension sz = getSize();
			Rectangle rect = new Rectangle(pos, sz);
			
			//paint rectangle
			Designer.FillStyle style = scheme.getFillStyle();
			
			// An override below 255 is used, but the Alpha_Color fill style replaces it with the
			// scheme's percentage scaled to 255, so 50 gives 127.
			int alpha = 255;
			if (getAlphaOverride() < 255)
				alpha = getAlphaOverride();
			if (style == Designer.FillStyle.Alpha_Color)
				alpha = (int)(255.0f * (scheme.getAlpha() / 100.0f));
			
			//Background
			g.setColor(Utils.blendColor(scheme.getColorBackground(), alpha));
			g.fillRect(pos.x, pos.y, sz.width, sz.height);
			//Fill Solid
			if (scheme.getFillStyle() != Designer.FillStyle.None) {
				if (getEnabled())
					background = Utils.blendColor(scheme.getColorPrimary(), alpha);
				else 
					background = Utils.blendColor(scheme.getColorDisabled(), alpha);
				
				if (style == Designer.FillStyle.Color || style == Designer.FillStyle.Alpha_Color)
					Utils.fillRectangle(g, rect, 0, style, background);
				else
					Utils.fillRectangleGradient(g, rect, 0, style, Utils.blendColor(scheme.getColorGradientStart(), alpha), 
										  Utils.blendColor(scheme.getColorGradientEnd(), alpha));
				
				Utils.drawEmbossFrame(g, rect, 0, scheme.getEmbossSize(), Utils.blendColor(scheme.getColorEmbossLight(), alpha),
									  Utils.blendColor(scheme.getColorEmbossLight(), alpha), Utils.blendColor(scheme.getColorEmbossDark(), alpha),
									  Utils.blendColor(scheme.getColorEmbossDark(), alpha), screen.getVisibleRect());
			}
			
			// Without both fonts the meter itself is not drawn, leaving only the background and
			// fill.
			if( titleFont == null || valueFont == null )
				return;

			//Paint Meter Arc
			g.setColor(Utils.blendColor(Color.BLACK, getAlphaOverride()));
			g.setStroke(new BasicStroke(_meterThickness));
			if( _useCustomColors == false ){
				// The plain arc is inset by 5 degrees at each end, so a whole meter draws from 320
				// through 580 instead of 315 through 585.
				g.drawArc(_startArcPoint.x, _startArcPoint.y, _meterRadius, _meterRadius, (_startAngle+5), _arcAngle-10);
			}
			else{
				// Custom colors split the sweep into equal parts. Each segment begins 5 degrees
				// past its boundary and runs to the next boundary, and the last stops 5 degrees
				// short of the end; the first segment drawn starts at _startAngle, which is the
				// maximum end of the scale.
				switch( _meterType){
					case quarter:
						// Quarter example: index 4 spans 5 to 45 degrees and index 3 spans 50 to
						// 85.
						g.setColor(Utils.blendColor(_meterColors[4], getAlphaOverride()));
						g.drawArc(_startArcPoint.x, _startArcPoint.y, _meterRadius, _meterRadius, (_startAngle+5), _arcAngle/2-5);
						
						g.setColor(Utils.blendColor(_meterColors[3], getAlphaOverride()));
						g.drawArc(_startArcPoint.x, _startArcPoint.y, _meterRadius, _meterRadius, (_startAngle + _arcAngle/2+5), _arcAngle/2-10);
						break;
					case half:
						g.setColor(Utils.blendColor(_meterColors[4], getAlphaOverride()));
						g.drawArc(_startArcPoint.x, _startArcPoint.y, _meterRadius, _meterRadius, (_startAngle+5), _arcAngle/4-5);

						g.setColor(Utils.blendColor(_meterColors[3], getAlphaOverride()));
						g.drawArc(_startArcPoint.x, _startArcPoint.y, _meterRadius, _meterRadius, (_startAngle + _arcAngle/4+5), _arcAngle/4-5);
						
						g.setColor(Utils.blendColor(_meterColors[2], getAlphaOverride()));
						g.drawArc(_startArcPoint.x, _startArcPoint.y, _meterRadius, _meterRadius, (_startAngle + _arcAngle/2+5), _arcAngle/4-5);
						
						g.setColor(Utils.blendColor(_meterColors[1], getAlphaOverride()));
						g.drawArc(_startArcPoint.x, _startArcPoint.y, _meterRadius, _meterRadius, (_startAngle + _arcAngle*3/4+5), _arcAngle/4-10);
						break;
						
					default:
						// Six 45-degree parts, from index 5 at 320 to 360 on the maximum end down
						// to index 0 at 545 to 580 on the minimum end.
						g.setColor(Utils.blendColor(_meterColors[5], getAlphaOverride()));
						g.drawArc(_startArcPoint.x, _startArcPoint.y, _meterRadius, _meterRadius, (_startAngle+5), _arcAngle/6-5);
				
						g.setColor(Utils.blendColor(_meterColors[4], getAlphaOverride()));
						g.drawArc(_startArcPoint.x, _startArcPoint.y, _meterRadius, _meterRadius, (_startAngle + _arcAngle/6+5), _arcAngle/6-5);
						
						g.setColor(Utils.blendColor(_meterColors[3], getAlphaOverride()));
						g.drawArc(_startArcPoint.x, _startArcPoint.y, _meterRadius, _meterRadius, (_startAngle + _arcAngle/3+5), _arcAngle/6-5);
						
						g.setColor(Utils.blendColor(_meterColors[2], getAlphaOverride()));
						g.drawArc(_startArcPoint.x, _startArcPoint.y, _meterRadius, _meterRadius, (_startAngle + _arcAngle/2+5), _arcAngle/6-5);
						
						g.setColor(Utils.blendColor(_meterColors[1], getAlphaOverride()));
						g.drawArc(_startArcPoint.x, _startArcPoint.y, _meterRadius, _meterRadius, (_startAngle + _arcAngle*2/3+5), _arcAngle/6-5);
						
						g.setColor(Utils.blendColor(_meterColors[0], getAlphaOverride()));
						g.drawArc(_startArcPoint.x, _startArcPoint.y, _meterRadius, _meterRadius, (_startAngle + _arcAngle*5/6+5), _arcAngle/6-10);
				
						break;
				}
			}
			
			//Paint needle
			g.setColor(Utils.blendColor(scheme.getColorBackground(), getAlphaOverride()));
			g.setStroke(new BasicStroke(1));
			g.drawLine(_meterCenterX, _meterCenterY, _meterNeedleX, _meterNeedleY);
			
			//Paint large scale markers
			for( int i = 0; i < _meterLargeMarkStartX.length; i++){
				g.setColor(Utils.blendColor(scheme.getColorSecondary(), getAlphaOverride()));
				g.drawLine(_meterLargeMarkStartX[i], _meterLargeMarkStartY[i], _meterLargeMarkEndX[i], _meterLargeMarkEndY[i]);
			}
			
			//paint small scale markers
			for( int i = 0; i < _meterSmallMarkStartX.length; i++){
				g.setColor(Utils.blendColor(scheme.getColorSecondary(), getAlphaOverride()));
				g.drawLine(_meterSmallMarkStartX[i], _meterSmallMarkStartY[i], _meterSmallMarkEndX[i], _meterSmallMarkEndY[i]);
			}

			//Paint Values
			for(int i = 0; i < _meterNumValueX.length; i++)
			{
				double numValue = ((double)_maxValue/((double)_meterNumValueX.length - 1)*i);	
				String numValueString = String.valueOf((int)Math.ceil(numValue/10.0f));
				
				if( schemeFontAsset != null && schemeFontAsset.font != null )
				{
					g.setFont(schemeFontAsset.font);

					g.setColor(Utils.blendColor(scheme.getColorSecondary(), getAlphaOverride()));
					
					int schemeFontHeight = Utils.getFontHeight(schemeFontAsset.font)/2;
					int valueWidthOffset = Utils.getFontStringWidth(schemeFontAsset.font, numValueString)/2;
		
					g.drawString(numValueString, _meterNumValueX[i] - valueWidthOffset, _meterNumValueY[i] + schemeFontHeight );
				}
			}
			
			//Draw Value
			if( valueFont != null && titleFont != null)
			{
				Font oldFont = g.getFont();
				g.setFont(valueFont);
		
				// The value text uses index 2 on whole meters and index 3 otherwise, whether or
				// not custom colors are on.
				Color color = (_meterType == MeterType.whole) ? _meterColors[2] : _meterColors[3];
				g.setColor(Utils.blendColor(color, getAlphaOverride()));
				g.drawString(_valueString, _meterValueX, _meterValueY);
				
				g.setFont(titleFont);
				g.setColor(Utils.blendColor(scheme.getColorTextSecondary(), getAlphaOverride()));
				int titleFontHeight = Utils.getFontHeight(titleFont);
				// The title is centered on the widget's horizontal middle, one title-font height
				// below the value baseline, and the caller's font is restored afterwards.
				int titleWidthOffset = Utils.getFontStringWidth(titleFont, _titleText)/2;
				
				g.drawString(_titleText, pos.x + (sz.width/2) - titleWidthOffset, _meterValueY + titleFontHeight);
				
				g.setFont(oldFont);
			}
		}
		catch (Exception ex) {
			Log.write("Composer", Log.Severity.Error, "WidgetMeter Paint Exception: " + ex.toString(), Log.Level.DEBUG);
		}
	}

	/**
	 * Only font changes are handled. DeleteAll blanks both names and returns without rebuilding
	 * the combo lists. Deleting a font in use falls back to the first remaining font, or to ""
	 * when none remain, and a rename follows the new name. Both combo lists are then refilled with
	 * "" prepended.
	 */
	@Override
	public void assetListChanged(AssetManager.ChangeEvent evt) {
		if (!evt.type.equals("font"))
			return;
		
		if (evt.reason == AssetManager.ChangeReason.DeleteAll) {
			_titleFont = "";
			_valueFont = "";
			return;
		}
		else {
			
			List<String> currentFonts = AssetManager.getAssetNameListByType("font");
			
			if (evt.reason == AssetManager.ChangeReason.Delete) {
				//find which font got deleted
				if (evt.name.equals(_titleFont)) {
					if (!currentFonts.isEmpty())
						_titleFont = currentFonts.get(0);
					else
						_titleFont = "";
				}
				if (evt.name.equals(_valueFont)) {
					if (!currentFonts.isEmpty())
						_valueFont = currentFonts.get(0);
					else 
						_valueFont = "";
				}
			}
			else if (evt.reason == AssetManager.ChangeReason.Rename) {
				if (evt.name.equals(_titleFont))
					_titleFont = evt.newName;
				if (evt.name.equals(_valueFont))
					_valueFont = evt.newName;
			}
			
			currentFonts.add(0, ""); //We add the no font option
			ComboProperty titleFontProp = (ComboProperty)getPropertyModel().getProperty("titlefont");
			ComboProperty valueFontProp = (ComboProperty)getPropertyModel().getProperty("valuefont");
			titleFontProp.setListValues(currentFonts);
			valueFontProp.setListValues(currentFonts);
		}
		
		updateParent();
	}

	/**
	 * Reports each non-empty font combo value as a font interest, with customData holding the
	 * property key so setAsset can find the property again.
	 */
	@Override
	public List<AssetManager.AssetInterestItem> getAssetInterests() {
		//Collect the fonts in use, tagged with the property that holds each one
		List<AssetManager.AssetInterestItem> interests = new ArrayList<AssetManager.AssetInterestItem>();
		String val = (String)((ComboProperty) getPropertyModel().getProperty("titlefont")).getValue();
		if (val != null && !val.isEmpty()) {
			AssetManager.AssetInterestItem item = new AssetManager.AssetInterestItem();
			item.type = "font";
			item.name = val;
			item.customData = "titlefont";
			interests.add(item);
		}
		val = (String)((ComboProperty) getPropertyModel().getProperty("valuefont")).getValue();
		if (val != null && !val.isEmpty()) {
			AssetManager.AssetInterestItem item = new AssetManager.AssetInterestItem();
			item.type = "font";
			item.name = val;
			item.customData = "valuefont";
			interests.add(item);
		}
		return interests;
	}

	/**
	 * Ignores non-font items and unknown keys; otherwise it sets the keyed property, whose handler
	 * then updates the matching font field.
	 */
	@Override
	public void setAsset(AssetManager.AssetInterestItem item, String newAssetName) {
		if (!item.type.equals("font"))
			return;
		ComboProperty fontProp = (ComboProperty)getPropertyModel().getProperty((String)item.customData);
		if (fontProp == null)
			return;
		fontProp.setValue(newAssetName, true);
	}
	
	/**
	 * "widget_meter" is always returned, and "event_action" is added only when the event has an
	 * enabled action.
	 */
	@Override
	public List<String> getConfigurationFlags() {
		List<String> flags = new ArrayList<String>();
		flags.add("widget_meter");
		if (_actionSetEvent.hasEnabledAction()) {
			flags.add("event_action");
		}
		return flags;
	}
	
}
