/*
 * Rectangle widget with one extra property, thickness, kept in its own Rectangle category.
 * Painting is handed to Paint, and creation and cloning go through Factory.
 */
package com.microchip.mhgc.plugin.rectanglewidget;

import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.CategoryNode;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class RectangleWidget extends Widget {

	IntegerProperty thickness;

	public RectangleWidget(String name) {
		super(name);
		// Adds the Rectangle category with thickness defaulting to 2, then overrides the base
		// defaults to give no border and no background fill.
		createPropertyModel();
		setBorderType(BorderType.None);
		drawBackground.setValue(false);
	}

	@Override
	public String getType() {
		return new Factory().getName();
	}

	@Override
	public WidgetFactory getFactory() {
		return new Factory();
	}
	
	private void createPropertyModel() {
		CategoryNode category = getPropertyModel().addCategory("Rectangle", "Rectangle");
		thickness = new IntegerProperty("Thickness", "Thickness", 2);
		thickness.setHelpText("The thickness of the rectangle.");
		category.addProperty(thickness);
	}

	@Override
	public Widget clone() {
		// The factory builds a fresh widget with a new name, and copyTo then passes it to the base
		// Widget copy.
		RectangleWidget l = (RectangleWidget) new Factory().createWidget();
		copyTo(l);
		return l;
	}

	public void copyTo(RectangleWidget img) {
		super.copyTo((Widget) img);
	}

	@Override
	public BufferedImage paintObject() {
		return Paint.paint(this);
	}

	@Override
	public List<String> getConfigurationFlags() {
		// Returns a new empty list on each call, since this widget sets no configuration flags.
		List<String> flags = new ArrayList<>();
		return flags;
	}

}
