package com.microchip.mhgc.manager;

import com.microchip.utils.property.model.PropertyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Static registry of the single active property model and the UI listeners notified when it
 * changes.
 */
public class PropertyManager {
  // Interface used by elements in the UI which need to update when
  // the active property model is changed.
  public interface PropertyListener {
    void propertyModelUpdated(PropertyModel propertyModel);
  }


  // Variable declarations
  private static List<PropertyListener> _listeners; // List of property listeners
  /**
   * May be null, both after initialize() and when a caller sets null; listeners receive that null
   * as it is.
   */
  private static PropertyModel _activeModel;        // Active property model


  /*****************/
  /* INITIALIZATION */
  /****************/
  // Initialize static variables
  public static void initialize(){
    _activeModel = null;
    // Calling initialize() again drops all previously registered listeners.
    _listeners = new ArrayList<>();
  }

  // Clean up the static variables
  public static void destroy(){
    _activeModel = null;
    _listeners = null;
  }


  /***********************************/
  /* ACTIVE PROPERTY MODEL FUNCTIONS */
  /***********************************/

  // Sets the active property model and notifies all listeners
  public static void setActivePropertyModel(PropertyModel model){
    _activeModel = model;
    // Listeners are notified even when the same model is set again.
    _modelChanged();
  }

  // Returns the active property model
  public static PropertyModel getActivePropertyModel(){
    return _activeModel;
  }

  // Notifies every listener of the current active property model
  private static void _modelChanged(){
    // _listeners is null before initialize() and after destroy()
    if( _listeners == null ){
      return;
    }

    // A listener that adds or removes listeners during this callback changes the list
    // mid-iteration and triggers ConcurrentModificationException.
    for( PropertyListener l : _listeners ){
      l.propertyModelUpdated(_activeModel);
    }
  }


  /*****************************/
  /* PROPERTY LISTENER ACCESS */
  /****************************/

  // Adds a property listener to the list
  public static void addListener( PropertyListener l ){
    // _listeners is null before initialize() and after destroy()
    if( _listeners == null ){
      return;
    }
    // Keeps each listener registered at most once, so it is notified once per change.
    if( !_listeners.contains(l) ){
      _listeners.add(l);
    }
  }

  // Removes a property listener from the list
  public static void removeListener( PropertyListener l ){
    if( _listeners == null ){
      return;
    }
    if( _listeners.contains(l) ){
      // Removal goes by equals(), so a listener counts as registered once, matching addListener.
      _listeners.remove(l);
    }
  }
}
