/*
 * Renders a CircleWidget into a new image the size of the widget, in the widget's own coordinates.
 * It first resolves the scheme named by the widget, falling back to the default scheme. It
 * optionally fills the background with the Base colour and outlines the circle in Foreground.
 * Last, it draws a Line or Bevel border according to borderType.
 */
package com.microchip.mhgc.plugin.circlewidget;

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
 * Widget paint.
 */
public class Paint
{
  static public BufferedImage paint(CircleWidget cir)
  {
    final Dimension sz = cir.getSize();
    final Rectangle bounds = new Rectangle(new Point(0, 0), sz);

    // An ARGB image starts fully transparent, so when the background fill is skipped only the
    // outline and border are visible.
    final BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);

    Graphics2D g = (Graphics2D) img.createGraphics();

    // get the scheme
    Scheme schm = SchemeManager.getScheme((String) cir.scheme.getValue());
    // A scheme name that SchemeManager does not know yields null, so the default scheme is used
    // instead.
    if (schm == null) {
      schm = SchemeManager.getDefaultScheme();
    }

    // query the color mode of the layer or scheme (result is not used)
    Layer layer = cir.getLayer();
    if (layer != null) {
      layer.getColorMode();
    }
    else {
      schm.getColorMode();
    }
    
    // fill the background if requested
    if ((Boolean) cir.drawBackground.getValue())
    {
      g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
      g.fillRect(0, 0, sz.width, sz.height);
    }

    // draw the circle
    g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
    // drawOval takes the bounding box's top-left corner and size, so the radius is subtracted from
    // the origin; e.g. origin (50,50) with radius 50 gives a box at (0,0) sized 100x100.
    g.drawOval((Integer) cir.originX.getValue()-(Integer) cir.radius.getValue(),
               (Integer) cir.originY.getValue()-(Integer) cir.radius.getValue(),
               (Integer) cir.radius.getValue()*2,
               (Integer) cir.radius.getValue()*2);

    // draw the border
    if (schm != null)
    {
      // set the border's color
      g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
      // borderType is compared by the enum's name string; any other value, such as None, draws no
      // border.
      if (cir.borderType.matches(Widget.BorderType.Line.toString()))
      {
        WidgetCommon.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
      }
      else if (cir.borderType.matches(Widget.BorderType.Bevel.toString()))
      {
        WidgetCommon.Draw_2x2BevelBorder(g, bounds,
                                         schm.getPaintColor(Scheme.ColorName.HighlightLight),
                                         schm.getPaintColor(Scheme.ColorName.HighlightLight),
                                         schm.getPaintColor(Scheme.ColorName.Shadow),
                                         schm.getPaintColor(Scheme.ColorName.ShadowDark));
      }
    }

    return img;
  }
}
