package com.microchip.mhgc.plugin.keypadwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/**
 * Main class for the Keypad Widget plugin.
 *
 */

public class Plugin extends com.microchip.mhgc.plugin.Plugin {
    /**
     * Returned unchanged by getVersion.
     */
    private static final String _version = "2.0.6.0";

    /** Constructor */
    public Plugin()  {
        super();
    }

    /**
     * Gets the widget name
     * 
     * @return Name
     */
    @Override
    public String getName() {
        // A new Factory is made on each call only to read its name, so the name comes from Factory
        // rather than from this class.
        Factory keypadWidgetFactory = new Factory();
        return keypadWidgetFactory.getName();
    }

    /**
     * Gets the widget version
     * 
     * @return  Version
     */
    @Override
    public String getVersion() {
        return _version;
    }

    /**
     * Loads the widget into the application
     * 
     * @return  Plugin load status (success/failure)
     */
    @Override
    public boolean load() {
        // One Factory is registered for widget creation; a second instance supplies the name for
        // the toolbox entry.
        WidgetCreator.addFactory(new Factory());
        Factory keypadWidgetFactory = new Factory();
        ToolBox.addWidgetItem(keypadWidgetFactory.getName());
        return true;
    }

    /**
     * Unloads the widget from the application
     * 
     * @return  True
     */
    @Override
    public boolean unload() {
        // Nothing registered in load is removed here; this only reports success.
        return true;
    }
}
