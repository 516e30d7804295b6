/*
 * Renders a rectangle widget into a new transparent ARGB image sized to the widget. Colours come
 * from the scheme named by the widget, or the default scheme when that lookup yields null.
 * Painting runs background, then nested outline, then border, so each later layer draws over the
 * earlier ones.
 */
package com.microchip.mhgc.plugin.rectanglewidget;

import com.microchip.mhgc.WidgetCommon;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.Scheme.ColorName;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.widget.Widget.BorderType;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Paint {

	public static BufferedImage paint(RectangleWidget rect) {

		Dimension sz = rect.getSize();
		Rectangle bounds = new Rectangle(new Point(0, 0), sz);
		BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		Scheme schm = SchemeManager.getScheme((String) rect.scheme.getValue());
		if (schm == null) {
			schm = SchemeManager.getDefaultScheme();
		}
		Layer layer = rect.getLayer();
		if (layer != null) {
			layer.getColorMode();
		} else {
			schm.getColorMode();
		}

		// When drawBackground is false, this is skipped and the image stays transparent behind the
		// outline.
		if ((boolean) rect.drawBackground.getValue()) {
			// Paint the background
			g.setColor(schm.getPaintColor(ColorName.Base));
			g.fillRect(0, 0, sz.width, sz.height);
		}

		// Draw Rectangle
		g.setColor(schm.getPaintColor(ColorName.Foreground));
		// Each pass draws a one-pixel outline inset by i, and drawRect covers width+1 pixels,
		// hence the -1. For a 10x10 widget with thickness 2, the passes draw (0,0,9,9) then
		// (1,1,7,7). A thickness of 0 or less draws nothing.
		for (int i = 0; i < (int) rect.thickness.getValue(); i++) {
			g.drawRect(i, i, bounds.width - (i * 2) - 1, bounds.height - (i * 2) - 1);
		}

		// Draw Border
		if (schm != null) {
			g.setColor(schm.getPaintColor(ColorName.Text));
			// Only Line and Bevel borders are drawn, and any other border type adds nothing.
			if (rect.borderType.matches(BorderType.Line.toString())) {
				WidgetCommon.Draw_LineBorder(g, bounds, schm.getPaintColor(ColorName.ShadowDark));
			} else if (rect.borderType.matches(BorderType.Bevel.toString())) {
				WidgetCommon.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(ColorName.HighlightLight), schm.getPaintColor(ColorName.HighlightLight), schm.getPaintColor(ColorName.Shadow), schm.getPaintColor(ColorName.ShadowDark));
			}
		}

		return img;
	}
}
