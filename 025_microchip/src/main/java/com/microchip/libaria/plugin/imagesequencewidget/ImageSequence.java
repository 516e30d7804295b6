/*
 * Holds the design-time state of an image sequence widget and emits the C code that builds it on a
 * screen. parseProperties fills the frame list, the playback flags and the image-changed action
 * list from a DataNode tree. generateCode then reads that state and appends creation, per-frame
 * setup, playback and callback lines to the screen's create function. Calls must come in that
 * order, because generateCode only uses what parsing stored.
 */
package com.microchip.libaria.plugin.imagesequencewidget;

import com.microchip.libaria.model.Action;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.Event;
import com.microchip.libaria.model.Global;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public class ImageSequence extends Widget {

    /**
     * One frame of the sequence: the image symbol name, its alignment inside the widget and its
     * delay, all read from one Entry node's attributes.
     */
    static class ImageSequenceEntry {
        public String img;
        public Global.HAlignment halign;
        public Global.VAlignment valign;
        public int delay;
    }

    /**
     * Delay treated as the default: an entry whose delay equals this value emits no SetImageDelay
     * call.
     */
    private static int defaultDelay = 1000;
    /**
     * Frames in document order; each frame's list position becomes its index in the generated
     * calls.
     */
    List<ImageSequenceEntry> entries;
    int startingImage;
    boolean playByDefault;
    boolean repeat;
    boolean imageChangedEventEnable;

    /**
     * Actions for the image-changed callback. The list stays empty unless the event is enabled and
     * has an Actions node.
     */
    List<Action> imageChangedEventActions;

    public ImageSequence() {
        entries = new ArrayList<>();
        imageChangedEventActions = new ArrayList<>();
    }

    @Override
    protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception {
        super.parseProperties(objectNode, uiModel);

        DataNode sequenceNode = objectNode.getFirstChildByName("Sequence");
        if (sequenceNode != null) {
            List<DataNode> entryNodes = sequenceNode.getChildrenByName("Entry");
            for (DataNode entryNode : entryNodes) {
                ImageSequenceEntry entry = new ImageSequenceEntry();

                entry.img = entryNode.getAttribute("image");
                // Enum valueOf needs the attribute text to match a constant name exactly. Other
                // text throws IllegalArgumentException, and null throws NullPointerException.
                entry.halign = Global.HAlignment.valueOf(entryNode.getAttribute("halign"));
                entry.valign = Global.VAlignment.valueOf(entryNode.getAttribute("valign"));
                entry.delay = entryNode.getIntegerAttribute("delay");

                entries.add(entry);
            }
        }

        // Unlike Sequence and Events, Properties is used without a null check, so it and its four
        // children must be present.
        DataNode properties = objectNode.getFirstChildByName("Properties");

        // ImageStart must parse as an integer, or Integer.valueOf throws NumberFormatException.
        startingImage = Integer.valueOf(properties.getFirstChildByName("ImageStart").getValue());
        // Boolean.valueOf gives true only for true in any letter case; all other text gives false.
        playByDefault = Boolean.valueOf(properties.getFirstChildByName("PlayDefault").getValue());
        repeat = Boolean.valueOf(properties.getFirstChildByName("Repeat").getValue());
        // The enable flag is read before the events loop, because the loop depends on it to decide
        // whether to collect actions.
        imageChangedEventEnable = Boolean.valueOf(properties.getFirstChildByName("ImageChangedEvent").getValue());

        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        if (eventsNode == null) {
            return;
        }
        List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
        for (DataNode evtNode : eventNodes) {
            // Each enabled ImageChangedEvent that has an Actions node replaces the list, so the
            // last one wins. One without Actions leaves the earlier list in place.
            if (evtNode.getAttribute("name").equals("ImageChangedEvent")) {
                if (imageChangedEventEnable) {
                    DataNode actionsNode = evtNode.getFirstChildByName("Actions");
                    if (actionsNode == null) {
                        continue;
                    }
                    imageChangedEventActions = Action.generateActionList(actionsNode, this.name);
                }
            }
        }
    }

    /**
     * Appends this widget's statements to the named screen's create function in a fixed order:
     * declare and create, base widget setup, frames, initial state, callback, then attach to the
     * parent.
     */
    @Override
    protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception {
        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);

        // The pointer is declared as a global named after the widget, so the statements below can
        // refer to name directly.
        model.codeDatabase.addGlobalVariable("laImageSequenceWidget*", name);
        scf.code.add("    " + name + " = " + "laImageSequenceWidget_New();");

        // Base-class generation runs after the New assignment, so its output follows the creation
        // line.
        super.generateCode(model, screenName, parent, idx);

        // The count is written before any per-index call. With three entries, the loop indices run
        // from 0 to 2.
        scf.code.add("    laImageSequenceWidget_SetImageCount(" + name + ", " + entries.size() + ");");
        for (int i = 0; i < entries.size(); ++i) {
            ImageSequenceEntry entry = entries.get(i);
            // An entry with no image name gets no SetImage line.
            if (entry.img != null && !entry.img.isEmpty()) {
                scf.code.add("    laImageSequenceWidget_SetImage(" + name + ", " + i + ", &" + entry.img + ");");
            }

            // Values equal to the defaults are skipped. An entry at index 1 with delay 500, Center
            // and Middle emits only SetImageDelay(name, 1, 500).
            if (entry.delay != defaultDelay) {
                scf.code.add("    laImageSequenceWidget_SetImageDelay(" + name + ", " + i + ", " + entry.delay + ");");
            }
            if (entry.halign != Global.HAlignment.Center) {
                scf.code.add("    laImageSequenceWidget_SetImageHAlignment(" + name + ", " + i + ", LA_HALIGN_" + entry.halign.toString().toUpperCase() + ");");
            }
            if (entry.valign != Global.VAlignment.Middle) {
                scf.code.add("    laImageSequenceWidget_SetImageVAlignment(" + name + ", " + i + ", LA_VALIGN_" + entry.valign.toString().toUpperCase() + ");");
            }
        }

        // A start index of 0 emits nothing; any other value goes straight to ShowImage.
        if (startingImage != 0) {
            scf.code.add("    laImageSequenceWidget_ShowImage(" + name + ", " + startingImage + ");");
        }

        // Only a true flag emits SetRepeat; no LA_FALSE line is ever written here.
        if (repeat) {
            scf.code.add("    laImageSequenceWidget_SetRepeat(" + name + ", LA_TRUE);");
        }

        if (playByDefault) {
            scf.code.add("    laImageSequenceWidget_Play(" + name + ");");
        }

        // The actions are generated into a macro, wrapped as a void function taking
        // laImageSequenceWidget* img, registered as the callback under evt.name, and added to the
        // database's event list.
        if (imageChangedEventEnable) {
            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
            for (Action act : imageChangedEventActions) {
                act.generateCode(model, mc);
            }

            Event evt = new Event();
            evt.generateCode(name, "ImageChangedEvent", "void", "(laImageSequenceWidget* img)", mc);

            scf.code.add("    laImageSequenceWidget_SetImageChangedEventCallback(" + name + ", &" + evt.name + ");");

            model.codeDatabase.events.add(evt);
        }

        // parent.name is read without a check, so a parent must always be supplied.
        scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");

        // A line holding one space closes this widget's block of statements.
        scf.code.add(" ");
    }

}
