package com.microchip.mhgc.state;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.property.ColorModeProperty;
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
 * Manages the state of various controls and values of the designer. It also mediates getting
 * and setting of values and notification of listeners
 */
public class StateManager {

	/*========================*
	 *         Fields         *
	 *========================*/
	static PropertyModel model;
	
	/**
	 * Entry N of this list is the property for the PropertyID with ordinal N; initialize() must
	 * add them in enum order.
	 */
	private static List<Property> properties;
	/**
	 * Null until initialize() runs; the notify, add and remove methods check for this and return
	 * without action.
	 */
	private static List<StateListener> _listeners;
	
	/*========================*
	 *         Types          *
	 *========================*/
	public interface StateListener {
		/**
		 * Called after each set call, including when the new value equals the old one.
		 */
		public void stateChanged(PropertyID item);
		/**
		 * Called once after readData has loaded all values, instead of one stateChanged per
		 * property.
		 */
		public void stateLoaded();
	}
	
	//properties are looked up by ordinal, so this order must match the order they are added in initialize()
	public enum PropertyID {
		//DESIGN MENU
		SAVE_ENABLED,
		IMPORT_ENABLED,
		EXPORT_ENABLED,
		
		//GRID MENU
		SNAP_ENABLED,
		SNAP_TOGGLED,
		GRID_ENABLED,
		GRID_TOGGLED,
		GRID_X,
		GRID_Y,
		GRID_COLOR,
		
		//EDIT MENU
		CUT_ENABLED,
		COPY_ENABLED,
		PASTE_ENABLED,
		UNDO_ENABLED,
		REDO_ENABLED,
		
		//TOOLBOX
		CLIP_ENABLED,
		CLIP_TOGGLED,
		
		//INFO SCREEN
		INFO_ENABLED,
		INFO_TOGGLED,
		
		//PROJECT PREFERENCES
		PREVIEW_LANGUAGE,
		PROJECT_COLOR_MODE,
		EXTERNAL_ASSET_INTERFACE
	} //PropertyID
	
	/*========================*
	 *         Methods        *
	 *========================*/
	/**
	 * \brief Initializes the StateManager
	 * 
	 * Configures the state properties and property model for managing the designer.
	 * 
	 * @return Returns true upon completion.
	 */
	public static boolean initialize() {
		//state manager
		StateManager._listeners = new ArrayList<StateManager.StateListener>();

		//properties
		properties = new ArrayList<Property>();

		//property model
		model = new PropertyModel(null, null);
		
		// Every state property lives in this one category, which writeData stores under a "State"
		// node.
		CategoryNode stateCat = model.addCategory("State", "State");
		
		//save enabled
		BooleanProperty saveEnabled = new BooleanProperty(PropertyID.SAVE_ENABLED.toString(), PropertyID.SAVE_ENABLED.toString(), false);
		// Enabled flags are turned off for persistence here; the toggled and value properties
		// below leave the flag untouched.
		saveEnabled.setPersistent(false);
		stateCat.addProperty(saveEnabled);
		properties.add(saveEnabled);

		//import enabled
		BooleanProperty importEnabled = new BooleanProperty(PropertyID.IMPORT_ENABLED.toString(), PropertyID.IMPORT_ENABLED.toString(), false);
		importEnabled.setPersistent(false);
		stateCat.addProperty(importEnabled);
		properties.add(importEnabled);

		//export enabled
		BooleanProperty exportEnabled = new BooleanProperty(PropertyID.EXPORT_ENABLED.toString(), PropertyID.EXPORT_ENABLED.toString(), false);
		exportEnabled.setPersistent(false);
		stateCat.addProperty(exportEnabled);
		properties.add(exportEnabled);

		//snap enabled
		BooleanProperty snapEnabled = new BooleanProperty(PropertyID.SNAP_ENABLED.toString(), PropertyID.SNAP_ENABLED.toString(), true);
		snapEnabled.setPersistent(false);
		stateCat.addProperty(snapEnabled);
		properties.add(snapEnabled);

		//snap active
		BooleanProperty snapToggled = new BooleanProperty(PropertyID.SNAP_TOGGLED.toString(), PropertyID.SNAP_TOGGLED.toString(), false);
		stateCat.addProperty(snapToggled);
		properties.add(snapToggled);		
		
		//grid enabled
		BooleanProperty gridEnabled = new BooleanProperty(PropertyID.GRID_ENABLED.toString(), PropertyID.GRID_ENABLED.toString(), true);
		gridEnabled.setPersistent(false);
		stateCat.addProperty(gridEnabled);
		properties.add(gridEnabled);

		//grid active
		BooleanProperty gridToggled = new BooleanProperty(PropertyID.GRID_TOGGLED.toString(), PropertyID.GRID_TOGGLED.toString(), true);
		stateCat.addProperty(gridToggled);
		properties.add(gridToggled);
		
		//grid X value
		IntegerProperty gridValueX = new IntegerProperty(PropertyID.GRID_X.toString(), PropertyID.GRID_X.toString(), 10);
		stateCat.addProperty(gridValueX);
		properties.add(gridValueX);
		
		//grid Y value
		IntegerProperty gridValueY = new IntegerProperty(PropertyID.GRID_Y.toString(), PropertyID.GRID_Y.toString(), 10);
		stateCat.addProperty(gridValueY);
		properties.add(gridValueY);
		
		//grid color
		IntegerProperty gridColor = new IntegerProperty(PropertyID.GRID_COLOR.toString(), PropertyID.GRID_COLOR.toString(), 0x7F77BA8E);
		// Stored as a packed int; the top byte is 0x7F.
		stateCat.addProperty(gridColor);
		properties.add(gridColor);
		
		//cut enabled
		BooleanProperty cutEnabled = new BooleanProperty(PropertyID.CUT_ENABLED.toString(), PropertyID.CUT_ENABLED.toString(), false);
		cutEnabled.setPersistent(false);
		stateCat.addProperty(cutEnabled);
		properties.add(cutEnabled);
		
		//copy enabled
		BooleanProperty copyEnabled = new BooleanProperty(PropertyID.COPY_ENABLED.toString(), PropertyID.COPY_ENABLED.toString(), false);
		copyEnabled.setPersistent(false);
		stateCat.addProperty(copyEnabled);
		properties.add(copyEnabled);
		
		//paste enabled
		BooleanProperty pasteEnabled = new BooleanProperty(PropertyID.PASTE_ENABLED.toString(), PropertyID.PASTE_ENABLED.toString(), false);
		pasteEnabled.setPersistent(false);
		stateCat.addProperty(pasteEnabled);
		properties.add(pasteEnabled);
				
		//undo enabled
		BooleanProperty undoEnabled = new BooleanProperty(PropertyID.UNDO_ENABLED.toString(), PropertyID.UNDO_ENABLED.toString(), false);
		undoEnabled.setPersistent(false);
		stateCat.addProperty(undoEnabled);
		properties.add(undoEnabled);
		
		//redo enabled
		BooleanProperty redoEnabled = new BooleanProperty(PropertyID.REDO_ENABLED.toString(), PropertyID.REDO_ENABLED.toString(), false);
		redoEnabled.setPersistent(false);
		stateCat.addProperty(redoEnabled);
		properties.add(redoEnabled);
		
		//clip enabled
		BooleanProperty clipEnabled = new BooleanProperty(PropertyID.CLIP_ENABLED.toString(), PropertyID.CLIP_ENABLED.toString(), true);
		clipEnabled.setPersistent(false);
		stateCat.addProperty(clipEnabled);
		properties.add(clipEnabled);
		
		//element clip
		BooleanProperty clipToggled = new BooleanProperty(PropertyID.CLIP_TOGGLED.toString(), PropertyID.CLIP_TOGGLED.toString(), false);
		stateCat.addProperty(clipToggled);
		properties.add(clipToggled);		
		
		//info screen enabled
		BooleanProperty infoEnabled = new BooleanProperty(PropertyID.INFO_ENABLED.toString(), PropertyID.INFO_ENABLED.toString(), true);
		infoEnabled.setPersistent(false);
		stateCat.addProperty(infoEnabled);
		properties.add(infoEnabled);
		
		//info screen active
		BooleanProperty infoToggled = new BooleanProperty(PropertyID.INFO_TOGGLED.toString(), PropertyID.INFO_TOGGLED.toString(), true);
		stateCat.addProperty(infoToggled);
		properties.add(infoToggled);	
		
		//preview language
		IntegerProperty previewLanguage = new IntegerProperty(PropertyID.PREVIEW_LANGUAGE.toString(), PropertyID.PREVIEW_LANGUAGE.toString(), 0);
		stateCat.addProperty(previewLanguage);
		properties.add(previewLanguage);
		
		//default color mode
		ColorModeProperty defaultColorMode = new ColorModeProperty(PropertyID.PROJECT_COLOR_MODE.toString(), PropertyID.PROJECT_COLOR_MODE.toString(), Designer.ColorMode.RGB_565);
		// New projects start in RGB_565 until readData loads a saved value.
		stateCat.addProperty(defaultColorMode);
		properties.add(defaultColorMode);
		
		//external asset tool interface
		TextProperty externalAssetInterface = new TextProperty(PropertyID.EXTERNAL_ASSET_INTERFACE.toString(), PropertyID.EXTERNAL_ASSET_INTERFACE.toString(), "");
		// Starts as an empty string rather than null, so getString returns a non-null value before
		// any load.
		stateCat.addProperty(externalAssetInterface);
		properties.add(externalAssetInterface);
		
		// success
		return true;
	}
	
	/**
	 * \brief Release resources used by the module.
	 * 
	 * Unregisters all listeners.
	 */
	public static void destroy() {
		// The list is emptied but not set to null, so listeners can still be added after
		// destroy().
		_listeners.clear();
	}
	
	/**
	 * \brief Retrieves the state associated with PropertyID.
	 * 
	 * @param id Indicates the state property to retrieve.
	 * @return Returns the state property value.
	 */
	public static Object getValue(PropertyID id) {
		// The ordinal indexes the list directly; adding an enum constant without adding its
		// property in initialize() gives an IndexOutOfBoundsException or the wrong property.
		return properties.get(id.ordinal()).getValue();
	}
	
	/**
	 * \brief Sets the state associated with PropertyID.
	 * 
	 * @param id Indicates the state property to set.
	 * @param value Contains the new value of the state property.
	 */
	public static void setValue(PropertyID id, Object value) {
		properties.get(id.ordinal()).setValue(value);
		
		// The value is stored before listeners are told, so a listener reading it sees the new
		// value.
		_notifyListeners(id);
	}
	
	/**
	 * \brief Retrieves the integer state associated with PropertyID.
	 * 
	 * @param id Indicates the state property to retrieve.
	 * @return Returns the state property value.
	 */
	public static Integer getInteger(PropertyID id) {
		// Throws ClassCastException if id refers to a non-integer property, such as SNAP_ENABLED.
		return (Integer) properties.get(id.ordinal()).getValue();
	}
	
	/**
	 * \brief Sets the integer state associated with PropertyID.
	 * 
	 * @param id Indicates the state property to set.
	 * @param value Contains the new value of the state property.
	 */
	public static void setInteger(PropertyID id, Integer value) {
		// The typed setter only restricts the argument; it does not check that id refers to an
		// integer property.
		properties.get(id.ordinal()).setValue(value);
		
		_notifyListeners(id);
	}
	
	/**
	 * \brief Retrieves the boolean state associated with PropertyID.
	 * 
	 * @param id Indicates the state property to retrieve.
	 * @return Returns the state property value.
	 */
	public static Boolean getBoolean(PropertyID id) {
		// Throws ClassCastException if id refers to a non-boolean property, such as GRID_X.
		return (Boolean) properties.get(id.ordinal()).getValue();
	}
	
	/**
	 * \brief Sets the boolean state associated with PropertyID.
	 * 
	 * @param id Indicates the state property to set.
	 * @param value Contains the new value of the state property.
	 */
	public static void setBoolean(PropertyID id, Boolean value) {
		properties.get(id.ordinal()).setValue(value);
		
		_notifyListeners(id);
	}
	
	/**
	 * \brief Retrieves the string state associated with PropertyID.
	 * 
	 * @param id Indicates the state property to retrieve.
	 * @return Returns the state property value.
	 */
	public static String getString(PropertyID id) {
		// Only EXTERNAL_ASSET_INTERFACE holds a String; other ids throw ClassCastException here.
		return (String) properties.get(id.ordinal()).getValue();
	}
	
	/**
	 * \brief Sets the string state associated with PropertyID.
	 * 
	 * @param id Indicates the state property to set.
	 * @param value Contains the new value of the state property.
	 */
	public static void setString(PropertyID id, String value) {
		properties.get(id.ordinal()).setValue(value);
		
		_notifyListeners(id);
	}
	
	/**
	 * \brief Notifies listeners that a state has changed.
	 * 
	 * @param id Indicates the state that changed.
	 */
	private static void _notifyListeners(PropertyID id) {
		//sanity check
		if (_listeners == null) {
			return;
		}
		
		//notify
		for(StateListener l : _listeners) {
			// Listeners run in the order they were added, on the caller's thread.
			l.stateChanged(id);
		}
	}
	
	/**
	 * \brief Adds @p l to the list of active listeners.
	 * 
	 * @param l Contains a listener to add.
	 */
	public static void addListener(StateListener l) {
		//sanity check
		if (_listeners == null) {
			return;
		}
		
		//add
		if (!_listeners.contains(l)) {
			// Adding the same listener twice has no effect, so it is never notified twice.
			_listeners.add(l);
		}
	}
	
	/**
	 * \brief Removes @p l from the list of active listeners.
	 * 
	 * @param l Contains a listener to remove.
	 */
	public static void removeListener(StateListener l) {
		//sanity check
		if (_listeners == null) {
			return;
		}
		
		//remove
		if (_listeners.contains(l)) {
			// Removing a listener that was never added does nothing.
			_listeners.remove(l);
		}
	}

	/**
	 * \brief Asks property model to load its properties with values from data model.
	 * 
	 * @param node Contains a reference to the Designer data model.
	 */
	public static void readData(DataNode node) {
		//read state properties
		model.readData(node);
		
		//notify
		if (_listeners == null) {
			return;
		}
		
		// Listeners run only after every property has been read, so each one sees the full loaded
		// state.
		for(StateListener l : _listeners) {
			l.stateLoaded();
		}
	}
	
	/**
	 * \brief Adds a "State" node to the data model and has the property model write its properties into it.
	 *
	 * @param node Contains a reference to the Designer data model.
	 */
	public static void writeData(DataNode node) {
		//add state node
		DataNode stateNode = new DataNode("State");
		// A new "State" child is added on every call, so node should not already hold one.
		node.addChild(stateNode);
		
		//have property model write out properties
		model.writeData(stateNode);
	}
	
	/**
	 * \brief Checks whether the associated state property is persistent.
	 * 
	 * @param id Indicates the state property to check.
	 * @return Returns true if a change to the property should mark the project as modified, and false otherwise.
	 */
	public static boolean isPropertyPersistent(PropertyID id) {
		// This fixed list, not the setPersistent flags, decides what marks the project modified.
		// GRID_X, GRID_Y and SNAP_TOGGLED return false here even though setPersistent(false) is
		// never called for them.
		if (id != PropertyID.GRID_COLOR && id != PropertyID.GRID_TOGGLED && id != PropertyID.CLIP_TOGGLED
				&& id != PropertyID.INFO_TOGGLED && id != PropertyID.PREVIEW_LANGUAGE
				&& id != PropertyID.PROJECT_COLOR_MODE && id != PropertyID.EXTERNAL_ASSET_INTERFACE) {
			return false;
		}
		return true;
	}
}
