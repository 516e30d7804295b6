/*
 * Renders a button preview into a new ARGB image the size of the widget: background fill, then the
 * pressed or released image, then the text, then an optional line or bevel border. The pressed
 * flag drives four choices: which image, which background color, whether contents shift by
 * pressedOffset, and which bevel is drawn. Colors come from the widget's scheme, or from the
 * default scheme when that name is not found. Image and text positions are laid out by
 * WidgetCommon helpers from the alignment, image position, widget margins and imageMargin.
 */
package com.microchip.mhgc.plugin.buttonwidget;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.WidgetCommon;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.gac.FontAsset;
import com.microchip.utils.gac.ImageAsset;
import com.microchip.utils.gac.StringAsset;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Paint {

    static public BufferedImage paint(Button button) {

        // Stays at zero size when no image is set, and in that form is still passed to
        // ArrangeRectangleRelative as the image area.
        Rectangle imageRect = new Rectangle();
        FontAsset font = null;
        Dimension sz = button.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        // BufferedImage requires a width and height above zero, so a widget sized to zero in
        // either direction makes this constructor throw.
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();

        // Setup starting image.
        ImageAsset image;
	    // Pressed selects pressImage and released selects releaseImage. If the chosen one is
	    // unset, no image is drawn, even if the other image exists.
	    if ((Boolean)button.pressed.getValue()) {
            image = button.pressImage.getImage();
        } else {
            image = button.releaseImage.getImage();
        }

        // Check for the layer's color mode.
        Designer.ColorMode mode = Designer.ColorMode.RGB_888;
        StringAsset text = button.string.getString();

        // setup the image dimensions, if necessary
        if (image!= null) {
            imageRect.width = image.getImage().getWidth();
            imageRect.height = image.getImage().getHeight();
        }

        Scheme schm = SchemeManager.getScheme((String)button.scheme.getValue());
        // A scheme name that SchemeManager cannot resolve falls back to the default scheme, so
        // schm is non-null for all later color lookups.
        if (schm == null) { schm = SchemeManager.getDefaultScheme(); }
        Layer layer = button.getLayer();
        if (layer != null) {
            mode = layer.getColorMode();
        } else {
            mode = schm.getColorMode();
        }

        // Paint background, if flag enabled
        if ((Boolean)button.drawBackground.getValue()) {
            if ((Boolean)button.pressed.getValue()) {
                // Pressed fills with the scheme's Background color and released fills with Base.
                // When drawBackground is false, the image stays transparent.
                g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
            } else {
                g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            }
            g.fillRect(0, 0, sz.width, sz.height);
        }

        // And now are we drawing a string or not?
        Rectangle stringRect = WidgetCommon.getStringRectangle(text);
        // The image is placed first, and the text is then arranged relative to the final image
        // rectangle.
        if (image != null) {
            WidgetCommon.ArrangeRectangle(imageRect,
                    stringRect,
                    bounds,
                    WidgetCommon.HAlignment.valueOf((String)button.hAlignment.getValue()),
                    WidgetCommon.VAlignment.valueOf((String)button.vAlignment.getValue()),
                    WidgetCommon.RelativePosition.valueOf((String)button.imagePosition.getValue()),
                    (Integer)button.marginLeft.getValue(),
                    (Integer)button.marginTop.getValue(),
                    (Integer)button.marginRight.getValue(),
                    (Integer)button.marginBottom.getValue(),
                    (Integer)button.imageMargin.getValue());

            if ((Boolean)button.pressed.getValue()) {
                // The offset is applied to both axes. For example, an image placed at (10, 5) with
                // an offset of 1 is drawn at (11, 6).
                imageRect.x += (Integer)button.pressedOffset.getValue();
                imageRect.y += (Integer)button.pressedOffset.getValue();
            }
            image.paint(g, imageRect.x, imageRect.y);
        }

        // Runs whether or not there is an image, using the zero-size imageRect when there is none.
        WidgetCommon.ArrangeRectangleRelative(stringRect,
                imageRect,
                bounds,
                WidgetCommon.HAlignment.valueOf((String)button.hAlignment.getValue()),
                WidgetCommon.VAlignment.valueOf((String)button.vAlignment.getValue()),
                WidgetCommon.RelativePosition.valueOf((String)button.imagePosition.getValue()),
                (Integer)button.marginLeft.getValue(),
                (Integer)button.marginTop.getValue(),
                (Integer)button.marginRight.getValue(),
                (Integer)button.marginBottom.getValue(),
                (Integer)button.imageMargin.getValue());

        if ((Boolean)button.pressed.getValue()) {
            // The text is shifted after layout by the same amount as the image, so both stay
            // aligned while pressed.
            stringRect.x += (Integer)button.pressedOffset.getValue();
            stringRect.y += (Integer)button.pressedOffset.getValue();
        }

        // And paint the text, if applicable
        g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
        WidgetCommon.drawString(text, g, stringRect.x, stringRect.y);

        // borderType is compared with String.matches against the enum constant's name. Border
        // types other than Line and Bevel draw nothing.
        if ((button.borderType).matches(Widget.BorderType.Line.toString())) {
            WidgetCommon.Draw_LineBorder(g,bounds,schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if ((button.borderType).matches(Widget.BorderType.Bevel.toString())) {
            // Pressed draws the 2x2 bevel starting from the dark shadow colors. Released draws the
            // 1x2 bevel starting from HighlightLight.
            if ((Boolean)button.pressed.getValue()) {
                WidgetCommon.Draw_2x2BevelBorder(g,
                        bounds,
                        schm.getPaintColor(Scheme.ColorName.ShadowDark),
                        schm.getPaintColor(Scheme.ColorName.Shadow),
                        schm.getPaintColor(Scheme.ColorName.Highlight),
                        schm.getPaintColor(Scheme.ColorName.HighlightLight));
            } else {
                WidgetCommon.Draw_1x2BevelBorder(g,
                        bounds,
                        schm.getPaintColor(Scheme.ColorName.HighlightLight),
                        schm.getPaintColor(Scheme.ColorName.Shadow),
                        schm.getPaintColor(Scheme.ColorName.ShadowDark));
            }
        }
        return (img);
    }

}
