/*
 * Renders a slider into a new ARGB image the size of the widget. Colors come from the widget's
 * scheme, or from the default scheme when that name is unknown. Drawing runs back to front:
 * optional background fill, the slide track, the track border, then the handle and its border, so
 * each later step paints over earlier ones. Track and handle geometry come from
 * Slider.getSlideAreaRect and getHandleRect.
 */
package com.microchip.mhgc.plugin.sliderwidget;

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
    public static BufferedImage paint(Slider sld) {
        Dimension sz = sld.getSize();
        Rectangle objectRect = new Rectangle(new Point(0, 0), sz);

        // The image starts fully transparent, so with a background type other than Fill only the
        // track and handle show.
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();

        Scheme schm = SchemeManager.getScheme((String) sld.scheme.getValue());
        // Falls back when the scheme name matches no registered scheme, so painting still has
        // colors.
        if (schm == null)
            schm = SchemeManager.getDefaultScheme();

        Layer layer = sld.getLayer();
        if (layer != null)
            layer.getColorMode();
        else
            schm.getColorMode();

        if (((String) sld.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        Rectangle slideArea = sld.getSlideAreaRect();

        // map and fill inner rectangle
        g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
        g.fillRect(slideArea.x, slideArea.y, slideArea.width, slideArea.height);

        // map and draw border
        g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
        // Only Line and Bevel draw a border; any other border type leaves the track unframed.
        if (sld.borderType.matches(Widget.BorderType.Line.toString())) {
            Common.Draw_LineBorder(g, slideArea, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (sld.borderType.matches(Widget.BorderType.Bevel.toString())) {
            Common.Draw_2x2BevelBorder(g, slideArea, schm.getPaintColor(Scheme.ColorName.ShadowDark), schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.Highlight), schm.getPaintColor(Scheme.ColorName.HighlightLight));
        }

        // fill handle rect
        Rectangle handleRect = sld.getHandleRect();
        // Painted after the track and its border, so the handle covers them where they overlap.
        g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
        g.fillRect(handleRect.x, handleRect.y, handleRect.width, handleRect.height);

        // map and draw border
        g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
        if (sld.borderType.matches(Widget.BorderType.Line.toString())) {
            Common.Draw_LineBorder(g, handleRect, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (sld.borderType.matches(Widget.BorderType.Bevel.toString())) {
            // The handle uses the 1x2 bevel helper with three colors rather than the four-color
            // 2x2 helper used for the track.
            Common.Draw_1x2BevelBorder(g, handleRect,
                    schm.getPaintColor(Scheme.ColorName.HighlightLight),
                    schm.getPaintColor(Scheme.ColorName.Shadow),
                    schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }

        return img;
    }
}
