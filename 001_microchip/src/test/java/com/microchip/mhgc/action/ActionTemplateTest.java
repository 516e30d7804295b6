/*
 * Builds two buttons where an action on the first hides the second, and checks that the action
 * passes validation while its target exists. Once the target is deleted, validation must fail in
 * the event and in a macro holding a clone of the action. A template naming a missing screen must
 * fail with the screen exception. The event is then handed out of the call so the event editor can
 * be opened on it, and its list must draw the broken action in red.
 */
package com.microchip.mhgc.action;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.SystemColor;
import java.util.List;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.event.tree.EventEditorDialog;
import com.microchip.mhgc.macro.Macro;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.manager.WidgetCreator;
import com.microchip.utils.odm.DataNode;

/** Actions whose target widget or screen is gone fail validation in events, macros and the event editor. */
class ActionTemplateTest {
    @Test
    void deletedTargetIsReportedByEventsMacrosAndTheEventEditor() throws Exception {
        freshDesign();
        Event pressed = call(() -> {
            Screen scr = ScreenManager.getActiveScreen();
            Widget[] w = new Widget[2];
            for (int i = 0; i < 2; i++) {
                w[i] = WidgetCreator.createWidget("ButtonWidget");
                w[i].setName("Button" + i);
                scr.Widget().addWidget(w[i]);
            }
            // Hide targets Button1 on Screen1; the same template goes into Button0's first event
            // and, cloned, into the HideAll macro, so one deletion is checked in both places.
            ActionTemplate hide = new ActionTemplate("Hide", "Button1", "ButtonWidget", "Set Visible", "Screen1", new DataNode("Properties"));
            Event evt = w[0].getEventList().get(0);
            evt.addAction(hide);
            Macro macro = new Macro(scr, "HideAll");
            macro.addAction(hide.clone());
            scr.getMacroList().add(macro);
            assertTrue(evt.validate() && scr.validateMacros());

            // Removing Button1 makes both the event and the macro throw WidgetMissingException,
            // and the message ends by naming the missing widget.
            scr.Widget().removeWidgets(List.of(w[1]));
            Exception ex = assertThrows(ActionTemplate.WidgetMissingException.class, evt::validate);
            assertTrue(ex.toString().endsWith("- Target widget \"Button1\" does not exist."), ex.toString());
            assertThrows(ActionTemplate.WidgetMissingException.class, scr::validateMacros);
            // No screen named "Gone" exists in the design, so validate throws
            // ScreenMissingException.
            assertThrows(ActionTemplate.ScreenMissingException.class, () -> new ActionTemplate("Show", "Gone", "Screen",
                    "Show Screen", "Screen1", new DataNode("Properties")).validate("ShowEvent", null));
            return evt;
        });
        later(() -> new EventEditorDialog(pressed).setVisible(true));
        EventEditorDialog editor = await(EventEditorDialog.class);
        edt(() -> {
            JList list = find(editor, JList.class, c -> true);
            // Renders the first action as an unselected cell at index 0; an action whose target is
            // missing must be drawn in SystemColor.RED.
            assertEquals(SystemColor.RED, list.getCellRenderer().getListCellRendererComponent(list, pressed.getActions().get(0), 0, false, false).getForeground());
            editor.dispose();
        });
    }
}
