/*
 * Round-trips a design through the composer's save, save-as and open, and checks the dirty flag at
 * each step. makeDesign builds a design with an image, a string, a scheme, two layers and two
 * screens. snapshot dumps the design as text so two snapshots can be compared whole. Other tests
 * cover saving with no path yet, a save that cannot write, cancelling the save offered when
 * closing, opening unreadable or foreign files, and File > New through the wizard. Design state is
 * read on the event thread through edt or call.
 */
package com.microchip.mhgc.state;

import static com.microchip.mhgc.TestComposer.*;
import static com.microchip.mhgc.state.StateManager.PropertyID.DIRTY;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.color.Color;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.newprojectwizard.NewProjectWizard;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.manager.WidgetCreator;
import com.microchip.utils.gac.ImageAsset;
import com.microchip.utils.property.model.BaseNode;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.SingleNode;

/** Save as, save and open of a design made in the composer. */
class DesignStateTest {
    @TempDir
    Path dir;

    @Test
    void savedDesignOpensWithTheSameContent() throws Exception {
        freshDesign();
        makeDesign();
        // The snapshot is taken on the event thread through call.
        String before = call(DesignStateTest::snapshot);
        File file = dir.resolve("design.xml").toFile();
        saveAs(file);
        assertTrue(file.isFile());
        freshDesign();
        // The fresh design gets a different size, 480x272, so the 320x240 seen after opening must
        // come from the file.
        edt(() -> ScreenManager.setScreenSize(new Dimension(480, 272)));
        edt(() -> DesignState.open(file.getPath()));
        assertEquals(before, call(DesignStateTest::snapshot));
        edt(() -> {
            assertEquals(file, DesignerManager.getDesignPath());
            // Opening a file makes it the design path and clears DIRTY.
            assertFalse(StateManager.getBoolean(DIRTY));
        });
    }

    @Test
    void saveOfANeverSavedDesignAsksForAFileAndLaterSavesGoThere() throws Exception {
        freshDesign();
        File file = dir.resolve("first.xml").toFile();
        // Saving a design with no path opens a file chooser. save runs through later so chooseFile
        // can answer that chooser from this thread.
        later(DesignState::save);
        chooseFile(file);
        edt(() -> {
            assertEquals(file, DesignerManager.getDesignPath());
            assertFalse(StateManager.getBoolean(DIRTY));
            // Placing a widget sets DIRTY.
            place(ScreenManager.getActiveScreen(), "ButtonWidget", 7, 8);
            assertTrue(StateManager.getBoolean(DIRTY));
            // A second save runs inside edt with no chooser answered, so it must write straight to
            // the remembered path.
            DesignState.save();
            assertFalse(StateManager.getBoolean(DIRTY));
        });
        freshDesign();
        edt(() -> {
            DesignState.open(file.getPath());
            assertEquals(new Point(7, 8), ScreenManager.getActiveScreen().Widget().getWidgetsByType("ButtonWidget").get(0).getLocation(false));
        });
    }

    @Test
    void aSaveThatCannotBeWrittenLeavesTheDesignDirty() throws Exception {
        freshDesign();
        File file = dir.resolve("locked.xml").toFile();
        saveAs(file);
        // Swaps the saved file for a directory of the same name so the next save cannot write it.
        // The && makes the test fail unless both steps succeed.
        assertTrue(file.delete() && file.mkdir());
        edt(() -> {
            place(ScreenManager.getActiveScreen(), "ButtonWidget", 7, 8);
            DesignState.save();
            assertTrue(StateManager.getBoolean(DIRTY));
        });
    }

    @Test
    void closingIsStoppedWhenTheOfferedSaveIsCancelled() throws Exception {
        freshDesign();
        edt(() -> place(ScreenManager.getActiveScreen(), "ButtonWidget", 7, 8));
        AtomicReference<Boolean> close = new AtomicReference<>();
        // promptForSave runs through later and stores its answer in the reference. null means it
        // has not returned yet, which the await below relies on.
        later(() -> close.set(DesignState.promptForSave()));
        // Yes to the closing prompt opens a file chooser, since this design was never saved.
        // Cancelling that chooser must make promptForSave return false and leave DIRTY set.
        answer("MPLAB Harmony Graphics Composer Closing", "Yes");
        Window dialog = awaitWindow(w -> w instanceof JDialog && find((JDialog) w, JFileChooser.class, c -> true) != null);
        edt(() -> find((JDialog) dialog, JFileChooser.class, c -> true).cancelSelection());
        await(() -> close.get() != null);
        assertFalse(close.get());
        edt(() -> assertTrue(StateManager.getBoolean(DIRTY)));
    }

    @Test
    void openRefusesAnUnreadableFileAndNeverWritesOverTheOpenDesignFile() throws Exception {
        freshDesign();
        File good = dir.resolve("good.xml").toFile();
        edt(() -> place(ScreenManager.getActiveScreen(), "ButtonWidget", 7, 8));
        saveAs(good);
        // The widget listing and the saved bytes are recorded so the failed opens below can be
        // shown to change neither.
        String before = call(DesignStateTest::widgets);
        String saved = Files.readString(good.toPath());
        File broken = dir.resolve("broken.xml").toFile();
        Files.writeString(broken.toPath(), "not a design");
        File other = dir.resolve("other.xml").toFile();
        Files.writeString(other.toPath(), "<Configuration><Other/></Configuration>");
        edt(() -> {
            // A file that is not a design and a path that does not exist must each leave the
            // widgets and the design path as they were.
            for (File f : new File[] { broken, dir.resolve("missing.xml").toFile() }) {
                DesignState.open(f.getPath());
                assertEquals(before, widgets());
                assertEquals(good, DesignerManager.getDesignPath());
            }
            // A file with a Configuration root is accepted, and its path becomes the design path.
            DesignState.open(other.getPath());
            assertEquals(other, DesignerManager.getDesignPath());
        });
        // good.xml is byte for byte what save-as wrote, so none of the opens wrote over it.
        assertEquals(saved, Files.readString(good.toPath()));
    }

    @Test
    void fileNewAppliesTheWizardsGlobalPaletteAndMemorySize() throws Exception {
        freshDesign();
        saveAs(dir.resolve("d1.xml").toFile());
        menu("New...");
        NewProjectWizard wiz = await(NewProjectWizard.class);
        edt(() -> {
            // Wizard steps: Next, tick the global palette, Next, type 200000 as the memory size,
            // Finish.
            button(wiz, "Next >").doClick();
            named(wiz, JCheckBox.class, "globalPaletteCheck").setSelected(true);
            button(wiz, "Next >").doClick();
            named(wiz, JTextField.class, "memorySizeField").setText("200000");
            button(wiz, "Finish").doClick();
        });
        edt(() -> {
            assertTrue(StateManager.getBoolean(StateManager.PropertyID.GENERATE_GLOBAL_PALETTE));
            assertEquals(200000, AssetManager.getState().getMemoryLocationMaxSize(0));
            // The new design has no file yet and counts as changed, which the title shows as " -
            // New Design *".
            assertTrue(DesignerManager.getMainWindow().getTitle().endsWith(" - New Design *"), DesignerManager.getMainWindow().getTitle());
        });
    }

    /**
     * Lists each screen's name followed by its widget names, as one string for equality checks.
     */
    private static String widgets() {
        StringBuilder sb = new StringBuilder();
        for (Screen scr : ScreenManager.getScreenList())
            sb.append(scr.getScreenName()).append(scr.Widget().getWidgetNameList());
        return sb.toString();
    }

    private void makeDesign() throws Exception {
        File png = dir.resolve("logo.png").toFile();
        BufferedImage img = new BufferedImage(12, 8, BufferedImage.TYPE_INT_ARGB);
        // A single red pixel at (3, 2) on a transparent image; snapshot reads it back as ffff0000
        // to prove the pixels survived.
        img.setRGB(3, 2, 0xFFFF0000);
        ImageIO.write(img, "png", png);
        edt(() -> {
            ScreenManager.setScreenSize(new Dimension(320, 240));
            // importImages returns one result per file; the first must report success. The asset
            // is then referred to by the name logo.
            assertTrue(AssetManager.getState().importImages(new File[] { png })[0].result);
            AssetManager.getState().addString("Greeting");
            AssetManager.getState().setStringText("Greeting", "default", "Hello");
            Scheme blue = SchemeManager.createScheme("Blue");
            blue.setColor(Scheme.ColorName.Background, new Color(0f, 0f, 1f));
            Screen one = ScreenManager.getScreenByName("Screen1");
            Widget button = place(one, "ButtonWidget", 20, 30);
            button.getPropertyModel().getProperty("PressedImage").setValue("logo");
            button.scheme.setValue("Blue");
            // The label below is placed while this second layer is active, giving the snapshot a
            // widget in each layer.
            Layer second = one.Layer().add();
            one.Layer().setActive(second);
            second.opacity.setValue(128);
            place(one, "LabelWidget", 40, 50).getPropertyModel().getProperty("StringID").setValue("Greeting");
            one.Layer().setActive(one.Layer().get(0));
            Screen two = new Screen("Screen2");
            ScreenManager.addScreen(two);
            place(two, "RectangleWidget", 5, 6);
        });
    }

    /**
     * Creates a uniquely named widget of the given type, adds it to the screen and moves it to (x,
     * y). In makeDesign the label is placed while the second layer is active.
     */
    private static Widget place(Screen scr, String type, int x, int y) {
        Widget w = WidgetCreator.createUniqueWidget(type);
        scr.Widget().addWidget(w);
        w.setLocation(new Point(x, y));
        return w;
    }

    /**
     * Walks screens, then their layers, then each layer's descendant widgets with type and parent
     * name, then every scheme. It ends with the logo's size and the hex of pixel (3, 2), and
     * Greeting's default text. Order is part of the result, so a reordered but equal design would
     * not compare equal.
     */
    private static String snapshot() {
        StringBuilder sb = new StringBuilder();
        for (Screen scr : ScreenManager.getScreenList()) {
            sb.append("\nScreen ").append(props(scr.getPropertyModel()));
            for (Layer layer : scr.Layer().getList()) {
                sb.append("\n Layer ").append(props(layer.getPropertyModel()));
                for (Widget w : layer.getDescendants())
                    sb.append("\n  ").append(w.getType()).append(" in ").append(w.getParent().getName())
                            .append(props(w.getPropertyModel()));
            }
        }
        for (String name : SchemeManager.getSchemeNameList())
            sb.append("\nScheme ").append(props(SchemeManager.getScheme(name).getPropertyModel()));
        ImageAsset logo = (ImageAsset) AssetManager.getState().getAssetByName("logo");
        sb.append("\nImage ").append(logo.getWidth()).append('x').append(logo.getHeight())
                .append(Integer.toHexString(logo.getImage().toImage().getRGB(3, 2)));
        sb.append("\nString ").append(AssetManager.getState().getStringText("Greeting", "default"));
        return sb.toString();
    }

    /**
     * Flattens every category of the model into " id=property" pairs. A group node contributes
     * each of its single nodes; any other node must be a SingleNode for the cast to hold.
     */
    private static String props(PropertyModel model) {
        StringBuilder sb = new StringBuilder();
        for (CategoryNode c : model.getCategories())
            for (BaseNode n : c.getNodes())
                for (SingleNode s : n instanceof GroupNode ? ((GroupNode) n).getNodes() : List.of((SingleNode) n))
                    sb.append(' ').append(s.getID()).append('=').append(s.getProperty());
        return sb.toString();
    }
}
