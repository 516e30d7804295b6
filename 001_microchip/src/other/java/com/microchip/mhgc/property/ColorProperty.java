/*
 * Holds one editable color as five float channel properties sharing one color mode, optionally
 * paired with a color-source selector and a scheme reference when useScheme is passed in. A
 * non-persistent helper registered on the mode forwards each mode change into every channel.
 * Visibility dependencies show only the channels the mode uses and, with schemes, either the
 * channels for Manual or the scheme selector for Scheme. get builds a Color from the active
 * channels, set writes all five, and the button action opens the picker for the current mode.
 * Every change reaches the overridable valueChanged hook while eventsEnabled is true, and readData
 * and writeData persist the mode, the optional source and scheme, and the channels under one child
 * node in a fixed order.
 */
package com.microchip.mhgc.property;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.color.Color;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_ARGB8888;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_GS8;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGB332;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGB565;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGB888;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGBA5551;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGBA8888;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.BaseNode;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.SingleNode;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ColorProperty extends GroupNode {

    /**
     * Values of the colorSource selector: Manual makes the channel nodes visible and Scheme makes
     * the scheme node visible.
     */
    public enum ColorSource {

        Manual, Scheme
    }

    // Property members
    private ColorModeProperty colorMode;

    /**
     * Created only when useScheme is true, so it and colorScheme stay null otherwise; each use is
     * guarded by useScheme or sits in a dependency registered under that flag.
     */
    EnumProperty colorSource;

    SchemeProperty colorScheme;

    // Properties for various modes
    ColorChannelProperty gray;

    ColorChannelProperty red;

    ColorChannelProperty green;

    ColorChannelProperty blue;

    /**
     * Alpha is kept and persisted in every mode, but get reads it only in the alpha modes.
     */
    ColorChannelProperty alpha;

    /**
     * Copied from the constructor argument; readData and writeData check it later to decide
     * whether source and scheme entries exist.
     */
    boolean useScheme;

    /**
     * Checked by every child callback and by the mode helper; it stays false while the constructor
     * builds the children, so their setup does not fire valueChanged.
     */
    boolean eventsEnabled = false;

    @Override
    public Component getSummaryComponent(int maxWidth, int maxHeight) {
        // Absolute positions with a null layout: the swatch is a square of side maxHeight - 2 at
        // (1, 1), and the label starts 3 pixels to its right. For maxHeight 24 the swatch is 22 by
        // 22 and the label starts at x = 1 + 22 + 3 = 26.
        JPanel summaryPanel = new JPanel();
        summaryPanel.setSize(maxWidth, maxHeight);
        summaryPanel.setLayout(null);
        summaryPanel.setOpaque(false);

        // Color swatch
        JPanel colorPanel = new JPanel();
        colorPanel.setSize(maxHeight - 2, maxHeight - 2);
        colorPanel.setOpaque(true);
        // Swatch background is the current color from get, rendered for the active mode.
        colorPanel.setBackground(get().toPaintColor(colorMode.getColorMode()));
        summaryPanel.add(colorPanel);
        colorPanel.setLocation(1, 1);

        JLabel colorLabel = new JLabel();
        colorLabel.setText(getSummary());
        summaryPanel.add(colorLabel);
        colorLabel.setLocation(colorPanel.getLocation().x + colorPanel.getSize().width + 3, 0);
        colorLabel.setSize(maxWidth - colorPanel.getLocation().x + colorPanel.getSize().width + 3, maxHeight);

        return summaryPanel;

    }

    /**
     * Handler for the group's button; it holds the mode property it was built with and asks it for
     * the mode on every click.
     */
    public class ColorGroupButtonAction extends PropertyModel.ButtonAction {

        private final ColorModeProperty _colorModeProperty;

        public ColorGroupButtonAction(ColorModeProperty colorModeProperty) {
            _colorModeProperty = colorModeProperty;
        }

        @Override
        public void handleButtonAction() {
            // The mode read at click time selects one dialog, and the default branch leaves all
            // channels unchanged.
            final Designer.ColorMode mode = _colorModeProperty.getColorMode();
            switch (mode) {
                case GS_8: {
                    // The swatch is seeded from the gray channel, and the chosen intensity is
                    // written back to gray only.
                    Color scl = new Color(gray.getValue(), gray.getValue(), gray.getValue());
                    ColorPickerDialog_GS8 cpd = new ColorPickerDialog_GS8(scl.getGray());
                    cpd.setVisible(true);
                    // The result is read as soon as setVisible returns, relying on the dialog
                    // blocking until it is closed; cancelling changes nothing.
                    if (cpd.getResult()) {
                        // The cast applies to the intensity before dividing, so this is float
                        // division: 64 gives about 0.251, where integer division would give 0.
                        gray.setValue(((float) cpd.getIntensity() / 255));
                    }
                    break;
                }
                case RGB_332: {
                    // Opaque modes seed the dialog from red, green and blue converted for the mode
                    // and write back only those three, so alpha is left as it was.
                    Color scl = new Color(red.getValue(), green.getValue(), blue.getValue());
                    ColorPickerDialog_RGB332 cpd = new ColorPickerDialog_RGB332(scl.getRed(mode), scl.getGreen(mode),
                            scl.getBlue(mode));
                    cpd.setVisible(true);
                    if (cpd.getResult()) {
                        Color res = cpd.getColor();
                        red.setValue(res.red);
                        green.setValue(res.green);
                        blue.setValue(res.blue);
                    }
                    break;
                }
                case RGB_565: {
                    Color clr = new Color(red.getValue(), green.getValue(), blue.getValue());
                    ColorPickerDialog_RGB565 cpd = new ColorPickerDialog_RGB565(clr.getRed(mode), clr.getGreen(mode),
                            clr.getBlue(mode));
                    cpd.setVisible(true);
                    if (cpd.getResult()) {
                        Color res = cpd.getColor();
                        red.setValue(res.red);
                        green.setValue(res.green);
                        blue.setValue(res.blue);
                    }
                    break;
                }
                case RGBA_5551: {
                    // Alpha modes pass alpha to the dialog too and replace all four channels on
                    // confirm.
                    Color clr = new Color(red.getValue(), green.getValue(), blue.getValue(), alpha.getValue());
                    ColorPickerDialog_RGBA5551 cpd = new ColorPickerDialog_RGBA5551(clr.getRed(mode), clr.getGreen(mode),
                            clr.getBlue(mode), clr.getAlpha(mode));
                    cpd.setVisible(true);
                    if (cpd.getResult()) {
                        Color res = cpd.getColor();
                        red.setValue(res.red);
                        green.setValue(res.green);
                        blue.setValue(res.blue);
                        alpha.setValue(res.alpha);
                    }
                    break;
                }
                case RGB_888: {
                    Color clr = new Color(red.getValue(), green.getValue(), blue.getValue());
                    ColorPickerDialog_RGB888 cpd = new ColorPickerDialog_RGB888(clr.getRed(mode), clr.getGreen(mode),
                            clr.getBlue(mode));
                    cpd.setVisible(true);
                    if (cpd.getResult()) {
                        Color res = cpd.getColor();
                        red.setValue(res.red);
                        green.setValue(res.green);
                        blue.setValue(res.blue);
                    }
                    break;
                }
                case RGBA_8888: {
                    Color clr = new Color(red.getValue(), green.getValue(), blue.getValue(), alpha.getValue());
                    ColorPickerDialog_RGBA8888 cpd = new ColorPickerDialog_RGBA8888(clr.getRed(mode), clr.getGreen(mode),
                            clr.getBlue(mode), clr.getAlpha(mode));
                    cpd.setVisible(true);
                    if (cpd.getResult()) {
                        Color res = cpd.getColor();
                        red.setValue(res.red);
                        green.setValue(res.green);
                        blue.setValue(res.blue);
                        alpha.setValue(res.alpha);
                    }
                    break;
                }
                case ARGB_8888: {
                    Color clr = new Color(red.getValue(), green.getValue(), blue.getValue(), alpha.getValue());
                    ColorPickerDialog_ARGB8888 cpd = new ColorPickerDialog_ARGB8888(clr.getRed(mode), clr.getGreen(mode),
                            clr.getBlue(mode), clr.getAlpha(mode));
                    cpd.setVisible(true);
                    if (cpd.getResult()) {
                        Color res = cpd.getColor();
                        red.setValue(res.red);
                        green.setValue(res.green);
                        blue.setValue(res.blue);
                        alpha.setValue(res.alpha);
                    }
                    break;
                }
                default:
                    break;
                    // Nothing to do.
            }
        }
    }

    // Public methods
    public ColorProperty(PropertyModel model, String id, String text, ColorModeProperty colorModeProperty,
            boolean useScheme) {
        // Construction runs with events off, so children created and added below do not reach
        // valueChanged; events are switched on only at the very end.
        super(model, id, text);
        // Stored first: the branches below read the parameter, but readData and writeData read
        // this field later.
        this.useScheme = useScheme;
        eventsEnabled = false;

        // Main node values
        if (colorModeProperty == null) {
            // Without a shared mode property, a private one defaulting to RGB_565 is created and
            // owned by this group.
            colorMode = new ColorModeProperty(id, "Color Mode", Designer.ColorMode.RGB_565);
            setButtonAction(new ColorGroupButtonAction(colorMode));
        } else {
            colorMode = colorModeProperty;
        }

        // Non-persistent dependent of the color mode; forwards mode changes to the channels.
        IntegerProperty dummy = new IntegerProperty("Dummy", "Dummy", 0) {
            // Old and new mode arrive as strings and must be ColorMode constant names, since
            // valueOf throws IllegalArgumentException otherwise. Channels are updated before the
            // hook, so listeners see them already in the new mode.
            @Override
            public void dependencyUpdated(com.microchip.utils.property.model.Property property, Object oldValue,
                    Object newValue) {
                if (!eventsEnabled) {
                    return;
                }

                changeColorMode(Designer.ColorMode.valueOf((String) oldValue),
                        Designer.ColorMode.valueOf((String) newValue));
                ColorProperty.this.valueChanged();
            }
        };
        // Not persisted, since its constant value carries no data of the group.
        dummy.setPersistent(false);
        // Registering as a dependent of the mode is what routes mode changes into changeColorMode.
        colorMode.addDependency(dummy);

        setButtonAction(new ColorGroupButtonAction(colorMode));

        if (useScheme) {
            // Starts at Manual, so the channel values are shown and the scheme selector stays
            // hidden until the source is switched.
            colorSource = new EnumProperty("ColorSource", "Color Source", ColorSource.class, ColorSource.Manual.ordinal()) {
                @Override
                protected void valueChanged(String oldValue, String value) {
                    if (!eventsEnabled) {
                        return;
                    }
                    ColorProperty.this.valueChanged();
                }
            };
            colorSource.setHelpText("Manually enter color values or bind to a color scheme.");
            addProperty(colorSource);
        }

        // Add Gray
        gray = new ColorChannelProperty(model, "Gray", "Intensity", colorMode.getColorMode(),
                ColorChannelProperty.ColorChannel.INTENSITY, 0.f) {
            @Override
            protected void valueChanged(Float oldValue, Float value) {
                if (!eventsEnabled) {
                    return;
                }
                ColorProperty.this.valueChanged();
            }

        };
        SingleNode node = addProperty(gray);
        // Gray is visible only in GS_8.
        node.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                return colorMode.getColorMode() == Designer.ColorMode.GS_8;
            }
        });
        if (useScheme) {
            // With schemes enabled, each channel also depends on the source being Manual.
            node.addVisibilityDependency(new BaseNode.Dependency() {
                @Override
                public boolean validate() {
                    return colorSource.matches(ColorSource.Manual.toString());
                }
            });
        }

        // Add Red
        red = new ColorChannelProperty(model, "Red", "Red", colorMode.getColorMode(),
                ColorChannelProperty.ColorChannel.RED, 0.0f) {
            @Override
            protected void valueChanged(Float oldValue, Float value) {
                if (!eventsEnabled) {
                    return;
                }
                ColorProperty.this.valueChanged();
            }

        };
        node = addProperty(red);
        // Red, green and blue are visible in every mode except GS_8.
        node.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                return colorMode.getColorMode() != Designer.ColorMode.GS_8;
            }
        });
        if (useScheme) {
            node.addVisibilityDependency(new BaseNode.Dependency() {
                @Override
                public boolean validate() {
                    return colorSource.matches(ColorSource.Manual.toString());
                }
            });
        }

        // Add Green
        green = new ColorChannelProperty(model, "Green", "Green", colorMode.getColorMode(),
                ColorChannelProperty.ColorChannel.GREEN, 0.f) {
            @Override
            protected void valueChanged(Float oldValue, Float value) {
                if (!eventsEnabled) {
                    return;
                }
                ColorProperty.this.valueChanged();
            }

        };
        node = addProperty(green);
        node.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                return colorMode.getColorMode() != Designer.ColorMode.GS_8;
            }
        });
        if (useScheme) {
            node.addVisibilityDependency(new BaseNode.Dependency() {
                @Override
                public boolean validate() {
                    return colorSource.matches(ColorSource.Manual.toString());
                }
            });
        }

        // Add Blue
        blue = new ColorChannelProperty(model, "Blue", "Blue", colorMode.getColorMode(),
                ColorChannelProperty.ColorChannel.BLUE, 0.f) {
            @Override
            protected void valueChanged(Float oldValue, Float value) {
                if (!eventsEnabled) {
                    return;
                }
                ColorProperty.this.valueChanged();
            }

        };
        node = addProperty(blue);
        node.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                return colorMode.getColorMode() != Designer.ColorMode.GS_8;
            }
        });
        if (useScheme) {
            node.addVisibilityDependency(new BaseNode.Dependency() {
                @Override
                public boolean validate() {
                    return colorSource.matches(ColorSource.Manual.toString());
                }
            });
        }

        // Add Alpha
        alpha = new ColorChannelProperty(model, "Alpha", "Alpha", colorMode.getColorMode(),
                ColorChannelProperty.ColorChannel.ALPHA, 255f) {
            @Override
            protected void valueChanged(Float oldValue, Float value) {
                if (!eventsEnabled) {
                    return;
                }
                ColorProperty.this.valueChanged();
            }
        };

        node = addProperty(alpha);
        // Alpha is visible only in RGBA_5551, RGBA_8888 and ARGB_8888; it starts at 255, while
        // every other channel starts at 0.
        node.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                return colorMode.getColorMode() == Designer.ColorMode.RGBA_5551
                        || colorMode.getColorMode() == Designer.ColorMode.RGBA_8888
                        || colorMode.getColorMode() == Designer.ColorMode.ARGB_8888;
            }
        });
        if (useScheme) {
            node.addVisibilityDependency(new BaseNode.Dependency() {
                @Override
                public boolean validate() {
                    return colorSource.matches(ColorSource.Manual.toString());
                }
            });
        }

        // The scheme selector is added after all channels and shows only when the source is
        // Scheme, the opposite of the channels' Manual condition.
        if (useScheme) {
            colorScheme = new SchemeProperty("ColorScheme", "Color Scheme") {
                @Override
                protected void valueChanged(String oldValue, String value) {
                    if (!eventsEnabled) {
                        return;
                    }
                    ColorProperty.this.valueChanged();
                }
            };

            colorScheme.setHelpText("The scheme to reference for color values.");
            node = addProperty(colorScheme);
            node.addVisibilityDependency(new BaseNode.Dependency() {
                @Override
                public boolean validate() {
                    return colorSource.matches(ColorSource.Scheme.toString());
                }
            });
        }

        // Enabled last, so the hook fires only for changes made after the group is fully built.
        eventsEnabled = true;
    }

    /**
     * Gray is copied into all three components for GS_8; opaque modes use the three-argument Color
     * and alpha modes the four-argument one. Channels the current mode does not use are ignored.
     */
    public Color get() {
        switch (colorMode.getColorMode()) {
            case GS_8:
                return new Color(gray.getValue(), gray.getValue(), gray.getValue());
            case RGB_332:
            case RGB_565:
            case RGB_888:
                return new Color(red.getValue(), green.getValue(), blue.getValue());
            case RGBA_5551:
            case RGBA_8888:
            case ARGB_8888:
                return new Color(red.getValue(), green.getValue(), blue.getValue(),
                        alpha.getValue());
            // Reached for any mode constant not listed above, so the caller receives null.
            default:
                return null;
        }
    }

    public void set(Color color) {

        // BT.709 luma weights, which sum to 1: equal channels give the same gray, e.g. 0.4, 0.4,
        // 0.4 gives 0.4, while pure blue 0, 0, 1 gives 0.0722.
        float g = color.red * 0.2126f + color.green * 0.7152f + color.blue * 0.0722f;
        // Events stay enabled here, so any channel callback fired by these setValue calls reaches
        // valueChanged separately, up to five times per set. All five channels are written
        // whatever the mode.
        gray.setValue(g);
        red.setValue(color.red);
        green.setValue(color.green);
        blue.setValue(color.blue);
        alpha.setValue(color.alpha);

    }

    /**
     * Empty hook for subclasses; it is reached from channel, source, scheme and mode changes
     * whenever eventsEnabled is true.
     */
    protected void valueChanged() {

    }

    // Data handling methods
    @Override
    public OrderedDataModel.LoadResult readData(DataNode node) {
        // Base data is read first; a failed result is returned before any child is read.
        OrderedDataModel.LoadResult res = super.readData(node);
        if (!res.result) {
            return res;
        }

        // Children are stored under a node named by this group's id, the same node that writeData
        // creates.
        DataNode colorNode = node.getFirstChildByName(getID());
        if (colorNode == null) {
            // No stored node means nothing to load: the base result is returned and every child
            // keeps its current value.
            return res;
        }

        // Read order matches writeData: mode, then source and scheme when enabled, then the five
        // channels.
        colorMode.readData(colorNode);
        // Source and scheme exist only with useScheme, so without the flag their entries in the
        // node are not read.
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

    @Override
    public void writeData(DataNode node) {
        // Creates the child node that readData looks up by id and appends it to the given parent.
        final DataNode colorNode = new DataNode(getID());
        node.addChild(colorNode);

        colorMode.writeData(colorNode);
        if (useScheme) {
            colorSource.writeData(colorNode);
            colorScheme.writeData(colorNode);
        }
        gray.writeData(colorNode);
        red.writeData(colorNode);
        green.writeData(colorNode);
        blue.writeData(colorNode);
        alpha.writeData(colorNode);
    }

    // Private methods
    private void changeColorMode(Designer.ColorMode oldMode, Designer.ColorMode newMode) {
        // Each of the five channels, visible or not, receives the new mode, so a channel shown
        // later already matches it.
        gray.setColorMode(newMode);
        red.setColorMode(newMode);
        green.setColorMode(newMode);
        blue.setColorMode(newMode);
        alpha.setColorMode(newMode);
    }

}
