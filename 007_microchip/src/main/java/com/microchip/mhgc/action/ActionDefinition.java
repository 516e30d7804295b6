package com.microchip.mhgc.action;

import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;

/**
 * Describes an action by name and description, with a property model whose Arguments category
 * collects the argument properties; definitions sort by name.
 */
public class ActionDefinition implements PropertyModel.Owner, Comparable {

    public String name;
    public String description;

    PropertyModel model;

    private CategoryNode argumentsCat;

    public ActionDefinition(String name, String description){
        this.name = name;
        this.description = description;
        this.model = new PropertyModel(this, null);

        // The category label embeds the name, e.g. "Arguments (Show)" for a definition named Show.
        argumentsCat = model.addCategory("Arguments", "Arguments (" + name + ")");
    }

    public PropertyModel getPropertyModel() {
        return model;
    }

    @Override
    public void modelPropertyModified() {
    }

    public void addArgument(Property argument){
        argumentsCat.addProperty(argument);
    }

    public int getArgumentCount(){
        return argumentsCat.getPropertyCount();
    }

    @Override
    public int compareTo(Object o) {
        // Comparing with any other type throws ClassCastException.
        ActionDefinition def = (ActionDefinition)o;
        return this.name.compareTo(def.name);
    }
}
