/*
 * Renders a ProgressBar into a new ARGB image the size of the widget. It draws an optional
 * background fill, then a rectangle covering the bar's value as a share of the width or height,
 * anchored according to the direction, then an optional line or bevel border. Colors come from the
 * bar's named scheme, or from the default scheme when that name isn't found.
 */
package com.microchip.mhgc.plugin.progressbarwidget;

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

  public static BufferedImage paint(ProgressBar bar) {
    Dimension sz = bar.getSize();
    Rectangle bounds = new Rectangle(new Point(0, 0), sz);
    BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();

    // Determine what color mode and scheme to use when painting.
    Designer.ColorMode mode = Designer.ColorMode.RGB_888;
    Scheme schm = SchemeManager.getScheme((String) bar.scheme.getValue());
    if (schm == null) {
      schm = SchemeManager.getDefaultScheme();
    }

    Layer layer = bar.getLayer();
    if (layer != null) {
      mode = layer.getColorMode();
    } else {
      mode = schm.getColorMode();
    }

    // Paint background
    if ((((String) bar.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString()))) {
      g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
      g.fillRect(0, 0, sz.width, sz.height);
    }

    Rectangle fillRect = new Rectangle();
    fillRect.width = bounds.width;
    fillRect.height = bounds.height;
    ProgressBar.Direction dir =  ProgressBar.Direction.valueOf((String)bar.direction.getValue());
    // The Value property's validator holds it to 0..100, so percent runs from 0.0 to 1.0; for
    // example, 40 gives 0.4.
    float percent = ((Integer)bar.value.getValue()) / 100.f;
    switch(dir) {
      // Left grows from the right edge: with a width of 100 and a value of 40, the fill is 40 wide
      // and starts at x 60.
      case Left:
          fillRect.width = (int)(bounds.width * percent); 
          fillRect.height = bounds.height;
          fillRect.x = bounds.width-fillRect.width;
          break;
      // x stays at 0, so the fill grows from the left edge.
      case Right:
          fillRect.width = (int)(bounds.width * percent); 
          fillRect.height = bounds.height;
          break;
      // Up anchors the fill at the bottom: a height of 25 and a value of 40 give (int) 10 at y 15.
      case Up:
          fillRect.width = bounds.width;
          fillRect.height = (int)(bounds.height * percent); 
          fillRect.y = bounds.height-fillRect.height;
          break;
      // y stays at 0, so the fill grows down from the top.
      case Down:
          fillRect.width = bounds.width;
          fillRect.height = (int)(bounds.height * percent); 
          break;
    }
    g.setColor(schm.getPaintColor(Scheme.ColorName.TextHighlight));
    g.fillRect(fillRect.x, fillRect.y, fillRect.width, fillRect.height);

    // Draw border
    if ((bar.borderType.matches(Widget.BorderType.Line.toString()))) {
      Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
    } else if ((bar.borderType.matches(Widget.BorderType.Bevel.toString()))) {
      Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark),
              schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.HighlightLight));
    }

    return img;
  }
  
}
