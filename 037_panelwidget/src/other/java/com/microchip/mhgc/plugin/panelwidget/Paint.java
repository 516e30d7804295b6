package com.microchip.mhgc.plugin.panelwidget;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.WidgetCommon;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.widget.Widget;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Draws a panel representation in the GUIComposer
 */
public class Paint {

	/**
	 * Returns an ARGB image the size of the panel; a zero width or height makes the BufferedImage
	 * constructor throw.
	 */
	public static BufferedImage paint(Panel panel) {

		Dimension sz = panel.getSize();		// the actual widget size
		
		// here a helper to pass the virtual canvas information while drawing
		Rectangle bounds = new Rectangle(new Point(0, 0), sz);
		
		BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = (Graphics2D)(img.createGraphics());
		
		// Color mode of the widget, colors are applied with 32bit RGBA
		Designer.ColorMode mode = Designer.ColorMode.RGB_888;
		// Get the color scheme related to the property setting
		Scheme schm = SchemeManager.getScheme( (String)panel.scheme.getValue() );
		// A scheme name stored in the property may no longer exist, so the default scheme stands
		// in.
		if (schm==null) {
			// In case getScheme return null, this means the scheme is no more available
			schm = SchemeManager.getDefaultScheme();
		}
		Layer layer = panel.getLayer();
		// The layer's color mode takes precedence over the scheme's; the RGB_888 value set above
		// is always overwritten.
		if (layer!=null) {
			// A widget can be placed on a layer
			mode = layer.getColorMode();
		} else {
			// no layer this means the scheme's color depth
			mode = schm.getColorMode();
		}

		//
		// Draw the background color (uses the base color of the scheme)
		//
		if ((Boolean)panel.drawBackground.getValue()) {
			// Without a background the image stays fully transparent, since a new ARGB image
			// starts at zero alpha.
			g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
			g.fillRect(0, 0, sz.width, sz.height);
		}
		
		// Draw the border
		if (panel.borderType.matches( Widget.BorderType.Line.toString())) {
			// Border types other than Line and Bevel, such as None, draw nothing.
			WidgetCommon.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
		} else
		if (panel.borderType.matches( Widget.BorderType.Bevel.toString())) {
			WidgetCommon.Draw_2x2BevelBorder(g, bounds, 
			schm.getPaintColor(Scheme.ColorName.HighlightLight),
			schm.getPaintColor(Scheme.ColorName.HighlightLight),
			schm.getPaintColor(Scheme.ColorName.Shadow),
			schm.getPaintColor(Scheme.ColorName.ShadowDark)
			);
		}

		return img;
	}

}
