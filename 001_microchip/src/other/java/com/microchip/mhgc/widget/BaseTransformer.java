/*
 * Base screen overlay that edits a list of widgets. Backspace or Delete removes a widget from the
 * parent Screen, and Escape deselects every widget. A right click opens a popup menu that
 * generateContextMenu fills, which is empty here. Mouse enter and exit events refresh the cursor.
 * Subclasses implement updateTransformer to redraw themselves.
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

public abstract class BaseTransformer extends ScreenOverlay {
	protected List<Widget> _objects;
	
	public BaseTransformer(Widget object) {
		_objects = new ArrayList<Widget>();
		_objects.add(object);
	}

	public BaseTransformer(List<Widget> objects) {
		// The caller's list is kept by reference, so later changes to it show up in this
		// transformer.
		_objects = objects;
	}
	
	@Override
	public void keyReleased(KeyEvent e) {
		// 127 is the ASCII Delete character and '\b' is Backspace.
		if (e.getKeyChar() == '\b' || e.getKeyChar() == 127) {
			Screen parent = (Screen)getParent();
			// Only the first widget from the iterator is removed. The parent must be a Screen, or
			// the cast throws.
			parent.removeWidget(_objects.iterator().next());
			e.consume();
		}
		else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			SelectionManager.deselectAllWidgets();
			e.consume();
		}
	}
	
	@Override
	public void mouseEntered(MouseEvent evt) {
		updateCursor(evt.getPoint());
	}
	
	@Override
	public void mouseExited(MouseEvent evt) {
		updateCursor(evt.getPoint());
	}
	
	@Override
	public void mouseClicked(MouseEvent evt) {
		if (evt.getButton() == MouseEvent.BUTTON3) {
			// Generate Context Menu:
			JPopupMenu menu = new JPopupMenu();
			generateContextMenu(menu);
			menu.show(evt.getComponent(), evt.getX(), evt.getY());
			evt.consume();
		}
	}
	
	private List<Widget> _createDesignerObjectList() {
		List<Widget> objects = new ArrayList<Widget>();
		for (Widget obj : _objects) {
			objects.add(obj);
		}
		return objects;
	}
	
	public void generateContextMenu(final JPopupMenu menu) {
	}

	public abstract void updateTransformer();
}
