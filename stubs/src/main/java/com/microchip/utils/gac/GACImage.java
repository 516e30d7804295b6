// Stands in for the maker's asset library (com.microchip.utils.gac): the processed picture of an image
// asset, as it will look in the chosen format and colour mode.
package com.microchip.utils.gac;

import java.awt.image.BufferedImage;

public class GACImage
{
    private final BufferedImage image;
    private final ImageAsset owner;

    GACImage(BufferedImage image, ImageAsset owner)
    {
        this.image = image;
        this.owner = owner;
    }

    public int getWidth() { return image.getWidth(); }
    public int getHeight() { return image.getHeight(); }
    public BufferedImage toImage() { return image; }

    /** Scales the asset's picture to the given size; resetting the asset undoes it. */
    public void resize(int width, int height) { owner.resize(width, height); }
}
