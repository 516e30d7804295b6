/*
 * Paints each row as BasicTreeUI does, then outlines any row whose last path component is the very
 * object, compared by identity, that the tree reports as highlighted.
 */
package com.microchip.mhgc.event.tree;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * Tree UI of the macro tree: frames the row of the tree's highlighted object.
 */
public class EventTreeUI extends BasicTreeUI {
	@Override
	protected void paintRow(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path,
			int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {
		super.paintRow(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
		
		if(path.getLastPathComponent() == ((MacroTree)tree).getHighlightedObject()) {
			g.setColor(SystemColor.textHighlight);
			// Subtracting one keeps the outline inside bounds, since drawRect covers width + 1 by
			// height + 1 pixels.
			g.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
		}
	}
}
