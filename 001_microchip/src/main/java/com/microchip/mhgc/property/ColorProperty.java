/*
 * Holds one editable color as five float channel properties (gray, red, green, blue, alpha) that
 * share a single color mode, and exposes that color as a Color through get and set. The mode
 * property is either passed in or created here. A non-persistent helper registered as its
 * dependent pushes every mode change into all five channels. Visibility dependencies show only the
 * channels the current mode uses, and a button action opens the picker dialog for that mode and
 * writes the chosen values back. Every change reaches the overridable valueChanged hook, gated by
 * eventsEnabled so that construction and bulk updates in set do not fire it. readData and
 * writeData nest all channels under one child node named by the group id, in the same fixed order.
 */
package com.microchip.mhgc.property;

import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.BaseNode.Dependency;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.SingleNode;
import com.microchip.mhgc.Designer.ColorMode;
import com.microchip.mhgc.color.Color;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_ARGB8888;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_GS8;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGB332;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGB565;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGB888;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGBA5551;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGBA8888;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel.LoadResult;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ColorProperty extends GroupNode
{
    boolean useScheme;

    /**
     * Values offered by the colorSource selector; the channel visibility checks compare against
     * its Manual entry.
     */
    public static enum ColorSource
    {
        Manual,
        Scheme
    }

    /**
     * Mode that decides which channels are visible, which picker dialog opens and which Color
     * constructor get uses; when passed into the constructor it is shared with the caller rather
     * than owned here.
     */
    private ColorModeProperty colorMode;
    EnumProperty colorSource;
    /**
     * Gray is used only in GS_8 mode, red, green and blue in every other mode, and alpha only in
     * the three modes with an alpha channel, yet all five are kept, updated by set and persisted
     * whatever the mode.
     */
    ColorChannelProperty gray;
    ColorChannelProperty red;
    ColorChannelProperty green;
    ColorChannelProperty blue;
    ColorChannelProperty alpha;

    /**
     * Button handler for the group: it keeps the mode property, not a mode value, so each click
     * picks the dialog for the mode current at that moment.
     */
    public class ColorGroupButtonAction extends PropertyModel.ButtonAction
    {
        private final ColorModeProperty _colorModeProperty;

        public ColorGroupButtonAction(ColorModeProperty colorModeProperty)
        {
            this._colorModeProperty = colorModeProperty;
        }

        @Override
        public void handleButtonAction()
        {
            // A mode with no case below falls through the switch and leaves every channel
            // untouched.
            ColorMode mode = _colorModeProperty.getColorMode();

            switch (mode)
            {
                case GS_8:
                {
                    // In grayscale mode the dialog is seeded from the gray channel, and only gray is
                    // written back.
                    Color scl = new Color((Float) gray.getValue(), (Float) gray.getValue(), (Float) gray.getValue());
                    ColorPickerDialog_GS8 cpd = new ColorPickerDialog_GS8(scl.getGray());
                    cpd.setVisible(true);

                    // The result is checked as soon as setVisible returns, which relies on the
                    // dialog blocking until it is closed; a cancelled dialog leaves gray
                    // unchanged.
                    if (cpd.getResult())
                    {
                        // The dialog's integer intensity is divided by 255 to get the stored
                        // float, e.g. 128 becomes about 0.502 and 255 becomes 1.0.
                        gray.setValue((float) cpd.getIntensity() / 255f);
                    }

                    break;
                }
                case RGB_332:
                {
                    // Opaque modes seed the dialog with red, green and blue converted by Color for
                    // this mode; alpha is not passed, and on confirm only those three channels are
                    // replaced, so alpha keeps its value.
                    Color scl = new Color((Float) red.getValue(), (Float) green.getValue(), (Float) blue.getValue());
                    ColorPickerDialog_RGB332 cpd = new ColorPickerDialog_RGB332(scl.getRed(mode), scl.getGreen(mode), scl.getBlue(mode));
                    cpd.setVisible(true);

                    if (cpd.getResult())
                    {
                        Color res = cpd.getColor();
                        ColorProperty.this.red.setValue(res.red);
                        ColorProperty.this.green.setValue(res.green);
                        ColorProperty.this.blue.setValue(res.blue);
                    }

                    break;
                }
                case RGB_565:
                {
                    Color clr = new Color((Float) red.getValue(), (Float) green.getValue(), (Float) blue.getValue());
                    ColorPickerDialog_RGB565 cpd = new ColorPickerDialog_RGB565(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode));
                    cpd.setVisible(true);

                    if (cpd.getResult())
                    {
                        Color res = cpd.getColor();
                        ColorProperty.this.red.setValue(res.red);
                        ColorProperty.this.green.setValue(res.green);
                        ColorProperty.this.blue.setValue(res.blue);
                    }

                    break;
                }
                case RGBA_5551:
                {
                    // Alpha modes also seed and write back the alpha channel, so all four channels
                    // are replaced on confirm.
                    Color clr = new Color((Float) red.getValue(), (Float) green.getValue(), (Float) blue.getValue(), (Float) alpha.getValue());
                    ColorPickerDialog_RGBA5551 cpd = new ColorPickerDialog_RGBA5551(
                            clr.getRed(mode),
                            clr.getGreen(mode), clr.getBlue(mode),
                            clr.getAlpha(mode));
                    cpd.setVisible(true);

                    if (cpd.getResult())
                    {
                        Color res = cpd.getColor();
                        ColorProperty.this.red.setValue(res.red);
                        ColorProperty.this.green.setValue(res.green);
                        ColorProperty.this.blue.setValue(res.blue);
                        ColorProperty.this.alpha.setValue(res.alpha);
                    }

                    break;
                }
                case RGB_888:
                {
                    Color clr = new Color((Float) red.getValue(), (Float) green.getValue(), (Float) blue.getValue());
                    ColorPickerDialog_RGB888 cpd = new ColorPickerDialog_RGB888(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode));
                    cpd.setVisible(true);

                    if (cpd.getResult())
                    {
                        Color res = cpd.getColor();
                        ColorProperty.this.red.setValue(res.red);
                        ColorProperty.this.green.setValue(res.green);
                        ColorProperty.this.blue.setValue(res.blue);
                    }

                    break;
                }
                case RGBA_8888:
                {
                    Color clr = new Color((Float) red.getValue(), (Float) green.getValue(), (Float) blue.getValue(), (Float) alpha.getValue());
                    ColorPickerDialog_RGBA8888 cpd = new ColorPickerDialog_RGBA8888(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode), clr.getAlpha(mode));
                    cpd.setVisible(true);

                    if (cpd.getResult())
                    {
                        Color res = cpd.getColor();
                        ColorProperty.this.red.setValue(res.red);
                        ColorProperty.this.green.setValue(res.green);
                        ColorProperty.this.blue.setValue(res.blue);
                        ColorProperty.this.alpha.setValue(res.alpha);
                    }

                    break;
                }
                case ARGB_8888:
                {
                    Color clr = new Color((Float) red.getValue(), (Float) green.getValue(), (Float) blue.getValue(), (Float) alpha.getValue());
                    ColorPickerDialog_ARGB8888 cpd = new ColorPickerDialog_ARGB8888(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode), clr.getAlpha(mode));

                    cpd.setVisible(true);

                    if (cpd.getResult())
                    {
                        Color res = cpd.getColor();
                        ColorProperty.this.red.setValue(res.red);
                        ColorProperty.this.green.setValue(res.green);
                        ColorProperty.this.blue.setValue(res.blue);
                        ColorProperty.this.alpha.setValue(res.alpha);
                    }

                    break;
                }
            }
        }
    }

    /**
     * Builds the group with events disabled, so that channel callbacks fired while children are
     * created and added do not reach valueChanged; events are turned on only as the last step.
     * When md is null a private mode property defaulting to RGB_565 is created; otherwise the
     * given one is shared, and the helper below ties this group to its changes.
     */
    public ColorProperty(PropertyModel model, String id, String text, ColorModeProperty md)
    {
        super(model, id, text);
        eventsEnabled = false;

        if (md == null)
        {
            colorMode = new ColorModeProperty(id, "Color Mode", ColorMode.RGB_565);
            setButtonAction(new ColorGroupButtonAction(colorMode));
        }
        else
        {
            colorMode = md;
        }

        // Non-persistent helper that is notified when the color mode changes
        IntegerProperty dummy = new IntegerProperty("Dummy", "Dummy", 0)
        {
            // Called when the mode property changes; old and new values arrive as strings and must
            // be ColorMode constant names, since valueOf throws IllegalArgumentException for any
            // other string.
            @Override
            public void dependencyUpdated(Property p, Object oldValue, Object newValue)
            {
                if (!eventsEnabled)
                {
                    return;
                }

                // Channels are switched to the new mode before the hook fires, so listeners
                // already see channels matching the mode.
                changeColorMode(ColorMode.valueOf((String)oldValue), ColorMode.valueOf((String)newValue));
                ColorProperty.this.valueChanged();
            }
        };

        // Marked non-persistent so the helper's constant value is not written out with the group.
        dummy.setPersistent(false);
        colorMode.addDependency(dummy);
        setButtonAction(new ColorGroupButtonAction(colorMode));

        if (useScheme)
        {
            colorSource = new EnumProperty("ColorSource", "Color Source", ColorSource.class, ColorSource.Manual.ordinal())
            {
                @Override
                protected void valueChanged(String oldValue, String value)
                {
                    if (!eventsEnabled)
                    {
                        return;
                    }

                    ColorProperty.this.valueChanged();
                }
            };
            colorSource.setHelpText("Manually enter color values or bind to a color scheme.");
            addProperty(colorSource);
        }

        // Each channel subclass forwards its value changes to the group hook unless events are
        // disabled; gray starts at 0.
        gray = new ColorChannelProperty(model, "Gray", "Intensity", colorMode.getColorMode(), ColorChannelProperty.ColorChannel.INTENSITY, 0f)
        {
            @Override
            protected void valueChanged(Float oldValue, Float value)
            {
                if (!eventsEnabled)
                {
                    return;
                }

                ColorProperty.this.valueChanged();
            }
        };

        SingleNode node = addProperty(gray);
        // Gray is shown only in GS_8 mode.
        node.addVisibilityDependency(new Dependency()
        {
            @Override
            public boolean validate()
            {
                return (colorMode.getColorMode() == ColorMode.GS_8);
            }
        });

        if (useScheme)
        {
            node.addVisibilityDependency(new Dependency()
            {
                @Override
                public boolean validate()
                {
                    return colorSource.matches(ColorSource.Manual.toString());
                }
            });
        }

        red = new ColorChannelProperty(model, "Red", "Red", colorMode.getColorMode(), ColorChannelProperty.ColorChannel.RED, 0f)
        {
            @Override
            protected void valueChanged(Float oldValue, Float value)
            {
                if (!eventsEnabled)
                {
                    return;
                }

                ColorProperty.this.valueChanged();
            }
        };

        node = addProperty(red);
        // Red, green and blue are shown in every mode except GS_8.
        node.addVisibilityDependency(new Dependency()
        {
            @Override
            public boolean validate()
            {
                return (colorMode.getColorMode() != ColorMode.GS_8);
            }
        });

        if (useScheme)
        {
            node.addVisibilityDependency(new Dependency()
            {
                @Override
                public boolean validate()
                {
                    return colorSource.matches(ColorSource.Manual.toString());
                }
            });
        }

        green = new ColorChannelProperty(model, "Green", "Green", colorMode.getColorMode(), ColorChannelProperty.ColorChannel.GREEN, 0f)
        {
            @Override
            protected void valueChanged(Float oldValue, Float value)
            {
                if (!eventsEnabled)
                {
                    return;
                }

                ColorProperty.this.valueChanged();
            }
        };

        node = addProperty(green);
        node.addVisibilityDependency(new Dependency()
        {
            @Override
            public boolean validate()
            {
                return (colorMode.getColorMode() != ColorMode.GS_8);
            }
        });

        if (useScheme)
        {
            node.addVisibilityDependency(new Dependency()
            {
                @Override
                public boolean validate()
                {
                    return colorSource.matches(ColorSource.Manual.toString());
                }
            });
        }

        blue = new ColorChannelProperty(model, "Blue", "Blue", colorMode.getColorMode(), ColorChannelProperty.ColorChannel.BLUE, 0f)
        {
            @Override
            protected void valueChanged(Float oldValue, Float value)
            {
                if (!eventsEnabled)
                {
                    return;
                }

                ColorProperty.this.valueChanged();
            }
        };

        node = addProperty(blue);
        node.addVisibilityDependency(new Dependency()
        {
            @Override
            public boolean validate()
            {
                return (colorMode.getColorMode() != ColorMode.GS_8);
            }
        });

        if (useScheme)
        {
            node.addVisibilityDependency(new Dependency()
            {
                @Override
                public boolean validate()
                {
                    return colorSource.matches(ColorSource.Manual.toString());
                }
            });
        }

        // Alpha starts at 255, while every other channel starts at 0.
        alpha = new ColorChannelProperty(model, "Alpha", "Alpha", colorMode.getColorMode(), ColorChannelProperty.ColorChannel.ALPHA, 255f)
        {
            @Override
            protected void valueChanged(Float oldValue, Float value)
            {
                if (!eventsEnabled)
                {
                    return;
                }

                ColorProperty.this.valueChanged();
            }
        };

        node = addProperty(alpha);
        // In modes without alpha the channel is hidden but keeps its value, so switching back to
        // an alpha mode shows it again unchanged.
        node.addVisibilityDependency(new Dependency()
        {
            @Override
            public boolean validate()
            {
                return (colorMode.getColorMode() == ColorMode.RGBA_5551)
                        || (colorMode.getColorMode() == ColorMode.RGBA_8888)
                        || (colorMode.getColorMode() == ColorMode.ARGB_8888);
            }
        });

        if (useScheme)
        {
            node.addVisibilityDependency(new Dependency()
            {
                @Override
                public boolean validate()
                {
                    return colorSource.matches(ColorSource.Manual.toString());
                }
            });
        }

        // Enabled last, so the first hook call comes from a change made after construction is
        // complete.
        eventsEnabled = true;
    }

    /**
     * Get the color that this property represents.
     */
    public Color get()
    {
        // Builds a Color only from the channels the current mode uses: gray copied into all three
        // components for GS_8, red, green and blue for the opaque modes, and the four-argument
        // constructor with alpha for the alpha modes. Hidden channels are ignored, so a leftover
        // red value has no effect while in GS_8.
        switch (colorMode.getColorMode())
        {
            case GS_8:
                return new Color((Float) gray.getValue(), (Float) gray.getValue(), (Float) gray.getValue());
            case RGB_332:
            case RGB_565:
            case RGB_888:
                return new Color((Float) red.getValue(), (Float) green.getValue(), (Float) blue.getValue());
            case RGBA_5551:
            case RGBA_8888:
            case ARGB_8888:
                return new Color((Float) red.getValue(), (Float) green.getValue(), (Float) blue.getValue(), (Float) alpha.getValue());
        }

        // Reached only for a mode constant not listed in the switch.
        return null;
    }

    /**
     * Set the color that this property represents.
     */
    public void set(Color color)
    {
        /* BT.709 = 0.2126 * RED + 0.7152 * GREEN + 0.0722 * BLUE */
        float g = 0.2126f * color.red + 0.7152f * color.green + 0.0722f * color.blue;

        // Events are suspended so the five setValue calls below do not each reach the hook. All
        // five channels are written whatever the mode. The luma weights sum to 1, so equal
        // channels keep their value as gray, e.g. 0.5, 0.5, 0.5 gives 0.5, while pure green 0, 1,
        // 0 gives 0.7152.
        eventsEnabled = false;
        gray.setValue(g);
        red.setValue(color.red);
        green.setValue(color.green);
        blue.setValue(color.blue);
        alpha.setValue(color.alpha);

        eventsEnabled = true;
        // Called explicitly because the channel callbacks were suppressed, so it fires exactly
        // once per set, even if no channel value actually changed.
        valueChanged();
    }

    /**
     * Hook for subclasses, empty here; every channel, source and mode change reaches it while
     * eventsEnabled is true, and set calls it once per update.
     */
    protected void valueChanged()
    {
    }

    /**
     * Declared after the constructor but initialized before the constructor body runs; channel
     * callbacks, the source callback and the mode helper all return early while it is false.
     */
    boolean eventsEnabled = false;

    @Override
    public LoadResult readData(DataNode node)
    {
        // The base group data is read first; if that fails its result is returned and no channel
        // is touched.
        LoadResult res = super.readData(node);

        if (!res.result)
        {
            return res;
        }

        // Channel values live in a child named by this group's id, the node that writeData
        // creates.
        DataNode colorNode = node.getFirstChildByName(getID());

        if (colorNode == null)
        {
            // A missing child is not treated as an error: the base result is returned and every
            // channel keeps its current value.
            return res;
        }

        // Mode is read before the channels, and each child reads its own entry from the same node.
        colorMode.readData(colorNode);
        gray.readData(colorNode);
        red.readData(colorNode);
        green.readData(colorNode);
        blue.readData(colorNode);
        alpha.readData(colorNode);

        return res;
    }

    @Override
    public void writeData(DataNode node)
    {
        // Creates the child node that readData later finds by id, then writes mode and channels
        // into it in the order readData reads them.
        DataNode aNode = new DataNode(this.getID());
        node.addChild(aNode);

        colorMode.writeData(aNode);
        gray.writeData(aNode);
        red.writeData(aNode);
        green.writeData(aNode);
        blue.writeData(aNode);
        alpha.writeData(aNode);
    }

    /**
     * Pushes the new mode into all five channels, hidden ones included, so a channel that becomes
     * visible later already matches the mode.
     */
    private void changeColorMode(ColorMode oldMode, ColorMode newMode)
    {
        //TODO Convert oldMode values to newMode
        gray.setColorMode(newMode);
        red.setColorMode(newMode);
        green.setColorMode(newMode);
        blue.setColorMode(newMode);
        alpha.setColorMode(newMode);
    }

    @Override
    public Component getSummaryComponent(final int maxWidth, final int maxHeight)
    {
        // Uses a null layout with absolute positions: a square swatch of side maxHeight - 2 placed
        // at (1, 1) leaves a one-pixel margin, and the label starts 3 pixels to its right. For
        // maxHeight 20 the swatch is 18 by 18 and the label starts at x = 1 + 18 + 3 = 22.
        JPanel summaryPanel = new JPanel();
        summaryPanel.setSize(maxWidth, maxHeight);
        summaryPanel.setLayout(null);
        summaryPanel.setOpaque(false);

        JPanel colorPanel = new JPanel();
        colorPanel.setSize(maxHeight - 2, maxHeight - 2);
        colorPanel.setOpaque(true);
        // Swatch color is the current color from get, rendered for the active mode by
        // toPaintColor.
        colorPanel.setBackground(this.get().toPaintColor(colorMode.getColorMode()));
        summaryPanel.add(colorPanel);
        colorPanel.setLocation(1, 1);

        JLabel colorLabel = new JLabel();
        colorLabel.setText(getSummary());
        summaryPanel.add(colorLabel);
        colorLabel.setLocation(colorPanel.getLocation().x + colorPanel.getSize().width + 3, 0);
        colorLabel.setSize(maxWidth - colorPanel.getLocation().x + colorPanel.getSize().width + 3, maxHeight);

        return summaryPanel;
    }
}
