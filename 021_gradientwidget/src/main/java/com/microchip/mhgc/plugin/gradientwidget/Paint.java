/*
 * Renders a GradientWidget into a new ARGB image the size of the widget. It takes the widget's
 * scheme or the default one, fills a gradient between the scheme's Foreground and
 * ForegroundInactive colours when the background is Fill, then draws a Line or Bevel border.
 */
package com.microchip.mhgc.plugin.gradientwidget;

import com.microchip.mhgc.color.Color;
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

public class Paint {

    public static BufferedImage paint(GradientWidget grad) {

        Dimension size = grad.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), size);
        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = img.createGraphics();

        // If the name stored in the widget's scheme property finds no scheme, the default scheme
        // is used so the colour lookups below have a scheme to read.
        Scheme scheme = SchemeManager.getScheme((String)grad.scheme.getValue());
        if (scheme == null) {
            scheme = SchemeManager.getDefaultScheme();
        }

        Layer layer = grad.getLayer();
        if (layer != null) {
            layer.getColorMode();
        } else{
            scheme.getColorMode();
        }

        // The gradient is drawn only for a Fill background; otherwise the image stays transparent
        // apart from any border.
        if (((String)grad.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())) {

            Color color1 = scheme.getColor(Scheme.ColorName.Foreground);
            Color color2 = scheme.getColor(Scheme.ColorName.ForegroundInactive);

            // Right and Down blend from Foreground toward ForegroundInactive. Left and Up swap the
            // two colours but keep the same loop, which mirrors the gradient. A value matching no
            // case leaves the fill undrawn.
            switch (grad.direction.toString()) {
                case "Right":
                    for (int col = 0; col < bounds.width; col++) {
                        // Draws one full-height line per column with the fraction col/width. For a
                        // width of 100 it runs 0, 0.01 up to 0.99 at column 99, so it never
                        // reaches 1.
                        Color res = Color.lerp(color1, color2, (float)col / (float)bounds.width);
                        graphics.setColor(res.toPaintColor(scheme.getColorMode()));
                        graphics.drawLine(col, 0, col, bounds.height);
                    }
                    break;
                case "Down":
                    for (int row = 0; row < bounds.height; row++) {
                        Color res = Color.lerp(color1, color2, (float)row / (float)bounds.height);
                        graphics.setColor(res.toPaintColor(scheme.getColorMode()));
                        graphics.drawLine(0, row, bounds.width, row);
                    }
                    break;
                case "Left":
                    for (int col = 0; col < bounds.width; col++) {
                        Color res = Color.lerp(color2, color1, (float)col / (float)bounds.width);
                        graphics.setColor(res.toPaintColor(scheme.getColorMode()));
                        graphics.drawLine(col, 0, col, bounds.height);
                    }
                    break;
                case "Up":
                    for (int row = 0; row < bounds.height; row++) {
                        Color res = Color.lerp(color2, color1, (float)row / (float)bounds.height);
                        graphics.setColor(res.toPaintColor(scheme.getColorMode()));
                        graphics.drawLine(0, row, bounds.width, row);
                    }
                    break;
            }
        }

        // border
        graphics.setColor(scheme.getPaintColor(Scheme.ColorName.Text));
        // Line draws a single ShadowDark outline, and Bevel passes HighlightLight twice, then
        // Shadow and ShadowDark. Any other border type leaves the edge as painted.
        if (grad.borderType.matches(Widget.BorderType.Line.toString())) {
            Common.Draw_LineBorder(graphics, bounds, scheme.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (grad.borderType.matches(Widget.BorderType.Bevel.toString())) {
            Common.Draw_2x2BevelBorder(graphics, bounds, scheme.getPaintColor(Scheme.ColorName.HighlightLight), scheme.getPaintColor(Scheme.ColorName.HighlightLight),
                    scheme.getPaintColor(Scheme.ColorName.Shadow), scheme.getPaintColor(Scheme.ColorName.ShadowDark));
        }

        return img;
    }

}
