/*
 * Offers a drop-down of every object name known to ScreenManager, led by an empty entry that means
 * no selection, and keeps the chosen widget's reference set pointing at this property. Listening
 * to the given screen's widgets keeps the list current as widgets are added, removed or renamed,
 * and the selection is cleared or carried over as needed. destroy must be called when the property
 * is discarded, to unregister the listener and drop the reference it holds.
 */
package com.microchip.gfx.mhgc.property;

import com.microchip.gfx.assetconverter.Asset;
import com.microchip.gfx.assetconverter.FontAsset;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.mhgc.asset.AssetManager;
import com.microchip.gfx.mhgc.event.Event;
import com.microchip.gfx.mhgc.macro.Macro;
import com.microchip.gfx.mhgc.screen.Screen;
import com.microchip.gfx.mhgc.screen.ScreenManager;
import com.microchip.gfx.mhgc.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public class ObjectProperty extends ComboProperty implements Widget.WidgetReference, Screen.Listener {

	Screen screen;

	@Override
	public void widgetsAdded(List<Widget> objs) {
		_updateList();
	}

	@Override
	public void widgetsRemoved(List<Widget> objs) {
		for (Widget obj : objs) {
			// If a removed widget was the selected one, the value is cleared before the list is
			// rebuilt, so the selection never names a widget that no longer exists.
			if (((String) this.getValue()).equals(obj.getName())) {
				super.setValue("");
				break;
			}
		}
		_updateList();
	}

	@Override
	public void widgetRenamed(String oldName, String newName) {
		boolean selected = ((String) this.getValue()).equals(oldName);
		// If the old name is selected, the value is cleared before the list is rebuilt so it is
		// never held while absent from the list; the new name is restored afterwards.
		if (selected) {
			super.setValue("");
		}
		_updateList();
		if (selected) {
			super.setValue(newName);
		}
	}

	@Override
	public void widgetChildrenReordered(Widget parent) {
	}

	@Override
	public void eventModified(Event evt) {
	}

	@Override
	public void macroModified(Macro mac) {
	}

	public ObjectProperty(String id, String text, Screen screen) {
		// The list starts empty and is filled by _updateList before any screen listener is
		// registered, so the choices exist even when the screen is null.
		super(id, text, new ArrayList<String>(), "");
		_updateList();
		this.setButtonAction(new PropertyModel.ButtonAction() {
			public void handleButtonAction() {
			}
		});
		this.screen = screen;
		if (screen != null) {
			screen.Widget().addWidgetListener(this);
		}
	}

	public void destroy() {
		if (screen != null) {
			screen.Widget().removeWidgetListener(this);
		}
		Widget obj = ScreenManager.getWidgetByName((String) this.getValue());
		if (obj != null) {
			obj.removeReference(this);
		}
	}

	private void _updateList() {

		List<String> objects = ScreenManager.getObjectNameList();
		// The leading empty string is the no-object entry and matches the initial value "" passed
		// to the superclass.
		objects.add(0, "");
		this.setListValues(objects);

	}

	public FontAsset getFont() {
		Asset asset = AssetManager.getState().getAssetByName((String) this.getValue());
		if (asset != null && asset instanceof FontAsset) {
			return (FontAsset) asset;
		}
		return null;
	}

	@Override
	public void _valueChanged(String oldValue, String newValue) {

		// The back-reference moves from the previously named widget to the new one; an empty or
		// null new value means no widget, so only the removal happens.
		Widget obj = ScreenManager.getWidgetByName(oldValue);
		if (obj != null) {
			obj.removeReference(this);
		}

		if (newValue != null && !newValue.isEmpty()) {
			obj = ScreenManager.getWidgetByName(newValue);
			if (obj != null) {
				obj.addReference(this);
			}
		}

	}

}
