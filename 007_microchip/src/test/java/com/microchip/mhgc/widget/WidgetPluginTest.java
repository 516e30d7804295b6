/*
 * Runs every widget plug-in through the same checks: placed from the toolbox, painted, edited,
 * saved and reopened. Its configure dialogs are also driven: adding rows, removing the last row
 * and moving a row up. place starts a fresh design with sample assets and drops the widget by
 * releasing the mouse on the creator tool's overlay. pixels renders a widget to an int array, and
 * data writes its data model out as XML text. Before and after edits, or across a save and reopen,
 * the tests compare these two results.
 */
package com.microchip.mhgc.widget;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.state.DesignState;
import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.toolbox.ToolBoxItem;
import com.microchip.mhgc.widget.manager.WidgetCreator;
import com.microchip.utils.odm.OrderedDataModel;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.table.PropertyTableWidget;

/** Each widget plug-in from its jar is placed, painted, edited, saved and reopened; its configure dialogs. */
class WidgetPluginTest {
    @TempDir
    Path dir;

    @ParameterizedTest
    @CsvSource({ "ArcWidget,Thickness,5", "BarGraphWidget,MaxValue,200", "ButtonWidget,Pressed,true",
            "CheckBoxWidget,Checked,true", "CircleWidget,Filled,true", "CircularGaugeWidget,Value,90",
            "CircularSliderWidget,Value,90", "DrawSurfaceWidget,BorderType,Bevel", "GradientWidget,Direction,Down",
            "GroupBoxWidget,Alignment,Center", "ImagePlusWidget,Image,pic", "ImageSequenceWidget,BorderType,Bevel",
            "ImageWidget,Image,pic", "KeyPadWidget,RowCount,4", "LabelWidget,StringID,num",
            "LineGraphWidget,FillGraphArea,false", "LineWidget,P2Y,50", "ListWheel,ShadedBackground,false",
            "ListWidget,BorderType,None", "PanelWidget,BorderType,Bevel", "PieChartWidget,CenterAngle,270",
            "ProgressBarWidget,Value,50", "RadialMenuWidget,Theta,30", "RadioButtonWidget,CircleButtonSize,20",
            "RectangleWidget,Thickness,6", "ScrollBarWidget,Value,50", "SliderWidget,Value,50",
            "TextFieldWidget,StringID,num", "TouchTestWidget,BorderType,Bevel", "WindowWidget,Title,num" })
    void placePaintEditSaveAndReopen(String kind, String id, String value) throws Exception {
        Widget w = place(kind);
        // The factory must come from a URLClassLoader whose first URL is the plug-in jar. For a
        // widget in package a.b.c that jar is /plugins/mhgc/c.jar.
        URLClassLoader jar = assertInstanceOf(URLClassLoader.class,
                WidgetCreator.getFactory(kind).getClass().getClassLoader());
        String pkg = w.getClass().getPackageName();
        assertTrue(jar.getURLs()[0].getPath().endsWith("/plugins/mhgc/" + pkg.substring(pkg.lastIndexOf('.') + 1) + ".jar"));
        int[] before = pixels(w);
        // p >>> 24 is the alpha byte, so at least one pixel must be non-transparent.
        assertTrue(Arrays.stream(before).anyMatch(p -> p >>> 24 != 0), "nothing drawn");
        Property p = w.getPropertyModel().getProperty(id);
        // The CSV text is turned into the type of the property's current value. "5" becomes
        // Integer 5 where the value is an Integer, "true" becomes Boolean.TRUE where it is a
        // Boolean; anything else stays a String.
        Object v = p.getValue() instanceof Integer ? Integer.valueOf(value)
                : p.getValue() instanceof Boolean ? Boolean.valueOf(value) : value;
        // setValue reports whether the value was accepted; each listed edit must be.
        assertTrue(call(() -> p.setValue(v)));
        assertFalse(Arrays.equals(before, pixels(w)), "the edit does not show");
        Widget reopened = saveAndReopen(w);
        assertEquals(v, reopened.getPropertyModel().getProperty(id).getValue());
        // The whole written data, not just the edited property, must match after reopening.
        assertEquals(data(w), data(reopened));
    }

    @ParameterizedTest
    @CsvSource({ "BarGraphWidget,Category Configuration Dialog,Category Configuration Dialog,",
            "BarGraphWidget,Data Configuration Dialog,Data Configuration Dialog,",
            "LineGraphWidget,Category Configuration Dialog,Category Configuration Dialog,",
            "LineGraphWidget,Data Configuration Dialog,Data Configuration Dialog,6=80",
            "PieChartWidget,Data Configuration Dialog,Data Configuration Dialog,1=30",
            "CircularGaugeWidget,Minor Ticks Configuration Dialog,Ticks List Configuration Dialog,2=100 3=10 4=30 5=5",
            "CircularGaugeWidget,Minor Tick Labels Configuration Dialog,Labels List Configuration Dialog,2=100 3=50 4=20",
            "CircularGaugeWidget,Arcs Configuration Dialog,Arcs List Configuration Dialog,3=100 4=45 5=5",
            "ListWheel,List Configuration Dialog,List Wheel Configuration Dialog,1=pic",
            "RadialMenuWidget,Widget Items Configuration Dialog,Image Item Configuration Dialog,1=pic",
            "ImageSequenceWidget,Sequence Configuration Dialog,Image Sequence Configuration Dialog,1=pic",
            "KeyPadWidget,Key Pad Configuration Dialog,Key Pad Configuration Dialog,",
            "ListWidget,List Configuration Dialog,List Configuration Dialog,1=pic" })
    void configureDialogEditShowsOnWidgetAndIsSaved(String kind, String property, String title, String cells) throws Exception {
        Widget w = place(kind);
        Property labels = w.getPropertyModel().getProperty("StringID");
        // Widgets that have a StringID get "num" before the baseline is taken, so their rows and
        // labels have text to show.
        if (labels != null)
            edt(() -> labels.setValue("num"));
        String data = data(w);
        int[] before = pixels(w);
        AbstractButton open = call(() -> propertyButton(w, property));
        later(open::doClick);
        JDialog dialog = awaitDialog(title);
        edt(() -> {
            AbstractButton add = find(dialog, AbstractButton.class, b -> String.valueOf(b.getToolTipText()).startsWith("Add New"));
            (add != null ? add : find(dialog, JCheckBox.class, b -> true)).doClick();
            JTable t = find(dialog, JTable.class, x -> true);
            // cells holds column=value pairs for row 0, such as "2=100 3=10" (column 2 gets 100,
            // column 3 gets 10). An empty CSV field arrives as null and means no cell edits.
            for (String cell : cells == null ? new String[0] : cells.split(" ")) {
                int c = Integer.parseInt(cell.split("=")[0]);
                t.editCellAt(0, c);
                // A combo-box editor takes the value by selection. Any other editor is cancelled
                // and the value goes into the table model directly.
                if (t.getEditorComponent() instanceof JComboBox<?> box)
                    box.setSelectedItem(cell.split("=")[1]);
                else {
                    t.getCellEditor().cancelCellEditing();
                    t.setValueAt(cell.split("=")[1], 0, c);
                }
                // An editor still open is stopped so its value is committed before Exit.
                if (t.isEditing())
                    t.getCellEditor().stopCellEditing();
            }
            button(dialog, "Exit").doClick();
        });
        await(() -> !dialog.isShowing());
        // An empty task on the event thread lets the events queued by closing the dialog run
        // before the widget is checked.
        edt(() -> {});
        assertNotEquals(data, data(w));
        assertFalse(Arrays.equals(before, pixels(w)), "the edit does not show");
        menu("Copy");
        menu("Paste");
        // Paste selects the new copy; waiting for the selection to differ from w makes sure the
        // paste has happened.
        await(() -> SelectionManager.getSelectedWidgets().get(0) != w);
        assertArrayEquals(pixels(w), pixels(call(() -> SelectionManager.getSelectedWidgets().get(0))), "the copy lost the edit");
        assertEquals(data(w), data(saveAndReopen(w)));
    }

    @ParameterizedTest
    @CsvSource({ "BarGraphWidget,Data Configuration Dialog,Data Configuration Dialog",
            "PieChartWidget,Data Configuration Dialog,Data Configuration Dialog",
            "CircularGaugeWidget,Minor Ticks Configuration Dialog,Ticks List Configuration Dialog",
            "CircularGaugeWidget,Minor Tick Labels Configuration Dialog,Labels List Configuration Dialog",
            "CircularGaugeWidget,Arcs Configuration Dialog,Arcs List Configuration Dialog",
            "ListWheel,List Configuration Dialog,List Wheel Configuration Dialog",
            "RadialMenuWidget,Widget Items Configuration Dialog,Image Item Configuration Dialog",
            "ImageSequenceWidget,Sequence Configuration Dialog,Image Sequence Configuration Dialog",
            "ListWidget,List Configuration Dialog,List Configuration Dialog" })
    void configureDialogRemovingTheLastRowLeavesNoStaleSelection(String kind, String property, String title) throws Exception {
        inConfigureDialog(kind, property, title, dialog -> {
            JTable t = find(dialog, JTable.class, x -> true);
            AbstractButton add = find(dialog, AbstractButton.class, b -> String.valueOf(b.getToolTipText()).startsWith("Add New"));
            AbstractButton remove = tipped(dialog, "Remove Selected Rows");
            add.doClick();
            add.doClick();
            int last = t.getRowCount() - 1;
            t.setRowSelectionInterval(last, last);
            remove.doClick();
            // Removing the selected last row drops the count by exactly one.
            assertEquals(last, t.getRowCount());
            // When Remove is still enabled it is pressed again, to see whether it acts on a row
            // index that no longer exists.
            if (remove.isEnabled())
                remove.doClick();
            // Every selected index must still be below the row count.
            assertTrue(Arrays.stream(t.getSelectedRows()).allMatch(r -> r < t.getRowCount()), "stale selection");
        });
    }

    @ParameterizedTest
    @CsvSource({ "BarGraphWidget,Category Configuration Dialog,Category Configuration Dialog",
            "BarGraphWidget,Data Configuration Dialog,Data Configuration Dialog",
            "LineGraphWidget,Category Configuration Dialog,Category Configuration Dialog",
            "LineGraphWidget,Data Configuration Dialog,Data Configuration Dialog",
            "PieChartWidget,Data Configuration Dialog,Data Configuration Dialog",
            "CircularGaugeWidget,Minor Ticks Configuration Dialog,Ticks List Configuration Dialog",
            "CircularGaugeWidget,Minor Tick Labels Configuration Dialog,Labels List Configuration Dialog",
            "CircularGaugeWidget,Arcs Configuration Dialog,Arcs List Configuration Dialog",
            "ListWheel,List Configuration Dialog,List Wheel Configuration Dialog",
            "RadialMenuWidget,Widget Items Configuration Dialog,Image Item Configuration Dialog",
            "ImageSequenceWidget,Sequence Configuration Dialog,Image Sequence Configuration Dialog",
            "ListWidget,List Configuration Dialog,List Configuration Dialog" })
    void configureDialogUpKeepsTheMovedRowSelected(String kind, String property, String title) throws Exception {
        inConfigureDialog(kind, property, title, dialog -> {
            JTable t = find(dialog, JTable.class, x -> true);
            AbstractButton add = find(dialog, AbstractButton.class, b -> String.valueOf(b.getToolTipText()).startsWith("Add New"));
            AbstractButton up = tipped(dialog, "Move Selected Rows Up");
            add.doClick();
            add.doClick();
            // With two rows added, row 1 is selected. Each of two Up presses must leave the
            // selection on row 0, the second press coming while that row is already at the top.
            t.setRowSelectionInterval(1, 1);
            up.doClick();
            assertArrayEquals(new int[] { 0 }, t.getSelectedRows(), "the selection stays on the displaced row");
            up.doClick();
            assertArrayEquals(new int[] { 0 }, t.getSelectedRows(), "a second Up moves the displaced row back");
        });
    }

    @Test
    void gaugeRefusesATickStepThatNeverReachesTheEnd() throws Exception {
        Property step = place("CircularGaugeWidget").getPropertyModel().getProperty("TickValue");
        // A tick step of 0 is refused: setValue returns false.
        assertFalse(call(() -> step.setValue(0)));
    }

    /** Opens the widget's configure dialog from its property button, runs the steps on the event thread, and closes it. */
    private void inConfigureDialog(String kind, String property, String title, Consumer<JDialog> steps) throws Exception {
        Widget w = place(kind);
        AbstractButton open = call(() -> propertyButton(w, property));
        later(open::doClick);
        JDialog dialog = awaitDialog(title);
        try {
            // Exit is clicked in finally, so the dialog is closed even when a step fails an
            // assertion.
            edt(() -> steps.accept(dialog));
        } finally {
            edt(() -> button(dialog, "Exit").doClick());
        }
    }

    private Widget place(String kind) throws Exception {
        freshDesign();
        File png = dir.resolve("pic.png").toFile();
        // A 16 by 16 PNG named pic.png is written anew for each placed widget and handed to
        // sampleAssets.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
        ToolBoxItem item = call(() -> named(DesignerManager.getToolBoxWindow(), ToolBoxItem.class, kind));
        assertNotNull(item, kind + " is not in the toolbox");
        sampleAssets(png);
        return call(() -> {
            ToolBox.setSelectedTool(item, false);
            WidgetCreatorTool tool = (WidgetCreatorTool) item.getTool();
            // With the tool selected, a left-button release at (20, 20) on its overlay creates the
            // widget. The design is fresh, so the first widget of that kind is the new one.
            tool._overlay.dispatchEvent(new MouseEvent(tool._overlay, MouseEvent.MOUSE_RELEASED, 0, 0, 20, 20, 1, false, MouseEvent.BUTTON1));
            return ScreenManager.getActiveScreen().Widget().getWidgetsByType(kind).get(0);
        });
    }

    /**
     * Finds the property table whose model is the widget's own. It keeps pressing any label
     * starting with "+ " until none is left, so every group is expanded. It then returns the "..."
     * button beside the label with the given text.
     */
    private static AbstractButton propertyButton(Widget w, String text) {
        PropertyTableWidget table = find(DesignerManager.getPropertiesWindow(), PropertyTableWidget.class,
                t -> t.getModel() == w.getPropertyModel());
        for (JLabel group; (group = find(table, JLabel.class, l -> String.valueOf(l.getText()).startsWith("+ "))) != null;)
            group.dispatchEvent(new MouseEvent(group, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
        return button(find(table, JLabel.class, l -> text.equals(l.getText())).getParent(), "...");
    }

    private Widget saveAndReopen(Widget w) throws Exception {
        // The file is named after the widget, so each widget's save gets its own file.
        File file = dir.resolve(w.getName() + ".xml").toFile();
        saveAs(file);
        edt(() -> DesignState.open(file.getPath()));
        return call(() -> ScreenManager.getActiveScreen().Widget().getWidgetByName(w.getName()));
    }

    private static int[] pixels(Widget w) throws Exception {
        BufferedImage img = call(w::paintObject);
        // Reads all pixels row by row, using the image width as the scan size.
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    /**
     * Writes the widget into a "Widget" category of a new data model and saves it to widget.xml.
     * That file is rewritten on every call, and its text is returned for comparison.
     */
    private String data(Widget w) throws Exception {
        OrderedDataModel odm = new OrderedDataModel();
        edt(() -> w.writeData(odm.addCategory("Widget", true)));
        File file = dir.resolve("widget.xml").toFile();
        odm.saveAs(file);
        return Files.readString(file.toPath());
    }
}
