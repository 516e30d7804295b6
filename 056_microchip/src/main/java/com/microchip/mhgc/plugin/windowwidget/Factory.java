package com.microchip.mhgc.plugin.windowwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The factory for creating instances of the Window widget.
 */
public class Factory extends WidgetFactory {

    /**
     * The type of object the window plugin provides.
     *
     * @return The string reference to the type of object the plugin.
     */
    public String getType() {
        return "Widgets";
    }

    /**
     * Gets the name of the plugin.
     *
     * @return The name of the plugin.
     */
    public String getName() {
        // This name is also the widget type and the tool-box item key, so changing it changes all
        // three.
        return "WindowWidget";
    }

    /**
     * The user friendly name of thw Window widget type.
     * 
     * @return "Window".
     */
    public String getPrettyName() {
        return "Window";
    }

    /**
     * Shared by every factory instance, so the icon image is read at most once after a successful
     * load.
     */
    static BufferedImage icon;

    /**
     * Gets the icon to be used as representing the widget.
     */
    public BufferedImage getIcon() {
        try {
            // A failed read leaves icon null, so the read is tried again on the next call and null
            // is returned meanwhile.
            if( icon == null)          
                icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/windowwidget/window_icon.png"));
        } catch(Exception e) {
            // Do nothing in here
            // We are catching any error so that a failed icon doesn't crash the app.
        }

        return icon;
    }

    /**
     * Gets the help index for the widget.
     *
     * @return The help index for the widget.
     */
    @Override
    public String getHelpIndex() { return ""; }

    /**
     * Gets the action definitions for the widget.
     *
     * @param screen The screen in which this widget is to be created
     * @param defs   The set that generated action definitions are to be placed into.
     */
    @Override
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        // The screen is passed through unchanged; ActionDefinitions does not read it.
        ActionDefinitions.generateActionDefinitions(screen, defs);
    }

    /**
     * Creates a new instance of the Window widget.
     * 
     * @return A new window widget.
     */
    public Widget createWidget() {
        // The widget is named after the factory name, which is also what Window.getType returns.
        return new Window(this.getName());
    }
}
