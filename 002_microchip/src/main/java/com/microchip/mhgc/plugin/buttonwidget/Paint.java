/*
 * Renders a Button's current state into a new ARGB image the size of the widget. The pressed flag
 * picks the image asset, the background colour and the bevel style, and it shifts the image and
 * text by the pressed offset. The steps run in layer order: background fill, image, text, then
 * border, so each later layer draws over the earlier ones. Button calls paint both for its cache
 * and for paintObject.
 */
package com.microchip.mhgc.plugin.buttonwidget;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.gac.FontAsset;
import com.microchip.utils.gac.ImageAsset;
import com.microchip.utils.gac.StringAsset;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

// paints given state (here, pressed or released) of Button widget
public class Paint {

    public static BufferedImage paint(Button button) {

        ImageAsset image; //points to either pressedImage or releasedImage
        Rectangle imageRect = new Rectangle();

        StringAsset text;
        FontAsset font = null;
        Integer customLineSpaceValue = -1;  // -1 unless custom line spacing is enabled

        Dimension sz = button.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        // A new TYPE_INT_ARGB image starts fully transparent, so areas left undrawn, as when there
        // is no Fill background, stay see-through.
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();

        // The pressed flag selects which image asset to use. Either asset may be absent, and then
        // imageRect stays at zero width and height.
        if ((Boolean) button.pressed.getValue()) {
            image = button.pressImage.getImage();
        } else {
            image = button.releaseImage.getImage();
        }

        Designer.ColorMode mode = Designer.ColorMode.RGB_888;
        text = button.string.getString();

        if (image != null) {
            imageRect.width = image.getImage().getWidth();
            imageRect.height = image.getImage().getHeight();
        }

        // draw background
        Scheme schm = SchemeManager.getScheme((String) button.scheme.getValue());
        // An unknown or unset scheme name falls back to the default scheme, so schm is never null
        // below.
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }
        Layer layer = button.getLayer();
        if (layer != null) {
            mode = layer.getColorMode();
        } else {
            mode = schm.getColorMode();
        }

        // The background is filled only for the Fill type. A pressed button uses the scheme's
        // Background colour and a released one uses Base.
        if (((String) button.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())) {
            if ((Boolean) button.pressed.getValue()) {
                g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
            } else {
                g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            }
            g.fillRect(0, 0, sz.width, sz.height);
        }

        if ((Boolean) button.customLineSpaceEnable.getValue()) {
            // Custom spacing replaces -1 only when enabled. The same value is used both to measure
            // and to draw the text, so the two stay consistent.
            customLineSpaceValue = (Integer) button.customLineSpacePixels.getValue();
        }
        Rectangle stringRect = Common.getStringRectangleMultiLine(text, customLineSpaceValue);

        // position image
        if (image != null) {
            // The image is placed first inside the bounds, using the four widget margins and the
            // image margin. The text is then placed relative to the resulting imageRect.
            Common.ArrangeRectangle(imageRect, stringRect, bounds,
                    Common.HAlignment.valueOf((String) button.hAlignment.getValue()),
                    Common.VAlignment.valueOf((String) button.vAlignment.getValue()),
                    Common.RelativePosition.valueOf((String) button.imagePosition.getValue()),
                    (Integer) button.marginLeft.getValue(),
                    (Integer) button.marginTop.getValue(),
                    (Integer) button.marginRight.getValue(),
                    (Integer) button.marginBottom.getValue(),
                    (Integer) button.imageMargin.getValue());

            if ((Boolean) button.pressed.getValue()) {
                // Both axes shift by the same amount. For example, with an offset of 1, an image
                // placed at (10, 5) is drawn at (11, 6).
                imageRect.x += (Integer) button.pressedOffset.getValue();
                imageRect.y += (Integer) button.pressedOffset.getValue();
            }
            image.paint(g, imageRect.x, imageRect.y);
        }

        //position text
        Common.ArrangeRectangleRelative(stringRect, imageRect, bounds,
                Common.HAlignment.valueOf((String) button.hAlignment.getValue()),
                Common.VAlignment.valueOf((String) button.vAlignment.getValue()),
                Common.RelativePosition.valueOf((String) button.imagePosition.getValue()),
                (Integer) button.marginLeft.getValue(),
                (Integer) button.marginTop.getValue(),
                (Integer) button.marginRight.getValue(),
                (Integer) button.marginBottom.getValue(),
                (Integer) button.imageMargin.getValue());

        if ((Boolean) button.pressed.getValue()) {
            // The text takes the same pressed offset as the image, so both contents move together
            // when pressed.
            stringRect.x += (Integer) button.pressedOffset.getValue();
            stringRect.y += (Integer) button.pressedOffset.getValue();
        }

        // draw string
        g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
        Common.drawStringMultiLine(text, g, Common.HAlignment.valueOf((String) button.hAlignment.getValue()), stringRect, customLineSpaceValue);

        // draw border
        if (button.borderType.matches(Widget.BorderType.Line.toString())) {
            Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (button.borderType.matches(Widget.BorderType.Bevel.toString())) {
            if ((Boolean) button.pressed.getValue()) {
                Common.Draw_2x2BevelBorder(g, bounds,
                        schm.getPaintColor(Scheme.ColorName.ShadowDark),
                        schm.getPaintColor(Scheme.ColorName.Shadow),
                        schm.getPaintColor(Scheme.ColorName.HighlightLight),
                        schm.getPaintColor(Scheme.ColorName.HighlightLight));
            } else {
                Common.Draw_1x2BevelBorder(g, bounds,
                        schm.getPaintColor(Scheme.ColorName.HighlightLight),
                        schm.getPaintColor(Scheme.ColorName.Shadow),
                        schm.getPaintColor(Scheme.ColorName.ShadowDark));
            }
        }

        return img;
    }
}
