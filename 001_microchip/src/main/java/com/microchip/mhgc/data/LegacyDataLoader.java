package com.microchip.mhgc;

import com.microchip.mhc.data.DataModel;
import com.microchip.mhc.data.DataNode;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.ScreenManager;

public class LegacyDataLoader {
    /**
     * Loads assets, schemes and screens from the legacy category into the live managers; the
     * writeback flag is never read.
     */
    public static DataModel.LoadResult importLegacyData(DataNode node) {
        boolean writeback = false;

        // Now fetch saved asset data
        DataNode assetNode = node.getFirstChildByName("Assets");
        if (assetNode != null) {
            AssetManager.getState().readLegacyData(assetNode);
        }
        
        // Now process schemes
        DataNode schemeNode = node.getFirstChildByName("Schemes");
        if (schemeNode != null) {
            SchemeManager.readData(schemeNode);
        }
        
        // Process screens
        DataNode screenNode = node.getFirstChildByName("Screens");
        
        // Unlike the other sections, screens are read with no null check, even when the node is
        // absent.
        ScreenManager.readData(screenNode);
        
        return new DataModel.LoadResult(true);
    }
}
