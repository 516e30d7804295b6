/*
 * Drives widget editing with real mouse and key input from a java.awt.Robot, then checks layers,
 * selection and undo history. onDisplay maps a point in the screen's coordinates to component
 * coordinates and then to desktop coordinates. pick clicks a toolbox item to arm its
 * WidgetCreatorTool. place moves the pointer to a point, waits for the tool's overlay to track it,
 * clicks, and returns the widget that ends up first in the selection. The tests cover placement
 * centred on the click, alignment, z-order, tree selection, aborting with the right button,
 * deleting, dragging, box selection across layers and layer reordering.
 */
package com.microchip.mhgc.window;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.screen.ScreenUtils;
import com.microchip.mhgc.select.SelectionBox;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.toolbox.ToolBoxItem;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetCreatorTool;
import com.microchip.mhgc.widget.tree.WidgetTree;

/** Widgets placed from the toolbox, arranged, selected in the tree, undone and redone. */
class WidgetEditingTest {
    /**
     * Shared by every test; the 15 ms auto delay paces each event the robot generates.
     */
    private static Robot robot;
    private Screen scr;
    private Layer layer;

    @BeforeAll
    static void robot() throws Exception {
        robot = new Robot();
        robot.setAutoDelay(15);
    }

    @BeforeEach
    void fresh() throws Exception {
        freshDesign();
        // Active screen of the fresh design and its active layer; new widgets are expected to land
        // on this layer.
        scr = call(ScreenManager::getActiveScreen);
        layer = call(() -> scr.Layer().getActive());
    }

    private Point onDisplay(int x, int y) throws Exception {
        return call(() -> {
            // The point is mapped into the screen component's coordinates first, then to desktop
            // coordinates for the robot.
            Point p = ScreenUtils.toComponentCoords(scr, new Point(x, y));
            SwingUtilities.convertPointToScreen(p, scr);
            return p;
        });
    }

    /**
     * button is a mouse button number, 1 or 3 as used here; waitForIdle lets the event queue drain
     * before the next step.
     */
    private void click(int button) {
        robot.mousePress(InputEvent.getMaskForButton(button));
        robot.mouseRelease(InputEvent.getMaskForButton(button));
        robot.waitForIdle();
    }

    private void drag(int x0, int y0, int x1, int y1) throws Exception {
        Point from = onDisplay(x0, y0), to = onDisplay(x1, y1);
        robot.mouseMove(from.x, from.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        // A midpoint move puts at least one drag step between the press and the release.
        robot.mouseMove((from.x + to.x) / 2, (from.y + to.y) / 2);
        robot.mouseMove(to.x, to.y);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }

    private WidgetCreatorTool pick(String type) throws Exception {
        ToolBoxItem item = call(() -> named(DesignerManager.getToolBoxWindow(), ToolBoxItem.class, type));
        // A synthetic click at (5, 5) inside the item arms its tool, and getTool then returns the
        // creator tool for that widget type.
        edt(() -> item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        return (WidgetCreatorTool) item.getTool();
    }

    private Widget place(String type, int x, int y) throws Exception {
        WidgetCreatorTool tool = pick(type);
        Point at = onDisplay(x, y);
        robot.mouseMove(at.x, at.y);
        // Waits for the overlay to report a non-zero x, taken as the sign that it has tracked the
        // pointer, before clicking.
        await(() -> tool._overlay.drawPoint.x != 0);
        click(1);
        // The selected tool clears once the click has placed the widget; the new widget is then
        // the first selected one.
        await(() -> ToolBox.getSelectedTool() == null);
        return call(() -> SelectionManager.getSelectedWidgets().get(0));
    }

    private void selectInTree(Widget w) throws Exception {
        WidgetTree tree = call(() -> find(DesignerManager.getWidgetTreeWindow(), WidgetTree.class, t -> true));
        edt(() -> {
            int row = 0;
            // Walks the rows until the path ends at w; w must be in a visible row, because
            // getPathForRow returns null past the last row.
            while (tree.getPathForRow(row).getLastPathComponent() != w)
                row++;
            Rectangle r = tree.getRowBounds(row);
            // Press, release and click are dispatched near the row's left edge at mid-height, in
            // the order a real click delivers them.
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                tree.dispatchEvent(new MouseEvent(tree, id, 0, 0, r.x + 5, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
        });
        // The selection must become exactly w and nothing else.
        await(() -> SelectionManager.getSelectedWidgets().equals(List.of(w)));
    }

    private static Point at(Widget w) {
        return w.getLocation(false);
    }

    @Test
    void widgetIsPlacedAlignedReorderedSelectedInTheTreeUndoneAndRedone() throws Exception {
        Widget a = place("RectangleWidget", 120, 100);
        edt(() -> {
            assertEquals(List.of(a), layer.getChildren());
            // Placement centres the widget on the click, so at (120, 100) the top-left corner is
            // the click point minus half the widget's size.
            assertEquals(new Point(120 - a.getSize().width / 2, 100 - a.getSize().height / 2), at(a));
        });
        Point placed = call(() -> at(a));
        Widget b = place("RectangleWidget", 300, 180);
        selectInTree(a);
        // Align Left and then Align Bottom put a at x 0 and against the layer's bottom edge.
        menus("Align Left", "Align Bottom");
        edt(() -> assertEquals(new Point(0, layer.getSize().height - a.getSize().height), at(a)));
        // To Bottom moves a to the end of the children list, so b then comes first.
        menus("To Bottom");
        edt(() -> assertEquals(List.of(b, a), layer.getChildren()));
        // Two undos revert the reordering and Align Bottom; Align Left remains, so x stays 0 while
        // y is back at its placed value.
        menus("Undo", "Undo");
        edt(() -> {
            assertEquals(List.of(a, b), layer.getChildren());
            assertEquals(new Point(0, placed.y), at(a));
        });
        menus("Redo");
        edt(() -> assertEquals(new Point(0, layer.getSize().height - a.getSize().height), at(a)));
        // Five undos must leave a at its placed point and remove b, while a itself stays on the
        // layer.
        menus("Undo", "Undo", "Undo", "Undo", "Undo");
        edt(() -> {
            assertEquals(placed, at(a));
            assertEquals(List.of(a), layer.getChildren());
        });
        // Two redos must bring b back after a.
        menus("Redo", "Redo");
        edt(() -> assertEquals(List.of(a, b), layer.getChildren()));
    }

    @Test
    void abortedPlacementAddsNothingAndDeleteIsUndone() throws Exception {
        WidgetCreatorTool tool = pick("RectangleWidget");
        Point at = onDisplay(100, 100);
        robot.mouseMove(at.x, at.y);
        await(() -> tool._overlay.drawPoint.x != 0);
        // Pressing button 3 while the tool is armed aborts placement; the tool clears and nothing
        // is added.
        click(3);
        await(() -> ToolBox.getSelectedTool() == null);
        edt(() -> assertTrue(layer.getChildren().isEmpty()));
        Widget a = place("RectangleWidget", 150, 120);
        Point placed = call(() -> at(a));
        // A Delete key press dispatched straight to the screen removes the selected widget a.
        edt(() -> scr.dispatchEvent(new KeyEvent(scr, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
        edt(() -> assertTrue(layer.getChildren().isEmpty()));
        menus("Undo");
        edt(() -> {
            assertEquals(List.of(a), layer.getChildren());
            assertEquals(placed, at(a));
        });
        menus("Redo");
        edt(() -> assertTrue(layer.getChildren().isEmpty()));
        // From the redone delete, the first Undo brings a back and the later ones undo its
        // placement, so the layer ends up empty.
        menus("Undo", "Undo", "Undo");
        edt(() -> assertTrue(layer.getChildren().isEmpty()));
    }

    @Test
    void aWidgetClickedThenDraggedIsMovedAndEachMoveIsUndone() throws Exception {
        Widget a = place("RectangleWidget", 120, 100);
        // Dragging from (120, 100) to (150, 140) must move a by (30, 40).
        Point placed = call(() -> at(a)), moved = new Point(placed.x + 30, placed.y + 40);
        Point on = onDisplay(120, 100);
        robot.mouseMove(on.x, on.y);
        // A click on a first selects it, so that the drag moves it.
        click(1);
        drag(120, 100, 150, 140);
        edt(() -> assertEquals(moved, at(a)));
        menus("Undo");
        edt(() -> assertEquals(placed, at(a)));
        menus("Redo");
        edt(() -> assertEquals(moved, at(a)));
        // A second drag from the new position; one Undo must return to moved, so each drag is a
        // separate undo step.
        drag(150, 140, 140, 150);
        menus("Undo");
        edt(() -> assertEquals(moved, at(a)));
    }

    @Test
    void aBoxDrawnOnTheScreenSelectsTheWidgetsItMeetsFromEveryLayer() throws Exception {
        Widget a = place("RectangleWidget", 60, 60), b = place("RectangleWidget", 170, 60);
        // A second layer is added and made active, so c lands on a different layer from a and b.
        edt(() -> scr.Layer().setActive(scr.Layer().add()));
        Widget c = place("RectangleWidget", 300, 60);
        // The same box must select a and b with Clip both off and on; Clip is toggled at the end
        // of each pass.
        for (int clipToggles = 0; clipToggles < 2; clipToggles++) {
            edt(SelectionManager::deselectAllWidgets);
            // The box from (5, 5) to (150, 20) must meet a and b.
            drag(5, 5, 150, 20);
            edt(() -> assertEquals(List.of(a, b), SelectionManager.getSelectedWidgets()));
            menus("Clip");
        }
        // Holding Shift adds to the selection; this box, dragged from right to left, must also
        // pick up c on the other layer.
        robot.keyPress(KeyEvent.VK_SHIFT);
        drag(400, 5, 330, 20);
        robot.keyRelease(KeyEvent.VK_SHIFT);
        edt(() -> {
            assertEquals(List.of(a, b, c), SelectionManager.getSelectedWidgets());
            // The rubber-band box must be hidden once the drag has ended.
            assertFalse(find(scr, SelectionBox.class, box -> true).isVisible());
        });
    }

    @Test
    void aLayerSelectedInTheTreeIsReorderedAmongTheLayers() throws Exception {
        // After the new layer is selected in the tree, To Top puts it first in getList, Lower
        // moves it back one place, Raise forward one place, and To Bottom last.
        Layer top = call(() -> scr.Layer().add());
        selectInTree(top);
        menus("To Top");
        edt(() -> assertEquals(List.of(top, layer), scr.Layer().getList()));
        menus("Lower");
        edt(() -> assertEquals(List.of(layer, top), scr.Layer().getList()));
        menus("Raise");
        edt(() -> assertEquals(List.of(top, layer), scr.Layer().getList()));
        menus("To Bottom");
        edt(() -> assertEquals(List.of(layer, top), scr.Layer().getList()));
    }
}
