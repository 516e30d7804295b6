// Stands in for the maker's support library (com.microchip.utils.property.basetypes): a memory
// address kept as hexadecimal text.
package com.microchip.utils.property.basetypes;

public class HexAddressProperty extends TextProperty
{
    public HexAddressProperty(String id, String text, String value)
    {
        super(id, text, value);
        setValidator(v -> v.matches("(0[xX])?[0-9a-fA-F]+"));
    }

    @Override
    public String getHelpType()
    {
        return "Hex Address";
    }
}
