/*
 * Holds the editor's snapping and grid settings. Each setter stores its value and then pushes it
 * outward: snapping goes to the active screen's snap model when both exist, while grid changes
 * call DesignerManager.repaintWindows so windows redraw.
 */
package com.microchip.mhgc.screen;

import com.microchip.mhgc.DesignerManager;

import java.awt.Color;

public class ScreenTools {
	private boolean _snappingEnabled = false;
	private boolean _gridEnabled = false;
	private int _gridSize = 10;
	/**
	 * Default grid line color, a light gray with 0xbc (188) in each RGB channel.
	 */
	private Color _gridColor = new Color(0xbc, 0xbc, 0xbc);
	
	public boolean getSnappingEnabled() {
		return _snappingEnabled;
	}
	
	public void setSnappingEnabled(boolean enabled) {
		// The flag is stored even when no screen or snap model exists. Only the currently active
		// screen's snap model is updated here.
		_snappingEnabled = enabled;
		// Update the currently active screen.
		if(ScreenManager.getActiveScreen() != null && ScreenManager.getActiveScreen().getSnapModel() != null)
			ScreenManager.getActiveScreen().getSnapModel().setEnabled(enabled);
	}
	
	public boolean getGridEnabled() {
		return _gridEnabled;
	}
	
	public void setGridEnabled(boolean enabled) {
		_gridEnabled = enabled;
		DesignerManager.repaintWindows();
	}
	
	public int getGridSize() {
		return _gridSize;
	}
	
	public void setGridSize(int size) {
		_gridSize = size;
		DesignerManager.repaintWindows();
	}
	
	public Color getGridColor() {
		return _gridColor;
	}

	public void setGridColor(Color color) {
		_gridColor = color;
		DesignerManager.repaintWindows();
	}

}
