/*
 * Loads plug-in jars from a fixed folder below Environment.harmonyPath(), giving each jar its own
 * URLClassLoader and creating the Plugin class in a package named after the jar. Plug-ins whose
 * load() returns true are kept in a static list that initialize() must allocate before
 * loadPlugins() or unloadPlugins() run. Every load first unloads the current set, and one bad jar
 * is logged and skipped without stopping the others.
 */
package com.microchip.mhgc.plugin;

import com.microchip.mhc.environment.Environment;
import com.microchip.mhc.log.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class PluginManager {

    /**
     * Keeps a plug-in instance and its defining class loader together so that unloading can
     * release both.
     */
    private static class PluginLoader {

        ClassLoader cl;
        Plugin plg;
    }
    private static final String pluginNamespace = "com.microchip.mhgc.plugin";
    private static List<PluginLoader> _plugins;

    private static void _getPluginList(String path, List<File> plugins) {

        File file = new File(path);

        if (!file.exists()) {
            return;
        }

        String[] files = file.list(new FilenameFilter() {
            @Override
            public boolean accept(File current, String name) {
                return new File(current, name).isFile() && name.endsWith(".jar");
            }
        });

        if ((files == null) || files.length == 0) {
            return;
        }

        for (String jar : files) {
            File f = new File(path + "/" + jar);
            if (f.exists()) {
                plugins.add(f);
            }
        }
    }

    private static PluginLoader _loadPlugin(File file) {

        Log.write("Composer", Log.Severity.Info, "Loading plugin file: " + file.getAbsolutePath());

        PluginLoader pl = new PluginLoader();
        // replaceAll removes every ".jar" in the name, e.g. "gauge.jar" becomes "gauge", so the
        // class looked up is com.microchip.mhgc.plugin.gauge.Plugin.
        String jar = file.getName().replaceAll("\\.jar", "");

        try {
            // Load the jar
            URL url = file.toURI().toURL();
            URL[] urls = {url};
            // The parent is Plugin's own loader, so the loaded class sees the same Plugin type and
            // the asSubclass cast can pass.
            pl.cl = new URLClassLoader(urls, Plugin.class.getClassLoader());

            // Load the plugin class
            Class<?> cls = Class.forName(pluginNamespace + "." + jar + ".Plugin", true, pl.cl);

            // Cast the class to be a plugin
            Class<? extends Plugin> sub = cls.asSubclass(Plugin.class);
            Constructor<? extends Plugin> ctor = sub.getConstructor();
            pl.plg = ctor.newInstance();

            return pl;

        } catch (Exception ex) {
            // Errors go under Log.Subsystem.Plugin, while progress messages use the "Composer"
            // string.
            Log.write(Log.Subsystem.Plugin, Log.Severity.Error,
                    "Failed to create plugin object: \"" + pluginNamespace + "." + jar + ".Plugin\"");
            Log.printException(ex);
            return null;
        }
    }

    private static boolean _pluginExists(String name) {
        for (PluginLoader pl : _plugins) {
            if (pl.plg.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static void initialize() {

        _plugins = new ArrayList<>();
    }

    private static boolean _loadPluginDir(String path) {

        List<File> jars = new ArrayList<>();

        if ((path != null) && (!path.isEmpty())) {
            File fp = new File(path);
            if (fp.exists()) {
                _getPluginList(path, jars);
            }
        }

        for (File jar : jars) {

            PluginLoader pl = _loadPlugin(jar);

            // Null means creation failed; a name already held means a jar listed earlier won, and
            // this one is skipped without its load() being called.
            if ((pl != null) && (!_pluginExists(pl.plg.getName()))) {
                try {
                    Log.write("Composer", Log.Severity.Info, "Loading plugin: " + pl.plg.getName() + " v" + pl.plg.getVersion());
                    // Only a true return keeps the plug-in; a false return, or an exception from
                    // getName, getVersion or load, leaves it out of the list.
                    if (pl.plg.load()) {
                        _plugins.add(pl);
                    }
                } catch (Exception ex) {
                    Log.write(Log.Subsystem.Plugin, Log.Severity.Error,
                            "Failed to load plugin object: " + pl.plg.getName() + " " + pl.plg.getVersion());
                    Log.printException(ex);
                }
            }
        }

        return true;
    }

    public static boolean loadPlugins() {
        // Unloading first makes each call replace the whole set, and the folder comes from
        // Environment.harmonyPath() instead of a parameter.
        unloadPlugins();
        String path = Environment.harmonyPath() + "/utilities/mhc/plugins/mhgc/plugins/";
        _loadPluginDir(path);
        return true;
    }

    public static boolean loadPlugin(String name) {
        return false;
    }

    public static boolean unloadPlugins() {
        // Requires initialize() to have run, since _plugins is null until then.
        for (PluginLoader pl : _plugins) {
            try {
                Log.write("Composer", Log.Severity.Info, "Unloading plugin: " + pl.plg.getName());
                pl.plg.unload();
                pl.cl = null;
                pl.plg = null;
            } catch (Exception ex) {
                Log.write(Log.Subsystem.Plugin, Log.Severity.Error,
                        "Failed to unload plugin object: " + pl.plg.getName());
                Log.printException(ex);
            }
        }
        // Cleared even if some unload() threw, so every plug-in is dropped either way.
        _plugins.clear();
        return true;
    }

    public static boolean unloadPlugin(String name) {
        return false;
    }
}
