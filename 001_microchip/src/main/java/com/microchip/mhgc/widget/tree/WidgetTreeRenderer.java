package com.microchip.mhgc.widget.tree;

import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.widget.Widget;

import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Defines how the widget tree is rendered.
 */
public class WidgetTreeRenderer implements TreeCellRenderer
{
    /**
     * A single label is reused for every cell, so every property has to be set on each call or it
     * keeps the previous cell's value.
     */
    private final JLabel label;
    private final Font font;
    
    WidgetTreeRenderer() 
    {
        // build internal components that will get reused each cell render call
        label = new JLabel();
        font = label.getFont();
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) 
    {
        WidgetTree objTree = (WidgetTree)tree;
        if ( !(value instanceof Widget) )
            return new JLabel();
                
        label.setOpaque(true);
        label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        
        Widget wgt = (Widget)value; 
        
        // base our styles off a style mask
        int style = 0;
        boolean hidden = wgt.isHidden();
        
        // is it locked?
        if(wgt.isLocked())
        { 
            style |= Font.ITALIC;
        }
        
        // check to see if it's a layer, and check to see if it's the active layer
        if(value instanceof Layer)
        {
            Layer layer = (Layer)value;
            if(layer.getActive())
            {
                style |= Font.BOLD;
            }
        }

        label.setFont(font.deriveFont(style));
        
        // set the icon, name, and tooltips
        label.setText(wgt.getName());
        label.setToolTipText(wgt.getFactory().getPrettyName());
        
        BufferedImage img = wgt.getFactory().getIcon();
        // When the factory has no icon, the label keeps the previous cell's icon because the
        // shared label is never cleared.
        if(img != null)
        {
            ImageIcon icon = new ImageIcon(wgt.getFactory().getIcon());
            label.setIcon(icon);
        }
        
        // set colors
        if (selected)
        {
            label.setBackground(SystemColor.textHighlight);
            // Hidden widgets use gray text, lighter on a selected row so it still shows against
            // the highlight.
            if ( hidden )
                label.setForeground(SystemColor.lightGray);
            else
                label.setForeground(SystemColor.textHighlightText);
        }
        else
        {
            label.setBackground(SystemColor.window);
            if ( hidden )
                label.setForeground(SystemColor.gray);
            else
                label.setForeground(SystemColor.controlText);
        }

        return label;
    }  
}
