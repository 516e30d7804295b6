package com.microchip.mhgc.plugin.keypadwidget;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.Scheme.ColorName;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.gac.ImageAsset;
import com.microchip.utils.gac.StringAsset;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * @brief Exposes static methods for \b paint (generation) of a KeyPad
 * @bug 
 * =========
 * - text wrapping to cell string rectangle not implemented
 */
public class Paint {

    /**
     * paint the \b keypadWidget into an image
     *
     * @param kpWidget
     * @return a new image
     */
   
    public static BufferedImage paint(KeyPad kpWidget) {
        // Each call builds a fresh ARGB image the size of the widget, so pixels outside any filled
        // area stay fully transparent.
        Graphics2D g;
        Rectangle bounds = new Rectangle();
        Dimension size = kpWidget.getSize();
        
        bounds.x = 0;
        bounds.y = 0;
        bounds.width = size.width;
        bounds.height = size.height;
        
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        g = (Graphics2D) image.createGraphics();
        
        // An unknown scheme name falls back to the default scheme, so a colour is always available
        // for the calls below.
        Scheme schm = SchemeManager.getScheme((String) kpWidget.scheme.getValue());
        
        if (schm == null) {
           schm = SchemeManager.getDefaultScheme(); 
        }
       
        // Only the Fill background type paints the whole widget; any other value leaves the image
        // transparent except where cells paint themselves.
        if ( ((String) kpWidget.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString()) ) {
            g.setColor( schm.getPaintColor(ColorName.Base));
            g.fillRect(0, 0, size.width, size.height);
        }
        
       // Row and column counts are re-read on every pass; a count of zero paints no cells and
       // returns only the background.
       for (int rs = 0; rs < ((Integer) kpWidget.rowCount.getValue()).intValue(); rs++) {
            for (int cs = 0; cs < ((Integer) kpWidget.colCount.getValue()).intValue(); cs++) {
                paintCell(kpWidget, g, rs, cs);
            }
        }
        return image;
    }
    
    /**
     * Paint cell content at row, col.
     * Layers paint in z-order bottom up in the following order: <br>
     *  1) background - cleared rectangle 
     *  2) icon
     *  3) text
     *  4) border - line, bevel
     * 
     * @param kpWidget - Parent widget
     * @param g - graphics2D instance
     * @param row - target row relative kpWidget
     * @param col - target col relative kpWidget
     * 
     * @bug in-line text wrapping of text to string rectangle not implemented
     */
    static void paintCell(KeyPad kpWidget, Graphics2D g, int row, int col) {
        ImageAsset image = null;
        StringAsset text = null;
        Rectangle stringRectangle = null;
        Rectangle imageRectangle = new Rectangle();
        // The cell bounds are in widget coordinates, so clipping to them keeps every layer below
        // inside this cell.
        Rectangle target = kpWidget.getCellBounds(row, col);
            
         // Set paint clip.
        g.setClip(target.x, target.y, target.width, target.height);
        
        KeyPad.KeyPadCell cell = kpWidget.getCell(row, col);
        
        // A disabled cell returns after the clip is set, so nothing of it is drawn, not even its
        // border.
        if (!cell.enabled) {
            return;
        }
       
        // Null and empty icon names are both treated as no icon; the asset lookup runs only for a
        // non-empty name.
        if (cell.releaseIcon != null && !cell.releaseIcon.isEmpty()) {
            image = (ImageAsset) (Object) AssetManager.getState().getAssetByName(cell.releaseIcon);
        }
        
        if (cell.string != null && !cell.string.isEmpty()) {
            text = AssetManager.getState().getString(cell.string);
        }
        
        // Without an icon, imageRectangle stays 0x0 at the origin and is still passed to the text
        // placement below.
        if (image != null) {
            imageRectangle.width = image.getImage().getWidth();
            imageRectangle.height = image.getImage().getHeight();
        }
        
        // Same fallback as in paint: a missing scheme uses the default one.
        Scheme schm = SchemeManager.getScheme((String) kpWidget.scheme.getValue());
        
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }
        
        /* Fill cell background */
        if (cell.background) {
            g.setColor(schm.getPaintColor(ColorName.Base));
            g.fillRect(target.x, target.y, target.width, target.height);
        }
        
        /* Get string rectangle size for text */ 
        stringRectangle = Common.getStringRectangle(text);
      
        /*Arrange the string and icon rectangles in the cell area*/
        if (image != null) {
            Common.ArrangeRectangle(imageRectangle, stringRectangle, target,
                    Common.HAlignment.Center,   Common.VAlignment.Middle, cell.pos,
                    (Integer) kpWidget.marginLeft.getValue(),
                    (Integer) kpWidget.marginTop.getValue(),
                    (Integer) kpWidget.marginRight.getValue(),
                    (Integer) kpWidget.marginBottom.getValue(), cell.imageMargin);
            
            image.paint(g, imageRectangle.x, imageRectangle.y);
        }
        
        // The text is placed relative to the icon rectangle; stringRectangle is not offset by
        // target here, so its coordinates are used as they are returned.
        Common.ArrangeRectangleRelative(stringRectangle, imageRectangle, target,
                Common.HAlignment.Center,   Common.VAlignment.Middle, cell.pos,
                (Integer) kpWidget.marginLeft.getValue(),
                (Integer) kpWidget.marginTop.getValue(),
                (Integer) kpWidget.marginRight.getValue(),
                (Integer) kpWidget.marginBottom.getValue(), cell.imageMargin);
        
        // The text is drawn after the icon, so it lies above it where the two overlap.
        g.setColor(schm.getPaintColor(ColorName.Text));
        Common.drawString(text, g, stringRectangle.x, stringRectangle.y);
        
        /*
         Draw border
         */
        if (kpWidget.borderType.matches(Widget.BorderType.Line.toString())) {
            // The border is drawn last so it lies over the background, icon and text at the cell
            // edge.
            Common.Draw_LineBorder(
                    g,
                    target,
                    schm.getPaintColor(ColorName.ShadowDark)
            );
        } else if (kpWidget.borderType.matches(Widget.BorderType.Bevel.toString())) {
            Common.Draw_1x2BevelBorder(
                    g,
                    target,
                    schm.getPaintColor(ColorName.HighlightLight),
                    schm.getPaintColor(ColorName.Shadow),
                    schm.getPaintColor(ColorName.ShadowDark)
            );
        }
    }
}
