// Stands in for the maker's asset library (com.microchip.utils.gac): a virtual folder of an asset
// tree (images or strings); the root has no parent.
package com.microchip.utils.gac;

import java.util.ArrayList;
import java.util.List;

public class Folder implements FolderTreeItem
{
    public enum ItemType { Image, String }

    public String name;
    public boolean expanded;

    final GACState state;
    final ItemType type;
    Folder parent;
    final List<Folder> folders = new ArrayList<>();
    final List<FolderTreeItem> items = new ArrayList<>();

    Folder(GACState state, ItemType type, String name)
    {
        this.state = state;
        this.type = type;
        this.name = name;
    }

    public Folder getParent() { return parent; }
    public List<Folder> getFolders() { return folders; }
    public List<FolderTreeItem> getAssets() { return items; }

    public boolean containsFolder(String name)
    {
        return child(name, false) != null;
    }

    /** "" for the root, else the parent's path, "/" and the name. */
    public String getPath()
    {
        return parent == null ? "" : parent.getPath() + "/" + name;
    }

    /** Removes the folder and deletes every asset inside it from the state. */
    public void removeFolder(Folder folder)
    {
        if (!folders.remove(folder))
            return;
        List<FolderTreeItem> contents = new ArrayList<>();
        folder.collect(contents);
        for (FolderTreeItem item : contents)
        {
            if (item instanceof StringAsset)
                state.removeString(((StringAsset) item).getName());
            else
                state.removeAsset(((Asset) item).getName());
        }
        state.fireFolderTreeChanged(type);
    }

    /** Drops folders nested inside other folders of the list. */
    public static void trimToAncestors(List<Folder> list)
    {
        List<Folder> all = new ArrayList<>(list);
        list.removeIf(f -> {
            for (Folder p = f.parent; p != null; p = p.parent)
                if (all.contains(p))
                    return true;
            return false;
        });
    }

    private void collect(List<FolderTreeItem> out)
    {
        out.addAll(items);
        for (Folder f : folders)
            f.collect(out);
    }

    Folder child(String name, boolean create)
    {
        for (Folder f : folders)
            if (f.name.equals(name))
                return f;
        if (!create)
            return null;
        Folder f = new Folder(state, type, name);
        f.parent = this;
        folders.add(f);
        return f;
    }

    /** The folder at a path below this one, created where missing. */
    Folder find(String path)
    {
        Folder f = this;
        for (String part : path.split("/"))
            if (!part.isEmpty())
                f = f.child(part, true);
        return f;
    }

    void add(Asset ast)
    {
        ast.folder = this;
        items.add(ast);
    }

    /** All folders below this one, parents first. */
    void list(List<Folder> out)
    {
        for (Folder f : folders)
        {
            out.add(f);
            f.list(out);
        }
    }
}
