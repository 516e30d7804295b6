// Stands in for the maker's asset library (com.microchip.utils.gac): base of the assets a GACState
// holds (images, fonts, binaries, strings, the string table).
package com.microchip.utils.gac;

import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public abstract class Asset implements FolderTreeItem
{
    public enum Type { IMAGE, FONT, BINARY, STRINGTABLE }

    /** Something (a property) that uses an asset; counted by getReferenceCount(). */
    public interface AssetReference {}

    GACState state;
    Folder folder;
    String name;
    String fileName = "";
    String description = "";
    int location;
    final List<Object> references = new ArrayList<>();

    Asset(String name)
    {
        this.name = name;
    }

    public abstract Type getType();

    /** Size in bytes of the asset's generated data. */
    public abstract int getDataSize();

    public String getName() { return name; }
    public String getFileName() { return fileName; }
    public String getDescription() { return description; }

    public void setDescription(String description)
    {
        this.description = description;
        modified();
    }
    public int getLocation() { return location; }
    public int getReferenceCount() { return references.size(); }

    public void removeReference(AssetReference ref)
    {
        references.remove(ref);
    }

    void addReference(Object ref)
    {
        if (!references.contains(ref))
            references.add(ref);
    }

    void modified()
    {
        if (state != null)
            state.fireAssetModified(this);
    }

    /** Writes the attributes every asset has into a new node, added to parent. */
    DataNode write(DataNode parent, String tag)
    {
        DataNode n = new DataNode(tag);
        parent.addChild(n);
        n.setAttribute("name", name);
        n.setAttribute("fileName", fileName);
        n.setIntegerAttribute("location", location);
        if (folder != null)
            n.setAttribute("folder", folder.getPath());
        if (!description.isEmpty())
        {
            DataNode d = new DataNode("Description");
            d.setValue(description);
            n.addChild(d);
        }
        return n;
    }

    void read(DataNode n)
    {
        fileName = GACState.attr(n, "fileName", "");
        location = n.getIntegerAttribute("location");
        description = n.getChildValue("Description") == null ? "" : n.getChildValue("Description");
    }
}
