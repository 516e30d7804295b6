/*
 * Transparent Swing panel that draws a rubber-band box between an origin and a destination point.
 * Each change of either point normalises the two into top-left and bottom-right corners and moves
 * and resizes the panel to cover them. The outline is a white solid rectangle overdrawn with a
 * black dashed one. Pressing Escape while the panel has keyboard focus clears the widget
 * selection.
 */
package com.microchip.mhgc.select;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

public class SelectionBox extends JPanel {
	/**
	 * _origin and _dest are the raw drag points; _p1 and _p2 are the normalised top-left and
	 * bottom-right corners that _rebuild derives from them.
	 */
	private Point _origin, _dest;
	private Point _p1, _p2;
	private static int _dashLength = 5;
	
	public SelectionBox() {
		super();
		
		this.setOpaque( false );
		
		_origin = new Point();
		_dest = new Point();
		_p1 = new Point();
		_p2 = new Point();
		
		this.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {}
			@Override
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					SelectionManager.deselectAllWidgets();
				}
			}
			@Override
			public void keyReleased(KeyEvent e) {}
		});
	}
	
	/**
	 * Width and height are one less than the panel size set by _rebuild. Origin (10,20) and
	 * destination (4,30) give the rectangle (4,20,6,10), while the panel is 7 by 11.
	 */
	public Rectangle getRectangle() {
		Rectangle r = new Rectangle();
		r.x = _p1.x;
		r.y = _p1.y;
		r.width = _p2.x - _p1.x;
		r.height = _p2.y - _p1.y;
		return r;
	}
	
	public Point getOrigin() {
		return _origin;
	}

	/**
	 * The point is kept by reference, and _rebuild recomputes the corners right away.
	 */
	public void setOrigin( Point pt ) {
		_origin = pt;
		_rebuild();
	}

	public Point getDestination() {
		return _dest;
	}

	public void setDestination( Point pt ) {
		_dest = pt;
		_rebuild();
	}
	
	private void _rebuild() {
		_p1.x = Math.min(_origin.x, _dest.x);
		_p1.y = Math.min(_origin.y, _dest.y);
		_p2.x = Math.max(_origin.x, _dest.x);
		_p2.y = Math.max(_origin.y, _dest.y);
		
		this.setLocation(_p1);
		// The +1 keeps a zero-size drag at a 1 by 1 panel.
		this.setSize(_p2.x - _p1.x + 1, _p2.y - _p1.y + 1);
		this.repaint();
	}
	
	private void drawBox(Graphics2D g) {
		g.setStroke(new BasicStroke(1));
		g.setColor(Color.WHITE);
		// Drawn in panel-local coordinates, since the panel itself sits at _p1.
		g.drawRect(0, 0, _p2.x - _p1.x - 1, _p2.y - _p1.y - 1);

		// A single dash value of 5 gives 5-pixel dashes with 5-pixel gaps, letting the white line
		// show through the gaps.
		float[] dash = { _dashLength };
		
		// The stroke used to draw the dashes...
		BasicStroke strk = new BasicStroke(1, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
		
		g.setStroke(strk);
		g.setColor(Color.BLACK);
		g.drawRect(0, 0, _p2.x - _p1.x - 1, _p2.y - _p1.y - 1);
	}
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g; 
		drawBox(g2);
	}
}
