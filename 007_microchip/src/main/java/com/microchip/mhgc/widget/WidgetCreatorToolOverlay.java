/*
 * Transparent overlay that draws a preview of the widget being placed and turns input into
 * placement decisions for its WidgetCreatorTool. The widget image is rendered once in the
 * constructor from the tool's current widget, so the tool must create the widget before building
 * the overlay. Each repaint snaps the mouse position to the zoom grid, centres the zoom-scaled
 * image on it and stores its top-left in drawPoint, which the tool reads when placement is
 * accepted. Left release or click accepts, right click or Escape aborts, and enter, exit and move
 * events update CursorManager.
 */
package com.microchip.mhgc.widget;

import com.microchip.mhgc.Utils;
import com.microchip.mhgc.manager.CursorManager;
import com.microchip.mhgc.screen.ScreenOverlay;
import com.microchip.mhgc.state.StateManager;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

public class WidgetCreatorToolOverlay extends ScreenOverlay {

	WidgetCreatorTool _tool;
	private boolean _dragDown;
	/**
	 * Top-left of the last drawn preview in zoomed component pixels; stays (0,0) until a paint
	 * happens with the mouse over the overlay.
	 */
	public Point drawPoint;
	/**
	 * Widget image at zoom 1; null makes paintComponent draw a placeholder box instead.
	 */
	private BufferedImage img = null;

	public WidgetCreatorToolOverlay(WidgetCreatorTool tool) {
		_tool = tool;
		this.drawPoint = new Point();
		setOpaque(false);
		addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					_tool.deactivate(false);
				}
			}

			public void keyReleased(KeyEvent e) {
			}
		});
		this.addMouseListener(new MouseAdapter() {
			// Marks the cursor position valid or invalid for CursorManager, and repaints so the
			// preview appears or vanishes, since paintComponent draws nothing when the pointer is
			// outside.
			public void mouseEntered(MouseEvent evt) {
				CursorManager.setCursorPositionValid(true);
				repaint();
			}

			public void mouseExited(MouseEvent evt) {
				CursorManager.setCursorPositionValid(false);
				repaint();
			}

			public void mousePressed(MouseEvent evt) {
			}

			public void mouseReleased(MouseEvent evt) {
				// A left-button release accepts placement.
				if (evt.getButton() == MouseEvent.BUTTON1)
					_tool.deactivate(true);
			}

			public void mouseClicked(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON3) {
					_tool.deactivate(false);
				}
				if (evt.getButton() == MouseEvent.BUTTON1) {
					_tool.deactivate(true);
				}
			}

		});
		this.addMouseMotionListener(new MouseAdapter() {
			// Feeds each position to CursorManager and repaints so the preview follows the mouse.
			public void mouseMoved(MouseEvent evt) {
				CursorManager.setCursorPositionValid(true);
				CursorManager.updateCursorPosition(evt.getPoint());
				repaint();
			}

			public void mouseDragged(MouseEvent evt) {
				// Only a repaint is needed, as paintComponent reads the mouse position itself.
				repaint();
			}
		});
		img = tool._widget.paintObject();
	}

	@Override
	public void screenSizeUpdated(Dimension sz) {
		setSize(sz);
	}

	/**
	 * Returns the image unchanged at zoom 1; otherwise enlarges it by the zoom factor with
	 * nearest-neighbour sampling so each design pixel becomes a sharp block, e.g. 40x20 at zoom 3
	 * becomes 120x60.
	 */
	private static BufferedImage scaleImage(BufferedImage img) {
		int zoomLevel = StateManager
			.getInteger(StateManager.PropertyID.ZOOM_LEVEL);
		if (zoomLevel == 1)
			return img;

		int w = img.getWidth() * zoomLevel;
		int h = img.getHeight() * zoomLevel;
		BufferedImage after = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		AffineTransform at = new AffineTransform();
		at.scale(zoomLevel, zoomLevel);
		AffineTransformOp scaleOp = new AffineTransformOp(at,
			AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
		after = scaleOp.filter(img, after);
		return after;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		// getMousePosition is null when the pointer is not over the overlay; then nothing is drawn
		// and drawPoint keeps its last value.
		Point pt = getMousePosition();
		if (pt == null)
			return;
		this.drawPoint = pt.getLocation();
		int zoomLevel = StateManager
			.getInteger(StateManager.PropertyID.ZOOM_LEVEL);
		// Dividing then multiplying by zoom snaps the point down to the design pixel grid, e.g.
		// x=103 at zoom 4 becomes 100.
		this.drawPoint.x /= zoomLevel;
		this.drawPoint.y /= zoomLevel;
		this.drawPoint.x *= zoomLevel;
		this.drawPoint.y *= zoomLevel;
		// Without an image, a 100x100 design-pixel box is drawn centred on the snapped cursor.
		if (img == null) {
			this.drawPoint.x -= 50 * zoomLevel;
			this.drawPoint.y -= 50 * zoomLevel;
			g2.drawRect(this.drawPoint.x, this.drawPoint.y, 100 * zoomLevel,
				100 * zoomLevel);
			return;
		}

		BufferedImage scaledImage = scaleImage(img);
		Dimension sz = new Dimension(scaledImage.getWidth(),
			scaledImage.getHeight());
		// Shifts by half the unscaled size, rounded down, times zoom, so the image is centred
		// while its corner stays on the grid; e.g. a 41-pixel-wide widget at zoom 2 is 82 wide and
		// shifts by 20*2=40.
		this.drawPoint.x -= sz.width / zoomLevel / 2 * zoomLevel;
		this.drawPoint.y -= sz.height / zoomLevel / 2 * zoomLevel;
		g2.drawImage(scaledImage, this.drawPoint.x, this.drawPoint.y, null);
		Utils.drawDashedBox(g2, this.drawPoint.x, this.drawPoint.y,
			scaledImage.getWidth(), scaledImage.getHeight());
	}
}
