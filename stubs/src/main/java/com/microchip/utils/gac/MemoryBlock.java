// Stands in for the maker's asset library (com.microchip.utils.gac): one block of the external memory
// layout kept by the memory manager; subclasses hold the values.
package com.microchip.utils.gac;

import com.microchip.utils.odm.DataNode;

public abstract class MemoryBlock
{
    public abstract GACState getState();
    public abstract String getType();
    public abstract String getName();
    public abstract void setName(String name);
    public abstract boolean canRename();
    public abstract long getStartAddress();
    public abstract void setStartAddress(long address);
    public abstract long getSize();
    public abstract void setSize(long size);
    public abstract boolean isMovable();
    public abstract boolean isResizable();
    public abstract boolean getEnabled();
    public abstract void setEnabled(boolean enabled);
    public abstract boolean isRemovable();
    /** A managed block is placed by the memory manager. */
    public abstract boolean isManaged();
    public abstract void setManagable(boolean managed);
    protected abstract DataNode createDataNode();
    public abstract void readData(DataNode node);
    public abstract void writeData(DataNode parent);

    public void setMovable(boolean movable) {}
    public void setResizeable(boolean resizable) {}

    /** Subclasses call this when a value has changed. */
    protected void notifyStateChanged()
    {
        GACState state = getState();
        if (state != null)
            state.getMemoryManager().blockChanged(this);
    }
}
