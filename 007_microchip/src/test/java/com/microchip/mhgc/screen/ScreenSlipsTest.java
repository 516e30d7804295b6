package com.microchip.mhgc.screen;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import com.microchip.mhgc.layer.Layer;
import com.microchip.utils.odm.DataNode;

/** Jobs 3, 4 and 6: slips in painting a screen's layers and in converting an older screen. */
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
            assertEquals(Color.MAGENTA.getRGB(), img.getRGB(scr.position.x + 1, scr.position.y + 1));
        });
    }

    @Test
    void olderScreenWithoutClearOnShowGetsNoLayerFill() throws Exception {
        start();
        edt(() -> {
            DataNode node = new DataNode("Screen");
            for (String[] a : new String[][] { { "name", "Old" }, { "active", "false" }, { "export", "true" }, { "primary", "false" },
                    { "visible", "true" }, { "clearOnShow", "false" }, { "doubleBuffer", "false" }, { "scheme", "default" },
                    { "background", "FFFFFF" } })
                node.setAttribute(a[0], a[1]);
            Screen scr = new Screen("Old");
            ScreenDataHandler.readLegacyData(scr, node, new HashMap<>());
            Layer layer = scr.Layer().get(0);
            assertEquals("None", layer.backgroundType.getValue());
        });
    }
}
