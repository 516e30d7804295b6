// Stands in for the maker's asset library (com.microchip.utils.gac): creates the memory blocks of one
// type when a saved memory layout is read.
package com.microchip.utils.gac;

public interface MemoryBlockFactory
{
    /** The name of the data node the blocks of this type write. */
    String getType();

    MemoryBlock create();
}
