/*
 * Snaps points and rectangles being placed on a screen to nearby guide lines. The guide lines are
 * the screen's origin and far edge, the snap lines of each widget passed in, and, when the grid is
 * toggled on, the grid lines. Line positions are gathered once in the constructor. Each snap call
 * converts its input to screen coordinates, picks the nearest line within a zoom-scaled range and
 * shifts the input by the signed offset. Each call also records in the public active fields which
 * line matched, or that none did.
 */
package com.microchip.mhgc.snap;

import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.screen.ScreenUtils;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.widget.Widget;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class SnapModel
{
	// *****************************************************************************
	// User Interface Constants
	// *****************************************************************************
	final private int _snapRange = 10;

	// *****************************************************************************
	// Class Data
	// *****************************************************************************

	public static class Result
	{
		public Point						point;				/// Returned located point
		/**
		 * Stays 0 both when the axis already sat on a line and when no line was in range, so this
		 * field alone cannot tell those cases apart.
		 */
		public int 							x = 0;				/// Snap direction X
		public int 							y = 0;				/// Snap direction Y

	}

	/**
	 * Carries one widget's snap positions as returned by getSnapLines; the constructor merges each
	 * list into xLines and yLines.
	 */
	public static class LineList
	{
		public List<Integer>	xLines = new ArrayList<>();
		public List<Integer>	yLines = new ArrayList<>();
	}

	// *****************************************************************************
	// Private Data
	// *****************************************************************************
	private Screen 						_screen;
	/**
	 * Starts false and changes only through setEnabled, which also repaints the screen.
	 */
	private boolean 					_enabled;

	// *****************************************************************************
	// Public Data
	// *****************************************************************************
	public final List<Integer>	xLines;
	/**
	 * Set by the latest snapX or _snapXLine call: true with activeX holding the matched line when
	 * one was in range, otherwise false with activeX left at its previous value.
	 */
	public boolean 							xIsActive;
	public int 									activeX;

	public final List<Integer>	yLines;
	public boolean 							yIsActive;
	public int 									activeY;

	// *****************************************************************************
	// Constructor
	// *****************************************************************************

	public SnapModel(Screen screen, List<Widget> objects)
	{
		_screen   = screen;
		xIsActive = false;
		yIsActive = false;
		xLines 		= new ArrayList<>();
		yLines 		= new ArrayList<>();

		// Both far-edge lines are multiplied by the zoom level, as is the snap range; e.g. width
		// 480 at zoom 2 puts the right-hand line at 960.
		int zoomLevel = StateManager.getInteger(StateManager.PropertyID.ZOOM_LEVEL);

		// Line at origin and at max extent of screen.
		xLines.add(0);
		xLines.add(ScreenManager.getScreenSize().width * zoomLevel);

		yLines.add(0);
		yLines.add(ScreenManager.getScreenSize().height * zoomLevel);

		// Widget lines come after the two edge lines and duplicates are skipped, so a widget edge
		// at 0 adds nothing; order matters because on equal distance the earlier line wins.
		for (Widget obj: objects)
		{
			LineList lines = obj.getSnapLines();

			for (Integer x : lines.xLines)
				if (!xLines.contains(x))
					xLines.add(x);

			for (Integer y : lines.yLines)
				if (!yLines.contains(y))
					yLines.add(y);
		}

		_enabled = false;
	}

	// *****************************************************************************
	// Properties
	// *****************************************************************************
	private int getSnapRange() {return _snapRange * StateManager.getInteger(StateManager.PropertyID.ZOOM_LEVEL);}
	public boolean getEnabled() {return _enabled;}
	public void setEnabled(boolean b)
	{
		_enabled = b;
		_screen.repaint();
	}

	// *****************************************************************************
	// Methods
	// *****************************************************************************

	private void _addX(int x)
	{
		for (Integer i : xLines)
			if (i.equals(x))
				return;

		xLines.add(x);
	}

	private void _addY(int y)
	{
		for (Integer i : yLines)
			if (i.equals(y))
				return;

		yLines.add(y);
	}

	public Result snapPoint(Point pt)
	{
		Result result = new Result();

		// snapX and snapY each update their axis's active fields and repaint, so one snapPoint
		// call repaints twice.
		int x = snapX(pt.x);
		int y = snapY(pt.y);

		result.point = new Point(x, y);

		// The result holds the sign of the shift applied; a point already on a line reports 0.
		if (x - pt.x < 0)
			result.x = -1;
		else if (x - pt.x > 0)
			result.x = 1;

		if (y - pt.y < 0)
			result.y = -1;
		else if (y - pt.y > 0)
			result.y = 1;

		return result;
	}

	public Result snapRect(Point pt, Dimension size)
	{
		Result result = new Result();

		// Only the top-left corner is converted; the far edges are found by adding size minus one,
		// so a 50-wide rect at screen x 100 is tested at 100 and 149.
		Point scrPt = ScreenUtils.toScreenCoords(_screen, pt);

		// These return only the signed offset, not a position; it is added to the unconverted pt
		// below, and its sign gives the direction.
		int x = _snapXLine(scrPt.x, scrPt.x + size.width - 1);
		int y = _snapYLine(scrPt.y, scrPt.y + size.height - 1);

		if (x < 0)
			result.x = -1;
		else if (x > 0)
			result.x = 1;

		if (y < 0)
			result.y = -1;
		else if (y > 0)
			result.y = 1;

		result.point = new Point(pt.x + x, pt.y + y);

		return result;
	}


	public int snapLineX(int x, int width)
	{
		Point scrPt = ScreenUtils.toScreenCoords(_screen, new Point(x, 0));

		// Same two-edge test as snapRect on one axis; the offset found in screen space is added to
		// the given x.
		return x + _snapXLine(scrPt.x, scrPt.x + width - 1);
	}

	public int snapLineY(int y, int height)
	{
		Point scrPt = ScreenUtils.toScreenCoords(_screen, new Point(0, y));

		return y + _snapYLine(scrPt.y, scrPt.y + height - 1);
	}

	public int snapX(int x)
	{
		// Integer.MAX_VALUE marks no match yet; its absolute value is still MAX_VALUE, so the
		// first line within range always replaces it.
		int closest = Integer.MAX_VALUE;
		int line		= 0;

		Point scrPt = ScreenUtils.toScreenCoords(_screen, new Point(x, 0));
		int x1			= scrPt.x;

		for (Integer i : xLines)
		{
			int v = Math.abs(i-x1);

			if ((v <= getSnapRange()) && (v < Math.abs(closest)))
			{
				line 		= i;
				closest = i - x1;
			}
		}

		if (StateManager.getBoolean(StateManager.PropertyID.GRID_TOGGLED))
		{
			int gridStep = StateManager.getInteger(StateManager.PropertyID.GRID_X);

			// Grid lines compete under the same rule, so a nearer grid line overrides a guide line
			// found above.
			for (int i = _screen.getGridStartX(); i <= (_screen.getGridStepsX() * gridStep); i += gridStep)
			{
				int v = Math.abs(i - x1);

				if ((v <= getSnapRange()) && (v < Math.abs(closest)))
				{
					line 		= i;
					closest = i - x1;
				}
			}
		}

		// With no match the sentinel becomes 0, so the returned coordinate is unchanged.
		if (closest == Integer.MAX_VALUE)
		{
			closest 	= 0;
			xIsActive = false;
		}
		else
		{
			activeX 	= line;
			xIsActive = true;
		}

		_screen.repaint();

		return x + closest;
	}

	public int snapY(int y)
	{
		int closest = Integer.MAX_VALUE;
		int line		= 0;

		Point scrPt = ScreenUtils.toScreenCoords(_screen, new Point(0, y));
		int y1			= scrPt.y;

		for (Integer i : yLines)
		{
			int v = Math.abs(i-y1);

			if ((v <= getSnapRange()) && (v < Math.abs(closest)))
			{
				line 		= i;
				closest = i - y1;
			}
		}

		if (StateManager.getBoolean(StateManager.PropertyID.GRID_TOGGLED))
		{
			int gridStep = StateManager.getInteger(StateManager.PropertyID.GRID_Y);

			for (int i = _screen.getGridStartY(); i < (_screen.getGridStepsY() * gridStep); i += gridStep)
			{
				int v = Math.abs(i - y1);

				if (v <= getSnapRange() && v < Math.abs(closest))
				{
					line 		= i;
					closest = i - y1;
				}
			}
		}

		if (closest == Integer.MAX_VALUE)
		{
			closest 	= 0;
			yIsActive = false;
		}
		else
		{
			activeY 	= line;
			yIsActive = true;
		}

		_screen.repaint();

		return y + closest;
	}

	private int _snapXLine(int x1, int x2)
	{
		int closest = Integer.MAX_VALUE;
		int line		= 0;

		for (Integer i : xLines)
		{
			int v = Math.abs(i-x1);
			if (v <= getSnapRange() && v < Math.abs(closest))
			{
				line 		= i;
				closest = i - x1;
			}

			v = Math.abs(i - x2);
			if (v <= getSnapRange() && v < Math.abs(closest))
			{
				line 		= i;
				closest = i - x2;
			}
		}

		if (StateManager.getBoolean(StateManager.PropertyID.GRID_TOGGLED))
		{
			int gridStep = StateManager.getInteger(StateManager.PropertyID.GRID_X);

			for (int i = _screen.getGridStartX(); i < (_screen.getGridStepsX() * gridStep); i += gridStep)
			{
				int v = Math.abs(i-x1);
				if (v <= getSnapRange() && v < Math.abs(closest))
				{
					line 		= i;
					closest = i - x1;
				}

				v = Math.abs(i - x2);
				if (v <= getSnapRange() && v < Math.abs(closest))
				{
					line 		= i;
					closest = i - x2;
				}
			}
		}

		if (closest == Integer.MAX_VALUE)
		{
			closest 	= 0;
			xIsActive = false;
		}
		else
		{
			activeX 	= line;
			xIsActive = true;
		}

		_screen.repaint();

		return closest;
	}

	private int _snapYLine(int y1, int y2)
	{
		int closest = Integer.MAX_VALUE;
		int line		= 0;

		for (Integer i : yLines)
		{
			int v = Math.abs(i-y1);
			if (v <= getSnapRange() && v < Math.abs(closest))
			{
				line 		= i;
				closest = i - y1;
			}

			v = Math.abs(i - y2);
			if (v <= getSnapRange() && v < Math.abs(closest))
			{
				line 		= i;
				closest = i - y2;
			}
		}

		if (StateManager.getBoolean(StateManager.PropertyID.GRID_TOGGLED))
		{
			int gridStep = StateManager.getInteger(StateManager.PropertyID.GRID_Y);

			for (int i = _screen.getGridStartY(); i < (_screen.getGridStepsY() * gridStep); i += gridStep)
			{
				int v = Math.abs(i-y1);
				if (v <= getSnapRange() && v < Math.abs(closest))
				{
					line 		= i;
					closest = i - y1;
				}

				v = Math.abs(i - y2);
				if (v <= getSnapRange() && v < Math.abs(closest))
				{
					line 		= i;
					closest = i - y2;
				}
			}
		}

		if (closest == Integer.MAX_VALUE)
		{
			closest 	= 0;
			yIsActive = false;
		}
		else
		{
			activeY 	= line;
			yIsActive = true;
		}

		return closest;
	}

}
