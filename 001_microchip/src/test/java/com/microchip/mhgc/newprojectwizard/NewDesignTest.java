/*
 * Drives File > New through NewProjectWizard and checks the resulting design. finish() fills the
 * size page, the colour-mode page and the template choice in that order, and assertDesign() reads
 * back size, mode and the numbers of screens and fonts. One test makes a design with the template
 * and then one without it. The other checks the error messages for bad entries and that Cancel
 * keeps the current design.
 */
package com.microchip.mhgc.newprojectwizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Dimension;

import org.junit.jupiter.api.Test;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.TestComposer;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.state.DesignState;
import com.microchip.mhgc.state.StateManager;
import com.microchip.utils.gac.Asset;

/** File > New runs the wizard and makes a design of the chosen size and colour mode, with the template only when asked. */
class NewDesignTest {
    private static NewProjectWizard openWizard() throws Exception {
        TestComposer.later(DesignState::newDesign);
        return TestComposer.await(NewProjectWizard.class);
    }

    /**
     * Each Next must succeed for the following field to be on screen, so the fields are set page
     * by page: size, colour mode, then the template checkbox before Finish.
     */
    private static void finish(String width, String height, Designer.ColorMode mode, boolean template) throws Exception {
        NewProjectWizard wiz = openWizard();
        TestComposer.edt(() -> {
            wiz.widthField.setText(width);
            wiz.heightField.setText(height);
            wiz.nextButton.doClick();
            wiz.modeCombo.setSelectedItem(mode);
            wiz.nextButton.doClick();
            wiz.templateCheck.setSelected(template);
            wiz.finishButton.doClick();
        });
    }

    /**
     * Compares the screen size, the stored colour-mode property, and the numbers of screens and
     * font assets.
     */
    private static void assertDesign(int width, int height, Designer.ColorMode mode, int screens, int fonts) throws Exception {
        TestComposer.edt(() -> {
            assertEquals(new Dimension(width, height), ScreenManager.getScreenSize());
            assertEquals(mode.toString(), StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE));
            assertEquals(screens, ScreenManager.getScreenCount());
            assertEquals(fonts, AssetManager.getState().getAssetListByType(Asset.Type.FONT).size());
        });
    }

    @Test
    void newDesignHasTheChosenSizeAndModeWithTheTemplateOnlyWhenAsked() throws Exception {
        TestComposer.freshDesign();
        finish("320", "240", Designer.ColorMode.RGB_332, true);
        // With the template the design has one screen, Welcome, sized to the chosen 320 x 240, and
        // one font.
        assertDesign(320, 240, Designer.ColorMode.RGB_332, 1, 1);
        TestComposer.edt(() -> assertEquals(new Dimension(320, 240), ScreenManager.getScreenByName("Welcome").getScreenSize()));
        finish("480", "272", Designer.ColorMode.RGBA_8888, false);
        // Replacing the first design raises the closing prompt; after No, the new design without a
        // template has no screens and no fonts.
        TestComposer.answer("MPLAB Harmony Graphics Composer Closing", "No");
        assertDesign(480, 272, Designer.ColorMode.RGBA_8888, 0, 0);
    }

    @Test
    void wizardRejectsNonPositiveEntriesAndCancelKeepsTheDesign() throws Exception {
        TestComposer.freshDesign();
        Dimension size = TestComposer.call(ScreenManager::getScreenSize);
        NewProjectWizard wiz = openWizard();
        TestComposer.edt(() -> {
            // A width of 0 is refused on the first page with its own message.
            wiz.widthField.setText("0");
            wiz.nextButton.doClick();
            assertEquals("The width must be a positive whole number.", wiz.errorLabel.getText());
            wiz.widthField.setText("320");
            // 12.5 is not a whole number and is refused too; Back stays disabled because the
            // wizard is still on its first page.
            wiz.heightField.setText("12.5");
            wiz.nextButton.doClick();
            assertEquals("The height must be a positive whole number.", wiz.errorLabel.getText());
            assertFalse(wiz.backButton.isEnabled());
            wiz.heightField.setText("240");
            wiz.nextButton.doClick();
            // Two Next clicks reach the last page, where a negative memory size is refused at
            // Finish and result stays false.
            wiz.nextButton.doClick();
            wiz.memoryField.setText("-5");
            wiz.finishButton.doClick();
            assertEquals("The memory size must be a positive whole number of bytes.", wiz.errorLabel.getText());
            assertFalse(wiz.result);
            // Cancel must leave the earlier design's screen size and its Screen1.
            wiz.cancelButton.doClick();
        });
        TestComposer.edt(() -> {
            assertEquals(size, ScreenManager.getScreenSize());
            assertNotNull(ScreenManager.getScreenByName("Screen1"));
        });
    }
}
