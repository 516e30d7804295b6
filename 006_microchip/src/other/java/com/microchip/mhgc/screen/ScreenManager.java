/*
 * Keeps the project's ordered list of screens and the listeners told about screen and widget
 * changes, and holds it in static fields that are reached through a single instance. The
 * constructor reads the display width, height and orientation from HConfig, then registers a
 * symbol listener and an asset listener. The symbol listener re-applies size and orientation to
 * every screen when those symbols change. The asset listener passes asset and string renames on to
 * each screen's macros. Add, remove, visibility and export calls keep at most one screen active
 * and one primary, picking a neighbour when the current one goes. readData and readLegacyData
 * rebuild the list from a data node, and writeData saves it.
 */
package com.microchip.mhgc.screen;

import com.microchip.mhc.hconfig.HConfig;
import com.microchip.mhc.hconfig.Symbol;
import com.microchip.mhc.hconfig.SymbolListener;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.LegacyDataLoader;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.layer.LayerFactory;
import com.microchip.mhgc.macro.Macro;
import com.microchip.mhgc.manager.PropertyManager;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.manager.WidgetCreator;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * This class manages everything to do with the creation, modification and
 * destruction of screens. In addition it is a hub for traversing screen
 * objects.
 *
 */
public class ScreenManager {

    /**
     * Set by the constructor and read by the static methods and the symbol listener, so the
     * constructor must run before any of them is used.
     */
    private static ScreenManager _instance;
    AssetListener assetListener;

    /**
     * Passes each rename from the AssetManager on to the macros of every screen, so macro text
     * that names an asset, string or language stays in step.
     */
    class AssetListener extends AssetManager.Listener {

        @Override
        public void assetRenamed(Asset ast, String oldName, String newName) {
            for (Screen scr : _screens) {
                for (Macro mac : scr.getMacroList()) {
                    mac.assetNameChanged(oldName, newName);
                }
            }
        }

        @Override
        public void stringRenamed(String oldName, String newName) {
            for (Screen scr : _screens) {
                for (Macro mac : scr.getMacroList()) {
                    mac.stringNameChanged(oldName, newName);
                }
            }
        }

        /**
         * The language index is not used; only the old and new names reach the macros.
         */
        @Override
        public void stringLanguageRenamed(int index, String oldName, String newName) {
            for (Screen scr : _screens) {
                for (Macro mac : scr.getMacroList()) {
                    mac.languageNameChanged(oldName, newName);
                }
            }
        }
    }

    /**
     * Watches the three display symbols and re-applies their values to the shared screen size and
     * to every screen. Symbols are registered in its constructor, so creating it is enough to
     * start listening.
     */
    private static class ScreenSymbolListener extends SymbolListener {

        public ScreenSymbolListener() {
            listenToSymbol("DRV_GFX_DISPLAY_WIDTH");
            listenToSymbol("DRV_GFX_DISPLAY_HEIGHT");
            listenToSymbol("DRV_GFX_DISPLAY_ORIENTATION");
        }

        @Override
        public void symbolChanged(Symbol sym, boolean loading) {
            // A null symbol is ignored instead of being read by name.
            if (null == sym) {
                return;
            }

            String symName = sym.getName();

            if (symName.equals("DRV_GFX_DISPLAY_WIDTH")
                    || symName.equals("DRV_GFX_DISPLAY_HEIGHT")
                    || symName.equals("DRV_GFX_DISPLAY_ORIENTATION")) {
                // All three symbols are read again whichever one changed, so one change applies
                // the current width, height and orientation together.
                int horizontalDisp = HConfig.getIntSymbolValue("DRV_GFX_DISPLAY_WIDTH");
                int verticalDisp = HConfig.getIntSymbolValue("DRV_GFX_DISPLAY_HEIGHT");
                _defaultScreenOrientation = HConfig.getIntSymbolValue("DRV_GFX_DISPLAY_ORIENTATION");

                // Non-positive sizes fall back to 320 by 200, the same defaults as the constructor
                // and getScreenSize; for example a width of 0 and a height of 480 give 320 by 480.
                if (horizontalDisp <= 0) {
                    horizontalDisp = 320;
                }
                if (verticalDisp <= 0) {
                    verticalDisp = 200;
                }
                // Only negative angles are clamped here; a value such as 45 stays in the field but
                // maps to DEGREES_0 in the switch below.
                if (_defaultScreenOrientation < 0) {
                    _defaultScreenOrientation = 0;
                }

                // Writes through the static instance because this nested class is static and has
                // no outer reference.
                _instance._screenSize = new Dimension(horizontalDisp, verticalDisp);

                // Should only support the properly defined angles. Any other angle is ignored and Normal one is selected.
                Screen.Orientation ori = Screen.Orientation.DEGREES_0;
                // For example 270 gives DEGREES_270 and 360 falls through to the default,
                // DEGREES_0.
                switch (_defaultScreenOrientation) {
                    case 0:
                    default:
                        ori = Screen.Orientation.DEGREES_0;
                        break;
                    case 90:
                        ori = Screen.Orientation.DEGREES_90;
                        break;
                    case 180:
                        ori = Screen.Orientation.DEGREES_180;
                        break;
                    case 270:
                        ori = Screen.Orientation.DEGREES_270;
                        break;
                }

                // Set orientation for all existing screens
                for (Screen screen : _screens) {
                    // Orientation is set before size.
                    screen.setOrientation(ori);
                    screen.setScreenSize(_instance._screenSize, false);
                    // Each screen gets its own resolution event, so listeners see one call per
                    // screen.
                    _notifyScreenResolutionChanged(screen);
                }
            }
        }
    }

    public ScreenManager() {
        // Assigned first because the statements below write static state through this reference.
        _instance = this;

        // The icon field is static, so the image is read once per process; if the read fails the
        // error is dropped, icon stays null and getScreenIcon returns null.
        if (null == icon) {
            try {
                icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/resources/screen.png"));
            } catch (Exception ex) {
            }
        }

        // make sure the layer factory is added
        WidgetCreator.addFactory(new LayerFactory());

        // These assignments go to the static fields, so a second construction replaces the screen
        // list and listener set and drops any screens already held.
        _instance._screens = new ArrayList<>();
        _instance.listeners = new HashSet<>();
        int horizontalDisp = HConfig.getIntSymbolValue("DRV_GFX_DISPLAY_WIDTH");
        int verticalDisp = HConfig.getIntSymbolValue("DRV_GFX_DISPLAY_HEIGHT");
        _defaultScreenOrientation = HConfig.getIntSymbolValue(
                "DRV_GFX_DISPLAY_ORIENTATION");

        // Creating the listener registers it for the three display symbols.
        _symbolListener = new ScreenSymbolListener();

        if (horizontalDisp <= 0) {
            horizontalDisp = 320;
        }
        if (verticalDisp <= 0) {
            verticalDisp = 200;
        }
        if (_defaultScreenOrientation < 0) {
            _defaultScreenOrientation = 0;
        }

        // Holds the clamped default size until a symbol change or getScreenSize replaces it.
        _screenSize = new Dimension(horizontalDisp, verticalDisp);
        // Resize notification starts enabled; only the getter and setter below touch this flag.
        _screenResizeNotifyEnabled = true;

        assetListener = new AssetListener();
        // Registered with the shared AssetManager state so renames reach the macros of every
        // screen.
        AssetManager.getState().addListener(assetListener);
    }

    /**
     * Empties and drops the screen list, detaches the symbol listener and clears the instance.
     * After it, the other static methods need a new ScreenManager before they are called.
     */
    public static void destroy() {
        if (null != _screens) {
            _screens.clear();
            _screens = null;
        }

        _symbolListener.detachAllSymbols();
        _symbolListener = null;

        _instance = null;
    }

    /**
     * Returns a new ImageIcon around the shared image on each call, or null when the image could
     * not be loaded.
     */
    public static ImageIcon getScreenIcon() {
        if (null == icon) {
            return null;
        }
        return new ImageIcon(icon);
    }

    /**
     * Raw degrees taken from the orientation symbol, clamped to at least zero; any value other
     * than 90, 180 or 270 is treated as DEGREES_0 when applied to screens.
     */
    public static int getDefaultScreenOrientation() {
        return _defaultScreenOrientation;
    }

    /**
     * getSizeNotifyEvent reports whether screen size change notification
     * is enabled.
     * @see setSizeNotifyEvent
     * @return a boolean value indicating if the size change notification listener
     * has been enabled.
     */
    public static boolean getSizeNotifyEvent() {
        return _instance._screenResizeNotifyEnabled;
    }

    /**
     * setSizeNotifyEvent enables or disables the size change notification listener.
     * @see getSizeNotifyEvent
     * @param enabled a boolean value indicating whether the size change event
     * notification should be enabled.
     */
    public static void setSizeNotifyEvent(boolean enabled) {
        _instance._screenResizeNotifyEnabled = enabled;
    }

    /**
     * Reads both symbols again on every call and replaces the cached size, so the result follows
     * the current configuration even if no change event has arrived. Orientation is not re-read
     * here.
     */
    public static Dimension getScreenSize() {
        int horizontalDisp = HConfig.getIntSymbolValue("DRV_GFX_DISPLAY_WIDTH");
        int verticalDisp = HConfig.getIntSymbolValue("DRV_GFX_DISPLAY_HEIGHT");

        if (horizontalDisp <= 0) {
            horizontalDisp = 320;
        }
        if (verticalDisp <= 0) {
            verticalDisp = 200;
        }

        _instance._screenSize = new Dimension(horizontalDisp, verticalDisp);

        return _instance._screenSize;
    }

    /**
     * Gives zero when the list is null and otherwise its size.
     */
    public static int getScreenCount() {
        if (null == _instance._screens) {
            return 0;
        }
        return _instance._screens.size();
    }

    /**
     * Returns the live list and not a copy, so changes made by callers bypass the add, remove and
     * notification logic here.
     */
    public static List<Screen> getScreenList() {
        return _instance._screens;
    }

    /**
     * Builds a new list of the screens whose export flag is set, in screen order. The
     * primary-screen fallback uses it.
     */
    public static List<Screen> getEnabledScreenList() {
        List<Screen> list = new ArrayList<>();
        for (Screen scr : _instance._screens) {
            if (scr.getExport()) {
                list.add(scr);
            }
        }
        return list;
    }

    /**
     * Builds a new list of the visible screens in screen order; _nearestActiveNeighbor chooses a
     * replacement active screen from it.
     */
    public static List<Screen> getVisibleScreenList() {
        List<Screen> list = new ArrayList<>();
        for (Screen scr : _instance._screens) {
            if (scr.getScreenVisible()) {
                list.add(scr);
            }
        }
        return list;
    }

    /**
     * Gives null for a missing list or an index outside 0 to size minus one, instead of throwing.
     */
    public static Screen getScreenAtIndex(int idx) {
        if (null == _instance._screens) {
            return null;
        }
        if ((idx < 0) || (idx > _instance._screens.size() - 1)) {
            return null;
        }
        return _instance._screens.get(idx);
    }

    /**
     * Matches the exact name and returns the first match in list order, or null.
     */
    public static Screen getScreenByName(String name) {
        for (Screen screen : _screens) {
            if (screen.getScreenName().equals(name)) {
                return screen;
            }
        }

        return null;
    }

    /**
     * Both names are lowercased before comparing, so "screen1" finds "Screen1"; a null argument
     * throws.
     */
    public static Screen getScreenByNameIgnoreCase(String name) {
        for (Screen screen : _screens) {
            if (screen.getScreenName().toLowerCase().equals(name.toLowerCase())) {
                return screen;
            }
        }

        return null;
    }

    /**
     * Returns the first screen whose primary flag is set; the methods below clear every flag
     * before setting one, so normally at most one is set.
     */
    public static Screen getPrimaryScreen() {
        for (Screen screen : _screens) {
            if (screen.getPrimary()) {
                return screen;
            }
        }
        return null;
    }

    /**
     * Returns the first screen flagged active, or null when none is.
     */
    public static Screen getActiveScreen() {
        for (Screen screen : _screens) {
            if (screen.getActive()) {
                return screen;
            }
        }
        return null;
    }

    /**
     * Shows the dialog modally and adds the screen only when it returns a name; a null result
     * means the user cancelled.
     */
    public static void createNewScreen() {
        CreateScreenDialog dcsd = new CreateScreenDialog(false);
        dcsd.setVisible(true);

        String name = dcsd.getResult();
        if (name == null) {
            return;
        }

        addScreen(new Screen(name));
    }

    /**
     * The history lock is held while the default screen is added so that adding it is not recorded
     * as an undoable step. It is released only if this call took the lock, which leaves a lock
     * held by an outer caller in place.
     */
    public static void createDefaultScreen() {
        boolean locked = DesignerManager.getHistory().lock();
        addScreen(new Screen("Screen1"));
        if (locked) {
            DesignerManager.getHistory().unlock();
        }
    }

    /**
     * Appends at the end of the list.
     */
    public static void addScreen(Screen screen) {
        addScreen(screen, _instance._screens.size());
    }

    /**
     * A screen already in the list or a negative position is ignored. A position past the end is
     * clamped, so with three screens position 10 becomes 3 and the screen is appended. The first
     * screen ever added is made primary before insertion; with the list still empty only its own
     * flag is set. After insertion the new screen becomes active.
     */
    public static void addScreen(Screen screen, int position) {
        if ((_instance._screens.contains(screen)) || (position < 0)) {
            return;
        }

        if (position >= _instance._screens.size()) {
            position = _instance._screens.size();
        }
        boolean first = _instance._screens.isEmpty();

        if (first) {
            setPrimaryScreen(screen);
        }

        Screen oldAct = getActiveScreen();
        Screen oldPrimary = getPrimaryScreen();
        _instance._screens.add(position, screen);
        _notifyScreenAdded(screen);
        setActiveScreen(screen);
    }

    public static void duplicateScreen(Screen screen) {

    }

    /**
     * Returns false for a null or blank new name, an unknown old name, or a new name already used
     * by a screen with exactly that spelling; otherwise Screen.setScreenName decides the result.
     */
    public static boolean renameScreen(String oldName, String newName) {
        if ((null == newName) || (newName.trim().isEmpty())) {
            return false;
        }

        Screen scr = getScreenByName(oldName);
        if ((null == scr) || (null != getScreenByName(newName))) {
            return false;
        }

        return scr.setScreenName(newName);
    }

    /**
     * Names with no matching screen give null, which removeScreen rejects, so they are skipped.
     * The result is true whenever the list is not empty, even if nothing was removed.
     */
    public static boolean removeSelectedScreens(ArrayList<String> screenNames) {
        if (screenNames.isEmpty()) {
            return false;
        }

        Iterator<String> iterate = screenNames.iterator();
        while (iterate.hasNext()) {
            removeScreen(getScreenByName(iterate.next()), true);
        }

        return true;
    }

    /**
     * The active and primary roles are handed on while the screen is still in the list, so the
     * neighbour search can find its position. For visible screens A, B, C with B active, B is
     * replaced by A; if B were removed first it would not be found and the first visible screen
     * would be chosen. The screen is destroyed only when asked.
     */
    public static boolean removeScreen(Screen screen, boolean destroy) {
        if (null == screen) {
            return false;
        }

        Screen oldAct = getActiveScreen();
        Screen oldPrimary = getPrimaryScreen();

        int newIdx = _instance._screens.indexOf(screen);

        if (screen.getActive()) {
            setActiveScreen(null);
        }

        if (screen.getPrimary()) {
            setPrimaryScreen(null);
        }

        // The screen leaves the list before listeners hear of it, so they see the list without it.
        _instance._screens.remove(screen);
        _notifyScreenRemoved(screen);

        if (destroy) {
            screen.destroy();
        }

        return true;
    }

    /**
     * Swaps the screen at screenIndex with its neighbour at screenIndex plus direction, so
     * direction is -1 to move up and +1 to move down; both indexes must lie inside the list or the
     * get throws.
     */
    public static void changeScreenOrder(int screenIndex, int direction) {
        Screen screenToMove = _instance._screens.get(screenIndex);
        _instance._screens.set(screenIndex, _instance._screens.get(screenIndex + direction));  //decrement when moving up to next element on the list
        _instance._screens.set(screenIndex + direction, screenToMove);
        _notifyScreenListReordered();
    }

    /**
     * Listeners get one screenRemoved call with null to mean every screen went at once, and it is
     * sent even when the list was already null.
     */
    public static void removeAllScreens(boolean destroy) {
        if (null != _instance._screens) {
            if (destroy) {
                for (Screen screen : _instance._screens) {
                    screen.destroy();
                }
            }
            _instance._screens.clear();
        }

        _notifyScreenRemoved(null);
    }

    /**
     * Enabling export also makes the screen primary when no screen is. Disabling a non-primary
     * screen simply clears the flag. Disabling the primary asks the user first; the replacement is
     * looked up while this screen is still exported, so its position in the enabled list is known.
     * With only one enabled screen no replacement exists and no screen stays primary.
     */
    public static void toggleScreenExport(Screen exp) {
        if (!exp.getExport()) {
            exp.setExport(true);

            if (getPrimaryScreen() == null) {
                exp.setPrimary(true);
            }
        } else if (exp.getPrimary()) {
            int choice = JOptionPane.showConfirmDialog(
                    UI.getRootWindow(),
                    "You are about to disable export of your primary screen.\nAnother enabled screen will selected automatically.\nContinue?",
                    "Disabling Primary Screen",
                    JOptionPane.YES_NO_OPTION);

            if (choice == JOptionPane.YES_OPTION) {
                setPrimaryScreen(_nearestEnabledNeighbor(exp));
                _notifyScreenPrimaryChanged();
                exp.setExport(false);
            }
        } else {
            exp.setExport(false);
        }
    }

    /**
     * Clears every primary flag, then sets the given screen. For null, the nearest exported
     * neighbour of the old primary takes over; with enabled screens A, B, C and C primary, B is
     * chosen. Listeners are notified in either case.
     */
    public static void setPrimaryScreen(Screen scr) {
        Screen oldPrimary = getPrimaryScreen();

        for (Screen screen : _instance._screens) {
            screen.setPrimary(false);
        }
        if (null == scr) {
            // find the next one
            Screen primary = _nearestEnabledNeighbor(oldPrimary);
            if (primary != null) {
                primary.setPrimary(true);
            }
        } else {
            scr.setPrimary(true);
        }
        _notifyScreenPrimaryChanged();
    }



    /**
     * setActiveScreen is a method which sets the supplied Screen as active.
     * If it is being set to null, then it will select the nearest visible
     * neighbor to the previous active screen.
     * @param screen the screen to be set as the active screen.
     */
    public static void setActiveScreen(Screen screen) {
        // Holds the screen to activate; it can stay null when the argument is null and fewer than
        // two screens are visible.
        Screen screenToActivate;

        Screen oldAct = getActiveScreen();

        if (screen == null) {
            screenToActivate = _nearestActiveNeighbor(getActiveScreen());
        } else if (getActiveScreen() == screen) {
            // Asking for the screen that is already active does nothing, not even a notification;
            // readData relies on this by clearing the active flag before calling.
            return;
        } else {
            screenToActivate = screen;
        }

        // The selection is cleared before switching, so no widget stays selected across screens.
        SelectionManager.deselectAllWidgets();

        for (Screen scr : _screens) {
            scr.setActive(false);
        }
        if (screenToActivate != null) {
            screenToActivate.setActive(true);
            // The property view is pointed at the newly active screen; with no screen to activate
            // it is left as it was.
            PropertyManager.setActivePropertyModel(screenToActivate.getPropertyModel());
        }

        // Sent even when no screen could be activated, in which case listeners receive null.
        _notifyScreenActiveChanged(screenToActivate);
    }

    /**
     * setScreenVisible is a method which sets the supplied Screen as visible to the
     * user, or not. If the active screen is set as being invisible, then the next
     * nearest neighbor is found and set as the active screen.
     * @param screen the supplied screen record
     * @param visible the flag indicating the supplied screen's new visibility status
     */
    public static void setScreenVisible(Screen screen, boolean visible) {
        // The neighbour is found before the flag changes: once hidden, the screen leaves the
        // visible list, indexOf would give -1 and the first visible screen would be chosen
        // instead.
        Screen next = _nearestActiveNeighbor(screen);
        screen.setScreenVisible(visible);
        if (false == visible) {
            if (screen == getActiveScreen()) {
                setActiveScreen(next);
            }
        }
        // When hiding, listeners receive the neighbour, which may be null; when showing, they
        // receive the screen itself.
        if (!visible) {
            _notifyScreenVisibilityChanged(next);
        } else {
            _notifyScreenVisibilityChanged(screen);
        }
    }

    /**
     * Searches screens in list order and each screen's layers in order, returning the first widget
     * found with that name, or null.
     */
    public static Widget getWidgetByName(String name) {
        for (Screen scr : _screens) {
            for (Layer layer : scr.getLayerList()) {
                Widget child = layer.findDescendantByName(name);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first screen whose own widget lookup finds the name.
     */
    public static Screen getScreenObjectBelongsTo(String name) {
        for (Screen scr : _screens) {
            Widget widget = scr.getWidgetByName(name);
            if (widget != null) {
                return scr;
            }
        }
        return null;
    }

    public static List<Widget> getObjectsByType(String type) {
        List<Widget> objects = new ArrayList<>();
        for (Screen scr : _screens) {
            objects.addAll(scr.getWidgetsByType(type));
        }
        return objects;
    }

    /**
     * Collects only from screens whose name matches exactly; an unknown name gives an empty list.
     */
    public static List<Widget> getObjectsByType(String type, String screen) {
        List<Widget> objects = new ArrayList<>();
        for (Screen scr : _screens) {
            if (scr.getScreenName().equals(screen)) {
                objects.addAll(scr.getWidgetsByType(type));
            }
        }
        return objects;
    }

    /**
     * Names are concatenated across screens in list order, so a name used on two screens appears
     * twice.
     */
    public static List<String> getObjectNameList() {
        List<String> names = new ArrayList<>();
        for (Screen scr : _screens) {
            names.addAll(scr.getWidgetNameList());
        }
        return names;
    }

    /**
     * Chooses a new primary from the exported screens. With exported A, B, C, D: A gives B, D
     * gives C, C gives B, and a screen not in the list gives A. With fewer than two exported
     * screens it gives null, even for a screen outside the list.
     */
    private static Screen _nearestEnabledNeighbor(Screen screen) {
        List<Screen> enabledScreens = getEnabledScreenList();

        if (enabledScreens.size() > 1) {
            int index = enabledScreens.indexOf(screen);
            if (index < 0) {
                return enabledScreens.get(0);
            }
            if (index == 0) {
                // replace with next
                return enabledScreens.get(1);
            }
            if (index == enabledScreens.size() - 1) {
                // replace with previous
                return enabledScreens.get(enabledScreens.size() - 2);
            }
            // if not first or last replace with previous
            return enabledScreens.get(index - 1);
        }

        return null;
    }


    /**
     * _nearestActiveNeighbor is a helper method which returns the nearest visible
     * neighbour of the supplied screen.
     *
     * If the supplied screen is the first visible screen, then it will pick
     * the next visible screen.
     *
     * If the supplied screen is the last visible screen, then it will pick
     * the preceding visible screen.
     *
     * For all other visible screens, the preceding visible screen is selected.
     * If the supplied screen is not visible, the first visible screen is returned.
     * Returns null when fewer than two screens are visible.
     * @param screen screen to be deactivated
     * @return The nearest appropriate neighboring screen
     */
    private static Screen _nearestActiveNeighbor(Screen screen) {
        List<Screen> visibleScreens = getVisibleScreenList();

        if (visibleScreens.size() > 1) {
            int index = visibleScreens.indexOf(screen);
            if (index < 0) {
                return visibleScreens.get(0);
            }
            if (index == 0) {
                // replace with next
                return visibleScreens.get(1);
            }
            if (index == visibleScreens.size() - 1) {
                // replace with previous
                return visibleScreens.get(visibleScreens.size() - 2);
            }
            // if not first or last replace with previous
            return visibleScreens.get(index - 1);
        }

        return null;
    }

    /**
     * Listeners sit in a HashSet, so adding the same one twice has no effect and the order of
     * calls is not fixed.
     */
    public static void addListener(Listener l) {
        _instance.listeners.add(l);
    }

    public static void removeScreenListener(Listener l) {
        _instance.listeners.remove(l);
    }

    /**
     * The notify methods call each listener in turn on the caller's thread; an exception in one
     * listener stops the calls to the rest.
     */
    static void _notifyScreenResolutionChanged(Screen screen) {
        for (Listener l : _instance.listeners) {
            l.screenResolutionChanged(screen);
        }
    }

    static void _notifyScreenAdded(Screen screen) {
        for (Listener l : _instance.listeners) {
            l.screenAdded(screen);
        }
    }

    static void _notifyScreenRemoved(Screen screen) {
        for (Listener l : _instance.listeners) {
            l.screenRemoved(screen);
        }
    }

    /**
     * Package-visible so that Screen can report its own renames.
     */
    static void notifyScreenRenamed(Screen screen, String oldName, String newName) {
        for (Listener l : _instance.listeners) {
            l.screenRenamed(screen, oldName, newName);
        }
    }

    static void _notifyScreenActiveChanged(Screen screen) {
        for (Listener l : _instance.listeners) {
            l.activeScreenChanged(screen);
        }
    }

    static void _notifyScreenVisibilityChanged(Screen screen) {
        for (Listener l : _instance.listeners) {
            l.screenVisibilityChanged(screen);
        }
    }

    static void _notifyScreenPrimaryChanged() {
        for (Listener l : _instance.listeners) {
            l.screenPrimaryChanged();
        }
    }

    static void _notifyScreenListReordered() {
        for (Listener l : _instance.listeners) {
            l.screenListReordered();
        }
    }

    static void _notifyScreenListChanged() {
        for (Listener l : _instance.listeners) {
            l.screenListChanged();
        }
    }

    /**
     * Only changes on the active screen reach listeners; the others are dropped silently.
     */
    public static void screenLayerStateChanged(Screen screen) {
        if (!screen.getActive()) {
            return;
        }
        for (Listener l : _instance.listeners) {
            l.screenLayerStateChanged();
        }
    }

    /**
     * Destroys and drops the current screens, then loads one screen for each "Screen" child and
     * keeps only those whose load result is true. After loading, exactly one screen is primary:
     * the first flagged one, or the first screen if none was flagged. The loaded active screen, or
     * else the first screen, is activated through setActiveScreen so the property model and
     * listeners are updated.
     */
    public static void readData(DataNode node) {
        for (Screen screen : _instance._screens) {
            screen.destroy();
        }

        _instance._screens.clear();
        List<DataNode> screenNodes = node.getChildrenByName("Screen");
        for (DataNode screenNode : screenNodes) {
            Screen screen = new Screen("");
            OrderedDataModel.LoadResult res = screen.readData(screenNode);
            if (res.result) {
                _instance._screens.add(screen);
            }
        }

        if (!_instance._screens.isEmpty()) {
            Screen primary = getPrimaryScreen();
            if (primary == null) {
                _instance._screens.get(0).setPrimary(true);
            } else {
                // Clears every flag before setting one back, so if several loaded screens claimed
                // primary only the first keeps it.
                for (Screen scr : _instance._screens) {
                    scr.setPrimary(false);
                }
                primary.setPrimary(true);
            }
        }

        _notifyScreenPrimaryChanged();

        if (!_instance._screens.isEmpty()) {
            Screen active = getActiveScreen();
            if (active == null) {
                active = _instance._screens.get(0);
            } else {
                // Cleared first because setActiveScreen returns early for a screen already active,
                // which would skip the property model update and the notification.
                active.setActive(false);
            }

            setActiveScreen(active);
        }

        _notifyScreenListChanged();
    }

    /**
     * Follows the same steps as readData but loads each screen with the legacy reader and the
     * supplied object map, keeping those for which it returns true.
     */
    public static void readLegacyData(DataNode node, Map<String, LegacyDataLoader.ObjectDesc> objectMap) {
        for (Screen screen : _instance._screens) {
            screen.destroy();
        }

        _instance._screens.clear();
        List<DataNode> screenNodes = node.getChildrenByName("Screen");
        for (DataNode screenNode : screenNodes) {
            Screen screen = new Screen("");
            if (screen.readLegacyData(screenNode, objectMap)) {
                _instance._screens.add(screen);
            }
        }

        if (!_instance._screens.isEmpty()) {
            Screen primary = getPrimaryScreen();
            if (primary == null) {
                _instance._screens.get(0).setPrimary(true);
            } else {
                for (Screen scr : _instance._screens) {
                    scr.setPrimary(false);
                }
                primary.setPrimary(true);
            }
        }

        _notifyScreenPrimaryChanged();

        if (!_instance._screens.isEmpty()) {
            Screen active = getActiveScreen();
            if (active == null) {
                active = _instance._screens.get(0);
            } else {
                active.setActive(false);
            }

            setActiveScreen(active);
        }

        _notifyScreenListChanged();
    }

    /**
     * Writes nothing when there are no screens; otherwise one "Screens" node records the cached
     * size as width and height, followed by each screen's data in list order.
     */
    public static void writeData(DataNode node) {
        if ((null == _instance._screens) || (_instance._screens.isEmpty())) {
            return;
        }
        DataNode screensNode = new DataNode("Screens");
        node.addChild(screensNode);
        // Uses the cached size, which may lag the symbols if getScreenSize has not been called
        // since they changed.
        screensNode.setAttribute("width", String.valueOf(_instance._screenSize.width));
        screensNode.setAttribute("height", String.valueOf(_instance._screenSize.height));

        for (Screen scr : _instance._screens) {
            scr.writeData(screensNode);
        }
    }

    public static void notifyWidgetsAdded(Screen scr, List<Widget> wgts) {
        for (Listener l : _instance.listeners) {
            l.widgetsAdded(scr, wgts);
        }
    }

    public static void notifyWidgetsRemoved(Screen scr, List<Widget> wgts) {
        for (Listener l : _instance.listeners) {
            l.widgetsRemoved(scr, wgts);
        }
    }

    /**
     * Unlike the asset listener, only the macros of the given screen are updated, and they use
     * assetNameChanged for the widget name.
     */
    public static void notifyWidgetRenamed(Screen scr, String oldName, String newName) {
        for (Macro mac : scr.getMacroList()) {
            mac.assetNameChanged(oldName, newName);
        }

        for (Listener l : _instance.listeners) {
            l.widgetRenamed(scr, oldName, newName);
        }
    }

    public static void notifyWidgetChildrenReordered(Screen scr, Widget parent) {
        for (Listener l : _instance.listeners) {
            l.widgetChildrenReordered(scr, parent);
        }
    }

    public static void notifyEventModified(Screen scr, Event evt) {
        for (Listener l : _instance.listeners) {
            l.eventModified(scr, evt);
        }
    }

    public static void notifyMacroModified(Screen scr, Macro mac) {
        for (Listener l : _instance.listeners) {
            l.macroModified(scr, mac);
        }
    }

    /**
     * Orientation in degrees, shared by the symbol listener, the constructor and the getter.
     */
    private static int _defaultScreenOrientation;
    private static Dimension _screenSize;
    private static boolean _screenResizeNotifyEnabled;
    private static ScreenSymbolListener _symbolListener;
    /**
     * The ordered screen list that every lookup and neighbour search walks; list order is screen
     * order.
     */
    static List<Screen> _screens;
    static Set<Listener> listeners;
    static BufferedImage icon;

    /**
     * Callbacks for changes to the screen list and to the widgets, events and macros inside
     * screens; the notify methods above call one method for each change.
     */
    public static interface Listener {

        public void screenAdded(Screen screen);

        public void screenRemoved(Screen screen);

        public void screenRenamed(Screen screen, String oldName, String newName);

        public void activeScreenChanged(Screen screen);

        public void screenVisibilityChanged(Screen screen);

        public void screenResolutionChanged(Screen screen);

        public void screenListReordered();

        public void screenPrimaryChanged();

        public void screenExportChanged();

        public void screenListChanged();

        public void screenLayerStateChanged();

        public void widgetsAdded(Screen scr, List<Widget> wgt);

        public void widgetsRemoved(Screen scr, List<Widget> wgt);

        public void widgetRenamed(Screen scr, String oldName, String newName);

        public void widgetChildrenReordered(Screen scr, Widget parent);

        public void eventModified(Screen scr, Event evt);

        public void macroModified(Screen scr, Macro mac);
    }

}
