/*
 * Models a two-point line on a designer screen, with a color, a thickness and a style, and paints
 * it with a Java2D stroke. Its state is kept in step with a property sheet and is written to and
 * read from XML. Factory builds named instances. Tool creates a line in one of two ways: a toolbox
 * drag, where a preview line in component coordinates follows the mouse, or clicks and click-drags
 * on an overlay, where endpoints are collected in overlay coordinates and converted to screen
 * coordinates in deactivate. LineTransformer edits a placed line: a press picks an endpoint or the
 * body, startTransform snapshots the points and takes the history lock, drags move points with
 * optional snapping and a Shift constraint, and release calls acceptTransform to record one
 * history event. Setters copy incoming points and push values into named properties, and those
 * names are also what history items carry.
 */
package com.microchip.mhgc.primitive;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.dialog.ColorPickerDialog;
import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.manager.DesignerManager;
import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.object.ObjectFactory;
import com.microchip.mhgc.property.ComboProperty;
import com.microchip.mhgc.property.IntegerProperty;
import com.microchip.mhgc.property.PropertyModel;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.screen.ScreenOverlay;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.snap.SnapModel;
import com.microchip.mhgc.toolbox.BaseTool;
import com.microchip.mhgc.transform.ObjectTransformer;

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

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Line primitive defined by two endpoints. _p1 and _p2 are screen coordinates once the object
 * space is Screen, and overlay component coordinates while the tool previews a dragged-in line;
 * paintObject chooses its conversion by that space.
 */
public class PrimitiveLine extends Primitive {

/**
 * First endpoint. The getters and setters copy points in and out, but the tool preview and the
 * property callbacks write this field directly.
 */
private Point _p1;
private Point _p2;

private Color _color;
private LineThickness _thickness;
private LineStyle _style;

/**
 * Pixels an arrow key moves the selection in LineTransformer.keyPressed; holding Control switches
 * to ctrlArrowTranslation for one-pixel nudges.
 */
private static final int arrowTranslation = 10;
private static final int ctrlArrowTranslation = 1;
     
/*****************************************************************************
* The factory class for creating a new line.
*****************************************************************************/
public static class Factory extends ObjectFactory {
	@Override
	public String getType() {
		// Returns the "LinePrimitive" identifier held in _type; getFactory hands out this factory
		// for every line.
		return _type;
	}

	@Override
	public String getVariableName() {
		return "Line";
	}

	@Override
	public String getPrettyName() {
		return "Line";
	}

	@Override
	public String getIcon() {
		return "line_icon.png";
	}

	@Override
	public String getHelpIndex() {
		return "IDH_HTML_GFX_LineDraw_SYS_MODULE_INDEX_uint16_t_uint16_t_uint16_t_uint16_t";

	}

	@Override
	public BaseObject createObject(Screen scr) {
		// The name comes from getNextAvailableName; the screen may be null, as Tool.activate
		// passes when it builds a preview for a dragged-in line.
		return new PrimitiveLine(scr, getNextAvailableName());
	}
}

/*****************************************************************************
 * The tool class for creating a line.
 *****************************************************************************/
public static class Tool extends BaseTool {
	/**
	 * Overlay installed on the active screen while the tool is active; deactivate removes it by
	 * setting the screen's tool overlay to null.
	 */
	private Tool.Overlay _overlay;
        /**
         * Preview line, set only by a drag activation from the toolbox; while it is non-null every
         * overlay handler returns at once and only paintComponent moves it.
         */
        private PrimitiveLine _line;
        /**
         * Click or drag endpoints in overlay (component) coordinates; deactivate converts them
         * with toScreenCoords before it builds the real line.
         */
        private Point _point1;
        private Point _point2;
        /**
         * True from the first mouseDragged event until the next left-button release, which
         * separates click-drag creation from two-click creation.
         */
        private boolean _dragging;

	/*********************************************************************
	* Default constructor.
	*********************************************************************/
	public Tool() {
	}

	/*********************************************************************
	* Activate this tool.
	*
	* @param dragged Set to true if the tool was activated by a drag.
	* @return True if the tool was activated and false if not.
	*********************************************************************/
	@Override
	public boolean activate(boolean dragged) {
            // The screen is captured here and reused by deactivate and the overlay for the rest of
            // this creation.
            _screen = ScreenManager.getActiveScreen();

            if (dragged) {
                // A drag activation builds a preview line with no screen; its points are
                // placeholders that paintComponent recentres on the mouse at each repaint.
                _line = (PrimitiveLine) new Factory().createObject(null);
                if (_line == null)
                    return false;

                // The placeholder spans 100 pixels horizontally, the same length the overlay
                // paints around the cursor.
                _line._p1 = new Point(0, 0);
                _line._p2 = new Point(100, 0);

                _overlay = new Tool.Overlay();
                _overlay.setSize(_screen.getSize());
                _screen.setToolOverlay(_overlay);

                // Component space makes paintObject draw the points as stored, matching the
                // overlay's mouse coordinates; the 215 alpha override applies only to the preview
                // and is reset to -1 on acceptance.
                _line.setObjectSpace(BaseObject.Space.Component);
                _line.setAlphaOverride(215);

                // Any points left from an earlier click session are dropped so a later click
                // session starts empty.
                _point1 = null;
                _point2 = null;
            }
            else {
                _overlay = new Tool.Overlay();
                _overlay.setSize(_screen.getSize());
                _screen.setToolOverlay(_overlay);

                // A click activation destroys any preview left from an earlier drag activation;
                // otherwise _line would short-circuit every overlay handler.
                if (_line != null) {
                    _line.destroy();
                    _line = null;
                }
            }

            return true;
	}

	/*********************************************************************
	* Deactivate this tool.
	*
	* @param accept Set to true if the tool is now placed on the screen.
	*********************************************************************/
	@Override
	public void deactivate(boolean accept) {
            if (_line != null) {
                // History is unlocked for the add, then locked while the preview's component-space
                // points are converted to screen coordinates. The space switch and the conversion
                // belong together: once the space is Screen, paintObject treats the stored points
                // as screen coordinates.
                if (accept) {
                    HistoryManager.unlock();
                    _screen.addObject(_line);
                    HistoryManager.lock();
                    _line.setObjectSpace(Space.Screen);
                    _line.setPoint1(_screen.toScreenCoords(_line._p1));
                    _line.setPoint2(_screen.toScreenCoords(_line._p2));
                    // -1 removes the preview's alpha override from the placed line.
                    _line.setAlphaOverride(-1);
                    SelectionManager.selectObject(_line);
                    HistoryManager.unlock();
                    _screen.requestFocus();
                    // Clearing the field lets the overlay handlers run again on the next click
                    // activation; a rejected preview is destroyed instead of added.
                    _line = null;
                } else {
                    _line.destroy();
                    _line = null;
                }
                // The toolbox selection is cleared whether the preview was accepted or rejected.
                DesignerManager.getToolBoxWindow().clearSelectedTool(false);
            }
            else if (_point1 != null && _point2 != null) {
                if (accept) {
                    HistoryManager.lock();
                    // The line is built under a history lock and added with history unlocked. It
                    // is then positioned and selected under the lock again, with its points
                    // converted from overlay to screen coordinates.
                    PrimitiveLine line = (PrimitiveLine) new Factory().createObject(_screen);
                    HistoryManager.unlock();

                    _screen.addObject(line);

                    HistoryManager.lock();
                    line.setPoint1(_screen.toScreenCoords(_point1));
                    line.setPoint2(_screen.toScreenCoords(_point2));
                    // The points are cleared here, so a second accepting deactivate cannot create
                    // another line from them.
                    _point1 = null;
                    _point2 = null;

                    SelectionManager.selectObject(line);
                    _screen.requestFocus();
                    HistoryManager.unlock();
                }
                DesignerManager.getToolBoxWindow().clearSelectedTool(false);
            }
            // The overlay is removed on every deactivate, accepted or not, including the Escape
            // path in Overlay.keyPressed.
            if (_overlay != null) {
                _overlay = null;
                _screen.setToolOverlay(_overlay);
            }
	}

        /**************************************************************************
	 **************************************************************************
	 * The inner class to track mouse and key events over the
	 * screen while this tool is active.
	 **************************************************************************
	 **************************************************************************/
	@SuppressWarnings("serial")
	private class Overlay extends ScreenOverlay {
            /**
             * Transparent, so the screen beneath stays visible under the prompts and the
             * rubber-band line.
             */
            public Overlay() {
                setOpaque(false);
            }

            /** Defines things to do when key is pressed.
             *
             * @param evt */
            @Override
            public void keyPressed(KeyEvent evt) {
                // Each handler in this overlay returns at once while a dragged-in preview exists;
                // that mode ends only through deactivate.
                if (_line != null)
                    return;
                
                // Backspace and Delete are matched on the key character; they discard the pending
                // points and return to the first-click prompt without leaving the tool.
                if (evt.getKeyChar() == KeyEvent.VK_BACK_SPACE || evt.getKeyChar() == KeyEvent.VK_DELETE) {
                    // only clear first point if second point hasn't been placed yet
                    if (_point1 != null && !_dragging) {
                        _point1 = null;
                        _point2 = null;
                        evt.consume();
                        repaint();
                    }
                } else if (evt.getKeyChar() == KeyEvent.VK_ESCAPE) {
                    // cancel the tool if only the first point has been made
                    if (_point1 != null && !_dragging) {
                        _point1 = null;
                        _point2 = null;
                        // With both points already cleared, deactivate(false) only removes the
                        // overlay and leaves the toolbox selection as it is.
                        deactivate(false);
                        evt.consume();
                    }
                }
            }
            
            @Override
            public void mousePressed(MouseEvent evt) {
                if (_line != null)
                    return;
                
                // reset point on right-click, restart creation process
                if (evt.getButton() == MouseEvent.BUTTON3 && _point1 != null) {
                    // Only the first point is cleared; paintComponent checks _point1 first, so the
                    // old _point2 is not drawn while the first point is missing.
                    _point1 = null;
                    evt.consume();
                    repaint();
                }
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                if (_line != null)
                    return;
                
                // Crosshair while the pointer is over the screen; mouseExited restores the default
                // cursor.
                _overlay.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                if (_line != null)
                    return;
                
                _overlay.setCursor(Cursor.getDefaultCursor());
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                if (_line != null)
                    return;
                
                // only add line on left-click
                if (evt.getButton() != MouseEvent.BUTTON1)
                    return;

                // if there has been a second point placed via click-drag, finish creating the line
                if (_dragging) {
                    // _point2 is normally already set by the first mouseDragged event; this branch
                    // covers a release with no tracked second point and takes the release location
                    // instead.
                    if (_point2 == null) {
                        // grab location of mouse release to create line
                        _point2 = evt.getPoint();
                        // deactivate(true) builds the line from both points and clears them
                        // itself; the resets below keep the overlay empty for the next activation.
                        deactivate(true);
                        // reset points in case we change tools and come back
                        _point1 = null;
                        _point2 = null;
                        evt.consume();
                    }
                    // if dragging and the second point is already tracking the mouse
                    else if (_point1 != null && _point2 != null) {
                        // if we have two points, then create the line
                        deactivate(true);
                        // reset points
                        _point1 = null;
                        _point2 = null;
                        evt.consume();
                    }
                }

                // indicate we're not dragging anymore
                _dragging = false;
                repaint();
            }

            @Override
            public void mouseClicked(MouseEvent evt) {
                if (_line != null)
                    return;
                
                // only add line on left-click
                if (evt.getButton() != MouseEvent.BUTTON1)
                    return;

                // if first point has not been defined yet, create that
                if (_point1 == null) {
                    _point1 = evt.getPoint();
                } else {
                    // if we have two points, then create the line
                    deactivate(true);
                }
                
                evt.consume();
                repaint();
            }

            @Override
            public void mouseMoved(MouseEvent evt) {
                if (_line != null)
                    return;
                
                if (!_dragging) {
                    // if we're not dragging, then check for if we created first point via
                    // click, and track mouse to give visual feedback of line
                    if ((_point1 != null)) {
                        // track mouse position for dummy line
                        _point2 = evt.getPoint();
                        // if holding down the shift key, constrain line to horizontal or vertical based on closest
                        if (evt.isShiftDown()) {
                            // Shift keeps the axis with the larger offset from the first point.
                            // For a first point (10,10) and mouse (50,20), xDist 40 > yDist 10, so
                            // _point2 becomes (50,10), a horizontal line; on a tie the line goes
                            // vertical.
                            int xDist = Math.abs(_point1.x - evt.getPoint().x);
                            int yDist = Math.abs(_point1.y - evt.getPoint().y);
                            if (xDist > yDist) {
                                _point2.y = _point1.y;
                            } else {
                                _point2.x = _point1.x;
                            }
                        } else {
                            _point2 = evt.getPoint();
                        }
                    }
                }
                evt.consume();
                repaint();
            }

            @Override
            public void mouseDragged(MouseEvent evt) {
                if (_line != null)
                    return;
                
                // if we're not currently dragging
                if (!_dragging) {
                    // set first point on initial click of the dragged operation, and point 2 to same, 
                    //    then indicate we're dragging
                    _point1 = evt.getPoint().getLocation();
                    _point2 = evt.getPoint().getLocation();
                    // Both points start at this first drag event's location, so the line begins at
                    // zero length; _dragging then routes later drag events to the tracking branch
                    // below.
                    _dragging = true;
                }
                // if we're dragging and second point already exists, keep updating end point to mouse location to
                // show the changing line while it is being created
                else if (_point1 != null && _point2 != null) {
                    // track mouse position for dummy line creation, 
                    //     should already have first point created
                    _point2 = evt.getPoint();
                    // if holding down the shift key, constrain line to horizontal or vertical based on closest
                    if (evt.isShiftDown()) {
                        // Same Shift rule as mouseMoved: the larger of the horizontal and vertical
                        // offsets from _point1 decides which coordinate of _point2 is pinned to
                        // _point1.
                        int xDist = Math.abs(_point1.x - evt.getPoint().x);
                        int yDist = Math.abs(_point1.y - evt.getPoint().y);
                        if (xDist > yDist) {
                            _point2.y = _point1.y;
                        }
                        else {
                            _point2.x = _point1.x;
                        }
                    }
                }
                evt.consume();
                repaint();
            }

            @Override
            public void screenSizeUpdated(Dimension sz) {
                // The overlay follows the screen's size so its events and drawing cover the whole
                // screen after a resize.
                setSize(sz);
            }

            // paintComponent defines drawing that should be done onto the tool overlay
            @Override
            protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g;
                // getMousePosition is null when the pointer is outside the overlay; only the
                // preview branch uses this value.
                Point pt = getMousePosition();
                
                
                // if a line is being dragged into the screen
                if (_line != null) {
                    g.drawString("Line Create Tool:  Drag into screen window and release to create line.", 5, 16);
                    if (pt == null)
                            return;

                    // create dummy line to show how the primitive would look on the screen
                    Point drawPoint = pt.getLocation();
                    // A copy of the mouse position shifted 50 pixels left, with p2 100 pixels to
                    // its right, centres the preview on the cursor: mouse (200,80) gives p1
                    // (150,80) and p2 (250,80).
                    _line._p1 = drawPoint;
                    _line._p1.x -= 50;
                    _line._p2 = new Point(_line._p1.x + 100, _line._p1.y);
                    
                    // The preview is painted by the line's own paintObject, so its color,
                    // thickness and style match the line that will be placed.
                    _line.paintObject(_screen, g2);
                    Utils.drawPrimitiveManipulator(g2, _line._p1, false);
                    Utils.drawPrimitiveManipulator(g2, _line._p2, false);

                }
                else if (_point1 == null) {
                    g2.drawString("Line Create Tool:  Left-click to create first line point.", 5, 16);
                }
                // if point1 has been placed and we're dragging (must be second point being created),
                // or point2 doesn't exist yet
                else if (_dragging || _point2 == null) {
                    // Reached during a drag, or after the first click before any mouse movement;
                    // the null checks below cover a missing _point2.
                    g2.drawString("Line Create Tool:  Release to finalize line.", 5, 16);
                    // draw shape per current mouse location for end point of line
                    if (_point1 != null) {
                        Utils.drawPrimitiveManipulator(g2, _point1, false);
                    }
                    if (_point2 != null) {
                        Utils.drawPrimitiveManipulator(g2, _point2, false);
                    }
                    // if point1 is already assigned, use line to connect points 1 and 2
                    if (_point1 != null && _point2 != null) {
                        g2.setStroke(new BasicStroke(1f));
                        g2.drawLine(_point1.x, _point1.y, _point2.x, _point2.y);
                    }
                }
                else {
                    // Two-click mode after the mouse has moved: both points exist, and the
                    // one-pixel rubber band follows the cursor until the second click.
                    g2.drawString("Line Create Tool:  Left-click to create second line point.", 5, 16);
                    Utils.drawPrimitiveManipulator(g2, _point1, false);
                    Utils.drawPrimitiveManipulator(g2, _point2, false);
                    g2.setStroke(new BasicStroke(1f));
                    g2.drawLine(_point1.x, _point1.y, _point2.x, _point2.y);
                }
            }
	}
}

private static final int _createLineLength = 100;
/**
 * Type identifier returned by Factory.getType.
 */
private static final String _type = "LinePrimitive";
/**
 * Hit-test outcomes of LineTransformer._pick; an endpoint is tested before the body, so it wins
 * when both are in range.
 */
private enum PickResult {NONE, POINT_1, POINT_2, LINE}
    
/*****************************************************************************
* This object's transformer.  This can draw a line
* on the screen and manage it after it has been created.
*****************************************************************************/
private static class LineTransformer extends ObjectTransformer<PrimitiveLine>
{
	/**
	 * Line being manipulated; destroy drops this reference.
	 */
	private PrimitiveLine _line;
        /**
         * Where the dragged part started. For endpoint drags it is a copy of that endpoint in
         * screen coordinates; for whole-line drags it is _p1 converted to component coordinates.
         * mouseDragged uses each form in its own branch.
         */
        private Point _vertexDragStartPoint;
        /**
         * 0 when idle, 1 or 2 while dragging that endpoint, 3 while moving the whole line;
         * mouseReleased accepts the transform whenever this is above 0.
         */
        private int _transformingVertex;
        /**
         * Same codes for the part under the cursor; paintComponent highlights the matching
         * handles.
         */
        private int _hoveringVertex;

	public LineTransformer(PrimitiveLine line) {
                super(line);
                
                this.setOpaque(false);
                _line = line;
	}
        
        /*****************************************************************************
        * Get rid of this object.
        *****************************************************************************/
        @Override
        public void destroy()
        {
            if (_line != null) {
                _line = null;
            }
        }


        @Override
	public void shown() {
		// Sets the cursor and hover highlight as soon as the transformer appears, before any mouse
		// event arrives.
		_updateCursor();
	}

        @Override
	public void keyPressed(KeyEvent evt) {
                // Arrow keys move every object in _objects by 10 pixels, or by 1 with Control
                // held; for a PrimitiveLine each relative translate records its own history event.
                int amount = arrowTranslation;
                if (evt.isControlDown()) {
                    amount = ctrlArrowTranslation;
                }
                
                // Backspace and Delete are matched on the key character, while Escape and the
                // arrows use key codes; the line is removed through the parent screen.
                if (evt.getKeyChar() == KeyEvent.VK_BACK_SPACE || evt.getKeyChar() == KeyEvent.VK_DELETE) {
                    Screen parent = (Screen)getParent();
                    parent.removeObject(_line);
                    evt.consume();
		} else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // Escape clears the whole selection, not only this line.
                    SelectionManager.deselectAllObjects();
                    evt.consume();
                } else {
                    if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
                        for (BaseObject obj: _objects) {
                            obj.translate(amount, 0, true);
                        }
                        // updateTransformer shows the transformer again, takes keyboard focus and
                        // refreshes the cursor for the moved handles.
                        updateTransformer();
			evt.consume();
                    } else if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
                        for (BaseObject obj : _objects) {
                            obj.translate(-amount, 0, true);
                        }
                        updateTransformer();
                        evt.consume();
                    } else if (evt.getKeyCode() == KeyEvent.VK_UP) {
                        for (BaseObject obj : _objects) {
                            obj.translate(0, -amount, true);
                        }
                        updateTransformer();
                        evt.consume();
                    } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
                        for (BaseObject obj : _objects) {
                            obj.translate(0, amount, true);
                        }
                        updateTransformer();
                        evt.consume();
                    }
                }
	}

        @Override
	public void mouseEntered(MouseEvent evt) {
                // Enter, exit and move all go through _updateCursor, which sets the cursor and
                // hover code from the event point.
                _updateCursor(evt.getPoint());
	}

        @Override
	public void mouseExited(MouseEvent evt) {
                _updateCursor(evt.getPoint());
	}

        @Override
        public void mousePressed(MouseEvent evt) {
            // A parent screen is needed for coordinate conversion; without one the press is
            // ignored.
            Screen scr = (Screen)getParent();
            if (scr == null)
                return;           
            if (evt.getButton() == MouseEvent.BUTTON1) {
                // The pick tests the first endpoint, then the second, then the body, each within 5
                // pixels. The matched part sets _transformingVertex, and startTransform snapshots
                // both points and takes the history lock.
                PickResult result = this._pick(evt.getPoint().getLocation());
                if (result == PickResult.POINT_1) {
                    this._vertexDragStartPoint = this._line._p1.getLocation();
                    this._transformingVertex = 1;
                    this._line.startTransform();
                    // With snapping on, a snap model is built for a list holding only this line
                    // before the drag starts; mouseDragged reads it and mouseReleased clears it.
                    if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled()) {
                        Screen parent = (Screen)getParent();
                        List<BaseObject> objects = new ArrayList<>();
                        objects.add(_line);
                        parent.createSnapModel(objects);
                    }
                    evt.consume();
                } else if (result == PickResult.POINT_2) {
                    this._vertexDragStartPoint = this._line._p2.getLocation();
                    this._transformingVertex = 2;
                    this._line.startTransform();
                    if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled()) {
                        Screen parent = (Screen)getParent();
                        List<BaseObject> objects = new ArrayList<>();
                        objects.add(_line);
                        parent.createSnapModel(objects);
                    }
                    evt.consume();
                } else if (result == PickResult.LINE) {
                    // For whole-line moves the start is _p1 in component coordinates, because it
                    // is combined with the component-space mouse delta and the snap result in
                    // mouseDragged.
                    this._vertexDragStartPoint = scr.toComponentCoords(this._line._p1);
                    this._transformingVertex = 3;
                    this._line.startTransform();
                    if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled()) {
                        Screen parent = (Screen) getParent();
                        List<BaseObject> objects = new ArrayList<>();
                        objects.add(_line);
                        parent.createSnapModel(objects);
                    }
                    evt.consume();
                } else {
                    // A miss resets drag and hover state and leaves the event unconsumed.
                    this._vertexDragStartPoint = null;
                    this._transformingVertex = 0;
                    this._hoveringVertex = 0;
                }
            }
        }
        
        @Override
        public void mouseReleased(MouseEvent evt) {
            Screen parent = (Screen)getParent();
            if (parent == null)
                return;
            
            // Any active drag ends here: acceptTransform records one history event if either point
            // moved, and the snap model is discarded.
            if (this._transformingVertex > 0) {
                this._transformingVertex = 0;
                this._line.acceptTransform();
                parent.clearSnapModel();
                evt.consume();
            } else if (evt.getButton() == MouseEvent.BUTTON1
                    && (this._manipulatorContainsPoint(evt.getPoint(), parent.toComponentCoords(this._line._p1))
                    || this._manipulatorContainsPoint(evt.getPoint(), parent.toComponentCoords(this._line._p2)))) {
                // A left release on a handle with no active drag is consumed as well.
                evt.consume();
            }
        }
        
        @Override
	public void mouseMoved(MouseEvent evt) {
                _updateCursor(evt.getPoint());
	}

        @Override
	public void mouseDragged(MouseEvent evt) {
                final Screen parent = (Screen)getParent();
                
                final Point curr = evt.getPoint().getLocation();
                // The delta is measured from the mouse start point supplied by the base
                // transformer, so each drag event recomputes the total offset rather than adding
                // to the previous step.
                final Point startPoint = getMouseStartPointRelative();

                int deltaX = curr.x - startPoint.x;
                int deltaY = curr.y - startPoint.y;

                if (this._transformingVertex == 1 || this._transformingVertex == 2) {
                    
                    if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled() && parent.getSnapModel() != null) {
                        parent.getSnapModel().setEnabled(true);
                        
                        int trnsfmPosX;
                        int trnsfmPosY;
                        // Snapping works in component coordinates. The start endpoint is
                        // converted, moved by the delta and passed to snapPoint, and an axis whose
                        // snapped value differs rewrites that delta. For a start of (100,50) and
                        // delta (7,3), the candidate is (107,53); a snap result of (110,53) makes
                        // deltaX 10 and leaves deltaY at 3.
                        Point coordPt = parent.toComponentCoords(this._vertexDragStartPoint);
                        trnsfmPosX = deltaX + coordPt.x;
                        trnsfmPosY = deltaY + coordPt.y;
                        
                        final SnapModel.Result result = parent.getSnapModel().snapPoint(new Point(trnsfmPosX, trnsfmPosY));

                        if (result.point.x - trnsfmPosX != 0) {
                            deltaX = result.point.x - coordPt.x;
                        }
                        if (result.point.y - trnsfmPosY != 0) {
                            deltaY = result.point.y - coordPt.y;
                        }
                    }

                    if (this._transformingVertex == 1) {
                        // Shift pins the dragged endpoint to the other endpoint's row or column,
                        // chosen by whichever offset of the mouse from the other endpoint is
                        // larger; a tie pins x, giving a vertical line.
                        if (evt.isShiftDown()) {

                            Point staticPoint = parent.toComponentCoords(_line._p2);

                            int xDist = Math.abs(curr.x - staticPoint.x);
                            int yDist = Math.abs(curr.y - staticPoint.y);

                            if (xDist > yDist)
                                this._line.setPoint1(new Point(deltaX + this._vertexDragStartPoint.x, this._line._p2.y));
                            else
                                this._line.setPoint1(new Point(this._line._p2.x, deltaY + this._vertexDragStartPoint.y));

                        } else {
                            // Without Shift the new endpoint is the stored screen-space start plus
                            // the possibly snapped delta, set through setPoint1 so the x1/y1
                            // properties follow.
                            this._line.setPoint1(new Point(
                                    deltaX + this._vertexDragStartPoint.x,
                                    deltaY + this._vertexDragStartPoint.y
                            ));
                        }
                    } else if (this._transformingVertex == 2) {
                        // Mirror of the first-endpoint case, with the roles of _p1 and _p2
                        // swapped.
                        if (evt.isShiftDown()) {

                            Point staticPoint = parent.toComponentCoords(_line._p1);

                            int xDist = Math.abs(curr.x - staticPoint.x);
                            int yDist = Math.abs(curr.y - staticPoint.y);

                            if (xDist > yDist)
                                this._line.setPoint2(new Point(deltaX + this._vertexDragStartPoint.x, _line._p1.y));
                            else
                                this._line.setPoint2(new Point(_line._p1.x, deltaY + this._vertexDragStartPoint.y));

                        } else {
                            this._line.setPoint2(new Point(
                                    deltaX + this._vertexDragStartPoint.x,
                                    deltaY + this._vertexDragStartPoint.y
                            ));
                        }

                    }
                    evt.consume();
                } else if (this._transformingVertex == 3) {
                    if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled()
                            && parent.getSnapModel() != null) {
                        parent.getSnapModel().setEnabled(true);
                        
                        // Whole-line snapping passes the line's bounding-box size, placed at the
                        // moved start point, to snapRect; corrected axes rewrite the delta as in
                        // the endpoint case.
                        Rectangle r = this._line.getBoundingBox();
                        Point transformPoint = new Point(this._vertexDragStartPoint.x + deltaX, this._vertexDragStartPoint.y + deltaY);
                        final SnapModel.Result result = parent.getSnapModel().snapRect(transformPoint, r.getSize());
                        if (result.point.x - transformPoint.x != 0) {
                            deltaX = result.point.x - this._vertexDragStartPoint.x;
                        }
                        if (result.point.y - transformPoint.y != 0) {
                            deltaY = result.point.y - this._vertexDragStartPoint.y;
                        }
                    }
                    
                    // translate with relative false offsets from the points saved by
                    // startTransform, so drag events don't accumulate: a stored p1 of (10,20) with
                    // deltas (5,5) and then (8,5) ends at (18,25).
                    this._line.translate(deltaX, deltaY, false);
                    evt.consume();
                }
                // The parent is repainted on every drag event, even when nothing is being
                // transformed.
                parent.repaint();
        }
        
        private boolean _manipulatorContainsPoint(Point pt, Point manipulator) {
            // A handle counts as hit when the distance is strictly under 5 pixels.
            return Utils.distBetweenPoints(pt, manipulator) < 5f;
        }
        
        private PickResult _pick(Point pt) {
            final Screen scr = (Screen)getParent();
            if (scr == null)
                return PickResult.NONE;
            
            // Handles are tested in component coordinates; the body test converts the point to
            // screen coordinates instead, because the stored endpoints are in screen space.
            if (this._manipulatorContainsPoint(pt, scr.toComponentCoords(this._line._p1))) {
                return PickResult.POINT_1;
            }
            if (this._manipulatorContainsPoint(pt, scr.toComponentCoords(this._line._p2))) {
                return PickResult.POINT_2;
            }
            
            if (Utils.distFromPointToLineSegment(this._line._p1, this._line._p2, scr.toScreenCoords(pt)) < 5f) {
                return PickResult.LINE;
            }
            
            return PickResult.NONE;
        }
        
        private void _updateCursor() {
            Component p = this.getParent();
            if (p != null) {
                // Uses the global pointer location from MouseInfo, because there is no event point
                // when the transformer is shown or updated.
                this._updateCursor(MouseInfo.getPointerInfo().getLocation());
            }
        }
        
	private void _updateCursor(Point pt) {
            Screen scr = (Screen)getParent();
            if (scr == null) {
                setCursor(Cursor.getDefaultCursor());
                return;
            }
            
            // Same tests and order as _pick, so the cursor and highlight reflect the part a press
            // at this point would grab.
            if (this._manipulatorContainsPoint(pt, scr.toComponentCoords(this._line._p1))) {
                setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                _hoveringVertex = 1;
                repaint();
            } else if (this._manipulatorContainsPoint(pt, scr.toComponentCoords(this._line._p2))) {
                setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                _hoveringVertex = 2;
                repaint();
            } else if (Utils.distFromPointToLineSegment(this._line._p1, this._line._p2, scr.toScreenCoords(pt)) < 5f) {
                setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                _hoveringVertex = 3;
                repaint();
            } else {
                setCursor(Cursor.getDefaultCursor());
                // Leaving every part repaints only if a highlight was showing, which avoids a
                // repaint on each plain mouse move.
                if (_hoveringVertex != 0)
                    repaint();
                _hoveringVertex = 0;
            }
	}

        @Override
	public void updateTransformer() {
            // Focus is requested so arrow, Delete and Escape keys reach keyPressed.
            setVisible(true);
            requestFocus();
            _updateCursor();
	}
	
        @Override
	public void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Handles are placed through the active screen's conversion rather than the parent's;
            // with no active screen nothing beyond the base painting is drawn.
            Screen screen = ScreenManager.getActiveScreen();
            if (screen == null)
                return;
            
            Point p1 = screen.toComponentCoords(this._line._p1);
            Point p2 = screen.toComponentCoords(this._line._p2);
            
            Graphics2D g2 = (Graphics2D)g;
            
            // Hover code 3 (the body) highlights both handles; 0 draws both plain.
            if (this._hoveringVertex == 0) {
                Utils.drawPrimitiveManipulator(g2, p1, false);
                Utils.drawPrimitiveManipulator(g2, p2, false);
            } else if (this._hoveringVertex == 1) {
                Utils.drawPrimitiveManipulator(g2, p1, true);
                Utils.drawPrimitiveManipulator(g2, p2, false);
            } else if (this._hoveringVertex == 2) {
                Utils.drawPrimitiveManipulator(g2, p1, false);
                Utils.drawPrimitiveManipulator(g2, p2, true);
            } else if (this._hoveringVertex == 3) {
                Utils.drawPrimitiveManipulator(g2, p1, true);
                Utils.drawPrimitiveManipulator(g2, p2, true);
            }
        }
    }

public PrimitiveLine(Screen scr, String name) {
	super(scr, name);

        // Defaults are a diagonal from (0,0) to (1,1), black, thin and solid. They must be set
        // before createPropertyModel, which reads them as the initial property values.
        _p1 = new Point(0, 0);
        _p2 = new Point(1, 1);
        _color = Color.BLACK;
        _thickness = Primitive.LineThickness.Thin;
        _style = Primitive.LineStyle.Solid;
	
	createPropertyModel();
}

/*****************************************************************************
* Creates the property model for this line.
*****************************************************************************/
@Override
protected void createPropertyModel() {
    // Adds a "Line" category after the base categories. The setters look up the properties x1, y1,
    // x2, y2, red, green, blue, thickness and style by name, and x1..y2 are also passed as strings
    // in transform history items, so a renamed property breaks those lookups.
    super.createPropertyModel();

    // create the model
    PropertyModel.Category cat = getPropertyModel().addCategory("Line");

    // create point 1 group
    PropertyModel.PropertyGroup p1Group = cat.addPropertyGroup("Point 1");
    // create the x1 property
    IntegerProperty x1 = new IntegerProperty("x1", "X", _p1.x) {
        @Override
        public void valueChanged(Object value) {
            // A coordinate edit writes the field in place and asks the parent screen to update,
            // without going through setPoint1.
            _p1.x = (Integer)value;
            getParent().update();
        }
    };
    x1.setHelpText("The \"x\" position of the first point in pixels.");
    p1Group.addProperty(x1);
    // create the y1 property
    IntegerProperty y1 = new IntegerProperty("y1", "Y", _p1.y) {
        @Override
        public void valueChanged(Object value) {
            _p1.y = (Integer)value;
            getParent().update();
        }
    };
    y1.setHelpText("The \"y\" position of the first point in pixels.");
    p1Group.addProperty(y1);
    
    // create point 2 group
    PropertyModel.PropertyGroup p2Group = cat.addPropertyGroup("Point 2");
    // create the x2 property
    IntegerProperty x2 = new IntegerProperty("x2", "X", _p2.x) {
        @Override
        public void valueChanged(Object value) {
            _p2.x = (Integer)value;
            getParent().update();
        }
    };
    x2.setHelpText("The \"x\" position of the second point in pixels.");
    p2Group.addProperty(x2);
    // create the y2 property
    IntegerProperty y2 = new IntegerProperty("y2", "Y", _p2.y) {
        @Override
        public void valueChanged(Object value) {
            _p2.y = (Integer)value;
            getParent().update();
        }
    };
    y2.setHelpText("The \"y\" position of the second point in pixels.");
    p2Group.addProperty(y2);

    // create color group
    PropertyModel.PropertyGroup colorGroup = cat.addPropertyGroup("Color");

    // create the color button and color properties
    colorGroup.setButtonAction(new PropertyModel.ButtonAction() {
        @Override
        public void handleButtonAction() {
            // On dialog acceptance setColor syncs the channel properties and records a color
            // history event; _color is then set from getCurrentColor.
            ColorPickerDialog dcd = new ColorPickerDialog(_color);
            dcd.setVisible(true);
            if (dcd.getResult()) {
                setColor(dcd.getColor());
                _color = dcd.getCurrentColor();
            }
        }
    });
    IntegerProperty red = new IntegerProperty("red", "Red", _color.getRed()) {
        @Override
        public void valueChanged(Object value) {
            // Each channel edit rebuilds the color and keeps the other two channels: (10,20,30)
            // with red set to 200 becomes (200,20,30). Only a repaint follows, not an update.
            _color = new Color((Integer)value, _color.getGreen(), _color.getBlue());
            getParent().repaint();
        }
    };
    // The validator holds each channel to 0..255, the range Color's int constructor accepts; the
    // default of 0 matches the black initial color.
    red.setValidator(new IntegerProperty.IntegerValidator(0, 255));
    red.setDefault(0);
    red.setHelpText("The red component of the line color.");
    colorGroup.addProperty(red);

    IntegerProperty green = new IntegerProperty("green", "Green", _color.getGreen()) {
        @Override
        public void valueChanged(Object value) {
            _color = new Color(_color.getRed(), (Integer)value, _color.getBlue());
            getParent().repaint();
        }
    };
    green.setValidator(new IntegerProperty.IntegerValidator(0, 255));
    green.setDefault(0);
    green.setHelpText("The green component of the line color.");
    colorGroup.addProperty(green);

    IntegerProperty blue = new IntegerProperty("blue", "Blue", _color.getBlue()) {
        @Override
        public void valueChanged(Object value) {
            _color = new Color(_color.getRed(), _color.getGreen(), (Integer)value);
            getParent().repaint();
        }
    };
    blue.setValidator(new IntegerProperty.IntegerValidator(0, 255));
    blue.setDefault(0);
    blue.setHelpText("The blue component of the line color.");
    colorGroup.addProperty(blue);
    
    // thickness property
    List<String> thicknessList = new ArrayList<>();
    // The combo choices are the enum constant names, so valueOf in valueChanged receives an exact
    // constant name; non-String values are ignored.
    for (Primitive.LineThickness val : Primitive.LineThickness.values()) {
        thicknessList.add(val.toString());
    }
    
    ComboProperty thickness = new ComboProperty("thickness", "Thickness", thicknessList, _thickness.toString()) {

        @Override
        public void valueChanged(Object value) {
            if (!(value instanceof String))
                return;
            
            _thickness = LineThickness.valueOf((String)value);
            getParent().update(); 
        }
    };
    thickness.setHelpText("The thickness of the line.");
    cat.addProperty(thickness);
    
    // style property
    List<String> styleList = new ArrayList<>();
    for (Primitive.LineStyle val : Primitive.LineStyle.values()) {
        styleList.add(val.toString());
    }
    
    ComboProperty style = new ComboProperty("style", "Style", styleList, _style.toString()) {

        @Override
        public void valueChanged(Object value) {
            if (!(value instanceof String))
                return;
            
            // valueOf throws for any name outside LineStyle, which the combo list built from
            // LineStyle.values() keeps out.
            _style = LineStyle.valueOf((String)value);
            getParent().update();
        }
    };
    style.setHelpText("The style of the line.");
    cat.addProperty(style);
}

/*****************************************************************************
* Gets the first point in this line in screen coordinates.
*
* @return The most recently set first point in the line.
*****************************************************************************/
public Point getPoint1() {
    // Returns a copy, so callers cannot move the endpoint except through setPoint1.
    return _p1.getLocation();
}

/*****************************************************************************
* Sets the first point in this line in screen coordinates.
*
* @param p The new first point.
*****************************************************************************/
public void setPoint1(Point p)
{
    // Stores a copy of p and pushes its coordinates into the x1/y1 properties so the property
    // sheet shows the new position; a repaint is requested only once the line has a parent.
    _p1 = p.getLocation();
    
    IntegerProperty x = (IntegerProperty)getPropertyModel().getProperty("x1");
    x.setValue(_p1.x, false);
    
    IntegerProperty y = (IntegerProperty)getPropertyModel().getProperty("y1");
    y.setValue(_p1.y, false);

    if (getParent() != null)
        getParent().repaint();
}

/*****************************************************************************
* Gets the second point in this line in screen coordinates.
*
* @return The most recently set second point in the line.
*****************************************************************************/
public Point getPoint2() {
    return _p2.getLocation();
}

/*****************************************************************************
* Sets the second point in this line in screen coordinates.
*
* @param p The new second point.
*****************************************************************************/
public void setPoint2(Point p)
{
    // Mirror of setPoint1, using the x2/y2 properties.
    _p2 = p.getLocation();
    
    IntegerProperty x = (IntegerProperty)getPropertyModel().getProperty("x2");
    x.setValue(_p2.x, false);
    
    IntegerProperty y = (IntegerProperty)getPropertyModel().getProperty("y2");
    y.setValue(_p2.y, false);

    if (getParent() != null)
        getParent().repaint();
}

@Override
public void screenSizeChanged(Dimension o, Dimension n, int orientation)
{
    // Each coordinate is expressed relative to the old screen dimension and rebuilt against the
    // new one, for both endpoints independently; orientation is not used.
    double x1 = Utils.toRelative(_p1.x, o.width);
    double y1 = Utils.toRelative(_p1.y, o.height);
    double x2 = Utils.toRelative(_p2.x, o.width);
    double y2 = Utils.toRelative(_p2.y, o.height);

    this.setPoint1(new Point(Utils.toAbsolute(x1, n.width), Utils.toAbsolute(y1, n.height)));
    this.setPoint2(new Point(Utils.toAbsolute(x2, n.width), Utils.toAbsolute(y2, n.height)));
}

/*****************************************************************************
* Gets this line's thickness.
*
* @return The thickness.
*****************************************************************************/
public Primitive.LineThickness getThickness() {
    return _thickness;
}

/*****************************************************************************
* Sets this line's thickness.
*
* @param t The thickness.
*****************************************************************************/
public void setThickness(Primitive.LineThickness t)
{
    // The field is updated first, then the combo property receives the enum name, keeping the
    // property sheet in step with changes made in code.
    _thickness = t;
    ComboProperty thickness = (ComboProperty)getPropertyModel().getProperty("thickness");
    thickness.setValue(_thickness.toString(), false);

    if (getParent() != null)
        getParent().repaint();
}

/*****************************************************************************
* Gets this line's style.
*
* @return The style.
*****************************************************************************/
public Primitive.LineStyle getStyle() {
    return _style;
}

/*****************************************************************************
* Sets this line's style.
*
* @param s The style.
*****************************************************************************/
public void setStyle(Primitive.LineStyle s)
{
    // Same pattern as setThickness, applied to the style combo.
    _style = s;
    ComboProperty style = (ComboProperty)getPropertyModel().getProperty("style");
    style.setValue(_style.toString(), false);

    if (getParent() != null)
        getParent().repaint();
}

/*****************************************************************************
* Gets the object's color.
*
* @return The object's color.
*****************************************************************************/
public Color getColor() {
    return _color;
}

/*****************************************************************************
* Set the object's color.
*
* @param c The object's color.
*****************************************************************************/
public void setColor(Color c)
{
    // An unchanged color returns before any property update or history event; c must not be null,
    // because its channels are read below.
    if (_color.equals(c))
        return;

    // unlock runs only when this lock call returned true, so a lock that was already held on entry
    // is left held.
    boolean l = HistoryManager.lock();

    IntegerProperty red = (IntegerProperty)getPropertyModel().getProperty("red");
    red.setValue(c.getRed(), false);

    IntegerProperty green = (IntegerProperty)getPropertyModel().getProperty("green");
    green.setValue(c.getGreen(), false);

    IntegerProperty blue = (IntegerProperty)getPropertyModel().getProperty("blue");
    blue.setValue(c.getBlue(), false);

    if (l)
        HistoryManager.unlock();

    // The event is built before _color changes, so it receives the old color and then the new one.
    HistoryManager.addEvent(new DesignerObjectColorEvent(this, _color, c));
    _color = c;

    if (getParent() != null)
        getParent().repaint();
}

@Override
public BaseObject clone() {
    // The copy is created through the factory for the same parent screen, then receives this
    // line's state through copyTo.
    PrimitiveLine l = (PrimitiveLine)new Factory().createObject(getParent());
    copyTo(l);
    return l;
}

public void copyTo(PrimitiveLine l)
{
    super.copyTo(l);

    // Values go through the setters so the copy's property model matches; setColor on the copy
    // records a history event unless the colors already match.
    l.setPoint1(_p1.getLocation());
    l.setPoint2(_p2.getLocation());
    l.setColor(_color);
    l.setThickness(_thickness);
    l.setStyle(_style);
}

@Override
public void toXML(Element el)
{
    // Writes a primitive child element holding the base fields, then Point1 and Point2 as "x,y"
    // text, Color as hex text from RGBtoHex, and Thickness and Style as enum names, the forms
    // fromXML reads back.
    Element primitive = this.createPrimitiveElement(el);
    el.appendChild(primitive);
    super.getXML(primitive);

    int x = _p1.x;
    int y = _p1.y;

    Element point1El = el.getOwnerDocument().createElement("Point1");
    point1El.setTextContent(String.valueOf(x) + "," + String.valueOf(y));
    primitive.appendChild(point1El);

    x = _p2.x;
    y = _p2.y;

    Element point2El = el.getOwnerDocument().createElement("Point2");
    point2El.setTextContent(String.valueOf(x) + "," + String.valueOf(y));
    primitive.appendChild(point2El);

    Element colorEl = el.getOwnerDocument().createElement("Color");
    colorEl.setTextContent(Utils.RGBtoHex(_color.getRGB()));
    primitive.appendChild(colorEl);
    
    Element thicknessEl = el.getOwnerDocument().createElement("Thickness");
    thicknessEl.setTextContent(String.valueOf(_thickness));
    primitive.appendChild(thicknessEl);
    
    Element styleEl = el.getOwnerDocument().createElement("Style");
    styleEl.setTextContent(String.valueOf(_style));
    primitive.appendChild(styleEl);
}

@Override
public void fromXML(Element el)
{
    super.fromXML(el);

    NodeList nodes = el.getChildNodes();
    // Only direct children are scanned and unrecognised names are skipped, so missing elements
    // leave the current values in place.
    for (int i = 0; i < nodes.getLength(); i++)
    {
        Node n = nodes.item(i);

        if (n.getNodeName().equals("Point1"))
        {
            // Point text is trimmed and must split into exactly two comma-separated parts,
            // otherwise the point is left unchanged; a non-numeric part makes parseInt throw out
            // of fromXML.
            String[] vals = n.getTextContent().trim().split(",");
            if (vals.length == 2)
            {
                int x = Integer.parseInt(vals[0]);
                int y = Integer.parseInt(vals[1]);

                this.setPoint1(new Point(x, y));
            }
        }
        else if (n.getNodeName().equals("Point2"))
        {
            String[] vals = n.getTextContent().trim().split(",");
            if (vals.length == 2)
            {
                int x = Integer.parseInt(vals[0]);
                int y = Integer.parseInt(vals[1]);

                this.setPoint2(new Point(x, y));
            }
        }
        else if (n.getNodeName().equals("Color"))
        {
            // Color goes through setColor, so a loaded color that differs from the current one
            // also records a color history event.
            this.setColor(Utils.HextoColor(n.getTextContent()));
        }
        else if (n.getNodeName().equals("Thickness"))
        {
            try
            {
                String value = n.getTextContent();
                // A name that matches no LineThickness constant makes valueOf throw; the exception
                // is swallowed and the thickness stays as it was.
                this.setThickness(LineThickness.valueOf(value));
            }
            catch (Exception ex) { }
        }
        else if (n.getNodeName().equals("Style"))
        {
            try
            {
                String value = n.getTextContent();
                this.setStyle(LineStyle.valueOf(value));
            }
            catch (Exception ex) { }
        }
    }
}

@Override
public ObjectTransformer<?> getTransformer()
{
    // A new transformer is created on each call, bound to this line.
    return new LineTransformer(this);
}

@Override
public void paintObject(Screen screen, Graphics2D g)
{
    Point p1, p2;
    // Screen-space points are converted to component coordinates for drawing; Component space,
    // used by the tool preview, draws them as stored.
    if (this.getObjectSpace() == Space.Screen)
    {
        p1 = screen.toComponentCoords(_p1);
        p2 = screen.toComponentCoords(_p2);
    }
    else
    {
        p1 = _p1;
        p2 = _p2;
    }

    g.setColor(_color);
    float thickness = 1;
    
    // Thick lines are drawn 3 pixels wide, every other thickness 1.
    if (_thickness == LineThickness.Thick)
        thickness = 3;
    
    BasicStroke strk;
    
    // Solid uses a plain stroke. Dash alternates 5-pixel dashes and gaps, and any other style uses
    // 2-pixel ones; a one-element dash array means equal on and off lengths, and 10 is the miter
    // limit the constructor takes.
    if (_style == LineStyle.Solid)
        strk = new BasicStroke(thickness);
    else if (_style == LineStyle.Dash)
    {
        float dash[] = { 5.0f };
        strk = new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
    }
    else
    {
        float dash[] = { 2.0f };
        strk = new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
    }
    
    g.setStroke(strk);
    g.drawLine(p1.x, p1.y, p2.x, p2.y);
}

@Override
public ObjectFactory getFactory() {
    return new Factory();
}

/**
 * Snapshot of both endpoints taken by startTransform; translate with relative false and
 * getTransformDelta measure from it, and acceptTransform clears it when it records a change.
 */
private Point _storedP1, _storedP2;
/**
 * Whether startTransform's lock call returned true, so accept and reject release only a lock they
 * took.
 */
private boolean _historyLocked;

@Override
public boolean pick(Point pt) {

    // Whole-line hit test: true when pt lies within 10 pixels of the segment, in the same
    // coordinates as the stored points; this is wider than the transformer's 5-pixel grab zone.
    float dist = Utils.distFromPointToLineSegment(_p1, _p2, pt);
    return Math.abs(dist) < 10f;
}

@Override
public void startTransform()
{
    // Copies keep the snapshot independent of in-place edits, such as the property callbacks
    // writing _p1.x.
    _storedP1 = _p1.getLocation();
    _storedP2 = _p2.getLocation();
    _historyLocked = HistoryManager.lock();
}

@Override
public void rejectTransform()
{
    // Restores the fields directly, without the property updates or repaint that setPoint1 and
    // setPoint2 perform.
    _p1 = _storedP1.getLocation();
    _p2 = _storedP2.getLocation();

    if (_historyLocked)
        HistoryManager.unlock();
}

@Override
public void acceptTransform()
{
    // The lock is released before any event is added. An unchanged line returns without an event
    // and keeps its snapshot, so getTransformDelta then reports (0,0).
    if (_historyLocked)
        HistoryManager.unlock();

    if (_storedP1.equals(_p1) && _storedP2.equals(_p2))
        return;

    // One event carries both endpoint changes, each tagged with its property names, so the move is
    // a single history step.
    List<DesignerObjectPointArrayItem> points = new ArrayList<>();
    points.add(new DesignerObjectPointArrayItem(_storedP1, _p1, "x1", "y1"));
    points.add(new DesignerObjectPointArrayItem(_storedP2, _p2, "x2", "y2"));

    HistoryManager.addEvent(new DesignerObjectPointArrayTransformEvent(this, points));
    
    _storedP1 = null;
    _storedP2 = null;
}

@Override
public Dimension getTransformDelta() {
    // Null outside a transform; otherwise the first endpoint's offset since startTransform. A
    // stored (10,10) and current (15,8) give (5,-2), and a drag of only the second endpoint
    // reports (0,0).
    if(_storedP1 == null) return null;
    return new Dimension(_p1.x - _storedP1.x, _p1.y - _storedP1.y);
}

@Override
public void translate(int x, int y, boolean relative)
{
    Point oldP1, oldP2;
    Point newP1, newP2;

    // relative true offsets from the current points: (10,20) plus (3,-1) gives (13,19). relative
    // false offsets from the startTransform snapshot, which must already exist.
    if (relative)
    {
        oldP1 = _p1.getLocation();
        oldP2 = _p2.getLocation();
        newP1 = new Point(_p1.x + x, _p1.y + y);
        newP2 = new Point(_p2.x + x, _p2.y + y);
    }
    else
    {
        oldP1 = _storedP1.getLocation();
        oldP2 = _storedP2.getLocation();
        newP1 = new Point(_storedP1.x + x, _storedP1.y + y);
        newP2 = new Point(_storedP2.x + x, _storedP2.y + y);
    }

    List<DesignerObjectPointArrayItem> points = new ArrayList<>();
    points.add(new DesignerObjectPointArrayItem(oldP1, newP1, "x1", "y1"));
    points.add(new DesignerObjectPointArrayItem(oldP2, newP2, "x2", "y2"));

    // The event is added before the history lock is taken, and the setter calls then run under the
    // lock; unlock runs only if this call's lock returned true.
    HistoryManager.addEvent(new DesignerObjectPointArrayTransformEvent(this, points));

    boolean l = HistoryManager.lock();
    this.setPoint1(newP1.getLocation());
    this.setPoint2(newP2.getLocation());
    if (l)
        HistoryManager.unlock();
}

@Override
public void scale(Point anchor, Designer.RectanglePoint dragPoint, int x, int y) {

}

@Override
public Rectangle getBoundingBox()
{
    // Min and max corners grown by one pixel on every side: endpoints (10,40) and (30,20) give min
    // (10,20), max (30,40) and the rectangle (9,19,22,22).
    Point min = new Point(0, 0);
    Point max = new Point(0, 0);

    min.x = Math.min(_p1.x, _p2.x);
    min.y = Math.min(_p1.y, _p2.y);
    max.x = Math.max(_p1.x, _p2.x);
    max.y = Math.max(_p1.y, _p2.y);

    Rectangle r = new Rectangle(min.x - 1, min.y - 1, max.x - min.x + 2, max.y - min.y + 2);
    // Thick lines get at least 3 pixels in each dimension: a horizontal line from (0,5) to (10,5)
    // gives (-1,4,12,2), whose height is raised to 3.
    if (_thickness == LineThickness.Thick) {
        if (r.width < 3)
            r.width = 3;
        if (r.height < 3)
            r.height = 3;
    }

    return r;
}

@Override
public SnapModel.LineList getSnapLines() {
    SnapModel.LineList lines = new SnapModel.LineList();

    // Snap lines are the endpoints' x and y values, with each axis deduplicated when both points
    // share the value, so a vertical line at x=50 contributes one x line.
    lines.xLines.add(_p1.x);
    if (_p1.x != _p2.x)
        lines.xLines.add(_p2.x);

    lines.yLines.add(_p1.y);
    if (_p1.y != _p2.y)
        lines.yLines.add(_p2.y);

    return lines;
}
}
