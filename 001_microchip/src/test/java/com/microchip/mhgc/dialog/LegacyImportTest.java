/*
 * Checks designs that carry only the older Designer section of the XML. legacy() writes such a
 * file, holding one scheme and one screen with a static text widget. Opening it raises
 * LegacyInternalImportDialog, and Convert must turn the screen, widget, scheme colours and text
 * into current objects. Importing the same file and choosing Don't Convert must leave the fresh
 * design as it was.
 */
package com.microchip.mhgc.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.TestComposer;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.state.DesignState;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.gac.GACState;

/** A design holding only the older "Designer" data asks, then converts its screens, widgets, schemes and strings. */
class LegacyImportTest {
    /**
     * Writes old.xml with a "default" scheme whose Background is 112233 and every other colour
     * 445566, and a primary screen "Main" holding StaticTextWidget Label1 at 10,20, size 100,30,
     * text Hello. The distinct Background value shows which legacy colour becomes the new Base
     * colour.
     */
    private static File legacy(File dir) throws Exception {
        StringBuilder colors = new StringBuilder();
        for (String c : new String[] { "Background", "EmbossLight", "EmbossDark", "Primary", "Secondary", "Disabled",
                "TextPrimary", "TextSecondary", "TextDisabled" })
            colors.append('<').append(c).append('>').append(c.equals("Background") ? "112233" : "445566").append("</").append(c).append('>');
        File file = new File(dir, "old.xml");
        Files.writeString(file.toPath(), "<Configuration><Designer><Schemes><Scheme name=\"default\"><Colors>" + colors
                + "</Colors></Scheme></Schemes><Screens><Screen name=\"Main\" active=\"true\" export=\"true\" primary=\"true\""
                + " visible=\"true\" clearOnShow=\"true\" doubleBuffer=\"false\" scheme=\"default\" background=\"FFFFFF\"><Objects>"
                + "<Widget type=\"StaticTextWidget\"><Enabled>true</Enabled><Visible>true</Visible><Name>Label1</Name>"
                + "<Position>10,20</Position><Size>100,30</Size><Scheme>default</Scheme><Text>Hello</Text></Widget>"
                + "</Objects></Screen></Screens></Designer></Configuration>");
        return file;
    }

    @Test
    void openingAnOlderDesignAsksAndConverts(@TempDir File dir) throws Exception {
        TestComposer.freshDesign();
        File file = legacy(dir);
        TestComposer.later(DesignState::open);
        TestComposer.chooseFile(file);
        // A file with only legacy data raises the conversion dialog instead of loading directly.
        LegacyInternalImportDialog dlg = TestComposer.await(LegacyInternalImportDialog.class);
        TestComposer.edt(() -> TestComposer.button(dlg, "Convert").doClick());
        // The design path becomes the opened file only after the conversion, so waiting for it
        // means the converted design is in place.
        TestComposer.await(() -> file.equals(DesignerManager.getDesignPath()));
        TestComposer.edt(() -> {
            Widget label = ScreenManager.getWidgetByName("Label1");
            // Conversion maps StaticTextWidget to LabelWidget and keeps its screen, position and
            // size.
            assertEquals("LabelWidget", label.getType());
            assertEquals("Main", ScreenManager.getScreenObjectBelongsTo("Label1").getScreenName());
            assertEquals(new Point(10, 20), label.getLocation(false));
            assertEquals(new Dimension(100, 30), label.size.get());
            // The scheme "default" is stored as "_default", and its Base colour comes from the
            // legacy Background: read back as RGB_888 it gives 0x112233.
            assertEquals(0x112233L, SchemeManager.getScheme("_default").getColor(Scheme.ColorName.Base).toLong(Designer.ColorMode.RGB_888));
            GACState state = AssetManager.getState();
            // The label's text becomes a string asset: some string's text in the first language
            // must be Hello.
            assertTrue(state.getStringList().stream().anyMatch(s -> "Hello".equals(state.getStringText(s.getName(), state.getStringLanguage(0)))));
        });
    }

    @Test
    void declinedImportLeavesTheDesignAsItWas(@TempDir File dir) throws Exception {
        TestComposer.freshDesign();
        // Import, unlike open, first asks whether to overwrite, and Yes leads on to the conversion
        // dialog.
        TestComposer.later(DesignerManager::importCommand);
        TestComposer.chooseFile(legacy(dir));
        TestComposer.answer("Overwrite Existing Data?", "Yes");
        LegacyInternalImportDialog dlg = TestComposer.await(LegacyInternalImportDialog.class);
        // Declining conversion must keep the fresh design: one screen, Screen1, and no Label1.
        TestComposer.edt(() -> TestComposer.button(dlg, "Don't Convert").doClick());
        TestComposer.edt(() -> {
            assertEquals(1, ScreenManager.getScreenCount());
            assertNotNull(ScreenManager.getScreenByName("Screen1"));
            assertNull(ScreenManager.getWidgetByName("Label1"));
        });
    }
}
