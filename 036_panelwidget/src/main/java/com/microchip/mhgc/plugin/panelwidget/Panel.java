/*
 * Designer model for the panel widget: a 100 by 100 widget with no border and a filled background
 * by default. Its image comes from Paint, and its Scheme property gets a help button that opens a
 * scheme helper dialog. The dialog reference is shared state, so at most one helper is open per
 * panel, and closing it clears the reference.
 */
package com.microchip.mhgc.plugin.panelwidget;

import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Panel extends Widget {
    // The amount of memory required by a panel widget
    // if all the default fields are not changed
    private static int memoryUsage = 156;

    private static final int defaultWidth = 100;
    private static final int defaultHeight = 100;

    SchemeHelper schm = null;

    public Panel(String name) 
    {
        super(name);

        // Runs after super(name) because it changes the Scheme property of the model returned by
        // getPropertyModel.
        createPropertyModel();

        setSize(new Dimension(defaultWidth, defaultHeight));
        // By default panel widget will have no border and a fill background
        setBorderType(Widget.BorderType.None);
        backgroundType.setValue(Widget.BackgroundType.Fill.toString());
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public int getMemoryUsage() {
        return memoryUsage;
    }

    public String getMemoryDesc() {
        return "";
    }

    @Override
    public WidgetFactory getFactory() {
        // Each call returns a new Factory. getType likewise builds one to return its name,
        // "PanelWidget".
        return new Factory();
    }

    @Override
    public String getType() {
        return (new Factory()).getName();
    }

    private void createPropertyModel()
    {
        // Override the scheme property to display a dialog with scheme details
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {
            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            public void handleButtonAction() {
                // If a helper is already open, it is only focused. Otherwise a non-modal helper is
                // created and centred on the root window.
                if(schm==null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    // SchemeHelper disposes on close, which fires windowClosed, so the next click
                    // opens a fresh dialog.
                    schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent evt) {
                            schm = null;
                        }
                    });
                } else {
                    schm.requestFocus();
                }
            }
        });
    }

    @Override
    public void modelPropertyModified() {
        super.modelPropertyModified();
    }

    // Paints the panel widget object
    public BufferedImage paintObject() {
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {
        // There are no configuration flags, and each call returns a new empty list.
        List<String> flags = new ArrayList<String>();

        return flags;
    }
}
