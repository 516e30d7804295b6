/*
 * Stores a global palette index as an integer property and turns it into a drawable AWT color:
 * getColor reads the palette entry, decodes it as 8888 color data and converts it for the
 * project's current color mode.
 */
package com.microchip.mhgc.property;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.awt.Color;

public class PaletteProperty extends IntegerProperty
{
    boolean eventsEnabled = false;

    public PaletteProperty(String id, String text, int value)
    {
        super(id, text, value);
    }

    public Color getColor()
    {
        int argb = AssetManager.getState().getGlobalPaletteColor(getValue());
        com.microchip.mhgc.color.Color clr = new com.microchip.mhgc.color.Color();
        clr.fromLong(argb, Designer.ColorMode.RGBA_8888);
        
        // The project color mode is stored as a string and turned back into the enum by name, so
        // it must match a ColorMode constant exactly or valueOf throws IllegalArgumentException.
        Designer.ColorMode mode = Designer.ColorMode.valueOf(
                        StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE));
        
        return clr.toPaintColor(mode);
    }
    
}
