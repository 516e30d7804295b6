package com.microchip.mhgc.property;

import java.util.List;

/**
 * A property whose value must be one of the entries in a list shown as a combo box.
 */
public abstract class ComboProperty extends Property {
//---------------------------------------------------------------------------
    public ComboProperty(String id, String text, List<String> valueList, String value) {
        super(id, text);

        // Any value is okay at start, but it's not "set"
        if ( value == null )
            value = "";
        // A null start value becomes an empty string and is stored without being marked as set.
        setValue(value, false);

        // Create the real view to go with this ComboProperty
        _view = new ComboPropertyView(this);

        // Give the view a reference for the combo menu
        setListValues(valueList);
        // The list is given to the view before updateValue so the view can show the start value
        // against its entries.
        _view.updateValue();

        // Provide validation against the combo menu
        _validator = new PropertyValidator() {
            // Validation reads the view's current list at call time, so a later setListValues
            // changes which values are accepted; anything that is not a String fails.
            @Override
            public boolean validate(Object obj) {
                if ( obj instanceof String ) {
                    ComboPropertyView view = (ComboPropertyView)_view;
                    List<String> values = view.getValueList();
                    return values.contains((String)obj);
                }
                return false;
            };
        };
    }

//---------------------------------------------------------------------------
    public final List<String> getListValues() {
        ComboPropertyView view = (ComboPropertyView)_view;
        return view.getValueList();
    }

//---------------------------------------------------------------------------
    public final void setListValues(List<String> values) {
        ComboPropertyView view = (ComboPropertyView)_view;
        view.setValueList(values);
    }

//---------------------------------------------------------------------------
    @Override
    public String getHelpType() {
        return "combo";
    }

}
