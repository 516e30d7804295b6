package com.microchip.mhgc.state;

import com.microchip.mh3.state.State;
import com.microchip.mhgc.Designer;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.manager.Events;
import com.microchip.mhgc.property.ColorModeProperty;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.basetypes.TextProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager to administer the state of MHC.
 */
public class StateManager
{
    /**
     * Enumeration for the state properties.
     */
    public static enum PropertyID
    {
        DIRTY,
        IMPORT_ENABLED,
        EXPORT_ENABLED,
        SNAP_ENABLED,
        SNAP_TOGGLED,
        GRID_ENABLED,
        GRID_TOGGLED,
        GRID_X,
        GRID_Y,
        GRID_COLOR,
        CUT_ENABLED,
        COPY_ENABLED,
        PASTE_ENABLED,
        UNDO_ENABLED,
        REDO_ENABLED,
        CLIP_ENABLED,
        CLIP_TOGGLED,
        INFO_ENABLED,
        INFO_TOGGLED,
        PREVIEW_LANGUAGE,
        PROJECT_COLOR_MODE,
        GENERATE_GLOBAL_PALETTE,
        EXTERNAL_MEDIA_OPEN,
        EXTERNAL_MEDIA_READ,
        EXTERNAL_MEDIA_CLOSE,
        PREEMPTION_LEVEL,
        HARDWARE_ACCELERATION,
        CANVAS_WIDTH,
        CANVAS_HEIGHT,

        //Not persistent
        ZOOM_LEVEL, 
    }

    /**
     * Event raised when a property of the state is changed.
     */
    public static class StateChangedEvent extends Event
    {
        /**
         * Identifier of the state that changed.
         */
        public PropertyID propertyID;

        /**
         * Construct a new StateChangedEvent with the given property identifier.
         * @param id Identifier of the changed state property.
         */
        public StateChangedEvent(PropertyID id)
        {
            // Identifies which state changed; handlers compare it against PropertyID constants.
            propertyID = id;
        }
    }

    /**
     * Event raised when the model is loaded and the state is updated
     *
     */
    public static class StateLoadedEvent extends Event
    {
        // no extra information
    }

    /**
     * The available properties of the state.
     */
    private static List<Property> properties;

    /**
     * Associated PropertyModel to store the state.
     */
    static PropertyModel model;

    /**
     * Dirty interface reporting whether MHC is currently dirty. 
     */
    private static MHCDirtyInterface dirtyInterface;

    /**
     * Implementation of the dirty interface to report the MHCs state.
     */
    private static class MHCDirtyInterface implements EventHandler, State.DirtyInterface
    {
        public String getName()
        {
            // Fixed name this interface reports to State.
            return "MHGC";
        }

        public boolean getDirtyState()
        {
            // Reads DIRTY through the ordinal lookup, so it needs initialize to have run.
            return getBoolean(PropertyID.DIRTY);
        }

        public String getHandlerName()
        {
            return this.getClass().getSimpleName();
        }

        /**
         * Restricts delivery to StateChangedEvent, which makes the unchecked cast in handleEvent
         * hold.
         */
        private static Class<?>[] FILTER = {StateChangedEvent.class};
        public Class<?>[] getEventFilters()
        {
            return FILTER;
        }

        public void handleEvent(Event evt) throws Exception
        {
            StateChangedEvent stateEvt = (StateChangedEvent) evt;

            // Only DIRTY changes are passed on; every other state change is ignored here.
            if (stateEvt.propertyID == PropertyID.DIRTY)
            {
                // Notifies State so it can query getDirtyState again.
                State.dirtyStateChanged();
            }
        }
    }

    /**
     * Initialize the StateManager.
     * 
     * @return True if the initialization succeeded. False otherwise.
     */
    public static boolean initialize()
    {
        // Every later lookup indexes this list by PropertyID ordinal, so properties must be added
        // below in exactly the enum's declaration order; inserting, skipping or reordering one
        // shifts every later id onto the wrong property.
        properties = new ArrayList<Property>();
        // A fresh model and list are built on each call, so values set before a repeated
        // initialize are discarded.
        model = new PropertyModel(null, null);

        CategoryNode stateCat = model.addCategory("State", "State");

        // DIRTY starts true and is not persistent, so it never comes back from a saved file and a
        // newly started session reports itself as dirty.
        BooleanProperty dirty = new BooleanProperty(PropertyID.DIRTY.toString(), PropertyID.DIRTY.toString(), true);
        dirty.setPersistent(false);
        stateCat.addProperty(dirty);
        properties.add(dirty);

        BooleanProperty importEnabled = new BooleanProperty(PropertyID.IMPORT_ENABLED.toString(), PropertyID.IMPORT_ENABLED.toString(), false);
        importEnabled.setPersistent(false);
        stateCat.addProperty(importEnabled);
        properties.add(importEnabled);

        BooleanProperty exportEnabled = new BooleanProperty(PropertyID.EXPORT_ENABLED.toString(), PropertyID.EXPORT_ENABLED.toString(), false);
        exportEnabled.setPersistent(false);
        stateCat.addProperty(exportEnabled);
        properties.add(exportEnabled);

        BooleanProperty snapEnabled = new BooleanProperty(PropertyID.SNAP_ENABLED.toString(), PropertyID.SNAP_ENABLED.toString(), true);
        snapEnabled.setPersistent(false);
        stateCat.addProperty(snapEnabled);
        properties.add(snapEnabled);

        // SNAP_TOGGLED keeps the default persistence, unlike the SNAP_ENABLED flag above.
        BooleanProperty snapToggled = new BooleanProperty(PropertyID.SNAP_TOGGLED.toString(), PropertyID.SNAP_TOGGLED.toString(), false);
        stateCat.addProperty(snapToggled);
        properties.add(snapToggled);

        BooleanProperty gridEnabled = new BooleanProperty(PropertyID.GRID_ENABLED.toString(), PropertyID.GRID_ENABLED.toString(), true);
        gridEnabled.setPersistent(false);
        stateCat.addProperty(gridEnabled);
        properties.add(gridEnabled);

        BooleanProperty gridToggled = new BooleanProperty(PropertyID.GRID_TOGGLED.toString(), PropertyID.GRID_TOGGLED.toString(), true);
        stateCat.addProperty(gridToggled);
        properties.add(gridToggled);

        IntegerProperty gridValueX = new IntegerProperty(PropertyID.GRID_X.toString(), PropertyID.GRID_X.toString(), 10);
        stateCat.addProperty(gridValueX);
        properties.add(gridValueX);

        IntegerProperty gridValueY = new IntegerProperty(PropertyID.GRID_Y.toString(), PropertyID.GRID_Y.toString(), 10);
        stateCat.addProperty(gridValueY);
        properties.add(gridValueY);

        // Stored as one packed int in a plain IntegerProperty; the value is kept as given.
        IntegerProperty gridColor = new IntegerProperty(PropertyID.GRID_COLOR.toString(), PropertyID.GRID_COLOR.toString(), 0x7f77ba8e);
        stateCat.addProperty(gridColor);
        properties.add(gridColor);

        BooleanProperty cutEnabled = new BooleanProperty(PropertyID.CUT_ENABLED.toString(), PropertyID.CUT_ENABLED.toString(), false);
        cutEnabled.setPersistent(false);
        stateCat.addProperty(cutEnabled);
        properties.add(cutEnabled);

        BooleanProperty copyEnabled = new BooleanProperty(PropertyID.COPY_ENABLED.toString(), PropertyID.COPY_ENABLED.toString(), false);
        copyEnabled.setPersistent(false);
        stateCat.addProperty(copyEnabled);
        properties.add(copyEnabled);

        BooleanProperty pasteEnabled = new BooleanProperty(PropertyID.PASTE_ENABLED.toString(), PropertyID.PASTE_ENABLED.toString(), false);
        pasteEnabled.setPersistent(false);
        stateCat.addProperty(pasteEnabled);
        properties.add(pasteEnabled);

        BooleanProperty undoEnabled = new BooleanProperty(PropertyID.UNDO_ENABLED.toString(), PropertyID.UNDO_ENABLED.toString(), false);
        undoEnabled.setPersistent(false);
        stateCat.addProperty(undoEnabled);
        properties.add(undoEnabled);

        BooleanProperty redoEnabled = new BooleanProperty(PropertyID.REDO_ENABLED.toString(), PropertyID.REDO_ENABLED.toString(), false);
        redoEnabled.setPersistent(false);
        stateCat.addProperty(redoEnabled);
        properties.add(redoEnabled);

        BooleanProperty clipEnabled = new BooleanProperty(PropertyID.CLIP_ENABLED.toString(), PropertyID.CLIP_ENABLED.toString(), true);
        clipEnabled.setPersistent(false);
        stateCat.addProperty(clipEnabled);
        properties.add(clipEnabled);

        BooleanProperty clipToggled = new BooleanProperty(PropertyID.CLIP_TOGGLED.toString(), PropertyID.CLIP_TOGGLED.toString(), false);
        stateCat.addProperty(clipToggled);
        properties.add(clipToggled);

        BooleanProperty infoEnabled = new BooleanProperty(PropertyID.INFO_ENABLED.toString(), PropertyID.INFO_ENABLED.toString(), true);
        infoEnabled.setPersistent(false);
        stateCat.addProperty(infoEnabled);
        properties.add(infoEnabled);

        BooleanProperty infoToggled = new BooleanProperty(PropertyID.INFO_TOGGLED.toString(), PropertyID.INFO_TOGGLED.toString(), true);
        stateCat.addProperty(infoToggled);
        properties.add(infoToggled);
        
        IntegerProperty previewLanguage = new IntegerProperty(PropertyID.PREVIEW_LANGUAGE.toString(), PropertyID.PREVIEW_LANGUAGE.toString(), 0);
        stateCat.addProperty(previewLanguage);
        properties.add(previewLanguage);

        // Defaults the project color mode to RGB_565 until readData loads a saved value.
        ColorModeProperty defaultColorMode = new ColorModeProperty(PropertyID.PROJECT_COLOR_MODE.toString(), PropertyID.PROJECT_COLOR_MODE.toString(), Designer.ColorMode.RGB_565);
        stateCat.addProperty(defaultColorMode);
        properties.add(defaultColorMode);

        BooleanProperty lookupTable = new BooleanProperty(PropertyID.GENERATE_GLOBAL_PALETTE.toString(), PropertyID.GENERATE_GLOBAL_PALETTE.toString(), false);
        stateCat.addProperty(lookupTable);
        properties.add(lookupTable);
        
        // The EXTERNAL_MEDIA_* defaults are plain text values that the user can replace and that
        // are saved with the model.
        TextProperty externalMediaOpen = new TextProperty(PropertyID.EXTERNAL_MEDIA_OPEN.toString(), PropertyID.EXTERNAL_MEDIA_OPEN.toString(), "app_externalMediaOpen");
        stateCat.addProperty(externalMediaOpen);
        properties.add(externalMediaOpen);
        
        TextProperty externalMediaRead = new TextProperty(PropertyID.EXTERNAL_MEDIA_READ.toString(), PropertyID.EXTERNAL_MEDIA_READ.toString(), "app_externalMediaRead");
        stateCat.addProperty(externalMediaRead);
        properties.add(externalMediaRead);
        
        TextProperty externalMediaClose = new TextProperty(PropertyID.EXTERNAL_MEDIA_CLOSE.toString(), PropertyID.EXTERNAL_MEDIA_CLOSE.toString(), "app_externalMediaClose");
        stateCat.addProperty(externalMediaClose);
        properties.add(externalMediaClose);
        
        IntegerProperty preemptionLevel = new IntegerProperty(PropertyID.PREEMPTION_LEVEL.toString(), PropertyID.PREEMPTION_LEVEL.toString(), 0);
        stateCat.addProperty(preemptionLevel);
        properties.add(preemptionLevel);
        
        BooleanProperty hardwareAcceleration = new BooleanProperty(PropertyID.HARDWARE_ACCELERATION.toString(), PropertyID.HARDWARE_ACCELERATION.toString(), true);
        stateCat.addProperty(hardwareAcceleration);
        properties.add(hardwareAcceleration);

        // Canvas width and height both default to 400.
        IntegerProperty canvasWidth = new IntegerProperty(PropertyID.CANVAS_WIDTH.toString(), PropertyID.CANVAS_WIDTH.toString(), 400);
        stateCat.addProperty(canvasWidth);
        properties.add(canvasWidth);
        
        IntegerProperty canvasHeight = new IntegerProperty(PropertyID.CANVAS_HEIGHT.toString(), PropertyID.CANVAS_HEIGHT.toString(), 400);
        stateCat.addProperty(canvasHeight);
        properties.add(canvasHeight);
        
        // ZOOM_LEVEL is the last enum constant, so it must also be the last property added; it is
        // the only non-persistent value that sits after the persistent ones.
        IntegerProperty zoomLevel = new IntegerProperty(PropertyID.ZOOM_LEVEL.toString(), PropertyID.ZOOM_LEVEL.toString(), 1);
        stateCat.addProperty(zoomLevel);
        // Marked non-persistent after being added to the category, unlike the others, which are
        // marked before adding.
        zoomLevel.setPersistent(false);
        properties.add(zoomLevel);

        // Only add the MHC dirty interface in IDE mode
        if (DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.IDE)
        {
            // The handler is created and registered with State only in IDE mode.
            dirtyInterface = new MHCDirtyInterface();
            State.addDirtyInterface(dirtyInterface);
            // Registers for StateChangedEvent so DIRTY changes can be forwarded to State.
            Events.addHandler(dirtyInterface);
        }

        return true;
    }

    /**
     * Destroy the StateManager.
     */
    public static void destroy()
    {
        // Mirrors initialize: teardown only happens in IDE mode, where the interface was created.
        if (DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.IDE)
        {
            // Removed from Events before State and then cleared, so the pair registered in
            // initialize is undone together.
            Events.removeHandler(dirtyInterface);
            State.removeDirtyInterface(dirtyInterface);
            dirtyInterface = null;
        }
    }
    
    /**
     * Get the value of a property.
     * 
     * @param id Identifier of the property whose value to retrieve.
     * @return The value of the property.
     */
    public static Object getValue(PropertyID id)
    {
        // Relies on the list index matching the enum ordinal, for example GRID_X has ordinal 7 and
        // must be the eighth property added in initialize. Calling this before initialize fails
        // because the list is still unset.
        return properties.get(id.ordinal()).getValue();
    }

    /**
     * Set the value of a property.
     * 
     * @param id Identifier of the property to change.
     * @param value The desired value for the property.
     */
    public static void setValue(PropertyID id, Object value)
    {
        // When the property rejects the value or reports no change, listeners get no
        // StateChangedEvent, so handlers only see accepted updates.
        if(!properties.get(id.ordinal()).setValue(value))
            return;

        Events.raiseEvent(new StateChangedEvent(id));
    }

    /**
     * Get the value of an integer property.
     * 
     * @param id Identifier of the property whose value to retrieve.
     * @return The value of the property.
     */
    public static Integer getInteger(PropertyID id)
    {
        // The cast throws ClassCastException if the id names a non-integer property, for example
        // SNAP_ENABLED.
        return (Integer) properties.get(id.ordinal()).getValue();
    }

    /**
     * Set the value of an integer property.
     * 
     * @param id Identifier of the property to change.
     * @param value The desired value for the property.
     */
    public static void setInteger(PropertyID id, Integer value)
    {
        // Same index and event rule as setValue; the Integer parameter only narrows the
        // compile-time type.
        if(!properties.get(id.ordinal()).setValue(value))
            return;

        Events.raiseEvent(new StateChangedEvent(id));
    }

    /**
     * Get the value of a boolean property.
     * 
     * @param id Identifier of the property whose value to retrieve.
     * @return The value of the property.
     */
    public static Boolean getBoolean(PropertyID id)
    {
        // The cast throws ClassCastException if the id names a non-boolean property; the dirty
        // interface depends on DIRTY staying a BooleanProperty.
        return (Boolean) properties.get(id.ordinal()).getValue();
    }

    /**
     * Set the value of a boolean property.
     * 
     * @param id Identifier of the property to change.
     * @param value The desired value for the property.
     */
    public static void setBoolean(PropertyID id, Boolean value)
    {
        // Same index and event rule as setValue; only an accepted change raises StateChangedEvent.
        if(!properties.get(id.ordinal()).setValue(value))
            return;

        Events.raiseEvent(new StateChangedEvent(id));
    }

    /**
     * Get the value of a string property.
     * 
     * @param id Identifier of the property whose value to retrieve.
     * @return The value of the property.
     */
    public static String getString(PropertyID id)
    {
        // Only the EXTERNAL_MEDIA_* ids hold TextProperty values here; other ids make the cast
        // throw.
        return (String) properties.get(id.ordinal()).getValue();
    }

    /**
     * Set the value of a string property.
     * 
     * @param id Identifier of the property to change.
     * @param value The desired value for the property.
     */
    public static void setString(PropertyID id, String value)
    {
        // Same index and event rule as setValue; only an accepted change raises StateChangedEvent.
        if(!properties.get(id.ordinal()).setValue(value))
            return;

        Events.raiseEvent(new StateChangedEvent(id));
    }

    // ------ Model -------

    /**
     * Read the model data storage node with the state data.
     * 
     * @param node Data storage node with the state data.
     */
    public static void readData(DataNode node)
    {
         // Read state data
         model.readData(node);

         // Raised after the model has been populated, so handlers for StateLoadedEvent see the
         // loaded values. No StateChangedEvent is raised for the individual values read.
         Events.raiseEvent(new StateLoadedEvent());
    }
    
    /**
     * Write the model data storage node with the state data.
     * 
     * @param node Data storage node to store the state data.
     */
    public static void writeData(DataNode node)
    {
         // State is written under its own "State" child, so the node passed in is the parent, not
         // the state node itself.
         DataNode stateNode = new DataNode("State");
         node.addChild(stateNode);
         // The model decides which properties are written, based on each property's persistence
         // flag.
         model.writeData(stateNode);
    }
    
    /**
     * Answers from a fixed list of ids rather than from the properties' own persistence flags; the
     * list must be edited by hand when a PropertyID is added.
     */
    public static boolean isPropertyPersistent(PropertyID id)
    {
    	// Any id not named here, including ZOOM_LEVEL and DIRTY, returns false.
    	if(id == PropertyID.GRID_COLOR || id == PropertyID.GRID_TOGGLED ||
    	   id == PropertyID.CLIP_TOGGLED || id == PropertyID.INFO_TOGGLED ||
    	   id == PropertyID.PREVIEW_LANGUAGE || id == PropertyID.PROJECT_COLOR_MODE ||
    	   id == PropertyID.EXTERNAL_MEDIA_OPEN || id == PropertyID.EXTERNAL_MEDIA_READ ||
    	   id == PropertyID.EXTERNAL_MEDIA_CLOSE || id == PropertyID.PREEMPTION_LEVEL ||
    	   id == PropertyID.HARDWARE_ACCELERATION || id == PropertyID.CANVAS_WIDTH ||
    	   id == PropertyID.CANVAS_HEIGHT)
    	{
    		return true;
    	}
    	return false;
    }
}
