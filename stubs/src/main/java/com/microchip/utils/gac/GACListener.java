// Stands in for the maker's asset library (com.microchip.utils.gac): receives the changes of a
// GACState; every callback does nothing unless overridden.
package com.microchip.utils.gac;

import java.util.List;

public abstract class GACListener
{
    public enum ChangeReason { None, Add, Delete, Rename, DeleteAll, Load, Undo, Redo, Edit }

    /** One change of the asset list; asset is null for DeleteAll. */
    public static class ChangeEvent
    {
        public ChangeReason reason;
        public Asset asset;

        public ChangeEvent(ChangeReason reason, Asset asset)
        {
            this.reason = reason;
            this.asset = asset;
        }
    }

    public void assetListChanged(List<ChangeEvent> evts) {}
    public void assetModified(Asset asset) {}
    public void assetRenamed(Asset ast, String oldName, String newName) {}
    public void dataModelRead() {}
    public void folderTreeChanged(Folder.ItemType type) {}
    public void memoryLocationAdded(String name) {}
    public void memoryLocationModified(int index) {}
    public void memoryLocationRemoved(String name, int index) {}
    public void memoryLocationRenamed(String oldName, String newName, int index) {}
    public void memoryLocationReordered(int oldIndex, int newIndex) {}
    public void memoryManagerUpdated() {}
    public void stringAdded(String name) {}
    public void stringEncodingChanged() {}
    public void stringLanguageAdded(String name) {}
    public void stringLanguageDefaultChanged(int oldIndex, int newIndex) {}
    public void stringLanguageEnabled(int index, boolean enabled) {}
    public void stringLanguageRemoved(String name) {}
    public void stringLanguageRemoved(int index) {}
    public void stringLanguageRenamed(int index, String oldName, String newName) {}
    public void stringModified(StringAsset ast) {}
    public void stringRemoved(StringAsset ast) {}
    public void stringRenamed(String oldName, String newName) {}
}
