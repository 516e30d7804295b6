/*
 * Builds the editable property model for one screen and stores each property in the screen's own
 * fields. The properties fall into Screen, Life Cycle, Events and Editor categories. Several are
 * anonymous subclasses whose change hooks forward edits elsewhere: renames go to ScreenManager,
 * size edits go to the global screen size in standalone mode, and orientation edits resize layers
 * locked to the screen. The model is created first because each category, and the size group, is
 * attached to it.
 */
package com.microchip.mhgc.screen;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.NameValidator;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.property.SizeProperty;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.TextProperty;
import com.microchip.utils.property.model.BaseNode;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.SingleNode;
import com.microchip.utils.property.model.Validator;

import java.awt.Dimension;

public class ScreenPropertyModel {
    public static void createPropertyModel(final Screen scr, String screenName) {
        
        // The model records edits in the designer's shared history, passed in here with the screen
        // as owner.
        scr.propertyModel = new PropertyModel(scr, DesignerManager.getHistory());

        CategoryNode category = scr.propertyModel.addCategory("Screen", "Screen");
        
        // A rename reports both the old and the new name to ScreenManager, so lookups by name can
        // follow the change.
        scr.name = new TextProperty("Name", "Name", screenName) {
            @Override
            public void valueChanged(String oldValue, String value) {           
                ScreenManager.notifyScreenRenamed(scr, oldValue, value);
            }
        };
        
        // A name is accepted only if it differs from the current one, no other screen already uses
        // it, and it is a valid variable name that is not a reserved word; renaming "Main" to
        // "Main" returns false at the first check.
        scr.name.setValidator(new Validator<String>() {
            @Override
            public boolean validate(String newName) {
                //the current name is not accepted as a new name
                if (((String) scr.name.getValue()).equals(newName))
                    return false;

                //a screen must not have an existing name
                return (ScreenManager.getScreenByName(newName) == null) && 
                //the screen name must be valid when compared to these rules
                NameValidator.validateVariableNameNoReserved(newName).isValid();
            }
        });
        scr.name.setHelpText("The name of the currently active screen.");
        category.addProperty(scr.name);
        
        // Width and height start from the global screen size, and edits change the global size
        // only in standalone mode; in IDE mode both fields are locked, as the display hardware
        // sets them.
        scr.size = new SizeProperty(scr.propertyModel, "Size", "Size",
                    ScreenManager.getScreenSize().width, ScreenManager.getScreenSize().height){
            @Override
            public void sizeChanged(Dimension sz) {
                
                //Only change the global screen size if we're in standalone mode.
                if (DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.Standalone) {
                    ScreenManager.setScreenSize(sz);
                } 
                
            }
        };
        if (DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.IDE) {
            scr.size.getWidth().setHelpText("The current screen width.  This is determined by the selected "
                    + "graphics display hardware."); 
            scr.size.getWidth().setLocked(true); 
  
            scr.size.getHeight().setHelpText("The current screen height.  This is determined by the selected "
                    + "graphics display hardware."); 
            scr.size.getHeight().setLocked(true); 
     
        } else {
            scr.size.getWidth().setHelpText("The project screen width."); 
            scr.size.getHeight().setHelpText("The project screen height."); 
        }
        
        category.addPropertyGroup(scr.size);
        
        // The default is the ordinal of DEGREES_0; any change makes every layer marked
        // lockedToScreen resize to the screen, whose width and height swap at 90 and 270 degrees.
        scr.orientation = new EnumProperty("Orientation", "Orientation", 
                Screen.Orientation.class, Screen.Orientation.DEGREES_0.ordinal()) {
            @Override
            protected void valueChanged(String oldValue, String value) {
                for (Layer layer : scr.Layer().getList()) {
                    if ((Boolean) layer.lockedToScreen.getValue()) {
                        layer.resizeToScreen();
                    }
                }
            }
        };
        scr.orientation.setHelpText("Sets the orientation of the display.");
        category.addProperty(scr.orientation);

        // Mirroring starts off, and setDefault records false as the property's default value as
        // well.
        scr.mirror = new BooleanProperty("Mirror", "Mirrored", false);
        scr.mirror.setDefault(false);
        scr.mirror.setHelpText("Enables screen mirroring.");
        category.addProperty(scr.mirror);

        CategoryNode memory = scr.getPropertyModel().addCategory("LifeCycle", "Life Cycle");
        
        scr.persistent = new BooleanProperty("Persistent", "Persistent", false);
        scr.persistent.setHelpText("Indicates that the screen should not free its widgets and memory "
                + "when it is hidden.  This results in faster load times and persistent data, "
                + "but higher memory consumption.");
        memory.addProperty(scr.persistent);
        
        scr.createAtStartup = new BooleanProperty("CreateAtStartup", 
                                "Create At Startup", false);
        scr.createAtStartup.setHelpText("Indicates that the screen should be created when the library " +
                "initializes.  Results in faster load times and easier access to widgets contained " +
                "in the screen.  Consumes more memory at startup.");
        SingleNode createAtStartupNode = memory.addProperty(scr.createAtStartup);
        
        // Create At Startup is shown only while Persistent is true, tying the two Life Cycle
        // options together.
        createAtStartupNode.addVisibilityDependency(new BaseNode.Dependency(){
            @Override
            public boolean validate() {
                return (Boolean)scr.persistent.getValue();
            }
        });
            
        CategoryNode events = scr.getPropertyModel().addCategory("Events", "Events");
        // Each event property wraps the screen's existing show or hide event object, so the event
        // objects must already exist when this method runs.
        scr.showEventProperty = new EventProperty(scr.showEvent);
        events.addProperty(scr.showEventProperty);
        
        scr.hideEventProperty = new EventProperty(scr.hideEvent);
        events.addProperty(scr.hideEventProperty);
        
        CategoryNode editorCategory = scr.propertyModel.addCategory("Editor", "Editor");
        
        // The overridden change hook is empty, so toggling Export only stores the new value.
        scr.export = new BooleanProperty("Export", "Export", true) {
            @Override
            protected void valueChanged(Boolean oldValue, Boolean value) {
            }
        };
        
        scr.export.setHelpText("Controls whether this screen will be generated into source code.");
        editorCategory.addProperty(scr.export);
        
        // Any change to Primary makes this screen the primary one, with the screen's events
        // switched off around the call so it sends no primary-change notification of its own.
        scr.primary = new BooleanProperty("Primary", "Primary", false) {
            @Override
            protected void valueChanged(Boolean oldValue, Boolean value) {
                //Prevents notification of primary screen being changed every
                //time primary is modified.
                scr.eventsEnabled = false;
                ScreenManager.setPrimaryScreen(scr);
                scr.eventsEnabled = true;
            }
        };
        scr.primary.setHelpText("Controls whether this screen is the first screen shown when the application starts.  "
                + "Use the Screen Managmeent window to modify this.");
        editorCategory.addProperty(scr.primary);
         
        scr.active = new BooleanProperty("Active", "Active", false) {
            @Override
            protected void valueChanged(Boolean oldValue, Boolean value) {

            }
        };
        scr.active.setHelpText("Controls whether this screen is visible in the Screen Design window.  "
                + "Use the Screen Managmeent window to modify this.");
        // Active and Visible stay in the model but are marked not visible; their help text directs
        // users to the screen management window to change them.
        scr.active.setVisible(false);
        editorCategory.addProperty(scr.active);
        
        scr.visible = new BooleanProperty("Visible", "Visible", true) {
            @Override
            protected void valueChanged(Boolean oldValue, Boolean value) {

            }
        };
        scr.visible.setHelpText("Controls whether this screen is visible in the Screen Design window tab bar.  "
                + "Use the Screen Managmeent window to modify this.");
        scr.visible.setVisible(false);
        editorCategory.addProperty(scr.visible);
    }
}
