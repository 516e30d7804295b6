package com.microchip.mhgc.data;

import com.microchip.utils.gac.GACState;
import com.microchip.utils.gac.StringAsset;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;
import com.microchip.mhgc.action.Action;
import com.microchip.mhgc.action.ActionCustom;
import com.microchip.mhgc.action.ActionTemplate;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.log.Log;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LegacyDataLoader {

    /**
     * One converted legacy object, kept by name while the legacy screens are read.
     */
    public static class ObjectDesc {
        public int order;
        public String objectName;
        public String objectType;
        public String objectScreen;
        public String objectScheme;
        public Widget wgt;
        public DataNode node;
    }

    private static Map<String, ObjectDesc> objectMap = new HashMap<>();
    private static Map<String, String> fontMap = new HashMap<>();

    /**
     * Loads assets, schemes and screens from the legacy category into the live managers; the
     * writeback flag is never read.
     */
    public static OrderedDataModel.LoadResult importLegacyData(DataNode node) {
        boolean writeback = false;
        objectMap = new HashMap<>();
        fontMap = new HashMap<>();

        // Now fetch saved asset data
        DataNode assetNode = node.getFirstChildByName("Assets");
        if (assetNode != null) {
            AssetManager.getState().readLegacyData(assetNode);
        }
        
        // Now process schemes; the legacy schemes name the font of their text
        DataNode schemeNode = node.getFirstChildByName("Schemes");
        if (schemeNode != null) {
            fontMap = SchemeManager.readLegacyData(schemeNode);
        }
        
        // Process screens
        DataNode screenNode = node.getFirstChildByName("Screens");
        
        // Unlike the other sections, screens are read with no null check, even when the node is
        // absent.
        ScreenManager.readLegacyData(screenNode, objectMap);
        
        return new OrderedDataModel.LoadResult(true);
    }

    /**
     * Returns the name of the string asset holding the text in the first language and using the
     * font of the scheme, creating one if there is none.
     */
    public static String findOrCreateString(String text, Scheme scheme) {
        GACState state = AssetManager.getState();
        String lang = state.getStringLanguage(0);
        String font = (scheme == null) ? null : fontMap.get(scheme.getName());

        for (StringAsset str : state.getStringList()) {
            String fontName = (state.getStringFont(str.getName(), 0) == null) ? null : state.getStringFont(str.getName(), 0).getName();
            if (text.equals(state.getStringText(str.getName(), lang)) && (font == null || font.equals(fontName)))
                return str.getName();
        }

        String name;
        int idx = state.getStringCount();
        do {
            name = "LegacyString" + idx++;
        } while (!state.validateStringName(name).result);

        state.addString(name);
        state.setStringText(name, lang, text);
        if (font != null)
            state.setStringFont(name, 0, font);
        return name;
    }

    /**
     * Converts legacy action nodes; a template action's target is looked up among the objects
     * converted so far, to give it its new type and its screen.
     */
    public static List<Action> convertLegacyActions(List<DataNode> actionNodes, String widgetName) {
        List<Action> actions = new ArrayList<>();
        for (DataNode actionNode : actionNodes) {
            String name = actionNode.getAttribute("name");
            String type = actionNode.getAttribute("type");
            if ("custom".equals(type)) {
                actions.add(new ActionCustom(name, actionNode.getChildValue("Text")));
            } else if ("template".equals(type)) {
                ActionTemplate act = new ActionTemplate(name);
                act.readData(actionNode);
                ObjectDesc desc = objectMap.get(act.targetName);
                if (desc != null) {
                    act.targetType = desc.wgt.getType();
                    act.screenName = desc.objectScreen;
                }
                actions.add(act);
            } else {
                Log.write("Composer", Log.Severity.Warning, "Widget " + widgetName
                        + ": legacy action \"" + name + "\" of type \"" + type + "\" could not be converted.");
            }
        }
        return actions;
    }
}
