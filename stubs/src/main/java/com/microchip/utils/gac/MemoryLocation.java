// Stands in for the maker's asset library (com.microchip.utils.gac): one memory location assets can be
// placed in; index 0 of a GACState's list is the internal one.
package com.microchip.utils.gac;

public class MemoryLocation
{
    public enum Format { INTERNAL, HEX, BIN, NONE }

    String name;
    long address;
    Format format;
    String fileName;
    int maxSize;

    MemoryLocation(String name, Format format, String fileName)
    {
        this.name = name;
        this.format = format;
        this.fileName = fileName;
    }

    public String getName()
    {
        return name;
    }
}
