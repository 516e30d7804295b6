/*
 * Holds one color as a property group with gray, red, green, blue and alpha channel children, plus
 * a source selector and scheme reference when useScheme is set. The project color mode read from
 * StateManager decides which channels are visible, which channels get() combines into a Color, and
 * which picker dialog the group's button opens. As a state listener it passes each state change or
 * load down to every channel's updateColorMode. Once construction has finished, channel edits
 * forward to the overridable valueChanged hook. readData and writeData keep all channels under one
 * child node named by the group's ID.
 */
package com.microchip.mhgc.property;

import com.microchip.mhgc.Designer.ColorMode;
import com.microchip.mhgc.color.Color;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_ARGB8888;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_GS8;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGB332;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGB565;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGB888;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGBA5551;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGBA8888;
import com.microchip.mhgc.property.GlobalColorChannelProperty.GlobalColorChannel;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.state.StateManager.PropertyID;
import com.microchip.mhgc.state.StateManager.StateListener;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.model.BaseNode.Dependency;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.SingleNode;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class GlobalColorProperty extends GroupNode implements StateListener {

    /**
     * When false, colorSource and colorScheme are never created and stay null, so every method
     * that touches them checks this flag first.
     */
    boolean useScheme;

    EnumProperty colorSource;
    SchemeProperty colorScheme;

    GlobalColorChannelProperty gray;
    GlobalColorChannelProperty red;
    GlobalColorChannelProperty green;
    GlobalColorChannelProperty blue;
    GlobalColorChannelProperty alpha;

    @Override
    public void stateChanged(PropertyID item) {
        updateColorMode();
    }

    @Override
    public void stateLoaded() {
        updateColorMode();
    }
    
    public enum ColorSource {
        Manual,
        Scheme
    };
    
    /**
     * Kept false while the constructor adds children, so the channel, source and scheme callbacks
     * do not reach valueChanged on a half-built group.
     */
    boolean eventsEnabled = false;

    /**
     * Reads the mode name from project state on every call instead of caching it, so visibility
     * checks, get() and the picker follow the current mode. Enum.valueOf throws
     * IllegalArgumentException if the stored string names no ColorMode constant.
     */
    private ColorMode getGlobalColorMode()
    {
        String mode = (String) StateManager.getString(PropertyID.PROJECT_COLOR_MODE);
        return ColorMode.valueOf(mode);
    }

    @Override
    public Component getSummaryComponent(int maxWidth, int maxHeight) {

        JPanel summaryPanel = new JPanel();
        summaryPanel.setSize(maxWidth, maxHeight);
        summaryPanel.setLayout(null);
        summaryPanel.setOpaque(false);

        JPanel colorPanel = new JPanel();
        colorPanel.setSize(maxHeight - 2, maxHeight - 2);
        colorPanel.setOpaque(true);
        // The swatch is painted from get(), so it reflects only the channels that the current mode
        // uses.
        colorPanel.setBackground(get().toPaintColor(getGlobalColorMode()));
        summaryPanel.add(colorPanel);
        colorPanel.setLocation(1, 1);

        JLabel colorLabel = new JLabel();
        colorLabel.setText(getSummary());
        summaryPanel.add(colorLabel);
        colorLabel.setLocation(colorPanel.getLocation().x + colorPanel.getSize().width + 3, 0);
        colorLabel.setSize(maxWidth - (colorPanel.getLocation().x + colorPanel.getSize().width + 3), maxHeight);

        return summaryPanel;
    }

    /**
     * Opens the picker dialog that matches the project color mode, seeded with the current channel
     * values converted for that mode. The picked color is written back only when the dialog's
     * getResult returns true; otherwise no channel changes.
     */
    public class ColorGroupButtonAction extends PropertyModel.ButtonAction
    {
        @Override
        public void handleButtonAction()
        {
            ColorMode mode = getGlobalColorMode();

            switch(mode)
            {
            case GS_8:
            {
                // The grayscale picker is seeded from the gray channel, and its result is written
                // to gray alone.
                Color scl = new Color(gray.getValue(), gray.getValue(), gray.getValue());

                ColorPickerDialog_GS8 cpd = new ColorPickerDialog_GS8(scl.getGray());
                cpd.setVisible(true);
                if (cpd.getResult())
                {
                    // The integer intensity is divided by 255, so an intensity of 128 is stored as
                    // about 0.502. Red, green and blue keep their values.
                    gray.setValue(cpd.getIntensity() / 255.0f);
                }
                break;
            }
            case RGB_565:
            {
                // The three-channel modes leave alpha untouched, both when seeding the dialog and
                // when writing back.
                Color clr = new Color(red.getValue(), green.getValue(), blue.getValue());

                ColorPickerDialog_RGB565 cpd =
                    new ColorPickerDialog_RGB565(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode));
                cpd.setVisible(true);
                if (cpd.getResult())
                {
                    Color res = cpd.getColor();
                    red.setValue(res.red);
                    green.setValue(res.green);
                    blue.setValue(res.blue);
                }
                break;
            }
            case RGB_332:
            {
                Color scl = new Color(red.getValue(), green.getValue(), blue.getValue());

                ColorPickerDialog_RGB332 cpd =
                    new ColorPickerDialog_RGB332(scl.getRed(mode), scl.getGreen(mode), scl.getBlue(mode));
                cpd.setVisible(true);
                if (cpd.getResult())
                {
                    Color res = cpd.getColor();
                    red.setValue(res.red);
                    green.setValue(res.green);
                    blue.setValue(res.blue);
                }
                break;
            }
            case RGBA_5551:
            {
                // The alpha modes pass alpha into the dialog and write all four channels back.
                Color clr = new Color(red.getValue(), green.getValue(), blue.getValue(), alpha.getValue());

                ColorPickerDialog_RGBA5551 cpd =
                    new ColorPickerDialog_RGBA5551(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode), clr.getAlpha(mode));
                cpd.setVisible(true);
                if (cpd.getResult())
                {
                    Color res = cpd.getColor();
                    red.setValue(res.red);
                    green.setValue(res.green);
                    blue.setValue(res.blue);
                    alpha.setValue(res.alpha);
                }
                break;
            }
            case RGB_888:
            {
                Color clr = new Color(red.getValue(), green.getValue(), blue.getValue());

                ColorPickerDialog_RGB888 cpd =
                    new ColorPickerDialog_RGB888(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode));
                cpd.setVisible(true);
                if (cpd.getResult())
                {
                    Color res = cpd.getColor();
                    red.setValue(res.red);
                    green.setValue(res.green);
                    blue.setValue(res.blue);
                }
                break;
            }
            case RGBA_8888:
            {
                Color clr = new Color(red.getValue(), green.getValue(), blue.getValue(), alpha.getValue());

                ColorPickerDialog_RGBA8888 cpd =
                    new ColorPickerDialog_RGBA8888(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode), clr.getAlpha(mode));
                cpd.setVisible(true);
                if (cpd.getResult())
                {
                    Color res = cpd.getColor();
                    red.setValue(res.red);
                    green.setValue(res.green);
                    blue.setValue(res.blue);
                    alpha.setValue(res.alpha);
                }
                break;
            }
            case ARGB_8888:
            {
                Color clr = new Color(red.getValue(), green.getValue(), blue.getValue(), alpha.getValue());

                ColorPickerDialog_ARGB8888 cpd =
                    new ColorPickerDialog_ARGB8888(clr.getRed(mode), clr.getGreen(mode), clr.getBlue(mode), clr.getAlpha(mode));
                cpd.setVisible(true);
                if (cpd.getResult())
                {
                    Color res = cpd.getColor();
                    red.setValue(res.red);
                    green.setValue(res.green);
                    blue.setValue(res.blue);
                    alpha.setValue(res.alpha);
                }
                break;
            }
            }
        }
    }

    /**
     * Builds the children in display order: source selector, the five channels, then the scheme
     * reference. Each child's change callback is an anonymous subclass that forwards to this
     * group's valueChanged, gated by eventsEnabled.
     */
    public GlobalColorProperty(final PropertyModel model, String id, String text, final boolean useScheme) {
        super(model, id, text);

        this.useScheme = useScheme;
        eventsEnabled = false;

        // The group's button opens the picker through ColorGroupButtonAction, which reads the mode
        // at click time.
        setButtonAction(new ColorGroupButtonAction());
        
        if (useScheme) {
            // The selector defaults to Manual, so a new property shows the channel fields rather
            // than the scheme reference.
            colorSource = new EnumProperty("ColorSource", "Color Source", ColorSource.class, ColorSource.Manual.ordinal()) {
                @Override
                protected void valueChanged(String oldValue, String value) {
                    if (!eventsEnabled) {
                        return;
                    }
                    GlobalColorProperty.this.valueChanged();
                }
            };
            colorSource.setHelpText("Manually enter color values or bind to a color scheme.");
            addProperty(colorSource);
        }

        SingleNode node;
        
        // Gray is shown only in GS_8 mode. With useScheme, a second dependency also ties it to the
        // Manual source.
        gray = new GlobalColorChannelProperty(model, "Gray", "Intensity", GlobalColorChannel.INTENSITY, 0) {

            @Override
            protected void valueChanged(Float oldValue, Float value) {
                if (!eventsEnabled) {
                    return;
                }
                GlobalColorProperty.this.valueChanged();
            }
        };
        node = addProperty(gray);
        node.addVisibilityDependency(new Dependency() {
            @Override
            public boolean validate() {
                return getGlobalColorMode() == ColorMode.GS_8;
            }
        });
        if (useScheme) {
            node.addVisibilityDependency(new Dependency() {
                @Override
                public boolean validate() {
                    return colorSource.matches(ColorSource.Manual.toString());
                }
            });
        }

        // Red, green and blue are shown in every mode except GS_8, each with the same extra Manual
        // dependency when useScheme is set.
        red = new GlobalColorChannelProperty(model, "Red", "Red", GlobalColorChannel.RED, 0) {

            @Override
            protected void valueChanged(Float oldValue, Float value) {
                if (!eventsEnabled) {
                    return;
                }
                GlobalColorProperty.this.valueChanged();
            }
        };
        node = addProperty(red);
        node.addVisibilityDependency(new Dependency() {
            @Override
            public boolean validate() {
                return getGlobalColorMode() != ColorMode.GS_8;
            }
        });
        if (useScheme) {
            node.addVisibilityDependency(new Dependency() {
                @Override
                public boolean validate() {
                    return colorSource.matches(ColorSource.Manual.toString());
                }
            });
        }

        green = new GlobalColorChannelProperty(model, "Green", "Green", GlobalColorChannel.GREEN, 0) {

            @Override
            protected void valueChanged(Float oldValue, Float value) {
                if (!eventsEnabled) {
                    return;
                }
                GlobalColorProperty.this.valueChanged();
            }
        };
        node = addProperty(green);
        node.addVisibilityDependency(new Dependency() {
            @Override
            public boolean validate() {
                return getGlobalColorMode() != ColorMode.GS_8;
            }
        });
        if (useScheme) {
            node.addVisibilityDependency(new Dependency() {
                @Override
                public boolean validate() {
                    return colorSource.matches(ColorSource.Manual.toString());
                }
            });
        }

        blue = new GlobalColorChannelProperty(model, "Blue", "Blue", GlobalColorChannel.BLUE, 0) {

            @Override
            protected void valueChanged(Float oldValue, Float value) {
                if (!eventsEnabled) {
                    return;
                }
                GlobalColorProperty.this.valueChanged();
            }
        };
        node = addProperty(blue);
        node.addVisibilityDependency(new Dependency() {
            @Override
            public boolean validate() {
                return getGlobalColorMode() != ColorMode.GS_8;
            }
        });
        if (useScheme) {
            node.addVisibilityDependency(new Dependency() {
                @Override
                public boolean validate() {
                    return colorSource.matches(ColorSource.Manual.toString());
                }
            });
        }

        // Alpha is created with 255 where the other channels get 0. It is shown only in the three
        // modes that carry alpha: RGBA_5551, RGBA_8888 and ARGB_8888.
        alpha = new GlobalColorChannelProperty(model, "Alpha", "Alpha", GlobalColorChannel.ALPHA, 255) {

            @Override
            protected void valueChanged(Float oldValue, Float value) {
                if (!eventsEnabled) {
                    return;
                }
                GlobalColorProperty.this.valueChanged();
            }
        };
        node = addProperty(alpha);
        node.addVisibilityDependency(new Dependency() {
            @Override
            public boolean validate() {
                return getGlobalColorMode() == ColorMode.RGBA_5551 || getGlobalColorMode() == ColorMode.RGBA_8888 ||
                        getGlobalColorMode() == ColorMode.ARGB_8888;
            }
        });
        if (useScheme) {
            node.addVisibilityDependency(new Dependency() {
                @Override
                public boolean validate() {
                    return colorSource.matches(ColorSource.Manual.toString());
                }
            });
        }

        if (useScheme) {
            // The scheme reference is shown only while the source selector is Scheme, the opposite
            // of the channel fields.
            colorScheme = new SchemeProperty("ColorScheme", "Color Scheme") {
                @Override
                protected void valueChanged(String oldValue, String value) {
                    if (!eventsEnabled) {
                        return;
                    }
                    GlobalColorProperty.this.valueChanged();
                }
            };
            colorScheme.setHelpText("The scheme to reference for color values.");
            node = addProperty(colorScheme);
            node.addVisibilityDependency(new Dependency() {
                @Override
                public boolean validate() {
                    return colorSource.matches(ColorSource.Scheme.toString());
                }
            });
        }
        // Registration comes after all five channels exist, because updateColorMode runs on every
        // state event and calls into each of them.
        StateManager.addListener(this);
        
        eventsEnabled = true;
    }

    /**
     * Builds a Color from only the channels the current mode uses. For GS_8, gray is copied into
     * all three components. The three-channel modes use red, green and blue, and the alpha modes
     * use all four. A mode not listed yields null.
     */
    public Color get() {

        switch (this.getGlobalColorMode())
        {
            case GS_8 :
                return new Color(gray.getValue(), gray.getValue(), gray.getValue());
            case RGB_332 :
            case RGB_565 :
            case RGB_888 :
                return new Color(red.getValue(), green.getValue(), blue.getValue());
            case RGBA_5551 :
            case RGBA_8888 :
            case ARGB_8888 :
                return new Color(red.getValue(), green.getValue(), blue.getValue(), alpha.getValue());
            default : return null;
        }
    }

    /**
     * Stores the incoming color in all five channels whatever the current mode, so switching modes
     * later finds consistent values. Gray is a weighted sum with weights 0.2126, 0.7152 and
     * 0.0722, which add up to 1. Pure red (1, 0, 0) gives gray 0.2126, and white (1, 1, 1) gives
     * 1.0.
     */
    public void set(Color color) {
        float g = color.red * 0.2126f + color.green * 0.7152f + color.blue * 0.0722f;
        gray.setValue(g);
        red.setValue(color.red);
        green.setValue(color.green);
        blue.setValue(color.blue);
        alpha.setValue(color.alpha);
    }

    /**
     * Empty hook, run after any child edit once eventsEnabled is true; subclasses override it to
     * react to color changes.
     */
    protected void valueChanged() {

    }

    /**
     * Lets the base group read first and stops on failure. If no child node named by this ID
     * exists, the current values are kept and the base result is returned unchanged. Otherwise the
     * source and scheme are read before the channels, in the order writeData emits them.
     */
    public OrderedDataModel.LoadResult readData(DataNode node) {
        OrderedDataModel.LoadResult res = super.readData(node);
        if (!res.result) {
            return res;
        }

        DataNode colorNode = node.getFirstChildByName(this.getID());
        if (colorNode == null) {
            return res;
        }

        if (useScheme) {
            colorSource.readData(colorNode);
            colorScheme.readData(colorNode);
        }

        gray.readData(colorNode);
        red.readData(colorNode);
        green.readData(colorNode);
        blue.readData(colorNode);
        alpha.readData(colorNode);

        return res;
    }

    /**
     * Writes a new child node named by the group's ID, holding the source and scheme when
     * useScheme is set and then all five channels. Values for channels hidden in the current mode
     * therefore survive a save and reload.
     */
    public void writeData(DataNode node) {

        DataNode aNode = new DataNode(getID());
        node.addChild(aNode);

        if (useScheme) {
            colorSource.writeData(aNode);
            colorScheme.writeData(aNode);
        }

        gray.writeData(aNode);
        red.writeData(aNode);
        green.writeData(aNode);
        blue.writeData(aNode);
        alpha.writeData(aNode);
    }
    
    private void updateColorMode() {
        gray.updateColorMode();
        red.updateColorMode();
        green.updateColorMode();
        blue.updateColorMode();
        alpha.updateColorMode();
    }

}
