/*
 * Describes an action that can be chosen, by name and description. Its argument properties are
 * collected in a single "Arguments" category of its own PropertyModel. Definitions sort by name.
 */
package com.microchip.mhgc.action;

import com.microchip.mhgc.propertymodel.CategoryNode;
import com.microchip.mhgc.propertymodel.Property;
import com.microchip.mhgc.propertymodel.PropertyModel;

public class ActionDefinition implements PropertyModel.Owner, Comparable {

	public String name;
	public String description;
	
	PropertyModel model;
	
	private CategoryNode argumentsCat;
	
	public ActionDefinition(String name, String description) {
		this.name = name;
		this.description = description;
		
		model = new PropertyModel(this);
		// The label includes the definition name: for the name Foo it reads "Arguments (Foo)".
		argumentsCat = model.addCategory("Arguments", "Arguments (" + name + ")");
	}
	
	@Override
	public PropertyModel getPropertyModel() {
		return model;
	}

	@Override
	public void modelPropertyModified() {
	}
	
	public void addArgument(Property argument) {
		argumentsCat.addProperty(argument);
	}
	
	public int getArgumentCount() { return argumentsCat.getPropertyCount(); }

	/**
	 * Casts the argument, so only other ActionDefinitions can be compared.
	 */
	@Override
	public int compareTo(Object o) {
		ActionDefinition def = (ActionDefinition)o;
		return name.compareTo(def.name);
	}
}
