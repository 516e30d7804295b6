/*
 * Starts save-as on a fresh design and finds the overwrite save chooser inside the dialog it
 * opens. It selects "old", with no extension, in a folder that already holds old.xml. The
 * confirmation is answered No, which must keep the chooser open and the file's old text, and then
 * Yes, which must close it and write the design over old.xml.
 */
package com.microchip.mhgc.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.TestComposer;
import com.microchip.mhgc.state.DesignState;

/** Saving over an existing file asks first; "no" keeps the old file, "yes" replaces it. */
class OverwriteSaveDialogTest {
    @Test
    void savingOverAnExistingFileAsksFirst(@TempDir File dir) throws Exception {
        TestComposer.freshDesign();
        File file = new File(dir, "old.xml");
        Files.writeString(file.toPath(), "old");
        TestComposer.later(DesignState::saveAs);
        Window w = TestComposer.awaitWindow(x -> x instanceof JDialog && TestComposer.find((JDialog) x, OverwriteSaveDialog.class, c -> true) != null);
        OverwriteSaveDialog fc = TestComposer.call(() -> TestComposer.find((JDialog) w, OverwriteSaveDialog.class, c -> true));
        // The name is given without .xml, so the confirmation only appears if the chooser resolves
        // "old" to the existing old.xml.
        TestComposer.edt(() -> fc.setSelectedFile(new File(dir, "old")));
        TestComposer.later(fc::approveSelection);
        TestComposer.answer("Confirm Save As", "No");
        // After No the chooser dialog is still up and the file still reads "old".
        TestComposer.edt(() -> assertTrue(w.isShowing()));
        assertEquals("old", Files.readString(file.toPath()));
        TestComposer.later(fc::approveSelection);
        TestComposer.answer("Confirm Save As", "Yes");
        TestComposer.await(() -> !w.isShowing());
        TestComposer.edt(() -> assertEquals(file, DesignerManager.getDesignPath()));
        // The file now holds a saved design rather than the text "old".
        assertTrue(Files.readString(file.toPath()).contains("<MHGC>"));
    }
}
