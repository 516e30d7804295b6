// Stands in for the maker's support library (com.microchip.utils.property.model): one typed value
// with its label, help, validator, view and persistence. Changes made with events are recorded in
// the model's history and reported to the subclass, the dependents, the owner and the listeners.
package com.microchip.utils.property.model;

import com.microchip.utils.history.HistoryState;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.util.ArrayList;
import java.util.List;

public abstract class Property<T>
{
    private final String id;
    private final String text;
    private T value;
    private T defaultValue;
    private Validator<T> validator;
    private String helpText = "";
    private boolean locked;
    private boolean visible = true;
    private boolean persistent = true;
    private String[] deprecatedIDs = new String[0];
    private PropertyModel.ButtonAction buttonAction;
    private final List<Property> dependents = new ArrayList<>();
    private boolean busy;
    private boolean reading;
    PropertyModel model;
    protected View _view;

    public Property(String id, String text)
    {
        this.id = id;
        this.text = text;
    }

    /** Starts with a value, without any change handling. */
    protected Property(String id, String text, T value)
    {
        this(id, text);
        this.value = value;
    }

    public String getID() { return id; }
    public String getText() { return text; }
    public T getValue() { return value; }
    public T getDefault() { return defaultValue; }
    public String getHelpText() { return helpText; }
    public boolean getLocked() { return locked; }
    public boolean isVisible() { return visible; }
    public PropertyModel.ButtonAction getButtonAction() { return buttonAction; }

    public void setDefault(T value) { defaultValue = value; }
    public void setValidator(Validator<T> validator) { this.validator = validator; }
    public void setHelpText(String text) { helpText = text; }
    public void setPersistent(boolean persistent) { this.persistent = persistent; }
    public void setDeprecatedIDs(String[] ids) { deprecatedIDs = ids; }
    public void setButtonAction(PropertyModel.ButtonAction action) { buttonAction = action; }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
        if (_view != null)
            updateView();
        if (model != null)
            model.fireModelChanged();
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
        if (model != null)
            model.fireModelChanged();
    }

    /** Its dependencyUpdated is called whenever this property changes with events. */
    public void addDependency(Property dependent)
    {
        dependents.add(dependent);
    }

    public boolean setValue(T value)
    {
        return setValue(value, true);
    }

    /**
     * Returns true only if the value passed the validator and changed. Without raiseEvent (and while
     * reading, when stored values are restored as they were, unvalidated) the value is stored with no
     * history event and no valueChanged. A set made from inside
     * this property's own change handling is ignored.
     */
    public boolean setValue(T newValue, boolean raiseEvent)
    {
        if (newValue == null || busy || newValue.equals(value))
            return false;
        if (value != null && newValue.getClass() != value.getClass())
            return false;
        if (validator != null && !reading && !validator.validate(newValue))
            return false;
        T oldValue = value;
        value = newValue;
        boolean raise = raiseEvent && !reading;
        busy = true;
        try
        {
            _valueChanged(oldValue, newValue);
            if (raise)
            {
                if (model != null)
                    model.recordChange(new ValueEvent(this, oldValue, newValue));
                valueChanged(oldValue, newValue);
                for (Property d : dependents)
                    d.dependencyUpdated(this, oldValue, newValue);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            busy = false;
        }
        if (model != null && !reading)
            model.propertyChanged(raise);
        if (_view != null)
            _view.updateValue();
        return true;
    }

    /** Called after every change, with or without events; keeps references in step. */
    public void _valueChanged(T oldValue, T newValue)
    {
    }

    /** Called after a change made with events. */
    protected void valueChanged(T oldValue, T newValue)
    {
    }

    /** Called when a property this one was added to as a dependent changes. */
    public void dependencyUpdated(Property p, Object oldValue, Object newValue)
    {
    }

    /** Sets the value from its written text. */
    public abstract void fromString(String value);

    public String getWriteData()
    {
        return toString();
    }

    /** Attribute "meta" of the written node, if any. */
    protected String getMetaData()
    {
        return null;
    }

    public Class getType()
    {
        return value == null ? Object.class : value.getClass();
    }

    public String getHelpType()
    {
        return getType().getSimpleName();
    }

    public String getAttributes()
    {
        return "";
    }

    public View getView()
    {
        if (_view == null)
            updateView();
        return _view;
    }

    /** Builds the view of the row. */
    public void updateView()
    {
        _view = new DefaultView(this, null);
    }

    public void destroy()
    {
    }

    /** Writes child ID with the value as text, unless the property is not persistent. */
    public void writeData(DataNode node)
    {
        if (!persistent)
            return;
        DataNode n = new DataNode(id);
        n.setValue(getWriteData());
        String meta = getMetaData();
        if (meta != null)
            n.setAttribute("meta", meta);
        node.addChild(n);
    }

    /** Reads child ID (or a deprecated ID) without events; a missing child keeps the value. */
    public OrderedDataModel.LoadResult readData(DataNode node)
    {
        if (!persistent)
            return new OrderedDataModel.LoadResult(true);
        DataNode n = node.getFirstChildByName(id);
        for (int i = 0; n == null && i < deprecatedIDs.length; i++)
            n = node.getFirstChildByName(deprecatedIDs[i]);
        if (n != null)
        {
            reading = true;
            try
            {
                fromString(n.getValue() == null ? "" : n.getValue());
            }
            finally
            {
                reading = false;
            }
        }
        return new OrderedDataModel.LoadResult(true);
    }

    @Override
    public String toString()
    {
        return value == null ? "" : value.toString();
    }

    /** Undoes and redoes one value change. */
    private static class ValueEvent extends HistoryState.Event
    {
        private final Property property;
        private final Object oldValue;
        private final Object newValue;

        ValueEvent(Property property, Object oldValue, Object newValue)
        {
            this.property = property;
            this.oldValue = oldValue;
            this.newValue = newValue;
        }

        public void destroy() { }
        public String getType() { return "PropertyValueChanged " + property.getID(); }

        public boolean undo()
        {
            property.setValue(oldValue, true);
            state = EventState.UNDONE;
            return true;
        }

        public boolean redo()
        {
            property.setValue(newValue, true);
            state = EventState.DONE;
            return true;
        }
    }
}
