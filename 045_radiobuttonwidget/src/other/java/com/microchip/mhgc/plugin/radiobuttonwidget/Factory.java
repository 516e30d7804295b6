/*
 * Describes the radio button widget to the designer through its category, internal name, display
 * name, help topic and icon, and builds new radio button widgets named after getName. Action
 * definitions for a screen are handed to ActionDefinitions.
 */
package com.microchip.mhgc.plugin.radiobuttonwidget;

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
     * Cached icon, filled on the first successful getIcon call and reused after that.
     */
    BufferedImage icon;

    @Override
    public String getType() {
        return "Widgets";
    }

    @Override
    public String getName() {
        return "RadioButtonWidget";
    }

    @Override
    public String getPrettyName() {
        return "Radio Button";
    }

    @Override
    public BufferedImage getIcon() {
        try {
            // If the read throws IOException, the exception is swallowed and null is returned, so
            // a later call tries the read again.
            if (this.icon == null) {
                this.icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/radiobuttonwidget/radiobutton_icon.png"));
            }
        } catch (IOException ex) {
        }
        return this.icon;
    }

    public String getHelpIndex() {
        return "IDH_HTML_GFXLIB_Radio_Button_Functions__Object_";
    }

    @Override
    public void generateActionDefinitions(final Screen screen, final List<ActionDefinition> defs) {
        ActionDefinitions.generateActionDefinitions(screen, defs);
    }

    @Override
    public Widget createWidget() {
        return new RadioButton(this.getName());
    }
}
