/*
 * Imports generated PNG images through the image panel and file chooser, changes colour mode and
 * compression through its property table, and saves and reopens the design. Other tests check that
 * an unreadable file is skipped and logged, that renaming to an existing name is refused in both
 * the image and binary panels, and that deleting the empty root folder keeps the same root object.
 */
package com.microchip.mhgc.asset.image;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.binary.BinaryAssetPanel;
import com.microchip.mhgc.dialog.AssetRenameDialog;
import com.microchip.mhgc.state.DesignState;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.Folder;
import com.microchip.utils.gac.ImageAsset;
import com.microchip.utils.property.model.PropertyModel;

/** Image assets (import, colour mode, compression, save and reopen) and the refusals of asset names and files. */
class ImageAssetPanelTest {
    @TempDir
    File dir;

    /**
     * Writes a 16 by 4 RGB PNG whose columns are split evenly among the colours. With two colours,
     * x from 0 to 7 uses colors[0] and x from 8 to 15 uses colors[1], since x * 2 / 16 is 0 and
     * then 1. The file is named after name, which the tests use as the asset name.
     */
    private File png(String name, int... colors) throws Exception {
        BufferedImage img = new BufferedImage(16, 4, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++)
            for (int y = 0; y < 4; y++)
                img.setRGB(x, y, colors[x * colors.length / 16]);
        File file = new File(dir, name + ".png");
        ImageIO.write(img, "png", file);
        return file;
    }

    private ImageAssetPanel importImages(File... files) throws Exception {
        ImageAssetPanel panel = DesignerManager.getMainWindow().getImageAssetPanel();
        later(() -> tipped(panel, "Add Image From File").doClick());
        // chooseFile selects all the files if the chooser allows several, otherwise only the
        // first.
        chooseFile(files);
        return panel;
    }

    @Test
    void importsTwoImagesSetsColourModeAndCompressionAndReopens() throws Exception {
        freshDesign();
        ImageAssetPanel panel = importImages(png("sky", 0x0000FF, 0xFFFFFF), png("sun", 0xFFFF00));
        edt(() -> {
            ImageAsset sky = (ImageAsset) AssetManager.getState().getAssetByName("sky");
            panel.selectImageAsset(sky);
            // The size is taken before the edits, because RGB_332 with RLE must make the data
            // smaller.
            int size = sky.getDataSize();
            PropertyModel model = panel.propertyTable.getTable().getModel();
            model.getProperty("OutputMode").setValue("RGB_332");
            model.getProperty("RawCompressionMode").setValue("RLE");
            assertEquals(ImageAsset.RawColorMode.RGB_332, sky.getColorMode());
            assertEquals(ImageAsset.RawCompressionMethod.RLE, sky.getCompressionType());
            assertTrue(sky.getDataSize() < size);
        });
        File design = new File(dir, "design.xml");
        saveAs(design);
        edt(() -> {
            DesignState.open(design.getPath());
            ImageAsset sky = (ImageAsset) AssetManager.getState().getAssetByName("sky");
            assertEquals(ImageAsset.RawColorMode.RGB_332, sky.getColorMode());
            assertEquals(ImageAsset.RawCompressionMethod.RLE, sky.getCompressionType());
            // 16 is the width of every image that png writes.
            assertEquals(16, ((ImageAsset) AssetManager.getState().getAssetByName("sun")).getWidth());
        });
    }

    @Test
    void refusesUnreadableFilesAndDuplicateNames() throws Exception {
        freshDesign();
        File junk = new File(dir, "junk.png");
        Files.writeString(junk.toPath(), "not a picture");
        // The junk file sits between two good ones, so the import must go on to "sun" after
        // failing on it.
        ImageAssetPanel panel = importImages(png("sky", 0x0000FF), junk, png("sun", 0xFFFF00));
        edt(() -> {
            assertNull(AssetManager.getState().getAssetByName("junk"));
            assertNotNull(AssetManager.getState().getAssetByName("sun"));
            assertTrue(find(DesignerManager.getConsoleWindow(), JTextArea.class, t -> true).getText()
                    .contains("Failed to import image: " + junk.getAbsolutePath()));
            panel.selectImageAsset((ImageAsset) AssetManager.getState().getAssetByName("sun"));
        });
        later(() -> tipped(panel, "Rename Selected Item").doClick());
        AssetRenameDialog rename = await(AssetRenameDialog.class);
        edt(() -> {
            // Typing an existing name must disable OK and show the message before anything is
            // renamed.
            named(rename, JTextField.class, "nameField").setText("sky");
            assertFalse(named(rename, JButton.class, "okButton").isEnabled());
            assertEquals("An asset with this name already exists.", named(rename, JLabel.class, "messageLabel").getText());
            named(rename, JButton.class, "cancelButton").doClick();
        });

        BinaryAssetPanel binaries = DesignerManager.getMainWindow().getBinaryAssetPanel();
        later(() -> tipped(binaries, "Import Binary From File").doClick());
        // The binary panel accepts the same junk file as a binary named "junk".
        chooseFile(junk);
        JTextField name = call(() -> find(binaries, JTextField.class, f -> "junk".equals(f.getText())));
        // postActionEvent acts like pressing Enter in the name field; it runs with later because
        // the failed rename shows a modal message.
        later(() -> {
            name.setText("sun");
            name.postActionEvent();
        });
        answer("Binary Rename Failed", "OK");
        edt(() -> {
            // After the refusal the field shows "junk" again and neither asset has changed type.
            assertEquals("junk", name.getText());
            assertEquals(Asset.Type.BINARY, AssetManager.getState().getAssetByName("junk").getType());
            assertEquals(Asset.Type.IMAGE, AssetManager.getState().getAssetByName("sun").getType());
        });
    }

    @Test
    void deletingTheEmptyRootFolderAsksAndKeepsIt() throws Exception {
        freshDesign();
        ImageAssetPanel panel = call(() -> DesignerManager.getMainWindow().getImageAssetPanel());
        Object root = call(() -> {
            // Row 0 is the root folder of the image tree, selected before the delete.
            panel.tree.setSelectionRow(0);
            return panel.tree.getModel().getRoot();
        });
        later(() -> tipped(panel, "Delete Selected Items").doClick());
        answer("Remove Selected Entries?", "Yes");
        // Even after answering Yes, the very same root object must still be in place.
        edt(() -> assertSame(root, AssetManager.getState().getTreeRoot(Folder.ItemType.Image)));
    }
}
