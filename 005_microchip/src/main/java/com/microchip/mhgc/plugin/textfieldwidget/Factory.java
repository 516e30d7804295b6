/*
 * Describes the text field widget to the designer: its palette group, its internal and display
 * names, its toolbox icon and its action list, which comes from ActionDefinitions. It also builds
 * new TextField instances named after the factory.
 */
package com.microchip.mhgc.plugin.textfieldwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

    /**
     * Icon cache, filled by the first successful getIcon call.
     */
    BufferedImage icon;

    @Override
    public String getType() {
        return "Widgets";
    }

    @Override
    public String getName() {
        return "TextFieldWidget";
    }

    @Override
    public String getPrettyName() {
        return "Text Field";
    }

    @Override
    public BufferedImage getIcon() {
        try {
            if (icon == null) {
                icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/textfieldwidget/textfield_icon.png"));
            }
        } catch (IOException ex) {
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
        // New widgets take "TextFieldWidget" as their initial name.
        return new TextField(getName());
    }
}
