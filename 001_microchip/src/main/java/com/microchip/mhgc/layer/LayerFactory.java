/*
 * Widget factory for layers. It reports the fixed type and name "Layer", loads its icon from the
 * classpath once, hands action-definition building to Layer, and creates each new Layer named by
 * getName().
 */
package com.microchip.mhgc.layer;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.imageio.ImageIO;

public class LayerFactory extends WidgetFactory {
    
    @Override
    public String getType() {
        return "Layer";
    }

    @Override
    public String getName() {
        return "Layer";
    }

    @Override
    public String getPrettyName() {
        return "Layer";
    }

    /**
     * The icon is cached after the first successful read. A failed read is ignored, so getIcon()
     * returns null and tries again on the next call.
     */
    BufferedImage icon;
    @Override
    public BufferedImage getIcon() {
        try {
            if (icon == null)
                icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/resources/layer_icon.png"));
        } catch (Exception e) { }
        return icon;
    }

    @Override
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        Layer.generateActionDefinitions(screen, defs);
    }

    @Override
    public Widget createWidget() {
        return new Layer(getName());
    }

    @Override
    public String getHelpIndex() {
        // Layers have no help entry.
        return null;
    }
}
