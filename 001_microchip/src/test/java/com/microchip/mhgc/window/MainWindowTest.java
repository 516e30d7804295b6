package com.microchip.mhgc.window;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.state.StateManager.PropertyID;

/** Job 5: the View menu and toolbar toggles and zoom reach the StateManager; the title and Edit menu follow the design. */
class MainWindowTest {
    private MainWindow main;

    @BeforeEach
    void fresh() throws Exception {
        freshDesign();
        main = DesignerManager.getMainWindow();
    }

    private JMenuItem item(String text) {
        for (int i = 0; i < main.getJMenuBar().getMenuCount(); i++)
            for (Component c : main.getJMenuBar().getMenu(i).getMenuComponents())
                if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
                    return (JMenuItem) c;
        return null;
    }

    private void run(String... items) throws Exception {
        for (String item : items)
            menu(item);
        edt(() -> {});
    }

    @Test
    void viewTogglesFollowTheToolbarAndZoomIsBounded() throws Exception {
        AbstractButton grid = call(() -> tipped(main, "Show Grid"));
        for (String text : new String[] { "Snap", "Grid", "Clip", "Info" }) {
            PropertyID id = PropertyID.valueOf(text.toUpperCase() + "_TOGGLED");
            boolean before = call(() -> StateManager.getBoolean(id));
            run(text);
            edt(() -> assertEquals(!before, StateManager.getBoolean(id)));
        }
        edt(() -> {
            assertEquals(StateManager.getBoolean(PropertyID.GRID_TOGGLED), grid.isSelected());
            grid.doClick();
            assertEquals(grid.isSelected(), StateManager.getBoolean(PropertyID.GRID_TOGGLED));
            assertEquals(grid.isSelected(), item("Grid").isSelected());
            StateManager.setInteger(PropertyID.ZOOM_LEVEL, 1);
        });
        int width = call(() -> ScreenManager.getActiveScreen().getPreferredSize().width);
        Dimension size = call(() -> new Dimension(ScreenManager.getScreenSize()));
        run("Zoom In");
        edt(() -> {
            Screen scr = ScreenManager.getActiveScreen();
            assertEquals(2, StateManager.getInteger(PropertyID.ZOOM_LEVEL));
            assertEquals(2 * width, scr.getPreferredSize().width);
            scr.paintImmediately(scr.getVisibleRect());
            assertEquals(size, ScreenManager.getScreenSize());
        });
        run("Zoom Out", "Zoom Out");
        edt(() -> assertEquals(1, StateManager.getInteger(PropertyID.ZOOM_LEVEL)));
        for (int i = 0; i < 9; i++)
            run("Zoom In");
        edt(() -> assertEquals(8, StateManager.getInteger(PropertyID.ZOOM_LEVEL)));
    }

    @Test
    void anEditMarksTheTitleDirtyAndEnablesUndoThenRedo() throws Exception {
        edt(() -> {
            assertFalse(main.getTitle().endsWith("*"), main.getTitle());
            assertFalse(item("Undo").isEnabled());
            ScreenManagerWindow smw = DesignerManager.getScreenManagerWindow();
            smw.screenTable.editCellAt(0, 2);
            ((JTextField) smw.screenTable.getEditorComponent()).setText("Home");
            smw.screenTable.getCellEditor().stopCellEditing();
            assertTrue(main.getTitle().endsWith(" *"), main.getTitle());
            assertTrue(item("Undo").isEnabled());
            assertFalse(item("Redo").isEnabled());
        });
        run("Undo");
        edt(() -> {
            assertEquals("Screen1", ScreenManager.getScreenAtIndex(0).getScreenName());
            assertTrue(item("Redo").isEnabled());
        });
    }
}
