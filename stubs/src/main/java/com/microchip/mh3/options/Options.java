// Stands in for the host configurator program: its persistent user options, kept in the user's Java preferences.
package com.microchip.mh3.options;

import java.util.prefs.Preferences;

public class Options {
    private static final Preferences prefs = Preferences.userNodeForPackage(Options.class);

    public static String get(String key) {
        return prefs.get(key, null);
    }

    public static void set(String key, String value) {
        prefs.put(key, value);
    }
}
