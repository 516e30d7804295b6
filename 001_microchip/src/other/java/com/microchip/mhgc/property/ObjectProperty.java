/*
 * Keeps a combo property whose choices are the object names from ScreenManager, with an empty
 * entry first, and keeps its selected name consistent as widgets on its screen are added, removed
 * or renamed. The constructor registers it as a widget listener on the screen, and destroy
 * unregisters it and releases the reference held on the selected widget, so destroy belongs at the
 * end of its life. When _valueChanged runs, the reference moves from the widget with the old name
 * to the widget with the new name.
 */
package com.microchip.mhgc.property;

import com.microchip.gac.Asset;
import com.microchip.gac.FontAsset;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public class ObjectProperty extends ComboProperty implements Widget.WidgetReference, Screen.WidgetListener
{
	@Override
	public void widgetAdded(Object owner) 
	{
		_updateList();
	}

	@Override
	public void widgetsRemoved(List<Widget> widgets) 
	{
		for(Widget w : widgets)
		{
			// Compares the selected name with each removed widget's name, and clears it on the
			// first match so it never names a widget that is gone.
			if(((String)getValue()).equals(w.getName()))
			{
				setValue("");
				break;
			}
		}
		_updateList();
	}

	@Override
	public void widgetRenamed(String oldName, String newName) 
	{
		// If the old name is selected, the value is cleared before the list is refreshed so it
		// never holds a name the list no longer has; it is restored afterwards under the new
		// name.
		boolean selected = ((String)getValue()).equals(oldName);
		if(selected)
			setValue("");
		_updateList();
		if(selected)
			setValue(newName);
	}
	
	Screen screen;
	public ObjectProperty(String name, String text, Screen screen) 
	{
		// Starts with an empty choice list and an empty default, and _updateList fills the choices
		// straight away from ScreenManager.
		super(name, text, new ArrayList<String>(), "");
		this.screen = screen;
		_updateList();
		// Installs a button action whose handler does nothing.
		setButtonAction(new com.microchip.mhgc.propertymodel.PropertyModel.ButtonAction()
		{
			@Override
			public void handleButtonAction() 
			{
			}
		});
		
		if(screen != null)
			screen.addWidgetListener(this);
	}

	public void destroy() 
	{
		if(screen != null)
			screen.removeWidgetListener(this);
		
		// Releases the reference taken in _valueChanged, so the widget that is still selected
		// stops listing this property.
		Widget w = ScreenManager.getWidgetByName((String)getValue());
		if(w != null)
			w.removeReference(this);
	}

	private void _updateList()
	{
		List<String> objects = ScreenManager.getObjectNameList();
		// Putting the empty string at index 0 makes "no object" a choice; for example, names a and
		// b become "", a, b.
		objects.add(0, "");
		setListValues(objects);
	}

	public FontAsset getFont() 
	{
		// Treats the value as an asset name and returns the asset only when it is a FontAsset,
		// otherwise null.
		Asset a = AssetManager.getState().getAssetByName((String)getValue());
		if(a != null && (Object)a instanceof FontAsset)
			return (FontAsset)(Object)a;
		return null;
	}

	public void _valueChanged(String oldValue, String value) 
	{
		Widget w = ScreenManager.getWidgetByName(oldValue);
		if(w != null)
			w.removeReference(this);
		
		// An empty new value means no object is selected, so no reference is added.
		if(value != null && !value.isEmpty())
		{
			w = ScreenManager.getWidgetByName(value);
			if(w != null)
				w.addReference(this);
		}
	}

	public void _valueChanged(Object oldValue, Object value) 
	{
		// Both values are cast to String, so a non-String value throws ClassCastException.
		_valueChanged((String)oldValue, (String)value);
	}
}
