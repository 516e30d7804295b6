/*
 * A designer widget with no properties of its own: it starts at 100 by 100 with no border, draws
 * itself through Paint.paint, and reports its type as the factory's name. Cloning goes through the
 * factory, so the copy gets a fresh name before the inherited copyTo runs on it.
 */
package com.microchip.mhgc.plugin.panelwidget;

import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * A panel widget using a plugin definition.
 */
public class Panel extends Widget {
	private static final int defaultWidth = 100;
	private static final int defaultHeight = 100;

	public Panel(String name) {
		super(name);
		createPropertyModel();
		setSize(new Dimension(defaultWidth, defaultHeight));
		setBorderType(BorderType.None);
	}

	@Override
	public void destroy() {
		super.destroy();
	}
	
	@Override
	public WidgetFactory getFactory() {
		return new Factory();
	}

	@Override
	public String getType() {
		return new Factory().getName();
	}
	
	private void createPropertyModel() {
	}
	
	@Override
	public void modelPropertyModified() {
		super.modelPropertyModified();
	}
	

	@Override
	public Widget clone() {
		Panel panel = (Panel)new Factory().createWidget();
		copyTo(panel);
		return panel;
	}

	public void copyTo(Panel button) {
		super.copyTo(button);
	}
	
	@Override
	public BufferedImage paintObject() {
		return Paint.paint(this);
	}
		
	/**
	 * Returns a new empty list on every call, since the panel adds no configuration flags.
	 */
	public List<String> getConfigurationFlags() {
		List<String> flags = new ArrayList<String>();
		return flags;
	}
	

}
