/*
 * Each Scheme holds a name and sixteen colors, one per ColorName constant, all stored as
 * properties of a PropertyModel that the constructor builds. Each color property carries both a
 * color value and a global palette index, with defaults taken from the static arrays colorValues
 * and paletteValues by enum ordinal. When the asset manager's state is generating a global
 * palette, the paint-color getters swap the stored color for the palette entry that
 * matchGlobalColor picks for it. storePaletteValues and matchPaletteValues work as a pair around a
 * palette change. Saving and loading go through the property model.
 */
package com.microchip.mhgc.scheme;

import com.microchip.utils.gac.GACState;
import com.microchip.utils.property.basetypes.TextProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.Validator;
import com.microchip.mhgc.Designer;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.property.GlobalColorProperty;
import com.microchip.mhgc.state.StateManager;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.awt.Color;

/**
 * Defines a collection of colors.
 * 
 */
public class Scheme implements Cloneable, PropertyModel.Owner
{
	/**
	 * The ordinal of each constant indexes colorProperties, colorNames, colorValues and
	 * paletteValues, so adding or reordering a constant means changing all three static arrays in
	 * the same order, or createPropertyModel fails with an out-of-bounds index or gives a color
	 * the wrong defaults.
	 */
	public enum ColorName
	{
		Base,
		Highlight,
		HighlightLight,
		Shadow,
		ShadowDark,
		Foreground,
		ForegroundInactive,
		ForegroundDisabled,
		Background,
		BackgroundInactive,
		BackgroundDisabled,
		Text,
		TextHighlight,
		TextHighlightText,
		TextInactive,
		TextDisabled,
	}
	
	public Scheme(String name)
	{
		// The project color mode is stored as a string, and valueOf throws
		// IllegalArgumentException if it is not the name of a ColorMode constant.
		createPropertyModel(name, Designer.ColorMode.valueOf(StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE)));
	}

	public Scheme(String name, Designer.ColorMode mode)
	{
		createPropertyModel(name, mode);
	}

	//==========================================================================
	//===== PUBLIC
	
	@Override
	public void destroy()
	{
		model.destroy();
	}
	
	public PropertyModel getPropertyModel()
	{
		return model;
	}

	@Override
	public void modelPropertyModified()
	{
		// Nothing
	}

	public void copyTo(Scheme scheme)
	{
		model.copyTo(scheme.model);
	}
	
	/**
	 * The copy is built through the one-argument constructor, so it needs a valid project color
	 * mode, and it starts with default colors before this model's values are copied over it.
	 */
	public Scheme clone()
	{
		Scheme scheme = new Scheme("temp");
		model.copyTo(scheme.model);
		return scheme;
	}

	public String getName()
	{
		return (String)name.getValue();
	}
	
	public void setName(String nm)
	{
		name.setValue(nm, true);
	}
	
	public com.microchip.mhgc.color.Color getColor(ColorName name)
	{
		return colorProperties[name.ordinal()].get();
	}
	
	public void setColor(ColorName name, com.microchip.mhgc.color.Color value)
	{
		colorProperties[name.ordinal()].set(value);
	}

	public Designer.ColorMode getColorMode()
	{
		return getGlobalColorMode();
	}
	
	public java.awt.Color getPaintColor(ColorName name)
	{
		if (AssetManager.getState().getGenerateGlobalPalette())
		{
			// Masking keeps only the low 32 bits before the cast, so the int passed on holds the
			// packed RGBA bits even when the top bit is set, as with 0xFFFFFFFFL, which becomes
			// -1.
			long clr = colorProperties[name.ordinal()].get().toLong(Designer.ColorMode.RGBA_8888);

			int idx = AssetManager.getState().matchGlobalColor((int) (clr & 0xFFFFFFFFL), GACState.ColorMode.RGBA_8888);
			// The returned color is the palette entry's value rather than the scheme's own color,
			// so painting shows what the palette-limited output will show.
			clr = AssetManager.getState().getGlobalPaletteColor(idx);
			com.microchip.mhgc.color.Color paintColor = new com.microchip.mhgc.color.Color();
			paintColor.fromLong(clr, Designer.ColorMode.RGBA_8888);

			return paintColor.toPaintColor(getGlobalColorMode());
		}
		else
		{
			return colorProperties[name.ordinal()].get().toPaintColor(getGlobalColorMode());
		}
	}

	/**
	 * Same lookup as the single-argument form, but converts with the caller's mode instead of the
	 * project mode.
	 */
	public java.awt.Color getPaintColor(ColorName name, Designer.ColorMode mode)
	{
		if (AssetManager.getState().getGenerateGlobalPalette())
		{
			long clr = colorProperties[name.ordinal()].get().toLong(Designer.ColorMode.RGBA_8888);

			int idx = AssetManager.getState().matchGlobalColor((int) (clr & 0xFFFFFFFFL), GACState.ColorMode.RGBA_8888);
			clr = AssetManager.getState().getGlobalPaletteColor(idx);
			com.microchip.mhgc.color.Color paintColor = new com.microchip.mhgc.color.Color();
			paintColor.fromLong(clr, Designer.ColorMode.RGBA_8888);

			return paintColor.toPaintColor(mode);
		}
		else
		{
			return colorProperties[name.ordinal()].get().toPaintColor(mode);
		}
	}

	public OrderedDataModel.LoadResult readData(DataNode scheme)
	{
		return model.readData(scheme);
	}

	public void writeData(DataNode schemesNode)
	{
		// Each call appends a new "Scheme" child, so writing the same scheme twice into one node
		// leaves two entries.
		DataNode schemeNode = new DataNode("Scheme");
		schemesNode.addChild(schemeNode);
		model.writeData(schemeNode);
	}

	/**
	 * Puts every color and palette index back to the same defaults createPropertyModel assigns.
	 */
	public void reset()
	{
		// Reset all colors.
		for (int i = 0; i < colorProperties.length; i++)
		{
			com.microchip.mhgc.color.Color clr = new com.microchip.mhgc.color.Color(colorValues[i], Designer.ColorMode.RGB_888);
			colorProperties[i].set(clr);
			colorProperties[i].setPalette(paletteValues[i]);
		}
	}
	
	public void storePaletteValues()
	{
		// Sized from paletteValues, which has one entry per ColorName, the same length as
		// colorProperties.
		storedPaletteValues = new int[paletteValues.length];
		
		for (int i = 0; i < storedPaletteValues.length; i++)
		{
			// Records the RGBA value currently held in the assigned palette slot, not the scheme's
			// own color, so the slot's contents can be found again after the palette is rebuilt.
			storedPaletteValues[i] = AssetManager.getState().getGlobalPaletteColor(colorProperties[i].getPalette());
		}
	}
	
	public void matchPaletteValues()
	{
		// Without an earlier storePaletteValues call there is nothing to match, so this does
		// nothing.
		if (storedPaletteValues == null)
		{
			return;
		}
		
		for (int i = 0; i < storedPaletteValues.length; i++)
		{
			int idx = AssetManager.getState().matchGlobalColor(storedPaletteValues[i], GACState.ColorMode.RGBA_8888);
			colorProperties[i].setPalette(idx);
		}
		
		// Cleared so a second call does nothing until values are stored again.
		storedPaletteValues = null;
	}
	
	/**
	 * Unlike matchPaletteValues, this reassigns each palette index from the scheme's own color
	 * values.
	 */
	public void matchColorValues()
	{
		for (GlobalColorProperty prop : colorProperties)
		{
			com.microchip.mhgc.color.Color color = prop.get();
			int rgba = (int) (color.toLong(Designer.ColorMode.RGBA_8888) & 0xFFFFFFFFL);
			int index = AssetManager.getState().matchGlobalColor(rgba, GACState.ColorMode.RGBA_8888);
			prop.setPalette(index);
		}
	}

	//=========================================================================
	//===== PUBLIC STATIC MEMBERS
	
	public static Designer.ColorMode getGlobalColorMode()
	{
		String mode = StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE);
		return Designer.ColorMode.valueOf(mode);
	}

	//=========================================================================
	//===== PRIVATE MEMBERS
	
	final void createPropertyModel(String nm, Designer.ColorMode mode)
	{
		// The model's owner is this scheme, whose modelPropertyModified does nothing.
		model = new PropertyModel(this, null);

		CategoryNode schemeCat = model.addCategory("Scheme", "Scheme");

		/** Name of the scheme. */
		name = new TextProperty("Name", "Name", nm)
		{
			@Override
			protected void valueChanged(String oldValue, String value)
			{
				// Nothing to do
			}
		};
		name.setHelpText("The name of this scheme.");
		schemeCat.addProperty((Property) name);

		name.setValidator(new Validator()
		{
			@Override
			public boolean validate(Object obj)
			{
				if (!(obj instanceof String)) return false;

				// Before the scheme is registered with SchemeManager, any string passes, including
				// duplicates and non-identifiers. Once registered, a name held by another scheme
				// fails, and the name must match the identifier pattern, so "Dark_1" passes while
				// "1Dark" and "my scheme" fail.
				if (!SchemeManager.containsScheme(Scheme.this)) return true;

				String name = (String) obj;

				Scheme scheme = SchemeManager.getScheme(name);
				if ((scheme != null) && (scheme != Scheme.this)) return false;

				return name.matches("[a-zA-Z_][a-zA-Z0-9_]*");
			}
		});

		CategoryNode colorCat = model.addCategory("Colors", "Colors");

		for (ColorName value : ColorName.values())
		{
			// The property id is the enum constant's name, such as "HighlightLight", while the
			// shown label comes from colorNames, such as "Highlight Light".
			colorProperties[value.ordinal()] = new GlobalColorProperty(model, value.toString(), colorNames[value.ordinal()])
			{
				@Override
				public void valueChanged()
				{
					// Nothing to do...
				}
			};
			
			colorCat.addPropertyGroup(colorProperties[value.ordinal()]);
			com.microchip.mhgc.color.Color clr = new com.microchip.mhgc.color.Color(colorValues[value.ordinal()], Designer.ColorMode.RGB_888);
			colorProperties[value.ordinal()].set(clr);
			colorProperties[value.ordinal()].setPalette(paletteValues[value.ordinal()]);
		}
	}

	/** Property model. */
	PropertyModel model;
	/** Name of the scheme. */
	TextProperty name;
	
	GlobalColorProperty[] colorProperties = new GlobalColorProperty[ColorName.values().length];
	
	static String[] colorNames =
	{
		"Base",
		"Highlight",
		"Highlight Light",
		"Shadow",
		"Shadow  Dark",
		"Foreground",
		"Foreground Inactive",
		"Foreground Disabled",
		"Background",
		"Background Inactive",
		"Background Disabled",
		"Text",
		"Text Highlight",
		"Text Highlight Text",
		"Text Inactive",
		"Text Disabled",
	};
	
	/**
	 * These AWT colors are turned into scheme colors in RGB_888 mode by createPropertyModel and
	 * reset.
	 */
	static Color[] colorValues =
	{
		new Color(200, 208, 212),		// Base
		new Color(200, 208, 212),		// Highlight
		new Color(255, 255, 255),		// Highlight Light
		new Color(128, 128, 128),		// Shadow
		new Color(64, 64, 64),			// Shadow Dark
		new Color(0, 0, 0),				// Foreground
		new Color(214, 227, 231),		// Foreground Inactive
		new Color(128, 128, 128), 		// Foreground Disabled
		new Color(255, 255, 255),		// Background
		new Color(214, 227, 231),		// Background Inactive
		new Color(200, 208, 212),		// Background Disabled
		new Color(0, 0, 0),				// Text
		new Color(0, 0, 255),			// Text Highlight
		new Color(255, 255, 255),		// Text Highlight Text
		new Color(214, 227, 231),		// Text Inactive
		new Color(140, 146, 148),		// Text Disabled
	};
	
	/**
	 * Default palette indices, one per ColorName in ordinal order, assigned alongside the matching
	 * default color.
	 */
	static int[] paletteValues = { 252, 252, 15, 8, 237, 0, 254, 8, 15, 254, 252, 0, 12, 15, 254, 244, };
	/**
	 * Holds values only between storePaletteValues and matchPaletteValues; null otherwise.
	 */
	int[] storedPaletteValues;
}
