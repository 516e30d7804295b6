/*
 * Registers each built-in widget and primitive type with ObjectTypeManager and, when a tool box
 * window exists, adds it to the tool box under a "Widgets" or "Primitives" section. Every type
 * goes through the same steps: create its factory, register the factory's icon, register the
 * factory keyed by its getType() value, then add a tool item. Widgets get a generic
 * ToolWidgetCreator built from that type, while each primitive supplies its own Tool. The
 * ObjectTypeManager registration happens even when the tool box is null, so the object types are
 * known without the window.
 */
package com.microchip.mhgc.plugin;

import com.microchip.mhgc.manager.DesignerManager;
import com.microchip.mhgc.object.ObjectFactory;
import com.microchip.mhgc.object.ObjectTypeManager;
import com.microchip.mhgc.primitive.PrimitiveCircle;
import com.microchip.mhgc.primitive.PrimitiveImage;
import com.microchip.mhgc.primitive.PrimitiveLine;
import com.microchip.mhgc.primitive.PrimitiveRectangle;
import com.microchip.mhgc.primitive.PrimitiveText;
import com.microchip.mhgc.toolbox.ToolWidgetCreator;
import com.microchip.mhgc.widget.button.ButtonWidget;
import com.microchip.mhgc.widget.checkbox.CheckBoxWidget;
import com.microchip.mhgc.widget.digitalmeter.DigitalMeterWidget;
import com.microchip.mhgc.widget.editbox.EditBoxWidget;
import com.microchip.mhgc.widget.groupbox.GroupBoxWidget;
import com.microchip.mhgc.widget.listbox.ListBoxWidget;
import com.microchip.mhgc.widget.meter.MeterWidget;
import com.microchip.mhgc.widget.picture.PictureWidget;
import com.microchip.mhgc.widget.progressbar.ProgressBarWidget;
import com.microchip.mhgc.widget.radiobutton.RadioButtonWidget;
import com.microchip.mhgc.widget.slider.SliderWidget;
import com.microchip.mhgc.widget.statictext.StaticTextWidget;
import com.microchip.mhgc.widget.textentry.TextEntryWidget;
import com.microchip.mhgc.widget.window.WindowWidget;
import com.microchip.mhgc.window.ToolBoxWindow;

public class InternalObjectLoader {

    public static void load() {

        // May be null; every tool box call below is guarded by a null check, while the
        // ObjectTypeManager calls are not.
        ToolBoxWindow tbox = DesignerManager.getToolBoxWindow();

        if (tbox != null) {
            // The section is created before any item names it, and the items below refer to it by
            // this exact string.
            tbox.addToolSection("Widgets");
        }

        // Reused for each type in turn; each factory is handed to ObjectTypeManager and the tool
        // box right after it is created.
        ObjectFactory objFac = null;

        objFac = new ButtonWidget.Factory();
        // The icon is registered on its own, before the factory.
        ObjectTypeManager.addIcon(objFac.getIcon());
        // The key is the factory's own getType() value, the same value handed to ToolWidgetCreator
        // just below.
        ObjectTypeManager.addFactory(objFac.getType(), objFac);
        if (tbox != null) {
            // ToolWidgetCreator receives only the type, which matches the key the factory was
            // registered under on the line above.
            tbox.addToolItem("Widgets", objFac, new ToolWidgetCreator(objFac.getType()));
        }

        // Each block below repeats the same registration with a different widget factory; adding a
        // widget means copying one block and changing only the Factory class.
        objFac = new CheckBoxWidget.Factory();
        ObjectTypeManager.addIcon(objFac.getIcon());
        ObjectTypeManager.addFactory(objFac.getType(), objFac);
        if (tbox != null) {
            tbox.addToolItem("Widgets", objFac, new ToolWidgetCreator(objFac.getType()));
        }

        objFac = new RadioButtonWidget.Factory();
        ObjectTypeManager.addIcon(objFac.getIcon());
        ObjectTypeManager.addFactory(objFac.getType(), objFac);
        if (tbox != null) {
            tbox.addToolItem("Widgets", objFac, new ToolWidgetCreator(objFac.getType()));
        }

        objFac = new DigitalMeterWidget.Factory();
        ObjectTypeManager.addIcon(objFac.getIcon());
        ObjectTypeManager.addFactory(objFac.getType(), objFac);
        if (tbox != null) {
            tbox.addToolItem("Widgets", objFac, new ToolWidgetCreator(objFac.getType()));
        }

        objFac = new WindowWidget.Factory();
        ObjectTypeManager.addIcon(objFac.getIcon());
        ObjectTypeManager.addFactory(objFac.getType(), objFac);
        if (tbox != null) {
            tbox.addToolItem("Widgets", objFac, new ToolWidgetCreator(objFac.getType()));
        }

        objFac = new EditBoxWidget.Factory();
        ObjectTypeManager.addIcon(objFac.getIcon());
        ObjectTypeManager.addFactory(objFac.getType(), objFac);
        if (tbox != null) {
            tbox.addToolItem("Widgets", objFac, new ToolWidgetCreator(objFac.getType()));
        }

        objFac = new ListBoxWidget.Factory();
        ObjectTypeManager.addIcon(objFac.getIcon());
        ObjectTypeManager.addFactory(objFac.getType(), objFac);
        if (tbox != null) {
            tbox.addToolItem("Widgets", objFac, new ToolWidgetCreator(objFac.getType()));
        }

        objFac = new GroupBoxWidget.Factory();
        ObjectTypeManager.addIcon(objFac.getIcon());
        ObjectTypeManager.addFactory(objFac.getType(), objFac);
        if (tbox != null) {
            tbox.addToolItem("Widgets", objFac, new ToolWidgetCreator(objFac.getType()));
        }

        objFac = new StaticTextWidget.Factory();
        ObjectTypeManager.addIcon(objFac.getIcon());
        ObjectTypeManager.addFactory(objFac.getType(), objFac);
        if (tbox != null) {
            tbox.addToolItem("Widgets", objFac, new ToolWidgetCreator(objFac.getType()));
        }

        objFac = new TextEntryWidget.Factory();
        ObjectTypeManager.addIcon(objFac.getIcon());
        ObjectTypeManager.addFactory(objFac.getType(), objFac);
        if (tbox != null) {
            tbox.addToolItem("Widgets", objFac, new ToolWidgetCreator(objFac.getType()));
        }

        objFac = new SliderWidget.Factory();
        ObjectTypeManager.addIcon(objFac.getIcon());
        ObjectTypeManager.addFactory(objFac.getType(), objFac);
        if (tbox != null) {
            tbox.addToolItem("Widgets", objFac, new ToolWidgetCreator(objFac.getType()));
        }

        objFac = new MeterWidget.Factory();
        ObjectTypeManager.addIcon(objFac.getIcon());
        ObjectTypeManager.addFactory(objFac.getType(), objFac);
        if (tbox != null) {
            tbox.addToolItem("Widgets", objFac, new ToolWidgetCreator(objFac.getType()));
        }

        objFac = new ProgressBarWidget.Factory();
        ObjectTypeManager.addIcon(objFac.getIcon());
        ObjectTypeManager.addFactory(objFac.getType(), objFac);
        if (tbox != null) {
            tbox.addToolItem("Widgets", objFac, new ToolWidgetCreator(objFac.getType()));
        }

        objFac = new PictureWidget.Factory();
        ObjectTypeManager.addIcon(objFac.getIcon());
        ObjectTypeManager.addFactory(objFac.getType(), objFac);
        if (tbox != null) {
            tbox.addToolItem("Widgets", objFac, new ToolWidgetCreator(objFac.getType()));
        }

        // The primitives section is opened only after all widgets have been added, and the blocks
        // below fill it.
        if (tbox != null) {
            tbox.addToolSection("Primitives");
        }

        objFac = new PrimitiveLine.Factory();
        ObjectTypeManager.addIcon(objFac.getIcon());
        ObjectTypeManager.addFactory(objFac.getType(), objFac);
        if (tbox != null) {
            // Unlike the widgets, each primitive passes its own Tool instance instead of a
            // ToolWidgetCreator built from its type.
            tbox.addToolItem("Primitives", objFac, new PrimitiveLine.Tool());
        }

        objFac = new PrimitiveRectangle.Factory();
        ObjectTypeManager.addIcon(objFac.getIcon());
        ObjectTypeManager.addFactory(objFac.getType(), objFac);
        if (tbox != null) {
            tbox.addToolItem("Primitives", objFac, new PrimitiveRectangle.Tool());
        }

        objFac = new PrimitiveCircle.Factory();
        ObjectTypeManager.addIcon(objFac.getIcon());
        ObjectTypeManager.addFactory(objFac.getType(), objFac);
        if (tbox != null) {
            tbox.addToolItem("Primitives", objFac, new PrimitiveCircle.Tool());
        }

        // Same steps as the other primitives: icon, factory keyed by type, then a tool item in the
        // "Primitives" section.
        objFac = new PrimitiveImage.Factory();
        ObjectTypeManager.addIcon(objFac.getIcon());
        ObjectTypeManager.addFactory(objFac.getType(), objFac);
        if (tbox != null) {
            tbox.addToolItem("Primitives", objFac, new PrimitiveImage.Tool());
        }

        // Last primitive; it follows the same order, with PrimitiveText.Tool as its tool item.
        objFac = new PrimitiveText.Factory();
        ObjectTypeManager.addIcon(objFac.getIcon());
        ObjectTypeManager.addFactory(objFac.getType(), objFac);
        if (tbox != null) {
            tbox.addToolItem("Primitives", objFac, new PrimitiveText.Tool());
        }
    }
}
