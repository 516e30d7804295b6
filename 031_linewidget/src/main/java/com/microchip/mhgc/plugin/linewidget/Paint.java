/*
 * Draws a line widget into a new transparent ARGB image the size of the widget. It looks up the
 * widget's scheme by name and falls back to the default scheme. It fills the background with the
 * scheme's base colour only when the background type is Fill. It then draws the line between the
 * two point properties in the foreground colour and adds a line or bevel border if one is
 * selected.
 */
package com.microchip.mhgc.plugin.linewidget;

import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Paint
{
	public static BufferedImage paint(LineWidget line)
	{
		Dimension sz = line.getSize();
		// The bounds start at 0,0 because drawing uses the image's own coordinates, not the
		// widget's position on the screen.
		Rectangle bounds = new Rectangle(new Point(0, 0), sz);
		BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		
		Scheme schm = SchemeManager.getScheme((String)line.scheme.getValue());
		// A missing or unknown scheme name falls back to the default scheme.
		if (schm == null)
			schm = SchemeManager.getDefaultScheme();
		
		Layer layer = line.getLayer();
		if (layer != null)
			layer.getColorMode();
		else
			schm.getColorMode();
		
		// Only the Fill background type paints; any other value leaves the image transparent
		// behind the line.
		if (((String)line.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString()))
		{
			g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
			g.fillRect(0, 0, sz.width, sz.height);
		}
		
		g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
		// With the default 100 by 100 size, the line runs from 0,0 to 100,100, corner to corner,
		// and the last point falls outside the 0..99 pixel range and is clipped.
		g.drawLine((Integer)line.p1x.getValue(), (Integer)line.p1y.getValue(), (Integer)line.p2x.getValue(), (Integer)line.p2y.getValue());
		
		if (schm != null)
		{
			g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
			// The border is drawn after the line so it lies on top; the None type draws no border.
			if (line.borderType.matches(Widget.BorderType.Line.toString()))
			{
				Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
			}
			else if (line.borderType.matches(Widget.BorderType.Bevel.toString()))
			{
				Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark));
			}
		}
		
		return img;
	}
}
