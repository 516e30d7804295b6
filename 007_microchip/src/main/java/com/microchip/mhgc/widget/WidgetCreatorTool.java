/*
 * Places a new widget of a given type onto the active screen. activate creates the widget and
 * installs a WidgetCreatorToolOverlay, which draws a preview under the cursor and then calls
 * deactivate with true to place the widget or false to abort. History stays locked from a
 * successful activate until deactivate, and is opened only around the addWidget call. On accept,
 * deactivate turns the overlay's last draw point into a position on the active layer, selects the
 * new widget, clears the tool selection and drops the overlay.
 */
package com.microchip.mhgc.widget;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.screen.ScreenUtils;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.toolbox.BaseTool;
import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

import java.awt.Point;

public class WidgetCreatorTool extends BaseTool {
	/**
	 * Widget type key passed to WidgetCreator.createWidget; an empty value makes activate return
	 * false before any history lock is taken.
	 */
	public final String _type;
	/**
	 * Widget being placed; non-null only between a successful activate and deactivate, and reset
	 * to null there so a second deactivate skips the placement block.
	 */
	public Widget _widget;
	public WidgetCreatorToolOverlay _overlay;
	/**
	 * Whether placement ends with a drag release rather than a move and click; here it only
	 * selects the status text.
	 */
	public boolean _dragging;

	public WidgetCreatorTool(String type) {
		_type = type;
		_widget = null;
	}

	@Override
	public boolean activate(boolean dragged) {
		this._dragging = dragged;
		_screen = ScreenManager.getActiveScreen();
		if (_type.isEmpty())
			return false;

		// Locked before creation so building the widget records nothing; the failure path must
		// unlock to keep lock and unlock paired.
		DesignerManager.getHistory().lock();
		_widget = WidgetCreator.createWidget(_type);
		if (_widget == null) {
			DesignerManager.getHistory().unlock();
			return false;
		}

		_overlay = new WidgetCreatorToolOverlay(this);
		// Sized to the whole screen so the preview can follow the cursor anywhere on it.
		_overlay.setSize(_screen.getSize());
		_screen.setToolOverlay(_overlay);

		if (_dragging)
			DesignerManager
				.getMainWindow()
				.setStatusText(
					"Drag the cursor into the screen design window and release to place the object.");
		else
			DesignerManager
				.getMainWindow()
				.setStatusText(
					"Move the cursor into the screen design window and left click to place the object.  Right-click in screen window to abort.");

		return true;
	}

	@Override
	public void deactivate(boolean accept) {
		DesignerManager.getMainWindow().setStatusText("");
		// A null widget means activate failed or deactivate already ran, so only the overlay
		// reference is cleared.
		if (_widget != null) {
			if (accept) {
				// Unlocked just around addWidget so that only the add itself becomes an undoable
				// event; the naming above and the positioning below stay out of history.
				_widget.setName(_widget.getFactory().getNextAvailableName());
				DesignerManager.getHistory().unlock();

				_screen.Widget().addWidget(_widget);

				DesignerManager.getHistory().lock();

				// drawPoint is the preview's top-left in zoomed component pixels; after mapping it
				// is divided by zoom and made relative to the active layer, e.g. a mapped
				// (240,120) at zoom 2 with the layer at (10,5) gives (110,55).
				Point p = _overlay.drawPoint;
				p = ScreenUtils.toScreenCoords(_screen, p);
				int zoomLevel = StateManager
					.getInteger(StateManager.PropertyID.ZOOM_LEVEL);
				p.x /= zoomLevel;
				p.y /= zoomLevel;
				Layer layer = _screen.Layer().getActive();
				p.x -= (Integer) layer.position.getX().getValue();
				p.y -= (Integer) layer.position.getY().getValue();
				_widget.setLocation(p);

				SelectionManager.selectObject(_widget);

				_widget = null;
				_screen.requestFocus();
			} else {
				_widget.destroy();
				_widget = null;
			}

			DesignerManager.getMainWindow().clearStatusText();
			ToolBox.clearSelectedTool(false);
			// Matching unlock for the lock taken in activate.
			DesignerManager.getHistory().unlock();
		}

		// Runs on accept and abort alike, after the widget has been handled.
		if (_overlay != null) {
			_overlay = null;
			_screen.setToolOverlay(_overlay);
		}
	}
}
