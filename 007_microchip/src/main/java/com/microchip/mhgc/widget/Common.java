/*
 * Layout and drawing helpers for widgets. ArrangeRectangle and ArrangeRectangleRelative place a
 * sub rectangle inside bounds, offset by a second rectangle obj. The Draw_ methods paint line and
 * bevel borders inside a rectangle. The string methods measure and draw a StringAsset in the
 * preview language held by StateManager, using the font that AssetManager assigns to it. When that
 * font cannot render the string, every character is measured and drawn as a 10 by 12 placeholder
 * box, so sizes and drawings agree.
 */
package com.microchip.mhgc.widget;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.utils.gac.FontAsset;
import com.microchip.utils.gac.StringAsset;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class Common
{
    public enum HAlignment { Left, Center, Right };
    public enum VAlignment { Top, Middle, Bottom };
    /**
     * Behind matches no shift branch in ArrangeRectangle, so there sub is aligned as if obj were
     * empty.
     */
    public enum RelativePosition { LeftOf, Above, RightOf, Below, Behind };
    
    /**
     * Sets only sub.x and sub.y, using sub's current width and height. obj shifts sub only when
     * its width or height is above zero. Example with Center and RightOf, bounds x 0 width 100,
     * sub width 20, obj width 30, rectMargin 4: 0 + 50 - 10 + 15 + 2 = 57.
     */
    public static void ArrangeRectangle(Rectangle sub, Rectangle obj, Rectangle bounds, HAlignment hAlignment, VAlignment vAlignment, RelativePosition position, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int rectMargin)
    {
        /* Start out at the top left corner. */
        sub.x = 0; sub.y = 0;

        /* Deal with horizontal location. */
        if (hAlignment == HAlignment.Left)
        {
            sub.x = bounds.x + leftMargin;

            // With Left alignment, sub moves past obj and the gap only for RightOf.
            if (obj.width > 0 && position == RelativePosition.RightOf)
                sub.x += obj.width + rectMargin;
        }
        else if (hAlignment == Common.HAlignment.Center)
        {
            // Centring splits obj and rectMargin in half on one side. Integer division rounds each
            // half down.
            sub.x = bounds.x + bounds.width / 2 - sub.width / 2;

            if (obj.width > 0)
            {
                if (position == RelativePosition.LeftOf)
                    sub.x -= obj.width / 2 + rectMargin / 2;
                else if (position == RelativePosition.RightOf)
                    sub.x += obj.width / 2 + rectMargin / 2;
            }
        }
        else
        {
            // Right alignment puts sub's right edge at the right margin, and moves it further left
            // by obj and the gap only for LeftOf.
            sub.x = bounds.x + bounds.width - sub.width - rightMargin;

            if (obj.width > 0 && position == RelativePosition.LeftOf)
            {
                sub.x -= obj.width + rectMargin;
            }
        }

        /* Deal with the vertical location. */
        if (vAlignment == VAlignment.Top)
        {
            // Top alignment adds one pixel below topMargin. The Bottom branch adds no matching
            // pixel.
            sub.y = bounds.y + topMargin + 1;

            if (obj.height > 0 && position == RelativePosition.Below)
                sub.y += obj.height + rectMargin;
        }
        else if (vAlignment == Common.VAlignment.Middle)
        {
            sub.y = bounds.y + bounds.height / 2 - sub.height / 2;

            if (obj.height > 0)
            {
                if (position == RelativePosition.Above)
                    sub.y -= obj.height / 2 + rectMargin / 2;
                else if (position == RelativePosition.Below)
                    sub.y += obj.height / 2 + rectMargin / 2;
            }
        }
        else
        {
            sub.y = bounds.y + bounds.height - sub.height - bottomMargin;

            if (obj.height > 0 && position == RelativePosition.Above)
                sub.y -= obj.height + rectMargin;
        }
    }
  
  /**
   * Uses the same alignments as ArrangeRectangle, but with other shift rules and a clamp to the
   * margins. For Left alignment, LeftOf moves sub past obj, and positions other than LeftOf and
   * RightOf centre sub on obj. Example with Behind, leftMargin 2, obj width 10, sub width 30: 2 +
   * 5 - 15 = -8, which is clamped back to 2.
   */
  public static void ArrangeRectangleRelative(Rectangle sub, Rectangle obj, Rectangle bounds, HAlignment hAlignment, VAlignment vAlignment, RelativePosition position, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int rectMargin)
  {
    /* Start out at the top left corner. */
    sub.x = 0; sub.y = 0;
    
    /* Deal with horizontal location. */
    if(hAlignment == HAlignment.Left)
    {
      sub.x = bounds.x + leftMargin;
      
      if(obj.width > 0)
      {
        if(position == RelativePosition.LeftOf)
          sub.x += obj.width + rectMargin;
        else if(position != RelativePosition.RightOf)
          sub.x += (obj.width / 2) - (sub.width / 2);
        
        if(sub.x < bounds.x + leftMargin)
          sub.x = bounds.x + leftMargin;
      } 
    }
    else if(hAlignment == Common.HAlignment.Center)
    {
      sub.x = bounds.x + (bounds.width / 2) - (sub.width / 2);
      
      if(obj.width > 0)
      {
        // In the centred case, LeftOf moves sub right by half of obj and half the gap, and RightOf
        // moves it left; this is the opposite sign to ArrangeRectangle.
        if(position == RelativePosition.LeftOf)
          sub.x += (obj.width / 2) + (rectMargin / 2);
        else if(position == RelativePosition.RightOf)
          sub.x -= (obj.width / 2) + (rectMargin / 2);
      }
    }
    else
    {
      // With Right alignment, RightOf moves sub left past obj, and other positions except LeftOf
      // subtract half of obj minus half of sub. Then sub's right edge is clamped inside the right
      // margin.
      sub.x = bounds.x + bounds.width - sub.width - rightMargin;
      
      if(obj.width > 0)
      {
        if(position == RelativePosition.RightOf)
          sub.x -= obj.width + rectMargin;
        else if(position != RelativePosition.LeftOf)
          sub.x -= (obj.width / 2) - (sub.width / 2);
      
        if(sub.x + sub.width > bounds.x + bounds.width - rightMargin)
          sub.x = bounds.x + bounds.width - sub.width - rightMargin;
      }
    }
    
    /* Deal with the vertical location. */
    if(vAlignment == VAlignment.Top)
    {
      sub.y = bounds.y + topMargin + 1;
      
      if(obj.height > 0)
      {
        // With Top alignment, Below causes no shift. Above moves sub down past obj, and other
        // positions centre sub on obj. The top edge is then clamped to bounds.y + topMargin + 1.
        if(position != RelativePosition.Below)
        {
          if(position == RelativePosition.Above)
            sub.y += obj.height + rectMargin;
          else
            sub.y += (obj.height / 2) - (sub.height / 2);
        
          if(sub.y < bounds.y + topMargin + 1)
            sub.y = bounds.y + topMargin + 1;
        }
      }
    }
    else if(vAlignment == Common.VAlignment.Middle)
    {
      sub.y = bounds.y + (bounds.height / 2) - (sub.height / 2);
      
      if(obj.height > 0)
      {
        if(position == RelativePosition.Above)
          sub.y += (obj.height / 2) + (rectMargin / 2);
        else if(position == RelativePosition.Below)
          sub.y -= (obj.height / 2) + (rectMargin / 2);
      }
    }
    else
    {
      sub.y = bounds.y + bounds.height - sub.height - bottomMargin;
      
      if(obj.height > 0)
      {
        // Bottom mirrors Top: Above causes no shift, Below lifts sub above obj, and the bottom
        // edge is clamped inside bottomMargin.
        if(position != RelativePosition.Above)
        {
          if(position == RelativePosition.Below)
            sub.y -= obj.height + rectMargin;
          else
            sub.y -= (obj.height / 2) - (sub.height / 2);
        
          if(sub.y + sub.height > bounds.y + bounds.height - bottomMargin)
            sub.y = bounds.y + bounds.height - sub.height - bottomMargin;
        }
      }
    }
  }
  
  public static void Draw_LineBorder(Graphics g, Rectangle rect, Color color)
  {
    g.setColor(color);
    // drawRect paints width + 1 by height + 1 pixels, so subtracting one keeps the outline inside
    // rect.
    g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
  }
  
  public static void Draw_2x1BevelBorder(Graphics g, Rectangle rect, Color topOuterColor, Color topInnerColor, Color bottomOuterColor)
  {
    g.setColor(topOuterColor);
    // Only topOuterColor is painted here. The top line stops at x + width - 2, and the left line
    // runs down to the last row.
    g.drawLine(rect.x, rect.y, rect.x + rect.width - 2, rect.y);	
    g.drawLine(rect.x, rect.y + 1, rect.x, rect.y + rect.height - 1);	
  }
  
  public static void Draw_1x2BevelBorder(Graphics g, Rectangle rect, Color topColor, Color bottomInnerColor, Color bottomOuterColor)
  {
    // Top and left edges get one colour. Bottom and right each get an inner line one pixel in and
    // an outer line on the last row and column. The line ends are offset so no pixel is painted
    // twice; for example, the top-right corner pixel goes to bottomOuterColor.
    g.setColor(topColor);
    g.drawLine(rect.x, rect.y, rect.x + rect.width - 2, rect.y);	
    g.drawLine(rect.x, rect.y + 1, rect.x, rect.y + rect.height - 2);
	
    g.setColor(bottomInnerColor);
    g.drawLine(rect.x + 1, rect.y + rect.height - 2, rect.x + rect.width - 2, rect.y + rect.height - 2);	
    g.drawLine(rect.x + rect.width - 2, rect.y + 1, rect.x + rect.width - 2, rect.y + rect.height - 3);

    g.setColor(bottomOuterColor);
    g.drawLine(rect.x, rect.y + rect.height - 1, rect.x + rect.width - 1, rect.y + rect.height - 1);	
    g.drawLine(rect.x + rect.width - 1, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 2);
  }
  
  public static void Draw_2x2BevelBorder(Graphics g, Rectangle rect, Color topOuterColor, Color topInnerColor, Color bottomInnerColor, Color bottomOuterColor)
  {
    g.setColor(topOuterColor);
    g.drawLine(rect.x, rect.y, rect.x + rect.width - 2, rect.y);	
    g.drawLine(rect.x, rect.y + 1, rect.x, rect.y + rect.height - 2);
	
    // Same layout as Draw_1x2BevelBorder, plus a second top and left line one pixel inside. Both
    // of those lines start at x + 1, y + 1.
    g.setColor(topInnerColor);
    g.drawLine(rect.x + 1, rect.y + 1, rect.x + rect.width - 3, rect.y + 1);	
    g.drawLine(rect.x + 1, rect.y + 1, rect.x + 1, rect.y + rect.height - 3);

    g.setColor(bottomInnerColor);
    g.drawLine(rect.x + 1, rect.y + rect.height - 2, rect.x + rect.width - 2, rect.y + rect.height - 2);	
    g.drawLine(rect.x + rect.width - 2, rect.y + 1, rect.x + rect.width - 2, rect.y + rect.height - 3);

    g.setColor(bottomOuterColor);
    g.drawLine(rect.x, rect.y + rect.height - 1, rect.x + rect.width - 1, rect.y + rect.height - 1);	
    g.drawLine(rect.x + rect.width - 1, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 2);
  }
  
  /**
   * Size of a placeholder cell, used when no font renders a string: each character takes a
   * 10-pixel-wide cell in a 12-pixel-high row.
   */
  private static final int emptyStringHeight = 12;
  private static final int emptyStringGlyphWidth = 10;
  
  public static int getEmptyStringHeight()
  {
    return emptyStringHeight;
  }
  
  public static int getEmptyStringWidth(String str)
  {
    // Example: "abc" gives 3 * 10 = 30, and null or empty gives 0.
    if(str == null || str.isEmpty())
      return 0;
    
    return str.length() * emptyStringGlyphWidth;
  }
  
  public static Rectangle getStringRectangle(StringAsset strAst)
  {
    if(strAst == null)
      return new Rectangle(0, 0, 0, 0);
    
    // The preview language index selects both the string variant and its font. The cast expects
    // StateManager to hold an Integer.
    Integer languageIdx = (Integer)StateManager.getValue(StateManager.PropertyID.PREVIEW_LANGUAGE);
    
    FontAsset fntAst = AssetManager.getState().getStringFont(strAst.getName(), languageIdx);
    
    String str = (String)strAst.getStringList().get(languageIdx);
    
    if(str == null || str.isEmpty())
      return new Rectangle(0, 0, 0, 0);
    
    // Uses the placeholder size when no font is assigned or the font reports it does not contain
    // this string, matching what drawString paints.
    if(fntAst == null || !fntAst.containsString(strAst, languageIdx))
      return new Rectangle(0, 0, getEmptyStringWidth(str), getEmptyStringHeight());

    return new Rectangle(0, 0, fntAst.getWidth(str), fntAst.getHeight());
  }
  
  public static void drawString(StringAsset strAst, Graphics2D g, int x, int y)
  {
    if(strAst == null)
      return;
    
    Integer languageIdx = (Integer)StateManager.getValue(StateManager.PropertyID.PREVIEW_LANGUAGE);
    
    FontAsset fntAst = AssetManager.getState().getStringFont(strAst.getName(), languageIdx);
    
    String str = (String)strAst.getStringList().get(languageIdx);
    
    if(str == null || str.isEmpty())
       return;
    
    if(fntAst == null || !fntAst.containsString(strAst, languageIdx))
    {  
      int drawX = x;
      int drawY = y;

      for(int i = 0; i < str.length(); i++)
      {
        // Each box covers columns 1 to 9 and rows 1 to 11 of its 10 by 12 cell, because drawRect
        // adds one pixel to each side length.
        g.drawRect(drawX + 1, drawY + 1, emptyStringGlyphWidth - 2, emptyStringHeight - 2);

        drawX += emptyStringGlyphWidth;
      }
    }
    else
    {
      g.setFont(fntAst.getStyledFont());
      // drawString takes a baseline, so adding the ascent makes y the top of the text, as it is
      // for the placeholder boxes.
      g.drawString(str, x, y + fntAst.getAscent());
    }
  }
  
  /**
   * Returns the widest line as the width and the stacked line steps as the height, for placement
   * by ArrangeRectangle before drawStringMultiLine.
   */
  public static Rectangle getStringRectangleMultiLine(StringAsset strAst, int lineSpace)
  {
    if(strAst == null)
      return new Rectangle(0, 0, 0, 0);

    Integer languageIdx = (Integer)StateManager.getValue(StateManager.PropertyID.PREVIEW_LANGUAGE);

    FontAsset fntAst = AssetManager.getState().getStringFont(strAst.getName(), languageIdx);
    
    String str = (String)strAst.getStringList().get(languageIdx);
    String tempstr = str;
    String[] breakStr;
    int maxWidth = 0, maxHeight = 0, tempWidth = 0;

    if(str == null || str.isEmpty())
      return new Rectangle(0, 0, 0, 0);

    // A literal backslash-n in the stored text counts as a line break. split drops trailing empty
    // pieces, so a trailing break adds no line.
    tempstr = tempstr.replace("\\n", "\n");

    breakStr = tempstr.split("\n");

    for(String line : breakStr)
    {
      if(fntAst == null || !fntAst.containsString(strAst, languageIdx))
      {
        tempWidth = getEmptyStringWidth(line);
        // The first line adds the full placeholder height, and each later line adds lineSpace, or
        // the height again when lineSpace is negative. Example: three lines with lineSpace 15 give
        // 12 + 15 + 15 = 42.
        maxHeight += (lineSpace < 0 || maxHeight == 0) ? getEmptyStringHeight() : lineSpace;
      }
      else
       {
         tempWidth = fntAst.getWidth(line);
         // Each line adds only its ascent (or, after the first, a line space of 0 or more), matching
         // the step used when drawing.
         maxHeight += (lineSpace < 0 || maxHeight == 0) ? fntAst.getAscent() : lineSpace;
       }

      // The width is the widest line, not the sum of the lines.
      if(tempWidth > maxWidth) 
        maxWidth = tempWidth;
    }

    return new Rectangle(0, 0, maxWidth, maxHeight);
  }

  /**
   * Draws each line of the string inside stringRect, aligning each line on its own; the vertical
   * step follows the same lineSpace rule as the measuring method.
   */
  public static void drawStringMultiLine(StringAsset strAst, Graphics2D g, HAlignment hAlignment, Rectangle stringRect, int lineSpace)
  {
    if(strAst == null)
      return;
    
    Integer languageIdx = (Integer)StateManager.getValue(StateManager.PropertyID.PREVIEW_LANGUAGE);
    
    FontAsset fntAst = AssetManager.getState().getStringFont(strAst.getName(), languageIdx);
    
    String str = (String)strAst.getStringList().get(languageIdx);
    String tempstr = str;
    String[] breakStr;
    
    int drawX, drawY;
    
    // drawY moves down line by line, while drawX is set again for each line from the alignment.
    drawX = stringRect.x;
    drawY = stringRect.y;
    
    if(str == null || str.isEmpty())
      return;
    
    tempstr = tempstr.replace("\\n", "\n");

    breakStr = tempstr.split("\n");
    
    for(String line : breakStr)
    {
      if(fntAst == null || !fntAst.containsString(strAst, languageIdx))
      {
        // Centre and right alignment use the placeholder line width, which is the line length
        // times 10.
        if(hAlignment == HAlignment.Center)
          drawX = stringRect.x + stringRect.width/2 - (line.length() * emptyStringGlyphWidth)/2;
        else if(hAlignment == HAlignment.Right)
          drawX = stringRect.x + stringRect.width - (line.length() * emptyStringGlyphWidth);
        else
          drawX = stringRect.x;
            
        for(int i = 0; i < line.length(); i++)
        {
          g.drawRect(drawX + 1, drawY + 1, emptyStringGlyphWidth - 2, emptyStringHeight - 2);

          drawX += emptyStringGlyphWidth;
        }
        
        // After a placeholder line is drawn, drawY moves down by lineSpace when it is zero or
        // more, otherwise by the placeholder height.
        drawY += lineSpace < 0 ? emptyStringHeight : lineSpace;
      }
      else
       {
         if(hAlignment == HAlignment.Center)
           drawX = stringRect.x + stringRect.width/2 - fntAst.getWidth(line)/2;
         else if(hAlignment == HAlignment.Right)
           drawX = stringRect.x + stringRect.width - fntAst.getWidth(line);
         else 
           drawX = stringRect.x;
                  
         g.setFont(fntAst.getStyledFont());
         // drawY is increased before the line is drawn, so the first baseline sits one ascent
         // below stringRect.y. The test drawY == stringRect.y picks the ascent only for that first
         // line. Example: y 0, ascent 10, lineSpace 14 gives baselines at 10, 24 and 38.
         g.drawString(line, drawX, drawY += (lineSpace < 0 || drawY == stringRect.y) ? fntAst.getAscent() : lineSpace);
       }
      
    }
  }
}
