package com.microchip.mhgc.scheme;

import com.microchip.mhc.log.Log;
import com.microchip.mhgc.Designer;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.color.Color;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class to manage all schemes in the current project. This class serves as a
 * library of all available schemes. The SchemeManager provides all fuctions to
 * interact with the list of schemes maintained for the project.
 */
public class SchemeManager {

    /**
     * The constructor overwrites this on every call, and destroy() clears only this field, so the
     * maps and listener sets outlive it.
     */
    private static SchemeManager _instance; ///< Singleton instance of the scheme manager
    private static String _defaultSchemeName = "defaultScheme"; ///< Name of the default scheme for new widgets
    /**
     * Built in RGB_888 by the constructor and never replaced here; this object is not placed in
     * _schemes, so it can differ from the scheme stored under _defaultSchemeName.
     */
    private static Scheme defaultScheme;
    /**
     * Keyed by scheme name; every put below uses scheme.getName() or the new name, so a key and
     * its scheme's name stay equal.
     */
    static Map<String, Scheme> _schemes; ///< List of schemes available
    static Set<SchemeListener> _schemeListeners; ///< List of scheme listeners
    static Set<UIListener> _uiListeners; ///< List of UI listeners

    /** Creates a new instance of SchemeManager */
    public SchemeManager() {
        // All the static state is reset here, so building a second manager discards every scheme
        // and listener registered before it.
        _instance = this;
        _schemes = new HashMap<>();
        _schemeListeners = new HashSet<>();
        _uiListeners = new HashSet<>();

        // Initialize this to some sane values in case user doesn't edit
        defaultScheme = new Scheme(_defaultSchemeName, Designer.ColorMode.RGB_888);
    }

    /**
     * Delete all assets maintained by the manager
     */
    public static void destroy() {
        // Only the instance reference is dropped; the maps, listener sets and default scheme keep
        // their contents.
        _instance = null;
    }

    /**
     * Get the default scheme
     *
     * @return The default scheme
     */
    public static Scheme getDefaultScheme() {
        Scheme scheme = _schemes != null ? _schemes.get(_defaultSchemeName) : null;
        return scheme != null ? scheme : defaultScheme;
    }

    /**
     * Get the scheme corresponding to a name
     *
     * @param name Name of the scheme to fetch
     * @return Scheme corresponding to the supplied name, if the scheme could be
     * found. Null otherwise.
     */
    public static Scheme getScheme(String name) {
        // A scheme is never stored under a null value, so a null result here always means the name
        // is absent.
        if (_schemes.containsKey(name)) {
            return _schemes.get(name);
        } else {
            return null;
        }
    }

    /**
     * Get the names of all schemes in the library
     *
     * @return Set of scheme names
     */
    public static Set<String> getSchemeSet() {
        // This is the live key view, so it changes as schemes are added or removed; callers that
        // iterate while the library changes must copy it first.
        return _schemes.keySet();
    }

    /**
     * Get the default scheme name
     *
     * @return Name of default scheme
     */
    public static String getDefaultSchemeName() {
        return _defaultSchemeName;
    }

    /**
     * Set the default scheme used by the designer
     *
     * @param name Name of the scheme to set as default in the list
     * @return True if the name could be set, false otherwise.
     */
    public static boolean setDefaultSchemeName(String name) {
        // The name is accepted only when a scheme with that name already exists, so the default
        // can never point at a missing entry.
        boolean successful = false;

        if (_schemes != null) {
            if (_schemes.get(name) != null) {
                _defaultSchemeName = name;
                successful = true;
            }
        }

        return successful;
    }

    /**
     * Create a default scheme to work from. This will be added to the library
     * of schemes and should be modified by the user.
     *
     * @return Scheme that was created and added to the library
     */
    public static Scheme createDefaultScheme() {

        // Stored under _defaultSchemeName without a uniqueness check, so an existing scheme of
        // that name is replaced.
        Scheme scheme = new Scheme(_defaultSchemeName);

        _schemes.put(scheme.getName(), scheme);

        _notifySchemeAdded();

        return scheme;
    }

    /**
     * Create a scheme from scratch. The user will be prompted for a unique
     * name. The color picker dialogs allow the user to set the default colors
     * for the scheme.
     *
     * @return Scheme that was created and added to the library
     */
    public static Scheme createScheme() {
        // Get name
        String newName = "NewScheme";
        // Suffixes pile up rather than replace each other: with "NewScheme" and "NewScheme_1"
        // taken, the loop tries "NewScheme_1" and then "NewScheme_1_2".
        int count = 0;
        while (true) {
            if (_schemes.containsKey(newName)) {
                newName += "_" + ++count;
            } else {
                break;
            }
        }

        Scheme newScheme = new Scheme(newName);
        SchemeEditDialog cfg = new SchemeEditDialog(newScheme);
        cfg.setVisible(true);

        // A cancelled dialog adds nothing and sends no notification.
        if (!cfg.getResult()) {
            return null;
        }

        // Get the scheme that was possibly created
        newScheme = cfg.getScheme();

        // The dialog may hand back a scheme whose name the user changed; it is stored under that
        // name without another uniqueness check, so it can replace an existing entry.
        if (newScheme != null) {
            _schemes.put(newScheme.getName(), newScheme);
            _notifySchemeAdded();
        }
        return newScheme;
    }

    /**
     * Add a scheme. The specified name will be made unique by adding a postfix
     * if necessary.
     *
     * @param name Unique name of the scheme to create
     * @return Scheme that was created and added to the library
     */
    public static Scheme createScheme(String name) {
        // Get name
        String newName = name;
        // Same growing suffix as in createScheme(): "A" becomes "A_1" and then "A_1_2" while each
        // name is taken.
        int count = 0;
        while (true) {
            if (_schemes.containsKey(newName)) {
                newName += "_" + ++count;
            } else {
                break;
            }
        }

        Scheme newScheme = new Scheme(newName);

        _schemes.put(newScheme.getName(), newScheme);
        _notifySchemeAdded();

        return newScheme;

    }

    /**
     * Rename a scheme
     *
     * @param oldName Current name of the scheme to rename
     * @param newName New name of the scheme
     */
    public static void renameScheme(String oldName, String newName) {
        // Can't rename the default scheme
        if (oldName.equals(_defaultSchemeName)) {
            // The default scheme's name must stay fixed, because _defaultSchemeName is compared by
            // name throughout.
            return;
        }

        // Make sure we're not going to clobber another scheme
        if (_schemes.containsKey(newName)) {
            // Checked before the lookup so that an existing entry under newName is never
            // overwritten.
            return;
        }

        Scheme scheme = _schemes.get(oldName);
        if (scheme == null) {
            return;
        }

        // Remove the scheme from the list and re-add it with the
        // new name
        _schemes.remove(oldName);
        _schemes.put(newName, scheme);
        scheme.setName(newName);

        _notifySchemeRenamed(oldName, newName);
    }

    /**
     * Delete a scheme. The default scheme cannot be deleted.
     *
     * @param schemeName Name of the scheme to delete
     */
    public static void deleteScheme(String schemeName) {
        // Is it default?
        if (schemeName.equals(_defaultSchemeName)) {
            // This matches the delete button being disabled for the default scheme in the panel.
            return;
        }

        // Remove it from the list
        if (!_schemes.containsKey(schemeName)) {
            return;
        }

        Scheme scheme = _schemes.get(schemeName);
        // The scheme is destroyed before it leaves the map, and listeners are told only after
        // removal.
        scheme.destroy();

        _schemes.remove(schemeName);
        _notifySchemeRemoved(schemeName);
    }

    /**
     * Copy the scheme with the supplied name.
     *
     * @param schemeName Name of the scheme to copy
     */
    public static void copyScheme(String schemeName) {

        if (!_schemes.containsKey(schemeName)) {
            return;
        }

        // Validate the new name
        String newName = schemeName;
        // The "_copy" name built here is not used afterwards; the name that is stored comes from
        // the dialog.
        while (true) {
            if (_schemes.containsKey(newName)) {
                newName += "_copy";
            } else {
                break;
            }
        }

        CopySchemeDialog dcsd = new CopySchemeDialog(schemeName);
        dcsd.setVisible(true);
        String name = dcsd.getResult();
        // A null result means the dialog was cancelled, and nothing is copied.
        if (name == null) {
            return; // User canceled
        }

        // Copy the scheme
        Scheme schemeToCopy = _schemes.get(schemeName);
        // The clone is renamed and added, and the source scheme stays unchanged; the dialog's name
        // is stored without a uniqueness check, so it can replace an entry.
        Scheme newScheme = schemeToCopy.clone();

        // Add the new scheme with the new name
        newScheme.setName(name);
        _schemes.put(newScheme.getName(), newScheme);
        _notifySchemeAdded();
    }

    /**
     * Edit an existing scheme.
     *
     * @param name Name of the scheme to edit
     */
    public static void editScheme(String name) {
        // Get scheme
        if (!_schemes.containsKey(name)) {
            return;
        }

        // Have the user configure
        SchemeEditDialog cfg = new SchemeEditDialog(_schemes.get(name));
        cfg.setVisible(true);
        if (!cfg.getResult()) {
            return;
        }

        // Get the scheme that was possibly edited
        Scheme newScheme = cfg.getScheme();

        // Update the scheme in the scheme list
        if (newScheme != null) {
            // Remove then put handles a rename in the dialog: the old key goes away and the scheme
            // is stored under its current name.
            _schemes.remove(name);
            _schemes.put(newScheme.getName(), newScheme);

            // Listeners get a rename event only when the name changed, and a modified event in
            // every case.
            if (!newScheme.getName().equals(name)) {
                _notifySchemeRenamed(name, newScheme.getName());
            }
            _notifySchemeModified(newScheme.getName());

            DesignerManager.repaintWindows();
        }
    }

    /**
     * Delete all schemes from the library.
     */
    public static void deleteAllSchemes() {
        if (_schemes != null) {
            // Delete all the schemes from the scheme list
            Set<String> keySet = _schemes.keySet();
            // Listeners are notified while the key set is iterated; a listener that changes
            // _schemes during the callback will make this loop throw.
            for (Object key : keySet) {
                Scheme scheme = _schemes.get((String) key);
                scheme.destroy();
                _notifySchemeRemoved(scheme.getName());
            }
            // The map is cleared only after every scheme has been destroyed and reported.
            _schemes.clear();
        }
    }

    /**
     * Add a scheme listener
     *
     * @param l Scheme listener
     */
    public static void addSchemeListener(SchemeListener l) {
        _schemeListeners.add(l);
    }

    /**
     * Remove a scheme listener
     *
     * @param l Scheme listener
     */
    public static void removeSchemeListener(SchemeListener l) {
        _schemeListeners.remove(l);
    }

    /**
     * Add a UI listener
     *
     * @param l UI listener
     */
    public static void addUIListener(UIListener l) {
        _uiListeners.add(l);
    }

    /**
     * Remove a UI listener
     *
     * @param l UI listener
     */
    public static void removeUIListener(UIListener l) {
        _uiListeners.remove(l);
    }

    /**
     * Write asset data from the library to the supplied data node
     *
     * @param node Parent node to write the scheme data to
     */
    public static void writeData(DataNode node) {
        // An empty library writes no "Schemes" node at all.
        if (_schemes.isEmpty()) {
            return;
        }

        DataNode schemesNode = new DataNode("Schemes");
        node.addChild(schemesNode);

        // Write all the schemes
        for (String key : _schemes.keySet()) {
            Scheme scheme = _schemes.get(key);

            scheme.writeData(schemesNode);
        }
    }

    /**
     * Read scheme data from the specified node and write the data to the
     * library
     *
     * @param node Parent node containing the scheme data
     */
    public static void readData(DataNode node) {
        // Delete any existing schemes
        deleteAllSchemes();
        // Scheme listeners are dropped after the removal events fire, so they hear the deletions
        // but nothing the load adds; UI listeners are kept.
        _schemeListeners.clear();

        List<DataNode> schemeNodes = node.getChildrenByName("Scheme");
        for (DataNode schemeNode : schemeNodes) {
            // Each scheme starts with the default name, and readData is expected to replace it,
            // because the map key is taken from getName() afterwards.
            Scheme scheme = new Scheme(_defaultSchemeName);
            OrderedDataModel.LoadResult res = scheme.readData(schemeNode);
            // A scheme that fails to load is logged and skipped, and the remaining schemes still
            // load.
            if (!res.result) {
                Log.write("Composer", Log.Severity.Error, "Failed to load property data for scheme.", Log.Level.USER);
                continue;
            }
            _schemes.put(scheme.getName(), scheme);
        }

        // After a load only UI listeners are told, once; scheme listeners have already been
        // cleared.
        for (UIListener l : _uiListeners) {
            l.schemeListUpdated();
        }
    }

    /**
     * Read legacy scheme data from the specified node and write the data to the
     * library
     *
     * @param node Parent node containing the scheme data
     * @return Map of scheme names to their font names
     */
    public static Map<String, String> readLegacyData(DataNode node) {
        // Delete any existing schemes
        deleteAllSchemes();
        _schemeListeners.clear();

        Map<String, String> fontMap = new HashMap<>();

        List<DataNode> schemeNodes = node.getChildrenByName("Scheme");
        for (DataNode schemeNode : schemeNodes) {
            String name = schemeNode.getAttribute("name");
            // A legacy scheme named "default" is stored as "_default".
            if (name.equals("default")) {
                name = "_default";
            }

            String font = schemeNode.getChildValue("Font");
            // The map is keyed by the renamed name, so callers must look up "_default" and not
            // "default".
            fontMap.put(name, font);

            Scheme scheme = new Scheme(name);

            DataNode colors = schemeNode.getFirstChildByName("Colors");
            // One Color object is reused for every entry; this relies on set() taking the value at
            // the time of the call.
            Color clr = new Color();

            // The legacy colors are hexadecimal text, so "FF8000" parses to 16744448 in RGB_888. A
            // missing or non-hex value throws and stops the whole load.
            clr.fromInteger(Integer.parseInt(colors.getChildValue("Background"), 16), Designer.ColorMode.RGB_888);
            scheme.colorProperties[Scheme.ColorName.Base.ordinal()].set(clr);

            clr.fromInteger(Integer.parseInt(colors.getChildValue("EmbossLight"), 16), Designer.ColorMode.RGB_888);
            scheme.colorProperties[Scheme.ColorName.Highlight.ordinal()].set(clr);

            clr.fromInteger(Integer.parseInt(colors.getChildValue("EmbossDark"), 16), Designer.ColorMode.RGB_888);
            scheme.colorProperties[Scheme.ColorName.ShadowDark.ordinal()].set(clr);

            clr.fromInteger(Integer.parseInt(colors.getChildValue("Primary"), 16), Designer.ColorMode.RGB_888);
            // The legacy names map onto different slots: Primary goes to Background, and Secondary
            // goes to Foreground.
            scheme.colorProperties[Scheme.ColorName.Background.ordinal()].set(clr);

            clr.fromInteger(Integer.parseInt(colors.getChildValue("Secondary"), 16), Designer.ColorMode.RGB_888);
            scheme.colorProperties[Scheme.ColorName.Foreground.ordinal()].set(clr);

            clr.fromInteger(Integer.parseInt(colors.getChildValue("Disabled"), 16), Designer.ColorMode.RGB_888);
            scheme.colorProperties[Scheme.ColorName.ForegroundDisabled.ordinal()].set(clr);

            clr.fromInteger(Integer.parseInt(colors.getChildValue("TextPrimary"), 16), Designer.ColorMode.RGB_888);
            scheme.colorProperties[Scheme.ColorName.Text.ordinal()].set(clr);

            clr.fromInteger(Integer.parseInt(colors.getChildValue("TextSecondary"), 16), Designer.ColorMode.RGB_888);
            scheme.colorProperties[Scheme.ColorName.TextInactive.ordinal()].set(clr);

            clr.fromInteger(Integer.parseInt(colors.getChildValue("TextDisabled"), 16), Designer.ColorMode.RGB_888);
            scheme.colorProperties[Scheme.ColorName.TextDisabled.ordinal()].set(clr);

            _schemes.put(scheme.getName(), scheme);
        }

        for (UIListener l : _uiListeners) {
            l.schemeListUpdated();
        }

        return fontMap;
    }

    /**
     * Collect flags appropriate to a project configuration based on data in the
     * scheme library
     *
     * @return List of configuration flag strings
     */
    public static List<String> getConfigurationFlags() {
        // Schemes add no flags, so the list is always empty.
        List<String> flags = new ArrayList<>();

        return flags;
    }

    /**
     * Callback to notify all listeners that a scheme has been added to the
     * library
     */
    private static void _notifySchemeAdded() {
        // The explicit iterator lets a listener that throws be removed during the loop without a
        // ConcurrentModificationException; that listener then stops getting any later events.
        Iterator<SchemeListener> itr = _schemeListeners.iterator();
        while (itr.hasNext()) {
            SchemeListener l = itr.next();
            try {
                l.schemeAdded();
            } catch (Exception ex) {
                itr.remove();
            }
        }

        // UI listeners are notified after scheme listeners, and without exception handling, so one
        // that throws stops the rest.
        for (UIListener l : _uiListeners) {
            l.schemeListUpdated();
        }
    }

    /**
     * Callback to notify all listeners that a scheme has been removed from the
     * library
     *
     * @param name Name of the scheme that was removed
     */
    private static void _notifySchemeRemoved(String name) {
        Iterator<SchemeListener> itr = _schemeListeners.iterator();
        while (itr.hasNext()) {
            SchemeListener l = itr.next();
            try {
                l.schemeRemoved(name);
            } catch (Exception ex) {
                itr.remove();
            }
        }

        for (UIListener l : _uiListeners) {
            l.schemeListUpdated();
        }
    }

    /**
     * Callback to notify all listeners that a scheme name has changed within
     * the library
     *
     * @param oldName Old name of the scheme
     * @param newName New name of the scheme
     */
    private static void _notifySchemeRenamed(String oldName, String newName) {
        Iterator<SchemeListener> itr = _schemeListeners.iterator();
        while (itr.hasNext()) {
            SchemeListener l = itr.next();
            try {
                l.schemeRenamed(oldName, newName);
            } catch (Exception ex) {
                itr.remove();
            }
        }

        for (UIListener l : _uiListeners) {
            l.schemeListUpdated();
        }
    }

    /**
     * Callback to notify all listeners that a scheme has been modified in the
     * library
     *
     * @param name Name of the scheme that was modified
     */
    private static void _notifySchemeModified(String name) {
        Iterator<SchemeListener> itr = _schemeListeners.iterator();
        while (itr.hasNext()) {
            SchemeListener l = itr.next();
            try {
                l.schemeModified(name);
            } catch (Exception ex) {
                itr.remove();
            }
        }

        for (UIListener l : _uiListeners) {
            l.schemeListUpdated();
        }
    }

    /**
     * Interface for UI listeners. Listeners will be informed that the scheme
     * list has been modified
     */
    public interface UIListener {

        /**
         * Provides notification that the scheme list has been modified
         */
        public void schemeListUpdated();
    }

    /**
     * Interface for scheme listeners. Listeners can register for call backs
     * when assets within the library are modified.
     */
    public interface SchemeListener {

        /**
         * Notify all listeners that a scheme has been added to the library
         */
        public void schemeAdded();

        /**
         * Notify all listeners that a scheme has had its name changed within
         * the library
         *
         * @param oldName Old name of the scheme
         * @param newName New name of the scheme
         */
        public void schemeRenamed(String oldName, String newName);

        /**
         * Notify all listeners that a scheme has been removed from the library
         *
         * @param schemeName Name of the scheme that was removed
         */
        public void schemeRemoved(String schemeName);

        /**
         * Notify all listeners that a scheme has been modifed within the
         * library
         *
         * @param schemeName Name of the scheme that was modifed
         */
        public void schemeModified(String schemeName);
    }
}
