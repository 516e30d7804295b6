// Stands in for the host configurator's code generator: loads the generator plug-ins, reads a
// design the composer saved and writes its C code.
// Usage: Generate [-plugins <folder>] <design.xml> <output folder>   (plug-ins: ./plugins/libaria)
package com.microchip.libaria;

import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.plugin.Plugin;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Generate {
    private static final String pluginNamespace = "com.microchip.libaria.plugin";

    public static void main(String[] args) throws Exception {
        int a = args.length > 1 && args[0].equals("-plugins") ? 2 : 0;
        if (args.length != a + 2) {
            System.err.println("Usage: Generate [-plugins <folder>] <design.xml> <output folder>");
            System.exit(2);
        }
        if (!generate(new File(a == 2 ? args[1] : "plugins/libaria"), args[a], new File(args[a + 1])))
            System.exit(1);
    }

    /** Loads the plug-ins in the folder and writes the C code of the design file into the output folder. */
    public static boolean generate(File plugins, String path, File out) throws Exception {
        loadPlugins(plugins);
        OrderedDataModel design = new OrderedDataModel("Configuration", path);
        design.load();
        DataNode designNode = design.getCategory("MHGC");
        if (designNode == null) {
            System.err.println("No design (category MHGC) in " + path);
            return false;
        }
        new UIModel(designNode).generate(out);
        System.out.println("Wrote the C code to " + out);
        return true;
    }

    /** Like the composer's PluginManager: <folder>/<x>.jar holds com.microchip.libaria.plugin.<x>.Plugin. */
    private static void loadPlugins(File folder) {
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) {
            System.err.println("No plug-in folder " + folder.getAbsolutePath());
            return;
        }
        Arrays.sort(jars);
        Set<String> loaded = new HashSet<>();
        for (File jar : jars) {
            String cls = pluginNamespace + "." + jar.getName().replaceAll("\\.jar$", "") + ".Plugin";
            try {
                ClassLoader cl = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Plugin.class.getClassLoader());
                Plugin plg = Class.forName(cls, true, cl).asSubclass(Plugin.class).getConstructor().newInstance();
                if (loaded.add(plg.getName()) && plg.load())
                    System.out.println("Loaded plugin: " + plg.getName() + " v" + plg.getVersion());
            } catch (Exception ex) {
                System.err.println("Failed to load plugin \"" + cls + "\": " + ex);
            }
        }
    }
}
