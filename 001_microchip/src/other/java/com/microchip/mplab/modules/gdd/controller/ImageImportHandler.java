/*
 * Scans the resource folder next to a GDDX project file and decodes each .bmp file there with
 * ImageIO. Each decoded image is registered in AssetManager as an ImageAsset with its name, file
 * name and size. Files that fail to decode are skipped silently. A separate helper counts the
 * entries a run-length encoding of an image would produce.
 */
package com.microchip.mplab.modules.gdd.controller;

import com.microchip.mhgc.asset.Asset;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.ImageAsset;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/*
 *  This class handles importing of images from GDDX
 */
class ImageImportHandler {

    private ImageAsset _imgResult;
    private BufferedImage _img;

    
    public ImageImportHandler() {

    }

    /**
     * Load images from GDDX folder
     * @param path File object representing the location of the GDDX project
     *  file to import assets from
     */
    public void loadImages(File path) {
        // The folder is resolved from the project file's parent directory.
        String resources = path.getParent() + "/resource";
        File folder = new File(resources);
        BufferedImage img;
        int num;
        
        for (File fileEntry : folder.listFiles()) {
            if (fileEntry.isFile()) {
                // Takes the text after the last dot and compares it case-sensitively: logo.bmp
                // gives bmp, but LOGO.BMP is not imported.
                String extension = fileEntry.getPath().substring(fileEntry.getPath().lastIndexOf(".") + 1, fileEntry.getPath().length());
                if (extension.equals("bmp")) 
                { 
                    String npath = fileEntry.getAbsolutePath();
                    img = null;
                    try {
                        // ImageIO.read returns null when no reader recognises the file; that and a
                        // caught IOException both leave img null, so the file is skipped.
                        img = ImageIO.read(new File(npath));
                    } catch (IOException ex) {
                        //Do nothing
                    }

                    if(img != null) {
                        _img = img;                    
                        String fileName = new File(npath).getName();
                        //Check if image already present in asset manager
                        String assetName = fileName.substring(0,fileName.lastIndexOf("."));
                        num = 1;
                        
                        Asset asset = AssetManager.getAssetByName(assetName);
                        
                        while(asset != null) {
                            assetName = fileName + String.valueOf(num);
                            asset = AssetManager.getAssetByName(assetName);
                        }

                        // A new ImageAsset per file keeps each registered asset separate; the
                        // fields hold only the last image handled.
                        _imgResult = new ImageAsset();

                        //Name
                        _imgResult.name = GDDXImportUtils.removeExtension(fileEntry.getName());
                        _imgResult.fileName = fileEntry.getName();

                        //Width
                        _imgResult.width = _img.getWidth();
                        _imgResult.height = _img.getHeight();

                        //Image
                        _imgResult.image = this._img;
                        AssetManager.addAsset(_imgResult);
                    }
                }
            }
        }
    }

    //TODO: hook into image view to determine final size for uncompressed images, 
    // in the meantime this method is not used
    private int rleEncodeSize(BufferedImage img) {
        // Pixels are flattened row by row, and each run of equal ARGB values adds a length and a
        // value. A row A, A, B gives (2, A), (1, B), so it returns 4, twice the number of runs.
        List<Integer> pixels = new ArrayList<>();
        List<Integer> rle = new ArrayList<>();


        for (int r = 0; r < img.getHeight(); r++) {
            for (int c = 0; c < img.getWidth(); c++) {
                pixels.add(img.getRGB(c, r));
            }
        }

        for (int i = 0; i < pixels.size(); i++) {
            int runLength = 1;

            // Moves i to the last pixel of the run so the outer i++ starts the next run.
            while (i + 1 < pixels.size() && pixels.get(i).equals(pixels.get(i + 1))) {
                runLength++;
                i++;
            }

            rle.add(runLength);
            rle.add(pixels.get(i));
        }
        
        return rle.size();
    }
}
