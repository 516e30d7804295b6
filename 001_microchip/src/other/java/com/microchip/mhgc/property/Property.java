/*
 * Base class for a named, editable value shown through a PropertyView and grouped by a
 * PropertyModel. setValue changes the value in these steps. It rejects null, values of another
 * class and values the validator refuses. It records each accepted change as a
 * DesignerPropertyHistoryEvent in HistoryManager, then runs the subclass's valueChanged hook,
 * refreshes the view and notifies the model. Undo and redo find the property again through the
 * model owner by ID and replay the stored old or new value through setValue.
 */
package com.microchip.mhgc.property;

import com.microchip.mhgc.history.HistoryManager;

public abstract class Property 
{
	// Members
	private String _id;
	private String _text;
	/**
	 * Starts null; the first non-null value given to setValue fixes the runtime class that every
	 * later value must match exactly.
	 */
	private Object _value;
	private Object _default;
	private boolean _locked = false;
	protected PropertyModel.Owner _owner;
	protected PropertyModel _model;
	protected PropertyView _view;
	private String _helpText;
	private PropertyModel.ButtonAction _buttonAction;
	/**
	 * Turned off while valueChanged runs, so any setValue call made from inside the hook returns
	 * false.
	 */
	protected boolean _updatesEnabled;
	protected PropertyValidator _validator;
	private Object _userData;
	
	/**
	 * Constructor
	 * 
	 * @param id
	 * @param text
	 */
	public Property(String id, String text)
	{
		_model = null;
		_view = null;
		_value = null;
		_default = null;
		_id = id;
		_text = text;
		_helpText = "";
		_buttonAction = null;
		_updatesEnabled = true;
	}

	/**
	 * 
	 * @return Property Model
	 */
	public PropertyModel getModel()
	{
		return _model;
	}
	
	/**
	 * 
	 * @param model PropertyModel
	 */
	public void setModel(PropertyModel model)
	{
		_model = model;
	}

	public PropertyView getView()
	{
		return _view;
	}
	
	public void setView(PropertyView view)
	{
		_view = view;
	}

	public String getID()
	{
		return _id;
	}
	
	public void setID(String name)
	{
		_id = name;
	}

	public String getText()
	{
		return _text;
	}

	public void setText(String text)
	{
		_text = text;
	}
	
	public boolean getLocked()
	{
		return _locked;
	}
	
	public void setLocked(boolean b)
	{
		_locked = b;
		// The view must be set before this is called.
		_view.setLocked(b);
	}

	public final Object getValue()
	{
		return _value;
	}

	public final boolean setValue(Object value, boolean raiseEvent)
	{
		if(value == null || !_updatesEnabled)
			return false;
		
		// The first value is stored directly, so the equals check below returns false for it:
		// _value null, setValue("a") stores "a" and returns false, with no validation, history
		// event, hook or view update.
		if(_value == null)
			_value = value;
		else 
		{
			// The class must match exactly: an Integer value rejects a Long, and a subclass
			// instance is rejected too.
			if(!_value.getClass().equals(value.getClass()))
			{
				return false;
			}
		}
		
		if(!_value.equals(value))
		{
			if(_validator == null || _validator.validate(value))
			{
				// Built before _value is overwritten, so the event keeps the old value for undo.
				DesignerPropertyHistoryEvent event = new DesignerPropertyHistoryEvent(_model, getID(), _value, value);
				HistoryManager.addEvent(event);
				_value = value;
				if(raiseEvent)
				{
					// An exception thrown by the hook is swallowed so that updates are always
					// turned back on afterwards.
					_updatesEnabled = false;
                    try {
                        valueChanged(_value);
                    } catch (Exception ex) {
                        // if an error (exception) occurs, reset _updatesEnabled, and continue.
                    }
                    _updatesEnabled = true;
				}
				// Runs on every accepted change, so a view must be attached before any changing
				// call; the model is optional.
				_view.updateValue();
                if (_model != null) {
                    _model.propertyUpdated(this);
                }
				// True only when the value actually changed; equal, rejected and first-time values
				// all give false.
				return true;
			}
			else
				return false;
		}
		return false;
	}

	/* newVal is assumed to be the current value of this Property */
	public abstract void valueChanged(Object newVal);
	
	public final Object getDefault() 
	{
		return _default;
	}

	public final void setDefault(Object value) 
	{
		// A value of a different class from the current default is ignored without notice, as is
		// one the validator refuses.
		if(_default == null || _default.getClass().equals(value.getClass()))
		{
			if(_validator != null)
			{
				if(_validator.validate(value))
					_default = value;
			}
			else
				_default = value;
		}
	}
	
	public final boolean isDefault()
	{
		// Reports false when no default was ever set, even if the value is null too.
		if(_default == null)
		{
			return false;
		}
		else
			return _default.equals(_value);
	}
	
	public final void setValidator(PropertyValidator validator)
	{
		_validator = validator;
	}
	
	public boolean isValid()
	{
		if(_validator == null)
			return true;
		else 
			return _validator.validate(_value);
	}
	
	public abstract String getHelpType();

	public String getHelpText()
	{
		return _helpText;
	}
	
	public void setHelpText(String text)
	{
		_helpText = text;
        if (_model != null) {
            _model.propertyUpdated(this);
        }
	}
	
	public PropertyModel.ButtonAction getButtonAction()
	{
		return _buttonAction;
	}
	
	public void setButtonAction(PropertyModel.ButtonAction action)
	{
		// Null is ignored, so once an action is set it cannot be cleared here.
		if(action != null)
			_buttonAction = action;
	}
	
	@Override
	public final String toString()
	{
		// A null value gives the string "null", which group summaries then show.
		if(!(_value instanceof String))
			return String.valueOf(_value);
		else
			return (String)_value;
	}
	
	public Object getUserData()
	{
		return _userData;
	}
	
	public void setUserData(Object data)
	{
		_userData = data;
	}
	
	/**
	 * Stores the owner rather than the model, so undo and redo look up the property by ID in the
	 * owner's model at replay time.
	 */
	public static class DesignerPropertyHistoryEvent extends HistoryManager.Event
	{
		private final PropertyModel.Owner _owner;
		private final String _propertyID;
		private final Object _oldValue;
		private final Object _newValue;
		
		public DesignerPropertyHistoryEvent(PropertyModel model, String propertyID, Object oldValue, Object newValue)
		{
			if(model != null)
				_owner = model.getOwner();
			else
				_owner = null;
			_propertyID = propertyID;
			_oldValue = oldValue;
			_newValue = newValue;
		}

		@Override
		public void destroy() 
		{
		}

		@Override
		public String getType() 
		{
			return "PropertyValueChanged";
		}

		@Override
		public boolean undo() 
		{
			// With no owner there is nothing to replay, but the event still reports success.
			if(_owner == null)
				return true;
				
			PropertyModel model = _owner.getPropertyModel();
				
			Property property = model.getProperty(_propertyID);
			if(property == null)
				return true;
			// Goes through setValue with the hook raised, so its null, class, validator and
			// re-entrancy checks apply, and setValue adds another history event.
			property.setValue(_oldValue, true);
			return true;
		}

		@Override
		public boolean redo() 
		{
			if(_owner == null)
				return true;
			
			PropertyModel model = _owner.getPropertyModel();
			
			Property property = model.getProperty(_propertyID);
			if(property == null)
				return true;
			property.setValue(_newValue, true);
			return true;
		}
	}
}
