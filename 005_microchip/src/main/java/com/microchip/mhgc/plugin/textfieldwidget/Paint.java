/*
 * Renders a TextField into a new ARGB image the size of the widget, for display in the designer.
 * Colors come from the widget's named scheme, or from the default scheme when that name has no
 * match. The drawing order is background fill, then text, then border, so the border is painted
 * over anything that reaches the widget's edges.
 */
package com.microchip.mhgc.plugin.textfieldwidget;

import com.microchip.utils.gac.StringAsset;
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

    /**
     * Reads the widget's package-level property fields directly; the TextField constructor creates
     * them before any paint can happen.
     */
    public static BufferedImage paint(TextField label) {
        StringAsset text = label.string.getString();
        Rectangle stringRect = Common.getStringRectangle(text);
        Dimension sz = label.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        Designer.ColorMode mode = Designer.ColorMode.RGB_888;
        // A scheme name with no match yields null here, and the code below falls back to the
        // default scheme.
        Scheme schm = SchemeManager.getScheme((String) label.scheme.getValue());
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }
        Layer layer = label.getLayer();
        if (layer != null) {
            mode = layer.getColorMode();
        } else {
            mode = schm.getColorMode();
        }

        // Only the Fill background type paints here; any other type leaves the pixels transparent.
        if (((String) label.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        // Places the string rectangle inside the widget bounds using the chosen horizontal
        // alignment, vertical centering and the four margins. The resulting x and y of stringRect
        // are where the text is drawn. The empty Rectangle passed second has zero size.
        Common.ArrangeRectangleRelative(stringRect, new Rectangle(), bounds, Common.HAlignment.valueOf((String) label.hAlignment.getValue()), Common.VAlignment.Middle, Common.RelativePosition.LeftOf,
                (Integer) label.marginLeft.getValue(),
                (Integer) label.marginTop.getValue(),
                (Integer) label.marginRight.getValue(),
                (Integer) label.marginBottom.getValue(), 0);

        g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
        Common.drawString(text, g, stringRect.x, stringRect.y);


        // A Line border uses the dark shadow color. A Bevel border is a 2x2 bevel using the
        // shadow, dark shadow and light highlight colors, the last one twice. Any other border
        // type draws no border.
        if (label.borderType.matches(Widget.BorderType.Line.toString())) {
            Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (label.borderType.matches(Widget.BorderType.Bevel.toString())) {
            Common.Draw_2x2BevelBorder(g, bounds,
                    schm.getPaintColor(Scheme.ColorName.Shadow),
                    schm.getPaintColor(Scheme.ColorName.ShadowDark),
                    schm.getPaintColor(Scheme.ColorName.HighlightLight),
                    schm.getPaintColor(Scheme.ColorName.HighlightLight));
        }

        return img;
    }
}
