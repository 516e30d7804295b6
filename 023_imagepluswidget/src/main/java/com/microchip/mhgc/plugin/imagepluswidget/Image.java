package com.microchip.mhgc.plugin.imagepluswidget;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.property.ImageAssetProperty;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.ComboProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.BaseNode;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.SingleNode;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * The image widget model class.
 *
 */
public class Image extends Widget {
    /**
     * Fixed estimate reported for every instance regardless of image size or property values.
     */
    private static int memoryUsage = 172;

    ImageAssetProperty image;
    IntegerProperty transX;
    IntegerProperty transY;
    IntegerProperty transWidth;
    IntegerProperty transHeight;
    BooleanProperty resize;
    BooleanProperty preserveAspect;
    ComboProperty filter;
    BooleanProperty interactive;

    SchemeHelper schm;

    /**
     * Last rendered output; only valid while cacheInvalid is false.
     */
    BufferedImage cache;
    boolean cacheInvalid;

    AssetListener listener;

    /**
     * Displays updates when assets are modified.  This is used to set the
     * cache dirty.
     *
     */
    private class AssetListener extends AssetManager.Listener {
        /**
         * Checks if this is the asset we are referencing.  This updates the
         * display.
         *
         * @param asset
         *      The asset that was modified.
         */
        @Override public void assetModified(Asset asset) {
            // Compares by reference, so only the exact asset object held by the image property
            // marks the cache dirty.
            if (asset == image.getImage()) {
                cacheInvalid = true;
            }
        }
    }

    /**
     * The plugin constructor.
     *
     * @param name
     *      The class name associated with this model.
     */
    public Image(String name) {
        super(name);
        // Properties must exist before the border and background calls below, and before any
        // listener can set cacheInvalid.
        createPropertyModel();
        setBorderType(Widget.BorderType.None);
        backgroundType.setValue(Widget.BackgroundType.Fill.toString());

        listener = new AssetListener();
        // Registered globally, so destroy must remove it or the manager keeps this widget alive
        // and keeps invalidating it.
        AssetManager.getState().addListener(listener);

        // Forces the first paintObject call to render, since cache is still null.
        cacheInvalid = true;

    }

    /**
     * Destroys the widget model.  This will remove the asset listener.
     */
    @Override
    public void destroy() {
        // Remove the listener before the base teardown so no asset event reaches a half destroyed
        // widget.
        AssetManager.getState().removeListener(listener);
        super.destroy();
    }

    /**
     * Gets the estimated amount of flash/ram for this model.
     *
     * @return
     *      The amount of flash/ram for this model.
     */
    public int getMemoryUsage() {
        return memoryUsage;
    }

    /**
     * The name of this model instance.  This allows for identification
     * across all instances.
     *
     * @return The name of the model.
     */
    public String getType() {
        // A new factory is built on each call; the type equals the factory name,
        // "ImagePlusWidget".
        return new Factory().getName();
    }

    /**
     * Gets the factory that was responsible for creating this widget.
     *
     * @return
     *      The factory that was responsible for creating this widget.
     */
    public WidgetFactory getFactory() {
        return new Factory();
    }

    /**
     * Create the model including properties.
     */
    private void createPropertyModel() {
        // Any model change forces a repaint, in addition to the per property valueChanged hooks
        // below.
        getPropertyModel().addPropertyModelListener(new PropertyModel.Listener() {
            /**
             * Sets the cache to dirty when the model changes.
             */
            @Override public void modelChanged() {
                cacheInvalid = true;
            }
        });

        // Assumes the base widget already defines a "Scheme" property; the cast fails otherwise.
        Property schemeProp = (Property)getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {
            /**
             * Opens the scheme helper.
             *
             * @return
             *      ButtonAction type...the button is a help button.
             */
            @Override public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            /**
             * Opens the help associated with scheme helper.
             */
            @Override public void handleButtonAction() {
                // Only one helper dialog exists at a time; a second press focuses the open one
                // instead of opening another.
                if (schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent evt) {
                            // The dialog disposes on close, so clearing the field lets the next
                            // press create a fresh one.
                            schm = null;
                        }
                    });

                } else {
                    schm.requestFocus();
                }
            }
        });

        CategoryNode category;
        category = getPropertyModel().addCategory("Image", "Image");

        // Each transform and scaling property overrides valueChanged so edits repaint on the next
        // paintObject.
        image = new ImageAssetProperty("Image", "Image", true) {
            @Override
            protected void valueChanged(String oldValue, String value) {
                cacheInvalid = true;
            }
        };
        image.setHelpText( "Assigns an image asset to this image plus " +
                           "widget.  Currently only RAW/Internal image " +
                           "formats are supported.  Use the image preprocess " +
                           "function to generate a compatible image." );
        category.addProperty(image);

        GroupNode offsetGroup;
        offsetGroup = category.addPropertyGroup("Transform", "Transform");

        transX = new IntegerProperty("TransX", "X", 0) {
            @Override
            protected void valueChanged(Integer oldValue, Integer value) {
                cacheInvalid = true;
            }
        };
        transX.setHelpText("Sets the X transform value.");
        offsetGroup.addProperty(transX);

        transY = new IntegerProperty("TransY", "Y", 0) {
            @Override
            protected void valueChanged(Integer oldValue, Integer value) {
                cacheInvalid = true;
            }
        };
        transY.setHelpText("Sets the Y transform value.");
        offsetGroup.addProperty(transY);

        transWidth = new IntegerProperty("TransWidth", "Width", 0) {
            @Override
            protected void valueChanged(Integer oldValue, Integer value) {
                cacheInvalid = true;
            }
        };
        transWidth.setHelpText("Sets the width transform value.");
        offsetGroup.addProperty(transWidth);

        transHeight = new IntegerProperty("TransHeight", "Height", 0) {
            @Override
            protected void valueChanged(Integer oldValue, Integer value) {
                cacheInvalid = true;
            }
        };
        transHeight.setHelpText("Sets the height transform value.");
        offsetGroup.addProperty(transHeight);

        resize = new BooleanProperty("Resize", "Resize To Fit", false) {
            @Override
            protected void valueChanged(Boolean oldValue, Boolean value) {
                cacheInvalid = true;
            }
        };
        resize.setHelpText("Resize the image to fill the size of the widget area.");
        category.addProperty(resize);

        preserveAspect = new BooleanProperty("PreserveAspect", "Preserve " +
                "Aspect Ratio", false) {
            @Override
            protected void valueChanged(Boolean oldValue, Boolean value) {
                cacheInvalid = true;
            }
        };
        preserveAspect.setHelpText("Preserves the aspect ratio of an image " +
                "while resizing it.");
        SingleNode node;
        node = category.addProperty(preserveAspect);
        // Aspect and filter options only matter when resizing, so they are hidden unless Resize is
        // on.
        node.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                return resize.getValue();
            }
        });

        List<String> values = new ArrayList<String>();
        values.add("Nearest Neighbor");
        values.add("Bilinear");
        // The first entry, "Nearest Neighbor", is the default; Paint matches the string
        // "Bilinear", so renaming either breaks the selection.
        filter = new ComboProperty("Filter", "Filter", values, values.get(0)) {
            @Override
            protected void valueChanged(String oldValue, String value) {
                cacheInvalid = true;
            };
        };
        filter.setHelpText("Sets the filter to use when resizing an image.  " +
                "This is usually a compromise between speed and precision.");
        node = category.addProperty(filter);
        node.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                return resize.getValue();
            }
        });

        // Not hooked to the cache, since interactivity does not change the rendered design view.
        interactive = new BooleanProperty("Interactive", "Interactive", false);
        interactive.setHelpText("Makes the image widget interactive allowing the " +
                "image to be translated, stretched, and zoomed.");
        category.addProperty(interactive);
    }

    /**
     * This will copy the data from the MHGC universal object node into
     * the property model.
     *
     * @param objectNode
     *      The object node...typically loaded from an ODM from disk.
     */
    @Override
    public void readLegacyObjectData(DataNode objectNode) {
        String imageName = (String)objectNode.getChildValue("Image");
        boolean frame = objectNode.getChildBooleanValue("Frame");

        image.setValue(imageName);

        // Only clears the border; a true frame flag leaves the current border type as is.
        if (!frame) {
            setBorderType(Widget.BorderType.None);
        }
    }

    /**
     * Returns the rendered widget.  The image is only repainted when the
     * cache has been marked invalid.
     *
     * @return
     *      The paint output of the object model.  This is used to display
     *      the object.
     */
    @Override
    public BufferedImage paintObject() {
        // Returns the cached image without repainting; Paint.paint replaces cache before the flag
        // is cleared.
        if (!cacheInvalid) {
            return cache;
        }

        Paint.paint(this);
        cacheInvalid = false;
        return cache;
    }

    /**
     * This returns a list of configuration flags (if any) that this
     * widget is associated with.
     *
     * @return
     *      A list of configuration flags associated with this widget.
     */
    public List<String> getConfigurationFlags() {
        List<String> flags = new ArrayList<String>();
        return flags;
    }
}
