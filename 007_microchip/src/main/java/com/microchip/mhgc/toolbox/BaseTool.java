/*
 * Abstract base for toolbox tools: subclasses implement activate and deactivate; it holds a screen
 * reference and a drag flag initialised false.
 */
package com.microchip.mhgc.toolbox;

import com.microchip.mhgc.screen.Screen;

public abstract class BaseTool {

	protected boolean _dragEnabled;

	protected Screen _screen;

	public BaseTool() {
		_dragEnabled = false;
	}

	public Screen getScreen() {
		return _screen;
	}

	public abstract boolean activate(boolean dragged);
	public abstract void deactivate(boolean accept);

}
