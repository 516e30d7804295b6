/*
 * Static helpers with no fields, so calls share no state and need no particular order. The
 * colour-depth code reads the configured depth from HConfig. The get*Component methods, and the
 * get*ComponentHex methods for BPP_8, reduce a channel through the matching convert*Component
 * method and then shift it back to an 8-bit scale. Other helpers convert colours between RGB, HSB,
 * hex strings and comma-separated text, search or remove direct DOM children by node name, sniff
 * image signatures, pack little-endian ints, count run-length entries and measure fonts through a
 * throwaway Canvas. The drawing helpers set colour, stroke or paint on the given Graphics2D and
 * leave them set; the rounded bevels also narrow the clip through clipRect and restore it
 * afterwards.
 */
package com.microchip.mhgc;

import com.microchip.mhc.Core;
import com.microchip.mhc.hconfig.HConfig;
import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.primitive.Primitive;

import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LinearGradientPaint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Utils
{
    /**
     * Values returned by getFormat; Other covers any data whose leading bytes match none of the
     * checked signatures.
     */
    public enum ImageFormat { JPEG, BMP, PNG, GIF, TIFF, Other };

    /**
     * Compares the leading bytes against fixed signatures in the order JPEG, BMP, PNG, GIF, TIFF
     * and returns the first match. Up to eight bytes are read and each test short-circuits, so an
     * empty array always throws ArrayIndexOutOfBoundsException. A short array whose prefix partly
     * matches a longer signature also throws, while one whose first bytes rule out every signature
     * simply yields Other.
     */
    public static ImageFormat getFormat(byte[] bytes)
    {
        // JPEG
        if (Byte.compare(bytes[0], (byte)0xff) == 0 && Byte.compare(bytes[1], (byte)0xd8) == 0)
        {
            return ImageFormat.JPEG;
        }
        
        // BMP
        if (Byte.compare(bytes[0], (byte)0x42) == 0 && Byte.compare(bytes[1], (byte)0x4d) == 0)
        {
            return ImageFormat.BMP;
        }
        
        // PNG
        if (Byte.compare(bytes[0], (byte)0x89) == 0 && Byte.compare(bytes[1], (byte)0x50) == 0 && Byte.compare(bytes[2], (byte)0x4e) == 0 && Byte.compare(bytes[3], (byte)0x47) == 0 &&
            Byte.compare(bytes[4], (byte)0x0d) == 0 && Byte.compare(bytes[5], (byte)0x0a) == 0 && Byte.compare(bytes[6], (byte)0x1a) == 0 && Byte.compare(bytes[7], (byte)0x0a) == 0)
        {
            return ImageFormat.PNG;
        }
        
        // GIF
        if (Byte.compare(bytes[0], (byte)71) == 0 && Byte.compare(bytes[1], (byte)73) == 0 && Byte.compare(bytes[2], (byte)70) == 0)
        {
            return ImageFormat.GIF;
        }
        
        // TIFF
        if ((Byte.compare(bytes[0], (byte)0x49) == 0 && Byte.compare(bytes[1], (byte)0x49) == 0 && Byte.compare(bytes[2], (byte)0x2a) == 0 && Byte.compare(bytes[3], (byte)0x00) == 0) ||
             Byte.compare(bytes[0], (byte)0x4d) == 0 && Byte.compare(bytes[1], (byte)0x4d) == 0 && Byte.compare(bytes[2], (byte)0x00) == 0 && Byte.compare(bytes[3], (byte)0x2a) == 0)
        {
            return ImageFormat.TIFF;
        }
        
        return ImageFormat.Other;
    }
    
    /**
     * Returns the smallest Rectangle enclosing every object's bounding box, or null for an empty
     * list. Rectangle.union returns a new rectangle at each step, so no object's own box is
     * modified. Example: boxes (0, 0, 10, 10) and (20, 5, 10, 10) give (0, 0, 30, 15).
     */
    public static Rectangle getObjectListBoundingBox(List<BaseObject> objs)
    {
        Iterator<BaseObject> itr = objs.iterator();
        
        // we need at least one object
        if (!itr.hasNext())
        {
            return null;
        }

        BaseObject obj = itr.next();
        Rectangle rect = obj.getBoundingBox();
        
        while (itr.hasNext())
        {
            obj = itr.next();
            Rectangle objRect = obj.getBoundingBox();
            rect = rect.union(objRect);
        }
        
        return rect;
    }
    
    /**
     * Maps the GFX_CFG_COLOR_DEPTH_SIZE configuration value to a ColorDepth. Any value other than
     * the four matched strings yields BPP_24, so BPP_32 is never returned here.
     */
    public static Designer.ColorDepth getColorDepth()
    {
        // Use the config value for the color depth
        String depth = HConfig.getStringSymbolValue("GFX_CFG_COLOR_DEPTH_SIZE");
        
        if (depth.equals("GFX_COLOR_DEPTH_1"))
        {
            return Designer.ColorDepth.BPP_1;
        }
        else if (depth.equals("GFX_COLOR_DEPTH_4"))
        {
            return Designer.ColorDepth.BPP_4;
        }
        else if (depth.equals("GFX_COLOR_DEPTH_8"))
        {
            return Designer.ColorDepth.BPP_8;
        }
        else if (depth.equals("GFX_COLOR_DEPTH_16"))
        {
            return Designer.ColorDepth.BPP_16;
        }
        else
        {
            return Designer.ColorDepth.BPP_24;
        }
    }
    
    /**
     * Reduces red to toDepth with convertRedComponent and shifts the reduced value back up, so the
     * result stays on the 0–255 scale but keeps only the bits the target holds. Example from
     * BPP_24: for BPP_8, 200 >> 5 = 6 and 6 << 5 = 192; for BPP_16, 200 >> 3 = 25 and 25 << 3 =
     * 200. BPP_24 and BPP_32 targets get no shift.
     */
    public static int getRedComponent(int red, Designer.ColorDepth fromDepth, Designer.ColorDepth toDepth)
    {
        if (fromDepth == toDepth)
        {
            return red;
        }
        
        // From a BPP_16 or BPP_24 source the reduced value is 0 or 1, so shifting by 7 yields 0 or
        // 128.
        if (toDepth == Designer.ColorDepth.BPP_1)
        {
            red = convertRedComponent(red, fromDepth, toDepth) << 7;
        }
        else if (toDepth == Designer.ColorDepth.BPP_4)
        {
            red = convertRedComponent(red, fromDepth, toDepth) << 7;
        }
        else if (toDepth == Designer.ColorDepth.BPP_8)
        {
            red = convertRedComponent(red, fromDepth, toDepth) << 5;
        }
        else if (toDepth == Designer.ColorDepth.BPP_16)
        {
            red = convertRedComponent(red, fromDepth, toDepth) << 3;
        }
        
        // Caps out-of-range results. For example, a BPP_1 source has no case in
        // convertRedComponent, so 255 passes through unchanged, and 255 << 3 = 2040 for a BPP_16
        // target is clamped to 255.
        if (red > 255)
        {
            red = 255;
        }
        
        return red;
    }
    
    /**
     * Same scheme as getRedComponent, but blue shifts by 6 for BPP_8 to match the two bits
     * convertBlueComponent keeps there: from BPP_24, 255 >> 6 = 3 and 3 << 6 = 192.
     */
    public static int getBlueComponent(int blue, Designer.ColorDepth fromDepth, Designer.ColorDepth toDepth)
    {
        if (fromDepth == toDepth)
        {
            return blue;
        }
        
        if (toDepth == Designer.ColorDepth.BPP_1)
        {
            blue = convertBlueComponent(blue, fromDepth, toDepth) << 7;
        }
        else if (toDepth == Designer.ColorDepth.BPP_4)
        {
            blue = convertBlueComponent(blue, fromDepth, toDepth) << 7;
        }
        else if (toDepth == Designer.ColorDepth.BPP_8)
        {
            blue = convertBlueComponent(blue, fromDepth, toDepth) << 6;
        }
        else if (toDepth == Designer.ColorDepth.BPP_16)
        {
            blue = convertBlueComponent(blue, fromDepth, toDepth) << 3;
        }
        
        if (blue > 255)
        {
            blue = 255;
        }
        
        return blue;
    }
    
    /**
     * Same scheme as getRedComponent, but green shifts by 2 for BPP_16 to match the six bits kept
     * there: from BPP_24, 255 >> 2 = 63 and 63 << 2 = 252.
     */
    public static int getGreenComponent(int green, Designer.ColorDepth fromDepth, Designer.ColorDepth toDepth)
    {
        if (fromDepth == toDepth)
        {
            return green;
        }
        
        if (toDepth == Designer.ColorDepth.BPP_1)
        {
            green = convertGreenComponent(green, fromDepth, toDepth) << 7;
        }
        else if (toDepth == Designer.ColorDepth.BPP_4)
        {
            green = convertGreenComponent(green, fromDepth, toDepth) << 7;
        }
        else if (toDepth == Designer.ColorDepth.BPP_8)
        {
            green = convertGreenComponent(green, fromDepth, toDepth) << 5;
        }
        else if (toDepth == Designer.ColorDepth.BPP_16)
        {
            green = convertGreenComponent(green, fromDepth, toDepth) << 2;
        }
        
        if (green > 255)
        {
            green = 255;
        }
        
        return green;
    }
    
    /**
     * Moves a red value between depths. Only BPP_8, BPP_16 and BPP_24 sources have cases; any
     * other source, or a target without a branch, returns the value unchanged. The shifts imply
     * that red keeps 8 bits at BPP_24, 5 at BPP_16 and 3 at BPP_8.
     */
    public static int convertRedComponent(int red, Designer.ColorDepth fromDepth, Designer.ColorDepth toDepth)
    {
        if (fromDepth == toDepth)
        {
            return red;
        }
        
        switch (fromDepth)
        {
            // An 8-bit source is masked to its low two bits before widening, so only 0–3 survive:
            // 3 << 2 = 12 for BPP_16 and 3 << 5 = 96 for BPP_24. BPP_1 and BPP_4 targets leave the
            // value as it is.
            case BPP_8:
            {
                if (toDepth == Designer.ColorDepth.BPP_1)
                {
                    // doesn't matter
                }
                else if (toDepth == Designer.ColorDepth.BPP_4)
                {
                    // doesn't matter
                }
                else if (toDepth == Designer.ColorDepth.BPP_16)
                {
                    red = (red & 3) << 2;
                }
                else if (toDepth == Designer.ColorDepth.BPP_24)
                {
                    red = (red & 3) << 5;
                }
                break;
            }

            case BPP_16:
            {
                if (toDepth == Designer.ColorDepth.BPP_1)
                {
                    // A value above 15, the upper half of 0–31, becomes 1; anything lower becomes
                    // 0.
                    red = (red > 15) ? 1 : 0;
                }
                else if (toDepth == Designer.ColorDepth.BPP_4)
                {
                    red = (red > 15) ? 1 : 0;
                }
                else if (toDepth == Designer.ColorDepth.BPP_8)
                {
                    // 31 >> 2 = 7, the top of the same three-bit range that 24-bit input reaches
                    // through >> 5.
                    red = (red >> 2);
                }
                else if (toDepth == Designer.ColorDepth.BPP_24)
                {
                    // Widens by three bits, so 31 becomes 248; inputs of 127 or more map straight
                    // to 255.
                    red = (red >= 127) ? 255 : (red << 3);
                }
                break;
            }

            case BPP_24:
            {
                if (toDepth == Designer.ColorDepth.BPP_1)
                {
                    // Thresholds at the midpoint of 0–255, so 128 and above become 1.
                    red = (red > 127) ? 1 : 0;
                }
                else if (toDepth == Designer.ColorDepth.BPP_4)
                {
                    red = (red > 127) ? 1 : 0;
                }
                else if (toDepth == Designer.ColorDepth.BPP_8)
                {
                    // Keeps the top three bits: 200 >> 5 = 6.
                    red = (red >> 5);
                }
                else if (toDepth == Designer.ColorDepth.BPP_16)
                {
                    // Keeps the top five bits: 200 >> 3 = 25.
                    red = (red >> 3);
                }
                break;
            }
        }
        
        return red;
    }

    /**
     * Mirrors convertRedComponent, except that blue keeps two bits at BPP_8 and five at BPP_16, so
     * the BPP_8 shifts differ.
     */
    public static int convertBlueComponent(int blue, Designer.ColorDepth fromDepth, Designer.ColorDepth toDepth)
    {
        if (fromDepth == toDepth)
        {
            return blue;
        }
        
        switch (fromDepth)
        {
            case BPP_8:
            {
                if (toDepth == Designer.ColorDepth.BPP_1)
                {
                    // doesn't matter
                }
                else if (toDepth == Designer.ColorDepth.BPP_4)
                {
                    // doesn't matter
                }
                else if (toDepth == Designer.ColorDepth.BPP_16)
                {
                    // 3 << 3 = 24 here, and << 6 below gives 192 for BPP_24.
                    blue = (blue & 3) << 3;
                }
                else if (toDepth == Designer.ColorDepth.BPP_24)
                {
                    blue = (blue & 3) << 6;
                }
                break;
            }

            case BPP_16:
            {
                if (toDepth == Designer.ColorDepth.BPP_1)
                {
                    blue = (blue > 15) ? 1 : 0;
                }
                else if (toDepth == Designer.ColorDepth.BPP_4)
                {
                    blue = (blue > 15) ? 1 : 0;
                }
                else if (toDepth == Designer.ColorDepth.BPP_8)
                {
                    // A five-bit value shifted right by 3 leaves 0–3, the same two-bit range that
                    // 24-bit input reaches through >> 6.
                    blue = (blue >> 3);
                }
                else if (toDepth == Designer.ColorDepth.BPP_24)
                {
                    blue = (blue >= 127) ? 255 : (blue << 3);
                }
                break;
            }

            case BPP_24:
            {
                if (toDepth == Designer.ColorDepth.BPP_1)
                {
                    blue = (blue > 127) ? 1 : 0;
                }
                else if (toDepth == Designer.ColorDepth.BPP_4)
                {
                    blue = (blue > 127) ? 1 : 0;
                }
                else if (toDepth == Designer.ColorDepth.BPP_8)
                {
                    // Keeps the top two bits: 200 >> 6 = 3.
                    blue = (blue >> 6);
                }
                else if (toDepth == Designer.ColorDepth.BPP_16)
                {
                    blue = (blue >> 3);
                }
                break;
            }
        }
        
        return blue;
    }

    /**
     * Mirrors convertRedComponent, with green keeping three bits at BPP_8 and six at BPP_16.
     */
    public static int convertGreenComponent(int green, Designer.ColorDepth fromDepth, Designer.ColorDepth toDepth)
    {
        if (fromDepth == toDepth)
        {
            return green;
        }
        
        switch (fromDepth)
        {
            case BPP_8:
            {
                if (toDepth == Designer.ColorDepth.BPP_1)
                {
                    // doesn't matter
                }
                else if (toDepth == Designer.ColorDepth.BPP_4)
                {
                    // doesn't matter
                }
                else if (toDepth == Designer.ColorDepth.BPP_16)
                {
                    green = (green & 3) << 3;
                }
                else if (toDepth == Designer.ColorDepth.BPP_24)
                {
                    green = (green & 3) << 5;
                }
                break;
            }

            case BPP_16:
            {
                if (toDepth == Designer.ColorDepth.BPP_1)
                {
                    green = (green > 15) ? 1 : 0;
                }
                else if (toDepth == Designer.ColorDepth.BPP_4)
                {
                    green = (green > 15) ? 1 : 0;
                }
                else if (toDepth == Designer.ColorDepth.BPP_8)
                {
                    // A six-bit value (0–63) shifted right by 3 gives 0–7.
                    green = (green >> 3);
                }
                else if (toDepth == Designer.ColorDepth.BPP_24)
                {
                    // Widens by two bits, so 63 becomes 252.
                    green = (green >= 127) ? 255 : (green << 2);
                }
                break;
            }

            case BPP_24:
            {
                if (toDepth == Designer.ColorDepth.BPP_1)
                {
                    green = (green > 127) ? 1 : 0;
                }
                else if (toDepth == Designer.ColorDepth.BPP_4)
                {
                    green = (green > 127) ? 1 : 0;
                }
                else if (toDepth == Designer.ColorDepth.BPP_8)
                {
                    green = (green >> 5);
                }
                else if (toDepth == Designer.ColorDepth.BPP_16)
                {
                    // Keeps the top six bits: 200 >> 2 = 50.
                    green = (green >> 2);
                }
                break;
            }
        }
        
        return green;
    }
    
    /**
     * Returns c itself for the -1 sentinel, otherwise a new Color with the same RGB and the given
     * alpha. Color rejects an alpha outside 0–255 with IllegalArgumentException.
     */
    public static Color blendColor(Color c, int alpha)
    {
        // -1 leaves the color unchanged
        if (alpha == -1)
        {
            return c;
        }
        else
        {
            return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
        }
    }

    /**
     * Converts 0–255 RGB to hue in degrees [0, 360) and to saturation and brightness in 0–1.
     * Example: (255, 0, 128) gives cmax = 1 and delta = 1. Because green < blue under a red
     * maximum, hue = 60 × (0 − 0.502) + 360 ≈ 329.9, with saturation 1 and brightness 1.
     */
    public static Designer.HSB RGBtoHSB(int red, int green, int blue)
    {
        float rp = (float)red / 255.0f; // red/255
        float gp = (float)green / 255.0f; // green/255
        float bp = (float)blue / 255.0f; // blue/255

        float cmax = Math.max(Math.max(rp, gp), bp);
        float cmin = Math.min(Math.min(rp, gp), bp);
        float delta = cmax - cmin;

        Designer.HSB hsb = new Designer.HSB();
        
        // Hue
        if (delta == 0.0f)
        {
            // Grey pixels have no dominant channel, so hue is fixed at 0.
            hsb.hue = 0f;
        }
        else if ((cmax == rp) && (gp >= bp))
        {
            // When red and green tie as the maximum, the red branches win because they are tested
            // first.
            hsb.hue = 60.0f * (gp - bp) / (delta);
        }
        else if (cmax == rp && gp < bp)
        {
            // Adding 360 keeps the hue non-negative when blue exceeds green under a red maximum.
            hsb.hue = 60.0f * (gp - bp) / (delta) + 360f;
        }
        else if (cmax == gp)
        {
            hsb.hue = 60.0f * (bp - rp) / (delta) + 120f;
        }
        else if (cmax == bp)
        {
            hsb.hue = 60.0f * (rp - gp) / (delta) + 240f;
        }
        
        
        // Saturation
        if (cmax == 0)
        {
            // Black has cmax 0; this branch avoids dividing by zero and reports saturation 0.
            hsb.saturation = 0.0f;
        }
        else
        {
            hsb.saturation = (delta / cmax);
        }

        // Brightness
        hsb.brightness = cmax;
        
        return hsb;
    }
    
    /**
     * Inverse of RGBtoHSB, using chroma c, intermediate x and offset m, with the hue choosing one
     * of six 60-degree sectors. Example: hue 120, saturation 1, brightness 1 gives c = 1, x = 1 ×
     * (1 − |2 % 2 − 1|) = 0 and m = 0, so the [120, 180) sector yields pure green.
     */
    public static Color HSBtoRGB(Designer.HSB hsb)
    {
        float c = hsb.brightness * hsb.saturation;
        float x = c * (1.0f - Math.abs(((hsb.hue / 60.0f) % 2) - 1.0f));
        float m = hsb.brightness - c;
        
        float rp, gp, bp;
        
        if (hsb.hue >= 0.0f && hsb.hue < 60.0f)
        {
            rp = c; gp = x; bp = 0.0f;
        }
        else if (hsb.hue >= 60.0f && hsb.hue < 120.0f)
        {
            rp = x; gp = c; bp = 0.0f;
        }
        else if (hsb.hue >= 120.0f && hsb.hue < 180.0f)
        {
            rp = 0.0f; gp = c; bp = x;
        }
        else if (hsb.hue >= 180.0f && hsb.hue < 240.0f)
        {
            rp = 0.0f; gp = x; bp = c;
        }
        else if (hsb.hue >= 240.0f && hsb.hue < 300.0f)
        {
            rp = x; gp = 0f; bp = c;
        }
        else
        {
            // Covers [300, 360), and also any hue the earlier tests missed, such as negative
            // values or 360 and above.
            rp = c; gp = 0f; bp = x;
        }

        // The float Color constructor requires each channel in 0–1 and throws
        // IllegalArgumentException otherwise, so saturation and brightness must stay in 0–1.
        return new Color(rp + m, gp + m, bp + m);
    }
    
    /**
     * For BPP_8, the two-digit hex input is reduced to three bits and shifted back, and the result
     * is printed in lower-case hex. Other depths return the input with "0x" prepended and its case
     * kept. Example: "FF" → 255 >> 5 = 7 → 7 << 5 = 224 → "0xe0".
     */
    public static String getRedComponentHex(String sred, Designer.ColorDepth depth)
    {
        String str = "0x" + sred;

        if (depth == Designer.ColorDepth.BPP_8)
        {
            int red = Integer.parseInt(sred, 16);
            red = convertRedComponent(red, Designer.ColorDepth.BPP_24, depth);
            red = (red << 5);
            // The value is a multiple of 32, so only 0 prints as a single digit, and appending "0"
            // turns it into "0x00".
            str = (Integer.toHexString(red).length() > 1) ? "0x" + Integer.toHexString(red) : "0x" + Integer.toHexString(red) + "0";
        }

        return str;
    }

    public static String getGreenComponentHex(String sgreen, Designer.ColorDepth depth)
    {
        String str = "0x" + sgreen;
        
        if (depth == Designer.ColorDepth.BPP_8)
        {
            int green = Integer.parseInt(sgreen, 16);
            green = convertGreenComponent(green, Designer.ColorDepth.BPP_24, depth);
            green = (green << 5);
            str = (Integer.toHexString(green).length() > 1) ? "0x" + Integer.toHexString(green) : "0x" + Integer.toHexString(green) + "0";
        }

        return str;
    }

    public static String getBlueComponentHex(String sblue, Designer.ColorDepth depth)
    {
        String str = "0x" + sblue;
        
        if (depth == Designer.ColorDepth.BPP_8)
        {
            int blue = Integer.parseInt(sblue, 16);
            blue = convertBlueComponent(blue, Designer.ColorDepth.BPP_24, depth);
            blue = (blue << 6);
            // Blue keeps two bits, so the only possible results are 0x00, 0x40, 0x80 and 0xc0.
            str = (Integer.toHexString(blue).length() > 1) ? "0x" + Integer.toHexString(blue) : "0x" + Integer.toHexString(blue) + "0";
        }

        return str;
    }
    
    /**
     * Builds an upper-case string with no prefix, padding each channel to two digits: (255, 8, 0)
     * → "FF0800". The result is six characters only for inputs in 0–255. Larger values print extra
     * digits, and negative ones print as eight hex digits.
     */
    public static String RGBtoHex(int red, int green, int blue)
    {
        String sred = Integer.toHexString(red).toUpperCase();
        String sgreen = Integer.toHexString(green).toUpperCase();
        String sblue = Integer.toHexString(blue).toUpperCase();
        
        if (sred.length() == 1)
        {
            sred = "0" + sred;
        }

        if (sgreen.length() == 1)
        {
            sgreen = "0" + sgreen;
        }
        
        if (sblue.length() == 1)
        {
            sblue = "0" + sblue;
        }

        String str = sred + sgreen + sblue;

        return str;
    }
    
    public static String RGBtoHex(int rgb)
    {
        // Bits 24–31 are dropped, so 0x80FF0800 and 0xFFFF0800 both give "FF0800".
        int red = (rgb & 0xff0000) >> 16;
        int green = (rgb & 0xff00) >> 8;
        int blue = (rgb & 0xff);
        
        return RGBtoHex(red, green, blue);
    }
    
    /**
     * Accepts exactly the prefix-free form RGBtoHex produces, and the last substring takes
     * everything after the fourth character as blue. A leading "#" or "0x" makes Integer.valueOf
     * throw NumberFormatException. A string shorter than four characters throws
     * StringIndexOutOfBoundsException.
     */
    public static Color HextoColor(String hex)
    {
        int red = Integer.valueOf(hex.substring(0,2), 16);
        int green = Integer.valueOf(hex.substring(2,4), 16);
        int blue = Integer.valueOf(hex.substring(4), 16);
        
        return new Color(red, green, blue);
    }
    
    /**
     * Parses decimal "red,green,blue" text such as "255,128,0", and any other count of parts gives
     * null. Integer.valueOf does not trim, so "255, 128, 0" fails. That parse error, or a Color
     * range error for a value outside 0–255, is caught and also returns null.
     */
    public static Color commaColorStringToColor(String str)
    {
        String[] vals = str.split(",");
        
        if (vals.length == 3)
        {
            try
            {
                int red = Integer.valueOf(vals[0]);
                int green = Integer.valueOf(vals[1]);
                int blue = Integer.valueOf(vals[2]);

                return new Color(red, green, blue);
            }
            catch (Exception ex)
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Scans only direct children, not deeper descendants, and returns the first one of any node
     * type whose name matches, or null if none does.
     */
    public static Node findNode(Node parent, String name)
    {
        NodeList nodes = parent.getChildNodes();
        
        for (int i = 0; i < nodes.getLength(); i++)
        {
            if (nodes.item(i).getNodeName().equals(name))
            {
                return nodes.item(i);
            }
        }
        
        return null;
    }

    /**
     * Like findNode, but it skips non-element children, so a same-named node of another type is
     * never returned and the cast always holds.
     */
    public static Element findElement(Node parent, String name)
    {
        NodeList nodes = parent.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++)
        {
            if (nodes.item(i).getNodeName().equals(name) && (nodes.item(i).getNodeType() == Node.ELEMENT_NODE))
            {
                return (Element)nodes.item(i);
            }
        }

        return null;
    }

    /**
     * Collects every matching direct child element in document order; no match yields an empty
     * list, not null.
     */
    public static List<Element> findElementsByName(Node parent, String name)
    {
        List<Element> elements = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++)
        {
            if (nodes.item(i).getNodeName().equals(name) && (nodes.item(i).getNodeType() == Node.ELEMENT_NODE))
            {
                elements.add((Element)nodes.item(i));
            }
        }

        return elements;
    }
    
    /**
     * Unlike the finders above, getElementsByTagName searches descendants at any depth, so the
     * first match in document order is used even when it is nested. The value comes from that
     * element's first child only: a text child gives its text, while an element child has a null
     * node value in DOM. An element with no children also gives null.
     */
    public static String findElementGetTextValue(Element ele, String tagName)
    {
        String textVal = null;

        NodeList nl = ele.getElementsByTagName(tagName);
        if (nl != null && nl.getLength() > 0)
        {
            Element el = (Element) nl.item(0);
            if (el != null)
            {
                if (el.getFirstChild() != null)
                {
                    textVal = el.getFirstChild().getNodeValue();
                }
            }
        }

        return textVal;
    }

    /**
     * Removes only the first direct child with a matching name, and does nothing when none
     * matches. Returning right after removeChild also stops iteration over the live NodeList,
     * whose indexes shift once a child is removed.
     */
    public static void removeNode(Node parent, String name)
    {
        NodeList nodes = parent.getChildNodes();
        
        for (int i = 0; i < nodes.getLength(); i++)
        {
            if (nodes.item(i).getNodeName().equals(name))
            {
                parent.removeChild(nodes.item(i));
                return;
            }
        }
    }
    
    /**
     * Packs the int into four little-endian bytes: 0x12345678 → {0x78, 0x56, 0x34, 0x12}.
     */
    public static byte[] intToByteArray(int value)
    {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }
    
    /**
     * Reads the first four bytes as little-endian, inverting intToByteArray. Extra bytes are
     * ignored, and fewer than four throw BufferUnderflowException.
     */
    public static int byteArrayToInt(byte[] array)
    {
        return ByteBuffer.wrap(array).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }
    
    /**
     * Plain holder whose package-private fields are reachable only from code in
     * com.microchip.mhgc.
     */
    public static class StringValue
    {
        String value;
        int size;
    }
    
    /**
     * Counts the entries of a run-length encoding stored as (length, value) pairs, so the result
     * is twice the number of runs rather than a byte count. Pixels are flattened row by row, so a
     * run can continue from the end of one row into the next. Example: pixels A A B A give runs
     * (2, A), (1, B), (1, A) and a result of 6; an empty image gives 0.
     */
    public static int rleEncodeSize(BufferedImage img)
    {
        // get the pixel values of all the points within the image
        List<Integer> pixels = new ArrayList<Integer>();
        List<Integer> rle = new ArrayList<Integer>();
        
        // add the pixels to the list in row order
        for (int r = 0; r < img.getHeight(); r++)
        {
            for (int c = 0; c < img.getWidth(); c++)
            {
                pixels.add(img.getRGB(c, r));
            }
        }
        
        for (int i = 0; i < pixels.size(); i++)
        {
            int runLength = 1;
            
            // check the remaining points in the list for runs of repeated values.
            while ((i + 1 < pixels.size()) && pixels.get(i).equals(pixels.get(i + 1)))
            {
                // Advancing i inside the run leaves it on the run's last pixel, and the outer
                // loop's increment then starts the next run.
                i++;
                runLength++;
            }
            
            rle.add(runLength);
            // Stores the run's last pixel, which equals every other pixel in the run.
            rle.add(pixels.get(i));
        }
        
        return rle.size();
    }

    /**
     * Same counting as the image overload, applied to bytes, with no cap on run length: {5, 5, 5,
     * 7} gives runs (3, 5) and (1, 7) and a result of 4.
     */
    public static int rleEncodeSize(byte[] data)
    {
        // get the values of all the bytes in the data
        List<Integer> bytes = new ArrayList<Integer>();
        List<Integer> rle = new ArrayList<Integer>();
        
        // add the bytes to the list in order
        for (int i = 0; i < data.length; i++)
        {
            // Bytes are sign-extended to int, which leaves the equality tests unaffected.
            int val = data[i];
            bytes.add(val);
        }
        
        for (int i = 0; i < data.length; i++)
        {
            int runLength = 1;
            
            // check the remaining bytes in the list for runs of repeated values.
            while ((i + 1 < bytes.size()) && bytes.get(i).equals(bytes.get(i + 1)))
            {
                i++;
                runLength++;
            }
            
            rle.add(runLength);
            rle.add(bytes.get(i));
        }
        
        return rle.size();
    }

    // FONTS

    public static int getFontHeight(Font font)
    {
        // need to instantiate a canvas to use FontMetrics
        Canvas cv = new Canvas();
        FontMetrics fm = cv.getFontMetrics(font);

        // FontMetrics height is ascent plus descent plus leading, in whole pixels.
        int height = fm.getHeight();

        return height;
    }

    public static int getFontCharWidth(Font font, char ch)
    {
        // need to instantiate a canvas to use FontMetrics
        Canvas cv = new Canvas();
        FontMetrics fm = cv.getFontMetrics(font);

        int width = fm.charWidth(ch);

        return width;
    }

    public static int getFontStringWidth(Font font, String str)
    {
        // need to instantiate a canvas to use FontMetrics
        Canvas cv = new Canvas();
        FontMetrics fm = cv.getFontMetrics(font);

        int width = fm.stringWidth(str);
        
        return width;
    }
    
    /**
     * Estimates glyph storage for the inclusive range startChar to endChar. Each character counts
     * one unit per pixel of its width times the shared line height, and a start above the end
     * returns 0. Example: height 16 with widths 8 and 10 gives 16 × 8 + 16 × 10 = 288.
     */
    public static int getFontRangeSizeInBytes(Font font, int startChar, int endChar)
    {
        int size = 0;
        
        // need to instantiate a canvas to use FontMetrics
        Canvas cv = new Canvas();
        FontMetrics fm = cv.getFontMetrics(font);
        
        int height = fm.getHeight();
        
        for (int i = startChar; i <= endChar; i++)
        {
            int width = fm.charWidth(i);
        
            // the RLE glyph data will take up less space than this
            size += width * height;
        }
        
        return size;
    }

    // this does not take RLE encoding into consideration
    public static int getFontCharSizeInBytes(Font font, int chr)
    {
        // need to instantiate a canvas to use FontMetrics
        Canvas cv = new Canvas();
        FontMetrics fm = cv.getFontMetrics(font);

        int height = fm.getHeight();
        int width = fm.charWidth(chr);

        // The single-character form of getFontRangeSizeInBytes's per-glyph term, width × line
        // height.
        return (width * height);
    }

    /**
     * Euclidean distance with the squares taken in int arithmetic. This holds for coordinate
     * differences up to 46340 on each axis; larger ones overflow before the square root.
     */
    public static float distBetweenPoints(final Point p1, final Point p2)
    {
        int x2 = p2.x - p1.x;
        int y2 = p2.y - p1.y;
        
        x2 *= x2;
        y2 *= y2;
        
        return (float)Math.sqrt(x2 + y2);
    }

    /**
     * Projects p onto the line through l1 and l2 and clamps the projection parameter u to 0–1 so
     * the nearest point stays on the segment, then returns the distance to it. Example: l1 (0, 0),
     * l2 (10, 0), p (15, 3) give u = 150 / 100 = 1.5, clamped to 1, nearest point (10, 0) and
     * distance √34 ≈ 5.83. When l1 equals l2, s is 0, u becomes NaN and the result is NaN.
     */
    public static float distFromPointToLineSegment(final Point l1, final Point l2, final Point p)
    {
        float px = l2.x - l1.x;
        float py = l2.y - l1.y;
        float s = px * px + py * py;
        float u = ((p.x - l1.x) * px + (p.y - l1.y) * py) / s;

        if (u > 1)
        {
            u = 1;
        }
        else if (u < 0)
        {
            u = 0;
        }

        float x = l1.x + u * px;
        float y = l1.y + u * py;

        float dx = x - p.x;
        float dy = y - p.y;

        return (float)Math.sqrt(dx * dx + dy * dy);
    }
    
    public static Point addPoints(final Point p1, final Point p2)
    {
        return new Point(p1.x + p2.x, p1.y + p2.y);
    }
    
    /**
     * Reorders the two points in place so p1 holds the smaller x and y and p2 the larger, with
     * each axis swapped on its own. Example: p1 (10, 2) and p2 (3, 8) become (3, 2) and (10, 8).
     * Both arguments are mutated.
     */
    public static void sortPoints(Point p1, Point p2)
    {
        if (p1.x > p2.x)
        {
            int t = p2.x;
            p2.x = p1.x;
            p1.x = t;
        }

        if (p1.y > p2.y)
        {
            int t = p2.y;
            p2.y = p1.y;
            p1.y = t;
        }
    }
    
    /**
     * Returns the size of the axis-aligned box around a width × height rectangle turned by
     * orientation degrees. Absolute sine and cosine give the same box for opposite angles.
     * Example: 100 × 50 at 90 gives 50 × 100, and at 45 both sides round to 106.
     */
    public static Dimension rotate(final Dimension p, final int orientation)
    {
        double rads = Math.toRadians(orientation);
        double sin = Math.abs(Math.sin(rads));
        double cos = Math.abs(Math.cos(rads));
        
        int newWidth = (int)Math.round(p.width * cos + p.height * sin);
        int newHeight = (int)Math.round(p.height * cos + p.width * sin);
        
        return new Dimension(newWidth, newHeight);
    }
    
    /**
     * Applies the same absolute-value formula to a point's coordinates, rounded to whole pixels.
     * At 90 degrees (3, 7) becomes (7, 3), and at 0 the point is unchanged.
     */
    public static Point rotate(final Point p, final int orientation)
    {
        double rads = Math.toRadians(orientation);
        double sin = Math.abs(Math.sin(rads));
        double cos = Math.abs(Math.cos(rads));

        int x = (int)Math.round(p.x * cos + p.y * sin);
        int y = (int)Math.round(p.y * cos + p.x * sin);
        
        return new Point(x, y);
    }

    /**
     * Returns the offset from p1 to p2.
     */
    public static Point distanceBetweenPoints(Point p1, Point p2)
    {
        int x = p2.x - p1.x;
        int y = p2.y - p1.y;
        
        return new Point(x, y);
    }

    /**
     * Returns the fraction of total that abs represents: 25 of 200 → 0.125. Double division makes
     * a zero total give infinity or NaN instead of throwing.
     */
    public static double toRelative(int abs, int total)
    {
        return (double)abs / (double)total;
    }
    
    /**
     * Inverse of toRelative using Math.round, so 0.125 of 320 → 40 and halves round up.
     */
    public static int toAbsolute(double rel, int total)
    {
        double res = rel * total;
        return (int)Math.round(res);
    }

    /**
     * Draws a 10-pixel circle on pt twice, first with a 4-pixel stroke in one colour and then with
     * a 2-pixel stroke in the other on top, leaving a contrasting rim on each side. highlight
     * swaps black and white. The Graphics2D keeps the last colour and stroke set here.
     */
    public static void drawPrimitiveManipulator(Graphics2D g, final Point pt, boolean highlight)
    {
        if (highlight)
        {
            g.setColor(Color.BLACK);
        }
        else
        {
            g.setColor(Color.WHITE);
        }
        
        g.setStroke(new BasicStroke(4.0f));
        // Offsetting by 5, half the oval's 10-pixel size, centres it on pt.
        g.drawOval((int)pt.x - 5, (int)pt.y - 5, 10, 10);

        if (highlight)
        {
            g.setColor(Color.WHITE);
        }
        else
        {
            g.setColor(Color.BLACK);
        }

        g.setStroke(new BasicStroke(2.0f));
        g.drawOval((int)pt.x - 5, (int)pt.y - 5, 10, 10);
    }
    
    /**
     * Maps the five AlphaValue steps to 0–255 in quarters of 0x40 per step. The trailing 0xff is
     * reached only for a constant not listed, and it is needed because the switch has no default
     * and an int method must return on every path.
     */
    public static int alphaValueToInt(Primitive.AlphaValue val)
    {
        switch (val)
        {
            case Alpha_0: { return 0x00; }
            case Alpha_25: { return 0x40; }
            case Alpha_50: { return 0x80; }
            case Alpha_75: { return 0xc0; }
            case Alpha_100: { return 0xff; }
        }
        
        return 0xff;
    }
    
    /**
     * Returns a new ARGB copy in which every pixel exactly equal to color.getRGB() keeps its RGB
     * bits but gets alpha 0. The comparison includes alpha, so an opaque Color matches only fully
     * opaque pixels.
     */
    public static BufferedImage maskImageWithTransparency(BufferedImage img, final Color color)
    {
        ImageFilter filter = new RGBImageFilter()
        {
            @Override
            public final int filterRGB(int x, int y, int rgb)
            {
                if (rgb == color.getRGB())
                {
                    return (0x00FFFFFF & rgb);
                }
                else
                {
                    return rgb;
                }
            }
        };

        // The filter runs through a Toolkit image producer. Drawing that result into a fresh
        // TYPE_INT_ARGB BufferedImage turns it back into a BufferedImage that has an alpha
        // channel.
        ImageProducer ip = new FilteredImageSource(img.getSource(), filter);
        Image image = Toolkit.getDefaultToolkit().createImage(ip);
        
        BufferedImage bi = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bi.createGraphics();
        g2.drawImage(image, 0, 0, null);
        g2.dispose();
        
        return bi;
    }
    
    /**
     * Loads an image resource relative to the Core instance's class and hands it to the
     * BufferedImage overload. A read failure returns null instead of a cursor.
     */
    public static Cursor createCustomCursor(final String resource, final Point hotspot, String name)
    {
        InputStream imgStream = Core.getInstance().getClass().getResourceAsStream(resource);
        BufferedImage img = null;

        try
        {
            img = ImageIO.read(imgStream);
        }
        catch (IOException ex)
        {
            return null;
        }

        return createCustomCursor(img, hotspot, name);
    }

    /**
     * Copies the image onto a fixed 32 × 32 ARGB canvas, then makes transparent, in the copy,
     * every position where the source is pure white, whatever its alpha. The source is read at all
     * 32 × 32 positions, so an image smaller than that on either side makes getRGB throw
     * ArrayIndexOutOfBoundsException. Larger images are cropped to their top-left corner.
     */
    public static Cursor createCustomCursor(final BufferedImage image, final Point hotspot, String name)
    {
        // assume a 32x32 cursor
        int size = 32;
        BufferedImage image2 = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = image2.createGraphics();
        g2.drawImage(image, 0, 0, null, null);

        for (int y = 0; y < size; y++)
        {
            for (int x = 0; x < size; x++)
            {
                int rgb = image.getRGB(x, y);
                int blue = (rgb & 0xff);
                int green = (rgb & 0xff00) >> 8;
                int red = (rgb & 0xff0000) >> 16;
                
                // remove the white
                if (red == 255 && green == 255 && blue == 255)
                {
                    image2.setRGB(x, y, 0x00000000);
                }
            }
        }
        
        return Toolkit.getDefaultToolkit().createCustomCursor(image2, hotspot, name);
    }

    /**
     * Measures str with FontMetrics from a throwaway Canvas and truncates width and height to
     * ints, so 12.7 becomes 12.
     */
    public static Dimension getStringBounds(final String str, Font font)
    {
        AffineTransform affinetransform = new AffineTransform();
        new FontRenderContext(affinetransform, true, true);
        
        Canvas c = new Canvas();
        FontMetrics fm = c.getFontMetrics(font);
        
        Rectangle2D r2D = fm.getStringBounds(str, null);
        
        return new Dimension((int)r2D.getWidth(), (int)r2D.getHeight());
    }
    
    /**
     * Takes the truncated height of a fixed sample sentence's bounds, rendered with antialiasing
     * and fractional metrics, as the font height. Glyphs absent from that sentence are not
     * measured.
     */
    public static int getMaxFontHeight(Font font)
    {
        AffineTransform affinetransform = new AffineTransform();
        FontRenderContext frc = new FontRenderContext(affinetransform, true, true);

        return (int)font.getStringBounds("The Quick Brown Fox Jumped Over The Lazy Dog.", frc).getHeight();
    }
    
    /**
     * Returns the font's descent from its FontMetrics, so the result is the same for any str.
     */
    public static int getStringDescent(final String str, Font font)
    {
        AffineTransform affinetransform = new AffineTransform();
        new FontRenderContext(affinetransform, true, true);

        Canvas c = new Canvas();
        FontMetrics fm = c.getFontMetrics(font);

        return fm.getDescent();
    }
    
    /**
     * Draws a solid white 1-pixel outline, then a black dashed one (5 on, 5 off) over it, so the
     * gaps show white. Subtracting 1 keeps the outline inside width × height pixels.
     */
    public static void drawDashedBox(Graphics2D g, int x, int y, int width, int height)
    {
        g.setStroke(new BasicStroke(1));
        g.setColor(Color.WHITE);
        g.drawRect(x, y, width - 1, height - 1);

        float[] dash = { 5f };
        BasicStroke strk = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);

        g.setStroke(strk);
        g.setColor(Color.BLACK);
        g.drawRect(x, y, width - 1, height - 1);
    }
    
    /**
     * Fills the top bevel as a trapezoid narrowed by size pixels at both ends. Example: r (0, 0,
     * 100, 40) with size 4 gives corners (0, 0), (100, 0), (96, 4) and (4, 4).
     */
    public static void drawTopEmbossFrame(Graphics2D g, final Rectangle r, int size, Color c)
    {
        Polygon p = new Polygon();

        p.addPoint(r.x, r.y);
        p.addPoint(r.x + r.width, r.y);
        p.addPoint(r.x + r.width - size, r.y + size);
        p.addPoint(r.x + size, r.y + size);

        g.setColor(c);
        g.fillPolygon(p);
    }
   
    /**
     * Left bevel, inset by size at top and bottom so it meets the top and bottom bevels along
     * shared diagonals.
     */
    public static void drawLeftEmbossFrame(Graphics2D g, final Rectangle r, int size, Color c)
    {
        Polygon p = new Polygon();

        p.addPoint(r.x, r.y);
        p.addPoint(r.x + size, r.y + size);
        p.addPoint(r.x + size, r.y + r.height - size);
        p.addPoint(r.x, r.y + r.height);

        g.setColor(c);
        g.fillPolygon(p);
    }
    
    /**
     * Right bevel, the mirror image of the left one, sharing its diagonals with the top and bottom
     * bevels.
     */
    public static void drawRightEmbossFrame(Graphics2D g, final Rectangle r, int size, Color c)
    {
        Polygon p = new Polygon();

        p.addPoint(r.x + r.width, r.y);
        p.addPoint(r.x + r.width, r.y + r.height);
        p.addPoint(r.x + r.width - size, r.y + r.height - size);
        p.addPoint(r.x + r.width - size, r.y + size);

        g.setColor(c);
        g.fillPolygon(p);
    }
    
    /**
     * Bottom bevel, the mirror image of the top one.
     */
    public static void drawBottomEmbossFrame(Graphics2D g, final Rectangle r, int size, Color c)
    {
        Polygon p = new Polygon();

        p.addPoint(r.x, r.y + r.height);
        p.addPoint(r.x + r.width, r.y + r.height);
        p.addPoint(r.x + r.width - size, r.y + r.height - size);
        p.addPoint(r.x + size, r.y + r.height - size);

        g.setColor(c);
        g.fillPolygon(p);
    }
    
    /**
     * Strokes the whole rounded rectangle but clips to its upper half, so only the top edge and
     * upper corners appear in colour c. The previous clip is saved and restored, while the stroke
     * and colour stay changed.
     */
    public static void drawTopRoundEmbossFrame(Graphics2D g, final Rectangle r, int radius, int size, Color c, Rectangle visibleRect)
    {
        Shape clip = g.getClip();
        
        g.setStroke(new BasicStroke(size));
        g.setColor(c);

        // redo the clip to only show the top straight line path
        Rectangle rect = new Rectangle(r.x, r.y, r.width + 1, r.height / 2 + 1);

        // find intersection between clip rectangle and the widget rectangle
        Rectangle clipRect = clipRect(rect, visibleRect);

        // setClip replaces rather than intersects the existing clip, which is why the half
        // rectangle is first intersected with visibleRect. The extra pixel on width and height
        // covers the r.width + 1 pixels that drawRoundRect spans.
        g.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
        g.drawRoundRect(r.x, r.y, r.width, r.height, radius, radius);

        g.setClip(clip);
    }
    
    /**
     * Same as the top variant, but the clip starts at the vertical midpoint, so only the lower
     * half and bottom edge appear.
     */
    public static void drawBottomRoundEmbossFrame(Graphics2D g, final Rectangle r, int radius, int size, Color c, Rectangle visibleRect)
    {
        Shape clip = g.getClip();
        
        g.setStroke(new BasicStroke(size));
        g.setColor(c);

        // redo the clip to only show the bottom straight line path
        Rectangle rect = new Rectangle(r.x, r.y + r.height / 2, r.width + 1, r.height / 2 + 1);

        // find intersection between clip rectangle and the widget rectangle
        Rectangle clipRect = clipRect(rect, visibleRect);

        g.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
        g.drawRoundRect(r.x, r.y, r.width, r.height, radius, radius);

        g.setClip(clip);
    }
    
    /**
     * A radius of 0 fills four bevel trapezoids, one colour per edge. A nonzero radius strokes
     * only an upper half in top and a lower half in bottom.
     */
    public static void drawEmbossFrame(Graphics2D g, final Rectangle r, int radius, int size, Color left, Color top, Color right, Color bottom, Rectangle visibleRect)
    {
        if (radius == 0)
        {
            drawLeftEmbossFrame(g, r, size, left);
            drawTopEmbossFrame(g, r, size, top);
            drawRightEmbossFrame(g, r, size, right);
            drawBottomEmbossFrame(g, r, size, bottom);
        }
        else
        {
            drawTopRoundEmbossFrame(g, r, radius, size, top, visibleRect);
            drawBottomRoundEmbossFrame(g, r, radius, size, bottom, visibleRect);
        }
    }
    
    /**
     * Color and Alpha_Color fill identically, with any transparency coming from c's own alpha.
     * Every other style, including the gradient ones handled by fillRectangleGradient, draws
     * nothing here.
     */
    public static void fillRectangle(Graphics2D g, final Rectangle rect, int radius, Designer.FillStyle style, Color c)
    {
        switch (style)
        {
            case Color:
            {
                g.setColor(c);
                g.fillRoundRect(rect.x, rect.y, rect.width, rect.height, radius, radius);
                break;
            }

            case Alpha_Color:
            {
                g.setColor(c);
                g.fillRoundRect(rect.x, rect.y, rect.width, rect.height, radius, radius);
                break;
            }
            
            default:
                break;
        }
    }
    
    /**
     * Sets a two- or three-stop LinearGradientPaint from c1 to c2 in the chosen direction and
     * fills the rounded rectangle with it; the paint stays set on g afterwards. A zero height for
     * vertical styles, or zero width for horizontal ones, puts start and end on the same point,
     * which LinearGradientPaint rejects with IllegalArgumentException.
     */
    public static void fillRectangleGradient(Graphics2D g, final Rectangle rect, int radius, Designer.FillStyle style, Color c1, Color c2)
    {
        switch (style)
        {
            case Gradient_Down:
            {
                Point2D start = new Point2D.Float(rect.x, rect.y);
                Point2D end = new Point2D.Float(rect.x, rect.y + rect.height);
                float[] dist = { 0.0f, 1.0f };
                Color[] colors = { c1, c2 };
                LinearGradientPaint p = new LinearGradientPaint(start, end, dist, colors);
                g.setPaint(p);
                g.fillRoundRect(rect.x, rect.y, rect.width, rect.height, radius, radius);
                break;
            }
                
            case Gradient_Up:
            {
                // Up starts at the bottom, so c1 sits on the bottom edge and c2 on the top.
                Point2D start = new Point2D.Float(rect.x, rect.y + rect.height);
                Point2D end = new Point2D.Float(rect.x, rect.y);
                float[] dist = { 0.0f, 1.0f };
                Color[] colors = { c1, c2 };
                LinearGradientPaint p = new LinearGradientPaint(start, end, dist, colors);
                g.setPaint(p);
                g.fillRoundRect(rect.x, rect.y, rect.width, rect.height, radius, radius);
                break;
            }
                
            case Gradient_Right:
            {
                Point2D start = new Point2D.Float(rect.x, rect.y);
                Point2D end = new Point2D.Float(rect.x + rect.width, rect.y);
                float[] dist = { 0.0f, 1.0f };
                Color[] colors = { c1, c2 };
                LinearGradientPaint p = new LinearGradientPaint(start, end, dist, colors);
                g.setPaint(p);
                g.fillRoundRect(rect.x, rect.y, rect.width, rect.height, radius, radius);
                break;
            }

            case Gradient_Left:
            {
                Point2D start = new Point2D.Float(rect.x + rect.width, rect.y);
                Point2D end = new Point2D.Float(rect.x, rect.y);
                float[] dist = { 0.0f, 1.0f };
                Color[] colors = { c1, c2 };
                LinearGradientPaint p = new LinearGradientPaint(start, end, dist, colors);
                g.setPaint(p);
                g.fillRoundRect(rect.x, rect.y, rect.width, rect.height, radius, radius);
                break;
            }

            case Gradient_Double_Ver:
            {
                Point2D start = new Point2D.Float(rect.x, rect.y);
                Point2D end = new Point2D.Float(rect.x, rect.y + rect.height);
                // c1 at both ends and c2 in the middle; for a height of 40, c2 peaks at y + 20.
                float[] dist = { 0.0f, 0.5f, 1.0f };
                Color[] colors = { c1, c2, c1 };
                LinearGradientPaint p = new LinearGradientPaint(start, end, dist, colors);
                g.setPaint(p);
                g.fillRoundRect(rect.x, rect.y, rect.width, rect.height, radius, radius);
                break;
            }

            case Gradient_Double_Hor:
            {
                Point2D start = new Point2D.Float(rect.x, rect.y);
                Point2D end = new Point2D.Float(rect.x + rect.width, rect.y);
                float[] dist = { 0.0f, 0.5f, 1.0f };
                Color[] colors = { c1, c2, c1 };
                LinearGradientPaint p = new LinearGradientPaint(start, end, dist, colors);
                g.setPaint(p);
                g.fillRoundRect(rect.x, rect.y, rect.width, rect.height, radius, radius);
                break;
            }

            default:
                break;
        }
    }
    
    /**
     * Returns r itself when the clip holds it, a 1 × 1 rectangle at the origin when they do not
     * overlap, and otherwise r with each edge moved inside the clip. Example: r (10, 10, 100, 50)
     * and clip (0, 0, 60, 40) give x 10–60 and y 10–40, so the result is (10, 10, 50, 30).
     */
    public static Rectangle clipRect(final Rectangle r, final Rectangle clip)
    {
        if (clip.contains(r))
        {
            return r; // No clipping necessary
        }

        // clip doesn't contain it so we have to do it ourselves
        
        /*
         * There are two possibilities for what we need to do.
         * 1. the rect completely outside the clip (a no-op)
         * 2. the rect is partially intersecting the clip.
         * Check and handle those two possibilities or return.
         */
        if (!clip.contains(r) && !clip.intersects(r))
        {
            // Returns a 1 × 1 rectangle rather than an empty one; used as a clip, it limits
            // drawing to at most the origin pixel.
            return new Rectangle(0,0,1,1);
        }
        
        int clipx1 = clip.x;
        int clipx2 = clip.x + clip.width;
        int clipy1 = clip.y;
        int clipy2 = clip.y + clip.height;

        int rx1 = r.x;
        int rx2 = r.x + r.width;
        int ry1 = r.y;
        int ry2 = r.y + r.height;

        // clip the x coordinate
        if (rx1 < clipx2 && rx2 > clipx1)
        {
            if (rx1 < clipx1)
            {
                rx1 = clipx1;
            }
            if (rx2 > clipx2)
            {
                rx2 = clipx2;
            }
        }

        // clip the y coordinate
        if (ry1 < clipy2 && ry2 > clipy1)
        {
            if (ry1 < clipy1)
            {
                ry1 = clipy1;
            }
            if (ry2 > clipy2)
            {
                ry2 = clipy2;
            }
        }

        // return the new clipped rectangle
        return new Rectangle(rx1, ry1,(rx2 - rx1),(ry2 - ry1));
    }
    
    /**
     * Returns the bit count as decimal text, such as "16" for BPP_16. The result stays null only
     * for a constant not listed.
     */
    public static String depthToString(Designer.ColorDepth depth)
    {
        String result = null;
        
        switch (depth)
        {
            case BPP_1: { result = "1"; break; }
            case BPP_4: { result = "4"; break; }
            case BPP_8: { result = "8"; break; }
            case BPP_16: { result = "16"; break; }
            case BPP_24: { result = "24"; break; }
            case BPP_32: { result = "32"; break; }
        }
        
        return result;
    }
}
