package com.microchip.mhgc.screen;

import com.microchip.mhc.utils.Utils;
import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.property.IntegerProperty;
import com.microchip.mhgc.widget.Widget;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class ScreenHistoryEvent{
    /**
     * Screen add event. This event is triggered when a screen is added
     */
    static class ScreenAddEvent extends HistoryManager.Event
    {
        Screen _screen;
        Screen _oldActive;
        Screen _newActive;
        Screen _oldPrimary;
        Screen _newPrimary;
        /**
         * Constructor.
         * 
         * @param screen - Screen
         */
        public ScreenAddEvent(Screen screen, Screen oldActive,
                Screen newActive, Screen oldPrimary, Screen newPrimary)
        {
            _screen = screen;
            _oldActive = oldActive;
            _newActive = newActive;
            _oldPrimary = oldPrimary;
            _newPrimary = newPrimary;
        }
        /**
         * Destroy method.
         */
        @Override
        public void destroy()
        {
            /*
             * Destroy when current state is undone.
             */
            if(_state == EventState.UNDONE)
                _screen.destroy();
        }

        /**
         * Get the type of ScreenAddEvent
         * 
         * @return String
         */
        @Override
        public String getType()
        {
            return "ScreenAddEvent";
        }

        /**
         * Undo this event.
         *
         * @return true The UNDO of this event was successful
         */
        @Override
        public boolean undo()
        {
            // Undo fails, and the state stays DONE, when the manager refuses the removal; the
            // active and primary screens are then left untouched.
            if(!ScreenManager.removeScreen(_screen, false))
                return false;
            
            // The state is set only after a successful removal, so destroy() frees the screen only
            // when it is really out of the list.
            _state = EventState.UNDONE;
            ScreenManager.setActiveScreen(_oldActive);
            ScreenManager.setPrimaryScreen(_oldPrimary);
            return true;
        }

        /**
         * Re-do this event.
         *
         * @return true The REDO of this event was successful
         */
        @Override
        public boolean redo()
        {
            // Redo re-adds the same Screen instance kept by this event, so the screen's identity
            // is kept across undo and redo.
            _state = EventState.DONE;
            ScreenManager.addScreen(_screen);
            ScreenManager.setActiveScreen(_newActive);
            ScreenManager.setPrimaryScreen(_newPrimary);
            return true;
        }
    }
    
    /**
     * Screen remove event. This event is triggered when a screen is removed
     */
    static class ScreenRemoveEvent extends HistoryManager.Event
    {
        Screen _screen;
        int _position;
        Screen _oldActive;
        Screen _newActive;
        Screen _oldPrimary;
        Screen _newPrimary;
        /**
         * Constructor.
         * 
         * @param screen - Screen
         * @param position - the i-th position of the screen
         */
        public ScreenRemoveEvent(Screen screen, int position, 
                Screen oldActive, Screen newActive, Screen oldPrimary, Screen newPrimary)
        {
            _screen = screen;
            _position = position;
            _oldActive = oldActive;
            _newActive = newActive;
            _oldPrimary = oldPrimary;
            _newPrimary = newPrimary;
        }
        /**
         * Destroy method.
         */
        @Override
        public void destroy()
        {
            /*
             * Destroy when current state is done.
             */
            if(_state == EventState.DONE)
                _screen.destroy();
        }
        /**
         * Get the type of ScreenRemoveEvent
         * 
         * @return String
         */
        @Override
        public String getType()
        {
            return "ScreenRemoveEvent";
        }

        /**
         * Undo this event.
         *
         * @return true The UNDO of this event was successful
         */
        @Override
        public boolean undo()
        {
            // The screen is put back at its recorded index, so the list order matches the order
            // before removal.
            _state = EventState.UNDONE;
            
            ScreenManager.addScreen(_screen, _position);
            // A null old active or primary screen means there was nothing to restore, so the
            // current selection is left as it is.
            if(_oldActive != null)
                ScreenManager.setActiveScreen(_oldActive);
                
            if(_oldPrimary != null)
                ScreenManager.setPrimaryScreen(_oldPrimary);
            
            return true;
        }

        /**
         * Re-do this event.
         *
         * @return true The REDO of this event was successful
         */
        @Override
        public boolean redo()
        {
            String message = "Are you sure you want to delete screen \"" +
                    _screen.getScreenName() + "\"?";
            // Redo asks the user first; answering "No" returns false and leaves the state
            // unchanged, so the screen stays in the list.
            if(!Utils.showChoiceDialog("Remove Screen", message, "Yes", "No"))
                return false;;
            
            // The new active and primary screens are set before the screen leaves the list, so
            // neither role still points at the removed screen when listeners are notified.
            if(_newActive != null)
                ScreenManager.setActiveScreen(_newActive);
                
            if(_newPrimary != null)
                ScreenManager.setPrimaryScreen(_newPrimary);
            
            //remove screen using lower level notification
            ScreenManager._screens.remove(_screen);
            // The list is edited directly and listeners are notified afterwards, rather than going
            // through the normal removal path.
            ScreenManager._notifyScreenRemoved(_screen);
            // Setting DONE marks the screen as owned by this event, so destroy() will free it.
            _state = EventState.DONE;
            return true;    
        }
    }
    /**
     * All screens removal event.
     */
    static class ScreenListClearEvent extends HistoryManager.Event
    {
        /**
         * This holds the screens as they were before the clear; undo restores them from it and
         * destroy() frees them.
         */
        List<Screen>_list; //previous screens list
        /**
         * Constructor.
         * 
         * @param list - the previous screens list
         */
        public ScreenListClearEvent(List<Screen> list)
        {
            _list = list;
        }
        /**
         * Destroy method.
         */
        @Override
        public void destroy()
        {
            /*
             * Destroy when current state is done.
             */
            if(_state == EventState.UNDONE)
                return;
            for(Screen s:_list)  
                s.destroy();
        }
        /**
         * Get the type of ScreenListClear
         * 
         * @return String
         */
        @Override
        public String getType()
        {
            return "ScreenListClearEvent";
        }

        /**
         * Undo this event.
         *
         * @return true The UNDO of this event was successful
         */
        @Override
        public boolean undo()
        {
            String message = "Are you sure you want to restore the previous screen list?";
            // Answering "No" returns false and leaves the state unchanged, so the list stays
            // cleared.
            if(!Utils.showChoiceDialog("Restore Screen List?", message, "Yes", "No"))
                return false;
            
            _state = EventState.UNDONE;
            // A fresh copy is installed so later edits to the manager's list do not change this
            // event's saved list.
            ScreenManager._screens = new ArrayList<Screen>(_list);  
            // A null screen is passed as the removal notice for a change to the whole list.
            ScreenManager._notifyScreenRemoved(null);
            return true;
        }

        /**
         * Re-do this event.
         *
         * @return true The REDO of this event was successful
         */
        @Override
        public boolean redo()
        {
            // The removal is asked for with false as its second argument, the same flag undo in
            // ScreenAddEvent passes to removeScreen.
            ScreenManager.removeAllScreens(false);
            return true;    
        }
    }
    /**
     * Screen active event. This event is triggered when active screen is changed
     */
    static class ScreenActiveEvent extends HistoryManager.Event
    {
        Screen _old;
        Screen _new;
        /**
         * Constructor.
         * 
         * @param newActive - new active screen
         * @param oldActive - previous active screen
         */
        public ScreenActiveEvent(Screen oldActive, Screen newActive)
        {
            _old = oldActive;
            _new = newActive;
        }
        /**
         * Destroy method.
         */
        @Override
        public void destroy()
        {
        }
        /**
         * Get the type of ScreenActiveEvent
         * 
         * @return String
         */
        @Override
        public String getType()
        {
            return "ScreenActiveEvent";
        }

        /**
         * Undo this event.
         *
         * @return true The UNDO of this event was successful
         */
        @Override
        public boolean undo()
        {
            ScreenManager.setActiveScreen(_old);
            return true;
        }

        /**
         * Re-do this event.
         *
         * @return true The REDO of this event was successful
         */
        @Override
        public boolean redo()
        {
            ScreenManager.setActiveScreen(_new);
            return true;    
        }
    }
    /**
     * Screen primary event. This event is triggered when primary screen is changed
     */
    static class ScreenPrimaryEvent extends HistoryManager.Event
    {
        Screen _old;
        Screen _new;
        /**
         * Constructor.
         * @param newPrimary - new primary screen
         * @param oldPrimary - previous primary screen
         */
        public ScreenPrimaryEvent(Screen oldPrimary, Screen newPrimary)
        {
            _old = oldPrimary;
            _new = newPrimary;
        }
        /**
         * Destroy method.
         */
        @Override
        public void destroy()
        {
        }
        /**
         * Get the type of ScreenPrimaryEvent
         * 
         * @return String
         */
        @Override
        public String getType()
        {
            return "ScreenPrimaryEvent";
        }

        /**
         * Undo this event.
         *
         * @return true The UNDO of this event was successful
         */
        @Override
        public boolean undo()
        {
            ScreenManager.setPrimaryScreen(_old);
            return true;
        }

        /**
         * Re-do this event.
         *
         * @return true The REDO of this event was successful
         */
        @Override
        public boolean redo()
        {
            ScreenManager.setPrimaryScreen(_new);
            return true;    
        }
    }

    /**
     * Screen visible event. This event is triggered changed screen's visibility
     */
    static class ScreenVisibleEvent extends HistoryManager.Event
    {
        Screen _screen;
        boolean _active;
        boolean _visible;
        /**
         * Constructor.
         * 
         * @param screen  - Screen
         * @param visible - new visible state
         */
        public ScreenVisibleEvent(Screen screen, boolean visible)
        {
            _screen = screen;
            // remember active state
            _active = _screen.getActive();
            _visible = visible;
        }
        /**
         * Destroy method.
         */
        @Override
        public void destroy()
        {
        }
        /**
         * Get the type of ScreenVisibleEvent
         * 
         * @return String
         */
        @Override
        public String getType()
        {
            return "ScreenVisibleEvent";
        }

        /**
         * Undo this event.
         *
         * @return true The UNDO of this event was successful
         */
        @Override
        public boolean undo()
        {
            // Undo applies the opposite of the recorded visibility; this assumes the event was
            // built only when visibility actually changed.
            ScreenManager.setScreenVisible(_screen, !_visible);
            // restore active state when the screen was hidden while it was active
            if (!_visible && _active )
               ScreenManager.setActiveScreen(_screen);
            
            return true;
        }

        /**
         * Re-do this event.
         *
         * @return true The REDO of this event was successful
         */
        @Override
        public boolean redo()
        {
            ScreenManager.setScreenVisible(_screen, _visible);
            // reset active state is when screen is made visible and was active when made invisible
            if (_visible && _active )
               ScreenManager.setActiveScreen(_screen);
            
            return true;
        }
    }
    /**
     * This records a screen's widget list before and after an add; undo and redo do nothing here
     * and only report success.
     */
    static class ObjectAddEvent extends HistoryManager.Event
    {
        Screen _screen;
        private final List<Widget> _old;
        private final List<Widget> _new;
        public ObjectAddEvent(Screen screen, List<Widget> oldList, List<Widget> newList)
        {
            _screen = screen;
            _old = new ArrayList<Widget>(oldList);
            _new = new ArrayList<Widget>(newList);
        }
        
        @Override
        public void destroy()
        {
            if(_state == EventState.UNDONE)
            {
                // The added widgets are those in the new list but not in the old one, for example
                // old {A,B} and new {A,B,C} gives {C}; they are freed only when the add is undone.
                List<Widget> addedObjects = new ArrayList<Widget>(_new);
                addedObjects.removeAll(_old);
                for(Widget obj : addedObjects)
                    obj.destroy();
            }
            // Both lists are emptied in every state, so this event must not be undone or redone
            // after destroy().
            _old.clear();
            _new.clear();
        }

        @Override
        public String getType()
        {
            return "ObjectAdd";
        }
        
        @Override
        public boolean undo()
        {
            return true;
        }
        
        @Override
        public boolean redo()
        {
            return true;
        }
    }
    /**
     * This records a screen's widget list before and after a removal; undo and redo do nothing
     * here and only report success.
     */
    static class ObjectRemoveEvent extends HistoryManager.Event
    {
        Screen _screen;
        private final List<Widget> _old;
        private final List<Widget> _new;
        public ObjectRemoveEvent(Screen screen, List<Widget> oldList, List<Widget> newList)
        {
            _screen = screen;
            _old = new ArrayList<Widget>(oldList);
            _new = new ArrayList<Widget>(newList);
        }
        
        @Override
        public void destroy()
        {
            if(_state == EventState.DONE)
            {
                // The removed widgets are those in the old list but not in the new one, for
                // example old {A,B,C} and new {A} gives {B,C}; they are freed only when the
                // removal is done.
                List<Widget> removedObjects = new ArrayList<Widget>(_old);
                removedObjects.removeAll(_new);
                for(Widget obj : removedObjects)
                    obj.destroy();
            }
            _old.clear();
            _new.clear();
        }

        @Override
        public String getType()
        {
            return "ObjectRemove";
        }
        
        @Override
        public boolean undo()
        {
            return true;
        }
        
        @Override
        public boolean redo()
        {
            return true;
        }
    }
    
     /**
      * This records the widget order before and after a reorder; no widget is freed because both
      * lists hold the same widgets.
      */
     static class ObjectListReorderEvent extends HistoryManager.Event
    {
        Screen _screen;
        private final List<Widget> _old;
        private final List<Widget> _new;
        public ObjectListReorderEvent(Screen screen, List<Widget> oldList, List<Widget> newList)
        {
            _screen = screen;
            _old = new ArrayList<Widget>(oldList);
            _new = new ArrayList<Widget>(newList);
        }
        
        @Override
        public void destroy()
        {
            _old.clear();
            _new.clear();
        }

        @Override
        public String getType()
        {
            return "ObjectListReorder";
        }
        
        @Override
        public boolean undo()
        {
            return true;
        }
        
        @Override
        public boolean redo()
        {
            return true;
        }
    }
     /**
    * Screen background color change event.
    */
    static class BackgroundColorEvent extends HistoryManager.Event
    {
        private Screen _screen;
        private Color _old;
        private Color _new;
        /** 
        * Constructor.
        */    
        public BackgroundColorEvent(Screen screen, Color oldColor, Color newColor)
        {
            _screen = screen;
            _old = oldColor;
            _new = newColor;
        }
        /**
        * Destructor.
        */   
        @Override
        public void destroy()
        {
        }
        /**
        * Get the type string.
        */   
        @Override
        public String getType()
        {
            return "ScreenBackgroundColorEvent";
        }
        /**
        * Undo this event.
        *
        * @return true The UNDO of this event was successful
        */
        @Override
        public boolean undo()
        {
            // The color is applied channel by channel through the screen's "red", "green" and
            // "blue" integer properties; each cast fails if a property is missing or of another
            // type.
            IntegerProperty red =  (IntegerProperty)_screen.getPropertyModel()
                    .getProperty("red");
            red.setValue(_old.getRed(), true);
            IntegerProperty green =  (IntegerProperty)_screen.getPropertyModel()
                    .getProperty("green");
            green.setValue(_old.getGreen(), true);
            IntegerProperty blue =  (IntegerProperty)_screen.getPropertyModel()
                    .getProperty("blue");
            blue.setValue(_old.getBlue(), true);
            return true;
        }
        /**
        * Redo this event.
        *
        * @return true The REDO of this event was successful
        */
        @Override
        public boolean redo()
        {
            // Redo writes the same three properties as undo, taking the values from the new color.
            IntegerProperty red =  (IntegerProperty)_screen.getPropertyModel()
                    .getProperty("red");
            red.setValue(_new.getRed(), true);
            IntegerProperty green =  (IntegerProperty)_screen.getPropertyModel()
                    .getProperty("green");
            green.setValue(_new.getGreen(), true);
            IntegerProperty blue =  (IntegerProperty)_screen.getPropertyModel()
                    .getProperty("blue");
            blue.setValue(_new.getBlue(), true);
            return true;
        }
    }
}
