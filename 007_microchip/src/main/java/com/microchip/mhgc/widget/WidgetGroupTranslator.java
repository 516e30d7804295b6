/*
 * Overlay that moves a set of selected widgets as one group, by mouse drag or arrow keys, and
 * records each move as an undoable GroupTranslationEvent. It keeps a bounding box (_p1 to _p2) in
 * component coordinates, rebuilt from the widgets after every change, which drives hit testing,
 * the cursor shape and the drawn outline. A drag runs mousePressed, then mouseDragged repeatedly,
 * then mouseReleased: the press starts a transform on each widget and locks history, drags apply
 * provisional offsets, and the release records one event and accepts the transforms. Only
 * topMostObjects, the selection after Widget.trimToAncestors, are moved, while the outline covers
 * the full selection.
 */
package com.microchip.mhgc.widget;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenUtils;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.snap.SnapModel;
import com.microchip.mhgc.state.StateManager;
import com.microchip.utils.history.HistoryState;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class WidgetGroupTranslator extends BaseTransformer {
	/**
	 * Arrow-key step in design pixels; holding Ctrl uses ctrlArrowTranslation instead.
	 */
	private final int arrowTranslation = 10;
	private final int ctrlArrowTranslation = 1;
	/**
	 * Top-left and bottom-right corners of the selection's bounding box in component coordinates,
	 * kept current by _rebuild.
	 */
	private final Point _p1;
	private final Point _p2;
	private final int _dashLength = 1;
	private boolean _transforming;
	/**
	 * Copy of _p1 when the drag began, used as the group's origin for snapping.
	 */
	private Point _transformDragStartLocation;
	/**
	 * Whether _startTransform actually obtained the history lock, so _endTransform releases only a
	 * lock it took.
	 */
	boolean _historyLocked;
	private final List<Widget> topMostObjects;

	/**
	 * Undo record for a group move: undo translates each widget by (-x,-y), redo by (x,y), and
	 * both rebuild the outline; the widget list is copied so later changes to the caller's list do
	 * not reach it.
	 */
	public class GroupTranslationEvent extends HistoryState.Event {
		int x;
		int y;
		List<Widget> objects;

		public GroupTranslationEvent(List<Widget> objects, int x, int y) {
			this.x = x;
			this.y = y;
			this.objects = new ArrayList<>(objects);
		}

		public GroupTranslationEvent(List<Widget> objects) {
			if (objects == null)
				return;
			// Takes the offset from the first widget's transform delta, treating it as the offset
			// of the whole group.
			Dimension vec = objects.iterator().next().getTransformDelta();
			this.x = vec.width;
			this.y = vec.height;
			this.objects = new ArrayList<>(objects);
		}

		@Override
		public void destroy() {
			objects.clear();
		}

		@Override
		public String getType() {
			return "GroupTranslationEvent";
		}

		@Override
		public boolean undo() {
			for (Widget obj : objects) {
				obj.translate(-x, -y, true);
			}
			_rebuild();
			return true;
		}

		@Override
		public boolean redo() {
			for (Widget obj : objects) {
				obj.translate(x, y, true);
			}
			_rebuild();
			return true;
		}
	}

	public WidgetGroupTranslator(List<Widget> objects) {
		super(objects);
		setOpaque(false);
		_p1 = new Point();
		_p2 = new Point();
		_transforming = false;
		_historyLocked = false;
		topMostObjects = new ArrayList<>(objects);
		Widget.trimToAncestors(topMostObjects);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// the ALT key is disregarded
		int amount = arrowTranslation;
		if (e.isControlDown())
			amount = ctrlArrowTranslation;
		// Each arrow adds its event first, then moves with history locked so the translate calls
		// add no events of their own; unlock runs only if this lock() returned true. E.g.
		// Ctrl+Left records and applies (-1,0).
		if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
			DesignerManager.getHistory().addEvent(
				new GroupTranslationEvent(topMostObjects, amount, 0));

			boolean locked = DesignerManager.getHistory().lock();

			for (Widget obj : topMostObjects) {
				obj.translate(amount, 0, true);
			}

			if (locked)
				DesignerManager.getHistory().unlock();
			_rebuild();
			e.consume();
		} else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			DesignerManager.getHistory().addEvent(
				new GroupTranslationEvent(topMostObjects, -amount, 0));

			boolean locked = DesignerManager.getHistory().lock();

			for (Widget obj : topMostObjects) {
				obj.translate(-amount, 0, true);
			}

			if (locked)
				DesignerManager.getHistory().unlock();
			_rebuild();
			e.consume();
		} else if (e.getKeyCode() == KeyEvent.VK_UP) {
			DesignerManager.getHistory().addEvent(
				new GroupTranslationEvent(topMostObjects, 0, -amount));

			boolean locked = DesignerManager.getHistory().lock();

			for (Widget obj : topMostObjects) {
				obj.translate(0, -amount, true);
			}

			if (locked)
				DesignerManager.getHistory().unlock();
			_rebuild();
			e.consume();
		} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			DesignerManager.getHistory().addEvent(
				new GroupTranslationEvent(topMostObjects, 0, amount));

			boolean locked = DesignerManager.getHistory().lock();

			for (Widget obj : topMostObjects) {
				obj.translate(0, amount, true);
			}

			if (locked)
				DesignerManager.getHistory().unlock();
			_rebuild();
			e.consume();
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Backspace or Delete removes the first widget of topMostObjects through the parent
		// Screen; Escape clears the selection.
		if (e.getKeyChar() == KeyEvent.VK_BACK_SPACE) {
			// delete widget
			Screen parent = (Screen) getParent();
			parent.Widget().removeWidget(topMostObjects.iterator().next());
		} else if (e.getKeyChar() == KeyEvent.VK_DELETE) {
			Screen parent = (Screen) getParent();
			parent.Widget().removeWidget(topMostObjects.iterator().next());
		} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			SelectionManager.deselectAllWidgets();
		}
	}

	@Override
	public void mousePressed(MouseEvent evt) {
		// Only a plain left press inside the outline starts a drag; Shift or Ctrl presses are left
		// unconsumed.
		if (evt.getButton() == MouseEvent.BUTTON1 && !evt.isShiftDown()
			&& !evt.isControlDown()) {
			if (_rectangleContainsPoint(evt.getPoint())) {
				_startTransform(evt.getPoint());
				evt.consume();
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent evt) {
		if (_transforming) {
			_endTransform();
			evt.consume();
		}
	}

	@Override
	public void mouseMoved(MouseEvent evt) {
		this.updateCursor(evt.getPoint());
	}

	@Override
	public void mouseDragged(MouseEvent evt) {
		if (!_transforming)
			return;
		// The delta runs from the drag start to the current pointer in zoomed pixels and is passed
		// with false, the provisional mode used until _endTransform accepts.
		Screen parent = (Screen) getParent();
		Point start = this.getMouseStartPointRelative();
		Point curr = this.getMouseCurrentPointRelative();

		int deltaX = curr.x - start.x;
		int deltaY = curr.y - start.y;

		// With snapping on, the group's would-be top-left is snapped as a rectangle of the
		// outline's size, and an axis is replaced only when the snap moved it; e.g. start x=100
		// and delta 7 give 107, and a snap to 110 makes the delta 10.
		if (StateManager.getBoolean(StateManager.PropertyID.SNAP_TOGGLED)) {
			if (parent.getSnapModel() == null) {
			} else {
				parent.getSnapModel().setEnabled(true);
				int trnsfmPosX = deltaX + _transformDragStartLocation.x;
				int trnsfmPosY = deltaY + _transformDragStartLocation.y;
				SnapModel.Result result = parent.getSnapModel().snapRect(new Point(trnsfmPosX, trnsfmPosY), this.getRectangle().getSize());
				if ((result.point.x - trnsfmPosX) != 0) {
					deltaX = result.point.x - _transformDragStartLocation.x;;
				}
				if ((result.point.y - trnsfmPosY) != 0) {
					deltaY = result.point.y - _transformDragStartLocation.y;
				}
			}
		}

		int zoomLevel = StateManager
			.getInteger(StateManager.PropertyID.ZOOM_LEVEL);
		// Integer division drops partial design pixels, e.g. a 7-pixel drag at zoom 2 moves 3.
		deltaX /= zoomLevel;
		deltaY /= zoomLevel;
		for (Widget obj : topMostObjects) {
			obj.translate(deltaX, deltaY, false);
		}
		_rebuild();
		evt.consume();
	}

	/**
	 * Width and height are end minus start, so a box from (10,10) to (50,30) gives 40x20.
	 */
	public Rectangle getRectangle() {
		Rectangle r = new Rectangle();
		r.x = _p1.x;
		r.y = _p1.y;
		r.width = _p2.x - _p1.x;
		r.height = _p2.y - _p1.y;
		return r;
	}

	/**
	 * Recomputes the outline from every widget in _objects and maps it to component coordinates;
	 * does nothing while the overlay has no parent.
	 */
	private void _rebuild() {
		Component parent = this.getParent();
		if (parent == null)
			return;
		Screen scr = (Screen) parent;
		Rectangle r = Utils.getObjectListBoundingBox(_objects);
		r.setLocation(ScreenUtils.toComponentCoords(scr, r.getLocation()));
		_p1.x = r.x;
		_p1.y = r.y;
		_p2.x = r.x + r.width;
		_p2.y = r.y + r.height;
		this.repaint();
	}

	private boolean _rectangleContainsPoint(Point pt) {
		// Tests against the drawn outline, which is one pixel smaller in each dimension than
		// getRectangle.
		Rectangle rect = new Rectangle(_p1.x, _p1.y, (_p2.x - _p1.x) - 1,
			(_p2.y - _p1.y) - 1);
		return rect.contains(pt);
	}

	/**
	 * Refreshes the cursor from the global pointer location without a mouse event;
	 * getLocationOnScreen throws when the component is not showing, and the cursor is then left as
	 * it is.
	 */
	private void _updateCursor() {
		Point pt = MouseInfo.getPointerInfo().getLocation();
		if (pt != null && this.isVisible()) {
			try {
				Point loc = this.getLocationOnScreen();
				pt.x -= loc.x;
				pt.y -= loc.y;
				updateCursor(pt);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void updateCursor(Point pt) {
		if (_rectangleContainsPoint(pt))
			this.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		else
			this.setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Saves the start corner, starts a transform on each topmost widget, then locks history so the
	 * drag records nothing until release.
	 */
	private void _startTransform(Point pt) {
		_transforming = true;
		_transformDragStartLocation = _p1.getLocation();
		for (Widget obj : topMostObjects) {
			obj.startTransform();
		}
		if (StateManager.getBoolean(StateManager.PropertyID.SNAP_TOGGLED)) {
		}
		_historyLocked = DesignerManager.getHistory().lock();
	}

	/**
	 * The drag lock is released first so the group event can be added, and history is locked again
	 * while the widgets accept so accepting adds no events; the event reads the delta before
	 * acceptTransform runs.
	 */
	private void _endTransform() {
		_transforming = false;

		if (_historyLocked)
			DesignerManager.getHistory().unlock();

		DesignerManager.getHistory().addEvent(
			new GroupTranslationEvent(topMostObjects));

		boolean locked = DesignerManager.getHistory().lock();

		for (Widget obj : topMostObjects) {
			obj.acceptTransform();
		}

		if (locked)
			DesignerManager.getHistory().unlock();

		Screen parent = (Screen) this.getParent();
		parent.clearSnapModel();
	}

	@Override
	public void paintComponent(Graphics g) {
		// Draws the outline twice, solid white and then a 1-on-1-off black dash, so it shows on
		// both light and dark content.
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.WHITE);
		g2.setStroke(new BasicStroke(1.0f));
		g2.drawRect(_p1.x, _p1.y, (_p2.x - _p1.x) - 1, (_p2.y - _p1.y) - 1);
		float[] dash = { 1.0f };
		BasicStroke dashStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
		g2.setStroke(dashStroke);
		g2.setColor(Color.BLACK);
		g2.drawRect(_p1.x, _p1.y, (_p2.x - _p1.x) - 1, (_p2.y - _p1.y) - 1);
	}

	@Override
	public void updateTransformer() {
		Component parent = this.getParent();
		if (parent != null) {
			this._rebuild();
			this._updateCursor();
			setVisible(true);
		}
	}
}
