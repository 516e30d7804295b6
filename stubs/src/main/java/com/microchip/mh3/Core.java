// Stands in for the host configurator program: its core, which holds the run mode.
package com.microchip.mh3;

import com.microchip.utils.event.Event;

public class Core {
    public enum Type { IDE, Headless }

    /** The event the host raises when it saves the project; the stand-in raises none (it saves when it closes). */
    public static class GlobalSaveEvent extends Event {
    }

    private static final Core instance = new Core();

    private Type type = Type.Headless;

    public static Core getInstance() {
        return instance;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
