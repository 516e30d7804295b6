// Stands in for the maker's asset library (com.microchip.utils.gac): an image imported from a file and
// converted to its output format, colour mode and palette for preview and size estimates.
package com.microchip.utils.gac;

import com.microchip.utils.odm.DataNode;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class ImageAsset extends Asset
{
    public enum ImageFormat { Raw, PNG, JPEG }
    public enum RawColorMode { GS_8, RGB_332, RGB_565, RGBA_5551, RGB_888, RGBA_8888, ARGB_8888 }
    public enum RawPixelType { COLOR, INDEX_1, INDEX_4, INDEX_8 }
    public enum RawCompressionMethod { None, RLE }

    private byte[] fileData;
    private BufferedImage original;
    private String format;
    private RawColorMode orgColorMode;
    private RawPixelType orgPixelMode;
    Rectangle crop;
    Dimension size;

    private ImageFormat outputFormat = ImageFormat.Raw;
    private RawColorMode colorMode;
    private RawPixelType pixelMode = RawPixelType.COLOR;
    private RawCompressionMethod compression = RawCompressionMethod.None;
    private boolean maskEnabled, directBlit, preprocess, autoAddress, padding;
    private Color maskColor = new Color(0, 0, 0, 1);
    private int maskPaletteColor;
    private RawColorMode preprocessMode;

    private boolean rebuildEnabled = true, dirty;
    private GACImage image;
    private int colorCount, dataSize;

    ImageAsset(String name, String fileName, byte[] data, RawColorMode mode) throws IOException
    {
        super(name);
        this.fileName = fileName;
        colorMode = preprocessMode = mode;
        load(data);
    }

    /** Decodes the file's bytes; the previous picture stays if they cannot be read. */
    void load(byte[] data) throws IOException
    {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data)))
        {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext())
                throw new IOException("The file is not an image in a supported format.");
            ImageReader reader = readers.next();
            reader.setInput(in);
            BufferedImage img = reader.read(0);
            format = reader.getFormatName().toUpperCase();
            reader.dispose();
            ColorModel cm = img.getColorModel();
            orgColorMode = cm.getNumColorComponents() == 1 ? RawColorMode.GS_8
                    : cm.hasAlpha() ? RawColorMode.RGBA_8888 : RawColorMode.RGB_888;
            orgPixelMode = cm instanceof IndexColorModel ? indexType(((IndexColorModel) cm).getMapSize()) : RawPixelType.COLOR;
            original = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
            original.createGraphics().drawImage(img, 0, 0, null);
            fileData = data;
            crop = null;
        }
    }

    @Override
    public Type getType()
    {
        return Type.IMAGE;
    }

    @Override
    public int getDataSize() { return dataSize; }

    public String getFormatString() { return format; }
    public Object getOrgColorMode() { return orgColorMode; }
    public Object getOrgPixelMode() { return orgPixelMode; }
    public GACImage getImage() { return image; }
    public int getWidth() { return image.getWidth(); }
    public int getHeight() { return image.getHeight(); }

    /** Unique colours of the picture once converted to its colour mode. */
    public int getColorCount() { return colorCount; }

    public RawPixelType getSmallestSupportedPixelMode()
    {
        return indexType(colorCount);
    }

    public void paint(Graphics g, int x, int y)
    {
        g.drawImage(image.toImage(), x, y, null);
    }

    public ImageFormat getOutputFormat() { return outputFormat; }
    public RawColorMode getColorMode() { return colorMode; }
    public RawPixelType getPixelMode() { return pixelMode; }
    public RawCompressionMethod getCompressionType() { return compression; }
    public boolean getMaskEnabled() { return maskEnabled; }
    public Color getMaskColor() { return maskColor; }
    public int getMaskPaletteColor() { return maskPaletteColor; }
    public boolean getDirectBlit() { return directBlit; }
    public boolean getPreprocessEnable() { return preprocess; }
    public boolean getAutoAddressEnable() { return autoAddress; }
    public RawColorMode getPreprocessOutputMode() { return preprocessMode; }
    public boolean getPreprocessPadding() { return padding; }

    /** Bytes of the pre-rendered buffer: one pixel of the output mode each, sides padded to powers of two. */
    public int getPreprocessBufferSize()
    {
        int w = image.getWidth(), h = image.getHeight();
        if (padding)
        {
            w = Integer.highestOneBit(Math.max(1, w * 2 - 1));
            h = Integer.highestOneBit(Math.max(1, h * 2 - 1));
        }
        return w * h * bytesPerPixel(preprocessMode);
    }

    public void setOutputFormat(ImageFormat v) { if (v != outputFormat) { outputFormat = v; changed(); } }
    public void setColorMode(RawColorMode v) { if (v != colorMode) { colorMode = v; changed(); } }
    public void setPixelMode(RawPixelType v) { if (v != pixelMode) { pixelMode = v; changed(); } }
    public void setCompressionType(RawCompressionMethod v) { if (v != compression) { compression = v; changed(); } }
    public void setMaskEnabled(boolean v) { if (v != maskEnabled) { maskEnabled = v; changed(); } }
    public void setMaskPaletteColor(int v) { if (v != maskPaletteColor) { maskPaletteColor = v; changed(); } }
    public void setDirectBlit(boolean v) { if (v != directBlit) { directBlit = v; changed(); } }
    public void setPreprocessEnable(boolean v) { if (v != preprocess) { preprocess = v; changed(); } }
    public void setAutoAddressEnable(boolean v) { if (v != autoAddress) { autoAddress = v; changed(); } }
    public void setPreprocessOutputMode(RawColorMode v) { if (v != preprocessMode) { preprocessMode = v; changed(); } }
    public void setPreprocessPadding(boolean v) { if (v != padding) { padding = v; changed(); } }

    public void setMaskColor(float red, float green, float blue, float alpha)
    {
        maskColor = new Color(red, green, blue, alpha);
        changed();
    }

    /** While disabled, changes are only noted; enabling again converts the picture once, without announcing it as a change. */
    public void setRebuildEnabled(boolean enabled)
    {
        rebuildEnabled = enabled;
        if (enabled && dirty)
        {
            dirty = false;
            rebuild();
        }
    }

    /** Bytes per pixel of a colour mode in the given output format. */
    public static int formatToBytes(ImageFormat format, RawColorMode mode)
    {
        return format == ImageFormat.JPEG ? 3 : bytesPerPixel(mode);
    }

    private void changed()
    {
        if (!rebuildEnabled)
        {
            dirty = true;
            return;
        }
        dirty = false;
        rebuild();
        modified();
    }

    /** Converts the (cropped) picture: colour mode, palette, mask, then output format. */
    void rebuild()
    {
        BufferedImage src = source();
        int w = src.getWidth(), h = src.getHeight();
        int[] px = src.getRGB(0, 0, w, h, null, 0, w);
        boolean global = state != null && state.getGenerateGlobalPalette();
        RawColorMode mode = global ? RawColorMode.valueOf(state.getGlobalPaletteMode().name()) : colorMode;
        Set<Integer> unique = new HashSet<>();
        for (int i = 0; i < px.length; i++)
        {
            px[i] = quantize(px[i], mode);
            unique.add(px[i]);
        }
        colorCount = unique.size();

        int[] palette = null;
        if (global)
            palette = state.paletteArgb();
        else if (outputFormat == ImageFormat.Raw && pixelMode != RawPixelType.COLOR)
        {
            int cap = 1 << indexBits(pixelMode);
            int[] colors = unique.stream().mapToInt(Integer::intValue).toArray();
            palette = colors.length <= cap ? colors : GACState.medianCut(colors, cap);
        }
        int[] values = px.clone();
        if (palette != null)
        {
            Map<Integer, Integer> match = new HashMap<>();
            final int[] pal = palette;
            for (int i = 0; i < px.length; i++)
            {
                values[i] = match.computeIfAbsent(px[i], c -> GACState.nearest(c, pal));
                px[i] = quantize(palette[values[i]], mode);
            }
        }
        if (maskEnabled)
        {
            int mask = quantize(maskColor.toArgb(), mode);
            for (int i = 0; i < px.length; i++)
                if (global ? values[i] == maskPaletteColor : px[i] == mask)
                    px[i] &= 0x00FFFFFF;
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        out.setRGB(0, 0, w, h, px, 0, w);
        try
        {
            if (outputFormat == ImageFormat.PNG)
                dataSize = encode(out, "png").length;
            else if (outputFormat == ImageFormat.JPEG)
            {
                BufferedImage rgb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                rgb.createGraphics().drawImage(out, 0, 0, null);
                byte[] jpg = encode(rgb, "jpg");
                dataSize = jpg.length;
                out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                out.createGraphics().drawImage(ImageIO.read(new ByteArrayInputStream(jpg)), 0, 0, null);
            }
            else
                dataSize = rawSize(values, palette, global, mode);
        }
        catch (IOException ex)
        {
            dataSize = 0;
        }
        image = new GACImage(out, this);
    }

    /** The imported picture, cropped, then resized. */
    BufferedImage source()
    {
        BufferedImage img = crop == null ? original : original.getSubimage(crop.x, crop.y, crop.width, crop.height);
        if (size == null)
            return img;
        BufferedImage out = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(img, 0, 0, size.width, size.height, null);
        g.dispose();
        return out;
    }

    void resize(int width, int height)
    {
        size = new Dimension(width, height);
        changed();
    }

    /** Crops the picture as it is shown; a resized picture keeps the shown size of the cut. */
    void crop(int x, int y, int width, int height)
    {
        Rectangle r = new Rectangle(x, y, width, height);
        if (size != null)
        {
            int w = crop == null ? original.getWidth() : crop.width, h = crop == null ? original.getHeight() : crop.height;
            r = new Rectangle(x * w / size.width, y * h / size.height, width * w / size.width, height * h / size.height);
            size = new Dimension(width, height);
        }
        if (crop != null)
            r.translate(crop.x, crop.y);
        setCrop(r);
    }

    private int rawSize(int[] values, int[] palette, boolean global, RawColorMode mode)
    {
        int bits = palette == null ? bytesPerPixel(mode) * 8 : global ? 8 : indexBits(pixelMode);
        int size;
        if (compression == RawCompressionMethod.RLE)
        {
            // One length byte and one value per run of equal pixels (runs up to 255).
            int runs = 0;
            for (int i = 0, run = 0; i < values.length; i++)
            {
                if (i == 0 || values[i] != values[i - 1] || run == 255)
                {
                    runs++;
                    run = 0;
                }
                run++;
            }
            size = runs * (1 + (bits + 7) / 8);
        }
        else
            size = (int) (((long) values.length * bits + 7) / 8);
        if (palette != null && !global)
            size += palette.length * bytesPerPixel(mode);
        return size;
    }

    private static byte[] encode(BufferedImage img, String type) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, type, out);
        return out.toByteArray();
    }

    private static RawPixelType indexType(int colors)
    {
        return colors <= 2 ? RawPixelType.INDEX_1 : colors <= 16 ? RawPixelType.INDEX_4
                : colors <= 256 ? RawPixelType.INDEX_8 : RawPixelType.COLOR;
    }

    private static int indexBits(RawPixelType type)
    {
        return type == RawPixelType.INDEX_1 ? 1 : type == RawPixelType.INDEX_4 ? 4 : 8;
    }

    static int bytesPerPixel(RawColorMode mode)
    {
        switch (mode)
        {
            case GS_8:
            case RGB_332:   return 1;
            case RGB_565:
            case RGBA_5551: return 2;
            case RGB_888:   return 3;
            default:        return 4;
        }
    }

    /** The ARGB colour as the colour mode stores it, widened back to 8 bits a channel. */
    static int quantize(int argb, RawColorMode mode)
    {
        int a = argb >>> 24, r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
        switch (mode)
        {
            case GS_8:
                r = g = b = Math.round(0.2126f * r + 0.7152f * g + 0.0722f * b);
                a = 255;
                break;
            case RGB_332:   r = bits(r, 3); g = bits(g, 3); b = bits(b, 2); a = 255; break;
            case RGB_565:   r = bits(r, 5); g = bits(g, 6); b = bits(b, 5); a = 255; break;
            case RGBA_5551: r = bits(r, 5); g = bits(g, 5); b = bits(b, 5); a = a >= 128 ? 255 : 0; break;
            case RGB_888:   a = 255; break;
            default:        break;
        }
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int bits(int v, int n)
    {
        int max = (1 << n) - 1;
        return Math.round((v * max / 255f)) * 255 / max;
    }

    void write(DataNode parent)
    {
        DataNode n = write(parent, "Image");
        n.setAttribute("outputFormat", outputFormat.name());
        n.setAttribute("colorMode", colorMode.name());
        n.setAttribute("pixelMode", pixelMode.name());
        n.setAttribute("compression", compression.name());
        n.setBooleanAttribute("maskEnabled", maskEnabled);
        n.setAttribute("maskColor", maskColor.red + "," + maskColor.green + "," + maskColor.blue + "," + maskColor.alpha);
        n.setIntegerAttribute("maskPaletteColor", maskPaletteColor);
        n.setBooleanAttribute("directBlit", directBlit);
        n.setBooleanAttribute("preprocess", preprocess);
        n.setBooleanAttribute("autoAddress", autoAddress);
        n.setAttribute("preprocessMode", preprocessMode.name());
        n.setBooleanAttribute("padding", padding);
        if (crop != null)
            n.setAttribute("crop", crop.x + "," + crop.y + "," + crop.width + "," + crop.height);
        if (size != null)
            n.setAttribute("size", size.width + "," + size.height);
        DataNode d = new DataNode("Data");
        d.setValue(Base64.getEncoder().encodeToString(fileData));
        n.addChild(d);
    }

    @Override
    void read(DataNode n)
    {
        super.read(n);
        outputFormat = GACState.en(n, "outputFormat", outputFormat);
        colorMode = GACState.en(n, "colorMode", colorMode);
        pixelMode = GACState.en(n, "pixelMode", pixelMode);
        compression = GACState.en(n, "compression", compression);
        maskEnabled = n.getBooleanAttribute("maskEnabled");
        String[] c = GACState.attr(n, "maskColor", "0,0,0,1").split(",");
        maskColor = new Color(Float.parseFloat(c[0]), Float.parseFloat(c[1]), Float.parseFloat(c[2]), Float.parseFloat(c[3]));
        maskPaletteColor = n.getIntegerAttribute("maskPaletteColor");
        directBlit = n.getBooleanAttribute("directBlit");
        preprocess = n.getBooleanAttribute("preprocess");
        autoAddress = n.getBooleanAttribute("autoAddress");
        preprocessMode = GACState.en(n, "preprocessMode", preprocessMode);
        padding = n.getBooleanAttribute("padding");
        if (n.getAttribute("crop") != null)
        {
            String[] r = n.getAttribute("crop").split(",");
            crop = new Rectangle(Integer.parseInt(r[0]), Integer.parseInt(r[1]), Integer.parseInt(r[2]), Integer.parseInt(r[3]));
        }
        if (n.getAttribute("size") != null)
        {
            String[] d = n.getAttribute("size").split(",");
            size = new Dimension(Integer.parseInt(d[0]), Integer.parseInt(d[1]));
        }
    }

    /** A null rectangle also undoes any resize. */
    void setCrop(Rectangle r)
    {
        crop = r == null ? null : r.intersection(new Rectangle(original.getWidth(), original.getHeight()));
        if (r == null)
            size = null;
        changed();
    }
}
