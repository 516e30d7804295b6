/*
 * Renders a design-time preview of an image widget into an ARGB image of the widget's size. It
 * looks up the scheme by name, optionally fills the background with the scheme's Base color, and
 * places the image asset using the alignment and margin properties. A line or bevel border is
 * drawn last. Color mode is taken from the widget's layer when it has one, otherwise from the
 * scheme.
 */
package com.microchip.mhgc.plugin.imagewidget;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.gac.ImageAsset;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Paint
{
    /**
     * Paints object image
     * @param image
     * @return BufferedImage
     */
    public static BufferedImage paint(Image image)
    {
        // Prepare all the required data

        ImageAsset imageAst = image.image.getImage();

        Rectangle imageRect = new Rectangle();
        
        Dimension sz = image.getSize();
        // Bounds start at the origin because drawing happens in widget-local coordinates, not
        // screen position.
        Rectangle bounds = new Rectangle(new Point(0,0), sz);
        
        BufferedImage img = new BufferedImage(
                sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
    
        // extract necessary data

        Graphics2D g = img.createGraphics();
        Designer.ColorMode mode = Designer.ColorMode.RGB_888;

        // An unknown scheme name falls back to the default scheme.
        Scheme schm = SchemeManager.getScheme((String)image.scheme.getValue());
        if (schm == null)
            schm = SchemeManager.getDefaultScheme();

        Layer layer = image.getLayer();
        if (layer != null)
        {
            // always use the color mode of the layer
            mode = layer.getColorMode();
        }
        else
        {
            // use the color mode of the scheme
            mode = schm.getColorMode();
        }

        // Any background type other than Fill leaves the pixels untouched, and a new TYPE_INT_ARGB
        // image starts fully transparent.
        if (((String)image.backgroundType.getValue()).
                equals(Widget.BackgroundType.Fill.toString()))
        {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }
        if (imageAst != null)
        {
            // imageRect takes the asset's natural width and height; its x and y stay 0 until
            // ArrangeRectangle positions it.
            imageRect.width = imageAst.getImage().getWidth();
            imageRect.height = imageAst.getImage().getHeight();
        }
        if (imageAst != null)
        {
            // Positions imageRect within bounds from the alignment and margin properties. The
            // alignment values are converted with valueOf, so the stored strings must exactly
            // match Common enum constant names, or an IllegalArgumentException is thrown.
            Common.ArrangeRectangle(
                imageRect,
                new Rectangle(),
                bounds,
                Common.HAlignment.valueOf((String)image.hAlignment.getValue()),
                Common.VAlignment.valueOf((String)image.vAlignment.getValue()),
                Common.RelativePosition.LeftOf,
                (Integer)image.marginLeft.getValue(),
                (Integer)image.marginTop.getValue(),
                (Integer)image.marginRight.getValue(),
                (Integer)image.marginBottom.getValue(),
                0);

            // The image is drawn unscaled at the arranged top-left corner and may be clipped if it
            // is larger than the widget.
            imageAst.paint(g, imageRect.x, imageRect.y);
        }

        // draw Image frame

        if (schm != null)
        {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
            // Line draws a ShadowDark border; Bevel draws a two-pixel bevel from two
            // HighlightLight colors and Shadow/ShadowDark; any other border type draws nothing.
            // Borders come last so they overlay the image.
            if (image.borderType.matches(Widget.BorderType.Line.toString()))
            {
                Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
            }
            else if (image.borderType.matches(Widget.BorderType.Bevel.toString()))
            {
                Common.Draw_2x2BevelBorder(g, bounds,
                        schm.getPaintColor(Scheme.ColorName.HighlightLight),
                        schm.getPaintColor(Scheme.ColorName.HighlightLight),
                        schm.getPaintColor(Scheme.ColorName.Shadow),
                        schm.getPaintColor(Scheme.ColorName.ShadowDark)
                     );
            }
        }
        return img;
    }
}
