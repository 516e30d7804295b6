/*
 * Each test starts from a fresh design holding two imported binaries and works on the memory
 * configuration panel's asset table. Buttons that open a modal confirmation are clicked with
 * later, so the test thread stays free to find the dialog and answer or close it, while checks run
 * on the event thread through edt.
 */
package com.microchip.mhgc.asset;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.memorylocation.AssetTable;
import com.microchip.mhgc.asset.memorylocation.MemoryConfigurationPanel;
import com.microchip.mhgc.asset.stringtable.StringAssetPanel;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/** The asset panels' confirmations and filters keep what the user did not delete or sort. */
class AssetSlipsTest {
    @TempDir
    File dir;

    private MemoryConfigurationPanel panel;
    private AssetTable table;

    @BeforeEach
    void twoBinaries() throws Exception {
        freshDesign();
        // The sizes differ so that an order by size shows: "b" with 1000 bytes ahead of "a" with
        // 10.
        File small = new File(dir, "a.bin"), big = new File(dir, "b.bin");
        Files.write(small.toPath(), new byte[10]);
        Files.write(big.toPath(), new byte[1000]);
        edt(() -> {
            AssetManager.getState().importBinaries(new File[] { small, big });
            // Both lookups run on the event thread; find returns the first match of a depth-first
            // walk of the component tree.
            panel = find(DesignerManager.getMainWindow(), MemoryConfigurationPanel.class, p -> true);
            table = find(panel, AssetTable.class, t -> true);
        });
    }

    @Test
    void filteringImagesKeepsTheSizeOrder() throws Exception {
        edt(() -> {
            assertEquals("b", table.getValueAt(0, 1));
            // Pressing the image filter must leave row 0, column 1 holding "b", as it did before.
            tipped(panel, "Filter Images").doClick();
            assertEquals("b", table.getValueAt(0, 1));
        });
    }

    @Test
    void closingTheDeleteConfirmationKeepsTheAssets() throws Exception {
        // Every row is selected, so a delete would remove both binaries.
        edt(table::selectAll);
        later(() -> tipped(panel, "Delete Selected Assets").doClick());
        JDialog confirm = awaitDialog("Confirm Asset Deletion");
        // A WINDOW_CLOSING event closes the confirmation without answering yes or no, and the
        // asset "a" must still be there afterwards.
        edt(() -> confirm.dispatchEvent(new WindowEvent(confirm, WindowEvent.WINDOW_CLOSING)));
        await(() -> !confirm.isShowing());
        edt(() -> assertNotNull(AssetManager.getState().getAssetByName("a")));
    }

    @Test
    void answeringNoToStringDeletionKeepsUndo() throws Exception {
        StringAssetPanel strings = call(() -> find(DesignerManager.getMainWindow(), StringAssetPanel.class, p -> true));
        edt(() -> {
            // Adding and selecting a widget leaves an undoable step, so UNDO_ENABLED is true
            // before the string delete and must stay true after the user answers No.
            Widget w = WidgetCreator.createUniqueWidget("ButtonWidget");
            ScreenManager.getActiveScreen().Widget().addWidget(w);
            SelectionManager.selectObject(w);
            AssetManager.getState().addString("Hello");
            strings.selectStringAsset(AssetManager.getState().getString("Hello"));
            assertTrue(StateManager.getBoolean(StateManager.PropertyID.UNDO_ENABLED));
        });
        later(() -> tipped(strings, "Delete Selected Items").doClick());
        answer("Remove Selected Strings?", "No");
        edt(() -> {
            assertNotNull(AssetManager.getState().getString("Hello"));
            assertTrue(StateManager.getBoolean(StateManager.PropertyID.UNDO_ENABLED));
        });
    }
}
