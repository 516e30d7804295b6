// Stands in for the maker's asset library (com.microchip.utils.gac): the string table of a design,
// the asset that places all strings in a memory location with one encoding.
package com.microchip.utils.gac;

public class StringTableAsset extends Asset
{
    public enum Encoding { ASCII, UTF8, UTF16 }

    Encoding encoding = Encoding.UTF8;

    StringTableAsset(String name)
    {
        super(name);
    }

    @Override
    public Type getType()
    {
        return Type.STRINGTABLE;
    }

    /** The encoded texts plus a 4-byte offset entry per string and language. */
    @Override
    public int getDataSize()
    {
        int size = 0;
        for (StringAsset s : state.getStringList())
            size += s.getDataSize() + 4 * s.values.size();
        return size;
    }
}
