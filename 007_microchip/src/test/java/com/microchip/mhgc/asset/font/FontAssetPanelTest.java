/*
 * Imports the bundled Noto Sans TTF through the font panel's toolbar button and file chooser, then
 * edits its size and glyph range in the panel. It saves through the save-as command and reopens
 * the file to check that the edits come back.
 */
package com.microchip.mhgc.asset.font;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javax.swing.JList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.state.DesignState;
import com.microchip.utils.gac.FontAsset;

/** A TTF font imported, its size and glyph ranges edited, saved and reopened. */
class FontAssetPanelTest {
    @TempDir
    File dir;

    @Test
    void importsFontEditsGlyphRangesAndReopens() throws Exception {
        freshDesign();
        // The test expects the asset to take the file's base name, "Noto".
        File ttf = new File(dir, "Noto.ttf");
        try (InputStream in = getClass().getResourceAsStream("/com/microchip/mhgc/resources/NotoSans-Regular.ttf")) {
            Files.copy(in, ttf.toPath());
        }
        FontAssetPanel panel = DesignerManager.getMainWindow().getFontAssetPanel();
        // Clicked with later because it opens a modal file chooser, which chooseFile then answers.
        later(() -> tipped(panel, "Import Font From File").doClick());
        chooseFile(ttf);
        edt(() -> {
            FontAsset font = panel.getFontAsset();
            assertEquals("Noto", font.getName());
            assertEquals("0", panel.glyphCountValue.getText());
            panel.sizeCombo.setSelectedItem("24");
            // Adding a range gives 95 glyphs; narrowing it to the inclusive range 48 to 57 gives
            // 57 - 48 + 1 = 10.
            panel.addRangeButton.doClick();
            assertEquals("95", panel.glyphCountValue.getText());
            // Columns 0, 1 and 2 hold the range's name, start and end.
            panel.rangeTable.setValueAt("Digits", 0, 0);
            panel.rangeTable.setValueAt(48, 0, 1);
            panel.rangeTable.setValueAt(57, 0, 2);
            assertEquals("10", panel.glyphCountValue.getText());
            assertEquals(24, font.getSize());
        });
        File design = new File(dir, "design.xml");
        saveAs(design);
        edt(() -> {
            DesignState.open(design.getPath());
            FontAsset font = (FontAsset) AssetManager.getState().getAssetByName("Noto");
            assertEquals(24, font.getSize());
            FontAsset.Range range = font.getRanges().get(0);
            assertEquals("Digits 48 57", range.name + " " + range.start + " " + range.end);
            assertEquals(1, font.getRanges().size());
            // canDisplay shows that the font data itself was reloaded, not just its settings.
            assertTrue(font.getFont().canDisplay('A'));
            assertEquals("Noto", find(panel, JList.class, l -> true).getModel().getElementAt(0));
        });
    }
}
