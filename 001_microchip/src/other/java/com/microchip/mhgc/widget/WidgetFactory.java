package com.microchip.mhgc.widget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.clipboard.Clipboard;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;

import java.awt.image.BufferedImage;
import java.util.List;

/**
 * This Object implements a Base for Widget specific factories.
 *
 */
public abstract class WidgetFactory
{
    /**
     * Get Type Value. Type is the value used to describe which Object this
     * is.
     *
     * @return The type value for this factory.
     */
    public abstract String getType();

    /**
     * Get Name Value. This is the base name value applied to Object names when
     * they are created. This is expanded with an index for
     * recognition in the name.
     *
     * @return
     */
    public abstract String getName();

    /**
     * Generate the Next Available Name for name addition. This will search the
     * Widget names for the name belonging to the factory. It will then return
     * the lowest available name not in use.
     *
     * @return
     */
    public String getNextAvailableName()
    {
        //
        // Find the next available named widget
        //
        int idx = 1;
        // Numbering starts at 1 and takes the lowest free number, so gaps left by deleted widgets
        // are filled again.
        String name = getName() + idx;

        // Names held by objects on the clipboard count as taken too, so a later paste does not
        // clash with the new name.
        while (ScreenManager.getWidgetByName(name) != null || Clipboard.hasObjectToPasteWithName(name))
        {
            idx++;
            name = getName() + idx;
        }

        return name;
    }

    /**
     * Get PrettyName Value. Pretty names are useful for button labels, the Object
     * property sheet, etc. Anywhere that a long more descriptive name is required
     * for the object.
     *
     * @return
     */
    public abstract String getPrettyName();

    /**
     * Get the Widget Icon. This is the Icon that is associated with this widget.
     * @return Reference to the icon used for this widget.
     */
    public abstract BufferedImage getIcon();

    /**
     * Return the help string index for this object.
     * @return String. index string into the helpset
     */
    public abstract String getHelpIndex();

    /**
     * Create the Widget Action Definition. This is a set of additional action
     * definitions configured specific for this widget. The default definitions
     * are generated in the calling method.
     *
     * @param definitions List of Action Definitions.
     */
    public abstract void generateActionDefinitions(Screen screen, List<ActionDefinition> definitions);


    /**
     * Creates an instance of the widget.
     *
     * @return A new widget instance.
     */
    public abstract Widget createWidget();

    /**
     * This function generates the default widget actions for the action menu.
     * Additional Widget specific options are added by calling the generateActionDefinitions
     * method.
     *
     * @param screen The screen the actions are generated for.
     *
     * @param actions List to receive the Actions
     */
    public final void _generateActionDefinitions(Screen screen, List<ActionDefinition> actions)
    {
        // The common widget actions are added first, then the factory's own actions are added
        // after them in the same list.
        Widget.generateActionDefinitions(screen, actions);

        generateActionDefinitions(screen, actions);
    }

}
