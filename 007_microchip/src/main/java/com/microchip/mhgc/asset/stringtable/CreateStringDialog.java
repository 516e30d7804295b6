package com.microchip.mhgc.asset.stringtable;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.dialog.NameDialog;
import com.microchip.utils.gac.NameValidator;

/**
 * Modal dialog that asks for the name of a new string. getResult() gives the name, or null if the
 * dialog was cancelled. OK is enabled only for a name the asset library accepts.
 */
@SuppressWarnings("serial")
public class CreateStringDialog extends NameDialog {

    public CreateStringDialog() {
        this("Create New String", null);
    }

    /**
     * oldName is null when creating a string. A rename passes the current name, which NameDialog
     * treats as unchanged.
     */
    CreateStringDialog(String title, String oldName) {
        super(title, "String Name:", "OK", oldName, name -> {
            // An empty name returns "" rather than null, so OK is disabled without a message.
            if (name.isEmpty())
                return "";
            NameValidator.NameValidationResult res = AssetManager.getState().validateStringName(name);
            return res.result ? null : res.msg;
        });
    }

    public String getResult() {
        return _result;
    }
}
