/*
 * Lets the user place a new widget of a given type on the active screen. activate creates a
 * preview widget, locks history and installs an Overlay over the screen. The Overlay paints the
 * preview centred on the mouse and turns left-button input into deactivate(true), or right-click
 * and Escape into deactivate(false). Accepting adds the widget to the screen, moves it to screen
 * space and selects it. Rejecting destroys it. Both paths clear the toolbox selection, release the
 * history lock and remove the overlay.
 */
package com.microchip.mhgc.toolbox;

import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.manager.CursorManager;
import com.microchip.mhgc.manager.DesignerManager;
import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.object.ObjectTypeManager;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.screen.ScreenOverlay;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.widget.Widget;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ToolWidgetCreator extends BaseTool
{
    /**
     * Object type name handed to ObjectTypeManager.createObject; an empty name makes activate fail
     * before anything is created.
     */
    private final String _type;
    /**
     * Preview widget, non-null only between a successful activate and the next deactivate;
     * deactivate uses that to know the history lock from activate is still held.
     */
    private Widget       _widget;
    private Overlay      _overlay;
    /**
     * Set by activate; it only chooses which hint line the overlay paints.
     */
    private boolean      _dragging;

    /**
     * Transparent overlay sized to the screen; it routes all input for the tool and paints the
     * preview.
     */
    private class Overlay extends ScreenOverlay
    {
        boolean _dragDown;
        Point _dragPoint;

        public Overlay()
        {
            super();

            setOpaque(false);
            addKeyListener( new KeyListener() {
                @Override public void keyTyped(KeyEvent e)  { }
                @Override public void keyPressed(KeyEvent e) {
                    if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        // Escape discards the preview.
                        ToolWidgetCreator.this.deactivate(false);
                    }
                }            
                @Override public void keyReleased(KeyEvent e) { }            
            });    

            addMouseListener( new MouseAdapter() {
                @Override public void mouseEntered(MouseEvent evt) {
                    CursorManager.setCursorPositionValid(true);
                    repaint();
                }
                @Override public void mouseExited(MouseEvent evt) {
                    CursorManager.setCursorPositionValid(false);
                    repaint();
                }
                @Override public void mousePressed(MouseEvent evt) {
                }
                // A left click delivers both a release and a click; the first calls
                // deactivate(true), which nulls _widget and _overlay, so the second call does
                // nothing.
                @Override public void mouseReleased(MouseEvent evt) {
                    if(evt.getButton() == MouseEvent.BUTTON1) {
                        ToolWidgetCreator.this.deactivate(true);
                    }
                }
                @Override public void mouseClicked(MouseEvent evt) {
                    if(evt.getButton() == MouseEvent.BUTTON3) {
                        ToolWidgetCreator.this.deactivate(false);
                    }
                    if(evt.getButton() == MouseEvent.BUTTON1) {
                        ToolWidgetCreator.this.deactivate(true);
                    }
                }
            });

            addMouseMotionListener( new MouseAdapter() {
                @Override public void mouseMoved(MouseEvent evt) {
                    CursorManager.setCursorPositionValid(true);
                    CursorManager.updateCursorPosition(evt.getPoint());
                    repaint();
                }
                // Dragging only repaints; the preview's position is recomputed from the pointer in
                // paintComponent.
                @Override public void mouseDragged(MouseEvent evt) {
                    repaint();
                }
            });
        }

        /**
         * Keeps the overlay covering the screen when the screen is resized.
         */
        @Override public void screenSizeUpdated(Dimension sz)
        {
            setSize(sz);
        }

        @Override protected void paintComponent(Graphics g)
        {
            Graphics2D g2 = (Graphics2D) g;
            
            if(_dragging) {
                g.drawString("Widget Create Tool:  Drag into screen window and release to create widget.", 5, 16);
            } else {
                g.drawString("Widget Create Tool:  Left-click in screen window to create widget.  Right-click in screen window to abort.", 5, 16);
            }

            // getMousePosition is null when the pointer is outside the overlay; then only the hint
            // is drawn and the widget keeps its last location.
            Point pt = getMousePosition();
            if(pt == null) {
                return;
            }
            Point drawPoint = pt.getLocation();
            
            // Centres the widget on the pointer, e.g. pointer (100,80) and size 40x20 give
            // location (80,70), in overlay (component) coordinates.
            Dimension sz = _widget.getSize();
            drawPoint.x -= sz.width / 2;
            drawPoint.y -= sz.height / 2;
            _widget.setLocation(drawPoint);
            
            // Because painting sets the location, an accepted widget lands where it was last
            // painted.
            _widget.paintObject(_screen, g2);
        }
    }

    public ToolWidgetCreator(String type)
    {
        _type = type;
        _widget = null;
    }

    @Override public boolean activate(boolean dragged)
    {
        _dragging = dragged;
        // _screen is set before the type check, so it is assigned even when activate fails.
        _screen = ScreenManager.getActiveScreen();
        if(_type.isEmpty()) {
            return false;
        }

        // History stays locked while the preview widget exists; deactivate releases it only if a
        // widget was created. If createObject returns null, the lock taken here is released.
        HistoryManager.lock();
        _widget = (Widget) ObjectTypeManager.createObject(_type, null);
        if(_widget == null) {
            HistoryManager.unlock();
            return false;
        }
        _overlay = new Overlay();
        _overlay.setSize(_screen.getSize());
        _screen.setToolOverlay(_overlay);
        // The preview lives in component space to match the overlay; it gets an alpha override of
        // 215 until insertion resets it to -1.
        _widget.setObjectSpace(BaseObject.Space.Component);
        _widget.setAlphaOverride(215);
        return true;
    }
    
    @Override public void deactivate(boolean accept) 
    {
        if(_widget != null)
        {
            if(accept) {
                /* Widget is being inserted */
                HistoryManager.unlock();
                _screen.addObject(_widget);
                HistoryManager.lock();
                _widget.setObjectSpace(BaseObject.Space.Screen);
                // The location painted in component coordinates is converted with toScreenCoords
                // to place the widget on the screen.
                _widget.setLocation(_screen.toScreenCoords(_widget.getLocation()));
                _widget.setAlphaOverride(-1);
                SelectionManager.selectObject(_widget);
                _widget = null;
                _screen.requestFocus();
            } else {
                _widget.destroy();
                _widget = null;
            }

            // Runs for both accept and reject, releasing the lock taken in activate.
            DesignerManager.getToolBoxWindow().clearSelectedTool(false);
            HistoryManager.unlock();
        }

        // Passing the now-null _overlay removes the tool overlay from the screen.
        if(_overlay != null) {
            _overlay = null;
            _screen.setToolOverlay(_overlay);
        }
    }
}
