package com.microchip.mhgc.plugin.imagepluswidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The image widget factory.
 *
 */
public class Factory extends WidgetFactory {
    /**
     * Loaded lazily on first request and kept for the life of this factory; stays null if the
     * resource read fails.
     */
    BufferedImage icon;

    /**
     * The widget type string...
     *
     * @return
     *      The type of this widget.
     */
    public String getType() {
        return "Widgets";
    }

    /**
     * The name of this widget instance.
     *
     * @return
     *      The type of this widget instance.
     */
    public String getName() {
        return "ImagePlusWidget";
    }

    /**
     * The pretty name of this widget instance.
     *
     * @return
     *      The pretty name of this widget instance.
     */
    public String getPrettyName() {
        return "Image Plus";
    }

    /**
     * The widget icon.
     *
     * @return
     *      The widget icon.
     */
    public BufferedImage getIcon() {
        // A failed read is swallowed, so callers must accept a null icon; the next call retries
        // because icon is still null.
        try {
            if (icon == null) {
                icon = ImageIO.read(this.getClass().getResource(
                        "/com/microchip/mhgc/plugin/imagepluswidget/image_icon.png"));
            }
        } catch (IOException e) {
        }

        return icon;
    }

    /**
     * The help index tag for this widget.
     *
     * @return
     *      The html help document index tag.
     */
    public String getHelpIndex() {
        // This tag points at the Picture control help page, shared with the plain image widget.
        return "IDH_HTML_GFXLIB_Picture_Control_Functions__Object_";
    }

    /**
     * Generates the action definitions.
     *
     * @param screen
     *      The screen that holds this widget instance.
     * @param defs
     *      This list will be filled with the action definitions.
     */
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        // Delegates to the static helper so the widget and the factory share one definition list
        // builder.
        ActionDefinitions.generateActionDefinitions(screen, defs);
    }

    /**
     * The widget factory will create a widget instance.
     *
     * @return
     *      The widget instance.
     */
    public Widget createWidget() {
        // The widget is named after the factory name, which also serves as its type string.
        return new Image(getName());
    }
}
