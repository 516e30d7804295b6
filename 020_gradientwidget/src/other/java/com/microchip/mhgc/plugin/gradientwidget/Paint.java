/*
 * Renders a GradientWidget into a new ARGB image the size of the widget. It resolves the widget's
 * scheme, falling back to the default. If background drawing is on, it paints one-pixel lines
 * whose color blends between the scheme's Foreground and ForegroundInactive colors along the
 * chosen direction. Finally it draws a line or bevel border on top, according to the border type.
 */
package com.microchip.mhgc.plugin.gradientwidget;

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

    public static BufferedImage paint(GradientWidget grad) {
        Dimension sz = grad.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g = img.createGraphics();

        // When this lookup returns null the default scheme is used instead, so the getColor calls
        // below always have a scheme to ask.
        Scheme schm = SchemeManager.getScheme((String) grad.scheme.getValue());
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }

        Layer layer = grad.getLayer();
        if (layer != null) {
            layer.getColorMode();
        } else {
            schm.getColorMode();
        }

        // With background drawing off, the image keeps only the border, because a new
        // TYPE_INT_ARGB image starts with every pixel transparent.
        if ((Boolean) grad.drawBackground.getValue()) {
            com.microchip.mhgc.color.Color l = schm.getColor(Scheme.ColorName.Foreground);
            com.microchip.mhgc.color.Color r = schm.getColor(Scheme.ColorName.ForegroundInactive);

            com.microchip.mhgc.color.Color res;

            // A direction string other than the four names matches no case, so no gradient is
            // drawn.
            switch (grad.direction.toString()) {

                case "Right":
                    // The fraction passed to lerp runs from 0 at column 0 up to (width-1)/width at
                    // the last column and never reaches 1. With width 100, column 50 passes 0.5
                    // and column 99 passes 0.99.
                    for (int col = 0; col < bounds.width; col++) {
                        res = com.microchip.mhgc.color.Color.lerp(l, r, (float) col / (float) bounds.width);

                        g.setColor(res.toPaintColor(schm.getColorMode()));
                        g.drawLine(col, 0, col, bounds.height);
                    }
                    break;
                case "Down":
                    for (int row = 0; row < bounds.height; row++) {
                        res = com.microchip.mhgc.color.Color.lerp(l, r, (float) row / (float) bounds.height);
                        
                        g.setColor(res.toPaintColor(schm.getColorMode()));
                        g.drawLine(0, row, bounds.width, row);
                    }
                    break;
                // Left and Up pass r first and l second, reversing the endpoints used by Right and
                // Down.
                case "Left":
                    for (int c = 0; c < bounds.width; c++) {
                        res = com.microchip.mhgc.color.Color.lerp(r, l, (float) c / bounds.width);

                        g.setColor(res.toPaintColor(schm.getColorMode()));
                        g.drawLine(c, 0, c, bounds.height);
                    }
                    break;
                case "Up":
                    for (int row = 0; row < bounds.height; row++) {
                        res = com.microchip.mhgc.color.Color.lerp(r, l, (float) row / bounds.height);
                        
                        g.setColor(res.toPaintColor(schm.getColorMode()));
                        g.drawLine(0, row, bounds.width, row);
                    }
                    break;
            }
        }

        g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
        // Borders are drawn after the gradient so they lie on top of it.
        if (grad.borderType.matches(Widget.BorderType.Line.toString())) {
            WidgetCommon.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (grad.borderType.matches((Widget.BorderType.Bevel.toString()))) {
            WidgetCommon.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }
        return img;
    }
}
