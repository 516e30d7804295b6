/*
 * Tests the Edit menu's clipboard actions on a panel that holds one button. Each test starts with
 * the panel placed at (20, 30) on the active screen and selected. Copy then Paste adds a second
 * panel, with a "_copy" suffix on its name and on its child's name, that is offset and selected.
 * Cut removes the panel and clears the selection, and pasting it on a new screen keeps its
 * position and its child. Undo is checked to drop a paste and to bring back the cut widgets as the
 * same objects.
 */
package com.microchip.mhgc.clipboard;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/** Cut, copy and paste of widgets through the Edit menu. */
class ClipboardTest {
    private Widget panel;
    private Widget button;

    @BeforeEach
    void selectPlacedPanel() throws Exception {
        freshDesign();
        edt(() -> {
            panel = WidgetCreator.createUniqueWidget("PanelWidget");
            ScreenManager.getActiveScreen().Widget().addWidget(panel);
            panel.setLocation(new Point(20, 30));
            button = WidgetCreator.createUniqueWidget("ButtonWidget");
            // The button goes inside the panel, so every clipboard action below carries it along
            // as the panel's child.
            panel.addChild(button, false);
            SelectionManager.selectObject(panel);
        });
    }

    private static List<Widget> panels(String screen) {
        return ScreenManager.getScreenByName(screen).Widget().getWidgetsByType("PanelWidget");
    }

    @Test
    void copyPastesAnOffsetRenamedCopyAndCutMovesToAnotherScreen() throws Exception {
        menus("Copy", "Paste");
        edt(() -> {
            // Index 1 is the pasted panel, because the original panel is still first in the
            // screen's list.
            Widget copy = panels("Screen1").get(1);
            Widget child = copy.getChildren().get(0);
            assertEquals(List.of(panel.getName() + "_copy", button.getName() + "_copy"), List.of(copy.getName(), child.getName()));
            // Looking the new names up by name must return these same objects, so the copies are
            // registered under their new names.
            assertSame(copy, ScreenManager.getWidgetByName(copy.getName()));
            assertSame(child, ScreenManager.getWidgetByName(child.getName()));
            // A paste on the same screen shifts the copy by 10 in each axis: (20, 30) becomes (30,
            // 40).
            assertEquals(new Point(30, 40), copy.getLocation(false));
            assertEquals(List.of(copy), SelectionManager.getSelectedWidgets());
            SelectionManager.selectObject(panel);
        });
        menus("Cut");
        edt(() -> {
            assertEquals(1, panels("Screen1").size());
            assertEquals(List.of(), SelectionManager.getSelectedWidgets());
            ScreenManager.addScreen(new Screen("Screen2"));
        });
        menus("Paste");
        edt(() -> {
            Widget moved = panels("Screen2").get(0);
            // After a cut, pasting on another screen keeps the original (20, 30) rather than
            // offsetting it.
            assertEquals(new Point(20, 30), moved.getLocation(false));
            assertEquals(1, moved.getNumChildren());
        });
    }

    @Test
    void pasteAndCutAreUndone() throws Exception {
        // After Copy, Paste and the two Undos, the screen must hold only the original panel and
        // button.
        menus("Copy", "Paste", "Undo", "Undo");
        edt(() -> {
            assertEquals(List.of(panel), panels("Screen1"));
            assertEquals(List.of(button), ScreenManager.getActiveScreen().Widget().getWidgetsByType("ButtonWidget"));
            SelectionManager.selectObject(panel);
        });
        menus("Cut", "Undo");
        edt(() -> {
            assertEquals(List.of(panel), panels("Screen1"));
            // The name lookup returns the original button object, so undoing the cut restores that
            // instance rather than a copy.
            assertSame(button, ScreenManager.getWidgetByName(button.getName()));
        });
    }
}
