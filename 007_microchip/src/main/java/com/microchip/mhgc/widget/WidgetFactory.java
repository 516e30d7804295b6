/*
 * Abstract description of one widget kind: subclasses supply its type, names, icon, help key,
 * action definitions and a constructor for new widgets. _generateActionDefinitions adds the base
 * Widget definitions before the subclass ones, and getNextAvailableName appends a counter to
 * getName.
 */
package com.microchip.mhgc.widget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;

import java.awt.image.BufferedImage;
import java.util.List;

public abstract class WidgetFactory {
    public abstract String getType();
    public abstract String getName();
    public abstract String getPrettyName();
    public abstract BufferedImage getIcon();
    public abstract String getHelpIndex();
    public abstract void generateActionDefinitions(Screen screen, List<ActionDefinition> ads);
    public abstract Widget createWidget();

  
    public final void _generateActionDefinitions(Screen screen, List<ActionDefinition> ads) {
        Widget.generateActionDefinitions(screen,ads);
        generateActionDefinitions(screen,ads);
    }

	/**
	 * Static, so one counter is shared by all factory subclasses: the first name of any type gets
	 * suffix 1 and the next, of whatever type, suffix 2.
	 */
	static int idx = 1;

	public String getNextAvailableName() {
		String name = getName() + (idx++);
		return name;
	}
};
