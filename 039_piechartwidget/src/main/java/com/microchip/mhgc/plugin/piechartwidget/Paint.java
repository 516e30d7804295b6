/*
 * Renders a pie chart widget into a new ARGB image the size of the widget. It takes colors from
 * the widget's scheme and fills the background if the widget asks for it. It then walks the data
 * entries twice: once to sum their values, then to draw each entry as a wedge sized by its share.
 * A running start angle makes each wedge begin where the previous one ended. Each entry's value
 * can be drawn as a label near the middle of its wedge. A line or bevel border from the same
 * scheme is drawn last.
 */
package com.microchip.mhgc.plugin.piechartwidget;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.gac.FontAsset;
import com.microchip.utils.gac.StringAsset;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

public class Paint {
  public static BufferedImage paint(PieChartWidget chart) {
    Dimension sz = chart.getSize();
    Rectangle bounds = new Rectangle(new Point(0, 0), sz);

    BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();

    // Falls back to the default scheme when the named scheme is not found, so every later
    // getPaintColor call has a scheme.
    Scheme schm = SchemeManager.getScheme((String) chart.scheme.getValue());
    if (schm == null) {
      schm = SchemeManager.getDefaultScheme();
    }

    Layer layer = chart.getLayer();
    if (layer != null) {
      layer.getColorMode();
    } else {
      schm.getColorMode();
    }

    if (chart.backgroundType.getValue().equals(Widget.BackgroundType.Fill.toString())) {
      g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
      g.fillRect(0, 0, sz.width, sz.height);
    }

    int startAngle = (Integer) chart.startAngle.getValue();

    // The sum of all entry values; each wedge's sweep is centerAngle scaled by value divided by
    // this total.
    int totalValue = 0;
    for (PieChartWidget.DataListItem data : chart.data) {
      totalValue += data.value;
    }

    for (PieChartWidget.DataListItem data : chart.data) {
      Scheme pieScheme = SchemeManager.getScheme(data.scheme);
      if (pieScheme == null) {
        pieScheme = SchemeManager.getDefaultScheme();
      }

      g.setColor(pieScheme.getPaintColor(Scheme.ColorName.Foreground));


      int centerAngle;
      // Rounds half away from zero by rounding the magnitude and then negating it. For centerAngle
      // -100 and a value of 1 out of a total of 3, the magnitude 33.33 plus 0.5 truncates to 33
      // and gives -33, where the positive-branch formula would give (int)(-32.83) = -32.
      if ((Integer) chart.centerAngle.getValue() < 0) {
        centerAngle =
            -(int) ((float) -(Integer) chart.centerAngle.getValue() * data.value / totalValue + 0.5);

      } else {
        centerAngle =
            (int) ((float) (Integer) chart.centerAngle.getValue() * data.value / totalValue + 0.5);
      }

      // Entries with a radius of 0 or less draw nothing but still advance the start angle below,
      // so they leave a gap the size of their sweep.
      if (data.radius > 0) {
        // midAngle is the wedge's bisector, brought into the range 0 to 359 for offset and label
        // placement; start 350 with a sweep of 40 gives 370, which becomes 10.
        int midAngle = startAngle + centerAngle / 2;
        while (midAngle < 0) {
          midAngle += 360;
        }
        if (midAngle >= 360) {
          midAngle %= 360;
        }
        // Moves the wedge outward along its bisector by data.offset pixels; y is subtracted below
        // because screen y grows downward while arc angles grow counterclockwise.
        Point offsetPoint = new Point((int) ((data.offset) * Math.cos(Math.toRadians(midAngle))),
            (int) ((data.offset) * Math.sin(Math.toRadians(midAngle))));
        // Arc2D takes the top-left corner of the bounding square, so the widget center minus the
        // radius centers the wedge; PIE closes the arc with two radii back to its center.
        Area area = new Area(new Arc2D.Double((sz.width / 2 - data.radius) + offsetPoint.x,
            (sz.height / 2 - data.radius) - offsetPoint.y, data.radius * 2, data.radius * 2,
            startAngle, centerAngle, Arc2D.PIE));
        g.fill(area);

        StringAsset labelString = chart.labelsStringID.getString();
        // A label needs both the visibility flag and a string asset, because its font is looked up
        // from that asset for the preview language.
        if ((Boolean) chart.labelsVisible.getValue() && labelString != null) {
          Integer languageIdx =
              (Integer) StateManager.getValue(StateManager.PropertyID.PREVIEW_LANGUAGE);
          FontAsset fntAst =
              AssetManager.getState().getStringFont(labelString.getName(), languageIdx);

          String str = Integer.toString(data.value);

          int stringWidth = fntAst.getWidth(str);
          int stringHeight = fntAst.getAscent();

          g.setColor(schm.getPaintColor(Scheme.ColorName.Text));

          g.setFont(fntAst.getStyledFont());

          // The anchor lies on the bisector, data.offset plus labelsOffset pixels from the widget
          // center.
          Point labelPoint =
              new Point(sz.width / 2
                  + (int) ((data.offset + (Integer) chart.labelsOffset.getValue())
                      * Math.cos(Math.toRadians(midAngle))), (sz.height / 2)
                  - (int) ((data.offset + (Integer) chart.labelsOffset.getValue())
                      * Math.sin(Math.toRadians(midAngle))));

          int stringX;
          int stringY;
          // Places the text by the bisector's angle band. On the right side the text starts at the
          // anchor, at the top and bottom it is centered horizontally, and on the left it ends at
          // the anchor. Because drawString positions the baseline, adding the ascent pushes the
          // text below the anchor in the lower half. For midAngle 135, the text's right edge sits
          // 2 pixels left of the anchor.
          if (midAngle < 10) {
            stringX = labelPoint.x;
            stringY = labelPoint.y + stringHeight / 2;
          } else if (midAngle <= 80) {
            stringX = labelPoint.x;
            stringY = labelPoint.y;
          } else if (midAngle <= 100) {
            stringX = labelPoint.x - stringWidth / 2;
            stringY = labelPoint.y;
          } else if (midAngle <= 170) {
            stringX = labelPoint.x - stringWidth - 2;
            stringY = labelPoint.y;
          } else if (midAngle <= 190) {
            stringX = labelPoint.x - stringWidth;
            stringY = labelPoint.y + stringHeight / 2;
          } else if (midAngle <= 260) {
            stringX = labelPoint.x - stringWidth;
            stringY = labelPoint.y + stringHeight;
          } else if (midAngle <= 280) {
            stringX = labelPoint.x - stringWidth / 2;
            stringY = labelPoint.y + stringHeight;
          } else if (midAngle <= 350) {
            stringX = labelPoint.x;
            stringY = labelPoint.y + stringHeight + 2;
          } else {
            stringX = labelPoint.x;
            stringY = labelPoint.y + stringHeight / 2;
          }

          g.drawString(str, stringX, stringY);

        }
      }
      // Only negative start angles are wrapped up by 360; values of 360 or more pass on unchanged.
      startAngle += centerAngle;
      while (startAngle < 0) {
        startAngle += 360;
      }
    }

    // Drawn after the wedges so the border stays on top of any wedge that reaches the widget edge.
    if (schm != null) {
      g.setColor(schm.getPaintColor(Scheme.ColorName.Text));

      if (chart.borderType.matches(Widget.BorderType.Line.toString())) {
        Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
      } else if (chart.borderType.matches(Widget.BorderType.Bevel.toString())) {
        Common.Draw_2x2BevelBorder(
            g,
            bounds,
            schm.getPaintColor(Scheme.ColorName.HighlightLight),
            schm.getPaintColor(Scheme.ColorName.HighlightLight),
            schm.getPaintColor(Scheme.ColorName.Shadow),
            schm.getPaintColor(Scheme.ColorName.ShadowDark));
      }
    }
    return img;
  }
}
