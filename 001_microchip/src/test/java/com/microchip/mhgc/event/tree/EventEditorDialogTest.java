/*
 * Drives the event editor end to end on a button named Hide. The Pressed event is enabled from the
 * properties window and given two actions: a Set Visible on a second button through the wizard,
 * and a custom-code action whose code is then edited. The design is saved and reopened to check
 * that both actions and their arguments survive the file. The first action is then reopened in the
 * wizard and finished unchanged, and its fields must stay the same. template() flattens a template
 * action for comparison, and pressedRow() locates the Pressed row.
 */
package com.microchip.mhgc.event.tree;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.io.File;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.action.Action;
import com.microchip.mhgc.action.ActionCustom;
import com.microchip.mhgc.action.ActionCustomDialog;
import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.action.ActionEditDialog;
import com.microchip.mhgc.action.ActionTemplate;
import com.microchip.mhgc.action.TargetTree;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.state.DesignState;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/** A button's Pressed event, opened from the properties, takes a Set Visible and a custom-code action that save and reopen. */
class EventEditorDialogTest {
    @Test
    void pressedEventTakesSetVisibleAndCustomActionsThatReopen(@TempDir File dir) throws Exception {
        freshDesign();
        edt(() -> {
            // Hide owns the event being edited, and Target is the widget the Set Visible action
            // acts on.
            for (String name : new String[] { "Hide", "Target" }) {
                Widget w = WidgetCreator.createWidget("ButtonWidget");
                w.setName(name);
                ScreenManager.getActiveScreen().Widget().addWidget(w);
            }
            // Selecting Hide makes the properties window list its events, including the Pressed
            // row that pressedRow looks for.
            SelectionManager.selectObject(ScreenManager.getWidgetByName("Hide"));
        });
        await(() -> pressedRow() != null);
        // The row's checkbox enables the Pressed event, which the reopened design must report
        // through getEnabled().
        edt(() -> find(pressedRow(), JCheckBox.class, c -> true).doClick());
        later(() -> button(pressedRow(), "...").doClick());
        EventEditorDialog editor = await(EventEditorDialog.class);

        later(() -> button(editor, "Add").doClick());
        ActionEditDialog wizard = await(ActionEditDialog.class);
        edt(() -> {
            // Wizard pages in order: Next to the target tree, select Target, Next to the
            // definitions, pick Set Visible, Next to its arguments, toggle the one checkbox so
            // Visible is saved as false, then Finish.
            button(wizard, "Next").doClick();
            TargetTree tree = find(wizard, TargetTree.class, c -> true);
            tree.setSelectionRow(tree.getRowIndexForObject("Target", false));
            button(wizard, "Next").doClick();
            JList<?> defs = find(wizard, JList.class, c -> true);
            // Set Visible is picked by its name field, so the test does not depend on its position
            // in the list.
            for (int i = 0; i < defs.getModel().getSize(); i++)
                if (((ActionDefinition) defs.getModel().getElementAt(i)).name.equals("Set Visible"))
                    defs.setSelectedIndex(i);
            button(wizard, "Next").doClick();
            find(wizard, JCheckBox.class, c -> true).doClick();
            button(wizard, "Finish").doClick();
        });
        await(() -> !wizard.isShowing());

        later(() -> button(editor, "Add").doClick());
        ActionEditDialog custom = await(ActionEditDialog.class);
        edt(() -> {
            // The second action is custom code, named Beep with code beep();.
            button(custom, "Custom").doClick();
            button(custom, "Next").doClick();
            find(custom, JTextField.class, c -> true).setText("Beep");
            find(custom, JTextPane.class, c -> true).setText("beep();");
            button(custom, "Finish").doClick();
        });
        await(() -> !custom.isShowing());

        // Row 1 is the custom action; Edit on it opens ActionCustomDialog instead of the wizard,
        // where the code becomes beep(2);.
        edt(() -> find(editor, JList.class, c -> true).setSelectedIndex(1));
        later(() -> button(editor, "Edit").doClick());
        ActionCustomDialog codeEditor = await(ActionCustomDialog.class);
        edt(() -> {
            find(codeEditor, JTextPane.class, c -> true).setText("beep(2);");
            button(codeEditor, "Accept").doClick();
        });
        await(() -> !codeEditor.isShowing());
        edt(editor::dispose);

        // Saving and reopening checks that two actions survive: the template's five fields,
        // including Visible false, and the custom action's edited code.
        saveAs(new File(dir, "events.xml"));
        edt(() -> DesignState.open(new File(dir, "events.xml").getPath()));
        Event pressed = call(() -> ScreenManager.getWidgetByName("Hide").getEventList().get(0));
        edt(() -> {
            assertTrue(pressed.getEnabled());
            List<Action> actions = pressed.getActions();
            assertEquals(2, actions.size());
            assertEquals(List.of("Set Visible(Target)", "Target", "Set Visible", "Screen1", "false"), template(actions.get(0)));
            assertEquals("Beep", actions.get(1).getName());
            assertEquals("beep(2);", ((ActionCustom) actions.get(1)).getCode());
            assertTrue(pressed.validate());
        });

        // Reopening the template in the wizard must show its checkbox unchecked, and finishing
        // without changes must leave all five fields as saved.
        later(() -> new EventEditorDialog(pressed).setVisible(true));
        EventEditorDialog reopened = await(EventEditorDialog.class);
        edt(() -> find(reopened, JList.class, c -> true).setSelectedIndex(0));
        later(() -> button(reopened, "Edit").doClick());
        ActionEditDialog edit = await(ActionEditDialog.class);
        edt(() -> {
            assertFalse(find(edit, JCheckBox.class, c -> true).isSelected());
            button(edit, "Finish").doClick();
        });
        await(() -> !edit.isShowing());
        edt(() -> assertEquals(List.of("Set Visible(Target)", "Target", "Set Visible", "Screen1", "false"), template(pressed.getActions().get(0))));
    }

    /**
     * Flattens a template into name, target, action, screen and the Visible argument, e.g. [Set
     * Visible(Target), Target, Set Visible, Screen1, false]; the cast fails for any other action
     * type.
     */
    private static List<String> template(Action action) {
        ActionTemplate t = (ActionTemplate) action;
        return List.of(t.getName(), t.targetName, t.actionName, t.screenName, t.argumentData.getChildValue("Visible"));
    }

    /**
     * Returns the container holding the "Pressed" label in the properties window, or null while no
     * such label is shown, which the await above polls for.
     */
    private static Container pressedRow() {
        JLabel label = find(DesignerManager.getPropertiesWindow(), JLabel.class, l -> "Pressed".equals(l.getText()));
        return label == null ? null : label.getParent();
    }
}
