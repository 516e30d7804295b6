/*
 * Takes a target path, then writes the string table through the asset state's exportStringTable.
 * The path field starts with a default name beside the design, and _browse can replace it through
 * a save chooser. _export gathers every language in state order and every string name, then makes
 * a single export call. On success the result is set and the dialog hides; on failure an error box
 * is shown and the dialog stays open, so the path can be corrected.
 */
package com.microchip.mhgc.asset.stringtable;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.utils.gac.GACState;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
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
 * Modal dialog that exports every string in every language to a CSV file, strings sorted by name.
 * getResult() is true after an export.
 */
@SuppressWarnings("serial")
public class BasicExportStringDialog extends JDialog {

    private boolean _result;

    final JTextField pathField = new JTextField(40);
    final JButton browseButton = new JButton(new ImageIcon(BasicExportStringDialog.class.getResource("/com/microchip/mhgc/resources/folder2.png")));
    final JButton exportButton = new JButton("Export");
    final JButton cancelButton = new JButton("Cancel");

    public BasicExportStringDialog() {
        super(UI.getRootWindow(), "Export String Table", true);
        setIconImage(UI.getMHCIcon());
        // The default file sits beside the design file.
        File design = DesignerManager.getDesignPath();
        // With no design loaded, the absolute form of "." has the working directory as its parent,
        // so the default becomes stringtable.csv in the working directory.
        pathField.setText(new File(design == null ? new File(".").getAbsoluteFile().getParentFile() : design.getParentFile(), "stringtable.csv").getPath());
        browseButton.addActionListener(e -> _browse());
        exportButton.addActionListener(e -> _export());
        cancelButton.addActionListener(e -> setVisible(false));

        JPanel fields = new JPanel(new BorderLayout(6, 6));
        fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
        fields.add(new JLabel("File Path:"), BorderLayout.WEST);
        fields.add(pathField, BorderLayout.CENTER);
        fields.add(browseButton, BorderLayout.EAST);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(exportButton);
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
        // The chooser opens in the folder of the typed path; a path with no parent gives null
        // here, and the chooser then uses its default folder.
        JFileChooser chooser = new JFileChooser(new File(pathField.getText()).getParentFile());
        chooser.setDialogTitle("Export String Table");
        chooser.setFileFilter(new FileNameExtensionFilter("*.csv", "csv"));
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            String path = chooser.getSelectedFile().getPath();
            // The extension test is case-sensitive, so a chosen name ending in ".CSV" gets ".csv"
            // appended as well.
            pathField.setText(path.endsWith(".csv") ? path : path + ".csv");
        }
    }

    private void _export() {
        GACState state = AssetManager.getState();
        List<String> languages = new ArrayList<>();
        for (int i = 0; i < state.getStringLanguageCount(); i++)
            languages.add(state.getStringLanguage(i));
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < state.getStringCount(); i++)
            strings.add(state.getStringName(i));
        // Natural String order compares character codes, so "Zebra" sorts before "apple".
        // Languages are passed in the state's own index order.
        Collections.sort(strings);
        try {
            state.exportStringTable(pathField.getText(), languages, strings);
            _result = true;
            setVisible(false);
        } catch (Exception ex) {
            Object[] options = {"Ok"};
            JOptionPane.showOptionDialog(this, "<HTML>An error occured while attempting to export the string table.<br><br>" + ex,
                    "Export Error Occured", JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
        }
    }
}
