/*
 * Holds a color as four floats (red, green, blue and alpha), each 0 to 1 in normal use, and
 * converts it to and from the packed pixel formats of Designer.ColorMode. Integer access divides
 * or multiplies each channel by its per-mode maximum from the get*Max() methods, rounding on the
 * way out. toHexString() packs those integers into each mode's bit layout and pads to a fixed
 * digit count. fromHexString() checks the digit count and unpacks through fromInteger(), which
 * uses the same layouts, and toInteger() and toLong() parse the hex back into a number.
 * toPaintColor() snaps channels to the mode's levels for an AWT color, and lerp() blends two
 * colors.
 */
package com.microchip.mhgc.color;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.Utils;

/**
 * Fields are public and no method clamps them; the conversions assume each stays within 0..1.
 */
public final class Color {
    public float red;
    public float green;
    public float blue;
    public float alpha;

    /**
     * Opaque black.
     */
    public Color() {
        red = 0.0f;
        green = 0.0f;
        blue = 0.0f;
        alpha = 1.0f;
    }

    public Color(Float r, Float g, Float b) {
        red = r;
        green = g;
        blue = b;
        alpha = 1.0f;
    }

    public Color(Float r, Float g, Float b, Float a) {
        red = r;
        green = g;
        blue = b;
        alpha = a;
    }

    public Color(java.awt.Color color, Designer.ColorMode mode) {
        setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha(), mode);
    }

    /**
     * AWT components are 0..255, matching the RGB_888 maxima, so a red of 128 becomes 128 / 255 ≈
     * 0.502; the alpha is read but then forced to 1.
     */
    public Color(java.awt.Color color) {
        setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha(), Designer.ColorMode.RGB_888);
    }


    /**
     * Stores the floats unchanged; the opaque modes force alpha to 1, and GS_8, not listed, leaves
     * the color as it was.
     */
    public void setColor(Float red, Float green, Float blue, Float alpha, Designer.ColorMode mode) {
        switch (mode) {
            case RGB_332:
            case RGB_565:
            case RGB_888:
                this.red = red;
                this.green = green;
                this.blue = blue;
                this.alpha = 1.0f;
                break;
            case RGBA_5551:
            case RGBA_8888:
            case ARGB_8888:
                this.red = red;
                this.green = green;
                this.blue = blue;
                this.alpha = alpha;
                break;
        }
    }

    /**
     * Each integer is divided by its channel maximum for the mode, e.g. a green of 32 in RGB_565
     * gives 32 / 63 ≈ 0.508; RGBA_5551 treats any positive alpha as fully opaque and modes without
     * alpha force 1.
     */
    public void setColor(Integer iRed, Integer iGreen, Integer iBlue, Integer iAlpha, Designer.ColorMode mode) {
        switch (mode) {
            case RGB_332:
            case RGB_565:
            case RGB_888:
            case GS_8:
                float val = iRed.intValue();
                float max = getRedMax(mode);
                this.red = ((float) iRed.intValue()) / getRedMax(mode);
                this.green = ((float) iGreen.intValue()) / getGreenMax(mode);
                this.blue = ((float) iBlue.intValue()) / getBlueMax(mode);
                this.alpha = 1.0f;
                break;
            case RGBA_5551:
                this.red = ((float) iRed.intValue()) / getRedMax(mode);
                this.green = ((float) iGreen.intValue()) / getGreenMax(mode);
                this.blue = ((float) iBlue.intValue()) / getBlueMax(mode);
                this.alpha = (iAlpha.intValue() > 0) ? 1.0f : 0.0f;
                break;
            case RGBA_8888:
            case ARGB_8888:
                this.red = ((float) iRed.intValue()) / getRedMax(mode);
                this.green = ((float) iGreen.intValue()) / getGreenMax(mode);
                this.blue = ((float) iBlue.intValue()) / getBlueMax(mode);
                this.alpha = ((float) iAlpha.intValue()) / getAlphaMax(mode);
                break;
        }
    }

    public static int getGrayMax() {
        return 255;
    }

    /**
     * Weighted sum of the channels; the weights add to 1, so white gives 255 and pure green gives
     * round(0.7152 × 255) = 182.
     */
    public int getGray() {
        final float gray = (red * 0.2126f) + (green * 0.7152f) + (blue * 0.0722f);
        return Math.round(gray * getGrayMax());
    }

    /**
     * Divides by 255, so 128 becomes about 0.502 on all three channels; alpha is reset to opaque.
     */
    public void setGray(Integer gray) {
        float gs = gray / (float) getGrayMax();
        this.red = gs;
        this.green = gs;
        this.blue = gs;
        this.alpha = 1.0f;
    }

    /**
     * Uses the value directly as the 0..1 level for all three channels.
     */
    public void setGray(Float gray) {
        this.red = gray;
        this.green = gray;
        this.blue = gray;
        this.alpha = 1.0f;
    }

    /**
     * Highest integer the mode's red field holds; modes not listed return 0.
     */
    public static int getRedMax(Designer.ColorMode mode) {
        switch (mode) {
            case RGB_332:
                return 7;// 3 bits
            case RGB_565:
            case RGBA_5551:
                return 31;// 5 bits
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888:
                return 255;/// 8 bits
            case GS_8:
                return getGrayMax();
        }
        return 0;
    }

    /**
     * Scales and rounds, e.g. red 0.5 in RGB_565 gives round(15.5) = 16; GS_8 returns the weighted
     * gray of all channels, not red alone.
     */
    public int getRed(Designer.ColorMode mode) {
        switch (mode) {
            case RGB_332:
                return Math.round(red * getRedMax(mode));
            case RGB_565:
            case RGBA_5551:
                return Math.round(red * getRedMax(mode));
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888:
                return Math.round(red * getRedMax(mode));
            case GS_8:
                return getGray();
        }
        return 0;
    }

    /**
     * Inverse of getRed(): 16 in RGB_565 sets red to 16 / 31 ≈ 0.516; GS_8 and other unlisted
     * modes leave red unchanged.
     */
    public void setRed(Integer iRed, Designer.ColorMode mode) {
        switch (mode) {
            case RGB_332:
                red = ((float) iRed.intValue()) / getRedMax(mode);
                return;
            case RGB_565:
            case RGBA_5551:
                red = ((float) iRed.intValue()) / getRedMax(mode);
                return;
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888:
                red = ((float) iRed.intValue()) / getRedMax(mode);
                return;
        }
    }

    /**
     * Green gets 6 bits in RGB_565 but only 5 in RGBA_5551, so the two 16-bit modes differ here
     * while their red and blue maxima match.
     */
    public static int getGreenMax(Designer.ColorMode mode) {
        switch (mode) {
            case RGB_332:
                return 7; // 3 bits
            case RGB_565:
                return 63; // 6 bits
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888:
                return 255; // 8 bits
            case RGBA_5551:
                return 31; // 5 bits
            case GS_8:
                return getGrayMax();

        }
        return 0;
    }

    /**
     * Same scaling as getRed(), e.g. green 1.0 in RGB_332 gives 7.
     */
    public int getGreen(Designer.ColorMode mode) {
        switch (mode) {
            case RGB_332:
                return Math.round(green * getGreenMax(mode));
            case RGB_565:
                return Math.round(green * getGreenMax(mode));
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888:
                return Math.round(green * getGreenMax(mode));
            case RGBA_5551:
                return Math.round(green * getGreenMax(mode));
            case GS_8:
                return getGray();
        }
        return 0;
    }

    /**
     * GS_8 is not handled, so green stays as it was.
     */
    public void setGreen(Integer iGreen, Designer.ColorMode mode) {
        switch (mode) {
            case RGB_332:
                green = ((float) iGreen.intValue()) / getGreenMax(mode);
                return;
            case RGB_565:
                green = ((float) iGreen.intValue()) / getGreenMax(mode);
                return;
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888:
                green = ((float) iGreen.intValue()) / getGreenMax(mode);
                return;
            case RGBA_5551:
                green = ((float) iGreen.intValue()) / getGreenMax(mode);
                return;
        }
    }

    /**
     * RGB_332 keeps only 4 blue levels, 0 to 3, against 8 for red and green.
     */
    public static int getBlueMax(Designer.ColorMode mode) {
        switch (mode) {
            case RGB_332:
                return 3; // 2 bits
            case RGB_565:
            case RGBA_5551:
                return 31; // 5 bits
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888:
                return 255; // 8
            case GS_8:
                return getGrayMax();
        }
        return 0;
    }

    public int getBlue(Designer.ColorMode mode) {
        switch (mode) {
            case RGB_332:
                return Math.round(blue * getBlueMax(mode));
            case RGB_565:
            case RGBA_5551:
                return Math.round(blue * getBlueMax(mode));
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888:
                return Math.round(blue * getBlueMax(mode));
            case GS_8:
                return getGray();
        }
        return 0;
    }

    public void setBlue(Integer iBlue, Designer.ColorMode mode) {
        switch (mode) {
            case RGB_332:
                blue = ((float) iBlue.intValue()) / getBlueMax(mode);
                return;
            case RGB_565:
            case RGBA_5551:
                blue = ((float) iBlue.intValue()) / getBlueMax(mode);
                return;
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888:
                blue = ((float) iBlue.intValue()) / getBlueMax(mode);
                return;
        }
    }

    /**
     * Modes without an alpha field fall through to 255, the same fixed value getAlpha() reports
     * for them.
     */
    public static int getAlphaMax(Designer.ColorMode mode) {
        switch (mode) {
            case RGBA_5551:
                return 1; // 1 bit
            case RGBA_8888:
            case ARGB_8888:
                return 255; // 8 bits
        }
        return 255;
    }

    /**
     * RGBA_5551 is one bit: any alpha above 0, even 0.01, reads as 1.
     */
    public int getAlpha(Designer.ColorMode mode) {
        switch (mode) {
            case RGBA_5551:
                return (alpha == 0.0f) ? 0 : 1;
            case RGBA_8888:
            case ARGB_8888:
                return Math.round(alpha * getAlphaMax(mode));
        }
        return 255;
    }

    /**
     * Opaque modes ignore iAlpha; RGBA_5551 maps any positive value to fully opaque.
     */
    public void setAlpha(Integer iAlpha, Designer.ColorMode mode) {
        switch (mode) {
            case RGB_332:
            case RGB_565:
            case RGB_888:
            case GS_8:
                alpha = 1.0f;
                return;
            case RGBA_5551:
                alpha = (iAlpha.intValue() > 0) ? 1.0f : 0.0f;
                return;
            case RGBA_8888:
            case ARGB_8888:
                alpha = ((float) iAlpha.intValue()) / getAlphaMax(mode);
                return;
        }
    }


    /**
     * The pattern demands the mode's exact digit count, with no prefix such as "#" or "0x": 2 for
     * RGB_332 and GS_8, 4 for the 16-bit modes, 6 for RGB_888 and 8 otherwise. A mismatch returns
     * false and leaves the color unchanged.
     */
    public boolean fromHexString(String hexString, Designer.ColorMode mode) {
        String regex = "^[a-fA-F0-9]{8}$";
        switch (mode) {
            case RGB_332:
            case GS_8:
                regex = "^[a-fA-F0-9]{2}$";
                break;
            case RGB_565:
            case RGBA_5551:
                regex = "^[a-fA-F0-9]{4}$";
                break;
            case RGB_888:
                regex = "^[a-fA-F0-9]{6}$";
                break;
        }

        if (!hexString.matches(regex)) {
            return false;
        }

        // parsed as long so 8-digit values with the top bit set don't overflow
        int value = (int) Long.parseLong(hexString, 16);
        // For example "FFFFFFFF" parses to 4294967295, casts to -1, and in ARGB_8888 fromInteger()
        // unpacks every channel to 1.0.
        fromInteger(value, mode);
        return true;
    }


    /**
     * Packs the rounded integer channels into the mode's bit layout, e.g. RGB_565 white is 31 <<
     * 11 | 63 << 5 | 31 = 0xFFFF. Fields are not masked, so each channel must stay within 0..1 or
     * its bits spill into its neighbour.
     */
    public String toHexString(Designer.ColorMode mode) {
        String text = "";
        int length = 0;

        switch (mode) {
            case RGB_332: {
                int val = (getRed(mode) << 5) | (getGreen(mode) << 2) | (getBlue(mode));
                text = Integer.toHexString(val);
                length = 2;
                break;
            }
            case RGB_565: {
                int val = (getRed(mode) << 11) | (getGreen(mode) << 5) | (getBlue(mode));
                text = Integer.toHexString(val);
                length = 4;
                break;
            }
            case RGB_888: {
                text = Utils.RGBtoHex(getRed(mode), getGreen(mode), getBlue(mode));
                length = 6;
                break;
            }
            case RGBA_5551: {
                int val = 0;
                // Alpha sits in bit 0 and the colors move up one bit: blue in bits 1-5, green in
                // 6-10 and red in 11-15.
                if (alpha > 0f) {
                    val = 1;
                }
                val |= (getRed(mode) << 11) | (getGreen(mode) << 6) | (getBlue(mode) << 1);
                text = Integer.toHexString(val);
                length = 4;
                break;
            }
            case RGBA_8888:
                text = Utils.RGBAtoHex(getRed(mode), getGreen(mode), getBlue(mode), getAlpha(mode));
                length = 8;
                break;
            case ARGB_8888:
                text = Utils.ARGBtoHex(getAlpha(mode), getRed(mode), getGreen(mode), getBlue(mode));
                length = 8;
                break;
            case GS_8:
                text = Integer.toHexString(getGray()).toUpperCase();
                length = 2;
                break;
        }

        // Integer.toHexString drops leading zeros, so RGB_332 pure blue, value 3, is padded from
        // "3" to "03".
        while (text.length() < length) {
            text = "0" + text;
        }

        return text.toUpperCase().trim();
    }

    /**
     * Example: ARGB_8888 opaque white gives "FFFFFFFF", which the cast turns into -1.
     */
    public int toInteger(Designer.ColorMode mode) {
        // parsed as long so 8-digit values with the top bit set don't overflow
        return (int) Long.parseLong(toHexString(mode), 16);
    }

    /**
     * Unpacks with the same bit layouts toHexString() writes, dividing each field by its maximum;
     * e.g. 0xF800 in RGB_565 gives red 1, green 0, blue 0. GS_8 uses the whole value unmasked, so
     * it expects 0..255.
     */
    public void fromInteger(Integer color, Designer.ColorMode mode) {
        switch (mode) {
            case RGB_332:
                red = ((color & 0xE0) >>> 5) / 7.0f;
                green = ((color & 0x1C) >>> 2) / 7.0f;
                blue = ((color & 0x03)) / 3.0f;
                alpha = 1.0f;
                break;
            case RGB_565:
                red = ((color & 0xF800) >>> 11) / 31.0f;
                green = ((color & 0x07E0) >>> 5) / 63.0f;
                blue = ((color & 0x001F)) / 31.0f;
                alpha = 1.0f;
                break;
            case RGB_888:
                red = ((color & 0x00FF0000) >>> 16) / 255.0f;
                green = ((color & 0x0000FF00) >>> 8) / 255.0f;
                blue = ((color & 0x000000FF)) / 255.0f;
                alpha = 1.0f;
                break;
            case RGBA_5551: // RGBA 5551 : Alpha in LSB
                red = ((color & 0xF800) >>> 11) / 31.0f;
                green = ((color & 0x07C0) >>> 6) / 31.0f;
                blue = ((color & 0x003E) >>> 1) / 31.0f;
                alpha = ((color & 0x0001) > 0) ? 1.0f : 0.0f;
                break;
            case RGBA_8888: // RGBA : Alpha in LSB
                // The masked value is a negative int, so >>> rather than >> keeps the shifted
                // field in 0..255 instead of sign-extending it.
                red = ((color & 0xFF000000) >>> 24) / 255.0f;
                green = ((color & 0x00FF0000) >>> 16) / 255.0f;
                blue = ((color & 0x0000FF00) >>> 8) / 255.0f;
                alpha = ((color & 0x000000FF) >>> 0) / 255.0f;
                break;
            case ARGB_8888: // ARGB : Alpha in MSB
                alpha = ((color & 0xFF000000) >>> 24) / 255.0f;
                red = ((color & 0x00FF0000) >>> 16) / 255.0f;
                green = ((color & 0x0000FF00) >>> 8) / 255.0f;
                blue = ((color & 0x000000FF) >>> 0) / 255.0f;

                break;
            case GS_8:
                red = color / 255.0f;
                green = color / 255.0f;
                blue = color / 255.0f;
                alpha = 1.0f;
                break;
        }
    }

    /**
     * The packed value as an unsigned number, e.g. white in RGBA_8888 gives 0xFFFFFFFF.
     */
    public long toLong(Designer.ColorMode mode) {
        return Long.parseLong(toHexString(mode), 16);
    }

    /**
     * The cast keeps the low 32 bits, which is all fromInteger() reads.
     */
    public void fromLong(long color, Designer.ColorMode mode) {
        fromInteger((int) color, mode);
    }

    /**
     * Each channel is rounded to the mode's nearest level and scaled back to 0..255; red 0.5 in
     * RGB_332 becomes round(3.5) = 4, then 4 / 7 ≈ 0.571, then 146.
     */
    public java.awt.Color toPaintColor(Designer.ColorMode mode) {
        // Round values to the available palette of the mode we're in before creating the paint color.
        float per;
        int iRed, iGreen, iBlue;
        switch (mode) {
            case RGB_332:
                per = Math.round(red * 7);
                per = per / 7;
                iRed = Math.round(per * 255);
                per = Math.round(green * 7);
                per = per / 7;
                iGreen = Math.round(per * 255);
                per = Math.round(blue * 3);
                per = per / 3;
                iBlue = Math.round(per * 255);
                return new java.awt.Color(iRed, iGreen, iBlue);
            case RGB_565:
                per = Math.round(red * 31);
                per = per / 31;
                iRed = Math.round(per * 255);
                per = Math.round(green * 63);
                per = per / 63;
                iGreen = Math.round(per * 255);
                per = Math.round(blue * 31);
                per = per / 31;
                iBlue = Math.round(per * 255);
                return new java.awt.Color(iRed, iGreen, iBlue);
            case RGB_888:
                // AWT's three-float constructor takes 0..1 values and makes the result opaque.
                return new java.awt.Color(red, green, blue);
            case RGBA_5551: {
                per = Math.round(red * 31);
                per = per / 31;
                iRed = Math.round(per * 255);
                per = Math.round(green * 31);
                per = per / 31;
                iGreen = Math.round(per * 255);
                per = Math.round(blue * 31);
                per = per / 31;
                iBlue = Math.round(per * 255);
                // The single alpha bit maps to 0 or 255.
                int iAlpha = (alpha > 0) ? 255 : 0;
                return new java.awt.Color(iRed, iGreen, iBlue, iAlpha);
            }
            case GS_8: {
                // Gray uses the same weights as getGray() but keeps the unrounded level, and the
                // result is opaque.
                final float gray = (red * 0.2126f) + (green * 0.7152f) + (blue * 0.0722f);
                return new java.awt.Color(gray, gray, gray);
            }

        }
        // RGBA_8888 and ARGB_8888 reach here and keep their full alpha.
        return new java.awt.Color(red, green, blue, alpha);
    }

    /**
     * p = 0 gives a and p = 1 gives b; a = 0.2, b = 0.6, p = 0.5 gives 0.4. p is not clamped, so
     * values outside 0..1 extrapolate.
     */
    static float lerp(float a, float b, float p) {
        return a * (1.0f - p) + b * p;
    }

    /**
     * Returns a new Color and leaves l and r untouched; blending opaque black into opaque white at
     * 0.25 gives 0.25 on each color channel with alpha 1.
     */
    public static Color lerp(Color l, Color r, float percent) {
        Color res = new Color();

        // percent is a fraction from 0 to 1, as the painters pass it (position / extent); the test
        // against 100 never matches, and 1 lands on r through the blend below.
        if (percent == 0) { // We are the current color
            res.alpha = l.alpha;
            res.red = l.red;
            res.green = l.green;
            res.blue = l.blue;
        } else if (percent == 100) { // We are the new color
            res.alpha = r.alpha;
            res.red = r.red;
            res.green = r.green;
            res.blue = r.blue;
        } else { // We are something in between current & new color
            res.alpha = Color.lerp(l.alpha, r.alpha, percent);
            res.red = Color.lerp(l.red, r.red, percent);
            res.green = Color.lerp(l.green, r.green, percent);
            res.blue = Color.lerp(l.blue, r.blue, percent);
        }
        return res;
    }
}
