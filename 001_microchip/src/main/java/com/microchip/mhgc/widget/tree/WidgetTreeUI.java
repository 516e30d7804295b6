package com.microchip.mhgc.widget.tree;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * Tree UI that frames the row of the widget a drag is hovering over (the drop target).
 */
public class WidgetTreeUI extends BasicTreeUI
{
    @Override
    protected void paintRow(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path,
            int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf)
    {
        super.paintRow(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
        
        // The cast requires this UI to be installed on a WidgetTree. The comparison is by
        // identity, and the frame is drawn after the normal row so it stays on top.
        if (path.getLastPathComponent() == ((WidgetTree)tree).getHighlightedObject())
        {
            g.setColor(SystemColor.textHighlight);
            // Width and height are reduced by one so the right and bottom edges fall inside the
            // row bounds.
            g.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
        }
    }
}
