package com.microchip.mhgc.database;

/**
 * Link to the host's component database while the composer runs as a plug-in. The host posts its
 * symbol changes on the composer's event bus (manager.Events), so nothing is registered here.
 */
public class DatabaseInterface {

    /**
     * Holds nothing, so destroy has nothing to release.
     */
    public DatabaseInterface() {
    }

    public void destroy() {
    }
}
