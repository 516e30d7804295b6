package com.microchip.mhgc.layer;

import com.microchip.mhgc.widget.DefaultWidgetTransformer;
import com.microchip.mhgc.widget.Widget;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves and resizes a layer that is not locked to the screen size, the way widgets are
 * transformed. A layer has no parent to change, so a release with Shift held is taken as a plain
 * release.
 */
public class LayerTransformer extends DefaultWidgetTransformer {

    public LayerTransformer(Layer layer) {
        // List.of gives an immutable list, so it is copied into an ArrayList before being handed
        // to the base transformer.
        super(new ArrayList<Widget>(List.of(layer)));
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
        // All fields of the event are copied except SHIFT_DOWN_MASK, so the base class sees a
        // plain release.
        MouseEvent plain = new MouseEvent(evt.getComponent(), evt.getID(), evt.getWhen(),
                evt.getModifiersEx() & ~InputEvent.SHIFT_DOWN_MASK, evt.getX(), evt.getY(),
                evt.getClickCount(), evt.isPopupTrigger(), evt.getButton());
        super.mouseReleased(plain);
        // Consuming the copy does not mark evt, so the flag is carried back by hand.
        if (plain.isConsumed())
            evt.consume();
    }
}
