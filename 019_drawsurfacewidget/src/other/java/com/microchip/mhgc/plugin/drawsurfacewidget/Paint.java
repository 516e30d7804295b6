/*
 * Renders a draw surface for the editor as an ARGB image the size of the widget. It picks the
 * widget's scheme by name and falls back to the default scheme. When the background flag is set,
 * it fills the image with the scheme's base colour. It then draws a line or bevel border as the
 * border type asks.
 */
package com.microchip.mhgc.plugin.drawsurfacewidget;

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

public class Paint {


    // Paint the draw surface widget
    public static BufferedImage paint(DrawSurface sur) {

        Dimension sz = sur.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        // A widget 100 wide and 50 high gives a 100x50 image, and pixels that are never painted
        // stay fully transparent.
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();

        // Obtain widget scheme, falling back to the default
        Scheme schm = SchemeManager.getScheme((String) sur.scheme.getValue());
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }
        Layer lyr = sur.getLayer();
        if (lyr != null) {
            lyr.getColorMode();
        } else {
            schm.getColorMode();
        }

        // Paint canvas background
        if ((Boolean) sur.drawBackground.getValue()) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        if (schm != null) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
            // With the None border set by the DrawSurface constructor, neither branch runs and no
            // border is drawn.
            if (sur.borderType.matches(Widget.BorderType.Line.toString())) {
                WidgetCommon.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
            } else if (sur.borderType.matches(Widget.BorderType.Bevel.toString())) {
                // The bevel is drawn from four colours: HighlightLight twice, then Shadow and
                // ShadowDark.
                WidgetCommon.Draw_2x2BevelBorder(g, bounds,
                    schm.getPaintColor(Scheme.ColorName.HighlightLight),
                    schm.getPaintColor(Scheme.ColorName.HighlightLight),
                    schm.getPaintColor(Scheme.ColorName.Shadow),
                    schm.getPaintColor(Scheme.ColorName.ShadowDark)
                    );
            }
        }

        return img;
    }

}
