// Stands in for the maker's support library (com.microchip.utils.property.basetypes): a text value
// picked from a list of choices.
package com.microchip.utils.property.basetypes;

import com.microchip.utils.property.model.DefaultView;
import com.microchip.utils.property.model.Property;

import java.util.List;

public class ComboProperty extends Property<String>
{
    private List<String> listValues;

    public ComboProperty(String id, String text, List<String> listValues, String value)
    {
        super(id, text, value == null ? "" : value);
        this.listValues = listValues;
    }

    public List<String> getListValues()
    {
        return listValues;
    }

    public void setListValues(List<String> values)
    {
        listValues = values;
        if (_view != null)
            _view.updateValue();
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

    @Override
    public void updateView()
    {
        _view = new DefaultView(this, this::getListValues);
    }
}
