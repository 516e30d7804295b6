package com.microchip.mhgc.asset;

import com.microchip.mhgc.dialog.NameDialog;
import com.microchip.utils.gac.Folder;

/**
 * Modal dialog that renames a virtual asset folder in place. getResult() is true when the folder
 * was renamed. The name must not be empty, contain a '/' or be used by a sibling folder.
 */
@SuppressWarnings("serial")
public class RenameFolderDialog extends NameDialog {

    private final Folder _folder;

    public RenameFolderDialog(Folder folder) {
        // The check returns an error message to show, or null when the name is valid.
        super("Rename Folder", "Folder Name:", "Rename", folder.name, name -> {
            if (name.isEmpty() || name.contains("/"))
                return "Please enter a name without '/'.";
            // A root folder has no parent, so only the empty and '/' checks apply to it.
            if (folder.getParent() != null && folder.getParent().containsFolder(name))
                return "A folder with this name already exists.";
            return null;
        });
        _folder = folder;
    }

    public boolean getResult() {
        return _result != null;
    }

    @Override
    protected void accept(String name) {
        // The folder takes the new name before the base class records the result.
        _folder.name = name;
        super.accept(name);
    }
}
