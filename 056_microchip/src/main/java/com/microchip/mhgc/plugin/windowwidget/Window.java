package com.microchip.mhgc.plugin.windowwidget;

import com.microchip.mhgc.data.LegacyDataLoader;
import com.microchip.mhgc.property.ImageAssetProperty;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Defines a Window widget.
 *
 */
public class Window extends Widget {  

    StringAssetProperty title;        
    ImageAssetProperty icon;
    IntegerProperty margin;    

    /**
     * Creates a new Window Widget be loading the default settings,
     * creating the property model, and setting up the initial values.
     *
     * @param name The name of the widget.
     */
    public Window(String name) {
        super(name);
        // The property model is built before the margins are set, and the Scheme property fetched
        // in it must already exist.
        createPropertyModel();
        // Paint sizes its image from this value, so the window draws at 100 by 100 until resized.
        this.setSize(new Dimension(100, 100));  // Default size of the Window widget
        marginLeft.setValue(10);
        marginTop.setValue(10);
        marginRight.setValue(10);
        marginBottom.setValue(10);
    }

    @Override
    public void destroy() {
        super.destroy();

    }

    /**
     * A fixed figure returned for every instance, whatever its title or icon.
     */
    private static int memoryUsage = 204;

    /**
     * Gets the memory usage of the window.
     *
     * @return The memory usage of the window.
     */
    public int getMemoryUsage() {
        return memoryUsage;
    }

    /**
     * The memory description of the widget.
     *
     * @return An empty string because the window has no additional elements.
     */
    public String getMemoryDesc() {
        return "";
    }

    /**
     * Gets the factory for the widget.  This is used
     * when adding a new widget from the ToolBox, or
     * creating a new widget from a widget type.
     * 
     * @return The WindowWidgetFactory factory.
     */
    public WidgetFactory getFactory() {
        return new Factory();
    }

    /**
     * Gets the type of Widget that we are defining.
     *
     * @return The type of widget we've defined ("WindowWidget")
     */
    public String getType() {
        return new Factory().getName();
    }

    /**
     * The SchemeHelper dialog box.
     */
    SchemeHelper schm;

    /**
     * Sets up the property model for the object.
     */
    private void createPropertyModel() {
        // Create a Scheme Help Button action
        Property schemeProp = this.getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction( new PropertyModel.ButtonAction() {
            public PropertyModel.ButtonAction.Type getType() { return PropertyModel.ButtonAction.Type.Help; }
            public void handleButtonAction() {
                // Only one helper dialog exists per widget; a second click brings the open one to
                // the front.
                if (schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    // The listener is added after setVisible(false), so the non-modal call has
                    // already returned.
                    schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent evt) {
                            // Forget the dialog once it has been disposed of.
                            schm = null;
                        }
                    });
                } else
                    schm.requestFocus();
            }
        });          

        //Create the Window category and add its properties to it.
        CategoryNode category = this.getPropertyModel().addCategory("Window", "Window");
        //Create the title String property.
        title = new StringAssetProperty("Title", "Title String");
        title.setHelpText("Sets the Window title.");
        category.addProperty(title);

        //Create the img Image property.
        icon = new ImageAssetProperty("Icon", "Icon Image", true);
        icon.setHelpText("Sets the Window icon.");
        category.addProperty(icon);
        
        //Add the margin between the Window icon and the title
        margin = new IntegerProperty("Margin", "Icon Margin", 10);
        margin.setHelpText ("Sets the space between the Window icon and the title.");
        category.addProperty(margin);                        
    }

    /**
     * Reads a legacy custom object and converts it to a new widget.
     *
     * @param objectNode The node representing the object.
     */
    @Override
    public void readLegacyObjectData(DataNode objectNode) {
        // Parse each child of the custom widget node
        
        // Get string child values
        String text = objectNode.getChildValue("Text");
        String iconName = objectNode.getChildValue("Image");
        
        // Get name from the string number
        if (text != null && !text.isEmpty()) {
            // The legacy text is looked up or added as a string asset, and the asset's name is
            // stored.
            String stringName = LegacyDataLoader.findOrCreateString(text, scheme.getScheme());
            title.setValue(stringName);
        }               

        // Unlike the title, the icon is always overwritten, even when the legacy node has no Image
        // child.
        icon.setValue(iconName);
    }

    /**
     * Paints the widget to a BufferedImage.
     *
     * @return An image representing the Window widget.
     */
    @Override
    public BufferedImage paintObject() {
        return Paint.paint(this);
    }

    /**
     * Gets a list of configuration flags that depend on the
     * properties of the Window.
     * 
     * @return A list of configuration flags exposed by the window widget.
     */
    public List<String> getConfigurationFlags() {
        List <String> flags = new ArrayList<String>();

        // The window exposes no configuration flags, so this list is always empty.
        return flags;
    }
}
