/*
 * Drives the macro editor dialog through Swing as a user would: each dialog is opened off the
 * calling thread and then clicked on the event thread. One test creates a macro, gives it a Show
 * Screen action through the action wizard, calls it from the screen's first event, then saves,
 * reopens and checks every stored field. The others check the name rules, that Exit in edit mode
 * leaves the macro untouched, and that closing the window counts as cancel or exit.
 */
package com.microchip.mhgc.macro;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.microchip.mhgc.action.ActionCustom;
import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.action.ActionEditDialog;
import com.microchip.mhgc.action.ActionTemplate;
import com.microchip.mhgc.action.TargetTree;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.state.DesignState;

/** A screen macro is made as the event manager does, called from an event, saved and reopened; its name rules. */
class MacroEditorDialogTest {
    @Test
    void screenMacroIsMadeCalledFromAnEventAndReopens(@TempDir File dir) throws Exception {
        freshDesign();
        Screen scr = call(ScreenManager::getActiveScreen);
        // Scheduled with later because newMacro blocks in setVisible until the dialog closes;
        // await then returns the showing dialog.
        later(() -> newMacro(scr));
        MacroEditorDialog creator = await(MacroEditorDialog.class);
        edt(() -> {
            // Only the description is typed. The name keeps its default, which the reopened design
            // shows as MyMacro0.
            find(creator, JTextArea.class, c -> true).setText("Hides the screen's buttons");
            button(creator, "Ok").doClick();
        });
        Macro macro = call(() -> scr.getMacroList().get(0));
        later(macro::showNewDialog);
        ActionEditDialog wizard = await(ActionEditDialog.class);
        edt(() -> {
            // The first Next leaves the opening page. The second, after Screen1 is picked in the
            // target tree, shows the action definitions for that target.
            button(wizard, "Next").doClick();
            TargetTree tree = find(wizard, TargetTree.class, c -> true);
            tree.setSelectionRow(tree.getRowIndexForObject("Screen1", true));
            button(wizard, "Next").doClick();
            JList<?> defs = find(wizard, JList.class, c -> true);
            // Picks Show Screen by scanning the list model. If no entry matches, nothing is
            // selected before Finish.
            for (int i = 0; i < defs.getModel().getSize(); i++)
                if (((ActionDefinition) defs.getModel().getElementAt(i)).name.equals("Show Screen"))
                    defs.setSelectedIndex(i);
            button(wizard, "Finish").doClick();
            // The function name joins the screen and macro names, so this custom code reads
            // Screen1_MyMacro0(); as checked after reopening.
            scr.getEventList().get(0).addAction(new ActionCustom("Call", macro.getFunctionName() + "();"));
        });
        // The save waits for the wizard to close so that the macro holds its Show Screen action.
        await(() -> !wizard.isShowing());

        saveAs(new File(dir, "macros.xml"));
        // Everything below is read from the reopened design through ScreenManager, not through the
        // scr reference taken before the save.
        edt(() -> DesignState.open(new File(dir, "macros.xml").getPath()));
        edt(() -> {
            Screen reopened = ScreenManager.getActiveScreen();
            Macro mac = reopened.getMacroList().get(0);
            assertEquals(List.of("MyMacro0", "Hides the screen's buttons", "Screen1_MyMacro0"),
                    List.of(mac.getName(), mac.getDescription(), mac.getFunctionName()));
            assertTrue(mac.getEnabled());
            ActionTemplate show = (ActionTemplate) mac.getActions().get(0);
            assertEquals(List.of("Show Screen(Screen1)", "Screen1", "Screen", "Show Screen"),
                    List.of(show.getName(), show.targetName, show.targetType, show.actionName));
            assertTrue(reopened.validateMacros());
            Event showEvent = reopened.getEventList().get(0);
            assertEquals("Screen1_MyMacro0();", ((ActionCustom) showEvent.getActions().get(0)).getCode());
        });
    }

    @Test
    void macroNameMustBeAUniqueCVariableAndEditingRestoresAnInvalidName() throws Exception {
        freshDesign();
        Screen scr = call(ScreenManager::getActiveScreen);
        // Taken is added straight to the list, so it sits at index 0 and the macro made below
        // lands at index 1.
        Macro taken = call(() -> {
            Macro m = new Macro(scr, "Taken");
            scr.getMacroList().add(m);
            return m;
        });
        later(() -> newMacro(scr));
        MacroEditorDialog creator = await(MacroEditorDialog.class);
        edt(() -> {
            JTextField name = find(creator, JTextField.class, c -> true);
            // Each pair is a name and a fragment its error label must contain: blank, a leading
            // digit, and Taken's name. Ok stays disabled for all three.
            for (String[] c : new String[][] { { "", "blank" }, { "2x", "valid C variable" }, { "Taken", "unique" } }) {
                name.setText(c[0]);
                assertTrue(error(creator).contains(c[1]), error(creator));
                assertFalse(button(creator, "Ok").isEnabled());
            }
            // Surrounding spaces are accepted and dropped, as the function name Screen1_Fine
            // shows.
            name.setText(" Fine ");
            assertTrue(button(creator, "Ok").isEnabled());
            button(creator, "Ok").doClick();
        });
        edt(() -> assertEquals("Screen1_Fine", scr.getMacroList().get(1).getFunctionName()));

        MacroEditorDialog[] editor = new MacroEditorDialog[1];
        // Passing an existing macro opens the dialog in edit mode, which offers Exit.
        later(() -> (editor[0] = new MacroEditorDialog(scr, taken)).setVisible(true));
        await(MacroEditorDialog.class);
        edt(() -> {
            // Fine now belongs to the macro created above. Exit still leaves Taken's name as it
            // was and the result null.
            find(editor[0], JTextField.class, c -> true).setText("Fine");
            button(editor[0], "Exit").doClick();
            assertEquals("Taken", taken.getName());
            assertNull(editor[0].getResult());
        });
    }

    @Test
    void closingTheWindowActsAsCancelOrExit() throws Exception {
        freshDesign();
        Screen scr = call(ScreenManager::getActiveScreen);
        // Taken is not put on the screen's list here, so the list is still empty when it is
        // checked after the close.
        Macro taken = call(() -> new Macro(scr, "Taken"));
        later(() -> newMacro(scr));
        MacroEditorDialog creator = await(MacroEditorDialog.class);
        // A WINDOW_CLOSING event stands in for the title-bar close, and the empty list afterwards
        // shows that nothing was created.
        edt(() -> creator.dispatchEvent(new WindowEvent(creator, WindowEvent.WINDOW_CLOSING)));
        await(() -> !creator.isShowing());
        edt(() -> assertTrue(scr.getMacroList().isEmpty()));

        MacroEditorDialog[] editor = new MacroEditorDialog[1];
        later(() -> (editor[0] = new MacroEditorDialog(scr, taken)).setVisible(true));
        await(MacroEditorDialog.class);
        edt(() -> {
            find(editor[0], JTextField.class, c -> true).setText("2x");
            editor[0].dispatchEvent(new WindowEvent(editor[0], WindowEvent.WINDOW_CLOSING));
            assertEquals("Taken", taken.getName());
        });
    }

    /**
     * Adds the result to the screen only when the dialog hands one back, so a cancelled or closed
     * dialog adds nothing.
     */
    private static void newMacro(Screen scr) {
        MacroEditorDialog med = new MacroEditorDialog(scr);
        med.setVisible(true);
        if (med.getResult() != null)
            scr.getMacroList().add(med.getResult());
    }

    private static String error(MacroEditorDialog dialog) {
        // Returns the full text of the first label starting with Error, for the containment
        // checks.
        return find(dialog, JLabel.class, l -> l.getText().startsWith("Error")).getText();
    }
}
