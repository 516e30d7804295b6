/*
 * Panel that imports files as binary assets through the shared asset state and leaves listing,
 * selecting and removing them to the inherited list panel. It supplies its dock id, window title,
 * option key and the "*.*" file filter, and adds no settings of its own.
 */
package com.microchip.mhgc.asset.binary;

import com.microchip.mhgc.asset.AssetListPanel;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.BinaryAsset;
import com.microchip.utils.gac.GACState;

import java.io.File;

/**
 * Main panel for importing and managing binary data assets: raw file contents placed in a memory
 * location.
 */
@SuppressWarnings("serial")
public class BinaryAssetPanel extends AssetListPanel {

    @Override
    public String getDockID() {
        return "BinaryWindow";
    }

    @Override
    public String getWindowName() {
        return "Binary Assets";
    }

    @Override
    public String getOptionKey() {
        return "BINARY_WINDOW";
    }

    public BinaryAssetPanel() {
        super(Asset.Type.BINARY, "Binary", "binary_data_icon.png", "*.*");
        // Builds the list once the base panel is set up, passing null.
        rebuildList(null);
    }

    @Override
    protected GACState.LoadResult[] importFiles(File[] files) {
        return AssetManager.getState().importBinaries(files);
    }

    @Override
    protected void refreshValues(Asset ast) {
    }

    public void selectBinaryAsset(BinaryAsset ast) {
        selectAsset(ast);
    }
}
