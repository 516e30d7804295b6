/*
 * Adds the designer's XML to the shared map the generator passes through its stages. Before
 * generation it refreshes the HConfig symbols. generateXML then stores DesignerManager's XML under
 * the MHCGraphicDesigner key only when both the USE_GFX_HGC_GEN and USE_GFX_STACK symbols are
 * true. The other hooks, including processXML and finalProcessing, leave their arguments
 * unchanged.
 */
package com.microchip.mhgc.generate;

import com.microchip.mhc.configuration.ConfigurationManifest;
import com.microchip.mhc.generate.GenerateInterface;
import com.microchip.mhc.generate.TemplateProcessor;
import com.microchip.mhc.hconfig.FileDesc;
import com.microchip.mhc.hconfig.HConfig;
import com.microchip.mhc.hconfig.ToolParam;
import com.microchip.mhgc.manager.DesignerManager;
import com.microchip.mhgc.manager.HConfigManager;

import java.util.List;
import java.util.Map;

public class XMLGenerator implements GenerateInterface {

    /**
     * Map key for the designer XML; it is the same on every run, so each put replaces the previous
     * entry.
     */
    private static final String xmlID = "MHCGraphicDesigner";

    @Override
    public void preGenerateEvent() {
        // The refresh runs before generateXML reads the two boolean symbols.
        HConfigManager.refreshHConfigSymbols();
    }

    @Override
    public void generateXML(Map<String, String> xmlData) {
        // Both symbols must be true. If either is false the map is left untouched, so any earlier
        // value under the key stays.
        if(HConfig.getBooleanSymbolValue("USE_GFX_HGC_GEN") &&
                HConfig.getBooleanSymbolValue("USE_GFX_STACK")) {
            xmlData.put(xmlID, DesignerManager.getXMLAsString());
        }
    }

    @Override
    public void preFileValidationEvent(List<FileDesc> files) {

    }

    @Override
    public void processXML(Map<String, String> xmlData, List<FileDesc> files, List<FileDesc> templates, Map<String, Object> vals) {

    }

    @Override
    public void preTemplateProcessEvent(List<FileDesc> templates, Map<String, Object> vals) {

    }

    @Override
    public void preItemRemovalEvent(ConfigurationManifest itemsToRemove) {
    }

    @Override
    public void finalProcessing(Map<String, String> xmlData, List<FileDesc> files, List<TemplateProcessor.TemplateResult> templateResults,
            List<FileDesc> templates, List<ToolParam> assemblerParams, List<ToolParam> cCompilerParams,
            List<ToolParam> cppCompilerParams, List<FileDesc> libraries) {
    }

    @Override
    public void preItemProcessEvent(List<FileDesc> files, List<TemplateProcessor.TemplateResult> templateResults, List<FileDesc> templates, List<ToolParam> assemblerParams, List<ToolParam> cCompilerParams, List<ToolParam> cppCompilerParams, List<FileDesc> libraries) {

    }

    @Override
    public void generateFinished() {
    }
}
