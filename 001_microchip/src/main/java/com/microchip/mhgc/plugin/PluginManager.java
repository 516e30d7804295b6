/*
 * Finds plug-in jars in one directory, loads each through its own URLClassLoader, creates the
 * class named Plugin in a package taken from the jar's file name, and keeps the plug-ins whose
 * load() returns true in a static list. initialize() must run before loadPlugins() or
 * unloadPlugins(), because both walk the list it allocates. loadPlugins() unloads everything
 * already held before loading, so each call replaces the whole set. A failure for one jar is
 * logged and skipped, and the remaining jars still load.
 */
package com.microchip.mhgc.plugin;

import com.microchip.mhgc.log.Log;
import com.microchip.mhgc.log.Log.Severity;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class PluginManager 
{
    private static class PluginLoader
    {
        Plugin plg;
        ClassLoader cl;
    }
     
    private static final String pluginNamespace = "com.microchip.mhgc.plugin";
    /**
     * Null until initialize() runs; holds only plug-ins whose load() succeeded, at most one per
     * getName() value.
     */
    private static List<PluginLoader> _plugins;
    
    private static void _getPluginList(String path, List<File> plugins)
    {
        File file = new File(path);
        
        if (!file.exists())
            return;
        
        // The filter keeps regular files whose name ends in ".jar", matched case-sensitively, so
        // subdirectories and "X.JAR" are skipped; list() gives null when the path is not a
        // readable directory, which the check below covers.
        String[] files = file.list
        (
            new FilenameFilter()
            {
                @Override
                public boolean accept(File current, String name) 
                {
                    return new File(current, name).isFile() && name.endsWith(".jar");
                }
            }
        );
        
        if (files == null || files.length == 0)
            return;
        
        for (String jar : files)
        {
            File f = new File(path + "/" + jar);
            if (f.exists())
                plugins.add(f);
        }
    }
    
    private static PluginLoader _loadPlugin(File file)
    {
        Log.write("Composer", Severity.Info, "Loading plugin file: " + file.getAbsolutePath());
        
        PluginLoader pl = new PluginLoader();
        // The jar's file name picks the package, so "foo.jar" must hold the class
        // com.microchip.mhgc.plugin.foo.Plugin.
        String jar = file.getName().replaceAll("\\.jar", "");
        
        try
        {
            URL url = file.toURI().toURL();
            URL[] urls = { url };
            
            // The parent is the loader of Plugin itself, so the jar resolves the same Plugin type
            // as this class and the asSubclass cast can succeed.
            pl.cl = new URLClassLoader(urls, Plugin.class.getClassLoader());
            // Passing true runs the class's static initializers here, inside the try, so their
            // failures are caught as well.
            Class<?> cls = Class.forName(pluginNamespace + "." + jar + "." + "Plugin", true, pl.cl);
            // A class that is not a Plugin throws ClassCastException, and one without a public
            // no-argument constructor throws NoSuchMethodException on the next line; both end in
            // the catch and give null.
            Class<? extends Plugin> sub = cls.asSubclass(Plugin.class);
            Constructor<? extends Plugin> ctor= sub.getConstructor();
            pl.plg = ctor.newInstance();
        }
        catch(Exception ex)
        {
            Log.write("Composer", Severity.Error, "Failed to create plugin object: \"" + pluginNamespace + "." + jar + "." + "Plugin\"");
            Log.printException(ex);
            return null;
        }
        
        return pl;
    }
    
    private static boolean _pluginExists(String name)
    {
        for (PluginLoader pl : _plugins)
        {
            if (pl.plg.getName().equals(name))
                return true;
        }
        
        return false;
    }
    
    public static void initialize()
    {
        // Allocate the list.
        _plugins = new ArrayList<PluginLoader>();
    }
    
    private static boolean _loadPluginDir(String path)
    {
        // Create the list.
        List<File> jars = new ArrayList<File>();
        
        // Got a path?
        if (path != null && !path.isEmpty())
        {
            // The path exists?
            File fp = new File(path);

            if (fp.exists())
                _getPluginList(path, jars);
        }
        
        // Loop through the list and load the plug-ins.
        for (File jar : jars)
        {
            // Load the plug-in.
            PluginLoader pl = _loadPlugin(jar);

            // Did it load?
            if (pl == null)
                continue;

            // Ensure there is only one of each plug-in.
            if (_pluginExists(pl.plg.getName()))
                continue;

            // An exception from getName, getVersion or load is logged and the plug-in is left out;
            // a false return from load also leaves it out.
            try
            {
                Log.write("Composer", Severity.Info, "Loading plugin: " + pl.plg.getName() + " v" + pl.plg.getVersion());
                
                // Call the plug-in load method.
                if (pl.plg.load())
                    _plugins.add(pl);
            }
            catch(Exception ex)
            {
                Log.write("Composer", Severity.Error, "Failed to load plugin object: " + pl.plg.getName() + " " + pl.plg.getVersion());
                Log.printException(ex);
            }
        }
        
        // Always true, even when the directory is missing or no jar loaded.
        return true;
    }
    
    public static boolean loadPlugins(String rootPath)
    {
        // Unload any existing plug-ins to ensure we 
        // don't have leftover versions.
        unloadPlugins();
        _loadPluginDir(rootPath);
        
        return true;
    }
    
    public static boolean loadPlugin(String name)
    {
        return false;
    }
    
    public static boolean unloadPlugins()
    {
        // Remove the plug-ins...
        for (PluginLoader pl : _plugins)
        {
            // An exception from one plug-in's unload() is logged and the loop goes on to the next;
            // the list is cleared afterwards either way, so a failed plug-in is dropped too.
            try
            {
                Log.write("Composer", Severity.Info, "Unloading plugin: " + pl.plg.getName());
                
                pl.plg.unload();
                // Dropping both references lets the plug-in and its loader be garbage collected
                // once nothing else holds them.
                pl.cl = null;
                pl.plg = null;
            } 
            catch (Exception ex)
            {
                Log.write("Composer", Severity.Error, "Failed to unload plugin object: " + pl.plg.getName());
                Log.printException(ex);
            }
        }
        
        // Clear the list.
        _plugins.clear();
        
        return true;
    }
    
    public static boolean unloadPlugin(String name)
    {
        return false;
    }
}
