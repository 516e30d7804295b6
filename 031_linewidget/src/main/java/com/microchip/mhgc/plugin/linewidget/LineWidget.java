/*
 * Holds a line as four integer properties for its start and end points, placed in a "Line"
 * category of the widget's property model, and hands drawing to Paint. Construction builds the
 * property model first, then turns off border and background and sets the size to 100 by 100. That
 * size matches the default end point of 100,100.
 */
package com.microchip.mhgc.plugin.linewidget;

import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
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

public class LineWidget extends Widget
{
	/**
	 * Paint reads these as the line coordinates; the start point defaults to 0,0 and the end point
	 * to 100,100.
	 */
	IntegerProperty p1x;
	IntegerProperty p1y;
	IntegerProperty p2x;
	IntegerProperty p2y;
	/**
	 * The open Scheme help dialog, or null when none is open; the button handler uses it so that
	 * only one dialog exists at a time.
	 */
	SchemeHelper schm;
	private static int memoryUsage = 172;

	public LineWidget(String name)
	{
		super(name);
		createPropertyModel();
		this.setBorderType(Widget.BorderType.None);
		this.backgroundType.setValue(Widget.BackgroundType.None.toString());
		this.setSize(new Dimension(100, 100));
	}
	
	@Override
	public int getMemoryUsage()
	{
		return memoryUsage;
	}
	
	@Override
	public String getMemoryDesc()
	{
		return "";
	}

	@Override
	public String getType()
	{
		// A new Factory is made on each call, and the type is its name, "LineWidget".
		return (new Factory()).getName();
	}

	@Override
	public WidgetFactory getFactory()
	{
		return new Factory();
	}

	private void createPropertyModel()
	{
		Property schial;
		// Attaches a help button to the inherited "Scheme" property; pressing it either opens the
		// helper dialog or focuses the one already open.
		schial = getPropertyModel().getProperty("Scheme");
		schial.setButtonAction(new PropertyModel.ButtonAction()
		{
			@Override
			public Type getType()
			{
				return Type.Help;
			}
			
			@Override
			public void handleButtonAction()
			{
				if (schm == null)
				{
					schm = new SchemeHelper(UI.getRootWindow(), false);
					schm.setLocationRelativeTo(UI.getRootWindow());
					schm.setVisible(true);
					// The helper disposes itself on close, which fires windowClosed; clearing schm
					// then makes the next press create a fresh dialog instead of focusing a
					// disposed one.
					schm.addWindowListener(new WindowAdapter()
					{
						@Override
						public void windowClosed(WindowEvent evt)
						{
							schm = null;
						}
					});
				}
				else
				{
					schm.requestFocus();
				}
			}
		});
		
		CategoryNode category = getPropertyModel().addCategory("Line", "Line");
		
		p1x = new IntegerProperty("P1X", "Start X", 0);
		p1x.setHelpText("The X component of the start point.");
		category.addProperty(p1x);
		p1y = new IntegerProperty("P1Y", "Start Y", 0);
		p1y.setHelpText("The Y component of the start point.");
		category.addProperty(p1y);
		
		p2x = new IntegerProperty("P2X", "End X", 100);
		p2x.setHelpText("The X component of the end point.");
		category.addProperty(p2x);
		p2y = new IntegerProperty("P2Y", "End Y", 100);
		p2y.setHelpText("The Y component of the end point.");
		category.addProperty(p2y);
	}

	@Override
	public BufferedImage paintObject()
	{
		return Paint.paint(this);
	}

	@Override
	public List<String> getConfigurationFlags()
	{
		// The line widget sets no configuration flags, so each call returns a new empty list.
		List<String> flags = new ArrayList<String>();
		return flags;
	}
}
