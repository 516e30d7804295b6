/*
 * Marks the design dirty by setting StateManager's DIRTY flag to true whenever screens, widgets,
 * events, macros, schemes, assets, strings or memory locations change, or a persistent
 * StateManager property changes. The first constructor call records a shared instance. initialize
 * registers it with ScreenManager, with SchemeManager's scheme and UI listener lists and with the
 * Events dispatcher, and creates and registers a nested asset listener with AssetManager's state.
 * destroy removes those same objects, so construction must precede initialize, and initialize must
 * precede destroy. No method here ever sets DIRTY to false.
 */
package com.microchip.mhgc.state;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.macro.Macro;
import com.microchip.mhgc.manager.Events;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.event.EventHandler;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.Folder;
import com.microchip.utils.gac.GACListener;
import com.microchip.utils.gac.StringAsset;

import java.util.List;

/**
 * Internal class used to monitor changes to the design and mark it dirty.
 */
public class GlobalChangeListener implements ScreenManager.Listener, SchemeManager.SchemeListener, SchemeManager.UIListener, EventHandler
{
	/**
	 * Holds the first instance ever constructed; later constructions leave it unchanged, and
	 * initialize and destroy act only on this object.
	 */
	private static GlobalChangeListener instance;
	/**
	 * Kept so destroy can remove the same AssetListener object that initialize added.
	 */
	private static AssetListener        assetListener;

	/**
	 * Instantiate a new GlobalChangeListener singleton.
	 */
	public GlobalChangeListener()
	{
		// initialize registers whatever instance holds at that moment, so a GlobalChangeListener
		// has to be constructed before it runs.
		if (instance == null)
			instance = this;
	}

	/**
	 * Initialize the global change listener.
	 */
	public static void initialize()
	{
		// Registered under three listener interfaces plus the event dispatcher; destroy undoes
		// each of these registrations.
		ScreenManager.addListener(instance);
		SchemeManager.addSchemeListener(instance);
		SchemeManager.addUIListener(instance);
		Events.addHandler(instance);

		// Each initialize call creates a fresh AssetListener and overwrites the field, so destroy
		// removes only the most recently added one.
		assetListener = new AssetListener();
		AssetManager.getState().addListener(assetListener);
	}

	/**
	 * Destroy the global change listener.
	 */
	public static void destroy()
	{
		ScreenManager.removeScreenListener(instance);
		SchemeManager.removeSchemeListener(instance);
		SchemeManager.removeUIListener(instance);
		Events.removeHandler(instance);

		AssetManager.getState().removeListener(assetListener);
	}



	// *****************************************************************************
	// Screen Listener
	// *****************************************************************************
	@Override
	public void widgetsAdded(Screen scr, List<Widget> wgts)
	{
		// Every screen callback ignores its arguments and only sets DIRTY to true, so any change
		// reported here leaves the design marked unsaved until something else clears the flag.
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}
	@Override
	public void widgetsRemoved(Screen scr, List<Widget> wgts)
	{
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}
	@Override
	public void widgetRenamed(Screen scr, String oldName, String newName)
	{
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}
	@Override
	public void widgetChildrenReordered(Screen scr, Widget widget)
	{
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}
	@Override
	public void eventModified(Screen scr, Event evt)
	{
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}
	@Override
	public void macroModified(Screen scr, Macro mac)
	{
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}

	// *****************************************************************************
	// Screen Manager Listener
	// *****************************************************************************
	@Override
	public void screenAdded(Screen screen)
	{
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}

	@Override
	public void screenRemoved(Screen screen)
	{
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}

	@Override
	public void screenRenamed(Screen screen, String oldName, String newName)
	{
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}

	@Override
	public void activeScreenChanged(Screen screen)
	{
		// Switching the active screen also counts as a design change, so merely selecting another
		// screen marks the design dirty.
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}

	@Override
	public void screenVisibilityChanged(Screen screen)
	{
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}

	@Override
	public void screenResolutionChanged(Screen screen)
	{
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}

	@Override
	public void screenListReordered()
	{
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}

	@Override
	public void screenPrimaryChanged()
	{
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}

	@Override
	public void screenExportChanged()
	{
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}

	@Override
	public void screenListChanged()
	{
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}

	@Override
	public void screenLayerStateChanged()
	{
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}


	// *****************************************************************************
	// Scheme Manager Listener
	// *****************************************************************************
	@Override
	public void schemeAdded()
	{
		// Scheme additions, renames, removals, edits and list updates all mark the design dirty
		// the same way.
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}
	@Override
	public void schemeRenamed(String oldName, String newName)
	{
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}
	@Override
	public void schemeRemoved(String name)
	{
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}
	@Override
	public void schemeModified(String name)
	{
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}
	@Override
	public void schemeListUpdated()
	{
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}

	// *****************************************************************************
	// AssetManager.Listener Implementation
	// *****************************************************************************
	private static class AssetListener extends AssetManager.Listener
	{
		/**
		 * Reading a data model is the only asset notification that leaves DIRTY unchanged, so a
		 * data model read reported through the asset manager does not by itself mark the design
		 * dirty.
		 */
		@Override
		public void dataModelRead()                                         {}
		@Override
		public void assetListChanged(List<GACListener.ChangeEvent> evts)    { StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
		@Override
		public void assetRenamed(Asset ast, String oldName, String newName) { StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
		@Override
		public void assetModified(Asset asset)                              { StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
		@Override
		public void memoryLocationAdded(String name)                        { StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
		@Override
		public void memoryLocationRemoved(String name, int index)           { StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
		@Override
		public void memoryLocationRenamed(String oldName, String newName, int index){ StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
		@Override
		public void memoryLocationReordered(int oldIndex, int newIndex)     { StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
		@Override
		public void memoryLocationModified(int index)                       { StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
		@Override
		public void stringEncodingChanged()                                 { StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
		@Override
		public void stringLanguageAdded(String name)                        { StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
		@Override
		public void stringLanguageRemoved(String name)                      { StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
		@Override
		public void stringLanguageRenamed(int index, String oldName, String newName)               { StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
		@Override
		public void stringLanguageEnabled(int index, boolean enabled)                                                   { StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
		@Override
		public void stringLanguageDefaultChanged(int oldIndex, int newIndex)                                            { StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
		@Override
		public void stringAdded(String name)                                { StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
		@Override
		public void stringRemoved(StringAsset ast)                          { StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
		@Override
		public void stringRenamed(String oldName, String newName)           { StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
		@Override
		public void stringModified(StringAsset ast)                         { StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
		@Override
		public void folderTreeChanged(Folder.ItemType type)                 { StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
		@Override
		public void memoryManagerUpdated()                                  { StateManager.setBoolean(StateManager.PropertyID.DIRTY, true); }
	}

	// *****************************************************************************
	// EventHandler Implementation
	// *****************************************************************************

	@Override
	public String getHandlerName() {
		// Uses the runtime class's simple name as this handler's identity.
		return this.getClass().getSimpleName();
	}

	/**
	 * handleEvent casts without an instanceof check, so this filter must list only
	 * StateChangedEvent.
	 */
	Class<?>[] FILTER = {
			StateManager.StateChangedEvent.class};

	@Override
	public Class<?>[] getEventFilters() {
		return FILTER;
	}

	/**
	 * Runs for each event the Events dispatcher delivers to this handler between initialize and
	 * destroy.
	 */
	@Override
	public void handleEvent(com.microchip.utils.event.Event evt)
			throws Exception {

		// Any other event type reaching this method would make the cast throw ClassCastException.
		StateManager.StateChangedEvent    stateEvt = (StateManager.StateChangedEvent) evt;

		// Only properties that StateManager reports as persistent mark the design dirty; changes
		// to any other property are ignored.
		if(StateManager.isPropertyPersistent(stateEvt.propertyID)){
			StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
		}
	}

}
