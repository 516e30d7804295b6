/*
 * Keyboard shortcuts for a screen: Backspace or Delete removes the selected widgets, and Control
 * with X, C or V cuts, copies or pastes through Clipboard. Each handled key is consumed so it goes
 * no further.
 */
package com.microchip.mhgc.screen;

import com.microchip.mhgc.clipboard.Clipboard;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.widget.Widget;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

public class ScreenKeyHandler implements KeyListener
{
    Screen scr;
    
    public ScreenKeyHandler(Screen scr)
    {
        this.scr = scr;
    }

    @Override
    public void keyTyped(KeyEvent e)
    {
        
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        boolean ctrl = e.isControlDown();

        if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE)
        {
            //We have to copy the selection list to do this, we can't
            //iterate through SelectionManager since we will be removing
            //widgets from it.
            List<Widget> selectedObjs = new ArrayList<Widget>(SelectionManager.getSelectedWidgets());
            if (!selectedObjs.isEmpty())
            {
                // Deselected first so the selection no longer lists widgets once they are removed;
                // with nothing selected the key is left unconsumed.
                SelectionManager.deselectWidgets(selectedObjs);
                scr.Widget().removeWidgets(selectedObjs);
                scr.requestFocus();
                scr.setFocusable(true);
                e.consume();
            }
        }

        // Only isControlDown is checked, so extra modifiers such as Shift still trigger these
        // shortcuts.
        if (e.getKeyCode() == KeyEvent.VK_X && ctrl)
        {
            Clipboard.cutSelectedItems();
            e.consume();
        }

        if (e.getKeyCode() == KeyEvent.VK_C && ctrl)
        {
            Clipboard.copySelectedItems();
            e.consume();
        }

        if (e.getKeyCode() == KeyEvent.VK_V && ctrl)
        {
            Clipboard.pasteWidgets();
            e.consume();
        }
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
     
    }
}
