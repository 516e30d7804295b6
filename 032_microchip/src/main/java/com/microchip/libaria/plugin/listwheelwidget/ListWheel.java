/*
 * Holds the design-time state of a list wheel widget and writes the C code that creates it on a
 * screen. parseProperties runs first and fills the item list, the appearance and motion settings,
 * and the selection-changed actions from the widget's data node. generateCode then reads those
 * fields and emits, in order: the global pointer and constructor, the base widget code, setter
 * calls only where a value differs from the constant it is compared with, one append per item, the
 * optional event callback, and last the call that adds the widget to its parent.
 */
package com.microchip.libaria.plugin.listwheelwidget;

import com.microchip.libaria.model.Action;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.Event;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public class ListWheel extends Widget
{
    /**
     * The names are compared as text with the stored indicatorFill value and with action
     * arguments. Solid is used when the property is absent.
     */
    enum IndicatorFill
    {
    	None,
    	Solid,
    	Gradient;
    }    	
	
    /**
     * Fixed, Vertical and Full map to separate C constants in generateCode and in Factory. None is
     * used when the property is absent and produces no call.
     */
    enum ZoomEffects
    {
    	None,
    	Fixed,
    	Vertical,
    	Full,
    }    	

    /**
     * One wheel entry read from an Item node. text is a string asset name and icon an image asset
     * name, and either may be null or empty.
     */
    static class ListItem
    {
        public String text;
        public String icon;
    }

    /**
     * Items keep file order, and a list position is the index passed to the generated SetItemText
     * and SetItemIcon calls.
     */
    List<ListItem> items = new ArrayList<>();
    /**
     * These boxed settings are set by parseProperties, and generateCode unboxes them in its
     * comparisons, so they must be parsed before code generation.
     */
    Integer        selectedIndex;
    String         alignment;
    String         iconPosition;
    Integer        iconMargin;
    Integer        visibleItems;
    Boolean        showIndicators;
    Integer		   indicatorArea; 
    Boolean		   shaded;
    Integer        flickInitSpeed;
    Integer        maxMomentum;
    Integer        rotationUpdateRate;
    Integer        momentumFalloff;
    /**
     * Stored as raw text and matched against the enum names only when code is generated.
     */
    String		   effects;
    String		   indicatorFill;
    Boolean        autoHideWheel;
    
    
    boolean        selectionChangedEventEnable;
    /**
     * Starts empty and is replaced only when an enabled SelectedItemChangedEvent node has an
     * Actions child.
     */
    List<Action>   selectionChangedEventActions = new ArrayList<>();
    

    /**
     * The base properties are parsed first. The List node is optional, while the Properties node
     * and most of its children are read without null checks.
     */
    @Override
    protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception
    {
        super.parseProperties(objectNode, uiModel);

        DataNode listNode = objectNode.getFirstChildByName("List");

        if(listNode != null)
        {
            List<DataNode> itemNodes = listNode.getChildrenByName("Item");

            for(DataNode itemNode : itemNodes)
            {
                ListItem item = new ListItem();

                item.text = itemNode.getAttribute("text");
                item.icon = itemNode.getAttribute("icon");

                items.add(item);
            }
        }

        DataNode properties = objectNode.getFirstChildByName("Properties");

        // Numeric values go through Integer.valueOf, so non-numeric text throws
        // NumberFormatException out of this method.
        selectedIndex      = Integer.valueOf(properties.getFirstChildByName("SelectedIndex").getValue());
        alignment          = properties.getFirstChildByName("Alignment").getValue();
        iconPosition       = properties.getFirstChildByName("IconPosition").getValue();
        iconMargin         = Integer.valueOf(properties.getFirstChildByName("IconMargin").getValue());
        visibleItems       = Integer.valueOf(properties.getFirstChildByName("VisibleItemCount").getValue());
        showIndicators     = Boolean.valueOf(properties.getFirstChildByName("ShowIndicators").getValue());
        indicatorArea      = Integer.valueOf(properties.getFirstChildByName("IndicatorArea").getValue());
        shaded             = Boolean.valueOf(properties.getFirstChildByName("ShadedBackground").getValue());
        flickInitSpeed     = Integer.valueOf(properties.getFirstChildByName("FlickInitSpeed").getValue());
        maxMomentum        = Integer.valueOf(properties.getFirstChildByName("MaxMomentum").getValue());
        rotationUpdateRate = Integer.valueOf(properties.getFirstChildByName("RotationUpdate").getValue());
        momentumFalloff    = Integer.valueOf(properties.getFirstChildByName("MomentumFalloff").getValue());
        // These three properties are optional and fall back to None, Solid and false when their
        // nodes are absent.
        if(properties.getFirstChildByName("ZoomEffects") != null)
        	effects = properties.getFirstChildByName("ZoomEffects").getValue();
        else
        	effects = ZoomEffects.None.toString();
        if(properties.getFirstChildByName("IndicatorFill") != null)
        	indicatorFill      = properties.getFirstChildByName("IndicatorFill").getValue();
        else
        	indicatorFill = IndicatorFill.Solid.toString();
        if(properties.getFirstChildByName("AutoHideWheel") != null)
        	autoHideWheel       = Boolean.valueOf(properties.getFirstChildByName("AutoHideWheel").getValue());
        else
        	autoHideWheel = Boolean.FALSE;
        
        // This must be read before the event loop, because the loop tests it.
        selectionChangedEventEnable = Boolean.valueOf(properties.getFirstChildByName("SelectedItemChangedEvent").getValue());
        
        DataNode eventsNode = objectNode.getFirstChildByName("Events");

        if(eventsNode == null)
            return;

        List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");

        for(DataNode evtNode : eventNodes)
        {
            // Events with other names are skipped. If several matching nodes have Actions, the
            // last one processed wins.
            if(evtNode.getAttribute("name").equals("SelectedItemChangedEvent") && selectionChangedEventEnable)
            {
                DataNode actionsNode = evtNode.getFirstChildByName("Actions");

                if(actionsNode == null)
                    continue;

                selectionChangedEventActions = Action.generateActionList(actionsNode, name);
            }
        }
    }

    /**
     * Must be called after parseProperties, because it unboxes and dereferences the parsed fields.
     */
    @Override
    protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception
    {
        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);

        // The widget pointer becomes a global named after the widget and is assigned inside the
        // screen's create function.
        model.codeDatabase.addGlobalVariable("laListWheelWidget*", name);

        scf.code.add("    " + name + " = laListWheelWidget_New();");

        // The base class code comes after the constructor line, so any statements it adds follow
        // the assignment of name.
        super.generateCode(model, screenName, parent, idx);

        // Each setter is written only when its value differs from the compared constant; for
        // example, iconMargin 12 adds SetIconMargin(name, 12), while 10 adds nothing.
        if(selectedIndex != 0)
          scf.code.add("    laListWheelWidget_SetSelectedItem(" + name + ", " + selectedIndex + ");");
        
        if(!alignment.equals("Center"))
            scf.code.add("    laListWheelWidget_SetAlignment(" + name + ", LA_HALIGN_" + alignment.toUpperCase() + ");");

        if(!iconPosition.equals("LeftOf"))
            scf.code.add("    laListWheelWidget_SetIconPosition(" + name + ", LA_RELATIVE_POSITION_" + iconPosition.toUpperCase() + ");");

        if(iconMargin != 10)
            scf.code.add("    laListWheelWidget_SetIconMargin(" + name + ", " + iconMargin + ");");

        if(visibleItems != 5)
            scf.code.add("    laListWheelWidget_SetVisibleItemCount(" + name + ", " + visibleItems + ");");

        // Boolean settings add a call only in the direction shown: false for indicators and
        // shading, true for auto hide.
        if(!showIndicators)
            scf.code.add("    laListWheelWidget_SetShowIndicators(" + name + ", LA_FALSE);");
        
        if(indicatorArea != 20)
            scf.code.add("    laListWheelWidget_SetIndicatorArea(" + name + ", " + indicatorArea + ");");
        
        if(!shaded)
        	scf.code.add("    laListWheelWidget_SetShaded(" + name + ", LA_FALSE);");
        
        if(flickInitSpeed != 20)
            scf.code.add("    laListWheelWidget_SetFlickInitSpeed(" + name + ", " + flickInitSpeed + ");");

        if(maxMomentum != 100)
            scf.code.add("    laListWheelWidget_SetMaxMomentum(" + name + ", " + maxMomentum + ");");

        if(rotationUpdateRate != 40)
            scf.code.add("    laListWheelWidget_SetRotationUpdateRate(" + name + ", " + rotationUpdateRate + ");");

        if(momentumFalloff != 1)
            scf.code.add("    laListWheelWidget_SetMomentumFalloffRate(" + name + ", " + momentumFalloff + ");");

        if(autoHideWheel)
            scf.code.add("    laListWheelWidget_SetAutoHideWheel(" + name + ", LA_TRUE);");
        
		// None and any unrecognized text add no zoom call.
		if(effects.matches(ZoomEffects.Fixed.toString()))
			scf.code.add("    laListWheelWidget_SetZoomEffects(" + name + ", LA_LISTWHEEL_ZOOM_EFFECT_FIXED_SCALE);");
		else if(effects.matches(ZoomEffects.Vertical.toString()))
			scf.code.add("    laListWheelWidget_SetZoomEffects(" + name + ", LA_LISTWHEEL_ZOOM_EFFECT_VSCALE);");
		else if(effects.matches(ZoomEffects.Full.toString()))
			scf.code.add("    laListWheelWidget_SetZoomEffects(" + name + ", LA_LISTWHEEL_ZOOM_EFFECT_FULL_SCALE);");
        
		// Solid and any unrecognized text add no fill call.
		if(indicatorFill.matches(IndicatorFill.None.toString()))
			scf.code.add("    laListWheelWidget_SetIndicatorFill(" + name + ", LA_LISTWHEEL_INDICATOR_FILL_NONE);");
		else if(indicatorFill.matches(IndicatorFill.Gradient.toString()))
			scf.code.add("    laListWheelWidget_SetIndicatorFill(" + name + ", LA_LISTWHEEL_INDICATOR_FILL_GRADIENT);");

        
        // Items are appended in list order, with i as the item index. For items [A with icon img,
        // B without icon] the output is: append, SetItemText 0 string_A, SetItemIcon 0 &img,
        // append, SetItemText 1 string_B.
        for(int i = 0; i < items.size(); i++)
        {
            ListItem item = items.get(i);

            scf.code.add("    laListWheelWidget_AppendItem(" + name + ");");

            if(item.text != null && !item.text.isEmpty())
                scf.code.add("    laListWheelWidget_SetItemText(" + name + ", " + i + ", laString_CreateFromID(string_" + item.text + "));");

            if(item.icon != null && !item.icon.isEmpty())
                scf.code.add("    laListWheelWidget_SetItemIcon(" + name + ", " + i + ", &" + item.icon + ");");
        }
        
        // Each action adds its code to one macro definition. The event is then generated with the
        // wheel-and-index callback signature, registered through evt.name, and added to the code
        // database's event list.
        if(selectionChangedEventEnable)
        {
            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();

            for(Action act : selectionChangedEventActions)
            {
                act.generateCode(model, mc);
            }

            Event evt = new Event();
            evt.generateCode(name, "SelectedItemChangedEvent", "void", "(laListWheelWidget* whl, uint32_t idx)", mc);
            scf.code.add("    laListWheelWidget_SetSelectedItemChangedEventCallback(" + name + ", &" + evt.name + ");");

            model.codeDatabase.events.add(evt);
        }
        
        // Attaching to the parent comes last and reads parent.name, so parent must be non-null.
        // The blank line ends this widget's block.
        scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
        scf.code.add(" ");
    }
}
