/*
 * Checks HeapCalculator's figures and the Heap Estimate dialog that shows them. addButton supplies
 * a fresh design with one button. The first test compares the dialog's tree with a separate
 * calculation. The second shows that a cached background adds a buffer and that an unexported
 * screen drops out. The last checks that the PNG decoder entry is sized from the largest PNG image
 * rather than the last one imported.
 */
package com.microchip.mhgc.heap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.microchip.mhgc.TestComposer;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.manager.WidgetCreator;
import com.microchip.utils.gac.ImageAsset;

/** View > Heap Estimate... shows HeapCalculator's figures for a design with a widget. */
class HeapEstimateTest {
    /**
     * Starts a fresh design and adds one unique button to the active screen's first layer; the
     * first two tests measure that widget.
     */
    private static Widget addButton() throws Exception {
        TestComposer.freshDesign();
        return TestComposer.call(() -> {
            Widget wgt = WidgetCreator.createUniqueWidget("ButtonWidget");
            ScreenManager.getActiveScreen().Layer().get(0).addChild(wgt, true);
            return wgt;
        });
    }

    @Test
    void heapEstimateShowsTheFiguresOfTheDesign() throws Exception {
        Widget wgt = addButton();
        TestComposer.menu("Heap Estimate...");
        JDialog dlg = TestComposer.awaitDialog("Heap Estimate");
        TestComposer.edt(() -> {
            // A separate calculation gives the expected figures; the dialog's tree must show the
            // same numbers.
            HeapCalculator calc = new HeapCalculator();
            calc.calculate();
            HeapCalculator.ScreenEntry scr = calc.getScreenEntry("Screen1");
            // The widget's usage is positive, the screen total exceeds it, and the recommended
            // size exceeds the screen total.
            assertTrue(wgt.getMemoryUsage() > 0 && calc.recommendedSize > scr.size && scr.size > wgt.getMemoryUsage());
            TreeNode root = (TreeNode) TestComposer.named(dlg, JTree.class, "heapTree").getModel().getRoot();
            // The root carries the recommended size, each screen child carries its total, and
            // under it each widget shows its name, type and bytes.
            assertEquals("Recommended heap size: " + calc.recommendedSize + " bytes", root.toString());
            TreeNode screen = Collections.list(root.children()).stream()
                    .filter(n -> n.toString().equals("Screen1: " + scr.size + " bytes")).findFirst().get();
            assertTrue(Collections.list(screen.children()).stream().anyMatch(n -> n.toString()
                    .equals(wgt.getName() + " (ButtonWidget): " + wgt.getMemoryUsage() + " bytes")));
            dlg.dispose();
        });
    }

    @Test
    void cachedBackgroundAddsItsBufferAndUnexportedScreensAreLeftOut() throws Exception {
        Widget wgt = addButton();
        TestComposer.edt(() -> {
            HeapCalculator calc = new HeapCalculator();
            calc.calculate();
            int size = calc.getScreenEntry("Screen1").size;
            // A Cache background adds one buffer of the widget's size in the layer's colour mode,
            // e.g. a 100 x 50 widget at 2 bytes per pixel adds 10000 bytes.
            wgt.backgroundType.setValue(Widget.BackgroundType.Cache.toString());
            calc.calculate();
            Layer layer = ScreenManager.getActiveScreen().Layer().get(0);
            assertEquals(size + Utils.colorModeToBytes(layer.getColorMode()) * wgt.size.get().width * wgt.size.get().height,
                    calc.getScreenEntry("Screen1").size);
            // With export off, calculate leaves the screen out and getScreenEntry returns null.
            ScreenManager.getActiveScreen().setExport(false);
            calc.calculate();
            assertNull(calc.getScreenEntry("Screen1"));
        });
    }

    @TempDir
    File dir;

    @Test
    void pngDecoderIsSizedForTheLargestPngNotTheLastOne() throws Exception {
        TestComposer.freshDesign();
        File big = new File(dir, "big.png"), small = new File(dir, "small.png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", big);
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", small);
        TestComposer.edt(() -> {
            AssetManager.getState().importImages(new File[] { big, small });
            for (String name : new String[] { "big", "small" })
                ((ImageAsset) AssetManager.getState().getAssetByName(name)).setOutputFormat(ImageAsset.ImageFormat.PNG);
            HeapCalculator calc = new HeapCalculator();
            calc.calculate();
            // The entry follows the larger image: 40 * 20 * 32 + 512 = 26112, whereas sizing by
            // the last imported 8 x 4 image would give 8 * 4 * 32 + 512 = 1536.
            assertEquals(40 * 20 * 32 + 512, calc.generalEntries.stream()
                    .filter(e -> e.name.equals("PNG Decoder")).findFirst().get().size);
        });
    }
}
