// Stands in for the maker's support library (com.microchip.utils.property.model): accepts or rejects
// a new property value.
package com.microchip.utils.property.model;

public interface Validator<T>
{
    boolean validate(T value);
}
