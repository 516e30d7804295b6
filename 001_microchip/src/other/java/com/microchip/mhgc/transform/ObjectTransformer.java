/*
 * Abstract screen overlay for a list of objects being transformed, with subclasses supplying
 * updateTransformer and cursor choice. It removes the objects on Backspace/Delete and clears the
 * selection on Escape. It refreshes the cursor when the mouse enters or leaves. On right-click it
 * builds a context menu with clipboard and z-order actions for the parent screen.
 */
package com.microchip.mhgc.transform;

import com.microchip.mhgc.clipboard.Clipboard;
import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenOverlay;
import com.microchip.mhgc.select.SelectionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public abstract class ObjectTransformer <ObjectType extends BaseObject> extends ScreenOverlay
{
    /**
     * The list constructor stores the given list itself, so later changes to it by the caller are
     * seen here; the single-object constructor builds a new one-element list.
     */
    protected List<ObjectType> _objects;
    
    public ObjectTransformer(ObjectType object)
    {
        _objects = new ArrayList<ObjectType>();
        _objects.add(object);
    }
    public ObjectTransformer(List<ObjectType> objects)
    {
        _objects = objects;
    }

    @Override public void keyReleased(KeyEvent e) {
        // Characters 8 and 127 are Backspace and Delete; every object is removed.
        if(e.getKeyChar() == 8 || e.getKeyChar() == 127) {
            //For Backspace
            // | DEL
            Screen parent = (Screen)getParent();
            // Iterates a copy in case removeObject alters _objects.
            for(ObjectType obj : new ArrayList<ObjectType>(_objects)) {
                parent.removeObject(obj);
            }
            e.consume();
        }
        else if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            SelectionManager.deselectAllObjects();
            e.consume();
        }
    }

    /**
     * Entering and leaving both let the subclass's updateCursor choose a cursor for the pointer
     * position.
     */
    @Override public void mouseEntered(MouseEvent evt)
    {
        updateCursor(evt.getPoint());
    }

    @Override public void mouseExited(MouseEvent evt)
    {
        updateCursor(evt.getPoint());
    }
    
    @Override public void mouseClicked(MouseEvent evt) 
    {
        if(evt.getButton() == MouseEvent.BUTTON3) {
            // The menu is rebuilt on every right-click and shown at the click point.
            JPopupMenu menu = new JPopupMenu();
            generateContextMenu(menu);
            menu.show(evt.getComponent(), evt.getX(), evt.getY());
            evt.consume();
        }
    }

    /**
     * Copies _objects into a List<BaseObject> for the Screen z-order calls; it runs when a menu
     * item fires, so it reflects _objects at that moment.
     */
    private List<BaseObject> _createDesignerObjectList()
    {
        List<BaseObject> objects = new ArrayList<BaseObject>();
        for(ObjectType obj : _objects) {
            objects.add((BaseObject)obj);
        }
        return objects;
    }

    public abstract void updateTransformer();

    public void generateContextMenu(JPopupMenu menu)
    {
        final Screen screen = (Screen) getParent();
        // With no parent screen or no objects the menu stays empty, though mouseClicked still
        // shows it.
        if(screen == null || _objects.isEmpty()) {
            return;
        }

        JMenuItem cut = new JMenuItem("Cut      Ctrl+X", new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/edit-cut-4.png")));
        cut.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent e) {
            // Clipboard items act on the current selection rather than on _objects directly.
            Clipboard.cutSelectedItems();
        }});
        menu.add(cut);
        
        JMenuItem copy = new JMenuItem("Copy    Ctrl+C", new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/edit-copy-7.png")));
        copy.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent e) {
            Clipboard.copySelectedItems();
        }});
        menu.add(copy);

        JMenuItem paste = new JMenuItem("Paste      Ctrl+V", new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/edit-paste-6.png")));
        paste.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent e) {
            Clipboard.pasteObjects();
        }});
        // Paste is disabled while the clipboard holds no objects.
        paste.setEnabled(Clipboard.hasObjects());
        menu.add(paste);

        JMenuItem selectAll = new JMenuItem("Select All     Ctrl+A");
        selectAll.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent e) {
            SelectionManager.selectAllObjects();
        }});
        menu.add(selectAll);

        menu.addSeparator();

        // For a group all four z-order items are always offered.
        if(_objects.size() > 1) {
            JMenuItem bringForward = new JMenuItem("Raise");
            bringForward.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent e) {
                screen.raise(_createDesignerObjectList());
            }});
            menu.add(bringForward);

            JMenuItem bringToFront = new JMenuItem("Raise To Top");
            bringToFront.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent e) {
                screen.toTop(_createDesignerObjectList());
            }});
            menu.add(bringToFront);

            JMenuItem sendBackward = new JMenuItem("Lower");
            sendBackward.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent e) {
                screen.lower(_createDesignerObjectList());
            }});
            menu.add(sendBackward);

            JMenuItem sendToBack = new JMenuItem("Lower To Bottom");
            sendToBack.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent e) {
                screen.toBottom(_createDesignerObjectList());
            }});
            menu.add(sendToBack);
        }
        else {

            final BaseObject obj = (BaseObject) _objects.iterator().next();
            // For one object, Raise items are hidden at z-order 0 and Lower items at the last
            // z-order, e.g. with 5 objects z-order 0 shows only Lower, 4 only Raise, and 2 both.
            if(obj.getZOrder() != 0) {

                JMenuItem bringForward = new JMenuItem("Raise");
                bringForward.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent e) {
                    // The listener rereads the first object when clicked instead of using the
                    // captured obj.
                    BaseObject obj2 = (BaseObject) _objects.iterator().next();
                    screen.raise(obj2);
                }});
                menu.add(bringForward);

                JMenuItem bringToFront = new JMenuItem("Raise To Top");
                bringToFront.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent e) {
                    BaseObject obj2 = (BaseObject) _objects.iterator().next();
                    screen.toTop(obj2);
                }});
                menu.add(bringToFront);
            }
            if(screen.getObjectCount() - 1 != obj.getZOrder()) {

                JMenuItem sendBackward = new JMenuItem("Lower");
                sendBackward.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent e) {
                    BaseObject obj2 = (BaseObject) _objects.iterator().next();
                    screen.lower(obj2);
                }});
                menu.add(sendBackward);

                JMenuItem sendToBack = new JMenuItem("Lower To Bottom");
                sendToBack.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent e) {
                    BaseObject obj2 = (BaseObject) _objects.iterator().next();
                    screen.toBottom(obj2);
                }});
                menu.add(sendToBack);
            }
        }

    }
}
