/*
 * Drives the main window through its menus and toolbar on a fresh design each time, and checks the
 * effects in StateManager, the active screen and the window title. The first test flips four View
 * toggles and checks that the Show Grid toolbar button and the Grid menu item agree with
 * GRID_TOGGLED. It then steps zoom up and down and checks where the level stops. The second test
 * renames a screen through the screen table and follows the title marker and the Undo and Redo
 * items.
 */
package com.microchip.mhgc.window;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.state.StateManager.PropertyID;

/** The View menu and toolbar toggles and zoom reach the StateManager; the title and Edit menu follow the design. */
class MainWindowTest {
    /**
     * Window of the design built in fresh, fetched again before every test.
     */
    private MainWindow main;

    @BeforeEach
    void fresh() throws Exception {
        freshDesign();
        // Fetched after freshDesign so each test works on the window that goes with the design it
        // just set up.
        main = DesignerManager.getMainWindow();
    }

    @Test
    void viewTogglesFollowTheToolbarAndZoomIsBounded() throws Exception {
        // Found by its tooltip and kept, so that the toolbar button and the menu can later be
        // checked against the same property.
        AbstractButton grid = call(() -> tipped(main, "Show Grid"));
        for (String text : new String[] { "Snap", "Grid", "Clip", "Info" }) {
            // The constant name is built from the menu text, so "Snap" maps to SNAP_TOGGLED;
            // valueOf throws if any of the four texts has no matching constant.
            PropertyID id = PropertyID.valueOf(text.toUpperCase() + "_TOGGLED");
            // Read before the menu click, so the check afterwards can expect the opposite value
            // whatever the fresh design starts with.
            boolean before = call(() -> StateManager.getBoolean(id));
            menus(text);
            edt(() -> assertEquals(!before, StateManager.getBoolean(id)));
        }
        edt(() -> {
            // Before the click, the button must already mirror the state left by the four menu
            // toggles above.
            assertEquals(StateManager.getBoolean(PropertyID.GRID_TOGGLED), grid.isSelected());
            // After doClick, both the property and the Grid menu item must follow the button, so
            // the toolbar and the menu share one state.
            grid.doClick();
            assertEquals(grid.isSelected(), StateManager.getBoolean(PropertyID.GRID_TOGGLED));
            assertEquals(grid.isSelected(), menuItem("Grid").isSelected());
            // Zoom is set to 1 directly so the doubling check below has a known starting point.
            StateManager.setInteger(PropertyID.ZOOM_LEVEL, 1);
        });
        // Width at level 1; Zoom In to level 2 must exactly double it.
        int width = call(() -> ScreenManager.getActiveScreen().getPreferredSize().width);
        // A new Dimension is made so that the later comparison is against the size as it was
        // before zooming, even if the returned object changes afterwards.
        Dimension size = call(() -> new Dimension(ScreenManager.getScreenSize()));
        menus("Zoom In");
        edt(() -> {
            Screen scr = ScreenManager.getActiveScreen();
            assertEquals(2, StateManager.getInteger(PropertyID.ZOOM_LEVEL));
            assertEquals(2 * width, scr.getPreferredSize().width);
            // Forces a paint at zoom 2; the screen size must still equal the unzoomed size
            // afterwards, so zoom scales only the view.
            scr.paintImmediately(scr.getVisibleRect());
            assertEquals(size, ScreenManager.getScreenSize());
        });
        // Two Zoom Out steps from level 2 must end at 1, so the level does not drop below 1.
        menus("Zoom Out", "Zoom Out");
        edt(() -> assertEquals(1, StateManager.getInteger(PropertyID.ZOOM_LEVEL)));
        // Nine Zoom In steps from 1 would reach 10, but the level must stop at 8.
        for (int i = 0; i < 9; i++)
            menus("Zoom In");
        edt(() -> assertEquals(8, StateManager.getInteger(PropertyID.ZOOM_LEVEL)));
    }

    @Test
    void anEditMarksTheTitleDirtyAndEnablesUndoThenRedo() throws Exception {
        edt(() -> {
            // A fresh design has no trailing asterisk in its title and nothing to undo.
            assertFalse(main.getTitle().endsWith("*"), main.getTitle());
            assertFalse(menuItem("Undo").isEnabled());
            ScreenManagerWindow smw = DesignerManager.getScreenManagerWindow();
            // Column 2 of the screen table holds the name, so this edits the name of the first
            // screen.
            smw.screenTable.editCellAt(0, 2);
            ((JTextField) smw.screenTable.getEditorComponent()).setText("Home");
            // stopCellEditing commits the text; the title must then end in " *", and Undo becomes
            // enabled while Redo stays off.
            smw.screenTable.getCellEditor().stopCellEditing();
            assertTrue(main.getTitle().endsWith(" *"), main.getTitle());
            assertTrue(menuItem("Undo").isEnabled());
            assertFalse(menuItem("Redo").isEnabled());
        });
        // Undoing the rename must bring back the name Screen1 and enable Redo.
        menus("Undo");
        edt(() -> {
            assertEquals("Screen1", ScreenManager.getScreenAtIndex(0).getScreenName());
            assertTrue(menuItem("Redo").isEnabled());
        });
    }
}
