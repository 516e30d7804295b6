/*
 * Builds designs through the toolbox and property models, saves them, runs the generator's main
 * entry on the saved file, and searches the generated C text for each widget's expected lines. The
 * KINDS table drives one design holding every listed widget type. The parameterized test covers
 * further actions and properties one widget at a time. Two tests add an entry through a
 * configuration dialog before setting an index property. add places a widget and attaches an
 * action, set applies Name=Value assignments and checks that each reads back, and generate saves
 * the design and reads two output files.
 */
package com.microchip.mhgc.generate;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.microchip.libaria.Generate;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.action.ActionTemplate;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.toolbox.ToolBoxItem;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetCreatorTool;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;

/** Designs saved from the composer give the generator plug-ins' C code, with the designer's names. */
class GenerateTest {
    /**
     * A fresh directory per test holds the saved design and the generator's output folder.
     */
    @TempDir
    File dir;

    // type | properties | action on its first event (or the screen's show event) | create line | action line
    static final String[][] KINDS = {
        { "ArcWidget", "Radius=30", "Set Start Angle:StartAngle=45", "laArcWidget_SetRadius(%1$s, 30);", "laArcWidget_SetStartAngle((laArcWidget*)%1$s, 45);" },
        { "ButtonWidget", "Toggleable=true", "Set Pressed Offset:PressedOffset=3", "laButtonWidget_SetToggleable(%1$s, LA_TRUE);", "laButtonWidget_SetPressedOffset((laButtonWidget*)%1$s, 3);" },
        { "CircleWidget", "Radius=30", "Set Filled:Filled=true", "laCircleWidget_SetRadius(%1$s, 30);", "laCircleWidget_SetFilled((laCircleWidget*)%1$s, true);" },
        { "ImageSequenceWidget", "Repeat=true", "Rewind", "laImageSequenceWidget_SetRepeat(%1$s, LA_TRUE);", "laImageSequenceWidget_Rewind((laImageSequenceWidget*)%1$s);" },
        { "LineGraphWidget", "TickLength=8", "Set Tick Length:Length=7", "laLineGraphWidget_SetTickLength(%1$s, 8);", "laLineGraphWidget_SetTickLength((laLineGraphWidget*)%1$s, 7);" },
        { "ListWheel", "IconMargin=5", "Select Next Item", "laListWheelWidget_SetIconMargin(%1$s, 5);", "laListWheelWidget_SelectNextItem((laListWheelWidget*)%1$s);" },
        { "ProgressBarWidget", "Value=40", "Set Value:Value=60", "laProgressBarWidget_SetValue(%1$s, 40);", "laProgressBarWidget_SetValue((laProgressBarWidget*)%1$s, 60);" },
        { "RadialMenuWidget", "Theta=30", "Set Prominent Item:SetProminent=2", "laRadialMenuWidget_SetTheta(%1$s, 30);", "laRadialMenuWidget_SetProminentIndex((laRadialMenuWidget*)%1$s, 2);" },
        { "RadioButtonWidget", "CircleButtonSize=16", "Set Circle Button Size:Size=14", "laRadioButtonWidget_SetCircleButtonSize(%1$s, 16);", "laRadioButtonWidget_SetCircleButtonSize(%1$s, 14);" },
        { "SliderWidget", "Max=200", "Set Minimum Value:Min=5", "laSliderWidget_SetMaximumValue(%1$s, 200);", "laSliderWidget_SetMinimumValue((laSliderWidget*)%1$s, 5);" },
        { "TextFieldWidget", "CursorDelay=300", "Clear Text", "laTextFieldWidget_SetCursorDelay(%1$s, 300);", "laTextFieldWidget_Clear((laTextFieldWidget*)%1$s);" },
        { "TouchTestWidget", "", "Set Visible:Visible=false", "laTouchTestWidget_SetPointAddedEventCallback(%1$s, &%1$s_PointAddedEvent);", "laWidget_SetVisible((laWidget*)%1$s, LA_FALSE);" },
        { "WindowWidget", "Margin=6", "Set Icon Margin:IconMargin=4", "laWindowWidget_SetIconMargin(%1$s, 6);", "laWindowWidget_SetIconMargin((laWindowWidget*)%1$s, 4);" } };

    @Test
    void designWithEveryGeneratorKindGivesCreationPropertyAndActionCode() throws Exception {
        // All thirteen widgets go into one design. names keeps their order, so index i pairs each
        // name with its KINDS row.
        freshDesign();
        List<String> names = new ArrayList<>();
        for (String[] k : KINDS)
            names.add(add(k[0], k[1], k[2]));
        String code = generate();
        for (int i = 0; i < KINDS.length; i++) {
            // Each KINDS row holds: type, property assignments, action as Name:Assignments,
            // expected property line and expected action line.
            String create = KINDS[i][3], n = names.get(i);
            // The creation call comes from the create line's text up to its first underscore. For
            // example, laArcWidget_SetRadius(%1$s, 30); gives n = laArcWidget_New(); for a widget
            // named n.
            for (String line : new String[] { n + " = " + create.substring(0, create.indexOf('_')) + "_New();", create, KINDS[i][4] })
                assertTrue(code.contains(String.format(line, n)), String.format(line, n));
        }
    }

    /**
     * The '|' delimiter keeps commas inside an action, as in EntryIndex=1,ImageDelay=500, within
     * one column. An empty column arrives as null, so the ValueAxisLabelsVisible row sets a
     * property and adds no action.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "ImageSequenceWidget | | Set Entry Duration:EntryIndex=1,ImageDelay=500 | laImageSequenceWidget_SetImageDelay((laImageSequenceWidget*)%1$s, 1, 500);",
        "ImageSequenceWidget | | Set Entry Image:EntryIndex=0,Image=Logo | laImageSequenceWidget_SetImage((laImageSequenceWidget*)%1$s, 0, &Logo);",
        "ListWheel | | Append Item:IconAsset=Logo | laListWheelWidget_AppendItem((laListWheelWidget*)%1$s);",
        "ListWheel | | Insert Item:InsertIndex=0 | laListWheelWidget_InsertItem((laListWheelWidget*)%1$s, 0);",
        "RadialMenuWidget | | Show Ellipse Track:EllipseVisible=false | laRadialMenuWidget_SetDrawEllipse((laRadialMenuWidget*)%1$s, LA_FALSE);",
        "RadialMenuWidget | | Highlight Prominent:HighlightProminent=false | laRadialMenuWidget_SetHighlightProminent((laRadialMenuWidget*)%1$s, LA_FALSE);",
        "RadioButtonWidget | | Set Selected:Selected=true | laRadioButtonWidget_SetSelected(%1$s, LA_TRUE);",
        "SliderWidget | | Set Grip Size:GripSize=12 | laSliderWidget_SetGripSize((laSliderWidget*)%1$s, 12);",
        "SliderWidget | | Set Value:Value=30 | laSliderWidget_SetSliderValue((laSliderWidget*)%1$s, 30);",
        "SliderWidget | | Set Orientation:Orientation=Horizontal | laSliderWidget_SetOrientation((laSliderWidget*)%1$s, LA_SLIDER_ORIENT_HORIZONTAL, LA_FALSE);",
        "LineGraphWidget | ValueAxisLabelsVisible=false | | laLineGraphWidget_SetValueAxisLabelsVisible(%1$s, 0, LA_FALSE);",
        "LineGraphWidget | | Set Value Axis Ticks Position:Position=Inside | laLineGraphWidget_SetValueAxisTicksPosition((laLineGraphWidget*)%1$s, 0, LINE_GRAPH_TICK_IN);",
        "LineGraphWidget | | Show Value Axis Labels:Show=false | laLineGraphWidget_SetValueAxisLabelsVisible((laLineGraphWidget*)%1$s, 0, LA_FALSE );",
        "WindowWidget | | Set Icon:IconImage=Logo | laWindowWidget_SetIcon((laWindowWidget*)%1$s, &Logo);" })
    void designerNamesReachTheGenerator(String type, String props, String action, String line) throws Exception {
        // Each case starts from a fresh design holding a single widget.
        freshDesign();
        String name = add(type, props, action);
        String code = generate();
        assertTrue(code.contains(String.format(line, name)), String.format(line, name));
    }

    @Test
    void listWheelSelectedIndexReachesCreateCode() throws Exception {
        freshDesign();
        String name = add("ListWheel", "", null);
        // add leaves the new widget selected, so the first selected widget is the one just placed.
        Widget wheel = call(() -> SelectionManager.getSelectedWidgets().get(0));
        // Scheduled with later because the Configure button opens a dialog that blocks until it
        // closes. The dialog is then found by its simple class name.
        later(() -> wheel.getPropertyModel().getProperty("Configure").getButtonAction().handleButtonAction());
        Window dlg = awaitWindow(w -> w.getClass().getSimpleName().equals("ListWheelConfigureDialog"));
        edt(() -> {
            // One entry is added with the button found by its tooltip. SelectedIndex is set only
            // after Exit has closed the dialog.
            tipped(dlg, "Add New List Entry").doClick();
            button(dlg, "Exit").doClick();
            set(wheel.getPropertyModel(), "SelectedIndex=1");
        });
        assertTrue(generate().contains("laListWheelWidget_SetSelectedItem(" + name + ", 1);"));
    }

    @Test
    void imageSequenceStartingImageReachesCreateCode() throws Exception {
        freshDesign();
        String name = add("ImageSequenceWidget", "", null);
        Widget seq = call(() -> SelectionManager.getSelectedWidgets().get(0));
        later(() -> seq.getPropertyModel().getProperty("Configuration").getButtonAction().handleButtonAction());
        Window dlg = awaitWindow(w -> w.getClass().getSimpleName().equals("SequenceConfigureDialog"));
        edt(() -> {
            // As with the list wheel, an entry is added before ImageStart is set to 1.
            tipped(dlg, "Add New Image Entry").doClick();
            button(dlg, "Exit").doClick();
            set(seq.getPropertyModel(), "ImageStart=1");
        });
        assertTrue(generate().contains("laImageSequenceWidget_ShowImage(" + name + ", 1);"));
    }

    /** Places the widget from the toolbox, sets its properties and adds the action; returns its name. */
    private static String add(String type, String props, String action) throws Exception {
        return call(() -> {
            // Looks up the toolbox item by widget type and makes it the current tool.
            ToolBoxItem item = named(DesignerManager.getToolBoxWindow(), ToolBoxItem.class, type);
            ToolBox.setSelectedTool(item, false);
            WidgetCreatorTool tool = (WidgetCreatorTool) item.getTool();
            // Sets drawPoint to (10,10), then a synthetic left-button release at the same spot on
            // the overlay places the widget as a click would.
            tool._overlay.drawPoint = new Point(10, 10);
            tool._overlay.dispatchEvent(new MouseEvent(tool._overlay, MouseEvent.MOUSE_RELEASED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1));
            Widget w = SelectionManager.getSelectedWidgets().get(0);
            set(w.getPropertyModel(), props);
            if (action != null) {
                // Splits, for example, Set Start Angle:StartAngle=45 into the action name and its
                // assignments. Rewind has no second part, so set receives null and the defaults
                // stay.
                String[] a = action.split(":");
                List<ActionDefinition> defs = new ArrayList<>();
                // The factory fills defs with the definitions it offers on this screen.
                // orElseThrow fails the test when no definition has the requested name.
                w.getFactory()._generateActionDefinitions(w.getScreen(), defs);
                ActionDefinition def = defs.stream().filter(d -> d.name.equals(a[0])).findFirst().orElseThrow();
                set(def.getPropertyModel(), a.length > 1 ? a[1] : null);
                DataNode args = new DataNode("Arguments");
                // The definition's values are written into an Arguments node, and its Properties
                // child becomes the template's argument data.
                def.getPropertyModel().writeData(args);
                // A widget with an empty event list puts the action on the screen's first event
                // instead.
                Event evt = (w.getEventList().isEmpty() ? w.getScreen().getEventList() : w.getEventList()).get(0);
                evt.addAction(new ActionTemplate(a[0] + "(" + w.getName() + ")", w.getName(), w.getType(), a[0],
                        w.getScreen().getScreenName(), args.getFirstChildByName("Properties")));
                evt.setEnabled(true);
            }
            return w.getName();
        });
    }

    private static void set(PropertyModel model, String assignments) {
        // Null or empty input gives no iterations. Otherwise the text is split on commas, so no
        // value can contain one.
        for (String s : assignments == null || assignments.isEmpty() ? new String[0] : assignments.split(",")) {
            // The name is the text before the first '=' and the value is everything after it; for
            // example, Radius=30 sets Radius from 30.
            Property p = model.getProperty(s.substring(0, s.indexOf('=')));
            p.fromString(s.substring(s.indexOf('=') + 1));
            // Each value must come back unchanged from getWriteData, so a property that rewrites
            // its input text fails here, with the assignment as the message.
            assertEquals(s.substring(s.indexOf('=') + 1), p.getWriteData(), s);
        }
    }

    /** Saves the design from the composer and runs the generator on it; returns the C code written. */
    private String generate() throws Exception {
        File design = new File(dir, "design.xml"), out = new File(dir, "out");
        saveAs(design);
        // The arguments are the design path followed by the output folder.
        Generate.main(new String[] { design.getPath(), out.getPath() });
        // The init and events files are joined, so one contains check covers both creation and
        // action code.
        return Files.readString(new File(out, "libaria_init.c").toPath()) + Files.readString(new File(out, "libaria_events.c").toPath());
    }
}
