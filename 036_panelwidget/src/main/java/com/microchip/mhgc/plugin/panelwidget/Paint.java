/*
 * Renders a panel into a new image the size of the widget. The colour scheme is looked up by the
 * panel's Scheme property value and falls back to the default scheme. The background is filled
 * with the scheme's Base colour only when the background type is Fill, and then a line or bevel
 * border is drawn over it.
 */
package com.microchip.mhgc.plugin.panelwidget;

import com.microchip.mhgc.Designer;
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
    public static BufferedImage paint(Panel panel) {
        Dimension sz = panel.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);

        // ARGB pixels start fully transparent, so without a Fill background only the border shows.
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();

        Designer.ColorMode mode = Designer.ColorMode.RGB_888;

        Scheme schm = SchemeManager.getScheme((String)panel.scheme.getValue());
        if (null == schm) {
            schm = SchemeManager.getDefaultScheme();
        }
        Layer layer = panel.getLayer();
        if(layer != null) {
            mode = layer.getColorMode();
        } else {
            mode = schm.getColorMode();
        }

        if(((String)panel.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        // A Line border uses ShadowDark. Bevel uses HighlightLight for both light edges and Shadow
        // and ShadowDark for the dark ones. None, the Panel default, draws nothing.
        if(panel.borderType.matches(Widget.BorderType.Line.toString()))
            Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        else if(panel.borderType.matches(Widget.BorderType.Bevel.toString()))
            Common.Draw_2x2BevelBorder(g, bounds,
                schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.HighlightLight),
                schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark));
        
        return img;
    }
}
