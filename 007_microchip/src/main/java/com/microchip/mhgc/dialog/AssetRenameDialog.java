package com.microchip.mhgc.dialog;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.NameValidator;

/**
 * Modal dialog that asks for a new asset name. getResult() gives the accepted name, or null if the
 * dialog was cancelled. Rename is enabled only for a changed name the asset library accepts (a C
 * identifier, no reserved word, not used by another asset or string); the reason is shown otherwise.
 */
@SuppressWarnings("serial")
public class AssetRenameDialog extends NameDialog {

    public AssetRenameDialog(Asset asset) {
        super("Rename Asset", "Name:", "Rename", asset.getName(), name -> {
            // An empty name is not screened out here, so the validator's message for it is shown.
            NameValidator.NameValidationResult res = AssetManager.getState().validateStringName(name);
            return res.result ? null : res.msg;
        });
    }

    public String getResult() {
        return _result;
    }
}
