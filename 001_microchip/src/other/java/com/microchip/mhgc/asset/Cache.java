package com.microchip.mhgc.asset;

import com.microchip.mhc.environment.Environment;
import com.microchip.mhgc.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * The cache stores asset information needed by MHGC to generate code.
 *
 */
public class Cache {

    private enum ItemType {

        Image, Font, Binary
    };
    /**
     * The array is sized from _headerSize, which is 4 bytes for each of 100 items, giving 400
     * bytes.
     */
    byte[] _header = new byte[_headerSize]; //bytes of the header, must be written to file
    private static final int _maxItems = 100;
    private static final int _headerItemSize = 4;  //bytes
    private static final int _headerSize = _headerItemSize * _maxItems;
    private static final int _magicNumber = 0xACACACAC;
    private static final int _currentVersion = 0x00000001;

    private static boolean _checkMagicNumber(File file) throws IOException {
        BufferedInputStream istream = null;

        if (!file.exists() || (file.length() == 0)) {
            return false;
        }//end of if.

        istream = new BufferedInputStream(new FileInputStream(file));
        byte[] word = new byte[4];

        // The mark only allows a reset before any read; the stream is closed right after the first
        // word in any case.
        istream.mark(0);
        istream.read(word);
        istream.close();

        // The first four bytes are read big-endian through ByteBuffer and compared with the magic
        // word.
        if (ByteBuffer.wrap(word).getInt() == _magicNumber) {
            return true;
        }//end of if.

        return false;
    }

    private static boolean _readBinaryCache(List<Asset> assets) {
        String path = Environment.projectConfigurationPath() + File.separator + "asset.cache";
        File cache = new File(path);
        BufferedInputStream istream = null;

        // A cache that is missing or empty counts as a successful read that adds no assets.
        if (!cache.exists() || (cache.length() == 0)) {
            return true;
        }//end of if.

        try {
            int version = 0;
            istream = new BufferedInputStream(new FileInputStream(cache));
            byte[] word = new byte[4];

            //Read the magic number and version if it exists.
            istream.mark(0);
            istream.read(word); //Read in what should be the magic number.

            // A file starting with the magic word has a version word next; a file without it is
            // read from the start with version 0.
            if (ByteBuffer.wrap(word).getInt() == _magicNumber) {
                istream.read(word); //Read the version as 4 consecutive bytes.
                version = ByteBuffer.wrap(word).getInt();
            } else {
                //No magic number, so no version either.
                istream.reset(); //Go back to the beginning of the cache file.
            }//end of else.

            while (_readBinaryCacheEntry(istream, assets, version));
        } catch (IOException ex) {
            try {
                if (istream != null) {
                    istream.close();
                }//end of if.
            } catch (IOException ex2) {
            }

            return false;
        }//end of try/catch.

        try {
            istream.close();
        } catch (IOException ex) {
        }

        return true;
    }

    private static boolean _readBinaryCacheEntry(BufferedInputStream stream, List<Asset> assets, int version) throws IOException {
        byte[] array = new byte[4];
        int size = 0;

        if (stream.read(array) == -1) {
            //We've read past the end of the file.
            return false;
        }//end of if.

        size = Utils.byteArrayToInt(array);

        // A size of zero or less marks the end, which lets zero padding after the last entry end
        // the loop.
        if (size <= 0) {
            //This is when we have reached the end of the cache and all bytes remaining are zero.
            return false;
        }//end of if.

        byte[] entryArray = new byte[size];

        stream.read(entryArray);
        // The first byte of each entry is the ItemType ordinal (Image 0, Font 1, Binary 2), so
        // reordering the enum changes how stored files are read.
        if (entryArray[0] == ItemType.Image.ordinal()) {
            //This is an image.
            ImageAsset img = new ImageAsset();

            // The type byte is dropped before unserialize is called; an entry is kept only when
            // unserialize returns a positive value.
            if (img.unserialize(Arrays.copyOfRange(entryArray, 1, entryArray.length), version) > 0) {
                assets.add(img);
            }//end of if.
        } else if (entryArray[0] == ItemType.Font.ordinal()) {
            //This is a font.
            FontAsset font = new FontAsset();

            if (font.unserialize(Arrays.copyOfRange(entryArray, 1, entryArray.length), version) > 0) {
                assets.add(font);
            }//end of if.
        } else if (entryArray[0] == ItemType.Binary.ordinal()) {
            BinaryAsset bin = new BinaryAsset();

            if (bin.unserialize(Arrays.copyOfRange(entryArray, 1, entryArray.length), version) > 0) {
                assets.add(bin);
            }//end of if.
        }//end of if.

        //This entry was read; continue with the next one.
        return true;
    }

    public static boolean read(List<Asset> assets) {
        File cache = new File(Environment.projectConfigurationPath() + File.separator + "asset.cache");
        try {
            if (cache.exists()) {
                // A failed read leaves the cache file where it is, so it can be tried again later.
                if (!_readBinaryCache(assets)) {
                    return false;
                }//end of if.

                //If the read was successful, copy and then delete the original file.
                Environment.copyFile2(cache.getAbsolutePath(), cache.getAbsolutePath() + ".deprecated");
                cache.delete();
            }//end of if for cache file.
        } catch (IOException ex) {
            return false;
        }//end of try/catch.

        return true;
    }
}
