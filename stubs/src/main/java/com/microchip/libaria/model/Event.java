// Stands in for the host configurator's code generator: an event callback function.
package com.microchip.libaria.model;

import java.util.ArrayList;
import java.util.List;

public class Event {
    /** The callback's C name. */
    public String name;
    String prototype;
    List<String> code = new ArrayList<>();

    public void generateCode(String widgetName, String eventName, String returnType, String paramList, CodeDatabase.MacroDefinition body) {
        name = widgetName + "_" + eventName;
        prototype = returnType + " " + name + paramList;
        code.add("// " + widgetName + " - " + eventName);
        code.add(prototype);
        code.add("{");
        for (String line : body.code)
            code.add("    " + line);
        code.add("}");
    }
}
