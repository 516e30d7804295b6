/*
 * Holds the tree behind a property sheet: an ordered list of categories, each holding entries that
 * are single properties or groups of single properties, with listeners told of each structural
 * change and each accepted value change. Adding a property through a category or group wraps it in
 * PropertySingle, which also points the property at this model, so that Property.setValue can call
 * propertyUpdated. An entry can depend on other properties' values, and getPropertyCount combines
 * those dependencies with expansion state to count categories and visible rows. getProperty finds
 * properties by ID by scanning categories in order, which is how history events reach them.
 */
package com.microchip.mhgc.property;

import com.microchip.mhc.log.Log;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PropertyModel
{
	/**
	 * Kept in insertion order; addCategory reuses an existing ID instead of adding a second
	 * category.
	 */
	private List<Category> _categories;
	private Owner _owner;
	/**
	 * A set, so adding the same listener twice has no effect, and notification order is not fixed.
	 */
	private Set<Listener> _modelListeners;
	private Component _component;
	
	public static abstract class ButtonAction 
	{
		public abstract void handleButtonAction();
	}
	
	public abstract class PropertyEntry implements Comparable<PropertyEntry>
	{
		PropertyModel _model;
		private List<Dependency> _dependencies;
		
		/**
		 * One visibility condition: it holds when comparing the property's current value with
		 * value gives result.
		 */
		private class Dependency
		{
			Property property;
			Object value;
			boolean result;
		};
		
		public PropertyEntry(PropertyModel model)
		{
			_model = model;
			_dependencies = new ArrayList<Dependency>();
		}
		
		public abstract String getID();
		public abstract boolean isGroup();
		public abstract int getPropertyCount();
		public abstract boolean containsProperty(Property p);
		public abstract Property findProperty(String id);
		
		/**
		 * Any one matching dependency is enough. Example: with (A equals "x", true) and (B equals
		 * "y", false), A = "z" and B = "q" fail the first but pass the second, so the entry is
		 * visible.
		 */
		public boolean checkDependencies()
		{
			if(_dependencies.isEmpty())
				return true;
			for(Dependency dep : _dependencies)
				if(dep.property.getValue().equals(dep.value) == dep.result)
					return true;
			return false;
		}
		
		public void addDependency(Property dependency, Object value, boolean result)
		{
			Dependency dep = new Dependency();
			dep.property = dependency;
			dep.value = value;
			dep.result = result;
			_dependencies.add(dep);
		}
		
		/**
		 * Orders entries by ID string alone, whether they are groups or singles.
		 */
		public int compareTo(PropertyEntry o) 
		{
			return getID().compareTo(o.getID());
		}
	}
	
	public class PropertySingle extends PropertyEntry
	{
		private Property _property;
		
		public PropertySingle(PropertyModel model, Property property)
		{
			super(model);
			// Wrapping a property binds it to this model, which Property.setValue then notifies.
			property.setModel(model);
			_property = property;
		}
		
		public String getID() { return _property.getID(); }
		public boolean isGroup() { return false; }
		public int getPropertyCount() { return 1; }
		
		public boolean containsProperty(Property p)
		{
			return _property == p;
		}
		
		public Property findProperty(String id)
		{
			if(_property.getID().equals(id))
				return _property;
			return null;
		}
		
		public Property getProperty() { return _property; }
	}
	
	public class PropertyGroup extends PropertyEntry
	{
		private final String _id;
		private List<PropertyModel.PropertySingle> _properties;
		private boolean _expanded;
		private ButtonAction _buttonAction;
		
		public PropertyGroup(PropertyModel model, String id)
		{
			super(model);
			_id = id;
			_properties = new ArrayList<PropertyModel.PropertySingle>();
			_expanded = false;
			_buttonAction = null;
		}
		
		public boolean isGroup() { return true; }
		public String getID() { return _id; }
		
		public boolean getExpanded() { return _expanded; }
		public void setExpanded(boolean b) { _expanded = b; _model._notifyListeners(); }
		
		/**
		 * Counts only members whose own dependencies pass, unlike getProperty, which indexes all
		 * members.
		 */
		public int getPropertyCount() 
		{
			int count = 0;
			for(PropertyEntry prop : _properties)
				if(prop.checkDependencies())
					count++;
			return count;
		}
		
		/**
		 * An index outside the member list gives null rather than an exception.
		 */
		public PropertySingle getProperty(int idx) 
		{
			if(idx >= 0 && idx < _properties.size())
				return _properties.get(idx);
			return null;
		}

		public boolean containsProperty(Property property)
		{
			Iterator<PropertyModel.PropertySingle> itr = _properties.iterator();
			while(itr.hasNext())
			{
				PropertyModel.PropertySingle p = itr.next();
				if(p.getProperty() == property)
					return true;
			}
			return false;
		}
		
		public Property findProperty(String id)
		{
			Iterator<PropertyModel.PropertySingle> itr = _properties.iterator();
			while(itr.hasNext())
			{
				PropertyModel.PropertySingle p = itr.next();
				if(p.getProperty().getID().equals(id))
					return p.getProperty();
			}
			return null;
		}

		public PropertySingle addProperty(Property property)
		{
			// Duplicates are judged by identity and only within this group; a duplicate gives
			// null.
			if(containsProperty(property))
				return null;
			PropertySingle prop = new PropertySingle(_model, property);
			_properties.add(prop);
			_model._notifyListeners();
			return prop;
		}

		/**
		 * Joins non-empty member strings: values "1", "" and "red" give "[1,red]", and no
		 * non-empty value gives "".
		 */
		public String getSummary() 
		{
			String summary = "";
			Iterator<PropertyModel.PropertySingle> itr = _properties.iterator();
			while(itr.hasNext())
			{
				PropertySingle p = itr.next();
				String propString = p.getProperty().toString();
				if(propString != null && !propString.isEmpty())
				{
					if(summary.isEmpty())
						summary = propString;
					else
						summary = summary + "," + propString;
				}
			}
			
			if(!summary.isEmpty())
				summary = "[" + summary + "]";
			return summary;
		}
		
		public ButtonAction getButtonAction()
		{
			return _buttonAction;
		}
		
		/**
		 * Unlike Property.setButtonAction, null is accepted here and clears the action.
		 */
		public void setButtonAction(ButtonAction action)
		{
			_buttonAction = action;
		}
	}
	
	public class Category
	{
		private final String _id;
		private String _text;
		PropertyModel _model;
		private List<PropertyEntry> _properties;
		private boolean _expanded;
		
		public Category(PropertyModel model, String id)
		{
			_model = model;
			_id = id;
			_text = "";
			_properties = new ArrayList<PropertyEntry>();
			_expanded = true;
		}

		public Category(PropertyModel model, String id, String text)
		{
			_model = model;
			_id = id;
			_text = text;
			_properties = new ArrayList<PropertyEntry>();
			_expanded = true;
		}
	
		public String getID() { return _id; }
		public String getText() { return _text; }
		public void setText(String s) 
		{ 
			// Null becomes the empty string, so getText never returns null after this call.
			if(s == null)
				_text = "";
			else 
				_text = s; 
			_model._notifyListeners();
		}
		
		public boolean getExpanded() { return _expanded; }
		public void setExpanded(boolean b) { _expanded = b; _model._notifyListeners(); }

		/**
		 * Counts entries, so a group counts as one whatever its members or dependencies.
		 */
		public int getPropertyCount() 
		{
			return _properties.size();
		}
		
		public Iterator<PropertyEntry> getPropertyIterator()
		{
			return _properties.iterator();
		}
		
		public Property findProperty(String id)
		{
			Iterator<PropertyEntry> propItr = _properties.iterator();
			while(propItr.hasNext())
			{
				PropertyEntry ent = propItr.next();
				Property prop = ent.findProperty(id);
				if(prop != null)
					return prop;
			}
			return null;
		}
		
		public boolean containsProperty(Property property)
		{
			Iterator<PropertyEntry> propItr = _properties.iterator();
			while(propItr.hasNext())
			{
				PropertyEntry ent = propItr.next();
				if(ent.containsProperty(property))
					return true;
			}
			return false;
		}
		
		public PropertySingle addProperty(Property property)
		{
			// Checks only this category, so one property can sit in several categories, and an ID
			// lookup finds the first.
			if(containsProperty(property))
				return null;
			PropertySingle prop = new PropertySingle(_model, property);
			_properties.add(prop);
			_model._notifyListeners();
			return prop;
		}
		
		/**
		 * Group IDs are not checked, so two groups may share an ID.
		 */
		public PropertyGroup addPropertyGroup(String id)
		{
			PropertyGroup grp = new PropertyGroup(_model, id);
			_properties.add(grp);
			_model._notifyListeners();
			return grp;
		}
	}
	
	public PropertyModel(Owner owner) 
	{ 
		_owner = owner; 
		_categories = new LinkedList<Category>(); 
		_modelListeners = new HashSet<PropertyModel.Listener>();
	}
	
	public Owner getOwner() { return _owner; }
	public Component getComponent() { return _component; }
	public void setComponent(Component c)
	{
		// Null and the component already held are both ignored.
		if(c == null || c == _component)
			return;
		_component = c;
	}
	
	/**
	 * Returns the first match in category order, or logs a debug warning and returns null.
	 */
	public Property getProperty(String id)
	{
		Iterator<Category> catItr = _categories.iterator();
		while(catItr.hasNext())
		{
			Category cat = catItr.next();
			Property property = cat.findProperty(id);
			if(property != null)
				return property;
		}
		Log.write("Composer", Log.Severity.Warning, "Property not found: " + id, Log.Level.DEBUG);
		return null;
	}
	
	/**
	 * Unlike the other add methods, this does not notify listeners.
	 */
	public Category addCategory(String id)
	{
		Category cat = findCategory(id);
		if(cat != null)
			return cat;
		Category newCat = new Category(this, id);
		_categories.add(newCat);
		return newCat;
	}
	
	public Category findCategory(String id)
	{
		Iterator<Category> catItr = _categories.iterator();
		while(catItr.hasNext())
		{
			Category cat = catItr.next();
			if(cat.getID().equals(id))
				return cat;
		}
		return null;
	}

	/**
	 * With visibleOnly false, only categories are counted. Example with visibleOnly true: one
	 * expanded category holding a visible single and an expanded group with three members, two of
	 * them visible, gives 1 + 1 + 1 + 2 = 5.
	 */
	public int getPropertyCount(boolean visibleOnly)
	{
		int count = 0;
		Iterator<Category> catItr = _categories.iterator();
		while(catItr.hasNext())
		{
			Category cat = catItr.next();
			// A category is counted whether it is expanded or not.
			count++;

			// entries are only counted for visible-only requests on expanded categories
			if(!visibleOnly || cat._expanded == false)
				continue;
			
			Iterator<PropertyEntry> entItr = cat.getPropertyIterator();
			while(entItr.hasNext())
			{
				PropertyEntry ent = entItr.next();
				if(!ent.checkDependencies())
					continue;
				
				if(ent.isGroup())
				{
					PropertyGroup grp = (PropertyGroup)ent;
					count++;
					if(grp.getExpanded())
						count += grp.getPropertyCount();
				}
				else
					count++;
			}
		}
		return count;
	}
	
	public Iterator<Category> getCategoryIterator()
	{
		return _categories.iterator();
	}
	
	public void addPropertyModelListener(Listener l)
	{
		_modelListeners.add(l);
	}
	
	public void removePropertyModelListener(Listener l)
	{
		_modelListeners.remove(l);
	}
	
	private void _notifyListeners()
	{
		Iterator<PropertyModel.Listener> itr = _modelListeners.iterator();
		while(itr.hasNext())
		{
			PropertyModel.Listener l = itr.next();
			l.modelChanged();
		}
	}
	
	/**
	 * The argument is not used; any property update becomes a general model-changed broadcast.
	 */
	public void propertyUpdated(Property property) 
	{
		_notifyListeners();
	}
	
	public interface Listener
	{
		public void modelChanged();
	}
	
	/**
	 * Lets a history event reach the model through its owner rather than holding the model itself.
	 */
	public interface Owner
	{
		public PropertyModel getPropertyModel();
	}
}
