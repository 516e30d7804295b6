// Stands in for the maker's asset library (com.microchip.utils.gac): the external memory layout, a
// start address, a size and an ordered list of blocks; managed blocks are placed into the free space.
package com.microchip.utils.gac;

import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.swing.SortOrder;

public class MemoryManager
{
    private final GACState state;
    private final List<MemoryBlock> blocks = new ArrayList<>();
    private final Map<String, MemoryBlockFactory> factories = new HashMap<>();
    private final List<DataNode> unread = new ArrayList<>();
    private long start, size;
    private SortOrder sort = SortOrder.UNSORTED;
    private boolean busy;

    MemoryManager(GACState state)
    {
        this.state = state;
    }

    /** Registers a block type; saved blocks of that type read before are created now. */
    public void addFactory(MemoryBlockFactory factory)
    {
        factories.put(factory.getType(), factory);
        List<DataNode> nodes = new ArrayList<>(unread);
        unread.clear();
        if (readBlocks(nodes))
            update();
    }

    public List<MemoryBlock> getBlockList() { return blocks; }

    public List<MemoryBlock> getAllOfType(String type)
    {
        return blocks.stream().filter(b -> b.getType().equals(type)).collect(Collectors.toList());
    }

    public void addBlock(MemoryBlock block) { blocks.add(block); update(); }
    public void removeBlock(MemoryBlock block) { blocks.remove(block); update(); }
    public void removeAllOfType(String type) { blocks.removeIf(b -> b.getType().equals(type)); update(); }

    public void moveBlockUp(MemoryBlock block)
    {
        int i = blocks.indexOf(block);
        if (i > 0)
            Collections.swap(blocks, i, i - 1);
        update();
    }

    public void moveBlockDown(MemoryBlock block)
    {
        int i = blocks.indexOf(block);
        if (i >= 0 && i < blocks.size() - 1)
            Collections.swap(blocks, i, i + 1);
        update();
    }

    public long getStartAddress() { return start; }
    public void setStartAddress(long start) { this.start = start; update(); }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; update(); }
    public void setSortTactic(SortOrder sort) { this.sort = sort; }
    public void reconfigure() { update(); }

    /** No two unmanaged blocks overlap. */
    public boolean areLocationsValid()
    {
        for (MemoryBlock a : blocks)
            for (MemoryBlock b : blocks)
                if (a != b && !a.isManaged() && !b.isManaged() && overlap(a, b))
                    return false;
        return true;
    }

    /** Every block ends inside the memory. */
    public boolean areSizesValid()
    {
        return blocks.stream().allMatch(b -> b.getStartAddress() >= 0 && b.getStartAddress() + b.getSize() <= size);
    }

    public boolean isBlockValid(MemoryBlock block)
    {
        if (block.getStartAddress() < 0 || block.getStartAddress() + block.getSize() > size)
            return false;
        return blocks.stream().noneMatch(b -> b != block && overlap(b, block));
    }

    void blockChanged(MemoryBlock block)
    {
        if (!busy && blocks.contains(block))
            update();
    }

    /** Sorts by size if asked, places the managed blocks first-fit around the others, tells the listeners. */
    private void update()
    {
        busy = true;
        try
        {
            if (sort != SortOrder.UNSORTED)
            {
                Comparator<MemoryBlock> bySize = Comparator.comparingLong(MemoryBlock::getSize);
                blocks.sort(sort == SortOrder.ASCENDING ? bySize : bySize.reversed());
            }
            List<MemoryBlock> placed = blocks.stream().filter(b -> !b.isManaged()).collect(Collectors.toList());
            for (MemoryBlock b : blocks)
            {
                if (!b.isManaged())
                    continue;
                long addr = 0;
                for (boolean moved = true; moved; )
                {
                    moved = false;
                    for (MemoryBlock p : placed)
                        if (b.getSize() > 0 && p.getSize() > 0 && addr < p.getStartAddress() + p.getSize()
                                && p.getStartAddress() < addr + b.getSize())
                        {
                            addr = p.getStartAddress() + p.getSize();
                            moved = true;
                        }
                }
                b.setStartAddress(addr);
                placed.add(b);
            }
        }
        finally
        {
            busy = false;
        }
        state.fireMemoryManagerUpdated();
    }

    private static boolean overlap(MemoryBlock a, MemoryBlock b)
    {
        return a.getStartAddress() < b.getStartAddress() + b.getSize()
                && b.getStartAddress() < a.getStartAddress() + a.getSize();
    }

    private boolean readBlocks(List<DataNode> nodes)
    {
        boolean any = false;
        for (DataNode n : nodes)
        {
            MemoryBlockFactory f = factories.get(n.getName());
            if (f == null)
            {
                unread.add(n);
                continue;
            }
            MemoryBlock b = f.create();
            b.readData(n);
            blocks.add(b);
            any = true;
        }
        return any;
    }

    void clear()
    {
        blocks.clear();
        unread.clear();
        start = size = 0;
        sort = SortOrder.UNSORTED;
    }

    void write(DataNode parent)
    {
        DataNode n = new DataNode("MemoryManager");
        parent.addChild(n);
        n.setLongAttribute("start", start);
        n.setLongAttribute("size", size);
        n.setAttribute("sort", sort.name());
        for (MemoryBlock b : blocks)
            b.writeData(n);
        for (DataNode u : unread)
            n.addChild(u.copy());
    }

    void read(DataNode n)
    {
        start = n.getLongAttribute("start");
        size = n.getLongAttribute("size");
        sort = GACState.en(n, "sort", SortOrder.UNSORTED);
        readBlocks(n.getChildren());
    }
}
