/*
 * Renders a group box into a new ARGB image the size of the widget. It resolves the widget's
 * scheme, falling back to the default one, and takes every color from it. It draws a Base fill, a
 * double frame whose top edge runs through the middle of the text height with a gap left for the
 * text, the text itself, and an optional Line or Bevel border. The gap is computed from the
 * alignment property and the measured string rectangle.
 */
package com.microchip.mhgc.plugin.groupboxwidget;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.layer.Layer;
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

    public static BufferedImage paint(GroupBox box) {
        StringAsset text = box.string.getString();
        Rectangle textRect = Common.getStringRectangle(text);
        Dimension sz = box.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        Designer.ColorMode mode = Designer.ColorMode.RGB_888;
        Scheme schm = SchemeManager.getScheme((String) box.scheme.getValue());
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }
        Layer layer = box.getLayer();
        // The color mode comes from the widget's layer when it has one, otherwise from the scheme.
        if (layer != null) {
            mode = layer.getColorMode();
        } else {
            mode = schm.getColorMode();
        }

        // draw the background
        if (((String) box.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        // draw lines
        int outlineSpace = 2;
        // The top frame line sits at half the text height, so it passes through the caption; with
        // a 10 pixel high string in a 100 by 100 box, top is 5 and bottom is 98.
        int top = textRect.height / 2;
        int bottom = bounds.height - outlineSpace;
        g.setColor(schm.getPaintColor(Scheme.ColorName.Shadow));
        g.drawLine(bounds.x + outlineSpace, top, bounds.x + outlineSpace, bottom);
        // Each vertical edge gets a Shadow line and a HighlightLight line one pixel apart; on the
        // right the Shadow line is at width minus 4 and the highlight at width minus 3.
        g.drawLine(bounds.x + bounds.width - outlineSpace - 2, top, bounds.x + bounds.width - outlineSpace - 2, bottom - 1);
        g.setColor(schm.getPaintColor(Scheme.ColorName.HighlightLight));
        g.drawLine(bounds.x + outlineSpace + 1, top + 1, bounds.x + outlineSpace + 1, bottom - 1);
        g.drawLine(bounds.x + bounds.width - outlineSpace - 1, top, bounds.x + bounds.width - outlineSpace - 1, bottom);

        // get text position
        int left = 0, right = 0;
        // left and right bound the gap in the top line; for a 40 pixel wide string in a 100 pixel
        // box, Left gives 6 to 47, Center 28 to 71 and Right 53 to 94. Left and Right clamp the
        // far end to six pixels inside the opposite edge; an alignment matching no case leaves
        // both at 0.
        switch ((String) box.hAlignment.getValue()) {
            case "Left":
                left = bounds.x + outlineSpace * 3;
                right = bounds.x + outlineSpace * 3 + textRect.width + 1;
                if (right > bounds.width - outlineSpace * 3) {
                    right = bounds.x + bounds.width - outlineSpace * 3;
                }
                break;
            case "Center":
                left = bounds.x + bounds.width / 2 - textRect.width / 2 - 2;
                right = left + textRect.width + 3;
                break;
            case "Right":
                right = bounds.x + bounds.width - outlineSpace * 3;
                left = right - textRect.width - 1;
                if (left < outlineSpace * 3) {
                    left = bounds.x + outlineSpace * 3;
                }
                break;
        }

        // draw horizontal lines, leaving a gap for the text
        g.setColor(schm.getPaintColor(Scheme.ColorName.Shadow));
        g.drawLine(bounds.x + outlineSpace + 1, top, left, top);
        g.drawLine(right, top, bounds.x + bounds.width - outlineSpace * 2, top);
        g.drawLine(bounds.x + outlineSpace + 1, bottom - 1, bounds.x + bounds.width - outlineSpace * 2, bottom - 1);
        g.setColor(schm.getPaintColor(Scheme.ColorName.HighlightLight));
        g.drawLine(bounds.x + outlineSpace * 2, top + 1, left, top + 1);
        g.drawLine(right, top + 1, bounds.x + bounds.width - outlineSpace * 2 - 1, top + 1);
        g.drawLine(bounds.x + outlineSpace, bottom, bounds.x + bounds.width - outlineSpace * 2, bottom);

        // Paint the text
        g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
        // drawString reads textRect.x and textRect.y right after this call, so the text is placed
        // by the same alignment value used for the gap.
        Common.ArrangeRectangleRelative(textRect, new Rectangle(), bounds, Common.HAlignment.valueOf((String) box.hAlignment.getValue()), Common.VAlignment.Top, Common.RelativePosition.LeftOf, outlineSpace * 3, outlineSpace, outlineSpace * 3 + 1, outlineSpace, 0);
        Common.drawString(text, g, textRect.x, textRect.y);

        // add a border
        if (box.borderType.matches(Widget.BorderType.Line.toString())) {
            Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (box.borderType.matches(Widget.BorderType.Bevel.toString())) {
            Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }

        return img;
    }
}
