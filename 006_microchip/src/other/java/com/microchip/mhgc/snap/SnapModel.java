package com.microchip.mhgc.snap;

import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.widget.Widget;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/** Snap model. **/
public class SnapModel
{
	/** Associated screen. **/
	private Screen _screen;
	/** List of global x snap lines on the screen. **/
	public final List<Integer> xLines;
	/** List of global y snap lines on the screen. **/
	public final List<Integer> yLines;
	/** Is the x line active? **/
	public boolean xIsActive;
	/** Active x line. **/
	public int activeX;
	/** Is the y axis active? **/
	public boolean yIsActive;
	/** Active y line. **/
	public int activeY;

	/** Tolerance for snapping. **/
	private final int _snapRange = 10;
	/** Enabled? **/
	private boolean _enabled;
	
	//==================================================================================================================
	/** Snap result. **/
	public static class Result
	{
		/** Resultant point. x and y will be zero if the point was not snapped, -1 if snapped to a left or upper axis and
		 * 1 if snapped to a right or bottom axis. **/
		public Point point;
		/**
		 * Offsets default to 0, which means "not snapped".
		 */
		public int x = 0;
		public int y = 0;
	}
	
	//==================================================================================================================
	/** Snap lines. **/
	public static class LineList
	{
		/**
		 * Each widget returns its own line coordinates in these lists, in screen coordinates.
		 */
		public List<Integer> xLines = new ArrayList<Integer>();
		public List<Integer> yLines = new ArrayList<Integer>();
	}
	
	//==================================================================================================================
	/** Construct the model using the provided widget list to determine snap lines. **/
	public SnapModel(Screen screen, List<Widget> objects)
	{
		_screen = screen;
		xIsActive = false;
		yIsActive = false;
		xLines = new ArrayList<Integer>();
		yLines = new ArrayList<Integer>();

		// Add screen edges
		xLines.add(0);
		// The far edges sit at size minus one. For example, a screen 480 wide has its right edge
		// line at 479.
		xLines.add(ScreenManager.getScreenSize().width - 1);
		yLines.add(0);
		yLines.add(ScreenManager.getScreenSize().height - 1);
		// Add widget snap lines
		for (Widget obj : objects)
		{
			LineList lines = obj.getSnapLines();
			for (Integer x : lines.xLines)
			{
				// Duplicate lines are skipped, so each coordinate is checked only once when
				// snapping.
				if (!xLines.contains(x))
					xLines.add(x);
			}
			for (Integer y : lines.yLines)
			{
				if (!yLines.contains(y))
					yLines.add(y);
			}
		}
		// The model is created disabled. Only setEnabled switches it on, and it does not gate the
		// snap methods themselves.
		_enabled = false;
	}
	
	//==================================================================================================================
	/** Get the snapping enabled flag. **/
	public boolean getEnabled()
	{
		return _enabled;
	}
	
	//==================================================================================================================
	/** Set the snapping enabled flag. **/
	public void setEnabled(boolean b)
	{
		_enabled = b;
		_screen.repaint();
	}
	
	//==================================================================================================================
	/** Add a new snap line to the global list. **/
	private void _addX(int x)
	{
		// Linear duplicate check, the same rule the constructor uses for xLines.
		for (Integer i : xLines)
			if (i.equals(x)) return;
		xLines.add(x);
	}
	
	//==================================================================================================================
	/** Add a new snap line to the global list. **/
	private void _addY(int y)
	{
		for (Integer i : yLines)
			if (i.equals(y)) return;
		yLines.add(y);
	}
	
	//==================================================================================================================
	/** Snap a point. Returns a snap result. **/
	public Result snapPoint(Point pt)
	{
		Result result = new Result();

		int x = snapX(pt.x);
		int y = snapY(pt.y);
		result.point = new Point(x, y);
		
		// The sign of the snap offset is used as the direction. A point already on a line gives 0
		// even if it did snap.
		if (x - pt.x < 0) result.x = -1;
		else if (x - pt.x > 0) result.x = 1;
		if (y - pt.y < 0) result.y = -1;
		else if (y - pt.y > 0) result.y = 1;
		
		return result;
	}
	
	//==================================================================================================================
	/** Snap a rectangle. Returns a snap result. **/
	public Result snapRect(Point pt, Dimension size)
	{
		Result result = new Result();
		
		Point scrPt = _screen.toScreenCoords(pt);
		// Both the left and right edges are tried, and whichever lands nearer a line wins. For
		// example, a 20-wide rectangle at screen x 95 has edges 95 and 114; a line at 100 gives an
		// offset of +5 from the left edge, and a line at 110 gives -4 from the right edge.
		int x = _snapXLine(scrPt.x, scrPt.x + size.width - 1);
		int y = _snapYLine(scrPt.y, scrPt.y + size.height - 1);

		if (x < 0) result.x = -1;
		else if (x > 0) result.x = 1;
		if (y < 0) result.y = -1;
		else if (y > 0) result.y = 1;
		
		// The offset is in screen pixels but is added to the original coordinates, so this assumes
		// a 1:1 scale between the two.
		result.point = new Point(pt.x + x, pt.y + y);
		
		return result;
	}

	//==================================================================================================================
	/** Snap a line by x coordinate. **/
	public int snapLineX(int x, int width)
	{
		int scrX = _screen.toScreenCoords(new Point(x,0)).x;
		// The returned value is the input moved by the snap offset, not a line position.
		return x + _snapXLine(scrX, scrX + width - 1);
	}
	
	//==================================================================================================================
	/** Snap a line by y coordinate. **/
	public int snapLineY(int y, int height)
	{
		int scrY = _screen.toScreenCoords(new Point(0,y)).y;
		return y + _snapYLine(scrY, scrY + height - 1);
	}

	//==================================================================================================================
	/** Snap a point by x coordinate. **/
	public int snapX(int x)
	{
		// MAX_VALUE means "no line found". Any real candidate is within _snapRange, so it always
		// beats it.
		int closest = Integer.MAX_VALUE;
		int line = 0;
		int screenX = _screen.toScreenCoords(new Point(x,0)).x;
		
		// Check all lines for the closest
		for (Integer i : xLines)
		{
			int v = Math.abs(i - screenX);
			// Strict less-than means that on a tie the line found first stays. Screen edges come
			// first, then widget lines in widget order.
			if ((v <= _snapRange) && (v < Math.abs(closest)))
			{
				line = i;
				closest = i - screenX;
			}
		}
		if (StateManager.getBoolean(StateManager.PropertyID.GRID_TOGGLED))
		{
			int gridStep = StateManager.getInteger(StateManager.PropertyID.GRID_X);
			// This bound uses <=, so the grid position at steps times step is included; the other
			// three grid loops use < and exclude it.
			for (int i = _screen.getGridStartX(); i <= (_screen.getGridStepsX() * gridStep); i += gridStep)
			{
				int v = Math.abs(i - screenX);
				// The grid is only chosen if it is strictly nearer than the best line found so
				// far.
				if ((v <= _snapRange) && (v < Math.abs(closest)))
				{
					line = i;
					closest = i - screenX;
				}
			}
		}

		if (closest == Integer.MAX_VALUE)
		{
			closest = 0;
			xIsActive = false;
		}
		else
		{
			activeX = line;
			xIsActive = true;
		}
		
		// A repaint is requested on every call so the active guide line is redrawn, even when
		// nothing snapped.
		_screen.repaint();
		
		// closest is signed (line minus point), so adding it moves x onto the line. For example, x
		// 97 with a line at 100 gives 100.
		return x + closest;
	}
	
	//==================================================================================================================
	/** Snap a point by y coordinate. **/
	public int snapY(int y)
	{
		int closest = Integer.MAX_VALUE;
		int line = 0;
		int screenY = _screen.toScreenCoords(new Point(0,y)).y;
		
		// Check all lines for the closest
		for (Integer i : yLines)
		{
			int v = Math.abs(i - screenY);
			if ((v <= _snapRange) && (v < Math.abs(closest)))
			{
				line = i;
				closest = i - screenY;
			}
		}
		if (StateManager.getBoolean(StateManager.PropertyID.GRID_TOGGLED))
		{
			int gridStep = StateManager.getInteger(StateManager.PropertyID.GRID_Y);
			// Grid positions run from the grid start up to, but not including, steps times step.
			for (int i = _screen.getGridStartY(); i < (_screen.getGridStepsY() * gridStep); i += gridStep)
			{
				int v = Math.abs(i - screenY);
				if ((v <= _snapRange) && (v < Math.abs(closest)))
				{
					line = i;
					closest = i - screenY;
				}
			}
		}

		if (closest == Integer.MAX_VALUE)
		{
			closest = 0;
			yIsActive = false;
		}
		else
		{
			activeY = line;
			yIsActive = true;
		}

		_screen.repaint();
		
		return y + closest;
	}
	
	//==================================================================================================================
	/** Snap a line's x coordinates. **/
	private int _snapXLine(int x1, int x2)
	{
		int closest = Integer.MAX_VALUE;
		int line = 0;
		
		// Check all lines for the closest
		for (Integer i : xLines)
		{
			// Both edges are compared against one shared closest value, so a later edge or line
			// only replaces it when strictly nearer.
			int v = Math.abs(i - x1);
			if ((v <= _snapRange) && (v < Math.abs(closest)))
			{
				line = i;
				closest = i - x1;
			}
			v = Math.abs(i - x2);
			if ((v <= _snapRange) && (v < Math.abs(closest)))
			{
				line = i;
				closest = i - x2;
			}
		}
		if (StateManager.getBoolean(StateManager.PropertyID.GRID_TOGGLED))
		{
			int gridStep = StateManager.getInteger(StateManager.PropertyID.GRID_X);
			// Uses < here, unlike snapX, so the last grid position is excluded.
			for (int i = _screen.getGridStartX(); i < (_screen.getGridStepsX() * gridStep); i += gridStep)
			{
				int v = Math.abs(i - x1);
				if ((v <= _snapRange) && (v < Math.abs(closest)))
				{
					line = i;
					closest = i - x1;
				}
				v = Math.abs(i - x2);
				if ((v <= _snapRange) && (v < Math.abs(closest)))
				{
					line = i;
					closest = i - x2;
				}
			}
		}
		
		if (closest == Integer.MAX_VALUE)
		{
			closest = 0;
			xIsActive = false;
		}
		else
		{
			activeX = line;
			xIsActive = true;
		}
		
		_screen.repaint();
		
		return(closest);
	}
	
	//==================================================================================================================
	/** Snap a lines's y coordinates. **/
	private int _snapYLine(int y1, int y2)
	{
		int closest = Integer.MAX_VALUE;
		int line = 0;
		
		// Check all lines for the closest
		for (Integer i : yLines)
		{
			int v = Math.abs(i - y1);
			if ((v <= _snapRange) && (v < Math.abs(closest)))
			{
				line = i;
				closest = i - y1;
			}
			v = Math.abs(i - y2);
			if ((v <= _snapRange) && (v < Math.abs(closest)))
			{
				line = i;
				closest = i - y2;
			}
		}
		if (StateManager.getBoolean(StateManager.PropertyID.GRID_TOGGLED))
		{
			int gridStep = StateManager.getInteger(StateManager.PropertyID.GRID_Y);
			for (int i = _screen.getGridStartY(); i < (_screen.getGridStepsY() * gridStep); i += gridStep)
			{
				int v = Math.abs(i - y1);
				if ((v <= _snapRange) && (v < Math.abs(closest)))
				{
					line = i;
					closest = i - y1;
				}
				v = Math.abs(i - y2);
				if ((v <= _snapRange) && (v < Math.abs(closest)))
				{
					line = i;
					closest = i - y2;
				}
			}
		}
		
		if (closest == Integer.MAX_VALUE)
		{
			closest = 0;
			yIsActive = false;
		}
		else
		{
			activeY = line;
			yIsActive = true;
		}
		
		// Unlike _snapXLine, this does not request a repaint itself.
		return(closest);
	}
}
