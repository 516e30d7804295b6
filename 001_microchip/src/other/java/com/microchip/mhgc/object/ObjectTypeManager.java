/*
 * Static registry that maps type names to ObjectFactory instances and icon names to loaded icons;
 * createObject returns null for an unregistered type. An instance must be constructed before any
 * static call, because the constructor creates both maps and sets the instance addIcon loads
 * resources through.
 */
package com.microchip.mhgc.object;

import com.microchip.mhgc.screen.Screen;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ObjectTypeManager {

    private static ObjectTypeManager _instance = null;

    private static Map<String, ObjectFactory> _factories;
    private static Map<String, Icon> _icons;

    public ObjectTypeManager() {
        _instance = this;
        _factories = new HashMap<>();
        _icons = new HashMap<>();
    }

    public static void destroy() {
        _instance = null;
        _factories.clear();
        _icons.clear();
    }

    public static boolean addFactory(String type, ObjectFactory factory) {
        _factories.put(type, factory);
        return true;
    }

    public static Icon getIcon(String name) {
        return _icons.get(name);
    }

    public static void addIcon(String name) {
        try {
            // Any exception is swallowed, so a failed load just leaves the name unmapped and
            // getIcon returns null for it.
            Icon icon = new ImageIcon(_instance.getClass().getResource("/com/microchip/mhgc/resources/" + name));
            _icons.put(name, icon);
        } catch(Exception ignored) {}
    }

    public static BaseObject createObject(String type, Screen scr) {
        if(_factories.containsKey(type))
            return _factories.get(type).createObject(scr);
        else
            return null;
    }
}
