// Stands in for the maker's asset library (com.microchip.utils.gac): raw data taken from a file.
package com.microchip.utils.gac;

public class BinaryAsset extends Asset
{
    byte[] data;

    BinaryAsset(String name, String fileName, byte[] data)
    {
        super(name);
        this.fileName = fileName;
        this.data = data;
    }

    @Override
    public Type getType()
    {
        return Type.BINARY;
    }

    @Override
    public int getDataSize()
    {
        return data.length;
    }
}
