/*
 * A widget that paints a linear gradient. It adds a Direction combo property and a help button on
 * the inherited Scheme property, then hands painting to Paint, which reads the Direction value,
 * the scheme and the background and border settings set up here.
 */
package com.microchip.mhgc.plugin.gradientwidget;

import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.property.basetypes.ComboProperty;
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
 * GradientWidget Widget
 */
public class GradientWidget extends Widget {
    /**
     * A fixed figure returned by getMemoryUsage, the same for every instance whatever its size.
     */
    private static int memoryUsage = 160;

    ComboProperty direction;
    SchemeHelper schemeHelper;

    enum Direction {Right, Down, Left, Up}

    public GradientWidget(String name) {
        super(name);
        // Runs before the default border, background and 100x100 size are set, and relies on the
        // Scheme property already being in the property model from the Widget constructor.
        createPropertyModel();
        this.setBorderType(BorderType.None);
        this.backgroundType.setValue(Widget.BackgroundType.Fill.toString());
        this.setSize(new Dimension(100, 100));
    }

    public int getMemoryUsage() {
        return memoryUsage;
    }

    public String getType(){
        return new Factory().getName();
    }

    public WidgetFactory getFactory() {
        return new Factory();
	}

    private void createPropertyModel() {

        Property schemeProp = this.getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {
            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            // Keeps at most one helper dialog open: a first press opens a non-modal one centred on
            // the root window, and later presses only focus it. The windowClosed listener clears
            // the field so the next press opens a fresh dialog.
            public void handleButtonAction() {
                if (schemeHelper == null) {
                    schemeHelper = new SchemeHelper(UI.getRootWindow(), false);
                    schemeHelper.setLocationRelativeTo(UI.getRootWindow());
                    schemeHelper.setVisible(true);
                    schemeHelper.addWindowListener(new WindowAdapter() {
                        public void windowClosed(WindowEvent evt) {
                            schemeHelper = null;
                        }
                    });
                }
                else{
                    schemeHelper.requestFocus();
                }
            }
        });

        //gradient category
        CategoryNode category = this.getPropertyModel().addCategory("Gradient", "Gradient");

        // These strings are exactly what Paint's switch matches, so renaming one or adding another
        // needs a matching case there, or that direction draws no gradient.
        List<String> values = new ArrayList<>();
        values.add("Right");
        values.add("Down");
        values.add("Left");
        values.add("Up");

        direction = new ComboProperty("Direction", "Direction", values, "Right");
        direction.setHelpText("The direction to draw the gradient.");
        category.addProperty(direction);
    }

    public BufferedImage paintObject(){
		return Paint.paint(this);
	}

    @Override
    public java.util.List<String> getConfigurationFlags() {
        // Returns a new empty list on each call, so the widget sets no configuration flags.
        java.util.List<String> flags = new ArrayList<>();
        return flags;
    }
}
