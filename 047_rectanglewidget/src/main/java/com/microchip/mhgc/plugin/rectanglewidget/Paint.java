/*
 * Renders a RectangleWidget into a new transparent ARGB image the size of the widget. It uses the
 * widget's named scheme, or the default scheme when that name is not found. It optionally fills
 * the image with the scheme's Base color, draws a band of nested one-pixel outlines in the
 * Foreground color, then adds a line or bevel border through Common. The image is rebuilt on every
 * call from RectangleWidget.paintObject.
 */
package com.microchip.mhgc.plugin.rectanglewidget;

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

/**
 * A helper class used to paint the image of the RectangleWidget
 * class.
 */
public class Paint {
    public static BufferedImage paint(RectangleWidget rect){
        final Dimension sz = rect.getSize();
        final Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        final BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = img.createGraphics();

        // The scheme property holds a scheme name as a String, and the lookup returns null for an
        // unknown name.
        Scheme schm = SchemeManager.getScheme((String)rect.scheme.getValue());
        if (schm == null)
                    schm = SchemeManager.getDefaultScheme();
                Layer layer = rect.getLayer();
                if(layer != null)
                    layer.getColorMode();
                else
                    schm.getColorMode();
                // The fill happens only when the background type string equals Fill. Otherwise
                // untouched pixels keep zero alpha, since a new TYPE_INT_ARGB image starts fully
                // transparent.
                if(((String)rect.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())){
                    g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
                    g.fillRect(0, 0, sz.width, sz.height);
                }
            g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
            // Each pass draws an outline inset by i on every side, and drawRect with width w-1
            // covers columns 0 to w-1. For a 100x50 widget with thickness 2, pass 0 draws at (0,0)
            // sized 99x49 and pass 1 draws at (1,1) sized 97x47, giving a two-pixel band. A
            // thickness of zero or less draws no outline.
            for(int i = 0; i < (Integer)rect.thickness.getValue(); i++)
                g.drawRect(i, i, bounds.width - (i*2) -1, bounds.height -(i*2) -1);          
                
                if (schm != null) {
                    g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
                    // Border types are matched by their string names, so a None border draws
                    // nothing here.
                    if (rect.borderType.matches(Widget.BorderType.Line.toString()))
                        Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
                    else if (rect.borderType.matches(Widget.BorderType.Bevel.toString()))
                        Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark));
                }
        return img;
    }
    
}
