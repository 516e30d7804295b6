package com.microchip.mhgc.widget;

import com.microchip.mhc.window.WindowManager;
import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.screen.ScreenDesignWindow;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.toolbox.BaseTool;
import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

import java.awt.Point;

/**
 * This class implements a Tool that will create widgets and place them onto the
 * selected screen.
 *
 */
public class WidgetCreatorTool extends BaseTool
{
    public final String _type; // Saving the Type
    public Widget _widget; // Widget Object
    public WidgetCreatorToolOverlay _overlay;
    public boolean _dragging;

    /**
     * Create the widget creator tool.
     *
     * @param type The type of object to Create
     */
    public WidgetCreatorTool(String type)
    {
        _type = type;
        _widget = null;
    }

    @Override
    public boolean activate(boolean dragged)
    {
        _dragging = dragged;

        // get the active screen
        _screen = ScreenManager.getActiveScreen();

        // An empty type returns before the history is locked, so nothing has to be unlocked.
        if (_type.isEmpty())
        {
            return false;
        }

        // Lock the history, so that internal changes are not recorded.
        HistoryManager.lock();

        // Create the Widget Object
        _widget = WidgetCreator.createObject(_type);

        // If creation fails, the history stays locked and no overlay is set.
        if (_widget == null)
            return false;

        // Assign the overlay
        _overlay = new WidgetCreatorToolOverlay(this);
        _overlay.setSize(_screen.getSize());
        _screen.setToolOverlay(_overlay);

        if (_dragging)
            ScreenDesignWindow.setStatusText("Drag the cursor into the screen design window and release to place the object.");

        else
            ScreenDesignWindow.setStatusText("Move the cursor into the screen design window and left click to place the object.");

        return true;
    }

    @Override
    public void deactivate(boolean accept)
    {
        if (_widget != null)
        {
            if (accept)
            {
                // command the Screen to add the Widget
                HistoryManager.unlock();
                // The history is unlocked only around addWidget, so the add is recorded but
                // creation and placement are not.
                _screen.addWidget(_widget);
                HistoryManager.lock();

                // Move to the last position drawn by the overlay.
                Point p = _overlay.drawPoint;
                // drawPoint is the top left of the preview in overlay coordinates; it is converted
                // before the location is set.
                p = _screen.toScreenCoords(p);
                _widget.setLocation(p);

                SelectionManager.selectObject(_widget);

                _widget = null;
                _screen.requestFocus();
            }
            else
            {
                // Tool was cancelled, destroy the object
                _widget.destroy();
                _widget = null;
            }

            // Restore the default Status text when the Widget finishes the creation process.
            ScreenDesignWindow window = (ScreenDesignWindow) WindowManager.getWindow("composerscreendesign");
            // Clearing the status text does not need the window instance; the lookup only checks
            // that the window exists.
            if (window != null)
                ScreenDesignWindow.clearStatusText();


            // The history is unlocked last, balancing the lock in activate.
            ToolBox.clearSelectedTool(false);
            HistoryManager.unlock();
        }

        if (_overlay != null)
        {
            _overlay = null;
            // Passing null takes the tool overlay off the screen.
            _screen.setToolOverlay(_overlay);
        }

    }

}
