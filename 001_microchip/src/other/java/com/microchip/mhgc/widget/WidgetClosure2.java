package com.microchip.mhgc.widget;

import com.microchip.mhgc.property.BooleanProperty;

/**
 * Boolean property that handles the value change for a widget.
 *
 */
class WidgetClosure2 extends BooleanProperty
{

    final Widget widget;

    WidgetClosure2(Widget widget, String name,
                   String label,
                   boolean value)
    {
        super(name, label, value);
        this.widget = widget;
    }

    /**
     * Any change of the flag refreshes the screen tree, whatever the old or new value is.
     */
    @Override
    protected void valueChanged(Boolean oldValue, Boolean value)
    {
        // Ensure that our ScreenBrowser gets some signals.
        widget.getScreen().refreshTreeNonDestructive();
    }


}
