/*
 * Holds the editor's global state flags and settings as properties in one static PropertyModel,
 * and tells registered listeners when a value is set or loaded. initialize must run first: it
 * creates the listener list, the model with a single State category, and one property per
 * PropertyID, storing them in a list whose positions match the enum ordinals. The getters and
 * setters look a property up by ordinal, and every setter writes the value and then calls
 * stateChanged on each listener. readData loads the model and then calls stateLoaded on each
 * listener.
 */
package com.microchip.mhgc.state;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.property.ColorModeProperty;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;

import java.util.ArrayList;
import java.util.List;

public class StateManager {
    
    /**
     * Callbacks receive only the changed ID, so a listener reads the new value back through the
     * getters; stateLoaded replaces per-property notifications after readData.
     */
    public interface StateListener {
        
        public void stateChanged(PropertyID id);
        public void stateLoaded();
    }
    
    static PropertyModel model;
    
    /**
     * Each constant's ordinal is the index of its property in the properties list, so the
     * constants must stay in the same order as the properties added in initialize; inserting one
     * here without adding its property at the same position makes lookups return the wrong
     * property.
     */
    public enum PropertyID {
        SAVE_ENABLED,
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
        PROJECT_COLOR_MODE
    }
    
    /**
     * Filled only by initialize, in PropertyID order; it is null until then, so any getter or
     * setter called earlier fails with a NullPointerException.
     */
    private static List<Property> properties;
    
    /**
     * Null until initialize; the listener methods check for this and do nothing before that point.
     */
    private static List<StateListener> _listeners;
    
    /**
     * Calling this again replaces the model, the property list and the listener list, dropping any
     * listener registered earlier; it returns true in every case.
     */
    public static boolean initialize()
    {
        _listeners = new ArrayList<StateListener>();
        
        properties = new ArrayList<Property>();
        model = new PropertyModel(null,null);
        
        CategoryNode stateCat = model.addCategory("State","State");
        
        BooleanProperty sEnabled = new BooleanProperty(PropertyID.SAVE_ENABLED.toString(),PropertyID.SAVE_ENABLED.toString(),false);
        // Enabled flags are marked non-persistent; the toggled flags, grid values, preview
        // language and color mode keep the property's default persistence setting.
        sEnabled.setPersistent(false);
        stateCat.addProperty(sEnabled);
        properties.add(sEnabled);
        
        BooleanProperty iEnabled = new BooleanProperty(PropertyID.IMPORT_ENABLED.toString(),PropertyID.IMPORT_ENABLED.toString(),false);
        iEnabled.setPersistent(false);
        stateCat.addProperty(iEnabled);
        properties.add(iEnabled);
        
        BooleanProperty eEnabled = new BooleanProperty(PropertyID.EXPORT_ENABLED.toString(),PropertyID.EXPORT_ENABLED.toString(),false);
        eEnabled.setPersistent(false);
        stateCat.addProperty(eEnabled);
        properties.add(eEnabled);
        
        BooleanProperty snapEnabled = new BooleanProperty(PropertyID.SNAP_ENABLED.toString(),PropertyID.SNAP_ENABLED.toString(),true);
        snapEnabled.setPersistent(false);
        stateCat.addProperty(snapEnabled);
        properties.add(snapEnabled);
        
        BooleanProperty snapToggled = new BooleanProperty(PropertyID.SNAP_TOGGLED.toString(),PropertyID.SNAP_TOGGLED.toString(),false);
        stateCat.addProperty(snapToggled);
        properties.add(snapToggled);
        
        BooleanProperty gridEnabled = new BooleanProperty(PropertyID.GRID_ENABLED.toString(),PropertyID.GRID_ENABLED.toString(),true);
        gridEnabled.setPersistent(false);
        stateCat.addProperty(gridEnabled);
        properties.add(gridEnabled);
        
        BooleanProperty gridToggled = new BooleanProperty(PropertyID.GRID_TOGGLED.toString(),PropertyID.GRID_TOGGLED.toString(),false);
        stateCat.addProperty(gridToggled);
        properties.add(gridToggled);
        
        IntegerProperty gridValueX = new IntegerProperty(PropertyID.GRID_X.toString(),PropertyID.GRID_X.toString(),10);
        stateCat.addProperty(gridValueX);
        properties.add(gridValueX);
        
        IntegerProperty gridValueY = new IntegerProperty(PropertyID.GRID_Y.toString(),PropertyID.GRID_Y.toString(),10);
        stateCat.addProperty(gridValueY);
        properties.add(gridValueY);
        
        IntegerProperty gridColor = new IntegerProperty(PropertyID.GRID_COLOR.toString(),PropertyID.GRID_COLOR.toString(),0xbcbcbc);
        stateCat.addProperty(gridColor);
        properties.add(gridColor);
        
        BooleanProperty cutEnabled = new BooleanProperty(PropertyID.CUT_ENABLED.toString(),PropertyID.CUT_ENABLED.toString(),false);
        cutEnabled.setPersistent(false);
        stateCat.addProperty(cutEnabled);
        properties.add(cutEnabled);
        
        BooleanProperty copyEnabled = new BooleanProperty(PropertyID.COPY_ENABLED.toString(),PropertyID.COPY_ENABLED.toString(),false);
        copyEnabled.setPersistent(false);
        stateCat.addProperty(copyEnabled);
        properties.add(copyEnabled);
        
        BooleanProperty pasteEnabled = new BooleanProperty(PropertyID.PASTE_ENABLED.toString(),PropertyID.PASTE_ENABLED.toString(),false);
        pasteEnabled.setPersistent(false);
        stateCat.addProperty(pasteEnabled);
        properties.add(pasteEnabled);
        
        BooleanProperty undoEnabled = new BooleanProperty(PropertyID.UNDO_ENABLED.toString(),PropertyID.UNDO_ENABLED.toString(),false);
        undoEnabled.setPersistent(false);
        stateCat.addProperty(undoEnabled);
        properties.add(undoEnabled);
        
        BooleanProperty redoEnabled = new BooleanProperty(PropertyID.REDO_ENABLED.toString(),PropertyID.REDO_ENABLED.toString(),false);
        redoEnabled.setPersistent(false);
        stateCat.addProperty(redoEnabled);
        properties.add(redoEnabled);
        
        BooleanProperty clipEnabled = new BooleanProperty(PropertyID.CLIP_ENABLED.toString(),PropertyID.CLIP_ENABLED.toString(),true);
        clipEnabled.setPersistent(false);
        stateCat.addProperty(clipEnabled);
        properties.add(clipEnabled);
        
        BooleanProperty clipToggled = new BooleanProperty(PropertyID.CLIP_TOGGLED.toString(),PropertyID.CLIP_TOGGLED.toString(),false);
        stateCat.addProperty(clipToggled);
        properties.add(clipToggled);
        
        BooleanProperty infoEnabled = new BooleanProperty(PropertyID.INFO_ENABLED.toString(),PropertyID.INFO_ENABLED.toString(),true);
        infoEnabled.setPersistent(false);
        stateCat.addProperty(infoEnabled);
        properties.add(infoEnabled);
        
        BooleanProperty infoToggled = new BooleanProperty(PropertyID.INFO_TOGGLED.toString(),PropertyID.INFO_TOGGLED.toString(),false);
        stateCat.addProperty(infoToggled);
        properties.add(infoToggled);
        
        IntegerProperty pLangProp = new IntegerProperty(PropertyID.PREVIEW_LANGUAGE.toString(),PropertyID.PREVIEW_LANGUAGE.toString(),0);
        stateCat.addProperty(pLangProp);
        properties.add(pLangProp);
        
        // This last property, at index 20, pairs with PROJECT_COLOR_MODE, the last of the 21
        // constants.
        ColorModeProperty defaultColorMode = new ColorModeProperty(PropertyID.PROJECT_COLOR_MODE.toString(),PropertyID.PROJECT_COLOR_MODE.toString(),Designer.ColorMode.RGB_565);
        stateCat.addProperty(defaultColorMode);
        properties.add(defaultColorMode);
        
        return true;
    }
    
    /**
     * Only clears the listeners; the model and property values remain. It must follow initialize,
     * since the list is null before that.
     */
    public static void destroy()
    {
        _listeners.clear();
    }
    
    public static Object getValue(PropertyID id)
    {
        // For example, GRID_Y has ordinal 8, so this returns the ninth property added in
        // initialize, the integer grid Y value.
        return properties.get(id.ordinal()).getValue();
    }
    
    public static void setValue(PropertyID id,Object value)
    {
        properties.get(id.ordinal()).setValue(value);
        
        // Listeners are notified after every call, whether or not the value actually changed.
        _notifyListeners(id);
    }
    
    public static Integer getInteger(PropertyID id)
    {
        // The cast assumes the property for id holds an Integer, as GRID_X, GRID_Y, GRID_COLOR and
        // PREVIEW_LANGUAGE do; any other value type throws ClassCastException.
        return ((Integer)(properties.get(id.ordinal()).getValue()));
    }
    
    public static void setInteger(PropertyID id,Integer value)
    {
        properties.get(id.ordinal()).setValue(value);

        _notifyListeners(id);
    }
    
    public static Boolean getBoolean(PropertyID id)
    {
        // The cast assumes a Boolean value, as held by the BooleanProperty entries such as the
        // enabled and toggled flags.
        return ((Boolean)(properties.get(id.ordinal()).getValue()));
    }
    
    public static void setBoolean(PropertyID id,Boolean value)
    {
        properties.get(id.ordinal()).setValue(value);

        _notifyListeners(id);
    }
    
    public static String getString(PropertyID id)
    {
        return ((String)(properties.get(id.ordinal()).getValue()));
    }
    
    public static void setString(PropertyID id,String value)
    {
        properties.get(id.ordinal()).setValue(value);

        _notifyListeners(id);
    }
    
    private static void _notifyListeners(PropertyID id)
    {
        if (_listeners == null)
            return;
        
        // Listeners must not add or remove listeners from inside stateChanged, because the
        // for-each loop over the ArrayList would then throw ConcurrentModificationException.
        for (StateListener l: _listeners) {
            l.stateChanged(id);
        }
    }
    
    public static void addListener(StateListener l)
    {
        if (_listeners == null)
            return;
        
        // contains uses equals, so registering the same listener twice keeps only one entry, and
        // that listener is notified once per change.
        if (!_listeners.contains(l)) {
            _listeners.add(l);
        }
    }
    
    public static void removeListener(StateListener l)
    {
        if (_listeners == null)
            return;
        
        if (_listeners.contains(l)) {
            _listeners.remove(l);
        }
    }
    
    public static void readData(DataNode node)
    {
        // The node goes straight to the model, whereas writeData nests the model under a new State
        // child; afterwards listeners get one stateLoaded call instead of a stateChanged per
        // property.
        model.readData(node);
        
        if (_listeners == null)
            return;
        
        for (StateListener l: _listeners) {
            l.stateLoaded();
        }
    }
    
    public static void writeData(DataNode node)
    {
        DataNode stateNode = new DataNode("State");
        node.addChild(stateNode);
        model.writeData(stateNode);
    }
}
