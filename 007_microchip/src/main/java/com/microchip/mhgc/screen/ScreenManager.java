package com.microchip.mhgc.screen;

import com.microchip.h3.database.DatabaseEvents;
import com.microchip.h3.database.component.Component;
import com.microchip.mh3.database.Database;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.data.LegacyDataLoader;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.layer.LayerFactory;
import com.microchip.mhgc.macro.Macro;
import com.microchip.mhgc.manager.Events;
import com.microchip.mhgc.manager.PropertyManager;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.manager.WidgetCreator;
import com.microchip.utils.event.EventHandler;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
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
import javax.swing.SwingUtilities;

/** "Static" class that manages the list of screens in the project:
 *  the primary and active screen, visibility, export state, the shared
 *  screen size, listener notifications and reading/writing screen data.
 */
public class ScreenManager
{
    /** Forwards asset and string renames to the macros of all screens.
     */
    private static class AssetListener extends AssetManager.Listener
    {
        @Override
        public void assetRenamed(Asset ast, String oldName, String newName)
        {
            // Every macro on every screen is updated, since any of them may refer to the renamed
            // asset.
            for (Screen scr : _screens)
            {
                for (Macro mac : scr.getMacroList())
                {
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

        @Override
        public void stringLanguageRenamed(int index, String oldName, String newName) {
            for (Screen scr : _screens) {
                for (Macro mac : scr.getMacroList()) {
                    mac.languageNameChanged(oldName, newName);
                }
            }
        }
    }

    /** Screen registered events
     */
    private static class ScreenManagerHandler implements EventHandler
    {
        @Override
        public String getHandlerName() {
            return this.getClass().getSimpleName();
        }

        /**
         * Only these two event types reach handleEvent.
         */
        Class[] FILTER = new Class[]{
            StateManager.StateChangedEvent.class,
            DatabaseEvents.SymbolValueChangedEvent.class
        };

        @Override
        public Class[] getEventFilters()
        {
            return FILTER;
        }

        @Override
        public void handleEvent(com.microchip.utils.event.Event evt) throws Exception
        {
            if (evt instanceof StateManager.StateChangedEvent)
            {
                // Canvas and zoom changes need an active screen. Without one they are ignored.
                if (getActiveScreen() == null)
                {
                    return;
                }

                StateManager.StateChangedEvent stateEvt = (StateManager.StateChangedEvent)evt;
                final Screen scr = getActiveScreen();

                if (stateEvt.propertyID == StateManager.PropertyID.CANVAS_WIDTH ||
                    stateEvt.propertyID == StateManager.PropertyID.CANVAS_HEIGHT)
                {
                    scr.updateSize();
                    // Centering is deferred so it runs after the resize from updateSize is applied
                    // to the window.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            DesignerManager.getScreenWindow().centerActiveScreen();
                        }
                    });
                }
                else if (stateEvt.propertyID == StateManager.PropertyID.ZOOM_LEVEL)
                {
                    final Screen.ScreenContainer container = DesignerManager.getScreenWindow().getActiveContainer();

                    // Keep the center of the visible area at the same relative position after zooming
                    final Dimension size = container.getViewport().getViewSize();
                    final Rectangle rect = container.getVisibleRect();
                    Point viewPt = container.getViewport().getViewPosition();
                    viewPt.x += rect.width / 2;
                    viewPt.y += rect.height / 2;
                    // Fractions are taken from the view size before updateSize changes it. For
                    // example, a view of 1000x800 with a visible area of 400x300 at position
                    // (100,100) has its center at (300,250), giving x = 0.3 and y = 0.3125.
                    final float x = (float) viewPt.x / (float) size.width;
                    final float y = (float) viewPt.y / (float) size.height;

                    scr.updateSize();
                    // Deferred on the event thread so the viewport reports the size set by
                    // updateSize rather than the old one.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The size is read again here, after the zoom has resized the view.
                            // Continuing the example, a new 2000x1600 view puts the center at
                            // (600,500), so the view position becomes (400,350). The visible
                            // rectangle captured before the zoom is reused, so the visible area is
                            // assumed to keep its size.
                            Dimension size = container.getViewport().getViewSize();
                            int newX = (int) (size.width * x);
                            int newY = (int) (size.height * y);
                            newX -= rect.width / 2;
                            newY -= rect.height / 2;
                            container.getViewport().setViewPosition(new Point(newX, newY));
                        }
                    });
                }
            }
            // The screen handler checks for when the hal display symbols change.
            else if (evt instanceof DatabaseEvents.SymbolValueChangedEvent)
            {
                DatabaseEvents.SymbolValueChangedEvent dbEvt = (DatabaseEvents.SymbolValueChangedEvent)evt;

                // Only the gfx_hal component's display width, height and orientation affect the
                // shared screen size; every other symbol change is ignored.
                if (!dbEvt.sym.getComponent().getID().equals("gfx_hal"))
                {
                    return;
                }

                if (!dbEvt.sym.getID().equals("DisplayWidth") &&
                    !dbEvt.sym.getID().equals("DisplayHeight") &&
                    !dbEvt.sym.getID().equals("DisplayOrientation"))
                {
                    return;
                }

                screenDimensionChanged();
            }
        }
    }

    // ---------------------------------------------------------------

    private static AssetListener assetListener;

    private static ScreenManagerHandler screenManagerHandler;

    /** Holds the list of all the screens in the project.
     */
    static List<Screen> _screens;

    /** Listeners to screen changes.
     */
    static Set<Listener> listeners;

    /** Size used by all screens.
     */
    private static Dimension _screenSize;

    /** Aria screen orientstion (legacy support)
     */
    private static int ariaScreenOrientation;

    /** Resize event notification control flag.
     */
    private static boolean _screenResizeNotifyEnabled;

    // ---------------------------------------------------------------

    /** Initializes the screen manager functionality.
     *  Must be called before use. Contains critical support objects used by
     *  all screens internally.
     */
    public static void initialize()
    {
        // The icon is loaded only once. If loading fails, icon stays null and getScreenIcon
        // returns null.
        if (icon == null)
        {
            try
            {
                icon = ImageIO.read(ScreenManager.class.getResource("/com/microchip/mhgc/resources/screen.png"));
            }
            catch (Exception e)
            {
            }
        }

        WidgetCreator.addFactory(new LayerFactory());

        // The default is 480x272. In IDE mode the getScreenSize call below replaces it with the
        // gfx_hal values when that component is active.
        _screenSize = new Dimension(480, 272);
        ariaScreenOrientation = 0;
        _screens = new ArrayList();
        listeners = new HashSet<Listener>();
        getScreenSize();
        _screenResizeNotifyEnabled = true;

        // The asset listener and event handler are registered after the screen list exists,
        // because their callbacks iterate over it.
        assetListener = new AssetListener();
        AssetManager.getState().addListener(assetListener);

        screenManagerHandler = new ScreenManagerHandler();
        Events.addHandler(screenManagerHandler);
    }

    /** Clears the screen list and unregisters the asset listener and event handler.
     */
    public static void destroy()
    {
        if (_screens != null)
        {
            // Afterwards the list is null until initialize runs again. Only the methods that check
            // for null, such as getScreenCount, getScreenAtIndex and writeData, work in that
            // state.
            _screens.clear();
            _screens = null;
        }

        AssetManager.getState().removeListener(assetListener);

        Events.removeHandler(screenManagerHandler);
    }

    /** Holds the screen icon image.
     */
    static BufferedImage icon;

    /** Accesses the image of the screen.
     *
     * @return Icon for screen.
     */
    public static ImageIcon getScreenIcon()
    {
        if (icon == null)
        {
            return null;
        }

        return new ImageIcon(icon);
    }

    /** Accesses the size change event blocking flag
     * @return True if new size events are broadcasted to screen objects.
     */
    public static boolean getSizeNotifyEvent()
    {
        return _screenResizeNotifyEnabled;
    }

    /**
     * @param b the new flag state for this feature
     */
    public static void setSizeNotifyEvent(boolean b)
    {
        _screenResizeNotifyEnabled = b;
    }

    /** Retrives the orientation of the screen.
     *
     * @return Orientation enumeration value
     */
    public static Screen.Orientation getScreenOrientation() {
        if (DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.IDE) {
            Component hal = Database.get().getComponentManager().getActiveComponent("gfx_hal");
            if (hal != null) {
                String val = (String) hal.getSymbolValue("DisplayOrientation");

                // The symbol value is appended to "DEGREES_". Enum.valueOf throws
                // IllegalArgumentException when no constant has that name, for example when the
                // value is empty.
                return Screen.Orientation.valueOf(Screen.Orientation.class, "DEGREES_"+val);
            }
        }

        return Screen.Orientation.DEGREES_0;
    }

    /** Accesses the screen size used by all screens.
     *  In IDE mode the size is read from the hal component, swapping width and
     *  height for 90/270 degree orientations.
     *
     * @return Screen dimension.
     */
    public static Dimension getScreenSize()
    {
        if (DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.IDE)
        {
            // In IDE mode the size is rebuilt on every call, so any value stored earlier through
            // setScreenSize is replaced. The result is 480x272 when no gfx_hal component is
            // active.
            _screenSize = new Dimension(480, 272);

            Component hal = Database.get()
                                    .getComponentManager()
                                    .getActiveComponent("gfx_hal");

            if (hal != null)
            {
                // The orientation symbol must hold a decimal string, because Integer.valueOf
                // throws NumberFormatException on anything else. Only 0 and 180 keep width and
                // height as they are. Every other value swaps them, so an 800x480 display at 90
                // becomes 480x800.
                int orientation = Integer.valueOf((String) hal.getSymbolValue("DisplayOrientation"));
                if (orientation == 0 || orientation == 180)
                {
                    _screenSize.width = (Integer) Database.get()
                                                          .getComponentManager()
                                                          .getSymbolValue(null, "gfx_hal",
                                                                                "DisplayWidth");

                    _screenSize.height = (Integer) Database.get()
                                                          .getComponentManager()
                                                          .getSymbolValue(null, "gfx_hal",
                                                                                "DisplayHeight");


                    // Non-positive symbol values fall back to the 480x272 default, in landscape
                    // order here.
                    if (_screenSize.width <= 0)
                    {
                        _screenSize.width = 480;
                    }
                    if (_screenSize.height <= 0)
                    {
                        _screenSize.height = 272;
                    }

                    if (ariaScreenOrientation < 0)
                    {
                        ariaScreenOrientation = 0;
                    }
                }
                else
                {
                    _screenSize.width = (Integer) Database.get()
                                                          .getComponentManager()
                                                          .getSymbolValue(null, "gfx_hal",
                                                                                "DisplayHeight");

                    _screenSize.height = (Integer) Database.get()
                                                          .getComponentManager()
                                                          .getSymbolValue(null, "gfx_hal",
                                                                                "DisplayWidth");

                    // The fallback is swapped to 272x480 to match the rotated orientation.
                    if (_screenSize.width <= 0)
                    {
                        _screenSize.width = 272;
                    }
                    if (_screenSize.height <= 0)
                    {
                        _screenSize.height = 480;
                    }

                    if (ariaScreenOrientation < 0)
                    {
                        ariaScreenOrientation = 0;
                    }
                }
            }
        }

        return _screenSize;
    }

    /** Sets the screen size used by all screens.
     *
     * @param sz Screen dimension.
     */
    public static void setScreenSize(Dimension sz)
    {
        // Widths and heights of 1 or less are clamped to 1, so 0x-5 becomes 1x1. The clamp changes
        // the caller's Dimension object, and that same object becomes the shared size.
        if (sz.width <= 1)
        {
            sz.width = 1;
        }
        if (sz.height <= 1)
        {
            sz.height = 1;
        }

        _screenSize = sz;

        for (Screen screen:  _screens)
        {
            // The size object is shared by every screen. Each screen is passed false and is then
            // reported to listeners one at a time.
            screen.setScreenSize(_screenSize, false);

            ScreenManager._notifyScreenResolutionChanged(screen);
        }
    }

    /** Gets the number of screens defined.
     *
     * @return Number of screens in the screen manager.
     */
    public static int getScreenCount()
    {
        if (_screens == null)
        {
            return 0;
        }

        return _screens.size();
    }

    /** Provides the list of screens for iterating through details.
     *
     * @return List of screens.
     */
    public static List<Screen> getScreenList()
    {
        // Returns the list itself, not a copy. Changes made through it bypass the listener
        // notifications and the primary and active rules.
        return _screens;
    }

    /** Provides a new list of enabled (export flag = true) screens for iterating through details.
     *
     * @return List of screens.
     */
    public static List<Screen> getEnabledScreenList()
    {
        // A new list is built on every call, so callers may change it freely.
        List<Screen> list = new ArrayList<Screen>();

        for (Screen scr : _screens)
        {
            if (scr.getExport() == true)
            {
                list.add(scr);
            }
        }

        return list;
    }

    /** Provides a new list of visible (visible property = true) screens for iterating through details.
     *
     * @return List of screens.
     */
    public static List<Screen> getVisibleScreenList()
    {
        List<Screen> list = new ArrayList<Screen>();

        for (Screen scr : _screens)
        {
            if (scr.getScreenVisible() == true)
            {
                list.add(scr);
            }
        }

        return list;
    }

    /** Accesses a single screen as specified by an index.
     *
     * @param idx Index of screen to lookup.
     * @return Screen object at the index, or null is the index is invalid
     */
    public static Screen getScreenAtIndex(int idx)
    {
        if (_screens == null)
        {
            return null;
        }

        if (idx < 0 || idx > (_screens.size() - 1))
        {
            return null;
        }

        return _screens.get(idx);
    }

    /** Accesses a single screen as specified by its name (case sensitive).
     *
     * @param name Name to search for.
     * @return Screen if found, null otherwise.
     */
    public static Screen getScreenByName(String name)
    {
        for (Screen screen : _screens)
        {
            if (screen.getScreenName().equals(name))
            {
                return screen;
            }
        }

        return null;
    }

    /** Accesses a single screen as specified by its name (case insensitive).
     *
     * @param name Name to search for.
     * @return Screen if found, null otherwise.
     */
    public static Screen getScreenByNameIgnoreCase(String name)
    {
        for (Screen screen : _screens)
        {
            if (screen.getScreenName().toLowerCase().equals(name.toLowerCase()))
            {
                return screen;
            }
        }

        return null;
    }

    /** Gets the first screen that is marked as primary.
     *
     * @return Primary screen in the screen list (can be null).
     */
    public static Screen getPrimaryScreen()
    {
        for (Screen screen : _screens)
        {
            if (screen.getPrimary() == true)
            {
                return screen;
            }
        }

        return null;
    }

    /** Gets the first screen that is marked as active.
     *
     * @return Active screen in the screen list (can be null).
     */
    public static Screen getActiveScreen()
    {
        for (Screen screen : _screens)
        {
            if (screen.getActive() == true)
            {
                return screen;
            }
        }

        return null;
    }

    /** Adds a new screen. This method allows the user to make a custom screen.
     */
    public static void createNewScreen()
    {
        CreateScreenDialog dcsd = new CreateScreenDialog(false);
        dcsd.setVisible(true);
        String name = dcsd.getResult();
        if (name == null)
        {
            return;
        }

        Screen scr = new Screen(name);
        ScreenManager.addScreen(scr);
    }

    /** Adds a default screen named "Screen1" while the history is locked.
     */
    public static void createDefaultScreen()
    {
        boolean l = DesignerManager.getHistory().lock();
        ScreenManager.addScreen(new Screen("Screen1"));

        if (l)
        {
            DesignerManager.getHistory().unlock();
        }
    }

    /** Adds a screen to the end of the screen list.
     *
     * @param screen Screen to add.
     */
    public static void addScreen(Screen screen)
    {
        addScreen(screen, _screens.size());
    }

    /** Adds a screen to the screen array and makes it the active screen.
     *  Nothing happens if the screen is already part of the list or the position is negative.
     *  If the list is empty the screen is set as the primary screen.
     *  Positions beyond the end of the list add the screen to the end.
     *
     * @param screen Screen object to add to the list.
     * @param position Position within the overall list. Index valid from [0,size]
     */
    public static void addScreen(Screen screen, int position)
    {
        // Validate that nothing is wrong
        if (_screens.contains(screen) || position < 0)
        {
            return;
        }

        // Corect the positions beyond where the list ends
        if (position >= _screens.size())
        {
            position = _screens.size();
        }

        // If this is the first screen, we make it primary by default. The
        // user can change this easily.
        if (_screens.isEmpty())
        {
            // This runs before the add while the list is still empty. Listeners therefore get the
            // primary-changed notification before screenAdded for the same screen.
            setPrimaryScreen(screen);
        }

        getActiveScreen();
        getPrimaryScreen();

        _screens.add(position, screen);

        _notifyScreenAdded(screen);

        // Every added screen becomes the active one, which also deselects all widgets.
        ScreenManager.setActiveScreen(screen);
    }

    /** Adds a copy of a screen under a name the user gives. The copied widgets get new names,
     *  since widget names are unique in the whole design.
     *
     * @param screen Screen to duplicate.
     */
    public static void duplicateScreen(Screen screen)
    {
        CreateScreenDialog dcsd = new CreateScreenDialog(true);
        dcsd.setVisible(true);
        String name = dcsd.getResult();
        if (name == null || screen == null)
        {
            return;
        }

        DataNode screensNode = new DataNode("Screens");
        // The copy is made by writing the screen to a temporary node and reading it back into a
        // new Screen. The new screen therefore gets the same layers, widgets and settings without
        // sharing objects with the source.
        ScreenDataHandler.writeData(screen, screensNode);
        Screen scr = new Screen(name);
        // The history is locked while the copy is read and its widgets are renamed, so these steps
        // are not recorded. It is unlocked only if this call obtained the lock, which leaves an
        // outer holder's lock in place.
        boolean l = DesignerManager.getHistory().lock();
        ScreenDataHandler.readData(scr, screensNode.getFirstChildByName("Screen"));
        scr.name.setValue(name, false);
        // The copy is never primary, so the project keeps a single primary screen.
        scr.primary.setValue(false, false);
        for (Layer layer : scr.Layer().getList())
        {
            for (Widget wgt : layer.getDescendants())
            {
                String wgtName;
                // Names are drawn until none of the screens already in the list uses them. The
                // copy is not in the list yet, so its own widgets are not part of this check.
                do
                {
                    wgtName = wgt.getFactory().getNextAvailableName();
                } while (getWidgetByName(wgtName) != null);
                wgt.setName(wgtName);
            }
        }
        if (l)
        {
            DesignerManager.getHistory().unlock();
        }
        // Added only after renaming, so listeners never see widgets whose names clash with the
        // source screen's widgets.
        ScreenManager.addScreen(scr);
    }

    /** Renames a screen. Note that unless the desination name is available,
     *  the source will not be altered.
     *
     * @param oldName Screen name to find in the list.
     * @param newName New name to assign if found, and the name is not used.
     * @return True of the operation was successful, false otherwise.
     */
    public static boolean renameScreen(String oldName, String newName)
    {
        // Null, empty and whitespace-only names are rejected. Name checks are case sensitive, so
        // "Main" and "main" can coexist.
        if (newName == null || newName.trim().isEmpty())
        {
            return false;
        }

        final Screen scr = ScreenManager.getScreenByName(oldName);
        if (scr == null)
        {
            return false;
        }

        if (ScreenManager.getScreenByName(newName) != null)
        {
            return false;
        }

        return scr.setScreenName(newName);
    }

    /** Removes and destroys all named screens.
     *
     * @param screenNames Screen name list to find, and then remove from the list
     * @return False if the name list is empty, true otherwise.
     */
    public static boolean removeSelectedScreens(ArrayList<String> screenNames)
    {
        if (screenNames.isEmpty())
        {
            return false;
        }

        Iterator<String> iterate = screenNames.iterator();
        while (iterate.hasNext())
        {
            // A name with no matching screen yields null, which removeScreen rejects. The method
            // still returns true in that case.
            Screen scr = ScreenManager.getScreenByName(iterate.next());
            ScreenManager.removeScreen(scr, true);
        }

        return true;
    }

    /** Removes the screen from the list.
     *
     * @param screen Screen to remove
     * @param destroy True to also destroy the screen.
     * @return True of the operation was successful, false otherwise.
     */
    public static boolean removeScreen(Screen screen, boolean destroy)
    {
        if (screen == null)
        {
            return false;
        }

        ScreenManager.getActiveScreen();
        ScreenManager.getPrimaryScreen();

        _screens.indexOf(screen);

        // The active and primary screens are reassigned while the screen is still in the list. The
        // neighbor search needs its position to pick an adjacent screen, and it cannot do that
        // once the screen is removed.
        if (screen.getActive() == true)
        {
            ScreenManager.setActiveScreen(null);
        }

        if (screen.getPrimary() == true)
        {
            ScreenManager.setPrimaryScreen(null);
        }

        _screens.remove(screen);

        _notifyScreenRemoved(screen);

        if (destroy == true)
        {
            screen.destroy();
        }

        return true;
    }

    /** Changes the index of the specified screen.
     *
     * If direction is negative, decrement the screen index (move up the list).
     * If direction is positive, increment the screen index (move down the list).
     *
     * @param screenIndex Index of the screen within the screen manager
     * @param direction Amount to move the screen index
     */
    public static void changeScreenOrder(int screenIndex, int direction)
    {
        // This swaps two entries rather than shifting the screens in between. For example,
        // [A,B,C,D] with index 0 and direction 2 becomes [C,B,A,D]. Both indices must be within
        // the list, or List.get and set throw IndexOutOfBoundsException.
        Screen screenToMove = _screens.get(screenIndex);
        _screens.set(screenIndex, _screens.get(screenIndex + direction));
        _screens.set(screenIndex + direction, screenToMove);

        _notifyScreenListReordered();
    }

    /** Removes all screens from the list, optionally destroying them.
     *
     * @param destroy True to also destroy the screens.
     */
    public static void removeAllScreens(boolean destroy)
    {
        if (_screens != null)
        {
            if (destroy == true)
            {
                for (Screen screen : _screens)
                {
                    screen.destroy();
                }
            }

            _screens.clear();
        }

        // Listeners get null to mean that every screen was removed. This happens even when the
        // list was never created.
        _notifyScreenRemoved(null);
    }


    /** Toggles the export state for a screen.
     *
     * @param exp Screen to enable/disable.
     */
    public static void toggleScreenExport(Screen exp)
    {
        // When export is turned on and no screen is primary, this screen becomes primary, so an
        // exported project always has one.
        if (exp.getExport() == false)
        {
            exp.setExport(true);

            // If there is no primary screen, this one becomes primary
            if (getPrimaryScreen() == null)
            {
                exp.setPrimary(true);
            }
        }
        else
        {
            // The primary must exist and another one selected automatically
            if (exp.getPrimary() == true)
            {
                int n = JOptionPane.showConfirmDialog(UI.getRootWindow(), "You are about to disable export of your primary screen.\nAnother enabled screen will selected automatically.\nContinue?", "Disabling Primary Screen", JOptionPane.YES_NO_OPTION);
                if (n == JOptionPane.YES_OPTION)
                {
                    // The neighbor is chosen while this screen is still enabled, so its position
                    // in the enabled list is known. If the user answers No, nothing changes.
                    setPrimaryScreen(_nearestEnabledNeighbor(exp));
                    _notifyScreenPrimaryChanged();
                    exp.setExport(false);
                }
            }
            else
            {
                exp.setExport(false);
            }
        }
    }

    /** Sets the primary screen.
     *
     * @param scr Screen object to set as primary - or null to select a default from existing list.
     */
    public static void setPrimaryScreen(Screen scr)
    {
    	// The old primary is captured before the flags are cleared, because getPrimaryScreen would
    	// return null afterwards. A null argument then picks a neighbor of the old primary.
    	final Screen oldPrimary = getPrimaryScreen();
    	
        for (Screen screen : _screens)
        {
            screen.setPrimary(false);
        }

        // When fewer than two screens are enabled, no neighbor exists and no screen is left
        // primary.
        if (scr == null)
        {
        	// Search for the closest neighbor
        	scr = _nearestEnabledNeighbor(oldPrimary);
        	
        	// Verify a closest neighbhor is found
        	if (scr != null) {
        		scr.setPrimary(true);
        	}
        }
        else
        {
        	scr.setPrimary(true);
        }

        _notifyScreenPrimaryChanged();
    }

    /** Sets the active screen.
     *
     * @param screen Screen to activate - or null to select a default from existing list.
     */
    public static void setActiveScreen(Screen screen)
    {
        getActiveScreen();
        Screen active = null;
        if (screen == null)
        {
            // Pick the nearest visible neighbor of the current active screen
            active = _nearestActiveNeighbor(getActiveScreen());
        }
        else
        {
            // If the screen is already active take no action
            if (getActiveScreen() == screen)
            {
                return;
            }

            active = screen;
        }

        // Deselect everything
        SelectionManager.deselectAllWidgets();

        for (Screen scr : _screens)
        {
            scr.setActive(false);
        }

        if (active != null)
        {
            active.setActive(true);
            // The property view follows the active screen. It is left unchanged when no screen
            // becomes active.
            PropertyManager.setActivePropertyModel(active.getPropertyModel());
        }

        _notifyScreenActiveChanged(active);
    }

    /** Sets a screen visible or hidden.
     *
     * @param screen Screen object to be affected by this change
     * @param visible true if visible, false otherwise
     */
    public static void setScreenVisible(Screen screen, boolean visible)
    {
        // The neighbor is found before the visibility changes, so a screen being hidden is still
        // in the visible list and its position is known.
        Screen next = ScreenManager._nearestActiveNeighbor(screen);

        screen.setScreenVisible(visible);

        if (visible == false && screen == ScreenManager.getActiveScreen())
        {
            setActiveScreen(next);
        }

        if (visible == false)
        {
            // When a screen is hidden, listeners get the neighbor that may take over, not the
            // hidden screen itself.
            _notifyScreenVisibilityChanged(next);
        }
        else
        {
            _notifyScreenVisibilityChanged(screen);
        }
    }

    /** Searches all screens for matching objects by name.
     *
     * @param name Object name to search for.
     * @return Widget with matching name, or null if not found.
     */
    public static Widget getWidgetByName(String name) {
        for (Screen scr : _screens)
        {
            for (Layer layer : scr.Layer().getList()) {
                Widget child = layer.findDescendantByName(name);
                if (child != null) {
                    return child;
                }
            }
        }

        return null;
    }

    /** Searches all screens for the screen the object belongs to.
     *
     * @param name Object name to search for. Case specific.
     * @return Screen containing the object, or null if not found.
     */
    public static Screen getScreenObjectBelongsTo(String name)
    {
        for (Screen scr : _screens)
        {
            Widget obj = scr.Widget().getWidgetByName(name);
            if (obj != null)
            {
                return scr;
            }
        }

        return null;
    }

    /** Gets all screen objects of a specific type in the system.
     *
     * @param type Type to look for.
     * @return List of matching objects.
     */
    public static List<Widget> getObjectsByType(String type)
    {
        List<Widget> objects = new ArrayList<Widget>();

        for (Screen scr : _screens)
        {
            objects.addAll(scr.Widget().getWidgetsByType(type));
        }

        return objects;
    }

    /** Gets all screen objects of a specific type in a screen.
     *
     * @param type Type to look for.
     * @param screen Screen to look in.
     * @return List of matching objects.
     */
    public static List<Widget> getObjectsByType(String type, String screen)
    {
        List<Widget> objects = new ArrayList<Widget>();

        for (Screen scr : _screens)
        {
            if (scr.getScreenName().equals(screen))
            {
                objects.addAll(scr.Widget().getWidgetsByType(type));
            }
        }

        return objects;
    }

    /** Gets a list of all the object names, as defined by the SCREEN object lists.
     *
     * @return List of object names ordered by screen.
     *         Duplicate names may occur if the object names exist on different screens.
     */
    public static List<String> getObjectNameList()
    {
        List<String> names = new ArrayList<String>();

        for (Screen scr : _screens)
        {
            names.addAll(scr.Widget().getWidgetNameList());
        }

        return names;
    }

    /** Determines the nearest neighbor in the enabled screen list closest to the position.
     *
     * @param screen Screen to search around.
     * @return Screen object of the closest neighbor. Null if fewer than two screens are enabled.
     */
    private static Screen _nearestEnabledNeighbor(Screen screen)
    {
        // Among enabled screens, the previous one is preferred and the first screen falls back to
        // the next. For [A,B,C], A gives B, B gives A and C gives B. A screen that is not in the
        // list gives the first one, and null is returned when fewer than two screens are enabled.
        List<Screen> enabledScreens = getEnabledScreenList();

        if (enabledScreens.size() > 1)
        {
            int index = enabledScreens.indexOf(screen);
            if (index < 0)
            {
                // Screen was not in list somehow - use zero
                return enabledScreens.get(0);
            }
            else if (index == 0)
            {
                return enabledScreens.get(1);
            }
            else if (index == enabledScreens.size() - 1)
            {
                return enabledScreens.get(enabledScreens.size() - 2);
            }
            else
            {
                return enabledScreens.get(index - 1);
            }
        }

        return null;
    }

    /** Determines the nearest neighbor in the visible screen list closest to the position.
     *
     * @param screen Screen to search around.
     * @return Screen object of the closest neighbor. Null if fewer than two screens are visible.
     */
    private static Screen _nearestActiveNeighbor(Screen screen)
    {
        // The same rule is applied to visible screens. For [A,B,C], A gives B, B gives A and C
        // gives B. Null is returned when fewer than two screens are visible.
        List<Screen> visibleScreens = getVisibleScreenList();

        if (visibleScreens.size() > 1)
        {
            int index = visibleScreens.indexOf(screen);

            if (index < 0)
            {
                // Screen was not in list somehow - use zero
                return visibleScreens.get(0);
            }
            else if (index == 0)
            {
                return visibleScreens.get(1);
            }
            else if (index == visibleScreens.size() - 1)
            {
                return visibleScreens.get(visibleScreens.size() - 2);
            }
            else
            {
                return visibleScreens.get(index - 1);
            }
        }

        return null;
    }

    // ---------------------------------------------------------------
    // Listener
    // ---------------------------------------------------------------

    /** This listener will be notified if there are changes to the overall screen list.
     *
     */
    public static interface Listener
    {
        /** Called when a screen resolution changes.
         *
         * @param screen Screen changed.
         */
        public void screenResolutionChanged(Screen screen);

        /** Called when a new screen is added to the list.
         *
         * @param screen Screen added.
         */
        public void screenAdded(Screen screen);

        /** Called when a screen is removed from the list.
         *
         * @param screen Screen removed. Null if all screens were removed.
         */
        public void screenRemoved(Screen screen);

        /** Called when a screen is renamed.
         *
         * @param screen Screen object changed.
         * @param oldName Previous screen name
         * @param newName New screen name
         */
        public void screenRenamed(Screen screen, String oldName, String newName);

        /** Called when a new screen is active in the list.
         *
         * @param screen Screen activated.
         */
        public void activeScreenChanged(Screen screen);

        /** Called when a screen is shown or hidden.
         *
         * @param screen Screen affected.
         */
        public void screenVisibilityChanged(Screen screen);

        /** Called when a screen order changes in the list.
         */
        public void screenListReordered();

        /** Called when a another screen is set as primary.
         */
        public void screenPrimaryChanged();

        /** Called when a any screen is enabled or disabled. Use for generic code.
         */
        public void screenExportChanged();

        /** Called when the entire list of screens changed at once, such as after loading.
         */
        public void screenListChanged();

        /** Called when layer visibility changes.
         */
        public void screenLayerStateChanged();
    
    	/** Called when widgets are added to the screen.
    	 * 
    	 * @param screen
    	 * @param widgets
    	 */
    	public void widgetsAdded(Screen screen, List<Widget> widgets);
    	
    	public void widgetsRemoved(Screen screen, List<Widget> widgets);

    	public void widgetRenamed(Screen screen, String oldName, String newName);
    	
    	public void widgetChildrenReordered(Screen screen, Widget parent);
    	
    	public void eventModified(Screen screen, Event event);
    	
    	public void macroModified(Screen screen, Macro macro);
    }

    /** Adds a listener and subscribes it to notifications.
     *
     * @param l Listener object to add.
     */
    public static void addListener(Listener l)
    {
        listeners.add(l);
    }

    /** Removes a listener and unsubscribes it from notifications.
     *
     * @param l Listener object to remove.
     */
    public static void removeScreenListener(Listener l)
    {
        listeners.remove(l);
    }

    /** Callback mechanism.
     *
     * @param screen Screen updated.
     */
    static void _notifyScreenResolutionChanged(Screen screen)
    {
        for (Listener l : listeners)
        {
            l.screenResolutionChanged(screen);
        }
    }

    /** Callback mechanism.
     *
     * @param screen Screen added.
     */
    static void _notifyScreenAdded(Screen screen)
    {
        for (Listener l : listeners)
        {
            l.screenAdded(screen);
        }
    }

    /** Callback mechanism.
     *
     * @param screen Screen removed.
     */
    static void _notifyScreenRemoved(Screen screen)
    {
        for (Listener l : listeners)
        {
            l.screenRemoved(screen);
        }
    }

    /** Callback mechanism.
     *
     * @param screen Screen renamed.
     */
    static void notifyScreenRenamed(Screen screen, String oldName, String newName)
    {
        for (Listener l : listeners)
        {
            l.screenRenamed(screen, oldName, newName);
        }
    }


    /** Callback mechanism.
     *
     * @param screen Screen activated.
     */
    static void _notifyScreenActiveChanged(Screen screen)
    {
        for (Listener l : listeners)
        {
            l.activeScreenChanged(screen);
        }
    }

    /** Callback mechanism.
     *
     * @param screen Screen affected.
     */
    static void _notifyScreenVisibilityChanged(Screen screen)
    {
        for (Listener l : listeners)
        {
            l.screenVisibilityChanged(screen);
        }
    }

    /** Callback mechanism.
     */
    static void _notifyScreenPrimaryChanged()
    {
        for (Listener l : listeners)
        {
            l.screenPrimaryChanged();
        }
    }

    /** Callback mechanism.
     */
    static void _notifyScreenListReordered()
    {
        for (Listener l : listeners)
        {
            l.screenListReordered();
        }
    }

    /** Callback mechanism.
     */
    static void _notifyScreenListChanged()
    {
        for (Listener l : listeners)
        {
            l.screenListChanged();
        }
    }

    /** Callback mechanism. Only notifies listeners for the active screen.
     */
    public static void screenLayerStateChanged(Screen screen)
    {
        // Changes on screens that are not active are not passed on to listeners.
        if (!screen.getActive())
        {
            return;
        }

        for (Listener l : listeners)
        {
            l.screenLayerStateChanged();
        }
    }

    // ---------------------------------------------------------------
    // Data Handling
    // ---------------------------------------------------------------

    /** Reads a data model from a parent node.
     *
     * @param node Node to parse.
     */
    public static void readData(DataNode node)
    {
        // Loading replaces the whole list. Existing screens are destroyed first and listeners get
        // no screenRemoved calls for them.
        for (Screen screen : _screens)
        {
            screen.destroy();
        }
        _screens.clear();

        // The screen size that writeData stores with the screens.
        if (node.hasAttribute("width"))
        {
            // In IDE mode, the screenDimensionChanged call at the end replaces this size with the
            // gfx_hal values. A width attribute without a height attribute is not handled here.
            setScreenSize(new Dimension(node.getIntegerAttribute("width"), node.getIntegerAttribute("height")));
        }

        List<DataNode> screenNodes = node.getChildrenByName("Screen");
        for (DataNode screenNode : screenNodes)
        {
            Screen screen = new Screen("");

            OrderedDataModel.LoadResult res = ScreenDataHandler.readData(screen, screenNode);
            // Screens that fail to load are skipped and never added, so the rest of the project
            // still loads.
            if (res.result == false)
            {
                continue;
            }

            _screens.add(screen);
        }

        if (!_screens.isEmpty())
        {
            Screen primary = getPrimaryScreen();

            // After loading exactly one screen is primary: the first one flagged, or else the
            // first screen in the list.
            if (primary == null)
            {
                _screens.get(0).setPrimary(true);
            }
            else
            {
                // Ensure no other screens are primary except for this one.
                for (Screen scr : _screens)
                {
                    scr.setPrimary(false);
                }

                primary.setPrimary(true);
            }
        }

        _notifyScreenPrimaryChanged();

        if (!_screens.isEmpty())
        {
            Screen active = getActiveScreen();
            if (active == null)
            {
                active = _screens.get(0);
            }
            else // Clear the flag so setActiveScreen does not return early.
            {
                active.setActive(false);
            }

            setActiveScreen(active);
        }

        _notifyScreenListChanged();

        // Pushes the shared size, which in IDE mode is read from the gfx_hal symbols, to every
        // loaded screen.
        screenDimensionChanged();

        // Deferred so the screen window centers the active screen after the list-changed and
        // resize notifications have been handled.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                DesignerManager.getScreenWindow().centerActiveScreen();
            }
        });
    }

    /**
     * This follows the same steps as readData, but uses the legacy object map and keeps the
     * current shared size without resizing the screens.
     */
    public static void readLegacyData(DataNode node, Map<String, LegacyDataLoader.ObjectDesc> objectMap) {
        for (Screen screen : _screens)
        {
            screen.destroy();
        }
        _screens.clear();

        List<DataNode> screenNodes = node.getChildrenByName("Screen");
        for (DataNode screenNode : screenNodes)
        {
            Screen screen = new Screen("");

            if (com.microchip.mhgc.screen.ScreenDataHandler.readLegacyData(screen, screenNode, objectMap) == false) {
                continue;
            }

            _screens.add(screen);
        }

        if (!_screens.isEmpty())
        {
            Screen primary = getPrimaryScreen();

            if (primary == null)
            {
                _screens.get(0).setPrimary(true);
            }
            else
            {
                // Ensure no other screens are primary except for this one.
                for (Screen scr : _screens)
                {
                    scr.setPrimary(false);
                }

                primary.setPrimary(true);
            }
        }

        _notifyScreenPrimaryChanged();

        if (!_screens.isEmpty())
        {
            Screen active = getActiveScreen();
            if (active == null)
            {
                active = _screens.get(0);
            }
            else // Clear the flag so setActiveScreen does not return early.
            {
                active.setActive(false);
            }

            setActiveScreen(active);
        }

        _notifyScreenListChanged();
    }

    /** Writes a data model to a parent node.
     *
     * @param node Node to write to.
     */
    public static void writeData(DataNode node)
    {
        // An empty project writes no Screens node at all.
        if (_screens == null || _screens.isEmpty())
        {
            return;
        }

        DataNode screensNode = new DataNode("Screens");
        node.addChild(screensNode);

        // The shared size is stored on the Screens node, and readData restores it from these
        // attributes.
        screensNode.setAttribute("width", String.valueOf(_screenSize.width));
        screensNode.setAttribute("height", String.valueOf(_screenSize.height));

        for (Screen scr : _screens)
        {
            ScreenDataHandler.writeData(scr, screensNode);
        }
    }

    /** Notifies the list of widgets added.
     *
     * @param scr
     * @param wgts
     */
    public static void notifyWidgetsAdded(Screen scr, List<Widget> wgts)
    {
        for (Listener l : listeners)
        {
            l.widgetsAdded(scr, wgts);
        }
    }

    /** Notifies the list of widgets removed.
     *
     * @param scr
     * @param wgts
     */
    public static void notifyWidgetsRemoved(Screen scr, List<Widget> wgts)
    {
        for (Listener l : listeners)
        {
            l.widgetsRemoved(scr, wgts);
        }
    }

    /** Notifies that a widget was renamed.
     *
     * @param scr
     * @param oldName
     * @param newName
     */
    public static void notifyWidgetRenamed(Screen scr, String oldName, String newName)
    {
    	// Update all macros that use the old name
        for (Macro mac : scr.getMacroList())
        {
    		mac.widgetNameChanged(oldName, newName);
    	}
    	      
        for (Listener l : listeners)
        {
            l.widgetRenamed(scr, oldName, newName);
        }
    }

    /** Notifies that the children of a widget were reordered.
     *
     * @param scr
     * @param parent
     */
    public static void notifyWidgetChildrenReordered(Screen scr, Widget parent)
    {
        for (Listener l : listeners)
        {
            l.widgetChildrenReordered(scr, parent);
        }
    }

    /** Notifies that an event was modified.
     * @param scr
     * @param event
     */
    public static void notifyEventModified(Screen scr, Event event)
    {
        for (Listener l : listeners)
        {
            l.eventModified(scr, event);
        }
    }

    public static void notifyMacroModified(Screen scr, Macro mac)
    {
        for (Listener l : listeners)
        {
            l.macroModified(scr, mac);
        }
    }
    
    /**
     * The size is read again, which in IDE mode means from the gfx_hal symbols, and pushed to
     * every screen, with a resolution notification for each.
     */
    private static void screenDimensionChanged()
    {
        final Dimension screenSize = ScreenManager.getScreenSize();

        for (Screen screen:  _screens)
        {
            screen.setScreenSize(screenSize, false);

            ScreenManager._notifyScreenResolutionChanged(screen);
        }
    }
}
