/*
 * Three separate checks on screens. The first paints the active screen with its first layer
 * hidden. The second control-clicks one of two selected buttons through the real Swing component
 * tree. The third reads an older screen record through the legacy reader. The first two start from
 * a fresh design; the last only calls start and builds its own Screen.
 */
package com.microchip.mhgc.screen;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.manager.WidgetCreator;
import com.microchip.utils.odm.DataNode;

/** Slips in painting a screen's layers and in converting an older screen. */
class ScreenSlipsTest {
    @Test
    void layerSetInvisibleIsNotPainted() throws Exception {
        freshDesign();
        edt(() -> {
            Screen scr = ScreenManager.getActiveScreen();
            scr.Layer().get(0).visible.setValue(false);
            BufferedImage img = new BufferedImage(scr.getWidth(), scr.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.MAGENTA);
            ScreenPainter.paintScreen(scr, g);
            // The pixel one unit inside the screen's position is compared against the magenta
            // colour set on the graphics.
            assertEquals(Color.MAGENTA.getRGB(), img.getRGB(scr.position.x + 1, scr.position.y + 1));
        });
    }

    @Test
    void ctrlClickOnASelectedWidgetTakesOnlyItOutOfTheSelection() throws Exception {
        freshDesign();
        Widget[] w = new Widget[2];
        edt(() -> {
            Screen scr = ScreenManager.getActiveScreen();
            for (int i = 0; i < 2; i++) {
                w[i] = WidgetCreator.createUniqueWidget("ButtonWidget");
                scr.Widget().addWidget(w[i]);
                // The buttons land at x 20 and x 170, both at y 30.
                w[i].setLocation(new Point(20 + 150 * i, 30));
            }
            SelectionManager.selectWidgets(List.of(w[0], w[1]));
        });
        edt(() -> {
            Screen scr = ScreenManager.getActiveScreen();
            int zoom = StateManager.getInteger(StateManager.PropertyID.ZOOM_LEVEL);
            // Design point (175, 35) is five units inside the second button, scaled by the zoom
            // level and turned into the screen component's coordinates.
            Point p = ScreenUtils.toComponentCoords(scr, new Point(175 * zoom, 35 * zoom));
            // Press, release and click each go to the deepest component under the point, in that
            // component's own coordinates, with the control mask set.
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                Component c = SwingUtilities.getDeepestComponentAt(scr, p.x, p.y);
                Point q = SwingUtilities.convertPoint(scr, p, c);
                c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.CTRL_DOWN_MASK, q.x, q.y, 1, false, MouseEvent.BUTTON1));
            }
            // Control-clicking the second button takes only it out; the first stays selected.
            assertEquals(List.of(w[0]), SelectionManager.getSelectedWidgets());
        });
    }

    @Test
    void olderScreenWithoutClearOnShowGetsNoLayerFill() throws Exception {
        start();
        edt(() -> {
            DataNode node = new DataNode("Screen");
            // Attributes of an older screen record, with clearOnShow set to false.
            for (String[] a : new String[][] { { "name", "Old" }, { "active", "false" }, { "export", "true" }, { "primary", "false" },
                    { "visible", "true" }, { "clearOnShow", "false" }, { "doubleBuffer", "false" }, { "scheme", "default" },
                    { "background", "FFFFFF" } })
                node.setAttribute(a[0], a[1]);
            Screen scr = new Screen("Old");
            ScreenDataHandler.readLegacyData(scr, node, new HashMap<>());
            Layer layer = scr.Layer().get(0);
            // With clearOnShow false, the converted screen's first layer gets background type
            // "None".
            assertEquals("None", layer.backgroundType.getValue());
        });
    }
}
