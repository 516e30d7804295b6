/*
 * Checks the standalone start: the welcome flag is set, each of the seven docked windows has a
 * parent container, and the tool box holds 30 ToolBoxItem components.
 */
package com.microchip.mhgc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import org.junit.jupiter.api.Test;

import com.microchip.mhgc.toolbox.ToolBoxItem;

/** The standalone start opens the main window with its docked windows and the widget plug-ins. */
class StartTest {
    @Test
    void startShowsMainWindowWithEveryDockedWindowAndAllWidgets() throws Exception {
        TestComposer.start();
        assertTrue(TestComposer.welcomeShown);
        TestComposer.edt(() -> {
            for (Component c : new Component[] { DesignerManager.getScreenWindow(), DesignerManager.getToolBoxWindow(),
                    DesignerManager.getWidgetTreeWindow(), DesignerManager.getPropertiesWindow(),
                    DesignerManager.getScreenManagerWindow(), DesignerManager.getSchemeManagerWindow(),
                    DesignerManager.getConsoleWindow() })
                assertTrue(c.getParent() != null, c.getClass().getSimpleName() + " is not laid out");
            // The one-element array lets the lambda count; the predicate is false for every item
            // because the count only grows, and the total seen must be 30.
            int[] items = { 0 };
            TestComposer.find(DesignerManager.getToolBoxWindow(), ToolBoxItem.class, i -> ++items[0] < 0);
            assertEquals(30, items[0]);
        });
    }
}
