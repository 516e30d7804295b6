/*
 * Keeps the design-time description of an image sequence widget and writes the C statements that
 * create it on a screen. parseProperties reads the frame list, the start index, the playback flags
 * and the image-changed actions from a DataNode tree into fields. generateCode then reads those
 * fields to add declaration, per-frame setup, initial state, an optional callback and attachment
 * to the parent. Parsing must happen first, since generation has no other source for this state.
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

public class ImageSequence extends Widget
{
    /**
     * Delay that generation treats as the default: an entry with exactly this delay emits no
     * SetImageDelay line.
     */
    private static int defaultDelay = 1000;

    /**
     * One frame: the image symbol, its horizontal and vertical alignment, and how long it is
     * shown, taken from an Entry node's attributes.
     */
    static class ImageSequenceEntry
    {
        public String img;

        public Global.HAlignment halign;

        public Global.VAlignment valign;

        public int delay;
    }

    /**
     * Frames in document order; a frame's list index is the index used in its generated calls.
     */
    List<ImageSequenceEntry> entries = new ArrayList<>();

    int startingImage;

    boolean playByDefault;

    boolean repeat;

    boolean imageChangedEventEnable;

    /**
     * Starts empty and is only replaced when the image-changed event is enabled and has an Actions
     * node.
     */
    List<Action> imageChangedEventActions = new ArrayList<>();

    @Override
    protected void parseProperties(DataNode objectNode, UIModel m) throws Exception
    {
        super.parseProperties(objectNode, m);

        DataNode seq = objectNode.getFirstChildByName("Sequence");

        if (seq != null)
        {
            List<DataNode> seq_entries = seq.getChildrenByName("Entry");

            for (DataNode entry : seq_entries)
            {
                ImageSequenceEntry image = new ImageSequenceEntry();

                image.img = entry.getAttribute("image");
                // valueOf needs an exact constant name. Other text throws
                // IllegalArgumentException, and a null value throws NullPointerException.
                image.halign = Global.HAlignment.valueOf(entry.getAttribute("halign"));
                image.valign = Global.VAlignment.valueOf(entry.getAttribute("valign"));
                image.delay = entry.getIntegerAttribute("delay");
                
                entries.add(image);
            }
        }

        // parse properties
        DataNode prps = objectNode.getFirstChildByName("Properties");

        // The Properties node and its four children are used without null checks, so they must
        // exist. ImageStart must be integer text, or NumberFormatException is thrown.
        startingImage = Integer.valueOf(prps.getFirstChildByName("ImageStart").getValue());

        // Boolean.valueOf returns true only for true in any letter case; any other text yields
        // false.
        playByDefault = Boolean.valueOf(prps.getFirstChildByName("PlayDefault").getValue());

        repeat = Boolean.valueOf(prps.getFirstChildByName("Repeat").getValue());

        // The enable flag must be set before the events loop reads it.
        imageChangedEventEnable = Boolean.valueOf(prps.getFirstChildByName("ImageChangedEvent").getValue());

        // parse events
        DataNode evts = objectNode.getFirstChildByName("Events");

        // nothing more to parse if there are no events
        if (evts == null)
        {
            return;
        }

        List<DataNode> list = evts.getChildrenByName("Event");

        for (DataNode evt : list)
        {
            // Both conditions are needed: events with other names are ignored, and a disabled flag
            // skips collection even if actions exist.
            if (evt.getAttribute("name").equals("ImageChangedEvent")
                    && imageChangedEventEnable)
            {
                DataNode act = evt.getFirstChildByName("Actions");

                if (act == null)
                {
                    continue;
                }

                // Each qualifying event replaces the list, so with several ImageChangedEvent nodes
                // the last one with Actions wins.
                imageChangedEventActions = Action.generateActionList(act, name);
            }
        }
    }

    /**
     * Adds this widget's statements to the named screen's create function in a fixed order:
     * declare and create, base setup, frames, start image, repeat, play, callback, attach.
     */
    @Override
    protected void generateCode(UIModel m, String screen, Widget parent, int descendantIndex) throws Exception
    {
        CodeDatabase.ScreenCreateFunction cd = m.codeDatabase.getScreenFunction(screen);

        // The global pointer named after the widget lets every following line refer to it by name.
        m.codeDatabase.addGlobalVariable("laImageSequenceWidget*", name);

        cd.code.add("    " + name + " = laImageSequenceWidget_New();");

        // Base-class output comes after the New assignment, so it follows the creation statement.
        super.generateCode(m, screen, parent, descendantIndex);

        // add all images to the sequence
        cd.code.add("    laImageSequenceWidget_SetImageCount(" + name + ", " + entries.size() + ");");

        for (int i = 0; i < entries.size(); i++)
        {
            ImageSequenceEntry entry = entries.get(i);

            // Frames without an image name get no SetImage call.
            if (entry.img != null && !entry.img.isEmpty())
            {
                cd.code.add("    laImageSequenceWidget_SetImage(" + name + ", " + i + ", &" + entry.img + ");");
            }

            // Each setting is written only when it differs from its default. An entry at index 2
            // with delay 1000, Left and Middle emits only the horizontal alignment line.
            if (entry.delay != defaultDelay)
            {
                cd.code.add("    laImageSequenceWidget_SetImageDelay(" + name + ", " + i + ", " + entry.delay + ");");
            }

            if (entry.halign != Global.HAlignment.Center)
            {
                // The enum's toString text is upper-cased and appended to LA_HALIGN_ to form the
                // constant name.
                cd.code.add("    laImageSequenceWidget_SetImageHAlignment(" + name + ", " + i + ", LA_HALIGN_" + entry.halign.toString().toUpperCase() + ");");
            }

            if (entry.valign != Global.VAlignment.Middle)
            {
                cd.code.add("    laImageSequenceWidget_SetImageVAlignment(" + name + ", " + i + ", LA_VALIGN_" + entry.valign.toString().toUpperCase() + ");");
            }
        }

        // A start index of 0 writes nothing.
        if (startingImage != 0)
        {
            cd.code.add("    laImageSequenceWidget_ShowImage(" + name + ", " + startingImage + ");");
        }

        // A false repeat flag writes nothing, rather than an explicit LA_FALSE.
        if (repeat)
        {
            cd.code.add("    laImageSequenceWidget_SetRepeat(" + name + ", LA_TRUE);");
        }

        if (playByDefault)
        {
            cd.code.add("    laImageSequenceWidget_Play(" + name + ");");
        }
        
        // add the image changed event
        if (imageChangedEventEnable)
        {
            // Each action writes its code into the macro, which becomes the body of a void
            // callback taking laImageSequenceWidget* img.
            CodeDatabase.MacroDefinition macro = new CodeDatabase.MacroDefinition();

            for (Action a : imageChangedEventActions)
            {
                a.generateCode(m, macro);
            }

            Event evt = new Event();

            evt.generateCode(name, "ImageChangedEvent", "void", "(laImageSequenceWidget* img)", macro);

            // The callback is registered by the name the event holds after generateCode, and the
            // event is then stored with the database's events.
            cd.code.add("    laImageSequenceWidget_SetImageChangedEventCallback(" + name + ", &" + evt.name + ");");

            m.codeDatabase.events.add(evt);
        }

        // parent.name is read unguarded, so generation needs a parent. The line holding one space
        // that follows separates this widget's block from the next.
        cd.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
        cd.code.add(" ");
    }
}
