/*
 * Checks two window details on a fresh design. The Set Screen Active button must follow the
 * selection in the Screens tab table. EventManagerWindow must paint an action whose language
 * argument is unknown with its invalid background. Each test runs inside a single edt block and
 * builds its screens, actions and windows directly rather than through menus.
 */
package com.microchip.mhgc.window;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.action.ActionTemplate;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.utils.odm.DataNode;

/** The Screens tab's buttons follow the selection; the event manager marks invalid actions. */
class WindowSlipsTest {
    @BeforeEach
    void fresh() throws Exception {
        freshDesign();
    }

    @Test
    void setActiveButtonIsOffWithoutSelection() throws Exception {
        edt(() -> {
            ScreenManager.addScreen(new Screen("Two"));
            ScreenManagerWindow smw = DesignerManager.getScreenManagerWindow();
            // Picks the row of whichever of the two screens is not active, so the button has a
            // screen it can activate.
            int other = ScreenManager.getScreenAtIndex(0) == ScreenManager.getActiveScreen() ? 1 : 0;
            smw.screenTable.setRowSelectionInterval(other, other);
            assertTrue(tipped(smw, "Set Screen Active").isEnabled());
            // Clearing the selection must disable the button.
            smw.screenTable.clearSelection();
            assertFalse(tipped(smw, "Set Screen Active").isEnabled());
        });
    }

    @Test
    @SuppressWarnings({ "rawtypes", "unchecked" })
    void eventManagerMarksActionWithMissingLanguageInvalid() throws Exception {
        edt(() -> {
            // Arguments for a Set String Language action: one Language node marked with meta
            // "language" and holding a name the test expects the design not to define.
            DataNode args = new DataNode("Properties"), lang = new DataNode("Language");
            lang.setAttribute("meta", "language");
            lang.setValue("Klingon");
            args.addChild(lang);
            // First event of the active screen; the action is attached to it, and the window is
            // then pointed at this event with setActiveContainer.
            Event show = ScreenManager.getActiveScreen().getEventList().get(0);
            show.addAction(new ActionTemplate("Klingon", "Context", "Context", "Set String Language", "Screen1", args));
            EventManagerWindow w = new EventManagerWindow();
            w.setActiveContainer(show);
            JList list = find(w, JList.class, l -> true);
            // Renders row 0 unselected and without focus, which is why the expected colour is the
            // inactive invalid background.
            Component cell = list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(0), 0, false, false);
            assertEquals(new Color(EventManagerWindow.invalidBackgroundInactive), cell.getBackground());
        });
    }
}
