package com.microchip.mh3.plugin.mhgc;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.microchip.mh3.Host;
import com.microchip.mh3.database.Database;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.newprojectwizard.WelcomeDialog;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.manager.WidgetCreator;
import com.microchip.mhgc.window.DDROrganizerWindow;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

/**
 * The host stand-in loads the plug-in, its launcher opens the composer in IDE mode, its generate command
 * generates the unsaved edit, closing saves the edit.
 */
class HostStartTest {
    /**
     * JUnit gives each run a new directory. It becomes the project directory through user.dir, so
     * the generated and saved files are read from here.
     */
    @TempDir
    File project;

    @Test
    void launcherOpensComposerInIdeModeGenerateTakesTheEditAndClosingSavesTheProject() throws Exception {
        System.setProperty("user.dir", project.getPath());
        File cfg = new File(System.getProperty("user.home"), ".mhgc/mhgc.cfg");
        cfg.getParentFile().mkdirs();
        // Overwrites the composer config under the user's home directory, with SHOW_SPLASH_SCREEN
        // set to true, before the host starts.
        Files.writeString(cfg.toPath(), "SHOW_SPLASH_SCREEN=true\n");
        JFrame host = Host.start(new File("mhgc.jar"));
        JMenuItem launcher = call(() -> find(host.getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class, i -> i.getText().equals("Graphics Composer")));
        assertNotNull(launcher);
        // Clicked later, so the test thread can go on to wait for the welcome dialog instead of
        // waiting on the click.
        later(launcher::doClick);
        WelcomeDialog welcome = await(WelcomeDialog.class);
        edt(() -> button(welcome, "Close").doClick());
        await(() -> DesignerManager.getMainWindow() != null && DesignerManager.getMainWindow().isShowing());
        String widget = call(() -> {
            assertEquals(DesignerManager.ApplicationMode.IDE, DesignerManager.getApplicationMode());
            assertTrue(DesignerManager.getEventManagerWindow().getParent() != null, "event manager is not docked");
            Widget wgt = WidgetCreator.createUniqueWidget("ButtonWidget");
            ScreenManager.getActiveScreen().Layer().get(0).addChild(wgt, true);
            return wgt.getName();
        });
        edt(() -> {
            JCheckBox ddr = find(find(DesignerManager.getMainWindow().getContentPane(), DDROrganizerWindow.class, w -> true), JCheckBox.class, b -> true);
            ddr.doClick();
            // The second click leaves the DDR check box as it was, but its handler runs once for
            // each click.
            ddr.doClick();
            // The Layer1Buffer1 check builds on this start: 3 × 480 × 272 × 2 bytes = 783,360 =
            // 0xBF400, so 0xA8000000 + 0xBF400 gives the expected value.
            AssetManager.getState().getMemoryManager().setStartAddress(0xA8000000L);
        });
        edt(() -> button(host.getJMenuBar().getMenu(1).getPopupMenu(), "Generate Code").doClick());
        // The design file is named after the project directory. Finding the widget's name in it
        // shows that generation took in the unsaved edit.
        assertTrue(Files.readString(new File(project, project.getName() + ".xml").toPath()).contains("<Name>" + widget + "</Name>"));
        assertTrue(Files.readString(new File(project, "libaria_init.c").toPath()).contains(widget + " = laButtonWidget_New();"));
        // the start plus the last frame buffer's offset (three 480 x 272 RGB_565 buffers before it)
        assertEquals("0xA80BF400", Database.get().getComponentManager().getSymbolValue(null, "gfx_driver_glcd", "Layer1Buffer1"));
        // Added after generation, so only the save on close can write this screen to the file.
        edt(() -> ScreenManager.addScreen(new Screen("HostScreen")));
        later(() -> host.dispatchEvent(new WindowEvent(host, WindowEvent.WINDOW_CLOSING)));
        // Answering Yes lets the close go ahead; the project read back below must then contain
        // HostScreen.
        answer("MPLAB Harmony Graphics Composer Closing", "Yes");
        await(() -> !host.isDisplayable());
        OrderedDataModel saved = new OrderedDataModel("Configuration", new File(project, project.getName() + ".xml").getPath());
        saved.load();
        List<String> screens = new ArrayList<>();
        for (DataNode scr : saved.getCategory("MHGC").getFirstChildByName("Screens").getChildrenByName("Screen"))
            screens.add(scr.getFirstChildByName("Properties").getChildValue("Name"));
        assertTrue(screens.contains("HostScreen"), screens.toString());
    }
}
