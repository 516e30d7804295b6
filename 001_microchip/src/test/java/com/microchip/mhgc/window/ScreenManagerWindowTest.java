/*
 * Exercises the Screens tab, using its buttons found by tooltip, the create and duplicate dialog,
 * renaming in the table, its checkbox columns and its confirmation dialogs, then checks the screen
 * list held by ScreenManager. press clicks and waits through edt. openCreate and the Delete steps
 * pass the click to later instead, because that click opens a dialog the test then finds with
 * await or answers with answer. The table is used with column 0 for export, 1 for visibility and 2
 * for the name. Each test starts from a fresh design whose only screen is Screen1.
 */
package com.microchip.mhgc.window;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.screen.CreateScreenDialog;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/** Screens through the Screens tab, its create dialog and its confirmations. */
class ScreenManagerWindowTest {
    private ScreenManagerWindow smw;

    @BeforeEach
    void fresh() throws Exception {
        freshDesign();
        smw = DesignerManager.getScreenManagerWindow();
    }

    private void press(String tip, int row) throws Exception {
        edt(() -> pressNow(tip, row));
    }

    private void pressNow(String tip, int row) {
        // A row below zero leaves the current table selection as it is, for buttons that do not
        // need one.
        if (row >= 0)
            smw.screenTable.setRowSelectionInterval(row, row);
        tipped(smw, tip).doClick();
    }

    private CreateScreenDialog openCreate(String tip, int row) throws Exception {
        later(() -> pressNow(tip, row));
        // Returns the dialog once it is shown; its name field comes prefilled with a proposed
        // name.
        return await(CreateScreenDialog.class);
    }

    private void create(String tip, int row, String name) throws Exception {
        CreateScreenDialog dlg = openCreate(tip, row);
        edt(() -> {
            // The dialog's first text field takes the name, and Create commits it.
            find(dlg, JTextField.class, f -> true).setText(name);
            button(dlg, "Create").doClick();
        });
    }

    private void editName(int row, String name) throws Exception {
        edt(() -> {
            // Column 2 is the name column; stopCellEditing commits the new name or lets the table
            // refuse it.
            smw.screenTable.editCellAt(row, 2);
            ((JTextField) smw.screenTable.getEditorComponent()).setText(name);
            smw.screenTable.getCellEditor().stopCellEditing();
        });
    }

    private static List<String> names() {
        return ScreenManager.getScreenList().stream().map(Screen::getScreenName).toList();
    }

    private static Screen screen(String name) {
        return ScreenManager.getScreenByName(name);
    }

    @Test
    void screenIsAddedRenamedDuplicatedReorderedMadePrimaryHiddenAndDeleted() throws Exception {
        // Row -1 creates without touching the selection, and the new screen Main must become
        // active.
        create("Create New Screen", -1, "Main");
        edt(() -> assertTrue(screen("Main").getActive()));
        // Row 1 is Main, renamed here to Menu.
        editName(1, "Menu");
        create("Duplicate Screen", 1, "Copy");
        edt(() -> assertEquals(List.of("Screen1", "Menu", "Copy"), names()));
        // With row 2 (Copy) selected, this button moves it up one place, and the selection must
        // follow it to row 1.
        press("Changes Screen Order", 2);
        edt(() -> {
            assertEquals(List.of("Screen1", "Copy", "Menu"), names());
            assertEquals(1, smw.screenTable.getSelectedRow());
        });
        // This second button's tooltip differs only in case from the one above; on row 0 it moves
        // Screen1 down one place, giving Copy, Screen1, Menu.
        press("Changes screen Order", 0);
        // Row 2 is now Menu, which becomes primary and takes the flag from Screen1.
        press("Set the selected screen as the primary screen.", 2);
        edt(() -> {
            assertEquals(List.of("Copy", "Screen1", "Menu"), names());
            assertTrue(screen("Menu").getPrimary());
            assertFalse(screen("Screen1").getPrimary());
            // Clearing export on row 1, the non-primary Screen1, asks nothing and leaves Menu
            // primary and Copy active.
            smw.screenTable.setValueAt(false, 1, 0);
            assertFalse(screen("Screen1").getExport());
            assertTrue(screen("Menu").getPrimary());
            assertTrue(screen("Copy").getActive());
            // Hiding Copy removes its tab from the design window, leaving two tabs, and it stops
            // being the active screen.
            smw.screenTable.setValueAt(false, 0, 1);
            assertFalse(screen("Copy").getScreenVisible());
            assertEquals(-1, DesignerManager.getScreenWindow().indexOfScreen(screen("Copy")));
            assertEquals(2, ScreenDesignWindow.screenTabs.getTabCount());
            assertFalse(screen("Copy").getActive());
        });
        // Deleting row 0 raises a confirmation, and answering Yes removes Copy.
        later(() -> pressNow("Delete Screen", 0));
        answer("Remove Selected Screens?", "Yes");
        edt(() -> assertEquals(List.of("Screen1", "Menu"), names()));
    }

    @Test
    void createAndRenameRefuseTakenOrInvalidNamesAndCancelAddsNothing() throws Exception {
        CreateScreenDialog dlg = openCreate("Create New Screen", -1);
        edt(() -> {
            JTextField field = find(dlg, JTextField.class, f -> true);
            // The dialog proposes screen2 as its default name.
            assertEquals("screen2", field.getText());
            // A taken name, a leading digit, a space and a blank name must each keep Create
            // disabled.
            for (String bad : new String[] { "Screen1", "2abc", "a b", " " }) {
                field.setText(bad);
                assertFalse(button(dlg, "Create").isEnabled(), bad);
            }
            button(dlg, "Cancel").doClick();
        });
        create("Create New Screen", -1, "Main");
        // Renaming Main to the taken name Screen1 or to an empty name is refused, so the list is
        // unchanged.
        editName(1, "Screen1");
        editName(1, "");
        edt(() -> assertEquals(List.of("Screen1", "Main"), names()));
    }

    @Test
    void deletingThePrimaryScreenAsksAndHandsPrimaryToANeighbour() throws Exception {
        create("Create New Screen", -1, "Main");
        // Row 0 is the primary Screen1; answering No must keep both screens.
        later(() -> pressNow("Delete Screen", 0));
        answer("Remove Selected Screens?", "No");
        edt(() -> assertEquals(List.of("Screen1", "Main"), names()));
        later(() -> pressNow("Delete Screen", 0));
        answer("Remove Selected Screens?", "Yes");
        edt(() -> {
            assertEquals(List.of("Main"), names());
            // Main is the only screen left, so it must become both primary and active.
            assertTrue(screen("Main").getPrimary());
            assertTrue(screen("Main").getActive());
        });
    }

    @Test
    void disablingExportOfThePrimaryScreenAsksAndMovesPrimary() throws Exception {
        create("Create New Screen", -1, "Main");
        // Unticking export on the primary screen opens the Disabling Primary Screen question;
        // answering No must keep both export and primary.
        later(() -> smw.screenTable.setValueAt(false, 0, 0));
        answer("Disabling Primary Screen", "No");
        edt(() -> assertTrue(screen("Screen1").getExport() && screen("Screen1").getPrimary()));
        later(() -> smw.screenTable.setValueAt(false, 0, 0));
        // Answering Yes clears export and primary on Screen1 and hands primary to Main.
        answer("Disabling Primary Screen", "Yes");
        edt(() -> {
            assertFalse(screen("Screen1").getExport() || screen("Screen1").getPrimary());
            assertTrue(screen("Main").getPrimary());
        });
    }

    @Test
    void duplicateCopiesTheWidgetsUnderNewNamesAndIsNotPrimary() throws Exception {
        // A button is placed on Screen1 before duplicating, so there is a widget to copy.
        Widget w = call(() -> {
            Widget x = WidgetCreator.createUniqueWidget("ButtonWidget");
            screen("Screen1").Widget().addWidget(x);
            return x;
        });
        create("Duplicate Screen", 0, "Copy");
        edt(() -> {
            List<Widget> copies = screen("Copy").Widget().getWidgetsByType("ButtonWidget");
            assertEquals(1, copies.size());
            // The copy gets a different name but the same location as the original.
            assertNotEquals(w.getName(), copies.get(0).getName());
            assertEquals(w.getLocation(false), copies.get(0).getLocation(false));
            // Duplicating does not move the primary flag; Screen1 keeps it.
            assertTrue(screen("Screen1").getPrimary() && !screen("Copy").getPrimary());
        });
    }
}
