// Stands in for the host configurator program: its configuration database. The stand-in has no components,
// so none is active and every symbol reads as 0 (unset).
package com.microchip.mh3.database;

import com.microchip.h3.database.component.Component;

public class Database {
    public static class ComponentManager {
        public Component getActiveComponent(String id) {
            return null;
        }

        public Object getSymbolValue(Object context, String componentId, String symbolId) {
            return 0;
        }
    }

    private static final Database instance = new Database();

    private final ComponentManager componentManager = new ComponentManager();

    public static Database get() {
        return instance;
    }

    public ComponentManager getComponentManager() {
        return componentManager;
    }
}
