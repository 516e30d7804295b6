/*
 * Edits properties of a button widget, the first layer and the screen by clicking a value cell in
 * the properties window and typing into its text field, then checks the model objects. Before each
 * test, a fresh design gets one new ButtonWidget on its active screen. type selects the object, or
 * clears the selection to bring up the screen's sheet. It then waits until the sheet for the given
 * property model is shown and commits the value. The second test also checks that malformed or
 * out-of-range values leave the old value in place and that Undo reverts an accepted edit.
 */
package com.microchip.mhgc.window;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.manager.WidgetCreator;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.table.PropertyTableWidget;

/** Widget, screen and layer properties edited in the properties window's sheet. */
class PropertiesWindowTest {
    /**
     * Active screen and the button added to it, both set in placeButton before each test.
     */
    private Screen screen;
    private Widget button;

    @BeforeEach
    void placeButton() throws Exception {
        freshDesign();
        edt(() -> {
            screen = ScreenManager.getActiveScreen();
            // createUniqueWidget gives the button a generated name; the invalid-name test relies
            // on that name starting with ButtonWidget.
            button = WidgetCreator.createUniqueWidget("ButtonWidget");
            screen.Widget().addWidget(button);
        });
    }

    /**
     * row is the visible label text of the property; passing null for selected clears the
     * selection, which is how the screen's own sheet is reached.
     */
    private static void type(Widget selected, PropertyModel model, String row, String value) throws Exception {
        edt(() -> {
            if (selected == null)
                SelectionManager.deselectAllWidgets();
            else
                SelectionManager.selectObject(selected);
        });
        // Waits for a property table bound to exactly this model, because the sheet can change
        // after the selection does; searching any earlier could find the previous object's rows.
        await(() -> find(DesignerManager.getPropertiesWindow(), PropertyTableWidget.class, t -> t.getModel() == model) != null);
        edt(() -> {
            // A row's name label and its value cell share a parent, and the value cell is the
            // other JLabel in that container.
            JLabel name = find(DesignerManager.getPropertiesWindow(), JLabel.class, l -> row.equals(l.getText()));
            Container cells = name.getParent();
            JLabel cell = find(cells, JLabel.class, l -> l != name);
            // A synthetic single left click on the value cell opens its text editor, which is then
            // looked up in the same container.
            cell.dispatchEvent(new MouseEvent(cell, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
            JTextField field = find(cells, JTextField.class, f -> true);
            field.setText(value);
            // postActionEvent commits the text, as pressing Enter in the field would.
            field.postActionEvent();
        });
    }

    @Test
    void widgetScreenAndLayerPropertiesAreEditedInTheSheet() throws Exception {
        type(button, button.getPropertyModel(), "Name", "OkButton");
        Layer layer = call(() -> screen.Layer().get(0));
        // Opacity is edited while the layer is the selected object.
        type(layer, layer.getPropertyModel(), "Opacity", "100");
        // With nothing selected, the screen's sheet is shown, and its Name row renames the screen.
        type(null, screen.getPropertyModel(), "Name", "MainScreen");
        edt(() -> {
            assertSame(button, ScreenManager.getWidgetByName("OkButton"));
            assertEquals(100, layer.opacity.getValue());
            assertSame(screen, ScreenManager.getScreenByName("MainScreen"));
        });
    }

    @Test
    void invalidValuesAreRefusedAndAnEditIsUndone() throws Exception {
        Layer layer = call(() -> screen.Layer().get(0));
        // A name that starts with a digit and holds a space must be refused.
        type(button, button.getPropertyModel(), "Name", "1 bad");
        // 300 is outside the accepted range, so the opacity must stay at its initial 255.
        type(layer, layer.getPropertyModel(), "Opacity", "300");
        type(null, screen.getPropertyModel(), "Name", "1st");
        edt(() -> {
            // The button keeps its generated ButtonWidget name and can still be looked up by it.
            assertSame(button, ScreenManager.getWidgetByName(button.getName()));
            assertTrue(button.getName().startsWith("ButtonWidget"));
            assertEquals(255, layer.opacity.getValue());
            assertEquals("Screen1", screen.getScreenName());
        });
        // 7 is accepted; one Undo must then bring the layer back to 255.
        type(layer, layer.getPropertyModel(), "Opacity", "7");
        menu("Undo");
        edt(() -> assertEquals(255, layer.opacity.getValue()));
    }
}
