/*
 * Exposes an event's enabled flag as a boolean property and keeps the two in step. Changes to the
 * property are written to the event. Container notifications from the event copy its flag back
 * into the property. A button opens an editor dialog on the event. The listener registration made
 * in the constructor is removed by destroy or finalize.
 */
package com.microchip.mhgc.property;

import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.mhgc.action.ActionContainer;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.event.tree.EventEditorDialog;

public class EventProperty extends BooleanProperty implements ActionContainer.Listener
{
    private Event _evt;

    public EventProperty(Event evt)
    {
        super(evt.getName(), evt.getPrettyName(), evt.getEnabled());
        this._evt = evt;

        this.setButtonAction(new PropertyModel.ButtonAction()
        {
            public void handleButtonAction()
            {
                EventEditorDialog eed = new EventEditorDialog(EventProperty.this._evt);
                eed.setVisible(true);
                // Re-reads the flag once setVisible returns, so edits made through the dialog show
                // in the property.
                EventProperty.this.setValue(EventProperty.this._evt.getEnabled(), true);
            }
        });

        this.setHelpText(_evt.getHelpText());

        // Holding this registration keeps the property reachable from the event until destroy is
        // called.
        _evt.addListener(this);
    }

    public void destroy()
    {
        if (this._evt != null)
        {
            this._evt.removeListener(this);
        }
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();

        if (this._evt != null)
        {
            this._evt.removeListener(this);
        }
    }

    @Override
    public void valueChanged(Boolean oldValue, Boolean value)
    {
        // Writes property edits through to the event.
        this._evt.setEnabled(value);
    }

    public void update()
    {
        this.setValue(this._evt.getEnabled());
    }

    @Override
    public void actionContainerStateChanged()
    {
        this.setValue(this._evt.getEnabled());
    }
}
