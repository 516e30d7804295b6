/*
 * Holds one image asset: its pixel dimensions, detected format, encoded byte size and a decoded
 * BufferedImage. It is loaded from a binary record by unserialize, from an Image XML element by
 * fromXML, or from a file by readImage. toXML writes the image back as Base64 text. getSize
 * reports the original byte count for JPEG and PNG; otherwise it reports an RLE size or a raw
 * pixel size, depending on the inherited compress flag and on AssetManager's colour depth.
 */
package com.microchip.mhgc.asset;

import com.microchip.mhc.environment.Environment;
import com.microchip.mhc.log.Log;
import com.microchip.mhgc.Designer;
import com.microchip.mhgc.Utils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.eclipse.emf.ecore.xml.type.internal.DataValue;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

public class ImageAsset extends Asset {

    public int width;
    public int height;
    /**
     * Byte length of the encoded data this asset was loaded from, which getSize reports for JPEG
     * and PNG.
     */
    public int originalSize;
    public Utils.ImageFormat format;
    public BufferedImage image;
    /**
     * Colour depth read from the XML depth attribute; fromXML is the only method here that sets
     * it.
     */
    Designer.ColorDepth depth;

    @Override
    public String getType() {
        return "image";
    }

    public Utils.ImageFormat getImageFormat() {
        return format;
    }

    @Override
    public int getSize() {
        // For example, a 100 x 50 image stored uncompressed takes 100 * 50 * 2 = 10000 bytes at 16
        // bpp and 15000 at 24 bpp. Any other depth returns 0, and so does a failed RLE
        // measurement.
        if (format == Utils.ImageFormat.JPEG || format == Utils.ImageFormat.PNG) {
            return originalSize;
        } else if (compress) {

            // With compression on, the image is first converted to the project colour depth, and
            // the RLE size is measured on the converted image.
            BufferedImage cimg = convertImage();
            try {
                int sizeAfter = Utils.rleEncodeSize(cimg);
                return sizeAfter;
            } catch (Exception ex) {
                return 0;
            }
        } else if (AssetManager.getColorDepth() == Designer.ColorDepth.BPP_16) {
            return image.getWidth() * image.getHeight() * 2;
        } else if (AssetManager.getColorDepth() == Designer.ColorDepth.BPP_24) {
            return image.getWidth() * image.getHeight() * 3;
        }
        return 0;
    }

    /**
     * Redraws the image into a 16-bit 5-6-5 buffer or a 24-bit RGB buffer, matching AssetManager's
     * colour depth; any other depth yields null.
     */
    public BufferedImage convertImage() {
        BufferedImage cimg;
        if (AssetManager.getColorDepth() == Designer.ColorDepth.BPP_16) {
            cimg = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_USHORT_565_RGB);
        } else if (AssetManager.getColorDepth() == Designer.ColorDepth.BPP_24) {
            cimg = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        } else {
            return null;
        }
        cimg.getGraphics().drawImage(image, 0, 0, null);
        return cimg;
    }

    @Override
    public int unserialize(byte[] data, int version) {
        // The base class parses the shared header and returns the offset where the image payload
        // starts; zero or less means it failed.
        int offset = super.unserialize(data, version);
        if (offset <= 0) {
            return -1;
        }
        byte[] imageData = Arrays.copyOfRange(data, offset, data.length);
        // Payload layout: width and height as two 4-byte ints in the machine's native byte order,
        // followed by the encoded image bytes from offset 8.
        ByteBuffer buffer = ByteBuffer.wrap(imageData).order(ByteOrder.nativeOrder());
        width = buffer.getInt();
        height = buffer.getInt();
        format = Utils.getFormat(Arrays.copyOfRange(imageData, 8, imageData.length));
        // originalSize counts the whole payload, including the 8-byte width and height prefix.
        originalSize = imageData.length;

        // After the two getInt calls the buffer position is 8, so remaining() covers exactly the
        // encoded image.
        byte[] imageArray = new byte[buffer.remaining()];
        buffer.get(imageArray);

        ByteArrayInputStream stream = new ByteArrayInputStream(imageArray);
        try {
            // ImageIO.read returns null instead of throwing when no reader knows the format, so
            // image can be null while the method still returns success.
            image = ImageIO.read(stream);
        } catch (IOException ex) {
            Log.write("Composer", Log.Severity.Warning, "Not able to read image data.", Log.Level.DEBUG);
            return -1;
        }
        // Success returns the full data length, meaning the record used every byte.
        return data.length;
        
    }

    @Override
    public boolean fromXML(Element el) {
        // Only an element named Image is accepted, and the base class fields must parse first.
        if (!el.getNodeName().equals("Image")) {
            return false;
        }
        if (!super.fromXML(el)) {
            return false;
        }
        try {
            if (!(el.hasAttribute("width") && el.hasAttribute("height"))) {
                return false;
            }
            width = Integer.parseInt(el.getAttribute("width"));
            height = Integer.parseInt(el.getAttribute("height"));

            // A missing depth attribute means 16 bpp, and an unrecognised value leaves depth
            // unchanged.
            if (!el.hasAttribute("depth")) {
                this.depth = Designer.ColorDepth.BPP_16;
            } else {
                switch (el.getAttribute("depth")) {
                    case "1":
                        this.depth = Designer.ColorDepth.BPP_1;
                        break;
                    case "4":
                        this.depth = Designer.ColorDepth.BPP_4;
                        break;
                    case "8":
                        this.depth = Designer.ColorDepth.BPP_8;
                        break;
                    case "16":
                        this.depth = Designer.ColorDepth.BPP_16;
                        break;
                    case "24":
                        this.depth = Designer.ColorDepth.BPP_24;
                        break;
                    case "32":
                        this.depth = Designer.ColorDepth.BPP_32;
                }
            }
            // The element text is the Base64 form of the encoded image, and the format is detected
            // from the decoded bytes. The width and height attributes are kept as read rather than
            // taken from the decoded image.
            byte[] data = DataValue.Base64.decode(el.getTextContent());
            format = Utils.getFormat(data);
            originalSize = data.length;
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            image = ImageIO.read(stream);
            return true;
        } catch (IOException | DOMException ex) {
            Log.write("Composer", Log.Severity.Warning, "Exception during Image asset XML Parsing.", Log.Level.DEBUG);
            return false;
        }
    }

    @Override
    public void toXML(Element el) {
        // Builds an Image element and lets the base class add its attributes. The element is
        // appended to el only if encoding succeeds; on an IOException nothing is appended.
        Element imageEl = el.getOwnerDocument().createElement("Image");
        super.toXML(imageEl);

        imageEl.setAttribute("width", String.valueOf(width));
        imageEl.setAttribute("height", String.valueOf(height));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // JPEG and PNG are written back in their own format. Every other format is re-encoded
            // as BMP.
            if (format == Utils.ImageFormat.JPEG) {
                ImageIO.write(image, "jpg", baos);
            } else if (format == Utils.ImageFormat.PNG) {
                ImageIO.write(image, "png", baos);
            } else {
                ImageIO.write(image, "bmp", baos);
            }

        } catch (IOException ex) {
            Log.write("Composer", Log.Severity.Warning, "IOExeption during image writing.", Log.Level.DEBUG);
            return;
        }
        imageEl.setTextContent(DataValue.Base64.encode(baos.toByteArray()));

        el.appendChild(imageEl);

    }

    /**
     * Returns null when the file cannot be read or when ImageIO finds no decoder for it.
     */
    public static ImageAsset readImage(File file) {
        String path = file.getAbsolutePath();
        Environment.fileExtension(path);
        BufferedImage img;
        byte[] bytes;
        try {
            img = ImageIO.read(file);
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException ex) {
            return null;
        }
        if (img == null) {
            return null;
        }
        ImageAsset ast = new ImageAsset();
        // The asset name is the file name without its last extension, trimmed, with spaces turned
        // into underscores; for example, 'My Logo.png' becomes 'My_Logo'.
        ast.name = file.getName();
        ast.name = ast.name.substring(0, ast.name.lastIndexOf("."));
        ast.name = ast.name.trim().replace(" ", "_");
        // Append a suffix until the asset name is unique
        while (AssetManager.getAssetByName(ast.name) != null) {
            // Suffixes accumulate: if 'logo' and 'logo_1' both exist, the name becomes 'logo_1_1'.
            ast.name = ast.name + "_1";
        }
        ast.fileName = file.getName();
        ast.width = img.getWidth();
        ast.height = img.getHeight();
        ast.image = img;

        // originalSize is the file's full byte length, and the format is detected from those raw
        // bytes.
        ast.originalSize = bytes.length;
        ast.format = Utils.getFormat(bytes);
        return ast;
    }
}
