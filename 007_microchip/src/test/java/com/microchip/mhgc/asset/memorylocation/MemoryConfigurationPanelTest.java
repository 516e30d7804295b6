/*
 * Checks the memory configuration panel's pie chart as binaries move between memory locations. The
 * first test imports a binary, adds a location "SQI" and moves the binary there through the
 * panel's dialogs, then saves and reopens. The second builds the same layout directly through the
 * asset state and opens the saved file from the File menu while the second location is selected.
 */
package com.microchip.mhgc.asset.memorylocation;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JList;

import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.PieDataset;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.state.DesignState;
import com.microchip.mhgc.state.StateManager;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.GACState;
import com.microchip.utils.gac.ImageAsset;

/** A binary asset imported and moved to a new memory location, as the chart shows; saved and reopened. */
class MemoryConfigurationPanelTest {
    @TempDir
    File dir;

    /**
     * Each test sets this before chartBinaries reads it.
     */
    private MemoryConfigurationPanel panel;

    /** The bytes of binaries the chart shows for the location, selected if it is not (0 when it has no slice). */
    private Number chartBinaries(int location) throws Exception {
        // Runs on the event thread; the location is selected in the panel's list so that the chart
        // shows it.
        return call(() -> {
            JList<?> list = find(panel, JList.class, l -> true);
            if (list.getSelectedIndex() != location)
                list.setSelectedIndex(location);
            PieDataset data = ((PiePlot) find(panel, AssetChartPanel.class, c -> true).chart.getPlot()).getDataset();
            // A location with no binaries has no "Binaries" key, so getIndex is negative and 0 is
            // returned instead of a lookup.
            return data.getIndex("Binaries") < 0 ? 0 : data.getValue("Binaries");
        });
    }

    @Test
    void importsBinaryAndMovesItToNewLocationAndReopens() throws Exception {
        freshDesign();
        File bin = new File(dir, "blob.bin");
        // The file has 1000 bytes, so after the move the chart slice should read 1000.
        Files.write(bin.toPath(), new byte[1000]);
        later(() -> tipped(DesignerManager.getMainWindow().getBinaryAssetPanel(), "Import Binary From File").doClick());
        chooseFile(bin);
        assertEquals(1000, call(() -> AssetManager.getState().getAssetByName("blob").getDataSize()));

        panel = call(() -> find(DesignerManager.getMainWindow(), MemoryConfigurationPanel.class, p -> true));
        later(() -> tipped(panel, "Add New Memory Location").doClick());
        LocationNameDialog name = await(LocationNameDialog.class);
        edt(() -> {
            // The new location becomes index 1 in the list, after the default location at index 0.
            name.nameField.setText("SQI");
            name.okButton.doClick();
        });
        // Before the move, all 1000 bytes sit at location 0 and none at the new one.
        assertEquals(0, chartBinaries(1).intValue());
        assertEquals(1000, chartBinaries(0).intValue());
        // selectAll picks every asset row, here only blob, for the move.
        edt(() -> panel.assetTable.selectAll());
        later(() -> tipped(panel, "Move Selected Assets").doClick());
        MoveAssetDialog move = await(MoveAssetDialog.class);
        edt(() -> {
            move.locationCombo.setSelectedItem("SQI");
            move.okButton.doClick();
        });
        assertEquals(0, chartBinaries(0).intValue());
        assertEquals(1000, chartBinaries(1).intValue());

        File design = new File(dir, "design.xml");
        saveAs(design);
        edt(() -> DesignState.open(design.getPath()));
        // After reopening, both the chart slice and the asset's location name must still point at
        // SQI.
        assertEquals(1000, chartBinaries(1).intValue());
        Asset blob = call(() -> AssetManager.getState().getAssetByName("blob"));
        assertEquals("SQI", call(() -> AssetManager.getState().getMemoryLocationName(blob.getLocation())));
    }

    @Test
    void fileOpenWithASecondLocationSelectedLoadsTheWholeDesignClean() throws Exception {
        freshDesign();
        File png = new File(dir, "logo.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", png);
        File bin = new File(dir, "blob.bin");
        Files.write(bin.toPath(), new byte[1000]);
        panel = call(() -> find(DesignerManager.getMainWindow(), MemoryConfigurationPanel.class, p -> true));
        // Builds the layout directly through the asset state rather than through the panels.
        edt(() -> {
            GACState state = AssetManager.getState();
            state.importImages(new File[] { png });
            state.importBinaries(new File[] { bin });
            state.addMemoryLocation("SQI");
            state.setAssetLocation("logo", "SQI");
            state.setAssetLocation("blob", "SQI");
        });
        File design = new File(dir, "design.xml");
        saveAs(design);
        // chartBinaries(1) also selects the second location, which is the state the test name
        // requires before the open.
        assertEquals(1000, chartBinaries(1).intValue());
        // An image asset is selected as well, so the open starts with a selection in the image
        // panel.
        edt(() -> DesignerManager.getMainWindow().getImageAssetPanel().selectImageAsset((ImageAsset) AssetManager.getState().getAssetByName("logo")));
        // menu clicks with later because Open... shows a modal file chooser.
        menu("Open...");
        chooseFile(design);
        edt(() -> {
            GACState state = AssetManager.getState();
            assertEquals(1, state.getAssetLocation("logo"));
            assertEquals(1, state.getAssetLocation("blob"));
            assertEquals("SQI", state.getMemoryLocationName(1));
            // Loading the whole file must leave the design unmarked as modified.
            assertFalse(StateManager.getBoolean(StateManager.PropertyID.DIRTY));
        });
    }
}
