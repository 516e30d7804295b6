/*
 * Renders a scroll bar into a fresh ARGB image the size of the widget. It uses the colors of the
 * widget's named scheme, or the default scheme when that name resolves to nothing. Painting runs
 * in a fixed order: optional background, the up/left button with its arrow, the down/right button
 * with its arrow, and then the handle. Both buttons and the handle get the widget's line or bevel
 * border. All geometry comes from ScrollBar's rectangle methods, so layout changes belong there,
 * and this class only fills and decorates those rectangles.
 */
package com.microchip.mhgc.plugin.scrollbarwidget;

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

    public static BufferedImage paint(ScrollBar bar) {
        Dimension sz = bar.getSize();
        Point pnt = new Point();
        Rectangle valuesRect = new Rectangle(new Point(0, 0), sz);
        // BufferedImage rejects a zero or negative width or height, so the widget size must be
        // positive in both directions.
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();

        Scheme schm = SchemeManager.getScheme((String) bar.scheme.getValue());

        // An unknown or unset scheme name falls back to the default scheme, so schm is non-null
        // from here on.
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }

        Layer layer = bar.getLayer();
        if (layer != null) {
            layer.getColorMode();
        } else {
            schm.getColorMode();
        }

        // Only the Fill background type paints anything here; otherwise the new ARGB image stays
        // fully transparent behind the parts.
        if (((String) bar.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        // Shifts each arrow's reference point one pixel up and left of the button's centre.
        int lineAdj = 1;

        // Up/left button
        Rectangle upLeft = bar.getUpLeftButtonRect();
        g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
        g.fillRect(upLeft.x, upLeft.y, upLeft.width, upLeft.height);
        g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));

        // Vertical up arrow: four rows widening from 1 to 7 pixels going down form a triangle
        // pointing up. For a 20x20 button, pnt is (9,9), and the rows sit at y=8..11, spanning
        // x=9..9 out to x=6..12. The button's origin is not added because getUpLeftButtonRect
        // always places it at (0,0).
        if (bar.orientation.getValue().equals(ScrollBar.Orientation.Vertical.toString())) {
            pnt.x = (upLeft.width / 2) - lineAdj;
            pnt.y = (upLeft.height / 2) - lineAdj;
            g.drawLine(pnt.x, pnt.y - 1, pnt.x, pnt.y - 1);
            g.drawLine(pnt.x - 1, pnt.y + 0, pnt.x + 1, pnt.y + 0);
            g.drawLine(pnt.x - 2, pnt.y + 1, pnt.x + 2, pnt.y + 1);
            g.drawLine(pnt.x - 3, pnt.y + 2, pnt.x + 3, pnt.y + 2);
        } else {
            pnt.x = (upLeft.width / 2) - lineAdj;
            pnt.y = (upLeft.height / 2) - lineAdj;
            g.drawLine(pnt.x - 1, pnt.y, pnt.x - 1, pnt.y);
            g.drawLine(pnt.x, pnt.y - 1, pnt.x, pnt.y + 1);
            g.drawLine(pnt.x + 1, pnt.y - 2, pnt.x + 1, pnt.y + 2);
            g.drawLine(pnt.x + 2, pnt.y - 3, pnt.x + 2, pnt.y + 3);
        }

        // The border type selects a single line, a bevel, or no border at all; the same choice is
        // repeated below for the other button and the handle.
        if (bar.borderType.matches(Widget.BorderType.Line.toString())) {
            Common.Draw_LineBorder(g, upLeft, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (bar.borderType.matches(Widget.BorderType.Bevel.toString())) {
            Common.Draw_1x2BevelBorder(g, upLeft, 
                schm.getPaintColor(Scheme.ColorName.HighlightLight),
                schm.getPaintColor(Scheme.ColorName.Shadow),
                schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }

        // Down/right button
        Rectangle downRight = bar.getDownRightButtonRect();
        g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
        g.fillRect(downRight.x, downRight.y, downRight.width, downRight.height);
        g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));

        if (bar.orientation.getValue().equals(ScrollBar.Orientation.Vertical.toString())) {
            // This button does not sit at the origin, so its x and y are added. For a vertical
            // 20x100 bar the rect is (0,80,20,20) and pnt is (9,89); the rows at y=88..91 narrow
            // from 7 to 1 pixels, forming a triangle pointing down.
            pnt.x = downRight.x + (downRight.width / 2) - lineAdj;
            pnt.y = downRight.y + (downRight.height / 2) - lineAdj;
            g.drawLine(pnt.x - 3, pnt.y - 1, pnt.x + 3, pnt.y - 1);
            g.drawLine(pnt.x - 2, pnt.y + 0, pnt.x + 2, pnt.y + 0);
            g.drawLine(pnt.x - 1, pnt.y + 1, pnt.x + 1, pnt.y + 1);
            g.drawLine(pnt.x, pnt.y + 2, pnt.x, pnt.y + 2);
        } else {
            // Horizontal case: columns narrowing from 7 to 1 pixels going right form a triangle
            // pointing right.
            pnt.x = downRight.x + (downRight.width / 2) - lineAdj;
            pnt.y = downRight.y + (downRight.height / 2) - lineAdj;
            g.drawLine(pnt.x - 1, pnt.y - 3, pnt.x - 1, pnt.y + 3);
            g.drawLine(pnt.x + 0, pnt.y - 2, pnt.x + 0, pnt.y + 2);
            g.drawLine(pnt.x + 1, pnt.y - 1, pnt.x + 1, pnt.y + 1);
            g.drawLine(pnt.x + 2, pnt.y, pnt.x + 2, pnt.y);
        }

        if (bar.borderType.matches(Widget.BorderType.Line.toString())) {
            Common.Draw_LineBorder(g, downRight, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (bar.borderType.matches(Widget.BorderType.Bevel.toString())) {
            Common.Draw_1x2BevelBorder(g, downRight, schm.getPaintColor(Scheme.ColorName.HighlightLight), 
                schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }


        // Handle
        Rectangle handleRect = bar.getHandleRect();
        // The handle is filled with the same Base color as the buttons and gets no arrow; a handle
        // of zero length fills nothing.
        g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
        g.fillRect(handleRect.x, handleRect.y, handleRect.width, handleRect.height);

        if (bar.borderType.matches(Widget.BorderType.Line.toString())) {
            Common.Draw_LineBorder(g, handleRect, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (bar.borderType.matches(Widget.BorderType.Bevel.toString())) {
            Common.Draw_1x2BevelBorder(g, handleRect, schm.getPaintColor(Scheme.ColorName.HighlightLight), 
                schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }

        return img;

    }

}
