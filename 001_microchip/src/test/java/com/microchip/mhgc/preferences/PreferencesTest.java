/*
 * Opens Edit > Preferences... after a start and changes the colour mode, the preemption level and
 * every checkbox of the general view. Enabling the global palette asks for confirmation: Cancel
 * must leave it off and Yes must turn it on. The new values are then read back from StateManager
 * and Options before the dialog is closed.
 */
package com.microchip.mhgc.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import com.microchip.mhgc.TestComposer;
import com.microchip.mhgc.options.Options;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.state.StateManager.PropertyID;

/** Edit > Preferences... changes the colour and general settings in StateManager and Options. */
class PreferencesTest {
    @Test
    void preferencesChangeColourAndGeneralSettings() throws Exception {
        TestComposer.start();
        // The acceleration value is read before the dialog changes it, because clicking its
        // checkbox toggles it and the expected value is the inverse.
        boolean accel = TestComposer.call(() -> StateManager.getBoolean(PropertyID.HARDWARE_ACCELERATION));
        TestComposer.menu("Preferences...");
        JDialog dlg = TestComposer.awaitDialog("Preferences");
        ColorPreferenceView color = TestComposer.call(() -> TestComposer.find(dlg, ColorPreferenceView.class, c -> true));
        GeneralPreferenceView general = TestComposer.call(() -> TestComposer.find(dlg, GeneralPreferenceView.class, c -> true));
        JCheckBox palette = TestComposer.call(() -> TestComposer.find(color, JCheckBox.class, c -> true));
        TestComposer.edt(() -> {
            TestComposer.find(color, JComboBox.class, c -> true).setSelectedItem("RGBA_8888");
            TestComposer.find(general, JComboBox.class, c -> true).setSelectedIndex(2);
            // Clicks each checkbox the search visits in the general view; returning false means
            // none is taken as the match. The outcome checked is acceleration flipped and the
            // splash option "false".
            TestComposer.find(general, JCheckBox.class, c -> { c.doClick(); return false; });
        });
        TestComposer.later(palette::doClick);
        // Cancelling the prompt must leave both the checkbox and GENERATE_GLOBAL_PALETTE off; the
        // second click, answered Yes, turns them on.
        TestComposer.answer("Enable Global Palette Mode?", "Cancel");
        TestComposer.edt(() -> assertFalse(palette.isSelected() || StateManager.getBoolean(PropertyID.GENERATE_GLOBAL_PALETTE)));
        TestComposer.later(palette::doClick);
        TestComposer.answer("Enable Global Palette Mode?", "Yes");
        TestComposer.edt(() -> {
            assertTrue(StateManager.getBoolean(PropertyID.GENERATE_GLOBAL_PALETTE));
            assertEquals("RGBA_8888", StateManager.getString(PropertyID.PROJECT_COLOR_MODE));
            // Index 2 of the general combo must become PREEMPTION_LEVEL 2.
            assertEquals(2, StateManager.getInteger(PropertyID.PREEMPTION_LEVEL));
            assertEquals(!accel, StateManager.getBoolean(PropertyID.HARDWARE_ACCELERATION));
            assertEquals("false", Options.get(GeneralPreferenceView.splashOption));
            TestComposer.button(dlg, "Close").doClick();
        });
    }
}
