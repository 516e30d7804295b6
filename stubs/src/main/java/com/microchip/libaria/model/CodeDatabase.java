// Stands in for the host configurator's code generator: the C code collected from the generators,
// written out as libaria_init.h, libaria_init.c (globals, screen create functions) and
// libaria_events.c (event callbacks, macros).
package com.microchip.libaria.model;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CodeDatabase {
    public static class ScreenCreateFunction {
        public List<String> code = new ArrayList<>();
        public List<String> vars = new ArrayList<>();
    }

    public static class ActionEntry {
        public List<String> code = new ArrayList<>();
    }

    /** The body of a callback or macro: the code of its actions. */
    public static class MacroDefinition {
        List<String> code = new ArrayList<>();
        Set<String> localVariables = new HashSet<>();
        History history = new History();
    }

    public static class History {
    }

    public List<Event> events = new ArrayList<>();
    List<Event> macros = new ArrayList<>();
    List<String> initCode = new ArrayList<>();
    List<String> screenIds = new ArrayList<>();
    private final Map<String, ScreenCreateFunction> screens = new LinkedHashMap<>();
    private final Map<String, String> globals = new LinkedHashMap<>();

    public ScreenCreateFunction getScreenFunction(String screenName) {
        return screens.computeIfAbsent(screenName, k -> new ScreenCreateFunction());
    }

    public void addGlobalVariable(String cType, String name) {
        globals.putIfAbsent(name, cType);
    }

    static String createFunctionName(String screenName) {
        return "ScreenCreate_" + screenName;
    }

    void write(File folder) throws IOException {
        folder.mkdirs();
        List<String> h = new ArrayList<>(List.of("#ifndef LIBARIA_INIT_H", "#define LIBARIA_INIT_H", "", "#include \"libaria.h\"", ""));
        for (int i = 0; i < screenIds.size(); i++)
            h.add("#define " + screenIds.get(i) + "_ID " + i);
        h.add("");
        globals.forEach((name, type) -> h.add("extern " + type + " " + name + ";"));
        h.add("");
        for (Event evt : events)
            h.add(evt.prototype + ";");
        for (Event macro : macros)
            h.add(macro.prototype + ";");
        h.addAll(List.of("", "int32_t libaria_initialize(void);", "", "#endif"));
        Files.write(new File(folder, "libaria_init.h").toPath(), h);

        List<String> c = new ArrayList<>(List.of("#include \"libaria_init.h\"", ""));
        globals.forEach((name, type) -> c.add(type + " " + name + ";"));
        c.add("");
        for (String screen : screens.keySet())
            c.add("static void " + createFunctionName(screen) + "(laScreen* screen);");
        c.addAll(List.of("", "int32_t libaria_initialize(void)", "{", "    laScreen* screen;", ""));
        c.addAll(initCode);
        c.addAll(List.of("", "    return 0;", "}"));
        screens.forEach((screen, scf) -> {
            c.addAll(List.of("", "static void " + createFunctionName(screen) + "(laScreen* screen)", "{"));
            c.addAll(scf.vars);
            c.add("");
            c.addAll(scf.code);
            c.add("}");
        });
        Files.write(new File(folder, "libaria_init.c").toPath(), c);

        List<String> e = new ArrayList<>(List.of("#include \"libaria_init.h\""));
        for (List<Event> list : List.of(events, macros))
            for (Event evt : list) {
                e.add("");
                e.addAll(evt.code);
            }
        Files.write(new File(folder, "libaria_events.c").toPath(), e);
    }
}
