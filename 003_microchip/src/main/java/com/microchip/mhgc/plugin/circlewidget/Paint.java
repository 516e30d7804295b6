/*
 * Renders a CircleWidget into a new ARGB image the size of the widget. It looks up the widget's
 * scheme, falling back to the default scheme, then draws in order: optional background fill, the
 * outline ring in the foreground color, the optional inner fill in the background color, and a
 * line or bevel border.
 */
package com.microchip.mhgc.plugin.circlewidget;

import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

public class Paint {

    public static BufferedImage paint(CircleWidget cir) {
        Dimension sz = cir.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);

        // TYPE_INT_ARGB starts fully transparent, so without a background fill only the drawn
        // shapes are visible.
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();

        Scheme schm = SchemeManager.getScheme((String)cir.scheme.getValue());
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }
        Layer layer = cir.getLayer();
        if (layer != null)
            layer.getColorMode();
        else 
            schm.getColorMode();
        
        // fill the background
        if (((String)cir.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
        // The ring is the outer disc minus an inner disc of radius minus thickness, both centered
        // on the origin; for example origin (50,50), radius 50 and thickness 1 give an outer box
        // at (0,0) sized 100 and an inner box at (1,1) sized 98.
        Area area = new Area(new Arc2D.Double((Integer)cir.originX.getValue() - (Integer)cir.radius.getValue(), (Integer)cir.originY.getValue() - (Integer)cir.radius.getValue(), (Integer)cir.radius.getValue()*2, (Integer)cir.radius.getValue()*2, 0, 360, Arc2D.PIE));
        area.subtract(new Area(new Arc2D.Double((Integer)cir.originX.getValue() - ((Integer)cir.radius.getValue() - (Integer)cir.thickness.getValue()), (Integer)cir.originY.getValue() - ((Integer)cir.radius.getValue() - (Integer)cir.thickness.getValue()), ((Integer)cir.radius.getValue() - (Integer)cir.thickness.getValue())*2, ((Integer)cir.radius.getValue() - (Integer)cir.thickness.getValue())*2, 0, 360, Arc2D.PIE)));
        g.fill(area);

        if ((Boolean)cir.filled.getValue()){
            g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
            // The fill covers exactly the hole cut from the ring, so it meets the outline without
            // overlapping it.
            Area area2 = new Area(new Arc2D.Double((Integer)cir.originX.getValue() - ((Integer)cir.radius.getValue() - (Integer)cir.thickness.getValue()), (Integer)cir.originY.getValue() - ((Integer)cir.radius.getValue() - (Integer)cir.thickness.getValue()), ((Integer)cir.radius.getValue() - (Integer)cir.thickness.getValue())*2, ((Integer)cir.radius.getValue() - (Integer)cir.thickness.getValue())*2, 0, 360, Arc2D.PIE));
            g.fill(area2);
        }

        if (schm != null) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
                // Borders are drawn last over the full image bounds, so they sit on top of the
                // circle.
                if (cir.borderType.matches(Widget.BorderType.Line.toString())) {
                    Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
                } else if (cir.borderType.matches(Widget.BorderType.Bevel.toString())) {
                    Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark));
                }
        }

        return img;
    }

}
