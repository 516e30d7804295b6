/*
 * Renders a preview of a TouchTest widget into a new ARGB image the size of the widget. It looks
 * up the widget's scheme by name and falls back to the default scheme. It then may fill the whole
 * image with the scheme's Base color and draw a Line or Bevel border from the scheme's shadow and
 * highlight colors.
 */
package com.microchip.mhgc.plugin.touchtestwidget;

import com.microchip.mhgc.Designer;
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

public class Paint {

    /**
     * Paint a sample of a touch test.
     *
     * @param tch The touch test instance to paint.
     * @return a BufferedImage of the painted widget
     */
    public static BufferedImage paint(TouchTest tch) {
        // buffer for the drawn widget
        Dimension sz = tch.getSize();
        // The origin is 0,0 because drawing uses the image's own coordinates, not the widget's
        // position on the screen.
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        // With drawBackground off and no border, every pixel keeps the zero ARGB value and the
        // image is fully transparent.
        BufferedImage img = new BufferedImage(sz.width, sz.height,
                BufferedImage.TYPE_INT_ARGB);
        // Graphics context for drawing into the image
        Graphics2D g = img.createGraphics();

        // temporary scheme color and color mode
        Designer.ColorMode mode = Designer.ColorMode.RGB_888;
        Scheme schm = SchemeManager.getScheme((String) tch.scheme.getValue());
        // A scheme name that matches no scheme falls back to the designer's default scheme.
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }

        Layer layer = tch.getLayer();
        if (layer != null) {
            mode = layer.getColorMode();
        } else {
            mode = schm.getColorMode();
        }

        // The background is filled before the border so the border is drawn over it.
        if ((Boolean) tch.drawBackground.getValue()) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        // Any other border type, such as the None that the TouchTest constructor sets, draws no
        // border.
        if (tch.borderType.matches(Widget.BorderType.Line.toString())) {
            WidgetCommon.Draw_LineBorder(g, bounds, schm
                    .getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (tch.borderType.matches(Widget.BorderType.Bevel.toString())) {
            WidgetCommon.Draw_2x2BevelBorder(g, bounds, schm
                    .getPaintColor(Scheme.ColorName.HighlightLight), schm
                    .getPaintColor(Scheme.ColorName.HighlightLight), schm
                    .getPaintColor(Scheme.ColorName.Shadow), schm
                    .getPaintColor(Scheme.ColorName.ShadowDark));
        }

        return img;
    }
}
