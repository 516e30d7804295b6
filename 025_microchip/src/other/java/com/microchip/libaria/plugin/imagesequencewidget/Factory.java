/*
 * Supplies the ImageSequenceWidget object type to the object factory layer. getType returns the
 * type key, createObject returns a fresh ImageSequence, and generateActionCode turns designer
 * actions on such a widget into C statements. Each recognised action name gets its own braced case
 * that writes an action comment, resolves the target variable text, emits one
 * laImageSequenceWidget_ call and returns at once. Names that match no case fall out of the switch
 * into the base Widget generator.
 */
package com.microchip.libaria.plugin.imagesequencewidget;

import com.microchip.libaria.model.ActionTemplate;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.libaria.object.ObjectFactory;

import java.util.Set;

public class Factory extends ObjectFactory
{
    @Override
    public String getType()
    {
        return "ImageSequenceWidget";
    }
    
    @Override
    public Widget createObject()
    {
        return new ImageSequence();
    }
    
    /**
     * Each case fills the ActionEntry created here and returns it directly, so no case falls
     * through into another or reaches the fallback. A null actionName makes the String switch
     * throw NullPointerException.
     */
    @Override
    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history)
    {
        CodeDatabase.ActionEntry ae = new CodeDatabase.ActionEntry();
        switch (action.actionName)
        {
            // The braces give every case its own scope, so names such as index and varName can be
            // declared afresh in each one.
            case "Set Image Count":
            {
                Widget.generateActionCommentCode(action, ae.code);

                // Argument values are read by child name and inserted as raw text. With ImageCount
                // 4 and variable text V, the emitted line is
                // laImageSequenceWidget_SetImageCount((laImageSequenceWidget*)V, 4);.
                String cnt = action.arguments.getFirstChildByName("ImageCount").getValue();

                // The variable text follows the cast in the emitted call, so the cast applies to
                // the whole generated expression.
                String varName = Widget.generateVariableNameCode(action, ae, history);
                
                ae.code.add("laImageSequenceWidget_SetImageCount((laImageSequenceWidget*)" + varName + ", " + cnt + ");");
                
                return ae;
            }
            
            case "Set Entry Image":
            {
                Widget.generateActionCommentCode(action, ae.code);

                String index = action.arguments.getFirstChildByName("EntryIndex").getValue();
                
                String img = action.arguments.getFirstChildByName("Image").getValue();

                String varName = Widget.generateVariableNameCode(action, ae, history);
                
                // The image value goes in with a leading ampersand, like the
                // screen-creation code, which writes &image.
                ae.code.add("laImageSequenceWidget_SetImage((laImageSequenceWidget*)" + varName + ", " + index + ", &" + img + ");");
                
                return ae;
            }
                    
            // The action name matched here is Set Entry Delay, and the stored ImageDelay text
            // becomes the third argument unchanged. Index 0 and delay 250 give V, 0, 250.
            case "Set Entry Delay":
            {
                Widget.generateActionCommentCode(action, ae.code);

                String index = action.arguments.getFirstChildByName("EntryIndex").getValue();
                
                String delay = action.arguments.getFirstChildByName("ImageDelay").getValue();

                String varName = Widget.generateVariableNameCode(action, ae, history);
                
                ae.code.add("laImageSequenceWidget_SetImageDelay((laImageSequenceWidget*)" + varName + ", " + index + ", " + delay + ");");
                
                return ae;
            }
                    
            case "Set Entry Horizontal Alignment":
            {
                Widget.generateActionCommentCode(action, ae.code);

                String index = action.arguments.getFirstChildByName("EntryIndex").getValue();
                
                String halign = action.arguments.getFirstChildByName("HAlignment").getValue();
                
                // Only the exact values Left, Center and Right are mapped to LA_HALIGN_ constants.
                // Any other text, including different capitalisation, is passed into the call as
                // it stands.
                if (halign.equals("Left"))
                {
                    halign = "LA_HALIGN_LEFT";
                }
                else if (halign.equals("Center"))
                {
                    halign = "LA_HALIGN_CENTER";
                }
                else if (halign.equals("Right"))
                {
                    halign = "LA_HALIGN_RIGHT";
                }

                String varName = Widget.generateVariableNameCode(action, ae, history);
                
                ae.code.add("laImageSequenceWidget_SetImageHAlignment((laImageSequenceWidget*)" + varName + ", " + index + ", " + halign + ");");
                
                return ae;
            }
                    
            case "Set Entry Vertical Alignment":
            {
                Widget.generateActionCommentCode(action, ae.code);

                String index = action.arguments.getFirstChildByName("EntryIndex").getValue();
                
                String valign = action.arguments.getFirstChildByName("VAlignment").getValue();
                
                // Top, Middle and Bottom map to LA_VALIGN_ constants; unmatched text is emitted
                // unchanged.
                if (valign.equals("Top"))
                {
                    valign = "LA_VALIGN_TOP";
                }
                else if (valign.equals("Middle"))
                {
                    valign = "LA_VALIGN_MIDDLE";
                }
                else if (valign.equals("Bottom"))
                {
                    valign = "LA_VALIGN_BOTTOM";
                }
                
                String varName = Widget.generateVariableNameCode(action, ae, history);
                
                ae.code.add("laImageSequenceWidget_SetImageVAlignment((laImageSequenceWidget*)" + varName + ", " + index + ", " + valign + ");");
                
                return ae;
            }
                    
            case "Stop Playing":
            {
                Widget.generateActionCommentCode(action, ae.code);

                // Stop, Play and Rewind need only the widget, so the call carries the variable
                // text alone.
                String varName = Widget.generateVariableNameCode(action, ae, history);
                
                ae.code.add("laImageSequenceWidget_Stop((laImageSequenceWidget*)" + varName + ");");
                
                return ae;
            }
                    
            case "Start Playing":
            {
                Widget.generateActionCommentCode(action, ae.code);

                String varName = Widget.generateVariableNameCode(action, ae, history);
                
                ae.code.add("laImageSequenceWidget_Play((laImageSequenceWidget*)" + varName + ");");
                
                return ae;
            }
                    
            case "Rewind":
            {
                Widget.generateActionCommentCode(action, ae.code);

                String varName = Widget.generateVariableNameCode(action, ae, history);
                
                ae.code.add("laImageSequenceWidget_Rewind((laImageSequenceWidget*)" + varName + ");");
                
                return ae;
            }
                    
            case "Set Repeat":
            {
                Widget.generateActionCommentCode(action, ae.code);

                String rpt = action.arguments.getFirstChildByName("Repeat").getValue();
                
                // Only the exact lower-case true produces LA_TRUE. True, yes or an empty value all
                // become LA_FALSE.
                if (rpt.equals("true"))
                {
                    rpt = "LA_TRUE";
                }
                else
                {
                    rpt = "LA_FALSE";
                }

                String varName = Widget.generateVariableNameCode(action, ae, history);
                
                ae.code.add("laImageSequenceWidget_SetRepeat((laImageSequenceWidget*)" + varName + ", " + rpt + ");");
                
                return ae;
            }
                    
            case "Set Active Image":
            {
                Widget.generateActionCommentCode(action, ae.code);

                // ActiveIndex goes to ShowImage as written, with no check here against the number
                // of entries.
                String index = action.arguments.getFirstChildByName("ActiveIndex").getValue();

                String varName = Widget.generateVariableNameCode(action, ae, history);
                
                ae.code.add("laImageSequenceWidget_ShowImage((laImageSequenceWidget*)" + varName + ", " + index + ");");
                
                return ae;
            }
            
            case "Show Next":
            {
                Widget.generateActionCommentCode(action, ae.code);

                // Next and Previous take only the widget, like the playback controls.
                String varName = Widget.generateVariableNameCode(action, ae, history);
                
                ae.code.add("laImageSequenceWidget_ShowNextImage((laImageSequenceWidget*)" + varName + ");");
                
                return ae;
            }
                    
            case "Show Previous":
            {
                Widget.generateActionCommentCode(action, ae.code);

                String varName = Widget.generateVariableNameCode(action, ae, history);
                
                ae.code.add("laImageSequenceWidget_ShowPreviousImage((laImageSequenceWidget*)" + varName + ");");
                
                return ae;
            }
            
        }

        // Reached only when no case matched. The entry built at the top is left unused, and the
        // base Widget generator handles the action instead.
        return Widget.generateActionCode(action, localVariables, model, history);
    }
}
