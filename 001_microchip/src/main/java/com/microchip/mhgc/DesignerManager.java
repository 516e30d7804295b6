/*
 * Holds the graphics composer's process-wide state in static fields and runs its lifecycle. One of
 * two initializers, for the IDE plugin or for the standalone application, sets appMode and
 * registers the single instance as an event handler. It then starts the managers, plugins and
 * windows in a fixed order and loads or creates the start design; destroyPlugin and
 * destroyStandalone undo this after a save prompt that can cancel them. Design data passes between
 * an OrderedDataModel and the asset, state, scheme and screen managers through readDataModel and
 * writeDataModel, which the load, import and export paths wrap. The history wrapper, the property
 * selector and the asset listener keep the undo flags, the properties panel and window repaints in
 * step with edits.
 */
package com.microchip.mhgc;

import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.GACListener;
import com.microchip.utils.gac.StringAsset;
import com.microchip.utils.history.HistoryState;
import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.clipboard.Clipboard;
import com.microchip.mhgc.data.DataManager;
import com.microchip.mhgc.data.LegacyDataLoader;
import com.microchip.mhgc.database.DatabaseInterface;
import com.microchip.mhgc.dialog.LegacyInternalImportDialog;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.generate.DDROrganizerGeneratorInterface;
import com.microchip.mhgc.generate.DesignerGeneratorInterface;
import com.microchip.mhgc.log.Log;
import com.microchip.mhgc.macro.Macro;
import com.microchip.mhgc.manager.CursorManager;
import com.microchip.mhgc.manager.Events;
import com.microchip.mhgc.manager.FontRangeManager;
import com.microchip.mhgc.manager.HConfigManager;
import com.microchip.mhgc.manager.PropertyManager;
import com.microchip.mhgc.newprojectwizard.NewProjectWizard;
import com.microchip.mhgc.newprojectwizard.TemplateProjectCreator;
import com.microchip.mhgc.newprojectwizard.WelcomeDialog;
import com.microchip.mhgc.options.Options;
import com.microchip.mhgc.plugin.PluginManager;
import com.microchip.mhgc.preferences.PreferencesManager;
import com.microchip.mhgc.property.LanguageProperty;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.state.DesignState;
import com.microchip.mhgc.state.GlobalChangeListener;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.manager.WidgetCreator;
import com.microchip.mhgc.window.ConsoleWindow;
import com.microchip.mhgc.window.EventManagerWindow;
import com.microchip.mhgc.window.MainWindow;
import com.microchip.mhgc.window.PropertiesWindow;
import com.microchip.mhgc.window.SchemeManagerWindow;
import com.microchip.mhgc.window.ScreenDesignWindow;
import com.microchip.mhgc.window.ScreenManagerWindow;
import com.microchip.mhgc.window.ToolBoxWindow;
import com.microchip.mhgc.window.WidgetTreeWindow;
import com.microchip.mh3.Core;
import com.microchip.mh3.data.DataModel;
import com.microchip.mh3.environment.Environment;
import com.microchip.mh3.generate.Generate;
import com.microchip.utils.event.EventHandler;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.awt.Dimension;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileFilter;

/**
 * Manager class executes all tasks related to the current state of the Composer plugin.
 */
public class DesignerManager implements EventHandler {

    // application run modes
    public enum ApplicationMode {
        /**
         * Chosen by whichever initializer runs: _initializeIDE sets IDE and initializeStandalone
         * sets Standalone. exit, getDesignName, getDesignPath, importCommand, exportCommand and
         * the HistoryIntf constructor all branch on it.
         */
        Standalone, IDE
    }

    /**
     * The single instance, which is also the registered event handler. It is non-null from
     * initialization until a destroy method finishes, and show, initializePlugin and both destroy
     * methods use it to tell whether the composer is running.
     */
    private static DesignerManager _instance;
    /**
     * Stays null until an initializer sets it, and a headless start never sets it, so exit does
     * nothing in that case.
     */
    private static ApplicationMode appMode; 
    
    /**
     * Name of the model category that holds composer data. legacyCategory names the category of
     * the older format, which load and import offer to convert when it is the only one present.
     */
    private final static String category = "MHGC";
    private final static String legacyCategory = "Designer";
    
    private static String jarPath; //path for root location of plugin jars
    private static DesignerGeneratorInterface _genIntf; // designer interface access to generator subsystem
    private static DDROrganizerGeneratorInterface _genIntfDDR; //interface to support DDR organization
    private static MainWindow mainWindow;
    private static ScreenDesignWindow screenWindow;
    private static ToolBoxWindow toolBoxWindow;
    private static PropertiesWindow propWindow;
    private static WidgetTreeWindow widgetTreeWindow;
    private static EventManagerWindow eventWindow;
    private static ScreenManagerWindow screenManagerWindow;
    private static SchemeManagerWindow schemeManagerWindow;
    private static ConsoleWindow consoleWindow;
    /**
     * Undo history wrapper. Each initializer builds it after appMode is set and unlocks it only
     * once the start design is in place.
     */
    private static HistoryIntf history;
    private static AssetListener listener;
    /**
     * Re-entry guard for the destroy methods; while it is true, show does nothing. Every exit from
     * a destroy method, early ones included, sets it back to false.
     */
    private static boolean _shuttingDown;
    private static PropertySelector _propSelector;
    private static DatabaseInterface databaseInterface;
    /**
     * The one global event handed out by getGlobalEvents; both initializers build it, and both
     * destroy methods set it to null.
     */
    private static Event languageChangedEvent;
    
    /**
     * Set through setDesignPath. While it is null, getDesignName reports "New Design" and
     * getDesignPath returns null.
     */
    private static File designPath; //only valid if ApplicationMode is Standalone

    public static ApplicationMode getApplicationMode(){
        return appMode;
    }
    
    public static MainWindow getMainWindow() {
        return mainWindow;
    }

    public static ScreenDesignWindow getScreenWindow() {
        return screenWindow;
    }

    public static ToolBoxWindow getToolBoxWindow() {
        return toolBoxWindow;
    }

    public static PropertiesWindow getPropertiesWindow() {
        return propWindow;
    }

    public static ScreenManagerWindow getScreenManagerWindow() {
        return screenManagerWindow;
    }
    
    public static SchemeManagerWindow getSchemeManagerWindow(){
        return schemeManagerWindow;
    }
    
    public static WidgetTreeWindow getWidgetTreeWindow() {
        return widgetTreeWindow;
    }
    
    public static EventManagerWindow getEventManagerWindow() {
        return eventWindow;
    }

    public static ConsoleWindow getConsoleWindow() {
        return consoleWindow;
    }

    public static DesignerManager getInstance() {
        return _instance;
    }

    /**
     * pluginPath is the directory that holds the plugin jar. The steps run in this order: events
     * and log, options, managers, plugins, windows, preferences, then the design load, generator
     * registration and history unlock, and finally the optional welcome dialog.
     */
    private static void _initializeIDE(String pluginPath) {
        appMode = ApplicationMode.IDE;
        
        _genIntf = new DesignerGeneratorInterface();
        _genIntfDDR = new DDROrganizerGeneratorInterface();
        
        // Events start first, and this instance is registered as a handler before any manager is
        // created.
        Events.initialize();
        Events.addHandler(_instance);

        new Log(); //refer to Log singleton
        Log.initialize();

        Options.open();
        
        consoleWindow = new ConsoleWindow();
        FontRangeManager.initialize(pluginPath);

        languageChangedEvent = new Event(null, "LanguageChanged", "Language Changed");
        languageChangedEvent.setDescription("This event is generated when the global language ID changes.");
        languageChangedEvent.setHelpText("Enables language changed event.");

        // appMode is already IDE at this point, so this history gets no log interface.
        history = new HistoryIntf(); 
        AssetManager.initialize();
        WidgetCreator.initialize();
        ToolBox.initialize();

        // Hooked to the asset state before any window exists; repaintWindows skips windows that
        // are still null.
        listener = new AssetListener();
        AssetManager.getState().addListener(listener);

        SelectionManager.initialize();
        Clipboard.initialize();
        CursorManager.initialize();
        StateManager.initialize();
        PropertyManager.initialize();
        SchemeManager.initialize();
        ScreenManager.initialize();
        
        databaseInterface = new DatabaseInterface();
        
        _propSelector = new PropertySelector();
        
        PluginManager.initialize();
        // Plugins come from plugins/mhgc under the jar's directory. For example, a jar at
        // /opt/tool/lib/mhgc.jar gives pluginPath /opt/tool/lib and the folder
        // /opt/tool/lib/plugins/mhgc/.
        PluginManager.loadPlugins(pluginPath + "/plugins/mhgc/");

        // Windows are built only after every manager and plugin is up. The main window comes last
        // and is shown before preferences are applied.
        screenWindow = new ScreenDesignWindow();
        toolBoxWindow = new ToolBoxWindow();
        propWindow = new PropertiesWindow();
        widgetTreeWindow = new WidgetTreeWindow();
        eventWindow = new EventManagerWindow();
        screenManagerWindow = new ScreenManagerWindow();
        schemeManagerWindow = new SchemeManagerWindow();
        mainWindow = new MainWindow("MPLAB® Harmony Graphics Composer");
        mainWindow.setVisible(true);

        //Do preferences after windows have been initialized.
        PreferencesManager.initialize();

        // A failed parse is logged rather than thrown, so initialization still goes on to register
        // the generator interfaces and open the window.
        try {
            loadDataModel(DataModel.getCurrentModel());
        } catch (Exception ex) { //Catch any exceptions thrown in a model parsing
            Log.write("Composer", Log.Severity.Error, Log.Level.USER, "Failed to load existing design.");
            Log.printException(ex);
        }
        // Both generator interfaces are registered only after the design load; destroyPlugin
        // removes the same two.
        Generate.addInterface(_genIntf);
        Generate.addInterface(_genIntfDDR);
        // loadDataModel can mark the design dirty, for instance when it creates an empty design.
        // Clearing DIRTY here makes the start state count as unmodified.
        StateManager.setBoolean(StateManager.PropertyID.DIRTY, false);
        // Unlocked only after the design load and the dirty reset.
        history.unlock();
        new GlobalChangeListener(); //reference to GlobalChangeListener singleton
        GlobalChangeListener.initialize();

        // Cleared before show, because show returns early while the flag is set.
        _shuttingDown = false;
        show();

        // The welcome dialog appears only when SHOW_SPLASH_SCREEN parses as true, with case
        // ignored. So "TRUE" shows it, while a missing option or "yes" does not.
        if (Options.get("SHOW_SPLASH_SCREEN") != null
                && Boolean.valueOf(Options.get("SHOW_SPLASH_SCREEN"))) {
            WelcomeDialog dlg = new WelcomeDialog();
            dlg.setLocationRelativeTo(mainWindow);
            dlg.setVisible(true);

            WelcomeDialog.Result res = dlg.result;

            // On CreateNew, if the wizard is accepted, the loaded design is wiped and the wizard's
            // size, color mode, palette choice and memory size are applied. Cancelling the wizard
            // leaves the loaded design untouched.
            if (res == WelcomeDialog.Result.CreateNew) {
                NewProjectWizard wiz = new NewProjectWizard();
                wiz.setLocationRelativeTo(mainWindow);
                wiz.setVisible(true);

                if (wiz.result) {
                    NewProjectWizard.ProjectSettings settings = wiz.getProjectSettings();
                    resetAll();
                    ScreenManager.setScreenSize(new Dimension(settings.width, settings.height));
                    StateManager.setString(StateManager.PropertyID.PROJECT_COLOR_MODE, settings.mode.toString());
                    StateManager.setBoolean(StateManager.PropertyID.GENERATE_GLOBAL_PALETTE, settings.globalPalette);
                    // The wizard's memory size goes to memory location 0.
                    AssetManager.getState().setMemoryLocationMaxSize(0, settings.memorySize);

                    if (settings.useTemplate) {
                        TemplateProjectCreator.createTemplateProject(settings);
                    }
                    
                    // Marked dirty so the new project counts as unsaved.
                    StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
                }
            } else if (res == WelcomeDialog.Result.Loaded) {
                importCommand();
                StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
            }
        }

    }
    
    /**
     * Does nothing. A headless core gets an instance and jarPath, but no subsystems, no windows
     * and no appMode.
     */
    private static void _initializeHeadless() {

    }

    /**
     * path is the plugin jar's own path. A second call only brings the main window forward. The
     * instance is created before either branch, so show and the event registration can see it.
     */
    public static void initializePlugin(String path) {
        if (_instance != null) {
            show();
            return;
        }

        _instance = new DesignerManager();
        jarPath = path;

        if (Core.getInstance().getType() == Core.Type.Headless) {
            _initializeHeadless();
        } else {
            // Only the jar's parent directory is passed on; jarPath keeps the full path.
            _initializeIDE(new File(path).getParentFile().getPath());
        }
    }

    /**
     * Sets up the standalone application; dataPath, when non-empty, names a design to open at
     * once. Unlike initializePlugin it has no guard against a second call, and it creates no
     * database interface, no generator interfaces and no event manager window. It always returns
     * 0.
     */
    public static int initializeStandalone(String dataPath) {
        appMode = ApplicationMode.Standalone;
        _instance = new DesignerManager();
        // Standalone mode uses the working directory, with a trailing slash, as the jar path.
        jarPath = System.getProperty("user.dir") + "/";
        
        try {
            // A failure to set this look and feel, for example when its class is absent from the
            // runtime, is ignored and the default look stays.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e) {
        } 

        Events.initialize();
        Events.addHandler(_instance);

        new Log(); //refer to Log singleton
        Log.initialize();
        
        consoleWindow = new ConsoleWindow();
        
        Options.open();
        FontRangeManager.initialize("../../../..");
        new UI();
        
        languageChangedEvent = new Event(null, "LanguageChanged", "Language Changed");
        languageChangedEvent.setDescription("This event is generated when the global language ID changes.");
        languageChangedEvent.setHelpText("Enables language changed event.");
        
        // appMode was set to Standalone at the top, so this history gets a log interface that
        // writes debug messages.
        history = new HistoryIntf(); 
        AssetManager.initialize();
        WidgetCreator.initialize();
        ToolBox.initialize();

        listener = new AssetListener();
        AssetManager.getState().addListener(listener);

        SelectionManager.initialize();
        Clipboard.initialize();
        CursorManager.initialize();
        StateManager.initialize();
        PropertyManager.initialize();
        SchemeManager.initialize();
        ScreenManager.initialize();

        _propSelector = new PropertySelector();

        PluginManager.initialize();
        // Plugins load from a folder relative to the working directory.
        PluginManager.loadPlugins("./plugins/mhgc/");

        // No event manager window is built here, so eventWindow stays null in standalone mode.
        screenWindow = new ScreenDesignWindow();
        toolBoxWindow = new ToolBoxWindow();
        widgetTreeWindow = new WidgetTreeWindow();
        propWindow = new PropertiesWindow();
        screenManagerWindow = new ScreenManagerWindow();
        schemeManagerWindow = new SchemeManagerWindow();
        mainWindow = new MainWindow("MPLAB® Harmony Graphics Composer");
        mainWindow.setVisible(true);

        //Do preferences after windows have been initialized.
        PreferencesManager.initialize();
        
        // The empty start design counts as unmodified, so nothing asks to save it; the opened and
        // wizard-created paths then set DIRTY as they need.
        StateManager.setBoolean(StateManager.PropertyID.DIRTY, false);

        // A path given at start opens that design directly and skips the welcome dialog.
        if (dataPath != null && !dataPath.isEmpty()) {
            DesignState.open(dataPath);
        } else if (Options.get("SHOW_SPLASH_SCREEN") != null
                && Boolean.valueOf(Options.get("SHOW_SPLASH_SCREEN"))) {
            WelcomeDialog dlg = new WelcomeDialog();
            dlg.setLocationRelativeTo(mainWindow);
            dlg.setVisible(true);

            WelcomeDialog.Result res = dlg.result;

            if (res == WelcomeDialog.Result.CreateNew) {
                NewProjectWizard wiz = new NewProjectWizard();
                wiz.setLocationRelativeTo(mainWindow);
                wiz.setVisible(true);

                // Same steps as the IDE wizard path but without resetAll, because nothing has been
                // loaded on this path yet.
                if (wiz.result) {
                    NewProjectWizard.ProjectSettings settings = wiz.getProjectSettings();
                    ScreenManager.setScreenSize(new Dimension(settings.width, settings.height));
                    StateManager.setString(StateManager.PropertyID.PROJECT_COLOR_MODE, settings.mode.toString());
                    StateManager.setBoolean(StateManager.PropertyID.GENERATE_GLOBAL_PALETTE, settings.globalPalette);
                    AssetManager.getState().setMemoryLocationMaxSize(0, settings.memorySize);

                    if (settings.useTemplate) {
                        TemplateProjectCreator.createTemplateProject(settings);
                    }

                    StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
                }
            } else if (res == WelcomeDialog.Result.Loaded) {
                // Loaded opens a design through DesignState.open, not through importCommand as the
                // IDE path does.
                DesignState.open();
            }
        }

        // History is unlocked after whichever start design was set up.
        history.unlock(); 
        new GlobalChangeListener(); //reference to GlobalChangeListener singleton
        GlobalChangeListener.initialize();

        _shuttingDown = false;
        return 0;
    }

    /**
     * Closes the plugin after asking to save; cancelling the prompt returns with everything still
     * running. Listeners, the database interface and windows go first, then history, plugins,
     * generator interfaces and managers, with events and options last.
     */
    public static void destroyPlugin() {
        // A nested call made during teardown returns at once. _shuttingDown is set before the
        // prompt, so show ignores requests while the prompt is open.
        if (_shuttingDown)
            return;
        _shuttingDown = true;
        if (_instance == null) {
            _shuttingDown = false;
            return;
        }
        if( !DesignState.promptForSave() ) {
            _shuttingDown = false;
            return;
        }
        
        GlobalChangeListener.destroy();
        databaseInterface.destroy();
        Events.removeHandler(_instance);
        mainWindow.shutdown();
        screenWindow.destroy();
        Log.write("Composer", Log.Severity.Info, "Shutting down...");
        // History is emptied here and destroyed only after PropertyManager, WidgetCreator and
        // ToolBox are gone.
        DesignerManager.getHistory().clear();
        _propSelector.destroy();
        _propSelector = null;
        PluginManager.unloadPlugins();
        Generate.removeInterface(_genIntf);
        Generate.removeInterface(_genIntfDDR);
        PropertyManager.destroy();
        WidgetCreator.destroy();
        ToolBox.destroy();
        history.destroy();
        
        if (screenWindow != null)
            screenWindow = null;
        if (widgetTreeWindow != null)
            widgetTreeWindow = null;
        if (toolBoxWindow != null)
            toolBoxWindow = null;
        if (propWindow != null)
            propWindow = null;
        if (screenManagerWindow != null)
            screenManagerWindow = null;
        if (schemeManagerWindow != null)
            schemeManagerWindow = null;
        if (eventWindow != null)
            eventWindow = null;
        
        ScreenManager.destroy();
        SchemeManager.destroy();
        CursorManager.destroy();
        SelectionManager.destroy();
        Clipboard.destroy();
        // The asset listener is removed before AssetManager.destroy, through the same getState()
        // it was added on.
        AssetManager.getState().removeListener(listener);
        AssetManager.destroy();
        Events.destroy();
        languageChangedEvent = null;
        Options.close();
        // Clearing the instance makes later show calls do nothing and lets initializePlugin start
        // over.
        _instance = null;
        _shuttingDown = false;
    }
    
    /**
     * Dispatches on appMode; when it is null, as before initialization or on a headless core,
     * nothing happens.
     */
    public static void exit() {
        if(appMode == ApplicationMode.IDE)
            destroyPlugin();
        else if(appMode == ApplicationMode.Standalone)
            destroyStandalone();
    }

    /**
     * Standalone teardown, with the same guard and cancellable save prompt as destroyPlugin. It
     * has no database or generator interfaces to remove, shuts down the log, and disposes the main
     * window at the very end.
     */
    public static void destroyStandalone() {
        if (_shuttingDown)
            return;
        _shuttingDown = true;
        if (_instance == null) {
            _shuttingDown = false;
            return;
        }

        // The shutdown message is logged before the prompt, so it appears even when the user
        // cancels.
        Log.write("Composer", Log.Severity.Info, "Shutting down...");
        // Cancelling the save prompt cancels the shutdown, as in destroyPlugin.
        if (!DesignState.promptForSave()) {
            _shuttingDown = false;
            return;
        }
        GlobalChangeListener.destroy();
        Events.removeHandler(_instance);
        mainWindow.shutdown();
        DesignerManager.getHistory().clear();
        _propSelector.destroy();
        _propSelector = null;
        // screenWindow is destroyed and dropped only when it exists.
        if (screenWindow != null) {
            screenWindow.destroy();
            screenWindow = null;
        }
        if (widgetTreeWindow != null)
            widgetTreeWindow = null;
        if (toolBoxWindow != null)
            toolBoxWindow = null;
        if (propWindow != null)
            propWindow = null;
        if (screenManagerWindow != null)
            screenManagerWindow = null;
        if (schemeManagerWindow != null)
            schemeManagerWindow = null;
        PluginManager.unloadPlugins();
        PropertyManager.destroy();
        WidgetCreator.destroy();
        ToolBox.destroy();
        history.destroy();
        ScreenManager.destroy();
        SchemeManager.destroy();
        CursorManager.destroy();
        SelectionManager.destroy();
        Clipboard.destroy();
        AssetManager.getState().removeListener(listener);
        AssetManager.destroy();
        Events.destroy();
        languageChangedEvent = null;
        Log.shutdown();
        Options.close();
        _instance = null;
        // mainWindow is disposed after the instance is cleared; its reference is kept.
        mainWindow.dispose();
        _shuttingDown = false;
    }
    
    public static String getJarPath() {
        return jarPath;
    }
    
    /**
     * Empties the current design: all screens (the argument is true), all assets and the schemes.
     * Load, import and the IDE wizard call it before filling in new data.
     */
    public static void resetAll() {
        ScreenManager.removeAllScreens(true);
        AssetManager.getState().clear();
        SchemeManager.reset();
    }
    
    /**
     * Only focuses the main window. It does nothing before initialization, after destroy, or while
     * a destroy is running.
     */
    public static void show(){
        if (_instance == null || _shuttingDown)
            return;    
        mainWindow.requestFocus();
    }
    
    /**
     * Hiding is a full plugin teardown, save prompt included.
     */
    public static void hide() {
        destroyPlugin();
    }
    
    
    /**
     * Each window is null-checked because this runs from the asset listener before any window
     * exists, and in standalone mode, where eventWindow is never built.
     */
    public static void repaintWindows(){
        if (screenWindow != null)
            screenWindow.refresh();
        
        if(eventWindow != null)
            eventWindow.repaint();

        if (toolBoxWindow != null)
            toolBoxWindow.repaint();

        if (widgetTreeWindow != null)
            widgetTreeWindow.repaint();

        if (propWindow != null)
            propWindow.repaint();
        
        if (screenManagerWindow != null)
            screenManagerWindow.repaint();
        
        if (schemeManagerWindow != null)
            schemeManagerWindow.repaint();
    }
    
    /**
     * Replaces the design with the model's content and makes the model current. There are three
     * cases: legacy data alone prompts for conversion, no composer data creates and saves an empty
     * design, and composer data is read. Screen updates stay off for the whole load.
     */
    public static void loadDataModel(OrderedDataModel model) throws Exception{
        getScreenWindow().setUpdatesEnabled(false); 
        DataNode designerCategoryNode = model.getCategory(legacyCategory);
        DataNode categoryNode = model.getCategory(category);
        // The reset happens before the legacy prompt, so any answer other than YES leaves an empty
        // design with no screens.
        resetAll();
        
        if ((designerCategoryNode != null) && (categoryNode == null)) {              
            LegacyInternalImportDialog liid = new LegacyInternalImportDialog();
            liid.setVisible(true);
            if(liid.getResult() == LegacyInternalImportDialog.Result.YES) {
                LegacyDataLoader.importLegacyData(designerCategoryNode);
                // The legacy category is dropped only on YES; otherwise it stays, and the prompt
                // can come back on the next load.
                model.removeCategory(legacyCategory);
            }
            // In every branch the model becomes current before this method returns: in the empty
            // case before the save, and in the read case before reading.
            DataManager.setCurrentModel(model);
        } else {
            if(categoryNode == null) {
                // The empty design is saved at once so the model gains a composer category.
                createEmptyDesign();
                DataManager.setCurrentModel(model);
                DesignState.save();
            }
            else {
                DataManager.setCurrentModel(model);    
                readDataModel(model);
            }
        }
        getScreenWindow().setUpdatesEnabled(true);
        // The screen list is refreshed only after updates are turned back on.
        getScreenWindow().updateScreenList();
    }
    
    /**
     * Reads a loaded file into the current design without changing the current model. Unlike
     * loadDataModel, it resets only when data will actually be read. So declining the legacy
     * prompt, or a file without composer data, keeps the existing design.
     */
    public static void importDataModel(OrderedDataModel model){
        DataNode designerCategoryNode = model.getCategory(legacyCategory); 
        DataNode categoryNode = model.getCategory(category);
        
        if ((designerCategoryNode != null) && (categoryNode == null)) {              
            LegacyInternalImportDialog liid = new LegacyInternalImportDialog();
            liid.setVisible(true);
            if(liid.getResult() == LegacyInternalImportDialog.Result.YES) {
                resetAll();
                LegacyDataLoader.importLegacyData(designerCategoryNode);
                model.removeCategory(legacyCategory);
            }
        } else {
            if(categoryNode == null) {
                // A file with neither category only logs an error.
                Log.write("Composer", Log.Severity.Error, "Failed to import data.  File contains no MHGC data.");
            }
            else {
                resetAll();
                readDataModel(model);
            }
        }
    }
    
    /**
     * Fills the managers from the model's composer category. Callers must check that the category
     * exists, as both callers in this class do, because mhgcNode is dereferenced without a check.
     * Only a null model gives a failed result.
     */
    public static OrderedDataModel.LoadResult readDataModel(OrderedDataModel model) {
        if(model == null)
            return new OrderedDataModel.LoadResult(false);
        
        // HistoryIntf.lock returns false once the history is destroyed, and the unlock below runs
        // only when lock returned true.
        boolean locked = history.lock();
        DataNode mhgcNode = model.getCategory(category);
        
        // Read order is assets, state, schemes, screens. Each named child section after the assets
        // is optional and is skipped when missing.
        AssetManager.getState().readData(mhgcNode);
       
        DataNode stateNode = mhgcNode.getFirstChildByName("State");
        
        if(stateNode != null)
             StateManager.readData(stateNode);
        
        DataNode schemeNode = mhgcNode.getFirstChildByName("Schemes");
        
        if(schemeNode != null)
            SchemeManager.readData(schemeNode);
        
        DataNode screenNode = mhgcNode.getFirstChildByName("Screens");
        
        if(screenNode != null)
          ScreenManager.readData(screenNode);
        
        // Selection is refreshed after the screens have been replaced.
        SelectionManager.refresh();
        
        if (locked) {
            history.unlock();
        }
        
        return new OrderedDataModel.LoadResult(true);
    }

    /**
     * Writes assets, state, screens and schemes under the composer category, creating the category
     * if it is absent. A null model counts as success.
     */
    public static boolean writeDataModel(OrderedDataModel model) {
        if(model == null)
            return true;
        
        DataNode designerNode = model.addCategory(category, true); //Create category if it doesn't exist
        try {
            AssetManager.getState().writeData(designerNode);
            StateManager.writeData(designerNode);
            ScreenManager.writeData(designerNode);
            SchemeManager.writeData(designerNode); 
            // An empty design writes nothing, so the category is removed rather than left empty.
            if (designerNode.getChildCount() == 0) {
                model.removeCategory(category);
            }
        } catch (Exception ex) {
            // On any write failure the whole category is removed, so a partially written MHGC
            // section is never left in the model, and the failure is reported to the caller.
            model.removeCategory(category);
            Log.write("Composer", Log.Severity.Error, Log.Level.USER, "Failed to write the design.");
            Log.printException(ex);
            return false;
        }
        return true;
    }

    public static HistoryIntf getHistory() {
        return history;
    }
    
    /**
     * Returns a fresh list on each call, holding only the language-changed event.
     */
    public static List<Event> getGlobalEvents(){
        List<Event> eventList = new ArrayList<>();
        eventList.add(languageChangedEvent);
        
        return eventList;
    }
    
    /**
     * Appends one action definition, "Set String Language", with a single language argument, to
     * the caller's list.
     */
    public static void generateContextActionDefinitionList(List<ActionDefinition> list){
        ActionDefinition setLanguage = new ActionDefinition("Set String Language", "Sets the active string rendering language.");
        LanguageProperty languageProp = new LanguageProperty("Language", "Language");
        languageProp.setHelpText("Select the active string language for the library context.");
        setLanguage.addArgument(languageProp);
        list.add(setLanguage);
    }

    /**
     * Keeps the properties window on what is selected: one selected widget shows its own
     * properties, while none or several show the active screen's. It registers itself in the
     * constructor and must be destroyed to unregister. Only the selection and resolution callbacks
     * do anything.
     */
    private static class PropertySelector implements SelectionManager.SelectionListener, ScreenManager.Listener {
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
            // Selecting three widgets, for example, shows the active screen's properties; this
            // path needs an active screen.
            if (objs.size() == 1)
                PropertyManager.setActivePropertyModel(objs.iterator().next().getPropertyModel());
            else
                PropertyManager.setActivePropertyModel(ScreenManager.getActiveScreen().getPropertyModel());
        }

        @Override
        public void widgetsDeselected(List<Widget> objs) {
            // Uses what is still selected after the change, not the deselected list. For example,
            // deselecting one of two widgets leaves one, and its properties are then shown.
            List<Widget> selectedObjs = SelectionManager.getSelectedWidgets();
            if (selectedObjs.size() == 1)
                PropertyManager.setActivePropertyModel(selectedObjs.iterator().next().getPropertyModel());
            else
                PropertyManager.setActivePropertyModel(ScreenManager.getActiveScreen().getPropertyModel());
        }

        public void widgetSelectionRefresh() {

        }

        public void screenAdded(Screen screen) {

        }

        public void screenRemoved(Screen screen) {

        }

        public void screenRenamed(Screen screen, String oldName, String newName) {

        }

        public void activeScreenChanged(Screen screen) {

        }

        public void screenVisibilityChanged(Screen screen) {

        }

        /**
         * A null screen clears the properties window.
         */
        public void screenResolutionChanged(Screen screen) {
            if (screen != null)
                PropertyManager.setActivePropertyModel(screen.getPropertyModel());
            else
                PropertyManager.setActivePropertyModel(null);
        }

        public void screenListReordered() {

        }

        public void screenPrimaryChanged() {

        }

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
        public void eventModified(Screen scr, Event evt) {

        }

        @Override
        public void macroModified(Screen scr, Macro mac) {

        }
    }

    /**
     * Creates one visible screen named "default" plus the default scheme, and marks the design
     * dirty; _initializeIDE clears that flag again after the load.
     */
    private static void createEmptyDesign() {
        SchemeManager.createDefaultScheme();
        Screen scr = new Screen("default");
        ScreenManager.addScreen(scr);
        scr.setScreenVisible(true);
        SchemeManager.createDefaultScheme();

        StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
    }

    /**
     * Builds a design with a "Welcome" screen and a font imported from a classpath resource.
     */
    private static void createPremadeDesign() {
        SchemeManager.createDefaultScheme();
        Screen scr = new Screen("Welcome");
        ScreenManager.addScreen(scr);
        InputStream stream = _instance.getClass().getResourceAsStream("/com/microchip/mhgc/resources/NotoSans-Regular.ttf");
        AssetManager.getState().importFont(stream, "Noto Sans", "NotoSans-Regular.ttf");
    }

    /**
     * Repaints every window on any asset list, asset or string change.
     */
    static class AssetListener extends GACListener {
        @Override
        public void assetListChanged(List<GACListener.ChangeEvent> evts) {
            DesignerManager.repaintWindows();
        }

        @Override
        public void assetModified(Asset asset) {
            DesignerManager.repaintWindows();
        }

        @Override
        public void stringModified(StringAsset ast) {
            DesignerManager.repaintWindows();
        }
    }

    /**
     * Wraps one HistoryState. After destroy, state is null and every method returns without
     * effect, with lock and isLocked returning false. The listener added in the constructor
     * mirrors the history into StateManager.
     */
    public static class HistoryIntf implements HistoryState.HistoryInterface {

        private HistoryState state = null;

        public HistoryIntf() {
            state = new HistoryState();
            // Only standalone histories log, so appMode must be set before this constructor runs.
            if(getApplicationMode() == ApplicationMode.Standalone) {
                state.setLogInterface(new HistoryState.LogInterface() {
                    public void writeMessage(String message) {
                        Log.write("ComposerHistory", Log.Severity.Info, Log.Level.DEBUG, message);
                    }
                });
            }
            state.addListener(new HistoryState.Listener() {
                public void historyStateChanged(int numUndoEvents, int numRedoEvents, boolean setDirty) {
                    // DIRTY is only ever set here, never cleared.
                    if (setDirty) {
                        StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
                    }
                    // The undo and redo flags follow the counts: 2 undo events and 0 redo events
                    // enable undo and disable redo.
                    StateManager.setBoolean(StateManager.PropertyID.UNDO_ENABLED, numUndoEvents > 0);
                    StateManager.setBoolean(StateManager.PropertyID.REDO_ENABLED, numRedoEvents > 0);
                }
            });
        }

        public void destroy() {
            if (state != null) {
                state.destroy();
                state = null;
            }
        }

        public void clear() {
            if (state != null)
                state.clear();
        }

        public boolean lock() {
            if (state == null)
                return false;
            return state.lock();
        }

        public boolean isLocked() {
            if (state == null)
                return false;
            return state.isLocked();
        }

        public void unlock() {
            if (state == null)
                return;
            state.unlock();
        }

        public void undo() {
            if (state == null)
                return;
            state.undo();
        }

        public void redo() {
            if (state == null)
                return;
            state.redo();
        }

        public void addListener(HistoryState.Listener l) {
            if (state == null)
                return;
            state.addListener(l);
        }

        public void removeListener(HistoryState.Listener l) {
            if (state == null)
                return;
            state.removeListener(l);
        }

        public void addEvent(HistoryState.Event evt) {
            if (state == null)
                return;
            state.addEvent(evt);
        }
    }
    
    /**
     * IDE mode takes the project name. Standalone mode uses the file name of designPath, or "New
     * Design" when none is set.
     */
    public static String getDesignName(){
        if(appMode == ApplicationMode.IDE)
            return Environment.projectName();
        else {
            if(designPath == null)
                return "New Design";
            else
              return Utils.getFileNameNoExtension(designPath.getAbsolutePath());  
        }
            
    }
    
    /**
     * IDE mode builds the path from the project configuration path and the project name on each
     * call. Standalone mode returns designPath, which is null when unset.
     */
    public static File getDesignPath(){
        if(appMode == ApplicationMode.IDE)
            return new File(Environment.projectConfigurationPath() + File.separator + Environment.projectName());
        else {
            if(designPath != null)
                return designPath;
            else 
                return null;
        }
    }
    
    public static void setDesignPath(File path){
        designPath = path;
        // The title names the design.
        if (mainWindow != null)
            mainWindow.updateFromState();
    }
    
    /**
     * Asks for an XML or project file and confirms the overwrite, then loads the file into a new
     * model and imports it into the design. History stays locked for the whole command and is
     * unlocked at the end on every path, including cancel and a failed load.
     */
    public static void importCommand() {
        getHistory().lock();
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("Browse for MPLAB Harmony Graphics Composer XML File");

        // IDE mode starts in the project configuration folder. Standalone mode starts at the
        // current model's path and falls back to the working directory if reading that path
        // throws.
        if (DesignerManager.getApplicationMode() ==  ApplicationMode.IDE)
            fc.setCurrentDirectory(new File(Environment.projectConfigurationPath()));
        else {
            try {
                if(DataManager.getCurrentModel() != null)
                    fc.setCurrentDirectory(new File(DataManager.getCurrentModel().getPath()));
            } catch (Exception ex) {
                fc.setCurrentDirectory(new File("."));
            }
            
        }

        // Shows folders and names ending in .xml or .prj; the check is case-sensitive.
        fc.setFileFilter(new FileFilter() {
            public boolean accept(File path) {
                if (path.isDirectory())  
                    return true;
                String name = path.toString();
                return (name.endsWith(".xml")) || (name.endsWith(".prj"));
            }

            public String getDescription() {
                return "*.xml;*.prj";
            }

        });
        /* Select a .xml file and import the MHGC nodes to the current model */
        int rVal = fc.showOpenDialog(UI.getRootWindow());
        if (rVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            String npath = file.getAbsolutePath();

            // A typed name without either extension gets .xml added, so "panel" becomes
            // ".../panel.xml".
            if (!npath.endsWith(".prj") && !npath.endsWith(".xml"))
                npath += ".xml";

            Object[] options = { "Yes", "No" };
            int choice = JOptionPane.showOptionDialog(UI.getRootWindow(),
                    "Importing will erase any existing screens and assets.  Continue?", "Overwrite Existing Data?",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

            // Only "Yes" (index 0, which equals YES_OPTION) proceeds. "No" or closing the dialog
            // (CLOSED_OPTION) leaves the design unchanged.
            if (choice == JOptionPane.YES_OPTION) {
                HConfigManager.checkGFXLibraryFlag();
                // A fresh model for the chosen path; the catch below logs both load errors and
                // import errors.
                OrderedDataModel odm = new OrderedDataModel("Configuration", npath);
                try {
                    Log.write("Composer", Log.Severity.Info, Log.Level.USER,
                            "Importing design: \"" + npath + "\"");
                    odm.load();
                    DesignerManager.importDataModel(odm);
                } catch (Exception ex) {
                    Log.write("Composer", Log.Severity.Error, Log.Level.USER,
                            "Failed to import design: \"" + npath + "\"");
                    Log.printException(ex);
                }
            }
        }
        getHistory().unlock();
    }

    /**
     * Writes the design into a new empty model and saves it as an .xml file chosen by the user.
     * The default name is composer_export.xml in the project configuration folder, or in
     * standalone mode beside the current model or in the working directory.
     */
    public static void exportCommand() {
        String defaultName = Environment.projectConfigurationPath() + File.separator + "composer_export.xml";
        JFileChooser fc = new JFileChooser(defaultName);
        fc.setDialogTitle("Select File Location for MPLAB Harmony Graphics Composer XML File");
        
        if (DesignerManager.getApplicationMode() ==  ApplicationMode.Standalone) {
            if (DataManager.getCurrentModel() != null)
                defaultName = DataManager.getCurrentModel().getPath()
                        + File.separator + "composer_export.xml";
            else
                defaultName = "./" + File.separator + "composer_export.xml";
        }
        
        File file = new File(defaultName);
        fc.setSelectedFile(file);
        fc.setFileFilter(new FileFilter() {
            public boolean accept(File path) {
                if (path.isDirectory())
                    return true;
                String name = path.toString();
                return (name != null) && (name.endsWith(".xml"));
            }

            public String getDescription() {
                return "*.xml";
            }

        });
        /* Select a .xml file and export the MHGC nodes of the current design to it */
        int rVal = fc.showSaveDialog(UI.getRootWindow());
        if (rVal == JFileChooser.APPROVE_OPTION) {
            file = fc.getSelectedFile();
            String npath = file.getAbsolutePath();
            // Appends .xml when it is missing; the check is case-sensitive.
            if (!npath.endsWith(".xml"))
                npath += ".xml";

            file = new File(npath);

            // The exported model holds only what writeDataModel puts in it.
            OrderedDataModel model = new OrderedDataModel();
            DesignerManager.writeDataModel(model);

            try {
                model.saveAs(file);
            } catch (Exception ex) {
                Log.write("Composer", Log.Severity.Error, Log.Level.USER,
                        "Failed to export design: \"" + npath + "\"");
                Log.printException(ex);
            }
        }
    }

    @Override
    public String getHandlerName() {
        return getClass().getSimpleName();
    }

    /**
     * The three event classes this handler asks for; handleEvent has one branch for each.
     */
    private static final Class[] FILTER = new Class[] {
        Core.GlobalSaveEvent.class, StateManager.StateChangedEvent.class, StateManager.StateLoadedEvent.class};

    @Override
    public Class<?>[] getEventFilters() {
        return FILTER;
    }

    /**
     * A global save saves the design. A state change repaints only when it is the color mode, and
     * a completed state load always repaints.
     */
    @Override
    public void handleEvent(com.microchip.utils.event.Event evt) throws Exception {
        if(evt instanceof Core.GlobalSaveEvent)
            DesignState.save();
        else if(evt instanceof StateManager.StateChangedEvent) {
            StateManager.StateChangedEvent stateEvt = (StateManager.StateChangedEvent)evt;
            if(stateEvt.propertyID == StateManager.PropertyID.PROJECT_COLOR_MODE) 
                repaintWindows();
        }
        else if(evt instanceof StateManager.StateLoadedEvent)
            repaintWindows();  
    }
}
