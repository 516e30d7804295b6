/*
 * Base class for overlays that act on one or more widgets shown on a Screen. It handles key
 * releases that delete or deselect, refreshes the cursor as the mouse enters or leaves, and opens
 * a right-click context menu that subclasses fill in through generateContextMenu.
 */
package com.microchip.mhgc.widget;

import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenOverlay;
import com.microchip.mhgc.select.SelectionManager;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

public abstract class BaseTransformer extends ScreenOverlay
{
  protected List<Widget> _objects;
  
  public BaseTransformer(Widget object)
  {
    _objects = new ArrayList<Widget>();
    _objects.add(object);
  }
  
  public BaseTransformer(List<Widget>objects)
  {
    // Keeps the caller's list itself rather than a copy, so later changes the caller makes to that
    // list are seen here.
    _objects = objects;
  }
  
  @Override
  public void keyReleased(KeyEvent e)
  {
    // Backspace or Delete removes only the first widget in _objects from the parent, which must be
    // a Screen or the cast fails.
    if(e.getKeyChar() == KeyEvent.VK_BACK_SPACE || e.getKeyChar() == KeyEvent.VK_DELETE)
    {
      Screen parent = (Screen)getParent();
      parent.Widget().removeWidget(_objects.iterator().next());
      e.consume();
    }
    else if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
    {
      // Escape clears the whole selection, not only this overlay's widgets.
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
  
  @Override
  public void mouseClicked(MouseEvent evt)
  {
    // BUTTON3 is the right button. A new menu is built on each click, and it stays empty unless a
    // subclass overrides generateContextMenu.
    if (evt.getButton() == MouseEvent.BUTTON3)
    {
      JPopupMenu menu = new JPopupMenu();
      
      generateContextMenu(menu);
      
      menu.show(evt.getComponent(), evt.getX(), evt.getY());
      
      evt.consume();
    }
  }
  
  private List<Widget> _createDesignerObjectList()
  {
    List<Widget> objects = new ArrayList<Widget>();
    
    for (Widget obj : _objects)
    {
      objects.add(obj);
    }
    return objects;
  }
  
  public void generateContextMenu(JPopupMenu menu)
  {
  }
  
  public abstract void updateTransformer();
}
