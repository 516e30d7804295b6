/*
 * Edits one color as a property group whose visible child rows depend on project state: a palette
 * index when the asset state generates a global palette, otherwise gray, red, green, blue and
 * alpha channels chosen by the project color mode. Both get() and the picker button branch on that
 * same pair of conditions, reading the channels into a Color or writing a picked color back into
 * them. Once construction has finished, each child forwards its changes to the overridable
 * valueChanged() hook. The group listens for state change and load events to refresh the channels'
 * color mode, and stores all six children under one child data node.
 */
package com.microchip.mhgc.property;

import com.microchip.mhgc.Designer.ColorMode;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.color.Color;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_ARGB8888;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_GS8;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_GlobalPalette;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGB332;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGB565;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGB888;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGBA5551;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGBA8888;
import com.microchip.mhgc.manager.Events;
import com.microchip.mhgc.state.StateManager;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.model.BaseNode;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.SingleNode;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class GlobalColorProperty extends GroupNode implements EventHandler
{
	/*
	 * GroupNode properties
	 */
	EnumProperty colorSource;
	GlobalColorIndexProperty palette;
	
	GlobalColorChannelProperty gray;
	GlobalColorChannelProperty red;
	GlobalColorChannelProperty green;
	GlobalColorChannelProperty blue;
	GlobalColorChannelProperty alpha;

	/**
	 * Reads the mode name from project state on every call, so the result follows project changes;
	 * ColorMode.valueOf throws if the stored string is null or names no constant.
	 */
	private ColorMode getGlobalColorMode()
	{
		String mode = StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE);
		return ColorMode.valueOf(mode);		
	}
	
	/**
	 * Builds a swatch-plus-text summary with absolute positioning (null layout). For maxHeight 20
	 * the swatch is 18x18 at (1,1), and the label starts at x = 1 + 18 + 3 = 22.
	 */
	public Component getSummaryComponent(int maxWidth, int maxHeight)
	{
		// base panel for all summary components
		JPanel summaryPanel = new JPanel();
		summaryPanel.setSize(maxWidth, maxHeight);
		summaryPanel.setLayout(null);
		summaryPanel.setOpaque(false);
		
		// add the color panel summary component
		JPanel colorPanel = new JPanel();
		colorPanel.setSize(maxHeight - 2, maxHeight - 2);
		colorPanel.setOpaque(true);
		// The swatch paints whatever get() returns, so in palette mode it shows the palette entry
		// rather than the channel values.
		colorPanel.setBackground(this.get().toPaintColor(getGlobalColorMode()));
		summaryPanel.add(colorPanel);
		colorPanel.setLocation(1, 1);
		
		// add the color label summary component
		JLabel colorLabel = new JLabel();	    
	    colorLabel.setText(getSummary());
	    summaryPanel.add(colorLabel);
	    colorLabel.setLocation(colorPanel.getLocation().x + colorPanel.getSize().width + 3, 0);
	    colorLabel.setSize(maxWidth - colorPanel.getLocation().x + colorPanel.getSize().width + 3, maxHeight);
	    
	    return summaryPanel;
	}
	
	
	/**
	 * Opens the color picker that matches the current state and copies the picked value back only
	 * when the dialog's getResult() is true, so cancelling leaves every child untouched.
	 */
	public class ColorGroupButtonAction extends PropertyModel.ButtonAction
	{
		@Override
		public void handleButtonAction()
		{
			ColorMode mode = getGlobalColorMode();

			// Palette mode takes precedence over the color mode, as it does in get() and in the
			// visibility rules.
			if (AssetManager.getState().getGenerateGlobalPalette())
			{
				ColorPickerDialog_GlobalPalette dlg = new ColorPickerDialog_GlobalPalette(palette.getValue());
				dlg.setVisible(true);
				if (dlg.getResult())
				{
					palette.setValue(dlg.getIndex());
				}
			}
			else
			{
				switch (mode)
				{
					case GS_8:
					{
						// The gray dialog is seeded from the gray channel.
						com.microchip.mhgc.color.Color scl = new com.microchip.mhgc.color.Color(gray.getValue(), gray.getValue(), gray.getValue());	
						ColorPickerDialog_GS8 cpd = new ColorPickerDialog_GS8(scl.getGray());
						cpd.setVisible(true);
						if (cpd.getResult())
						{
							// The dialog intensity is scaled back to the channel range, so 128
							// becomes about 0.502.
							gray.setValue(cpd.getIntensity() / 255.0f);
						}
						break;				
					}
			
					case RGB_332:
					{
						// The float channels are wrapped in a Color so that getRed(mode) and the
						// other getters can hand the dialog components in the mode's own format.
						com.microchip.mhgc.color.Color scl = new com.microchip.mhgc.color.Color(red.getValue(), green.getValue(), blue.getValue());
						ColorPickerDialog_RGB332 cpd = new ColorPickerDialog_RGB332(scl.getRed(mode), scl.getGreen(mode), scl.getBlue(mode));
						cpd.setVisible(true);
						if (cpd.getResult())
						{
							com.microchip.mhgc.color.Color res = cpd.getColor();
							red.setValue(res.red);
							green.setValue(res.green);
							blue.setValue(res.blue);
						}
						break;				
					}
	
					case RGB_565:
					{
						com.microchip.mhgc.color.Color clr = new com.microchip.mhgc.color.Color(red.getValue(), green.getValue(), blue.getValue());
						ColorPickerDialog_RGB565 cpd = new ColorPickerDialog_RGB565(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode));
						cpd.setVisible(true);
						if (cpd.getResult())
						{
							com.microchip.mhgc.color.Color res = cpd.getColor();
							red.setValue(res.red);
							green.setValue(res.green);
							blue.setValue(res.blue);
						}
						break;				
					}
	
					case RGBA_5551:
					{
						// Only the modes with an alpha component seed the dialog with alpha and
						// write it back; the other modes leave the stored alpha as it was.
						com.microchip.mhgc.color.Color clr = new com.microchip.mhgc.color.Color(red.getValue(), green.getValue(), blue.getValue(), alpha.getValue());
						ColorPickerDialog_RGBA5551 cpd = new ColorPickerDialog_RGBA5551(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode), clr.getAlpha(mode));
						cpd.setVisible(true);
						if (cpd.getResult())
						{
							com.microchip.mhgc.color.Color res = cpd.getColor();
							red.setValue(res.red);
							green.setValue(res.green);
							blue.setValue(res.blue);
							alpha.setValue(res.alpha);
						}
						break;				
					}
		
					case RGB_888:
					{
						com.microchip.mhgc.color.Color clr = new com.microchip.mhgc.color.Color(red.getValue(), green.getValue(), blue.getValue());
						ColorPickerDialog_RGB888 cpd = new ColorPickerDialog_RGB888(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode));
						cpd.setVisible(true);
						if (cpd.getResult())
						{
							com.microchip.mhgc.color.Color res = cpd.getColor();
							red.setValue(res.red);
							green.setValue(res.green);
							blue.setValue(res.blue);
						}
						break;				
					}
		
					case RGBA_8888:
					{
						com.microchip.mhgc.color.Color clr = new com.microchip.mhgc.color.Color(red.getValue(), green.getValue(), blue.getValue(), alpha.getValue());
						ColorPickerDialog_RGBA8888 cpd = new ColorPickerDialog_RGBA8888(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode), clr.getAlpha(mode));
						cpd.setVisible(true);
						if (cpd.getResult())
						{
							com.microchip.mhgc.color.Color res = cpd.getColor();
							red.setValue(res.red);
							green.setValue(res.green);
							blue.setValue(res.blue);
							alpha.setValue(res.alpha);
						}
						break;				
					}
		
					case ARGB_8888:
					{
						com.microchip.mhgc.color.Color clr = new com.microchip.mhgc.color.Color(red.getValue(), green.getValue(), blue.getValue(), alpha.getValue());
						ColorPickerDialog_ARGB8888 cpd = new ColorPickerDialog_ARGB8888(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode), clr.getAlpha(mode));
						cpd.setVisible(true);
						if (cpd.getResult())
						{
							com.microchip.mhgc.color.Color res = cpd.getColor();
							red.setValue(res.red);
							green.setValue(res.green);
							blue.setValue(res.blue);
							alpha.setValue(res.alpha);
						}
						break;				
					}
				}
			}
		}		
	}
	
	/**
	 * Builds the six child rows with their visibility rules, registers the button action and the
	 * event handler, and enables change forwarding only at the very end.
	 */
	public GlobalColorProperty(PropertyModel model, String id, String text)
	{		
		super(model, id, text);		
		// While this is false every child hook returns early, so assigning the children's initial
		// values does not reach valueChanged().
		eventsEnabled = false;

		setButtonAction(new ColorGroupButtonAction());

		// Each child overrides its change hook to forward to the group-level valueChanged(), so a
		// subclass gets one kind of notification whichever channel changed.
		palette = new GlobalColorIndexProperty(model, "Palette", "Color Index", 0)
		{
			@Override
			protected void valueChanged(Integer oldValue, Integer value)
			{
				if (!eventsEnabled) return;
				GlobalColorProperty.this.valueChanged();
			}
		};
		SingleNode node = addProperty(palette);
		// Visibility rules run through validate(), so they read the live asset and project state
		// rather than a snapshot taken here.
		node.addVisibilityDependency(new BaseNode.Dependency(){@Override public boolean validate() {
				return AssetManager.getState().getGenerateGlobalPalette();
			}});

		gray = new GlobalColorChannelProperty(model, "Gray", "Intensity", GlobalColorChannelProperty.GlobalColorChannel.INTENSITY, 0.0f)
		{
			@Override
			protected void valueChanged(Float oldValue, Float value)
			{
				if (!eventsEnabled) return;
				GlobalColorProperty.this.valueChanged();
			}
		};
		node = addProperty(gray);
		node.addVisibilityDependency(new BaseNode.Dependency(){@Override public boolean validate() {
				// Gray is shown only for GS_8 without a global palette, and red, green and blue
				// below use the opposite mode test, so in channel mode exactly one of these sets
				// is visible.
				return (!AssetManager.getState().getGenerateGlobalPalette() && getGlobalColorMode() == ColorMode.GS_8);
			}});
		

		red = new GlobalColorChannelProperty(model, "Red", "Red", GlobalColorChannelProperty.GlobalColorChannel.RED, 0.0f)
		{
			@Override
			protected void valueChanged(Float oldValue, Float value)
			{
				if (!eventsEnabled) return;
				GlobalColorProperty.this.valueChanged();
			}
		};
		node = addProperty(red);
		node.addVisibilityDependency(new BaseNode.Dependency(){@Override public boolean validate() {
				return (!AssetManager.getState().getGenerateGlobalPalette() && getGlobalColorMode() != ColorMode.GS_8);
			}});
		

		green = new GlobalColorChannelProperty(model, "Green", "Green", GlobalColorChannelProperty.GlobalColorChannel.GREEN, 0.0f)
		{
			@Override
			protected void valueChanged(Float oldValue, Float value)
			{
				if (!eventsEnabled) return;
				GlobalColorProperty.this.valueChanged();
			}
		};
		node = addProperty(green);
		node.addVisibilityDependency(new BaseNode.Dependency(){@Override public boolean validate() {
				return (!AssetManager.getState().getGenerateGlobalPalette() && getGlobalColorMode() != ColorMode.GS_8);
			}});
		

		blue = new GlobalColorChannelProperty(model, "Blue", "Blue", GlobalColorChannelProperty.GlobalColorChannel.BLUE, 0.0f)
		{
			@Override
			protected void valueChanged(Float oldValue, Float value)
			{
				if (!eventsEnabled) return;
				GlobalColorProperty.this.valueChanged();
			}
		};
		node = addProperty(blue);
		node.addVisibilityDependency(new BaseNode.Dependency(){@Override public boolean validate() {
				return (!AssetManager.getState().getGenerateGlobalPalette() && getGlobalColorMode() != ColorMode.GS_8);
			}});
		

		// Alpha defaults to fully opaque (1.0) while the color channels default to 0.
		alpha = new GlobalColorChannelProperty(model, "Alpha", "Alpha", GlobalColorChannelProperty.GlobalColorChannel.ALPHA, 1.0f)
		{
			@Override
			protected void valueChanged(Float oldValue, Float value)
			{
				if (!eventsEnabled) return;
				GlobalColorProperty.this.valueChanged();
			}
		};
		node = addProperty(alpha);
		// Alpha is shown only for the three modes that carry an alpha component, and never in
		// palette mode.
		node.addVisibilityDependency(new BaseNode.Dependency(){@Override public boolean validate() {
				return (!AssetManager.getState().getGenerateGlobalPalette() && 
						(getGlobalColorMode() == ColorMode.RGBA_5551 ||
						 getGlobalColorMode() == ColorMode.RGBA_8888 || 
						 getGlobalColorMode() == ColorMode.ARGB_8888)
				       );
			}});

		// Registration here pairs with the removal in destroy(); until destroy() runs, the handler
		// stays registered with Events.
		Events.addHandler(this);
		eventsEnabled = true;
	}

	/**
	 * Unregisters from Events before the base teardown.
	 */
	@Override
	public void destroy()
	{
		Events.removeHandler(this);
		super.destroy();
	}

	/**
	 * Returns the color for the current state: in palette mode, a palette entry decoded as
	 * RGBA_8888; otherwise, a Color built from the channels the mode uses, with the three-argument
	 * constructor for modes without alpha. Returns null if the mode matches none of the listed
	 * cases.
	 */
	public Color get()
	{
		if (AssetManager.getState().getGenerateGlobalPalette())
		{
			long clr = AssetManager.getState().getGlobalPaletteColor(palette.getValue());
			Color paintColor = new Color();
			paintColor.fromLong(clr, ColorMode.RGBA_8888);
			return paintColor;
		}
		else
		{
			switch (getGlobalColorMode())
			{
				case GS_8:     return new Color(gray.getValue(), gray.getValue(), gray.getValue());
					
				case RGB_332:
				case RGB_565:
				case RGB_888:  return new Color(red.getValue(), green.getValue(), blue.getValue());
					
				case RGBA_5551:
				case RGBA_8888:
				case ARGB_8888:return new Color(red.getValue(), green.getValue(), blue.getValue(), alpha.getValue());
			}
		}
		
		return null;
	}
	
	/**
	 * Writes every channel whatever the current mode, deriving gray from a weighted luma sum: pure
	 * red (1, 0, 0) gives gray 0.2126, and white gives 0.2126 + 0.7152 + 0.0722 = 1.0. The palette
	 * index is not touched.
	 */
	public void set(Color color)
	{
		float g = color.red * 0.2126f + color.green * 0.7152f + color.blue * 0.0722f;
		gray.setValue(g);
		red.setValue(color.red);
		green.setValue(color.green);
		blue.setValue(color.blue);
		alpha.setValue(color.alpha);
	}
	
	public int getPalette()
	{
		return palette.getValue();
	}

	public void setPalette(int idx)
	{
		palette.setValue(idx);
	}
	
	/**
	 * Guards the child change hooks; it stays false until the constructor has built and registered
	 * everything.
	 */
	boolean eventsEnabled = false;
	/**
	 * Override point for subclasses, called from any child's change hook once events are enabled.
	 */
	protected void valueChanged() {}

	/**
	 * The base data is read first and its result is returned unchanged; if that read fails, or
	 * there is no child node named by this property's id, the children keep their current values.
	 */
	@Override
	public OrderedDataModel.LoadResult readData(DataNode node)
	{
		OrderedDataModel.LoadResult res = super.readData(node);
		if (!res.result) return res;

		DataNode colorNode = node.getFirstChildByName(getID());
		if (colorNode == null) return res;

		// Reads the children in the same order that writeData writes them.
		palette.readData(colorNode);
		 gray.readData(colorNode);
		  red.readData(colorNode);
		green.readData(colorNode);
		 blue.readData(colorNode);
		alpha.readData(colorNode);

		return res;
	}

	/**
	 * Always writes a child node named by the id holding all six children, so both the palette
	 * index and the channel values are stored whichever mode is active.
	 */
	@Override
	public void writeData(DataNode node)
	{
		DataNode colorNode = new DataNode(getID());
		node.addChild(colorNode);

		palette.writeData(colorNode);
		 gray.writeData(colorNode);
		  red.writeData(colorNode);
		green.writeData(colorNode);
		 blue.writeData(colorNode);
		alpha.writeData(colorNode);
	}

	public static enum ColorSource { Manual, Scheme }
	
	private void updateColorMode()
	{
		gray.updateColorMode();
		red.updateColorMode();
		green.updateColorMode();
		blue.updateColorMode();
		alpha.updateColorMode();
	}
	
	@Override
	public String getHandlerName()
	{
		return this.getClass().getSimpleName();
	}

	/**
	 * Only state change and state load events are delivered, through getEventFilters.
	 */
	Class<?>[] FILTER =
	{
		StateManager.StateChangedEvent.class,
		StateManager.StateLoadedEvent.class
	};		
	
	@Override
	public Class<?>[] getEventFilters()
	{
		return FILTER;
	}

	/**
	 * Ignores the event's contents and refreshes every channel for the current color mode, which
	 * may have changed with the project state.
	 */
	@Override
	public void handleEvent(Event evt) throws Exception
	{
		updateColorMode();
	}	
}
