/*
 * Keeps a process-wide registry of named color schemes in static fields, creates, renames, copies,
 * edits and deletes them, and tells two listener sets after each change. initialize must run
 * before any other call, since it builds the map and the listener sets. Changes go into _schemes
 * first, then a _notify helper calls every SchemeListener, dropping any that throws, and then
 * every UIListener. Schemes are saved and loaded as DataNode trees, read from a legacy layout, and
 * exported to or imported from scheme-table files through OrderedDataModel. An event handler
 * re-matches the colors of all schemes when the global palette flag is switched on.
 */
package com.microchip.mhgc.scheme;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.color.Color;
import com.microchip.mhgc.log.Log;
import com.microchip.mhgc.manager.Events;
import com.microchip.mhgc.state.StateManager;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SchemeManager
{
	/**
	 * Built in initialize and never put into _schemes; createDefaultScheme registers a separate
	 * instance under the same name.
	 */
	private static Scheme defaultScheme;
	private static String _defaultSchemeName="defaultScheme";
	
	/**
	 * Keyed by scheme name; renameScheme and editScheme re-key entries so each key stays equal to
	 * its scheme's getName().
	 */
	static Map<String,Scheme> _schemes;
	static Set<SchemeListener> _schemeListeners;
	static Set<UIListener> _uiListeners;
	/**
	 * Held so destroy can remove the same instance that initialize registered with Events.
	 */
	private static SchemeEventHandler handler;
	
	public static void initialize()
	{
		// Every other method reads these fields, so calling any of them before initialize throws
		// NullPointerException.
		_schemes = new HashMap<String,Scheme>();
		_schemeListeners=new HashSet<SchemeListener>();
		_uiListeners=new HashSet<UIListener>();
		defaultScheme=new Scheme(_defaultSchemeName,Designer.ColorMode.RGB_888);
		handler=new SchemeEventHandler();
		Events.addHandler(handler);
	}
	
	
	public static void destroy()
	{
		Events.removeHandler(handler);
		defaultScheme.destroy();
		handler=null;
		// After destroy, adding a listener or any change that notifies throws NullPointerException
		// until initialize runs again.
		_schemeListeners=null;
		_uiListeners=null;
	}
	
	private static class SchemeEventHandler implements EventHandler {

		public String getHandlerName() {
			return this.getClass().getSimpleName();
		}

		/**
		 * Only StateChangedEvent is delivered to this handler, which is why handleEvent casts
		 * without checking.
		 */
		Class<?> FILTER [] = new Class<?>[]{
			StateManager.StateChangedEvent.class
		};	
		
		public Class<?>[] getEventFilters() {
			return FILTER;
		}
		
		public void handleEvent(Event evt) throws Exception {

			StateManager.StateChangedEvent stateEvt = (StateManager.StateChangedEvent) evt;
			// Acts only when GENERATE_GLOBAL_PALETTE changes and its new value is true; switching
			// it off leaves the schemes as they are.
			if( stateEvt.propertyID==StateManager.PropertyID.GENERATE_GLOBAL_PALETTE)
			{
				if(StateManager.getBoolean( StateManager.PropertyID.GENERATE_GLOBAL_PALETTE))
				{
					Iterator<Scheme> itr = SchemeManager._schemes.values().iterator();
					while(itr.hasNext() )
					{
						Scheme schm= itr.next();
						schm.matchColorValues();
					}
				}
			}
		
		}
	}
	
	public static Scheme getDefaultScheme()
	{
		return defaultScheme;
	}
	
	public static boolean containsScheme( Scheme scheme)
	{
		return _schemes.containsValue(scheme);
	}
	
	public static Scheme getScheme( String name)
	{
		if(_schemes.containsKey(name))
		{
			return _schemes.get(name);
		}
		return null;
	}
	
	public static List<String> getSchemeNameList()
	{
		List<String> schemeNames = new ArrayList<String>(_schemes.keySet());
		// Case-insensitive order, e.g. "alpha", "Beta", "gamma"; names equal ignoring case, like
		// "Red" and "red", keep their map order because Collections.sort is stable.
		Collections.sort(schemeNames, new Comparator<String>(){
		    @Override
		    public int compare(String o1, String o2) {

		        return o1.toLowerCase().compareTo(o2.toLowerCase());
		        }
		    });
		return schemeNames;
	}
	
	public static Scheme createDefaultScheme()
	{
		// put replaces any scheme already registered under the default name.
		Scheme scheme = new Scheme(_defaultSchemeName);
		_schemes.put(scheme.getName(), scheme);
		_notifySchemeAdded();
		return scheme;
	}
	
	public static Scheme createScheme()
	{
		String newName = "NewScheme";
		int count=0;
		// The counter is appended to the already suffixed name, so a clash yields "NewScheme_1",
		// then "NewScheme_1_2", then "NewScheme_1_2_3".
		while (_schemes.containsKey(newName))
		{
			newName =newName + "_"+(++count);
		}
		Scheme newScheme = new Scheme(newName);
		// The result is read right after setVisible, so this relies on setVisible returning only
		// once the dialog closes; a cancelled dialog registers nothing and returns null.
		SchemeEditDialog cfg = new SchemeEditDialog(newScheme);
		cfg.setVisible(true);
		if( !cfg.getResult())
		{
			return null;
		}
		// The dialog may return a scheme whose name differs from the generated one; it is
		// registered under that returned name.
		newScheme = cfg.getScheme();
		if( newScheme!=null)
		{
			_schemes.put(newScheme.getName(), newScheme);
			_notifySchemeAdded();
		}
		return newScheme;
	}
	

	/**
	 * Same suffixing as createScheme() but without a dialog, e.g. "Dark" when taken becomes
	 * "Dark_1".
	 */
	public static Scheme createScheme(String name)
	{
		String newName=name;
		int count=0;
		while (_schemes.containsKey(newName))
		{
			newName =newName + "_"+(++count);
		}
		Scheme newScheme = new Scheme(newName);
		_schemes.put(newScheme.getName(), newScheme);
		_notifySchemeAdded();
		return newScheme;
	}
	
	public static void renameScheme( String oldName, String newName)
	{
		// Unknown old names are ignored; if newName is already in use, put replaces that entry.
		if( oldName.equals(_defaultSchemeName))
		{
			return; // cannot rename default scheme;
		}	
		Scheme scheme = _schemes.get(oldName);
		if( scheme == null)
		{
			return;
		}
		// Removing before putting keeps the scheme when newName equals oldName; the other order
		// would lose it.
		_schemes.remove(oldName);
		_schemes.put(newName, scheme);
		scheme.setName(newName);
		_notifySchemeRenamed(oldName,newName);
	}
	
	public static void deleteScheme(String name)
	{
		if( !_schemes.containsKey(name))
		{
			return;
		}
		
		Scheme scheme = _schemes.get(name);
		// The scheme is destroyed before its entry is removed, and listeners are told only after
		// removal.
		scheme.destroy();
		_schemes.remove(name);
		_notifySchemeRemoved(name);
	}
	
	public static void copyScheme(String schemeName)
	{
		if( !_schemes.containsKey(schemeName))
		{
			return;
		}
		String newName=schemeName;
		while( _schemes.containsKey(newName))
		{
			newName += "_copy";
		}
		
		// The dialog supplies the copy's name; null means the user cancelled and nothing is
		// created.
		CopySchemeDialog dcsd = new CopySchemeDialog(schemeName);
		dcsd.setVisible(true);
		String name = dcsd.getResult();
		if( name==null)
		{
			return;
		}
		
		Scheme schemeToCopy = _schemes.get(schemeName);
		// The clone is renamed before put, and put replaces any scheme already under that name.
		Scheme newScheme = schemeToCopy.clone();
		newScheme.setName(name);

		_schemes.put(newScheme.getName(), newScheme);
		_notifySchemeAdded();
	}
	
	public static void editScheme( String name)
	{
	
		if (!_schemes.containsKey(name))
		{
			return;
		}
		// The dialog edits the live scheme; on accept, the scheme it returns replaces the old
		// entry, then rename and modified notices go out and windows repaint.
		SchemeEditDialog cfg = new SchemeEditDialog(_schemes.get(name));
		cfg.setVisible(true);
		if( !cfg.getResult())
		{
			return;
		}
		Scheme newScheme = cfg.getScheme();
		if( newScheme==null) return;
		_schemes.remove(name);
		_schemes.put(newScheme.getName(), newScheme);	

		// A name change sends a rename notice first, and the modified notice then uses the new
		// name.
		if( !newScheme.getName().equals(name)) // a rename has taken place
		{
			_notifySchemeRenamed(name,newScheme.getName());
		}
		_notifySchemeModified(newScheme.getName());
		DesignerManager.repaintWindows();
	}
	
	public static void deleteAllSchemes()
	{
		if( _schemes != null)
		{
			// The map is cleared only after the loop, since removing entries inside this for-each
			// would throw ConcurrentModificationException; UI listeners get one more update after
			// the clear.
			Set<String> keySet = _schemes.keySet();
			for(Object key : keySet)
			{
				Scheme scheme = _schemes.get(key);
				scheme.destroy();
				_notifySchemeRemoved(scheme.getName());
			}
			_schemes.clear();
			for(UIListener l : _uiListeners)
			{
				l.schemeListUpdated(  );
			}
		}	
	}
		
	public static void reset()
	{
		deleteAllSchemes();
		// Unlike deleteAllSchemes, this also drops every SchemeListener; UI listeners stay.
		_schemeListeners.clear();
	}
	
	/**
	 * A listener that throws from any of these callbacks is removed from the set by the notify
	 * helpers.
	 */
	public static interface SchemeListener
	{
		public void schemeAdded();
		public void schemeRenamed(String oldName, String newName);
		public void schemeRemoved(String name);
		public void schemeModified(String name);
	}
	
	/**
	 * Called with no arguments after each change and after bulk loads, so the UI rereads the whole
	 * list.
	 */
	public static interface UIListener
	{
		public void schemeListUpdated();
	}
	
	public static void addSchemeListener( SchemeListener l)
	{
		_schemeListeners.add(l);
	}
	
	public static void removeSchemeListener( SchemeListener l)
	{
		_schemeListeners.remove(l);
	}
	
	public static void addUIListener(UIListener l )
	{
		_uiListeners.add(l);
	}
	
	public static void removeUIListener(UIListener l )
	{
		_uiListeners.remove(l);
	}
	
	public static void writeData( DataNode node )
	{
		// With no schemes, no "Schemes" node is written at all.
		if(_schemes.isEmpty()) return;
		DataNode schemesNode = new DataNode("Schemes");
		node.addChild(schemesNode);
		Set<String> names = _schemes.keySet();
		for (String key : names)
		{
			Scheme scheme = _schemes.get(key);
			scheme.writeData(schemesNode);
		}
	}
	
	

	public static void readData(DataNode node )
	{
		// Schemes and scheme listeners are cleared first, so only UI listeners hear about the
		// load; a scheme whose data fails is logged and skipped while the rest still load.
		deleteAllSchemes();
		_schemeListeners.clear();
		List<DataNode> schemeNodes = node.getChildrenByName("Scheme");
		for( DataNode schemeNode :schemeNodes)
		{
			Scheme scheme= new Scheme(_defaultSchemeName);
			OrderedDataModel.LoadResult res = scheme.readData(schemeNode);
			if( !res.result)
			{
				Log.write("Composer", Log.Severity.Error, Log.Level.USER, "Failed to load property data for scheme.");
			}
			else
			{
				_schemes.put(scheme.getName(), scheme);
			}
		}

		for(UIListener l : _uiListeners)
		{
			l.schemeListUpdated(  );
		}	
	}
	
	public static Map<String,String> readLegacyData(DataNode node )
	{
		deleteAllSchemes();
		_schemeListeners.clear();
		Map<String,String> fontMap= new HashMap<String,String>();
		List<DataNode> schemeNodes = node.getChildrenByName("Scheme");
		for( DataNode schemeNode :schemeNodes)
		{
			String name = schemeNode.getAttribute("name");
			if( name.equals("default") )
			{
				// the legacy default scheme is kept under the name "_default"
				name = "_default";
			}
			// Fonts are not set on the scheme here; they go back to the caller in a map keyed by
			// scheme name.
			String font =schemeNode.getChildValue("Font");
			fontMap.put(name, font);
			Scheme scheme = new Scheme(name);
			DataNode colors =schemeNode.getFirstChildByName("Colors");
			Color clr = new Color();
			// Colors are hex text read as RGB_888, e.g. "FF0000" parses to 16711680; non-hex text
			// makes parseLong throw NumberFormatException, leaving only the schemes read so far.
			clr.fromLong(Long.parseLong(colors.getChildValue("Background"),16), Designer.ColorMode.RGB_888);
			// Legacy names map onto different slots: Background to Base, Primary to Background,
			// Secondary to Foreground, TextPrimary to Text.
			scheme.colorProperties[Scheme.ColorName.Base.ordinal()].set(clr);
			clr.fromLong(Long.parseLong(colors.getChildValue("EmbossLight"),16), Designer.ColorMode.RGB_888);
			scheme.colorProperties[Scheme.ColorName.Highlight.ordinal()].set(clr);
			clr.fromLong(Long.parseLong(colors.getChildValue("EmbossDark"),16), Designer.ColorMode.RGB_888);
			scheme.colorProperties[Scheme.ColorName.ShadowDark.ordinal()].set(clr);
			clr.fromLong(Long.parseLong(colors.getChildValue("Primary"),16), Designer.ColorMode.RGB_888);
			scheme.colorProperties[Scheme.ColorName.Background.ordinal()].set(clr);
			clr.fromLong(Long.parseLong(colors.getChildValue("Secondary"),16), Designer.ColorMode.RGB_888);
			scheme.colorProperties[Scheme.ColorName.Foreground.ordinal()].set(clr);
			clr.fromLong(Long.parseLong(colors.getChildValue("Disabled"),16), Designer.ColorMode.RGB_888);
			scheme.colorProperties[Scheme.ColorName.ForegroundDisabled.ordinal()].set(clr);
			clr.fromLong(Long.parseLong(colors.getChildValue("TextPrimary"),16), Designer.ColorMode.RGB_888);
			scheme.colorProperties[Scheme.ColorName.Text.ordinal()].set(clr);
			clr.fromLong(Long.parseLong(colors.getChildValue("TextSecondary"),16), Designer.ColorMode.RGB_888);
			scheme.colorProperties[Scheme.ColorName.TextInactive.ordinal()].set(clr);
			clr.fromLong(Long.parseLong(colors.getChildValue("TextDisabled"),16), Designer.ColorMode.RGB_888);
			scheme.colorProperties[Scheme.ColorName.TextDisabled.ordinal()].set(clr);			
			_schemes.put(scheme.getName(), scheme);
		}
	
		for(UIListener l : _uiListeners)
		{
			l.schemeListUpdated(  );
		}	
		return fontMap;
	}
	
	public static List<String> getConfigurationFlags()
	{
		// Returns a new empty list on each call.
		List<String> flags = new ArrayList<String>();
		return flags;
	}
	
	
	private static void _notifySchemeAdded( )
	{
		// The explicit iterator lets a throwing listener be dropped with itr.remove() without
		// ConcurrentModificationException; UI listeners have no such guard, so their exceptions
		// propagate.
		Iterator<SchemeListener> itr =_schemeListeners.iterator();
		while(itr.hasNext())
		{
			SchemeListener l = itr.next();
			try
			{
				l.schemeAdded( );
			}
			catch( Exception ex)
			{
				itr.remove();
			}
		}

		for(UIListener l : _uiListeners)
		{
			l.schemeListUpdated(  );
		}	
	}
	
	private static void _notifySchemeRemoved( String name )
	{
		// Same drop-on-exception pattern as _notifySchemeAdded, passing the removed name.
		Iterator<SchemeListener> itr =_schemeListeners.iterator();
		while(itr.hasNext())
		{
			SchemeListener l = itr.next();
			try
			{
				l.schemeRemoved( name);
			}
			catch( Exception ex)
			{
				itr.remove();
			}
		}
		
		for(UIListener l : _uiListeners)
		{
			l.schemeListUpdated(  );
		}
	}
	
	private static void _notifySchemeRenamed( String oldName, String newName )
	{
		Iterator<SchemeListener> itr =_schemeListeners.iterator();
		while(itr.hasNext())
		{
			SchemeListener l = itr.next();
			try
			{
				l.schemeRenamed( oldName,newName);
			}
			catch( Exception ex)
			{
				itr.remove();
			}
		}
		
		for(UIListener l : _uiListeners)
		{
			l.schemeListUpdated();
		}
	}
	
	private static void _notifySchemeModified( String name )
	{
		Iterator<SchemeListener> itr =_schemeListeners.iterator();
		while(itr.hasNext())
		{
			SchemeListener l = itr.next();
			try
			{
				l.schemeModified( name);
			}
			catch( Exception ex)
			{
				itr.remove();
			}
		}
		
		for(UIListener l : _uiListeners)
		{
			l.schemeListUpdated(  );
		}	
	}
	
	/**
	 * Distinct colors over every scheme and every ColorName, in first-seen order; List.contains
	 * makes each check linear.
	 */
	public static List<Integer> getUniqueColorList()
	{
		List<Integer> colors = new ArrayList<Integer>();
		Iterator<Scheme> itr = _schemes.values().iterator();
		while( itr.hasNext())
		{
			Scheme schm = itr.next();
			for( Scheme.ColorName value : Scheme.ColorName.values())
			{
				Color clr = schm.getColor(value);
				long val = clr.toLong(Designer.ColorMode.RGBA_8888);
				// Keeps the low 32 bits as a signed int, e.g. RGBA 0xFF0000FF becomes -16776961.
				int intVal = (int) (val & 0x000000FFFFFFFFL);
				if( !colors.contains(intVal))
				{	
					colors.add( intVal);
				}
			}
		}
		return colors;
	}
	

	public static void storePaletteColors()
	{
		Iterator<Scheme> itr =SchemeManager._schemes.values().iterator();
		while(itr.hasNext() )
		{
			Scheme schm= itr.next();
			schm.storePaletteValues();
		}	
	}
	

	public static void matchPaletteColors()
	{
		Iterator<Scheme> itr =SchemeManager._schemes.values().iterator();
		while(itr.hasNext() )
		{
			Scheme schm= itr.next();
			schm.matchPaletteValues();
		}	
	}
	

	
	public static void exportSchemeTable(String path) throws Exception
	{
		// Schemes are written straight under the root, which importSchemeTable(path) reads back
		// through readData; the filtered export instead wraps them in a "Schemes" node.
		OrderedDataModel model = new OrderedDataModel("SchemeTable",path);
		Iterator<Scheme> itr =SchemeManager._schemes.values().iterator();
		while(itr.hasNext() )
		{
			Scheme schm= itr.next();
			schm.writeData( model.getRootNode());
		}	
		model.save();
	}
	
	public static void exportSchemeTable(String path, List<String> filter) throws Exception
	{
		OrderedDataModel model = new OrderedDataModel("SchemeTable",path);
		model.getRootNode().setName("SchemeTable");
		DataNode schemesNode= new DataNode("Schemes");
		model.getRootNode().addChild(schemesNode);
		Iterator<Scheme> itr =SchemeManager._schemes.values().iterator();
		while(itr.hasNext() )
		{
			Scheme schm= itr.next();
			// Only schemes named in filter are written; an empty filter leaves an empty "Schemes"
			// node.
			if( !filter.contains( schm.getName()))
			{
				continue;
			}
			schm.writeData( schemesNode);
		}	
		model.save();
	}
	
	public static void importSchemeTable(String path) throws Exception
	{
		OrderedDataModel model = new OrderedDataModel("SchemeTable",path);
		model.load();
		// Replaces every existing scheme and clears scheme listeners, through readData.
		readData(model.getRootNode());
	}
	
	public static void importSchemeTable(String path,  List<String> filter, boolean clearExisting, boolean append ) throws Exception
	{
		OrderedDataModel model = new OrderedDataModel("SchemeTable",path);
		model.load();
		// The file must hold a "Schemes" node, as written by the filtered export; with none,
		// get(0) throws before any existing scheme is deleted.
		DataNode schemesNode = model.getRootNode().getChildrenByName("Schemes").get(0);
		if(clearExisting) deleteAllSchemes();
		List<DataNode> schemeNodes = schemesNode.getChildrenByName("Scheme");
		for( DataNode schemeNode :schemeNodes)
		{
			Scheme scheme= new Scheme(_defaultSchemeName);
			OrderedDataModel.LoadResult res = scheme.readData(schemeNode);
			// Every node is parsed before the filter test; a failing node named in the filter
			// throws and leaves the schemes imported before it.
			if( !filter.contains(scheme.getName()))
			{
				continue;
			}
			
			if( !res.result)
			{
				throw new Exception(res.toString());
			}
			else
			{
				// With append, a clashing name takes the first free suffix: "Dark" with "Dark_1"
				// taken becomes "Dark_2"; without append, put replaces the existing scheme.
				if(_schemes.containsKey(scheme.getName()) && append) 
				{
					int count=1;
					String newName=scheme.getName()+"_"+(String.valueOf(count++));
					while(_schemes.containsKey(newName))
					{
						newName = scheme.getName()+"_"+(String.valueOf(count++));
					}
					scheme.setName(newName);
				}	
				_schemes.put(scheme.getName(), scheme);
			}
		}

		// One notification covers the whole import, even when no scheme was added.
		_notifySchemeAdded();
	}
	
	
}
