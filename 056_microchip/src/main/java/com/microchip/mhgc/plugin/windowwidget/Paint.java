package com.microchip.mhgc.plugin.windowwidget;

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
import java.awt.Shape;
import java.awt.image.BufferedImage;

/**
 * Renders a Window widget into a new image the size of the widget, with the origin at its top-left
 * corner.
 */
public class Paint {
    
    public static BufferedImage paint(Window win) {
        Rectangle _iconRect = new Rectangle();
        Rectangle _titleRect;
        FontAsset _font = null;
        
        //Fetch rectangles for the icon and the title.
        Dimension sz = win.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        //set the size of the buffered image
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();

        ImageAsset icon = win.icon.getImage();
        Designer.ColorMode colorMode = Designer.ColorMode.RGB_888;
        StringAsset title = win.title.getString();

        if (icon != null) {
            // With no icon the rectangle stays 0 by 0, so the title arrangement below treats it as
            // empty space.
            _iconRect.width = icon.getImage().getWidth();
            _iconRect.height = icon.getImage().getHeight();
        }        

        //Measure the title and look up the scheme
        _titleRect = Common.getStringRectangle(title);
        Scheme schm = SchemeManager.getScheme((String) win.scheme.getValue());
        // An unknown or unset scheme name falls back to the default scheme, so schm is never null
        // after this.
        if (schm == null)
            schm = SchemeManager.getDefaultScheme();

        //Fetch the parent layer's colormode to ensure that everything we fetch is scheme'd correctly
        Layer layer = win.getLayer();
        // The layer's color mode wins; the scheme's mode is used only when the widget has no
        // layer.
        if (layer != null) {
            // there is a parent layer. Get color mode from the layer.
            colorMode = layer.getColorMode();
        } else {
            colorMode = schm.getColorMode();
        }         
        
        //If the background type is Fill, fill the background with the scheme base color.
        if (((String) win.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString()))  {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }        

        //draw the bar rectangle
        Rectangle _barRect = new Rectangle();
        _barRect.x = (Integer) win.marginLeft.getValue();
        _barRect.y = (Integer) win.marginTop.getValue();
        // With the default margins of 10 and a width of 100, the bar is 80 pixels wide starting at
        // x = 10.
        _barRect.width = bounds.width - (Integer) win.marginLeft.getValue() - (Integer) win.marginRight.getValue();
        _barRect.height = _titleRect.height + (Integer) win.marginTop.getValue() + (Integer) win.marginBottom.getValue();
        // The bar is kept at least 20 pixels tall even for an empty or small title.
        if (_barRect.height < 20)
            _barRect.height = 20;
                
        //fill the bar rectangle
        g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
        g.fillRect(_barRect.x, _barRect.y, _barRect.width, _barRect.height);
        
        //Clip to the bar rectangle and center our image and font rectangles.
        Shape oldClip = g.getClip();
        // The clip drops one pixel from the top and bottom of the bar, so text and icon never
        // touch its edges.
        g.setClip(_barRect.x, _barRect.y + 1, _barRect.width, _barRect.height - 2);

        //Draw the icon if there is one.  Then draw the title.
        if (icon != null) {
            Common.ArrangeRectangle(_iconRect, _titleRect, _barRect, Common.HAlignment.Left, Common.VAlignment.Middle, Common.RelativePosition.LeftOf, (Integer) win.marginLeft.getValue(), (Integer) win.marginTop.getValue(), (Integer) win.marginRight.getValue(), (Integer) win.marginBottom.getValue(), (Integer)win.margin.getValue());
            icon.paint(g, _iconRect.x, _iconRect.y);
        }

        // This runs even without an icon, using the empty icon rectangle, so the title is still
        // placed at the left of the bar.
        Common.ArrangeRectangleRelative(_titleRect, _iconRect, _barRect, Common.HAlignment.Left, Common.VAlignment.Middle, Common.RelativePosition.LeftOf, (Integer) win.marginLeft.getValue(), (Integer) win.marginTop.getValue(), (Integer) win.marginRight.getValue(), (Integer) win.marginBottom.getValue(), (Integer)win.margin.getValue());
        g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
        Common.drawString(title, g, _titleRect.x, _titleRect.y);

        //set clip back
        g.setClip(oldClip);

        //Render the border.
        if (win.borderType.matches(Widget.BorderType.Line.toString()))
            Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));  
        else if (win.borderType.matches(Widget.BorderType.Bevel.toString()))
            Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark));                 
                
        return img;
    }
}
