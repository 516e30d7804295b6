// Stands in for the maker's support library (com.microchip.utils.property.basetypes): an integer
// property, edited as text.
package com.microchip.utils.property.basetypes;

import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.Validator;

public class IntegerProperty extends Property<Integer>
{
    /** Accepts min..max, both included. */
    public static class IntegerValidator implements Validator<Integer>
    {
        final int min;
        final int max;

        public IntegerValidator(int min, int max)
        {
            this.min = min;
            this.max = max;
        }

        @Override
        public boolean validate(Integer value)
        {
            return value != null && value >= min && value <= max;
        }
    }

    private IntegerValidator range;

    public IntegerProperty(String id, String text)
    {
        this(id, text, 0);
    }

    public IntegerProperty(String id, String text, int value)
    {
        super(id, text, value);
    }

    @Override
    public void setValidator(Validator<Integer> validator)
    {
        super.setValidator(validator);
        range = validator instanceof IntegerValidator ? (IntegerValidator) validator : null;
    }

    public void copyTo(IntegerProperty other)
    {
        other.setValue(getValue());
    }

    /** Text that is not an integer is ignored. */
    @Override
    public void fromString(String value)
    {
        try
        {
            setValue(Integer.valueOf(value.trim()));
        }
        catch (NumberFormatException ex)
        {
        }
    }

    @Override
    public Class getType()
    {
        return Integer.class;
    }

    @Override
    public String getAttributes()
    {
        return range == null ? "" : "(min = " + range.min + ", max = " + range.max + ")";
    }
}
