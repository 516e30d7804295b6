/*
 * Keeps the design's ordered list of screens in static state and manages adding, duplicating,
 * renaming, removing, reordering, exporting, hiding, loading and saving them. Most changes go
 * through the history manager so they can be undone. Registered listeners are told about
 * additions, removals, active and primary changes, visibility and resolution. The primary and
 * active setters clear the flag on every screen before setting one, and readXML restores that
 * state after loading. Display size and orientation come from configuration symbols, with
 * fallbacks of 320 by 200 and 0 degrees.
 */
package com.microchip.mhgc.screen;

import com.microchip.mhc.hconfig.HConfig;
import com.microchip.mhc.hconfig.Symbol;
import com.microchip.mhc.hconfig.SymbolListener;
import com.microchip.mhc.ui.UIIntf;
import com.microchip.mhc.utils.Utils;
import com.microchip.mhgc.clipboard.Clipboard;
import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.manager.DesignerManager;
import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.select.SelectionManager;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Constructing an instance replaces the static screen list and listener set, so any screens and
 * listeners held before are dropped; every other member is static and works on that shared state.
 */
public class ScreenManager extends SymbolListener {

    // Callback interface
    public interface Listener {
        // To notify changes in the Screen list
        void screenAdded(Screen screen);

        /**
         * Called with null by removeAllScreens after the whole list is cleared, so implementations
         * must accept a null screen.
         */
        void screenRemoved(Screen screen);

        void screenRenamed(Screen screen);

        /**
         * Receives null when no screen could be activated, for example when fewer than two screens
         * are visible and the active one is removed.
         */
        void activeScreenChanged(Screen screen);

        /**
         * Receives the screen that became visible or, after hiding, the neighbour chosen to
         * replace it, which may be null.
         */
        void screenVisibilityChanged(Screen screen);

        void screenResolutionChanged(Screen screen);

        /**
         * Sent by changeScreenOrder after two screens swap places.
         */
        void screenListReordered();

        void screenPrimaryChanged();

        /**
         * Sent once at the end of readXML, after the list was rebuilt.
         */
        void screenListChanged();
    }

    // Follows the display driver's resolution and orientation symbols
    private static class ScreenSymbolListener extends SymbolListener {
        /**
         * Listens to the display driver's symbols rather than the GFX_HGC ones used by the outer
         * class, yet writes the same static size and orientation fields, so whichever listener
         * fires last decides the values.
         */
        public ScreenSymbolListener() {
            listenToSymbol("DRV_GFX_DISPLAY_WIDTH");
            listenToSymbol("DRV_GFX_DISPLAY_HEIGHT");
            listenToSymbol("DRV_GFX_DISPLAY_ORIENTATION");
        }

        @Override
        public void symbolChanged(Symbol sym, boolean loading) {
            if (sym == null) {
                return;
            }

            String symName = sym.getName();
            // A change to any of the three symbols re-reads all three, so size and orientation
            // stay consistent even when only one changed.
            if (symName.equals("DRV_GFX_DISPLAY_WIDTH") || symName.equals("DRV_GFX_DISPLAY_HEIGHT") || symName.equals("DRV_GFX_DISPLAY_ORIENTATION")) {
                int horizontalDisp = HConfig.getIntSymbolValue("DRV_GFX_DISPLAY_WIDTH");
                int verticalDisp = HConfig.getIntSymbolValue("DRV_GFX_DISPLAY_HEIGHT");
                _defaultScreenOrientation = HConfig.getIntSymbolValue("DRV_GFX_DISPLAY_ORIENTATION");

                // Non-positive sizes fall back to 320 by 200 and a negative orientation to 0, the
                // same defaults the outer class uses.
                if (horizontalDisp <= 0) {
                    horizontalDisp = 320;
                }
                if (verticalDisp <= 0) {
                    verticalDisp = 200;
                }
                if (_defaultScreenOrientation < 0) {
                    _defaultScreenOrientation = 0;
                }

                _screenSize = new Dimension(horizontalDisp, verticalDisp);

                // Map the orientation in degrees to the enum value
                Screen.Orientation ori = Screen.Orientation.DEGREES_0;
                // Only 0, 90, 180 and 270 map to an enum value; any other number, such as 45,
                // leaves DEGREES_0, while the field keeps the raw 45.
                switch (_defaultScreenOrientation) {
                    case 0:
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
                    default:
                        break;
                }

                // Every existing screen takes the new orientation and size, and listeners get one
                // resolution-changed call per screen.
                for (Screen screen : _screens) {
                    screen.setOrientation(ori);
                    screen.setScreenSize(_screenSize, false);
                    _notifyScreenResolutionChanged(screen);
                }
            }
        }
    }

    private static ScreenManager _instance = null; // Singleton object
    // List of all screens in the design
    static List<Screen> _screens;
    // Listeners for the callback interface
    static Set<Listener> _screenListeners;

    /**
     * Cached size, refreshed by the constructor, by both symbol listeners and by every
     * getScreenSize call; writeXML saves it.
     */
    private static Dimension _screenSize; // Screen dimensions
    private static int _defaultScreenOrientation; // Screen orientation
    /**
     * Only stored and returned here through getSizeNotifyEvent and setSizeNotifyEvent; the
     * constructor turns it on as its last step.
     */
    private static boolean _screenResizeNotifyEnabled;

    public ScreenManager() {
        _instance = this;

        // Initialize variables
        _screens = new ArrayList<Screen>();
        // A HashSet ignores a second registration of the same listener, and the order in which
        // listeners are called is unspecified.
        _screenListeners = new HashSet<Listener>();

        // Reads the configured resolution before registering for changes, then applies the same
        // fallbacks as symbolChanged: a width symbol of 0 and a height of 240 give a 320 by 240
        // screen.
        int horizontalDisp = HConfig.getIntSymbolValue("GFX_HGC_DISP_HOR_RESOLUTION");
        int verticalDisp = HConfig.getIntSymbolValue("GFX_HGC_DISP_VER_RESOLUTION");
        _defaultScreenOrientation = HConfig.getIntSymbolValue("GFX_HGC_DISP_ORIENTATION");

        // Listen to symbols, in case those values change, we want the designer to adapt on the fly
        listenToSymbol("GFX_HGC_DISP_HOR_RESOLUTION");
        listenToSymbol("GFX_HGC_DISP_VER_RESOLUTION");
        listenToSymbol("GFX_HGC_DISP_ORIENTATION");

        if (horizontalDisp <= 0) {
            horizontalDisp = 320;
        }
        if (verticalDisp <= 0) {
            verticalDisp = 200;
        }
        if (_defaultScreenOrientation < 0) {
            _defaultScreenOrientation = 0;
        }
        _screenSize = new Dimension(horizontalDisp, verticalDisp);

        // The list was created empty just above, so a fresh manager starts with one default
        // screen, which addScreen makes primary and active.
        if (_screens.isEmpty()) {
            createDefaultScreen();
        }
        _screenResizeNotifyEnabled = true;
    }

    @Override
    public void symbolChanged(Symbol sym, boolean loading) {
        if (sym == null) {
            return;
        }

        String symName = sym.getName();
        // Unlike the nested listener, this passes the raw orientation number to each screen
        // instead of mapping it to an enum value.
        if (symName.equals("GFX_HGC_DISP_HOR_RESOLUTION") || symName.equals("GFX_HGC_DISP_VER_RESOLUTION") || symName.equals("GFX_HGC_DISP_ORIENTATION")) {
            int horizontalDisp = HConfig.getIntSymbolValue("GFX_HGC_DISP_HOR_RESOLUTION");
            int verticalDisp = HConfig.getIntSymbolValue("GFX_HGC_DISP_VER_RESOLUTION");
            _defaultScreenOrientation = HConfig.getIntSymbolValue("GFX_HGC_DISP_ORIENTATION");

            if (horizontalDisp <= 0) {
                horizontalDisp = 320;
            }
            if (verticalDisp <= 0) {
                verticalDisp = 200;
            }
            if (_defaultScreenOrientation < 0) {
                _defaultScreenOrientation = 0;
            }

            _screenSize = new Dimension(horizontalDisp, verticalDisp);
            for (Screen screen : _screens) {
                screen.setOrientation(_defaultScreenOrientation);
                screen.setScreenSize(_screenSize, false);
                _notifyScreenResolutionChanged(screen);
            }
        }
    }

    /**
     * Clears and drops the list but keeps the listener set; afterwards getScreenCount returns 0
     * and getScreenAtIndex returns null, while members that loop over the list need a new
     * ScreenManager first.
     */
    public static void destroy() {
        if (_screens != null) {
            _screens.clear();
            _screens = null;
        }
        _instance = null;
    }

    public static int getDefaultScreenOrientation() {
        return _defaultScreenOrientation;
    }

    public static boolean getSizeNotifyEvent() {
        return _screenResizeNotifyEnabled;
    }

    public static void setSizeNotifyEvent(boolean b) {
        _screenResizeNotifyEnabled = b;
    }

    /**
     * Reads the symbols on every call instead of trusting the cache and then overwrites the cache,
     * so the result follows the current configuration even if no change notice arrived;
     * orientation is not re-read here.
     */
    public static Dimension getScreenSize() {
        int horizontalDisp = HConfig.getIntSymbolValue("GFX_HGC_DISP_HOR_RESOLUTION");
        int verticalDisp = HConfig.getIntSymbolValue("GFX_HGC_DISP_VER_RESOLUTION");
        if (horizontalDisp <= 0) {
            horizontalDisp = 320;
        }
        if (verticalDisp <= 0) {
            verticalDisp = 200;
        }
        _screenSize = new Dimension(horizontalDisp, verticalDisp);
        return _screenSize;
    }

    public static int getScreenCount() {
        if (_screens == null) {
            return 0;
        }
        return _screens.size();
    }

    /**
     * Returns the live list itself, so a caller that modifies it bypasses history and listener
     * notifications.
     */
    public static List<Screen> getScreenList() {
        return _screens;
    }

    /**
     * Enabled means marked for export; the result is a new list in design order, so changing it
     * leaves the manager's list untouched.
     */
    public static List<Screen> getEnabledScreenList() {
        List<Screen> list = new ArrayList<Screen>();
        for (Screen scr : _screens) {
            if (scr.getExport()) {
                list.add(scr);
            }
        }
        return list;
    }

    public static List<Screen> getVisibleScreenList() {
        List<Screen> list = new ArrayList<Screen>();
        for (Screen scr : _screens) {
            if (scr.getScreenVisible()) {
                list.add(scr);
            }
        }
        return list;
    }

    /**
     * Any index outside 0 to size minus 1 returns null instead of throwing; with three screens,
     * index 3 gives null.
     */
    public static Screen getScreenAtIndex(int idx) {
        if (_screens == null) {
            return null;
        }
        if (idx < 0 || idx > _screens.size() - 1) {
            return null;
        }
        return _screens.get(idx);
    }

    /**
     * Exact, case-sensitive match, and the first screen in list order wins.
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
     * Both names are lower-cased with the default locale before comparing, so name must not be
     * null; "Main" finds a screen called "MAIN".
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
     * Returns the first flagged screen, or null when none is primary, as on an empty list.
     */
    public static Screen getPrimaryScreen() {
        for (Screen screen : _screens) {
            if (screen.getPrimary()) {
                return screen;
            }
        }
        return null;
    }

    public static Screen getActiveScreen() {
        for (Screen screen : _screens) {
            if (screen.getActive()) {
                return screen;
            }
        }
        return null;
    }

    /**
     * A null dialog result means the user cancelled and nothing is added; otherwise the new screen
     * takes the current default orientation and is appended.
     */
    public static void createNewScreen() {
        CreateScreenDialog dcsd = new CreateScreenDialog(false);
        dcsd.setVisible(true);
        String name = dcsd.getResult();
        if (name == null) {
            // Cancel was chosen, break
            return;
        }
        addScreen(new Screen(name, _defaultScreenOrientation));
    }

    /**
     * Holds the history lock around addScreen and releases it only if this call acquired it; the
     * name is "Screen1" whatever other screens exist.
     */
    public static void createDefaultScreen() {
        boolean l = HistoryManager.lock();
        addScreen(new Screen("Screen1", _defaultScreenOrientation));
        if (l) {
            HistoryManager.unlock();
        }
    }

    public static void addScreen(Screen screen) {
        addScreen(screen, _screens.size());
    }

    /**
     * A screen already in the list or a negative position is ignored; positions past the end
     * append, so position 10 with three screens inserts at index 3.
     */
    public static void addScreen(Screen screen, int position) {
        if (_screens.contains(screen) || position < 0) {
            return;
        }
        if (position >= _screens.size()) {
            position = _screens.size();
        }

        // If this is the first Screen, set it to primary
        if (_screens.isEmpty()) {
            // On an empty list the primary flag is set before the screen is inserted;
            // setPrimaryScreen then finds no old primary, so it records no primary history event.
            setPrimaryScreen(screen);
        }
        // Only when this call obtains the history lock does it snapshot the active and primary
        // screens, unlock, and record one add event holding the before and after states.
        boolean l = HistoryManager.lock();
        Screen active = null;
        Screen primary = null;
        if (l) {
            active = ScreenManager.getActiveScreen();
            primary = ScreenManager.getPrimaryScreen();
        }
        // Insertion comes before setActiveScreen so the new screen is in the list when the active
        // flags are reset.
        _screens.add(position, screen);
        ScreenManager._notifyScreenAdded(screen);
        // Activate the new Screen
        ScreenManager.setActiveScreen(screen);

        if (l) {
            HistoryManager.unlock();
            HistoryManager.addEvent(
                    new ScreenHistoryEvent.ScreenAddEvent(
                    screen, active, ScreenManager.getActiveScreen(),
                    primary, ScreenManager.getPrimaryScreen()));
        }
    }

    /**
     * The copy gets the source's background colour but the default orientation, not the source's;
     * objects are cloned from the highest index down to 0 and added to the new screen.
     */
    public static void duplicateScreen(Screen screen) {
        CreateScreenDialog dcsd = new CreateScreenDialog(true);
        dcsd.setVisible(true);
        String name = dcsd.getResult();
        if (name == null) {
            // Cancel was chosen, break
            return;
        }

        Screen newScreen = new Screen(name, _defaultScreenOrientation);
        newScreen.setBackgroundColor(screen.getBackgroundColor());
        ScreenManager.addScreen(newScreen);

        // Each object is put on the clipboard and cloned while the history lock is held, and the
        // clone is added only after the lock is released.
        for (int i = screen.getObjects().size() - 1; i >= 0; --i) {
            boolean l = HistoryManager.lock();
            BaseObject obj = screen.getObjects().get(i);
            Clipboard.setObjectsToPaste(obj);
            BaseObject copy = obj.clone();
            if (l) {
                HistoryManager.unlock();
            }
            newScreen.addObject(copy);
        }
    }

    /**
     * Returns false for a null or blank new name, an unknown old name, or a new name any screen
     * already has under exact case, so renaming "A" to "A" also fails; otherwise setScreenName's
     * result decides.
     */
    public static boolean renameScreen(String oldName, String newName) {
        if (newName == null || newName.trim().isEmpty()) {
            return false;
        }

        Screen scr = getScreenByName(oldName);
        if (scr == null) {
            return false;
        }
        if (getScreenByName(newName) != null) {
            return false;
        }
        return scr.setScreenName(newName);
    }

    // To remove several screens at once
    public static boolean removeSelectedScreens(ArrayList<String> screenNames) {
        // An empty list returns false without asking the user.
        if (screenNames.isEmpty()) {
            return false;
        }
        // Arrays.asList wraps the whole ArrayList as a single element, so the text is "[[A, B]]",
        // and stripping every bracket leaves "A, B".
        if (!Utils.showChoiceDialog("Remove Screen", "Are you sure you want to delete screen \"" + Arrays.asList(screenNames).toString().replaceAll("\\[|\\]", "") + "\"?", "Yes", "No")) {
            return false;
        }

        Iterator<String> iterate = screenNames.iterator();
        while (iterate.hasNext()) {
            // A name with no matching screen yields null, which removeScreen rejects, so it is
            // skipped silently.
            ScreenManager.removeScreen(ScreenManager.getScreenByName(iterate.next()), true);
        }
        // Returns true once the user confirms, even if no name matched.
        return true;
    }

    // To remove a single screen
    public static boolean removeScreen(Screen screen, boolean destroy) {
        if (screen == null) {
            return false;
        }
        // Active, primary and index are captured before any change so the remove event can put the
        // screen back at its old position with its old flags.
        Screen active = ScreenManager.getActiveScreen();
        Screen primary = ScreenManager.getPrimaryScreen();
        int position = _screens.indexOf(screen);

        boolean l = HistoryManager.lock();
        // Removing the active or primary screen first hands that flag to a neighbour, chosen while
        // the screen is still listed; for visible A, B, C with B active, removing B activates A.
        if (screen.getActive()) {
            ScreenManager.setActiveScreen(null);
        }
        if (screen.getPrimary()) {
            ScreenManager.setPrimaryScreen(null);
        }
        _screens.remove(screen);
        _notifyScreenRemoved(screen);
        // When the lock was obtained, the screen goes into the history event and is not destroyed;
        // destroy is honoured only when no event is recorded.
        if (l) {
            HistoryManager.unlock();
            HistoryManager.addEvent(new ScreenHistoryEvent.ScreenRemoveEvent(screen, position,
                    active, ScreenManager.getActiveScreen(),
                    primary, ScreenManager.getPrimaryScreen()));
        } else if (destroy) {
            screen.destroy();
        }
        return true;
    }

    /**
     * Swaps the screen at screenIndex with the one direction places away, so index 2 with
     * direction -1 swaps positions 1 and 2. Both indices must lie inside the list or List.get
     * throws; no history event is recorded.
     */
    public static void changeScreenOrder(int screenIndex, int direction) {
        Screen screenToMove = _screens.get(screenIndex);
        _screens.set(screenIndex, _screens.get(screenIndex + direction));
        _screens.set(screenIndex + direction, screenToMove);
        _notifyScreenListReordered();
    }

    /*
     * Removes all screens
     * Destroy indicates whether or not the Screens should be destroyed
     */
    public static void removeAllScreens(boolean destroy) {
        // When the lock is obtained, the list is handed to a clear event and no screen is
        // destroyed; without it, screens are destroyed only if requested. The list is cleared in
        // both cases.
        if (_screens != null) {
            boolean l = HistoryManager.lock();
            if (!l) {
                if (destroy) {
                    for (Screen screen : _screens) {
                        screen.destroy();
                    }
                }
            } else {
                HistoryManager.addEvent(new ScreenHistoryEvent.ScreenListClearEvent(_screens));
                HistoryManager.unlock();
            }
            _screens.clear();
        }
        // Listeners get screenRemoved with null even when the list was already null.
        _notifyScreenRemoved(null);
    }

    /**
     * Enabling export also makes the screen primary if no primary exists; disabling a non-primary
     * screen just clears the flag; disabling the primary asks for confirmation first.
     */
    public static void toggleScreenExport(Screen exp) {
        if (!exp.getExport()) {
            exp.setExport(true);
            if (getPrimaryScreen() == null) {
                exp.setPrimary(true);
            }
        } else if (exp.getPrimary()) {
            int n = JOptionPane.showConfirmDialog(
                    UIIntf.getInstance().getRootWindow(),
                    "You are about to disable export of your primary screen.\n"
                    + "Another enabled screen will selected automatically.\n"
                    + "Continue?", "Disabling Primary Screen",
                    JOptionPane.YES_NO_OPTION);
            if (n == JOptionPane.YES_OPTION) {
                // The replacement is looked up while this screen is still enabled, so it is this
                // screen's enabled neighbour: with enabled A, B, C and primary A, B becomes
                // primary. If A is the only enabled screen, the lookup gives null and no primary
                // remains.
                setPrimaryScreen(_nearestEnabledNeighbor(exp));
                ((ScreenManagerPanel) DesignerManager.getManagementWindow().getTab("Screens")).screenPrimaryChanged();
                exp.setExport(false);
            }
        } else {
            exp.setExport(false);
        }
    }

    /**
     * Clears the primary flag on every screen before setting it; null asks for the nearest enabled
     * neighbour of the old primary. A history event is recorded only when both an old and a new
     * primary exist, and the panel is refreshed instead of the listeners.
     */
    public static void setPrimaryScreen(Screen scr) {
        Screen oldPrimary = ScreenManager.getPrimaryScreen();
        for (Screen screen : _screens) {
            screen.setPrimary(false);
        }
        Screen primary = null;
        if (scr == null) {
            primary = _nearestEnabledNeighbor(oldPrimary);
            if (primary != null) {
                primary.setPrimary(true);
            }
        } else {
            primary = scr;
            // Set the new Primary screen
            scr.setPrimary(true);
        }

        if (oldPrimary != null && primary != null) {
            HistoryManager.addEvent(new ScreenHistoryEvent.ScreenPrimaryEvent(
                    oldPrimary, primary));
        }
        if (DesignerManager.getManagementWindow() != null) {
            ((ScreenManagerPanel) DesignerManager.getManagementWindow().getTab("Screens")).screenPrimaryChanged();
        }
    }

    /**
     * Null picks the nearest visible neighbour of the current active screen; passing the screen
     * that is already active returns at once, without deselecting or notifying.
     */
    public static void setActiveScreen(Screen screen) {
        Screen oldActive = ScreenManager.getActiveScreen();
        Screen screenToActivate = null;
        if (screen == null) {
            screenToActivate = _nearestActiveNeighbor(ScreenManager.getActiveScreen());
        } else {
            // If this screen is already active then return
            if (ScreenManager.getActiveScreen() == screen) {
                return;
            }
            screenToActivate = screen;
        }

        // Deactivate all screens
        SelectionManager.deselectAllObjects();
        for (Screen scr : _screens) {
            scr.setActive(false);
        }
        // Activate the screen that was passed
        if (screenToActivate != null) {
            screenToActivate.setActive(true);
        }
        // An active-change event needs both an old and a new screen, so a first activation or a
        // switch to nothing is not recorded; listeners are told even when the new value is null.
        if (oldActive != null && screenToActivate != null) {
            HistoryManager.addEvent(new ScreenHistoryEvent.ScreenActiveEvent(oldActive, screenToActivate));
        }

        ScreenManager._notifyScreenActiveChanged(screenToActivate);
    }

    public static void setScreenVisible(Screen screen, boolean visible) {
        // The history event is added before anything changes, and the neighbour is found while the
        // visible list still contains this screen.
        HistoryManager.addEvent(new ScreenHistoryEvent.ScreenVisibleEvent(screen, visible));
        Screen next = _nearestActiveNeighbor(screen);
        screen.setScreenVisible(visible);
        // Hiding the active screen moves activation to that neighbour inside a history lock; for
        // visible A, B, C with A active, hiding A activates B. Listeners then get the neighbour,
        // possibly null, instead of the hidden screen.
        if (!visible && screen == ScreenManager.getActiveScreen()) {
            HistoryManager.lock();
            ScreenManager.setActiveScreen(next);
            HistoryManager.unlock();
        }
        if (!visible) {
            ScreenManager._notifyScreenVisibilityChanged(next);
        } else {
            ScreenManager._notifyScreenVisibilityChanged(screen);
        }
    }

    /**
     * Searches screens in list order and returns the first match, so a name used on two screens
     * resolves to the earlier one.
     */
    public static BaseObject getObjectByName(String name) {
        for (Screen scr : _screens) {
            BaseObject obj = scr.getObjectByName(name);
            if (obj != null) {
                return obj;
            }
        }
        return null;
    }

    /**
     * Same search as getObjectByName, but returns the screen holding the first match.
     */
    public static Screen getScreenObjectBelongsTo(String name) {
        for (Screen scr : _screens) {
            BaseObject obj = scr.getObjectByName(name);
            if (obj != null) {
                return scr;
            }
        }
        return null;
    }

    public static List<BaseObject> getObjectsByType(String type) {
        List<BaseObject> objects = new ArrayList<BaseObject>();
        for (Screen scr : _screens) {
            objects.addAll(scr.getObjectsByType(type));
        }

        return objects;
    }

    /**
     * Matches screen names exactly and collects from every screen with that name.
     */
    public static List<BaseObject> getObjectsByType(String type, String screen) {
        List<BaseObject> objects = new ArrayList<BaseObject>();
        for (Screen scr : _screens) {
            if (scr.getScreenName().equals(screen)) {
                objects.addAll(scr.getObjectsByType(type));
            }
        }

        return objects;
    }

    /**
     * With fewer than two enabled screens there is no neighbour and null is returned. For enabled
     * A, B, C, D, an unlisted screen gives A, A gives B, D gives C and C gives B, so the preceding
     * screen wins except at the start.
     */
    private static Screen _nearestEnabledNeighbor(Screen screen) {
        List<Screen> enabledScreens = getEnabledScreenList();

        if (enabledScreens.size() > 1) {
            int index = enabledScreens.indexOf(screen);
            if (index < 0) {
                return enabledScreens.get(0);
            } else if (index == 0) {
                return enabledScreens.get(1);
            } else if (index == enabledScreens.size() - 1) {
                return enabledScreens.get(enabledScreens.size() - 2);
            } else {
                return enabledScreens.get(index - 1);
            }
        }
        return null;
    }

    /**
     * Same rule as _nearestEnabledNeighbor, applied to visible screens instead of enabled ones.
     */
    private static Screen _nearestActiveNeighbor(Screen screen) {
        List<Screen> visibleScreens = getVisibleScreenList();

        if (visibleScreens.size() > 1) {
            int index = visibleScreens.indexOf(screen);
            if (index < 0) {
                return visibleScreens.get(0);
            } else if (index == 0) {
                return visibleScreens.get(1);
            } else if (index == visibleScreens.size() - 1) {
                return visibleScreens.get(visibleScreens.size() - 2);
            } else {
                return visibleScreens.get(index - 1);
            }
        }
        return null;
    }

    public static void addScreenListener(Listener l) {
        ScreenManager._screenListeners.add(l);
    }

    public static void removeScreenListener(Listener l) {
        ScreenManager._screenListeners.remove(l);
    }

    /**
     * Listeners are called in HashSet order, and one that throws stops the rest from being called.
     */
    static void _notifyScreenResolutionChanged(Screen screen) {
        for (Listener l : _screenListeners) {
            l.screenResolutionChanged(screen);
        }
    }

    static void _notifyScreenAdded(Screen screen) {
        for (Listener l : _screenListeners) {
            l.screenAdded(screen);
        }
    }

    static void _notifyScreenRemoved(Screen screen) {
        for (Listener l : _screenListeners) {
            l.screenRemoved(screen);
        }
    }

    static void notifyScreenRenamed(Screen screen) {
        for (Listener l : _screenListeners) {
            l.screenRenamed(screen);
        }
    }

    static void _notifyScreenActiveChanged(Screen screen) {
        for (Listener l : _screenListeners) {
            l.activeScreenChanged(screen);
        }
    }

    static void _notifyScreenVisibilityChanged(Screen screen) {
        for (Listener l : _screenListeners) {
            l.screenVisibilityChanged(screen);
        }
    }

    static void _notifyScreenPrimaryChanged() {
        for (Listener l : _screenListeners) {
            l.screenPrimaryChanged();
        }
    }

    static void _notifyScreenListReordered() {
        for (Listener l : _screenListeners) {
            l.screenListReordered();
        }
    }

    static void _notifyScreenListChanged() {
        for (Listener l : _screenListeners) {
            l.screenListChanged();
        }
    }

    /**
     * Existing screens are destroyed and the list emptied before the node is checked, so a null
     * node leaves an empty design without notifying listeners.
     */
    public static void readXML(Node screens) {
        // Clear out all screens
        for (Screen screen : _screens) {
            screen.destroy();
        }
        _screens.clear();

        if (screens == null) {
            return;
        }

        NodeList nodes = screens.getChildNodes();
        for (int i = 0; i < nodes.getLength(); ++i) {
            Node n = nodes.item(i);
            // Only child elements named Screen that carry a name attribute become screens; each
            // starts at the default orientation and is then filled from its element by fromXML.
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals("Screen")) {
                Element scrEl = (Element) n;
                if (scrEl.hasAttribute("name")) {
                    int orientation = _defaultScreenOrientation;

                    Screen screen = new Screen(scrEl.getAttribute("name"), orientation);
                    screen.fromXML(scrEl);
                    _screens.add(screen);
                }
            }
        }

        // After screens are loaded, ensure there is one marked as Primary
        if (!_screens.isEmpty()) {
            // If no loaded screen is primary, the first one becomes primary; otherwise every flag
            // is cleared and only the first flagged screen keeps it, so several flags in the file
            // collapse to one.
            Screen primary = getPrimaryScreen();
            if (primary == null) {
                _screens.get(0).setPrimary(true);
            } else {
                for (Screen scr : _screens) {
                    scr.setPrimary(false);
                }
                primary.setPrimary(true);
            }
        }
        _notifyScreenPrimaryChanged();

        // Ensure there is an active screen
        Screen active = getActiveScreen();
        // Clearing the found screen's flag stops setActiveScreen from returning early as if
        // nothing changed, so the full activation runs; with no active screen the first one is
        // used, or null on an empty list.
        if (active == null) {
            active = _screens.isEmpty() ? null : _screens.get(0);
        } else {
            active.setActive(false);
        }
        setActiveScreen(active);
        _notifyScreenListChanged();
    }

    /**
     * Writes nothing, not even an empty Screens element, when there are no screens; width and
     * height come from the cached size as last refreshed, not from a fresh symbol read.
     */
    public static void writeXML(Node designer) {
        if (_screens.isEmpty()) {
            return;
        }

        Element screens = designer.getOwnerDocument().createElement("Screens");
        designer.appendChild(screens);
        screens.setAttribute("width", String.valueOf(_screenSize.width));
        screens.setAttribute("height", String.valueOf(_screenSize.height));

        for (Screen screen : _screens) {
            screen.toXML(screens);
        }
    }
}
