/*
 * Text property whose values must pass VariableNameValidator, which is installed once at
 * construction.
 */
package com.microchip.gfx.mhgc.property;

import com.microchip.gfx.common.property.basetypes.TextProperty;

public class VariableNameProperty extends TextProperty {

    public VariableNameProperty(String id, String name, String value) {
        super(id, name, value);
        this.setValidator(new VariableNameValidator());
    }

}
