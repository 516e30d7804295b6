// Stands in for the maker's asset library (com.microchip.utils.gac): a colour with float channels
// from 0 to 1, as used for an image's mask colour.
package com.microchip.utils.gac;

public class Color
{
    public float red, green, blue, alpha;

    public Color(float red, float green, float blue, float alpha)
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    int toArgb()
    {
        return (ch(alpha) << 24) | (ch(red) << 16) | (ch(green) << 8) | ch(blue);
    }

    private static int ch(float f)
    {
        return Math.max(0, Math.min(255, Math.round(f * 255)));
    }
}
