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
 * Base overlay holding the widgets being transformed; subclasses draw and drag, this class handles
 * delete, escape and the context menu.
 */
public abstract class DefaultWidgetTransformerOverlay extends ScreenOverlay {
    protected List<Widget> _objects;

	/**
	 * Create an overlay for a single widget
	 * @param object Existing object to transform
	 */
	public DefaultWidgetTransformerOverlay(Widget object) {
		_objects = new ArrayList<Widget>();
		_objects.add(object);
		
	}

	/**
	 * Create an overlay for a list of widgets
	 * @param objects Existing objects to transform
	 */
	public DefaultWidgetTransformerOverlay(List<Widget> objects) {
		// The caller's list is kept as is, not copied, so changes to it show up in the overlay.
		_objects = objects;
		
	}
	
	/**
	 * Backspace or delete removes the first transformed widget,
	 * ESC clears the selection
	 */
	@Override
	public void keyReleased(KeyEvent e) 
	{
		// Key characters, not key codes, are compared here; only the first widget in _objects is
		// removed.
		if (e.getKeyChar()==KeyEvent.VK_BACK_SPACE || e.getKeyChar()==KeyEvent.VK_DELETE)
		{
			Screen parent = (Screen)getParent();
			parent.Widget().removeWidget(_objects.iterator().next());
			e.consume();
		}
		// ESC removes the selection
		else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			SelectionManager.deselectAllWidgets();
			e.consume();
		}
	}

	/**
	 * Notifies the Transformer
	 * the mouse entered the Transformer
	 * @param evt Mouse event args
	 */
	@Override
	public void mouseEntered(MouseEvent evt) {
		updateCursor(evt.getPoint());
	}
	
	/**
	 * Notifies the Transformer
	 * the mouse exits the Transformer
	 * @param evt Mouse event args
	 */
	@Override
	public void mouseExited(MouseEvent evt) {
		updateCursor(evt.getPoint());
	}

	/**
	 * Notifies the Transformer one of the mouse's buttons
	 * has been pressed and released it within the Transformer
	 * @param evt Mouse event args
	 */
	@Override
	public void mouseClicked(MouseEvent evt) {
		// The right button opens a context menu that subclasses fill through generateContextMenu.
		if (evt.getButton() == MouseEvent.BUTTON3) {
			JPopupMenu menu = new JPopupMenu();
			generateContextMenu(menu);
			menu.show(evt.getComponent(), evt.getX(), evt.getY());
			
			evt.consume();
		}
	}
	
	/**
	 * Create a new list containing a copy of all widgets being transformed
	 * @return copy of the transformed widgets
	 */
	private List<Widget> _createDesignerObjectList() {
		// Shallow copy: a new list holding the same widget instances.
		List<Widget> objects = new ArrayList<Widget>();
		for (Widget obj : _objects)
			objects.add(obj);
		return objects;
	}

	/**
	 * Add more menu items before displaying the context menu
	 * @param menu Sub menu to add menu items to
	 */
	public void generateContextMenu(JPopupMenu menu) {
	}

	public abstract void updateTransformer();
}
