/*
 * Draws a dashed selection box with eight round resize handles around the selected widgets, and
 * moves or resizes them from arrow keys and left-button mouse drags. A press on a handle or inside
 * the box starts a drag: _startTransform records the box's start location and size, calls
 * startTransform on each widget, builds a snap model when snapping is on, and locks the history.
 * Each drag event then translates or scales the top-most widgets by an offset that may be snapped
 * and is divided by the zoom level. The release calls _endTransform, and with Shift held it
 * reparents the widgets to the widget under the cursor or to the active layer. _rebuild recomputes
 * the box and handle positions from the widgets and must run after any change before hit tests or
 * painting are valid.
 */
package com.microchip.mhgc.widget;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.log.Log;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenUtils;
import com.microchip.mhgc.snap.SnapModel;
import com.microchip.mhgc.state.StateManager;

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

/**
 * DefaultWidgetTransformer is a Transformer implementation that transforms widgets through translation and scaling
 *
 */
public class DefaultWidgetTransformer extends BaseTransformer 
{
	
	/**
	 * Arrow keys move widgets by this many units, or by ctrlArrowTranslation while Control is
	 * held.
	 */
	private final int arrowTranslation     = 10;
	private final int ctrlArrowTranslation = 1;
	/**
	 * Top-left and bottom-right corners of the selection box in this component's coordinates, set
	 * by _rebuild.
	 */
	private Point _p1;
	private Point _p2;
	/**
	 * Box size grown by _margin on every side; the handle positions are laid out within it.
	 */
	private Dimension _size;
	private int _dashLength = 1;
	/**
	 * Distance by which the handle frame sits outside the selection box.
	 */
	private int _margin = 6;
	private int _pad = 2;
	/**
	 * Handles are drawn as circles of diameter 2*_manRadius, and a press counts as a hit when it
	 * is within this radius of a handle's centre.
	 */
	private int _manRadius = 3;
	private enum DragType { None, Box, Manipulator };
	/**
	 * Chosen on mouse press and reset to None on release; mouseDragged ignores events while it is
	 * None.
	 */
	private DragType _dragType;
	/**
	 * Handle being dragged; only read when _dragType is Manipulator.
	 */
	private Designer.RectanglePoint _dragMan;
	/**
	 * Snapshot of the box taken by _startTransform; the snap helpers measure moved edges from
	 * these values, not from the live box.
	 */
	private Point _transformDragStartLocation;
	private Dimension _transformDragStartSize;
	/**
	 * Top-left corner of each handle's bounding square, indexed by RectanglePoint ordinal, as are
	 * the _cursors entries.
	 */
	private Point[] _manPoints;
	private Cursor[] _cursors;
	/**
	 * False whenever more than one top-most widget is selected, so handle dragging and handle
	 * cursors apply to single selections only.
	 */
	private boolean _showManipulators;
	/**
	 * While true, paintComponent hides the handles.
	 */
	private boolean _ctrlDown;
    /**
     * Records whether lock() succeeded, so _endTransform unlocks only a lock this transformer
     * obtained.
     */
    private boolean _historyLocked;
    
    /**
     * Widgets that moves, scales and reparenting act on; _objects still defines the bounding box.
     */
    private final List<Widget> topMostObjects;
    
    /**
     * Last known cursor position, used for the Shift highlight on key events; it stays null until
     * the mouse first moves or drags.
     */
    private Point lastMousePoint;
    
    /**
     * Zoom-scaled bounds of the widget under the cursor while Shift is held, painted as a
     * translucent yellow fill.
     */
    private Rectangle highlightRect;
    private boolean drawHighlightRect;
    
    /**
	 * Create a transformer for a list of widgets
	 * @param objects Initial list of objects to transform
	 */
	public DefaultWidgetTransformer(List<Widget> objects) 
	{
		super(objects);
		
		// Not opaque, so the screen shows through wherever the box, handles and highlight are not
		// drawn.
		setOpaque(false);
		
		_dragType = DragType.None;
		_p1 = new Point();
		_p2 = new Point();
		_size = new Dimension(1, 1);
			
		// Both arrays are sized by the RectanglePoint count and indexed by ordinal, matching the
		// loops in _getManipulator and drawManipulators.
		_manPoints = new Point[Designer.RectanglePoint.values().length];
		for (int i=0; i < Designer.RectanglePoint.values().length; i++)
			_manPoints[i] = new Point();

		_cursors = new Cursor[Designer.RectanglePoint.values().length];
		_cursors[Designer.RectanglePoint.TopLeft.ordinal()] = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
		_cursors[Designer.RectanglePoint.TopMiddle.ordinal()] = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
		_cursors[Designer.RectanglePoint.TopRight.ordinal()] = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
		_cursors[Designer.RectanglePoint.MiddleLeft.ordinal()] = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
		_cursors[Designer.RectanglePoint.MiddleRight.ordinal()] = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		_cursors[Designer.RectanglePoint.BottomLeft.ordinal()] = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
		_cursors[Designer.RectanglePoint.BottomMiddle.ordinal()] = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
		_cursors[Designer.RectanglePoint.BottomRight.ordinal()] = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);

		topMostObjects = 
				new ArrayList<Widget>(objects);
		
		// Trimming a copy leaves the caller's list, used for the bounding box, untouched.
		Widget.trimToAncestors(topMostObjects);
		drawHighlightRect = false;
		
		_historyLocked = false;
	}

/**
 *  Notifies the Transformer it has been added to the Screen
 */
@Override
public void shown() {
	// No mouse event exists here, so the cursor is derived from the global pointer position.
	_updateCursor();
}

@Override
public void keyPressed(KeyEvent e) {
	int amount = arrowTranslation;
	if (e.isControlDown()) amount = ctrlArrowTranslation;
	
	// Control hides the handles, so the box is rebuilt and repainted when it goes down.
	if (e.getKeyCode()==KeyEvent.VK_CONTROL) {
		_ctrlDown = true;
		_rebuild();
	}
	// Arrow moves go through setLocation, so each is recorded in the history.
	if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
		for (Widget obj : topMostObjects)
			obj.setLocation(new Point(obj.getLocation(false).x + amount, obj.getLocation(false).y));
		_rebuild();
		e.consume();
	}
	else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
		for (Widget obj : topMostObjects)
			obj.setLocation(new Point(obj.getLocation(false).x - amount, obj.getLocation(false).y));
		_rebuild();
		e.consume();
	}
	else if (e.getKeyCode() == KeyEvent.VK_UP) {
		for (Widget obj : topMostObjects)
			obj.setLocation(new Point(obj.getLocation(false).x, obj.getLocation(false).y - amount));
		_rebuild();
		e.consume();
	}
	else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
		for (Widget obj : topMostObjects)
			obj.setLocation(new Point(obj.getLocation(false).x, obj.getLocation(false).y + amount));
		_rebuild();
		e.consume();
	}
	else if (e.isShiftDown())
		recalculateDragHighlight(lastMousePoint, true);
}

@Override
public void keyReleased(KeyEvent e) 
{
	if (e.getKeyCode()==KeyEvent.VK_CONTROL) 
	{
		_ctrlDown = false;
		_rebuild();
	}
	else
		if ( !e.isShiftDown())
		{
			recalculateDragHighlight(lastMousePoint, false);
		}
}

@Override
public void mousePressed(MouseEvent evt) {
	// Only the left button starts a drag; other presses leave _dragType as it was.
	if (evt.getButton() != MouseEvent.BUTTON1) 
		return;
	// Handles are tested before the box, so a press on a handle that overlaps the box edge resizes
	// rather than moves.
	int man = _getManipulator(evt.getPoint());
	if (man >= 0) {
		_dragType = DragType.Manipulator;
		_dragMan = Designer.RectanglePoint.values()[man];
		_startTransform(evt.getPoint());
		evt.consume();
	}
	else if (_rectangleContainsPoint(evt.getPoint())) {
		_dragType = DragType.Box;
		_startTransform(evt.getPoint());
		DesignerManager.getMainWindow().setStatusText("Translation Mode:  To reparent selected objects hold left shift, move over desired parent, and release left mouse button.");
		evt.consume();
	}
	else
		_dragType = DragType.None;
}

@Override
public void mouseReleased(MouseEvent evt) {
	if (_dragType != DragType.None) {
		_endTransform();		
		evt.consume();
		
		// Shift at release reparents: the ignore list excludes the moved widgets and all layers,
		// so pick finds only another widget; if none is found the active layer becomes the parent,
		// and with no active layer an error is logged instead.
		Screen parent = (Screen)getParent();
		if (parent != null && evt.isShiftDown())
		{
			List<Widget> ignoreList = new ArrayList<Widget>();
			ignoreList.addAll(topMostObjects);
			ignoreList.addAll(parent.Layer().getList());
			Widget pick = ScreenUtils.pick(parent, evt.getPoint(),ignoreList);
			if (pick != null)
				pick.addChildren(topMostObjects,true);
			
			else if (parent.Layer().getActive() == null)
			{
				Log.write("MHGC", Log.Severity.Error, Log.Level.USER, "No layer is set as active.  Unable to reparent objects to layer.");
			}
			else
				parent.Layer().getActive().addChildren(topMostObjects,true);
		}
		
	}
	// Status text and drag type are reset on every release, including releases that ended no drag.
	DesignerManager.getMainWindow().setStatusText("");
	
	_dragType = DragType.None;
}

@Override
public void mouseMoved(MouseEvent evt) {
	_updateCursor(evt.getPoint());
	
	lastMousePoint = evt.getPoint();
}

@Override
public void mouseDragged(MouseEvent evt) {
	if (_dragType == DragType.None) return;
	evt.consume();
	
	Screen parent = (Screen)getParent();
	
	Point curr = evt.getPoint();
	// Snap arithmetic below adds these deltas to _transformDragStartLocation, treating them as the
	// total offset since the drag began.
	int deltaX = curr.x - getMouseStartPointRelative().x;
	int deltaY = curr.y-getMouseStartPointRelative().y;

	int zoomLevel = StateManager.getInteger(StateManager.PropertyID.ZOOM_LEVEL);
	
	if (_dragType == DragType.Box) 
	{
        if (StateManager.getBoolean(StateManager.PropertyID.SNAP_TOGGLED) && parent.getSnapModel() != null) 
        {
			parent.getSnapModel().setEnabled(true);
			int trnsfmPosX = deltaX + _transformDragStartLocation.x;
			int trnsfmPosY = deltaY + _transformDragStartLocation.y;
			// Snapping replaces a delta only when the snap moved that axis; e.g. start x 100 and
			// deltaX 13 give 113, and if snapRect returns 110 then deltaX becomes 10.
			SnapModel.Result result = parent.getSnapModel().snapRect(new Point(trnsfmPosX, trnsfmPosY), getRectangle().getSize());
			if (result.point.x - trnsfmPosX != 0)
				deltaX = (result.point.x- _transformDragStartLocation.x);
			if (result.point.y - trnsfmPosY != 0)
				deltaY = (result.point.y - _transformDragStartLocation.y);
	    }
		
		// Integer division converts screen pixels to widget units and truncates toward zero; at
		// zoom 2 a delta of 13 becomes 6.
		deltaX /= zoomLevel;
		deltaY /= zoomLevel;
		for (Widget obj : topMostObjects)
		{
			obj.translate(deltaX, deltaY, false);
		}
			
		lastMousePoint = evt.getPoint();
		recalculateDragHighlight(lastMousePoint, evt.isShiftDown());
		
		_rebuild();
	}
	else if (_showManipulators && _dragType == DragType.Manipulator) {
		Rectangle r = getRectangle();
		// Anchor is the edge or corner opposite the dragged handle, which stays fixed; e.g.
		// dragging TopLeft anchors at the box's bottom-right corner.
		Point anchor = new Point();
		// Top and left edges snap through the translate helpers, which measure from the start
		// location; right and bottom edges use the scale helpers, which add the start size.
		switch (_dragMan) {
		case TopLeft:
			anchor.x = r.x + r.width;
			anchor.y = r.y + r.height;
			if (StateManager.getBoolean(StateManager.PropertyID.SNAP_TOGGLED) && parent.getSnapModel() != null) {
				parent.getSnapModel().setEnabled(true);
				if (deltaX <= 0 || deltaX < r.width)
					deltaX = _translateSnapX(deltaX);
				if (deltaY <= 0 || deltaY < r.height)
					deltaY = _translateSnapY(deltaY);
			}
			break;
		case TopMiddle:
			anchor.x = r.x + r.width/2;
			anchor.y = r.y + r.height;
			// Middle handles move along one axis only, so the other delta is forced to zero.
			deltaX = 0;
			if (StateManager.getBoolean(StateManager.PropertyID.SNAP_TOGGLED) && parent.getSnapModel() != null) {
				parent.getSnapModel().setEnabled(true);
				if (deltaY <= 0 || deltaY < r.height)
					deltaY = _translateSnapY(deltaY);
			}
			break;
		case TopRight:
			anchor.x = r.x;
			anchor.y = r.y + r.height;
			if (StateManager.getBoolean(StateManager.PropertyID.SNAP_TOGGLED) && parent.getSnapModel() != null) {
				parent.getSnapModel().setEnabled(true);
				if (deltaX >= 0 || r.width+deltaX >= 1)
					deltaX = _scaleSnapX(deltaX);
				if (deltaY <= 0 || r.height > 1)
					deltaY = _translateSnapY(deltaY);
			}
			break;
		case MiddleLeft:
			anchor.x = r.x + r.width;
			anchor.y = 0;
			deltaY = 0;
			if (StateManager.getBoolean(StateManager.PropertyID.SNAP_TOGGLED) && parent.getSnapModel() != null) {
				parent.getSnapModel().setEnabled(true);
				if (deltaX <= 0 || r.width > 1)
					deltaX = _translateSnapX(deltaX);
			}
			break;
		case MiddleRight:
			anchor.x = r.x;
			anchor.y = 0;
			deltaY = 0;
			if (StateManager.getBoolean(StateManager.PropertyID.SNAP_TOGGLED) && parent.getSnapModel() != null) {
				parent.getSnapModel().setEnabled(true);
				if (deltaX >= 0 || r.width+deltaX >= 1)
					deltaX = _scaleSnapX(deltaX);
			}
			break;
		case BottomLeft:
			anchor.x = r.x + r.width;
			anchor.y = r.y;
			if (StateManager.getBoolean(StateManager.PropertyID.SNAP_TOGGLED) && parent.getSnapModel() != null) {
				parent.getSnapModel().setEnabled(true);
				if (deltaX <= 0 || r.width > 1)
					deltaX = _translateSnapX(deltaX);
				if (deltaY >= 0 || r.height+deltaY >= 1)
					deltaY = _scaleSnapY(deltaY);
			}
			break;
		case BottomMiddle:
			anchor.x = r.x + r.width/2;
			anchor.y = r.y;
			deltaX = 0;
			if (StateManager.getBoolean(StateManager.PropertyID.SNAP_TOGGLED) && parent.getSnapModel() != null) {
				parent.getSnapModel().setEnabled(true);
				if (deltaY >= 0 || r.height+deltaY >= 1)
					deltaY = _scaleSnapY(deltaY);
			}
			break;
		case BottomRight:
			anchor.x = r.x;
			anchor.y = r.y;
			if (StateManager.getBoolean(StateManager.PropertyID.SNAP_TOGGLED) && parent.getSnapModel() != null) {
				parent.getSnapModel().setEnabled(true);
				if (deltaX >= 0 || r.width > 1)
					deltaX = _scaleSnapX(deltaX);
				if (deltaY >= 0 || r.height+deltaY >= 1)
					deltaY = _scaleSnapY(deltaY);
			}
			break;
		}
		Screen scr = (Screen)getParent();
		
		deltaX /= zoomLevel;
		deltaY /= zoomLevel;
		
		// Anchor is converted to screen coordinates before each widget is scaled around it.
		for (Widget obj : topMostObjects)
			obj.scale(ScreenUtils.toScreenCoords(scr, anchor), _dragMan, deltaX, deltaY);

		_rebuild();
	}
}

/**
 * Snaps a moving left edge; e.g. start x 100 with x -7 gives 93, and if snapX returns 90 the
 * result is -10, otherwise x comes back unchanged.
 */
private int _translateSnapX(int x) {
	int snapX;
	Screen parent = (Screen)getParent();
	int trnsfmPos = x+_transformDragStartLocation.x;
	snapX = parent.getSnapModel().snapX(trnsfmPos);
	if (snapX-trnsfmPos != 0)
		return snapX-_transformDragStartLocation.x;
	return x;
}

/**
 * Same as _translateSnapX for a moving top edge, using the start y.
 */
private int _translateSnapY(int y) {
	int snapY;
	Screen parent = (Screen)getParent();
	int trnsfmPos = y+_transformDragStartLocation.y;
	snapY = parent.getSnapModel().snapY(trnsfmPos);
	if (snapY-trnsfmPos != 0)
		return snapY-_transformDragStartLocation.y;
	return y;
}

/**
 * Snaps a moving right edge at start x plus width plus x; e.g. 100 + 50 + 8 = 158 snapped to 160
 * returns 10.
 */
private int _scaleSnapX(int x) {
	int snappedX;
	Screen parent = (Screen)getParent();
	int scalePt = _transformDragStartLocation.x + _transformDragStartSize.width + x;
	snappedX = parent.getSnapModel().snapX(scalePt);
	if (snappedX - scalePt != 0)
		return snappedX - (_transformDragStartLocation.x + _transformDragStartSize.width);
	return x;
}

/**
 * Same as _scaleSnapX for a moving bottom edge, using start y plus height.
 */
private int _scaleSnapY(int y) {
	int snappedY;
	Screen parent = (Screen)getParent();
	int scalePt = _transformDragStartLocation.y + _transformDragStartSize.height + y;
	snappedY = parent.getSnapModel().snapY(scalePt);
	if (snappedY - scalePt != 0)
		return snappedY - (_transformDragStartLocation.y + _transformDragStartSize.height);
	return y;
}

/**
 * Builds the box from _p1 and _p2, so it is only current after _rebuild.
 */
public Rectangle getRectangle() {
	Rectangle r = new Rectangle();
	r.x = _p1.x;
	r.y = _p1.y;
	r.width = _p2.x - _p1.x;
	r.height = _p2.y - _p1.y;
	return r;
}

private void _rebuild() {
	
	Component p = getParent();
	// Without a parent Screen no coordinate conversion is possible, so nothing is rebuilt.
	if (p==null) return;

	if (topMostObjects.size() > 1)
		_showManipulators = false;
	else
		_showManipulators = true;
	
	Screen scr = (Screen)p;
	List<Widget> objects = new ArrayList<Widget>();
	// Bounding box covers every selected widget, not only the top-most ones.
	objects.addAll(_objects);
	
	Rectangle r = Utils.getObjectListBoundingBox(objects);
	
	// Only the location is converted to component coordinates; the size is used as returned.
	r.setLocation(ScreenUtils.toComponentCoords(scr, r.getLocation()));
	
	_p1.x = r.x;
	_p1.y = r.y;
	_p2.x = r.x + r.width;
	_p2.y = r.y + r.height;
	
	int diameter = _manRadius*2;

	Point loc = new Point(_p1);
	loc.x -= _margin;
	loc.y -= _margin;
	// E.g. a 100x40 box gives loc at _p1 minus 6 on each axis and _size 112x52.
	_size = new Dimension(_p2.x - _p1.x + _margin*2, _p2.y - _p1.y + _margin*2);
	
	// Left handles sit at loc.x-1, right and bottom ones at the far edge minus a diameter so the
	// circle stays inside the grown box, and middle ones are centred; e.g. loc.x 44 and width 112
	// put TopMiddle at 44+56-3 = 97.
	_manPoints[Designer.RectanglePoint.TopLeft.ordinal()].x = loc.x - 1;
	_manPoints[Designer.RectanglePoint.TopLeft.ordinal()].y = loc.y - 1;
	_manPoints[Designer.RectanglePoint.TopMiddle.ordinal()].x = loc.x + _size.width/2 - _manRadius;
	_manPoints[Designer.RectanglePoint.TopMiddle.ordinal()].y = loc.y - 1;
	_manPoints[Designer.RectanglePoint.TopRight.ordinal()].x = loc.x + _size.width - diameter;
	_manPoints[Designer.RectanglePoint.TopRight.ordinal()].y = loc.y - 1;
	_manPoints[Designer.RectanglePoint.MiddleLeft.ordinal()].x = loc.x - 1;
	_manPoints[Designer.RectanglePoint.MiddleLeft.ordinal()].y = loc.y + _size.height/2 - _manRadius;
	_manPoints[Designer.RectanglePoint.MiddleRight.ordinal()].x = loc.x + _size.width - diameter;
	_manPoints[Designer.RectanglePoint.MiddleRight.ordinal()].y = loc.y + _size.height/2 - _manRadius;
	_manPoints[Designer.RectanglePoint.BottomLeft.ordinal()].x = loc.x - 1;
	_manPoints[Designer.RectanglePoint.BottomLeft.ordinal()].y = loc.y + _size.height - diameter;
	_manPoints[Designer.RectanglePoint.BottomMiddle.ordinal()].x = loc.x + _size.width/2 - _manRadius;
	_manPoints[Designer.RectanglePoint.BottomMiddle.ordinal()].y = loc.y + _size.height - diameter;
	_manPoints[Designer.RectanglePoint.BottomRight.ordinal()].x = loc.x + _size.width - diameter;
	_manPoints[Designer.RectanglePoint.BottomRight.ordinal()].y = loc.y + _size.height - diameter;
	
	repaint();
}

private int _getManipulator(Point pt) {
	for (int i=0; i < Designer.RectanglePoint.values().length; i++) {
		// Distance is taken from each handle's centre, corner plus radius, and truncated; dt < 3
		// holds only while d1+d2 < 9, and the first matching handle wins, with -1 for none.
		int d1 = _manPoints[i].x + _manRadius - pt.x;
		d1 *= d1;
		int d2 = _manPoints[i].y + _manRadius - pt.y;
		d2 *= d2;
		int dt = (int)Math.sqrt(d1+d2);
		if (dt < _manRadius) {
			return i;
		}
	}
	return -1;
}

private boolean _rectangleContainsPoint(Point pt) {
	// Width and height are cut by one, so the last pixel column and row of the box do not count as
	// inside.
	Rectangle rect = new Rectangle(_p1.x, _p1.y, _p2.x - _p1.x - 1, _p2.y - _p1.y - 1);
	return rect.contains(pt);
}

private void _updateCursor() {
	try{
		// Pointer position is converted from screen to component coordinates; any exception, for
		// instance when the component is not showing, is swallowed and the cursor left as is.
		Point pt = MouseInfo.getPointerInfo().getLocation();
		Point loc = getLocationOnScreen();
		pt.x -= loc.x;
		pt.y -= loc.y;
		_updateCursor(pt);
	}
	catch(Exception e)
	{
	}
}

private void _updateCursor(Point pt) {
	int man = _getManipulator(pt);
	// Resize cursors appear only when handles are shown; otherwise the move cursor marks the box
	// interior.
	if (_showManipulators && man >= 0)
		setCursor(_cursors[man]);
	else if (_rectangleContainsPoint(pt))
		setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	else
		setCursor(Cursor.getDefaultCursor());
}

private void _startTransform(Point pt) {
	_transformDragStartLocation = _p1.getLocation();
	_transformDragStartSize = getRectangle().getSize();
	for (Widget obj : topMostObjects)
		obj.startTransform();
	
	if (StateManager.getBoolean(StateManager.PropertyID.SNAP_TOGGLED))
	{
		// We need to put together a snap model
		Screen parent = (Screen)getParent();
		// Snap model is built from the first top-most widget, so a drag requires at least one.
		parent.createSnapModel(topMostObjects.get(0));
	}
	
	// Lock result is kept so the matching unlock in _endTransform happens only on success.
	_historyLocked = DesignerManager.getHistory().lock();
	
}

private void _endTransform() {
	// History is unlocked before each widget's acceptTransform runs, and the snap model is cleared
	// whether or not snapping was on.
	if (_historyLocked)
		DesignerManager.getHistory().unlock();
	
	for (Widget obj : topMostObjects)
		obj.acceptTransform();
	
	Screen parent = (Screen)getParent();
	parent.clearSnapModel();
}

private void recalculateDragHighlight(Point cursorPt, boolean shiftDown)
{
	Screen parent = (Screen)getParent();
	
	// cursorPt is null until the mouse has moved, and in that case or without Shift the highlight
	// is cleared and repainted.
	if (parent != null && shiftDown && cursorPt != null)
	{
		List<Widget> ignoreList = new ArrayList<Widget>();
		ignoreList.addAll(topMostObjects);
		ignoreList.addAll(parent.Layer().getList());
		Widget pick = ScreenUtils.pick(parent, cursorPt,ignoreList);
		if (pick != null)
		{
			// Size comes from the zoom-scaled bounding box, while the position is the widget's
			// location converted to component coordinates.
			highlightRect = Utils.zoomScaleRectangle(pick.getBoundingBox(false));
			Point pt = highlightRect.getLocation();
			pt = pick.getLocation(true);
			pt = ScreenUtils.toComponentCoords(parent, pt);
			highlightRect.x = pt.x;
			highlightRect.y = pt.y;
		}
		drawHighlightRect = pick != null;
	}
	else
	{
		drawHighlightRect = false;
		repaint();
	}
	
}
private void drawBox(Graphics2D g) 
{
	Utils.drawDashedBox(g, _p1.x, _p1.y, _p2.x - _p1.x , _p2.y - _p1.y );
}

private void drawSubBoxes(Graphics2D g)
{
}

private void drawManipulators(Graphics2D g) {
	int diameter = _manRadius*2;
	g.setStroke(new BasicStroke());
	g.setColor(Color.WHITE);
	for (int i=0; i < Designer.RectanglePoint.values().length; i++) {
		g.fillOval(_manPoints[i].x, _manPoints[i].y, diameter, diameter);
	}
	g.setColor(Color.BLACK);
	for (int i=0; i < Designer.RectanglePoint.values().length; i++) {
		g.drawOval(_manPoints[i].x, _manPoints[i].y, diameter, diameter);
	}
}


@Override
public void paintComponent(Graphics g) 
{
	super.paintComponent(g);
	Graphics2D g2 = (Graphics2D)g;
	drawBox(g2);
	// Control hides the handles even for a single selection.
	if (_showManipulators && !_ctrlDown)
		drawManipulators(g2);
	
	if (_objects.size() > 1)
		drawSubBoxes(g2);
	
	if (drawHighlightRect)
	{
		g2.setColor(Color.YELLOW);
		// Highlight is drawn last at 30% alpha, so it tints whatever lies beneath it, including
		// box and handles.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.3f));
		g2.fillRect(highlightRect.x, highlightRect.y, highlightRect.width, highlightRect.height);
	}
}

@Override
public void updateTransformer() {
	Component p = getParent();
	// Rebuilding, cursor update and showing happen only once the transformer has a parent.
	if (p!=null) {
		_rebuild();
		_updateCursor();
		setVisible(true);
	}
}

}
