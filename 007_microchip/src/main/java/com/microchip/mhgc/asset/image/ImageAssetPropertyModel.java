/*
 * Builds an editable property tree for one image asset, grouped into source information, output
 * settings and preprocessing. Each editable property is seeded from the asset, and its
 * valueChanged override writes the new value straight back to the asset. Visibility dependencies
 * show or hide nodes based on the chosen output format, the masking and preprocessing switches,
 * and the global-palette setting. The global-palette setting is read once during construction and
 * decides which fields exist: outputFormat, outputMode, bitsPerPixel and maskColor are built only
 * when it is off, and maskPaletteColor only when it is on. After any edit, modelPropertyModified
 * calls rebuild to refresh derived values and locks, then hands off to the subclass to reprocess
 * the image.
 */
package com.microchip.mhgc.asset.image;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.color.Color;
import com.microchip.mhgc.property.ColorModeProperty;
import com.microchip.mhgc.property.ColorProperty;
import com.microchip.mhgc.property.SizeProperty;
import com.microchip.mhgc.state.StateManager;
import com.microchip.utils.gac.ImageAsset;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.ComboProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.basetypes.TextProperty;
import com.microchip.utils.property.model.BaseNode;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.SingleNode;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageAssetPropertyModel implements PropertyModel.Owner
{
    ImageAsset ast;
    TextProperty name;
    SizeProperty sourceSize;
    TextProperty sourceFileName;
    TextProperty sourceFormat;
    TextProperty sourceColorMode;
    TextProperty sourcePixelMode;
    /**
     * Built only when the global palette is off at construction, like outputMode, bitsPerPixel and
     * maskColor; otherwise it stays null.
     */
    ComboProperty outputFormat;
    ColorModeProperty outputMode;
    IntegerProperty bitsPerPixel;
    IntegerProperty uniquePixelCount;
    BooleanProperty generatePalette;
    EnumProperty rawCompressionMode;
    BooleanProperty maskEnable;
    ColorProperty maskColor;
    /**
     * Built only when the global palette is on at construction; otherwise it stays null.
     */
    IntegerProperty maskPaletteColor;
    BooleanProperty directBlit;

    BooleanProperty preprocessEnable;
    BooleanProperty preprocessAutoAddress;
    ColorModeProperty preprocessColorMode;
    BooleanProperty preprocessPadding;
    IntegerProperty preprocessBufferSize;

    IntegerProperty memoryUse;
    
    PropertyModel model;
    
    /**
     * The asset must be assigned before createPropertyModel runs, because every property is seeded
     * from it.
     */
    public ImageAssetPropertyModel(ImageAsset ast)
    {
        this.ast = ast;
        // Registering this object as the owner is what routes model edits back into
        // modelPropertyModified.
        model = new PropertyModel(this, null);
        createPropertyModel();
    }
    
    public PropertyModel getPropertyModel()
    {
        return model;
    }
    
    /**
     * Runs rebuild before notifying the subclass, so bits per pixel, unique colour count and the
     * format-based locks are already current when the image is reprocessed.
     */
    @Override
    public void modelPropertyModified()
    {
        rebuild();
        imagePropertiesModified();
    }
    
    /**
     * Called when the properties are modified and the image needs to be
     * reprocessed
     */
    public abstract void imagePropertiesModified();
    
    /**
     * Called when the image should be reloaded (if possible)
     */
    public abstract void reimportImage();
    
    @SuppressWarnings("serial")
    private void createPropertyModel()
    {
        // Asset rebuilding is switched off while properties are created and seeded from the asset,
        // and switched back on at the end of this method.
        ast.setRebuildEnabled(false);
         
        CategoryNode infoNode = model.addCategory("SourceInfo", "Source Image Information");
        
        sourceSize = new SizeProperty(
                model, "SourceSize", "Size", 
                ast.getImage().getWidth(),
                ast.getImage().getHeight(), 
                true);
        infoNode.addPropertyGroup(sourceSize);
        
        sourceFileName = new TextProperty("SourceFileName", "File Name", ast.getFileName());
        sourceFileName.setLocked(true);
        sourceFileName.setHelpText("The origin source file name of this image asset.");
        infoNode.addProperty(sourceFileName);
        
        sourceFormat = new TextProperty("SourceFormat", "Format", ast.getFormatString());
        sourceFormat.setLocked(true);
        sourceFormat.setHelpText("The original source format.");
        infoNode.addProperty(sourceFormat);
        
        sourceColorMode = new TextProperty(
                "SourceColorMode", "Color Mode", ast.getOrgColorMode().toString());
        sourceColorMode.setLocked(true);
        sourceColorMode.setHelpText("The original source color format");
        infoNode.addProperty(sourceColorMode);
        
        sourcePixelMode = new TextProperty(
                "SourcePixelMode", "Pixel Mode", ast.getOrgPixelMode().toString());
        sourcePixelMode.setLocked(true);
        sourcePixelMode.setHelpText("The original source pixel format.");
        infoNode.addProperty(sourcePixelMode);
        
        // When the global palette is off, the output category gets a format combo, a colour mode,
        // a locked bits-per-pixel field and an RGBA mask colour. When it is on, those are skipped
        // and the mask becomes a palette index.
        CategoryNode outputCat = model.addCategory("OutputSettings", "Image Output Settings");

        if(!AssetManager.getState().getGenerateGlobalPalette())
        {
            List<String> outputFormats = new ArrayList<String>();
            outputFormats.add("Raw");
            outputFormats.add("PNG");
            outputFormats.add("JPEG");
            // The combo starts at "Raw" and is then set to the asset's actual format. Its strings
            // must match ImageAsset.ImageFormat constant names exactly, because valueOf converts
            // them back.
            outputFormat = new ComboProperty("OutputFormat", "Format", outputFormats, "Raw")
            {
                @Override
                protected void valueChanged(String oldValue, String newValue)
                {
                    // A value such as "PNG" becomes ImageFormat.PNG; a string with no matching
                    // constant would make valueOf throw.
                    ast.setOutputFormat(ImageAsset.ImageFormat.valueOf(newValue));
                }
            };
            outputFormat.setValue(this.ast.getOutputFormat().toString());
            outputFormat.setHelpText("The output format to use for this image asset.");
            outputCat.addProperty(outputFormat);

            outputMode = new ColorModeProperty("OutputMode", "Color Mode", Utils.fromGACMode(this.ast.getColorMode()))
            {
                @Override
                protected void valueChanged(String oldValue, String newValue)
                {
                    // After converting the chosen mode to the asset's colour-mode type, the
                    // current mask colour is sent to the asset again. maskColor is created later
                    // in this same branch, so it already exists by the time a user edit reaches
                    // this code.
                    ast.setColorMode(Utils.toGACMode(Designer.ColorMode.valueOf(newValue)));
                    Color c = maskColor.get();
                    ast.setMaskColor(c.red, c.green, c.blue, c.alpha);
                }
            };
            outputMode.setHelpText("The color format to use for this raw image asset.");
            SingleNode node = outputCat.addProperty(outputMode);
            node.addVisibilityDependency(new BaseNode.Dependency()
            {
                @Override
                public boolean validate()
                {
                    // The colour mode is shown for Raw and PNG output and hidden for JPEG.
                    return outputFormat.getValue().equals("Raw") || outputFormat.getValue().equals("PNG");
                }
            });

            //DISPLAYS THE BITS PER PIXEL FOR THIS IMAGE
            bitsPerPixel = new IntegerProperty("BitsPerPixel", "Bits Per Pixel", 16);
            bitsPerPixel.setLocked(true);
            bitsPerPixel.setHelpText("The number of bits per pixel for this image.");
            node = outputCat.addProperty(bitsPerPixel);
            node.addVisibilityDependency(new BaseNode.Dependency()
            {
                @Override
                public boolean validate()
                {
                    // Inside this branch the global palette was off at construction, but the
                    // setting is checked again each time visibility is evaluated.
                    if (AssetManager.getState().getGenerateGlobalPalette())
                    {
                        return true;
                    }
                    return outputFormat.getValue().equals("Raw") || outputFormat.getValue().equals("PNG");
                }
            });
        }
        //DISPLAYS THE UNIQUE PIXEL COUNT FOR THIS IMAGE
        uniquePixelCount = new IntegerProperty(
                "UniquePixelCount", "Unique Pixel Count", ast.getColorCount());
        uniquePixelCount.setLocked(true);
        uniquePixelCount.setHelpText("The number of unique colors in this image.");
        SingleNode node = outputCat.addProperty(uniquePixelCount);
        node.addVisibilityDependency(new BaseNode.Dependency()
        {
            @Override
            public boolean validate()
            {
                // With a global palette the unique colour count is always shown; otherwise it is
                // shown only for Raw output.
                if (AssetManager.getState().getGenerateGlobalPalette())
                {
                    return true;
                }
                return outputFormat.getValue().equals("Raw");
            }
        });
        generatePalette = new BooleanProperty(
            "GeneratePalette", "Palette Compression", 
            ast.getPixelMode() != ImageAsset.RawPixelType.COLOR) 
        {
            @Override
            protected void valueChanged(Boolean oldValue, Boolean newValue)
            {
                // Adjust the pixel mode
                if(newValue)
                    ast.setPixelMode(ast.getSmallestSupportedPixelMode());
                else
                    ast.setPixelMode(ImageAsset.RawPixelType.COLOR);
            }
        };
        generatePalette.setHelpText("Enables automatic palette generation for this image.  "
                + "Palette compression helps to reduce the storage"
                + " size requirement of an image.");
        node = outputCat.addProperty(generatePalette);
        node.addVisibilityDependency(new BaseNode.Dependency()
        {
            @Override
            public boolean validate()
            {
                // PALETTE COMPRESSION SHOWN ONLY FOR RAW OUTPUT UNLESS A GLOBAL PALETTE IS USED
                if (AssetManager.getState().getGenerateGlobalPalette())
                {
                    // The option is hidden when the smallest supported mode is COLOR itself,
                    // because enabling it would then change nothing.
                    return ast.getSmallestSupportedPixelMode() != ImageAsset.RawPixelType.COLOR;
                }
                return outputFormat.getValue().equals("Raw") && ast.getSmallestSupportedPixelMode() != ImageAsset.RawPixelType.COLOR;
            }
        });

        rawCompressionMode = new EnumProperty(
                "RawCompressionMode", "Data Compression Mode", ImageAsset.RawCompressionMethod.class,
                ast.getCompressionType().ordinal()) 
        {
            @Override
            protected void valueChanged(String oldValue, String newValue) 
            {
                ast.setCompressionType(ImageAsset.RawCompressionMethod.valueOf(newValue));
            }
        };
        rawCompressionMode.setHelpText("Sets the data compression mode for this image asset.  This can help reduce "
                + "the storage size requirement of an image.");
        node = outputCat.addProperty(rawCompressionMode);
        node.addVisibilityDependency(new BaseNode.Dependency()
        {
            @Override
            public boolean validate()
            {
                if (AssetManager.getState().getGenerateGlobalPalette())
                {
                    return true;
                }
                // Shown for Raw output only, unless a global palette is in use.
                return outputFormat.getValue().equals("Raw");
            }
        });

        maskEnable = new BooleanProperty(
                "MaskEnable", "Color Masking", ast.getMaskEnabled()) {
            @Override
            protected void valueChanged(Boolean oldValue, Boolean newValue) {
                ast.setMaskEnabled(newValue);
            }
        };
        outputCat.addProperty(maskEnable);
        maskEnable.setHelpText("Enables color masking for this image asset.  This feature can remove "
                + "unwanted pixels from an image while rendering.");

        if (!AssetManager.getState().getGenerateGlobalPalette())
        {
            // The mask colour property is given outputMode along with the model.
            maskColor = new ColorProperty(model, "MaskColor", "Mask Color", outputMode) 
            {
                @Override
                protected void valueChanged() 
                {
                    Color clr = maskColor.get();
                    ast.setMaskColor(clr.red, clr.green, clr.blue, clr.alpha);
                }
            };
            // The asset's colour is converted field by field into the designer's Color type by
            // boxing each of red, green, blue and alpha with Float.valueOf.
            com.microchip.utils.gac.Color gclr = ast.getMaskColor();
            com.microchip.mhgc.color.Color mclr = new com.microchip.mhgc.color.Color(
                    Float.valueOf(gclr.red),
                    Float.valueOf(gclr.green),
                    Float.valueOf(gclr.blue),
                    Float.valueOf(gclr.alpha));
            maskColor.set(mclr);
            // Only show mask color if masking enabled
            maskColor.addVisibilityDependency(new BaseNode.Dependency() 
            {
                @Override
                public boolean validate() {
                    // Shown only while masking is enabled; maskEnable holds a Boolean, so the cast
                    // unboxes it.
                    return (boolean) maskEnable.getValue();
                }
            });

            maskColor.setButtonAction(new PropertyModel.ButtonAction()
            {
                @Override
                public void handleButtonAction()
                {
                    // The picker starts from the current mask colour, and its getResult value is
                    // stored as soon as setVisible returns.
                    ImageColorPickDialog icd = new ImageColorPickDialog(ast, maskColor.get());
                    icd.setVisible(true);
                    maskColor.set(icd.getResult());
                }
            });

            // Added as a property group rather than a single property, unlike most entries here.
            outputCat.addPropertyGroup(maskColor);
        }
        else   //GENERATE GLOBAL PALETTE is enabled, so user has the option to select from the palette
        {
            maskPaletteColor = new IntegerProperty(
                    "MaskPaletteColor", "Mask Color", ast.getMaskPaletteColor())
            {
                @Override
                protected void valueChanged(Integer oldVal, Integer newVal)
                {
                    // An unchanged index is ignored, so the asset setter runs only on a real
                    // change.
                    if (oldVal.equals(newVal))
                    {
                        return;
                    }
                    ast.setMaskPaletteColor(newVal);
                }
            };

            SingleNode maskNode = outputCat.addProperty(maskPaletteColor);
            // Only show mask color if masking enabled
            maskNode.addVisibilityDependency(new BaseNode.Dependency() {
                @Override
                public boolean validate() {
                    return (boolean) maskEnable.getValue();
                }
            });

            maskPaletteColor.setButtonAction(new PropertyModel.ButtonAction()
            {
                @Override
                public void handleButtonAction()
                {
                    if (!AssetManager.getState().getGenerateGlobalPalette())
                    {
                        ImageColorPickDialog icd = new ImageColorPickDialog(ast, maskColor.get());
                        icd.setVisible(true);
                        maskColor.set(icd.getResult());
                    }
                    else  //GENERATE PALETTE IS ENABLED
                    {
                        // The palette picker opens on the current index, and the index it returns
                        // is written back through setValue.
                        ImageColorPalettePickDialog icd = new ImageColorPalettePickDialog(ast, maskPaletteColor.getValue());
                        icd.setVisible(true);
                        maskPaletteColor.setValue(icd.getResult());
                    }
                }
            });

        }

        // Direct blit is mirrored directly to the asset.
        directBlit = new BooleanProperty(
                "DirectBlit", "Direct Blit", ast.getDirectBlit()) 
        {
            @Override
            protected void valueChanged(Boolean oldValue, Boolean newValue) 
            {
                ast.setDirectBlit(newValue);
            }
        };
        node = outputCat.addProperty(directBlit);
        node.addVisibilityDependency(new BaseNode.Dependency() 
        {
            @Override
            public boolean validate() 
            {
                // Show direct blit only if a global palette is used or the output mode matches the project color mode
                if (!AssetManager.getState().getGenerateGlobalPalette())
                {
                    // Without a global palette, direct blit is shown only when the output colour
                    // mode string equals the project's colour mode string.
                    if (!outputMode.getValue().equals(StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE)))
                        return false;
                }

                return true;
            }
        });
        directBlit.setHelpText("Disables the per-pixel transformation pipeline "
                + "when blitting this image.  Image data is copied directly into the frame buffer.");
        
        // Every preprocessing field except the master switch is shown only while preprocessEnable
        // is true.
        CategoryNode preprocessCat = model.addCategory("Preprocess", "Preprocessing");
        
        preprocessEnable = new BooleanProperty(
                "PreprocessEnable", "Enabled", ast.getPreprocessEnable()) 
        {
            @Override
            protected void valueChanged(Boolean oldValue, Boolean newValue) 
            {
                ast.setPreprocessEnable(newValue);
            }
        };
        preprocessCat.addProperty(preprocessEnable);
        preprocessEnable.setHelpText("Causes this image to be pre-rendered on "
                + "application startup to a given memory address with the provided color mode.  "
                + "This allows images to be staged in special memory locations in order to be used "
                + "for graphics processors.");
        
        preprocessAutoAddress = new BooleanProperty(
                "AutoAddressEnable", "Managed", ast.getAutoAddressEnable()) 
        {
            @Override
            protected void valueChanged(Boolean oldValue, Boolean newValue) 
            {
                ast.setAutoAddressEnable(newValue);
            }
        };
        node = preprocessCat.addProperty(preprocessAutoAddress);
        preprocessAutoAddress.setHelpText("Allows this image asset memory address "
                + "to be managed by the memory organizer.");
        node.addVisibilityDependency(new BaseNode.Dependency() 
        {
            @Override
            public boolean validate() 
            {
                return (boolean) preprocessEnable.getValue();
            }
        });

        preprocessColorMode = new ColorModeProperty("PreprocessOutputMode", "Output Mode",
                Utils.fromGACMode(ast.getPreprocessOutputMode()))
        {
            @Override
            protected void valueChanged(String oldValue, String newValue)
            {
                // The chosen name goes through Designer.ColorMode and is then converted to the
                // asset's mode type, the same way the output mode is handled.
                ast.setPreprocessOutputMode(Utils.toGACMode(Designer.ColorMode.valueOf(newValue)));
            }
        };
        
        node = preprocessCat.addProperty(preprocessColorMode);
        preprocessColorMode.setHelpText("The pre-render output mode.  If staging for GPU access, "
                + "check documentation for required setting.");
        node.addVisibilityDependency(new BaseNode.Dependency() 
        {
            @Override
            public boolean validate() 
            {
                return (boolean) preprocessEnable.getValue();
            }
        });

        preprocessPadding = new BooleanProperty(
                "PreprocessPadding", "Padding", ast.getPreprocessPadding()) 
        {
            @Override
            protected void valueChanged(Boolean oldValue, Boolean newValue) 
            {
                ast.setPreprocessPadding(newValue);
            }
        };
        node = preprocessCat.addProperty(preprocessPadding);
        node.addVisibilityDependency(new BaseNode.Dependency() 
        {
            @Override
            public boolean validate() 
            {
                return (boolean) preprocessEnable.getValue();
            }
        });
        preprocessPadding.setHelpText("Pad this image's buffer to use dimensions that "
                + "are powers of two, as required by some graphics processors.  This does not change "
                + "the actual image content but will increase the amount of space the "
                + "image uses in memory.");

        // A locked, read-only figure taken from the asset when the tree is built.
        preprocessBufferSize = new IntegerProperty(
                "PreprocessBufferSize", "Expected Size", ast.getPreprocessBufferSize());
        preprocessBufferSize.setLocked(true);
        node = preprocessCat.addProperty(preprocessBufferSize);
        node.addVisibilityDependency(new BaseNode.Dependency() 
        {
            @Override
            public boolean validate() 
            {
                return (boolean) preprocessEnable.getValue();
            }
        });
        preprocessBufferSize.setHelpText("The expected size of the post-processed image buffer.");
        
        // Rebuilding is restored only once all properties and their dependencies are in place.
        ast.setRebuildEnabled(true);
    }
    
    /**
     * Refreshes derived values after an edit. Which branch runs must match the fields that were
     * built, because outputFormat and outputMode exist only when the global palette was off at
     * construction.
     */
    public void rebuild() 
    {
        if (bitsPerPixel != null) 
        { //GLOBAL PALETTE MODEL WILL NOT DISPLAY THESE, SO WE NEED TO ACCOUNT FOR NULL CALLS
            // Bits per pixel is the byte size for the format and mode times 8; for example, 2
            // bytes gives 16 and 4 bytes gives 32.
            int bpp = ImageAsset.formatToBytes(
                    ast.getOutputFormat(), ast.getColorMode()) * 8;
            bitsPerPixel.setValue(bpp);
        }
        uniquePixelCount.setValue(ast.getColorCount());

        if (AssetManager.getState().getGenerateGlobalPalette())
        { //GENERATE PALETTE IS ENABLED
            maskEnable.setVisible(true);
        }
        else
        {
            // The match ignores case and looks for a substring, so the combo values "PNG" and
            // "JPEG" each land in their own branch, and "Raw" falls through to the else.
            if (outputFormat.getValue().toLowerCase().contains("png")) 
            {
                // PNG output forces masking off and hides it. It also resyncs the colour mode from
                // the asset and locks it.
                maskEnable.setValue(false);
                maskEnable.setVisible(false);
                outputMode.setValue(Utils.fromGACMode(ast.getColorMode()).toString());
                outputMode.setLocked(true);
            }
            else if (outputFormat.getValue().toLowerCase().contains("jpg") 
                    || outputFormat.getValue().toLowerCase().contains("jpeg")) 
            {
                maskEnable.setValue(false);
                maskEnable.setVisible(false);
                outputMode.setValue(Utils.fromGACMode(ast.getColorMode()).toString());
                outputMode.setLocked(true);
            }
            else
            {
                // Raw output makes masking visible again and unlocks the colour mode. It does not
                // change the current masking value.
                maskEnable.setVisible(true);
                outputMode.setLocked(false);
            }
        }
    }
    
}
