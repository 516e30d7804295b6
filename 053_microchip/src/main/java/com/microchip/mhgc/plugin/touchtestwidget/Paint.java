/*
 * Renders the designer preview of a TouchTest as an ARGB image the size of the widget. Colors come
 * from the scheme named by the widget's Scheme property, or from the default scheme when that name
 * is not found. The Base color fills the image when the background type is Fill, and a line or
 * bevel border is then drawn over it.
 */
package com.microchip.mhgc.plugin.touchtestwidget;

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

public class Paint
{
    
    public static BufferedImage paint(TouchTest tch)
    {
    	Dimension sz = tch.getSize();
        // Bounds start at the origin because drawing happens in the image's own coordinates, so a
        // 100x100 widget gives (0,0,100,100).
        Rectangle bounds = new Rectangle(new Point(0,0),sz);

        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();

        Designer.ColorMode mode = Designer.ColorMode.RGB_888;

        Scheme schm = SchemeManager.getScheme((String) tch.scheme.getValue());
        
        if(schm==null)
            schm = SchemeManager.getDefaultScheme();

        Layer layer = tch.getLayer();
        
        if(layer!=null)
            mode = layer.getColorMode();
        else
            mode = schm.getColorMode();
        
        if(tch.backgroundType.getValue().equals(Widget.BackgroundType.Fill.toString()))
        {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }
        
        // The border is drawn after the fill so it stays visible on top of the background.
        if(tch.borderType.matches(Widget.BorderType.Line.toString()))
        {
            Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }
        else if(tch.borderType.matches(Widget.BorderType.Bevel.toString()))
        {
            Common.Draw_2x2BevelBorder(g, bounds,
                                    schm.getPaintColor(Scheme.ColorName.HighlightLight), 
                                    schm.getPaintColor(Scheme.ColorName.HighlightLight), 
                                    schm.getPaintColor(Scheme.ColorName.Shadow), 
                                    schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }
        
        return img;
    }
}
