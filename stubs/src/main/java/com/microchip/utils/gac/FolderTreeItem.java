// Stands in for the maker's asset library (com.microchip.utils.gac): common type of the items of an
// asset folder tree (folders and assets).
package com.microchip.utils.gac;

public interface FolderTreeItem
{
}
