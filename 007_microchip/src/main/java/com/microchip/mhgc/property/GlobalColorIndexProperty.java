package com.microchip.mhgc.property;

import com.microchip.utils.property.model.PropertyModel;

/**
 * The index of a project color in the global palette.
 */
public class GlobalColorIndexProperty extends PaletteProperty
{
    public GlobalColorIndexProperty(PropertyModel model, String id, String text, int value)
    {
        // The model argument is not passed on; the parent gets only id, text and value.
        super(id, text, value);
    }
}
