// Stands in for the host configurator program: the project's dirty state, made of the plug-ins' dirty states.
package com.microchip.mh3.state;

import java.util.ArrayList;
import java.util.List;

public class State {
    public interface DirtyInterface {
        String getName();

        boolean getDirtyState();
    }

    private static final List<DirtyInterface> interfaces = new ArrayList<>();
    private static boolean dirty;

    public static void addDirtyInterface(DirtyInterface intf) {
        interfaces.add(intf);
    }

    public static void removeDirtyInterface(DirtyInterface intf) {
        interfaces.remove(intf);
    }

    /** The project stays dirty, once a plug-in reported a change, until the host saves it. */
    public static void dirtyStateChanged() {
        for (DirtyInterface intf : interfaces)
            dirty |= intf.getDirtyState();
    }

    public static boolean isDirty() {
        return dirty;
    }
}
