/*
 * Renders a Label into an image, reading its property fields directly: text string, alignments,
 * margins, scheme, background type and border type. Colours come from the label's named scheme, or
 * from the default scheme when that name is not found. Drawing order is background, then text,
 * then border, so the border lies over any text near the edges.
 */
package com.microchip.mhgc.plugin.labelwidget;

import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.gac.StringAsset;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Paint {

    /**
     * Renders into a new ARGB image of the widget's current size: the optional background fill,
     * then the string at its alignment within the margins, then the border on top.
     */
    public static BufferedImage paint(Label label) {
        StringAsset text = label.string.getString();
        Rectangle stringRect = Common.getStringRectangle(text);
        Dimension sz = label.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        // ARGB, so pixels left unpainted stay transparent when there is no background fill.
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        Scheme schm = SchemeManager.getScheme((String) label.scheme.getValue());
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }

        // Only the Fill background type paints; every other type leaves the image transparent
        // behind the text.
        if (((String) label.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        // Places the text rectangle within the bounds less the four margins; the empty rectangle
        // stands for an image this widget does not have, and the text is then drawn at
        // stringRect's x and y.
        Common.ArrangeRectangleRelative(stringRect, new Rectangle(), bounds,
                Common.HAlignment.valueOf((String) label.hAlignment.getValue()),
                Common.VAlignment.valueOf((String) label.vAlignment.getValue()),
                Common.RelativePosition.LeftOf,
                (Integer) label.marginLeft.getValue(),
                (Integer) label.marginTop.getValue(),
                (Integer) label.marginRight.getValue(),
                (Integer) label.marginBottom.getValue(), 0);

        g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
        Common.drawString(text, g, stringRect.x, stringRect.y);

        // Line draws a single dark edge, Bevel a two-pixel edge from the highlight and shadow
        // colours, and any other border type draws nothing.
        if (label.borderType.matches(Widget.BorderType.Line.toString())) {
            Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (label.borderType.matches(Widget.BorderType.Bevel.toString())) {
            Common.Draw_2x2BevelBorder(g, bounds,
                    schm.getPaintColor(Scheme.ColorName.HighlightLight),
                    schm.getPaintColor(Scheme.ColorName.HighlightLight),
                    schm.getPaintColor(Scheme.ColorName.Shadow),
                    schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }

        return img;
    }
}
