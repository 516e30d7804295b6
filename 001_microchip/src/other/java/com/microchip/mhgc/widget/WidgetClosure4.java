package com.microchip.mhgc.widget;

import com.microchip.mhgc.propertymodel.Validator;
import com.microchip.mhgc.screen.ScreenManager;

/**
 * Widget Name validator that ensures that the name is unique to all screens.
 *
 */
class WidgetClosure4 implements Validator
{

    final Widget widget;

    WidgetClosure4(Widget widget)
    {
        this.widget = widget;
    }

    @Override
    public boolean validate(Object obj)
    {
        // Anything that is not a String, null included, is rejected.
        if (!(obj instanceof String))
            return false;

        final String name = (String) obj;

        // Is there another object with this name?
        if (ScreenManager.getWidgetByName(name) != null)
            return false;

        // The name must be a valid identifier
        return name.matches("[a-zA-Z_][a-zA-Z0-9_]*");
    }
}
