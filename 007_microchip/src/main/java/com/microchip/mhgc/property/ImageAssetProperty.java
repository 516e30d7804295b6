/*
 * Offers the names of image assets as combo choices, with an empty first entry for no image, and
 * keeps the selected asset's reference list in step with the selection through _valueChanged. When
 * constructed with listen set, it rebuilds the choices on asset list changes and follows renames
 * of the selected asset.
 */
package com.microchip.mhgc.property;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.GACListener;
import com.microchip.utils.gac.ImageAsset;
import com.microchip.utils.property.basetypes.ComboProperty;

import java.util.ArrayList;
import java.util.List;

public class ImageAssetProperty extends ComboProperty implements Asset.AssetReference
{
	class AssetListener extends GACListener
	{
		@Override
		public void assetListChanged(List<ChangeEvent> evts)
		{
			_updateList();
		}
		
		@Override
		public void assetRenamed(Asset ast, final String oldName, final String newName)
		{
			String val = (String)getValue();
			_updateList();
			
			if (val.equals(oldName))
				setValue(newName);
			else
				setValue(val);
		}
	}
	
	AssetListener listener;
	
	public ImageAssetProperty(String id, String text, boolean listen)
	{
		super(id, text, new ArrayList<String>(), "");
		_updateList();
		
		if (listen)
		{
			listener = new AssetListener();
			AssetManager.getState().addListener(listener);
		}
	}

	public void destroy()
	{
		AssetManager.getState().removeListener(listener);
		Asset asset = AssetManager.getState().getAssetByName((String)getValue());
		if (asset != null) asset.removeReference(this);
	}
	
	/**
	 * The empty string at index 0 lets the combo select no image.
	 */
	private void _updateList()
	{
		List<String> images = AssetManager.getState().getAssetNameListByType(Asset.Type.IMAGE);
		images.add(0, "");
		setListValues(images);
	}

	/**
	 * Returns null when the value names no asset or names an asset that is not an image.
	 */
	public ImageAsset getImage()
	{
		Asset asset = AssetManager.getState().getAssetByName((String)getValue());
		if (asset != null && asset instanceof ImageAsset)
			return (ImageAsset)asset;

		return null;
	}

	@Override
	protected String getMetaData()
	{
		return "imageAsset";
	}

	/**
	 * Moves this property's reference from the previously named asset to the newly named one.
	 */
	@Override
	public void _valueChanged(String oldValue, String value)
	{
		AssetManager.getState().removeAssetReference(oldValue, this);
		AssetManager.getState().addAssetReference(value, this);
	}
}
