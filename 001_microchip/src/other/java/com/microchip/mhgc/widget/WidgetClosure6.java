/*
 * Size property tied to a widget that redraws the widget's screen whenever its size changes.
 */
package com.microchip.mhgc.widget;

import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.property.SizeProperty;
import com.microchip.mhgc.propertymodel.PropertyModel;

import java.awt.Dimension;

class WidgetClosure6 extends SizeProperty
{
    final Widget widget;

    WidgetClosure6(Widget widget, PropertyModel model, String name, String label, int width, int height)
    {
        super(model, name, label, width, height);
        this.widget = widget;
    }

    @Override
    public void sizeChanged(Dimension sz)
    {

        //
        // Update the screen
        //
        final Layer layer = widget.getLayer();
        // The layer and its screen are checked first, so resizing a widget that is not yet on a
        // screen skips the redraw.
        if ((layer != null) && (layer.getScreen() != null))
        {
            layer.getScreen().update();
        }
    }

}
