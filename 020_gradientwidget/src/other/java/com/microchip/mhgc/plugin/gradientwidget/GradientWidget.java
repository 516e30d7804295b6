/*
 * Defines the widget instance that the editor places on screens. Construction adds a "Gradient"
 * category holding a Direction combo property, removes the border, forces background drawing on
 * and sets a 100 by 100 size. Rendering is handed to Paint, which reads the direction and scheme
 * from this object. Cloning goes through a fresh Factory, so the copy gets its own generated name
 * before the base properties are copied onto it.
 */
package com.microchip.mhgc.plugin.gradientwidget;

import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.property.basetypes.ComboProperty;
import com.microchip.utils.property.model.CategoryNode;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class GradientWidget extends Widget {

    ComboProperty direction;
    
    enum Direction
    {
        Right,
        Down,
        Left,
        Up
    }

    public GradientWidget(String name) {
        super(name);
        // This must run before anything reads direction, since Paint dereferences that field while
        // painting.
        createPropertyModel();
        setBorderType(Widget.BorderType.None);
        drawBackground.setValue(true); // The gradient is only drawn as part of the background
        setSize(new Dimension(100, 100));
    }

    @Override
    public String getType() {
        return (new Factory()).getName();
    }

    @Override
    public WidgetFactory getFactory() {
        return new Factory();
    }

    private void createPropertyModel() {
        CategoryNode category = getPropertyModel().addCategory("Gradient", "Gradient");
        List<String> values = new ArrayList<>();
        values.add("Right");
        values.add("Down");
        values.add("Left");
        values.add("Up");
        direction = new ComboProperty("Direction", "Direction", values, "Right");
        direction.setHelpText("The direction to draw the gradient.");

        category.addProperty(direction);
    }

    @Override
    public Widget clone() {
        GradientWidget copy = (GradientWidget) (new Factory()).createWidget();
        copyTo(copy);
        return copy;
    }

    public void copyTo(GradientWidget img) {
        super.copyTo(img);
    }

    @Override
    public BufferedImage paintObject() {
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {
        // A new empty list is built on each call, so callers may change it freely.
        List<String> flags = new ArrayList<>();
        return flags;
    }
}
