// Stands in for the maker's support library (com.microchip.utils.property.basetypes): a text
// property.
package com.microchip.utils.property.basetypes;

import com.microchip.utils.property.model.Property;

public class TextProperty extends Property<String>
{
    public TextProperty(String id, String text, String value)
    {
        super(id, text, value);
    }

    @Override
    public void fromString(String value)
    {
        setValue(value);
    }

    @Override
    public Class getType()
    {
        return String.class;
    }
}
