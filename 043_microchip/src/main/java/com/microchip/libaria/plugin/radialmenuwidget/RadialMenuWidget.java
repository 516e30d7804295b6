/*
 * Reads a radial menu's settings and items from a model DataNode, then writes C statements into
 * its screen's create function. These statements build the menu, one child widget per item, and
 * optional event callbacks. parseProperties must run before generateCode, because generateCode
 * reads only the fields that parseProperties fills. Items with an image name become image widgets,
 * and the rest become filled rectangles. Event action lists are kept only when their event flag is
 * set, and generateCode emits callbacks under the same flags.
 */
package com.microchip.libaria.plugin.radialmenuwidget;

import com.microchip.libaria.model.Action;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.Event;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class RadialMenuWidget extends Widget
{
    /**
     * A new item's angle t starts at PROMINENT_ANGLE. When generateCode finds an item whose t
     * equals BACKGROUND_ANGLE, it may emit that item as hidden.
     */
    public static int PROMINENT_ANGLE = 90;
    public static int BACKGROUND_ANGLE = 270;
    public static int MIN_THETA = 0;
    public static int MAX_THETA = 90;
    
    /**
     * Constant names are upper-cased into LA_RADIAL_MENU_SCALE_ identifiers, so Gradual becomes
     * LA_RADIAL_MENU_SCALE_GRADUAL. The property text must match a name exactly, or valueOf throws
     * IllegalArgumentException.
     */
    public enum ScaleType
    {
        Off,
        Gradual,
        Prominent,
    }
    
    /**
     * Upper-cased into LA_RADIAL_MENU_ELLIPSE_TYPE_ identifiers; Default emits no call at all.
     */
    public enum EllipseType
    {
        Default,
        Orbital,
        Rollodex,
    }
    
    /**
     * One menu entry as stored in the model. The constructor defaults, 60 by 60 and alpha 255,
     * hold only until parseProperties overwrites them from the item's attributes.
     */
    static class WidgetItem
    {
        public String image;
        public int t = PROMINENT_ANGLE;
        public Dimension currentSize;
        public int currentAlphaAmount;
        public Dimension originalSize = new Dimension(60, 60);
        public int originalAlphaAmount;
        
        public WidgetItem()
        {
            currentSize = new Dimension(60, 60);
            originalAlphaAmount = 255;
        }
    }
    
    /**
     * List order fixes each item's _ItemN suffix and the order in which items are added to the
     * menu.
     */
    List<WidgetItem> itemList = new ArrayList<>();
    /**
     * Replaced wholesale when an enabled event with an Actions node is parsed; otherwise it stays
     * empty.
     */
    List<Action> itemSelectedEventActions = new ArrayList<>();
    List<Action> itemProminenceChangedEventActions = new ArrayList<>();
    
    int theta, alpha, beta;
    ScaleType sizeScale, alphaScale;
    EllipseType ellipseType;
    int minSizePercent, maxSizePercent,
        minAlphaAmount, maxAlphaAmount;
    boolean ellipseVisible, highlightProminent;
    /**
     * x and y are emitted as they are, while width and height are percentages of the widget's own
     * size.
     */
    Rectangle touchArea;
    int itemsShown;
    boolean itemSelectedEventEnable, itemProminenceChangedEventEnable;

    @Override
    protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception
    {
        super.parseProperties(objectNode, uiModel);
        // ItemList is optional; without it, the menu has no items.
        DataNode itemListNode = objectNode.getFirstChildByName("ItemList");
        
        if(itemListNode != null)
        {
            List<DataNode> itemNodes = itemListNode.getChildrenByName("WidgetItem");
            for(DataNode entry : itemNodes)
            {
                WidgetItem item = new WidgetItem();
                String imageName = entry.getAttribute("image");
                item.image = imageName;
                // Integer.parseInt throws NumberFormatException on a missing or non-numeric
                // attribute, so every item needs all seven numeric attributes.
                item.t = Integer.parseInt(entry.getAttribute("t"));
                item.currentSize = new Dimension(Integer.parseInt(entry.getAttribute("currentWidth")),
                        Integer.parseInt(entry.getAttribute("currentHeight")));
                item.originalSize = new Dimension(Integer.parseInt(entry.getAttribute("originalWidth")),
                         Integer.parseInt(entry.getAttribute("originalHeight")));
                item.originalAlphaAmount = Integer.parseInt(entry.getAttribute("originalAlpha"));
                itemList.add(item);
            } 
        }   
        
        // Unlike ItemList and Events, Properties is not null-checked, so it must be present.
        DataNode properties = objectNode.getFirstChildByName("Properties");
        theta = properties.getChildIntegerValue("Theta");
        alpha = properties.getChildIntegerValue("Alpha");
        beta = properties.getChildIntegerValue("Beta");
        // valueOf is case-sensitive, so "gradual" fails while "Gradual" parses.
        sizeScale = ScaleType.valueOf(properties.getChildValue("SizeScale"));
        alphaScale = ScaleType.valueOf(properties.getChildValue("AlphaScale"));
        minSizePercent = properties.getChildIntegerValue("MinimumSizeModifier");
        maxSizePercent = properties.getChildIntegerValue("MaximumSizeModifier");
        minAlphaAmount = properties.getChildIntegerValue("MinimumAlphaValue");
        maxAlphaAmount = properties.getChildIntegerValue("MaximumAlphaValue");   
        ellipseVisible = properties.getChildBooleanValue("EllipseVisible");
        highlightProminent = properties.getChildBooleanValue("HighlightProminent");
        itemsShown = properties.getChildIntegerValue("ItemsShown");
        String ellipseTypeStr = properties.getChildValue("EllipseType");
        ellipseType = EllipseType.valueOf(ellipseTypeStr); 
        int touchX = properties.getChildIntegerValue("TouchX");
        int touchY = properties.getChildIntegerValue("TouchY");
        int touchWidth = properties.getChildIntegerValue("TouchWidth");
        int touchHeight = properties.getChildIntegerValue("TouchHeight");
        touchArea = new Rectangle(touchX, touchY, touchWidth, touchHeight);
        itemSelectedEventEnable = properties.getChildBooleanValue("ItemSelectedEvent");
        itemProminenceChangedEventEnable = properties.getChildBooleanValue("ItemProminenceChangedEvent");
        
        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        // Without Events, all properties are already set and both action lists stay empty.
        if(eventsNode == null)
        {
            return;
        }
        
        List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
        DataNode actionsNode;
        for(DataNode evtNode : eventNodes)
        {
            // A matching event whose enable flag is false is ignored. If several nodes share a
            // name, the last one with Actions wins, because each match replaces the list.
            if(evtNode.getAttribute("name").equals("ItemSelectedEvent") && itemSelectedEventEnable)
            {
                actionsNode = evtNode.getFirstChildByName("Actions");
                if(actionsNode == null)
                {
                    // Skipping the second name test is harmless, since one node cannot carry both
                    // names.
                    continue;
                }
                
                // The widget's name is passed along with the actions node.
                itemSelectedEventActions = Action.generateActionList(actionsNode, name);
            }
            if(evtNode.getAttribute("name").equals("ItemProminenceChangedEvent")
                    && itemProminenceChangedEventEnable)
            {
                actionsNode = evtNode.getFirstChildByName("Actions");
                if(actionsNode == null)
                {
                    continue;
                }
                
                itemProminenceChangedEventActions = Action.generateActionList(actionsNode, name);
            }
        }
    }
    
    /**
     * Emits the constructor line before the base widget's code and the radial-specific setters.
     * Items, callbacks and the item count follow, and the menu is attached to its parent last.
     * parent must be non-null, because its name is read at the end.
     */
    @Override
    protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception
    {
        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);
        model.codeDatabase.addGlobalVariable("laRadialMenuWidget*", name);
        scf.code.add("    " + name + " = laRadialMenuWidget_New();");
        super.generateCode(model, screenName, parent, idx);
        
        // For example, Prominent yields laRadialMenuWidget_SetSizeScaling(name,
        // LA_RADIAL_MENU_SCALE_PROMINENT).
        scf.code.add("    laRadialMenuWidget_SetSizeScaling(" + name + ", " 
                + "LA_RADIAL_MENU_SCALE_" + String.valueOf(sizeScale).toUpperCase() + ");");
        scf.code.add("    laRadialMenuWidget_SetAlphaScaling(" + name + ", "
                + "LA_RADIAL_MENU_SCALE_" + String.valueOf(alphaScale).toUpperCase() + ");");
        scf.code.add("    laRadialMenuWidget_SetSizeScaleMinMax(" + name
                + ", " + String.valueOf(minSizePercent) 
                + ", " + String.valueOf(maxSizePercent) + ");");
        scf.code.add("    laRadialMenuWidget_SetAlphaScaleMinMax(" + name
                + ", " + String.valueOf(minAlphaAmount) 
                + ", " + String.valueOf(maxAlphaAmount) + ");");   
        scf.code.add("    laRadialMenuWidget_SetTheta(" + name + ", "
                + String.valueOf(theta) + ");");
        // Width and height are scaled by integer division. For example, a 200 by 120 widget with
        // TouchWidth 50 and TouchHeight 75 gives 100 and 90. With a widget width of 101 and
        // TouchWidth 33, 3333/100 truncates to 33.
        scf.code.add("    laRadialMenuWidget_SetTouchArea(" + name
                + ", " + String.valueOf(touchArea.x)
                + ", " + String.valueOf(touchArea.y)
                + ", " + String.valueOf(this.width * touchArea.width / 100)
                + ", " + String.valueOf(this.height * touchArea.height / 100) + ");");
        // Only true flags emit a call; false emits nothing.
        if(highlightProminent)
        {
             scf.code.add("    laRadialMenuWidget_SetHighlightProminent("
                + name + ", LA_TRUE);");
        }
        
        if(ellipseVisible)
        {
            scf.code.add("    laRadialMenuWidget_SetDrawEllipse("
                + name + ", LA_TRUE);");
        }
        
        if(ellipseType != EllipseType.Default)
        {
            scf.code.add("    laRadialMenuWidget_SetEllipseType("
                + name + ", LA_RADIAL_MENU_ELLIPSE_TYPE_"
               + ellipseType.toString().toUpperCase() +");");
        }
        
        scf.code.add(" ");
        int i = 0;
        for(WidgetItem item : itemList)
        {
            // Names come from list position, so a menu named M gets M_Item0, M_Item1 and so on.
            String itemName = name + "_Item" + i;
            // Every item is placed at the widget's centre, for example x 10 and width 200 give
            // 110.
            int xp = this.x + (this.width / 2);
            int yp = this.y + (this.height / 2);
            // An empty image name produces a filled rectangle instead. A non-empty name is emitted
            // as the address of a C symbol with that name.
            if(!item.image.isEmpty())
            {
                model.codeDatabase.addGlobalVariable("laImagePlusWidget*", itemName);
                scf.code.add("    " + itemName + " = laImagePlusWidget_New();");
                scf.code.add("    laWidget_SetBackgroundType((laWidget*)"
                    + itemName + ", LA_WIDGET_BACKGROUND_NONE);");
                scf.code.add("    laImagePlusWidget_SetImage(" + itemName
                    + ", &" + item.image +");");
                // The transform size comes from currentSize, while the widget size set below uses
                // originalSize.
                scf.code.add("    laImagePlusWidget_SetTransformWidth(" + itemName
                    + ", " + String.valueOf(item.currentSize.width) + ");");
                scf.code.add("    laImagePlusWidget_SetTransformHeight(" + itemName
                    + ", " + String.valueOf(item.currentSize.height) + ");");
                scf.code.add("    laImagePlusWidget_SetStretchEnabled(" + itemName
                    + ", LA_TRUE);");
                scf.code.add("    laImagePlusWidget_SetPreserveAspectEnabled(" + itemName
                    +", LA_TRUE);"); 
            }
            else
            {
                model.codeDatabase.addGlobalVariable("laRectangleWidget*", itemName);
                scf.code.add("    " + itemName + " = laRectangleWidget_New();");
                scf.code.add("    laWidget_SetBackgroundType((laWidget*)"
                    + itemName + ", LA_WIDGET_BACKGROUND_FILL);");
                
            }
            
            // Hiding needs both conditions. For example, with five items and ItemsShown 3, an item
            // at t 270 starts hidden. With ItemsShown 5 or more, every item is visible whatever
            // its t.
            if(item.t == BACKGROUND_ANGLE && itemsShown < itemList.size())
            {
                scf.code.add("    laWidget_SetVisible((laWidget*)" + itemName + ", LA_FALSE);");
            }
            else
            {
                scf.code.add("    laWidget_SetVisible((laWidget*)" + itemName + ", LA_TRUE);");
            }
            scf.code.add("    laWidget_SetPosition((laWidget*)" + itemName + ", "
                + xp + ", " + yp +");");
            scf.code.add("    laWidget_SetSize((laWidget*)" + itemName + ", "
               + item.originalSize.width  +  ", " + item.originalSize.height +  ");");         
            // Each item is registered with the menu and also added as the menu's child.
            scf.code.add("    laRadialMenuWidget_AddWidget("
                + this.name + ", (laWidget*)" + itemName + ");");
            scf.code.add("    laWidget_AddChild((laWidget*)"
                    + this.name + ", (laWidget*)" + itemName + ");");
            scf.code.add(" ");
            i++;
        }
        
        if(itemSelectedEventEnable)
        {
            // The enabled actions are compiled into the macro definition, and Event wraps them in
            // a function with the given C signature. The generated function name is what the
            // callback setter receives, and the event is then recorded in the code database.
            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
            for(Action act : itemSelectedEventActions)
            {
                act.generateCode(model, mc);
            }
            
            Event evt = new Event();
            evt.generateCode(
                this.name, "ItemSelectedEvent", "void",
                "(laRadialMenuWidget * mn, laWidget * selectedWidget, int32_t value)", mc);
           scf.code.add("    laRadialMenuWidget_SetItemSelectedEventCallback(" + this.name + ", &" + evt.name + ");");
           model.codeDatabase.events.add(evt);
        } // itemSelectedEvent
        
        if(itemProminenceChangedEventEnable)
        {
            // Same pattern as the item-selected event, with a prominent-widget parameter in the
            // signature.
            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
            for(Action act : itemProminenceChangedEventActions)
            {
                act.generateCode(model, mc);
            }
            
            Event evt = new Event();
            evt.generateCode(
                this.name, "ItemProminenceChangedEvent", "void",
                "(laRadialMenuWidget * mn, laWidget * prominentWidget, int32_t value)", mc);
           scf.code.add("    laRadialMenuWidget_SetItemProminenceChangedEventCallback(" + this.name + ", &" + evt.name + ");");
           model.codeDatabase.events.add(evt);
        } // itemProminenceChangedEvent
        
        // Emitted only after every item has been added to the menu.
        scf.code.add("    laRadialMenuWidget_SetNumberOfItemsShown("
                + this.name + ", " + String.valueOf(itemsShown) + ");");
        scf.code.add("    laWidget_AddChild((laWidget*)"
                + parent.name + ", (laWidget*)" + this.name + ");");
        scf.code.add(" ");
    }
}
