/*
 * Provides a transparent Swing overlay for one or more RectObjects: it draws a dashed box around
 * them and, when there is a single object, eight round resize handles, and it turns arrow keys and
 * mouse drags into moves and resizes. _rebuild recomputes the box corners _p1/_p2 from the
 * objects' bounding box in this component's coordinates and places the handles; key handlers,
 * drags and updateTransformer all call it. A left press on a handle or inside the box calls
 * _startTransform, which records the starting box, starts each object's transform, builds a snap
 * model if snapping is on and locks history. Drags then apply deltas measured from the press
 * point, and release calls _endTransform, which unlocks history, accepts each object's transform
 * and clears the snap model.
 */
package com.microchip.mhgc.transform;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.Designer.RectanglePoint;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.manager.DesignerManager;
import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.object.RectObject;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.snap.SnapModel;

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

public class RectObjectTransformer extends ObjectTransformer<RectObject> {

	/**
	 * What the current left press grabbed; with None, mouseDragged does nothing and mouseReleased
	 * ends no transform.
	 */
	private enum DragType {
		None,
		Box,
		Manipulator
	};
	
	/**
	 * Arrow keys move the objects 10 pixels per press, or 1 pixel when Ctrl is held.
	 */
	private final int arrowTranslation = 10;
	private final int ctrlArrowTranslation = 1;
	/**
	 * Top-left and bottom-right corners of the bounding box in this component's coordinates,
	 * rewritten by every _rebuild.
	 */
	private Point _p1;
	private Point _p2;
	/**
	 * Bounding box grown by _margin on every side; the handles are laid out on the edges of this
	 * larger box.
	 */
	private Dimension _size;
	private int _dashLength = 1;
	private int _margin = 6;
	private int _pad = 2;
	/**
	 * The handles are drawn 6 pixels across, and a press counts as a hit when it is closer than
	 * this radius to a handle's centre.
	 */
	private int _manRadius = 3;
	private DragType _dragType;
	private Designer.RectanglePoint _dragMan;
	/**
	 * Box location and size captured at the press; the snap helpers turn drag deltas into absolute
	 * positions relative to these.
	 */
	private Point _transformDragStartLocation;
	private Dimension _transformDragStartSize;
	/**
	 * Upper-left corner of each handle's bounding square, indexed by RectanglePoint ordinal so it
	 * lines up with _cursors.
	 */
	private Point[] _manPoints;
	private Cursor[] _cursors;
	private boolean _showManipulators;
	/**
	 * While Ctrl is held, paintComponent hides the handles.
	 */
	private boolean _ctrlDown;
	/**
	 * True only if HistoryManager.lock() returned true in _startTransform, so _endTransform
	 * unlocks only a lock taken here.
	 */
	private boolean _historyLocked;
	
	public RectObjectTransformer(List<RectObject> objects) {
		super(objects);

		setOpaque(false);
		_dragType = DragType.None;
		_p1 = new Point();
		_p2 = new Point();
		_size = new Dimension(1, 1);
		_manPoints = new Point[RectanglePoint.values().length];
		for (int i = 0; i < RectanglePoint.values().length; ++i) {
			_manPoints[i] = new Point();
		}
		_cursors = new Cursor[RectanglePoint.values().length];
		_cursors[RectanglePoint.TopLeft.ordinal()] = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
		_cursors[RectanglePoint.TopMiddle.ordinal()] = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
		_cursors[RectanglePoint.TopRight.ordinal()] = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
		_cursors[RectanglePoint.MiddleLeft.ordinal()] = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
		_cursors[RectanglePoint.MiddleRight.ordinal()] = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		_cursors[RectanglePoint.BottomLeft.ordinal()] = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
		_cursors[RectanglePoint.BottomMiddle.ordinal()] = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
		_cursors[RectanglePoint.BottomRight.ordinal()] = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);

		_historyLocked = false;
	}

	@Override
	public void shown() {
		_updateCursor();
	}

	@Override
	public void keyPressed(KeyEvent e) {
		
		int amount = arrowTranslation;
		
		if (e.isControlDown()) {
			amount = ctrlArrowTranslation;
		}
		
		// Pressing Ctrl alone triggers a rebuild and repaint, which hides the handles.
		if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
			_ctrlDown = true;
			_rebuild();
		}
		
		if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
			// The arrow keys are handled only here: the objects move by amount, the box is
			// rebuilt, and the event is consumed.
			for (BaseObject obj : _objects) {
				obj.translate(amount, 0, true);
			}
			_rebuild();
			e.consume();
		} else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			for (BaseObject obj : _objects) {
				obj.translate(-amount, 0, true);
			}
			_rebuild();
			e.consume();
		} else if (e.getKeyCode() == KeyEvent.VK_UP) {
			for (BaseObject obj : _objects) {
				obj.translate(0, -amount, true);
			}
			_rebuild();
			e.consume();
		} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			for (BaseObject obj : _objects) {
				obj.translate(0, amount, true);
			}
			_rebuild();
			e.consume();
		}
		
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
			_ctrlDown = false;
			_rebuild();
		}
	}
	
	@Override
	public void mousePressed(MouseEvent evt) {
		if (evt.getButton() == MouseEvent.BUTTON1) {
			//Determine if a manipulator or the box was hit
			int man = _getManipulator(evt.getPoint());
			if (man >= 0) {
				_dragType = DragType.Manipulator;
				_dragMan = RectanglePoint.values()[man];
				_startTransform(evt.getPoint());
				evt.consume();
			} else if (_rectangleContainsPoint(evt.getPoint())) {
				_dragType = DragType.Box;
				_startTransform(evt.getPoint());
				evt.consume();
			} else {
				_dragType = DragType.None;
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent evt) {
		// Only a press that grabbed a handle or the box started a transform, so only such a
		// release ends one.
		if (_dragType != DragType.None) {
			_endTransform();
			evt.consume();
		}
		_dragType = DragType.None;
	}

	@Override
	public void mouseMoved(MouseEvent evt) {
		_updateCursor(evt.getPoint());
	}

	@Override
	public void mouseDragged(MouseEvent evt) {


		if (_dragType == DragType.None) {
			return;
		}
		evt.consume();
		Screen parent = ((Screen) getParent());
		Point curr = evt.getPoint();
		// The deltas are the total offset from the press point, not the change since the last drag
		// event.
		int deltaX = curr.x - getMouseStartPointRelative().x;
		int deltaY = curr.y - getMouseStartPointRelative().y;

		if (_dragType == DragType.Box) {
			// Box snapping: the candidate top-left is the start location plus the delta. If the
			// snap model moves it on an axis, that delta is replaced so the top-left lands on the
			// snapped value. For example, start x 100 plus delta 7 gives 107; if that snaps to
			// 110, deltaX becomes 10.
			if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled() && parent.getSnapModel() != null) {
				parent.getSnapModel().setEnabled(true);
				int trnsfmPosX = deltaX + _transformDragStartLocation.x;
				int trnsfmPosY = deltaY + _transformDragStartLocation.y;
				SnapModel.Result result = parent.getSnapModel().snapRect(new Point(trnsfmPosX, trnsfmPosY), getRectangle().getSize());

				if ((result.point.x - trnsfmPosX) != 0) {
					deltaX = result.point.x - _transformDragStartLocation.x;
				}
				if ((result.point.y - trnsfmPosY) != 0) {
					deltaY = result.point.y - _transformDragStartLocation.y;
				}
			}
                        
			for (RectObject obj : _objects) {
				obj.translate(deltaX, deltaY, false);
			}
                        
			_rebuild();
		} else if (_showManipulators && _dragType == DragType.Manipulator) {
                        
			// The anchor is the corner or edge opposite the dragged handle. For the middle handles
			// the unused axis is zeroed in the delta and anchored at half the width or at 0.
			Rectangle r = getRectangle();
			Point anchor = new Point();
                        
			switch (_dragMan) {
				case TopLeft:
					anchor.x = r.x + r.width;
					anchor.y = r.y + r.height;
					if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled() && parent.getSnapModel() != null) {
						parent.getSnapModel().setEnabled(true);
						// Handles on the top or left edge move the box origin, so they use the
						// translate helpers; handles on the right or bottom edge move the far
						// edge, so they use the scale helpers.
						if (deltaX <= 0 || deltaX < r.width) {
							deltaX = _translateSnapX(deltaX);
						}
						if (deltaY <= 0 || deltaY < r.height) {
							deltaY = _translateSnapY(deltaY);
						}
					}
					break;
				case TopMiddle:
					anchor.x = r.x + r.width / 2;
					anchor.y = r.y + r.height;
					deltaX = 0;
					if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled() && parent.getSnapModel() != null) {
						parent.getSnapModel().setEnabled(true);
						if (deltaY <= 0 || deltaY < r.height) {
							deltaY = _translateSnapY(deltaY);
						}
					}
					break;
				case TopRight:
					anchor.x = r.x;
					anchor.y = r.y + r.height;
					if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled() && parent.getSnapModel() != null) {
						parent.getSnapModel().setEnabled(true);
						if (deltaX >= 0 || r.width + deltaX >= 1) {
							deltaX = _scaleSnapX(deltaX);
						}
						if (deltaY <= 0 || r.height > 1) {
							deltaY = _translateSnapY(deltaY);
						}
					}
					break;
				case MiddleLeft:
					anchor.x = r.x + r.width;
					anchor.y = 0;
					deltaY = 0;
					if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled() && parent.getSnapModel() != null) {
						parent.getSnapModel().setEnabled(true);
						if (deltaX <= 0 || r.width > 1) {
							deltaX = _translateSnapX(deltaX);
						}
					}
					break;
				case MiddleRight:
					anchor.x = r.x;
					anchor.y = 0;
					deltaY = 0;
					if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled() && parent.getSnapModel() != null) {
						parent.getSnapModel().setEnabled(true);
						if (deltaX >= 0 || r.width + deltaX >= 1) {
							deltaX = _scaleSnapX(deltaX);
						}
					}
					break;
				case BottomLeft:
					anchor.x = r.x + r.width;
					anchor.y = r.y;
					if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled() && parent.getSnapModel() != null) {
						parent.getSnapModel().setEnabled(true);
						if (deltaX <= 0 || r.width > 1) {
							deltaX = _translateSnapX(deltaX);
						}
						if (deltaY >= 0 || r.height + deltaY >= 1) {
							deltaY = _scaleSnapY(deltaY);
						}
					}
					break;
				case BottomMiddle:
					anchor.x = r.x + r.width / 2;
					anchor.y = r.y;
					deltaX = 0;
					if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled() && parent.getSnapModel() != null) {
						parent.getSnapModel().setEnabled(true);
						if (deltaY >= 0 || r.height + deltaY >= 1) {
							deltaY = _scaleSnapY(deltaY);
						}
					}
					break;
				case BottomRight:
					anchor.x = r.x;
					anchor.y = r.y;
					if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled() && parent.getSnapModel() != null) {
						parent.getSnapModel().setEnabled(true);
						if (deltaX >= 0 || r.width > 1) {
							deltaX = _scaleSnapX(deltaX);
						}
						if (deltaY >= 0 || r.height + deltaY >= 1) {
							deltaY = _scaleSnapY(deltaY);
						}
					}
					break;
			}

			// The anchor is computed in component coordinates and converted to screen coordinates
			// before each object scales about it.
			Screen scr = (Screen) getParent();
			for (RectObject obj : _objects) {
                                obj.scale(scr.toScreenCoords(anchor), _dragMan, deltaX, deltaY);
			}
			_rebuild();
		}

	}

	//Pass in a X delta based on 0 is the start point, translate to snapping engine which translates based on absolute screen coordinates
	private int _translateSnapX(int x) {
		Screen parent = ((Screen) getParent());
		// Example: start x 100 and x = -7 give 93; if the snap model returns 90, the result is
		// -10, and if it returns 93, x comes back unchanged.
		int trnsfmPos = x + _transformDragStartLocation.x;
		int snapX = parent.getSnapModel().snapX(trnsfmPos);
		if ((snapX - trnsfmPos) != 0) {
			return snapX - _transformDragStartLocation.x;
		}
		return x;
	}

	//Pass in a Y delta based on 0 is the start point, translate to snapping engine which translates based on absolute screen coordinates
	private int _translateSnapY(int y) {
		Screen parent = ((Screen) getParent());
		int trnsfmPos = y + _transformDragStartLocation.y;
		int snapY = parent.getSnapModel().snapY(trnsfmPos);
		if ((snapY - trnsfmPos) != 0) {
			return snapY - _transformDragStartLocation.y;
		}
		return y;
	}

	//Pass in a X delta based on 0 is the start point, translate to snapping engine which translates based on absolute screen coordinates
	private int _scaleSnapX(int x) {
		Screen parent = ((Screen) getParent());
		// The far edge is the start location plus the start width. Example: x 100, width 50 and a
		// delta of 8 give 158; if that snaps to 160, the result is 10.
		int scalePt = _transformDragStartLocation.x + _transformDragStartSize.width + x;
		int snappedX = parent.getSnapModel().snapX(scalePt);
		if ((snappedX - scalePt) != 0) {
			return snappedX - (_transformDragStartLocation.x + _transformDragStartSize.width);
		}
		return x;
	}

	//Pass in a Y delta based on 0 is the start point, translate to snapping engine which translates based on absolute screen coordinates
	private int _scaleSnapY(int y) {
		Screen parent = ((Screen) getParent());
		// The same as _scaleSnapX, applied to the bottom edge and start height.
		int scalePt = _transformDragStartLocation.y + _transformDragStartSize.height + y;
		int snappedY = parent.getSnapModel().snapY(scalePt);
		if ((snappedY - scalePt) != 0) {
			return snappedY - (_transformDragStartLocation.y + _transformDragStartSize.height);
		}
		return y;
	}

	public Rectangle getRectangle() {
		// Builds a new Rectangle from the two corners on each call, so callers may change it
		// freely.
		Rectangle r = new Rectangle();
		r.x = _p1.x;
		r.y = _p1.y;
		r.width = _p2.x - _p1.x;
		r.height = _p2.y - _p1.y;
		return r;
	}

	private void _rebuild() {
		Component p = getParent();
		// Without a parent there are no coordinates to convert to, so nothing is rebuilt and the
		// old box is kept.
		if (p == null) {
			return;
		}


		// Handles are offered only when exactly one object, or none, is selected.
		if (_objects.size() > 1) {
			_showManipulators = false;
		} else {
			_showManipulators = true;
		}

		Screen scr = (Screen) p;
                List<BaseObject> objects = new ArrayList<>();
                objects.addAll(_objects); 
		Rectangle r = Utils.getObjectListBoundingBox(objects);		
		// The bounding box is found in screen coordinates and only its location is converted; the
		// width and height are used unchanged.
		r.setLocation(scr.toComponentCoords(r.getLocation()));

		_p1.x = r.x;
		_p1.y = r.y;
		_p2.x = r.x + r.width;
		_p2.y = r.y + r.height;

		//Build manipulator rectangles
		int diameter = _manRadius * 2;
		Point loc = new Point(_p1);
		loc.x -= _margin;
		loc.y -= _margin;
		// Example: a 40x20 box at (10,10) with margin 6 gives loc (4,4) and size 52x32. The
		// TopRight handle is then at x 4+52-6 = 50, y 3, and MiddleLeft is at y 4+16-3 = 17.
		_size = new Dimension(((_p2.x - _p1.x) + (_margin * 2)), ((_p2.y - _p1.y) + (_margin * 2)));

		// The -1 pushes the left and top handles one pixel further out than the right and bottom
		// ones, which sit one diameter inside the far edges.
		_manPoints[RectanglePoint.TopLeft.ordinal()].x = (loc.x - 1);
		_manPoints[RectanglePoint.TopLeft.ordinal()].y = (loc.y - 1);
		_manPoints[RectanglePoint.TopMiddle.ordinal()].x = (loc.x + (_size.width / 2) - _manRadius);
		_manPoints[RectanglePoint.TopMiddle.ordinal()].y = (loc.y - 1);
		_manPoints[RectanglePoint.TopRight.ordinal()].x = (loc.x + _size.width - diameter);
		_manPoints[RectanglePoint.TopRight.ordinal()].y = (loc.y - 1);

		_manPoints[RectanglePoint.MiddleLeft.ordinal()].x = (loc.x - 1);
		_manPoints[RectanglePoint.MiddleLeft.ordinal()].y = (loc.y + (_size.height / 2) - _manRadius);
		_manPoints[RectanglePoint.MiddleRight.ordinal()].x = (loc.x + _size.width - diameter);
		_manPoints[RectanglePoint.MiddleRight.ordinal()].y = (loc.y + (_size.height / 2) - _manRadius);

		_manPoints[RectanglePoint.BottomLeft.ordinal()].x = (loc.x - 1);
		_manPoints[RectanglePoint.BottomLeft.ordinal()].y = (loc.y + _size.height - diameter);
		_manPoints[RectanglePoint.BottomMiddle.ordinal()].x = (loc.x + (_size.width / 2) - _manRadius);
		_manPoints[RectanglePoint.BottomMiddle.ordinal()].y = (loc.y + _size.height - diameter);
		_manPoints[RectanglePoint.BottomRight.ordinal()].x = ((loc.x + _size.width - diameter));
		_manPoints[RectanglePoint.BottomRight.ordinal()].y = (loc.y + _size.height - diameter);

		repaint();
	}

	private int _getManipulator(Point pt) {
		for (int i = 0; i < RectanglePoint.values().length; ++i) {
			int d1 = _manPoints[i].x + _manRadius - pt.x;
			d1 *= d1;
			int d2 = _manPoints[i].y + _manRadius - pt.y;
			d2 *= d2;
			// The distance is truncated to an int before the strict comparison. A squared distance
			// of 8 gives 2 and is a hit; 15 gives 3 and is not. The first matching ordinal wins,
			// and -1 means no handle was hit.
			int dt = (int) Math.sqrt(d1 + d2);
			if (dt < _manRadius) {
				return i;
			}
		}

		return -1;
	}

	private boolean _rectangleContainsPoint(Point pt) {
                /*
                 * Determines if the mouse is inside the bounding rectangle of the objects
                 */
		Rectangle rect = new Rectangle(_p1.x, _p1.y, (_p2.x - _p1.x - 1), (_p2.y - _p1.y - 1));
		return rect.contains(pt);
	}

	private void _updateCursor() {
		// getLocationOnScreen throws when the component is not showing. Any exception leaves the
		// current cursor in place.
		try {
			Point pt = MouseInfo.getPointerInfo().getLocation();

			Point loc = getLocationOnScreen();
			pt.x -= loc.x;
			pt.y -= loc.y;

			_updateCursor(pt);
		} catch (Exception ex) {
			// Ignore error
		}
	}

	private void _updateCursor(Point pt) {

		int man = _getManipulator(pt);
		// Handle cursors are used only when handles are shown; otherwise any point inside the box
		// gets the move cursor.
		if (_showManipulators && man >= 0) {
			setCursor(_cursors[man]);
		} else if (_rectangleContainsPoint(pt)) {
			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		} else {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	private void _startTransform(Point pt) {
		// getLocation returns a copy, so later rebuilds that change _p1 do not move the recorded
		// start.
		_transformDragStartLocation = _p1.getLocation();	
		_transformDragStartSize = getRectangle().getSize();
		
		for (RectObject obj : _objects) {
			obj.startTransform();
		}
		// The snap model is built from the objects being moved; mouseDragged still checks that it
		// exists before snapping.
		if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled()) {

			Screen parent = ((Screen) getParent());
                        List<BaseObject> objects = new ArrayList<>();
                        objects.addAll(_objects);
			parent.createSnapModel(objects);
		}
		_historyLocked = HistoryManager.lock();
	}

	private void _endTransform() {
		// Unlocks only when this transformer took the lock, before each object accepts its
		// transform.
		if (_historyLocked) {
			HistoryManager.unlock();
		}

		for (BaseObject obj : _objects) {
			obj.acceptTransform();
		}

		Screen parent = ((Screen) getParent());
		// The snap model is cleared even when snapping was off during the press.
		parent.clearSnapModel();
	}

	private void drawBox(Graphics2D g) {
		Utils.drawDashedBox(g, _p1.x, _p1.y, _p2.x - _p1.x, _p2.y - _p1.y);
	}

	private void drawSubBoxes(Graphics2D g) {
		
	}

	private void drawManipulators(Graphics2D g) {
		int diameter = _manRadius * 2;

		// Resets the stroke to a default BasicStroke, which is solid and 1 pixel wide, before
		// drawing the handles.
		g.setStroke(new BasicStroke());

		// Every handle is filled white first and then outlined in black, so the outlines sit on
		// top of the fills.
		g.setColor(Color.WHITE);
		for (int i = 0; i < RectanglePoint.values().length; ++i) {
			g.fillOval(_manPoints[i].x, _manPoints[i].y, diameter, diameter);
		}
		g.setColor(Color.BLACK);
		for (int i = 0; i < RectanglePoint.values().length; ++i) {
			g.drawOval(_manPoints[i].x, _manPoints[i].y, diameter, diameter);
		}
	}

	@Override
	public void paintComponent(Graphics g) {
                /*
                 * Draws the dashed rectangle around the objects.
                 */
		super.paintComponent(g);

		Graphics2D g2 = (Graphics2D) g;

		drawBox(g2);
		// Handles are painted only for a single object and only while Ctrl is not held.
		if (_showManipulators && !_ctrlDown) {
			drawManipulators(g2);
		}
		if (_objects.size() > 1) {
			drawSubBoxes(g2);
		}
	}

	@Override
	public void updateTransformer() {
		Component p = getParent();
		// Without a parent the transformer is neither rebuilt nor made visible.
		if (p != null) {
			_rebuild();
			_updateCursor();
			setVisible(true);
		}
	}
}
