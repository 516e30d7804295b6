/*
 * Lets a property pick a widget by name from the object names the screen manager lists, with an
 * empty first entry for none. It listens to its screen's widget changes to rebuild the list,
 * clearing its value when the selected widget is removed and renaming it when that widget is
 * renamed. Each value change moves the widget reference from the old selection to the new one, and
 * destroy() drops both the listener and the current reference.
 */
package com.microchip.mhgc.property;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.macro.Macro;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.FontAsset;
import com.microchip.utils.property.basetypes.ComboProperty;
import com.microchip.utils.property.model.PropertyModel;

import java.util.ArrayList;
import java.util.List;

public class ObjectProperty extends ComboProperty implements Widget.WidgetReference, Screen.Listener
{
	@Override
	public void widgetsAdded(List<Widget> objs)
	{
		_updateList();
	}
	
	@Override
	public void widgetsRemoved(List<Widget> objs)
	{
		// Stops at the first match, since only one name can be selected.
		for (Widget obj : objs)
		{
			if (getValue().equals(obj.getName()))
			{
				setValue("");
				break;
			}
		}
		
		_updateList();
	}
	
	@Override
	public void widgetRenamed(String oldName, final String newName)
	{
		boolean selected = getValue().equals(oldName);
		// When selected, the value is cleared before the list changes so the old name is never
		// selected while it is missing, then set to the new name.
		if (selected)
			setValue("");
		_updateList();
		
		if (selected)
			setValue(newName);
	}
	
	@Override
	public void widgetChildrenReordered(Widget parent) {}
	
	@Override
	public void eventModified(Event evt) {}
	
	@Override
	public void macroModified(Macro mac) {}	
	
	Screen screen;
	/**
	 * The screen may be null; then no widget listener is registered and the list is filled only
	 * here.
	 */
	public ObjectProperty(String id, String text, Screen screen)
	{
		super(id, text, new ArrayList<String>(), "");
		this.screen = screen;
		_updateList();
		
		// Installs a button action that does nothing when pressed.
		setButtonAction(new PropertyModel.ButtonAction()
		{
			public void handleButtonAction()
			{
			}
		});
		
		if (screen != null)
		{
			screen.Widget().addWidgetListener(this);
		}
	}

	public void destroy()
	{
		if (screen != null)
		{
			screen.Widget().removeWidgetListener(this);
		}
		
		Widget obj = ScreenManager.getWidgetByName((String)getValue());
		if (obj != null) obj.removeReference(this);
	}

	/**
	 * Index 0 holds the empty entry for no selection.
	 */
	private void _updateList()
	{
		List<String> objects = ScreenManager.getObjectNameList();
		objects.add(0, "");
		setListValues(objects);
	}
	
	public FontAsset getFont()
	{
		Asset asset = AssetManager.getState().getAssetByName((String)getValue());
		if (asset != null && asset instanceof FontAsset)
			return (FontAsset)asset;

		return null;
	}
	
	/**
	 * The old reference is dropped even when the new value is empty; a new one is added only for a
	 * non-empty name that resolves to a widget.
	 */
	@Override
	public void _valueChanged(String oldValue, String value)
	{
		// remove old widget reference
		Widget obj = ScreenManager.getWidgetByName(oldValue);
		if (obj != null) obj.removeReference(this);

		if (value != null && !value.isEmpty())
		{
			// add new widget reference
			obj = ScreenManager.getWidgetByName(value);
			if (obj != null) obj.addReference(this);
		}
	}	
}
