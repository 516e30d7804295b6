/*
 * Draws a preview of the widget being created under the mouse and turns mouse and key input into
 * accept or cancel calls on the creator tool. Painting centres the widget's rendered image on the
 * pointer, or a 100 by 100 box when there is no image, and records the top-left corner in
 * drawPoint. The tool reads drawPoint on accept and converts it to screen coordinates. A left
 * release or left click accepts, and a right click or Escape cancels. The overlay reads the tool's
 * dragging flag and widget.
 */
package com.microchip.mhgc.widget;

import com.microchip.mhgc.Utils;
import com.microchip.mhgc.manager.CursorManager;
import com.microchip.mhgc.screen.ScreenOverlay;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

/**
 * This class implements a screen overlay for placing new objects onto the
 * selected screen.
 *
 */
public class WidgetCreatorToolOverlay extends ScreenOverlay
{
    WidgetCreatorTool _tool;

    private boolean _dragDown;

    /**
     * Top-left corner of the last preview drawn, in overlay coordinates. It keeps its value when
     * the pointer leaves, so accepting places the widget where it was last shown.
     */
    public Point drawPoint;

    /**
     * Rendered preview, built on the first paint that finds the pointer inside and then kept.
     * While paintObject returns null, it is tried again on every paint.
     */
    private BufferedImage img = null;

    public WidgetCreatorToolOverlay(WidgetCreatorTool tool)
    {
        _tool = tool;

        // mouse point
        drawPoint = new Point();

        setOpaque(false);

        // Escape Key
        addKeyListener(new KeyListener()
        {

            @Override
            public void keyTyped(KeyEvent e)
            {
            }

            @Override
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                {
                    _tool.deactivate(false);
                }
            }

            @Override
            public void keyReleased(KeyEvent e)
            {
            }
        });

        // Mouse motion for dragging object
        addMouseMotionListener(new MouseAdapter()
        {
            @Override
            public void mouseMoved(MouseEvent evt)
            {
                CursorManager.setCursorPositionValid(true);
                // Moves update the cursor position display and repaint, so the preview follows the
                // pointer.
                CursorManager.updateCursorPosition(evt.getPoint());
                repaint();
            }

            @Override
            public void mouseDragged(MouseEvent evt)
            {
                repaint();
            }
        });

        // Mouse button for selection
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseEntered(MouseEvent evt)
            {
                CursorManager.setCursorPositionValid(true);
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent evt)
            {
                // Marks the cursor position invalid and repaints. Paint then finds no mouse
                // position and leaves drawPoint unchanged.
                CursorManager.setCursorPositionValid(false);
                repaint();
            }

            @Override
            public void mousePressed(MouseEvent evt)
            {
            }

            @Override
            public void mouseReleased(MouseEvent evt)
            {
                // In drag mode, releasing the left button places the widget. A left click also
                // fires mouseClicked afterwards, but by then the tool has cleared its widget and
                // overlay, so that second deactivate does nothing.
                if (evt.getButton() == MouseEvent.BUTTON1)
                {
                    _tool.deactivate(true);
                }
            }

            @Override
            public void mouseClicked(MouseEvent evt)
            {
                if (evt.getButton() == MouseEvent.BUTTON3)
                {
                    _tool.deactivate(false);
                }

                if (evt.getButton() == MouseEvent.BUTTON1)
                {
                    _tool.deactivate(true);
                }
            }

        });

    }

    /**
     * Update the screen overlay size
     *
     * @param sz
     */
    @Override
    public void screenSizeUpdated(Dimension sz)
    {
        setSize(sz);
    }

    /**
     * Paint the screen overlay
     *
     * @param g
     */
    @Override
    protected void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;

        if (_tool._dragging)
            g.drawString("Widget Create Tool:  Drag into screen window and release to create widget.", 5, 16);

        else
            g.drawString("Widget Create Tool:  Left-click in screen window to create widget.  Right-click in screen window to abort.", 5, 16);

        // Cursor position to draw the point
        Point pt = getMousePosition();
        // getMousePosition is null when the pointer is outside the overlay, so only the
        // instruction text is drawn and drawPoint stays as it was.
        if (pt == null)
            return;
        drawPoint = pt.getLocation();

        // create the image
        if (img == null)
        {
            img = _tool._widget.paintObject();
        }

        if (img == null)
        {
            // Generate a box
            drawPoint.x -= 50;
            drawPoint.y -= 50;

            // Draw the Rectangle
            g2.drawRect(drawPoint.x, drawPoint.y, 100, 100);

            return;
        }

        Dimension sz = new Dimension(img.getWidth(), img.getHeight());
        // Centres the image on the pointer. An 80 by 40 image at (200, 100) gives drawPoint (160,
        // 80).
        drawPoint.x -= sz.width / 2;
        drawPoint.y -= sz.height / 2;

        g2.drawImage(img, drawPoint.x, drawPoint.y, null);

        // The dashed outline marks the bounds of the preview.
        Utils.drawDashedBox(g2, drawPoint.x, drawPoint.y, img.getWidth(), img.getHeight());

    }

}
