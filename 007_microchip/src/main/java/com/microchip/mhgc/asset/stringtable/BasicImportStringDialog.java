/*
 * Reads the CSV file named in the path field and merges its rows into the shared asset state.
 * _import reads the whole file as UTF-8 and splits it with parseCsv. The first row is the header,
 * and its cells after the first name the languages; each later row is then applied by string name.
 * A read failure shows an error box and changes nothing. Otherwise the state is updated, an Info
 * log entry gives the count, and the dialog hides with the result set.
 */
package com.microchip.mhgc.asset.stringtable;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.log.Log;
import com.microchip.mhgc.ui.UI;
import com.microchip.utils.gac.GACState;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Modal dialog that imports a string table from a CSV file as the export writes it: a header of
 * "String" and the language names, then one row per string with its text in each language.
 * Missing languages and strings are added; texts of existing strings are replaced. getResult() is
 * true after an import.
 */
@SuppressWarnings("serial")
public class BasicImportStringDialog extends JDialog {

    private boolean _result;

    final JTextField pathField = new JTextField(40);
    final JButton browseButton = new JButton(new ImageIcon(BasicImportStringDialog.class.getResource("/com/microchip/mhgc/resources/folder2.png")));
    final JButton importButton = new JButton("Import");
    final JButton cancelButton = new JButton("Cancel");

    public BasicImportStringDialog() {
        super(UI.getRootWindow(), "Import String Table", true);
        setIconImage(UI.getMHCIcon());
        browseButton.addActionListener(e -> _browse());
        importButton.addActionListener(e -> _import());
        cancelButton.addActionListener(e -> setVisible(false));

        JPanel fields = new JPanel(new BorderLayout(6, 6));
        fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
        fields.add(new JLabel("File Path:"), BorderLayout.WEST);
        fields.add(pathField, BorderLayout.CENTER);
        fields.add(browseButton, BorderLayout.EAST);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(importButton);
        buttons.add(cancelButton);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        UI.centerWindow(this);
    }

    public boolean getResult() {
        return _result;
    }

    private void _browse() {
        File design = DesignerManager.getDesignPath();
        // The chooser starts in the design file's folder, or in its default folder when no design
        // is loaded; the typed path is not used.
        JFileChooser chooser = new JFileChooser(design == null ? null : design.getParentFile());
        chooser.setDialogTitle("Select String Table File");
        chooser.setFileFilter(new FileNameExtensionFilter("*.csv", "csv"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            pathField.setText(chooser.getSelectedFile().getPath());
    }

    private void _import() {
        List<List<String>> rows;
        try {
            rows = parseCsv(new String(Files.readAllBytes(new File(pathField.getText()).toPath()), StandardCharsets.UTF_8));
        } catch (Exception ex) {
            Object[] options = {"Ok"};
            JOptionPane.showOptionDialog(this, "<HTML>An error occured while attempting to import the string table.<br><br>" + ex,
                    "Import Error Occured", JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            return;
        }
        GACState state = AssetManager.getState();
        // The header's first cell is never checked, and every later cell is passed to
        // addStringLanguage whether or not that language already exists. parseCsv keeps only rows
        // with a non-empty first cell, so the header has at least one cell and subList(1, ...) is
        // valid.
        List<String> languages = rows.isEmpty() ? new ArrayList<>() : rows.get(0).subList(1, rows.get(0).size());
        for (String lang : languages)
            state.addStringLanguage(lang);
        int count = 0;
        // Math.min keeps subList valid when the file held no rows, which gives an empty loop.
        for (List<String> row : rows.subList(Math.min(1, rows.size()), rows.size())) {
            String name = row.get(0);
            if (state.getString(name) == null) {
                // Only names not yet in the state are validated. A row with an invalid new name is
                // logged and skipped without stopping the import.
                if (!state.validateStringName(name).result) {
                    Log.write("Composer", Log.Severity.Warning, "Skipped string with invalid name: " + name);
                    continue;
                }
                state.addString(name);
            }
            // Cells map to languages by column position. A short row leaves the remaining
            // languages' texts as they were, and cells past the header's columns are ignored.
            for (int i = 0; i < languages.size() && i + 1 < row.size(); i++)
                state.setStringText(name, languages.get(i), row.get(i + 1));
            count++;
        }
        Log.write("Composer", Log.Severity.Info, "Imported " + count + " strings from " + pathField.getText());
        _result = true;
        setVisible(false);
    }

    /**
     * Splits CSV text into rows of cells; quoted cells may hold commas, line breaks and doubled quotes.
     */
    static List<List<String>> parseCsv(String text) {
        // A leading byte order mark would otherwise become part of the header's first cell.
        if (text.startsWith("\uFEFF"))
            text = text.substring(1);
        List<List<String>> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Inside quotes, a doubled quote becomes one literal quote and both characters are
            // consumed. A single quote ends quoting, and any other character, including a comma or
            // line break, is kept. Without a closing quote, the rest of the text goes into the
            // cell.
            if (quoted) {
                if (c != '"')
                    cell.append(c);
                else if (i + 1 < text.length() && text.charAt(i + 1) == '"')
                    cell.append(text.charAt(++i));
                else
                    quoted = false;
            } else if (c == '"') {
                // A quote also opens quoting in the middle of a cell, so ab"c,d"e reads as the
                // single cell abc,de.
                quoted = true;
            } else if (c == ',' || c == '\n' || c == '\r') {
                row.add(cell.toString());
                cell.setLength(0);
                // CR, LF or a CRLF pair ends the row. For example, String,en, CRLF, HELLO,"Hi,
                // ""you""" parses to [String, en] and [HELLO, Hi, "you"].
                if (c != ',') {
                    if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n')
                        i++;
                    // Rows whose first cell is empty are dropped, which skips blank lines and rows
                    // without a string name.
                    if (!row.get(0).isEmpty())
                        rows.add(row);
                    row = new ArrayList<>();
                }
            } else {
                cell.append(c);
            }
        }
        // Flushes the final row when the text does not end in a line break; after a trailing
        // newline this row is a single empty cell and is dropped.
        row.add(cell.toString());
        if (!row.get(0).isEmpty())
            rows.add(row);
        return rows;
    }
}
