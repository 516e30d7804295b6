/*
 * Registers the keypad widget with the editor. It supplies the widget's category and its internal
 * and display names, loads and caches its icon, passes action-definition requests to
 * ActionDefinitions, and creates new KeyPad instances named after getName.
 */
package com.microchip.mhgc.plugin.keypadwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Defines a factory for the keypad widget.
 */
public class Factory extends WidgetFactory {

    /**
     * Static, so it is shared across factory instances. KeyPad creates a new Factory on each
     * getFactory and getType call, and once loaded the image is reused by all of them.
     */
    static BufferedImage icon;

    @Override
    public String getType() {
        return "Widgets";
    }

    @Override
    public String getName() {
        return "KeyPadWidget";
    }

    @Override
    public String getPrettyName() {
        return "Key Pad";
    }

    @Override
    public BufferedImage getIcon() {
        // A failed read is swallowed and leaves icon null. Null is then returned, and the read is
        // tried again on the next call.
        try {
            if (icon == null) {
                icon = ImageIO.read(Factory.this.getClass().getResource("/com/microchip/mhgc/plugin/keypadwidget/keypad_icon.png"));
            }
        } catch (Exception ex) {
        }
        return icon;
    }

    @Override
    public String getHelpIndex() {
        return "";
    }

    @Override
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        ActionDefinitions.generateActionDefinitions(screen, defs);
    }

    @Override
    public Widget createWidget() {
        return new KeyPad(getName());
    }

}
