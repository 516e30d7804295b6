/*
 * Checks the DDR Organizer window inside the main window against the host database's graphics
 * components. Its checkbox switches the GLCD driver between internal SRAM and DDR frame buffers,
 * and the table lists one frame buffer row per layer and buffer, sized from the display. A second
 * test deletes the last reserved block and expects the Delete button to go disabled. rows() turns
 * table rows into strings for comparison.
 */
package com.microchip.mhgc.window;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.microchip.h3.database.component.FrameworkComponent;
import com.microchip.mh3.database.Database;
import com.microchip.mhgc.DesignerManager;

/** The DDR Organizer lays out a frame buffer per layer and buffer of the host's display, and its checkbox takes them out and back. */
class DDROrganizerWindowTest {
    @Test
    void frameBuffersFollowTheCheckboxAndTheDisplaySize() throws Exception {
        freshDesign();
        edt(() -> {
            DDROrganizerWindow ddr = find(DesignerManager.getMainWindow().getContentPane(), DDROrganizerWindow.class, w -> true);
            JCheckBox box = find(ddr, JCheckBox.class, b -> true);
            JTable table = find(ddr, JTable.class, t -> true);
            Database.ComponentManager components = Database.get().getComponentManager();
            // The first click moves frame buffers to INT_SRAM and empties the table; the second
            // brings back DDR and the rows.
            box.doClick();
            assertEquals("INT_SRAM", components.getSymbolValue(null, "gfx_driver_glcd", "FrameBufferMemoryMode"));
            assertEquals(List.of(), rows(table));
            box.doClick();
            assertEquals("DDR", components.getSymbolValue(null, "gfx_driver_glcd", "FrameBufferMemoryMode"));
            // 480 x 272 pixels of RGB_565, two buffers on each of two layers
            assertEquals(List.of("Frame Layer 0 Buffer 0 3FC00 0", "Frame Layer 0 Buffer 1 3FC00 3FC00",
                    "Frame Layer 1 Buffer 0 3FC00 7F800", "Frame Layer 1 Buffer 1 3FC00 BF400"), rows(table));
            FrameworkComponent hal = (FrameworkComponent) components.getActiveComponent("gfx_hal");
            // At width 800 each buffer is 800 * 272 * 2 = 435200 = 0x6A400, and the fourth starts
            // at 3 * 0x6A400 = 0x13EC00; at 480 the size is 0x3FC00, giving offsets 0, 0x3FC00,
            // 0x7F800 and 0xBF400.
            hal.setSymbolUserValue("DisplayWidth", "800");
            try {
                assertEquals("Frame Layer 1 Buffer 1 6A400 13EC00", rows(table).get(3));
            } finally {
                // The width is restored in finally so a failed assertion does not leave an
                // 800-pixel display for later tests.
                hal.setSymbolUserValue("DisplayWidth", "480");
            }
        });
    }

    @Test
    void deletingTheLastBlockLeavesNoStaleSelection() throws Exception {
        freshDesign();
        edt(() -> {
            DDROrganizerWindow ddr = find(DesignerManager.getMainWindow().getContentPane(), DDROrganizerWindow.class, w -> true);
            JTable table = find(ddr, JTable.class, t -> true);
            // Two reserved blocks ensure there is a last row beyond the first; deleting that
            // selected row must shrink the table by one and disable Delete, as no row stays
            // selected.
            tipped(ddr, "Create Reserved Block").doClick();
            tipped(ddr, "Create Reserved Block").doClick();
            int last = table.getRowCount() - 1;
            assertTrue(last > 0);
            table.setRowSelectionInterval(last, last);
            AbstractButton delete = tipped(ddr, "Delete Reserved Block");
            assertTrue(delete.isEnabled());
            delete.doClick();
            assertEquals(last, table.getRowCount());
            assertFalse(delete.isEnabled());
        });
    }

    /**
     * Joins columns 1 to 3 of each row with spaces, giving name, size and offset in hex as in
     * "Frame Layer 0 Buffer 1 3FC00 3FC00".
     */
    private static List<String> rows(JTable table) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getRowCount(); i++)
            rows.add(table.getValueAt(i, 1) + " " + table.getValueAt(i, 2) + " " + table.getValueAt(i, 3));
        return rows;
    }
}
