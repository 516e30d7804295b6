/*
 * Draws each row of the asset tree with one shared JLabel, which is reconfigured on every call and
 * then returned. A folder gets an open or closed folder icon, and the root folder, recognised by
 * having no parent, is shown as "Images" with the image icon. An ImageAsset row shows its name
 * with no icon, and any other value gets a fresh empty label. Selected rows use the system
 * highlight colours, and the tree's highlighted object is painted yellow.
 */
package com.microchip.mhgc.asset.image;

import com.microchip.mhgc.asset.assettree.AssetTree;
import com.microchip.utils.gac.Folder;
import com.microchip.utils.gac.ImageAsset;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class ImageAssetTreeRenderer implements TreeCellRenderer
{
    /**
     * Reused for every cell, so each call must set the opaque flag, border, icon, text and colours
     * again to avoid carrying over state from the previous row.
     */
    private final JLabel label = new JLabel();
    private final Font font = label.getFont();
    ImageIcon imageIcon;
    ImageIcon openFolderIcon;
    ImageIcon closedFolderIcon;
            
    ImageAssetTreeRenderer()
    {
        // The three icons are read from classpath resources. Any failure is swallowed, which
        // leaves the icon that failed and those after it null, so those rows show no icon.
        try
        {
            closedFolderIcon = new ImageIcon(
                ImageIO.read(getClass().getResource("/com/microchip/mhgc/resources/closed_folder.png")));
            openFolderIcon = new ImageIcon(
                ImageIO.read(getClass().getResource("/com/microchip/mhgc/resources/open_folder.png")));
            imageIcon = new ImageIcon(
                ImageIO.read(getClass().getResource("/com/microchip/mhgc/resources/image_icon.png")));
        } catch (Exception ex) { }
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, 
            boolean selected, boolean expanded, 
            boolean leaf, int row, boolean hasFocus) 
    {             
        // The cast means this renderer works only on an AssetTree, because it needs
        // getHighlightedObject.
        AssetTree objTree = (AssetTree)tree;
        
        String name;
        label.setOpaque(true);
        label.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
        
        if(value instanceof Folder)
        {
            Folder fld = (Folder)value;
            name = fld.name;
            // If the folder is the root folder, mark differently
            if(fld.getParent() == null)
            {
                name = "Images";
                label.setIcon(imageIcon);
            }
            else
            {
                if(fld.expanded)
                    label.setIcon(openFolderIcon);
                else
                    label.setIcon(closedFolderIcon);                
            }
            // Folder rows clear the default padding border set above, while asset rows replace it
            // with their own.
            label.setBorder(null);
        }
        else if(value instanceof ImageAsset)
        {
            ImageAsset ast = (ImageAsset)value;
            name = ast.getName();
            label.setIcon(null);
            label.setBorder(BorderFactory.createEmptyBorder(1,3,1,1));
        }
        else
        {
            // Unknown values get a new blank label, so the shared label is left untouched.
            return new JLabel();
        }
        
        label.setText(name);
        if (selected) {
            label.setBackground(SystemColor.textHighlight);
            label.setForeground(SystemColor.controlText);
            label.setForeground(SystemColor.textHighlightText);
        } 
        else 
        {
            // The test uses object identity, so only the exact object the tree reports as
            // highlighted is shown in yellow.
            if(value == objTree.getHighlightedObject())
                label.setBackground(Color.yellow);
            else
                label.setBackground(SystemColor.window);
            label.setForeground(SystemColor.controlText);
        }
        
        return label;
    }
    
}
