// Stands in for the host configurator's code generator: the registry of the plug-ins' factories.
package com.microchip.libaria.object;

import java.util.HashMap;
import java.util.Map;

public class ObjectCreator {
    private static final Map<String, ObjectFactory> factories = new HashMap<>();

    public static void addFactory(ObjectFactory factory) {
        factories.put(factory.getType(), factory);
    }

    public static ObjectFactory getFactory(String type) {
        return factories.get(type);
    }
}
