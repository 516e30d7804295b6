/*
 * Model for a plain rectangle widget. The constructor builds its property model: it attaches a
 * help button to the Scheme property and adds a Thickness integer property, default 2, under a
 * Rectangle category. It then sets border and background to None. Painting goes to Paint.paint,
 * which reads the scheme, backgroundType, thickness and borderType properties. The help button
 * keeps at most one non-modal SchemeHelper open, tracked in schm and cleared when that dialog
 * closes.
 */
package com.microchip.mhgc.plugin.rectanglewidget;

import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class RectangleWidget extends Widget {

        /**
         * A fixed estimate reported for every instance, whatever the size or thickness.
         */
        private static int memoryUsage = 160;
        /**
         * Number of nested one-pixel outlines Paint draws.
         */
        IntegerProperty thickness;
        /**
         * The currently open helper dialog, or null when none is showing.
         */
        SchemeHelper schm;

        public RectangleWidget(String name) {
            super(name);
            // createPropertyModel looks up the Scheme property, so it runs after super(name) has
            // set up the base widget.
            createPropertyModel();
            // With no border and no fill, a new rectangle shows only its thickness outline.
            setBorderType(BorderType.None);
            backgroundType.setValue(BackgroundType.None.toString());
        }

        @Override
        public int getMemoryUsage() {
            return memoryUsage;
        }

        @Override
        public String getMemoryDesc() {
            return "";
        }

        @Override
        public String getType() {
            // Reports the factory's name, so the widget type and the toolbox item share the same
            // string.
            return new Factory().getName();
        }

        @Override
        public WidgetFactory getFactory() {
            return new Factory();
        }

        private void createPropertyModel() {
            Property schemeProp = getPropertyModel().getProperty("Scheme");
            // The button is of Help type; pressing it opens a dialog rather than changing the
            // scheme value.
            schemeProp.setButtonAction(new PropertyModel.ButtonAction(){

                public PropertyModel.ButtonAction.Type getType() {
                    return Type.Help;
                }

                public void handleButtonAction() {
                    // If a dialog is already open, the second branch focuses it instead of opening
                    // another one.
                    if (schm == null){
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    // SchemeHelper disposes itself on close, which fires windowClosed. Resetting
                    // schm there lets the next click create a fresh dialog.
                    schm.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent evt) {
                        schm = null;
                    }
                });
                    }
                    else 
                        schm.requestFocus();
                }

            });


                CategoryNode category = getPropertyModel().addCategory("Rectangle", "Rectangle");

                thickness = new IntegerProperty("Thickness", "Thickness", 2);
                thickness.setHelpText("The thickness of the rectangle.");
                category.addProperty(thickness);

            
            }

        @Override
        public BufferedImage paintObject(){
            return Paint.paint(this);
        }

        @Override
        public List<String> getConfigurationFlags() {
            // A new, always empty list is returned on each call.
            List<String> flags = new ArrayList<String>();
            return flags;
        }

        
    }
