/*
 * Enables the global palette and answers its confirmation, then opens the colour picker on the
 * palette table and raises the first spinner to its maximum. It saves and reopens the design to
 * check that both the mode and the exact colour value survive.
 */
package com.microchip.mhgc.asset.globalpalette;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.colorpicker.ColorPickerDialog;
import com.microchip.mhgc.state.DesignState;

/** The global palette enabled and the red of colour 1 (default 0) edited through its picker, saved and reopened. */
class GlobalPaletteAssetPanelTest {
    @TempDir
    File dir;

    @Test
    void editsGlobalPaletteColourAndReopens() throws Exception {
        freshDesign();
        GlobalPaletteAssetPanel panel = call(() -> find(DesignerManager.getMainWindow(), GlobalPaletteAssetPanel.class, p -> true));
        later(() -> button(panel, "Enable Global Palette").doClick());
        answer("Enable Global Palette Mode?", "Yes");
        // Sent with later because the double click (click count 2), two pixels inside row 0,
        // column 3, opens a modal picker.
        later(() -> {
            JTable table = find(panel, JTable.class, t -> true);
            Rectangle cell = table.getCellRect(0, 3, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 2, false));
        });
        ColorPickerDialog picker = await(ColorPickerDialog.class);
        edt(() -> {
            JSpinner red = find(picker, JSpinner.class, s -> true);
            red.setValue(((SpinnerNumberModel) red.getModel()).getMaximum());
            button(picker, "OK").doClick();
        });
        int edited = call(() -> AssetManager.getState().getGlobalPaletteColor(1));
        // The unsigned shift keeps the top byte positive: 0xFF0000FF >>> 24 is 0xFF, where >>
        // would give -1; the top byte must be 0xFF.
        assertEquals(0xFF, edited >>> 24);
        File design = new File(dir, "design.xml");
        saveAs(design);
        edt(() -> {
            DesignState.open(design.getPath());
            assertTrue(AssetManager.getState().getGenerateGlobalPalette());
            // Compared with the value read before saving, so every bit of the colour must come
            // back after the reopen.
            assertEquals(edited, AssetManager.getState().getGlobalPaletteColor(1));
        });
    }
}
