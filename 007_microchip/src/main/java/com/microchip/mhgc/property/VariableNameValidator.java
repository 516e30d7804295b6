package com.microchip.mhgc.property;

import com.microchip.mhgc.asset.NameValidator;
import com.microchip.utils.property.model.Validator;

/**
 * Accepts only C variable names that are no C reserved word.
 */
public class VariableNameValidator implements Validator<String>
{
    @Override
    public boolean validate(String value)
    {
        // Only validity is returned; any other detail in NameValidator's result is dropped.
        return NameValidator.validateVariableName(value).isValid();
    }
}
