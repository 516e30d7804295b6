/*
 * Exercises schemes through the Schemes tab. Each action selects a scheme in the tab's list,
 * clicks the button with the matching tooltip, and drives the dialog, file chooser or confirmation
 * prompt that follows. The tests cover create, duplicate, editing the Base color, export, delete
 * answered No then Yes, and imports that replace or append. They also check the name rules of the
 * copy and edit dialogs, and that a widget's scheme property lists the current scheme names.
 */
package com.microchip.mhgc.scheme;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.colorpicker.ColorPickerDialog;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.manager.WidgetCreator;
import com.microchip.mhgc.window.SchemeManagerWindow;
import com.microchip.utils.property.model.SingleNode;
import com.microchip.utils.property.model.View;

/** Schemes through the Schemes tab and its dialogs. */
class SchemeDialogsTest {
    @TempDir
    Path dir;
    private SchemeManagerWindow smw;

    @BeforeEach
    void fresh() throws Exception {
        freshDesign();
        smw = DesignerManager.getSchemeManagerWindow();
        // Brings the scheme window's tab to the front before each test so that its list and
        // buttons are showing.
        edt(() -> ((JTabbedPane) smw.getParent()).setSelectedComponent(smw));
    }

    private <T extends JDialog> T open(String tip, String scheme, Class<T> type) throws Exception {
        later(() -> {
            // Selection comes before the click so the button acts on that scheme; a null scheme
            // clears the selection. Both steps run through later because the dialogs block.
            find(smw, JList.class, l -> true).setSelectedValue(scheme, false);
            tipped(smw, tip).doClick();
        });
        // A null type returns without waiting, for buttons that open a file chooser or prompt
        // rather than a dialog of a known class.
        return type == null ? null : await(type);
    }

    private void create() throws Exception {
        SchemeEditDialog dlg = open("Create New Scheme", null, SchemeEditDialog.class);
        // Accepting the new-scheme dialog unchanged yields NewScheme, the name the tests rely on.
        edt(() -> button(dlg, "OK").doClick());
    }

    private static List<String> names() {
        return SchemeManager.getSchemeNameList();
    }

    private static long base(String scheme) {
        // Packs the Base color into one RGBA 8888 number, so schemes compare with a single
        // equality check.
        return SchemeManager.getScheme(scheme).getColor(Scheme.ColorName.Base).toLong(Designer.ColorMode.RGBA_8888);
    }

    private void editName(SchemeEditDialog dlg, String name) throws Exception {
        edt(() -> {
            // The name is the first node of the first category. It is edited through its view's
            // editor, and endEdit(true) commits the text.
            View view = ((SingleNode) dlg.getScheme().getPropertyModel().getCategories().get(0).getNodes().get(0)).getProperty().getView();
            view.startEdit();
            ((JTextField) view.getEditor()).setText(name);
            view.endEdit(true);
        });
    }

    private File export(String name) throws Exception {
        ExportSchemeDialog exp = open("Export Schemes", null, ExportSchemeDialog.class);
        // Export is clicked through later because it opens a file chooser, which chooseFile
        // answers. The method returns once the dialog has closed.
        later(() -> button(exp, "Export").doClick());
        File file = dir.resolve(name).toFile();
        chooseFile(file);
        await(() -> !exp.isShowing());
        return file;
    }

    private void importFile(File file, boolean append) throws Exception {
        open("Import Schemes", null, null);
        chooseFile(file);
        ImportSchemeDialog imp = await(ImportSchemeDialog.class);
        edt(() -> {
            if (append) {
                // To append, this ticks the checkbox and picks the second combo entry. Leaving
                // them alone replaces every scheme.
                find(imp, JCheckBox.class, c -> true).doClick();
                find(imp, JComboBox.class, c -> true).setSelectedIndex(1);
            }
            button(imp, "Import").doClick();
        });
    }

    @Test
    void schemeIsCreatedCopiedEditedExportedDeletedAndImportedBack() throws Exception {
        create();
        CopySchemeDialog copy = open("Duplicate Scheme", "NewScheme", CopySchemeDialog.class);
        edt(() -> {
            // The copy dialog suggests the source name with _copy appended.
            assertEquals("NewScheme_copy", find(copy, JTextField.class, f -> true).getText());
            button(copy, "Copy").doClick();
        });
        edt(() -> {
            assertEquals(List.of("NewScheme", "NewScheme_copy"), names());
            assertEquals(base("NewScheme"), base("NewScheme_copy"));
        });
        SchemeEditDialog edit = open("Edit Existing Scheme", "NewScheme_copy", SchemeEditDialog.class);
        // Finds the Base row by its label, + Base or - Base, and clicks the ... button in the same
        // parent. String.valueOf lets labels without text be tested without an exception.
        later(() -> button(find(edit, JLabel.class, l -> String.valueOf(l.getText()).matches("[+-] Base")).getParent(), "...").doClick());
        ColorPickerDialog picker = await(ColorPickerDialog.class);
        edt(() -> {
            // Setting the picker's first spinner to 1 changes Base, so the copy no longer matches
            // NewScheme.
            find(picker, JSpinner.class, s -> true).setValue(1);
            button(picker, "OK").doClick();
        });
        edt(() -> button(edit, "OK").doClick());
        long edited = call(() -> base("NewScheme_copy"));
        assertNotEquals(call(() -> base("NewScheme")), edited);
        File file = export("schemes.xml");
        assertTrue(file.length() > 0);
        // A No answer must leave the list as it was; the second delete, answered Yes, removes the
        // copy.
        open("Delete Scheme", "NewScheme_copy", null);
        answer("Confirm Scheme Deletion", "No");
        open("Delete Scheme", "NewScheme_copy", null);
        answer("Confirm Scheme Deletion", "Yes");
        edt(() -> assertEquals(List.of("NewScheme"), names()));
        // An import without append restores the copy with its edited Base color.
        importFile(file, false);
        edt(() -> {
            assertEquals(List.of("NewScheme", "NewScheme_copy"), names());
            assertEquals(edited, base("NewScheme_copy"));
            assertEquals(2, find(smw, JList.class, l -> true).getModel().getSize());
        });
    }

    @Test
    void copyAndEditRefuseTakenOrInvalidNames() throws Exception {
        edt(() -> SchemeManager.createScheme("Other"));
        create();
        CopySchemeDialog copy = open("Duplicate Scheme", "NewScheme", CopySchemeDialog.class);
        edt(() -> {
            // Rejected names are another scheme's name, the source's own name, one starting with a
            // digit, and one containing a space.
            for (String bad : new String[] { "Other", "NewScheme", "2x", "a b" }) {
                find(copy, JTextField.class, f -> true).setText(bad);
                assertFalse(button(copy, "Copy").isEnabled(), bad);
            }
            button(copy, "Cancel").doClick();
        });
        SchemeEditDialog edit = open("Edit Existing Scheme", "NewScheme", SchemeEditDialog.class);
        editName(edit, "Other");
        // OK with a taken name brings up Invalid Scheme Name and leaves the edit dialog open for a
        // second try.
        later(() -> button(edit, "OK").doClick());
        answer("Invalid Scheme Name", "OK");
        editName(edit, "Renamed");
        edt(() -> button(edit, "OK").doClick());
        edt(() -> assertEquals(List.of("Other", "Renamed"), names()));
    }

    @Test
    void importReplacesAllSchemesOrAppendsUnderANewNameAndWidgetsOfferThem() throws Exception {
        create();
        File file = export("one.xml");
        // The widget is placed after the export, and its scheme choices follow the later imports.
        Widget w = call(() -> WidgetCreator.createUniqueWidget("ButtonWidget"));
        edt(() -> {
            SchemeManager.createScheme("Other");
            ScreenManager.getActiveScreen().Widget().addWidget(w);
        });
        importFile(file, false);
        edt(() -> assertEquals(List.of("NewScheme"), names()));
        // The scheme property lists an empty entry followed by the scheme names. The replacing
        // import has also removed Other from this list.
        edt(() -> assertEquals(List.of("", "NewScheme"), w.scheme.getListValues()));
        // Appending a scheme whose name already exists adds it as NewScheme_1.
        importFile(file, true);
        edt(() -> assertEquals(List.of("NewScheme", "NewScheme_1"), names()));
        edt(() -> assertEquals(List.of("", "NewScheme", "NewScheme_1"), w.scheme.getListValues()));
        File flat = dir.resolve("flat.xml").toFile();
        edt(() -> {
            SchemeManager.exportSchemeTable(flat.getPath());
            // importSchemeTable refuses a file written by exportSchemeTable with these arguments,
            // and the scheme list stays unchanged.
            assertThrows(Exception.class, () -> SchemeManager.importSchemeTable(flat.getPath(), names(), true, false));
            assertEquals(List.of("NewScheme", "NewScheme_1"), names());
        });
    }
}
