/*
 * Supplies the ListWheel widget model and turns list wheel actions into C statements. getType and
 * createObject identify and build the widget. generateActionCode maps each known action name to
 * one or more laListWheelWidget_ calls in a fresh ActionEntry. Each handled case runs in the same
 * order: it writes the action comment, reads the arguments from the action's argument nodes, gets
 * the widget access expression from Widget.generateVariableNameCode, and then adds calls that cast
 * that expression to laListWheelWidget*. Action names not listed here go to
 * Widget.generateActionCode, and that method's entry is returned in place of the local one.
 */
package com.microchip.libaria.plugin.listwheelwidget;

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
		return "ListWheel";
	};

	@Override
	public Widget createObject()
	{
		return new ListWheel();
	}
	
    /**
     * Builds the generated C for one action on a list wheel. The entry is passed to the
     * variable-name helper as well as filled here, so its lines follow the order of the calls in
     * each case. Argument values are pasted into the C text unchanged, with no range or format
     * check in this method.
     */
    @Override
    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history)
    {
        CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
        // access and code are reused by every case; each case assigns them before use.
        String access = "";
                
        String code = "";
        
        // Dispatch is on the exact action name text, so a name that differs in case or spacing
        // falls through to the default branch.
        switch(action.actionName)
        {
            case "Set Selected Index":
            	Widget.generateActionCommentCode(action, entry.code);
                // The SelectedIndex text becomes the second C argument as written; for example, 3
                // produces laListWheelWidget_SetSelectedItem((laListWheelWidget*)<access>, 3);.
                code = action.arguments.getFirstChildByName("SelectedIndex").getValue();
                access = Widget.generateVariableNameCode(action, entry, history);                
                entry.code.add("laListWheelWidget_SetSelectedItem((laListWheelWidget*)" + access + ", " + code + ");");
                break;                
            case "Select Previous Item":
            	Widget.generateActionCommentCode(action, entry.code);
                access = Widget.generateVariableNameCode(action, entry, history);                
                entry.code.add("laListWheelWidget_SelectPreviousItem((laListWheelWidget*)" + access + ");");
                break;
            case "Select Next Item":
            	Widget.generateActionCommentCode(action, entry.code);
                access = Widget.generateVariableNameCode(action, entry, history);                
                entry.code.add("laListWheelWidget_SelectNextItem((laListWheelWidget*)" + access + ");");
                break;
            case "Set Alignment":
            	Widget.generateActionCommentCode(action, entry.code);
                code = action.arguments.getFirstChildByName("Alignment").getValue();                
                access = Widget.generateVariableNameCode(action, entry, history);                
                // The alignment name is uppercased and given a prefix, so Center becomes
                // LA_HALIGN_CENTER; no value is checked, and any text yields whatever constant
                // name the concatenation spells.
                entry.code.add("laListWheelWidget_SetAlignment((laListWheelWidget*)" + access + ", LA_HALIGN_" + code.toUpperCase() + ");");
                break;                
            case "Set Icon Position":
            	Widget.generateActionCommentCode(action, entry.code);
                code = action.arguments.getFirstChildByName("IconPosition").getValue();
                access = Widget.generateVariableNameCode(action, entry, history);                
                // Built the same way as alignment, so LeftOf becomes LA_RELATIVE_POSITION_LEFTOF.
                entry.code.add("laListWheelWidget_SetIconPosition((laListWheelWidget*)" + access + ", LA_RELATIVE_POSITION_" + code.toUpperCase() + ");");
                break;                
            case "Set Icon Margin":
            	Widget.generateActionCommentCode(action, entry.code);
                code = action.arguments.getFirstChildByName("IconMargin").getValue();
                access = Widget.generateVariableNameCode(action, entry, history);                
                entry.code.add("laListWheelWidget_SetIconMargin((laListWheelWidget*)" + access + ", " + code + ");");
                break;                
            case "Append Item":
            	Widget.generateActionCommentCode(action, entry.code);
                code = action.arguments.getFirstChildByName("StringAsset").getValue();
                String icon = action.arguments.getFirstChildByName("IconAsset").getValue();
                access = Widget.generateVariableNameCode(action, entry, history);                
                // The append comes before the text and icon calls, and those calls address
                // GetItemCount - 1, the last position at run time. For example, with two items
                // before the append the count becomes 3, and the text and icon go to index 2.
                entry.code.add("laListWheelWidget_AppendItem((laListWheelWidget*)" + access + ");");
                
                // An empty or missing string asset becomes LA_STRING_NULLIDX, and a name such as
                // Title becomes string_Title. After this step code is never empty, so the check
                // below always passes and SetItemText is always written.
                if (code != null && !code.isEmpty()) 
                    code = "string_" + code;
                else 
                    code = "LA_STRING_NULLIDX";                    
                if (code != null && !code.isEmpty()) { 
                    entry.code.add("laListWheelWidget_SetItemText((laListWheelWidget*)" + access + ", laListWheelWidget_GetItemCount((laListWheelWidget*)" + access + ") - 1, laString_CreateFromID(" + code + "));");
                }
                
	            // An icon asset name gets an address-of prefix, and an empty one becomes NULL. As
	            // with the text, the following check always holds, so SetItemIcon is always
	            // written, using NULL when no icon is given.
	            if (icon != null && !icon.isEmpty())
	                icon = "&" + icon;
	            else
	                icon = "NULL";
                if (icon != null && !icon.isEmpty()) { 
                	entry.code.add("laListWheelWidget_SetItemIcon((laListWheelWidget*)" + access + ", laListWheelWidget_GetItemCount((laListWheelWidget*)" + access + ") - 1, " + icon + ");");
                }
                break;                
            case "Insert Item":
            	Widget.generateActionCommentCode(action, entry.code);
                // The insert index text is used unchanged in the insert call and in both follow-up
                // calls, so the text and icon go to that position and not to the last one.
                String index = action.arguments.getFirstChildByName("InsertIndex").getValue();
                code = action.arguments.getFirstChildByName("StringAsset").getValue();
                // icon was declared in the Append Item case. Java switch cases share one block
                // scope, so this case reuses that variable after giving it a fresh value, and
                // index is likewise reused by later cases.
                icon = action.arguments.getFirstChildByName("IconAsset").getValue();
                access = Widget.generateVariableNameCode(action, entry, history);                
                entry.code.add("laListWheelWidget_InsertItem((laListWheelWidget*)" + access + ", " + index + ");");
                
                if (code != null && !code.isEmpty()) 
                    code = "string_" + code;
                else 
                    code = "LA_STRING_NULLIDX";                    
                // Unlike Append Item, the text call here is not behind a condition, but it is
                // always written in either version.
                entry.code.add("laListWheelWidget_SetItemText((laListWheelWidget*)" + access + ", " + index + ", laString_CreateFromID(" + code + "));");

	            if (icon != null && !icon.isEmpty())
	                icon = "&" + icon;
	            else
	                icon = "NULL";
                if (icon != null && !icon.isEmpty()) { 
                	entry.code.add("laListWheelWidget_SetItemIcon((laListWheelWidget*)" + access + ", " + index + ", " + icon + ");");
                }
                
                break;                 
            case "Remove Item":
            	Widget.generateActionCommentCode(action, entry.code);
                // Reuses the index variable declared under Insert Item and reads it from the
                // RemoveIndex argument.
                index = action.arguments.getFirstChildByName("RemoveIndex").getValue();
                access = Widget.generateVariableNameCode(action, entry, history);                
                entry.code.add("laListWheelWidget_RemoveItem((laListWheelWidget*)" + access + ", " + index + ");");
                break;                
            case "Remove All Items":
            	Widget.generateActionCommentCode(action, entry.code);
                access = Widget.generateVariableNameCode(action, entry, history);                
                entry.code.add("laListWheelWidget_RemoveAllItems((laListWheelWidget*)" + access + ");");
                break;                
            case "Set Item Text":
            	Widget.generateActionCommentCode(action, entry.code);
                index = action.arguments.getFirstChildByName("ItemIndex").getValue();
                code = action.arguments.getFirstChildByName("StringAsset").getValue();
                access = Widget.generateVariableNameCode(action, entry, history);                
                
                // Uses the same mapping as Append Item, so an empty asset still writes SetItemText
                // with LA_STRING_NULLIDX. ListWheel.generateCode instead skips the call when the
                // text is empty.
                if (code != null && !code.isEmpty()) 
                    code = "string_" + code;
                else 
                    code = "LA_STRING_NULLIDX";                    
                entry.code.add("laListWheelWidget_SetItemText((laListWheelWidget*)" + access + ", " + index + ", laString_CreateFromID(" + code + "));");
                break;                
            case "Set Item Icon":
            	Widget.generateActionCommentCode(action, entry.code);
                index = action.arguments.getFirstChildByName("ItemIndex").getValue();
                icon = action.arguments.getFirstChildByName("IconAsset").getValue();
                access = Widget.generateVariableNameCode(action, entry, history);                

	            // Same icon mapping as above: an empty icon still writes SetItemIcon, with NULL as
	            // the icon argument.
	            if (icon != null && !icon.isEmpty())
	                icon = "&" + icon;
	            else
	                icon = "NULL";
                if (icon != null && !icon.isEmpty()) { 
                	entry.code.add("laListWheelWidget_SetItemIcon((laListWheelWidget*)" + access + ", " + index + ", " + icon + ");");
                }
                break;                
            case "Set Indicator Fill":
            	Widget.generateActionCommentCode(action, entry.code);
            	code = action.arguments.getFirstChildByName("IndicatorFill").getValue();
                access = Widget.generateVariableNameCode(action, entry, history);                
    			// matches takes a regular expression, but the enum names are plain words, so in
    			// effect this is a whole-string equality test. A value that matches none of the
    			// three branches leaves only the action comment in the entry.
    			if(code.matches(ListWheel.IndicatorFill.None.toString()))
    				entry.code.add("laListWheelWidget_SetIndicatorFill((laListWheelWidget*)" + access + ", LA_LISTWHEEL_INDICATOR_FILL_NONE);");   
    			else if(code.matches(ListWheel.IndicatorFill.Gradient.toString()))
    				entry.code.add("laListWheelWidget_SetIndicatorFill((laListWheelWidget*)" + access + ", LA_LISTWHEEL_INDICATOR_FILL_GRADIENT);");   
    			else if(code.matches(ListWheel.IndicatorFill.Solid.toString()))
    				entry.code.add("laListWheelWidget_SetIndicatorFill((laListWheelWidget*)" + access + ", LA_LISTWHEEL_INDICATOR_FILL_SOLID);");   

                break;                
            case "Set Zoom Effect":
            	Widget.generateActionCommentCode(action, entry.code);
            	code = action.arguments.getFirstChildByName("ZoomEffects").getValue();
                access = Widget.generateVariableNameCode(action, entry, history);                
    			// The enum names differ from the C constant suffixes (Fixed becomes FIXED_SCALE
    			// and Vertical becomes VSCALE), so each value is mapped explicitly rather than
    			// uppercased. An unmatched value adds no call.
    			if(code.matches(ListWheel.ZoomEffects.None.toString()))
    				entry.code.add("laListWheelWidget_SetZoomEffects((laListWheelWidget*)" + access + ", LA_LISTWHEEL_ZOOM_EFFECT_NONE);");   
    			else if(code.matches(ListWheel.ZoomEffects.Fixed.toString()))
    				entry.code.add("laListWheelWidget_SetZoomEffects((laListWheelWidget*)" + access + ", LA_LISTWHEEL_ZOOM_EFFECT_FIXED_SCALE);");   
    			else if(code.matches(ListWheel.ZoomEffects.Vertical.toString()))
    				entry.code.add("laListWheelWidget_SetZoomEffects((laListWheelWidget*)" + access + ", LA_LISTWHEEL_ZOOM_EFFECT_VSCALE);");   
    			else if(code.matches(ListWheel.ZoomEffects.Full.toString()))
    				entry.code.add("laListWheelWidget_SetZoomEffects((laListWheelWidget*)" + access + ", LA_LISTWHEEL_ZOOM_EFFECT_FULL_SCALE);");   

                break;                
                
            case "Set Auto Hide Wheel":
            	Widget.generateActionCommentCode(action, entry.code);
            	code = action.arguments.getFirstChildByName("AutoHideWheel").getValue();
                access = Widget.generateVariableNameCode(action, entry, history);                
    			// Case-sensitive comparison with true, so True, TRUE or empty text all produce
    			// LA_FALSE, whereas ListWheel.parseProperties reads the same kind of value with
    			// Boolean.valueOf, which ignores case.
    			if(code.equals("true"))
    				entry.code.add("laListWheelWidget_SetAutoHideWheel((laListWheelWidget*)" + access + ", LA_TRUE);");   
    			else
    				entry.code.add("laListWheelWidget_SetAutoHideWheel((laListWheelWidget*)" + access + ", LA_FALSE);");   
                break;                
                
            default:
                // Unhandled actions return the base class entry, and the local entry and any
                // comment work are dropped.
                return Widget.generateActionCode(action, localVariables, model, history);
        }
        
        return entry;
    }

}
