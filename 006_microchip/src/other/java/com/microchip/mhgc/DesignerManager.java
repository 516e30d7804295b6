/*
 * Runs the designer's lifecycle through a single instance held in static fields. initialize builds
 * managers, plugins and windows in a fixed order, imports the design from the current data model
 * and shows the windows; destroy undoes this, and hide offers to save first. The instance is
 * registered with the host as read, save and dirty listener, so a host save calls save, which
 * writes the design into the current model and updates the dirty flag. readDataModel and
 * writeDataModel move data between the managers and one category of the ordered data model.
 * Changes from history and assets come back as dirty marking and window repaints.
 */
package com.microchip.mhgc;

import com.microchip.mhc.Core;
import com.microchip.mhc.StateManager;
import com.microchip.mhc.data.DataManager;
import com.microchip.mhc.generate.Generate;
import com.microchip.mhc.hconfig.HConfig;
import com.microchip.mhc.log.Log;
import com.microchip.mhc.ui.UIIntf;
import com.microchip.mhc.window.WindowManager;
import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.AssetManagerWindow;
import com.microchip.mhgc.clipboard.Clipboard;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.event.EventManagerWindow;
import com.microchip.mhgc.generate.DesignerGeneratorInterface;
import com.microchip.mhgc.macro.Macro;
import com.microchip.mhgc.manager.CursorManager;
import com.microchip.mhgc.manager.FontRangeManager;
import com.microchip.mhgc.manager.HConfigManager;
import com.microchip.mhgc.manager.PropertyManager;
import com.microchip.mhgc.plugin.PluginManager;
import com.microchip.mhgc.property.LanguageProperty;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.scheme.SchemeManagerPanel;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenDesignWindow;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.screen.ScreenManagerWindow;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.state.GlobalChangeListener;
import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.toolbox.ToolBoxWindow;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.manager.WidgetCreator;
import com.microchip.mhgc.widget.tree.WidgetTreeWindow;
import com.microchip.mhgc.window.ManagementWindow;
import com.microchip.mhgc.window.PropertiesWindow;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.GACListener;
import com.microchip.utils.gac.StringAsset;
import com.microchip.utils.history.HistoryState;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class DesignerManager
        implements HConfig.ReadListener, StateManager.SaveListener, StateManager.DirtyInterface,
        com.microchip.mhgc.state.StateManager.StateListener {

    /**
     * Non-null from the start of initialize until the end of destroy; initialize, show and save
     * use it to tell whether the designer is running.
     */
    private static DesignerManager _instance;

    /**
     * Key of the designer's category in the ordered data model; getName also reports it.
     */
    private static final String category = "MHGC";
    /**
     * Category of an older data layout, read only by importDataModel when the current category is
     * absent.
     */
    private static final String legacyCategory = "Designer";

    /**
     * Registered with Generate during IDE setup and removed again in destroy.
     */
    private static DesignerGeneratorInterface _genIntf;

    //Windows
    private static ScreenDesignWindow _screenWindow;
    private static ToolBoxWindow _toolBoxWindow;
    private static PropertiesWindow _propWindow;
    private static ManagementWindow _manageWindow;
    private static WidgetTreeWindow _objectTreeWindow;
    private static AssetManagerWindow _assetWindow;

    private static EventManagerWindow _eventWindow;
    //Undo/Redo History

    private static HistoryIntf history;
    private static AssetListener listener;

    /**
     * True while destroy runs, so a re-entrant destroy returns at once and show does nothing
     * during teardown.
     */
    private static boolean _shuttingDown;
    private static boolean _dirty;
    /**
     * Set only by the catch block in writeDataModel; save clears it before writing and then uses
     * it as the new dirty state.
     */
    private static boolean _writeFailed;
    /**
     * Keeps the properties panel following the selection; it is the first thing destroy detaches.
     */
    private static PropertySelector _propSelector;

    private static Event languageChangedEvent;

    public static ScreenDesignWindow getScreenWindow()     {return _screenWindow;}
    public static ToolBoxWindow getToolBoxWindow()         {return _toolBoxWindow;}
    public static PropertiesWindow getPropertiesWindow()   {return _propWindow;}
    public static ManagementWindow getManagementWindow()   {return _manageWindow;}

    public static DesignerManager getInstance()            {return _instance;}

    /**
     * Order matters: managers exist before the windows that show them, plugins load after the core
     * managers, and the design is imported only once every manager and window is in place.
     */
    private static void _initializeIDE() {
        _genIntf = new DesignerGeneratorInterface();

        FontRangeManager.initialize();

        languageChangedEvent = new Event(null, "LanguageChanged", "Language Changed");
        languageChangedEvent.setDescription("This event is generated when the global language ID changes.");
        languageChangedEvent.setHelpText("Enables language changed event.");

        //Undo / Redo
        history = new HistoryIntf();

        //Instantiate the Asset Manager
        new AssetManager();

        //Initialize the widget creator
        WidgetCreator.initialize();

        //Initialize the Tool Box
        ToolBox.initialize();

        //Initialize Managers
        listener = new AssetListener();
        // The asset listener repaints the windows on asset changes; destroy removes it before
        // destroying AssetManager.
        AssetManager.getState().addListener(listener);

        ImportExport.enable();

        new SelectionManager();

        new Clipboard();

        CursorManager.initialize();

        com.microchip.mhgc.state.StateManager.initialize();
        PropertyManager.initialize();

        //Instantiate the Scheme Manager
        new SchemeManager();

        //Instantiate the Screen Manager
        new ScreenManager();

        _propSelector = new PropertySelector();

        //Initialize the plugin manager.
        PluginManager.initialize();
        // Plugins are loaded after the managers above and before any window is created.
        PluginManager.loadPlugins();

        //Create the views
        _screenWindow = new ScreenDesignWindow();
        _toolBoxWindow = new ToolBoxWindow();
        _propWindow = new PropertiesWindow();
        _manageWindow = new ManagementWindow();
        _objectTreeWindow = new WidgetTreeWindow();
        _assetWindow = new AssetManagerWindow();
        _eventWindow = new EventManagerWindow();
        _manageWindow.addTab(new ScreenManagerWindow());
        _manageWindow.addTab(new SchemeManagerPanel());
        _manageWindow.addTab(new EditorOptionsPanel());

        _propWindow.validate();
        _propWindow.repaint();

        //Instantiate the widget factory.
        new WidgetCreator();

        //Import the current data model.
        importDataModel( DataManager.getCurrentModel());
        // These registrations pass _instance, which initialize assigns before calling this method.
        HConfig.addReadListener(_instance);
        StateManager.addSaveListener(_instance);

        Generate.addInterface(_genIntf);

        // History is unlocked only after the import. _dirty is then cleared directly rather than
        // through setDirty, so changes made while importing, including a save from
        // importDataModel, do not leave the design dirty. No dirty notification is sent before the
        // interface is registered below.
        history.unlock();
        _dirty = false;
        StateManager.addDirtyInterface(_instance);

        new GlobalChangeListener();
        GlobalChangeListener.initialize();

        // Cleared here as well as at the end of destroy so that the show call that follows is not
        // suppressed.
        _shuttingDown = false;

        //Get the views visible.
        show();
    }

    private static void _initializeHeadless() {
    }

    /**
     * A second call only re-shows the existing windows. _instance is assigned before setup so the
     * listener registrations inside _initializeIDE receive it.
     */
    public static void initialize() {
        if (_instance != null) {
            show();
            return;
        }

        _instance = new DesignerManager();

        // For any core type other than IDE or Headless, only the instance is created.
        if (Core.getInstance().getType() == Core.Type.IDE)
            _initializeIDE();
        else if (Core.getInstance().getType() == Core.Type.Headless)
            _initializeHeadless();
    }

    /**
     * Tears down in roughly the reverse of setup. Plugins are unloaded first and host listeners
     * are detached before the managers go away. Each window is closed and its field nulled so
     * repaintWindows skips it. _instance is cleared last so the next initialize rebuilds
     * everything.
     */
    public static void destroy() {
        if (_shuttingDown) return;

        _shuttingDown = true;

        // With no instance there is nothing to tear down; the flag is reset so that a destroy
        // after a later initialize is not blocked.
        if (_instance == null) {
            _shuttingDown = false;
            return;
        }

        Log.write("Composer", Log.Severity.Info, "Shutting down...");

        _propSelector.destroy();
        _propSelector = null;

        PluginManager.unloadPlugins();

        //Detach listeners to prevent callbacks.
        StateManager.removeDirtyInterface(_instance);
        HConfig.removeReadListener(_instance);
        StateManager.removeSaveListener(_instance);
        Generate.removeInterface(_genIntf);

        ImportExport.disable();

        PropertyManager.destroy();

        WidgetCreator.destroy();
        ToolBox.destroy();
        history.destroy();

        if (_screenWindow != null) {
            WindowManager.closeWindow(_screenWindow);
            _screenWindow = null;
        }

        if (_objectTreeWindow != null) {
            WindowManager.closeWindow(_objectTreeWindow);
            _objectTreeWindow = null;
        }

        if (_toolBoxWindow != null) {
            WindowManager.closeWindow(_toolBoxWindow);
            _toolBoxWindow = null;
        }

        if (_propWindow != null) {
            WindowManager.closeWindow(_propWindow);
            _propWindow = null;
        }

        if (_manageWindow != null) {
            WindowManager.closeWindow(_manageWindow);
            _manageWindow = null;
        }

        if (_assetWindow != null) {
            WindowManager.closeWindow(_assetWindow);
            _assetWindow = null;
        }

        if (_eventWindow != null) {
            WindowManager.closeWindow(_eventWindow);
            _eventWindow = null;
        }

        ScreenManager.destroy();
        SchemeManager.destroy();

        CursorManager.destroy();

        SelectionManager.destroy();
        Clipboard.destroy();

        // The listener is detached before AssetManager is destroyed so no repaint is triggered
        // during its teardown.
        AssetManager.getState().removeListener(listener);
        AssetManager.destroy();

        languageChangedEvent = null;

        _instance = null;
        _shuttingDown = false;
    }

    /**
     * Clears assets, all screens and all schemes; importDataModel calls this first so a previously
     * loaded design never mixes with the new one.
     */
    public static void resetAll() {
        AssetManager.getState().clear();
        ScreenManager.removeAllScreens(true);
        SchemeManager.deleteAllSchemes();
    }

    /** Show the various panels and toolbars.*/
    public static void show() {
        // Does nothing before initialize or while destroy runs, so windows being closed are not
        // reopened.
        if( (_instance == null) || _shuttingDown)
        {
            return;
        }

        WindowManager.openWindow(_screenWindow, WindowManager.ComponentArea.EDITOR);
        WindowManager.openWindow(_assetWindow, WindowManager.ComponentArea.EDITOR);
        WindowManager.openWindow(_eventWindow, WindowManager.ComponentArea.EDITOR);

        WindowManager.focusWindow(_screenWindow);

        WindowManager.openWindow(_toolBoxWindow, WindowManager.ComponentArea.EXPLORER);
        WindowManager.openWindow(_manageWindow, WindowManager.ComponentArea.EXPLORER);
        WindowManager.focusWindow(_toolBoxWindow);

        WindowManager.openWindow(_propWindow, WindowManager.ComponentArea.PROPERTIES);
        WindowManager.focusWindow(_propWindow);

        WindowManager.openWindow(_objectTreeWindow, WindowManager.ComponentArea.NAVIGATOR);
        WindowManager.focusWindow(_objectTreeWindow);

        // After placing the windows, the properties panel is revalidated. The library flag is then
        // checked and the generation symbol set to true on every show, including repeat calls from
        // initialize.
        _propWindow.validate();
        _propWindow.repaint();

        //Check the GFX library flag.
        HConfigManager.checkGFXLibraryFlag();

        //Enable the GFX composer features.
        HConfig.setBooleanSymbolValue("USE_GFX_HGC_GEN", true, true);
    }

    /**
     * Asks about saving only when the design is dirty, then always destroys. Yes is option index
     * 0; No returns 1 and closing the dialog returns JOptionPane.CLOSED_OPTION (-1), and both skip
     * the save.
     */
    public static void hide() {
        if (_dirty) {
            Object[] options = {"Yes", "No"};
            int choice = JOptionPane.showOptionDialog(
                    UIIntf.getInstance().getRootWindow(),
                    "Your user interface design has unsaved changes.  Would you like to save your changes before closing?",
                    "MPLAB Harmony Graphics Composer Closing",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);
            if (choice == 0) //'Yes'
                save(false);
        }
        destroy();
    }

    public static void repaintWindows() {
        if (_screenWindow != null)
            _screenWindow.refresh();

        if (_assetWindow != null)
            _assetWindow.repaint();

        if (_eventWindow != null)
            _eventWindow.repaint();

        if (_toolBoxWindow != null)
            _toolBoxWindow.repaint();

        if (_objectTreeWindow != null)
            _objectTreeWindow.repaint();

        if (_propWindow != null)
            _propWindow.repaint();

        if (_manageWindow != null)
            _manageWindow.repaint();
    }

    /**
     * Handles three cases after clearing the current design. If only the old category is present,
     * the user is asked whether to convert it. If neither category is present, a new empty design
     * is created and written back at once. Otherwise the current category is read and any old
     * category is left untouched.
     */
    public static void importDataModel(OrderedDataModel model) {
        DataNode designerCategoryNode = model.getCategory(legacyCategory);
        DataNode categoryNode = model.getCategory(category);

        resetAll();

        //Legacy format
        if (designerCategoryNode != null && categoryNode == null) {

            LegacyInternalImportDialog liid = new LegacyInternalImportDialog();

            liid.setVisible(true);

            // On YES the old data is converted and its category removed from the model, so later
            // imports no longer take this branch. Any other answer leaves the design empty and the
            // old category in place.
            if (liid.getResult() == LegacyInternalImportDialog.Result.YES) {
                LegacyDataLoader.importLegacyData(designerCategoryNode);
                model.removeCategory(legacyCategory);
            }
        }
        else if(categoryNode == null) {
            createEmptyDesign();
            // Writing at once puts the new category into the model when the write succeeds, so the
            // next import takes the read branch.
            save(false);
        }
        else {
            readDataModel(model);
        }
    }

    /**
     * Returns a failed result only for a null model; otherwise each section that is present is
     * read and success is reported.
     */
    public static OrderedDataModel.LoadResult readDataModel(OrderedDataModel model) {
        if (model == null) return new OrderedDataModel.LoadResult(false);

        // History is locked for the load and unlocked only if this call's lock returned true; lock
        // returns false once the history has been destroyed.
        boolean l = history.lock();

        // Assets are read from the category node itself, which must exist; State, Schemes and
        // Screens are child nodes, each skipped when missing.
        DataNode mhgcNode = model.getCategory(category);
        AssetManager.getState().readData(mhgcNode);
        DataNode stateNode = mhgcNode.getFirstChildByName("State");
        if(stateNode != null)
            com.microchip.mhgc.state.StateManager.readData(stateNode);
        DataNode schemeNode = mhgcNode.getFirstChildByName("Schemes");
        if(schemeNode != null)
            SchemeManager.readData(schemeNode);
        DataNode screenNode = mhgcNode.getFirstChildByName("Screens");
        if(screenNode != null)
            ScreenManager.readData(screenNode);

        SelectionManager.refresh();

        if (l) history.unlock();

        return new OrderedDataModel.LoadResult(true);
    }

    /**
     * Writes assets, state, screens and schemes under the designer's category. If nothing was
     * added, the category is removed so an empty design leaves no empty section. Any exception
     * also removes the category, records the failure for save and logs an error.
     */
    public static void writeDataModel(OrderedDataModel model) {
        if (model == null) return;

        DataNode designerNode = model.addCategory(category, true);

        try {
            AssetManager.getState().writeData(designerNode);
            com.microchip.mhgc.state.StateManager.writeData(designerNode);
            ScreenManager.writeData(designerNode);
            SchemeManager.writeData(designerNode);

            if(designerNode.getChildCount() == 0)
                model.removeCategory(category);
        } catch(Exception ex) {
            model.removeCategory(category);
            _writeFailed = true;
            writeMessage(Severity.Error, false, "Failed to write design data: " + ex);
        }
    }

    public static void refreshSelection() {
        if (ScreenManager.getActiveScreen() != null)
            ScreenManager.getActiveScreen().update();

        SelectionManager.refresh();
    }

    /**
     * The prompt argument is not used; saving writes to the current model and clears the dirty
     * flag only if writing succeeded.
     */
    public static void save(boolean prompt) {
        if (_instance == null) return;

        // Only the catch in writeDataModel sets this flag, so it must be cleared before each
        // write; a failed write then leaves _dirty true.
        _writeFailed = false;
        writeDataModel(DataManager.getCurrentModel());
        setDirty(_writeFailed);
    }

    @Override
    public void onMHCReadStarted() {
        // Screen size notifications are switched off while the host reads its configuration and
        // back on when the read finishes.
        ScreenManager.setSizeNotifyEvent(false);
    }

    @Override
    public void onMHCReadFinished() {
        ScreenManager.setSizeNotifyEvent(true);
    }

    @Override
    public void saveEvent() {
        save(false);
    }

    @Override
    public String getName() {
        return category;
    }

    /**
     * Notifies the host on every call, even when the value does not change.
     */
    public static void setDirty(boolean b) {
        _dirty = b;
        StateManager.dirtyStateChanged();
    }

    @Override
    public boolean getDirtyState() {
        return _dirty;
    }

    public static HistoryIntf getHistory() {
        return history;
    }

    public static enum Severity {None, Information, Warning, Error}

    /**
     * Used by internal modules to send messages to the module log
     * @param severity, the severity of the message
     * @param debug, specify if a log entry is a debug message
     * @param msg , the message to send
     */
    public static void writeMessage(Severity severity, boolean debug, String msg) {
        Log.Level lvl = Log.Level.USER;
        if(debug)   lvl = Log.Level.DEBUG;
        // Severity maps to Log.Severity by position, for example Warning (ordinal 2) becomes
        // Log.Severity.values()[2], so the two enums must list their first four constants in the
        // same order. Debug messages use DEBUG level, others USER.
        Log.write("Composer", Log.Severity.values()[severity.ordinal()], msg, lvl);
    }

    @Override
    public void stateChanged(com.microchip.mhgc.state.StateManager.PropertyID item) {
        // Only a change of project color mode repaints; other state properties are ignored here.
        if(item == com.microchip.mhgc.state.StateManager.PropertyID.PROJECT_COLOR_MODE) {
            repaintWindows();
        }
    }

    @Override
    public void stateLoaded() {
        repaintWindows();
    }

    /**
     * Builds a new list on each call holding the single language-changed event created during IDE
     * setup.
     */
    public static List<Event> getGlobalEvents() {
        List<Event> eventList = new ArrayList<Event>();

        eventList.add(languageChangedEvent);

        return eventList;
    }

    /**
     * Appends one action definition with a single language argument to the caller's list, which
     * must be non-null and modifiable.
     */
    public static void generateContextActionDefinitionList(List<ActionDefinition> list) {

        ActionDefinition setLanguage = new ActionDefinition("Set String Language",
                    "Sets the active string rendering language.");

        LanguageProperty languageProp = new LanguageProperty("Language", "Language");

        languageProp.setHelpText("Select the active string language for the library context.");

        setLanguage.addArgument(languageProp);

        list.add(setLanguage);
    }

    /**This class manages the properties panel in the designer window.*/
    private static class PropertySelector implements SelectionManager.SelectionListener, ScreenManager.Listener {
        /**
         * Registers itself with both managers on construction; destroy must be called to detach
         * it, and DesignerManager.destroy does this first.
         */
        PropertySelector() {
            SelectionManager.addListener(this);
            ScreenManager.addListener(this);
        }

        public void destroy() {
            SelectionManager.removeListener(this);
            ScreenManager.removeScreenListener(this);
        }

        @Override
        public void widgetsSelected(List<Widget> objs) {
            // Exactly one newly selected widget shows that widget's properties. Zero or several
            // widgets fall back to the active screen's properties, which needs an active screen.
            if (objs.size() == 1)
                PropertyManager.setActivePropertyModel(objs.iterator().next().getPropertyModel());
            else
                PropertyManager.setActivePropertyModel(ScreenManager.getActiveScreen().getPropertyModel());
        }

        @Override
        public void widgetsDeselected(List<Widget> objs) {
            // Unlike widgetsSelected, this checks the whole remaining selection rather than the
            // event list, so deselecting one of two widgets shows the other widget's properties.
            List<Widget> selectedObjs = SelectionManager.getSelectedWidgets();
            if (selectedObjs.size() == 1)
                PropertyManager.setActivePropertyModel(selectedObjs.iterator().next().getPropertyModel());
            else {
                PropertyManager.setActivePropertyModel(ScreenManager.getActiveScreen().getPropertyModel());
            }
        }

        /**
         * Only selection changes and screenResolutionChanged affect the properties panel; the
         * other callbacks do nothing.
         */
        @Override public void widgetSelectionRefresh() {}

        @Override
        public void screenAdded(Screen screen) {
        }

        @Override
        public void screenRemoved(Screen screen) {
        }

        @Override
        public void screenRenamed(Screen screen, String oldName, String newName) {
        }

        @Override
        public void activeScreenChanged(Screen screen) {
        }

        @Override
        public void screenVisibilityChanged(Screen screen) {
        }

        @Override
        public void screenResolutionChanged(Screen screen) {
            // A resolution change shows that screen's properties, or clears the panel when the
            // screen is null.
            if (screen != null)
                PropertyManager.setActivePropertyModel(screen.getPropertyModel());
            else
                PropertyManager.setActivePropertyModel(null);
        }

        @Override
        public void screenListReordered() {
        }

        @Override
        public void screenPrimaryChanged() {
        }

        @Override
        public void screenListChanged() {
        }

        @Override
        public void screenExportChanged() {
        }

        @Override
        public void screenLayerStateChanged() {
        }

        @Override
        public void widgetsAdded(Screen scr, List<Widget> wgts) {
        }

        @Override
        public void widgetsRemoved(Screen scr, List<Widget> wgts) {
        }

        @Override
        public void widgetRenamed(Screen scr, String oldName, String newName) {
        }

        @Override
        public void widgetChildrenReordered(Screen scr, Widget wgt) {
        }

        @Override
        public void eventModified(Screen scr, Event be) {
        }

        @Override
        public void macroModified(Screen scr, Macro me) {
        }
    }

    /**
     * Starts a new design with a default scheme, one screen named default and one string language
     * named default.
     */
    private static void createEmptyDesign() {
        SchemeManager.createDefaultScheme();
        Screen scr = new Screen("default");
        ScreenManager.addScreen(scr);

        AssetManager.getState().addStringLanguage("default");

        SchemeManager.createDefaultScheme();

    }

    /**
     * Builds a sample design: a default scheme, a screen named Welcome and a font loaded from a
     * bundled resource. The resource is read through _instance's class, so an initialized instance
     * is required.
     */
    private static void createPremadeDesign() {
        SchemeManager.createDefaultScheme();
        Screen scr = new Screen("Welcome");
        ScreenManager.addScreen(scr);

        InputStream stream = _instance.getClass().getResourceAsStream("/com/microchip/mhgc/resources/NotoSans-Regular.ttf");

        AssetManager.getState().importFont(stream, "Noto Sans", "NotoSans-Regular.ttf");
    }

    /**
     * This listener receives events from the Asset Manager to repaint the windows
     */
    static class AssetListener extends GACListener {
        /**
         * Any asset change repaints every open window; windows already closed are skipped by
         * repaintWindows.
         */
        public void assetListChanged(List<ChangeEvent> evts) {
            repaintWindows();
        }

        public void assetModified(Asset asset) {
            repaintWindows();
        }

        public void stringModified(StringAsset ast) {
            repaintWindows();
        }
    }

    /**
     * Wraps a HistoryState. After destroy the state is null, so every method does nothing and lock
     * and isLocked return false.
     */
    public static class HistoryIntf implements HistoryState.HistoryInterface {
        private HistoryState state = null;

        public HistoryIntf() {
            state = new HistoryState();
            // History messages go to their own log source, at debug level only.
            state.setLogInterface(new HistoryState.LogInterface() {
                @Override
                public void writeMessage(String str) {
                    Log.write("ComposerHistory", Log.Severity.Info, str, Log.Level.DEBUG);
                }
            });

            // Any change to the undo or redo counts, such as an undo, marks the design dirty, even
            // when it returns to the saved state.
            state.addListener(new HistoryState.Listener() {
                @Override
                public void historyStateChanged(int numUndoEvents, int numRedoEvents) {
                    setDirty(true);
                }
            });
        }

        public void destroy() {
            if (state != null) {
                state.destroy();
                state = null;
            }
        }

        public boolean lock() {
            if (state == null) return false;
            return state.lock();
        }

        public boolean isLocked() {
            if (state == null) return false;
            return state.isLocked();
        }

        public void unlock() {
            if (state == null) return;
            state.unlock();
        }

        public void undo() {
            if (state == null) return;
            state.undo();
        }

        public void redo() {
            if (state == null) return;
            state.redo();
        }

        public void addListener(HistoryState.Listener l) {
            if (state == null) return;
            state.addListener(l);
        }

        public void removeListener(HistoryState.Listener l) {
            if (state == null) return;
            state.removeListener(l);
        }

        public void addEvent(HistoryState.Event evt) {
            if (state == null) return;
            state.addEvent(evt);
        }
    }
}
