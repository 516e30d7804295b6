package com.microchip.mhgc.property;

import com.microchip.mhgc.Designer;
import com.microchip.utils.property.basetypes.EnumProperty;

/**
 * A choice of one of the designer's color modes, kept as the mode's name.
 */
public class ColorModeProperty extends EnumProperty
{
    public ColorModeProperty(String id, String text, Designer.ColorMode init)
    {
        // The initial choice is passed as the mode's ordinal, so it depends on ColorMode's
        // declaration order.
        super(id, text, Designer.ColorMode.class, init.ordinal());
    }

    public Designer.ColorMode getColorMode()
    {
        // valueOf throws if the stored value is not a ColorMode constant name.
        return Designer.ColorMode.valueOf(getValue());
    }
}
