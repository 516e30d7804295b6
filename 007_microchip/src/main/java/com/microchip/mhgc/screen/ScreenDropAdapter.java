/*
 * Makes a Screen a drop target that gives drag feedback: entering or leaving flags the cursor
 * position in CursorManager, dragging stores the pointer relative to the centered screen area, and
 * a drop is accepted as a link without reading any transferred data.
 */
package com.microchip.mhgc.screen;

import com.microchip.mhgc.manager.CursorManager;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

public class ScreenDropAdapter extends DropTargetAdapter implements DropTargetListener
{
    private final DropTarget dropTarget;
    private final Screen scr;
    
    public ScreenDropAdapter(Screen screen)
    {
        scr = screen;
        // Registers this adapter as an active target that accepts link actions on the screen
        // component.
        dropTarget = new DropTarget(scr, DnDConstants.ACTION_LINK, this, true, null);
    }
    
    @Override
    public void dragEnter(DropTargetDragEvent evt)
    {
        CursorManager.setCursorPositionValid(true);
        scr.repaint();
    }
    
    @Override
    public void dragExit(DropTargetEvent evt)
    {
        CursorManager.setCursorPositionValid(false);
        scr.repaint();
    }
    
    @Override
    public void dragOver(DropTargetDragEvent evt)
    {
        if (CursorManager.getCursorPositionValid())
        {
            //Translate the drag location into screen-local coordinates
            Point pt = evt.getLocation();
            Dimension sz = scr.getSize();
            // The screen area is centered in the component: with width 800 and screen width 480
            // the offset is 160, so a pointer at x 200 becomes 40.
            pt.x -= (sz.width / 2) - (scr.getScreenSize().width / 2);
            pt.y -= (sz.height / 2) - (scr.getScreenSize().height / 2);
            CursorManager.setCursorPosition(pt);
        }
        if (scr.toolOverlay != null)
            scr.repaint();
    }
    
    @Override
    public void drop(DropTargetDropEvent evt)
    {
        try
        {
            // Any exception while accepting rejects the drop instead.
            evt.acceptDrop(DnDConstants.ACTION_LINK);
            evt.dropComplete(true);
        }
        catch (Exception ex)
        {
            evt.rejectDrop();
        }
    }
}
