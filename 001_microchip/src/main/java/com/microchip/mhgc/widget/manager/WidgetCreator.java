/*
 * Keeps a static registry of widget factories keyed by each factory's name, and builds widgets or
 * icons by looking a name up in it. initialize must run before any other call, since the map
 * starts out null.
 */
package com.microchip.mhgc.widget.manager;

import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class WidgetCreator 
{
	private static Map<String,WidgetFactory>_factories;

	public static boolean initialize()
	{
		_factories = new HashMap<String,WidgetFactory>();
		return true;
	}	
	
	public static void destroy()
	{
		if (_factories != null)
			_factories.clear();
	}
	
	/**
	 * A second factory whose name is already registered is rejected with false, and the first one
	 * stays in place.
	 */
	public static boolean addFactory(WidgetFactory factory)
	{
		if (_factories.containsKey(factory.getName()) == false)
		{
			_factories.put(factory.getName(), factory);
			return true;
		}
		
		return false;
	}
	
	public static WidgetFactory getFactory(String name)
	{
		return _factories.get(name);
	}
	
	public static Icon getIcon(String name)
	{
		return new ImageIcon(_factories.get(name).getIcon());
	}
	
	/**
	 * An unknown name gives null rather than an exception.
	 */
	public static Widget createWidget(String name)
	{
		if (_factories.containsKey(name))
		{
			return _factories.get(name).createWidget();
		}
		
		return null;
	}
	
	/**
	 * Like createWidget, but the widget gets the factory's next free name.
	 */
	public static Widget createUniqueWidget(String name)
	{
		Widget wgt = createWidget(name);
		if (wgt != null)
			wgt.setName(wgt.getFactory().getNextAvailableName());
		return wgt;
	}
}
