/*
 * Renders a radial menu into a fresh off-screen image stored on the menu. paint fills the
 * background when the fill type is chosen, lets the menu refresh its layout, optionally traces the
 * rotated elliptical track, draws each shown item in the order insertionSort gives, and outlines
 * the touch area when asked. Each item sits on the same ellipse as the track, is highlighted when
 * prominent, and is drawn at original size, scaled with its aspect kept, or as a base-colored box
 * when its image asset is missing.
 */
package com.microchip.mhgc.plugin.radialmenuwidget;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.gac.ImageAsset;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Paint
{

  private static void drawWidgetItem(Graphics2D g, RadialMenu menu, RadialMenu.WidgetItem item)
  {
    if (menu.hiddenList.contains(item))
      return;
    
    ImageAsset imageAst = (ImageAsset) AssetManager.getState().getAssetByName(item.image);
    Rectangle imageRect = new Rectangle();
    Dimension sz = item.currentSize;
    Dimension dim = menu.getSize();
    int centerX = dim.width / 2;
    int centerY = dim.height / 2;
    Scheme schm = SchemeManager.getScheme((String) menu.scheme.getValue());
    if (schm == null)
      schm = SchemeManager.getDefaultScheme();
    double a = ((Integer) menu.alpha.getValue()).doubleValue();
    double b = ((Integer) menu.beta.getValue()).doubleValue();
    double t = Math.toRadians(item.t);
    double theta = Math.toRadians(((Integer) menu.theta.getValue()).intValue());
    // Parametric point on an ellipse with semi-axes a and b rotated by theta; theta 0 and t 0 give
    // xp = a, yp = 0, the rightmost point of the track.
    double xp = a * Math.cos(t) * Math.cos(theta) - b * Math.sin(t) * Math.sin(theta);
    double yp = a * Math.cos(t) * Math.sin(theta) + b * Math.sin(t) * Math.cos(theta);
    // Shifts from ellipse-centred coordinates into the widget, then back by half the item size so
    // the item's centre sits on the track; with width 400, a = 150 and a 40-wide item at t 0, x =
    // 150 + 200 - 20 = 330.
    xp = xp + centerX - item.currentSize.width / 2;
    yp = yp + centerY - item.currentSize.height / 2;
    imageRect.x = (int) xp;
    imageRect.y = (int) yp;
    
    //if this is the prominent item (and we show a highlight) then paint it
    if (menu.isProminent(item.t) && (Boolean) menu.highlightProminent.getValue())
    {
      // The highlight box is drawn at the unshifted position and is 2 * HIGHLIGHT_MARGIN larger,
      // while the image moves in by one margin, leaving an equal band of highlight on every side.
      int offset = RadialMenu.HIGHLIGHT_MARGIN;
      int margin = 2 * offset;
      imageRect.x += offset;
      imageRect.y += offset;
      g.setColor(schm.getPaintColor(Scheme.ColorName.Highlight));
      g.fillRect((int) xp, (int) yp, sz.width + margin, sz.height + margin);      
    }
    
    Rectangle bounds = new Rectangle(new Point(imageRect.x, imageRect.y), sz);
    
    if (imageAst != null)
    {
      if (menu.sizeScale.matches(RadialMenu.ScaleType.Off.toString()))
      {
        //leave the image at its original size
        imageRect.width = item.originalSize.width;
        imageRect.height = item.originalSize.height;
        imageAst.paint(g, imageRect.x, imageRect.y);
      }
      else
      {
        //this code scaling to preserve aspect
        imageRect = bounds.getBounds();
        // The longer side is derived from the shorter one; a 20x40 image in a 50x50 box becomes 50
        // wide and 100 high.
        if (imageAst.getWidth() < imageAst.getHeight())
        {
          float aspect = (float) imageAst.getHeight() / imageAst.getWidth();
          imageRect.height = (int) (imageRect.width * aspect);
        }
        else
        {
          float aspect = (float) imageAst.getWidth() / imageAst.getHeight();
          imageRect.width = (int) (imageRect.height * aspect);
        }
        BufferedImage orgImg = new BufferedImage(imageAst.getWidth(), imageAst.getHeight(), BufferedImage.TYPE_INT_ARGB);
        imageAst.paint(orgImg.getGraphics(), 0, 0);
        AffineTransform at = new AffineTransform();
        at.scale((double) imageRect.width / imageAst.getWidth(), (double) imageRect.height / imageAst.getHeight());
        int filter = AffineTransformOp.TYPE_NEAREST_NEIGHBOR;
        AffineTransformOp scaleOp = new AffineTransformOp(at, filter);
        BufferedImage stretchImg = new BufferedImage(imageRect.width, imageRect.height, BufferedImage.TYPE_INT_ARGB);
        stretchImg = scaleOp.filter(orgImg, stretchImg);
        g.drawImage(stretchImg, imageRect.x, imageRect.y, null);
      }
    }
    else
    {
      // Without an image asset, a box in the scheme's base color is drawn at the item's current
      // size.
      g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
      g.fillRect(imageRect.x, imageRect.y, sz.width, sz.height);
    }
  }
  
  private static boolean insertionSort(RadialMenu menu, List<RadialMenu.WidgetItem> list, RadialMenu.WidgetItem item)
  {
    // Keeps the list ordered by descending weighAngle: a new item goes before the first entry it
    // strictly outweighs, so ties land after existing equal entries and the lowest weights end up
    // last, drawn on top.
    if (list.isEmpty())
    {
      list.add(item);
      return true;
    }
    int percentNew = menu.weighAngle(item.t);
    for (int i = 0; i < list.size(); i++)
    {
      RadialMenu.WidgetItem testItem = list.get(i);
      int percentTest = menu.weighAngle(testItem.t);
      if (percentNew > percentTest)
      {
        list.add(i, item);
        return true;
      }
    }
    list.add(item);
    return true;
  }
  
  public static void paint(RadialMenu menu)
  {
    Dimension sz = menu.getSize();
    List<RadialMenu.WidgetItem> drawOrderList = new ArrayList<RadialMenu.WidgetItem>();
    // A new cache image replaces the previous one on every call, so nothing from the last paint
    // survives.
    menu.cache = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB); 
    Graphics2D g = menu.cache.createGraphics();
    Scheme schm = SchemeManager.getScheme((String) menu.scheme.getValue());
    if (schm == null)
      schm = SchemeManager.getDefaultScheme();

    if (((String)menu.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())) 
    {
      g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
      g.fillRect(0, 0, sz.width, sz.height);
    }
    
    // These menu updates run before the track and items are drawn, so the drawing below reads the
    // menu state as they leave it.
    menu.updateWidestTallest();
    menu.updateEllipse();
    menu.respaceItems();

    if (((Boolean) menu.ellipseVisible.getValue()))
    {
      //draw the ellipse
      int lx=0;
      int ly=0;
      //x = a (cos theta)(cos t) - b (sin theta)(sin t)
      //y = a (sin theta)(cos t) + b (cos theta)(sin t)
      //theta is orientation of ellipse
      for (int i = 0; i < 360; i++)
      {
          double a = ((Integer) menu.alpha.getValue()).doubleValue();
          double b = ((Integer) menu.beta.getValue()).doubleValue();
          double t = Math.toRadians(i);
          double theta = Math.toRadians(((Integer) menu.theta.getValue()).intValue());
          double xp = a * Math.cos(t) * Math.cos(theta) - b * Math.sin(t) * Math.sin(theta);
          double yp = a * Math.cos(t) * Math.sin(theta) + b * Math.sin(t) * Math.cos(theta);

          xp+=(menu.getSize().width/2);
          yp+=(menu.getSize().height/2);
          g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
          BasicStroke stroke = new BasicStroke(0.01f);
          g.setStroke(stroke);
          g.drawRect((int)xp,(int)yp,1,1);
          if (i>0)
          {
            g.drawLine(lx,ly, (int)xp,(int)yp);
          }
          lx=(int)xp; ly=(int)yp;

      }
    }

    drawOrderList.clear();
    for (RadialMenu.WidgetItem shownItem : menu.shownList)
    {
      insertionSort(menu, drawOrderList, shownItem);
    }
    for (int i = 0; i < drawOrderList.size(); i++)
    {
      RadialMenu.WidgetItem item = drawOrderList.get(i);
      drawWidgetItem(g, menu, item);
    }
    
    if ((Boolean)menu.showTouchArea.getValue())
    {
      g.setColor(Color.RED);
      BasicStroke stroke = new BasicStroke(0.01f);
      g.setStroke(stroke);
      // Touch size is a percentage of the widget size; width 200 with touchWidth 50 gives 100, and
      // the outline is inset by one pixel on each side.
      int touchWidth = (((Integer)menu.size.getWidth().getValue()).intValue() * ((Integer)menu.touchWidth.getValue()).intValue()) /100;
      int touchHeight = (((Integer)menu.size.getHeight().getValue()).intValue() * ((Integer)menu.touchHeight.getValue()).intValue())/100;
      g.drawRect(((Integer)menu.touchX.getValue()).intValue()+1, ((Integer)menu.touchY.getValue()).intValue()+1, touchWidth-2, touchHeight-2);
    }
    
  }
}
