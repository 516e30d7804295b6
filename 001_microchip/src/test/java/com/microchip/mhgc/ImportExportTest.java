/*
 * Round-trips a design through the File menu's export and import commands. exportButtonDesign
 * builds a one-button design and exports it. It stores that design's summary in the shared
 * exported field, then replaces the design with a lone "Other" screen. Each test therefore starts
 * its import from a design that differs from the file, and screens() yields the summary both tests
 * compare against.
 */
package com.microchip.mhgc;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/** Export and import of a design through the File menu commands and their file choosers. */
class ImportExportTest {
    @TempDir
    Path dir;
    private String exported;

    private File exportButtonDesign() throws Exception {
        freshDesign();
        edt(() -> {
            Widget w = WidgetCreator.createUniqueWidget("ButtonWidget");
            ScreenManager.getActiveScreen().Widget().addWidget(w);
            // The location (11, 12) is part of the summary, so the import must bring back the
            // button's position as well as its name.
            w.setLocation(new Point(11, 12));
        });
        File file = dir.resolve("export.xml").toFile();
        later(DesignerManager::exportCommand);
        chooseFile(file);
        assertTrue(file.isFile());
        edt(() -> {
            exported = screens();
            // Exporting must leave the design path unset: the open design does not become the
            // exported file.
            assertNull(DesignerManager.getDesignPath());
            // Clearing every screen and adding "Other" makes the open design differ from the file,
            // so a successful import shows up as Screen1 coming back.
            ScreenManager.removeAllScreens(true);
            ScreenManager.addScreen(new Screen("Other"));
        });
        return file;
    }

    /**
     * Concatenates each screen name with its buttons' names and locations, e.g. "Screen1 " +
     * button name + "java.awt.Point[x=11,y=12]" for the exported design, or just "Other" after the
     * reset.
     */
    private static String screens() {
        StringBuilder sb = new StringBuilder();
        for (Screen scr : ScreenManager.getScreenList()) {
            sb.append(scr.getScreenName());
            for (Widget w : scr.Widget().getWidgetsByType("ButtonWidget"))
                sb.append(' ').append(w.getName()).append(w.getLocation(false));
        }
        return sb.toString();
    }

    @Test
    void exportedDesignImportsOverTheOpenOne() throws Exception {
        File file = exportButtonDesign();
        later(DesignerManager::importCommand);
        chooseFile(file);
        answer("Overwrite Existing Data?", "Yes");
        // Screen1 reappears only once the import has replaced the design, so waiting for it guards
        // the comparison below.
        await(() -> ScreenManager.getScreenByName("Screen1") != null);
        assertTrue(exported.startsWith("Screen1 ButtonWidget"));
        assertEquals(exported, call(ImportExportTest::screens));
    }

    @Test
    void importDeclinedOrWithoutComposerDataKeepsTheDesign() throws Exception {
        File file = exportButtonDesign();
        later(DesignerManager::importCommand);
        chooseFile(file);
        // Answering No must leave "Other" untouched, and the second file's Configuration holds no
        // composer data, so even answering Yes to it changes nothing.
        answer("Overwrite Existing Data?", "No");
        File other = dir.resolve("other.xml").toFile();
        Files.writeString(other.toPath(), "<Configuration><Other/></Configuration>");
        later(DesignerManager::importCommand);
        chooseFile(other);
        answer("Overwrite Existing Data?", "Yes");
        // An empty task runs first so the check below follows any work queued ahead of it.
        edt(() -> {});
        assertEquals("Other", call(ImportExportTest::screens));
    }
}
