// Stands in for the maker's support library (com.microchip.utils.property.basetypes): one constant
// of an enum, kept as the constant's name.
package com.microchip.utils.property.basetypes;

import com.microchip.utils.property.model.DefaultView;
import com.microchip.utils.property.model.Property;

import java.util.ArrayList;
import java.util.List;

public class EnumProperty extends Property<String>
{
    private final List<String> names = new ArrayList<>();

    public EnumProperty(String id, String text, Class<? extends Enum> type, int defaultOrdinal)
    {
        super(id, text, type.getEnumConstants()[defaultOrdinal].name());
        for (Enum e : type.getEnumConstants())
            names.add(e.name());
    }

    public boolean matches(String name)
    {
        return getValue().equals(name);
    }

    /** Names that are not constants of the enum are ignored. */
    @Override
    public void fromString(String value)
    {
        if (names.contains(value))
            setValue(value);
    }

    @Override
    public Class getType()
    {
        return String.class;
    }

    @Override
    public void updateView()
    {
        _view = new DefaultView(this, () -> names);
    }
}
