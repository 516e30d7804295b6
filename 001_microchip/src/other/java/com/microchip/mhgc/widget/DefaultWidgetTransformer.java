/*
 * Draws a dashed selection box over the selected widgets on a Screen. The user can move them with
 * a box drag or arrow keys, resize a lone widget by its handles, and reparent them by releasing a
 * drag with Shift held. _rebuild derives the box corners and handle positions from the widgets'
 * bounding box in component coordinates, and paintComponent draws only from those fields. A drag
 * runs mousePressed → _startTransform (records start box, starts widget transforms, builds the
 * snap model, takes the history lock), then mouseDragged applies deltas, then mouseReleased →
 * _endTransform. Moves and resizes act on topMostObjects, the selection after
 * Widget.trimToAncestors.
 */
package com.microchip.mhgc.widget;

import com.microchip.mhc.log.Log;
import com.microchip.mhgc.Designer;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenDesignWindow;
import com.microchip.mhgc.snap.SnapModel;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.state.StateManager.PropertyID;

import java.awt.AlphaComposite;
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

public class DefaultWidgetTransformer extends BaseTransformer {
	
	private enum DragType {
		None,
		Box,
		Manipulator
	};
	
	/**
	 * An arrow key moves the widgets 10 pixels, or 1 pixel when Control is held.
	 */
	private final int	arrowTranslation	= 10;
	private final int	ctrlArrowTranslation	= 1; 
	
	// Bounding box fields
	private Point		_p1;
	/**
	 * _p1 (declared above) and _p2 are the top-left and bottom-right corners of the widgets'
	 * bounding box in this component's coordinates. Only _rebuild sets them.
	 */
	private Point		_p2;

	// Bounding box parameters
	private Dimension	_size;
	private int		_dashLength	= 1;
	private int		_margin	= 6;	// pixels between designer objects and box
	private int		_pad	= 2;					// pixels between box and showManipulators
	private int		_manRadius	= 3;					// size of showManipulators points

	// Transform parameters
	private DragType			_dragType;
	/**
	 * Which handle is being dragged. It is meaningful only while _dragType is Manipulator.
	 */
	private Designer.RectanglePoint	_dragMan;
	/**
	 * The box location and size captured at press. Snapping adds deltas to these values, not to
	 * the current box.
	 */
	private Point			_transformDragStartLocation;
	private Dimension		_transformDragStartSize;

	/**
	 * _manPoints holds the top-left corner of each handle's oval. _cursors holds its resize
	 * cursor. Both are indexed by RectanglePoint ordinal.
	 */
	private Point			_manPoints[];
	private Cursor			_cursors[];

	/**
	 * _showManipulators is true only when exactly one top-most widget is selected. _ctrlDown hides
	 * the handles while Control is held. _historyLocked records the result of HistoryManager.lock
	 * for _endTransform.
	 */
	private boolean			_showManipulators;
	private boolean			_ctrlDown;
	private boolean			_historyLocked;
	
	/**
	 * A trimmed copy of the selection, so _objects itself is left untouched.
	 */
	private final List<Widget> topMostObjects;
	
	/**
	 * The last pointer position from mouseMoved or a box drag. Shift key events use it to refresh
	 * the highlight without a mouse event. It is null until the mouse first moves.
	 */
	private Point lastMousePoint;
	
	/**
	 * The bounds of the reparent target in component coordinates. It is painted only while
	 * drawHighlightRect is true.
	 */
	private Rectangle highlightRect;
	
	private boolean drawHighlightRect;

	/**
	 * Bounding box constructor
	 * 
	 * @param objects
	 *            Widgets to transform
	 */
	public DefaultWidgetTransformer(List<Widget> objects) {
		super(objects);

		setOpaque(false);

		// Set to default click / drag types
		_dragType = DragType.None;

		_p1 = new Point();
		_p2 = new Point();

		// Placeholder size used until the first _rebuild computes the real one.
		_size = new Dimension(1, 1);

		// One handle point per RectanglePoint value. The points stay at the origin until _rebuild
		// places them.
		_manPoints = new Point[Designer.RectanglePoint.values().length];
		for (int i = 0; i < Designer.RectanglePoint.values().length; i++) {
			_manPoints[i] = new Point();
		}

		_cursors = new Cursor[Designer.RectanglePoint.values().length];
		_cursors[Designer.RectanglePoint.TopLeft.ordinal()]		= Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
		_cursors[Designer.RectanglePoint.TopMiddle.ordinal()]	= Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
		_cursors[Designer.RectanglePoint.TopRight.ordinal()]	= Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
		_cursors[Designer.RectanglePoint.MiddleLeft.ordinal()]	= Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
		_cursors[Designer.RectanglePoint.MiddleRight.ordinal()]	= Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		_cursors[Designer.RectanglePoint.BottomLeft.ordinal()]	= Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
		_cursors[Designer.RectanglePoint.BottomMiddle.ordinal()]= Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
		_cursors[Designer.RectanglePoint.BottomRight.ordinal()]	= Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
		
		// The copy is trimmed in place. _objects keeps the full selection, which _rebuild still
		// uses for the box bounds.
		topMostObjects = new ArrayList<>(objects);
		Widget.trimToAncestors(topMostObjects);
		
		drawHighlightRect = false;
		
		_historyLocked = false;
	}

	@Override
	public void shown() {
		// Sets the cursor from the global pointer position as soon as the overlay appears, before
		// any mouse event arrives.
		_updateCursor();
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Control picks the 1-pixel step. For example, Ctrl+Right moves each top-most widget 1
		// pixel right.
		int amount = arrowTranslation;
		if (e.isControlDown()) {
			amount = ctrlArrowTranslation;
		}
		// Pressing Control on its own also rebuilds, so the handles disappear immediately.
		if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
			_ctrlDown = true;
			_rebuild();
		}
		
		if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
			for (Widget obj : topMostObjects) {
				obj.translate(amount, 0, true);
			}
			_rebuild();
			e.consume();
		} else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			for (Widget obj : topMostObjects) {
				obj.translate(-amount, 0, true);
			}
			_rebuild();
			e.consume();
		} else if (e.getKeyCode() == KeyEvent.VK_UP) {
			for (Widget obj : topMostObjects) {
				obj.translate(0, -amount, true);
			}
			_rebuild();
			e.consume();
		} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			for (Widget obj : topMostObjects) {
				obj.translate(0, amount, true);
			}
			_rebuild();
			e.consume();
		} else if(e.isShiftDown()) {
			recalculateDragHighlight(lastMousePoint, true);
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// This override does not call super.keyReleased, so BaseTransformer's Backspace, Delete
		// and Escape handling is not reached here.
		if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
			_ctrlDown = false;
			_rebuild();
		} else if(!e.isShiftDown()) {
			recalculateDragHighlight(lastMousePoint, false);
		}
		
	}

	@Override
	public void mousePressed(MouseEvent evt) {
		if (evt.getButton() == MouseEvent.BUTTON1) {
			// Handles are tested before the box body, so a press on a handle resizes rather than
			// moves. Hidden handles are still tested, but mouseDragged then scales only if
			// _showManipulators is true.
			int man = _getManipulator(evt.getPoint());
			if (man >= 0) {
				_dragType = DragType.Manipulator;
				_dragMan = Designer.RectanglePoint.values()[man];
				_startTransform(evt.getPoint());
				evt.consume();
			} else if (_rectangleContainsPoint(evt.getPoint())) {
				_dragType = DragType.Box;
				_startTransform(evt.getPoint());
				// This status text stays visible for the whole box drag. mouseReleased clears it.
				ScreenDesignWindow.setStatusText("Translation Mode:  To reparent selected objects hold left shift, move over desired parent, and release left mouse button.");
				evt.consume();
			} else {
				_dragType = DragType.None;
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent evt) {
		// Only a drag begun in mousePressed is finished. Any other release just resets the status
		// text and the drag type.
		if (_dragType != DragType.None) {
			_endTransform();
			evt.consume();
			
			Screen parent = (Screen) getParent();
			// With Shift held at release, the widget under the pointer becomes the new parent.
			// Selected widgets and layers are ignored in the pick. With no such widget, the active
			// layer is used. With no active layer, an error is logged and the hierarchy stays
			// unchanged. Transforms are accepted before reparenting.
			if (parent != null && evt.isShiftDown()) {
				
				List<Widget> ignoreList = new ArrayList<>();
				ignoreList.addAll(topMostObjects);
				ignoreList.addAll(parent.getLayerList());
				Widget pick = parent.pick(evt.getPoint(), ignoreList);
				if (pick != null) {
					pick.addChildren(topMostObjects, true);
				} else {
					if(parent.getActiveLayer() == null) {
						Log.write("MHGC", Log.Severity.Error, "No layer is set as active.  Unable to reparent objects to layer.", Log.Level.USER);
					}
					else {
						parent.getActiveLayer().addChildren(topMostObjects, true);
					}
				}
			}
		}
		ScreenDesignWindow.setStatusText("");
		_dragType = DragType.None;
	}

	@Override
	public void mouseMoved(MouseEvent evt) {
		_updateCursor(evt.getPoint());
		lastMousePoint = evt.getPoint();
	}

	@Override
	public void mouseDragged(MouseEvent evt) {
		// Without an active drag the event is left unconsumed for other listeners.
		if (_dragType == DragType.None) {
			return;
		}
		evt.consume();
		Screen parent = (Screen)getParent();
		Point curr = evt.getPoint();
		// Deltas are measured from getMouseStartPointRelative on every event and added to the box
		// location captured at press.
		int deltaX = curr.x - getMouseStartPointRelative().x;
		int deltaY = curr.y - getMouseStartPointRelative().y;
		if (_dragType == DragType.Box) {
			
			// The snap model gets the proposed top-left corner and the current box size. On each
			// axis where it moves the point, the delta is replaced so the box lands exactly there.
			// Example: start x=100, deltaX=7 gives 107. If the snap returns 110, deltaX becomes
			// 10. If it returns 107, deltaX stays 7.
			if (StateManager.getBoolean(PropertyID.SNAP_TOGGLED) && parent.getSnapModel() != null) {
				// Snap move to nearby objects
				parent.getSnapModel().setEnabled(true);
				int trnsfmPosX = deltaX + _transformDragStartLocation.x;
				int trnsfmPosY = deltaY + _transformDragStartLocation.y;
				SnapModel.Result result = parent.getSnapModel().snapRect(new Point(trnsfmPosX, trnsfmPosY), getRectangle().getSize());
				if(result.point.x - trnsfmPosX != 0) {
					deltaX = result.point.x - _transformDragStartLocation.x;
				}
				if(result.point.y - trnsfmPosY != 0) {
					deltaY = result.point.y - _transformDragStartLocation.y;
				}
			}
			
			for (Widget obj : topMostObjects) {
				obj.translate(deltaX, deltaY, false);
			}
			lastMousePoint = evt.getPoint();
			
			// A Shift drag keeps the drop-target highlight in step with the pointer.
			recalculateDragHighlight(lastMousePoint, evt.isShiftDown());
			_rebuild();
		} else if (_showManipulators && _dragType == DragType.Manipulator) {
			// TODO figure out why i snap  while dragging in TOPRIGHT for example (once it snaps it stays snapped until snapModel is pushed a little outside of the current box
			Rectangle r = getRectangle();
			// The anchor is the opposite corner or edge, which stays fixed while scaling. Middle
			// handles zero the other axis's delta so only one dimension changes. Left and top
			// edges snap through _translateSnap, and right and bottom edges through _scaleSnap.
			// Each empty branch skips snapping on an axis once the drag has collapsed or crossed
			// that side of the current box, leaving the raw delta.
			Point anchor = new Point();
			switch (_dragMan) {
			case TopLeft:
				anchor.x = r.x + r.width;
				anchor.y = r.y + r.height;
				if (StateManager.getBoolean(PropertyID.SNAP_TOGGLED) && parent.getSnapModel() != null) {
					// Snap move to nearby objects
					parent.getSnapModel().setEnabled(true);
					if (deltaX > 0 && deltaX >= r.width) {
					} else {
						deltaX = _translateSnapX(deltaX);
					}
					if (deltaY > 0 && deltaY >= r.height) {
					} else {
						deltaY = _translateSnapY(deltaY);
					}
				}
				break;

			case TopMiddle:
				anchor.x = r.x + r.width / 2;
				anchor.y = r.y + r.height;
				deltaX = 0;
				if (StateManager.getBoolean(PropertyID.SNAP_TOGGLED) && parent.getSnapModel() != null) {
					// Snap move to nearby objects
					parent.getSnapModel().setEnabled(true);
					if (deltaY > 0 && deltaY >= r.height) {
					} else {
						deltaY = _translateSnapY(deltaY);
					}
				}
				break;

			case TopRight:
				anchor.x = r.x;
				anchor.y = r.y + r.height;
				if (StateManager.getBoolean(PropertyID.SNAP_TOGGLED) && parent.getSnapModel() != null) {
					// Snap move to nearby objects
					parent.getSnapModel().setEnabled(true);
					if (deltaX < 0 && r.width + deltaX < 1) {
					} else {
						deltaX = _scaleSnapX(deltaX);
					}
					if (deltaY > 0 && r.height <= 1) {
					} else {
						deltaY = _translateSnapY(deltaY);
					}
				}
				break;

			case MiddleLeft:
				anchor.x = r.x + r.width;
				// The side handles set anchor y to 0; deltaY is forced to 0 just below.
				anchor.y = 0;
				deltaY = 0;
				if (StateManager.getBoolean(PropertyID.SNAP_TOGGLED) && parent.getSnapModel() != null) {
					// Snap move to nearby objects
					parent.getSnapModel().setEnabled(true);
					if (deltaX > 0 && r.width <= 1) {
					} else {
						deltaX = _translateSnapX(deltaX);
					}
				}
				break;

			case MiddleRight:
				anchor.x = r.x;
				anchor.y = 0;
				deltaY = 0;
				if (StateManager.getBoolean(PropertyID.SNAP_TOGGLED) && parent.getSnapModel() != null) {
					// Snap move to nearby objects
					parent.getSnapModel().setEnabled(true);
					if (deltaX < 0 && r.width + deltaX < 1) {
					} else {
						deltaX = _scaleSnapX(deltaX);
					}
				}
				break;

			case BottomLeft:
				anchor.x = r.x + r.width;
				anchor.y = r.y;
				if (StateManager.getBoolean(PropertyID.SNAP_TOGGLED) && parent.getSnapModel() != null) {
					// Snap move to nearby objects
					parent.getSnapModel().setEnabled(true);
					if (deltaX > 0 && r.width <= 1) {
					} else {
						deltaX = _translateSnapX(deltaX);
					}
					if (deltaY < 0 && r.height + deltaY < 1) {
					} else {
						deltaY = _scaleSnapY(deltaY);
					}
				}
				break;

			case BottomMiddle:
				anchor.x = r.x + r.width / 2;
				anchor.y = r.y;
				deltaX = 0;
				if (StateManager.getBoolean(PropertyID.SNAP_TOGGLED) && parent.getSnapModel() != null) {
					// Snap move to nearby objects
					parent.getSnapModel().setEnabled(true);
					if (deltaY < 0 && r.height + deltaY < 1) {
					} else {
						deltaY = _scaleSnapY(deltaY);
					}
				}
				break;

			case BottomRight:
				anchor.x = r.x;
				anchor.y = r.y;
				if (StateManager.getBoolean(PropertyID.SNAP_TOGGLED) && parent.getSnapModel() != null) {
					// Snap move to nearby objects
					parent.getSnapModel().setEnabled(true);
					if (deltaX < 0 && r.width <= 1) {
					} else {
						deltaX = _scaleSnapX(deltaX);
					}
					if (deltaY < 0 && r.height + deltaY < 1) {
					} else {
						deltaY = _scaleSnapY(deltaY);
					}
				}
				break;
			}
			Screen scr = (Screen)getParent();
			for (Widget obj : topMostObjects) {
				// The anchor is in this component's coordinates, so it is converted to screen
				// coordinates before each widget scales around it.
				obj.scale(scr.toScreenCoords(anchor), _dragMan, deltaX, deltaY);
			}
			_rebuild();
		}
	}
	
	/**
	 * Snaps the moving left edge. It adds the delta to the start x and asks the snap model for
	 * that coordinate. If the snap moves it, the delta is returned from the start x to the snapped
	 * value; otherwise the input comes back unchanged.
	 */
	private int _translateSnapX(int x) {
		Screen parent = (Screen)getParent();
		int trnsfmPos = x + _transformDragStartLocation.x;
		int snapX = parent.getSnapModel().snapX(trnsfmPos);
		return (snapX - trnsfmPos != 0) ? snapX - _transformDragStartLocation.x : x;
	}
	
	private int _translateSnapY(int y) {
		Screen parent = (Screen)getParent();
		int trnsfmPos = y + _transformDragStartLocation.y;
		int snapY = parent.getSnapModel().snapY(trnsfmPos);
		return (snapY - trnsfmPos != 0) ? snapY - _transformDragStartLocation.y : y;
	}

	/**
	 * Snaps the moving right edge at start x + start width + delta. Example: start x=100,
	 * width=50, x=8 gives 158. A snap to 160 returns 160-150=10. No snap returns 8.
	 */
	private int _scaleSnapX(int x) {
		Screen parent = (Screen)getParent();
		int scalePt =  _transformDragStartLocation.x + _transformDragStartSize.width + x;
		int snappedX = parent.getSnapModel().snapX(scalePt);
		return (snappedX - scalePt != 0) ? snappedX - (_transformDragStartLocation.x + _transformDragStartSize.width) : x;
	}
	
	/**
	 * Vertical counterpart of _scaleSnapX, snapping the bottom edge against the start y plus
	 * height.
	 */
	private int _scaleSnapY(int y) {
		Screen parent = (Screen)getParent();
		int scalePt =  _transformDragStartLocation.y + _transformDragStartSize.height + y;
		int snappedY = parent.getSnapModel().snapY(scalePt);
		return (snappedY - scalePt != 0) ? snappedY - (_transformDragStartLocation.y + _transformDragStartSize.height) : y;
	}
	
	/**
	 * Returns the current rectangle of the bounding box
	 * 
	 * @return Rectangular region of the current bounding box dimensions
	 */
	public Rectangle getRectangle() {
		// Built from _p1 and _p2. It has zero size at the origin until the first _rebuild.
		Rectangle r = new Rectangle();
		r.x = _p1.x;
		r.y = _p1.y;
		r.width = _p2.x - _p1.x;
		r.height = _p2.y - _p1.y;
		return r;
	}

	/**
	 * Recomputes the box, the handle positions and handle visibility, then repaints. Every move,
	 * resize and Control press calls it.
	 */
	private void _rebuild() {
		// If we're not part of the UI yet, then just ignore redraw calls
		Component p = getParent();
		if (p == null) {
			return;
		}
		
		if (topMostObjects.size() > 1) {
			_showManipulators = false;
		} else {
			_showManipulators = true;
		}

		Screen scr = (Screen)p;

		// Get bounding box from designer objects
		List<Widget> objects = new ArrayList<>();
		objects.addAll(_objects);
		// The bounds come from the full _objects list, not the trimmed top-most list.
		Rectangle r = Utils.getObjectListBoundingBox((List) objects);
		r.setLocation(scr.toComponentCoords(r.getLocation()));

		_p1.x = r.x;
		_p1.y = r.y;

		_p2.x = r.x + r.width;
		_p2.y = r.y + r.height;

		// Handles sit on a box grown by _margin on every side, and each point is the top-left of a
		// 6x6 oval. Example: bounds (20,30) 40x10 give p1 (20,30), p2 (60,40), loc (14,24) and
		// size 52x22. TopLeft is then (13,23), TopMiddle x=14+26-3=37, TopRight x=14+52-6=60,
		// MiddleLeft y=24+11-3=32, and BottomRight (60,40).
		int diameter = _manRadius * 2;
		Point loc = new Point(_p1);
		loc.x = loc.x - (_margin);
		loc.y = loc.y - (_margin);

		_size = new Dimension(_p2.x - _p1.x + _margin * 2, _p2.y - _p1.y + _margin * 2);

		_manPoints[Designer.RectanglePoint.TopLeft.ordinal()].x = loc.x - 1;
		_manPoints[Designer.RectanglePoint.TopLeft.ordinal()].y = loc.y - 1;

		_manPoints[Designer.RectanglePoint.TopMiddle.ordinal()].x = loc.x + _size.width / 2 - _manRadius;
		_manPoints[Designer.RectanglePoint.TopMiddle.ordinal()].y = loc.y - 1;

		_manPoints[Designer.RectanglePoint.TopRight.ordinal()].x = loc.x + _size.width - diameter;
		_manPoints[Designer.RectanglePoint.TopRight.ordinal()].y = loc.y - 1;

		_manPoints[Designer.RectanglePoint.MiddleLeft.ordinal()].x = loc.x - 1;
		_manPoints[Designer.RectanglePoint.MiddleLeft.ordinal()].y = loc.y + _size.height / 2 - _manRadius;

		_manPoints[Designer.RectanglePoint.MiddleRight.ordinal()].x = loc.x + _size.width
		- diameter;
		_manPoints[Designer.RectanglePoint.MiddleRight.ordinal()].y = loc.y + _size.height / 2
				- _manRadius;

		_manPoints[Designer.RectanglePoint.BottomLeft.ordinal()].x = loc.x - 1;
		_manPoints[Designer.RectanglePoint.BottomLeft.ordinal()].y = loc.y + _size.height
				- diameter;

		_manPoints[Designer.RectanglePoint.BottomMiddle.ordinal()].x = loc.x + _size.width / 2
				- _manRadius;
		_manPoints[Designer.RectanglePoint.BottomMiddle.ordinal()].y = loc.y + _size.height
				- diameter;

		_manPoints[Designer.RectanglePoint.BottomRight.ordinal()].x = loc.x + _size.width
		- diameter;
		_manPoints[Designer.RectanglePoint.BottomRight.ordinal()].y = loc.y + _size.height
		- diameter;

		repaint();
	}

	/**
	 * Returns the ordinal of the first handle whose centre (point plus radius) is less than 3
	 * pixels away, using a truncated Euclidean distance, or -1 when there is none. Example: handle
	 * (13,23) has centre (16,26). Point (18,27) gives sqrt(4+1)=2, which is a hit.
	 */
	private int _getManipulator(Point pt) {
		int dt;

		for (int i = 0; i < Designer.RectanglePoint.values().length; i++) {
			// Find distance of this showManipulators point from input point
			int d1 = _manPoints[i].x + _manRadius - pt.x;
			d1 *= d1;
			int d2 = _manPoints[i].y + _manRadius - pt.y;
			d2 *= d2;

			dt = (int) Math.sqrt(d1 + d2);

			if (dt < _manRadius) {
				return i;
			}
		}

		return -1;
	}

	private boolean _rectangleContainsPoint(Point pt) {
		// Width and height are reduced by one, and Rectangle.contains excludes its far edges.
		// Example: p1 (10,10) and p2 (50,30) accept x 10..48 and y 10..28.
		Rectangle rect = new  Rectangle(_p1.x, _p1.y, _p2.x - _p1.x - 1, _p2.y - _p1.y - 1);
		return rect.contains(pt);
	}

	private void _updateCursor() {
		try {
			// Converts the global pointer position into this component's coordinates. Any
			// exception, such as getLocationOnScreen failing when the component is not showing,
			// leaves the cursor unchanged.
			Point pt = MouseInfo.getPointerInfo().getLocation();
			Point loc = getLocationOnScreen();
			pt.x -= loc.x;
			pt.y -= loc.y;
			_updateCursor(pt);
		} catch (Exception ex) {
		}
	}

	private void _updateCursor(Point pt) {
		int man = _getManipulator(pt);
		// Resize cursors are offered only when handles are visible. Otherwise a point inside the
		// box gets the move cursor.
		if (_showManipulators && man >= 0) {
			setCursor(_cursors[man]);
		} else if (_rectangleContainsPoint(pt)) {
			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		} else {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	private void _startTransform(Point pt) {
		// getLocation returns a copy, so later _rebuild calls do not shift the recorded start.
		_transformDragStartLocation = _p1.getLocation();
		_transformDragStartSize = getRectangle().getSize();
		for (Widget obj : topMostObjects) {
			obj.startTransform();
		}
		if(StateManager.getBoolean(PropertyID.SNAP_TOGGLED)) {
			Screen parent = (Screen) getParent();
			// The snap model is built around the first top-most widget only, and only when
			// snapping is switched on.
			parent.createSnapModel(topMostObjects.get(0));
		}
		
		// The result is kept so _endTransform unlocks only when this call reported a lock.
		_historyLocked = HistoryManager.lock();
	}

	private void _endTransform() {
		if (_historyLocked == true) {
			HistoryManager.unlock();
		}
		
		for (Widget obj : topMostObjects) {
			obj.acceptTransform();
		}
		Screen parent = (Screen) getParent();
		// Called even when snapping was off at the start of the drag.
		parent.clearSnapModel();
	}

	private void recalculateDragHighlight(Point cursorPt, boolean shiftDown) {
		Screen parent = (Screen)getParent();
		// Uses the same pick rules as the Shift reparent in mouseReleased, so the highlight
		// previews the drop target. The shown branch does not repaint by itself; in mouseDragged
		// the following _rebuild repaints. With no pick, the old highlightRect is kept but not
		// drawn.
		if (parent != null && shiftDown && cursorPt != null) {
			List<Widget> ignoreList = new ArrayList<>();
			ignoreList.addAll(topMostObjects);
			ignoreList.addAll(parent.getLayerList());
			Widget pick = parent.pick(cursorPt, ignoreList);
			if (pick != null) {
				highlightRect = pick.getBoundingBox(false);
				Point pt = highlightRect.getLocation();
				pt = parent.toComponentCoords(pt);
				highlightRect.x = pt.x;
				highlightRect.y = pt.y;
			}
			drawHighlightRect = (pick != null);
			
		} else {
			drawHighlightRect = false;
			repaint();
		}
		
	}
	
	private void drawBox(Graphics2D g) {
		// The dashed box traces the widget bounds exactly. The margin applies only to the handles.
		Utils.drawDashedBox(g, _p1.x, _p1.y, _p2.x - _p1.x, _p2.y - _p1.y);
	}

	private void drawSubBoxes(Graphics2D g) {
	}

	private void drawManipulators(Graphics2D g) {
		int diameter = _manRadius * 2;

		// Each handle is filled white first, then outlined in black so the outline stays on top.
		g.setStroke(new BasicStroke());

		g.setColor(Color.WHITE);
		for (int i = 0; i < Designer.RectanglePoint.values().length; i++) {
			g.fillOval(_manPoints[i].x, _manPoints[i].y, diameter, diameter);
		}
		g.setColor(Color.BLACK);
		for (int i = 0; i < Designer.RectanglePoint.values().length; i++) {
			g.drawOval(_manPoints[i].x, _manPoints[i].y, diameter, diameter);
		}
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		Graphics2D g2 = (Graphics2D) g;
		drawBox(g2);
		// Handles are hidden while Control is held.
		if (_showManipulators && !_ctrlDown) {
			drawManipulators(g2);
		}
		if (_objects.size() > 1) {
			drawSubBoxes(g2);
		}
		// The highlight is painted last as 30%-opaque yellow over the box and handles.
		if(drawHighlightRect) {
			g2.setColor(Color.YELLOW);
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
			g2.fillRect(highlightRect.x, highlightRect.y, highlightRect.width, highlightRect.height);
		}
	}

	@Override
	public void updateTransformer() {
		Component p = getParent();
		// Does nothing until the overlay has a parent. Once attached, it rebuilds, refreshes the
		// cursor and shows itself.
		if (p != null) {
			_rebuild();
			_updateCursor();
			setVisible(true);
		}
	}

}
