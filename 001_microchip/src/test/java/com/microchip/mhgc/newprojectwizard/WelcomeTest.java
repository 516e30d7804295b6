/*
 * Checks the welcome path and opening saved designs. The ordered first test starts the application
 * and expects the welcome dialog's "create new" to leave the template design, unsaved. The second
 * saves a design with an extra screen and opens it again through the file chooser, first as .xml
 * and then as a copy named .prj.
 */
package com.microchip.mhgc.newprojectwizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.TestComposer;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.state.DesignState;
import com.microchip.mhgc.state.StateManager;
import com.microchip.utils.gac.Asset;

/** With SHOW_SPLASH_SCREEN the start shows the welcome dialog; "create new" makes the template design; "open" loads a design. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WelcomeTest {
    /**
     * Order(1) puts this test before openLoadsADesign, so start runs before any design is made in
     * this class.
     */
    @Test
    @Order(1)
    void welcomeCreateNewMakesTheTemplateDesign() throws Exception {
        TestComposer.start();
        assertTrue(TestComposer.welcomeShown);
        TestComposer.edt(() -> {
            assertNotNull(ScreenManager.getScreenByName("Welcome"));
            assertEquals(1, AssetManager.getState().getAssetListByType(Asset.Type.FONT).size());
            // The template design has not been saved, so the DIRTY flag must be set.
            assertTrue(StateManager.getBoolean(StateManager.PropertyID.DIRTY));
        });
    }

    @Test
    void openLoadsADesign(@TempDir File dir) throws Exception {
        TestComposer.freshDesign();
        File file = new File(dir, "saved.xml");
        // The extra screen makes the saved file recognisable once freshDesign has replaced the
        // design.
        TestComposer.edt(() -> ScreenManager.addScreen(new Screen("Second")));
        TestComposer.saveAs(file);
        TestComposer.freshDesign();
        TestComposer.later(DesignState::open);
        TestComposer.chooseFile(file);
        TestComposer.edt(() -> {
            assertNotNull(ScreenManager.getScreenByName("Second"));
            assertEquals(file, DesignerManager.getDesignPath());
        });
        // The same content under a .prj name must also open, and the design path becomes that
        // file.
        File project = new File(dir, "saved.prj");
        Files.copy(file.toPath(), project.toPath());
        TestComposer.freshDesign();
        TestComposer.later(DesignState::open);
        TestComposer.chooseFile(project);
        TestComposer.edt(() -> assertEquals(project, DesignerManager.getDesignPath()));
    }
}
