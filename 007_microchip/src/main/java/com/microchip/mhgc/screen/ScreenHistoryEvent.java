/*
 * Undo and redo records for screen-level edits, each capturing before and after values and
 * replaying them through ScreenManager or the screen's property model. The inherited state field
 * records whether an event is currently DONE or UNDONE. destroy uses it to dispose a screen only
 * while, by that state, the screen is out of the manager's list. undo or redo returns false when a
 * removal fails or the user answers No, leaving state unchanged.
 */
package com.microchip.mhgc.screen;

import com.microchip.mh3.utils.Utils;
import com.microchip.utils.history.HistoryState;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class ScreenHistoryEvent
{
    
    
    /**
     * Records the added screen plus the active and primary screens before and after the add.
     */
    static class ScreenAddEvent extends HistoryState.Event
    {
        Screen _screen;
        Screen _oldActive, _newActive;
        Screen _oldPrimary, _newPrimary;
        
        public ScreenAddEvent(Screen screen,
                              Screen oldActive, Screen newActive,
                              Screen oldPrimary, Screen newPrimary)
        {
            _screen = screen;
            _oldActive = oldActive;
            _newActive = newActive;
            _oldPrimary = oldPrimary;
            _newPrimary = newPrimary;
        }
        
        /**
         * Only after an undo has the screen been removed from the manager, so only then is it
         * destroyed.
         */
        @Override
        public void destroy()
        {
            if (state == EventState.UNDONE)
                _screen.destroy();
        }
        
        @Override
        public String getType()
        {
            return "ScreenAddEvent";
        }

        @Override
        public boolean undo()
        {
            //TODO check if this screen is active or primary and update screens
            //that are active or primary if so.
            
            if (!ScreenManager.removeScreen(_screen, false))
                return false;
            // State changes only after removal succeeded, so a failed undo leaves the event DONE
            // and destroy keeps the screen.
            state = EventState.UNDONE;
            ScreenManager.setActiveScreen(_oldActive);
            ScreenManager.setPrimaryScreen(_oldPrimary);
            return true;
        }

        @Override
        public boolean redo()
        {
            // The screen is re-added with no position; old and new active and primary values are
            // applied even when null.
            state = EventState.DONE;
            ScreenManager.addScreen(_screen);
            ScreenManager.setActiveScreen(_newActive);
            ScreenManager.setPrimaryScreen(_newPrimary);
            return true;
        }
    }
    
    static class ScreenRemoveEvent extends HistoryState.Event
    {
        Screen _screen;
        /**
         * Index used to put the screen back in the same slot on undo.
         */
        int _position; //Position in array screens were added
        Screen _oldActive, _newActive;
        Screen _oldPrimary, _newPrimary;
        
        public ScreenRemoveEvent(Screen screen, int position,
                                 Screen oldActive, Screen newActive,
                                 Screen oldPrimary, Screen newPrimary)
        {
            _screen = screen;
            _position = position;
            _oldActive = oldActive;
            _newActive = newActive;
            _oldPrimary = oldPrimary;
            _newPrimary = newPrimary;
        }
        
        @Override
        public void destroy()
        {
            // DONE means the screen has been taken out of the manager's list.
            if (state == EventState.DONE)
                _screen.destroy();
        }
        
        public String getType()
        {
            return "ScreenRemoveEvent";
        }
        
        public boolean undo()
        {
            // A null old active or primary screen is not applied, leaving the manager's current
            // choice.
            state = EventState.UNDONE;
            ScreenManager.addScreen(_screen, _position);
            if (_oldActive != null)
                ScreenManager.setActiveScreen(_oldActive);
            if (_oldPrimary != null)
                ScreenManager.setPrimaryScreen(_oldPrimary);
            return true;
        }

        @Override
        public boolean redo()
        {
            // Asks for confirmation on every redo; No returns false before any state changes.
            if (!Utils.showChoiceDialog(
                    "Remove Screen",
                    "Are you sure you want to delete screen \"" + _screen.getScreenName() + "\"?",
                    "Yes",
                    "No"))
                return false;
            // Active and primary are switched before the screen leaves _screens and listeners are
            // told.
            if (_newActive != null)
                ScreenManager.setActiveScreen(_newActive);
            if (_newPrimary != null)
                ScreenManager.setPrimaryScreen(_newPrimary);
            ScreenManager._screens.remove(_screen);
            ScreenManager._notifyScreenRemoved(_screen);
            state = EventState.DONE;
            return true;
        }
    }
    
    static class ScreenListClearEvent extends HistoryState.Event
    {
        /**
         * The screens that were in the manager's list when it was cleared.
         */
        List<Screen> _list;
        
        public ScreenListClearEvent(List<Screen> list)
        {
            _list = list;
        }
        
        @Override
        public void destroy()
        {
            // While UNDONE the manager is using these screens again, so they must not be
            // destroyed.
            if (state == EventState.UNDONE)
                return; //We are still holding the list, this would be bad
            for (Screen screen : _list)
                screen.destroy();
        }
        
        @Override
        public String getType()
        {
            return "ScreenListClearEvent";
        }
        
        @Override
        public boolean undo()
        {
            if (!Utils.showChoiceDialog(
                    "Restore Screen List?",
                    "Are you sure you want to restore the previous screen list?",
                    "Yes",
                    "No"))
                return false;
            state = EventState.UNDONE;
            // The manager gets its own copy, so later edits to its list do not change the held
            // list; listeners are then notified with null.
            ScreenManager._screens = new ArrayList<Screen>(_list);
            ScreenManager._notifyScreenRemoved(null);
            return true;
        }

        @Override
        public boolean redo()
        {
            //TODO I bet we need a lot more state setting/restoring on redo.
            ScreenManager.removeAllScreens(false);
            return true;
        }
    }
    
    static class ScreenActiveEvent extends HistoryState.Event
    {
        /**
         * Active screen before the change; undo restores it and redo applies _new.
         */
        Screen _old;
        Screen _new;
        
        public ScreenActiveEvent(Screen oldActive, Screen newActive)
        {
            _old = oldActive;
            _new = newActive;
        }
        
        @Override
        public void destroy() { }
        
        @Override
        public String getType()
        {
            return "ScreenActiveEvent";
        }
        
        @Override
        public boolean undo()
        {
            ScreenManager.setActiveScreen(_old);
            return true;
        }
        
        @Override
        public boolean redo()
        {
            ScreenManager.setActiveScreen(_new);
            return true;
        }
    }
    
    static class ScreenPrimaryEvent extends HistoryState.Event
    {
        /**
         * Primary screen before the change; undo restores it and redo applies _new.
         */
        Screen _old;
        Screen _new;
        
        public ScreenPrimaryEvent(Screen oldPrimary, Screen newPrimary)
        {
            _old = oldPrimary;
            _new = newPrimary;
        }
        
        @Override
        public void destroy() { }
        
        @Override
        public String getType()
        {
            return "ScreenPrimaryEvent";
        }
        
        @Override
        public boolean undo()
        {
            ScreenManager.setPrimaryScreen(_old);
            return true;
        }
        
        @Override
        public boolean redo()
        {
            ScreenManager.setPrimaryScreen(_new);
            return true;
        }
    }
    
    static class ScreenVisibleEvent extends HistoryState.Event
    {
        Screen _screen;
        boolean _active;
        boolean _visible;
        
        public ScreenVisibleEvent(Screen screen, boolean visible)
        {
            _screen = screen;
            // Captures whether the screen was active when the event was made, so visibility
            // changes can restore it.
            _active = _screen.getActive();
            _visible = visible;
        }
        
        @Override
        public void destroy() { }
        
        @Override
        public String getType()
        {
            return "ScreenVisibleEvent";
        }
        
        @Override
        public boolean undo()
        {
            // Example: hiding an active screen stores _visible false and _active true; undo shows
            // it and makes it active again, while redo hides it without activating anything.
            ScreenManager.setScreenVisible(_screen, !_visible);
            if (!_visible && _active)
                ScreenManager.setActiveScreen(_screen);
            return true;
        }
        
        @Override
        public boolean redo()
        {
            ScreenManager.setScreenVisible(_screen, _visible);
            if (_visible && _active)
                ScreenManager.setActiveScreen(_screen);
            return true;
        }
    }
    
    static class BackgroundColorEvent extends HistoryState.Event
    {
        private Screen _screen;
        private Color _old;
        private Color _new;
        
        public BackgroundColorEvent(Screen screen, Color oldColor, Color newColor)
        {
            _screen = screen;
            _old = oldColor;
            _new = newColor;
        }
        
        @Override
        public void destroy() { }
        
        @Override
        public String getType()
        {
            return "ScreenBackgroundColorEvent";
        }
        
        @Override
        public boolean undo()
        {
            // The color is stored as three separate integer properties; undo writes the old
            // components, e.g. (255, 128, 0) as red 255, green 128, blue 0.
            IntegerProperty red = (IntegerProperty)_screen.getPropertyModel().getProperty("red");
            red.setValue(_old.getRed(), true);
            IntegerProperty green = (IntegerProperty)_screen.getPropertyModel().getProperty("green");
            green.setValue(_old.getGreen(), true);
            IntegerProperty blue = (IntegerProperty)_screen.getPropertyModel().getProperty("blue");
            blue.setValue(_old.getBlue(), true);
            return true;
        }
        
        @Override
        public boolean redo()
        {
            IntegerProperty red = (IntegerProperty)_screen.getPropertyModel().getProperty("red");
            red.setValue(_new.getRed(), true);
            IntegerProperty green = (IntegerProperty)_screen.getPropertyModel().getProperty("green");
            green.setValue(_new.getGreen(), true);
            IntegerProperty blue = (IntegerProperty)_screen.getPropertyModel().getProperty("blue");
            blue.setValue(_new.getBlue(), true);
            return true;
        }
    }
}
