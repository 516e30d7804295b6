/*
 * Regression checks for the widget plug-ins. One test imports a hand-written legacy XML design and
 * inspects the converted widgets. Several build widgets through WidgetCreator, set properties,
 * paint them and compare pixels, and the rest read the action definitions a factory generates or
 * drive a plug-in dialog. Private fields and nested item classes of the plug-ins are reached by
 * reflection through the get, set and item helpers at the bottom, so these tests break if those
 * field or class names change.
 */
package com.microchip.mhgc.widget;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.dialog.LegacyInternalImportDialog;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.state.DesignState;
import com.microchip.mhgc.widget.manager.WidgetCreator;
import com.microchip.utils.property.model.Property;

/** Slips in the widget plug-ins' legacy import, painting and action definitions. */
class WidgetSlipsTest {
    /**
     * Holds the legacy XML and the generated PNG; JUnit gives each test its own folder.
     */
    @TempDir
    File dir;

    @Test
    void legacySlidersEditBoxesAndCirclesConvert() throws Exception {
        freshDesign();
        // Elements shared by every widget entry. The two sliders also share the slider block, so
        // they differ only in sliderType.
        String obj = "<Enabled>true</Enabled><Visible>true</Visible><Scheme>default</Scheme><Position>10,10</Position>";
        String slider = "<Size>100,20</Size><Range>50</Range><PageSize>5</PageSize><orientation>Horizontal</orientation><pos>20</pos>";
        File file = new File(dir, "old.xml");
        // One screen holds two SliderWidgets (slider and scrollbar kinds), an EditBoxWidget and a
        // CirclePrimitive, all using the old element names that the import must translate.
        Files.writeString(file.toPath(), "<Configuration><Designer><Screens><Screen name=\"Main\" active=\"true\" export=\"true\""
                + " primary=\"true\" visible=\"true\" clearOnShow=\"true\" doubleBuffer=\"false\" scheme=\"default\" background=\"FFFFFF\">"
                + "<Objects><Widget type=\"SliderWidget\"><Name>S1</Name>" + obj + slider + "<sliderType>slider</sliderType></Widget>"
                + "<Widget type=\"SliderWidget\"><Name>S2</Name>" + obj + slider + "<sliderType>scrollbar</sliderType></Widget>"
                + "<Widget type=\"EditBoxWidget\"><Name>E1</Name>" + obj + "<Size>100,30</Size><Text>Hi</Text>"
                + "<No_of_characters>10</No_of_characters><HAlignment>Center</HAlignment><VAlignment>Center</VAlignment></Widget>"
                + "<Primitive type=\"CirclePrimitive\"><Enabled>true</Enabled><Visible>true</Visible><Name>C1</Name>"
                + "<Origin>60,60</Origin><Radius>20</Radius><Outline>true</Outline><LineColor>FF8000</LineColor></Primitive>"
                + "</Objects></Screen></Screens></Designer></Configuration>");
        // The open command is queued first, then the file chooser is answered and the import
        // dialog awaited before Convert is pressed. The design path equals the file only once
        // conversion has finished, so the checks below wait for that.
        later(DesignState::open);
        chooseFile(file);
        LegacyInternalImportDialog dlg = await(LegacyInternalImportDialog.class);
        edt(() -> button(dlg, "Convert").doClick());
        await(() -> file.equals(DesignerManager.getDesignPath()));
        edt(() -> {
            for (String s : new String[] { "S1", "S2" }) {
                // Both slider kinds must keep the horizontal orientation and the 100-pixel width
                // taken from Size 100,20.
                assertEquals("Horizontal", ScreenManager.getWidgetByName(s).getPropertyModel().getProperty("Orientation").getValue());
                assertEquals(100, ScreenManager.getWidgetByName(s).getSize().width);
            }
            // HAlignment and VAlignment, both Center, must end up as the single Alignment
            // property.
            assertEquals("Center", ScreenManager.getWidgetByName("E1").getPropertyModel().getProperty("Alignment").getValue());
            // The circle's LineColor FF8000 has to become its scheme's Foreground colour; read
            // back as 24-bit RGB it is 0xFF8000.
            assertEquals(0xFF8000L, ScreenManager.getWidgetByName("C1").scheme.getScheme().getColor(Scheme.ColorName.Foreground)
                    .toLong(Designer.ColorMode.RGB_888));
        });
    }

    /**
     * Builds a 2x2 keypad with the same icon in the diagonal cells (0,0) and (1,1) and samples one
     * point inside each. Equal pixels mean the icon is placed the same way inside each cell.
     */
    @Test
    void keyPadIconsSitInTheirOwnCells() throws Exception {
        setUpAssets();
        int[] centers = call(() -> {
            Widget pad = WidgetCreator.createUniqueWidget("KeyPadWidget");
            prop(pad, "RowCount").setValue(2);
            prop(pad, "ColCount").setValue(2);
            // pad is typed as Widget, so getCell is reached by reflection and the icon name is
            // written straight into the cell's releaseIcon field.
            for (int i = 0; i < 2; i++)
                set(pad.getClass().getMethod("getCell", int.class, int.class).invoke(pad, i, i), "releaseIcon", "pic");
            BufferedImage img = pad.paintObject();
            return new int[] { img.getRGB(50, 50), img.getRGB(150, 150) };
        });
        assertEquals(centers[0], centers[1]);
    }

    @Test
    void listRowWithoutIconIsNotShiftedByThePreviousIcon() throws Exception {
        setUpAssets();
        edt(() -> {
            // a has an icon on the first row and b has none; in both, the second row has text
            // only.
            BufferedImage a = list("pic", "num", "", "num"), b = list("", "num", "", "num");
            // Row height is taken as the string height plus 8, so this y is the top of the second
            // row; a 12-pixel string puts it at y 20.
            int row = Common.getStringRectangle(AssetManager.getState().getString("num")).height + 8;
            // Compares a band 100 pixels wide and one row tall starting at that y. The icon-less
            // second row must paint the same whatever the first row held.
            assertArrayEquals(b.getRGB(0, row, 100, row, null, 0, 100), a.getRGB(0, row, 100, row, null, 0, 100));
        });
    }

    @Test
    void listWheelGradientIndicatorSpansTheBand() throws Exception {
        freshDesign();
        edt(() -> {
            // With the gradient fill and the indicators hidden, the pixel at (50,30) must still
            // carry the default scheme's ForegroundDisabled colour.
            Widget wheel = WidgetCreator.createUniqueWidget("ListWheel");
            prop(wheel, "IndicatorFill").setValue("Gradient");
            prop(wheel, "ShowIndicators").setValue(false);
            Scheme s = SchemeManager.getDefaultScheme();
            assertEquals(s.getPaintColor(Scheme.ColorName.ForegroundDisabled).getRGB(), wheel.paintObject().getRGB(50, 30));
        });
    }

    @Test
    void circularSliderValueCountsFromTheStartValue() throws Exception {
        freshDesign();
        edt(() -> {
            // One slider has Value 0 and the other StartValue 50, with all else at defaults.
            // Identical pixels are expected, so the drawn value is measured from the start value.
            Widget from0 = WidgetCreator.createUniqueWidget("CircularSliderWidget"), from50 = WidgetCreator.createUniqueWidget("CircularSliderWidget");
            prop(from0, "Value").setValue(0);
            prop(from50, "StartValue").setValue(50);
            assertArrayEquals(pixels(from0.paintObject()), pixels(from50.paintObject()));
        });
    }

    @Test
    void gaugeFullTurnClockwiseDrawsNoEndLabelOverTheStart() throws Exception {
        setUpAssets();
        // Gauges turned +360 and -360 degrees must paint the same pixels; gauge below limits what
        // is drawn.
        edt(() -> assertArrayEquals(pixels(gauge(360)), pixels(gauge(-360))));
    }

    @Test
    void lineGraphOffersSetDataAndAddDataTakesTwoArguments() throws Exception {
        freshDesign();
        List<ActionDefinition> defs = call(() -> {
            List<ActionDefinition> l = new ArrayList<>();
            // Definitions for the active screen are appended into the list passed in.
            WidgetCreator.getFactory("LineGraphWidget").generateActionDefinitions(ScreenManager.getActiveScreen(), l);
            return l;
        });
        ActionDefinition add = defs.stream().filter(d -> d.name.equals("Add Data")).findFirst().get();
        assertTrue(defs.stream().map(d -> d.name).collect(Collectors.toList()).contains("Set Data"));
        // Add Data must take two arguments, one of them SeriesIndex carrying this help text.
        assertEquals(2, add.getArgumentCount());
        assertEquals("Sets the series index of the data.", add.getPropertyModel().getProperty("SeriesIndex").getHelpText());
    }

    @Test
    void lineGraphDataRemoveDropsTheRemovedRowFromTheSelection() throws Exception {
        freshDesign();
        Widget graph = call(() -> WidgetCreator.createUniqueWidget("LineGraphWidget"));
        List<Object> series = call(() -> (List<Object>) get(graph, "dataSeries"));
        // The configure button's action is queued through later, and the dialog is then found by
        // its simple class name because the test holds no reference to it.
        later(() -> ((Property) get(graph, "dataSeriesListConfigure")).getButtonAction().handleButtonAction());
        JDialog dlg = (JDialog) awaitWindow(w -> w.getClass().getSimpleName().equals("LineGraphDataConfigureDialog"));
        try {
            edt(() -> {
                tipped(dlg, "Add New List Entry").doClick();
                // After one add, row 1 is selected and removed. The second Remove click must not
                // delete another entry, leaving one series.
                find(dlg, JTable.class, t -> true).setRowSelectionInterval(1, 1);
                tipped(dlg, "Remove Selected Rows").doClick();
                tipped(dlg, "Remove Selected Rows").doClick();
                assertEquals(1, series.size());
            });
        } finally {
            // Disposed in finally so a failed assertion does not leave the dialog open for later
            // tests.
            edt(dlg::dispose);
        }
    }

    @Test
    void rectangleSetThicknessTakesAThicknessArgument() throws Exception {
        freshDesign();
        Property arg = call(() -> {
            List<ActionDefinition> l = new ArrayList<>();
            WidgetCreator.getFactory("RectangleWidget").generateActionDefinitions(ScreenManager.getActiveScreen(), l);
            // Only the first generated action is checked; its Thickness argument must carry the
            // label Thickness.
            return l.get(0).getPropertyModel().getProperty("Thickness");
        });
        assertEquals("Thickness", arg.getText());
    }

    private void setUpAssets() throws Exception {
        freshDesign();
        File png = new File(dir, "pic.png");
        // A 16x16 image filled with the graphics' current colour, written to the temp folder and
        // handed to sampleAssets.
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        img.getGraphics().fillRect(0, 0, 16, 16);
        ImageIO.write(img, "png", png);
        sampleAssets(png);
    }

    /**
     * Takes icon and text pairs: list("pic","num","","num") gives two rows, the second without an
     * icon. An odd count runs past the array. The widget's default items are cleared first so only
     * these rows paint.
     */
    private BufferedImage list(String... iconText) throws Exception {
        Widget w = WidgetCreator.createUniqueWidget("ListWidget");
        List<Object> items = (List<Object>) get(w, "items");
        items.clear();
        for (int i = 0; i < iconText.length; i += 2)
            items.add(item(w, "ListWidget$ListItem", "icon", iconText[i], "text", iconText[i + 1]));
        return w.paintObject();
    }

    private BufferedImage gauge(int centerAngle) throws Exception {
        Widget g = WidgetCreator.createUniqueWidget("CircularGaugeWidget");
        // Ticks, tick labels and hand are hidden, so the single minor label entry (end value 100,
        // interval 100, radius 30) is what the angle change can affect.
        for (String p : new String[] { "TicksVisible", "TickLabelsVisible", "HandVisible" })
            prop(g, p).setValue(false);
        prop(g, "StringID").setValue("num");
        prop(g, "CenterAngle").setValue(centerAngle);
        ((List<Object>) get(g, "minorTickLabels")).add(item(g, "CircularGaugeWidget$LabelsListItem", "endValue", 100, "interval", 100, "radius", 30));
        return g.paintObject();
    }

    private static Property prop(Widget w, String id) {
        return w.getPropertyModel().getProperty(id);
    }

    /**
     * All pixels as ARGB ints, row by row, with the scan width equal to the image width.
     */
    private static int[] pixels(BufferedImage img) {
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    /**
     * Loads a nested class by binary name (Outer$Inner) from the widget's own package and class
     * loader. It calls the no-arg constructor even if private, then sets each given name and value
     * pair on the instance.
     */
    private static Object item(Widget w, String nested, Object... fieldValues) throws Exception {
        String pkg = w.getClass().getPackageName();
        var ctor = Class.forName(pkg + "." + nested, true, w.getClass().getClassLoader()).getDeclaredConstructor();
        ctor.setAccessible(true);
        Object o = ctor.newInstance();
        for (int i = 0; i < fieldValues.length; i += 2)
            set(o, (String) fieldValues[i], fieldValues[i + 1]);
        return o;
    }

    private static Object get(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
