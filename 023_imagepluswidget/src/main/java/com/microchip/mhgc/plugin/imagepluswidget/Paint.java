/*
 * Renders an Image widget model into a new ARGB buffer stored in its cache field, which
 * Image.paintObject returns and calls this to rebuild only when the cache is marked invalid. A
 * Fill background is painted in the scheme's Base color. The image asset is then placed, either at
 * natural size and centered or fitted into the margin box with an optional aspect-preserving fit.
 * The placed rectangle is shifted by the X/Y transform and drawn directly or through an affine
 * scale. Last, a line or bevel border is drawn from scheme colors.
 */
package com.microchip.mhgc.plugin.imagepluswidget;

import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.gac.ImageAsset;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

/**
 * Handles the actual image widget rendering.
 *
 */
public class Paint {
    /**
     * Renders the image.
     *
     * @param image
     *      The image model that needs to be rendered.
     */
    public static void paint(Image image) {
        ImageAsset imageAst = image.image.getImage();
        Rectangle imageRect = new Rectangle();
        Dimension sz = image.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        // Each call replaces the cache with a blank buffer the size of the widget, so the widget
        // width and height must both be positive.
        image.cache = new BufferedImage(sz.width, sz.height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = (Graphics2D)image.cache.createGraphics();

        int transX = (Integer)image.transX.getValue();
        int transY = (Integer)image.transY.getValue();
        int transWidth = (Integer)image.transWidth.getValue();
        int transHeight = (Integer)image.transHeight.getValue();

        Scheme schm;
        // An unknown or unset scheme name falls back to the default scheme, so the Base fill below
        // still gets a color.
        schm = SchemeManager.getScheme((String)image.scheme.getValue());
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }

        if (((String)image.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        if (imageAst != null) {
            // Without resize, the image keeps its natural size and is centered. For example, a
            // 100x80 widget with a 40x20 image gives x=30 and y=30.
            if (!(Boolean)image.resize.getValue()) {
                imageRect.width = imageAst.getImage().getWidth();
                imageRect.height = imageAst.getImage().getHeight();
                imageRect.x = (sz.width / 2) - (imageRect.width / 2);
                imageRect.y = (sz.height / 2) - (imageRect.height / 2);
            } else {
                // With resize, the box starts as the whole widget and is shrunk by each margin. A
                // 100x80 widget with margins of 5 gives the rectangle (5,5,90,70).
                imageRect = bounds.getBounds();
                imageRect.x += (Integer)image.marginLeft.getValue();
                imageRect.width -= (Integer)image.marginLeft.getValue();
                imageRect.y += (Integer)image.marginTop.getValue();
                imageRect.height -= (Integer)image.marginTop.getValue();
                imageRect.width -= (Integer)image.marginRight.getValue();
                imageRect.height -= (Integer)image.marginBottom.getValue();

                if ((Boolean)image.preserveAspect.getValue()) {
                    // Portrait images derive height from the margin width, then fall back to fitting
                    // the height if that overflows the margins.
                    if (imageAst.getWidth() < imageAst.getHeight()) {
                        // For example, a 50x100 image in a 90x70 box gives aspect 2 and height
                        // 180. That exceeds 70, so height becomes 70 and width 70*0.5=35.
                        float aspect = (float)imageAst.getHeight() / (float)imageAst.getWidth();
                        imageRect.height = (int)((float)imageRect.width * aspect);
                        if (imageRect.height > (sz.height - (Integer)image.marginTop.getValue() - (Integer)image.marginBottom.getValue())) {
                            imageRect.height = sz.height - (Integer)image.marginTop.getValue() - (Integer)image.marginBottom.getValue();
                            aspect = (float)imageAst.getWidth() / (float)imageAst.getHeight();
                            imageRect.width = (int)((float)imageRect.height * aspect);
                        }
                    } else {
                        // Wide or square images derive width from the box height instead. For
                        // example, a 100x50 image in a 90x70 box gives width 140, which exceeds
                        // 90, so width becomes 90 and height 45.
                        float aspect = (float)imageAst.getWidth() / (float)imageAst.getHeight();
                        imageRect.width = (int)((float)imageRect.height * aspect);
                        if (imageRect.width > (sz.width - (Integer)image.marginLeft.getValue() - (Integer)image.marginRight.getValue())) {
                            imageRect.width = sz.width - (Integer)image.marginLeft.getValue() - (Integer)image.marginRight.getValue();
                            aspect = (float)imageAst.getHeight() / (float)imageAst.getWidth();
                            imageRect.height = (int)((float)imageRect.width * aspect);
                        }
                    }
                    // The fitted rectangle is recentered on the whole widget, not on the margin
                    // box. When aspect is not preserved, the margin-offset position is kept.
                    imageRect.x = (sz.width / 2) - (imageRect.width / 2);
                    imageRect.y = (sz.height / 2) - (imageRect.height / 2);
                }
            }

            imageRect.x += transX;
            imageRect.y += transY;

            // Direct painting is used only without resize and with both transform width and height
            // zero. Every other case goes through the scaled copy.
            if (!(Boolean)image.resize.getValue() && transWidth == 0 && transHeight == 0) {
                imageAst.paint(g, imageRect.x, imageRect.y);
            } else {
                BufferedImage orgImg = new BufferedImage(
                        imageAst.getWidth(),
                        imageAst.getHeight(),
                        BufferedImage.TYPE_INT_ARGB);
                // The asset is painted into its own buffer so AffineTransformOp has a
                // BufferedImage source.
                imageAst.paint(orgImg.getGraphics(), 0, 0);

                AffineTransform at = new AffineTransform();
                // The scale maps asset size onto the placed rectangle. For example, 35/50 gives
                // 0.7 horizontally.
                at.scale((double)imageRect.width / (double)imageAst.getWidth(),
                        (double)imageRect.height / (double)imageAst.getHeight());

                // Any filter value other than "Bilinear" uses nearest neighbor.
                int filter = AffineTransformOp.TYPE_NEAREST_NEIGHBOR;
                if (((String)image.filter.getValue()).equals("Bilinear")) {
                    filter = AffineTransformOp.TYPE_BILINEAR;
                }

                AffineTransformOp scaleOp = new AffineTransformOp(at, filter);
                // The target buffer takes the rectangle size, so margins that shrink it to zero or
                // less make this constructor throw.
                BufferedImage stretchImg = new BufferedImage(
                        imageRect.width, imageRect.height,
                        BufferedImage.TYPE_INT_ARGB);

                stretchImg = scaleOp.filter(orgImg, stretchImg);
                g.drawImage(stretchImg, imageRect.x, imageRect.y, null);
            }
        }

        if (schm != null) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Text));

            // Line borders use ShadowDark and bevel borders use highlight and shadow colors. Any
            // other border type draws nothing.
            if (image.borderType.matches(Widget.BorderType.Line.toString())) {
                Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
            } else if (image.borderType.matches(Widget.BorderType.Bevel.toString())) {
                Common.Draw_2x2BevelBorder(g, bounds,
                                schm.getPaintColor(Scheme.ColorName.HighlightLight),
                                schm.getPaintColor(Scheme.ColorName.HighlightLight),
                                schm.getPaintColor(Scheme.ColorName.Shadow),
                                schm.getPaintColor(Scheme.ColorName.ShadowDark));
            }
        }
    }
}
