package com.microchip.mhgc.toolbox;

import com.microchip.mhgc.screen.Screen;

/**
 * A toolbox tool a ToolBoxItem switches on and off.
 */
public abstract class BaseTool {
	/**
	 * True if this tool supports drag and drop onto screens.  Defaults to false.
	 */
	protected boolean _dragEnabled = false;
	protected Screen _screen;
	
	/**
	 * Returns false to refuse activation, which leaves the item unselected.
	 */
	public abstract boolean activate(boolean ddActivation);
	public abstract void deactivate(boolean ddAccept);
}
