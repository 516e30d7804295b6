package com.microchip.mhgc.dialog;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * A file chooser that, when saving, asks before an existing file is replaced. The extension of the
 * default name is the one the caller adds to a name typed without it, so that file is the one checked.
 */
public class OverwriteSaveDialog extends JFileChooser {

    private final String extension;

    public OverwriteSaveDialog(String defaultName) {
        String name = new File(defaultName).getName();
        int dot = name.lastIndexOf('.');
        // The extension keeps its dot, so "table.csv" gives ".csv". A name without a dot gives "",
        // which every name ends with, so nothing is appended.
        extension = (dot < 0) ? "" : name.substring(dot);
    }

    @Override
    public void approveSelection() {
        File file = getSelectedFile();
        if (getDialogType() == SAVE_DIALOG && file != null) {
            // This checks the file the caller will write. The chooser's selection itself is not
            // changed.
            if (!file.getName().endsWith(extension))
                file = new File(file.getPath() + extension);

            if (file.exists()) {
                int choice = JOptionPane.showConfirmDialog(this,
                        "\"" + file.getName() + "\" already exists.  Do you want to replace it?",
                        "Confirm Save As", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                // Choosing No or closing the prompt keeps the chooser open.
                if (choice != JOptionPane.YES_OPTION)
                    return;
            }
        }
        // Open dialogs and confirmed saves are approved as usual.
        super.approveSelection();
    }
}
