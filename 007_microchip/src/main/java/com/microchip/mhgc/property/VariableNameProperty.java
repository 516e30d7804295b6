/*
 * A text property whose input is checked by VariableNameValidator, attached at construction so
 * every instance carries it.
 */
package com.microchip.mhgc.property;

import com.microchip.utils.property.basetypes.TextProperty;

public class VariableNameProperty extends TextProperty
{
    public VariableNameProperty(String id, String text, String value)
    {
        super(id, text, value);
        
        setValidator(new VariableNameValidator());
    }
    
}
