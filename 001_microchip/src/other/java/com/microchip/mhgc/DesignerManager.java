/*
 * Holds the graphics composer's state as statics for a host that docks windows through
 * WindowManager and tracks saving through StateManager. initialize builds the managers, plugins
 * and windows, then converts legacy data, creates a new design or reads the existing one from the
 * host's current model. It then registers this instance for host configuration reads, global saves
 * and dirty queries. The dirty flag lives in _dirty: setDirty changes it and tells the host, save
 * clears it after a successful write, and hide offers to save before destroy tears everything
 * down. show docks every window into its host area.
 */
package com.microchip.mhgc;

import com.microchip.gac.Asset;
import com.microchip.gac.GACListener;
import com.microchip.gac.StringAsset;
import com.microchip.mhc.Core;
import com.microchip.mhc.StateManager;
import com.microchip.mhc.data.DataManager;
import com.microchip.mhc.data.DataModel;
import com.microchip.mhc.data.DataNode;
import com.microchip.mhc.generate.Generate;
import com.microchip.mhc.hconfig.HConfig;
import com.microchip.mhc.log.Log;
import com.microchip.mhc.ui.UIIntf;
import com.microchip.mhc.window.WindowManager;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.AssetManagerWindow;
import com.microchip.mhgc.clipboard.Clipboard;
import com.microchip.mhgc.generate.DesignerGeneratorInterface;
import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.manager.CursorManager;
import com.microchip.mhgc.manager.FontRangeManager;
import com.microchip.mhgc.manager.HConfigManager;
import com.microchip.mhgc.manager.PropertyManager;
import com.microchip.mhgc.plugin.PluginManager;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.scheme.SchemeManagerPanel;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenDesignWindow;
import com.microchip.mhgc.screen.ScreenMacroWindow;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.screen.ScreenManagerWindow;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.toolbox.ToolBoxWindow;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.manager.WidgetCreator;
import com.microchip.mhgc.widget.tree.WidgetTreeWindow;
import com.microchip.mhgc.window.ManagementWindow;
import com.microchip.mhgc.window.PropertiesWindow;

import java.io.InputStream;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * The instance is registered as the host's configuration read listener, save listener and dirty
 * interface, and destroy removes it from all three.
 */
public class DesignerManager implements HConfig.ReadListener, StateManager.SaveListener, StateManager.DirtyInterface {
    private static DesignerManager _instance = null;
    static private final String category = "MHGC";
    private static final String legacyCategory = "Designer";
    private static DesignerGeneratorInterface _genIntf;
    private static ScreenDesignWindow _screenWindow;
    private static ToolBoxWindow _toolBoxWindow;
    private static PropertiesWindow _propWindow;
    private static ManagementWindow _manageWindow;
    private static WidgetTreeWindow _objectTreeWindow;
    private static ScreenMacroWindow _macroWindow;
    private static AssetManagerWindow _assetWindow;
    private static AssetListener listener;
    private static boolean _shuttingDown;
    /**
     * Design-modified flag. It is cleared at the end of initialization and after a successful
     * save, read by hide, and reported to the host through getDirtyState.
     */
    private static boolean _dirty;
    private static PropertySelector _propSelector;
    
    public static ScreenDesignWindow getScreenWindow() {
        return _screenWindow;
    }

    public static ToolBoxWindow getToolBoxWindow() {
        return _toolBoxWindow;
    }

    public static PropertiesWindow getPropertiesWindow() {
        return _propWindow;
    }

    public static ManagementWindow getManagementWindow() {
        return _manageWindow;
    }

    /**
     * Builds the subsystems in dependency order, then the windows, then picks the start design
     * from the host's current model. Host registrations, generator registration and the history
     * unlock come only after the design exists.
     */
    private static void _initializeIDE() {
        _genIntf = new DesignerGeneratorInterface();

        // Make sure the font range manager is ready
        FontRangeManager.initialize();

        // Prepare for history work.
        new HistoryManager();
        
        // Initialize asset management
        new AssetManager();

        // Materialize WidgetFactory.
        WidgetCreator.initialize();
        ToolBox.initialize();

        listener = new AssetListener();
        // The asset listener is attached before any window exists; repaintWindows null-checks each
        // one.
        AssetManager.getState().addListener(listener);

        // Register importers and exporters.
        ImportExport.configure();

        // Initialize the selection manager.
        new SelectionManager();
        
        // Initialize the clipboard and get it ready to use.
        new Clipboard();
        
        // Initialize cursor management
        CursorManager.initialize();

        // Initialize state manager
        com.microchip.mhgc.state.StateManager.initialize();

        // Ask the property registrar to load the properties
        PropertyManager.initialize();
        
        // Prepare for color management
        new SchemeManager();

        // Prepare for screen management
        new ScreenManager();

        // Prepare for property selection
        _propSelector = new PropertySelector();

        // Initialize Plugins
        PluginManager.initialize();
        PluginManager.loadPlugins();
        
        // Prepare the design window
        _screenWindow = new ScreenDesignWindow();
        
        // Prepare the tool box
        _toolBoxWindow = new ToolBoxWindow();
        
        // Prepare the properties panel
        _propWindow = new PropertiesWindow();
       
        // Prepare the management and tree windows
        _manageWindow = new ManagementWindow();
        _objectTreeWindow = new WidgetTreeWindow();

        _macroWindow = new ScreenMacroWindow();
 
        _assetWindow = new AssetManagerWindow();
        
        // The management window gets three tabs: screens, schemes and editor options.
        _manageWindow.addTab(new ScreenManagerWindow());
        _manageWindow.addTab(new SchemeManagerPanel()); 
        _manageWindow.addTab(new EditorOptionsPanel());
        
        // Initialize the properties display
        _propWindow.validate();
        _propWindow.repaint();
        
        new WidgetCreator();

        // Both categories come from the host's current model, which must already be loaded.
        DataNode designerCategoryNode = DataManager.getCurrentModel().getCategory(legacyCategory);
        DataNode categoryNode = DataManager.getCurrentModel().getCategory(category);

        // Set after a legacy conversion so the new-design dialog is skipped; the save below still
        // runs and writes the converted data under the composer category.
        boolean imported = false;
        // Offer to import data stored under the legacy category
        if (designerCategoryNode != null && categoryNode == null) {
            LegacyInternalImportDialog liid = new LegacyInternalImportDialog();
            liid.setVisible(true);
            // Two answers accept the conversion. Only YES_WITH_DELETE also drops the legacy
            // category, so after a plain YES both categories stay in the model.
            if (liid.getResult() == LegacyInternalImportDialog.Result.YES || 
                liid.getResult() == LegacyInternalImportDialog.Result.YES_WITH_DELETE) {
                LegacyDataLoader.importLegacyData(designerCategoryNode);
                imported = true;
                if (liid.getResult() == LegacyInternalImportDialog.Result.YES_WITH_DELETE) {
                    DataManager.getCurrentModel().removeCategory(legacyCategory);
                }
            }
        }

        // Prepare the local data model
        if (categoryNode == null) {
            if (!imported) {
                // YES builds a design with one screen and the default scheme. Any other answer
                // builds one that also adds a "default" language and imports a bundled font.
                NewDesignDialog ndd = new NewDesignDialog();
                ndd.setVisible(true);
                if (ndd.getResult() == NewDesignDialog.Result.YES) {
                    createPremadeDesign();
                }
                else {
                    createEmptyDesign();
                }
            }
            // Saved straight away so the model holds a composer category; _instance is already
            // set, so save does not return early.
            save(false);
        } else {
            // Read the data from the current model
            readDataModel(DataManager.getCurrentModel());
        }

        HConfig.addReadListener(_instance);
        
        StateManager.addSaveListener(_instance);

        Generate.addInterface(_genIntf);
        
        // History is unlocked once the start design is in place.
        HistoryManager.unlock();
        
        // _dirty is cleared before the dirty interface is registered, so the host first sees a
        // clean design.
        _dirty = false;
        
        StateManager.addDirtyInterface(_instance);
        
        _shuttingDown = false;
        
        show();
    }
    
    private static void _initializeHeadless() {
    }
    
    /**
     * A second call only shows the windows. The instance is created first, so a core type other
     * than IDE or Headless gets an instance with nothing set up.
     */
    public static void initialize() {
        if (_instance != null) {
            show();
            return;
        }

        _instance = new DesignerManager();
        
        if (Core.getInstance().getType() == Core.Type.IDE) {
            _initializeIDE();
        }
        else if (Core.getInstance().getType() == Core.Type.Headless) {
            _initializeHeadless();
        }
    }
    
    /**
     * Tears down without asking to save; hide is the path that asks. Host registrations are
     * removed before windows close and before the managers are destroyed.
     */
    public static void destroy() {
        // Guards against a nested call; any early return resets the flag.
        if (_shuttingDown) return;
        _shuttingDown = true;

        if (_instance == null) {
            _shuttingDown = false;
            return;
        }
        
        Log.write("Composer", Log.Severity.Info, "Shutting down...");

        if (_propSelector != null) {
            _propSelector.destroy();
            _propSelector = null;
        }
        
        PluginManager.unloadPlugins();
        
        StateManager.removeDirtyInterface(_instance);
        
        HConfig.removeReadListener(_instance);
        
        StateManager.removeSaveListener(_instance);

        Generate.removeInterface(_genIntf);
        
        PropertyManager.destroy();
        
        WidgetCreator.destroy();
        
        ToolBox.destroy();

        HistoryManager.destroy();
        
        if (_screenWindow != null) {
            WindowManager.closeWindow(_screenWindow);
            _screenWindow = null;
        }
        
        if (_objectTreeWindow != null) {
            WindowManager.closeWindow(_objectTreeWindow);
            _objectTreeWindow = null;
        }

        if (_macroWindow != null) {
            WindowManager.closeWindow(_macroWindow);
            _macroWindow = null;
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

        ScreenManager.destroy();

        SchemeManager.destroy();
        
        CursorManager.destroy();

        SelectionManager.destroy();
        
        Clipboard.destroy();
        
        AssetManager.getState().removeListener(listener);
        AssetManager.destroy();
        
        _instance = null;
        
        _shuttingDown = false;
    }
    
    /**
     * Docks each window into its host area: the screen design and asset windows in the editor
     * area, the toolbox and management windows in the explorer, properties in the properties area,
     * and the tree and macro windows in the navigator. Each focus call picks the tab shown in its
     * area. The second focus on the tree keeps it in front of the macro window that was opened
     * after it.
     */
    public static void show() {
        if (_instance == null) return;
        if (_shuttingDown) return;

        WindowManager.openWindow(_screenWindow, WindowManager.ComponentArea.EDITOR);
        WindowManager.openWindow(_assetWindow, WindowManager.ComponentArea.EDITOR);
        WindowManager.focusWindow(_screenWindow);

        WindowManager.openWindow(_toolBoxWindow, WindowManager.ComponentArea.EXPLORER);
        WindowManager.openWindow(_manageWindow, WindowManager.ComponentArea.EXPLORER);
        WindowManager.focusWindow(_toolBoxWindow);

        WindowManager.openWindow(_propWindow, WindowManager.ComponentArea.PROPERTIES);
        WindowManager.focusWindow(_propWindow);

        WindowManager.openWindow(_objectTreeWindow, WindowManager.ComponentArea.NAVIGATOR);
        WindowManager.focusWindow(_objectTreeWindow);

        WindowManager.openWindow(_macroWindow, WindowManager.ComponentArea.NAVIGATOR);
        WindowManager.focusWindow(_objectTreeWindow);
        
        _propWindow.validate();
        _propWindow.repaint();

        // Each show also sets the USE_GFX_HGC_GEN configuration symbol to true.
        HConfigManager.checkGFXLibraryFlag();
        HConfig.setBooleanSymbolValue("USE_GFX_HGC_GEN", true, true);

    }
    
    /**
     * Asks only when there are unsaved changes. "Yes" (index 0) saves, while "No" or closing the
     * dialog skips the save. destroy runs either way, so this prompt cannot cancel closing.
     */
    public static void hide() { 
        if (_dirty) {
            Object[] options = { "Yes", "No" };
            int choice = JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(), 
            "Your user interface design has unsaved changes.  Would you like to save your changes before closing?", 
            "MPLAB Harmony Graphics Composer Closing", JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
            if (choice == 0) {
                save(false);
            }
        }
        destroy();
    }
    
    public static void repaintWindows() {
        if (_screenWindow != null) {
            _screenWindow.refresh();
        }
        if (_assetWindow != null) {
            _assetWindow.repaint();
        }
        if (_toolBoxWindow != null) {
            _toolBoxWindow.repaint();
        }
        if (_objectTreeWindow != null) {
            _objectTreeWindow.repaint();
        }
        if (_macroWindow != null) {
            _macroWindow.repaint();
        }
        if (_propWindow != null) {
            _propWindow.repaint();
        }
        if (_manageWindow != null) {
            _manageWindow.repaint();
        }
    }
    
    /**
     * Fills the managers from the model's composer category. Callers must check that the category
     * exists, because mhgcNode is used unchecked. Sections are read in the order assets, state,
     * schemes, screens, and each child section is optional.
     */
    public static DataModel.LoadResult readDataModel(DataModel model) {
        if (model == null) return new DataModel.LoadResult(false);
        
        boolean locked = HistoryManager.lock();

        DataNode mhgcNode = model.getCategory(category);
        DataNode node = null;

        AssetManager.getState().readData(mhgcNode);
        node = mhgcNode.getFirstChildByName("State");
        if (node != null) {
            com.microchip.mhgc.state.StateManager.readData(node);
        }
        
        node = mhgcNode.getFirstChildByName("Schemes");
        if (node != null) {
            SchemeManager.readData(node);
        }
        
        node = mhgcNode.getFirstChildByName("Screens");
        if (node != null) {
            ScreenManager.readData(node);
        }

        SelectionManager.refresh();
        
        // Unlocked only when this call's lock returned true.
        if (locked) {
            HistoryManager.unlock();
        }
        
        return new DataModel.LoadResult(true);
    }
    
    /**
     * Writes assets, state, screens and schemes under the composer category. An empty result
     * removes the category, and any exception removes it, logs the failure and returns false.
     */
    public static boolean writeDataModel(DataModel model) {
        if (model == null) return true;

        DataNode designerNode = model.addCategory(category, true);
        
        try {
            AssetManager.getState().writeData(designerNode);
            
            com.microchip.mhgc.state.StateManager.writeData(designerNode);
            
            ScreenManager.writeData(designerNode);
            
            SchemeManager.writeData(designerNode);
            
            if (designerNode.getChildCount() == 0) {
                model.removeCategory(category);
            }
        }
        catch(Exception ex) {
            model.removeCategory(category);
            Log.write("Composer", Log.Severity.Error, "Failed to write the design.");
            Log.printException(ex);
            return false;
        }
        return true;
    }

    /**
     * Updates the active screen, when there is one, before refreshing the selection.
     */
    public static void refreshSelection() {
        if (ScreenManager.getActiveScreen() != null) {
            ScreenManager.getActiveScreen().update();
        }
        SelectionManager.refresh();
    }
    
    /**
     * The prompt argument is unused here; saving writes the model and clears the dirty flag unless
     * the write fails.
     */
    public static void save(boolean prompt) {
        // Does nothing before initialize creates the instance or after destroy clears it.
        if (_instance == null) return;
        
        if (writeDataModel(DataManager.getCurrentModel()))
            setDirty(false);
    }

    /**
     * Screen size notifications are switched off for the length of a host configuration read and
     * switched back on when the read ends.
     */
    public void onMHCReadStarted() {
        ScreenManager.setSizeNotifyEvent(false);
    }

    public void onMHCReadFinished() {
        ScreenManager.setSizeNotifyEvent(true);
    }

    /**
     * A host save writes the design into the current model.
     */
    public void saveEvent() {
        save(false);
    }

    public String getName() {
        return "MHGC";
    }
    
    /**
     * Notifies the host's StateManager after storing the flag.
     */
    public static void setDirty(boolean dirty) {
        _dirty = dirty;
        StateManager.dirtyStateChanged();
    }
    
    public boolean getDirtyState() {
        return _dirty;
    }
    
    /**
     * Keeps the properties window on the selection: one selected widget shows its own properties,
     * while none or several show the active screen's. Only the selection and resolution callbacks
     * act, and destroy must be called to unregister.
     */
    private static class PropertySelector implements SelectionManager.SelectionListener, ScreenManager.Listener {
        PropertySelector() {
            SelectionManager.addListener(this);
            ScreenManager.addScreenListener(this);
        }
        
        public void destroy() {
            SelectionManager.removeListener(this);
            ScreenManager.removeScreenListener(this);
        }
        
        public void widgetsSelected(List<Widget> objs) {
            if (objs.size() == 1) {
                PropertyManager.setActivePropertyModel(objs.iterator().next().getPropertyModel());
            }
            else {
                PropertyManager.setActivePropertyModel(ScreenManager.getActiveScreen().getPropertyModel());
            }
        }
        
        /**
         * Goes by what remains selected, not by the deselected widgets.
         */
        public void widgetsDeselected(List<Widget> objs) {
            List<Widget> selectedObjs = SelectionManager.getSelectedWidgets();
            if (selectedObjs.size() == 1) {
                PropertyManager.setActivePropertyModel(selectedObjs.iterator().next().getPropertyModel());
            }
            else {
                PropertyManager.setActivePropertyModel(ScreenManager.getActiveScreen().getPropertyModel());
            }
        }

        public void widgetSelectionRefresh() {}

        @Override
        public void screenAdded(Screen screen) {}

        @Override
        public void screenRemoved(Screen screen) {}

        @Override
        public void screenRenamed(Screen screen) {}

        @Override
        public void activeScreenChanged(Screen screen) {}

        @Override
        public void screenVisibilityChanged(Screen screen) {}

        @Override
        public void screenResolutionChanged(Screen screen) {
            if (screen != null) {
                PropertyManager.setActivePropertyModel(screen.getPropertyModel());
            } else {
                PropertyManager.setActivePropertyModel(null);
            }
        }

        @Override
        public void screenListReordered() {}

        @Override
        public void screenPrimaryChanged() {}

        @Override
        public void screenListChanged() {}

        public void screenExportChanged() {}

        public void screenLayerStateChanged() {}
    }

    /**
     * Creates one screen named "default", a "default" string language, a font imported from a
     * bundled resource, and the default scheme.
     */
    private static void createEmptyDesign() {
        SchemeManager.createDefaultScheme();
        Screen scr = new Screen("default");
        ScreenManager.addScreen(scr);

        AssetManager.getState().addStringLanguage("default");

        InputStream stream = _instance.getClass().getResourceAsStream("/com/microchip/mhgc/resources/OpenSans-Regular.ttf");
        AssetManager.getState().importFont(stream, "Open Sans", "OpenSans-Regular.ttf");

        SchemeManager.createDefaultScheme();
    }

    private static void createPremadeDesign() {
        SchemeManager.createDefaultScheme();
        Screen scr = new Screen("default");
        ScreenManager.addScreen(scr);
    }

    /**
     * Repaints all windows on any asset list, asset or string change.
     */
    static class AssetListener extends GACListener {
        public void assetListChanged(List<GACListener.ChangeEvent> evts) {
            DesignerManager.repaintWindows();
        }
        
        public void assetModified(Asset asset) {
            DesignerManager.repaintWindows();
        }
        
        public void stringModified(StringAsset ast) {
            DesignerManager.repaintWindows();
        }
    }
}
