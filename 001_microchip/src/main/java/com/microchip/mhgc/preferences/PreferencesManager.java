/*
 * Static registry of preference pages keyed by ID. initialize() must run before registerObject or
 * getPreferenceObjects, and it registers the colour and general pages. registerObject rejects an
 * ID already present and returns false. Callers get a read-only view of the map.
 */
package com.microchip.mhgc.preferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PreferencesManager 
{
    private static Map<String, PreferenceObject> objects;
    
    public static void initialize()
    {
        objects = new HashMap<String, PreferenceObject>();
        
        ColorPreferenceObject colorPref = new ColorPreferenceObject();
        registerObject(colorPref);
        
        GeneralPreferenceObject generalPref = new GeneralPreferenceObject();
        registerObject(generalPref);
    }
    
    public static boolean registerObject(PreferenceObject obj)
    {
        if (objects.containsKey(obj.getID()))
            return false;
        
        objects.put(obj.getID(), obj);
        return true;
    }
    
    public static Map<String, PreferenceObject> getPreferenceObjects()
    {
        return Collections.unmodifiableMap(objects);
    }
}
