// Stands in for the host configurator program: the registry of the plug-ins' code generation hooks.
package com.microchip.mh3.generate;

import java.util.ArrayList;
import java.util.List;

public class Generate {
    private static final List<GenerateInterface> interfaces = new ArrayList<>();

    public static void addInterface(GenerateInterface intf) {
        interfaces.add(intf);
    }

    public static void removeInterface(GenerateInterface intf) {
        interfaces.remove(intf);
    }
}
