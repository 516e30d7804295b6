/*
 * Offers the string languages as combo choices, with an empty first entry, and rebuilds the list
 * whenever a language is added, removed, renamed or enabled. A selected language that is removed
 * is cleared, and one that is renamed takes the new name, so the value keeps naming a listed
 * entry.
 */
package com.microchip.mhgc.property;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.utils.gac.GACListener;
import com.microchip.utils.gac.StringAsset;
import com.microchip.utils.property.basetypes.ComboProperty;

import java.util.ArrayList;
import java.util.List;

public class LanguageProperty extends ComboProperty implements StringAsset.StringReference
{
	class AssetListener extends GACListener
	{
		@Override
		public void stringLanguageAdded(String name)
		{
			_updateList();
		}

		/**
		 * The value is cleared before the list is rebuilt so that the removed name is not left
		 * selected.
		 */
		public void stringLanguageRemoved(String name)
		{
			if (getValue().equals(name)) setValue("");
			_updateList();
		}
		
		public void stringLanguageRenamed(int index, final String oldName, final String newName)		
		{
			// The value is captured before the rebuild so it can be restored, or renamed if it was
			// the renamed language.
			String val = (String)getValue();
			_updateList();
			
			if (val.equals(oldName))
				setValue(newName);
			else
				setValue(val);
		}	
		
		@Override
		public void stringLanguageEnabled(int index, boolean enabled)
		{
			_updateList();
		}
	}	
	
	AssetListener listener;
	
	public LanguageProperty(String id, String text)
	{
		super(id, text, new ArrayList<String>(), "");
		_updateList();
		
		listener = new AssetListener();
		AssetManager.getState().addListener(listener);
	}

	public void destroy()
	{
		AssetManager.getState().removeListener(listener);
		StringAsset ast = AssetManager.getState().getString((String)getValue());
		if (ast != null) ast.removeReference(this);
	}
	
	/**
	 * Builds the list afresh from the language count each time, so its order follows the asset
	 * state's language indices.
	 */
	private void _updateList()
	{
		List<String> languageList = new ArrayList<String>();
		languageList.add("");
		for (int i = 0; i < AssetManager.getState().getStringLanguageCount(); i++)
		{
			languageList.add(AssetManager.getState().getStringLanguage(i));
		}
		setListValues(languageList);
	}
	
	@Override
	protected String getMetaData()
	{
		return "language";
	}

	/**
	 * Does nothing, so selecting a language adds or removes no reference.
	 */
	@Override
	public void _valueChanged(String oldValue, String value)
	{
	}
}
