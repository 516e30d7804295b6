/*
 * Moves screen definitions between DataNode trees and Screen objects. readLegacyData imports an
 * older screen format: it replaces the screen's layers with one default layer and maps each
 * object's legacy type to a current widget type. Each converted object is registered in the
 * caller's object map and added to that layer, and a second pass then hands every widget its own
 * node. readData and writeData handle the current format and mirror each other: properties first,
 * then the Events, Layers and Macros child nodes.
 */
package com.microchip.mhgc.screen;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.color.Color;
import com.microchip.mhgc.data.LegacyDataLoader;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.log.Log;
import com.microchip.mhgc.macro.Macro;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.manager.WidgetCreator;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ScreenDataHandler is not an object, rather a static dumping ground for logic
 * for reading/writing Screens.
 */
public class ScreenDataHandler
{
    /**
     * Always returns true; objects that cannot be converted are logged and skipped instead of
     * failing the load. Screen flags come from attributes of screenNode, while each object's name,
     * enabled and visible values come from its Name, Enabled and Visible child nodes.
     */
    public static boolean readLegacyData(Screen scr, DataNode screenNode, Map<String, LegacyDataLoader.ObjectDesc> objectMap) {
        String name = screenNode.getAttribute("name");
        boolean active = screenNode.getBooleanAttribute("active");
        boolean export = screenNode.getBooleanAttribute("export");
        boolean primary = screenNode.getBooleanAttribute("primary");
        boolean visible = screenNode.getBooleanAttribute("visible");
        boolean clearOnShow = screenNode.getBooleanAttribute("clearOnShow");
        boolean doubleBuffer = screenNode.getBooleanAttribute("doubleBuffer");
        String scheme = screenNode.getAttribute("scheme");
        // Only the exact name "default" is renamed; any other scheme name is kept as is.
        if (scheme.equals("default"))
            scheme = "_default";
        // The attribute is parsed as hexadecimal, so "FF8000" gives 16744448; text that is not
        // valid hex makes Integer.parseInt throw NumberFormatException.
        int background = Integer.parseInt(screenNode.getAttribute("background"), 16);
        
        // Sized before the layer is added, because ScreenLayer.add sizes each new layer from the
        // screen's current size.
        scr.setScreenSize(ScreenManager.getScreenSize(), false);
        scr.name.setValue(name);
        scr.active.setValue(active);
        scr.export.setValue(export);
        scr.primary.setValue(primary);
        scr.visible.setValue(visible);
        
        // Old layers are destroyed, so the new layer is the only one; add() on the empty list
        // makes it active, and its generated name is then replaced.
        scr.layers.destroyAll();
		Layer defLayer = scr.layers.add();
        defLayer.setName("DefaultLayer");
        // clearOnShow true maps to a Fill background and false to None; bufferCount is set to 2
        // only for doubleBuffer and otherwise keeps the layer's default.
        defLayer.backgroundType.setValue((clearOnShow ? Widget.BackgroundType.Fill : Widget.BackgroundType.None).toString());
        if (doubleBuffer)
            defLayer.bufferCount.setValue(2);
        defLayer.scheme.setValue(scheme);
        
        Color clr = new Color();
        clr.fromLong(background, Designer.ColorMode.RGB_888);
        //TODO set background properly
        
        int order = 0;
        DataNode objectsNode = screenNode.getFirstChildByName("Objects");
        List<LegacyDataLoader.ObjectDesc> screenObjects = new ArrayList<>();
        if (objectsNode != null)
        {
            List<DataNode> childNodes = objectsNode.getChildren();
            if (childNodes != null)
            {
                for (DataNode childNode : childNodes)
                {
                    String type = childNode.getAttribute("type");
                    boolean isWidget = true;
                    // Boolean.valueOf yields true only for "true" in any letter case, so any other
                    // value means false.
                    boolean objEnabled = Boolean.valueOf(childNode.getFirstChildByName("Enabled").getValue());
                    boolean objVisible = Boolean.valueOf(childNode.getFirstChildByName("Visible").getValue());
                    String objName = childNode.getFirstChildByName("Name").getValue();
                    
                    Widget wgt = null;
                    // Widget nodes rename seven legacy types and pass any other type through
                    // unchanged; Primitive nodes accept only two types, and any other element name
                    // leaves wgt null.
                    if (childNode.getName().equals("Widget"))
                    {
                        if (type.equals("ButtonWidget"))
                            wgt = WidgetCreator.createUniqueWidget("ButtonWidget");
                        else if (type.equals("EditBoxWidget"))
                            wgt = WidgetCreator.createUniqueWidget("TextFieldWidget");
                        else if (type.equals("ListBoxWidget"))
                            wgt = WidgetCreator.createUniqueWidget("ListWidget");
                        else if (type.equals("PictureWidget"))
                            wgt = WidgetCreator.createUniqueWidget("ImageWidget");
                        else if (type.equals("SliderWidget"))
                        {
                            DataNode sliderType = childNode.getFirstChildByName("sliderType");
                            // A sliderType child holding "scrollbar" gives a scroll bar; a missing
                            // child or any other value gives a slider.
                            if (sliderType != null && sliderType.getValue().equals("scrollbar"))
                                wgt = WidgetCreator.createUniqueWidget("ScrollBarWidget");
                            else
                                wgt = WidgetCreator.createUniqueWidget("SliderWidget");
                        }
                        else if (type.equals("StaticTextWidget"))
                            wgt = WidgetCreator.createUniqueWidget("LabelWidget");
                        else if (type.equals("TextEntryWidget"))
                            wgt = WidgetCreator.createUniqueWidget("KeyPadWidget");
                        else
                            wgt = WidgetCreator.createUniqueWidget(type);
                    }
                    else if (childNode.getName().equals("Primitive"))
                    {
                        if (type.equals("CirclePrimitive"))
                        {
                            wgt = WidgetCreator.createUniqueWidget("CircleWidget");
                            isWidget = false;
                        }
                        else if (type.equals("StaticTextPrimitive"))
                        {
                            wgt = WidgetCreator.createUniqueWidget("LabelWidget");
                            isWidget = false;
                        }
                    }
                    
                    // Reached for primitives of other types, unknown element names, or when
                    // createUniqueWidget returns null; such objects get no order number and no map
                    // entry.
                    if (wgt == null) //Invalid widget
                    {
                        Log.write("Composer", Log.Severity.Warning, Log.Level.USER, "Unable to convert widget" +
                                " type: \"" + type + "\".  No corresponding type exists.");
                        continue;
                    }
                    
                    wgt.name.setValue(objName);
                    wgt.enabled.setValue(objEnabled);
                    wgt.visible.setValue(objVisible);
                    
                    if (wgt.name.getValue().equals("Window3"))
                    {
                        int i = 0;
                    }
                    if (isWidget)
                        wgt.readLegacyData(childNode, name);
                    
                    //Add this object to the objectMap for state catching
                    LegacyDataLoader.ObjectDesc desc = new LegacyDataLoader.ObjectDesc();
                    // order counts converted objects only, so skipped objects leave no gaps:
                    // objects A, unconvertible, B get 0 and 1.
                    desc.order = order++;
                    desc.objectName = objName;
                    desc.objectType = type;
                    desc.objectScreen = name;
                    desc.objectScheme = (String) wgt.scheme.getValue();
                    desc.wgt = wgt;
                    desc.node = childNode;
                    // Keyed by object name, so a later object with the same name replaces the
                    // earlier map entry, while screenObjects keeps both.
                    objectMap.put(objName, desc);
                    screenObjects.add(desc);
                    
                    defLayer.addChild(wgt, 0, true);
                }
            }
        }
        
        // Runs only after every object of the screen has been created, registered and added to the
        // layer, visiting them in the order they were read.
        for (LegacyDataLoader.ObjectDesc desc : screenObjects)
            desc.wgt.readLegacyObjectData(desc.node);
        
        return true;
    }
    
    /**
     * Returns the property model's result; on failure nothing after the property read is applied.
     * A missing Events node skips events, and a missing Layers node returns before layers and
     * macros are touched.
     */
    public static OrderedDataModel.LoadResult readData(Screen scr, DataNode screen) {
        OrderedDataModel.LoadResult res = scr.propertyModel.readData(screen);
        if (!res.result)
            return res;
        
        //Resize the screen to fit the screen.  The layers, all widgets, etc.
        //should all update their size as a result of this.
        scr.setScreenSize(ScreenManager.getScreenSize(), false);
        
        DataNode eventsNode = screen.getFirstChildByName("Events");
        if (eventsNode != null)
        {
            scr.showEvent.readData(eventsNode);
            scr.hideEvent.readData(eventsNode);
        }
        
        DataNode layersNode = screen.getFirstChildByName("Layers");
        if (layersNode == null)
            return res;
        List<DataNode> layerNodes = layersNode.getChildrenByName("Layer");
        // An empty Layers node leaves the screen with no layers and no active layer.
        scr.layers.destroyAll();
        for (DataNode layerNode : layerNodes)
        {
            Layer layer = scr.layers.add();
            layer.readData(layerNode);
        }
        // add() already activates the first layer, but setActive also clears any other active flag
        // and notifies ScreenManager.
        if (!scr.layers.isEmpty())
            scr.layers.setActive(scr.layers.get(0));
        
        if (scr.treeModel != null)
            scr.treeModel.update();
        
        for (Macro mac : scr.macros)
            mac.destroy();
        DataNode macrosNode = screen.getFirstChildByName("Macros");
        if (macrosNode != null)
        {
            List<DataNode> macNodes = macrosNode.getChildrenByName("Macro");
            for (DataNode macNode : macNodes)
            {
                Macro macro = new Macro(scr, null);
                macro.readData(macNode);
                scr.macros.add(macro);
            }
        }
        
        return res;
    }
    
    /**
     * Appends a new Screen node. Events, Layers and Macros are written even when empty, and layers
     * go out in list order, so the first one becomes active again when read back.
     */
    public static void writeData(Screen scr, DataNode screensNode) {
       DataNode screenNode = new DataNode("Screen");
        screensNode.addChild(screenNode);

        scr.getPropertyModel().writeData(screenNode);

        DataNode eventsNode = new DataNode("Events");
        screenNode.addChild(eventsNode);
        scr.showEvent.writeData(eventsNode);
        scr.hideEvent.writeData(eventsNode);

        DataNode layersNode = new DataNode("Layers");
        screenNode.addChild(layersNode);
        for (Layer layer : scr.layers.getList())
            layer.writeData(layersNode);

        DataNode macrosNode = new DataNode("Macros");
        screenNode.addChild(macrosNode);
        for (Macro macro : scr.macros)
            macro.writeData(macrosNode);
    }
}
