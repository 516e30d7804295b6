// Stands in for the host configurator program: its configuration database. It holds one project's two active
// framework components, the graphics HAL "gfx_hal" (a 480x272 display at orientation "0", double buffering,
// 2 hardware layers) and the display driver "gfx_driver_glcd" (frame buffers in "DDR").
package com.microchip.mh3.database;

import com.microchip.h3.database.DatabaseEvents;
import com.microchip.h3.database.component.Component;
import com.microchip.h3.database.component.FrameworkComponent;
import com.microchip.h3.database.symbol.Symbol;
import com.microchip.utils.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Database {
    /** A component whose symbols are a plain store of values. */
    private static class StoreComponent extends FrameworkComponent {
        private final String id;
        private final Map<String, Object> values = new ConcurrentHashMap<>();

        StoreComponent(String id, Object... symbols) {
            this.id = id;
            for (int i = 0; i < symbols.length; i += 2)
                values.put((String) symbols[i], symbols[i + 1]);
        }

        public String getID() {
            return id;
        }

        public Object getSymbolValue(String symbolId) {
            return values.get(symbolId);
        }

        /** Stores the value in the type the symbol holds (Integer, Boolean or String) and raises SymbolValueChangedEvent. */
        public void setSymbolUserValue(final String symbolId, String value) {
            Object old = values.get(symbolId);
            values.put(symbolId, old instanceof Integer ? (Object) Integer.valueOf(value)
                    : old instanceof Boolean ? (Object) Boolean.valueOf(value) : value);
            DatabaseEvents.SymbolValueChangedEvent evt = new DatabaseEvents.SymbolValueChangedEvent();
            evt.sym = new Symbol() {
                public String getID() {
                    return symbolId;
                }

                public Component getComponent() {
                    return StoreComponent.this;
                }
            };
            EventBus.raiseEvent(evt);
        }
    }

    public static class ComponentManager {
        private final Map<String, Component> components = new HashMap<>();

        ComponentManager() {
            components.put("gfx_hal", new StoreComponent("gfx_hal", "DisplayOrientation", "0", "DisplayWidth", 480,
                    "DisplayHeight", 272, "DoubleBufferHint", true, "HardwareLayerCountHint", 2));
            components.put("gfx_driver_glcd", new StoreComponent("gfx_driver_glcd", "FrameBufferMemoryMode", "DDR"));
        }

        public Component getActiveComponent(String id) {
            return components.get(id);
        }

        public Object getSymbolValue(Object context, String componentId, String symbolId) {
            Component component = components.get(componentId);
            return component == null ? null : component.getSymbolValue(symbolId);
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
