/*
 * Renders a preview image of a ListWidget at its current size: an optional background fill, then
 * one row per item stacked top to bottom, then the border. Colors come from the widget's named
 * scheme, or from the default scheme when that name is not found. Each row's height is its text's
 * string rectangle plus the top and bottom margins, and y accumulates these heights to place the
 * next row. Icon and text positions are computed in row-local coordinates by Common's arrange
 * helpers and shifted down by y when drawn.
 */
package com.microchip.mhgc.plugin.listwidget;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.asset.AssetManager;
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
import java.awt.Shape;
import java.awt.image.BufferedImage;

public class Paint {
    
    public static BufferedImage paint(ListWidget lst) {
        ImageAsset imageAst = null;
        StringAsset stringAst = null;
        Rectangle imageRect = new Rectangle(), stringRect = new Rectangle(); 
        
        Dimension sz = lst.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        
        BufferedImage img 
                = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        
        Designer.ColorMode mode = Designer.ColorMode.RGB_888;
        
        Scheme schm = SchemeManager.getScheme((String)lst.scheme.getValue());
        if(schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }
        
        Layer layer = lst.getLayer();
        if(layer != null) {
            mode = layer.getColorMode();
        } else {
            mode = schm.getColorMode();
        }
        
        // The background is painted only for Fill; any other type leaves the fully transparent
        // pixels of the new ARGB image.
        if( ((String)lst.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
            g.fillRect(0, 0, sz.width, sz.height);
        }
        
        int y = 0;
        // The original clip is saved because each row narrows it; it is restored before the border
        // so the border is not limited to the last row's band.
        Shape clip = g.getClip();
        
        for( ListWidget.ListItem item: lst.items) {
            // All per-row state is reset here, so an item without an icon or text never reuses the
            // previous row's asset or rectangles.
            imageAst = null;
            imageRect = new Rectangle();
            stringRect = new Rectangle();
            stringAst = null;
            Rectangle itemRect = new Rectangle();
            itemRect.x = 0;
            itemRect.y = 0;
            itemRect.width = bounds.width;
            // Default row height when the item has no text
            itemRect.height = 10 + (Integer)lst.marginTop.getValue() + (Integer)lst.marginBottom.getValue();
            
            // A row with only an icon keeps the default height whatever the icon's size, and an
            // icon name with no matching asset leaves imageAst null so no icon is drawn.
            if( item.icon != null && !item.icon.isEmpty() ) {
                imageAst = (ImageAsset)AssetManager.getState().getAssetByName(item.icon);
                if(imageAst != null) {
                    imageRect.width = imageAst.getImage().getWidth();
                    imageRect.height = imageAst.getImage().getHeight();
                }
            }

            if( item.text != null && !item.text.isEmpty() ) {
                stringAst = AssetManager.getState().getString(item.text);
                if( stringAst != null ) {
                    stringRect = Common.getStringRectangle(stringAst);
                    // Example: marginTop 4, marginBottom 4 and a 12-pixel string give a 20-pixel
                    // row, while a row without text would be 10+4+4=18.
                    itemRect.height = stringRect.height + (Integer)lst.marginTop.getValue() + (Integer)lst.marginBottom.getValue();
                }
            }
            
            // Clips to the row between its top and bottom margins: for the 20-pixel row above at
            // y=40, the clip starts at 44 and is 12 high, so anything placed in the margins is cut
            // off.
            g.setClip(itemRect.x, itemRect.y + y + (Integer)lst.marginTop.getValue(), itemRect.width, itemRect.height-(Integer)lst.marginTop.getValue()-(Integer)lst.marginBottom.getValue());
            
            // imageRect.x and imageRect.y are read after ArrangeRectangle, so the icon is drawn
            // wherever that call leaves them, offset down by y.
            if( imageAst != null ) {
                String val = (String)lst.iconPosition.getValue();
                Common.ArrangeRectangle(imageRect, stringRect, itemRect, 
                        Common.HAlignment.valueOf((String)lst.hAlignment.getValue()), Common.VAlignment.Middle, 
                        Common.RelativePosition.valueOf((String)lst.iconPosition.getValue()),
                        (Integer)lst.marginLeft.getValue(), (Integer)lst.marginTop.getValue(), 
                        (Integer)lst.marginRight.getValue(), (Integer)lst.marginBottom.getValue(), 
                        (Integer)lst.iconMargin.getValue());
                imageAst.paint(g,imageRect.x, imageRect.y + y);
            }

            if(stringAst!= null) { 
                
                // Text is positioned relative to imageRect; in a row with no icon, imageRect is
                // the empty rectangle created for that row.
                Common.ArrangeRectangleRelative(stringRect, imageRect, itemRect, 
                        Common.HAlignment.valueOf((String)lst.hAlignment.getValue()), Common.VAlignment.Middle, 
                        Common.RelativePosition.valueOf((String)lst.iconPosition.getValue()),
                        (Integer)lst.marginLeft.getValue(), (Integer)lst.marginTop.getValue(), 
                        (Integer)lst.marginRight.getValue(), (Integer)lst.marginBottom.getValue(), 
                        (Integer)lst.iconMargin.getValue());
                g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
                Common.drawString(stringAst, g, stringRect.x, stringRect.y + y);
            }
            
            
            // Rows are not limited to the widget height; once y passes sz.height, later rows fall
            // outside the image and leave no pixels.
            y += itemRect.height;
        }
        
        g.setClip(clip);

        // Line borders use ShadowDark, Bevel uses Shadow, ShadowDark and HighlightLight, and any
        // other border type draws nothing here.
        if(schm != null) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
            if (lst.borderType.matches(Widget.BorderType.Line.toString())) {
                Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
            } else if(lst.borderType.matches(Widget.BorderType.Bevel.toString())) {
                Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.Shadow),
                        schm.getPaintColor(Scheme.ColorName.ShadowDark), schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.HighlightLight));
            } 
        }
        return img;
    }

}
