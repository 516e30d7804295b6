/*
 * Holds an index into the project's global palette and turns that entry into a display color: the
 * entry is read as RGBA 8888, then converted through the project's configured color mode, so the
 * color shown follows that mode.
 */
package com.microchip.gfx.mhgc.property;

import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.mhgc.Designer;
import com.microchip.gfx.mhgc.asset.AssetManager;
import com.microchip.gfx.mhgc.state.StateManager;

import java.awt.Color;

public class PaletteProperty extends IntegerProperty {

	boolean eventsEnabled = false;

	public PaletteProperty(String id, String name, int value) {
		super(id, name, value);
	}

	public Color getColor() {
		int rgba = AssetManager.getState().getGlobalPaletteColor((Integer) this.getValue());
		com.microchip.gfx.mhgc.color.Color clr = new com.microchip.gfx.mhgc.color.Color();
		clr.fromLong(rgba, Designer.ColorMode.RGBA_8888);
		Designer.ColorMode mode = Designer.ColorMode.valueOf(StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE));
		return clr.toPaintColor(mode);
	}

}
