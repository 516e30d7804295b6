/*
 * Shows a modal dialog for editing one ImageAsset's output settings, with a property table on the
 * left and a scrollable preview of the image on the right. The constructor builds a PropertyModel
 * in four categories. Each editable property's valueChanged writes the new choice straight into
 * the shared _image, and the ones that affect encoding then call _rebuildUI, which recomputes the
 * read-only bits-per-pixel, unique-color and memory figures and repaints the preview. Most output
 * rows are shown only while the output format matches "Raw", through visibility dependencies
 * attached to their nodes. Choosing a new source file goes through newSourceImage, which asks the
 * asset manager to replace the image and then refreshes the source fields. A second set of Swing
 * labels, combos and a checkbox in jPanel1 has handlers that make the same kinds of edits as the
 * properties.
 */
package com.microchip.mhgc.asset.image;

import com.microchip.mhc.environment.Environment;
import com.microchip.mhc.log.Log;
import com.microchip.mhc.options.Options;
import com.microchip.mhc.ui.UIIntf;
import com.microchip.mhgc.Designer;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.color.Color;
import com.microchip.mhgc.property.ColorModeProperty;
import com.microchip.mhgc.property.ColorProperty;
import com.microchip.mhgc.property.SizeProperty;
import com.microchip.utils.gac.GACState;
import com.microchip.utils.gac.ImageAsset;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.basetypes.TextProperty;
import com.microchip.utils.property.model.BaseNode;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.SingleNode;
import com.microchip.utils.property.table.PropertyTableCombo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Acts as the PropertyModel.Owner of its own model: the model is created with this dialog as
 * owner, getPropertyModel hands that model back, and modelPropertyModified repaints the dialog.
 */
public class ImageConfigureDialog extends javax.swing.JDialog implements PropertyModel.Owner {
    /**
     * The asset that every handler edits in place. Each change reaches the asset as soon as a
     * property or control fires, and Exit only hides the dialog, so there is no separate commit or
     * cancel step.
     */
    ImageAsset _image;
    /**
     * Most change handlers check this guard first and do nothing while it is false. It starts
     * false, and the constructor sets it to true before any property is created. Nothing in this
     * class sets it back to false.
     */
    boolean uiEventsEnabled = false;
    float zoomLevel = 1.0f;
    
    TextProperty name;

    TextProperty sourceFileName;
    TextProperty sourceFormat;
    TextProperty sourceColorMode;
    TextProperty sourcePixelMode;
    
    EnumProperty outputFormat;
    ColorModeProperty outputMode;
    
    SizeProperty sourceSize;
    IntegerProperty bitsPerPixel;
    IntegerProperty uniquePixelCount;
    BooleanProperty generatePalette;
    EnumProperty rawCompressionMode;
    
    BooleanProperty maskEnable;
    ColorProperty maskColor;
    
    IntegerProperty memoryUse;

    /**
     * Preview component placed in previewPane's viewport. _rebuildUI and the two mask handlers
     * repaint it, and newSourceImage gives it the replacement image.
     */
    ImagePanel previewPanel;
    
    /**
     * Holds every category and property the constructor builds. getPropertyModel exposes it.
     */
    PropertyModel model;
    /**
     * Table view bound to model and placed in the center of propertyTableContainer's BorderLayout.
     */
    PropertyTableCombo propertyTable;
    
    /**
     * Creates new form ImageConfigureDialog
     */
    public ImageConfigureDialog(ImageAsset image) {
        // Modal dialog parented to the application's root window, so a caller's setVisible(true)
        // blocks until the dialog is hidden, for example by the Exit button.
        super(UIIntf.getInstance().getRootWindow(), true);
        // Must run first, because it creates previewPane, exitButton and propertyTableContainer,
        // which the rest of the constructor uses.
        initComponents();
        
        UIIntf.getInstance().centerWindow(this);
        setIconImage(UIIntf.getInstance().getMHCIcon());
                     
        // Stored before any property is built, because every anonymous handler below reads _image.
        _image = image;
        
        previewPanel = new ImagePanel();
        previewPanel.setImage(image.getImage());
        previewPane.setViewportView(previewPanel);
        
        exitButton.requestFocus();
        // Set before the properties are created, so any valueChanged raised while the model is
        // being built passes the guard.
        uiEventsEnabled = true;
        
        pack();        
        
        // Setup the property model
        model = new PropertyModel(this, null);
        // Holds only the name property. The remaining categories follow: source information,
        // output settings and memory information.
        CategoryNode propNode = model.addCategory("AssetProperties", "Asset Properties");
        // Renaming goes through the asset manager's state, keyed by the asset's current name. This
        // handler forwards the new text as typed and does no checking of its own.
        name = new TextProperty("Name", "Name", image.getName()) {
            @Override
            protected void valueChanged(String oldValue, String newValue) {
                if(uiEventsEnabled == false) return;
                AssetManager.getState().renameAsset(_image.getName(), newValue);
            }
        };
        name.setHelpText("The asset name of this image.");
        propNode.addProperty(name);
        
        CategoryNode infoNode = model.addCategory("SourceInfo", "Source Image Information");
        
        // Width and height are read from the currently loaded image. newSourceImage overwrites
        // them with the new image's size after a successful replacement.
        sourceSize = new SizeProperty(model, "SourceSize", "Size", image.getImage().getWidth(), image.getImage().getHeight(), true);
        infoNode.addPropertyGroup(sourceSize);
        
        sourceFileName = new TextProperty("SourceFileName", "File Name", image.getFileName());
        // Locked so the file name can't be typed. The property's button instead calls
        // newSourceImage to choose a different file, and a successful import updates this value.
        sourceFileName.setLocked(true);
        sourceFileName.setButtonAction(new PropertyModel.ButtonAction() {
            public void handleButtonAction() {
                newSourceImage();
            }    
        });
        sourceFileName.setHelpText("The origin source file name of this image asset.");
        infoNode.addProperty(sourceFileName);
        
        // Like the other source rows below, this one is locked and shows the original import's
        // description. Only newSourceImage changes it.
        sourceFormat = new TextProperty("SourceFormat", "Format", image.getFormatString());
        sourceFormat.setLocked(true);
        sourceFormat.setHelpText("The original source format.");
        infoNode.addProperty(sourceFormat);
        
        sourceColorMode = new TextProperty("SourceColorMode", "Color Mode", image.getOrgColorMode().toString());
        sourceColorMode.setLocked(true);
        sourceColorMode.setHelpText("The original source color format");
        infoNode.addProperty(sourceColorMode);
        
        sourcePixelMode = new TextProperty("SourcePixelMode", "Pixel Mode", image.getOrgPixelMode().toString());
        sourcePixelMode.setLocked(true);
        sourcePixelMode.setHelpText("The original source pixel format.");
        infoNode.addProperty(sourcePixelMode);
        
        CategoryNode outputCat = model.addCategory("OutputSettings", "Image Output Settings");
        
        // The initial choice is the ordinal of the asset's current output format, which is an
        // index into ImageFormat's constants.
        outputFormat = new EnumProperty("OutputFormat", "Format", ImageAsset.ImageFormat.class, image.getOutputFormat().ordinal()) {
            @Override
            protected void valueChanged(String oldValue, String newValue) {
                if(uiEventsEnabled == false) return;
                
                // valueOf needs newValue to be exactly one of ImageFormat's constant names, or it
                // throws IllegalArgumentException. The Raw-only rows below test this property's
                // current value to decide whether they are visible.
                _image.setOutputFormat(ImageAsset.ImageFormat.valueOf(newValue));
                _rebuildUI();
            }
        };
        outputFormat.setHelpText("The output format to use for this image asset.");
        outputCat.addProperty(outputFormat);
        
        // Utils converts the asset's GAC color mode to the designer's ColorMode here. The handler
        // converts it back with toGACMode.
        outputMode = new ColorModeProperty("OutputMode", "Color Mode", Utils.fromGACMode(image.getColorMode())) {
            @Override
            protected void valueChanged(String oldValue, String newValue) {
                if(uiEventsEnabled == false) return;
                
                // The valueOf rule applies here as well, against Designer.ColorMode names.
                _image.setColorMode(Utils.toGACMode(Designer.ColorMode.valueOf(newValue)));
                // After the mode changes, the current mask color is sent to the asset again, so
                // the asset's mask is restated under the new mode. This reads maskColor, which is
                // assigned further down the constructor, so the handler must not fire before that
                // assignment.
                Color mask = maskColor.get();
                _image.setMaskColor(mask.red, mask.green, mask.blue, mask.alpha);
                _rebuildUI();
            }
        };
        outputMode.setHelpText("The color format to use for this raw image asset.");
        SingleNode node = outputCat.addProperty(outputMode);
        // Shown only while the output format is Raw. The bits-per-pixel, unique pixel count and
        // compression rows use the same test, and the palette row uses it with an extra condition.
        node.addVisibilityDependency(new BaseNode.Dependency() {
            public boolean validate() {
                return outputFormat.matches("Raw");
            }            
        });
        
        // The initial 16 is replaced when the constructor's closing _rebuildUI call writes the
        // computed value.
        bitsPerPixel = new IntegerProperty("BitsPerPixel", "Bits Per Pixel", 16);
        bitsPerPixel.setLocked(true);
        bitsPerPixel.setHelpText("The number of bits per pixel for this image.");
        node = outputCat.addProperty(bitsPerPixel);
        node.addVisibilityDependency(new BaseNode.Dependency() {
            public boolean validate() {
                return outputFormat.matches("Raw");
            }            
        });
        
        // Set from _image.getColorCount() each time _rebuildUI runs.
        uniquePixelCount = new IntegerProperty("UniquePixelCount", "Unique Pixel Count", 0);
        uniquePixelCount.setLocked(true);
        uniquePixelCount.setHelpText("The number of unique colors in this image.");
        node = outputCat.addProperty(uniquePixelCount);
        node.addVisibilityDependency(new BaseNode.Dependency() {
            public boolean validate() {
                return outputFormat.matches("Raw");
            }
        });
        
        // Starts checked when the asset's pixel mode is anything other than COLOR.
        generatePalette = new BooleanProperty("GeneratePalette", "Enable Palette", (_image.getPixelMode() != ImageAsset.RawPixelType.COLOR)) {
            @Override
            protected void valueChanged(Boolean oldValue, Boolean newValue) {
                if(uiEventsEnabled == false) return;
                
                if(newValue)
                {
                    // Turning the palette on selects the smallest pixel mode the asset reports as
                    // supported. Turning it off sets COLOR, which is the value that the initial
                    // state and the visibility test treat as no palette.
                    _image.setPixelMode(_image.getSmallestSupportedPixelMode());
                }
                else
                {
                    _image.setPixelMode(ImageAsset.RawPixelType.COLOR);
                }
                _rebuildUI();
            }            
        };
        generatePalette.setHelpText("Enables automatic palette generation for this image.");
        node = outputCat.addProperty(generatePalette);
        // Hidden unless the format is Raw and the smallest supported pixel mode is something other
        // than COLOR. When COLOR is the smallest mode, the checkbox is not offered at all.
        node.addVisibilityDependency(new BaseNode.Dependency() {
            public boolean validate() {
                return outputFormat.matches("Raw") && (_image.getSmallestSupportedPixelMode() != ImageAsset.RawPixelType.COLOR);
            }            
        });
        
        // Starts at the asset's current compression type, by ordinal.
        rawCompressionMode = new EnumProperty("RawCompressionMode", "Compression Mode", ImageAsset.RawCompressionMethod.class, image.getCompressionType().ordinal()) {
            @Override
            protected void valueChanged(String oldValue, String newValue) {
                if(uiEventsEnabled == false) return;
                
                // Same valueOf rule as the format handler, checked against RawCompressionMethod's
                // constant names.
                _image.setCompressionType(ImageAsset.RawCompressionMethod.valueOf(newValue));
                _rebuildUI();
            }            
        };
        rawCompressionMode.setHelpText("Sets the compression mode for this image asset.");
        node = outputCat.addProperty(rawCompressionMode);
        node.addVisibilityDependency(new BaseNode.Dependency() {
            public boolean validate() {
                return outputFormat.matches("Raw");
            }
        });
        
        // Unlike most handlers here, this one has no uiEventsEnabled check and calls repaint
        // rather than _rebuildUI, so the bits-per-pixel, color count and memory figures are left
        // as they were.
        maskEnable = new BooleanProperty("MaskEnable", "Mask Enable", _image.getMaskEnabled()) {
            @Override
            protected void valueChanged(Boolean oldValue, Boolean newValue) {
                _image.setMaskEnabled(newValue);
                previewPanel.repaint();
            }

        };
        outputCat.addProperty(maskEnable);
        maskEnable.setHelpText("Enables color transparency masking for this image asset.");
        
        // outputMode is passed in when the property is built. The handler copies all four channels
        // of the chosen color into the asset and repaints the preview.
        maskColor = new ColorProperty(model, "MaskColor", "Mask Color", outputMode, false) {
            @Override
            protected void valueChanged() {
                Color clr = maskColor.get();
                _image.setMaskColor(clr.red, clr.green, clr.blue, clr.alpha);
                previewPanel.repaint();
            }
        };
        
        Color clr = new Color();
        com.microchip.utils.gac.Color gclr = _image.getMaskColor();
        // Converts the asset's GAC color to the designer Color one channel at a time, because
        // maskColor holds the designer type.
        Color mclr = new Color(gclr.red, gclr.green, gclr.blue, gclr.alpha);
       
        // Set after the handler is defined, so the property starts out showing the asset's stored
        // mask color.
        maskColor.set(mclr);
        // The mask color row appears only while maskEnable is true.
        maskColor.addVisibilityDependency(new BaseNode.Dependency() {
            public boolean validate() {
                return maskEnable.getValue();
            }
        });
        
        // Button to pick the mask color from the image
        maskColor.setButtonAction(new PropertyModel.ButtonAction() {
            public void handleButtonAction() {
                // Opens the pick dialog seeded with the current mask color. getResult is read only
                // after setVisible(true) returns, and whatever it returns is stored in maskColor.
                ImageColorPickDialog icd = new ImageColorPickDialog(_image, maskColor.get());
                icd.setVisible(true);
                maskColor.set(icd.getResult());
            }
        });
        // Added as a property group, as sourceSize is, rather than with addProperty.
        outputCat.addPropertyGroup(maskColor);
        
        CategoryNode memoryInfo = model.addCategory("MemoryInfo", "Memory Information");
        // Shows _image.getDataSize(), which _rebuildUI refreshes after every encoding-related
        // change.
        memoryUse = new IntegerProperty("MemoryUse", "Memory Usage (bytes)", 0);
        memoryUse.setLocked(true);
        memoryUse.setHelpText("The estimated size of this image asset in bytes.");
        memoryInfo.addProperty(memoryUse);

        // The table is built only after the model is complete and is then attached to it.
        propertyTable = new PropertyTableCombo();
        propertyTable.setModel(model);
        
        propertyTableContainer.add(propertyTable, BorderLayout.CENTER);
        
        // Fills in the computed values once every property exists. _rebuildUI writes to
        // bitsPerPixel, uniquePixelCount and memoryUse, so it can't run any earlier.
        _rebuildUI();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        nameLabel = new javax.swing.JLabel();
        orgFileNameLabel = new javax.swing.JLabel();
        orgImageFormatLabel = new javax.swing.JLabel();
        orgImageFormatValue = new javax.swing.JLabel();
        orgColorFormatLabel = new javax.swing.JLabel();
        orgColorFormatValue = new javax.swing.JLabel();
        orgPixelFormatLabel = new javax.swing.JLabel();
        orgPixelFormatValue = new javax.swing.JLabel();
        colorFormatLabel = new javax.swing.JLabel();
        nameTextField = new javax.swing.JTextField();
        outputFormatCombo = new javax.swing.JComboBox<>();
        bppLabel = new javax.swing.JLabel();
        bppValue = new javax.swing.JLabel();
        sizeLabel = new javax.swing.JLabel();
        sizeValue = new javax.swing.JLabel();
        pixelCountLabel = new javax.swing.JLabel();
        pixelCountValue = new javax.swing.JLabel();
        memUseLabel = new javax.swing.JLabel();
        memUseValue = new javax.swing.JLabel();
        compModeLabel = new javax.swing.JLabel();
        compModeCombo = new javax.swing.JComboBox<>();
        jLabel1 = new javax.swing.JLabel();
        paletteLabel = new javax.swing.JLabel();
        paletteCheck = new javax.swing.JCheckBox();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        orgFileNameValue = new javax.swing.JLabel();
        sourceImageButton = new javax.swing.JButton();
        exitButton = new javax.swing.JButton();
        previewPane = new javax.swing.JScrollPane();
        propertyTableContainer = new javax.swing.JPanel();

        java.awt.GridBagLayout jPanel1Layout = new java.awt.GridBagLayout();
        // Column 0 has a width of 150 and weight 0, and column 1 has weight 1, so extra horizontal
        // space goes to the value column.
        jPanel1Layout.columnWidths = new int[] {150};
        jPanel1Layout.columnWeights = new double[] {0.0, 1.0};
        jPanel1.setLayout(jPanel1Layout);

        nameLabel.setText("Asset Name:");
        nameLabel.setToolTipText("The name of this image asset.");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 100;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        jPanel1.add(nameLabel, gridBagConstraints);

        orgFileNameLabel.setText("Original File Name:");
        orgFileNameLabel.setToolTipText("The name of the file that created this asset.");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        // A gridwidth of -1 is GridBagConstraints.RELATIVE: the label is the next-to-last item in
        // its row, which leaves the final cell to the value at gridx 1.
        gridBagConstraints.gridwidth = -1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(orgFileNameLabel, gridBagConstraints);

        orgImageFormatLabel.setText("Original Image Format:");
        orgImageFormatLabel.setToolTipText("The name of the file that created this asset.");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = -1;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel1.add(orgImageFormatLabel, gridBagConstraints);

        orgImageFormatValue.setText("Format");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 1, 0, 0);
        jPanel1.add(orgImageFormatValue, gridBagConstraints);

        orgColorFormatLabel.setText("Original Color Format:");
        orgColorFormatLabel.setToolTipText("The number of bits-per-pixel of this image.");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = -1;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel1.add(orgColorFormatLabel, gridBagConstraints);

        orgColorFormatValue.setText("RGBA_8888");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 1, 0, 0);
        jPanel1.add(orgColorFormatValue, gridBagConstraints);

        orgPixelFormatLabel.setText("Original Pixel Format:");
        orgPixelFormatLabel.setToolTipText("The number of bits-per-pixel of this image.");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = -1;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        jPanel1.add(orgPixelFormatLabel, gridBagConstraints);

        orgPixelFormatValue.setText("RGBA_8888");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 1, 0, 0);
        jPanel1.add(orgPixelFormatValue, gridBagConstraints);

        colorFormatLabel.setText("Output Format:");
        colorFormatLabel.setToolTipText("The number of bits-per-pixel of this image.");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = -1;
        gridBagConstraints.ipady = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel1.add(colorFormatLabel, gridBagConstraints);

        nameTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nameTextFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        jPanel1.add(nameTextField, gridBagConstraints);

        // Fixed at 120 by 22, because the minimum, maximum and preferred sizes are all set to the
        // same value.
        outputFormatCombo.setMaximumSize(new java.awt.Dimension(120, 22));
        outputFormatCombo.setMinimumSize(new java.awt.Dimension(120, 22));
        outputFormatCombo.setPreferredSize(new java.awt.Dimension(120, 22));
        outputFormatCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                outputFormatComboActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 80);
        jPanel1.add(outputFormatCombo, gridBagConstraints);

        bppLabel.setText("Bits Per Pixel (BPP):");
        bppLabel.setToolTipText("The number of bits-per-pixel of this image.");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 7;
        gridBagConstraints.ipady = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        jPanel1.add(bppLabel, gridBagConstraints);

        bppValue.setText("16");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 7;
        gridBagConstraints.ipady = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 1, 0, 0);
        jPanel1.add(bppValue, gridBagConstraints);

        sizeLabel.setText("Image Size:");
        sizeLabel.setToolTipText("The size of the image.");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        jPanel1.add(sizeLabel, gridBagConstraints);

        sizeValue.setText("0 x 0");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 1, 0, 0);
        jPanel1.add(sizeValue, gridBagConstraints);

        pixelCountLabel.setText("Unique Pixel Count:");
        pixelCountLabel.setToolTipText("The number of bits-per-pixel of this image.");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 8;
        gridBagConstraints.ipady = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel1.add(pixelCountLabel, gridBagConstraints);

        pixelCountValue.setText("0");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 8;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 1, 0, 0);
        jPanel1.add(pixelCountValue, gridBagConstraints);

        memUseLabel.setText("Memory Use (bytes):");
        memUseLabel.setToolTipText("The number of bits-per-pixel of this image.");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 13;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel1.add(memUseLabel, gridBagConstraints);

        memUseValue.setText("0");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 13;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 1, 0, 0);
        jPanel1.add(memUseValue, gridBagConstraints);

        compModeLabel.setText("Compression Mode:");
        compModeLabel.setToolTipText("The number of bits-per-pixel of this image.");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = -1;
        gridBagConstraints.ipady = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        jPanel1.add(compModeLabel, gridBagConstraints);

        // The entries must follow RawCompressionMethod's declaration order, because
        // compModeComboActionPerformed maps the selected index straight into
        // RawCompressionMethod.values().
        compModeCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "None", "Run-length Encoding (RLE)" }));
        compModeCombo.setMaximumSize(new java.awt.Dimension(32000, 22));
        compModeCombo.setMinimumSize(new java.awt.Dimension(200, 22));
        compModeCombo.setPreferredSize(new java.awt.Dimension(200, 22));
        compModeCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                compModeComboActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        jPanel1.add(compModeCombo, gridBagConstraints);

        // jLabel1 sits at row 99 with weighty 1.0 and vertical fill. It absorbs spare height and
        // keeps the rows above it packed at the top.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 99;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(jLabel1, gridBagConstraints);

        paletteLabel.setText("Generate Palette:");
        paletteLabel.setToolTipText("The number of bits-per-pixel of this image.");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 20, 0);
        jPanel1.add(paletteLabel, gridBagConstraints);

        paletteCheck.setText("Not Eligible (pixel count too high)");
        paletteCheck.setEnabled(false);
        paletteCheck.setMargin(new java.awt.Insets(0, 0, 0, 0));
        paletteCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                paletteCheckActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(paletteCheck, gridBagConstraints);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        jPanel1.add(jPanel2, new java.awt.GridBagConstraints());

        orgFileNameValue.setText("ImportFileName");

        // The icon is loaded from the classpath. The resource must exist, because getResource
        // returns null when it does not.
        sourceImageButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/folder2.png"))); // NOI18N
        sourceImageButton.setToolTipText("Select New Source Image");
        sourceImageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sourceImageButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // jPanel3 places the file name label and a 28-pixel folder button side by side, with a
        // trailing gap that can grow.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(orgFileNameValue)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(sourceImageButton, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(171, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGap(1, 1, 1)
                        .addComponent(orgFileNameValue, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(sourceImageButton))
                .addGap(1, 1, 1))
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 1, 0);
        jPanel1.add(jPanel3, gridBagConstraints);

        setTitle("Image Asset Configuration");
        // The window can't be resized below 526 by 470.
        setMinimumSize(new java.awt.Dimension(526, 470));

        exitButton.setText("Exit");
        exitButton.setToolTipText("");
        exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        propertyTableContainer.setLayout(new java.awt.BorderLayout());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the property table keeps a fixed width of 317 while the preview takes all
        // extra width. The Exit button sits beneath both, pushed to the right by a gap that can
        // grow without limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(propertyTableContainer, javax.swing.GroupLayout.PREFERRED_SIZE, 317, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(previewPane, javax.swing.GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(exitButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically, the preview and the table share one row that stretches, with the preview
        // defaulting to 515. Exit follows after an unrelated-components gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(previewPane, javax.swing.GroupLayout.DEFAULT_SIZE, 515, Short.MAX_VALUE)
                    .addComponent(propertyTableContainer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(exitButton)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void exitButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitButtonActionPerformed
        // Only hides the dialog, which returns control to the code that showed this modal dialog.
        // Every change has already been written to the asset, so there is nothing to commit or
        // undo.
        setVisible(false);
    }//GEN-LAST:event_exitButtonActionPerformed

    private void sourceImageButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sourceImageButtonActionPerformed
        
    }//GEN-LAST:event_sourceImageButtonActionPerformed

    private void paletteCheckActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_paletteCheckActionPerformed
        // Same pixel-mode logic as the generatePalette property handler, driven here by the
        // checkbox's selected state.
        if(uiEventsEnabled == false) return;
        if(paletteCheck.isSelected())
        {
            _image.setPixelMode(_image.getSmallestSupportedPixelMode());
        }
        else
        {
            _image.setPixelMode(ImageAsset.RawPixelType.COLOR);
        }
        _rebuildUI();
    }//GEN-LAST:event_paletteCheckActionPerformed

    private void compModeComboActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_compModeComboActionPerformed
        if(uiEventsEnabled == false) return;
        // Maps the selected index to a compression method by position. If nothing is selected, the
        // index is -1 and values()[-1] throws ArrayIndexOutOfBoundsException.
        _image.setCompressionType(ImageAsset.RawCompressionMethod.values()[compModeCombo.getSelectedIndex()]);
        _rebuildUI();
    }//GEN-LAST:event_compModeComboActionPerformed

    private void outputFormatComboActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_outputFormatComboActionPerformed
        if(uiEventsEnabled == false) return;
        // Maps the combo's selected index to a RawColorMode by position, so the combo's items must
        // follow RawColorMode's order. newSourceImage sets the selection from
        // getColorMode().ordinal() and relies on the same alignment.
        ImageAsset.RawColorMode mode = ImageAsset.RawColorMode.values()[outputFormatCombo.getSelectedIndex()];
        _image.setColorMode(mode);
        _rebuildUI();
    }//GEN-LAST:event_outputFormatComboActionPerformed

    private void nameTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nameTextFieldActionPerformed
        if(uiEventsEnabled == false) return;
        String text = nameTextField.getText();
        // Runs only when the text field fires an action, which a JTextField does on Enter. The
        // rename is keyed by the asset's current name, as in the name property.
        AssetManager.getState().renameAsset(_image.getName(), text);
    }//GEN-LAST:event_nameTextFieldActionPerformed

    private void newSourceImage() {
        // The chooser opens at the project configuration path and is then moved to the last-used
        // asset folder if one is stored and still exists.
        JFileChooser fc = new JFileChooser(Environment.projectConfigurationPath());
        fc.setDialogTitle("Select Source Image File");
        // The same Options key is read here and written back below once a file is approved, so the
        // next call starts in the folder of the last chosen file.
        String path = Options.get("LastUsedAssetPath");
        if (path == null || !new File(path).exists()) {
            // Set to project config path.
            path = Environment.projectConfigurationPath();
        }

        // Set the location.
        File file = new File(path);
        fc.setCurrentDirectory(file);
        
        // Accept any file
        fc.setFileFilter(new FileFilter() {
            // Accepts every entry, with the directory branch and the default branch both returning
            // true. The description shown is "*.*".
            @Override
            public boolean accept(File f) {
                if (f.isDirectory()) {
                    return true;
                }
                return true;
            }

            @Override
            public String getDescription() {
                return "*.*";
            }
        });

        // Parented to the application's root window rather than to this dialog.
        int returnVal = fc.showOpenDialog(UIIntf.getInstance().getRootWindow());

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            file = fc.getSelectedFile();
            // A null selection returns without saving anything. Otherwise the folder is saved
            // before the import is attempted, so it is kept even if the import fails. The folder
            // is the absolute path with the file name removed: for example, C:\proj\img\logo.png
            // becomes C:\proj\img\, which then goes through sanitizeLogicalPath.
            if (file == null) {
                return;
            }

            // Save the last used directory.
            Options.set("LastUsedAssetPath", Environment.sanitizeLogicalPath(file.getAbsolutePath().replace(file.getName(), "")));
            
            // The asset manager loads the file and swaps it into _image. Its LoadResult carries a
            // success flag, a message and an optional exception.
            GACState.LoadResult res = AssetManager.getState().replaceImage(_image, file);
            // On failure, an error box with a single Ok button appears. The log then records the
            // file path at Info level and the message at Error level, plus a stack trace when an
            // exception was captured. The dialog's fields are left unchanged.
            if(res.result == false) {
                Object[] options = { "Ok" };
                JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(),
                        "An error occured while importing the selected image file.  See the output window for more information.", "Failed to Import Image File",
                        JOptionPane.YES_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
                Log.write("Composer", Log.Severity.Info, "Failed to import image: " + file.getAbsolutePath());
                Log.write("Composer", Log.Severity.Error, res.msg);
                if(res.ex != null) Log.printException(res.ex);
            }
            else {
                // On success, each label describing the source is refreshed from the asset,
                // because a new file can change its name, size, format and original modes.
                nameTextField.setText(_image.getName());
                sizeValue.setText(_image.getImage().getWidth() + " x " + _image.getImage().getHeight());
                orgFileNameValue.setText(_image.getFileName());
                orgImageFormatValue.setText(_image.getFormatString());
                orgColorFormatValue.setText(_image.getOrgColorMode().toString());
                orgPixelFormatValue.setText(_image.getOrgPixelMode().toString());
                // Selects the combo entry at the color mode's ordinal, which assumes the combo's
                // items follow RawColorMode's order.
                outputFormatCombo.setSelectedIndex(_image.getColorMode().ordinal());
                previewPanel.setImage(_image.getImage());
                // The properties shown in the dialog take the new source's values too.
                sourceSize.set(new Dimension(_image.getImage().getWidth(), _image.getImage().getHeight()), false);
                // The locked source properties are updated along with the labels, so the property
                // table matches the new file.
                sourceFileName.setValue(_image.getFileName());
                sourceFormat.setValue(_image.getFormatString());
                sourceColorMode.setValue(_image.getOrgColorMode().toString());
                sourcePixelMode.setValue(_image.getOrgPixelMode().toString());
                
                // Recomputes bits per pixel, color count and memory use for the new image and
                // repaints the preview.
                _rebuildUI();
            }
        }
    }
    
    private void _setPreviewImage()
    {
    }

    private void _rebuildUI()
    {
        // Whatever byte count formatToBytes gives for the output format and color mode is
        // multiplied by 8. For example, 2 becomes 16 and 4 becomes 32.
        bitsPerPixel.setValue(ImageAsset.formatToBytes(_image.getOutputFormat(), _image.getColorMode()) * 8);
        // The color count and data size are read fresh from the asset on every call. This method
        // writes only to display properties, never to the asset, so it can run after any change.
        uniquePixelCount.setValue(_image.getColorCount());
        
        memoryUse.setValue(_image.getDataSize());
        
        // Repaints only the preview panel. The property table is refreshed through the property
        // setters.
        previewPanel.repaint();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel bppLabel;
    private javax.swing.JLabel bppValue;
    private javax.swing.JLabel colorFormatLabel;
    private javax.swing.JComboBox compModeCombo;
    private javax.swing.JLabel compModeLabel;
    private javax.swing.JButton exitButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JLabel memUseLabel;
    private javax.swing.JLabel memUseValue;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JTextField nameTextField;
    private javax.swing.JLabel orgColorFormatLabel;
    private javax.swing.JLabel orgColorFormatValue;
    private javax.swing.JLabel orgFileNameLabel;
    private javax.swing.JLabel orgFileNameValue;
    private javax.swing.JLabel orgImageFormatLabel;
    private javax.swing.JLabel orgImageFormatValue;
    private javax.swing.JLabel orgPixelFormatLabel;
    private javax.swing.JLabel orgPixelFormatValue;
    private javax.swing.JComboBox outputFormatCombo;
    private javax.swing.JCheckBox paletteCheck;
    private javax.swing.JLabel paletteLabel;
    private javax.swing.JLabel pixelCountLabel;
    private javax.swing.JLabel pixelCountValue;
    private javax.swing.JScrollPane previewPane;
    private javax.swing.JPanel propertyTableContainer;
    private javax.swing.JLabel sizeLabel;
    private javax.swing.JLabel sizeValue;
    private javax.swing.JButton sourceImageButton;
    // End of variables declaration//GEN-END:variables

    @Override
    public PropertyModel getPropertyModel() {
        // Returns the model built in the constructor.
        return model;
    }

    @Override
    public void modelPropertyModified() {
        // Repaints the whole dialog whenever the model reports that a property was modified.
        this.repaint();
    }

}
