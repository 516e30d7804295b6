/*
 * Lets the user pick a string-table entry by name, either from a drop-down led by an empty none
 * entry or through a selection dialog. An asset listener keeps the names current and follows
 * renames and removals of the selected entry. _valueChanged keeps the asset manager's reference
 * record in step with the selection, and destroy undoes both registrations.
 */
package com.microchip.gfx.mhgc.property;

import com.microchip.gfx.assetconverter.Asset;
import com.microchip.gfx.assetconverter.GACListener;
import com.microchip.gfx.assetconverter.StringAsset;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.mhgc.asset.AssetManager;
import com.microchip.gfx.mhgc.asset.stringtable.StringSelectDialog;

import java.util.ArrayList;
import java.util.List;

public class StringAssetProperty extends ComboProperty implements StringAsset.StringReference {

	class AssetListener extends GACListener {

		public void stringAdded(String name) {
			_updateList();
		}

		public void stringRemoved(StringAsset ast) {
			// The selection is cleared before the list is rebuilt, so it never names an entry that
			// is absent from the list.
			if (((String) getValue()).equals(ast.getName())) {
				setValue("");
			}
			_updateList();
		}

		public void stringRenamed(String oldName, String newName) {
			// The value is captured before the rebuild, then set again under its new name or
			// unchanged, so the selection survives the list being replaced.
			String val = (String) getValue();
			_updateList();
			if (val.equals(oldName)) {
				setValue(newName);
			} else {
				setValue(val);
			}
		}

	}

	AssetListener listener;

	public StringAssetProperty(String id, String name) {
		super(id, name, new ArrayList<String>(), "");
		this.setButtonAction(new PropertyModel.ButtonAction() {
			public void handleButtonAction() {
				StringSelectDialog ssd = new StringSelectDialog((String) getValue());
				ssd.setVisible(true);
				String result = ssd.getResult();
				// A null result means the dialog was cancelled, and the value stays as it was.
				if (result != null) {
					setValue(result);
				}
			}
		});
		_updateList();
		listener = new AssetListener();
		AssetManager.getState().addListener(listener);
	}

	public void destroy() {
		AssetManager.getState().removeListener(listener);
		StringAsset ast = AssetManager.getState().getString((String) this.getValue());
		if (ast != null) {
			ast.removeReference(this);
		}
	}

	private void _updateList() {
		List<StringAsset> strings = AssetManager.getState().getStringList();
		List<String> stringList = new ArrayList<String>();
		stringList.add("");
		for (StringAsset stringAsset : strings) {
			stringList.add(stringAsset.getName());
		}
		setListValues(stringList);
	}

	public StringAsset getString() {
		Asset strAst = AssetManager.getState().getString((String) this.getValue());
		if (strAst != null && strAst instanceof StringAsset) {
			return (StringAsset) strAst;
		}
		return null;
	}

	@Override
	public void _valueChanged(String oldValue, String newValue) {
		// The reference moves from the old name to the new one, and both calls are made even when
		// a name is empty.
		AssetManager.getState().removeStringReference(oldValue, this);
		AssetManager.getState().addStringReference(newValue, this);
	}

	protected String getMetaData() {
		return "stringAsset";
	}

}
