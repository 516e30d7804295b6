/*
 * Boolean property shown with a check box view, reporting "boolean" as its help type.
 */
package com.microchip.mhgc.property;

public abstract class BooleanProperty extends Property {

	/**
	 * Starts checked when no initial value is given.
	 */
	public BooleanProperty(String id, String text) {
		super(id, text);
		setValue(true, false);
		_view = new CheckPropertyView(this);
	}
	
	public BooleanProperty(String id, String text, boolean value) {
		super(id, text);
		setValue(value, false);
		_view = new CheckPropertyView(this);
	}
	
	@Override
	public String getHelpType() {
		return "boolean";
	}
}
