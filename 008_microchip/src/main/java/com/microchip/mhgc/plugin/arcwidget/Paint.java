/*
 * Renders an ArcWidget into a new image of the widget's size, drawing in order an optional filled
 * background, the ring in the scheme's foreground color, optional round caps at both ends, and an
 * optional line or bevel border. The ring is the area between two Arc2D pies that share the start
 * angle and sweep, both centered in the image. Colors come from the widget's named scheme, or from
 * the default scheme when that name is not found.
 */
package com.microchip.mhgc.plugin.arcwidget;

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

    public static BufferedImage paint(ArcWidget arc) {

        Dimension sz = arc.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);

        // An ARGB image starts fully transparent, so without a Fill background only the arc and
        // the border show.
        BufferedImage img = new BufferedImage(sz.width, sz.height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();

        Scheme schm = SchemeManager.getScheme((String)arc.scheme.getValue());
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }

        Layer layer = arc.getLayer();
        if (layer != null) {
            layer.getColorMode();
        } else {
            schm.getColorMode();
        }


        if (((String)arc.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
        
        // This is the outer pie, centered in the image; Arc2D takes angles in degrees
        // counter-clockwise from the 3 o'clock direction. At 101 by 101 with radius 50 and
        // thickness 20, the box is (0, 0, 100, 100) because 101/2 is 50, and the inner pie's box
        // is (20, 20, 60, 60).
        Area area = new Area(new Arc2D.Double(sz.width/2 - (Integer)arc.radius.getValue(), 
                                              sz.height/2 - (Integer)arc.radius.getValue(),
                                              (Integer)arc.radius.getValue() * 2, 
                                              (Integer)arc.radius.getValue() * 2,
                                              (Integer)arc.startAngle.getValue(), 
                                              (Integer)arc.centerAngle.getValue(), 
                                              Arc2D.PIE));
        
        // Cut out the inner pie so only a ring segment of the given thickness remains
        area.subtract(new Area(new Arc2D.Double(sz.width/2 - ((Integer)arc.radius.getValue() - (Integer)arc.thickness.getValue()), 
                          sz.height/2 - ((Integer)arc.radius.getValue()- (Integer)arc.thickness.getValue()),
                          ((Integer)arc.radius.getValue() - (Integer)arc.thickness.getValue()) * 2, 
                          ((Integer)arc.radius.getValue() - (Integer)arc.thickness.getValue()) *2 ,
                          (Integer)arc.startAngle.getValue(), 
                          (Integer)arc.centerAngle.getValue(), 
                          Arc2D.PIE)));
        
        g.fill(area);
        
        // Each cap is a circle whose diameter equals the thickness, centered on the ring's midline
        // at the start angle and at start plus sweep; the factor 3.1416/180 converts degrees to
        // radians.
        if ((Boolean)arc.roundEdge.getValue()) {
            int roundEdgeRadius = (Integer)arc.thickness.getValue() / 2;
            int x = (int) (Math.cos(((Integer)arc.startAngle.getValue()) * 3.1416 / 180.0) * ((Integer)arc.radius.getValue() - (Integer)arc.thickness.getValue() / 2));
            // y is subtracted from the center below because screen y grows downward while the
            // angles run counter-clockwise. Example: start 0, radius 50, thickness 20 gives cap
            // radius 10, x 40 and y 0, so the oval sits at (80, 40) with size 20.
            int y = (int) (Math.sin(((Integer)arc.startAngle.getValue()) * 3.1416 / 180.0) * ((Integer)arc.radius.getValue() - (Integer)arc.thickness.getValue() / 2));
            
            g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
            g.fillOval(sz.width/2 + x - roundEdgeRadius,
                       sz.height/2 - y - roundEdgeRadius,
                       roundEdgeRadius * 2,
                       roundEdgeRadius * 2);
            
            // For an end angle of 0 + 135, x truncates to -28 and y to 28, which places the oval
            // at (12, 12).
            x = (int) (Math.cos(((Integer)arc.startAngle.getValue() + (Integer)arc.centerAngle.getValue()) * 3.1416 / 180.0) * ((Integer)arc.radius.getValue() - (Integer)arc.thickness.getValue() / 2));
            y = (int) (Math.sin(((Integer)arc.startAngle.getValue() + (Integer)arc.centerAngle.getValue()) * 3.1416 / 180.0) * ((Integer)arc.radius.getValue() - (Integer)arc.thickness.getValue() / 2));
            
            g.fillOval(sz.width/2 + x - roundEdgeRadius,
                       sz.height/2 - y - roundEdgeRadius,
                       roundEdgeRadius * 2,
                       roundEdgeRadius * 2);
        }

        if (schm != null) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
            // The border is drawn last so it sits over the arc; the None border type matches
            // neither branch and draws nothing.
            if (arc.borderType.matches((Widget.BorderType.Line.toString()))) {
                Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
            } else if (arc.borderType.matches(Widget.BorderType.Bevel.toString())) {
                Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.HighlightLight),
                        schm.getPaintColor(Scheme.ColorName.HighlightLight),
                        schm.getPaintColor(Scheme.ColorName.Shadow),
                        schm.getPaintColor(Scheme.ColorName.ShadowDark));
            }
        }

        return img;
    }

    
}
