/*
 * Renders a Draw Surface into a new image the size of the widget, using the colors of the scheme
 * the widget names or the default scheme if that name is not found. The background is filled with
 * the scheme's Base color only when the background type is Fill. A line or bevel border is then
 * drawn around the full image bounds.
 */
package com.microchip.mhgc.plugin.drawsurfacewidget;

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

  public static BufferedImage paint(DrawSurface sur) {
    Dimension sz = sur.getSize();
    Rectangle bounds = new Rectangle(new Point(0, 0), sz);
    // ARGB keeps unpainted pixels transparent, so a surface whose background type is not Fill
    // shows only its border.
    BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();

    // The scheme property holds a scheme name; a name the manager doesn't know returns null and
    // falls back to the default.
    Scheme schm = SchemeManager.getScheme((String) sur.scheme.getValue());
    if (schm == null) {
      schm = SchemeManager.getDefaultScheme();
    }

    Layer layer = sur.getLayer();
    if (layer != null) {
      layer.getColorMode();
    } else {
      schm.getColorMode();
    }

    if (((String) sur.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())) {
      g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
      g.fillRect(0, 0, sz.width, sz.height);
    }

    if (schm != null) {

      g.setColor(schm.getPaintColor(Scheme.ColorName.Text));

      // The border is drawn over bounds anchored at (0, 0), so it traces the image edge; any other
      // border type leaves the image without a border.
      if (sur.borderType.matches(Widget.BorderType.Line.toString())) {
        Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
      } else if (sur.borderType.matches(Widget.BorderType.Bevel.toString())) {
        Common.Draw_2x2BevelBorder(g, bounds,
                schm.getPaintColor(Scheme.ColorName.HighlightLight),
                schm.getPaintColor(Scheme.ColorName.HighlightLight),
                schm.getPaintColor(Scheme.ColorName.Shadow),
                schm.getPaintColor(Scheme.ColorName.ShadowDark));
      }
    }

    return img;
  }
}
