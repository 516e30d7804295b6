package com.microchip.mhgc.property;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.state.StateManager;
import com.microchip.utils.property.model.PropertyModel;

/**
 * One channel of a project-wide color: a ColorChannelProperty whose color mode is the project's
 * color mode.
 */
public abstract class GlobalColorChannelProperty extends ColorChannelProperty
{
    /**
     * The constructor maps these to ColorChannel by name, so every constant here needs a
     * ColorChannel of the same name; otherwise construction throws.
     */
    public enum GlobalColorChannel
    {
        INTENSITY,
        RED,
        GREEN,
        BLUE,
        ALPHA,
    };

    public GlobalColorChannelProperty(PropertyModel model, String id, String text, GlobalColorChannel channel, float val)
    {
        super(model, id, text, getProjectColorMode(), ColorChannel.valueOf(channel.name()), val);
    }

    private static Designer.ColorMode getProjectColorMode()
    {
        // The stored project color mode must be a ColorMode constant name, or valueOf throws.
        return Designer.ColorMode.valueOf(StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE));
    }

    /**
     * Called when the project color mode changes, so the channel shows the new mode's range.
     */
    public void updateColorMode()
    {
        // The mode is set before the view refresh so the view shows the new mode's range.
        setColorMode(getProjectColorMode());
        updateView();
    }
}
