/*
 * Describes a label widget to the widget framework: it reports a fixed category, an internal name,
 * a display name and a help index, and it loads its icon image only once. It passes action
 * definitions on to ActionDefinitions with the given screen and output list, and it builds a new
 * Label for each createWidget call.
 */
package com.microchip.mhgc.plugin.labelwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

    @Override
    public String getType() {
        return "Widgets";
    }

    @Override
    public String getName() {
        return "LabelWidget";
    }

    @Override
    public String getPrettyName() {
        return "Label";
    }

    /**
     * This is a cache filled on the first successful getIcon call. If reading the image fails, it
     * stays null and the next call tries the read again.
     */
    BufferedImage icon;

    @Override
    public BufferedImage getIcon() {
        try {
            if (icon == null) {
                icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/labelwidget/label_icon.png"));
            }
        } catch (IOException ex) {
            // icon stays null if the image can't be read
        }
        return icon;
    }

    @Override
    public String getHelpIndex() {
        return "IDH_HTML_GFXLIB_Static_Text_Functions__Object_";
    }

    @Override
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        ActionDefinitions.generateActionDefinitions(screen, defs);
    }

    @Override
    public Widget createWidget() {
        // The widget gets the factory's internal name "LabelWidget", not the display name "Label".
        return new Label(getName());
    }
}
