/*
 * Supplies the ImageSequenceWidget object type. getType gives its key and createObject returns a
 * new ImageSequence. generateActionCode turns designer actions aimed at such a widget into lines
 * of C source, mapping each supported action name to one laImageSequenceWidget_ call. Every
 * handled case follows the same order: the action's comment line, then the target variable text,
 * then the call with the action's argument values pasted in as text.
 */
package com.microchip.libaria.plugin.imagesequencewidget;

import com.microchip.libaria.model.ActionTemplate;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.libaria.object.ObjectFactory;

import java.util.Set;

public class Factory extends ObjectFactory {
    @Override
    public String getType() {
        return "ImageSequenceWidget";
    }

    @Override
    public Widget createObject() {
        return new ImageSequence();
    }

    /**
     * Builds one ActionEntry whose code list collects the generated lines, and picks the case from
     * action.actionName. A null name makes the String switch throw NullPointerException. Argument
     * values are read by child name and inserted unchanged, so the stored text appears verbatim in
     * the C call.
     */
    @Override
    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history) {
        CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();

        String str;
        switch (action.actionName) {
            case "Set Image Count":
                // Writing the comment into entry.code before the call means the generated source
                // reads comment first, then statement.
                Widget.generateActionCommentCode(action, entry.code);

                str = action.arguments.getFirstChildByName("ImageCount").getValue();

                // str first holds the raw count and is then rebuilt as variable, count. With a
                // count of 5 and variable text V, the line becomes
                // laImageSequenceWidget_SetImageCount((laImageSequenceWidget*)V, 5);.
                str = Widget.generateVariableNameCode(action, entry, history) +
                        ", " + str;

                entry.code.add("laImageSequenceWidget_SetImageCount((laImageSequenceWidget*)" + str + ");");

                break;
            case "Set Entry Image":
                Widget.generateActionCommentCode(action, entry.code);

                String index = action.arguments.getFirstChildByName("EntryIndex").getValue();
                String imgName = action.arguments.getFirstChildByName("Image").getValue();

                // The image name gets a leading & so the call receives the address of that image
                // symbol. Index 2 and image Logo give V, 2, &Logo.
                str = Widget.generateVariableNameCode(action, entry, history) +
                        ", " + index +
                        ", &" + imgName;

                entry.code.add("laImageSequenceWidget_SetImage((laImageSequenceWidget*)" + str + ");");

                break;
            case "Set Entry Duration":
                Widget.generateActionCommentCode(action, entry.code);

                // index was declared in the Set Entry Image case, and the switch body is one
                // shared scope, so this case reassigns it instead of declaring it again.
                index = action.arguments.getFirstChildByName("EntryIndex").getValue();
                String delay = action.arguments.getFirstChildByName("ImageDelay").getValue();

                str = Widget.generateVariableNameCode(action, entry, history) +
                        ", " + index +
                        ", " + delay;

                entry.code.add("laImageSequenceWidget_SetImageDelay((laImageSequenceWidget*)" + str + ");");

                break;
            case "Set Entry Horizontal Alignment":
                Widget.generateActionCommentCode(action, entry.code);

                index = action.arguments.getFirstChildByName("EntryIndex").getValue();
                str = action.arguments.getFirstChildByName("HAlignment").getValue();

                // Only the exact texts Left, Center and Right become LA_HALIGN_ constants. Any
                // other value, including other capitalisation, is passed through as given.
                if (str.equals("Left")) {
                    str = "LA_HALIGN_LEFT";
                } else if (str.equals("Center")) {
                    str = "LA_HALIGN_CENTER";
                } else if (str.equals("Right")) {
                    str = "LA_HALIGN_RIGHT";
                }

                str = Widget.generateVariableNameCode(action, entry, history) +
                        ", " + index +
                        ", " + str;

                entry.code.add("laImageSequenceWidget_SetImageHAlignment((laImageSequenceWidget*)" + str + ");");

                break;
            case "Set Entry Vertical Alignment":
                Widget.generateActionCommentCode(action, entry.code);

                index = action.arguments.getFirstChildByName("EntryIndex").getValue();
                str = action.arguments.getFirstChildByName("VAlignment").getValue();

                // Only Top, Middle and Bottom are mapped to LA_VALIGN_ constants. Unmatched text
                // reaches the C call unchanged.
                if (str.equals("Top")) {
                    str = "LA_VALIGN_TOP";
                } else if (str.equals("Middle")) {
                    str = "LA_VALIGN_MIDDLE";
                } else if (str.equals("Bottom")) {
                    str = "LA_VALIGN_BOTTOM";
                }

                str = Widget.generateVariableNameCode(action, entry, history) +
                        ", " + index +
                        ", " + str;

                entry.code.add("laImageSequenceWidget_SetImageVAlignment((laImageSequenceWidget*)" + str + ");");

                break;
            case "Stop Playing":
                Widget.generateActionCommentCode(action, entry.code);

                // Stop, Play and Rewind take no argument besides the widget, so str holds only the
                // variable text.
                str = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laImageSequenceWidget_Stop((laImageSequenceWidget*)" + str + ");");

                break;
            case "Start Playing":
                Widget.generateActionCommentCode(action, entry.code);

                str = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laImageSequenceWidget_Play((laImageSequenceWidget*)" + str + ");");

                break;
            case "Rewind":
                Widget.generateActionCommentCode(action, entry.code);

                str = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laImageSequenceWidget_Rewind((laImageSequenceWidget*)" + str + ");");

                break;
            case "Set Repeat":
                Widget.generateActionCommentCode(action, entry.code);

                str = action.arguments.getFirstChildByName("Repeat").getValue();
                // Only the exact lower-case text true yields LA_TRUE. True, 1 or an empty value
                // all produce LA_FALSE.
                if (str.equals("true")) {
                    str = "LA_TRUE";
                } else {
                    str = "LA_FALSE";
                }

                str = Widget.generateVariableNameCode(action, entry, history) +
                        ", " + str;

                entry.code.add("laImageSequenceWidget_SetRepeat((laImageSequenceWidget*)" + str + ");");

                break;
            case "Set Active Image":
                Widget.generateActionCommentCode(action, entry.code);

                // ActiveIndex is passed straight to ShowImage, with no check here against the
                // image count.
                str = action.arguments.getFirstChildByName("ActiveIndex").getValue();

                str = Widget.generateVariableNameCode(action, entry, history) +
                        ", " + str;

                entry.code.add("laImageSequenceWidget_ShowImage((laImageSequenceWidget*)" + str + ");");

                break;
            case "Show Next":
                Widget.generateActionCommentCode(action, entry.code);

                str = Widget.generateVariableNameCode(action, entry, history);

                // Next and Previous take only the widget, like the playback controls above.
                entry.code.add("laImageSequenceWidget_ShowNextImage((laImageSequenceWidget*)" + str + ");");

                break;
            case "Show Previous":
                Widget.generateActionCommentCode(action, entry.code);

                str = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laImageSequenceWidget_ShowPreviousImage((laImageSequenceWidget*)" + str + ");");

                break;
            default:
                // For any other action name, the entry built above is dropped and the base Widget
                // generator's entry is returned instead, so names outside this list get the
                // generic widget handling.
                entry = Widget.generateActionCode(action, localVariables, model, history);
                break;
        }

        return entry;
    }
}
