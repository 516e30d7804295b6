/*
 * Position property tied to a widget that redraws the widget's screen when its position changes.
 */
package com.microchip.mhgc.widget;

import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.property.PositionProperty;
import com.microchip.mhgc.propertymodel.PropertyModel;

import java.awt.Point;

class WidgetClosure5 extends PositionProperty
{
    final Widget widget;

    WidgetClosure5(Widget widget, PropertyModel model, String name, String label)
    {
        super(model, name, label);
        this.widget = widget;
    }


    @Override
    public void positionChanged(Point pt)
    {
        //
        // Update the screen
        //
        final Layer layer = widget.getLayer();
        // A widget that is not on a layer, or whose layer has no screen, is skipped, so no redraw
        // happens before it is placed.
        if ((layer != null) && (layer.getScreen() != null))
        {
            layer.getScreen().update();
        }
    }

}
