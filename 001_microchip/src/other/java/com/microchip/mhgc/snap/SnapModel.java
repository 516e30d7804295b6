/*
 * Snapping for objects on a design screen: it collects vertical (x) and horizontal (y) guide lines
 * and moves a point, or a rectangle's edges, onto the nearest line within 10 screen pixels. The
 * constructor gathers the screen borders plus each object's snap lines, skipping the objects
 * passed in to ignore, such as the ones being moved. When the designer grid is on, grid lines are
 * checked too, after the object lines. Each snap also records the chosen line in activeX/activeY
 * and xIsActive/yIsActive and repaints the screen so the guide can be drawn. Positions come in as
 * design coordinates, are compared in screen coordinates, and the offset found is added back to
 * the design value.
 */
package com.microchip.mhgc.snap;

import com.microchip.mhgc.manager.DesignerManager;
import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class SnapModel {
	private Screen _screen;
	
	/**
	 * point is the snapped position; x and y are -1, 0 or 1 according to the sign of the value
	 * each method tests.
	 */
	public static class Result {
		public Point point;
		public int x = 0;
		public int y = 0;
	}
	
	public static class LineList {
		public List<Integer> xLines;
		public List<Integer> yLines;
		
		public LineList() {
			xLines = new ArrayList<Integer>();
			yLines = new ArrayList<Integer>();
		}
	}
	
	/**
	 * Line positions in screen coordinates, with no duplicates and in no particular order; they
	 * are fixed once construction finishes.
	 */
	public final List<Integer> xLines;
	public final List<Integer> yLines;
	
	public boolean xIsActive;
	public int activeX;
	
	public boolean yIsActive;
	public int activeY;
	
	/**
	 * The greatest distance in screen pixels at which a line still attracts; a line exactly 10
	 * away still snaps.
	 */
	private final int _snapRange = 10;
	
	private boolean _enabled;
	
	public SnapModel(Screen screen, List<BaseObject> objectsToIgnore) {
		_screen = screen;
		
		xIsActive = false;
		yIsActive = false;
		
		xLines = new ArrayList<Integer>();
		yLines = new ArrayList<Integer>();

		// The screen's first and last pixel columns and rows are always lines, so objects snap to
		// the screen border.
		xLines.add(0);
		xLines.add(ScreenManager.getScreenSize().width - 1);

		yLines.add(0);
		yLines.add(ScreenManager.getScreenSize().height - 1);
		
		for(BaseObject obj : screen.getObjects()) {
			if(objectsToIgnore.contains(obj))
				continue;
			
			LineList lines = obj.getSnapLines();
			
			for(Integer x : lines.xLines) {
				if(!xLines.contains(x))
					xLines.add(x);
			}
			for (Integer y : lines.yLines) {
				if(!yLines.contains(y))
					yLines.add(y);
			}
		}
		
		_enabled = false;
	}
	
	public boolean getEnabled() {
		return _enabled;
	}
	
	/**
	 * Repaints so the screen can show or hide the guides for the new state straight away.
	 */
	public void setEnabled(boolean enabled) {
		_enabled = enabled;
		_screen.repaint();
	}
	
	@SuppressWarnings("unused")
	private void _addX(int x) {
		for(Integer i : xLines) {
			if(i.equals(x))
				return;
		}
		xLines.add(x);
	}
	@SuppressWarnings("unused")
	private void _addY(int y) {
		for(Integer i : yLines) {
			if(i.equals(y))
				return;
		}
		yLines.add(y);
	}
	
	/**
	 * result.point holds the snapped coordinates, and the sign fields follow those snapped values.
	 */
	public Result snapPoint(Point pt) {
		Result result = new Result();
		int x, y;
		x = snapX(pt.x);
		y = snapY(pt.y);
		
		result.point = new Point(x, y);
		
		if(x < 0)
			result.x = -1;
		else if(x > 0)
			result.x = 1;
		if(y < 0)
			result.y = -1;
		else if(y > 0)
			result.y = 1;
		
		return result;
	}
	
	/**
	 * Both edges of the rectangle are tested and one offset moves the whole rectangle. The far
	 * edge is origin + size - 1, so a 20-wide rectangle at 95 has edges 95 and 114.
	 */
	public Result snapRect(Point pt, Dimension size) {
		Result result = new Result();
		int x, y;
		Point scrPt = _screen.toScreenCoords(pt);
		x = _snapXLine(scrPt.x, scrPt.x + size.width - 1);
		y = _snapYLine(scrPt.y, scrPt.y + size.height - 1);
		
		if(x < 0)
			result.x = -1;
		else if(x > 0)
			result.x = 1;
		if(y < 0)
			result.y = -1;
		else if(y > 0)
			result.y = 1;

		// The offset from screen space is added to the design-space origin, so the rectangle keeps
		// its size.
		result.point = new Point(pt.x + x, pt.y + y);
		return result;
	}
	
	public int snapLineX(int x, int width) {
		Point pt = _screen.toScreenCoords(new Point(x, 0));
		return x + _snapXLine(pt.x, pt.x + width - 1);
	}
	
	public int snapLineY(int y, int height) {
		Point pt = _screen.toScreenCoords(new Point(0, y));
		return y + _snapYLine(pt.y, pt.y + height - 1);
	}
	
	public int snapX(int x) {
		int closest = Integer.MAX_VALUE;
		int v;
		int line = 0;
	
		int screenX = _screen.toScreenCoords(new Point(x, 0)).x;

		for(Integer i : xLines) {
			v = Math.abs(i - screenX);
			if(v <= _snapRange) {
				// closest starts at Integer.MAX_VALUE, whose absolute value is itself, so the
				// first line in range always wins this test.
				if(v < Math.abs(closest)) {
					line = i;
					closest = i - screenX;
				}
			}
		}

		if (DesignerManager.getScreenWindow().getTools().getGridEnabled())
        {
            int gridStep = DesignerManager.getScreenWindow().getTools().getGridSize();
            // Grid lines run from the screen's grid start in steps of the grid size. The loop's
            // upper bound uses <= here, while the other three methods use <.
            for (int i = _screen.getGridStartX(); i <= _screen.getGridStepsX() * gridStep; i += gridStep)
            {
                v = Math.abs(i - screenX);
                if (v <= _snapRange)
                {
                    if (v < Math.abs(closest))
                    {
                        line = i;
                        closest = i - screenX;
                    }
                }
            }
        }

		// MAX_VALUE still here means no line was in range: the offset becomes zero and the x guide
		// is switched off.
		if(closest == Integer.MAX_VALUE) {
			closest = 0;
			xIsActive = false;
		}
		else {
			activeX = line;
			xIsActive = true;
		}
		
		_screen.repaint();
		return x + closest;
	}
	
	public int snapY(int y) {
		int closest = Integer.MAX_VALUE;
		int v;
		int line = 0;
	
		int screenY = _screen.toScreenCoords(new Point(0, y)).y;

		for (Integer i : yLines) {
			v = Math.abs(i - screenY);
			if(v <= _snapRange) {
				if(v < Math.abs(closest)) {
					line = i;
					closest = i - screenY;
				}
			}
		}
		
		if (DesignerManager.getScreenWindow().getTools().getGridEnabled())
        {
            int gridStep = DesignerManager.getScreenWindow().getTools().getGridSize();
            for (int i = _screen.getGridStartY(); i < _screen.getGridStepsY() * gridStep; i += gridStep)
            {
                v = Math.abs(i - screenY);
                if (v <= _snapRange)
                {
                    if (v < Math.abs(closest))
                    {
                        line = i;
                        closest = i - screenY;
                    }
                }
            }
        }

		if(closest == Integer.MAX_VALUE) {
			closest = 0;
			yIsActive = false;
		}
		else {
			activeY = line;
			yIsActive = true;
		}
		
		_screen.repaint();
		return y + closest;
	}
	
	private int _snapXLine(int x1, int x2) {
		int closest = Integer.MAX_VALUE;
		int v;
		int line = 0;
		
		for(Integer i : xLines) {
			v = Math.abs(i - x1);
			if(v <= _snapRange) {
				if(v < Math.abs(closest)) {
					line = i;
					closest = i - x1;
				}
			}
			v = Math.abs(i - x2);
			if(v <= _snapRange) {
				if(v < Math.abs(closest)) {
					line = i;
					closest = i - x2;
				}
			}
		}
		
		if (DesignerManager.getScreenWindow().getTools().getGridEnabled())
        {
            int gridStep = DesignerManager.getScreenWindow().getTools().getGridSize();
            for (int i = _screen.getGridStartX(); i < _screen.getGridStepsX() * gridStep; i += gridStep)
            {
                v = Math.abs(i - x1);
                if (v <= _snapRange)
                {
                    if (v < Math.abs(closest))
                    {
                        line = i;
                        closest = i - x1;
                    }
                }
                v = Math.abs(i - x2);
                if (v <= _snapRange)
                {
                    if (v < Math.abs(closest))
                    {
                        line = i;
                        closest = i - x2;
                    }
                }
            }
        }

		if(closest == Integer.MAX_VALUE) {
			closest = 0;
			xIsActive = false;
		}
		else {
			activeX = line;
			xIsActive = true;
		}
		
		_screen.repaint();
		return closest;
	}
	
	/**
	 * The same search as _snapXLine on the y lines and y grid, but it does not repaint the screen
	 * itself.
	 */
	private int _snapYLine(int y1, int y2) {
		int closest = Integer.MAX_VALUE;
		int v;
		int line = 0;
		
		for(Integer i : yLines) {
			v = Math.abs(i - y1);
			if(v <= _snapRange) {
				if(v < Math.abs(closest)) {
					line = i;
					closest = i - y1;
				}
			}
			v = Math.abs(i - y2);
			if(v <= _snapRange) {
				if(v < Math.abs(closest)) {
					line = i;
					closest = i - y2;
				}
			}
		}
		
		if (DesignerManager.getScreenWindow().getTools().getGridEnabled())
        {
            int gridStep = DesignerManager.getScreenWindow().getTools().getGridSize();
            for (int i = _screen.getGridStartY(); i < _screen.getGridStepsY() * gridStep; i += gridStep)
            {
                v = Math.abs(i - y1);
                if (v <= _snapRange)
                {
                    if (v < Math.abs(closest))
                    {
                        line = i;
                        closest = i - y1;
                    }
                }
                v = Math.abs(i - y2);
                if (v <= _snapRange)
                {
                    if (v < Math.abs(closest))
                    {
                        line = i;
                        closest = i - y2;
                    }
                }
            }
        }

		if(closest == Integer.MAX_VALUE) {
			closest = 0;
			yIsActive = false;
		}
		else {
			activeY = line;
			yIsActive = true;
		}
		
		return closest;
	}
}
