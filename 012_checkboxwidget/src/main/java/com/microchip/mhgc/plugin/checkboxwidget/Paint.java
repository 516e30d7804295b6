/*
 * Renders a check box preview into a new ARGB image the size of the widget. It measures the text,
 * picks the checked or unchecked image asset, and falls back to a drawn 13-pixel box when none is
 * set. It then fills the background if needed, positions the image and draws it, positions the
 * text relative to the image, draws the text, and finally draws the border. An unknown scheme name
 * falls back to the default scheme.
 */
package com.microchip.mhgc.plugin.checkboxwidget;

import com.microchip.mhgc.Designer.ColorMode;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.Scheme.ColorName;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Common.HAlignment;
import com.microchip.mhgc.widget.Common.RelativePosition;
import com.microchip.mhgc.widget.Common.VAlignment;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.gac.ImageAsset;
import com.microchip.utils.gac.StringAsset;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Paint {
  /**
   * The side length in pixels of the built-in box, used when no state image is set.
   */
  private static final int checkboxSize = 13;
  
  /**
   * Fills the box with the background colour, draws a bevel, and adds a tick when checked. The
   * tick is three two-segment polylines stacked one pixel apart, making it three pixels thick. For
   * a rect at (10,6), the first polyline runs (13,11) to (15,13) to (19,9).
   */
  private static void drawCheckBox(
      Rectangle rect, Scheme schm, Graphics2D g, ColorMode mode, boolean checked) {
    g.setColor(schm.getPaintColor(ColorName.Background));
    g.fillRect(rect.x, rect.y, rect.width, rect.height);
    Common.Draw_2x2BevelBorder(g, rect, 
        schm.getPaintColor(ColorName.Shadow),
        schm.getPaintColor(ColorName.ShadowDark),
        schm.getPaintColor(ColorName.Highlight),
        schm.getPaintColor(ColorName.HighlightLight));
    if (checked) {
      g.setColor(schm.getPaintColor(ColorName.Foreground));
      g.drawLine(rect.x+3,rect.y+5,rect.x+5,rect.y+7);
      g.drawLine(rect.x+5,rect.y+7,rect.x+9,rect.y+3);
      
      g.drawLine(rect.x+3,rect.y+6,rect.x+5,rect.y+8);
      g.drawLine(rect.x+5,rect.y+8,rect.x+9,rect.y+4);
      
      g.drawLine(rect.x+3,rect.y+7,rect.x+5,rect.y+9);
      g.drawLine(rect.x+5,rect.y+9,rect.x+9,rect.y+5);
    }
  }
  
  public static BufferedImage paint(CheckBox box) {
    Rectangle  imageRect = new Rectangle(),
    stringRect;
    
    // Get the text string
    StringAsset text = box.string.getString();
  
    // Determine Text's Size
    stringRect = Common.getStringRectangle(text);

    Dimension sz = box.getSize();
    Rectangle bounds = new Rectangle(new Point(0,0), sz);
    BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();
  
    ImageAsset image;
    // The checked state picks which image asset to show, and the same value decides whether the
    // drawn box gets a tick.
    if((boolean)box.checked.getValue()) {
      image = box.checkedImage.getImage();
    } else {
      image = box.uncheckedImage.getImage();
    }

    // The image size comes from the asset's bitmap. Without an asset the layout reserves 13x13 for
    // the drawn box.
    if(null!=image) {
      imageRect.width = image.getImage().getWidth();
      imageRect.height = image.getImage().getHeight();
    } else {
      imageRect.width = checkboxSize;
      imageRect.height = checkboxSize;
    }
    
    ColorMode mode = ColorMode.RGB_888;
    // Looks the scheme up by the name stored in the widget's scheme property.
    Scheme schm = SchemeManager.getScheme((String)box.scheme.getValue());
    if(null==schm) {
      schm = SchemeManager.getDefaultScheme();
    }
    Layer layer = box.getLayer();
    if(layer!=null) {
      mode = layer.getColorMode();
    } else {
      mode = schm.getColorMode();
    }

    // Check for Transparent to draw Background
    if(((String)box.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())) {
      g.setColor(schm.getPaintColor(ColorName.Base));
      g.fillRect(0, 0, sz.width, sz.height);
    }
      
    // Arrange the image within the bounds
    Common.ArrangeRectangle(imageRect, stringRect, bounds, 
                     HAlignment.valueOf((String)box.hAlignment.getValue()),
                     VAlignment.valueOf((String)box.vAlignment.getValue()), 
                     RelativePosition.valueOf((String)box.imagePosition.getValue()),
                     ((Integer)box.marginLeft.getValue()),
                     ((Integer)box.marginTop.getValue()),
                     ((Integer)box.marginRight.getValue()),
                     ((Integer)box.marginBottom.getValue()),
                     ((Integer)box.imageMargin.getValue()));
    
    
    // A state image is drawn at its top-left corner, and otherwise the built-in box fills
    // imageRect.
    if( null!=image) {
      image.paint(g, imageRect.x, imageRect.y);
    } else {
      drawCheckBox(imageRect, schm, g, mode, (boolean)box.checked.getValue());
    }
  
    // The same alignment, position and margins are passed so the text sits beside the image on the
    // chosen side, with imageMargin between them.
    Common.ArrangeRectangleRelative(stringRect, imageRect, bounds, 
        HAlignment.valueOf((String)box.hAlignment.getValue()),
        VAlignment.valueOf((String)box.vAlignment.getValue()), 
        RelativePosition.valueOf((String)box.imagePosition.getValue()),
        ((Integer)box.marginLeft.getValue()),
        ((Integer)box.marginTop.getValue()),
        ((Integer)box.marginRight.getValue()),
        ((Integer)box.marginBottom.getValue()),
        ((Integer)box.imageMargin.getValue()));
    
    // Draw text
    g.setColor(schm.getPaintColor(ColorName.Text));
    // The text is drawn at the position computed for stringRect above.
    Common.drawString(text, g, stringRect.x,stringRect.y);

    // The border is drawn last so it lies over the background, image and text. The None type,
    // which the constructor sets, draws no border.
    if(box.borderType.matches(Widget.BorderType.Line.toString())) {
      Common.Draw_LineBorder(g, bounds, 
          schm.getPaintColor(ColorName.ShadowDark));
    } else if(box.borderType.matches(Widget.BorderType.Bevel.toString())) {
      // The colour order here differs from the inner box's bevel: highlights come first and
      // shadows last.
      Common.Draw_2x2BevelBorder(g,
          bounds,  
          schm.getPaintColor(ColorName.HighlightLight),
          schm.getPaintColor(ColorName.HighlightLight),
          schm.getPaintColor(ColorName.Shadow),
          schm.getPaintColor(ColorName.ShadowDark));
    }
  
    return img;
  }
}
