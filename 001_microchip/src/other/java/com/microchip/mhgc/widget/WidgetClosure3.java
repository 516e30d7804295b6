/*
 * Text property tied to a widget that does nothing when its value changes, because its change hook
 * is empty.
 */
package com.microchip.mhgc.widget;

import com.microchip.mhgc.property.TextProperty;

class WidgetClosure3 extends TextProperty
{

    final Widget widget;

    WidgetClosure3(Widget widget, String name, String label, String value)
    {
        super(name, label, value);
        this.widget = widget;
    }

    @Override
    public void valueChanged(String oldValue, String value)
    {

    }

}
