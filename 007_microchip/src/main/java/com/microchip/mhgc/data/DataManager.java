package com.microchip.mhgc.data;

import com.microchip.utils.odm.OrderedDataModel;

/**
 * Holds the design file currently open in standalone mode (null when none is).
 */
public class DataManager {

    /**
     * One model for the whole process; setting a new one replaces the previous model.
     */
    private static OrderedDataModel currentModel;

    public static OrderedDataModel getCurrentModel() {
        return currentModel;
    }

    public static void setCurrentModel(OrderedDataModel model) {
        currentModel = model;
    }
}
