package com.microchip.mhgc.asset.memorylocation;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.dialog.NameDialog;

/**
 * Modal dialog that asks for the name of a new memory location (null) or a new name for one.
 * getResult() gives the name, or null if the dialog was cancelled. The name must not be empty or
 * used by another location.
 */
@SuppressWarnings("serial")
public class LocationNameDialog extends NameDialog {

    public LocationNameDialog(String name) {
        // The check returns null to accept a name and any other string to reject it; an empty name
        // is rejected with an empty text. Names are compared case-sensitively.
        super(name == null ? "New Memory Location" : "Rename Memory Location", "Location Name:", "OK", name, newName -> {
            if (newName.isEmpty())
                return "";
            for (int i = 0; i < AssetManager.getState().getMemoryLocationCount(); i++)
                if (AssetManager.getState().getMemoryLocationName(i).equals(newName))
                    return "A memory location with this name already exists.";
            return null;
        });
    }

    public String getResult() {
        return _result;
    }
}
