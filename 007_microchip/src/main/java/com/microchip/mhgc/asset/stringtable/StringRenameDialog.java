package com.microchip.mhgc.asset.stringtable;

import com.microchip.utils.gac.StringAsset;

/**
 * Modal dialog that asks for a new name of a string. getResult() gives the new name, or null if
 * the dialog was cancelled.
 */
@SuppressWarnings("serial")
public class StringRenameDialog extends CreateStringDialog {

    /**
     * Starts with the current name. Until it changes, OK stays disabled and no message is shown.
     */
    public StringRenameDialog(StringAsset ast) {
        super("Rename String", ast.getName());
    }
}
