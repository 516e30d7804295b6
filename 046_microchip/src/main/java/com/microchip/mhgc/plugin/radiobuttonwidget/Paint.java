/*
 * Renders a radio button widget into an ARGB image sized to the widget. It draws the background,
 * an indicator (a user image, a fixed 12-pixel bitmap circle, or a scalable arc-drawn circle), the
 * label text and the border, taking colors from the widget's scheme. `paint` first positions the
 * indicator within the bounds and then places the text relative to that indicator, so the
 * indicator rectangle must be arranged before the text rectangle.
 */
package com.microchip.mhgc.plugin.radiobuttonwidget;

import com.microchip.mhgc.Designer.ColorMode;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.Scheme.ColorName;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Common.HAlignment;
import com.microchip.mhgc.widget.Common.RelativePosition;
import com.microchip.mhgc.widget.Common.VAlignment;
import com.microchip.mhgc.widget.Widget.BackgroundType;
import com.microchip.mhgc.widget.Widget.BorderType;
import com.microchip.utils.gac.FontAsset;
import com.microchip.utils.gac.ImageAsset;
import com.microchip.utils.gac.StringAsset;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

public class Paint {
	/**
	 * Threshold in pixels: any circle size up to this value uses the hand-drawn bitmap in
	 * `drawRadioIcon`, and larger sizes use `drawRadioIconArcs`.
	 */
	private static final int circleSize = 12;
	
	/**
	 * Plots a fixed 12x12 pixel pattern anchored at the rectangle's top-left corner and ignores
	 * the rectangle's size. It fills the interior with Background, draws the top-left edge in
	 * Shadow and ShadowDark and the bottom-right edge in Highlight, and adds a small Foreground
	 * dot near the centre when the button is selected.
	 */
	private static void drawRadioIcon(Rectangle rect, Scheme schm,	Graphics2D g, ColorMode mode, boolean selected) {
		int x = rect.x;
		int y = rect.y;
		
		g.setColor(schm.getPaintColor(ColorName.Background));
		g.drawLine(x + 4, y + 2, x + 10, y + 2);
		g.drawLine(x + 3, y + 3, x + 10, y + 3);
		g.drawLine(x + 2, y + 4, x + 11, y + 4);
		g.drawLine(x + 2, y + 5, x + 11, y + 5);
		g.drawLine(x + 2, y + 6, x + 11, y + 6);
		g.drawLine(x + 2, y + 7, x + 11, y + 7);
		g.drawLine(x + 3, y + 8, x + 10, y + 8);
		g.drawLine(x + 4, y + 9, x + 10, y + 9);
		g.drawLine(x + 2, y + 10, x + 9, y + 10);
		g.drawLine(x + 4, y + 11, x + 7, y + 11);

		g.setColor(schm.getPaintColor(ColorName.Shadow));
		g.drawLine(x + 4, y + 0, x + 7, y + 0);
		g.drawLine(x + 2, y + 1, x + 3, y + 1);
		g.drawLine(x + 8, y + 1, x + 9, y + 1);
		g.drawLine(x + 8, y + 1, x + 9, y + 1);		
		g.drawLine(x + 1, y + 2, x + 1, y + 3);
		g.drawLine(x + 1, y + 8, x + 1, y + 9);
		g.drawLine(x + 1, y + 2, x + 1, y + 3);
		g.drawLine(x + 0, y + 4, x + 0, y + 7);		
		
		g.setColor(schm.getPaintColor(ColorName.ShadowDark));		
		g.drawLine(x + 4, y + 1, x + 7, y + 1);
		g.drawLine(x + 2, y + 2, x + 3, y + 2);
		g.drawLine(x + 8, y + 2, x + 9, y + 2);
		g.drawLine(x + 2, y + 3, x + 2, y + 3);
		g.drawLine(x + 1, y + 4, x + 1, y + 7);
		g.drawLine(x + 2, y + 8, x + 2, y + 8);
		
		g.setColor(schm.getPaintColor(ColorName.Highlight));
		g.drawLine(x + 9, y + 3, x + 9, y + 3);
		g.drawLine(x + 10, y + 4, x + 10, y + 7);
		g.drawLine(x + 9, y + 8, x + 9, y + 8);		
		g.drawLine(x + 2, y + 9, x + 3, y + 9);
		g.drawLine(x + 8, y + 9, x + 9, y + 9);
		g.drawLine(x + 4, y + 10, x + 7, y + 10);
		
		if (selected) {
			g.setColor(schm.getPaintColor(ColorName.Foreground));
			
			g.drawLine(x + 5, y + 4, x + 6, y + 4);
			g.drawLine(x + 4, y + 5, x + 7, y + 5);
			g.drawLine(x + 4, y + 6, x + 7, y + 6);
			g.drawLine(x + 5, y + 7, x + 6, y + 7);
		}
	}
	
	/**
	 * Draws concentric rings, each `thickness` wide, that shrink inward. Example with a 36x36
	 * rectangle: thickness is 36/18=2. The outer disc of 36 is split into a Shadow upper-left half
	 * (45 to 225 degrees) and a HighlightLight lower-right half. Next comes a ShadowDark
	 * upper-left half at 32, then a Highlight lower-right half at 28, and finally a Background
	 * disc of 24 at offset 6. When the button is selected, the dot is offset by a further 24/6=4
	 * and sized 24-48/6=16.
	 */
	private static void drawRadioIconArcs(Rectangle rect, Scheme schm, Graphics2D g, ColorMode mode, boolean selected) {
		int x = rect.x;
		int y = rect.y;		
		int thickness;
		int diameter;

		if (rect.width < rect.height) {
			thickness = rect.width / 18;
			diameter = rect.width;
		} else {
			thickness = rect.height / 18;
			diameter = rect.height;
		}
		
		// Rectangles shorter than 18 pixels would give zero thickness, so the ring width is
		// clamped to at least one pixel.
		if (thickness <= 0) thickness = 1;
	
		g.setColor(schm.getPaintColor(ColorName.Shadow));
		Area area1 = new Area(new Arc2D.Double(x, y, diameter, diameter, 45, 180, Arc2D.PIE));
		g.fill(area1);
		
		g.setColor(schm.getPaintColor(ColorName.HighlightLight));
		Area area2 = new Area(new Arc2D.Double(x, y, diameter, diameter, 225, 180, Arc2D.PIE));
		g.fill(area2);
		
		x += (thickness); y += (thickness);
		diameter -= (thickness * 2);
		
		g.setColor(schm.getPaintColor(ColorName.ShadowDark));
		Area area3 = new Area(new Arc2D.Double(x, y, diameter, diameter, 45, 180, Arc2D.PIE));
		g.fill(area3);
		
		x += (thickness); y += (thickness);
		diameter -= (thickness * 2);
		
		g.setColor(schm.getPaintColor(ColorName.Highlight));
		Area area4 = new Area(new Arc2D.Double(x, y, diameter, diameter, 225, 180, Arc2D.PIE));
		g.fill(area4);
		
		x += (thickness); y += (thickness);
		diameter -= (thickness * 2);
	
		g.setColor(schm.getPaintColor(ColorName.Background));
		g.fillOval(x, y, diameter, diameter);
		
		if(selected) {
			x += (diameter / 6); y += (diameter / 6);
			// Evaluated as (diameter*2)/6, so the dot keeps about two thirds of the inner disc's
			// diameter.
			diameter -= (diameter * 2/ 6);
			
			g.setColor(schm.getPaintColor(ColorName.Foreground));			
			g.fillOval(x, y, diameter, diameter);
		}	
	}		
	
	/**
	 * Returns a freshly allocated image on every call. Areas that are not painted stay
	 * transparent, because a new ARGB image starts fully transparent.
	 */
	public static BufferedImage paint(RadioButton btn) {
		Rectangle imageRect = new Rectangle();
		Rectangle stringRect;
		FontAsset font = null;
		StringAsset text = btn.string.getString();
		
		stringRect = Common.getStringRectangle(text);
		Dimension sz = btn.getSize();
		Rectangle bounds = new Rectangle(new Point(0, 0), sz);
		BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		ImageAsset image;
		if((Boolean)btn.selected.getValue())
			image = btn.selectedImage.getImage();
		else
			image = btn.unselectedImage.getImage();
		
		// Without a user image, the indicator is a square whose side is the configured circle
		// size.
		if(image != null) {
			imageRect.width = image.getImage().getWidth();
			imageRect.height = image.getImage().getHeight();
		}
		else {
			imageRect.width = (int)btn.circleButtonSize.getValue();
			imageRect.height = (int)btn.circleButtonSize.getValue();		
		}
		
		ColorMode mode = ColorMode.RGB_888;
    	// An unknown or missing scheme name falls back to the default scheme, so `schm` is never
    	// null below.
    	Scheme schm = SchemeManager.getScheme((String)btn.scheme.getValue());
    	if(schm == null)
    		schm = SchemeManager.getDefaultScheme();
    	
        Layer layer = btn.getLayer();
        if(layer != null)
        	mode = layer.getColorMode();
        else
        	mode = schm.getColorMode();
		
        if(((String)btn.backgroundType.getValue()).equals(BackgroundType.Fill.toString())) {
	        g.setColor(schm.getPaintColor(ColorName.Base));
	        g.fillRect(0, 0, sz.width, sz.height);
        }
        // The `valueOf` calls require the stored strings to match the enum constant names exactly.
        // Otherwise `Enum.valueOf` throws IllegalArgumentException.
        Common.ArrangeRectangle(imageRect, stringRect, bounds, 
		   		 			  HAlignment.valueOf((String)btn.hAlignment.getValue()), 
		   		 			  VAlignment.valueOf((String)btn.vAlignment.getValue()),
		   		 			  RelativePosition.valueOf((String)btn.imagePosition.getValue()),
		   		 			  (int)btn.marginLeft.getValue(), (int)btn.marginTop.getValue(),
		   		 			  (int)btn.marginRight.getValue(), (int)btn.marginBottom.getValue(),
		   		 			  (int)btn.imageMargin.getValue());
        
        if(image != null) {
        	image.paint(g, imageRect.x, imageRect.y);
        }
        else {
        	
        	if((int)btn.circleButtonSize.getValue() <= circleSize)
        		drawRadioIcon(imageRect, schm, g, mode, (Boolean)btn.selected.getValue());		
        	else
        		drawRadioIconArcs(imageRect, schm, g, mode, (Boolean)btn.selected.getValue());
        }
        
        // The text rectangle is placed using the indicator rectangle already positioned above,
        // with the same alignment, margins and image margin.
        Common.ArrangeRectangleRelative(stringRect, imageRect, bounds, 
		   		 					  HAlignment.valueOf((String)btn.hAlignment.getValue()), 
		   		 					  VAlignment.valueOf((String)btn.vAlignment.getValue()),
		   		 					  RelativePosition.valueOf((String)btn.imagePosition.getValue()),
		   		 					  (int)btn.marginLeft.getValue(), (int)btn.marginTop.getValue(),
		   		 					  (int)btn.marginRight.getValue(), (int)btn.marginBottom.getValue(),
		   		 					  (int)btn.imageMargin.getValue());
        g.setColor(schm.getPaintColor(ColorName.Text));
        Common.drawString(text, g, stringRect.x, stringRect.y);
                
        // The border is drawn last so that it sits on top of the background, indicator and text.
        if(btn.borderType.matches(BorderType.Line.toString()))
        	Common.Draw_LineBorder(g, bounds, schm.getPaintColor(ColorName.ShadowDark));
		else if(btn.borderType.matches(BorderType.Bevel.toString()))
			Common.Draw_2x2BevelBorder(g, bounds, 
									  	schm.getPaintColor(ColorName.HighlightLight), 
									  	schm.getPaintColor(ColorName.HighlightLight), 
									  	schm.getPaintColor(ColorName.Shadow), 
									  	schm.getPaintColor(ColorName.ShadowDark));
		return img;
    }
}
