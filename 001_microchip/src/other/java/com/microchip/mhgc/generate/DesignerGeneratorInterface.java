/*
 * Hooks the designer into this build's generation lifecycle. Before generation it first saves the
 * designer state and then refreshes the HConfig symbols, and it always passes interface
 * validation. The other hooks leave their arguments unchanged and add no files, templates, tool
 * parameters or libraries: file validation, data-model processing, template processing, item
 * removal, item processing, final processing and completion.
 */
package com.microchip.mhgc.generate;

import com.microchip.mhc.configuration.ConfigurationManifest;
import com.microchip.mhc.generate.GenerateInterface;
import com.microchip.mhc.generate.TemplateProcessor;
import com.microchip.mhc.hconfig.FileDesc;
import com.microchip.mhc.hconfig.ToolParam;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.manager.HConfigManager;

import java.util.List;
import java.util.Map;

public class DesignerGeneratorInterface implements GenerateInterface {

    @Override
    public void preGenerateEvent() {
        // The designer state is saved before anything else happens in generation; the meaning of
        // the true flag lies in DesignerManager.save.
        DesignerManager.save(true);
        // The symbols are refreshed only after the save has run.
        HConfigManager.refreshHConfigSymbols();
    }

    @Override
    public void preFileValidationEvent(List<FileDesc> files) {

    }

    @Override
    public void processDataModel(List<FileDesc> files, List<FileDesc> templates, Map<String, Object> vals) {

    }

    @Override
    public void preTemplateProcessEvent(List<FileDesc> templates, Map<String, Object> vals) {

    }

    @Override
    public void preItemRemovalEvent(ConfigurationManifest itemsToRemove) {

    }

    @Override
    public void finalProcessing(List<FileDesc> files,
            List<TemplateProcessor.TemplateResult> templateResults, List<FileDesc> templates,
            List<ToolParam> assemblerParams, List<ToolParam> cCompilerParams, List<ToolParam> cppCompilerParams,
            List<FileDesc> libraries) {

    }

    @Override
    public void preItemProcessEvent(List<FileDesc> files,
            List<TemplateProcessor.TemplateResult> templateResults, List<FileDesc> templates,
            List<ToolParam> assemblerParams, List<ToolParam> cCompilerParams, List<ToolParam> cppCompilerParams,
            List<FileDesc> libraries) {

    }

    @Override
    public void generateFinished() {

    }

    @Override
    public boolean interfaceValidationEvent() {
        // Validation passes without checking any condition.
        return true;
    }
}
