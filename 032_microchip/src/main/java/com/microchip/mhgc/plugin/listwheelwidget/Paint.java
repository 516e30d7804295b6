/*
 * Renders a list wheel widget into a new off-screen ARGB image: a background, a highlight band
 * around the vertical center, then a window of items around the selected one, then an optional
 * border. Colors come from the widget's named scheme, or from the default scheme when that name
 * finds none. The helpers prev, firstItem and nextItem treat the item list as a ring, so the
 * selected item lands in the middle slot and the window wraps past either end. Items other than
 * the selected one may be shrunk by the zoom effect and are scaled through temporary images before
 * being drawn.
 */
package com.microchip.mhgc.plugin.listwheelwidget;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.color.Color;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.gac.ImageAsset;
import com.microchip.utils.gac.StringAsset;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Holds only static helpers and keeps no state between calls, so each paint call reads every
 * setting afresh from the widget it is given.
 */
public class Paint {
    /**
     * Returns the index before idx in a ring of size entries, with 0 wrapping to size - 1: with
     * size 4, stepping back from 1 gives 0, 3, 2. The only caller passes a size above zero.
     */
    static int prev(int size, int idx){
        int prevIdx = idx;
        if(prevIdx == 0)
            prevIdx = size - 1;
        else
            prevIdx--;
        return prevIdx;
    }
    
    /**
     * Steps back visibleItems / 2 times from the selected index, so the selected item ends up in
     * the middle slot. With 10 items, index 1 selected and 5 visible, it steps twice (1 to 0 to 9)
     * and returns 9. It returns -1 for an empty list, which paint never meets because it checks
     * for emptiness first.
     */
    static int firstItem(ListWheel whl){
        int item = (int)whl.selectedIndex.getValue();
        if (whl.items.isEmpty()) {
            return -1;
        }
        for(int i = 0; i < (int)whl.visibleItems.getValue() / 2; i++){
            item = prev(whl.items.size(), item);
        }
        return item;
    }
    
    /**
     * Moves to the following index and wraps from the last item back to 0: with 3 items, stepping
     * on from 1 gives 2, 0, 1. A window larger than the list therefore shows some items more than
     * once.
     */
    static int nextItem(ListWheel whl, int curr){
        int item = curr + 1;
        if(item >= whl.items.size())
            return 0;
        else
            return item;
    }
    
    /**
     * Builds a new image of the widget's current size and paints in order, each layer over the
     * last: background, indicator band fill, indicator lines, items, border. Because the image is
     * ARGB, any area left unpainted stays transparent, such as the background when its type is not
     * Fill.
     */
    public static BufferedImage paint(ListWheel whl){
        Dimension sz = whl.getSize();
        // Rectangle covering the whole surface
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        int itemY = bounds.height / 5; // We divide it up in 5
        // draw in memory
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g = img.createGraphics();
        
        Designer.ColorMode mode = Designer.ColorMode.RGB_888;
        
        // An unknown or unset scheme name yields null here, and the default scheme is used
        // instead; every later color lookup relies on schm being set.
        Scheme schm = SchemeManager.getScheme((String)whl.scheme.getValue());
        if(schm==null) schm = SchemeManager.getDefaultScheme();
        
        Layer layer = whl.getLayer();
        if(layer != null)
            mode = layer.getColorMode();
        else
            mode = schm.getColorMode();
        
        // Only the Fill background type paints here. Shaded mode splits the height at the edges of
        // the indicator band (center minus and plus indicatorArea) into a gradient above, the
        // plain Background color in the middle and a mirrored gradient below.
        if(((String)whl.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())){
            // Fill background

            if ((boolean)whl.shaded.getValue()) {
                // draw transition background
                // fill first half
                Color t = schm.getColor(Scheme.ColorName.BackgroundDisabled);
                Color b = schm.getColor(Scheme.ColorName.BackgroundInactive);
                int y1 = 0;
                // The top gradient stops where the indicator band starts; if indicatorArea reaches
                // half the height, y2 is zero or less and the loop draws nothing.
                int y2 = sz.height/2 - (int)whl.indicatorArea.getValue();
                for(int i=y1; i<y2; i++){
                // Each row mixes by i / y2, running from BackgroundDisabled at row 0 toward
                // BackgroundInactive at the band. With height 100 and indicatorArea 10, y2 is 40
                // and row 20 gets an even mix. Colors are converted with the scheme's own color
                // mode.
                Color res = Color.lerp(t, b, (float)i / y2);
                g.setColor(res.toPaintColor(schm.getColorMode()));
                g.drawLine(0, i, bounds.width, i);
                }

                // fill middle
                y1 = sz.height/2 - (int)whl.indicatorArea.getValue();
                y2 = sz.height/2 + (int)whl.indicatorArea.getValue();
                g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
                g.fillRect(0, y1, sz.width, y2 );

                // fill second half
                y1 = sz.height/2 + (int)whl.indicatorArea.getValue();
                y2 = sz.height;
                t = schm.getColor(Scheme.ColorName.BackgroundInactive);
                b = schm.getColor(Scheme.ColorName.BackgroundDisabled);
                for(int i=y1; i<y2; i++){
                // The lower gradient restarts its fraction at y1, so the row just under the band
                // is pure BackgroundInactive and the mix moves toward BackgroundDisabled near the
                // bottom edge, mirroring the upper gradient.
                Color res = Color.lerp(t, b, (float)(i - y1) / (y2-y1));
                g.setColor(res.toPaintColor(schm.getColorMode()));
                g.drawLine(0, i, bounds.width, i);
                }
            }
            else {
                g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
                g.fillRect(0, 0, sz.width, sz.height);
            }
        }
        
        // Draw indicators fill
        if (whl.indicatorFill.matches(ListWheel.IndicatorFill.Solid.toString())) {
            // The solid fill is a band 2 * indicatorArea tall, centered on the middle row; with
            // height 100 and indicatorArea 10 it covers rows 40 to 59.
            int y = sz.height / 2;
            g.setColor(schm.getPaintColor(Scheme.ColorName.ForegroundInactive));
            g.fillRect(0, y - (int)whl.indicatorArea.getValue(), sz.width, (int)whl.indicatorArea.getValue() * 2);
            
        } // end solid fill
        else if (whl.indicatorFill.matches(ListWheel.IndicatorFill.Gradient.toString())) {
            // The gradient band spans the same rows as the solid fill and shades from
            // ForegroundDisabled at its top edge toward ForegroundInactive at its bottom edge.
            Color t = schm.getColor(Scheme.ColorName.ForegroundDisabled);
            Color b = schm.getColor(Scheme.ColorName.ForegroundInactive);
            
            int y1 = sz.height / 2 - ( (int)whl.indicatorArea.getValue());
            int y2 = sz.height / 2 + ( (int)whl.indicatorArea.getValue());
            for(int i=y1; i < y2; i++){
                Color res = Color.lerp(t, b, (float)(i - y1) / (y2 - y1));
                g.setColor(res.toPaintColor(schm.getColorMode()));
                g.drawLine(0, i, sz.width, i);
            }
        }

        // Draw indicators if enabled
        if ((boolean)whl.showIndicators.getValue()) {
            // Each indicator line is drawn twice, one row apart, giving two-pixel lines at the top
            // and bottom edges of the band.
            int y = sz.height / 2;
            g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
            g.drawLine(0, y - (int)whl.indicatorArea.getValue(), sz.width, y - (int)whl.indicatorArea.getValue());
            g.drawLine(0, y - (int)whl.indicatorArea.getValue() + 1, sz.width, y - (int)whl.indicatorArea.getValue() + 1);
            g.drawLine(0, y + (int)whl.indicatorArea.getValue(), sz.width, y + (int)whl.indicatorArea.getValue());
            g.drawLine(0, y + (int)whl.indicatorArea.getValue() + 1, sz.width, y + (int)whl.indicatorArea.getValue() + 1);

            //draw side indicators

            if (whl.borderType.matches(Widget.BorderType.None.toString())) {
                // Two-pixel vertical edges close the band at columns 0 to 1 and width - 2 to width
                // - 1, drawn only when the widget's border type is None.
                g.drawLine(0, y - (int)whl.indicatorArea.getValue(), 0, y + (int)whl.indicatorArea.getValue());
                g.drawLine(1, y - (int)whl.indicatorArea.getValue(), 1, y + (int)whl.indicatorArea.getValue());
                g.drawLine(sz.width - 1, y - (int)whl.indicatorArea.getValue(), sz.width - 1, y + (int)whl.indicatorArea.getValue());
                g.drawLine(sz.width - 2, y - (int)whl.indicatorArea.getValue(), sz.width - 2, y + (int)whl.indicatorArea.getValue());
            }
        }

        // Draw items
        int y = 0;
        // Items are laid out only for a non-empty list. y stays 0, so each item's vertical
        // position comes entirely from its arranged rectangle minus half the item height.
        if (!whl.items.isEmpty()) {
            int idx = firstItem(whl);
            // Exactly visibleItems slots are filled, starting at firstItem and advancing with
            // nextItem, so the selected item falls in slot visibleItems / 2.
            for (int count = 0; count < (int)whl.visibleItems.getValue(); count++) {

                ListWheel.ListItem item = (ListWheel.ListItem)whl.items.get(idx);
                ImageAsset imageAst = null;
                StringAsset stringAst = null;

                Rectangle imageRect = new Rectangle();
                Rectangle stringRect = new Rectangle();
                Rectangle itemRect = new Rectangle();

                // itemRect spans the full width and starts at zero height. The icon and text
                // measured below raise it to the taller of the two, and it stays 0 if neither
                // asset resolves.
                itemRect.x = 0;
                itemRect.width = bounds.width;
                itemRect.height = 0;
                // Slots are spaced height / (visibleItems - 1) apart, so the first slot is at the
                // top edge and the last at the bottom; with height 100 and 5 visible, the slots
                // sit at 0, 25, 50, 75 and 100. With visibleItems of 1 the single slot is at 0.
                itemRect.y = count * (bounds.height / Math.max(1, (int)whl.visibleItems.getValue() - 1));

                // An empty icon name, or a lookup that returns null, leaves imageAst null, and the
                // item is then laid out as text only.
                if (item.icon != null && !item.icon.isEmpty()) {
                    imageAst = (ImageAsset)(Object)AssetManager.getState().getAssetByName(item.icon);
                    if (imageAst != null) {
                        imageRect.width = imageAst.getImage().getWidth();
                        imageRect.height = imageAst.getImage().getHeight();
                        itemRect.height = imageRect.height;
                    }
                }
                // The text height replaces the icon height only when it is larger. stringRect
                // keeps the measured text size and is reused below as the natural size for
                // scaling.
                if (item.text != null && !item.text.isEmpty()) {
                    stringAst = AssetManager.getState().getString(item.text);
                    if (stringAst != null) {
                        stringRect = Common.getStringRectangle(stringAst);
                        if (stringRect.height > itemRect.height) {
                            itemRect.height = stringRect.height;
                        }
                    }
                }

                // Drawing Scaled
                Rectangle scaledImageRect = new Rectangle();
                Rectangle scaledStringRect = new Rectangle();
                Rectangle scaledItemRect = new Rectangle();

                // Fixed zoom sets the scaled size to two thirds of the natural size whatever the
                // item's position, so a 30 by 12 text becomes 20 by 8 with integer division; the
                // selected item is still drawn at full size below.
                if(((String)whl.effects.getValue()).matches(ListWheel.ZoomEffects.Fixed.toString())){
                    if(imageAst != null){
                        scaledImageRect.height = imageAst.getHeight() * 2 / 3;
                        scaledImageRect.width = imageAst.getWidth() * 2 / 3;
                    }

                    scaledStringRect.height = stringRect.height * 2 / 3;
                    scaledStringRect.width = stringRect.width * 2 / 3;
                }
                else{
                // Determine percentage
                int pct = 100;
                // pct stays 100 while the item straddles the center row; otherwise it falls off
                // linearly with distance and reaches 0 at the edges. Below the center, with height
                // 100, an item at y 75 that is 10 tall has its top at 70, giving (100 - 70) * 100
                // / 50 = 60.
                if (itemRect.y - (itemRect.height / 2) > (sz.height / 2)) {
                    pct = (sz.height - (itemRect.y - (itemRect.height / 2))) * 100 / (sz.height / 2);
                } 
                else if (itemRect.y + (itemRect.height / 2) < (sz.height / 2)) {
                    // Above the center, the item's bottom edge is measured from the top: an item
                    // at y 25 that is 10 tall ends at 30, giving 30 * 100 / 50 = 60, symmetric
                    // with the case below.
                    pct = (itemRect.y + (itemRect.height / 2)) * 100 / (sz.height / 2);
                }

                // Vertical zoom scales only the heights by pct and keeps the widths; Full scales
                // both. For None neither branch runs and the scaled rectangles stay empty, since
                // None items are drawn at full size below.
                if(((String)whl.effects.getValue()).matches(ListWheel.ZoomEffects.Vertical.toString())){
                    if(imageAst != null){
                        scaledImageRect.height = imageAst.getHeight() * pct / 100;
                        scaledImageRect.width = imageAst.getWidth();
                    }

                    scaledStringRect.height = stringRect.height * pct / 100;
                    scaledStringRect.width = stringRect.width;

                }
                else if(((String)whl.effects.getValue()).matches(ListWheel.ZoomEffects.Full.toString())){
                    if(imageAst != null){
                        scaledImageRect.height = imageAst.getHeight() * pct / 100;
                        scaledImageRect.width = imageAst.getWidth() * pct / 100;
                    }

                    scaledStringRect.height = stringRect.height * pct / 100;
                    scaledStringRect.width = stringRect.width * pct / 100;
                }
                }

                // scaledItemRect.height is the taller of the scaled icon and the scaled text, and
                // it is used to center the scaled drawings; full-size drawings center on
                // itemRect.height instead.
                scaledItemRect.height = scaledImageRect.height > scaledStringRect.height ? scaledImageRect.height : scaledStringRect.height;

                if (imageAst != null){
                    String val = (String)whl.iconPosition.getValue();
                    // The selected item, and every item when the effect is None, is arranged
                    // within itemRect from the alignment, icon position and margin settings, then
                    // painted at the asset's natural size. All other items go through the scaling
                    // path.
                    if (idx == (int)whl.selectedIndex.getValue()) {

                        Common.ArrangeRectangle(imageRect, stringRect, itemRect,
                                Common.HAlignment.valueOf((String) whl.hAlignment.getValue()), 
                                Common.VAlignment.Middle, 
                                Common.RelativePosition.valueOf((String)whl.iconPosition.getValue()), 
                                (int)whl.marginLeft.getValue(), (int)whl.marginTop.getValue(), (int)whl.marginRight.getValue(), (int)whl.marginBottom.getValue(), (int)whl.iconMargin.getValue());

                        imageAst.paint(g, imageRect.x, imageRect.y + y - itemRect.height / 2);
                    }
                    else if(((String)whl.effects.getValue()).matches(ListWheel.ZoomEffects.None.toString())){

                        Common.ArrangeRectangle(imageRect, stringRect, itemRect,
                                Common.HAlignment.valueOf((String) whl.hAlignment.getValue()), 
                                Common.VAlignment.Middle, 
                                Common.RelativePosition.valueOf((String)whl.iconPosition.getValue()), 
                                (int)whl.marginLeft.getValue(), (int)whl.marginTop.getValue(), (int)whl.marginRight.getValue(), (int)whl.marginBottom.getValue(), (int)whl.iconMargin.getValue());

                        imageAst.paint(g, imageRect.x, imageRect.y + y - itemRect.height / 2);
                    }
                    else {
                        // Drawing the icon
                        if (scaledImageRect.height == 0 || scaledImageRect.width == 0) {
                        } 
                        else {
                            // stretch it
                            java.awt.image.BufferedImage orgImage = new java.awt.image.BufferedImage(imageAst.getWidth(), imageAst.getHeight(), java.awt.image.BufferedImage.TYPE_INT_ARGB);
                            // The icon is rendered at natural size into orgImage so that it can be
                            // resampled. This branch runs only when both scaled dimensions are
                            // above zero, which new BufferedImage requires.
                            imageAst.paint(orgImage.getGraphics(), 0, 0);
                            Common.ArrangeRectangle(scaledImageRect, scaledStringRect, itemRect,
                                Common.HAlignment.valueOf((String) whl.hAlignment.getValue()), 
                                Common.VAlignment.Middle, 
                                Common.RelativePosition.valueOf((String)whl.iconPosition.getValue()), 
                                (int)whl.marginLeft.getValue(), (int)whl.marginTop.getValue(), (int)whl.marginRight.getValue(), (int)whl.marginBottom.getValue(), (int)whl.iconMargin.getValue());

                            java.awt.geom.AffineTransform at = new java.awt.geom.AffineTransform();
                            // Each scale factor is the target size over the natural size: a
                            // 30-pixel-wide icon at pct 60 gets 18 / 30 = 0.6. The filter writes
                            // into stretchImg, which already has the scaled dimensions.
                            at.scale((double) scaledImageRect.width / (double) imageAst.getWidth(), (double) scaledImageRect.height / (double) imageAst.getHeight());
                            int filter = java.awt.image.AffineTransformOp.TYPE_BILINEAR;
                            java.awt.image.AffineTransformOp scaleOp = new java.awt.image.AffineTransformOp(at, filter);

                            BufferedImage stretchImg = new java.awt.image.BufferedImage(scaledImageRect.width, scaledImageRect.height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
                            stretchImg = scaleOp.filter(orgImage, stretchImg);

                            // A scaled icon is offset by half the scaled item height rather than
                            // the natural one, so a shrunken item is centered on its reduced
                            // height.
                            g.drawImage(stretchImg, scaledImageRect.x, scaledImageRect.y + y - scaledItemRect.height / 2, null);
                        }
                    }
                }

                if (stringAst != null) {
                    // The selected item uses TextHighlightText and all other items use Text.
                    if(idx != (int)whl.selectedIndex.getValue())
                        g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
                    else
                        g.setColor(schm.getPaintColor(Scheme.ColorName.TextHighlightText));
                    
                    // Text is placed relative to imageRect, so for selected and None items it
                    // follows the icon position arranged above. When the item has no icon,
                    // imageRect is still the empty rectangle created for this slot.
                    if (idx == (int)whl.selectedIndex.getValue()) {
                        Common.ArrangeRectangleRelative(stringRect, imageRect, itemRect,
                                Common.HAlignment.valueOf((String) whl.hAlignment.getValue()), 
                                Common.VAlignment.Middle, 
                                Common.RelativePosition.valueOf((String)whl.iconPosition.getValue()), 
                                (int)whl.marginLeft.getValue(), (int)whl.marginTop.getValue(), (int)whl.marginRight.getValue(), (int)whl.marginBottom.getValue(), (int)whl.iconMargin.getValue());

                        Common.drawString(stringAst, g, stringRect.x, stringRect.y + y - itemRect.height / 2);
                    }
                    else if(((String)whl.effects.getValue()).matches(ListWheel.ZoomEffects.None.toString())){
                        Common.ArrangeRectangleRelative(stringRect, imageRect, itemRect,
                                Common.HAlignment.valueOf((String) whl.hAlignment.getValue()), 
                                Common.VAlignment.Middle, 
                                Common.RelativePosition.valueOf((String)whl.iconPosition.getValue()), 
                                (int)whl.marginLeft.getValue(), (int)whl.marginTop.getValue(), (int)whl.marginRight.getValue(), (int)whl.marginBottom.getValue(), (int)whl.iconMargin.getValue());

                        Common.drawString(stringAst, g, stringRect.x, stringRect.y + y - itemRect.height / 2);
                    }
                    else {

                        // Drawing the String
                        if (scaledStringRect.height == 0 || scaledStringRect.width == 0) {
                        } 
                        else {
                            // stretch
                            java.awt.image.BufferedImage orgStringImage = new java.awt.image.BufferedImage(stringRect.width, stringRect.height, java.awt.image.BufferedImage.TYPE_INT_ARGB);

                            // Scaled text is first drawn at natural size into its own image using
                            // the Text color. The selected item never reaches this path, so the
                            // highlight color is not needed here.
                            Graphics2D gOrig = orgStringImage.createGraphics();
                            gOrig.setColor(schm.getPaintColor(Scheme.ColorName.Text));
                            Common.drawString(stringAst, gOrig, 0, 0);

                            Common.ArrangeRectangleRelative(scaledStringRect, scaledImageRect, itemRect,
                                    Common.HAlignment.valueOf((String) whl.hAlignment.getValue()), 
                                    Common.VAlignment.Middle, 
                                    Common.RelativePosition.valueOf((String)whl.iconPosition.getValue()), 
                                    (int)whl.marginLeft.getValue(), (int)whl.marginTop.getValue(), (int)whl.marginRight.getValue(), (int)whl.marginBottom.getValue(), (int)whl.iconMargin.getValue());

                            java.awt.geom.AffineTransform at = new java.awt.geom.AffineTransform();
                            // Like the icon, the text image is resampled bilinearly with separate
                            // factors per axis. Scaled sizes above zero imply natural sizes above
                            // zero, so both divisions are defined.
                            at.scale((double) scaledStringRect.width / (double) stringRect.width, (double) scaledStringRect.height / (double) stringRect.height);
                            int filter = java.awt.image.AffineTransformOp.TYPE_BILINEAR;
                            java.awt.image.AffineTransformOp scaleOp = new java.awt.image.AffineTransformOp(at, filter);
                            BufferedImage scaledStringImg = new java.awt.image.BufferedImage(scaledStringRect.width, scaledStringRect.height, java.awt.image.BufferedImage.TYPE_INT_ARGB);

                            scaledStringImg = scaleOp.filter(orgStringImage, scaledStringImg);

                            // Scaled text is offset by half the scaled item height, the same
                            // offset as the scaled icon, so both stay aligned within the slot.
                            g.drawImage(scaledStringImg, scaledStringRect.x, scaledStringRect.y + y - scaledItemRect.height / 2, null);
                        }
                    }

                }
                // The index advances after every slot, even one that drew nothing, which keeps the
                // window contiguous around the selected item.
                idx = nextItem(whl, idx);

            }
        }
        
        // Draw border if enabled
        if (schm != null) {
            
            g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
            // The Line border uses ShadowDark and the Bevel border takes four scheme colors; any
            // other border type, including None, draws nothing.
            if (whl.borderType.matches(Widget.BorderType.Line.toString())) {
                Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
            } else if (whl.borderType.matches(Widget.BorderType.Bevel.toString())) {
                Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.Shadow),
                        schm.getPaintColor(Scheme.ColorName.ShadowDark),
                        schm.getPaintColor(Scheme.ColorName.HighlightLight),
                        schm.getPaintColor(Scheme.ColorName.HighlightLight));
            }
        }

        // A fresh image is built on every call and nothing is cached, so showing a change means
        // calling paint again.
        return img;
    }
    
}
