package com.microchip.libaria.plugin.windowwidget;

import com.microchip.libaria.model.ActionTemplate;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.libaria.object.ObjectFactory;

import java.util.Set;

/**
 * A <code>Factory</code> object contains the ui framework specific implementation of unique ui
 * elements associated with "Window" user interface data model object.
 */
public class Factory extends ObjectFactory 
{
    public String getType() 
    {
        return "WindowWidget";
    }

    public Widget createObject() 
    {
        return new Window();
    }    
    
    /**
     * Generates the code for this object.
     * <p>
     * Examines the <i>actionName</i> field of the <code>actionTemplate</code> to determine what
     * kind of action is being generated. Each action contains different parameters so we define
     * a custom generation for each action of this type.
     * 
     * @param actionTemplate Object containing action template data.
     * @param userFriendlyIds Set of ids.
     * @param uiModel Model containing the application data.
     * @param history Database containing application history.
     *
     * @return Generated code.
     * 
     * @see Widget#generateActionCode
     */
    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate actionTemplate, Set<String> userFriendlyIds, UIModel uiModel, CodeDatabase.History history) 
    {
        CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();

        // Placeholder name that each handled action replaces with the name returned by
        // Widget.generateVariableNameCode.
        String windowWidgetVariable = "widget";
        String actionName = actionTemplate.actionName;

        // Action names are matched exactly and case-sensitively; any name not listed here falls
        // through to the generic Widget handling.
        switch(actionName)
        {
            case "Set Title":
            {
                Widget.generateActionCommentCode(actionTemplate, entry.code);

                // The Title argument is an identifier rather than literal text: the emitted code
                // pastes it after "string_", so a title of "Main" becomes string_Main.
                String title = actionTemplate.arguments.getFirstChildByName("Title").getValue();

                // The variable name is resolved only after the comment is emitted, so the comment
                // comes first in entry.code.
                windowWidgetVariable = Widget.generateVariableNameCode(actionTemplate, entry, history);

                entry.code.add("laWindowWidget_SetTitle((laWindowWidget*)" + windowWidgetVariable + ", laString_CreateFromID(string_" + title + "));");

                break;
            }
            case "Set Icon":
            {
                Widget.generateActionCommentCode(actionTemplate, entry.code);
                    
                String iconImage = actionTemplate.arguments.getFirstChildByName("IconImage").getValue();

                windowWidgetVariable = Widget.generateVariableNameCode(actionTemplate, entry, history);
                
                // The icon is passed by address with '&', like the screen creation code in
                // Window, which takes the image's address.
                entry.code.add("laWindowWidget_SetIcon((laWindowWidget*)" + windowWidgetVariable + ", &" + iconImage + ");");

                break;
            }
            case "Set Icon Margin":
            {
                Widget.generateActionCommentCode(actionTemplate, entry.code);
                    
                String iconMargin = actionTemplate.arguments.getFirstChildByName("IconMargin").getValue();

                windowWidgetVariable = Widget.generateVariableNameCode(actionTemplate, entry, history);
                
                entry.code.add("laWindowWidget_SetIconMargin((laWindowWidget*)" + windowWidgetVariable + ", " + iconMargin + ");");

                break;
            }
            default:
            {
                // Unknown actions return the base Widget entry directly, so the entry built above
                // is discarded.
                return Widget.generateActionCode(actionTemplate, userFriendlyIds, uiModel, history);
            }            
        }

        return entry;
    }
}
