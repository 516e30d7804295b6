package com.microchip.mhgc.widget;

import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenOverlay;
import com.microchip.mhgc.select.SelectionManager;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

/**
 * This class implements a default ScreenOverlay for transforming the selected
 * widgets.
 *
 */
public abstract class DefaultWidgetTransformerOverlay extends ScreenOverlay
{

    protected List<Widget> _objects;

    /**
     * Construct the default designer overlay with the given object.
     *
     * @param object The object to transform
     */
    public DefaultWidgetTransformerOverlay(Widget object)
    {
        // start the list with the passed in object
        _objects = new ArrayList<>();
        _objects.add(object);

    }

    public DefaultWidgetTransformerOverlay(List<Widget> objects)
    {
        // The list is kept as passed, not copied, so later changes by the caller show up here.
        this._objects = objects;
    }


    @Override
    public void keyReleased(KeyEvent e)
    {
        // Key chars 8 and 127 are the backspace and delete characters in ASCII; only the first
        // widget in the list is removed, even when several are being transformed.
        if (e.getKeyChar() == 8 || e.getKeyChar() == 127)
        {
            // Remove the first transformed widget
            Screen parent = (Screen) getParent();
            // Throws NoSuchElementException if the list is empty.
            parent.removeWidget(_objects.iterator().next());
            e.consume();
        }
        else if (e.getKeyCode() == 27)
        {
            // Stop transform.
            SelectionManager.deselectAllWidgets();
            e.consume();
        }

    }

    @Override
    public void mouseEntered(MouseEvent evt)
    {
        updateCursor(evt.getPoint());
    }

    @Override
    public void mouseExited(MouseEvent evt)
    {
        updateCursor(evt.getPoint());
    }

    /**
     * Show the context menu on a right click.
     *
     * @param evt
     */
    @Override
    public void mouseClicked(MouseEvent evt)
    {
        // Only the right button opens the menu; the event is consumed so the screen does not also
        // handle the click.
        if (evt.getButton() == MouseEvent.BUTTON3)
        {
            JPopupMenu menu = new JPopupMenu();
            generateContextMenu(menu);
            menu.show(evt.getComponent(), evt.getX(), evt.getY());
            evt.consume();
        }

    }

    /**
     * Update the transformer for the current objects.
     */
    public abstract void updateTransformer();

    /**
     * Create a list of the local objects for transformation tool
     * construction.
     *
     * @return A List of Widgets.
     */
    private List<Widget> _createDesignerObjectList()
    {
        // Returns a new list, so the caller can change it without touching _objects; the widgets
        // themselves are shared.
        List<Widget> objects = new ArrayList<>();
        for (Widget obj : _objects)
            objects.add(obj);

        return objects;
    }

    /**
     * Generate the context menu items for this selection.
     *
     * @param menu
     */
    public void generateContextMenu(JPopupMenu menu)
    {

    }
}
