/*
 * Turns edit notifications from the screen, scheme, state and asset managers into a single effect,
 * a call to DesignerManager.setDirty(true), so that any such change marks the designer as
 * modified. The first constructed object is kept in a static field, and initialize() registers
 * that shared object with the screen, scheme and state managers, so a constructor must run before
 * initialize(). Registration with StateManager only takes effect after StateManager.initialize()
 * has created its listener list; before that, StateManager.addListener returns without adding
 * anything. Asset events reach the same flag through a separate nested listener object.
 */
package com.microchip.mhgc.state;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.macro.Macro;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.GACListener;
import com.microchip.utils.gac.StringAsset;

import java.util.List;

/**
 * Listens to various designer events and changes to toolbox data and marks
 * the designer as dirty in response to these events; also sets up listeners
 * for the Asset Manager.
 */
public class GlobalChangeListener implements ScreenManager.Listener, SchemeManager.SchemeListener,
		SchemeManager.UIListener, StateManager.StateListener {

	/*========================*
	 *         Fields         *
	 *========================*/
	private static GlobalChangeListener instance;
	
	/*========================*
	 *      Constructor       *
	 *========================*/
	public GlobalChangeListener() {
		// the first created listener becomes the shared instance
		if (instance == null) {
			// Only the first object created is stored, so later objects are never registered by
			// initialize() and receive no events through it.
			instance = this;
		}
	}
	
	/*========================*
	 *         Methods        *
	 *========================*/
	public static void initialize() {
		// register listeners
		ScreenManager.addListener(instance);
		SchemeManager.addSchemeListener(instance);
		SchemeManager.addUIListener(instance);
		StateManager.addListener(instance);
		// A new AssetListener is made on each call and no reference to it is kept, so this class
		// cannot later remove it.
		AssetManager.getState().addListener(new AssetListener());
	}
	
	/*================*
	 * ScreenListener *
	 *================*/
	public void widgetsAdded(Screen scr, List<Widget> wgts) {
		// The screen and widget lists are not inspected, so even an empty list marks the designer
		// dirty.
		DesignerManager.setDirty(true);
	}
	@Override
	public void widgetsRemoved(Screen scr, List<Widget> wgts) {
		DesignerManager.setDirty(true);
	}
	public void widgetRenamed(Screen scr, String oldName, String newName) {
		DesignerManager.setDirty(true);
	}
	public void widgetChildrenReordered(Screen scr, Widget widget) {
		DesignerManager.setDirty(true);
	}
	public void eventModified(Screen scr, Event evt) {
		DesignerManager.setDirty(true);
	}
	public void macroModified(Screen scr, Macro mac) {
		DesignerManager.setDirty(true);
	}
	
	/*=======================*
	 * ScreenManagerListener *
	 *=======================*/
	public void screenAdded(Screen screen) {
		DesignerManager.setDirty(true);
	}
	public void screenRemoved(Screen screen) {
		DesignerManager.setDirty(true);
	}
	public void screenRenamed(Screen screen, String oldName, String newName) {
		DesignerManager.setDirty(true);
	}
	public void activeScreenChanged(Screen screen) {
		// Switching the active screen also counts as a change, as does the visibility change
		// below.
		DesignerManager.setDirty(true);
	}
	public void screenVisibilityChanged(Screen screen) {
		DesignerManager.setDirty(true);
	}
	public void screenResolutionChanged(Screen screen) {
		DesignerManager.setDirty(true);
	}
	public void screenListReordered() {
		DesignerManager.setDirty(true);
	}
	public void screenPrimaryChanged() {
		DesignerManager.setDirty(true);
	}
	public void screenExportChanged() {
		DesignerManager.setDirty(true);
	}
	public void screenListChanged() {
		DesignerManager.setDirty(true);
	}
	public void screenLayerStateChanged() {
		DesignerManager.setDirty(true);
	}
	
	/*===================*
	 * SchemeListeners *
	 *===================*/
	public void schemeAdded() {
		DesignerManager.setDirty(true);
	}
	public void schemeRenamed(String oldName, String newName) {	
		DesignerManager.setDirty(true);
	}
	public void schemeRemoved(String name) {
		DesignerManager.setDirty(true);
	}
	public void schemeModified(String name) {
		DesignerManager.setDirty(true);
	}
	public void schemeListUpdated() {
		DesignerManager.setDirty(true);
	}
	
	/*================*
	 * StateListeners *
	 *================*/
	public void stateChanged(StateManager.PropertyID item) {
		//only changes to persistent state mark the designer as dirty
		if (StateManager.isPropertyPersistent(item)) {
			// isPropertyPersistent returns true for only seven IDs: GRID_COLOR, GRID_TOGGLED,
			// CLIP_TOGGLED, INFO_TOGGLED, PREVIEW_LANGUAGE, PROJECT_COLOR_MODE and
			// EXTERNAL_ASSET_INTERFACE. For example, a change to GRID_COLOR sets the flag, while a
			// change to UNDO_ENABLED or SNAP_TOGGLED leaves it as it was.
			DesignerManager.setDirty(true);
		}
	}
	/**
	 * StateManager.readData calls this after loading values into its model, and leaving it empty
	 * keeps the dirty flag unchanged at that point.
	 */
	public void stateLoaded() {}
	
	/*==============================*
	 * Inner Class Asset Listener *
	 *==============================*/
	private static class AssetListener extends AssetManager.Listener {
		
		/*================*
		 * AssetListeners *
		 *================*/
		@Override
		public void dataModelRead() {
			//do nothing
		}

		/**
		 * The change events are not examined; any call, even with an empty list, marks the
		 * designer dirty.
		 */
		public void assetListChanged(List<GACListener.ChangeEvent> evts) {
			DesignerManager.setDirty(true);
		}
		
		@Override
		public void assetRenamed(Asset ast, String oldName, String newName) {
			DesignerManager.setDirty(true);
		}
		
		@Override
		public void assetModified(Asset asset) {
			DesignerManager.setDirty(true);
		}
	
		@Override
		public void memoryLocationAdded(String name) {
			DesignerManager.setDirty(true);
		}
		@Override
		public void memoryLocationRemoved(String name, int index) {
			DesignerManager.setDirty(true);
		}
		@Override
		public void memoryLocationRenamed(String oldName, String newName, int index) {
			DesignerManager.setDirty(true);
		}
		@Override
		public void memoryLocationReordered(int oldIndex, int newIndex) {
			DesignerManager.setDirty(true);
		}
		@Override
		public void memoryLocationModified(int index) {
			DesignerManager.setDirty(true);
		}
	
		@Override
		public void stringEncodingChanged() {
			// A change of string encoding alone marks the designer dirty, even when no individual
			// string changes.
			DesignerManager.setDirty(true);			
		}
		@Override
		public void stringLanguageAdded(String name) {
			DesignerManager.setDirty(true);
		}
		@Override
		public void stringLanguageRemoved(String name) {
			DesignerManager.setDirty(true);
		}
		@Override
		public void stringLanguageRenamed(int index, String oldName, String newName) {
			DesignerManager.setDirty(true);
		}
		@Override
		public void stringLanguageEnabled(int index, boolean enabled) {
			DesignerManager.setDirty(true);
		}
		@Override
		public void stringLanguageDefaultChanged(int oldIndex, int newIndex) {
			DesignerManager.setDirty(true);
		}
		@Override
		public void stringAdded(String name) {
			DesignerManager.setDirty(true);
		}
		@Override
		public void stringRemoved(StringAsset ast) {
			DesignerManager.setDirty(true);
		}
		@Override
		public void stringRenamed(String oldName, String newName) {
			DesignerManager.setDirty(true);
		}
		@Override
		public void stringModified(StringAsset ast) {
			// As in every other string callback here, the asset passed in is ignored, and only the
			// fact that a call arrived matters.
			DesignerManager.setDirty(true);
		}
		
	}
}
