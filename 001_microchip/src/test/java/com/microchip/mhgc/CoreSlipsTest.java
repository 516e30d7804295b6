/*
 * Each test starts from freshDesign and drives the composer on the event thread through
 * TestComposer. The first checks that pressing Up in the widget tree, with a widget selected,
 * moves the selection to the first layer. The second paints the layer highlighter of a selected
 * layer and checks that its frame pixel is opaque. The third checks that answering Cancel at the
 * closing prompt of a dirty design keeps the composer open.
 */
package com.microchip.mhgc;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.layer.LayerHighlighter;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.screen.ScreenUtils;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.manager.WidgetCreator;
import com.microchip.mhgc.widget.tree.WidgetTree;

/** Closing can be cancelled; a layer is selected from the widget tree by keyboard and shows its frame. */
class CoreSlipsTest {
    @BeforeEach
    void fresh() throws Exception {
        freshDesign();
    }

    @Test
    void arrowKeyInTheWidgetTreeSelectsTheLayer() throws Exception {
        WidgetTree tree = call(() -> {
            Widget w = WidgetCreator.createUniqueWidget("ButtonWidget");
            ScreenManager.getActiveScreen().Widget().addWidget(w);
            SelectionManager.selectObject(w);
            return find(DesignerManager.getWidgetTreeWindow(), WidgetTree.class, t -> true);
        });
        // Up moves the tree selection from the widget row to the layer row above it.
        // WidgetTreeWindow hands that selection to SelectionManager in a later event, so the check
        // runs in a separate edt call queued after it.
        edt(() -> tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED)));
        edt(() -> assertEquals(List.of(ScreenManager.getActiveScreen().Layer().get(0)), SelectionManager.getSelectedWidgets()));
    }

    @Test
    void selectedLayerShowsItsFrame() throws Exception {
        edt(() -> {
            Screen scr = ScreenManager.getActiveScreen();
            Layer layer = scr.Layer().get(0);
            SelectionManager.selectObject(layer);
            LayerHighlighter h = find(scr, LayerHighlighter.class, c -> true);
            BufferedImage img = new BufferedImage(h.getWidth(), h.getHeight(), BufferedImage.TYPE_INT_ARGB);
            h.paint(img.getGraphics());
            Point p = ScreenUtils.toComponentCoords(scr, layer.getLocation(true));
            // >>> 24 keeps the alpha byte; 255 means the pixel two rows below the layer's top-left
            // corner is fully opaque.
            assertEquals(255, img.getRGB(p.x, p.y + 2) >>> 24);
        });
    }

    @Test
    void cancellingTheSavePromptKeepsTheComposerOpen() throws Exception {
        // Marks the design as changed before exit is called, so that exit shows the closing prompt
        // that answer waits for.
        edt(() -> StateManager.setBoolean(StateManager.PropertyID.DIRTY, true));
        // Run later, so the test thread stays free to answer the prompt that exit raises.
        later(DesignerManager::exit);
        answer("MPLAB Harmony Graphics Composer Closing", "Cancel");
        edt(() -> assertTrue(DesignerManager.getInstance() != null && DesignerManager.getMainWindow().isDisplayable()));
    }
}
