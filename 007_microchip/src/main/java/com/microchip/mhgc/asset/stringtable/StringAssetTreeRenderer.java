/*
 * Hands back one shared label for folder and string nodes, and rewrites its text, icon, border and
 * colours on every call. Because the same label is reused, each branch must set all of these, or
 * the previous cell's settings would show on the next one. A cell that is not selected gets a
 * yellow background when its value is the tree's highlighted object.
 */
package com.microchip.mhgc.asset.stringtable;

import com.microchip.mhgc.asset.assettree.AssetTree;
import com.microchip.utils.gac.Folder;
import com.microchip.utils.gac.StringAsset;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws folder and string nodes of the string asset tree, reusing one label for every cell.
 */
public class StringAssetTreeRenderer implements TreeCellRenderer
{
    private final JLabel label = new JLabel();
    private final ImageIcon stringIcon = new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/language.png"));
    private final ImageIcon openFolderIcon = new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/open_folder.png"));
    private final ImageIcon closedFolderIcon = new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/closed_folder.png"));

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus)
    {
        // JLabel is not opaque by default; without this, the background colours set below would
        // not be painted.
        label.setOpaque(true);
        if (value instanceof Folder)
        {
            Folder fld = (Folder)value;
            // The root folder stands for the whole string table.
            label.setText(fld.getParent() == null ? "Strings" : fld.name);
            // The open or closed icon follows the folder's own expanded flag, not the expanded
            // argument that JTree passes in.
            label.setIcon(fld.getParent() == null ? stringIcon : fld.expanded ? openFolderIcon : closedFolderIcon);
            label.setBorder(null);
        }
        else if (value instanceof StringAsset)
        {
            label.setText(((StringAsset)value).getName());
            label.setIcon(null);
            label.setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 1));
        }
        else
            return new JLabel();

        if (selected)
        {
            label.setBackground(SystemColor.textHighlight);
            label.setForeground(SystemColor.textHighlightText);
        }
        else
        {
            // The match is by identity. The cast requires the renderer to be installed on an
            // AssetTree, and any other JTree throws ClassCastException here.
            label.setBackground(value == ((AssetTree)tree).getHighlightedObject() ? Color.yellow : SystemColor.window);
            label.setForeground(SystemColor.controlText);
        }
        return label;
    }
}
