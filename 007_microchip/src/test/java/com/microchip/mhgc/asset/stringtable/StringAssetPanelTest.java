/*
 * Drives the string asset panel through its own buttons and dialogs, the way a user would.
 * addString creates a named string in the create dialog, selects it and types its default-language
 * text into the panel model. importTable loads a CSV file through the import dialog. The test adds
 * two strings, imports a French column, exports the table and checks the CSV text. It then edits a
 * cell, imports the export back, saves the design and reopens it, checking that the import undid
 * the edit.
 */
package com.microchip.mhgc.asset.stringtable;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.state.DesignState;
import com.microchip.utils.gac.GACState;

/** Strings added in two languages, the string table exported and imported back, saved and reopened. */
class StringAssetPanelTest {
    @TempDir
    File dir;

    private StringAssetPanel panel;

    private void addString(String name, String text) throws Exception {
        // The click goes through later rather than edt, so this thread is free to await the dialog
        // the click opens.
        later(() -> tipped(panel, "Add New String").doClick());
        CreateStringDialog dlg = await(CreateStringDialog.class);
        edt(() -> {
            dlg.nameField.setText(name);
            dlg.okButton.doClick();
        });
        edt(() -> {
            // Selects the new string so that row 0 of the panel model is that string; column 1
            // holds its default-language text, which the export below expects as Hello and Bye.
            panel.selectStringAsset(AssetManager.getState().getString(name));
            panel.model.setValueAt(text, 0, 1);
        });
    }

    private void importTable(File csv) throws Exception {
        later(() -> tipped(panel, "Import String Table").doClick());
        BasicImportStringDialog dlg = await(BasicImportStringDialog.class);
        edt(() -> {
            dlg.pathField.setText(csv.getPath());
            dlg.importButton.doClick();
        });
    }

    @Test
    void addsStringsInTwoLanguagesExportsImportsAndReopens() throws Exception {
        freshDesign();
        panel = call(() -> find(DesignerManager.getMainWindow(), StringAssetPanel.class, p -> true));
        addString("Greeting", "Hello");
        addString("Farewell", "Bye");
        File french = new File(dir, "french.csv");
        // The Farewell text contains a comma, so the CSV field is quoted.
        Files.writeString(french.toPath(), "String,French\nGreeting,Bonjour\nFarewell,\"Au revoir, ami\"\n");
        importTable(french);

        File out = new File(dir, "out.csv");
        later(() -> tipped(panel, "Export String Table").doClick());
        BasicExportStringDialog export = await(BasicExportStringDialog.class);
        edt(() -> {
            export.pathField.setText(out.getPath());
            export.exportButton.doClick();
        });
        // Rows come out ordered Farewell before Greeting, although Greeting was added first. The
        // default column comes before French, and the text with the comma is quoted again.
        assertEquals("String,default,French\nFarewell,Bye,\"Au revoir, ami\"\nGreeting,Hello,Bonjour\n", Files.readString(out.toPath()));

        // A default text is changed to Hi after the export. Importing out.csv again must put the
        // exported text back, which the Hello/Bye check after reopening confirms.
        edt(() -> panel.model.setValueAt("Hi", 0, 1));
        importTable(out);
        File design = new File(dir, "design.xml");
        saveAs(design);
        edt(() -> {
            DesignState.open(design.getPath());
            GACState state = AssetManager.getState();
            // Two languages: default and the imported French.
            assertEquals(2, state.getStringLanguageCount());
            assertEquals("Hello/Bye/Au revoir, ami", state.getStringText("Greeting", "default") + "/"
                    + state.getStringText("Farewell", "default") + "/" + state.getStringText("Farewell", "French"));
        });
    }
}
