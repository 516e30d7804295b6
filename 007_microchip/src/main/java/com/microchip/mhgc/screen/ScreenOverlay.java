/*
 * A transparent panel that sits over the screen and hands its key, mouse and motion events to
 * overridable hooks, then passes any event the hook did not consume on to its parent. Each
 * listener follows the same order: return early while input is disabled, run the hook, forward the
 * event if unconsumed with input disabled during the dispatch, then repaint. A left press records
 * start, previous and current pointer positions, both relative to the panel and on screen. Drags
 * shift current into previous, and a left release clears them after the hooks have run. Showing
 * and hiding the panel call the shown and hidden hooks.
 */
package com.microchip.mhgc.screen;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Subclasses override the empty hooks below; calling consume() on an event inside a hook keeps
 * that event from reaching the parent component.
 */
public abstract class ScreenOverlay extends JPanel {

    // cleared while an unconsumed event is forwarded to the parent, so it isn't handled twice
    boolean _inputEventsEnabled = true;
    
    /**
     * Panel-relative copies of the pointer at the press, at the previous drag event and at the
     * latest drag; null outside a left-button gesture.
     */
    private Point _mouseStartRelPoint = null;
    private Point _mousePreviousRelPoint = null;
    private Point _mouseCurrentRelPoint = null;
    
    /**
     * The same three positions in on-screen coordinates, independent of where the panel lies.
     */
    private Point _mouseStartAbsPoint = null;
    private Point _mousePrevousAbsPoint = null;
    private Point _mouseCurrentAbsPoint = null;
    
    /**
     * True from a drag event of any button until the next move or release.
     */
    private boolean _dragging = false;
    
    public ScreenOverlay() {
        
        // Not opaque, so Swing paints what lies behind wherever a subclass draws nothing.
        setOpaque(false);
        
        // Visibility changes of this panel reach the shown and hidden hooks.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                ScreenOverlay.this.shown();
            }

            @Override
            public void componentHidden(ComponentEvent e) {
                ScreenOverlay.this.hidden();
            }
        });

        addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent evt) {
            }

            @Override
            public void keyPressed(KeyEvent evt) {
                if (!_inputEventsEnabled) {
                    return;
                }
                ScreenOverlay.this.keyPressed(evt);
                // dispatchEvent runs the parent's handling before returning, so the flag is true
                // again before this listener repaints. Any of this panel's listeners reached
                // during the dispatch return at once.
                if ((!evt.isConsumed()) && (getParent() != null)) {
                    _inputEventsEnabled = false;
                    getParent().dispatchEvent(evt);
                    _inputEventsEnabled = true;
                }
                // Repaint happens whether the event was consumed or forwarded.
                repaint();
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                if (!_inputEventsEnabled) {
                    return;
                }
                ScreenOverlay.this.keyReleased(evt);
                if ((!evt.isConsumed()) && (getParent() != null)) {
                    _inputEventsEnabled = false;
                    getParent().dispatchEvent(evt);
                    _inputEventsEnabled = true;
                }
                repaint();
            }
        });

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                if (!_inputEventsEnabled) {
                    return;
                }
                ScreenOverlay.this.mouseEntered(evt);
                if ((!evt.isConsumed()) && (getParent() != null)) {
                    _inputEventsEnabled = false;
                    getParent().dispatchEvent(evt);
                    _inputEventsEnabled = true;
                }
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                if (!_inputEventsEnabled) {
                    return;
                }
                ScreenOverlay.this.mouseExited(evt);
                if ((!evt.isConsumed()) && (getParent() != null)) {
                    _inputEventsEnabled = false;
                    getParent().dispatchEvent(evt);
                    _inputEventsEnabled = true;
                }
                repaint();
            }

            @Override
            public void mousePressed(MouseEvent evt) {
                
                // Focus is requested before the enabled check, so even a press arriving while
                // forwarding is in progress moves key focus to this panel.
                requestFocus();
                
                if (!_inputEventsEnabled) {
                    return;
                }
                
                if (evt.getButton() == MouseEvent.BUTTON1) {
                    
                    // Only a left press starts a gesture. getLocation makes copies, so start,
                    // previous and current are separate objects, and later changes to the event's
                    // point don't reach them.
                    _mouseStartRelPoint = evt.getPoint().getLocation();
                    _mousePreviousRelPoint = _mouseStartRelPoint.getLocation();
                    _mouseCurrentRelPoint = _mouseStartRelPoint.getLocation();
                    
                    _mouseStartAbsPoint = evt.getLocationOnScreen().getLocation();
                    _mousePrevousAbsPoint = _mouseStartAbsPoint.getLocation();
                    _mouseCurrentAbsPoint = _mouseStartAbsPoint.getLocation();
                }
                
                // The hook runs after the points are set, so a subclass's mousePressed can already
                // read them.
                ScreenOverlay.this.mousePressed(evt);
                if ((!evt.isConsumed()) && (getParent() != null)) {
                    _inputEventsEnabled = false;
                    getParent().dispatchEvent(evt);
                    _inputEventsEnabled = true;
                }
                repaint();
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                if (!_inputEventsEnabled) {
                    return;
                }
                // Cleared before the hook, so getDragging already reads false inside
                // mouseReleased.
                _dragging = false;
                ScreenOverlay.this.mouseReleased(evt);
                if ((!evt.isConsumed()) && (getParent() != null)) {
                    _inputEventsEnabled = false;
                    getParent().dispatchEvent(evt);
                    _inputEventsEnabled = true;
                }
                
                // Points are cleared only after the hook and any forwarding, so both still see the
                // finished gesture; a release of another button keeps them.
                if (evt.getButton() == MouseEvent.BUTTON1) {
                    _mouseStartRelPoint = null;
                    _mousePreviousRelPoint = null;
                    _mouseCurrentRelPoint = null;
                    _mouseStartAbsPoint = null;
                    _mousePrevousAbsPoint = null;
                    _mouseCurrentAbsPoint = null;
                }
                repaint();
            }

            @Override
            public void mouseClicked(MouseEvent evt) {
                if (!_inputEventsEnabled) {
                    return;
                }
                ScreenOverlay.this.mouseClicked(evt);
                if ((!evt.isConsumed()) && (getParent() != null)) {
                    _inputEventsEnabled = false;
                    getParent().dispatchEvent(evt);
                    _inputEventsEnabled = true;
                }
                repaint();
            }
        });

        addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                if (!_inputEventsEnabled) {
                    return;
                }
                // Moving with no button pressed ends the dragging state.
                _dragging = false;
                ScreenOverlay.this.mouseMoved(evt);
                if ((!evt.isConsumed()) && (getParent() != null)) {
                    _inputEventsEnabled = false;
                    getParent().dispatchEvent(evt);
                    _inputEventsEnabled = true;
                }
                repaint();
            }

            @Override
            public void mouseDragged(MouseEvent evt) {
                if (!_inputEventsEnabled) {
                    return;
                }
                
                _dragging = true;
                
                // Points advance only if a left press started a gesture; a drag begun with another
                // button sets _dragging but leaves them null. Example: a press at (5, 5) with
                // drags to (8, 6) then (10, 9) leaves previous (8, 6) and current (10, 9), so
                // current minus previous gives the last step (2, 3).
                if (_mouseCurrentRelPoint != null) {
                    _mousePreviousRelPoint = _mouseCurrentRelPoint.getLocation();
                    _mouseCurrentRelPoint = evt.getPoint().getLocation();
                }
                
                if (_mouseCurrentAbsPoint != null) {
                    _mousePrevousAbsPoint = _mouseCurrentAbsPoint.getLocation();
                    _mouseCurrentAbsPoint = evt.getLocationOnScreen().getLocation();
                }
                
                ScreenOverlay.this.mouseDragged(evt);
                if ((!evt.isConsumed()) && (getParent() != null)) {
                    _inputEventsEnabled = false;
                    getParent().dispatchEvent(evt);
                    _inputEventsEnabled = true;
                }
                repaint();
            }
        });
    }
    
    /**
     * The default hooks do nothing, so a subclass overrides only the events it needs.
     */
    public void destroy() {   
    }    
    
    public void shown() {    
    }
    
    public void hidden() {
    }
    
    public void keyPressed(KeyEvent evt) {
    }

    public void keyReleased(KeyEvent evt) {
    }
    
    public void mouseEntered(MouseEvent evt) {
    }

    public void mouseExited(MouseEvent evt) {
    }
    
    public void mousePressed(MouseEvent evt) {
    }

    public void mouseReleased(MouseEvent evt) {
    }

    public void mouseClicked(MouseEvent evt) {
    }
    
    public void mouseMoved(MouseEvent evt) {
    }
    
    public void mouseDragged(MouseEvent evt) {
    }

    /**
     * Sets the panel's size to the given dimension; an override must keep this call if the panel
     * is meant to follow the new size.
     */
    public void screenSizeUpdated(Dimension sz) {
        setSize(sz);
    }
    
    /**
     * Each getter returns a copy, so callers can't change the tracked positions. They throw
     * NullPointerException when no left-button gesture is in progress, because the fields are null
     * then.
     */
    public Point getMouseStartPointRelative() {
        return _mouseStartRelPoint.getLocation();
    }
    
    public Point getMousePreviousPointRelative() {
        return _mousePreviousRelPoint.getLocation();
    }
    
    public Point getMouseCurrentPointRelative() {
        return _mouseCurrentRelPoint.getLocation();
    }
    
    public Point getMouseStartPointAbsolute() {
        return _mouseStartAbsPoint.getLocation();
    }
    
    public Point getMousePreviousPointAbsolute() {
        return _mousePrevousAbsPoint.getLocation();
    }
    
    public Point getMouseCurrentPointAbsolute() {
        return _mouseCurrentAbsPoint.getLocation();
    }
    
    /**
     * Covers drags of any button, unlike the points, which track only the left button.
     */
    public boolean getDragging() {
        return _dragging;
    }
    
    public void updateCursor(Point pt) {
        
    }
}
